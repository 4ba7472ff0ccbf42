package Billing;

import PriceRevision.PriceRevision_2;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.simple.JSONObject;

public class BilMainCtrl {

	private BillHeader _billHeader;

	ConnectionRmsDB _dbconnectionRms;

	ConnectionPosDB _dbconnectionPos;

	private Exception _exception;
	
	private Statement _stmnt;
	
	private BillHeader _bllHeader;
	private BillBody _bllBody;
 
	private static HashMap<Integer, PriceRevision_2> _hashPriceRev = new HashMap<Integer, PriceRevision_2>();

	public boolean checkItemOff() throws SQLException{
		try {
			_stmnt = _dbconnectionPos.getConn().createStatement();
			String m_strSQL = "SELECT * FROM pos_txn_det\n"
					+ "where sbu_code = '"	+_dbconnectionPos.getStrSBU_CODE()+ "' and "
					+ "loc_code = '"+_dbconnectionPos.getStrLOC_CODE()+ "' and "
					+ "mach_code  ='"+_billHeader.getMachine_no()	+ "'\n"
					+ "and receiptno = '"+_bllHeader.getStrRecNo() + "' and txn_date = '"+_bllHeader.getStrsysDate()+"' "
					+ "and user_id ='"+_dbconnectionPos.getStrUSER_ID()+"' and ref_remark  like '%|OFF|%' limit 1";
			ResultSet m_query = _stmnt.executeQuery(m_strSQL);
			if( m_query.next()){
				JSONObject jSONObject = new JSONObject();
				JSONObject detDetails = new JSONObject();
				jSONObject.put("CUST", "1");
				detDetails.put("SEQ_NO", m_query.getString("SEQ_NO"));
				detDetails.put("STATUS",  m_query.getString("inv_STATUS"));
				detDetails.put("DISC_PER", m_query.getString("DISC_PER"));
				detDetails.put("CHECKPOINT", "TRUE");
				_bllHeader.setPriceoff("CUST", jSONObject);
				_bllHeader.setPriceoff("ROW", detDetails);
				_stmnt.close();
				m_query.close();
				return true;
			}
			m_query.close();
			_stmnt.close();
		} catch (Exception e) {
			_stmnt.close();
			_exception = e;
			return false;
		}
		return false;
	}
	
