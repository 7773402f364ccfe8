// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.transform;

import java.util.Arrays;
import java.util.List;

/**
 * The text of a runtime message and the tags (severities) it carries.
 */
public class MessageInfo
{
    private final String text;
    private final List<Tag> tags;

    public MessageInfo(String text, Tag... tags)
    {
        this.text = text;
        this.tags = Arrays.asList(tags);
    }

    public String getText()
    {
        return text;
    }

    public boolean includesTag(Tag tag)
    {
        return tags.contains(tag);
    }
}
