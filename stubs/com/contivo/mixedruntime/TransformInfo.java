// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime;

import java.util.HashMap;
import java.util.Map;

/**
 * The generated transform's properties (versions, names, target types), set once and read by the host.
 */
public class TransformInfo
{
    private final Map<String, Object> properties = new HashMap<String, Object>();

    public void setProperty(String name, Object value)
    {
        properties.put(name, value);
    }

    public Object getProperty(String name)
    {
        return properties.get(name);
    }

    public Map<String, Object> getProperties()
    {
        return properties;
    }
}
