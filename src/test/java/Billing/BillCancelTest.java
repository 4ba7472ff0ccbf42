/*
 * Signs a cashier onto machine 001 for today once, then writes bill rows straight into the tables
 * with SaleRows and runs BillCancelCtrl as the screen would. The cancel test passes manager
 * authentication first, which records the manager id on BillHeader, then looks up the bill's
 * cashier and cancels in both databases. The refusal test puts a finalized bill in place and
 * checks that getBillData rejects it. The two tests use different receipt numbers, so their rows
 * do not mix.
 */
package Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Login.LgMgrAuthenticationCtrl;
import Login.Md5;
import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.BeforeClass;
import org.junit.Test;
import support.SaleRows;
import support.TestDb;

/** Bill cancel (BillFrmBillCancel with BillCancelCtrl): the steps the screen runs, on today's bills of machine 001. */
public class BillCancelTest {

    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /**
     * Each line is PLU, item code, quantity, price and a trailing 0. The finalized bill's cash
     * payment of 1490 equals 1 x 950 + 3 x 180.
     */
    private static final Object[][] LINES = {{"100001", "1000001", 1, 950, 0}, {"100003", "1000003", 3, 180, 0}};

    @BeforeClass
    public static void load() throws Exception {
        TestDb.reset();
        assertTrue(ConnectionPosDB.getConnectionPosDB().getConnection());
        ConnectionPosDB.setStrUSER_ID("cashier");
        BillHeader.setStruser_id("cashier");
        BillHeader.setMachine_no("001");
        BillHeader.setStrsysDate(TODAY);
    }

    /**
     * group_concat of the distinct statuses collapses all lines of a receipt into one value, so
     * "CAN" shows that every line was cancelled, not just one.
     */
    private static String status(boolean rms, int receipt) throws Exception {
        return SaleRows.value(rms ? ConnectionRmsDB.getConn2() : ConnectionPosDB.getConn(),
                "select group_concat(distinct inv_status) from " + (rms ? "rms_pos_txn_det" : "pos_txn_det") + " where mach_code='001' and receiptno=?", receipt);
    }

    @Test
    public void managerCancelsTheBillInPosdbAndHeadOffice() throws Exception {
        SaleRows.openBill(false, "001", 9, TODAY, "cashier", LINES);
        SaleRows.openBill(true, "001", 9, TODAY, "cashier", LINES);
        // receipt focus lost: manager authentication, then the bill's cashier
        assertTrue(new LgMgrAuthenticationCtrl().validateManger("manager", new Md5("manager1").getStringDigest()));
        assertEquals("manager", BillHeader.getStrMngId());
        BillCancelCtrl ctrl = new BillCancelCtrl();
        ctrl.setBllHeader(BillHeader.getBillHeader());
        assertEquals("cashier", ctrl.getBillData("9"));
        // Process
        assertTrue(String.valueOf(ctrl.getException()), ctrl.updatetableInfo("9", "cashier"));
        assertEquals("CAN", status(false, 9));
        assertEquals("CAN", status(true, 9));
        assertEquals("manager - CANCEL ", SaleRows.value(ConnectionPosDB.getConn(), "select max(auth_id) from pos_txn_det where receiptno=9"));
        // Cancelling receipt 9 moves the machine's receipt sequence to 10, the number after it.
        assertEquals("10", SaleRows.value(ConnectionPosDB.getConn(), "select receipt_seq from pos_machines where mach_code='001'"));
    }

    /** A bill that reached pos_txn_mas (finalized) is refused and its lines stay valid. */
    @Test
    public void finalizedBillIsRefused() throws Exception {
        SaleRows.bill("001", 7, TODAY, "cashier", "VALID", LINES, new Object[][]{{"cs", 1490}});
        BillCancelCtrl ctrl = new BillCancelCtrl();
        ctrl.setBllHeader(BillHeader.getBillHeader());
        assertEquals("", ctrl.getBillData("7"));
        assertTrue(ctrl.getException().getMessage().startsWith("You cannot cancel this bill : 7"));
        assertEquals("VALID", status(false, 7));
    }
}
