/*
 * Runs the whole transform on a source purchase order and checks the XML text of each target's
 * documents, keyed by target name. It also checks the messages the context collected. Some tests
 * read example/TrainingPO_S.xml relative to the working directory, and others feed small inline
 * documents. The cases cover a normal run, a line missing a field, a malformed document that must
 * fail quickly, and a source with no lines.
 */
import com.contivo.mixedruntime.common.Context;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.xmlpull.v1.XmlPullParserException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class RunTransformTest
{
    /**
     * Has an order number and a DUNS but no PODetail, the case where the target loop finds no
     * source line.
     */
    private static final String NO_LINES = "<PO_S><PurchaseOrderNumber>PO-9</PurchaseOrderNumber>"
            + "<ShipTo><DUNS4>1112223334444</DUNS4></ShipTo></PO_S>";

    private final Context context = new Context();

    @After
    public void shutdown()
    {
        context.shutdown();
    }

    @Test
    public void poT1HasThePONumberAndALineNumberPerLine() throws Exception
    {
        // TrainingPO_T1 is a single document holding every line. It takes the order number as
        // PONumber and gives each line only its LineNumber, leaving the other fields empty.
        assertEquals("<PO_T1><PONumber>PO-4471</PONumber><PODate/><RequestedDeliveryDate/>"
                        + "<PODetail><LineNumber>1</LineNumber><Quantity/><UnitPrice/><UnitofMeasure/><VendorPartNumber/><BuyerPartNumber/></PODetail>"
                        + "<PODetail><LineNumber>2</LineNumber><Quantity/><UnitPrice/><UnitofMeasure/><VendorPartNumber/><BuyerPartNumber/></PODetail></PO_T1>",
                only(run(new FileInputStream("example/TrainingPO_S.xml")).get("TrainingPO_T1")));
    }

    @Test
    public void poTHasOneRecordPerLineInLineOrder() throws Exception
    {
        // TrainingPO_T gives one record per source line. Each record's PONumber is the line's
        // number, 1 then 2, not the order number.
        List<String> records = run(new FileInputStream("example/TrainingPO_S.xml")).get("TrainingPO_T");

        assertEquals(2, records.size());
        assertEquals("<PO_T><PONumber>1</PONumber><PODate/><RequestedDeliveryDate/><ShipTo><ShipToDUNS>012345678</ShipToDUNS>"
                + "<ShipToLocationCode>1234</ShipToLocationCode><ShipToName><ShipToName1>Northwind Traders</ShipToName1></ShipToName>"
                + "<ShipToAddress><ShipToAddress1>12 Harbour Road</ShipToAddress1><ShipToAddress2>Dock 3</ShipToAddress2></ShipToAddress>"
                + "<ShipToCity>Portsmouth</ShipToCity><ShipToState>NH</ShipToState><ShipToPostalCode>03801</ShipToPostalCode>"
                + "<ShipToCountry>US</ShipToCountry></ShipTo><PODetail><LineNumber>1</LineNumber><Quantity>12</Quantity>"
                + "<UnitPrice>4.50</UnitPrice><UnitofMeasure>EA</UnitofMeasure><VendorPartNumber>V-1001</VendorPartNumber>"
                + "<BuyerPartNumber>B-2001</BuyerPartNumber></PODetail></PO_T>", records.get(0));
        // The second record is checked only at its ends. Its VendorPartNumber comes out empty
        // while the other detail fields are filled.
        assertTrue(records.get(1).startsWith("<PO_T><PONumber>2</PONumber>"));
        assertTrue(records.get(1).endsWith("<PODetail><LineNumber>2</LineNumber><Quantity>3</Quantity><UnitPrice>19.99</UnitPrice>"
                + "<UnitofMeasure>BX</UnitofMeasure><VendorPartNumber/><BuyerPartNumber>B-2002</BuyerPartNumber></PODetail></PO_T>"));
        // A clean run of the example file adds no context messages.
        assertTrue(context.getMessages().isEmpty());
    }

    @Test
    public void aLineWithoutLineNumberIsReportedAndLeftEmpty() throws Exception
    {
        List<String> records = run(stream("<PO_S><ShipTo><DUNS4>1112223334444</DUNS4></ShipTo>"
                + "<PODetail><Quantity>5</Quantity></PODetail></PO_S>")).get("TrainingPO_T");

        // A missing LineNumber leaves that element empty, but the rest of the line, Quantity 5, is
        // still written.
        assertTrue(only(records).contains("<PODetail><LineNumber/><Quantity>5</Quantity>"));
        assertEquals(1, context.getMessages().size());
        // The message starts with the rule id and target path, in the form Context.addMessage
        // builds.
        assertTrue(context.getMessages().get(0).startsWith("10 TrainingPO_T|PO_T|PODetail|LineNumber "));
    }

    @Test
    public void aMalformedDocumentStopsTheRunAtOnce() throws Exception
    {
        long start = System.nanoTime();
        try
        {
            // The closing tag </Ship> does not match <ShipTo>, so the parse fails partway through
            // the document.
            run(stream("<PO_S><ShipTo><DUNS4>1</DUNS4></Ship></PO_S>"));
            fail("the run went on");
        }
        catch (XmlPullParserException e)
        {
            // The parser's own exception comes out of run, and its text names the bad tag.
            assertTrue(e.getMessage().contains("</Ship>"));
        }
        // The failure must end the run quickly rather than after the outputs give up waiting. Five
        // seconds bounds this.
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(5));
    }

    @Test
    public void noLinesGiveOneBlankRecordAndABlankPODetail() throws Exception
    {
        // With no lines, TrainingPO_T still has one record, with every field empty, PONumber
        // included. TrainingPO_T1 keeps PO-9 and a blank PODetail.
        Map<String, List<String>> targets = run(stream(NO_LINES));

        assertEquals("<PO_T><PONumber/><PODate/><RequestedDeliveryDate/><ShipTo><ShipToDUNS/><ShipToLocationCode/>"
                + "<ShipToName><ShipToName1/><ShipToName2/></ShipToName><ShipToAddress><ShipToAddress1/><ShipToAddress2/></ShipToAddress>"
                + "<ShipToCity/><ShipToState/><ShipToPostalCode/><ShipToCountry/></ShipTo><PODetail><LineNumber/><Quantity/><UnitPrice/>"
                + "<UnitofMeasure/><VendorPartNumber/><BuyerPartNumber/></PODetail></PO_T>", only(targets.get("TrainingPO_T")));
        assertEquals("<PO_T1><PONumber>PO-9</PONumber><PODate/><RequestedDeliveryDate/>"
                + "<PODetail><LineNumber/><Quantity/><UnitPrice/><UnitofMeasure/><VendorPartNumber/><BuyerPartNumber/></PODetail></PO_T1>",
                only(targets.get("TrainingPO_T1")));
    }

    private Map<String, List<String>> run(InputStream source) throws Exception
    {
        return RunTransform.run(source, context);
    }

    private static String only(List<String> documents)
    {
        // Fails unless exactly one document came for the target, so the caller can compare that
        // one directly.
        assertEquals(1, documents.size());
        return documents.get(0);
    }

    private static InputStream stream(String xml)
    {
        // Every test document here is plain ASCII, so this encoding gives the same bytes as any
        // ASCII-compatible one.
        return new ByteArrayInputStream(xml.getBytes(StandardCharsets.ISO_8859_1));
    }
}
