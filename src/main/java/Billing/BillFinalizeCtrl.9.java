package Billing;
import dbAccess.ConnectionPosDB;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashSet;

import org.json.simple.JSONObject;

import print.PosPrint;

public class BillFinalizeCtrl{
    
    ConnectionPosDB _dbconnectionPos;
    private Exception _exception;
    private Statement _stmnt;
    private BillHeader _bllHeader;
	private String _strpromId;//
    private String _strcriteriaId;//
    /**
     * Static, so one subtotal is shared by every instance of this class.
     */
    private static double _dblSubTotalGrid;//
    
    boolean dropSms;
    private HashSet<String> skipPromoIDs;
    
  /**
   * Records an item-off promotion result in pospromotxn, with a remark telling
   * whether the customer accepted or rejected the price-off offer.
   *
   * @return 1 when the row was inserted, 0 otherwise
   */
    public int itemOffPromoTxn(String prm_strpromID,String prm_strresltId,String prm_strResltTyp,String prm_stat,String prm_strSeqno)
	{
             String m_strSQL="";
              String  status="";
            // The CUST entry decides the remark: "1" gives ACCEPT and "0" gives REJECT, each
            // followed by the ITM_DISC value. Any other value, or no PRICEOFF key, leaves the
            // remark empty. A PRICEOFF key without CUST throws before the try and is not caught
            // here.
            if(_bllHeader.getPriceoff().containsKey("PRICEOFF") && ((JSONObject)_bllHeader.getPriceoff().get("CUST")).get("CUST").toString().equals("1"))
             {
                status="ACCEPT "+((JSONObject)_bllHeader.getPriceoff().get("PRICEOFF")).get("ITM_DISC").toString();
             }
             else if(_bllHeader.getPriceoff().containsKey("PRICEOFF") && ((JSONObject)_bllHeader.getPriceoff().get("CUST")).get("CUST").toString().equals("0"))
             {
                 status="REJECT "+((JSONObject)_bllHeader.getPriceoff().get("PRICEOFF")).get("ITM_DISC").toString();
             }
             else
             {
               status="";
             }
		 
          try
	{
                // MODIBY is always written as an empty string and MODIDT as '0000-00-00'. The
                // prm_stat value goes to UPDSTA.
                m_strSQL="insert into pospromotxn ( SBUCOD,LOCCOD,MACCOD,RECINO, USERID,TXNDAT,PROMID,RESILD,RESTYP, CREABY,CREADT,MODIBY,MODIDT,UPDSTA,SEQNO,remark)"
                        + " values (?,?,?,?,?,?,?,?,?,?,?,'','0000-00-00',?,?,?)";
                PreparedStatement  stmnt = ConnectionPosDB.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);	
                stmnt.setString(1, String.valueOf(ConnectionPosDB.getStrSBU_CODE()));
                stmnt.setString(2, String.valueOf(ConnectionPosDB.getStrLOC_CODE()));
                stmnt.setString(3, String.valueOf(_bllHeader.getMachine_no()));
                stmnt.setString(4, String.valueOf(_bllHeader.getStrRecNo()));
                stmnt.setString(5, String.valueOf(_bllHeader.getStruser_id()));
                stmnt.setString(6, String.valueOf(_bllHeader.getStrsysDate()));
                stmnt.setString(7, prm_strpromID);
                stmnt.setString(8, prm_strresltId);
                stmnt.setString(9, prm_strResltTyp);
                stmnt.setString(10, String.valueOf(_bllHeader.getStruser_id()));
                stmnt.setString(11, String.valueOf(_bllHeader.getStrsysDate()));
                stmnt.setString(12, prm_stat);
                stmnt.setString(13, prm_strSeqno);
                stmnt.setString(14, status);
	 										System.out.println("POS : "+m_strSQL);
	     // Inserting no row is turned into an exception so that it takes the same return-0 path as
	     // a database error, and _exception keeps the cause.
	     if(stmnt.executeUpdate()<=0){
						throw new Exception(" Error occured in Inserting to pospromotxn ");
						}
	 else {
						return 1;
						}
                }
	 catch (Exception e) {	 													//-------Handling Exceptions
	     e.printStackTrace();
            _exception=e;
            return 0;}	 										
	
     }	
    
    
    public void printFreeItm(PosPrint prm_posprnt,String prm_strSeqNo,String prm_pluCode,double prm_strQty,String prm_strItemCode,String prm_strItemDesc,double prm_dblnetamt,double prm_disper)
    {
      try{
              String strHeaderline2 = prm_posprnt.paddingString(prm_strSeqNo, 3, " ", true) + prm_posprnt.paddingString(prm_pluCode, 6, " ", true)+" " + prm_posprnt.paddingString(prm_strItemCode, 11, " ", true) +" " + prm_posprnt.paddingString(prm_strItemDesc, 10, " ", false)+"\n";
              // The unit rate and the discount columns print as zero, so a free item line shows
              // only quantity, percent and net amount.
              String strHeaderline3 = prm_posprnt.paddingString(String.valueOf(prm_strQty), 8, " ", true) + prm_posprnt.paddingString(String.valueOf(0.00), 9, " ", true) + prm_posprnt.paddingString("0.00", 8, " ", true) + prm_posprnt.paddingString(String.valueOf(prm_disper), 6, " ", true) + prm_posprnt.paddingString(String.valueOf(prm_dblnetamt), 9, " ", true) + "\n";
                      prm_posprnt.sendToPrinter(strHeaderline2);
                      prm_posprnt.sendToPrinter(strHeaderline3);
              }
       catch(Exception e)
            {
             e.printStackTrace();       
             _exception=e;
            }
   }
    
    public void printPromoItems(PosPrint prm_posprnt,String prm_strSeqNo,String prm_pluCode,double prm_strQty,String prm_strItemCode,String prm_strItemDesc,double prm_dblnetamt,double prm_disper,double prm_dblRate,String prm_strPromoId)
    {
        
        ResultSet m_rs=null;
		PreparedStatement m_stmt=null;
                String m_strDiscount="0.00";
                String m_strDiscPer="0";
           	try{          
			
			ConnectionPosDB db=_dbconnectionPos;
		   ///==============for discount======
	   	   String m_strSQl="select item_code,format(ifnull(min(disc_amt),0)+ifnull(max(disc_amt),0),2)  discount, format((ifnull(max(disc_per),0)-ifnull(min(disc_per),0)),2) disc_per from pos_txn_det "
                   	+ " where sbu_code=? "
						+" and loc_code=?"
			    	+" and mach_code=? "
			    	+" and receiptno=? "
                                +" and user_id=?"
			    	+" and txn_date=? "
			    	+" and plu_code=? "
                                        +" and inv_status = 'VALID' "
			    	+" group by item_code having ifnull(min(disc_amt),0)+ifnull(max(disc_amt),0)>0";
						m_stmt=ConnectionPosDB.getConn().prepareStatement(m_strSQl, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY); 
		      m_stmt.setString(1, String.valueOf(ConnectionPosDB.getStrSBU_CODE()));
		      m_stmt.setString(2, String.valueOf(ConnectionPosDB.getStrLOC_CODE()));
		      m_stmt.setString(3, String.valueOf(_bllHeader.getMachine_no()));
		      m_stmt.setString(4, String.valueOf(_bllHeader.getStrRecNo()));
		      m_stmt.setString(5, String.valueOf(_bllHeader.getStruser_id()));
		      m_stmt.setString(6, String.valueOf(_bllHeader.getStrsysDate()));
		      m_stmt.setString(7, prm_pluCode);
		      m_rs = m_stmt.executeQuery();
                     // Only the first item_code group is read; when the PLU maps to several item
                     // codes the others are ignored.
                     if (m_rs.next()) { 
                         m_strDiscount=m_rs.getString("discount");
                         m_strDiscPer=m_rs.getString("disc_per");
                     }
                 // Both checks compare the formatted text. A percent formatted as "0.00" is not
                 // equal to "0", so that line still prints and is inserted.
                 if(!m_strDiscount.equalsIgnoreCase("0.00") && !m_strDiscPer.equalsIgnoreCase("0"))
                    {
                         String strHeaderline2 = prm_posprnt.paddingString(prm_pluCode, 6, " ", true) +" "+ prm_posprnt.paddingString(prm_strItemDesc, 10, " ", false) + " "+ prm_posprnt.paddingString(String.valueOf(prm_disper), 9, " ", false) +prm_posprnt.paddingString(String.valueOf(prm_dblnetamt), 2, " ", false) +"\n";
                         prm_posprnt.sendToPrinter(strHeaderline2);
                         //insert into discount table-----
                         insertPromoDiscountItems(prm_pluCode,prm_strItemCode,prm_strItemDesc,Double.parseDouble(m_strDiscount),prm_strPromoId,prm_strSeqNo,Double.parseDouble(m_strDiscPer));
                    }
              }
       catch(Exception e)
            {
             e.printStackTrace();       
             _exception=e;
            }
           finally{
 				try{
 						if (m_rs != null) {
 										m_rs.close();
 										m_rs = null;
 						 	 	  	         	 	}

 		   			if(m_stmt!=null){
 						m_stmt.close();
 						m_stmt = null;
 									}
 					}
 				catch(Exception e)
 					{
 					e.printStackTrace();
 					_exception=e;
 					}
 			         }
            
   }
    public ResultSet getPromoID()
	{
 		try
             {
 	                ResultSet m_rsetProm = null;
 	                String m_strSQL = "";
 	                ConnectionPosDB db=_dbconnectionPos;
 		        _stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                     m_strSQL = "select * from pospromohead WHERE  SBUCOD='"+ConnectionPosDB.getStrSBU_CODE()+"' "+" AND  LOCCOD='"+ConnectionPosDB.getStrLOC_CODE()+"'"+" AND STATUS='T' and  pstadt <='"+_bllHeader.getStrsysDate()+"' and penddt>='"+_bllHeader.getStrsysDate()+"' order by promid asc ";
                     m_rsetProm = _stmnt.executeQuery(m_strSQL);
                     // An empty result counts as a failure: the statement is closed in the catch
                     // block and null is returned, so callers must check for null.
                     if (!m_rsetProm.next()) {
                           throw new Exception("Unable to find Promotions");
                     }
             // The result set is returned already on its first row, because next() was called to
             // test for emptiness, so callers must read that row before calling next() again. It
             // stays open on _stmnt until the next query replaces that statement.
             return m_rsetProm;
                     
 	        }
              catch (Exception e)
                     {
 			e.printStackTrace();
 			try
 					{
 						if(_stmnt!=null)
 						{
 						_stmnt.close();						
 						}
 					}
 		         catch (Exception ex) 
 					{
 		        	ex.printStackTrace();
 					}
 			_exception=e;
 			return null;
 			}
        }
		
    public HashSet<String> getSkipPromos(ResultSet para_data)
     {
         
         try
         {
               // The caller must already have moved para_data onto a row; a null descri throws
               // here and leaves the set as it was.
               String [] promoHeader=para_data.getString("descri").split(",");
                 for(int i=1;promoHeader.length>i;i++){
                 
                 // Every entry after the first in the comma-separated descri value is added, since
                 // the loop starts at index 1; for "PROMO,P01,P02" the set gains P01 and P02. The
                 // set is never cleared here, so IDs from earlier calls stay in it.
                 skipPromoIDs.add(promoHeader[i]);
                 }
         
         }
         catch (Exception e) {
 		e.printStackTrace();
 		try
 				{
 		  		if(_stmnt!=null)
 		   				{
 		   				_stmnt.close();
 		   				}
 			      }
 		   catch (Exception ex) 
 				{
 		   	ex.printStackTrace();
 				}
 		 
 		}
         return skipPromoIDs;
         
         
     }
    
    public boolean isDropSms() {
        return dropSms;
    }

    public void setDropSms(boolean dropSms) {
        this.dropSms = dropSms;
    }
    
    
    public void isMessageGo(ResultSet data)
    {
        try
        {
            // dropSms is set true only when the promotion's descri contains "#SMS#". On a read
            // error it keeps its previous value.
            if(data.getString("descri").contains("#SMS#"))
            {
                dropSms=true;
            }
            else
            {
                dropSms=false;
            }
        }
        catch(Exception e)
            {
             e.printStackTrace();
              try
 				{
 		  		if(_stmnt!=null)
 		   				{
 		   				_stmnt.close();
 		   				}
 			      }
 		   catch (Exception ex) 
 				{
 		   	ex.printStackTrace();
 				}
            }
    }
    
    public ResultSet getPromoIDItemOff()
	{
 		try
             {
 	                ResultSet m_rsetProm = null;
 	                String m_strSQL = "";
 	                ConnectionPosDB db=_dbconnectionPos;
 		        _stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                     // This is the same query as getPromoID, narrowed to promotions whose descri
                     // contains "#ITEMOFF#".
                     m_strSQL = "select * from pospromohead WHERE  SBUCOD='"+ConnectionPosDB.getStrSBU_CODE()+"' "+" AND  LOCCOD='"+ConnectionPosDB.getStrLOC_CODE()+"'"+" AND STATUS='T' and  pstadt <='"+_bllHeader.getStrsysDate()+"' and penddt>='"+_bllHeader.getStrsysDate()+"' and descri like '%#ITEMOFF#%' order by promid asc ";
                     m_rsetProm = _stmnt.executeQuery(m_strSQL);
                     if (!m_rsetProm.next()) {
                           throw new Exception("Unable to find Promotions");
                     }
             return m_rsetProm;
                     
 	        }
              catch (Exception e)
                     {
 			e.printStackTrace();
 			try
 					{
 						if(_stmnt!=null)
 						{
 						_stmnt.close();						
 						}
 					}
 		         catch (Exception ex) 
 					{
 		        	ex.printStackTrace();
 					}
 			_exception=e;
 			return null;
 			}
        }
	
    
	 public ResultSet getPromoDetails(String prm_strPromid)
	{
 		try
             {
 	                ResultSet m_rsetPromDet = null;
 	                String m_strSQL = "";
 	                ConnectionPosDB db=_dbconnectionPos;
 		        _stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
	 		m_strSQL = "select * from pospromodet WHERE  SBUCOD=? "+" AND  LOCCOD=? "+"AND PROMID=?  order by eveord,critno";
	 		// The plain statement created above is closed at once and replaced by the prepared
	 		// one, so _stmnt always holds the statement behind the returned result set.
	 		_stmnt.close();
	 		PreparedStatement m_pstmtDet = ConnectionPosDB.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
	 		_stmnt = m_pstmtDet;
	 		m_pstmtDet.setString(1, String.valueOf(ConnectionPosDB.getStrSBU_CODE()));
	 		m_pstmtDet.setString(2, String.valueOf(ConnectionPosDB.getStrLOC_CODE()));
	 		m_pstmtDet.setString(3, prm_strPromid);
	                  m_rsetPromDet = m_pstmtDet.executeQuery();
	                     // The returned result set is already on its first detail row, ordered by
	                     // eveord then critno.
	                     if (!m_rsetPromDet.next()) {
	                         throw new Exception("Unable to find Promotions");
	                     	}
 				return m_rsetPromDet;
	 	    }
              catch (Exception e)
                     {
 			e.printStackTrace();
 			try
 					{
 						if(_stmnt!=null)
 						{
 						_stmnt.close();						
 						}
 					}
 		         catch (Exception ex) 
 					{
 		        	ex.printStackTrace();
 					}
 			_exception=e;
 			return null;
 			}
        }
	
    
    
	  public String getStrpromId() {
        return _strpromId;
    }

    public void setStrpromId(String strpromId) {
        this._strpromId = strpromId;
    }
   
    public String getStrcriteriaId() {
        return _strcriteriaId;
    }

    public void setStrcriteriaId(String strcriteriaId) {
        this._strcriteriaId = strcriteriaId;
    }
    
    public static double getDblSubTotalGrid() {
        return _dblSubTotalGrid;
    }

    public static void setDblSubTotalGrid(double aDblSubTotalGrid) {
        _dblSubTotalGrid = aDblSubTotalGrid;
    }
	
	public int updatePromoTxnForCoupans(String prm_strRemark)
	{
             try{
                    String m_strSQL = "";
                       // Single quotes are removed before the remark is appended with concat to
                       // every pospromotxn row of the current receipt.
                       prm_strRemark=prm_strRemark.replace("'","");
                    ConnectionPosDB db=_dbconnectionPos;
                    m_strSQL = "update pospromotxn set remark= concat(remark , ?) where  sbucod=? and  loccod=? and  maccod=? and  recino=? and  userid=? and  txndat=?  ";
                    PreparedStatement  stmnt = ConnectionPosDB.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                    stmnt.setString(1, prm_strRemark);
                    stmnt.setString(2, String.valueOf(ConnectionPosDB.getStrSBU_CODE()));
                    stmnt.setString(3, String.valueOf(ConnectionPosDB.getStrLOC_CODE()));
                    stmnt.setString(4, String.valueOf(_bllHeader.getMachine_no()));
                    stmnt.setString(5, String.valueOf(_bllHeader.getStrRecNo()));
                    stmnt.setString(6, String.valueOf(_bllHeader.getStruser_id()));
                    stmnt.setString(7, String.valueOf(_bllHeader.getStrsysDate()));
                    // When the receipt has no rows, zero is returned, the same result as an error.
                    if(stmnt.executeUpdate()<=0){
                                                    throw new Exception(" Error occured in updating to pospromotxn ");
                                                    }
                    else {
                                                    return 1;
                                                    }
              }catch (Exception e) {                                                                             //-------Handling Exceptions
                  e.printStackTrace();
                                           _exception=e;
                                           return 0;}									   
	             }	
       
       
        public int TempSerailDetDelete()
	{
             
         try{
		 closeStatement();
		 ResultSet rs = null;
                 String m_strSQL = "";
             
		 ConnectionPosDB db=_dbconnectionPos;
                 _stmnt =  ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
		 // This removes every row in pos_tmp_txn_serials, whatever the receipt or machine.
		 m_strSQL="delete FROM pos_tmp_txn_serials";
		 _stmnt.executeUpdate(m_strSQL);
		 return 1;
                   }
				    
  catch (Exception e)
		{
		  	e.printStackTrace();
		_exception=e;
		return 0;
		}
	
}
            
        
			/*=====================GIFT VOUCHER==================================*/
			
	public  int UpdateTmpStatusOfPosThrdPrtyGiftVoucher()
	{
           try{
                String m_strsql="";
		closeStatement();
		
		ConnectionPosDB db=_dbconnectionPos;
                _stmnt = ConnectionPosDB.getConn().createStatement();
		 // Only rows of this receipt still marked tmpsta='VALID' and stacod='0' are moved to FIN.
		 // The user is taken from ConnectionPosDB here and not from the bill header.
		 m_strsql="update postrdprtgiftvouch set tmpsta='FIN',stacod='1',updsta='F',oraupd='F', modiby='"+ConnectionPosDB.getStrUSER_ID()+"',modidt='"+_bllHeader.getStrsysDate()+"' where " 
	        + " sbu_code='"+ConnectionPosDB.getStrSBU_CODE()+"'"+" and  loc_code='"+ConnectionPosDB.getStrLOC_CODE()+"' and "
	        + " mach_code='"+_bllHeader.getMachine_no()+"' and receiptno='"+getBllHeader().getStrRecNo()+"' and txn_date='"+_bllHeader.getStrsysDate()+"' and"
		+" user_id='"+ConnectionPosDB.getStrUSER_ID()+"' and  tmpsta='VALID' and stacod='0'";
		// The updated-row count is not checked, so matching no vouchers still returns 1.
		_stmnt.executeUpdate(m_strsql);
	    return 1;
		
	}
     catch(Exception e)
	{
		e.printStackTrace();
		_exception=e;
		return 0;
	}
        }
		
    public  int UpdateTmpStatusOfPosGiftVoucher()
	{
           try{
                String m_strsql="";
		closeStatement();
		
		ConnectionPosDB db=_dbconnectionPos;
                _stmnt = ConnectionPosDB.getConn().createStatement();
		 // This mirrors the third-party voucher update, but acts on posgiftvouch.
		 m_strsql="update posgiftvouch set tmpsta='FIN',stacod='1',updsta='F',oraupd='F', modiby='"+ConnectionPosDB.getStrUSER_ID()+"',modidt='"+_bllHeader.getStrsysDate()+"' where " 
	        + " sbu_code='"+ConnectionPosDB.getStrSBU_CODE()+"'"+" and  loc_code='"+ConnectionPosDB.getStrLOC_CODE()+"' and "
	        + " mach_code='"+_bllHeader.getMachine_no()+"' and receiptno='"+getBllHeader().getStrRecNo()+"' and txn_date='"+_bllHeader.getStrsysDate()+"' and"
		+" user_id='"+ConnectionPosDB.getStrUSER_ID()+"' and  tmpsta='VALID' and stacod='0'";
		_stmnt.executeUpdate(m_strsql);
	    return 1;
		
	}
     catch(Exception e)
	{
		e.printStackTrace();
		_exception=e;
		return 0;
	}
        }
   
}
