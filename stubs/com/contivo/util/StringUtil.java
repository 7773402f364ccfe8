// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.util;

public class StringUtil
{
    public static boolean isBlank(String s)
    {
        return s == null || s.trim().isEmpty();
    }
}
