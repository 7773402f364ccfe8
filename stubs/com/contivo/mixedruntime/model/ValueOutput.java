// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.NodeData;

/**
 * Catches the one value that a source block's process writes.
 */
public class ValueOutput extends OutputValue
{
    public Object value;

    public void value(NodeData node, Object value)
    {
        this.value = value;
    }
}
