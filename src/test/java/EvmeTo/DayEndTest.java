/*
 * Tests the DayEnd job and the date check around it. Each day-end test resets the database and
 * sets the static back date and complete-day flag as DateValidate leaves them, then calls process,
 * which returns 1 on success. Results are read straight from posdb. The tests cover the move of
 * the system date together with the login log check, the cancelling of held and open bills, and
 * DateValidate's acceptance of dates across a month end.
 */
package EvmeTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Billing.BilMainCtrl;
import Billing.BillHeader;
import Login.LoginCtrl;
import dbAccess.ConnectionPosDB;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;
import support.TestDb;
import support.Till;

/** Day end as MDIMain runs it after DateValidate accepted the POS date. */
public class DayEndTest {

    static {
        // DateValidate is a dialog: needs a display (the README's test command gives one)
        System.setProperty("java.awt.headless", "false");
    }

    @Test
    public void dayEndMovesPosDateAndWritesTheLogTheNextLoginChecks() throws Exception {
        TestDb.reset();
        assertTrue(ConnectionPosDB.getConnectionPosDB().getConnection());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Tomorrow is now plus 86 400 000 ms, a full 24 hours, and is the date the job must move
        // the POS date to.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        ConnectionPosDB.setStrUSER_ID("manager");
        BillHeader.setMachine_no("001");
        BillHeader.setStrsysDate(today);
        // A valid sale dated today plus a receipt sequence of 1 make today a trading day with no
        // day end, which the login check must refuse.
        ConnectionPosDB.getConn().createStatement().executeUpdate("insert into pos_txn_mas (sbu_code,loc_code,mach_code,receiptno,txn_date,user_id,net_amt,inv_status)"
                + " values ('001','001','001',1,curdate(),'cashier',950,'VALID')");
        ConnectionPosDB.getConn().createStatement().executeUpdate("update pos_machines set receipt_seq=1");
        LoginCtrl login = new LoginCtrl();
        // checkSysLog returns false for tomorrow while today's day end is outstanding, and true
        // once process has run.
        assertFalse("a day with sales and no day end blocks the next day's login", login.checkSysLog(tomorrow));

        // what DateValidate.date() leaves behind for the accepted date
        ConnectionPosDB.setStrbackdate(today);
        // Both values are set as DateValidate.date() leaves them; the flag must be false again
        // after process.
        ConnectionPosDB.setBolcompleteday(true);
        DayEnd dayEnd = new DayEnd();
        assertEquals(String.valueOf(dayEnd.getException()), 1, dayEnd.process());

        ResultSet rs = ConnectionPosDB.getConn().createStatement().executeQuery("select pos_sysdate, receipt_seq from pos_machines");
        assertTrue(rs.next());
        assertEquals(tomorrow, rs.getString(1));
        // The receipt sequence must restart at 0 for the new day.
        assertEquals(0, rs.getInt(2));
        assertTrue(login.checkSysLog(tomorrow));
        assertFalse(ConnectionPosDB.isBolcompleteday());
    }

    /** two bills held with F5 and one left open: day end cancels all their lines and clears the holds */
    @Test
    public void dayEndCancelsHeldAndOpenBills() throws Exception {
        TestDb.resetAndSignOnCashier();
        BilMainCtrl bc = BilMainCtrl.getBillCtrl();
        for (int i = 0; i < 2; i++) {
            Till.newBill();
            double net = Till.sell(1, "100003", "2");
            // Both calls return 1 on success; the failure message carries the controller's
            // exception.
            assertEquals(String.valueOf(bc.getException()), 1, bc.savePosTxnHoldBill(net, 0.0, ""));
            assertEquals(1, bc.updateRecNoToPosMachines());
        }
        Till.newBill();
        // This third bill is left open, neither held nor finalized.
        Till.sell(1, "100003", "1");

        ConnectionPosDB.setStrbackdate(BillHeader.getStrsysDate());
        ConnectionPosDB.setBolcompleteday(true);
        DayEnd dayEnd = new DayEnd();
        assertEquals(String.valueOf(dayEnd.getException()), 1, dayEnd.process());
        ResultSet rs = ConnectionPosDB.getConn().createStatement().executeQuery(
                "select (select count(*) from pos_txn_det where inv_status='VALID'), (select count(*) from pos_txn_det), (select count(*) from pos_txn_hold)");
        assertTrue(rs.next());
        // All three lines stay in pos_txn_det, but none of them is still VALID, and the hold table
        // is empty.
        assertEquals(0, rs.getInt(1));
        assertEquals(3, rs.getInt(2));
        assertEquals(0, rs.getInt(3));
    }

    /** the last day of a month closed on the first of the next */
    @Test
    public void dayEndDateIsAcceptedAcrossAMonthEnd() throws Exception {
        TestDb.reset();
        assertTrue(ConnectionPosDB.getConnectionPosDB().getConnection());
        DateValidate dialog = new DateValidate(null, true);
        // validatedates gets the date being closed and the next date; a last-day-of-month to
        // first-of-next pair must return 1.
        assertEquals(String.valueOf(dialog.getException()), 1, dialog.validatedates("2026-01-31", "2026-02-01"));
        dialog.dispose();
    }
}
