// Replaces part of the Contivo runtime; written from the calls of this transform.
// A stand-in: both targets are XML, so getOutputAdapter never makes a database connector and none is disconnected.
package com.contivo.mixedruntime.runtime.database;

public class OracleDatabaseConnectorImpl
{
    public void disconnectDb()
    {
    }
}
