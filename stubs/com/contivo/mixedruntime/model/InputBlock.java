// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.transform.MapTrace;

/**
 * A source block; XmlParser calls populate when its element comes and, for a group, populateVirtuals and
 * finish when the element ends.
 */
public abstract class InputBlock extends BlockBase
{
    /** Marks the children (up to lastChild) that did not come as no data. */
    public void finish(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap, Context ctx, Object source)
    {
    }

    /** The number of the group's last descendant block; a field has none after itself. */
    public int lastChild()
    {
        return getNumber();
    }

    /** Works out the virtual fields (PODetail_VP, PODetail_BP) of the group that has just ended. */
    public void populateVirtuals(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source, DiskBackedMap<CacheKey, MapTrace> traceMap)
    {
    }
}
