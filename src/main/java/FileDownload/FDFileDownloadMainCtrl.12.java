package FileDownload;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.awt.Rectangle;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JProgressBar;

public class FDFileDownloadMainCtrl 
{
    private ConnectionRmsDB _rmsConnection = ConnectionRmsDB.getConnectionRmsDB();
    private ConnectionPosDB _posConnection = ConnectionPosDB.getConnectionPosDB();
    private Exception _exception;
    private Statement _statementRMS;
    private Statement _statementPOS;
    private ConnectionPosDB _dbConnection = ConnectionPosDB.getConnectionPosDB();
    private static boolean _boldwnNewItemLastSeven;

    public int updateReasonCodes(javax.swing.JProgressBar prm_progBar)
	{

		try
		{
			ResultSet m_rsetAltBarCode = null ;

			_statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
                        //delete old records from pos 
                        String m_strSQl = "delete from pos_reason_code";
                        _statementPOS.executeUpdate(m_strSQl);
                         
			prm_progBar.setMinimum(0);
			Rectangle rec = prm_progBar.getBounds();
			rec.x = 0;
			rec.y = 0;

			int m_strRowCnt=0;
		
			m_strSQl= "select sbu_code, cat_code, remarks FROM rms_reason_code "+
                                              " where sbu_code='"+_dbConnection.getStrSBU_CODE()+"'";  
			m_rsetAltBarCode = _statementRMS.executeQuery(m_strSQl);
                        
                        
			if(m_rsetAltBarCode.next())
			{
				m_rsetAltBarCode.last();
				m_strRowCnt = m_rsetAltBarCode.getRow();

				prm_progBar.setMaximum(m_strRowCnt);

				m_rsetAltBarCode.beforeFirst();
				while(m_rsetAltBarCode.next())
				{
				
						m_strSQl = "insert into pos_reason_code (" +
								" sbu_code, cat_code, remarks) "+
								" values (?,?,?)"; 
						try{
							PreparedStatement m_pstmtInsert = _posConnection.getConn().prepareStatement(m_strSQl);
							try{
								m_pstmtInsert.setString(1, m_rsetAltBarCode.getString("sbu_code"));
								m_pstmtInsert.setString(2, m_rsetAltBarCode.getString("cat_code"));
								m_pstmtInsert.setString(3, m_rsetAltBarCode.getString("remarks"));
								m_pstmtInsert.executeUpdate();
							}finally{
								m_pstmtInsert.close();
							}
							System.out.println("Insert Reason codes to pos_reason_code:"+m_strSQl);
						}catch(Exception e){}
					
					prm_progBar.setValue(m_rsetAltBarCode.getRow());
					prm_progBar.paintImmediately(rec);
				}
			}
		
			return 1;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception = e;
			return 0;

		}
	}
    /**
     * @return the _boldwnNewItemLastSeven
     */
    public static boolean isBoldwnNewItemLastSeven() {
        return _boldwnNewItemLastSeven;
    }

    /**
     * @param aBoldwnNewItemLastSeven the _boldwnNewItemLastSeven to set
     */
    public static void setBoldwnNewItemLastSeven(boolean aBoldwnNewItemLastSeven) {
        _boldwnNewItemLastSeven = aBoldwnNewItemLastSeven;
    }
 
