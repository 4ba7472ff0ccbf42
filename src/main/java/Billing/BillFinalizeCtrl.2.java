package Billing;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class BillFinalizeCtrl {
	ConnectionRmsDB _dbconnectionRms;
	ConnectionPosDB _dbconnectionPos;
	private Exception _exception;
	private Statement _stmnt;
	private Statement _stmnt2;
	private BillHeader _bllHeader;

	private BillFooter _bllFooter;
	private BilMainCtrl _bllCtrl;

	/**
	 * Every value is bound with setString through String.valueOf, so a null argument is stored as
	 * the text "null" and a double as Double.toString, e.g. 2.5 becomes "2.5". Values bind in
	 * order to placeholders 1..n, so their count and order must match the "?" marks in the
	 * statement.
	 */
	private static void bindValues(PreparedStatement prm_pstmt, Object... prm_values) throws SQLException {
		for (int i = 0; i < prm_values.length; i++) {
			prm_pstmt.setString(i + 1, String.valueOf(prm_values[i]));
		}
	}

	/**
	 * Returns the pay modes of the current SBU and location as padded
	 * "description + mode" lines, or null on error.
	 */
	public String[] getPayMode() {
		try {
			closeStatement();
			ResultSet rs = null;
			// The statement must be scrollable: last() and beforeFirst() are used to count the
			// rows before filling the array.
			_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			String m_strSQL = " SELECT concat(rpad(pay_desc,18,' '),rpad(pay_mode, 20,' ')) as card_desc"
					+ " FROM pos_pay_mode where " + "sbu_code='"
					+ dbAccess.ConnectionPosDB.getStrSBU_CODE() + " ' and " + "loc_code='"
					+ dbAccess.ConnectionPosDB.getStrLOC_CODE() + "'" + " ORDER BY pay_desc ASC";
			rs = _stmnt.executeQuery(m_strSQL);
			// An empty result is treated as an error, so the caller gets null rather than an empty
			// array.
			if (rs.next() == false) {
				throw new Exception("Cannot Find pos_pay modes");
			}
			// The row number of the last row gives the array size. For example, 4 pay modes give
			// getRow() == 4 and an array of 4.
			rs.last();
			int count = rs.getRow();
			String[] strarr = new String[count];
			int i = 0;
			// Rewind so the copy loop starts again from the first row.
			rs.beforeFirst();
			while (rs.next()) {
				strarr[i] = rs.getString("card_desc");
				i++;
			}
			return strarr;
		} catch (Exception e) {
			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;
		}
	}

	/**
	 * Returns the cash pay mode lines used for refunds, or null on error.
	 */
	public String[] getRefPayMode() {
		try {
			closeStatement();
			ResultSet rs = null;
			// Scrollable for the same row count as in getPayMode.
			_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			_stmnt2 = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			String m_strSQL = " SELECT concat(rpad(pay_desc,18,' '),rpad(pay_mode, 20,' '))  as card_desc"
					+ " FROM pos_pay_mode where pay_mode='cs'  ";
			rs = _stmnt.executeQuery(m_strSQL);
			// No "cs" row makes this return null, not an empty array.
			if (rs.next() == false) {
				throw new Exception("Cannot Find pos_pay modes");
			}
			rs.last();
			int count = rs.getRow();
			String[] strarr = new String[count];
			int i = 0;
			rs.beforeFirst();
			while (rs.next()) {
				strarr[i] = rs.getString("card_desc");
				i++;
			}
			return strarr;
		} catch (Exception e) {
			e.printStackTrace();
			closeStatement();

			_exception = e;
			return null;
		}
	}

	/**
	 * Loads the settings of the given pay mode into this controller.
	 * Returns 1 on success, 0 on error.
	 */
	public int paymodesFlag(String prm_strPayMode) {
		try {
			closeStatement();
			ResultSet rs = null;
			String m_strSQL = "SELECT PAY_MODE,PAY_DESC,DIS_AMT,DIS_BANK,DIS_VOU,DIS_REMARK,DIS_CUST,dis_flg "
					+ " FROM pos_pay_mode  where sbu_code=?  " + "and loc_code=?  and pay_mode=? ";
			PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL,
					ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Kept in _stmnt so closeStatement() can release it on the next call or on error.
			_stmnt = pstmt;
			pstmt.setString(1, dbAccess.ConnectionPosDB.getStrSBU_CODE());
			pstmt.setString(2, dbAccess.ConnectionPosDB.getStrLOC_CODE());
			pstmt.setString(3, prm_strPayMode);
			rs = pstmt.executeQuery();
			// Only the first matching row is used. A missing pay mode returns 0 and leaves the
			// previous settings in place.
			if (rs.next() == false) {
				throw new Exception("Cannot Find pos_pay_mode ");
			}
			setStrPayMode(rs.getString("PAY_MODE"));
			// The first three characters of PAY_DESC are dropped. A description shorter than three
			// characters throws here and the method returns 0.
			setStrPayDesc(rs.getString("PAY_DESC").substring(3, rs.getString("PAY_DESC").length()));

			setStrDIS_AMT(rs.getString("DIS_AMT"));
			setStrDIS_BANK(rs.getString("DIS_BANK"));
			setStrDIS_CUST(rs.getString("DIS_CUST"));
			setStrDIS_REMARK(rs.getString("DIS_REMARK"));
			setStrDIS_VOU(rs.getString("DIS_VOU"));
			setStrdis_flg(rs.getString("dis_flg"));
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			closeStatement();

			_exception = e;
			return 0;
		}
	}

	/**
	 * Inserts the finished bill into pos_txn_mas and writes the values to the
	 * text pad file. Returns 1 on success, 0 on error.
	 */
	public int SaveToPosTxnmas(String prm_strupdStatus, double prm_strcashamt, String prm_strinvStatus,
			String prmstrsubtotal, BilMainCtrl prm_billMainCtrl) {
		try {
			System.out.println("update status  " + prm_strupdStatus);
			closeStatement();

			String m_remark = "";

			// The staff barcode leads the remark only for staff sales ("S"). With barcode "B12"
			// and remarks "gift" the remark becomes "B12-gift"; with no barcode it is just "gift".
			if (_bllHeader.getStrSaleType().trim().equalsIgnoreCase("S") && _bllHeader.getRemStaffBarcode().trim().length() > 0) {
				m_remark = _bllHeader.getRemStaffBarcode().trim();
			}
			// The barcode is cleared before the insert is tried, so it is gone even if this save
			// fails.
			_bllHeader.setRemStaffBarcode("");

			if (_bllHeader.getStrremarks().trim().length() > 0) {

				if (m_remark.trim().length() > 0) {
					m_remark = m_remark + "-" + _bllHeader.getStrremarks().trim();
				} else {
					m_remark = _bllHeader.getStrremarks().trim();

				}

			}

			// staff details are only kept for staff sales
			if (!_bllHeader.getStrSaleType().trim().equalsIgnoreCase("S")) {
				// Cleared on the header itself, so these values stay empty for any later save from
				// the same header.
				_bllHeader.setStrStaffName("");
				_bllHeader.setStrStaffComp("");
				_bllHeader.setStrStaffID("");
			}

			String frnt = "insert into pos_txn_mas ( "
					+ "SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE , SALE_TYPE,"
					+ "PAY_MODE,CUST_TYPE,USER_ID,NET_AMT,CASH_AMT,CHANGE_AMT,"
					+ "REF_AMT,TOTAL_DIS,AUTHO_ID,CUS_CODE,START_TIME,END_TIME,"
					+ "inv_STATUS,staff_no,staff_name,staff_comp,CRE_BY,CRE_DATE,"
					+ "MOD_BY,MOD_DATE,upd_status,PROMO_ID,PROMO_SEQ_ID,PROMO_DESC,REMARKS) values (";

			// Null staff fields are stored as a single space here, not as "null".
			String m_strStaffName = getBllHeader().getStrStaffName() == null ? " " : getBllHeader().getStrStaffName();
			String m_strStaffComp = getBllHeader().getStrStaffComp() == null ? " " : getBllHeader().getStrStaffComp();
			String m_strStaffID = getBllHeader().getStrStaffID() == null ? " " : getBllHeader().getStrStaffID();

			// This line goes to the text pad file and repeats the bound values in the same column
			// order. Any column change must be made in frnt, in this string, in the placeholder
			// list and in bindValues together.
			String body = "'" + dbAccess.ConnectionPosDB.getStrSBU_CODE() + "','"
					+ dbAccess.ConnectionPosDB.getStrLOC_CODE() + "','" + getBllHeader().getMachine_no() + "','"
					+ getBllHeader().getStrRecNo() + "','" +
					_bllHeader.getStrsysDate() + "','" + getBllHeader().getStrSaleType() + "','yy','"
					+ getBllHeader().getStrCustTypePrintable() + "','" + ConnectionPosDB.getStrUSER_ID() + "','"
					+ prmstrsubtotal + "','" + prm_strcashamt + "','" + this.getDblchangeamt() * -1 + "','"
					+ prm_billMainCtrl.getDblRefundTot() + "','" + getbilctrl().getDblSubDiscount() + "','"
					+ getBllHeader().getStrMngId() + "'," + "'','" + getBllHeader().getStrStartTime() + "','"
					+ _bllFooter.getEnd_time() + "'," + "'" + prm_strinvStatus + "','" + m_strStaffID + "',"
					+ "'" + m_strStaffName + "','" + m_strStaffComp + "'," + "'"
					+ ConnectionPosDB.getStrUSER_ID() + "','" + ConnectionPosDB.getDate() + "'," + "'',"
					+ "'0000-00-00','" + prm_strupdStatus + "','" + '0' + "'," + "'0','','" + m_remark + "'";

			String footer = ")";

			PreparedStatement pstmt = ((ConnectionPosDB) _dbconnectionPos).getConn().prepareStatement(
					frnt + "?,?,?,?,?,?,'yy',?,?,?,?,?,?,?,?,'',?,?,?,?,?,?,?,?,'','0000-00-00',?,'0','0','',?" + footer);
			_stmnt = pstmt;
			bindValues(pstmt, dbAccess.ConnectionPosDB.getStrSBU_CODE(), dbAccess.ConnectionPosDB.getStrLOC_CODE(),
					getBllHeader().getMachine_no(), getBllHeader().getStrRecNo(), _bllHeader.getStrsysDate(),
					getBllHeader().getStrSaleType(), getBllHeader().getStrCustTypePrintable(),
					ConnectionPosDB.getStrUSER_ID(), prmstrsubtotal, prm_strcashamt, this.getDblchangeamt() * -1,
					prm_billMainCtrl.getDblRefundTot(), getbilctrl().getDblSubDiscount(), getBllHeader().getStrMngId(),
					getBllHeader().getStrStartTime(), _bllFooter.getEnd_time(), prm_strinvStatus, m_strStaffID,
					m_strStaffName, m_strStaffComp, ConnectionPosDB.getStrUSER_ID(), ConnectionPosDB.getDate(),
					prm_strupdStatus, m_remark);

			if (pstmt.executeUpdate() <= 0) {
				throw new Exception(" Error occured in Inserting to pos_txn_mas ");
			}

			// The text pad file is written only after the row is inserted. If the file write
			// fails, the method returns 0 even though the row stays in pos_txn_mas.
			if (_bllCtrl.getBillCtrl().savetotextPad(ConnectionPosDB.getStrtxnmaspath(), body) == 0) {
				System.out.println("txn mas ----" + body);
				throw new Exception(getException().getLocalizedMessage());
			}
			System.out.println("start_time " + getBllHeader().getStrStartTime());

			System.out.println("end_time" + _bllFooter.getEnd_time());

			System.out.println("successfully saved to pos_txn_mas");
			System.out.println("remarks" + _bllHeader.getStrremarks());

			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			closeStatement();
			System.out.println("Error occured in Inserting to pos_txn_mas ");
			_exception = e;
			return 0;
		}
	}

	/**
	 * Inserts the finished bill into rms_pos_txn_mas inside an RMS transaction.
	 * Returns 1 on success, 0 on error.
	 */
	public int SaveToRmsTxnmas(String prm_strinvStatus, String prm_strcashamt, String prmstrsubtotal) {
		try {
			closeStatement();
			// The RMS insert runs in its own transaction. Every failure after this point goes to
			// the catch, which aborts it.
			if (_dbconnectionRms.startTransaction() == 0)
				throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());

			String m_strSQl = "insert into rms_pos_txn_mas ( "
					+ "SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE , SALE_TYPE,"
					+ "PAY_MODE,CUST_TYPE,USER_ID,NET_AMT,CASH_AMT,CHANGE_AMT,"
					+ "TOTAL_DIS,AUTHO_ID,CUS_CODE,START_TIME,END_TIME,"
					+ "inv_STATUS,staff_no,staff_name,staff_comp,CRE_BY,CRE_DATE,"
					+ "MOD_BY,MOD_DATE,PROMO_ID,PROMO_SEQ_ID,PROMO_DESC,REMARKS" + ") values ("
					+ "?,?,?,?,?,?,'yy',?,?,?,?,?,?,?,'',?,?,?,?,?,?,?,?,'','','','','',?)";
			System.out.println(m_strSQl);

			PreparedStatement pstmt = ((ConnectionRmsDB) _dbconnectionRms).getConn2().prepareStatement(m_strSQl);
			_stmnt = pstmt;

			// The insert gets a query timeout of two seconds. A timeout throws, which aborts the
			// transaction and returns 0.
			_stmnt.setQueryTimeout(2);

			// Staff fields are bound as they are, so a null one becomes the text "null". AUTHO_ID
			// comes from ConnectionPosDB.getStrMNGID(), not from the header.
			bindValues(pstmt, dbAccess.ConnectionPosDB.getStrSBU_CODE(), dbAccess.ConnectionPosDB.getStrLOC_CODE(),
					getBllHeader().getMachine_no(), getBllHeader().getStrRecNo(), _bllHeader.getStrsysDate(),
					getBllHeader().getStrSaleType(), getBllHeader().getStrCustTypePrintable(),
					ConnectionPosDB.getStrUSER_ID(), prmstrsubtotal, prm_strcashamt, this.getDblchangeamt() * -1,
					getbilctrl().getDblSubDiscount(), dbAccess.ConnectionPosDB.getStrMNGID(),
					getBllHeader().getStrStartTime(), _bllFooter.getEnd_time(), prm_strinvStatus,
					getBllHeader().getStrStaffID(), getBllHeader().getStrStaffName(), getBllHeader().getStrStaffComp(),
					ConnectionPosDB.getStrUSER_ID(), ConnectionPosDB.getDate(), _bllHeader.getStrremarks());

			if (pstmt.executeUpdate() <= 0) {
				throw new Exception(" Error occured in Inserting to Rms_pos_txn_mas ");

			}
			if (_dbconnectionRms.endTransaction() == 0)
				throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());

			System.out.println("successfully saved to Rms_pos_txn_mas");
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			_dbconnectionRms.abortTransaction();
			System.out.println("failed in saving to Rms_pos_txn_mas");
			closeStatement();

			_exception = e;
			return 0;
		}
	}

	/**
	 * Inserts one payment line into pos_pay_details and writes the values to the
	 * text pad file. Card payments ("cr") also store the card terminal result.
	 * Returns 1 on success, 0 on error.
	 */
	public int SaveToPosPayDetails(String prm_strSeqNo, String prm_strPayMode, String prm_strAmount,
			String prm_strVoucherNo, String prm_strRemarks, String prm_strCompCode, String prm_strLoyCode,
			String prm_strUpdStatus, String prm_stredccode, String prm_strcuscode, String prm_strradpoints) {
		try {
			closeStatement();
			// customer and loyalty codes are only stored for loyalty payments
			if (!prm_strPayMode.trim().equalsIgnoreCase("ly")) {
				prm_strcuscode = "";
				prm_strLoyCode = "";
			}
			String frnt = "insert into pos_pay_details ( SBU_CODE, LOC_CODE, "
					+ "MACH_CODE,RECEIPTNO,SEQ_NO ,txn_date,PAY_MODE,"
					+ "EDC_CODE,amount,voucherno,USER_ID,REMARK,CUST_CODE,"
					+ "COMP_CODE,upd_status,loy_code,rad_points,crm_upd,appcod,refnum,cardbn,lasnum,crdtyp,crdnam) values (";
			String body = "'" + dbAccess.ConnectionPosDB.getStrSBU_CODE() + "','"
					+ dbAccess.ConnectionPosDB.getStrLOC_CODE() + "','" + getBllHeader().getMachine_no() + "','"
					+ getBllHeader().getStrRecNo() + "','" + prm_strSeqNo + "','" + _bllHeader.getStrsysDate() + "','"
					+ prm_strPayMode + "','" + prm_stredccode + "','" + prm_strAmount + "','" + prm_strVoucherNo + "','"
					+ ConnectionPosDB.getStrUSER_ID() + "','" + prm_strRemarks + "','"

					+ prm_strcuscode + "','" + prm_strCompCode + "','" + prm_strUpdStatus + "','" + prm_strLoyCode
					+ "','" + prm_strradpoints + "','F','"
					+ (prm_strPayMode.equals("cr") ? this.getArryECDresult()[4] : "") + "','"
					+ (prm_strPayMode.equals("cr") ? this.getArryECDresult()[5] : "") + "','"
					+ (prm_strPayMode.equals("cr") ? this.getArryECDresult()[3] : "") + "','"
					+ (prm_strPayMode.equals("cr") ? this.getArryECDresult()[6] : "") + "','"
					+ (prm_strPayMode.equals("cr") ? this.getArryECDresult()[7] : "") + "','"
					+ (prm_strPayMode.equals("cr") ? this.getArryECDresult()[8] : "") + "'";

			String footer = ")";

			PreparedStatement pstmt = ((ConnectionPosDB) _dbconnectionPos).getConn().prepareStatement(
					frnt + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,'F',?,?,?,?,?,?" + footer);
			_stmnt = pstmt;
			bindValues(pstmt, dbAccess.ConnectionPosDB.getStrSBU_CODE(), dbAccess.ConnectionPosDB.getStrLOC_CODE(),
					getBllHeader().getMachine_no(), getBllHeader().getStrRecNo(), prm_strSeqNo,
					_bllHeader.getStrsysDate(), prm_strPayMode, prm_stredccode, prm_strAmount, prm_strVoucherNo,
					ConnectionPosDB.getStrUSER_ID(), prm_strRemarks, prm_strcuscode, prm_strCompCode,
					prm_strUpdStatus, prm_strLoyCode, prm_strradpoints,
					(prm_strPayMode.equals("cr") ? this.getArryECDresult()[4] : ""),
					(prm_strPayMode.equals("cr") ? this.getArryECDresult()[5] : ""),
					(prm_strPayMode.equals("cr") ? this.getArryECDresult()[3] : ""),
					(prm_strPayMode.equals("cr") ? this.getArryECDresult()[6] : ""),
					(prm_strPayMode.equals("cr") ? this.getArryECDresult()[7] : ""),
					(prm_strPayMode.equals("cr") ? this.getArryECDresult()[8] : ""));

			if (pstmt.executeUpdate() <= 0) {
				throw new Exception("Error occured in Inserting to pos_details");
			}

			System.out.println("successfully saved to pos_details");
			// The text pad result is not checked here, so a failed file write still returns 1 once
			// the row is inserted.
			_bllCtrl.getBillCtrl().savetotextPad(ConnectionPosDB.getStrtxnpaydetailspath(), body);
			return 1;
		} catch (Exception e) {
			closeStatement();
			e.printStackTrace();

			_exception = e;
			return 0;
		}
	}
}
