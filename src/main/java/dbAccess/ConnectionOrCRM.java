/*
 * Opens Oracle JDBC connections from CRM host, port, database and credentials read through a
 * ConnectionPosDB, and keeps them in two static slots so every instance works on the same pair.
 * Each slot has its own start, end and abort transaction methods, which return 1 or 0, and a close
 * method. The connect, transaction and close methods never throw. They print each failure and keep
 * it in the per-instance _exception, so callers check the returned value and then call
 * getException on that same instance. The expected order is connect, start, work on getConn or
 * getConn4, then end or abort.
 */
package dbAccess;

import Billing.BillHeader;

import com.mysql.jdbc.Statement;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Holds Oracle connections in static fields shared by every instance: conn3 for the main path and
 * conn4 for the thread path. Opening a new one replaces the old and closes it.
 */
public class ConnectionOrCRM {

    private static String _strIP;
    private static String _strPort;
    private static String _strUserName;
    private static String _strPassword;
    private static String _strDatabase;
    private static String _strurl;
    /**
     * Because this is static, a connection opened by one instance's getConnection is the one any
     * other instance's startTransaction or endTransaction acts on. getConn and setConn are aliases
     * for it.
     */
    private static Connection conn3;
    private static Connection conn4;

    public static Connection getConn4() {
        return conn4;
    }

    public static void setConn4(Connection aConn4) {
        conn4 = aConn4;
    }
    /**
     * Per-instance objects. Connection settings come from this ConnectionPosDB's getters, and the
     * BillHeader supplies the system date passed to OracleDateconvrt after each connect.
     */
    private ConnectionPosDB _dbconnectionPos = new ConnectionPosDB();
    private BillHeader _billHeader = new BillHeader();
    /**
     * Holds the last failure of this instance only. A later success does not reset it, so
     * getException may still return an old exception after a method reports success.
     */
    private Exception _exception;

    public static String getStrDatabase() {
        return _strDatabase;
    }

    public static void setStrDatabase(String aStrDatabase) {
        _strDatabase = aStrDatabase;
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

    public static Connection getConn3() {
        return conn3;
    }

    public static void setConn3(Connection aConn3) {
        conn3 = aConn3;
    }

    public static void setConnectionOrCRM(ConnectionOrCRM aConnectionOrCRM) {
        ConnectionOrCRM = aConnectionOrCRM;
    }
    private static ConnectionOrCRM ConnectionOrCRM = new ConnectionOrCRM();
    Statement _stmnt;

    public static Connection getConn() {
        return getConn3();
    }

    public static void setConn(Connection aConn) {
        setConn3(aConn);
    }

    public static ConnectionOrCRM getConnectionOrCRM() {
        return ConnectionOrCRM;
    }

    /**
     * Stores IP, port, user and password in static fields; setStrIP and setStrUserName are static,
     * reached through the shared instance. The connect methods build their URL from
     * ConnectionPosDB and never read these fields.
     */
    public static void setupConnection(String strIP, String strPort, String strUserName, String strPassword) throws SQLException {
        getConnectionOrCRM().setStrIP(strIP);
        _strPort = strPort;
        getConnectionOrCRM().setStrUserName(strUserName);
        _strPassword = strPassword;
    }


    public boolean getConnection() {
        try {
            Class.forName("oracle.jdbc.driver.OracleDriver");
            // The URL is "jdbc:oracle:thin:@ " followed by ip:port:db. For host dbhost, port 1521
            // and database CRM it becomes "jdbc:oracle:thin:@ dbhost:1521:CRM". The string is also
            // kept in the static _strurl.
            _strurl = "jdbc:oracle:thin:@ " + _dbconnectionPos.getStrCrmIP() + ":" + _dbconnectionPos.getStrCrmPort() + ":" + _dbconnectionPos.getStrCrmDb();
            Connection newConn3 = DriverManager.getConnection(_strurl, _dbconnectionPos.getStrCrmUsername(), _dbconnectionPos.getStrCrmPwd());
            // The new connection is opened before the old one is closed, so if opening throws, the
            // previous conn3 stays open and in place. closeQuietly skips the close when both are
            // the same object.
            closeQuietly(getConn3(), newConn3);
            setConn3(newConn3);
            if (getConn3() == null) {
                throw new Exception("Connection Failed " + _dbconnectionPos.getStrCrmDb());
            }
            System.out.println("succesfully connect to the CRM ");
            // Runs after conn3 has already been replaced, so if this call throws, the method
            // returns false even though the new connection is live. Its return value is not used.
            _dbconnectionPos.OracleDateconvrt(_billHeader.getStrsysDate());
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            _exception = ex;
            return false;
        }
    }

    public boolean getThreadConnection() {
        try {
            Class.forName("oracle.jdbc.driver.OracleDriver");
            _strurl = "jdbc:oracle:thin:@ " + _dbconnectionPos.getStrCrmIP() + ":" + _dbconnectionPos.getStrCrmPort() + ":" + _dbconnectionPos.getStrCrmDb();
            System.out.println(_strurl);
            Connection newConn4 = DriverManager.getConnection(_strurl, _dbconnectionPos.getStrCrmUsername(), _dbconnectionPos.getStrCrmPwd());
            closeQuietly(getConn4(), newConn4);
            setConn4(newConn4);
            if (getConn4() == null) {
                throw new Exception("Connection Failed " + _dbconnectionPos.getStrCrmDb());
            }
            System.out.println("succesfully connect to the CRM Thread");
            _dbconnectionPos.OracleDateconvrt(_billHeader.getStrsysDate());
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            _exception = ex;
            return false;
        }
    }

    public int startTransaction() {
        try {
            // If a transaction is still open (autocommit off), it is rolled back before a new one
            // starts, so uncommitted work from an earlier start is discarded. A null conn3 raises
            // a NullPointerException, which is caught, and 0 is returned.
            if (getConn().getAutoCommit() == false) {
                getConn().rollback();
                getConn().setAutoCommit(true);
            }
            getConn().setAutoCommit(false);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    public int endTransaction() {
        try {
            // If commit fails, autocommit stays off and 0 is returned, so abortTransaction can
            // still roll back.
            getConn().commit();
            getConn().setAutoCommit(true);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    public int abortTransaction() {
        try {
            // With autocommit already on there is nothing to undo, so this returns 1 without
            // touching the connection.
            if (getConn().getAutoCommit() == false) {
                getConn().rollback();
                getConn().setAutoCommit(true);
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    public int startThreadTransaction() {
        try {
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

    public int closeConnection() {
        try {
            if (conn3 != null) {
                conn3.close();
            }
            // Reached only if close did not throw or conn3 was already null. After a failed close,
            // the old reference is kept.
            conn3 = null;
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
                conn4 = null;
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Closes the replaced connection unless it is null or the same object as the new one. Being
     * static, it cannot set _exception, so a close error is only printed.
     */
    private static void closeQuietly(Connection oldConn, Connection newConn) {
        if (oldConn != null && oldConn != newConn) {
            try {
                oldConn.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public Exception getException() {
        return _exception;
    }

    public void setException(Exception exception) {
        this._exception = exception;
    }
}
