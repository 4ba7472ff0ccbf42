/*
 * Resets the database and connects through the ConnectionPosDB singleton. It then checks the
 * loaded SBU and location codes and the online flag, and that pos_itemmaster_rev has a five-column
 * primary key. Finally it checks that the seeded cashier logs in with the right password and is
 * refused with a wrong one.
 */
package dbAccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Login.LoginCtrl;
import Login.Md5;
import java.sql.ResultSet;
import org.junit.BeforeClass;
import org.junit.Test;
import support.TestDb;

/** The start: connect to the freshly loaded posdb, load the settings, log the seeded cashier in. */
public class StartTest {

    @BeforeClass
    public static void setUp() throws Exception {
        TestDb.reset();
    }

    @Test
    public void startLoadsSettingsAndSeededCashierLogsIn() throws Exception {
        ConnectionPosDB db = ConnectionPosDB.getConnectionPosDB();
        // The connection exception is the assertion message, so a failed connect shows its cause.
        assertTrue(String.valueOf(db.getException()), db.getConnection());
        assertEquals("001", ConnectionPosDB.getStrSBU_CODE());
        assertEquals("001", ConnectionPosDB.getStrLOC_CODE());
        assertTrue("head office (RMS) stand-in online", ConnectionPosDB.isBoolOnLine());

        // the start-up schema scripts ran: their checks now pass
        ResultSet rs = ConnectionPosDB.getConn().createStatement().executeQuery(
                "select count(*) from information_schema.columns where table_schema='posdb' and table_name='pos_itemmaster_rev' and column_key='PRI'");
        rs.next();
        // information_schema marks each primary-key column with column_key PRI, so five rows means
        // a five-column key.
        assertEquals(5, rs.getInt(1));

        LoginCtrl login = new LoginCtrl();
        assertTrue(login.getCheckUser("cashier", new Md5("cashier1").getStringDigest()));
        assertEquals("1", ConnectionPosDB.getStrSYS_ALLOW());
        assertEquals("1", login.getStrUserActive());
        assertEquals("valid", login.getStrUserExpire());
        assertFalse(login.getCheckUser("cashier", new Md5("wrong-password").getStringDigest()));
    }
}
