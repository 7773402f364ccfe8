// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.transform;

/**
 * Severities of a runtime message.
 */
public enum Tag
{
    FATAL, ERROR
}
