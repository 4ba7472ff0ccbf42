/*
 * Runs a table-repair statement against the point-of-sale database, with one public method per
 * table, and returns the rows the database sends back. All the methods share one connection source
 * from ConnectionPosDB and a single Statement field. Each call first closes the previous
 * Statement, so a result set from one call can be read only until the next repair call on the same
 * instance. A call that gets no rows, or fails in any way, prints the stack trace, closes its
 * Statement, records the exception for getException() and returns null instead of throwing.
 */
package LanneBex;

import dbAccess.ConnectionPosDB;

import java.sql.ResultSet;
import java.sql.Statement;

public class recoverDbCtrl {
	

	/**
	 * Returns the exception recorded by the most recent failing repair call, or null if none has
	 * failed yet on this instance. A successful call does not reset it, so read it only right
	 * after a method returned null.
	 */
	public Exception getException() {
		return _exception;
	}

	/**
	 * Obtained once when the instance is built; every repair method asks it for a connection
	 * through getConn() on each call instead of keeping a Connection.
	 */
	ConnectionPosDB _dbconnectionPos = ConnectionPosDB.getConnectionPosDB();
	/**
	 * Holds one failure at a time; each failing call overwrites the previous one.
	 */
	private Exception _exception = null;
	/**
	 * Shared by all repair methods, and each method replaces it. The ResultSet a method returns
	 * belongs to this Statement, so closing or replacing the Statement also closes that ResultSet.
	 */
	private Statement _stmnt;

