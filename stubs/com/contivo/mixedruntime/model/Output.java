// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.GroupData;
import com.contivo.mixedruntime.common.NodeData;

/**
 * Where the blocks write a document: groups started and ended around values.
 */
public interface Output
{
    void start(GroupData group);

    void value(NodeData node, Object value);

    void end();

    void close();

    /** While set, what is written is kept even with no data. */
    void setForceOutput(boolean force);

    /** Whether data (a value) has been written since it was last set. */
    void setHasData(boolean hasData);

    boolean isHasData();

    void setIndex(int index);

    void resetIndex();

    void setLooping();

    /** When set, a mandatory field with no value is written empty. */
    void setFillMinOccurs(boolean fill);
}
