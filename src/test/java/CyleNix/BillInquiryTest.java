/*
 * Checks bill inquiry and reprint for one finalized receipt. load resets the database, reads the
 * header and footer settings, fixes the static cashier, machine and date, and writes receipt 5
 * through SaleRows. The first test reads that receipt back through BICyleNixMainCtrl's queries for
 * master, lines and payments. The second test drives the inquiry form the same way and reprints to
 * a temporary file set as the print port.
 */
package CyleNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Billing.BillFooter;
import Billing.BillHeader;
import dbAccess.ConnectionPosDB;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import org.junit.BeforeClass;
import org.junit.Test;
import support.SaleRows;
import support.Screen;
import support.TestDb;

/** Bill inquiry (BIFrmBillInquiryMain with BICyleNixMainCtrl) of a finalized bill, and its reprint. */
public class BillInquiryTest {

    /**
     * Formatted once and used both to write the bill and as the inquiry key, so the two always
     * agree within a run.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @BeforeClass
    public static void load() throws Exception {
        TestDb.reset();
        assertTrue(ConnectionPosDB.getConnectionPosDB().getConnection());
        assertTrue(BillHeader.getBillHeader().readBillHeader());
        assertTrue(BillFooter.getBillFooter().readBillFooter());
        ConnectionPosDB.setStrUSER_ID("cashier");
        BillHeader.setStruser_id("cashier");
        BillHeader.setMachine_no("001");
        BillHeader.setStrsysDate(TODAY);
        ConnectionPosDB.setBolBillInq(false);
        // receipt 5: milk powder, two teas at 10 % off, paid 1000 cash and the rest by card
        SaleRows.bill("001", 5, TODAY, "cashier", "VALID", new Object[][]{{"100001", "1000001", 1, 950, 0}, {"100002", "1000002", 2, 320, 10}},
                new Object[][]{{"cs", 1000}, {"cr", 526, "VI"}});
    }

    @Test
    public void findsTheBillWithItsLinesAndPayments() throws Exception {
        BICyleNixMainCtrl ctrl = new BICyleNixMainCtrl();
        // The master row is keyed by date, receipt, user and machine. Its net of 1526.00 is 950
        // for the powder plus the tea: 2 × 320 = 640, less 10 % (64), which leaves 576.
        ResultSet mas = ctrl.getdatatxnMas(TODAY, "5", "cashier", "001");
        assertEquals("1526.00", mas.getString("NET_AMT"));
        assertEquals("VALID", BICyleNixMainCtrl.getInv_status());
        ResultSet det = ctrl.getdatatxnDet(TODAY, "5", "cashier", "001");
        // A null result means the query failed, so the controller's exception becomes the message.
        assertTrue(String.valueOf(ctrl.getException()), det != null);
        assertEquals("MILK POWDER 400G", det.getString("ITM_DESC"));
        assertTrue(det.next());
        assertEquals("TEA 100G", det.getString("ITM_DESC"));
        // The tea line's discount is 10 % of 640.
        assertEquals("64.00", det.getString("disc_amt"));
        ResultSet pay = ctrl.getdataPosPaydetails(TODAY, "5", "cashier", "001");
        assertTrue(pay.next());
        // Payments come back cash first, then card, and 1000 + 526 make up the 1526 net.
        assertEquals("cs 1000.00", pay.getString("PAY_MODE") + " " + pay.getString("amount"));
        assertTrue(pay.next());
        assertEquals("cr 526.00", pay.getString("PAY_MODE") + " " + pay.getString("amount"));
        // another cashier's receipt 5 is a different bill
        assertNull(ctrl.getdatatxnMas(TODAY, "5", "manager", "001"));
    }

    /** Display, then Print: the duplicate lands in the printer file with the lines, the discount and the payments. */
    @Test
    public void reprintGoesToThePrinterFile() throws Exception {
        File printer = File.createTempFile("printer", ".txt");
        printer.deleteOnExit();
        // With the print port set to a temporary file, whatever reprintBill sends to the port can
        // be read back from disk.
        ConnectionPosDB.setStrPrintPort(printer.getPath());
        BIFrmBillInquiryMain form = new BIFrmBillInquiryMain(null);
        ((JTextField) Screen.field(form, "txtBillNo")).setText("5");
        ((JComboBox) Screen.field(form, "cmbcashier")).setSelectedItem("cashier");
        // Each lookup returns 1 when its rows are found, and they run in the form's Display order
        // before the reprint.
        assertEquals(1, form.finddatatxnMas());
        assertEquals(1, form.finddatatxnDet());
        assertEquals(1, form.finddataPosPaydetails());
        assertEquals(String.valueOf(form.getException()), 1, form.reprintBill());
        // Read as ISO-8859-1 so each byte maps to one character and the fixed-width columns
        // compare exactly.
        String out = new String(Files.readAllBytes(printer.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(out, out.contains("!!!!!!!REPRINTING OF RECEIPT BILL!!!!!!!\n"));
        assertTrue(out, out.contains(TODAY + " Rec No:5 cashier/001\n"));
        // The tea line: quantity 2.000 at 320.00 gives 640.00, and 10 % off leaves 576.00.
        assertTrue(out, out.contains("  2100002     1000002 TEA 100G       \n   2.000   320.00  640.00  10.0   576.00\n"));
        assertTrue(out, out.contains("                   BILL VAL  *   1526.00\n                    TOT DIS  *     -64.0\n"));
        assertTrue(out, out.contains("                       CASH  *   1000.00\n         VISA   CREDIT CARD  *    526.00\n"));
        assertTrue(out, out.contains("*******End of reprint of Bill Copy******\n"));
        // Fails if any unset value was printed as the text null.
        assertTrue(out, !out.contains("null"));
    }
}
