/*
 * Runs the employee lookups behind the staff authentication dialog against pos_pyemp_master and
 * holds the manager-authentication flag that the dialog reads. Each query method binds its
 * arguments into a prepared statement, keeps that statement and its result set in fields, and
 * returns the open result set. On failure it returns null and keeps the exception for
 * getException.
 */
package Billing;

import dbAccess.ConnectionPosDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class BilStaffAuthenticationCtrl {

    ConnectionPosDB _dbConnection;
    private Statement _stmnt;
    private ResultSet _rsetEmpInfo;
    private Exception _exception;
    /**
     * Static, so isMangrAuthentication and setMangrAuthentication read and write one value shared
     * by all instances; it starts true until someone sets it.
     */
    private static boolean _mangrAuthentication = true;
    private String _strEpfNo;
    private String _strCompCode;

    public BilStaffAuthenticationCtrl(ConnectionPosDB prm_dbConnection) {

        _dbConnection = prm_dbConnection;
        _exception = null;

    }

    /**
     * Binds the company code to the first placeholder (sbucod) and the EPF number to the second
     * (epf_no), the reverse of the parameter order.
     */
    public ResultSet getEmpinfo(String prm_strcodition, String prm_strCompcod) {

        try {
            ResultSet rs = null;
            String m_strSQl = "SELECT  epf_no,emp_name,sbu_name FROM pos_pyemp_master where sbucod=? and epf_no=?";
            PreparedStatement m_pstmt = ConnectionPosDB.getConn().prepareStatement(m_strSQl, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            m_pstmt.setString(1, prm_strCompcod);
            m_pstmt.setString(2, prm_strcodition);
            _stmnt = m_pstmt;
            _rsetEmpInfo = m_pstmt.executeQuery();
            return _rsetEmpInfo;


        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return null;
        }
    }

    public ResultSet getEmpinfoFromNIC(String prm_nicno) {

        try {
          
            ResultSet rs = null;
            // A stored NIC ending in a non-digit is compared without that last character, so input
            // "123456789" matches a stored "123456789V"; a stored NIC ending in a digit is
            // compared whole.
            String m_strSQl = "SELECT * FROM pos_pyemp_master where(case when substr(trim(nic_no),-1) REGEXP '^[0-9]+$' then nic_no  else substr(nic_no,1,length(nic_no)-1) end)=?";
            PreparedStatement m_pstmt = ConnectionPosDB.getConn().prepareStatement(m_strSQl, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            m_pstmt.setString(1, prm_nicno);
            _stmnt = m_pstmt;
            _rsetEmpInfo = m_pstmt.executeQuery();
            return _rsetEmpInfo;


        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return null;
        }
    }

    /**
     * Holds the last exception caught by a query method, or null if none has failed.
     */
    public Exception getException() {

        return _exception;
    }

    public boolean isMangrAuthentication() {
        return _mangrAuthentication;
    }

    public void setMangrAuthentication(boolean _mangrAuthentication) {
        BilStaffAuthenticationCtrl._mangrAuthentication = _mangrAuthentication;
    }

    public String getStrEpfNo() {
        return _strEpfNo;
    }

    public void setStrEpfNo(String _strEpfNo) {
        this._strEpfNo = _strEpfNo;
    }

    public String getStrCompCode() {
        return _strCompCode;
    }

    public void setStrCompCode(String _strCompCode) {
        this._strCompCode = _strCompCode;
    }
}
