// Replaces part of the Contivo runtime; written from the calls of this transform.
// A stand-in: no job of this transform hands in a data loader (setLoader is never called with one).
package com.contivo.mixedruntime;

public interface IDataLoader
{
}
