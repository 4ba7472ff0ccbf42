/*
 * Seeds two valid cash bills, then drives ReRefundMainNewCtrl through a refund step by step. open
 * loads the next refund number and stores the original bill's receipt, date, cashier and machine
 * in static fields. refundLine looks up the item by PLU and saves one refunded line to both
 * stores. The first test finalizes a 320.00 cash refund inside a transaction and checks the
 * master, detail, payment and pos_machines rows, then shows that a second refund of bill 1 is
 * refused. The second test cancels a refund of bill 2 and checks that the bill stays refundable
 * and the refund number moves on. Because state lives in statics and singletons, the order of the
 * setter calls matters.
 */
package Refunds;

import static org.junit.Assert.assertEquals;

import Billing.BilMainCtrl;
import Billing.BillBody;
import Billing.BillFinalizeCtrl;
import Billing.BillHeader;
import dbAccess.ConnectionPosDB;
import org.junit.BeforeClass;
import org.junit.Test;
import support.SaleRows;
import support.TestDb;

/**
 * ReFrmRefundMainNew as it drives ReRefundMainNewCtrl: the original bill keyed field by field (receipt,
 * date, cashier, machine), validateRefund, one refunded line, then the finalize dialog's refund-path saves
 * (BillFrmFinalize, cash) and the F3 full cancel.
 */
public class RefundNewTest {

    /**
     * This is BillHeader's system date after sign-on; both seeded bills and every refund lookup
     * use it.
     */
    private static String date;

    @BeforeClass
    public static void setUp() throws Exception {
        TestDb.resetAndSignOnCashier();
        date = BillHeader.getStrsysDate();
        Object[][] cash = {{"cs", 2220.0}};
        // Bill 1 has 2 x 950 and 1 x 320 with no discount, paid 2220 cash; bill 2 has one 180 line
        // paid 180 cash.
        SaleRows.bill("001", 1, date, "cashier", "VALID", new Object[][]{{"100001", "1000001", 2, 950.0, 0}, {"100002", "1000002", 1, 320.0, 0}}, cash);
        SaleRows.bill("001", 2, date, "cashier", "VALID", new Object[][]{{"100003", "1000003", 1, 180.0, 0}}, new Object[][]{{"cs", 180.0}});
    }

    /** the screen's opening steps and the bill fields up to the cashier combo; returns the refund number */
    private static ReRefundMainNewCtrl open(int receipt) {
        ReRefundMainNewCtrl rc = new ReRefundMainNewCtrl();
        // getRefundNo returns 1 after it loads the next refund number into BillHeader, and that
        // number is then copied into the controller.
        assertEquals(1, rc.getRefundNo());
        rc.setStrRefundNumber(BillHeader.getBillHeader().getStrRefundNo());
        // The refund subtotal is static, so each refund starts it at zero; otherwise the first
        // test's 320 would carry into the second.
        ReRefundMainNewCtrl.setDblRefSubTotal(0);
        assertEquals(1, rc.validateCustomerType("1"));
        BillHeader.getBillHeader().setStrStartTime(date + " 11:00:00");
        ReRefundMainNewCtrl.setStrBllno("" + receipt);
        ReRefundMainNewCtrl.setStrtxn(date);
        ReRefundMainNewCtrl.setStrRefuser("cashier");
        ReRefundMainNewCtrl.setStrRefmachno("001");
        return rc;
    }

    /** one line as addDataToTable saves it (online copy first, then posdb) */
    private static void refundLine(ReRefundMainNewCtrl rc, String seq, String plu, String qty) {
        BilMainCtrl bc = BilMainCtrl.getBillCtrl();
        // The PLU lookup fills the BillBody statics that supply the unit price and item code for
        // the line.
        assertEquals(1, bc.getPluCodeFrmItmmas(plu, "T"));
        double rate = Double.parseDouble(BillBody.getStrUNIT_PRICE());
        rc.setStrRefSeqno(seq);
        ReRefundMainNewCtrl.setStrinvStatus("VALID");
        // The result of the online save sets the "T" or "F" flag passed to the posdb save, so the
        // posdb row records whether the online copy was written.
        String upd = rc.saveRmsRefTxndet(seq, "VALID", qty, "", 0.0, plu, rate, BillBody.getStrITEM_CODE(), "0.0", "VALID", seq) == 1 ? "T" : "F";
        assertEquals(String.valueOf(rc.getException()), 1,
                rc.savePosRefTxndet(seq, "VALID", qty, "", 0.0, upd, plu, rate, BillBody.getStrITEM_CODE(), "0.0", "VALID", seq));
        // This adds the saved line into the static refund subtotal: one 320 line of quantity 1
        // makes it 320.0.
        rc.calculateAmounts();
    }

