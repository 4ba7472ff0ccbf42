package Billing;

import Refunds.ReRefundMainCtrl;
import Refunds.ReRefundMainNewCtrl;
import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import print.PosPrint;

public class BillFinalizeCtrl {

    /*
     * Class Variables
     */
    ConnectionRmsDB _dbconnectionRms;
    ConnectionPosDB _dbconnectionPos;
    private Exception _exception;
    private Statement _stmnt;
    private BillHeader _bllHeader;
    private String strPayMode;
    private String strPayDesc;
    private BilMainCtrl _bllCtrl;
    private ReRefundMainCtrl _bllrefctrl;
    private ReRefundMainNewCtrl _bllrefNewctrl;
    private BillLoyaltyCollectorCtrl _bllLoyaltyCtrl;
    private double dblCumalativeTot;
    private String strcardtype;
    private String stredctype;
    private String stredccode = "";

    /**
     * Reads the FRIMI parameters from POS_SYS_PARAMETERS: the values of the
     * FRIMI entry followed by the URL and port of the FRIMIURL entry.
     *
     * @return the five values, or null on error
     */
    public String[] getParaForIxterix() {
        // Both queries reuse the same statement, so executing the second one closes the first
        // result set. Only the first row of each query is read.
        try {
            closeStatement();
            String result[] = new String[5];
            ResultSet rs = null;

            // Any statement left over from an earlier call is closed first so it is not leaked
            // when _stmnt is replaced.
            _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);

            String m_strSQL = "SELECT num_val,char_val,comments FROM pos_sys_parameters p where para_code='FRIMI'";

            rs = this._stmnt.executeQuery(m_strSQL);

            if (rs.next()) {
                result[0] = rs.getString("char_val");// Value is the TID or MID
                result[1] = rs.getString("num_val");
                result[2] = rs.getString("comments");
            } else {
                // A missing row is reported the same way as a database error: the method returns
                // null and the cause is kept in _exception.
                throw new Exception("CAN NOT FIND  TID or MID,PLEASE CONTACT THE IS DEVISION!");
            }

       // This SQL Query is used to get the web address from the database POS_SYS_PARAMETERS

            m_strSQL = "SELECT comments,NUM_VAL FROM pos_sys_parameters p where para_code='FRIMIURL'";

            rs = this._stmnt.executeQuery(m_strSQL);

            if (rs.next()) {
                result[3] = rs.getString("comments");// Value is the url
                // getInt returns 0 when NUM_VAL is null, so a missing port comes back as "0" and
                // not as null.
                String urlPort = rs.getInt("NUM_VAL")+"";

                result[4] = urlPort;

            } else {
                throw new Exception("CAN NOT FIND  URL,PLEASE CONTACT THE IS DEVISION!");
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return null;
        }

    }

    public String getStrPayMode() {
        return strPayMode;
    }

    public void setStrPayMode(String strPayMode) {
        this.strPayMode = strPayMode;
    }

    public String getStrPayDesc() {
        return strPayDesc;
    }

    public void setStrPayDesc(String strPayDesc) {
        this.strPayDesc = strPayDesc;
    }

    public ReRefundMainCtrl getBllrefctrl() {
        return _bllrefctrl;
    }

    public ReRefundMainNewCtrl getBllrefNewctrl() {
        return _bllrefNewctrl;
    }

    public BillHeader getBllHeader() {
        return _bllHeader;
    }

    public double getDblCumalativeTot() {
        return dblCumalativeTot;
    }

    public void setDblCumalativeTot(double dblCumalativeTot) {
        this.dblCumalativeTot = dblCumalativeTot;
    }

    public String getStrcardtype() {
        return this.strcardtype;
    }

    public void setStrcardtype(String strcardType) {
        this.strcardtype = strcardType;
    }

    public String getStredctype() {
        return this.stredctype;
    }

    public void setStredctype(String stredctype) {
        this.stredctype = stredctype;
    }

    public String getStredccode() {
        return stredccode;
    }

    public void setStredccode(String stredccode) {
        this.stredccode = stredccode;
    }

    public BillLoyaltyCollectorCtrl getBllLoyaltyCtrl() {
        return _bllLoyaltyCtrl;
    }

