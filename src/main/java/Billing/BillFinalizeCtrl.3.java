package Billing;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;
import java.sql.ResultSet;
import java.sql.Statement;

public class BillFinalizeCtrl {
    
    ConnectionRmsDB _dbconnectionRms;       
    ConnectionPosDB _dbconnectionPos;
  
    private BillHeader _bllHeader;
    private Exception _exception;
    private Statement _stmnt;
    private Statement _stmntPos;

   //---------------------------------------------------------------------------
       // RMS Refund Function 
       //---------------------------------------------------------------------------
     public int updateRMSRefundfromTemptoLivePos(BilMainCtrl prm_billMainCtrl) {
        int m_intReturn = 0;
 
        try
        {
            
            String m_strSql = "";
            ResultSet rs = null;

            String m_refundNum =getRefundNo();
            if (m_refundNum.trim().length() <= 0) 
                throw new Exception(_exception); 

            _dbconnectionRms.startTransaction();

            _stmnt = _dbconnectionRms.getConn2().createStatement();
            _stmntPos = _dbconnectionPos.getConn().createStatement();

           //  copying Master table data
            m_strSql=" SELECT SBU_CODE, LOC_CODE,MACH_CODE,RECEIPTNO,TXN_DATE,SALE_TYPE,"
                    + "PAY_MODE,CUST_TYPE,USER_ID,NET_AMT, CASH_AMT,CHANGE_AMT,TOTAL_DIS,AUTHO_ID,"
                    + "CUS_CODE,START_TIME,END_TIME,REF_MACHCO,REF_RECNO,REF_TXNDATE, REF_USER,"
                    + "inv_STATUS,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE FROM rms_pos_ref_mas_tmp where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' "
                    + "and loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and receiptno='"+prm_billMainCtrl.getRefNumber()+"' "
                    + " and txn_date='"+prm_billMainCtrl.getTxnDate()+"'" ;
            
            rs=_stmnt.executeQuery(m_strSql);
            if (! rs.next())  throw new Exception("Refund bill - Tempory Master file not found.");  
            rs.beforeFirst();
            while(rs.next())
            {
                m_strSql =" insert into pos_ref_mas ( SBU_CODE, LOC_CODE, MACH_CODE, RECEIPTNO,"
                      + " TXN_DATE, SALE_TYPE, PAY_MODE, CUST_TYPE, "
                      + " USER_ID, NET_AMT, CASH_AMT, CHANGE_AMT, "
                      + " TOTAL_DIS, AUTHO_ID, CUS_CODE, START_TIME, "
                      + " END_TIME, REF_MACHCO, REF_RECNO, REF_TXNDATE, "
                      + " REF_USER, inv_STATUS, CRE_BY, CRE_DATE, "
                      + " MOD_BY, MOD_DATE, upd_status ) "
                      + " values "
                      + "('"+rs.getString("SBU_CODE")+"','"+rs.getString("LOC_CODE")+"',"
                      + "'"+_bllHeader.getMachine_no()+"','"+m_refundNum+"',"
                      + "'"+rs.getString("TXN_DATE")+"','"+rs.getString("SALE_TYPE")+"',"
                      + "'"+rs.getString("PAY_MODE")+"','"+rs.getString("CUST_TYPE")+"',"
                      + "'"+_dbconnectionPos.getStrUSER_ID()+"','"+rs.getString("NET_AMT")+"',"
                      + "'"+rs.getString("CASH_AMT")+"','"+rs.getString("CHANGE_AMT")+"',"
                      + "'"+rs.getString("TOTAL_DIS")+"','"+rs.getString("AUTHO_ID")+"',"
                      + "'"+rs.getString("CUS_CODE")+"','"+rs.getString("START_TIME")+"',"
                      + "'"+rs.getString("END_TIME")+"','"+rs.getString("REF_MACHCO")+"',"
                      + "'"+rs.getString("REF_RECNO")+"','"+rs.getString("REF_TXNDATE")+"',"
                      + "'"+rs.getString("REF_USER")+"','"+rs.getString("inv_STATUS")+"',"
                      + "'"+_dbconnectionPos.getStrUSER_ID()+"','"+_dbconnectionPos.getCurrentDateTime()+"',"
                      + "'"+rs.getString("MOD_BY")+"','"+rs.getString("MOD_DATE")+"','F')" ; 
                
                if(_stmntPos.executeUpdate(m_strSql) <= 0)
                    throw new Exception("Refund bill - Refund Master : Transaction Download Fail.");
            }
            
            m_strSql=" update rms_pos_ref_mas_tmp set updsta='T' where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' "
                  + "and loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and receiptno='"+prm_billMainCtrl.getRefNumber()+"' "
                  + "and txn_date='"+prm_billMainCtrl.getTxnDate()+"'"  ; 
            
            if (_stmnt.executeUpdate(m_strSql) <= 0)
                throw new Exception("Refund bill - Tempory Master file not found to Update.");
            
            // copy pay details
            rs= null;
            m_strSql = "SELECT sbu_code, loc_code, MACH_CODE, RECEIPTNO, SEQ_NO, txn_date, PAY_MODE, "
                      + " EDC_CODE, amount, voucherno, USER_ID, REMARK, CUST_CODE, COMP_CODE, upd_status "
                      + " FROM rms_pos_ref_pay_details_tmp where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' "
                      + "and loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and receiptno='"+prm_billMainCtrl.getRefNumber()+"' "
                      + "and txn_date='"+prm_billMainCtrl.getTxnDate()+"'";
            rs = _stmnt.executeQuery(m_strSql); 
            if (! rs.next())  throw new Exception("Refund bill - Tempory Payment Detail file not found."); 
            rs.beforeFirst();
            while(rs.next())
            { 
              m_strSql =" insert into pos_ref_pay_details ( sbu_code, loc_code, MACH_CODE, RECEIPTNO, "
                      + " SEQ_NO, txn_date, PAY_MODE, EDC_CODE, "
                      + " amount, voucherno, USER_ID, REMARK, "
                      + " CUST_CODE, COMP_CODE, upd_status) "
                      + " values "
                      + "('"+rs.getString("SBU_CODE")+"','"+rs.getString("LOC_CODE")+"',"
                      + "'"+_bllHeader.getMachine_no()+"','"+m_refundNum+"',"
                      + "'"+rs.getString("SEQ_NO")+"','"+rs.getString("TXN_DATE")+"',"
                      + "'"+rs.getString("PAY_MODE")+"','"+rs.getString("EDC_CODE")+"',"
                      + "'"+rs.getString("amount")+"','"+rs.getString("voucherno")+"',"
                      + "'"+_dbconnectionPos.getStrUSER_ID()+"','"+rs.getString("REMARK")+"',"
                      + "'"+rs.getString("CUST_CODE")+"','"+rs.getString("COMP_CODE")+"',"
                      + "'F')" ;
                
             if(_stmntPos.executeUpdate(m_strSql) <= 0)
                 throw new Exception("Refund bill - Refund Pay Detail : Transaction Download Fail.");
            }
            
            m_strSql=" update rms_pos_ref_pay_details_tmp set upd_status='T' where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' "
                  + "and loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and receiptno='"+prm_billMainCtrl.getRefNumber()+"' "
                  + "and txn_date='"+prm_billMainCtrl.getTxnDate()+"'"  ; 
            
            if (_stmnt.executeUpdate(m_strSql) <= 0)
                throw new Exception("Refund bill - Tempory Payment detail file not found.");
            
            // copy Detail table data
            m_strSql=" SELECT SBU_CODE, LOC_CODE, MACH_CODE, REFUNDNO, TXN_DATE, SEQ_NO, USER_ID, PLU_CODE, "
                    + "QTY, PRICE, DIS_TYPE, DISC_AMT, BAR_CODE, AUTH_ID, REF_STATUS, RMS_UPD, CRE_BY, CRE_DATE, "
                    + "MOD_BY, MOD_DATE, item_code FROM rms_pos_ref_det_tmp where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' "
                    + "and loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and refundno='"+prm_billMainCtrl.getRefNumber()+"' "
                    + "and txn_date='"+prm_billMainCtrl.getTxnDate()+"'" ;
            
            rs=_stmnt.executeQuery(m_strSql);
            if (! rs.next())  throw new Exception("Refund bill - Tempory Payment Detail file not found.");  
            rs.beforeFirst();
            while(rs.next())
            {
                 m_strSql = " insert into pos_ref_det (SBU_CODE, LOC_CODE, MACH_CODE, REFUNDNO," 
                      + "SEQ_NO,TXN_DATE, USER_ID, PLU_CODE, QTY, PRICE, DIS_TYPE, "
                      + "DISC_AMT, BAR_CODE, AUTH_ID, REF_STATUS, CRE_BY, CRE_DATE, "
                      + "MOD_BY, MOD_DATE, upd_status, ITEM_CODE) "
                      + " values "
                      + "('"+rs.getString("SBU_CODE")+"','"+rs.getString("LOC_CODE")+"',"
                      + "'"+_bllHeader.getMachine_no()+"','"+m_refundNum+"','"+rs.getString("SEQ_NO")+"',"
                      + "'"+rs.getString("TXN_DATE")+"','"+rs.getString("USER_ID")+"',"
                      + "'"+rs.getString("PLU_CODE")+"','"+rs.getString("QTY")+"',"
                      + "'"+rs.getString("PRICE")+"','"+rs.getString("DIS_TYPE")+"',"
                      + "'"+rs.getString("DISC_AMT")+"','"+rs.getString("BAR_CODE")+"',"
                      + "'"+rs.getString("AUTH_ID")+"','"+rs.getString("REF_STATUS")+"',"
                      + "'"+_dbconnectionPos.getStrUSER_ID()+"','"+_dbconnectionPos.getCurrentDateTime()+"',"
                      + "'"+rs.getString("MOD_BY")+"','"+rs.getString("MOD_DATE")+"',"
                      + "'F','"+rs.getString("ITEM_CODE")+"')" ;
                 
                
              if (_stmntPos.executeUpdate(m_strSql) <= 0)
                 throw new Exception("Refund bill - Refund Detail : Transaction Download Fail.");
            }
             m_strSql=" update rms_pos_ref_det_tmp set RMS_UPD='T' where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' "
                  + "and loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and refundno='"+prm_billMainCtrl.getRefNumber()+"' "
                  + "and txn_date='"+prm_billMainCtrl.getTxnDate()+"'" ;
             
             if (_stmnt.executeUpdate(m_strSql) <= 0)
                 throw new Exception("Refund bill - Tempory Detail file not found.");
             
            _dbconnectionRms.endTransaction();
            if (updateRefundNo() == 0)
                throw new Exception(_exception);
            
            m_intReturn = 1;
        }
        catch(Exception e)
        {
             _dbconnectionRms.abortTransaction();
            _exception = e;
        }
        
        return m_intReturn;
    
     } 
     
