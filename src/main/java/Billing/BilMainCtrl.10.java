package Billing;

import dbAccess.ConnectionPosDB;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

public class BilMainCtrl {
    private BillHeader _billHeader;
    ConnectionPosDB _dbconnectionPos;
    private Exception _exception;
    private Statement _stmnt;
    private BillHeader _bllHeader;
    private BillBody _bllBody;
    private JSONObject resDetails = null;

    public int deleteThrPrtTempGiftVoucher() {
        try {
            closeStatement();

            ResultSet rs = null;

            _stmnt = _dbconnectionPos.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);

            String m_strSQL = "delete FROM pos_tmp_thrdprtygv";

            _stmnt.executeUpdate(m_strSQL);

            return 1;

        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;

        }
    }

    public String getLastItemMasterDownloadedDate() {
        String m_strResult = "";

        try {
            closeStatement();

            ResultSet rs = null;

            _stmnt = _dbconnectionPos.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            String m_strSQL
                    = "select ifnull(group_concat(concat(program_id,':',download)),'') download from (SELECT a.program_id,max(a.log_date) download "
                    + " FROM pos_system_log a inner join pos_download_parameters b  "
                    + "on a.sbu_code = b.sbu_code and a.loc_code = b.loc_code and a.program_id = b.para_code "
                    + "where a.sbu_code = '" + _dbconnectionPos.getStrSBU_CODE() + "' and a.loc_code ='" + _dbconnectionPos.getStrLOC_CODE() + "' and a.pc_id ='" + _bllHeader.getMachine_no() + "' and b.status ='T' group by a.program_id)x";

            rs = _stmnt.executeQuery(m_strSQL);
            if (rs.next()) // found
            {
                m_strResult = rs.getString("download");
            }

        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            m_strResult = "";
        }
        return m_strResult;
    }

    public ResultSet getRepsList() {
        try {
            closeStatement();

            _stmnt = _dbconnectionPos.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            String m_strSQL = "";
            ResultSet rs = null;

            m_strSQL = "select * from pos_reps_manages a where a.sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "'  and a.loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "'";

            rs = _stmnt.executeQuery(m_strSQL);

            return rs;

        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return null;
        }
    }

    public int saveDataTXNDET(String prm_strseqno, String prm_strPlucode, String prm_strQty, String prm_dblUnitPrice, String prm_strDisType, String prm_dblDisAmt, String prm_strinvstatus, String prm_strUpdStat, String prm_strItemCode, String prm_strRefundRecallDetails) {
        try {
            closeStatement();

            String
                    m_strSQL = "insert into pos_txn_det ( SBU_CODE,  LOC_CODE, MACH_CODE, RECEIPTNO, TXN_DATE , SEQ_NO, USER_ID, PLU_CODE, QTY,  PRICE , DIS_TYPE , DISC_AMT , DISC_PER,  BAR_CODE,  AUTH_ID,  inv_STATUS, CRE_BY,  CRE_DATE, MOD_BY,  MOD_DATE,  upd_status, ITEM_CODE ,  REF_REMARK ) values ("
                    + "?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,'100'"
                    + ",?,?,?,?"
                    + ",?,?"
                    + ",?,?,?,"
                    + "?"
                    + ")";

            PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL,
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            _stmnt = pstmt;

            Object[] values = {
                _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(), _bllHeader.getStrRecNo(), _bllHeader.getStrsysDate(), prm_strseqno, _dbconnectionPos.getStrUSER_ID(),
                prm_strPlucode, prm_strQty, prm_dblUnitPrice, prm_strDisType, prm_dblDisAmt,
                (resDetails == null ? _bllBody.getStrBAR_CODE() : resDetails.get("BAR_CODE")), _bllHeader.getStrMngId(), prm_strinvstatus, _dbconnectionPos.getStrUSER_ID(),
                _dbconnectionPos.getDate(), _dbconnectionPos.getStrUSER_ID(),
                _dbconnectionPos.getDate(), prm_strUpdStat, prm_strItemCode,
                prm_strRefundRecallDetails
            };
            for (int i = 0; i < values.length; i++) {
                pstmt.setString(i + 1, String.valueOf(values[i]));
            }

            int value = pstmt.executeUpdate();

            if (!(value > 0)) {
                closeStatement();
                throw new Exception(" Error occured in Inserting to pos_txn_det Free Item ");
            }

            return 1;

        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            Logger.getLogger(BilMainCtrl.class.getName()).log(Level.SEVERE, null, e);
            return 0;

        }
    }

    public JSONObject isNotifi() {
        try {
            JSONObject jSONObject = new JSONObject();
            String strQuery = "select\n"
                    + " case when (ifnull(x.totalAmt,'0')*(select num_val from pos_sys_parameters where para_code='NOTIFY'))<ifnull(y.canbilltot,'0')\n"
                    + " then 'yes' else 'no' end as notify,(SELECT CHAR_VAL FROM pos_sys_parameters WHERE para_code='NOTIFY') AS CHAR_VAL,\n"
                    + " ifnull(x.totalAmt,'0') as totalAmt,ifnull(y.canbilltot,'0') as canbilltot,\n"
                    + " (x.totalAmt*(select num_val from pos_sys_parameters where para_code='NOTIFY')) perc\n"
                    + " from (\n"
                    + " select a.sbu_code,a.loc_code,a.mach_code,a.txn_date,a.user_id,\n"
                    + " (sum(((b.price*b.qty)-(b.price*b.qty*disc_per/100)))) as totalAmt\n"
                    + " FROM pos_txn_mas a\n"
                    + " inner join pos_txn_det b\n"
                    + " on a.sbu_code=b.sbu_code and a.loc_code=b.loc_code and a.mach_code=b.mach_code\n"
                    + " and a.receiptno=b.receiptno\n"
                    + " and a.txn_date=b.txn_date and a.user_id=b.user_id\n"
                    + " where a.sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' and a.loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "' and a.mach_code='" + _bllHeader.getMachine_no() + "' and a.txn_date='" + _bllHeader.getStrsysDate() + "'\n"
                    + " and b.inv_status='VALID'\n"
                    + " and  (b.ref_remark<>'FRPROMOITEM' OR b.ref_remark IS NULL OR TRIM(b.REF_REMARK)='') \n"
                    + " group by a.sbu_code,a.loc_code,a.mach_code,a.txn_date,a.user_id)x\n"
                    + " left outer join (\n"
                    + " select a.sbu_code,a.loc_code,a.mach_code,a.txn_date,a.user_id,\n"
                    + " sum(((b.price*b.qty)-(b.price*b.qty*disc_per/100))) as canbilltot\n"
                    + " FROM pos_txn_mas a\n"
                    + " inner join pos_txn_det b\n"
                    + " on a.sbu_code=b.sbu_code and a.loc_code=b.loc_code and a.mach_code=b.mach_code\n"
                    + " and a.receiptno=b.receiptno\n"
                    + " and a.txn_date=b.txn_date and a.user_id=b.user_id\n"
                    + " where a.sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' and a.loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "' and a.mach_code='" + _bllHeader.getMachine_no() + "' and a.txn_date='" + _bllHeader.getStrsysDate() + "'\n"
                    + " and a.inv_status='CAN'\n"
                    + " and  (b.ref_remark<>'FRPROMOITEM' OR b.ref_remark IS NULL OR TRIM(b.REF_REMARK)='') \n"
                    + " group by a.sbu_code,a.loc_code,a.mach_code,a.txn_date,a.user_id)y\n"
                    + " on x.sbu_code=y.sbu_code and x.loc_code=y.loc_code and x.mach_code=y.mach_code\n"
                    + " and x.txn_date=y.txn_date and x.user_id=y.user_id";

            closeStatement();
            _stmnt = _dbconnectionPos.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = _stmnt.executeQuery(strQuery);

            if (rs.next()) // found
            {
                jSONObject.put("ResultSet", rs);
            } else {
                jSONObject.put("notify", "no");
                jSONObject.put("totalAmt", "0.00");
                jSONObject.put("canbilltot", "0.00");
                jSONObject.put("perc", "100.00");
                jSONObject.put("perc", "100.00");
            }

            rs = _stmnt.executeQuery(strQuery);

            while (rs.next()) // found
            {
                jSONObject.put("notify", rs.getString("notify"));
                jSONObject.put("totalAmt", rs.getString("totalAmt"));
                jSONObject.put("canbilltot", rs.getString("canbilltot"));
                jSONObject.put("perc", rs.getString("perc"));
                jSONObject.put("CHAR_VAL", rs.getString("CHAR_VAL"));

            }
            closeStatement();

            return jSONObject;

        } catch (SQLException ex) {
            Logger.getLogger(BilMainCtrl.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    public JSONObject isHold() {
        try {
            JSONObject jSONObject = new JSONObject();
            String strQuery = "select HOLD_CODE,sum(((b.price*b.qty)-(b.price*b.qty*disc_per/100))) as NET_AMT,(SELECT CHAR_VAL FROM pos_sys_parameters WHERE para_code='NOTIFY') AS CHAR_VAL \n"
                    + " from pos_txn_hold a\n"
                    + " inner join pos_txn_det b\n"
                    + " on a.sbu_code=b.sbu_code and a.loc_code=b.loc_code and a.mach_code=b.mach_code and a.receiptno=b.receiptno\n"
                    + " and a.txn_date=b.txn_date and a.user_id=b.user_id\n"
                    + " where a.sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' and a.loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "' and a.mach_code='" + _bllHeader.getMachine_no() + "' and a.txn_date='" + _dbconnectionPos.getDate() + "'\n"
                    + " and a.user_id='" + _dbconnectionPos.getStrUSER_ID() + " ' and b.inv_status='VALID' group by hold_code";
            closeStatement();
            _stmnt = _dbconnectionPos.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = _stmnt.executeQuery(strQuery);
            int cont = 0;
            while (rs.next()) // found
            {
                JSONObject det = new JSONObject();
                det.put("NET_AMT", rs.getString("NET_AMT"));
                det.put("HOLD_CODE", rs.getString("HOLD_CODE"));
                det.put("CHAR_VAL", rs.getString("CHAR_VAL"));
                jSONObject.put(cont, det);
                cont++;

            }
            closeStatement();

            return jSONObject;

        } catch (SQLException ex) {
            Logger.getLogger(BilMainCtrl.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    public JSONObject SpecPromoExcd() {
        try {
            JSONObject jSONObject = new JSONObject();
            String strQuery = "select count(distinct a.receiptno) as OVER_75_DISCOUNT_BILLS, (select loc_code from pos_sys_parameters where para_code='NOTIFY') as LIMITSP, (SELECT CHAR_VAL FROM pos_sys_parameters WHERE para_code='NOTIFY') AS CHAR_VAL from pos_txn_det a\n"
                    + " where a.sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' and a.loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "' and a.mach_code='" + _bllHeader.getMachine_no() + "' and a.txn_date='" + _dbconnectionPos.getDate() + "'\n"
                    + " and a.inv_status='VALID' and a.disc_per>=(select num_val from pos_sys_parameters where para_code='SPDISLMT')\n "
                    + " and  (a.ref_remark<>'FRPROMOITEM' OR a.ref_remark IS NULL OR TRIM(a.REF_REMARK)='')";

            closeStatement();
            _stmnt = _dbconnectionPos.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = _stmnt.executeQuery(strQuery);

            while (rs.next()) // found
            {
                jSONObject.put("OVER_75_DISCOUNT_BILLS", rs.getString("OVER_75_DISCOUNT_BILLS"));
                jSONObject.put("LIMITSP", rs.getString("LIMITSP"));
                jSONObject.put("CHAR_VAL", rs.getString("CHAR_VAL"));

            }
            closeStatement();

            return jSONObject;

        } catch (SQLException ex) {
            Logger.getLogger(BilMainCtrl.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    String SpdislmtCheck(Double disc) {
        try {
            _billHeader = BillHeader.getBillHeader();
            closeStatement();
            String userType = _billHeader.getIntsys_allow() + "";
            String spString = "";
            _stmnt = _dbconnectionPos.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = _stmnt.executeQuery("SELECT * FROM pos_sys_parameters where PARA_CODE = 'SPDISLMT'");
            while (rs.next()) // found
            {
                spString = rs.getString("CHAR_VAL");
                System.out.println(spString);
            }
            if (spString.split("-")[0].equals("F")) {
                return "Y";
            } else {

                String[] spArray = spString.split("-")[1].toString().split(":");
                for (int i = 0; i < spArray.length; i++) {
                    if (spArray[i].split(",")[0].equals(userType)) {
                        if (disc <= Double.parseDouble(spArray[i].split(",")[1].toString())) {
                            return "Y";
                        } else {
                            return spArray[i].split(",")[1].toString();

                        }
                    }
                }
                _billHeader.setIntsys_allow(-1);
                return "0.00 ";
            }

        } catch (SQLException ex) {
            Logger.getLogger(BilMainCtrl.class.getName()).log(Level.SEVERE, null, ex);
        }
        return "0.00 ";
    }

    public JSONObject getBillMaxSeq() {
        try {
            JSONObject jSONObject = new JSONObject();
            String strQuery = " SELECT * FROM `pos_txn_det` WHERE `sbu_code`='" + _dbconnectionPos.getStrSBU_CODE() + "' \n"
                    + "AND `loc_code`='" + _dbconnectionPos.getStrLOC_CODE() + "' AND `MACH_CODE`='" + _bllHeader.getMachine_no() + "' AND\n"
                    + "`txn_date`='" + _bllHeader.getStrsysDate() + "' AND `RECEIPTNO`='" + _bllHeader.getStrRecNo() + "'  GROUP BY SEQ_NO\n"
                    + "ORDER BY MAX(SEQ_NO)  DESC LIMIT 1";
            closeStatement();
            _stmnt = _dbconnectionPos.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = _stmnt.executeQuery(strQuery);
            while (rs.next()) // found
            {
                jSONObject.put("SEQ_NO", rs.getString("SEQ_NO"));
                jSONObject.put("STATUS", rs.getString("inv_STATUS"));
                jSONObject.put("DISC_PER", rs.getString("DISC_PER"));

            }
            closeStatement();
            _stmnt = _dbconnectionPos.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_UPDATABLE);
            strQuery = "UPDATE pos_txn_det \n"
                    + "SET REF_REMARK = concat(REF_REMARK ,'|OFF|')   WHERE `sbu_code`='" + _dbconnectionPos.getStrSBU_CODE() + "' \n"
                    + "AND `loc_code`='" + _dbconnectionPos.getStrLOC_CODE() + "' AND `MACH_CODE`='" + _bllHeader.getMachine_no() + "' AND \n"
                    + "`txn_date`='" + _bllHeader.getStrsysDate() + "' AND `RECEIPTNO`='" + _bllHeader.getStrRecNo() + "' and SEQ_NO ='" + jSONObject.get("SEQ_NO") + "'";

            int update = _stmnt.executeUpdate(strQuery);
            System.out.println("updated remark off item issued - pos_txn_det");
            strQuery = "UPDATE pos_tmp_txn_det \n"
                    + "SET REF_REMARK = concat(REF_REMARK ,'|OFF|')   WHERE `sbu_code`='" + _dbconnectionPos.getStrSBU_CODE() + "' \n"
                    + "AND `loc_code`='" + _dbconnectionPos.getStrLOC_CODE() + "' AND `MACH_CODE`='" + _bllHeader.getMachine_no() + "' AND \n"
                    + "`txn_date`='" + _bllHeader.getStrsysDate() + "' AND `RECEIPTNO`='" + _bllHeader.getStrRecNo() + "' and SEQ_NO ='" + jSONObject.get("SEQ_NO") + "'";

            update = _stmnt.executeUpdate(strQuery);
            System.out.println("updated remark off item issued - pos_tmp_txn_det");
            rs.close();
            closeStatement();

            return jSONObject;

        } catch (SQLException ex) {
            Logger.getLogger(BilMainCtrl.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }
}
