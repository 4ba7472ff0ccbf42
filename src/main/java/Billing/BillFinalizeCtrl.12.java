package Billing;
import dbAccess.ConnectionOrMarksys;
import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class BillFinalizeCtrl {
	private Exception _exception;
	private Statement _stmnt;
	private Statement _stmnt3;
	private BillHeader _bllHeader;
	ConnectionPosDB _dbconnectionPos;
	ConnectionOrMarksys _dbMarksysConnection;
	ConnectionRmsDB _dbconnectionRms;
	private ResultSet _rsetBillItems;

	public int updatePromoAltQty(String p_maxqty, String p_promoitmcod, String p_promocatgry) throws SQLException {
		try {
			String m_strSql = "UPDATE rms_promo_barcode SET promo_is_qty = promo_is_qty+?\n"
					+ "WHERE sbu_code ='" + _dbconnectionPos.getStrSBU_CODE() + "'  AND loc_code ='"
					+ _dbconnectionPos.getStrLOC_CODE() + "'  AND item_code  =? AND catgry =?";
			PreparedStatement promoStmnt = _dbconnectionRms.getConn2().prepareStatement(m_strSql);
			_stmnt3 = promoStmnt;
			promoStmnt.setString(1, p_maxqty);
			promoStmnt.setString(2, p_promoitmcod);
			promoStmnt.setString(3, p_promocatgry);

			if (promoStmnt.executeUpdate() <= 0)
				throw new Exception(" Error occured in updating Promotion allocated qty");

			_stmnt3.close();
			return 1;
		} catch (Exception e) {
			_stmnt3.close();
			_exception = e;
			return 0;
		}
	}

	public int getBillItems() {
		try {
			_rsetBillItems = null;
			_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			String m_strSQL = "SELECT item_code,max(plu_code)  as plucod,sum(qty) as qty,max(price) as price, max(disc_per)as disamt FROM pos_txn_det  where sbu_code='"
					+ _dbconnectionPos.getStrSBU_CODE() + "' and  loc_code='" + _dbconnectionPos.getStrLOC_CODE()
					+ "' and  mach_code='" + _bllHeader.getMachine_no() + "' and receiptno='"
					+ _bllHeader.getStrRecNo() + "' and  txn_date='" + _bllHeader.getStrsysDate()
					+ "' and  inv_status='VALID'  and plu_code<>'99998' group by item_code ";

			_rsetBillItems = _stmnt.executeQuery(m_strSQL);

			if (!_rsetBillItems.next()) {
				throw new Exception("Unable to find items in detail");
			} else {
				_rsetBillItems.beforeFirst();
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			return 0;
		}

	}

	public int saveNonloyaltyCustDetails(String pra_nicno, String custName, String custNo) throws SQLException {
		try {
			closeStatement();
			String custm_str_sql = "";
			// customer name, NIC and mobile number are bound as parameters
			custm_str_sql = "INSERT INTO pos_nonloyalty_cust_details(sbu_code,loc_code,mach_code,txn_date,user_id,recno,cust_name,nicno,cust_mobileno,rms_upd,cre_by,cre_date) VALUES("
					+ _dbconnectionPos.getStrSBU_CODE() + ",'" + _dbconnectionPos.getStrLOC_CODE() + "','"
					+ _bllHeader.getMachine_no() + "','" + _bllHeader.getStrsysDate() + "','"
					+ _dbconnectionPos.getStrUSER_ID() + "','" + _bllHeader.getStrRecNo() + "',?,?,?"
					+ ",'F','" + _bllHeader.getStruser_id() + "',now())";
			PreparedStatement custStmnt = _dbconnectionPos.getConn().prepareStatement(custm_str_sql);
			_stmnt = custStmnt;
			custStmnt.setString(1, custName);
			custStmnt.setString(2, pra_nicno);
			custStmnt.setString(3, custNo);
			if (custStmnt.executeUpdate() <= 0)
				throw new SQLException(" Error occured in Inserting to Non Loyalty Customer Details Table");
		} catch (SQLException e) {
			e.printStackTrace();
			closeStatement();
			System.out.println("Error occured in Inserting to rms_pospromo_coupon_txn ");
			return 0;
		} finally {
			_stmnt.close();
		}

		return 1;
	}

	public String[] checkCustomerAlreadyExsist(String pra_nicno) {
		String[] m_strarrCus = new String[2];
		try {
			ResultSet rslt = null;
			if (_dbconnectionRms.getConn2() == null) {
				throw new Exception("Back Office Connection failed.");
			}
			String m_strSQLQuery = "select cust_name,cust_mobileno from rms_nonloyalty_cust_details where sbu_code = '"
					+ _dbconnectionPos.getStrSBU_CODE() + "'" + "and loc_code ='" + _dbconnectionPos.getStrLOC_CODE()
					+ "' and nicno = ?";
			PreparedStatement custStmnt = _dbconnectionRms.getConn2().prepareStatement(m_strSQLQuery);
			_stmnt = custStmnt;
			custStmnt.setString(1, pra_nicno);
			rslt = custStmnt.executeQuery();
			if (rslt.next()) {
				m_strarrCus[0] = rslt.getString("cust_name");
				m_strarrCus[1] = rslt.getString("cust_mobileno");
				return m_strarrCus;
			}
		} catch (Exception e) {
			closeStatement();
			return null;
		}
		return null;
	}

	public int updateGiftVoucherToHO() throws SQLException {
		ResultSet rslt = null;
		_stmnt = _dbconnectionPos.getConn().createStatement();
		_dbMarksysConnection = new ConnectionOrMarksys();
		try {
			String m_strSql = "SELECT " + "SBU_CODE, LOC_CODE, MACH_CODE, RECEIPTNO, TXN_DATE, SEQ_NO, USER_ID, "
					+ "barcod, PLU_CODE, gvamnt, stacod, tmpsta, creaby, creadt, modiby, modidt, updsta, "
					+ "oraupd, authid, autrem, bookno, pageno, autcod " + "from posgiftvouch "
					+ " where sbu_code = '" + _dbconnectionPos.getStrSBU_CODE() + "'" + " and loc_code = '"
					+ _dbconnectionPos.getStrLOC_CODE() + "' " + " and mach_code = '" + _bllHeader.getMachine_no()
					+ "'" + " and receiptno = '" + _bllHeader.getStrRecNo() + "' " + " and txn_date = '"
					+ _bllHeader.getStrsysDate() + "'" + " and user_id = '" + _dbconnectionPos.getStrUSER_ID() + "'"
					+ " and stacod = '2'";
			rslt = _stmnt.executeQuery(m_strSql);
			if (!rslt.next()) {
				throw new Exception("No Giftvochers to Update");
			} else {
				rslt.beforeFirst();

				if (!_dbMarksysConnection.getMarksysConnection())
					throw new Exception("HO Connection Fail");

				_dbMarksysConnection.startThreadTransaction();

				_stmnt3 = _dbMarksysConnection.getConn4().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);

				while (rslt.next()) {
					String referance = rslt.getString("sbu_code") + "-" + rslt.getString("loc_code") + "-"
							+ rslt.getString("mach_code") + "-" + rslt.getString("receiptno") + "-"
							+ rslt.getString("txn_date") + "-" + rslt.getString("user_id") + "-"
							+ rslt.getString("seq_no") + "-" + rslt.getString("barcod");
					String scrpt = "UPDATE RMSGIFTVOUCH set redmdt =sysdate,redloc = '"
							+ _dbconnectionPos.getStrLOC_CODE() + "',status = '2',refred='" + referance
							+ "' where sbucod ='" + rslt.getString("SBU_CODE") + "' and barcod='"
							+ rslt.getString("barcod") + "'";
					if (_stmnt3.executeUpdate(scrpt) > 0) {
						m_strSql = "update posgiftvouch set  oraupd='T'  where SBU_CODE='" + rslt.getString("SBU_CODE")
								+ "' and  LOC_CODE='" + rslt.getString("LOC_CODE") + "' and  MACH_CODE='"
								+ rslt.getString("MACH_CODE") + "' and RECEIPTNO='" + rslt.getString("RECEIPTNO")
								+ "' and  TXN_DATE='" + rslt.getString("TXN_DATE") + "' and SEQ_NO='"
								+ rslt.getString("SEQ_NO") + "' and USER_ID='" + rslt.getString("USER_ID")
								+ "' and barcod='" + rslt.getString("barcod") + "' and oraupd = 'F'";
						if (_stmnt.executeUpdate(m_strSql) <= 0)
							throw new Exception("Error updating posgiftvouch oracle status.");
					}
				}
				_dbMarksysConnection.endThreadTransaction();
			}
		} catch (Exception e) {
			_exception = e;
			closeStatement();
			_dbMarksysConnection.abortThreadTransaction();
			return 0;
		} finally {
			if (rslt != null)
				rslt = null;
			if (_stmnt != null) {
				_stmnt = null;
				closeStatement();
			}
			if (_stmnt3 != null) {
				_stmnt3.close();
			}
			_dbMarksysConnection.closeThreadConnection();
		}
		return 1;
	}

	public int update3rdPrtyGiftVoucherToHO() throws SQLException {
		ResultSet rslt = null;
		_stmnt = _dbconnectionPos.getConn().createStatement();
		_dbMarksysConnection = new ConnectionOrMarksys();
		try {
			String m_strSql = "SELECT " + "SBU_CODE, LOC_CODE, MACH_CODE, RECEIPTNO, TXN_DATE, SEQ_NO, USER_ID, "
					+ "barcod, PLU_CODE, gvamnt, stacod, tmpsta, creaby, creadt, modiby, modidt, updsta, "
					+ "oraupd, authid, autrem, bookno, pageno, autcod " + "from postrdprtgiftvouch "
					+ " where sbu_code = '" + _dbconnectionPos.getStrSBU_CODE() + "'" + " and loc_code = '"
					+ _dbconnectionPos.getStrLOC_CODE() + "' " + " and mach_code = '" + _bllHeader.getMachine_no()
					+ "'" + " and receiptno = '" + _bllHeader.getStrRecNo() + "' " + " and txn_date = '"
					+ _bllHeader.getStrsysDate() + "'" + " and user_id = '" + _dbconnectionPos.getStrUSER_ID() + "'"
					+ " and stacod = '2'";
			rslt = _stmnt.executeQuery(m_strSql);
			if (!rslt.next())
				throw new Exception("No Giftvochers to Update");
			else {
				rslt.beforeFirst();

				if (!_dbMarksysConnection.getMarksysConnection())
					throw new Exception("Ho Connection Fail");

				_dbMarksysConnection.startThreadTransaction();
				_stmnt3 = _dbMarksysConnection.getConn4().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
				while (rslt.next()) {
					String referance = rslt.getString("sbu_code") + "-" + rslt.getString("loc_code") + "-"
							+ rslt.getString("mach_code") + "-" + rslt.getString("receiptno") + "-"
							+ rslt.getString("txn_date") + "-" + rslt.getString("user_id") + "-"
							+ rslt.getString("seq_no") + "-" + rslt.getString("barcod");

					String scrpt = "UPDATE RMSTHRDPRTYGV set redmdt = sysdate ,redloc = '"
							+ _dbconnectionPos.getStrLOC_CODE() + "',status = '2',refred='" + referance
							+ "' where sbucod ='" + rslt.getString("SBU_CODE") + "' and barcod='"
							+ rslt.getString("barcod") + "'";
					if (_stmnt3.executeUpdate(scrpt) > 0) {
						m_strSql = "update postrdprtgiftvouch set  oraupd='T'  where SBU_CODE='"
								+ rslt.getString("SBU_CODE") + "' and  LOC_CODE='" + rslt.getString("LOC_CODE")
								+ "' and  MACH_CODE='" + rslt.getString("MACH_CODE") + "' and RECEIPTNO='"
								+ rslt.getString("RECEIPTNO") + "' and  TXN_DATE='" + rslt.getString("TXN_DATE")
								+ "' and SEQ_NO='" + rslt.getString("SEQ_NO") + "' and USER_ID='"
								+ rslt.getString("USER_ID") + "' and barcod='" + rslt.getString("barcod")
								+ "' and oraupd = 'F'";
						if (_stmnt.executeUpdate(m_strSql) <= 0) {
							throw new Exception("Error occured in updating postrdprtgiftvouch oracle status.");
						}
					}
				}
				_dbMarksysConnection.endThreadTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			closeStatement();
			_dbMarksysConnection.abortThreadTransaction();
			return 0;
		} finally {
			if (rslt != null)
				rslt = null;
			if (_stmnt != null) {
				_stmnt = null;
				closeStatement();
			}
			if (_stmnt3 != null) {
				_stmnt3.close();
			}
			_dbMarksysConnection.closeThreadConnection();
		}
		return 1;
	}

	public int updatePromoGiftVoucherToHO(String table) throws SQLException {
		ResultSet rslt = null;
		_stmnt = _dbconnectionPos.getConn().createStatement();
		_dbMarksysConnection = new ConnectionOrMarksys();
		try {
			if (!tableExists(table))
				throw new Exception("Table not found: " + table);
			String m_strSql = "SELECT " + "SBU_CODE, LOC_CODE, MACH_CODE, RECEIPTNO, TXN_DATE, SEQ_NO, USER_ID, "
					+ "barcod, PLU_CODE, gvamnt, stacod, tmpsta, creaby, creadt, modiby, modidt, updsta, "
					+ "oraupd, authid, autrem, bookno, pageno, autcod " + "from " + table + "  where sbu_code = '"
					+ _dbconnectionPos.getStrSBU_CODE() + "'" + " and loc_code = '" + _dbconnectionPos.getStrLOC_CODE()
					+ "' " + " and mach_code = '" + _bllHeader.getMachine_no() + "'" + " and receiptno = '"
					+ _bllHeader.getStrRecNo() + "' " + " and txn_date = '" + _bllHeader.getStrsysDate() + "'"
					+ " and user_id = '" + _dbconnectionPos.getStrUSER_ID() + "'"
					+ " and stacod = '2' and autrem like '%|PROMO-%'";

			rslt = _stmnt.executeQuery(m_strSql);
			if (!rslt.next()) {
				throw new Exception("No Giftvochers to Update");
			} else {
				rslt.beforeFirst();

				if (!_dbMarksysConnection.getMarksysConnection())
					throw new Exception("Ho Connection Fail");

				_dbMarksysConnection.startThreadTransaction();

				_stmnt3 = _dbMarksysConnection.getConn4().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
				String promoId = "";
				while (rslt.next()) {
					promoId = rslt.getString("autrem").substring(7, rslt.getString("autrem").length());
					String scrpt = "update  POSPROMOVOUCHER set redmdt = sysdate, redloc ='"
							+ _dbconnectionPos.getStrLOC_CODE() + "', redby = '" + _dbconnectionPos.getStrUSER_ID()
							+ "', status ='2' where sbucod ='" + _dbconnectionPos.getStrSBU_CODE() + "' and barcod ='"
							+ rslt.getString("barcod") + "' and promoid ='" + promoId + "'";

					_stmnt3.executeUpdate(scrpt);
				}
				_dbMarksysConnection.endThreadTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			closeStatement();
			_dbMarksysConnection.abortThreadTransaction();
			return 0;
		} finally {
			if (rslt != null)
				rslt = null;
			if (_stmnt != null) {
				_stmnt = null;
				closeStatement();
			}
			if (_stmnt3 != null) {
				_stmnt3.close();
			}
			_dbMarksysConnection.closeThreadConnection();
		}
		return 1;
	}

	private boolean tableExists(String name) throws SQLException {
		ResultSet tables = _dbconnectionPos.getConn().getMetaData().getTables(null, null, null, null);
		try {
			while (tables.next()) {
				String tableName = tables.getString("TABLE_NAME");
				if (tableName != null && tableName.equalsIgnoreCase(name))
					return true;
			}
			return false;
		} finally {
			tables.close();
		}
	}

	public void calculateServiceCharge(String prm_serchg) {
		try {
			ResultSet m_rset = null;
			String m_strSQl = "select round(sum(disc_amt),2) as distot, round(sum((price*qty) -((price*qty)*(disc_per/100))),2) as nettot, round(sum((price*qty) -((price*qty)*(disc_per/100)))*"
					+ "?/100,2) as sevchg from pos_txn_det where sbu_code='"
					+ _dbconnectionPos.getStrSBU_CODE() + "'" + "      and loc_code='"
					+ _dbconnectionPos.getStrLOC_CODE() + "' and mach_code='" + _bllHeader.getMachine_no() + "'"
					+ "       and receiptno='" + _bllHeader.getStrRecNo() + "' and txn_date='"
					+ _bllHeader.getStrsysDate() + "' and user_id='" + _dbconnectionPos.getStrUSER_ID()
					+ "' and inv_status='VALID'";
			PreparedStatement stmnt = _dbconnectionPos.getConn().prepareStatement(m_strSQl,
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmnt.setString(1, prm_serchg);
			m_rset = stmnt.executeQuery();
			if (!m_rset.next())
				throw new Exception(getException().getLocalizedMessage());

			m_rset.beforeFirst();
			m_rset.next();

			double servicecharge = Double.parseDouble(m_rset.getString("sevchg"));
			setDblServiceCharge(servicecharge);

		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
		}
	}

}
