/*
 * Writes bill rows straight into the tables for tests. bill stores detail lines, payments and a
 * master row whose totals are computed from them. openBill stores lines only, either in posdb or
 * in rms_pos_txn_det. run executes one parameterized update on the posdb connection, and value
 * returns the first column of the first row from a given connection. Every row takes its SBU and
 * location codes from the ConnectionPosDB statics, so the settings must be loaded first.
 */
package support;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/** Bill rows as finalize leaves them (pos_txn_mas, pos_txn_det, pos_pay_details), SBU/location of the loaded settings. */
public class SaleRows {

    /** A finalized bill: lines are {plu, item_code, qty, price, disc_per}; payments are {pay_mode, amount[, comp_code]}. */
    public static void bill(String mach, int receipt, String date, String user, String status, Object[][] lines, Object[][] pays) throws Exception {
        // For a line of {qty 2, price 320, disc_per 10}, gross is 640, dis gains 64 and net gains
        // 576.
        double net = 0, dis = 0, paid = 0;
        for (int i = 0; i < lines.length; i++) {
            double gross = ((Number) lines[i][2]).doubleValue() * ((Number) lines[i][3]).doubleValue();
            dis += gross * ((Number) lines[i][4]).doubleValue() / 100;
            net += gross - gross * ((Number) lines[i][4]).doubleValue() / 100;
        }
        // Detail rows get seq_no 1 to n in array order.
        lines(ConnectionPosDB.getConn(), "pos_txn_det", mach, receipt, date, user, status, lines);
        for (int i = 0; i < pays.length; i++) {
            // paid sums every payment, whatever its mode. With payments of 500 and 1000 on a 950
            // bill, change_amt comes to 550.
            paid += ((Number) pays[i][1]).doubleValue();
            run("insert into pos_pay_details (sbu_code,loc_code,mach_code,receiptno,txn_date,user_id,seq_no,pay_mode,amount,comp_code) values (?,?,?,?,?,?,?,?,?,?)",
                    ConnectionPosDB.getStrSBU_CODE(), ConnectionPosDB.getStrLOC_CODE(), mach, receipt, date, user, i + 1, pays[i][0], pays[i][1], pays[i].length > 2 ? pays[i][2] : null);
        }
        // cash_amt holds the total of all payments, not only cash.
        run("insert into pos_txn_mas (sbu_code,loc_code,mach_code,receiptno,txn_date,user_id,inv_status,sale_type,net_amt,cash_amt,change_amt,total_dis,start_time,end_time)"
                + " values (?,?,?,?,?,?,?,'N',?,?,?,?,now(),now())",
                ConnectionPosDB.getStrSBU_CODE(), ConnectionPosDB.getStrLOC_CODE(), mach, receipt, date, user, status, net, paid, paid - net, dis);
    }

    /** Bill lines alone, in posdb or (rms true) in the head office's rms_pos_txn_det, as billing writes them line by line. */
    public static void openBill(boolean rms, String mach, int receipt, String date, String user, Object[][] lines) throws Exception {
        // The rms flag selects both the connection and the table name.
        lines(rms ? ConnectionRmsDB.getConn2() : ConnectionPosDB.getConn(), rms ? "rms_pos_txn_det" : "pos_txn_det", mach, receipt, date, user, "VALID", lines);
    }

    private static void lines(Connection c, String table, String mach, int receipt, String date, String user, String status, Object[][] lines) throws Exception {
        for (int i = 0; i < lines.length; i++) {
            double qty = ((Number) lines[i][2]).doubleValue(), price = ((Number) lines[i][3]).doubleValue(), per = ((Number) lines[i][4]).doubleValue();
            // as BilMainCtrl saves a line: reprnt is left to the column default
            PreparedStatement ps = c.prepareStatement("insert into " + table + " (sbu_code,loc_code,mach_code,receiptno,txn_date,user_id,seq_no,plu_code,item_code,qty,price,disc_per,disc_amt,inv_status)"
                    + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            // disc_amt is qty*price*per rounded to a whole number, then divided by 100, giving two
            // decimals. For example, 1 x 320 x 3.333 = 1066.56, which rounds to 1067 and gives
            // 10.67.
            bind(ps, ConnectionPosDB.getStrSBU_CODE(), ConnectionPosDB.getStrLOC_CODE(), mach, receipt, date, user, i + 1, lines[i][0], lines[i][1], qty, price, per,
                    Math.round(qty * price * per) / 100.0, status);
            ps.executeUpdate();
            ps.close();
        }
    }

    public static void run(String sql, Object... args) throws Exception {
        PreparedStatement ps = ConnectionPosDB.getConn().prepareStatement(sql);
        bind(ps, args);
        ps.executeUpdate();
        ps.close();
    }

    /** First column of the first row (null when none). */
    public static String value(Connection c, String sql, Object... args) throws Exception {
        PreparedStatement ps = c.prepareStatement(sql);
        bind(ps, args);
        ResultSet rs = ps.executeQuery();
        // The value is read before close, because closing the statement also closes its result
        // set.
        String v = rs.next() ? rs.getString(1) : null;
        ps.close();
        return v;
    }

    private static void bind(PreparedStatement ps, Object... args) throws Exception {
        for (int i = 0; i < args.length; i++) {
            // JDBC parameter indexes start at 1, so args[0] binds to the first placeholder.
            ps.setObject(i + 1, args[i]);
        }
    }
}
