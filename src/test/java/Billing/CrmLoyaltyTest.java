/*
 * Exercises loyalty handling against a CRM database reached through the connection settings held
 * in ConnectionPosDB: one test redeems points while finalizing a bill, the other looks cards up
 * during billing. setUp resets the local database, opens the POS connection and fixes the static
 * cashier, machine and system date that both tests read. The crm helper then queries the CRM
 * directly to check what the controllers wrote there.
 */
package Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dbAccess.ConnectionOrCRM;
import dbAccess.ConnectionPosDB;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.BeforeClass;
import org.junit.Test;
import support.TestDb;

/** Loyalty jobs through the CRM (the Oracle stand-in, stubs/crm.sql): lookup at billing and redemption at finalize. */
public class CrmLoyaltyTest {

    @BeforeClass
    public static void setUp() throws Exception {
        // Forces AWT headless mode, so these tests need no display; any window built here would
        // throw.
        System.setProperty("java.awt.headless", "true");
        TestDb.reset();
        assertTrue(ConnectionPosDB.getConnectionPosDB().getConnection());
        ConnectionPosDB.setStrUSER_ID("cashier");
        BillHeader.setMachine_no("001");
        // Formatted as yyyy-MM-dd because the redemption test compares it with the CRM's
        // to_char(txn_date,'YYYY-MM-DD') text.
        BillHeader.setStrsysDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    /**
     * Opens a new connection in the Oracle thin host:port:database form from the CRM settings on
     * ConnectionPosDB. It returns the result set already on its first row, so an empty result
     * fails the test here rather than at the caller's getter.
     */
    private static ResultSet crm(String sql) throws Exception {
        Connection c = DriverManager.getConnection("jdbc:oracle:thin:@ " + ConnectionPosDB.getStrCrmIP() + ":"
                + ConnectionPosDB.getStrCrmPort() + ":" + ConnectionPosDB.getStrCrmDb(), ConnectionPosDB.getStrCrmUsername(), ConnectionPosDB.getStrCrmPwd());
        ResultSet rs = c.createStatement().executeQuery(sql);
        assertTrue(rs.next());
        return rs;
    }

    @Test
    public void redemptionLowersPointsAndWritesTxnSummary() throws Exception {
        ConnectionOrCRM crm = new BillCustRedeemeInfoCtrl().getDbCrmConnection();
        BillFinalizeCtrl fin = new BillFinalizeCtrl();
        fin.getBllHeader().setStrRecNo("21");
        // SaveToCrmPayDetails returns 1 on success; the failure message shows the controller's
        // stored exception so a database error appears in the report.
        assertEquals(String.valueOf(fin.getException()), 1,
                fin.SaveToCrmPayDetails("1", "150.00", "1107000000011", "Points Redeem", "110", "7000000011", "21", crm));

        // Redeeming 150 must leave 350 points on the customer's master row, and the summary row
        // below records the redemption as -150 in both points and amount.
        assertEquals(350, crm("select loyal_points from crm_cust_loyalty_mast where cust_id='7000000011'").getDouble(1), 0.001);
        ResultSet rs = crm("select points, amt, doc_no, to_char(txn_date,'YYYY-MM-DD') from crm_txn_summary where doc_code='RED' and cust_code='7000000011' and receiptno=21");
        assertEquals(-150, rs.getDouble(1), 0.001);
        assertEquals(-150, rs.getDouble(2), 0.001);
        // doc_no must equal the RED serial, 1001, which the check after the date reads back from
        // crm_doc_codes.
        assertEquals(1001, rs.getInt(3));
        assertEquals(BillHeader.getStrsysDate(), rs.getString(4));
        assertEquals(1001, crm("select serial_no from crm_doc_codes where doc_code='RED'").getInt(1));
        assertEquals(150, crm("select amount from crm_pos_pay_details where receiptno=21 and pay_mode='ly'").getDouble(1), 0.001);
    }

    @Test
    public void lookupAsksCrmForFlaggedCardsAndRefusesExpired() throws Exception {
        BillLoyaltyCollectorCtrl loy = BillLoyaltyCollectorCtrl.getBillLoyCtrl();
        // finddataForUserId returns 1 for an accepted card and 0 for a refused one; the expired
        // refusal must also set the static invalid flag checked next.
        assertEquals("flagged locally, valid in the CRM", 1, loy.finddataForUserId("7000000028", BillHeader.getStrsysDate()));
        assertEquals("expired in the CRM", 0, loy.finddataForUserId("7000000035", BillHeader.getStrsysDate()));
        assertTrue(BillLoyaltyCollectorCtrl.getBol_invalid());
    }
}
