// Replaces part of the Contivo runtime; written from the calls of this transform.
// A stand-in: both targets are XML, so no database query (and no attribute field of one) is ever made.
package com.contivo.mixedruntime.runtime.database;

public class QueryGroupNode
{
    public static class AttrField
    {
    }
}
