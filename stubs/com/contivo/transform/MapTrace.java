// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.transform;

/**
 * A trace entry of where a value came from. This transform runs without tracing: every trace map is null.
 */
public class MapTrace
{
}
