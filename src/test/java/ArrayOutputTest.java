/*
 * Checks that ArrayOutput orders its records by when each sink was handed out by nextOutput, not
 * by when it was added. Three StringWriters are taken, then filled and added in reverse, and
 * getRecords after setFinished must list them in hand-out order.
 */
import com.contivo.mixedruntime.runtime.wrapper.ArrayOutput;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ArrayOutputTest
{
    @Test
    public void recordsTakeTheOrderTheirSinksWereHandedOutIn()
    {
        ArrayOutput<StringWriter, String> array = new ArrayOutput<StringWriter, String>(StringWriter::new, StringWriter::toString);
        List<StringWriter> sinks = Arrays.asList(array.nextOutput(), array.nextOutput(), array.nextOutput());
        // Counting down from 2 adds the last sink handed out first, so sink 2 arrives first yet
        // must come out last.
        for (int line = 2; line >= 0; line--)
        {
            sinks.get(line).write("<PO_T>" + line + "</PO_T>");
            array.add(array.convertToType(sinks.get(line)));
        }
        array.setFinished();

        assertEquals(Arrays.asList("<PO_T>0</PO_T>", "<PO_T>1</PO_T>", "<PO_T>2</PO_T>"), array.getRecords());
    }
}
