/*
 * Tests FDFileDownloadMainCtrl by calling its download methods in the order the screen's buttons
 * do, copying rows from the head-office database on ConnectionRmsDB into the POS database. load
 * resets both databases, checks that head office answers, and fixes the static user, machine and
 * date. Each download returns 1 on success, which ok asserts. The pos, rms and str helpers then
 * compare results with SQL on the two connections. Filters are passed to the controller as raw SQL
 * fragments.
 */
package FileDownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Billing.BillHeader;
import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;
import java.sql.ResultSet;
import java.sql.Statement;
import javax.swing.JProgressBar;
import org.junit.BeforeClass;
import org.junit.Test;
import support.TestDb;

/**
 * File download (FDFrmFileDownloadMain): the controller calls in the order the screen's buttons make them, from
 * the head-office stand-in (rmsdb) into posdb.
 */
public class FileDownloadTest {

    /**
     * A single progress bar shared by every call; it is never placed on a screen.
     */
    private static final JProgressBar PB = new JProgressBar();

    @BeforeClass
    public static void load() throws Exception {
        TestDb.reset();
        assertTrue(ConnectionPosDB.getConnectionPosDB().getConnection());
        // checkConnection returns 1 when head office is reachable; without that none of the
        // downloads below can pass.
        assertEquals("head office online", 1, ConnectionRmsDB.getConnectionRmsDB().checkConnection());
        ConnectionPosDB.setStrUSER_ID("manager");
        BillHeader.setStruser_id("manager");
        BillHeader.setMachine_no("001");
        // The date comes from ConnectionPosDB.getDate() rather than the local clock.
        BillHeader.setStrsysDate(ConnectionPosDB.getDate());
    }

    /** FULL DOWNLOAD as cmbFullDwnloadActionPerformed runs it: rows arrive in posdb and the log is written. */
    @Test
    public void fullDownloadCopiesHeadOfficeRowsAndWritesTheLog() throws Exception {
        // Emptying these tables first means the counts compared below can only come from this
        // run's download.
        pos("delete from pos_itmmaster");
        pos("delete from pos_loy_cust_sup_mas");
        pos("delete from pos_loy_cus_points");
        pos("delete from pos_system_log");
        FDFileDownloadMainCtrl c = new FDFileDownloadMainCtrl();
        ok(c, c.downloadPosUsers(PB));
        // ccItemsValidate must return F here; the price file is then taken without the CC class
        // through the fragment on the next call.
        assertEquals("F", c.ccItemsValidate());
        // This fragment begins with and and names the alias b, unlike the customer filters further
        // down, which end with and.
        ok(c, c.downloadPosPriceFileFrom_CSV(PB, " and b.prim_cls not like ('CC') "));
        ok(c, c.downloadPosCustomersFromCSV(PB, ""));
        ok(c, c.downloadPosCustomerPoints(PB, ""));
        ok(c, c.DownloadPromotions(PB));
        ok(c, c.downloadPosDiscounts(PB));
        ok(c, c.downloadPosDiscounts1(PB));
        ok(c, c.downloadSalesReps(PB));
        // Completion is logged in both databases, and both log rows are counted at the end.
        ok(c, c.insertIntoItmmasterLog("FULLDOWNLOAD", "Full Download Completed"));
        ok(c, c.insertIntoRMSItmmasterLog("FULLDOWNLOAD", "Full Download Completed"));

        // The head-office and POS item counts match only when exactly the non-CC items came
        // across.
        assertEquals("every item but cash-and-carry", rms("select count(*) from rms_itmmaster where prim_cls<>'CC'"),
                pos("select count(*) from pos_itmmaster"));
        assertEquals("950.00", str("select unit_price from pos_itmmaster where plu_code='100001'"));
        assertEquals(0, pos("select count(*) from pos_itmmaster where prim_cls='CC'"));
        assertEquals(rms("select count(*) from rms_users where sys_allow<>0 and active='1'"), pos("select count(*) from pos_users"));
        assertEquals(rms("select count(*) from rms_pos_loy_cust_sup_mas"), pos("select count(*) from pos_loy_cust_sup_mas"));
        assertEquals(rms("select count(*) from rms_pos_loy_cus_points where loy_type='110'"), pos("select count(*) from pos_loy_cus_points"));
        assertEquals(rms("select count(*) from rms_pospromohead"), pos("select count(*) from pospromohead"));
        assertEquals(1, pos("select count(*) from pos_itm_disc_rates where item_code='1000003'"));
        assertEquals(rms("select count(*) from rms_reps_manages"), pos("select count(*) from pos_reps_manages"));
        assertEquals(1, pos("select count(*) from pos_system_log where program_id='FULLDOWNLOAD' and user_id='manager'"));
        assertEquals(1, rms("select count(*) from rms_pos_download_log where program_id='FULLDOWNLOAD'"));
    }