    /**
     * Binds every value as a string at parameter positions 1..n in argument order, so the order of
     * the arguments must match the placeholders. String.valueOf turns a null into the text "null"
     * and a double into text like "2.0".
     */
    private static void bindValues(PreparedStatement stmnt, Object... values) throws SQLException {
        for (int i = 0; i < values.length; i++) {
            // Example: with values (sbu, loc, 5.0) the parameters become "sbu", "loc" and "5.0" at
            // positions 1, 2 and 3.
            stmnt.setString(i + 1, String.valueOf(values[i]));
        }
    }

    /**
     * Passes the promotion loyalty points on to the main bill controller.
     */
    public void loyality(PosPrint prm_pospnt, double dblLoyalityPoints) {
        try {
            // The exception is only recorded in _exception and not passed on, so callers must
            // check it to learn of a failure.
            _bllCtrl.setIntpromLoyPoints(dblLoyalityPoints);
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
    }

    /**
     * Inserts a promotion line into rms_pos_txn_det when online and always into
     * pos_txn_det, whose UPD_STATUS tells whether the RMS insert succeeded.
     *
     * @return 1 on success, 0 on error
     */
    public int updatePromoData(int prm_strSeqNo, String prm_pluCode, double prm_strQty, double prm_strPrice,
            double prm_strDiscPer, double prm_strDiscAmt, String prm_strItemCode, String prm_strReprnt) {

        try {

            String m_strSQL = "";
            String m_updSta = "T";

            // When POS is offline no RMS insert is tried and the line is stored with UPD_STATUS
            // 'F', so the POS row always records whether RMS has a copy.
            if (_dbconnectionPos.isBoolOnLine()) {
                // startTransaction and endTransaction signal failure by returning 0, and the cause
                // is then read from getException.
                if (_dbconnectionRms.startTransaction() == 0) {
                    throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());

                }

                m_strSQL = "insert into rms_pos_txn_det ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE , SEQ_NO, USER_ID, PLU_CODE, QTY, PRICE, DISC_PER,DISC_AMT,inv_STATUS,RMS_UPD,CRE_BY,CRE_DATE,ITEM_CODE)"
                        + " values (?,?,?,?,?,?,?,?,?,?,?,?,'VALID','0',?,?,?)";
                PreparedStatement stmnt1 = this._dbconnectionRms.getConn2().prepareStatement(m_strSQL,
                        ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                // The RMS statement gets a two second timeout so a slow remote database cannot
                // hold up billing for long.
                stmnt1.setQueryTimeout(2);
                bindValues(stmnt1, _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(),
                        _bllHeader.getStrRecNo(), _bllHeader.getStrsysDate(), prm_strSeqNo, _bllHeader.getStruser_id(),
                        prm_pluCode, prm_strQty, prm_strPrice, prm_strDiscPer,
                        prm_strDiscAmt, _bllHeader.getStruser_id(), _bllHeader.getStrsysDate(), prm_strItemCode);

                int k = stmnt1.executeUpdate();
                // A failed RMS insert does not stop the sale: the status becomes 'F' and the POS
                // insert still runs.
                if (k <= 0) {
                    m_updSta = "F";
                    System.out.println("Error occured in Inserting/Update to Rms_txn_det ");
                }
                System.out.println(m_strSQL);
                if (this._dbconnectionRms.endTransaction() == 0) {

                    throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());

                }
            } else {
                m_updSta = "F";
            }

            // DISC_AMT comes before DISC_PER in this column list, the reverse of the RMS insert
            // above; the bind order below follows this list, so both must change together.
            m_strSQL = "insert into pos_txn_det ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE , SEQ_NO, USER_ID, PLU_CODE, QTY, PRICE, DISC_AMT,DISC_PER,inv_STATUS,CRE_BY,CRE_DATE,"
                    + " UPD_STATUS,ITEM_CODE,REPRNT)"
                    + " values (?,?,?,?,?,?,?,?,?,?,?,?,'VALID',?,?,?,?,?)";
            PreparedStatement stmnt = this._dbconnectionPos.getConn().prepareStatement(m_strSQL,
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            bindValues(stmnt, _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(),
                    _bllHeader.getMachine_no(), _bllHeader.getStrRecNo(),
                    _bllHeader.getStrsysDate(), prm_strSeqNo,
                    _bllHeader.getStruser_id(), prm_pluCode, prm_strQty, prm_strPrice,
                    prm_strDiscAmt, prm_strDiscPer,
                    _bllHeader.getStruser_id(), _bllHeader.getStrsysDate(),
                    m_updSta, prm_strItemCode, prm_strReprnt);

            int m_k = stmnt.executeUpdate();
            if (m_k <= 0) {
                // Only a failed POS insert makes the method return 0; the catch then aborts the
                // RMS transaction even when the RMS part already ended or never started.
                throw new Exception(" Error occured in Inserting/Update to Pos_txn_det ");
            }
            System.out.println(m_strSQL);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            this._dbconnectionRms.abortTransaction();
            _exception = e;
            return 0;
        }
    }

    //Increments the fire count of a promotion in rms_pospromotime

    public int updateRmsPromTime(String prm_strpromid, String prm_strcryid, String linSqn) {
        try {
            closeStatement();
            String m_strSQL = "";
            if (_dbconnectionRms.startTransaction() == 0) {

                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());

            }
            m_strSQL = "update rms_pospromotime set  FIRETM = FIRETM+1 where SBUCOD = ?"
                    + " and LOCCOD = ? and  PROMID = ?"
                    + " and  CRYTID = ? and  LINSEQ = ?";

            PreparedStatement promTimeUpdate = _dbconnectionRms.getConn2().prepareStatement(m_strSQL,
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Kept in _stmnt so the next closeStatement call releases it.
            _stmnt = promTimeUpdate;
            promTimeUpdate.setQueryTimeout(2);
            bindValues(promTimeUpdate, _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(),
                    prm_strpromid, prm_strcryid, linSqn);

            System.out.println(m_strSQL);

            int k = promTimeUpdate.executeUpdate();

            if (k <= 0) {
                throw new Exception("Error occured in Update rms_pospromotime");
            }
            if (_dbconnectionRms.endTransaction() == 0) {
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            }
            System.out.println("Successfully updated status to rms_pospromotime");
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _dbconnectionRms.abortTransaction();
            _exception = e;

            return 0;
        }
    }

    /**
     * Always works against RMS with no offline check, so a caller must only use it while online.
     * MODIBY and MODIDT are inserted empty.
     */
    public int updateRmsPromoTxn(String prm_strpromID, String prm_strresltId, String prm_strResltTyp, String prm_strSeqno) {

        try {
            /**
             * This method is used for inserting into rms_pospromotxn table
             */
            String m_strSQL = "";
            // Each call commits on its own; a failure aborts only this single insert.
            if (_dbconnectionRms.startTransaction() == 0) {
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            }
            m_strSQL = "insert into rms_pospromotxn ( SBUCOD,LOCCOD,MACCOD,RECINO, USERID,TXNDAT,PROMID,RESILD,RESTYP,"
                    + " CREABY,CREADT,MODIBY,MODIDT,SEQNO)"
                    + " values (?,?,?,?,?,?,?,?,?,?,?,'','',?)";
            PreparedStatement stmnt = _dbconnectionRms.getConn2().prepareStatement(m_strSQL);
            stmnt.setQueryTimeout(2);
            bindValues(stmnt, _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(),
                    _bllHeader.getStrRecNo(), _bllHeader.getStruser_id(), _bllHeader.getStrsysDate(),
                    prm_strpromID, prm_strresltId, prm_strResltTyp, _bllHeader.getStruser_id(),
                    _bllHeader.getStrsysDate(), prm_strSeqno);

            System.out.println("RMS : " + m_strSQL);

            int k = stmnt.executeUpdate();
            if (k <= 0) {
                throw new Exception(" Error occured in Inserting to rms_pospromotxn ");
            }
            if (_dbconnectionRms.endTransaction() == 0) {
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            this._dbconnectionRms.abortTransaction();
            _exception = e;
            return 0;
        }
    }

    /**
     * Writes the POS copy of a promotion result. prm_stat goes into UPDSTA, and MODIDT is set to
     * the zero date as the "not modified" marker.
     */
    public int updatePromoTxn(String prm_strpromID, String prm_strresltId, String prm_strResltTyp, String prm_stat, String prm_strSeqno) {

        try {
            /**
             * This method is used for inserting into pospromotxn table
             */
            String m_strSQL = "";
            m_strSQL = "insert into pospromotxn ( SBUCOD,LOCCOD,MACCOD,RECINO, USERID,TXNDAT,PROMID,RESILD,RESTYP,"
                    + " CREABY,CREADT,MODIBY,MODIDT,UPDSTA,SEQNO,remark)"
                    + " values (?,?,?,?,?,?,?,?,?,?,?,'','0000-00-00',?,?,'')";
            PreparedStatement stmnt = this._dbconnectionPos.getConn().prepareStatement(m_strSQL,
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            bindValues(stmnt, _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(), _bllHeader.getStrRecNo(),
                    _bllHeader.getStruser_id(), _bllHeader.getStrsysDate(), prm_strpromID,
                    prm_strresltId, prm_strResltTyp, _bllHeader.getStruser_id(),
                    _bllHeader.getStrsysDate(), prm_stat, prm_strSeqno);

            System.out.println("POS : " + m_strSQL);

            int k = stmnt.executeUpdate();
            if (k <= 0) {
                throw new Exception(" Error occured in Inserting to pospromotxn ");
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Stores the promotion message XML on POS with UPDSTA '0', which marks it as not yet sent to
     * RMS. InsertPromoMessageRMS later picks it up.
     */
    public int InsertPromoMessage(String XML, String prm_strpromID) {

        try {

            String m_strSQL = "";

            m_strSQL = "insert into pospromomessage( SBUCOD, LOCCOD, MACCOD, RECINO, USERID, TXNDAT, PROMID,"
                    + "XML, CREABY, CREADT, MODIBY, MODIDT, UPDSTA)"
                    + " values (?,?,?,?,?,?,?,?,?,?,'','0000-00-00','0')";

            PreparedStatement stmnt = this._dbconnectionPos.getConn().prepareStatement(m_strSQL,
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Bound one by one here; the result is the same as bindValues.
            stmnt.setString(1, String.valueOf(_dbconnectionPos.getStrSBU_CODE()));
            stmnt.setString(2, String.valueOf(_dbconnectionPos.getStrLOC_CODE()));
            stmnt.setString(3, String.valueOf(_bllHeader.getMachine_no()));
            stmnt.setString(4, String.valueOf(_bllHeader.getStrRecNo()));
            stmnt.setString(5, String.valueOf(_bllHeader.getStruser_id()));
            stmnt.setString(6, String.valueOf(_bllHeader.getStrsysDate()));
            stmnt.setString(7, String.valueOf(prm_strpromID));
            stmnt.setString(8, String.valueOf(XML));
            stmnt.setString(9, String.valueOf(_bllHeader.getStruser_id()));
            stmnt.setString(10, String.valueOf(_bllHeader.getStrsysDate()));

            int k = stmnt.executeUpdate();
            if (k <= 0) {
                throw new Exception(" Error occured in Inserting to pospromomessage");
            }

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }

    /**
     * Copies the unsent messages (UPDSTA '0') of the current receipt from POS to RMS and then
     * marks them sent. Returns 1 when there was nothing to copy or everything was copied, and 0 on
     * any error.
     */
    public int InsertPromoMessageRMS() {
        try {
            String m_strSQL = "";
            m_strSQL = "select SBUCOD, LOCCOD, MACCOD, RECINO, USERID, TXNDAT, PROMID, XML, CREABY,"
                    + " CREADT, MODIBY, MODIDT, UPDSTA from pospromomessage where "
                    + "sbucod = ? and "
                    + "loccod = ?  and "
                    + "maccod = ? and "
                    + "recino = ? and "
                    + "txndat = ? and "
                    + "userid = ? and "
                    + "updsta = '0'";

            // A scrollable result set is asked for because the cursor is rewound after the
            // first-row check.
            PreparedStatement stmnt = _dbconnectionPos.getConn().prepareStatement(m_strSQL,
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            bindValues(stmnt, _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(),
                    _bllHeader.getMachine_no(), _bllHeader.getStrRecNo(),
                    _bllHeader.getStrsysDate(), _bllHeader.getStruser_id());

            ResultSet rs = stmnt.executeQuery();

            if (rs.next()) {
                // The rs.next() check above already moved the cursor onto the first row, so it is
                // rewound here; otherwise the copy loop below would skip that row.
                rs.beforeFirst();

                // The RMS transaction is opened only when there is at least one pending row to
                // copy.
                if (_dbconnectionRms.startTransaction() == 0) {
                    throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
                }
                // The copy into RMS and the flag update below share one RMS transaction, so any
                // failing row aborts the RMS side. The POS update runs on the POS connection and
                // is outside that transaction.
                PreparedStatement rmsInsert = _dbconnectionRms.getConn2().prepareStatement(
                        "insert into rms_pospromomessage (SBUCOD, LOCCOD, MACCOD, RECINO, USERID, TXNDAT, PROMID,"
                                + " XML, CREABY, CREADT, MODIBY, MODIDT, UPDSTA) values (?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                // Kept in _stmnt so it can be released by closeStatement later.
                _stmnt = rmsInsert;
                while (rs.next()) {

                    // missing values are copied as the text "null"
                    rmsInsert.setString(1, String.valueOf(rs.getString("SBUCOD")));
                    rmsInsert.setString(2, String.valueOf(rs.getString("LOCCOD")));
                    rmsInsert.setString(3, String.valueOf(rs.getString("MACCOD")));
                    rmsInsert.setString(4, String.valueOf(rs.getString("RECINO")));
                    rmsInsert.setString(5, String.valueOf(rs.getString("USERID")));
                    rmsInsert.setString(6, String.valueOf(rs.getString("TXNDAT")));
                    rmsInsert.setString(7, String.valueOf(rs.getString("PROMID")));
                    rmsInsert.setString(8, String.valueOf(rs.getString("XML")));
                    rmsInsert.setString(9, String.valueOf(rs.getString("CREABY")));
                    rmsInsert.setString(10, String.valueOf(rs.getString("CREADT")));
                    rmsInsert.setString(11, String.valueOf(rs.getString("MODIBY")));
                    rmsInsert.setString(12, String.valueOf(rs.getString("MODIDT")));
                    rmsInsert.setString(13, String.valueOf(rs.getString("UPDSTA")));

                    int k = rmsInsert.executeUpdate();
                    if (k <= 0) {
                        throw new Exception("Error Occured in updating rms_pospromomessage");
                    }

                }

                // Rows are flagged '1' only after every row was copied to RMS, so a failure part
                // way leaves them at '0' and they are picked up again on the next call.
                m_strSQL = "update pospromomessage set updsta = '1' where "
                        + "sbucod = ? and "
                        + "loccod = ?   and "
                        + "maccod = ? and "
                        + "recino = ? and "
                        + "txndat = ? and "
                        + "userid = ? and "
                        + "updsta = '0'";

                PreparedStatement posUpdate = _dbconnectionPos.getConn().prepareStatement(m_strSQL);
                bindValues(posUpdate, _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(),
                        _bllHeader.getMachine_no(), _bllHeader.getStrRecNo(),
                        _bllHeader.getStrsysDate(), _bllHeader.getStruser_id());

                // Reaching this point means at least one row was read with updsta '0', so zero
                // updated rows is treated as an error even though the message names another table.
                int k = posUpdate.executeUpdate();
                if (k <= 0) {
                    throw new Exception(" Error occured in Inserting to rms_pospromotxn ");
                }

            }
            // This is reached even when no pending rows were found, although no transaction was
            // started on that path.
            if (_dbconnectionRms.endTransaction() == 0) {
                throw new Exception("Error Occured in ending transaction");
            }

            return 1;
        } catch (Exception e) {

            _dbconnectionRms.abortTransaction();
            e.printStackTrace();
            _exception = e;
            return 0;

        }
    }
}
