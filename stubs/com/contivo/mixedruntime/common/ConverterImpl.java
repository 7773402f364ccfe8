// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.RuntimeMessageException;
import com.contivo.mixedruntime.model.ParserUtil;
import com.contivo.transform.MessageInfo;
import com.contivo.transform.Tag;

/**
 * Converts the values that rules work on.
 */
public class ConverterImpl
{
    /**
     * The value as text; a missing value (null, or no data) fails with an ERROR.
     */
    public String toString(Object value)
    {
        if (value == null || ParserUtil.isNoData(value))
            throw new RuntimeMessageException(new MessageInfo("no value to convert to a string", Tag.ERROR));
        return value.toString();
    }

    public int toInt(Object value)
    {
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(toString(value).trim());
    }
}
