/*
 * Copies reference and master data from the RMS database into the POS database, one table family
 * per public method, with a Swing progress bar supplied by the caller. Most methods follow one
 * order: close the statements left by the last call, open scrollable statements on both
 * connections, read the source rows, count them by jumping to the last row, start a POS
 * transaction, then replace, update or insert rows while moving the bar, and end or abort the
 * transaction. Most methods return 1 for success and 0 for failure and keep the caught exception
 * for getException. The statement fields are shared by all methods, so calls on one instance must
 * not overlap.
 */
package FileDownload;

import Billing.BillHeader;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.awt.Rectangle;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JProgressBar;
import java.io.File;
import java.io.FileWriter;
import java.sql.SQLException;

/**
 * Instances hold their own statements and last exception, but the selection flags and identifiers
 * below are static, so a value set through any instance or class reference is seen by every
 * caller.
 */
public class FDFileDownloadMainCtrl {
	
	
	/**
	 * Class-wide selection flags and identifiers with static accessors; they carry no per-instance
	 * state.
	 */
	private static boolean _bolall ;
	private static boolean  _bolselctdPlu ;
	/**
	 * Both connection objects come from static factory calls. Every startTransaction,
	 * endTransaction and abortTransaction in this class goes through _posConnection, so only
	 * writes on the POS side are grouped into transactions; the RMS connection is used for reads
	 * and for the one RMS log insert.
	 */
	private ConnectionRmsDB _rmsConnection = ConnectionRmsDB.getConnectionRmsDB();
	private ConnectionPosDB _posConnection = ConnectionPosDB.getConnectionPosDB(); 

	private static boolean  _boldwnClose ;
	private static boolean  _boldwnGM ; 
	private static boolean  _boldwnFMCG ;
	private static boolean  _boldwnPerishble ;
	private static boolean  _boldwnAltBarCode ;
	private static boolean  _boldwnLoyCusAll ;
	private static boolean  _boldwnEmpdetailsAll;
	private static boolean  _boldwnOneEmp ;
	private static boolean  _boldwnLoyCus ;
	private static boolean  _boldwnCusPointsAll ;
	private static boolean  _boldwnCusPoint ;
	private static boolean  _boldwnLoyCusClose;
	private static boolean  _boldwnCusPointClose;
	private static boolean  _boldwnItmDiscountClose;
	private static boolean  _boldwnItemDiscount;
	private static boolean  _boldwnItemPromo;
	private static boolean  _boldwnNewItemLastSeven ; 
	private static String  _plu ;
	private static String   _strLoyCusID;
	private static String   _strCusPintsID;
	/**
	 * The constructor sets this to an empty string. Any other value makes downloadEmpMaster fetch
	 * and upsert only the employee with that epf_no, ignoring the caller's condition.
	 */
	private static String   _strEmpEpfNo;

	/**
	 * Obtained from the same factory call as _posConnection. The methods read SBU code, location
	 * code, user id, dates, current time and the price-revision lead time from it when building
	 * queries.
	 */
	private ConnectionPosDB _dbConnection = ConnectionPosDB.getConnectionPosDB();
	/**
	 * Supplies the machine number, the bill user and the system date in some queries; other places
	 * read the same values through static BillHeader methods.
	 */
	private BillHeader _billHeader = BillHeader.getBillHeader();
	
	
	 
	public static boolean isBolall() {
		return _bolall;
	}
	public static void setBolall(boolean aBolall) {
		_bolall = aBolall;
	}
	public static boolean isBolselctdPlu() {
		return _bolselctdPlu;
	}
	public static void setBolselctdPlu(boolean aBolselctdPlu) {
		_bolselctdPlu = aBolselctdPlu;
	}
	public static String getPlu() {
		return _plu;
	}
	public static void setPlu(String aPlu) {
		_plu = aPlu;
	}
	
	public static boolean isBoldwnClose() {
		return _boldwnClose;
	}
	public static void setBoldwnClose(boolean aBoldwnClose) {
		_boldwnClose = aBoldwnClose;
	}
	public static boolean isBoldwnGM() {
		return _boldwnGM;
	}
	public static void setBoldwnGM(boolean aBoldwnGM) {
		_boldwnGM = aBoldwnGM;
	}
	public static boolean isBoldwnFMCG() {
		return _boldwnFMCG;
	}
	public static void setBoldwnFMCG(boolean aBoldwnFMCG) {
		_boldwnFMCG = aBoldwnFMCG;
	}
	
		
	public static boolean isBoldwnLoyCusAll() {
		return _boldwnLoyCusAll;
	}
	public static void setBoldwnLoyCusAll(boolean aBoldwnLoyCusAll) {
		_boldwnLoyCusAll = aBoldwnLoyCusAll;
	}
	public static boolean isBoldwnLoyCus() {
		return _boldwnLoyCus;
	}
	public static void setBoldwnLoyCus(boolean aBoldwnLoyCus) {
		_boldwnLoyCus = aBoldwnLoyCus;
	}
	public static boolean isBoldwnCusPointsAll() {
		return _boldwnCusPointsAll;
	}
	public static void setBoldwnCusPointsAll(boolean aBoldwnCusPointsAll) {
		_boldwnCusPointsAll = aBoldwnCusPointsAll;
	}
	public static boolean isBoldwnCusPoint() {
		return _boldwnCusPoint;
	}
	public static void setBoldwnCusPoint(boolean aBoldwnCusPoint) {
		_boldwnCusPoint = aBoldwnCusPoint;
	}
	public static boolean isBoldwnLoyCusClose() {
		return _boldwnLoyCusClose;
	}
	public static void setBoldwnLoyCusClose(boolean aBoldwnLoyCusClose) {
		_boldwnLoyCusClose = aBoldwnLoyCusClose;
	}
	public static boolean isBoldwnCusPointClose() {
		return _boldwnCusPointClose;
	}
	public static void setBoldwnCusPointClose(boolean aBoldwnCusPointClose) {
		_boldwnCusPointClose = aBoldwnCusPointClose;
	}
	public static String getStrLoyCusID() {
		return _strLoyCusID;
	}
	public static void setStrLoyCusID(String aStrLoyCusID) {
		_strLoyCusID = aStrLoyCusID;
	}
	public static String getStrCusPintsID() {
		return _strCusPintsID;
	}
	public static void setStrCusPintsID(String aStrCusPintsID) {
		_strCusPintsID = aStrCusPintsID;
	}
	
	public static boolean isBoldwnPerishble() {
		return _boldwnPerishble;
	}
	public static void setBoldwnPerishble(boolean aBoldwnPerishble) {
		_boldwnPerishble = aBoldwnPerishble;
	}
	public static boolean isBoldwnAltBarCode() {
		return _boldwnAltBarCode;
	}
	public static void setBoldwnAltBarCode(boolean aBoldwnAltBarCode) {
		_boldwnAltBarCode = aBoldwnAltBarCode;
	}
	
	public static boolean isBoldwnEmpdetailsAll() {
		return _boldwnEmpdetailsAll;
	}
	public static void setBoldwnEmpdetailsAll(boolean aBoldwnEmpdetailsAll) {
		_boldwnEmpdetailsAll = aBoldwnEmpdetailsAll;
	}
	
	public static boolean isBoldwnOneEmp() {
		return _boldwnOneEmp;
	}
	public static void setBoldwnOneEmp(boolean aBoldwnOneEmp) {
		_boldwnOneEmp = aBoldwnOneEmp;
	}
	
	public static String getStrEmpEpfNo() {
		return _strEmpEpfNo;
	}
	public static void setStrEmpEpfNo(String aStrEmpEpfNo) {
		_strEmpEpfNo = aStrEmpEpfNo;
	}

	
	
	
	/**
	 * Holds the failure from the most recent call that caught one. It is set in the catch blocks
	 * and never cleared on success, so a caller should read it only right after a method returns 0
	 * (or an empty string from ccItemsValidate).
	 */
	private Exception _exception ;
	
	/**
	 * Reused by each download: _statementRMS for source reads and _statementPOS for POS reads and
	 * writes. Methods close the old ones before reassigning, and some store a PreparedStatement
	 * here so the shared close helpers release it. A few methods place a POS statement in
	 * _statementRMS.
	 */
	private Statement _statementRMS;
	private Statement _statementPOS;
	private Statement _stmt = null;
	/**
	 * A third POS statement used for the existence check that comes before a full-table delete, so
	 * that check has its own statement apart from _statementPOS; released by closeStatement3.
	 */
	private Statement _stament3;
	
	/**
	 * Since _strEmpEpfNo is static, creating any instance resets the single-employee selection to
	 * empty, so a caller must set it after construction, not before.
	 */
	public FDFileDownloadMainCtrl() {
		_strEmpEpfNo="";
		
	}
	
	
	/**
	 * Returns the failure kept by the latest failing call. DownloadPromotions and
	 * downloadPosPriceFile read it to rethrow a nested step's failure with the same message.
	 */
	public Exception getException() {
		return _exception;
	}

	
	/**
	 * Replaces the POS user list for the current SBU and location with the active RMS users whose
	 * sys_allow is not 0. MOD_BY and MOD_DATE are stamped with the current bill user and system
	 * date rather than copied from RMS. Returns 1 on success and 0 on failure.
	 */
	public int downloadPosUsers(JProgressBar prm_progBar ){
		try {
			// Statements left open by an earlier call on this instance are released before the
			// fields are overwritten; closing an already closed statement has no effect under
			// JDBC.
			closeStatement();
			closeStatement2();
			
			ResultSet rsRmsUsers = null;	
			
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			prm_progBar.setStringPainted(true);
			// getBounds gives the bar's position inside its parent, while paintImmediately expects
			// coordinates local to the bar, so x and y are reset to 0 to repaint the whole bar.
			Rectangle rec=prm_progBar.getBounds(); 
			rec.x=0; rec.y=0; 
			int m_strRowCnt = 0;
			// A scrollable result set is required because the row count is taken by calling last()
			// and the loop then rewinds with beforeFirst(); a forward-only set would reject both
			// calls.
			_statementRMS = ConnectionRmsDB.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			_statementPOS = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			
			// expusr is '0' when datediff(pwddat, lstlog) is negative, that is when pwddat is
			// earlier than lstlog, and '1' otherwise; pwddat on the 1st with lstlog on the 5th
			// gives -4 and so '0'. The inner join keeps only users whose SBU and location have a
			// PWDCHG row in smsyspara.
			String m_strSQl ="select a.SBU_CODE, a.LOC_CODE, a.USER_ID, a.USER_NAME, a.DEF_SBU, a.PASSWD, a.CRE_BY, a.CRE_DATE, a.MOD_BY, a.MOD_DATE, a.SYS_ALLOW,a.active, "+
					" case when datediff(a.pwddat,a.lstlog)<0 then '0' else '1' end  expusr,a.pwddat,a.lstlog  from rms_users a inner join smsyspara b on a.sbu_code=b.sbucod and a.loc_code=b.loccod and b.parcod='PWDCHG' where a.sbu_code='"+ConnectionPosDB.getStrSBU_CODE()+"' and loc_code='"+ConnectionPosDB.getStrLOC_CODE() +"' "
					+ " and a.sys_allow<>0 and a.active='1'";
			
			rsRmsUsers = _statementRMS.executeQuery(m_strSQl);
			
			// An empty source raises an error before the transaction starts and before anything is
			// deleted, so the POS users stay as they were when RMS returns no rows.
			if(rsRmsUsers.next()){
				// Jumping to the last row makes getRow the row count: 25 users set the bar maximum
				// to 25.
				rsRmsUsers.last();
				m_strRowCnt = rsRmsUsers.getRow();
				prm_progBar.setMaximum(m_strRowCnt);	
				
				// The delete and all inserts run in this one transaction, so the abortTransaction
				// call in the catch block covers the delete too if an insert fails later.
				if(_posConnection.startTransaction() == 0)
					throw new Exception (_posConnection.getException().getLocalizedMessage());
				m_strSQl = "delete from pos_users where SBU_CODE='"+ConnectionPosDB.getStrSBU_CODE()+"' and  LOC_CODE='"+ConnectionPosDB.getStrLOC_CODE()+"'";
				// A delete of zero rows is only logged, since a first download finds pos_users
				// empty.
				if(_statementPOS.executeUpdate(m_strSQl)<=0)
					System.out.println("No data to delete in pos_users");
							
				// last() left the cursor on the final row, so it is moved back before the first
				// row for the copy loop.
				rsRmsUsers.beforeFirst();
				
				while(rsRmsUsers.next()){
					m_strSQl = "insert into pos_users (SBU_CODE, LOC_CODE,USER_ID, USER_NAME, DEF_SBU, PASSWD, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE, SYS_ALLOW,ACTIVE,expusr,pwddat,lstlog) values ('" + rsRmsUsers.getString("SBU_CODE") + "'" + ",'"
							+ rsRmsUsers.getString("LOC_CODE") + "','"
							+ rsRmsUsers.getString("USER_ID") + "'"  + ",'"
							+ rsRmsUsers.getString("USER_NAME") + "'"  + ",'"
							+ rsRmsUsers.getString("DEF_SBU") + "'"  + ",'"
							+ rsRmsUsers.getString("PASSWD") + "'"  + ",'"
							+ rsRmsUsers.getString("CRE_BY") + "'"  + ",'"
							+ rsRmsUsers.getString("CRE_DATE") + "'"  + ",'"
							+ BillHeader.getStruser_id()+ "'"  + ",'"
							+ BillHeader.getStrsysDate() + "'"  + ",'"	
							+ rsRmsUsers.getString("SYS_ALLOW") + "','"	
							+ rsRmsUsers.getString("active") + "','"
							+ rsRmsUsers.getString("expusr")+ "','"
							+ rsRmsUsers.getString("pwddat")+ "','"
							+ rsRmsUsers.getString("lstlog")+ "'"
							
							+ ")"; 
				
					// An insert that reports no affected row aborts the whole download and rolls
					// back the transaction.
					if(_statementPOS.executeUpdate(m_strSQl)<=0)
						throw new Exception ("Error occured in Insert POs Users") ;
					// getRow is 1-based, so after the last of 25 rows the bar shows 25 of 25.
					prm_progBar.setValue(rsRmsUsers.getRow());
					// paintImmediately redraws the bar at once instead of waiting for a queued
					// repaint while this loop is still running.
					prm_progBar.paintImmediately(rec);
				}
				
				if(_posConnection.endTransaction() == 0)
					throw new Exception (_posConnection.getException().getLocalizedMessage());
			
				
				return 1;
			}else{
				// Reached only when the RMS query returns no rows; the message goes to the catch
				// block and into _exception.
				throw new Exception ("Error occured in Retriving Users from Rms") ;
			}
			
			
		} catch (Exception e) {
			// Failure path shared by most methods: close both statements, abort the POS
			// transaction, print the trace, keep the exception and return 0.
			closeStatement();
			closeStatement2();
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception = e;
			return 0;
		}
		
	}
	
	
	/**
	 * Copies rows from rms_pyemp_master to pos_pyemp_master. prm_strcodition is appended right
	 * after the table name, so it must be empty or a full where clause; an empty condition empties
	 * the POS table and inserts every row, any other condition updates or inserts row by row.
	 */
	public int downloadEmpMaster(JProgressBar prm_progBar ,String prm_strcodition){
		try {
			closeStatement();
			closeStatement2();
			
			ResultSet rsEmpResulset = null;
			
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			prm_progBar.setStringPainted(true);
			Rectangle rec=prm_progBar.getBounds(); 
			rec.x=0; rec.y=0; 
			int m_strRowCnt = 0;
			String m_SqltblDelet ="";
			
			// a single employee number overrides the caller's condition
			if(!_strEmpEpfNo.equals("")){
				// The epf_no placeholder is bound below through a prepared statement. Because this
				// makes the condition non-empty, a single-employee run always takes the per-row
				// update-or-insert path and never empties the table. _strEmpEpfNo must not be null
				// here; the constructor sets it to empty.
				prm_strcodition = " where epf_no = ?";
			}
		_statementPOS = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_READ_ONLY);
		
		// With an empty condition the query reads the whole table; the condition text is added
		// without a space check, so a caller's clause should start with a space.
		String m_strSQl ="SELECT  sbucod,loccod,emp_no,epf_no,emp_name,sbu_name,CREABY,CREADT,nic_no FROM rms_pyemp_master "+prm_strcodition+"";
		// Both branches store their statement in _statementRMS so the close helpers release it on
		// the next call or on failure.
		if(!_strEmpEpfNo.equals("")){
			PreparedStatement m_psEmp = ConnectionRmsDB.getConn2().prepareStatement(m_strSQl, ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			_statementRMS = m_psEmp;
			m_psEmp.setString(1, _strEmpEpfNo);
			rsEmpResulset = m_psEmp.executeQuery();
		}else{
			_statementRMS = ConnectionRmsDB.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			rsEmpResulset = _statementRMS.executeQuery(m_strSQl);
		}
			// An empty result aborts before any POS change; for a single employee that means an
			// unknown epf_no returns 0.
			if(rsEmpResulset.next()){
				rsEmpResulset.last();
				m_strRowCnt = rsEmpResulset.getRow();
				prm_progBar.setMaximum(m_strRowCnt);
				
				// The transaction starts only after RMS returned rows, so the table-wide delete
				// below is never run for an empty source.
				if(_posConnection.startTransaction() == 0)
					throw new Exception (_posConnection.getException().getLocalizedMessage());
				// Only the unconditioned download clears the table; a conditioned run keeps other
				// employees untouched.
				if(prm_strcodition.equals("")){
					m_SqltblDelet = "delete from pos_pyemp_master";
					if(_statementPOS.executeUpdate(m_SqltblDelet)<=0) {
						System.out.println("No data found in the access table" );
					}
				}
				// The cursor was moved to the last row to count, so it is rewound before copying.
				rsEmpResulset.beforeFirst();
				while(rsEmpResulset.next()){
					// The existence check matches SBU, location and epf_no from the RMS row; a hit
					// leads to an update, a miss to an insert.
					if(!prm_strcodition.equals("")){
					ResultSet rsUser = null;
					m_strSQl = "select * from pos_pyemp_master where SBUCOD= '"+rsEmpResulset.getString("sbucod")+"' and LOCCOD='"+rsEmpResulset.getString("loccod")+"' " +
							"and epf_no ='"+rsEmpResulset.getString("epf_no")+"'  ";
					ResultSet isExist = null;
					// This query runs on _statementPOS, which closes any earlier result set on
					// that statement; isExist is only read through its first next() before the
					// statement is reused for the write.
					isExist =_statementPOS.executeQuery(m_strSQl); 
								if(isExist.next()){
									// The update's where clause uses epf_no alone, so every POS
									// row with that number is set to the RMS values, including
									// SBUCOD and LOCCOD.
									m_strSQl = "update  pos_pyemp_master set  SBUCOD= '"+rsEmpResulset.getString("sbucod")+"', LOCCOD='"+rsEmpResulset.getString("loccod")+"'," +
											" emp_no ='"+rsEmpResulset.getString("emp_no")+"', emp_name = '"+rsEmpResulset.getString("emp_name")+"', " +
												"sbu_name = '"+rsEmpResulset.getString("sbu_name")+"', nic_no = '"+rsEmpResulset.getString("nic_no")+"', CREABY ='"+rsEmpResulset.getString("CREABY")+"', CREADT ='"+rsEmpResulset.getString("CREADT")+"'" +
												" where epf_no ='"+rsEmpResulset.getString("epf_no")+"' ";
									// An update or insert reporting zero rows throws, so one
									// failed employee rolls back all employees of this run.
									if(_statementPOS.executeUpdate(m_strSQl)<=0)
										throw new Exception ("Error occured in Update Emp Users");
								}else{
									// MySQL accepts the keyword value as a synonym of values; the
									// backquoted column names map the nine selected fields in
									// order.
									m_strSQl = "insert into pos_pyemp_master (`SBUCOD`, `LOCCOD`, `emp_no`, `epf_no`, `emp_name`, `sbu_name` ,`nic_no`, `CREABY`, `CREADT`) value('"+rsEmpResulset.getString("sbucod")+"','"+ rsEmpResulset.getString("loccod")+"',"
											+ "'"+rsEmpResulset.getString("emp_no")+"','"+rsEmpResulset.getString("epf_no")+"','"+rsEmpResulset.getString("emp_name")+"','"+rsEmpResulset.getString("sbu_name")+"','"+rsEmpResulset.getString("nic_no")+"','"+rsEmpResulset.getString("CREABY")+"'"
													+","+"'"+rsEmpResulset.getString("CREADT")+"')";
									if(_statementPOS.executeUpdate(m_strSQl)<=0)
										throw new Exception ("Error occured in Insert Emp Users");
								}
					}else{

						// Unconditioned path: the table was emptied above, so every RMS row is a
						// plain insert.
						m_strSQl = "insert into pos_pyemp_master (`SBUCOD`, `LOCCOD`, `emp_no`, `epf_no`, `emp_name`, `sbu_name`,`nic_no` , `CREABY`, `CREADT`) value('"+rsEmpResulset.getString("sbucod")+"','"+ rsEmpResulset.getString("loccod")+"',"
								+ "'"+rsEmpResulset.getString("emp_no")+"','"+rsEmpResulset.getString("epf_no")+"','"+rsEmpResulset.getString("emp_name")+"','"+rsEmpResulset.getString("sbu_name")+"','"+rsEmpResulset.getString("nic_no")+"','"+rsEmpResulset.getString("CREABY")+"'"
										+","+"'"+rsEmpResulset.getString("CREADT")+"')";
						if(_statementPOS.executeUpdate(m_strSQl)<=0)
							throw new Exception ("Error occured in Insert Emp Users");
					}
					// The bar advances once per RMS row, on both the upsert and the plain-insert
					// paths.
					prm_progBar.setValue(rsEmpResulset.getRow());
					prm_progBar.paintImmediately(rec);
				
				}
					// Commits only after every row has been written; a failure here also goes to
					// the catch block and aborts.
					if(_posConnection.endTransaction() == 0)
					throw new Exception (_posConnection.getException().getLocalizedMessage());

				return 1;
			}else{
				// Empty source for either a condition or a single epf_no ends here with 0.
				throw new Exception ("Error occured in Retriving Users from Emp_master Table") ;
				}
			
		} catch (Exception e){
			// Same cleanup as the other downloads; the single-employee statement is released
			// through _statementRMS.
			closeStatement();
			closeStatement2();
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception = e;
			return 0;
		}
		
	}



	// ----------------------------------------------------------------------------
	// $$ Member Variables - Declarations
	// ----------------------------------------------------------------------------

	// ----------------------------------------------------------------------------
	// $$ End Of Declarations
	// ----------------------------------------------------------------------------

