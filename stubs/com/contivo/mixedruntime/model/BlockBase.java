// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.DependencyAnalyzer.Dependency;
import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldFormat;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.common.LoopingControl;
import com.contivo.transform.MapTrace;

import java.util.Collections;
import java.util.List;

/**
 * What a generated block does where it does not say otherwise.
 */
public abstract class BlockBase implements Block
{
    public Block getParent()
    {
        return null;
    }

    public boolean isMandatory()
    {
        return false;
    }

    public boolean isSensitive()
    {
        return false;
    }

    public boolean isLooping()
    {
        return false;
    }

    public boolean isVirtual()
    {
        return false;
    }

    public FieldFormat getFieldFormat()
    {
        return null;
    }

    public String getLogicalRecord()
    {
        return getXpath();
    }

    /** A block loops with its parent unless it names its own loops. */
    public List<LoopingControl> getLoopControl()
    {
        return getParent() == null ? Collections.<LoopingControl>emptyList() : getParent().getLoopControl();
    }

    public List<Dependency> getDependencies()
    {
        return Collections.emptyList();
    }

    public void start(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
    {
    }

    public void end(Output output)
    {
    }

    public void process(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
    {
    }

    public void endLoop(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap, Object source, Context ctx)
    {
    }

    public void populate(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source, DiskBackedMap<CacheKey, MapTrace> traceMap)
    {
    }

    public void populate(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object value, DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
    {
    }
}
