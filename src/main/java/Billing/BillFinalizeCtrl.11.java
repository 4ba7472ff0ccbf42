package Billing;

import IxteRix.FrimiReversalCtrl;
import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

public class BillFinalizeCtrl{
     ConnectionRmsDB _dbconnectionRms;
    ConnectionPosDB _dbconnectionPos;
    private Exception _exception;//created for getting the exception value
    private Statement _stmnt,_stmntPos,_stmnt2; //created for statement
    private BillHeader _bllHeader;
    
    public String updateRefundDetails(){
        ResultSet rs = null;
        PreparedStatement m_rms = null,m_stmtpos = null;
        String m_result="";
        try{
            //Get Conn
            closeStatement();
            _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            m_stmtpos = _dbconnectionPos.getConn().prepareStatement("update pos_ref_det_new set ref_upd='T' where sbu_code=?  and loc_code=? and mach_code=?  "
                    + "and refundno=?  and txn_date=?  and user_id=?  and seq_no=? "
                    + "and plu_code=?");
            String m_strSql = "select * from pos_txn_det where  sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' "
                    + "and mach_code='"+_bllHeader.getMachine_no()+"'  and receiptno='"+_bllHeader.getStrRecNo()+"' and txn_date='"+_bllHeader.getStrsysDate()+"' and user_id='"+_bllHeader.getStruser_id()+"' and  (ref_remark is not null or ref_remark<>'')";
            rs = _stmnt.executeQuery(m_strSql);
            if(rs.next()){
                String m_strRefRemark = "";
                String[] m_strRefDetails;
                String m_strSQl;
                boolean m_bolErr = false;
                rs.beforeFirst();
                while(rs.next()){
                    m_strRefRemark = "";
                    m_strRefRemark = rs.getString("ref_remark")==null?"":rs.getString("ref_remark");
                    if(!m_strRefRemark.equals("")){
                        m_strRefDetails = m_strRefRemark.split("-");
                        if((m_strRefDetails!=null||!m_strRefDetails.equals(""))&&m_strRefDetails.length>=4){
                            m_bolErr = false;
                            m_strSQl = "";
                            //POS database: mark refund detail as updated
                            m_stmtpos.setString(1, _dbconnectionPos.getStrSBU_CODE());
                            m_stmtpos.setString(2, _dbconnectionPos.getStrLOC_CODE());
                            m_stmtpos.setString(3, m_strRefDetails[0]);
                            m_stmtpos.setString(4, m_strRefDetails[1]);
                            m_stmtpos.setString(5, _bllHeader.getStrsysDate());
                            m_stmtpos.setString(6, m_strRefDetails[2]);
                            m_stmtpos.setString(7, m_strRefDetails[4]);
                            m_stmtpos.setString(8, m_strRefDetails[3]);
                            if((m_stmtpos.executeUpdate())<=0){
                                m_bolErr = true;
                                System.out.println("Error ocured in updating pos_ref_mas_new ref status. ");
                            }
                            //RMS database: mark refund detail as updated
                            if((_dbconnectionRms.startTransaction())==0){
                                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
                            }
                            m_strSQl = "update rms_pos_ref_det_new set ref_upd='T' where sbu_code=?  and loc_code=? and mach_code=?  "
                                    + "and refundno=?  and txn_date=? and user_id=?  and seq_no=? "
                                    + "and plu_code=?";
                            m_rms = _dbconnectionRms.getConn2().prepareStatement(m_strSQl);
                            m_rms.setString(1, _dbconnectionPos.getStrSBU_CODE());
                            m_rms.setString(2, _dbconnectionPos.getStrLOC_CODE());
                            m_rms.setString(3, m_strRefDetails[0]);
                            m_rms.setString(4, m_strRefDetails[1]);
                            m_rms.setString(5, _bllHeader.getStrsysDate());
                            m_rms.setString(6, m_strRefDetails[2]);
                            m_rms.setString(7, m_strRefDetails[4]);
                            m_rms.setString(8, m_strRefDetails[3]);
                            if((m_rms.executeUpdate())<=0){
                                m_bolErr = true;
                                throw new Exception("Error occured in updating rms_pos_ref_mas_new.");
                            }
                            m_bolErr = false;
                            //committing rms transaction
                            if((_dbconnectionRms.endTransaction())==0){
                                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
                            }
                            if(m_bolErr){
                                throw new Exception("Error occured in updating refund status.");
                            }
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            _dbconnectionRms.abortTransaction();
            _exception = e;
            m_result = "ERR: "+e.getLocalizedMessage();
        }finally{
            try{
                if(rs!=null){
                    rs.close();
                    rs = null;
                }
                if(m_stmtpos!=null){
                    m_stmtpos.close();
                    m_stmtpos = null;
                }
                if(m_rms!=null){
                    m_rms.close();
                    m_rms = null;
                }
                closeStatement();
            }catch(Exception e){
                m_result = m_result+"-"+e.getLocalizedMessage();
            }
        }
        return m_result;
    }
    
    public String[] getBankCardName(String binNo){
        String bank_name="";
        try
         {
            closeStatement();
            ResultSet rs = null;
            String[] details=new String[2];
            String m_strSQL="select a.card_desc ,ifnull(b.card_desc,'') bincard_desc,ifnull(b.binlen,0) binlen from\n" +
            "(SELECT sbu_code,loc_code,concat(rpad(comp_code,4,' '),rpad(comp_name, 20,' ')) as card_desc\n" +
            "FROM pos_card_type where catcd1='1') a\n" +
            "left outer join\n" +
            "(\n" +
            "select a.sbu_code,a.loc_code,concat(rpad(a.rpd_comp_code,4,' '),rpad(a.bank_name, 20,' ')) card_desc,b.binlen\n" +
            "FROM pos_bank_bin_types a\n" +
            "inner join pos_card_type b\n" +
            "on a.sbu_code=b.sbu_code and a.loc_code=b.loc_code and a.rpd_comp_code=b.comp_code\n" +
            "where a.bin_no =? and a.sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"'   ORDER BY a.rpd_comp_code ASC\n" +
            ")b\n" +
            "on a.sbu_code=b.sbu_code and a.loc_code=b.loc_code";
            PreparedStatement m_pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _stmnt = m_pstmt;
            _stmnt2 = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            m_pstmt.setString(1, binNo);
                    
            rs = m_pstmt.executeQuery();
            if(rs.next())
            {
                bank_name=rs.getString("bincard_desc");
                if(bank_name.equals(""))
                    details[0]=((rs.getString("card_desc")==null)?"":rs.getString("card_desc"));
                else
                    details[0]=bank_name;
                details[1]=((rs.getString("binlen")==null)?"":rs.getString("binlen"));
                if(details[1].equals(""))
                    throw new Exception("Please set Category for Other Cards.Contact IS Division.");
                return details;
            }
            else
             throw new Exception("Credit Card Type Deatils Not Found.Contact IS Division.");
          
         } catch(Exception e)
          {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return null;
          }
    }
    
    public String getRefundNo(){
        try{
            closeStatement();
            ResultSet rs = null;
            _stmntPos = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQL = "SELECT refund_seq + 1 as refund_seq FROM pos_machines where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and mach_code='"+_bllHeader.getMachine_no()+"'";
            rs = _stmntPos.executeQuery(m_strSQL);
            if(rs.next()){
                return rs.getString("refund_seq");
            }else{
                throw new Exception("Error occured in retriving Refund Number");
            }
        }catch(Exception e){
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return "";
        }
    }
    
    public int updateRefundNo(){
        try{
            closeStatement();
            _stmntPos = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQl = "";
            m_strSQl = "update pos_machines set REFUND_SEQ=REFUND_SEQ+1 where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"'";
            if((_stmntPos.executeUpdate(m_strSQl))<=0){
                throw new Exception(" Error occured in Updating Refund No. ");
            }
            return 1;
        }catch(Exception e){
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }
    
    public String checkReverseStatusFrimi(String req_id){
        ResultSet rs = null;
        try{
            String m_strSQL = "select * from rms_pos_frimi_ref where  sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and  loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and  mach_code='"+_bllHeader.getMachine_no()+"' and  receiptno='"+_bllHeader.getStrRecNo()+"' and  txn_date = '"+_bllHeader.getStrsysDate()+"' and  req_id =? and inv_status  in ('REV','STP') order by date_time desc limit 1";
            PreparedStatement m_pstmt = _dbconnectionRms.getConn2().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _stmnt = m_pstmt;
            m_pstmt.setString(1, req_id);
            rs = m_pstmt.executeQuery();
            if(rs.next()){
                return rs.getString("inv_status").toString();
            }else{
                //entry is not present
                return "No Data";
            }
        }catch(SQLException ex){
            Logger.getLogger(FrimiReversalCtrl.class.getName()).log(Level.SEVERE, null, ex);
            return "No Data";
        }
    }
    
    public HashMap<String, JSONObject> getFreeItemPromotion(){
        HashMap<String, JSONObject> hashMap = new HashMap<String, JSONObject>();
        return hashMap;
    }
    
    public int getseqforgv(String para)
    {
         para="COUPON";
         int m_strseq=0;
         ResultSet m_rs=null;
         Connection m_con=null;

         try{
            System.out.println("");
            m_con=_dbconnectionRms.getConn2();
            m_con.setAutoCommit(false);
            System.out.println("");
            Statement _stmnt = m_con.createStatement();
            String _strSql1="select curv from smsequence  where  sbucod='"+_dbconnectionPos.getStrSBU_CODE()+"' and  loccod='"+_dbconnectionPos.getStrLOC_CODE()+"' and  seqid='"+para+"' for update";

            m_rs=_stmnt.executeQuery(_strSql1);
            if(m_rs.next()){
                 m_strseq=Integer.parseInt(m_rs.getString("curv"));
            }
            else
            {
              _stmnt.close();
              _stmnt=null;
              m_con.rollback();
              m_con.setAutoCommit(true);
              throw new Exception("Please set sequence id SQCOUPONID");
            }
            String _strSql2="UPDATE smsequence SET curv = curv + 1 where  sbucod='"+_dbconnectionPos.getStrSBU_CODE()+"' and  loccod='"+_dbconnectionPos.getStrLOC_CODE()+"' and  seqid='"+para+"'";
            _stmnt.executeUpdate(_strSql2);
            if(m_rs!=null){
                   m_rs.close();
                   m_rs=null;
           }
            _stmnt.close();
            _stmnt=null;

            m_con.commit();
            m_con.setAutoCommit(true);
        }catch(Exception e){
            _exception=e;
            m_strseq=0;
            try{
                m_con.rollback();
                m_con.setAutoCommit(true);
            }
            catch(Exception ex)
            {
                _exception=ex;
            }
        }
         return m_strseq;
    }
    
        public int SaveToPosCoupenPromoPos(String prmstrpromid,String prmstrunqcod,String prmstrsubtotal)
    {
        try
         {
            closeStatement();            
            String m_remark ="";
            String query=" INSERT INTO pos_pospromo_coupon_txn \n  (SBUCOD,LOCCOD,MACCOD,RECINO,USERID,TXNDAT,PROMID,UNQCOD,PLUCOD,BILLVAL,CREABY,CREADT,MODIBY,MODIDT) \n\t VALUES ( \n '"+_dbconnectionPos.getStrSBU_CODE()+"', \n '"+_dbconnectionPos.getStrLOC_CODE()+"', \n '"+getBllHeader().getMachine_no()+"', \n '"+getBllHeader().getStrRecNo()+"', \n '"+_dbconnectionPos.getStrUSER_ID()+"', \n '"+_bllHeader.getStrsysDate()+"', \n ?, \n ?, \n '', \n ? ,\n '"+_dbconnectionPos.getStrUSER_ID()+"', \n '"+_bllHeader.getStrsysDate()+"' , \n '"+_dbconnectionPos.getStrUSER_ID()+"', \n '"+_bllHeader.getStrsysDate()+" ') ";
            PreparedStatement m_pstmt = _dbconnectionPos.getConn().prepareStatement(query);
            _stmnt = m_pstmt;
            m_pstmt.setString(1, prmstrpromid);
            m_pstmt.setString(2, prmstrunqcod);
            m_pstmt.setString(3, prmstrsubtotal);
                        
            if(m_pstmt.executeUpdate()<=0)
                 throw new Exception(" Error occured in Inserting to pos_pospromo_coupon_txn ");
            return 1;
         } catch(Exception e)
          {
            e.printStackTrace();
            closeStatement();
            System.out.println("Error occured in Inserting to pos_pospromo_coupon_txn ");
            _exception = e;
            return 0;
          }
    }
    
            public int SaveToPosCoupenPromo(String prmstrpromid,String prmstrunqcod,String prmstrsubtotal)
    {
        try
         {
            closeStatement();
            String m_remark ="";
            String query=" INSERT INTO rms_pospromo_coupon_txn \n  (SBUCOD,LOCCOD,MACCOD,RECINO,USERID,TXNDAT,PROMID,UNQCOD,PLUCOD,BILLVAL,CREABY,CREADT,MODIBY,MODIDT) \n\t VALUES ( \n '"+_dbconnectionPos.getStrSBU_CODE()+"', \n '"+_dbconnectionPos.getStrLOC_CODE()+"', \n '"+getBllHeader().getMachine_no()+"', \n '"+getBllHeader().getStrRecNo()+"', \n '"+_dbconnectionPos.getStrUSER_ID()+"', \n '"+_bllHeader.getStrsysDate()+"', \n ?, \n ?, \n '', \n ? ,\n '"+_dbconnectionPos.getStrUSER_ID()+"', \n '"+_bllHeader.getStrsysDate()+"' , \n '"+_dbconnectionPos.getStrUSER_ID()+"', \n '"+_bllHeader.getStrsysDate()+" ') ";
            PreparedStatement m_pstmt = _dbconnectionRms.getConn2().prepareStatement(query);
            _stmnt = m_pstmt;
            m_pstmt.setString(1, prmstrpromid);
            m_pstmt.setString(2, prmstrunqcod);
            m_pstmt.setString(3, prmstrsubtotal);
                        
            if(m_pstmt.executeUpdate()<=0)
                 throw new Exception(" Error occured in Inserting to rms_pospromo_coupon_txn ");
            return 1;
         } catch(Exception e)
          {
            e.printStackTrace();
            closeStatement();
            System.out.println("Error occured in Inserting to rms_pospromo_coupon_txn ");
            _exception = e;
            return 0;
          }
    }
    
}
