/*
 * Cancels a POS receipt from today in two calls that share a BillHeader, which must be set through
 * setBllHeader first. getBillData first refuses if a master record exists for the receipt, and
 * otherwise returns the cashier user id found on its detail rows. updatetableInfo then marks that
 * cashier's detail rows as cancelled in both the POS and RMS databases and empties the temporary
 * transaction tables. It refuses bills that carry warranty serials or gift vouchers, and otherwise
 * resets the machine's receipt sequence. Neither method throws: failures are stored and read back
 * through getException.
 */
package Billing;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/*Department : POS .
 Purpose : Cancel Bill.
 */
public class BillCancelCtrl {

    /**
     * Obtained in the constructor and not read by either method; the RMS update goes through the
     * static ConnectionRmsDB.getConn2 instead.
     */
    ConnectionRmsDB _dbconnectionRms;
    ConnectionPosDB _dbconnectionPos = ConnectionPosDB.getConnectionPosDB();
    private String _strQry;
    /**
     * Holds the statement currently open in getBillData so that closeStatement can close it.
     */
    private Statement _stmnt;
    private Statement _stmntMysql;
    private ResultSet _rs;
    /**
     * Only the constructor sets this to null, so a failure stays readable until a later failure
     * replaces it.
     */
    private Exception _exception;
    /**
     * Supplies the machine number and manager id used in every query; if it was never set, the
     * first dereference throws inside the try blocks and ends up in _exception.
     */
    private BillHeader _bllHeader;

    public BillCancelCtrl() {
        _dbconnectionRms = ConnectionRmsDB.getConnectionRmsDB();
        _strQry = "";
        _stmnt = null;
        _exception = null;
    }

    /**
     * Returns the user_id from today's detail rows for the receipt, or an empty string when
     * refused, not found or failed, with the cause left in _exception.
     */
    public String getBillData(String prm_strBillID) {
        String strCashierNo = "";
        try {
            // A master row for the receipt today means the bill cannot be cancelled here.
            _strQry = " SELECT * FROM pos_txn_mas where  sbu_code=? and  loc_code=? and  mach_code=? and  receiptno=? and  txn_date=curdate()";
            PreparedStatement m_psMas = prepare(ConnectionPosDB.getConn(), _strQry, ConnectionPosDB.getStrSBU_CODE(), ConnectionPosDB.getStrLOC_CODE(), _bllHeader.getMachine_no(), prm_strBillID);
            _stmnt = m_psMas;
            _rs = m_psMas.executeQuery();
            if (_rs.next()) {
                throw new Exception("You cannot cancel this bill : " + prm_strBillID + "\nPlease Contact IS Division");
            } else {
                _strQry = " SELECT distinct user_id FROM pos_txn_det where  sbu_code=? and  loc_code=? and  mach_code=? and  receiptno=? and  txn_date=curdate()";
                // Drops the result reference and closes the first statement before the second
                // query reuses _stmnt.
                _rs = null;
                closeStatement();
                PreparedStatement m_psDet = prepare(ConnectionPosDB.getConn(), _strQry, ConnectionPosDB.getStrSBU_CODE(), ConnectionPosDB.getStrLOC_CODE(), _bllHeader.getMachine_no(), prm_strBillID);
                _stmnt = m_psDet;
                _rs = m_psDet.executeQuery();

                if (_rs.next()) {
                    // Rewinds and steps forward again, landing back on the first row, which needs
                    // the scrollable result set that prepare requests; with several distinct user
                    // ids only the first is returned.
                    _rs.beforeFirst();
                    _rs.next();
                    strCashierNo = _rs.getString("user_id");
                    closeStatement();
                    closeResultSet();
                } else {
                    throw new Exception("Cannot Find Bill ID " + prm_strBillID);
                }
            }
        } catch (Exception e) {
            _exception = e;
            closeStatement();
            closeResultSet();
        }
        return strCashierNo;
    }

