package support;

import Billing.BillHeader;
import Login.LoginCtrl;
import dbAccess.ConnectionPosDB;
import java.io.File;

/** Reloads posdb, the head-office stand-in and the CRM stand-in from scratch (db/setup.sh). */
public class TestDb {

    public static void reset() throws Exception {
        // The script path is relative, so it runs from the working directory, and its output goes
        // to the test's own console.
        Process p = new ProcessBuilder("bash", "db/setup.sh").directory(new File(System.getProperty("user.dir")))
                .inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("db/setup.sh failed");
        }
    }

    /** reset(), then connect as the program does at start and take the seeded cashier and machine into the bill header. */
    public static void resetAndSignOnCashier() throws Exception {
        // Set before anything touches AWT, because the headless flag is read only when AWT first
        // starts.
        System.setProperty("java.awt.headless", "true");
        reset();
        if (!ConnectionPosDB.getConnectionPosDB().getConnection()) {
            throw new IllegalStateException("posdb connection failed");
        }
        ConnectionPosDB.setStrUSER_ID("cashier");
        // The cashier id goes into both the connection and the bill header, as sign-on does.
        BillHeader.setStruser_id("cashier");
        // Because of the short-circuit, machine info is not read when the header fails to load.
        if (!BillHeader.getBillHeader().readBillHeader() || !new LoginCtrl().getPosMachineInfo(BillHeader.getBillHeader())) {
            throw new IllegalStateException("bill header or machine not loaded");
        }
    }
}
