// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.common;

/**
 * The parser, as the source blocks see it.
 */
public interface InputParser
{
    /** The name of the element the parser is on. */
    String getCurrNodeName();
}
