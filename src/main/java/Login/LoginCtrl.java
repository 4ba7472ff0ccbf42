/*
 * Handles POS login and session setup against a local POS database and a central RMS database,
 * both reached through shared connection singletons. A caller checks credentials with
 * getCheckUser, then checks cash-control sign-on state, machine info and day-end status; most
 * results are written into the shared POS connection object or BillHeader's static setters rather
 * than returned. Most POS queries reuse the single _stmt field, closing the previous statement
 * first, so calls on one instance must not overlap. Most methods catch their own failures, print
 * them, keep them in _exception for getException, and report false or 0.
 */
package Login;

import Billing.BillHeader;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.json.simple.JSONObject;

public class LoginCtrl {
	
	/**
	 * Returns the static day-end value, which getPosMachineDayendStat fills with POS_SYSDATE;
	 * being static, it is shared by every LoginCtrl instance.
	 */
	public static String getDayendStat() {
		return _strdayendStat;
	}
	public static void setDayendStat(String aDayendStat) {
		_strdayendStat = aDayendStat;
	}
	/**
	 * Shared POS connection that also carries session state (user id, SBU and location codes,
	 * opening balance, login and sign-off flags), which methods here both read and write.
	 */
	ConnectionPosDB _dbConnection = ConnectionPosDB.getConnectionPosDB();
 
	private ConnectionRmsDB _dbRmsConnection = ConnectionRmsDB.getConnectionRmsDB();
	/**
	 * Statement slot reused by most POS methods; each closes the previous statement through
	 * closeStatement before assigning a new one.
	 */
	Statement _stmt;
	private static String _strdayendStat; 
	
	/**
	 * Set by getCheckUser from the active column, or reset to an empty string at the start of each
	 * check.
	 */
	private String _strUserActive;
	/**
	 * Holds 'expire' or 'valid' from getCheckUser's 90-day last-login test.
	 */
	private String _strUserExpire;
	/**
	 * Despite its name, holds 'reset' or 'valid' from the password-age test in getCheckUser.
	 */
	private String _strPasswdDate;
	/**
	 * Despite its name, holds the days left before password expiry when 0 to 5 remain, otherwise
	 * 'noexp'.
	 */
	private String _strLastLogin;
	/**
	 * RMS-side statement, released by close_StatementRMS.
	 */
	private Statement _statementRMS;
	
	/**
	 * Last caught exception; success never clears it, so after a later success it may still hold
	 * an older error.
	 */
	private Exception _exception;
	//--------------------------------------------------------------------------------------------------------------
	//Procedure to check User Login and Setting of the variable SYS_ALLOW 
	//--------------------------------------------------------------------------------------------------------------	
	public boolean getCheckUser(String prm_strUserId, String prm_strPwd) {

		try {
			// Clearing first means a failed lookup leaves empty values rather than the previous
			// user's status.
			setStrUserActive("");
			setStrUserExpire("");
			setStrPasswdDate("");
			setStrLastLogin("");
			
			closeStatement();
			
			_stmt = _dbConnection.getConn().createStatement();
			// Three derived columns: expire is 'expire' when the last login is 90 or more days
			// old; resetpwd is 'reset' when the password age reaches the configured expiry days;
			// expiredays is the days remaining when that is 0 to 5. Example with expiry days 30
			// and a password set 27 days ago: 30-27=3, so expiredays is 3 and resetpwd is 'valid';
			// at 30 days expiredays is 0 and resetpwd is 'reset'. A null date counts as 0 days
			// through ifnull.
			String m_strSQL = "SELECT user_id,sys_allow,active,expusr,pwddat,lstlog,"
					+ " case when ifnull(datediff(curdate(),lstlog),0)>=90 then 'expire' else 'valid' end as expire,"
					+ "case when ifnull(datediff(curdate(),pwddat),0)>="+_dbConnection.getStrExpDays()+" then 'reset' else 'valid' end as resetpwd,"
					+ "case when "+_dbConnection.getStrExpDays()+"-ifnull(datediff(curdate(),pwddat),0) between 0 and 5 then "+_dbConnection.getStrExpDays()+"-ifnull(datediff(curdate(),pwddat),0) else 'noexp' end as expiredays FROM pos_users WHERE user_id = ? " + " AND passwd = ? ";
			PreparedStatement pstmt = _dbConnection.getConn().prepareStatement(m_strSQL);
			pstmt.setString(1, prm_strUserId);
			pstmt.setString(2, prm_strPwd);
			ResultSet rs = pstmt.executeQuery();

			// Only the first matching row is read; its user id and sys_allow go onto the shared
			// connection, so later queries filter by this user.
			if (rs.next()) {
				_dbConnection.setStrUSER_ID(rs.getString("user_id"));
				_dbConnection.setStrSYS_ALLOW(rs.getString("sys_allow"));
				setStrUserActive(rs.getString("active"));
				setStrUserExpire(rs.getString("expire"));
				setStrPasswdDate(rs.getString("resetpwd"));
				setStrLastLogin(rs.getString("expiredays"));
				
			}

			else {
				// No matching row, from a wrong id or wrong password, ends as false with this
				// message available from getException.
				throw new Exception("Invalid UserName or Password");
			}
			
			// True only means the id and password matched; active, expiry and reset status are
			// left in the fields for the caller to inspect.
			return true;
		} 
			catch (Exception e) {
			e.printStackTrace();
			_exception = e;			
			return false;
		} 
	}	

