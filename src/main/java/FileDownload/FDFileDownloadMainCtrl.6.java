package FileDownload;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.awt.Rectangle;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JProgressBar;

public class FDFileDownloadMainCtrl {
	
	private ConnectionRmsDB  _rmsConnection  =  ConnectionRmsDB.getConnectionRmsDB();
    private ConnectionPosDB  _posConnection =  ConnectionPosDB.getConnectionPosDB();
    private Exception   _exception;

    
    private Statement  _statementRMS;
    private Statement  _statementPOS;
	private ConnectionPosDB   _dbConnection; 

    {
    	_dbConnection = ConnectionPosDB.getConnectionPosDB();
    }

    public int downloadPosPriceFile(JProgressBar prm_progBar,String prm_strcondition) 
    {
    	  
    	  String m_strSQl;
    	try
        {    		
    		closeStatement();
		    closeStatement2();
    	  ResultSet rsRmsPriceFile =null;
    	  prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0); 
			prm_progBar.setStringPainted(true); 
			Rectangle rec = prm_progBar.getBounds();
			rec.x = 0;
			rec.y = 0;	
			int m_strRowCnt=0;
			String m_strCatcd5="";
		     _statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);	           
		    _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);	           

		    m_strSQl="SELECT b.SBU_CODE,b.LOC_CODE,b.PLU_CODE,b.ITEM_CODE,b.ITM_DESC,b.EAN_CODE, b.BAR_CODE," +
		    		"substr(b.itm_group,1,2) as PRIM_CLS, substr(b.itm_group,3,2) as SUB_CLS, substr(b.itm_group,5,2) as DET_CLS, " +
		    		"b.UNIT_PRICE,b.DISC_PER,b.WS_DISC_PER, b.TAX_CODE,b.WS_DISC_PER," +
		    		" b.CRE_BY,b.CRE_DATE,b.MOD_BY,b.MOD_DATE,b.non_weighable," +
		    		"b.perish_flg, b.promo_id,b.COUNTER_NO,a.TAX_RATE, case when perish_flg ='0' then 'N' else 'Y' end as scalable,ifnull(b.catcd5,'') as catcd5," +
		    		"substr(g.grpct1,1,1) catcod, ifnull(b.catcd7,'') as catcd7, ifnull(b.catcd8,'') as catcd8, ifnull(b.catcd9,'') as catcd9, ifnull(b.catcd10,'') as catcd10 " +
		    		"FROM rms_itmmaster b  inner join rms_itemgroup g on b.sbu_code=g.sbu_code and b.itm_group=g.itm_group left outer JOIN rms_tax_rates a on b.SBU_CODE = a.SBU_CODE " +
		    		"AND b.TAX_CODE = a.TAX_CODE where b.sbu_code='" + _dbConnection.getStrSBU_CODE() + "' and  b.plu_code<>''"+prm_strcondition+"" ;
		   
		    
		    
		    rsRmsPriceFile = _statementRMS.executeQuery(m_strSQl);
            
		    if (rsRmsPriceFile.next()) 
           	 {
		    	rsRmsPriceFile.last();
				m_strRowCnt =rsRmsPriceFile.getRow();
				prm_progBar.setMaximum(m_strRowCnt);
				
            	if (_posConnection.startTransaction() == 0)
        	  		throw new Exception(_posConnection.getException().getLocalizedMessage());
            	
            	rsRmsPriceFile.beforeFirst();
            	while(rsRmsPriceFile.next())
            	{
            		m_strCatcd5="";
            		 m_strCatcd5=(rsRmsPriceFile.getString("catcd5"))==null? "":rsRmsPriceFile.getString("catcd5").trim();
            		 ResultSet rsPriceFile=null;
			    m_strSQl = "select * from pos_itmmaster where SBU_CODE='" + rsRmsPriceFile.getString("SBU_CODE") + "' and  ITEM_CODE='" + rsRmsPriceFile.getString("ITEM_CODE") + "'";
			    rsPriceFile = _statementPOS.executeQuery(m_strSQl);
			    if (rsPriceFile.next()) 
			    {
			    	m_strSQl = "update pos_itmmaster set LOC_CODE='" + rsRmsPriceFile.getString("LOC_CODE") + "', PLU_CODE='" + rsRmsPriceFile.getString("PLU_CODE")
					+ "', ITM_DESC='" + rsRmsPriceFile.getString("ITM_DESC") + "', EAN_CODE='" + rsRmsPriceFile.getString("EAN_CODE") + "', BAR_CODE ='" + rsRmsPriceFile.getString("BAR_CODE")
					+ "', PRIM_CLS='" + rsRmsPriceFile.getString("PRIM_CLS") + "', SUB_CLS='" + rsRmsPriceFile.getString("SUB_CLS") + "', DET_CLS='" + rsRmsPriceFile.getString("DET_CLS")
					+ "',UNIT_PRICE='" + rsRmsPriceFile.getString("UNIT_PRICE") + "',DISC_PER='" + rsRmsPriceFile.getString("DISC_PER") + "',WS_DISC_PER='" + rsRmsPriceFile.getString("WS_DISC_PER")
					+ "',tax_per='" + rsRmsPriceFile.getString("TAX_RATE") + "',CRE_BY='" + rsRmsPriceFile.getString("CRE_BY") + "',CRE_DATE='" + rsRmsPriceFile.getString("CRE_DATE") 
					+ "',MOD_BY='" + rsRmsPriceFile.getString("MOD_BY") + "', MOD_DATE='" + rsRmsPriceFile.getString("MOD_DATE") +
					"',NON_WEIGHABLE='" + rsRmsPriceFile.getString("NON_WEIGHABLE") + "',PROMO_ID ='" + rsRmsPriceFile.getString("PROMO_ID") + "',scalable ='" + rsRmsPriceFile.getString("scalable")
					  + "' ,COUNTER_NO ='" + rsRmsPriceFile.getString("COUNTER_NO") + "', MAX_BILL_QTY ='', catcd5 ='"+m_strCatcd5 +"', catcd7 ='"+rsRmsPriceFile.getString("catcd7") +"', catcd8 ='"+rsRmsPriceFile.getString("catcd8") +"', catcd9 ='"+rsRmsPriceFile.getString("catcd10")
					  +"', catcod ='"+rsRmsPriceFile.getString("catcod") +"'" +
					" where SBU_CODE = '" + rsRmsPriceFile.getString("SBU_CODE") + "' and  ITEM_CODE = '" + 
					rsRmsPriceFile.getString("ITEM_CODE") + "'";
				    
					if (( _statementPOS.executeUpdate(m_strSQl))<=0) 
						  throw new Exception("Error occured in Update Pos PriceFile");
				  
					}
				    else
				    {
				    	String wk_err_catch="";
				    	try
				    	{
			    	m_strSQl = "insert into pos_itmmaster (SBU_CODE, LOC_CODE, PLU_CODE, ITEM_CODE, ITM_DESC, EAN_CODE, BAR_CODE," +
							" PRIM_CLS, SUB_CLS, DET_CLS, UNIT_PRICE, DISC_PER, WS_DISC_PER, tax_per, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE,non_weighable," +
							" PROMO_ID, SCALABLE, COUNTER_NO, MAX_BILL_QTY," +
							"catcd5, catcd7,catcd8,catcd9,catcod)" +
							" values " +
							"('" + rsRmsPriceFile.getString("sbu_code") + "'," +
						    "'" + rsRmsPriceFile.getString("loc_code") + "'," +
						    "'" + rsRmsPriceFile.getString("PLU_CODE") + "'," +
						    "'" + rsRmsPriceFile.getString("ITEM_CODE") + "'," +
						    "'" + rsRmsPriceFile.getString("ITM_DESC") + "'," +
							"'" + rsRmsPriceFile.getString("EAN_CODE") + "'," +
							"'" + rsRmsPriceFile.getString("BAR_CODE") + "'," +
							"'" + rsRmsPriceFile.getString("PRIM_CLS")+ "'," +
							"'" + rsRmsPriceFile.getString("SUB_CLS")+ "'," +
							"'" + rsRmsPriceFile.getString("DET_CLS") + "'," +
							"'" + rsRmsPriceFile.getString("UNIT_PRICE") + "'," +
							"'" + rsRmsPriceFile.getString("DISC_PER") + "'," +
							"'" + rsRmsPriceFile.getString("WS_DISC_PER") + "'," +
							"'" + rsRmsPriceFile.getString("TAX_RATE") + "',"+
						    "'"+ rsRmsPriceFile.getString("cre_by") + "'," +
							"'" + rsRmsPriceFile.getString("cre_date")+ "'," +
							"'" + rsRmsPriceFile.getString("mod_by")+ "'," +
							"'" + rsRmsPriceFile.getString("mod_date") +"'," +
							"'" + rsRmsPriceFile.getString("non_weighable") + "',"+
							"'" + rsRmsPriceFile.getString("promo_id") + "'," +
							"'" + rsRmsPriceFile.getString("SCALABLE") + "'," +
							"'" + rsRmsPriceFile.getString("COUNTER_NO") + "'," +
							"'',"+
						    "'"+m_strCatcd5+"',"+
						    "'"+rsRmsPriceFile.getString("catcd7") + "'," +
							"'"+rsRmsPriceFile.getString("catcd8") + "'," +
							"'"+rsRmsPriceFile.getString("catcd10") + "'," +
							"'"+rsRmsPriceFile.getString("catcod") + "')"; 
							
							_statementPOS.executeUpdate(m_strSQl);
				    	}catch(Exception e){
			  				wk_err_catch = "" + e;
			  				System.out.println(wk_err_catch);
			  				
			  				if (!wk_err_catch.contains("Duplicate entry"))
			  				{
			  					m_strSQl = "insert into pos_itmmaster (SBU_CODE, LOC_CODE, PLU_CODE, ITEM_CODE, ITM_DESC, EAN_CODE, BAR_CODE," +
								" PRIM_CLS, SUB_CLS, DET_CLS, UNIT_PRICE, DISC_PER, WS_DISC_PER, tax_per, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE,non_weighable," +
								" PROMO_ID, SCALABLE, COUNTER_NO, MAX_BILL_QTY," +
								"catcd5,catcd7,catcd8,catcd9,catcod)" +
								" values " +
								"('" + rsRmsPriceFile.getString("sbu_code") + "'," +
							    "'" + rsRmsPriceFile.getString("loc_code") + "'," +
							    "'" + rsRmsPriceFile.getString("PLU_CODE") + "'," +
							    "'" + rsRmsPriceFile.getString("ITEM_CODE") + "'," +
							    "'" + rsRmsPriceFile.getString("ITM_DESC") + "'," +
								"'',"+
								"'" + rsRmsPriceFile.getString("BAR_CODE") + "'," +
								"'" + rsRmsPriceFile.getString("PRIM_CLS")+ "'," +
								"'" + rsRmsPriceFile.getString("SUB_CLS")+ "'," +
								"'" + rsRmsPriceFile.getString("DET_CLS") + "'," +
								"'" + rsRmsPriceFile.getString("UNIT_PRICE") + "'," +
								"'" + rsRmsPriceFile.getString("DISC_PER") + "'," +
								"'" + rsRmsPriceFile.getString("WS_DISC_PER") + "'," +
								"'" + rsRmsPriceFile.getString("TAX_RATE") + "',"+
							    "'"+ rsRmsPriceFile.getString("cre_by") + "'," +
								"'" + rsRmsPriceFile.getString("cre_date")+ "'," +
								"'" + rsRmsPriceFile.getString("mod_by")+ "'," +
								"'" + rsRmsPriceFile.getString("mod_date") +"'," +
								"'" + rsRmsPriceFile.getString("non_weighable") + "',"+
								"'" + rsRmsPriceFile.getString("promo_id") + "'," +
								"'" + rsRmsPriceFile.getString("SCALABLE") + "'," +
								"'" + rsRmsPriceFile.getString("COUNTER_NO") + "'," +
								"'" + rsRmsPriceFile.getString("MAX_BILL_QTY") + "',"+
								"'" + m_strCatcd5+ "',"+
								"'"+rsRmsPriceFile.getString("catcd7") + "'," +
								"'"+rsRmsPriceFile.getString("catcd8") + "'," +
								"'"+rsRmsPriceFile.getString("catcd10") + "'," +
								"'"+rsRmsPriceFile.getString("catcod") + "')"; 
								if (_statementPOS.executeUpdate(m_strSQl) <= 0)	throw new Exception("Error occured in Dowinloading Item Master");
			  				}
			  				else{
			  					// Duplicate PLU: release it from the item holding it, then insert again
			  					if (wk_err_catch.contains("Duplicate entry"))
				  				{
			  				m_strSQl="update pos_itmmaster set PLU_CODE='' where  SBU_CODE = '"+rsRmsPriceFile.getString("SBU_CODE")+"' and PLU_CODE='" + rsRmsPriceFile.getString("PLU_CODE") + "'";
				if (_statementPOS.executeUpdate(m_strSQl) <= 0)	throw new Exception("Error occured in Dowinloading Item Master");
			  					
			  					m_strSQl = "insert into pos_itmmaster (SBU_CODE, LOC_CODE, PLU_CODE, ITEM_CODE, ITM_DESC, EAN_CODE, BAR_CODE," +
								" PRIM_CLS, SUB_CLS, DET_CLS, UNIT_PRICE, DISC_PER, WS_DISC_PER, tax_per, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE,non_weighable," +
								" PROMO_ID, SCALABLE, COUNTER_NO, MAX_BILL_QTY," +
								"catcd5,catcd7,catcd8,catcd9,catcod)" +
								" values " +
								"('" + rsRmsPriceFile.getString("sbu_code") + "'," +
							    "'" + rsRmsPriceFile.getString("loc_code") + "'," +
							    "'" + rsRmsPriceFile.getString("PLU_CODE") + "'," +
							    "'" + rsRmsPriceFile.getString("ITEM_CODE") + "'," +
							    "'" + rsRmsPriceFile.getString("ITM_DESC") + "'," +
								"'" + rsRmsPriceFile.getString("EAN_CODE") + "'," +
								"'" + rsRmsPriceFile.getString("BAR_CODE") + "'," +
								"'" + rsRmsPriceFile.getString("PRIM_CLS")+ "'," +
								"'" + rsRmsPriceFile.getString("SUB_CLS")+ "'," +
								"'" + rsRmsPriceFile.getString("DET_CLS") + "'," +
								"'" + rsRmsPriceFile.getString("UNIT_PRICE") + "'," +
								"'" + rsRmsPriceFile.getString("DISC_PER") + "'," +
								"'" + rsRmsPriceFile.getString("WS_DISC_PER") + "'," +
								"'" + rsRmsPriceFile.getString("TAX_RATE") + "',"+
							    "'"+ rsRmsPriceFile.getString("cre_by") + "'," +
								"'" + rsRmsPriceFile.getString("cre_date")+ "'," +
								"'" + rsRmsPriceFile.getString("mod_by")+ "'," +
								"'" + rsRmsPriceFile.getString("mod_date") +"'," +
								"'" + rsRmsPriceFile.getString("non_weighable") + "',"+
								"'" + rsRmsPriceFile.getString("promo_id") + "'," +
								"'" + rsRmsPriceFile.getString("SCALABLE") + "'," +
								"'" + rsRmsPriceFile.getString("COUNTER_NO") + "'," +
								"'',"+
								"'"+m_strCatcd5+"',"+
								"'"+rsRmsPriceFile.getString("catcd7") + "'," +
								"'"+rsRmsPriceFile.getString("catcd8") + "'," +
								"'"+rsRmsPriceFile.getString("catcd10") + "'," +
								"'"+rsRmsPriceFile.getString("catcod") + "')"; 
								
								if (_statementPOS.executeUpdate(m_strSQl) <= 0) {
									m_strSQl = "insert into pos_itmmaster (SBU_CODE, LOC_CODE, PLU_CODE, ITEM_CODE, ITM_DESC, EAN_CODE, BAR_CODE," +
									" PRIM_CLS, SUB_CLS, DET_CLS, UNIT_PRICE, DISC_PER, WS_DISC_PER, tax_per, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE,non_weighable," +
									" PROMO_ID, SCALABLE, COUNTER_NO, MAX_BILL_QTY," +
									"catcd5,catcd7,catcd8,catcd9,catcod)" +
									" values " +
									"('" + rsRmsPriceFile.getString("sbu_code") + "'," +
								    "'" + rsRmsPriceFile.getString("loc_code") + "'," +
								    "'" + rsRmsPriceFile.getString("PLU_CODE") + "'," +
								    "'" + rsRmsPriceFile.getString("ITEM_CODE") + "'," +
								    "'" + rsRmsPriceFile.getString("ITM_DESC") + "'," +
									"'',"+
									"'" + rsRmsPriceFile.getString("BAR_CODE") + "'," +
									"'" + rsRmsPriceFile.getString("PRIM_CLS")+ "'," +
									"'" + rsRmsPriceFile.getString("SUB_CLS")+ "'," +
									"'" + rsRmsPriceFile.getString("DET_CLS") + "'," +
									"'" + rsRmsPriceFile.getString("UNIT_PRICE") + "'," +
									"'" + rsRmsPriceFile.getString("DISC_PER") + "'," +
									"'" + rsRmsPriceFile.getString("WS_DISC_PER") + "'," +
									"'" + rsRmsPriceFile.getString("TAX_RATE") + "',"+
								    "'"+ rsRmsPriceFile.getString("cre_by") + "'," +
									"'" + rsRmsPriceFile.getString("cre_date")+ "'," +
									"'" + rsRmsPriceFile.getString("mod_by")+ "'," +
									"'" + rsRmsPriceFile.getString("mod_date") +"'," +
									"'" + rsRmsPriceFile.getString("non_weighable") + "',"+
									"'" + rsRmsPriceFile.getString("promo_id") + "'," +
									"'" + rsRmsPriceFile.getString("SCALABLE") + "'," +
									"'" + rsRmsPriceFile.getString("COUNTER_NO") + "'," +
									"'" + rsRmsPriceFile.getString("MAX_BILL_QTY") + "',"+
									"'"+rsRmsPriceFile.getString("catcd7") + "'," +
									"'"+rsRmsPriceFile.getString("catcd8") + "'," +
									"'"+rsRmsPriceFile.getString("catcd10") + "'," +
									"'" + m_strCatcd5+ "',"+
									"'"+rsRmsPriceFile.getString("catcod") + "')"; 
									
									if (_statementPOS.executeUpdate(m_strSQl) <= 0)	throw new Exception("Error occured in Dowinloading Item Master");
								}
				  				}
			  				}
						
				    	}
					}
			    	prm_progBar.setValue(rsRmsPriceFile.getRow()); 
					prm_progBar.paintImmediately(rec);
            	}
            	if(updateScalableToItmmaster()==0)
          			throw new Exception(getException().getLocalizedMessage());
            	if(prm_strcondition.trim().equalsIgnoreCase(""))
            		if(updateAlternateBarCode(prm_progBar)==0)
            		throw new Exception(getException().getLocalizedMessage());
            	if (_posConnection.endTransaction() == 0)
          			throw new Exception(_posConnection.getException().getLocalizedMessage());
           	 
           	 return 1;
           	 }
		    else 
		    {
		    	throw new Exception("Error occured in Retriving PriceFile from Rms");
		    }
            }
    	
        
    	 
    	catch(Exception e)
        {
    		closeStatement();
       	   closeStatement2();
    		_posConnection.abortTransaction();
    		 e.printStackTrace();
    		_exception = e;
        	return 0;

        }
  
    }
    
