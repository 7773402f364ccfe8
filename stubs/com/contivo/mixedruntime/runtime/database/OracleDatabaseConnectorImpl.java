// Stand-in for part of the Contivo runtime, written from the calls of this transform:
// both targets are XML, so getOutputAdapter never makes a database connector and none is disconnected.
package com.contivo.mixedruntime.runtime.database;

public class OracleDatabaseConnectorImpl
{
    public void disconnectDb()
    {
    }
}
