// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.common;

import akka.actor.Actor;
import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Inbox;
import akka.actor.Props;

import com.contivo.mixedruntime.DependencyAnalyzer.Dependency;
import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.Output;
import com.contivo.transform.MapTrace;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;

/**
 * One run of the transform: the actor system the input is parsed on, the source data maps, what has been
 * processed, and the scheduling that lets a target block run once what it depends on is there. Whoever
 * waits for that waits on the Inbox (TransformUtil.waitForInbox); every store and the end of the run send it
 * a message for each waiter.
 */
public class Context
{
    /** A value that came from an xs:any attribute. */
    public static class XSAnyAttributeData
    {
        public Object value;
    }

    public Object[] gtfs;
    public FieldFormat[] gtfFormats;

    private final ActorSystem system = ActorSystem.create("transform");
    private final Inbox inbox = Inbox.create(system);
    private final List<DiskBackedMap<CacheKey, Object>> inputDataMaps = new ArrayList<DiskBackedMap<CacheKey, Object>>();
    private final Map<Block, List<Dependency>> dependencies = new HashMap<Block, List<Dependency>>();
    private final Set<CacheKey> processed = ConcurrentHashMap.newKeySet();
    private final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
    private final ThreadLocal<Boolean> mapError = ThreadLocal.withInitial(() -> false);
    private DiskBackedMap<CacheKey, Object> targetDataMap;
    private volatile boolean inputEnded;
    private volatile Exception terminator;
    private int waiters;
    private int messagesOnTheWay;

    public Inbox getInbox()
    {
        return inbox;
    }

    public ActorRef addActor(Class<? extends Actor> actorClass, String name)
    {
        return system.actorOf(Props.create(actorClass), name);
    }

    /** Ends the actor system, once the run is over. */
    public void shutdown()
    {
        system.terminate();
    }

    public void addInputDataMap(DiskBackedMap<CacheKey, Object> dataMap)
    {
        inputDataMaps.add(dataMap);
    }

    /** A fresh data map for the input, which a new document is about to be read into. */
    public void setInputDataMap(DiskBackedMap<CacheKey, Object> dataMap, int phase)
    {
        inputDataMaps.set(phase, dataMap);
        inputEnded = false;
    }

    public DiskBackedMap<CacheKey, Object> getInputDataMap(int phase)
    {
        return inputDataMaps.get(phase);
    }

    public DiskBackedMap<CacheKey, MapTrace> getInputTraceMap(int phase)
    {
        return null;
    }

    /** The identity buffer holds the values of identity (generated) fields, which this transform has none of. */
    public void initializeIdentityBuffer()
    {
    }

    public void resetIdentityBuffer(int phase)
    {
    }

    /** Told by the parser once the whole document has been read: what has not come by now will not come. */
    public void endInput()
    {
        inputEnded = true;
        wakeWaiters();
    }

    /** Ends the run with this failure: every waiting output throws it. */
    public void terminate(Exception e)
    {
        terminator = e;
        wakeWaiters();
    }

    public boolean isTerminated()
    {
        return terminator != null;
    }

    public Exception getTerminator()
    {
        return terminator;
    }

    /** The parser tells the context itself when its document ends or fails; there is nothing to look up. */
    public void checkInputStillRunning(Block block)
    {
    }

    public void generateDependencies(Block[] blocks, boolean validate, DiskBackedMap<CacheKey, Object> targetDataMap,
                                     DiskBackedMap<CacheKey, MapTrace> traceMap, DiskBackedMap<?, ?>[] inputDataMaps)
    {
        this.targetDataMap = targetDataMap;
        for (Block block : blocks)
            dependencies.put(block, block.getDependencies());
    }

    /**
     * Processes the target block (its populate writes it to the output) if what it depends on is there for
     * these iterations, and tells whether it did.
     */
    public boolean forceProcess(Block block, IterationHierarchy iterations, Output output)
    {
        for (Dependency dependency : dependencies.get(block))
            if (!isThere(dependency, iterations))
                return false;
        block.populate(iterations, targetDataMap, this, null, null, output);
        return true;
    }

