// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.model;

public enum IOType
{
    XML
}
