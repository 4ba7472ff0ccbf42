/*
 * Keeps a second MySQL connection, conn4, in static fields with its own host settings and the same
 * default port, apart from the connection in ConnectionRmsDB. Callers fill the settings, set the
 * database name and call getrmsupdConnection. They then bracket updates with startTransaction and
 * either endTransaction or abortTransaction. Each of these returns 1 on success and 0 on failure
 * and keeps the exception for getException.
 */
package dbAccess;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class ConnectionRmsUpd {

	public static ConnectionRmsUpd getConnectionRmsUpd() {
		return _connectionRmsUpd;
	}

	public static void setConnectionRmsUpd(ConnectionRmsUpd aConnectionRmsUpd) {
		_connectionRmsUpd = aConnectionRmsUpd;
	}

	public static Connection getConn4() {
		return conn4;
	}
	public static void setConn4(Connection aConn4) {
		conn4 = aConn4;
	}
	public static String getStrIP() {
		return _strIP;
	}
	public static void setStrIP(String aStrIP) {
		_strIP = aStrIP;
	}
	public static String getStrPort() {
		return _strPort;
	}
	public static void setStrPort(String aStrPort) {
		_strPort = aStrPort;
	}
	public static String getStrUserName() {
		return _strUserName;
	}
	public static void setStrUserName(String aStrUserName) {
		_strUserName = aStrUserName;
	}
	public static String getStrPassword() {
		return _strPassword;
	}
	public static void setStrPassword(String aStrPassword) {
		_strPassword = aStrPassword;
	}
	public static String getStrDatabase() {
		return _strDatabase;
	}
	public static void setStrDatabase(String aStrDatabase) {
		_strDatabase = aStrDatabase;
	}
	public static String getStrurl() {
		return _strurl;
	}
	public static void setStrurl(String aStrurl) {
		_strurl = aStrurl;
	}
	/**
	 * database server address
	 */
	private static String _strIP;
	/**
	 * Only setStrPort changes this value.
	 */
	private static String _strPort = "3306";
	private static String _strUserName;
	private static String _strPassword;
	private static String _strDatabase;
	private static String _strurl;

	/**
	 * the last exception caught by this object
	*/
	
	private Exception _exception;
	private static Connection conn4;

	
	private static ConnectionRmsUpd _connectionRmsUpd = new ConnectionRmsUpd();

	Statement _stmnt;
	/**
	 * configure database details into a local object; the port is not changed
	 * @param strIP database IP
	 * @param strPort database Port number
	 * @param strUserName database account name
	 * @param strPassword database account password
	 * @throws SQLException thrown when database access exception is occurred
	 */
	public static void setupConnection(String strIP, String strPort, String strUserName,
			String strPassword) throws SQLException {
		setStrIP(strIP);
		setStrUserName(strUserName);
		setStrPassword(strPassword);

	}
	public boolean getrmsupdConnection() { 
		try {
			
			 Class.forName("com.mysql.jdbc.Driver");
			
			_strurl = "jdbc:mysql://"+ getStrIP()+":"+ _strPort +"/"+getStrDatabase();
			setConn4(DriverManager.getConnection(_strurl, getStrUserName(),
					getStrPassword()));
			// The name and host checks run only after the driver has been asked to connect; a null
			// name throws NullPointerException there, which is caught and turned into false.
			if(conn4 == null){
				throw new Exception("Connection Failed "+getStrDatabase());
			}
			if(getStrDatabase().equalsIgnoreCase("")){
				throw new Exception("Rms connection not available");
			}
			if(getStrIP().equalsIgnoreCase("")){
				throw new Exception("Rms connection not available");
			}

			return true;
			
		} catch (Exception ex) {
			ex.printStackTrace();
			 _exception = ex;
			return false;
		}
	}
	/**
	 * Rolls back any open manual transaction before turning auto-commit off, so each new
	 * transaction starts with no pending changes.
	 */
	public int startTransaction(){
		try{
			if(!getConn4().getAutoCommit()){
				getConn4().rollback();
				getConn4().setAutoCommit(true);
			}
			
			getConn4().setAutoCommit(false);
		
			return 1;
		}catch (Exception e) {
			e.printStackTrace();
			 _exception = e;
			 
			return 0;
		}
	}
	/**
	 * If commit throws, auto-commit stays off and the exception is kept.
	 */
	public int endTransaction(){
		try{
			getConn4().commit();
			
			getConn4().setAutoCommit(true);
			
			return 1;
		}catch (Exception e) {
			e.printStackTrace();
			 _exception = e;
			 
			return 0;
		}
		
	}
	/**
	 * Closes through the static accessors and clears conn4 only after close succeeds.
	 */
	public int closeConnection(){
		try{
			if(getConn4() != null){
				getConn4().close();
				setConn4(null);
			}
			
			return 1;
		}catch (Exception e) {
			e.printStackTrace();
			 _exception = e;
			 
			return 0;
		}
	}
	/**
	 * Does nothing and returns 1 while in auto-commit mode; returns 0 when there is no connection.
	 */
	public int abortTransaction(){
		try{
			if(!getConn4().getAutoCommit()){
				getConn4().rollback();
				getConn4().setAutoCommit(true);
			}
			
			return 1;
		}catch (Exception e) {
			e.printStackTrace();
			 _exception = e;
			 
			return 0;
		}
	}
	
	
	public Exception getException () {
		return _exception;
	}
}
