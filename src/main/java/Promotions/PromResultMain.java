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

public class PromResultMain {

    private String _strDistxt;
    private BillHeader _bllHeader;
    private Exception _exception;
    private ResultSet rs;
    private String _strResltId;
    private String _strPromId;
    private String _strResltTyp;
    private String _strResltTypCondition;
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

    public static void setStrActPromID(String aStrActPromID) {
        // Appends to the shared list rather than replacing it, so every call adds one quoted id
        // after a comma. Starting from "", ids P1 then P2 give ",'P1','P2'", with a leading comma.
        // The value is static, so it is shared by all instances until setDefaultStrActPromID runs.
        _strActPromID = _strActPromID + ",'" + aStrActPromID + "'";
    }

    /**
     * Ignores its argument and always clears the shared list to "", which is the starting point
     * for the appends above.
     */
    public static void setDefaultStrActPromID(String aStrActPromID) {
        _strActPromID = "";
    }


    public static void setDblMinBillValue(Double aDblMinBillValue) {
        _dblMinBillValue = aDblMinBillValue;
    }

    public static void setDblConditionfromValue(String aDblConditionfromValue) {
        _dblConditionfromValue = aDblConditionfromValue;
    }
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
    private int _inNoOfQty = 0;
    private int _inMultipleVal = 0;
    private double _dblTotalDisc = 0.0;
    ArrayList<Double> lstPromDis;
    /**
     * These bill totals are static, so one value is shared by all instances until the next call to
     * its setter.
     */
    private static Double _dblBillValue = 0.0;
    private static Double _dblDiscPer = 0.0;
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
    private static String _strgroup;
    private static String _strinGrp;
    private static String[] _strprim;
    private static String[] _strsub;
    private static String[] _strdet;
    private HashMap<Integer, Object> _hashPromo = new HashMap<Integer, Object>();
    private int _intHashSeq = 0;
    private ResultSet rs_item = null;
    private ResultSet rs_group = null;
    private int seqno = 0;
    private String _strgroupName;
    private double _intPoints = 0.0;
    private double _dblTot = 0.0;
    private static boolean _bolfullLoy;
    private String _strDistyp;
    private ResultSet _rsetBillItems;
    private ResultSet _rsetNomintedItems;
    private String _strNomiGrpCndtn = "";
    private static String _strActPromID = "";
    private static String[] _strVoucharPromo;
    private static Double _dblMinBillValue = 0.0;
    private static String _dblConditionfromValue = "";
    HashMap<String, Double> hmap;
    JSONArray _ItmPromoList;
    int cust_reply;
    private boolean _billDiscPromo = false;

    public boolean isBillDiscPromo() {
        return _billDiscPromo;
    }

    public void setBillDiscPromo(boolean _billDiscPromo) {
        this._billDiscPromo = _billDiscPromo;
    }

    public PromResultMain() {
        _intHashSeq = 0;
        seqno = 0;
        hmap = new HashMap<String, Double>();
        _ItmPromoList = new JSONArray();
        // This array is static, so creating any new instance clears the voucher promotion data for
        // every instance.
        _strVoucharPromo = new String[3];
        lstPromDis = new ArrayList<Double>();

    }

    public HashMap<String, Double> getHmap() {
        return hmap;
    }

    public void initsequence() {
    }

    public Exception getException() {
        return _exception;
    }

