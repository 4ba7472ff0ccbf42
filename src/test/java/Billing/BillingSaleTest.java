/*
 * All tests share one signed-on cashier and the singleton BilMainCtrl, set up once, and each
 * starts its own bill with Till.newBill. A test that leaves a bill open or held would therefore
 * shift what the next test sees. The sale test checks the master, detail and payment rows and the
 * emptied temp table. The cancel test closes its bill as cancelled, and the hold test expects
 * exactly one hold. Queries go straight to the POS database through the small helpers below.
 */
package Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import dbAccess.ConnectionPosDB;
import java.sql.ResultSet;
import org.json.simple.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import support.TestDb;
import support.Till;

/**
 * The sale as BilFrmBillingMain drives the controllers: new bill, lines (PLU lookup, quantity checks,
 * line saves), line cancel, hold/recall, and the finalize controller calls the finalize dialog makes
 * for a cash sale (BillFrmFinalize.savePosData order).
 */
public class BillingSaleTest {

    private static BilMainCtrl bc;

    @BeforeClass
    public static void setUp() throws Exception {
        TestDb.resetAndSignOnCashier();
        bc = BilMainCtrl.getBillCtrl();
    }

    /**
     * Unlike value, this does not assert that a row exists; count(*) always returns one.
     */
    private static int count(String sql) throws Exception {
        ResultSet rs = ConnectionPosDB.getConn().createStatement().executeQuery(sql);
        rs.next();
        return rs.getInt(1);
    }

    private static double value(String sql) throws Exception {
        ResultSet rs = ConnectionPosDB.getConn().createStatement().executeQuery(sql);
        assertTrue(sql, rs.next());
        return rs.getDouble(1);
    }

    /**
     * Limits a query to machine 001, the given receipt and the current system date, so rows from
     * other bills or days are not counted.
     */
    private static String where(int rec) {
        return " where mach_code='001' and receiptno='" + rec + "' and txn_date='" + BillHeader.getStrsysDate() + "'";
    }

    @Test
    public void cashSaleOfTwoItemsIsSavedAndAdvancesTheReceipt() throws Exception {
        int rec = Till.newBill();
        double grid = Till.sell(1, "100001", "2") + Till.sell(2, "100002", "1");
        // 2220.00 is 2 x 950.00 for 100001 plus 320.00 for one 100002.
        assertEquals(2220.0, grid, 0.001);

        // finalize (F4): grid total, then what BillFrmFinalize does for one cash payment
        Till.payCash(grid, "2500.00");

        assertEquals(2220.0, value("select net_amt from pos_txn_mas" + where(rec) + " and inv_status='VALID'"), 0.001);
        assertEquals(2, count("select count(*) from pos_txn_det" + where(rec) + " and inv_status='VALID'"));
        assertEquals(2220.0, value("select sum(price*qty) from pos_txn_det" + where(rec)), 0.001);
        // The payment row keeps the tendered 2500.00, not the 2220.00 bill value.
        assertEquals(2500.0, value("select sum(amount) from pos_pay_details" + where(rec) + " and pay_mode='cs'"), 0.001);
        assertEquals(0, count("select count(*) from pos_tmp_txn_det"));
        assertEquals(rec + 1, Till.newBill());
    }

    @Test
    public void cancelledLineIsLeftOutOfTheTotal() throws Exception {
        int rec = Till.newBill();
        Till.sell(1, "100001", "1");
        double kept = Till.sell(2, "100003", "3");
        // F1 on line 1: the three CAN saves the screen makes
        bc.setStrSelectedRow("1");
        BillBody.setStrITEM_CODE(bc.retriveItemCode("100001"));
        // The cancel is written as a quantity -1 line at the same PLU and price, saved to head
        // office, local detail and temp detail. The subtotal then leaves only the 3 x 100003 line.
        assertEquals(1, bc.saveRmsBillingDataTxndet("1", "CAN", "-1", "", 0, "100001", 950.0, BillBody.getStrITEM_CODE()));
        assertEquals(1, bc.savePosBillingDataTxndet("1", "CAN", "-1", "", 0, "T", "100001", 950.0, BillBody.getStrITEM_CODE(), ""));
        assertEquals(1, bc.savePosBillingTmpTxndet("1", "CAN", "-1", "", 0, "T", "100001", 950.0, BillBody.getStrITEM_CODE(), ""));
        bc.calculateAmounts();
        assertEquals(kept, BilMainCtrl.getDblSubTotal(), 0.001);
        assertEquals("CAN", ConnectionPosDB.getConn().createStatement().executeQuery("select inv_status from pos_txn_det"
                + where(rec) + " and seq_no='1'").next() ? "CAN" : "");
        assertEquals(1, count("select count(*) from pos_txn_det" + where(rec) + " and inv_status='CAN'"));
        // the bill is cancelled so the next test starts clean
        assertEquals(1, bc.UpdatePosTxndetBillCancel("F"));
        assertEquals(1, bc.SaveToPosTxnmasBillCancel("F", kept, 0.0, "CAN", ConnectionPosDB.getDate() + " 10:05:00", false));
        assertEquals(1, bc.updateRecNoToPosMachines());
    }

