// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.common;

/**
 * The description of a node written to an Output.
 */
public abstract class NodeData
{
    private final String name;
    private final boolean mandatory;

    protected NodeData(String name, boolean mandatory)
    {
        this.name = name;
        this.mandatory = mandatory;
    }

    public String getName()
    {
        return name;
    }

    public boolean isMandatory()
    {
        return mandatory;
    }
}
