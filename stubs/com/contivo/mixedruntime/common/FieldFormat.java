// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.common;

/**
 * A field's format. Of its settings this transform's values need the maximum length (the fourth argument).
 */
public class FieldFormat
{
    public enum WSProcType
    {
        PRESERVE
    }

    public static class ValueLimiters
    {
        public ValueLimiters(String minValue, boolean minInclusive, String maxValue, boolean maxInclusive)
        {
        }
    }

    public static class WSPadFlags
    {
        public WSPadFlags(boolean trim, WSProcType processing, boolean pad, char padChar, boolean padRight, boolean collapse)
        {
        }
    }

    private final int maxLength;

    public FieldFormat(int dataType, int minOccurs, int minLength, int maxLength, int totalDigits, boolean fixed,
                       int fractionDigits, ValueLimiters limiters, WSPadFlags padFlags, String pattern,
                       String[][] enumeration, int enumerationKind, Object defaultValue, boolean nillable,
                       Object fixedValue, int decimalPlaces, int roundingMode, int targetIndex, boolean strict,
                       Object dateFormat, boolean sensitive)
    {
        this.maxLength = maxLength;
    }

    public Object prepareTargetFieldData(Context ctx, String xpath, boolean trim, boolean validate, boolean mandatory,
                                         Object value, CacheKey.MessageKey msgKey, boolean isRule, boolean sensitive)
    {
        return prepareTargetFieldData(ctx, xpath, trim, validate, mandatory, value, msgKey, isRule);
    }

    /**
     * The value as text, cut to the maximum length; no value stays null.
     */
    public Object prepareTargetFieldData(Context ctx, String xpath, boolean trim, boolean validate, boolean mandatory,
                                         Object value, CacheKey.MessageKey msgKey, boolean isRule)
    {
        if (value == null)
            return null;
        String text = value.toString();
        return maxLength > 0 && text.length() > maxLength ? text.substring(0, maxLength) : text;
    }
}
