package FileDownload;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JProgressBar;

/***************************************************************/
/* Main FileDownload Manager Class                             */
/***************************************************************/
public class FDFileDownloadMainCtrl {

	private ConnectionRmsDB _rmsConnection = ConnectionRmsDB.getConnectionRmsDB();
	private ConnectionPosDB _posConnection = ConnectionPosDB.getConnectionPosDB();
	
	private Exception _exception;
	private Statement _statementRMS;
	private Statement _statementPOS;
	private Statement _stament3;
	
	private ConnectionPosDB _dbConnection = ConnectionPosDB.getConnectionPosDB();
	
	public int downloadPosCustomersasBatch(JProgressBar prm_progBar,String prm_strcodition) {
		try {
			
			closeStatement();	 
			closeStatement2();
			
			ResultSet rsRmsCustomers =null;
			
			
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			prm_progBar.setStringPainted(true);
			Rectangle rec = prm_progBar.getBounds();
			rec.x=0;
			rec.y=0;
			
			
			int m_strRowCnt=0;
			String m_strCatcd1="";
			String m_strSQl="";
			
			_statementRMS=_rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_statementPOS=_posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			
			m_strSQl="SELECT count(*) as rowcount FROM rms_pos_loy_cust_sup_mas  where    sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and "+prm_strcodition+"  CUST_SUP_FLG='C' ";
			rsRmsCustomers =  _statementRMS.executeQuery(m_strSQl);
			if (!rsRmsCustomers.next()) throw new Exception("Customers not found in Marksys");
			m_strRowCnt=Integer.parseInt((rsRmsCustomers.getString("rowcount")));
			prm_progBar.setMaximum(m_strRowCnt);
			
			System.out.println(m_strRowCnt);
			
			if (_posConnection.startTransaction()==0) throw new Exception(_posConnection.getException().getLocalizedMessage());
			

			for(int i=0;i<m_strRowCnt;i+=100000){
				_statementRMS.clearBatch();
				rsRmsCustomers=null;
				m_strSQl="SELECT SBU_CODE , CUST_SUP_ID, CUST_SUP_FLG, NAME , ADDRESS1, ADDRESS2, ADDRESS3, TELNO,  FAXNO, MOBILE,EMAIL,NIC,date_format(EXPDT,'%Y-%m-%d') as EXPDT,PARENT_NO,CARD_TYPE, PNTOFD,CUSSTA,ifnull(catcd1,'') as catcd1  FROM rms_pos_loy_cust_sup_mas  where  sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and "+prm_strcodition+"  CUST_SUP_FLG='C' limit "+i+",100000";
				rsRmsCustomers =  _statementRMS.executeQuery(m_strSQl);
				if (!rsRmsCustomers.next()) throw new Exception("Customers not found in Marksys");	
				rsRmsCustomers.beforeFirst();
				while(rsRmsCustomers.next()){
					
					ResultSet rsCustomers=null;
					m_strSQl="select * from pos_loy_cust_sup_mas where  sbu_code ='"+rsRmsCustomers.getString("SBU_CODE")+"' and  LOC_CODE='"+_dbConnection.getStrLOC_CODE()+"' and CUST_SUP_ID='"+rsRmsCustomers.getString("CUST_SUP_ID")+"' and CUST_SUP_FLG='"+rsRmsCustomers.getString("CUST_SUP_FLG")+"'" ;
					rsCustomers=_statementPOS.executeQuery(m_strSQl);
					m_strCatcd1="";		
					m_strCatcd1=rsRmsCustomers.getString("catcd1")==null?"":rsRmsCustomers.getString("catcd1").trim();
					
					if (rsCustomers.next()){
						m_strSQl="update pos_loy_cust_sup_mas set  "+
						 " NAME='"+rsRmsCustomers.getString("NAME")+"', "+
						 " ADDRESS1='"+rsRmsCustomers.getString("ADDRESS1")+"', "+
						 " ADDRESS2='"+rsRmsCustomers.getString("ADDRESS2")+"', "+
						 " ADDRESS3='"+rsRmsCustomers.getString("ADDRESS3")+"', "+
						 " TELNO='"+rsRmsCustomers.getString("TELNO")+"', "+
						 " FAXNO='"+rsRmsCustomers.getString("FAXNO")+"', "+
						 " MOBILE='"+rsRmsCustomers.getString("MOBILE")+"', "+
						 "  EMAIL='"+rsRmsCustomers.getString("EMAIL")+"', "+
						 " NIC='"+rsRmsCustomers.getString("NIC")+"', "+
						 " EXPDT='"+rsRmsCustomers.getString("EXPDT")+"', "+
						 " PARENT_NO='"+rsRmsCustomers.getString("PARENT_NO")+"', "+
						 " CARD_TYPE='"+rsRmsCustomers.getString("CARD_TYPE")+"', "+
						 " PNTOFD='"+rsRmsCustomers.getString("PNTOFD")+"' "+
						 " ,CUSSTA='"+rsRmsCustomers.getString("CUSSTA")+"' "+
						 " ,catcd1='"+m_strCatcd1+"' "+
						 " where SBU_CODE = '"+rsRmsCustomers.getString("SBU_CODE")+"' and LOC_CODE = '"+_dbConnection.getStrLOC_CODE()+"' and  CUST_SUP_ID = '"+rsRmsCustomers.getString("CUST_SUP_ID")+"' and  CUST_SUP_FLG = '"+rsRmsCustomers.getString("CUST_SUP_FLG")+"'";
						
						_statementPOS.addBatch(m_strSQl);
					}
					else{
						m_strSQl="insert into pos_loy_cust_sup_mas ("+
									" SBU_CODE, LOC_CODE, CUST_SUP_ID, CUST_SUP_FLG, NAME , ADDRESS1, ADDRESS2, ADDRESS3, TELNO, FAXNO, MOBILE,EMAIL,NIC,EXPDT,PARENT_NO,CARD_TYPE,PNTOFD,CUSSTA,catcd1)"+
									" values ('"+rsRmsCustomers.getString("SBU_CODE")+"','"+_dbConnection.getStrLOC_CODE()+"','"+rsRmsCustomers.getString("CUST_SUP_ID")+"','"+rsRmsCustomers.getString("CUST_SUP_FLG")+"','"+rsRmsCustomers.getString("NAME")+"','"+rsRmsCustomers.getString("ADDRESS1")+"','"+
									rsRmsCustomers.getString("ADDRESS2")+"','"+rsRmsCustomers.getString("ADDRESS3")+"','"+rsRmsCustomers.getString("TELNO")+"','"+rsRmsCustomers.getString("FAXNO")+"','"+
									rsRmsCustomers.getString("MOBILE")+"','"+rsRmsCustomers.getString("EMAIL")+"','"+rsRmsCustomers.getString("NIC")+"','"+rsRmsCustomers.getString("EXPDT")+"','"+
									rsRmsCustomers.getString("PARENT_NO")+"','"+rsRmsCustomers.getString("CARD_TYPE")+"','"+rsRmsCustomers.getString("PNTOFD")+"','"+
									(rsRmsCustomers.getString("CUSSTA")==null?"VLD":rsRmsCustomers.getString("CUSSTA"))+"','"+
									m_strCatcd1+"')";
									_statementPOS.addBatch(m_strSQl);
								 }
					prm_progBar.setValue(rsRmsCustomers.getRow()+i);
					prm_progBar.paintImmediately(rec);
				}
				int[] count = _statementPOS.executeBatch();
								
				for(int j=0;j<count.length;j++){
					if(count[j]!=1) throw new Exception("Error occured in Update Pos Customers");
				}
			}
			if (_posConnection.endTransaction()==0) throw new Exception(_posConnection.getException().getLocalizedMessage());
		} catch (Exception e) {
			closeStatement();	 
			closeStatement2();
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception=e;
			return 0;
		} 
		return 1;
	}
	
