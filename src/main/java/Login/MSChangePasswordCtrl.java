/*
 * Supports a password change. getUserDetails looks up a user in pos_users and caches the stored id
 * and password for the getters. updatePassWord writes the new password locally. updatePassWordRMS
 * writes it to rms_users on the RMS connection, scoped by SBU and location. When that connection
 * is null, checkConnection writes a failure row into pos_system_log and the RMS update is skipped.
 * Failures are kept in _exception for getException, and callers receive 0, null or false.
 * readProgressBar draws a strength value on a Swing progress bar.
 */
package Login;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.awt.Rectangle;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JProgressBar;

public class MSChangePasswordCtrl {
    ConnectionPosDB		_dbConnection = ConnectionPosDB.getConnectionPosDB();
	private Exception _exception;	
	Statement _stmtUpd;
	private String pwdlen;
	Connection mysql;
	private String _strUserId;
	private String _strPassword;
	private ConnectionRmsDB	_dbRmsConnection = ConnectionRmsDB.getConnectionRmsDB();
    public MSChangePasswordCtrl(){
        _exception=null;
    	pwdlen="0";
    }
    
	public Exception getException(){		
		return _exception;		
	}
	
	/**
	 * Fixes the bar's range at 0 to 100 and sets the value, so prm_intStrength is read as a
	 * percentage. It returns 1 on success, and 0 with the exception stored otherwise.
	 */
	public int readProgressBar(JProgressBar prm_progressbar, int prm_intStrength){
		try{
			prm_progressbar.setVisible(true);
			prm_progressbar.setMinimum(0);
			prm_progressbar.setStringPainted(true);
			prm_progressbar.setMaximum(100);    
			// The bounds are moved to origin 0,0 because paintImmediately expects the bar's own
			// coordinates; this repaints the whole bar at once instead of waiting for the event
			// queue.
			Rectangle pbarRect = prm_progressbar.getBounds();
			pbarRect.x = 0;
			pbarRect.y = 0;			
			prm_progressbar.setValue(prm_intStrength);
			prm_progressbar.paintImmediately(pbarRect);			
			return 1;
		}catch(Exception e){
			e.printStackTrace();
			_exception=e;
			return 0;
		}
	}		
    
