/*
 * Finishes a cash sale through the Till helpers, then adds loyalty to that bill. It checks the
 * point row written locally and at head office, and the member name the controller keeps. It also
 * checks that an unknown card and a second addition are refused.
 */
package AddLoyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;
import java.sql.ResultSet;
import org.junit.Test;
import support.SaleRows;
import support.TestDb;
import support.Till;

/** Add loyalty to a bill this cashier finalized today, with the card as scanned, as MDIMain runs it. */
public class AddLoyaltyTest {

    @Test
    public void addsPointsOnceToPosAndHeadOffice() throws Exception {
        TestDb.resetAndSignOnCashier();
        // At 1 point per 100, the 2220.00 bill gives 22 points: 2220 / 100 = 22.2, and only whole
        // hundreds count.
        ConnectionPosDB.setStrPrePointsControler("100:1");  // RUPPORAT: 1 point per 100
        int rec = Till.newBill();
        double grid = Till.sell(1, "100001", "2") + Till.sell(2, "100002", "1");
        Till.payCash(grid, "2500.00");
        String bill = String.valueOf(rec);

        // Each call uses a fresh AddLoyalty, so the exception read after the valid card belongs to
        // that call alone.
        assertEquals("an unknown card is refused", 0, new AddLoyalty().addPoints(bill, "1107999999999"));
        AddLoyalty add = new AddLoyalty();
        assertEquals(String.valueOf(add.getException()), 1, add.addPoints(bill, "1107000000011"));
        assertEquals("NIMAL PERERA", AddLoyaltyCtrl.getStrLoycusNme());
        ResultSet rs = ConnectionPosDB.getConn().createStatement().executeQuery(
                "select points, loyalty_type, mem_id, upd_flg from pos_loyalty_txn where receiptno=" + rec);
        assertTrue(rs.next());
        assertEquals("2220.00: 22 whole hundreds", 22.0, rs.getDouble(1), 0.001);
        assertEquals("110", rs.getString(2));
        // Card 1107000000011 is stored as member 7000000011, so the four-digit prefix is dropped
        // before saving.
        assertEquals("7000000011", rs.getString(3));
        assertEquals("T", rs.getString(4));
        assertEquals("1", SaleRows.value(ConnectionRmsDB.getConn2(), "select count(*) from rms_pos_loyalty_txn where receiptno=? and mem_id='7000000011'", rec));
        assertEquals("a second addition to the same bill is refused", 0, new AddLoyalty().addPoints(bill, "1107000000011"));
    }
}
