/*
 * Tests a mobile payment sale and its reversal end to end through a local FrimiServer. setUp
 * starts that server and points the FRIMIURL parameter at it. sell rebuilds the request the way
 * the finalize screen does: it records the request with insertFrimiData, sends it through
 * Frimectrl.ixterix, and stores APP or REJ according to the reply code. status reads the stored
 * state from rms_pos_frimi_ref. The server is stopped once, after all tests.
 */
package IxteRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Billing.BillFinalizeCtrl;
import Billing.BillHeader;
import com.priberex.frimi.ResponseObj;
import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;
import frimi.FrimiServer;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import support.TestDb;

/** FriMi sale (finalize controller) and reversal (FrimiReversalCtrl) against the FriMi stand-in. */
public class FrimiPaymentTest {

    /**
     * Held at class level so tearDown can stop the server that setUp started.
     */
    private static FrimiServer frimi;
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @BeforeClass
    public static void setUp() throws Exception {
        TestDb.reset();
        assertTrue(ConnectionPosDB.getConnectionPosDB().getConnection());
        ConnectionPosDB.setStrUSER_ID("cashier");
        BillHeader.setStruser_id("cashier");
        BillHeader.setMachine_no("001");
        BillHeader.setStrsysDate(TODAY);
        // this test's stand-in listens on a free port; the FRIMIURL row is pointed at it
        frimi = FrimiServer.start(0);
        PreparedStatement ps = ConnectionPosDB.getConn().prepareStatement("update pos_sys_parameters set comments=? where para_code='FRIMIURL'");
        ps.setString(1, "http://127.0.0.1:" + frimi.port() + "/frimi");
        ps.executeUpdate();
    }

    @AfterClass
    public static void tearDown() {
        // Null when setUp failed before the server started.
        if (frimi != null) {
            frimi.stop();
        }
    }

    /** The sale as BillFrmFinalize.processIxterix builds, records, sends and settles it. */
    private static ResponseObj sell(String frimiId, String receipt) {
        BillFinalizeCtrl ctrl = new BillFinalizeCtrl();
        BillHeader.getBillHeader().setStrRecNo(receipt);
        // The array gives the merchant id at index 0, the terminal id with a dot suffix at 1, the
        // merchant reference at 2, the service URL at 3, and at 4 a sequence number parsed as an
        // int.
        String[] para = ctrl.getParaForIxterix();
        assertNotNull(para);
        Payment p = new Payment();
        p.setDate_time(new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new Date()));
        p.setTxn_amount("1250.0");
        p.setFrimi_id(frimiId);
        p.setMobile_no("");
        p.setMid(para[0]);
        // Keeps the terminal id up to its first dot; a value without a dot makes indexOf return -1
        // and substring throw.
        p.setTid(para[1].substring(0, para[1].indexOf(".")));
        p.setMerchant_ref_no(para[2]);
        // A stored 0 becomes 1 and any other n becomes n + 1; for example, 3 gives 4.
        int seq = Integer.parseInt(para[4]) == 0 ? 1 : Integer.parseInt(para[4]) + 1;
        // Integer.valueOf drops the machine number's leading zeros. So for machine 001, receipt
        // 000101 and sequence 1, the id is the terminal id followed by 10001011.
        p.setRequest_id(p.getTid() + Integer.valueOf(BillHeader.getMachine_no()) + receipt + seq);
        p.setReq_type_id("001");
        p.setTxn_currency_code("144");
        p.setCustom_field_01("");
        p.setDescription("Priberex Payment");
        // The row is recorded before the call, and its status is set after the reply.
        assertEquals(1, ctrl.insertFrimiData(p, seq));
        ResponseObj r = Frimectrl.ixterix(p, para[3]);
        // Reply code -1 marks the row REJ; any other code, including 00, marks it APP.
        ctrl.updateFrimiData(frimiId, r.getBodyObj().getTxn_code().equals("-1") ? "REJ" : "APP", p.getRequest_id());
        return r;
    }

    /**
     * Reads the status at head office for machine 001, the receipt, today's date and the payment
     * id, and fails if no row matches.
     */
    private static String status(String frimiId, String receipt) throws Exception {
        PreparedStatement ps = ConnectionRmsDB.getConn2().prepareStatement(
                "select inv_STATUS from rms_pos_frimi_ref where mach_code='001' and receiptno=? and txn_date=? and FRIMI_ID=?");
        ps.setString(1, receipt);
        ps.setString(2, TODAY);
        ps.setString(3, frimiId);
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        return rs.getString(1);
    }

    @Test
    public void saleApprovedAndRejected() throws Exception {
        ResponseObj ok = sell("0771234567", "000101");
        assertEquals("00", ok.getBodyObj().getTxn_code());
        assertTrue(ok.getBodyObj().getFrimi_txn_ref_no().startsWith("FR"));
        assertEquals("APP", status("0771234567", "000101"));

        ResponseObj no = sell("0012345678", "000102");
        assertEquals("-1", no.getBodyObj().getTxn_code());
        assertEquals("Invalid FriMi ID or Mobile No", no.getBodyObj().getDescription());
        assertEquals("REJ", status("0012345678", "000102"));

        // no service at the URL: the body the callers test for, never null
        assertEquals("500", Frimectrl.ixterix(new Payment(), "http://127.0.0.1:1/frimi").getBody());
    }

    @Test
    public void reversal() throws Exception {
        assertEquals("00", sell("0779876543", "000103").getBodyObj().getTxn_code());
        // as FrimiReversal.cmbConfirmActionPerformed and processIxterix do it
        FrimiReversalCtrl rc = new FrimiReversalCtrl();
        // getLatestFrimiID rebuilds the payment to reverse from the stored row for that id,
        // machine, receipt and date.
        Payment p = rc.getLatestFrimiID("0779876543", "001", "000103", TODAY);
        assertNotNull(p);
        String[] para = rc.getParaForIxterix();
        String tid = para[1].substring(0, para[1].indexOf("."));
        p.setDate_time(new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new Date()));
        // The reversal gets a new request id: the terminal id plus the current time as HHmmss.
        p.setRequest_id(tid + new SimpleDateFormat("HHmmss").format(new Date()));
        p.setMid(para[0]);
        p.setTid(tid);
        ResponseObj r = Frimectrl.ixterix(p, para[3]);
        assertEquals("00", r.getBodyObj().getTxn_code());
        // Marking the row REV returns 1, and the status read back from head office confirms it.
        assertEquals(1, rc.updateFrimiData("0779876543", "REV", "001", "000103", TODAY));
        assertEquals("REV", status("0779876543", "000103"));
    }
}
