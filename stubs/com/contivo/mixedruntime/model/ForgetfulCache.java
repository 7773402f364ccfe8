// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A DiskBackedMap held in memory, shared by the parser's thread and the output threads. It keeps every
 * value (null ones too) for the whole run.
 */
public class ForgetfulCache<K, V> implements DiskBackedMap<K, V>
{
    private final Map<K, V> values = Collections.synchronizedMap(new HashMap<K, V>());

    public ForgetfulCache(String name, boolean onDisk)
    {
    }

    public boolean containsKey(Object key)
    {
        return values.containsKey(key);
    }

    public V get(Object key)
    {
        return values.get(key);
    }

    public V put(K key, V value)
    {
        return values.put(key, value);
    }
}
