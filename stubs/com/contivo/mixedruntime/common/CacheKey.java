// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.common;

import java.util.ArrayList;
import java.util.List;

/**
 * The key of a block's value: its path and the indices of the loops it sits in. A loop key marks that a run
 * of a looping block has ended.
 */
public class CacheKey
{
    private final String path;
    private final List<Integer> indices;
    private final boolean loopEnd;

    public CacheKey(String path, List<Integer> indices, boolean loopEnd)
    {
        this.path = path;
        this.indices = new ArrayList<Integer>(indices);
        this.loopEnd = loopEnd;
    }

    public boolean equals(Object other)
    {
        if (!(other instanceof CacheKey))
            return false;
        CacheKey key = (CacheKey) other;
        return path.equals(key.path) && indices.equals(key.indices) && loopEnd == key.loopEnd;
    }

    public int hashCode()
    {
        return path.hashCode() * 31 + indices.hashCode() + (loopEnd ? 1 : 0);
    }

    public String toString()
    {
        return path + indices + (loopEnd ? " (end of loop)" : "");
    }

    /**
     * Where a message belongs: the key of the value the rule worked out.
     */
    public static class MessageKey
    {
        private final CacheKey key;

        public MessageKey(CacheKey key)
        {
            this.key = key;
        }

        public String toString()
        {
            return key.toString();
        }
    }
}