public int UpdatePosPriceFile(JProgressBar prm_progBar,String prm_strcondition) 
{
	  	String m_strSQl;
	
	try
    {
		closeStatement();
	    closeStatement2();
		ResultSet rsRmsPriceFile =null;

		prm_progBar.setVisible(true);
		prm_progBar.setMinimum(0); 
		prm_progBar.setStringPainted(true); 
		Rectangle rec = prm_progBar.getBounds();
		rec.x = 0;
		rec.y = 0;	

		int m_strRowCnt=0;
	    _statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
	    _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);

	    m_strSQl ="SELECT sbu_code,loc_code,item_code FROM rms_itmmaster where  sbu_code='" +_dbConnection.getStrSBU_CODE() + "' and  loc_code='" +
	    		 _dbConnection.getStrLOC_CODE() + "' and plu_code=''";
	    
	    
        
        rsRmsPriceFile = _statementRMS.executeQuery(m_strSQl);
        if (rsRmsPriceFile.next()) {
        	rsRmsPriceFile.last();
			m_strRowCnt =rsRmsPriceFile.getRow();
			prm_progBar.setMaximum(m_strRowCnt);
        	if (_posConnection.startTransaction() == 0)
    	  		throw new Exception(_posConnection.getException().getLocalizedMessage());

            rsRmsPriceFile.beforeFirst();
            while(rsRmsPriceFile.next())
	
            {
					
				     	    ResultSet rsPriceFile=null;

				     	    
				    	   
				    	    m_strSQl = "delete from pos_itmmaster where SBU_CODE='" + rsRmsPriceFile.getString("SBU_CODE")  + "' and  LOC_CODE='" + 
				    	    		rsRmsPriceFile.getString("LOC_CODE") + "' and   ITEM_CODE='" + 
					    	    		rsRmsPriceFile.getString("ITEM_CODE") + "'";
				    		    _statementPOS.executeUpdate(m_strSQl);
				    		    
				    		    
				                   prm_progBar.setValue(rsRmsPriceFile.getRow()); 
				                   prm_progBar.paintImmediately(rec);
				                   
					
				    
			
			}
        }
        else
        {
        	System.out.println("No Items found in PLU is null  ");    
        }
    	if (_posConnection.endTransaction() == 0)
      		throw new Exception(_posConnection.getException().getLocalizedMessage());
       	 
    	return 1;
	}catch(Exception e){
		closeStatement();
 	   closeStatement2();
		_posConnection.abortTransaction();
		 e.printStackTrace();
		_exception = e;
 	return 0;

    }
  
  }
}
