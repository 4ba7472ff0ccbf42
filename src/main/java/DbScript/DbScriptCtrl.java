/*
 * Queues script ids through setScriptID and runs them with executeScriptSet on one Statement, in
 * ascending id order whatever order they were queued in. A run stops at the first script that
 * fails, keeps its exception for getExecption and keeps the queue, so the next call starts again
 * from the lowest id, scripts that already succeeded included.
 */
package DbScript;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.TreeSet;

import dbAccess.ConnectionPosDB;

/**
 * Schema upgrade scripts for posdb, queued by ConnectionPosDB.setSysPara when its checks find an
 * object missing, and run in id order on the posdb connection.
 * 1 create pos_itemcode_valqty, 2 create pos_shortexpire, 3 create pos_price_revision_log,
 * 4 add pos_itemmaster_rev.txn_date, 5 primary key of pos_itemmaster_rev,
 * 6 widen pos_txn_det.ref_remark to 120.
 */
public class DbScriptCtrl {

	/**
	 * A sorted set: an id queued twice runs once, and ids come out lowest first.
	 */
	private TreeSet<Integer> _scriptIds = new TreeSet<Integer>();
	private Exception _exception;

	public void setScriptID(int prm_intId) {
		_scriptIds.add(prm_intId);
	}

	public boolean executeScriptSet() {
		Statement stmt = null;
		try {
			stmt = ConnectionPosDB.getConn().createStatement();
			// In MySQL each DDL statement commits on its own, so scripts before a failing one stay
			// applied.
			for (int id : _scriptIds) {
				switch (id) {
				case 1:
					stmt.executeUpdate("CREATE TABLE pos_itemcode_valqty (sbu_code VARCHAR(100), item_code VARCHAR(100), "
							+ "max_bill_qty DECIMAL(18,3), flag VARCHAR(100), start_date DATE, end_date DATE, "
							+ "mod_by VARCHAR(100), mod_date DATETIME, cre_by VARCHAR(100), cre_date DATETIME) ENGINE=InnoDB");
					break;
				case 2:
					stmt.executeUpdate("CREATE TABLE pos_shortexpire (sbu_code VARCHAR(100), loc_code VARCHAR(100), "
							+ "itmcode VARCHAR(100), barcode VARCHAR(100), expdate DATE, cre_by VARCHAR(100), cre_date DATETIME) ENGINE=InnoDB");
					break;
				case 3:
					stmt.executeUpdate("CREATE TABLE pos_price_revision_log (sbu_code VARCHAR(100), loc_code VARCHAR(100), "
							+ "mach_code VARCHAR(100), receiptno INT, txn_date DATE, seq_no INT, user_id VARCHAR(100), "
							+ "plu_code VARCHAR(100), itmmstprice DECIMAL(18,2), authprice DECIMAL(18,2), auth_id VARCHAR(100), "
							+ "mod_by VARCHAR(100), mod_date DATETIME, cre_by VARCHAR(100), cre_date DATETIME) ENGINE=InnoDB");
					break;
				case 4:
					stmt.executeUpdate("ALTER TABLE pos_itemmaster_rev ADD COLUMN txn_date DATE");
					break;
				case 5:
					ResultSet rs = stmt.executeQuery("SELECT count(*) FROM information_schema.columns WHERE table_schema = 'posdb' "
							+ "and table_name = 'pos_itemmaster_rev' and column_key = 'PRI'");
					// The count query always returns one row, so the result of next() is not
					// checked.
					rs.next();
					// When a primary key exists it is dropped in the same statement that adds the
					// new one; the new key uses txn_date, which script 4 adds and, when both are
					// queued, runs first.
					stmt.executeUpdate("ALTER TABLE pos_itemmaster_rev " + (rs.getInt(1) > 0 ? "DROP PRIMARY KEY, " : "")
							+ "ADD PRIMARY KEY (sbu_code, loc_code, plu_code, txn_date, new_price)");
					break;
				case 6:
					stmt.executeUpdate("ALTER TABLE pos_txn_det MODIFY ref_remark VARCHAR(120)");
					break;
				default:
					// Scripts with lower ids in the same run have already been applied when this
					// throws.
					throw new Exception("Unknown schema script " + id);
				}
			}
			// Reached only when every queued script succeeded.
			_scriptIds.clear();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			return false;
		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public Exception getExecption() {
		return _exception;
	}
}
