// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.InputBlock;
import com.contivo.mixedruntime.model.ParserUtil;
import com.contivo.transform.MapTrace;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Walks a source XML document with the pull parser and hands each element whose path is a source block's
 * to that block: a field when its text has been read, a group when it starts (and populateVirtuals, finish
 * when it ends). Each run of a looping group gets indices 0, 1, ... and endLoop once it is over.
 */
public class XmlParser implements InputParser
{
    private final XmlPullParser parser;
    private final Map<String, Integer> blockMap;
    private final InputBlock[] blocks;
    private DiskBackedMap<CacheKey, Object> dataMap;
    private DiskBackedMap<CacheKey, MapTrace> traceMap;
    private InputStream input;
    private String encoding;
    private Context ctx;
    private String currNodeName;
    private String text;

    /** An open element, and the run of a looping child group that is going on inside it. */
    private static class Element
    {
        final String path;
        final InputBlock block;
        InputBlock run;
        int runLength;

        Element(String path, InputBlock block)
        {
            this.path = path;
            this.block = block;
        }
    }

    public XmlParser(XmlPullParser parser, Map<String, Integer> blockMap, InputBlock[] blocks, DiskBackedMap<CacheKey, Object> dataMap,
                     DiskBackedMap<CacheKey, MapTrace> traceMap, boolean validate, String separator, long bufferSize)
    {
        this.parser = parser;
        this.blockMap = blockMap;
        this.blocks = blocks;
        this.dataMap = dataMap;
        this.traceMap = traceMap;
    }

    public void setInput(InputStream input, String encoding)
    {
        this.input = input;
        this.encoding = encoding;
    }

    public boolean hasInput()
    {
        return input != null;
    }

    public void setContext(Context ctx)
    {
        this.ctx = ctx;
    }

    public void resetMaps(DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap, DiskBackedMap<CacheKey, Object> extraDataMap)
    {
        this.dataMap = dataMap;
        this.traceMap = traceMap;
    }

    public String getCurrNodeName()
    {
        return currNodeName;
    }

    /** The text of the field element the parser is on. */
    public String getText()
    {
        return text;
    }

    public void parse() throws Exception
    {
        String blockPath = blocks[0].getXpath();
        Deque<Element> open = new ArrayDeque<Element>();
        open.push(new Element(blockPath.substring(0, blockPath.lastIndexOf('|')), null));
        IterationList iterations = new IterationList();
        parser.setInput(input, encoding);
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
        {
            if (ctx.isTerminated())
                throw new ParserUtil.InputTerminated();
            if (event == XmlPullParser.START_TAG)
            {
                Element parent = open.peek();
                currNodeName = parser.getName();
                String path = parent.path + "|" + currNodeName;
                Integer number = blockMap.get(path);
                InputBlock block = number == null ? null : blocks[number];
                if (parent.run != null && parent.run != block)
                    endRun(parent, iterations);
                if (block != null && block.isLooping())
                {
                    if (parent.run != block)
                    {
                        parent.run = block;
                        parent.runLength = 0;
                    }
                    iterations.addIndex(parent.runLength++);
                }
                if (block != null && block.lastChild() == block.getNumber())
                {
                    text = parser.nextText();
                    block.populate(iterations, dataMap, ctx, this, traceMap);
                    if (block.isLooping())
                        iterations.removeLastIndex();
                    continue;
                }
                if (block != null)
                    block.populate(iterations, dataMap, ctx, this, traceMap);
                open.push(new Element(path, block));
            }
            else if (event == XmlPullParser.END_TAG)
            {
                Element element = open.pop();
                if (element.run != null)
                    endRun(element, iterations);
                if (element.block != null)
                {
                    element.block.populateVirtuals(iterations, dataMap, ctx, this, traceMap);
                    element.block.finish(iterations, dataMap, traceMap, ctx, this);
                    if (element.block.isLooping())
                        iterations.removeLastIndex();
                }
            }
        }
        ctx.endInput();
    }

    private void endRun(Element element, IterationList iterations)
    {
        element.run.endLoop(iterations, dataMap, this, ctx);
        element.run = null;
    }
}
