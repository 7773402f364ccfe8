/*
 * Reads an XML purchase-order stream with a pull parser and stores each element's value in a cache
 * keyed by iteration position, for a transform context to emit later through an Output. A static
 * table of 27 InputBlock objects, built at class load, describes the element tree, including a
 * repeating PODetail group whose qualifier and ID fields feed two virtual fields. The constructor
 * joins an XmlParser to that table and to blockMap, which maps each block's path to its slot.
 * setContext must come before reset and parse. parse runs the parser on a one-shot Akka actor,
 * which then sets isFinished and signals the context's inbox.
 */
import akka.actor.ActorRef;
import akka.actor.UntypedActor;

import com.contivo.mixedruntime.IDataLoader;
import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldData;
import com.contivo.mixedruntime.common.FieldFormat;
import com.contivo.mixedruntime.common.GroupData;
import com.contivo.mixedruntime.common.InputParser;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.common.IterationList;
import com.contivo.mixedruntime.common.NodeData;
import com.contivo.mixedruntime.common.ParsingMachine;
import com.contivo.mixedruntime.common.RecursiveRegexParser;
import com.contivo.mixedruntime.common.XmlParser;
import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.ForgetfulCache;
import com.contivo.mixedruntime.model.IOType;
import com.contivo.mixedruntime.model.Input;
import com.contivo.mixedruntime.model.InputBlock;
import com.contivo.mixedruntime.model.Output;
import com.contivo.mixedruntime.model.OutputValue;
import com.contivo.mixedruntime.model.ParserUtil;
import com.contivo.mixedruntime.model.Restrictions;
import com.contivo.transform.MapTrace;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Class representing input for In_Transform_TrainingPO_S_to_TrainingPO_T_Array0
 */
public class In_Transform_TrainingPO_S_to_TrainingPO_T_Array0 implements Input
{
	/**
	 * An anonymous OutputValue whose value method ignores both of its arguments, so any field
	 * value handed to it produces nothing.
	 */
	protected static final Output NOOP_VISITOR = new OutputValue() {
		public void value(NodeData descr, Object value)	{
	    }
	};

	public static final IOType TYPE = IOType.XML;
    /**
     * Passed to parser.setInput both in the constructor and in setSource, so the first stream and
     * every replacement stream are read with the same character set.
     */
    public static final String ENCODING = "ISO-8859-1";

    /**
     * Per-instance XmlParser built in the constructor. It holds the input stream, the block table,
     * blockMap and the current dataMap, and setContext and reset push new state into it.
     */
    private XmlParser parser;
    /**
     * Static index from each block's xPath to its slot in blocks, shared by all instances. The
     * first constructor that finds it empty fills it, and the two virtual blocks read it to find
     * the PODetail slot, 14.
     */
    private static Map<String, Integer> blockMap = new HashMap<String, Integer>();
    /**
     * Cache of parsed values for the current phase, keyed by CacheKey objects that the blocks
     * derive from the iteration hierarchy. reset swaps in a fresh cache, so a reference taken
     * earlier from getDataMap keeps pointing at the old one.
     */
    private DiskBackedMap<CacheKey, Object> dataMap;
    /**
     * Set by setContext; reset, parse and InputMessage.parse all dereference it, so it must be set
     * before any of them runs.
     */
    private Context transformContext;
    /**
     * Starts true, so an instance built with a null stream reports itself finished. A non-null
     * constructor stream or a call to setSource clears it, and InputMessage.parse sets it again
     * once the parser stops.
     */
    private boolean isFinished = true;
    /**
     * Static because the block objects are static and read it directly. Each constructor
     * overwrites it, so the value from the most recently constructed instance is the one every
     * block uses.
     */
    private static boolean iterationValidationOff = false;