	//--------------------------------------------------------------------------------------------------------------
	//Procedure to configure Pos Machine
	//--------------------------------------------------------------------------------------------------------------	

	public void runBatFile() throws IOException 
	{
		try
		 {
			String path="";
			// Only an OS name of exactly "linux" (trimmed, any case) runs test.sh from the working
			// directory; every other OS runs test.bat.
			String osname=System.getProperty("os.name","").toLowerCase();

			if (osname.trim().equalsIgnoreCase("linux"))
			{
				path=System.getProperty("user.dir") + "/test.sh";
			}			
			else
			{
				path=System.getProperty("user.dir") + "/test.bat";			 
			}
	
			 Process p = Runtime.getRuntime().exec(path);
			 BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
			 String line; 
			 // Echoes the script's standard output line by line; the loop ends when the process
			 // closes that stream.
			 while ((line = input.readLine()) != null) 
			 {
				System.out.println(line);
			 }
			 input.close();
			 
			 // Deletes posconfig.bat relative to the working directory once the script output has
			 // ended; File.delete just returns false when the file is absent.
			 File file = new File("posconfig.bat");
			 file.delete();
		 } 
		 		catch (Exception e) 
		 			{
				e.printStackTrace();
		 			}
	}

	//--------------------------------------------------------------------------------------------------------------
	//Procedure to validate signoff - if previous user not performed signoff return false
	//--------------------------------------------------------------------------------------------------------------	

