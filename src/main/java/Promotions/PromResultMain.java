/*
 * Evaluates one promotion's result rows against the current POS receipt and turns them into
 * PromoProperty entries in an integer-keyed map. The caller first sets the receipt keys, the
 * promotion and result ids, the group settings, the connection and the bill controller. It then
 * calls ValidateResults, which loads the pospromreslt rows and sends each one, by result type, to
 * the item, coupon, gift voucher, voucher, bill discount or loyalty handler. The handlers share
 * the current row, the key and sequence counters, a running discount total, and static fields that
 * outlive an instance. Each handler returns 1 or 0 and keeps the caught exception for
 * getException.
 */
package Promotions;

import Billing.BilMainCtrl;
import Billing.BillHeader;
import Billing.BillLoyaltyCollectorCtrl;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import print.PosPrint;
import Billing.BillFinalizeCtrl;
import java.util.Iterator;
import java.util.Map;
import java.util.Collections;
import java.util.List;

/**
 * Instance state covers one promotion evaluated for one receipt. The static fields are shared by
 * every instance: the discount settings, group filters, voucher array and active promotion list. A
 * value set while one promotion is handled therefore stays in place for later instances until
 * something resets it. The constructor is one such reset, because it replaces the voucher array.
 */
public class PromResultMain {

    /**
     * Display text taken from the DISTXT column of the current C, NC or R row. In the BETWEEN
     * coupon mode, billValueForCoupon narrows it to one of its three comma-separated parts before
     * the coupon entry is written.
     */
    private String _strDistxt;
    private BillHeader _bllHeader;
    /**
     * Last exception caught by any step. When a called step returns 0, ValidateResults and
     * createResults rethrow this exception's localized message.
     */
    private Exception _exception;
    /**
     * Result rows of pospromreslt for this promotion and result id, loaded by
     * getdataFromPospromreslt. createResults walks it, and the handlers read columns from whatever
     * row the cursor is on. The handlers must therefore only run while the cursor points at the
     * row being dispatched.
     */
    private ResultSet rs;
    private String _strResltId;
    private String _strPromId;
    /**
     * Result type of the row being processed. createResults updates it for each row, and every
     * PromoProperty written records it.
     */
    private String _strResltTyp;
    /**
     * RESTXT of the result: space-separated tokens that the handlers split and read by position.
     * It holds a single space when the column is null, so the handlers' trim checks treat it as
     * empty.
     */
    private String _strResltTypCondition;
    /**
     * Criteria id, copied into each PromoProperty; only the caller sets it.
     */
    private String _strCriID;

    public static String getText_1() {
        return text_1;
    }

    public static void setText_1(String aText_1) {
        text_1 = aText_1;
    }

    public static String getText_2() {
        return text_2;
    }

    public static void setText_2(String aText_2) {
        text_2 = aText_2;
    }

    public static String getText_3() {
        return text_3;
    }

    public static void setText_3(String aText_3) {
        text_3 = aText_3;
    }

    public static String getText_4() {
        return text_4;
    }

    public static void setText_4(String aText_4) {
        text_4 = aText_4;
    }

    public static String getText_5() {
        return text_5;
    }

    public static void setText_5(String aText_5) {
        text_5 = aText_5;
    }

    public static String getText_6() {
        return text_6;
    }

    public static void setText_6(String aText_6) {
        text_6 = aText_6;
    }

    public static String getText_7() {
        return text_7;
    }

    public static void setText_7(String aText_7) {
        text_7 = aText_7;
    }

    public static String getText_8() {
        return text_8;
    }

    public static void setText_8(String aText_8) {
        text_8 = aText_8;
    }

    public static Double getDblBillValue() {
        return _dblBillValue;
    }

    public static void setDblBillValue(Double aDblBillValue) {
        _dblBillValue = aDblBillValue;
    }

    public static Double getDblDiscPer() {
        return _dblDiscPer;
    }

    public static void setDblDiscPer(Double aDblDiscPer) {
        _dblDiscPer = aDblDiscPer;
    }

    public static Double getDblMaxValue() {
        return _dblMaxValue;
    }

    public static void setDblMaxValue(Double aDblMaxValue) {
        _dblMaxValue = aDblMaxValue;
    }

    public static boolean isBolfullLoy() {
        return _bolfullLoy;
    }

    public static void setBolfullLoy(boolean aBolfullLoy) {
        _bolfullLoy = aBolfullLoy;
    }

    public static String[] getStrprim() {
        return _strprim;
    }

    public static void setStrprim(String[] aStrprim) {
        _strprim = aStrprim;
    }

    public static String[] getStrsub() {
        return _strsub;
    }

    public static void setStrsub(String[] aStrsub) {
        _strsub = aStrsub;
    }

    public static String[] getStrdet() {
        return _strdet;
    }

    public static void setStrdet(String[] aStrdet) {
        _strdet = aStrdet;
    }

    public static String getStrgroup() {
        return _strgroup;
    }

    public static void setStrgroup(String aStrgroup) {
        _strgroup = aStrgroup;
    }

    public static String getStrinGrp() {
        return _strinGrp;
    }

    public static void setStrinGrp(String aStrinGrp) {
        _strinGrp = aStrinGrp;
    }

    /**
     * Appends the id in single quotes behind a comma, building a SQL IN list. Starting from "",
     * calls with P1 and then P2 give ",'P1','P2'". The MAX bill-discount queries drop the leading
     * comma with substring(1), use "0" when the list is empty, and clear it after running.
     */
    public static void setStrActPromID(String aStrActPromID) {
        _strActPromID = _strActPromID + ",'" + aStrActPromID + "'";
    }

    /**
     * Resets the shared active promotion list to an empty string; the argument is ignored.
     */
    public static void setDefaultStrActPromID(String aStrActPromID) {
        _strActPromID = "";
    }


    /**
     * Minimum bill value, concatenated into the MAX bill-discount query right after the comparison
     * text set through setDblConditionfromValue. For example, ">=" and 500.0 yield "totBillVal
     * >=500.0".
     */
    public static void setDblMinBillValue(Double aDblMinBillValue) {
        _dblMinBillValue = aDblMinBillValue;
    }

    /**
     * Comparison operator text placed in front of the minimum bill value in the MAX queries. It
     * goes into the SQL exactly as given, so it must be a valid comparison operator.
     */
    public static void setDblConditionfromValue(String aDblConditionfromValue) {
        _dblConditionfromValue = aDblConditionfromValue;
    }
    /**
     * Comma-separated catcd1 codes that limit coupon counting in GROUP mode. "ALL" counts every
     * nominated line. An empty value skips the count and leaves zero coupons.
     */
    private String _strresultgroup = "";
    private PosPrint _posprint;
    private static String text_1;
    private static String text_2;
    private static String text_3;
    private static String text_4;
    private static String text_5;
    private static String text_6;
    private static String text_7;
    private static String text_8;
    /**
     * Divisor for coupon counts and for the A item-discount type. The coupon handlers compute
     * (count / this) * _inMultipleVal in integer arithmetic. A value of zero therefore throws
     * ArithmeticException, and the handler returns 0.
     */
    private int _inNoOfQty = 0;
    /**
     * Multiplier applied per completed group of _inNoOfQty, both in coupon counts and in the A
     * item-discount type.
     */
    private int _inMultipleVal = 0;
    /**
     * Running discount for this evaluation, kept negative. Item discounts add the negative amounts
     * returned by getPromoItems, and bill discounts subtract their positive amounts. For example,
     * an item discount of 20 and a bill discount of 50 leave -70.
     */
    private double _dblTotalDisc = 0.0;
    /**
     * History of _dblTotalDisc values, recorded after each bill discount. getDblPrevPromDisc reads
     * the second-to-last entry.
     */
    ArrayList<Double> lstPromDis;
    private static Double _dblBillValue = 0.0;
    /**
     * Discount percentage parsed from the second condition token by the coupon, bill and voucher
     * handlers. It is concatenated into their SQL. Because it is static, every later query of any
     * instance sees the last value parsed.
     */
    private static Double _dblDiscPer = 0.0;
    /**
     * Threshold or cap parsed from the fourth condition token in the MAX, BETWEEN and Bet modes.
     * The MAX queries use it both as the amount to reach and as the base of the capped discount.
     */
    private static Double _dblMaxValue = 0.0;
    private ConnectionPosDB _dbconnectionPos;
    private ConnectionRmsDB _dbConnectionRmsDB;
    private BilMainCtrl _bllCtrl;
    private String _strsbu_code;
    private String _strloc_code;
    private String _strmach_code;
    private String _strreceiptno;
    private String _strtxn_date;
    private String _struser_id;
    /**
     * Exclusion filter SQL built from group codes by the discount handlers. It is cleared to ""
     * only when a handler finishes without an exception.
     */
    private static String _strgroup;
    /**
     * Inclusion filter SQL, built the same way as the exclusion filter. When a handler has both,
     * the inclusion filter wins because it is assigned last.
     */
    private static String _strinGrp;
    private static String[] _strprim;
    private static String[] _strsub;
    private static String[] _strdet;
    /**
     * Output map of PromoProperty entries keyed by _intHashSeq. Entries added before a later step
     * fails stay in the map.
     */
    private HashMap<Integer, Object> _hashPromo = new HashMap<Integer, Object>();
    /**
     * Next key for _hashPromo. It goes up after each entry, so ascending keys follow the order in
     * which entries were written.
     */
    private int _intHashSeq = 0;
    private ResultSet rs_item = null;
    private ResultSet rs_group = null;
    /**
     * Line sequence number stored in each PromoProperty. createResults may raise it to the
     * receipt's next free seq_no, and each entry written advances it by one.
     */
    private int seqno = 0;
    private String _strgroupName;
    /**
     * Loyalty points summed over all L rows of one createResults run. They are written as a single
     * LOYALITY entry at the end of that run.
     */
    private double _intPoints = 0.0;
    /**
     * Net bill total used by whole-bill loyalty; it is reset at the start of each whole-bill
     * calculation.
     */
    private double _dblTot = 0.0;
    private static boolean _bolfullLoy;
    /**
     * Display type from DISTYP, or "D" when the column is empty. itemPromo branches on D and A,
     * and the coupon entries carry this value.
     */
    private String _strDistyp;
    /**
     * Bill item rows supplied by the caller. validateIncludeItemPromo rewinds them with
     * beforeFirst, so this must be a scrollable result set with plucod, price and qty columns.
     */
    private ResultSet _rsetBillItems;
    private ResultSet _rsetNomintedItems;
    /**
     * Comma-separated catcd1 codes of the nominated-item condition. C and NC rows check them only
     * when this is not null and RESTXT is not empty.
     */
    private String _strNomiGrpCndtn = "";
    private static String _strActPromID = "";
    /**
     * Shared three-slot voucher array. Slot 0 holds the voucher promotion id, slot 1 the discount
     * percent as text, and slot 2 the group filter SQL. itemDiscountForVouchar writes it, and the
     * MAX bill-discount query reads slots 1 and 2. Every constructor call replaces it with a fresh
     * array of nulls.
     */
    private static String[] _strVoucharPromo;
    private static Double _dblMinBillValue = 0.0;
    private static String _dblConditionfromValue = "";
    /**
     * Per-PLU memory of item discounts. The PLU key holds the discount difference applied, and
     * "QTY" plus the PLU holds the quantity it covered.
     */
    HashMap<String, Double> hmap;
    /**
     * JSON records of item discounts already applied: PLU, difference, quantity, promotion id and
     * rate. getPromoItems reads the records for a PLU so that a new promotion can be stacked on
     * top of earlier ones.
     */
    JSONArray _ItmPromoList;
    int cust_reply;
    /**
     * True once billDiscount records a discount. createResults clears it at the start of every
     * run.
     */
    private boolean _billDiscPromo = false;

    public boolean isBillDiscPromo() {
        return _billDiscPromo;
    }

    public void setBillDiscPromo(boolean _billDiscPromo) {
        this._billDiscPromo = _billDiscPromo;
    }

    /**
     * Counters and collections start fresh for each instance. The static voucher array is replaced
     * here too, which discards anything stored through it before.
     */
    public PromResultMain() {
        _intHashSeq = 0;
        seqno = 0;
        hmap = new HashMap<String, Double>();
        _ItmPromoList = new JSONArray();
        _strVoucharPromo = new String[3];
        lstPromDis = new ArrayList<Double>();

    }

    /**
     * Returns the live map rather than a copy, so callers see later updates and their changes
     * reach this instance.
     */
    public HashMap<String, Double> getHmap() {
        return hmap;
    }

    public void initsequence() {
    }

    public Exception getException() {
        return _exception;
    }

