// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.model.Block;

/**
 * The loop indices that a block's key is made from.
 */
public interface IterationHierarchy
{
    CacheKey getKey(Block block, boolean source);

    /** The index of a looping block. */
    int getIndex(Block block, boolean source);

    /** The key that marks the block's loop as ended. */
    CacheKey getLoopKey(Block block, boolean source);
}
