/*
 * Holds one MySQL connection for the RMS database in static fields, so every instance shares the
 * same connection, host settings and stored server date. The last exception, the update status and
 * the open statement belong to each instance. Callers set host, port, user and password through
 * setupConnection and the database name through setStrDatabase, then call getConnection, which
 * opens the link and caches the server date. The transaction methods switch the shared connection
 * between auto-commit and manual commit, return 1 on success and 0 on failure, and keep any
 * exception for getException.
 */
package dbAccess;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * ConnectionRmsDB object stores the RMS database connection details
 * 
 */
public class ConnectionRmsDB {
	/**
	 * database server address
	 */

	private static String _strIP;

	public static ConnectionRmsDB getConnectionRmsDB() {
		return _connectionRmsDB;
	}

	public static void setConnectionRmsDB(ConnectionRmsDB aConnectionRmsDB) {
		_connectionRmsDB = aConnectionRmsDB;
	}

	public static Connection getConn2() {
		return conn2;
	}

	public static void setConn2(Connection aConn2) {
		conn2 = aConn2;
	}

	private static String _strPort = "3306";
	private static String _strUserName;
	private static String _strPassword;
	private static String _strDatabase;
	private static String _strurl;
	/**
	 * "T" after a successful getConnection, "F" after a failed one, and null before the first
	 * call; kept per instance.
	 */
	private String strUpd_status;

	/**
	 * the last exception caught by this object
	 */
	private Exception _exception;
	private static Connection conn2;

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

	public static String getStrDatabase() {
		return _strDatabase;
	}

	public static void setStrDatabase(String aStrDatabase) {
		_strDatabase = aStrDatabase;
	}

	private static ConnectionRmsDB _connectionRmsDB = new ConnectionRmsDB();
	/**
	 * Static, so the date stored by one instance's setcurrdate is what every instance's getDate
	 * returns.
	 */
	private static String Date;

	Statement _stmnt;

	/**
	 * configure database details into a local object
	 * 
	 * @param strIP
	 *            database IP
	 * @param strPort
	 *            database Port number
	 * @param strUserName
	 *            database account name
	 * @param strPassword
	 *            database account password
	 * @throws SQLException
	 *             thrown when database access exception is occurred
	 */
	public static void setupConnection(String strIP, String strPort, String strUserName, String strPassword)
			throws SQLException {
		// The database name is not part of this call; set it through setStrDatabase before calling
		// getConnection.
		setStrIP(strIP);
		_strPort = strPort;
		setStrUserName(strUserName);
		setStrPassword(strPassword);
	}

	public boolean getConnection() {

		try {

			Class.forName("com.mysql.jdbc.Driver");

			_strurl = "jdbc:mysql://" + getStrIP() + ":" + _strPort + "/" + getStrDatabase() + "?jdbcCompliantTruncation=false";
			// The empty-name and empty-IP checks run before the connection is opened, and any
			// connection already held is closed before a new one replaces it.
			if (getStrDatabase().equalsIgnoreCase("")) {
				throw new Exception("Rms connection not available");
			}
			if (getStrIP().equalsIgnoreCase("")) {
				throw new Exception("Rms connection not available");
			}
			closeConnection();
			setConn2(DriverManager.getConnection(_strurl, getStrUserName(), getStrPassword()));
			if (conn2 == null) {
				throw new Exception("Connection Failed " + getStrDatabase());
			}

			// Needs the new conn2 to query the server; if the query fails the error is only
			// printed, and the connection still counts as open with status "T".
			setcurrdate();
			setStrUpd_status("T");
			return true;

		} catch (Exception ex) {
			ex.printStackTrace();
			setStrUpd_status("F");
			_exception = ex;
			return false;
		}
	}

	private void setcurrdate() {
		try {

			closeStatement();
			_stmnt = getConn2().createStatement();
			String m_strQry = "select current_date from dual";
			ResultSet rs = null;
			rs = _stmnt.executeQuery(m_strQry);
			if (rs.next()) {
				setDate(rs.getString("current_date"));
			} else {
				throw new Exception("Error occured in system date");
			}

		} catch (Exception e) {
			// Date keeps its earlier value when the query fails.
			e.printStackTrace();
		}
	}

	/**
	 * Any failure, including having no open connection, prints the error and returns an empty
	 * string instead of throwing.
	 */
	public String getRMScurrdatetime() {
		try {

			closeStatement();
			_stmnt = getConn2().createStatement();
			String m_strQry = "select now() as dattime from dual";
			ResultSet rs = null;
			rs = _stmnt.executeQuery(m_strQry);
			if (rs.next()) {
				return rs.getString("dattime");
			} else {
				throw new Exception("Error occured in system date and time");
			}

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}

	private void closeStatement() {
		try {
			if (_stmnt != null) {
				_stmnt.close();

			}
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
		}

	}

	public Exception getException() {
		return _exception;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String Date) {
		ConnectionRmsDB.Date = Date;
	}

	public int startTransaction() {
		try {
			// An unfinished manual transaction is rolled back first, so its changes never join the
			// new one.
			if (!getConn2().getAutoCommit()) {
				getConn2().rollback();
				getConn2().setAutoCommit(true);
			}

			getConn2().setAutoCommit(false);

			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;

			return 0;
		}
	}

	public int endTransaction() {
		try {
			// If commit throws, auto-commit stays off, the exception is kept and 0 is returned.
			getConn2().commit();

			getConn2().setAutoCommit(true);

			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;

			return 0;
		}
	}

	/**
	 * Tests only that the reference is set, not that the server still answers.
	 */
	public int checkConnection() {
		try {
			if (conn2 == null) {
				return 0;
			} else {
				return 1;
			}

		} catch (Exception e) {

			return 0;
		}
	}

	public int closeConnection() {
		try {
			if (conn2 != null) {
				// The reference is cleared only after close succeeds, so a failing close leaves it
				// set.
				conn2.close();
				conn2 = null;
			}
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;

			return 0;
		}
	}

	public int abortTransaction() {
		try {
			// In auto-commit mode there is nothing to undo, so 1 is returned; with no connection
			// the caught NullPointerException gives 0.
			if (!getConn2().getAutoCommit()) {
				getConn2().rollback();
				getConn2().setAutoCommit(true);
			}
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;

			return 0;
		}
	}

	public String getStrUpd_status() {
		return strUpd_status;
	}

	public void setStrUpd_status(String strUpd_status) {
		this.strUpd_status = strUpd_status;
	}
}
