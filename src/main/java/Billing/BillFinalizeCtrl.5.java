package Billing;

import Refunds.ReRefundMainCtrl;
import Refunds.ReRefundMainNewCtrl;
import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;
import java.sql.ResultSet;
import java.sql.Statement;

/*
*this class handles the process of refund bill
*/

public class BillFinalizeCtrl 
{  
    ConnectionRmsDB _dbconnectionRms;
    ConnectionPosDB _dbconnectionPos;
    private Exception _exception;
    private Statement _stmnt,_stmnt2;
    private BillHeader _bllHeader;
    private BillFooter _bllFooter  ;  
    private BilMainCtrl _bllCtrl;
    
        public int SaveToRmsRefTxnmas(String prm_strinvStatus, String prm_strcashamt, boolean prm_bolRefundNew)
    {
        try
        {
            String m_SQL;
            
            closeStatement();
            
            if(_dbconnectionRms.startTransaction()==0)
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            _stmnt=_dbconnectionRms.getConn2().createStatement();
            _stmnt.setQueryTimeout(2);//2 secs
            
            String m_strTableName = prm_bolRefundNew ? "rms_pos_ref_mas_new" : "rms_pos_ref_mas";
            
            m_SQL = "";
            
            if(prm_bolRefundNew)
            {
            
                m_SQL="insert into " +m_strTableName+"  "+
                "( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE , SALE_TYPE,"+
                "PAY_MODE,CUST_TYPE,USER_ID,NET_AMT,CASH_AMT,CHANGE_AMT,TOTAL_DIS,"+
                "AUTHO_ID,CUS_CODE,START_TIME,END_TIME,REF_MACHCO,REF_RECNO,REF_TXNDATE,REF_USER,inv_STATUS,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE) "+
                "values ('"+_dbconnectionPos.getStrSBU_CODE()+"','"+_dbconnectionPos.getStrLOC_CODE()+"','"+
                getBllHeader().getMachine_no()+"','"+getBllHeader().getStrRefundNo()+"','"+_bllHeader.getStrsysDate()+"',"+
                "'"+getBllHeader().getStrSaleType()+"','xx','"+getBllHeader().getStrCustTypePrintable()+"'," +
                "'"+_bllHeader.getStruser_id()+"','"+getBllrefNewctrl().getDblRefSubTotal()+"','"+prm_strcashamt+"'," +
                "'0.00','"+getDblTotDis()+"','"+_dbconnectionPos.getStrUSER_ID()+"','','"+getBllHeader().getStrStartTime()+"','"+_bllFooter.getEnd_time()+"'," +
                "'"+getBllrefNewctrl().getStrRefmachno()+"','"+getBllrefNewctrl().getStrBllno()+"','"+getBllrefNewctrl().getStrtxn()+"'," +
                "'"+getBllrefNewctrl().getStrRefuser()+"','"+prm_strinvStatus+"','"+_dbconnectionPos.getStrUSER_ID()+"'," +
                "'"+_dbconnectionPos.getDate()+"','','0000-00-00')";
            }
            else
            {
                 m_SQL="insert into " +m_strTableName+"  "+
                "( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE , SALE_TYPE,"+
                "PAY_MODE,CUST_TYPE,USER_ID,NET_AMT,CASH_AMT,CHANGE_AMT,TOTAL_DIS,"+
                "AUTHO_ID,CUS_CODE,START_TIME,END_TIME,REF_MACHCO,REF_RECNO,REF_TXNDATE,REF_USER,inv_STATUS,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE) "+
                "values ('"+_dbconnectionPos.getStrSBU_CODE()+"','"+_dbconnectionPos.getStrLOC_CODE()+"','"+
                getBllHeader().getMachine_no()+"','"+getBllHeader().getStrRefundNo()+"','"+_bllHeader.getStrsysDate()+"',"+
                "'"+getBllHeader().getStrSaleType()+"','xx','"+getBllHeader().getStrCustTypePrintable()+"'," +
                "'"+_bllHeader.getStruser_id()+"','"+getBllrefctrl().getDblRefSubTotal()+"','"+prm_strcashamt+"'," +
                "'0.00','"+getDblTotDis()+"','"+_dbconnectionPos.getStrUSER_ID()+"','','"+getBllHeader().getStrStartTime()+"','"+_bllFooter.getEnd_time()+"'," +
                "'"+getBllrefctrl().getStrRefmachno()+"','"+getBllrefctrl().getStrBllno()+"','"+getBllrefctrl().getStrtxn()+"'," +
                "'"+getBllrefctrl().getStrRefuser()+"','"+prm_strinvStatus+"','"+_dbconnectionPos.getStrUSER_ID()+"'," +
                "'"+_dbconnectionPos.getDate()+"','','0000-00-00')";
            }
                
            System.out.println(m_SQL);       
            if (_stmnt.executeUpdate(m_SQL) <=0){
            throw new Exception(" Error occured in Inserting to" +m_strTableName);
            }
            
            if(_dbconnectionRms.endTransaction()==0)
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            
            System.out.println("successfully saved to "+m_strTableName);
            
            return 1;
            
        }
        catch(Exception e)
        {
            closeStatement();
            _dbconnectionRms.abortTransaction();
            e.printStackTrace();
            _exception = e;
            
        }
        return 0;
    }
    public int SaveToPosRefPayDetails(String prm_strSeqNo,String prm_strEdcCode,String prm_strAmount, String prm_strVoucherNo,String prm_strRemarks,String prm_strCompCode,String prm_strUpdStatus,boolean prm_bolRefundNew)
    {
        try
        {
            String m_SQL;
            
            closeStatement();
            _stmnt=_dbconnectionPos.getConn().createStatement();
            
            String m_strTableName = prm_bolRefundNew ? "pos_ref_pay_details_new" : "pos_ref_pay_details";
                
                 m_SQL="insert into " +m_strTableName+"  "+
                "( sbu_code, loc_code, MACH_CODE,RECEIPTNO,SEQ_NO ,txn_date,PAY_MODE,"+
                "EDC_CODE,amount,voucherno,USER_ID,REMARK,CUST_CODE,COMP_CODE,upd_status) values (";
                
               // the value list alone is also written to the refund details text file
               String m_SQLBody =
                "'"+_dbconnectionPos.getStrSBU_CODE()+"','"+_dbconnectionPos.getStrLOC_CODE()+"','"+getBllHeader().getMachine_no()+"'," +
                "'"+getBllHeader().getStrRefundNo()+"','"+prm_strSeqNo+"','"+_bllHeader.getStrsysDate()+"'," +
                "'cs','"+prm_strEdcCode+"','"+prm_strAmount+"','"+prm_strVoucherNo+"','"+_bllHeader.getStruser_id()+"'," +
                "'"+prm_strRemarks+"','','"+prm_strCompCode+"','"+prm_strUpdStatus+"'";
                
               String m_SQL2 =")";
                
            if (_stmnt.executeUpdate(m_SQL+m_SQLBody+m_SQL2) <=0)
            {
                throw new Exception("Error occured in Inserting to " +m_strTableName);
            }
            
            System.out.println("successfully saved to "+m_strTableName);
            
            if(BilMainCtrl.getBillCtrl().savetotextPad(_dbconnectionPos.getStrrefdetailspath(), m_SQLBody)==0)
            {
                System.out.println("Refund paydetails ----"+m_SQLBody);
                    throw new Exception(getException().getLocalizedMessage());
            }
            
            return 1;
        }                                    
        catch(Exception e)
        {
            closeStatement();
            e.printStackTrace();
            _exception = e;
        }     
        return 0;
    } 
    public int updateCashCredit(String prm_strBillNo,String prm_strmachCode,String prm_strtxnDate,String prm_strUserID)
    {
        ResultSet rs1;
        String  m_SQl; 
        
        try
        {
            updatermsCashCredit(prm_strBillNo,prm_strmachCode,prm_strtxnDate,prm_strUserID);
            closeStatement(); 
            _stmnt=_dbconnectionPos.getConn().createStatement();
                               
            rs1=null;m_SQl="";
            m_SQl="SELECT MACH_CODE,SEQ_NO,txn_date,PAY_MODE,USER_ID FROM pos_pay_details where "+
                " SBU_CODE = '"+_dbconnectionPos.getStrSBU_CODE()+"'"+
                "and  loc_code = '"+_dbconnectionPos.getStrLOC_CODE()+"'"+ 
                "and  mach_code='"+prm_strmachCode+"'"+
                " and  RECEIPTNO = '"+prm_strBillNo+"'"+
                " and  txn_date='"+prm_strtxnDate+"'"+
                " and  user_id='"+prm_strUserID+"'";
            rs1=_stmnt.executeQuery(m_SQl);
            while(rs1.next())
            {
                if (rs1.getString("PAY_MODE").trim().equalsIgnoreCase("cs"))
                {
                     continue;
                }
                else
                {  
                    m_SQl="update pos_pay_details set"+
                      "  EDC_CODE= '',"+
                      "  COMP_CODE= '',"+ 
                      "  LOY_CODE= '',"+
                      "  voucherno= '',"+ 
                      "  PAY_MODE='cs'"+
                 "  where "+                  
                " SBU_CODE = '"+_dbconnectionPos.getStrSBU_CODE()+"'"+
                "and  loc_code = '"+_dbconnectionPos.getStrLOC_CODE()+"'"+ 
                "and  mach_code='"+prm_strmachCode+"'"+
                " and  RECEIPTNO = '"+prm_strBillNo+"'"+
                " and  txn_date='"+prm_strtxnDate+"'"+
                " and  user_id='"+prm_strUserID+"'";
                    
                    System.out.println("m_SQl_update "+m_SQl);
                       
                    if(_stmnt.executeUpdate(m_SQl)<=0)
                     {   
                         throw new Exception("Error occured in Update pos_pay_details");
                     }  
                    // the update covers every row of the bill and closes rs1, which ran on the same statement
                    break;
                }
              }
            return 1;
          }
          catch (Exception e)
            {
                e.printStackTrace();
                _exception = e;
            }
        return 0;
    }
    public int updatermsCashCredit(String prm_strBillNo,String prm_strmachCode,String prm_strtxnDate,String prm_strUserID)
    {
        ResultSet rs1;
        String  m_SQl; 
        
        try
        {
            
            _stmnt2=_dbconnectionRms.getConn2().createStatement();
                               
            rs1=null;m_SQl="";
            m_SQl="SELECT MACH_CODE,SEQ_NO,txn_date,PAY_MODE,USER_ID FROM rms_pos_pay_details where "+
                " SBU_CODE = '"+_dbconnectionPos.getStrSBU_CODE()+"'"+
                "and  loc_code = '"+_dbconnectionPos.getStrLOC_CODE()+"'"+ 
                "and  mach_code='"+prm_strmachCode+"'"+
                " and  RECEIPTNO = '"+prm_strBillNo+"'"+
                " and  txn_date='"+prm_strtxnDate+"'"+
                " and  user_id='"+prm_strUserID+"'";
            rs1=_stmnt2.executeQuery(m_SQl);
            while(rs1.next())
            {
                if (rs1.getString("PAY_MODE").trim().equalsIgnoreCase("cs"))
                {
                     continue;
                }
                else
                {
                    closeStatement();
                    
                    if(_dbconnectionRms.startTransaction()==0)
                        throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            
                    _stmnt=_dbconnectionRms.getConn2().createStatement();
                    _stmnt.setQueryTimeout(2);//2 secs
                    
                    m_SQl="update rms_pos_pay_details set"+
                      "  EDC_CODE= '',"+
                      "  COMP_CODE= '',"+ 
                      "  LOY_CODE= '',"+
                      "  voucherno= '',"+ 
                      "  PAY_MODE='cs'"+
                 "  where "+                  
                " SBU_CODE = '"+_dbconnectionPos.getStrSBU_CODE()+"'"+
                "and  loc_code = '"+_dbconnectionPos.getStrLOC_CODE()+"'"+ 
                "and  mach_code='"+prm_strmachCode+"'"+
                " and  RECEIPTNO = '"+prm_strBillNo+"'"+
                " and  txn_date='"+prm_strtxnDate+"'"+
                " and  user_id='"+prm_strUserID+"'";
                    
                    System.out.println("rms_pos_pay_details "+m_SQl);
                       
                    if(_stmnt.executeUpdate(m_SQl)<=0)
                     {   
                         throw new Exception("Error occured in Update rms_pos_pay_details");
                     }
                    
                    if(_dbconnectionRms.endTransaction()==0)
                        throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
                }
              }
            if(_stmnt2!=null)
                _stmnt2.close();
            
            return 1;
          }
          catch (Exception e)
            {
                e.printStackTrace();
                _dbconnectionRms.abortTransaction();
                _exception = e;
            }
        return 0;
    }
    
