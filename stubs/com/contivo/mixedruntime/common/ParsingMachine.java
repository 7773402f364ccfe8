// Replaces part of the Contivo runtime; written from the calls of this transform.
// A stand-in: a regex parsing machine is read only from an In_..._regex.ser resource, and this transform ships none.
package com.contivo.mixedruntime.common;

import java.io.Serializable;

public class ParsingMachine
{
    public interface MachineFinder extends Serializable
    {
    }
}
