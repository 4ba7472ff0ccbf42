package Billing;

import IxteRix.Payment;
import dbAccess.ConnectionOrCRM;
import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class BillFinalizeCtrl {

    private BilMainCtrl _bllCtrl;
    private Exception _exception;
    private Statement _stmnt;
    private BillHeader _bllHeader;
    private double _dblAfterRefundVal = 0.00;
    ConnectionRmsDB _dbconnectionRms;
    ConnectionPosDB _dbconnectionPos;

    public int SaveCashPointsToCrmPayDetails(String prm_strSeqNo, String prm_strAmount, String prm_strCusCode, String prm_strRemark, String prm_strloycode, String prm_strparentID)
            {
        String m_strSQl = "";
        try {
            // CASHPOINTS - CASHPOINTS always sets CASHPOINTS to zero, whatever the amount is,
            // while TOTPOINTS drops only by prm_strAmount. Only rows of loyalty type '110' for
            // this SBU are touched.
            m_strSQl = "update rms_pos_loy_cus_points set TOTPOINTS = TOTPOINTS-?, CASHPOINTS =  CASHPOINTS-CASHPOINTS where SBU_CODE=?  and LOY_TYPE='110'  and CUST_ID=? ";
            PreparedStatement m_pstmt = ConnectionRmsDB.getConn2().prepareStatement(m_strSQl);
            _stmnt = m_pstmt;
            // BigDecimal rejects an empty or non-numeric amount with NumberFormatException. That
            // is caught below and returns 0 before any row is changed.
            m_pstmt.setBigDecimal(1, new BigDecimal(prm_strAmount.trim()));
            m_pstmt.setString(2, ConnectionPosDB.getStrSBU_CODE());
            // The customer id is characters 3 to 12 of the parent id, 10 characters in all. A
            // parent id shorter than 13 characters throws here.
            m_pstmt.setString(3, prm_strparentID.substring(3, 13));
            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception("Error occured in updating rms_pos_loy_cus_points");
            }
            m_strSQl = "insert into pos_loy_pay_details ( sbu_code, loc_code,  mach_code, receiptno, seq_no, txn_date, pay_mode, mem_id,edc_code, amount, voucherno, user_id, remark, cust_code, comp_code, upd_status, loy_code, rad_points, crm_upd_stat, crm_upd,upd_txn_stat) values (?,?,?,?,?,?,'ly',?,' ',?,' ',?,?,?,' ',' ','110',?,'F',' ','F')";
            // The two writes go through different connections, getConn2 for RMS and getConn for
            // POS. If this insert fails, the points deduction above has already run, and nothing
            // here undoes it.
            m_pstmt = ConnectionPosDB.getConn().prepareStatement(m_strSQl);
            _stmnt = m_pstmt;
            m_pstmt.setString(1, ConnectionPosDB.getStrSBU_CODE());
            m_pstmt.setString(2, ConnectionPosDB.getStrLOC_CODE());
            m_pstmt.setString(3, String.valueOf(getBllHeader().getMachine_no()));
            // Integer.parseInt drops leading zeros, so "000123" is stored as "123". A receipt
            // number that is not numeric throws instead.
            m_pstmt.setString(4, String.valueOf(Integer.parseInt(getBllHeader().getStrRecNo())));
            m_pstmt.setString(5, String.valueOf(Integer.parseInt(prm_strSeqNo)));
            m_pstmt.setString(6, String.valueOf(_bllHeader.getStrsysDate()));
            m_pstmt.setString(7, prm_strparentID);
            m_pstmt.setString(8, prm_strAmount);
            m_pstmt.setString(9, ConnectionPosDB.getStrUSER_ID());
            m_pstmt.setString(10, prm_strRemark);
            m_pstmt.setString(11, prm_strCusCode);
            m_pstmt.setString(12, prm_strAmount);
            System.out.println(m_strSQl);
            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception("Error occured in Inserting to crm_pos_pay_details");
            }


            return 1;
        } catch (Exception e) {
            closeStatement();

            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    public int PointsRedemtion(ConnectionOrCRM prmdbConnection, String prm_strloycode, String prm_strCusCode, String prm_strAmount, String prm_strRecno) {
        try {
            closeStatement();
            ResultSet _rs = null;
            int seq_no = 1;
            String m_strSql1, m_strparacd = "";
            m_strparacd = getCRMparacode();
            // FOR UPDATE locks the counter row, so concurrent redemptions cannot read the same
            // serial. The lock lasts only as long as the transaction on getConn3 that the caller
            // controls.
            String m_strSQL2 = "SELECT serial_no from crm_doc_codes WHERE sbu_code=? and doc_code=? for update";
            PreparedStatement m_pstmt = ConnectionOrCRM.getConn3().prepareStatement(m_strSQL2);
            _stmnt = m_pstmt;
            m_pstmt.setString(1, ConnectionPosDB.getStrSBU_CODE());
            m_pstmt.setString(2, m_strparacd);
            _rs = m_pstmt.executeQuery();
            if (!_rs.next()) {
                throw new Exception("Can't find Serial No.");
            }
            // The next document number is the stored serial plus one. It is written back before
            // the summary row uses it.
            int docno = Integer.parseInt(_rs.getString("serial_no")) + 1;
            closeStatement();
            String m_StrSQL3 = "update crm_doc_codes set SERIAL_NO=? where sbu_code=? and doc_code=?";
            m_pstmt = ConnectionOrCRM.getConn3().prepareStatement(m_StrSQL3);
            _stmnt = m_pstmt;
            m_pstmt.setInt(1, docno);
            m_pstmt.setString(2, ConnectionPosDB.getStrSBU_CODE());
            m_pstmt.setString(3, m_strparacd);
            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception("Error on update in crm_doc_codes.");
            }
            closeStatement();


            // Points and amount are stored negated (?*-1), because a redemption is a deduction.
            // substr(?,4,14) keeps 14 characters from the 4th onward of the customer code and of
            // the old card number.
            m_strSql1 = "insert into crm_txn_summary (sbu_code, doc_code, doc_no, seq_no, loyal_code, cust_code,"
                    + "txn_date, points, exces_points, amt, loc_code, mach_code,"
                    + "receiptno,  rec_seq_no, user_id, cre_by, cre_date, mod_by,"
                    + "mod_date, ref_doc_code, ref_doc_no, promo_points,old_card_no) values ( ?,?,?,?,?,"
                    + "  substr(?,4,14) , "
                    + "?,?*-1, '0', ?"
                    + "*-1 , ? ,  "
                    + "? ,?,'0' , "
                    + "?, ?"
                    + ", ?, ?"
                    + ", ?,'', '0','',substr(?,4,14))";
            m_pstmt = ConnectionOrCRM.getConn3().prepareStatement(m_strSql1);
            _stmnt = m_pstmt;
            m_pstmt.setString(1, ConnectionPosDB.getStrSBU_CODE());
            m_pstmt.setString(2, m_strparacd);
            m_pstmt.setString(3, String.valueOf(docno));
            m_pstmt.setString(4, String.valueOf(seq_no));
            m_pstmt.setString(5, prm_strloycode);
            m_pstmt.setString(6, prm_strCusCode);
            m_pstmt.setString(7, String.valueOf(ConnectionPosDB.getStrOracleDate()));
            m_pstmt.setString(8, prm_strAmount);
            m_pstmt.setString(9, prm_strAmount);
            m_pstmt.setString(10, ConnectionPosDB.getStrLOC_CODE());
            m_pstmt.setString(11, String.valueOf(getBllHeader().getMachine_no()));
            m_pstmt.setString(12, String.valueOf(Integer.parseInt(prm_strRecno)));
            m_pstmt.setString(13, ConnectionPosDB.getStrUSER_ID());
            m_pstmt.setString(14, ConnectionPosDB.getStrUSER_ID());
            m_pstmt.setString(15, String.valueOf(ConnectionPosDB.getStrOracleDate()));
            m_pstmt.setString(16, ConnectionPosDB.getStrUSER_ID());
            m_pstmt.setString(17, String.valueOf(ConnectionPosDB.getStrOracleDate()));
            m_pstmt.setString(18, prm_strCusCode);
            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception(" Error occured in Inserting Data to Txn Summary.");
            }
            // seq_no is local, so this increment has no effect outside the method. Each call
            // writes seq_no = 1.
            seq_no++;
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();

            _exception = e;
            return 0;
        }
    }

    /**
     * Reads the CRM redeem document code from parameter CRMRDDC. Returns null if the parameter is
     * missing or the query fails, and the exception is kept in _exception.
     */
    public String getCRMparacode() {
        ResultSet rs = null;
        Statement stmnt = null;
        String m_result = "";
        try {
            rs = null;
            // This uses a local statement, not _stmnt, so it cannot close a statement that a
            // caller is still using through _stmnt.
            stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQl = "select char_val from pos_sys_parameters where para_code='CRMRDDC' ";
            rs = stmnt.executeQuery(m_strSQl);
            if (!rs.next()) {
                throw new Exception("Parameter is not set for Redeem para_code :CRMRDDC ");
            }
            m_result = rs.getString("char_val");
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            m_result = null;
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (stmnt != null) {
                    stmnt.close();
                    stmnt = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return m_result;
    }

    /**
     * Runs its own transaction on prmdbConnection. Any failure aborts it, so the insert is not
     * left committed on error.
     */
    public int SaveToCrmFireTimes(String prm_strPromid, String prm_strCustId, ConnectionOrCRM prmdbConnection) {
        String m_strSQl = "";
        try {

            if (prmdbConnection.startTransaction() == 0) {
                throw new Exception(prmdbConnection.getException().getLocalizedMessage());
            }
            closeStatement();
            m_strSQl = "insert into crmposcuspro (promid,custid,txndat) values (?,?,?)";
            PreparedStatement m_pstmt = ConnectionOrCRM.getConn3().prepareStatement(m_strSQl);
            _stmnt = m_pstmt;
            m_pstmt.setString(1, prm_strPromid);
            m_pstmt.setString(2, prm_strCustId);
            m_pstmt.setString(3, String.valueOf(ConnectionPosDB.getStrOracleDate()));
            System.out.println(m_strSQl);
            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception("Error occured in Inserting to crmposcuspro");
            }

            if (prmdbConnection.endTransaction() == 0) {
                throw new Exception(prmdbConnection.getException().getLocalizedMessage());
            }
            System.out.println("successfully saved to crmposcuspro");
            return 1;
        } catch (Exception e) {
            prmdbConnection.abortTransaction();
            closeStatement();

            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }

    /**
     * Closes only the statement last stored in _stmnt. Each method reassigns _stmnt, so a
     * statement that was replaced before this call is not closed by it. A close failure is printed
     * and ignored.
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
    private String strDIS_AMT;
    private String strDIS_BANK;
    private String strDIS_VOU;
    private String strDIS_REMARK;
    private String strDIS_CUST;
    private String strdis_flg;
    private double dblnetamt;
    private double dblcashamt;
    private double dblchangeamt;
    private double dblTotDis;






    public String getStrDIS_AMT() {
        return strDIS_AMT;
    }

    public void setStrDIS_AMT(String strDIS_AMT) {
        this.strDIS_AMT = strDIS_AMT;
    }

    public String getStrDIS_BANK() {
        return strDIS_BANK;
    }

    public void setStrDIS_BANK(String strDIS_BANK) {
        this.strDIS_BANK = strDIS_BANK;
    }

    public String getStrDIS_VOU() {
        return strDIS_VOU;
    }

    public void setStrDIS_VOU(String strDIS_VOU) {
        this.strDIS_VOU = strDIS_VOU;
    }

    public String getStrDIS_REMARK() {
        return strDIS_REMARK;
    }

    public void setStrDIS_REMARK(String strDIS_REMARK) {
        this.strDIS_REMARK = strDIS_REMARK;
    }

    public String getStrDIS_CUST() {
        return strDIS_CUST;
    }

    public void setStrDIS_CUST(String strDIS_CUST) {
        this.strDIS_CUST = strDIS_CUST;
    }

    public String getStrdis_flg() {
        return strdis_flg;
    }

    public void setStrdis_flg(String strdis_flg) {
        this.strdis_flg = strdis_flg;
    }

    public double getDblnetamt() {
        return dblnetamt;
    }

    public void setDblnetamt(double dblnetamt) {
        this.dblnetamt = dblnetamt;
    }

    public double getDblcashamt() {
        return dblcashamt;
    }

    public void setDblcashamt(double dblcashamt) {
        this.dblcashamt = dblcashamt;
    }

    public double getDblchangeamt() {
        return dblchangeamt;
    }

    public void setDblchangeamt(double dblchangeamt) {
        this.dblchangeamt = dblchangeamt;
    }

    public double getDblTotDis() {
        return dblTotDis;
    }

    public void setDblTotDis(double dblTotDis) {
        this.dblTotDis = dblTotDis;
    }

    public int priceRoundoff(double prm_dblCents, double prm_dblcashamnt) {
        try {
            if (getStrPayMode().equalsIgnoreCase("cs")) {

                // cash: round the cents down to a multiple of prm_dblCents, keep the difference as round price
                double dblm = SystemUtilities.Round(_bllCtrl.getDblTobePaid() - (int) _bllCtrl.getDblTobePaid(), 2);
                double m_dblval = 0.00;
                double m_dblRet = 0.00;
                // Example with prm_dblCents = 5 and dblm = 0.37: 0.37 * 100 / 5 = 7.4, truncated
                // to 7, so m_dblval = 7 * 5 * 0.01 = 0.35. The dropped 0.02 becomes m_dblRet =
                // -0.02. This works on doubles, so a value such as 0.29 * 100 can land just below
                // 29 and truncate one step lower.
                m_dblval = (int) (dblm * 100 / prm_dblCents) * prm_dblCents * 0.01;
                m_dblRet = (dblm * 100 % prm_dblCents) * 0.01 * -1;
                _bllCtrl.setDblTobePaid((int) _bllCtrl.getDblTobePaid() + m_dblval);
                _bllCtrl.setDblRoundPrice(m_dblRet);
                // The sub-total is lowered only when rounding took To-be-paid below it. It is then
                // rebuilt from the rounded amount plus prm_dblcashamnt.
                if (_bllCtrl.getDblTobePaid() < _bllCtrl.getDblSubTotal()) {
                    _bllCtrl.setDblSubTotal(_bllCtrl.getDblTobePaid() + prm_dblcashamnt);
                }
            } else {
                // Non-cash modes keep every cent apart from rounding to 2 decimals, and the round
                // price is left as it was.
                _bllCtrl.setDblTobePaid(SystemUtilities.Round(_bllCtrl.getDblTobePaid(), 2));

            }

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }

    public int priceRoundoffRefund(double prm_dblCents, double prm_dblcashamnt) {
        try {
            if (getStrPayMode().equalsIgnoreCase("cs")) {

                // cash: round the cents down to a multiple of prm_dblCents, keep the difference as round price
                double dblm = SystemUtilities.Round(_dblAfterRefundVal - (int) _dblAfterRefundVal, 2);
                double m_dblval = 0.00;
                double m_dblRet = 0.00;
                // This is the same cents rounding as priceRoundoff, applied to _dblAfterRefundVal
                // instead of To-be-paid. Only the round price and, when it is lowered, the
                // sub-total are written back to _bllCtrl.
                m_dblval = (int) (dblm * 100 / prm_dblCents) * prm_dblCents * 0.01;
                m_dblRet = (dblm * 100 % prm_dblCents) * 0.01 * -1;
                _dblAfterRefundVal = (int) _dblAfterRefundVal + m_dblval;
                _bllCtrl.setDblRoundPrice(m_dblRet);
                if (_dblAfterRefundVal < _bllCtrl.getDblSubTotal()) {
                    _bllCtrl.setDblSubTotal(_dblAfterRefundVal + prm_dblcashamnt);
                }
            } else {
                _dblAfterRefundVal = SystemUtilities.Round(_dblAfterRefundVal, 2);

            }

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }

    public int TempDetDelete() {

        String m_strSQL = "";
        try {
            closeStatement();
            ResultSet rs = null;

            _stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

            m_strSQL = "delete FROM pos_tmp_txn_det ";
            // The row count is not checked here, so an empty temp table still returns 1.
            _stmnt.executeUpdate(m_strSQL);

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    public int TempMasDelete() {
        String m_strSQL = "";

        try {
            closeStatement();
            ResultSet rs = null;
            _stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

            m_strSQL = "delete FROM pos_tmp_txn_mas ";
            // Here an empty pos_tmp_txn_mas counts as an error and returns 0, unlike
            // TempDetDelete.
            if (_stmnt.executeUpdate(m_strSQL) <= 0) {
                throw new Exception("Error occured while deleting pos_tmp_txn_mas");
            }
            closeStatement();

            return 1;
        } catch (Exception e) {
            closeStatement();
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Selects the VALID rows of PLU 808800 for this receipt, but reading a row changes nothing.
     * The method returns 1 whenever the query runs.
     */
    public int updateCusLoayality(String prm_strreceiptNo) {
        String m_strSQL = "";
        try {
            closeStatement();
            ResultSet rs = null;

            m_strSQL = "select * from pos_txn_det where  sbu_code=? and  loc_code=? and  mach_code=? and  receiptno=? and  txn_date = ? and  user_id=? and  plu_code='808800' and  inv_status = 'VALID'";
            PreparedStatement m_pstmt = ConnectionPosDB.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _stmnt = m_pstmt;
            m_pstmt.setString(1, ConnectionPosDB.getStrSBU_CODE());
            m_pstmt.setString(2, ConnectionPosDB.getStrLOC_CODE());
            m_pstmt.setString(3, String.valueOf(_bllHeader.getMachine_no()));
            m_pstmt.setString(4, prm_strreceiptNo);
            m_pstmt.setString(5, String.valueOf(_bllHeader.getStrsysDate()));
            m_pstmt.setString(6, ConnectionPosDB.getStrUSER_ID());
            rs = m_pstmt.executeQuery();
            if (rs.next()) {
            }

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Returns the most recent VAL or STP row as a Payment, or null when there is no match or on
     * error. A caller cannot tell those two cases apart without checking _exception.
     */
    public Payment getLatestFrimiID(String prm_strcritId) {
        String m_strSQL = "";
        try {
            Payment p = null;
            closeStatement();
            ResultSet rs = null;
            // The query uses "limit 1", which is not supported by every database. It runs on the
            // RMS connection, not the POS one.
            m_strSQL = "select * from rms_pos_frimi_ref where  sbu_code=? and  loc_code=? and  mach_code=? and  receiptno=? and  txn_date = ? and  FRIMI_ID=? and  inv_status in ('VAL','STP') order by date_time desc limit 1";
            PreparedStatement m_pstmt = ConnectionRmsDB.getConn2().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _stmnt = m_pstmt;
            m_pstmt.setString(1, ConnectionPosDB.getStrSBU_CODE());
            m_pstmt.setString(2, ConnectionPosDB.getStrLOC_CODE());
            m_pstmt.setString(3, String.valueOf(_bllHeader.getMachine_no()));
            m_pstmt.setString(4, String.valueOf(_bllHeader.getStrRecNo()));
            m_pstmt.setString(5, String.valueOf(_bllHeader.getStrsysDate()));
            m_pstmt.setString(6, prm_strcritId);
            rs = m_pstmt.executeQuery();
            if (rs.next()) {
                p = new Payment();
                p.setFrimi_id(rs.getString("FRIMI_ID"));
                p.setMid("");
                p.setTid("");
                p.setMerchant_ref_no("");
                p.setRequest_id(rs.getString("REQ_ID"));
                p.setDate_time(rs.getString("DATE_TIME"));
                p.setReq_type_id("003");
                p.setTxn_currency_code("144");
                p.setCustom_field_01("");
                p.setDescription("Example Store Payment");
                p.setTxn_amount(rs.getString("NET_AMT"));
            }

            return p;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return null;
        }
    }

    /**
     * Returns the printb value of the matching promotion criterion. If no row matches it returns
     * an empty string, and on any error it returns "N".
     */
    public String ChkPrintableStat(String prm_strpromid, String prm_strcritId) {

        String m_strSQL = "";
        try {
            closeStatement();
            ResultSet rs = null;

            String m_str = "";

            m_strSQL = "select * from pospromodet where sbucod=? and  loccod=? and  promid=? and  critno=?";
            PreparedStatement m_pstmt = ConnectionPosDB.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _stmnt = m_pstmt;
            m_pstmt.setString(1, ConnectionPosDB.getStrSBU_CODE());
            m_pstmt.setString(2, ConnectionPosDB.getStrLOC_CODE());
            m_pstmt.setString(3, prm_strpromid);
            m_pstmt.setString(4, prm_strcritId);
            rs = m_pstmt.executeQuery();
            if (rs.next()) {
                m_str = rs.getString("printb");


            }
            closeStatement();

            rs = null;

            return m_str;
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return "N";
        }
    }
}
