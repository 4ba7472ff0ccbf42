package Billing;

import dbAccess.ConnectionOrCRM;
import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class BillFinalizeCtrl {

    ConnectionRmsDB _dbconnectionRms;
    private Statement _stmnt;
    ConnectionPosDB _dbconnectionPos;
    private Exception _exception;

    private BillHeader _bllHeader;
    private BillLoyaltyCollectorCtrl _bllLoyaltyCtrl;

    public int savePosLoyTxn(String prm_strUpdStat, int prm_strPOintsOffered, double prm_dblGVPoints, double prm_intpromoloy, String prm_strreceiptno) {
        try {
            closeStatement();
            double m_strLoyPoints = 0;
            
            if (Double.parseDouble(getStrSCBCoBrandLoyaltyPoints()) > 0){
                m_strLoyPoints = getbilctrl().pointsSCB(prm_strPOintsOffered, prm_dblGVPoints);
            }else{
                m_strLoyPoints = getbilctrl().points(prm_strPOintsOffered, prm_dblGVPoints);
            }
            
            // The stored promotion points replace the caller's value only when gift voucher points
            // were given too; otherwise the passed prm_intpromoloy is kept.
            if (getbilctrl().getIntpromLoyPoints() > 0 && prm_dblGVPoints > 0) {
                prm_intpromoloy = getbilctrl().getIntpromLoyPoints();
            }

            String m_strBankCode  = "";
            String m_strSCBCRMRatio = "";

            // The co-brand points string is parsed three times; a null or non-numeric value throws
            // before any insert, and the method returns 0.
            if (Double.parseDouble(getStrSCBCoBrandLoyaltyPoints()) > 0){
                // The SCB points are parsed with Integer.parseInt although the guard above used
                // Double.parseDouble, so a value like "12.5" passes the guard and then throws
                // here, returning 0 with nothing inserted.
                m_strLoyPoints = Integer.parseInt(getStrSCBCoBrandLoyaltyPoints()) + m_strLoyPoints ;
                
                if (Integer.parseInt(getStrSCBCoBrandLoyaltyPoints())>0){
                        m_strSCBCRMRatio = _dbconnectionPos.getStrSCBLoyPropotion();
                        m_strBankCode = getStrSCBCoBrandBankCode();
                }   
                
            }else{
                // When the SCB points are zero or negative they are reset to "0", so BNK_POINTS is
                // always written as "0" in that case.
                setStrSCBCoBrandLoyaltyPoints("0");
            }

            String frnt = "insert into pos_loyalty_txn ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO,TXN_DATE,LOYALTY_TYPE, USER_ID, MEM_ID,CUST_SUP_ID, POINTS, PROMO_POINTS,REMARKS,UPD_FLG,SUPP_NO,BNKCOD,BNK_POINTS,BNK_RATIO) values (";

            // SUPP_NO is fixed to an empty literal, so the placeholders after it shift by one:
            // sixteen question marks cover the seventeen columns and the last three bind bank
            // code, bank points and ratio.
            String body = "?,?,?,?,?,?,?,?,?,?,?,?,?,'',?,?,?";
            String footer = ")";

            PreparedStatement m_pstmt = _dbconnectionPos.getConn().prepareStatement(frnt + body + footer);
            _stmnt = m_pstmt;
            // POINTS receives m_strLoyPoints as a double, so it is written in Java's double text
            // form, for example 25.0 rather than 25; the column must accept that form.
            setStringParams(m_pstmt, _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(), prm_strreceiptno, _bllHeader.getStrsysDate(), _bllLoyaltyCtrl.getStrLoyaltyType(), _dbconnectionPos.getStrUSER_ID(), _bllLoyaltyCtrl.getStrFirstParentNo(), _bllLoyaltyCtrl.getStrPARENT_NO(), m_strLoyPoints, prm_intpromoloy, _bllLoyaltyCtrl.getStrRemarks(), prm_strUpdStat, m_strBankCode, getStrSCBCoBrandLoyaltyPoints(), m_strSCBCRMRatio);

            System.out.println(frnt + body + footer);
            System.out.println("----" + frnt + body + footer);

            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception("Error occured in Inserting to pos_loyalty_txn");
            }
            
                
            // The stored promotion points are cleared only after a successful insert, so a failed
            // insert leaves them for a retry.
            clearHashPromoLoyPoints();
            
            return 1;

        } catch (Exception e) {
            closeStatement();
            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }

    public int savePosLoyTxnRefund(String prm_strUpdStat, String prmstrPoints, int prm_intpromoloy, String prm_strreceiptno) {

        try {
            closeStatement();

            String m_strLoyPoints = prmstrPoints;
 
            String m_strBankCode  = "";
            String m_strSCBCRMRatio  = "";

            if (Double.parseDouble(getStrSCBCoBrandLoyaltyPoints()) > 0){
                // Refund points arrive as text and are added as integers, for example "10" plus
                // SCB "5" gives "15"; a non-integer string throws and the method returns 0.
                m_strLoyPoints =String.valueOf(Integer.parseInt(getStrSCBCoBrandLoyaltyPoints()) + Integer.parseInt(prmstrPoints));
                
            if (Integer.parseInt(getStrSCBCoBrandLoyaltyPoints())>0){
                    m_strSCBCRMRatio = _dbconnectionPos.getStrSCBLoyPropotion();
                    m_strBankCode = getStrSCBCoBrandBankCode();
                  }   
                
            }else{
                setStrSCBCoBrandLoyaltyPoints("0");
            }

            String frnt = "insert into pos_loyalty_txn ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO,TXN_DATE,LOYALTY_TYPE, USER_ID, MEM_ID,CUST_SUP_ID, POINTS, PROMO_POINTS,REMARKS,UPD_FLG,SUPP_NO,BNKCOD,BNK_POINTS,BNK_RATIO) values (";
            String body = "?,?,?,?,?,?,?,?,?,?,?,?,?,'',?,?,?";

            String footer = ")";

            PreparedStatement m_pstmt = _dbconnectionPos.getConn().prepareStatement(frnt + body + footer);
            _stmnt = m_pstmt;
            setStringParams(m_pstmt, _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(), prm_strreceiptno, _bllHeader.getStrsysDate(), _bllLoyaltyCtrl.getStrLoyaltyType(), _dbconnectionPos.getStrUSER_ID(), _bllLoyaltyCtrl.getStrFirstParentNo(), _bllLoyaltyCtrl.getStrPARENT_NO(), m_strLoyPoints, prm_intpromoloy, _bllLoyaltyCtrl.getStrRemarks(), prm_strUpdStat, m_strBankCode, getStrSCBCoBrandLoyaltyPoints(), m_strSCBCRMRatio);

            System.out.println(frnt + body + footer);
            System.out.println("----" + frnt + body + footer);

            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception("Error occured in Inserting to pos_loyalty_txn");
            }
            return 1;

        } catch (Exception e) {
            closeStatement();
            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }

    public int savePosLoyTxn_WithChangeAmount(String prm_strUpdStat, int prm_intPointOffered, double prm_dblGVpoints, int prm_intChangeVal, double prm_intpromoloy, String prm_strreceiptno, int prm_intChangeAmt) {
        try {
            closeStatement();
            double m_strLoyPoints = 0;
            
            if (Double.parseDouble(getStrSCBCoBrandLoyaltyPoints()) > 0){
                m_strLoyPoints = getbilctrl().pointsWithChangeSCB(prm_intPointOffered, prm_dblGVpoints, prm_intChangeVal);
            }else{
                m_strLoyPoints = getbilctrl().pointsWithChange(prm_intPointOffered, prm_dblGVpoints, prm_intChangeVal);
            }
            
            String m_strBankCode  = "";
            String m_strSCBCRMRatio  = "";

            if (Double.parseDouble(getStrSCBCoBrandLoyaltyPoints()) > 0){
                m_strLoyPoints = Integer.parseInt(getStrSCBCoBrandLoyaltyPoints()) + m_strLoyPoints ;
                
                if (Integer.parseInt(getStrSCBCoBrandLoyaltyPoints())>0){
                        m_strSCBCRMRatio = _dbconnectionPos.getStrSCBLoyPropotion();
                        m_strBankCode = getStrSCBCoBrandBankCode();
                }   
                
            }else{
                setStrSCBCoBrandLoyaltyPoints("0");
            }
            
            // Unlike savePosLoyTxn, promotion points are taken here after the SCB adjustment; the
            // order does not change the result because the two steps touch different values.
            if (getbilctrl().getIntpromLoyPoints() > 0 && prm_dblGVpoints > 0) {
                prm_intpromoloy = getbilctrl().getIntpromLoyPoints();
            }

            String frnt = "insert into pos_loyalty_txn ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO,TXN_DATE,LOYALTY_TYPE, USER_ID, MEM_ID,CUST_SUP_ID, POINTS,EX_POINTS,  PROMO_POINTS,REMARKS,UPD_FLG,SUPP_NO,BNKCOD,BNK_POINTS,BNK_RATIO) values (";
            // Seventeen placeholders for eighteen columns, since SUPP_NO is the empty literal;
            // EX_POINTS comes right after POINTS and holds the change amount.
            String body = "?,?,?,?,?,?,?,?,?,?,?,?,?,?,'',?,?,?";

            String footer = ")";

            PreparedStatement m_pstmt = _dbconnectionPos.getConn().prepareStatement(frnt + body + footer);
            _stmnt = m_pstmt;
            setStringParams(m_pstmt, _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(), prm_strreceiptno, _bllHeader.getStrsysDate(), _bllLoyaltyCtrl.getStrLoyaltyType(), _dbconnectionPos.getStrUSER_ID(), _bllLoyaltyCtrl.getStrFirstParentNo(), _bllLoyaltyCtrl.getStrPARENT_NO(), m_strLoyPoints, String.valueOf(prm_intChangeAmt), prm_intpromoloy, _bllLoyaltyCtrl.getStrRemarks(), prm_strUpdStat, m_strBankCode, getStrSCBCoBrandLoyaltyPoints(), m_strSCBCRMRatio);

            System.out.println(frnt + body + footer);

            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception("Error occured in Inserting to pos_loyalty_txn");
            }
            
            clearHashPromoLoyPoints();
            
            return 1;

        } catch (Exception e) {
            closeStatement();
            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }

    public int saveRmsLoyTxn(String prmstrPoints, int prm_intpromoloy, String prm_strreceiptno) {
        try {
            closeStatement();
            // The RMS insert runs in its own transaction on the RMS connection, separate from the
            // POS insert, so the two can disagree if one of them fails.
            if( _dbconnectionRms.startTransaction() == 0)
            {
                 throw new Exception( _dbconnectionRms.getException().getLocalizedMessage() );
            }
            
            String m_strSQl = "insert into rms_pos_loyalty_txn( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO,TXN_DATE,LOYALTY_TYPE, USER_ID, MEM_ID, POINTS, PROMO_POINTS,REMARKS,UPD_FLG,DOC_CODE,DOC_NO) values (?,?,?,?,?,?,?,?,?,?,?,'','','')";
            PreparedStatement m_pstmt = _dbconnectionRms.getConn2().prepareStatement(m_strSQl);
            _stmnt = m_pstmt;

            // A two second query timeout limits how long a slow RMS database can hold up billing;
            // on timeout the transaction is aborted and 0 is returned.
            _stmnt.setQueryTimeout(2);
            // The key values come from the POS connection even though the row is written to RMS.
            // MEM_ID takes the parent number here, where the POS table uses the first parent
            // number.
            setStringParams(m_pstmt, _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(), prm_strreceiptno, _bllHeader.getStrsysDate(), _bllLoyaltyCtrl.getStrLoyaltyType(), _dbconnectionPos.getStrUSER_ID(), _bllLoyaltyCtrl.getStrPARENT_NO(), prmstrPoints, prm_intpromoloy, _bllLoyaltyCtrl.getStrRemarks());
            System.out.println(m_strSQl);
            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception("Error occured in Inserting to rms_pos_loyalty_txn");
            }
            if (_dbconnectionRms.endTransaction() == 0) {
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            }
            return 1;

        } catch (Exception e) {
            closeStatement();
            _dbconnectionRms.abortTransaction();
            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }

    public int SaveToCrmPayDetails(String prm_strSeqNo, String prm_strAmount, String prm_strCusCode, String prm_strRemark, String prm_strloycode, String prm_strparentID, String prm_strRecno,ConnectionOrCRM prmdbConnection) {

        try {
           // The transaction starts before the statement is closed and before any update, so the
           // master update, the pay detail insert and the redemption all commit together or are
           // rolled back together.
           if(  prmdbConnection.startTransaction() == 0 )
            {
                throw new Exception( prmdbConnection.getException().getLocalizedMessage() );
            }

            closeStatement();
            String m_strSQl ="";
            Object[] m_params;
            // cash points redemption also lowers the accumulated expiring points
            if (prm_strRemark.equalsIgnoreCase("Cash Points Redeem")) {
                m_strSQl = "update crm_cust_loyalty_mast set  cumm_redem=cumm_redem+?, loyal_points=loyal_points-?, cumm_expoints=cumm_expoints-?, LAST_RED_DATE=? where  sbu_code=? and  cust_id=? and  loyal_type=?";
                // The amount is bound once for each occurrence in the SQL, three times in this
                // branch and twice in the other.
                m_params = new Object[]{prm_strAmount, prm_strAmount, prm_strAmount, _dbconnectionPos.getStrOracleDate(), _dbconnectionPos.getStrSBU_CODE(), prm_strparentID, prm_strloycode};
            } else {
                m_strSQl = "update crm_cust_loyalty_mast set  cumm_redem=cumm_redem+?, loyal_points=loyal_points-?, LAST_RED_DATE=? where  sbu_code=? and  cust_id=? and  loyal_type=?";
                m_params = new Object[]{prm_strAmount, prm_strAmount, _dbconnectionPos.getStrOracleDate(), _dbconnectionPos.getStrSBU_CODE(), prm_strparentID, prm_strloycode};
            }
            PreparedStatement m_pstmt = prmdbConnection.getConn3().prepareStatement(m_strSQl);
            _stmnt = m_pstmt;
            setStringParams(m_pstmt, m_params);
            System.out.println(m_strSQl);
            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception("Error occured in updating crm_cust_loyalty_mast");
            }
            
            closeStatement();
            
            m_strSQl = "insert into crm_pos_pay_details ( sbu_code, loc_code,  mach_code, receiptno, seq_no, txn_date, pay_mode, edc_code, amount, voucherno, user_id, remark, cust_code, comp_code, upd_status, loy_code, rad_points, crm_upd_stat, crm_upd,upd_txn_stat) values (?,?,?,?,?,?,'ly',' ',?,' ',?,?,?,' ',' ',?,?,'T',' ','T')";
            m_pstmt = prmdbConnection.getConn3().prepareStatement(m_strSQl);
            _stmnt = m_pstmt;
            // Receipt and sequence numbers are parsed as integers, so non-numeric text throws
            // before the insert and the whole transaction is rolled back.
            setStringParams(m_pstmt, _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), getBllHeader().getMachine_no(), Integer.parseInt(prm_strRecno), Integer.parseInt(prm_strSeqNo), _dbconnectionPos.getStrOracleDate(), prm_strAmount, _dbconnectionPos.getStrUSER_ID(), prm_strRemark, prm_strCusCode, prm_strloycode, prm_strAmount);
            System.out.println(m_strSQl);
            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception("Error occured in Inserting to crm_pos_pay_details");
            }
           // A redemption failure is turned into an exception so the earlier master update and
           // insert are rolled back too; its message is the text of the stored _exception.
           if(PointsRedemtion( prmdbConnection , prm_strloycode,prm_strCusCode,prm_strAmount, prm_strRecno ) != 1){
                 throw new Exception(""+_exception);
           }
            
            if( prmdbConnection.endTransaction() == 0)
            {
                 throw new Exception( prmdbConnection.getException().getLocalizedMessage() );
            }
            
            System.out.println("successfully saved to crm_pos_pay_details");   
            // The connection is closed only on success; on failure the transaction is aborted but
            // the connection is left open.
            prmdbConnection.closeConnection();
            return 1;

        } catch (Exception e) {
            prmdbConnection.abortTransaction();
            closeStatement();
            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }

    // Binds each value as text, in the same form string concatenation gives it.
    private static void setStringParams(PreparedStatement prm_pstmt, Object... prm_values) throws SQLException {
        for (int i = 0; i < prm_values.length; i++) {
            // Values are bound by position, so argument order must match the column order of the
            // SQL exactly; a null value binds as the text "null", not SQL NULL.
            prm_pstmt.setString(i + 1, String.valueOf(prm_values[i]));
        }
    }
}
