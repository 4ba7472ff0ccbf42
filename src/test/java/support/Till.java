package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import Billing.BilMainCtrl;
import Billing.BillBody;
import Billing.BillFinalizeCtrl;
import Billing.BillHeader;
import Billing.SystemUtilities;
import dbAccess.ConnectionPosDB;

/** A bill as BilFrmBillingMain drives the billing controllers: new bill, lines, and finalize's saves for a cash payment. */
public class Till {

    /** the screen's new-bill step and customer type GENERAL; returns the receipt number */
    public static int newBill() {
        BilMainCtrl bc = BilMainCtrl.getBillCtrl();
        BillHeader.setStrMngId("");
        BillHeader.setStrremarks("");
        // 1 means success here, as with the other controller calls. The receipt number itself is
        // read from the header at the end.
        assertEquals(1, bc.getReceiptNo());
        bc.updateTempTable("D", "");
        BilMainCtrl.clearHashPriceRev();
        ConnectionPosDB.setBolrecallbill(false);
        assertNotNull(bc.getCustomerType());
        // "1" is the GENERAL customer type.
        assertEquals(1, bc.validateCustomerType("1"));
        // The date is today's but the time is fixed, so the start time does not depend on when the
        // test runs.
        BillHeader.getBillHeader().setStrStartTime(ConnectionPosDB.getDate() + " 10:00:00");
        return Integer.parseInt(BillHeader.getBillHeader().getStrRecNo());
    }

    /** one line as the screen enters it (PLU, quantity, saves); returns its net */
    public static double sell(int seq, String plu, String qty) {
        BilMainCtrl bc = BilMainCtrl.getBillCtrl();
        bc.clearValues();
        bc.setresDetails(null);
        assertEquals(1, bc.getPluCodeFrmItmmas(plu, "T"));
        assertEquals(1, bc.valiedQty(qty));
        bc.updateTempTable("U", qty);
        // With the discount forced to 0, the net is quantity times unit price. For example, "2" at
        // 150.00 gives 300.00.
        BillBody.setStrDISC_PER("0.0");
        double rate = Double.parseDouble(BillBody.getStrUNIT_PRICE());
        double net = SystemUtilities.Round(Double.parseDouble(qty) * rate, 2);
        // The RMS save's result is not asserted. It is only passed on as "T" or "F" to the two POS
        // saves that follow.
        String upd = bc.saveRmsBillingDataTxndet("" + seq, "VALID", qty, "", 0, plu, rate, BillBody.getStrITEM_CODE()) == 1 ? "T" : "F";
        assertEquals(1, bc.savePosBillingDataTxndet("" + seq, "VALID", qty, "", 0, upd, plu, rate, BillBody.getStrITEM_CODE(), ""));
        assertEquals(1, bc.savePosBillingTmpTxndet("" + seq, "VALID", qty, "", 0, upd, plu, rate, BillBody.getStrITEM_CODE(), ""));
        return net;
    }

    /** finalize (F4) with one cash payment of the given amount: what BillFrmFinalize saves for it */
    public static void payCash(double grid, String cash) {
        BilMainCtrl bc = BilMainCtrl.getBillCtrl();
        BillFinalizeCtrl.setDblSubTotalGrid(grid);
        BillFinalizeCtrl fin = new BillFinalizeCtrl();
        bc.calculateAmounts();
        assertEquals(BillFinalizeCtrl.getDblSubTotalGrid(), BilMainCtrl.getDblSubTotal(), 0.001);
        ConnectionPosDB db = ConnectionPosDB.getConnectionPosDB();
        assertEquals(1, db.startTransaction());
        // The message carries the controller's last exception, so a failed save shows its cause.
        assertEquals(String.valueOf(fin.getException()), 1, fin.SaveToPosPayDetails("1", "cs", cash, "", "", "", "", "F", "", "", "0"));
        assertEquals(String.valueOf(fin.getException()), 1, fin.SaveToPosTxnmas("F", Double.parseDouble(cash), "VALID", String.valueOf(grid), bc));
        assertEquals(1, bc.updateRecNoToPosMachines());
        // Temporary lines are deleted inside the same transaction as the bill save.
        assertEquals(1, fin.TempDetDelete());
        assertEquals(1, db.endTransaction());
    }
}
