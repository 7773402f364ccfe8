// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.TransformInfo;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.runtime.database.QueryGroupNode;

import java.util.Map;

/**
 * The generated transform: its target blocks, over the inputs it is initialized with.
 */
public interface Transform extends Input
{
    void initializeTransform(Context ctx, Input... inputs) throws Exception;

    Map<String, String[][]> getRestrictions();

    Map<String, QueryGroupNode.AttrField> getAttrFields();

    Object getProperty(String name);

    Map<String, Object> getProperties();

    TransformInfo getTransformInfo();

    void createTemporaryFields(Context ctx);
}
