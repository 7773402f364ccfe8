// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.runtime.core;

/**
 * The Extract functions that the rules call.
 */
public class Extract
{
    /**
     * The last n characters of s, or all of s when it is shorter.
     */
    public static String right(String s, int n)
    {
        return s.length() <= n ? s : s.substring(s.length() - n);
    }
}
