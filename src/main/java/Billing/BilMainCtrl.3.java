package Billing;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class BilMainCtrl {

	ConnectionRmsDB _dbconnectionRms;
	ConnectionPosDB _dbconnectionPos;

	private Exception _exception;

	private Statement _stmnt;

	private BillHeader _bllHeader;
	private BillBody _bllBody;

	// temporarily holds the actual plu
	private String tempPLU = "";

	/**
	 * checks whether the barcode is listed in the POS short expiry table
	 */

	public int getShortExpiryItems(String prm_strplu_code) {

		String m_strSQL = "";
		ResultSet rs = null;
		try {
			// Each query method closes the previous statement first, because _stmnt holds only one
			// statement at a time.
			closeStatement();
			m_strSQL = "select SBU_CODE,LOC_CODE,ITMCODE,BARCODE,EXPDATE from pos_shortexpire where "
					+ "sbu_code =?  and "
					+ "loc_code = ? and barcode = ?";
			PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(
					m_strSQL,
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			_stmnt = pstmt;
			pstmt.setString(1, _dbconnectionPos.getStrSBU_CODE());
			pstmt.setString(2, _dbconnectionPos.getStrLOC_CODE());
			pstmt.setString(3, prm_strplu_code);
			rs = pstmt.executeQuery();
			if (!rs.next()) {
				throw new Exception("Cannot find short expiry items");

			}
			return 1;

		} catch (Exception e) {
			e.printStackTrace();
			closeStatement();
			_exception = e;
			return 0;

		}

	}

	/**
	 * to get the short expiry items details from RMS DB, including the item
	 * discount (ITM_DIS_PRE)
	 */

	
	public int getShortExpiryItemsRms(String prm_strplu_code) {

		String m_strSQL = "";
		ResultSet rs = null;
		try {
			closeStatement();
			m_strSQL = "SELECT a.itm_desc,b.amount,a.PRIM_CLS,a.SUB_CLS,a.DET_CLS,"
					+ "b.BARCODE,a.ITEM_CODE,a.PLU_CODE,a.promo_id,a.non_weighable,"
					+ "a.non_weighable as SCALABLE, a.COUNTER_NO ,a.catcd5,b.ITM_DIS_PRE,ifnull(b.alcqty,0) alcqty,'' catcod ,ifnull(b.issqty,0) issqty "
					+ "FROM rms_itmmaster a inner join rms_shortexpire b on a.sbu_code = b.sbu_code "
					+ "and a.loc_code = b.loc_code and a.item_code = b.itmcode "
					+ "where  b.sbu_code = ? and b.loc_code = ? and  b.barcode =? and b.expdate >= curdate()";
			PreparedStatement pstmt = _dbconnectionRms.getConn2().prepareStatement(
					m_strSQL,
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			_stmnt = pstmt;
			// The SBU and location codes come from the POS connection even though the query runs
			// on the RMS connection.
			pstmt.setString(1, _dbconnectionPos.getStrSBU_CODE());
			pstmt.setString(2, _dbconnectionPos.getStrLOC_CODE());
			pstmt.setString(3, prm_strplu_code);
			rs = pstmt.executeQuery();
			if (!rs.next()) {
				throw new Exception(
						"Cannot find short expiry from rms_shortexpire");

			}
			_bllBody.setBolShrtExp(true);
			// Available short expiry quantity is alcqty minus issqty, and ifnull turns a missing
			// quantity into 0. For example, alcqty 10 and issqty 4 give 6.
			_bllBody.setIntAvbShrtExpItm(Integer.parseInt(rs
					.getString("alcqty"))
					- Integer.parseInt(rs.getString("issqty")));
			_bllBody.setStrITM_DESC(rs.getString("ITM_DESC"));
			_bllBody.setStrUNIT_PRICE(rs.getString("amount"));
			_bllBody.setStrDISC_PER(rs.getString("ITM_DIS_PRE"));
			_bllBody.setStrPRIM_CLS(rs.getString("PRIM_CLS"));
			_bllBody.setStrSUB_CLS(rs.getString("SUB_CLS"));
			_bllBody.setStrDET_CLS(rs.getString("DET_CLS"));
			_bllBody.setStrBAR_CODE(rs.getString("BARCODE"));
			_bllBody.setStrITEM_CODE(rs.getString("ITEM_CODE"));
			_bllBody.setStrPLU_CODE(rs.getString("PLU_CODE"));
			_bllBody.setStrPROMO_ID(rs.getString("PROMO_ID"));
			_bllBody.setStrnon_weighable(rs.getString("non_weighable"));
			_bllBody.setStrSCALABLE(rs.getString("SCALABLE") == null ? "N" : rs.getString("SCALABLE"));
			_bllBody.setStrCOUNTER_NO(rs.getString("COUNTER_NO"));
			_bllBody.setStrItmCatForSerial(rs.getString("catcd5") == null ? ""
					: rs.getString("catcd5"));
			// catcod is always the empty string in the select list, so the category code is always
			// set to "".
			_bllBody.setStrCategoryCode(rs.getString("catcod") == null ? ""
					: rs.getString("catcod"));
			_bllBody.setStrMaxQtyFlag("F");
			_bllBody.setStrPriceRevision("");
			return 1;

		} catch (Exception e) {
			e.printStackTrace();
			closeStatement();
			_exception = e;
			return 0;

		}

	}

	/**
	 * to set the discounts if discount flag is 'T'
	 */

	public int setDiscounts() {
		try {
				// The first failing step rethrows the stored exception's message.
				if (_bllHeader.getStrdiskFlg().trim().equals("T")) {

					if (getPosDiscRate() == 0) // 0:false for user level
						throw new Exception(getException());


					if (getItemDiscRate() == 0) // 0:false for itm specific rate
						throw new Exception(getException());

				}
			return 1;
		} catch (Exception e) {

			e.printStackTrace();
			_exception = e;
			return 0;
		}
	}

	/**
	 * Stores the highest rounded DISC_RATE that matches the sale type and the item's three
	 * classes.
	 */
	public int getPosDiscRate() {

		String m_strSQL = "";
		ResultSet rs = null;
		try {
			closeStatement();

			// filter by customer type
			String m_strCustSup = "";
			// Sale type "S" also matches rows with cust_type 'R'. Any other sale type matches only
			// itself, and the value is bound as parameter 3.
			if (_bllHeader.getStrSaleType().trim().equalsIgnoreCase("S"))
				m_strCustSup = " and cust_type in (?,'R') ";
			else
				m_strCustSup = " and cust_type=? ";

			// An aggregate with no matching rows still returns one row holding null, and the case
			// expression turns that null into '0.00'.
			m_strSQL = "select case when (max(round(DISC_RATE,2))) is null then '0.00' else max(round(DISC_RATE,2)) end  as DISC "
					+ " from pos_disc_rates where sbu_code=? "
					+ " and loc_code=? "
					+ m_strCustSup
					+ "and PRIM_CLS=? "
					+ "and SUB_CLS=? "
					+ "and DET_CLS=?";

			PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(
					m_strSQL,
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			_stmnt = pstmt;
			pstmt.setString(1, _dbconnectionPos.getStrSBU_CODE());
			pstmt.setString(2, _dbconnectionPos.getStrLOC_CODE());
			pstmt.setString(3, _bllHeader.getStrSaleType());
			pstmt.setString(4, _bllBody.getStrPRIM_CLS());
			pstmt.setString(5, _bllBody.getStrSUB_CLS());
			pstmt.setString(6, _bllBody.getStrDET_CLS());

			rs = pstmt.executeQuery();
			if (!rs.next()) {

				_bllBody.setStrdisc_rate("0.00");

			} else {
				_bllBody.setStrdisc_rate(rs.getString("DISC"));
				
				System.out.println("disc_rate " + rs.getString("DISC"));
			}
			return 1;

		} catch (Exception e) {
			e.printStackTrace();
			closeStatement();
			_exception = e;
			return 0;
		}

	}

	/**
	 * Resets the limits to "0.00" with no group. valiedQty treats a maximum of 0 as no limit.
	 */
	public int validateMaxQty() {
		try {
			_bllBody.setStrItmMaxQty("0.00");

			_bllBody.setStrItmgroup("");

			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			return 0;

		}
	}

	/**
	 * Returns 0 when the quantity already billed plus the current quantity reaches the item
	 * maximum. For example, 3 already billed, 2 current and a maximum of 5 give 5, so the sale is
	 * rejected.
	 */
	public int valiedQty(String prm_strCurrQty) {
		try {
			getTempPLU();
			// A plu not yet in the temp table is inserted with the current item maximum.
			// getTempQty has already set the billed quantity to "0.00" for that case.
			if (getTempQty(tempPLU) == 0) {
				if (updateTempTable("I", prm_strCurrQty) == 0)
					throw new Exception(getException().getLocalizedMessage());
			}
			if (Double.parseDouble(_bllBody.getStrTempMaxQty())
					+ Double.parseDouble(prm_strCurrQty) >= Double
					.parseDouble(_bllBody.getStrItmMaxQty())) {
				// A maximum of 0 means no limit, so the check is skipped even though the sum is >=
				// 0.
				if (Double.parseDouble(_bllBody.getStrItmMaxQty()) != 0)
					throw new Exception(
							"Quantity is Grater than Maximum Qty Allowed - "
									+ (Double.parseDouble(_bllBody
											.getStrTempMaxQty())
											+ Double.parseDouble(prm_strCurrQty)));
			}
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			return 0;

		}
	}

	/**
	 * to get the actual plucode, built from the item classes when no plu flag is set
	 */

	private void getTempPLU() {
		if (_bllBody.isBool_flg_plu())
			tempPLU = _bllBody.getStrPLU_CODE().trim();
		else if (_bllBody.isBool_flg_prim() && _bllBody.isBool_flg_sub()
				&& _bllBody.isBool_flg_det())
			tempPLU = _bllBody.getStrPRIM_CLS() + _bllBody.getStrSUB_CLS()
					+ _bllBody.getStrDET_CLS();
		else if (_bllBody.isBool_flg_prim() && _bllBody.isBool_flg_sub())
			tempPLU = _bllBody.getStrPRIM_CLS() + _bllBody.getStrSUB_CLS();
		else if (_bllBody.isBool_flg_prim())
			tempPLU = _bllBody.getStrPRIM_CLS();
		else
			tempPLU = _bllBody.getStrPLU_CODE();
	}

	// I-Insert
	// U-Update
	// D-Delete
	public int updateTempTable(String prm_strUpdStat, String prm_strcurrQty) {

		String m_str_ErrorMsg = "", m_str_qry = "";
		try {
			closeStatement();
			getTempPLU();
			if (prm_strUpdStat.trim().equalsIgnoreCase("I")) {
				// A new row starts with avl_qty 0.00, and its max_qty is taken from the body's
				// item maximum.
				m_str_qry = "insert into pos_tmp_itm_qty (plu_code,avl_qty,max_qty) values (?,'0.00',?)";
				m_str_ErrorMsg = "Error occured in insert data to temp table";
			}
			if (prm_strUpdStat.trim().equalsIgnoreCase("U")) {
				// Adds the current quantity to what has already been billed for this plu.
				m_str_qry = "update pos_tmp_itm_qty set avl_qty=avl_qty+ ? where plu_code=?";
				m_str_ErrorMsg = "Error occured in update temp table";

			}
			if (prm_strUpdStat.trim().equalsIgnoreCase("D")) { // for clear
																// temp table
				m_str_qry = "delete  from  pos_tmp_itm_qty";
				m_str_ErrorMsg = "Error occured in delete temp table";

			}

			PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(m_str_qry);
			_stmnt = pstmt;
			// "D" binds no parameters.
			if (prm_strUpdStat.trim().equalsIgnoreCase("I")) {
				pstmt.setString(1, tempPLU);
				pstmt.setString(2, _bllBody.getStrItmMaxQty());
			} else if (prm_strUpdStat.trim().equalsIgnoreCase("U")) {
				pstmt.setString(1, prm_strcurrQty);
				pstmt.setString(2, tempPLU);
			}

			if (pstmt.executeUpdate() <= 0) {
				throw new Exception(m_str_ErrorMsg);
			}
			return 1;

		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			closeStatement();
			return 0;
		}

	}

	/**
	 * removes the given item from pos_tmp_itm_qty
	 */
	public int deleteLineFromTemp(String prm_strpluCode) {
		try {
			closeStatement();
			String m_strSQL = null;
			m_strSQL = "delete from pos_tmp_itm_qty where plu_code=?";
			PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL);
			_stmnt = pstmt;
			pstmt.setString(1, prm_strpluCode);

			if (pstmt.executeUpdate() <= 0) {
				throw new Exception(
						"Error occured in deleting line from temp table");
			}
			return 1;

		} catch (Exception e) {
			e.printStackTrace();
			closeStatement();
			_exception = e;
			return 0;
		}
	}

	/**
	 * reads the maximum bill quantity; stat PI - item specific, AL - item
	 * group specific
	 */

	public int getMaxQty(String prm_stritmgrp, String prm_strstat) {

		String m_strSQL = "";
		ResultSet rs = null;
		try {
			closeStatement();
			if (prm_strstat.equalsIgnoreCase("PI")) {

				m_strSQL = "SELECT MAX_BILL_QTY FROM pos_itemcode_valqty where SBU_CODE=? and item_code=?";
			} else if (prm_strstat.equalsIgnoreCase("AL")) {
				m_strSQL = "SELECT MAX_BILL_QTY FROM pos_itemgroup where SBU_CODE=? and ITM_GROUP=?";
			}
			PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(
					m_strSQL,
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			_stmnt = pstmt;
			if (prm_strstat.equalsIgnoreCase("PI")) {
				pstmt.setString(1, _dbconnectionPos.getStrSBU_CODE());
				pstmt.setString(2, _bllBody.getStrITEM_CODE());
			} else if (prm_strstat.equalsIgnoreCase("AL")) {
				pstmt.setString(1, _dbconnectionPos.getStrSBU_CODE());
				pstmt.setString(2, prm_stritmgrp);
			}
			rs = pstmt.executeQuery();
			// A missing limit row counts as an error, not as no limit.
			if (!rs.next()) {
				throw new Exception(
						"Error occured while recieving max quantity");
			}

			String m_strQty = rs.getString("MAX_BILL_QTY");
			_bllBody.setStrItmMaxQty(m_strQty);
			_bllBody.setStrItmgroup(prm_stritmgrp);

			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			closeStatement();
			_exception = e;
			return 0;
		}

	}

	/**
	 * reads the quantity already billed for the plu and its maximum from the
	 * temp table
	 */

	public int getTempQty(String prm_strplu_code) {

		String m_strSQL = "";
		ResultSet rs = null;
		try {
			closeStatement();
			m_strSQL = "SELECT avl_qty,max_qty FROM pos_tmp_itm_qty where plu_code=?";
			PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(
					m_strSQL,
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			_stmnt = pstmt;
			pstmt.setString(1, prm_strplu_code);

			rs = pstmt.executeQuery();
			if (!rs.next()) {
				// Set before failing so callers summing quantities start from zero.
				_bllBody.setStrTempMaxQty("0.00");
				throw new Exception("cannot find plu  " + prm_strplu_code
						+ " in temp table");
			}
			_bllBody.setStrTempMaxQty(rs.getString("avl_qty"));
			_bllBody.setStrItmMaxQty(rs.getString("max_qty"));
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			closeStatement();
			_exception = e;
			return 0;
		}

	}

	// to apply the item specific discount rate

	public int getItemDiscRate() {

		try {
			closeStatement();
			ResultSet rs = null;
			String m_strCustSup = "";
			// filter by sale type
			if (_bllHeader.getStrSaleType().trim().equalsIgnoreCase("S"))
				m_strCustSup = " and sale_type in (?,'R') ";
			else
				m_strCustSup = " and sale_type=? ";

			String m_strSQL = "";

			m_strSQL = " SELECT case when (max(round(DISC_RATE,2))) is null  then '0.00' else max(round(DISC_RATE,2)) end as DIS from pos_itm_disc_rates where sbu_code=? "
					+ m_strCustSup
					+ "and plu_code=? "
					+ "and ITEM_CODE=?";

			PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(
					m_strSQL,
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			_stmnt = pstmt;
			pstmt.setString(1, _dbconnectionPos.getStrSBU_CODE());
			pstmt.setString(2, _bllHeader.getStrSaleType());
			pstmt.setString(3, _bllBody.getStrPLU_CODE());
			pstmt.setString(4, _bllBody.getStrITEM_CODE());

			rs = pstmt.executeQuery();
			if (!rs.next()) {

				// Unreachable in practice, because the aggregate always returns one row, and the
				// null case already yields '0.00'.
				_bllBody.setStritm_disc_rate("0.0");

			} else {
				_bllBody.setStritm_disc_rate(rs.getString("DIS"));
				System.out.println("itm_disc_rate " + rs.getString("DIS"));
			}
			return 1;

		} catch (Exception e) {
			e.printStackTrace();
			closeStatement();
			_exception = e;
			return 0;
		}

	}

}
