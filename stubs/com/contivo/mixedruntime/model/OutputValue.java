// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.GroupData;

/**
 * An Output that only takes values: groups and flags mean nothing to it.
 */
public abstract class OutputValue implements Output
{
    public void start(GroupData group)
    {
    }

    public void end()
    {
    }

    public void close()
    {
    }

    public void setForceOutput(boolean force)
    {
    }

    public void setHasData(boolean hasData)
    {
    }

    public boolean isHasData()
    {
        return false;
    }

    public void setIndex(int index)
    {
    }

    public void resetIndex()
    {
    }

    public void setLooping()
    {
    }

    public void setFillMinOccurs(boolean fill)
    {
    }
}
