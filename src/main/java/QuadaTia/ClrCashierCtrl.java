/*
 * Gathers one cashier's day totals from the POS database for a clear-cashier step and deletes that
 * cashier's held transactions. Every query is filtered by the SBU and location of the POS
 * connection, and most are also filtered by the machine number and system date from the
 * BillHeader; the cashier is a bound parameter. Most methods report only success or failure as a
 * boolean, a null vector or 0, and put their result into static fields that callers read back
 * through the static getters. A failure is kept in the instance exception field. Each database
 * method first closes whatever statement the previous call left in _stmnt.
 */
package QuadaTia;

import Billing.BillHeader;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ClrCashierCtrl {

    ConnectionRmsDB _dbconnectionRms;
    /**
     * The POS connection is fetched when the field is initialised and is used by every query in
     * this class.
     */
    ConnectionPosDB _dbconnectionPos = ConnectionPosDB.getConnectionPosDB();
    /**
     * Set only in catch blocks and cleared only by the constructor, so getException after a later
     * successful call can still return an earlier failure.
     */
    private Exception _exception;
    /**
     * Shared by all the query methods; closeStatement closes it at the start of the next call.
     */
    private Statement _stmnt;
    private BillHeader _bllHeader;
    /**
     * These static results are shared by every instance, so any ClrCashierCtrl overwrites them and
     * a getter returns whatever the last call stored. The totals are kept as the strings the
     * database returned, except for the refund total.
     */
    private static String _strLastcashier;
    private static String _strFMCGtot;
    private static String _strGMtot;
    private static String _strTotal;
    private static String _strRefTotal;
    /**
     * Set by validateSignoff: true when pos_cashcont still has a row for this SBU and location,
     * and false when it has none.
     */
    private static Boolean _bolLog;
    private static String _strGVtot;
    private static String _strGVToGV;

    public ClrCashierCtrl() {
        this._dbconnectionRms = ConnectionRmsDB.getConnectionRmsDB();
        _exception = null;
        _bllHeader = BillHeader.getBillHeader();

    }

    public static String getStrLastcashier() {
        return _strLastcashier;
    }

    public static void setStrLastcashier(String aStrLastcashier) {
        _strLastcashier = aStrLastcashier;
    }

    public static String getStrFMCGtot() {
        return _strFMCGtot;
    }

    public static void setStrFMCGtot(String aStrFMCGtot) {
        _strFMCGtot = aStrFMCGtot;
    }

    public static String getStrGMtot() {
        return _strGMtot;
    }

    public static void setStrGMtot(String aStrGMtot) {
        _strGMtot = aStrGMtot;
    }

    public static String getStrTotal() {
        return _strTotal;
    }

    public static void setStrTotal(String aStrTotal) {
        _strTotal = aStrTotal;
    }

    public static Boolean getBolLog() {
        return _bolLog;
    }

    public static void setBolLog(Boolean aBolLog) {
        _bolLog = aBolLog;
    }

    public static String getStrRefTotal() {
        return _strRefTotal;
    }

    public static void setStrRefTotal(String aStrRefTotal) {
        _strRefTotal = aStrRefTotal;
    }

    public static String getStrGVtot() {
        return _strGVtot;
    }

    public static void setStrGVtot(String aStrGVtot) {
        _strGVtot = aStrGVtot;
    }

    public Exception getException() {
        return _exception;
    }

    /**
     * Returns the distinct user ids that have transactions on this machine for the system date,
     * preceded by an empty entry. For example, users A and B give ["", A, B] in database order. If
     * there are no rows, it returns null and records the exception.
     */
    public Vector getLastCashierForClrCashier() {
        try {
            closeStatement();
            ResultSet rs = null;
            String m_strSQL = "";
            Vector vecCashier = new Vector();
            // A scroll-insensitive cursor is needed so that beforeFirst can rewind the cursor
            // after the row check below.
            _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            m_strSQL = "SELECT distinct user_id FROM pos_txn_mas  where sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' and loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "' and mach_code='" + _bllHeader.getMachine_no() + "' and txn_date='" + _bllHeader.getStrsysDate() + "';";
            rs = _stmnt.executeQuery(m_strSQL);
            if (!rs.next()) {
                throw new Exception("No Cashier data for clear cashier ");
            }
            // Rewinds the cursor so that the first row, already consumed by the emptiness check,
            // is also added to the vector.
            rs.beforeFirst();
            // The leading blank entry is always present whenever the method returns a vector.
            vecCashier.add("");
            while (rs.next()) {
                vecCashier.add(rs.getString("user_id"));
            }
            return vecCashier;
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return null;

        }
    }

    /**
     * Returns true whenever the queries succeed, whether or not a cashier is still signed on. That
     * outcome is only in _bolLog. When rows exist, the method also shows a dialog that names the
     * cashier.
     */
    public boolean validateSignoff() {
        try {
            closeStatement();
            ResultSet rs = null;
            String m_strSQL = "";
            _stmnt = _dbconnectionPos.getConn().createStatement();
            m_strSQL = "SELECT count(*) as rr FROM pos_cashcont where sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' and loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "'";
            rs = _stmnt.executeQuery(m_strSQL);
            // COUNT(*) without GROUP BY always yields exactly one row, so the result of next is
            // not checked.
            rs.next();
            int i = Integer.parseInt(rs.getString("rr"));
            if (i != 0) {
                // Closes this method's statement through closeStatement. Its result is ignored, so
                // if the lookup fails, the dialog shows whatever _strLastcashier held before.
                getLastCashierInfo();
                JOptionPane.showMessageDialog(null, "The last cashier " + ClrCashierCtrl.getStrLastcashier() + " has not signed off to perform day end clear.", "Clear Cashier ... ", JOptionPane.INFORMATION_MESSAGE);
                setBolLog(true);
            } else {
                setBolLog(false);
                System.out.println("continuing ......");
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return false;
        }
    }

    /**
     * Stores the cashierid of the first pos_cashcont row for this SBU and location. It returns
     * false and records the exception when no row exists.
     */
    public boolean getLastCashierInfo() {
        try {
            closeStatement();
            ResultSet rs = null;
            String m_strSQL = "";
            _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            m_strSQL = "SELECT cashierid  FROM pos_cashcont where  sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' and  loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "'";
            rs = _stmnt.executeQuery(m_strSQL);
            if (!rs.next()) {
                throw new Exception("Error occured in retriving Pos cashcont Information");
            } else {
                setStrLastcashier(rs.getString("cashierid"));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return false;
        }
    }

    /**
     * Sums qty*price-disc_amt over VALID detail lines whose item primary class starts with S0, for
     * this machine, date and user. FRPROMOITEM lines are left out. For example, qty 2 at price
     * 50.00 with disc_amt 5.00 adds 95.00.
     */
    public boolean getFMCGTot(String prm_user) {
        try {
            closeStatement();
            ResultSet rs = null;
            String m_strSQL = "";

            // The IS NULL test is needed because NULL <> 'FRPROMOITEM' is unknown in SQL, and
            // lines with no remark would otherwise be dropped.
            m_strSQL = " SELECT sum(a.qty*a.price-a.disc_amt) as  FMCG FROM pos_txn_det a inner join pos_itmmaster b  on a.sbu_code=b.sbu_code and a.item_code=b.item_code  and b.prim_cls like ('S0%')  and a.inv_status='VALID'  and a.sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' and  a.loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "'  and a.mach_code='" + _bllHeader.getMachine_no() + "'  " + "and user_id=?  and txn_date='" + _bllHeader.getStrsysDate() + "'  " + "and  (a.ref_remark<>'FRPROMOITEM' OR a.ref_remark IS NULL OR TRIM(a.REF_REMARK)='')";
            PreparedStatement ps = _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _stmnt = ps;
            ps.setString(1, prm_user);
            rs = ps.executeQuery();
            // SUM without GROUP BY returns one row even when nothing matches, and that row holds
            // NULL. The NULL is stored as "0.00" below.
            if (!rs.next()) {
                throw new Exception("Error occured in retriving FMCG total from pos_txn_det");
            } else {
                String str = rs.getString("FMCG");
                System.out.println("String value is : " + str);
                if (str == null) {
                    setStrFMCGtot("0.00");
                } else {
                    setStrFMCGtot(rs.getString("FMCG"));
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return false;
        }
    }

    /**
     * Uses the same formula as getFMCGTot but keeps items whose class starts with neither S0 nor
     * G0. An item with a NULL prim_cls fails both NOT LIKE tests, so it counts in neither this
     * total nor the FMCG total.
     */
    public boolean getGMTot(String prm_userid) {
        try {
            closeStatement();
            ResultSet rs = null;
            String m_strSQL = "";


            // The SBU literal here is compared the same way as in the other queries.
            m_strSQL = "SELECT sum(a.qty*a.price-a.disc_amt) as  GM FROM pos_txn_det a inner join pos_itmmaster b  on a.sbu_code=b.sbu_code and a.item_code=b.item_code  and b.prim_cls not like ('S0%') and b.prim_cls not like ('G0%') " + " and a.inv_status='VALID'  and a.sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' and  a.loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "'  and a.mach_code='" + _bllHeader.getMachine_no() + "'  " + "and user_id=?  and txn_date='" + _bllHeader.getStrsysDate() + "'  " + "and  (a.ref_remark<>'FRPROMOITEM' OR a.ref_remark IS NULL OR TRIM(a.REF_REMARK)='')";
            PreparedStatement ps = _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _stmnt = ps;
            ps.setString(1, prm_userid);
            rs = ps.executeQuery();
            if (!rs.next()) {
                throw new Exception("Error occured in retriving GM total from pos_txn_det");
            } else {
                String strg = rs.getString("GM");
                System.out.println("String value is : " + strg);
                if (strg == null) {
                    setStrGMtot("0.00");
                } else {
                    setStrGMtot(rs.getString("GM"));
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return false;
        }
    }

    /**
     * Sums net_amt of VALID refund headers for this machine, date and user. The sum passes through
     * a double, so the stored text is reformatted: NULL becomes "0.0", and "125.50" becomes
     * "125.5".
     */
    public boolean RefTot(String prm_strselectUser) {
        try {
            closeStatement();
            ResultSet rs = null;
            String m_strSQL = "";
            String strout = "";
            double totRef = 0.00;

            m_strSQL = " SELECT sum(net_amt)  as RefTotal FROM pos_ref_mas " + "where sbu_code ='" + _dbconnectionPos.getStrSBU_CODE() + "' and loc_code ='" + _dbconnectionPos.getStrLOC_CODE() + "' and mach_code ='" + _bllHeader.getMachine_no() + "' and txn_date ='" + _bllHeader.getStrsysDate() + "'" + " and inv_STATUS ='VALID' and user_id =?";
            PreparedStatement ps = _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _stmnt = ps;
            ps.setString(1, prm_strselectUser);
            rs = ps.executeQuery();
            if (!rs.next()) {
                throw new Exception("Error occured in retriving Refund total from pos_txn_det");
            } else {

                strout = rs.getString("RefTotal");

                if (strout == null) {
                    totRef = 0.00;
                } else {
                    // A value that does not parse throws NumberFormatException. The catch below
                    // records it, and the method returns false.
                    totRef = Double.parseDouble(strout.toString());
                }

                setStrRefTotal(String.valueOf(totRef));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return false;
        }
    }

    /**
     * Swallows any close error and leaves the field set. Closing an already closed JDBC statement
     * has no effect, so repeated calls are harmless.
     */
    private void closeStatement() {
        try {
            if (_stmnt != null) {
                _stmnt.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the user's held transactions for this machine and date from pos_txn_hold, then
     * deletes their headers from pos_hold_mas. It returns 1 on success, including when there is
     * nothing to delete. It returns 0 when a step fails or a delete removes no rows.
     */
    public int deletetxnHold(String prm_userid) {

        try {
            closeStatement();
            ResultSet _rsRecpt = null;
            String m_strRecpt = "";
            String m_strSQL = "";
            String m_strHoldNo = "";
            int m_int = 0;

            Vector vecHoldCodes = new Vector();

            m_strRecpt = "select * from pos_txn_hold  where sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' and loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "'  and mach_code='" + _bllHeader.getMachine_no() + "'  " + "and txn_date='" + _bllHeader.getStrsysDate() + "'  and user_id=? ";
            PreparedStatement stmt = _dbconnectionPos.getConn().prepareStatement(m_strRecpt, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            stmt.setString(1, prm_userid);
            _rsRecpt = stmt.executeQuery();

            // With no held rows, neither delete runs and the method falls through to return 1.
            if (_rsRecpt.next()) {
                _rsRecpt.beforeFirst();
                while (_rsRecpt.next()) {
                    vecHoldCodes.add(_rsRecpt.getString("hold_code"));
                    // Adds one placeholder per held row, so three rows build "?,?,?,".
                    m_strHoldNo = m_strHoldNo.concat("?").concat(",");
                }
                if (m_strHoldNo.length() > 0) {
                    // Strips the trailing comma and wraps the list, so "?,?,?," becomes " in
                    // (?,?,?)". The same list is reused in both deletes.
                    m_strHoldNo = m_strHoldNo.substring(0, m_strHoldNo.length() - 1);
                    m_strHoldNo = " in (" + m_strHoldNo + ")";
                }

                m_strSQL = "delete from pos_txn_hold where  sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' and loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "'  and mach_code='" + _bllHeader.getMachine_no() + "'  " + "and txn_date='" + _bllHeader.getStrsysDate() + "'  and user_id=? and hold_code " + m_strHoldNo + "";
                PreparedStatement psTxnHold = _dbconnectionPos.getConn().prepareStatement(m_strSQL);
                _stmnt = psTxnHold;
                psTxnHold.setString(1, prm_userid);
                // Hold codes start at parameter index 2 because user_id is parameter 1 in this
                // statement.
                for (int i = 0; i < vecHoldCodes.size(); i++) {
                    psTxnHold.setString(i + 2, (String) vecHoldCodes.get(i));
                }
                m_int = psTxnHold.executeUpdate();
                // Affecting zero rows is treated as an error, and the method then returns 0.
                if (m_int <= 0) {

                    throw new Exception(" Error occured in deleting from pos_txn_hold ");
                } else {
                    System.out.println("succesfully deleted from pos_txn_hold");
                }

                m_strSQL = "";
                // pos_hold_mas uses different column names and has no user filter, so its only
                // parameters are the hold codes.
                m_strSQL = "delete from pos_hold_mas where  sbucod='" + _dbconnectionPos.getStrSBU_CODE() + "' and loccod='" + _dbconnectionPos.getStrLOC_CODE() + "'  and holcod "
                        + m_strHoldNo + "  and txndat='" + _bllHeader.getStrsysDate() + "'  and maccod='" + _bllHeader.getMachine_no() + "' ";
                m_int = 0;
                // Closes the pos_txn_hold delete before _stmnt is pointed at the second statement.
                closeStatement();
                PreparedStatement psHoldMas = _dbconnectionPos.getConn().prepareStatement(m_strSQL);
                _stmnt = psHoldMas;
                for (int i = 0; i < vecHoldCodes.size(); i++) {
                    // Here the hold codes start at index 1 because this statement has no user
                    // parameter.
                    psHoldMas.setString(i + 1, (String) vecHoldCodes.get(i));
                }
                m_int = psHoldMas.executeUpdate();
                if (m_int <= 0) {

                    throw new Exception(" Error occured in deleting from pos_hold_mas ");
                } else {
                    System.out.println("succesfully deleted from pos_hold_mas");
                }
            }

            return 1;
        } catch (Exception e) {

            e.printStackTrace();
            this._exception = e;
            return 0;
        }
    }

    /**
     * Sums gvamnt, rounded to 2 decimals, for the user's voucher rows that meet three conditions:
     * their PLU maps to class G0, their receipt is VALID in pos_txn_mas, and stacod is '1' and
     * tmpsta is 'FIN'. The result is stored in _strGVtot.
     */
    public boolean getGVTot(String prm_user) {
        try {
            closeStatement();
            ResultSet rs = null;
            String m_strSQL = "";

            // ifnull turns an empty sum into 0, so the null check below is only a fallback.
            m_strSQL = "select round(ifnull(sum(a.gvamnt),0),2) amount from posgiftvouch a inner join pos_itmmaster b on "
                    + "a.sbu_code=b.sbu_code and a.plu_code=b.plu_code and b.prim_cls='G0' inner join pos_txn_mas "
                    + "m on a.sbu_code=m.sbu_code and a.loc_code=m.loc_code and a.mach_code=m.mach_code and "
                    + "a.receiptno=m.receiptno and a.txn_date=m.txn_date and a.user_id=m.user_id and m.inv_status='VALID' "
                    + "where a.sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' and a.loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "' "
                    + "and a.mach_code='" + _bllHeader.getMachine_no() + "' and a.txn_date ='" + _bllHeader.getStrsysDate() + "' "
                    + "and a.user_id =? and a.stacod='1' "
					+ " and a.tmpsta='FIN'";
            PreparedStatement ps = _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _stmnt = ps;
            ps.setString(1, prm_user);
            rs = ps.executeQuery();
            if (!rs.next()) {
                throw new Exception("Error occured in retriving GiftVoucher total.");
            } else {
                String str = rs.getString("amount");
                System.out.println("String value is : " + str);
                if (str == null) {
                    setStrGVtot("0.00");
                } else {
                    setStrGVtot(rs.getString("amount"));
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return false;
        }
    }

    /**
     * Same as getGVTot but only for receipts that also have a 'gv' pay mode line. Each voucher
     * row is counted once, however many gv pay lines the receipt has.
     */
    public boolean getGVToGV(String prm_user) {
        try {
            closeStatement();
            ResultSet rs = null;
            String m_strSQL = "";

            // The EXISTS test matches pay lines on all six receipt keys including user_id, so a gv
            // payment on another user's receipt with the same number does not qualify. The total
            // goes to _strGVToGV, not _strGVtot.
            m_strSQL = "select round(ifnull(sum(a.gvamnt),0),2) amount from posgiftvouch a inner join pos_itmmaster b on "
                    + "a.sbu_code=b.sbu_code and a.plu_code=b.plu_code and b.prim_cls='G0' inner join pos_txn_mas "
                    + "m on a.sbu_code=m.sbu_code and a.loc_code=m.loc_code and a.mach_code=m.mach_code and "
                    + "a.receiptno=m.receiptno and a.txn_date=m.txn_date and a.user_id=m.user_id and m.inv_status='VALID' "
                    + "and exists (select 1 from pos_pay_details p where a.sbu_code=p.sbu_code and a.loc_code=p.loc_code and a.mach_code=p.mach_code and "
                    + "a.receiptno=p.receiptno and a.txn_date=p.txn_date and a.user_id=p.user_id and p.pay_mode = 'gv') "
                    + "where a.sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' and a.loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "' "
                    + "and a.mach_code='" + _bllHeader.getMachine_no() + "' and a.txn_date ='" + _bllHeader.getStrsysDate() + "' "
                    + "and a.user_id = ? and a.stacod='1'"
					+ " and a.tmpsta='FIN'";
            PreparedStatement ps = _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _stmnt = ps;
            ps.setString(1, prm_user);
            rs = ps.executeQuery();
            if (!rs.next()) {
                throw new Exception("Error occured in retriving GiftVoucher To GiftVoucher total.");
            } else {
                String str = rs.getString("amount");
                System.out.println("String value is : " + str);
                if (str == null) {
                    setStrGVToGV("0.00");
                } else {
                    setStrGVToGV(rs.getString("amount"));
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return false;
        }
    }

    /**
     * Returns the summed ex_points of loyalty rows on VALID receipts for this machine, date and
     * user as text; for example, 10 and 2.5 give "12.5". No row or any failure gives "0.0", and a
     * failure shows only through getException.
     */
    public String TotalLoyPurchasedPoints(String prm_user) {
        String m_strSQL = "";
        double m_dblPurPoints = 0;
        try {
            closeStatement();
            ResultSet rs = null;
            // ifnull supplies '0.00' when nothing matches, so parseDouble gets a number and the
            // result is "0.0".
            m_strSQL = "select ifnull(sum(a.ex_points),'0.00') purchase_points from pos_loyalty_txn a inner join "
                    + "pos_txn_mas b on a.sbu_code=b.sbu_code and a.loc_code=b.loc_code and a.mach_code=b.mach_code and "
                    + "a.receiptno=b.receiptno and a.txn_date=b.txn_date and a.user_id=b.user_id where a.sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "'  "
                    + "and a.loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "'  and a.mach_code='" + _bllHeader.getMachine_no() + "'  "
                    + "and a.user_id=? and  a.txn_date='" + _bllHeader.getStrsysDate() + "' and b.inv_status='VALID'";
            PreparedStatement ps = _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _stmnt = ps;
            ps.setString(1, prm_user);
            rs = ps.executeQuery();
            if (rs.next()) {
                m_dblPurPoints = Double.parseDouble(rs.getString("purchase_points"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
        }
        return String.valueOf(m_dblPurPoints);
    }

    /**
     * Read after getGVToGV has returned true. The field is null until the first successful call.
     */
    public static String getStrGVToGV() {
        return _strGVToGV;
    }

    public static void setStrGVToGV(String aStrGVToGV) {
        _strGVToGV = aStrGVToGV;
    }
}