    /** Price file options: by PLU takes one item, FMCG only S0 classes, last seven days by creation date. */
    @Test
    public void priceFileOptionsTakeOnlyTheirItems() throws Exception {
        FDFileDownloadMainCtrl c = new FDFileDownloadMainCtrl();
        pos("delete from pos_itmmaster");
        // Downloading one PLU and then revising its price must leave one item flagged in catcd8
        // and one revision row.
        ok(c, c.downloadPosPriceFile(PB, " and plu_code='100002'"));
        ok(c, c.updatePriceRevision(PB, " and b.plu_code='100002'", true));
        assertEquals(1, pos("select count(*) from pos_itmmaster"));
        assertEquals("price changed yesterday: flagged and revised", "1", str("select catcd8 from pos_itmmaster where plu_code='100002'"));
        assertEquals(1, pos("select count(*) from pos_itemmaster_rev where plu_code='100002'"));
        // A PLU that head office does not have gives 0 instead of 1.
        assertEquals("an unknown PLU is refused", 0, c.downloadPosPriceFile(PB, " and plu_code='999999'"));

        pos("delete from pos_itmmaster");
        ok(c, c.downloadPosPriceFile(PB, " and ( prim_cls like ('S0%') and prim_cls not like ('CC'))"));
        // group_concat joins every PLU with commas, so a single value means exactly one item
        // arrived.
        assertEquals("FMCG", "100005", str("select group_concat(plu_code) from pos_itmmaster"));

        pos("delete from pos_itmmaster");
        // A seven-day window ending today on b.cre_date; the same fragment feeds both the download
        // and the revision.
        String last7 = " and b.cre_date between date_sub(curdate(),interval 7 day) and curdate() ";
        ok(c, c.downloadPosPriceFile(PB, last7));
        ok(c, c.updatePriceRevision(PB, last7, true));   // as the screen now calls it (the condition names b.)
        assertEquals("introduced 3 days ago, not 30", "100005", str("select group_concat(plu_code) from pos_itmmaster"));

        ok(c, c.updateAlternateBarCode(PB));
        ok(c, c.updateShortExpiry(PB));
        assertEquals("940.00", str("select unit_price from pos_itmmaster_alt_bar_code where bar_code='2000000000011'"));
        assertEquals("the expired short-expiry row stays behind", "1000002", str("select group_concat(itmcode) from pos_shortexpire"));
    }

    /** One employee by the EPF number the dialog asks for; one customer and one customer's points by id. */
    @Test
    public void singleEmployeeAndCustomerDownloads() throws Exception {
        pos("delete from pos_pyemp_master");
        pos("delete from pos_loy_cust_sup_mas");
        pos("delete from pos_loy_cus_points");
        FDFileDownloadMainCtrl c = new FDFileDownloadMainCtrl();
        // The EPF number is also set on the static field, then cleared after the call so later
        // tests start without it.
        FDFileDownloadMainCtrl.setStrEmpEpfNo("001002");
        ok(c, c.downloadEmpMaster(PB, " where epf_no='001002' "));
        assertEquals("E0002", str("select group_concat(emp_no) from pos_pyemp_master"));
        FDFileDownloadMainCtrl.setStrEmpEpfNo("");
        // These fragments end with and rather than starting with it; each one limits the download
        // to a single customer.
        ok(c, c.downloadPosCustomers(PB, " cust_sup_id ='7000000028' and "));
        ok(c, c.downloadPosCustomerPoints(PB, " CUST_ID ='7000000028' and "));
        assertEquals("7000000028", str("select group_concat(cust_sup_id) from pos_loy_cust_sup_mas"));
        assertEquals("120.00", str("select totpoints from pos_loy_cus_points where cust_id='7000000028'"));
        // Only the chosen customer's points row may arrive.
        assertEquals(1, pos("select count(*) from pos_loy_cus_points"));
    }