    private boolean isThere(Dependency dependency, IterationHierarchy iterations)
    {
        boolean ended = inputEnded;
        Block block = dependency.getBlock();
        DiskBackedMap<CacheKey, Object> source = getInputDataMap(0);
        switch (dependency.getType())
        {
            case SOURCE:
                return ended || source.containsKey(iterations.getKey(block, true));
            case SOURCE_LOOP:
                return ended || source.containsKey(iterations.getKey(block, true)) || source.containsKey(iterations.getLoopKey(block, true));
            case SAME_ITERATION:
                return processed.contains(iterations.getKey(block, false));
            case PREVIOUS_ITERATION:
                int index = iterations.getIndex(block, false);
                if (index <= 0)
                    return true;
                IterationIndexMap previous = ((IterationIndexMap) iterations).makeCopy();
                List<LoopingControl> loops = block.getLoopControl();
                previous.setIndex(loops.get(loops.size() - 1).getBlock(), false, index - 1);
                return processed.contains(previous.getKey(block, false));
            default: // LOOPING_ASSOCIATION: the loop's own line, which nextLoop has found

                return true;
        }
    }

    /** The usage of a value would let a cache forget it; the caches here keep every value. */
    public void registerUsage(Block block, CacheKey key, Block user, DiskBackedMap<CacheKey, Object> dataMap)
    {
    }

    /**
     * Moves the target loop block on to the next source line: HASNEXT when the source has it, END when the
     * source has no more, INCOMPLETE while the parse has not got there.
     */
    public LoopingControl.Status nextLoop(IterationHierarchy iterations, Block loopBlock)
    {
        boolean ended = inputEnded;
        IterationIndexMap map = (IterationIndexMap) iterations;
        int next = map.getIndex(loopBlock, false) + 1;
        IterationIndexMap probe = map.makeCopy();
        probe.setIndex(loopBlock, false, next);
        List<LoopingControl> loops = loopBlock.getLoopControl();
        Block sourceLoop = loops.get(loops.size() - 1).getSourceLoop();
        DiskBackedMap<CacheKey, Object> source = getInputDataMap(0);
        // the run's end is read before the line: the parser stores the line first and the end after it
        boolean loopEnded = ended || source.containsKey(probe.getLoopKey(sourceLoop, true));
        if (source.containsKey(probe.getKey(sourceLoop, true)))
        {
            map.setIndex(loopBlock, false, next);
            return LoopingControl.Status.HASNEXT;
        }
        if (loopEnded)
            return LoopingControl.Status.END;
        return LoopingControl.Status.INCOMPLETE;
    }

    /** Announces that the block's value under this key is there. */
    public void processBlock(Block block, CacheKey key)
    {
        processed.add(key);
        wakeWaiters();
    }

    /** Waits on the Inbox at most this long, and tells whether a message came. */
    public boolean waitForMessage(Inbox inbox, Duration wait)
    {
        synchronized (this)
        {
            waiters++;
        }
        boolean came = true;
        try
        {
            inbox.receive(wait);
        }
        catch (TimeoutException e)
        {
            came = false;
        }
        synchronized (this)
        {
            waiters--;
            if (came && messagesOnTheWay > 0)
                messagesOnTheWay--;
        }
        return came;
    }

    private synchronized void wakeWaiters()
    {
        for (; messagesOnTheWay < waiters; messagesOnTheWay++)
            inbox.getRef().tell("", ActorRef.noSender());
    }

    public void setMapError(boolean error)
    {
        mapError.set(error);
    }

    /** Whether the last rule run on this thread failed. */
    public boolean getMapError()
    {
        return mapError.get();
    }

    public void addMessage(int id, String targetName, String[] sourceNames, Object[] ruleInput, Object ruleOutput,
                           Map<?, ?> details, CacheKey.MessageKey msgKey)
    {
        messages.add(id + " " + targetName + " from " + Arrays.toString(sourceNames) + ", key " + msgKey + ": " + details.get("exception"));
    }

    /** The messages of the run, in the order they were added. */
    public List<String> getMessages()
    {
        return messages;
    }

    public ConverterImpl getNewConverter()
    {
        return new ConverterImpl();
    }
}
