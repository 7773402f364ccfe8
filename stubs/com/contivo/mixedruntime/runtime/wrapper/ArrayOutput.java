// Replaces part of the Contivo runtime; written from the calls of this transform.
package com.contivo.mixedruntime.runtime.wrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * The records of an array target. nextOutput hands out a sink a record, in the order of the source lines;
 * each record, converted from its sink, takes that sink's place, whatever order the threads add them in.
 */
public class ArrayOutput<S, T>
{
    private final Supplier<S> sinks;
    private final Function<S, T> converter;
    private final List<S> handedOut = new ArrayList<S>();
    private final Map<T, Integer> converted = new IdentityHashMap<T, Integer>();
    private List<T> records = new ArrayList<T>();

    public ArrayOutput(Supplier<S> sinks, Function<S, T> converter)
    {
        this.sinks = sinks;
        this.converter = converter;
    }

    public synchronized S nextOutput()
    {
        S sink = sinks.get();
        handedOut.add(sink);
        records.add(null);
        return sink;
    }

    public synchronized T convertToType(S sink)
    {
        T record = converter.apply(sink);
        for (int i = 0; i < handedOut.size(); i++)
            if (handedOut.get(i) == sink)
                converted.put(record, i);
        return record;
    }

    public synchronized void add(T record)
    {
        records.set(converted.remove(record), record);
    }

    /** No record comes after this. */
    public synchronized void setFinished()
    {
        records = Collections.unmodifiableList(records);
    }

    public synchronized List<T> getRecords()
    {
        return records;
    }
}
