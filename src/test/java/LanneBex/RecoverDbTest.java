/*
 * Resets the test database, connects, runs RecoverDb.repairAll and checks the status rows it
 * returns: there must be at least 47 of them, and one must be for posdb.pos_txn_mas with a status
 * other than Error.
 */
package LanneBex;

import static org.junit.Assert.assertTrue;

import dbAccess.ConnectionPosDB;
import java.util.Vector;
import org.junit.Test;
import support.TestDb;

/** Recover database: every repair call of recoverDbCtrl answers with its status rows. */
public class RecoverDbTest {

    @Test
    public void repairsEachTableAndReportsStatus() throws Exception {
        TestDb.reset();
        assertTrue(ConnectionPosDB.getConnectionPosDB().getConnection());
        Vector rows = new RecoverDb().repairAll();
        assertTrue(rows.size() >= 47);
        boolean txnmas = false;
        for (Object row : rows) {
            Vector r = (Vector) row;
            // Each row is a Vector holding the table name first and the status third; |= keeps the
            // flag true once any row matches, so repeated rows for the same table do no harm.
            txnmas |= r.get(0).equals("posdb.pos_txn_mas") && !r.get(2).equals("Error");
        }
        assertTrue(String.valueOf(rows), txnmas);
    }
}