	public int downloadFreeItemPromHeader(javax.swing.JProgressBar prm_progBar)
	{
		try
		{
			closeStatement();
			closeStatement2();
					
			ResultSet rsRmsdet  = null;
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			Rectangle rec = prm_progBar.getBounds();
			rec.x = 0;
			rec.y = 0;

			int m_strRowCnt=0;

			_statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);

			String m_strSQl="SELECT * FROM rmspospromofrhead";
			rsRmsdet = _statementRMS.executeQuery(m_strSQl);
			
			if(rsRmsdet.next())
			{
				rsRmsdet.last();
				m_strRowCnt = rsRmsdet.getRow();
				prm_progBar.setMaximum(m_strRowCnt);

				if(_posConnection.startTransaction() == 0)
					throw new Exception(_posConnection.getException().getLocalizedMessage());

				rsRmsdet.beforeFirst();
				while(rsRmsdet.next())
				{					
										
					m_strSQl="insert into pospromofrhead "+          
                                                "(SBUCOD , LOCCOD , PLUCOD , QTYPLU , PROMID , "+
                                                "CATCD1 , CATCD2 , CREABY , CREADT , MODIBY , MODIDT) values "+
						"(?,?,?,?,?,?,?,?,?,?,?)";
					PreparedStatement m_pstmtInsert = _posConnection.getConn().prepareStatement(m_strSQl);
					try
					{
						m_pstmtInsert.setString(1, rsRmsdet.getString("sbucod"));
						m_pstmtInsert.setString(2, rsRmsdet.getString("loccod"));
						m_pstmtInsert.setString(3, rsRmsdet.getString("plucod"));
						m_pstmtInsert.setString(4, rsRmsdet.getString("qtyplu"));
						m_pstmtInsert.setString(5, rsRmsdet.getString("promid"));
						m_pstmtInsert.setString(6, rsRmsdet.getString("catcd1"));
						m_pstmtInsert.setString(7, rsRmsdet.getString("catcd2"));
						m_pstmtInsert.setString(8, rsRmsdet.getString("creaby"));
						m_pstmtInsert.setString(9, rsRmsdet.getString("creadt"));
						m_pstmtInsert.setString(10, String.valueOf(_dbConnection.getStrUSER_ID()));
						m_pstmtInsert.setString(11, String.valueOf(_dbConnection.getDate()));

						if(m_pstmtInsert.executeUpdate()<=0)
							throw new Exception("Error occured in while inserting pospromofrhead");
					}
					finally
					{
						m_pstmtInsert.close();
					}

					prm_progBar.setValue(rsRmsdet.getRow());
					prm_progBar.paintImmediately(rec);										
			
				}

				if(_posConnection.endTransaction() == 0)
					throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
									
			return 1;
		}
		catch (Exception e)
		{
			closeStatement();
			closeStatement2();

			_posConnection.abortTransaction();

			e.printStackTrace();		
			_exception = e;
			return 0;
		}
	}
        
