// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.InputBlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The index of each target loop block (PO_T, PO_T1|PODetail). Through the loop block's LoopingAssociation the
 * same index is the index of the source loop it runs over, so a source block's key here is the key of the
 * source value of the same line.
 */
public class IterationIndexMap implements IterationHierarchy
{
    private final Map<Block, Integer> indices = new HashMap<Block, Integer>();

    public IterationIndexMap makeCopy()
    {
        IterationIndexMap copy = new IterationIndexMap();
        copy.indices.putAll(indices);
        return copy;
    }

    public void setIndex(Block loopBlock, boolean source, int index)
    {
        indices.put(loopBlock, index);
    }

    public CacheKey getKey(Block block, boolean source)
    {
        return new CacheKey(block.getXpath(), indicesOf(block), false);
    }

    public int getIndex(Block block, boolean source)
    {
        List<Integer> list = indicesOf(block);
        return list.get(list.size() - 1);
    }

    public CacheKey getLoopKey(Block block, boolean source)
    {
        List<Integer> list = indicesOf(block);
        return new CacheKey(block.getXpath(), list.subList(0, list.size() - 1), true);
    }

    private List<Integer> indicesOf(Block block)
    {
        List<Integer> list = new ArrayList<Integer>();
        if (block instanceof InputBlock)
        {
            for (Block loop : IterationList.loopsOf(block))
                list.add(sourceIndex(loop));
        }
        else
        {
            for (LoopingControl control : block.getLoopControl())
                list.add(index(control.getBlock()));
        }
        return list;
    }

    private int index(Block loopBlock)
    {
        Integer index = indices.get(loopBlock);
        return index == null ? -1 : index;
    }

    private int sourceIndex(Block sourceLoop)
    {
        for (Block loopBlock : indices.keySet())
            for (LoopingControl control : loopBlock.getLoopControl())
                if (control.getBlock() == loopBlock && control.getSourceLoop() == sourceLoop)
                    return indices.get(loopBlock);
        return -1;
    }
}