    /**
     * Loads the result rows for this promotion and result id into rs and records the type,
     * condition and display type of the first row. With more than one configured result, it keeps
     * only results whose item is on the current receipt. With one result, it also checks for an
     * active ITEMOFF promotion. Returns 1 with rs on its first row, or 0 with the exception
     * stored.
     */
    private int getdataFromPospromreslt() {
        try {
            // Cleared on every load, so a "*" result of an earlier promotion does not leave
            // whole-bill loyalty switched on for this one.
            setBolfullLoy(false);
            rs = null;
            String prm_str_sql = "";
            prm_str_sql = "select count(*)as count from pospromreslt "
                    + " where sbucod=? and "
                    + " loccod=? and "
                    + " promid=? and "
                    + " reslid=? ";
            // A scroll-sensitive, read-only statement is used so that later code can move the
            // cursor back with beforeFirst.
            PreparedStatement _stmnt = ConnectionPosDB.getConn().prepareStatement(prm_str_sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _stmnt.setString(1, _strsbu_code);
            _stmnt.setString(2, _strloc_code);
            _stmnt.setString(3, _strPromId);
            _stmnt.setString(4, _strResltId);
            rs = _stmnt.executeQuery();
            // A count query always returns one row, so this check cannot catch a missing result. A
            // zero count goes on to the single-result branch, whose own empty check throws.
            if (!rs.next()) {
                throw new Exception("Unable to find Result type " + _strResltId + "\n"
                        + "Promotion Id " + _strPromId + "\n"
                        + "Location code " + _strloc_code);


            }

            int m_intct = 0;
            // Parsed from its text form; this value alone picks the branch below.
            m_intct = Integer.parseInt(rs.getString("count"));
            rs = null;
            prm_str_sql = "";
            // Several result rows exist for this promotion and result id, for example one per
            // item. The join on the receipt's valid item codes keeps only the rows for items
            // actually on the bill. If none of those items were sold, the query is empty and the
            // method fails.
            if (m_intct > 1) {
                // several results: keep only those whose item is on the current bill
                prm_str_sql = "select * from pospromreslt a"
                        + " inner join (select sbu_code,loc_code,item_code from pos_txn_det "
                        + "  where sbu_code=?"
                        + " and loc_Code=?"
                        + " and mach_code=?"
                        + " and receiptno=?"
                        + " and  txn_date=? "
                        + " and user_id =? and inv_status='VALID'"
                        + " group by sbu_code,loc_code,item_code"
                        + ") b "
                        + " on a.sbucod=b.sbu_code and a.loccod=b.loc_code and "
                        + " a.itmcod=b.item_code "
                        + " where a.sbucod=?  and  a.loccod=? and  a.promid=? and  a.reslid=?  ";
                // Ten parameters: the six receipt keys for the inner bill-item query, then SBU,
                // location, promotion and result id for the outer filter.
                _stmnt = ConnectionPosDB.getConn().prepareStatement(prm_str_sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                _stmnt.setString(1, _strsbu_code);
                _stmnt.setString(2, _strloc_code);
                _stmnt.setString(3, _strmach_code);
                _stmnt.setString(4, _strreceiptno);
                _stmnt.setString(5, _strtxn_date);
                _stmnt.setString(6, _struser_id);
                _stmnt.setString(7, _strsbu_code);
                _stmnt.setString(8, _strloc_code);
                _stmnt.setString(9, _strPromId);
                _stmnt.setString(10, _strResltId);
                rs = _stmnt.executeQuery();

                if (!rs.next()) {
                    throw new Exception("Unable to find Result type " + _strResltId + "\n"
                            + "Promotion Id " + _strPromId + "\n"
                            + "Location code " + _strloc_code);
                }
                // Only the first surviving row sets the type, condition and display type.
                // createResults still reads restyp row by row when it dispatches.
                setStrResltTyp(rs.getString("RESTYP"));
                setStrResltTypCondition(rs.getString("RESTXT") == null ? " " : rs.getString("RESTXT"));
                // An empty DISTYP falls back to "D". A null DISTYP throws here, and the load
                // fails.
                setStrDistyp(rs.getString("DISTYP").equalsIgnoreCase("") ? "D" : rs.getString("DISTYP"));
                System.out.println(getStrDistyp());
            } else {
                prm_str_sql = "select * from pospromreslt "
                        + " where sbucod=? and "
                        + " loccod=? and "
                        + " promid=? and "
                        + " reslid=? ";
                // Single-result branch: the plain filter on SBU, location, promotion and result
                // id, which keeps rows regardless of what is on the bill.
                _stmnt = ConnectionPosDB.getConn().prepareStatement(prm_str_sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                _stmnt.setString(1, _strsbu_code);
                _stmnt.setString(2, _strloc_code);
                _stmnt.setString(3, _strPromId);
                _stmnt.setString(4, _strResltId);
                rs = _stmnt.executeQuery();

                if (!rs.next()) {
                    throw new Exception("Unable to find Result type " + _strResltId + "\n"
                            + "Promotion Id " + _strPromId + "\n"
                            + "Location code " + _strloc_code);
                }
                ResultSet m_rsetPromitmoff = null;
                // Looks for the same promotion in pospromohead as an active (status T) promotion
                // whose period covers the system date and whose description contains "#ITEMOFF#".
                // SBU and location come from the shared connection settings here, not from the
                // instance fields.
                String m_strSQL = "select * from pospromohead WHERE  SBUCOD=? AND  LOCCOD=? AND STATUS='T' and  pstadt <=? and promid= ? and penddt>=? and descri like '%#ITEMOFF#%' order by promid asc ";
                _stmnt = ConnectionPosDB.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                _stmnt.setString(1, ConnectionPosDB.getStrSBU_CODE());
                _stmnt.setString(2, ConnectionPosDB.getStrLOC_CODE());
                _stmnt.setString(3, BillHeader.getStrsysDate());
                _stmnt.setString(4, _strPromId);
                _stmnt.setString(5, BillHeader.getStrsysDate());
                m_rsetPromitmoff = _stmnt.executeQuery();
                // A match stores the promotion id, as JSON under "Promid", in the bill header's
                // price-off data under the key "promid".
                if (m_rsetPromitmoff.next()) {
                    JSONObject promid = new JSONObject();
                    promid.put("Promid", rs.getString("promid"));
                    BillHeader.getBillHeader().setPriceoff("promid", promid);
                }
                setStrResltTyp(rs.getString("RESTYP"));
                setStrResltTypCondition(rs.getString("RESTXT") == null ? " " : rs.getString("RESTXT"));
                setStrDistyp(rs.getString("DISTYP").equalsIgnoreCase("") ? "D" : rs.getString("DISTYP"));
                System.out.println(getStrDistyp());
                // An item code of "*" marks a result that covers the whole bill. LoyaltyPromotion
                // then totals every eligible line instead of one item.
                if (rs.getString("ITMCOD").equalsIgnoreCase("*")) {
                    setBolfullLoy(true);
                }

            }

            // rs is left on its first row; createResults rewinds it before walking all rows.
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    //return true if all promtions are valid
    public boolean ValidateResults() {
        // The load must come first, because createResults walks the rows it leaves in rs. If
        // either step fails, its stored message is rethrown, so the outer catch replaces
        // _exception with a new exception carrying the same text and returns false.
        try {
            if (getdataFromPospromreslt() == 0) {
                throw new Exception(getException().getLocalizedMessage());
            }
            if (createResults() == 0) {
                throw new Exception(getException().getLocalizedMessage());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return false;
        }
    }
    //validte Nomminated condition

    private boolean validateIncludeItemPromo(String prm_strTotPrice) {
        // Checks a nominated-item threshold. It loads the PLU codes nominated for this promotion
        // in the groups of _strNomiGrpCndtn, sums price times qty of the bill items whose PLU is
        // among them, and returns true when the sum reaches prm_strTotPrice. Example: threshold
        // "1000" with nominated lines of 2 × 300 and 1 × 500 gives 1100, so true. Any exception
        // returns false, including no nominated items or an empty bill.
        try {
            String m_strCondition = "";
            String m_strCategory = "";
            // One placeholder per group code. "A1,B2" gives " ?,?," before the trailing comma is
            // cut, leaving " ?,?".
            String[] temp = _strNomiGrpCndtn.split(",");
            String m_strGrp = " ";
            for (int i = 0; i < temp.length; i++) {
                m_strGrp += "?,";
            }
            m_strGrp = m_strGrp.substring(0, m_strGrp.length() - 1);
            Double m_dblTot = 0.0;
            _rsetNomintedItems = null;
            ArrayList<String> list = new ArrayList<String>();


            // m_strCategory stays empty, so the statement filters only on SBU, location, promotion
            // and catcd1 group, ordered by group.
            String prm_str_sql = "select * from pospromnomin "
                    + " where sbucod=? and "
                    + " loccod =? and "
                    + " promid =? and "
                    + " catcd1 in (" + m_strGrp + ") "
                    + m_strCategory + " order by catcd1";
            PreparedStatement _stmnt = ConnectionPosDB.getConn().prepareStatement(prm_str_sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _stmnt.setString(1, ConnectionPosDB.getStrSBU_CODE());
            _stmnt.setString(2, ConnectionPosDB.getStrLOC_CODE());
            _stmnt.setString(3, _strPromId);
            for (int i = 0; i < temp.length; i++) {
                // Group codes bind after the three fixed parameters, starting at index 4.
                _stmnt.setString(4 + i, temp[i]);
            }
            _rsetNomintedItems = _stmnt.executeQuery();
            if (!_rsetNomintedItems.next()) {
                throw new Exception(getException().getMessage());
            }
            _rsetNomintedItems.beforeFirst();
            while (_rsetNomintedItems.next()) {
                list.add(_rsetNomintedItems.getString("PLUCOD"));
            }
            // The caller's bill rows are rewound before and after the emptiness check, which
            // requires a scrollable result set.
            _rsetBillItems.beforeFirst();
            if (!_rsetBillItems.next()) {
                throw new Exception(getException().getMessage());
            }
            _rsetBillItems.beforeFirst();
            while (_rsetBillItems.next()) {
                // Matching is by PLU only. Each matched line adds its gross price times qty,
                // without subtracting line discounts.
                if (list.contains(_rsetBillItems.getString("plucod"))) {
                    m_dblTot += Double.valueOf(_rsetBillItems.getString("price")) * Double.valueOf(_rsetBillItems.getString("qty"));
                }

            }
            _rsetNomintedItems = null;
            _stmnt.close();
            // The threshold arrives as text taken from the end of RESTXT. Double.valueOf ignores
            // its leading space.
            if (m_dblTot >= Double.valueOf(prm_strTotPrice)) {
                return true;
            } else {
                return false;
            }


        } catch (Exception e) {
            _rsetNomintedItems = null;
            e.printStackTrace();
            _exception = e;
            return false;
        }
    }

    //Genarate the result according to rsult type
    private int createResults() {
        // Resets the bill-discount flag and the discount total, then runs every loaded result row
        // through the handler for its type. A failing handler stops the remaining rows, but
        // entries that it and earlier rows already put in the map stay there. Loyalty points from
        // all L rows are written as one entry after the loop.
        try {
            _billDiscPromo = false;
            _dblTotalDisc = 0.0;
            rs_item = null;
            String disc_text = "";
            // Next free sequence number among the receipt's lines. With no lines, max() yields
            // NULL, and parsing that value fails only when the sequence flag below is set.
            String m_strSQL = "select max(seq_no)+1 as seq from pos_txn_det "
                    + " where sbu_code=? "
                    + " and loc_code=?"
                    + " and mach_code=? "
                    + " and receiptno=?"
                    + " and  txn_date=? "
                    + " and user_id=?";
            PreparedStatement m_stmnt = ConnectionPosDB.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            m_stmnt.setString(1, _strsbu_code);
            m_stmnt.setString(2, _strloc_code);
            m_stmnt.setString(3, _strmach_code);
            m_stmnt.setString(4, _strreceiptno);
            m_stmnt.setString(5, _strtxn_date);
            m_stmnt.setString(6, _struser_id);
            rs_item = m_stmnt.executeQuery();
            rs_item.next();
            // When the connection's sequence flag is set, seqno is raised to the receipt's next
            // free number; it is never lowered. A receipt with max seq 7 gives 8, but a seqno
            // already at 10 stays 10. The flag is then cleared, so later evaluations keep counting
            // from seqno.
            if (ConnectionPosDB.isBolseq()) {
                String _str = rs_item.getString("seq");
                int _int = Integer.parseInt(_str);
                if (_int > seqno) {
                    seqno = _int;
                }
            }
            ConnectionPosDB.setBolseq(false);
            // getdataFromPospromreslt left the cursor on the first row, so it is rewound to
            // include that row in the loop.
            rs.beforeFirst();
            while (rs.next()) {
                // Updated per row, so each entry records the type of the row that produced it.
                setStrResltTyp(rs.getString("restyp"));
                if (rs.getString("restyp").trim().equalsIgnoreCase("I")) {
                    // Item result: a free item, an item percentage discount or an amount discount,
                    // using the row's trimmed display text.
                    if (itemPromo(rs.getString("DISTXT").trim()) == 0) {
                        throw new Exception(getException().getLocalizedMessage());
                    }
                }
                if (rs.getString("restyp").trim().equalsIgnoreCase("R")) {
                    _strDistxt = rs.getString("DISTXT").trim(); // for coupon and print Item                    
                    // Printed bill coupon entry, built from the coupon texts of this result
                    // without any bill value check.
                    if (getdataForPrintedCoupon(_strDistxt) == 0) {
                        throw new Exception(getException().getLocalizedMessage());
                    }
                }
                if (rs.getString("restyp").trim().equalsIgnoreCase("C")) {
                            // Coupon result. When RESTXT is set and nominated groups are given,
                            // the last space-separated token of RESTXT becomes the threshold for
                            // validateIncludeItemPromo; for example "... 1500" passes " 1500". The
                            // bill value check must then succeed before the coupon entry is
                            // written.
                            if (!(rs.getString("restxt").equals("")) && !(_strNomiGrpCndtn == null)) {
                                if (!(validateIncludeItemPromo(rs.getString("restxt").trim().substring(rs.getString("restxt").trim().lastIndexOf(" "), rs.getString("restxt").trim().length())))) {
                                    throw new Exception(getException().getLocalizedMessage());
                                }
                            }
                            _strDistxt = rs.getString("DISTXT").trim(); // for coupon and print Item
                            if (billValueForCoupon(_strDistxt) == 0) {
                                throw new Exception(getException().getLocalizedMessage());
                            }
                            if (getdataForCoupon(_strDistxt) == 0) {
                                throw new Exception(getException().getLocalizedMessage());
                            }                        
                }
                 if (rs.getString("restyp").trim().equalsIgnoreCase("NC")) {
                    BillLoyaltyCollectorCtrl _billLoyCtrl = _bllCtrl._billLoyCtrl;
                    // Net-value coupon result. It needs a voucher number on the bill's loyalty
                    // controller, otherwise the row fails. It then runs the same nominated and
                    // bill value checks as a coupon before the NETCOUPEN entry is written.
                    if (_billLoyCtrl.getStrVoucharNo() != null && !_billLoyCtrl.getStrVoucharNo().trim().isEmpty()) {
                        if (!(rs.getString("restxt").equals("")) && !(_strNomiGrpCndtn == null)) {
                            if (!(validateIncludeItemPromo(rs.getString("restxt").trim().substring(rs.getString("restxt").trim().lastIndexOf(" "), rs.getString("restxt").trim().length())))) {
                                throw new Exception(getException().getLocalizedMessage());
                            }
                        }
                        _strDistxt = rs.getString("DISTXT").trim(); // for coupon and print Item
                        if (billValueForCoupon(_strDistxt) == 0) {
                            throw new Exception(getException().getLocalizedMessage());
                        }
                        if (getdataForNetValCoupon(_strDistxt) == 0) {
                            throw new Exception(getException().getLocalizedMessage());
                        }
                    } else {
                        throw new Exception("Total Bill Discount Voucher Coupon not find !!!");
                    }
                }
                if (rs.getString("restyp").trim().equalsIgnoreCase("GV")) {
                    // Gift voucher result. Eligibility is decided from the nominated cart value,
                    // and the promotion id is taken from the row.
                    if (gvPromo(rs.getString("Promid").trim()) == 0) {
                        throw new Exception(getException().getLocalizedMessage());
                    }

                }

                if (rs.getString("restyp").trim().equalsIgnoreCase("V")) {
                    // Voucher result. A new voucher array carrying the promotion id in slot 0 is
                    // published before itemDiscountForVouchar fills slots 1 and 2.
                    String[] m_strVou = new String[3];
                    m_strVou[0] = _strPromId;
                    setStrVoucharPromo(m_strVou);
                    if (itemDiscountForVouchar(rs.getString("DISTXT").trim()) == 0) {
                        throw new Exception(getException().getLocalizedMessage());
                    }

                }



                if (rs.getString("restyp").trim().equalsIgnoreCase("B")) {
                    // Bill discount result. When its condition uses MAX, it reads the voucher
                    // slots left by an earlier V row.
                    if (billDiscount(rs.getString("DISTXT").trim()) == 0) {
                        throw new Exception(getException().getLocalizedMessage());
                    }
                }

                if (rs.getString("restyp").trim().equalsIgnoreCase("L")) {
                    // The display text is kept outside the loop, so the single loyalty entry below
                    // carries the text of the last L row.
                    disc_text = rs.getString("DISTXT").trim();
                    if (LoyaltyPromotion(disc_text) == 0) {
                        throw new Exception(getException().getLocalizedMessage());
                    }
                }
            }

            // Points from all L rows go into one LOYALITY entry; for example, two rows worth 20
            // and 15 points give one entry of 35.
            if (_intPoints != 0.0) {
                PromoProperty pp = new PromoProperty();
                pp.setProperties("LOYALITY", String.valueOf(seqno), "", 0.0, "0.00", 0.0, 0.0, "", "", "", "", "", "",
                        "", "", "", "", _intPoints, "", disc_text, 0, _strPromId, _strResltId, _strResltTyp, _strCriID,
                        "", "");

                getHashPromo().put(_intHashSeq, pp);
                _intHashSeq++;
                seqno++;
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }



    /**
     * Adds this row's loyalty points to _intPoints. For a whole-bill result, it converts the
     * bill's net total into points through the configured ratio. Otherwise it multiplies the row's
     * prmqty by the quantity of each matching line. Returns 1, or 0 with the exception stored.
     */
    public int LoyaltyPromotion(String prm_strDisplay) {

        try {

            if (isBolfullLoy()) {
                String m_str = "";
                
                // Selects the valid lines of the receipt, minus items whose sub class is in the
                // loyalty exclusion list from the connection settings. That list is concatenated
                // into the SQL as given.
                m_str = "select a.plu_code,a.item_code,a.price,a.qty,a.disc_amt,a.seq_no, a.disc_per,b.itm_desc from pos_txn_det a inner join pos_itmmaster b on a.sbu_code=b.sbu_code  " + " and a.item_code=b.item_code where  a.sbu_code=? and a.loc_code=? and a.mach_code=?  " + "and a.receiptno=? and a.txn_date=?  and a.user_id=? and a.inv_status='VALID' and b.sub_cls not in(" + ConnectionPosDB.getStrLyltyexcGrps() + ")";
                
                PreparedStatement stmnt = ConnectionPosDB.getConn().prepareStatement(m_str, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                stmnt.setString(1, _strsbu_code);
                stmnt.setString(2, _strloc_code);
                stmnt.setString(3, _strmach_code);
                stmnt.setString(4, _strreceiptno);
                stmnt.setString(5, _strtxn_date);
                stmnt.setString(6, _struser_id);
                rs_item = stmnt.executeQuery();
                if (rs_item.next()) {
                    rs_item.beforeFirst();
                    _dblTot = 0;
                    while (rs_item.next()) {
                        // The net of a line is qty × price − disc_amt, for example 3 × 100 − 30 =
                        // 270, summed over all lines.
                        _dblTot = (Double.parseDouble(rs_item.getString("qty")) * Double.parseDouble(rs_item.getString("price"))) - Double.parseDouble(rs_item.getString("disc_amt")) + _dblTot;
                    }
                    double m_intTot = _dblTot;
                    // The points controller has the form "a:b": whole multiples of a in the total,
                    // times b. With "100:1" and a total of 2350, (int) 23.5 gives 23, and 23 × 1 =
                    // 23.
                    m_intTot = (int) (m_intTot / Double.parseDouble(ConnectionPosDB.getStrPrePointsControler().split(":")[0]));
                    m_intTot = m_intTot * Double.parseDouble(ConnectionPosDB.getStrPrePointsControler().split(":")[1]);
                    // Points are prmqty times that value, capped at maxqty: prmqty 2 gives 46, and
                    // a maxqty of 40 caps it at 40. The value passed to
                    // BillFinalizeCtrl.setHashPromoLoyPoints follows the same cap.
                    if ((Double.parseDouble(rs.getString("prmqty")) * m_intTot) > Double.parseDouble(rs.getString("maxqty"))) {
                        _intPoints = _intPoints + Double.parseDouble(rs.getString("maxqty"));
                        BillFinalizeCtrl.setHashPromoLoyPoints(_strPromId, Double.parseDouble(rs.getString("prmqty")), Double.parseDouble(rs.getString("maxqty")));
                    } else {
                        _intPoints = _intPoints + (Double.parseDouble(rs.getString("prmqty")) * m_intTot);
                        BillFinalizeCtrl.setHashPromoLoyPoints(_strPromId, Double.parseDouble(rs.getString("prmqty")), (Double.parseDouble(rs.getString("prmqty")) * m_intTot));

                    }
                }
            } else {
                // Lines whose item code or PLU matches the result row. Each adds prmqty × qty; for
                // example, prmqty 5 with lines of qty 2 and 1 adds 15.
                String m_str = "select a.plu_code,a.item_code,a.price,a.qty,a.disc_amt,a.seq_no, a.disc_per,b.itm_desc from pos_txn_det a inner join pos_itmmaster b on a.sbu_code=b.sbu_code  " + " and a.item_code=b.item_code where  a.sbu_code=? and a.loc_code=? and a.mach_code=?  " + "and a.receiptno=? and a.txn_date=?  and a.user_id=? and ( a.item_code=? or a.plu_code=?) and a.inv_status='VALID'";
                PreparedStatement stmnt = ConnectionPosDB.getConn().prepareStatement(m_str, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                stmnt.setString(1, _strsbu_code);
                stmnt.setString(2, _strloc_code);
                stmnt.setString(3, _strmach_code);
                stmnt.setString(4, _strreceiptno);
                stmnt.setString(5, _strtxn_date);
                stmnt.setString(6, _struser_id);
                stmnt.setString(7, rs.getString("itmcod"));
                stmnt.setString(8, rs.getString("plucod"));
                
                rs_item = stmnt.executeQuery();
                if (rs_item.next()) {
                    rs_item.beforeFirst();
                    while (rs_item.next()) {
                        _intPoints = (Double.parseDouble(rs.getString("prmqty")) * Double.parseDouble(rs_item.getString("qty"))) + _intPoints;
                    }
                }
            }
            return 1;

        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;

        }
    }

    /**
     * Applies one item result. A prmqty without a discount gives a free item entry. A condition
     * starting BILLVALUE or PRICEOFF can set or zero the discount from the nominated cart value.
     * Then, with no quantity and a discount left, DISTYP D stacks a percentage discount per PLU
     * and DISTYP A adds a fixed amount per quantity group. Returns 1, or 0 with the exception
     * stored.
     */
    private int itemPromo(String prm_strDisplay) {
        try {

            // Applies the item promotion of the current result row (disamt, maxqty, prmqty, itmcod, plucod)
            String m_itemcod = "", m_itemdesc = "", m_disper = "";
            _bllHeader = BillHeader.getBillHeader();
            double m_dblDiscount = 0.00, m_dblMaxQty = 0.00, m_dblQty = 0.00;
            String m_priceOff = "";
            m_dblDiscount = Double.parseDouble(rs.getString("disamt"));
            m_dblMaxQty = Double.parseDouble(rs.getString("maxqty"));
            m_dblQty = Double.parseDouble(rs.getString("prmqty"));
            String m_strItemPLU = "", m_strItemCode = "", m_strItemDesc = "";
            double m_dblItmPrice = 0.00, m_dblItmQty = 0.00, m_dblItmDiscAmt = 0.00, m_dblItmCurrntDiscAmt = 0.00, m_dblItmDiscPer = 0.00;
            double m_dblgross = 0.00, m_dblnetamt = 0.00;
            String m_strSQL = "";
            // Placeholder statement. The prepared statements below replace it, so that the last
            // one can be closed.
            Statement stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Free item: prmqty is set with no discount. The item is looked up in the master by
            // item code or PLU and written with quantity prmqty, price "0.00" and flag "T". A
            // missing item fails the result.
            if (m_dblDiscount == 0 && m_dblQty != 0) {
                m_strSQL = "select Item_code,plu_code,itm_desc from pos_itmmaster  where sbu_code=? and(item_code =? or plu_code =?)";
                PreparedStatement m_pstItem = ConnectionPosDB.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                m_pstItem.setString(1, _strsbu_code);
                m_pstItem.setString(2, rs.getString("itmcod"));
                m_pstItem.setString(3, rs.getString("plucod"));
                rs_item = m_pstItem.executeQuery();
                if (!rs_item.next()) {
                    throw new Exception(getException().getLocalizedMessage());
                }
                rs_item.beforeFirst();
                rs_item.next();
                m_strItemPLU = rs_item.getString("plu_code");
                m_strItemCode = rs_item.getString("item_code");
                m_strItemDesc = rs_item.getString("itm_desc");

                PromoProperty pp = new PromoProperty();
                pp.setProperties("ITEM", String.valueOf(seqno), m_strItemPLU, m_dblQty, "0.00", 0.0, 0.0, m_strItemCode, "T", "", "", "", "", "", "", "", "", 0.00, m_strItemDesc, prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID, "", "");
                
                getHashPromo().put(_intHashSeq, pp);
                _intHashSeq++;
                seqno++;
            }
            
            // Condition tokens are read by position: token 2 is the lower bound (inclusive) and
            // token 6 the upper bound (exclusive) of the nominated cart value. With bounds 1000
            // and 5000, a cart of 2500 qualifies and a cart of 5000 does not.
            if (!getStrResltTypCondition().trim().equalsIgnoreCase("")) {
                String[] arr = getStrResltTypCondition().split(" ");
                System.out.println(arr[0].trim());
                if (arr[0].trim().equalsIgnoreCase("BILLVALUE")) {
                    Double _cartTotVal = 0.0, _cmbVal = 0.0;
                    // The nominated detail map holds JSON values carrying AMOUNTPRICE, keyed so
                    // the D branch can look them up by PLU. It also holds the NOMIBILLDISC entry,
                    // which holds a discount rather than an item and is skipped.
                    HashMap<String, JSONObject> hashMap = PromNominateDet.getHashDet().getHm();
                    if (!hashMap.isEmpty()) {
                        Iterator it = hashMap.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry pair = (Map.Entry) it.next();
                            if (pair.getKey().equals("NOMIBILLDISC")) {
                                continue;
                            }
                            JSONObject jSONObject = null;
                            jSONObject = (JSONObject) pair.getValue();
                            if (jSONObject != null) {
                                _cartTotVal = _cartTotVal + Double.parseDouble(jSONObject.get("AMOUNTPRICE").toString());
                            }
                        }
                        // NOMIBILLDISC is reset to "0.00" before the range test, so a discount
                        // from an earlier evaluation does not survive a failed range.
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("NOMIBILLDISC", "0.00");
                        PromNominateDet.getHashDet().setHm("NOMIBILLDISC", jSONObject);

                        // In range, the row's disamt becomes the nominated discount that the D
                        // branch compares per PLU. Out of range, the discount is zeroed, which
                        // makes the final check below throw because the condition mentions
                        // BILLVALUE.
                        if (_cartTotVal >= Double.parseDouble(arr[2]) && _cartTotVal < Double.parseDouble(arr[6])) {
                            jSONObject = new JSONObject();
                            jSONObject.put("NOMIBILLDISC", Double.parseDouble(rs.getString("disamt")));
                            PromNominateDet.getHashDet().setHm("NOMIBILLDISC", jSONObject);

                            System.out.println("Active Promotion"
                                    + "\n NOMINAMTED SELECTED ITEM CART VALUE RANGE " + Double.parseDouble(arr[2]) + " -- " + Double.parseDouble(arr[6])
                                    + " \n--> " + jSONObject.get("NOMIBILLDISC"));
                        } else {
                            m_dblDiscount = 0.00;
                        }
                    }
                }
                
                // Price-off condition: the same range test on the nominated cart value, but here
                // every map entry is summed.
                if (arr[0].trim().equalsIgnoreCase("PRICEOFF")) {
                    Double _cartTotVal = 0.0, _cmbVal = 0.0; ResultSet _rsOffItem ; 
                    HashMap<String, JSONObject> hashMap = PromNominateDet.getHashDet().getHm();
                    if (!hashMap.isEmpty()) {
                        Iterator it = hashMap.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry pair = (Map.Entry) it.next();
                            System.out.println(pair.getKey() + " = " + pair.getValue());
                            JSONObject jSONObject = null;
                            jSONObject = (JSONObject) pair.getValue();
                            if (jSONObject != null) {
                                _cartTotVal = _cartTotVal + Double.parseDouble(jSONObject.get("AMOUNTPRICE").toString());
                                System.out.println("PRICE " + jSONObject.get("PRICE").toString());
                                System.out.println("plu_code " + jSONObject.get("PLU_CODE").toString());
                                System.out.println("QTY " + jSONObject.get("QTY").toString());
                                System.out.println("AMOUNTPRICE " + jSONObject.get("AMOUNTPRICE").toString());

                            }
                        }
                        JSONObject jSONObject = new JSONObject();
                        
                        if (_cartTotVal >= Double.parseDouble(arr[2]) && _cartTotVal < Double.parseDouble(arr[6])) {
                            
                            // The first time the cart qualifies on this bill, one ITEMOFF barcode
                            // promotion is picked at random from the RMS database. Candidates must
                            // be valid on the system date and have quantity left (allowed minus
                            // issued above zero). Its saving is unit price × itm_disc / 100,
                            // rounded to 2 places.
                            if(!_bllHeader.getPriceoff().containsKey("PRICEOFF")){
                            m_strSQL = " SELECT a.*, b.plu_code as PLUCOD,b.ITM_DESC AS ITEMDESC,b.unit_price as PRICE,round((b.unit_price*a.itm_disc/100),2) as SAVE FROM rms_promo_barcode a \n"
                                    + "  INNER JOIN  rms_itmmaster b ON a.sbu_code = b.SBU_CODE  AND a.item_code = b.ITEM_CODE \n"
                                    + "  WHERE a.sbu_code = ? and a.loc_code =? and a.promo_stdt <=? and a.promo_endt>=? and (promo_al_qty -promo_is_qty) >0 AND a.catgry = 'ITEMOFF' ORDER BY RAND() LIMIT 1 ";
                            PreparedStatement m_pstOffItem = ConnectionRmsDB.getConn2().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                            m_pstOffItem.setString(1, _strsbu_code);
                            m_pstOffItem.setString(2, _strloc_code);
                            m_pstOffItem.setString(3, String.valueOf(_bllHeader.getStrsysDate()));
                            m_pstOffItem.setString(4, String.valueOf(_bllHeader.getStrsysDate()));
                            stmnt = m_pstOffItem;
                            
                            _rsOffItem = m_pstOffItem.executeQuery();
                            
                            if(_rsOffItem.next()) {
                             jSONObject = new JSONObject();
                            jSONObject.put("PLUCOD",_rsOffItem.getString("PLUCOD"));
                            jSONObject.put("ITEM_CODE", _rsOffItem.getString("ITEM_CODE"));
                            jSONObject.put("ITM_DISC", _rsOffItem.getString("ITM_DISC"));
                            jSONObject.put("ITEMDESC", _rsOffItem.getString("ITEMDESC"));
                            jSONObject.put("ITEMDESC", _rsOffItem.getString("ITEMDESC"));
                            jSONObject.put("PROMID", _strPromId);
                            jSONObject.put("DISAMT", _rsOffItem.getString("SAVE"));
                            jSONObject.put("PRICE", _rsOffItem.getString("PRICE"));
                            m_itemdesc=jSONObject.get("ITEMDESC").toString();
                            m_disper=jSONObject.get("ITM_DISC").toString();
                            m_itemcod=jSONObject.get("ITEM_CODE").toString();
                             // The JSON is tagged with the receipt number and stored in the bill
                             // header under "PRICEOFF", and the status is set to "Y". The
                             // containsKey guard above stops later evaluations of this bill from
                             // picking another item.
                             jSONObject.put("PRICEOFF",BillHeader.getBillHeader().getStrRecNo()); 
                             _bllHeader.getBillHeader().setPriceoff("PRICEOFF",jSONObject);
                            System.out.println("Active Promotion"
                                    + "\n NOMINAMTED SELECTED ITEM CART VALUE RANGE " + Double.parseDouble(arr[2]) + " -- " + Double.parseDouble(arr[6])
                                    + " \n--> " + jSONObject.get("PLUCOD")+"\n"+jSONObject.toJSONString());
                            BillHeader.getBillHeader().setPriceoffStatus("Y");
                            stmnt.close();}
                            System.out.println(jSONObject.toJSONString());
                            } 
                            else if(_bllHeader.getPriceoff().containsKey("PRICEOFF") && _bllHeader.getPriceoff().containsKey("STATUS") && ((JSONObject)_bllHeader.getPriceoff().get("STATUS")).get("STATUS").toString().equals("N") ) {
                                 BillHeader.getBillHeader().setPriceoffStatus("Y");
                            }
                            
                            // Qualifying restores the row's DISAMT as the discount for this
                            // result, apart from the chosen item's own saving.
                            m_dblDiscount = Double.parseDouble(rs.getString("DISAMT"));
                            m_priceOff="T";
                        } else {
                            // Out of range, the price-off status becomes "N" and the row gives no
                            // discount.
                            BillHeader.getBillHeader().setPriceoffStatus("N");
                            m_dblDiscount = 0.00;
                        }
                    }
                }
            }
            System.out.println();
            // The discount path runs only when the row has no free quantity and a non-zero
            // discount is left after the condition checks.
            if (m_dblQty == 0 && m_dblDiscount != 0) {
                if (getStrDistyp().trim().equalsIgnoreCase("D")) {
                    // D type: valid lines matching the row's item code or PLU, grouped by PLU with
                    // quantities and discount amounts summed and the other columns taken by max.
                    m_strSQL = " select t.plu_code,max(t.item_code)item_code,max(t.price)price,sum(t.qty)qty,sum(t.disc_amt)disc_amt,max(t.seq_no)seq_no,\n"
                            + " max(t.disc_per)disc_per,max(t.itm_desc)itm_desc from ( select a.plu_code,a.item_code,a.price,a.qty,a.disc_amt,a.seq_no, a.disc_per,b.itm_desc from pos_txn_det a inner join pos_itmmaster b on a.sbu_code=b.sbu_code "
                            + "and a.item_code=b.item_code where  a.sbu_code=? and a.loc_code=? and a.mach_code=?  "
                            + "and a.receiptno=? and a.txn_date=?  and a.user_id=? and ( a.item_code=? or  a.plu_code=?) and a.inv_status='VALID')t group by t.plu_code ";
                    PreparedStatement m_pstTxn = ConnectionPosDB.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                    m_pstTxn.setString(1, _strsbu_code);
                    m_pstTxn.setString(2, _strloc_code);
                    m_pstTxn.setString(3, _strmach_code);
                    m_pstTxn.setString(4, _strreceiptno);
                    m_pstTxn.setString(5, _strtxn_date);
                    m_pstTxn.setString(6, _struser_id);
                    m_pstTxn.setString(7, rs.getString("itmcod"));
                    m_pstTxn.setString(8, rs.getString("plucod"));
                    stmnt = m_pstTxn;
                    rs_item = m_pstTxn.executeQuery();
                    if (rs_item.next()) {
                        rs_item.beforeFirst();

                        while (rs_item.next()) {
                            m_strItemPLU = rs_item.getString("plu_code");
                            m_strItemCode = rs_item.getString("item_code");
                            m_dblItmQty = Double.parseDouble(rs_item.getString("qty"));
                            m_dblItmDiscPer = Double.parseDouble(rs_item.getString("disc_per"));
                            m_strItemDesc = rs_item.getString("itm_desc");
                            m_dblItmPrice = Double.parseDouble(rs_item.getString("price"));
                            m_dblItmCurrntDiscAmt = Double.parseDouble(rs_item.getString("disc_amt"));
                            JSONObject obj = new JSONObject();

                            // Under a BILLVALUE condition, a nominated PLU takes the stored
                            // nominated discount when it is higher than the row's own.
                            if (getStrResltTypCondition().contains("BILLVALUE")) {
                                HashMap<String, JSONObject> hashMap = PromNominateDet.getHashDet().getHm();
                                JSONObject jSONObjectDISC = null, jSONObject = null;
                                jSONObjectDISC = (JSONObject) hashMap.get("NOMIBILLDISC");
                                jSONObject = (JSONObject) hashMap.get(rs_item.getString("plu_code"));
                                if (hashMap.containsKey(rs_item.getString("plu_code")) && m_dblDiscount < Double.parseDouble(jSONObjectDISC.get("NOMIBILLDISC").toString())) {
                                    m_dblDiscount = Double.parseDouble(jSONObjectDISC.get("NOMIBILLDISC").toString());
                                }
                            }
                            double x = 0.0;
                            double y = 0.0;

                            // Only a promotion rate above the line's current rate applies, and
                            // only the difference is new: a line at 5% under a 15% promotion gets
                            // 10 more points.
                            if (m_dblItmDiscPer < m_dblDiscount) {
                                double dis_diff = m_dblDiscount - m_dblItmDiscPer;
                                double addedDis = 0.0;
                                double addedQTY = 0.0;
                                addedDis = hmap.get(m_strItemPLU) != null ? hmap.get(m_strItemPLU) : 0.0;
                                addedQTY = hmap.get("QTY" + m_strItemPLU) != null ? hmap.get(m_strItemPLU) : 0.0;
                                obj = new JSONObject();

                                // Quantity covered: all of it when maxqty is 0, otherwise the
                                // smaller of quantity and maxqty. For example, qty 5 with maxqty 3
                                // covers 3.
                                double m_dblnet2 = getPromoItems(m_strItemPLU, m_dblItmPrice, m_dblItmQty, m_dblItmDiscPer, ((m_dblMaxQty == 0.00) ? m_dblItmQty : ((m_dblItmQty >= m_dblMaxQty) ? m_dblMaxQty : m_dblItmQty)), m_dblDiscount, m_strItemDesc, prm_strDisplay, m_strItemCode);
                                // getPromoItems writes the item entries and returns a negative
                                // amount, which keeps the total's sign convention.
                                _dblTotalDisc = getDblTotalDisc() + m_dblnet2;
                                // Remembers the difference and the covered quantity for this PLU;
                                // the quantity uses the same cap as above.
                                hmap.put(m_strItemPLU, dis_diff);
                                hmap.put("QTY" + m_strItemPLU, (m_dblMaxQty == 0.00) ? (m_dblItmQty) : ((m_dblMaxQty >= m_dblItmQty) ? m_dblItmQty : m_dblMaxQty));
                            }
                        }
                    }
                    stmnt.close();
                    stmnt = null;
                }
                if (getStrDistyp().trim().equalsIgnoreCase("A")) {
                    ResultSet m_rscount = null;
                    int m_intQty = 0;
                    // A type: total quantity of the lines of the row's item code that are
                    // nominated for this promotion, one row per item code.
                    String prm_str_sql = "SELECT Item_code,cast(sum(qty) as DECIMAL(10,0)) as totqty FROM pos_txn_det a inner join pospromnomin b on a.sbu_code=b.sbucod and  "
                            + "a.loc_code=b.loccod and  b.promid=? and a.item_code=b.itmcod  where a.sbu_code=? and  "
                            + "a.loc_code=? and a.mach_code=? and  a.receiptno=? and  a.txn_date=? and  "
                            + "a.user_id=? and a.item_code=?  and a.inv_status='VALID'   group by Item_code";
                    PreparedStatement _stmnt2 = ConnectionPosDB.getConn().prepareStatement(prm_str_sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                    _stmnt2.setString(1, _strPromId);
                    _stmnt2.setString(2, _strsbu_code);
                    _stmnt2.setString(3, _strloc_code);
                    _stmnt2.setString(4, _strmach_code);
                    _stmnt2.setString(5, _strreceiptno);
                    _stmnt2.setString(6, _strtxn_date);
                    _stmnt2.setString(7, _struser_id);
                    _stmnt2.setString(8, rs.getString("itmcod"));

                    m_rscount = _stmnt2.executeQuery();
                    while (m_rscount.next()) {
                        // Only a result whose group name is BILLQTY gives an amount here; any
                        // other group name adds nothing.
                        if (!_strgroupName.trim().equalsIgnoreCase("") && _strgroupName.trim().equalsIgnoreCase("BILLQTY")) {
                            m_intQty = m_rscount.getInt("totqty");
                            // When _inNoOfQty is 9999, the quantity is not tested and the
                            // multiplier is _inMultipleVal alone.
                            if (_inNoOfQty == 9999) {

                                int m_intmulRate = (1 * _inMultipleVal);
                                m_dblDiscount = (m_dblDiscount * m_intmulRate);
                                PromoProperty pp2 = new PromoProperty();
                                // Written as one line with PLU "999999", quantity 1, the amount as
                                // price and item code "DISC".
                                pp2.setProperties("ITEM", String.valueOf(seqno), "999999", 1.00, String.valueOf(m_dblDiscount), 0.00, 0.00, "DISC", "F", "", "", "", "", "", "", "", "", 0.00, "", prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID, "", "");

                                getHashPromo().put(_intHashSeq, pp2);
                                _intHashSeq = _intHashSeq + 1;
                                seqno = seqno + 1;
                                _dblTotalDisc = getDblTotalDisc() + m_dblDiscount;
                            } else if ((int) (m_intQty / _inNoOfQty) >= 1) {

                                // Otherwise the multiplier is the number of whole groups of
                                // _inNoOfQty times _inMultipleVal. Qty 7, groups of 3 and multiple
                                // 1 give 2, so a 50 discount becomes 100. Fewer than _inNoOfQty
                                // items give nothing.
                                int m_intmulRate = (int) (m_intQty / _inNoOfQty) * _inMultipleVal;
                                m_dblDiscount = (m_dblDiscount * m_intmulRate);
                                PromoProperty pp2 = new PromoProperty();
                                pp2.setProperties("ITEM", String.valueOf(seqno), "999999", 1.00, String.valueOf(m_dblDiscount), 0.00, 0.00, "DISC", "F", "", "", "", "", "", "", "", "", 0.00, "", prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID, "", "");

                                getHashPromo().put(_intHashSeq, pp2);
                                _intHashSeq = _intHashSeq + 1;
                                seqno = seqno + 1;
                                _dblTotalDisc = getDblTotalDisc() + m_dblDiscount;
                            }
                        }
                    }
                    _stmnt2.close();
                    m_rscount.close();
                    _stmnt2 = null;
                    m_rscount = null;
                }
            } else {
                // No discount to apply under a BILLVALUE condition means the cart missed its
                // range, so the result fails.
                if (getStrResltTypCondition().contains("BILLVALUE")) {
                    throw new Exception("Nominate Condition fail in BILLVALUE");
                }
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;

        }

    }


    
     /**
      * Decides gift voucher eligibility from the nominated cart value. A blank condition, one not
      * starting BILLVALUE, or an empty nominated map returns 1 with no change. Otherwise the
      * AMOUNTPRICE total of the item entries must lie between token 2 (inclusive) and token 6
      * (exclusive). In range it flags BillFinalizeCtrl and returns 1. Out of range it returns 0
      * without storing an exception.
      */
     private int gvPromo(String prm_promid){
       
       try{
           if(getStrResltTypCondition().trim().equalsIgnoreCase("")){
                return 1;
            }
            //Get Condition for GV Promotion
            String[] arr = getStrResltTypCondition().split(" ");
            System.out.println(arr[0].trim());
            if(!arr[0].trim().equalsIgnoreCase("BILLVALUE")){
                return 1;
            }

            Double _cartTotVal = 0.0,curr_amtp=0.0;


            HashMap<String, JSONObject> hashMap = PromNominateDet.getHashDet().getHm();

             if(hashMap.isEmpty()){
                 return 1;
             }

             Iterator it = hashMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();

                if(pair.getKey().equals("NOMIBILLDISC"))
                    continue;

                JSONObject jSONObject = (JSONObject) pair.getValue();
                if (jSONObject != null) {
                      _cartTotVal=_cartTotVal + Double.parseDouble(jSONObject.get("AMOUNTPRICE").toString());                     
                }
            }

            
            // NOMIBILLDISC is reset to "0.00" before the range test, as in the item handler.
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("NOMIBILLDISC", "0.00");


            PromNominateDet.getHashDet().pnd.setHm("NOMIBILLDISC", jSONObject);

            if(_cartTotVal >= Double.parseDouble(arr[2]) && _cartTotVal < Double.parseDouble(arr[6])) {


                // Eligibility, and the promotion id passed in from the row, are handed to
                // BillFinalizeCtrl.
                BillFinalizeCtrl.setBoolGVPromoEligible(true);
                System.out.println(_strPromId);
                BillFinalizeCtrl.setStrGVPromoId(prm_promid);
                System.out.println("Active Promotion\n " + "NOMINAMTED SELECTED ITEM CART VALUE FOR GV PROMOTION RANGE" + " " + Double.parseDouble(arr[2])+" -- " +Double.parseDouble(arr[6])+" \n--> " + jSONObject.get("NOMIBILLDISC"));
                return 1;
            }
            else{

               
                System.out.println("Promotion Fail\n " + "NOMINAMTED SELECTED ITEM CART VALUE FOR GV PROMOTION RANGE" + " " + Double.parseDouble(arr[2])+" -- " +Double.parseDouble(arr[6])+" \n--> " + jSONObject.get("NOMIBILLDISC"));
            return 0;
            }
        }catch(Exception e){
           e.printStackTrace();
           _exception = e;
        }
        return 0;
    }
     
     
    /**
     * Writes the entries for one PLU's percentage discount and returns its change to the total as
     * a negative amount. If _ItmPromoList holds earlier records for the PLU, sorted with
     * MyJSONComparator, the discount is stacked through amountCulationWithOtherPromotion. With
     * none, it reverses the line's current discount for the covered quantity and writes it again
     * at the promotion rate. Either way it appends a record for later promotions.
     */
    private double getPromoItems(String m_strItemPLU,double m_dblItmPrice,double m_dblItmQty,double m_dblItmDiscPer,double m_dblMaxQty,double m_dblDiscount,String m_strItemDesc,String prm_strDisplay,String m_strItemCode){   
        double mdbl_discount=0;
        JSONArray arrayTemp=new JSONArray();
        JSONObject obj=new JSONObject();
        
        
        
        // Picks out the earlier records of this PLU.
        for(int i=0;i<_ItmPromoList.size();i++){
           JSONObject  tempIbj=(JSONObject) _ItmPromoList.get(i);
           if(tempIbj.get("ItemPLU").equals(m_strItemPLU)){
               arrayTemp.add(tempIbj);
           }
        }
        
        Collections.sort(arrayTemp,new MyJSONComparator()); 
        double addedDis=0.00;
        double addedQTY=0.00;
        double discount=0;
        double m_dblnet1,m_dblAdded,m_dblnet2;
        
            // Only the first matching earlier promotion is used; the rest are handled recursively.
            for(int i=0;i<arrayTemp.size();i++){
                JSONObject  tempIbj=(JSONObject) arrayTemp.get(i);
                addedDis=Double.valueOf(tempIbj.get("DisDiff").toString());
                double y=0.00;
                double m_dblnet3=0;
                addedQTY=Double.valueOf(tempIbj.get("MaxQty").toString());

                
                // recall the function for calculation..
       
           double disDiffNew = 0.00;
              // Extra rate of this promotion over the line's own rate, for example 15 − 5 = 10.
              disDiffNew  = m_dblDiscount-m_dblItmDiscPer;
              // Starts the stacking at record 0 with a running total of 0; the entries are written
              // inside that call.
              m_dblnet3 = amountCulationWithOtherPromotion(m_strItemPLU,addedQTY,m_dblMaxQty,disDiffNew,m_dblItmPrice,addedDis,arrayTemp,i,0,m_strItemDesc,prm_strDisplay,m_dblItmDiscPer,m_strItemCode);
               
                //add this promotion output to the list.
                obj.put("ItemPLU", m_strItemPLU);
                obj.put("DisDiff", disDiffNew);
                // The record's quantity uses the same cap: all of it when maxqty is 0, otherwise
                // the smaller of maxqty and the line quantity.
                obj.put("MaxQty", (m_dblMaxQty == 0 ? m_dblItmQty :(m_dblMaxQty >= m_dblItmQty ?  m_dblItmQty : m_dblMaxQty)));
                obj.put("PromoID",_strPromId);
                obj.put("PromoID",_strPromId);
                obj.put("DisRate", m_dblDiscount);
                m_dblnet1=(m_dblItmDiscPer/100)*(m_dblItmQty * m_dblItmPrice);
                m_dblAdded=(addedDis/100)*(addedQTY==0 ? m_dblItmQty : (addedQTY >= m_dblItmQty ?  m_dblItmQty :addedQTY)) * m_dblItmPrice;
                m_dblnet2=(m_dblDiscount/100)*m_dblItmQty * m_dblItmPrice;
                _ItmPromoList.add(obj);
             // The stacking returns the extra discount as a positive amount. It is negated to
             // match the total's negative convention, so 20 becomes -20.
             mdbl_discount= -(m_dblnet3);
                return  mdbl_discount;
            }

           if(arrayTemp.size()==0){
            
            // No earlier promotion on this PLU. Example: price 100, qty 3, maxqty 2, line rate 5%,
            // promotion 15%. Then net1 = 0.05 × 200 = 10, the added part is 0, and net2 = 0.15 ×
            // 200 = 30, so the method returns 10 − 30 = -20.
            m_dblnet1=(m_dblItmDiscPer/100)*((m_dblMaxQty == 0 ? m_dblItmQty :(m_dblMaxQty >= m_dblItmQty ?  m_dblItmQty : m_dblMaxQty)) * m_dblItmPrice);
            m_dblAdded=(addedDis/100)*(addedQTY==0 ? m_dblItmQty : (addedQTY >= m_dblItmQty ?  m_dblItmQty :addedQTY)) * m_dblItmPrice;
            m_dblnet2=(m_dblDiscount/100)*(m_dblMaxQty == 0 ? m_dblItmQty :(m_dblMaxQty >= m_dblItmQty ?  m_dblItmQty : m_dblMaxQty)) * m_dblItmPrice;

            mdbl_discount=m_dblnet1 +m_dblAdded-m_dblnet2;

            double m_maxQty = (m_dblMaxQty == 0 ? m_dblItmQty :(m_dblMaxQty >= m_dblItmQty ?  m_dblItmQty : m_dblMaxQty));
            double dis_diff = (m_dblDiscount - m_dblItmDiscPer);

            obj.put("ItemPLU", m_strItemPLU);
            obj.put("DisDiff", dis_diff);
            obj.put("MaxQty", m_maxQty);
            obj.put("PromoID",_strPromId);
            obj.put("DisRate", m_dblDiscount);

            double m_dblItmDiscAmt=(m_maxQty * m_dblItmPrice) * m_dblDiscount/100;
            PromoProperty pp = new PromoProperty();
            // The first entry reverses the current discount: a negative quantity (-2 in the
            // example), the line's own rate, and amount -10. addedDis is still 0 on this path, so
            // the line rate and -net1 are what get written.
            pp.setProperties("ITEM", String.valueOf(seqno), m_strItemPLU, -1 * m_maxQty, String.valueOf(m_dblItmPrice),  addedDis ==0  ? m_dblItmDiscPer : addedDis + m_dblItmDiscPer, addedDis == 0 ? -1 * m_dblnet1 : (-1) * (m_dblnet1 + ((addedDis/ 100) *m_maxQty ) * m_dblItmPrice), m_strItemCode, "F", "", "","", "", "","", "", "",0.0, m_strItemDesc, prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID,"","");
            getHashPromo().put(_intHashSeq, pp);
            _intHashSeq++;
            seqno++;
            
            m_dblItmDiscAmt=(m_maxQty * m_dblItmPrice) * m_dblDiscount/100;
            PromoProperty pp2 = new PromoProperty();
            // The second entry rewrites the covered quantity at the promotion rate: 2 units at
            // 15%, giving 30 in the example.
            pp2.setProperties("ITEM", String.valueOf(seqno), m_strItemPLU, m_maxQty, String.valueOf(m_dblItmPrice), m_dblDiscount, m_dblItmDiscAmt, m_strItemCode, "F", "", "","","", "", "", "", "", 0.0, m_strItemDesc, prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID,"","");
            getHashPromo().put(_intHashSeq, pp2);
            _intHashSeq++;
            seqno++;

           }
           
           

            // Only the no-earlier-promotion path reaches here with a filled record. The stacking
            // path has already appended its record and returned.
            if(obj.size()>0){
               _ItmPromoList.add(obj);
           }

            return mdbl_discount;
   }

    /**
     * Works out how much more discount a new promotion gives over earlier ones on the same PLU. It
     * walks the sorted records by index, writes reversal and replacement entries as it goes, and
     * returns the extra amount as a positive number. m_dblMaxQty is the quantity still uncovered,
     * addedQTY and addedDis describe the current earlier record, and m_dblItmDiscPerDf is the
     * line's own rate.
     */
    private double amountCulationWithOtherPromotion(String m_strItemPLU, double addedQTY, double m_dblMaxQty, double disDiffNew, double m_dblItmPrice, double addedDis, JSONArray arrayTemp, int currentObj,double m_dblnetDiscount,String m_strItemDesc,String prm_strDisplay,double m_dblItmDiscPerDf,String m_strItemCode) {
        double m_dblnet3=m_dblnetDiscount;
        boolean  done=true;
        boolean  alreadyAddedFromPrv=true;
       
        
        // Below the first level the index has moved on. Past the last record, the rest of the
        // quantity is not covered by any earlier promotion.
        if(currentObj > 0){
            if(currentObj >= arrayTemp.size()){
                done=false;
                double m_dblItmDiscAmt=((m_dblMaxQty * m_dblItmPrice) * disDiffNew + m_dblItmDiscPerDf)/100;
                // For that uncovered quantity, one entry reverses the line's own rate. A second
                // entry rewrites the quantity at the own rate plus the full new difference.
                PromoProperty pp = new PromoProperty();
                pp.setProperties("ITEM", String.valueOf(seqno), m_strItemPLU, -1 * m_dblMaxQty, String.valueOf(m_dblItmPrice), m_dblItmDiscPerDf, -1 * ((m_dblItmDiscPerDf /100) * m_dblMaxQty* m_dblItmPrice), m_strItemCode, "F", "", "","","", "", "", "", "", 0.0, m_strItemDesc, prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID,"","");
                getHashPromo().put(_intHashSeq, pp);
                _intHashSeq++;
                seqno++;
                
                m_dblItmDiscAmt=((m_dblMaxQty * m_dblItmPrice) * ((disDiffNew + m_dblItmDiscPerDf)/100));
                PromoProperty pp2 = new PromoProperty();
                pp2.setProperties("ITEM",String.valueOf(seqno), m_strItemPLU, m_dblMaxQty, String.valueOf(m_dblItmPrice), (disDiffNew + m_dblItmDiscPerDf), m_dblItmDiscAmt, m_strItemCode, "F", "", "","","", "", "", "", "", 0.0, m_strItemDesc, prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID,"","");
                getHashPromo().put(_intHashSeq, pp2);
                _intHashSeq++;
                seqno++;
                
                // The extra is the full difference on the remaining units: 1 unit at 100 with a
                // difference of 10 gives 10.
                m_dblnet3=(disDiffNew/100)*m_dblMaxQty*m_dblItmPrice;
                return m_dblnet3;
            }else{
                // Otherwise the next earlier record is loaded. If the previous record covered more
                // units than this one, these units were already handled, and the record is
                // skipped.
                double prvQty=addedQTY;
                JSONObject tempObjNext=(JSONObject) arrayTemp.get(currentObj);
                addedQTY=Double.valueOf(tempObjNext.get("MaxQty").toString());
                addedDis=Double.valueOf(tempObjNext.get("DisDiff").toString());
                
                if(prvQty > addedQTY){
                    alreadyAddedFromPrv=false;
                }
                
            }
        }
        
        
        
        
        
        if(alreadyAddedFromPrv){
            double m_dblItmDiscAmt;
            if(done){
                if(addedQTY >= m_dblMaxQty){
                    // The earlier record covers all remaining units. The extra is the gain of the
                    // new difference over the earlier one on those units, or zero when the earlier
                    // one was larger. Example: earlier 5, new 10, and 2 units at 100 give 10; only
                    // a non-zero gain writes entries.
                    m_dblnet3=((addedDis > disDiffNew ? 0 : (disDiffNew-addedDis)/100)*m_dblMaxQty*m_dblItmPrice);
                   
                    if(m_dblnet3 != 0) {

                        m_dblItmDiscAmt=(m_dblMaxQty * m_dblItmPrice) * (disDiffNew+m_dblItmDiscPerDf)/100;
                        PromoProperty pp = new PromoProperty();
                        // Reversal entry at the line rate plus the earlier difference, then a
                        // replacement at the line rate plus the new difference.
                        pp.setProperties("ITEM", String.valueOf(seqno), m_strItemPLU, -1 * m_dblMaxQty, String.valueOf(m_dblItmPrice), addedDis + m_dblItmDiscPerDf, -1 * (((addedDis + m_dblItmDiscPerDf)/ 100) *(m_dblMaxQty* m_dblItmPrice)), m_strItemCode, "F", "", "", "","", "", "", "", "", 0.0, m_strItemDesc, prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID,"","");
                        getHashPromo().put(_intHashSeq, pp);
                        _intHashSeq++;
                        seqno++;

                        m_dblItmDiscAmt=(m_dblMaxQty * m_dblItmPrice) * (disDiffNew+m_dblItmDiscPerDf)/100;
                        PromoProperty pp2 = new PromoProperty();
                        pp2.setProperties("ITEM", String.valueOf(seqno), m_strItemPLU, m_dblMaxQty, String.valueOf(m_dblItmPrice), disDiffNew+m_dblItmDiscPerDf, m_dblItmDiscAmt, m_strItemCode, "F", "", "","","", "", "", "", "", 0.0, m_strItemDesc, prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID,"","");
                        getHashPromo().put(_intHashSeq, pp2);
                        _intHashSeq++;
                        seqno++;
                    }
                }else{
                    if(disDiffNew >= addedDis){
                        // The earlier record covers fewer units, so the gain applies to its units
                        // and the call recurses for the rest. Example: 3 units, an earlier record
                        // for 2 units at 5, a new difference of 10 and price 100. This level gives
                        // 10, and with no further records the last unit adds 10, for 20 in total.
                        m_dblnet3=((disDiffNew - addedDis)/100)*addedQTY*m_dblItmPrice;
                        if(m_dblnet3 != 0){
                            
                            
                            double m_tdblItmPP=((m_dblMaxQty * m_dblItmPrice) * disDiffNew + m_dblItmDiscPerDf)/100;
                            PromoProperty pp = new PromoProperty();                         
                            // The reversal and replacement cover only the units of the earlier
                            // record; the recursion handles the remainder.
                            pp.setProperties("ITEM", String.valueOf(seqno), m_strItemPLU, -1 * addedQTY,  String.valueOf(m_dblItmPrice), addedDis + m_dblItmDiscPerDf, -1 * (((addedDis + m_dblItmDiscPerDf)/ 100) *(addedQTY* m_dblItmPrice)), m_strItemCode, "F", "", "", "","", "", "", "", "", 0.0, m_strItemDesc, prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID,"","");
                            getHashPromo().put(_intHashSeq, pp);
                            _intHashSeq++;
                            seqno++;

                            m_dblItmDiscAmt=(addedQTY * m_dblItmPrice) * (disDiffNew+m_dblItmDiscPerDf)/100;
                            PromoProperty pp2 = new PromoProperty();
                            pp2.setProperties("ITEM", String.valueOf(seqno), m_strItemPLU, addedQTY, String.valueOf(m_dblItmPrice), disDiffNew+m_dblItmDiscPerDf, m_dblItmDiscAmt, m_strItemCode, "F", "", "","","", "", "", "", "", 0.0, m_strItemDesc, prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID,"","");
                            getHashPromo().put(_intHashSeq, pp2);
                            _intHashSeq++;
                            seqno++;
                        }
                    }
                    currentObj++;
                    // The deeper call starts from a running total of 0, and its result is
                    // added here to this level's amount.
                    m_dblnet3=m_dblnet3+amountCulationWithOtherPromotion(m_strItemPLU, addedQTY, (m_dblMaxQty-addedQTY), disDiffNew, m_dblItmPrice, addedDis, arrayTemp, currentObj,0,m_strItemDesc,prm_strDisplay,m_dblItmDiscPerDf,m_strItemCode);
                }
        }
        }else{
             // Skipped record: the next record is tried with the same quantity, and the running
             // total is carried along.
             currentObj++;
             m_dblnet3=amountCulationWithOtherPromotion(m_strItemPLU, addedQTY, m_dblMaxQty, disDiffNew, m_dblItmPrice, addedDis, arrayTemp, currentObj,m_dblnet3,m_strItemDesc,prm_strDisplay,m_dblItmDiscPerDf,m_strItemCode);
        }
        return m_dblnet3;
    }





    /**
     * Checks a coupon result against the bill when its condition starts with COUPON, and picks the
     * display text in BETWEEN mode. Token 1 is the percent. Token 2 is either MAX or BETWEEN
     * (group keyword at 5, codes at 6) or the group keyword itself (codes at 3). A zero or missing
     * amount fails the result. Success only advances the counters, and the coupon handler called
     * next writes the entry.
     */
    private int billValueForCoupon(String prm_strDisplay) {

        try {

            if (!getStrResltTypCondition().trim().equalsIgnoreCase("")) {

                String[] arr = getStrResltTypCondition().split(" ");
                if (arr[0].trim().equalsIgnoreCase("COUPON")) {


                    // Stored in the shared percent field, where the MAX query below reads it.
                    setDblDiscPer(Double.parseDouble(arr[1]));
                    boolean _bolgroup = false;
                    boolean _bolIngroup = false;
                    String _strcondition1 = "";
                    String _strcondition2 = "";
                    String m_strDisPlu = "";
                    Statement stmnt;
                    // MAX mode: token 3 is the amount that the filtered net total must reach.
                    if (arr[2].trim().equalsIgnoreCase("MAX")) {
                        setDblMaxValue(Double.parseDouble(arr[3]));
                        if (arr[5].trim().equalsIgnoreCase("EXCLUDEGROUP")) {

                            // Codes are six characters, two each for primary, sub and detail
                            // class, and "--" leaves a level open. Shorter codes throw in
                            // substring. For example, "01--05" yields concat(prim_cls,det_cls) not
                            // in('0105'). Exclusions are joined with "and", so a line must miss
                            // every code.
                            String[] ingrp = arr[6].split(",");
                            int _intcount = 0;
                                String _strprimcls = "";
                                String _strsubcls = "";
                                String _strdetcls = "";
                                String m_strprim = "";
                                String m_strsub = "";
                                String m_strdet = "";

                                String qry = "";
                                for (int n = 0; n < ingrp.length; n++) {

                                    String x = ingrp[n];

                                    String prim = x.substring(0, 2);

                                    String sub = x.substring(2, 4);

                                    String det = x.substring(4, 6);

                                    m_strprim = "";
                                    m_strsub = "";
                                    m_strdet = "";

                                    // Each level that is not "--" takes part in the comparison.
                                    // The seven branches below cover every combination except all
                                    // three open, which adds nothing.
                                    if (!prim.equalsIgnoreCase("--")) {
                                        m_strprim = prim;
                                    }
                                    if (!sub.equalsIgnoreCase("--")) {
                                        m_strsub = sub;

                                    }
                                    if (!det.equalsIgnoreCase("--")) {
                                        m_strdet = det;

                                    }


                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {
                                        qry = qry + " concat(det_cls) not in('" + m_strdet + "') and ";

                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(sub_cls) not in('" + m_strsub + "') and ";
                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(sub_cls,det_cls) not in('" + m_strsub + m_strdet + "') and ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls) not in('" + m_strprim + "') and ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(prim_cls,det_cls) not in('" + m_strprim + m_strdet + "') and ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls) not in('" + m_strprim + m_strsub + "') and ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls,det_cls) not in('" + m_strprim + m_strsub + m_strdet + "') and ";


                                    }

                                }
                                // Cuts the trailing joiner. The trimmed text is two characters
                                // shorter than qry, so length − 5 removes its last three
                                // characters: "and" here, or " or" in inclusion lists. This leaves
                                // a trailing space.
                                String _strcondition = qry.trim().substring(0, qry.length() - 5);
                                System.out.println("qry " + _strcondition);
                                setStrgroup(_strcondition);
                                _bolgroup = true;




                        }
                        if (arr[5].trim().equalsIgnoreCase("INCLUDEGROUP")) {

                            // Inclusion codes use the same layout but are joined with "or", so a
                            // line in any listed group counts.
                            String[] ingrp = arr[6].split(",");
                            int _intcount = 0;
                                String _strprimcls = "";
                                String _strsubcls = "";
                                String _strdetcls = "";
                                String m_strprim = "";
                                String m_strsub = "";
                                String m_strdet = "";

                                String qry = "";
                                for (int n = 0; n < ingrp.length; n++) {

                                    String x = ingrp[n];

                                    String prim = x.substring(0, 2);

                                    String sub = x.substring(2, 4);

                                    String det = x.substring(4, 6);

                                    m_strprim = "";
                                    m_strsub = "";
                                    m_strdet = "";

                                    if (!prim.equalsIgnoreCase("--")) {
                                        m_strprim = prim;
                                    }
                                    if (!sub.equalsIgnoreCase("--")) {
                                        m_strsub = sub;

                                    }
                                    if (!det.equalsIgnoreCase("--")) {
                                        m_strdet = det;

                                    }


                                    // Same seven cases as the exclusion list, each written as an
                                    // "in" test.
                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {
                                        qry = qry + " concat(det_cls)  in ('" + m_strdet + "') or ";

                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(sub_cls)  in ('" + m_strsub + "') or ";
                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(sub_cls,det_cls)  in ('" + m_strsub + m_strdet + "') or ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls)  in ('" + m_strprim + "') or ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(prim_cls,det_cls)  in ('" + m_strprim + m_strdet + "') or ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls)  in ('" + m_strprim + m_strsub + "') or ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls,det_cls)  in ('" + m_strprim + m_strsub + m_strdet + "') or ";

                                    }

                                }
                                // The same cut as for the exclusion list, here removing the final
                                // " or".
                                String _strcondition = qry.trim().substring(0, qry.length() - 5);
                                System.out.println("qry " + _strcondition);
                                setStrinGrp(_strcondition);
                                _bolIngroup = true;

                        }

                    } else if (arr[2].trim().equalsIgnoreCase("BETWEEN")) {

                        // BETWEEN mode also stores token 3 as the shared max value; the range
                        // itself comes from token 7 later on.
                        setDblMaxValue(Double.parseDouble(arr[3]));
                        if (arr[5].trim().equalsIgnoreCase("EXCLUDEGROUP")) {

                            // Same exclusion build as in MAX mode, joined with "and".
                            String[] ingrp = arr[6].split(",");
                            int _intcount = 0;
                                String _strprimcls = "";
                                String _strsubcls = "";
                                String _strdetcls = "";
                                String m_strprim = "";
                                String m_strsub = "";
                                String m_strdet = "";

                                String qry = "";
                                for (int n = 0; n < ingrp.length; n++) {

                                    String x = ingrp[n];

                                    String prim = x.substring(0, 2);

                                    String sub = x.substring(2, 4);

                                    String det = x.substring(4, 6);


                                    m_strprim = "";
                                    m_strsub = "";
                                    m_strdet = "";

                                    if (!prim.equalsIgnoreCase("--")) {
                                        m_strprim = prim;
                                    }
                                    if (!sub.equalsIgnoreCase("--")) {
                                        m_strsub = sub;

                                    }
                                    if (!det.equalsIgnoreCase("--")) {
                                        m_strdet = det;

                                    }


                                    // Same per-level cases as above.
                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {
                                        qry = qry + " concat(det_cls) not in('" + m_strdet + "') and ";

                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(sub_cls) not in('" + m_strsub + "') and ";
                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(sub_cls,det_cls) not in('" + m_strsub + m_strdet + "') and ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls) not in('" + m_strprim + "') and ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(prim_cls,det_cls) not in('" + m_strprim + m_strdet + "') and ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls) not in('" + m_strprim + m_strsub + "') and ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls,det_cls) not in('" + m_strprim + m_strsub + m_strdet + "') and ";


                                    }

                                }
                                String _strcondition = qry.trim().substring(0, qry.length() - 5);
                                System.out.println("qry " + _strcondition);
                                setStrgroup(_strcondition);
                                _bolgroup = true;



                        }
                        if (arr[5].trim().equalsIgnoreCase("INCLUDEGROUP")) {

                            // Same inclusion build as in MAX mode, joined with "or".
                            String[] ingrp = arr[6].split(",");
                            int _intcount = 0;
                                String _strprimcls = "";
                                String _strsubcls = "";
                                String _strdetcls = "";
                                String m_strprim = "";
                                String m_strsub = "";
                                String m_strdet = "";

                                String qry = "";
                                for (int n = 0; n < ingrp.length; n++) {

                                    String x = ingrp[n];

                                    String prim = x.substring(0, 2);

                                    String sub = x.substring(2, 4);

                                    String det = x.substring(4, 6);

                                    m_strprim = "";
                                    m_strsub = "";
                                    m_strdet = "";

                                    if (!prim.equalsIgnoreCase("--")) {
                                        m_strprim = prim;
                                    }
                                    if (!sub.equalsIgnoreCase("--")) {
                                        m_strsub = sub;

                                    }
                                    if (!det.equalsIgnoreCase("--")) {
                                        m_strdet = det;

                                    }


                                    // Same per-level cases, written as inclusion tests.
                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {
                                        qry = qry + " concat(det_cls)  in ('" + m_strdet + "') or ";

                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(sub_cls)  in ('" + m_strsub + "') or ";
                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(sub_cls,det_cls)  in ('" + m_strsub + m_strdet + "') or ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls)  in ('" + m_strprim + "') or ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(prim_cls,det_cls)  in ('" + m_strprim + m_strdet + "') or ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls)  in ('" + m_strprim + m_strsub + "') or ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls,det_cls)  in ('" + m_strprim + m_strsub + m_strdet + "') or ";

                                    }

                                }
                                String _strcondition = qry.trim().substring(0, qry.length() - 5);
                                System.out.println("qry " + _strcondition);
                                setStrinGrp(_strcondition);
                                _bolIngroup = true;


                        }


                    } else {

                        // Without MAX or BETWEEN, the group keyword is token 2 and the codes are
                        // token 3.
                        if (arr[2].trim().equalsIgnoreCase("EXCLUDEGROUP")) {

                            String[] ingrp = arr[3].split(",");
                            int _intcount = 0;
                                String _strprimcls = "";
                                String _strsubcls = "";
                                String _strdetcls = "";
                                String m_strprim = "";
                                String m_strsub = "";
                                String m_strdet = "";

                                String qry = "";
                                for (int n = 0; n < ingrp.length; n++) {

                                    String x = ingrp[n];

                                    String prim = x.substring(0, 2);

                                    String sub = x.substring(2, 4);

                                    String det = x.substring(4, 6);

                                    m_strprim = "";
                                    m_strsub = "";
                                    m_strdet = "";

                                    if (!prim.equalsIgnoreCase("--")) {
                                        m_strprim = prim;
                                    }
                                    if (!sub.equalsIgnoreCase("--")) {
                                        m_strsub = sub;

                                    }
                                    if (!det.equalsIgnoreCase("--")) {
                                        m_strdet = det;

                                    }


                                    // Same per-level exclusion cases.
                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {
                                        qry = qry + " concat(det_cls) not in('" + m_strdet + "') and ";

                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(sub_cls) not in('" + m_strsub + "') and ";
                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(sub_cls,det_cls) not in('" + m_strsub + m_strdet + "') and ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls) not in('" + m_strprim + "') and ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(prim_cls,det_cls) not in('" + m_strprim + m_strdet + "') and ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls) not in('" + m_strprim + m_strsub + "') and ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls,det_cls) not in('" + m_strprim + m_strsub + m_strdet + "') and ";


                                    }

                                }
                                // A second condition inverts the exclusion list into an inclusion
                                // list for the EXCLUDEGROUPDISCOUNT query. Every "and" becomes
                                // "or" and "not" is dropped, so concat(prim_cls) not in('01') and
                                // becomes concat(prim_cls)  in('01') or before the usual cut.
                                _strcondition2 = qry;
                                _strcondition2 = _strcondition2.replaceAll("and", "or").replaceAll("not", "");
                                _strcondition2 = _strcondition2.trim().substring(0, _strcondition2.length() - 5);
                                String _strcondition = qry.trim().substring(0, qry.length() - 5);
                                System.out.println("qry " + _strcondition);
                                setStrgroup(_strcondition);
                                _bolgroup = true;


                        }