    /**
     * Returns the user_name for the given user id, or null when no row matches or the query fails.
     */
    public String getUserDetails(String prm_struname){  	
        PreparedStatement _stmt = null;
        ResultSet rs = null;           
        String m_strUserName="";
        // The cached id and password are cleared first, so a failed lookup leaves empty values
        // instead of the previous user's.
        setStrPassword("");
        setStrUserId("");
        try{    
            String m_strSQL="select * from  pos_users "+
            " where  "+
            " user_id =?";
            _stmt=_dbConnection.getConn().prepareStatement(m_strSQL);             
            _stmt.setString(1, prm_struname);
            rs=_stmt.executeQuery();          
            if (!rs.next()) {
            	throw new Exception("User Not Found.");
                 }
            else{
            	m_strUserName=rs.getString("user_name");
            	setStrPassword(rs.getString("passwd"));
            	setStrUserId(rs.getString("user_id"));
            	return m_strUserName;            	
            }
        }catch(Exception e){
        	e.printStackTrace();
        	_exception=e;
        	return null;
        }finally {
            try {
				if (rs != null) {
					rs.close();
					rs=null;
				}
				if (_stmt != null) {
					_stmt.close();
					_stmt=null;
				}
			} catch (Exception e) {
				e.printStackTrace();		
			}
        }   
    }	
    /**
     * mod_by comes from the session user, and mod_date, pwddat and lstlog all get the connection's
     * current date. The method returns 1 on success and 0 on failure.
     */
    public int updatePassWord(String prm_strUname, String prm_strPassword) {
        PreparedStatement _stmt = null;
        ResultSet rs = null;           
        try{    
            String m_strSQL="update pos_users set passwd=?, mod_by='"+_dbConnection.getStrUSER_ID()+"',  mod_date='"+_dbConnection.getDate()+
            "', pwddat='"+_dbConnection.getDate()+"', lstlog='"+_dbConnection.getDate()+"' where "+
            " user_id =?";
            _stmt=_dbConnection.getConn().prepareStatement(m_strSQL);                                   
            _stmt.setString(1, prm_strPassword);
            _stmt.setString(2, prm_strUname);
            // An update that touches no row means the user id was not found, so it is turned into
            // an exception and the method returns 0.
            if(_stmt.executeUpdate() > 0){
            }else
                throw new Exception("Password is not Updated Successfully");
        }catch(Exception e){
            e.printStackTrace();
            _exception=e;
            return 0;
        }
        finally {
            try {
				if (rs != null) {
					rs.close();
					rs=null;
				}
				if (_stmt != null) {
					_stmt.close();
					_stmt=null;
				}
			} catch (Exception e) {
				e.printStackTrace();		
			}
        }   
        return 1;              
    }
    /**
     * The rms_users update runs only when checkConnection returns false. That is always the case
     * for a non-null RMS connection. When the connection is null and its failure was logged, the
     * update is skipped and the method still returns 1.
     */
    public int updatePassWordRMS(String prm_strUname, String prm_strPassword) {
        PreparedStatement _stmt = null;
        ResultSet rs = null;           
        boolean connected=false;
        try{    
        	connected=this.checkConnection(_dbRmsConnection.getConn2());
        	if(connected==false){
	            String m_strSQL="update rms_users set passwd=?, mod_by='"+_dbConnection.getStrUSER_ID()+"',  mod_date='"+_dbConnection.getDate()+
	            "', pwddat='"+_dbConnection.getDate()+"', lstlog='"+_dbConnection.getDate()+"' where "+
	            " sbu_code='"+_dbConnection.getStrSBU_CODE()+"'"+
	            " and loc_code='"+_dbConnection.getStrLOC_CODE()+"'"+
	            " and user_id =?";	            
	            _stmt=_dbRmsConnection.getConn2().prepareStatement(m_strSQL);                                               
	            _stmt.setString(1, prm_strPassword);
	            _stmt.setString(2, prm_strUname);
	            if(_stmt.executeUpdate() > 0){
	            }else
	                throw new Exception("Password is not Updated Successfully");  
        	}                                      
        }catch(Exception e){
            e.printStackTrace();
            _exception=e;
            return 0;
        }
        finally {
            try {
				if (rs != null) {
					rs.close();
					rs=null;
				}
				if (_stmt != null) {
					_stmt.close();
					_stmt=null;
				}
			} catch (Exception e) {
				e.printStackTrace();		
			}
        }   
        return 1;              
    }    
    public String getStrUserId() {
		return _strUserId;
	}
	public void setStrUserId(String strUserId) {
		_strUserId = strUserId;
	}
	public String getStrPassword() {
		return _strPassword;
	}
	public void setStrPassword(String strPassword) {
		_strPassword = strPassword;
	}
	// Logs a failed RMS connection; returns true only when the failure was recorded
	private boolean checkConnection(Connection connection) { 
         try {
			Statement _stmt =  _dbConnection.getConn().createStatement();   
			Statement _stmtget =  _dbConnection.getConn().createStatement();          
			int intSBUCODE= 0;
			// A non-null connection skips all logging and falls through to return false.
			if (connection == null) {				
				String query = "select * from pos_system_log where \n" 
								+ "SBU_CODE='"+_dbConnection.getStrSBU_CODE()+"' AND \n"
								+ "LOC_CODE='"+_dbConnection.getStrLOC_CODE()+"' AND \n"
								+ "PROGRAM_ID='CHGPWDFAILEDRMS' AND \n"								
								+ "USER_ID='"+_dbConnection.getStrUSER_ID()+"' AND \n"
								+ "LOG_DATE='"+_dbConnection.getDate()+"' AND \n"
								+ "PC_ID='1' ";   
				ResultSet resultSet = _stmtget.executeQuery(query);
				// An existing failure row for the same SBU, location, user, date and PC '1' is
				// deleted and inserted again, so each day keeps one row per user for this program
				// id.
				if (resultSet.next()) {
					query = "DELETE  FROM pos_system_log where \n" 
						+ "SBU_CODE='"+_dbConnection.getStrSBU_CODE()+"' and \n"
						+ "LOC_CODE='"+_dbConnection.getStrLOC_CODE()+"' AND \n"
						+ "PROGRAM_ID='CHGPWDFAILEDRMS' AND \n"								
						+ "USER_ID='"+_dbConnection.getStrUSER_ID()+"' AND \n"
						+ "LOG_DATE='"+_dbConnection.getDate()+"' AND \n"
						+ "PC_ID='1' ";
					// If the delete removes nothing even though a row was just found, an exception
					// is thrown and the method returns false.
					if(_stmtget.executeUpdate(query)>0){						
						query = "insert into pos_system_log  ( SBU_CODE, LOC_CODE,PROGRAM_ID,USER_ID,LOG_DATE"
							+ ",COMMENTS,PC_ID) values ('"+_dbConnection.getStrSBU_CODE()+"',  '"
						+ _dbConnection.getStrLOC_CODE()+"', 'CHGPWDFAILEDRMS', '"+_dbConnection.getStrUSER_ID()+"',  '"+_dbConnection.getDate()+"',  'RMS connection failed for change password.', '1')";
						
						// True comes back only when the insert reports exactly one row.
						intSBUCODE = _stmt.executeUpdate(query); 
						if(intSBUCODE == 1){
							return true;						
						}else{
							return false;						
						}
					}
					else throw new Exception("Password change pos_system_log not Updated Successfully");
				}else{
					query = "insert into pos_system_log  ( SBU_CODE, LOC_CODE,PROGRAM_ID,USER_ID,LOG_DATE"
						+ ",COMMENTS,PC_ID) values ('"+_dbConnection.getStrSBU_CODE()+"',  '"
					+ _dbConnection.getStrLOC_CODE()+"', 'CHGPWDFAILEDRMS', '"+_dbConnection.getStrUSER_ID()+"',  '"+_dbConnection.getDate()+"',  'RMS connection failed for change password.', '1')";
							
					intSBUCODE = _stmt.executeUpdate(query); 
					if(intSBUCODE == 1){
						return true;						
					}else{
						return false;						
					}
				}			
			}			
		} catch (SQLException ex) {
			Logger.getLogger(MSChangePasswordCtrl.class.getName()).log(Level.SEVERE, null, ex);
			return false;	
        }catch (Exception ex) {
            Logger.getLogger(MSChangePasswordCtrl.class.getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();
            _exception = ex;
            return false;
		} 
        return false;
    }
}
