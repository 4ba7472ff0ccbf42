package FileDownload;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.awt.Rectangle;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JProgressBar;

public class FDFileDownloadMainCtrl {

	private ConnectionRmsDB _rmsConnection = ConnectionRmsDB.getConnectionRmsDB();

	private ConnectionPosDB _posConnection = ConnectionPosDB.getConnectionPosDB();

	private Exception _exception;

	private Statement _statementRMS;

	private Statement _statementPOS;

	// ----------------------------------------------------------------------------
	// $$ Member Variables - Declarations
	// ----------------------------------------------------------------------------

	private ConnectionPosDB _dbConnection = ConnectionPosDB.getConnectionPosDB();

	// ----------------------------------------------------------------------------
	// $$ End Of Declarations
	// ----------------------------------------------------------------------------

	// Escapes a value for use inside a single-quoted SQL literal; null stays null.
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	// Download customers from RMS into POS.
	public int downloadPosCustomers(JProgressBar prm_progBar,String prm_strcodition) {
		// ----------------------------------------------------------------------------
		// $$ Method Local Variable Declarations
		// ----------------------------------------------------------------------------
		ResultSet rsRmsCustomers = null;
		int m_strRowCnt= 0;
		String                            m_strSQl;
		String  m_strCatcd1="";
		
		try {
			closeStatement();
			closeStatement2();		
		 
			// set up progress bar for processing..
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			prm_progBar.setStringPainted(true);
			Rectangle rec = prm_progBar.getBounds();
			rec.x = 0;
			rec.y = 0;
			    
			//To get RMS data file
	       m_strRowCnt = 0;
	       m_strCatcd1   = "";
			_statementRMS = _rmsConnection.getConn2().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			//To get POS Name and address 
			_statementPOS = _posConnection.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			m_strSQl ="SELECT SBU_CODE , CUST_SUP_ID, CUST_SUP_FLG, "
					      + "NAME , ADDRESS1, ADDRESS2, ADDRESS3, "
					      + "TELNO,  FAXNO, MOBILE,EMAIL,NIC,"
					      + "date_format(EXPDT,'%Y-%m-%d') as EXPDT,PARENT_NO,CARD_TYPE, PNTOFD,CUSSTA,"
					      + "ifnull(catcd1,'') as catcd1  FROM rms_pos_loy_cust_sup_mas  where  sbu_code='"
					      + _dbConnection.getStrSBU_CODE() + "' and "+ prm_strcodition
					      + "  CUST_SUP_FLG='C' ";

			rsRmsCustomers = _statementRMS.executeQuery(m_strSQl);
			
			if (!rsRmsCustomers.next()) {
				throw new Exception("Customers not found in Marksys");
			}
				
			rsRmsCustomers.last();	
			m_strRowCnt = rsRmsCustomers.getRow();	
			prm_progBar.setMaximum(m_strRowCnt);
			System.out.println(m_strRowCnt);	
			if(_posConnection.startTransaction()==0){
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
			rsRmsCustomers.beforeFirst();
			while (rsRmsCustomers.next()) {
			ResultSet rsCustomers = null;
			m_strSQl="select * from pos_loy_cust_sup_mas where  sbu_code ='"
			+ escapeSql(rsRmsCustomers.getString("SBU_CODE"))+ "' and  LOC_CODE='"
			+_dbConnection.getStrLOC_CODE() + "' and CUST_SUP_ID='"+escapeSql(rsRmsCustomers.getString("CUST_SUP_ID"))
			+"' and CUST_SUP_FLG='"+escapeSql(rsRmsCustomers.getString("CUST_SUP_FLG"))+"'";	
			rsCustomers = _statementPOS.executeQuery(m_strSQl);
			m_strCatcd1="";
		
	   	    m_strCatcd1=rsRmsCustomers.getString("catcd1")==null ? "":rsRmsCustomers.getString("catcd1").trim();
			if (rsCustomers.next())
				{
					//	Update Query
					m_strSQl="update pos_loy_cust_sup_mas set   NAME='"+escapeSql(rsRmsCustomers.getString("NAME"))+"',"
					+"  ADDRESS1='"+escapeSql(rsRmsCustomers.getString("ADDRESS1"))+"',"
					+"  ADDRESS2='"+escapeSql(rsRmsCustomers.getString("ADDRESS2"))+"',"
					+"  ADDRESS3='"+escapeSql(rsRmsCustomers.getString("ADDRESS3"))+"',"
					+"  TELNO='"+escapeSql(rsRmsCustomers.getString("TELNO"))+"',"
					+"  FAXNO='"+escapeSql(rsRmsCustomers.getString("FAXNO"))+"',"
					+"  MOBILE='"+escapeSql(rsRmsCustomers.getString("MOBILE"))+"',"
					+"   EMAIL='"+escapeSql(rsRmsCustomers.getString("EMAIL"))+"',"
					+"  NIC='"+escapeSql(rsRmsCustomers.getString("NIC"))+"',"
					+"  EXPDT='"+escapeSql(rsRmsCustomers.getString("EXPDT"))+"',"
					+"  PARENT_NO='"+escapeSql(rsRmsCustomers.getString("PARENT_NO"))+"',"
					+"  CARD_TYPE='"+escapeSql(rsRmsCustomers.getString("CARD_TYPE"))+"',"
					+"  PNTOFD='"+escapeSql(rsRmsCustomers.getString("PNTOFD"))+"'"
                    +"  ,CUSSTA='"+escapeSql(rsRmsCustomers.getString("CUSSTA"))+"'"
                    +"  ,catcd1='"+escapeSql(m_strCatcd1)+"'"
					+"  where SBU_CODE = '"+ escapeSql(rsRmsCustomers.getString("SBU_CODE"))
					+"' and LOC_CODE = '"+_dbConnection.getStrLOC_CODE()+"' and  CUST_SUP_ID = '"
					+ escapeSql(rsRmsCustomers.getString("CUST_SUP_ID")) +"'"
					+ " and  CUST_SUP_FLG = '"+escapeSql(rsRmsCustomers.getString("CUST_SUP_FLG"))+"'";
					
					if (!((_statementPOS.executeUpdate(m_strSQl)>0))) {
							throw new Exception( "Error occured in Update Pos Customers");
						}
					System.out.println("UPDATE:"	+ rsRmsCustomers.getRow());
				
				}else{
	
				m_strSQl="insert into pos_loy_cust_sup_mas ( SBU_CODE, LOC_CODE,"
					+" CUST_SUP_ID, CUST_SUP_FLG,"
					+" NAME ,"
					+" ADDRESS1, ADDRESS2, ADDRESS3,"
					+" TELNO,"
					+" FAXNO,"
					+" MOBILE,EMAIL,NIC,EXPDT,PARENT_NO,CARD_TYPE,PNTOFD,CUSSTA,catcd1)"
					+" values ('"
					+ escapeSql(rsRmsCustomers.getString("SBU_CODE"))+"','"
					+_dbConnection.getStrLOC_CODE()+"','"
					+ escapeSql(rsRmsCustomers.getString("CUST_SUP_ID")) +"','"
					+ escapeSql(rsRmsCustomers.getString("CUST_SUP_FLG"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("NAME")) + "','"
					+ escapeSql(rsRmsCustomers.getString("ADDRESS1"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("ADDRESS2")) +"','"
					+ escapeSql(rsRmsCustomers.getString("ADDRESS3"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("TELNO"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("FAXNO"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("MOBILE")) +"','"
					+ escapeSql(rsRmsCustomers.getString("EMAIL"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("NIC"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("EXPDT"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("PARENT_NO")) + "','"
					+ escapeSql(rsRmsCustomers.getString("CARD_TYPE"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("PNTOFD"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("CUSSTA")==null ?"VLD":rsRmsCustomers.getString("CUSSTA"))+"','"
					+ escapeSql(m_strCatcd1)+"'"
                    + ")";
				if (!((_statementPOS.executeUpdate(m_strSQl)>0)))  {
					throw new Exception( "Error occured in Insert Pos Customers");
				}
			
			System.out.println("INSERT:"	+ rsRmsCustomers.getRow());
				}
			prm_progBar.setValue(rsRmsCustomers.getRow());
			prm_progBar.paintImmediately(rec);
			
	}

				if(_posConnection.endTransaction()==0){
					throw new Exception(_posConnection.getException().getLocalizedMessage());
				}	
				return 1;
		}
		 catch (Exception e) {
			closeStatement();
			closeStatement2();
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception = e;
			return 0;
			 
		}
	}
	 
	// Same download as downloadPosCustomers, reading the RMS customers in pages of 50000 rows.
	public int downloadPosCustomersNew(JProgressBar prm_progBar,String prm_strcodition) {
		// ----------------------------------------------------------------------------
		// $$ Method Local Variable Declarations
		// ----------------------------------------------------------------------------
		ResultSet rsRmsCustomers = null;
		int i = 0,                         m_strRowCnt= 0;
		String                            m_strSQl;
		String  m_strCatcd1="";
		
		try {
			closeStatement();
			closeStatement2();		
			 
			// set up progress bar for processing..
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			prm_progBar.setStringPainted(true);
			Rectangle rec = prm_progBar.getBounds();
			rec.x = 0;
			rec.y = 0;
			    
			//To get RMS data file
	       m_strRowCnt = 0;
	       m_strCatcd1   = "";
	       m_strSQl="";
			_statementRMS = _rmsConnection.getConn2().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			//To get POS Name and address 
			_statementPOS = _posConnection.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			m_strSQl ="SELECT count(*) as rowcount FROM rms_pos_loy_cust_sup_mas  where    sbu_code='"
					      + _dbConnection.getStrSBU_CODE() + "' and "+ prm_strcodition
					      + "  CUST_SUP_FLG='C' ";

			rsRmsCustomers = _statementRMS.executeQuery(m_strSQl);
			
			if (!rsRmsCustomers.next()) {
				throw new Exception("Customers not found in Marksys");
			}
				
			m_strRowCnt =Integer.parseInt(rsRmsCustomers.getString("rowcount"));
			prm_progBar.setMaximum(m_strRowCnt);
			System.out.println(m_strRowCnt);	
			if(_posConnection.startTransaction()==0){
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
			for (i=0;  i < m_strRowCnt; i=i+50000){
				_statementRMS.clearBatch();
				rsRmsCustomers=null;
			 m_strSQl ="SELECT SBU_CODE , CUST_SUP_ID, CUST_SUP_FLG, "
					      + "NAME , ADDRESS1, ADDRESS2, ADDRESS3, "
					      + "TELNO,  FAXNO, MOBILE,EMAIL,NIC,"
					      + "date_format(EXPDT,'%Y-%m-%d') as EXPDT,PARENT_NO,CARD_TYPE, PNTOFD,CUSSTA,"
					      + "ifnull(catcd1,'') as catcd1  FROM rms_pos_loy_cust_sup_mas  where  sbu_code='"
					      + _dbConnection.getStrSBU_CODE() + "' and "+ prm_strcodition
					      + "  CUST_SUP_FLG='C' limit "+i+",50000";
			 rsRmsCustomers = _statementRMS.executeQuery(m_strSQl);	
			
			  if (!rsRmsCustomers.next()) {
				throw new Exception("Customers not found in Marksys");
			  }
			rsRmsCustomers.beforeFirst();
			while (rsRmsCustomers.next()) {
			ResultSet rsCustomers = null;
			m_strSQl="select * from pos_loy_cust_sup_mas where  sbu_code ='"
			+ escapeSql(rsRmsCustomers.getString("SBU_CODE"))+ "' and  LOC_CODE='"
			+_dbConnection.getStrLOC_CODE() + "' and CUST_SUP_ID='"+escapeSql(rsRmsCustomers.getString("CUST_SUP_ID"))
			+"' and CUST_SUP_FLG='"+escapeSql(rsRmsCustomers.getString("CUST_SUP_FLG"))+"'";	
			rsCustomers = _statementPOS.executeQuery(m_strSQl);
			m_strCatcd1="";
		
	   	    m_strCatcd1=rsRmsCustomers.getString("catcd1")==null ? "":rsRmsCustomers.getString("catcd1").trim();
			if (rsCustomers.next())
				{
					//	Update Query
					m_strSQl="update pos_loy_cust_sup_mas set   NAME='"+escapeSql(rsRmsCustomers.getString("NAME"))+"',"
					+"  ADDRESS1='"+escapeSql(rsRmsCustomers.getString("ADDRESS1"))+"',"
					+"  ADDRESS2='"+escapeSql(rsRmsCustomers.getString("ADDRESS2"))+"',"
					+"  ADDRESS3='"+escapeSql(rsRmsCustomers.getString("ADDRESS3"))+"',"
					+"  TELNO='"+escapeSql(rsRmsCustomers.getString("TELNO"))+"',"
					+"  FAXNO='"+escapeSql(rsRmsCustomers.getString("FAXNO"))+"',"
					+"  MOBILE='"+escapeSql(rsRmsCustomers.getString("MOBILE"))+"',"
					+"   EMAIL='"+escapeSql(rsRmsCustomers.getString("EMAIL"))+"',"
					+"  NIC='"+escapeSql(rsRmsCustomers.getString("NIC"))+"',"
					+"  EXPDT='"+escapeSql(rsRmsCustomers.getString("EXPDT"))+"',"
					+"  PARENT_NO='"+escapeSql(rsRmsCustomers.getString("PARENT_NO"))+"',"
					+"  CARD_TYPE='"+escapeSql(rsRmsCustomers.getString("CARD_TYPE"))+"',"
					+"  PNTOFD='"+escapeSql(rsRmsCustomers.getString("PNTOFD"))+"'"
                    +"  ,CUSSTA='"+escapeSql(rsRmsCustomers.getString("CUSSTA"))+"'"
                    +"  ,catcd1='"+escapeSql(m_strCatcd1)+"'"
					+"  where SBU_CODE = '"+ escapeSql(rsRmsCustomers.getString("SBU_CODE"))
					+"' and LOC_CODE = '"+_dbConnection.getStrLOC_CODE()+"' and  CUST_SUP_ID = '"
					+ escapeSql(rsRmsCustomers.getString("CUST_SUP_ID")) +"'"
					+ " and  CUST_SUP_FLG = '"+escapeSql(rsRmsCustomers.getString("CUST_SUP_FLG"))+"'";
					
					if (!((_statementPOS.executeUpdate(m_strSQl)>0))) {
							throw new Exception( "Error occured in Update Pos Customers");
						}
				
				}else{
	
				m_strSQl="insert into pos_loy_cust_sup_mas ( SBU_CODE, LOC_CODE,"
					+" CUST_SUP_ID, CUST_SUP_FLG,"
					+" NAME ,"
					+" ADDRESS1, ADDRESS2, ADDRESS3,"
					+" TELNO,"
					+" FAXNO,"
					+" MOBILE,EMAIL,NIC,EXPDT,PARENT_NO,CARD_TYPE,PNTOFD,CUSSTA,catcd1)"
					+" values ('"
					+ escapeSql(rsRmsCustomers.getString("SBU_CODE"))+"','"
					+_dbConnection.getStrLOC_CODE()+"','"
					+ escapeSql(rsRmsCustomers.getString("CUST_SUP_ID")) +"','"
					+ escapeSql(rsRmsCustomers.getString("CUST_SUP_FLG"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("NAME")) + "','"
					+ escapeSql(rsRmsCustomers.getString("ADDRESS1"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("ADDRESS2")) +"','"
					+ escapeSql(rsRmsCustomers.getString("ADDRESS3"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("TELNO"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("FAXNO"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("MOBILE")) +"','"
					+ escapeSql(rsRmsCustomers.getString("EMAIL"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("NIC"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("EXPDT"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("PARENT_NO")) + "','"
					+ escapeSql(rsRmsCustomers.getString("CARD_TYPE"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("PNTOFD"))  +"','"
					+ escapeSql(rsRmsCustomers.getString("CUSSTA")==null ?"VLD":rsRmsCustomers.getString("CUSSTA"))+"','"
					+ escapeSql(m_strCatcd1)+"'"
                    + ")";

				if (!((_statementPOS.executeUpdate(m_strSQl)>0)))  {
					throw new Exception( "Error occured in Insert Pos Customers");
				}
				}
			prm_progBar.setValue(rsRmsCustomers.getRow()+i);
			prm_progBar.paintImmediately(rec);
			
	}
	            }
			if(_posConnection.endTransaction()==0){
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}	
				return 1;
		}
		 catch (Exception e) {
			closeStatement();
			closeStatement2();
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception = e;
			return 0;
			 
		}
	}
	


}
