package FileDownload;

import Billing.BillHeader;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.awt.Rectangle;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JProgressBar;

public class FDFileDownloadMainCtrl {

	private ConnectionRmsDB _rmsConnection = ConnectionRmsDB.getConnectionRmsDB();
	private ConnectionPosDB _posConnection = ConnectionPosDB.getConnectionPosDB();
	private Exception _exception;
	private Statement _statementRMS;
	private Statement _statementPOS;
	private Statement _stament3;
	private ConnectionPosDB _dbConnection = ConnectionPosDB.getConnectionPosDB();
	private BillHeader _billHeader = BillHeader.getBillHeader();



	// insert Coupons information into the pos table from RMS table
	public int downloadPromoCoupons(JProgressBar prm_progBar){
		String m_strSQl;
		int m_strRowCnt;
		ResultSet rsRmsCoupon = null;

		try{
			closeStatement();
			closeStatement2();

			// Progress Bar Configuration
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			// The bounds are moved to the origin because paintImmediately takes coordinates
			// relative to the progress bar itself, not to its parent.
			Rectangle rec = prm_progBar.getBounds();
			rec.x=0;
			rec.y=0; 

			m_strRowCnt = 0;
			_statementRMS = ConnectionRmsDB.getConn2().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY);
			PreparedStatement insertCoupon = ConnectionPosDB.getConn().prepareStatement(
					"insert into promcoupnpara(SBUCOD,LOCCOD, PROMID, RESLID,TEXT01,TEXT02,TEXT03,TEXT04, TEXT05,TEXT06,TEXT07,TEXT08,TEXT09,TEXT10) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			_statementPOS = insertCoupon;

			// select the data from RMS 
			m_strSQl = " SELECT SBUCOD,LOCCOD, PROMID, RESLID,TEXT01,TEXT02,TEXT03,TEXT04, TEXT05,TEXT06,TEXT07,TEXT08,TEXT09,TEXT10 FROM rms_promcoupnpara  ";
			rsRmsCoupon = _statementRMS.executeQuery(m_strSQl);

			// When RMS has no coupon rows, no transaction is opened and nothing is inserted, yet
			// the method still returns 1. The POS table keeps whatever an earlier delete left,
			// which is empty when it is called from DownloadPromotions.
			if(rsRmsCoupon.next()){
				// The statement was created scroll-insensitive, so the cursor can jump to the last
				// row to read the row count and then rewind with beforeFirst; a forward-only
				// result set would fail here.
				rsRmsCoupon.last();
				m_strRowCnt = rsRmsCoupon.getRow();
				prm_progBar.setMaximum(m_strRowCnt);     
				if(_posConnection.startTransaction() == 0){
					throw new Exception(_posConnection.getException().getLocalizedMessage());
				}

				rsRmsCoupon.beforeFirst();
				while(rsRmsCoupon.next()){
					// selected columns are in the same order as the inserted ones; null values are stored as the text 'null'
					for(int i = 1; i <= 14; i++){
						// String.valueOf turns a null column into the four-letter text "null", so
						// a missing RMS value arrives in the POS table as that text rather than as
						// SQL NULL.
						insertCoupon.setString(i, String.valueOf(rsRmsCoupon.getString(i)));
					}

					if(insertCoupon.executeUpdate() <= 0){			//If Error 
						throw new Exception("Error occured in while inserting promcoupnpara");
					}
					prm_progBar.setValue(rsRmsCoupon.getRow());
					// Repaints at once because this loop runs on the calling thread and a normal
					// repaint request would not show until the download returns.
					prm_progBar.paintImmediately(rec);
				}

				if(_posConnection.endTransaction() == 0){
					throw new Exception(_posConnection.getException().getLocalizedMessage());
				}
			}

			return 1;

		} catch(Exception e){
			// Statements are closed before the rollback, and the error is kept in _exception so
			// the caller can read it through getException after a 0 return.
			closeStatement();
			closeStatement2();
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception = e;
			return 0;
		}
	}

	
	// insert Bins information into the pos table from RMS table
	public int downloadPromoBins(JProgressBar prm_progBar){
		String m_strSQl;
		int m_strRowCnt;
		ResultSet rsRmsBins = null;

		try{
			closeStatement();
			closeStatement2();

			// Progress Bar Configuration
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			Rectangle rec = prm_progBar.getBounds();
			rec.x=0;
			rec.y=0; 

			m_strRowCnt = 0;
			_statementRMS = ConnectionRmsDB.getConn2().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY);
			PreparedStatement insertBin = ConnectionPosDB.getConn().prepareStatement(
					"insert into pospromobins values (?,?,?,?,'',?,?,?,?)");
			_statementPOS = insertBin;

			// select the data from RMS 
			m_strSQl = " SELECT sbu_code, loc_code,promo_id,bin_no, cre_by, cre_date,mod_by,mod_date " +
					 " FROM rms_pos_promo_bins  ";
			rsRmsBins = _statementRMS.executeQuery(m_strSQl);

			// Same empty-source rule as the coupon download: zero RMS rows still returns 1 without
			// touching the POS table.
			if(rsRmsBins.next()){
				rsRmsBins.last();
				m_strRowCnt = rsRmsBins.getRow();
				prm_progBar.setMaximum(m_strRowCnt);     
				if(_posConnection.startTransaction() == 0){
					throw new Exception(_posConnection.getException().getLocalizedMessage());
				}

				rsRmsBins.beforeFirst();
				while(rsRmsBins.next()){
					// selected columns are in the same order as the inserted ones; null values are stored as the text 'null'
					for(int i = 1; i <= 8; i++){
						insertBin.setString(i, String.valueOf(rsRmsBins.getString(i)));
					}

					if(insertBin.executeUpdate() <= 0){			//If Error 
						throw new Exception("Error occured in while inserting promo Bins");
					}
					prm_progBar.setValue(rsRmsBins.getRow());
					prm_progBar.paintImmediately(rec);
				}

				if(_posConnection.endTransaction() == 0){
					throw new Exception(_posConnection.getException().getLocalizedMessage());
				}
			}

			return 1;

		} catch(Exception e){
			closeStatement();
			closeStatement2();
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception = e;
			return 0;
		}
	}	
	
	
	
	/**
	 * Clears every promotion table on the POS side in one transaction, so either all of them are
	 * emptied or, on failure, none are.
	 */
	public int PosPromoblDelete(){
		String m_strSQL;
		ResultSet rs = null;

		try{
			closeStatement();

			if(_posConnection.startTransaction() == 0){
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}	 

			_statementPOS = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY);

			m_strSQL = "delete FROM promcoupnpara ";
			_statementPOS.executeUpdate(m_strSQL);

			m_strSQL = "delete FROM pospromreslt ";
			_statementPOS.executeUpdate(m_strSQL);

			m_strSQL = "delete FROM pospromohead ";
			_statementPOS.executeUpdate(m_strSQL);

			m_strSQL = "delete FROM pospromodet ";
			_statementPOS.executeUpdate(m_strSQL);

			m_strSQL = "delete FROM pospromnomin ";
			_statementPOS.executeUpdate(m_strSQL);

			m_strSQL = "delete FROM pospromcusdt ";
			_statementPOS.executeUpdate(m_strSQL);

			m_strSQL = "delete FROM pospromocust ";
			_statementPOS.executeUpdate(m_strSQL);			 			
			
			// Every table filled by DownloadPromotions is cleared here first. A table added to the
			// download needs a matching delete, or its rows will duplicate on the next run.
			m_strSQL = "delete FROM pospromobins ";
			_statementPOS.executeUpdate(m_strSQL);
			
		 // following for pospromo free items
			
			m_strSQL = "delete FROM pospromofrhead ";
			_statementPOS.executeUpdate(m_strSQL);

			m_strSQL = "delete FROM pospromofrdet ";
			_statementPOS.executeUpdate(m_strSQL);			 			
			
			m_strSQL = "delete FROM pospromomaxqty ";
			_statementPOS.executeUpdate(m_strSQL);
			
			
			if(_posConnection.endTransaction() == 0){
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}
			return 1;

		}catch(Exception e){
			e.printStackTrace();
			_posConnection.abortTransaction();
			_exception = e;
			return 0;
		}
	}
	
	
	// Deleting Existing Discount Tables
	public int PosDistblDelete(){
		String m_strSQL;
		ResultSet rs = null;

		try{
			closeStatement();


			// Runs two deletes on the POS connection without starting its own transaction, so each
			// delete stands on its own; a failure on the second leaves the first already applied.
			_statementRMS = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY);

			m_strSQL = "delete FROM pos_disc_rates ";
			_statementRMS.executeUpdate(m_strSQL);


			m_strSQL = "delete FROM pos_itm_disc_rates ";
			_statementRMS.executeUpdate(m_strSQL);
		
			
			System.out.println("Successfully Deleted Discount Tables Before Downloading..");
			return 1;

		}catch(Exception e){
			e.printStackTrace();
		
			_exception = e;
			return 0;
		}
	}
	
	//Deleting Head Para Tables
	public int PosHeadTblDelete(){
		String m_strSQL;
		ResultSet rs = null;

		try{
			closeStatement();


			_statementRMS = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY);

			m_strSQL = "delete FROM pos_head_para ";
			
			
			System.out.println("Successfully Cleared pos_head_para Tables Before Downloading..");
			// The message is printed before the delete runs, so it appears even when the delete
			// then throws.
			_statementRMS.executeUpdate(m_strSQL);
			
			
			return 1;

		}catch(Exception e){
			e.printStackTrace();
		
			_exception = e;
			return 0;
		}
	}

	// Main Module of Promotion Download Function
	public int DownloadPromotions(JProgressBar prm_progBar){
		try{

			//deletes Promotions Tables
			if(PosPromoblDelete() == 0){
				// getException reads the _exception that the failed step just stored; no later
				// step runs to overwrite it.
				throw new Exception(getException().getLocalizedMessage());
			}

			//downloads Promotions Customer Data
			if(downloadPromoCustDt(prm_progBar) == 0){
				throw new Exception(getException().getLocalizedMessage());
			}

			//downloads Promotions Nominate Data
			if(downloadPromoNominate(prm_progBar) == 0){
				throw new Exception(getException().getLocalizedMessage());
			}

			//downloads Promotions Detail Data
			if(downloadPromoDetail(prm_progBar) == 0){
				throw new Exception(getException().getLocalizedMessage());
			}
			//downloads Promotions Header Data
			if(downloadPromHeader(prm_progBar) == 0){
				throw new Exception(getException().getLocalizedMessage());
			}
			//downloads promotions results from the RMS Database
			if(downloadPromReslt(prm_progBar) == 0){
				throw new Exception(getException().getLocalizedMessage());
			}

			//downloads promotions coupons from the RMS Database
			if(downloadPromoCoupons(prm_progBar) == 0){
				throw new Exception(getException().getLocalizedMessage());
			}
			
			if(downloadPromoFire(prm_progBar) == 0){
				throw new Exception(getException().getLocalizedMessage());
			}
			
			//downloads Bins from the RMS Database
			if(downloadPromoBins(prm_progBar) == 0){
				throw new Exception(getException().getLocalizedMessage());
			}
			
			//downloads Promo Free Items from the RMS Database
			if(downloadFreeItemPromHeader(prm_progBar)==0){
				throw new Exception(getException().getLocalizedMessage());
			}
			
			//downloads Promo Free Items detail from the RMS Database
			if(downloadFreeItemPromDetail(prm_progBar)==0){
				throw new Exception(getException().getLocalizedMessage());
			}
			
			//downloads Promo Item Max Qty from the RMS Database
			if(downloadPromoItemMaxQty(prm_progBar)==0){
				throw new Exception(getException().getLocalizedMessage());
			}			
			
			// insert the log
			insertIntoItmmasterLog("PROMOTION","Promotion Download Completed");

			//insert rms download log 
			insertIntoRMSItmmasterLog("PROMOTION", "Promotion Download Completed");



			return 1;
		}catch(Exception e){
			e.printStackTrace();
			_exception = e;
			return 0;
		}

	}  

	/**
	 * Each close helper swallows and prints its own error so cleanup never hides the exception
	 * that caused it. The field is not set to null, so a second call closes an already closed
	 * statement.
	 */
	private void closeStatement(){
		try{
			if(_statementRMS != null){
				_statementRMS.close();
			}
		} catch (Exception e){
			e.printStackTrace();
		}

	}

	private void closeStatement2(){
		try{
			if(_statementPOS != null){
				_statementPOS.close();
			}
		} catch (Exception e){
			e.printStackTrace();
		}

	}

	private void closeStatement3(){
		try{
			if(_stament3 != null){
				_stament3.close();
			}
		} catch (Exception e){
			e.printStackTrace();
		}

	}


	/**
	 * Values are joined straight into the SQL text, so a comment or program id that contains a
	 * quote changes the statement. The log date comes from the RMS clock, not the local one.
	 */
	public int insertIntoItmmasterLog(String prm_strProgramID, String prm_strComments){

		String m_strSQL ;

		try{
			closeStatement2();

			_statementPOS = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY);

			m_strSQL= "insert into pos_system_log (SBU_CODE, LOC_CODE, PROGRAM_ID, USER_ID, LOG_DATE, COMMENTS, PC_ID) values ('" + 
			ConnectionPosDB.getStrSBU_CODE() + "','" +
			ConnectionPosDB.getStrLOC_CODE() + "','" + 
			prm_strProgramID + "','" +
			ConnectionPosDB.getStrUSER_ID() + "','" + 
			_rmsConnection.getRMScurrdatetime() + "','" +
			prm_strComments + "','" +
			BillHeader.getMachine_no() + "')";

			if(_statementPOS.executeUpdate(m_strSQL) <= 0){			//If Error 
				throw new Exception("Master Log Failed.");
			}


			System.out.println("Successfully downloaded item master.");

			return 1;

		}catch(Exception e){
			closeStatement2();
			e.printStackTrace();
			_exception = e;
			return 0;
		}

	}

	public int insertIntoRMSItmmasterLog(String prm_strProgramID, String prm_strComments){

		String m_strSQL ;

		try{
			closeStatement();

			_statementRMS = ConnectionRmsDB.getConn2().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY);

			m_strSQL= "insert into rms_pos_download_log (SBU_CODE, LOC_CODE, PROGRAM_ID, USER_ID, LOG_DATE, COMMENTS, PC_ID, ORAUPD, CRE_DATE) values ('" + 
			ConnectionPosDB.getStrSBU_CODE() + "','" +
			ConnectionPosDB.getStrLOC_CODE() + "','" + 
			prm_strProgramID + "','" +
			ConnectionPosDB.getStrUSER_ID() + "','" + 
			_rmsConnection.getRMScurrdatetime() + "','" +
			prm_strComments + "','" +
			BillHeader.getMachine_no() + "'," + 
			"'F'" + "," +
		    "SYSDATE()" + ")";

			if(_statementRMS.executeUpdate(m_strSQL) <= 0){			//If Error 
				throw new Exception("update rms_pos_download_log  Failed.");
			}


			return 1;

		}catch(Exception e){
			closeStatement();
			e.printStackTrace();
			_exception = e;
			return 0;
		}

	}


	// cards download
	public int downloadCRMCardTypes(JProgressBar prm_progBar){
		
		String m_strSQl,m_strsql;
		int m_strRowCnt;
		ResultSet rsRmsUsers = null;
		ResultSet m_rs = null;

		try{
			closeStatement();
			closeStatement2();
			closeStatement3();

			// Progress Bar Configuration
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			prm_progBar.setStringPainted(true);
			Rectangle rec = prm_progBar.getBounds();
			rec.x=0;
			rec.y=0; 

			m_strRowCnt = 0;
			_statementRMS = ConnectionRmsDB.getConn2().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY);
			_statementPOS = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY);
			_stament3 = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY);

			// select the data from RMS 
			m_strSQl = "SELECT sbu_code, card_type_id, card_type_des, ifnull(card_remarks,'') card_remarks " +
					" FROM rms_crm_card_types" ;
			rsRmsUsers = _statementRMS.executeQuery(m_strSQl);

			// Checking for rows before the transaction starts means an empty source never deletes
			// the existing card types.
			if(!rsRmsUsers.next()){
				throw new Exception("Error occured in Retriving CRM Card Types from Rms");
			}
			rsRmsUsers.last();
			m_strRowCnt = rsRmsUsers.getRow();
			prm_progBar.setMaximum(m_strRowCnt);     

			if(_posConnection.startTransaction() == 0){
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}

			//  delete old card types

			m_strsql = "select * from pos_crm_card_types";
			m_rs = _stament3.executeQuery(m_strsql);
			// The delete runs only when rows exist, because a delete of zero rows would count as
			// the error case below.
			if(m_rs.next()){
				m_strSQl = "delete from pos_crm_card_types";
				if(_statementPOS.executeUpdate(m_strSQl) <= 0){			//If Error 
					throw new Exception("Error occured in deleting CRM Card Types");
				}
			}

			m_strSQl = "insert into pos_crm_card_types (sbu_code, card_type_id, card_type_des,  card_remarks ) values (?,?,?,?)";
			// The plain statement used for the delete is closed before _statementPOS is repointed
			// at the prepared insert, so the catch block and later calls close the right object.
			closeStatement2();
			PreparedStatement insertCardType = ConnectionPosDB.getConn().prepareStatement(m_strSQl);
			_statementPOS = insertCardType;

			rsRmsUsers.beforeFirst();
			while(rsRmsUsers.next()){
				// A null remark becomes an empty string, unlike the other columns, which become
				// the text "null". The query already uses ifnull, so this check only matters if
				// the query changes.
				String m_strRemarks = (rsRmsUsers.getString("card_remarks")==null)?"": rsRmsUsers.getString("card_remarks"); 
				// null values are stored as the text 'null'
				insertCardType.setString(1, String.valueOf(rsRmsUsers.getString("sbu_code")));
				insertCardType.setString(2, String.valueOf(rsRmsUsers.getString("card_type_id")));
				insertCardType.setString(3, String.valueOf(rsRmsUsers.getString("card_type_des")));
				insertCardType.setString(4, m_strRemarks);

				if(insertCardType.executeUpdate() <= 0){			//If Error 
					throw new Exception("Error occured in Insert POS CRM Card Types");
				}
				prm_progBar.setValue(rsRmsUsers.getRow());
				prm_progBar.paintImmediately(rec);
			}
			// The delete and all inserts commit together here; any exception above rolls them back
			// in the catch block.
			if(_posConnection.endTransaction() == 0){
				throw new Exception(_posConnection.getException().getLocalizedMessage());
			}

			return 1;

		} catch(Exception e){
			closeStatement();
			closeStatement2();
			closeStatement3();
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception = e;
			return 0;
		}
	}
}
