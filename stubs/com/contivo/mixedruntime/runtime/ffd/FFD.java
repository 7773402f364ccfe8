// Replaces part of the Contivo runtime; written from the calls of this transform.
// A stand-in: a flat-file definition; both targets are XML, so runMultiple is always handed null.
package com.contivo.mixedruntime.runtime.ffd;

public class FFD
{
}
