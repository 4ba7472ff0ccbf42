package edc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Billing.BilMainCtrl;
import Billing.BillFinalizeCtrl;
import Billing.BillHeader;
import Promotions.PromRead;
import dbAccess.ConnectionPosDB;
import java.io.File;
import java.sql.PreparedStatement;
import javax.swing.JTable;
import org.junit.BeforeClass;
import org.junit.Test;
import support.TestDb;
import support.Till;

/**
 * A card sale through libecr.ecdProcess against the card terminal stand-in (stubs/edc, built into lib/ by
 * stubs/edc/build.sh). Needs a display: ecdProcess builds a (hidden) finalize dialog.
 */
public class EdcCardSaleTest {

    private static double grid;

    @BeforeClass
    public static void setUp() throws Exception {
        TestDb.resetAndSignOnCashier();
        // ecdProcess builds a finalize dialog, so this class runs with a display, unlike the
        // headless tests.
        System.setProperty("java.awt.headless", "false");
        // the bill on the till: MILK POWDER and TEA (1,270.00), which draw price-off promotion 901 on the card
        Till.newBill();
        // Both lines together come to 1,270.00. The second test pays this total in part.
        grid = Till.sell(1, "100001", "1") + Till.sell(2, "100002", "1");
        Process p = new ProcessBuilder("bash", "stubs/edc/build.sh").directory(new File(System.getProperty("user.dir")))
                .inheritIO().start();
        assertEquals("stubs/edc/build.sh", 0, p.waitFor());
    }

    /** A sale of the given to-be-paid amount; the bill's subtotal is that amount, nothing paid yet. */
    private static String[] sale(double amount) {
        return sale(amount, 0);
    }

    /** The card part of a bill of the given subtotal after a part payment, as BillFrmFinalize.callToLibecr asks for it. */
    private static String[] sale(double subTotal, double paid) {
        // The subtotal is static, and ecdProcess reads it from there.
        BilMainCtrl.setDblSubTotal(subTotal);
        BillFinalizeCtrl fin = new BillFinalizeCtrl();
        assertEquals(1, fin.paymodesFlag("cr"));  // the card pay mode picked in finalize
        // The terminal is asked for subTotal - paid, passed as a string. With 1270 and 500 paid,
        // that is "770.0".
        return libecr.ecdProcess(paid, String.valueOf(subTotal - paid), null, true, false, BillHeader.getBillHeader(),
                new JTable(), false, fin, null, new PromRead(), false, BilMainCtrl.getBillCtrl());
    }

    @Test
    public void cardSaleOnBothTerminalTypes() throws Exception {
        // terminal type 1 (EDC_PRO 1 as seeded): approved
        String[] r = sale(1250.50);
        // r[2] is the response code, and "00" means approved. r[3] carries the first six card
        // digits and r[6] the last four.
        assertEquals("00", r[2]);
        assertTrue(r[0], r[0].matches("\\d{6}"));
        assertEquals("HNB", r[1]);
        assertEquals("411111", r[3]);
        assertTrue(r[4], r[4].matches("\\d{6}"));
        assertEquals(12, r[5].length());
        assertEquals("1111", r[6]);
        assertEquals("VISA", r[7]);
        assertEquals("TEST CARD", r[8]);
        assertEquals("2", r[9]);
        // what finalize looks up next (BillFrmFinalize.processEDC)
        BillFinalizeCtrl ctrl = new BillFinalizeCtrl();
        assertNotNull(ctrl.getBankCardName(r[3]));
        assertEquals("HNB", ctrl.getEdcCode(r[1]));

        // nothing left to pay: the stand-in declines, which the Java side reports as BALANCENOTNGH
        r = sale(0);
        // With nothing left to pay the result has no r[0], and r[2] carries the reason instead.
        assertEquals("BALANCENOTNGH", r[2]);
        assertNull(r[0]);

        // terminal type 2 (libcbaecr through edc.ecr)
        PreparedStatement ps = ConnectionPosDB.getConn().prepareStatement(
                "update pos_sys_parameters set char_val=? where para_code=?");
        ps.setString(1, "2");
        ps.setString(2, "EDC_PRO");
        // Exactly one parameter row must change. Each sale reads the terminal type anew, so the
        // next sale goes through type 2.
        assertEquals(1, ps.executeUpdate());
        r = sale(99.99);
        assertEquals("00", r[2]);
        assertEquals("COMBANK", r[1]);
        assertEquals("411111", r[3]);
        assertTrue(r[4], r[4].matches("\\d{6}"));
        assertEquals("HSBC", ctrl.getEdcCode(r[1]));
    }

    @Test
    public void cardAfterCashAsksTheTerminalForTheBalance() throws Exception {
        // cash 500 paid first
        String[] r = sale(grid, 500);
        assertEquals("00", r[2]);
        // What is still due is 1270 - 500 = 770.
        assertEquals("the terminal is asked for what is still due", 770.0, BilMainCtrl.getDblTobePaid(), 0.001);
        assertEquals("0.0", r[11]);
    }
}
