/*
 * Checks a manager's credentials for an override, records each override in authenticationlog and
 * lists reason codes by category. It shares state through the ConnectionPosDB and BillHeader
 * singletons. validateManger writes the approving manager's id and sys_allow into BillHeader.
 * saveToLog reads the cashier, receipt number, machine number and system date from BillHeader.
 * Each public method stores the caught exception in _exception for getException and reports
 * failure through its return value.
 */
package Login;

import Billing.BillHeader;

import dbAccess.ConnectionPosDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LgMgrAuthenticationCtrl {
	private ConnectionPosDB _dbConnection = ConnectionPosDB.getConnectionPosDB();
	private BillHeader _billHeader = BillHeader.getBillHeader();
	private Exception _exception;


	public Exception getException() {
		return _exception;
	}
	
	/**
	 * Matches the user id and password for the session's SBU and location, limited to sys_allow
	 * values 2 to 5. Any mismatch or inactive account becomes a stored exception and a false
	 * result.
	 */
	public boolean validateManger(String prm_strUserId, String prm_strPwd) {
		try {
			ResultSet rs = null;
            String m_strSQL ="SELECT user_id,active,expusr,sys_allow FROM pos_users"
            +" WHERE sbu_code='"+_dbConnection.getStrSBU_CODE()+"'"
           	+" and loc_code='"+_dbConnection.getStrLOC_CODE()+"'"
			+" and  user_id = ?"
			+ " AND  passwd = ?"
			+" and (sys_allow ='2' or sys_allow ='3' or sys_allow ='4' or sys_allow ='5') ";
			PreparedStatement stmt = _dbConnection.getConn().prepareStatement(m_strSQL);
			stmt.setString(1, prm_strUserId);
			stmt.setString(2, prm_strPwd);
           
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new Exception("Invalid UserName or Password or not a recognize manager");

			}else{
				// Only an active flag of "1" lets the override through; any other value is
				// rejected as an inactive user.
				if ((rs.getString("active").equals("1"))) {
					_billHeader.setStrMngId(rs.getString("user_id"));
					// The query filter means sys_allow is one of '2' to '5', so this parses
					// cleanly; for example '3' is stored as 3.
					_billHeader.setIntsys_allow(Integer.parseInt(rs.getString("sys_allow")));
					ConnectionPosDB.setBolMancomplete(true);
				} else {					
					throw new Exception("Inactive User.\nContact IS Division.");
				}
			}
			stmt.close();
		} catch (Exception e) {
			e.printStackTrace();
	       _exception=e;
			return false;
		}
		return true;
	}
	
	/**
	 * The same user id fills both authid and creaby, the creation time comes from the connection's
	 * clock, and rmsupd starts as 'F'.
	 */
	public boolean saveToLog(String prm_strUserId, String prm_strReason) {
		PreparedStatement stmt=null;
		try {
			
			String m_strCashier = "";
			String m_strReceiptno = "";
			// A missing cashier is written as an empty string and a missing receipt as "0", so the
			// insert never gets a null value from BillHeader.
			m_strCashier=((_billHeader.getStruser_id()==null)?"":_billHeader.getStruser_id());
			m_strReceiptno = ((_billHeader.getStrRecNo() == null) ? "0" : _billHeader.getStrRecNo());
			String m_strSQL = "insert into authenticationlog (sbucod, loccod, maccod, receiptno, txndat, cashier, authid, creaby, creadt,reason,rmsupd) values ('"+_dbConnection.getStrSBU_CODE()+"','"+_dbConnection.getStrLOC_CODE()+"','"+_billHeader.getMachine_no()+"','"+m_strReceiptno+"','"+_billHeader.getStrsysDate()+"','"+m_strCashier+"',?,?,'"+_dbConnection.getCurrentDateTime()+"',?,'F')";
			stmt = _dbConnection.getConn().prepareStatement(m_strSQL);
			stmt.setString(1, prm_strUserId);
			stmt.setString(2, prm_strUserId);
			stmt.setString(3, prm_strReason);
			stmt.executeUpdate();
		
		} catch (Exception e) {
			e.printStackTrace();
			_exception=e;
			return false;
		}
		finally {
            try {
				if (stmt != null) {
					stmt.close();
					stmt=null;
				}
			} catch (Exception e) {
				e.printStackTrace();		
			}
        }   
		return true;
	}	
	
	/**
	 * The caller receives an open ResultSet of reason codes for this SBU and the given category,
	 * and must close it. The result is null on failure.
	 */
	public ResultSet getCombo(String prm_strTypeAuth){
		try{
			ResultSet rs = null;
			PreparedStatement m_stmnt=null;
			String m_strQty = "";
			String m_sql = "";
			
			try{
				m_sql="SELECT * FROM pos_reason_code WHERE SBU_CODE='"+_dbConnection.getStrSBU_CODE()+"' and CAT_CODE=?";
				m_stmnt=_dbConnection.getConn().prepareStatement(m_sql);
				m_stmnt.setString(1, prm_strTypeAuth);
				rs=m_stmnt.executeQuery();
				
			}catch(Exception e){
				_exception=e ;
				e.printStackTrace();
				if (m_stmnt != null) {
					m_stmnt.close();
				}
				if (rs != null) {
					rs.close();
				}
				return null;
				
			}
			return rs;
		}catch(SQLException ex){
			Logger.getLogger(LgMgrAuthenticationCtrl.class.getName()).log(Level.SEVERE, null, ex);
			return null;
		}
	}
}