    /**
     * Loads the result rows for the current promotion and result id into rs and sets the result
     * type, condition text and discount type from the first row. Returns 1 on success. Returns 0
     * and stores the exception when no row is found or a query fails. rs is left open and
     * scrollable because createResults rewinds it with beforeFirst.
     */
    private int getdataFromPospromreslt() {
        try {
            // Cleared first so the full-loyalty flag from an earlier promotion never carries over.
            // Only the single-row branch can set it again.
            setBolfullLoy(false);
            rs = null;
            String prm_str_sql = "";
            prm_str_sql = "select count(*)as count from pospromreslt "
                    + " where sbucod=? and "
                    + " loccod=? and "
                    + " promid=? and "
                    + " reslid=? ";
            PreparedStatement _stmnt = ConnectionPosDB.getConn().prepareStatement(prm_str_sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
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

            int m_intct = 0;
            m_intct = Integer.parseInt(rs.getString("count"));
            rs = null;
            prm_str_sql = "";
            // With more than one result row, the rows are narrowed to items that appear on the
            // current receipt as VALID lines. Only those results are applied. The grouped subquery
            // gives one row per item, so a result row is not repeated when its item has several
            // bill lines.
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
                setStrResltTyp(rs.getString("RESTYP"));
                setStrResltTypCondition(rs.getString("RESTXT") == null ? " " : rs.getString("RESTXT"));
                // An empty DISTYP is treated as "D". A null DISTYP here throws, and the method
                // then returns 0.
                setStrDistyp(rs.getString("DISTYP").equalsIgnoreCase("") ? "D" : rs.getString("DISTYP"));
                System.out.println(getStrDistyp());
            } else {
                prm_str_sql = "select * from pospromreslt "
                        + " where sbucod=? and "
                        + " loccod=? and "
                        + " promid=? and "
                        + " reslid=? ";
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
                // Checks whether this promotion is active on the system date (start date on or
                // before it, end date on or after it) and has #ITEMOFF# in its description. If so,
                // its id is recorded on the bill header as a price-off promotion.
                String m_strSQL = "select * from pospromohead WHERE  SBUCOD=? AND  LOCCOD=? AND STATUS='T' and  pstadt <=? and promid= ? and penddt>=? and descri like '%#ITEMOFF#%' order by promid asc ";
                _stmnt = ConnectionPosDB.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                _stmnt.setString(1, ConnectionPosDB.getStrSBU_CODE());
                _stmnt.setString(2, ConnectionPosDB.getStrLOC_CODE());
                _stmnt.setString(3, BillHeader.getStrsysDate());
                _stmnt.setString(4, _strPromId);
                _stmnt.setString(5, BillHeader.getStrsysDate());
                m_rsetPromitmoff = _stmnt.executeQuery();
                if (m_rsetPromitmoff.next()) {
                    JSONObject promid = new JSONObject();
                    promid.put("Promid", rs.getString("promid"));
                    _bllHeader.setPriceoff("promid", promid);
                }
                setStrResltTyp(rs.getString("RESTYP"));
                setStrResltTypCondition(rs.getString("RESTXT") == null ? " " : rs.getString("RESTXT"));
                setStrDistyp(rs.getString("DISTYP").equalsIgnoreCase("") ? "D" : rs.getString("DISTYP"));
                System.out.println(getStrDistyp());
                // An item code of "*" marks the result as applying to the whole bill for loyalty.
                // This is checked only when there is a single result row.
                if (rs.getString("ITMCOD").equalsIgnoreCase("*")) {
                    setBolfullLoy(true);
                }

            }

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    //return true if all promtions are valid
    public boolean ValidateResults() {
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
        try {
            String m_strCondition = "";
            String m_strCategory = "";
            String[] temp = _strNomiGrpCndtn.split(",");
            String m_strGrp = " ";
            // Builds one placeholder per group id. For example, "A,B" gives " ?,?," and the
            // trailing comma is cut on the next line, leaving " ?,?".
            for (int i = 0; i < temp.length; i++) {
                m_strGrp += "?,";
            }
            m_strGrp = m_strGrp.substring(0, m_strGrp.length() - 1);
            Double m_dblTot = 0.0;
            _rsetNomintedItems = null;
            ArrayList<String> list = new ArrayList<String>();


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
            // Group ids are bound from parameter 4 onward, after the three fixed parameters, in
            // the same order as the placeholders.
            for (int i = 0; i < temp.length; i++) {
                _stmnt.setString(4 + i, temp[i]);
            }
            _rsetNomintedItems = _stmnt.executeQuery();
            // No nominated rows, or no bill rows, is treated as a failure, so the condition is not
            // met.
            if (!_rsetNomintedItems.next()) {
                throw new Exception(getException().getMessage());
            }
            _rsetNomintedItems.beforeFirst();
            while (_rsetNomintedItems.next()) {
                list.add(_rsetNomintedItems.getString("PLUCOD"));
            }
            _rsetBillItems.beforeFirst();
            if (!_rsetBillItems.next()) {
                throw new Exception(getException().getMessage());
            }
            _rsetBillItems.beforeFirst();
            while (_rsetBillItems.next()) {
                if (list.contains(_rsetBillItems.getString("plucod"))) {
                    m_dblTot += Double.valueOf(_rsetBillItems.getString("price")) * Double.valueOf(_rsetBillItems.getString("qty"));
                }

            }
            _rsetNomintedItems = null;
            _stmnt.close();
            // The threshold string goes through Double.valueOf, which accepts surrounding spaces.
            // The leading space from the caller's substring therefore parses.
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
        try {
            _billDiscPromo = false;
            _dblTotalDisc = 0.0;
            rs_item = null;
            String disc_text = "";
            // Gives the next free line sequence for this receipt. For example, existing lines up
            // to 7 give 8.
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
            // The database value is used only while the shared flag is set, and only if it is
            // larger than the local counter. The flag is then cleared, so later calls keep
            // counting from the local seqno.
            if (ConnectionPosDB.isBolseq()) {
                String _str = rs_item.getString("seq");
                int _int = Integer.parseInt(_str);
                if (_int > seqno) {
                    seqno = _int;
                }
            }
            ConnectionPosDB.setBolseq(false);
            // rs was already advanced by the load step. It is rewound so the first result row is
            // processed too.
            rs.beforeFirst();
            while (rs.next()) {
                setStrResltTyp(rs.getString("restyp"));
                if (rs.getString("restyp").trim().equalsIgnoreCase("I")) {
                    if (itemPromo(rs.getString("DISTXT").trim()) == 0) {
                        throw new Exception(getException().getLocalizedMessage());
                    }
                }
                if (rs.getString("restyp").trim().equalsIgnoreCase("R")) {
                    _strDistxt = rs.getString("DISTXT").trim(); // for coupon and print Item                    
                    if (getdataForPrintedCoupon(_strDistxt) == 0) {
                        throw new Exception(getException().getLocalizedMessage());
                    }
                }
                if (rs.getString("restyp").trim().equalsIgnoreCase("C")) {
                            // For C and NC results, the threshold is the last word of restxt. The
                            // substring keeps its leading space; for example, "MIN BILL 5000"
                            // passes " 5000". The nominated check runs only when restxt is not
                            // empty and a nominated group condition is set.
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
                    // A net-value coupon result needs a voucher number already captured on the
                    // loyalty controller. Without one, the whole result set fails.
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
                    if (gvPromo(rs.getString("Promid").trim()) == 0) {
                        throw new Exception(getException().getLocalizedMessage());
                    }

                }

                // Only slot 0 of the voucher promotion array is filled, with the current promotion
                // id, before the voucher discount is computed.
                if (rs.getString("restyp").trim().equalsIgnoreCase("V")) {
                    String[] m_strVou = new String[3];
                    m_strVou[0] = _strPromId;
                    setStrVoucharPromo(m_strVou);
                    if (itemDiscountForVouchar(rs.getString("DISTXT").trim()) == 0) {
                        throw new Exception(getException().getLocalizedMessage());
                    }

                }



                if (rs.getString("restyp").trim().equalsIgnoreCase("B")) {
                    if (billDiscount(rs.getString("DISTXT").trim()) == 0) {
                        throw new Exception(getException().getLocalizedMessage());
                    }
                }

                if (rs.getString("restyp").trim().equalsIgnoreCase("L")) {
                    // Kept outside the loop so that the loyalty entry added after the loop carries
                    // the discount text of the last L result.
                    disc_text = rs.getString("DISTXT").trim();
                    if (LoyaltyPromotion(disc_text) == 0) {
                        throw new Exception(getException().getLocalizedMessage());
                    }
                }
            }

            // Points gathered across all results produce a single LOYALITY entry. It uses the
            // current seqno, and both the map key and the line sequence then advance by one so the
            // next entry does not reuse them.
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

    

    

    
}
