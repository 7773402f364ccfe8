// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.GroupData;
import com.contivo.mixedruntime.common.NodeData;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Writes one XML document to a Writer. A group is written only if something in it has data, or was
 * written while output was forced, or it ends while output is forced. With fillMinOccurs, a mandatory field
 * with no value is written empty, which alone does not keep its group.
 */
public class XmlOutput implements Output
{
    private final Writer sink;
    private final Deque<Group> groups = new ArrayDeque<Group>();
    private boolean forceOutput;
    private boolean hasData;
    private boolean fillMinOccurs;

    private static class Group
    {
        final String name;
        final StringBuilder body = new StringBuilder();
        boolean keep;

        Group(String name)
        {
            this.name = name;
        }
    }

    public XmlOutput(Writer sink)
    {
        this.sink = sink;
    }

    public void start(GroupData group)
    {
        groups.push(new Group(group.getName()));
    }

    public void value(NodeData node, Object value)
    {
        Group group = groups.peek();
        if (value != null)
        {
            group.body.append(element(node.getName(), escape(value.toString())));
            group.keep = true;
            hasData = true;
        }
        else if (forceOutput || (fillMinOccurs && node.isMandatory()))
        {
            group.body.append(element(node.getName(), ""));
            group.keep |= forceOutput;
        }
    }

    public void end()
    {
        Group group = groups.pop();
        if (!group.keep && !forceOutput)
            return;
        String element = element(group.name, group.body.toString());
        if (groups.isEmpty())
        {
            try
            {
                sink.write(element);
            }
            catch (IOException e)
            {
                throw new UncheckedIOException(e);
            }
        }
        else
        {
            groups.peek().body.append(element);
            groups.peek().keep = true;
        }
    }

    /** Ends the document. */
    public void close()
    {
        try
        {
            sink.flush();
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public void setForceOutput(boolean force)
    {
        forceOutput = force;
    }

    public void setHasData(boolean hasData)
    {
        this.hasData = hasData;
    }

    public boolean isHasData()
    {
        return hasData;
    }

    /** Row indices place records in positional formats; XML elements stand in the order they are written. */
    public void setIndex(int index)
    {
    }

    public void resetIndex()
    {
    }

    public void setLooping()
    {
    }

    public void setFillMinOccurs(boolean fill)
    {
        fillMinOccurs = fill;
    }

    private static String element(String name, String body)
    {
        return body.isEmpty() ? "<" + name + "/>" : "<" + name + ">" + body + "</" + name + ">";
    }

    private static String escape(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
