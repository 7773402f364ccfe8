// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.model;

import java.util.Map;

/**
 * A generated restriction table (value lists by path), loaded by name.
 */
public interface Restrictions
{
    Map<String, String[][]> getRestrictions();
}
