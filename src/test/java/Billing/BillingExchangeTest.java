package Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Refunds.ReRefundMainNewCtrl;
import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;
import java.sql.ResultSet;
import org.junit.BeforeClass;
import org.junit.Test;
import support.TestDb;

/**
 * Exchange against a refund note (BilFrmBillingMain Insert): the note written by the Refunds screen
 * (ReRefundMainNewCtrl: quantity as returned, the discount rate in DISC_AMT) comes into the sale as a
 * negative line worth the note's net, and finalize's updateRefundDetails marks the note taken.
 */
public class BillingExchangeTest {

    @BeforeClass
    public static void setUp() throws Exception {
        TestDb.resetAndSignOnCashier();
    }

    /**
     * The assertion carries the SQL, so a missing row names the query that found nothing.
     */
    private static ResultSet query(String sql) throws Exception {
        ResultSet rs = ConnectionPosDB.getConn().createStatement().executeQuery(sql);
        assertTrue(sql, rs.next());
        return rs;
    }

    @Test
    public void exchangeTakesTheNoteValueAndMarksTheNoteTaken() throws Exception {
        BilMainCtrl bc = BilMainCtrl.getBillCtrl();
        String day = BillHeader.getStrsysDate();
        // refund note 7: 2 x BISCUITS 200G at 180.00 less 5 %, net 342.00, as the Refunds screen saves it
        BillHeader.getBillHeader().setStrRefundNo("7");
        bc.clearValues();
        assertEquals(1, bc.getPluCodeFrmItmmas("100003", "T"));
        ReRefundMainNewCtrl ref = ReRefundMainNewCtrl.getBillrefCtrl();
        // The discount amount 18.0 is 5 % of 2 x 180 = 360. Only the Rms version takes no T/F
        // flag.
        assertEquals(1, ref.savePosRefTxndet("1", "VALID", "2", "", 18.0, "T", "100003", 180.0, "1000003", "5", "VALID", "1"));
        assertEquals(1, ref.saveRmsRefTxndet("1", "VALID", "2", "", 18.0, "100003", 180.0, "1000003", "5", "VALID", "1"));
        // net_amt 342 is 360 less 18. The same master row goes to POS and to head office.
        String mas = " (sbu_code,loc_code,mach_code,receiptno,txn_date,net_amt,inv_status) values ('001','001','001','7','" + day + "',342,'VALID')";
        ConnectionPosDB.getConn().createStatement().executeUpdate("insert into pos_ref_mas_new" + mas);
        ConnectionRmsDB.getConn2().createStatement().executeUpdate("insert into rms_pos_ref_mas_new" + mas);

        // new sale; the note's line read as BillFrmEnterRefundDetails reads it, entered as the screen enters it
        BillHeader.setStrMngId("");
        assertEquals(1, bc.getReceiptNo());
        assertEquals(1, bc.validateCustomerType("1"));
        // QTY*-1 turns the returned 2 into -2, which makes the exchange line negative. The remark
        // joins machine, note, user, PLU and seq.
        ResultSet rs = query("select a.QTY*-1 QTY, a.PRICE, a.DISC_AMT, concat(a.MACH_CODE,'-',a.refundno,'-',a.USER_ID,'-',a.plu_code,'-',a.seq_no) remark"
                + " from pos_ref_det_new a where a.refundno='7' and a.txn_date='" + day + "'");
        double qty = rs.getDouble("QTY"), rate = rs.getDouble("PRICE"), discPer = rs.getDouble("DISC_AMT");
        bc.clearValues();
        assertEquals(1, bc.getPluCodeFrmItmmas("100003", "T"));
        BillBody.setStrDISC_PER(String.valueOf(discPer));
        // 5 / 100 x -2 x 180 = -18, so the line is -360 - (-18) = -342.
        double disc = SystemUtilities.Round(discPer / 100 * qty * rate, 2);
        assertEquals(-342.0, SystemUtilities.Round(qty * rate - disc, 2), 0.001);
        assertEquals(1, bc.savePosBillingDataTxndet("1", "VALID", "" + qty, "", disc, "F", "100003", rate, "1000003", rs.getString("remark")));
        bc.clearValues();
        assertEquals(1, bc.getPluCodeFrmItmmas("100001", "T"));
        BillBody.setStrDISC_PER("0.0");
        assertEquals(1, bc.savePosBillingDataTxndet("2", "VALID", "1", "", 0, "F", "100001", 950.0, "1000001", ""));

        bc.calculateAmounts();
        // 950 - 342 = 608.
        assertEquals(950.0 - 342.0, BilMainCtrl.getDblSubTotal(), 0.001);
        // after a finished finalize the screen marks the note's lines taken: the dialog no longer offers them
        assertEquals("", new BillFinalizeCtrl().updateRefundDetails());
        assertEquals("T", query("select ref_upd from pos_ref_det_new where refundno='7'").getString(1));
        ResultSet rms = ConnectionRmsDB.getConn2().createStatement().executeQuery("select ref_upd from rms_pos_ref_det_new where refundno='7'");
        assertTrue(rms.next());
        assertEquals("T", rms.getString(1));
    }
}