	// Check whether the maximum quantity is exceeded or not
	public boolean  isMaxQtyExceed(final String prm_itemCode, final String prm_maxQty, final String prm_Entqty) throws SQLException{
		ResultSet m_rset = null;
		Statement stmnt = null;
		try {
		String m_strSQl = "SELECT a.plu_code,a.item_code,sum(a.qty) as qty FROM pos_txn_det a inner join pos_itmmaster b on a.sbu_code"
				+ " = b.sbu_code and a.loc_code = b.loc_code and a.plu_code = b.plu_code and a.item_code = b.item_code"
				+ " where a.sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and  a.loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"'"
				+ " and a.receiptno='"+_bllHeader.getStrRecNo()+"' and   a.user_id='"+_dbconnectionPos.getStrUSER_ID()+"' and a.mach_code='"+_bllHeader.getMachine_no()+"'"
				+ " and a.txn_date = '"+_bllHeader.getStrsysDate()+"' and a.item_code ='"+prm_itemCode+"' and a.inv_status='VALID' group by plu_code";
				stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
	                    ResultSet.CONCUR_READ_ONLY);
				m_rset = stmnt.executeQuery(m_strSQl);
				Double ent_qty = new Double(prm_Entqty);
				Double max_qty = new Double(prm_maxQty);
				if(m_rset.next()){
					Double cur_qty = new Double(m_rset.getString("qty"));
					if(max_qty < (cur_qty + ent_qty))
						throw new Exception("Maximum quantity reached for this item. \nMax Qty - " + max_qty);
				}
				if(max_qty < ent_qty)
					throw new Exception("Maximum quantity reached for this item. \nMax Qty - " + max_qty);

				m_rset = null;
				if(null!=stmnt)
					stmnt.close();
			return false;
		} catch (Exception e) {
			_exception = e;
			if(null!=stmnt)
				stmnt.close();
			return true;
		}
	}
	
	public ResultSet getParaForDownloadCheck(){
		try {
			ResultSet rs=null;
			closeStatement();
			Statement _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
			String m_strSQL = "";
			m_strSQL = "SELECT para_code, days_val, comments FROM pos_download_parameters "
					+ "where sbu_code = '"+_dbconnectionPos.getStrSBU_CODE()+"' and"
					+ " loc_code ='"+_dbconnectionPos.getStrLOC_CODE()+"' and status ='T' order by seq";
			rs= _stmnt.executeQuery(m_strSQL);
            if(rs.next()){
            	rs.beforeFirst();
            	return rs;
            }
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;
		}

	}
	
	@SuppressWarnings("unused")
	public boolean getDownloadLog(String prm_programIDs, String prm_days, String prm_comments){
		try {
			ResultSet rs = null;
			closeStatement();
			Statement _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
	                ResultSet.CONCUR_READ_ONLY);
			String m_StrSql = "";
			String _date = "";
			if(_dbconnectionRms.checkConnection() == 1)
				_date = _dbconnectionRms.getDate();
			else
				_date = _dbconnectionPos.getDate();
			m_StrSql = "SELECT * FROM pos_system_log  where sbu_code ='"+_dbconnectionPos.getStrSBU_CODE()+"' "
					+ "and loc_code ='"+_dbconnectionPos.getStrLOC_CODE()+"' and program_id = '"+prm_programIDs+"' "
					+"and DATE_FORMAT(log_date,'%Y-%m-%d') between DATE_SUB('"+_date+"',INTERVAL "+prm_days+" DAY) "
					+"and '"+_date+"' and pc_id='"+_bllHeader.getMachine_no()+"'";
				rs = _stmnt.executeQuery(m_StrSql);
			if(!rs.next()){
				throw new Exception(prm_comments);
			}
			return true;
		} catch (Exception e) {
			closeStatement();
			e.printStackTrace();
			_exception = e;
			return false;
		}

	}
	
	public String checkDownloadSkipOnce(){
		try {
			closeStatement();
			ResultSet rs = null;
			Statement _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
	                ResultSet.CONCUR_READ_ONLY);
			String m_strSQL = "";
			m_strSQL = "SELECT * FROM authenticationlog "
						+ "where sbucod = '"+_dbconnectionPos.getStrSBU_CODE()+"'  "
						+ "and loccod ='"+_dbconnectionPos.getStrLOC_CODE()+"' "
						+ "and maccod ='"+_billHeader.getMachine_no()+"' and"
						+ " cashier='"+_dbconnectionPos.getStrUSER_ID()+"' "
						+ "and date_format(creadt,'%Y-%m-%d')='"+_dbconnectionPos.getDate()+"' "
						+ "and reason like 'Download Skip-Backoffice connection Fail%'";
			rs= _stmnt.executeQuery(m_strSQL);  
			if(rs.next())
				return "";
			else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;
		}
	}

	public int updateShortExpireItems(final String prm_strinvstatus,
			final String prm_strBarcode, final String prm_strItmCode,
			final String prm_strQty) {
		try {
			String m_strsql = "";
			closeStatement();
			_stmnt = _dbconnectionRms.getConn2().createStatement();
			if(prm_strinvstatus.trim().equalsIgnoreCase("CAN"))  			//cancelled movement
				m_strsql = "update rms_shortexpire set issqty = issqty  "+prm_strQty+" "
					+ "where sbu_code = '"+_dbconnectionPos.getStrSBU_CODE()+"' "
					+"and loc_code ='"+_dbconnectionPos.getStrLOC_CODE()+"' "
					+"and itmcode ='"+prm_strItmCode+"' and barcode = '"+prm_strBarcode+"'";
			else
				m_strsql = "update rms_shortexpire set issqty = issqty + "+prm_strQty+" "
						+ "where sbu_code = '"+_dbconnectionPos.getStrSBU_CODE()+"' "
						+"and loc_code ='"+_dbconnectionPos.getStrLOC_CODE()+"' "
						+"and itmcode ='"+prm_strItmCode+"' and barcode = '"+prm_strBarcode+"'";
			_stmnt.executeUpdate(m_strsql);
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			return 0;
		}
	}

	public void isShortExpireItem(){
		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
	                ResultSet.CONCUR_READ_ONLY);
			String m_strSQL = "";
			ResultSet rs = null;
			m_strSQL = "SELECT barcode FROM pos_shortexpire "
						+ " where sbu_code ='" + _dbconnectionPos.getStrSBU_CODE()+"' "
						+ "and loc_code = '" +  _dbconnectionPos.getStrLOC_CODE()+ "' "
						+ "and barcode = (SELECT bar_code FROM pos_txn_det " 
						+ " where sbu_code= '"+ _dbconnectionPos.getStrSBU_CODE()+"' "
						+ "and loc_code ='"+ _dbconnectionPos.getStrLOC_CODE()+"' " 
						+ "and  mach_code ='" + _billHeader.getMachine_no() + "' "
						+ "and txn_date ='"	+ _bllHeader.getStrsysDate() + "' "
						+ "and receiptno = '" + _bllHeader.getStrRecNo() + "' "
						+ "and seq_no ='" + getStrSelectedRow()	+ "') ";
			rs= _stmnt.executeQuery(m_strSQL);
			if(rs.next()) {		
				_bllBody.setBolShrtExp(true);
				_bllBody.setStrBAR_CODE(rs.getString("barcode"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
		}
		
	}
	
	public int updateAllShortExpireitems(String cancelQuery, String para){
		try {
			closeStatement();
			String message = "";  
			String m_str_qry = "";
			if(para.equals("pttd"))
				m_str_qry =  "SELECT * FROM pos_tmp_txn_det  where inv_STATUS='VALID' and  "; 
			else if(para.equals("ptd"))
				m_str_qry = "SELECT * FROM pos_txn_det where inv_STATUS='VALID' and ";
			m_str_qry += cancelQuery.split("where")[1];
			_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
	                ResultSet.CONCUR_READ_ONLY);
			ResultSet resultSet=_stmnt.executeQuery(m_str_qry);
			while(resultSet.next()){
				if(resultSet.getString("BAR_CODE").trim().length() > 6){
					_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
			                ResultSet.CONCUR_READ_ONLY);
					m_str_qry = "SELECT * FROM pos_shortexpire " +
							" where sbu_code ='"+_dbconnectionPos.getStrSBU_CODE()+"'  and " + 
							"loc_code = '" + _dbconnectionPos.getStrLOC_CODE() +"' and itmcode ='"+
							resultSet.getString("ITEM_CODE")+"' and barcode = '"+resultSet.getString("BAR_CODE").trim()+"'";
					ResultSet resultSet2=_stmnt.executeQuery(m_str_qry);
					if(resultSet2.next()){
						_stmnt = _dbconnectionRms.getConn2().createStatement();
						m_str_qry = "update rms_shortexpire set issqty = issqty - "+resultSet.getString("QTY")+" " +
							  "where sbu_code = '"+_dbconnectionPos.getStrSBU_CODE() +"' and loc_code ='"+
							  _dbconnectionPos.getStrLOC_CODE()+"' " +
							          		" and itmcode ='"+resultSet.getString("ITEM_CODE")+"' " +
							          				"and barcode = '"+resultSet.getString("BAR_CODE")+"'";
						if(_stmnt.executeUpdate(m_str_qry) <= 0)
							throw  new Exception("Error occured in updating rms_shortexpire");
					}
				}
			}
			if(null!=_stmnt)
				_stmnt.close();
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			closeStatement();
			return 0;
		}
	}
 
	public void savePriceRevisionLog(){
		try {
			closeStatement();
			String message = "";  
			String m_str_qry = "";
			_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
	                ResultSet.CONCUR_READ_ONLY);
			if(_hashPriceRev != null && !_hashPriceRev.isEmpty()){
				ArrayList<Integer> keys = new ArrayList<Integer>(_hashPriceRev.keySet());
				for(int i=0;i<_hashPriceRev.keySet().size();i++){
					PriceRevision_2 pr = _hashPriceRev.get(keys.get(i));
					if(pr.isItemVal() && !pr.getAuthPrice().equals(pr.getCurrentPrice())){
						m_str_qry = "insert into pos_price_revision_log(SBU_CODE, LOC_CODE, MACH_CODE, RECEIPTNO, " +
								"TXN_DATE, SEQ_NO, USER_ID, PLU_CODE,  ITMMSTPRICE, AUTHPRICE, AUTH_ID, MOD_BY, MOD_DATE, CRE_BY, CRE_DATE) " +
								"values ('"+_dbconnectionPos.getStrSBU_CODE()+"','"+_dbconnectionPos.getStrLOC_CODE()+"'," +
								"'"+_billHeader.getMachine_no()+"','"+_bllHeader.getStrRecNo()+"','"+_bllHeader.getStrsysDate()+"'," +
								"'"+pr.getSeqNo()+"','"+_dbconnectionPos.getStrUSER_ID()+"',"+
								"'"+pr.getPluCode()+"','"+pr.getCurrentPrice()+"','"+pr.getAuthPrice()+"','"+
								pr.getAuthUser()+"','','0000-00-00','"+_dbconnectionPos.getStrUSER_ID()+"'," +
								"'"+_dbconnectionPos.getDate()+"')";
						_stmnt.executeUpdate(m_str_qry);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			closeStatement();
		}
	}
}