    /** POS registration and the small tables: FriMi ids of this machine land in FRIMI / FRIMIURL; pay modes only DWN_FLG='T'. */
    @Test
    public void registrationAndTypeTables() throws Exception {
        // Adds a head-office pay mode with dwn_flg N so the later checks can show that the
        // download skips it.
        ConnectionRmsDB.getConn2().createStatement().executeUpdate("insert into rms_pos_pay_mode (sbu_code,loc_code,pay_mode,pay_desc,dwn_flg) values ('001','001','zz','99-NOT HERE','N')");
        FDFileDownloadMainCtrl c = new FDFileDownloadMainCtrl();
        ok(c, c.PosHeadTblDelete());
        ok(c, c.downloadHeadPara(PB));
        ok(c, c.downloadPosEdcTypes(PB));
        // Writes this machine's payment id and service URL as the FRIMI and FRIMIURL rows of
        // pos_sys_parameters, which are checked below.
        ok(c, c.downloadFrimiInfo());
        ok(c, c.updateReasonCodes(PB));
        ok(c, c.downloadPosCounters(PB));
        ok(c, c.downloadPayModes(PB));
        ok(c, c.downloadCRMCardTypes(PB));
        ok(c, c.downloadPosCreditCards(PB));
        ok(c, c.cmbDownloadbnkBINTypes(PB));
        ok(c, c.downloadGVTypes(PB));
        ok(c, c.downloadPosCustomerTypestoDeletedTable(PB));
        assertEquals("Demo Supercentre", str("select cmp_name_1 from pos_head_para"));
        assertEquals(rms("select count(*) from rms_pos_edc_types"), pos("select count(*) from pos_edc_types"));
        assertEquals("200100000001", str("select char_val from pos_sys_parameters where para_code='FRIMI'"));
        assertEquals("http://127.0.0.1:18089/frimi", str("select comments from pos_sys_parameters where para_code='FRIMIURL'"));
        assertEquals(1, pos("select count(*) from pos_reason_code where cat_code='RF'"));
        assertEquals(rms("select count(*) from rms_pos_pay_mode where dwn_flg='T'"), pos("select count(*) from pos_pay_mode"));
        assertEquals("a pay mode not flagged for download stays behind", 0, pos("select count(*) from pos_pay_mode where pay_mode='zz'"));
        for (String t : new String[] {"crm_card_types", "pos_card_type", "pos_bank_bin_types", "pos_gv_types", "pos_cust_type", "pos_counters"}) {
            // Each POS table is named like its head-office table without the rms_ prefix, except
            // crm_card_types, which becomes pos_crm_card_types.
            assertEquals(t, rms("select count(*) from rms_" + t), pos("select count(*) from " + t.replaceFirst("^crm", "pos_crm")));
        }
    }

    /**
     * Fails with the controller's stored exception as the message whenever a call does not return
     * 1.
     */
    private static void ok(FDFileDownloadMainCtrl c, int r) {
        assertEquals(String.valueOf(c.getException()), 1, r);
    }

    /**
     * Statements not starting with lowercase select run as updates and return the affected row
     * count. Queries return the first column of the first row as an int, but rs.next() is not
     * checked, so an empty result throws on getInt.
     */
    private static int pos(String sql) throws Exception {
        Statement st = ConnectionPosDB.getConn().createStatement();
        if (!sql.startsWith("select")) {
            return st.executeUpdate(sql);
        }
        ResultSet rs = st.executeQuery(sql);
        rs.next();
        return rs.getInt(1);
    }

    private static int rms(String sql) throws Exception {
        ResultSet rs = ConnectionRmsDB.getConn2().createStatement().executeQuery(sql);
        rs.next();
        return rs.getInt(1);
    }

    /**
     * Returns the first column as text, or null when the query finds no row.
     */
    private static String str(String sql) throws Exception {
        ResultSet rs = ConnectionPosDB.getConn().createStatement().executeQuery(sql);
        return rs.next() ? rs.getString(1) : null;
    }
}