	/**
	 * Errors while closing are printed and swallowed, so cleanup never replaces the caller's own
	 * outcome. The field keeps pointing at the closed Statement, and closing an already closed
	 * JDBC Statement has no effect, so repeated calls are harmless.
	 */
	private void closeStatement() {
		try {
			if (_stmnt != null)
				_stmnt.close();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Every repair method below follows these same steps, with only the table name and the message
	 * changed, so a change to the pattern has to be made in each of them.
	 */
	public ResultSet repairTxnmas() {

		try {
			// Releases the Statement, and with it the result set, left by whichever repair method
			// ran last; without this, each call would leave one more Statement open.
			closeStatement();
			// The scrollable type lets a caller move the returned cursor backwards, for example
			// with beforeFirst() to reread every row, where the driver supports it.
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_txn_mas";
			// executeQuery expects rows back; a statement that produced no result set would make
			// it throw, which lands in the catch below.
			rs = _stmnt.executeQuery(m_strSQL);
			// Success is judged only by whether at least one row came back; the row contents are
			// not inspected. This call also moves the cursor onto the first row, so a caller that
			// starts with while (rs.next()) skips that row and should read the current row first
			// or call beforeFirst().
			if (rs.next() == false)
				throw new Exception("cannot repair pos_txn_mas");
			else
				return rs;

		} catch (Exception e) {

			// Covers both the empty-result case thrown above and any driver or connection error;
			// every path ends as a null return.
			e.printStackTrace();
			// Also closes any result set the failed query produced, so nothing from this call
			// stays open after a null return.
			closeStatement();
			// Stored rather than rethrown, so a caller running many repairs in sequence keeps
			// going and can fetch the cause afterwards.
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_txn_det. If called right after repairTxnmas, it closes the result set
	 * repairTxnmas returned at its first step, so finish reading that one first.
	 */
	public ResultSet repairTxndet() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_txn_det";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_txn_det");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_pay_details. When no rows come back it returns null, and getException() then
	 * gives an Exception with the message cannot repair pos_pay_details.
	 */
	public ResultSet repairposPaydetails() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_pay_details";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_pay_details");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_ref_mas. A non-null return means only that at least one row came back, not that
	 * any message in it reports success.
	 */
	public ResultSet repairrefundmas() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_ref_mas";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_ref_mas");

			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_ref_det. Calls on one instance must run one at a time, since overlapping calls
	 * would share the Statement field and could close each other's Statement.
	 */
	public ResultSet repairrefunddet() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_ref_det";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_ref_det");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_ref_pay_details. If createStatement itself fails, the field still holds the
	 * previous, already closed Statement, so the close in the catch does nothing.
	 */
	public ResultSet repairrefPaydetails() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_ref_pay_details";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_ref_pay_details");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}
	
	/**
	 * Repairs pos_card_type. Even when this call fails and returns null, it has already closed the
	 * previous call's result set.
	 */
	public ResultSet repairPosCardType() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_card_type";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_card_type");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_cashcont. The returned set stays open until the next repair call; a caller
	 * making no further call can close it through rs.getStatement().close().
	 */
	public ResultSet repairPosCashcont() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_cashcont";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_cashcont");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_cust_type. The stored exception is the same object whose stack trace was already
	 * printed to standard error.
	 */
	public ResultSet repairPosCustype() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_cust_type";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_cust_type");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_disc_rates. Its result set is read-only, so update calls such as updateRow on it
	 * throw.
	 */
	public ResultSet repairPosDiscRates() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_disc_rates";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_disc_rates");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_edc_types. The table name is fixed in the SQL text, so no caller input reaches
	 * the statement.
	 */
	public ResultSet repairPosEDCtypes() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_edc_types";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_edc_types");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_head_para, using whatever connection getConn() hands back at the moment of the
	 * call.
	 */
	public ResultSet repairPosHeadPara() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_head_para";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_head_para");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_itm_disc_rates, a different table from the one repairPosDiscRates targets.
	 */
	public ResultSet repairPosItmDiscRates() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_itm_disc_rates";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_itm_disc_rates");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_itmmaster. Example: this returns set A, then
	 * repairPosCustypepos_itmmaster_alt_bar_code closes A's Statement and returns set B, and from
	 * then on only B can be read.
	 */
	public ResultSet repairPosItmmaster() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_itmmaster";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_itmmaster");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_itmmaster_alt_bar_code. Its failure message names the same table, which lets a
	 * caller reading getException().getMessage() tell which repair gave no rows.
	 */
	public ResultSet repairPosCustypepos_itmmaster_alt_bar_code() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_itmmaster_alt_bar_code";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception(
						"cannot repair pos_itmmaster_alt_bar_code");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_loy_cus_points. Driver errors are stored unchanged, so instanceof SQLException
	 * separates them from the plain Exception used for the empty case.
	 */
	public ResultSet repairpos_loy_cus_points() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_loy_cus_points";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_loy_cus_points");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_loy_cust_sup_mas. Because it catches Exception, no checked or runtime exception
	 * escapes, and callers need no try block.
	 */
	public ResultSet repairpos_loy_cust_sup_mas() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_loy_cust_sup_mas";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_loy_cust_sup_mas");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_loy_promo_details. The emptiness check consumed the first row, so a loop such as
	 * do { ... } while (rs.next()) visits every row.
	 */
	public ResultSet repairpos_loy_promo_details() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_loy_promo_details";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_loy_promo_details");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_loy_promo_hd, which is distinct from pos_promo_hd and promo_hd; each has its own
	 * method further down.
	 */
	public ResultSet repairpos_loy_promo_hd() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_loy_promo_hd";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_loy_promo_hd");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_loyal_types. A null return says only that something failed; _exception cannot
	 * show whether earlier calls also failed.
	 */
	public ResultSet repairpos_loyal_types() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_loyal_types";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_loyal_types");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_loyalty_txn. Per-call status must come from the null return, because
	 * getException() may still hold an older failure after this call succeeds.
	 */
	public ResultSet repairpos_loyalty_txn() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_loyalty_txn";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_loyalty_txn");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_machines. Each call creates one Statement after closing the one before, so at
	 * most one Statement from this instance is open at a time.
	 */
	public ResultSet repairpos_machines() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_machines";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_machines");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_pay_mode, separate from pos_pay_details, which is handled by
	 * repairposPaydetails.
	 */
	public ResultSet repairpos_pay_mode() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_pay_mode";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_pay_mode");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_promo_billwipe. The stack trace is printed before the exception is stored, so a
	 * failure shows in the console even if getException() is never called.
	 */
	public ResultSet repairpos_promo_billwipe() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_promo_billwipe";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_promo_billwipe");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_promo_bund. Calling rs.last() and then rs.getRow() on the result gives the
	 * number of rows returned, where the driver honours the scrollable type.
	 */
	public ResultSet repairpos_promo_bund() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_promo_bund";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_promo_bund");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_promo_giftitems. With an empty answer, next() returns false, the Exception with
	 * message cannot repair pos_promo_giftitems is caught a few lines later, and the caller gets
	 * null.
	 */
	public ResultSet repairpos_promo_giftitems() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_promo_giftitems";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_promo_giftitems");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_promo_giv_item. Like every method here it takes no arguments, so the table is
	 * chosen only by which method is called.
	 */
	public ResultSet repairpos_promo_giv_item() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_promo_giv_item";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_promo_giv_item");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_promo_hd. The unprefixed promo_hd is repaired by repairpromo_hd.
	 */
	public ResultSet repairpos_promo_hd() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_promo_hd";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_promo_hd");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_promo_saltyp, the prefixed counterpart of the table handled by
	 * repairpromo_saltyp.
	 */
	public ResultSet repairpos_promo_saltyp() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_promo_saltyp";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_promo_saltyp");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_promo_txn_det. If getConn() returned null, the resulting NullPointerException
	 * would be caught and stored like any other error.
	 */
	public ResultSet repairpos_promo_txn_det() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_promo_txn_det";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_promo_txn_det");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_promo_txn_mas. No Statement is reused between calls, so looping over many tables
	 * creates one Statement per call.
	 */
	public ResultSet repairpos_promo_txn_mas() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_promo_txn_mas";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_promo_txn_mas");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_role_forms. To compare the results of two repairs, a caller must copy the rows
	 * it needs before making the second call.
	 */
	public ResultSet repairpos_role_forms() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_role_forms";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_role_forms");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_sys_parameters. No retry is made here; retrying after a null return is left to
	 * the caller.
	 */
	public ResultSet repairpos_sys_parameters() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_sys_parameters";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_sys_parameters");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_system_log. After a null return, the catch has already closed this call's
	 * Statement, so the next call's opening close does nothing.
	 */
	public ResultSet repairpos_system_log() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_system_log";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_system_log");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_tmp_txn_det, which is separate from pos_txn_det and has its own SQL text.
	 */
	public ResultSet repairpos_tmp_txn_det() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_tmp_txn_det";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_tmp_txn_det");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_tmp_txn_mas. Because the statement text is a constant, an unknown-table or
	 * syntax error appears only at run time, as a stored exception and a null return.
	 */
	public ResultSet repairpos_tmp_txn_mas() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_tmp_txn_mas";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_tmp_txn_mas");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_txn_hold. A new instance of this class gets its own Statement field and a null
	 * _exception, and calls ConnectionPosDB.getConnectionPosDB() again.
	 */
	public ResultSet repairpos_txn_hold() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_txn_hold";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_txn_hold");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_users. The cursor already sits on the first row, so rs.getString(1) works at
	 * once without another next().
	 */
	public ResultSet repairpos_users() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_users";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_users");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs promo_hd, the unprefixed table; its failure message likewise has no pos_ prefix.
	 */
	public ResultSet repairpromo_hd() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table promo_hd";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair promo_hd");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs promo_saltyp. The message cannot repair promo_saltyp therefore comes from this
	 * method, while repairpos_promo_saltyp's message includes pos_.
	 */
	public ResultSet repairpromo_saltyp() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table promo_saltyp";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair promo_saltyp");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs rms_user_roles, the only table here with the rms_ prefix, through the same
	 * connection source as the rest.
	 */
	public ResultSet repairrms_user_roles() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table rms_user_roles";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair rms_user_roles");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_txn_serials. Apart from closing the previous result set, no call depends on
	 * another, so the methods can run in any order.
	 */
	public ResultSet repairpos_txn_serials() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_txn_serials";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_txn_serials");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_ref_serials_det. A RuntimeException raised inside the try ends here as a stored
	 * exception and a null return.
	 */
	public ResultSet repairpos_ref_serials_det() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_ref_serials_det";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_ref_serials_det");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_tmp_txn_serials. When several rows come back, all can be reached: the first is
	 * current and the rest follow through next().
	 */
	public ResultSet repairpos_tmp_txn_serials() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_tmp_txn_serials";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_tmp_txn_serials");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs posgiftvouch, spelled with no underscore after pos; the SQL text must match the
	 * table name exactly.
	 */
	public ResultSet repairposgiftvouch() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table posgiftvouch";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair posgiftvouch");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs pos_tmp_giftvouch, a separate table from posgiftvouch above.
	 */
	public ResultSet repairpos_tmp_giftvouch() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table pos_tmp_giftvouch";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair pos_tmp_giftvouch");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

	/**
	 * Repairs authenticationlog. Unlike the method name, both the SQL and the failure message use
	 * the table name without the pos_ prefix.
	 */
	public ResultSet repairpos_authenticationlog() {

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			String m_strSQL = "repair table authenticationlog";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false)
				throw new Exception("cannot repair authenticationlog");
			else
				return rs;

		} catch (Exception e) {

			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;

		}

	}

}
