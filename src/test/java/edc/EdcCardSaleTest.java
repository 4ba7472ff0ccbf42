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

/**
 * A card sale through libecr.ecdProcess against the card terminal stand-in (stubs/edc, built into lib/ by
 * stubs/edc/build.sh). Needs a display: ecdProcess builds a (hidden) finalize dialog.
 */
public class EdcCardSaleTest {

    @BeforeClass
    public static void setUp() throws Exception {
        System.setProperty("java.awt.headless", "false");
        TestDb.reset();
        Process p = new ProcessBuilder("bash", "stubs/edc/build.sh").directory(new File(System.getProperty("user.dir")))
                .inheritIO().start();
        assertEquals("stubs/edc/build.sh", 0, p.waitFor());
        assertTrue(ConnectionPosDB.getConnectionPosDB().getConnection());
    }

    /** A sale of the given to-be-paid amount; the bill's subtotal is that amount, nothing paid yet. */
    private static String[] sale(double amount) {
        BilMainCtrl.setDblSubTotal(amount);
        return libecr.ecdProcess(0, String.valueOf(amount), null, true, false, BillHeader.getBillHeader(),
                new JTable(), false, new BillFinalizeCtrl(), null, new PromRead(), false, BilMainCtrl.getBillCtrl());
    }

    @Test
    public void cardSaleOnBothTerminalTypes() throws Exception {
        // terminal type 1 (EDC_PRO 1 as seeded): approved
        String[] r = sale(1250.50);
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
        assertEquals("BALANCENOTNGH", r[2]);
        assertNull(r[0]);

        // terminal type 2 (libcbaecr through edc.ecr)
        PreparedStatement ps = ConnectionPosDB.getConn().prepareStatement(
                "update pos_sys_parameters set char_val=? where para_code=?");
        ps.setString(1, "2");
        ps.setString(2, "EDC_PRO");
        assertEquals(1, ps.executeUpdate());
        r = sale(99.99);
        assertEquals("00", r[2]);
        assertEquals("COMBANK", r[1]);
        assertEquals("411111", r[3]);
        assertTrue(r[4], r[4].matches("\\d{6}"));
        assertEquals("HSBC", ctrl.getEdcCode(r[1]));
    }
}
