/*
 * Maps one XML source document, rooted at PO_S, into two XML targets, PO_T and PO_T1, using a
 * fixed table of 26 target blocks that the static initializer builds once. Each field block's
 * populate runs one source block from inputBlocks into a ValueOutput, shapes the value with its
 * FieldFormat, and then either emits it to an Output or stores it in dataMap under a cache key;
 * group blocks only open and close elements. The block table, the input block tables, blockMap and
 * info are static and shared by every instance, while dataMap and transformContext belong to one
 * instance. initializeTransform must run before any block is asked for its dependencies or loop
 * controls, because those lists read inputBlocks and inputBlockMap on first use.
 */
import com.contivo.mixedruntime.DependencyAnalyzer.Dependency;
import com.contivo.mixedruntime.DependencyAnalyzer.DependencyType;
import com.contivo.mixedruntime.IDataLoader;
import com.contivo.mixedruntime.MessageConstants;
import com.contivo.mixedruntime.RuntimeMessageException;
import com.contivo.mixedruntime.TransformInfo;
import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldData.FieldType;
import com.contivo.mixedruntime.common.FieldFormat;
import com.contivo.mixedruntime.common.FieldFormat.WSProcType;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.common.LoopingControl;
import com.contivo.mixedruntime.common.NodeData;
import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.BlockBase;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.ForgetfulCache;
import com.contivo.mixedruntime.model.IOType;
import com.contivo.mixedruntime.model.Input;
import com.contivo.mixedruntime.model.Output;
import com.contivo.mixedruntime.model.OutputValue;
import com.contivo.mixedruntime.model.ParserUtil;
import com.contivo.mixedruntime.model.Restrictions;
import com.contivo.mixedruntime.model.Transform;
import com.contivo.mixedruntime.model.ValueOutput;
import com.contivo.mixedruntime.runtime.database.QueryGroupNode;
import com.contivo.mixedruntime.runtime.wrapper.PropertyNames;
import com.contivo.mixedruntime.runtime.wrapper.TransformClassProperties;
import com.contivo.mixedruntime.util.TransformUtil;
import com.contivo.runtime.core.Extract;
import com.contivo.transform.MapTrace;
import com.contivo.transform.MessageInfo;
import com.contivo.transform.Tag;
import com.contivo.util.StringUtil;
import com.contivo.util.UnexpectedException;
import com.contivo.util.lang.ListUtil;

import fj.F4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Transforms a TrainingPO_S document into the TrainingPO_T and TrainingPO_T1 targets.
 */
public class Transform_TrainingPO_S_to_TrainingPO_T_Array implements Transform, MessageConstants, PropertyNames, TransformClassProperties {

    /**
     * Output sink whose value callback ignores everything it receives. It can be handed to
     * anything that needs an OutputValue when the values written there should not be kept.
     */
    protected static final Output NOOP_VISITOR = new OutputValue() {
        public void value(NodeData nodeData, Object value) {
            // do nothing
        }
    };

    /**
     * Maps a source path such as TrainingPO_S|PO_S|PODetail to its index in inputBlocks. It stays
     * null until the first initializeTransform copies it from the Input. Because it is static,
     * every later instance keeps the table taken from that first input.
     */
    private static Map<String, Integer> inputBlockMap;

    /**
     * Source blocks indexed by number. Field blocks read fixed positions here in populate (3, 5,
     * 15 and so on), and dependency lists index it through inputBlockMap. It is assigned together
     * with inputBlockMap and only once.
     */
    private static Block[] inputBlocks;

    /**
     * Target path to block index, the reverse of blocks[i].getXpath(). The first
     * initializeTransform that finds it empty fills it. It ends with 26 entries because every
     * target xPath in the table is distinct.
     */
    private static Map<String, Integer> blockMap = new HashMap<String, Integer>();
    /**
     * Context of this instance. Both setContext and initializeTransform replace it, and
     * initializeTransform passes it to the Input so the source side works against the same
     * context.
     */
    private Context transformContext;
    /**
     * Per-instance store of target values keyed by CacheKey. Each initializeTransform builds a
     * fresh one, and populate writes here whenever it is called without an Output.
     */
    private DiskBackedMap<CacheKey, Object> dataMap;
    /**
     * Metadata served by getProperty, getProperties and getTransformInfo. The static block below
     * fills it once, and all instances share it.
     */
    private static TransformInfo info = new TransformInfo();
    /**
     * Parallel descriptor lists. The source lists hold one entry and the target lists two, where
     * index 0 is always PO_T and index 1 is PO_T1. Any per-target entry added elsewhere must keep
     * that order.
     */
    private static List<QName> sourceQNames = new ArrayList<QName>();
    private static List<IOType> sourceTypes = new ArrayList<IOType>();
    private static List<QName> targetQNames = new ArrayList<QName>();
    private static List<IOType> targetTypes = new ArrayList<IOType>();
    /**
     * One flag per target, in the same order as targetQNames. The static block sets targetArrays
     * to true for PO_T and false for PO_T1. This matches the block table: the PO_T root is itself
     * a loop group, while PO_T1 repeats only at its PODetail child.
     */
    private static List<Boolean> targetRoots = new ArrayList<Boolean>();
    private static List<Boolean> targetArrays = new ArrayList<Boolean>();

    /**
     * Starts empty and is replaced by initRestrictions during class initialization.
     * getRestrictions returns whichever map is current.
     */
    public static Map<String, String[][]> restrictions = new HashMap<String, String[][]>();

    /**
     * Target block table with exactly 26 slots, each filled by one addBlock call. Every block's
     * getNumber returns its own slot, and getParent names the slot of its enclosing group. Adding
     * a block means growing this array and keeping numbers, parents and depths consistent.
     */
    public static Block blocks[] = new Block[26];

    static {
        // Registers the single XML source root, PO_S, with an empty namespace URI.
        sourceQNames.add(new QName("", "PO_S"));
        sourceTypes.add(IOType.XML);
        // Two XML targets, in the order every per-target list below follows: PO_T first, PO_T1
        // second.
        targetQNames.add(new QName("", "PO_T"));
        targetQNames.add(new QName("", "PO_T1"));
        targetTypes.add(IOType.XML);
        targetTypes.add(IOType.XML);

        // Descriptive properties for the runtime. The transformName value repeats the class name,
        // so a rename needs this string changed too.
        Transform_TrainingPO_S_to_TrainingPO_T_Array.info.setProperty("analystVersion", "6.1.0");
        Transform_TrainingPO_S_to_TrainingPO_T_Array.info.setProperty("community", "Hub Community");
        Transform_TrainingPO_S_to_TrainingPO_T_Array.info.setProperty("organization", "Hub Company");
        Transform_TrainingPO_S_to_TrainingPO_T_Array.info.setProperty("project", "Parent1");
        Transform_TrainingPO_S_to_TrainingPO_T_Array.info.setProperty("mapVersion", "1");
        Transform_TrainingPO_S_to_TrainingPO_T_Array.info.setProperty("transformName", "Transform_TrainingPO_S_to_TrainingPO_T_Array");
        // Target object names follow the same two-entry order as targetQNames.
        List<String> tmpTargetObjectNames = new ArrayList<String>();
        tmpTargetObjectNames.add("TrainingPO_T");
        tmpTargetObjectNames.add("TrainingPO_T1");
        Transform_TrainingPO_S_to_TrainingPO_T_Array.info.setProperty("targetObjectNames", tmpTargetObjectNames);
        Transform_TrainingPO_S_to_TrainingPO_T_Array.info.setProperty("creationTimestamp", "2017-07-03 07:29:50 IST");
        // These are literal counts and must agree with the list sizes registered above: 1 source
        // and 2 targets.
        Transform_TrainingPO_S_to_TrainingPO_T_Array.info.setProperty("numSources", Integer.valueOf(1));
        Transform_TrainingPO_S_to_TrainingPO_T_Array.info.setProperty("numTargets", Integer.valueOf(2));
        Transform_TrainingPO_S_to_TrainingPO_T_Array.info.setProperty("sourceTypes", sourceTypes);
        Transform_TrainingPO_S_to_TrainingPO_T_Array.info.setProperty("targetTypes", targetTypes);
        Transform_TrainingPO_S_to_TrainingPO_T_Array.info.setProperty("sourceQNames", sourceQNames);
        Transform_TrainingPO_S_to_TrainingPO_T_Array.info.setProperty("targetQNames", targetQNames);
        // One encoding per target, again in target order.
        Transform_TrainingPO_S_to_TrainingPO_T_Array.info.setProperty("targetEncodings", Arrays.asList("ISO-8859-1", "ISO-8859-1"));
        // Both targets are marked as roots. The array flags that follow differ: true for PO_T and
        // false for PO_T1.
        Transform_TrainingPO_S_to_TrainingPO_T_Array.targetRoots.add(true);
        Transform_TrainingPO_S_to_TrainingPO_T_Array.targetRoots.add(true);
        Transform_TrainingPO_S_to_TrainingPO_T_Array.info.setProperty("targetRoots", Transform_TrainingPO_S_to_TrainingPO_T_Array.targetRoots);
        Transform_TrainingPO_S_to_TrainingPO_T_Array.targetArrays.add(true);
        Transform_TrainingPO_S_to_TrainingPO_T_Array.targetArrays.add(false);
        Transform_TrainingPO_S_to_TrainingPO_T_Array.info.setProperty("targetArrays", Transform_TrainingPO_S_to_TrainingPO_T_Array.targetArrays);
        // Marks the two targets for parallel production.
        Transform_TrainingPO_S_to_TrainingPO_T_Array.info.setProperty("parallelizeTargets", true);

        // Restrictions are loaded before the block table is built. If either step throws, the
        // static block cannot complete and the class fails to initialize.
        initRestrictions();
        createTransformBlocks();
    }

    /**
     * Loads the restriction class by name through this class's own loader, creates it with its
     * no-argument constructor, and keeps its map. Any failure is wrapped in UnexpectedException: a
     * missing class, a constructor that throws, or an object that is not a Restrictions. Because
     * the static block calls this method, such a failure makes class initialization fail.
     */
    public static void initRestrictions()
    {
        try
        {
            // load the generated restriction class belonging to this transform
            final ClassLoader loader = Transform_TrainingPO_S_to_TrainingPO_T_Array.class.getClassLoader();
            // Class.newInstance passes on whatever the constructor throws, including checked
            // exceptions, which is why the catch below takes Exception.
            Object o = loader.loadClass(""+"T_Restriction_Transform_TrainingPO_S_to_TrainingPO_T_Array").newInstance();

            // A ClassCastException from this cast also lands in the catch below.
            restrictions = ((Restrictions) o).getRestrictions();
        } catch (Exception ex)
        {
            throw new UnexpectedException(ex);
        }
    }
    /**
     * Rule for ShipToLocationCode, called from block 4's populate with the raw value of source
     * input block 3. It converts the input to a string and passes it, with the count 4, to
     * Extract.right. It returns that result, or null once logMessage has flagged a map error.
     * Static initializers run in textual order, so this field is assigned after the static block
     * above; that is harmless because the static block only builds blocks and the rule is read
     * later, when populate runs.
     */
    private static F4<Context,CacheKey.MessageKey,Boolean,Object,Object> shipToLocationCodeRule =
            new F4<Context,CacheKey.MessageKey,Boolean,Object,Object>()
            {
                public Object f(Context ctx, CacheKey.MessageKey cacheKey, Boolean sensitive, Object ruleInput)
                {
                    // Starts as an empty string. If the call below throws before assigning, the
                    // logged result is this empty string, and so is a warning-level return.
                    Object ruleResult = "";
                    // Clears the context flag so the check at the return reflects only this call;
                    // only logMessage can set it again.
                    ctx.setMapError(false);
                    try
                    {
                        // The count is built as Integer 4, widened to 4.0, and then handed to the
                        // converter's toInt. Extract.right therefore receives the converter's
                        // integer for 4, alongside the converter's string form of the input.
                        ruleResult =  Extract.right(ctx.getNewConverter().toString(ruleInput), ctx.getNewConverter().toInt(Integer.valueOf(4).doubleValue()));
                    }
                    catch (Exception ex)
                    {
                        // Logs against the target path and the single DUNS4 source path, with the
                        // input wrapped in a fresh one-element array that logMessage may mask in
                        // place. A FATAL-tagged RuntimeMessageException is rethrown from
                        // logMessage and leaves this rule without a return value.
                        Transform_TrainingPO_S_to_TrainingPO_T_Array.logMessage(ex,ctx,"TrainingPO_T|PO_T|ShipTo|ShipToLocationCode",
                                new String[] {"TrainingPO_S|PO_S|ShipTo|DUNS4"},ruleResult,new Object[]{ruleInput},false, cacheKey, sensitive);
                    }
                    // Trace: an ERROR-tagged or plain exception sets the map error, so null comes
                    // back. A RuntimeMessageException with neither FATAL nor ERROR leaves the flag
                    // false, so the empty-string ruleResult comes back. With no exception, the
                    // Extract.right result comes back.
                    return ctx.getMapError() ? null : ruleResult;
                }
            };

