package Billing;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class BilMainCtrl {

    ConnectionRmsDB _dbconnectionRms;
    ConnectionPosDB _dbconnectionPos;
    private Exception _exception;
    private Statement _stmnt;
    private BillHeader _bllHeader;
    private String _refNumber = "";
    private String _txnDate = "";

    /**
     * Bill Cancellation Function
     *
     * @param prm_strupdStatus Bill status
     * @return 1 for success 0 for fail
     */
    public int UpdatePosTxndetBillCancel(String prm_strupdStatus) {//updating pos_txn_det for bill cancel
        try {
            closeStatement();
            _stmnt = _dbconnectionPos.getConn().createStatement();
            String m_strSQl = "update pos_txn_det set  inv_STATUS='CAN',  upd_status='" + prm_strupdStatus + "',AUTH_ID='" + _bllHeader.getStrMngId()
                    + "'  where  SBU_CODE = '" + _dbconnectionPos.getStrSBU_CODE()
                    + "'and LOC_CODE = '" + _dbconnectionPos.getStrLOC_CODE()
                    + "' and  MACH_CODE = '" + _bllHeader.getMachine_no()
                    + "' and  RECEIPTNO = '" + _bllHeader.getStrRecNo()
                    + "' and  TXN_DATE = '" + _bllHeader.getStrsysDate()
                    + "' and  USER_ID = '" + _dbconnectionPos.getStrUSER_ID() + "'";
int m_intRslvalue=updateRevAlterProItemQty(m_strSQl, "pttd");
            if (m_intRslvalue <= 0) {
                throw new Exception(" Error occured in revert item to rms_promo_barcode ");
            }
            m_intRslvalue=updateAllShortExpireitems(m_strSQl, "pttd");
            if (m_intRslvalue <= 0) {
                throw new Exception(" Error occured in revert item to rms_shortexpire ");
            }
            _stmnt = _dbconnectionPos.getConn().createStatement();
            if (_stmnt.executeUpdate(m_strSQl) <= 0) {
                throw new Exception(" Error occured in cancelling Bill to pos txn det ");
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Bill Cancellation to RMS(Transaction Starting)
     *
     * @return 1 for success 0 for fail
     */
    public int UpdateRmsTxndetBillCancel() {//updating rms_pos_txn_det for bill cancel
        try {
            closeStatement();
            if (_dbconnectionRms.startTransaction() == 0) {
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            }
            String m_strSQl = "update rms_pos_txn_det set  inv_STATUS='CAN'"
                    + "  where  SBU_CODE = ?"
                    + " and LOC_CODE = ?"
                    + " and  MACH_CODE = ?"
                    + " and  RECEIPTNO = ?"
                    + " and  txn_date = ?"
                    + " and  USER_ID = ?";
            PreparedStatement m_pstmt = prepare(_dbconnectionRms.getConn2(), m_strSQl,
                    _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(),
                    _bllHeader.getStrRecNo(), _bllHeader.getStrsysDate(), _dbconnectionPos.getStrUSER_ID());

            m_pstmt.setQueryTimeout(2);
            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception(" Error occured in cancelling Bill to pos txn det ");
            }

            if (_dbconnectionRms.endTransaction() == 0) {
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _dbconnectionRms.abortTransaction();
            _exception = e;
            return 0;
        }
    }

    /**
     * Get the net amount of the refund bill from RMS
     *
     * @return result set positioned on the refund bill, null on fail
     */
    public ResultSet getRefundBillValuefromRMS() {//rms
        try {

            String m_strSql = "SELECT NET_AMT FROM rms_pos_ref_mas_tmp where sbu_code=?"
                    + " and loc_code=? and receiptno=? and txn_date=? and  updsta<>'T'";
            PreparedStatement m_pstmt = prepare(_dbconnectionRms.getConn2(), m_strSql,
                    _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _refNumber, _txnDate);
            m_pstmt.setQueryTimeout(2);

            ResultSet rs = m_pstmt.executeQuery();
            if (!rs.next()) {
                throw new Exception("Invalid Refund Bill.");
            } else if (!(rs.getString("NET_AMT").trim().length() > 0)) {
                throw new Exception("Invalid Refund Bill.Amount not Found");
            } else {
                return rs;
            }
        } catch (Exception e) {
            _exception = e;
            return null;
        }
    }

    /**
     * Save or Recall Bill Cancellation to pos_txn_mas
     *
     * @param prm_strupdStatus Status to put in upd_status
     * @param prm_dblsubtotal total value of the item cancelled before discount
     * @param prm_dblSubdis total discount value of the item cancelled
     * @param prm_strinvStatus Status to save in inv_status
     * @param prm_strendtime return time of customer
     * @param prm_bolrecall true for recall,cancell false otherwise
     * @return 1 for success 0 for fail
     */
    public int SaveToPosTxnmasBillCancel(String prm_strupdStatus, Double prm_dblsubtotal, Double prm_dblSubdis, String prm_strinvStatus, String prm_strendtime, boolean prm_bolrecall) {//saving in to pos_txn_mas

        try {

            String m_strSQl = "";
            Object[] m_objParams;
            boolean m_bolupd = false;

            if (prm_bolrecall) {
                m_strSQl = "select * from pos_txn_mas where  sbu_code=?"
                        + " and  loc_code=?"
                        + " and  mach_code=?"
                        + " and receiptno=?"
                        + " and  txn_date=?"
                        + " and  user_id=?  ";
                ResultSet rs = null;
                rs = prepare(_dbconnectionPos.getConn(), m_strSQl,
                        _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(),
                        _bllHeader.getStrRecNo(), _bllHeader.getStrsysDate(), _dbconnectionPos.getStrUSER_ID()).executeQuery();
                if (rs.next()) {
                    m_bolupd = true;
                }
            }
            if (m_bolupd) {
                m_strSQl = "update pos_txn_mas set inv_STATUS='CAN', REMARKS=? "
                        + ", NET_AMT='0.00', CASH_AMT='0.00', CHANGE_AMT='0.00', TOTAL_DIS='0.00', AUTHO_ID=?, upd_status=? "
                        + "where  sbu_code=? "
                        + "and  loc_code=? "
                        + "and  mach_code=? "
                        + "and receiptno=? "
                        + "and  txn_date=? "
                        + "and  user_id=?  ";
                m_objParams = new Object[]{_bllHeader.getStrremarks(), _bllHeader.getStrMngId(), prm_strupdStatus,
                    _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(),
                    _bllHeader.getStrRecNo(), _bllHeader.getStrsysDate(), _dbconnectionPos.getStrUSER_ID()};
            } else {
                m_strSQl = "insert into pos_txn_mas ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE "
                        + ", SALE_TYPE,PAY_MODE,CUST_TYPE,USER_ID,NET_AMT,CASH_AMT,CHANGE_AMT,TOTAL_DIS,AUTHO_ID"
                        + ",CUS_CODE,START_TIME,END_TIME,inv_STATUS,staff_no,staff_name,staff_comp,CRE_BY,CRE_DATE,MOD_BY"
                        + ",MOD_DATE,upd_status,PROMO_ID,PROMO_SEQ_ID,PROMO_DESC,REMARKS) values "
                        + "(?,?,?,?,?"
                        + ",?,'yy',?,?"
                        + ",'0.00','0.00','0.00','0.00',?,'',?,?,?"
                        + ",?,?,?,?,?"
                        + ",?,?,?,'0','0','0',?)";
                m_objParams = new Object[]{_dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(), _bllHeader.getStrRecNo(), _bllHeader.getStrsysDate(),
                    _bllHeader.getStrSaleType(), _bllHeader.getStrCustTypePrintable(), _dbconnectionPos.getStrUSER_ID(),
                    _bllHeader.getStrMngId(), _bllHeader.getStrStartTime(), prm_strendtime, prm_strinvStatus,
                    _bllHeader.getStrStaffID(), _bllHeader.getStrStaffName(), _bllHeader.getStrStaffComp(), _dbconnectionPos.getStrUSER_ID(), _dbconnectionPos.getDate(),
                    _dbconnectionPos.getStrUSER_ID(), _dbconnectionPos.getDate(), prm_strupdStatus, _bllHeader.getStrremarks()};
            }
            System.out.println("update status  " + prm_strupdStatus);
            closeStatement();
            System.out.println(m_strSQl);
            if (prepare(_dbconnectionPos.getConn(), m_strSQl, m_objParams).executeUpdate() <= 0) {
                throw new Exception(" Error occured in Inserting to pos_txn_mas ");
            }
            System.out.println("start_time " + _bllHeader.getStrStartTime());
            System.out.println("successfully saved to pos_txn_mas bill cancellation");
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * save the Bill to rms
     *
     * @param prm_strinvStatus Status to put in inv_status
     * @param prm_dblsubtotal Value of the bill
     * @param prm_dblSubdis Discount Value
     * @param prm_strendtime End time
     * @return 1 for success 0 for fail
     */
    public int SaveToRmsTxnmasBillCancel(String prm_strinvStatus, Double prm_dblsubtotal, Double prm_dblSubdis, String prm_strendtime) {
        try {
            closeStatement();
            if (_dbconnectionRms.startTransaction() == 0) {
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            }
            String m_strSQl = "insert into rms_pos_txn_mas ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE "
                    + ", SALE_TYPE,PAY_MODE,CUST_TYPE,USER_ID,NET_AMT,CASH_AMT,CHANGE_AMT,TOTAL_DIS,AUTHO_ID"
                    + ",CUS_CODE,START_TIME,END_TIME,inv_STATUS,staff_no,staff_name,staff_comp,CRE_BY,CRE_DATE,MOD_BY"
                    + ",MOD_DATE,PROMO_ID,PROMO_SEQ_ID,PROMO_DESC,REMARKS) values "
                    + "(?,?,?,?,?"
                    + ",?,'',?,?"
                    + ",'0.00','0.00','0.00','0.00',?,'',?,'',?"
                    + ",?,?,?,?,?"
                    + ",'','','','','','')";
            PreparedStatement m_pstmt = prepare(_dbconnectionRms.getConn2(), m_strSQl,
                    _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(), _bllHeader.getStrRecNo(), _bllHeader.getStrsysDate(),
                    _bllHeader.getStrSaleType(), _bllHeader.getStrCustTypePrintable(), _dbconnectionPos.getStrUSER_ID(),
                    _dbconnectionPos.getStrMNGID(), _bllHeader.getStrStartTime(), prm_strinvStatus,
                    _bllHeader.getStrStaffID(), _bllHeader.getStrStaffName(), _bllHeader.getStrStaffComp(), _dbconnectionPos.getStrUSER_ID(), _dbconnectionPos.getDate());

            m_pstmt.setQueryTimeout(2);
            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception(" Error occured in Inserting to Rms_pos_txn_mas ");
            }
            if (_dbconnectionRms.endTransaction() == 0) {
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            }
            System.out.println("successfully saved to Rms_pos_txn_mas bill cancellation");
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _dbconnectionRms.abortTransaction();
            _exception = e;
            return 0;
        }
    }

    /**
     * Update Receipt no to Pos machine
     *
     * @return 1 for success 0 for fail
     */
    public int updateRecNoToPosMachines() {//update rec no to pos machine
        try {
            closeStatement();
            _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQL = "update pos_machines set  receipt_seq="
                    + "(select max(receiptno) from pos_txn_det where sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' and  loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "' and  mach_code='" + _bllHeader.getMachine_no() + "' and txn_date='" + _bllHeader.getStrsysDate() + "' )"
                    + "  where SBU_CODE = '" + _dbconnectionPos.getStrSBU_CODE()
                    + "'and LOC_CODE = '" + _dbconnectionPos.getStrLOC_CODE()
                    + "' and  MACH_CODE = '" + _bllHeader.getMachine_no() + "'";
            if (_stmnt.executeUpdate(m_strSQL) <= 0) {
                throw new Exception("Error occured in Update Pos Machines");
            }
            System.out.println("Successfully updated receipt no to pos_machines");
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Update Receipt no to Pos machine
     *
     * @param prm_intreceno receipt no to set
     * @return 1 for success 0 for fail
     */
    public int updateRecNoToPosMachinesChk(int prm_intreceno) {
        try {
            closeStatement();
            _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQL = "update pos_machines set  receipt_seq='" + prm_intreceno + "'"
                    + "  where SBU_CODE = '" + _dbconnectionPos.getStrSBU_CODE()
                    + "'and LOC_CODE = '" + _dbconnectionPos.getStrLOC_CODE()
                    + "' and  MACH_CODE = '" + _bllHeader.getMachine_no() + "'";
            if (_stmnt.executeUpdate(m_strSQL) <= 0) {
                throw new Exception("Error occured in Update Pos Machines");
            }
            System.out.println("Successfully updated receipt no to pos_machines");
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Get the parameter value for data download time
     *
     * @return data download time value for success 0 for fail
     */
    public int getParaForCheckDwnldTime() {
        try {
            closeStatement();
            ResultSet rs = null;
            _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQL = "SELECT char_val FROM pos_sys_parameters p where para_code='DWNTM'";
            rs = _stmnt.executeQuery(m_strSQL);
            if (!rs.next()) {
                throw new Exception("Error occured in retriving checking time  ");
            } else {
                return Integer.parseInt(rs.getString("char_val"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return 0;
        }
    }

    /**
     * Get the parameter value for item catogery
     *
     * @return comma separated category codes as an array, null for fail
     */
    public String[] getParaForItemCatogery() {
        try {
            closeStatement();
            ResultSet rs = null;
            _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQL = "SELECT char_val FROM pos_sys_parameters p where para_code='CATCODE'";
            rs = _stmnt.executeQuery(m_strSQL);
            if (!rs.next()) {
                throw new Exception("Error occured in retriving checking time  ");
            } else {
                return rs.getString("char_val").split(",");
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return null;
        }
    }

    /**
     * Get the parameter value for non loyalty condition
     *
     * @return non loyalty condition, empty string for fail
     */
    private PreparedStatement prepare(Connection prm_conn, String prm_strSql, Object... prm_values) throws SQLException {
        PreparedStatement m_pstmt = prm_conn.prepareStatement(prm_strSql);
        _stmnt = m_pstmt;
        for (int i = 0; i < prm_values.length; i++) {
            m_pstmt.setString(i + 1, String.valueOf(prm_values[i]));
        }
        return m_pstmt;
    }

    public String nonLoyaltyCon() {
        try {
            closeStatement();
            ResultSet rs = null;
            _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQL = "SELECT char_val FROM pos_sys_parameters  where para_code='NONLOYT'";
            rs = _stmnt.executeQuery(m_strSQL);
            if (!rs.next()) {
                throw new Exception("Error occured in retriving nonloyalty condition");
            } else {
                return rs.getString("char_val");//nonloyalty condition
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return "";
        }
    }
}
