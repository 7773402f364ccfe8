/*
 * Builds a set of output records from one transform. runMultiple asks continueLooping for each
 * iteration of the root output block and copies the iteration map for each one. It submits each
 * record as an OutputMessage to a fixed thread pool, and the message's call runs run and then adds
 * the converted record to the ArrayOutput. run walks the output blocks in a fixed nesting,
 * starting group blocks, passing leaf blocks through processBlock, and carrying has-data flags
 * into result before each group ends. processBlock and continueLooping wait in the same way: a
 * successful inbox wait resets a miss counter, every 30th miss rechecks the inputs, and the 121st
 * miss throws.
 */
import akka.actor.Inbox;

import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.ConverterImpl;
import com.contivo.mixedruntime.common.FieldData;
import com.contivo.mixedruntime.common.FieldFormat;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.common.IterationIndexMap;
import com.contivo.mixedruntime.common.LoopingControl;
import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.IOType;
import com.contivo.mixedruntime.model.Output;
import com.contivo.mixedruntime.model.ParserUtil;
import com.contivo.mixedruntime.model.Transform;
import com.contivo.mixedruntime.runtime.database.OracleDatabaseConnectorImpl;
import com.contivo.mixedruntime.runtime.ffd.FFD;
import com.contivo.mixedruntime.runtime.wrapper.ArrayOutput;
import com.contivo.mixedruntime.util.TransformUtil;
import com.contivo.transform.MapTrace;

