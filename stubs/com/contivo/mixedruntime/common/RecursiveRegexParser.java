// Replaces part of the Contivo runtime; written from the calls of this transform.
// A stand-in: made only when an In_..._regex.ser resource ships, and this transform ships none; it refuses to be made.
package com.contivo.mixedruntime.common;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

public class RecursiveRegexParser extends MXParser
{
    public RecursiveRegexParser(XmlPullParser parser, ParsingMachine.MachineFinder finder, String rootPath)
    {
        throw new UnsupportedOperationException("regex parsing is not part of this runtime's replacement");
    }
}
