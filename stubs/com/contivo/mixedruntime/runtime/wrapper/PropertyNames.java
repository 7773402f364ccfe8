// Replaces part of the Contivo runtime; written from the calls of this transform.
// A stand-in: the transform implements this constant interface but reads none of its constants.
package com.contivo.mixedruntime.runtime.wrapper;

public interface PropertyNames
{
}
