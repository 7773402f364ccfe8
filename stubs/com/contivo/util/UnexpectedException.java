// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.util;

/**
 * A failure that the transform does not expect to recover from.
 */
public class UnexpectedException extends RuntimeException
{
    public UnexpectedException(String message)
    {
        super(message);
    }

    public UnexpectedException(Exception cause)
    {
        super(cause);
    }
}