        public int downloadFreeItemPromDetail(javax.swing.JProgressBar prm_progBar)
	{
		try
		{
			closeStatement();
			closeStatement2();
					
			ResultSet rsRmsdet  = null;
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			Rectangle rec = prm_progBar.getBounds();
			rec.x = 0;
			rec.y = 0;

			int m_strRowCnt=0;

			_statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);

			String m_strSQl="SELECT * FROM rmspospromofrdet";
			rsRmsdet = _statementRMS.executeQuery(m_strSQl);
			
			if(rsRmsdet.next())
			{
				rsRmsdet.last();
				m_strRowCnt = rsRmsdet.getRow();
				prm_progBar.setMaximum(m_strRowCnt);

				if(_posConnection.startTransaction() == 0)
					throw new Exception(_posConnection.getException().getLocalizedMessage());

				rsRmsdet.beforeFirst();
				while(rsRmsdet.next())
				{					
										
					m_strSQl="insert into pospromofrdet ("+               
                                                "sbucod , loccod , plucod , qtyplu , promid , "+
                                                "catcd1 , creaby , creadt , modiby , modidt ) values "+
						"(?,?,?,?,?,?,?,?,?,?)";
					PreparedStatement m_pstmtInsert = _posConnection.getConn().prepareStatement(m_strSQl);
					try
					{
						m_pstmtInsert.setString(1, rsRmsdet.getString("sbucod"));
						m_pstmtInsert.setString(2, rsRmsdet.getString("loccod"));
						m_pstmtInsert.setString(3, rsRmsdet.getString("plucod"));
						m_pstmtInsert.setString(4, rsRmsdet.getString("qtyplu"));
						m_pstmtInsert.setString(5, rsRmsdet.getString("promid"));
						m_pstmtInsert.setString(6, rsRmsdet.getString("catcd1"));
						m_pstmtInsert.setString(7, rsRmsdet.getString("creaby"));
						m_pstmtInsert.setString(8, rsRmsdet.getString("creadt"));
						m_pstmtInsert.setString(9, String.valueOf(_dbConnection.getStrUSER_ID()));
						m_pstmtInsert.setString(10, String.valueOf(_dbConnection.getDate()));

						if(m_pstmtInsert.executeUpdate()<=0)
							throw new Exception("Error occured in while inserting pospromofrdet");
					}
					finally
					{
						m_pstmtInsert.close();
					}

					prm_progBar.setValue(rsRmsdet.getRow());
					prm_progBar.paintImmediately(rec);										
			
				}

				if(_posConnection.endTransaction() == 0)
					throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
									
			return 1;
		}
		catch (Exception e)
		{
			closeStatement();
			closeStatement2();

			_posConnection.abortTransaction();

			e.printStackTrace();		
			_exception = e;
			return 0;
		}
	}
	public int downloadQtyLimit(javax.swing.JProgressBar prm_progBar)
	{

		try
		{
			ResultSet m_Limqty = null ;

			_statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
                        //delete old records from pos 
                        String m_strSQl = "delete from pos_itemcode_valqty";
                        _statementPOS.executeUpdate(m_strSQl);
                         
			prm_progBar.setMinimum(0);
			Rectangle rec = prm_progBar.getBounds();
			rec.x = 0;
			rec.y = 0;

			int m_strRowCnt=0;
		
			m_strSQl= "select sbu_code, item_code, max_bill_qty,flag,start_date,end_date, "+
                                              "mod_by, mod_date, cre_by, cre_date "+
                                              "FROM rms_itemcode_valqty "+
                                              " where sbu_code='"+_dbConnection.getStrSBU_CODE()+"'";  
			m_Limqty = _statementRMS.executeQuery(m_strSQl);
                        
                        
			if(m_Limqty.next())
			{
				m_Limqty.last();
				m_strRowCnt = m_Limqty.getRow();

				prm_progBar.setMaximum(m_strRowCnt);

				m_Limqty.beforeFirst();
				while(m_Limqty.next())
				{
				
						m_strSQl = "insert into pos_itemcode_valqty (" +
								" sbu_code, item_code, max_bill_qty,flag,start_date,end_date, "+
                                                                "mod_by, mod_date, cre_by, cre_date) "+
								" values (?,?,?,?,?,?,?,?,?,?)";
						try{
							PreparedStatement m_pstmtInsert = _posConnection.getConn().prepareStatement(m_strSQl);
							try{
								m_pstmtInsert.setString(1, m_Limqty.getString("sbu_code"));
								m_pstmtInsert.setString(2, m_Limqty.getString("item_code"));
								m_pstmtInsert.setString(3, m_Limqty.getString("max_bill_qty"));
								m_pstmtInsert.setString(4, m_Limqty.getString("flag"));
								m_pstmtInsert.setString(5, m_Limqty.getString("start_date"));
								m_pstmtInsert.setString(6, m_Limqty.getString("end_date"));
								m_pstmtInsert.setString(7, m_Limqty.getString("mod_by"));
								m_pstmtInsert.setString(8, m_Limqty.getString("mod_date"));
								m_pstmtInsert.setString(9, m_Limqty.getString("cre_by"));
								m_pstmtInsert.setString(10, m_Limqty.getString("cre_date"));
								m_pstmtInsert.executeUpdate();
							}finally{
								m_pstmtInsert.close();
							}
							System.out.println("Insert Reason codes to pos_reason_code:"+m_strSQl);
						}catch(Exception e){}
					
					prm_progBar.setValue(m_Limqty.getRow());
					prm_progBar.paintImmediately(rec);
				}
			}
		
			return 1;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception = e;
			return 0;

		}
	}
        // Promotion max qty download
        public int downloadPromoItemMaxQty(javax.swing.JProgressBar prm_progBar) {
        try {
           
            closeStatement();
            closeStatement2();

            ResultSet rsRmsdet  = null;
            prm_progBar.setVisible(true);
            prm_progBar.setMinimum(0);
            Rectangle rec = prm_progBar.getBounds();
            rec.x = 0;
            rec.y = 0;

            int m_strRowCnt = 0;

            _statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            String m_strSQl = "SELECT * FROM rms_pospromomaxqty";
            rsRmsdet = _statementRMS.executeQuery(m_strSQl);

            if (rsRmsdet.next()) {
                rsRmsdet.last();
                m_strRowCnt = rsRmsdet.getRow();
                prm_progBar.setMaximum(m_strRowCnt);
                if (_posConnection.startTransaction() == 0) 
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                rsRmsdet.beforeFirst();
                while (rsRmsdet.next()) {
                    m_strSQl = "insert into pospromomaxqty " +
                           "(sbu_code , loc_code , promo_id , item_group , max_qty , cre_by , cre_date) values " +
                        "(?,?,?,?,?,?,?)";
                    PreparedStatement m_pstmtInsert = _posConnection.getConn().prepareStatement(m_strSQl);
                    try {
                        m_pstmtInsert.setString(1, rsRmsdet.getString("sbu_code"));
                        m_pstmtInsert.setString(2, rsRmsdet.getString("loc_code"));
                        m_pstmtInsert.setString(3, rsRmsdet.getString("promo_id"));
                        m_pstmtInsert.setString(4, rsRmsdet.getString("item_group"));
                        m_pstmtInsert.setString(5, rsRmsdet.getString("max_qty"));
                        m_pstmtInsert.setString(6, rsRmsdet.getString("cre_by"));
                        m_pstmtInsert.setString(7, rsRmsdet.getString("cre_date"));
                        if (m_pstmtInsert.executeUpdate() <= 0)
                            throw new Exception("Error occured  while inserting pos promotion max qty");
                    } finally {
                        m_pstmtInsert.close();
                    }
                    prm_progBar.setValue(rsRmsdet.getRow());
                    prm_progBar.paintImmediately(rec);
                } 
                if (_posConnection.endTransaction() == 0) 
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
            }
            return 1;
        } catch (Exception e) {
            closeStatement();
            closeStatement2();
            _posConnection.abortTransaction();
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }
    /* Update price revision, pos_itemmaster_rev */
        public int updatePriceRevision(javax.swing.JProgressBar prm_progBar,
            String prm_condtion, boolean prm_selectdDwnlod) {
        String m_strSQl = "";
        try {
            closeStatement();
            closeStatement2();

            ResultSet rsRmsSalesRep = null;
            prm_progBar.setVisible(true);
            prm_progBar.setMinimum(0);
            prm_progBar.setStringPainted(true);
            Rectangle rec = prm_progBar.getBounds();
            rec.x = 0;
            rec.y = 0;

            int m_strRowCnt = 0;

            _statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            
            if (_posConnection.startTransaction() == 0) 
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
            //delete old pos_itemmaster_rev details
            m_strSQl = "delete a from pos_itemmaster_rev a inner join "+ 
                        "pos_itmmaster  b on a.sbu_code = b.sbu_code and a.loc_code = b.loc_code and " +
                        "a.item_code = b.item_code and a.plu_code = b.plu_code " +
                        "where a.sbu_code ='"+_dbConnection.getStrSBU_CODE()+"' and a.loc_code = '"+
                        _dbConnection.getStrLOC_CODE()+"' "+prm_condtion;
            _statementPOS.executeUpdate(m_strSQl);
            if (prm_selectdDwnlod) {
                 m_strSQl = "update pos_itmmaster b set b.catcd8 = '' where b.sbu_code ='"+_dbConnection.getStrSBU_CODE()+
                        "' and b.loc_code = '"+_dbConnection.getStrLOC_CODE()+"'"+prm_condtion;
                 _statementPOS.executeUpdate(m_strSQl);
               
            } else {
                m_strSQl = "update pos_itmmaster set catcd8 = '' where sbu_code ='"+_dbConnection.getStrSBU_CODE()+
                        "' and loc_code = '"+_dbConnection.getStrLOC_CODE()+"'"+prm_condtion;
                 _statementPOS.executeUpdate(m_strSQl);
            }
            
            m_strSQl = "SELECT b.plu_code,b.item_code,x.txn_date,x.old_price " +
                " FROM (select sbu_code,loc_code,plu_code,item_code,max(txn_date) txn_date,"+
                    "diff_type,old_price,new_price,comments "+
                    " from rms_itmmaster_log "+
                    " where sbu_code='"+_dbConnection.getStrSBU_CODE()+"'"+
                     " and loc_code='"+_dbConnection.getStrLOC_CODE()+"'  "+
                    " and diff_type ='PRICE' and comments ='PRICE CHANGE' "+
                    " and txn_date between  date_sub(current_date,interval  "+_dbConnection.getStrPriceRevLeadTime()+"   day) and current_date "+
                     " group by plu_code,old_price ) x " +
                    " inner join rms_itmmaster b on x.sbu_code = b.sbu_code and x.loc_code = b.loc_code and x.item_code = b.item_code  "+
                    "inner join rms_itemgroup g on b.sbu_code=g.sbu_code and b.itm_group=g.itm_group " +
                    " where x.sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and x.loc_code='"+_dbConnection.getStrLOC_CODE()+"'  " +
                    "and x.txn_date between  date_sub(current_date,interval  "+_dbConnection.getStrPriceRevLeadTime()+"   day) and current_date " +
                    " and x.diff_type ='PRICE' and x.comments ='PRICE CHANGE'" +
                    " and  b.perish_flg <> '1' " +
                    " and (g.itm_group not like '%VG%') " +
                    " and (g.itm_group not like '%FR%')" +
                    " and (g.itm_group not like '%MT%') " +
                    " and (g.itm_group not like '%SF%') " +
                    "and  (g.itm_group not like '%LQ%')" +
                    "and  (g.itm_group not like 'R0%') " +
                    " and  (g.itm_group not like '%TB%') " +
                    "and  b.plu_code <> ''  " +
                    prm_condtion +"order by b.plu_code,x.txn_date desc";
            rsRmsSalesRep = _statementRMS.executeQuery(m_strSQl);
            if (rsRmsSalesRep.next()) {
                String plucod = "";
                
                rsRmsSalesRep.last();
                m_strRowCnt = rsRmsSalesRep.getRow();
                prm_progBar.setMaximum(m_strRowCnt);
                rsRmsSalesRep.beforeFirst();
                
                while (rsRmsSalesRep.next()) {                       
                        // flag the item once per PLU code
                        if(!rsRmsSalesRep.getString("plu_code").equalsIgnoreCase(plucod)) {
                            m_strSQl = "update pos_itmmaster set catcd8 = '1' where sbu_code = ?"
                                    +" and loc_code = ?"+
                                    " and plu_code = ?";
                            plucod = rsRmsSalesRep.getString("plu_code");
                            PreparedStatement m_pstmtUpdate = _posConnection.getConn().prepareStatement(m_strSQl);
                            try {
                                m_pstmtUpdate.setString(1, String.valueOf(_dbConnection.getStrSBU_CODE()));
                                m_pstmtUpdate.setString(2, String.valueOf(_dbConnection.getStrLOC_CODE()));
                                m_pstmtUpdate.setString(3, plucod);
                                m_pstmtUpdate.executeUpdate();
                            } finally {
                                m_pstmtUpdate.close();
                            }
                            }
                        m_strSQl = "insert into pos_itemmaster_rev(sbu_code, loc_code, plu_code, item_code,txn_date, new_price,"+
                                " cre_by, cre_date, mod_by, mod_date) "+
                                "values(?,?,?,?,?,?,?,curdate(),'','0000-00-00')";
                        PreparedStatement m_pstmtInsert = _posConnection.getConn().prepareStatement(m_strSQl);
                        try {
                            m_pstmtInsert.setString(1, String.valueOf(_dbConnection.getStrSBU_CODE()));
                            m_pstmtInsert.setString(2, String.valueOf(_dbConnection.getStrLOC_CODE()));
                            m_pstmtInsert.setString(3, rsRmsSalesRep.getString("plu_code"));
                            m_pstmtInsert.setString(4, rsRmsSalesRep.getString("item_code"));
                            m_pstmtInsert.setString(5, rsRmsSalesRep.getString("txn_date"));
                            m_pstmtInsert.setString(6, rsRmsSalesRep.getString("old_price"));
                            m_pstmtInsert.setString(7, String.valueOf(_dbConnection.getStrUSER_ID()));
                            m_pstmtInsert.executeUpdate();
                        } finally {
                            m_pstmtInsert.close();
                        }
                         prm_progBar.setValue(rsRmsSalesRep.getRow());
                        prm_progBar.paintImmediately(rec);
                }
                
            }
           
           
            if (_posConnection.endTransaction() == 0) {
                throw new Exception(_posConnection.getException().getLocalizedMessage());
            } 
            return 1;
        } catch (Exception e) {
            System.out.println(m_strSQl);
            closeStatement();
            closeStatement2();
            _posConnection.abortTransaction();
            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }
}
