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


public int downloadLoyalty(JProgressBar prm_progBar) {
	try {
		closeStatement();
		closeStatement2();
		String m_strSQl = null;
		ResultSet rsRmsLoyalty =null;
		ResultSet rsLoyalty = null;

		// Purpose : Initialize the progress bar
		JProgressBar m_progBar = (JProgressBar) prm_progBar;
		m_progBar.setVisible(true);
		m_progBar.setMinimum(0);
		Rectangle rec = m_progBar.getBounds();
		rec.x = 0;
		rec.y = 0;
		int m_strRowCnt = 0;

		_statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		_statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		m_strSQl =  "SELECT SBU_CODE, LOC_CODE, MACH_CODE ,RECEIPTNO ,TXN_DATE ,LOYALTY_TYPE,USER_ID,MEM_ID,POINTS,PROMO_POINTS,"
				+ "REMARKS,UPD_FLG,DOC_NO FROM rms_pos_loyalty_txn";
		rsRmsLoyalty = _statementRMS.executeQuery (m_strSQl);
		if (rsRmsLoyalty.next()){
			rsRmsLoyalty.last();
			m_strRowCnt = rsRmsLoyalty.getRow();
			m_progBar.setMaximum(m_strRowCnt);
		} else {
			throw new Exception("Error occured in Retriving Loyalty from Rms");
		}

		if ( _posConnection.startTransaction() == 0 ) {
			throw new Exception(_posConnection.getException().getLocalizedMessage());
		}

		rsRmsLoyalty.beforeFirst();
		while (rsRmsLoyalty.next()){
			// check whether the row already exists in pos_loyalty_txn
			rsLoyalty = null;
			m_strSQl  =  "select * from pos_loyalty_txn where sbu_code ='"
					+ rsRmsLoyalty.getString("SBU_CODE") + "' and  LOC_CODE='"
					+ rsRmsLoyalty.getString("LOC_CODE") + "' and MACH_CODE='" 
					+ rsRmsLoyalty.getString("MACH_CODE") + "' and RECEIPTNO='" 
					+ rsRmsLoyalty.getString("RECEIPTNO") + "' and TXN_DATE='" 
					+ rsRmsLoyalty.getString("TXN_DATE") + "' and LOYALTY_TYPE='" 
					+ rsRmsLoyalty.getString("LOYALTY_TYPE") + "' and USER_ID='" 
					+ rsRmsLoyalty.getString("USER_ID") + "' and MEM_ID='" 
					+ rsRmsLoyalty.getString("MEM_ID") + "'";

			rsLoyalty = _statementPOS.executeQuery (m_strSQl);
			if (rsLoyalty.next()) {
				m_strSQl = "update pos_loyalty_txn set   POINTS='" + rsRmsLoyalty.getString("POINTS") 
						+ "',  PROMO_POINTS='" + rsRmsLoyalty.getString("PROMO_POINTS") 
						+ "',  REMARKS='" + rsRmsLoyalty.getString("REMARKS") 
						+ "',  UPD_FLG='" + rsRmsLoyalty.getString("UPD_FLG") 
						+ "',  SUPP_NO='" + rsRmsLoyalty.getString("DOC_NO") 
						+ "'  where SBU_CODE = '" + rsRmsLoyalty.getString("SBU_CODE") + "'and LOC_CODE = '"
						+ rsRmsLoyalty.getString("LOC_CODE") + "' and  MACH_CODE='"
						+ rsRmsLoyalty.getString("MACH_CODE") + "' and RECEIPTNO='"
						+ rsRmsLoyalty.getString("RECEIPTNO") + "' and TXN_DATE='"
						+ rsRmsLoyalty.getString("TXN_DATE") + "' and LOYALTY_TYPE='"
						+ rsRmsLoyalty.getString("LOYALTY_TYPE") + "' and USER_ID='"
						+ rsRmsLoyalty.getString("USER_ID") + "' and MEM_ID = '"
						+ rsRmsLoyalty.getString("MEM_ID") + "'";
				if (_statementPOS.executeUpdate(m_strSQl) <= 0) {
					throw new Exception("Error occured in Update Loyalty");
				}
			} else { // insert
				m_strSQl = "insert into pos_loyalty_txn(SBU_CODE, LOC_CODE, MACH_CODE ,RECEIPTNO ,TXN_DATE ,LOYALTY_TYPE,USER_ID,MEM_ID,POINTS,PROMO_POINTS,"
						+ "REMARKS,UPD_FLG,SUPP_NO) values ('" 
						+ rsRmsLoyalty.getString("SBU_CODE") + "','"
						+ rsRmsLoyalty.getString("LOC_CODE") + "','"
						+ rsRmsLoyalty.getString("MACH_CODE") + "','" 
						+ rsRmsLoyalty.getString("RECEIPTNO") + "','"
						+ rsRmsLoyalty.getString("TXN_DATE") + "','"
						+ rsRmsLoyalty.getString("LOYALTY_TYPE") + "','"
						+ rsRmsLoyalty.getString("USER_ID")	+ "','"
						+ rsRmsLoyalty.getString("MEM_ID") + "','"
						+ rsRmsLoyalty.getString("POINTS") + "','"
						+ rsRmsLoyalty.getString("PROMO_POINTS") + "','"
						+ rsRmsLoyalty.getString("REMARKS") + "','"
						+ rsRmsLoyalty.getString("UPD_FLG") 
						+ "','')";
				if (_statementPOS.executeUpdate(m_strSQl) <= 0) {
					throw new Exception("Error occured in insert Loyalty");
				}
			}
			m_progBar.setValue(rsRmsLoyalty.getRow());
			m_progBar.paintImmediately(rec);
		}
		if ( _posConnection.endTransaction() == 0) {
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


public int downloadPromoCustDt(JProgressBar prm_progBar) {
	try {
		closeStatement();
		closeStatement2();
		String m_strSQl = null;
		ResultSet rsRmsCustDt =null;

		// Purpose : Initialize the progress bar
		JProgressBar m_progBar = (JProgressBar) prm_progBar;
		m_progBar.setVisible(true);
		m_progBar.setMinimum(0);
		Rectangle rec = m_progBar.getBounds();
		rec.x = 0;
		rec.y = 0;
		int m_strRowCnt = 0;

		_statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		_statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		m_strSQl =  " SELECT SBUCOD,LOCCOD,PROMID,CUSTID,GROPID FROM rms_pospromcusdt ";
		rsRmsCustDt = _statementRMS.executeQuery (m_strSQl);
		if (rsRmsCustDt.next()){
			rsRmsCustDt.last();
			m_strRowCnt = rsRmsCustDt.getRow();
			m_progBar.setMaximum(m_strRowCnt);
			if ( _posConnection.startTransaction() == 0 ) {
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
			rsRmsCustDt.beforeFirst();
			while (rsRmsCustDt.next()){
				m_strSQl = "insert into pospromcusdt(SBUCOD,LOCCOD,PROMID,CUSTID,GROPID) values ('" 
						+ rsRmsCustDt.getString("SBUCOD") + "','"+ rsRmsCustDt.getString("LOCCOD") + "','"
						+ rsRmsCustDt.getString("PROMID")+ "','" + rsRmsCustDt.getString("CUSTID") + "','"
						+ rsRmsCustDt.getString("GROPID") + "')";    
				if (_statementPOS.executeUpdate(m_strSQl) <= 0) {
					throw new Exception("Error occured in while inserting pospromcusdt");
				}
				m_progBar.setValue(rsRmsCustDt.getRow());
				m_progBar.paintImmediately(rec);
			}
			if ( _posConnection.endTransaction() == 0) {
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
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


public int downloadPromoNominate(JProgressBar prm_progBar) {
	try {
		closeStatement();
		closeStatement2();
		String m_strSQl = null;
		ResultSet rsRmsNominate =null;

		// Purpose : Initialize the progress bar
		JProgressBar m_progBar = (JProgressBar) prm_progBar;
		m_progBar.setVisible(true);
		m_progBar.setMinimum(0);
		Rectangle rec = m_progBar.getBounds();
		rec.x = 0;
		rec.y = 0;
		int m_strRowCnt = 0;

		_statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		_statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		m_strSQl =  "SELECT SBUCOD,LOCCOD,PLUCOD,ITMCOD,PROMID,CATCD1, CREABY,CREADT, "
				+ "MODIBY,MODIDT FROM rms_pospromnomin";
		rsRmsNominate = _statementRMS.executeQuery (m_strSQl);
		if (rsRmsNominate.next()){
			rsRmsNominate.last();
			m_strRowCnt = rsRmsNominate.getRow();
			m_progBar.setMaximum(m_strRowCnt);
			if ( _posConnection.startTransaction() == 0 ) {
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
			rsRmsNominate.beforeFirst();
			while (rsRmsNominate.next()){
				m_strSQl = "insert into pospromnomin(SBUCOD,LOCCOD,PLUCOD,ITMCOD,PROMID,CATCD1, "
						+ "CREABY,CREADT, MODIBY,MODIDT) values ('" + rsRmsNominate.getString("SBUCOD") 
						+ "','"+ rsRmsNominate.getString("LOCCOD") + "','"+ rsRmsNominate.getString("PLUCOD")
						+ "','" + rsRmsNominate.getString("ITMCOD")+ "','" + rsRmsNominate.getString("PROMID") 
						+ "','" + rsRmsNominate.getString("CATCD1") + "','" + rsRmsNominate.getString("CREABY") 
						+ "','" + rsRmsNominate.getString("CREADT") + "','" + rsRmsNominate.getString("MODIBY") 
						+ "','" + rsRmsNominate.getString("MODIDT") + "')";    
				if (_statementPOS.executeUpdate(m_strSQl) <= 0) {
					throw new Exception("Error occured in while inserting pospromnomin");
				}
				m_progBar.setValue(rsRmsNominate.getRow());
				m_progBar.paintImmediately(rec);
			}
			if ( _posConnection.endTransaction() == 0) {
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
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


public int downloadPromoFire(JProgressBar prm_progBar) {
	try {
		closeStatement();
		closeStatement2();
		String m_strSQl = null;
		ResultSet rsRmsFire =null;

		// Purpose : Initialize the progress bar
		JProgressBar m_progBar = (JProgressBar) prm_progBar;
		m_progBar.setVisible(true);
		m_progBar.setMinimum(0);
		Rectangle rec = m_progBar.getBounds();
		rec.x = 0;
		rec.y = 0;
		int m_strRowCnt = 0;

		_statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		_statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		m_strSQl =  "SELECT * FROM rms_pospromocust";
		rsRmsFire = _statementRMS.executeQuery (m_strSQl);
		if (rsRmsFire.next()){
			rsRmsFire.last();
			m_strRowCnt = rsRmsFire.getRow();
			m_progBar.setMaximum(m_strRowCnt);
			if ( _posConnection.startTransaction() == 0 ) {
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
			rsRmsFire.beforeFirst();
			while (rsRmsFire.next()){
				m_strSQl = "insert into pospromocust(PROMID,CUSTID, TXNDAT) "
						+ "values ('" + rsRmsFire.getString("PROMID") 
						+ "','" + rsRmsFire.getString("CUSTID") 
						+ "','" + rsRmsFire.getString("TXNDAT") + "')";    
				if (_statementPOS.executeUpdate(m_strSQl) <= 0) {
					throw new Exception("Error occured in while inserting pospromocust");
				}
				m_progBar.setValue(rsRmsFire.getRow());
				m_progBar.paintImmediately(rec);
			}
			if ( _posConnection.endTransaction() == 0) {
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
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

public int downloadPromoDetail(JProgressBar prm_progBar) {
	try {
		closeStatement();
		closeStatement2();
		String m_strSQl = null;
		ResultSet rsRmsdet =null;

		// Purpose : Initialize the progress bar
		JProgressBar m_progBar = (JProgressBar) prm_progBar;
		m_progBar.setVisible(true);
		m_progBar.setMinimum(0);
		Rectangle rec = m_progBar.getBounds();
		rec.x = 0;
		rec.y = 0;
		int m_strRowCnt = 0;

		_statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		_statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		m_strSQl =  "SELECT sbucod,loccod,promid, critno,eveord,exper1, "
				+ "exper2,exper3,printb FROM rms_pospromodet";
		rsRmsdet = _statementRMS.executeQuery (m_strSQl);
		if (rsRmsdet.next()){
			rsRmsdet.last();
			m_strRowCnt = rsRmsdet.getRow();
			m_progBar.setMaximum(m_strRowCnt);
			if ( _posConnection.startTransaction() == 0 ) {
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
			rsRmsdet.beforeFirst();
			while (rsRmsdet.next()){
				m_strSQl = "insert into pospromodet(sbucod,loccod,promid, critno,eveord,exper1, "
						+ "exper2,exper3,printb) "
						+ "values ('" + rsRmsdet.getString("sbucod") 
						+ "','" + rsRmsdet.getString("loccod") 
						+ "','" + rsRmsdet.getString("promid")
						+ "','" + rsRmsdet.getString("critno") 
						+ "','" + rsRmsdet.getString("eveord")
						+ "','" + rsRmsdet.getString("exper1") 
						+ "','" + rsRmsdet.getString("exper2")
						+ "','" + rsRmsdet.getString("exper3") 
						+ "','" + rsRmsdet.getString("printb") + "')";    
				if (_statementPOS.executeUpdate(m_strSQl) <= 0) {
					throw new Exception("Error occured in while inserting pospromodet");
				}
				m_progBar.setValue(rsRmsdet.getRow());
				m_progBar.paintImmediately(rec);
			}
			if ( _posConnection.endTransaction() == 0) {
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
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


public int downloadPromHeader(JProgressBar prm_progBar) {
	try {
		closeStatement();
		closeStatement2();
		String m_strSQl = null;
		ResultSet rsRmsdet =null;

		// Purpose : Initialize the progress bar
		JProgressBar m_progBar = (JProgressBar) prm_progBar;
		m_progBar.setVisible(true);
		m_progBar.setMinimum(0);
		Rectangle rec = m_progBar.getBounds();
		rec.x = 0;
		rec.y = 0;
		int m_strRowCnt = 0;

		_statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		_statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		m_strSQl =  "SELECT * FROM rms_pospromohead";
		rsRmsdet = _statementRMS.executeQuery (m_strSQl);
		if (rsRmsdet.next()){
			rsRmsdet.last();
			m_strRowCnt = rsRmsdet.getRow();
			m_progBar.setMaximum(m_strRowCnt);
			if ( _posConnection.startTransaction() == 0 ) {
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
			rsRmsdet.beforeFirst();
			while (rsRmsdet.next()){
				m_strSQl = "insert into pospromohead (sbucod, loccod, promid, pstadt, penddt, "
						+ "descri, `status`, `repeat`, displu ) "
						+ "values ('" + rsRmsdet.getString("sbucod") 
						+ "','" + rsRmsdet.getString("loccod") 
						+ "','" + rsRmsdet.getString("promid") 
						+ "','" + rsRmsdet.getString("pstadt") 
						+ "','" + rsRmsdet.getString("penddt")
						+ "','" + rsRmsdet.getString("descri") 
						+ "','" + rsRmsdet.getString("status") 
						+ "','" + rsRmsdet.getString("repeat")
						+ "','" + rsRmsdet.getString("displu") + "')";    
				if (_statementPOS.executeUpdate(m_strSQl) <= 0) {
					throw new Exception("Error occured in while inserting pospromohead");
				}
				m_progBar.setValue(rsRmsdet.getRow());
				m_progBar.paintImmediately(rec);
			}
			if ( _posConnection.endTransaction() == 0) {
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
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

public int downloadPromReslt(JProgressBar prm_progBar) {
	try {
		closeStatement();
		closeStatement2();
		String m_strSQl = null;
		ResultSet rsRmsdet =null;

		// Purpose : Initialize the progress bar
		JProgressBar m_progBar = (JProgressBar) prm_progBar;
		m_progBar.setVisible(true);
		m_progBar.setMinimum(0);
		Rectangle rec = m_progBar.getBounds();
		rec.x = 0;
		rec.y = 0;
		int m_strRowCnt = 0;

		_statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		_statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		m_strSQl =  "SELECT SBUCOD,LOCCOD, PROMID,RESLID, PLUCOD,"
				+ "ITMCOD,PRMQTY,DISAMT, RESTYP,CREABY, CREADT,MODIBY,MODIDT,DISTXT,RESTXT,DISTYP,MAXQTY "
				+ "FROM rms_pospromreslt ";
		rsRmsdet = _statementRMS.executeQuery (m_strSQl);
		if (rsRmsdet.next()){
			rsRmsdet.last();
			m_strRowCnt = rsRmsdet.getRow();
			m_progBar.setMaximum(m_strRowCnt);
			if ( _posConnection.startTransaction() == 0 ) {
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
			rsRmsdet.beforeFirst();
			while (rsRmsdet.next()){
				m_strSQl = "insert into pospromreslt(SBUCOD,LOCCOD, "
						+ "PROMID,RESLID, PLUCOD,"
						+ "ITMCOD,PRMQTY,DISAMT, RESTYP,CREABY, "
						+ "CREADT,MODIBY,MODIDT,DISTXT,RESTXT,DISTYP,MAXQTY) "
						+ "values ('" + rsRmsdet.getString("SBUCOD") 
						+ "','" + rsRmsdet.getString("LOCCOD") 
						+ "','" + rsRmsdet.getString("PROMID") 
						+ "','" + rsRmsdet.getString("RESLID") 
						+ "','" + rsRmsdet.getString("PLUCOD")
						+ "','" + rsRmsdet.getString("ITMCOD") 
						+ "','" + rsRmsdet.getString("PRMQTY") 
						+ "','" + rsRmsdet.getString("DISAMT")
						+ "','" + rsRmsdet.getString("RESTYP") 
						+ "','" + rsRmsdet.getString("CREABY") 
						+ "','" + rsRmsdet.getString("CREADT")
						+ "','" + rsRmsdet.getString("MODIBY") 
						+ "','" + rsRmsdet.getString("MODIDT") 
						+ "','" + rsRmsdet.getString("DISTXT")
						+ "','" + rsRmsdet.getString("RESTXT") 
						+ "','" + rsRmsdet.getString("DISTYP") 
						+ "','" + rsRmsdet.getString("MAXQTY") + "')";    
				
				if (_statementPOS.executeUpdate(m_strSQl) <= 0) {
					throw new Exception("Error occured in while inserting pospromreslt");
				}
				m_progBar.setValue(rsRmsdet.getRow());
				m_progBar.paintImmediately(rec);
			}
			if ( _posConnection.endTransaction() == 0) {
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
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

}
