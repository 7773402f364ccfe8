// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.DependencyAnalyzer.Dependency;
import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldFormat;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.common.LoopingControl;
import com.contivo.transform.MapTrace;

import java.util.List;

/**
 * One node of a source or target document: a group or a field, found by its path ("TrainingPO_S|PO_S|...").
 */
public interface Block
{
    String getXpath();

    String getName();

    int getNumber();

    int getDepth();

    Block getParent();

    boolean isMandatory();

    boolean isSensitive();

    boolean isLooping();

    boolean isVirtual();

    FieldFormat getFieldFormat();

    String getLogicalRecord();

    List<LoopingControl> getLoopControl();

    List<Dependency> getDependencies();

    /** Starts a group on the output. */
    void start(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey, MapTrace> traceMap, Output output);

    /** Ends a group on the output. */
    void end(Output output);

    /** Writes the block's value for these iterations to the output. */
    void process(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey, MapTrace> traceMap, Output output);

    /** Marks a run of a looping source group as ended. */
    void endLoop(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap, Object source, Context ctx);

    /** Source side: stores what the parser (source) is on. */
    void populate(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source, DiskBackedMap<CacheKey, MapTrace> traceMap);

    /** Target side: works out the block's value and writes it to the output. */
    void populate(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object value, DiskBackedMap<CacheKey, MapTrace> traceMap, Output output);
}
