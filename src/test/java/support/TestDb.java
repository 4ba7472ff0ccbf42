package support;

import java.io.File;

/** Reloads posdb, the head-office stand-in and the CRM stand-in from scratch (db/setup.sh). */
public class TestDb {

    public static void reset() throws Exception {
        Process p = new ProcessBuilder("bash", "db/setup.sh").directory(new File(System.getProperty("user.dir")))
                .inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("db/setup.sh failed");
        }
    }
}
