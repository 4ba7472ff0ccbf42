package FileDownload;

import Billing.BillHeader;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.awt.Rectangle;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JProgressBar;

public class FDFileDownloadMainCtrl {
	private dbAccess.ConnectionRmsDB _rmsConnection = ConnectionRmsDB.getConnectionRmsDB();
	private dbAccess.ConnectionPosDB _posConnection = ConnectionPosDB.getConnectionPosDB();
	private Exception _exception;
	private Statement _statementRMS;
	private Statement _statementPOS;
	private Billing.BillHeader _billHeader = BillHeader.getBillHeader();

	public int downloadPosDiscounts(JProgressBar prm_progBar) {
		try {
			closeStatement();
			closeStatement2();
			ResultSet rsRmsDiscounts = null;
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			prm_progBar.setStringPainted(true);
			Rectangle rec = prm_progBar.getBounds();
			rec.x = 0;
			rec.y = 0;
			int m_strRowCnt = 0;
			_statementRMS = dbAccess.ConnectionRmsDB.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_statementPOS = dbAccess.ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			String m_strSQl = "SELECT  SBU_CODE, LOC_CODE, CUST_TYPE,PRIM_CLS,SUB_CLS,DET_CLS,DISC_RATE,CRE_BY,CRE_DATE, MOD_BY, MOD_DATE FROM rms_pos_disc_rates";
			rsRmsDiscounts = _statementRMS.executeQuery(m_strSQl);
			if (rsRmsDiscounts.next() == false) { throw new Exception("Error occured in Retriving Discounts from Rms"); }
			rsRmsDiscounts.last();
			m_strRowCnt = rsRmsDiscounts.getRow();
			prm_progBar.setMaximum(m_strRowCnt);
			if (_posConnection.startTransaction() == 0) { throw new Exception(_posConnection.getException().getLocalizedMessage()); }
			rsRmsDiscounts.beforeFirst();
			while (rsRmsDiscounts.next()) {
				// update the row when it already exists in POS, otherwise insert it
				ResultSet rsDiscounts = null;
				m_strSQl = "select * from pos_disc_rates where SBU_CODE='"+ rsRmsDiscounts.getString("SBU_CODE") +"'"
				+ " and LOC_CODE='" + rsRmsDiscounts.getString("LOC_CODE") + "' and CUST_TYPE='"
				+ rsRmsDiscounts.getString("CUST_TYPE")	+ "'"
				+ "and  PRIM_CLS='"+ rsRmsDiscounts.getString("PRIM_CLS") +"'"
				+ "and  SUB_CLS='"+ rsRmsDiscounts.getString("SUB_CLS") +"'"
				+ "and DET_CLS='"+ rsRmsDiscounts.getString("DET_CLS") +"'";
				rsDiscounts = _statementPOS.executeQuery(m_strSQl);
				if (rsDiscounts.next()) {					
					m_strSQl = "update pos_disc_rates set "
						+ "DISC_RATE='"+ rsRmsDiscounts.getString("DISC_RATE") +"', "
						+ " CRE_BY='"+ rsRmsDiscounts.getString("CRE_BY") +"', "
						+ " CRE_DATE='"+ rsRmsDiscounts.getString("CRE_DATE") +"', "
						+ " MOD_BY='"+ rsRmsDiscounts.getString("MOD_BY") +"', "
						+ " MOD_DATE='"+ rsRmsDiscounts.getString("MOD_DATE") +"' "
						+ " where SBU_CODE = '"+ rsRmsDiscounts.getString("SBU_CODE")
						+"'and LOC_CODE = '" + rsRmsDiscounts.getString("LOC_CODE") + "'"
						+ " and  CUST_TYPE = '"+ rsRmsDiscounts.getString("CUST_TYPE")
						+"' and  PRIM_CLS = '"+ rsRmsDiscounts.getString("PRIM_CLS")
						+"' and  SUB_CLS = '"+ rsRmsDiscounts.getString("SUB_CLS")
						+"' and  DET_CLS = '"+ rsRmsDiscounts.getString("DET_CLS") +"'";						
					if (_statementPOS.executeUpdate(m_strSQl) <= 0) { throw new Exception("Error occured in Update Pos Discounts"); }
				} else {
					m_strSQl = "insert into pos_disc_rates"
						+ " (SBU_CODE, LOC_CODE, CUST_TYPE,PRIM_CLS,SUB_CLS,DET_CLS,DISC_RATE,CRE_BY,CRE_DATE, MOD_BY, MOD_DATE)"
					    + " values ('" + rsRmsDiscounts.getString("SBU_CODE") + "'," 
						+ "'"+ rsRmsDiscounts.getString("LOC_CODE")+ "',"
						+ "'"+ rsRmsDiscounts.getString("CUST_TYPE")+ "',"						
						+ "'"+ rsRmsDiscounts.getString("PRIM_CLS") +"'," 
						+ "'"+ rsRmsDiscounts.getString("SUB_CLS") +"'," 
						+ "'"+ rsRmsDiscounts.getString("DET_CLS") +"'," 
						+ "'"+ rsRmsDiscounts.getString("DISC_RATE") +"'," 
						+ "'"+ rsRmsDiscounts.getString("CRE_BY") +"'," 
						+ "'"+ rsRmsDiscounts.getString("CRE_DATE") +"'," 
						+ "'"+ rsRmsDiscounts.getString("MOD_BY") +"'," 
						+ "'"+ rsRmsDiscounts.getString("MOD_DATE") +"'" 
						+ ")";

					if (_statementPOS.executeUpdate(m_strSQl) <= 0) { throw new Exception("Error occured in Insert Pos Discounts"); }
				}
				prm_progBar.setValue(rsRmsDiscounts.getRow());
				prm_progBar.paintImmediately(rec);
			}
			if (_posConnection.endTransaction() == 0) {	throw new Exception(_posConnection.getException().getLocalizedMessage()); }
		} catch (Exception e) {
			closeStatement();
			closeStatement2();
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception = e;
			return 0;
		}
		return 1;
	}
	 public int downloadPosDiscounts1(JProgressBar prm_progBar){
			try{
				closeStatement();
				closeStatement2();
		    	ResultSet rsRmsDiscounts1 = null;
				prm_progBar.setVisible(true);
				prm_progBar.setMinimum(0);
				prm_progBar.setStringPainted(true);
				Rectangle rec = prm_progBar.getBounds();
				rec.x = 0;
				rec.y = 0;

				int m_strRowCnt = 0;
				_statementRMS = dbAccess.ConnectionRmsDB.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
				_statementPOS = dbAccess.ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
				String m_strSQl = "SELECT SBU_CODE, LOC_CODE,SALE_TYPE, ITEM_CODE,PLU_CODE,DISC_RATE FROM rms_pos_itm_disc_rates";
				rsRmsDiscounts1 = _statementRMS.executeQuery(m_strSQl);
				if (rsRmsDiscounts1.next() == false) { throw new Exception("Error occured in Retriving Item Discounts from Rms"); }
				rsRmsDiscounts1.last();
				m_strRowCnt = rsRmsDiscounts1.getRow();
				prm_progBar.setMaximum(m_strRowCnt);
				if (_posConnection.startTransaction() == 0) { throw new Exception(_posConnection.getException().getLocalizedMessage()); }
				rsRmsDiscounts1.beforeFirst();
			while (rsRmsDiscounts1.next()) {
				ResultSet rsDiscounts1 = null;
				m_strSQl = "select * from pos_itm_disc_rates where SBU_CODE='"+ rsRmsDiscounts1.getString("SBU_CODE") +"'"
				+ " and LOC_CODE='" + rsRmsDiscounts1.getString("LOC_CODE") + "' and SALE_TYPE='"
				+ rsRmsDiscounts1.getString("SALE_TYPE")	+ "'"
				+ "and ITEM_CODE='"+ rsRmsDiscounts1.getString("ITEM_CODE") +"'";

				rsDiscounts1 = _statementPOS.executeQuery(m_strSQl);
				if (rsDiscounts1.next()) {					
					m_strSQl = "update pos_itm_disc_rates set "
						+ " PLU_CODE='"+ rsRmsDiscounts1.getString("PLU_CODE") +"', "
						+ " DISC_RATE='"+ rsRmsDiscounts1.getString("DISC_RATE") +"' "
						+ " where SBU_CODE = '"+ rsRmsDiscounts1.getString("SBU_CODE")
						+"' and  LOC_CODE = '" + rsRmsDiscounts1.getString("LOC_CODE") + "'"
						+ " and  SALE_TYPE = '"+ rsRmsDiscounts1.getString("SALE_TYPE")
						+"' and  ITEM_CODE = '"+ rsRmsDiscounts1.getString("ITEM_CODE") +"'";
					System.out.println(m_strSQl);

					if (_statementPOS.executeUpdate(m_strSQl) <= 0) { throw new Exception("Error occured in Update Pos Item Discounts"); }
				} else {
					m_strSQl = "insert into pos_itm_disc_rates"
						+ " (SBU_CODE, LOC_CODE,SALE_TYPE, ITEM_CODE,PLU_CODE,DISC_RATE )"
					    + " values ('" + rsRmsDiscounts1.getString("SBU_CODE") + "',"
						+ "'"+ rsRmsDiscounts1.getString("LOC_CODE")+ "',"
						+ "'"+ rsRmsDiscounts1.getString("SALE_TYPE")+ "',"
						+ "'"+ rsRmsDiscounts1.getString("ITEM_CODE") +"'," 
						+ "'"+ rsRmsDiscounts1.getString("PLU_CODE") +"'," 
						+ "'"+ rsRmsDiscounts1.getString("DISC_RATE") +"')";

					if (_statementPOS.executeUpdate(m_strSQl) <= 0) { throw new Exception("Error occured in Insert Pos Item Discounts"); }
				}
				prm_progBar.setValue(rsRmsDiscounts1.getRow());
				prm_progBar.paintImmediately(rec);
			}
			if (_posConnection.endTransaction() == 0) {	throw new Exception(_posConnection.getException().getLocalizedMessage()); }
		    } catch (Exception e) {
			closeStatement();
			closeStatement2();
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception = e;
			return 0;
		     }
		     return 1;
	    }
	    public int downloadHeadPara(JProgressBar prm_progBar){
			try{
				closeStatement();
				closeStatement2();
		    	ResultSet rsRmsHeadPara = null;
				prm_progBar.setVisible(true);
				prm_progBar.setMinimum(0);
				prm_progBar.setStringPainted(true);
				Rectangle rec = prm_progBar.getBounds();
				rec.x = 0;
				rec.y = 0;

				int m_strRowCnt = 0;
				_statementRMS = dbAccess.ConnectionRmsDB.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
				_statementPOS = dbAccess.ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
				String m_strSQl = "SELECT sbu_code,loc_code,head_1,head_2,head_3,cmp_name_1,cmp_name_2,cmp_name_3 " 
					               +",telephone,fax,branch,machine_no,text_1,text_2, text_3,text_4,cre_by,cre_date,mod_by"
					               +",mod_date,text_5, text_6,text_7,text_8,text_9,text_10,text_11,text_12,text_13"
					               +", text_14,text_15,text_16,text_17,text_18"
					               +" FROM rms_pos_head_para_new ";
					
				rsRmsHeadPara = _statementRMS.executeQuery(m_strSQl);
				if (rsRmsHeadPara.next() == false) { throw new Exception("Error occured in Retriving Head Parameters from Rms"); }
				rsRmsHeadPara.last();
				m_strRowCnt = rsRmsHeadPara.getRow();
				prm_progBar.setMaximum(m_strRowCnt);
				if (_posConnection.startTransaction() == 0) { throw new Exception(_posConnection.getException().getLocalizedMessage()); }
				rsRmsHeadPara.beforeFirst();
			while (rsRmsHeadPara.next()) {
				
				m_strSQl = "insert into pos_head_para"
					+ " (sbu_code,loc_code,head_1,head_2,head_3, cmp_name_1,cmp_name_2,cmp_name_3"
					+",telephone,fax,branch, machine_no,text_1,text_2, text_3,text_4,cre_by,cre_date,mod_by"
					+", mod_date,text_5,text_6,text_7,text_8,text_9, text_10,text_11,text_12,text_13"
					+", text_14,text_15,text_16,text_17,text_18)"											   
				    + " values ('"+ rsRmsHeadPara.getString("sbu_code") +"',"
					+ "'"+ rsRmsHeadPara.getString("loc_code")+ "',"
					+ "'"+ rsRmsHeadPara.getString("head_1")+ "',"						
					+ "'"+ rsRmsHeadPara.getString("head_2") +"'," 
					+ "'"+ rsRmsHeadPara.getString("head_3") +"'," 
					+ "'"+ rsRmsHeadPara.getString("cmp_name_1") +"'," 
					+ "'"+ rsRmsHeadPara.getString("cmp_name_2") +"'," 
					+ "'"+ rsRmsHeadPara.getString("cmp_name_3") +"'," 
					+ "'"+ rsRmsHeadPara.getString("telephone") +"'," 
					+ "'"+ rsRmsHeadPara.getString("fax") +"'," 
					+ "'"+ rsRmsHeadPara.getString("branch") +"'," 
					+ "'"+ BillHeader.getMachine_no()+"',"
					+ "'"+ rsRmsHeadPara.getString("text_1") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_2") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_3") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_4") +"'," 
					+ "'"+ rsRmsHeadPara.getString("cre_by") +"'," 
					+ "'"+ rsRmsHeadPara.getString("cre_date") +"'," 
					+ "'"+ rsRmsHeadPara.getString("mod_by") +"'," 
					+ "'"+ rsRmsHeadPara.getString("mod_date") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_5") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_6") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_7") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_8") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_9") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_10") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_11") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_12") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_13") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_14") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_15") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_16") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_17") +"'," 
					+ "'"+ rsRmsHeadPara.getString("text_18") +"'" 
					+ ")";

				if (_statementPOS.executeUpdate(m_strSQl) <= 0) { throw new Exception("Error occured in Insert Pos Head Parameters"); }
				
				prm_progBar.setValue(rsRmsHeadPara.getRow());
				prm_progBar.paintImmediately(rec);
			}
			if (_posConnection.endTransaction() == 0) {	throw new Exception(_posConnection.getException().getLocalizedMessage()); }
		    } catch (Exception e) {
			closeStatement();
			closeStatement2();
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception = e;
			return 0;
		     }
		     return 1;
	    }
	    public int downloadPosCounters(JProgressBar prm_progBar){
			try{
				closeStatement();
				closeStatement2();
				ResultSet rsRmsCounters = null;
				prm_progBar.setVisible(true);
				prm_progBar.setMinimum(0);
				Rectangle rec = prm_progBar.getBounds();
				rec.x = 0;
				rec.y = 0;
				int m_strRowCnt = 0;

				_statementRMS = dbAccess.ConnectionRmsDB.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
				_statementPOS = dbAccess.ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
				String m_strSQl = "SELECT sbu_code, loc_code, counter_no , counter_name , cre_by , cre_date, mod_by, mod_date,text1,text2,text3,text4,text5 FROM rms_pos_counters";
				rsRmsCounters = _statementRMS.executeQuery(m_strSQl);
				if (rsRmsCounters.next() == false) { throw new Exception("Error occured in Retriving Counters from Rms"); }
				rsRmsCounters.last();
				m_strRowCnt = rsRmsCounters.getRow();
				prm_progBar.setMaximum(m_strRowCnt);
				if (_posConnection.startTransaction() == 0) { throw new Exception(_posConnection.getException().getLocalizedMessage()); }
				rsRmsCounters.beforeFirst();
				while (rsRmsCounters.next()) {
					ResultSet rsCounters = null;
					m_strSQl = "select * from pos_counters " + " where SBU_CODE='" + rsRmsCounters.getString("SBU_CODE")
							+ "'" + " and LOC_CODE='" + rsRmsCounters.getString("LOC_CODE") + "'" + " and COUNTER_NO='"
							+ rsRmsCounters.getString("COUNTER_NO") + "'";

					rsCounters = _statementPOS.executeQuery(m_strSQl);
					if (rsCounters.next()) {
						m_strSQl = "update pos_counters" 
							+ " set counter_name='" + rsRmsCounters.getString("counter_name") + "',"
							+ " cre_by='" + rsRmsCounters.getString("cre_by") + "'," 
							+ " cre_date='" + rsRmsCounters.getString("cre_date") + "'," 
							+ " mod_by='" + rsRmsCounters.getString("mod_by") + "'," 
							+ " mod_date='" + rsRmsCounters.getString("mod_date") + "'," 
							+ " text1='" + rsRmsCounters.getString("text1") + "'," 
							+ " text2='" + rsRmsCounters.getString("text2") + "'," 
							+ " text3='" + rsRmsCounters.getString("text3") + "'," 
							+ " text4='" + rsRmsCounters.getString("text4") + "'," 
							+ "  text5='" + rsRmsCounters.getString("text5") + "'" 
							+ "  where SBU_CODE = '" + rsRmsCounters.getString("SBU_CODE") + "'" 
							+ " and  LOC_CODE = '" + rsRmsCounters.getString("LOC_CODE") + "'" 
							+ " and  COUNTER_NO = '" + rsRmsCounters.getString("COUNTER_NO") + "'";
						System.out.println(m_strSQl);
						if (_statementPOS.executeUpdate(m_strSQl) <= 0) { throw new Exception("Error occured in Update Pos Counters"); }
					} else {
						m_strSQl = "insert into pos_counters"
								+ " (sbu_code, loc_code, counter_no , counter_name , cre_by , cre_date, mod_by, mod_date,text1,text2,text3,text4,text5)"
								+ " values ('" + rsRmsCounters.getString("sbu_code") + "'," 
								+ "'" + rsRmsCounters.getString("loc_code") + "',"
								+ "'" + rsRmsCounters.getString("counter_no") + "'," 
								+ "'" + rsRmsCounters.getString("counter_name") + "'," 
								+ "'" + rsRmsCounters.getString("cre_by") + "'," 
								+ "'" + rsRmsCounters.getString("cre_date") + "'," 
								+ "'" + rsRmsCounters.getString("mod_by") + "'," 
								+ "'" + rsRmsCounters.getString("mod_date") + "'," 
								+ "'" + rsRmsCounters.getString("text1") + "'," 
								+ "'" + rsRmsCounters.getString("text2") + "'," 
								+ "'" + rsRmsCounters.getString("text3") + "'," 
								+ "'" + rsRmsCounters.getString("text4") + "'," 
								+ "'" + rsRmsCounters.getString("text5") + "'" + ")";

						if (_statementPOS.executeUpdate(m_strSQl) <= 0) { throw new Exception("Error occured in Insert Pos Counters"); }
					}
					prm_progBar.setValue(rsRmsCounters.getRow());
					prm_progBar.paintImmediately(rec);
				}
				if (_posConnection.endTransaction() == 0) {	throw new Exception(_posConnection.getException().getLocalizedMessage()); }
			} catch (Exception e) {
				closeStatement();
				closeStatement2();
				_posConnection.abortTransaction();
				e.printStackTrace();
				_exception = e;
				return 0;
			}
			return 1;
		}
	public String ccItemsValidate(){
		ResultSet rs = null;
		Statement stmnt = null;
		
		String m_strSql = "";
		String m_result = "";
		try {
			rs = null;
			stmnt = dbAccess.ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			m_strSql = "select char_val from pos_sys_parameters where para_code='CASHNDELI' ";
		  										
			rs = stmnt.executeQuery(m_strSql);
			if(rs.next()){
				m_result = rs.getString("char_val");
			}
			else{
				 throw new Exception("Parameter is not set for Redeem para_code :CRMRDDC ");
			}
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			m_result="";
		} finally {
			try {
				if (rs != null) { rs.close(); rs = null; }
				if (stmnt != null) { stmnt.close(); stmnt = null; }
			} catch (Exception e) {	e.printStackTrace(); }			
		}
		return m_result;
	}

}
