// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.util;

import akka.actor.Inbox;

import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldData;
import com.contivo.mixedruntime.common.GroupData;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.IOType;
import com.contivo.mixedruntime.model.Output;
import com.contivo.mixedruntime.model.Transform;
import com.contivo.mixedruntime.model.XmlOutput;
import com.contivo.mixedruntime.runtime.database.OracleDatabaseConnectorImpl;
import com.contivo.mixedruntime.runtime.ffd.FFD;
import com.contivo.transform.MapTrace;

import fj.P;
import fj.P2;

import java.io.Writer;
import java.time.Duration;

/**
 * What the generated Out code and target blocks call to wait, and to write groups and fields.
 */
public class TransformUtil
{
    /** The longest wait on the Inbox; an output gives up after 120 waits in a row with no message. */
    private static final Duration WAIT = Duration.ofMillis(100);

    /** A short wait on the Inbox: true when a message came. */
    public static boolean waitForInbox(Inbox inbox, Context ctx, Block block, boolean loop)
    {
        return ctx.waitForMessage(inbox, WAIT);
    }

    public static void startGroup(Block block, Object attributes, Object namespaces, boolean a, boolean b, boolean c, boolean d, boolean e,
                                  IterationHierarchy iterations, DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
    {
        output.start(new GroupData(block.getName(), "", block.isMandatory(), null));
    }

    public static void startLoopGroup(Block block, Object attributes, Object namespaces, boolean a, boolean b, boolean c, boolean d, boolean e,
                                      Object loopData, IterationHierarchy iterations, DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
    {
        output.start(new GroupData(block.getName(), "", block.isMandatory(), null));
    }

    /**
     * Writes the field's value as it stands in the target data map (none, for a blank record): the Output
     * keeps it empty when output is forced.
     */
    public static void processField(Block block, boolean trim, boolean validate, boolean mandatory, int maxOccurs, int dataType,
                                    boolean nillable, boolean attribute, FieldData.FieldType type, boolean sensitive, Object defaultValue,
                                    boolean fixed, IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap,
                                    DiskBackedMap<CacheKey, MapTrace> traceMap, Context ctx, Output output)
    {
        outputValue(block, trim, validate, mandatory, maxOccurs, dataType, nillable, attribute, type, defaultValue, sensitive,
                dataMap.get(iterations.getKey(block, false)), null, ctx, output, null);
    }

    public static void outputValue(Block block, boolean trim, boolean validate, boolean mandatory, int maxOccurs, int dataType,
                                   boolean nillable, boolean attribute, FieldData.FieldType type, Object defaultValue, boolean sensitive,
                                   Object value, CacheKey.MessageKey msgKey, Context ctx, Output output, Object trace)
    {
        output.value(new FieldData(block.getName(), "", maxOccurs, dataType, nillable, type, mandatory, defaultValue, sensitive, block.getName()), value);
    }

    /** An XML Output over the sink (a Writer), and no database connector. */
    public static P2<Output, OracleDatabaseConnectorImpl> getOutputAdapter(Context ctx, Transform transform, IOType type, Object sink,
                                                                           String datafile, FFD ffd, boolean augment, boolean a, boolean b, boolean c)
    {
        return P.<Output, OracleDatabaseConnectorImpl>p(new XmlOutput((Writer) sink), null);
    }
}
