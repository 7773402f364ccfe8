/*
 * Reads a source document from the file named by the first argument, runs one transform over it,
 * prints each target's documents to standard output and then the context's messages to standard
 * error. run sets up the input and initializes the transform. It then writes the first target as a
 * list of documents and the second as a single document, both drawn from the transform's data map.
 * The context is shut down in every case.
 */
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.model.IOType;
import com.contivo.mixedruntime.runtime.wrapper.ArrayOutput;
import com.contivo.mixedruntime.util.TransformUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part: reads a TrainingPO_S document, runs both targets and prints them.
 */
public class RunTransform
{
    public static void main(String[] args) throws Exception
    {
        Context context = new Context();
        // If args[0] is missing or the file can't be opened, the finally block still shuts the
        // context down.
        try (InputStream source = new FileInputStream(args[0]))
        {
            for (Map.Entry<String, List<String>> target : run(source, context).entrySet())
            {
                System.out.println(target.getKey() + ":");
                for (String document : target.getValue())
                    System.out.println(document);
            }
            // Messages print only after every document, and on the error stream so they stay apart
            // from the output.
            for (String message : context.getMessages())
                System.err.println(message);
        }
        finally
        {
            context.shutdown();
        }
    }

    /**
     * Runs the transform on the source: the documents of each target, by the name targetObjectNames gives it.
     */
    public static Map<String, List<String>> run(InputStream source, Context context) throws Exception
    {
        In_Transform_TrainingPO_S_to_TrainingPO_T_Array0 input = new In_Transform_TrainingPO_S_to_TrainingPO_T_Array0(source, 8192, false);
        Transform_TrainingPO_S_to_TrainingPO_T_Array transform = new Transform_TrainingPO_S_to_TrainingPO_T_Array();
        // Initialization must come before either output runs, since both read the transform's data
        // map.
        transform.initializeTransform(context, input);

        // Each record is written to its own StringWriter and kept as its string.
        ArrayOutput<StringWriter, String> records = new ArrayOutput<StringWriter, String>(StringWriter::new, StringWriter::toString);
        Out_Transform_TrainingPO_S_to_TrainingPO_T_Array0.runMultiple(records, IOType.XML, null, null, false, transform, transform.getDataMap(), context);

        StringWriter document = new StringWriter();
        // The second target goes into one shared writer, and _1() takes the adapter out of the
        // returned pair.
        Out_Transform_TrainingPO_S_to_TrainingPO_T_Array1.run(TransformUtil.getOutputAdapter(context, transform, IOType.XML, document, null, null, false, false, false, false)._1(),
                transform, transform.getDataMap(), context);

        @SuppressWarnings("unchecked")
        List<String> names = (List<String>) transform.getProperty("targetObjectNames");
        // The LinkedHashMap keeps the first target ahead of the second, so main prints them in
        // that order. names needs at least two entries, or get throws.
        Map<String, List<String>> targets = new LinkedHashMap<String, List<String>>();
        targets.put(names.get(0), records.getRecords());
        targets.put(names.get(1), Collections.singletonList(document.toString()));
        return targets;
    }
}
