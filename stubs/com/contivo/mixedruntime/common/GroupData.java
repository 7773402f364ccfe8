// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.common;

public class GroupData extends NodeData
{
    public GroupData(String name, String namespace, boolean mandatory, Object attributes)
    {
        super(name, mandatory);
    }
}