    private static String count(String sql) throws Exception {
        return SaleRows.value(ConnectionPosDB.getConn(), sql);
    }

    @Test
    public void refundOfOneLineIsSavedAndASecondRefundOfTheBillIsRefused() throws Exception {
        ReRefundMainNewCtrl rc = open(1);
        String refNo = BillHeader.getBillHeader().getStrRefundNo();
        assertEquals(String.valueOf(rc.getException()), 1, rc.validateRefund("001", "1", date, "cashier"));
        refundLine(rc, "1", "100002", "1");
        assertEquals(320.0, ReRefundMainNewCtrl.getDblRefSubTotal(), 0.001);

        // F4: the finalize dialog's refund path for one cash row
        BillFinalizeCtrl fin = new BillFinalizeCtrl();
        ConnectionPosDB db = ConnectionPosDB.getConnectionPosDB();
        // The finalize saves run between startTransaction and endTransaction, and each returns 1
        // on success.
        assertEquals(1, db.startTransaction());
        assertEquals(1, fin.cumalativeTot(true));
        assertEquals(String.valueOf(fin.getException()), 1, fin.SaveToPosRefPayDetails("1", "", "320.00", "", "", "", "F", true));
        assertEquals(String.valueOf(fin.getException()), 1, fin.SaveToPosRefTxnmas("F", "320.00", "VALID", "", true));
        assertEquals(1, fin.getbilctrl().updateRefundNoToPosMachines());
        assertEquals(1, db.endTransaction());

        String mas = " from pos_ref_mas_new where mach_code='001' and receiptno='" + refNo + "' and txn_date='" + date + "'";
        // The master row keeps the net of 320.00 together with the original bill's receipt,
        // machine and cashier.
        assertEquals("320.00", count("select net_amt" + mas + " and inv_status='VALID' and ref_recno='1' and ref_machco='001' and ref_user='cashier'"));
        assertEquals("1", count("select count(*) from pos_ref_det_new where refundno='" + refNo + "' and plu_code='100002' and ref_status='VALID'"));
        assertEquals("320.00", count("select sum(amount) from pos_ref_pay_details_new where receiptno='" + refNo + "'"));
        // pos_machines now holds the refund number just used, so the next refund takes the number
        // after it.
        assertEquals(refNo, count("select refund_seq from pos_machines where mach_code='001'"));

        // the same bill (and so the same line) again
        ReRefundMainNewCtrl again = open(1);
        // Bill 1 already has a VALID refund, so validateRefund returns 0 and sets that message.
        assertEquals(0, again.validateRefund("001", "1", date, "cashier"));
        assertEquals("This bill already Refund!!!", again.getException().getMessage());
    }

    @Test
    public void fullCancelMarksTheRefundCancelledAndLeavesTheBillRefundable() throws Exception {
        ReRefundMainNewCtrl rc = open(2);
        String refNo = BillHeader.getBillHeader().getStrRefundNo();
        assertEquals(1, rc.validateRefund("001", "2", date, "cashier"));
        refundLine(rc, "1", "100003", "1");
        // F3 "Full Can": detail lines, master row with status CAN, refund number used up
        assertEquals(String.valueOf(rc.getException()), 1, rc.UpdatePosRefdetBillCancel("F"));
        // The master row is saved with status CAN and an end time five minutes after the start
        // time set in open.
        assertEquals(String.valueOf(rc.getException()), 1, rc.SaveToPosRefmasBillCancel("F", 180.0, 0.00, "CAN", date + " 11:05:00"));
        assertEquals(1, BilMainCtrl.getBillCtrl().updateRefundNoToPosMachines());

        assertEquals("CAN", count("select inv_status from pos_ref_mas_new where receiptno='" + refNo + "' and txn_date='" + date + "'"));
        assertEquals("CAN", count("select ref_status from pos_ref_det_new where refundno='" + refNo + "'"));
        assertEquals("a cancelled refund does not block the bill", 1, open(2).validateRefund("001", "2", date, "cashier"));
        assertEquals("the next refund takes the next number", Integer.parseInt(refNo) + 1,
                Integer.parseInt(BillHeader.getBillHeader().getStrRefundNo()));
    }
}
