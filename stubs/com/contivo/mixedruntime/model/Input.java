// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.IDataLoader;
import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.transform.MapTrace;

import java.util.Map;

/**
 * A source document and the data map that its parse fills.
 */
public interface Input
{
    boolean isFinished();

    void reset(int phase);

    boolean hasSource();

    void setSource(Object source);

    void setContext(Context ctx);

    void setLoader(IDataLoader loader);

    Block[] getOutputBlocks();

    Map<String, Integer> getBlockMap();

    DiskBackedMap<CacheKey, Object> getDataMap();

    DiskBackedMap<CacheKey, MapTrace> getTraceMap();

    DiskBackedMap<CacheKey, Object> getExtraDataMap();

    void parse();
}
