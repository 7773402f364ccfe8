// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldFormat;
import com.contivo.mixedruntime.common.InputParser;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.common.XmlParser;
import com.contivo.transform.MapTrace;

import java.util.List;

/**
 * How source blocks store what the parser reads, and how values are read back.
 */
public class ParserUtil
{
    /** The value of a source element that did not come. */
    private static final Object NO_DATA = new Object()
    {
        public String toString()
        {
            return "(no data)";
        }
    };

    /** Thrown by the parser when the context was terminated while it was reading. */
    public static class InputTerminated extends RuntimeException
    {
    }

    public static Object getData(Block block, int minOccurs, boolean validationOff, IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey, MapTrace> traceMap)
    {
        return dataMap.get(iterations.getKey(block, true));
    }

    /** Stores the text of the element the parser is on. */
    public static void populateField(Block block, CacheKey key, int minOccurs, int maxOccurs, boolean validationOff, boolean trim,
                                     IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                                     Object source, DiskBackedMap<CacheKey, MapTrace> traceMap, boolean validate, boolean sensitive)
    {
        store(block, key, ((XmlParser) source).getText(), dataMap, ctx);
    }

    /** Marks a group as come, with its element's name. */
    public static void populateGroup(Block block, CacheKey key, int index, int maxOccurs, boolean validationOff,
                                     IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                                     Object source, DiskBackedMap<CacheKey, MapTrace> traceMap)
    {
        store(block, key, ((InputParser) source).getCurrNodeName(), dataMap, ctx);
    }

    /**
     * Stores the value (blocks[values[i]]) beside the first qualifier (blocks[qualifiers[i]]) equal to the
     * given one, or no data where there is none.
     */
    public static void populateVirtualField(Block[] blocks, Block block, CacheKey key, List<Integer> qualifiers, List<Integer> values,
                                            String qualifier, int loopBlock, int minOccurs, int maxOccurs, boolean validationOff,
                                            IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                                            DiskBackedMap<CacheKey, MapTrace> traceMap)
    {
        Object value = NO_DATA;
        for (int i = 0; i < qualifiers.size(); i++)
        {
            if (qualifier.equals(dataMap.get(iterations.getKey(blocks[qualifiers.get(i)], true))))
            {
                Object beside = dataMap.get(iterations.getKey(blocks[values.get(i)], true));
                value = beside == null ? NO_DATA : beside;
                break;
            }
        }
        store(block, key, value, dataMap, ctx);
    }

    public static void fillNoData(Block[] blocks, int group, int last, IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap,
                                  DiskBackedMap<CacheKey, MapTrace> traceMap, Context ctx, Object source)
    {
        fillNoData(blocks, group, last, iterations, dataMap, traceMap, ctx, source, false);
    }

    /**
     * Marks the blocks after the group, up to last, that did not come as no data; a looping group inside
     * it and what that holds have iterations of their own and are left alone.
     */
    public static void fillNoData(Block[] blocks, int group, int last, IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap,
                                  DiskBackedMap<CacheKey, MapTrace> traceMap, Context ctx, Object source, boolean validate)
    {
        for (int n = group + 1; n <= last; n++)
        {
            CacheKey key = iterations.getKey(blocks[n], true);
            if (loopOf(blocks[n]) == loopOf(blocks[group]) && !dataMap.containsKey(key))
                store(blocks[n], key, NO_DATA, dataMap, ctx);
        }
    }

    public static boolean isNoData(Object value)
    {
        return value == NO_DATA;
    }

    /** A rule that gave nothing. */
    public static boolean isBlankTargetData(Object value)
    {
        return value == null;
    }

    public static boolean isEmptyStringData(Object value)
    {
        return "".equals(value);
    }

    public static CacheKey.MessageKey convertToMessageKey(CacheKey key, String logicalRecord, boolean source)
    {
        return new CacheKey.MessageKey(key);
    }

    /** The value of a target field that nothing maps: its constant, if it has one. */
    public static Object getValue(FieldFormat format, Context ctx, String xpath, Object constant, boolean trim, boolean blank,
                                  boolean mandatory, CacheKey.MessageKey msgKey)
    {
        return constant == null ? null : format.prepareTargetFieldData(ctx, xpath, trim, true, mandatory, constant, msgKey, false);
    }

    private static void store(Block block, CacheKey key, Object value, DiskBackedMap<CacheKey, Object> dataMap, Context ctx)
    {
        dataMap.put(key, value);
        ctx.processBlock(block, key);
    }

    /** The nearest looping block that holds the block, itself included. */
    private static Block loopOf(Block block)
    {
        while (block != null && !block.isLooping())
            block = block.getParent();
        return block;
    }
}