	// Escapes a value for use inside a single-quoted SQL literal; null stays null.
	private static String escapeSql(String value) {
		// A null value passes through unchanged, and the string concatenation that follows then
		// writes it as the text null between the quotes.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first and quotes second, so the backslash added is never itself
		// doubled again: O'Neil\ becomes O''Neil\\.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	// Download customers from RMS into POS.
	public int downloadPosCustomers(JProgressBar prm_progBar,String prm_strcodition) {
		// ----------------------------------------------------------------------------
		// $$ Method Local Variable Declarations
		// ----------------------------------------------------------------------------
		ResultSet rsRmsCustomers = null;
		// Row counter for the bar; in this version it comes from the full result set, not from a
		// separate count query.
		int m_strRowCnt= 0;
		String                            m_strSQl;
		String  m_strCatcd1="";
		
		try {
			// Closing first means a statement left open by any earlier download on this instance
			// is released before reassignment.
			closeStatement();
			closeStatement2();		
		 
			// set up progress bar for processing..
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			prm_progBar.setStringPainted(true);
			Rectangle rec = prm_progBar.getBounds();
			rec.x = 0;
			rec.y = 0;
			    
			//To get RMS data file
	       m_strRowCnt = 0;
	       m_strCatcd1   = "";
			// This statement serves the whole RMS read; the result set must stay open through the
			// loop, so no other query may run on _statementRMS meanwhile.
			_statementRMS = _rmsConnection.getConn2().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			//To get POS Name and address 
			_statementPOS = _posConnection.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			// prm_strcodition sits between two 'and' keywords, so it must be empty or end with its
			// own 'and': the value catcd1='A' and gives ... sbu_code='S1' and catcd1='A' and
			// CUST_SUP_FLG='C'. EXPDT is formatted as yyyy-mm-dd and a null catcd1 is returned as
			// an empty string by ifnull.
			m_strSQl ="SELECT SBU_CODE , CUST_SUP_ID, CUST_SUP_FLG, "
					      + "NAME , ADDRESS1, ADDRESS2, ADDRESS3, "
					      + "TELNO,  FAXNO, MOBILE,EMAIL,NIC,"
					      + "date_format(EXPDT,'%Y-%m-%d') as EXPDT,PARENT_NO,CARD_TYPE, PNTOFD,CUSSTA,"
					      + "ifnull(catcd1,'') as catcd1  FROM rms_pos_loy_cust_sup_mas  where  sbu_code='"
					      + _dbConnection.getStrSBU_CODE() + "' and "+ prm_strcodition
					      + "  CUST_SUP_FLG='C' ";

			// The full customer set is loaded into one scrollable result; downloadPosCustomersNew
			// reads the same rows in pages.
			rsRmsCustomers = _statementRMS.executeQuery(m_strSQl);
			
			// An empty result is an error and no POS change is made.
			if (!rsRmsCustomers.next()) {
				throw new Exception("Customers not found in Marksys");
			}
				
			// Counting by jumping to the last row; the value is also printed to the console.
			rsRmsCustomers.last();	
			m_strRowCnt = rsRmsCustomers.getRow();	
			prm_progBar.setMaximum(m_strRowCnt);
			System.out.println(m_strRowCnt);	
			// No delete is done here: customers are updated or inserted one at a time, so POS
			// customers absent from RMS remain.
			if(_posConnection.startTransaction()==0){
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
			// Rewind is needed because last() moved the cursor to the final row.
			rsRmsCustomers.beforeFirst();
			while (rsRmsCustomers.next()) {
			ResultSet rsCustomers = null;
			// Existence is checked on SBU, the POS location, customer id and flag. LOC_CODE is
			// taken from the POS connection, not from the RMS row, so all customers are stored
			// under this till's location.
			m_strSQl="select * from pos_loy_cust_sup_mas where  sbu_code ='"
			+ escapeSql(rsRmsCustomers.getString("SBU_CODE"))+ "' and  LOC_CODE='"
			+_dbConnection.getStrLOC_CODE() + "' and CUST_SUP_ID='"+escapeSql(rsRmsCustomers.getString("CUST_SUP_ID"))
			+"' and CUST_SUP_FLG='"+escapeSql(rsRmsCustomers.getString("CUST_SUP_FLG"))+"'";	
			// This query reuses _statementPOS, which closes the result of the previous iteration's
			// lookup.
			rsCustomers = _statementPOS.executeQuery(m_strSQl);
			m_strCatcd1="";
		
	   	    // catcd1 is trimmed before storing; the null test covers a null value although ifnull
	   	    // in the query already returns an empty string for one.
	   	    m_strCatcd1=rsRmsCustomers.getString("catcd1")==null ? "":rsRmsCustomers.getString("catcd1").trim();
			// A found row leads to an update of every non-key column; a miss leads to an insert of
			// all nineteen columns.
			if (rsCustomers.next())
				{
					//	Update Query
					m_strSQl="update pos_loy_cust_sup_mas set   NAME='"+escapeSql(rsRmsCustomers.getString("NAME"))+"',"
					+"  ADDRESS1='"+escapeSql(rsRmsCustomers.getString("ADDRESS1"))+"',"
					+"  ADDRESS2='"+escapeSql(rsRmsCustomers.getString("ADDRESS2"))+"',"
					+"  ADDRESS3='"+escapeSql(rsRmsCustomers.getString("ADDRESS3"))+"',"
					+"  TELNO='"+escapeSql(rsRmsCustomers.getString("TELNO"))+"',"
					+"  FAXNO='"+escapeSql(rsRmsCustomers.getString("FAXNO"))+"',"
					+"  MOBILE='"+escapeSql(rsRmsCustomers.getString("MOBILE"))+"',"
					+"   EMAIL='"+escapeSql(rsRmsCustomers.getString("EMAIL"))+"',"
					+"  NIC='"+escapeSql(rsRmsCustomers.getString("NIC"))+"',"
					+"  EXPDT='"+escapeSql(rsRmsCustomers.getString("EXPDT"))+"',"
					+"  PARENT_NO='"+escapeSql(rsRmsCustomers.getString("PARENT_NO"))+"',"
					+"  CARD_TYPE='"+escapeSql(rsRmsCustomers.getString("CARD_TYPE"))+"',"
					+"  PNTOFD='"+escapeSql(rsRmsCustomers.getString("PNTOFD"))+"'"
                    +"  ,CUSSTA='"+escapeSql(rsRmsCustomers.getString("CUSSTA"))+"'"
                    +"  ,catcd1='"+escapeSql(m_strCatcd1)+"'"
					+"  where SBU_CODE = '"+ escapeSql(rsRmsCustomers.getString("SBU_CODE"))
					+"' and LOC_CODE = '"+_dbConnection.getStrLOC_CODE()+"' and  CUST_SUP_ID = '"
					+ escapeSql(rsRmsCustomers.getString("CUST_SUP_ID")) +"'"
					+ " and  CUST_SUP_FLG = '"+escapeSql(rsRmsCustomers.getString("CUST_SUP_FLG"))+"'";
					
					// An update that reports zero rows ends the download with an error and rolls
					// back every earlier customer of this run.
					if (!((_statementPOS.executeUpdate(m_strSQl)>0))) {
							throw new Exception( "Error occured in Update Pos Customers");
						}
					// Logs the row number of each update and insert to the console.
					System.out.println("UPDATE:"	+ rsRmsCustomers.getRow());
				
				}else{
	
				// On insert a null CUSSTA is stored as VLD; the update path above has no such
				// default and passes CUSSTA through escapeSql as read.
				m_strSQl="insert into pos_loy_cust_sup_mas ( SBU_CODE, LOC_CODE,"
					+" CUST_SUP_ID, CUST_SUP_FLG,"
					+" NAME ,"
					+" ADDRESS1, ADDRESS2, ADDRESS3,"
					+" TELNO,"
					+" FAXNO,"
					+" MOBILE,EMAIL,NIC,EXPDT,PARENT_NO,CARD_TYPE,PNTOFD,CUSSTA,catcd1)"
					+" values ('"
					+ escapeSql(rsRmsCustomers.getString("SBU_CODE"))+"','"
					+_dbConnection.getStrLOC_CODE()+"','"
					+ escapeSql(rsRmsCustomers.getString("CUST_SUP_ID")) +"','"
					+ escapeSql(rsRmsCustomers.getString("CUST_SUP_FLG"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("NAME")) + "','"
					+ escapeSql(rsRmsCustomers.getString("ADDRESS1"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("ADDRESS2")) +"','"
					+ escapeSql(rsRmsCustomers.getString("ADDRESS3"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("TELNO"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("FAXNO"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("MOBILE")) +"','"
					+ escapeSql(rsRmsCustomers.getString("EMAIL"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("NIC"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("EXPDT"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("PARENT_NO")) + "','"
					+ escapeSql(rsRmsCustomers.getString("CARD_TYPE"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("PNTOFD"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("CUSSTA")==null ?"VLD":rsRmsCustomers.getString("CUSSTA"))+"','"
					+ escapeSql(m_strCatcd1)+"'"
                    + ")";
				// An insert reporting zero rows ends the download with an error, like the update
				// path.
				if (!((_statementPOS.executeUpdate(m_strSQl)>0)))  {
					throw new Exception( "Error occured in Insert Pos Customers");
				}
			
			System.out.println("INSERT:"	+ rsRmsCustomers.getRow());
				}
			// Bar value is the 1-based row position, so it reaches the maximum on the last row.
			prm_progBar.setValue(rsRmsCustomers.getRow());
			prm_progBar.paintImmediately(rec);
			
	}

				// Commits the whole run at once after the last row.
				if(_posConnection.endTransaction()==0){
					throw new Exception(_posConnection.getException().getLocalizedMessage());
				}	
				return 1;
		}
		 catch (Exception e) {
			// Same cleanup path: close both statements, abort, keep the exception, return 0.
			closeStatement();
			closeStatement2();
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception = e;
			return 0;
			 
		}
	}
	 
	// Same download as downloadPosCustomers, reading the RMS customers in pages of 50000 rows.
	public int downloadPosCustomersNew(JProgressBar prm_progBar,String prm_strcodition) {
		// ----------------------------------------------------------------------------
		// $$ Method Local Variable Declarations
		// ----------------------------------------------------------------------------
		ResultSet rsRmsCustomers = null;
		// i is the page offset for the limit clause; m_strRowCnt comes from a count query instead
		// of scrolling a full result.
		int i = 0,                         m_strRowCnt= 0;
		String                            m_strSQl;
		String  m_strCatcd1="";
		
		try {
			closeStatement();
			closeStatement2();		
			 
			// set up progress bar for processing..
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			prm_progBar.setStringPainted(true);
			Rectangle rec = prm_progBar.getBounds();
			rec.x = 0;
			rec.y = 0;
			    
			//To get RMS data file
	       m_strRowCnt = 0;
	       m_strCatcd1   = "";
	       m_strSQl="";
			_statementRMS = _rmsConnection.getConn2().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			//To get POS Name and address 
			_statementPOS = _posConnection.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			// count(*) always returns exactly one row, so the not-found check below does not fire
			// on an empty table: a count of 0 skips the page loop and the method commits and
			// returns 1 with nothing written.
			m_strSQl ="SELECT count(*) as rowcount FROM rms_pos_loy_cust_sup_mas  where    sbu_code='"
					      + _dbConnection.getStrSBU_CODE() + "' and "+ prm_strcodition
					      + "  CUST_SUP_FLG='C' ";

			rsRmsCustomers = _statementRMS.executeQuery(m_strSQl);
			
			if (!rsRmsCustomers.next()) {
				throw new Exception("Customers not found in Marksys");
			}
				
			// The count is read as text and parsed; it must fit in an int.
			m_strRowCnt =Integer.parseInt(rsRmsCustomers.getString("rowcount"));
			prm_progBar.setMaximum(m_strRowCnt);
			System.out.println(m_strRowCnt);	
			// One transaction spans every page, so a failure on a late page also undoes updates
			// made from earlier pages.
			if(_posConnection.startTransaction()==0){
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
			// Offsets step by 50000 while below the count: 120000 rows give pages at 0, 50000 and
			// 100000, the last page holding 20000 rows.
			for (i=0;  i < m_strRowCnt; i=i+50000){
				_statementRMS.clearBatch();
				rsRmsCustomers=null;
			 m_strSQl ="SELECT SBU_CODE , CUST_SUP_ID, CUST_SUP_FLG, "
					      + "NAME , ADDRESS1, ADDRESS2, ADDRESS3, "
					      + "TELNO,  FAXNO, MOBILE,EMAIL,NIC,"
					      + "date_format(EXPDT,'%Y-%m-%d') as EXPDT,PARENT_NO,CARD_TYPE, PNTOFD,CUSSTA,"
					      + "ifnull(catcd1,'') as catcd1  FROM rms_pos_loy_cust_sup_mas  where  sbu_code='"
					      + _dbConnection.getStrSBU_CODE() + "' and "+ prm_strcodition
					      + "  CUST_SUP_FLG='C' limit "+i+",50000";
			 // Running the next page's query on the same statement closes the previous page's
			 // result set.
			 rsRmsCustomers = _statementRMS.executeQuery(m_strSQl);	
			
			  // A page that returns no rows, for example when rows were removed from RMS after
			  // counting, fails the whole download.
			  if (!rsRmsCustomers.next()) {
				throw new Exception("Customers not found in Marksys");
			  }
			// next() above consumed the first row to test for emptiness, so the page is rewound
			// before the loop.
			rsRmsCustomers.beforeFirst();
			while (rsRmsCustomers.next()) {
			ResultSet rsCustomers = null;
			m_strSQl="select * from pos_loy_cust_sup_mas where  sbu_code ='"
			+ escapeSql(rsRmsCustomers.getString("SBU_CODE"))+ "' and  LOC_CODE='"
			+_dbConnection.getStrLOC_CODE() + "' and CUST_SUP_ID='"+escapeSql(rsRmsCustomers.getString("CUST_SUP_ID"))
			+"' and CUST_SUP_FLG='"+escapeSql(rsRmsCustomers.getString("CUST_SUP_FLG"))+"'";	
			rsCustomers = _statementPOS.executeQuery(m_strSQl);
			m_strCatcd1="";
		
	   	    // Same catcd1 handling as in downloadPosCustomers: trimmed, with an empty default for
	   	    // a null.
	   	    m_strCatcd1=rsRmsCustomers.getString("catcd1")==null ? "":rsRmsCustomers.getString("catcd1").trim();
			if (rsCustomers.next())
				{
					//	Update Query
					m_strSQl="update pos_loy_cust_sup_mas set   NAME='"+escapeSql(rsRmsCustomers.getString("NAME"))+"',"
					+"  ADDRESS1='"+escapeSql(rsRmsCustomers.getString("ADDRESS1"))+"',"
					+"  ADDRESS2='"+escapeSql(rsRmsCustomers.getString("ADDRESS2"))+"',"
					+"  ADDRESS3='"+escapeSql(rsRmsCustomers.getString("ADDRESS3"))+"',"
					+"  TELNO='"+escapeSql(rsRmsCustomers.getString("TELNO"))+"',"
					+"  FAXNO='"+escapeSql(rsRmsCustomers.getString("FAXNO"))+"',"
					+"  MOBILE='"+escapeSql(rsRmsCustomers.getString("MOBILE"))+"',"
					+"   EMAIL='"+escapeSql(rsRmsCustomers.getString("EMAIL"))+"',"
					+"  NIC='"+escapeSql(rsRmsCustomers.getString("NIC"))+"',"
					+"  EXPDT='"+escapeSql(rsRmsCustomers.getString("EXPDT"))+"',"
					+"  PARENT_NO='"+escapeSql(rsRmsCustomers.getString("PARENT_NO"))+"',"
					+"  CARD_TYPE='"+escapeSql(rsRmsCustomers.getString("CARD_TYPE"))+"',"
					+"  PNTOFD='"+escapeSql(rsRmsCustomers.getString("PNTOFD"))+"'"
                    +"  ,CUSSTA='"+escapeSql(rsRmsCustomers.getString("CUSSTA"))+"'"
                    +"  ,catcd1='"+escapeSql(m_strCatcd1)+"'"
					+"  where SBU_CODE = '"+ escapeSql(rsRmsCustomers.getString("SBU_CODE"))
					+"' and LOC_CODE = '"+_dbConnection.getStrLOC_CODE()+"' and  CUST_SUP_ID = '"
					+ escapeSql(rsRmsCustomers.getString("CUST_SUP_ID")) +"'"
					+ " and  CUST_SUP_FLG = '"+escapeSql(rsRmsCustomers.getString("CUST_SUP_FLG"))+"'";
					
					if (!((_statementPOS.executeUpdate(m_strSQl)>0))) {
							throw new Exception( "Error occured in Update Pos Customers");
						}
				
				}else{
	
				m_strSQl="insert into pos_loy_cust_sup_mas ( SBU_CODE, LOC_CODE,"
					+" CUST_SUP_ID, CUST_SUP_FLG,"
					+" NAME ,"
					+" ADDRESS1, ADDRESS2, ADDRESS3,"
					+" TELNO,"
					+" FAXNO,"
					+" MOBILE,EMAIL,NIC,EXPDT,PARENT_NO,CARD_TYPE,PNTOFD,CUSSTA,catcd1)"
					+" values ('"
					+ escapeSql(rsRmsCustomers.getString("SBU_CODE"))+"','"
					+_dbConnection.getStrLOC_CODE()+"','"
					+ escapeSql(rsRmsCustomers.getString("CUST_SUP_ID")) +"','"
					+ escapeSql(rsRmsCustomers.getString("CUST_SUP_FLG"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("NAME")) + "','"
					+ escapeSql(rsRmsCustomers.getString("ADDRESS1"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("ADDRESS2")) +"','"
					+ escapeSql(rsRmsCustomers.getString("ADDRESS3"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("TELNO"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("FAXNO"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("MOBILE")) +"','"
					+ escapeSql(rsRmsCustomers.getString("EMAIL"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("NIC"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("EXPDT"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("PARENT_NO")) + "','"
					+ escapeSql(rsRmsCustomers.getString("CARD_TYPE"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("PNTOFD"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("CUSSTA")==null ?"VLD":rsRmsCustomers.getString("CUSSTA"))+"','"
					+ escapeSql(m_strCatcd1)+"'"
                    + ")";

				if (!((_statementPOS.executeUpdate(m_strSQl)>0)))  {
					throw new Exception( "Error occured in Insert Pos Customers");
				}
				}
			// The bar value adds the page offset to the row position in the page: row 10 of the
			// page at offset 50000 shows 50010.
			prm_progBar.setValue(rsRmsCustomers.getRow()+i);
			prm_progBar.paintImmediately(rec);
			
	}
	            }
			// Commit happens once after all pages have been processed.
			if(_posConnection.endTransaction()==0){
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}	
				return 1;
		}
		 catch (Exception e) {
			closeStatement();
			closeStatement2();
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception = e;
			return 0;
			 
		}
	}


	
	/**
	 * Paged customer download that reads 100000 rows per page and queues each page's updates and
	 * inserts on _statementPOS, sending them with one executeBatch per page, all inside a single
	 * POS transaction.
	 */
	public int downloadPosCustomersasBatch(JProgressBar prm_progBar,String prm_strcodition) {
		try {
			
			closeStatement();	 
			closeStatement2();
			
			ResultSet rsRmsCustomers =null;
			
			
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			prm_progBar.setStringPainted(true);
			Rectangle rec = prm_progBar.getBounds();
			rec.x=0;
			rec.y=0;
			
			
			int m_strRowCnt=0;
			String m_strCatcd1="";
			String m_strSQl="";
			
			// The same two statements serve the count, every page query and every lookup, so each
			// new query closes the previous result on that statement.
			_statementRMS=_rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_statementPOS=_posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			
			// prm_strcodition follows the same splicing rule as in the other customer downloads:
			// empty, or ending with 'and '.
			m_strSQl="SELECT count(*) as rowcount FROM rms_pos_loy_cust_sup_mas  where    sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and "+prm_strcodition+"  CUST_SUP_FLG='C' ";
			rsRmsCustomers =  _statementRMS.executeQuery(m_strSQl);
			if (!rsRmsCustomers.next()) throw new Exception("Customers not found in Marksys");
			// A count of 0 skips the page loop and the method commits and returns 1.
			m_strRowCnt=Integer.parseInt((rsRmsCustomers.getString("rowcount")));
			prm_progBar.setMaximum(m_strRowCnt);
			
			System.out.println(m_strRowCnt);
			
			// The transaction is open before the first batch runs, so batches from all pages are
			// committed or rolled back together.
			if (_posConnection.startTransaction()==0) throw new Exception(_posConnection.getException().getLocalizedMessage());
			

			// Pages of 100000: 250000 rows give offsets 0, 100000 and 200000.
			for(int i=0;i<m_strRowCnt;i+=100000){
				_statementRMS.clearBatch();
				rsRmsCustomers=null;
				// Same column list and formatting as the row-by-row downloads, with the page limit
				// appended.
				m_strSQl="SELECT SBU_CODE , CUST_SUP_ID, CUST_SUP_FLG, NAME , ADDRESS1, ADDRESS2, ADDRESS3, TELNO,  FAXNO, MOBILE,EMAIL,NIC,date_format(EXPDT,'%Y-%m-%d') as EXPDT,PARENT_NO,CARD_TYPE, PNTOFD,CUSSTA,ifnull(catcd1,'') as catcd1  FROM rms_pos_loy_cust_sup_mas  where  sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and "+prm_strcodition+"  CUST_SUP_FLG='C' limit "+i+",100000";
				rsRmsCustomers =  _statementRMS.executeQuery(m_strSQl);
				// A page with no rows, for example after rows were removed following the count,
				// fails the download.
				if (!rsRmsCustomers.next()) throw new Exception("Customers not found in Marksys");	
				rsRmsCustomers.beforeFirst();
				while(rsRmsCustomers.next()){
					
					ResultSet rsCustomers=null;
					// The lookup runs on _statementPOS while the page's queued statements wait;
					// executeQuery does not send them, they go only at executeBatch. The key
					// values in this lookup are not passed through escapeSql, unlike the values in
					// the queued statements.
					m_strSQl="select * from pos_loy_cust_sup_mas where  sbu_code ='"+rsRmsCustomers.getString("SBU_CODE")+"' and  LOC_CODE='"+_dbConnection.getStrLOC_CODE()+"' and CUST_SUP_ID='"+rsRmsCustomers.getString("CUST_SUP_ID")+"' and CUST_SUP_FLG='"+rsRmsCustomers.getString("CUST_SUP_FLG")+"'" ;
					rsCustomers=_statementPOS.executeQuery(m_strSQl);
					m_strCatcd1="";		
					m_strCatcd1=rsRmsCustomers.getString("catcd1")==null?"":rsRmsCustomers.getString("catcd1").trim();
					
					// Existence is tested against the POS table as it stood before this page's
					// batch, so if one page holds two RMS rows with the same key, both are queued
					// as inserts.
					if (rsCustomers.next()){
						m_strSQl="update pos_loy_cust_sup_mas set  "+
						 " NAME='"+escapeSql(rsRmsCustomers.getString("NAME"))+"', "+
						 " ADDRESS1='"+escapeSql(rsRmsCustomers.getString("ADDRESS1"))+"', "+
						 " ADDRESS2='"+escapeSql(rsRmsCustomers.getString("ADDRESS2"))+"', "+
						 " ADDRESS3='"+escapeSql(rsRmsCustomers.getString("ADDRESS3"))+"', "+
						 " TELNO='"+escapeSql(rsRmsCustomers.getString("TELNO"))+"', "+
						 " FAXNO='"+escapeSql(rsRmsCustomers.getString("FAXNO"))+"', "+
						 " MOBILE='"+escapeSql(rsRmsCustomers.getString("MOBILE"))+"', "+
						 "  EMAIL='"+escapeSql(rsRmsCustomers.getString("EMAIL"))+"', "+
						 " NIC='"+escapeSql(rsRmsCustomers.getString("NIC"))+"', "+
						 " EXPDT='"+escapeSql(rsRmsCustomers.getString("EXPDT"))+"', "+
						 " PARENT_NO='"+escapeSql(rsRmsCustomers.getString("PARENT_NO"))+"', "+
						 " CARD_TYPE='"+escapeSql(rsRmsCustomers.getString("CARD_TYPE"))+"', "+
						 " PNTOFD='"+escapeSql(rsRmsCustomers.getString("PNTOFD"))+"' "+
						 " ,CUSSTA='"+escapeSql(rsRmsCustomers.getString("CUSSTA"))+"' "+
						 " ,catcd1='"+escapeSql(m_strCatcd1)+"' "+
						 " where SBU_CODE = '"+escapeSql(rsRmsCustomers.getString("SBU_CODE"))+"' and LOC_CODE = '"+_dbConnection.getStrLOC_CODE()+"' and  CUST_SUP_ID = '"+escapeSql(rsRmsCustomers.getString("CUST_SUP_ID"))+"' and  CUST_SUP_FLG = '"+escapeSql(rsRmsCustomers.getString("CUST_SUP_FLG"))+"'";
						
						// The update is only queued here; nothing is written until executeBatch at
						// the end of the page.
						_statementPOS.addBatch(m_strSQl);
					}
					else{
						// Inserts default a null CUSSTA to VLD, as in the row-by-row insert.
						m_strSQl="insert into pos_loy_cust_sup_mas ("+
									" SBU_CODE, LOC_CODE, CUST_SUP_ID, CUST_SUP_FLG, NAME , ADDRESS1, ADDRESS2, ADDRESS3, TELNO, FAXNO, MOBILE,EMAIL,NIC,EXPDT,PARENT_NO,CARD_TYPE,PNTOFD,CUSSTA,catcd1)"+
									" values ('"+escapeSql(rsRmsCustomers.getString("SBU_CODE"))+"','"+_dbConnection.getStrLOC_CODE()+"','"+escapeSql(rsRmsCustomers.getString("CUST_SUP_ID"))+"','"+escapeSql(rsRmsCustomers.getString("CUST_SUP_FLG"))+"','"+escapeSql(rsRmsCustomers.getString("NAME"))+"','"+escapeSql(rsRmsCustomers.getString("ADDRESS1"))+"','"+
									escapeSql(rsRmsCustomers.getString("ADDRESS2"))+"','"+escapeSql(rsRmsCustomers.getString("ADDRESS3"))+"','"+escapeSql(rsRmsCustomers.getString("TELNO"))+"','"+escapeSql(rsRmsCustomers.getString("FAXNO"))+"','"+
									escapeSql(rsRmsCustomers.getString("MOBILE"))+"','"+escapeSql(rsRmsCustomers.getString("EMAIL"))+"','"+escapeSql(rsRmsCustomers.getString("NIC"))+"','"+escapeSql(rsRmsCustomers.getString("EXPDT"))+"','"+
									escapeSql(rsRmsCustomers.getString("PARENT_NO"))+"','"+escapeSql(rsRmsCustomers.getString("CARD_TYPE"))+"','"+escapeSql(rsRmsCustomers.getString("PNTOFD"))+"','"+
									escapeSql(rsRmsCustomers.getString("CUSSTA")==null?"VLD":rsRmsCustomers.getString("CUSSTA"))+"','"+
									escapeSql(m_strCatcd1)+"')";
									// Queued with the updates in source order, so the counts
									// returned by executeBatch follow the same order.
									_statementPOS.addBatch(m_strSQl);
								 }
					// The bar moves as statements are queued, so it can reach a page's end before
					// that page is written.
					prm_progBar.setValue(rsRmsCustomers.getRow()+i);
					prm_progBar.paintImmediately(rec);
				}
				// Sends all queued statements for this page and clears the queue, so the next page
				// starts with an empty batch.
				int[] count = _statementPOS.executeBatch();
								
				// Every count must be exactly 1; an update that matched no row, or a driver that
				// reports a value other than 1 such as SUCCESS_NO_INFO, fails the download and
				// rolls back all pages.
				for(int j=0;j<count.length;j++){
					if(count[j]!=1) throw new Exception("Error occured in Update Pos Customers");
				}
			}
			// Commit after the last page's batch; with zero rows it commits an empty transaction.
			if (_posConnection.endTransaction()==0) throw new Exception(_posConnection.getException().getLocalizedMessage());
		} catch (Exception e) {
			// Same cleanup as the other downloads; queued statements are discarded with the closed
			// statement.
			closeStatement();	 
			closeStatement2();
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception=e;
			return 0;
		} 
		// Success return sits after the try block, so it is reached only when nothing was thrown.
		return 1;
	}
	
	/**
	 * Bulk customer download: writes all matching RMS customers to a caret-separated file in the
	 * working directory, deletes the matching POS customers, then loads the file with LOAD DATA
	 * LOCAL INFILE, with the delete and load sharing one POS transaction.
	 */
	public int downloadPosCustomersFromCSV(JProgressBar prm_progBar,String prm_strcondition) {
		try {
			
			closeStatement();	 
			closeStatement2();
			
			ResultSet rsRmsCustomers =null;
			
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			prm_progBar.setStringPainted(true);
			Rectangle rec = prm_progBar.getBounds();
			rec.x=0;
			rec.y=0;
			
			int m_strRowCnt=0;
			String m_strCatcd1="";
			String m_strCusStatus="";
			String m_strSQl="";
			
			// The RMS statement is reused for the count and every page; the POS statement is used
			// only for the delete and the load.
			_statementRMS=_rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_statementPOS=_posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			
			// The condition follows the same splicing rule as the other customer downloads; the
			// delete below reuses the same text so both touch the same rows.
			m_strSQl="SELECT count(*) as rowcount FROM rms_pos_loy_cust_sup_mas  where    sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and "+prm_strcondition+"  CUST_SUP_FLG='C' ";
			rsRmsCustomers =  _statementRMS.executeQuery(m_strSQl);
			if (!rsRmsCustomers.next()) throw new Exception("Customers not found in Marksys");
			// A count of 0 skips the export loop, and the method then deletes the matching rows
			// and loads an empty file.
			m_strRowCnt=Integer.parseInt((rsRmsCustomers.getString("rowcount")));
			prm_progBar.setMaximum(m_strRowCnt);
			
			// The path is relative to the process working directory and must stay equal to the
			// path in the LOAD DATA statement below.
			File txtfile =  new File(".//posLoyCus.csv");
			txtfile.delete();
			txtfile=null;
			
			// FileWriter uses the platform default character encoding, so the file is written in
			// that encoding.
			FileWriter aWriter	=	new FileWriter(".//posLoyCus.csv");
			
			// The transaction starts before the export, but only the delete and the load below
			// write to POS.
			if (_posConnection.startTransaction()==0) throw new Exception(_posConnection.getException().getLocalizedMessage());
			
			// Start time is printed to the console; the export, delete and load times follow.
			System.out.println("Start main-"+_dbConnection.getcurrentTime());
			
			for(int i=0;i<m_strRowCnt;i+=50000){
				_statementRMS.clearBatch();
				rsRmsCustomers=null;
				// Pages of 50000 rows by offset, as in downloadPosCustomersNew; each page query
				// closes the previous page's result set.
				m_strSQl="SELECT SBU_CODE, CUST_SUP_ID, CUST_SUP_FLG, NAME , ADDRESS1, ADDRESS2, ADDRESS3, TELNO,  FAXNO, MOBILE,EMAIL,NIC,date_format(EXPDT,'%Y-%m-%d') as EXPDT,PARENT_NO,CARD_TYPE, PNTOFD,CUSSTA,ifnull(catcd1,'') as catcd1  FROM rms_pos_loy_cust_sup_mas  where  sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and "+prm_strcondition+"  CUST_SUP_FLG='C' limit "+i+",50000";
				rsRmsCustomers =  _statementRMS.executeQuery(m_strSQl);
				if (!rsRmsCustomers.next()) throw new Exception("Customers not found in Marksys");	
				rsRmsCustomers.beforeFirst();
				while(rsRmsCustomers.next()){
				
					// A null catcd1 becomes empty; the value is trimmed before writing.
					m_strCatcd1=rsRmsCustomers.getString("catcd1")==null?"":rsRmsCustomers.getString("catcd1").trim();
					// A null CUSSTA becomes VLD, matching the insert default of the row-by-row
					// downloads.
					m_strCusStatus=rsRmsCustomers.getString("CUSSTA")==null?"VLD":rsRmsCustomers.getString("CUSSTA");
					// Fields are written in the same order as the LOAD DATA column list and joined
					// by ^, with \n ending each line, so a value may not contain ^ or a newline.
					// Other null values are written as the text null.
					aWriter.write(rsRmsCustomers.getString("SBU_CODE")
							+"^"+_dbConnection.getStrLOC_CODE()
							+"^"+rsRmsCustomers.getString("CUST_SUP_ID")
							+"^"+rsRmsCustomers.getString("CUST_SUP_FLG")
							+"^"+rsRmsCustomers.getString("NAME")
							+"^"+rsRmsCustomers.getString("ADDRESS1")
							+"^"+rsRmsCustomers.getString("ADDRESS2")
							+"^"+rsRmsCustomers.getString("ADDRESS3")
							+"^"+rsRmsCustomers.getString("TELNO")
							+"^"+rsRmsCustomers.getString("FAXNO")
							+"^"+rsRmsCustomers.getString("MOBILE")
							+"^"+rsRmsCustomers.getString("EMAIL")
							+"^"+rsRmsCustomers.getString("NIC")
							+"^"+rsRmsCustomers.getString("EXPDT")
							+"^"+rsRmsCustomers.getString("PARENT_NO")
							+"^"+rsRmsCustomers.getString("CARD_TYPE")
							+"^"+rsRmsCustomers.getString("PNTOFD")
							+"^"+m_strCusStatus	
							+"^"+m_strCatcd1+"\n");	
					// Bar value is the page offset plus the row position in the page.
					prm_progBar.setValue(rsRmsCustomers.getRow() + i);
					prm_progBar.paintImmediately(rec);
				}
				// Logs the time after each page with its offset.
				System.out.println(_dbConnection.getcurrentTime()+"/->"+i);
			}
			// Flushing and closing before the load makes sure LOAD DATA reads the complete file.
			aWriter.flush();
			aWriter.close();
			
			System.out.println("Delete Data -"+_dbConnection.getcurrentTime());
			
			// Removes only the customers of this SBU that match the condition, the same rows that
			// were exported; the deleted count is not checked.
			m_strSQl=" Delete from pos_loy_cust_sup_mas where  sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and "+prm_strcondition+"  CUST_SUP_FLG='C'";
			_statementPOS.executeUpdate(m_strSQl);
			
			System.out.println("Load Data start-"+_dbConnection.getcurrentTime());
			
			// LOCAL makes the driver read the file from this client and send it to the server; the
			// column list maps the 19 fields in file order, and '\n' in the Java string puts a
			// real newline into the SQL text.
			m_strSQl="LOAD DATA LOCAL INFILE './/posLoyCus.csv' INTO TABLE pos_loy_cust_sup_mas FIELDS TERMINATED BY '^' LINES TERMINATED BY '\n' (SBU_CODE, LOC_CODE, CUST_SUP_ID, CUST_SUP_FLG, NAME, ADDRESS1, ADDRESS2, ADDRESS3, TELNO, FAXNO, MOBILE,EMAIL, NIC, EXPDT, PARENT_NO, CARD_TYPE, PNTOFD, CUSSTA, CATCD1)";
			_statementPOS.executeUpdate(m_strSQl);
						
			System.out.println("Load data end-"+_dbConnection.getcurrentTime());
			// The delete and the load are committed together; a failing load leaves the deleted
			// rows in place only if the abort does not restore them.
			if (_posConnection.endTransaction()==0) throw new Exception(_posConnection.getException().getLocalizedMessage());
		} catch (Exception e) {
			// Unlike most methods, statements are not closed here but in finally, which runs on
			// both paths.
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception=e;
			return 0;
		}finally{
			// Runs after success and failure alike, so the statements never stay open after this
			// method.
			closeStatement();	 
			closeStatement2();
		}
		return 1;
	}
	
	
	/**
	 * Replaces pos_edc_types with every row of rms_pos_edc_types; the source query has no SBU or
	 * location filter, so all rows are copied.
	 */
	public int downloadPosEdcTypes(JProgressBar prm_progBar) {
		try {
			
			closeStatement();	 
			closeStatement2();
			// This method also uses the third statement, so it is closed before being replaced.
			closeStatement3();
			
			ResultSet rsRmsEdcTypes =null;
			
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			prm_progBar.setStringPainted(true);
			Rectangle rec = prm_progBar.getBounds();
			rec.x=0;
			rec.y=0;
			
			
			int m_strRowCnt=0;
			
			_statementRMS=_rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_statementPOS=_posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			// Third statement on the POS connection, kept for the existence check so it does not
			// share a statement with the delete.
			_stament3=_posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			
			
			// The copy covers SBU and location codes as stored in RMS, not those of this till.
			String m_strSQl="SELECT SBU_CODE, LOC_CODE, EDC_CODE , COMP_NAME , CRE_BY , CRE_DATE, MOD_BY, MOD_DATE FROM rms_pos_edc_types";
			rsRmsEdcTypes =  _statementRMS.executeQuery(m_strSQl);
			// An empty source ends the method with 0 and leaves POS unchanged.
			if (!rsRmsEdcTypes.next()) throw new Exception("Error occured in Retriving Edc Types from Rms");
			rsRmsEdcTypes.last();
			m_strRowCnt=rsRmsEdcTypes.getRow();
			prm_progBar.setMaximum(m_strRowCnt);
			
			// Transaction starts before the delete, so delete and inserts are committed or aborted
			// together.
			if (_posConnection.startTransaction()==0) throw new Exception(_posConnection.getException().getLocalizedMessage());
			
			// The delete runs only when the table has rows, so a first download with an empty
			// table does not fail the zero-count check on the delete.
			String m_strsql="select * from pos_edc_types";
			ResultSet m_rs=_stament3.executeQuery(m_strsql);
			if (m_rs.next() ){
				m_strSQl="delete from pos_edc_types";
				if (_statementPOS.executeUpdate(m_strSQl)<=0) throw new Exception("Error occured in deleting POS Edc Types.");
			}
			
			
			// Rewind after counting so the copy starts at the first row.
			rsRmsEdcTypes.beforeFirst();
			while(rsRmsEdcTypes.next()){
				m_strSQl="insert into pos_edc_types (SBU_CODE, LOC_CODE, EDC_CODE , COMP_NAME , CRE_BY , CRE_DATE, MOD_BY, MOD_DATE)"+
						 " values ('"+rsRmsEdcTypes.getString("SBU_CODE")+"','"+rsRmsEdcTypes.getString("LOC_CODE")+"','"+rsRmsEdcTypes.getString("EDC_CODE")+"','"+rsRmsEdcTypes.getString("COMP_NAME")+"','"+
						 rsRmsEdcTypes.getString("CRE_BY")+"','"+rsRmsEdcTypes.getString("CRE_DATE")+"','"+rsRmsEdcTypes.getString("MOD_BY")+"','"+rsRmsEdcTypes.getString("MOD_DATE")+"')";
				if(_statementPOS.executeUpdate(m_strSQl)<=0) throw new Exception ("Error occured in Insert POS Gift Voucher Types.");
				prm_progBar.setValue(rsRmsEdcTypes.getRow());
				prm_progBar.paintImmediately(rec);
			}
			// Commit after all rows have been inserted; the success return is after the try block.
			if (_posConnection.endTransaction()==0) throw new Exception(_posConnection.getException().getLocalizedMessage());
		} catch (Exception e) {
			closeStatement();	 
			closeStatement2();
			closeStatement3();
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception=e;
			return 0;
		} 
		return 1;
	}



	/**
	 * Updates or inserts discount rates keyed on SBU, location, customer type and the three class
	 * codes. POS rows absent from RMS remain unless PosDistblDelete cleared the table first.
	 */
	public int downloadPosDiscounts(JProgressBar prm_progBar) {
		try {
			closeStatement();
			closeStatement2();
			ResultSet rsRmsDiscounts = null;
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			prm_progBar.setStringPainted(true);
			Rectangle rec = prm_progBar.getBounds();
			rec.x = 0;
			rec.y = 0;
			int m_strRowCnt = 0;
			_statementRMS = dbAccess.ConnectionRmsDB.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_statementPOS = dbAccess.ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			// All rows of rms_pos_disc_rates are read, for every SBU and location.
			String m_strSQl = "SELECT  SBU_CODE, LOC_CODE, CUST_TYPE,PRIM_CLS,SUB_CLS,DET_CLS,DISC_RATE,CRE_BY,CRE_DATE, MOD_BY, MOD_DATE FROM rms_pos_disc_rates";
			rsRmsDiscounts = _statementRMS.executeQuery(m_strSQl);
			// An empty source ends the method with 0 and makes no POS change.
			if (rsRmsDiscounts.next() == false) { throw new Exception("Error occured in Retriving Discounts from Rms"); }
			rsRmsDiscounts.last();
			m_strRowCnt = rsRmsDiscounts.getRow();
			prm_progBar.setMaximum(m_strRowCnt);
			// Transaction starts after RMS proved non-empty, so every update and insert of this
			// run commits together.
			if (_posConnection.startTransaction() == 0) { throw new Exception(_posConnection.getException().getLocalizedMessage()); }
			rsRmsDiscounts.beforeFirst();
			while (rsRmsDiscounts.next()) {
				// update the row when it already exists in POS, otherwise insert it
				ResultSet rsDiscounts = null;
				// Key values are concatenated into quoted literals; a null key value becomes the
				// text null, finds no match and sends the row to the insert path.
				m_strSQl = "select * from pos_disc_rates where SBU_CODE='"+ rsRmsDiscounts.getString("SBU_CODE") +"'"
				+ " and LOC_CODE='" + rsRmsDiscounts.getString("LOC_CODE") + "' and CUST_TYPE='"
				+ rsRmsDiscounts.getString("CUST_TYPE")	+ "'"
				+ "and  PRIM_CLS='"+ rsRmsDiscounts.getString("PRIM_CLS") +"'"
				+ "and  SUB_CLS='"+ rsRmsDiscounts.getString("SUB_CLS") +"'"
				+ "and DET_CLS='"+ rsRmsDiscounts.getString("DET_CLS") +"'";
				rsDiscounts = _statementPOS.executeQuery(m_strSQl);
				// A match leads to an update of rate and audit columns; a miss leads to an insert
				// of all eleven columns.
				if (rsDiscounts.next()) {					
					// The key columns are not changed by the update, only DISC_RATE and the
					// creation and modification fields.
					m_strSQl = "update pos_disc_rates set "
						+ "DISC_RATE='"+ rsRmsDiscounts.getString("DISC_RATE") +"', "
						+ " CRE_BY='"+ rsRmsDiscounts.getString("CRE_BY") +"', "
						+ " CRE_DATE='"+ rsRmsDiscounts.getString("CRE_DATE") +"', "
						+ " MOD_BY='"+ rsRmsDiscounts.getString("MOD_BY") +"', "
						+ " MOD_DATE='"+ rsRmsDiscounts.getString("MOD_DATE") +"' "
						+ " where SBU_CODE = '"+ rsRmsDiscounts.getString("SBU_CODE")
						+"'and LOC_CODE = '" + rsRmsDiscounts.getString("LOC_CODE") + "'"
						+ " and  CUST_TYPE = '"+ rsRmsDiscounts.getString("CUST_TYPE")
						+"' and  PRIM_CLS = '"+ rsRmsDiscounts.getString("PRIM_CLS")
						+"' and  SUB_CLS = '"+ rsRmsDiscounts.getString("SUB_CLS")
						+"' and  DET_CLS = '"+ rsRmsDiscounts.getString("DET_CLS") +"'";						
					if (_statementPOS.executeUpdate(m_strSQl) <= 0) { throw new Exception("Error occured in Update Pos Discounts"); }
				} else {
					// Inserts the eleven selected columns in the same order as they are read.
					m_strSQl = "insert into pos_disc_rates"
						+ " (SBU_CODE, LOC_CODE, CUST_TYPE,PRIM_CLS,SUB_CLS,DET_CLS,DISC_RATE,CRE_BY,CRE_DATE, MOD_BY, MOD_DATE)"
					    + " values ('" + rsRmsDiscounts.getString("SBU_CODE") + "'," 
						+ "'"+ rsRmsDiscounts.getString("LOC_CODE")+ "',"
						+ "'"+ rsRmsDiscounts.getString("CUST_TYPE")+ "',"						
						+ "'"+ rsRmsDiscounts.getString("PRIM_CLS") +"'," 
						+ "'"+ rsRmsDiscounts.getString("SUB_CLS") +"'," 
						+ "'"+ rsRmsDiscounts.getString("DET_CLS") +"'," 
						+ "'"+ rsRmsDiscounts.getString("DISC_RATE") +"'," 
						+ "'"+ rsRmsDiscounts.getString("CRE_BY") +"'," 
						+ "'"+ rsRmsDiscounts.getString("CRE_DATE") +"'," 
						+ "'"+ rsRmsDiscounts.getString("MOD_BY") +"'," 
						+ "'"+ rsRmsDiscounts.getString("MOD_DATE") +"'" 
						+ ")";

					if (_statementPOS.executeUpdate(m_strSQl) <= 0) { throw new Exception("Error occured in Insert Pos Discounts"); }
				}
				prm_progBar.setValue(rsRmsDiscounts.getRow());
				prm_progBar.paintImmediately(rec);
			}
			// Commit after the last row; success returns after the try block.
			if (_posConnection.endTransaction() == 0) {	throw new Exception(_posConnection.getException().getLocalizedMessage()); }
		} catch (Exception e) {
			closeStatement();
			closeStatement2();
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception = e;
			return 0;
		}
		return 1;
	}
	 /**
	  * Updates or inserts item-level discount rates keyed on SBU, location, sale type and item
	  * code; only PLU_CODE and DISC_RATE are changed on update.
	  */
	 public int downloadPosDiscounts1(JProgressBar prm_progBar){
			try{
				closeStatement();
				closeStatement2();
		    	ResultSet rsRmsDiscounts1 = null;
				prm_progBar.setVisible(true);
				prm_progBar.setMinimum(0);
				prm_progBar.setStringPainted(true);
				Rectangle rec = prm_progBar.getBounds();
				rec.x = 0;
				rec.y = 0;

				int m_strRowCnt = 0;
				_statementRMS = dbAccess.ConnectionRmsDB.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
				_statementPOS = dbAccess.ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
				// Reads all item discount rows regardless of SBU or location.
				String m_strSQl = "SELECT SBU_CODE, LOC_CODE,SALE_TYPE, ITEM_CODE,PLU_CODE,DISC_RATE FROM rms_pos_itm_disc_rates";
				rsRmsDiscounts1 = _statementRMS.executeQuery(m_strSQl);
				if (rsRmsDiscounts1.next() == false) { throw new Exception("Error occured in Retriving Item Discounts from Rms"); }
				rsRmsDiscounts1.last();
				m_strRowCnt = rsRmsDiscounts1.getRow();
				prm_progBar.setMaximum(m_strRowCnt);
				if (_posConnection.startTransaction() == 0) { throw new Exception(_posConnection.getException().getLocalizedMessage()); }
				rsRmsDiscounts1.beforeFirst();
			while (rsRmsDiscounts1.next()) {
				ResultSet rsDiscounts1 = null;
				// Lookup on the four key columns; values are quoted as read from RMS.
				m_strSQl = "select * from pos_itm_disc_rates where SBU_CODE='"+ rsRmsDiscounts1.getString("SBU_CODE") +"'"
				+ " and LOC_CODE='" + rsRmsDiscounts1.getString("LOC_CODE") + "' and SALE_TYPE='"
				+ rsRmsDiscounts1.getString("SALE_TYPE")	+ "'"
				+ "and ITEM_CODE='"+ rsRmsDiscounts1.getString("ITEM_CODE") +"'";

				rsDiscounts1 = _statementPOS.executeQuery(m_strSQl);
				if (rsDiscounts1.next()) {					
					// The update keeps the four key columns and rewrites PLU_CODE and DISC_RATE.
					m_strSQl = "update pos_itm_disc_rates set "
						+ " PLU_CODE='"+ rsRmsDiscounts1.getString("PLU_CODE") +"', "
						+ " DISC_RATE='"+ rsRmsDiscounts1.getString("DISC_RATE") +"' "
						+ " where SBU_CODE = '"+ rsRmsDiscounts1.getString("SBU_CODE")
						+"' and  LOC_CODE = '" + rsRmsDiscounts1.getString("LOC_CODE") + "'"
						+ " and  SALE_TYPE = '"+ rsRmsDiscounts1.getString("SALE_TYPE")
						+"' and  ITEM_CODE = '"+ rsRmsDiscounts1.getString("ITEM_CODE") +"'";
					// Each update statement is printed to the console before it runs.
					System.out.println(m_strSQl);

					if (_statementPOS.executeUpdate(m_strSQl) <= 0) { throw new Exception("Error occured in Update Pos Item Discounts"); }
				} else {
					// Inserts the six columns in read order.
					m_strSQl = "insert into pos_itm_disc_rates"
						+ " (SBU_CODE, LOC_CODE,SALE_TYPE, ITEM_CODE,PLU_CODE,DISC_RATE )"
					    + " values ('" + rsRmsDiscounts1.getString("SBU_CODE") + "',"
						+ "'"+ rsRmsDiscounts1.getString("LOC_CODE")+ "',"
						+ "'"+ rsRmsDiscounts1.getString("SALE_TYPE")+ "',"
						+ "'"+ rsRmsDiscounts1.getString("ITEM_CODE") +"'," 
						+ "'"+ rsRmsDiscounts1.getString("PLU_CODE") +"'," 
						+ "'"+ rsRmsDiscounts1.getString("DISC_RATE") +"')";

					if (_statementPOS.executeUpdate(m_strSQl) <= 0) { throw new Exception("Error occured in Insert Pos Item Discounts"); }
				}
				prm_progBar.setValue(rsRmsDiscounts1.getRow());
				prm_progBar.paintImmediately(rec);
			}
			if (_posConnection.endTransaction() == 0) {	throw new Exception(_posConnection.getException().getLocalizedMessage()); }
		    } catch (Exception e) {
			closeStatement();
			closeStatement2();
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception = e;
			return 0;
		     }
		     return 1;
	    }
	    /**
	     * Inserts every rms_pos_head_para_new row into pos_head_para without a delete or existence
	     * check, so it relies on PosHeadTblDelete having emptied the table. An empty source ends
	     * with 0 and no change.
	     */
	    public int downloadHeadPara(JProgressBar prm_progBar){
			try{
				closeStatement();
				closeStatement2();
		    	ResultSet rsRmsHeadPara = null;
				prm_progBar.setVisible(true);
				prm_progBar.setMinimum(0);
				prm_progBar.setStringPainted(true);
				Rectangle rec = prm_progBar.getBounds();
				rec.x = 0;
				rec.y = 0;

				int m_strRowCnt = 0;
				_statementRMS = dbAccess.ConnectionRmsDB.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
				_statementPOS = dbAccess.ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
				// The source table name differs from the target table name; the 34 columns are
				// copied in the same order except machine_no.
				String m_strSQl = "SELECT sbu_code,loc_code,head_1,head_2,head_3,cmp_name_1,cmp_name_2,cmp_name_3 " 
					               +",telephone,fax,branch,machine_no,text_1,text_2, text_3,text_4,cre_by,cre_date,mod_by"
					               +",mod_date,text_5, text_6,text_7,text_8,text_9,text_10,text_11,text_12,text_13"
					               +", text_14,text_15,text_16,text_17,text_18"
					               +" FROM rms_pos_head_para_new ";
					
				rsRmsHeadPara = _statementRMS.executeQuery(m_strSQl);
				if (rsRmsHeadPara.next() == false) { throw new Exception("Error occured in Retriving Head Parameters from Rms"); }
				rsRmsHeadPara.last();
				m_strRowCnt = rsRmsHeadPara.getRow();
				prm_progBar.setMaximum(m_strRowCnt);
				// All inserts share one transaction, so a failed row aborts every row of this run.
				if (_posConnection.startTransaction() == 0) { throw new Exception(_posConnection.getException().getLocalizedMessage()); }
				rsRmsHeadPara.beforeFirst();
			while (rsRmsHeadPara.next()) {
				
				// machine_no is not taken from the RMS row but from BillHeader.getMachine_no, so
				// every inserted row carries this till's machine number.
				m_strSQl = "insert into pos_head_para"
					+ " (sbu_code,loc_code,head_1,head_2,head_3, cmp_name_1,cmp_name_2,cmp_name_3"
					+",telephone,fax,branch, machine_no,text_1,text_2, text_3,text_4,cre_by,cre_date,mod_by"
					+", mod_date,text_5,text_6,text_7,text_8,text_9, text_10,text_11,text_12,text_13"
					+", text_14,text_15,text_16,text_17,text_18)"											   
				    + " values ('"+ rsRmsHeadPara.getString("sbu_code") +"',"
					+ "'"+ rsRmsHeadPara.getString("loc_code")+ "',"
					+ "'"+ rsRmsHeadPara.getString("head_1")+ "',"						
					+ "'"+ rsRmsHeadPara.getString("head_2") +"'," 
					+ "'"+ rsRmsHeadPara.getString("head_3") +"'," 
					+ "'"+ rsRmsHeadPara.getString("cmp_name_1") +"'," 
					+ "'"+ rsRmsHeadPara.getString("cmp_name_2") +"'," 
					+ "'"+ rsRmsHeadPara.getString("cmp_name_3") +"'," 
					+ "'"+ rsRmsHeadPara.getString("telephone") +"'," 
					+ "'"+ rsRmsHeadPara.getString("fax") +"'," 
					+ "'"+ rsRmsHeadPara.getString("branch") +"'," 
					+ "'"+ BillHeader.getMachine_no()+"',"
					+ "'"+ rsRmsHeadPara.getString("text_1") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_2") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_3") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_4") +"'," 
					+ "'"+ rsRmsHeadPara.getString("cre_by") +"'," 
					+ "'"+ rsRmsHeadPara.getString("cre_date") +"'," 
					+ "'"+ rsRmsHeadPara.getString("mod_by") +"'," 
					+ "'"+ rsRmsHeadPara.getString("mod_date") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_5") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_6") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_7") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_8") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_9") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_10") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_11") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_12") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_13") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_14") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_15") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_16") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_17") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_18") +"'" 
					+ ")";

				// An insert that reports zero rows aborts the whole run.
				if (_statementPOS.executeUpdate(m_strSQl) <= 0) { throw new Exception("Error occured in Insert Pos Head Parameters"); }
				
				prm_progBar.setValue(rsRmsHeadPara.getRow());
				prm_progBar.paintImmediately(rec);
			}
			// Commit after every header row is inserted.
			if (_posConnection.endTransaction() == 0) {	throw new Exception(_posConnection.getException().getLocalizedMessage()); }
		    } catch (Exception e) {
			closeStatement();
			closeStatement2();
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception = e;
			return 0;
		     }
		     return 1;
	    }
	    /**
	     * Updates or inserts counters keyed on SBU, location and counter number.
	     */
	    public int downloadPosCounters(JProgressBar prm_progBar){
			try{
				closeStatement();
				closeStatement2();
				ResultSet rsRmsCounters = null;
				prm_progBar.setVisible(true);
				// setStringPainted is not called here, so the bar shows text only if another
				// caller turned it on.
				prm_progBar.setMinimum(0);
				Rectangle rec = prm_progBar.getBounds();
				rec.x = 0;
				rec.y = 0;
				int m_strRowCnt = 0;

				_statementRMS = dbAccess.ConnectionRmsDB.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
				_statementPOS = dbAccess.ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
				// Reads every counter row regardless of SBU or location.
				String m_strSQl = "SELECT sbu_code, loc_code, counter_no , counter_name , cre_by , cre_date, mod_by, mod_date,text1,text2,text3,text4,text5 FROM rms_pos_counters";
				rsRmsCounters = _statementRMS.executeQuery(m_strSQl);
				if (rsRmsCounters.next() == false) { throw new Exception("Error occured in Retriving Counters from Rms"); }
				rsRmsCounters.last();
				m_strRowCnt = rsRmsCounters.getRow();
				prm_progBar.setMaximum(m_strRowCnt);
				if (_posConnection.startTransaction() == 0) { throw new Exception(_posConnection.getException().getLocalizedMessage()); }
				rsRmsCounters.beforeFirst();
				while (rsRmsCounters.next()) {
					ResultSet rsCounters = null;
					// Lookup on SBU, location and counter number as read from RMS.
					m_strSQl = "select * from pos_counters " + " where SBU_CODE='" + rsRmsCounters.getString("SBU_CODE")
							+ "'" + " and LOC_CODE='" + rsRmsCounters.getString("LOC_CODE") + "'" + " and COUNTER_NO='"
							+ rsRmsCounters.getString("COUNTER_NO") + "'";

					rsCounters = _statementPOS.executeQuery(m_strSQl);
					if (rsCounters.next()) {
						// Updates every non-key column, including the five free text fields.
						m_strSQl = "update pos_counters" 
							+ " set counter_name='" + rsRmsCounters.getString("counter_name") + "',"
							+ " cre_by='" + rsRmsCounters.getString("cre_by") + "'," 
							+ " cre_date='" + rsRmsCounters.getString("cre_date") + "'," 
							+ " mod_by='" + rsRmsCounters.getString("mod_by") + "'," 
							+ " mod_date='" + rsRmsCounters.getString("mod_date") + "'," 
							+ " text1='" + rsRmsCounters.getString("text1") + "'," 
							+ " text2='" + rsRmsCounters.getString("text2") + "'," 
							+ " text3='" + rsRmsCounters.getString("text3") + "'," 
							+ " text4='" + rsRmsCounters.getString("text4") + "'," 
							+ "  text5='" + rsRmsCounters.getString("text5") + "'" 
							+ "  where SBU_CODE = '" + rsRmsCounters.getString("SBU_CODE") + "'" 
							+ " and  LOC_CODE = '" + rsRmsCounters.getString("LOC_CODE") + "'" 
							+ " and  COUNTER_NO = '" + rsRmsCounters.getString("COUNTER_NO") + "'";
						// Each update statement is printed to the console.
						System.out.println(m_strSQl);
						if (_statementPOS.executeUpdate(m_strSQl) <= 0) { throw new Exception("Error occured in Update Pos Counters"); }
					} else {
						// Inserts all thirteen columns in read order.
						m_strSQl = "insert into pos_counters"
								+ " (sbu_code, loc_code, counter_no , counter_name , cre_by , cre_date, mod_by, mod_date,text1,text2,text3,text4,text5)"
								+ " values ('" + rsRmsCounters.getString("sbu_code") + "'," 
								+ "'" + rsRmsCounters.getString("loc_code") + "',"
								+ "'" + rsRmsCounters.getString("counter_no") + "'," 
								+ "'" + rsRmsCounters.getString("counter_name") + "'," 
								+ "'" + rsRmsCounters.getString("cre_by") + "'," 
								+ "'" + rsRmsCounters.getString("cre_date") + "'," 
								+ "'" + rsRmsCounters.getString("mod_by") + "'," 
								+ "'" + rsRmsCounters.getString("mod_date") + "'," 
								+ "'" + rsRmsCounters.getString("text1") + "'," 
								+ "'" + rsRmsCounters.getString("text2") + "'," 
								+ "'" + rsRmsCounters.getString("text3") + "'," 
								+ "'" + rsRmsCounters.getString("text4") + "'," 
								+ "'" + rsRmsCounters.getString("text5") + "'" + ")";

						if (_statementPOS.executeUpdate(m_strSQl) <= 0) { throw new Exception("Error occured in Insert Pos Counters"); }
					}
					prm_progBar.setValue(rsRmsCounters.getRow());
					prm_progBar.paintImmediately(rec);
				}
				if (_posConnection.endTransaction() == 0) {	throw new Exception(_posConnection.getException().getLocalizedMessage()); }
			} catch (Exception e) {
				closeStatement();
				closeStatement2();
				_posConnection.abortTransaction();
				e.printStackTrace();
				_exception = e;
				return 0;
			}
			return 1;
		}
	/**
	 * Reads char_val of the CASHNDELI row from pos_sys_parameters and returns it. A missing row or
	 * a query failure returns an empty string and keeps the exception. It uses a local statement
	 * closed in finally, so the shared statement fields are not touched.
	 */
	public String ccItemsValidate(){
		ResultSet rs = null;
		Statement stmnt = null;
		
		String m_strSql = "";
		String m_result = "";
		try {
			rs = null;
			// A local statement is used instead of the shared fields, so this check can run
			// without closing another method's statement.
			stmnt = dbAccess.ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			// The lookup has no SBU or location filter, so the first matching row is used when
			// several exist.
			m_strSql = "select char_val from pos_sys_parameters where para_code='CASHNDELI' ";
		  										
			rs = stmnt.executeQuery(m_strSql);
			// Only the first row is read.
			if(rs.next()){
				m_result = rs.getString("char_val");
			}
			else{
				 throw new Exception("Parameter is not set for Redeem para_code :CRMRDDC ");
			}
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			m_result="";
		} finally {
			// finally releases the result set and the statement on success and on failure; close
			// errors are only printed.
			try {
				if (rs != null) { rs.close(); rs = null; }
				if (stmnt != null) { stmnt.close(); stmnt = null; }
			} catch (Exception e) {	e.printStackTrace(); }			
		}
		return m_result;
	}


    
    /*
     * Reads the item master rows from the RMS database in pages of 50000,
     * writes them to a '^' separated file and loads that file into
     * pos_itmmaster inside a transaction. Returns 1 on success, 0 on failure.
     */
    public int downloadPosPriceFileFrom_CSV(JProgressBar prm_progBar,String prm_strcondition){

        // 1 is assigned only after the commit succeeds; any earlier exception leaves 0.
        int lolReturn=0;
        String m_strSQl="";
        ResultSet rsRmsItmMaster = null;
        FileWriter aWriter=null;
        
        try{

            // Closing before reassigning; finally closes them again on every path.
            closeStatement();
            closeStatement2();
            
            prm_progBar.setVisible(true);
            prm_progBar.setMinimum(0);
            prm_progBar.setStringPainted(true);
            Rectangle rec = prm_progBar.getBounds();
            rec.x = 0;
            rec.y = 0;    
            
            int m_strRowCnt = 0;
            String m_strCatcd5="";
            String m_strCatcd9="";
            // Scrollable statements are kept although only next() and beforeFirst() are used on
            // each page.
            _statementRMS=_rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _statementPOS=_posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);                               

            // prm_strcondition is appended right after the plu_code test, so it must be empty or
            // start with ' and '. The count uses the same joins and filter as the page query, so
            // the bar maximum equals the rows written. Items whose plu_code is blank after
            // trimming are left out.
            m_strSQl = "SELECT count(*) as rowcount FROM rms_itmmaster b "
                        + " inner join rms_itemgroup g on b.sbu_code=g.sbu_code and b.itm_group=g.itm_group"
                        + " left outer JOIN rms_tax_rates a on b.SBU_CODE = a.SBU_CODE AND b.TAX_CODE = a.TAX_CODE"
                        + " where b.sbu_code='" + _dbConnection.getStrSBU_CODE() + "' and length(trim(b.plu_code))<>0" + prm_strcondition + ""
                        + ""; 
             rsRmsItmMaster = _statementRMS.executeQuery(m_strSQl);
             if(rsRmsItmMaster.next())
             {
                 // count(*) returns one row even for no matches, so the else branch below is
                 // reached only if the query itself returns nothing.
                 m_strRowCnt = Integer.parseInt(rsRmsItmMaster.getString("rowcount"));
             }
             else
             {
                 throw new Exception("RMS Data not found..!");
             }             
             
             // A count of 0 skips the page loop; the method then deletes this SBU's items and
             // loads an empty file.
             prm_progBar.setMaximum(m_strRowCnt);

             /********** Start the transaction *************/
             if(_posConnection.startTransaction() == 0)
             {
                throw new Exception(_posConnection.getException().getLocalizedMessage());
             }
             // The old file is removed and the same relative path is reopened; it must match the
             // path in LOAD DATA below.
             File f2 = new File(".//itemMaster.csv");
             f2.delete();
             f2=null;
             // The writer uses the platform default character encoding.
             aWriter=new FileWriter(".//itemMaster.csv");

             // Pages of 50000 by offset: 70000 items give offsets 0 and 50000.
             for(int i=0; i<m_strRowCnt;i+=50000)
             {                
                _statementRMS.clearBatch(); 
                rsRmsItmMaster=null;
                // itm_group is split into three 2-character class codes, so 010203 gives PRIM_CLS
                // 01, SUB_CLS 02 and DET_CLS 03. scalable is N when perish_flg is '0' and Y
                // otherwise, and catcod is the first character of the group's grpct1.
                m_strSQl = "SELECT b.SBU_CODE,b.LOC_CODE,b.PLU_CODE,b.ITEM_CODE,b.ITM_DESC,b.EAN_CODE, b.BAR_CODE,substr(b.itm_group,1,2) as PRIM_CLS, "
                        + "substr(b.itm_group,3,2) as SUB_CLS, substr(b.itm_group,5,2) as DET_CLS, "
                        + "b.UNIT_PRICE,b.DISC_PER,b.WS_DISC_PER, b.TAX_CODE,b.WS_DISC_PER, b.CRE_BY,b.CRE_DATE,b.MOD_BY,b.MOD_DATE,b.non_weighable,b.perish_flg, "
                        + "b.promo_id,b.COUNTER_NO,a.TAX_RATE, case when perish_flg ='0' then 'N' else 'Y' end as scalable, ifnull(b.catcd5,'') as catcd5, ifnull(b.catcd10,'') as catcd10, substr(g.grpct1,1,1) catcod "
                        + "FROM rms_itmmaster b "
                        + " inner join rms_itemgroup g on b.sbu_code=g.sbu_code and b.itm_group=g.itm_group"
                        + " left outer JOIN rms_tax_rates a on b.SBU_CODE = a.SBU_CODE AND b.TAX_CODE = a.TAX_CODE"
                        + " where b.sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and length(trim(b.plu_code))<>0 " 
                        + prm_strcondition 
                        + "" 
                        + " limit "+(i+0)+",50000";
                 rsRmsItmMaster = _statementRMS.executeQuery(m_strSQl);
                
                 // A page without rows fails the run before the POS delete.
                 if(rsRmsItmMaster.next())
                 {
                    // Rewind because the emptiness test consumed the first row.
                    rsRmsItmMaster.beforeFirst();  
                    while(rsRmsItmMaster.next())
                    { 
                        m_strCatcd5="";
                        // ifnull in the query already turns a null catcd5 into an empty string, so
                        // getString does not return null here.
                        m_strCatcd5 = rsRmsItmMaster.getString("catcd5")== null ? "" : rsRmsItmMaster.getString("catcd5").trim();
                        // This second assignment sets the final value: a catcd5 stored as the text
                        // null, in any case, becomes empty, otherwise the trimmed value.
                        m_strCatcd5 = rsRmsItmMaster.getString("catcd5").trim().equalsIgnoreCase("null") ? "" : rsRmsItmMaster.getString("catcd5").trim();
                        // catcd10 from RMS is written into the catcd9 field of the file; a null
                        // would become a single space, though ifnull in the query supplies an
                        // empty string.
                        m_strCatcd9 = rsRmsItmMaster.getString("catcd10") == null ? " " : rsRmsItmMaster.getString("catcd10").trim();

                        // 1 SBU_CODE, 2 LOC_CODE, 3 PLU_CODE, 4 ITEM_CODE, 5 ITM_DESC, 6 EAN_CODE,
                        // 7 BAR_CODE, 8 PRIM_CLS, 9 SUB_CLS, 10 DET_CLS, 11 UNIT_PRICE, 
                        // 12 DISC_PER, 13 WS_DISC_PER, 14 tax_per, 15 CRE_BY, 16 CRE_DATE, 17 MOD_BY, 
                        // 18 MOD_DATE,19 non_weighable, 20 PROMO_ID, 21 SCALABLE, 22 COUNTER_NO, 
                        // 23 MAX_BILL_QTY (left empty), 24 catcd5, 25 catcd9, 26 catcod
                        aWriter.write(rsRmsItmMaster.getString("SBU_CODE")+"^"
                                    +rsRmsItmMaster.getString("LOC_CODE")+"^"
                                    +rsRmsItmMaster.getString("PLU_CODE")+"^"
                                    +rsRmsItmMaster.getString("ITEM_CODE")+"^"
                                    +rsRmsItmMaster.getString("ITM_DESC")+"^"
                                    +rsRmsItmMaster.getString("EAN_CODE")+"^"
                                    +rsRmsItmMaster.getString("BAR_CODE")+"^"
                                    +rsRmsItmMaster.getString("PRIM_CLS")+"^"
                                    +rsRmsItmMaster.getString("SUB_CLS")+"^"
                                    +rsRmsItmMaster.getString("DET_CLS")+"^"
                                    +rsRmsItmMaster.getString("UNIT_PRICE")+"^"
                                    +rsRmsItmMaster.getString("DISC_PER")+"^"
                                    +rsRmsItmMaster.getString("WS_DISC_PER")+"^"
                                    +rsRmsItmMaster.getString("TAX_RATE")+"^"
                                    +rsRmsItmMaster.getString("CRE_BY")+"^"
                                    +rsRmsItmMaster.getString("CRE_DATE")+"^"
                                    +rsRmsItmMaster.getString("MOD_BY")+"^"
                                    +rsRmsItmMaster.getString("MOD_DATE")+"^"
                                    +rsRmsItmMaster.getString("non_weighable")+"^"
                                    +rsRmsItmMaster.getString("PROMO_ID")+"^"
                                    +rsRmsItmMaster.getString("SCALABLE")+"^"
                                    +rsRmsItmMaster.getString("COUNTER_NO")+"^"
                                    +""+"^"
                                    +m_strCatcd5+"^"
                                    +m_strCatcd9+"^"
                                    +rsRmsItmMaster.getString("catcod")
                                    +"\n");
                        // Bar value is the page offset plus the row position in the page.
                        prm_progBar.setValue(rsRmsItmMaster.getRow()+i);
                        prm_progBar.paintImmediately(rec);
                    }			   
                  }
                  else
                  {
                      throw new Exception("Items not found in Marksys");
                  }
                }
            // Flushing and closing before the load makes the whole file visible to LOAD DATA.
            aWriter.flush();
            aWriter.close();
            // The delete uses only the SBU code, not prm_strcondition, so after a conditioned run
            // pos_itmmaster holds only the exported items for this SBU.
            m_strSQl = " Delete from pos_itmmaster where  sbu_code='" + _dbConnection.getStrSBU_CODE() + "'";
            if (_statementPOS.executeUpdate(m_strSQl) > 0)
            {
            }
            // Start and end times of the load are printed to the console.
            System.out.println("Load Data start-"+_dbConnection.getcurrentTime());
            // 26 fields are loaded in file order; MAX_BILL_QTY receives the empty field written in
            // position 23, and the catcd9 column gets the catcd10 value.
            m_strSQl = "LOAD DATA LOCAL INFILE './/itemMaster.csv' INTO TABLE pos_itmmaster FIELDS TERMINATED BY '^' LINES TERMINATED BY '\n' "
                    + "(SBU_CODE, LOC_CODE, PLU_CODE, ITEM_CODE, ITM_DESC, EAN_CODE, "
                    + "BAR_CODE, PRIM_CLS, SUB_CLS, DET_CLS, "
                    + "UNIT_PRICE, DISC_PER, WS_DISC_PER, tax_per, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE,"
                    + "non_weighable, PROMO_ID, SCALABLE, COUNTER_NO, MAX_BILL_QTY,catcd5,catcd9,catcod)";
             // The loaded row count is not checked.
             _statementPOS.executeUpdate(m_strSQl);
             System.out.println("Load data end-"+_dbConnection.getcurrentTime());
            
            /*Commit the Transaction*/
            if(_posConnection.endTransaction() == 0)
            {
                throw new Exception(_posConnection.getException().getLocalizedMessage());
            }
            // Set after endTransaction succeeds, so 1 means the load was committed.
            lolReturn = 1;
            
        }
        catch(Exception e)
        {
            // Aborts the POS transaction; statements are closed in finally, not here.
            _posConnection.abortTransaction();
            e.printStackTrace();
            _exception = e;
            lolReturn = 0;
        }
        finally
        {
            // Runs on success and failure, so the shared statements never stay open after this
            // method.
            closeStatement();
            closeStatement2();         
        }

        // Single return after finally, carrying 1 or 0.
        return lolReturn;
    }

 

    {
    	// Instance initializer, run at construction after the field initializers declared above
    	// it, so it assigns _dbConnection again from the same factory call.
    	_dbConnection = ConnectionPosDB.getConnectionPosDB();
    }

    /**
     * Row-by-row item master download: updates or inserts each RMS item in pos_itmmaster keyed on
     * SBU and item code, resolves PLU clashes on insert, then sets scalable flags and, for an
     * unconditioned run, rebuilds alternate barcodes, all in one POS transaction.
     */
    public int downloadPosPriceFile(JProgressBar prm_progBar,String prm_strcondition) 
    {
    	  
    	  String m_strSQl;
    	try
        {    		
    		// Closing first releases statements from an earlier call; the helper methods called at
    		// the end replace the same fields.
    		closeStatement();
		    closeStatement2();
    	  ResultSet rsRmsPriceFile =null;
    	  prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0); 
			prm_progBar.setStringPainted(true); 
			Rectangle rec = prm_progBar.getBounds();
			rec.x = 0;
			rec.y = 0;	
			int m_strRowCnt=0;
			String m_strCatcd5="";
		     _statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);	           
		    _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);	           

		    // Same derivations as the CSV download, plus catcd7, catcd8 and catcd9; plu_code must
		    // differ from an empty string and prm_strcondition is appended unchanged, so it must
		    // be empty or start with ' and '.
		    m_strSQl="SELECT b.SBU_CODE,b.LOC_CODE,b.PLU_CODE,b.ITEM_CODE,b.ITM_DESC,b.EAN_CODE, b.BAR_CODE," +
		    		"substr(b.itm_group,1,2) as PRIM_CLS, substr(b.itm_group,3,2) as SUB_CLS, substr(b.itm_group,5,2) as DET_CLS, " +
		    		"b.UNIT_PRICE,b.DISC_PER,b.WS_DISC_PER, b.TAX_CODE,b.WS_DISC_PER," +
		    		" b.CRE_BY,b.CRE_DATE,b.MOD_BY,b.MOD_DATE,b.non_weighable," +
		    		"b.perish_flg, b.promo_id,b.COUNTER_NO,a.TAX_RATE, case when perish_flg ='0' then 'N' else 'Y' end as scalable,ifnull(b.catcd5,'') as catcd5," +
		    		"substr(g.grpct1,1,1) catcod, ifnull(b.catcd7,'') as catcd7, ifnull(b.catcd8,'') as catcd8, ifnull(b.catcd9,'') as catcd9, ifnull(b.catcd10,'') as catcd10 " +
		    		"FROM rms_itmmaster b  inner join rms_itemgroup g on b.sbu_code=g.sbu_code and b.itm_group=g.itm_group left outer JOIN rms_tax_rates a on b.SBU_CODE = a.SBU_CODE " +
		    		"AND b.TAX_CODE = a.TAX_CODE where b.sbu_code='" + _dbConnection.getStrSBU_CODE() + "' and  b.plu_code<>''"+prm_strcondition+"" ;
		   
		    
		    
		    // The whole result set is scrolled to count it, then rewound.
		    rsRmsPriceFile = _statementRMS.executeQuery(m_strSQl);
            
		    // An empty result ends with 0 and no POS change, through the else branch at the end.
		    if (rsRmsPriceFile.next()) 
           	 {
		    	rsRmsPriceFile.last();
				m_strRowCnt =rsRmsPriceFile.getRow();
				prm_progBar.setMaximum(m_strRowCnt);
				
            	// The transaction spans the upserts and both helper calls below.
            	if (_posConnection.startTransaction() == 0)
        	  		throw new Exception(_posConnection.getException().getLocalizedMessage());
            	
            	rsRmsPriceFile.beforeFirst();
            	while(rsRmsPriceFile.next())
            	{
            		m_strCatcd5="";
            		 // catcd5 is trimmed; ifnull already replaces a null.
            		 m_strCatcd5=(rsRmsPriceFile.getString("catcd5"))==null? "":rsRmsPriceFile.getString("catcd5").trim();
            		 ResultSet rsPriceFile=null;
			    // Existence is tested on SBU and item code only, so the update also rewrites
			    // LOC_CODE and PLU_CODE from RMS.
			    m_strSQl = "select * from pos_itmmaster where SBU_CODE='" + rsRmsPriceFile.getString("SBU_CODE") + "' and  ITEM_CODE='" + rsRmsPriceFile.getString("ITEM_CODE") + "'";
			    rsPriceFile = _statementPOS.executeQuery(m_strSQl);
			    if (rsPriceFile.next()) 
			    {
			    	// Only ITM_DESC passes through escapeSql. catcd10 from RMS is written to the
			    	// catcd9 column and MAX_BILL_QTY is set to an empty string.
			    	m_strSQl = "update pos_itmmaster set LOC_CODE='" + rsRmsPriceFile.getString("LOC_CODE") + "', PLU_CODE='" + rsRmsPriceFile.getString("PLU_CODE")
					+ "', ITM_DESC='" + escapeSql(rsRmsPriceFile.getString("ITM_DESC")) + "', EAN_CODE='" + rsRmsPriceFile.getString("EAN_CODE") + "', BAR_CODE ='" + rsRmsPriceFile.getString("BAR_CODE")
					+ "', PRIM_CLS='" + rsRmsPriceFile.getString("PRIM_CLS") + "', SUB_CLS='" + rsRmsPriceFile.getString("SUB_CLS") + "', DET_CLS='" + rsRmsPriceFile.getString("DET_CLS")
					+ "',UNIT_PRICE='" + rsRmsPriceFile.getString("UNIT_PRICE") + "',DISC_PER='" + rsRmsPriceFile.getString("DISC_PER") + "',WS_DISC_PER='" + rsRmsPriceFile.getString("WS_DISC_PER")
					+ "',tax_per='" + rsRmsPriceFile.getString("TAX_RATE") + "',CRE_BY='" + rsRmsPriceFile.getString("CRE_BY") + "',CRE_DATE='" + rsRmsPriceFile.getString("CRE_DATE") 
					+ "',MOD_BY='" + rsRmsPriceFile.getString("MOD_BY") + "', MOD_DATE='" + rsRmsPriceFile.getString("MOD_DATE") +
					"',NON_WEIGHABLE='" + rsRmsPriceFile.getString("NON_WEIGHABLE") + "',PROMO_ID ='" + rsRmsPriceFile.getString("PROMO_ID") + "',scalable ='" + rsRmsPriceFile.getString("scalable")
					  + "' ,COUNTER_NO ='" + rsRmsPriceFile.getString("COUNTER_NO") + "', MAX_BILL_QTY ='', catcd5 ='"+m_strCatcd5 +"', catcd7 ='"+rsRmsPriceFile.getString("catcd7") +"', catcd8 ='"+rsRmsPriceFile.getString("catcd8") +"', catcd9 ='"+rsRmsPriceFile.getString("catcd10")
					  +"', catcod ='"+rsRmsPriceFile.getString("catcod") +"'" +
					" where SBU_CODE = '" + rsRmsPriceFile.getString("SBU_CODE") + "' and  ITEM_CODE = '" + 
					rsRmsPriceFile.getString("ITEM_CODE") + "'";
				    
					// An update reporting zero rows aborts the whole download.
					if (( _statementPOS.executeUpdate(m_strSQl))<=0) 
						  throw new Exception("Error occured in Update Pos PriceFile");
				  
					}
				    else
				    {
				    	// Insert failures are caught inside the row loop and sorted by their
				    	// message text, so a duplicate key can be resolved without ending the
				    	// download.
				    	String wk_err_catch="";
				    	try
				    	{
			    	// Same value mapping as the update, with catcd10 going to catcd9 and an empty
			    	// MAX_BILL_QTY.
			    	m_strSQl = "insert into pos_itmmaster (SBU_CODE, LOC_CODE, PLU_CODE, ITEM_CODE, ITM_DESC, EAN_CODE, BAR_CODE," +
							" PRIM_CLS, SUB_CLS, DET_CLS, UNIT_PRICE, DISC_PER, WS_DISC_PER, tax_per, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE,non_weighable," +
							" PROMO_ID, SCALABLE, COUNTER_NO, MAX_BILL_QTY," +
							"catcd5, catcd7,catcd8,catcd9,catcod)" +
							" values " +
							"('" + rsRmsPriceFile.getString("sbu_code") + "'," +
						    "'" + rsRmsPriceFile.getString("loc_code") + "'," +
						    "'" + rsRmsPriceFile.getString("PLU_CODE") + "'," +
						    "'" + rsRmsPriceFile.getString("ITEM_CODE") + "'," +
						    "'" + escapeSql(rsRmsPriceFile.getString("ITM_DESC")) + "'," +
							"'" + rsRmsPriceFile.getString("EAN_CODE") + "'," +
							"'" + rsRmsPriceFile.getString("BAR_CODE") + "'," +
							"'" + rsRmsPriceFile.getString("PRIM_CLS")+ "'," +
							"'" + rsRmsPriceFile.getString("SUB_CLS")+ "'," +
							"'" + rsRmsPriceFile.getString("DET_CLS") + "'," +
							"'" + rsRmsPriceFile.getString("UNIT_PRICE") + "'," +
							"'" + rsRmsPriceFile.getString("DISC_PER") + "'," +
							"'" + rsRmsPriceFile.getString("WS_DISC_PER") + "'," +
							"'" + rsRmsPriceFile.getString("TAX_RATE") + "',"+
						    "'"+ rsRmsPriceFile.getString("cre_by") + "'," +
							"'" + rsRmsPriceFile.getString("cre_date")+ "'," +
							"'" + rsRmsPriceFile.getString("mod_by")+ "'," +
							"'" + rsRmsPriceFile.getString("mod_date") +"'," +
							"'" + rsRmsPriceFile.getString("non_weighable") + "',"+
							"'" + rsRmsPriceFile.getString("promo_id") + "'," +
							"'" + rsRmsPriceFile.getString("SCALABLE") + "'," +
							"'" + rsRmsPriceFile.getString("COUNTER_NO") + "'," +
							"'',"+
						    "'"+m_strCatcd5+"',"+
						    "'"+rsRmsPriceFile.getString("catcd7") + "'," +
							"'"+rsRmsPriceFile.getString("catcd8") + "'," +
							"'"+rsRmsPriceFile.getString("catcd10") + "'," +
							"'"+rsRmsPriceFile.getString("catcod") + "')"; 
							
							// The count of this first insert is not checked; only a thrown error
							// leads into the catch below.
							_statementPOS.executeUpdate(m_strSQl);
				    	}catch(Exception e){
			  				// The exception's text is kept to test for the phrase Duplicate entry,
			  				// which is how the duplicate case is told apart.
			  				wk_err_catch = "" + e;
			  				System.out.println(wk_err_catch);
			  				
			  				// Any error other than a duplicate key retries the insert with an
			  				// empty EAN_CODE; if that retry throws, the error leaves this catch,
			  				// reaches the outer catch and the whole download is rolled back.
			  				if (!wk_err_catch.contains("Duplicate entry"))
			  				{
			  					// Retry insert identical to the first one except for the empty
			  					// EAN_CODE value.
			  					m_strSQl = "insert into pos_itmmaster (SBU_CODE, LOC_CODE, PLU_CODE, ITEM_CODE, ITM_DESC, EAN_CODE, BAR_CODE," +
								" PRIM_CLS, SUB_CLS, DET_CLS, UNIT_PRICE, DISC_PER, WS_DISC_PER, tax_per, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE,non_weighable," +
								" PROMO_ID, SCALABLE, COUNTER_NO, MAX_BILL_QTY," +
								"catcd5,catcd7,catcd8,catcd9,catcod)" +
								" values " +
								"('" + rsRmsPriceFile.getString("sbu_code") + "'," +
							    "'" + rsRmsPriceFile.getString("loc_code") + "'," +
							    "'" + rsRmsPriceFile.getString("PLU_CODE") + "'," +
							    "'" + rsRmsPriceFile.getString("ITEM_CODE") + "'," +
							    "'" + escapeSql(rsRmsPriceFile.getString("ITM_DESC")) + "'," +
								"'',"+
								"'" + rsRmsPriceFile.getString("BAR_CODE") + "'," +
								"'" + rsRmsPriceFile.getString("PRIM_CLS")+ "'," +
								"'" + rsRmsPriceFile.getString("SUB_CLS")+ "'," +
								"'" + rsRmsPriceFile.getString("DET_CLS") + "'," +
								"'" + rsRmsPriceFile.getString("UNIT_PRICE") + "'," +
								"'" + rsRmsPriceFile.getString("DISC_PER") + "'," +
								"'" + rsRmsPriceFile.getString("WS_DISC_PER") + "'," +
								"'" + rsRmsPriceFile.getString("TAX_RATE") + "',"+
							    "'"+ rsRmsPriceFile.getString("cre_by") + "'," +
								"'" + rsRmsPriceFile.getString("cre_date")+ "'," +
								"'" + rsRmsPriceFile.getString("mod_by")+ "'," +
								"'" + rsRmsPriceFile.getString("mod_date") +"'," +
								"'" + rsRmsPriceFile.getString("non_weighable") + "',"+
								"'" + rsRmsPriceFile.getString("promo_id") + "'," +
								"'" + rsRmsPriceFile.getString("SCALABLE") + "'," +
								"'" + rsRmsPriceFile.getString("COUNTER_NO") + "'," +
								"'',"+
								"'" + m_strCatcd5+ "',"+
								"'"+rsRmsPriceFile.getString("catcd7") + "'," +
								"'"+rsRmsPriceFile.getString("catcd8") + "'," +
								"'"+rsRmsPriceFile.getString("catcd10") + "'," +
								"'"+rsRmsPriceFile.getString("catcod") + "')"; 
								if (_statementPOS.executeUpdate(m_strSQl) <= 0)	throw new Exception("Error occured in Dowinloading Item Master");
			  				}
			  				else{
			  					// Duplicate PLU: release it from the item holding it, then insert again
			  					if (wk_err_catch.contains("Duplicate entry"))
				  				{
			  				// Example: item B arrives with PLU 123 while POS item A already has
			  				// PLU 123; A's PLU_CODE is set to empty, then B is inserted with 123.
			  				m_strSQl="update pos_itmmaster set PLU_CODE='' where  SBU_CODE = '"+rsRmsPriceFile.getString("SBU_CODE")+"' and PLU_CODE='" + rsRmsPriceFile.getString("PLU_CODE") + "'";
				// The blanking update must change at least one row, otherwise the download fails;
				// a duplicate on another column, with no row holding this PLU, ends up here.
				if (_statementPOS.executeUpdate(m_strSQl) <= 0)	throw new Exception("Error occured in Dowinloading Item Master");
			  					
			  					// Same insert as the first attempt, now that the PLU is free.
			  					m_strSQl = "insert into pos_itmmaster (SBU_CODE, LOC_CODE, PLU_CODE, ITEM_CODE, ITM_DESC, EAN_CODE, BAR_CODE," +
								" PRIM_CLS, SUB_CLS, DET_CLS, UNIT_PRICE, DISC_PER, WS_DISC_PER, tax_per, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE,non_weighable," +
								" PROMO_ID, SCALABLE, COUNTER_NO, MAX_BILL_QTY," +
								"catcd5,catcd7,catcd8,catcd9,catcod)" +
								" values " +
								"('" + rsRmsPriceFile.getString("sbu_code") + "'," +
							    "'" + rsRmsPriceFile.getString("loc_code") + "'," +
							    "'" + rsRmsPriceFile.getString("PLU_CODE") + "'," +
							    "'" + rsRmsPriceFile.getString("ITEM_CODE") + "'," +
							    "'" + escapeSql(rsRmsPriceFile.getString("ITM_DESC")) + "'," +
								"'" + rsRmsPriceFile.getString("EAN_CODE") + "'," +
								"'" + rsRmsPriceFile.getString("BAR_CODE") + "'," +
								"'" + rsRmsPriceFile.getString("PRIM_CLS")+ "'," +
								"'" + rsRmsPriceFile.getString("SUB_CLS")+ "'," +
								"'" + rsRmsPriceFile.getString("DET_CLS") + "'," +
								"'" + rsRmsPriceFile.getString("UNIT_PRICE") + "'," +
								"'" + rsRmsPriceFile.getString("DISC_PER") + "'," +
								"'" + rsRmsPriceFile.getString("WS_DISC_PER") + "'," +
								"'" + rsRmsPriceFile.getString("TAX_RATE") + "',"+
							    "'"+ rsRmsPriceFile.getString("cre_by") + "'," +
								"'" + rsRmsPriceFile.getString("cre_date")+ "'," +
								"'" + rsRmsPriceFile.getString("mod_by")+ "'," +
								"'" + rsRmsPriceFile.getString("mod_date") +"'," +
								"'" + rsRmsPriceFile.getString("non_weighable") + "',"+
								"'" + rsRmsPriceFile.getString("promo_id") + "'," +
								"'" + rsRmsPriceFile.getString("SCALABLE") + "'," +
								"'" + rsRmsPriceFile.getString("COUNTER_NO") + "'," +
								"'',"+
								"'"+m_strCatcd5+"',"+
								"'"+rsRmsPriceFile.getString("catcd7") + "'," +
								"'"+rsRmsPriceFile.getString("catcd8") + "'," +
								"'"+rsRmsPriceFile.getString("catcd10") + "'," +
								"'"+rsRmsPriceFile.getString("catcod") + "')"; 
								
								// executeUpdate either returns a count or throws, so this fallback
								// runs only when the retried insert reports zero rows; a thrown
								// error leaves the catch block and aborts the download.
								if (_statementPOS.executeUpdate(m_strSQl) <= 0) {
									m_strSQl = "insert into pos_itmmaster (SBU_CODE, LOC_CODE, PLU_CODE, ITEM_CODE, ITM_DESC, EAN_CODE, BAR_CODE," +
									" PRIM_CLS, SUB_CLS, DET_CLS, UNIT_PRICE, DISC_PER, WS_DISC_PER, tax_per, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE,non_weighable," +
									" PROMO_ID, SCALABLE, COUNTER_NO, MAX_BILL_QTY," +
									"catcd5,catcd7,catcd8,catcd9,catcod)" +
									" values " +
									"('" + rsRmsPriceFile.getString("sbu_code") + "'," +
								    "'" + rsRmsPriceFile.getString("loc_code") + "'," +
								    "'" + rsRmsPriceFile.getString("PLU_CODE") + "'," +
								    "'" + rsRmsPriceFile.getString("ITEM_CODE") + "'," +
								    "'" + escapeSql(rsRmsPriceFile.getString("ITM_DESC")) + "'," +
									"'',"+
									"'" + rsRmsPriceFile.getString("BAR_CODE") + "'," +
									"'" + rsRmsPriceFile.getString("PRIM_CLS")+ "'," +
									"'" + rsRmsPriceFile.getString("SUB_CLS")+ "'," +
									"'" + rsRmsPriceFile.getString("DET_CLS") + "'," +
									"'" + rsRmsPriceFile.getString("UNIT_PRICE") + "'," +
									"'" + rsRmsPriceFile.getString("DISC_PER") + "'," +
									"'" + rsRmsPriceFile.getString("WS_DISC_PER") + "'," +
									"'" + rsRmsPriceFile.getString("TAX_RATE") + "',"+
								    "'"+ rsRmsPriceFile.getString("cre_by") + "'," +
									"'" + rsRmsPriceFile.getString("cre_date")+ "'," +
									"'" + rsRmsPriceFile.getString("mod_by")+ "'," +
									"'" + rsRmsPriceFile.getString("mod_date") +"'," +
									"'" + rsRmsPriceFile.getString("non_weighable") + "',"+
									"'" + rsRmsPriceFile.getString("promo_id") + "'," +
									"'" + rsRmsPriceFile.getString("SCALABLE") + "'," +
									"'" + rsRmsPriceFile.getString("COUNTER_NO") + "'," +
									"'" + rsRmsPriceFile.getString("MAX_BILL_QTY") + "',"+
									"'"+rsRmsPriceFile.getString("catcd7") + "'," +
									"'"+rsRmsPriceFile.getString("catcd8") + "'," +
									"'"+rsRmsPriceFile.getString("catcd10") + "'," +
									"'" + m_strCatcd5+ "',"+
									"'"+rsRmsPriceFile.getString("catcod") + "')"; 
									
									if (_statementPOS.executeUpdate(m_strSQl) <= 0)	throw new Exception("Error occured in Dowinloading Item Master");
								}
				  				}
			  				}
						
				    	}
					}
			    	// Bar value is the row position in the full result set.
			    	prm_progBar.setValue(rsRmsPriceFile.getRow()); 
					prm_progBar.paintImmediately(rec);
            	}
            	// Helpers run inside the same transaction once the loop has finished. Both replace
            	// _statementPOS, and updateAlternateBarCode also replaces _statementRMS, which is
            	// why they come after the loop is done with rsRmsPriceFile. A helper's failure is
            	// rethrown with its stored message so the whole download rolls back.
            	if(updateScalableToItmmaster()==0)
          			throw new Exception(getException().getLocalizedMessage());
            	// prm_strcondition must not be null, since trim is called on it; only an empty or
            	// blank condition rebuilds the alternate barcodes.
            	if(prm_strcondition.trim().equalsIgnoreCase(""))
            		if(updateAlternateBarCode(prm_progBar)==0)
            		throw new Exception(getException().getLocalizedMessage());
            	// Commit covers the upserts, the scalable update and the alternate barcode
            	// rebuild.
            	if (_posConnection.endTransaction() == 0)
          			throw new Exception(_posConnection.getException().getLocalizedMessage());
           	 
           	 return 1;
           	 }
		    else 
		    {
		    	// Reached when RMS returns no items; no transaction was started.
		    	throw new Exception("Error occured in Retriving PriceFile from Rms");
		    }
            }
    	
        
    	 
    	catch(Exception e)
        {
    		// Aborts the transaction so all item changes, scalable flags and barcode changes of
    		// this run are undone together.
    		closeStatement();
       	   closeStatement2();
    		_posConnection.abortTransaction();
    		 e.printStackTrace();
    		_exception = e;
        	return 0;

        }
  
    }
    
/**
 * Deletes from pos_itmmaster every item that RMS lists with an empty plu_code for this SBU and
 * location. Finding none is only logged; the transaction is still ended and 1 is returned.
 */
public int UpdatePosPriceFile(JProgressBar prm_progBar,String prm_strcondition) 
{
	  	String m_strSQl;
	
	try
    {
		closeStatement();
	    closeStatement2();
		ResultSet rsRmsPriceFile =null;

		prm_progBar.setVisible(true);
		prm_progBar.setMinimum(0); 
		prm_progBar.setStringPainted(true); 
		Rectangle rec = prm_progBar.getBounds();
		rec.x = 0;
		rec.y = 0;	

		int m_strRowCnt=0;
	    _statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
	    _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);

	    // The SBU and location come from the POS connection, so only this till's items are
	    // checked.
	    m_strSQl ="SELECT sbu_code,loc_code,item_code FROM rms_itmmaster where  sbu_code='" +_dbConnection.getStrSBU_CODE() + "' and  loc_code='" +
	    		 _dbConnection.getStrLOC_CODE() + "' and plu_code=''";
	    
	    
        
        rsRmsPriceFile = _statementRMS.executeQuery(m_strSQl);
        // The transaction is started only when RMS returns items to delete.
        if (rsRmsPriceFile.next()) {
        	rsRmsPriceFile.last();
			m_strRowCnt =rsRmsPriceFile.getRow();
			prm_progBar.setMaximum(m_strRowCnt);
        	if (_posConnection.startTransaction() == 0)
    	  		throw new Exception(_posConnection.getException().getLocalizedMessage());

            rsRmsPriceFile.beforeFirst();
            while(rsRmsPriceFile.next())
	
            {
					
				     	    ResultSet rsPriceFile=null;

				     	    
				    	   
				    	    // Each delete matches SBU, location and item code taken from the RMS
				    	    // row.
				    	    m_strSQl = "delete from pos_itmmaster where SBU_CODE='" + rsRmsPriceFile.getString("SBU_CODE")  + "' and  LOC_CODE='" + 
				    	    		rsRmsPriceFile.getString("LOC_CODE") + "' and   ITEM_CODE='" + 
					    	    		rsRmsPriceFile.getString("ITEM_CODE") + "'";
				    		    // Delete counts are not checked, so items already absent from POS
				    		    // pass silently.
				    		    _statementPOS.executeUpdate(m_strSQl);
				    		    
				    		    
				                   prm_progBar.setValue(rsRmsPriceFile.getRow()); 
				                   prm_progBar.paintImmediately(rec);
				                   
					
				    
			
			}
        }
        else
        {
        	// The empty case is only logged and is not an error.
        	System.out.println("No Items found in PLU is null  ");    
        }
    	// endTransaction is called on both branches, including the one where no transaction was
    	// started above.
    	if (_posConnection.endTransaction() == 0)
      		throw new Exception(_posConnection.getException().getLocalizedMessage());
       	 
    	return 1;
	}catch(Exception e){
		closeStatement();
 	   closeStatement2();
		_posConnection.abortTransaction();
		 e.printStackTrace();
		_exception = e;
 	return 0;

    }
  
  }



    /**
     * Rebuilds pos_itmmaster_alt_bar_code from rms_alt_barcode for this SBU and location, joining
     * item and tax data. It starts no transaction and does not close the earlier statements, so it
     * runs within whatever transaction the caller holds on the POS connection, as in
     * downloadPosPriceFile.
     */
    public int updateAlternateBarCode(JProgressBar prm_progBar)
    {
        int m_strRowCnt;
        Rectangle rec;
        String m_strSQl;
        try
        {
            //to download Alternate barcodes to pos from rms
            ResultSet m_rsetAltBarCode = null;
            // The new statements overwrite the fields without closing the previous ones.
            _statementRMS = this._rmsConnection.getConn2().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            _statementPOS = this._posConnection.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);  
            //to delete the alternate barcodes bfr updating
            m_strSQl = "delete from pos_itmmaster_alt_bar_code";
            // The delete runs before the RMS query, so if the query then fails the method returns
            // 0 with the table already emptied; whether that stays depends on the caller's
            // transaction.
            _statementPOS.executeUpdate(m_strSQl);
            prm_progBar.setMinimum(0);
            rec = prm_progBar.getBounds();
            rec.x = 0;
            rec.y = 0;
            m_strRowCnt = 0;            
                // An inner join on the tax rates drops barcodes whose item has no matching tax
                // row, unlike the left join used for the item master. UNIT_PRICE is the barcode's
                // own itm_price, and mod_by and MOD_DATE are empty strings.
                m_strSQl = "SELECT a.sbu_code,a.loc_code,b.plu_code,a.item_code,"
                        + " b.itm_desc,b.ean_code,a.bar_code, substr(b.itm_group,1,2) as PRIM_CLS,"
                        + " substr(b.itm_group,3,2) as SUB_CLS, substr(b.itm_group,5,2) as DET_CLS, a.itm_price as UNIT_PRICE,b.disc_per,"
                        + " b.ws_disc_per,c.tax_rate,a.cre_by,a.cre_date,'' as mod_by ,'' as MOD_DATE, b.non_weighable,b.promo_id,"
                        + " case when perish_flg ='0' then 'N' else 'Y' end as scalable, b.counter_no"
                        + " FROM rms_alt_barcode a"
                        + " inner join rms_itmmaster b on a.sbu_code=b.sbu_code and a.loc_code=b.loc_code and a.item_code=b.item_code"
                        + " INNER JOIN rms_tax_rates c on b.SBU_CODE = c.SBU_CODE and b.TAX_CODE = c.TAX_CODE"
                        + " where a.sbu_code='" + _dbConnection.getStrSBU_CODE()
                        + "'  and a.loc_code='" + _dbConnection.getStrLOC_CODE()
                        + "'" + " and (a.item_code<>'' or a.item_code is not null)";
                // The query text is printed to the console after it runs.
                m_rsetAltBarCode = _statementRMS.executeQuery(m_strSQl);

                System.out.println("Select query from rms_alt_barcode table :" +m_strSQl);
                
                // No rows means the table stays empty and the method still returns 1.
                if (m_rsetAltBarCode.next()) {
                    m_rsetAltBarCode.last();
                    m_strRowCnt = m_rsetAltBarCode.getRow();
                    prm_progBar.setMaximum(m_strRowCnt);                    
                    m_rsetAltBarCode.beforeFirst();
                    while (m_rsetAltBarCode.next()) {
                        
                        // Twenty-two values are inserted in the column order named here; values
                        // are quoted as read, without escaping.
                        m_strSQl = "insert into pos_itmmaster_alt_bar_code "
                                + "(SBU_CODE, LOC_CODE, PLU_CODE, "
                                + "ITEM_CODE, ITM_DESC, EAN_CODE, BAR_CODE, "
                                + " PRIM_CLS, SUB_CLS, DET_CLS, UNIT_PRICE, DISC_PER, "
                                + " WS_DISC_PER, tax_per, CRE_BY, CRE_DATE, MOD_BY, "
                                + " MOD_DATE, non_weighable, PROMO_ID, SCALABLE, COUNTER_NO) values "
                                
                                + "" + "('"
                                + m_rsetAltBarCode.getString("sbu_code")
                                + "','"
                                + m_rsetAltBarCode.getString("loc_code")
                                + "','"
                                + m_rsetAltBarCode.getString("PLU_CODE")
                                + "','"
                                + m_rsetAltBarCode.getString("ITEM_CODE")
                                + "','"
                                + m_rsetAltBarCode.getString("ITM_DESC")
                                + "','"
                                + m_rsetAltBarCode.getString("ean_code") 
                                + "','"
                                + m_rsetAltBarCode.getString("BAR_CODE")
                                + "','"
                                + m_rsetAltBarCode.getString("PRIM_CLS")
                                + "','"
                                + m_rsetAltBarCode.getString("SUB_CLS")
                                + "','"
                                + m_rsetAltBarCode.getString("DET_CLS")
                                + "','"
                                + m_rsetAltBarCode.getString("UNIT_PRICE")
                                + "','"
                                + m_rsetAltBarCode.getString("DISC_PER")
                                + "','"
                                + m_rsetAltBarCode.getString("WS_DISC_PER")
                                + "','"
                                + m_rsetAltBarCode.getString("TAX_RATE")
                                + "','"
                                + m_rsetAltBarCode.getString("cre_by")
                                + "','"
                                + m_rsetAltBarCode.getString("cre_date")
                                + "','"
                                + m_rsetAltBarCode.getString("mod_by")
                                + "','"
                                + m_rsetAltBarCode.getString("mod_date")
                                + "','"
                                + m_rsetAltBarCode.getString("non_weighable")
                                + "','"
                                + m_rsetAltBarCode.getString("promo_id")
                                + "','"
                                + m_rsetAltBarCode.getString("scalable")
                                + "','"
                                + m_rsetAltBarCode.getString("COUNTER_NO")
                                + "')";                        

                        // Each insert failure, for example a duplicate barcode, is swallowed so
                        // the remaining rows are still copied.
                        try
                        {
                            _statementPOS.executeUpdate(m_strSQl);
                            System.out.println("Insert Alternative Barcode to pos_itmmaster_alt_bar_code:" + m_strSQl);                          
                        }
                        catch(Exception e)
                        {
                            
                        }
                        // The bar moves for every source row, whether or not its insert succeeded.
                        prm_progBar.setValue(m_rsetAltBarCode.getRow());
                        prm_progBar.paintImmediately(rec);

                    }
                }                

            // Returns 1 also when RMS has no alternate barcodes.
            return 1;
        } catch (Exception e) {
            // Only errors outside the per-row inserts reach here; no transaction is aborted by
            // this method.
            e.printStackTrace();
            this._exception = e;
            return 0;
        }
    }

    /**
     * Replaces pos_shortexpire with this SBU and location's RMS rows whose expdate is today or
     * later. CRE_BY is the POS user and CRE_DATE the database's curdate(), not the RMS values. It
     * uses no transaction and skips failed inserts.
     */
    public int updateShortExpiry(JProgressBar prm_progBar) {
        String m_strSQl;
        try {
            //to download short expiry items to pos from rms
            int m_strRowCnt;
            Rectangle rec;
            ResultSet m_rsetShortExpiry = null;
            _statementRMS = this._rmsConnection.getConn2().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            _statementPOS = this._posConnection.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY); 
            //to delete short expiry bfr updating
            m_strSQl = "delete from pos_shortexpire";
            // The delete runs before the read, so a failing RMS query leaves the POS table empty
            // and returns 0.
            _statementPOS.executeUpdate(m_strSQl); 
            prm_progBar.setMinimum(0);
            rec = prm_progBar.getBounds();
            rec.x = 0;
            rec.y = 0;
            m_strRowCnt = 0;
            //get the not yet expired short expiry items from rms down to pos
            m_strSQl = "SELECT * FROM rms_shortexpire where sbu_code = '" 
            	+ _dbConnection.getStrSBU_CODE() + "' and loc_code ='" 
            	+ _dbConnection.getStrLOC_CODE() + "' and expdate>=curdate()";
            
            m_rsetShortExpiry = _statementRMS.executeQuery(m_strSQl);            
            
            if (m_rsetShortExpiry.next()) {
                m_rsetShortExpiry.last();
                m_strRowCnt = m_rsetShortExpiry.getRow();
                prm_progBar.setMaximum(m_strRowCnt);
                m_rsetShortExpiry.beforeFirst();                
                while (m_rsetShortExpiry.next()) {                    
                    // Five columns come from the RMS row and the two audit columns are set on the
                    // POS side.
                    m_strSQl = "insert into pos_shortexpire (SBU_CODE, LOC_CODE, ITMCODE, BARCODE, EXPDATE, CRE_BY, CRE_DATE) values ('"
                            + m_rsetShortExpiry.getString("SBU_CODE")
                            + "','"
                            + m_rsetShortExpiry.getString("LOC_CODE")
                            + "','"
                            + m_rsetShortExpiry.getString("ITMCODE")
                            + "','"
                            + m_rsetShortExpiry.getString("BARCODE")
                            + "','"                                
                            + m_rsetShortExpiry.getString("EXPDATE")
                            + "','"                
                            + this._dbConnection.getStrUSER_ID()                                      
                            + "',curdate())";

                    // A failing insert is ignored and the loop goes on with the next row.
                    try
                    {
                        _statementPOS.executeUpdate(m_strSQl);
                    }
                    catch (Exception e)
                    {
                        
                    }
                    prm_progBar.setValue(m_rsetShortExpiry.getRow());
                    prm_progBar.paintImmediately(rec);
                }
            }
        // Returns 1 whether or not any rows were copied.
        return 1;
        } catch (Exception e) {
            e.printStackTrace();
            this._exception = e;
            return 0;
        }
    }

    
    //to update scalable flag in pos_item_master 
    public int updateScalableToItmmaster() {
        // Sets scalable to Y for items of this SBU in one primary class and a set of sub classes,
        // both taken from the POS connection's settings.
        String m_strSQL;
        try {

            // Only the POS statement is replaced; _statementRMS stays as the caller left it.
            closeStatement2();
            _statementPOS = _posConnection.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            // getItmDwnSub is spliced into an IN list, so it must already be a comma-separated
            // list of quoted codes: '01','05' gives SUB_CLS in( '01','05'). An empty list makes
            // the statement invalid and the method returns 0.
            m_strSQL = "update pos_itmmaster set  scalable='Y'  where SBU_CODE = " + "'"
                    + this._posConnection.getStrSBU_CODE() + "' and  PRIM_CLS = '" + this._posConnection.getItmDwnPrim()
                    + "' and  SUB_CLS in( " + this._posConnection.getItmDwnSub().trim() + ")";
            // Zero updated rows is only logged; the method still returns 1.
            if (_statementPOS.executeUpdate(m_strSQL) <= 0) {
                System.out.println("not done");
            }
            System.out.println("Update Scalable status to Pos_itmmaster " + m_strSQL);

            System.out.println("Successfully updated pos_Itmmaster");

            // Success returns 1 even when no item matched.
            return 1;
        } catch (Exception e) {
            closeStatement2();
            e.printStackTrace();
            this._exception = e;
            return 0;
        }
    }
    
    /**
     * Updates or inserts customer point balances for one loyalty type, keyed on SBU, location,
     * loyalty type, customer id and flag; an update changes only TOTPOINTS and MIN_PNT_BAL.
     */
    public int downloadPosCustomerPoints(JProgressBar prm_progBar,
            String prm_strcondition)
    {
        String m_strSQl = "";
        try{
            closeStatement();
            closeStatement2();
            ResultSet rsRmsCustomerPoints = null;
            prm_progBar.setVisible(true);
            prm_progBar.setMinimum(0);
            prm_progBar.setStringPainted(true);
            Rectangle rec = prm_progBar.getBounds();
            rec.x = 0;
            rec.y = 0;
            int m_strRowCnt = 0;
                        
            _statementRMS = this._rmsConnection.getConn2().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            _statementPOS = this._posConnection.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            
            // Only loy_type 110 rows of this SBU are read. prm_strcondition sits between two 'and'
            // keywords, so it must be empty or end with 'and '.
            m_strSQl = "SELECT SBU_CODE, LOC_CODE, LOY_TYPE , " + 
            		"CUST_ID ,CUST_SUP_FLG,TOTPOINTS,MIN_PNT_BAL " +
            		"  FROM rms_pos_loy_cus_points  where sbu_code='" + 
            		_dbConnection.getStrSBU_CODE() +
            		"' and  loy_type='110'  and " + 
            		prm_strcondition + "  CUST_SUP_FLG='C'";

            rsRmsCustomerPoints = this._statementRMS
                    .executeQuery(m_strSQl);
            if (rsRmsCustomerPoints.next()) {
                rsRmsCustomerPoints.last();
                m_strRowCnt = rsRmsCustomerPoints.getRow();
                prm_progBar.setMaximum(m_strRowCnt);
                // startTransaction is tested as non-zero for success here; a zero falls to the
                // final else branch, which throws the connection's stored error.
                if (this._posConnection.startTransaction() != 0) {
                    //insert or update each customer's points in pos
                    rsRmsCustomerPoints.beforeFirst();
                    while (rsRmsCustomerPoints.next()) {
                        ResultSet rsCustomerPoints = null;
                        
                        // Lookup on the five key columns taken from the RMS row.
                        m_strSQl="select * from pos_loy_cus_points"
                        		 +" where sbu_code ='"+rsRmsCustomerPoints.getString("SBU_CODE") +
                        		 "' and  LOC_CODE='"+rsRmsCustomerPoints.getString("LOC_CODE") +
                        		 "' and LOY_TYPE='"+rsRmsCustomerPoints.getString("LOY_TYPE") +
                        		 "' and CUST_ID='"+rsRmsCustomerPoints.getString("CUST_ID")+
                        		 "' and CUST_SUP_FLG='"+rsRmsCustomerPoints.getString("CUST_SUP_FLG")+"'"; 
                        rsCustomerPoints = this._statementPOS
                                .executeQuery(m_strSQl);
                        if (rsCustomerPoints.next()) {
                            // The update leaves the key columns and rewrites the two balances.
                            m_strSQl="update pos_loy_cus_points " +
                            		"set   TOTPOINTS='"+rsRmsCustomerPoints.getString("TOTPOINTS") + 
                            		"',  MIN_PNT_BAL='"+rsRmsCustomerPoints.getString("MIN_PNT_BAL") + 
                            		"'  where SBU_CODE = '"+rsRmsCustomerPoints.getString("SBU_CODE") + 
                            		"'and LOC_CODE = '"+rsRmsCustomerPoints.getString("LOC_CODE") + 
                            		"' and  LOY_TYPE='"+rsRmsCustomerPoints.getString("LOY_TYPE") +
                            		"' and CUST_ID = '"+rsRmsCustomerPoints.getString("CUST_ID") + 
                            		"' and  CUST_SUP_FLG = '"+rsRmsCustomerPoints.getString("CUST_SUP_FLG") +
                            		"'";

                            if (this._statementPOS
                                    .executeUpdate(m_strSQl) <= 0)
                                throw new Exception(
                                        "Error occured in Update Pos Customers");
                        } else {
                            // Inserts the seven selected columns in read order.
                            m_strSQl = "insert into pos_loy_cus_points "+ 
                            		"( SBU_CODE, LOC_CODE," +
                            		"LOY_TYPE, CUST_ID,CUST_SUP_FLG,TOTPOINTS," +
                            		"MIN_PNT_BAL) values ('"
                                    +rsRmsCustomerPoints.getString("SBU_CODE") + "','"
                            		+ rsRmsCustomerPoints.getString("LOC_CODE") + "','"
                            		+ rsRmsCustomerPoints.getString("LOY_TYPE") + "','"
                            		+ rsRmsCustomerPoints.getString("CUST_ID") + "','"
                                    + rsRmsCustomerPoints.getString("CUST_SUP_FLG") + "','"
                            		+ rsRmsCustomerPoints.getString("TOTPOINTS") + "','"
                                    + rsRmsCustomerPoints.getString("MIN_PNT_BAL") + "')";
                            if (this._statementPOS
                                    .executeUpdate(m_strSQl) <= 0)
                                throw new Exception(
                                        "Error occured in Insert Pos Customer Points");
                        }
                        prm_progBar.setValue(rsRmsCustomerPoints.getRow());
                        prm_progBar.paintImmediately(rec);
                    }
                    // Commit success returns 1 from inside the loop branch; a failed commit throws
                    // the connection's error.
                    if (this._posConnection.endTransaction() != 0) {

                        return 1;
                    } else
                        throw new Exception(this._posConnection.getException()
                                .getLocalizedMessage());
                } else
                    throw new Exception(this._posConnection.getException()
                            .getLocalizedMessage());
            } else
                throw new Exception("Error occured in Retriving Customer Points from Rms");
        } catch (Exception e) {
            // Same cleanup path: close, abort, keep the exception, return 0.
            closeStatement();
            closeStatement2();
            this._posConnection.abortTransaction();
            e.printStackTrace();
            this._exception = e;
            return 0;
        }
    }    

    /**
     * Updates or inserts card types keyed on SBU, company code and company name, copying location,
     * audit columns, catcd1 and binlen.
     */
    public int downloadPosCreditCards(JProgressBar prm_progBar)
    {
        String m_strSQl;
        try{
            closeStatement();
            closeStatement2();
            ResultSet rsRmsCreditCards = null;
            prm_progBar.setVisible(true);
            prm_progBar.setMinimum(0);
            prm_progBar.setStringPainted(true);
            Rectangle rec = prm_progBar.getBounds();
            rec.x = 0;
            rec.y = 0;
            int m_strRowCnt = 0;
            
                        
            _statementRMS = this._rmsConnection.getConn2().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            _statementPOS = this._posConnection.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            
            // The case expression turns a null catcd1 into 0, so the POS value is never the text
            // null.
            m_strSQl = "SELECT SBU_CODE, LOC_CODE, COMP_CODE , " + 
                    "COMP_NAME ,CRE_BY ,CRE_DATE,MOD_BY,MOD_DATE, case when catcd1 is null then 0 else catcd1 end  as catcd1,binlen " +
                    "FROM rms_pos_card_type";

            rsRmsCreditCards = this._statementRMS
                    .executeQuery(m_strSQl);
            if (rsRmsCreditCards.next()) {
                rsRmsCreditCards.last();
                m_strRowCnt = rsRmsCreditCards.getRow();
                prm_progBar.setMaximum(m_strRowCnt);
                // Non-zero from startTransaction means success here.
                if (this._posConnection.startTransaction() != 0) {
                    //insert or update each card type in pos
                    rsRmsCreditCards.beforeFirst();
                    while (rsRmsCreditCards.next()) {
                        ResultSet rsCreditCards = null;
                        
                        // The location is not part of the lookup, so the update rewrites LOC_CODE
                        // from RMS.
                        m_strSQl="select * from pos_card_type"
                         		 +" where sbu_code ='"+rsRmsCreditCards.getString("SBU_CODE") +
                         		 "' and  COMP_CODE='"+rsRmsCreditCards.getString("COMP_CODE") +
                         		 "' and COMP_NAME='"+rsRmsCreditCards.getString("COMP_NAME") + 
                         		 "'";

                        rsCreditCards = this._statementPOS
                                .executeQuery(m_strSQl);
                        if (rsCreditCards.next()) {
                            // Only the non-key columns are changed.
                            m_strSQl="update pos_card_type " +
                        		"set  LOC_CODE='"+rsRmsCreditCards.getString("LOC_CODE") + 
                        		"', CRE_BY='"+rsRmsCreditCards.getString("CRE_BY") + 
                            		"', CRE_DATE='"+rsRmsCreditCards.getString("CRE_DATE") + 
                            		"', MOD_BY='"+rsRmsCreditCards.getString("MOD_BY") +
                            		"',  MOD_DATE='"+rsRmsCreditCards.getString("MOD_DATE") +
                                    "' ,  catcd1 = '"+rsRmsCreditCards.getString("catcd1") + 
                                    "' , binlen = '"+rsRmsCreditCards.getString("binlen") + 
                                    "' where SBU_CODE = '"+rsRmsCreditCards.getString("SBU_CODE") +
                            		"'and COMP_CODE = '"+rsRmsCreditCards.getString("COMP_CODE") + 
                            		"' and  COMP_NAME = '"+rsRmsCreditCards.getString("COMP_NAME") + 
                            		"'";

                            if (this._statementPOS
                                    .executeUpdate(m_strSQl) <= 0)
                                throw new Exception(
                                        "Error occured in Update CreditCard Types");
                        } else {
                            // trim() on SBU, location and company code throws on a null value,
                            // which fails the download and rolls back.
                            m_strSQl = "insert into pos_card_type "+ 
                            		"( SBU_CODE, LOC_CODE," +
                            		" COMP_CODE , COMP_NAME ,CRE_BY ,CRE_DATE,MOD_BY,MOD_DATE,catcd1,binlen) values ('"
                                    +rsRmsCreditCards.getString("SBU_CODE").trim() + "','"
                            		+ rsRmsCreditCards.getString("LOC_CODE").trim() + "','"
                            		+ rsRmsCreditCards.getString("COMP_CODE").trim()  + "','"
                            		+ rsRmsCreditCards.getString("COMP_NAME")  + "','"
                            		+ rsRmsCreditCards.getString("CRE_BY")  + "','"
                            		+ rsRmsCreditCards.getString("CRE_DATE") + "','"
                                    + rsRmsCreditCards.getString("MOD_BY") + "','"
                            		+ rsRmsCreditCards.getString("MOD_DATE") + "','"
                            	    + rsRmsCreditCards.getString("catcd1") + "','"
                            	    + rsRmsCreditCards.getString("binlen") + "')";
                            
                            if (this._statementPOS
                                    .executeUpdate(m_strSQl) <= 0)
                                throw new Exception(
                                        "Error occured in insert CreditCard Types");
                        }
                        prm_progBar.setValue(rsRmsCreditCards.getRow());
                        prm_progBar.paintImmediately(rec);
                    }
                    if (this._posConnection.endTransaction() != 0) {

                        return 1;
                    } else
                        throw new Exception(this._posConnection.getException()
                                .getLocalizedMessage());
                } else
                    throw new Exception(this._posConnection.getException()
                            .getLocalizedMessage());
            } else
                throw new Exception("Error occured in Retriving CreditCard Types from Rms");
        } catch (Exception e) {
            closeStatement();
            closeStatement2();
            this._posConnection.abortTransaction();
            e.printStackTrace();
            this._exception = e;
            return 0;
        }
    }


    
    
    
    /**
     * Binds each value to the placeholder with the same position: the first value goes to
     * parameter 1. The number of values must equal the placeholders in the statement, and values
     * are bound in the order given.
     */
    private static void bindStrings(PreparedStatement prm_stmt, String... prm_values) throws SQLException
    {
        // JDBC parameter indexes start at 1, hence i + 1.
        for (int i = 0; i < prm_values.length; i++)
        {
            prm_stmt.setString(i + 1, prm_values[i]);
        }
    }
    
    
    
    /**
     *  Method to download Bank BIN Types.
     *  Download from MarkSys Table to Pos Table 
     * 
     * @param prm_progBar, progress bar
     * @return {@code integer}, 1 for SUCCESSFULL OPERATION
     *                          0 for FAILED OPERATION
    */
    public int cmbDownloadbnkBINTypes(JProgressBar prm_progBar)
    {
        try
        {
            // Same opening steps as the other downloads: release old statements, then prepare the
            // bar.
            closeStatement();
            closeStatement2();
            
            ResultSet rsRmsBankBinTypes=null;
            
            prm_progBar.setVisible(true);
            prm_progBar.setMinimum(0);
            prm_progBar.setStringPainted(true);

            // Define painting area for the Progress Bar.
            Rectangle rec = prm_progBar.getBounds(); 
            rec.x = 0;
            rec.y = 0;
            
            int m_strRowCnt = 0;
            
            _statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY); 

            // All bank BIN rows are read, for every SBU and location.
            String m_strSQl = "SELECT * FROM rms_pos_bank_bin_types"; 
            rsRmsBankBinTypes=_statementRMS.executeQuery(m_strSQl);
            // An empty source ends with 0 and no change to POS.
            if(rsRmsBankBinTypes.next())
            {
                rsRmsBankBinTypes.last();
                m_strRowCnt = rsRmsBankBinTypes.getRow();                

                prm_progBar.setMaximum(m_strRowCnt);

                // The transaction covers every update and insert of this run.
                if(_posConnection.startTransaction()==0)
                {                    
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                }            
                rsRmsBankBinTypes.beforeFirst();

                // The three prepared statements are made once and reused for each row, with values
                // bound instead of concatenated into SQL text.
                PreparedStatement pstmtSelect = _posConnection.getConn().prepareStatement("select * from pos_bank_bin_types where sbu_code =? and  loc_code=? and bin_no=?");
                PreparedStatement pstmtUpdate = _posConnection.getConn().prepareStatement("update pos_bank_bin_types set  rpd_comp_code=?, bank_comp_code=?, bank_name=?,  cre_by=?, cre_date=?, mod_by=?,  mod_date=?  where sbu_code =? and  loc_code=? and bin_no=?  ");
                PreparedStatement pstmtInsert = _posConnection.getConn().prepareStatement("insert into pos_bank_bin_types ( sbu_code, loc_code, rpd_comp_code , bank_comp_code ,bank_name ,bin_no,cre_by,cre_date,mod_by,mod_date) values (?,?,?,?,?,?,?,?,?,?)");
                while (rsRmsBankBinTypes.next())
                {
                    ResultSet rsBINTypes=null;
                    // Binds SBU, location and bin_no for the existence lookup.
                    bindStrings(pstmtSelect, rsRmsBankBinTypes.getString("sbu_code"), rsRmsBankBinTypes.getString("loc_code"), rsRmsBankBinTypes.getString("bin_no"));
                    rsBINTypes=pstmtSelect.executeQuery();
                    // Only whether a row exists matters; the result set is closed right after.
                    boolean binTypeExists = rsBINTypes.next();
                    rsBINTypes.close();
                    if(binTypeExists)
                    {
                        // Ten values: the seven updated columns followed by the three key columns
                        // for the where clause.
                        bindStrings(pstmtUpdate, rsRmsBankBinTypes.getString("rpd_comp_code"), rsRmsBankBinTypes.getString("bank_comp_code"), rsRmsBankBinTypes.getString("bank_name"), rsRmsBankBinTypes.getString("cre_by"), rsRmsBankBinTypes.getString("cre_date"), rsRmsBankBinTypes.getString("mod_by"), rsRmsBankBinTypes.getString("mod_date"), rsRmsBankBinTypes.getString("sbu_code"), rsRmsBankBinTypes.getString("loc_code"), rsRmsBankBinTypes.getString("bin_no"));
                        if(pstmtUpdate.executeUpdate()<=0)
                        {
                            throw new Exception("Error occured in Update CreditCard Types");
                        }
                            
                    }                    
                    else
                    {
                        // trim() is applied to SBU, location and rpd_comp_code, so a null in any
                        // of them throws and aborts the download.
                        bindStrings(pstmtInsert, rsRmsBankBinTypes.getString("sbu_code").trim(), rsRmsBankBinTypes.getString("loc_code").trim(), rsRmsBankBinTypes.getString("rpd_comp_code").trim(), rsRmsBankBinTypes.getString("bank_comp_code"), rsRmsBankBinTypes.getString("bank_name"), rsRmsBankBinTypes.getString("bin_no"), rsRmsBankBinTypes.getString("cre_by"), rsRmsBankBinTypes.getString("cre_date"), rsRmsBankBinTypes.getString("mod_by"), rsRmsBankBinTypes.getString("mod_date"));

                        if(pstmtInsert.executeUpdate()<=0)
                        {
                            throw new Exception("Error occured in insert Bank BIN Types");
                        }
                    }
                    prm_progBar.setValue(rsRmsBankBinTypes.getRow());
                    prm_progBar.paintImmediately(rec);
                }
                // The prepared statements are closed once the loop ends, before the commit.
                pstmtSelect.close();
                pstmtUpdate.close();
                pstmtInsert.close();
                // Commit after all rows; the success return follows the if block.
                if(_posConnection.endTransaction()==0)
                {        
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                }   
            }
            else
            {
                throw new Exception("Error occured in Retriving Bank Bin Types from MarkSys");
            }
            // Reached only after a successful commit.
            return 1;
        }
        catch(Exception e)
        {
            closeStatement();
            closeStatement2();            
            
            _posConnection.abortTransaction(); 
            
            e.printStackTrace();
            _exception=e;
            return 0;
        }
    }   
    
    /**
     *  Method downloadPosCustomerTypestoDeletedTable()
     *  Download Customer Types From RMS to POS after deleting all relivent Data.
     * 
     * @param prm_progBar (JProgressBar)
     * @return {@code integer}, 1 for SUCCESSFULL OPERATION
     *                          0 for FAILED OPERATION
    */
    public int downloadPosCustomerTypestoDeletedTable(JProgressBar prm_progBar)
    {
        // Replaces pos_cust_type with every RMS customer type; unlike downloadPosCustomerTypes it
        // removes POS types absent from RMS.
        try
        {
            closeStatement();
            closeStatement2();
            
            ResultSet rsRmsCustomerTypes=null;
            
            prm_progBar.setVisible(true);
            prm_progBar.setMinimum(0);
            prm_progBar.setStringPainted(true);

            // Define painting area for the Progress Bar.
            Rectangle rec = prm_progBar.getBounds(); 
            rec.x = 0;
            rec.y = 0;
            
            int m_strRowCnt = 0;
            
            _statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY); 

            // Eleven columns are read in the order the insert binds them.
            String m_strSQl = "SELECT SBU_CODE, LOC_CODE, CUST_TYPE , CUST_DESC ,DISC_FLG ,DISC_MOD,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE,MNGVAL FROM rms_pos_cust_type"; 
            rsRmsCustomerTypes=_statementRMS.executeQuery(m_strSQl);
            // An empty source ends with 0 and leaves the POS types in place.
            if(rsRmsCustomerTypes.next())
            {
                rsRmsCustomerTypes.last();
                m_strRowCnt = rsRmsCustomerTypes.getRow();                

                prm_progBar.setMaximum(m_strRowCnt);

                // The delete and the inserts share this transaction.
                if(_posConnection.startTransaction()==0)
                {                    
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                }
                
                // Clearing happens only after RMS proved non-empty, inside the transaction.
                m_strSQl="delete from pos_cust_type"; 
                // Zero deleted rows is only logged, since a first download finds the table empty.
                if(_statementPOS.executeUpdate(m_strSQl)<=0)
                {
                    System.out.println("No data to delete in pos_cust_type");
                }            
                rsRmsCustomerTypes.beforeFirst();
                
                // One prepared insert is reused for every row.
                PreparedStatement pstmtInsert = _posConnection.getConn().prepareStatement("insert into pos_cust_type ( SBU_CODE, LOC_CODE, CUST_TYPE , CUST_DESC ,DISC_FLG ,DISC_MOD,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE,MNGVAL) values (?,?,?,?,?,?,?,?,?,?,?)");
                while (rsRmsCustomerTypes.next())
                {
                   // Values follow the selected column order, matching the insert's column list.
                   bindStrings(pstmtInsert, rsRmsCustomerTypes.getString("SBU_CODE"), rsRmsCustomerTypes.getString("LOC_CODE"), rsRmsCustomerTypes.getString("CUST_TYPE"), rsRmsCustomerTypes.getString("CUST_DESC"), rsRmsCustomerTypes.getString("DISC_FLG"), rsRmsCustomerTypes.getString("DISC_MOD"), rsRmsCustomerTypes.getString("CRE_BY"), rsRmsCustomerTypes.getString("CRE_DATE"), rsRmsCustomerTypes.getString("MOD_BY"), rsRmsCustomerTypes.getString("MOD_DATE"), rsRmsCustomerTypes.getString("MNGVAL"));

                    if(pstmtInsert.executeUpdate()<=0)
                    {
                        throw new Exception("Error occured in insert Customer Types");
                    }
                    
                    prm_progBar.setValue(rsRmsCustomerTypes.getRow());
                    prm_progBar.paintImmediately(rec);
                }
                // Closed after the loop, before the commit.
                pstmtInsert.close();
                if(_posConnection.endTransaction()==0)
                {        
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                }   
            }
            else
            {
                // Reached when RMS has no customer types; no transaction was started.
                throw new Exception("Error occured in Retriving Customer Types from Rms");
            }
            return 1;
        }        
        catch(Exception e)
        {
            closeStatement();
            closeStatement2();
            
            _posConnection.abortTransaction();
            
            e.printStackTrace();
            _exception=e;
            return 0;
        }     
    }
    
    /**
     *  Method downloadPosCustomerTypes()
     *  Method to download Pos customer types without deleting other entries.
     * 
     * @param prm_progBar (JProgressBar)
     * @return {@code integer}, 1 for SUCCESSFULL OPERATION
     *                          0 for FAILED OPERATION
    */
    public int downloadPosCustomerTypes(JProgressBar prm_progBar)
    {
        // Updates or inserts customer types keyed on SBU, location and customer type without
        // removing POS types absent from RMS.
        try
        {            
            closeStatement();
            closeStatement2();
            
            ResultSet rsRmsCustomerTypes=null;
            
            prm_progBar.setVisible(true);
            prm_progBar.setMinimum(0);
            prm_progBar.setStringPainted(true);

            // Define painting area for the Progress Bar.
            Rectangle rec = prm_progBar.getBounds(); 
            rec.x = 0;
            rec.y = 0;
            
            int m_strRowCnt = 0;
            
            _statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY); 

            // Same eleven columns as the replacing variant.
            String m_strSQl = "SELECT SBU_CODE, LOC_CODE, CUST_TYPE , CUST_DESC ,DISC_FLG ,DISC_MOD,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE,MNGVAL FROM rms_pos_cust_type"; 
            rsRmsCustomerTypes=_statementRMS.executeQuery(m_strSQl);
            if(rsRmsCustomerTypes.next())
            {
                rsRmsCustomerTypes.last();
                m_strRowCnt = rsRmsCustomerTypes.getRow();                

                prm_progBar.setMaximum(m_strRowCnt);

                // All updates and inserts of this run share one transaction.
                if(_posConnection.startTransaction()==0)
                {                    
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                }            
                rsRmsCustomerTypes.beforeFirst();
                // Prepared once and reused for every row, like the statements below.
                PreparedStatement pstmtSelect = _posConnection.getConn().prepareStatement("select * from pos_cust_type where sbu_code =? and  LOC_CODE=? and CUST_TYPE=?");
                // Eight updated columns are bound first, then the three key columns for the where
                // clause.
                PreparedStatement pstmtUpdate = _posConnection.getConn().prepareStatement("update pos_cust_type set  CUST_DESC=?, DISC_FLG=?, DISC_MOD=?, CRE_BY=?, CRE_DATE=?, MOD_BY=?, MOD_DATE=?,  MNGVAL=?  where SBU_CODE = ? and LOC_CODE = ? and  CUST_TYPE = ?");
                PreparedStatement pstmtInsert = _posConnection.getConn().prepareStatement("insert into pos_cust_type ( SBU_CODE, LOC_CODE, CUST_TYPE , CUST_DESC ,DISC_FLG ,DISC_MOD,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE,MNGVAL) values (?,?,?,?,?,?,?,?,?,?,?)");
                while (rsRmsCustomerTypes.next())
                {
                    ResultSet rsCustomerTypes=null;
                    bindStrings(pstmtSelect, rsRmsCustomerTypes.getString("SBU_CODE"), rsRmsCustomerTypes.getString("LOC_CODE"), rsRmsCustomerTypes.getString("CUST_TYPE"));
                    rsCustomerTypes=pstmtSelect.executeQuery();
                    // Only the presence of a row is used; the result set is closed right after.
                    boolean custTypeExists = rsCustomerTypes.next();
                    rsCustomerTypes.close();
                    if(custTypeExists)
                    {
                        // Values bound in the order of the update's placeholders: eight data
                        // columns, then SBU, location and type.
                        bindStrings(pstmtUpdate, rsRmsCustomerTypes.getString("CUST_DESC"), rsRmsCustomerTypes.getString("DISC_FLG"), rsRmsCustomerTypes.getString("DISC_MOD"), rsRmsCustomerTypes.getString("CRE_BY"), rsRmsCustomerTypes.getString("CRE_DATE"), rsRmsCustomerTypes.getString("MOD_BY"), rsRmsCustomerTypes.getString("MOD_DATE"), rsRmsCustomerTypes.getString("MNGVAL"), rsRmsCustomerTypes.getString("SBU_CODE"), rsRmsCustomerTypes.getString("LOC_CODE"), rsRmsCustomerTypes.getString("CUST_TYPE"));
                        if(pstmtUpdate.executeUpdate()<=0)
                        {
                            throw new Exception("Error occured in Update Customer Types");
                        }                            
                    }                    
                    else
                    {
                       // Eleven values in the insert's column order.
                       bindStrings(pstmtInsert, rsRmsCustomerTypes.getString("SBU_CODE"), rsRmsCustomerTypes.getString("LOC_CODE"), rsRmsCustomerTypes.getString("CUST_TYPE"), rsRmsCustomerTypes.getString("CUST_DESC"), rsRmsCustomerTypes.getString("DISC_FLG"), rsRmsCustomerTypes.getString("DISC_MOD"), rsRmsCustomerTypes.getString("CRE_BY"), rsRmsCustomerTypes.getString("CRE_DATE"), rsRmsCustomerTypes.getString("MOD_BY"), rsRmsCustomerTypes.getString("MOD_DATE"), rsRmsCustomerTypes.getString("MNGVAL"));
                       if(pstmtInsert.executeUpdate()<=0)
                        {
                            throw new Exception("Error occured in insert Customer Types");
                        }
                    }
                    prm_progBar.setValue(rsRmsCustomerTypes.getRow());
                    prm_progBar.paintImmediately(rec);
                }
                // All three prepared statements are closed before the commit.
                pstmtSelect.close();
                pstmtUpdate.close();
                pstmtInsert.close();
                if(_posConnection.endTransaction()==0)
                {        
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                }   
            }
            else
            {
                throw new Exception("Error occured in Retriving Customer Types from Rms");
            }            
            return 1;
        }
        catch(Exception e)
        {
            closeStatement();
            closeStatement2();
            
            _posConnection.abortTransaction();
            
            e.printStackTrace();
            _exception=e;
            return 0;
        }
    }   
    
    /**
     *  Method downloadPayModes()
     *  Download Pos Pay Modes for the particular Location
     * 
     * @param prm_progBar, JProgressBar
     * @return {@code integer} 1 for SUCCESSFULL OPERATION
     *                          0 for FAILED OPERATION
    */
    public int downloadPayModes(JProgressBar prm_progBar)
    {
        // Replaces pos_pay_mode with the RMS pay modes of this SBU and location.
        try
        {
            closeStatement();
            closeStatement2();
            // This method also uses the third statement for the existence check, so it is released
            // first.
            closeStatement3();
            
            ResultSet rsRmsPayModes=null;
            
            prm_progBar.setVisible(true);
            prm_progBar.setMinimum(0);
            prm_progBar.setStringPainted(true);

            // Define painting area for the Progress Bar.
            Rectangle rec = prm_progBar.getBounds(); 
            rec.x = 0;
            rec.y = 0;
            
            int m_strRowCnt = 0;
            
            _statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Separate POS statement for the existence check, apart from the one running the
            // delete.
            _stament3 = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            
            // Only rows of this SBU and location with DWN_FLG 'T' are read, while the POS table is
            // cleared in full below.
            String m_strSQl = "SELECT * FROM rms_pos_pay_mode  where sbu_code ='" + 
                              _dbConnection.getStrSBU_CODE() + "' and  LOC_CODE='" + 
                              _dbConnection.getStrLOC_CODE()+"' AND DWN_FLG='T'";
            
            rsRmsPayModes=_statementRMS.executeQuery(m_strSQl);
            if(rsRmsPayModes.next())
            {
                rsRmsPayModes.last();
                m_strRowCnt = rsRmsPayModes.getRow();                

                prm_progBar.setMaximum(m_strRowCnt);

                // Delete and inserts share this transaction, so a failed insert also undoes the
                // delete.
                if(_posConnection.startTransaction()==0)
                {                    
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                }       
                
                // Any row in the table, for any SBU or location, counts as existing.
                String m_strsql = "select * from pos_pay_mode";
                
                ResultSet m_rs = _stament3.executeQuery(m_strsql);

                // The delete runs only when rows exist, so an empty pos_pay_mode does not trip the
                // zero-count check below.
                if(m_rs.next()){
                    
                    m_strSQl = "delete from pos_pay_mode";
                    
                    if(_statementPOS.executeUpdate(m_strSQl)<=0)
                    {
                        throw new Exception("Error occured in deleting POS pay modes.");
                    }           
                    
                }

                rsRmsPayModes.beforeFirst();

                // One prepared insert reused for every pay mode.
                PreparedStatement pstmtInsert = _posConnection.getConn().prepareStatement("insert into pos_pay_mode (SBU_CODE, LOC_CODE, PAY_MODE , PAY_DESC ,DIS_AMT , DIS_BANK, DIS_VOU, DIS_REMARK, DIS_CUST, dis_flg, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE,DWN_FLG) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                while (rsRmsPayModes.next())
                {
                    // Fifteen values in the insert's column order, DWN_FLG included.
                    bindStrings(pstmtInsert, rsRmsPayModes.getString("SBU_CODE"), rsRmsPayModes.getString("LOC_CODE"), rsRmsPayModes.getString("PAY_MODE"), rsRmsPayModes.getString("PAY_DESC"), rsRmsPayModes.getString("DIS_AMT"), rsRmsPayModes.getString("DIS_BANK"), rsRmsPayModes.getString("DIS_VOU"), rsRmsPayModes.getString("DIS_REMARK"), rsRmsPayModes.getString("DIS_CUST"), rsRmsPayModes.getString("dis_flg"), rsRmsPayModes.getString("CRE_BY"), rsRmsPayModes.getString("CRE_DATE"), rsRmsPayModes.getString("MOD_BY"), rsRmsPayModes.getString("MOD_DATE"), rsRmsPayModes.getString("DWN_FLG"));
                    if(pstmtInsert.executeUpdate()<=0)
                    {
                        throw new Exception("Error occured in Insert POS pay modes.");
                    }           
                    prm_progBar.setValue(rsRmsPayModes.getRow());
                    prm_progBar.paintImmediately(rec);
                }
                pstmtInsert.close();
                if(_posConnection.endTransaction()==0)
                {        
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                }   
                
                // Success returns from inside the branch after the commit.
                return 1;
            }
            else
            {
                throw new Exception("Error occured in Retriving PayModes from Rms.");
            }
        }
        catch(Exception e)
        {
            closeStatement();
            closeStatement2();
            closeStatement3();
            
            _posConnection.abortTransaction();
            
            e.printStackTrace();
            _exception=e;
            return 0;
        }
    }




/**
 * Updates or inserts loyalty transactions from rms_pos_loyalty_txn, keyed on SBU, location,
 * machine, receipt number, date, loyalty type, user and member. DOC_NO is copied into SUPP_NO on
 * update, while inserts write an empty SUPP_NO.
 */
public int downloadLoyalty(JProgressBar prm_progBar) {
	try {
		closeStatement();
		closeStatement2();
		String m_strSQl = null;
		ResultSet rsRmsLoyalty =null;
		ResultSet rsLoyalty = null;

		// Purpose : Initialize the progress bar
		JProgressBar m_progBar = (JProgressBar) prm_progBar;
		m_progBar.setVisible(true);
		m_progBar.setMinimum(0);
		Rectangle rec = m_progBar.getBounds();
		rec.x = 0;
		rec.y = 0;
		int m_strRowCnt = 0;

		_statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		_statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		// All loyalty rows are read, with no SBU or location filter.
		m_strSQl =  "SELECT SBU_CODE, LOC_CODE, MACH_CODE ,RECEIPTNO ,TXN_DATE ,LOYALTY_TYPE,USER_ID,MEM_ID,POINTS,PROMO_POINTS,"
				+ "REMARKS,UPD_FLG,DOC_NO FROM rms_pos_loyalty_txn";
		rsRmsLoyalty = _statementRMS.executeQuery (m_strSQl);
		// Count is taken here; an empty source throws before the transaction starts.
		if (rsRmsLoyalty.next()){
			rsRmsLoyalty.last();
			m_strRowCnt = rsRmsLoyalty.getRow();
			m_progBar.setMaximum(m_strRowCnt);
		} else {
			throw new Exception("Error occured in Retriving Loyalty from Rms");
		}

		// The transaction starts after the count and covers every row of this run.
		if ( _posConnection.startTransaction() == 0 ) {
			throw new Exception(_posConnection.getException().getLocalizedMessage());
		}

		rsRmsLoyalty.beforeFirst();
		while (rsRmsLoyalty.next()){
			// check whether the row already exists in pos_loyalty_txn
			rsLoyalty = null;
			// Lookup on the eight key columns, with TXN_DATE compared as text.
			m_strSQl  =  "select * from pos_loyalty_txn where sbu_code ='"
					+ rsRmsLoyalty.getString("SBU_CODE") + "' and  LOC_CODE='"
					+ rsRmsLoyalty.getString("LOC_CODE") + "' and MACH_CODE='" 
					+ rsRmsLoyalty.getString("MACH_CODE") + "' and RECEIPTNO='" 
					+ rsRmsLoyalty.getString("RECEIPTNO") + "' and TXN_DATE='" 
					+ rsRmsLoyalty.getString("TXN_DATE") + "' and LOYALTY_TYPE='" 
					+ rsRmsLoyalty.getString("LOYALTY_TYPE") + "' and USER_ID='" 
					+ rsRmsLoyalty.getString("USER_ID") + "' and MEM_ID='" 
					+ rsRmsLoyalty.getString("MEM_ID") + "'";

			rsLoyalty = _statementPOS.executeQuery (m_strSQl);
			if (rsLoyalty.next()) {
				// The update changes points, promo points, remarks, the update flag and SUPP_NO.
				m_strSQl = "update pos_loyalty_txn set   POINTS='" + rsRmsLoyalty.getString("POINTS") 
						+ "',  PROMO_POINTS='" + rsRmsLoyalty.getString("PROMO_POINTS") 
						+ "',  REMARKS='" + rsRmsLoyalty.getString("REMARKS") 
						+ "',  UPD_FLG='" + rsRmsLoyalty.getString("UPD_FLG") 
						+ "',  SUPP_NO='" + rsRmsLoyalty.getString("DOC_NO") 
						+ "'  where SBU_CODE = '" + rsRmsLoyalty.getString("SBU_CODE") + "'and LOC_CODE = '"
						+ rsRmsLoyalty.getString("LOC_CODE") + "' and  MACH_CODE='"
						+ rsRmsLoyalty.getString("MACH_CODE") + "' and RECEIPTNO='"
						+ rsRmsLoyalty.getString("RECEIPTNO") + "' and TXN_DATE='"
						+ rsRmsLoyalty.getString("TXN_DATE") + "' and LOYALTY_TYPE='"
						+ rsRmsLoyalty.getString("LOYALTY_TYPE") + "' and USER_ID='"
						+ rsRmsLoyalty.getString("USER_ID") + "' and MEM_ID = '"
						+ rsRmsLoyalty.getString("MEM_ID") + "'";
				if (_statementPOS.executeUpdate(m_strSQl) <= 0) {
					throw new Exception("Error occured in Update Loyalty");
				}
			} else { // insert
				// The insert copies thirteen columns and leaves SUPP_NO empty.
				m_strSQl = "insert into pos_loyalty_txn(SBU_CODE, LOC_CODE, MACH_CODE ,RECEIPTNO ,TXN_DATE ,LOYALTY_TYPE,USER_ID,MEM_ID,POINTS,PROMO_POINTS,"
						+ "REMARKS,UPD_FLG,SUPP_NO) values ('" 
						+ rsRmsLoyalty.getString("SBU_CODE") + "','"
						+ rsRmsLoyalty.getString("LOC_CODE") + "','"
						+ rsRmsLoyalty.getString("MACH_CODE") + "','" 
						+ rsRmsLoyalty.getString("RECEIPTNO") + "','"
						+ rsRmsLoyalty.getString("TXN_DATE") + "','"
						+ rsRmsLoyalty.getString("LOYALTY_TYPE") + "','"
						+ rsRmsLoyalty.getString("USER_ID")	+ "','"
						+ rsRmsLoyalty.getString("MEM_ID") + "','"
						+ rsRmsLoyalty.getString("POINTS") + "','"
						+ rsRmsLoyalty.getString("PROMO_POINTS") + "','"
						+ rsRmsLoyalty.getString("REMARKS") + "','"
						+ rsRmsLoyalty.getString("UPD_FLG") 
						+ "','')";
				if (_statementPOS.executeUpdate(m_strSQl) <= 0) {
					throw new Exception("Error occured in insert Loyalty");
				}
			}
			m_progBar.setValue(rsRmsLoyalty.getRow());
			m_progBar.paintImmediately(rec);
		}
		// Commit after the last row, then return 1.
		if ( _posConnection.endTransaction() == 0) {
			throw new Exception(_posConnection.getException().getLocalizedMessage());
		}
		return 1;
	} catch (Exception e) {
		closeStatement();
		closeStatement2();
		_posConnection.abortTransaction();
		e.printStackTrace();
		_exception = e;
		return 0;
	}
}


/**
 * Inserts every rms_pospromcusdt row into pospromcusdt with no existence check, relying on
 * PosPromoblDelete having emptied the table as DownloadPromotions does. An empty source is not an
 * error here: the method returns 1 without starting a transaction.
 */
public int downloadPromoCustDt(JProgressBar prm_progBar) {
	try {
		closeStatement();
		closeStatement2();
		String m_strSQl = null;
		ResultSet rsRmsCustDt =null;

		// Purpose : Initialize the progress bar
		JProgressBar m_progBar = (JProgressBar) prm_progBar;
		m_progBar.setVisible(true);
		m_progBar.setMinimum(0);
		Rectangle rec = m_progBar.getBounds();
		rec.x = 0;
		rec.y = 0;
		int m_strRowCnt = 0;

		_statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		_statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		// All rows are read, with no SBU or location filter.
		m_strSQl =  " SELECT SBUCOD,LOCCOD,PROMID,CUSTID,GROPID FROM rms_pospromcusdt ";
		rsRmsCustDt = _statementRMS.executeQuery (m_strSQl);
		// No rows means nothing is inserted and the method still returns 1.
		if (rsRmsCustDt.next()){
			rsRmsCustDt.last();
			m_strRowCnt = rsRmsCustDt.getRow();
			m_progBar.setMaximum(m_strRowCnt);
			// One transaction covers every insert of this table.
			if ( _posConnection.startTransaction() == 0 ) {
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
			rsRmsCustDt.beforeFirst();
			while (rsRmsCustDt.next()){
				// A duplicate key, for example when the table was not cleared first, throws and
				// rolls back all rows of this table.
				m_strSQl = "insert into pospromcusdt(SBUCOD,LOCCOD,PROMID,CUSTID,GROPID) values ('" 
						+ rsRmsCustDt.getString("SBUCOD") + "','"+ rsRmsCustDt.getString("LOCCOD") + "','"
						+ rsRmsCustDt.getString("PROMID")+ "','" + rsRmsCustDt.getString("CUSTID") + "','"
						+ rsRmsCustDt.getString("GROPID") + "')";    
				if (_statementPOS.executeUpdate(m_strSQl) <= 0) {
					throw new Exception("Error occured in while inserting pospromcusdt");
				}
				m_progBar.setValue(rsRmsCustDt.getRow());
				m_progBar.paintImmediately(rec);
			}
			if ( _posConnection.endTransaction() == 0) {
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
		}

		// Reached both after a commit and when the source was empty.
		return 1;
	} catch (Exception e) {
		closeStatement();
		closeStatement2();
		_posConnection.abortTransaction();
		e.printStackTrace();
		_exception = e;
		return 0;
	}
}


/**
 * Inserts every rms_pospromnomin row into pospromnomin; like the other promotion loaders it
 * expects an emptied table and returns 1 for an empty source.
 */
public int downloadPromoNominate(JProgressBar prm_progBar) {
	try {
		closeStatement();
		closeStatement2();
		String m_strSQl = null;
		ResultSet rsRmsNominate =null;

		// Purpose : Initialize the progress bar
		JProgressBar m_progBar = (JProgressBar) prm_progBar;
		m_progBar.setVisible(true);
		m_progBar.setMinimum(0);
		Rectangle rec = m_progBar.getBounds();
		rec.x = 0;
		rec.y = 0;
		int m_strRowCnt = 0;

		_statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		_statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		// Ten columns are copied in read order.
		m_strSQl =  "SELECT SBUCOD,LOCCOD,PLUCOD,ITMCOD,PROMID,CATCD1, CREABY,CREADT, "
				+ "MODIBY,MODIDT FROM rms_pospromnomin";
		rsRmsNominate = _statementRMS.executeQuery (m_strSQl);
		// An empty source skips the transaction and returns 1.
		if (rsRmsNominate.next()){
			rsRmsNominate.last();
			m_strRowCnt = rsRmsNominate.getRow();
			m_progBar.setMaximum(m_strRowCnt);
			if ( _posConnection.startTransaction() == 0 ) {
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
			rsRmsNominate.beforeFirst();
			while (rsRmsNominate.next()){
				// Values are quoted as read, without escaping.
				m_strSQl = "insert into pospromnomin(SBUCOD,LOCCOD,PLUCOD,ITMCOD,PROMID,CATCD1, "
						+ "CREABY,CREADT, MODIBY,MODIDT) values ('" + rsRmsNominate.getString("SBUCOD") 
						+ "','"+ rsRmsNominate.getString("LOCCOD") + "','"+ rsRmsNominate.getString("PLUCOD")
						+ "','" + rsRmsNominate.getString("ITMCOD")+ "','" + rsRmsNominate.getString("PROMID") 
						+ "','" + rsRmsNominate.getString("CATCD1") + "','" + rsRmsNominate.getString("CREABY") 
						+ "','" + rsRmsNominate.getString("CREADT") + "','" + rsRmsNominate.getString("MODIBY") 
						+ "','" + rsRmsNominate.getString("MODIDT") + "')";    
				if (_statementPOS.executeUpdate(m_strSQl) <= 0) {
					throw new Exception("Error occured in while inserting pospromnomin");
				}
				m_progBar.setValue(rsRmsNominate.getRow());
				m_progBar.paintImmediately(rec);
			}
			if ( _posConnection.endTransaction() == 0) {
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
		}

		return 1;
	} catch (Exception e) {
		closeStatement();
		closeStatement2();
		_posConnection.abortTransaction();
		e.printStackTrace();
		_exception = e;
		return 0;
	}
}


/**
 * Inserts every rms_pospromocust row into pospromocust, copying only PROMID, CUSTID and TXNDAT; an
 * empty source returns 1.
 */
public int downloadPromoFire(JProgressBar prm_progBar) {
	try {
		closeStatement();
		closeStatement2();
		String m_strSQl = null;
		ResultSet rsRmsFire =null;

		// Purpose : Initialize the progress bar
		JProgressBar m_progBar = (JProgressBar) prm_progBar;
		m_progBar.setVisible(true);
		m_progBar.setMinimum(0);
		Rectangle rec = m_progBar.getBounds();
		rec.x = 0;
		rec.y = 0;
		int m_strRowCnt = 0;

		_statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		_statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		// All columns are selected, but only three are read below.
		m_strSQl =  "SELECT * FROM rms_pospromocust";
		rsRmsFire = _statementRMS.executeQuery (m_strSQl);
		if (rsRmsFire.next()){
			rsRmsFire.last();
			m_strRowCnt = rsRmsFire.getRow();
			m_progBar.setMaximum(m_strRowCnt);
			if ( _posConnection.startTransaction() == 0 ) {
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
			rsRmsFire.beforeFirst();
			while (rsRmsFire.next()){
				// Three values are inserted per row.
				m_strSQl = "insert into pospromocust(PROMID,CUSTID, TXNDAT) "
						+ "values ('" + rsRmsFire.getString("PROMID") 
						+ "','" + rsRmsFire.getString("CUSTID") 
						+ "','" + rsRmsFire.getString("TXNDAT") + "')";    
				if (_statementPOS.executeUpdate(m_strSQl) <= 0) {
					throw new Exception("Error occured in while inserting pospromocust");
				}
				m_progBar.setValue(rsRmsFire.getRow());
				m_progBar.paintImmediately(rec);
			}
			if ( _posConnection.endTransaction() == 0) {
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
		}

		return 1;
	} catch (Exception e) {
		closeStatement();
		closeStatement2();
		_posConnection.abortTransaction();
		e.printStackTrace();
		_exception = e;
		return 0;
	}
}

/**
 * Inserts every rms_pospromodet row into pospromodet; an empty source returns 1 without a
 * transaction.
 */
public int downloadPromoDetail(JProgressBar prm_progBar) {
	try {
		closeStatement();
		closeStatement2();
		String m_strSQl = null;
		ResultSet rsRmsdet =null;

		// Purpose : Initialize the progress bar
		JProgressBar m_progBar = (JProgressBar) prm_progBar;
		m_progBar.setVisible(true);
		m_progBar.setMinimum(0);
		Rectangle rec = m_progBar.getBounds();
		rec.x = 0;
		rec.y = 0;
		int m_strRowCnt = 0;

		_statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		_statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		// Nine columns are copied in read order.
		m_strSQl =  "SELECT sbucod,loccod,promid, critno,eveord,exper1, "
				+ "exper2,exper3,printb FROM rms_pospromodet";
		rsRmsdet = _statementRMS.executeQuery (m_strSQl);
		if (rsRmsdet.next()){
			rsRmsdet.last();
			m_strRowCnt = rsRmsdet.getRow();
			m_progBar.setMaximum(m_strRowCnt);
			if ( _posConnection.startTransaction() == 0 ) {
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
			rsRmsdet.beforeFirst();
			while (rsRmsdet.next()){
				// Each row is inserted as read, quoted without escaping.
				m_strSQl = "insert into pospromodet(sbucod,loccod,promid, critno,eveord,exper1, "
						+ "exper2,exper3,printb) "
						+ "values ('" + rsRmsdet.getString("sbucod") 
						+ "','" + rsRmsdet.getString("loccod") 
						+ "','" + rsRmsdet.getString("promid")
						+ "','" + rsRmsdet.getString("critno") 
						+ "','" + rsRmsdet.getString("eveord")
						+ "','" + rsRmsdet.getString("exper1") 
						+ "','" + rsRmsdet.getString("exper2")
						+ "','" + rsRmsdet.getString("exper3") 
						+ "','" + rsRmsdet.getString("printb") + "')";    
				if (_statementPOS.executeUpdate(m_strSQl) <= 0) {
					throw new Exception("Error occured in while inserting pospromodet");
				}
				m_progBar.setValue(rsRmsdet.getRow());
				m_progBar.paintImmediately(rec);
			}
			if ( _posConnection.endTransaction() == 0) {
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
		}

		return 1;
	} catch (Exception e) {
		closeStatement();
		closeStatement2();
		_posConnection.abortTransaction();
		e.printStackTrace();
		_exception = e;
		return 0;
	}
}


/**
 * Inserts every rms_pospromohead row into pospromohead; an empty source returns 1.
 */
public int downloadPromHeader(JProgressBar prm_progBar) {
	try {
		closeStatement();
		closeStatement2();
		String m_strSQl = null;
		ResultSet rsRmsdet =null;

		// Purpose : Initialize the progress bar
		JProgressBar m_progBar = (JProgressBar) prm_progBar;
		m_progBar.setVisible(true);
		m_progBar.setMinimum(0);
		Rectangle rec = m_progBar.getBounds();
		rec.x = 0;
		rec.y = 0;
		int m_strRowCnt = 0;

		_statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		_statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		// All columns are selected and nine are read by name.
		m_strSQl =  "SELECT * FROM rms_pospromohead";
		rsRmsdet = _statementRMS.executeQuery (m_strSQl);
		if (rsRmsdet.next()){
			rsRmsdet.last();
			m_strRowCnt = rsRmsdet.getRow();
			m_progBar.setMaximum(m_strRowCnt);
			if ( _posConnection.startTransaction() == 0 ) {
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
			rsRmsdet.beforeFirst();
			while (rsRmsdet.next()){
				// status and repeat are wrapped in backquotes because both are keywords in MySQL.
				m_strSQl = "insert into pospromohead (sbucod, loccod, promid, pstadt, penddt, "
						+ "descri, `status`, `repeat`, displu ) "
						+ "values ('" + rsRmsdet.getString("sbucod") 
						+ "','" + rsRmsdet.getString("loccod") 
						+ "','" + rsRmsdet.getString("promid") 
						+ "','" + rsRmsdet.getString("pstadt") 
						+ "','" + rsRmsdet.getString("penddt")
						+ "','" + rsRmsdet.getString("descri") 
						+ "','" + rsRmsdet.getString("status") 
						+ "','" + rsRmsdet.getString("repeat")
						+ "','" + rsRmsdet.getString("displu") + "')";    
				if (_statementPOS.executeUpdate(m_strSQl) <= 0) {
					throw new Exception("Error occured in while inserting pospromohead");
				}
				m_progBar.setValue(rsRmsdet.getRow());
				m_progBar.paintImmediately(rec);
			}
			if ( _posConnection.endTransaction() == 0) {
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
		}
		return 1;
	} catch (Exception e) {
		closeStatement();
		closeStatement2();
		_posConnection.abortTransaction();
		e.printStackTrace();
		_exception = e;
		return 0;
	}
}

/**
 * Inserts every rms_pospromreslt row into pospromreslt, seventeen columns each; an empty source
 * returns 1.
 */
public int downloadPromReslt(JProgressBar prm_progBar) {
	try {
		closeStatement();
		closeStatement2();
		String m_strSQl = null;
		ResultSet rsRmsdet =null;

		// Purpose : Initialize the progress bar
		JProgressBar m_progBar = (JProgressBar) prm_progBar;
		m_progBar.setVisible(true);
		m_progBar.setMinimum(0);
		Rectangle rec = m_progBar.getBounds();
		rec.x = 0;
		rec.y = 0;
		int m_strRowCnt = 0;

		_statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		_statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		// Seventeen columns are selected in the order the insert lists them.
		m_strSQl =  "SELECT SBUCOD,LOCCOD, PROMID,RESLID, PLUCOD,"
				+ "ITMCOD,PRMQTY,DISAMT, RESTYP,CREABY, CREADT,MODIBY,MODIDT,DISTXT,RESTXT,DISTYP,MAXQTY "
				+ "FROM rms_pospromreslt ";
		rsRmsdet = _statementRMS.executeQuery (m_strSQl);
		if (rsRmsdet.next()){
			rsRmsdet.last();
			m_strRowCnt = rsRmsdet.getRow();
			m_progBar.setMaximum(m_strRowCnt);
			if ( _posConnection.startTransaction() == 0 ) {
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
			rsRmsdet.beforeFirst();
			while (rsRmsdet.next()){
				// Each value is quoted as read; a null becomes the text null.
				m_strSQl = "insert into pospromreslt(SBUCOD,LOCCOD, "
						+ "PROMID,RESLID, PLUCOD,"
						+ "ITMCOD,PRMQTY,DISAMT, RESTYP,CREABY, "
						+ "CREADT,MODIBY,MODIDT,DISTXT,RESTXT,DISTYP,MAXQTY) "
						+ "values ('" + rsRmsdet.getString("SBUCOD") 
						+ "','" + rsRmsdet.getString("LOCCOD") 
						+ "','" + rsRmsdet.getString("PROMID") 
						+ "','" + rsRmsdet.getString("RESLID") 
						+ "','" + rsRmsdet.getString("PLUCOD")
						+ "','" + rsRmsdet.getString("ITMCOD") 
						+ "','" + rsRmsdet.getString("PRMQTY") 
						+ "','" + rsRmsdet.getString("DISAMT")
						+ "','" + rsRmsdet.getString("RESTYP") 
						+ "','" + rsRmsdet.getString("CREABY") 
						+ "','" + rsRmsdet.getString("CREADT")
						+ "','" + rsRmsdet.getString("MODIBY") 
						+ "','" + rsRmsdet.getString("MODIDT") 
						+ "','" + rsRmsdet.getString("DISTXT")
						+ "','" + rsRmsdet.getString("RESTXT") 
						+ "','" + rsRmsdet.getString("DISTYP") 
						+ "','" + rsRmsdet.getString("MAXQTY") + "')";    
				
				if (_statementPOS.executeUpdate(m_strSQl) <= 0) {
					throw new Exception("Error occured in while inserting pospromreslt");
				}
				m_progBar.setValue(rsRmsdet.getRow());
				m_progBar.paintImmediately(rec);
			}
			if ( _posConnection.endTransaction() == 0) {
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
		}
		
		// Returns 1 after the commit, or right away when the source had no rows.
		return 1;
	} catch (Exception e) {
		closeStatement();
		closeStatement2();
		_posConnection.abortTransaction();
		e.printStackTrace();
		_exception = e;
		return 0;

	}
}





	// insert Coupons information into the pos table from RMS table
	public int downloadPromoCoupons(JProgressBar prm_progBar){
		// Inserts every rms_promcoupnpara row into promcoupnpara through one prepared statement;
		// an empty source returns 1.
		String m_strSQl;
		int m_strRowCnt;
		ResultSet rsRmsCoupon = null;

		try{
			closeStatement();
			closeStatement2();

			// Progress Bar Configuration
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			Rectangle rec = prm_progBar.getBounds();
			rec.x=0;
			rec.y=0; 

			m_strRowCnt = 0;
			// Scroll-insensitive is enough here, since the result is only counted and rewound.
			_statementRMS = ConnectionRmsDB.getConn2().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY);
			// One prepared insert serves all rows.
			PreparedStatement insertCoupon = ConnectionPosDB.getConn().prepareStatement(
					"insert into promcoupnpara(SBUCOD,LOCCOD, PROMID, RESLID,TEXT01,TEXT02,TEXT03,TEXT04, TEXT05,TEXT06,TEXT07,TEXT08,TEXT09,TEXT10) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			// Stored in _statementPOS so the shared close helpers release it on the next call or
			// on failure.
			_statementPOS = insertCoupon;

			// select the data from RMS 
			m_strSQl = " SELECT SBUCOD,LOCCOD, PROMID, RESLID,TEXT01,TEXT02,TEXT03,TEXT04, TEXT05,TEXT06,TEXT07,TEXT08,TEXT09,TEXT10 FROM rms_promcoupnpara  ";
			rsRmsCoupon = _statementRMS.executeQuery(m_strSQl);

			// An empty source skips the transaction and returns 1.
			if(rsRmsCoupon.next()){
				rsRmsCoupon.last();
				m_strRowCnt = rsRmsCoupon.getRow();
				prm_progBar.setMaximum(m_strRowCnt);     
				if(_posConnection.startTransaction() == 0){
					throw new Exception(_posConnection.getException().getLocalizedMessage());
				}

				rsRmsCoupon.beforeFirst();
				while(rsRmsCoupon.next()){
					// selected columns are in the same order as the inserted ones; null values are stored as the text 'null'
					for(int i = 1; i <= 14; i++){
						// Both JDBC indexes are 1-based, so column i of the result set goes to
						// placeholder i.
						insertCoupon.setString(i, String.valueOf(rsRmsCoupon.getString(i)));
					}

					if(insertCoupon.executeUpdate() <= 0){			//If Error 
						throw new Exception("Error occured in while inserting promcoupnpara");
					}
					prm_progBar.setValue(rsRmsCoupon.getRow());
					prm_progBar.paintImmediately(rec);
				}

				if(_posConnection.endTransaction() == 0){
					throw new Exception(_posConnection.getException().getLocalizedMessage());
				}
			}

			// Reached after a commit or when there were no coupons.
			return 1;

		} catch(Exception e){
			closeStatement();
			closeStatement2();
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception = e;
			return 0;
		}
	}

	
	// insert Bins information into the pos table from RMS table
	public int downloadPromoBins(JProgressBar prm_progBar){
		// Inserts every rms_pos_promo_bins row into pospromobins through one prepared statement;
		// an empty source returns 1.
		String m_strSQl;
		int m_strRowCnt;
		ResultSet rsRmsBins = null;

		try{
			closeStatement();
			closeStatement2();

			// Progress Bar Configuration
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			Rectangle rec = prm_progBar.getBounds();
			rec.x=0;
			rec.y=0; 

			m_strRowCnt = 0;
			// Scroll-insensitive, since the result is only counted and rewound.
			_statementRMS = ConnectionRmsDB.getConn2().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY);
			// No column list is given, so the statement relies on the table's own column order.
			// The fifth value is the fixed empty string, so source columns 5 to 8 bind to
			// placeholders 5 to 8 but land in table columns 6 to 9.
			PreparedStatement insertBin = ConnectionPosDB.getConn().prepareStatement(
					"insert into pospromobins values (?,?,?,?,'',?,?,?,?)");
			_statementPOS = insertBin;

			// select the data from RMS 
			m_strSQl = " SELECT sbu_code, loc_code,promo_id,bin_no, cre_by, cre_date,mod_by,mod_date " +
					 " FROM rms_pos_promo_bins  ";
			rsRmsBins = _statementRMS.executeQuery(m_strSQl);

			if(rsRmsBins.next()){
				rsRmsBins.last();
				m_strRowCnt = rsRmsBins.getRow();
				prm_progBar.setMaximum(m_strRowCnt);     
				if(_posConnection.startTransaction() == 0){
					throw new Exception(_posConnection.getException().getLocalizedMessage());
				}

				rsRmsBins.beforeFirst();
				while(rsRmsBins.next()){
					// selected columns are in the same order as the inserted ones; null values are stored as the text 'null'
					for(int i = 1; i <= 8; i++){
						// Index i serves as both the result column and the placeholder number,
						// which holds because the literal is not a placeholder.
						insertBin.setString(i, String.valueOf(rsRmsBins.getString(i)));
					}

					if(insertBin.executeUpdate() <= 0){			//If Error 
						throw new Exception("Error occured in while inserting promo Bins");
					}
					prm_progBar.setValue(rsRmsBins.getRow());
					prm_progBar.paintImmediately(rec);
				}

				if(_posConnection.endTransaction() == 0){
					throw new Exception(_posConnection.getException().getLocalizedMessage());
				}
			}

			return 1;

		} catch(Exception e){
			closeStatement();
			closeStatement2();
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception = e;
			return 0;
		}
	}	
	
	
	
	/**
	 * Empties every POS promotion table, including the free-item and max-qty tables, in one
	 * transaction, returning 1 or 0. Delete counts are not checked, so already empty tables pass.
	 */
	public int PosPromoblDelete(){
		// Holds each delete statement in turn.
		String m_strSQL;
		ResultSet rs = null;

		try{
			closeStatement();

			// The transaction starts before the deletes, so all tables are cleared together or not
			// at all.
			if(_posConnection.startTransaction() == 0){
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}	 

			// New POS statement for the deletes; only _statementRMS was closed above.
			_statementPOS = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY);

			// Tables are cleared in this fixed order; none of the counts affects the result.
			m_strSQL = "delete FROM promcoupnpara ";
			_statementPOS.executeUpdate(m_strSQL);

			m_strSQL = "delete FROM pospromreslt ";
			_statementPOS.executeUpdate(m_strSQL);

			m_strSQL = "delete FROM pospromohead ";
			_statementPOS.executeUpdate(m_strSQL);

			m_strSQL = "delete FROM pospromodet ";
			_statementPOS.executeUpdate(m_strSQL);

			m_strSQL = "delete FROM pospromnomin ";
			_statementPOS.executeUpdate(m_strSQL);

			m_strSQL = "delete FROM pospromcusdt ";
			_statementPOS.executeUpdate(m_strSQL);

			m_strSQL = "delete FROM pospromocust ";
			_statementPOS.executeUpdate(m_strSQL);			 			
			
			m_strSQL = "delete FROM pospromobins ";
			_statementPOS.executeUpdate(m_strSQL);
			
		 // following for pospromo free items
			
			m_strSQL = "delete FROM pospromofrhead ";
			_statementPOS.executeUpdate(m_strSQL);

			m_strSQL = "delete FROM pospromofrdet ";
			_statementPOS.executeUpdate(m_strSQL);			 			
			
			m_strSQL = "delete FROM pospromomaxqty ";
			_statementPOS.executeUpdate(m_strSQL);
			
			
			// Commit after all eleven deletes.
			if(_posConnection.endTransaction() == 0){
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
			return 1;

		}catch(Exception e){
			e.printStackTrace();
			_posConnection.abortTransaction();
			_exception = e;
			return 0;
		}
	}
	
	
	// Deleting Existing Discount Tables
	public int PosDistblDelete(){
		// Clears both POS discount tables outside any transaction, so if the second delete fails
		// the first one stays done.
		String m_strSQL;
		ResultSet rs = null;

		try{
			closeStatement();


			// Held in _statementRMS, though the statement is made on the POS connection.
			_statementRMS = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY);

			// Deletes all rows of pos_disc_rates, for every SBU and location.
			m_strSQL = "delete FROM pos_disc_rates ";
			_statementRMS.executeUpdate(m_strSQL);


			// Deletes all rows of pos_itm_disc_rates; downloadPosDiscounts1 then refills it.
			m_strSQL = "delete FROM pos_itm_disc_rates ";
			_statementRMS.executeUpdate(m_strSQL);
		
			
			System.out.println("Successfully Deleted Discount Tables Before Downloading..");
			// Returns 1 whether the tables had rows or not.
			return 1;

		}catch(Exception e){
			e.printStackTrace();
		
			_exception = e;
			return 0;
		}
	}
	
	//Deleting Head Para Tables
	public int PosHeadTblDelete(){
		// Clears pos_head_para outside any transaction so downloadHeadPara can insert without
		// clashing with old rows.
		String m_strSQL;
		ResultSet rs = null;

		try{
			closeStatement();


			// The POS statement is stored in _statementRMS.
			_statementRMS = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY);

			m_strSQL = "delete FROM pos_head_para ";
			
			
			System.out.println("Successfully Cleared pos_head_para Tables Before Downloading..");
			// The delete runs after the message is printed; its count is not checked.
			_statementRMS.executeUpdate(m_strSQL);
			
			
			return 1;

		}catch(Exception e){
			e.printStackTrace();
		
			_exception = e;
			return 0;
		}
	}

	// Main Module of Promotion Download Function
	public int DownloadPromotions(JProgressBar prm_progBar){
		// Steps run in a fixed order: clear the promotion tables, then fill each one. The first
		// step returning 0 stops the chain and its stored message is rethrown. Each step commits
		// its own transaction, so tables loaded before a failure keep their rows.
		try{

			//deletes Promotions Tables
			if(PosPromoblDelete() == 0){
				// getException returns what the failing step just stored, since each step sets
				// _exception before returning 0.
				throw new Exception(getException().getLocalizedMessage());
			}

			//downloads Promotions Customer Data
			if(downloadPromoCustDt(prm_progBar) == 0){
				throw new Exception(getException().getLocalizedMessage());
			}

			//downloads Promotions Nominate Data
			if(downloadPromoNominate(prm_progBar) == 0){
				throw new Exception(getException().getLocalizedMessage());
			}

			//downloads Promotions Detail Data
			if(downloadPromoDetail(prm_progBar) == 0){
				throw new Exception(getException().getLocalizedMessage());
			}
			//downloads Promotions Header Data
			if(downloadPromHeader(prm_progBar) == 0){
				throw new Exception(getException().getLocalizedMessage());
			}
			//downloads promotions results from the RMS Database
			if(downloadPromReslt(prm_progBar) == 0){
				throw new Exception(getException().getLocalizedMessage());
			}

			//downloads promotions coupons from the RMS Database
			if(downloadPromoCoupons(prm_progBar) == 0){
				throw new Exception(getException().getLocalizedMessage());
			}
			
			// Loads pospromocust after coupons and before bins.
			if(downloadPromoFire(prm_progBar) == 0){
				throw new Exception(getException().getLocalizedMessage());
			}
			
			//downloads Bins from the RMS Database
			if(downloadPromoBins(prm_progBar) == 0){
				throw new Exception(getException().getLocalizedMessage());
			}
			
			//downloads Promo Free Items from the RMS Database
			if(downloadFreeItemPromHeader(prm_progBar)==0){
				throw new Exception(getException().getLocalizedMessage());
			}
			
			//downloads Promo Free Items detail from the RMS Database
			if(downloadFreeItemPromDetail(prm_progBar)==0){
				throw new Exception(getException().getLocalizedMessage());
			}
			
			//downloads Promo Item Max Qty from the RMS Database
			if(downloadPromoItemMaxQty(prm_progBar)==0){
				throw new Exception(getException().getLocalizedMessage());
			}			
			
			// insert the log
			insertIntoItmmasterLog("PROMOTION","Promotion Download Completed");

			//insert rms download log 
			insertIntoRMSItmmasterLog("PROMOTION", "Promotion Download Completed");



			// The two log calls' results are not checked, so a failed log write still returns 1.
			return 1;
		}catch(Exception e){
			// The rethrown exception replaces the step's own in _exception, keeping its message.
			e.printStackTrace();
			_exception = e;
			return 0;
		}

	}  

	/**
	 * Closes the RMS-side statement field if set, printing and swallowing errors. The field keeps
	 * the closed object, so a later call closes it again, which JDBC treats as having no effect.
	 */
	private void closeStatement(){
		// Result sets made by this statement are closed with it.
		try{
			if(_statementRMS != null){
				_statementRMS.close();
			}
		} catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Same as closeStatement, for the POS-side field.
	 */
	private void closeStatement2(){
		try{
			if(_statementPOS != null){
				_statementPOS.close();
			}
		} catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Same as closeStatement, for the third statement.
	 */
	private void closeStatement3(){
		try{
			if(_stament3 != null){
				_stament3.close();
			}
		} catch (Exception e){
			e.printStackTrace();
		}

	}


	/**
	 * Writes one row to pos_system_log with SBU, location, program id, user, the RMS server's
	 * current date and time, the comments and the machine number; returns 1 or 0.
	 */
	public int insertIntoItmmasterLog(String prm_strProgramID, String prm_strComments){

		String m_strSQL ;

		try{
			// Replaces only the POS statement; the caller's RMS statement is left open.
			closeStatement2();

			_statementPOS = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY);

			// The log date comes from the RMS connection, so this call needs both connections
			// live. Comments are concatenated unescaped, so a quote in prm_strComments breaks the
			// statement.
			m_strSQL= "insert into pos_system_log (SBU_CODE, LOC_CODE, PROGRAM_ID, USER_ID, LOG_DATE, COMMENTS, PC_ID) values ('" + 
			ConnectionPosDB.getStrSBU_CODE() + "','" +
			ConnectionPosDB.getStrLOC_CODE() + "','" + 
			prm_strProgramID + "','" +
			ConnectionPosDB.getStrUSER_ID() + "','" + 
			_rmsConnection.getRMScurrdatetime() + "','" +
			prm_strComments + "','" +
			BillHeader.getMachine_no() + "')";

			// A log insert reporting zero rows is a failure.
			if(_statementPOS.executeUpdate(m_strSQL) <= 0){			//If Error 
				throw new Exception("Master Log Failed.");
			}


			System.out.println("Successfully downloaded item master.");

			// No transaction is used, so the row stands on its own.
			return 1;

		}catch(Exception e){
			closeStatement2();
			e.printStackTrace();
			_exception = e;
			return 0;
		}

	}

	/**
	 * Writes the same log entry to rms_pos_download_log on the RMS side, with ORAUPD 'F' and
	 * CRE_DATE from the server's SYSDATE(); returns 1 or 0.
	 */
	public int insertIntoRMSItmmasterLog(String prm_strProgramID, String prm_strComments){

		String m_strSQL ;

		try{
			// Replaces only the RMS statement.
			closeStatement();

			_statementRMS = ConnectionRmsDB.getConn2().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY);

			// Values come from the POS connection and bill header, with the date and time read
			// from the RMS connection.
			m_strSQL= "insert into rms_pos_download_log (SBU_CODE, LOC_CODE, PROGRAM_ID, USER_ID, LOG_DATE, COMMENTS, PC_ID, ORAUPD, CRE_DATE) values ('" + 
			ConnectionPosDB.getStrSBU_CODE() + "','" +
			ConnectionPosDB.getStrLOC_CODE() + "','" + 
			prm_strProgramID + "','" +
			ConnectionPosDB.getStrUSER_ID() + "','" + 
			_rmsConnection.getRMScurrdatetime() + "','" +
			prm_strComments + "','" +
			BillHeader.getMachine_no() + "'," + 
			"'F'" + "," +
		    "SYSDATE()" + ")";

			if(_statementRMS.executeUpdate(m_strSQL) <= 0){			//If Error 
				throw new Exception("update rms_pos_download_log  Failed.");
			}


			return 1;

		}catch(Exception e){
			closeStatement();
			e.printStackTrace();
			_exception = e;
			return 0;
		}

	}


	// cards download
	public int downloadCRMCardTypes(JProgressBar prm_progBar){
		
		// m_strsql holds the existence check and m_strSQl the delete and insert text.
		String m_strSQl,m_strsql;
		int m_strRowCnt;
		ResultSet rsRmsUsers = null;
		ResultSet m_rs = null;

		try{
			closeStatement();
			closeStatement2();
			closeStatement3();

			// Progress Bar Configuration
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			prm_progBar.setStringPainted(true);
			Rectangle rec = prm_progBar.getBounds();
			rec.x=0;
			rec.y=0; 

			m_strRowCnt = 0;
			_statementRMS = ConnectionRmsDB.getConn2().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY);
			_statementPOS = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY);
			// Third statement for the existence check, apart from the one running the delete.
			_stament3 = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY);

			// select the data from RMS 
			m_strSQl = "SELECT sbu_code, card_type_id, card_type_des, ifnull(card_remarks,'') card_remarks " +
					" FROM rms_crm_card_types" ;
			rsRmsUsers = _statementRMS.executeQuery(m_strSQl);

			// An empty source ends with 0 before any POS change.
			if(!rsRmsUsers.next()){
				throw new Exception("Error occured in Retriving CRM Card Types from Rms");
			}
			rsRmsUsers.last();
			m_strRowCnt = rsRmsUsers.getRow();
			prm_progBar.setMaximum(m_strRowCnt);     

			// Delete and inserts share one transaction.
			if(_posConnection.startTransaction() == 0){
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}

			//  delete old card types

			m_strsql = "select * from pos_crm_card_types";
			// Any existing row, for any SBU, triggers the full delete.
			m_rs = _stament3.executeQuery(m_strsql);
			if(m_rs.next()){
				m_strSQl = "delete from pos_crm_card_types";
				if(_statementPOS.executeUpdate(m_strSQl) <= 0){			//If Error 
					throw new Exception("Error occured in deleting CRM Card Types");
				}
			}

			// Four columns are inserted through a prepared statement.
			m_strSQl = "insert into pos_crm_card_types (sbu_code, card_type_id, card_type_des,  card_remarks ) values (?,?,?,?)";
			// The plain POS statement is closed before the field is pointed at the prepared
			// insert, so it is not left open.
			closeStatement2();
			PreparedStatement insertCardType = ConnectionPosDB.getConn().prepareStatement(m_strSQl);
			_statementPOS = insertCardType;

			rsRmsUsers.beforeFirst();
			while(rsRmsUsers.next()){
				// card_remarks is already an empty string when null through ifnull in the query;
				// this check guards the same case again.
				String m_strRemarks = (rsRmsUsers.getString("card_remarks")==null)?"": rsRmsUsers.getString("card_remarks"); 
				// null values are stored as the text 'null'
				insertCardType.setString(1, String.valueOf(rsRmsUsers.getString("sbu_code")));
				// The identifier and description go through String.valueOf, so a null is stored as
				// the text null.
				insertCardType.setString(2, String.valueOf(rsRmsUsers.getString("card_type_id")));
				insertCardType.setString(3, String.valueOf(rsRmsUsers.getString("card_type_des")));
				insertCardType.setString(4, m_strRemarks);

				if(insertCardType.executeUpdate() <= 0){			//If Error 
					throw new Exception("Error occured in Insert POS CRM Card Types");
				}
				prm_progBar.setValue(rsRmsUsers.getRow());
				prm_progBar.paintImmediately(rec);
			}
			if(_posConnection.endTransaction() == 0){
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}

			return 1;

		} catch(Exception e){
			closeStatement();
			closeStatement2();
			closeStatement3();
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception = e;
			return 0;
		}
	}


    
    /**
     * Replaces pos_reps_manages with this SBU and location's reps whose repsta is 'A'. Address,
     * NIC and passport columns are read from RMS but not inserted.
     */
    public int downloadSalesReps(JProgressBar prm_progBar) {
        try {
            closeStatement();
            closeStatement2();
            
            ResultSet rsRmsSalesRep = null;
            
            //Prepare progress bar.
            prm_progBar.setVisible(true);
            prm_progBar.setMinimum(0);
            prm_progBar.setStringPainted(true);
            Rectangle rec = prm_progBar.getBounds();
            rec.x = 0;
            rec.y = 0;
            int m_strRowCnt = 0;
            
            _statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Only active reps of this till's SBU and location are read.
            String m_strSQl = "select  SBU_CODE, LOC_CODE, REP_MAN_FLG, REP_ID, TITLE, USER_NAME, sex, ADDRESS1, ADDRESS2, ADDRESS3, NIC, PASSPORT, EMAIL, TEL_NO, MOBILE_NO, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE, managed_by, REP_CLASS from rms_reps_manages  where sbu_code='" + _dbConnection.getStrSBU_CODE() + "'  and loc_code='" + _dbConnection.getStrLOC_CODE() + "' and repsta = 'A'";
            rsRmsSalesRep = _statementRMS.executeQuery(m_strSQl);
            
            if (rsRmsSalesRep.next()) {
                rsRmsSalesRep.last();
                m_strRowCnt = rsRmsSalesRep.getRow();
                prm_progBar.setMaximum(m_strRowCnt);
                
                // Delete and inserts share one transaction, so an insert failure also undoes the
                // delete.
                if (_posConnection.startTransaction() == 0)
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                
                rsRmsSalesRep.beforeFirst();
                // Clears the whole POS table, not only this SBU and location.
                m_strSQl = "delete  from pos_reps_manages ";
                if (_statementPOS.executeUpdate(m_strSQl) > 0) {
                } else {
                    System.out.println("No data to delete in pos_reps_manages");
                }
                
                m_strSQl = "insert into pos_reps_manages (SBU_CODE, LOC_CODE, REP_MAN_FLG, REP_ID,TITLE, USER_NAME, sex, EMAIL, TEL_NO, MOBILE_NO, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE,managed_by, REP_CLASS) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                // One prepared insert, held in a local variable rather than a shared field.
                PreparedStatement m_psInsert = _posConnection.getConn().prepareStatement(m_strSQl);
                while (rsRmsSalesRep.next()) {
                    ResultSet rsPayModes = null;
                    m_psInsert.setString(1, rsRmsSalesRep.getString("SBU_CODE"));
                    m_psInsert.setString(2, rsRmsSalesRep.getString("LOC_CODE"));
                    m_psInsert.setString(3, rsRmsSalesRep.getString("REP_MAN_FLG"));
                    m_psInsert.setString(4, rsRmsSalesRep.getString("REP_ID"));
                    m_psInsert.setString(5, rsRmsSalesRep.getString("TITLE"));
                    m_psInsert.setString(6, rsRmsSalesRep.getString("USER_NAME"));
                    m_psInsert.setString(7, rsRmsSalesRep.getString("sex"));
                    m_psInsert.setString(8, rsRmsSalesRep.getString("EMAIL"));
                    m_psInsert.setString(9, rsRmsSalesRep.getString("TEL_NO"));
                    m_psInsert.setString(10, rsRmsSalesRep.getString("MOBILE_NO"));
                    m_psInsert.setString(11, rsRmsSalesRep.getString("CRE_BY"));
                    m_psInsert.setString(12, rsRmsSalesRep.getString("CRE_DATE"));
                    m_psInsert.setString(13, rsRmsSalesRep.getString("MOD_BY"));
                    m_psInsert.setString(14, rsRmsSalesRep.getString("MOD_DATE"));
                    m_psInsert.setString(15, rsRmsSalesRep.getString("managed_by"));
                    m_psInsert.setString(16, rsRmsSalesRep.getString("REP_CLASS"));
                    
                    if (m_psInsert.executeUpdate() <= 0) {
                        // Closed here before throwing, because the catch block only closes the
                        // shared fields, not this local statement.
                        m_psInsert.close();
                        throw new Exception("Error occured in insert Sales Reps.");
                    }
                    
                    prm_progBar.setValue(rsRmsSalesRep.getRow()); // Progress bar
                    prm_progBar.paintImmediately(rec);
                }
                // Closed after the loop, before the commit.
                m_psInsert.close();
                
                if (_posConnection.endTransaction()==0)
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                
            } else {
                throw new Exception("Error occured in Retriving Sales Reps from Rms");
            }
            return 1;
        } catch (Exception e) {
            closeStatement();
            closeStatement2();
            _posConnection.abortTransaction();
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }
    
    /**
     * Replaces pos_gv_types with this SBU and location's voucher types. CRE_BY and MOD_BY become
     * the POS user and both dates come from the RMS connection's getDate, not from the RMS row.
     */
    public int downloadGVTypes(JProgressBar prm_progBar) {
        try {
            closeStatement();
            closeStatement2();
            closeStatement3();
            
            ResultSet rsRmsPayModes = null;
            
            //Prepare progress bar.
            prm_progBar.setVisible(true);
            prm_progBar.setMinimum(0);
            prm_progBar.setStringPainted(true);
            Rectangle rec = prm_progBar.getBounds();
            rec.x = 0;
            rec.y = 0;
            int m_strRowCnt = 0;
            
            _statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _stament3 = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Only this till's SBU and location are read.
            String m_strSQl = "SELECT * FROM rms_pos_gv_types  where sbu_code ='" + _dbConnection.getStrSBU_CODE() + "' and  LOC_CODE='" + _dbConnection.getStrLOC_CODE() + "'";
            
            rsRmsPayModes = _statementRMS.executeQuery(m_strSQl);
            if (rsRmsPayModes.next()) {
                rsRmsPayModes.last();
                m_strRowCnt = rsRmsPayModes.getRow();
                prm_progBar.setMaximum(m_strRowCnt);
                
                if (_posConnection.startTransaction() == 0)
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                
                String m_strsql = "select * from pos_gv_types";
                ResultSet m_rs = _stament3.executeQuery(m_strsql);
                // The delete runs only if the table has rows, so an empty table does not trip the
                // zero-count check.
                if (m_rs.next()) {
                    m_strSQl = "delete from pos_gv_types";
                    if (_statementPOS.executeUpdate(m_strSQl) <= 0) {
                        throw new Exception("Error occured in deleting POS Gift Voucher Types.");
                    }
                }
                
                rsRmsPayModes.beforeFirst();
                m_strSQl = "insert into pos_gv_types (SBU_CODE, LOC_CODE, GV_CODE, GV_DESC, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE, START_DATE, END_DATE, POP_UP) values (?,?,?,?,?,?,?,?,?,?,?)";
                // One prepared insert reused for every voucher type.
                PreparedStatement m_psInsert = _posConnection.getConn().prepareStatement(m_strSQl);
                while (rsRmsPayModes.next()) {
                    m_psInsert.setString(1, rsRmsPayModes.getString("SBU_CODE"));
                    m_psInsert.setString(2, rsRmsPayModes.getString("LOC_CODE"));
                    m_psInsert.setString(3, rsRmsPayModes.getString("GV_CODE"));
                    m_psInsert.setString(4, rsRmsPayModes.getString("GV_DESC"));
                    // String.valueOf turns a null user id into the text null.
                    m_psInsert.setString(5, String.valueOf(_dbConnection.getStrUSER_ID()));
                    // Creation and modification dates are both the RMS connection's current date.
                    m_psInsert.setString(6, String.valueOf(_rmsConnection.getDate()));
                    m_psInsert.setString(7, String.valueOf(_dbConnection.getStrUSER_ID()));
                    m_psInsert.setString(8, String.valueOf(_rmsConnection.getDate()));
                    m_psInsert.setString(9, rsRmsPayModes.getString("START_DATE"));
                    m_psInsert.setString(10, rsRmsPayModes.getString("END_DATE"));
                    m_psInsert.setString(11, rsRmsPayModes.getString("POP_UP"));
                    if (m_psInsert.executeUpdate() > 0) {
                    } else {
                        m_psInsert.close();
                        throw new Exception("Error occured in Insert POS Gift Voucher Types.");
                    }
                    prm_progBar.setValue(rsRmsPayModes.getRow());
                    prm_progBar.paintImmediately(rec);
                }
                m_psInsert.close();
                if (_posConnection.endTransaction()==0)
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                
            } else throw new Exception("Error occured in Retriving Gift Voucher from Rms.");
            
            return 1;
        } catch (Exception e) {
            closeStatement();
            closeStatement2();
            closeStatement3();
            _posConnection.abortTransaction();
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }
    
    /**
     * Copies this machine's payment identifiers from the joined RMS head and detail tables into
     * one POS system parameter row, then the URL into a second row, each by update if present or
     * insert otherwise, in two separate POS transactions.
     */
    public int downloadFrimiInfo() {
        try {
            String m_strFriMiURL = "";
            ResultSet m_rsPOSFrimi = null;
            ResultSet m_rsRMSFrimi = null;
            
            closeStatement();
            closeStatement2();
            
            _statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            
            //Select FriMi information for this machine from RMS.
            _posConnection.getConn().createStatement();
            _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // The machine is matched on b.maccod with the bill header's machine number; only the
            // first matching row is used.
            String m_strSQL = "select locmid,mercid,postid,frmurl,a.cre_by,a.cre_date from rms_pos_frimi_ids_head a inner join rms_pos_frimi_ids_det b  on a.sbucod=b.sbucod and a.loccod=b.loccod where a.sbucod='" + _dbConnection.getStrSBU_CODE() + "' and a.loccod='" + _dbConnection.getStrLOC_CODE() + "' and b.maccod='" + _billHeader.getMachine_no() + "'";
            
            String m_strSQl = "";
            m_rsRMSFrimi = _statementRMS.executeQuery(m_strSQL);
            // No matching RMS row is an error, and POS is left unchanged.
            if (m_rsRMSFrimi.next()) {
                m_strFriMiURL = m_rsRMSFrimi.getString("frmurl");
                //Select FriMi records from POS.
                m_strSQl = "select * from pos_sys_parameters where sbu_code='" + _dbConnection.getStrSBU_CODE() + "' and loc_code='" + _dbConnection.getStrLOC_CODE() + "' and para_code ='FRIMI'";
                // Looks up the existing parameter row for this SBU and location before starting
                // the transaction.
                m_rsPOSFrimi = _statementPOS.executeQuery(m_strSQl);
                
                //If no FriMi information available in POS then insert here otherwise Update from RMS.
                
                if (_posConnection.startTransaction() == 0)
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                
                PreparedStatement m_psFrimi;
                if (m_rsPOSFrimi.next()) {
                    // Mapping: postid goes to num_val, locmid to char_val and mercid to comments.
                    m_strSQl = "update pos_sys_parameters set num_val=?, char_val=?,comments=? where sbu_code=? and loc_code=? and para_code ='FRIMI'";
                    m_psFrimi = _posConnection.getConn().prepareStatement(m_strSQl);
                    m_psFrimi.setString(1, m_rsRMSFrimi.getString("postid"));
                    m_psFrimi.setString(2, m_rsRMSFrimi.getString("locmid"));
                    m_psFrimi.setString(3, m_rsRMSFrimi.getString("mercid"));
                    m_psFrimi.setString(4, String.valueOf(_dbConnection.getStrSBU_CODE()));
                    m_psFrimi.setString(5, String.valueOf(_dbConnection.getStrLOC_CODE()));
                } else {
                    // A new row takes the same mapping plus creation and modification fields from
                    // the RMS head row.
                    m_strSQl = "insert into pos_sys_parameters (PARA_CODE, SBU_CODE, LOC_CODE, NUM_VAL, CHAR_VAL, COMMENTS, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE) values ('FRIMI',?,?,?,?,?,?,?,?,?)";
                    m_psFrimi = _posConnection.getConn().prepareStatement(m_strSQl);
                    m_psFrimi.setString(1, String.valueOf(_dbConnection.getStrSBU_CODE()));
                    m_psFrimi.setString(2, String.valueOf(_dbConnection.getStrLOC_CODE()));
                    m_psFrimi.setString(3, m_rsRMSFrimi.getString("postid"));
                    m_psFrimi.setString(4, m_rsRMSFrimi.getString("locmid"));
                    m_psFrimi.setString(5, m_rsRMSFrimi.getString("mercid"));
                    m_psFrimi.setString(6, m_rsRMSFrimi.getString("cre_by"));
                    m_psFrimi.setString(7, m_rsRMSFrimi.getString("cre_date"));
                    m_psFrimi.setString(8, m_rsRMSFrimi.getString("cre_by"));
                    m_psFrimi.setString(9, m_rsRMSFrimi.getString("cre_date"));
                }
                
                // The count is read before closing the statement, then checked.
                int m_intFrimiRows = m_psFrimi.executeUpdate();
                m_psFrimi.close();
                // Zero affected rows fails the method, although the transaction is left to the
                // catch block's abort.
                if (m_intFrimiRows > 0) {
                } else {
                    throw new Exception("Error occured in Update FriMi Information.");
                }
                
                if (_posConnection.endTransaction()==0)
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
            } else {
                throw new Exception("FriMi information not found.");
            }
            
            // The first transaction has committed by here; the old statement and its result set
            // are closed before the second lookup opens a new one.
            if (_statementPOS != null) {
                _statementPOS.close();
                _statementPOS = null;
            }
            if (m_rsPOSFrimi != null) {
                m_rsPOSFrimi.close();
                m_rsPOSFrimi = null;
            }
            
            //------------------------------------------------------------
            //Download FriMi URL
            //------------------------------------------------------------
            
            _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            
            //Select FriMi URL record from POS.
            m_strSQl = "select * from pos_sys_parameters where sbu_code='" + _dbConnection.getStrSBU_CODE() + "' and loc_code='" + _dbConnection.getStrLOC_CODE() + "' and para_code ='FRIMIURL'";
            // Second lookup, for the URL row of this SBU and location.
            m_rsPOSFrimi = _statementPOS.executeQuery(m_strSQl);
            
            //If no FriMi URL available in POS then insert here otherwise Update from RMS.
            
            if (_posConnection.startTransaction() == 0)
                throw new Exception(_posConnection.getException().getLocalizedMessage());
            
            PreparedStatement m_psFrimiURL;
            if (m_rsPOSFrimi.next()) {
                // Only the comments column is updated, where the URL is kept.
                m_strSQl = "update pos_sys_parameters set comments=? where sbu_code=? and loc_code=? and para_code ='FRIMIURL'";
                m_psFrimiURL = _posConnection.getConn().prepareStatement(m_strSQl);
                m_psFrimiURL.setString(1, m_strFriMiURL);
                m_psFrimiURL.setString(2, String.valueOf(_dbConnection.getStrSBU_CODE()));
                m_psFrimiURL.setString(3, String.valueOf(_dbConnection.getStrLOC_CODE()));
            } else {
                // A new URL row gets fixed values for the number, character, user and date
                // columns.
                m_strSQl = "insert into pos_sys_parameters (PARA_CODE, SBU_CODE, LOC_CODE, NUM_VAL, CHAR_VAL, COMMENTS, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE) values ('FRIMIURL', ?, ?, 0.0000, '', ?, ' ', '0000-00-00', ' ', '0000-00-00')";
                m_psFrimiURL = _posConnection.getConn().prepareStatement(m_strSQl);
                m_psFrimiURL.setString(1, String.valueOf(_dbConnection.getStrSBU_CODE()));
                m_psFrimiURL.setString(2, String.valueOf(_dbConnection.getStrLOC_CODE()));
                m_psFrimiURL.setString(3, m_strFriMiURL);
            }
            
            int m_intFrimiURLRows = m_psFrimiURL.executeUpdate();
            m_psFrimiURL.close();
            if (m_intFrimiURLRows > 0) {
            } else {
                throw new Exception("Error occured in Update FriMi Information.");
            }
            
            // Commits the URL change in its own transaction.
            if (_posConnection.endTransaction()==0)
                throw new Exception(_posConnection.getException().getLocalizedMessage());
            // Both parameter rows were written and committed.
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            
            closeStatement();
            closeStatement2();
            _posConnection.abortTransaction();
            return 0;
        }
    }
    public static boolean isBoldwnItemDiscount() {
        return _boldwnItemDiscount;
    }
    
    public static void setBoldwnItemDiscount(boolean aBoldwnItemDiscount) {
        _boldwnItemDiscount = aBoldwnItemDiscount;
    }
    
    public static boolean isBoldwnItemPromo() {
        return _boldwnItemPromo;
    }
    
    public static void setBoldwnItemPromo(boolean aBoldwnItemPromo) {
        _boldwnItemPromo = aBoldwnItemPromo;
    }
    public static boolean isBoldwnItmDiscountClose() {
        return _boldwnItmDiscountClose;
    }
    
    public static void setBoldwnItmDiscountClose(boolean aBoldwnItmDiscountClose) {
        _boldwnItmDiscountClose = aBoldwnItmDiscountClose;
    }
    /**
     * Rebuilds pos_promo_barcode from this SBU and location's rms_promo_barcode rows that have a
     * matching item, stamping mod_by and mod_date with the bill header's user and system date. It
     * uses no transaction and skips rows that fail to insert.
     */
    public int updateAlternatePromoBarCode(JProgressBar prm_progBar) {
        try {
            
            ResultSet m_rsetAltBarCode = null;
            
            _statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
        
            // The delete runs before the read, so a failing RMS query leaves the POS table empty.
            String m_strSQl = "delete from pos_promo_barcode ";
            _statementPOS.executeUpdate(m_strSQl);
        
            //Prepare progress bar.
            prm_progBar.setMinimum(0);
            Rectangle rec = prm_progBar.getBounds();
            rec.x = 0;
            rec.y = 0;
            int m_strRowCnt = 0;
        
            // mod_by and mod_date are literal values built into the select, so every row gets the
            // same user and date.
            m_strSQl = "select a.sbu_code, a.loc_code, a.item_code, a.bar_code, a.itm_disc, a.promo_stdt, a.promo_endt, a.promo_al_qty, a.promo_is_qty,  a.cre_by, a.cre_date,'"+_billHeader.getStruser_id() +"' as mod_by, '"+_billHeader.getStrsysDate() +"' as mod_date, a.promo_rem FROM rms_promo_barcode a inner join rms_itmmaster b on a.sbu_code=b.sbu_code and a.loc_code=b.loc_code and a.item_code=b.item_code where a.sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and a.loc_code='" + _dbConnection.getStrLOC_CODE() +"' and (a.item_code<>'' or a.item_code is not null)";
        
            m_rsetAltBarCode = _statementRMS.executeQuery(m_strSQl);
            System.out.println("Select query from rms_alt_promo_barcode table :" + m_strSQl);
        
            if(m_rsetAltBarCode.next()){
                m_rsetAltBarCode.last();
                m_strRowCnt = m_rsetAltBarCode.getRow();
                prm_progBar.setMaximum(m_strRowCnt);
                m_rsetAltBarCode.beforeFirst();
            
                m_strSQl = "insert into pos_promo_barcode ( sbu_code, loc_code, item_code, bar_code, itm_disc, promo_stdt, promo_endt,  promo_al_qty, promo_is_qty, cre_by, cre_date, mod_by, mod_date, promo_rem)  values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                // One prepared insert reused for every row and closed after the loop.
                PreparedStatement m_psInsert = _posConnection.getConn().prepareStatement(m_strSQl);
                while(m_rsetAltBarCode.next()){
                    // Binding and insert sit in their own try, so a failing row moves on to the
                    // next one.
                    try{
                        m_psInsert.setString(1, m_rsetAltBarCode.getString("sbu_code"));
                        m_psInsert.setString(2, m_rsetAltBarCode.getString("loc_code"));
                        m_psInsert.setString(3, m_rsetAltBarCode.getString("item_code"));
                        m_psInsert.setString(4, m_rsetAltBarCode.getString("bar_code"));
                        m_psInsert.setString(5, m_rsetAltBarCode.getString("itm_disc"));
                        m_psInsert.setString(6, m_rsetAltBarCode.getString("promo_stdt"));
                        m_psInsert.setString(7, m_rsetAltBarCode.getString("promo_endt"));
                        m_psInsert.setString(8, m_rsetAltBarCode.getString("promo_al_qty"));
                        m_psInsert.setString(9, m_rsetAltBarCode.getString("promo_is_qty"));
                        m_psInsert.setString(10, m_rsetAltBarCode.getString("cre_by"));
                        m_psInsert.setString(11, m_rsetAltBarCode.getString("cre_date"));
                        m_psInsert.setString(12, m_rsetAltBarCode.getString("mod_by"));
                        m_psInsert.setString(13, m_rsetAltBarCode.getString("mod_date"));
                        m_psInsert.setString(14, m_rsetAltBarCode.getString("promo_rem"));
                        m_psInsert.executeUpdate();
                        System.out.println("Insert Alternative Barcode to pos_itmmaster_alt_bar_code:" + m_strSQl);
                    }catch(Exception e1){
                        // A row that fails to insert is skipped.
                    }
                    prm_progBar.setValue(m_rsetAltBarCode.getRow());
                    prm_progBar.paintImmediately(rec);
                }
                m_psInsert.close();
            }
        } catch(Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    
        // Returns 1 when the delete and the read succeeded, however many inserts failed.
        return 1;
    }



    /**
     * Rebuilds pos_reason_code for this SBU without a transaction; each insert error is swallowed
     * and the loop goes on.
     */
    public int updateReasonCodes(javax.swing.JProgressBar prm_progBar)
	{

		try
		{
			ResultSet m_rsetAltBarCode = null ;

			_statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
                        //delete old records from pos 
                        String m_strSQl = "delete from pos_reason_code";
                        // Clears the whole POS table before reading RMS.
                        _statementPOS.executeUpdate(m_strSQl);
                         
			prm_progBar.setMinimum(0);
			Rectangle rec = prm_progBar.getBounds();
			rec.x = 0;
			rec.y = 0;

			int m_strRowCnt=0;
		
			// Only this SBU's reason codes are read.
			m_strSQl= "select sbu_code, cat_code, remarks FROM rms_reason_code "+
                                              " where sbu_code='"+_dbConnection.getStrSBU_CODE()+"'";  
			m_rsetAltBarCode = _statementRMS.executeQuery(m_strSQl);
                        
                        
			// No rows means the table stays empty and the method returns 1.
			if(m_rsetAltBarCode.next())
			{
				m_rsetAltBarCode.last();
				m_strRowCnt = m_rsetAltBarCode.getRow();

				prm_progBar.setMaximum(m_strRowCnt);

				m_rsetAltBarCode.beforeFirst();
				while(m_rsetAltBarCode.next())
				{
				
						// The same SQL text is prepared anew for each row.
						m_strSQl = "insert into pos_reason_code (" +
								" sbu_code, cat_code, remarks) "+
								" values (?,?,?)"; 
						try{
							// The statement is closed in finally, even when its insert throws.
							PreparedStatement m_pstmtInsert = _posConnection.getConn().prepareStatement(m_strSQl);
							try{
								m_pstmtInsert.setString(1, m_rsetAltBarCode.getString("sbu_code"));
								m_pstmtInsert.setString(2, m_rsetAltBarCode.getString("cat_code"));
								m_pstmtInsert.setString(3, m_rsetAltBarCode.getString("remarks"));
								m_pstmtInsert.executeUpdate();
							}finally{
								m_pstmtInsert.close();
							}
							System.out.println("Insert Reason codes to pos_reason_code:"+m_strSQl);
						}catch(Exception e){}
					
					prm_progBar.setValue(m_rsetAltBarCode.getRow());
					prm_progBar.paintImmediately(rec);
				}
			}
		
			return 1;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception = e;
			return 0;

		}
	}
    /**
     * @return the _boldwnNewItemLastSeven
     */
    public static boolean isBoldwnNewItemLastSeven() {
        return _boldwnNewItemLastSeven;
    }

    /**
     * @param aBoldwnNewItemLastSeven the _boldwnNewItemLastSeven to set
     */
    public static void setBoldwnNewItemLastSeven(boolean aBoldwnNewItemLastSeven) {
        _boldwnNewItemLastSeven = aBoldwnNewItemLastSeven;
    }
 
	/**
	 * Inserts every rmspospromofrhead row into pospromofrhead; MODIBY and MODIDT are this POS user
	 * and the POS connection's date. An empty source returns 1 without a transaction, and the
	 * table is expected to have been emptied by PosPromoblDelete.
	 */
	public int downloadFreeItemPromHeader(javax.swing.JProgressBar prm_progBar)
	{
		try
		{
			closeStatement();
			closeStatement2();
					
			ResultSet rsRmsdet  = null;
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			Rectangle rec = prm_progBar.getBounds();
			rec.x = 0;
			rec.y = 0;

			int m_strRowCnt=0;

			_statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);

			// All rows are read, with no SBU or location filter.
			String m_strSQl="SELECT * FROM rmspospromofrhead";
			rsRmsdet = _statementRMS.executeQuery(m_strSQl);
			
			// An empty source skips the transaction and returns 1.
			if(rsRmsdet.next())
			{
				rsRmsdet.last();
				m_strRowCnt = rsRmsdet.getRow();
				prm_progBar.setMaximum(m_strRowCnt);

				if(_posConnection.startTransaction() == 0)
					throw new Exception(_posConnection.getException().getLocalizedMessage());

				rsRmsdet.beforeFirst();
				while(rsRmsdet.next())
				{					
										
					// Eleven columns; the last two are set on the POS side.
					m_strSQl="insert into pospromofrhead "+          
                                                "(SBUCOD , LOCCOD , PLUCOD , QTYPLU , PROMID , "+
                                                "CATCD1 , CATCD2 , CREABY , CREADT , MODIBY , MODIDT) values "+
						"(?,?,?,?,?,?,?,?,?,?,?)";
					// Prepared and closed per row; the finally closes it even when the insert
					// throws.
					PreparedStatement m_pstmtInsert = _posConnection.getConn().prepareStatement(m_strSQl);
					try
					{
						m_pstmtInsert.setString(1, rsRmsdet.getString("sbucod"));
						m_pstmtInsert.setString(2, rsRmsdet.getString("loccod"));
						m_pstmtInsert.setString(3, rsRmsdet.getString("plucod"));
						m_pstmtInsert.setString(4, rsRmsdet.getString("qtyplu"));
						m_pstmtInsert.setString(5, rsRmsdet.getString("promid"));
						m_pstmtInsert.setString(6, rsRmsdet.getString("catcd1"));
						m_pstmtInsert.setString(7, rsRmsdet.getString("catcd2"));
						m_pstmtInsert.setString(8, rsRmsdet.getString("creaby"));
						m_pstmtInsert.setString(9, rsRmsdet.getString("creadt"));
						// String.valueOf turns a null user id or date into the text null.
						m_pstmtInsert.setString(10, String.valueOf(_dbConnection.getStrUSER_ID()));
						m_pstmtInsert.setString(11, String.valueOf(_dbConnection.getDate()));

						if(m_pstmtInsert.executeUpdate()<=0)
							throw new Exception("Error occured in while inserting pospromofrhead");
					}
					finally
					{
						m_pstmtInsert.close();
					}

					prm_progBar.setValue(rsRmsdet.getRow());
					prm_progBar.paintImmediately(rec);										
			
				}

				if(_posConnection.endTransaction() == 0)
					throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
									
			// Reached after a commit or when the source was empty.
			return 1;
		}
		catch (Exception e)
		{
			closeStatement();
			closeStatement2();

			_posConnection.abortTransaction();

			e.printStackTrace();		
			_exception = e;
			return 0;
		}
	}
        
        /**
         * Inserts every rmspospromofrdet row into pospromofrdet with the POS user and date as
         * modification fields; an empty source returns 1.
         */
        public int downloadFreeItemPromDetail(javax.swing.JProgressBar prm_progBar)
	{
		try
		{
			closeStatement();
			closeStatement2();
					
			ResultSet rsRmsdet  = null;
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			Rectangle rec = prm_progBar.getBounds();
			rec.x = 0;
			rec.y = 0;

			int m_strRowCnt=0;

			_statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);

			// All rows are read, with no SBU or location filter.
			String m_strSQl="SELECT * FROM rmspospromofrdet";
			rsRmsdet = _statementRMS.executeQuery(m_strSQl);
			
			if(rsRmsdet.next())
			{
				rsRmsdet.last();
				m_strRowCnt = rsRmsdet.getRow();
				prm_progBar.setMaximum(m_strRowCnt);

				if(_posConnection.startTransaction() == 0)
					throw new Exception(_posConnection.getException().getLocalizedMessage());

				rsRmsdet.beforeFirst();
				while(rsRmsdet.next())
				{					
										
					// Ten columns, the last two set on the POS side; a failed insert aborts all
					// rows of this table.
					m_strSQl="insert into pospromofrdet ("+               
                                                "sbucod , loccod , plucod , qtyplu , promid , "+
                                                "catcd1 , creaby , creadt , modiby , modidt ) values "+
						"(?,?,?,?,?,?,?,?,?,?)";
					PreparedStatement m_pstmtInsert = _posConnection.getConn().prepareStatement(m_strSQl);
					try
					{
						m_pstmtInsert.setString(1, rsRmsdet.getString("sbucod"));
						m_pstmtInsert.setString(2, rsRmsdet.getString("loccod"));
						m_pstmtInsert.setString(3, rsRmsdet.getString("plucod"));
						m_pstmtInsert.setString(4, rsRmsdet.getString("qtyplu"));
						m_pstmtInsert.setString(5, rsRmsdet.getString("promid"));
						m_pstmtInsert.setString(6, rsRmsdet.getString("catcd1"));
						m_pstmtInsert.setString(7, rsRmsdet.getString("creaby"));
						m_pstmtInsert.setString(8, rsRmsdet.getString("creadt"));
						m_pstmtInsert.setString(9, String.valueOf(_dbConnection.getStrUSER_ID()));
						m_pstmtInsert.setString(10, String.valueOf(_dbConnection.getDate()));

						if(m_pstmtInsert.executeUpdate()<=0)
							throw new Exception("Error occured in while inserting pospromofrdet");
					}
					finally
					{
						m_pstmtInsert.close();
					}

					prm_progBar.setValue(rsRmsdet.getRow());
					prm_progBar.paintImmediately(rec);										
			
				}

				if(_posConnection.endTransaction() == 0)
					throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
									
			return 1;
		}
		catch (Exception e)
		{
			closeStatement();
			closeStatement2();

			_posConnection.abortTransaction();

			e.printStackTrace();		
			_exception = e;
			return 0;
		}
	}
	/**
	 * Rebuilds pos_itemcode_valqty for this SBU the same way as updateReasonCodes: delete first,
	 * no transaction, failed inserts skipped.
	 */
	public int downloadQtyLimit(javax.swing.JProgressBar prm_progBar)
	{

		try
		{
			ResultSet m_Limqty = null ;

			_statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
                        //delete old records from pos 
                        String m_strSQl = "delete from pos_itemcode_valqty";
                        // Clears the whole POS table before the RMS read.
                        _statementPOS.executeUpdate(m_strSQl);
                         
			prm_progBar.setMinimum(0);
			Rectangle rec = prm_progBar.getBounds();
			rec.x = 0;
			rec.y = 0;

			int m_strRowCnt=0;
		
			// Only this SBU's rows are read; ten columns are copied in read order.
			m_strSQl= "select sbu_code, item_code, max_bill_qty,flag,start_date,end_date, "+
                                              "mod_by, mod_date, cre_by, cre_date "+
                                              "FROM rms_itemcode_valqty "+
                                              " where sbu_code='"+_dbConnection.getStrSBU_CODE()+"'";  
			m_Limqty = _statementRMS.executeQuery(m_strSQl);
                        
                        
			if(m_Limqty.next())
			{
				m_Limqty.last();
				m_strRowCnt = m_Limqty.getRow();

				prm_progBar.setMaximum(m_strRowCnt);

				m_Limqty.beforeFirst();
				while(m_Limqty.next())
				{
				
						m_strSQl = "insert into pos_itemcode_valqty (" +
								" sbu_code, item_code, max_bill_qty,flag,start_date,end_date, "+
                                                                "mod_by, mod_date, cre_by, cre_date) "+
								" values (?,?,?,?,?,?,?,?,?,?)";
						// Per-row prepare, insert and close; any error in this block is swallowed.
						try{
							PreparedStatement m_pstmtInsert = _posConnection.getConn().prepareStatement(m_strSQl);
							try{
								m_pstmtInsert.setString(1, m_Limqty.getString("sbu_code"));
								m_pstmtInsert.setString(2, m_Limqty.getString("item_code"));
								m_pstmtInsert.setString(3, m_Limqty.getString("max_bill_qty"));
								m_pstmtInsert.setString(4, m_Limqty.getString("flag"));
								m_pstmtInsert.setString(5, m_Limqty.getString("start_date"));
								m_pstmtInsert.setString(6, m_Limqty.getString("end_date"));
								m_pstmtInsert.setString(7, m_Limqty.getString("mod_by"));
								m_pstmtInsert.setString(8, m_Limqty.getString("mod_date"));
								m_pstmtInsert.setString(9, m_Limqty.getString("cre_by"));
								m_pstmtInsert.setString(10, m_Limqty.getString("cre_date"));
								m_pstmtInsert.executeUpdate();
							}finally{
								m_pstmtInsert.close();
							}
							System.out.println("Insert Reason codes to pos_reason_code:"+m_strSQl);
						}catch(Exception e){}
					
					prm_progBar.setValue(m_Limqty.getRow());
					prm_progBar.paintImmediately(rec);
				}
			}
		
			return 1;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception = e;
			return 0;

		}
	}
        // Promotion max qty download
        public int downloadPromoItemMaxQty(javax.swing.JProgressBar prm_progBar) {
        // Inserts promotion maximum quantities per item group; unlike the reason-code loader, a
        // failed insert aborts and rolls back the transaction.
        try {
           
            closeStatement();
            closeStatement2();

            ResultSet rsRmsdet  = null;
            prm_progBar.setVisible(true);
            prm_progBar.setMinimum(0);
            Rectangle rec = prm_progBar.getBounds();
            rec.x = 0;
            rec.y = 0;

            int m_strRowCnt = 0;

            _statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            // All rows are read; an empty source returns 1 without a transaction.
            String m_strSQl = "SELECT * FROM rms_pospromomaxqty";
            rsRmsdet = _statementRMS.executeQuery(m_strSQl);

            if (rsRmsdet.next()) {
                rsRmsdet.last();
                m_strRowCnt = rsRmsdet.getRow();
                prm_progBar.setMaximum(m_strRowCnt);
                if (_posConnection.startTransaction() == 0) 
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                rsRmsdet.beforeFirst();
                while (rsRmsdet.next()) {
                    // Seven columns copied in read order through a statement prepared per row.
                    m_strSQl = "insert into pospromomaxqty " +
                           "(sbu_code , loc_code , promo_id , item_group , max_qty , cre_by , cre_date) values " +
                        "(?,?,?,?,?,?,?)";
                    PreparedStatement m_pstmtInsert = _posConnection.getConn().prepareStatement(m_strSQl);
                    try {
                        m_pstmtInsert.setString(1, rsRmsdet.getString("sbu_code"));
                        m_pstmtInsert.setString(2, rsRmsdet.getString("loc_code"));
                        m_pstmtInsert.setString(3, rsRmsdet.getString("promo_id"));
                        m_pstmtInsert.setString(4, rsRmsdet.getString("item_group"));
                        m_pstmtInsert.setString(5, rsRmsdet.getString("max_qty"));
                        m_pstmtInsert.setString(6, rsRmsdet.getString("cre_by"));
                        m_pstmtInsert.setString(7, rsRmsdet.getString("cre_date"));
                        // Zero affected rows throws; finally closes the statement first.
                        if (m_pstmtInsert.executeUpdate() <= 0)
                            throw new Exception("Error occured  while inserting pos promotion max qty");
                    } finally {
                        m_pstmtInsert.close();
                    }
                    prm_progBar.setValue(rsRmsdet.getRow());
                    prm_progBar.paintImmediately(rec);
                } 
                if (_posConnection.endTransaction() == 0) 
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
            }
            return 1;
        } catch (Exception e) {
            closeStatement();
            closeStatement2();
            _posConnection.abortTransaction();
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }
    /* Update price revision, pos_itemmaster_rev */
        public int updatePriceRevision(javax.swing.JProgressBar prm_progBar,
            String prm_condtion, boolean prm_selectdDwnlod) {
        // Marks recently repriced items: removes old revision rows and catcd8 flags, then for each
        // RMS price change within the lead-time window sets catcd8 to '1' on the POS item and
        // records the old price in pos_itemmaster_rev, all in one POS transaction.
        String m_strSQl = "";
        try {
            closeStatement();
            closeStatement2();

            ResultSet rsRmsSalesRep = null;
            prm_progBar.setVisible(true);
            prm_progBar.setMinimum(0);
            prm_progBar.setStringPainted(true);
            Rectangle rec = prm_progBar.getBounds();
            rec.x = 0;
            rec.y = 0;

            int m_strRowCnt = 0;

            _statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            
            // The transaction starts before the deletes, so clearing and refilling are committed
            // together.
            if (_posConnection.startTransaction() == 0) 
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
            //delete old pos_itemmaster_rev details
            m_strSQl = "delete a from pos_itemmaster_rev a inner join "+ 
                        "pos_itmmaster  b on a.sbu_code = b.sbu_code and a.loc_code = b.loc_code and " +
                        "a.item_code = b.item_code and a.plu_code = b.plu_code " +
                        "where a.sbu_code ='"+_dbConnection.getStrSBU_CODE()+"' and a.loc_code = '"+
                        _dbConnection.getStrLOC_CODE()+"' "+prm_condtion;
            // prm_condtion is appended after the where clause, so it must be empty or start with '
            // and '. The delete joins pos_itmmaster as b, so the condition may refer to b.
            _statementPOS.executeUpdate(m_strSQl);
            // With prm_selectdDwnlod the update aliases pos_itmmaster as b, so the condition may
            // name b. columns; without it there is no alias and the condition must use bare column
            // names.
            if (prm_selectdDwnlod) {
                 m_strSQl = "update pos_itmmaster b set b.catcd8 = '' where b.sbu_code ='"+_dbConnection.getStrSBU_CODE()+
                        "' and b.loc_code = '"+_dbConnection.getStrLOC_CODE()+"'"+prm_condtion;
                 _statementPOS.executeUpdate(m_strSQl);
               
            } else {
                m_strSQl = "update pos_itmmaster set catcd8 = '' where sbu_code ='"+_dbConnection.getStrSBU_CODE()+
                        "' and loc_code = '"+_dbConnection.getStrLOC_CODE()+"'"+prm_condtion;
                 _statementPOS.executeUpdate(m_strSQl);
            }
            
            // Per PLU and old price, the inner query takes the latest txn_date of a PRICE CHANGE
            // log entry within the last getStrPriceRevLeadTime days; a lead time of 7 on the 10th
            // covers the 3rd to the 10th inclusive. Perishable items, groups matching the listed
            // patterns and blank PLUs are left out, and rows are sorted by PLU then newest date
            // first.
            m_strSQl = "SELECT b.plu_code,b.item_code,x.txn_date,x.old_price " +
                " FROM (select sbu_code,loc_code,plu_code,item_code,max(txn_date) txn_date,"+
                    "diff_type,old_price,new_price,comments "+
                    " from rms_itmmaster_log "+
                    " where sbu_code='"+_dbConnection.getStrSBU_CODE()+"'"+
                     " and loc_code='"+_dbConnection.getStrLOC_CODE()+"'  "+
                    " and diff_type ='PRICE' and comments ='PRICE CHANGE' "+
                    " and txn_date between  date_sub(current_date,interval  "+_dbConnection.getStrPriceRevLeadTime()+"   day) and current_date "+
                     " group by plu_code,old_price ) x " +
                    " inner join rms_itmmaster b on x.sbu_code = b.sbu_code and x.loc_code = b.loc_code and x.item_code = b.item_code  "+
                    "inner join rms_itemgroup g on b.sbu_code=g.sbu_code and b.itm_group=g.itm_group " +
                    " where x.sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and x.loc_code='"+_dbConnection.getStrLOC_CODE()+"'  " +
                    "and x.txn_date between  date_sub(current_date,interval  "+_dbConnection.getStrPriceRevLeadTime()+"   day) and current_date " +
                    " and x.diff_type ='PRICE' and x.comments ='PRICE CHANGE'" +
                    " and  b.perish_flg <> '1' " +
                    " and (g.itm_group not like '%VG%') " +
                    " and (g.itm_group not like '%FR%')" +
                    " and (g.itm_group not like '%MT%') " +
                    " and (g.itm_group not like '%SF%') " +
                    "and  (g.itm_group not like '%LQ%')" +
                    "and  (g.itm_group not like 'R0%') " +
                    " and  (g.itm_group not like '%TB%') " +
                    "and  b.plu_code <> ''  " +
                    prm_condtion +"order by b.plu_code,x.txn_date desc";
            rsRmsSalesRep = _statementRMS.executeQuery(m_strSQl);
            // No rows means only the clearing above is committed.
            if (rsRmsSalesRep.next()) {
                // Holds the PLU flagged most recently; empty at the start, so the first row always
                // flags its PLU.
                String plucod = "";
                
                rsRmsSalesRep.last();
                m_strRowCnt = rsRmsSalesRep.getRow();
                prm_progBar.setMaximum(m_strRowCnt);
                rsRmsSalesRep.beforeFirst();
                
                while (rsRmsSalesRep.next()) {                       
                        // flag the item once per PLU code
                        if(!rsRmsSalesRep.getString("plu_code").equalsIgnoreCase(plucod)) {
                            // Rows arrive sorted by PLU, so comparing with the previous PLU flags
                            // each item once: rows 100, 100, 205 update PLU 100 once and PLU 205
                            // once, while all three rows are inserted into the revision table.
                            m_strSQl = "update pos_itmmaster set catcd8 = '1' where sbu_code = ?"
                                    +" and loc_code = ?"+
                                    " and plu_code = ?";
                            // Remembered before the update so later rows with the same PLU skip
                            // it.
                            plucod = rsRmsSalesRep.getString("plu_code");
                            PreparedStatement m_pstmtUpdate = _posConnection.getConn().prepareStatement(m_strSQl);
                            try {
                                m_pstmtUpdate.setString(1, String.valueOf(_dbConnection.getStrSBU_CODE()));
                                m_pstmtUpdate.setString(2, String.valueOf(_dbConnection.getStrLOC_CODE()));
                                m_pstmtUpdate.setString(3, plucod);
                                m_pstmtUpdate.executeUpdate();
                            } finally {
                                m_pstmtUpdate.close();
                            }
                            }
                        // The creation date is the database's curdate(), and mod_by and mod_date
                        // get fixed values.
                        m_strSQl = "insert into pos_itemmaster_rev(sbu_code, loc_code, plu_code, item_code,txn_date, new_price,"+
                                " cre_by, cre_date, mod_by, mod_date) "+
                                "values(?,?,?,?,?,?,?,curdate(),'','0000-00-00')";
                        PreparedStatement m_pstmtInsert = _posConnection.getConn().prepareStatement(m_strSQl);
                        try {
                            m_pstmtInsert.setString(1, String.valueOf(_dbConnection.getStrSBU_CODE()));
                            m_pstmtInsert.setString(2, String.valueOf(_dbConnection.getStrLOC_CODE()));
                            m_pstmtInsert.setString(3, rsRmsSalesRep.getString("plu_code"));
                            m_pstmtInsert.setString(4, rsRmsSalesRep.getString("item_code"));
                            m_pstmtInsert.setString(5, rsRmsSalesRep.getString("txn_date"));
                            // The new_price column is given the old_price value read from the log.
                            m_pstmtInsert.setString(6, rsRmsSalesRep.getString("old_price"));
                            m_pstmtInsert.setString(7, String.valueOf(_dbConnection.getStrUSER_ID()));
                            m_pstmtInsert.executeUpdate();
                        } finally {
                            m_pstmtInsert.close();
                        }
                         prm_progBar.setValue(rsRmsSalesRep.getRow());
                        prm_progBar.paintImmediately(rec);
                }
                
            }
           
           
            // Commit covers the deletes, the flag resets, the flags and the revision rows.
            if (_posConnection.endTransaction() == 0) {
                throw new Exception(_posConnection.getException().getLocalizedMessage());
            } 
            return 1;
        } catch (Exception e) {
            // Prints the most recently assigned SQL text to help trace the failing step.
            System.out.println(m_strSQl);
            closeStatement();
            closeStatement2();
            _posConnection.abortTransaction();
            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }
}
