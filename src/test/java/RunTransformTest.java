import com.contivo.mixedruntime.common.Context;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RunTransformTest
{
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
        assertEquals("<PO_T1><PONumber>PO-4471</PONumber><PODate/><RequestedDeliveryDate/>"
                        + "<PODetail><LineNumber>1</LineNumber><Quantity/><UnitPrice/><UnitofMeasure/><VendorPartNumber/><BuyerPartNumber/></PODetail>"
                        + "<PODetail><LineNumber>2</LineNumber><Quantity/><UnitPrice/><UnitofMeasure/><VendorPartNumber/><BuyerPartNumber/></PODetail></PO_T1>",
                only(run(new FileInputStream("example/TrainingPO_S.xml")).get("TrainingPO_T1")));
    }

    @Test
    public void noLinesGiveABlankPODetail() throws Exception
    {
        Map<String, List<String>> targets = run(stream(NO_LINES));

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
        assertEquals(1, documents.size());
        return documents.get(0);
    }

    private static InputStream stream(String xml)
    {
        return new ByteArrayInputStream(xml.getBytes(StandardCharsets.ISO_8859_1));
    }
}