    /**
     * Returns true only when every step completes; on a refusal or an SQL error it returns false
     * and stores the exception.
     */
    public boolean updatetableInfo(String prm_strBillID, String prm_strUserID) {
        boolean m_boolSuccess = false;
        closeResultSet();
        closeStatement();
        PreparedStatement m_stmntSelc = null;
        try {
            // The inv_status<>'CAN' filter means rows already cancelled are not updated again, and
            // auth_id records the manager id followed by " - CANCEL ".
            _strQry = " update pos_txn_det set  inv_status='CAN', auth_id=? where  sbu_code=? and  loc_code=? and  mach_code=? and  receiptno=? and  txn_date=curdate() and  user_id=? and  inv_status<>'CAN'";
            execute(ConnectionPosDB.getConn(), _strQry, _bllHeader.getStrMngId() + " - CANCEL ", ConnectionPosDB.getStrSBU_CODE(), ConnectionPosDB.getStrLOC_CODE(), _bllHeader.getMachine_no(), prm_strBillID, prm_strUserID);
            _strQry = " update rms_pos_txn_det set  inv_status='CAN', auth_id=? where  sbu_code=? and  loc_code=? and  mach_code=? and  receiptno=? and  txn_date=curdate() and  user_id=? and  inv_status<>'CAN'";
            // The same update runs on the RMS connection, still filtered by the POS SBU and
            // location codes.
            execute(ConnectionRmsDB.getConn2(), _strQry, _bllHeader.getStrMngId() + " - CANCEL ", ConnectionPosDB.getStrSBU_CODE(), ConnectionPosDB.getStrLOC_CODE(), _bllHeader.getMachine_no(), prm_strBillID, prm_strUserID);

            // Both deletes have no WHERE clause, so every row of the temporary tables is removed,
            // not just this receipt's.
            _strQry = "delete from pos_tmp_txn_det";
            execute(ConnectionPosDB.getConn(), _strQry);
            _strQry = "delete from pos_tmp_txn_mas";
            execute(ConnectionPosDB.getConn(), _strQry);

            _strQry = "select * from pos_txn_serials where sbu_code=? and  loc_code=? and  mach_code=? and  receiptno=? and  txn_date=curdate() and  user_id=? and  inv_status<>'CAN'";
            m_stmntSelc = prepare(ConnectionPosDB.getConn(), _strQry, ConnectionPosDB.getStrSBU_CODE(), ConnectionPosDB.getStrLOC_CODE(), _bllHeader.getMachine_no(), prm_strBillID, prm_strUserID);
            _rs = m_stmntSelc.executeQuery();
            if (_rs.next()) {
                throw new Exception("You cannot cancel this bill : " + prm_strBillID + "\nThis Bill Conatins Items with Serial Nos For Warranty.\nPlease Contact IS Division");
            }
            // The first selection is closed before the same variable is reused for the gift
            // voucher query.
            _rs = null;
            m_stmntSelc.close();
            m_stmntSelc = null;
            _strQry = "select * from posgiftvouch where sbu_code=? and  loc_code=? and  mach_code=? and  receiptno=? and  txn_date=curdate() and  user_id=? and  tmpsta<>'CAN'";
            m_stmntSelc = prepare(ConnectionPosDB.getConn(), _strQry, ConnectionPosDB.getStrSBU_CODE(), ConnectionPosDB.getStrLOC_CODE(), _bllHeader.getMachine_no(), prm_strBillID, prm_strUserID);
            _rs = m_stmntSelc.executeQuery();
            if (_rs.next()) {
                throw new Exception("You cannot cancel this bill : " + prm_strBillID + "\nThis Bill Conatins Gift Voucher PLUs.\nPlease Contact IS Division");
            } else {
                // Sets receipt_seq to one more than the highest receipt number on today's detail
                // rows for this machine; for example, if receipts 101 to 105 exist, it becomes
                // 106.
                _strQry = " update pos_machines set "
                        + " receipt_seq=(SELECT max(receiptno+1)  FROM pos_txn_det  where  sbu_code=? and  loc_code=? and  mach_code=? and  txn_date=curdate())"
                        + " where  sbu_code=? and  loc_code=? and  mach_code=?";
                execute(ConnectionPosDB.getConn(), _strQry, ConnectionPosDB.getStrSBU_CODE(), ConnectionPosDB.getStrLOC_CODE(), _bllHeader.getMachine_no(), ConnectionPosDB.getStrSBU_CODE(), ConnectionPosDB.getStrLOC_CODE(), _bllHeader.getMachine_no());
                m_boolSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        } finally {
            try {
                // Runs whether the method succeeded, refused or failed, so no statement or result
                // set is left open.
                closeResultSet();
                closeStatement();
                if (m_stmntSelc != null) {
                    m_stmntSelc.close();
                    m_stmntSelc = null;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return m_boolSuccess;
    }

    // Prepares a statement and binds each value as a string parameter
    private static PreparedStatement prepare(Connection conn, String sql, Object... params) throws SQLException {
        // A scroll-sensitive, read-only result type lets getBillData call beforeFirst;
        // String.valueOf turns a null argument into the text "null" rather than binding SQL NULL.
        PreparedStatement ps = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
        for (int i = 0; i < params.length; i++) {
            ps.setString(i + 1, String.valueOf(params[i]));
        }
        return ps;
    }

    /**
     * Runs updates and deletes and closes the statement even when it throws.
     */
    private static void execute(Connection conn, String sql, Object... params) throws SQLException {
        // Opens a fresh statement for each update or delete, so nothing here touches _stmnt.
        PreparedStatement ps = prepare(conn, sql, params);
        try {
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    private void closeStatement() {
        // If the first close throws, the exception is swallowed, _stmnt stays non-null and
        // _stmntMysql is not closed on that call.
        try {
            if (_stmnt != null) {
                _stmnt.close();
                _stmnt = null;
            }
            if (_stmntMysql != null) {
                _stmntMysql.close();
                _stmntMysql = null;
            }
        } catch (Exception e) {
        }
    }

    private void closeResultSet() {
        try {
            if (_rs != null) {
                _rs.close();
                _rs = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the last failure from either public method, which may date from an earlier call.
     */
    public Exception getException() {
        return _exception;
    }

    /**
     * @return the _bllHeader
     */
    public BillHeader getBllHeader() {
        return _bllHeader;
    }

    /**
     * @param bllHeader the _bllHeader to set
     */
    public void setBllHeader(BillHeader bllHeader) {
        this._bllHeader = bllHeader;
    }
}
