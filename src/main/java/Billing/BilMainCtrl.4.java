package Billing;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.io.FileWriter;
import java.sql.Statement;

import org.json.simple.JSONObject;

public class BilMainCtrl {

    ConnectionRmsDB _dbconnectionRms;
    ConnectionPosDB _dbconnectionPos;
    private Exception _exception;
    private Statement _stmnt;
    private BillHeader _bllHeader;
    private BillBody _bllBody;
    private FileWriter aWriter;
    private String _mktOfficer = "";
    private JSONObject resDetails = null;

    /**
     * Inserts a bill line into pos_txn_det, or marks it cancelled, and appends the data to the txn det text file.
     *
     * @param prm_strseqno
     * @param prm_strinvstatus
     * @param prm_strQty
     * @param prm_strDisType
     * @param prm_dblDisAmt
     * @param prm_strUpdStat
     * @param prm_strPlucode
     * @param prm_dblUnitPrice
     * @param prm_strItemCode
     * @param prm_strRefundRecallDetails
     * @return 1 on success, 0 on failure
     */
    public int savePosBillingDataTxndet(String prm_strseqno, String prm_strinvstatus, String prm_strQty, String prm_strDisType, double prm_dblDisAmt, String prm_strUpdStat, String prm_strPlucode, Double prm_dblUnitPrice, String prm_strItemCode, String prm_strRefundRecallDetails) {

        try {

            String m_strTotData = "";
            String m_strData = "";
            String m_strData1 = "";

            String m_repDetSql = "";

            closeStatement();

            _stmnt = ConnectionPosDB.getConn().createStatement();

            if (prm_strinvstatus.trim().equalsIgnoreCase("CAN") == true) {
                m_strTotData = "update pos_txn_det set inv_STATUS='" + prm_strinvstatus + "',AUTH_ID='" + _bllHeader.getStrMngId() + "',REF_REMARK='" + _bllHeader.getStrremarks() + "' where  sbu_code='" + ConnectionPosDB.getStrSBU_CODE() + "' and  loc_code='" + ConnectionPosDB.getStrLOC_CODE() + "' and  mach_code='" + _bllHeader.getMachine_no() + "' and receiptno='" + _bllHeader.getStrRecNo() + "' and txn_date='" + _bllHeader.getStrsysDate() + "' and seq_no='" + getStrSelectedRow() + "' and user_id='" + ConnectionPosDB.getStrUSER_ID() + "' and  plu_code='" + prm_strPlucode + "'";
                _bllHeader.setStrMngId("");
                updateRevAlterProItemQty(m_strTotData, "ptd");
                isShortExpireItem();
            } else {

                _bllHeader.setStrMngId(_bllHeader.getStrMngId() == null ? "" : _bllHeader.getStrMngId());

                if (_bllBody.getStrPriceRevision().equalsIgnoreCase("1")) {
                    prm_strRefundRecallDetails += "#REV#";
                }

                if (resDetails != null) {
                    int last = updateAlterProItemQty(resDetails.get("BAR_CODE").toString(), prm_strQty);
                    if (last <= 0) {
                        throw new Exception("Error occured in update rms_promo_barcode");
                    }
                }

                m_strData = "insert into pos_txn_det (SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE , SEQ_NO, USER_ID, PLU_CODE, QTY, PRICE, DIS_TYPE,DISC_AMT,DISC_PER,BAR_CODE,AUTH_ID,inv_STATUS,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE,upd_status,ITEM_CODE,REF_REMARK) values (";
                m_strTotData = "'" + ConnectionPosDB.getStrSBU_CODE() + "','" + ConnectionPosDB.getStrLOC_CODE() + "','" + _bllHeader.getMachine_no() + "','" + _bllHeader.getStrRecNo() + "','" + _bllHeader.getStrsysDate() + "','" + prm_strseqno + "','" + ConnectionPosDB.getStrUSER_ID() + "','" + prm_strPlucode + "','" + prm_strQty + "','" + prm_dblUnitPrice + "','" + prm_strDisType + "','" + prm_dblDisAmt + "','" + _bllBody.getStrDISC_PER() + "','" + ((resDetails == null) ? _bllBody.getStrBAR_CODE() : resDetails.get("BAR_CODE")) + "','" + _bllHeader.getStrMngId() + "','" + prm_strinvstatus + "','" + ConnectionPosDB.getStrUSER_ID() + "','" + ConnectionPosDB.getDate() + "','" + ConnectionPosDB.getStrUSER_ID() + "','" + ConnectionPosDB.getDate() + "','" + prm_strUpdStat + "','" + prm_strItemCode + "','" + prm_strRefundRecallDetails + "'";
                m_strData1 = ")";
                if (_mktOfficer.trim().length() > 0) {
                    m_repDetSql = "insert into pos_txn_det_rep ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE , SEQ_NO, USER_ID, PLU_CODE,BAR_CODE,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE,ITEM_CODE,SALREF) values ('" + ConnectionPosDB.getStrSBU_CODE() + "','" + ConnectionPosDB.getStrLOC_CODE() + "','" + _bllHeader.getMachine_no() + "','" + _bllHeader.getStrRecNo() + "','" + _bllHeader.getStrsysDate() + "','" + prm_strseqno + "','" + ConnectionPosDB.getStrUSER_ID() + "','" + prm_strPlucode + "','" + _bllBody.getStrBAR_CODE() + "','" + ConnectionPosDB.getStrUSER_ID() + "','" + ConnectionPosDB.getDate() + "','" + ConnectionPosDB.getStrUSER_ID() + "','" + ConnectionPosDB.getDate() + "','" + prm_strItemCode + "','" + _mktOfficer + "')";
                }

            }

            _stmnt = ConnectionPosDB.getConn().createStatement();
            if (_stmnt.executeUpdate(m_strData + m_strTotData + m_strData1) <= 0) {
                throw new Exception(" Error occured in Inserting/Updating to pos_txn_det ");
            }

            if ((_mktOfficer.trim().length() > 0) && (m_repDetSql.trim().length() > 0)) {
                if (_stmnt.executeUpdate(m_repDetSql) <= 0) {
                    throw new Exception(" Error occured in Inserting/Updating to pos_txn_det_rep ");
                }

            }

            /* Append the line data to the txn det text file */
            if (savetotextPad(ConnectionPosDB.getStrtxndetpath(), m_strTotData) == 0) {
                System.out.println("txn det ----" + m_strTotData);
                throw new Exception(getException().getLocalizedMessage());
            }

            return 1;

        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    public int savePosBillingTmpTxndet(String prm_strseqno, String prm_strinvstatus, String prm_strQty, String prm_strDisType, double prm_dblDisAmt, String prm_strUpdStat, String prm_strPlucode, Double prm_dblUnitPrice, String prm_strItemCode, String prm_strRefundRecallDetails) {

        try {

            String m_strTotData = "";
            String m_strData = "";
            String m_strData1 = "";

            closeStatement();

            _stmnt = ConnectionPosDB.getConn().createStatement();

            if (_bllBody.isBolShrtExp()) {
                prm_strRefundRecallDetails += "," + _bllBody.getStrBAR_CODE();
            }

            if (prm_strinvstatus.trim().equalsIgnoreCase("CAN") == true) {
                m_strTotData = "update pos_tmp_txn_det set inv_STATUS='" + prm_strinvstatus + "' ,AUTH_ID='" + _bllHeader.getStrMngId() + "' where  sbu_code='" + ConnectionPosDB.getStrSBU_CODE() + "' and  loc_code='" + ConnectionPosDB.getStrLOC_CODE() + "' and  mach_code='" + _bllHeader.getMachine_no() + "' and receiptno='" + _bllHeader.getStrRecNo() + "' and txn_date='" + _bllHeader.getStrsysDate() + "' and seq_no='" + getStrSelectedRow() + "' and user_id='" + ConnectionPosDB.getStrUSER_ID() + "' and  plu_code='" + prm_strPlucode + "'";
            } else {

                if (_bllBody.getStrPriceRevision().equalsIgnoreCase("1")) {
                    prm_strRefundRecallDetails += "#REV#";
                }

                m_strData = "insert into pos_tmp_txn_det ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE , SEQ_NO, USER_ID, PLU_CODE, QTY, PRICE, DIS_TYPE,DISC_AMT,DISC_PER,BAR_CODE,AUTH_ID,inv_STATUS,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE,upd_status,ITEM_CODE,SALTYP,REF_REMARK) values (";
                m_strTotData = "'" + ConnectionPosDB.getStrSBU_CODE() + "','" + ConnectionPosDB.getStrLOC_CODE() + "','" + _bllHeader.getMachine_no() + "','" + _bllHeader.getStrRecNo() + "','" + _bllHeader.getStrsysDate() + "','" + prm_strseqno + "','" + ConnectionPosDB.getStrUSER_ID() + "','" + prm_strPlucode + "','" + prm_strQty + "','" + prm_dblUnitPrice + "','" + prm_strDisType + "','" + prm_dblDisAmt + "','" + _bllBody.getStrDISC_PER() + "','" + ((resDetails == null) ? _bllBody.getStrBAR_CODE() : resDetails.get("BAR_CODE")) + "','" + _bllHeader.getStrMngId() + "','" + prm_strinvstatus + "','" + ConnectionPosDB.getStrUSER_ID() + "','" + ConnectionPosDB.getDate() + "','','" + ConnectionPosDB.getDate() + "','" + prm_strUpdStat + "','" + prm_strItemCode + "','" + _bllHeader.getStrSaleType() + "','" + prm_strRefundRecallDetails + "'";
                m_strData1 = ")";

            }
            if (_stmnt.executeUpdate(m_strData + m_strTotData + m_strData1) <= 0) {
                throw new Exception(" Error occured in Inserting to pos_tmp_txn_det ");
            }

            return 1;

        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Inserts a bill line into rms_pos_txn_det, or marks it cancelled, inside an RMS transaction.
     *
     * @param prm_strseqno
     * @param prm_strinvstatus
     * @param prm_strQty
     * @param prm_strDisType
     * @param prm_dblDisAmt
     * @param prm_strPlucode
     * @param prm_dblUnitPrice
     * @param prm_strItemCode
     * @return 1 on success, 0 on failure
     */
    public int saveRmsBillingDataTxndet(String prm_strseqno, String prm_strinvstatus, String prm_strQty, String prm_strDisType, double prm_dblDisAmt, String prm_strPlucode, Double prm_dblUnitPrice, String prm_strItemCode) {

        try {

            String m_strSQl = "";
            String m_strTotData = "";
            String m_strData = "";
            closeStatement();

            if (_dbconnectionRms.startTransaction() == 0) {
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            }
            _stmnt = ConnectionRmsDB.getConn2().createStatement();
            _stmnt.setQueryTimeout(2);

            //rms_pos_txn_det table
            if (prm_strinvstatus.trim().equalsIgnoreCase("CAN") == true) {
                m_strTotData = "update rms_pos_txn_det set inv_STATUS='" + prm_strinvstatus + "' where  sbu_code='" + ConnectionPosDB.getStrSBU_CODE() + "' and  loc_code='" + ConnectionPosDB.getStrLOC_CODE() + "' and  mach_code='" + _bllHeader.getMachine_no() + "' and receiptno='" + _bllHeader.getStrRecNo() + "' and txn_date='" + _bllHeader.getStrsysDate() + "' and seq_no='" + getStrSelectedRow() + "' and user_id='" + ConnectionPosDB.getStrUSER_ID() + "' and  plu_code='" + prm_strPlucode + "'";
            } else {
                m_strData = "insert into rms_pos_txn_det ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE , SEQ_NO, USER_ID, PLU_CODE, QTY, PRICE, DIS_TYPE,DISC_PER,DISC_AMT,BAR_CODE,AUTH_ID,inv_STATUS,RMS_UPD,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE,ITEM_CODE) values ('" + ConnectionPosDB.getStrSBU_CODE() + "','" + ConnectionPosDB.getStrLOC_CODE() + "','" + _bllHeader.getMachine_no() + "','" + _bllHeader.getStrRecNo() + "','" + _bllHeader.getStrsysDate() + "','" + prm_strseqno + "','" + ConnectionPosDB.getStrUSER_ID() + "','" + prm_strPlucode + "','" + prm_strQty + "','" + prm_dblUnitPrice + "','" + prm_strDisType + "','" + _bllBody.getStrDISC_PER() + "','" + prm_dblDisAmt + "','" + ((resDetails == null) ? _bllBody.getStrBAR_CODE() : resDetails.get("BAR_CODE")) + "','" + _bllHeader.getStrMngId() + "','" + prm_strinvstatus + "','0','" + ConnectionPosDB.getStrUSER_ID() + "','" + ConnectionPosDB.getDate() + "','','','" + prm_strItemCode + "')";
            }
            m_strSQl = m_strData + m_strTotData;
            System.out.println(m_strSQl);

            if (_stmnt.executeUpdate(m_strSQl) <= 0) {
                throw new Exception(" Error occured in Inserting/Update to Rms_txn_det ");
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
     * Appends the data to the given text file.
     *
     * @param prm_strFilePath
     * @param prm_strdata
     * @return 1 on success, 0 on failure
     */
    public int savetotextPad(String prm_strFilePath, String prm_strdata) {
        try {

            aWriter = new FileWriter(prm_strFilePath, true);
            aWriter.write("\n\n" + prm_strdata);
            aWriter.write("");
            aWriter.flush();
            aWriter.close();

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

}