    /**
     * Rule for the PO_T LineNumber, called from block 16's populate. It passes the source value
     * through unchanged and uses the string conversion only as a check. When the converter throws,
     * the failure is logged, and for error-level failures null is returned instead.
     */
    private static F4<Context,CacheKey.MessageKey,Boolean,Object,Object> lineNumberRule =
            new F4<Context,CacheKey.MessageKey,Boolean,Object,Object>()
            {
                public Object f(Context ctx, CacheKey.MessageKey cacheKey, Boolean sensitive, Object ruleInput)
                {
                    Object ruleResult = "";
                    ctx.setMapError(false);
                    try
                    {
                        // Assigned before the conversion, so a warning-level failure still returns
                        // the original input rather than an empty string, and the log shows it.
                        ruleResult = ruleInput;
                        // only checks that the input converts to a string; the input itself is returned
                        ctx.getNewConverter().toString(ruleInput);
                    }
                    catch (Exception ex)
                    {
                        // Handled the same way as in the other rule: FATAL rethrows, while ERROR
                        // or a plain exception sets the map error that turns the return into null.
                        Transform_TrainingPO_S_to_TrainingPO_T_Array.logMessage(ex,ctx,
                                "TrainingPO_T|PO_T|PODetail|LineNumber",
                                new String[] {"TrainingPO_S|PO_S|PODetail|LineNumber"},ruleResult,new Object[]{ruleInput},
                                false, cacheKey, sensitive);
                    }
                    // Example: input "10" converts without error, and the same "10" object is
                    // returned. The converter's own string result is discarded.
                    return ctx.getMapError() ? null : ruleResult;
                }
            };

    /**
     * Fills slot 0 with the PO_T root group, then calls createTransformBlocks0 for slots 1 to 25.
     * Only block objects are created here and none of their methods run. This matters because
     * their dependency and loop lists read inputBlocks, which is still null during class
     * initialization.
     */
    public static void createTransformBlocks()
    {

        // PO_T root block, a loop group. One PO_T is opened per iteration of its looping
        // association, and every PO_T field block copies these loop controls. It declares no
        // parent and has depth 2.
        addBlock(new BlockBase() {

            String xPath = "TrainingPO_T|PO_T";
            String name = "PO_T";
            List<LoopingControl> loopControl = null;
            // Both lists are built on first request and then kept. Since this block is static, the
            // memoized lists are shared by all transform instances and reflect the inputBlocks
            // present at that first request.
            List<Dependency> dependencies = null;

            public void start(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                // Opens the repeating group through startLoopGroup, the loop variant, which takes
                // one more argument (null here) than the startGroup calls of the plain groups. All
                // the boolean flags are false for this root.
                TransformUtil.startLoopGroup(this, null, null, false, false, false, false, false, null, parentNode, traceMap, output);
            }

            public void end(Output output)
            {
                output.end();
            }

            @Override
            public List<LoopingControl> getLoopControl() {
                if (loopControl != null)
                    return loopControl;
                List<LoopingControl> loopGroups = new ArrayList<LoopingControl>();
                // A single loop control for this block, associating it with input block 14 with no
                // extra conditions; the 0, 1 and 0 arguments are passed as they stand. Blocks 1 to
                // 21 copy this list, so a change here changes how the whole PO_T target repeats.
                loopGroups.add(new LoopingControl(this, ListUtil.list(new LoopingControl.LoopingAssociation(inputBlocks[14], Collections.emptyList(), 0)), 1, 0));
                loopControl = loopGroups;
                return loopGroups;
            }

            public List<Dependency> getDependencies()
            {
                if (dependencies != null)
                    return dependencies;

                // The only dependency is a LOOPING_ASSOCIATION on the source PODetail block,
                // looked up by path. A path missing from inputBlockMap returns null, and unboxing
                // that null for the array index throws NullPointerException.
                List<Dependency> deps = ListUtil.list(
                        new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail")], DependencyType.LOOPING_ASSOCIATION, 0)
                );
                this.dependencies = deps;
                return dependencies;
            }

            // getters
            public String getName()
            {
                return name;
            }

            public String getXpath()
            {
                return xPath;
            }

            // Number 0 matches the slot addBlock gives. Depth equals the number of '|'-separated
            // segments in xPath, here 2, and the same holds for every block in the table.
            public int getNumber() { return 0; }
            public int getDepth() { return 2; }
            public boolean isMandatory() { return true; }
        }
        , 0);

        // Slots 1 to 25 are filled next. Their getParent and dependency methods index blocks only
        // when called, so blocks may refer to slots created after them.
        createTransformBlocks0();

    }