import fj.P2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Out_Transform_TrainingPO_S_to_TrainingPO_T_Array0 {

    static long runningTime = 0;
    static long firstTime = 0;
    private static Integer heirIDCounter = 0;

    private static Stack<Integer> parentStack = new Stack<>();
    private static Integer parentBlockToEnd = new Integer(0);
    private static Integer rootHeirBlockNumber = new Integer(-1);
    /**
     * Static and reassigned from the transform by every run call, so all records running on the
     * pool threads share the last assignment.
     */
    private static Map<String,String[][]> restrictions = null;


    /**
     * Blocks until the context lets block b be processed at this iteration, then registers the
     * usage; in blank mode it processes at once with forced output and skips both the waiting and
     * the registration.
     */
    public static void processBlock(Context context, final Block b, IterationHierarchy it, DiskBackedMap<CacheKey, Object> data, DiskBackedMap<CacheKey, MapTrace> traceMap, Inbox inbox, boolean blank, Output output) throws Exception {
        final CacheKey ckey;
        int counter=0;

        if (context.isTerminated())
            throw context.getTerminator();

        if (blank)
        {
           // Force output is switched off again after the call so later values in the record are
           // not forced.
           output.setForceOutput(true);
           b.process(it, data, context, traceMap, output);
           output.setForceOutput(false);
           return;
        }

        // Computed before waiting so a timeout message can name the block and iteration that never
        // became ready.
        ckey = it.getKey(b, false);

        boolean canProcess = context.forceProcess(b, it, output);
        while (canProcess == false)
        {
            if (context.isTerminated())
                throw context.getTerminator();
            // A true result means something arrived in the inbox, so the miss count starts over
            // and only consecutive empty waits lead to a timeout.
            if ( TransformUtil.waitForInbox(inbox, context, b, true) )
                counter=0;
            else
            {
                // Don't time out immediately
                if (++counter > 120)
                {
                    // Reached on the 121st consecutive empty wait; every successful wait resets
                    // the count to zero.
                    throw new Exception("Transform Timed Out, " + ckey + " was never processed.");
                }
                // Runs at misses 30, 60, 90 and 120, so the input state is refreshed four times
                // before the timeout.
                if (counter % 30 == 0) {
                    context.checkInputStillRunning(b);  // update context for our inputs
                }
            }
            canProcess = context.forceProcess(b, it, output);
        }
        // Track the usage of this block
        context.registerUsage(b, ckey, b, data);
    }

    /**
     * Reports whether block b has another iteration by polling nextLoop until it stops returning
     * INCOMPLETE; blank mode returns false at once, which ends the caller's loop.
     */
    public static boolean continueLooping(Context context, Block b, IterationHierarchy it, DiskBackedMap<CacheKey, Object> data, Inbox inbox, boolean blank) throws  Exception {

        if (context.isTerminated())
            throw context.getTerminator();

        if (blank)
        {
            return false;
        }
        LoopingControl.Status status;
        int counter=0;
        // nextLoop is asked again after every inbox wait because new input may have settled the
        // loop status.
        for (status = context.nextLoop(it, b); status == LoopingControl.Status.INCOMPLETE; status = context.nextLoop(it, b))
        {
            if (context.isTerminated())
                throw context.getTerminator();
            if (TransformUtil.waitForInbox(inbox, context, b, true))
            {
                counter=0;
            }
            else
            {
                // Don't time out immediately
                if (++counter > 120)
                {
                    // The key is built only here, on the timeout path.
                    CacheKey ckey = it.getKey(b, false);
                    throw new Exception("Transform Timed Out, " + ckey + " was never processed.");
                }
                if (counter % 30 == 0) {
                    System.err.println("Loop Timeout " + it.getKey(b, false));
                    context.checkInputStillRunning(b);  // update context for our inputs
                }
            }
        }

        // Only HASNEXT continues; every other settled status ends the iteration.
        return (status == LoopingControl.Status.HASNEXT);
    }

    /**
     * Writes one record by walking the output blocks in a fixed order; top is the blank flag,
     * which processes blocks without waiting, forces output and marks fields as not defaulted.
     */
    public static void run(Output result,
                                                      Transform transform,
                                                      DiskBackedMap<CacheKey, Object> data,
                                                      Context context,
                                                      IterationIndexMap it,
                                                      boolean top) throws Exception {

        Inbox inbox = context.getInbox();
        new ConverterImpl();
        int index, counter;

        Block[] blocks = transform.getOutputBlocks();
        restrictions = transform.getRestrictions();
        // Asks the output to fill in elements required by their minimum occurrence count.
        result.setFillMinOccurs(true);

        HashMap<Integer, Integer[]> heirIDMap = new HashMap<Integer, Integer[]>();



                    // These flags all start false, and several are read but never set, so
                    // expressions such as hasData14 = hasData47 || result.isHasData() reduce to
                    // the output's current has-data state.
                    boolean hasData83=false,hasData47=false,hasData33=false,hasData14=false;
                    boolean hasData35=false,hasData36=false,hasData46=false;
                    boolean hasData48=false;
                    boolean hasData65=false,hasData17=false,hasData64=false;
                    boolean hasData66=false;
                    boolean hasData86=false,hasData63=false,hasData62=false;
                    boolean hasData19=false,hasData21=false,hasData22=false;
                    boolean hasData41=false,hasData85=false,hasData87=false,hasData88=false;
                    boolean hasData89=false,hasData90=false,hasData91=false;

        // Clears has-data before the root block opens so the flag reflects only what is written
        // inside it.
        result.setHasData(hasData47);

            // Block 0 stays open through the whole record and is ended just before the output is
            // closed.
            blocks[0].start(it, data, context, transform.getTraceMap(), result);
            result.resetIndex();

            

        processBlock(context, blocks[1], it, data, transform.getTraceMap(), inbox, top, result);



      
            
            // The element name is the text after the last '|' of the path, here "PODate".
            FieldData d = new FieldData("PODate", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_T|PO_T|PODate".substring("TrainingPO_T|PO_T|PODate".lastIndexOf("|")+1));
            // In blank mode the value is not treated as a default.
            d.setDefaultValue(!top);

            
            
                
                // In blank mode the element is written even when the value is empty; the flag is
                // dropped right after.
                result.setForceOutput(top);
                result.value(d, ParserUtil.getValue(new FieldFormat(203, 1, 8, 8, 8, false, -1, new FieldFormat.ValueLimiters(null, false, null, false), new FieldFormat.WSPadFlags(true, FieldFormat.WSProcType.PRESERVE, false, ' ', true, false), "", (String[][])null, 0, null, false, null, -2, 6, 0, true, null, false), context, "TrainingPO_T|PO_T|PODate", null, true, top, true, null));
                result.setForceOutput(false);
              
        

            d = new FieldData("RequestedDeliveryDate", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_T|PO_T|RequestedDeliveryDate".substring("TrainingPO_T|PO_T|RequestedDeliveryDate".lastIndexOf("|")+1));
            d.setDefaultValue(!top);

            
            
                
                result.setForceOutput(top);
                result.value(d, ParserUtil.getValue(new FieldFormat(203, 1, 8, 8, 8, false, -1, new FieldFormat.ValueLimiters(null, false, null, false), new FieldFormat.WSPadFlags(true, FieldFormat.WSProcType.PRESERVE, false, ' ', true, false), "", (String[][])null, 0, null, false, null, -2, 6, 0, true, null, false), context, "TrainingPO_T|PO_T|RequestedDeliveryDate", null, true, top, true, null));
                result.setForceOutput(false);
              
        // Records whether anything was written since the last reset, before the next group resets
        // it.
        hasData48 = (hasData83 == true || result.isHasData());
        hasData14 = (hasData47 == true || result.isHasData());

        // hasData17 is still false, so the group opened next starts with no data.
        result.setHasData(hasData17);

            // Block 2 stays open while blocks 3 to 14 run, so groups 5 and 8 nest inside it.
            blocks[2].start(it, data, context, transform.getTraceMap(), result);
            

            processBlock(context, blocks[3], it, data, transform.getTraceMap(), inbox, top, result);
            

            processBlock(context, blocks[4], it, data, transform.getTraceMap(), inbox, top, result);
            


        hasData33 = (hasData65 == true || result.isHasData());
        hasData35 = (hasData17 == true || result.isHasData());

        // Group 5 starts with a cleared flag, and its own content decides hasData64 and hasData62.
        result.setHasData(hasData63);

            blocks[5].start(it, data, context, transform.getTraceMap(), result);
            

            processBlock(context, blocks[6], it, data, transform.getTraceMap(), inbox, top, result);
            

            processBlock(context, blocks[7], it, data, transform.getTraceMap(), inbox, top, result);
            

        blocks[5].end(result);
        


        // After group 5 ends, the parent's flag is set to the child's result OR the parent's
        // earlier state, so group 2 sees data from either.
        hasData64 = (result.isHasData() || hasData86 == true);
        hasData62 = (result.isHasData() || hasData63 == true);
        result.setHasData(hasData64 == true || hasData35 == true);
        hasData36 = (hasData33 == true || result.isHasData());
        hasData46 = (hasData35 == true || result.isHasData());

        // Group 8 is handled the same way as group 5: reset, process its two leaves, end, then
        // merge into the parent's flag.
        result.setHasData(hasData21);

            blocks[8].start(it, data, context, transform.getTraceMap(), result);
            

            processBlock(context, blocks[9], it, data, transform.getTraceMap(), inbox, top, result);
            

            processBlock(context, blocks[10], it, data, transform.getTraceMap(), inbox, top, result);
            

        blocks[8].end(result);
        

        hasData66 = (result.isHasData() || hasData19 == true);
        hasData22 = (result.isHasData() || hasData21 == true);
        result.setHasData(hasData66 == true || hasData46 == true);

            // These four leaves sit directly inside group 2 after both nested groups.
            processBlock(context, blocks[11], it, data, transform.getTraceMap(), inbox, top, result);
            

            processBlock(context, blocks[12], it, data, transform.getTraceMap(), inbox, top, result);
            

            processBlock(context, blocks[13], it, data, transform.getTraceMap(), inbox, top, result);
            

            processBlock(context, blocks[14], it, data, transform.getTraceMap(), inbox, top, result);
            

        // Group 2 closes here, and its has-data result is merged into the root flag below.
        blocks[2].end(result);
        


        hasData41 = (result.isHasData() || hasData36 == true);
        hasData85 = (result.isHasData() || hasData46 == true);
        result.setHasData(hasData41 == true || hasData14 == true);
        hasData87 = (hasData48 == true || result.isHasData());
        hasData88 = (hasData14 == true || result.isHasData());

        boolean lastTime;

        // The loop body runs at least once; the output index only advances on data or forced output
        for (counter = 0, index = 0; ((counter==0) || (index < 1)); ++counter)
        {
            // Cleared on every pass so each pass of the loop is judged only by what it writes.
            hasData90 = false;
            result.setHasData(hasData90);
            result.setIndex(index);
        
            // Without blank mode the first pass is not forced; if it writes nothing the index
            // stays 0, so a second pass runs with lastTime true and forces output. For example,
            // counter 0 with no data keeps index 0, and counter 1 forces it to 1, which ends the
            // loop. At most two passes run.
            lastTime = top || (counter>0);
            result.setLooping();

            blocks[15].start(it, data, context, transform.getTraceMap(), result);
            result.resetIndex();

            // lastTime is passed as the blank flag, so a forced second pass processes every leaf
            // without waiting.
            processBlock(context, blocks[16], it, data, transform.getTraceMap(), inbox, lastTime, result);
            

            processBlock(context, blocks[17], it, data, transform.getTraceMap(), inbox, lastTime, result);
            

            processBlock(context, blocks[18], it, data, transform.getTraceMap(), inbox, lastTime, result);
            

            processBlock(context, blocks[19], it, data, transform.getTraceMap(), inbox, lastTime, result);
            

            processBlock(context, blocks[20], it, data, transform.getTraceMap(), inbox, lastTime, result);
            

            processBlock(context, blocks[21], it, data, transform.getTraceMap(), inbox, lastTime, result);
            

                // Forcing stays on through the end of block 15 so the repeated element is closed
                // out even when empty.
                result.setForceOutput(lastTime);

            blocks[15].end(result);
            result.setForceOutput(false);

            // Accumulates across passes, and it decides the root's has-data value after the loop.
            hasData89 = (result.isHasData() || hasData89 == true);
            hasData91 = (result.isHasData() || hasData90 == true);
            if (hasData91 == true || lastTime == true)
            {
                ++index;
            }

        }

        // Combines the loop's data with the earlier sections so the root block's end sees whether
        // anything was written.
        result.setHasData(hasData89 == true || hasData88 == true);

    // *****BEGIN BLANK PATCH*********
        result.setForceOutput(true);
    // *****END BLANK PATCH*********
        blocks[0].end(result);
        // Only reached when no block threw; on failure, OutputMessage.call closes the output
        // instead.
        result.close();
    }

    /**
     * Produces one record per iteration of the root output block and waits for all of them; it
     * returns null when no task produced a result object and the list of those objects otherwise.
     */
    public static <S, T> Object runMultiple(ArrayOutput<S, T> ao,
        IOType t, String datafile, FFD ffd, boolean augment,
        Transform transform,
        DiskBackedMap<CacheKey, Object> data,
        Context context
        ) throws Exception
    {
        int numRecs = 0;
        boolean moreData = true;
        IterationIndexMap it = new IterationIndexMap();
        Block outputBlock = transform.getOutputBlocks()[0];

        List<Future<?>> futures = new ArrayList<Future<?>>();
        // Ten fixed threads and a queue of 1000; when the queue is full, CallerRunsPolicy runs the
        // task on this thread, which slows the submission loop.
        final ThreadPoolExecutor tpe = new ThreadPoolExecutor(10, 10, 0, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(1000), new ThreadPoolExecutor.CallerRunsPolicy());
        CompletionService<Object> taskCompletionService = new ExecutorCompletionService<Object>(tpe);
        Object errobj = null;

        List<Object> errList = new ArrayList<Object>();
        List<OracleDatabaseConnectorImpl> odcis = new ArrayList<OracleDatabaseConnectorImpl>();

        try
        {
            // Once continueLooping returns false the && stops it being called again; numRecs == 0
            // still admits one pass. With no iterations the first call returns false, one blank
            // record is made, and the next check fails because moreData is false and numRecs is 1.
            while ( (moreData && (moreData = continueLooping(context, outputBlock, it, data, context.getInbox(), false)))
                    || numRecs == 0 || numRecs < 1)
            {
                // Blank output is forced only for the single record made when no iteration exists.
                boolean forceOutput = (moreData == false && numRecs < 1);
                // create a new iterator by making a copy of the iterator
                IterationIndexMap forkMap = it.makeCopy();
                // Each copy is pinned to its record number at the root block so concurrent tasks
                // read separate iterations.
                forkMap.setIndex(outputBlock, false, numRecs);

                S nextOut = ao.nextOutput();
                // The adapter may come with a database connector, which is kept so it is
                // disconnected in the finally block.
                P2<Output,OracleDatabaseConnectorImpl> pair = TransformUtil.getOutputAdapter(context, transform, t, nextOut, datafile, ffd, augment, false, false, false);
                if (pair._2() != null)
                {
                    odcis.add(pair._2());
                }
                // forceOutput becomes run's top argument through OutputMessage.
                Future<?> future = taskCompletionService.submit(new OutputMessage<>(ao, nextOut, pair._1(), transform, data, context, forkMap, forceOutput));
                futures.add(future);


                // Stop before the record count overflows
                if (++numRecs >= Integer.MAX_VALUE)
                {
                    break;
                }
            }

            // All the outMessages received, now wait for children to complete
            for (int i = 0; i < numRecs; ++i)
            {
                // take returns tasks in completion order, and exactly numRecs calls match the
                // numRecs submissions.
                Future<?> future = taskCompletionService.take();
                // A task that threw makes get throw ExecutionException, which reaches the catch
                // and cancels every task.
                errobj = future.get();
                if (errobj != null)
                {
                    errList.add(errobj);
                }
            }
            // Marked finished only after every task has been collected.
            ao.setFinished();
        }
        catch (Exception iex)
        {
            for (Future<?> future : futures)
            {
                future.cancel(true);
            }
            throw iex;
        }
        finally
        {
            for (OracleDatabaseConnectorImpl odci : odcis)
            {
                odci.disconnectDb();
            }
            // shutdown stops new tasks without waiting for running ones; after a normal return
            // they have all completed.
            tpe.shutdown();
        }

        return (errList.isEmpty() ? null : errList);
    }

    /**
     * Task that writes one record through run and then adds the converted record to the shared
     * ArrayOutput.
     */
    public static class OutputMessage<S, T> implements Callable<Object>
    {
        private final ArrayOutput<S, T> arrayOutput;
        private final S nextOutput;
        private final Output output;
        private final Transform transform;
        private final DiskBackedMap<CacheKey, Object> data;
        private final Context context;
        private final IterationIndexMap iter;
        /**
         * Passed to run as top, so true makes the record a blank, forced one.
         */
        private final boolean blankOutput;

        public OutputMessage(ArrayOutput<S, T> ao, S nextOutput, Output output, Transform transform, DiskBackedMap<CacheKey, Object> data, Context context, IterationIndexMap iter, boolean blankOutput)
        {
            this.arrayOutput = ao;
            this.nextOutput = nextOutput;
            this.output = output;
            this.transform = transform;
            this.data = data;
            this.context = context;
            this.iter = iter;
            this.blankOutput = blankOutput;
        }

        public Object call() throws Exception
        {
            try
            {
                Out_Transform_TrainingPO_S_to_TrainingPO_T_Array0.run(this.output, this.transform, this.data, this.context, this.iter, this.blankOutput);
                // The record is added only after run returns without an exception.
                this.arrayOutput.add(this.arrayOutput.convertToType(nextOutput));
            }

            catch (Exception ex)
            {
                // The output is closed here because run reaches its own close only when every
                // block succeeds; the exception is then rethrown to fail the future.
                this.output.close();
                throw ex;
            }
            return null;
        }
    }
}
