// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime;

import com.contivo.mixedruntime.model.Block;

/**
 * What a target block waits for before it can be processed; Context.forceProcess reads these.
 */
public class DependencyAnalyzer
{
    public enum DependencyType
    {
        /** a source value of the same iteration */
        SOURCE,
        /** the source loop iteration itself */
        SOURCE_LOOP,
        /** the source loop that a target loop block runs over */
        LOOPING_ASSOCIATION,
        /** another target block, processed earlier in the same iteration */
        SAME_ITERATION,
        /** another target block, processed in the previous iteration */
        PREVIOUS_ITERATION
    }

    public static class Dependency
    {
        private final Block block;
        private final DependencyType type;

        public Dependency(Block block, DependencyType type)
        {
            this.block = block;
            this.type = type;
        }

        /** loopLevel: the loop level of the source, the one level this transform has */
        public Dependency(Block block, DependencyType type, int loopLevel)
        {
            this(block, type);
        }

        /** targetLoop: the target loop block the source value is read for, which the key already carries */
        public Dependency(Block block, DependencyType type, Block targetLoop, int loopLevel)
        {
            this(block, type);
        }

        public Block getBlock()
        {
            return block;
        }

        public DependencyType getType()
        {
            return type;
        }
    }
}