    /**
     * Creates the remaining 25 blocks in slot order: the PO_T fields and groups in 1 to 21, then
     * the PO_T1 root, its PONumber, and its repeating PODetail with LineNumber in 22 to 25. Field
     * blocks share one shape: process delegates to TransformUtil.processField and populate reads
     * one source block. Group blocks only start and end elements.
     */
    public static void createTransformBlocks0()
    {


        // PO_T PONumber field. Its value comes from input block 15, and its dependency names the
        // source PODetail LineNumber path together with the PODetail loop.
        Block block1 = new BlockBase() {

            String xPath = "TrainingPO_T|PO_T|PONumber";
            String name = "PONumber";
            // Each field block builds a FieldFormat of this shape. Only a few numeric arguments
            // differ between fields, and prepareTargetFieldData on it turns the source value into
            // the target value.
            FieldFormat format =new FieldFormat(
                    203,
                    1,
                    1,
                    20,
                    20,
                    false,
                    -1,
                    new FieldFormat.ValueLimiters(null, false, null, false),
                    new FieldFormat.WSPadFlags(true, WSProcType.PRESERVE, false, ' ', true, false),
                    "",
                    (String[][])null,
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
            List<Dependency> dependencies = null;
            List<LoopingControl> loopControl = null;

            public void process(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {

                // Delegates to TransformUtil.processField with this block. The three leading flags
                // match those that populate gives to prepareTargetFieldData and outputValue, and
                // the third equals isMandatory, true here.
                TransformUtil.processField(this, true, true, true, 1,
                        203, false, false, FieldType.element, false, null,
                        false, parentNode, dataMap, traceMap, ctx, output);

            }

            // Fetches the source value, formats it and delivers it. The OUTPUT parameter is never
            // read, because it is overwritten with the formatted value, so the incoming argument
            // does not matter.
            public void populate(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object OUTPUT, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                // ValueOutput captures the value the source block hands to its Output, so the
                // source block can be run without writing to any real target.
                ValueOutput v = new ValueOutput();
                // The source block's sensitivity is read before it runs and becomes the last
                // argument of prepareTargetFieldData below.
                Boolean cacheKey_sensitive = inputBlocks[15].isSensitive();

                // Runs the source block against the context's first input data map and trace map;
                // the result lands in v.value.
                inputBlocks[15].process(parentNode, ctx.getInputDataMap(0), ctx, ctx.getInputTraceMap(0), v);

                // The key comes from the parent iteration node and this block. The same key stores
                // the value in dataMap and, converted to a message key, tags any message logged
                // for it.
                CacheKey cacheKey = parentNode.getKey(this,false);
                CacheKey.MessageKey msgKey = ParserUtil.convertToMessageKey(cacheKey, getLogicalRecord(), false);
                // The ternary maps no-data to null and unwraps an XSAnyAttributeData to its inner
                // value; any other value passes unchanged.
                OUTPUT = this.format.prepareTargetFieldData(
                        ctx, this.xPath,
                        true, true, true,
                        ParserUtil.isNoData(v.value) ? null : v.value instanceof Context.XSAnyAttributeData ? ((Context.XSAnyAttributeData)v.value).value : v.value,
                        msgKey, false, cacheKey_sensitive);

                // With an Output the value is emitted at once; without one it is stored in dataMap
                // under cacheKey. The flags repeat those given to processField.
                if (output != null)
                    TransformUtil.outputValue(this, true, true, true, 1, 203, false, false,
                            FieldType.element, null, false, OUTPUT, msgKey, ctx, output, null);
                else
                    dataMap.put(cacheKey, OUTPUT);

                // Runs last, once the value has either been emitted or stored under cacheKey.
                ctx.processBlock(this, cacheKey);
            }

            public List<Dependency> getDependencies()
            {
                if (dependencies != null)
                    return dependencies;

                // Two dependencies: SOURCE on the LineNumber path and SOURCE_LOOP on the PODetail
                // path. Every PO_T field block carries this same SOURCE_LOOP entry on PODetail.
                List<Dependency> deps = ListUtil.list(
                        new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail|LineNumber")], DependencyType.SOURCE, 0),
                        new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail")], DependencyType.SOURCE_LOOP, 0)
                );
                this.dependencies = deps;
                return dependencies;
            }


            @Override
            public List<LoopingControl> getLoopControl() {
                if (loopControl != null)
                    return loopControl;

                List<LoopingControl> loopGroups = new ArrayList<LoopingControl>();
                // Copies block 0's loop controls, so this field repeats with each PO_T. The list
                // is new, but the LoopingControl objects in it are the same instances block 0
                // holds.
                loopGroups.addAll(blocks[0].getLoopControl());

                loopControl = loopGroups;
                return loopGroups;

            }

            // getters
            public FieldFormat getFieldFormat()
            {
                return format;
            }

            public String getName()
            {
                return name;
            }

            public String getXpath()
            {
                return xPath;
            }

            public int getNumber() { return 1; }

            // The logical record equals xPath, as in every field block, and it is what
            // convertToMessageKey attaches to message keys.
            public String getLogicalRecord() {   return "TrainingPO_T|PO_T|PONumber"; }
            public int getDepth() { return 3; }
            public Block getParent() { return blocks[0]; }
            public boolean isMandatory() { return true; }
        };

        addBlock(block1, 1);

        /*********************************/
        /*       ShipTo                  */
        /*********************************/
        Block BLK2 = new BlockBase() {

            String xPath = "TrainingPO_T|PO_T|ShipTo";
            String name = "ShipTo";

            public void start(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                // startGroup takes one argument fewer than startLoopGroup. Every flag is false
                // here, as in the other plain groups except the PO_T PODetail group.
                TransformUtil.startGroup(this, null, null, false, false, false, false, false, parentNode, traceMap, output);
            }

            public void end(Output output)
            {
                output.end();
            }

            // getters
            public String getName()
            {
                return name;
            }

            public String getXpath()
            {
                return xPath;
            }

            public int getNumber() { return 2; }
            public int getDepth() { return 3; }
            public Block getParent() { return blocks[0]; }
            public boolean isMandatory() { return false; }
        }
        ;

        addBlock(BLK2, 2);

        /*********************************/
        /*            DUNS               */
        /*********************************/
        Block BLK3 = new BlockBase() {

            String xPath = "TrainingPO_T|PO_T|ShipTo|ShipToDUNS";
            String name = "ShipToDUNS";
            // These format arguments differ from the PONumber format only in the third to fifth
            // numbers: 9, 9, 9 here instead of 1, 20, 20.
            FieldFormat format = new FieldFormat(
                    203,
                    1,
                    9,
                    9,
                    9,
                    false,
                    -1,
                    new FieldFormat.ValueLimiters(null, false, null, false),
                    new FieldFormat.WSPadFlags(true, WSProcType.PRESERVE, false, ' ', true, false),
                    "",
                    (String[][])null,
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
            List<Dependency> dependencies = null;
            List<LoopingControl> loopControl = null;

            public void process(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {

                // Mandatory, so the third flag is true here, in prepareTargetFieldData and in
                // outputValue.
                TransformUtil.processField(this, true, true, true, 1, 203, false, false,
                        FieldType.element, false, null, false, parentNode, dataMap, traceMap, ctx, output);

            }

            public void populate(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object OUTPUT, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                ValueOutput v = new ValueOutput();
                Boolean cacheKey_sensitive = inputBlocks[3].isSensitive();

                // Reads input block 3, the same position ShipToLocationCode reads before applying
                // its rule.
                inputBlocks[3].process(parentNode, ctx.getInputDataMap(0), ctx, ctx.getInputTraceMap(0), v);

                CacheKey cacheKey = parentNode.getKey(this,false);
                CacheKey.MessageKey msgKey = ParserUtil.convertToMessageKey(cacheKey, getLogicalRecord(), false);
                OUTPUT = this.format.prepareTargetFieldData(ctx,
                        this.xPath,
                        true, true, true,
                        ParserUtil.isNoData(v.value) ? null : v.value instanceof Context.XSAnyAttributeData ? ((Context.XSAnyAttributeData)v.value).value : v.value,
                        msgKey, false, cacheKey_sensitive);

                if (output != null)
                    TransformUtil.outputValue(this, true, true, true, 1, 203, false, false,
                            FieldType.element, null, false, OUTPUT, msgKey, ctx, output, null);
                else
                    dataMap.put(cacheKey, OUTPUT);

                ctx.processBlock(this, cacheKey);
            }

            public List<Dependency> getDependencies()
            {
                if (dependencies != null)
                    return dependencies;

                List<Dependency> deps = ListUtil.list(
                        new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|ShipTo|DUNS4")], DependencyType.SOURCE, blocks[0], 0),
                        new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail")], DependencyType.SOURCE_LOOP, 0)
                );
                this.dependencies = deps;
                return dependencies;
            }

            @Override
            public List<LoopingControl> getLoopControl() {
                if (loopControl != null)
                    return loopControl;

                List<LoopingControl> loopGroups = new ArrayList<LoopingControl>();
                // Same copy of block 0's loop controls as PONumber, so the DUNS value is produced
                // once per PO_T iteration.
                loopGroups.addAll(blocks[0].getLoopControl());

                loopControl = loopGroups;
                return loopGroups;

            }


            public String getName()
            { return name; }

            public FieldFormat getFieldFormat()
            { return format; }

            public String getLogicalRecord() {   return "TrainingPO_T|PO_T|ShipTo|ShipToDUNS"; }

            public boolean isMandatory() {
                return true;
            }
            public int getNumber() {
                return 3;
            }
            public int getDepth() {
                return 4;
            }

            public Block getParent() {
                // Parent is the ShipTo group in slot 2; depth 4 follows from the four path
                // segments.
                return blocks[2];
            }

            public String getXpath()
            {
                return xPath;
            }
        }
        ;

        addBlock(BLK3, 3);


        /*********************************/
        /*       ShipToLocationCode      */
        /*********************************/
        Block BLK4 = new BlockBase() {

            String xPath = "TrainingPO_T|PO_T|ShipTo|ShipToLocationCode";
            String name = "ShipToLocationCode";
            FieldFormat format = new FieldFormat(
                    203,
                    1,
                    4,
                    4,
                    4,
                    false,
                    -1,
                    new FieldFormat.ValueLimiters(null, false, null, false),
                    new FieldFormat.WSPadFlags(true, WSProcType.PRESERVE, false, ' ', true, false),
                    "",
                    (String[][])null,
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
            List<Dependency> dependencies = null;
            List<LoopingControl> loopControl = null;

            public void process(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {

                TransformUtil.processField(this, true, true, true, 1, 203, false, false,
                        FieldType.element, false, null, false, parentNode, dataMap, traceMap, ctx, output);

            }

            public void populate(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object OUTPUT, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                // Here the key is taken before the source runs, unlike in the plain field blocks;
                // neither step uses the other's result.
                CacheKey cacheKey = parentNode.getKey(this,false);
                ValueOutput v = new ValueOutput();
                inputBlocks[3].process(parentNode, ctx.getInputDataMap(0), ctx, ctx.getInputTraceMap(0), v);
                CacheKey.MessageKey msgKey = ParserUtil.convertToMessageKey(cacheKey, getLogicalRecord(), false);
                // The source block's sensitivity is not read here: the rule receives false, so
                // logMessage never masks this field's values.
                Object ruleOutput = shipToLocationCodeRule.f(ctx,msgKey,false, v.value);
                // Non-blank branch: the result is formatted with the mandatory flag true.
                if (!ParserUtil.isBlankTargetData(ruleOutput))
                {
                    // ncValue is true only for a no-data value that is not an empty string, and
                    // such a value is replaced by null. An empty-string result is passed through
                    // and formatted as is.
                    boolean ncValue = ParserUtil.isNoData(ruleOutput) && !ParserUtil.isEmptyStringData(ruleOutput);
                    OUTPUT = this.format.prepareTargetFieldData(ctx, this.xPath, true, true, true, ncValue ? null : ruleOutput, msgKey, false);
                }
                else
                {
                    // Blank branch: the format is asked for an empty string with the third flag
                    // false, so on this path the field is formatted as not mandatory.
                    OUTPUT = this.format.prepareTargetFieldData(ctx, this.xPath, true, true, false, "", msgKey, false);
                    // If formatting yields null or a whitespace-only string, the raw rule output
                    // replaces it. That output may itself be null after a map error, or the rule's
                    // own blank value.
                    if (OUTPUT == null || ((OUTPUT instanceof String) && StringUtil.isBlank((String)OUTPUT))) // if output is null or blank, use the rule result as is
                        OUTPUT = ruleOutput;
                }

                if (output != null)
                    TransformUtil.outputValue(this, true, true, true, 1, 203, false, false,
                            FieldType.element, null, false, OUTPUT, msgKey, ctx, output, null);
                else
                    dataMap.put(cacheKey, OUTPUT);

                ctx.processBlock(this, cacheKey);
            }

            public List<Dependency> getDependencies()
            {
                if (dependencies != null)
                    return dependencies;

                List<Dependency> tmp = new ArrayList<Dependency>();
                tmp.add(new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|ShipTo|DUNS4")], DependencyType.SOURCE, blocks[0], 0));
                // PREVIOUS_ITERATION on block 16, the PO_T LineNumber. Block 16 in turn lists this
                // block as SAME_ITERATION, so the two refer to each other with different iteration
                // kinds. The list is built on request, so blocks[16] already exists when it is
                // read.
                tmp.add(new Dependency(blocks[16], DependencyType.PREVIOUS_ITERATION));
                tmp.add(new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail")], DependencyType.SOURCE_LOOP, 0));
                this.dependencies = tmp;


                return dependencies;
            }


            @Override
            public List<LoopingControl> getLoopControl() {
                if (loopControl != null)
                    return loopControl;

                List<LoopingControl> loopGroups = new ArrayList<LoopingControl>();
                loopGroups.addAll(blocks[0].getLoopControl());

                loopControl = loopGroups;
                return loopGroups;

            }

            public String getName()
            { return name; }


            public FieldFormat getFieldFormat()
            { return this.format; }

            public boolean isMandatory() {
                return true;
            }

            public String getLogicalRecord() { return "TrainingPO_T|PO_T|ShipTo|ShipToLocationCode"; }

            public int getNumber() {
                return 4;
            }
            public int getDepth() {
                return 4;
            }

            public Block getParent() {
                return blocks[2];
            }

            public String getXpath() {
                return this.xPath;
            }
        };

        addBlock(BLK4, 4);

        /*********************************/
        /*            ShipToName         */
        /*********************************/
        Block BLK5 = new BlockBase() {

            String xPath = "TrainingPO_T|PO_T|ShipTo|ShipToName";
            String name = "ShipToName";

            public void start(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                TransformUtil.startGroup(this, null, null, false, false, false, false, false, parentNode, traceMap, output);
            }

            public void end(Output output)
            {
                output.end();
            }

            public String getName()
            {
                return name;
            }

            public String getXpath()
            {
                return xPath;
            }


            public int getNumber() { return 5; }
            public boolean isMandatory() { return false; }
            public Block getParent() { return blocks[2]; }
            public int getDepth() { return 4; }
        }
        ;

        addBlock(BLK5, 5);

        /*********************************/
        /*            ShipToName1          */
        /*********************************/
        Block BLK6 = new BlockBase() {

            String xPath = "TrainingPO_T|PO_T|ShipTo|ShipToName|ShipToName1";
            String name = "ShipToName1";
            FieldFormat format = new FieldFormat(
                    203,
                    1,
                    1,
                    35,
                    35,
                    false,
                    -1,
                    new FieldFormat.ValueLimiters(null, false, null, false),
                    new FieldFormat.WSPadFlags(true, WSProcType.PRESERVE, false, ' ', true, false),
                    "",
                    (String[][])null,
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
            List<Dependency> dependencies = null;
            List<LoopingControl> loopControl = null;

            public void process(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {

                // The third flag is false here, matching isMandatory; it is the same flag populate
                // passes in both of its calls.
                TransformUtil.processField(this, true, true, false, 1, 203, false, false,
                        FieldType.element, false, null, false, parentNode, dataMap, traceMap, ctx, output);

            }

            public void populate(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object OUTPUT, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                ValueOutput v = new ValueOutput();
                Boolean cacheKey_sensitive = inputBlocks[5].isSensitive();

                inputBlocks[5].process(parentNode, ctx.getInputDataMap(0), ctx, ctx.getInputTraceMap(0), v);

                CacheKey cacheKey = parentNode.getKey(this,false);
                CacheKey.MessageKey msgKey = ParserUtil.convertToMessageKey(cacheKey, getLogicalRecord(), false);
                OUTPUT = this.format.prepareTargetFieldData(ctx,
                        this.xPath,
                        true, true, false,
                        ParserUtil.isNoData(v.value) ? null : v.value instanceof Context.XSAnyAttributeData ? ((Context.XSAnyAttributeData)v.value).value : v.value,
                        msgKey, false, cacheKey_sensitive);

                if (output != null)
                    TransformUtil.outputValue(this, true, true, false, 1, 203, false, false,
                            FieldType.element, null, false, OUTPUT, msgKey, ctx, output, null);
                else
                    dataMap.put(cacheKey, OUTPUT);

                ctx.processBlock(this, cacheKey);
            }

            public List<Dependency> getDependencies()
            {
                if (dependencies != null)
                    return dependencies;

                // The SOURCE entry passes blocks[0] like the other ShipTo fields, even though this
                // field sits one group deeper.
                List<Dependency> deps = ListUtil.list(
                        new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|ShipTo|Name|Name1")], DependencyType.SOURCE, blocks[0], 0),
                        new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail")], DependencyType.SOURCE_LOOP, 0)
                );
                this.dependencies = deps;
                return dependencies;
            }


            @Override
            public List<LoopingControl> getLoopControl() {
                if (loopControl != null)
                    return loopControl;

                List<LoopingControl> loopGroups = new ArrayList<LoopingControl>();
                loopGroups.addAll(blocks[0].getLoopControl());

                loopControl = loopGroups;
                return loopGroups;

            }

            public String getName()
            { return name; }

            public FieldFormat getFieldFormat()
            { return this.format; }

            public boolean isMandatory() {
                return false;
            }

            public String getLogicalRecord() { return "TrainingPO_T|PO_T|ShipTo|ShipToName|ShipToName1"; }

            public int getNumber() {
                return 6;
            }
            public int getDepth() {
                return 5;
            }

            public Block getParent() {
                // Parent is the ShipToName group in slot 5, which puts this field at depth 5.
                return blocks[5];
            }

            public String getXpath() {
                return this.xPath;
            }
        };

        addBlock(BLK6, 6);

        /*********************************/
        /*            ShipToName2          */
        /*********************************/
        Block BLK7 = new BlockBase() {

            String xPath = "TrainingPO_T|PO_T|ShipTo|ShipToName|ShipToName2";
            String name = "ShipToName2";
            FieldFormat format = new FieldFormat(
                    203,
                    1,
                    1,
                    35,
                    35,
                    false,
                    -1,
                    new FieldFormat.ValueLimiters(null, false, null, false),
                    new FieldFormat.WSPadFlags(true, WSProcType.PRESERVE, false, ' ', true, false),
                    "",
                    (String[][])null,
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
            List<Dependency> dependencies = null;
            List<LoopingControl> loopControl = null;

            public void process(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {

                TransformUtil.processField(this, true, true, false, 1, 203, false, false,
                        FieldType.element, false, null, false, parentNode, dataMap, traceMap, ctx, output);

            }

            public void populate(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object OUTPUT, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                ValueOutput v = new ValueOutput();
                Boolean cacheKey_sensitive = inputBlocks[6].isSensitive();

                // Input block 6 is the position this field reads; the dependency below looks its
                // source up by path instead.
                inputBlocks[6].process(parentNode, ctx.getInputDataMap(0), ctx, ctx.getInputTraceMap(0), v);

                CacheKey cacheKey = parentNode.getKey(this,false);
                CacheKey.MessageKey msgKey = ParserUtil.convertToMessageKey(cacheKey, getLogicalRecord(), false);
                OUTPUT = this.format.prepareTargetFieldData(ctx,
                        this.xPath,
                        true, true, false,
                        ParserUtil.isNoData(v.value) ? null : v.value instanceof Context.XSAnyAttributeData ? ((Context.XSAnyAttributeData)v.value).value : v.value,
                        msgKey, false, cacheKey_sensitive);

                if (output != null)
                    TransformUtil.outputValue(this, true, true, false, 1, 203, false, false,
                            FieldType.element, null, false, OUTPUT, msgKey, ctx, output, null);
                else
                    dataMap.put(cacheKey, OUTPUT);

                ctx.processBlock(this, cacheKey);
            }

            public List<Dependency> getDependencies()
            {
                if (dependencies != null)
                    return dependencies;

                List<Dependency> deps = ListUtil.list(
                        new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|ShipTo|Name|Name2")], DependencyType.SOURCE, blocks[0], 0),
                        new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail")], DependencyType.SOURCE_LOOP, 0)
                );
                this.dependencies = deps;
                return dependencies;
            }

            @Override
            public List<LoopingControl> getLoopControl() {
                if (loopControl != null)
                    return loopControl;

                List<LoopingControl> loopGroups = new ArrayList<LoopingControl>();
                loopGroups.addAll(blocks[0].getLoopControl());

                loopControl = loopGroups;
                return loopGroups;

            }

            public String getName()
            { return name; }

            public FieldFormat getFieldFormat()
            { return this.format; }

            public boolean isMandatory() {
                return false;
            }

            public String getLogicalRecord() { return "TrainingPO_T|PO_T|ShipTo|ShipToName|ShipToName2"; }

            public int getNumber() {
                return 7;
            }
            public int getDepth() {
                return 5;
            }

            public Block getParent() {
                return blocks[5];
            }

            public String getXpath() {
                return this.xPath;
            }
        };

        addBlock(BLK7, 7);

        /*********************************/
        /*            ShipToAddress */
        /*********************************/
        Block BLK8 = new BlockBase() {

            String xPath = "TrainingPO_T|PO_T|ShipTo|ShipToAddress";
            String name = "ShipToAddress";

            public void start(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                TransformUtil.startGroup(this, null, null, false, false, false, false, false, parentNode, traceMap, output);
            }

            public void end(Output output)
            {
                output.end();
            }

            public String getName()
            {
                return name;
            }

            public String getXpath()
            {
                return xPath;
            }

            public int getNumber() { return 8; }
            public int getDepth() { return 4; }
            public Block getParent() { return blocks[2]; }
            public boolean isMandatory() { return false; }
        }
        ;

        addBlock(BLK8, 8);

        /*********************************/
        /*            ShipToAddress1 */
        /*********************************/
        Block BLK9 = new BlockBase() {

            String xPath = "TrainingPO_T|PO_T|ShipTo|ShipToAddress|ShipToAddress1";
            String name = "ShipToAddress1";
            FieldFormat format = new FieldFormat(
                    203,
                    1,
                    1,
                    35,
                    35,
                    false,
                    -1,
                    new FieldFormat.ValueLimiters(null, false, null, false),
                    new FieldFormat.WSPadFlags(true, WSProcType.PRESERVE, false, ' ', true, false),
                    "",
                    (String[][])null,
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
            List<Dependency> dependencies = null;
            List<LoopingControl> loopControl = null;

            public void process(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                TransformUtil.processField(this, true, true, false, 1, 203, false, false,
                        FieldType.element, false, null, false, parentNode, dataMap, traceMap, ctx, output);

            }

            public void populate(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object OUTPUT, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                ValueOutput v = new ValueOutput();
                Boolean cacheKey_sensitive = inputBlocks[8].isSensitive();

                // Input block 8 supplies the value; the field is copied with no rule.
                inputBlocks[8].process(parentNode, ctx.getInputDataMap(0), ctx, ctx.getInputTraceMap(0), v);

                CacheKey cacheKey = parentNode.getKey(this,false);
                CacheKey.MessageKey msgKey = ParserUtil.convertToMessageKey(cacheKey, getLogicalRecord(), false);
                OUTPUT = this.format.prepareTargetFieldData(ctx,
                        this.xPath,
                        true, true, false,
                        ParserUtil.isNoData(v.value) ? null : v.value instanceof Context.XSAnyAttributeData ? ((Context.XSAnyAttributeData)v.value).value : v.value,
                        msgKey, false, cacheKey_sensitive);

                if (output != null)
                    TransformUtil.outputValue(this, true, true, false, 1, 203, false, false,
                            FieldType.element, null, false, OUTPUT, msgKey, ctx, output, null);
                else
                    dataMap.put(cacheKey, OUTPUT);

                ctx.processBlock(this, cacheKey);
            }

            public List<Dependency> getDependencies()
            {
                if (dependencies != null)
                    return dependencies;

                List<Dependency> deps = ListUtil.list(
                        new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|ShipTo|Address|Address1")], DependencyType.SOURCE, blocks[0], 0),
                        new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail")], DependencyType.SOURCE_LOOP, 0)
                );
                this.dependencies = deps;
                return dependencies;
            }

            @Override
            public List<LoopingControl> getLoopControl() {
                if (loopControl != null)
                    return loopControl;

                List<LoopingControl> loopGroups = new ArrayList<LoopingControl>();
                loopGroups.addAll(blocks[0].getLoopControl());

                loopControl = loopGroups;
                return loopGroups;

            }

            public String getName()
            { return name; }

            public FieldFormat getFieldFormat()
            { return this.format; }

            public boolean isMandatory() {
                return false;
            }

            public String getLogicalRecord() { return "TrainingPO_T|PO_T|ShipTo|ShipToAddress|ShipToAddress1"; }

            public int getNumber() {
                return 9;
            }
            public int getDepth() {
                return 5;
            }

            public Block getParent() {
                return blocks[8];
            }

            public String getXpath() {
                return this.xPath;
            }
        };

        addBlock(BLK9, 9);


        /*********************************/
        /*            ShipToAddress2 */
        /*********************************/
        Block BLK10 = new BlockBase() {

            String xPath = "TrainingPO_T|PO_T|ShipTo|ShipToAddress|ShipToAddress2";
            String name = "ShipToAddress2";
            FieldFormat format = new FieldFormat(
                    203,
                    1,
                    1,
                    35,
                    35,
                    false,
                    -1,
                    new FieldFormat.ValueLimiters(null, false, null, false),
                    new FieldFormat.WSPadFlags(true, WSProcType.PRESERVE, false, ' ', true, false),
                    "",
                    (String[][])null,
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
            List<Dependency> dependencies = null;
            List<LoopingControl> loopControl = null;

            public void process(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {

                TransformUtil.processField(this, true, true, false, 1, 203, false, false,
                        FieldType.element, false, null, false, parentNode, dataMap, traceMap, ctx, output);

            }

            public void populate(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object OUTPUT, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                ValueOutput v = new ValueOutput();

                Boolean cacheKey_sensitive = inputBlocks[9].isSensitive();

                // The value comes from input block 9 and is normalized exactly like the other
                // copied fields.
                inputBlocks[9].process(parentNode, ctx.getInputDataMap(0), ctx, ctx.getInputTraceMap(0), v);


                CacheKey cacheKey = parentNode.getKey(this,false);
                CacheKey.MessageKey msgKey = ParserUtil.convertToMessageKey(cacheKey, getLogicalRecord(), false);
                OUTPUT = this.format.prepareTargetFieldData(ctx, this.xPath, true, true, false,
                        ParserUtil.isNoData(v.value) ? null : v.value instanceof Context.XSAnyAttributeData ? ((Context.XSAnyAttributeData)v.value).value : v.value,
                        msgKey, false, cacheKey_sensitive);

                if (output != null)
                    TransformUtil.outputValue(this, true, true, false, 1, 203, false, false,
                            FieldType.element, null, false, OUTPUT, msgKey, ctx, output, null);
                else
                    dataMap.put(cacheKey, OUTPUT);

                ctx.processBlock(this, cacheKey);
            }

            public List<Dependency> getDependencies()
            {
                if (dependencies != null)
                    return dependencies;

                List<Dependency> deps = ListUtil.list(
                        new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|ShipTo|Address|Address2")], DependencyType.SOURCE, blocks[0], 0),
                        new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail")], DependencyType.SOURCE_LOOP, 0)
                );
                this.dependencies = deps;
                return dependencies;
            }


            @Override
            public List<LoopingControl> getLoopControl() {
                if (loopControl != null)
                    return loopControl;

                List<LoopingControl> loopGroups = new ArrayList<LoopingControl>();
                loopGroups.addAll(blocks[0].getLoopControl());

                loopControl = loopGroups;
                return loopGroups;

            }

            public String getName()
            { return name; }

            public FieldFormat getFieldFormat()
            { return this.format; }

            public boolean isMandatory() {
                return false;
            }

            public String getLogicalRecord() { return "TrainingPO_T|PO_T|ShipTo|ShipToAddress|ShipToAddress2"; }

            public int getNumber() {
                return 10;
            }
            public int getDepth() {
                return 5;
            }

            public Block getParent() {
                return blocks[8];
            }

            public String getXpath() {
                return this.xPath;
            }
        };

        addBlock(BLK10, 10);



        /*********************************/
        /*            ShipToCity */
        /*********************************/
        Block BLK11 = new BlockBase() {

            String xPath = "TrainingPO_T|PO_T|ShipTo|ShipToCity";
            String name = "ShipToCity";
            FieldFormat format = new FieldFormat(
                    203,
                    1,
                    1,
                    35,
                    35,
                    false,
                    -1,
                    new FieldFormat.ValueLimiters(null, false, null, false),
                    new FieldFormat.WSPadFlags(true, WSProcType.PRESERVE, false, ' ', true, false),
                    "",
                    (String[][])null,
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
            List<Dependency> dependencies = null;
            List<LoopingControl> loopControl = null;

            public void process(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {

                TransformUtil.processField(this, true, true, false, 1, 203, false, false,
                        FieldType.element, false, null, false, parentNode, dataMap, traceMap, ctx, output);

            }

            public void populate(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object OUTPUT, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                ValueOutput v = new ValueOutput();
                Boolean cacheKey_sensitive = inputBlocks[10].isSensitive();

                inputBlocks[10].process(parentNode, ctx.getInputDataMap(0), ctx, ctx.getInputTraceMap(0), v);

                CacheKey cacheKey = parentNode.getKey(this,false);
                CacheKey.MessageKey msgKey = ParserUtil.convertToMessageKey(cacheKey, getLogicalRecord(), false);
                OUTPUT = this.format.prepareTargetFieldData(
                        ctx,
                        this.xPath,
                        true,
                        true,
                        false,
                        ParserUtil.isNoData(v.value) ? null : v.value instanceof Context.XSAnyAttributeData ? ((Context.XSAnyAttributeData)v.value).value : v.value,
                        msgKey,
                        false,
                        cacheKey_sensitive);

                if (output != null)
                    TransformUtil.outputValue(this, true, true, false, 1, 203, false, false,
                            FieldType.element, null, false, OUTPUT, msgKey, ctx, output, null);
                else
                    dataMap.put(cacheKey, OUTPUT);

                ctx.processBlock(this, cacheKey);
            }

            public List<Dependency> getDependencies()
            {
                if (dependencies != null)
                    return dependencies;

                // Built with an ArrayList rather than ListUtil.list, but it holds the same two
                // kinds of entries as the other ShipTo fields.
                List<Dependency> tmp = new ArrayList<Dependency>();
                tmp.add(new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|ShipTo|City")], DependencyType.SOURCE, blocks[0], 0));
                tmp.add(new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail")], DependencyType.SOURCE_LOOP, 0));
                this.dependencies = tmp;
                return dependencies;
            }

            @Override
            public List<LoopingControl> getLoopControl() {
                if (loopControl != null)
                    return loopControl;

                List<LoopingControl> loopGroups = new ArrayList<LoopingControl>();
                loopGroups.addAll(blocks[0].getLoopControl());

                loopControl = loopGroups;
                return loopGroups;

            }

            public String getName()
            { return name; }

            public FieldFormat getFieldFormat()
            { return this.format; }

            public boolean isMandatory() { return false; }

            public String getLogicalRecord() { return "TrainingPO_T|PO_T|ShipTo|ShipToCity"; }

            public int getNumber() {
                return 11;
            }
            public int getDepth() {
                return 4;
            }

            public Block getParent() {
                return blocks[2];
            }

            public String getXpath() {
                return this.xPath;
            }
        };

        addBlock(BLK11, 11);

        /*********************************/
        /*            ShipToState */
        /*********************************/
        Block BLK12 = new BlockBase() {

            String xPath = "TrainingPO_T|PO_T|ShipTo|ShipToState";
            String name = "ShipToState";
            FieldFormat format = new FieldFormat(
                    203,
                    1,
                    1,
                    35,
                    35,
                    false,
                    -1,
                    new FieldFormat.ValueLimiters(null, false, null, false),
                    new FieldFormat.WSPadFlags(true, WSProcType.PRESERVE, false, ' ', true, false),
                    "",
                    (String[][])null,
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
            List<Dependency> dependencies = null;
            List<LoopingControl> loopControl = null;

            public void process(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {

                TransformUtil.processField(this, true, true, false, 1, 203, false, false,
                        FieldType.element, false, null, false, parentNode, dataMap, traceMap, ctx, output);

            }

            public void populate(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object OUTPUT, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                ValueOutput v = new ValueOutput();
                Boolean cacheKey_sensitive = inputBlocks[11].isSensitive();

                inputBlocks[11].process(parentNode, ctx.getInputDataMap(0), ctx, ctx.getInputTraceMap(0), v);

                CacheKey cacheKey = parentNode.getKey(this,false);
                CacheKey.MessageKey msgKey = ParserUtil.convertToMessageKey(cacheKey, getLogicalRecord(), false);
                OUTPUT = this.format.prepareTargetFieldData(
                        ctx,
                        this.xPath,
                        true,
                        true,
                        false,
                        ParserUtil.isNoData(v.value) ? null : v.value instanceof Context.XSAnyAttributeData ? ((Context.XSAnyAttributeData)v.value).value : v.value,
                        msgKey,
                        false,
                        cacheKey_sensitive);

                if (output != null)
                    TransformUtil.outputValue(this, true, true, false, 1, 203, false, false,
                            FieldType.element, null, false, OUTPUT, msgKey, ctx, output, null);
                else
                    dataMap.put(cacheKey, OUTPUT);

                ctx.processBlock(this, cacheKey);
            }

            public List<Dependency> getDependencies()
            {
                if (dependencies != null)
                    return dependencies;

                List<Dependency> tmp = new ArrayList<Dependency>();
                // SOURCE on the State path with the blocks[0] argument, followed by the common
                // SOURCE_LOOP on PODetail.
                tmp.add(new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|ShipTo|State")], DependencyType.SOURCE, blocks[0], 0));
                tmp.add(new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail")], DependencyType.SOURCE_LOOP, 0));
                this.dependencies = tmp;
                return dependencies;
            }

            @Override
            public List<LoopingControl> getLoopControl() {
                if (loopControl != null)
                    return loopControl;

                List<LoopingControl> loopGroups = new ArrayList<LoopingControl>();
                loopGroups.addAll(blocks[0].getLoopControl());

                loopControl = loopGroups;
                return loopGroups;

            }

            public String getName()
            { return name; }

            public FieldFormat getFieldFormat()
            { return this.format; }

            public boolean isMandatory() { return false; }

            public String getLogicalRecord() { return "TrainingPO_T|PO_T|ShipTo|ShipToState"; }

            public int getNumber() {
                return 12;
            }
            public int getDepth() {
                return 4;
            }

            public Block getParent() {
                return blocks[2];
            }

            public String getXpath() {
                return this.xPath;
            }
        };

        addBlock(BLK12, 12);


        /*********************************/
        /*            ShipToPostalCode */
        /*********************************/
        Block BLK13 = new BlockBase() {

            String xPath = "TrainingPO_T|PO_T|ShipTo|ShipToPostalCode";
            String name = "ShipToPostalCode";
            FieldFormat format = new FieldFormat(
                    203,
                    1,
                    1,
                    35,
                    35,
                    false,
                    -1,
                    new FieldFormat.ValueLimiters(null, false, null, false),
                    new FieldFormat.WSPadFlags(true, WSProcType.PRESERVE, false, ' ', true, false),
                    "",
                    (String[][])null,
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
            List<Dependency> dependencies = null;
            List<LoopingControl> loopControl = null;

            public void process(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {

                TransformUtil.processField(this, true, true, false, 1, 203, false, false,
                        FieldType.element, false, null, false, parentNode, dataMap, traceMap, ctx, output);

            }

            public void populate(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object OUTPUT, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                ValueOutput v = new ValueOutput();
                Boolean cacheKey_sensitive = inputBlocks[12].isSensitive();

                inputBlocks[12].process(parentNode, ctx.getInputDataMap(0), ctx, ctx.getInputTraceMap(0), v);

                CacheKey cacheKey = parentNode.getKey(this,false);
                CacheKey.MessageKey msgKey = ParserUtil.convertToMessageKey(cacheKey, getLogicalRecord(), false);
                OUTPUT = this.format.prepareTargetFieldData(
                        ctx,
                        this.xPath,
                        true,
                        true,
                        false,
                        ParserUtil.isNoData(v.value) ? null : v.value instanceof Context.XSAnyAttributeData ? ((Context.XSAnyAttributeData)v.value).value : v.value,
                        msgKey,
                        false,
                        cacheKey_sensitive);

                if (output != null)
                    TransformUtil.outputValue(this, true, true, false, 1, 203, false, false,
                            FieldType.element, null, false, OUTPUT, msgKey, ctx, output, null);
                else
                    dataMap.put(cacheKey, OUTPUT);

                ctx.processBlock(this, cacheKey);
            }

            public List<Dependency> getDependencies()
            {
                if (dependencies != null)
                    return dependencies;

                List<Dependency> tmp = new ArrayList<Dependency>();
                tmp.add(new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|ShipTo|PostalCode")], DependencyType.SOURCE, blocks[0], 0));
                tmp.add(new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail")], DependencyType.SOURCE_LOOP, 0));
                this.dependencies = tmp;
                return dependencies;
            }

            @Override
            public List<LoopingControl> getLoopControl() {
                if (loopControl != null)
                    return loopControl;

                List<LoopingControl> loopGroups = new ArrayList<LoopingControl>();
                loopGroups.addAll(blocks[0].getLoopControl());

                loopControl = loopGroups;
                return loopGroups;

            }

            public String getName()
            { return name; }

            public FieldFormat getFieldFormat()
            { return this.format; }

            public boolean isMandatory() { return false; }

            public String getLogicalRecord() { return "TrainingPO_T|PO_T|ShipTo|ShipToPostalCode"; }

            public int getNumber() {
                return 13;
            }
            public int getDepth() {
                return 4;
            }

            public Block getParent() {
                return blocks[2];
            }

            public String getXpath() {
                return this.xPath;
            }
        };

        addBlock(BLK13, 13);

        /*********************************/
        /*            ShipToCountry */
        /*********************************/
        Block BLK14 = new BlockBase() {

            String xPath = "TrainingPO_T|PO_T|ShipTo|ShipToCountry";
            String name = "ShipToCountry";
            FieldFormat format = new FieldFormat(
                    203,
                    1,
                    1,
                    35,
                    35,
                    false,
                    -1,
                    new FieldFormat.ValueLimiters(null, false, null, false),
                    new FieldFormat.WSPadFlags(true, WSProcType.PRESERVE, false, ' ', true, false),
                    "",
                    (String[][])null,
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
            List<Dependency> dependencies = null;
            List<LoopingControl> loopControl = null;

            public void process(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {

                TransformUtil.processField(this, true, true, false, 1, 203, false, false,
                        FieldType.element, false, null, false, parentNode, dataMap, traceMap, ctx, output);

            }

            public void populate(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object OUTPUT, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                ValueOutput v = new ValueOutput();
                Boolean cacheKey_sensitive = inputBlocks[13].isSensitive();

                inputBlocks[13].process(parentNode, ctx.getInputDataMap(0), ctx, ctx.getInputTraceMap(0), v);

                CacheKey cacheKey = parentNode.getKey(this,false);
                CacheKey.MessageKey msgKey = ParserUtil.convertToMessageKey(cacheKey, getLogicalRecord(), false);
                OUTPUT = this.format.prepareTargetFieldData(
                        ctx,
                        this.xPath,
                        true,
                        true,
                        false,
                        ParserUtil.isNoData(v.value) ? null : v.value instanceof Context.XSAnyAttributeData ? ((Context.XSAnyAttributeData)v.value).value : v.value,
                        msgKey,
                        false,
                        cacheKey_sensitive);

                if (output != null)
                    TransformUtil.outputValue(this, true, true, false, 1, 203, false, false,
                            FieldType.element, null, false, OUTPUT, msgKey, ctx, output, null);
                else
                    dataMap.put(cacheKey, OUTPUT);

                ctx.processBlock(this, cacheKey);
            }

            public List<Dependency> getDependencies()
            {
                if (dependencies != null)
                    return dependencies;

                List<Dependency> tmp = new ArrayList<Dependency>();
                tmp.add(new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|ShipTo|Country")], DependencyType.SOURCE, blocks[0], 0));
                tmp.add(new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail")], DependencyType.SOURCE_LOOP, 0));
                this.dependencies = tmp;
                return dependencies;
            }

            @Override
            public List<LoopingControl> getLoopControl() {
                if (loopControl != null)
                    return loopControl;

                List<LoopingControl> loopGroups = new ArrayList<LoopingControl>();
                loopGroups.addAll(blocks[0].getLoopControl());

                loopControl = loopGroups;
                return loopGroups;

            }

            public String getName()
            { return name; }

            public FieldFormat getFieldFormat()
            { return this.format; }

            public boolean isMandatory() { return false; }

            public String getLogicalRecord() { return "TrainingPO_T|PO_T|ShipTo|ShipToCountry"; }

            public int getNumber() {
                return 14;
            }
            public int getDepth() {
                return 4;
            }

            public Block getParent() {
                return blocks[2];
            }

            public String getXpath() {
                return this.xPath;
            }
        };

        addBlock(BLK14, 14);

        /*********************************/
        /*            PODetail            */
        /*********************************/
        Block BLK15 = new BlockBase() {

            String xPath = "TrainingPO_T|PO_T|PODetail";
            String name = "PODetail";

            public void start(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                // This is the only PO_T group whose fifth startGroup argument is true; the PO_T1
                // PODetail loop group passes true in the same position.
                TransformUtil.startGroup(this, null, null, false, true, false, false, false, parentNode, traceMap, output);
            }

            public void end(Output output)
            {
                output.end();
            }

            public String getName()
            {
                return name;
            }

            public String getXpath()
            {
                return xPath;
            }

            public int getNumber() { return 15; }

            public int getDepth() { return 3; }

            public Block getParent() { return blocks[0]; }
            public boolean isMandatory() { return true; }
        }
        ;

        addBlock(BLK15, 15);

        /*********************************/
        /*            LineNumber       */
        /*********************************/
        Block BLK16 = new BlockBase() {

            String xPath = "TrainingPO_T|PO_T|PODetail|LineNumber";
            String name = "LineNumber";
            FieldFormat format = new FieldFormat(
                    203,
                    1,
                    1,
                    10,
                    10,
                    false,
                    -1,
                    new FieldFormat.ValueLimiters(null, false, null, false),
                    new FieldFormat.WSPadFlags(true, WSProcType.PRESERVE, false, ' ', true, false),
                    "",
                    (String[][])null,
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
            List<Dependency> dependencies = null;
            List<LoopingControl> loopControl = null;
            public void process(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                TransformUtil.processField(this, true, true, true, 1, 203, false, false,
                        FieldType.element, false, null, false, parentNode, dataMap, traceMap, ctx, output);
            }

            public void populate(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object OUTPUT, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                CacheKey cacheKey = parentNode.getKey(this,false);
                ValueOutput v = new ValueOutput();
                inputBlocks[15].process(parentNode, ctx.getInputDataMap(0), ctx, ctx.getInputTraceMap(0), v);
                CacheKey.MessageKey msgKey = ParserUtil.convertToMessageKey(cacheKey, getLogicalRecord(), false);

                // The rule is given sensitive false. On success it returns the input object
                // itself, so the formatter sees exactly what the source produced.
                Object ruleOutput = lineNumberRule.f(ctx,msgKey,false, v.value);

                if (!ParserUtil.isBlankTargetData(ruleOutput))
                {
                    boolean ncValue = ParserUtil.isNoData(ruleOutput) && !ParserUtil.isEmptyStringData(ruleOutput);
                    // The third flag is true here, matching isMandatory; in the blank branch below
                    // it is forced to false.
                    OUTPUT = this.format.prepareTargetFieldData(ctx, this.xPath, true, true, true, ncValue ? null : ruleOutput, msgKey, false);
                }
                else
                {
                    OUTPUT = this.format.prepareTargetFieldData(ctx, this.xPath, true, true, false, "", msgKey, false);
                    if (OUTPUT == null || ((OUTPUT instanceof String) && StringUtil.isBlank((String)OUTPUT))) // if output is null or blank, use the rule result as is
                        OUTPUT = ruleOutput;
                }

                if (output != null)
                    TransformUtil.outputValue(this, true, true, true, 1, 203, false, false,
                            FieldType.element, null, false, OUTPUT, msgKey, ctx, output, null);
                else
                    dataMap.put(cacheKey, OUTPUT);

                ctx.processBlock(this, cacheKey);
            }

            public List<Dependency> getDependencies()
            {
                if (dependencies != null)
                    return dependencies;

                List<Dependency> tmp = new ArrayList<Dependency>();
                tmp.add(new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail|LineNumber")], DependencyType.SOURCE, 0));
                // SAME_ITERATION on block 4, ShipToLocationCode, the counterpart of block 4's
                // PREVIOUS_ITERATION entry on this block.
                tmp.add(new Dependency(blocks[4], DependencyType.SAME_ITERATION));
                tmp.add(new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail")], DependencyType.SOURCE_LOOP, 0));
                this.dependencies = tmp;
                return dependencies;
            }


            @Override
            public List<LoopingControl> getLoopControl() {
                if (loopControl != null)
                    return loopControl;

                List<LoopingControl> loopGroups = new ArrayList<LoopingControl>();
                loopGroups.addAll(blocks[0].getLoopControl());

                loopControl = loopGroups;
                return loopGroups;

            }
            public String getName()
            { return name; }

            public FieldFormat getFieldFormat()
            { return this.format; }

            public boolean isMandatory() { return true; }

            public String getLogicalRecord() { return "TrainingPO_T|PO_T|PODetail|LineNumber"; }

            public int getNumber() {
                return 16;
            }
            public int getDepth() {
                return 4;
            }
            public Block getParent() {
                return blocks[15];
            }

            public String getXpath() { return this.xPath; }
        }
        ;

        addBlock(BLK16, 16);

        /*********************************/
        /*            Quantity         */
        /*********************************/
        Block BLK17 = new BlockBase() {

            String xPath = "TrainingPO_T|PO_T|PODetail|Quantity";
            String name = "Quantity";
            FieldFormat format = new FieldFormat(
                    203,
                    1,
                    1,
                    15,
                    15,
                    false,
                    -1,
                    new FieldFormat.ValueLimiters(null, false, null, false),
                    new FieldFormat.WSPadFlags(true, WSProcType.PRESERVE, false, ' ', true, false),
                    "",
                    (String[][])null,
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
            List<Dependency> dependencies = null;
            List<LoopingControl> loopControl = null;

            public void process(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {

                TransformUtil.processField(this, true, true, true, 1, 203, false, false,
                        FieldType.element, false, null, false, parentNode, dataMap, traceMap, ctx, output);

            }

            public void populate(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object OUTPUT, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                ValueOutput v = new ValueOutput();
                Boolean cacheKey_sensitive = inputBlocks[16].isSensitive();

                inputBlocks[16].process(parentNode, ctx.getInputDataMap(0), ctx, ctx.getInputTraceMap(0), v);

                CacheKey cacheKey = parentNode.getKey(this,false);
                CacheKey.MessageKey msgKey = ParserUtil.convertToMessageKey(cacheKey, getLogicalRecord(), false);
                OUTPUT = this.format.prepareTargetFieldData(
                        ctx,
                        this.xPath,
                        true,
                        true,
                        true,
                        ParserUtil.isNoData(v.value) ? null : v.value instanceof Context.XSAnyAttributeData ? ((Context.XSAnyAttributeData)v.value).value : v.value,
                        msgKey,
                        false,
                        cacheKey_sensitive);

                if (output != null)
                    TransformUtil.outputValue(this, true, true, true, 1, 203, false, false,
                            FieldType.element, null, false, OUTPUT, msgKey, ctx, output, null);
                else
                    dataMap.put(cacheKey, OUTPUT);

                ctx.processBlock(this, cacheKey);
            }

            public List<Dependency> getDependencies()
            {
                if (dependencies != null)
                    return dependencies;

                List<Dependency> tmp = new ArrayList<Dependency>();
                // The PODetail field dependencies omit the blocks[0] argument that the ShipTo
                // fields pass.
                tmp.add(new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail|Quantity")], DependencyType.SOURCE, 0));
                tmp.add(new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail")], DependencyType.SOURCE_LOOP, 0));
                this.dependencies = tmp;
                return dependencies;
            }


            @Override
            public List<LoopingControl> getLoopControl() {
                if (loopControl != null)
                    return loopControl;

                List<LoopingControl> loopGroups = new ArrayList<LoopingControl>();
                loopGroups.addAll(blocks[0].getLoopControl());

                loopControl = loopGroups;
                return loopGroups;

            }
            public String getName()
            { return name; }

            public FieldFormat getFieldFormat()
            { return this.format; }

            public boolean isMandatory() { return true; }

            public String getLogicalRecord() { return "TrainingPO_T|PO_T|PODetail|Quantity"; }

            public int getNumber() {
                return 17;
            }
            public int getDepth() {
                return 4;
            }

            public Block getParent() {

                return blocks[15];
            }

            public String getXpath() { return this.xPath; }
        }
        ;

        addBlock(BLK17, 17);

        /*********************************/
        /*            UnitPrice        */
        /*********************************/
        Block BLK18 = new BlockBase() {

            String xPath = "TrainingPO_T|PO_T|PODetail|UnitPrice";
            String name = "UnitPrice";
            FieldFormat format = new FieldFormat(
                    203,
                    1,
                    1,
                    15,
                    15,
                    false,
                    -1,
                    new FieldFormat.ValueLimiters(null, false, null, false),
                    new FieldFormat.WSPadFlags(true, WSProcType.PRESERVE, false, ' ', true, false),
                    "",
                    (String[][])null,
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
            List<Dependency> dependencies = null;
            List<LoopingControl> loopControl = null;

            public void process(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {

                TransformUtil.processField(this, true, true, true, 1, 203, false, false,
                        FieldType.element, false, null, false, parentNode, dataMap, traceMap, ctx, output);

            }
            public void populate(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object OUTPUT, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                ValueOutput v = new ValueOutput();
                Boolean cacheKey_sensitive = inputBlocks[17].isSensitive();

                inputBlocks[17].process(parentNode, ctx.getInputDataMap(0), ctx, ctx.getInputTraceMap(0), v);

                CacheKey cacheKey = parentNode.getKey(this,false);
                CacheKey.MessageKey msgKey = ParserUtil.convertToMessageKey(cacheKey, getLogicalRecord(), false);
                OUTPUT = this.format.prepareTargetFieldData(
                        ctx,
                        this.xPath,
                        true,
                        true,
                        true,
                        ParserUtil.isNoData(v.value) ? null : v.value instanceof Context.XSAnyAttributeData ? ((Context.XSAnyAttributeData)v.value).value : v.value,
                        msgKey,
                        false,
                        cacheKey_sensitive);

                if (output != null)
                    TransformUtil.outputValue(this, true, true, true, 1, 203, false, false,
                            FieldType.element, null, false, OUTPUT, msgKey, ctx, output, null);
                else
                    dataMap.put(cacheKey, OUTPUT);

                ctx.processBlock(this, cacheKey);
            }

            public List<Dependency> getDependencies()
            {
                if (dependencies != null)
                    return dependencies;

                List<Dependency> tmp = new ArrayList<Dependency>();
                tmp.add(new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail|UnitPrice")], DependencyType.SOURCE, 0));
                tmp.add(new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail")], DependencyType.SOURCE_LOOP, 0));
                this.dependencies = tmp;
                return dependencies;
            }


            @Override
            public List<LoopingControl> getLoopControl() {
                if (loopControl != null)
                    return loopControl;

                List<LoopingControl> loopGroups = new ArrayList<LoopingControl>();
                loopGroups.addAll(blocks[0].getLoopControl());

                loopControl = loopGroups;
                return loopGroups;

            }
            public String getName()
            { return name; }

            public FieldFormat getFieldFormat()
            { return this.format; }

            public boolean isMandatory() { return true; }

            public String getLogicalRecord() { return "TrainingPO_T|PO_T|PODetail|UnitPrice"; }

            public int getNumber() { return 18; }
            public int getDepth() { return 4; }
            public Block getParent() { return blocks[15]; }

            public String getXpath() { return this.xPath; }
        }
        ;

        addBlock(BLK18, 18);

        /*********************************/
        /*            UnitofMeasure    */
        /*********************************/
        Block BLK19 = new BlockBase() {

            String xPath = "TrainingPO_T|PO_T|PODetail|UnitofMeasure";
            String name = "UnitofMeasure";
            FieldFormat format = new FieldFormat(
                    203,
                    1,
                    1,
                    10,
                    10,
                    false,
                    -1,
                    new FieldFormat.ValueLimiters(null, false, null, false),
                    new FieldFormat.WSPadFlags(true, WSProcType.PRESERVE, false, ' ', true, false),
                    "",
                    (String[][])null,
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
            List<Dependency> dependencies = null;
            List<LoopingControl> loopControl = null;

            public void process(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                TransformUtil.processField(this, true, true, true, 1, 203, false, false,
                        FieldType.element, false, null, false, parentNode, dataMap, traceMap, ctx, output);
            }

            public void populate(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object OUTPUT, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                ValueOutput v = new ValueOutput();
                Boolean cacheKey_sensitive = inputBlocks[18].isSensitive();

                inputBlocks[18].process(parentNode, ctx.getInputDataMap(0), ctx, ctx.getInputTraceMap(0), v);

                CacheKey cacheKey = parentNode.getKey(this,false);
                CacheKey.MessageKey msgKey = ParserUtil.convertToMessageKey(cacheKey, getLogicalRecord(), false);
                OUTPUT = this.format.prepareTargetFieldData(
                        ctx,
                        this.xPath,
                        true,
                        true,
                        true,
                        ParserUtil.isNoData(v.value) ? null : v.value instanceof Context.XSAnyAttributeData ? ((Context.XSAnyAttributeData)v.value).value : v.value,
                        msgKey,
                        false,
                        cacheKey_sensitive);

                if (output != null)
                    TransformUtil.outputValue(this, true, true, true, 1, 203, false, false,
                            FieldType.element, null, false, OUTPUT, msgKey, ctx, output, null);
                else
                    dataMap.put(cacheKey, OUTPUT);

                ctx.processBlock(this, cacheKey);
            }

            public List<Dependency> getDependencies()
            {
                if (dependencies != null)
                    return dependencies;

                List<Dependency> tmp = new ArrayList<Dependency>();
                tmp.add(new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail|UnitofMeasure")], DependencyType.SOURCE, 0));
                tmp.add(new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail")], DependencyType.SOURCE_LOOP, 0));
                this.dependencies = tmp;
                return dependencies;
            }


            @Override
            public List<LoopingControl> getLoopControl() {
                if (loopControl != null)
                    return loopControl;

                List<LoopingControl> loopGroups = new ArrayList<LoopingControl>();
                loopGroups.addAll(blocks[0].getLoopControl());

                loopControl = loopGroups;
                return loopGroups;

            }
            public String getName()
            { return name; }

            public FieldFormat getFieldFormat()
            { return this.format; }

            public boolean isMandatory() { return true; }

            public String getLogicalRecord() { return "TrainingPO_T|PO_T|PODetail|UnitofMeasure"; }

            public int getNumber() { return 19; }
            public int getDepth() { return 4; }
            public Block getParent() { return blocks[15]; }

            public String getXpath() { return this.xPath; }
        }
        ;

        addBlock(BLK19, 19);

        /*********************************/
        /*            VendorPartNumber */
        /*********************************/
        Block BLK20 = new BlockBase() {

            String xPath = "TrainingPO_T|PO_T|PODetail|VendorPartNumber";
            String name = "VendorPartNumber";
            FieldFormat format = new FieldFormat(
                    203,
                    1,
                    1,
                    15,
                    15,
                    false,
                    -1,
                    new FieldFormat.ValueLimiters(null, false, null, false),
                    new FieldFormat.WSPadFlags(true, WSProcType.PRESERVE, false, ' ', true, false),
                    "",
                    (String[][])null,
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
            List<Dependency> dependencies = null;
            List<LoopingControl> loopControl = null;

            public void process(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                TransformUtil.processField(this, true, true, true, 1, 203, false, false,
                        FieldType.element, false, null, false, parentNode, dataMap, traceMap, ctx, output);
            }

            public void populate(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object OUTPUT, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                ValueOutput v = new ValueOutput();
                // This field and BuyerPartNumber read the highest input positions used here, 25
                // and 26.
                Boolean cacheKey_sensitive = inputBlocks[25].isSensitive();

                inputBlocks[25].process(parentNode, ctx.getInputDataMap(0), ctx, ctx.getInputTraceMap(0), v);

                CacheKey cacheKey = parentNode.getKey(this,false);
                CacheKey.MessageKey msgKey = ParserUtil.convertToMessageKey(cacheKey, getLogicalRecord(), false);
                OUTPUT = this.format.prepareTargetFieldData(
                        ctx,
                        this.xPath,
                        true,
                        true,
                        true,
                        ParserUtil.isNoData(v.value) ? null : v.value instanceof Context.XSAnyAttributeData ? ((Context.XSAnyAttributeData)v.value).value : v.value,
                        msgKey,
                        false,
                        cacheKey_sensitive);

                if (output != null)
                    TransformUtil.outputValue(this, true, true, true, 1, 203, false, false,
                            FieldType.element, null, false, OUTPUT, msgKey, ctx, output, null);
                else
                    dataMap.put(cacheKey, OUTPUT);

                ctx.processBlock(this, cacheKey);
            }

            public List<Dependency> getDependencies()
            {
                if (dependencies != null)
                    return dependencies;

                List<Dependency> tmp = new ArrayList<Dependency>();
                tmp.add(new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail|PODetail_VP>VP")], DependencyType.SOURCE, 0));
                tmp.add(new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail")], DependencyType.SOURCE_LOOP, 0));
                this.dependencies = tmp;
                return dependencies;
            }


            @Override
            public List<LoopingControl> getLoopControl() {
                if (loopControl != null)
                    return loopControl;

                List<LoopingControl> loopGroups = new ArrayList<LoopingControl>();
                loopGroups.addAll(blocks[0].getLoopControl());

                loopControl = loopGroups;
                return loopGroups;

            }
            public String getName()
            { return name; }

            public FieldFormat getFieldFormat()
            { return this.format; }

            public boolean isMandatory() { return true; }

            public String getLogicalRecord() { return "TrainingPO_T|PO_T|PODetail|VendorPartNumber"; }

            public int getNumber() { return 20; }
            public int getDepth() { return 4; }
            public Block getParent() { return blocks[15]; }

            public String getXpath() { return this.xPath; }
        }
        ;

        addBlock(BLK20, 20);

        /*********************************/
        /*            BuyerPartNumber */
        /*********************************/
        Block BLK21 = new BlockBase() {

            String xPath = "TrainingPO_T|PO_T|PODetail|BuyerPartNumber";
            String name = "BuyerPartNumber";
            FieldFormat format = new FieldFormat(
                    203,
                    1,
                    1,
                    15,
                    15,
                    false,
                    -1,
                    new FieldFormat.ValueLimiters(null, false, null, false),
                    new FieldFormat.WSPadFlags(true, WSProcType.PRESERVE, false, ' ', true, false),
                    "",
                    (String[][])null,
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
            List<Dependency> dependencies = null;
            List<LoopingControl> loopControl = null;

            public void process(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                TransformUtil.processField(this, true, true, true, 1, 203, false, false,
                        FieldType.element, false, null, false, parentNode, dataMap, traceMap, ctx, output);
            }

            public void populate(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object OUTPUT, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                ValueOutput v = new ValueOutput();
                Boolean cacheKey_sensitive = inputBlocks[26].isSensitive();

                inputBlocks[26].process(parentNode, ctx.getInputDataMap(0), ctx, ctx.getInputTraceMap(0), v);

                CacheKey cacheKey = parentNode.getKey(this,false);
                CacheKey.MessageKey msgKey = ParserUtil.convertToMessageKey(cacheKey, getLogicalRecord(), false);
                OUTPUT = this.format.prepareTargetFieldData(
                        ctx,
                        this.xPath,
                        true,
                        true,
                        true,
                        ParserUtil.isNoData(v.value) ? null : v.value instanceof Context.XSAnyAttributeData ? ((Context.XSAnyAttributeData)v.value).value : v.value,
                        msgKey,
                        false,
                        cacheKey_sensitive);

                if (output != null)
                    TransformUtil.outputValue(this, true, true, true, 1, 203, false, false,
                            FieldType.element, null, false, OUTPUT, msgKey, ctx, output, null);
                else
                    dataMap.put(cacheKey, OUTPUT);

                ctx.processBlock(this, cacheKey);
            }

            public List<Dependency> getDependencies()
            {
                if (dependencies != null)
                    return dependencies;

                List<Dependency> tmp = new ArrayList<Dependency>();
                tmp.add(new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail|PODetail_BP>BP")], DependencyType.SOURCE, 0));
                tmp.add(new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail")], DependencyType.SOURCE_LOOP, 0));
                this.dependencies = tmp;
                return dependencies;
            }


            @Override
            public List<LoopingControl> getLoopControl() {
                if (loopControl != null)
                    return loopControl;

                List<LoopingControl> loopGroups = new ArrayList<LoopingControl>();
                loopGroups.addAll(blocks[0].getLoopControl());

                loopControl = loopGroups;
                return loopGroups;

            }
            public String getName()
            { return name; }

            public FieldFormat getFieldFormat()
            { return this.format; }

            public boolean isMandatory() { return true; }

            public String getLogicalRecord() { return "TrainingPO_T|PO_T|PODetail|BuyerPartNumber"; }

            public int getNumber() { return 21; }
            public int getDepth() { return 4; }
            public Block getParent() { return blocks[15]; }

            public String getXpath() { return this.xPath; }
        }
        ;

        addBlock(BLK21, 21);

        /*********************************/
        /*       PO_T1                   */
        /*********************************/
        Block BLK22 = new BlockBase() {

            String xPath = "TrainingPO_T1|PO_T1";
            String name = "PO_T1";

            public void start(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                TransformUtil.startGroup(this, null, null, false, false, false, false, false, parentNode, traceMap, output);
            }

            public void end(Output output)
            {
                output.end();
            }

            public String getName()
            {
                return name;
            }

            public String getXpath()
            {
                return xPath;
            }

            public int getNumber() { return 22; }

            public int getDepth() { return 2; }

            public boolean isMandatory() { return true; }
        }
        ;

        addBlock(BLK22, 22);

        /*********************************/
        /*       PONumber             */
        /*********************************/
        Block BLK23 = new BlockBase() {

            String xPath = "TrainingPO_T1|PO_T1|PONumber";
            String name = "PONumber";
            // The eighteenth format argument is 1 here and in block 25, where every PO_T field
            // passes 0.
            FieldFormat format = new FieldFormat(
                    203,
                    1,
                    1,
                    20,
                    20,
                    false,
                    -1,
                    new FieldFormat.ValueLimiters(null, false, null, false),
                    new FieldFormat.WSPadFlags(true, WSProcType.PRESERVE, false, ' ', true, false),
                    "",
                    (String[][])null,
                    0,
                    null,
                    false,
                    null,
                    -2,
                    6,
                    1,
                    true,
                    null,
                    false);
            List<Dependency> dependencies = null;
            public void process(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {

                TransformUtil.processField(this, true, true, true, 1, 203, false, false,
                        FieldType.element, false, null, false, parentNode, dataMap, traceMap, ctx, output);

            }

            public void populate(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object OUTPUT, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                ValueOutput v = new ValueOutput();
                Boolean cacheKey_sensitive = inputBlocks[1].isSensitive();

                inputBlocks[1].process(parentNode, ctx.getInputDataMap(0), ctx, ctx.getInputTraceMap(0), v);

                CacheKey cacheKey = parentNode.getKey(this,false);
                CacheKey.MessageKey msgKey = ParserUtil.convertToMessageKey(cacheKey, getLogicalRecord(), false);
                OUTPUT = this.format.prepareTargetFieldData(
                        ctx,
                        this.xPath,
                        true,
                        true,
                        true,
                        ParserUtil.isNoData(v.value) ? null : v.value instanceof Context.XSAnyAttributeData ? ((Context.XSAnyAttributeData)v.value).value : v.value,
                        msgKey,
                        false,
                        cacheKey_sensitive);

                if (output != null)
                    TransformUtil.outputValue(this, true, true, true, 1, 203, false, false,
                            FieldType.element, null, false, OUTPUT, msgKey, ctx, output, null);
                else
                    dataMap.put(cacheKey, OUTPUT);

                ctx.processBlock(this, cacheKey);
            }

            public List<Dependency> getDependencies()
            {
                if (dependencies != null)
                    return dependencies;

                List<Dependency> tmp = new ArrayList<Dependency>();
                tmp.add(new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PurchaseOrderNumber")], DependencyType.SOURCE, 0));
                this.dependencies = tmp;
                return dependencies;
            }


            // getters
            public FieldFormat getFieldFormat()
            {
                return format;
            }

            public String getName()
            {
                return name;
            }

            public String getXpath()
            {
                return xPath;
            }

            public int getNumber() { return 23; }

            public String getLogicalRecord() {   return "TrainingPO_T1|PO_T1|PONumber"; }
            public int getDepth() { return 3; }
            public Block getParent() { return blocks[22]; }
            public boolean isMandatory() { return true; }
        };

        addBlock(BLK23, 23);

        /*********************************/
        /*       PODetail                */
        /*********************************/
        Block BLK24 = new BlockBase() {

            String xPath = "TrainingPO_T1|PO_T1|PODetail";
            String name = "PODetail";
            List<LoopingControl> loopControl = null;
            List<Dependency> dependencies = null;

            public void start(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                // The fifth flag is true, the same position the PO_T PODetail group sets in its
                // startGroup call.
                TransformUtil.startLoopGroup(this, null, null, false, true, false, false, false, null, parentNode, traceMap, output);
            }

            public void end(Output output)
            {
                output.end();
            }

            @Override
            public List<LoopingControl> getLoopControl() {
                if (loopControl != null)
                    return loopControl;
                List<LoopingControl> loopGroups = new ArrayList<LoopingControl>();
                loopGroups.add(new LoopingControl(this, ListUtil.list(new LoopingControl.LoopingAssociation(inputBlocks[14], Collections.emptyList(), 0)), 1, 0));
                loopControl = loopGroups;
                return loopGroups;
            }

            public List<Dependency> getDependencies()
            {
                if (dependencies != null)
                    return dependencies;

                List<Dependency> deps = ListUtil.list(
                        new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail")], DependencyType.LOOPING_ASSOCIATION, 0)
                );
                this.dependencies = deps;
                return dependencies;
            }

            // getters
            public String getName()
            {
                return name;
            }

            public String getXpath()
            {
                return xPath;
            }

            public int getNumber() { return 24; }
            public int getDepth() { return 3; }
            public Block getParent() { return blocks[22]; }
            public boolean isMandatory() { return true; }
        }
        ;

        addBlock(BLK24, 24);


        /*********************************/
        /*               LineNumber      */
        /*********************************/
        Block BLK25 = new BlockBase() {

            String xPath = "TrainingPO_T1|PO_T1|PODetail|LineNumber";
            String name = "LineNumber";
            FieldFormat format = new FieldFormat(
                    203,
                    1,
                    1,
                    10,
                    10,
                    false,
                    -1,
                    new FieldFormat.ValueLimiters(null, false, null, false),
                    new FieldFormat.WSPadFlags(true, WSProcType.PRESERVE, false, ' ', true, false),
                    "",
                    (String[][])null,
                    0,
                    null,
                    false,
                    null,
                    -2,
                    6,
                    1,
                    true,
                    null,
                    false);
            List<Dependency> dependencies = null;
            List<LoopingControl> loopControl = null;

            public void process(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                TransformUtil.processField(this, true, true, true, 1, 203, false, false,
                        FieldType.element, false, null, false, parentNode, dataMap, traceMap, ctx, output);
            }

            public void populate(IterationHierarchy parentNode, DiskBackedMap<CacheKey, Object> dataMap, Context ctx, Object OUTPUT, DiskBackedMap<CacheKey,MapTrace> traceMap, Output output)
            {
                ValueOutput v = new ValueOutput();
                Boolean cacheKey_sensitive = inputBlocks[15].isSensitive();

                inputBlocks[15].process(parentNode, ctx.getInputDataMap(0), ctx, ctx.getInputTraceMap(0), v);

                CacheKey cacheKey = parentNode.getKey(this,false);
                CacheKey.MessageKey msgKey = ParserUtil.convertToMessageKey(cacheKey, getLogicalRecord(), false);
                OUTPUT = this.format.prepareTargetFieldData(
                        ctx,
                        this.xPath,
                        true,
                        true,
                        true,
                        ParserUtil.isNoData(v.value) ? null : v.value instanceof Context.XSAnyAttributeData ? ((Context.XSAnyAttributeData)v.value).value : v.value,
                        msgKey,
                        false,
                        cacheKey_sensitive);

                if (output != null)
                    TransformUtil.outputValue(this, true, true, true, 1, 203, false, false,
                            FieldType.element, null, false, OUTPUT, msgKey, ctx, output, null);
                else
                    dataMap.put(cacheKey, OUTPUT);

                ctx.processBlock(this, cacheKey);
            }

            public List<Dependency> getDependencies()
            {
                if (dependencies != null)
                    return dependencies;

                List<Dependency> tmp = new ArrayList<Dependency>();
                tmp.add(new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail|LineNumber")], DependencyType.SOURCE, 0));
                tmp.add(new Dependency(inputBlocks[inputBlockMap.get("TrainingPO_S|PO_S|PODetail")], DependencyType.SOURCE_LOOP, 0));
                this.dependencies = tmp;
                return dependencies;
            }


            @Override
            public List<LoopingControl> getLoopControl() {
                if (loopControl != null)
                    return loopControl;

                List<LoopingControl> loopGroups = new ArrayList<LoopingControl>();
                // Copying from block 24 makes this field repeat with each PO_T1 PODetail instead
                // of with PO_T.
                loopGroups.addAll(blocks[24].getLoopControl());

                loopControl = loopGroups;
                return loopGroups;

            }

            public String getName()
            { return name; }

            public String getXpath()
            { return xPath; }

            public int getNumber() { return 25; }
            public int getDepth() { return 4; }

            public FieldFormat getFieldFormat()
            {
                return format;
            }

            public String getLogicalRecord() {   return "TrainingPO_T1|PO_T1|PODetail|LineNumber"; }
            public boolean isMandatory() { return true; }

            public Block getParent() { return blocks[24]; }
        };

        addBlock(BLK25, 25);

    }

    /**
     * Stores a block at its number. An index outside 0 to 25 throws
     * ArrayIndexOutOfBoundsException, and a repeated index replaces the earlier block without
     * notice.
     */
    protected static void addBlock(Block b, int blockNumber)
    {
        blocks[blockNumber] = b;
    }

    /**
     * Varargs entry point. Only the first input is used, and an empty call passes null, which the
     * overload below rejects with UnexpectedException.
     */
    public void initializeTransform(Context ctx, Input... inputs) throws Exception {

        initializeTransform(ctx,inputs.length > 0 ? inputs[0] : null);
    }

    /**
     * Always reports finished, and reset below does nothing, so the transform keeps no progress
     * state of its own between calls.
     */
    public boolean isFinished()
    {
        return true;
    }

    public void reset(int a)
    {
    }

    /**
     * Replaces the instance context only; unlike initializeTransform, it does not pass the context
     * on to any Input.
     */
    public void setContext(Context ctx)
    {
        transformContext = ctx;
    }

    /**
     * Prepares an instance for a run in a fixed order: a new target cache, the context handed to
     * the input, shared input tables captured once, zero temporary fields, dependency generation
     * over all 26 blocks, the path index, and finally parsing if the input has a source. The input
     * tables must be set before blocks go to generateDependencies, because the block dependency
     * and loop lists read them.
     */
    public void initializeTransform(Context ctx, Input input) throws Exception {
        // A new cache on each initialization, so values stored by an earlier run of this instance
        // are not carried over.
        dataMap = new ForgetfulCache<CacheKey, Object>("TARGET", false);
        transformContext = ctx;

        if (input == null) {
            // Example: called with no inputs, the varargs overload passes null, and the message
            // reports 0 inputs.
            throw new UnexpectedException(
                    "The transform expects 1 inputs. However, only " + (input != null ? 1 : 0) + " input(s) are passed into the transform.");
        }
        else
            input.setContext(transformContext);

        // Filled only while null, so a later instance with a different Input keeps the first
        // input's tables. Both fields are assigned together, keeping path lookups and block
        // indexes from the same input.
        if (Transform_TrainingPO_S_to_TrainingPO_T_Array.inputBlockMap == null) {
            Transform_TrainingPO_S_to_TrainingPO_T_Array.inputBlockMap = input.getBlockMap();
            Transform_TrainingPO_S_to_TrainingPO_T_Array.inputBlocks = input.getOutputBlocks();
        }

        createTemporaryFields(ctx);

        // The input's data map is the only element of the source map array, matching the single
        // declared source.
        ctx.generateDependencies(blocks, true, dataMap, null, new DiskBackedMap[] { input.getDataMap() });

        // Filled once, under a lock on the map itself, mapping each block's xPath to its slot.
        if (blockMap.isEmpty())
        {
            synchronized (blockMap)
            {
                for (int a = 0; a < blocks.length; a++)
                    blockMap.put(blocks[a].getXpath(), a);
            }
        }

        // Parsing runs last, after dependencies are generated; an input that reports no source is
        // left unparsed.
        if (input.hasSource())
            input.parse();
    }

    /**
     * Returns the map loaded by initRestrictions; it is static and shared by all instances.
     */
    public Map<String, String[][]> getRestrictions() {
        return restrictions;
    }

    /**
     * This transform reports no source of its own, and its parse, setLoader and setSource do
     * nothing.
     */
    public boolean hasSource()
    {
        return false;
    }

    public void parse()
    {
    }

    public void setLoader(IDataLoader loader)
    {
        // Not Implemented
    }

    public void setSource(Object src)
    {
    }

    /**
     * Returns the static table itself, not a copy, so changes made through it affect every
     * instance.
     */
    public Block[] getOutputBlocks() { return blocks; }

    /**
     * Returns a new empty map on every call, so no attribute fields are declared and callers may
     * change the map freely.
     */
    public Map<String, QueryGroupNode.AttrField> getAttrFields() {
        return new HashMap<String,QueryGroupNode.AttrField>();
    }

    public Map<String, Integer> getBlockMap()
    {
        return blockMap;
    }

    public DiskBackedMap<CacheKey, Object> getDataMap() {
        return dataMap;
    }

    /**
     * No extra data map and no trace map are kept; this getter and getTraceMap both return null.
     */
    public DiskBackedMap<CacheKey, Object> getExtraDataMap() {
        return null;
    }

    public DiskBackedMap<CacheKey,MapTrace> getTraceMap() { return null; }

    /**
     * Properties come from the shared static info filled in the static block.
     */
    public Object getProperty(String propname) {
        return info.getProperty(propname);
    }

    public Map<String, Object> getProperties() {
        return info.getProperties();
    }

    public TransformInfo getTransformInfo() {
        return info;
    }

    /**
     * Declares zero temporary fields by giving the context empty value and format arrays;
     * initializeTransform installs them before generating dependencies.
     */
    public void createTemporaryFields(Context ctx) {

        ctx.gtfs = new Object[0];
        ctx.gtfFormats = new FieldFormat[0];

    }

    /**
     * Turns a rule exception into a context message and decides whether the rule result is
     * discarded. A FATAL-tagged RuntimeMessageException is rethrown. An ERROR-tagged one or any
     * other exception uses message ID 10 and sets the map error. A RuntimeMessageException with
     * neither tag uses ID 11 and leaves the flag unchanged.
     */
    private static void logMessage (Exception ex, Context ctx,  String targetName, String[] sourceNames, Object ruleOutput, Object[] ruleInput, boolean b, CacheKey.MessageKey msgKey, boolean sensitive) {
        // Default ID 10, which each branch below sets again.
        int nMSG = 10;
        if (ex instanceof RuntimeMessageException)
        {
            MessageInfo messageInfo = ((RuntimeMessageException)ex).getInfo();
            if (messageInfo.includesTag(Tag.FATAL))
                throw (RuntimeMessageException)ex;
            else if (messageInfo.includesTag(Tag.ERROR)) {nMSG = 10; ctx.setMapError(true);}
            else nMSG = 11;
        }
        else {nMSG = 10; ctx.setMapError(true);}
        // The exception reaches the message through details, under the key exception.
        Map details = new HashMap();
        details.put("exception", ex);

        // mask sensitive values before they are logged
        if (sensitive) {
            // Masking overwrites the elements of the array passed in, which the rules build fresh
            // for each call, and replaces the output that the message shows.
            if (ruleInput != null)
                for (int i = 0; i < ruleInput.length; i++)
                    ruleInput[i] = "XXXXXXXX";
            ruleOutput = "XXXXXXXX";
        }
        // When the map error is set, the message records no rule output, consistent with the rule
        // returning null in that case.
        ctx.addMessage(
                nMSG, // message ID chosen by severity
                targetName,
                sourceNames,
                ruleInput,
                ctx.getMapError() ? null : ruleOutput,
                details,
                msgKey
        );
    }
}
