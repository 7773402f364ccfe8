// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime;

import com.contivo.transform.MessageInfo;

/**
 * A failure inside a rule that carries its severity; the rule's logMessage turns it into a context message.
 */
public class RuntimeMessageException extends RuntimeException
{
    private final MessageInfo info;

    public RuntimeMessageException(MessageInfo info)
    {
        super(info.getText());
        this.info = info;
    }

    public MessageInfo getInfo()
    {
        return info;
    }
}