       //-----------------------------------------------------------------------
       // Table Name     : rms_pos_pay_details 
       // Function Name  : SaveToRmsPayDetails    
       // Description    : this function is to save the payment details
       // Return         : 1 on success, 0 on failure
       //-----------------------------------------------------------------------   
     public int SaveToRmsPayDetails(String prm_strSeqNo,String prm_strPaymode,String prm_strAmount,
            String prm_strVoucherNo,String prm_strRemarks,String prm_strCompCode,String prm_strLoyCode,String prm_stredccode,String prm_strcuscode,String prm_strradpoints){
        String m_strSQl;
        int m_intReturn = 0;  
        try
        {
            closeStatement();
            if( _dbconnectionRms.startTransaction() == 0 )
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage()); 
            
            
            if (!prm_strPaymode.trim().equalsIgnoreCase("ly")){
                prm_strcuscode = "";
                prm_strLoyCode = ""; 
            } 
            _stmnt = _dbconnectionRms.getConn2().createStatement();
            _stmnt.setQueryTimeout(2);
            
            m_strSQl ="insert into rms_pos_pay_details( SBU_CODE, LOC_CODE, MACH_CODE," 
                        + "RECEIPTNO,SEQ_NO ,txn_date,PAY_MODE,EDC_CODE,"
                        + "amount,voucherno,USER_ID,REMARK,"
                        + "CUST_CODE,COMP_CODE,upd_status,loy_code,rad_points,crm_upd) values "
                        + "('"+_dbconnectionPos.getStrSBU_CODE()+"','"+_dbconnectionPos.getStrLOC_CODE()+"','"+getBllHeader().getMachine_no()+"',"
                        + "'"+getBllHeader().getStrRecNo()+"','"+prm_strSeqNo+"','"+_bllHeader.getStrsysDate()+"',"
                        + "'"+prm_strPaymode+"','"+prm_stredccode+"','"+prm_strAmount+"',"
                        + "'"+prm_strVoucherNo+"','"+_dbconnectionPos.getStrUSER_ID()+"','"+prm_strRemarks+"',"
                        + "'"+prm_strcuscode+"','"+prm_strCompCode+"','','"+prm_strLoyCode+"','"+prm_strradpoints+"','F')" ;
            
            if(_stmnt.executeUpdate(m_strSQl) <= 0) throw new Exception(" Error occured in Inserting to Rms pos_details "); 
            
            if(_dbconnectionRms.endTransaction() == 0)
               throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());   
            
            System.out.println("successfully saved to Rms pos_details");
            m_intReturn = 1;
        }
        catch(Exception e)
        { 
            closeStatement(); 
            _dbconnectionRms.abortTransaction();
            e.printStackTrace();
            _exception=e;
            m_intReturn = 0;
        }
        return  m_intReturn;
     }//end of method SaveToRmsPayDetails    

}
