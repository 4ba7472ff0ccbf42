/*
 * Opens one Oracle connection into a static conn4 slot of its own. This slot is separate from
 * ConnectionOrCRM's conn4, although the URL and credentials come from the same ConnectionPosDB CRM
 * getters. Start, end and abort transaction and close work as in ConnectionOrCRM: they return 1 or
 * 0 and keep failures in the per-instance _exception. setupConnection fills static IP, port, user
 * and password fields that getMarksysConnection does not read.
 */
package dbAccess;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class ConnectionOrMarksys {

    private static String _strIP;
    private static String _strPort;
    private static String _strUserName;
    private static String _strPassword;
    private static String _strurl;
    /**
     * Static and shared by every instance of this class. getConn4 returns null until
     * getMarksysConnection succeeds.
     */
    private static Connection conn4;
    private Exception _exception;

    public static ConnectionOrMarksys getConnectionOrMarksys() {
        return ConnectionOrMarksys;
    }

    public static void setConnectionOrMarksys(ConnectionOrMarksys aConnectionOrMarksys) {
        ConnectionOrMarksys = aConnectionOrMarksys;
    }

    public static Connection getConn4() {
        return conn4;
    }

    public static void setConn4(Connection aConn4) {
        conn4 = aConn4;
    }

    public static String getStrPort() {
        return _strPort;
    }

    public static void setStrPort(String aStrPort) {
        _strPort = aStrPort;
    }

    public static String getStrPassword() {
        return _strPassword;
    }

    public static void setStrPassword(String aStrPassword) {
        _strPassword = aStrPassword;
    }

    public static String getStrIP() {
        return _strIP;
    }

    public static void setStrIP(String aStrIP) {
        _strIP = aStrIP;
    }

    public static String getStrUserName() {
        return _strUserName;
    }

    public static void setStrUserName(String aStrUserName) {
        _strUserName = aStrUserName;
    }

    public static String getStrurl() {
        return _strurl;
    }

    public static void setStrurl(String aStrurl) {
        _strurl = aStrurl;
    }
    /**
     * Shared instance that setupConnection writes through. Its _exception is separate from that of
     * any other instance.
     */
    private static ConnectionOrMarksys ConnectionOrMarksys = new ConnectionOrMarksys();
    Statement _stmnt;
    private ConnectionPosDB _dbconnectionPos = new ConnectionPosDB();

    public static void setupConnection(String strIP, String strPort, String strUserName, String strPassword) throws SQLException {

        getConnectionOrMarksys().setStrIP(strIP);
        getConnectionOrMarksys().setStrPort(strPort);
        getConnectionOrMarksys().setStrUserName(strUserName);
        getConnectionOrMarksys().setStrPassword(strPassword);

    }

    public Exception getException() {
        return _exception;
    }

    public void setException(Exception exception) {
        this._exception = exception;
    }

    public int startThreadTransaction() {
        try {
            // Rolls back any transaction still open before turning autocommit off. A null conn4
            // makes this return 0.
            if (getConn4().getAutoCommit() == false) {
                getConn4().rollback();
                getConn4().setAutoCommit(true);
            }
            getConn4().setAutoCommit(false);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    public int endThreadTransaction() {
        try {
            getConn4().commit();
            getConn4().setAutoCommit(true);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    public int abortThreadTransaction() {
        try {
            if (getConn4().getAutoCommit() == false) {
                getConn4().rollback();
                getConn4().setAutoCommit(true);
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    public int closeThreadConnection() {
        try {
            if (conn4 != null) {
                conn4.close();
                // Cleared only after a successful close; if close throws, the old reference stays.
                conn4 = null;
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    public boolean getMarksysConnection() {
        try {
            Class.forName("oracle.jdbc.driver.OracleDriver");
            // Unlike ConnectionOrCRM, the old connection is closed before the new one is opened,
            // so once that close succeeds, a failed open below leaves conn4 null. The 0 that
            // closeThreadConnection returns on failure is ignored.
            closeThreadConnection();
            // The URL is stored in the static _strurl before connecting, so getStrurl returns the
            // last attempted URL even after a failure.
            setStrurl("jdbc:oracle:thin:@ " + _dbconnectionPos.getStrCrmIP() + ":" + _dbconnectionPos.getStrCrmPort() + ":" + _dbconnectionPos.getStrCrmDb());
            setConn4(DriverManager.getConnection(getStrurl(), _dbconnectionPos.getStrCrmUsername(), _dbconnectionPos.getStrCrmPwd()));

            if (getConn4() == null) {
                throw new Exception("Connection Failed " + _dbconnectionPos.getStrCrmDb());
            }
            System.out.println("succesfully connect to the Marksys..");

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            _exception = ex;
            return false;
        }
    }
}