	public boolean validateSignoff() 
	{
		try {
			closeStatement();
			_stmt = _dbConnection.getConn().createStatement();
			// Looks for an open cash-control row belonging to this user at this SBU and location.
			String m_strSQL="SELECT * FROM pos_cashcont where sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and loc_code='"+_dbConnection.getStrLOC_CODE()+"' and cashierid='"+_dbConnection.getStrUSER_ID()+"'";
			ResultSet rs = null;
			rs = _stmt.executeQuery(m_strSQL);
			if (!rs.next())
				{
					rs=null;					
					// With no row for this user, counts rows of any cashier at the same site;
					// max(CASHIERID) picks one of them to name in the message, e.g. with cashiers
					// A and B still open, B is named.
					m_strSQL="SELECT count(*) as rr,max(CASHIERID) as cc FROM pos_cashcont where sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and loc_code='"+_dbConnection.getStrLOC_CODE()+"'";					
					rs = _stmt.executeQuery(m_strSQL);
					rs.next();
					// Another cashier still holding a row blocks the login and yields false.
					if (Integer.parseInt(rs.getString("rr"))>0) 
					{
											
							throw new Exception("Cannot login previous user "+ rs.getString("cc")+" not sign off" );						
					}
					else 
					{
						// Nobody holds a row, so the login flag is cleared to mark that no
						// existing session is resumed.
						_dbConnection.setBoolLogin(false);
					}
				}
			else
				{
					// An existing row resumes the session with its stored opening balance and sets
					// the login flag.
					_dbConnection.setDblOPENBAL(rs.getString("OPENBAL"));
					_dbConnection.setBoolLogin(true);
				}
			// True covers both the resumed and the fresh case; callers tell them apart by the
			// login flag on the connection.
			return true;
		}
			catch (Exception e) 
				{
					e.printStackTrace();
					_exception = e;			
					return false;
				} 
	}
	//--------------------------------------------------------------------------------------------------------------
	//Procedure to check that the given cashier has a cash control record before day end
	//--------------------------------------------------------------------------------------------------------------	
	public boolean validateSignofftodayend(String prm_struser) 
	{
		try {
			closeStatement();
			// The cashier id is bound as a parameter, while SBU and location codes are inlined
			// from the connection.
			String m_strSQL="SELECT * FROM pos_cashcont where sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and loc_code='"+_dbConnection.getStrLOC_CODE()+"' and cashierid=?";			
			PreparedStatement pstmt = _dbConnection.getConn().prepareStatement(m_strSQL);
			// Keeping the prepared statement in _stmt lets the next closeStatement call release
			// it.
			_stmt = pstmt;
			pstmt.setString(1, prm_struser);
			ResultSet rs = null;
			rs = pstmt.executeQuery();
			if (!rs.next())
				{
					throw new Exception("Please signOff the cashier "+ _dbConnection.getStrUSER_ID());
			
				}
			else
				{					
					// Only ever sets the sign-off flag to true; a missing row returns false and
					// leaves the flag as it was.
					_dbConnection.setBolSignOffDodayend(true);
				}
			return true;
		}
			catch (Exception e) 
				{
					e.printStackTrace();
					_exception = e;			
					return false;
				} 
	}

	//--------------------------------------------------------------------------------------------------------------
	//Procedure to Save Cashier Data
	//--------------------------------------------------------------------------------------------------------------	

	public int saveCashier() 
	{
		int iRetVal = 0;
		try {
			closeStatement();
			// Inserts the cash-control row from session values: the current opening balance, a
			// closing balance of 0.00 and the sign-on time from getcurrentTime.
			String m_strSQL="insert into pos_cashcont (SBU_CODE, LOC_CODE, CASHIERID, OPENBAL, CLOSBAL, SIGNON, SIGNOFF, CASHSTATUS) values('"+_dbConnection.getStrSBU_CODE()+"', '"+_dbConnection.getStrLOC_CODE()+"','"+_dbConnection.getStrUSER_ID()+"','"+_dbConnection.getDblOPENBAL()+"','0.00','"+_dbConnection.getcurrentTime()+"','yy','1')";
			_stmt = _dbConnection.getConn().createStatement();
			iRetVal = _stmt.executeUpdate(m_strSQL);
			// Any positive row count is normalised to 1; zero rows throws, so the caller sees 0.
			if (iRetVal > 0) 
			{
				iRetVal = 1;
			}
			else 
			{					
				throw new Exception("Error occured in Save Cashier(pos_cashcont)");
			}
		}
		catch (Exception e) 
			{
				e.printStackTrace();
				closeStatement();
				_exception = e;			
				iRetVal=0;				
			}
		return iRetVal;
	}