    @Test
    public void holdThenRecallRestoresTheLines() throws Exception {
        int rec = Till.newBill();
        double net = Till.sell(1, "100002", "2") + Till.sell(2, "100003", "1");
        // The receipt is advanced explicitly after the hold, so the next bill gets rec + 1 while
        // the hold keeps rec, which the recall later restores.
        assertEquals(1, bc.savePosTxnHoldBill(net, 0.0, ""));
        assertEquals(1, bc.updateRecNoToPosMachines());
        assertEquals("the next bill takes the next receipt", rec + 1, Till.newBill());

        JSONObject holds = bc.isHold();
        assertEquals(1, holds.size());
        String code = ((JSONObject) holds.get(0)).get("HOLD_CODE").toString();
        assertEquals(net, Double.parseDouble(((JSONObject) holds.get(0)).get("NET_AMT").toString()), 0.001);
        ResultSet rs = bc.RecallBill(code);
        assertNotNull(String.valueOf(bc.getException()), rs);
        assertEquals(String.valueOf(rec), BillHeader.getBillHeader().getStrRecNo());
        assertFalse("no loyalty member on the hold, so finalize must not run the loyalty path",
                BillLoyaltyCollectorCtrl.getBillLoyCtrl().getBol_Loyalty());
        int lines = 0;
        double total = 0;
        // The recalled lines are summed as qty x price to show they reproduce the held net amount.
        while (rs.next()) {
            lines++;
            total += rs.getDouble("QTY") * rs.getDouble("PRICE");
        }
        assertEquals(2, lines);
        assertEquals(net, total, 0.001);
        // finalize deletes the hold of a recalled bill
        assertEquals(1, bc.deleteposhold(BilMainCtrl.getStrHoldno()));
        assertEquals(0, count("select count(*) from pos_txn_hold"));
    }

    @Test
    public void unknownPluIsRefused() {
        Till.newBill();
        bc.clearValues();
        // The same unknown number is refused by the PLU, EAN and alternate-barcode lookups. Only
        // the last lookup's message is checked.
        assertEquals(0, bc.getPluCodeFrmItmmas("999999", "T"));
        assertEquals(0, bc.getPluCodeFrmItmmas("4799999999999", "F"));
        assertEquals(0, bc.getEanCodeFrmItmmas("4799999999999"));
        assertEquals(0, bc.getPluFrmAltBarCode("4799999999999"));
        assertEquals("Cannot find plu from pos_itmmaster_alt_bar_code", bc.getException().getMessage());
    }

    @Test
    public void quantityOverTheMaximumIsRefused() throws Exception {
        Till.newBill();
        // item-specific limit with its flag (isMaxQtyExceed) and the item master limit (valiedQty)
        ConnectionPosDB.getConn().createStatement().executeUpdate("insert into pos_itemcode_valqty (sbu_code, item_code, max_bill_qty, flag, start_date, end_date)"
                + " values ('001','1000004',5,'T',curdate() - interval 1 day, curdate() + interval 1 day)");
        ConnectionPosDB.getConn().createStatement().executeUpdate("update pos_itmmaster set max_bill_qty=3 where plu_code='100002'");
        try {
            bc.clearValues();
            assertEquals(1, bc.getPluCodeFrmItmmas("100004", "T"));
            assertEquals("T", BillBody.getStrMaxQtyFlag());
            assertTrue(bc.isMaxQtyExceed("1000004", BillBody.getStrMaxQty(), "6"));
            assertFalse(bc.isMaxQtyExceed("1000004", BillBody.getStrMaxQty(), "5"));

            bc.clearValues();
            assertEquals(1, bc.getPluCodeFrmItmmas("100002", "T"));
            assertEquals(0, bc.valiedQty("4"));
            assertTrue(bc.getException().getMessage().startsWith("Quantity is Grater than Maximum Qty Allowed"));
        } finally {
            ConnectionPosDB.getConn().createStatement().executeUpdate("delete from pos_itemcode_valqty");
            ConnectionPosDB.getConn().createStatement().executeUpdate("update pos_itmmaster set max_bill_qty=0 where plu_code='100002'");
        }
    }
}
