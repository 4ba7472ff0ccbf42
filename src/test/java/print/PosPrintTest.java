package print;

import static org.junit.Assert.assertEquals;

import dbAccess.ConnectionPosDB;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** PosPrint rules its callers rely on (the print paths themselves are in SignOffTest and BillInquiryTest). */
public class PosPrintTest {

    @Test
    public void paddingNeverTruncatesAndCopesWithEmptyPadAndNull() {
        PosPrint p = new PosPrint();
        assertEquals("   12.50", p.paddingString("12.50", 8, " ", true));
        assertEquals("CASH    ", p.paddingString("CASH", 8, " ", false));
        assertEquals("Cashier : manager", p.paddingString("Cashier : manager", 5, " ", true));
        assertEquals("12", p.paddingString("12", 6, "", true));
        assertEquals("    ", p.paddingString(null, 4, " ", false));
    }

    @Test
    public void cutterOnlyWhenSwitchedOnAndBadPortDoesNotStopTheBill() throws Exception {
        File f = File.createTempFile("printer", ".txt");
        f.deleteOnExit();
        String port = ConnectionPosDB.getStrPrintPort(), cutter = ConnectionPosDB.getStrPrnCutter();
        ConnectionPosDB.setStrPrintPort(f.getPath());
        ConnectionPosDB.setStrPrnCutter("OFF");
        new PosPrint().printerCutter();
        assertEquals(0, f.length());
        ConnectionPosDB.setStrPrnCutter("ON");
        new PosPrint().printerCutter();
        assertEquals("\u001DV\u0001", new String(Files.readAllBytes(f.toPath()), "ISO-8859-1"));
        ConnectionPosDB.setStrPrintPort(new File(f, "no-such-port").getPath());
        new PosPrint().sendToPrinter("still selling\n");
        ConnectionPosDB.setStrPrintPort(port);
        ConnectionPosDB.setStrPrnCutter(cutter);
    }
}