	//--------------------------------------------------------------------------------------------------------------
	//Procedure to Save POS System date to POS Machines
	//--------------------------------------------------------------------------------------------------------------	
	public int savePosSysDate(String prm_strsysdat) {
		int iRetVal = 0;		
		try {
			closeStatement();
			// Updates every pos_machines row for this SBU and location; only the date string is
			// bound as a parameter.
			String m_sSQL="update pos_machines set  POS_SYSDATE=?  where SBU_CODE = '"+_dbConnection.getStrSBU_CODE()+"'"+
			  					  	"and LOC_CODE = '"+_dbConnection.getStrLOC_CODE()+"'";
			
			PreparedStatement pstmt = _dbConnection.getConn().prepareStatement(m_sSQL);
			_stmt = pstmt;
			pstmt.setString(1, prm_strsysdat);
			iRetVal= pstmt.executeUpdate();
			// Zero rows updated, for example when the site has no machine row, counts as failure.
			if (iRetVal <=0) {
				throw new Exception("failed to add rms date to pos machines data");
			}
			// Prints the SQL text with its placeholder, not the bound date.
			System.out.println(m_sSQL);	
			iRetVal = 1;
		}
			catch (Exception e) {
			e.printStackTrace();
			closeStatement();
			_exception = e;
			iRetVal = 0;
		}
		return iRetVal;
	}
	//--------------------------------------------------------------------------------------------------------------
	//Procedure to retrive machine code and POS system date from the Data Base
	//--------------------------------------------------------------------------------------------------------------	

	public boolean getPosMachineInfo(final BillHeader _billHeader) 
	{
		try {
			closeStatement();
			ResultSet rs = null;
			_stmt = _dbConnection.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			String m_strSQL="SELECT mach_code,pos_sysdate  FROM pos_machines where sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and  loc_code='"+_dbConnection.getStrLOC_CODE()+"'";
			rs = _stmt.executeQuery(m_strSQL);
			// Only the first row is read; values go through BillHeader's static setters rather
			// than the passed instance.
			if (rs.next()) {				
				BillHeader.setMachine_no(rs.getString("mach_code"));			
				BillHeader.setStrsysDate(rs.getString("pos_sysdate"));		
			} 
			else 
			{				
				throw new Exception("Error occured in retriving Pos machine Information");				
			}
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			closeStatement();
			_exception = e;
			return false;
		}

	}

	//--------------------------------------------------------------------------------------------------------------
//Procedure to retrive cashier id from the cash control data
//--------------------------------------------------------------------------------------------------------------	

public boolean getPoscashcontUser(final BillHeader _billHeader) 
{
	try {
		closeStatement();
		ResultSet rs = null;
		_stmt = _dbConnection.getConn().createStatement(
				ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_READ_ONLY);
		// Matches any cashier at the site, and the first row returned supplies the cashier id.
		String m_strSQL="SELECT CASHIERID  FROM pos_cashcont where sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and  loc_code='"+_dbConnection.getStrLOC_CODE()+"'";
		rs = _stmt.executeQuery(m_strSQL);
		if (rs.next()) {				
			BillHeader.setStruser_id(rs.getString("CASHIERID"));
			System.out.println("user is ==="+rs.getString("CASHIERID"));
		} 
		else 
		{				
			throw new Exception("Error occured in retriving Pos machine Information");				
		}
		return true;
	}
	catch (Exception e) {
		e.printStackTrace();
		closeStatement();
		_exception = e;
		return false;
	}

}

	//--------------------------------------------------------------------------------------------------------------
			//Procedure to dayend status
		//--------------------------------------------------------------------------------------------------------------	
		
