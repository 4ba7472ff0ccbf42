/*
 * Checks whether the current bill meets a promotion's nominated-item condition. A caller sets the
 * mode, the group list, the value, the promotion id, the each-value, the quantity mode and the
 * bill lines, then calls validateNominate, which picks one check by mode. Each check loads the
 * nominated rows into a shared result set through getSelectedItems and compares their itmcod with
 * each bill line's item_code. A failing check returns 0 and stores its exception.
 */
package Promotions;

import Billing.BillHeader;

import dbAccess.ConnectionPosDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

public class PromNominateMain {

	/**
	 * Rewound with beforeFirst before every scan, so the caller must supply a scrollable result
	 * set; the code reads the columns item_code, qty, PLUCOD, QTY and PRICE.
	 */
	private ResultSet _rsetBillItems;

	private String _strGroupName;
	/**
	 * Read as a numeric threshold by the ANY checks and as a comma-separated PLU list by the list
	 * branch.
	 */
	private String _strValue;
	private String _promoid;
	private String _strSelection;
	private String _strSelectQty;
	private Exception _exception;
	/**
	 * Statement that produced _rsetSelectedItems, kept so the next query can close it.
	 */
	private Statement _stmnt;

	private ResultSet _rsetSelectedItems;

	/**
	 * Zero sends the ANY mode on to the quantity or count checks; any other value sends it to
	 * anyConditionEachGroup.
	 */
	private int _intEachValue = 0;

	ConnectionPosDB _dbconnectionPos = ConnectionPosDB.getConnectionPosDB();
	private BillHeader _bllHeader;

	public String getStrSelection() {
		return _strSelection;
	}

	public void setStrSelection(String strSelection) {
		this._strSelection = strSelection;
	}

