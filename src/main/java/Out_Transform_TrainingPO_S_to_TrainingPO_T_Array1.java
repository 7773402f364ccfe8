/*
 * Writes the target document for one transform run: it starts an outer block, waits for and
 * processes a header block, writes two header fields, then loops over a repeating block writing
 * five fields per row, and finally ends the outer block and closes the output. processBlock and
 * continueLooping share one waiting scheme: they ask the context whether a block can go on, and in
 * between they wait on the actor inbox, throwing a timeout after enough empty waits in a row. run
 * calls processBlock for each block before writing that block's fields. Around each value it turns
 * the output's force flag on and then back off.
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
import com.contivo.mixedruntime.model.Output;
import com.contivo.mixedruntime.model.ParserUtil;
import com.contivo.mixedruntime.model.Transform;
import com.contivo.mixedruntime.util.TransformUtil;
import com.contivo.transform.MapTrace;

import java.util.Map;
import java.util.Stack;

public class Out_Transform_TrainingPO_S_to_TrainingPO_T_Array1
{
	static long runningTime = 0;
	
	static long firstTime = 0;

	private static java.lang.Integer heirIDCounter = 0;

	private static Stack<Integer> parentStack= new Stack<>();

	private static java.lang.Integer parentBlockToEnd = new java.lang.Integer(0);

	private static java.lang.Integer rootHeirBlockNumber = new java.lang.Integer(-1);

	/**
	 * Static, so every call in the JVM shares it; run overwrites it with the restrictions of the
	 * transform it is given.
	 */
	private static Map<String, String[][]> restrictions=null;

    /**
     * This method attempts to process the block (based on current context).
     * It will wait until the block is ready to be processed, and then process it.
     * If can not process the block, the thread will wait on the parents notify queue.
     * The thread can also be interrupted if the inbox gets any messages
     */
    public static void processBlock(Context context, Block currentBlock, IterationHierarchy ih, DiskBackedMap<CacheKey, Object> cachedData, DiskBackedMap<CacheKey, MapTrace> traceData, Inbox inbox, boolean forceOutput, Output out) throws Exception
	{
		if (context.isTerminated())
			throw context.getTerminator();

		// A forced block is processed at once, without waiting on the inbox. The force flag is
		// cleared afterwards so that the fields written next are not forced too.
		if (forceOutput)
		{
			out.setForceOutput(true);
			currentBlock.process(ih, cachedData, context, traceData, out);
			out.setForceOutput(false);
		}
		else
		{
			// Counts waits in a row that received nothing; any wait that does receive a message
			// resets it to zero.
			int counter=0;
			CacheKey key = ih.getKey(currentBlock, false);
			boolean canProcess = context.forceProcess(currentBlock, ih, out);
			while (!canProcess)
			{
				if (context.isTerminated())
					throw context.getTerminator();

				if (!TransformUtil.waitForInbox(inbox, context, currentBlock, true)) //If true the process that this element depends on finished and put a message in this queue.
				{
					counter++;
					// The 121st empty wait in a row is the first one where counter > 120, so that
					// is where the timeout is thrown.
					if (counter > 120)
					{
						throw new Exception("Transform Timed Out, " + key + " was never processed.");
					}
					// Runs at the 30th, 60th, 90th and 120th empty wait in a row, so a stalled
					// input is checked before the timeout is reached.
					if (counter%30 == 0)
					{
						context.checkInputStillRunning(currentBlock);
					}
				}
				else
				{
					counter = 0;
				}

				canProcess = context.forceProcess(currentBlock, ih, out);
			}
			// Usage is registered only on the waiting path; a forced block is not registered.
			context.registerUsage(currentBlock, key, currentBlock, cachedData);
		}
	}

	/**
	 * Returns true while the loop block has another row. It returns false when output is forced,
	 * so a forced run makes a single pass, and also for any final status other than HASNEXT. It
	 * waits on the inbox in the same way as processBlock while the status is INCOMPLETE.
	 */
	public static boolean continueLooping(Context context, Block loopBlock, IterationHierarchy ih, DiskBackedMap<CacheKey, Object> cachedData, Inbox inbox, boolean forceOutput) throws Exception
	{
		if (context.isTerminated())
			throw context.getTerminator();

		if (forceOutput)
		{
			return false;
		}
		else
		{
			LoopingControl.Status lc;
			int counter = 0;
			lc= context.nextLoop(ih, loopBlock);
			while (lc == LoopingControl.Status.INCOMPLETE)
			{
				if (context.isTerminated())
					throw context.getTerminator();

				if (!TransformUtil.waitForInbox(inbox, context, loopBlock, true)) //If true the process that this element depends on finished and put a message in this queue.
				{
					counter++;
					if (counter > 120)
					{
						CacheKey key = ih.getKey(loopBlock, false);
						throw new Exception("Transform Timed Out, " + key + " was never processed.");
					}
					if (counter%30 == 0)
					{
						// This is printed at every 30th empty wait in a row, with the same input
						// check as in processBlock.
						System.err.println("Loop Timeout " + ih.getKey(loopBlock, false));
						context.checkInputStillRunning(loopBlock);
					}
				}
				else
				{
					counter = 0;
				}
				lc= context.nextLoop(ih, loopBlock);
			}
			return lc == LoopingControl.Status.HASNEXT;
		}
	}

    public static void run(Output out, Transform transform, DiskBackedMap<CacheKey, Object> cachedData, Context context) throws Exception
    {
        Inbox inbox = context.getInbox();
        new ConverterImpl();

        Block[] blocks = transform.getOutputBlocks();
		restrictions = transform.getRestrictions();

        out.setFillMinOccurs(true);

        FieldData fd;

        // Holds the iteration indices that are handed to every block call; from the loop onwards
        // the map returned by makeCopy is used instead.
        IterationIndexMap ih = new IterationIndexMap();

        boolean hierData = false;
        out.setHasData(hierData);
        boolean forceOutput = false;

        blocks[22].start(ih, cachedData, context, transform.getTraceMap(), out);
        out.resetIndex();
        processBlock(context, blocks[23], ih, cachedData, transform.getTraceMap(), inbox, forceOutput, out);
        // The field name is the text after the last '|'. For "TrainingPO_T1|PO_T1|PODate",
        // lastIndexOf finds the last '|' and the +1 skips past it, which gives "PODate".
        fd = new FieldData("PODate", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_T1|PO_T1|PODate".substring("TrainingPO_T1|PO_T1|PODate".lastIndexOf("|") + 1));
        // A default value is allowed only when output is not forced. The force flag is set just
        // for this value() call and is cleared right after it.
        fd.setDefaultValue(!forceOutput);
        out.setForceOutput(forceOutput);
        out.value(fd, ParserUtil.getValue(new FieldFormat(203, 1, 8, 8, 8, false, -1,
                new FieldFormat.ValueLimiters(null, false, null, false),
                new FieldFormat.WSPadFlags(true, FieldFormat.WSProcType.PRESERVE, false, ' ',
                        true, false), "",
                (String[][]) null, 0, null, false, null, -2,
                6, 1,
                true, null, false),
                context, "TrainingPO_T1|PO_T1|PODate", null, true,
                forceOutput, true, null));
        out.setForceOutput(false);
        fd = new FieldData("RequestedDeliveryDate", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_T1|PO_T1|RequestedDeliveryDate".substring("TrainingPO_T1|PO_T1|RequestedDeliveryDate".lastIndexOf("|") + 1));
        fd.setDefaultValue(!forceOutput);
        out.setForceOutput(forceOutput);
        out.value(fd, ParserUtil.getValue(new FieldFormat(203, 1, 8, 8, 8, false, -1,
                new FieldFormat.ValueLimiters(null, false, null, false),
                new FieldFormat.WSPadFlags(true, FieldFormat.WSProcType.PRESERVE, false, ' ',
                        true, false), "",
                (String[][]) null, 0, null, false, null, -2,
                6, 1,
                true, null, false),
                context, "TrainingPO_T1|PO_T1|RequestedDeliveryDate", null, true,
                forceOutput, true, null));
        out.setForceOutput(false);

        int count = 0;
        boolean firstLoop=true;
        // Records whether the header produced data, because each loop pass resets hasData.
        boolean deepHasData = hierData || out.isHasData();
        boolean childProcessedAtLeastOnce = false; //True once any row of the loop produced data.
        boolean rowHasData;
        boolean loopForceOutput;

        ih = ih.makeCopy();
        //When the loop has no rows, it still runs once with forced output.
        for (int i = 0; ((firstLoop && (firstLoop = continueLooping(context, blocks[24], ih, cachedData, inbox, forceOutput))) || count == 0 || i < 1) && i < Integer.MAX_VALUE; i = (out.isHasData() || rowHasData || loopForceOutput) ? i + 1 : i)
        {
            // Rows from continueLooping leave the index alone here; only the extra pass taken
            // after the loop is done sets the index to count explicitly.
            if (!firstLoop)
                ih.setIndex(blocks[24], false, count);

            out.setHasData(rowHasData = false);

            // Forced if the whole run is forced, or in the extra pass taken after continueLooping
            // returned false while i is still 0.
            loopForceOutput = forceOutput || !firstLoop && i < 1;
            // i grows only after a pass that had data or was forced, so a row with no data leaves
            // its output index to be reused by the next row.
            out.setIndex(i);
            out.setLooping();
            // Counts every pass, including empty ones; the count == 0 test and the setIndex call
            // for the extra pass both depend on it.
            count++;
            blocks[24].start(ih, cachedData, context, transform.getTraceMap(), out);

            out.resetIndex();
            processBlock(context, blocks[25], ih, cachedData, transform.getTraceMap(), inbox, loopForceOutput, out);
            fd = new FieldData("Quantity", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_T1|PO_T1|PODetail|Quantity".substring("TrainingPO_T1|PO_T1|PODetail|Quantity".lastIndexOf("|") + 1));
            fd.setDefaultValue(!loopForceOutput);
            out.setForceOutput(loopForceOutput);
            out.value(fd, ParserUtil.getValue(new FieldFormat(203, 1, 1, 15, 15, false, -1,
                    new FieldFormat.ValueLimiters(null, false, null, false),
                    new FieldFormat.WSPadFlags(true, FieldFormat.WSProcType.PRESERVE, false, ' ',
                            true, false), "",
                    (String[][]) null, 0, null, false, null, -2,
                    6, 1,
                    true, null, false),
                    context, "TrainingPO_T1|PO_T1|PODetail|Quantity", null, true,
                    loopForceOutput, true, null));
            out.setForceOutput(false);
            fd = new FieldData("UnitPrice", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_T1|PO_T1|PODetail|UnitPrice".substring("TrainingPO_T1|PO_T1|PODetail|UnitPrice".lastIndexOf("|") + 1));
            fd.setDefaultValue(!loopForceOutput);
            out.setForceOutput(loopForceOutput);
            out.value(fd, ParserUtil.getValue(new FieldFormat(203, 1, 1, 15, 15, false, -1,
                    new FieldFormat.ValueLimiters(null, false, null, false),
                    new FieldFormat.WSPadFlags(true, FieldFormat.WSProcType.PRESERVE, false, ' ',
                            true, false), "",
                    (String[][]) null, 0, null, false, null, -2,
                    6, 1,
                    true, null, false),
                    context, "TrainingPO_T1|PO_T1|PODetail|UnitPrice", null, true,
                    loopForceOutput, true, null));
            out.setForceOutput(false);
            fd = new FieldData("UnitofMeasure", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_T1|PO_T1|PODetail|UnitofMeasure".substring("TrainingPO_T1|PO_T1|PODetail|UnitofMeasure".lastIndexOf("|") + 1));
            fd.setDefaultValue(!loopForceOutput);
            out.setForceOutput(loopForceOutput);
            out.value(fd, ParserUtil.getValue(new FieldFormat(203, 1, 1, 10, 10, false, -1,
                    new FieldFormat.ValueLimiters(null, false, null, false),
                    new FieldFormat.WSPadFlags(true, FieldFormat.WSProcType.PRESERVE, false, ' ',
                            true, false), "",
                    (String[][]) null, 0, null, false, null, -2,
                    6, 1,
                    true, null, false),
                    context, "TrainingPO_T1|PO_T1|PODetail|UnitofMeasure", null, true,
                    loopForceOutput, true, null));
            out.setForceOutput(false);
            fd = new FieldData("VendorPartNumber", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_T1|PO_T1|PODetail|VendorPartNumber".substring("TrainingPO_T1|PO_T1|PODetail|VendorPartNumber".lastIndexOf("|") + 1));
            fd.setDefaultValue(!loopForceOutput);
            out.setForceOutput(loopForceOutput);
            out.value(fd, ParserUtil.getValue(new FieldFormat(203, 1, 1, 15, 15, false, -1,
                    new FieldFormat.ValueLimiters(null, false, null, false),
                    new FieldFormat.WSPadFlags(true, FieldFormat.WSProcType.PRESERVE, false, ' ',
                            true, false), "",
                    (String[][]) null, 0, null, false, null, -2,
                    6, 1,
                    true, null, false),
                    context, "TrainingPO_T1|PO_T1|PODetail|VendorPartNumber", null, true,
                    loopForceOutput, true, null));
            out.setForceOutput(false);
            fd = new FieldData("BuyerPartNumber", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_T1|PO_T1|PODetail|BuyerPartNumber".substring("TrainingPO_T1|PO_T1|PODetail|BuyerPartNumber".lastIndexOf("|") + 1));
            fd.setDefaultValue(!loopForceOutput);
            out.setForceOutput(loopForceOutput);
            out.value(fd, ParserUtil.getValue(new FieldFormat(203, 1, 1, 15, 15, false, -1,
                    new FieldFormat.ValueLimiters(null, false, null, false),
                    new FieldFormat.WSPadFlags(true, FieldFormat.WSProcType.PRESERVE, false, ' ',
                            true, false), "",
                    (String[][]) null, 0, null, false, null, -2,
                    6, 1,
                    true, null, false),
                    context, "TrainingPO_T1|PO_T1|PODetail|BuyerPartNumber", null, true,
                    loopForceOutput, true, null));
            out.setForceOutput(false);

            out.setForceOutput(loopForceOutput);
	        // The row is ended under its own force flag, so the forced extra pass still writes the
	        // element's end.
	        blocks[24].end(out);
	        // The explicit index set for the extra pass is reset to -1 once that row has ended.
	        if (!firstLoop)
		        ih.setIndex(blocks[24],false, -1);
            out.setForceOutput(false);

            // Once any row has had data this stays true, because a later empty row cannot turn it
            // back to false.
            childProcessedAtLeastOnce = out.isHasData() || childProcessedAtLeastOnce;
        }

		// The outer block counts as having data if the header or at least one row produced data.
		out.setHasData(childProcessedAtLeastOnce || deepHasData);

        out.resetIndex();
        // The outer block is ended with force output on; the flag is not cleared before close.
        out.setForceOutput(true);
	    blocks[22].end(out);
        out.close();
    }
}
