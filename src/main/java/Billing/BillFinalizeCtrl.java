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

/**
 * Gathers the steps run when a bill is finalized: counter, card, EDC and cumulative refund-total
 * lookups, plus static holders for redeem, voucher, gift voucher, co-brand and promo state shared
 * across the billing flow. Most static fields outlive any one instance, so they carry values from
 * one bill to the next until a caller resets them.
 */
public class BillFinalizeCtrl {

    ConnectionOrMarksys _dbMarksysConnection;

    ConnectionRmsDB _dbconnectionRms;
    ConnectionPosDB _dbconnectionPos;
    private Exception _exception;
    private Statement _stmnt;
    private Statement _stmntPos;
    private Statement _stmnt2;
    private Statement _stmnt3;
    private Statement _stmnt4;
    private BillHeader _bllHeader;
    private PromoProperty PP;
    private static String _strFrimiAmount;
    private String strDIS_AMT;
    private String strDIS_BANK;
    private String strDIS_VOU;
    private String strDIS_REMARK;
    private String strDIS_CUST;
    private String strdis_flg;
    private String strPayMode;
    private String strPayDesc;
    private BillFooter _bllFooter;
    private double dblnetamt;
    private double dblcashamt;
    private double dblchangeamt;
    private double dblTotDis;
    private BilMainCtrl _bllCtrl;
    private ReRefundMainCtrl _bllrefctrl;
    private ReRefundMainNewCtrl _bllrefNewctrl;
    private BillLoyaltyCollectorCtrl _bllLoyaltyCtrl;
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
    static private boolean _bolRedeeme;

    public static boolean isBolRedeeme() {
        return _bolRedeeme;
    }

    public static void setBolRedeeme(boolean aBolRedeeme) {
        _bolRedeeme = aBolRedeeme;
    }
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
    
    static private double _dblSubTotalGrid;
    
    static private String _strGiftVoucherRedeemValue;

    public static String getStrGiftVoucherRedeemValue() {
        return _strGiftVoucherRedeemValue;
    }

    public static void setStrGiftVoucherRedeemValue(String aStrGiftVoucherRedeemValue) {
        _strGiftVoucherRedeemValue = aStrGiftVoucherRedeemValue;
    }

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
    static private String _strSCBCoBrandLoyaltyPoints = "0.0";

    public static String getStrSCBCoBrandLoyaltyPoints() {
        return _strSCBCoBrandLoyaltyPoints;
    }

    public static void setStrSCBCoBrandLoyaltyPoints(String aStrSCBCoBrandLoyaltyPoints) {
        _strSCBCoBrandLoyaltyPoints = aStrSCBCoBrandLoyaltyPoints;
    }
    
    static private String _strSCBCoBrandBankCode;

    public static String getStrSCBCoBrandBankCode() {
        return _strSCBCoBrandBankCode;
    }

    public static void setStrSCBCoBrandBankCode(String aStrSCBCoBrandBankCode) {
        _strSCBCoBrandBankCode = aStrSCBCoBrandBankCode;
    }
    
    private static String[] _arryECDresult;

    public static String[] getArryECDresult() {
        return _arryECDresult;
    }

    public static void setArryECDresult(String[] aArryECDresult) {
        _arryECDresult = aArryECDresult;
    }
    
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
    
    private static Set<String> _GVpromoIds;
    /**
     * Null-safe: false until the first promo id is added.
     */
    public static boolean isContainGVPromoId(String promo_id){
        return _GVpromoIds != null && _GVpromoIds.contains(promo_id);
    }

    private static double dblServiceCharge = 0;

    public static double getDblServiceCharge() {
        return dblServiceCharge;
    }

    public static void setDblServiceCharge(double dblServiceCharge) {
        BillFinalizeCtrl.dblServiceCharge = dblServiceCharge;
    }

    /**
     * Joins the non-empty promo ids with a trailing "-" each, for example {"12","7"} gives "12-7-"
     * (order follows the HashSet). Returns "" when none are set.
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
     * Duplicate ids collapse because the backing store is a set.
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
     * Each call replaces the whole inner map for the key, so a key holds exactly one qty-to-value
     * pair, the last one set.
     */
    public static void setHashPromoLoyPoints(String _strKey,Double _dblPromoQty, Double _dblBillValue) {
        if(promoLoyaltyPoints == null){
            promoLoyaltyPoints = new HashMap<>();
        }
        HashMap<Double,Double> _LoyltyPointDetails = new HashMap<>();
        _LoyltyPointDetails.put(_dblPromoQty, _dblBillValue);
        promoLoyaltyPoints.put(_strKey,_LoyltyPointDetails);
    }
    public static void clearHashPromoLoyPoints() {
        if(promoLoyaltyPoints != null){
            promoLoyaltyPoints.clear();
        }
    }
    /**
     * May return null when nothing has been set since class load; clear empties the map but keeps
     * it non-null.
     */
    public static HashMap getHashPromoLoyaltyPoints() {
        return promoLoyaltyPoints;
    }
    