	/**
	 * Every failure, including a null mode string, ends in the catch and gives false. A mode other
	 * than ANY or NOMI also narrows the nominated rows to the PLUs in _strValue before
	 * listCondition runs.
	 */
	public boolean validateNominate() {
		try {

			if (_strSelection.trim().equalsIgnoreCase("ANY")) {
				if (_intEachValue != 0) {

					if (anyConditionEachGroup() == 0) {
						throw new Exception(getException().getMessage());
					}

				} else if (_strSelectQty.trim().equalsIgnoreCase("QTY")) {
					// any selection counted by quantity
					if (QtyCondition() == 0) {
						throw new Exception(getException().getMessage());
					}
				} else {
					// not any each condition
					if (getSelectedItems("", _strGroupName) == 0) {
						throw new Exception(getException().getMessage());
					}

					if (anyCondition() == 0) {
						throw new Exception(getException().getMessage());
					}

				}
			} else if (_strSelection.trim().equalsIgnoreCase("NOMI")) {

				if (anyQuntityEachNomiGroup() == 0) {
					throw new Exception(getException().getMessage());
				}

			} else {
				// condition for list
				if (getSelectedItems(_strValue, _strGroupName) == 0) {
					throw new Exception(getException().getMessage());
				}

				if (listCondition() == 0) {
					throw new Exception(getException().getMessage());
				}
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Loads the promotion's nominated rows for this SBU and location whose catcd1 is in the comma
	 * list of categories and, when the condition is not empty, whose plucod is in that list.
	 * Example: categories G1,G2 with an empty condition give catcd1 in (?,?) and five bound
	 * values. Returns 1, or 0 with _exception set.
	 */
	private int getSelectedItems(String prm_strCondition, String prm_strCategory) {

		try {
			String prm_str_sql;

			// Closing the earlier statement also closes the result set it left in
			// _rsetSelectedItems.
			if (_stmnt != null) {
				_stmnt.close();
				_stmnt = null;
			}
			_rsetSelectedItems = null;

			String[] m_strCategories = prm_strCategory.split(",");
			String[] m_strPlus = (prm_strCondition == null || prm_strCondition.length() == 0) ? new String[0]
					: prm_strCondition.split(",");

			prm_str_sql = "select * from pospromnomin  where sbucod=? and  loccod =? and  promid =? and  catcd1 in ("
					+ placeholders(m_strCategories.length) + ") "
					+ (m_strPlus.length > 0 ? " and plucod in(" + placeholders(m_strPlus.length) + ") " : "")
					+ " order by catcd1";

			// Scroll-sensitive, so the checks can rewind the nominated rows once for each bill
			// line.
			PreparedStatement m_pstmt = ConnectionPosDB.getConn().prepareStatement(prm_str_sql,
					ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			_stmnt = m_pstmt;

			int m_intIndex = 1;
			m_pstmt.setString(m_intIndex++, ConnectionPosDB.getStrSBU_CODE());
			m_pstmt.setString(m_intIndex++, ConnectionPosDB.getStrLOC_CODE());
			m_pstmt.setString(m_intIndex++, _promoid);
			for (int i = 0; i < m_strCategories.length; i++) {
				m_pstmt.setString(m_intIndex++, m_strCategories[i]);
			}
			for (int i = 0; i < m_strPlus.length; i++) {
				m_pstmt.setString(m_intIndex++, m_strPlus[i]);
			}

			_rsetSelectedItems = m_pstmt.executeQuery();

			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			return 0;
		}

	}

	/**
	 * For example, 3 gives ?,?,? and 0 gives an empty string.
	 */
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(i == 0 ? "?" : ",?");
		}
		return sb.toString();
	}

	/**
	 * Keeps one running count over all bill lines and adds 1 for each nominated row whose itmcod
	 * matches the line, so an item nominated twice counts twice. It passes once the count reaches
	 * _strValue: with value 2 and bill lines A, B, C where A and C are nominated, it passes at C.
	 * It uses the rows the caller already loaded.
	 */
	public int anyCondition() {

		try {

			_rsetBillItems.beforeFirst();

			double m_dbl_selectedQty = Double.parseDouble(_strValue);
			double m_dbl_myqty = 0.00;
			boolean m_boolfound = false;

			// billing items
			while (_rsetBillItems.next()) {

				// promotion items
				_rsetSelectedItems.beforeFirst();

				while (_rsetSelectedItems.next()) {

					if (_rsetBillItems.getString("item_code").trim()
							.equals(_rsetSelectedItems.getString("itmcod").trim())) {
						m_dbl_myqty++;
					}

				}

				if (m_dbl_selectedQty <= m_dbl_myqty) {
					m_boolfound = true;
					break;
				}
			}

			if (!m_boolfound) {

				throw new Exception("Nominate Condition fail in " + _strSelection);
			}

			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			return 0;
		}

	}

	/**
	 * Works like anyCondition, but adds the matching line's qty instead of 1 and loads the
	 * nominated rows itself. Example: value 3 with matching lines of qty 2 and 1.5 reaches 3.5 at
	 * the second line and passes.
	 */
	public int QtyCondition() {

		try {

			_rsetBillItems.beforeFirst();

			double m_dbl_selectedQty = Double.parseDouble(_strValue);
			double m_dbl_myqty = 0.00;
			boolean m_boolfound = false;

			if (getSelectedItems("", _strGroupName) == 0) {
				throw new Exception(getException().getMessage());
			}

			// billing items
			while (_rsetBillItems.next()) {

				// promotion items
				_rsetSelectedItems.beforeFirst();

				while (_rsetSelectedItems.next()) {

					if (_rsetBillItems.getString("item_code").trim()
							.equals(_rsetSelectedItems.getString("itmcod").trim())) {
						m_dbl_myqty = m_dbl_myqty + Double.parseDouble(_rsetBillItems.getString("qty").trim());
					}

				}

				if (m_dbl_selectedQty <= m_dbl_myqty) {
					m_boolfound = true;
					break;
				}
			}

			if (!m_boolfound) {

				throw new Exception("Nominate Condition fail in " + _strSelection);
			}

			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			return 0;
		}

	}

	/**
	 * Counts how many groups reach _intEachValue matching bill lines, then passes if that many
	 * groups is at least _strValue. Example: groups G1,G2 with each-value 2 and value 1 pass when
	 * G1 alone has two matching lines.
	 */
	public int anyConditionEachGroup() {

		try {

			_rsetBillItems.beforeFirst();

			double m_dbl_selectedQty = Double.parseDouble(_strValue);
			double m_dbl_myqty = 0.00;
			boolean m_boolfound = false;
			boolean m_boolnextplu = false;
			int m_intTotcount = 0;

			String[] temp = _strGroupName.split(",");

			for (int i = 0; i < temp.length; i++) {

				if (getSelectedItems("", temp[i]) == 0) {
					throw new Exception(getException().getMessage());
				}

				// The scan and the count restart for each group, so matches never carry over from
				// one group to the next.
				_rsetBillItems.beforeFirst();
				m_dbl_myqty = 0.00;

				// billing items
				while (_rsetBillItems.next()) {

					m_boolnextplu = false;

					// promotion items
					_rsetSelectedItems.beforeFirst();

					while (_rsetSelectedItems.next()) {

						if (_rsetBillItems.getString("item_code").trim()
								.equals(_rsetSelectedItems.getString("itmcod").trim())) {

							m_dbl_myqty++;
						}

						// Checked after every nominated row. The count rises by 1 from zero, so it
						// meets a positive each-value exactly; that group is then counted once and
						// its scan ends.
						if (_intEachValue == m_dbl_myqty) {

							m_intTotcount++;
							m_boolnextplu = true;
							break;

						}

					}
					if (m_boolnextplu) {
						break;
					}
				}

			}

			if (m_dbl_selectedQty <= m_intTotcount) {
				m_boolfound = true;
			}

			if (!m_boolfound) {

				throw new Exception("Nominate Condition fail in " + _strSelection);
			}

			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			return 0;
		}

	}

	/**
	 * Passes only when every group has at least one matching bill line; otherwise it sets the bill
	 * header's price-off status to N and returns 0. Each match writes a record for the line's
	 * PLUCOD into PromNominateDet, even if the check later fails, and a later match for the same
	 * PLU replaces it. Example: groups G1,G2 with bill items only in G1 fail.
	 */
	public int anyQuntityEachNomiGroup() {

		try {
			if (_bllHeader == null) {
				_bllHeader = BillHeader.getBillHeader();
			}

			_rsetBillItems.beforeFirst();

			List listBill = new ArrayList();
			List listnomi = new ArrayList();
			String[] temp = _strGroupName.split(",");
			List group = new ArrayList();
			boolean groupValidate = false;

			for (int i = 0; i < temp.length; i++) {

				if (getSelectedItems("", temp[i]) == 0) {
					throw new Exception(getException().getMessage());
				}

				_rsetBillItems.beforeFirst();

				while (_rsetBillItems.next()) {
					// promotion items
					_rsetSelectedItems.beforeFirst();
					// Reset for each bill line, so QTY and AMOUNTPRICE cover only this line, added
					// again for each nominated row that matches it. For example, qty 2 at price 5
					// with one matching row gives QTY 2.0 and AMOUNTPRICE 10.0.
					Double amtNomi = 0.00;
					Double amtqty = 0.00;
					listBill.add(_rsetBillItems.getString("item_code").trim() + "  " + _rsetBillItems.getString("plucod"));
					while (_rsetSelectedItems.next()) {
						listnomi.add(_rsetSelectedItems.getString("itmcod").trim() + "  " + _rsetSelectedItems.getString("plucod"));
						if (_rsetBillItems.getString("item_code").trim()
								.equals(_rsetSelectedItems.getString("itmcod").trim())) {
							groupValidate = true;

							amtNomi += _rsetBillItems.getDouble("QTY") * _rsetBillItems.getDouble("PRICE");
							amtqty += _rsetBillItems.getDouble("QTY");
							JSONObject jSONObject = new JSONObject();
							jSONObject.put("PRICE", _rsetBillItems.getString("PRICE"));
							jSONObject.put("PLU_CODE", _rsetBillItems.getString("PLUCOD"));
							jSONObject.put("QTY", amtqty + "");
							jSONObject.put("AMOUNTPRICE", amtNomi);
							PromNominateDet.getHashDet().setHm(_rsetBillItems.getString("PLUCOD"), jSONObject);
						}
					}
				}
				if (groupValidate) {
					group.add(temp[i]);
					groupValidate = false;
				}
			}

			// every nominated group needs at least one matching bill item
			if (group.size() != temp.length) {
				System.out.println("NOMINATED ITEMS AND GROUP FAIL");
				_bllHeader.getBillHeader().setPriceoffStatus("N");
				return 0;
			} else {
				System.out.println("NOMINATED ITEMS AND GROUP OK");
			}

			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			return 0;
		}

	}

	/**
	 * Passes at the first bill line that matches any nominated row; the caller has already
	 * filtered those rows by group and by the PLU list.
	 */
	public int listCondition() {

		try {

			_rsetBillItems.beforeFirst();

			boolean m_boolfound = false;

			// billing items
			while (_rsetBillItems.next()) {

				// promotion items
				_rsetSelectedItems.beforeFirst();

				while (_rsetSelectedItems.next()) {

					if (_rsetBillItems.getString("item_code").trim()
							.equals(_rsetSelectedItems.getString("itmcod").trim())) {

						m_boolfound = true;

						break;
					}

				}

				if (m_boolfound) {
					break;
				}
			}

			if (!m_boolfound) {

				throw new Exception("Nominate Condition fail in " + _strSelection);
			}

			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			return 0;
		}

	}

	public String getStrGroupName() {
		return _strGroupName;
	}

	public void setStrGroupName(String strGroupName) {
		this._strGroupName = strGroupName;
	}

	public Exception getException() {
		return _exception;
	}

	public String getPromoid() {
		return _promoid;
	}

	public void setPromoid(String promoid) {
		this._promoid = promoid;
	}

	public void setStrValue(String strValue) {
		this._strValue = strValue;
	}

	public void setRsetBillItems(ResultSet rsetBillItems) {
		this._rsetBillItems = rsetBillItems;
	}

	public void setIntEachValue(int intEachValue) {
		this._intEachValue = intEachValue;
	}

	public String getStrSelectQty() {
		return _strSelectQty;
	}

	public void setStrSelectQty(String strSelectQty) {
		this._strSelectQty = strSelectQty;
	}

}