    public int SaveToRmsRefPayDetails(String prm_strSeqNo,String prm_strAmount, String prm_strVoucherNo,String prm_strRemarks,String prm_strCompCode,String prm_strLoyCode,boolean prm_bolRefundNew)
    {
        try
        {
            String m_SQL;
            
            closeStatement();
            
            if(_dbconnectionRms.startTransaction()==0)
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            _stmnt=_dbconnectionRms.getConn2().createStatement();
            _stmnt.setQueryTimeout(2);//2 secs
            
            String m_strTableName = prm_bolRefundNew ? "rms_pos_ref_pay_details_new" : "rms_pos_ref_pay_details";
                
                 m_SQL="insert into "+m_strTableName+" ( sbu_code, loc_code, MACH_CODE,RECEIPTNO,SEQ_NO ,txn_date,PAY_MODE,"+
                "EDC_CODE,amount,voucherno,USER_ID,REMARK,CUST_CODE,COMP_CODE,upd_status) values ("+
                "'"+_dbconnectionPos.getStrSBU_CODE()+"','"+_dbconnectionPos.getStrLOC_CODE()+"','"+getBllHeader().getMachine_no()+"'," +
                "'"+getBllHeader().getStrRefundNo()+"','"+prm_strSeqNo+"','"+_bllHeader.getStrsysDate()+"'," +
                "'cs','','"+prm_strAmount+"','"+prm_strVoucherNo+"','"+_bllHeader.getStruser_id()+"'," +
                "'"+prm_strRemarks+"','','"+prm_strCompCode+"','')";
                
            if(_stmnt.executeUpdate(m_SQL) <=0){
            throw new Exception(" Error occured in Inserting to " +m_strTableName);
            }
            
            if(_dbconnectionRms.endTransaction()==0)
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            
            System.out.println("successfully saved to "+m_strTableName);
            
            return 1;
        }                                    
        catch(Exception e)
        {
            closeStatement();
            _dbconnectionRms.abortTransaction();
            e.printStackTrace();
             _exception = e;
        }            
        return 0;
    }
    
    
}
