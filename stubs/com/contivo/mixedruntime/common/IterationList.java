// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.model.Block;

import java.util.ArrayList;
import java.util.List;

/**
 * The source loop indices while parsing: one entry for each looping group that is open, outermost first.
 */
public class IterationList implements IterationHierarchy
{
    private final List<Integer> indices = new ArrayList<Integer>();

    public void copy(IterationList other)
    {
        indices.clear();
        indices.addAll(other.indices);
    }

    public void addIndex(int index)
    {
        indices.add(index);
    }

    public int removeLastIndex()
    {
        return indices.remove(indices.size() - 1);
    }

    public CacheKey getKey(Block block, boolean source)
    {
        return new CacheKey(block.getXpath(), indices.subList(0, Math.min(loopsOf(block).size(), indices.size())), false);
    }

    public int getIndex(Block block, boolean source)
    {
        return indices.get(loopsOf(block).size() - 1);
    }

    public CacheKey getLoopKey(Block block, boolean source)
    {
        return new CacheKey(block.getXpath(), indices.subList(0, loopsOf(block).size() - 1), true);
    }

    /**
     * The looping source groups that hold the block (itself included), outermost first.
     */
    static List<Block> loopsOf(Block block)
    {
        List<Block> loops = new ArrayList<Block>();
        for (Block b = block; b != null; b = b.getParent())
            if (b.isLooping())
                loops.add(0, b);
        return loops;
    }
}
