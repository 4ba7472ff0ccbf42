/*
 * Stand-in for the Oracle CRM / gift-voucher server and its JDBC thin driver. No Oracle server can be
 * had here, so this class, under the name the program loads (dbAccess.ConnectionOrCRM and
 * ConnectionOrMarksys), accepts "jdbc:oracle:thin:@ host:port:SID" and hands each connection on to
 * an embedded H2 database in Oracle mode, one database per SID:
 *     $HOME/.pos-crm-standin/<SID>-<time of <SID>.sql>.mv.db, loaded from $HOME/.pos-crm-standin/<SID>.sql when absent
 * (db/setup.sh deletes the folder and puts stubs/crm.sql there as CRM.sql). An unknown SID is
 * refused. User and password are checked by H2 against the users the script creates (crm/crm_pass).
 * Host and port are not used. AUTO_SERVER lets several programs use one database at a time.
 * A database is loaded under a private name and then linked into place, so programs started
 * together (or a test beside a GUI run) never open one half loaded (H2 then said "Wrong user name
 * or password", the CRM user not being created yet) nor fight over its lock while it loads;
 * a connection that loses H2's lock-file race with another program's is tried again.
 * Two things Oracle does that H2 does not are adapted on prepared statements only:
 * text bound as 'DD-MON-YYYY' is handed on as 'YYYY-MM-DD' (Oracle's default date format turns
 * such text into a DATE), and "?*" gets CAST(? AS NUMBER) so a text bind can be multiplied.
 */
package oracle.jdbc.driver;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.UUID;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.RunScript;

public class OracleDriver implements Driver {

    static final String PREFIX = "jdbc:oracle:thin:@";
    static final File DIR = new File(System.getenv("HOME") != null ? System.getenv("HOME") : System.getProperty("user.home"), ".pos-crm-standin");
    static final Pattern DATE_TEXT = Pattern.compile("(\\d{1,2})-([A-Za-z]{3})-(\\d{4})");
    static final String MONTHS = "JANFEBMARAPRMAYJUNJULAUGSEPOCTNOVDEC";

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        // Only the host:port:SID form is taken. The Oracle thin driver also accepts
        // //host:port/service URLs, but this stub refuses them as invalid.
        String[] hostPortSid = url.substring(PREFIX.length()).trim().split(":");
        if (hostPortSid.length != 3) {
            throw new SQLException("Invalid Oracle URL specified: " + url);
        }
        String sid = hostPortSid[2].trim().toUpperCase();
        File script = new File(DIR, sid + ".sql");
        if (!script.exists()) {
            throw new SQLException("Listener refused the connection with the following error:\n"
                    + "ORA-12505, TNS:listener does not currently know of SID given in connect descriptor", "66000", 12505);
        }
        // named after the script copy's time, so a program still holding the database of an earlier
        // db/setup.sh run keeps it, and later connections get the fresh one
        String db = sid + "-" + script.lastModified();
        String h2url = "jdbc:h2:file:" + new File(DIR, db).getAbsolutePath() + ";MODE=Oracle;AUTO_SERVER=TRUE";
        synchronized (OracleDriver.class) {
            if (!new File(DIR, db + ".mv.db").exists()) {
                load(script, db);
            }
        }
        // programs opening the database at the same moment race for H2's lock file ("Lock file
        // recently modified", "Locked by another process", or the owner left before answering):
        // the loser tries again
        Connection conn = null;
        for (int i = 0; conn == null; i++) {
            try {
                conn = new org.h2.Driver().connect(h2url + ";IFEXISTS=TRUE", info);
            } catch (SQLException e) {
                if ((e.getErrorCode() != 8000 && e.getErrorCode() != 90020 && e.getErrorCode() != 90067) || i == 50) {
                    throw e;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
        return (Connection) wrap(conn, Connection.class);
    }

    /** Creates the SID's database from <SID>.sql; the loading account gets a password nobody knows. */
    private static void load(File script, String db) throws SQLException {
        Properties loader = new Properties();
        loader.put("user", "STANDIN_LOADER");
        loader.put("password", UUID.randomUUID().toString());
        String tmp = db + "-load-" + UUID.randomUUID();
        try {
            try (Connection c = new org.h2.Driver().connect("jdbc:h2:file:" + new File(DIR, tmp).getAbsolutePath() + ";MODE=Oracle", loader);
                    Reader r = new FileReader(script)) {
                RunScript.execute(c, r);
            }
            // another program may have linked its copy first: then that one is used
            Files.createLink(new File(DIR, db + ".mv.db").toPath(), new File(DIR, tmp + ".mv.db").toPath());
        } catch (FileAlreadyExistsException e) {
        } catch (Exception e) {
            throw new SQLException("CRM stand-in: cannot load " + script + ": " + e, e);
        } finally {
            new File(DIR, tmp + ".mv.db").delete();
            new File(DIR, tmp + ".trace.db").delete();
        }
    }

    /** Wraps connections and prepared statements to apply the two adaptations named at the top. */
    private static Object wrap(final Object target, final Class<?> type) {
        return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                if (type == Connection.class && m.getName().equals("prepareStatement")) {
                    args[0] = ((String) args[0]).replaceAll("\\?\\s*\\*", "CAST(? AS NUMBER)*");
                }
                if (type == PreparedStatement.class && m.getName().equals("setString") && args[1] != null) {
                    Matcher d = DATE_TEXT.matcher((String) args[1]);
                    int month = d.matches() ? MONTHS.indexOf(d.group(2).toUpperCase()) : -1;
                    if (month >= 0 && month % 3 == 0) {
                        args[1] = String.format("%s-%02d-%02d", d.group(3), month / 3 + 1, Integer.parseInt(d.group(1)));
                    }
                }
                try {
                    Object result = m.invoke(target, args);
                    return m.getName().equals("prepareStatement") ? wrap(result, PreparedStatement.class) : result;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        });
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    /**
     * This stub always reports version 1.0, unlike the Oracle driver, which reports its own
     * release numbers.
     */
    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
