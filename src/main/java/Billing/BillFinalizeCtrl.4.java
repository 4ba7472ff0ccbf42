package Billing;

import Refunds.ReRefundMainCtrl;
import Refunds.ReRefundMainNewCtrl;
import dbAccess.ConnectionPosDB;

import java.sql.Statement;

/**
 * Builds and runs the SQL statements that save refund, gift voucher, third-party gift voucher
 * and bank voucher records for a bill.
 */
public class BillFinalizeCtrl
{
    ConnectionPosDB _dbconnectionPos;
    private Exception _exception;
    private Statement _stmnt;
    private BillHeader _bllHeader;
    private BillFooter _bllFooter;
    private BilMainCtrl _bllCtrl;

    /**
     * Saves Refund Record
     */
    public int SaveToPosRefTxnmas(String prm_strupdStatus, String prm_strcashamt, String prm_strinvStatus, String prmRecieptNo, boolean prm_bolRefundNew) {
        try {
            closeStatement();
            _stmnt = ConnectionPosDB.getConn().createStatement();
            String m_strTableName = prm_bolRefundNew == true ? "pos_ref_mas_new" : "pos_ref_mas";
            String strStatus = "";
            String frnt = "insert into " + m_strTableName + "  ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE , SALE_TYPE,PAY_MODE,CUST_TYPE,USER_ID,NET_AMT,CASH_AMT,CHANGE_AMT,TOTAL_DIS,AUTHO_ID,CUS_CODE,START_TIME,END_TIME,REF_MACHCO,REF_RECNO,REF_TXNDATE,REF_USER,inv_STATUS,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE,upd_status) values (";
            if (prm_bolRefundNew == true) {
                strStatus = "'"
                        + ConnectionPosDB.getStrSBU_CODE()
                        + "','"
                        + ConnectionPosDB.getStrLOC_CODE()
                        + "','"
                        + getBllHeader().getMachine_no()
                        + "','"
                        + getBllHeader().getStrRefundNo()
                        + "','"
                        + _bllHeader.getStrsysDate()
                        + "','"
                        + getBllHeader().getStrSaleType()
                        + "','','yy','"
                        + _bllHeader.getStruser_id()
                        + "','"
                        + getBllrefNewctrl().getDblRefSubTotal()
                        + "','"
                        + prm_strcashamt
                        + "','0.00','"
                        + getDblTotDis() + "','" + ConnectionPosDB.getStrUSER_ID() + "','','"
                        + getBllHeader().getStrStartTime()
                        + "','"
                        + _bllFooter.getEnd_time()
                        + "','"
                        + getBllrefNewctrl().getStrRefmachno()
                        + "','"
                        + getBllrefNewctrl().getStrBllno()
                        + "','"
                        + getBllrefNewctrl().getStrtxn()
                        + "','"
                        + getBllrefNewctrl().getStrRefuser()
                        + "','"
                        + prm_strinvStatus
                        + "','"
                        + ConnectionPosDB.getStrUSER_ID()
                        + "','"
                        + ConnectionPosDB.getDate() + "','','','" + prm_strupdStatus + "'";
            } else {
                strStatus = "'"
                        + ConnectionPosDB.getStrSBU_CODE()
                        + "','"
                        + ConnectionPosDB.getStrLOC_CODE()
                        + "','"
                        + getBllHeader().getMachine_no()
                        + "','" + getBllHeader().getStrRefundNo() + "','" + _bllHeader.getStrsysDate() + "','" + getBllHeader().getStrSaleType()
                        + "','','yy','" + _bllHeader.getStruser_id() + "','" + getBllrefctrl().getDblRefSubTotal() + "','" + prm_strcashamt
                        + "','0.00','" + getDblTotDis() + "','" + ConnectionPosDB.getStrUSER_ID() + "','','" + getBllHeader().getStrStartTime()
                        + "','" + _bllFooter.getEnd_time() + "','" + getBllrefctrl().getStrRefmachno() + "','"
                        + getBllrefctrl().getStrBllno() + "','" + getBllrefctrl().getStrtxn() + "','" + getBllrefctrl().getStrRefuser()
                        + "','" + prm_strinvStatus + "','" + ConnectionPosDB.getStrUSER_ID() + "','" + ConnectionPosDB.getDate()
                        + "','','','" + prm_strupdStatus + "'";
            }
            String m_strSql = frnt + strStatus + ")";
            System.out.println(m_strSql);
            if (_stmnt.executeUpdate(m_strSql) <= 0) {
                throw new Exception(" Error occured in Inserting to  " + m_strTableName);

            } else {
                // The inserted values are also written to the refund master text file
                if (BilMainCtrl.getBillCtrl().savetotextPad(ConnectionPosDB.getStrrefmaspath(), strStatus) == 0) {
                    System.out.println("refmas ----" + strStatus);
                    throw new Exception(getException().getLocalizedMessage());
                }
                System.out.println("start_time " + getBllHeader().getStrStartTime());
                System.out.println("end_time" + _bllFooter.getEnd_time());
                System.out.println("successfully saved to " + m_strTableName);
                System.out.println("remarks" + _bllHeader.getStrremarks());
            }
            return 1;
        } catch (Exception e) {
            closeStatement();
            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }

    /**
     * Save Third Party Gift VOucher
     */
    public int SaveToTrdPrtgiftVoucher() {
        String m_strSql = "";
        try {
            closeStatement();
            _stmnt = ConnectionPosDB.getConn().createStatement();
            if (!getStrGiftVoucherSerialsRedeemed().equals("")) {
                m_strSql = "insert into postrdprtgiftvouch  (sbu_code,loc_code,mach_code,receiptno,txn_date,user_id,barcod,gvamnt, modiby,modidt,creaby,creadt,plu_code,tmpsta,seq_no,stacod,updsta,oraupd,authid,autrem,bookno,pageno,autcod) select sbu_code,loc_code,mach_code,receiptno,txn_date,user_id,barcod, gvamnt,'"
                        + ConnectionPosDB.getStrUSER_ID()
                        + "','"
                        + ConnectionPosDB.getDate()
                        + "',creaby,creadt,' ', 'FIN',seq_no,stacod,'F','F', authid,autrem,bookno,pageno,autcod from pos_tmp_thrdprtygv  where sbu_code='"
                        + ConnectionPosDB.getStrSBU_CODE()
                        + "'  and loc_code='"
                        + ConnectionPosDB.getStrLOC_CODE()
                        + "'  and mach_code='"
                        + _bllHeader.getMachine_no()
                        + "'  and receiptno='"
                        + _bllHeader.getStrRecNo()
                        + "'  and txn_date='"
                        + _bllHeader.getStrsysDate()
                        + "' and user_id='"
                        + ConnectionPosDB.getStrUSER_ID()
                        + "' and stacod='2'";
                if (_stmnt.executeUpdate(m_strSql) <= 0) {
                    throw new Exception("Error Occured in inserting gift voucher details.");
                }

            }
            closeStatement();

            return 1;
        } catch (Exception e) {
            _exception = e;
            closeStatement();

            return 0;

        }

    }

    /**
     * Save Bar Code
     */
    public int SaveToTrdPrtgiftVoucherPromotion(String prmBarCode) {
        try {
            closeStatement();
            _stmnt = ConnectionPosDB.getConn().createStatement();
            String m_strSql = "";
            m_strSql = "insert into postrdprtgiftvouch  (sbu_code,loc_code,mach_code,receiptno,txn_date,user_id,barcod,gvamnt, modiby,modidt,creaby,creadt,plu_code,tmpsta,seq_no,stacod,updsta,oraupd,authid,autrem,bookno,pageno,autcod)  values('"
                    + ConnectionPosDB.getStrSBU_CODE()
                    + "','"
                    + ConnectionPosDB.getStrLOC_CODE()
                    + "','"
                    + _bllHeader.getMachine_no()
                    + "','"
                    + _bllHeader.getStrRecNo()
                    + "','"
                    + _bllHeader.getStrsysDate()
                    + "','"
                    + ConnectionPosDB.getStrUSER_ID()
                    + "','"
                    + prmBarCode
                    + "', 1.00,'"
                    + ConnectionPosDB.getStrUSER_ID()
                    + "','"
                    + ConnectionPosDB.getDate()
                    + "','"
                    + ConnectionPosDB.getStrUSER_ID()
                    + "','"
                    + ConnectionPosDB.getDate()
                    + "',' ', 'FIN',0,'2','F','F', '','','','','')";
            if (_stmnt.executeUpdate(m_strSql) <= 0) {

            }
            closeStatement();
            return 1;
        } catch (Exception e) {
            _exception = e;
            closeStatement();
            return 0;

        }
    }

    /**
     * Save Bank Voucher
     */
    public int SaveToBankVoucher() {
        try {
            closeStatement();
            _stmnt = ConnectionPosDB.getConn().createStatement();
            String m_strSql = "";
            m_strSql = "insert into postrdprtgiftvouch  (sbu_code,loc_code,mach_code,receiptno,txn_date,user_id,barcod,gvamnt, modiby,modidt,creaby,creadt,plu_code,tmpsta,seq_no,stacod,updsta,oraupd,authid,autrem,bookno,pageno,autcod) values( '"
                    + ConnectionPosDB.getStrSBU_CODE() + "', '" + ConnectionPosDB.getStrLOC_CODE() + "', '"
                    + _bllHeader.getMachine_no() + "', '" + _bllHeader.getStrRecNo() + "', '" + _bllHeader.getStrsysDate() + "', '"
                    + ConnectionPosDB.getStrUSER_ID() + "', '"
                    + getBllLoyaltyCtrl().getStrVoucharNo() + "', '0','" + ConnectionPosDB.getStrUSER_ID() + "','" + ConnectionPosDB.getDate() + "','"
                    + ConnectionPosDB.getStrUSER_ID() + "','" + ConnectionPosDB.getDate() + "',' ','FIN', '0','2','F','F', '','','',' ','')";
            if (_stmnt.executeUpdate(m_strSql) <= 0) {
                throw new Exception("Error Occured in inserting gift voucher details.");
            }
            closeStatement();
            return 1;
        } catch (Exception e) {
            _exception = e;
            closeStatement();
            return 0;

        }

    }



    /**
     * Save Gift Voucher
     */
    public int SaveTogiftVoucher() {
        String m_strSql = "";
        try {
            closeStatement();
            _stmnt = ConnectionPosDB.getConn().createStatement();
            if (!getStrGiftVoucherSerialsRedeemed().equals("")) {
                m_strSql = "insert into posgiftvouch  (sbu_code,loc_code,mach_code,receiptno,txn_date,user_id,barcod,gvamnt, modiby,modidt,creaby,creadt,plu_code,tmpsta,seq_no,stacod,updsta,oraupd,authid,autrem,bookno,pageno,autcod) select sbu_code,loc_code,mach_code,receiptno,txn_date,user_id,barcod, gvamnt,'"
                        + ConnectionPosDB.getStrUSER_ID()
                        + "','"
                        + ConnectionPosDB.getDate()
                        + "',creaby,creadt,' ', 'FIN',seq_no,stacod,'F','F', authid,autrem,bookno,pageno,autcod from pos_tmp_giftvouch  where sbu_code='"
                        + ConnectionPosDB.getStrSBU_CODE()
                        + "'  and loc_code='"
                        + ConnectionPosDB.getStrLOC_CODE()
                        + "'  and mach_code='"
                        + _bllHeader.getMachine_no()
                        + "'  and receiptno='"
                        + _bllHeader.getStrRecNo()
                        + "'  and txn_date='"
                        + _bllHeader.getStrsysDate()
                        + "' and user_id='"
                        + ConnectionPosDB.getStrUSER_ID()
                        + "' and stacod='2'";
                if (_stmnt.executeUpdate(m_strSql) <= 0) {
                    throw new Exception("Error Occured in inserting gift voucher details.");
                }

            }
            closeStatement();

            return 1;
        } catch (Exception e) {
            _exception = e;
            closeStatement();
            return 0;
        }

    }

}