	public int downloadPosCustomersFromCSV(JProgressBar prm_progBar,String prm_strcondition) {
		try {
			
			closeStatement();	 
			closeStatement2();
			
			ResultSet rsRmsCustomers =null;
			
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			prm_progBar.setStringPainted(true);
			Rectangle rec = prm_progBar.getBounds();
			rec.x=0;
			rec.y=0;
			
			int m_strRowCnt=0;
			String m_strCatcd1="";
			String m_strCusStatus="";
			String m_strSQl="";
			
			_statementRMS=_rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_statementPOS=_posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			
			m_strSQl="SELECT count(*) as rowcount FROM rms_pos_loy_cust_sup_mas  where    sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and "+prm_strcondition+"  CUST_SUP_FLG='C' ";
			rsRmsCustomers =  _statementRMS.executeQuery(m_strSQl);
			if (!rsRmsCustomers.next()) throw new Exception("Customers not found in Marksys");
			m_strRowCnt=Integer.parseInt((rsRmsCustomers.getString("rowcount")));
			prm_progBar.setMaximum(m_strRowCnt);
			
			File txtfile =  new File(".//posLoyCus.csv");
			txtfile.delete();
			txtfile=null;
			
			FileWriter aWriter	=	new FileWriter(".//posLoyCus.csv");
			
			if (_posConnection.startTransaction()==0) throw new Exception(_posConnection.getException().getLocalizedMessage());
			
			System.out.println("Start main-"+_dbConnection.getcurrentTime());
			
			for(int i=0;i<m_strRowCnt;i+=50000){
				_statementRMS.clearBatch();
				rsRmsCustomers=null;
				m_strSQl="SELECT SBU_CODE, CUST_SUP_ID, CUST_SUP_FLG, NAME , ADDRESS1, ADDRESS2, ADDRESS3, TELNO,  FAXNO, MOBILE,EMAIL,NIC,date_format(EXPDT,'%Y-%m-%d') as EXPDT,PARENT_NO,CARD_TYPE, PNTOFD,CUSSTA,ifnull(catcd1,'') as catcd1  FROM rms_pos_loy_cust_sup_mas  where  sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and "+prm_strcondition+"  CUST_SUP_FLG='C' limit "+i+",50000";
				rsRmsCustomers =  _statementRMS.executeQuery(m_strSQl);
				if (!rsRmsCustomers.next()) throw new Exception("Customers not found in Marksys");	
				rsRmsCustomers.beforeFirst();
				while(rsRmsCustomers.next()){
				
					m_strCatcd1=rsRmsCustomers.getString("catcd1")==null?"":rsRmsCustomers.getString("catcd1").trim();
					m_strCusStatus=rsRmsCustomers.getString("CUSSTA")==null?"VLD":rsRmsCustomers.getString("CUSSTA");
					aWriter.write(rsRmsCustomers.getString("SBU_CODE")
							+"^"+_dbConnection.getStrLOC_CODE()
							+"^"+rsRmsCustomers.getString("CUST_SUP_ID")
							+"^"+rsRmsCustomers.getString("CUST_SUP_FLG")
							+"^"+rsRmsCustomers.getString("NAME")
							+"^"+rsRmsCustomers.getString("ADDRESS1")
							+"^"+rsRmsCustomers.getString("ADDRESS2")
							+"^"+rsRmsCustomers.getString("ADDRESS3")
							+"^"+rsRmsCustomers.getString("TELNO")
							+"^"+rsRmsCustomers.getString("FAXNO")
							+"^"+rsRmsCustomers.getString("MOBILE")
							+"^"+rsRmsCustomers.getString("EMAIL")
							+"^"+rsRmsCustomers.getString("NIC")
							+"^"+rsRmsCustomers.getString("EXPDT")
							+"^"+rsRmsCustomers.getString("PARENT_NO")
							+"^"+rsRmsCustomers.getString("CARD_TYPE")
							+"^"+rsRmsCustomers.getString("PNTOFD")
							+"^"+m_strCusStatus	
							+"^"+m_strCatcd1+"\n");	
					prm_progBar.setValue(rsRmsCustomers.getRow() + i);
					prm_progBar.paintImmediately(rec);
				}
				System.out.println(_dbConnection.getcurrentTime()+"/->"+i);
			}
			aWriter.flush();
			aWriter.close();
			
			System.out.println("Delete Data -"+_dbConnection.getcurrentTime());
			
			m_strSQl=" Delete from pos_loy_cust_sup_mas where  sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and "+prm_strcondition+"  CUST_SUP_FLG='C'";
			_statementPOS.executeUpdate(m_strSQl);
			
			System.out.println("Load Data start-"+_dbConnection.getcurrentTime());
			
			m_strSQl="LOAD DATA LOCAL INFILE './/posLoyCus.csv' INTO TABLE pos_loy_cust_sup_mas FIELDS TERMINATED BY '^' LINES TERMINATED BY '\n' (SBU_CODE, LOC_CODE, CUST_SUP_ID, CUST_SUP_FLG, NAME, ADDRESS1, ADDRESS2, ADDRESS3, TELNO, FAXNO, MOBILE,EMAIL, NIC, EXPDT, PARENT_NO, CARD_TYPE, PNTOFD, CUSSTA, CATCD1)";
			_statementPOS.executeUpdate(m_strSQl);
						
			System.out.println("Load data end-"+_dbConnection.getcurrentTime());
			if (_posConnection.endTransaction()==0) throw new Exception(_posConnection.getException().getLocalizedMessage());
		} catch (Exception e) {
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception=e;
			return 0;
		}finally{
			closeStatement();	 
			closeStatement2();
		}
		return 1;
	}
	
	
	public int downloadPosEdcTypes(JProgressBar prm_progBar) {
		try {
			
			closeStatement();	 
			closeStatement2();
			closeStatement3();
			
			ResultSet rsRmsEdcTypes =null;
			
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			prm_progBar.setStringPainted(true);
			Rectangle rec = prm_progBar.getBounds();
			rec.x=0;
			rec.y=0;
			
			
			int m_strRowCnt=0;
			
			_statementRMS=_rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_statementPOS=_posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_stament3=_posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			
			
			String m_strSQl="SELECT SBU_CODE, LOC_CODE, EDC_CODE , COMP_NAME , CRE_BY , CRE_DATE, MOD_BY, MOD_DATE FROM rms_pos_edc_types";
			rsRmsEdcTypes =  _statementRMS.executeQuery(m_strSQl);
			if (!rsRmsEdcTypes.next()) throw new Exception("Error occured in Retriving Edc Types from Rms");
			rsRmsEdcTypes.last();
			m_strRowCnt=rsRmsEdcTypes.getRow();
			prm_progBar.setMaximum(m_strRowCnt);
			
			if (_posConnection.startTransaction()==0) throw new Exception(_posConnection.getException().getLocalizedMessage());
			
			String m_strsql="select * from pos_edc_types";
			ResultSet m_rs=_stament3.executeQuery(m_strsql);
			if (m_rs.next() ){
				m_strSQl="delete from pos_edc_types";
				if (_statementPOS.executeUpdate(m_strSQl)<=0) throw new Exception("Error occured in deleting POS Edc Types.");
			}
			
			
			rsRmsEdcTypes.beforeFirst();
			while(rsRmsEdcTypes.next()){
				m_strSQl="insert into pos_edc_types (SBU_CODE, LOC_CODE, EDC_CODE , COMP_NAME , CRE_BY , CRE_DATE, MOD_BY, MOD_DATE)"+
						 " values ('"+rsRmsEdcTypes.getString("SBU_CODE")+"','"+rsRmsEdcTypes.getString("LOC_CODE")+"','"+rsRmsEdcTypes.getString("EDC_CODE")+"','"+rsRmsEdcTypes.getString("COMP_NAME")+"','"+
						 rsRmsEdcTypes.getString("CRE_BY")+"','"+rsRmsEdcTypes.getString("CRE_DATE")+"','"+rsRmsEdcTypes.getString("MOD_BY")+"','"+rsRmsEdcTypes.getString("MOD_DATE")+"')";
				if(_statementPOS.executeUpdate(m_strSQl)<=0) throw new Exception ("Error occured in Insert POS Gift Voucher Types.");
				prm_progBar.setValue(rsRmsEdcTypes.getRow());
				prm_progBar.paintImmediately(rec);
			}
			if (_posConnection.endTransaction()==0) throw new Exception(_posConnection.getException().getLocalizedMessage());
		} catch (Exception e) {
			closeStatement();	 
			closeStatement2();
			closeStatement3();
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception=e;
			return 0;
		} 
		return 1;
	}

}
