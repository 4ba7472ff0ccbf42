package Billing;

import dbAccess.ConnectionPosDB;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BilMainCtrl {
     
    ConnectionPosDB _dbconnectionPos;
    
    private BillHeader _bllHeader;
    private Exception _exception;
    private Statement _stmnt;
    
    public  BillLoyaltyCollectorCtrl _billLoyCtrl;
    
    private static BilMainCtrl _billCtrl=new BilMainCtrl();
       
    public boolean checkReceiptNO(String prm_strmach,String prm_strtxndat){
        try{
            ResultSet rs = null;
            String m_strSQ = "";
            
            closeStatement();
            _stmnt=_dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            m_strSQ = "SELECT case when max(receiptno) is null then 0 else  max(receiptno) end as maxrec FROM pos_txn_det where  sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"'  and mach_code='"+prm_strmach+"'   and txn_date='"+prm_strtxndat+"'";
            rs = _stmnt.executeQuery(m_strSQ);
            
            if (rs.next()){
               ConnectionPosDB.setStrmaxreceno(rs.getString("maxrec"));
               checkReceiptNoInPosMachines(prm_strmach);
            }

            return true;   
        }catch (Exception e){
            e.printStackTrace();
            closeStatement();
            _exception=e;
            return false;
        }
    }
    public String setSpaces(String prm_strMsg,int len,String side,String ch)    {
        try{           
            String ReturnString=prm_strMsg;
            int noofspaces=0;
            if(side.trim().equalsIgnoreCase("R"))    {
                noofspaces=len-ReturnString.length();
                for(int i=0;i<noofspaces;i++)   {
                    ReturnString=  ReturnString+ch;
                }
            }   else    {
                noofspaces=len-ReturnString.length();
                for(int i=0;i<noofspaces;i++)   {
                    ReturnString= ch + ReturnString;
                }
            }
            return ReturnString;
        }catch (Exception e){
            e.printStackTrace();     
            _exception=e;
            return "";
        }       
    }
    public boolean checkReceiptNoInPosMachines(String prm_strmach){
        try{         
            ResultSet rs = null;
            String m_strSQ = "";
            
            closeStatement();
            _stmnt=_dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            m_strSQ = "SELECT receipt_seq FROM pos_machines  where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"'  and mach_code='"+prm_strmach+"'";
            rs = _stmnt.executeQuery(m_strSQ);
            
            if (rs.next()){
               ConnectionPosDB.setStroldrece(rs.getString("receipt_seq"));
            }

            return true;   
        }catch (Exception e){
            e.printStackTrace();
            closeStatement();
            _exception=e;
            return false;
        }
    }
    public int updateRefundNoToPosMachines(){
        int m_iResult=0;
        try{
                 
            closeStatement();
            _stmnt=_dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQL = "update pos_machines set  refund_seq='"+_bllHeader.getStrRefundNo()+"'  where SBU_CODE = '"+_dbconnectionPos.getStrSBU_CODE()+"'and LOC_CODE = '"+_dbconnectionPos.getStrLOC_CODE()+"' and  MACH_CODE = '"+_bllHeader.getMachine_no()+"'";
            System.out.println(m_strSQL);
            if (_stmnt.executeUpdate(m_strSQL)<=0) {
                throw new Exception ("Error occured in Update Pos Machines");
            }
            System.out.println("Successfully updated refund no to pos_machines");
            
            m_iResult=1;
            
        }catch (Exception e){
            e.printStackTrace();
            _exception=e;
            m_iResult=0;
        }
        return m_iResult;
    }
    
    public int delPosTxntmpBillHold(String prm_SBU_CODE,String prm_LOC_CODE,String prm_MACH_CODE,String prm_RECEIPTNO,String prm_TXN_DATE,String prm_USER_ID){
        int check = 0;
            try {
                    closeStatement();
                    _stmnt=_dbconnectionPos.getConn().createStatement();
                    String mserSqlq = "DELETE\n" +
                    "FROM `pos_tmp_txn_det`\n" +
                    "WHERE `SBU_CODE` = '"+prm_SBU_CODE+"'\n" +
                    "    AND `LOC_CODE` = '"+prm_LOC_CODE+"'\n" +
                    "    AND `MACH_CODE` = '"+prm_MACH_CODE+"'\n" +
                    "    AND `RECEIPTNO` = '"+prm_RECEIPTNO+"'\n" +
                    "    AND `TXN_DATE` = '"+prm_TXN_DATE+"'\n" +
                    "    AND `USER_ID` = '"+prm_USER_ID+"';";
                    check = _stmnt.executeUpdate(mserSqlq);
            
            } catch (SQLException ex) {
            Logger.getLogger(BilMainCtrl.class.getName()).log(Level.SEVERE, null, ex);
            check=48;
            }
            return check;
        
    }
    public int savePosTxnHoldBill(Double prm_dblNetamt,Double prm_dblTotdis, String prm_strLoyaltyId){
        int m_iResult=0;
        try{
                 
            closeStatement();
            
            _stmnt=_dbconnectionPos.getConn().createStatement();
            String holdno="";
            
            String mserSql = "SELECT max(hold_code)+1 as hold_code FROM pos_txn_hold where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"'  and  loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and  mach_code='"+_bllHeader.getMachine_no()+"' and  user_id='"+_dbconnectionPos.getStrUSER_ID()+"'";           
            ResultSet rs = null;
            rs=_stmnt.executeQuery(mserSql);
            if (rs.next()){
                holdno = (rs.getString("hold_code")==null? "1" : rs.getString("hold_code"));
                setStrHoldno(holdno);
            }
            
            String m_strSQl = "insert into pos_txn_hold ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE ,USER_ID, HOLD_CODE, NET_AMT, TOT_DIS) values ('"+_dbconnectionPos.getStrSBU_CODE()+"','"+_dbconnectionPos.getStrLOC_CODE()+"','"+_bllHeader.getMachine_no()+"','"+_bllHeader.getStrRecNo()+"','"+_bllHeader.getStrsysDate()+"','"+_dbconnectionPos.getStrUSER_ID()+"',"+holdno+",'"+prm_dblNetamt+"','"+prm_dblTotdis+"')";
            if (_stmnt.executeUpdate(m_strSQl)<=0) {
                throw new Exception (" Error occured in Inserting to pos_txn_hold ");
            }
            System.out.println("successfully saved to pos_txn_hold ");
            
            String m_stSQl = "insert into pos_hold_mas ( SBUCOD, LOCCOD, HOLCOD,TXNDAT,MACCOD,SALTYP,CUSTYP,STFNO,STFNME,STFCMP,CREBY,CREDAT,MODBY,MODDAT,LOYMEM,REMARK) values ('"+_dbconnectionPos.getStrSBU_CODE()+"','"+_dbconnectionPos.getStrLOC_CODE()+"','"+holdno+"','"+_bllHeader.getStrsysDate()+"','"+_bllHeader.getMachine_no()+"','"+_bllHeader.getStrSaleType()+"','"+_bllHeader.getStrCustTypePrintable()+"','"+_bllHeader.getStrStaffID()+"','"+_bllHeader.getStrStaffName()+"','"+_bllHeader.getStrStaffComp()+"','"+_dbconnectionPos.getStrUSER_ID()+"','"+_dbconnectionPos.getDate()+"',' ',' ','"+ prm_strLoyaltyId + "','"+ _bllHeader.getRemStaffBarcode() + "')";
            if (_stmnt.executeUpdate(m_stSQl)<=0) {
                throw new Exception (" Error occured in Inserting to pos_hold_mas ");
            }
            System.out.println("successfully saved to pos_hold_mas ");
            
            int resp = delPosTxntmpBillHold(_dbconnectionPos.getStrSBU_CODE(),_dbconnectionPos.getStrLOC_CODE(),_bllHeader.getMachine_no(),_bllHeader.getStrRecNo(),_bllHeader.getStrsysDate(),_dbconnectionPos.getStrUSER_ID());
            if(resp ==0){
                 throw new Exception (" Error occured in Inserting to pos_txn_hold ");
            } 
             System.out.println("successfully delete temp to pos_hold_mas ");
            
             m_iResult=1;
            
        }catch (Exception e){
            e.printStackTrace();
            _exception=e;
            m_iResult=0;
        }
        return m_iResult;
    }
    
    public ResultSet RecallBill(String prm_strHoldCode){
        try{
            ResultSet rs = null;
            
            Statement stmnt=_dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQl=" SELECT SBU_CODE,LOC_CODE,MACH_CODE,RECEIPTNO, TXN_DATE,NET_AMT, TOT_DIS FROM pos_txn_hold  where  HOLD_CODE='"+prm_strHoldCode+"'";
            rs = stmnt.executeQuery(m_strSQl); 
            if (!rs.next()) {
                throw new Exception("Cannot find Hold Bill "+prm_strHoldCode);
            }
            setStrHoldno(prm_strHoldCode);
            _bllHeader.setStrRecNo(rs.getString("RECEIPTNO"));
            
            m_strSQl=" SELECT MACCOD,SALTYP,CUSTYP,STFNO,STFNME,STFCMP,LOYMEM,REMARK FROM pos_hold_mas where  SBUCOD='"+rs.getString("SBU_CODE")+"'"+"and  LOCCOD='"+rs.getString("LOC_CODE")+"'"+"and HOLCOD='"+prm_strHoldCode+"'"+"and TXNDAT='"+rs.getString("TXN_DATE")+"'"+"and MACCOD='"+rs.getString("MACH_CODE")+"'";
            rs = stmnt.executeQuery(m_strSQl); 
            if (!rs.next()) {
                throw new Exception("Cannot find Hold Bill "+prm_strHoldCode);
            }
            _bllHeader.setMachine_no(rs.getString("MACCOD")==null? "" : rs.getString("MACCOD"));
            _bllHeader.setStrStaffID(rs.getString("STFNO")==null? "" : rs.getString("STFNO"));
            _bllHeader.setStrStaffName(rs.getString("STFNME")==null? "" : rs.getString("STFNME"));
            _bllHeader.setStrStaffComp(rs.getString("STFCMP")==null? "" : rs.getString("STFCMP"));
            _bllHeader.setRemStaffBarcode(rs.getString("REMARK")==null? "" : rs.getString("REMARK"));
            setStrmemid(rs.getString("LOYMEM")==null? "" : rs.getString("LOYMEM"));
            _billLoyCtrl.setBol_Loyalty(true);
            
            String saleTpye =rs.getString("SALTYP")==null? "" : rs.getString("SALTYP");
            if(validateCustomerType(saleTpye)==0)   {
                throw new Exception (getException().getLocalizedMessage());
            }
            
            
            
            String m_strnSQl = " SELECT  SBU_CODE,LOC_CODE,MACH_CODE,RECEIPTNO,SEQ_NO,USER_ID,PLU_CODE,QTY, PRICE,DISC_AMT,DISC_PER,inv_STATUS,ITEM_CODE,ifnull(REF_REMARK,'') as REF_REMARK FROM pos_txn_det where  SBU_CODE='"+_dbconnectionPos.getStrSBU_CODE()+"'and LOC_CODE='"+_dbconnectionPos.getStrLOC_CODE()+"'and MACH_CODE='"+_bllHeader.getMachine_no()+"'and USER_ID ='"+_dbconnectionPos.getStrUSER_ID()+"'and TXN_DATE='"+_bllHeader.getStrsysDate()+"'and inv_status='VALID' and RECEIPTNO='"+_bllHeader.getStrRecNo()+"'";
            rs=null;
            rs = stmnt.executeQuery(m_strnSQl); 
            if (!rs.next()) {
                throw new Exception("Cannot find Receipt data for Hold Bill no"+prm_strHoldCode);
            }
            
            rs.beforeFirst();
            return rs;
            
        }catch (Exception e){
            e.printStackTrace();
            _exception=e;
            return null;
        }
    }
    
    public int txnDetDelete(){
        int m_iResult=0;
        try{
                 
            closeStatement();
            _stmnt=_dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            
            
            String m_strSQL=" delete FROM pos_txn_hold where  SBU_CODE='"+_dbconnectionPos.getStrSBU_CODE()+"'and LOC_CODE='"+_dbconnectionPos.getStrLOC_CODE()+"'and MACH_CODE='"+_bllHeader.getMachine_no()+"'and USER_ID ='"+_dbconnectionPos.getStrUSER_ID()+"'and TXN_DATE='"+_bllHeader.getStrsysDate()+"'and RECEIPTNO='"+_bllHeader.getStrRecNo()+"'";
            _stmnt.executeUpdate(m_strSQL);
           
            m_iResult=1;
        }catch (Exception e){
            e.printStackTrace();
            _exception=e; 
        }
        return m_iResult;
    }
    
    public ResultSet RecallUnfinalizedBill(boolean _bolRecallRequest){
        try{
            ResultSet rs = null;
            
            Statement stmnt=_dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQl="SELECT SBU_CODE,LOC_CODE, MACH_CODE, RECEIPTNO, TXN_DATE, SEQ_NO, USER_ID, PLU_CODE, QTY, PRICE, DIS_TYPE, DISC_AMT, DISC_PER, BAR_CODE, AUTH_ID, inv_STATUS,REF_REMARK, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE, upd_status, ITEM_CODE,SALTYP  FROM pos_tmp_txn_det where inv_STATUS<>'CAN'";
            rs = stmnt.executeQuery(m_strSQl); 
            if (!rs.next()) {
                throw new Exception("Cannot find Unfinalized Bill data");
            }
            _bllHeader.setStrRecNo(rs.getString("RECEIPTNO"));
            _bllHeader.setMachine_no(rs.getString("MACH_CODE")==null? "" : rs.getString("MACH_CODE"));
            String saleTpye =rs.getString("SALTYP")==null? "" : rs.getString("SALTYP");
            
            if (_bolRecallRequest){
                    Statement m_stmntLoy=_dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY); 
                    ResultSet m_rsLoy=null;
                    String m_strLoy = "select * from pos_tmp_txn_mas where  SBU_CODE='"+rs.getString("SBU_CODE")+"'"+"and  LOC_CODE='"+rs.getString("LOC_CODE")+"'"+"and  MACH_CODE='"+rs.getString("MACH_CODE")+"'"
                            +"and  RECEIPTNO='"+rs.getString("RECEIPTNO")+"'"+"and  TXN_DATE='"+rs.getString("TXN_DATE")+"'"+"and  USER_ID='"+rs.getString("USER_ID")+"'";    
                    m_rsLoy=m_stmntLoy.executeQuery(m_strLoy); 
                    if (m_rsLoy.next()){                
                        setStrmemid (m_rsLoy.getString("CUS_CODE")==null? "" : m_rsLoy.getString("CUS_CODE"));
                        if (m_rsLoy.getString("CUS_CODE")!=null){                        
                            _billLoyCtrl.setBol_Loyalty(true);    
                        }
                    }
                    m_stmntLoy.close();      
                    m_stmntLoy=null;
                    m_rsLoy.close();
                    m_rsLoy=null;
            }
            
            if(validateCustomerType(saleTpye)==0)   {
                throw new Exception (getException().getLocalizedMessage());
            }       
             
            
            
            
            rs.beforeFirst();
            return rs;
            
        }catch (Exception e){
            e.printStackTrace();
            _exception=e;
            return null;
        }
    }
    public ResultSet CheckUnfinalizedBill(){
        try{
            ResultSet rs = null;
            
            Statement stmnt=_dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQl="SELECT SBU_CODE,LOC_CODE, MACH_CODE, RECEIPTNO, TXN_DATE, SEQ_NO, USER_ID, PLU_CODE, QTY, PRICE, DIS_TYPE, DISC_AMT, DISC_PER, BAR_CODE, AUTH_ID, inv_STATUS, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE, upd_status, ITEM_CODE,SALTYP FROM pos_tmp_txn_det  where inv_STATUS<>'CAN'";
            rs = stmnt.executeQuery(m_strSQl); 
            
            return rs;
            
        }catch (Exception e){
            e.printStackTrace();
            _exception=e;
            return null;
        }
    }
}