    /**
     * Replaced by the String[][] table that the restrictions class below returns; until that load
     * succeeds it is an empty map.
     */
    private static Map<String, String[][]> restrictions = new HashMap<String, String[][]>();
    /**
     * Block table indexed by block number, 0 to 26. Each block's getNumber equals its slot here,
     * and every getParent method looks its parent up in this array by position.
     */
    public static InputBlock[] blocks;
    static {
        // This static block must come before the one that calls createSourceBlocks, because
        // addBlock writes straight into the array created here and Java runs static initialisers
        // in source order.
        blocks = new InputBlock[27];
    }
    static {

        try {
           // Loads the restrictions class by name through this class's own class loader, creates
           // it with its no-argument constructor and casts it to Restrictions. A missing class, a
           // failed instantiation or a wrong type all land in the catch below.
           restrictions = ((Restrictions) (In_Transform_TrainingPO_S_to_TrainingPO_T_Array0.class).getClassLoader()
                    .loadClass( "" + "S_Restriction_In_Transform_TrainingPO_S_to_TrainingPO_T_Array0").newInstance()).getRestrictions();
            // Builds all 27 blocks only after the restrictions load succeeded, so a load failure
            // leaves the table unfilled.
            createSourceBlocks();
        } catch (Exception e) {
            // Wrapping in ExceptionInInitializerError makes class initialisation fail: the first
            // use of the class throws it, and later uses fail with NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }


    /**
     * Builds the parser chain for one input: an MXParser, optionally wrapped in a regex-driven
     * parser, then an XmlParser bound to the static block table and a new cache. bufferSize goes
     * straight to XmlParser. inStr may be null, in which case the instance stays finished until
     * setSource supplies a stream.
     */
    public In_Transform_TrainingPO_S_to_TrainingPO_T_Array0(InputStream inStr, long bufferSize, boolean iterValidationOff) throws Exception {
    	// Writes the static flag, so the new value applies to every block, not just to this
    	// instance.
    	iterationValidationOff = iterValidationOff;
        XmlPullParser xmlPullParser = new MXParser();
        // Namespace processing is switched on before any wrapping, so the regex parser, when
        // present, reads from a namespace-aware parser.
        xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        ParsingMachine.MachineFinder regexFinder = null;
        // getResourceAsStream returns null when the serialized finder is not packaged beside the
        // class; regexFinder then stays null and the wrapping below is skipped.
        InputStream regex = In_Transform_TrainingPO_S_to_TrainingPO_T_Array0.class.getResourceAsStream("In_Transform_TrainingPO_S_to_TrainingPO_T_Array0_regex.ser");

        if (regex != null) {

            // The resource must hold one serialized ParsingMachine.MachineFinder; any other class
            // fails the cast and the constructor throws. Closing the ObjectInputStream also closes
            // the resource stream beneath it.
            ObjectInputStream ois = new ObjectInputStream(regex);
            regexFinder = (ParsingMachine.MachineFinder) ois.readObject();
            ois.close();
        }
        if (regexFinder != null) {
            // The root path given here is the same string as block 0's xPath, so the regex parser
            // is keyed to the PO_S root that the block table starts from.
            xmlPullParser = new RecursiveRegexParser(xmlPullParser, regexFinder, "TrainingPO_S|PO_S");
        }
        // Each instance starts with its own cache under the name "SOURCE"; reset later builds
        // another one the same way.
        dataMap = new ForgetfulCache<CacheKey, Object>("SOURCE", false);
        // The parser receives the static blocks and blockMap by reference. On the first
        // construction blockMap is still empty at this point and gets filled just below, before
        // parse can be called.
        parser = new XmlParser(xmlPullParser, blockMap, blocks, dataMap, null, true, "<>",bufferSize);
        // setInput is called even when inStr is null; only the check below decides whether the
        // instance counts as unfinished.
        parser.setInput(inStr, ENCODING);
        if (inStr != null) {
            isFinished = false;
        }
        // Fills the index only when it is empty, so later instances reuse the first one's entries.
        // For example, block 14 has xPath "TrainingPO_S|PO_S|PODetail", which yields the entry
        // from that string to 14; the virtual paths ending in ">VP" and ">BP" get entries 25 and
        // 26.
        if (blockMap.isEmpty()) {
            // The lock is taken on the shared map itself while it is written.
            synchronized (blockMap) {
                for (int counter = 0; counter < blocks.length; counter++) {
                    // All 27 xPath strings in the table are distinct, so the loop ends with
                    // exactly 27 entries, one per slot.
                    blockMap.put(blocks[counter].getXpath(), Integer.valueOf(counter));
                }
            }
        }
    }

    
    /**
     * Reads the flag without waiting; a caller that started parse can poll this or wait for the
     * inbox signal sent by InputMessage.parse.
     */
    public boolean isFinished()
    {
        return isFinished;
    }

    /**
     * Starts a new phase: a fresh cache replaces dataMap, is registered with the context for the
     * given phase, the context's identity buffer for that phase is reset, and the parser is
     * pointed at the new cache. setContext must have run first. Values stored before the call stay
     * only in the old cache.
     */
    public void reset(int phase) {
        dataMap = new ForgetfulCache<CacheKey, Object>("SOURCE", false);
        // Registers the new cache under the phase number, where setContext used addInputDataMap
        // for the first one.
        transformContext.setInputDataMap(dataMap, phase);
        transformContext.resetIdentityBuffer(phase);
        // Comes after the new cache is created, so the parser writes into the same map that the
        // context was just given.
        parser.resetMaps(dataMap, null, null);
    }

    /**
     * Reports whether the parser currently holds an input, as XmlParser.hasInput decides.
     */
    public boolean hasSource()
	{
		return parser.hasInput();
	}

	/**
	 * Supplies another document to the same instance. The argument must be an InputStream, or the
	 * cast throws ClassCastException; it is read with ENCODING like the constructor's stream.
	 */
	public void setSource(Object source) {
		// Cleared before setInput so a caller polling isFinished sees the new input as pending.
		isFinished = false;
		parser.setInput((InputStream) source, ENCODING);
	}

	/**
	 * Must be called before parse or reset. Registers the current cache with the context as an
	 * input data map, prepares the context's identity buffer and hands the same context to the
	 * parser for use during parsing.
	 */
	public void setContext(Context context) {
		transformContext = context;
		// Only the cache current at this moment is added here; caches created later by reset are
		// handed over through setInputDataMap instead.
		transformContext.addInputDataMap(dataMap);
		transformContext.initializeIdentityBuffer();
		parser.setContext(context);
	}
	
	public void setLoader(IDataLoader dataLoader){
		
	}


	/**
	 * Returns the shared static array itself, not a copy, so a caller that writes into it changes
	 * the table for every instance.
	 */
	public Block[] getOutputBlocks()
	{
		return blocks;
	}

    /**
     * Returns the shared static map, which is empty until the first constructor has run.
     */
    public Map<String, Integer> getBlockMap() {
    	return blockMap;
    }

    /**
     * The cache in use now; after reset this returns the new one.
     */
    public DiskBackedMap<CacheKey, Object> getDataMap() {
    	return dataMap;
    }
    
    /**
     * No trace map is kept by this input, so callers receive null.
     */
    public DiskBackedMap<CacheKey, MapTrace> getTraceMap(){
    	return null;
    }
    
    /**
     * No extra data map exists for this input, so null is returned.
     */
    public DiskBackedMap<CacheKey, Object> getExtraDataMap() {
        return null;
    }

    /**
     * Fills slot 0 with the root block, then slots 1 to 26 through createSourceBlocks0. getParent
     * methods look blocks up by index only when called, so the filling order does not affect
     * parent links.
     */
    public static void createSourceBlocks() {
        // Root block for the PO_S element. Unlike the other blocks it defines no getParent,
        // isMandatory or getFieldFormat here; it defines start, populate and finish.
        addBlock(new InputBlock() {
            // Element names in a path are separated by '|'; blockMap uses this string as the key
            // for slot 0.
            String xPath = "TrainingPO_S|PO_S";
            public String getXpath() {
                return this.xPath;
            }
            // start passes the same literal to GroupData when it opens the group.
            private final String name = "PO_S";

            public String getName() {
                return this.name;
            }

            // Must equal the slot passed to addBlock, here 0.
            private final int number = 0;

            public int getNumber() {
                return this.number;
            }

            // Depth equals the number of '|'-separated segments in xPath: two here, three for
            // PO_S's direct children, five for Name1 or Address1.
            private final int depth = 2;

            public int getDepth() {
                return this.depth;
            }

            public void start(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap,
                              Context ctx, DiskBackedMap<CacheKey, MapTrace> traceMap,
                              Output output) {

		    	// Passes true where other blocks pass iterationValidationOff, and 1, the value the
		    	// other blocks pass when isMandatory returns true.
		    	Object value = ParserUtil.getData(this, 1, true, iterations,
                    dataMap, ctx, traceMap);
    		    // A null value aborts the transform with a RuntimeException instead of skipping
    		    // the group as the optional groups do. There is no isNoData check here, so a value
    		    // flagged as no data still opens the group.
    		    if (value!=null){
                    final GroupData group = new GroupData("PO_S",
                            "", false, null);
                    // GroupData gets the name, an empty second argument, false and null, the same
                    // pattern every group block in the table uses.
                    output.start(group);
			    } else {throw new RuntimeException("Input Data does not match the Interface definition");}
            }

            // Records the element name the parser reports under this iteration's key and asks the
            // context to process the root block. source must be an InputParser, or the cast
            // throws.
            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
                // The key comes from the current iteration hierarchy; every populate in the table
                // calls getKey with true.
                CacheKey newCacheKey = iterations.getKey(this, true);
                // Unlike the field and group blocks, the root writes without first checking
                // containsKey, and it stores the node name rather than element text.
                dataMap.put(newCacheKey, ((InputParser) source).getCurrNodeName());
                // processBlock runs right after the write, so the context sees the entry just
                // stored.
                ctx.processBlock(this, newCacheKey);
            }

            public void finish(IterationHierarchy iterations,
                               DiskBackedMap<CacheKey, Object> dataMap,
                               DiskBackedMap<CacheKey, MapTrace> traceMap,
                               Context context, Object  source) {
                // Fills no-data entries for slots 0 through 26, the whole table, when the root
                // ends. This overload is called without the trailing boolean that the group blocks
                // pass as false.
                ParserUtil.fillNoData(blocks, 0,
                        26, iterations, dataMap, traceMap, context, source);
            }

            // 26 is the last slot in the table and matches the upper bound given to fillNoData in
            // finish.
            public int lastChild() {
                return 26;
            }
        }, 0);
        // Defines slots 1 to 26 in table order; in each addBlock call the index equals the block's
        // number field.
        createSourceBlocks0();
    }

    public static void createSourceBlocks0() {


        // PurchaseOrderNumber, a mandatory single field directly under PO_S.
        addBlock(new InputBlock() {
            String xPath = "TrainingPO_S|PO_S|PurchaseOrderNumber";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "PurchaseOrderNumber";

            public String getName() {
                return this.name;
            }

            // Must equal the slot given to addBlock, here 1.
            private final int number = 1;

            public int getNumber() {
                return this.number;
            }

            // Three path segments, so depth 3.
            private final int depth = 3;

            public int getDepth() {
                return this.depth;
            }

            // Parents are looked up by index at call time, so slot 0 must hold the root when this
            // runs; here it resolves to the PO_S block.
            public Block getParent() {
                return blocks[0];
            }

                        // Per-block format, created with the block. Among the real field blocks
                        // only the three numbers after 203, 1 differ: here they are 1, 20, 20,
                        // while DUNS4 passes 13, 13, 13 and the name and address fields pass 1,
                        // 35, 35.
                        FieldFormat format = new FieldFormat(203, 1, 1, 20, 20,false, -1,
                                                                  new FieldFormat.ValueLimiters(null, false, null, false),
                                                                  
                                                                  new FieldFormat.WSPadFlags(
                                                                          true,FieldFormat.WSProcType.PRESERVE, 
                                                                           true,
                                                                           (char) 32,
                                                                           true, 
                                                                           false),
                                                                  "",
                                                                  (String[][]) null, 
                                                                  0, 
                                                                  null, 
                                                                  false,
                                                                  null, 
                                                                  -2,
                                                                  6, 
                                                                  0,
                                                                  true,
                                                                  null,
                                                                  false);
                        
            // Returns the same format object on every call.
            public FieldFormat getFieldFormat() {
                return format;
            }

            // Mandatory; process below passes 1 to getData accordingly.
            public boolean isMandatory() {
                return true;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
                // Key for the current iteration, computed before the duplicate check.
                CacheKey newCacheKey = iterations.getKey(this, true);
                // Skips the read when the key already holds a value, so the first value stored for
                // an iteration stays.
                if (!dataMap.containsKey(newCacheKey)) {
                    // populateField reads the value from source and stores it under newCacheKey;
                    // every real field block in the table passes the same arguments apart from
                    // this and the key.
                    ParserUtil.populateField(this, newCacheKey, 0, 1, iterationValidationOff,true,
                            									iterations, dataMap, ctx, source, traceMap, true,false);
                }
            }

            public void process(IterationHierarchy iterations,
                                DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                                DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
            {
		    	// The second argument 1 matches isMandatory returning true; optional fields pass
		    	// 0.
		    	Object value = ParserUtil.getData(this, 1, iterationValidationOff, iterations,
                    dataMap, ctx, traceMap);
    			// The descriptor repeats the block name; the other arguments are the same for
    			// every field block in the table.
    			FieldData fldDescr = new FieldData("PurchaseOrderNumber", "", 1, 203,false,FieldData.FieldType.element,null);
    			// The value goes out as getData returns it, null included, since no isNoData check
    			// is made before emitting.
    			output.value(fldDescr, value);
            }

            // Same string as xPath.
            public String getLogicalRecord() {
                return "TrainingPO_S|PO_S|PurchaseOrderNumber";
            }
        }, 1);

        // ShipTo, an optional group under PO_S whose descendants occupy slots 3 to 13.
        addBlock(new InputBlock() {
            String xPath = "TrainingPO_S|PO_S|ShipTo";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "ShipTo";

            public String getName() {
                return this.name;
            }

            // Equals the slot given to addBlock, 2.
            private final int number = 2;

            public int getNumber() {
                return this.number;
            }

            private final int depth = 3;

            public int getDepth() {
                return this.depth;
            }

            // Parent is PO_S at slot 0.
            public Block getParent() {
                return blocks[0];
            }

            public void start(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap,
                              Context ctx, DiskBackedMap<CacheKey, MapTrace> traceMap,
                              Output output) {

		    	// Optional groups pass 0 and iterationValidationOff here.
		    	Object value = ParserUtil.getData(this, 0, iterationValidationOff, iterations,
                    dataMap, ctx, traceMap);
    		    // Both checks are needed: null means no entry, and isNoData rejects a value that
    		    // ParserUtil flags as no data. Only a value passing both opens the group, so a
    		    // document without ShipTo produces no ShipTo start event.
    		    if (value != null && !ParserUtil.isNoData(value)){
                    final GroupData group = new GroupData("ShipTo",
                            "", false, null);
                    // Start is emitted only in this branch; there is no else, so a missing
                    // optional group is skipped silently.
                    output.start(group);
			    }
            }

            // false lets a document omit ShipTo.
            public boolean isMandatory() {
                return false;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
                // Same key derivation as the field blocks.
                CacheKey newCacheKey = iterations.getKey(this, true);
                if (!dataMap.containsKey(newCacheKey)) {
                    // Groups go through populateGroup instead of populateField, behind the same
                    // first-value-wins check. Every single-occurrence group here passes 0 and 1;
                    // PODetail passes its loop index and -1 instead.
                    ParserUtil.populateGroup(this, newCacheKey, 0, 1, iterationValidationOff,
                            									iterations, dataMap, ctx, source, traceMap);
                }
            }

            public void finish(IterationHierarchy iterations,
                               DiskBackedMap<CacheKey, Object> dataMap,
                               DiskBackedMap<CacheKey, MapTrace> traceMap,
                               Context context,
                               Object source) {
                // Calls fillNoData for slots 2 through 13, covering ShipTo itself and all its
                // descendants, DUNS4 through Country.
                ParserUtil.fillNoData(blocks, 2,
                        13, iterations, dataMap, traceMap, context, source, false);
            }

            // 13 is Country, the last descendant; it must stay equal to the upper bound used in
            // finish if children are added.
            public int lastChild() {
                return 13;
            }

            // Arrays.asList over the empty array yields an empty, fixed-size list.
            public List<String> getAttrFieldPaths() {
                return Arrays.asList(attrFields);
            }

            // Declared after the method that reads it; instance initialisation finishes before any
            // method call, so the order does not matter.
            final String[] attrFields = new String[] {};
        }, 2);

        // DUNS4, a mandatory field inside the optional ShipTo group.
        addBlock(new InputBlock() {
            String xPath = "TrainingPO_S|PO_S|ShipTo|DUNS4";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "DUNS4";

            public String getName() {
                return this.name;
            }

            // Equals the slot given to addBlock, 3.
            private final int number = 3;

            public int getNumber() {
                return this.number;
            }

            // Four path segments, so depth 4.
            private final int depth = 4;

            public int getDepth() {
                return this.depth;
            }

            public Block getParent() {
                // Parent is ShipTo at slot 2.
                return blocks[2];
            }

                        // The only real field passing 13 three times after 203, 1; the others pass
                        // 1 followed by two equal numbers.
                        FieldFormat format = new FieldFormat(203, 1, 13, 13, 13,false, -1,
                                                                  new FieldFormat.ValueLimiters(null, false, null, false),
                                                                  
                                                                  new FieldFormat.WSPadFlags(
                                                                          true,FieldFormat.WSProcType.PRESERVE, 
                                                                           true,
                                                                           (char) 32,
                                                                           true, 
                                                                           false),
                                                                  "",
                                                                  (String[][]) null, 
                                                                  0, 
                                                                  null, 
                                                                  false,
                                                                  null, 
                                                                  -2,
                                                                  6, 
                                                                  0,
                                                                  true,
                                                                  null,
                                                                  false);
                        
            public FieldFormat getFieldFormat() {
                return format;
            }

            // Mandatory within ShipTo; process below passes 1 for it.
            public boolean isMandatory() {
                return true;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
                CacheKey newCacheKey = iterations.getKey(this, true);
                if (!dataMap.containsKey(newCacheKey)) {
                    // Same first-value-wins population as PurchaseOrderNumber.
                    ParserUtil.populateField(this, newCacheKey, 0, 1, iterationValidationOff,true,
                            									iterations, dataMap, ctx, source, traceMap, true,false);
                }
            }

            public void process(IterationHierarchy iterations,
                                DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                                DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
            {
		    	// Passes 1, as mandatory fields do.
		    	Object value = ParserUtil.getData(this, 1, iterationValidationOff, iterations,
                    dataMap, ctx, traceMap);
    			FieldData fldDescr = new FieldData("DUNS4", "", 1, 203,false,FieldData.FieldType.element,null);
    			// Emitted without a null or no-data check.
    			output.value(fldDescr, value);
            }

            public String getLogicalRecord() {
                // Same string as xPath.
                return "TrainingPO_S|PO_S|ShipTo|DUNS4";
            }
        }, 3);

        // Name, an optional group nested in ShipTo holding Name1 and Name2 in slots 5 and 6.
        addBlock(new InputBlock() {
            String xPath = "TrainingPO_S|PO_S|ShipTo|Name";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "Name";

            public String getName() {
                return this.name;
            }

            private final int number = 4;

            public int getNumber() {
                return this.number;
            }

            private final int depth = 4;

            public int getDepth() {
                return this.depth;
            }

            public Block getParent() {
                // Parent is ShipTo at slot 2.
                return blocks[2];
            }

            public void start(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap,
                              Context ctx, DiskBackedMap<CacheKey, MapTrace> traceMap,
                              Output output) {

		    	// 0 for an optional group, as in ShipTo.
		    	Object value = ParserUtil.getData(this, 0, iterationValidationOff, iterations,
                    dataMap, ctx, traceMap);
    		    // Same rule as ShipTo: the group opens only for a non-null value that isNoData
    		    // does not flag.
    		    if (value != null && !ParserUtil.isNoData(value)){
                    final GroupData group = new GroupData("Name",
                            "", false, null);
                    output.start(group);
			    }
            }

            public boolean isMandatory() {
                return false;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
                CacheKey newCacheKey = iterations.getKey(this, true);
                if (!dataMap.containsKey(newCacheKey)) {
                    // Single-occurrence group, so 0 and 1 like ShipTo.
                    ParserUtil.populateGroup(this, newCacheKey, 0, 1, iterationValidationOff,
                            									iterations, dataMap, ctx, source, traceMap);
                }
            }

            public void finish(IterationHierarchy iterations,
                               DiskBackedMap<CacheKey, Object> dataMap,
                               DiskBackedMap<CacheKey, MapTrace> traceMap,
                               Context context,
                               Object source) {
                // Covers slots 4 to 6: Name, Name1 and Name2.
                ParserUtil.fillNoData(blocks, 4,
                        6, iterations, dataMap, traceMap, context, source, false);
            }

            // 6 is Name2, the last child of Name, matching finish's upper bound.
            public int lastChild() {
                return 6;
            }

            // No attribute fields; returns an empty fixed-size list.
            public List<String> getAttrFieldPaths() {
                return Arrays.asList(attrFields);
            }

            final String[] attrFields = new String[] {};
        }, 4);

        // Name1, an optional field at depth 5 inside Name.
        addBlock(new InputBlock() {
            String xPath = "TrainingPO_S|PO_S|ShipTo|Name|Name1";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "Name1";

            public String getName() {
                return this.name;
            }

            private final int number = 5;

            public int getNumber() {
                return this.number;
            }

            // Five path segments, so depth 5.
            private final int depth = 5;

            public int getDepth() {
                return this.depth;
            }

            public Block getParent() {
                // Parent is the Name group at slot 4, not ShipTo.
                return blocks[4];
            }

                        // 1, 35, 35 after 203, 1, the same numbers as Name2, the address lines,
                        // City, State, PostalCode and Country.
                        FieldFormat format = new FieldFormat(203, 1, 1, 35, 35,false, -1,
                                                                  new FieldFormat.ValueLimiters(null, false, null, false),
                                                                  
                                                                  new FieldFormat.WSPadFlags(
                                                                          true,FieldFormat.WSProcType.PRESERVE, 
                                                                           true,
                                                                           (char) 32,
                                                                           true, 
                                                                           false),
                                                                  "",
                                                                  (String[][]) null, 
                                                                  0, 
                                                                  null, 
                                                                  false,
                                                                  null, 
                                                                  -2,
                                                                  6, 
                                                                  0,
                                                                  true,
                                                                  null,
                                                                  false);
                        
            public FieldFormat getFieldFormat() {
                return format;
            }

            // Optional; process below passes 0.
            public boolean isMandatory() {
                return false;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
                CacheKey newCacheKey = iterations.getKey(this, true);
                if (!dataMap.containsKey(newCacheKey)) {
                    // Same first-value-wins population as the other fields.
                    ParserUtil.populateField(this, newCacheKey, 0, 1, iterationValidationOff,true,
                            									iterations, dataMap, ctx, source, traceMap, true,false);
                }
            }

            public void process(IterationHierarchy iterations,
                                DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                                DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
            {
		    	// Passes 0, as optional fields do.
		    	Object value = ParserUtil.getData(this, 0, iterationValidationOff, iterations,
                    dataMap, ctx, traceMap);
    			FieldData fldDescr = new FieldData("Name1", "", 1, 203,false,FieldData.FieldType.element,null);
    			// The emitted value is whatever getData returns, null included.
    			output.value(fldDescr, value);
            }

            public String getLogicalRecord() {
                return "TrainingPO_S|PO_S|ShipTo|Name|Name1";
            }
        }, 5);

        // Name2, the second optional field in Name, built like Name1 apart from its name, path and
        // number.
        addBlock(new InputBlock() {
            String xPath = "TrainingPO_S|PO_S|ShipTo|Name|Name2";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "Name2";

            public String getName() {
                return this.name;
            }

            private final int number = 6;

            public int getNumber() {
                return this.number;
            }

            private final int depth = 5;

            public int getDepth() {
                return this.depth;
            }

            public Block getParent() {
                // Parent is Name at slot 4.
                return blocks[4];
            }

                        FieldFormat format = new FieldFormat(203, 1, 1, 35, 35,false, -1,
                                                                  new FieldFormat.ValueLimiters(null, false, null, false),
                                                                  
                                                                  new FieldFormat.WSPadFlags(
                                                                          true,FieldFormat.WSProcType.PRESERVE, 
                                                                           true,
                                                                           (char) 32,
                                                                           true, 
                                                                           false),
                                                                  "",
                                                                  (String[][]) null, 
                                                                  0, 
                                                                  null, 
                                                                  false,
                                                                  null, 
                                                                  -2,
                                                                  6, 
                                                                  0,
                                                                  true,
                                                                  null,
                                                                  false);
                        
            public FieldFormat getFieldFormat() {
                return format;
            }

            public boolean isMandatory() {
                return false;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
                CacheKey newCacheKey = iterations.getKey(this, true);
                if (!dataMap.containsKey(newCacheKey)) {
                    // Skips population when this iteration already has a Name2 entry.
                    ParserUtil.populateField(this, newCacheKey, 0, 1, iterationValidationOff,true,
                            									iterations, dataMap, ctx, source, traceMap, true,false);
                }
            }

            public void process(IterationHierarchy iterations,
                                DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                                DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
            {
		    	// Optional field, so 0.
		    	Object value = ParserUtil.getData(this, 0, iterationValidationOff, iterations,
                    dataMap, ctx, traceMap);
    			FieldData fldDescr = new FieldData("Name2", "", 1, 203,false,FieldData.FieldType.element,null);
    			output.value(fldDescr, value);
            }

            public String getLogicalRecord() {
                return "TrainingPO_S|PO_S|ShipTo|Name|Name2";
            }
        }, 6);

        // Address, an optional group in ShipTo holding Address1 and Address2 in slots 8 and 9.
        addBlock(new InputBlock() {
            String xPath = "TrainingPO_S|PO_S|ShipTo|Address";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "Address";

            public String getName() {
                return this.name;
            }

            private final int number = 7;

            public int getNumber() {
                return this.number;
            }

            // Four path segments, so depth 4, the same as Name.
            private final int depth = 4;

            public int getDepth() {
                return this.depth;
            }

            public Block getParent() {
                // Parent is ShipTo at slot 2.
                return blocks[2];
            }

            public void start(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap,
                              Context ctx, DiskBackedMap<CacheKey, MapTrace> traceMap,
                              Output output) {

		    	Object value = ParserUtil.getData(this, 0, iterationValidationOff, iterations,
                    dataMap, ctx, traceMap);
    		    // Opened only for a non-null value that isNoData does not flag, as for Name.
    		    if (value != null && !ParserUtil.isNoData(value)){
                    final GroupData group = new GroupData("Address",
                            "", false, null);
                    output.start(group);
			    }
            }

            public boolean isMandatory() {
                return false;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
                CacheKey newCacheKey = iterations.getKey(this, true);
                if (!dataMap.containsKey(newCacheKey)) {
                    // Single-occurrence group, so 0 and 1.
                    ParserUtil.populateGroup(this, newCacheKey, 0, 1, iterationValidationOff,
                            									iterations, dataMap, ctx, source, traceMap);
                }
            }

            public void finish(IterationHierarchy iterations,
                               DiskBackedMap<CacheKey, Object> dataMap,
                               DiskBackedMap<CacheKey, MapTrace> traceMap,
                               Context context,
                               Object source) {
                // Covers slots 7 to 9: Address and its two lines.
                ParserUtil.fillNoData(blocks, 7,
                        9, iterations, dataMap, traceMap, context, source, false);
            }

            // 9 is Address2, matching finish's upper bound.
            public int lastChild() {
                return 9;
            }

            // No attribute fields; returns an empty fixed-size list.
            public List<String> getAttrFieldPaths() {
                return Arrays.asList(attrFields);
            }

            final String[] attrFields = new String[] {};
        }, 7);

        // Address1, an optional field inside Address.
        addBlock(new InputBlock() {
            String xPath = "TrainingPO_S|PO_S|ShipTo|Address|Address1";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "Address1";

            public String getName() {
                return this.name;
            }

            private final int number = 8;

            public int getNumber() {
                return this.number;
            }

            private final int depth = 5;

            public int getDepth() {
                return this.depth;
            }

            public Block getParent() {
                // Parent is Address at slot 7.
                return blocks[7];
            }

                        FieldFormat format = new FieldFormat(203, 1, 1, 35, 35,false, -1,
                                                                  new FieldFormat.ValueLimiters(null, false, null, false),
                                                                  
                                                                  new FieldFormat.WSPadFlags(
                                                                          true,FieldFormat.WSProcType.PRESERVE, 
                                                                           true,
                                                                           (char) 32,
                                                                           true, 
                                                                           false),
                                                                  "",
                                                                  (String[][]) null, 
                                                                  0, 
                                                                  null, 
                                                                  false,
                                                                  null, 
                                                                  -2,
                                                                  6, 
                                                                  0,
                                                                  true,
                                                                  null,
                                                                  false);
                        
            public FieldFormat getFieldFormat() {
                return format;
            }

            public boolean isMandatory() {
                return false;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
                CacheKey newCacheKey = iterations.getKey(this, true);
                if (!dataMap.containsKey(newCacheKey)) {
                    // Skips population when this iteration already has an Address1 entry.
                    ParserUtil.populateField(this, newCacheKey, 0, 1, iterationValidationOff,true,
                            									iterations, dataMap, ctx, source, traceMap, true,false);
                }
            }

            public void process(IterationHierarchy iterations,
                                DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                                DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
            {
		    	// Optional field, so 0.
		    	Object value = ParserUtil.getData(this, 0, iterationValidationOff, iterations,
                    dataMap, ctx, traceMap);
    			FieldData fldDescr = new FieldData("Address1", "", 1, 203,false,FieldData.FieldType.element,null);
    			output.value(fldDescr, value);
            }

            public String getLogicalRecord() {
                return "TrainingPO_S|PO_S|ShipTo|Address|Address1";
            }
        }, 8);

        // Address2, shaped like Address1 at slot 9, the last child of Address.
        addBlock(new InputBlock() {
            String xPath = "TrainingPO_S|PO_S|ShipTo|Address|Address2";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "Address2";

            public String getName() {
                return this.name;
            }

            private final int number = 9;

            public int getNumber() {
                return this.number;
            }

            private final int depth = 5;

            public int getDepth() {
                return this.depth;
            }

            public Block getParent() {
                // Parent is Address at slot 7.
                return blocks[7];
            }

                        FieldFormat format = new FieldFormat(203, 1, 1, 35, 35,false, -1,
                                                                  new FieldFormat.ValueLimiters(null, false, null, false),
                                                                  
                                                                  new FieldFormat.WSPadFlags(
                                                                          true,FieldFormat.WSProcType.PRESERVE, 
                                                                           true,
                                                                           (char) 32,
                                                                           true, 
                                                                           false),
                                                                  "",
                                                                  (String[][]) null, 
                                                                  0, 
                                                                  null, 
                                                                  false,
                                                                  null, 
                                                                  -2,
                                                                  6, 
                                                                  0,
                                                                  true,
                                                                  null,
                                                                  false);
                        
            public FieldFormat getFieldFormat() {
                return format;
            }

            public boolean isMandatory() {
                return false;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
                CacheKey newCacheKey = iterations.getKey(this, true);
                if (!dataMap.containsKey(newCacheKey)) {
                    ParserUtil.populateField(this, newCacheKey, 0, 1, iterationValidationOff,true,
                            									iterations, dataMap, ctx, source, traceMap, true,false);
                }
            }

            public void process(IterationHierarchy iterations,
                                DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                                DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
            {
		    	// Optional field, so 0; the value is emitted unchecked.
		    	Object value = ParserUtil.getData(this, 0, iterationValidationOff, iterations,
                    dataMap, ctx, traceMap);
    			FieldData fldDescr = new FieldData("Address2", "", 1, 203,false,FieldData.FieldType.element,null);
    			output.value(fldDescr, value);
            }

            public String getLogicalRecord() {
                return "TrainingPO_S|PO_S|ShipTo|Address|Address2";
            }
        }, 9);

        // City, an optional field directly under ShipTo at depth 4.
        addBlock(new InputBlock() {
            String xPath = "TrainingPO_S|PO_S|ShipTo|City";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "City";

            public String getName() {
                return this.name;
            }

            private final int number = 10;

            public int getNumber() {
                return this.number;
            }

            private final int depth = 4;

            public int getDepth() {
                return this.depth;
            }

            public Block getParent() {
                // Parent is ShipTo at slot 2, like State, PostalCode and Country.
                return blocks[2];
            }

                        FieldFormat format = new FieldFormat(203, 1, 1, 35, 35,false, -1,
                                                                  new FieldFormat.ValueLimiters(null, false, null, false),
                                                                  
                                                                  new FieldFormat.WSPadFlags(
                                                                          true,FieldFormat.WSProcType.PRESERVE, 
                                                                           true,
                                                                           (char) 32,
                                                                           true, 
                                                                           false),
                                                                  "",
                                                                  (String[][]) null, 
                                                                  0, 
                                                                  null, 
                                                                  false,
                                                                  null, 
                                                                  -2,
                                                                  6, 
                                                                  0,
                                                                  true,
                                                                  null,
                                                                  false);
                        
            public FieldFormat getFieldFormat() {
                return format;
            }

            public boolean isMandatory() {
                return false;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
                CacheKey newCacheKey = iterations.getKey(this, true);
                if (!dataMap.containsKey(newCacheKey)) {
                    // Skips population when this iteration already has a City entry.
                    ParserUtil.populateField(this, newCacheKey, 0, 1, iterationValidationOff,true,
                            									iterations, dataMap, ctx, source, traceMap, true,false);
                }
            }

            public void process(IterationHierarchy iterations,
                                DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                                DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
            {
		    	// Optional field, so 0.
		    	Object value = ParserUtil.getData(this, 0, iterationValidationOff, iterations,
                    dataMap, ctx, traceMap);
    			FieldData fldDescr = new FieldData("City", "", 1, 203,false,FieldData.FieldType.element,null);
    			output.value(fldDescr, value);
            }

            public String getLogicalRecord() {
                return "TrainingPO_S|PO_S|ShipTo|City";
            }
        }, 10);

        // State, an optional field under ShipTo with the same format numbers as City.
        addBlock(new InputBlock() {
            String xPath = "TrainingPO_S|PO_S|ShipTo|State";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "State";

            public String getName() {
                return this.name;
            }

            private final int number = 11;

            public int getNumber() {
                return this.number;
            }

            private final int depth = 4;

            public int getDepth() {
                return this.depth;
            }

            public Block getParent() {
                return blocks[2];
            }

                        FieldFormat format = new FieldFormat(203, 1, 1, 35, 35,false, -1,
                                                                  new FieldFormat.ValueLimiters(null, false, null, false),
                                                                  
                                                                  new FieldFormat.WSPadFlags(
                                                                          true,FieldFormat.WSProcType.PRESERVE, 
                                                                           true,
                                                                           (char) 32,
                                                                           true, 
                                                                           false),
                                                                  "",
                                                                  (String[][]) null, 
                                                                  0, 
                                                                  null, 
                                                                  false,
                                                                  null, 
                                                                  -2,
                                                                  6, 
                                                                  0,
                                                                  true,
                                                                  null,
                                                                  false);
                        
            public FieldFormat getFieldFormat() {
                return format;
            }

            public boolean isMandatory() {
                return false;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
                CacheKey newCacheKey = iterations.getKey(this, true);
                if (!dataMap.containsKey(newCacheKey)) {
                    // Same first-value-wins population as City.
                    ParserUtil.populateField(this, newCacheKey, 0, 1, iterationValidationOff,true,
                            									iterations, dataMap, ctx, source, traceMap, true,false);
                }
            }

            public void process(IterationHierarchy iterations,
                                DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                                DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
            {
		    	// Optional field, so 0.
		    	Object value = ParserUtil.getData(this, 0, iterationValidationOff, iterations,
                    dataMap, ctx, traceMap);
    			FieldData fldDescr = new FieldData("State", "", 1, 203,false,FieldData.FieldType.element,null);
    			output.value(fldDescr, value);
            }

            public String getLogicalRecord() {
                return "TrainingPO_S|PO_S|ShipTo|State";
            }
        }, 11);

        // PostalCode, optional under ShipTo, using the same 1, 35, 35 numbers as the other address
        // fields.
        addBlock(new InputBlock() {
            String xPath = "TrainingPO_S|PO_S|ShipTo|PostalCode";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "PostalCode";

            public String getName() {
                return this.name;
            }

            private final int number = 12;

            public int getNumber() {
                return this.number;
            }

            private final int depth = 4;

            public int getDepth() {
                return this.depth;
            }

            public Block getParent() {
                return blocks[2];
            }

                        FieldFormat format = new FieldFormat(203, 1, 1, 35, 35,false, -1,
                                                                  new FieldFormat.ValueLimiters(null, false, null, false),
                                                                  
                                                                  new FieldFormat.WSPadFlags(
                                                                          true,FieldFormat.WSProcType.PRESERVE, 
                                                                           true,
                                                                           (char) 32,
                                                                           true, 
                                                                           false),
                                                                  "",
                                                                  (String[][]) null, 
                                                                  0, 
                                                                  null, 
                                                                  false,
                                                                  null, 
                                                                  -2,
                                                                  6, 
                                                                  0,
                                                                  true,
                                                                  null,
                                                                  false);
                        
            public FieldFormat getFieldFormat() {
                return format;
            }

            public boolean isMandatory() {
                return false;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
                CacheKey newCacheKey = iterations.getKey(this, true);
                if (!dataMap.containsKey(newCacheKey)) {
                    // Skips population when this iteration already has a PostalCode entry.
                    ParserUtil.populateField(this, newCacheKey, 0, 1, iterationValidationOff,true,
                            									iterations, dataMap, ctx, source, traceMap, true,false);
                }
            }

            public void process(IterationHierarchy iterations,
                                DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                                DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
            {
		    	// Optional field, so 0.
		    	Object value = ParserUtil.getData(this, 0, iterationValidationOff, iterations,
                    dataMap, ctx, traceMap);
    			FieldData fldDescr = new FieldData("PostalCode", "", 1, 203,false,FieldData.FieldType.element,null);
    			output.value(fldDescr, value);
            }

            public String getLogicalRecord() {
                return "TrainingPO_S|PO_S|ShipTo|PostalCode";
            }
        }, 12);

        // Country, the last slot of ShipTo, matching ShipTo's lastChild of 13.
        addBlock(new InputBlock() {
            String xPath = "TrainingPO_S|PO_S|ShipTo|Country";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "Country";

            public String getName() {
                return this.name;
            }

            private final int number = 13;

            public int getNumber() {
                return this.number;
            }

            private final int depth = 4;

            public int getDepth() {
                return this.depth;
            }

            public Block getParent() {
                return blocks[2];
            }

                        FieldFormat format = new FieldFormat(203, 1, 1, 35, 35,false, -1,
                                                                  new FieldFormat.ValueLimiters(null, false, null, false),
                                                                  
                                                                  new FieldFormat.WSPadFlags(
                                                                          true,FieldFormat.WSProcType.PRESERVE, 
                                                                           true,
                                                                           (char) 32,
                                                                           true, 
                                                                           false),
                                                                  "",
                                                                  (String[][]) null, 
                                                                  0, 
                                                                  null, 
                                                                  false,
                                                                  null, 
                                                                  -2,
                                                                  6, 
                                                                  0,
                                                                  true,
                                                                  null,
                                                                  false);
                        
            public FieldFormat getFieldFormat() {
                return format;
            }

            public boolean isMandatory() {
                return false;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
                CacheKey newCacheKey = iterations.getKey(this, true);
                if (!dataMap.containsKey(newCacheKey)) {
                    // Same first-value-wins population as the other ShipTo fields.
                    ParserUtil.populateField(this, newCacheKey, 0, 1, iterationValidationOff,true,
                            									iterations, dataMap, ctx, source, traceMap, true,false);
                }
            }

            public void process(IterationHierarchy iterations,
                                DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                                DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
            {
		    	// Optional field, so 0.
		    	Object value = ParserUtil.getData(this, 0, iterationValidationOff, iterations,
                    dataMap, ctx, traceMap);
    			FieldData fldDescr = new FieldData("Country", "", 1, 203,false,FieldData.FieldType.element,null);
    			output.value(fldDescr, value);
            }

            public String getLogicalRecord() {
                return "TrainingPO_S|PO_S|ShipTo|Country";
            }
        }, 13);

        // PODetail, the repeating line-item group under PO_S. It owns fields 15 to 24 and the
        // virtual blocks 25 and 26, and it alone in the table defines isLooping, endLoop,
        // populateVirtuals and isVirtualIteration.
        addBlock(new InputBlock() {
            String xPath = "TrainingPO_S|PO_S|PODetail";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "PODetail";

            public String getName() {
                return this.name;
            }

            private final int number = 14;

            public int getNumber() {
                return this.number;
            }

            // Three path segments, so depth 3, the same as ShipTo.
            private final int depth = 3;

            public int getDepth() {
                return this.depth;
            }

            // Parent is PO_S at slot 0.
            public Block getParent() {
                return blocks[0];
            }

            public void start(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap,
                              Context ctx, DiskBackedMap<CacheKey, MapTrace> traceMap,
                              Output output) {

		    	// Passes 1 as a mandatory block, yet start still opens the group only for a
		    	// non-null value that isNoData does not flag, so a missing PODetail produces no
		    	// start event rather than an exception.
		    	Object value = ParserUtil.getData(this, 1, iterationValidationOff, iterations,
                    dataMap, ctx, traceMap);
    		    if (value!=null && !ParserUtil.isNoData(value)){
                    final GroupData group = new GroupData("PODetail",
                            "", false, null);
                    output.start(group);
			    }
            }

            // Mandatory, unlike ShipTo; start above does not throw when data is missing.
            public boolean isMandatory() {
                return true;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
                CacheKey newCacheKey = iterations.getKey(this, true);
                if (!dataMap.containsKey(newCacheKey)) {
                    // Passes the current index of this loop, read with getIndex(this, false),
                    // together with -1, where the single-occurrence groups pass 0 and 1.
                    ParserUtil.populateGroup(this, newCacheKey, iterations.getIndex(this, false), -1, iterationValidationOff,
                            									iterations, dataMap, ctx, source, traceMap);
                }
            }

            // Marks PODetail as repeating.
            public boolean isLooping() {
                return true;
            }

            // Closes the PODetail loop for the current iteration. The loop key guards the body, so
            // repeated calls for the same loop do the work once.
            public void endLoop(IterationHierarchy iterations,
                                DiskBackedMap<CacheKey, Object> dataMap, Object source, Context context) {
                // getLoopKey rather than getKey, so the marker is kept apart from the
                // per-iteration entries.
                CacheKey cacheKey = iterations.getLoopKey(this, true);

                if (!dataMap.containsKey(cacheKey)) {
                    // Stores the last path segment as the loop marker: lastIndexOf('|') finds the
                    // bar before "PODetail", and substring from the next character yields
                    // "PODetail".
                    dataMap.put(cacheKey, this.xPath.substring(this.xPath.lastIndexOf('|') + 1));
                    // The context processes the loop key right after it is written.
                    context.processBlock(this, cacheKey);
                    // The virtual blocks' loops end together with PODetail's, VP first and then
                    // BP.
                    blocks[25].endLoop(iterations, dataMap, source, context);
                    blocks[26].endLoop(iterations, dataMap, source, context);
                }
            }

            public void finish(IterationHierarchy iterations,
                               DiskBackedMap<CacheKey, Object> dataMap,
                               DiskBackedMap<CacheKey, MapTrace> traceMap,
                               Context context,
                               Object source) {
                // Covers slots 14 to 26: the group, its ten fields and both virtual blocks.
                ParserUtil.fillNoData(blocks, 14,
                        26, iterations, dataMap, traceMap, context, source, false);
            }

            // 26 is PODetail_BP, the last slot of the whole table, so the root and PODetail share
            // the same last child.
            public int lastChild() {
                return 26;
            }

		// Populates both virtual blocks for the current iteration, VP first and then BP; each
		// one's populate skips work when its key already holds a value.
		public void populateVirtuals(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source, DiskBackedMap<CacheKey, MapTrace> traceMap){
        		blocks[25].populate(iterations, dataMap, ctx, source, traceMap);
        		blocks[26].populate(iterations, dataMap, ctx, source, traceMap);
		    }


		    // Returns true unless the cache entry for this iteration is the string "Populated
		    // Virtuals" and neither virtual block lists the iteration's last index among its
		    // stored integers. Either block lacking a list altogether also gives true.
		    public boolean isVirtualIteration(IterationHierarchy iterations, DiskBackedMap<CacheKey, Object> dataMap) {
    			//An iteration holding populated virtuals is checked against the real indices of the VP/BP blocks.

   				if ("Populated Virtuals".equals(dataMap.get(iterations.getKey(this, true)))) {
   					// Takes the iteration's own index off the caller's list; nothing here puts it
   					// back, so the caller's hierarchy is one level shorter afterwards. iterations
   					// must be an IterationList for this cast.
   					int indx = ((IterationList)iterations).removeLastIndex();
					List<Integer> realIndices = null;
					// A null list means the block is looping with no loop key stored, which
					// returns true. For example, with VP's stored integers [0, 2] and indx 2, the
					// method returns true here.
					if ((realIndices = getRealIndices(blocks[25], (IterationList)iterations, dataMap)) != null) {
						if (realIndices.contains(indx)) return true;
					} else return true;
					// Reached only when VP has a list without indx; BP gets the same test. With VP
					// and BP both holding [0, 2] and indx 1, neither contains 1 and the method
					// returns false.
					if ((realIndices = getRealIndices(blocks[26], (IterationList)iterations, dataMap)) != null) {
						if (realIndices.contains(indx)) return true;
					} else return true;

					// Both blocks have lists and neither holds indx.
					return false;
   				} else return true;


		    }
            // No attribute fields; returns an empty fixed-size list.
            public List<String> getAttrFieldPaths() {
                return Arrays.asList(attrFields);
            }

            final String[] attrFields = new String[] {};
        }, 14);

        // LineNumber, the first mandatory field of each PODetail repetition.
        addBlock(new InputBlock() {
            String xPath = "TrainingPO_S|PO_S|PODetail|LineNumber";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "LineNumber";

            public String getName() {
                return this.name;
            }

            private final int number = 15;

            public int getNumber() {
                return this.number;
            }

            private final int depth = 4;

            public int getDepth() {
                return this.depth;
            }

            public Block getParent() {
                // Parent is PODetail at slot 14, the same for every block from 15 to 26.
                return blocks[14];
            }

                        // 1, 10, 10 after 203, 1, as for UnitofMeasure and the three qualifier
                        // fields.
                        FieldFormat format = new FieldFormat(203, 1, 1, 10, 10,false, -1,
                                                                  new FieldFormat.ValueLimiters(null, false, null, false),
                                                                  
                                                                  new FieldFormat.WSPadFlags(
                                                                          true,FieldFormat.WSProcType.PRESERVE, 
                                                                           true,
                                                                           (char) 32,
                                                                           true, 
                                                                           false),
                                                                  "",
                                                                  (String[][]) null, 
                                                                  0, 
                                                                  null, 
                                                                  false,
                                                                  null, 
                                                                  -2,
                                                                  6, 
                                                                  0,
                                                                  true,
                                                                  null,
                                                                  false);
                        
            public FieldFormat getFieldFormat() {
                return format;
            }

            // Mandatory, like Quantity through ProductID1 in slots 16 to 20.
            public boolean isMandatory() {
                return true;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
                CacheKey newCacheKey = iterations.getKey(this, true);
                if (!dataMap.containsKey(newCacheKey)) {
                    // Keyed within the current PODetail repetition, so each line item keeps its
                    // own LineNumber.
                    ParserUtil.populateField(this, newCacheKey, 0, 1, iterationValidationOff,true,
                            									iterations, dataMap, ctx, source, traceMap, true,false);
                }
            }

            public void process(IterationHierarchy iterations,
                                DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                                DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
            {
		    	// Mandatory field, so 1.
		    	Object value = ParserUtil.getData(this, 1, iterationValidationOff, iterations,
                    dataMap, ctx, traceMap);
    			FieldData fldDescr = new FieldData("LineNumber", "", 1, 203,false,FieldData.FieldType.element,null);
    			output.value(fldDescr, value);
            }

            public String getLogicalRecord() {
                return "TrainingPO_S|PO_S|PODetail|LineNumber";
            }
        }, 15);

        // Quantity, mandatory in each PODetail repetition.
        addBlock(new InputBlock() {
            String xPath = "TrainingPO_S|PO_S|PODetail|Quantity";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "Quantity";

            public String getName() {
                return this.name;
            }

            private final int number = 16;

            public int getNumber() {
                return this.number;
            }

            private final int depth = 4;

            public int getDepth() {
                return this.depth;
            }

            public Block getParent() {
                return blocks[14];
            }

                        // 1, 15, 15, the same as UnitPrice and the three ProductID fields.
                        FieldFormat format = new FieldFormat(203, 1, 1, 15, 15,false, -1,
                                                                  new FieldFormat.ValueLimiters(null, false, null, false),
                                                                  
                                                                  new FieldFormat.WSPadFlags(
                                                                          true,FieldFormat.WSProcType.PRESERVE, 
                                                                           true,
                                                                           (char) 32,
                                                                           true, 
                                                                           false),
                                                                  "",
                                                                  (String[][]) null, 
                                                                  0, 
                                                                  null, 
                                                                  false,
                                                                  null, 
                                                                  -2,
                                                                  6, 
                                                                  0,
                                                                  true,
                                                                  null,
                                                                  false);
                        
            public FieldFormat getFieldFormat() {
                return format;
            }

            public boolean isMandatory() {
                return true;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
                CacheKey newCacheKey = iterations.getKey(this, true);
                if (!dataMap.containsKey(newCacheKey)) {
                    // Skips population when this repetition already has a Quantity entry.
                    ParserUtil.populateField(this, newCacheKey, 0, 1, iterationValidationOff,true,
                            									iterations, dataMap, ctx, source, traceMap, true,false);
                }
            }

            public void process(IterationHierarchy iterations,
                                DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                                DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
            {
		    	// Mandatory field, so 1.
		    	Object value = ParserUtil.getData(this, 1, iterationValidationOff, iterations,
                    dataMap, ctx, traceMap);
    			FieldData fldDescr = new FieldData("Quantity", "", 1, 203,false,FieldData.FieldType.element,null);
    			output.value(fldDescr, value);
            }

            public String getLogicalRecord() {
                return "TrainingPO_S|PO_S|PODetail|Quantity";
            }
        }, 16);

        // UnitPrice, mandatory in each PODetail repetition.
        addBlock(new InputBlock() {
            String xPath = "TrainingPO_S|PO_S|PODetail|UnitPrice";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "UnitPrice";

            public String getName() {
                return this.name;
            }

            private final int number = 17;

            public int getNumber() {
                return this.number;
            }

            private final int depth = 4;

            public int getDepth() {
                return this.depth;
            }

            public Block getParent() {
                return blocks[14];
            }

                        FieldFormat format = new FieldFormat(203, 1, 1, 15, 15,false, -1,
                                                                  new FieldFormat.ValueLimiters(null, false, null, false),
                                                                  
                                                                  new FieldFormat.WSPadFlags(
                                                                          true,FieldFormat.WSProcType.PRESERVE, 
                                                                           true,
                                                                           (char) 32,
                                                                           true, 
                                                                           false),
                                                                  "",
                                                                  (String[][]) null, 
                                                                  0, 
                                                                  null, 
                                                                  false,
                                                                  null, 
                                                                  -2,
                                                                  6, 
                                                                  0,
                                                                  true,
                                                                  null,
                                                                  false);
                        
            public FieldFormat getFieldFormat() {
                return format;
            }

            public boolean isMandatory() {
                return true;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
                CacheKey newCacheKey = iterations.getKey(this, true);
                if (!dataMap.containsKey(newCacheKey)) {
                    // Skips population when this repetition already has a UnitPrice entry.
                    ParserUtil.populateField(this, newCacheKey, 0, 1, iterationValidationOff,true,
                            									iterations, dataMap, ctx, source, traceMap, true,false);
                }
            }

            public void process(IterationHierarchy iterations,
                                DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                                DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
            {
		    	// Mandatory field, so 1.
		    	Object value = ParserUtil.getData(this, 1, iterationValidationOff, iterations,
                    dataMap, ctx, traceMap);
    			FieldData fldDescr = new FieldData("UnitPrice", "", 1, 203,false,FieldData.FieldType.element,null);
    			output.value(fldDescr, value);
            }

            public String getLogicalRecord() {
                return "TrainingPO_S|PO_S|PODetail|UnitPrice";
            }
        }, 17);

        // UnitofMeasure, mandatory, with the 1, 10, 10 numbers.
        addBlock(new InputBlock() {
            String xPath = "TrainingPO_S|PO_S|PODetail|UnitofMeasure";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "UnitofMeasure";

            public String getName() {
                return this.name;
            }

            private final int number = 18;

            public int getNumber() {
                return this.number;
            }

            private final int depth = 4;

            public int getDepth() {
                return this.depth;
            }

            public Block getParent() {
                return blocks[14];
            }

                        FieldFormat format = new FieldFormat(203, 1, 1, 10, 10,false, -1,
                                                                  new FieldFormat.ValueLimiters(null, false, null, false),
                                                                  
                                                                  new FieldFormat.WSPadFlags(
                                                                          true,FieldFormat.WSProcType.PRESERVE, 
                                                                           true,
                                                                           (char) 32,
                                                                           true, 
                                                                           false),
                                                                  "",
                                                                  (String[][]) null, 
                                                                  0, 
                                                                  null, 
                                                                  false,
                                                                  null, 
                                                                  -2,
                                                                  6, 
                                                                  0,
                                                                  true,
                                                                  null,
                                                                  false);
                        
            public FieldFormat getFieldFormat() {
                return format;
            }

            public boolean isMandatory() {
                return true;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
                CacheKey newCacheKey = iterations.getKey(this, true);
                if (!dataMap.containsKey(newCacheKey)) {
                    // Skips population when this repetition already has a UnitofMeasure entry.
                    ParserUtil.populateField(this, newCacheKey, 0, 1, iterationValidationOff,true,
                            									iterations, dataMap, ctx, source, traceMap, true,false);
                }
            }

            public void process(IterationHierarchy iterations,
                                DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                                DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
            {
		    	// Mandatory field, so 1.
		    	Object value = ParserUtil.getData(this, 1, iterationValidationOff, iterations,
                    dataMap, ctx, traceMap);
    			FieldData fldDescr = new FieldData("UnitofMeasure", "", 1, 203,false,FieldData.FieldType.element,null);
    			output.value(fldDescr, value);
            }

            public String getLogicalRecord() {
                return "TrainingPO_S|PO_S|PODetail|UnitofMeasure";
            }
        }, 18);

        // ProductQualifier1 at slot 19, the first entry of the qualifier list that both virtual
        // blocks pass on.
        addBlock(new InputBlock() {
            String xPath = "TrainingPO_S|PO_S|PODetail|ProductQualifier1";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "ProductQualifier1";

            public String getName() {
                return this.name;
            }

            private final int number = 19;

            public int getNumber() {
                return this.number;
            }

            private final int depth = 4;

            public int getDepth() {
                return this.depth;
            }

            public Block getParent() {
                return blocks[14];
            }

                        FieldFormat format = new FieldFormat(203, 1, 1, 10, 10,false, -1,
                                                                  new FieldFormat.ValueLimiters(null, false, null, false),
                                                                  
                                                                  new FieldFormat.WSPadFlags(
                                                                          true,FieldFormat.WSProcType.PRESERVE, 
                                                                           true,
                                                                           (char) 32,
                                                                           true, 
                                                                           false),
                                                                  "",
                                                                  (String[][]) null, 
                                                                  0, 
                                                                  null, 
                                                                  false,
                                                                  null, 
                                                                  -2,
                                                                  6, 
                                                                  0,
                                                                  true,
                                                                  null,
                                                                  false);
                        
            public FieldFormat getFieldFormat() {
                return format;
            }

            // Mandatory, unlike the second and third qualifiers.
            public boolean isMandatory() {
                return true;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
                CacheKey newCacheKey = iterations.getKey(this, true);
                if (!dataMap.containsKey(newCacheKey)) {
                    ParserUtil.populateField(this, newCacheKey, 0, 1, iterationValidationOff,true,
                            									iterations, dataMap, ctx, source, traceMap, true,false);
                }
            }

            public void process(IterationHierarchy iterations,
                                DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                                DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
            {
		    	// Mandatory field, so 1.
		    	Object value = ParserUtil.getData(this, 1, iterationValidationOff, iterations,
                    dataMap, ctx, traceMap);
    			FieldData fldDescr = new FieldData("ProductQualifier1", "", 1, 203,false,FieldData.FieldType.element,null);
    			output.value(fldDescr, value);
            }

            public String getLogicalRecord() {
                return "TrainingPO_S|PO_S|PODetail|ProductQualifier1";
            }
        }, 19);

        // ProductID1 at slot 20, the first entry of the ID list that both virtual blocks pass on.
        addBlock(new InputBlock() {
            String xPath = "TrainingPO_S|PO_S|PODetail|ProductID1";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "ProductID1";

            public String getName() {
                return this.name;
            }

            private final int number = 20;

            public int getNumber() {
                return this.number;
            }

            private final int depth = 4;

            public int getDepth() {
                return this.depth;
            }

            public Block getParent() {
                return blocks[14];
            }

                        FieldFormat format = new FieldFormat(203, 1, 1, 15, 15,false, -1,
                                                                  new FieldFormat.ValueLimiters(null, false, null, false),
                                                                  
                                                                  new FieldFormat.WSPadFlags(
                                                                          true,FieldFormat.WSProcType.PRESERVE, 
                                                                           true,
                                                                           (char) 32,
                                                                           true, 
                                                                           false),
                                                                  "",
                                                                  (String[][]) null, 
                                                                  0, 
                                                                  null, 
                                                                  false,
                                                                  null, 
                                                                  -2,
                                                                  6, 
                                                                  0,
                                                                  true,
                                                                  null,
                                                                  false);
                        
            public FieldFormat getFieldFormat() {
                return format;
            }

            // Mandatory, unlike ProductID2 and ProductID3.
            public boolean isMandatory() {
                return true;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
                CacheKey newCacheKey = iterations.getKey(this, true);
                if (!dataMap.containsKey(newCacheKey)) {
                    ParserUtil.populateField(this, newCacheKey, 0, 1, iterationValidationOff,true,
                            									iterations, dataMap, ctx, source, traceMap, true,false);
                }
            }

            public void process(IterationHierarchy iterations,
                                DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                                DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
            {
		    	// Mandatory field, so 1.
		    	Object value = ParserUtil.getData(this, 1, iterationValidationOff, iterations,
                    dataMap, ctx, traceMap);
    			FieldData fldDescr = new FieldData("ProductID1", "", 1, 203,false,FieldData.FieldType.element,null);
    			output.value(fldDescr, value);
            }

            public String getLogicalRecord() {
                return "TrainingPO_S|PO_S|PODetail|ProductID1";
            }
        }, 20);

        // ProductQualifier2 at slot 21, the second entry of the qualifier list.
        addBlock(new InputBlock() {
            String xPath = "TrainingPO_S|PO_S|PODetail|ProductQualifier2";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "ProductQualifier2";

            public String getName() {
                return this.name;
            }

            private final int number = 21;

            public int getNumber() {
                return this.number;
            }

            private final int depth = 4;

            public int getDepth() {
                return this.depth;
            }

            public Block getParent() {
                return blocks[14];
            }

                        FieldFormat format = new FieldFormat(203, 1, 1, 10, 10,false, -1,
                                                                  new FieldFormat.ValueLimiters(null, false, null, false),
                                                                  
                                                                  new FieldFormat.WSPadFlags(
                                                                          true,FieldFormat.WSProcType.PRESERVE, 
                                                                           true,
                                                                           (char) 32,
                                                                           true, 
                                                                           false),
                                                                  "",
                                                                  (String[][]) null, 
                                                                  0, 
                                                                  null, 
                                                                  false,
                                                                  null, 
                                                                  -2,
                                                                  6, 
                                                                  0,
                                                                  true,
                                                                  null,
                                                                  false);
                        
            public FieldFormat getFieldFormat() {
                return format;
            }

            // Optional, so the second and third qualifier and ID pairs may be absent from a line
            // item.
            public boolean isMandatory() {
                return false;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
                CacheKey newCacheKey = iterations.getKey(this, true);
                if (!dataMap.containsKey(newCacheKey)) {
                    ParserUtil.populateField(this, newCacheKey, 0, 1, iterationValidationOff,true,
                            									iterations, dataMap, ctx, source, traceMap, true,false);
                }
            }

            public void process(IterationHierarchy iterations,
                                DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                                DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
            {
		    	// Optional field, so 0.
		    	Object value = ParserUtil.getData(this, 0, iterationValidationOff, iterations,
                    dataMap, ctx, traceMap);
    			FieldData fldDescr = new FieldData("ProductQualifier2", "", 1, 203,false,FieldData.FieldType.element,null);
    			output.value(fldDescr, value);
            }

            public String getLogicalRecord() {
                return "TrainingPO_S|PO_S|PODetail|ProductQualifier2";
            }
        }, 21);

        // ProductID2 at slot 22, the second entry of the ID list.
        addBlock(new InputBlock() {
            String xPath = "TrainingPO_S|PO_S|PODetail|ProductID2";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "ProductID2";

            public String getName() {
                return this.name;
            }

            private final int number = 22;

            public int getNumber() {
                return this.number;
            }

            private final int depth = 4;

            public int getDepth() {
                return this.depth;
            }

            public Block getParent() {
                return blocks[14];
            }

                        FieldFormat format = new FieldFormat(203, 1, 1, 15, 15,false, -1,
                                                                  new FieldFormat.ValueLimiters(null, false, null, false),
                                                                  
                                                                  new FieldFormat.WSPadFlags(
                                                                          true,FieldFormat.WSProcType.PRESERVE, 
                                                                           true,
                                                                           (char) 32,
                                                                           true, 
                                                                           false),
                                                                  "",
                                                                  (String[][]) null, 
                                                                  0, 
                                                                  null, 
                                                                  false,
                                                                  null, 
                                                                  -2,
                                                                  6, 
                                                                  0,
                                                                  true,
                                                                  null,
                                                                  false);
                        
            public FieldFormat getFieldFormat() {
                return format;
            }

            // Optional, matching ProductQualifier2.
            public boolean isMandatory() {
                return false;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
                CacheKey newCacheKey = iterations.getKey(this, true);
                if (!dataMap.containsKey(newCacheKey)) {
                    ParserUtil.populateField(this, newCacheKey, 0, 1, iterationValidationOff,true,
                            									iterations, dataMap, ctx, source, traceMap, true,false);
                }
            }

            public void process(IterationHierarchy iterations,
                                DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                                DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
            {
		    	// Optional field, so 0.
		    	Object value = ParserUtil.getData(this, 0, iterationValidationOff, iterations,
                    dataMap, ctx, traceMap);
    			FieldData fldDescr = new FieldData("ProductID2", "", 1, 203,false,FieldData.FieldType.element,null);
    			output.value(fldDescr, value);
            }

            public String getLogicalRecord() {
                return "TrainingPO_S|PO_S|PODetail|ProductID2";
            }
        }, 22);

        // ProductQualifier3 at slot 23, the last entry of the qualifier list.
        addBlock(new InputBlock() {
            String xPath = "TrainingPO_S|PO_S|PODetail|ProductQualifier3";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "ProductQualifier3";

            public String getName() {
                return this.name;
            }

            private final int number = 23;

            public int getNumber() {
                return this.number;
            }

            private final int depth = 4;

            public int getDepth() {
                return this.depth;
            }

            public Block getParent() {
                return blocks[14];
            }

                        FieldFormat format = new FieldFormat(203, 1, 1, 10, 10,false, -1,
                                                                  new FieldFormat.ValueLimiters(null, false, null, false),
                                                                  
                                                                  new FieldFormat.WSPadFlags(
                                                                          true,FieldFormat.WSProcType.PRESERVE, 
                                                                           true,
                                                                           (char) 32,
                                                                           true, 
                                                                           false),
                                                                  "",
                                                                  (String[][]) null, 
                                                                  0, 
                                                                  null, 
                                                                  false,
                                                                  null, 
                                                                  -2,
                                                                  6, 
                                                                  0,
                                                                  true,
                                                                  null,
                                                                  false);
                        
            public FieldFormat getFieldFormat() {
                return format;
            }

            // Optional, like ProductQualifier2.
            public boolean isMandatory() {
                return false;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
                CacheKey newCacheKey = iterations.getKey(this, true);
                if (!dataMap.containsKey(newCacheKey)) {
                    ParserUtil.populateField(this, newCacheKey, 0, 1, iterationValidationOff,true,
                            									iterations, dataMap, ctx, source, traceMap, true,false);
                }
            }

            public void process(IterationHierarchy iterations,
                                DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                                DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
            {
		    	// Optional field, so 0.
		    	Object value = ParserUtil.getData(this, 0, iterationValidationOff, iterations,
                    dataMap, ctx, traceMap);
    			FieldData fldDescr = new FieldData("ProductQualifier3", "", 1, 203,false,FieldData.FieldType.element,null);
    			output.value(fldDescr, value);
            }

            public String getLogicalRecord() {
                return "TrainingPO_S|PO_S|PODetail|ProductQualifier3";
            }
        }, 23);

        // ProductID3 at slot 24, the last real field of PODetail before the virtual blocks.
        addBlock(new InputBlock() {
            String xPath = "TrainingPO_S|PO_S|PODetail|ProductID3";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "ProductID3";

            public String getName() {
                return this.name;
            }

            private final int number = 24;

            public int getNumber() {
                return this.number;
            }

            private final int depth = 4;

            public int getDepth() {
                return this.depth;
            }

            public Block getParent() {
                return blocks[14];
            }

                        FieldFormat format = new FieldFormat(203, 1, 1, 15, 15,false, -1,
                                                                  new FieldFormat.ValueLimiters(null, false, null, false),
                                                                  
                                                                  new FieldFormat.WSPadFlags(
                                                                          true,FieldFormat.WSProcType.PRESERVE, 
                                                                           true,
                                                                           (char) 32,
                                                                           true, 
                                                                           false),
                                                                  "",
                                                                  (String[][]) null, 
                                                                  0, 
                                                                  null, 
                                                                  false,
                                                                  null, 
                                                                  -2,
                                                                  6, 
                                                                  0,
                                                                  true,
                                                                  null,
                                                                  false);
                        
            public FieldFormat getFieldFormat() {
                return format;
            }

            // Optional, like ProductID2.
            public boolean isMandatory() {
                return false;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
                CacheKey newCacheKey = iterations.getKey(this, true);
                if (!dataMap.containsKey(newCacheKey)) {
                    ParserUtil.populateField(this, newCacheKey, 0, 1, iterationValidationOff,true,
                            									iterations, dataMap, ctx, source, traceMap, true,false);
                }
            }

            public void process(IterationHierarchy iterations,
                                DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                                DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
            {
		    	// Optional field, so 0.
		    	Object value = ParserUtil.getData(this, 0, iterationValidationOff, iterations,
                    dataMap, ctx, traceMap);
    			FieldData fldDescr = new FieldData("ProductID3", "", 1, 203,false,FieldData.FieldType.element,null);
    			output.value(fldDescr, value);
            }

            public String getLogicalRecord() {
                return "TrainingPO_S|PO_S|PODetail|ProductID3";
            }
        }, 24);

        // PODetail_VP, a virtual field whose value populateVirtualField builds from the qualifier
        // and ID fields of the same PODetail repetition instead of reading an element.
        addBlock(new InputBlock() {
            // The '>'-suffixed path keeps this entry distinct in blockMap from every element path.
            String xPath = "TrainingPO_S|PO_S|PODetail|PODetail_VP>VP";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "PODetail_VP";

            public String getName() {
                return this.name;
            }

            private final int number = 25;

            public int getNumber() {
                return this.number;
            }

            private final int depth = 4;

            public int getDepth() {
                return this.depth;
            }

            // Parent is PODetail at slot 14.
            public Block getParent() {
                return blocks[14];
            }

                        // After 203, 1 this passes 1, 15, 0; the two virtual formats are the only
                        // ones whose third number is 0.
                        FieldFormat format = new FieldFormat(203, 1, 1,15, 0,false, -1,
                                                                  new FieldFormat.ValueLimiters(null, false, null, false),
                                                                  
                                                                  new FieldFormat.WSPadFlags(
                                                                          true,FieldFormat.WSProcType.PRESERVE, 
                                                                           true,
                                                                           (char) 32,
                                                                           true, 
                                                                           false),
                                                                  "",
                                                                  (String[][]) null, 
                                                                  0, 
                                                                  null, 
                                                                  false,
                                                                  null, 
                                                                  -2,
                                                                  6, 
                                                                  0,
                                                                  true,
                                                                  null,
                                                                  false);
                        
            public FieldFormat getFieldFormat() {
                return format;
            }

            public boolean isMandatory() {
                return false;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
            		// Same first-value-wins check on the key as the real fields.
            		CacheKey newCacheKey = iterations.getKey(this, true);
        		        if (!dataMap.containsKey(newCacheKey)) {
							// Two parallel lists of block numbers, lined up position by position:
							// the qualifier blocks 19, 21 and 23, and the ID blocks 20, 22 and 24.
							List<Integer> indices1 = new ArrayList<Integer>();
							List<Integer> indices2 = new ArrayList<Integer>();
							indices1.add(19);
							indices1.add(21);
							indices1.add(23);
							indices2.add(20);
							indices2.add(22);
							indices2.add(24);
			            	// Passes the whole table, both lists, the label "VP" and the PODetail
			            	// slot looked up through blockMap, which gives 14 only after a
			            	// constructor has filled the map.
			            	ParserUtil.populateVirtualField(blocks, this, newCacheKey, indices1, indices2, "VP", blockMap.get("TrainingPO_S|PO_S|PODetail"), 0, 1, iterationValidationOff,iterations, dataMap, ctx, traceMap);
        		        }
        		   }

            public void process(IterationHierarchy iterations,
                                DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                                DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
            {
		    	// Passes true where the real fields pass iterationValidationOff, and 0 as optional
		    	// blocks do.
		    	Object value = ParserUtil.getData(this, 0, true, iterations,
                    dataMap, ctx, traceMap);
    			FieldData fldDescr = new FieldData("PODetail_VP", "", 1, 203,false,FieldData.FieldType.element,null);
    			output.value(fldDescr, value);
            }

            // Flags the block as virtual to callers that handle virtual blocks apart from element
            // blocks.
            public boolean isVirtual() {
                return true;
            }

            public String getLogicalRecord() {
                return "TrainingPO_S|PO_S|PODetail|PODetail_VP>VP";
            }
        }, 25);

        // PODetail_BP, the second virtual field, built from the same qualifier and ID lists as VP.
        addBlock(new InputBlock() {
            String xPath = "TrainingPO_S|PO_S|PODetail|PODetail_BP>BP";
            public String getXpath() {
                return this.xPath;
            }
            private final String name = "PODetail_BP";

            public String getName() {
                return this.name;
            }

            private final int number = 26;

            public int getNumber() {
                return this.number;
            }

            private final int depth = 4;

            public int getDepth() {
                return this.depth;
            }

            public Block getParent() {
                // Parent is PODetail at slot 14.
                return blocks[14];
            }

                        FieldFormat format = new FieldFormat(203, 1, 1,15, 0,false, -1,
                                                                  new FieldFormat.ValueLimiters(null, false, null, false),
                                                                  
                                                                  new FieldFormat.WSPadFlags(
                                                                          true,FieldFormat.WSProcType.PRESERVE, 
                                                                           true,
                                                                           (char) 32,
                                                                           true, 
                                                                           false),
                                                                  "",
                                                                  (String[][]) null, 
                                                                  0, 
                                                                  null, 
                                                                  false,
                                                                  null, 
                                                                  -2,
                                                                  6, 
                                                                  0,
                                                                  true,
                                                                  null,
                                                                  false);
                        
            public FieldFormat getFieldFormat() {
                return format;
            }

            public boolean isMandatory() {
                return false;
            }

            public void populate(IterationHierarchy iterations,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object source,
                                 DiskBackedMap<CacheKey, MapTrace> traceMap) {
            		CacheKey newCacheKey = iterations.getKey(this, true);
        		        if (!dataMap.containsKey(newCacheKey)) {
							// Same two lists as in VP: qualifiers 19, 21, 23 against IDs 20, 22,
							// 24.
							List<Integer> indices1 = new ArrayList<Integer>();
							List<Integer> indices2 = new ArrayList<Integer>();
							indices1.add(19);
							indices1.add(21);
							indices1.add(23);
							indices2.add(20);
							indices2.add(22);
							indices2.add(24);
			            	// Same call as in VP except for the label "BP", so both virtual blocks
			            	// scan the same pairs.
			            	ParserUtil.populateVirtualField(blocks, this, newCacheKey, indices1, indices2, "BP", blockMap.get("TrainingPO_S|PO_S|PODetail"), 0, 1, iterationValidationOff,iterations, dataMap, ctx, traceMap);
        		        }
        		   }

            public void process(IterationHierarchy iterations,
                                DiskBackedMap<CacheKey, Object> dataMap, Context ctx,
                                DiskBackedMap<CacheKey, MapTrace> traceMap, Output output)
            {
		    	// Passes true and 0, as VP's process does.
		    	Object value = ParserUtil.getData(this, 0, true, iterations,
                    dataMap, ctx, traceMap);
    			FieldData fldDescr = new FieldData("PODetail_BP", "", 1, 203,false,FieldData.FieldType.element,null);
    			output.value(fldDescr, value);
            }

            public boolean isVirtual() {
                return true;
            }

            public String getLogicalRecord() {
                return "TrainingPO_S|PO_S|PODetail|PODetail_BP>BP";
            }
        }, 26);

    }

    /**
     * Stores the block at the given slot, replacing any earlier occupant; the number must fall in
     * 0 to 26, or the array store throws ArrayIndexOutOfBoundsException.
     */
    protected static void addBlock(InputBlock block, int number)
    {
        blocks[number] = block;
    }

    
    /**
     * Starts parsing asynchronously and returns at once; completion shows through isFinished or
     * the message sent to the context's inbox. setContext must have run first.
     */
    public void parse() {
        // The actor name joins the class name with a random UUID, so each call asks the context
        // for a differently named actor; the InputMessage is sent with no sender.
        transformContext.addActor(InputActor.class, this.getClass().getName() + UUID.randomUUID().toString()).tell(
                new InputMessage(), ActorRef.noSender());
    }

    /**
     * Inner, non-static class, so its parse reaches the enclosing instance's parser, context and
     * isFinished flag; it is the message the actor runs.
     */
    public class InputMessage {
        public void parse() {
            try {
                // Runs until the parser has consumed the input or stops with an exception.
                parser.parse();
            } catch (ParserUtil.InputTerminated it) {

            } catch (Exception e) {
                // InputTerminated is caught first and ignored, ending parsing without an error
                // report; any other Exception is handed to the context's terminate.
                transformContext.terminate(e);
            }
            // Reached after normal completion, InputTerminated and other Exceptions alike; a
            // Throwable that is not an Exception propagates and skips both this line and the
            // signal below.
            isFinished = true;
            // The empty string tells the context's inbox that input has ended; it is sent with no
            // sender.
            transformContext.getInbox().getRef().tell("", ActorRef.noSender());

        }
    }

    /**
     * Actor that handles one InputMessage; parse creates a new one for each call.
     */
    public static class InputActor extends UntypedActor {

        /**
         * Messages other than an InputMessage are ignored.
         */
        public void onReceive(Object message) throws Exception {
            if (message instanceof InputMessage) {
                InputMessage im = (InputMessage) message;
                // Stops itself before parsing; in Akka the current message still runs to the end,
                // so parse completes and the actor takes no further messages.
                getContext().stop(getSelf());
                // Runs on the actor's thread, not on the thread that called parse.
                im.parse();
            }
        }
    }
    
    private static IterationList copy(IterationHierarchy iterations) {
		IterationList indices = new IterationList();
		indices.copy((IterationList)iterations);
		return indices;
	}
    
    /**
     * Collects the integer values stored for a block under indices 0, 1, 2 and so on at the
     * current iteration level. Returns null only when the block is looping and its loop key is
     * absent. The index list is borrowed: one index is appended while scanning and removed before
     * returning. For example, Integer 0 under index 0, Integer 2 under index 1 and nothing under
     * index 2 give [0, 2].
     */
    private static List<Integer> getRealIndices(Block block, IterationList indices, DiskBackedMap<CacheKey, Object> dataMap) {
			List<Integer> realIndices = null;
			// For a looping block, a missing loop key means there is no list at all;
			// isVirtualIteration treats that null as true.
			if (block.isLooping() && !dataMap.containsKey(indices.getLoopKey(block, true)))
				return realIndices;
			// From here on the result is non-null, and it is empty when nothing is stored under
			// index 0.
			realIndices = new ArrayList<Integer>();

			//Collects the stored integer values of the block, starting at index 0, until a value is missing or not an integer.
			indices.addIndex(0);
			// Key for index 0 at the level just appended.
			CacheKey cacheKey = indices.getKey(block, true);
			boolean valueExists = dataMap.containsKey(cacheKey);
			// Stops at the first index with no entry.
			while(valueExists) {
				Object value = dataMap.get(cacheKey);
				// A non-Integer value ends the scan at once through the break, keeping the
				// integers already collected.
				if (value instanceof Integer) {
					Integer realIndex = (Integer) value;
					realIndices.add(realIndex);
					// Replaces the last index with its successor, for example 0 with 1, so the
					// next key addresses the following entry without growing the list.
					indices.addIndex(indices.removeLastIndex()+1);
					// The key is recomputed after each step because it depends on the updated
					// index list.
					cacheKey = indices.getKey(block, true);
					valueExists = dataMap.containsKey(cacheKey);
				}
				else break;
			}
			indices.removeLastIndex(); //removes the last index that does not correspond to a valid value.
			// The list is back at its original length, since only one index was appended at any
			// time, whether the scan ended on a missing key or on a non-Integer value.
			return realIndices;
		}

}
