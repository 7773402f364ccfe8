/*
 * Tests the generated input class. It parses an XML string into a data map on the context's actor,
 * then reads single values by running one of its static source blocks against that map. An
 * IterationList picks the PODetail line for values inside the loop. Each test owns a fresh
 * Context, whose actor system is ended after the test.
 */
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.IterationList;
import com.contivo.mixedruntime.model.ParserUtil;
import com.contivo.mixedruntime.model.ValueOutput;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class In_Transform_TrainingPO_S_to_TrainingPO_T_Array0Test
{
    /**
     * Has two PODetail lines. The second has no Quantity and no VP qualifier, and it carries BP
     * twice, as qualifiers 2 and 3.
     */
    private static final String TWO_LINES = "<PO_S><PurchaseOrderNumber>PO-17</PurchaseOrderNumber>"
            + "<ShipTo><DUNS4>1112223334444</DUNS4><Name><Name1>Acme</Name1></Name></ShipTo>"
            + "<PODetail><LineNumber>10</LineNumber><Quantity>1</Quantity>"
            + "<ProductQualifier1>BP</ProductQualifier1><ProductID1>B-1</ProductID1>"
            + "<ProductQualifier3>VP</ProductQualifier3><ProductID3>V-1</ProductID3></PODetail>"
            + "<PODetail><LineNumber>20</LineNumber>"
            + "<ProductQualifier1>XX</ProductQualifier1><ProductID1>X-2</ProductID1>"
            + "<ProductQualifier2>BP</ProductQualifier2><ProductID2>B-2</ProductID2>"
            + "<ProductQualifier3>BP</ProductQualifier3><ProductID3>B-3</ProductID3></PODetail></PO_S>";

    /**
     * JUnit builds a new test instance for each test, so no two tests share this context or its
     * data maps.
     */
    private final Context context = new Context();

    @After
    public void shutdown()
    {
        context.shutdown();
    }

    @Test
    public void readsTheOrderAndEachLineWithTheProductIdBesideItsQualifier() throws Exception
    {
        In_Transform_TrainingPO_S_to_TrainingPO_T_Array0 input = read(TWO_LINES);

        assertEquals("PO-17", value(input, 1, null));
        assertEquals("1112223334444", value(input, 3, null));
        assertEquals("Acme", value(input, 5, null));
        assertEquals("10", value(input, 15, 0));
        assertEquals("20", value(input, 15, 1));
        // Block 25 gives the ID beside the VP qualifier and block 26 the ID beside BP, wherever
        // that qualifier sits among the three slots.
        assertEquals("V-1", value(input, 25, 0));
        assertEquals("B-1", value(input, 26, 0));
        // The second line has no VP qualifier, so its value is no data rather than null.
        assertTrue(ParserUtil.isNoData(value(input, 25, 1)));
        // BP appears on qualifiers 2 and 3, and the ID beside qualifier 2 (B-2) wins.
        assertEquals("B-2", value(input, 26, 1));
        // An index past the two lines that were read gives null, unlike an element missing from a
        // line that exists.
        assertNull(value(input, 15, 2));
    }

    @Test
    public void whatDidNotComeReadsAsNoData() throws Exception
    {
        In_Transform_TrainingPO_S_to_TrainingPO_T_Array0 input = read("<PO_S><ShipTo><City>Leeds</City></ShipTo>"
                + "<PODetail><LineNumber>1</LineNumber></PODetail></PO_S>");

        // The document lacks PurchaseOrderNumber and a Name, so their blocks yield the no-data
        // marker.
        assertTrue(ParserUtil.isNoData(value(input, 1, null)));
        assertTrue(ParserUtil.isNoData(value(input, 5, null)));
        assertTrue(ParserUtil.isNoData(value(input, 6, null)));
        assertTrue(ParserUtil.isNoData(value(input, 16, 0)));
        // Only City came in ShipTo, and block 10 reads it.
        assertEquals("Leeds", value(input, 10, null));
    }

    @Test
    public void readsASecondDocumentIntoAFreshDataMap() throws Exception
    {
        In_Transform_TrainingPO_S_to_TrainingPO_T_Array0 input = read(TWO_LINES);

        // The same input object is pointed at a new stream. reset(0) must come before parsing so
        // the second document goes into a fresh map.
        input.setSource(stream("<PO_S><PurchaseOrderNumber>PO-18</PurchaseOrderNumber></PO_S>"));
        input.reset(0);
        parse(input);

        assertEquals("PO-18", value(input, 1, null));
        assertNull(value(input, 15, 0));
        // After reset, the context's phase-0 map must be the input's own map, the one the blocks
        // are read from.
        assertEquals(input.getDataMap(), context.getInputDataMap(0));
    }

    private In_Transform_TrainingPO_S_to_TrainingPO_T_Array0 read(String xml) throws Exception
    {
        In_Transform_TrainingPO_S_to_TrainingPO_T_Array0 input = new In_Transform_TrainingPO_S_to_TrainingPO_T_Array0(stream(xml), 8192, false);
        input.setContext(context);
        parse(input);
        return input;
    }

    /** Parses on the context's actor; the In tells the Inbox once the document has been read. */
    private void parse(In_Transform_TrainingPO_S_to_TrainingPO_T_Array0 input) throws Exception
    {
        // parse returns before the document is read. The wait below blocks until the In's message
        // arrives, and throws if none comes within ten seconds.
        input.parse();
        context.getInbox().receive(Duration.ofSeconds(10));
        assertTrue(input.isFinished());
    }

    private Object value(In_Transform_TrainingPO_S_to_TrainingPO_T_Array0 input, int block, Integer line)
    {
        // Left empty, the list reads values outside the loop. addIndex selects the zero-based
        // PODetail line.
        IterationList iterations = new IterationList();
        if (line != null)
            iterations.addIndex(line);
        ValueOutput output = new ValueOutput();
        // process writes the block's value into output.value, which stays null when nothing is
        // stored under the key.
        In_Transform_TrainingPO_S_to_TrainingPO_T_Array0.blocks[block].process(iterations, input.getDataMap(), context, null, output);
        return output.value;
    }

    private static InputStream stream(String xml)
    {
        // Every test document here is plain ASCII, so this encoding gives the same bytes as any
        // ASCII-compatible one.
        return new ByteArrayInputStream(xml.getBytes(StandardCharsets.ISO_8859_1));
    }
}