		public boolean getPosMachineDayendStat() 
		{
			try {
				closeStatement();
				ResultSet rs = null;
				_stmt = _dbConnection.getConn().createStatement(
						ResultSet.TYPE_SCROLL_SENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
				String m_strSQL="SELECT POS_SYSDATE  FROM pos_machines where sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and  loc_code='"+_dbConnection.getStrLOC_CODE()+"'";
				rs = _stmt.executeQuery(m_strSQL);
				if (rs.next()) {				
					// Stores POS_SYSDATE in the static day-end value read by getDayendStat.
					setDayendStat(rs.getString("POS_SYSDATE"));								
				} 
				else 
				{				
					throw new Exception("Error occured in retriving Pos machine Information");				
				}
				return true;
			}
			catch (Exception e) {
				e.printStackTrace();
				closeStatement();
				_exception = e;
				return false;
			}

		}
	//--------------------------------------------------------------------------------------------------------------
	// Function to check sys_log 
	//--------------------------------------------------------------------------------------------------------------
		
	public boolean checkSysLog(final String prm_date) {

		try {
			closeStatement();
			ResultSet rs = null;
			ResultSet rs1 = null;
			String m_bkdate;
			// Computes the day before prm_date; an empty result is treated as failure, reusing the
			// connection's own exception message.
			m_bkdate=_dbConnection.dateadd_minus(prm_date,-1);
			if (m_bkdate.trim().equalsIgnoreCase("")) {
				throw new Exception(_dbConnection.getException().getLocalizedMessage());
			}

			_stmt = _dbConnection.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			String m_strSQ = "SELECT *  FROM pos_txn_mas where sbu_code='"
					+ _dbConnection.getStrSBU_CODE() + "'" + " and  loc_code='"
					+ _dbConnection.getStrLOC_CODE()+ "'" + " and  txn_date='"
					+ m_bkdate + "'";
			rs = _stmt.executeQuery(m_strSQ);
			// Only when transactions exist for the previous day must a system-log row exist for
			// that day; otherwise the missing day-end clearing yields false.
			if (rs.next()) 
				{
					m_strSQ = "SELECT *  FROM pos_system_log where sbu_code='"
							+ _dbConnection.getStrSBU_CODE() + "'" + " and  loc_code='"
							+ _dbConnection.getStrLOC_CODE()+ "'" + " and  log_date='"
							+ m_bkdate + "'";
					// Executing again on the same statement closes rs, which is not read
					// afterwards.
					rs1 = _stmt.executeQuery(m_strSQ);
					
					if (!rs1.next()) {
						throw new Exception("Please do DayEnd Clearing for date "
								+ m_bkdate);
					}
				}
			else 
				{
					// No transactions on the previous day passes the check with just a console
					// note.
					System.out.println("Cannot find data in pos_txn_mas for date "
							+ m_bkdate);
				}
			return true;
		} 
				catch (Exception e)
				{
					e.printStackTrace();
					closeStatement();
					_exception = e;
					return false;
				} 
	}
	//  ===============================================================
		// downLoad Data  from rms to pos machine  
		// ===============================================================

	//--------------------------------------------------------------------------------------------------------------
	// Copies rms_pos_download_parameters data to the pos table pos_download_parameters
	//--------------------------------------------------------------------------------------------------------------		
	public int syncDownloadParas() {
			
		int iRetVal = 1;		
			
		String m_strSQl = "";
		ResultSet rsRmsUsers = null;
		String m_strsql="";	
		try {
			closeStatement();
			close_StatementRMS();
			// Both statements are scrollable so the RMS result can be moved to the end and
			// rewound.
			_statementRMS = _dbRmsConnection.getConn2().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			_stmt = _dbConnection.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			
			 m_strSQl = "SELECT SEQ, PARA_CODE, SBU_CODE, LOC_CODE, STATUS, DAYS_VAL, COMMENTS, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE  FROM rms_pos_download_parameters";
			 rsRmsUsers = _statementRMS.executeQuery(m_strSQl);
			 // An empty RMS table is an error, and the POS table is left untouched.
			 if (rsRmsUsers.next()==true) {
				// last only moves the cursor; beforeFirst below rewinds it so the insert loop
				// starts at the first row, which the next call above had already passed.
				rsRmsUsers.last();
				 m_strsql="select * from pos_download_parameters";			 
				 ResultSet	m_rs = _stmt.executeQuery(m_strsql);
				 // Deletes only when the POS table has rows, because a delete affecting zero rows
				 // is treated as an error.
				 if (m_rs.next()) 
				 {
					 m_strSQl = "delete from pos_download_parameters";									
					 iRetVal=_stmt.executeUpdate(m_strSQl); 
					 if (iRetVal<=0) 
					 {
						 throw new Exception("Error occured in deleting Download parmeters");
					 }
				 }
				 rsRmsUsers.beforeFirst();
				 // CRE_DATE comes from the server's CURDATE and CRE_BY from the session user; the
				 // other columns are copied from RMS.
				 m_strSQl = "insert into pos_download_parameters (SEQ, PARA_CODE, SBU_CODE, LOC_CODE, STATUS, DAYS_VAL, COMMENTS, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE ) values (?,?,?,?,?,?,?,?,CURDATE(),?,?)";
				 PreparedStatement m_pstmtIns = _dbConnection.getConn().prepareStatement(m_strSQl);
				 try
				 {
					 // Each insert must affect a row; on failure, rows inserted before it are not
					 // removed by this method.
					 while (rsRmsUsers.next()) 
					 {
						  m_pstmtIns.setString(1, rsRmsUsers.getString("SEQ"));
						  m_pstmtIns.setString(2, rsRmsUsers.getString("PARA_CODE"));
						  m_pstmtIns.setString(3, rsRmsUsers.getString("SBU_CODE"));
						  m_pstmtIns.setString(4, rsRmsUsers.getString("LOC_CODE"));
						  m_pstmtIns.setString(5, rsRmsUsers.getString("STATUS"));
						  m_pstmtIns.setString(6, rsRmsUsers.getString("DAYS_VAL"));
						  m_pstmtIns.setString(7, rsRmsUsers.getString("COMMENTS"));
						  m_pstmtIns.setString(8, _dbConnection.getStrUSER_ID());
						  m_pstmtIns.setString(9, rsRmsUsers.getString("MOD_BY"));
						  m_pstmtIns.setString(10, rsRmsUsers.getString("MOD_DATE"));
						  iRetVal=m_pstmtIns.executeUpdate(); 
						  if (iRetVal<=0) {
							 throw new Exception("Error occured in Inserting pos_download_parameters");
						 }
					 }
				 }
				 finally
				 {
					 // Closes the prepared statement even when an insert throws.
					 m_pstmtIns.close();
				 }

			} else {
				throw new Exception("Error occured in Retriving Download parmeters");				
			}
			// Both statements are closed on success here and in the catch block on failure.
			closeStatement();
			close_StatementRMS();			
			iRetVal = 1;
		} catch (Exception e) {
			 closeStatement();
			 close_StatementRMS();
			e.printStackTrace();
			_exception = e;			
			iRetVal = 0 ;			
		}
		
		return iRetVal;
	}
    //---------------------------------------------------------------------------------------
    // returns exception when occure 
    //---------------------------------------------------------------------------------------    
	public Exception getException() 
		{
			return _exception;
		}
	//---------------------------------------------------------------------------------------
	// close statement  
	//---------------------------------------------------------------------------------------	
	private void closeStatement() 
	{
		try 
		{
			// A failure to close is stored in _exception and may replace an error recorded
			// earlier.
			if (_stmt != null)
				_stmt.close();
		} 
			catch (Exception e) 
			{
				e.printStackTrace();
				_exception = e;
			}
	}
	//---------------------------------------------------------------------------------------
	// close statement to rms 
	//---------------------------------------------------------------------------------------	
	private void close_StatementRMS() 
	{
		try 
		{
			if (_statementRMS != null)
				_statementRMS.close();
		} 
			catch (Exception e) 
			{
				e.printStackTrace();
				_exception = e;
			}
	}
	public String getStrUserActive() {
		return _strUserActive;
	}
	public void setStrUserActive(String strUserActive) {
		_strUserActive = strUserActive;
	}
	public String getStrUserExpire() {
		return _strUserExpire;
	}
	public void setStrUserExpire(String strUserExpire) {
		_strUserExpire = strUserExpire;
	}
	public String getStrPasswdDate() {
		return _strPasswdDate;
	}
	public void setStrPasswdDate(String strPasswdDate) {
		_strPasswdDate = strPasswdDate;
	}
	public String getStrLastLogin() {
		return _strLastLogin;
	}
	public void setStrLastLogin(String strLastLogin) {
		_strLastLogin = strLastLogin;
	}
	
	
	public int updateLogin()
	{
		try
			{						 
				closeStatement();			
				// Sets lstlog to the connection's date for the session user, which restarts the
				// 90-day expire test in getCheckUser.
				String m_strQry="update pos_users set lstlog='"+_dbConnection.getDate()+"' where   user_id='"+_dbConnection.getStrUSER_ID()+"'";
				_stmt = _dbConnection.getConn().createStatement();
				int iRetVal=_stmt.executeUpdate(m_strQry); 
				// Zero rows updated returns 0; errors here are printed but not stored in
				// _exception.
				if (iRetVal<=0) 
				{					
					_stmt.close();
					throw new Exception("Error occured in update login date");
				}				
				_stmt.close();				
			}
				catch (Exception e)
				{
					closeStatement();					
					e.printStackTrace();
					return 0;
				}
		return 1;
	}
	
	/**Download POS version info from RMS to the POS version table */
	public int downloadPOSVersion()
	{
		int result = 0;
		try
		{			
			_statementRMS = _dbRmsConnection.getConn2().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			
			final Statement m_statPos = _dbConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			
			String m_strPosSql = "select * from version where vernam='POS'";	
			ResultSet m_rsPos   = m_statPos.executeQuery(m_strPosSql);
			
			String m_currVer = "";
			
			// Without a local POS row the current version is empty, so any RMS version counts as
			// different.
			if(m_rsPos.next())
			{
				m_currVer = m_rsPos.getString("vernum");
			}else{
				m_currVer = "";
			}
			
			String m_strRmsSql = "select * from version where vernam='POS'";	
			ResultSet m_rsRms = _statementRMS.executeQuery(m_strRmsSql);
			
			if(m_rsRms.next())
			{
				// Versions are compared trimmed and case-insensitively; when equal nothing changes
				// and the result is still 1. A null RMS vernum throws inside trim and ends as 0.
				if(!m_currVer.trim().equalsIgnoreCase(m_rsRms.getString("vernum").trim()))
				{
					// Delete then insert replaces the local POS row with RMS values; verdat comes
					// from the connection date, creaby from the session user and creadt from
					// server time.
					m_strPosSql = "delete from version where vernam='POS'";					
					m_statPos.executeUpdate(m_strPosSql);
					m_strPosSql = "insert into version (sbucod,loccod,vernam,vernum,verdat,creaby,creadt) values(?,?,?,?,?,?,sysdate())";
					PreparedStatement m_pstmtIns = _dbConnection.getConn().prepareStatement(m_strPosSql);
					try
					{
						m_pstmtIns.setString(1, m_rsRms.getString("sbucod"));
						m_pstmtIns.setString(2, m_rsRms.getString("loccod"));
						m_pstmtIns.setString(3, m_rsRms.getString("vernam"));
						m_pstmtIns.setString(4, m_rsRms.getString("vernum"));
						m_pstmtIns.setString(5, String.valueOf(_dbConnection.getDate()));
						m_pstmtIns.setString(6, _dbConnection.getStrUSER_ID());
						m_pstmtIns.executeUpdate();
					}
					finally
					{
						m_pstmtIns.close();
					}
				}
			}else{
				// A missing RMS version row ends as 0 with this message in _exception.
				throw new Exception("Version not found.");
			}
			result = 1;
		}catch (Exception e){
			_exception = e;
			e.printStackTrace();
			result = 0;
		}
		return result;
	}
	
	/**Set POS version authentication info in the POS version table */
	public int setPosVerAuth(String prm_authid,String prm_autusr,String prm_autver,String prm_autdat)
	{
		int result = 0;
		try
		{
			final Statement m_statPos = _dbConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			
			String m_strPosSql = "select * from version where vernam='POS'";	
			ResultSet m_rsPos   = m_statPos.executeQuery(m_strPosSql);			
			// With an existing POS row only the four authentication columns are updated; otherwise
			// a new row is inserted where prm_autver also fills vernum and prm_autdat also fills
			// verdat.
			if(m_rsPos.next())
			{
				m_strPosSql = "update version set  authid=?, autusr=?, autver=?, autdat=? where vernam='POS'";
				PreparedStatement m_pstmtPos = _dbConnection.getConn().prepareStatement(m_strPosSql);
				m_pstmtPos.setString(1, prm_authid);
				m_pstmtPos.setString(2, prm_autusr);
				m_pstmtPos.setString(3, prm_autver);
				m_pstmtPos.setString(4, prm_autdat);
				// Zero rows affected throws; errors are only printed, not stored in _exception,
				// and the result stays 0.
				if(m_pstmtPos.executeUpdate()!=0)
				{
					result = 1;
				}else{
					throw new Exception("Authentication not set.");
				}
			}else{
				m_strPosSql = "insert into version (sbucod,loccod,vernam,vernum,verdat,authid,autusr,autver,autdat) values('000','000','POS',?,?,?,?,?,?)";
				PreparedStatement m_pstmtPos = _dbConnection.getConn().prepareStatement(m_strPosSql);
				m_pstmtPos.setString(1, prm_autver);
				m_pstmtPos.setString(2, prm_autdat);
				m_pstmtPos.setString(3, prm_authid);
				m_pstmtPos.setString(4, prm_autusr);
				m_pstmtPos.setString(5, prm_autver);
				m_pstmtPos.setString(6, prm_autdat);
				if(m_pstmtPos.executeUpdate()!=0)
				{
					result = 1;
				}else{
					throw new Exception("Authentication not set.");
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	public JSONObject getPosVersion()
	{
		// Stays empty when no POS row exists or any error occurs, so an empty object covers both
		// cases.
		JSONObject m_version = new JSONObject();
		try
		{
			final Statement m_statPos = _dbConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			
			String m_strPosSql = "select * from version where vernam='POS'";	
			ResultSet m_rsPos   = m_statPos.executeQuery(m_strPosSql);			
			if(m_rsPos.next())
			{
				m_version.put("vernum", m_rsPos.getString("vernum"));
				m_version.put("verdat", m_rsPos.getString("verdat"));
				m_version.put("authid", m_rsPos.getString("authid"));
				m_version.put("autusr", m_rsPos.getString("autusr"));
				m_version.put("autver", m_rsPos.getString("autver"));
				m_version.put("autdat", m_rsPos.getString("autdat"));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return m_version;
	}
	
	public boolean saveLoginData()
	{
		String strSql = "";
		Statement stmt = null;
		String m_strDate="";	
		InetAddress localhost;
		try
		{
			// Records the local host's IP address and host name as resolved by
			// InetAddress.getLocalHost, with the server's current time.
			localhost = InetAddress.getLocalHost();
			
			strSql = "INSERT INTO  usrloghistory (sbucod, loccod, userid, machip, macnam, logtim) values ('"+_dbConnection.getStrSBU_CODE()+"','"+_dbConnection.getStrLOC_CODE()+"','"+_dbConnection.getStrUSER_ID()+"','"+
					  localhost.getHostAddress()+"','"+localhost.getHostName()+"',now())";						
			stmt = _dbConnection.getConn().createStatement();
			stmt.executeUpdate(strSql);
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
			try
			{
				// When the failure happens before stmt is assigned, this close throws on null;
				// that is caught and printed, and the false result from the catch stands.
				stmt.close();
				stmt = null;
			}catch(Exception e){e.printStackTrace();}
		}
		return true;
	}

}
