// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.model;

/**
 * The values of a document, by key.
 */
public interface DiskBackedMap<K, V>
{
    boolean containsKey(Object key);

    V get(Object key);

    V put(K key, V value);
}