    private String stredccode = "";
    private String _strpromId;
    private String _strcriteriaId;
    private ResultSet _rsetBillItems;
    boolean dropSms;
    private HashSet<String> skipPromoIDs;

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
        // Redeem state is reset on every construction, but the redeem value string is not, so it
        // keeps whatever the last bill set (starting at "0.00").
        _bolRedeeme = false;
        // A fresh nine-slot array replaces any result left by an earlier instance; callers reading
        // getArryECDresult after construction see nulls until it is filled.
        _arryECDresult = new String[9];
        System.out.println("redeem value:" + _strRedeemeValue);
        System.out.println("redeem value: " + _strRedeemeValue);
    // The end time is stamped only when it is present but blank, so a time set earlier in the bill
    // is kept and a null one is left null.
    if ((_bllFooter != null) && (BillFooter.getEnd_time() != null) && (BillFooter.getEnd_time().trim().length() <= 0)) {
      BillFooter.setEnd_time(_dbconnectionPos.getDate() + " " + _dbconnectionPos.getcurrentTime());
    }
    
    // Same rule for the time-only field: filled only when present and blank.
    if ((_bllFooter != null) && (BillFooter.getEndtime() != null) && (BillFooter.getEndtime().trim().length() <= 0))
    {
      BillFooter.setEndtime(_dbconnectionPos.getcurrentTime());
    }
    
    // Created here, not at the field, because the field is declared below the constructor and
    // would otherwise start null.
    _hashPromoSms = new HashMap<>();
    skipPromoIDs = new HashSet<>();
    }
    private HashMap<Integer, JSONObject> _hashPromoSms;

    public HashMap<Integer, JSONObject> getHashPromoSms() {
        return _hashPromoSms;
    }

    /**
     * Merges key/data into the JSON for the given promo id, creating the object on first use.
     * Repeating a key for the same promo overwrites its earlier value.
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
     * Returns the result set already positioned on the matching counter row, so callers read it
     * without calling next(). The statement is kept in _stmnt so closeStatement can release it.
     * Returns null and records the exception when no row matches.
     */
    public ResultSet getCounterInfo(String prm_strCounterNo) {

        try {

            // Releases the previous shared statement before _stmnt is reassigned; otherwise its
            // cursor would stay open.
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
     * Lists the valid item lines of the current receipt that have a counter. The result is
     * returned on its first row. On no rows it returns null and stores the exception. The
     * statement is local and is not tracked for closing.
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
     * Returns true when the current receipt holds at least one item whose category is in the
     * CATCODE parameter list.
     */
    public boolean validateFurnitureItem() {
        try {

            ResultSet rs1 = null;
            Statement stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String[] temp;
            String m_strValue = "";
            _bllCtrl.getParaForItemCatogery();
            String m_strSQL = "SELECT char_val FROM pos_sys_parameters p" + " where para_code='CATCODE'";
            // Runs on the shared _stmnt, which must already be open from an earlier call; a null
            // or closed statement sends control to the catch and returns false.
            rs1 = _stmnt.executeQuery(m_strSQL);

            if (rs1.next()) {
                temp = rs1.getString("char_val").split(",");

                for (int i = 0; i < temp.length; i++) {
                    // Builds a quoted SQL list, for example "A,B" becomes "'A','B'".
                    m_strValue = m_strValue.concat("'").concat(temp[i]).concat("'").concat(",");
                }
            }
            // Drops the trailing comma. If the parameter is missing, the IN list stays empty and
            // the query fails, which returns false.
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
            if (rs1 != null) {
                rs1.close();
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return false;
        }

    }

    /**
     * The first element is always an empty string, giving a blank first choice ahead of the card
     * descriptions. Each description is the code padded to 4 characters, followed by the name
     * padded to 20.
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

            // Rewinds after the emptiness check so the first row is not skipped; this relies on
            // the scroll-sensitive cursor.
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
     * Sums today's valid refund net amounts for this machine and user into dblCumalativeTot,
     * reading from the new or old refund master table. Returns 1 on success and 0 on failure.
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
                // SUM gives one row with NULL when nothing matches, so that case sets the total to
                // 0 instead of failing.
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
     * Like getCardType, this puts a blank entry first and rewinds after the emptiness check.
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
     * Any name other than "HNB" is replaced by "HSBC" before the lookup, and the replaced name is
     * what is returned. The matched edc_code is stored through setStredccode; when there are
     * several prefix matches, only the first row is used.
     */
    public String getEdcCode(String prm_stredcCode) {

        try {

            closeStatement();

            ResultSet rs = null;

            // trim() is applied first, so a null argument ends in the catch and returns null.
            if (!prm_stredcCode.trim().equals("HNB")) {
                prm_stredcCode = "HSBC";
            }

            _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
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

}
