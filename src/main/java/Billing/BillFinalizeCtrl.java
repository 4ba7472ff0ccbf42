/*
 * Finalises a point-of-sale bill. It reads lookup data (pay modes, card and terminal types,
 * counters, promotions) and writes the finished sale, refund, payment, loyalty, promotion and gift
 * voucher rows into the local POS database. Some of those rows also go, inside explicit
 * transactions, into the RMS back-office database, a CRM database or a remote database, and some
 * value lists are copied to text files. Most methods close the shared statement field through
 * closeStatement before storing a new one, so a ResultSet returned by one method becomes unusable
 * once another such method runs. Failures are caught, kept in a field read through getException,
 * and reported as 0, null, false or "" results rather than thrown. The bill identity (machine,
 * receipt, date, user) comes from the shared BillHeader, and many settings live in static fields
 * shared by every instance.
 */
package Billing;

import Promotions.PromoProperty;

import Refunds.ReRefundMainCtrl;
import Refunds.ReRefundMainNewCtrl;
import dbAccess.ConnectionOrMarksys;
import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.json.simple.JSONObject;
import java.sql.SQLException;
import dbAccess.ConnectionOrCRM;
import IxteRix.Payment;
import java.math.BigDecimal;
import print.PosPrint;
import IxteRix.FrimiReversalCtrl;
import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BillFinalizeCtrl {

    /**
     * Replaced by a new connection object at the start of each "ToHO" gift voucher update; those
     * methods open its thread connection, use it and close it within the same call.
     */
    ConnectionOrMarksys _dbMarksysConnection;

    /**
     * Both connections come from static accessors in the constructor; the RMS one carries the
     * back-office transactions started through startTransaction and endTransaction.
     */
    ConnectionRmsDB _dbconnectionRms;
    ConnectionPosDB _dbconnectionPos;
    /**
     * Last failure caught by any method. Only the constructor resets it, so it can still hold an
     * older error after later calls succeed; callers read it through getException after a 0, null
     * or "" result.
     */
    private Exception _exception;
    /**
     * Shared by most methods: each closes the previous statement through closeStatement before
     * storing its own here, and closing it also closes any ResultSet an earlier method returned
     * from it.
     */
    private Statement _stmnt;
    /**
     * Used for the POS inserts of the refund copy and by getRefundNo and updateRefundNo;
     * closeStatement never touches it.
     */
    private Statement _stmntPos;
    /**
     * Holds the RMS cursor in updatermsCashCredit, so the cash updates that go through the primary
     * statement field do not close the loop's result set.
     */
    private Statement _stmnt2;
    /**
     * Holds the remote statement in the gift voucher upload methods and the statement of the
     * promotion quantity update; each of those methods closes it itself.
     */
    private Statement _stmnt3;
    private Statement _stmnt4;
    private BillHeader _bllHeader;
    private PromoProperty PP;
    private static String _strFrimiAmount;
    /**
     * Discount settings of the current pay mode, loaded together from one pos_pay_mode row by
     * paymodesFlag.
     */
    private String strDIS_AMT;
    private String strDIS_BANK;
    private String strDIS_VOU;
    private String strDIS_REMARK;
    private String strDIS_CUST;
    private String strdis_flg;
    /**
     * Pay mode code set by paymodesFlag. priceRoundoff and priceRoundoffRefund compare it with
     * "cs" to choose cash rounding, so it must be set before either is called.
     */
    private String strPayMode;
    private String strPayDesc;
    private BillFooter _bllFooter;
    private double dblnetamt;
    private double dblcashamt;
    /**
     * Both transaction master inserts write it negated into CHANGE_AMT, so a held value of -20 is
     * saved as 20.
     */
    private double dblchangeamt;
    /**
     * Written into TOTAL_DIS of the refund master rows, both local and RMS.
     */
    private double dblTotDis;
    private BilMainCtrl _bllCtrl;
    private ReRefundMainCtrl _bllrefctrl;
    private ReRefundMainNewCtrl _bllrefNewctrl;
    private BillLoyaltyCollectorCtrl _bllLoyaltyCtrl;
    /**
     * Filled by cumalativeTot with today's refund net total for this machine and user.
     */
    private double dblCumalativeTot;
    private String strcardtype;
    private String stredctype;
    
    static private boolean _boltempdet;

    public static boolean isBoltempdet() {
        return _boltempdet;
    }

    public static void setBoltempdet(boolean aBoltempdet) {
        _boltempdet = aBoltempdet;
    }
    /**
     * Static. Every constructor call resets it to false, so creating a controller clears a redeem
     * flag set earlier.
     */
    static private boolean _bolRedeeme;

    public static boolean isBolRedeeme() {
        return _bolRedeeme;
    }

    public static void setBolRedeeme(boolean aBolRedeeme) {
        _bolRedeeme = aBolRedeeme;
    }
    /**
     * Static redeem value shared across instances; it starts as "0.00" and is printed by the
     * constructor.
     */
    static private String _strRedeemeValue = "0.00";

    public static String getStrRedeemeValue() {
        return _strRedeemeValue;
    }

    public static void setStrRedeemeValue(String aStrRedeemeValue) {
        _strRedeemeValue = aStrRedeemeValue;
    }
    static private String _strVoucherAmt;

    public static String getStrVoucherAmt() {
        return _strVoucherAmt;
    }

    public static void setStrVoucherAmt(String aStrVoucherAmt) {
        _strVoucherAmt = aStrVoucherAmt;
    }
    static private String _strVouRemark;

    public static String getStrVouRemark() {
        return _strVouRemark;
    }

    public static void setStrVouRemark(String aStrVouRemark) {
        _strVouRemark = aStrVouRemark;
    }
    
    /**
     * Static subtotal shared by every instance through getDblSubTotalGrid and setDblSubTotalGrid.
     */
    static private double _dblSubTotalGrid;
    
    static private String _strGiftVoucherRedeemValue;

    public static String getStrGiftVoucherRedeemValue() {
        return _strGiftVoucherRedeemValue;
    }

    public static void setStrGiftVoucherRedeemValue(String aStrGiftVoucherRedeemValue) {
        _strGiftVoucherRedeemValue = aStrGiftVoucherRedeemValue;
    }

    /**
     * The voucher copy methods test this with equals(""), so an empty string skips the copy and
     * they still return 1.
     */
    static private String _strGiftVoucherSerialsRedeemed;

    public static String getStrGiftVoucherSerialsRedeemed() {
        return _strGiftVoucherSerialsRedeemed;
    }

    public static void setStrGiftVoucherSerialsRedeemed(String aStrGiftVoucherSerialsRedeemed) {
        _strGiftVoucherSerialsRedeemed = aStrGiftVoucherSerialsRedeemed;
    }

    static private String _strGiftVoucherAuthorizeID;

    public static String getStrGiftVoucherAuthorizeID() {
        return _strGiftVoucherAuthorizeID;
    }

    public static void setStrGiftVoucherAuthorizeID(String aStrGiftVoucherAuthorizeID) {
        _strGiftVoucherAuthorizeID = aStrGiftVoucherAuthorizeID;
    }

    static private String _strGiftVoucherAuthorizeRemark;

    public static String getStrGiftVoucherAuthorizeRemark() {
        return _strGiftVoucherAuthorizeRemark;
    }

    public static void setStrGiftVoucherAuthorizeRemark(String aStrGiftVoucherAuthorizeRemark) {
        _strGiftVoucherAuthorizeRemark = aStrGiftVoucherAuthorizeRemark;
    }
    /**
     * Co-brand loyalty points as text. The loyalty inserts test it with Double.parseDouble and
     * then add it with Integer.parseInt, so any positive value must be whole-number text such as
     * "50". The initial "0.0" and other zero values skip that path and are reset to "0".
     */
    static private String _strSCBCoBrandLoyaltyPoints = "0.0";

    public static String getStrSCBCoBrandLoyaltyPoints() {
        return _strSCBCoBrandLoyaltyPoints;
    }

    public static void setStrSCBCoBrandLoyaltyPoints(String aStrSCBCoBrandLoyaltyPoints) {
        _strSCBCoBrandLoyaltyPoints = aStrSCBCoBrandLoyaltyPoints;
    }
    
    /**
     * Written to BNKCOD of the local loyalty row only when the co-brand points are positive;
     * otherwise BNKCOD stays blank.
     */
    static private String _strSCBCoBrandBankCode;

    public static String getStrSCBCoBrandBankCode() {
        return _strSCBCoBrandBankCode;
    }

    public static void setStrSCBCoBrandBankCode(String aStrSCBCoBrandBankCode) {
        _strSCBCoBrandBankCode = aStrSCBCoBrandBankCode;
    }
    
    /**
     * Card terminal result with nine slots. SaveToPosPayDetails reads slots 3 to 8 for "cr"
     * payments, and every constructor call replaces it with a new array of nulls.
     */
    private static String[] _arryECDresult;

    public static String[] getArryECDresult() {
        return _arryECDresult;
    }

    public static void setArryECDresult(String[] aArryECDresult) {
        _arryECDresult = aArryECDresult;
    }
    
    /**
     * Amount left after a refund; priceRoundoffRefund reads it and rewrites it in place.
     */
    private double _dblAfterRefundVal;

    public double getDblAfterRefundVal() {
        return _dblAfterRefundVal;
    }

    public void setDblAfterRefundVal(double _dblAfterRefundVal) {
        this._dblAfterRefundVal = _dblAfterRefundVal;
    }
    
    public static String getStrFrimiAmount() {
        return _strFrimiAmount;
    }

    public static void setStrFrimiAmount(String _strFrimiAmount) {
        BillFinalizeCtrl._strFrimiAmount = _strFrimiAmount;
    }
    
    private static boolean _boolGVPromo=false;

    public static boolean isBoolGVPromoEligible() {
        return _boolGVPromo;
    }

    public static void setBoolGVPromoEligible(boolean _boolGVPromo) {
        BillFinalizeCtrl._boolGVPromo = _boolGVPromo;
    }
    
    /**
     * Lazily created set of promotion ids. Duplicates collapse, and iteration follows HashSet
     * order, not insertion order.
     */
    private static Set<String> _GVpromoIds;
    /**
     * Null-safe: returns false until setStrGVPromoId has created the set.
     */
    public static boolean isContainGVPromoId(String promo_id){
        return _GVpromoIds != null && _GVpromoIds.contains(promo_id);
    }

    /**
     * Starts at 0 and is replaced by calculateServiceCharge whenever that method completes.
     */
    private static double dblServiceCharge = 0;

    public static double getDblServiceCharge() {
        return dblServiceCharge;
    }

    public static void setDblServiceCharge(double dblServiceCharge) {
        BillFinalizeCtrl.dblServiceCharge = dblServiceCharge;
    }

    /**
     * Joins every non-empty id with a trailing "-": ids "P1" and "P2" give "P1-P2-" or "P2-P1-"
     * depending on set order. No set, or only blank ids, gives "".
     */
    public static String getGVPromoIds() {
        String promoid = "";
        if(_GVpromoIds != null){
            for(String promid:_GVpromoIds){
                if(!promid.equalsIgnoreCase("")){
                    promoid += promid+"-";
                }
            }
        }
        return promoid;
    }
    public static void clearStrGVPromoId() {
        if(_GVpromoIds != null){
            _GVpromoIds.clear();
        }
    }
    /**
     * Creates the set on first use; adding an id that is already present changes nothing.
     */
    public static void setStrGVPromoId(String _strGVPromoId) {
        if(_GVpromoIds == null){
            _GVpromoIds = new HashSet<>();
        }
            _GVpromoIds.add(_strGVPromoId);
    }
    
    // promo key -> (promo qty -> bill value)
    private static HashMap<String, HashMap<Double,Double>> promoLoyaltyPoints;
    /**
     * Each call replaces the whole inner map for the key, so only the latest quantity/value pair
     * is kept. Calling ("K", 2.0, 500.0) and then ("K", 3.0, 700.0) leaves K mapped to
     * {3.0=700.0}.
     */
    public static void setHashPromoLoyPoints(String _strKey,Double _dblPromoQty, Double _dblBillValue) {
        if(promoLoyaltyPoints == null){
            promoLoyaltyPoints = new HashMap<>();
        }
        HashMap<Double,Double> _LoyltyPointDetails = new HashMap<>();
        _LoyltyPointDetails.put(_dblPromoQty, _dblBillValue);
        promoLoyaltyPoints.put(_strKey,_LoyltyPointDetails);
    }
    /**
     * Called after each successful local loyalty insert that computes points through the main
     * controller, so the map covers one bill.
     */
    public static void clearHashPromoLoyPoints() {
        if(promoLoyaltyPoints != null){
            promoLoyaltyPoints.clear();
        }
    }
    /**
     * Returns the live map, not a copy, and null before the first setHashPromoLoyPoints call.
     */
    public static HashMap getHashPromoLoyaltyPoints() {
        return promoLoyaltyPoints;
    }
    
    /**
     * EDC code found by getEdcCode; it stays "" until that lookup succeeds.
     */
    private String stredccode = "";
    private String _strpromId;
    private String _strcriteriaId;
    /**
     * Grouped bill items from getBillItems, rewound before the first row whenever that call
     * returns 1.
     */
    private ResultSet _rsetBillItems;
    /**
     * Set by isMessageGo from the description of the current promotion row.
     */
    boolean dropSms;
    /**
     * Collects ids from every getSkipPromos call on this instance; nothing here clears it.
     */
    private HashSet<String> skipPromoIDs;

    /**
     * Binds this controller to the shared header, footer and the bill, refund and loyalty
     * controllers. Construction also resets two static fields and may stamp the footer end time,
     * so it changes state that other code reads.
     */
    public BillFinalizeCtrl() {
        _dbconnectionPos = ConnectionPosDB.getConnectionPosDB();
        _dbconnectionRms = ConnectionRmsDB.getConnectionRmsDB();
        _exception = null;
        _bllHeader = BillHeader.getBillHeader();
        _bllFooter = BillFooter.getBillFooter();
        _bllCtrl = BilMainCtrl.getBillCtrl();
        _bllrefctrl = ReRefundMainCtrl.getBillrefCtrl();
        _bllrefNewctrl = ReRefundMainNewCtrl.getBillrefCtrl();
        _bllLoyaltyCtrl = BillLoyaltyCollectorCtrl.getBillLoyCtrl();
        _bolRedeeme = false;
        // A new array on every construction, so a terminal result stored before this point is
        // lost.
        _arryECDresult = new String[9];
        System.out.println("redeem value:" + _strRedeemeValue);
        System.out.println("redeem value: " + _strRedeemeValue);
    // Stamps the footer end time with the POS date and time only when the value is present but
    // blank; a null or already filled value is left as it is.
    if ((_bllFooter != null) && (BillFooter.getEnd_time() != null) && (BillFooter.getEnd_time().trim().length() <= 0)) {
      BillFooter.setEnd_time(_dbconnectionPos.getDate() + " " + _dbconnectionPos.getcurrentTime());
    }
    
    // Same rule for the time-only footer field, which gets just the current time.
    if ((_bllFooter != null) && (BillFooter.getEndtime() != null) && (BillFooter.getEndtime().trim().length() <= 0))
    {
      BillFooter.setEndtime(_dbconnectionPos.getcurrentTime());
    }
    
    _hashPromoSms = new HashMap<>();
    skipPromoIDs = new HashSet<>();
    }
    /**
     * Promotion id mapped to a JSON object that collects key/value pairs for that promotion's
     * message.
     */
    private HashMap<Integer, JSONObject> _hashPromoSms;

    public HashMap<Integer, JSONObject> getHashPromoSms() {
        return _hashPromoSms;
    }

    /**
     * Adds or overwrites one key in the object for the id. Calls (7, "a", "x") and then (7, "b",
     * "y") leave id 7 mapped to {"a":"x","b":"y"}.
     */
    public void setHashPromoSms(Integer proid, String key, String data) {
        if(_hashPromoSms!=null){
            if(_hashPromoSms.containsKey(proid)){
            JSONObject ob = _hashPromoSms.get(proid);
            ob.put(key, data);
            _hashPromoSms.put(proid, ob);
            }else {
                JSONObject ob = new JSONObject();
            ob.put(key, data);
             _hashPromoSms.put(proid, ob);
            }
        }else{
            JSONObject ob = new JSONObject();
            ob.put(key, data);
            _hashPromoSms.put(proid, ob);
        }
    }
    public Exception getException() {
        return _exception;
    }

    public BilMainCtrl getbilctrl() {
        return _bllCtrl;
    }

    public void savePriceRevLog() {
        _bllCtrl.savePriceRevisionLog();
    }

    public BillFooter getbilfooter() {
        return _bllFooter;
    }

    /**
     * Returns the ResultSet already on its first row, so callers read columns directly; calling
     * next() first would skip that row. The statement stays in the shared field, so the set closes
     * when the next method calls closeStatement. Returns null and stores the error when no counter
     * matches.
     */
    public ResultSet getCounterInfo(String prm_strCounterNo) {

        try {

            closeStatement();

            ResultSet rs = null;
            String m_strSQL = " SELECT counter_no,COUNTER_NAME, TEXT1, "
                    + "TEXT2, TEXT3, TEXT4, TEXT5 FROM pos_counters where  sbu_code='"
                    + ConnectionPosDB.getStrSBU_CODE() + "' and  loc_code='" + ConnectionPosDB.getStrLOC_CODE() + "'"
                    + " and counter_no=?";
            PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setString(1, prm_strCounterNo);
            _stmnt = pstmt;
            rs = pstmt.executeQuery();

            if (!rs.next()) {
                throw new Exception("Cannot Find pos_counters");
            }

            return rs;

        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return null;
        }

    }

    /**
     * The rows are also returned positioned on the first row. The statement is local and stays
     * open with the set; null means no valid detail row for this bill and user.
     */
    public ResultSet getdetails() {

        try {

            ResultSet rs1 = null;
            Statement stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQl = "SELECT a.plu_code,a.qty,b.itm_desc,b.counter_no"
                    + " FROM pos_txn_det a inner join pos_itmmaster b on a.sbu_code=b.sbu_code and a.item_code=b.item_code"
                    + " where   a.sbu_code='" + ConnectionPosDB.getStrSBU_CODE() + "' and a.loc_code='" + ConnectionPosDB.getStrLOC_CODE() + "'"
                    + " and a.mach_code='" + BillHeader.getMachine_no() + "'"
                    + "  and a.receiptno='" + _bllHeader.getStrRecNo() + "'"
                    + " and a.txn_date='" + BillHeader.getStrsysDate() + "'"
                    + " and (b.counter_no<>0 or b.counter_no is not null)"
                    + " and a.inv_status = 'VALID'"
                    + " and a.user_id='" + BillHeader.getStruser_id() + "'";

            rs1 = stmnt.executeQuery(m_strSQl);

            if (!rs1.next()) {
                throw new Exception("Data Not Found.");
            }

            return rs1;

        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return null;
        }

    }

    /**
     * True only when the bill has at least one detail row whose item category is listed in the
     * comma-separated CATCODE parameter. Any failure, including no such row, returns false.
     */
    public boolean validateFurnitureItem() {
        try {

            ResultSet rs1 = null;
            Statement stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String[] temp;
            String m_strValue = "";
            _bllCtrl.getParaForItemCatogery();
            String m_strSQL = "SELECT char_val FROM pos_sys_parameters p" + " where para_code='CATCODE'";
            // Runs on the local statement, which the item query below also reuses.
            rs1 = stmnt.executeQuery(m_strSQL);

            if (rs1.next()) {
                temp = rs1.getString("char_val").split(",");

                // Wraps each category in quotes: a parameter "A,B" becomes "'A','B',", and the
                // trailing comma is cut below to give "'A','B'".
                for (int i = 0; i < temp.length; i++) {
                    m_strValue = m_strValue.concat("'").concat(temp[i]).concat("'").concat(",");
                }
            }
            // With no parameter row the list stays empty, the IN clause has no values and the
            // query fails, which also ends as false.
            if (m_strValue.length() > 0) {
                m_strValue = m_strValue.substring(0, m_strValue.length() - 1);
            }
            String m_strSQl = "SELECT a.plu_code,a.qty,b.itm_desc,b.counter_no"
                    + " FROM pos_txn_det a inner join pos_itmmaster b on "
                    + " a.sbu_code=b.sbu_code and a.item_code=b.item_code  "
                    + " where   a.sbu_code='" + ConnectionPosDB.getStrSBU_CODE() + "' and a.loc_code='" + ConnectionPosDB.getStrLOC_CODE() + "'"
                    + " and a.mach_code='" + BillHeader.getMachine_no() + "'"
                    + "  and a.receiptno='" + _bllHeader.getStrRecNo() + "'"
                    + " and a.txn_date='" + BillHeader.getStrsysDate() + "'"
                    + " and (b.counter_no<>0 or b.counter_no is not null)"
                    + " and a.user_id='" + BillHeader.getStruser_id() + "'"
                    + " and b.catcod in (" + m_strValue + ")  ";
            rs1 = stmnt.executeQuery(m_strSQl);
            if (!rs1.next()) {
                throw new Exception("Data Not Found.");
            }
            // Reached only after a match, so the result set and the statement are closed here
            // before returning true.
            if (rs1 != null) {
                rs1.close();
            }
            stmnt.close();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return false;
        }

    }

    /**
     * Each entry is the company code padded to 4 characters followed by the name padded to 20. The
     * list starts with an empty string so a blank choice comes first; the result is null when the
     * table is empty or the query fails.
     */
    public Vector getCardType() {

        try {

            closeStatement();

            ResultSet rs = null;
            Vector vecCardType = new Vector();

            _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQL = " SELECT concat(rpad(comp_code,4,' '),rpad(comp_name, 20,' '))as card_desc FROM pos_card_type ORDER BY comp_code ASC";
            rs = _stmnt.executeQuery(m_strSQL);

            if (!rs.next()) {
                throw new Exception("Cannot Find pos_card_type");
            }

            // The existence check consumed the first row, so the scrollable cursor is rewound
            // before the entries are collected.
            rs.beforeFirst();
            vecCardType.add("");
            while (rs.next()) {
                vecCardType.add(rs.getString("card_desc"));
            }

            return vecCardType;
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return null;
        }

    }

    /**
     * Sums today's valid refund net amounts for this machine and user from pos_ref_mas_new or
     * pos_ref_mas, chosen by the flag. Stores the sum through setDblCumalativeTot and returns 1,
     * or 0 on error.
     */
    public int cumalativeTot(boolean prm_bolRefundNew) {

        try {
            closeStatement();

            ResultSet rs = null;
            _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strTableName = prm_bolRefundNew ? "pos_ref_mas_new" : "pos_ref_mas";
            String m_strSQL = "SELECT sum(net_amt)as suma FROM " + m_strTableName + " where sbu_code ='" + ConnectionPosDB.getStrSBU_CODE() + "'"
                    + "and loc_code= '" + ConnectionPosDB.getStrLOC_CODE() + "'and mach_code='" + BillHeader.getMachine_no() + "'"
                    + "and txn_date='" + BillHeader.getStrsysDate() + "' and inv_STATUS ='VALID'"
                    + "and user_id='" + BillHeader.getStruser_id() + "'";
            rs = _stmnt.executeQuery(m_strSQL);
            if (!rs.next()) {
                throw new Exception("cumalative total count process failed");
            } else {
                // SUM over no matching rows still yields one row holding null; that becomes ""
                // here and is stored as 0.
                String sum = rs.getString("suma") == null ? "" : rs.getString("suma");
                if (!sum.equalsIgnoreCase("")) {
                    System.out.println("net amt sum====== " + rs.getString("suma"));
                    setDblCumalativeTot(Double.parseDouble(rs.getString("suma")));
                } else {
                    setDblCumalativeTot(0);
                }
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
     * Terminal names sorted by name, preceded by an empty entry; null when none exist or the query
     * fails.
     */
    public Vector getEdcType() {

        try {

            closeStatement();

            ResultSet rs = null;
            Vector vecCardType = new Vector();

            _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQL = "SELECT COMP_NAME FROM pos_edc_types  ORDER BY COMP_NAME ASC";
            rs = _stmnt.executeQuery(m_strSQL);

            if (!rs.next()) {
                throw new Exception("Cannot Find pos_edc_type");
            }

            rs.beforeFirst();
            vecCardType.add("");
            while (rs.next()) {
                vecCardType.add(rs.getString("comp_name"));
            }

            return vecCardType;
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return null;
        }

    }

    /**
     * Returns the name actually searched and stores the first matching edc_code through
     * setStredccode; null on error or when nothing matches.
     */
    public String getEdcCode(String prm_stredcCode) {

        try {

            closeStatement();

            ResultSet rs = null;

            // Only one fixed name passes through unchanged. Every other input, including a blank
            // one, is replaced by the second fixed name, so only those two prefixes are ever
            // searched.
            if (!prm_stredcCode.trim().equals("HNB")) {
                prm_stredcCode = "HSBC";
            }

            _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // The name is matched as a prefix with LIKE, so any terminal whose name starts with it
            // qualifies, and the first returned row wins.
            String m_strSQL = "SELECT edc_code FROM pos_edc_types where sbu_code ='" + ConnectionPosDB.getStrSBU_CODE() + "'"
                    + " and comp_name like '" + prm_stredcCode.trim() + "%'";
            rs = _stmnt.executeQuery(m_strSQL);

            if (!rs.next()) {
                throw new Exception("Cannot Find pos_edc_code");
            }
            setStredccode(rs.getString("edc_code"));

            return prm_stredcCode;
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return null;
        }

    }



	/**
	 * Binds values in order to placeholders 1..n as text through String.valueOf: null becomes
	 * "null" and a double such as 100.0 becomes "100.0". The argument order must match the
	 * placeholder order exactly.
	 */
	private static void bindValues(PreparedStatement stmnt, Object... values) throws SQLException {
        for (int i = 0; i < values.length; i++) {
            stmnt.setString(i + 1, String.valueOf(values[i]));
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
			_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			// Each line is the description padded to 18 characters followed by the mode padded to
			// 20, so the mode starts at position 18 of every line.
			String m_strSQL = " SELECT concat(rpad(pay_desc,18,' '),rpad(pay_mode, 20,' ')) as card_desc"
					+ " FROM pos_pay_mode where " + "sbu_code='"
					+ dbAccess.ConnectionPosDB.getStrSBU_CODE() + " ' and " + "loc_code='"
					+ dbAccess.ConnectionPosDB.getStrLOC_CODE() + "'" + " ORDER BY pay_desc ASC";
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next() == false) {
				throw new Exception("Cannot Find pos_pay modes");
			}
			// The row count sizes the array: last() moves to the final row, whose number equals
			// the count, and the cursor is then rewound for the copy.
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
	 * Returns the cash pay mode lines used for refunds, or null on error.
	 */
	public String[] getRefPayMode() {
		try {
			closeStatement();
			ResultSet rs = null;
			_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			_stmnt2 = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			// Only rows with mode 'cs' are read, with no SBU or location filter, so cash rows of
			// every location appear.
			String m_strSQL = " SELECT concat(rpad(pay_desc,18,' '),rpad(pay_mode, 20,' '))  as card_desc"
					+ " FROM pos_pay_mode where pay_mode='cs'  ";
			rs = _stmnt.executeQuery(m_strSQL);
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
			_stmnt = pstmt;
			pstmt.setString(1, dbAccess.ConnectionPosDB.getStrSBU_CODE());
			pstmt.setString(2, dbAccess.ConnectionPosDB.getStrLOC_CODE());
			pstmt.setString(3, prm_strPayMode);
			rs = pstmt.executeQuery();
			if (rs.next() == false) {
				throw new Exception("Cannot Find pos_pay_mode ");
			}
			setStrPayMode(rs.getString("PAY_MODE"));
			// Drops the first three characters of the description, so "01 Cash" becomes "Cash". A
			// description shorter than three characters throws, and the method returns 0.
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

			// For staff sales the staff barcode starts the remark. The barcode is cleared right
			// after, so a second save does not pick it up again.
			if (_bllHeader.getStrSaleType().trim().equalsIgnoreCase("S") && _bllHeader.getRemStaffBarcode().trim().length() > 0) {
				m_remark = _bllHeader.getRemStaffBarcode().trim();
			}
			_bllHeader.setRemStaffBarcode("");

			// Header remarks are appended after "-": barcode "B12" and remark "gift" give
			// "B12-gift". Without a barcode only the remark is kept.
			if (_bllHeader.getStrremarks().trim().length() > 0) {

				if (m_remark.trim().length() > 0) {
					m_remark = m_remark + "-" + _bllHeader.getStrremarks().trim();
				} else {
					m_remark = _bllHeader.getStrremarks().trim();

				}

			}

			// staff details are only kept for staff sales
			if (!_bllHeader.getStrSaleType().trim().equalsIgnoreCase("S")) {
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

			// Missing staff values are stored as a single space rather than null.
			String m_strStaffName = getBllHeader().getStrStaffName() == null ? " " : getBllHeader().getStrStaffName();
			String m_strStaffComp = getBllHeader().getStrStaffComp() == null ? " " : getBllHeader().getStrStaffComp();
			String m_strStaffID = getBllHeader().getStrStaffID() == null ? " " : getBllHeader().getStrStaffID();

			// The same values as a quoted comma list. It is used only for the text pad file below,
			// not for the SQL.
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

			// Fixed literals fill PAY_MODE ('yy'), CUS_CODE, MOD_BY, MOD_DATE ('0000-00-00') and
			// the promotion columns. The 24 placeholders take the values bound next, in column
			// order.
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

			// An insert that stores no row counts as failure.
			if (pstmt.executeUpdate() <= 0) {
				throw new Exception(" Error occured in Inserting to pos_txn_mas ");
			}

			// The text pad file is written only after the database insert, so a failed file write
			// returns 0 although the row is already inserted.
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
			// Opens an RMS transaction; every failure below, including a timeout, aborts it in the
			// catch.
			if (_dbconnectionRms.startTransaction() == 0)
				throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());

			// Same layout as the local insert but without REF_AMT or upd_status, and with the
			// promotion and modification columns left blank. It has 22 placeholders.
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

			// Limits the insert to two seconds; a slower response throws and aborts the
			// transaction.
			_stmnt.setQueryTimeout(2);

			// Staff fields are read as they stand. SaveToPosTxnmas blanks them for non-staff
			// sales, so whether it ran first affects what is stored here. AUTHO_ID takes the
			// connection's manager id, and REMARKS the header remark without the staff barcode.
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
			// Value list for the payment details text file, built from the same values, with a
			// literal 'F' for crm_upd.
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

			// For card payments, compared case-sensitively as "cr", the columns appcod, refnum,
			// cardbn, lasnum, crdtyp and crdnam take terminal result slots 4, 5, 3, 6, 7 and 8.
			// Other modes store blanks in them.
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
			// The result of the file write is ignored, so a failed write still returns 1.
			_bllCtrl.getBillCtrl().savetotextPad(ConnectionPosDB.getStrtxnpaydetailspath(), body);
			return 1;
		} catch (Exception e) {
			closeStatement();
			e.printStackTrace();

			_exception = e;
			return 0;
		}
	}



   //---------------------------------------------------------------------------
       // RMS Refund Function 
       //---------------------------------------------------------------------------
     public int updateRMSRefundfromTemptoLivePos(BilMainCtrl prm_billMainCtrl) {
        // Copies one refund from the RMS temporary tables into the local refund tables under a new
        // local refund number, flagging each temporary group as transferred. It runs master,
        // payments and details in that order, and each phase throws when its source rows are
        // missing. Returns 1, or 0 with the error stored.
        int m_intReturn = 0;
 
        try
        {
            
            String m_strSql = "";
            ResultSet rs = null;

            // getRefundNo only reads the next number; the stored counter is raised by
            // updateRefundNo after the RMS commit.
            String m_refundNum =getRefundNo();
            if (m_refundNum.trim().length() <= 0) 
                throw new Exception(_exception); 

            // The RMS transaction covers the flag updates on the temporary rows. The local inserts
            // go through a different connection, so they are not part of it and the abort in the
            // catch does not reach them.
            _dbconnectionRms.startTransaction();

            _stmnt = _dbconnectionRms.getConn2().createStatement();
            _stmntPos = _dbconnectionPos.getConn().createStatement();

           //  copying Master table data
            m_strSql=" SELECT SBU_CODE, LOC_CODE,MACH_CODE,RECEIPTNO,TXN_DATE,SALE_TYPE,"
                    + "PAY_MODE,CUST_TYPE,USER_ID,NET_AMT, CASH_AMT,CHANGE_AMT,TOTAL_DIS,AUTHO_ID,"
                    + "CUS_CODE,START_TIME,END_TIME,REF_MACHCO,REF_RECNO,REF_TXNDATE, REF_USER,"
                    + "inv_STATUS,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE FROM rms_pos_ref_mas_tmp where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' "
                    + "and loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and receiptno='"+prm_billMainCtrl.getRefNumber()+"' "
                    + " and txn_date='"+prm_billMainCtrl.getTxnDate()+"'" ;
            
            // Each phase first requires at least one source row, then rewinds so the loop copies
            // every row.
            rs=_stmnt.executeQuery(m_strSql);
            if (! rs.next())  throw new Exception("Refund bill - Tempory Master file not found.");  
            rs.beforeFirst();
            while(rs.next())
            {
                // Machine, receipt number, user and creation values are replaced by this machine,
                // the new refund number, the current user and the current time. Every other column
                // keeps its temporary value, and upd_status starts as 'F'.
                m_strSql =" insert into pos_ref_mas ( SBU_CODE, LOC_CODE, MACH_CODE, RECEIPTNO,"
                      + " TXN_DATE, SALE_TYPE, PAY_MODE, CUST_TYPE, "
                      + " USER_ID, NET_AMT, CASH_AMT, CHANGE_AMT, "
                      + " TOTAL_DIS, AUTHO_ID, CUS_CODE, START_TIME, "
                      + " END_TIME, REF_MACHCO, REF_RECNO, REF_TXNDATE, "
                      + " REF_USER, inv_STATUS, CRE_BY, CRE_DATE, "
                      + " MOD_BY, MOD_DATE, upd_status ) "
                      + " values "
                      + "('"+rs.getString("SBU_CODE")+"','"+rs.getString("LOC_CODE")+"',"
                      + "'"+_bllHeader.getMachine_no()+"','"+m_refundNum+"',"
                      + "'"+rs.getString("TXN_DATE")+"','"+rs.getString("SALE_TYPE")+"',"
                      + "'"+rs.getString("PAY_MODE")+"','"+rs.getString("CUST_TYPE")+"',"
                      + "'"+_dbconnectionPos.getStrUSER_ID()+"','"+rs.getString("NET_AMT")+"',"
                      + "'"+rs.getString("CASH_AMT")+"','"+rs.getString("CHANGE_AMT")+"',"
                      + "'"+rs.getString("TOTAL_DIS")+"','"+rs.getString("AUTHO_ID")+"',"
                      + "'"+rs.getString("CUS_CODE")+"','"+rs.getString("START_TIME")+"',"
                      + "'"+rs.getString("END_TIME")+"','"+rs.getString("REF_MACHCO")+"',"
                      + "'"+rs.getString("REF_RECNO")+"','"+rs.getString("REF_TXNDATE")+"',"
                      + "'"+rs.getString("REF_USER")+"','"+rs.getString("inv_STATUS")+"',"
                      + "'"+_dbconnectionPos.getStrUSER_ID()+"','"+_dbconnectionPos.getCurrentDateTime()+"',"
                      + "'"+rs.getString("MOD_BY")+"','"+rs.getString("MOD_DATE")+"','F')" ; 
                
                if(_stmntPos.executeUpdate(m_strSql) <= 0)
                    throw new Exception("Refund bill - Refund Master : Transaction Download Fail.");
            }
            
            // Temporary master rows get updsta='T' to mark them transferred; no matching row
            // aborts the copy.
            m_strSql=" update rms_pos_ref_mas_tmp set updsta='T' where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' "
                  + "and loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and receiptno='"+prm_billMainCtrl.getRefNumber()+"' "
                  + "and txn_date='"+prm_billMainCtrl.getTxnDate()+"'"  ; 
            
            if (_stmnt.executeUpdate(m_strSql) <= 0)
                throw new Exception("Refund bill - Tempory Master file not found to Update.");
            
            // copy pay details
            rs= null;
            m_strSql = "SELECT sbu_code, loc_code, MACH_CODE, RECEIPTNO, SEQ_NO, txn_date, PAY_MODE, "
                      + " EDC_CODE, amount, voucherno, USER_ID, REMARK, CUST_CODE, COMP_CODE, upd_status "
                      + " FROM rms_pos_ref_pay_details_tmp where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' "
                      + "and loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and receiptno='"+prm_billMainCtrl.getRefNumber()+"' "
                      + "and txn_date='"+prm_billMainCtrl.getTxnDate()+"'";
            rs = _stmnt.executeQuery(m_strSql); 
            if (! rs.next())  throw new Exception("Refund bill - Tempory Payment Detail file not found."); 
            rs.beforeFirst();
            while(rs.next())
            { 
              m_strSql =" insert into pos_ref_pay_details ( sbu_code, loc_code, MACH_CODE, RECEIPTNO, "
                      + " SEQ_NO, txn_date, PAY_MODE, EDC_CODE, "
                      + " amount, voucherno, USER_ID, REMARK, "
                      + " CUST_CODE, COMP_CODE, upd_status) "
                      + " values "
                      + "('"+rs.getString("SBU_CODE")+"','"+rs.getString("LOC_CODE")+"',"
                      + "'"+_bllHeader.getMachine_no()+"','"+m_refundNum+"',"
                      + "'"+rs.getString("SEQ_NO")+"','"+rs.getString("TXN_DATE")+"',"
                      + "'"+rs.getString("PAY_MODE")+"','"+rs.getString("EDC_CODE")+"',"
                      + "'"+rs.getString("amount")+"','"+rs.getString("voucherno")+"',"
                      + "'"+_dbconnectionPos.getStrUSER_ID()+"','"+rs.getString("REMARK")+"',"
                      + "'"+rs.getString("CUST_CODE")+"','"+rs.getString("COMP_CODE")+"',"
                      + "'F')" ;
                
             if(_stmntPos.executeUpdate(m_strSql) <= 0)
                 throw new Exception("Refund bill - Refund Pay Detail : Transaction Download Fail.");
            }
            
            // Payment temporary rows carry the same 'T' flag in upd_status, and detail temporary
            // rows in RMS_UPD.
            m_strSql=" update rms_pos_ref_pay_details_tmp set upd_status='T' where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' "
                  + "and loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and receiptno='"+prm_billMainCtrl.getRefNumber()+"' "
                  + "and txn_date='"+prm_billMainCtrl.getTxnDate()+"'"  ; 
            
            if (_stmnt.executeUpdate(m_strSql) <= 0)
                throw new Exception("Refund bill - Tempory Payment detail file not found.");
            
            // copy Detail table data
            m_strSql=" SELECT SBU_CODE, LOC_CODE, MACH_CODE, REFUNDNO, TXN_DATE, SEQ_NO, USER_ID, PLU_CODE, "
                    + "QTY, PRICE, DIS_TYPE, DISC_AMT, BAR_CODE, AUTH_ID, REF_STATUS, RMS_UPD, CRE_BY, CRE_DATE, "
                    + "MOD_BY, MOD_DATE, item_code FROM rms_pos_ref_det_tmp where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' "
                    + "and loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and refundno='"+prm_billMainCtrl.getRefNumber()+"' "
                    + "and txn_date='"+prm_billMainCtrl.getTxnDate()+"'" ;
            
            rs=_stmnt.executeQuery(m_strSql);
            if (! rs.next())  throw new Exception("Refund bill - Tempory Payment Detail file not found.");  
            rs.beforeFirst();
            while(rs.next())
            {
                 m_strSql = " insert into pos_ref_det (SBU_CODE, LOC_CODE, MACH_CODE, REFUNDNO," 
                      + "SEQ_NO,TXN_DATE, USER_ID, PLU_CODE, QTY, PRICE, DIS_TYPE, "
                      + "DISC_AMT, BAR_CODE, AUTH_ID, REF_STATUS, CRE_BY, CRE_DATE, "
                      + "MOD_BY, MOD_DATE, upd_status, ITEM_CODE) "
                      + " values "
                      + "('"+rs.getString("SBU_CODE")+"','"+rs.getString("LOC_CODE")+"',"
                      + "'"+_bllHeader.getMachine_no()+"','"+m_refundNum+"','"+rs.getString("SEQ_NO")+"',"
                      + "'"+rs.getString("TXN_DATE")+"','"+rs.getString("USER_ID")+"',"
                      + "'"+rs.getString("PLU_CODE")+"','"+rs.getString("QTY")+"',"
                      + "'"+rs.getString("PRICE")+"','"+rs.getString("DIS_TYPE")+"',"
                      + "'"+rs.getString("DISC_AMT")+"','"+rs.getString("BAR_CODE")+"',"
                      + "'"+rs.getString("AUTH_ID")+"','"+rs.getString("REF_STATUS")+"',"
                      + "'"+_dbconnectionPos.getStrUSER_ID()+"','"+_dbconnectionPos.getCurrentDateTime()+"',"
                      + "'"+rs.getString("MOD_BY")+"','"+rs.getString("MOD_DATE")+"',"
                      + "'F','"+rs.getString("ITEM_CODE")+"')" ;
                 
                
              if (_stmntPos.executeUpdate(m_strSql) <= 0)
                 throw new Exception("Refund bill - Refund Detail : Transaction Download Fail.");
            }
             m_strSql=" update rms_pos_ref_det_tmp set RMS_UPD='T' where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' "
                  + "and loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and refundno='"+prm_billMainCtrl.getRefNumber()+"' "
                  + "and txn_date='"+prm_billMainCtrl.getTxnDate()+"'" ;
             
             if (_stmnt.executeUpdate(m_strSql) <= 0)
                 throw new Exception("Refund bill - Tempory Detail file not found.");
             
            _dbconnectionRms.endTransaction();
            // The refund counter moves only after every phase has succeeded. If raising it fails,
            // the method returns 0 even though the RMS work is already committed.
            if (updateRefundNo() == 0)
                throw new Exception(_exception);
            
            m_intReturn = 1;
        }
        catch(Exception e)
        {
             _dbconnectionRms.abortTransaction();
            _exception = e;
        }
        
        return m_intReturn;
    
     } 
     
       //-----------------------------------------------------------------------
       // Table Name     : rms_pos_pay_details 
       // Function Name  : SaveToRmsPayDetails    
       // Description    : this function is to save the payment details
       // Return         : 1 on success, 0 on failure
       //-----------------------------------------------------------------------   
     public int SaveToRmsPayDetails(String prm_strSeqNo,String prm_strPaymode,String prm_strAmount,
            String prm_strVoucherNo,String prm_strRemarks,String prm_strCompCode,String prm_strLoyCode,String prm_stredccode,String prm_strcuscode,String prm_strradpoints){
        String m_strSQl;
        int m_intReturn = 0;  
        try
        {
            closeStatement();
            if( _dbconnectionRms.startTransaction() == 0 )
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage()); 
            
            
            if (!prm_strPaymode.trim().equalsIgnoreCase("ly")){
                prm_strcuscode = "";
                prm_strLoyCode = ""; 
            } 
            // upd_status is stored blank and crm_upd as 'F'; the card terminal columns are not
            // written to RMS. There are 16 placeholders.
            m_strSQl ="insert into rms_pos_pay_details( SBU_CODE, LOC_CODE, MACH_CODE," 
                        + "RECEIPTNO,SEQ_NO ,txn_date,PAY_MODE,EDC_CODE,"
                        + "amount,voucherno,USER_ID,REMARK,"
                        + "CUST_CODE,COMP_CODE,upd_status,loy_code,rad_points,crm_upd) values "
                        + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,'',?,?,'F')" ;
            PreparedStatement m_pstmt = _dbconnectionRms.getConn2().prepareStatement(m_strSQl);
            _stmnt = m_pstmt;
            _stmnt.setQueryTimeout(2);
            bindValues(m_pstmt, _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), getBllHeader().getMachine_no(),
                    getBllHeader().getStrRecNo(), prm_strSeqNo, _bllHeader.getStrsysDate(),
                    prm_strPaymode, prm_stredccode, prm_strAmount,
                    prm_strVoucherNo, _dbconnectionPos.getStrUSER_ID(), prm_strRemarks,
                    prm_strcuscode, prm_strCompCode, prm_strLoyCode, prm_strradpoints);
            
            if(m_pstmt.executeUpdate() <= 0) throw new Exception(" Error occured in Inserting to Rms pos_details "); 
            
            if(_dbconnectionRms.endTransaction() == 0)
               throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());   
            
            System.out.println("successfully saved to Rms pos_details");
            m_intReturn = 1;
        }
        catch(Exception e)
        { 
            closeStatement(); 
            _dbconnectionRms.abortTransaction();
            e.printStackTrace();
            _exception=e;
            m_intReturn = 0;
        }
        return  m_intReturn;
     }//end of method SaveToRmsPayDetails



    /**
     * Saves Refund Record
     */
    public int SaveToPosRefTxnmas(String prm_strupdStatus, String prm_strcashamt, String prm_strinvStatus, String prmRecieptNo, boolean prm_bolRefundNew) {
        // Writes the refund master row into the new or the old refund table. The flag also decides
        // which refund controller supplies the subtotal and the original bill details.
        try {
            closeStatement();
            _stmnt = ConnectionPosDB.getConn().createStatement();
            String m_strTableName = prm_bolRefundNew == true ? "pos_ref_mas_new" : "pos_ref_mas";
            String strStatus = "";
            String frnt = "insert into " + m_strTableName + "  ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE , SALE_TYPE,PAY_MODE,CUST_TYPE,USER_ID,NET_AMT,CASH_AMT,CHANGE_AMT,TOTAL_DIS,AUTHO_ID,CUS_CODE,START_TIME,END_TIME,REF_MACHCO,REF_RECNO,REF_TXNDATE,REF_USER,inv_STATUS,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE,upd_status) values (";
            if (prm_bolRefundNew == true) {
                // RECEIPTNO takes the header's refund number. PAY_MODE is blank, CUST_TYPE 'yy'
                // and CHANGE_AMT fixed at 0.00, while the REF_ columns point at the original bill
                // held by the refund controller.
                strStatus = "'"
                        + ConnectionPosDB.getStrSBU_CODE()
                        + "','"
                        + ConnectionPosDB.getStrLOC_CODE()
                        + "','"
                        + getBllHeader().getMachine_no()
                        + "','"
                        + getBllHeader().getStrRefundNo()
                        + "','"
                        + _bllHeader.getStrsysDate()
                        + "','"
                        + getBllHeader().getStrSaleType()
                        + "','','yy','"
                        + _bllHeader.getStruser_id()
                        + "','"
                        + getBllrefNewctrl().getDblRefSubTotal()
                        + "','"
                        + prm_strcashamt
                        + "','0.00','"
                        + getDblTotDis() + "','" + ConnectionPosDB.getStrUSER_ID() + "','','"
                        + getBllHeader().getStrStartTime()
                        + "','"
                        + _bllFooter.getEnd_time()
                        + "','"
                        + getBllrefNewctrl().getStrRefmachno()
                        + "','"
                        + getBllrefNewctrl().getStrBllno()
                        + "','"
                        + getBllrefNewctrl().getStrtxn()
                        + "','"
                        + getBllrefNewctrl().getStrRefuser()
                        + "','"
                        + prm_strinvStatus
                        + "','"
                        + ConnectionPosDB.getStrUSER_ID()
                        + "','"
                        + ConnectionPosDB.getDate() + "','','','" + prm_strupdStatus + "'";
            } else {
                strStatus = "'"
                        + ConnectionPosDB.getStrSBU_CODE()
                        + "','"
                        + ConnectionPosDB.getStrLOC_CODE()
                        + "','"
                        + getBllHeader().getMachine_no()
                        + "','" + getBllHeader().getStrRefundNo() + "','" + _bllHeader.getStrsysDate() + "','" + getBllHeader().getStrSaleType()
                        + "','','yy','" + _bllHeader.getStruser_id() + "','" + getBllrefctrl().getDblRefSubTotal() + "','" + prm_strcashamt
                        + "','0.00','" + getDblTotDis() + "','" + ConnectionPosDB.getStrUSER_ID() + "','','" + getBllHeader().getStrStartTime()
                        + "','" + _bllFooter.getEnd_time() + "','" + getBllrefctrl().getStrRefmachno() + "','"
                        + getBllrefctrl().getStrBllno() + "','" + getBllrefctrl().getStrtxn() + "','" + getBllrefctrl().getStrRefuser()
                        + "','" + prm_strinvStatus + "','" + ConnectionPosDB.getStrUSER_ID() + "','" + ConnectionPosDB.getDate()
                        + "','','','" + prm_strupdStatus + "'";
            }
            String m_strSql = frnt + strStatus + ")";
            System.out.println(m_strSql);
            if (_stmnt.executeUpdate(m_strSql) <= 0) {
                throw new Exception(" Error occured in Inserting to  " + m_strTableName);

            } else {
                // The inserted values are also written to the refund master text file
                if (BilMainCtrl.getBillCtrl().savetotextPad(ConnectionPosDB.getStrrefmaspath(), strStatus) == 0) {
                    System.out.println("refmas ----" + strStatus);
                    throw new Exception(getException().getLocalizedMessage());
                }
                System.out.println("start_time " + getBllHeader().getStrStartTime());
                System.out.println("end_time" + _bllFooter.getEnd_time());
                System.out.println("successfully saved to " + m_strTableName);
                System.out.println("remarks" + _bllHeader.getStrremarks());
            }
            return 1;
        } catch (Exception e) {
            closeStatement();
            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }

    /**
     * Save Third Party Gift VOucher
     */
    public int SaveToTrdPrtgiftVoucher() {
        String m_strSql = "";
        try {
            closeStatement();
            _stmnt = ConnectionPosDB.getConn().createStatement();
            if (!getStrGiftVoucherSerialsRedeemed().equals("")) {
                // Copies every finalised temporary row (stacod '2') of this bill and user with
                // INSERT ... SELECT. It stamps the current user and date as modifier, sets tmpsta
                // to 'FIN', the PLU to a blank and both upload flags to 'F'; copying zero rows
                // counts as failure.
                m_strSql = "insert into postrdprtgiftvouch  (sbu_code,loc_code,mach_code,receiptno,txn_date,user_id,barcod,gvamnt, modiby,modidt,creaby,creadt,plu_code,tmpsta,seq_no,stacod,updsta,oraupd,authid,autrem,bookno,pageno,autcod) select sbu_code,loc_code,mach_code,receiptno,txn_date,user_id,barcod, gvamnt,'"
                        + ConnectionPosDB.getStrUSER_ID()
                        + "','"
                        + ConnectionPosDB.getDate()
                        + "',creaby,creadt,' ', 'FIN',seq_no,stacod,'F','F', authid,autrem,bookno,pageno,autcod from pos_tmp_thrdprtygv  where sbu_code='"
                        + ConnectionPosDB.getStrSBU_CODE()
                        + "'  and loc_code='"
                        + ConnectionPosDB.getStrLOC_CODE()
                        + "'  and mach_code='"
                        + _bllHeader.getMachine_no()
                        + "'  and receiptno='"
                        + _bllHeader.getStrRecNo()
                        + "'  and txn_date='"
                        + _bllHeader.getStrsysDate()
                        + "' and user_id='"
                        + ConnectionPosDB.getStrUSER_ID()
                        + "' and stacod='2'";
                if (_stmnt.executeUpdate(m_strSql) <= 0) {
                    throw new Exception("Error Occured in inserting gift voucher details.");
                }

            }
            closeStatement();

            return 1;
        } catch (Exception e) {
            _exception = e;
            closeStatement();

            return 0;

        }

    }

    /**
     * Save Bar Code
     */
    public int SaveToTrdPrtgiftVoucherPromotion(String prmBarCode) {
        // Records one promotional voucher barcode for this bill with amount 1.00, sequence 0 and
        // stacod '2'.
        try {
            closeStatement();
            _stmnt = ConnectionPosDB.getConn().createStatement();
            String m_strSql = "";
            m_strSql = "insert into postrdprtgiftvouch  (sbu_code,loc_code,mach_code,receiptno,txn_date,user_id,barcod,gvamnt, modiby,modidt,creaby,creadt,plu_code,tmpsta,seq_no,stacod,updsta,oraupd,authid,autrem,bookno,pageno,autcod)  values('"
                    + ConnectionPosDB.getStrSBU_CODE()
                    + "','"
                    + ConnectionPosDB.getStrLOC_CODE()
                    + "','"
                    + _bllHeader.getMachine_no()
                    + "','"
                    + _bllHeader.getStrRecNo()
                    + "','"
                    + _bllHeader.getStrsysDate()
                    + "','"
                    + ConnectionPosDB.getStrUSER_ID()
                    + "','"
                    + prmBarCode
                    + "', 1.00,'"
                    + ConnectionPosDB.getStrUSER_ID()
                    + "','"
                    + ConnectionPosDB.getDate()
                    + "','"
                    + ConnectionPosDB.getStrUSER_ID()
                    + "','"
                    + ConnectionPosDB.getDate()
                    + "',' ', 'FIN',0,'2','F','F', '','','','','')";
            // The row count is not acted on, so the method returns 1 whenever the insert does not
            // throw.
            if (_stmnt.executeUpdate(m_strSql) <= 0) {

            }
            closeStatement();
            return 1;
        } catch (Exception e) {
            _exception = e;
            closeStatement();
            return 0;

        }
    }

    /**
     * Save Bank Voucher
     */
    public int SaveToBankVoucher() {
        // Records the loyalty collector's voucher number as a barcode with amount 0 in the same
        // voucher table.
        try {
            closeStatement();
            _stmnt = ConnectionPosDB.getConn().createStatement();
            String m_strSql = "";
            m_strSql = "insert into postrdprtgiftvouch  (sbu_code,loc_code,mach_code,receiptno,txn_date,user_id,barcod,gvamnt, modiby,modidt,creaby,creadt,plu_code,tmpsta,seq_no,stacod,updsta,oraupd,authid,autrem,bookno,pageno,autcod) values( '"
                    + ConnectionPosDB.getStrSBU_CODE() + "', '" + ConnectionPosDB.getStrLOC_CODE() + "', '"
                    + _bllHeader.getMachine_no() + "', '" + _bllHeader.getStrRecNo() + "', '" + _bllHeader.getStrsysDate() + "', '"
                    + ConnectionPosDB.getStrUSER_ID() + "', '"
                    + getBllLoyaltyCtrl().getStrVoucharNo() + "', '0','" + ConnectionPosDB.getStrUSER_ID() + "','" + ConnectionPosDB.getDate() + "','"
                    + ConnectionPosDB.getStrUSER_ID() + "','" + ConnectionPosDB.getDate() + "',' ','FIN', '0','2','F','F', '','','',' ','')";
            if (_stmnt.executeUpdate(m_strSql) <= 0) {
                throw new Exception("Error Occured in inserting gift voucher details.");
            }
            closeStatement();
            return 1;
        } catch (Exception e) {
            _exception = e;
            closeStatement();
            return 0;

        }

    }



    /**
     * Save Gift Voucher
     */
    public int SaveTogiftVoucher() {
        // Same copy as SaveToTrdPrtgiftVoucher, but from pos_tmp_giftvouch into posgiftvouch.
        String m_strSql = "";
        try {
            closeStatement();
            _stmnt = ConnectionPosDB.getConn().createStatement();
            if (!getStrGiftVoucherSerialsRedeemed().equals("")) {
                m_strSql = "insert into posgiftvouch  (sbu_code,loc_code,mach_code,receiptno,txn_date,user_id,barcod,gvamnt, modiby,modidt,creaby,creadt,plu_code,tmpsta,seq_no,stacod,updsta,oraupd,authid,autrem,bookno,pageno,autcod) select sbu_code,loc_code,mach_code,receiptno,txn_date,user_id,barcod, gvamnt,'"
                        + ConnectionPosDB.getStrUSER_ID()
                        + "','"
                        + ConnectionPosDB.getDate()
                        + "',creaby,creadt,' ', 'FIN',seq_no,stacod,'F','F', authid,autrem,bookno,pageno,autcod from pos_tmp_giftvouch  where sbu_code='"
                        + ConnectionPosDB.getStrSBU_CODE()
                        + "'  and loc_code='"
                        + ConnectionPosDB.getStrLOC_CODE()
                        + "'  and mach_code='"
                        + _bllHeader.getMachine_no()
                        + "'  and receiptno='"
                        + _bllHeader.getStrRecNo()
                        + "'  and txn_date='"
                        + _bllHeader.getStrsysDate()
                        + "' and user_id='"
                        + ConnectionPosDB.getStrUSER_ID()
                        + "' and stacod='2'";
                if (_stmnt.executeUpdate(m_strSql) <= 0) {
                    throw new Exception("Error Occured in inserting gift voucher details.");
                }

            }
            closeStatement();

            return 1;
        } catch (Exception e) {
            _exception = e;
            closeStatement();
            return 0;
        }

    }


    
        /**
         * RMS counterpart of SaveToPosRefTxnmas, run in an RMS transaction with a two-second
         * timeout. PAY_MODE is 'xx' here instead of blank, CUST_TYPE holds the printable customer
         * type, and MOD_DATE is '0000-00-00'.
         */
        public int SaveToRmsRefTxnmas(String prm_strinvStatus, String prm_strcashamt, boolean prm_bolRefundNew)
    {
        try
        {
            String m_SQL;
            
            closeStatement();
            
            if(_dbconnectionRms.startTransaction()==0)
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            _stmnt=_dbconnectionRms.getConn2().createStatement();
            _stmnt.setQueryTimeout(2);//2 secs
            
            // The flag picks both the table and, below, the refund controller, so the new and old
            // refund flows never mix.
            String m_strTableName = prm_bolRefundNew ? "rms_pos_ref_mas_new" : "rms_pos_ref_mas";
            
            m_SQL = "";
            
            if(prm_bolRefundNew)
            {
            
                m_SQL="insert into " +m_strTableName+"  "+
                "( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE , SALE_TYPE,"+
                "PAY_MODE,CUST_TYPE,USER_ID,NET_AMT,CASH_AMT,CHANGE_AMT,TOTAL_DIS,"+
                "AUTHO_ID,CUS_CODE,START_TIME,END_TIME,REF_MACHCO,REF_RECNO,REF_TXNDATE,REF_USER,inv_STATUS,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE) "+
                "values ('"+_dbconnectionPos.getStrSBU_CODE()+"','"+_dbconnectionPos.getStrLOC_CODE()+"','"+
                getBllHeader().getMachine_no()+"','"+getBllHeader().getStrRefundNo()+"','"+_bllHeader.getStrsysDate()+"',"+
                "'"+getBllHeader().getStrSaleType()+"','xx','"+getBllHeader().getStrCustTypePrintable()+"'," +
                "'"+_bllHeader.getStruser_id()+"','"+getBllrefNewctrl().getDblRefSubTotal()+"','"+prm_strcashamt+"'," +
                "'0.00','"+getDblTotDis()+"','"+_dbconnectionPos.getStrUSER_ID()+"','','"+getBllHeader().getStrStartTime()+"','"+_bllFooter.getEnd_time()+"'," +
                "'"+getBllrefNewctrl().getStrRefmachno()+"','"+getBllrefNewctrl().getStrBllno()+"','"+getBllrefNewctrl().getStrtxn()+"'," +
                "'"+getBllrefNewctrl().getStrRefuser()+"','"+prm_strinvStatus+"','"+_dbconnectionPos.getStrUSER_ID()+"'," +
                "'"+_dbconnectionPos.getDate()+"','','0000-00-00')";
            }
            else
            {
                 m_SQL="insert into " +m_strTableName+"  "+
                "( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE , SALE_TYPE,"+
                "PAY_MODE,CUST_TYPE,USER_ID,NET_AMT,CASH_AMT,CHANGE_AMT,TOTAL_DIS,"+
                "AUTHO_ID,CUS_CODE,START_TIME,END_TIME,REF_MACHCO,REF_RECNO,REF_TXNDATE,REF_USER,inv_STATUS,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE) "+
                "values ('"+_dbconnectionPos.getStrSBU_CODE()+"','"+_dbconnectionPos.getStrLOC_CODE()+"','"+
                getBllHeader().getMachine_no()+"','"+getBllHeader().getStrRefundNo()+"','"+_bllHeader.getStrsysDate()+"',"+
                "'"+getBllHeader().getStrSaleType()+"','xx','"+getBllHeader().getStrCustTypePrintable()+"'," +
                "'"+_bllHeader.getStruser_id()+"','"+getBllrefctrl().getDblRefSubTotal()+"','"+prm_strcashamt+"'," +
                "'0.00','"+getDblTotDis()+"','"+_dbconnectionPos.getStrUSER_ID()+"','','"+getBllHeader().getStrStartTime()+"','"+_bllFooter.getEnd_time()+"'," +
                "'"+getBllrefctrl().getStrRefmachno()+"','"+getBllrefctrl().getStrBllno()+"','"+getBllrefctrl().getStrtxn()+"'," +
                "'"+getBllrefctrl().getStrRefuser()+"','"+prm_strinvStatus+"','"+_dbconnectionPos.getStrUSER_ID()+"'," +
                "'"+_dbconnectionPos.getDate()+"','','0000-00-00')";
            }
                
            System.out.println(m_SQL);       
            if (_stmnt.executeUpdate(m_SQL) <=0){
            throw new Exception(" Error occured in Inserting to" +m_strTableName);
            }
            
            if(_dbconnectionRms.endTransaction()==0)
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            
            System.out.println("successfully saved to "+m_strTableName);
            
            return 1;
            
        }
        catch(Exception e)
        {
            closeStatement();
            _dbconnectionRms.abortTransaction();
            e.printStackTrace();
            _exception = e;
            
        }
        return 0;
    }
    /**
     * Inserts a refund payment line into the new or the old refund pay table. PAY_MODE is always
     * 'cs' and CUST_CODE blank, whatever the original payment was.
     */
    public int SaveToPosRefPayDetails(String prm_strSeqNo,String prm_strEdcCode,String prm_strAmount, String prm_strVoucherNo,String prm_strRemarks,String prm_strCompCode,String prm_strUpdStatus,boolean prm_bolRefundNew)
    {
        try
        {
            String m_SQL;
            
            closeStatement();
            _stmnt=_dbconnectionPos.getConn().createStatement();
            
            String m_strTableName = prm_bolRefundNew ? "pos_ref_pay_details_new" : "pos_ref_pay_details";
                
                 m_SQL="insert into " +m_strTableName+"  "+
                "( sbu_code, loc_code, MACH_CODE,RECEIPTNO,SEQ_NO ,txn_date,PAY_MODE,"+
                "EDC_CODE,amount,voucherno,USER_ID,REMARK,CUST_CODE,COMP_CODE,upd_status) values (";
                
               // the value list alone is also written to the refund details text file
               String m_SQLBody =
                "'"+_dbconnectionPos.getStrSBU_CODE()+"','"+_dbconnectionPos.getStrLOC_CODE()+"','"+getBllHeader().getMachine_no()+"'," +
                "'"+getBllHeader().getStrRefundNo()+"','"+prm_strSeqNo+"','"+_bllHeader.getStrsysDate()+"'," +
                "'cs','"+prm_strEdcCode+"','"+prm_strAmount+"','"+prm_strVoucherNo+"','"+_bllHeader.getStruser_id()+"'," +
                "'"+prm_strRemarks+"','','"+prm_strCompCode+"','"+prm_strUpdStatus+"'";
                
               String m_SQL2 =")";
                
            if (_stmnt.executeUpdate(m_SQL+m_SQLBody+m_SQL2) <=0)
            {
                throw new Exception("Error occured in Inserting to " +m_strTableName);
            }
            
            System.out.println("successfully saved to "+m_strTableName);
            
            // Only the value list is appended to the refund details file, after the insert. A file
            // failure returns 0 with the row already stored.
            if(BilMainCtrl.getBillCtrl().savetotextPad(_dbconnectionPos.getStrrefdetailspath(), m_SQLBody)==0)
            {
                System.out.println("Refund paydetails ----"+m_SQLBody);
                    throw new Exception(getException().getLocalizedMessage());
            }
            
            return 1;
        }                                    
        catch(Exception e)
        {
            closeStatement();
            e.printStackTrace();
            _exception = e;
        }     
        return 0;
    } 
    /**
     * Converts a bill's payments to cash, first on RMS and then locally. If any local row is not
     * cash, one update rewrites every payment row of the bill to 'cs' and blanks EDC, company,
     * loyalty and voucher, so rows cs and cr both end as cs. Returns 1 when nothing needs
     * changing.
     */
    public int updateCashCredit(String prm_strBillNo,String prm_strmachCode,String prm_strtxnDate,String prm_strUserID)
    {
        ResultSet rs1;
        String  m_SQl; 
        
        try
        {
            // Runs before the local change; its result is not checked, so an RMS failure only
            // leaves its error in the exception field.
            updatermsCashCredit(prm_strBillNo,prm_strmachCode,prm_strtxnDate,prm_strUserID);
            closeStatement(); 
            _stmnt=_dbconnectionPos.getConn().createStatement();
                               
            rs1=null;m_SQl="";
            m_SQl="SELECT MACH_CODE,SEQ_NO,txn_date,PAY_MODE,USER_ID FROM pos_pay_details where "+
                " SBU_CODE = '"+_dbconnectionPos.getStrSBU_CODE()+"'"+
                "and  loc_code = '"+_dbconnectionPos.getStrLOC_CODE()+"'"+ 
                "and  mach_code='"+prm_strmachCode+"'"+
                " and  RECEIPTNO = '"+prm_strBillNo+"'"+
                " and  txn_date='"+prm_strtxnDate+"'"+
                " and  user_id='"+prm_strUserID+"'";
            rs1=_stmnt.executeQuery(m_SQl);
            while(rs1.next())
            {
                // Cash rows need no change; the loop stops at the first non-cash row because the
                // update covers the whole bill.
                if (rs1.getString("PAY_MODE").trim().equalsIgnoreCase("cs"))
                {
                     continue;
                }
                else
                {  
                    m_SQl="update pos_pay_details set"+
                      "  EDC_CODE= '',"+
                      "  COMP_CODE= '',"+ 
                      "  LOY_CODE= '',"+
                      "  voucherno= '',"+ 
                      "  PAY_MODE='cs'"+
                 "  where "+                  
                " SBU_CODE = '"+_dbconnectionPos.getStrSBU_CODE()+"'"+
                "and  loc_code = '"+_dbconnectionPos.getStrLOC_CODE()+"'"+ 
                "and  mach_code='"+prm_strmachCode+"'"+
                " and  RECEIPTNO = '"+prm_strBillNo+"'"+
                " and  txn_date='"+prm_strtxnDate+"'"+
                " and  user_id='"+prm_strUserID+"'";
                    
                    System.out.println("m_SQl_update "+m_SQl);
                       
                    if(_stmnt.executeUpdate(m_SQl)<=0)
                     {   
                         throw new Exception("Error occured in Update pos_pay_details");
                     }  
                    // the update covers every row of the bill and closes rs1, which ran on the same statement
                    break;
                }
              }
            return 1;
          }
          catch (Exception e)
            {
                e.printStackTrace();
                _exception = e;
            }
        return 0;
    }
    /**
     * RMS version of the cash conversion. For every non-cash row found, the whole-bill update runs
     * again in its own RMS transaction, so two card rows mean two identical updates.
     */
    public int updatermsCashCredit(String prm_strBillNo,String prm_strmachCode,String prm_strtxnDate,String prm_strUserID)
    {
        ResultSet rs1;
        String  m_SQl; 
        
        try
        {
            
            _stmnt2=_dbconnectionRms.getConn2().createStatement();
                               
            rs1=null;m_SQl="";
            m_SQl="SELECT MACH_CODE,SEQ_NO,txn_date,PAY_MODE,USER_ID FROM rms_pos_pay_details where "+
                " SBU_CODE = '"+_dbconnectionPos.getStrSBU_CODE()+"'"+
                "and  loc_code = '"+_dbconnectionPos.getStrLOC_CODE()+"'"+ 
                "and  mach_code='"+prm_strmachCode+"'"+
                " and  RECEIPTNO = '"+prm_strBillNo+"'"+
                " and  txn_date='"+prm_strtxnDate+"'"+
                " and  user_id='"+prm_strUserID+"'";
            rs1=_stmnt2.executeQuery(m_SQl);
            while(rs1.next())
            {
                if (rs1.getString("PAY_MODE").trim().equalsIgnoreCase("cs"))
                {
                     continue;
                }
                else
                {
                    // Closes only the primary statement; the loop's result set lives on _stmnt2
                    // and stays open.
                    closeStatement();
                    
                    if(_dbconnectionRms.startTransaction()==0)
                        throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            
                    _stmnt=_dbconnectionRms.getConn2().createStatement();
                    _stmnt.setQueryTimeout(2);//2 secs
                    
                    m_SQl="update rms_pos_pay_details set"+
                      "  EDC_CODE= '',"+
                      "  COMP_CODE= '',"+ 
                      "  LOY_CODE= '',"+
                      "  voucherno= '',"+ 
                      "  PAY_MODE='cs'"+
                 "  where "+                  
                " SBU_CODE = '"+_dbconnectionPos.getStrSBU_CODE()+"'"+
                "and  loc_code = '"+_dbconnectionPos.getStrLOC_CODE()+"'"+ 
                "and  mach_code='"+prm_strmachCode+"'"+
                " and  RECEIPTNO = '"+prm_strBillNo+"'"+
                " and  txn_date='"+prm_strtxnDate+"'"+
                " and  user_id='"+prm_strUserID+"'";
                    
                    System.out.println("rms_pos_pay_details "+m_SQl);
                       
                    if(_stmnt.executeUpdate(m_SQl)<=0)
                     {   
                         throw new Exception("Error occured in Update rms_pos_pay_details");
                     }
                    
                    if(_dbconnectionRms.endTransaction()==0)
                        throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
                }
              }
            if(_stmnt2!=null)
                _stmnt2.close();
            
            return 1;
          }
          catch (Exception e)
            {
                e.printStackTrace();
                _dbconnectionRms.abortTransaction();
                _exception = e;
            }
        return 0;
    }
    
    /**
     * RMS refund payment line with pay mode 'cs' and blank EDC, customer and upd_status, committed
     * in its own transaction with a two-second timeout.
     */
    public int SaveToRmsRefPayDetails(String prm_strSeqNo,String prm_strAmount, String prm_strVoucherNo,String prm_strRemarks,String prm_strCompCode,String prm_strLoyCode,boolean prm_bolRefundNew)
    {
        try
        {
            String m_SQL;
            
            closeStatement();
            
            if(_dbconnectionRms.startTransaction()==0)
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            _stmnt=_dbconnectionRms.getConn2().createStatement();
            _stmnt.setQueryTimeout(2);//2 secs
            
            String m_strTableName = prm_bolRefundNew ? "rms_pos_ref_pay_details_new" : "rms_pos_ref_pay_details";
                
                 m_SQL="insert into "+m_strTableName+" ( sbu_code, loc_code, MACH_CODE,RECEIPTNO,SEQ_NO ,txn_date,PAY_MODE,"+
                "EDC_CODE,amount,voucherno,USER_ID,REMARK,CUST_CODE,COMP_CODE,upd_status) values ("+
                "'"+_dbconnectionPos.getStrSBU_CODE()+"','"+_dbconnectionPos.getStrLOC_CODE()+"','"+getBllHeader().getMachine_no()+"'," +
                "'"+getBllHeader().getStrRefundNo()+"','"+prm_strSeqNo+"','"+_bllHeader.getStrsysDate()+"'," +
                "'cs','','"+prm_strAmount+"','"+prm_strVoucherNo+"','"+_bllHeader.getStruser_id()+"'," +
                "'"+prm_strRemarks+"','','"+prm_strCompCode+"','')";
                
            if(_stmnt.executeUpdate(m_SQL) <=0){
            throw new Exception(" Error occured in Inserting to " +m_strTableName);
            }
            
            if(_dbconnectionRms.endTransaction()==0)
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            
            System.out.println("successfully saved to "+m_strTableName);
            
            return 1;
        }                                    
        catch(Exception e)
        {
            closeStatement();
            _dbconnectionRms.abortTransaction();
            e.printStackTrace();
             _exception = e;
        }            
        return 0;
    }



    /**
     * Stores the bill's loyalty points. Base points come from the main controller (its co-brand
     * variant when co-brand points are positive), and its promotion points replace the argument
     * when they and the GV points are both positive. Co-brand points are then added: base 120.0
     * plus "50" stores POINTS as "170.0". Clears the promotion points map on success.
     */
    public int savePosLoyTxn(String prm_strUpdStat, int prm_strPOintsOffered, double prm_dblGVPoints, double prm_intpromoloy, String prm_strreceiptno) {
        try {
            closeStatement();
            double m_strLoyPoints = 0;
            
            if (Double.parseDouble(getStrSCBCoBrandLoyaltyPoints()) > 0){
                m_strLoyPoints = getbilctrl().pointsSCB(prm_strPOintsOffered, prm_dblGVPoints);
            }else{
                m_strLoyPoints = getbilctrl().points(prm_strPOintsOffered, prm_dblGVPoints);
            }
            
            if (getbilctrl().getIntpromLoyPoints() > 0 && prm_dblGVPoints > 0) {
                prm_intpromoloy = getbilctrl().getIntpromLoyPoints();
            }

            String m_strBankCode  = "";
            String m_strSCBCRMRatio = "";

            // Bank code and ratio are filled only when the co-brand points are positive; otherwise
            // the static value is set to "0" and the bank columns stay blank.
            if (Double.parseDouble(getStrSCBCoBrandLoyaltyPoints()) > 0){
                m_strLoyPoints = Integer.parseInt(getStrSCBCoBrandLoyaltyPoints()) + m_strLoyPoints ;
                
                if (Integer.parseInt(getStrSCBCoBrandLoyaltyPoints())>0){
                        m_strSCBCRMRatio = _dbconnectionPos.getStrSCBLoyPropotion();
                        m_strBankCode = getStrSCBCoBrandBankCode();
                }   
                
            }else{
                setStrSCBCoBrandLoyaltyPoints("0");
            }

            String frnt = "insert into pos_loyalty_txn ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO,TXN_DATE,LOYALTY_TYPE, USER_ID, MEM_ID,CUST_SUP_ID, POINTS, PROMO_POINTS,REMARKS,UPD_FLG,SUPP_NO,BNKCOD,BNK_POINTS,BNK_RATIO) values (";

            // 16 placeholders; SUPP_NO is a blank literal between UPD_FLG and BNKCOD.
            String body = "?,?,?,?,?,?,?,?,?,?,?,?,?,'',?,?,?";
            String footer = ")";

            PreparedStatement m_pstmt = _dbconnectionPos.getConn().prepareStatement(frnt + body + footer);
            _stmnt = m_pstmt;
            setStringParams(m_pstmt, _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(), prm_strreceiptno, _bllHeader.getStrsysDate(), _bllLoyaltyCtrl.getStrLoyaltyType(), _dbconnectionPos.getStrUSER_ID(), _bllLoyaltyCtrl.getStrFirstParentNo(), _bllLoyaltyCtrl.getStrPARENT_NO(), m_strLoyPoints, prm_intpromoloy, _bllLoyaltyCtrl.getStrRemarks(), prm_strUpdStat, m_strBankCode, getStrSCBCoBrandLoyaltyPoints(), m_strSCBCRMRatio);

            System.out.println(frnt + body + footer);
            System.out.println("----" + frnt + body + footer);

            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception("Error occured in Inserting to pos_loyalty_txn");
            }
            
                
            clearHashPromoLoyPoints();
            
            return 1;

        } catch (Exception e) {
            closeStatement();
            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }

    /**
     * Refund variant that takes the points as text. With positive co-brand points both are added
     * as integers ("30" and "50" give "80"), so prmstrPoints must then be whole-number text;
     * otherwise it is stored unchanged.
     */
    public int savePosLoyTxnRefund(String prm_strUpdStat, String prmstrPoints, int prm_intpromoloy, String prm_strreceiptno) {

        try {
            closeStatement();

            String m_strLoyPoints = prmstrPoints;
 
            String m_strBankCode  = "";
            String m_strSCBCRMRatio  = "";

            if (Double.parseDouble(getStrSCBCoBrandLoyaltyPoints()) > 0){
                m_strLoyPoints =String.valueOf(Integer.parseInt(getStrSCBCoBrandLoyaltyPoints()) + Integer.parseInt(prmstrPoints));
                
            if (Integer.parseInt(getStrSCBCoBrandLoyaltyPoints())>0){
                    m_strSCBCRMRatio = _dbconnectionPos.getStrSCBLoyPropotion();
                    m_strBankCode = getStrSCBCoBrandBankCode();
                  }   
                
            }else{
                setStrSCBCoBrandLoyaltyPoints("0");
            }

            String frnt = "insert into pos_loyalty_txn ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO,TXN_DATE,LOYALTY_TYPE, USER_ID, MEM_ID,CUST_SUP_ID, POINTS, PROMO_POINTS,REMARKS,UPD_FLG,SUPP_NO,BNKCOD,BNK_POINTS,BNK_RATIO) values (";
            String body = "?,?,?,?,?,?,?,?,?,?,?,?,?,'',?,?,?";

            String footer = ")";

            PreparedStatement m_pstmt = _dbconnectionPos.getConn().prepareStatement(frnt + body + footer);
            _stmnt = m_pstmt;
            setStringParams(m_pstmt, _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(), prm_strreceiptno, _bllHeader.getStrsysDate(), _bllLoyaltyCtrl.getStrLoyaltyType(), _dbconnectionPos.getStrUSER_ID(), _bllLoyaltyCtrl.getStrFirstParentNo(), _bllLoyaltyCtrl.getStrPARENT_NO(), m_strLoyPoints, prm_intpromoloy, _bllLoyaltyCtrl.getStrRemarks(), prm_strUpdStat, m_strBankCode, getStrSCBCoBrandLoyaltyPoints(), m_strSCBCRMRatio);

            System.out.println(frnt + body + footer);
            System.out.println("----" + frnt + body + footer);

            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception("Error occured in Inserting to pos_loyalty_txn");
            }
            return 1;

        } catch (Exception e) {
            closeStatement();
            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }

    /**
     * Works like savePosLoyTxn, but the point calculation also receives prm_intChangeVal, and
     * EX_POINTS stores prm_intChangeAmt as text. There are 17 placeholders.
     */
    public int savePosLoyTxn_WithChangeAmount(String prm_strUpdStat, int prm_intPointOffered, double prm_dblGVpoints, int prm_intChangeVal, double prm_intpromoloy, String prm_strreceiptno, int prm_intChangeAmt) {
        try {
            closeStatement();
            double m_strLoyPoints = 0;
            
            if (Double.parseDouble(getStrSCBCoBrandLoyaltyPoints()) > 0){
                m_strLoyPoints = getbilctrl().pointsWithChangeSCB(prm_intPointOffered, prm_dblGVpoints, prm_intChangeVal);
            }else{
                m_strLoyPoints = getbilctrl().pointsWithChange(prm_intPointOffered, prm_dblGVpoints, prm_intChangeVal);
            }
            
            String m_strBankCode  = "";
            String m_strSCBCRMRatio  = "";

            if (Double.parseDouble(getStrSCBCoBrandLoyaltyPoints()) > 0){
                m_strLoyPoints = Integer.parseInt(getStrSCBCoBrandLoyaltyPoints()) + m_strLoyPoints ;
                
                if (Integer.parseInt(getStrSCBCoBrandLoyaltyPoints())>0){
                        m_strSCBCRMRatio = _dbconnectionPos.getStrSCBLoyPropotion();
                        m_strBankCode = getStrSCBCoBrandBankCode();
                }   
                
            }else{
                setStrSCBCoBrandLoyaltyPoints("0");
            }
            
            if (getbilctrl().getIntpromLoyPoints() > 0 && prm_dblGVpoints > 0) {
                prm_intpromoloy = getbilctrl().getIntpromLoyPoints();
            }

            String frnt = "insert into pos_loyalty_txn ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO,TXN_DATE,LOYALTY_TYPE, USER_ID, MEM_ID,CUST_SUP_ID, POINTS,EX_POINTS,  PROMO_POINTS,REMARKS,UPD_FLG,SUPP_NO,BNKCOD,BNK_POINTS,BNK_RATIO) values (";
            String body = "?,?,?,?,?,?,?,?,?,?,?,?,?,?,'',?,?,?";

            String footer = ")";

            PreparedStatement m_pstmt = _dbconnectionPos.getConn().prepareStatement(frnt + body + footer);
            _stmnt = m_pstmt;
            setStringParams(m_pstmt, _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(), prm_strreceiptno, _bllHeader.getStrsysDate(), _bllLoyaltyCtrl.getStrLoyaltyType(), _dbconnectionPos.getStrUSER_ID(), _bllLoyaltyCtrl.getStrFirstParentNo(), _bllLoyaltyCtrl.getStrPARENT_NO(), m_strLoyPoints, String.valueOf(prm_intChangeAmt), prm_intpromoloy, _bllLoyaltyCtrl.getStrRemarks(), prm_strUpdStat, m_strBankCode, getStrSCBCoBrandLoyaltyPoints(), m_strSCBCRMRatio);

            System.out.println(frnt + body + footer);

            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception("Error occured in Inserting to pos_loyalty_txn");
            }
            
            clearHashPromoLoyPoints();
            
            return 1;

        } catch (Exception e) {
            closeStatement();
            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }

    /**
     * RMS loyalty row in its own transaction. MEM_ID takes the parent number, where the local
     * insert uses the first parent number, and the co-brand columns are not part of this table's
     * insert.
     */
    public int saveRmsLoyTxn(String prmstrPoints, int prm_intpromoloy, String prm_strreceiptno) {
        try {
            closeStatement();
            if( _dbconnectionRms.startTransaction() == 0)
            {
                 throw new Exception( _dbconnectionRms.getException().getLocalizedMessage() );
            }
            
            String m_strSQl = "insert into rms_pos_loyalty_txn( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO,TXN_DATE,LOYALTY_TYPE, USER_ID, MEM_ID, POINTS, PROMO_POINTS,REMARKS,UPD_FLG,DOC_CODE,DOC_NO) values (?,?,?,?,?,?,?,?,?,?,?,'','','')";
            PreparedStatement m_pstmt = _dbconnectionRms.getConn2().prepareStatement(m_strSQl);
            _stmnt = m_pstmt;

            _stmnt.setQueryTimeout(2);
            setStringParams(m_pstmt, _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(), prm_strreceiptno, _bllHeader.getStrsysDate(), _bllLoyaltyCtrl.getStrLoyaltyType(), _dbconnectionPos.getStrUSER_ID(), _bllLoyaltyCtrl.getStrPARENT_NO(), prmstrPoints, prm_intpromoloy, _bllLoyaltyCtrl.getStrRemarks());
            System.out.println(m_strSQl);
            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception("Error occured in Inserting to rms_pos_loyalty_txn");
            }
            if (_dbconnectionRms.endTransaction() == 0) {
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            }
            return 1;

        } catch (Exception e) {
            closeStatement();
            _dbconnectionRms.abortTransaction();
            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }

    /**
     * Runs one CRM transaction: it deducts points in the customer's loyalty master, inserts the
     * pay detail, then adds the redemption summary through PointsRedemtion. On success it commits
     * and closes the supplied connection, so the caller needs a new one for further work. Returns
     * 1, or 0 after aborting.
     */
    public int SaveToCrmPayDetails(String prm_strSeqNo, String prm_strAmount, String prm_strCusCode, String prm_strRemark, String prm_strloycode, String prm_strparentID, String prm_strRecno,ConnectionOrCRM prmdbConnection) {

        try {
           if(  prmdbConnection.startTransaction() == 0 )
            {
                throw new Exception( prmdbConnection.getException().getLocalizedMessage() );
            }

            closeStatement();
            String m_strSQl ="";
            Object[] m_params;
            // cash points redemption also lowers the accumulated expiring points
            if (prm_strRemark.equalsIgnoreCase("Cash Points Redeem")) {
                m_strSQl = "update crm_cust_loyalty_mast set  cumm_redem=cumm_redem+?, loyal_points=loyal_points-?, cumm_expoints=cumm_expoints-?, LAST_RED_DATE=? where  sbu_code=? and  cust_id=? and  loyal_type=?";
                m_params = new Object[]{prm_strAmount, prm_strAmount, prm_strAmount, _dbconnectionPos.getStrOracleDate(), _dbconnectionPos.getStrSBU_CODE(), prm_strparentID, prm_strloycode};
            } else {
                m_strSQl = "update crm_cust_loyalty_mast set  cumm_redem=cumm_redem+?, loyal_points=loyal_points-?, LAST_RED_DATE=? where  sbu_code=? and  cust_id=? and  loyal_type=?";
                m_params = new Object[]{prm_strAmount, prm_strAmount, _dbconnectionPos.getStrOracleDate(), _dbconnectionPos.getStrSBU_CODE(), prm_strparentID, prm_strloycode};
            }
            PreparedStatement m_pstmt = prmdbConnection.getConn3().prepareStatement(m_strSQl);
            _stmnt = m_pstmt;
            setStringParams(m_pstmt, m_params);
            System.out.println(m_strSQl);
            // An update that matches no customer row throws and aborts the whole transaction.
            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception("Error occured in updating crm_cust_loyalty_mast");
            }
            
            closeStatement();
            
            m_strSQl = "insert into crm_pos_pay_details ( sbu_code, loc_code,  mach_code, receiptno, seq_no, txn_date, pay_mode, edc_code, amount, voucherno, user_id, remark, cust_code, comp_code, upd_status, loy_code, rad_points, crm_upd_stat, crm_upd,upd_txn_stat) values (?,?,?,?,?,?,'ly',' ',?,' ',?,?,?,' ',' ',?,?,'T',' ','T')";
            m_pstmt = prmdbConnection.getConn3().prepareStatement(m_strSQl);
            _stmnt = m_pstmt;
            // Receipt and sequence are parsed as integers, so "00042" is stored as "42" and
            // non-numeric values throw. rad_points repeats the amount.
            setStringParams(m_pstmt, _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), getBllHeader().getMachine_no(), Integer.parseInt(prm_strRecno), Integer.parseInt(prm_strSeqNo), _dbconnectionPos.getStrOracleDate(), prm_strAmount, _dbconnectionPos.getStrUSER_ID(), prm_strRemark, prm_strCusCode, prm_strloycode, prm_strAmount);
            System.out.println(m_strSQl);
            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception("Error occured in Inserting to crm_pos_pay_details");
            }
           // getConn3 is called statically elsewhere, so PointsRedemtion works on this same CRM
           // connection and its lock and insert commit or abort together with the deduction.
           if(PointsRedemtion( prmdbConnection , prm_strloycode,prm_strCusCode,prm_strAmount, prm_strRecno ) != 1){
                 // The message is the stored exception's string form, because PointsRedemtion
                 // reports failures only through that field.
                 throw new Exception(""+_exception);
           }
            
            if( prmdbConnection.endTransaction() == 0)
            {
                 throw new Exception( prmdbConnection.getException().getLocalizedMessage() );
            }
            
            System.out.println("successfully saved to crm_pos_pay_details");   
            prmdbConnection.closeConnection();
            return 1;

        } catch (Exception e) {
            prmdbConnection.abortTransaction();
            closeStatement();
            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }

    // Binds each value as text, in the same form string concatenation gives it.
    private static void setStringParams(PreparedStatement prm_pstmt, Object... prm_values) throws SQLException {
        for (int i = 0; i < prm_values.length; i++) {
            prm_pstmt.setString(i + 1, String.valueOf(prm_values[i]));
        }
    }



    /**
     * Cash points redemption. On RMS it subtracts the amount from TOTPOINTS and sets CASHPOINTS to
     * zero for loyalty type '110', then records a local loyalty pay line. No transaction spans the
     * two statements.
     */
    public int SaveCashPointsToCrmPayDetails(String prm_strSeqNo, String prm_strAmount, String prm_strCusCode, String prm_strRemark, String prm_strloycode, String prm_strparentID)
            {
        String m_strSQl = "";
        try {
            m_strSQl = "update rms_pos_loy_cus_points set TOTPOINTS = TOTPOINTS-?, CASHPOINTS =  CASHPOINTS-CASHPOINTS where SBU_CODE=?  and LOY_TYPE='110'  and CUST_ID=? ";
            PreparedStatement m_pstmt = ConnectionRmsDB.getConn2().prepareStatement(m_strSQl);
            _stmnt = m_pstmt;
            m_pstmt.setBigDecimal(1, new BigDecimal(prm_strAmount.trim()));
            m_pstmt.setString(2, ConnectionPosDB.getStrSBU_CODE());
            // The RMS customer id is characters 4 to 13 of the parent id, so "ABC1234567890" gives
            // "1234567890"; a parent id shorter than 13 characters throws.
            m_pstmt.setString(3, prm_strparentID.substring(3, 13));
            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception("Error occured in updating rms_pos_loy_cus_points");
            }
            m_strSQl = "insert into pos_loy_pay_details ( sbu_code, loc_code,  mach_code, receiptno, seq_no, txn_date, pay_mode, mem_id,edc_code, amount, voucherno, user_id, remark, cust_code, comp_code, upd_status, loy_code, rad_points, crm_upd_stat, crm_upd,upd_txn_stat) values (?,?,?,?,?,?,'ly',?,' ',?,' ',?,?,?,' ',' ','110',?,'F',' ','F')";
            m_pstmt = ConnectionPosDB.getConn().prepareStatement(m_strSQl);
            _stmnt = m_pstmt;
            m_pstmt.setString(1, ConnectionPosDB.getStrSBU_CODE());
            m_pstmt.setString(2, ConnectionPosDB.getStrLOC_CODE());
            m_pstmt.setString(3, String.valueOf(getBllHeader().getMachine_no()));
            // Receipt and sequence go through Integer.parseInt, which drops leading zeros.
            m_pstmt.setString(4, String.valueOf(Integer.parseInt(getBllHeader().getStrRecNo())));
            m_pstmt.setString(5, String.valueOf(Integer.parseInt(prm_strSeqNo)));
            m_pstmt.setString(6, String.valueOf(_bllHeader.getStrsysDate()));
            m_pstmt.setString(7, prm_strparentID);
            m_pstmt.setString(8, prm_strAmount);
            m_pstmt.setString(9, ConnectionPosDB.getStrUSER_ID());
            m_pstmt.setString(10, prm_strRemark);
            m_pstmt.setString(11, prm_strCusCode);
            m_pstmt.setString(12, prm_strAmount);
            System.out.println(m_strSQl);
            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception("Error occured in Inserting to crm_pos_pay_details");
            }


            return 1;
        } catch (Exception e) {
            closeStatement();

            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Takes the next CRM document number and inserts the redemption summary. It runs on the static
     * CRM connection, so it joins whatever transaction the caller has started there.
     */
    public int PointsRedemtion(ConnectionOrCRM prmdbConnection, String prm_strloycode, String prm_strCusCode, String prm_strAmount, String prm_strRecno) {
        try {
            closeStatement();
            ResultSet _rs = null;
            int seq_no = 1;
            String m_strSql1, m_strparacd = "";
            m_strparacd = getCRMparacode();
            // FOR UPDATE locks the counter row until the caller's transaction ends, so two
            // redemptions cannot receive the same number.
            String m_strSQL2 = "SELECT serial_no from crm_doc_codes WHERE sbu_code=? and doc_code=? for update";
            PreparedStatement m_pstmt = ConnectionOrCRM.getConn3().prepareStatement(m_strSQL2);
            _stmnt = m_pstmt;
            m_pstmt.setString(1, ConnectionPosDB.getStrSBU_CODE());
            m_pstmt.setString(2, m_strparacd);
            _rs = m_pstmt.executeQuery();
            if (!_rs.next()) {
                throw new Exception("Can't find Serial No.");
            }
            // The next number is the stored serial plus one (41 gives 42), written back before the
            // summary uses it.
            int docno = Integer.parseInt(_rs.getString("serial_no")) + 1;
            closeStatement();
            String m_StrSQL3 = "update crm_doc_codes set SERIAL_NO=? where sbu_code=? and doc_code=?";
            m_pstmt = ConnectionOrCRM.getConn3().prepareStatement(m_StrSQL3);
            _stmnt = m_pstmt;
            m_pstmt.setInt(1, docno);
            m_pstmt.setString(2, ConnectionPosDB.getStrSBU_CODE());
            m_pstmt.setString(3, m_strparacd);
            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception("Error on update in crm_doc_codes.");
            }
            closeStatement();


            // points and amt are stored negated through "*-1", so redeeming "250" records -250.
            // cust_code and old_card_no keep 14 characters starting at the 4th of the customer
            // code, because SQL substr positions are 1-based.
            m_strSql1 = "insert into crm_txn_summary (sbu_code, doc_code, doc_no, seq_no, loyal_code, cust_code,"
                    + "txn_date, points, exces_points, amt, loc_code, mach_code,"
                    + "receiptno,  rec_seq_no, user_id, cre_by, cre_date, mod_by,"
                    + "mod_date, ref_doc_code, ref_doc_no, promo_points,old_card_no) values ( ?,?,?,?,?,"
                    + "  substr(?,4,14) , "
                    + "?,?*-1, '0', ?"
                    + "*-1 , ? ,  "
                    + "? ,?,'0' , "
                    + "?, ?"
                    + ", ?, ?"
                    + ", ?,'', '0','',substr(?,4,14))";
            m_pstmt = ConnectionOrCRM.getConn3().prepareStatement(m_strSql1);
            _stmnt = m_pstmt;
            m_pstmt.setString(1, ConnectionPosDB.getStrSBU_CODE());
            m_pstmt.setString(2, m_strparacd);
            m_pstmt.setString(3, String.valueOf(docno));
            m_pstmt.setString(4, String.valueOf(seq_no));
            m_pstmt.setString(5, prm_strloycode);
            m_pstmt.setString(6, prm_strCusCode);
            m_pstmt.setString(7, String.valueOf(ConnectionPosDB.getStrOracleDate()));
            m_pstmt.setString(8, prm_strAmount);
            m_pstmt.setString(9, prm_strAmount);
            m_pstmt.setString(10, ConnectionPosDB.getStrLOC_CODE());
            m_pstmt.setString(11, String.valueOf(getBllHeader().getMachine_no()));
            m_pstmt.setString(12, String.valueOf(Integer.parseInt(prm_strRecno)));
            m_pstmt.setString(13, ConnectionPosDB.getStrUSER_ID());
            m_pstmt.setString(14, ConnectionPosDB.getStrUSER_ID());
            m_pstmt.setString(15, String.valueOf(ConnectionPosDB.getStrOracleDate()));
            m_pstmt.setString(16, ConnectionPosDB.getStrUSER_ID());
            m_pstmt.setString(17, String.valueOf(ConnectionPosDB.getStrOracleDate()));
            m_pstmt.setString(18, prm_strCusCode);
            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception(" Error occured in Inserting Data to Txn Summary.");
            }
            seq_no++;
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();

            _exception = e;
            return 0;
        }
    }

    /**
     * Reads the redemption document code parameter. Returns null when it is missing or the query
     * fails, and closes its own statement and set either way.
     */
    public String getCRMparacode() {
        ResultSet rs = null;
        Statement stmnt = null;
        String m_result = "";
        try {
            rs = null;
            stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQl = "select char_val from pos_sys_parameters where para_code='CRMRDDC' ";
            rs = stmnt.executeQuery(m_strSQl);
            if (!rs.next()) {
                throw new Exception("Parameter is not set for Redeem para_code :CRMRDDC ");
            }
            m_result = rs.getString("char_val");
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            m_result = null;
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (stmnt != null) {
                    stmnt.close();
                    stmnt = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return m_result;
    }

    /**
     * Records that a customer received a promotion, with today's date, in its own CRM transaction.
     * Unlike SaveToCrmPayDetails, it leaves the connection open.
     */
    public int SaveToCrmFireTimes(String prm_strPromid, String prm_strCustId, ConnectionOrCRM prmdbConnection) {
        String m_strSQl = "";
        try {

            if (prmdbConnection.startTransaction() == 0) {
                throw new Exception(prmdbConnection.getException().getLocalizedMessage());
            }
            closeStatement();
            m_strSQl = "insert into crmposcuspro (promid,custid,txndat) values (?,?,?)";
            PreparedStatement m_pstmt = ConnectionOrCRM.getConn3().prepareStatement(m_strSQl);
            _stmnt = m_pstmt;
            m_pstmt.setString(1, prm_strPromid);
            m_pstmt.setString(2, prm_strCustId);
            m_pstmt.setString(3, String.valueOf(ConnectionPosDB.getStrOracleDate()));
            System.out.println(m_strSQl);
            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception("Error occured in Inserting to crmposcuspro");
            }

            if (prmdbConnection.endTransaction() == 0) {
                throw new Exception(prmdbConnection.getException().getLocalizedMessage());
            }
            System.out.println("successfully saved to crmposcuspro");
            return 1;
        } catch (Exception e) {
            prmdbConnection.abortTransaction();
            closeStatement();

            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }

    /**
     * Closes the shared statement without clearing the field. Under JDBC, closing an already
     * closed statement has no effect, so repeated calls change nothing.
     */
    private void closeStatement() {
        try {
            if (_stmnt != null) {
                _stmnt.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }






    public String getStrDIS_AMT() {
        return strDIS_AMT;
    }

    public void setStrDIS_AMT(String strDIS_AMT) {
        this.strDIS_AMT = strDIS_AMT;
    }

    public String getStrDIS_BANK() {
        return strDIS_BANK;
    }

    public void setStrDIS_BANK(String strDIS_BANK) {
        this.strDIS_BANK = strDIS_BANK;
    }

    public String getStrDIS_VOU() {
        return strDIS_VOU;
    }

    public void setStrDIS_VOU(String strDIS_VOU) {
        this.strDIS_VOU = strDIS_VOU;
    }

    public String getStrDIS_REMARK() {
        return strDIS_REMARK;
    }

    public void setStrDIS_REMARK(String strDIS_REMARK) {
        this.strDIS_REMARK = strDIS_REMARK;
    }

    public String getStrDIS_CUST() {
        return strDIS_CUST;
    }

    public void setStrDIS_CUST(String strDIS_CUST) {
        this.strDIS_CUST = strDIS_CUST;
    }

    public String getStrdis_flg() {
        return strdis_flg;
    }

    public void setStrdis_flg(String strdis_flg) {
        this.strdis_flg = strdis_flg;
    }

    public double getDblnetamt() {
        return dblnetamt;
    }

    public void setDblnetamt(double dblnetamt) {
        this.dblnetamt = dblnetamt;
    }

    public double getDblcashamt() {
        return dblcashamt;
    }

    public void setDblcashamt(double dblcashamt) {
        this.dblcashamt = dblcashamt;
    }

    public double getDblchangeamt() {
        return dblchangeamt;
    }

    public void setDblchangeamt(double dblchangeamt) {
        this.dblchangeamt = dblchangeamt;
    }

    public double getDblTotDis() {
        return dblTotDis;
    }

    public void setDblTotDis(double dblTotDis) {
        this.dblTotDis = dblTotDis;
    }

    /**
     * Adjusts the main controller's amount to be paid. For cash, the cents are cut down to a
     * multiple of prm_dblCents and the cut-off is stored negated as round price; other modes are
     * only rounded to two decimals. The pay mode must be set first, since a null mode throws and
     * returns 0.
     */
    public int priceRoundoff(double prm_dblCents, double prm_dblcashamnt) {
        try {
            if (getStrPayMode().equalsIgnoreCase("cs")) {

                // cash: round the cents down to a multiple of prm_dblCents, keep the difference as round price
                double dblm = SystemUtilities.Round(_bllCtrl.getDblTobePaid() - (int) _bllCtrl.getDblTobePaid(), 2);
                double m_dblval = 0.00;
                double m_dblRet = 0.00;
                // With 1234.75 and 10, the cents are 75, so 7 whole steps of 10 give about 0.70
                // and the remainder 5 gives about -0.05. Doubles keep tiny binary errors in both.
                m_dblval = (int) (dblm * 100 / prm_dblCents) * prm_dblCents * 0.01;
                m_dblRet = (dblm * 100 % prm_dblCents) * 0.01 * -1;
                _bllCtrl.setDblTobePaid((int) _bllCtrl.getDblTobePaid() + m_dblval);
                _bllCtrl.setDblRoundPrice(m_dblRet);
                // If rounding drops the amount below the subtotal, the subtotal becomes the
                // rounded amount plus prm_dblcashamnt.
                if (_bllCtrl.getDblTobePaid() < _bllCtrl.getDblSubTotal()) {
                    _bllCtrl.setDblSubTotal(_bllCtrl.getDblTobePaid() + prm_dblcashamnt);
                }
            } else {
                _bllCtrl.setDblTobePaid(SystemUtilities.Round(_bllCtrl.getDblTobePaid(), 2));

            }

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }

    /**
     * Same rounding as priceRoundoff, applied to the after-refund value held in this object, while
     * the round price and the subtotal still go to the main controller.
     */
    public int priceRoundoffRefund(double prm_dblCents, double prm_dblcashamnt) {
        try {
            if (getStrPayMode().equalsIgnoreCase("cs")) {

                // cash: round the cents down to a multiple of prm_dblCents, keep the difference as round price
                double dblm = SystemUtilities.Round(_dblAfterRefundVal - (int) _dblAfterRefundVal, 2);
                double m_dblval = 0.00;
                double m_dblRet = 0.00;
                m_dblval = (int) (dblm * 100 / prm_dblCents) * prm_dblCents * 0.01;
                m_dblRet = (dblm * 100 % prm_dblCents) * 0.01 * -1;
                _dblAfterRefundVal = (int) _dblAfterRefundVal + m_dblval;
                _bllCtrl.setDblRoundPrice(m_dblRet);
                if (_dblAfterRefundVal < _bllCtrl.getDblSubTotal()) {
                    _bllCtrl.setDblSubTotal(_dblAfterRefundVal + prm_dblcashamnt);
                }
            } else {
                _dblAfterRefundVal = SystemUtilities.Round(_dblAfterRefundVal, 2);

            }

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }

    /**
     * Empties the whole temporary detail table, not only this bill's rows, and succeeds even when
     * nothing was deleted.
     */
    public int TempDetDelete() {

        String m_strSQL = "";
        try {
            closeStatement();
            ResultSet rs = null;

            _stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

            m_strSQL = "delete FROM pos_tmp_txn_det ";
            _stmnt.executeUpdate(m_strSQL);

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Unlike TempDetDelete, an already empty temporary master table counts as failure and returns
     * 0.
     */
    public int TempMasDelete() {
        String m_strSQL = "";

        try {
            closeStatement();
            ResultSet rs = null;
            _stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

            m_strSQL = "delete FROM pos_tmp_txn_mas ";
            if (_stmnt.executeUpdate(m_strSQL) <= 0) {
                throw new Exception("Error occured while deleting pos_tmp_txn_mas");
            }
            closeStatement();

            return 1;
        } catch (Exception e) {
            closeStatement();
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Looks for valid detail rows of the given receipt with PLU '808800'. Returns 1 whenever the
     * lookup completes, whether or not a row matched, and 0 on error.
     */
    public int updateCusLoayality(String prm_strreceiptNo) {
        String m_strSQL = "";
        try {
            closeStatement();
            ResultSet rs = null;

            m_strSQL = "select * from pos_txn_det where  sbu_code=? and  loc_code=? and  mach_code=? and  receiptno=? and  txn_date = ? and  user_id=? and  plu_code='808800' and  inv_status = 'VALID'";
            PreparedStatement m_pstmt = ConnectionPosDB.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _stmnt = m_pstmt;
            m_pstmt.setString(1, ConnectionPosDB.getStrSBU_CODE());
            m_pstmt.setString(2, ConnectionPosDB.getStrLOC_CODE());
            m_pstmt.setString(3, String.valueOf(_bllHeader.getMachine_no()));
            m_pstmt.setString(4, prm_strreceiptNo);
            m_pstmt.setString(5, String.valueOf(_bllHeader.getStrsysDate()));
            m_pstmt.setString(6, ConnectionPosDB.getStrUSER_ID());
            rs = m_pstmt.executeQuery();
            if (rs.next()) {
            }

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Rebuilds the newest 'VAL' or 'STP' payment request for this bill and payment id (latest
     * date_time first) as a Payment, with fixed request type and currency code and blank merchant
     * fields. Null when none exists or the query fails.
     */
    public Payment getLatestFrimiID(String prm_strcritId) {
        String m_strSQL = "";
        try {
            Payment p = null;
            closeStatement();
            ResultSet rs = null;
            m_strSQL = "select * from rms_pos_frimi_ref where  sbu_code=? and  loc_code=? and  mach_code=? and  receiptno=? and  txn_date = ? and  FRIMI_ID=? and  inv_status in ('VAL','STP') order by date_time desc limit 1";
            PreparedStatement m_pstmt = ConnectionRmsDB.getConn2().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _stmnt = m_pstmt;
            m_pstmt.setString(1, ConnectionPosDB.getStrSBU_CODE());
            m_pstmt.setString(2, ConnectionPosDB.getStrLOC_CODE());
            m_pstmt.setString(3, String.valueOf(_bllHeader.getMachine_no()));
            m_pstmt.setString(4, String.valueOf(_bllHeader.getStrRecNo()));
            m_pstmt.setString(5, String.valueOf(_bllHeader.getStrsysDate()));
            m_pstmt.setString(6, prm_strcritId);
            rs = m_pstmt.executeQuery();
            if (rs.next()) {
                p = new Payment();
                p.setFrimi_id(rs.getString("FRIMI_ID"));
                p.setMid("");
                p.setTid("");
                p.setMerchant_ref_no("");
                p.setRequest_id(rs.getString("REQ_ID"));
                p.setDate_time(rs.getString("DATE_TIME"));
                p.setReq_type_id("003");
                p.setTxn_currency_code("144");
                p.setCustom_field_01("");
                p.setDescription("Example Store Payment");
                p.setTxn_amount(rs.getString("NET_AMT"));
            }

            return p;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return null;
        }
    }

    /**
     * Returns the criterion's printb value as stored, "" when the criterion is not found, and "N"
     * on error.
     */
    public String ChkPrintableStat(String prm_strpromid, String prm_strcritId) {

        String m_strSQL = "";
        try {
            closeStatement();
            ResultSet rs = null;

            String m_str = "";

            m_strSQL = "select * from pospromodet where sbucod=? and  loccod=? and  promid=? and  critno=?";
            PreparedStatement m_pstmt = ConnectionPosDB.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _stmnt = m_pstmt;
            m_pstmt.setString(1, ConnectionPosDB.getStrSBU_CODE());
            m_pstmt.setString(2, ConnectionPosDB.getStrLOC_CODE());
            m_pstmt.setString(3, prm_strpromid);
            m_pstmt.setString(4, prm_strcritId);
            rs = m_pstmt.executeQuery();
            if (rs.next()) {
                m_str = rs.getString("printb");


            }
            closeStatement();

            rs = null;

            return m_str;
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return "N";
        }
    }



    /*
     * Class Variables
     */

    /**
     * Reads the FRIMI parameters from POS_SYS_PARAMETERS: the values of the
     * FRIMI entry followed by the URL and port of the FRIMIURL entry.
     *
     * @return the five values, or null on error
     */
    public String[] getParaForIxterix() {
        try {
            closeStatement();
            String result[] = new String[5];
            ResultSet rs = null;

            _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);

            String m_strSQL = "SELECT num_val,char_val,comments FROM pos_sys_parameters p where para_code='FRIMI'";

            rs = this._stmnt.executeQuery(m_strSQL);

            // Slots 0 to 2 take the char, num and comments of the first parameter row; a missing
            // row stops with an error.
            if (rs.next()) {
                result[0] = rs.getString("char_val");// Value is the TID or MID
                result[1] = rs.getString("num_val");
                result[2] = rs.getString("comments");
            } else {
                throw new Exception("CAN NOT FIND  TID or MID,PLEASE CONTACT THE IS DEVISION!");
            }

       // This SQL Query is used to get the web address from the database POS_SYS_PARAMETERS

            m_strSQL = "SELECT comments,NUM_VAL FROM pos_sys_parameters p where para_code='FRIMIURL'";

            // Runs on the same statement, which closes the first result set after it has been
            // read. Slot 4 is NUM_VAL as integer text ("0" when null), the value that
            // insertFrimiData overwrites with its sequence argument.
            rs = this._stmnt.executeQuery(m_strSQL);

            if (rs.next()) {
                result[3] = rs.getString("comments");// Value is the url
                String urlPort = rs.getInt("NUM_VAL")+"";

                result[4] = urlPort;

            } else {
                throw new Exception("CAN NOT FIND  URL,PLEASE CONTACT THE IS DEVISION!");
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return null;
        }

    }

    public String getStrPayMode() {
        return strPayMode;
    }

    public void setStrPayMode(String strPayMode) {
        this.strPayMode = strPayMode;
    }

    public String getStrPayDesc() {
        return strPayDesc;
    }

    public void setStrPayDesc(String strPayDesc) {
        this.strPayDesc = strPayDesc;
    }

    public ReRefundMainCtrl getBllrefctrl() {
        return _bllrefctrl;
    }

    public ReRefundMainNewCtrl getBllrefNewctrl() {
        return _bllrefNewctrl;
    }

    public BillHeader getBllHeader() {
        return _bllHeader;
    }

    public double getDblCumalativeTot() {
        return dblCumalativeTot;
    }

    public void setDblCumalativeTot(double dblCumalativeTot) {
        this.dblCumalativeTot = dblCumalativeTot;
    }

    public String getStrcardtype() {
        return this.strcardtype;
    }

    public void setStrcardtype(String strcardType) {
        this.strcardtype = strcardType;
    }

    public String getStredctype() {
        return this.stredctype;
    }

    public void setStredctype(String stredctype) {
        this.stredctype = stredctype;
    }

    public String getStredccode() {
        return stredccode;
    }

    public void setStredccode(String stredccode) {
        this.stredccode = stredccode;
    }

    public BillLoyaltyCollectorCtrl getBllLoyaltyCtrl() {
        return _bllLoyaltyCtrl;
    }


    /**
     * Passes the promotion loyalty points on to the main bill controller.
     */
    public void loyality(PosPrint prm_pospnt, double dblLoyalityPoints) {
        try {
            _bllCtrl.setIntpromLoyPoints(dblLoyalityPoints);
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
    }

    /**
     * Inserts a promotion line into rms_pos_txn_det when online and always into
     * pos_txn_det, whose UPD_STATUS tells whether the RMS insert succeeded.
     *
     * @return 1 on success, 0 on error
     */
    public int updatePromoData(int prm_strSeqNo, String prm_pluCode, double prm_strQty, double prm_strPrice,
            double prm_strDiscPer, double prm_strDiscAmt, String prm_strItemCode, String prm_strReprnt) {

        // Writes a promotion detail line. When the terminal is online, the line first goes to RMS
        // in its own transaction with RMS_UPD '0'. The local row's UPD_STATUS then records 'T' if
        // that insert stored a row, or 'F' if it stored none or the terminal is offline.
        try {

            String m_strSQL = "";
            String m_updSta = "T";

            if (_dbconnectionPos.isBoolOnLine()) {
                // A failure to start or commit the RMS transaction throws before the local insert,
                // so no local row is written and 0 is returned.
                if (_dbconnectionRms.startTransaction() == 0) {
                    throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());

                }

                m_strSQL = "insert into rms_pos_txn_det ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE , SEQ_NO, USER_ID, PLU_CODE, QTY, PRICE, DISC_PER,DISC_AMT,inv_STATUS,RMS_UPD,CRE_BY,CRE_DATE,ITEM_CODE)"
                        + " values (?,?,?,?,?,?,?,?,?,?,?,?,'VALID','0',?,?,?)";
                PreparedStatement stmnt1 = this._dbconnectionRms.getConn2().prepareStatement(m_strSQL,
                        ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                stmnt1.setQueryTimeout(2);
                // The RMS statement lists DISC_PER before DISC_AMT and the local one lists
                // DISC_AMT first; each bind list follows its own column order.
                bindValues(stmnt1, _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(),
                        _bllHeader.getStrRecNo(), _bllHeader.getStrsysDate(), prm_strSeqNo, _bllHeader.getStruser_id(),
                        prm_pluCode, prm_strQty, prm_strPrice, prm_strDiscPer,
                        prm_strDiscAmt, _bllHeader.getStruser_id(), _bllHeader.getStrsysDate(), prm_strItemCode);

                int k = stmnt1.executeUpdate();
                if (k <= 0) {
                    m_updSta = "F";
                    System.out.println("Error occured in Inserting/Update to Rms_txn_det ");
                }
                System.out.println(m_strSQL);
                if (this._dbconnectionRms.endTransaction() == 0) {

                    throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());

                }
            } else {
                m_updSta = "F";
            }

            // Always written, with UPD_STATUS telling a later upload whether RMS already holds
            // this line.
            m_strSQL = "insert into pos_txn_det ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE , SEQ_NO, USER_ID, PLU_CODE, QTY, PRICE, DISC_AMT,DISC_PER,inv_STATUS,CRE_BY,CRE_DATE,"
                    + " UPD_STATUS,ITEM_CODE,REPRNT)"
                    + " values (?,?,?,?,?,?,?,?,?,?,?,?,'VALID',?,?,?,?,?)";
            PreparedStatement stmnt = this._dbconnectionPos.getConn().prepareStatement(m_strSQL,
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            bindValues(stmnt, _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(),
                    _bllHeader.getMachine_no(), _bllHeader.getStrRecNo(),
                    _bllHeader.getStrsysDate(), prm_strSeqNo,
                    _bllHeader.getStruser_id(), prm_pluCode, prm_strQty, prm_strPrice,
                    prm_strDiscAmt, prm_strDiscPer,
                    _bllHeader.getStruser_id(), _bllHeader.getStrsysDate(),
                    m_updSta, prm_strItemCode, prm_strReprnt);

            int m_k = stmnt.executeUpdate();
            if (m_k <= 0) {
                throw new Exception(" Error occured in Inserting/Update to Pos_txn_det ");
            }
            System.out.println(m_strSQL);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            this._dbconnectionRms.abortTransaction();
            _exception = e;
            return 0;
        }
    }

    //Increments the fire count of a promotion in rms_pospromotime

    public int updateRmsPromTime(String prm_strpromid, String prm_strcryid, String linSqn) {
        // Raises the fire count by one for one promotion criterion line, in an RMS transaction; no
        // matching row aborts and returns 0.
        try {
            closeStatement();
            String m_strSQL = "";
            if (_dbconnectionRms.startTransaction() == 0) {

                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());

            }
            m_strSQL = "update rms_pospromotime set  FIRETM = FIRETM+1 where SBUCOD = ?"
                    + " and LOCCOD = ? and  PROMID = ?"
                    + " and  CRYTID = ? and  LINSEQ = ?";

            PreparedStatement promTimeUpdate = _dbconnectionRms.getConn2().prepareStatement(m_strSQL,
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _stmnt = promTimeUpdate;
            promTimeUpdate.setQueryTimeout(2);
            bindValues(promTimeUpdate, _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(),
                    prm_strpromid, prm_strcryid, linSqn);

            System.out.println(m_strSQL);

            int k = promTimeUpdate.executeUpdate();

            if (k <= 0) {
                throw new Exception("Error occured in Update rms_pospromotime");
            }
            if (_dbconnectionRms.endTransaction() == 0) {
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            }
            System.out.println("Successfully updated status to rms_pospromotime");
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _dbconnectionRms.abortTransaction();
            _exception = e;

            return 0;
        }
    }

    /**
     * RMS promotion result row with blank MODIBY and MODIDT, committed on its own with a
     * two-second timeout.
     */
    public int updateRmsPromoTxn(String prm_strpromID, String prm_strresltId, String prm_strResltTyp, String prm_strSeqno) {

        try {
            /**
             * This method is used for inserting into rms_pospromotxn table
             */
            String m_strSQL = "";
            if (_dbconnectionRms.startTransaction() == 0) {
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            }
            m_strSQL = "insert into rms_pospromotxn ( SBUCOD,LOCCOD,MACCOD,RECINO, USERID,TXNDAT,PROMID,RESILD,RESTYP,"
                    + " CREABY,CREADT,MODIBY,MODIDT,SEQNO)"
                    + " values (?,?,?,?,?,?,?,?,?,?,?,'','',?)";
            PreparedStatement stmnt = _dbconnectionRms.getConn2().prepareStatement(m_strSQL);
            stmnt.setQueryTimeout(2);
            bindValues(stmnt, _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(),
                    _bllHeader.getStrRecNo(), _bllHeader.getStruser_id(), _bllHeader.getStrsysDate(),
                    prm_strpromID, prm_strresltId, prm_strResltTyp, _bllHeader.getStruser_id(),
                    _bllHeader.getStrsysDate(), prm_strSeqno);

            System.out.println("RMS : " + m_strSQL);

            int k = stmnt.executeUpdate();
            if (k <= 0) {
                throw new Exception(" Error occured in Inserting to rms_pospromotxn ");
            }
            if (_dbconnectionRms.endTransaction() == 0) {
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            this._dbconnectionRms.abortTransaction();
            _exception = e;
            return 0;
        }
    }

    /**
     * Local counterpart without a transaction. UPDSTA takes prm_stat and the remark starts blank,
     * so updatePromoTxnForCoupans can append to it later.
     */
    public int updatePromoTxn(String prm_strpromID, String prm_strresltId, String prm_strResltTyp, String prm_stat, String prm_strSeqno) {

        try {
            /**
             * This method is used for inserting into pospromotxn table
             */
            String m_strSQL = "";
            m_strSQL = "insert into pospromotxn ( SBUCOD,LOCCOD,MACCOD,RECINO, USERID,TXNDAT,PROMID,RESILD,RESTYP,"
                    + " CREABY,CREADT,MODIBY,MODIDT,UPDSTA,SEQNO,remark)"
                    + " values (?,?,?,?,?,?,?,?,?,?,?,'','0000-00-00',?,?,'')";
            PreparedStatement stmnt = this._dbconnectionPos.getConn().prepareStatement(m_strSQL,
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            bindValues(stmnt, _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(), _bllHeader.getStrRecNo(),
                    _bllHeader.getStruser_id(), _bllHeader.getStrsysDate(), prm_strpromID,
                    prm_strresltId, prm_strResltTyp, _bllHeader.getStruser_id(),
                    _bllHeader.getStrsysDate(), prm_stat, prm_strSeqno);

            System.out.println("POS : " + m_strSQL);

            int k = stmnt.executeUpdate();
            if (k <= 0) {
                throw new Exception(" Error occured in Inserting to pospromotxn ");
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Stores the promotion message XML with UPDSTA '0'. InsertPromoMessageRMS later copies the
     * rows still at '0' to RMS and sets them to '1'.
     */
    public int InsertPromoMessage(String XML, String prm_strpromID) {

        try {

            String m_strSQL = "";

            m_strSQL = "insert into pospromomessage( SBUCOD, LOCCOD, MACCOD, RECINO, USERID, TXNDAT, PROMID,"
                    + "XML, CREABY, CREADT, MODIBY, MODIDT, UPDSTA)"
                    + " values (?,?,?,?,?,?,?,?,?,?,'','0000-00-00','0')";

            PreparedStatement stmnt = this._dbconnectionPos.getConn().prepareStatement(m_strSQL,
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            stmnt.setString(1, String.valueOf(_dbconnectionPos.getStrSBU_CODE()));
            stmnt.setString(2, String.valueOf(_dbconnectionPos.getStrLOC_CODE()));
            stmnt.setString(3, String.valueOf(_bllHeader.getMachine_no()));
            stmnt.setString(4, String.valueOf(_bllHeader.getStrRecNo()));
            stmnt.setString(5, String.valueOf(_bllHeader.getStruser_id()));
            stmnt.setString(6, String.valueOf(_bllHeader.getStrsysDate()));
            stmnt.setString(7, String.valueOf(prm_strpromID));
            stmnt.setString(8, String.valueOf(XML));
            stmnt.setString(9, String.valueOf(_bllHeader.getStruser_id()));
            stmnt.setString(10, String.valueOf(_bllHeader.getStrsysDate()));

            int k = stmnt.executeUpdate();
            if (k <= 0) {
                throw new Exception(" Error occured in Inserting to pospromomessage");
            }

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }

    /**
     * Copies this bill's uncopied promotion messages to RMS in one transaction, then flags them
     * '1' locally. Null columns are copied as the text "null" because each value goes through
     * String.valueOf.
     */
    public int InsertPromoMessageRMS() {
        try {
            String m_strSQL = "";
            m_strSQL = "select SBUCOD, LOCCOD, MACCOD, RECINO, USERID, TXNDAT, PROMID, XML, CREABY,"
                    + " CREADT, MODIBY, MODIDT, UPDSTA from pospromomessage where "
                    + "sbucod = ? and "
                    + "loccod = ?  and "
                    + "maccod = ? and "
                    + "recino = ? and "
                    + "txndat = ? and "
                    + "userid = ? and "
                    + "updsta = '0'";

            PreparedStatement stmnt = _dbconnectionPos.getConn().prepareStatement(m_strSQL,
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            bindValues(stmnt, _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(),
                    _bllHeader.getMachine_no(), _bllHeader.getStrRecNo(),
                    _bllHeader.getStrsysDate(), _bllHeader.getStruser_id());

            ResultSet rs = stmnt.executeQuery();

            // The first next() only tests for rows, so the cursor is rewound for the loop to see
            // all of them. With no rows, only endTransaction runs.
            if (rs.next()) {
                rs.beforeFirst();

                if (_dbconnectionRms.startTransaction() == 0) {
                    throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
                }
                PreparedStatement rmsInsert = _dbconnectionRms.getConn2().prepareStatement(
                        "insert into rms_pospromomessage (SBUCOD, LOCCOD, MACCOD, RECINO, USERID, TXNDAT, PROMID,"
                                + " XML, CREABY, CREADT, MODIBY, MODIDT, UPDSTA) values (?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                _stmnt = rmsInsert;
                while (rs.next()) {

                    // missing values are copied as the text "null"
                    rmsInsert.setString(1, String.valueOf(rs.getString("SBUCOD")));
                    rmsInsert.setString(2, String.valueOf(rs.getString("LOCCOD")));
                    rmsInsert.setString(3, String.valueOf(rs.getString("MACCOD")));
                    rmsInsert.setString(4, String.valueOf(rs.getString("RECINO")));
                    rmsInsert.setString(5, String.valueOf(rs.getString("USERID")));
                    rmsInsert.setString(6, String.valueOf(rs.getString("TXNDAT")));
                    rmsInsert.setString(7, String.valueOf(rs.getString("PROMID")));
                    rmsInsert.setString(8, String.valueOf(rs.getString("XML")));
                    rmsInsert.setString(9, String.valueOf(rs.getString("CREABY")));
                    rmsInsert.setString(10, String.valueOf(rs.getString("CREADT")));
                    rmsInsert.setString(11, String.valueOf(rs.getString("MODIBY")));
                    rmsInsert.setString(12, String.valueOf(rs.getString("MODIDT")));
                    rmsInsert.setString(13, String.valueOf(rs.getString("UPDSTA")));

                    int k = rmsInsert.executeUpdate();
                    if (k <= 0) {
                        throw new Exception("Error Occured in updating rms_pospromomessage");
                    }

                }

                // The local flags are updated before the RMS commit below. A flag update that
                // matches no row throws and aborts the RMS inserts.
                m_strSQL = "update pospromomessage set updsta = '1' where "
                        + "sbucod = ? and "
                        + "loccod = ?   and "
                        + "maccod = ? and "
                        + "recino = ? and "
                        + "txndat = ? and "
                        + "userid = ? and "
                        + "updsta = '0'";

                PreparedStatement posUpdate = _dbconnectionPos.getConn().prepareStatement(m_strSQL);
                bindValues(posUpdate, _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(),
                        _bllHeader.getMachine_no(), _bllHeader.getStrRecNo(),
                        _bllHeader.getStrsysDate(), _bllHeader.getStruser_id());

                int k = posUpdate.executeUpdate();
                if (k <= 0) {
                    throw new Exception(" Error occured in Inserting to rms_pospromotxn ");
                }

            }
            if (_dbconnectionRms.endTransaction() == 0) {
                throw new Exception("Error Occured in ending transaction");
            }

            return 1;
        } catch (Exception e) {

            _dbconnectionRms.abortTransaction();
            e.printStackTrace();
            _exception = e;
            return 0;

        }
    }

////
    /**
     * Static, so one subtotal is shared by every instance of this class.
     *///
    
  /**
   * Records an item-off promotion result in pospromotxn, with a remark telling
   * whether the customer accepted or rejected the price-off offer.
   *
   * @return 1 when the row was inserted, 0 otherwise
   */
    public int itemOffPromoTxn(String prm_strpromID,String prm_strresltId,String prm_strResltTyp,String prm_stat,String prm_strSeqno)
	{
             String m_strSQL="";
              String  status="";
            // Status is "ACCEPT " or "REJECT " plus the offer's ITM_DISC, depending on CUST being
            // "1" or "0", so "ACCEPT 10" is one result; any other case gives blank. This runs
            // before the try, so a PRICEOFF entry without a CUST entry throws out of the method
            // instead of returning 0.
            if(_bllHeader.getPriceoff().containsKey("PRICEOFF") && ((JSONObject)_bllHeader.getPriceoff().get("CUST")).get("CUST").toString().equals("1"))
             {
                status="ACCEPT "+((JSONObject)_bllHeader.getPriceoff().get("PRICEOFF")).get("ITM_DISC").toString();
             }
             else if(_bllHeader.getPriceoff().containsKey("PRICEOFF") && ((JSONObject)_bllHeader.getPriceoff().get("CUST")).get("CUST").toString().equals("0"))
             {
                 status="REJECT "+((JSONObject)_bllHeader.getPriceoff().get("PRICEOFF")).get("ITM_DISC").toString();
             }
             else
             {
               status="";
             }
		 
          try
	{
                m_strSQL="insert into pospromotxn ( SBUCOD,LOCCOD,MACCOD,RECINO, USERID,TXNDAT,PROMID,RESILD,RESTYP, CREABY,CREADT,MODIBY,MODIDT,UPDSTA,SEQNO,remark)"
                        + " values (?,?,?,?,?,?,?,?,?,?,?,'','0000-00-00',?,?,?)";
                PreparedStatement  stmnt = ConnectionPosDB.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);	
                stmnt.setString(1, String.valueOf(ConnectionPosDB.getStrSBU_CODE()));
                stmnt.setString(2, String.valueOf(ConnectionPosDB.getStrLOC_CODE()));
                stmnt.setString(3, String.valueOf(_bllHeader.getMachine_no()));
                stmnt.setString(4, String.valueOf(_bllHeader.getStrRecNo()));
                stmnt.setString(5, String.valueOf(_bllHeader.getStruser_id()));
                stmnt.setString(6, String.valueOf(_bllHeader.getStrsysDate()));
                stmnt.setString(7, prm_strpromID);
                stmnt.setString(8, prm_strresltId);
                stmnt.setString(9, prm_strResltTyp);
                stmnt.setString(10, String.valueOf(_bllHeader.getStruser_id()));
                stmnt.setString(11, String.valueOf(_bllHeader.getStrsysDate()));
                stmnt.setString(12, prm_stat);
                stmnt.setString(13, prm_strSeqno);
                stmnt.setString(14, status);
	 										System.out.println("POS : "+m_strSQL);
	     if(stmnt.executeUpdate()<=0){
						throw new Exception(" Error occured in Inserting to pospromotxn ");
						}
	 else {
						return 1;
						}
                }
	 catch (Exception e) {	 													//-------Handling Exceptions
	     e.printStackTrace();
            _exception=e;
            return 0;}	 										
	
     }	
    
    
    /**
     * Prints a free item on two lines: sequence (width 3), PLU (6), item code (11) and description
     * (10); then quantity (8), price shown as "0.0" (9), "0.00" (8), discount percent (6) and net
     * amount (9).
     */
    public void printFreeItm(PosPrint prm_posprnt,String prm_strSeqNo,String prm_pluCode,double prm_strQty,String prm_strItemCode,String prm_strItemDesc,double prm_dblnetamt,double prm_disper)
    {
      try{
              String strHeaderline2 = prm_posprnt.paddingString(prm_strSeqNo, 3, " ", true) + prm_posprnt.paddingString(prm_pluCode, 6, " ", true)+" " + prm_posprnt.paddingString(prm_strItemCode, 11, " ", true) +" " + prm_posprnt.paddingString(prm_strItemDesc, 10, " ", false)+"\n";
              String strHeaderline3 = prm_posprnt.paddingString(String.valueOf(prm_strQty), 8, " ", true) + prm_posprnt.paddingString(String.valueOf(0.00), 9, " ", true) + prm_posprnt.paddingString("0.00", 8, " ", true) + prm_posprnt.paddingString(String.valueOf(prm_disper), 6, " ", true) + prm_posprnt.paddingString(String.valueOf(prm_dblnetamt), 9, " ", true) + "\n";
                      prm_posprnt.sendToPrinter(strHeaderline2);
                      prm_posprnt.sendToPrinter(strHeaderline3);
              }
       catch(Exception e)
            {
             e.printStackTrace();       
             _exception=e;
            }
   }
    
    /**
     * Prints one line and records a discount row when this bill's valid lines for the PLU carry a
     * discount.
     */
    public void printPromoItems(PosPrint prm_posprnt,String prm_strSeqNo,String prm_pluCode,double prm_strQty,String prm_strItemCode,String prm_strItemDesc,double prm_dblnetamt,double prm_disper,double prm_dblRate,String prm_strPromoId)
    {
        
        ResultSet m_rs=null;
		PreparedStatement m_stmt=null;
                String m_strDiscount="0.00";
                String m_strDiscPer="0";
           	try{          
			
			ConnectionPosDB db=_dbconnectionPos;
		   ///==============for discount======
	   	   String m_strSQl="select item_code,format(ifnull(min(disc_amt),0)+ifnull(max(disc_amt),0),2)  discount, format((ifnull(max(disc_per),0)-ifnull(min(disc_per),0)),2) disc_per from pos_txn_det "
                   	+ " where sbu_code=? "
						+" and loc_code=?"
			    	+" and mach_code=? "
			    	+" and receiptno=? "
                                +" and user_id=?"
			    	+" and txn_date=? "
			    	+" and plu_code=? "
                                        +" and inv_status = 'VALID' "
			    	+" group by item_code having ifnull(min(disc_amt),0)+ifnull(max(disc_amt),0)>0";
						// For each item, the discount is the smallest plus the largest disc_amt
						// and the percent is the largest minus the smallest disc_per, both
						// formatted with two decimals. Only items whose sum is positive are
						// returned, and only the first one is read.
						m_stmt=ConnectionPosDB.getConn().prepareStatement(m_strSQl, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY); 
		      m_stmt.setString(1, String.valueOf(ConnectionPosDB.getStrSBU_CODE()));
		      m_stmt.setString(2, String.valueOf(ConnectionPosDB.getStrLOC_CODE()));
		      m_stmt.setString(3, String.valueOf(_bllHeader.getMachine_no()));
		      m_stmt.setString(4, String.valueOf(_bllHeader.getStrRecNo()));
		      m_stmt.setString(5, String.valueOf(_bllHeader.getStruser_id()));
		      m_stmt.setString(6, String.valueOf(_bllHeader.getStrsysDate()));
		      m_stmt.setString(7, prm_pluCode);
		      m_rs = m_stmt.executeQuery();
                     if (m_rs.next()) { 
                         m_strDiscount=m_rs.getString("discount");
                         m_strDiscPer=m_rs.getString("disc_per");
                     }
                 // A found row formats the percent as "0.00", never "0", so the second test only
                 // rejects the default left when no row came back.
                 if(!m_strDiscount.equalsIgnoreCase("0.00") && !m_strDiscPer.equalsIgnoreCase("0"))
                    {
                         String strHeaderline2 = prm_posprnt.paddingString(prm_pluCode, 6, " ", true) +" "+ prm_posprnt.paddingString(prm_strItemDesc, 10, " ", false) + " "+ prm_posprnt.paddingString(String.valueOf(prm_disper), 9, " ", false) +prm_posprnt.paddingString(String.valueOf(prm_dblnetamt), 2, " ", false) +"\n";
                         prm_posprnt.sendToPrinter(strHeaderline2);
                         //insert into discount table-----
                         insertPromoDiscountItems(prm_pluCode,prm_strItemCode,prm_strItemDesc,Double.parseDouble(m_strDiscount),prm_strPromoId,prm_strSeqNo,Double.parseDouble(m_strDiscPer));
                    }
              }
       catch(Exception e)
            {
             e.printStackTrace();       
             _exception=e;
            }
           finally{
 				try{
 						if (m_rs != null) {
 										m_rs.close();
 										m_rs = null;
 						 	 	  	         	 	}

 		   			if(m_stmt!=null){
 						m_stmt.close();
 						m_stmt = null;
 									}
 					}
 				catch(Exception e)
 					{
 					e.printStackTrace();
 					_exception=e;
 					}
 			         }
            
   }
    /**
     * Active promotions for today (STATUS 'T', start on or before the bill date, end on or after
     * it), ordered by id. The set is returned on its first row and stays tied to the shared
     * statement, so it closes when the next method calls closeStatement.
     */
    public ResultSet getPromoID()
	{
 		try
             {
 	                ResultSet m_rsetProm = null;
 	                String m_strSQL = "";
 	                ConnectionPosDB db=_dbconnectionPos;
 		        _stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                     m_strSQL = "select * from pospromohead WHERE  SBUCOD='"+ConnectionPosDB.getStrSBU_CODE()+"' "+" AND  LOCCOD='"+ConnectionPosDB.getStrLOC_CODE()+"'"+" AND STATUS='T' and  pstadt <='"+_bllHeader.getStrsysDate()+"' and penddt>='"+_bllHeader.getStrsysDate()+"' order by promid asc ";
                     m_rsetProm = _stmnt.executeQuery(m_strSQL);
                     if (!m_rsetProm.next()) {
                           throw new Exception("Unable to find Promotions");
                     }
             return m_rsetProm;
                     
 	        }
              catch (Exception e)
                     {
 			e.printStackTrace();
 			try
 					{
 						if(_stmnt!=null)
 						{
 						_stmnt.close();						
 						}
 					}
 		         catch (Exception ex) 
 					{
 		        	ex.printStackTrace();
 					}
 			_exception=e;
 			return null;
 			}
        }
		
    /**
     * Reads the current row of the given set and adds every comma-separated descri token except
     * the first to the skip set. "#X#,P1,P2" adds P1 and P2; the set accumulated so far is
     * returned.
     */
    public HashSet<String> getSkipPromos(ResultSet para_data)
     {
         
         try
         {
               String [] promoHeader=para_data.getString("descri").split(",");
                 for(int i=1;promoHeader.length>i;i++){
                 
                 skipPromoIDs.add(promoHeader[i]);
                 }
         
         }
         catch (Exception e) {
 		e.printStackTrace();
 		try
 				{
 		  		if(_stmnt!=null)
 		   				{
 		   				_stmnt.close();
 		   				}
 			      }
 		   catch (Exception ex) 
 				{
 		   	ex.printStackTrace();
 				}
 		 
 		}
         return skipPromoIDs;
         
         
     }
    
    public boolean isDropSms() {
        return dropSms;
    }

    public void setDropSms(boolean dropSms) {
        this.dropSms = dropSms;
    }
    
    
    /**
     * Reads the current row; dropSms becomes true exactly when descri contains "#SMS#". On error
     * the flag keeps its previous value.
     */
    public void isMessageGo(ResultSet data)
    {
        try
        {
            if(data.getString("descri").contains("#SMS#"))
            {
                dropSms=true;
            }
            else
            {
                dropSms=false;
            }
        }
        catch(Exception e)
            {
             e.printStackTrace();
              try
 				{
 		  		if(_stmnt!=null)
 		   				{
 		   				_stmnt.close();
 		   				}
 			      }
 		   catch (Exception ex) 
 				{
 		   	ex.printStackTrace();
 				}
            }
    }
    
    /**
     * Same as getPromoID, limited to promotions whose descri contains "#ITEMOFF#".
     */
    public ResultSet getPromoIDItemOff()
	{
 		try
             {
 	                ResultSet m_rsetProm = null;
 	                String m_strSQL = "";
 	                ConnectionPosDB db=_dbconnectionPos;
 		        _stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                     m_strSQL = "select * from pospromohead WHERE  SBUCOD='"+ConnectionPosDB.getStrSBU_CODE()+"' "+" AND  LOCCOD='"+ConnectionPosDB.getStrLOC_CODE()+"'"+" AND STATUS='T' and  pstadt <='"+_bllHeader.getStrsysDate()+"' and penddt>='"+_bllHeader.getStrsysDate()+"' and descri like '%#ITEMOFF#%' order by promid asc ";
                     m_rsetProm = _stmnt.executeQuery(m_strSQL);
                     if (!m_rsetProm.next()) {
                           throw new Exception("Unable to find Promotions");
                     }
             return m_rsetProm;
                     
 	        }
              catch (Exception e)
                     {
 			e.printStackTrace();
 			try
 					{
 						if(_stmnt!=null)
 						{
 						_stmnt.close();						
 						}
 					}
 		         catch (Exception ex) 
 					{
 		        	ex.printStackTrace();
 					}
 			_exception=e;
 			return null;
 			}
        }
	
    
	 /**
	  * Criteria of one promotion ordered by eveord, then critno, returned on the first row. The
	  * plain statement created first is closed at once and replaced by the prepared one.
	  */
	 public ResultSet getPromoDetails(String prm_strPromid)
	{
 		try
             {
 	                ResultSet m_rsetPromDet = null;
 	                String m_strSQL = "";
 	                ConnectionPosDB db=_dbconnectionPos;
 		        _stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
	 		m_strSQL = "select * from pospromodet WHERE  SBUCOD=? "+" AND  LOCCOD=? "+"AND PROMID=?  order by eveord,critno";
	 		_stmnt.close();
	 		PreparedStatement m_pstmtDet = ConnectionPosDB.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
	 		_stmnt = m_pstmtDet;
	 		m_pstmtDet.setString(1, String.valueOf(ConnectionPosDB.getStrSBU_CODE()));
	 		m_pstmtDet.setString(2, String.valueOf(ConnectionPosDB.getStrLOC_CODE()));
	 		m_pstmtDet.setString(3, prm_strPromid);
	                  m_rsetPromDet = m_pstmtDet.executeQuery();
	                     if (!m_rsetPromDet.next()) {
	                         throw new Exception("Unable to find Promotions");
	                     	}
 				return m_rsetPromDet;
	 	    }
              catch (Exception e)
                     {
 			e.printStackTrace();
 			try
 					{
 						if(_stmnt!=null)
 						{
 						_stmnt.close();						
 						}
 					}
 		         catch (Exception ex) 
 					{
 		        	ex.printStackTrace();
 					}
 			_exception=e;
 			return null;
 			}
        }
	
    
    
	  public String getStrpromId() {
        return _strpromId;
    }

    public void setStrpromId(String strpromId) {
        this._strpromId = strpromId;
    }
   
    public String getStrcriteriaId() {
        return _strcriteriaId;
    }

    public void setStrcriteriaId(String strcriteriaId) {
        this._strcriteriaId = strcriteriaId;
    }
    
    public static double getDblSubTotalGrid() {
        return _dblSubTotalGrid;
    }

    public static void setDblSubTotalGrid(double aDblSubTotalGrid) {
        _dblSubTotalGrid = aDblSubTotalGrid;
    }
	
	/**
	 * Appends the remark, with single quotes removed, to every promotion result row of this bill:
	 * an existing "A" plus "O'K" becomes "AOK". Returns 0 when the bill has no such row.
	 */
	public int updatePromoTxnForCoupans(String prm_strRemark)
	{
             try{
                    String m_strSQL = "";
                       prm_strRemark=prm_strRemark.replace("'","");
                    ConnectionPosDB db=_dbconnectionPos;
                    m_strSQL = "update pospromotxn set remark= concat(remark , ?) where  sbucod=? and  loccod=? and  maccod=? and  recino=? and  userid=? and  txndat=?  ";
                    PreparedStatement  stmnt = ConnectionPosDB.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                    stmnt.setString(1, prm_strRemark);
                    stmnt.setString(2, String.valueOf(ConnectionPosDB.getStrSBU_CODE()));
                    stmnt.setString(3, String.valueOf(ConnectionPosDB.getStrLOC_CODE()));
                    stmnt.setString(4, String.valueOf(_bllHeader.getMachine_no()));
                    stmnt.setString(5, String.valueOf(_bllHeader.getStrRecNo()));
                    stmnt.setString(6, String.valueOf(_bllHeader.getStruser_id()));
                    stmnt.setString(7, String.valueOf(_bllHeader.getStrsysDate()));
                    if(stmnt.executeUpdate()<=0){
                                                    throw new Exception(" Error occured in updating to pospromotxn ");
                                                    }
                    else {
                                                    return 1;
                                                    }
              }catch (Exception e) {                                                                             //-------Handling Exceptions
                  e.printStackTrace();
                                           _exception=e;
                                           return 0;}									   
	             }	
       
       
        /**
         * Empties the whole temporary serials table and succeeds even when it was already empty.
         */
        public int TempSerailDetDelete()
	{
             
         try{
		 closeStatement();
		 ResultSet rs = null;
                 String m_strSQL = "";
             
		 ConnectionPosDB db=_dbconnectionPos;
                 _stmnt =  ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
		 m_strSQL="delete FROM pos_tmp_txn_serials";
		 _stmnt.executeUpdate(m_strSQL);
		 return 1;
                   }
				    
  catch (Exception e)
		{
		  	e.printStackTrace();
		_exception=e;
		return 0;
		}
	
}
            
        
			/*=====================GIFT VOUCHER==================================*/
			
	public  int UpdateTmpStatusOfPosThrdPrtyGiftVoucher()
	{
           // Finalises this bill's pending third-party vouchers (tmpsta 'VALID', stacod '0'):
           // tmpsta becomes 'FIN', stacod '1', both upload flags 'F', and the modifier and date
           // are set. Returns 1 even when no row matched.
           try{
                String m_strsql="";
		closeStatement();
		
		ConnectionPosDB db=_dbconnectionPos;
                _stmnt = ConnectionPosDB.getConn().createStatement();
		 m_strsql="update postrdprtgiftvouch set tmpsta='FIN',stacod='1',updsta='F',oraupd='F', modiby='"+ConnectionPosDB.getStrUSER_ID()+"',modidt='"+_bllHeader.getStrsysDate()+"' where " 
	        + " sbu_code='"+ConnectionPosDB.getStrSBU_CODE()+"'"+" and  loc_code='"+ConnectionPosDB.getStrLOC_CODE()+"' and "
	        + " mach_code='"+_bllHeader.getMachine_no()+"' and receiptno='"+getBllHeader().getStrRecNo()+"' and txn_date='"+_bllHeader.getStrsysDate()+"' and"
		+" user_id='"+ConnectionPosDB.getStrUSER_ID()+"' and  tmpsta='VALID' and stacod='0'";
		_stmnt.executeUpdate(m_strsql);
	    return 1;
		
	}
     catch(Exception e)
	{
		e.printStackTrace();
		_exception=e;
		return 0;
	}
        }
		
    /**
     * Same finalisation for this bill's rows in posgiftvouch.
     */
    public  int UpdateTmpStatusOfPosGiftVoucher()
	{
           try{
                String m_strsql="";
		closeStatement();
		
		ConnectionPosDB db=_dbconnectionPos;
                _stmnt = ConnectionPosDB.getConn().createStatement();
		 m_strsql="update posgiftvouch set tmpsta='FIN',stacod='1',updsta='F',oraupd='F', modiby='"+ConnectionPosDB.getStrUSER_ID()+"',modidt='"+_bllHeader.getStrsysDate()+"' where " 
	        + " sbu_code='"+ConnectionPosDB.getStrSBU_CODE()+"'"+" and  loc_code='"+ConnectionPosDB.getStrLOC_CODE()+"' and "
	        + " mach_code='"+_bllHeader.getMachine_no()+"' and receiptno='"+getBllHeader().getStrRecNo()+"' and txn_date='"+_bllHeader.getStrsysDate()+"' and"
		+" user_id='"+ConnectionPosDB.getStrUSER_ID()+"' and  tmpsta='VALID' and stacod='0'";
		_stmnt.executeUpdate(m_strsql);
	    return 1;
		
	}
     catch(Exception e)
	{
		e.printStackTrace();
		_exception=e;
		return 0;
	}
        }



	/**
	 * Returns the char_val of the SINGL_SWIP parameter read as an integer, so "1" gives "1".
	 * Returns "0" when the parameter is missing, and null when it is not numeric or the query
	 * fails.
	 */
	public String getSysParaForEDC() {
		ResultSet rs = null;
		Statement stmnt = null;
		String m_result = "";
		String m_strSQl = "";
		try 
		{
			rs =  null;
			m_result = "0";
			stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			m_strSQl = "select char_val from pos_sys_parameters  where para_code='SINGL_SWIP'";
			rs =  stmnt.executeQuery(m_strSQl);
			if(rs.next())
			{
				m_result =  String.valueOf(rs.getInt("char_val"));
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			_exception = e;
			m_result = null;
		}
		finally
		{
			try {
				if(rs != null)
				{
					rs.close();
					rs = null;	
				}
				if(stmnt != null)
				{
					stmnt.close();
					stmnt = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return m_result;
		
	}
	
	
	/**
	 * Returns a map whose "EDC" key holds {"EDC": value}. A missing parameter gives the String "1"
	 * and a present one the Integer read from char_val, so readers should not assume one type. On
	 * error the map is empty.
	 */
	public HashMap<String, JSONObject> getSysWorkingEDC() {
		ResultSet rs = null;
		Statement stmnt = null;
		String m_strSQl = "";
		HashMap<String, JSONObject> hashMap = new HashMap<String, JSONObject>();
		try 
		{
			rs =  null;
			JSONObject innerJson = new JSONObject();
			stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			m_strSQl = "select * from pos_sys_parameters  where para_code='EDC_PRO'";
			rs =  stmnt.executeQuery(m_strSQl);
			if(!rs.next())
			{
				innerJson.put("EDC", "1");
			}
			else
			{
				innerJson.put("EDC", rs.getInt("char_val"));
			}
			hashMap.put("EDC", innerJson);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			_exception = e;
		}
		finally
		{
			try {
				if(rs != null)
				{
					rs.close();
					rs = null;	
				}
				if(stmnt != null)
				{
					stmnt.close();
					stmnt = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return hashMap;
		
	}
	
	
	/**
	 * This method added to delete Gift Voucher Exit
	 * */
	public int deleteTempGiftVoucherExit()
	{
		try 
		{
			closeStatement();
			ResultSet rs =  null;
			_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			// Removes only the rows with stacod '2', across every bill, and returns 1 even when
			// none existed.
			String m_strSQL = "delete FROM pos_tmp_giftvouch where stacod='2'";
			_stmnt.executeUpdate(m_strSQL);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			_exception = e;
			return 0;
		}
		return 1;
	}
	
	
	
	/**
	 * This method added to delete Third Party  Gift Voucher 
	 * */
	public int deleteTempThrPrtGiftVoucher()
	{
		try 
		{
			closeStatement();
			ResultSet rs =  null;
			_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			// Empties the whole third-party temporary table, whatever the status.
			String m_strSQL = "delete FROM pos_tmp_thrdprtygv ";
			_stmnt.executeUpdate(m_strSQL);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			_exception = e;
			return 0;
		}
		return 1;
	}
	
	
	/**
	 * This method added to delete Third Party Gift Voucher Exit
	 * */
	public int deleteTempThrPrtGiftVoucherExit()
	{
		try 
		{
			closeStatement();
			ResultSet rs =  null;
			_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			// Removes only the third-party temporary rows with stacod '2', across every bill.
			String m_strSQL = "delete FROM pos_tmp_thrdprtygv where stacod='2'";
			_stmnt.executeUpdate(m_strSQL);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			_exception = e;
			return 0;
		}
		return 1;
	}
	
	/**
	 * This method added to delete GiftVoucher Temp
	 * */
	public int deleteTempGiftVoucher()
	{
		try 
		{
			closeStatement();
			ResultSet rs =  null;
			_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			// Empties the whole temporary gift voucher table, whatever the status.
			String m_strSQL = "delete FROM pos_tmp_giftvouch";
			_stmnt.executeUpdate(m_strSQL);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			_exception = e;
			return 0;
		}
		return 1;
	}
	
	
	
	/**
	 * True only when the customer exists at this location and catcd1 equals the fixed co-brand
	 * category exactly, with null read as "". Otherwise returns false and stores the reason as the
	 * exception.
	 */
	public boolean validateSCBPrivillege(String prm_strCustomerID)
	{
		ResultSet m_rset = null;
		PreparedStatement m_stmt = null;
		String m_strSQL = "";
		String m_strCatCd1 = "";
		String m_strResult = "";
		boolean m_blnOK = false;
		
		try 
		{
			m_strSQL = "select ifnull(catcd1,'') as catcd1  from pos_loy_cust_sup_mas where " +
					" sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and " +
							" loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and " +
							" cust_sup_id=?";
			m_stmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			m_stmt.setString(1, prm_strCustomerID);
			m_rset =  m_stmt.executeQuery();
			if(!m_rset.next())
			{
				throw new Exception("Unable to find customer..");
			}
			
			m_strCatCd1= m_rset.getString("catcd1") == null?"":m_rset.getString("catcd1");
			if(!m_strCatCd1.equals("SCB"))
			{
				throw new Exception("Not a SCB Privillege customer..");
			}
			m_blnOK =  true;
			
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			return false;
		}
		finally
		{
			try
			{
				if(m_rset !=  null)
				{
					m_rset.close();
					m_rset =  null;
				}
				if(m_stmt != null)
				{
					m_stmt.close();
					m_stmt =  null;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				_exception = e;
			}
		}
		return m_blnOK;		
	}
	
	
	/**
	 * This method used to insert Frimi info in to frmi table
	 ** */
	public int insertFrimiData(Payment payment, int seq)
	{
		try
		{   
			String m_strSQL  = "" ;
			String m_strSQLseq =  "";
			// Reconnects either database when its connection is null, then starts transactions on
			// both.
			if(_dbconnectionRms .getConn2() ==null)
			{
				_dbconnectionRms.getConnection();
			}
			if(_dbconnectionRms.startTransaction() == 0)
			{
				throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
			}
			if(_dbconnectionPos.getConn() ==null)
			{
				_dbconnectionPos.getConnection();
			}
			if(_dbconnectionPos.startTransaction() == 0)
			{
				throw new Exception(_dbconnectionPos.getException().getLocalizedMessage());
			}
			// Writes the payment request with status 'VAL' and TOTAL_DIS 0.00. The bill identity
			// values are built into the SQL text, while the payment values are bound as text, so a
			// null one becomes "null".
			m_strSQL = "insert into rms_pos_frimi_ref ( SBU_CODE, LOC_CODE, MACH_CODE, RECEIPTNO, TXN_DATE," +
					"DATE_TIME, FRIMI_ID, NET_AMT, TOTAL_DIS, REQ_ID, " +
					"inv_STATUS,REQ_TYP, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE) values ('" + _dbconnectionPos.getStrSBU_CODE() + "','" +
					_dbconnectionPos.getStrLOC_CODE()  + "','" +
					_bllHeader.getMachine_no() + "','" + _bllHeader.getStrRecNo() + "','"  +
					_bllHeader.getStrsysDate()  + "'," +
					"?," +
					"?," +
					"?,'0.00'," +
					"?,'VAL'," +
							"?,'"+
					_bllHeader.getStruser_id()+ "','" +
					_bllHeader.getStrsysDate() + "','" +
					_bllHeader.getStruser_id() + "','"  +
					_bllHeader.getStrsysDate() + "')";
		    PreparedStatement stmnt = _dbconnectionRms.getConn2().prepareStatement(m_strSQL);
		    Statement stmntpos = _dbconnectionPos.getConn().createStatement();
		   
			stmnt.setQueryTimeout(2);
			stmnt.setString(1, String.valueOf(payment.getDate_time()));
			stmnt.setString(2, String.valueOf(payment.getFrimi_id()));
			stmnt.setString(3, String.valueOf(payment.getTxn_amount()));
			stmnt.setString(4, String.valueOf(payment.getRequest_id()));
			stmnt.setString(5, String.valueOf(payment.getReq_type_id()));
			
			// Stores seq in the URL parameter's NUM_VAL, which getParaForIxterix returns as its
			// fifth value.
			m_strSQLseq = "update pos_sys_parameters set NUM_VAL='"+seq+"' where para_code='FRIMIURL'";
			
			if(stmnt.executeUpdate() <= 0)
			{
				throw new Exception(" Error occured in Inserting to rms_pos_frimi_ref ");
			}
			// RMS commits before the local update runs, so a local failure after this point leaves
			// the committed RMS row in place; the catch then aborts both transactions.
			if(_dbconnectionRms.endTransaction() == 0)
			{
				throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
			}
			
			if(stmntpos.executeUpdate(m_strSQLseq) <= 0)
			{
				throw new Exception(" Error occured in Update SEQ to pos_sys_parameters ");
			}
			if(_dbconnectionPos.endTransaction() == 0)
			{
				throw new Exception(_dbconnectionPos.getException().getLocalizedMessage());
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Both the RMS and the POS transactions are aborted here.
			_dbconnectionRms.abortTransaction();
			_dbconnectionPos.abortTransaction();
			_exception=e;
			return 0;
		}
		return 1;
	}
	
	
	/**
	 * This method used to Update Frimi info in to frmi table
	 ** */
	public int updateFrimiData(String frimiID, String status, String prm_strReqID)
	{
		// Sets the status of this bill's request that matches the payment id and request id,
		// unless it is already 'CAN' or 'REJ'. Returns 1 even when no row matched.
		try
		{   
			String m_strsql  = "" ;
			closeStatement();
			m_strsql = "update rms_pos_frimi_ref set " +
					"inv_STATUS=?, "+
					" MOD_BY='"+_dbconnectionPos.getStrUSER_ID()+"'," +
					"MOD_DATE='"+ _bllHeader.getStrsysDate() +"'" +
					" where  sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and " +
					" loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and " +
					" mach_code='"+ getBllHeader().getMachine_no()+"' and " +
					"receiptno='"+getBllHeader().getStrRecNo()+"' and " +
					"txn_date='"+_bllHeader.getStrsysDate() +"'  and " +
					"FRIMI_ID=? and " +
					"req_id=? and inv_STATUS not in ('CAN','REJ') ";
			PreparedStatement m_pstmt = _dbconnectionRms.getConn2().prepareStatement(m_strsql);
			_stmnt = m_pstmt;
			m_pstmt.setString(1, status);
			m_pstmt.setString(2, frimiID);
			m_pstmt.setString(3, prm_strReqID);
			m_pstmt.executeUpdate();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception=e;
			return 0;
		}
		return 1;
	}
	
	/**
	 * Records a promotion discount for one item of this bill. Amount and percent are written as
	 * Java double text, so 12.5 becomes '12.5'; the method returns 0 when nothing is inserted.
	 */
	public int insertPromoDiscountItems(String prm_strPluCode, String prm_strItemCode, String prm_strItemDesc, double prm_dblDiscAmt, String prm_strPromID, String prm_strSeqID, double prm_strDiscPer)
	{
		PreparedStatement stmnt = null;
		try
		{   
			String m_strSQL  = "" ;
			m_strSQL = "insert into pospromodiscitems (SBU_CODE, LOC_CODE, MACH_CODE, RECEIPTNO, TXN_DATE, USER_ID, PLU_CODE, DISC_AMT, PROMID, SEQ_NO, CREABY, CREADT,ITEM_CODE,ITEM_DESC,DISC_PER) values ('" + _dbconnectionPos.getStrSBU_CODE() + "','" +
						_dbconnectionPos.getStrLOC_CODE() + "','" +
						_bllHeader.getMachine_no() + "','" +
						_bllHeader.getStrRecNo() + "','" +
						_bllHeader.getStrsysDate()	+ "','" +
						_bllHeader.getStruser_id() + "',?,'" +
						prm_dblDiscAmt + "',?,?,'" +
						_bllHeader.getStruser_id() + "','" +
						_bllHeader.getStrsysDate() + "',?,?,'"  +
						prm_strDiscPer + "')";
			stmnt =  _dbconnectionPos.getConn().prepareStatement(m_strSQL,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			stmnt.setString(1, prm_strPluCode);
			stmnt.setString(2, prm_strPromID);
			stmnt.setString(3, prm_strSeqID);
			stmnt.setString(4, prm_strItemCode);
			stmnt.setString(5, prm_strItemDesc);
			if(stmnt.executeUpdate() <= 0)
			{
				throw new Exception(" Error occured in inserting to pospromodiscitems");
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception=e;
			return 0;
		}
		finally
		{
			try {
				if(stmnt != null)
				{
					stmnt.close();
					stmnt =  null;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 1;
	}
	
	
	/**
	 * This method added to get Gift Voucher Types
	 * */
	public Vector getGiftVoucherTypes()
	{
		Vector vecCardType =  null;
		try 
		{
			closeStatement();
			ResultSet rs =  null;
			vecCardType = new Vector();
			_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			// Only types whose start and end dates include the bill date qualify. The list begins
			// with "" and then holds the codes only.
			String m_strSQL = " SELECT gv_code,rpad(gv_desc, 30,' ') descrip  " +
					"FROM pos_gv_types  where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and  " +
					"loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"'  and start_date <='"+_bllHeader.getStrsysDate()+"' and end_date>='"+_bllHeader.getStrsysDate()+"' ORDER BY gv_code asc";
			rs =  _stmnt.executeQuery(m_strSQL);
			if(!rs.next())
			{
				throw new Exception("Cannot Find pos_gv_types");
			}
			rs.beforeFirst();
			vecCardType.add("");
			while(rs.next())
			{
				vecCardType.add(rs.getString("gv_code"));
			}
			
		} catch (Exception e) 
		{
			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;
		}
		return vecCardType;
	}
	
	
	/**
	 * This method added to validate Gift Voucher Types
	 * */
	public String validateGiftVoucherTypes(String prm_strGv_code)
	{
		Vector vecCardType =  null;
		try 
		{
			closeStatement();
			ResultSet rs =  null;
			vecCardType = new Vector();
			String m_popUpCode = "";
			String m_strSQL = " SELECT ifnull(POP_UP,'') pop_up " +
					"  FROM pos_gv_types  where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and  " +
					"loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"'  and start_date <='"+_bllHeader.getStrsysDate()+"' and end_date>='"+_bllHeader.getStrsysDate()+"' and gv_code=?";
			PreparedStatement m_pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_stmnt = m_pstmt;
			m_pstmt.setString(1, prm_strGv_code);
			rs =  m_pstmt.executeQuery();
			if(!rs.next())
			{
				throw new Exception("Cannot Find pos_gv_types");
			}
			rs.beforeFirst();
			vecCardType.add("");
			while(rs.next())
			{
				// Returns POP_UP of the last matching row ("" when stored as null), or null when
				// the code is not active on the bill date.
				m_popUpCode = rs.getString("POP_UP");
			}
			return m_popUpCode;
			
		} catch (Exception e) 
		{
			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;
		}
	}

//created for getting the exception value //created for statement
    
    public String updateRefundDetails(){
        // For each detail row of this bill with a refund remark, flags the matching refund line as
        // updated, first locally and then on RMS in one transaction per row. Returns "" on success
        // and "ERR: " plus the message on failure; rows handled before a failure stay committed.
        ResultSet rs = null;
        PreparedStatement m_rms = null,m_stmtpos = null;
        String m_result="";
        try{
            //Get Conn
            closeStatement();
            _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            m_stmtpos = _dbconnectionPos.getConn().prepareStatement("update pos_ref_det_new set ref_upd='T' where sbu_code=?  and loc_code=? and mach_code=?  "
                    + "and refundno=?  and txn_date=?  and user_id=?  and seq_no=? "
                    + "and plu_code=?");
            String m_strSql = "select * from pos_txn_det where  sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' "
                    + "and mach_code='"+_bllHeader.getMachine_no()+"'  and receiptno='"+_bllHeader.getStrRecNo()+"' and txn_date='"+_bllHeader.getStrsysDate()+"' and user_id='"+_bllHeader.getStruser_id()+"' and  (ref_remark is not null or ref_remark<>'')";
            rs = _stmnt.executeQuery(m_strSql);
            if(rs.next()){
                String m_strRefRemark = "";
                String[] m_strRefDetails;
                String m_strSQl;
                boolean m_bolErr = false;
                rs.beforeFirst();
                while(rs.next()){
                    m_strRefRemark = "";
                    m_strRefRemark = rs.getString("ref_remark")==null?"":rs.getString("ref_remark");
                    if(!m_strRefRemark.equals("")){
                        // The remark is read as machine-refund-user-plu-seq, for example
                        // "3-105-U1-123456-2": parts 0 to 2 give machine, refund number and user,
                        // part 3 the PLU and part 4 the sequence. All five parts are read, so a
                        // shorter remark ends the method with an error result.
                        m_strRefDetails = m_strRefRemark.split("-");
                        if((m_strRefDetails!=null||!m_strRefDetails.equals(""))&&m_strRefDetails.length>=4){
                            m_bolErr = false;
                            m_strSQl = "";
                            //POS database: mark refund detail as updated
                            m_stmtpos.setString(1, _dbconnectionPos.getStrSBU_CODE());
                            m_stmtpos.setString(2, _dbconnectionPos.getStrLOC_CODE());
                            m_stmtpos.setString(3, m_strRefDetails[0]);
                            m_stmtpos.setString(4, m_strRefDetails[1]);
                            // The bill's own date serves as the refund date in both updates.
                            m_stmtpos.setString(5, _bllHeader.getStrsysDate());
                            m_stmtpos.setString(6, m_strRefDetails[2]);
                            m_stmtpos.setString(7, m_strRefDetails[4]);
                            m_stmtpos.setString(8, m_strRefDetails[3]);
                            // A local update that matches no row is only printed, and processing
                            // continues.
                            if((m_stmtpos.executeUpdate())<=0){
                                m_bolErr = true;
                                System.out.println("Error ocured in updating pos_ref_mas_new ref status. ");
                            }
                            //RMS database: mark refund detail as updated
                            if((_dbconnectionRms.startTransaction())==0){
                                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
                            }
                            m_strSQl = "update rms_pos_ref_det_new set ref_upd='T' where sbu_code=?  and loc_code=? and mach_code=?  "
                                    + "and refundno=?  and txn_date=? and user_id=?  and seq_no=? "
                                    + "and plu_code=?";
                            m_rms = _dbconnectionRms.getConn2().prepareStatement(m_strSQl);
                            m_rms.setString(1, _dbconnectionPos.getStrSBU_CODE());
                            m_rms.setString(2, _dbconnectionPos.getStrLOC_CODE());
                            m_rms.setString(3, m_strRefDetails[0]);
                            m_rms.setString(4, m_strRefDetails[1]);
                            m_rms.setString(5, _bllHeader.getStrsysDate());
                            m_rms.setString(6, m_strRefDetails[2]);
                            m_rms.setString(7, m_strRefDetails[4]);
                            m_rms.setString(8, m_strRefDetails[3]);
                            // An RMS update that matches no row throws, which aborts that row's
                            // transaction and ends the loop.
                            if((m_rms.executeUpdate())<=0){
                                m_bolErr = true;
                                throw new Exception("Error occured in updating rms_pos_ref_mas_new.");
                            }
                            m_bolErr = false;
                            //committing rms transaction
                            if((_dbconnectionRms.endTransaction())==0){
                                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
                            }
                            if(m_bolErr){
                                throw new Exception("Error occured in updating refund status.");
                            }
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            _dbconnectionRms.abortTransaction();
            _exception = e;
            m_result = "ERR: "+e.getLocalizedMessage();
        }finally{
            try{
                if(rs!=null){
                    rs.close();
                    rs = null;
                }
                if(m_stmtpos!=null){
                    m_stmtpos.close();
                    m_stmtpos = null;
                }
                if(m_rms!=null){
                    m_rms.close();
                    m_rms = null;
                }
                closeStatement();
            }catch(Exception e){
                m_result = m_result+"-"+e.getLocalizedMessage();
            }
        }
        return m_result;
    }
    
    /**
     * Returns [card description, BIN length] for a card BIN, or null when no card type row exists
     * or on error.
     */
    public String[] getBankCardName(String binNo){
        String bank_name="";
        try
         {
            closeStatement();
            ResultSet rs = null;
            String[] details=new String[2];
            String m_strSQL="select a.card_desc ,ifnull(b.card_desc,'') bincard_desc,ifnull(b.binlen,0) binlen from\n" +
            "(SELECT sbu_code,loc_code,concat(rpad(comp_code,4,' '),rpad(comp_name, 20,' ')) as card_desc\n" +
            "FROM pos_card_type where catcd1='1') a\n" +
            "left outer join\n" +
            "(\n" +
            "select a.sbu_code,a.loc_code,concat(rpad(a.rpd_comp_code,4,' '),rpad(a.bank_name, 20,' ')) card_desc,b.binlen\n" +
            "FROM pos_bank_bin_types a\n" +
            "inner join pos_card_type b\n" +
            "on a.sbu_code=b.sbu_code and a.loc_code=b.loc_code and a.rpd_comp_code=b.comp_code\n" +
            "where a.bin_no =? and a.sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"'   ORDER BY a.rpd_comp_code ASC\n" +
            ")b\n" +
            "on a.sbu_code=b.sbu_code and a.loc_code=b.loc_code";
            PreparedStatement m_pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _stmnt = m_pstmt;
            _stmnt2 = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            m_pstmt.setString(1, binNo);
                    
            rs = m_pstmt.executeQuery();
            // Only the first joined row is used. A bank found for the BIN replaces the generic
            // card description, and the BIN length is "0" when no BIN row matched.
            if(rs.next())
            {
                bank_name=rs.getString("bincard_desc");
                if(bank_name.equals(""))
                    details[0]=((rs.getString("card_desc")==null)?"":rs.getString("card_desc"));
                else
                    details[0]=bank_name;
                details[1]=((rs.getString("binlen")==null)?"":rs.getString("binlen"));
                if(details[1].equals(""))
                    throw new Exception("Please set Category for Other Cards.Contact IS Division.");
                return details;
            }
            else
             throw new Exception("Credit Card Type Deatils Not Found.Contact IS Division.");
          
         } catch(Exception e)
          {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return null;
          }
    }
    
    /**
     * Returns the machine's refund sequence plus one as text without changing the stored value;
     * updateRefundNo raises it afterwards. Returns "" on failure, which callers test by trimmed
     * length.
     */
    public String getRefundNo(){
        try{
            closeStatement();
            ResultSet rs = null;
            _stmntPos = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQL = "SELECT refund_seq + 1 as refund_seq FROM pos_machines where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and mach_code='"+_bllHeader.getMachine_no()+"'";
            rs = _stmntPos.executeQuery(m_strSQL);
            if(rs.next()){
                return rs.getString("refund_seq");
            }else{
                throw new Exception("Error occured in retriving Refund Number");
            }
        }catch(Exception e){
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return "";
        }
    }
    
    /**
     * Raises this machine's REFUND_SEQ by one; 0 when the machine row is missing.
     */
    public int updateRefundNo(){
        try{
            closeStatement();
            _stmntPos = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQl = "";
            m_strSQl = "update pos_machines set REFUND_SEQ=REFUND_SEQ+1 where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and mach_code='"+_bllHeader.getMachine_no()+"'";
            if((_stmntPos.executeUpdate(m_strSQl))<=0){
                throw new Exception(" Error occured in Updating Refund No. ");
            }
            return 1;
        }catch(Exception e){
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }
    
    /**
     * Returns 'REV' or 'STP' for the newest matching request of this bill, or "No Data" when there
     * is none or the query fails. Errors are logged under the reversal controller's logger instead
     * of the exception field.
     */
    public String checkReverseStatusFrimi(String req_id){
        ResultSet rs = null;
        try{
            String m_strSQL = "select * from rms_pos_frimi_ref where  sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and  loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and  mach_code='"+_bllHeader.getMachine_no()+"' and  receiptno='"+_bllHeader.getStrRecNo()+"' and  txn_date = '"+_bllHeader.getStrsysDate()+"' and  req_id =? and inv_status  in ('REV','STP') order by date_time desc limit 1";
            PreparedStatement m_pstmt = _dbconnectionRms.getConn2().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _stmnt = m_pstmt;
            m_pstmt.setString(1, req_id);
            rs = m_pstmt.executeQuery();
            if(rs.next()){
                return rs.getString("inv_status").toString();
            }else{
                //entry is not present
                return "No Data";
            }
        }catch(SQLException ex){
            Logger.getLogger(FrimiReversalCtrl.class.getName()).log(Level.SEVERE, null, ex);
            return "No Data";
        }
    }
    
    /**
     * Returns a new empty map on every call.
     */
    public HashMap<String, JSONObject> getFreeItemPromotion(){
        HashMap<String, JSONObject> hashMap = new HashMap<String, JSONObject>();
        return hashMap;
    }
    
    /**
     * Reads and raises the COUPON sequence in one RMS transaction and returns the value read
     * before the increment: a stored 41 returns 41 and leaves 42. The argument is replaced by
     * "COUPON" on entry, so the value passed in does not matter; failure returns 0 after a
     * rollback.
     */
    public int getseqforgv(String para)
    {
         para="COUPON";
         int m_strseq=0;
         ResultSet m_rs=null;
         Connection m_con=null;

         try{
            System.out.println("");
            m_con=_dbconnectionRms.getConn2();
            m_con.setAutoCommit(false);
            System.out.println("");
            // This local statement shadows the shared field, which stays untouched.
            Statement _stmnt = m_con.createStatement();
            // FOR UPDATE holds the sequence row until the commit, so concurrent callers receive
            // different values.
            String _strSql1="select curv from smsequence  where  sbucod='"+_dbconnectionPos.getStrSBU_CODE()+"' and  loccod='"+_dbconnectionPos.getStrLOC_CODE()+"' and  seqid='"+para+"' for update";

            m_rs=_stmnt.executeQuery(_strSql1);
            if(m_rs.next()){
                 m_strseq=Integer.parseInt(m_rs.getString("curv"));
            }
            else
            {
              _stmnt.close();
              _stmnt=null;
              m_con.rollback();
              m_con.setAutoCommit(true);
              throw new Exception("Please set sequence id SQCOUPONID");
            }
            String _strSql2="UPDATE smsequence SET curv = curv + 1 where  sbucod='"+_dbconnectionPos.getStrSBU_CODE()+"' and  loccod='"+_dbconnectionPos.getStrLOC_CODE()+"' and  seqid='"+para+"'";
            _stmnt.executeUpdate(_strSql2);
            if(m_rs!=null){
                   m_rs.close();
                   m_rs=null;
           }
            _stmnt.close();
            _stmnt=null;

            m_con.commit();
            m_con.setAutoCommit(true);
        }catch(Exception e){
            _exception=e;
            m_strseq=0;
            try{
                m_con.rollback();
                m_con.setAutoCommit(true);
            }
            catch(Exception ex)
            {
                _exception=ex;
            }
        }
         return m_strseq;
    }
    
        /**
         * Local coupon promotion row for this bill with a blank PLU; the promotion, unique code
         * and bill value are bound.
         */
        public int SaveToPosCoupenPromoPos(String prmstrpromid,String prmstrunqcod,String prmstrsubtotal)
    {
        try
         {
            closeStatement();            
            String m_remark ="";
            String query=" INSERT INTO pos_pospromo_coupon_txn \n  (SBUCOD,LOCCOD,MACCOD,RECINO,USERID,TXNDAT,PROMID,UNQCOD,PLUCOD,BILLVAL,CREABY,CREADT,MODIBY,MODIDT) \n\t VALUES ( \n '"+_dbconnectionPos.getStrSBU_CODE()+"', \n '"+_dbconnectionPos.getStrLOC_CODE()+"', \n '"+getBllHeader().getMachine_no()+"', \n '"+getBllHeader().getStrRecNo()+"', \n '"+_dbconnectionPos.getStrUSER_ID()+"', \n '"+_bllHeader.getStrsysDate()+"', \n ?, \n ?, \n '', \n ? ,\n '"+_dbconnectionPos.getStrUSER_ID()+"', \n '"+_bllHeader.getStrsysDate()+"' , \n '"+_dbconnectionPos.getStrUSER_ID()+"', \n '"+_bllHeader.getStrsysDate()+" ') ";
            PreparedStatement m_pstmt = _dbconnectionPos.getConn().prepareStatement(query);
            _stmnt = m_pstmt;
            m_pstmt.setString(1, prmstrpromid);
            m_pstmt.setString(2, prmstrunqcod);
            m_pstmt.setString(3, prmstrsubtotal);
                        
            if(m_pstmt.executeUpdate()<=0)
                 throw new Exception(" Error occured in Inserting to pos_pospromo_coupon_txn ");
            return 1;
         } catch(Exception e)
          {
            e.printStackTrace();
            closeStatement();
            System.out.println("Error occured in Inserting to pos_pospromo_coupon_txn ");
            _exception = e;
            return 0;
          }
    }
    
            /**
             * Same row written directly into RMS, without a transaction or a timeout.
             */
            public int SaveToPosCoupenPromo(String prmstrpromid,String prmstrunqcod,String prmstrsubtotal)
    {
        try
         {
            closeStatement();
            String m_remark ="";
            String query=" INSERT INTO rms_pospromo_coupon_txn \n  (SBUCOD,LOCCOD,MACCOD,RECINO,USERID,TXNDAT,PROMID,UNQCOD,PLUCOD,BILLVAL,CREABY,CREADT,MODIBY,MODIDT) \n\t VALUES ( \n '"+_dbconnectionPos.getStrSBU_CODE()+"', \n '"+_dbconnectionPos.getStrLOC_CODE()+"', \n '"+getBllHeader().getMachine_no()+"', \n '"+getBllHeader().getStrRecNo()+"', \n '"+_dbconnectionPos.getStrUSER_ID()+"', \n '"+_bllHeader.getStrsysDate()+"', \n ?, \n ?, \n '', \n ? ,\n '"+_dbconnectionPos.getStrUSER_ID()+"', \n '"+_bllHeader.getStrsysDate()+"' , \n '"+_dbconnectionPos.getStrUSER_ID()+"', \n '"+_bllHeader.getStrsysDate()+" ') ";
            PreparedStatement m_pstmt = _dbconnectionRms.getConn2().prepareStatement(query);
            _stmnt = m_pstmt;
            m_pstmt.setString(1, prmstrpromid);
            m_pstmt.setString(2, prmstrunqcod);
            m_pstmt.setString(3, prmstrsubtotal);
                        
            if(m_pstmt.executeUpdate()<=0)
                 throw new Exception(" Error occured in Inserting to rms_pospromo_coupon_txn ");
            return 1;
         } catch(Exception e)
          {
            e.printStackTrace();
            closeStatement();
            System.out.println("Error occured in Inserting to rms_pospromo_coupon_txn ");
            _exception = e;
            return 0;
          }
    }



	/**
	 * Adds p_maxqty to the issued quantity of one item and category on RMS, so "3" raises it by 3;
	 * no matching row returns 0.
	 */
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

	/**
	 * Loads this bill's valid items except PLU '99998' into _rsetBillItems, rewound before its
	 * first row. There is one row per item code, with the summed quantity and the largest PLU,
	 * price and disc_per, the last under the alias disamt. Returns 0 when there are none.
	 */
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

	/**
	 * Stores a non-loyalty customer's name, NIC and mobile number for this bill, with rms_upd 'F'
	 * and the database time. Only SQLException is caught, and the finally block closes the
	 * statement in every case.
	 */
	public int saveNonloyaltyCustDetails(String pra_nicno, String custName, String custNo) throws SQLException {
		try {
			closeStatement();
			String custm_str_sql = "";
			// customer name, NIC and mobile number are bound as parameters
			custm_str_sql = "INSERT INTO pos_nonloyalty_cust_details(sbu_code,loc_code,mach_code,txn_date,user_id,recno,cust_name,nicno,cust_mobileno,rms_upd,cre_by,cre_date) VALUES('"
					+ _dbconnectionPos.getStrSBU_CODE() + "','" + _dbconnectionPos.getStrLOC_CODE() + "','"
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

	/**
	 * Returns [name, mobile] of the first RMS customer with this NIC, or null when none matches,
	 * RMS is not connected, or the query fails.
	 */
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

	/**
	 * Marks this bill's finalised vouchers (stacod '2') as redeemed on the remote database in one
	 * thread transaction, then sets oraupd to 'T' on each local row whose remote row was updated.
	 * No vouchers, no remote connection or a failed local flag all return 0 after aborting. The
	 * thread connection is closed in every case.
	 */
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
					// The remote row gets a reference that joins sbu, location, machine, receipt,
					// date, user, sequence and barcode with "-", for example
					// "S1-L1-2-100-D-U1-1-B9".
					String referance = rslt.getString("sbu_code") + "-" + rslt.getString("loc_code") + "-"
							+ rslt.getString("mach_code") + "-" + rslt.getString("receiptno") + "-"
							+ rslt.getString("txn_date") + "-" + rslt.getString("user_id") + "-"
							+ rslt.getString("seq_no") + "-" + rslt.getString("barcod");
					String scrpt = "UPDATE RMSGIFTVOUCH set redmdt =sysdate,redloc = '"
							+ _dbconnectionPos.getStrLOC_CODE() + "',status = '2',refred='" + referance
							+ "' where sbucod ='" + rslt.getString("SBU_CODE") + "' and barcod='"
							+ rslt.getString("barcod") + "'";
					// A barcode unknown to the remote table updates nothing there, and its local
					// row keeps oraupd 'F'. Only local rows still at 'F' are flagged, and flagging
					// none fails the run.
					if (_stmnt3.executeUpdate(scrpt) > 0) {
						m_strSql = "update posgiftvouch set  oraupd='T'  where SBU_CODE='" + rslt.getString("SBU_CODE")
								+ "' and  LOC_CODE='" + rslt.getString("LOC_CODE") + "' and  MACH_CODE='"
								+ rslt.getString("MACH_CODE") + "' and RECEIPTNO='" + rslt.getString("RECEIPTNO")
								+ "' and  TXN_DATE='" + rslt.getString("TXN_DATE") + "' and SEQ_NO='"
								+ rslt.getString("SEQ_NO") + "' and USER_ID='" + rslt.getString("USER_ID")
								+ "' and barcod='" + rslt.getString("barcod") + "' and oraupd = 'F'";
						if (_dbconnectionPos.getConn().createStatement().executeUpdate(m_strSql) <= 0)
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

	/**
	 * Same upload for third-party vouchers, into the remote third-party voucher table.
	 */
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
						if (_dbconnectionPos.getConn().createStatement().executeUpdate(m_strSql) <= 0) {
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

	/**
	 * Promotional voucher variant for the named local table, limited to rows whose autrem contains
	 * "|PROMO-". The remote update count is not acted on, and no local row is flagged.
	 */
	public int updatePromoGiftVoucherToHO(String table) throws SQLException {
		ResultSet rslt = null;
		_stmnt = _dbconnectionPos.getConn().createStatement();
		_dbMarksysConnection = new ConnectionOrMarksys();
		try {
			// The table name is placed into the SQL text, so it is first checked against the
			// connection's table list, ignoring case.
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
					// The promotion id is autrem from position 7 onward, after a leading
					// "|PROMO-", so "|PROMO-P42" gives "P42".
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

	/**
	 * Scans every table the POS connection's metadata reports, with no catalog or schema filter,
	 * and closes the listing in every case.
	 */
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

	/**
	 * Computes the service charge as a percentage of this bill's valid lines after their percent
	 * discounts: price 100, qty 2 and disc_per 10 give 180 net, and prm_serchg "10" gives 18.00.
	 * The result goes to the static field; on any error the previous value stays.
	 */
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
			// An aggregate always returns one row, so this check does not catch an empty bill. In
			// that case sevchg is null, parsing it throws, and the charge stays unchanged.
			if (!m_rset.next())
				throw new Exception(getException().getLocalizedMessage());

			// Rewinds and steps back onto that same single row.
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
