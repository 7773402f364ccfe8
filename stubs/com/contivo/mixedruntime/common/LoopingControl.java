// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.model.Block;

import java.util.List;

/**
 * A target loop block and the source loop it runs over.
 */
public class LoopingControl
{
    public enum Status
    {
        /** the parse has not got to the next source line yet */
        INCOMPLETE,
        /** the source has the next line */
        HASNEXT,
        /** the source has no more lines */
        END
    }

    private final Block block;
    private final List<LoopingAssociation> associations;

    public LoopingControl(Block block, List<LoopingAssociation> associations, int minOccurs, int level)
    {
        this.block = block;
        this.associations = associations;
    }

    public Block getBlock()
    {
        return block;
    }

    /** The source loop of the (one) association. */
    public Block getSourceLoop()
    {
        return associations.get(0).sourceLoop;
    }

    public static class LoopingAssociation
    {
        private final Block sourceLoop;

        public LoopingAssociation(Block sourceLoop, List<?> conditions, int level)
        {
            this.sourceLoop = sourceLoop;
        }
    }
}