                        if (arr[2].trim().equalsIgnoreCase("EXCLUDEGROUPDISCOUNT")) {

                            // Builds the same pair of conditions as EXCLUDEGROUP; the two differ
                            // only in the query chosen below.
                            String[] ingrp = arr[3].split(",");
                            int _intcount = 0;
                                String _strprimcls = "";
                                String _strsubcls = "";
                                String _strdetcls = "";
                                String m_strprim = "";
                                String m_strsub = "";
                                String m_strdet = "";

                                String qry = "";
                                for (int n = 0; n < ingrp.length; n++) {

                                    String x = ingrp[n];

                                    String prim = x.substring(0, 2);

                                    String sub = x.substring(2, 4);

                                    String det = x.substring(4, 6);

                                    m_strprim = "";
                                    m_strsub = "";
                                    m_strdet = "";

                                    if (!prim.equalsIgnoreCase("--")) {
                                        m_strprim = prim;
                                    }
                                    if (!sub.equalsIgnoreCase("--")) {
                                        m_strsub = sub;

                                    }
                                    if (!det.equalsIgnoreCase("--")) {
                                        m_strdet = det;

                                    }


                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {
                                        qry = qry + " concat(det_cls) not in('" + m_strdet + "') and ";

                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(sub_cls) not in('" + m_strsub + "') and ";
                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(sub_cls,det_cls) not in('" + m_strsub + m_strdet + "') and ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls) not in('" + m_strprim + "') and ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(prim_cls,det_cls) not in('" + m_strprim + m_strdet + "') and ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls) not in('" + m_strprim + m_strsub + "') and ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls,det_cls) not in('" + m_strprim + m_strsub + m_strdet + "') and ";


                                    }

                                }
                                _strcondition2 = qry;
                                _strcondition2 = _strcondition2.replaceAll("and", "or").replaceAll("not", "");
                                _strcondition2 = _strcondition2.trim().substring(0, _strcondition2.length() - 5);
                                String _strcondition = qry.trim().substring(0, qry.length() - 5);
                                System.out.println("qry " + _strcondition);
                                setStrgroup(_strcondition);
                                _bolgroup = true;


                        }
                        if (arr[2].trim().equalsIgnoreCase("INCLUDEGROUP")) {

                            // Here the inclusion codes are joined with "and", unlike in the MAX
                            // and BETWEEN modes, so a line must match every listed code.
                            String[] ingrp = arr[3].split(",");
                            int _intcount = 0;
                                String _strprimcls = "";
                                String _strsubcls = "";
                                String _strdetcls = "";
                                String m_strprim = "";
                                String m_strsub = "";
                                String m_strdet = "";

                                String qry = "";
                                for (int n = 0; n < ingrp.length; n++) {

                                    String x = ingrp[n];

                                    String prim = x.substring(0, 2);

                                    String sub = x.substring(2, 4);

                                    String det = x.substring(4, 6);

                                    m_strprim = "";
                                    m_strsub = "";
                                    m_strdet = "";

                                    if (!prim.equalsIgnoreCase("--")) {
                                        m_strprim = prim;
                                    }
                                    if (!sub.equalsIgnoreCase("--")) {
                                        m_strsub = sub;

                                    }
                                    if (!det.equalsIgnoreCase("--")) {
                                        m_strdet = det;

                                    }


                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {
                                        qry = qry + " concat(det_cls)  in ('" + m_strdet + "') and ";

                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(sub_cls)  in ('" + m_strsub + "') and ";
                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(sub_cls,det_cls)  in ('" + m_strsub + m_strdet + "') and ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls)  in ('" + m_strprim + "') and ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(prim_cls,det_cls)  in ('" + m_strprim + m_strdet + "') and ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls)  in ('" + m_strprim + m_strsub + "') and ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls,det_cls)  in ('" + m_strprim + m_strsub + m_strdet + "') and ";

                                    }

                                }
                                // strip the trailing " and " joiner
                                String _strcondition = qry.trim().substring(0, qry.length() - 5);
                                System.out.println("qry " + _strcondition);

                                setStrinGrp(_strcondition);
                                _bolIngroup = true;


                        }


                    }

                    String m_strgroups = "";
                    String[] temp = null;
                    int _intstrtindex = 0;
                    int _intendindex = 2;

                    // The exclusion list as built, before any replacement, feeds the
                    // excluded-amount subquery of the EXCLUDEGROUPDISCOUNT query.
                    _strcondition1 = getStrgroup();


                    String m_strCondition = "";
                    // The local flags decide which filter goes into the query. The inclusion
                    // filter is assigned last, so it wins if both are set.
                    if (_bolgroup) {
                        m_strCondition = "and (" + getStrgroup() + ")";
                    }
                    if (_bolIngroup) {
                        m_strCondition = "and (" + getStrinGrp() + ")";
                    }

                    // Default amount: the gross value of the filtered valid lines, one row per
                    // receipt. With no matching lines there is no row, and the result fails.
                    String m_strSQL = " select  round(sum(a.price*a.qty) ,2)   as distot from pos_txn_det a  inner join  pos_itmmaster b on a.sbu_code=b.sbu_code   and a.item_code=b.item_code  where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' " + m_strCondition + "  group by receiptno";

                    if (arr[2].equals("EXCLUDEGROUPDISCOUNT")) {

                        // EXCLUDEGROUPDISCOUNT: tokens 6 and 7 form a test on the total of the
                        // excluded lines; for example ">=" and "500" give excldamnt >=500. When
                        // the test holds, the price column of the included lines is summed. Each
                        // of its three subqueries takes the six receipt keys.
                        m_strSQL = "select\n" +
                "ifnull(sum(case when excldamnt " + arr[6].trim() + arr[7].trim() + " then price else '0' end),0) as distot\n" +
                " from\n" +
                "( select a.plu_code,a.qty,a.price,a.discount,\n" +
                "( select sum(a.price*a.qty)\n" +
                "  from pos_txn_det a  inner join  pos_itmmaster b on a.sbu_code=b.sbu_code\n" +
                "  and a.item_code=b.item_code\n" +
                "\n" +
                " where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' and (" + _strcondition1 + " )) as excldamnt\n" +
                " from\n" +
                " (\n" +
                "SELECT a.plu_code,a.qty,a.price,a.disc_per,\n" +
                "case when a.disc_per>" + getDblDiscPer() + " then a.disc_per else " + getDblDiscPer() + "-a.disc_per end as discount\n" +
                "from\n" +
                "pos_txn_det a  inner join  pos_itmmaster b on a.sbu_code=b.sbu_code\n" +
                "and a.item_code=b.item_code\n" +
                " where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' )a\n" +
                "inner join\n" +
                "(select a.plu_code\n" +
                "from\n" +
                "pos_txn_det a  inner join  pos_itmmaster b on a.sbu_code=b.sbu_code\n" +
                "and a.item_code=b.item_code\n" +
                " where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' and  (" + _strcondition2 + "))b\n" +
                " on a.plu_code=b.plu_code)x;";


                    }

                    if (arr[2].equals("MAX")) {

                        // MAX: the filtered net total after line discounts. Below the max value it
                        // gives 0, otherwise max × percent / 100. With max 5000 and 10%, a net of
                        // 6000 gives 500; a net of 4000 gives 0, which then fails as a zero
                        // discount.
                        m_strSQL = " select  case when round(sum((a.price*a.qty) -((a.price*a.qty)*(a.disc_per/100))),2)  <" + _dblMaxValue + "  then  0  else " + _dblMaxValue + "   *(" + getDblDiscPer() + "/100) end as distot   from pos_txn_det a  inner join  pos_itmmaster b on a.sbu_code=b.sbu_code   and a.item_code=b.item_code  where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' " + m_strCondition + "  group by receiptno";

                    }

                    if (arr[2].equals("BETWEEN")) {
                        // BETWEEN: the gross value of the filtered lines with no grouping, so a
                        // row always comes back. With no matching lines its sum is null, and
                        // parsing it fails.
                        m_strSQL = " select  round(sum(a.price*a.qty),2) as distot  from pos_txn_det a  inner join  pos_itmmaster b on a.sbu_code=b.sbu_code   and a.item_code=b.item_code  where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' " + m_strCondition + " ";

                    }


                    PreparedStatement pstmnt = _dbconnectionPos.getConn().prepareStatement(m_strSQL,
                            ResultSet.TYPE_SCROLL_SENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
                    stmnt = pstmnt;
                    // Receipt key blocks are bound in order: three for EXCLUDEGROUPDISCOUNT, one
                    // otherwise.
                    int _intReceiptGroups = arr[2].equals("EXCLUDEGROUPDISCOUNT") ? 3 : 1;
                    int _intParamIdx = 1;
                    for (int g = 0; g < _intReceiptGroups; g++) {
                        pstmnt.setString(_intParamIdx++, _strsbu_code);
                        pstmnt.setString(_intParamIdx++, _strloc_code);
                        pstmnt.setString(_intParamIdx++, _strmach_code);
                        pstmnt.setString(_intParamIdx++, _strreceiptno);
                        pstmnt.setString(_intParamIdx++, _strtxn_date);
                        pstmnt.setString(_intParamIdx++, _struser_id);
                    }

                    rs_group = pstmnt.executeQuery();

                    if (rs_group.next()) {
                        double _dbldisc = 0;


                        _dbldisc = Double.parseDouble(rs_group.getString("distot"));

                        if (arr[2].equals("BETWEEN")) {

                            // Token 7 holds three comma-separated thresholds, and the display text
                            // holds three matching parts. With "1000,2000,3000", a total of 2500
                            // picks the second part and 3500 the third; below 1000 the result
                            // fails.
                            String[] parts = arr[7].toString().split(",");

                            Double value1 = Double.parseDouble(parts[0]);
                            Double value2 = Double.parseDouble(parts[1]);
                            Double value3 = Double.parseDouble(parts[2]);

                            String[] _strDistxtParts = _strDistxt.split(",");

                            String _strDistxtParts1 = _strDistxtParts[0];
                            String _strDistxtParts2 = _strDistxtParts[1];
                            String _strDistxtParts3 = _strDistxtParts[2];


                            if (_dbldisc >= value1 && value2 > _dbldisc) {
                                System.out.println("its in the value range " + value1.toString());
                                _strDistxt = _strDistxtParts1;
                            } else if (_dbldisc >= value2 && value3 > _dbldisc) {
                                System.out.println("its in the value range " + value2.toString());
                                _strDistxt = _strDistxtParts2;
                            } else if (value3 <= _dbldisc) {
                                System.out.println("its over than value range " + value3.toString());
                                _strDistxt = _strDistxtParts3;
                            } else {
                                throw new Exception("does not meet the minimum value requirement under the promotions");
                            }

                        }

                        if (_dbldisc == 0) {
                            throw new Exception("Discount is 0.00");

                        } else {
                            // The counters advance without an entry being written here.
                            // getdataForCoupon then writes its entry at the advanced numbers.
                            _intHashSeq++;
                            seqno++;

                        }


                    } else {
                        throw new Exception("Bill Discount condition failed");
                    }


                }


            }
            // The shared filters are cleared only on success. A failure leaves them set until the
            // next handler overwrites or clears them.
            setStrgroup("");
            setStrinGrp("");
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }


    
    /**
     * Method to compute the total discount amount for bill discount promotion.
     */
    private int billDiscount(String prm_strDisplay)
    {
        try
        {
            // Computes a percentage bill discount when the condition starts with BILLDISC and
            // records it as one DISCOUNT entry. Token 1 is the percent. Token 2 is either Bet or
            // MAX (amount at 3, group keyword at 5, codes at 6) or the group keyword itself (codes
            // at 3). Each mode computes the amount with one SQL query; a zero amount or no row
            // fails the result. A blank or non-BILLDISC condition returns 1 without an entry.
            String m_strDisPlu="";
            
            String[] arr;
            String m_strCondition="";

            if(!getStrResltTypCondition().trim().equalsIgnoreCase(""))
            {
                arr = getStrResltTypCondition().split(" ");

                if(arr[0].trim().equalsIgnoreCase("BILLDISC"))
                {
                    setDblDiscPer(Double.parseDouble(arr[1]));
                    boolean _bolgroup=false;
                    boolean _bolIngroup=false;
                    String _strcondition1="";
                    String _strcondition2="";
                    
                    // Group filter left in slot 2 of the shared voucher array by an earlier
                    // voucher result. It limits the voucher subquery of the MAX query and is empty
                    // when not set.
                    String voucharPromo =(getStrVoucharPromo()[2]==null)?"":getStrVoucharPromo()[2];
                    
                    // The promotion header's displu becomes the PLU of the discount entry; it is
                    // "" when the row is missing or the value is null.
                    String m_strSql = "SELECT displu FROM pospromohead  where sbucod=? and loccod=?  and promid=?";
                    PreparedStatement m_stmt = ConnectionPosDB.getConn().prepareStatement(m_strSql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
                    m_stmt.setString(1, _strsbu_code);
                    m_stmt.setString(2, _strloc_code);
                    m_stmt.setString(3, _strPromId);
                
                    ResultSet m_rs = m_stmt.executeQuery();
                    if(m_rs.next())
                        m_strDisPlu=(m_rs.getString("displu")==null?"":m_rs.getString("displu"));

                    else
                        m_strDisPlu="";

                    if (m_rs != null)
                    {
                        m_rs.close();
                        m_rs = null;
                    }
                    
                    if (m_stmt != null)
                    {
                        m_stmt.close();
                        m_stmt = null;
                    }
                    
                    // Bet mode, in any letter case: token 3 is stored as the max value and the
                    // group keyword is token 5.
                    if(arr[2].trim().equalsIgnoreCase("Bet"))
                    {
                        setDblMaxValue(Double.parseDouble(arr[3]));
                        
                        if(arr[5].trim().equalsIgnoreCase("EXCLUDEGROUP"))
                        {
                              // Exclusion codes are joined with "and", so a line must miss every
                              // listed group.
                              String[] ingrp = arr[6].split(",");
                              int _intcount=0;
                              String _strprimcls="";
                              String _strsubcls="";
                              String _strdetcls="";
                              String m_strprim="";
                              String m_strsub="";
                              String m_strdet="";
                                String qry="";
                             
                              for(int n=0;n<ingrp.length;n++)
                              {
                                // each group code holds two characters each for primary, sub and detail class
                                String x=ingrp[n];
                                String prim=x.substring(0,2);
                                String sub=x.substring(2,4);
                                String det=x.substring(4,6);
                               
                                      m_strprim = "";
                                      m_strsub="";
                                      m_strdet="";

                                    // "--" means the class level is not restricted
                                    if (!prim.equalsIgnoreCase("--"))
                                    {
                                        m_strprim = prim;
                                    }

                                    if (!sub.equalsIgnoreCase("--"))
                                    {
                                        m_strsub=sub;
                                       
                                    }
                                    
                                    if (!det.equalsIgnoreCase("--"))
                                    {
                                         m_strdet=det;
                                         
                                    }
                                    
                                    //prim=="--",sub=="--",det!="--"
                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                           qry+=" concat(det_cls) not in('" + m_strdet + "') and ";
                                    }
                                    //prim=="--",sub!="--",det=="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                        qry += " concat(sub_cls) not in('" + m_strsub + "') and ";
                                    }
                                    //prim=="--",sub!="--",det!="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                        qry += " concat(sub_cls,det_cls) not in('" + m_strsub + m_strdet + "') and ";
                                    }
                                    //prim!="--",sub=="--",det=="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                       qry += " concat(prim_cls) not in('" + m_strprim + "') and ";
                                    }
                                    //prim!="--",sub=="--",det!="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                        qry += " concat(prim_cls,det_cls) not in('" + m_strprim + m_strdet + "') and ";
                                    }

                                    //prim!="--",sub!="--",det=="--"
                                    else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                        qry += " concat(prim_cls,sub_cls) not in('" + m_strprim + m_strsub + "') and ";
                                    }

                                    //prim!="--",sub!="--",det!="--"                                   
                                   else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                       qry += " concat(prim_cls,sub_cls,det_cls) not in('" + m_strprim + m_strsub + m_strdet + "') and ";
                                    }
                                    
                              }
                                  // Cuts the final "and" as in the coupon handler: the trimmed
                                  // length is two less, so length − 5 drops three characters.
                                  String _strcondition=qry.trim().substring(0, qry.length() -5);
                                  System.out.println("qry " +_strcondition);
                                  setStrgroup(_strcondition);
                                _bolgroup=true;
                            }
                        
                        if(arr[5].trim().equalsIgnoreCase("INCLUDEGROUP"))
                        {
                              // Inclusion codes are joined with "or", so a line in any listed
                              // group counts.
                              String[] ingrp = arr[6].split(",");
                              int _intcount=0;
                              String _strprimcls="";
                              String _strsubcls="";
                              String _strdetcls="";
                              String m_strprim="";
                              String m_strsub="";
                              String m_strdet="";
                                String qry="";
                             
                              for(int n=0;n<ingrp.length;n++)
                              {
                                    String x=ingrp[n];
                                    String prim=x.substring(0,2);
                                    String sub=x.substring(2,4);
                                    String det=x.substring(4,6);

                                    m_strprim = "";
                                    m_strsub="";
                                    m_strdet ="";  

                                    if (!prim.equalsIgnoreCase("--"))
                                    {
                                        m_strprim = prim;
                                    }

                                    if (!sub.equalsIgnoreCase("--"))
                                    {
                                        m_strsub = sub;
                                    }

                                    if (!det.equalsIgnoreCase("--"))
                                    {
                                        m_strdet = det;
                                    }
                                    
                                    //prim=="--",sub=="--",det!="--"
                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                       qry+=" concat(det_cls)  in ('"+m_strdet+"') or ";
                                    }
                                    //prim=="--",sub!="--",det=="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                       qry+=" concat(sub_cls)  in ('"+m_strsub+"') or ";
                                    }
                                    //prim=="--",sub!="--",det!="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {   
                                        qry+=" concat(sub_cls,det_cls)  in ('"+m_strsub+m_strdet+"') or ";
                                    }
                                    //prim!="--",sub=="--",det=="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                       qry+=" concat(prim_cls)  in ('"+m_strprim+"') or ";
                                    }
                                    //prim!="--",sub=="--",det!="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                         qry+=" concat(prim_cls,det_cls)  in ('"+m_strprim+m_strdet+"') or ";
                                    }

                                    //prim!="--",sub!="--",det=="--"
                                         else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                         qry+=" concat(prim_cls,sub_cls)  in ('"+m_strprim+m_strsub+"') or ";
                                    }
                                    
                                    //prim!="--",sub!="--",det!="--"
                                    else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                         qry+=" concat(prim_cls,sub_cls,det_cls)  in ('"+m_strprim+m_strsub+m_strdet+"') or ";
                                    }
                                    
                              }
                                 // The same cut, here removing the final " or".
                                 String _strcondition=qry.trim().substring(0, qry.length() -5);
                                 System.out.println("qry " +_strcondition);
                               setStrinGrp(_strcondition);
                                _bolIngroup=true;
                            }
                    }
                    else if(arr[2].trim().equalsIgnoreCase("MAX"))
                    {
                        // MAX mode: token 3 is the cap. The query also compares it with the total
                        // of the undiscounted lines.
                        setDblMaxValue(Double.parseDouble(arr[3]));
                         if(arr[5].trim().equalsIgnoreCase("EXCLUDEGROUP"))
                        {
                              // Same exclusion build as in Bet mode.
                              String[] ingrp = arr[6].split(",");
                              int _intcount=0;
                              String _strprimcls="";
                              String _strsubcls="";
                              String _strdetcls="";
                              String m_strprim="";
                              String m_strsub="";
                              String m_strdet="";
                                String qry="";
                            
                              for(int n=0;n<ingrp.length;n++)
                              {
                                String x=ingrp[n];
                                String prim=x.substring(0,2);
                                String sub=x.substring(2,4);
                                String det=x.substring(4,6);
                               
                                      m_strprim = "";
                                      m_strsub="";
                                      m_strdet="";

                                    // "--" means the class level is not restricted
                                    if (!prim.equalsIgnoreCase("--"))
                                    {
                                        m_strprim = prim;
                                    }

                                    if (!sub.equalsIgnoreCase("--"))
                                    {
                                        m_strsub=sub;
                                       
                                    }
                                    
                                    if (!det.equalsIgnoreCase("--"))
                                    {
                                         m_strdet=det;
                                         
                                    }
                                    
                                    //prim=="--",sub=="--",det!="--"
                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                           qry+=" concat(det_cls) not in('" + m_strdet + "') and ";
                                    }
                                    //prim=="--",sub!="--",det=="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                        qry += " concat(sub_cls) not in('" + m_strsub + "') and ";
                                    }
                                    //prim=="--",sub!="--",det!="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                        qry += " concat(sub_cls,det_cls) not in('" + m_strsub + m_strdet + "') and ";
                                    }
                                    //prim!="--",sub=="--",det=="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                       qry += " concat(prim_cls) not in('" + m_strprim + "') and ";
                                    }
                                    //prim!="--",sub=="--",det!="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                        qry += " concat(prim_cls,det_cls) not in('" + m_strprim + m_strdet + "') and ";
                                    }

                                     //prim!="--",sub!="--",det=="--"
                                    else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                        qry += " concat(prim_cls,sub_cls) not in('" + m_strprim + m_strsub + "') and ";
                                    }

                                    //prim!="--",sub!="--",det!="--"                                   
                                   else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                       qry += " concat(prim_cls,sub_cls,det_cls) not in('" + m_strprim + m_strsub + m_strdet + "') and ";
                                    }
  
                              }
                                  String _strcondition=qry.trim().substring(0, qry.length() -5);
                                  System.out.println("qry " +_strcondition);
                                  setStrgroup(_strcondition);
                                _bolgroup=true;
                            }
                        
                        if(arr[5].trim().equalsIgnoreCase("INCLUDEGROUP"))
                        {
                              // Same inclusion build as in Bet mode.
                              String[] ingrp = arr[6].split(",");
                              int _intcount=0;
                              String _strprimcls="";
                              String _strsubcls="";
                              String _strdetcls="";
                              String m_strprim="";
                              String m_strsub="";
                              String m_strdet="";
                                String qry="";
                               
                              for(int n=0;n<ingrp.length;n++)
                              {
                                    String x=ingrp[n];
                                    String prim=x.substring(0,2);
                                    String sub=x.substring(2,4);
                                    String det=x.substring(4,6);

                                    m_strprim = "";
                                    m_strsub="";
                                    m_strdet ="";  

                                    if (!prim.equalsIgnoreCase("--"))
                                    {
                                        m_strprim = prim;
                                    }

                                    if (!sub.equalsIgnoreCase("--"))
                                    {
                                        m_strsub=sub;
                                    }
                                    
                                    if (!det.equalsIgnoreCase("--"))
                                    {
                                         m_strdet=det;
                                    }
                                    
                                     //prim=="--",sub=="--",det!="--"
                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                      qry+=" concat(det_cls)  in ('"+m_strdet+"') or ";
                                    }
                                    //prim=="--",sub!="--",det=="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                        qry+=" concat(sub_cls)  in ('"+m_strsub+"') or ";
                                    }
                                    //prim=="--",sub!="--",det!="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                        qry+=" concat(sub_cls,det_cls)  in ('"+m_strsub+m_strdet+"') or ";
                                    }
                                    //prim!="--",sub=="--",det=="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                       qry+=" concat(prim_cls)  in ('"+m_strprim+"') or ";
                                    }
                                    //prim!="--",sub=="--",det!="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                        qry+=" concat(prim_cls,det_cls)  in ('"+m_strprim+m_strdet+"') or ";
                                    }
                                    
                                    //prim!="--",sub!="--",det=="--"
                                            else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                        qry+=" concat(prim_cls,sub_cls)  in ('"+m_strprim+m_strsub+"') or ";
                                    }
                                    
                                    //prim!="--",sub!="--",det!="--"
                                   else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                         qry+=" concat(prim_cls,sub_cls,det_cls)  in ('"+m_strprim+m_strsub+m_strdet+"') or ";
                                    }
                                    
                              }

                                String _strcondition=qry.trim().substring(0, qry.length() -5);
                                System.out.println("qry " +_strcondition);
                                setStrinGrp(_strcondition);
                                _bolIngroup=true;
                            }
                    }
                    else
                    {
                         if(arr[2].trim().equalsIgnoreCase("EXCLUDEGROUP"))
                        {
                              // The group keyword is token 2 and the codes are token 3.
                              String[] ingrp = arr[3].split(",");
                              int _intcount=0;
                              String _strprimcls="";
                              String _strsubcls="";
                              String _strdetcls="";
                              String m_strprim="";
                              String m_strsub="";
                              String m_strdet="";
                                String qry="";
                              
                              
                              for(int n=0;n<ingrp.length;n++)
                              {
                                String x=ingrp[n];
                                String prim=x.substring(0,2);
                                String sub=x.substring(2,4);
                                String det=x.substring(4,6);
                               
                                    m_strprim = "";
                                    m_strsub="";
                                    m_strdet="";

                                    // "--" means the class level is not restricted
                                    if (!prim.equalsIgnoreCase("--"))
                                    {
                                        m_strprim = prim;
                                    }

                                    if (!sub.equalsIgnoreCase("--"))
                                    {
                                        m_strsub=sub;
                                       
                                    }
                                    
                                    if (!det.equalsIgnoreCase("--"))
                                    {
                                         m_strdet=det;
                                         
                                    }
                                    
                                    //prim=="--",sub=="--",det!="--"
                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                           qry+=" concat(det_cls) not in('" + m_strdet + "') and ";
                                    }
                                    //prim=="--",sub!="--",det=="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                        qry += " concat(sub_cls) not in('" + m_strsub + "') and ";
                                    }
                                    //prim=="--",sub!="--",det!="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                        qry += " concat(sub_cls,det_cls) not in('" + m_strsub + m_strdet + "') and ";
                                    }
                                    //prim!="--",sub=="--",det=="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                       qry += " concat(prim_cls) not in('" + m_strprim + "') and ";
                                    }
                                    //prim!="--",sub=="--",det!="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                        qry += " concat(prim_cls,det_cls) not in('" + m_strprim + m_strdet + "') and ";
                                    }

                                     //prim!="--",sub!="--",det=="--"
                                    else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                        qry += " concat(prim_cls,sub_cls) not in('" + m_strprim + m_strsub + "') and ";
                                    }

                                    //prim!="--",sub!="--",det!="--"                                   
                                   else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                       qry += " concat(prim_cls,sub_cls,det_cls) not in('" + m_strprim + m_strsub + m_strdet + "') and ";
                                    }
                                    
                              }
                                // Inverted copy for the EXCLUDEGROUPDISCOUNT query: "and" becomes
                                // "or" and "not" is removed, turning the exclusions into an
                                // inclusion list.
                                _strcondition2=qry;
                                _strcondition2 = _strcondition2.replaceAll("and","or");
                                _strcondition2 = _strcondition2.replaceAll("not","");
                                _strcondition2 = _strcondition2.trim().substring(0, _strcondition2.length() -5);
                                String _strcondition=qry.trim().substring(0, qry.length() -5);
                                
                                 System.out.println("qry " +_strcondition);
                                setStrgroup(_strcondition);
                                _bolgroup=true;
                            }
                         
                         //For Discount calculation exclude group
                          if(arr[2].trim().equalsIgnoreCase("EXCLUDEGROUPDISCOUNT"))
                        {
                              // Builds the same pair of conditions as EXCLUDEGROUP; the
                              // EXCLUDEGROUPDISCOUNT query below uses both.
                              String[] ingrp = arr[3].split(",");
                              int _intcount=0;
                              String _strprimcls="";
                              String _strsubcls="";
                              String _strdetcls="";
                              String m_strprim="";
                              String m_strsub="";
                              String m_strdet="";
                                String qry="";
                              
                             
                      
                              for(int n=0;n<ingrp.length;n++)
                              {
                                String x=ingrp[n];
                                String prim=x.substring(0,2);
                                String sub=x.substring(2,4);
                                String det=x.substring(4,6);
                               
                                      m_strprim = "";
                                      m_strsub="";
                                      m_strdet="";

                                    // "--" means the class level is not restricted
                                    if (!prim.equalsIgnoreCase("--"))
                                    {
                                        m_strprim = prim;
                                    }

                                    if (!sub.equalsIgnoreCase("--"))
                                    {
                                        m_strsub=sub;
                                       
                                    }
                                    
                                    if (!det.equalsIgnoreCase("--"))
                                    {
                                         m_strdet=det;
                                         
                                    }
                                    
                                    //prim=="--",sub=="--",det!="--"
                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                           qry+=" concat(det_cls) not in('" + m_strdet + "') and ";
                                    }
                                    //prim=="--",sub!="--",det=="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                        qry += " concat(sub_cls) not in('" + m_strsub + "') and ";
                                    }
                                    //prim=="--",sub!="--",det!="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                        qry += " concat(sub_cls,det_cls) not in('" + m_strsub + m_strdet + "') and ";
                                    }
                                    //prim!="--",sub=="--",det=="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                       qry += " concat(prim_cls) not in('" + m_strprim + "') and ";
                                    }
                                    //prim!="--",sub=="--",det!="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                        qry += " concat(prim_cls,det_cls) not in('" + m_strprim + m_strdet + "') and ";
                                    }

                                     //prim!="--",sub!="--",det=="--"
                                    else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                        qry += " concat(prim_cls,sub_cls) not in('" + m_strprim + m_strsub + "') and ";
                                    }

                                    //prim!="--",sub!="--",det!="--"                                   
                                   else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                       qry += " concat(prim_cls,sub_cls,det_cls) not in('" + m_strprim + m_strsub + m_strdet + "') and ";
                                    }
                                    
                              }
                                _strcondition2=qry;
                                _strcondition2 = _strcondition2.replaceAll("and","or");
                                _strcondition2 = _strcondition2.replaceAll("not","");
                                _strcondition2 = _strcondition2.trim().substring(0, _strcondition2.length() -5);
                                String _strcondition=qry.trim().substring(0, qry.length() -5);
                                
                                 System.out.println("qry " +_strcondition);
                                setStrgroup(_strcondition);
                                _bolgroup=true;
                            }
                         
                        if(arr[2].trim().equalsIgnoreCase("INCLUDEGROUP"))
                        {
                              // Inclusion codes here are joined with "and", so a line must match
                              // every code.
                              String[] ingrp = arr[3].split(",");
                              int _intcount=0;
                              String _strprimcls="";
                              String _strsubcls="";
                              String _strdetcls="";
                              String m_strprim="";
                              String m_strsub="";
                              String m_strdet="";
                                String qry="";
                             
                              for(int n=0;n<ingrp.length;n++)
                              {
                                    String x=ingrp[n];
                                    String prim=x.substring(0,2);
                                    String sub=x.substring(2,4);
                                    String det=x.substring(4,6);

                                    m_strprim = "";
                                    m_strsub="";
                                    m_strdet ="";  

                                    if (!prim.equalsIgnoreCase("--"))
                                    {
                                        m_strprim = prim;
                                    }

                                    if (!sub.equalsIgnoreCase("--"))
                                    {
                                        m_strsub = sub;
                                    }

                                    if (!det.equalsIgnoreCase("--"))
                                    {
                                        m_strdet = det;
                                    }
                                    
                                    //prim=="--",sub=="--",det!="--"
                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                       qry+=" concat(det_cls)  in ('"+m_strdet+"') and ";
                                    }
                                    //prim=="--",sub!="--",det=="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                        qry+=" concat(sub_cls)  in ('"+m_strsub+"') and ";
                                    }
                                    //prim=="--",sub!="--",det!="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                        qry+=" concat(sub_cls,det_cls)  in ('"+m_strsub+m_strdet+"') and ";
                                    }
                                    //prim!="--",sub=="--",det=="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                       qry+=" concat(prim_cls)  in ('"+m_strprim+"') and ";
                                    }
                                    //prim!="--",sub=="--",det!="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                        qry+=" concat(prim_cls,det_cls)  in ('"+m_strprim+m_strdet+"') and ";
                                    }
                                    
                                    //prim!="--",sub!="--",det=="--"
                                            else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                         qry+=" concat(prim_cls,sub_cls)  in ('"+m_strprim+m_strsub+"') and ";
                                    }
                                    //prim!="--",sub!="--",det!="--"
                                   else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                           qry+=" concat(prim_cls,sub_cls,det_cls)  in ('"+m_strprim+m_strsub+m_strdet+"') and ";
                                    }
                                    
                              }
                                // strip the trailing "and" the same way as the other group conditions
                                String _strcondition=qry.trim().substring(0, qry.length() -5);
                                
                                 System.out.println("qry " +_strcondition);
                                setStrinGrp(_strcondition);
                                _bolIngroup=true;
                            }
                    }
                    
                    String m_strgroups="";
                    String[] temp = null;
                    int _intstrtindex=0,_intendindex=2;
                    
                    // The untouched exclusion list, used by the excluded-amount subquery.
                    _strcondition1=getStrgroup();
                   if(_bolgroup)
                     m_strCondition="and ("+getStrgroup()+")";
                    
                     if(_bolIngroup)
                     m_strCondition="and ("+getStrinGrp()+")";
                     
                       // Number of six-key receipt blocks the chosen query needs; they are bound
                       // in one loop below.
                       int m_intTxnBlocks=1;

                       // Default: the net value of the filtered lines after line discounts, times
                       // percent / 100, one row per receipt. For example, a net of 2000 at 5%
                       // gives 100.
                       String m_strSQL=" select "+
                              " round(sum((a.price*a.qty) -((a.price*a.qty)*(a.disc_per/100))),2) *("+getDblDiscPer()+"/100)  as distot"+
                              " from pos_txn_det a "+
                              " inner join  pos_itmmaster b on a.sbu_code=b.sbu_code "+
                              "  and a.item_code=b.item_code "+
                              " where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' "+m_strCondition+
                              "  group by receiptno";
                       if(arr[2].equals("EXCLUDEGROUPDISCOUNT"))
                       {
                           m_intTxnBlocks=3;
                           // EXCLUDEGROUPDISCOUNT: tokens 11 and 12 form the test on the excluded
                           // lines' total. When it holds, each included line gives price × qty ×
                           // rate / 100. The rate is the line's own discount if it is above the
                           // percent, otherwise the percent minus that discount; 10% over a 4%
                           // line gives 6.
                           m_strSQL= "select\n" +
                                     "ifnull(sum(case when excldamnt "+arr[11].trim()+arr[12].trim()+ " then ((price*qty)*discount)/100 else '0' end),0) as distot\n" +
                                     " from\n" +
                                     "( select a.plu_code,a.qty,a.price,a.discount,\n" +
                                     "( select sum(a.price*a.qty)\n" +
                                     "  from pos_txn_det a  inner join  pos_itmmaster b on a.sbu_code=b.sbu_code\n" +
                                     "  and a.item_code=b.item_code\n" +
                                     "\n" +
                                     " where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' and ("+_strcondition1+" )) as excldamnt\n" +
                                     " from\n" +
                                     " (\n" +
                                     "SELECT a.plu_code,a.qty,a.price,a.disc_per,\n" +
                                     "case when a.disc_per>"+getDblDiscPer()+" then a.disc_per else "+getDblDiscPer()+"-a.disc_per end as discount\n" +
                                     "from\n" +
                                     "pos_txn_det a  inner join  pos_itmmaster b on a.sbu_code=b.sbu_code\n" +
                                     "and a.item_code=b.item_code\n" +
                                     " where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' )a\n" +
                                     "inner join\n" +
                                     "(select a.plu_code\n" +
                                     "from\n" +
                                     "pos_txn_det a  inner join  pos_itmmaster b on a.sbu_code=b.sbu_code\n" +
                                     "and a.item_code=b.item_code\n" +
                                     " where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' and  ("+_strcondition2+"))b\n" +
                                     " on a.plu_code=b.plu_code)x;";
                       }
                       
                       
                       
                       if(arr[2].equals("MAX"))
                       {
                            // Active promotion list without its leading comma: ",'P1','P2'"
                            // becomes "'P1','P2'", and an empty list becomes 0 so the IN list is
                            // never empty.
                            String m_strActPromID=(_strActPromID.equals(""))?"0":_strActPromID.substring(1);
                            m_intTxnBlocks=4;

                              // MAX: if the bill total passes the minimum-value test, the discount
                              // is the sum of the per-line amounts while the undiscounted lines
                              // total less than the cap, and cap × percent / 100 otherwise. If the
                              // test fails, the discount is 0. Each line gives (total − total ×
                              // max_dis / 100) × percent / 100, where max_dis is the larger of the
                              // line's own rate and the active-promotion plus voucher rate.
                              m_strSQL= "select  totBillVal,case when totBillVal "+_dblConditionfromValue+_dblMinBillValue+" then case when  totaldiscount <  "+_dblMaxValue+" then distot else "+_dblMaxValue+" *"+getDblDiscPer()+"/100 "+" end  else 0  end as distot "+
                                         " from ( select ifnull(sum(distot),0) as distot,ifnull(sum(todiscount),0) as totaldiscount,ifnull(sum(totBillVal),0) as totBillVal from ("+
                                         "select  distot,0 as todiscount, 0 as totBillVal from (\n" +
                                        "select  ( tt.totl -  (tt.totl * tt.max_dis/ 100))  * "+getDblDiscPer()+" /100 as  distot, tt.totl,  tt.item_code,tt.qty,tt.price,tt.disc_per,tt.max_dis,\n" +
                                         " case when tt.max_dis>= "+getDblDiscPer()+" then 0 else "+getDblDiscPer()+"-tt.max_dis end as dis_diff\n";
                         
                                  m_strSQL=m_strSQL+" from (select  (a.price*a.qty ) as totl,a.item_code,a.qty,a.price,a.disc_per,ifnull(c.disamt,0) ";
                                 
                                  m_strSQL=m_strSQL+"+ ifnull(n.disamt,0) \n";

                                  m_strSQL=m_strSQL+"disamt, case when a.disc_per>=ifnull(c.disamt,0)+ifnull(n.disamt,0) then a.disc_per else ifnull(c.disamt,0)+ifnull(n.disamt,0) end as max_dis  from pos_txn_det a\n"+
                                        " inner join  pos_itmmaster b on a.sbu_code=b.sbu_code "+
                                        "  and a.item_code=b.item_code "+
                                        " left outer join "+
                                        "(SELECT sbucod,loccod,\n"+
                                        " plucod,ifnull(sum(disamt),0) disamt FROM pospromreslt "+
                                                "  where   promid in ("+m_strActPromID+") group by sbucod,loccod,plucod)c  on\n"+
                                        " b.sbu_code=c.sbucod   and a.plu_code=c.plucod  ";
                                  
                                   m_strSQL=m_strSQL+"  left outer join (\n"+

                                     "\n" +
                                     " select a.sbu_code,\n" +
                                     "   a.loc_code,b.plu_code,ifnull(sum("+getStrVoucharPromo()[1]+"/a.qty),0) disamt FROM  pos_txn_det a\n" +
                                     "   inner join  pos_itmmaster b on a.sbu_code=b.sbu_code   and\n" +
                                     "a.item_code=b.item_code\n" +
                                     "\n" +
                                     "   where\n" +
                                     " a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID'   "+voucharPromo+" group by sbu_code,loc_code,plu_code ) n\n"+
                                     "   on b.sbu_code=n.sbu_code   and a.plu_code=n.plu_code";    
                                    // The second part of the union supplies the totals for the
                                    // outer test: todiscount sums the lines with max_dis 0, and
                                    // totBillVal sums all filtered lines.
                                    m_strSQL=m_strSQL+" where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID'  "+m_strCondition+" )tt) y\n" +
                                    " union all "+
                                             " select 0 as distot,sum(case when tt.max_dis= 0\n" +
                                     " then tt.totl else 0 end) todiscount ,sum(tt.totl) as totBillVal \n"+
                                             " from (select  (a.price*a.qty ) as totl,a.item_code,a.qty,a.price,a.disc_per,(ifnull(c.disamt,0)+ifnull(n.disamt,0)) disamt,\n" +
                                             "case when a.disc_per>=(ifnull(c.disamt,0)+ifnull(n.disamt,0)) then a.disc_per else (ifnull(c.disamt,0)+ifnull(n.disamt,0)) end as max_dis  from pos_txn_det a\n"+
                                             " inner join  pos_itmmaster b on a.sbu_code=b.sbu_code "+
                                             "  and a.item_code=b.item_code "+
                                             " left outer join (SELECT sbucod,\n"+
                                             " loccod,plucod,ifnull(sum(disamt),0) disamt FROM pospromreslt "+
                                         " where   promid in("+m_strActPromID+") group by sbucod,loccod,plucod)c\n"+
                                        " on b.sbu_code=c.sbucod   and a.plu_code=c.plucod  ";

                                   m_strSQL=m_strSQL+"  left outer join (\n"+

                                     "\n" +
                                     " select a.sbu_code,\n" +
                                     "   a.loc_code,b.plu_code,ifnull(sum("+getStrVoucharPromo()[1]+"/a.qty),0) disamt FROM  pos_txn_det a\n" +
                                     "   inner join  pos_itmmaster b on a.sbu_code=b.sbu_code   and\n" +
                                     "a.item_code=b.item_code\n" +
                                     "\n" +
                                     "   where\n" +
                                     " a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID'   "+voucharPromo+" group by sbu_code,loc_code,plu_code ) n\n"+
                                     "   on b.sbu_code=n.sbu_code   and a.plu_code=n.plu_code";
                                    m_strSQL=m_strSQL+" where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' "+m_strCondition+" )tt)x)z ";
                       }
                    
                    // Blocks are bound in SQL order; the MAX query has four, two in each part of
                    // the union.
                    PreparedStatement stmnt = ConnectionPosDB.getConn().prepareStatement(m_strSQL,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
                    int m_intParam=1;
                    for(int b=0;b<m_intTxnBlocks;b++)
                    {
                        stmnt.setString(m_intParam++, _strsbu_code);
                        stmnt.setString(m_intParam++, _strloc_code);
                        stmnt.setString(m_intParam++, _strmach_code);
                        stmnt.setString(m_intParam++, _strreceiptno);
                        stmnt.setString(m_intParam++, _strtxn_date);
                        stmnt.setString(m_intParam++, _struser_id);
                    }
                    rs_group=stmnt.executeQuery();
                      // The active promotion list is cleared once the query has run, whether or
                      // not it yields a discount.
                      _strActPromID ="";
                    if(rs_group.next())
                    {
                        double _dbldisc=0.00;

                      _dbldisc=Double.parseDouble(rs_group.getString("distot"));

                        if (_dbldisc==0)
                        {
                            throw new Exception("Discount is 0.00");
                        }

                         // Subtracting keeps the total negative. For example, -20 from item
                         // discounts and a 100 bill discount give -120, and that value is appended
                         // to the history.
                         _dblTotalDisc=_dblTotalDisc-_dbldisc;
                         _billDiscPromo=true;
                                            
                            setDblPrevPromDisc(_dblTotalDisc);
                            
                            PromoProperty pp=new PromoProperty();

                            // One DISCOUNT entry carrying the header displu as PLU, the percent
                            // and the amount.
                            pp.setProperties("DISCOUNT", String.valueOf(seqno), m_strDisPlu, 0.0, "", getDblDiscPer(), _dbldisc, "", "F", "", "", "", "", "", "", "", "", 0.0, "", prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID,"","");

                             getHashPromo().put(_intHashSeq,pp);
                             _intHashSeq=_intHashSeq+1;
                             seqno++;
                        
                    }
                    else
                    {
                        throw new Exception("Bill Discount condition failed");
                    }

                }
            }
            
                // The filters are cleared only on success.
                setStrgroup("");
                setStrinGrp("");
                
            return 1;
        }
        catch(Exception e){
            e.printStackTrace();
            _exception =e;
            return 0;
        }
    }

 // Result ID // Promo Id // Result Type // Critera ID // Total Discount // int sequence for hash map

    private void addTxnParams(List<String> prm_params) {
        // Appends the six receipt keys in the order used by every receipt WHERE clause in the
        // voucher queries. Queries with several blocks call it once per block.
        prm_params.add(_strsbu_code);
        prm_params.add(_strloc_code);
        prm_params.add(_strmach_code);
        prm_params.add(_strreceiptno);
        prm_params.add(_strtxn_date);
        prm_params.add(_struser_id);
    }

    /*
     * Builds the bill-discount result for a promotion: parses the promotion's condition string,
     * builds the group filter SQL, runs the discount query and records the resulting discount entry.
     * Returns 1 on success and 0 when an exception occurred.
     */
    private int itemDiscountForVouchar(String prm_strDisplay) {
        // Besides its own entry, this handler publishes data for billDiscount: slot 1 of the
        // shared voucher array gets the percent, and slot 2 the group filter. A QTY mode discounts
        // each PLU up to the maximum quantities in pospromomaxqty. A blank or non-BILLDISC
        // condition returns 1 with no entry.
        try {
            if (!getStrResltTypCondition().trim().equalsIgnoreCase("")) {
                String arr[] = getStrResltTypCondition().split(" ");//Bring Parameter from Table

                if (arr[0].trim().equalsIgnoreCase("BILLDISC")) {
                    // The percent is stored as normalized double text, so "10" becomes "10.0". The
                    // MAX bill-discount query divides it by the line quantity.
                    getStrVoucharPromo()[1] = String.valueOf(Double.parseDouble(arr[1]));
                    setDblDiscPer(Double.parseDouble(arr[1]));
                    
                    boolean _bolgroup = false;
                    boolean _bolIngroup = false;
                    String m_strSQL;
                    String m_prim_cls;
                    String m_sub_cls;
                    String m_det_cls;
                    String m_qry = "";
                    String m_prim = "";
                    String m_sub = "";
                    String m_det = "";
                    String _strcondition = "";
                    String m_strDisPlu = "";
                    String _strcondition1 = "";
                    String _strcondition2 = "";
                    int x;
                    String m_strSql = "SELECT displu FROM pospromohead  where " +
                            "sbucod=? and loccod=?  and promid=?";
                    PreparedStatement m_stmt =dbAccess.ConnectionPosDB.getConn().prepareStatement(m_strSql, ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
                    m_stmt.setString(1, _strsbu_code);
                    m_stmt.setString(2, _strloc_code);
                    m_stmt.setString(3, _strPromId);
                    ResultSet m_rs = m_stmt.executeQuery();
                    if (m_rs.next()) {
                        m_strDisPlu = m_rs.getString("displu") == null ? "" : m_rs.getString("displu");
                    } else {
                        m_strDisPlu = "";
                    }
                    if (m_rs != null) {
                        m_rs.close();
                        m_rs = null;
                    }
                    if (m_stmt != null) {
                        m_stmt.close();
                        m_stmt = null;
                    }

                    // Bet mode works as in billDiscount: token 3 is the max value and token 5 the
                    // group keyword.
                    if (arr[2].trim().equalsIgnoreCase("Bet")) {
                        System.out.println("Its Work By me");
                        setDblMaxValue(Double.parseDouble(arr[3]));

                        if (arr[5].trim().equalsIgnoreCase("EXCLUDEGROUP")) {
                            // Exclusion codes are joined with "and".
                            String ingrp[] = arr[6].split(",");
                            int _intcount = 0;
                            String _strprimcls = "";
                            String _strsubcls = "";
                            String _strdetcls = "";
                            m_prim = "";
                            m_sub = "";
                            m_det = "";
                            m_prim_cls = "";
                            m_sub_cls = "";
                            m_det_cls = "";
                            m_qry = "";
                            for (int n = 0; n < ingrp.length; n++) {
                                x = n;
                                String x1 = ingrp[x];
                                m_prim_cls = x1.substring(0, 2);
                                m_sub_cls = x1.substring(2, 4);
                                m_det_cls = x1.substring(4, 6);
                                m_prim = "";
                                m_sub = "";
                                m_det = "";

                                if (!m_prim_cls.equalsIgnoreCase("--")) {
                                    m_prim = m_prim_cls;
                                }
                                if (!m_sub_cls.equalsIgnoreCase("--")) {
                                    m_sub = m_sub_cls;
                                }
                                if (!m_det_cls.equalsIgnoreCase("--")) {
                                    m_det = m_det_cls;
                                }

                                if (m_prim.trim().equals("") == true && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(det_cls) not in('" + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(sub_cls) not in('" + m_sub + "') and ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(sub_cls,det_cls) not in('" + m_sub + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls) not in('" + m_prim + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,det_cls) not in('" + m_prim + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls) not in('" + m_prim + m_sub + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls,det_cls) not in('" + m_prim + m_sub + m_det + "') and ";
                                }
                            }
                            // Cuts the final "and": the trimmed length is two less, so length − 5
                            // drops three characters.
                            _strcondition = m_qry.trim().substring(0, m_qry.length() - 5);
                            System.out.println("qry " + _strcondition);
                            setStrgroup(_strcondition);
                            _bolgroup = true;
                        }
                        if (arr[5].trim().equalsIgnoreCase("INCLUDEGROUP")) {
                            // Inclusion codes are joined with "or".
                            String ingrp[] = arr[6].split(",");
                            int _intcount = 0;
                            String _strprimcls = "";
                            String _strsubcls = "";
                            String _strdetcls = "";
                            m_prim = "";
                            m_sub = "";
                            m_det = "";
                            m_prim_cls = "";
                            m_sub_cls = "";
                            m_det_cls = "";
                            m_qry = "";
                            for (int n = 0; n < ingrp.length; n++) {
                                x = n;
                                String x1 = ingrp[x];
                                m_prim_cls = x1.substring(0, 2);
                                m_sub_cls = x1.substring(2, 4);
                                m_det_cls = x1.substring(4, 6);
                                m_prim = "";
                                m_sub = "";
                                m_det = "";

                                if (!m_prim_cls.equalsIgnoreCase("--")) {
                                    m_prim = m_prim_cls;
                                }
                                if (!m_sub_cls.equalsIgnoreCase("--")) {
                                    m_sub = m_sub_cls;
                                }
                                if (!m_det_cls.equalsIgnoreCase("--")) {
                                    m_det = m_det_cls;
                                }

                                if (m_prim.trim().equals("") == true && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(det_cls)  in ('" + m_det + "') or ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(sub_cls)  in ('" + m_sub + "') or ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(sub_cls,det_cls)  in ('" + m_sub + m_det + "') or ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls)  in ('" + m_prim + "') or ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,det_cls)  in ('" + m_prim + m_det + "') or ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls)  in ('" + m_prim + m_sub + "') or ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls,det_cls)  in ('" + m_prim + m_sub + m_det + "') or ";
                                }
                            }
                            // The same cut, removing the final " or".
                            _strcondition = m_qry.trim().substring(0, m_qry.length() - 5);
                            System.out.println("qry " + _strcondition);
                            setStrinGrp(_strcondition);
                            _bolIngroup = true;

                        }
                    } else if (arr[2].trim().equalsIgnoreCase("MAX")) {
                        // MAX mode: token 3 is the cap and the minimum bill reference for the MAX
                        // query.
                        setDblMaxValue(Double.parseDouble(arr[3]));
                        
                        if (arr[5].trim().equalsIgnoreCase("EXCLUDEGROUP")) {
                            // Same exclusion build as in Bet mode.
                            String ingrp[] = arr[6].split(",");
                            int _intcount = 0;
                            String _strprimcls = "";
                            String _strsubcls = "";
                            String _strdetcls = "";
                            m_prim = "";
                            m_sub = "";
                            m_det = "";
                            m_prim_cls = "";
                            m_sub_cls = "";
                            m_det_cls = "";
                            m_qry = "";
                            for (int n = 0; n < ingrp.length; n++) {
                                x = n;
                                String x1 = ingrp[x];
                                m_prim_cls = x1.substring(0, 2);
                                m_sub_cls = x1.substring(2, 4);
                                m_det_cls = x1.substring(4, 6);
                                m_prim = "";
                                m_sub = "";
                                m_det = "";
                               
                                if (!m_prim_cls.equalsIgnoreCase("--")) {
                                    m_prim = m_prim_cls;
                                }
                                if (!m_sub_cls.equalsIgnoreCase("--")) {
                                    m_sub = m_sub_cls;
                                }
                                if (!m_det_cls.equalsIgnoreCase("--")) {
                                    m_det = m_det_cls;
                                }

                                if (m_prim.trim().equals("") == true && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(det_cls) not in('" + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(sub_cls) not in('" + m_sub + "') and ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(sub_cls,det_cls) not in('" + m_sub + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls) not in('" + m_prim + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,det_cls) not in('" + m_prim + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls) not in('" + m_prim + m_sub + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls,det_cls) not in('" + m_prim + m_sub + m_det + "') and ";
                                }
                            }
                            _strcondition = m_qry.trim().substring(0, m_qry.length() - 5);
                            System.out.println("qry " + _strcondition);
                            setStrgroup(_strcondition);
                            _bolgroup = true;
                        }
                        if (arr[5].trim().equalsIgnoreCase("INCLUDEGROUP")) {
                            // Same inclusion build as in Bet mode.
                            String ingrp[] = arr[6].split(",");
                            int _intcount = 0;
                            String _strprimcls = "";
                            String _strsubcls = "";
                            String _strdetcls = "";
                            m_prim = "";
                            m_sub = "";
                            m_det = "";
                            m_prim_cls = "";
                            m_sub_cls = "";
                            m_det_cls = "";
                            m_qry = "";
                            for (int n = 0; n < ingrp.length; n++) {
                                x = n;
                                String x1 = ingrp[x];
                                m_prim_cls = x1.substring(0, 2);
                                m_sub_cls = x1.substring(2, 4);
                                m_det_cls = x1.substring(4, 6);
                                m_prim = "";
                                m_sub = "";
                                m_det = "";

                                if (!m_prim_cls.equalsIgnoreCase("--")) {
                                    m_prim = m_prim_cls;
                                }
                                if (!m_sub_cls.equalsIgnoreCase("--")) {
                                    m_sub = m_sub_cls;
                                }
                                if (!m_det_cls.equalsIgnoreCase("--")) {
                                    m_det = m_det_cls;
                                }

                                if (m_prim.trim().equals("") == true && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(det_cls)  in ('" + m_det + "') or ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(sub_cls)  in ('" + m_sub + "') or ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(sub_cls,det_cls)  in ('" + m_sub + m_det + "') or ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls)  in ('" + m_prim + "') or ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,det_cls)  in ('" + m_prim + m_det + "') or ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls)  in ('" + m_prim + m_sub + "') or ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls,det_cls)  in ('" + m_prim + m_sub + m_det + "') or ";
                                }
                            }
                            _strcondition = m_qry.trim().substring(0, m_qry.length() - 5);
                            System.out.println("qry " + _strcondition);
                            setStrinGrp(_strcondition);
                            _bolIngroup = true;

                        }
                    } else {
                        // The group keyword is token 2 and the codes are token 3.
                        if (arr[2].trim().equalsIgnoreCase("EXCLUDEGROUP")) {
                            String ingrp[] = arr[3].split(",");
                            int _intcount = 0;
                            String _strprimcls = "";
                            String _strsubcls = "";
                            String _strdetcls = "";
                            m_prim = "";
                            m_sub = "";
                            m_det = "";
                            m_prim_cls = "";
                            m_sub_cls = "";
                            m_det_cls = "";
                            m_qry = "";
                            for (int n = 0; n < ingrp.length; n++) {
                                x = n;
                                String x1 = ingrp[x];
                                m_prim_cls = x1.substring(0, 2);
                                m_sub_cls = x1.substring(2, 4);
                                m_det_cls = x1.substring(4, 6);
                                m_prim = "";
                                m_sub = "";
                                m_det = "";

                                if (!m_prim_cls.equalsIgnoreCase("--")) {
                                    m_prim = m_prim_cls;
                                }
                                if (!m_sub_cls.equalsIgnoreCase("--")) {
                                    m_sub = m_sub_cls;
                                }
                                if (!m_det_cls.equalsIgnoreCase("--")) {
                                    m_det = m_det_cls;
                                }

                                if (m_prim.trim().equals("") == true && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(det_cls) not in('" + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(sub_cls) not in('" + m_sub + "') and ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == false) {

                                    m_qry = m_qry + " concat(sub_cls,det_cls) not in('" + m_sub + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls) not in('" + m_prim + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,det_cls) not in('" + m_prim + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls) not in('" + m_prim + m_sub + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls,det_cls) not in('" + m_prim + m_sub + m_det + "') and ";
                                }
                            }
                            // Inverted copy of the exclusions ("and" becomes "or", "not" is
                            // removed) for the included-lines subquery.
                            _strcondition2 = m_qry;
                            _strcondition2 = _strcondition2.replaceAll("and", "or");
                            _strcondition2 = _strcondition2.replaceAll("not", "");
                            _strcondition2 = _strcondition2.trim().substring(0, _strcondition2.length() - 5);
                            _strcondition = m_qry.trim().substring(0, m_qry.length() - 5);
                            System.out.println("qry " + _strcondition);
                            setStrgroup(_strcondition);
                            _bolgroup = true;
                        }

                        //EXCLUDEGROUPDISCOUNT
                        if (arr[2].trim().equalsIgnoreCase("EXCLUDEGROUPDISCOUNT")) {
                            // Same conditions as EXCLUDEGROUP, used by the EXCLUDEGROUPDISCOUNT
                            // query.
                            String ingrp[] = arr[3].split(",");
                            int _intcount = 0;
                            String _strprimcls = "";
                            String _strsubcls = "";
                            String _strdetcls = "";
                            m_prim = "";
                            m_sub = "";
                            m_det = "";
                            m_prim_cls = "";
                            m_sub_cls = "";
                            m_det_cls = "";
                            m_qry = "";
                            for (int n = 0; n < ingrp.length; n++) {
                                x = n;
                                String x1 = ingrp[x];
                                m_prim_cls = x1.substring(0, 2);
                                m_sub_cls = x1.substring(2, 4);
                                m_det_cls = x1.substring(4, 6);
                                m_prim = "";
                                m_sub = "";
                                m_det = "";

                                if (!m_prim_cls.equalsIgnoreCase("--")) {
                                    m_prim = m_prim_cls;
                                }
                                if (!m_sub_cls.equalsIgnoreCase("--")) {
                                    m_sub = m_sub_cls;
                                }
                                if (!m_det_cls.equalsIgnoreCase("--")) {
                                    m_det = m_det_cls;
                                }

                                if (m_prim.trim().equals("") == true && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(det_cls) not in('" + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(sub_cls) not in('" + m_sub + "') and ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == false) {

                                    m_qry = m_qry + " concat(sub_cls,det_cls) not in('" + m_sub + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls) not in('" + m_prim + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,det_cls) not in('" + m_prim + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls) not in('" + m_prim + m_sub + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls,det_cls) not in('" + m_prim + m_sub + m_det + "') and ";
                                }
                            }
                            _strcondition2 = m_qry;
                            _strcondition2 = _strcondition2.replaceAll("and", "or");
                            _strcondition2 = _strcondition2.replaceAll("not", "");
                            _strcondition2 = _strcondition2.trim().substring(0, _strcondition2.length() - 5);
                            _strcondition = m_qry.trim().substring(0, m_qry.length() - 5);
                            System.out.println("qry " + _strcondition);
                            setStrgroup(_strcondition);
                            _bolgroup = true;
                        }

                        if (arr[2].trim().equalsIgnoreCase("INCLUDEGROUP")) {
                            // Inclusion codes here are joined with "and", so a line must match
                            // every code.
                            String ingrp[] = arr[3].split(",");
                            int _intcount = 0;
                            String _strprimcls = "";
                            String _strsubcls = "";
                            String _strdetcls = "";
                            m_prim = "";
                            m_sub = "";
                            m_det = "";
                            m_prim_cls = "";
                            m_sub_cls = "";
                            m_det_cls = "";
                            m_qry = "";
                            for (int n = 0; n < ingrp.length; n++) {
                                x = n;
                                String x1 = ingrp[x];
                                m_prim_cls = x1.substring(0, 2);
                                m_sub_cls = x1.substring(2, 4);
                                m_det_cls = x1.substring(4, 6);
                                m_prim = "";
                                m_sub = "";
                                m_det = "";

                                if (!m_prim_cls.equalsIgnoreCase("--")) {
                                    m_prim = m_prim_cls;
                                }
                                if (!m_sub_cls.equalsIgnoreCase("--")) {
                                    m_sub = m_sub_cls;
                                }
                                if (!m_det_cls.equalsIgnoreCase("--")) {
                                    m_det = m_det_cls;
                                }

                                if (m_prim.trim().equals("") == true && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(det_cls)  in ('" + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(sub_cls)  in ('" + m_sub + "') and ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(sub_cls,det_cls)  in ('" + m_sub + m_det + "') and ";

                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls)  in ('" + m_prim + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,det_cls)  in ('" + m_prim + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls)  in ('" + m_prim + m_sub + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls,det_cls)  in ('" + m_prim + m_sub + m_det + "') and ";
                                }
                            }
                            // drop the trailing " and" like the other group branches
                            _strcondition = m_qry.trim().substring(0, m_qry.length() - 5);
                            System.out.println("qry " + _strcondition);
                            setStrinGrp(_strcondition);
                            _bolIngroup = true;

                        }
                    }
                    String m_strgroups = "";
                    String temp[] = null;
                    int _intstrtindex = 0;
                    int _intendindex = 2;
                    // The untouched exclusion list, used for the excluded-amount subquery.
                    _strcondition1 = getStrgroup();
                    String m_strCondition = "";
                    if (_bolgroup == true) {
                        m_strCondition = "and (" + getStrgroup() + ")";
                    }
                    if (_bolIngroup == true) {
                        m_strCondition = "and (" + getStrinGrp() + ")";
                    }
                    // The filter, without the grouping appended next, is what billDiscount reads
                    // from slot 2.
                    getStrVoucharPromo()[2] = m_strCondition;

                    if (m_strCondition.equals("") == false) {
                        m_strCondition = m_strCondition + " group by item_code ";
                    }

                    List<String> m_params = new ArrayList<String>();

                    m_strSQL = " select  round(sum((a.price*a.qty) -((a.price*a.qty)*(a.disc_per/100))),2) *("
                            + getDblDiscPer() + "/100)  as distot" +
                            " from pos_txn_det a " +
                            " inner join  pos_itmmaster b on a.sbu_code=b.sbu_code" +
                            "   and a.item_code=b.item_code" +
                            "  where  a.sbu_code=? and a.loc_code=?" +
                            "  and a.mach_code=?" +
                            " and a.receiptno=? and  a.txn_date=?" +
                            "  and a.user_id=?  and a.inv_status='VALID' " +
                            m_strCondition + "  group by receiptno";
                    // The default query takes one block of receipt keys.
                    addTxnParams(m_params);

                    if (arr[2].equals("EXCLUDEGROUPDISCOUNT")) {
                        // EXCLUDEGROUPDISCOUNT has the same shape as in billDiscount: tokens 11
                        // and 12 test the excluded total, and three key blocks follow.
                        m_strSQL = "select\n"
                                + "ifnull(sum(case when excldamnt " + arr[11].trim() + arr[12].trim() + " then ((price*qty)*discount)/100 else '0' end),0) as distot\n"
                                + " from\n"
                                + "( select a.plu_code,a.qty,a.price,a.discount,\n"
                                + "( select sum(a.price*a.qty)\n"
                                + "  from pos_txn_det a  inner join  pos_itmmaster b on a.sbu_code=b.sbu_code\n"
                                + "  and a.item_code=b.item_code\n\n"
                                + " where  a.sbu_code=? and a.loc_code=?"
                                + "  and a.mach_code=? "
                                + "and a.receiptno=? and  a.txn_date=?  "
                                + "and a.user_id=?"
                                + "  and a.inv_status='VALID' and (" + _strcondition1 + " )) as excldamnt\n"
                                + " from\n"
                                + " (\n"
                                + "SELECT a.plu_code,a.qty,a.price,a.disc_per,\n"
                                + "case when a.disc_per>" + getDblDiscPer() + " then a.disc_per else " + getDblDiscPer() + "-a.disc_per end as discount\n"
                                + "from\n"
                                + "pos_txn_det a  inner join  pos_itmmaster b on a.sbu_code=b.sbu_code\n"
                                + "and a.item_code=b.item_code\n"
                                + " where  a.sbu_code=? and a.loc_code=?  "
                                + "and a.mach_code=? and a.receiptno=? "
                                + "and  a.txn_date=?  and a.user_id=?  "
                                + "and a.inv_status='VALID' )a\n"
                                + " inner join\n"
                                + " (select a.plu_code\n"
                                + " from\n"
                                + " pos_txn_det a  inner join  pos_itmmaster b on a.sbu_code=b.sbu_code\n"
                                + " and a.item_code=b.item_code\n"
                                + " where  a.sbu_code=? and a.loc_code=?  "
                                + "and a.mach_code=? and a.receiptno=? "
                                + "and  a.txn_date=?  and a.user_id=?"
                                + "  and a.inv_status='VALID' and  (" + _strcondition2 + "))b\n"
                                + " on a.plu_code=b.plu_code)x;";
                        m_params.clear();
                        addTxnParams(m_params);
                        addTxnParams(m_params);
                        addTxnParams(m_params);
                    }
                    if (arr[2].equals("MAX")) {

                        // Active list without its leading comma, or "0" when it is empty.
                        String m_strActPromID = _strActPromID.equals("") ? "0" : _strActPromID.substring(1);

                        // MAX variant: each line counts as at most one unit, since a quantity
                        // below 1 stays as it is and anything else becomes 1. A line's amount is
                        // that unit total × (percent − max_dis) / 100 when the percent is higher,
                        // with max_dis taken from active promotions only. A 3-unit line at 200
                        // with no discount at 10% gives 20. Two key blocks.
                        m_strSQL = m_strSQL
                                = "select  totBillVal,case when totBillVal " + _dblConditionfromValue + _dblMinBillValue + " then case when"
                                + "  totaldiscount <  " + _dblMaxValue + " then distot else " + _dblMaxValue + " *" + getDblDiscPer() + "/100  end  "
                                + "else 0  "
                                + "end as distot  "
                                + "from ("
                                + " select ifnull(sum(distot),0) as distot,ifnull(sum(todiscount),0) as totaldiscount,ifnull(sum(totBillVal),0) as totBillVal from "
                                + "(select  distot,0 as todiscount, 0 as totBillVal from (\n"
                                + "select  (tt.totl *  case when tt.max_dis>= " + getDblDiscPer() + " then 0 else " + getDblDiscPer() + "-tt.max_dis end  / 100)\n"
                                + "as  distot, tt.totl,  tt.item_code,tt.qty,tt.price,tt.disc_per,tt.max_dis,\n"
                                + " case when tt.max_dis>= " + getDblDiscPer() + " then 0 else " + getDblDiscPer() + "-tt.max_dis end as dis_diff\n"
                                + " from (select  (a.price* (case when a.qty<1 then a.qty else 1 end) ) as totl,a.item_code, "
                                + "(case when a.qty<1 then a.qty else 1 end)qty,a.price,a.disc_per,ifnull(c.disamt,0) disamt,\n"
                                + " case when a.disc_per>=ifnull(c.disamt,0) then a.disc_per else ifnull(c.disamt,0) end as max_dis "
                                + " from pos_txn_det a\n"
                                + " inner join  pos_itmmaster b on a.sbu_code=b.sbu_code   and a.item_code=b.item_code "
                                + " left outer join "
                                + "(SELECT sbucod,loccod,\n"
                                + " plucod,ifnull(sum(disamt),0) disamt FROM pospromreslt   where "
                                + "  promid in (" + m_strActPromID + ") group by sbucod,loccod,plucod)c  on\n"
                                + " b.sbu_code=c.sbucod   and a.plu_code=c.plucod "
                                + "  where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? "
                                + "and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' \n"
                                + m_strCondition + " )tt) y\n"
                                + " union all  select 0 as distot,sum(case when tt.max_dis= 0\n"
                                + " then tt.totl else 0 end) todiscount ,sum(tt.totl) as totBillVal \n"
                                + " from (select  (a.price*  (case when a.qty<1 then a.qty else 1 end) ) as totl,a.item_code,  "
                                + "(case when a.qty<1 then a.qty else 1 end) as qty,a.price,a.disc_per,ifnull(c.disamt,0) disamt,\n"
                                + " case when a.disc_per>=ifnull(c.disamt,0) then a.disc_per else ifnull(c.disamt,0) end as max_dis "
                                + " from pos_txn_det a\n"
                                + " inner join  pos_itmmaster b on a.sbu_code=b.sbu_code   and a.item_code=b.item_code "
                                + " left outer join "
                                + "(SELECT sbucod,\n"
                                + " loccod,plucod,ifnull(sum(disamt),0) disamt FROM pospromreslt  where  "
                                + " promid in(" + m_strActPromID + ") group by sbucod,loccod,plucod)c\n"
                                + " on b.sbu_code=c.sbucod   and a.plu_code=c.plucod "
                                + "  where  a.sbu_code=? and a.loc_code=? "
                                + " and a.mach_code=? and a.receiptno=? "
                                + "and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' \n"
                                + m_strCondition + " )tt)x)z ";
                        m_params.clear();
                        addTxnParams(m_params);
                        addTxnParams(m_params);
                    } else if (arr[2].equals("QTY")) {

                        // QTY mode: each PLU in a group listed in pospromomaxqty for this
                        // promotion. The group matches on the first 2, 4 or 6 class characters,
                        // chosen by the length of its code.
                        m_strSQL = " SELECT a.plu_code AS plucode, "
                                + " SUM(a.qty) AS billqty, "
                                + " MAX(CONCAT(prim_cls,sub_cls,det_cls)) AS itmgroup, "
                                + " MAX(c.max_qty) AS max_qty ,  a.disc_per AS discper , "
                                + " a.PRICE AS price ,  "
                                + " a.DISC_AMT AS discamt   "
                                + " FROM pos_txn_det a \n "
                                + " INNER JOIN pos_itmmaster b \n"
                                + "  ON a.sbu_code=b.sbu_code AND a.PLU_CODE=b.PLU_CODE \n"
                                + "  INNER JOIN pospromomaxqty c \n"
                                + "  ON b.SBU_CODE=c.sbu_code AND \n"
                                + "  CASE WHEN LENGTH(c.item_group)=6 THEN c.item_group=CONCAT(prim_cls,sub_cls,det_cls) \n"
                                + "  ELSE CASE WHEN LENGTH(c.item_group)=4  THEN c.item_group= CONCAT(prim_cls,sub_cls) \n"
                                + "  ELSE CASE WHEN LENGTH(c.item_group)=2  THEN c.item_group= prim_cls \n"
                                + "  ELSE '' END END END \n"
                                + "  WHERE a.sbu_code=? AND a.loc_code=? "
                                + "AND a.MACH_CODE=? AND a.RECEIPTNO=? "
                                + "AND a.user_id=? AND a.txn_date=? "
                                + "AND c.promo_id=?  AND a.inv_STATUS='VALID' \n"
                                + "  GROUP BY a.PLU_CODE ";

                        // Receipt keys are bound in this query's own order, user before date,
                        // followed by the promotion id.
                        PreparedStatement m_qtyStmt = dbAccess.ConnectionPosDB.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
                        m_qtyStmt.setString(1, _strsbu_code);
                        m_qtyStmt.setString(2, _strloc_code);
                        m_qtyStmt.setString(3, _strmach_code);
                        m_qtyStmt.setString(4, _strreceiptno);
                        m_qtyStmt.setString(5, _struser_id);
                        m_qtyStmt.setString(6, _strtxn_date);
                        m_qtyStmt.setString(7, _strPromId);
                        ResultSet resultSet = m_qtyStmt.executeQuery();
                        Double itm_res_promo_dis_fianl = 0.0;
                        while (resultSet.next()) {
                            Double itm_res_promo_dis = 0.0;
                            System.out.println("plucode " + resultSet.getString("plucode"));
                            System.out.println("billqty " + resultSet.getDouble("billqty"));
                            System.out.println("itmgroup " + resultSet.getString("itmgroup"));
                            System.out.println("max_qty " + resultSet.getDouble("max_qty"));
                            System.out.println("discper " + resultSet.getDouble("discper"));
                            System.out.println("price " + resultSet.getDouble("price"));
                            System.out.println("discamt " + resultSet.getDouble("discamt"));

                            System.out.println("---------------------------------");
                            Double maxQTY = resultSet.getDouble("max_qty");
                            Double checkQTY = new Double("0.0");
                            // A maximum quantity of 0 gives the PLU nothing.
                            if (maxQTY.equals(checkQTY)) {

                            } else {
                                itm_res_promo_dis = 0.0;
                                // The discount applies to the smaller of the bill quantity and the
                                // maximum quantity. Qty 5, max 3, price 100 at 10% give 30.
                                if (resultSet.getDouble("billqty") < resultSet.getDouble("max_qty")) {
                                    itm_res_promo_dis = resultSet.getDouble("billqty") *
                                            (resultSet.getDouble("price") * Double.parseDouble(arr[1].toString()) / 100);
                                } else {
                                    itm_res_promo_dis = resultSet.getDouble("max_qty") *
                                            (resultSet.getDouble("price") * Double.parseDouble(arr[1].toString()) / 100);
                                }
                                // The line's existing discount amount is deducted, and nothing is
                                // given when that amount is already as large. In the example, an
                                // existing 12 leaves 18.
                                if (resultSet.getDouble("discamt") < itm_res_promo_dis) {
                                    itm_res_promo_dis = itm_res_promo_dis - resultSet.getDouble("discamt");
                                } else {
                                    itm_res_promo_dis = 0.0;
                                }
                                itm_res_promo_dis_fianl = itm_res_promo_dis_fianl + itm_res_promo_dis;
                                System.out.println(itm_res_promo_dis_fianl);
                            }

                        }
                        // The summed amount is turned into a one-row query so the shared code
                        // below reads it like the others. No parameters remain.
                        m_strSQL = "Select '" + itm_res_promo_dis_fianl + "' as distot from dual ";
                        m_params.clear();
                        // Slot 1 is cleared after a QTY discount.
                        getStrVoucharPromo()[1] = null;
                    }

                    PreparedStatement stmnt = dbAccess.ConnectionPosDB.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
                    // Binds the collected keys in the order they were added.
                    for (int p = 0; p < m_params.size(); p++) {
                        stmnt.setString(p + 1, m_params.get(p));
                    }
                    rs_group = stmnt.executeQuery();
                    // The active promotion list is cleared once the query has run.
                    _strActPromID = "";
                       if (rs_group.next()) {
                        double _dbldisc = 0;
                        // Assign Disc Amt
                        _dbldisc = Double.parseDouble(rs_group.getString("distot"));

                        // A zero amount fails the result, and no entry is written.
                        if (_dbldisc == 0) {
                            throw new Exception("Discount is 0.00");
                        }

                        // Sum of Total Discount amt
                        _dblTotalDisc = _dblTotalDisc - _dbldisc;

                        // Add into Hash Map
                        PromoProperty pp = new PromoProperty();
                        // One DISCOUNT entry with the header displu, the percent and the amount;
                        // the total moves down by the same amount.
                        pp.setProperties("DISCOUNT", String.valueOf(seqno), m_strDisPlu, 0.00, "", getDblDiscPer(), _dbldisc, "", "F", "", "", "", "", "", "", "", "", 0.00, "", prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID, "", "");
                        getHashPromo().put(_intHashSeq, pp);
                        _intHashSeq++;
                        seqno++;

                    } else {

                        throw new Exception("Bill Discount condition failed");

                    }

                }
            }
            setStrgroup("");
            setStrinGrp("");

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }


	
	/**
	 * Returns the live output map, not a copy; it is null after flush.
	 */
	public HashMap<Integer,Object> getHashPromo() {
		return _hashPromo;
	}
	
	public String getStrCriID() {
		return _strCriID;
	}

	public void setStrCriID(String strCriID) {
		_strCriID = strCriID;
	}
	
	public String getStrResltId() {
		return _strResltId;
	}
	
	public void setStrResltId(String strResltId) {
		_strResltId = strResltId;
	}
	
	public String getStrResltTyp() {
		return _strResltTyp;
	}
	
	public void setStrResltTyp(String strResltTyp) {
		_strResltTyp = strResltTyp;
	}
	
	public String getStrResltTypCondition() {
		return _strResltTypCondition;
	}

	public void setStrResltTypCondition(String strResltTypCondition) {
		_strResltTypCondition = strResltTypCondition;
	}
	
	public String getStrPromId() {
		return _strPromId;
	}

	public void setStrPromId(String strPromId) {
		_strPromId = strPromId;
	}
	
	public void setStrgroupName(String strgroupName) {
		_strgroupName = strgroupName;
	}

	public void setStrmach_code(String strmach_code) {
		this._strmach_code = strmach_code;
	}

	public void setStrreceiptno(String strreceiptno) {
		this._strreceiptno = strreceiptno;
	}

	public void setStrtxn_date(String strtxn_date) {
		this._strtxn_date = strtxn_date;
	}

	public void setStruser_id(String struser_id) {
		this._struser_id = struser_id;
	}

	public void setStrsbu_code(String strsbu_code) {
		this._strsbu_code = strsbu_code;
	}

	public void setStrloc_code(String strloc_code) {
		this._strloc_code = strloc_code;
	}
	
	/**
	 * @param strresultgroup the _strresultgroup to set
	 */
	public void setStrresultgroup(String strresultgroup) {
		this._strresultgroup = strresultgroup;
	}

	/**
	 * @param inNoOfQty the _inNoOfQty to set
	 */
	public void setInNoOfQty(int inNoOfQty) {
		this._inNoOfQty = inNoOfQty;
	}

	/**
	 * @param inMultipleVal the _inMultipleVal to set
	 */
	public void setInMultipleVal(int inMultipleVal) {
		this._inMultipleVal = inMultipleVal;
	}

	/**
	 * @param dbconnectionPos the _dbconnectionPos to set
	 */
	public void setDbconnectionPos(ConnectionPosDB dbconnectionPos) {
		this._dbconnectionPos = dbconnectionPos;
	}


	public void setPosprint(PosPrint posprint) {
		_posprint = posprint;
	}

	/**
	 * Appends and never replaces, so the list grows for the life of the instance.
	 */
	public void setDblPrevPromDisc(double aDblSubDiscount) {
		lstPromDis.add(Double.valueOf(aDblSubDiscount));
	}

	// Returns the discount recorded before the latest one, or 0 when there is none.
	public double getDblPrevPromDisc() {
		// For example, a history of [-50, -120] returns -50.
		if (lstPromDis.size() > 1) {
			return lstPromDis.get(lstPromDis.size() - 2).doubleValue();
		}
		return 0.0;
	}

	public void setDbConnectionRmsDB(ConnectionRmsDB dbConnectionRmsDB) {
		_dbConnectionRmsDB = dbConnectionRmsDB;
	}

	public void setBllCtrl(BilMainCtrl bllCtrl) {
		_bllCtrl = bllCtrl;
	}

	/**
	 * Empties the map and drops it, so this call returns null, and every later getHashPromo call
	 * returns null too.
	 */
	public HashMap<Integer, Object> flush() {
		try {
			if (getHashPromo() != null) {
				getHashPromo().clear();
				_hashPromo = null;
			}
			return getHashPromo();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Negative by convention, because both item and bill discounts lower it.
	 */
	public double getDblTotalDisc() {
		return _dblTotalDisc;
	}

	public String getStrDistyp() {
		return _strDistyp;
	}

	public void setStrDistyp(String strDistyp) {
		_strDistyp = strDistyp;
	}

	public ResultSet getRsetBillItems() {
		return _rsetBillItems;
	}

	/**
	 * Must be scrollable, because validateIncludeItemPromo rewinds it.
	 */
	public void setRsetBillItems(ResultSet _rsetBillItems) {
		this._rsetBillItems = _rsetBillItems;
	}

	public String getStrNomiGrpCndtn() {
		return _strNomiGrpCndtn;
	}

	public void setStrNomiGrpCndtn(String _strNomiGrpCndtn) {
		this._strNomiGrpCndtn = _strNomiGrpCndtn;
	}

	/**
	 * Static array shared by all instances; its slots may hold nulls.
	 */
	public static String[] getStrVoucharPromo() {
		return _strVoucharPromo;
	}

	public static void setStrVoucharPromo(String[] aStrVoucharPromo) {
		_strVoucharPromo = aStrVoucharPromo;
	}

	/**
	 * Writes the coupon entry of a C result from the promcoupnpara coupon texts and a coupon
	 * count. A GROUP group name counts nominated bill lines, any other non-blank name uses the
	 * bill subtotal, and a blank name leaves the count at 0. If no coupon texts are found, the
	 * result fails. The counters advance only on success.
	 */
	private int getdataForCoupon(String a_strDisplay) {

		try {
			int m_intAns = 0;
			int m_int_count=0;
			ResultSet rs_coupon = null;
			String prm_str_sql ="select TEXT01,TEXT02,TEXT03,TEXT04, "+
							 "TEXT05,TEXT06,TEXT07,TEXT08,TEXT09,TEXT10 "+
							 "from promcoupnpara  where sbucod=? and  "+	
							 "loccod=? and  promid=? and  reslid=? "; 
			PreparedStatement _stmnt = _dbconnectionPos.getConn().prepareStatement(prm_str_sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_stmnt.setString(1, _strsbu_code);
			_stmnt.setString(2, _strloc_code);
			_stmnt.setString(3, _strPromId);
			_stmnt.setString(4, _strResltId);
			rs_coupon = _stmnt.executeQuery();
			if (rs_coupon.next())
			{
				if(!_strgroupName.trim().equalsIgnoreCase(""))  {
					
					if(_strgroupName.trim().equalsIgnoreCase("GROUP")){
						String m_strCondition = "";
						String[] tempval = new String[0];
						// An empty result group skips the count. "ALL" counts every nominated
						// line, with no catcd1 filter.
						if(!_strresultgroup.trim().equalsIgnoreCase(""))
						{
							if(!_strresultgroup.trim().equalsIgnoreCase("ALL"))
							{
								tempval = _strresultgroup.split(",");
								
								String m_strfinal = "";
								for (int i = 0; i < tempval.length; i++) {
									m_strfinal = m_strfinal + "?"+",";
								}
								
								m_strfinal = m_strfinal.substring(0, m_strfinal.length()-1);
								
								// The catcd1 filter sits in the join condition ahead of WHERE, so
								// its parameters bind right after the promotion id and before the
								// receipt keys.
								m_strCondition = " and b.catcd1 in ("+m_strfinal+") ";
							}
							
							ResultSet m_rscount = null;
						
							// Counts lines, not quantities: three lines of one item count three
							// times, and one line with quantity 3 counts once.
							prm_str_sql = "SELECT count(Item_code) as count FROM pos_txn_det a inner join pospromnomin b on " +
											  	"a.sbu_code=b.sbucod and  a.loc_code=b.loccod and  " +
											    "b.promid=? and a.item_code=b.itmcod "+m_strCondition+" "+ 
												"where a.sbu_code=? and  a.loc_code=? and" +
														" a.mach_code=? and  a.receiptno=? and  " +
														"a.txn_date=? and  a.user_id=? and a.inv_status='VALID'";
							PreparedStatement _stmnt2 = _dbconnectionPos.getConn().prepareStatement(prm_str_sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
							int m_intParam = 1;
							_stmnt2.setString(m_intParam++, _strPromId);
							for (int i = 0; i < tempval.length; i++) {
								_stmnt2.setString(m_intParam++, tempval[i]);
							}
							_stmnt2.setString(m_intParam++, _strsbu_code);
							_stmnt2.setString(m_intParam++, _strloc_code);
							_stmnt2.setString(m_intParam++, _strmach_code);
							_stmnt2.setString(m_intParam++, _strreceiptno);
							_stmnt2.setString(m_intParam++, _strtxn_date);
							_stmnt2.setString(m_intParam++, _struser_id);
							m_rscount = _stmnt2.executeQuery();
							
							if(m_rscount.next()){
							m_int_count = Integer.parseInt(m_rscount.getString("count"));
							// Integer division: 7 lines, groups of 3 and multiple 2 give (7 / 3) ×
							// 2 = 4 coupons. A divisor of 0 throws, and the result fails.
							m_intAns = (m_int_count/_inNoOfQty)*_inMultipleVal;
							System.out.println("plu items = "+m_int_count);
							System.out.println("no of qty  = "+_inNoOfQty);
							System.out.println("multiple value = "+_inMultipleVal);
							System.out.println("no of coupens = "+m_intAns);
							}
						}
					
					}else{
						
						// The subtotal is truncated to whole units: 2750.80 becomes 2750, and with
						// a divisor of 1000 and multiple 1 that gives 2 coupons.
						m_int_count = (int)BilMainCtrl.getDblSubTotal();
						m_intAns = (m_int_count/_inNoOfQty)*_inMultipleVal;
						System.out.println("bill value = "+m_int_count);
						System.out.println("devide value  = "+_inNoOfQty);
						System.out.println("multiple value = "+_inMultipleVal);
						System.out.println("no of coupens = "+m_intAns);
						
					}
				}
				
				// With a voucher number present, a net value coupon entry is built as well but not stored.
				if(_bllCtrl._billLoyCtrl.getStrVoucharNo()!=null && !_bllCtrl._billLoyCtrl.getStrVoucharNo().trim().isEmpty()){
					 // Reaching this point needs the bill controller set through setBllCtrl,
					 // because its loyalty controller is read directly.
					 PromoProperty pp = new PromoProperty();
					 pp.setProperties("NETCOUPEN",String.valueOf(seqno),""
								,0.0,"0.00",0.0,0.0,"",getStrDistyp(),
								rs_coupon.getString("TEXT01"),
								rs_coupon.getString("TEXT02"),
								rs_coupon.getString("TEXT03"),
								rs_coupon.getString("TEXT04"),
								rs_coupon.getString("TEXT05"),
								rs_coupon.getString("TEXT06"),
								rs_coupon.getString("TEXT07"),
								rs_coupon.getString("TEXT08"),
								0.0,"",a_strDisplay,m_intAns,
								_strPromId,_strResltId,
								 _strResltTyp,_strCriID,
								rs_coupon.getString("TEXT09"),
								rs_coupon.getString("TEXT10"));
				}
				
				PromoProperty pp = new PromoProperty();
				 // The COUPEN entry carries the ten coupon texts, the display type and the count.
				 pp.setProperties("COUPEN",String.valueOf(seqno),""
							,0.0,"0.00",0.0,0.0,"",getStrDistyp(),
							rs_coupon.getString("TEXT01"),
							rs_coupon.getString("TEXT02"),
							rs_coupon.getString("TEXT03"),
							rs_coupon.getString("TEXT04"),
							rs_coupon.getString("TEXT05"),
							rs_coupon.getString("TEXT06"),
							rs_coupon.getString("TEXT07"),
							rs_coupon.getString("TEXT08"),
							0.0,"",a_strDisplay,m_intAns,
							_strPromId,_strResltId,
							 _strResltTyp,_strCriID,
							rs_coupon.getString("TEXT09"),
							rs_coupon.getString("TEXT10"));
				
			     getHashPromo().put(_intHashSeq, pp);
			     
			}
			else
			{
				throw new Exception("Unable to find print data For Result type "+_strResltId+"\nPromotion Id "+_strPromId+"\n" +
			    		 									"Location code "+_strloc_code);
			}
			// The counters advance after the if/else. The else branch throws when nothing is
			// found, so only a written entry moves them.
			_intHashSeq++;
			seqno++;
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			return 0;
		}
	}
	/**
	 * 
	 * Builds a net value coupon entry for the current promotion result.
	 * 
	 * **/
	private int getdataForNetValCoupon(String a_strDisplay) {
		try {
			// Same query and coupon count as getdataForCoupon, for an NC result. createResults
			// calls it only after checking the voucher number and the bill value.
			int m_intAns = 0;
			int m_int_count=0;
			ResultSet rs_coupon = null;
			String prm_str_sql ="select TEXT01,TEXT02,TEXT03,TEXT04, "+
							 "TEXT05,TEXT06,TEXT07,TEXT08,TEXT09,TEXT10 "+
							 "from promcoupnpara  where sbucod=? and  "+	
							 "loccod=? and  promid=? and  reslid=? "; 
			PreparedStatement _stmnt = _dbconnectionPos.getConn().prepareStatement(prm_str_sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_stmnt.setString(1, _strsbu_code);
			_stmnt.setString(2, _strloc_code);
			_stmnt.setString(3, _strPromId);
			_stmnt.setString(4, _strResltId);
			rs_coupon = _stmnt.executeQuery();
			if (rs_coupon.next())
			{
				if(!_strgroupName.trim().equalsIgnoreCase(""))  {
					
					if(_strgroupName.trim().equalsIgnoreCase("GROUP")){
						String m_strCondition = "";
						String[] tempval = new String[0];
						// Same counting rules: an empty result group gives no count, and "ALL"
						// drops the catcd1 filter.
						if(!_strresultgroup.trim().equalsIgnoreCase(""))
						{
							if(!_strresultgroup.trim().equalsIgnoreCase("ALL"))
							{
								tempval = _strresultgroup.split(",");
								
								String m_strfinal = "";
								for (int i = 0; i < tempval.length; i++) {
									m_strfinal = m_strfinal + "?"+",";
								}
								
								m_strfinal = m_strfinal.substring(0, m_strfinal.length()-1);
								
								m_strCondition = " and b.catcd1 in ("+m_strfinal+") ";
							}
							
							ResultSet m_rscount = null;
						
							prm_str_sql = "SELECT count(Item_code) as count FROM pos_txn_det a inner join pospromnomin b on " +
											  	"a.sbu_code=b.sbucod and  a.loc_code=b.loccod and  " +
											    "b.promid=? and a.item_code=b.itmcod "+m_strCondition+" "+ 
												"where a.sbu_code=? and  a.loc_code=? and" +
														" a.mach_code=? and  a.receiptno=? and  " +
														"a.txn_date=? and  a.user_id=? and a.inv_status='VALID'";
							PreparedStatement _stmnt2 = _dbconnectionPos.getConn().prepareStatement(prm_str_sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
							int m_intParam = 1;
							_stmnt2.setString(m_intParam++, _strPromId);
							for (int i = 0; i < tempval.length; i++) {
								_stmnt2.setString(m_intParam++, tempval[i]);
							}
							_stmnt2.setString(m_intParam++, _strsbu_code);
							_stmnt2.setString(m_intParam++, _strloc_code);
							_stmnt2.setString(m_intParam++, _strmach_code);
							_stmnt2.setString(m_intParam++, _strreceiptno);
							_stmnt2.setString(m_intParam++, _strtxn_date);
							_stmnt2.setString(m_intParam++, _struser_id);
							m_rscount = _stmnt2.executeQuery();
							
							if(m_rscount.next()){
							m_int_count = Integer.parseInt(m_rscount.getString("count"));
							// Integer division of the nominated line count; with a divisor of 0 it
							// throws and the result fails.
							m_intAns = (m_int_count/_inNoOfQty)*_inMultipleVal;
							System.out.println("plu items = "+m_int_count);
							System.out.println("no of qty  = "+_inNoOfQty);
							System.out.println("multiple value = "+_inMultipleVal);
							System.out.println("no of coupens = "+m_intAns);
							}
						}
					
					}else{
						
						// Subtotal truncated to whole units before the division.
						m_int_count = (int)BilMainCtrl.getDblSubTotal();
						m_intAns = (m_int_count/_inNoOfQty)*_inMultipleVal;
						System.out.println("bill value = "+m_int_count);
						System.out.println("devide value  = "+_inNoOfQty);
						System.out.println("multiple value = "+_inMultipleVal);
						System.out.println("no of coupens = "+m_intAns);
						
					}
				}
				
				
			     
				PromoProperty pp = new PromoProperty();
				 // The entry type is NETCOUPEN, with the same fields as the coupon entry.
				 pp.setProperties("NETCOUPEN",String.valueOf(seqno),""
							,0.0,"0.00",0.0,0.0,"",getStrDistyp(),
							rs_coupon.getString("TEXT01"),
							rs_coupon.getString("TEXT02"),
							rs_coupon.getString("TEXT03"),
							rs_coupon.getString("TEXT04"),
							rs_coupon.getString("TEXT05"),
							rs_coupon.getString("TEXT06"),
							rs_coupon.getString("TEXT07"),
							rs_coupon.getString("TEXT08"),
							0.0,"",a_strDisplay,m_intAns,
							_strPromId,_strResltId,
							 _strResltTyp,_strCriID,
							rs_coupon.getString("TEXT09"),
							rs_coupon.getString("TEXT10"));
				
			     getHashPromo().put(_intHashSeq, pp);
			     
			}
			else
			{
				throw new Exception("Unable to find print data For Result type "+_strResltId+"\nPromotion Id "+_strPromId+"\n" +
			    		 									"Location code "+_strloc_code);
			}
			// Reached only after the entry has been written.
			_intHashSeq++;
			seqno++;
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			return 0;
		}
	}
	
	/**
	 * 
	 * Builds a printed bill coupon entry for the current promotion result.
	 * 
	 * **/
	private int getdataForPrintedCoupon(String a_strDisplay) {
		try {
			// Same lookup and count for an R result, written as a COUPENBILL entry. R rows come
			// here straight from createResults, without any bill value check.
			int m_intAns = 0;
			int m_int_count=0;
			ResultSet rs_coupon = null;
			String prm_str_sql ="select TEXT01,TEXT02,TEXT03,TEXT04, "+
							 "TEXT05,TEXT06,TEXT07,TEXT08,TEXT09,TEXT10 "+
							 "from promcoupnpara  where sbucod=? and  "+	
							 "loccod=? and  promid=? and  reslid=? "; 
			PreparedStatement _stmnt = _dbconnectionPos.getConn().prepareStatement(prm_str_sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_stmnt.setString(1, _strsbu_code);
			_stmnt.setString(2, _strloc_code);
			_stmnt.setString(3, _strPromId);
			_stmnt.setString(4, _strResltId);
			rs_coupon = _stmnt.executeQuery();
			if (rs_coupon.next())
			{
				if(!_strgroupName.trim().equalsIgnoreCase(""))  {
					
					if(_strgroupName.trim().equalsIgnoreCase("GROUP")){
						String m_strCondition = "";
						String[] tempval = new String[0];
						// Same counting rules: an empty result group gives zero coupons, and "ALL"
						// counts every nominated line.
						if(!_strresultgroup.trim().equalsIgnoreCase(""))
						{
							if(!_strresultgroup.trim().equalsIgnoreCase("ALL"))
							{
								tempval = _strresultgroup.split(",");
								
								String m_strfinal = "";
								for (int i = 0; i < tempval.length; i++) {
									m_strfinal = m_strfinal + "?"+",";
								}
								
								m_strfinal = m_strfinal.substring(0, m_strfinal.length()-1);
								
								m_strCondition = " and b.catcd1 in ("+m_strfinal+") ";
							}
							
							ResultSet m_rscount = null;
						
							prm_str_sql = "SELECT count(Item_code) as count FROM pos_txn_det a inner join pospromnomin b on " +
											  	"a.sbu_code=b.sbucod and  a.loc_code=b.loccod and  " +
											    "b.promid=? and a.item_code=b.itmcod "+m_strCondition+" "+ 
												"where a.sbu_code=? and  a.loc_code=? and" +
														" a.mach_code=? and  a.receiptno=? and  " +
														"a.txn_date=? and  a.user_id=? and a.inv_status='VALID'";
							PreparedStatement _stmnt2 = _dbconnectionPos.getConn().prepareStatement(prm_str_sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
							int m_intParam = 1;
							_stmnt2.setString(m_intParam++, _strPromId);
							for (int i = 0; i < tempval.length; i++) {
								_stmnt2.setString(m_intParam++, tempval[i]);
							}
							_stmnt2.setString(m_intParam++, _strsbu_code);
							_stmnt2.setString(m_intParam++, _strloc_code);
							_stmnt2.setString(m_intParam++, _strmach_code);
							_stmnt2.setString(m_intParam++, _strreceiptno);
							_stmnt2.setString(m_intParam++, _strtxn_date);
							_stmnt2.setString(m_intParam++, _struser_id);
							m_rscount = _stmnt2.executeQuery();
							
							if(m_rscount.next()){
							m_int_count = Integer.parseInt(m_rscount.getString("count"));
							// Number of coupons: whole groups of _inNoOfQty lines times
							// _inMultipleVal.
							m_intAns = (m_int_count/_inNoOfQty)*_inMultipleVal;
							System.out.println("plu items = "+m_int_count);
							System.out.println("no of qty  = "+_inNoOfQty);
							System.out.println("multiple value = "+_inMultipleVal);
							System.out.println("no of coupens = "+m_intAns);
							}
						}
					
					}else{
						
						// Subtotal truncated to whole units before the integer division.
						m_int_count = (int)BilMainCtrl.getDblSubTotal();
						m_intAns = (m_int_count/_inNoOfQty)*_inMultipleVal;
						System.out.println("bill value = "+m_int_count);
						System.out.println("devide value  = "+_inNoOfQty);
						System.out.println("multiple value = "+_inMultipleVal);
						System.out.println("no of coupens = "+m_intAns);
						
					}
				}
				
				
			     
				PromoProperty pp = new PromoProperty();
				 // The COUPENBILL entry carries the coupon texts, the display type and the count.
				 pp.setProperties("COUPENBILL",String.valueOf(seqno),""
							,0.0,"0.00",0.0,0.0,"",getStrDistyp(),
							rs_coupon.getString("TEXT01"),
							rs_coupon.getString("TEXT02"),
							rs_coupon.getString("TEXT03"),
							rs_coupon.getString("TEXT04"),
							rs_coupon.getString("TEXT05"),
							rs_coupon.getString("TEXT06"),
							rs_coupon.getString("TEXT07"),
							rs_coupon.getString("TEXT08"),
							0.0,"",a_strDisplay,m_intAns,
							_strPromId,_strResltId,
							 _strResltTyp,_strCriID,
							rs_coupon.getString("TEXT09"),
							rs_coupon.getString("TEXT10"));
				
			     getHashPromo().put(_intHashSeq, pp);
			     
			}
			else
			{
				throw new Exception("Unable to find print data For Result type "+_strResltId+"\nPromotion Id "+_strPromId+"\n" +
			    		 									"Location code "+_strloc_code);
			}
			// Reached only after the entry has been written, so failed lookups leave the counters
			// unchanged.
			_intHashSeq++;
			seqno++;
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			return 0;
		}
	}
}
