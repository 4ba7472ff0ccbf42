package ChangeDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Billing.BillHeader;
import Login.LoginCtrl;
import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;
import java.sql.PreparedStatement;
import org.junit.Test;
import support.TestDb;

/** The login's "sales upload already done" gate (LgFrmLoginMain.gotoMDI) asks validateSalesUpload. */
public class CDFrmChangeDateMainTest {

    static {
        // builds the dialogs: needs a display (the README's test command gives one)
        System.setProperty("java.awt.headless", "false");
    }

    @Test
    public void dateCountsAsUploadedOnceHeadOfficeHasTakenItsSales() throws Exception {
        TestDb.reset();
        assertTrue(ConnectionPosDB.getConnectionPosDB().getConnection());
        // Fills BillHeader's machine number and system date, which the insert below reuses.
        new LoginCtrl().getPosMachineInfo(BillHeader.getBillHeader());
        String day = BillHeader.getStrsysDate();
        CDFrmChangeDateMain chgdate = new CDFrmChangeDateMain(null, true);

        // With no sale lines at all, the result is 1, the same as for lines not yet taken in. Only
        // 0 lets the date through.
        assertEquals(1, chgdate.validateSalesUpload(day));

        // a sale line sent to head office, not yet taken in (RMS_UPD '0' as the POS writes it)
        PreparedStatement st = ConnectionRmsDB.getConn2().prepareStatement(
                "insert into rms_pos_txn_det (sbu_code, loc_code, mach_code, receiptno, txn_date, seq_no, plu_code, rms_upd) values ('001','001',?,'1',?,1,'100001','0')");
        st.setString(1, BillHeader.getMachine_no());
        st.setString(2, day);
        st.executeUpdate();
        assertEquals(1, chgdate.validateSalesUpload(day));

        // Marks every row taken in, whatever the machine or date.
        ConnectionRmsDB.getConn2().createStatement().executeUpdate("update rms_pos_txn_det set rms_upd='1'");
        assertEquals(0, chgdate.validateSalesUpload(day));
        chgdate.dispose();
    }
}
