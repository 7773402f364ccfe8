// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.common;

public class FieldData extends NodeData
{
    public enum FieldType
    {
        element
    }

    public FieldData(String name, String namespace, int maxOccurs, int dataType, boolean nillable, FieldType type, Object defaultValue)
    {
        super(name, false);
    }

    public FieldData(String name, String namespace, int maxOccurs, int dataType, boolean nillable, FieldType type, boolean mandatory, Object defaultValue, boolean sensitive, String localName)
    {
        super(name, mandatory);
    }

    /** Whether the field takes its default value when it has none: the fields written here have none. */
    public void setDefaultValue(boolean defaultValue)
    {
    }
}
