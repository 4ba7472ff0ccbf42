/*
 * Builds one day with a valid sale, a held bill and a signed-on cash-control row, and points the
 * printer port at a temp file. It then runs ClrCashier.clear twice. The first call must return 0
 * and leave the hold in place while the pos_cashcont row exists. Once that row is deleted, clear
 * returns 1, writes the day-end clearing report into the file and empties both pos_txn_hold and
 * pos_hold_mas. The count helper reads each table's row count through the same Statement.
 */
package QuadaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Billing.BillHeader;
import dbAccess.ConnectionPosDB;
import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;
import support.TestDb;

/** Clear cashier (day-end clearing report) as MDIMain runs it. */
public class ClrCashierTest {

    static {
        // validateSignoff shows a message box when it refuses; without a screen it cannot block the run
        System.setProperty("java.awt.headless", "true");
    }

    @Test
    public void refusedWhileSignedOnThenPrintsReportAndClearsHolds() throws Exception {
        TestDb.reset();
        assertTrue(ConnectionPosDB.getConnectionPosDB().getConnection());
        File printer = File.createTempFile("clrcashier", ".txt");
        // Printer output goes to a file, so the report text can be read back after the clear.
        ConnectionPosDB.setStrPrintPort(printer.getPath());
        ConnectionPosDB.setStrUSER_ID("manager");
        BillHeader.setMachine_no("001");
        // The system date is today in yyyy-MM-dd, the same day curdate() gives the inserted rows.
        BillHeader.setStrsysDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        Statement st = ConnectionPosDB.getConn().createStatement();
        st.executeUpdate("insert into pos_itmmaster (sbu_code,loc_code,plu_code,item_code,itm_desc,prim_cls) values ('001','001','200001','2000001','SOAP','S01')");
        // The net of 490 matches the detail line: 2 x 250 less the 10 discount. The report is
        // checked for 490.00.
        st.executeUpdate("insert into pos_txn_mas (sbu_code,loc_code,mach_code,receiptno,txn_date,user_id,net_amt,inv_status) values ('001','001','001',1,curdate(),'cashier',490,'VALID')");
        st.executeUpdate("insert into pos_txn_det (sbu_code,loc_code,mach_code,receiptno,txn_date,user_id,seq_no,plu_code,item_code,qty,price,disc_amt,inv_status)"
                + " values ('001','001','001',1,curdate(),'cashier',1,'200001','2000001',2,250,10,'VALID')");
        st.executeUpdate("insert into pos_txn_hold (sbu_code,loc_code,mach_code,receiptno,txn_date,user_id,hold_code,net_amt,tot_dis) values ('001','001','001',2,curdate(),'cashier',7,100,0)");
        st.executeUpdate("insert into pos_hold_mas (sbucod,loccod,holcod,txndat,maccod) values ('001','001',7,curdate(),'001')");
        st.executeUpdate("insert into pos_cashcont (sbu_code,loc_code,cashierid,openbal,closbal,signon,signoff,cashstatus) values ('001','001','cashier',0,0,'','yy','1')");

        ClrCashier clr = new ClrCashier();
        // getCashiers gives an empty first entry, then the one cashier with sales.
        assertEquals("[, cashier]", String.valueOf(clr.getCashiers()));
        // The refusal leaves the held bill untouched, which the hold count of 1 confirms.
        assertEquals("refused while the cashier is signed on", 0, clr.clear("cashier"));
        assertEquals(1, count(st, "pos_txn_hold"));

        st.executeUpdate("delete from pos_cashcont");
        assertEquals(String.valueOf(clr.getException()), 1, clr.clear("cashier"));
        String report = new String(Files.readAllBytes(printer.toPath()), "ISO-8859-1");
        assertTrue(report, report.contains("Day End Clearing Report"));
        assertTrue(report, report.contains("Cashier : cashier"));
        assertTrue(report, report.contains("490.00"));
        assertEquals(0, count(st, "pos_txn_hold"));
        assertEquals(0, count(st, "pos_hold_mas"));
    }

    private static int count(Statement st, String table) throws Exception {
        // count(*) always returns exactly one row, so next() needs no check.
        ResultSet rs = st.executeQuery("select count(*) from " + table);
        rs.next();
        return rs.getInt(1);
    }
}
