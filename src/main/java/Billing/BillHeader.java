/*
 * Holds the shop header and per-bill data for a point-of-sale receipt and builds the text blocks
 * printed at the top of bills, refunds, cashier sign-off, as-at-sales and day-end reports.
 * readBillHeader loads the header fields for the current SBU and location from pos_head_para into
 * static fields, so the shared instance from getBillHeader and any other instance all see the same
 * values. The builder methods then join those shared fields with per-instance values such as the
 * receipt or refund number and customer name. readBillHeader must succeed before any builder runs,
 * or every header field prints as "null". A per-instance price-off map of JSON objects is kept
 * alongside.
 */
package Billing;

import dbAccess.ConnectionPosDB;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;

import org.json.simple.JSONObject;

import print.PosPrint;

public class BillHeader {

    private ConnectionPosDB _dbConnection;
    /**
     * The location, header, company, phone, branch, fax and machine fields are static, so one
     * readBillHeader call fills them for the whole application.
     */
    private static String _strloccode;
    private static String _strhead_1;
    private static String _strhead_2;
    private static String _strhead_3;
    private static String _strcmpname_1;
    private static String _strcmpname_2;
    private static String _strcmpname_3;
    private static String _strtelephone;
    private static String _strbranch;
    private static String _strfax;
    private static String _strmachineno;
    private Exception _exception;
    private Statement _statement;
    /**
     * Receipt and refund numbers are per instance, unlike the header fields above.
     */
    private String _strRecNo;
    private String _strRefundNo;
    private static String _strMngId;
    private static String _strStaffID;
    private static String _strStaffName;
    private static String _strStaffComp;
    /**
     * Static even though its getter and setter below are instance methods, so every instance
     * shares one start time.
     */
    private static String _strStartTime;
    private static String _strEndTime;
    private static String _strsysDate;
    private static String _strSaleType;
    private String _strdiskFlg;
    private String _strdiskMod;
    private String _strMangVal;
    private String _strClassName;
    private String _strCustTypePrintable, _strCustName;
    private static String _struserId;

    public static BillHeader getBillHeader() {
        return _billHeader;
    }

    public static void setBillHeader(final BillHeader aBillHeader) {
        _billHeader = aBillHeader;
    }

    public static String getStrMngId() {
        return _strMngId;
    }

    public static void setStrMngId(final String aStrMngId) {
        _strMngId = aStrMngId;
    }

    public static String getStrStaffID() {
        return _strStaffID;
    }

    public static void setStrStaffID(final String aStrStaffID) {
        _strStaffID = aStrStaffID;
    }

    public static String getStrStaffName() {
        return _strStaffName;
    }

    public static void setStrStaffName(final String aStrStaffName) {
        _strStaffName = aStrStaffName;
    }

    public static String getStrStaffComp() {
        return _strStaffComp;
    }

    public static void setStrStaffComp(final String aStrStaffComp) {
        _strStaffComp = aStrStaffComp;
    }

    public static boolean isPrm_bolfinish() {
        return prm_bolfinish;
    }

    public static void setPrm_bolfinish(final boolean aPrm_bolfinish) {
        prm_bolfinish = aPrm_bolfinish;
    }

    public static String getStruser_id() {
        return _struserId;
    }

    public static void setStruser_id(final String aStruser_id) {
        _struserId = aStruser_id;
    }

    public static String getStrremarks() {
        return _strremarks;
    }

    public static void setStrremarks(final String aStrremarks) {
        _strremarks = aStrremarks;
    }

    public String getStrStartTime() {
        return _strStartTime;
    }

    /**
     * Instance method that writes the static start time, so the value is seen by all instances.
     */
    public void setStrStartTime(final String aStrStartTime) {
        _strStartTime = aStrStartTime;
    }

    public static String getStrEndTime() {
        return _strEndTime;
    }

    public static void setStrEndTime(final String aStrEndTime) {
        _strEndTime = aStrEndTime;
    }

    public static String getStrsysDate() {
        return _strsysDate;
    }

    public static void setStrsysDate(final String aStrsysDate) {
        _strsysDate = aStrsysDate;
    }

    public static String getStrSaleType() {
        return _strSaleType;
    }

    public static void setStrSaleType(final String aStrSaleType) {
        _strSaleType = aStrSaleType;
    }
    /**
     * Built when the class is first initialized, so loading the class also creates a PosPrint and
     * fetches the ConnectionPosDB reference through the constructor.
     */
    private static BillHeader _billHeader = new BillHeader();
    private PosPrint _posPrint = new PosPrint();
    private static boolean prm_bolfinish;
    private static String _strremarks = "";
    private static String _remStaffBarcode = "";
    private int _intFrimi;
    private int _intsys_allow;
    private HashSet<String[]> test = new HashSet<>();
    /**
     * Keyed by PLU with JSONObject values, plus the reserved keys "STATUS" and "PROMID" written by
     * setPriceoffStatus and setPromoId; created lazily by whichever accessor runs first.
     */
    private HashMap<String, JSONObject> priceoff;
    /**
     * Defaults to "N" until setStrPriceOff is called.
     */
    private String _strPriceOff = "N";
    
    /**
     * Creates the map on first use, so callers never get null; the returned map is the live
     * instance, and changes to it change this header's price-off state.
     */
    public HashMap<String, JSONObject> getPriceoff() {
        if(priceoff==null){
            priceoff= new HashMap<>();
            priceoff.clear();
        }
        return priceoff;
    }

    /**
     * Replaces any earlier entry for the same PLU, so each PLU keeps only its latest data.
     */
    public void setPriceoff(String plu , JSONObject data) {
        if(priceoff==null){
            priceoff= new HashMap<>();
            priceoff.clear();
        }
        if(priceoff.containsKey(plu))priceoff.remove(plu);
        priceoff.put(plu, data);
    }
    /**
     * Wraps the status string in a JSONObject of the form {"STATUS": st} so it fits the map's
     * value type; it shares the map with PLU entries, so code iterating the map sees it among the
     * items.
     */
    public void setPriceoffStatus(String st){
        if(priceoff==null){
            priceoff= new HashMap<>();
            priceoff.clear();
        }
        if(priceoff.containsKey("STATUS"))priceoff.remove("STATUS");              
        JSONObject jSONObject= new JSONObject();
        jSONObject.put("STATUS", st);
        priceoff.put("STATUS",jSONObject);
    }
    /**
     * Stores the promotion id the same way, as {"PROMID": id} under the "PROMID" key, replacing
     * any earlier id.
     */
    public void setPromoId(String id){
        if(priceoff==null){
            priceoff= new HashMap<>();
            priceoff.clear();
        }
        if(priceoff.containsKey("PROMID"))priceoff.remove("PROMID");              
        JSONObject jSONObject= new JSONObject();
        jSONObject.put("PROMID", id);
        priceoff.put("PROMID",jSONObject);
    }
    
    /**
     * Swaps in a new empty map rather than emptying the old one, so a map obtained earlier from
     * getPriceoff keeps its old entries.
     */
    public void setPriceoffClear() {
        priceoff= new HashMap<String, JSONObject>();
        priceoff.clear();
    }
    /**
     * @return the _strPriceOff
     */
    public String getStrPriceOff() {
        return _strPriceOff;
    }

    /**
     * @param _strPriceOff the _strPriceOff to set
     */
    public void setStrPriceOff(String _strPriceOff) {
        this._strPriceOff = _strPriceOff;
    }
    

    /**
     * @return the _intsys_allow
     */
    public int getIntsys_allow() {
        return _intsys_allow;
    }

    /**
     * @param _intsys_allow the _intsys_allow to set
     */
    public void setIntsys_allow(int _intsys_allow) {
        this._intsys_allow = _intsys_allow;
    }

    public static String getRemStaffBarcode() {
        return _remStaffBarcode;
    }

    public static void setRemStaffBarcode(String _remStaffBarcode) {
        BillHeader._remStaffBarcode = _remStaffBarcode;
    }

    public static String getLoc_code() {
        return _strloccode;
    }

    public static void setLoc_code(String aLoc_code) {
        BillHeader._strloccode = aLoc_code;
    }

    public static String getHead_1() {
        return _strhead_1;
    }

    public static void setHead_1(String aHead_1) {
        BillHeader._strhead_1 = aHead_1;
    }

    public static String getHead_2() {
        return _strhead_2;
    }

    public static void setHead_2(String aHead_2) {
        BillHeader._strhead_2 = aHead_2;
    }

    public static String getHead_3() {
        return _strhead_3;
    }

    public static void setHead_3(String aHead_3) {
        BillHeader._strhead_3 = aHead_3;
    }

    public static String getCmp_name_1() {
        return _strcmpname_1;
    }

    public static void setCmp_name_1(String aCmp_name_1) {
        BillHeader._strcmpname_1 = aCmp_name_1;
    }

    public static String getCmp_name_2() {
        return _strcmpname_2;
    }

    public static void setCmp_name_2(String aCmp_name_2) {
        BillHeader._strcmpname_2 = aCmp_name_2;
    }

    public static String getCmp_name_3() {
        return _strcmpname_3;
    }

    public static void setCmp_name_3(String aCmp_name_3) {
        BillHeader._strcmpname_3 = aCmp_name_3;
    }

    public static String getTelephone() {
        return _strtelephone;
    }

    public static void setTelephone(String aTelephone) {
        BillHeader._strtelephone = aTelephone;
    }

    public static String getBranch() {
        return _strbranch;
    }

    public static void setBranch(String aBranch) {
        BillHeader._strbranch = aBranch;
    }

    public static String getFax() {
        return _strfax;
    }

    public static void setFax(String aFax) {
        BillHeader._strfax = aFax;
    }

    public static String getMachine_no() {
        return _strmachineno;
    }

    public static void setMachine_no(String aMachine_no) {
        BillHeader._strmachineno = aMachine_no;
    }

    public BillHeader() {
        _dbConnection = ConnectionPosDB.getConnectionPosDB();
        _exception = null;
    }

    /**
     * Returns true only when a pos_head_para row matches the SBU and location codes from
     * ConnectionPosDB; a missing row raises an exception that is caught, so the result is false
     * and the static fields keep their earlier values.
     */
    public boolean readBillHeader() {
        boolean m_blnReturn = false;
        try {
            // Closes the statement left open by the previous call before making a new one; on
            // success the new statement stays open until the next call or a failure.
            closeStatement();
            _statement = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            StringBuilder m_StrSQLAlter = null;
            m_StrSQLAlter = new StringBuilder();
            m_StrSQLAlter.append("SELECT sbu_code, loc_code, head_1, head_2, head_3, cmp_name_1, cmp_name_2,  cmp_name_3, telephone, branch, fax, machine_no");
            // The SBU and location codes are placed straight into the SQL text inside single
            // quotes.
            m_StrSQLAlter.append(" FROM pos_head_para where sbu_code='").append(ConnectionPosDB.getStrSBU_CODE()).append("'");
            m_StrSQLAlter.append(" and loc_code='").append(ConnectionPosDB.getStrLOC_CODE()).append("'");
            ResultSet rs = null;
            rs = _statement.executeQuery(m_StrSQLAlter.toString());
            // Only the first matching row is read; any further rows are ignored.
            if (rs.next()) {
                setBranch(rs.getString("branch"));
                setCmp_name_1(rs.getString("cmp_name_1"));
                setCmp_name_2(rs.getString("cmp_name_2"));
                setCmp_name_3(rs.getString("cmp_name_3"));
                setFax(rs.getString("fax"));
                setHead_1(rs.getString("head_1"));
                setHead_2(rs.getString("head_2"));
                setHead_3(rs.getString("head_3"));
                setTelephone(rs.getString("telephone"));
                setMachine_no(rs.getString("machine_no"));
                // Passes the machine number on to ConnectionPosDB so other code reading the
                // machine code there gets the same value.
                ConnectionPosDB.setStrMachineCode(getMachine_no());
                m_blnReturn = true;
            } else {
                throw new Exception("Error occured in Create Bill Header");
            }
        } catch (Exception e) {
            e.printStackTrace();
            m_blnReturn = false;
            closeStatement();
        }
        return m_blnReturn;
    }

    /**
     * Writes the header to standard output instead of building an array; on any exception it
     * stores it for getException and returns false.
     */
    public boolean createHeader() {
        try {
            System.out.println("                " + getHead_1() + " " + getHead_2() + "\n");
            System.out.println("                           " + getHead_3() + "\n");
            System.out.println("\n");
            System.out.println(getCmp_name_1() + "\n");
            System.out.println(getCmp_name_2() + "\n");
            System.out.println("Tel : " + getTelephone() + "  Fax : " + getFax() + "\n");
            // formatDatetoDisplay receives the whole joined string of date, receipt number and
            // user/machine, not only the date; the user here comes from the static user id, not
            // from ConnectionPosDB.
            System.out.println(_dbConnection.formatDatetoDisplay(getStrsysDate() + " Rec No : " + getStrRecNo() + " " + getStruser_id() + "/" + getMachine_no()));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return false;
        }
    }

    /**
     * Builds the 11 header lines of a sale receipt, in print order; the caller prints them before
     * the item lines, whose columns match the two caption rows at indexes 8 and 9.
     */
    public String[] billPrint() {
        String[] strBuildingArr = new String[11];
        strBuildingArr[0] = "         " + getHead_1() + " " + getHead_2() + "\n";
        strBuildingArr[1] = "        " + getHead_3() + "\n";
        // The customer type flag must be set before this call, since trim on null throws; the name
        // line is printed only when the trimmed flag is "T" in any case, for example " t " prints
        // the name and "F" leaves a blank line.
        if (this.getStrCustTypePrintable().trim().equalsIgnoreCase("T")) {
            strBuildingArr[2] = "              " + this.getStrCustName() + "\n";
        } else {
            strBuildingArr[2] = "\n";
        }
        strBuildingArr[3] = getCmp_name_1() + "\n";
        strBuildingArr[4] = getCmp_name_2() + "\n";
        strBuildingArr[5] = "Tel : " + getTelephone() + "  Fax : " + getFax() + "\n";
        // Unlike createHeader and RefunbillPrint, the user id on a sale receipt comes from
        // ConnectionPosDB, not the static user id.
        strBuildingArr[6] = (getStrsysDate() + " Rec No:" + getStrRecNo() + " " + ConnectionPosDB.getStrUSER_ID() + "/" + getMachine_no()) + "\n";
        strBuildingArr[7] = "----------------------------------------\n";
        strBuildingArr[8] = " LN PLU.   ITEM CODE  DESCRIPTION       \n";
        strBuildingArr[9] = "    QTY.   RATE    GROSS    DIS% NET AMT\n";
        strBuildingArr[10] = "----------------------------------------\n";
        return strBuildingArr;
    }

    /**
     * Builds the 7-line cashier sign-off block; the time is read from the database connection
     * helper when the method runs, and the cashier is the logged-in user from ConnectionPosDB.
     */
    public String[] billSignOffPrint() {
        String[] strBuildingArr = new String[7];
        strBuildingArr[0] = getCmp_name_1() + "\n";
        strBuildingArr[1] = getCmp_name_2() + "\n";
        strBuildingArr[2] = "Tel : " + getTelephone() + "  Fax : " + getFax() + "\n";
        strBuildingArr[3] = "------------CASHIER SIGN OFF------------\n";
        strBuildingArr[4] = "            ****************            \n";
        strBuildingArr[5] = ("Date :" + getStrsysDate() + "  Time :" + _dbConnection.getcurrentTime()) + "\n";
        strBuildingArr[6] = "Machine : " + getMachine_no() + "   Cashier : " + ConnectionPosDB.getStrUSER_ID() + "\n";
        return strBuildingArr;
    }

    /**
     * Builds the 7-line as-at-sales block; the cashier shown is the static user id, and the last
     * line ends with an extra newline to leave a blank line below.
     */
    public String[] billSalesAs() {
        String[] strBuildingArr = new String[7];
        strBuildingArr[0] = getCmp_name_1() + "\n";
        strBuildingArr[1] = getCmp_name_2() + "\n";
        strBuildingArr[2] = "Tel : " + getTelephone() + "  Fax : " + getFax() + "\n";
        strBuildingArr[3] = "              AS AT SALES               \n";
        strBuildingArr[4] = "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^\n";
        strBuildingArr[5] = ("Date :" + getStrsysDate() + "  Time :" + _dbConnection.getcurrentTime()) + "\n";
        strBuildingArr[6] = "Machine : " + getMachine_no() + "   Cashier : " + getStruser_id() + "\n\n";
        return strBuildingArr;
    }

    /**
     * Builds an 11-line refund header shaped like billPrint, with a fixed refund banner in place
     * of the customer line and the refund number in place of the receipt number.
     */
    public String[] RefunbillPrint() {
        String[] strBuildingArr = new String[11];
        strBuildingArr[0] = "         " + getHead_1() + " " + getHead_2() + "\n";
        strBuildingArr[1] = "        " + getHead_3() + "\n";
        strBuildingArr[2] = "       R E F U N D - B I L L            \n";
        strBuildingArr[3] = getCmp_name_1() + "\n";
        strBuildingArr[4] = getCmp_name_2() + "\n";
        strBuildingArr[5] = "Tel : " + getTelephone() + "  Fax : " + getFax() + "\n";
        strBuildingArr[6] = (getStrsysDate() + " Rec No:" + getStrRefundNo() + " " + getStruser_id() + "/" + getMachine_no()) + "\n";
        strBuildingArr[7] = "------------------------------------------\n";
        strBuildingArr[8] = " LN PLU.   ITEM CODE  DESCRIPTION         \n";
        strBuildingArr[9] = "    QTY.   RATE     GROSS    DIS%  NET AMT\n";
        strBuildingArr[10] = "-----------------------------------------\n";
        return strBuildingArr;
    }

    /**
     * Builds the 10-line day-end clearing report header; the cashier is the name passed in, while
     * the manager line shows the user logged in through ConnectionPosDB, so the two can differ.
     */
    public String[] QuadaTia(final String strprmUser) {
        String[] strBuildingArr = new String[10];
        strBuildingArr[0] = getCmp_name_1() + "\n";
        strBuildingArr[1] = "****************************************\n";
        strBuildingArr[2] = getCmp_name_2() + "\n";
        strBuildingArr[3] = getCmp_name_3() + "\n";
        strBuildingArr[4] = "Tel : " + getTelephone() + "  Fax : " + getFax() + "\n\n";
        strBuildingArr[5] = "Day End Clearing Report\n";
        strBuildingArr[6] = "****************************************\n\n";
        strBuildingArr[7] = ("Date :" + getStrsysDate() + "  Time :" + _dbConnection.getcurrentTime()) + "\n";
        strBuildingArr[8] = "Machine : " + getMachine_no() + "   Cashier : " + strprmUser + "\n";
        strBuildingArr[9] = "Manager : " + ConnectionPosDB.getStrUSER_ID() + "\n\n";
        return strBuildingArr;
    }

    /**
     * Sends two lines to the customer display, each padded with spaces to 18 characters; the
     * header line and the message line use opposite values of the padding flag.
     */
    public void printWelComeMsg() {
        _posPrint.sendToDisplay(_posPrint.paddingString(getHead_1() + " " + getHead_2(), 18, " ", false));
        _posPrint.sendToDisplay(_posPrint.paddingString("Next Customer", 18, " ", true));
    }

    public void printCloseCounterMsg() {
        _posPrint.sendToDisplay(_posPrint.paddingString(getHead_1() + " " + getHead_2(), 18, " ", false));
        _posPrint.sendToDisplay(_posPrint.paddingString("Close Counter", 18, " ", true));
    }

    public Exception getException() {
        return _exception;
    }

    /**
     * Errors from closing are printed and swallowed so readBillHeader can go on; the field still
     * refers to the closed statement until it is replaced.
     */
    private void closeStatement() {
        try {
            if (_statement != null) {
                _statement.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getStrRecNo() {
        return _strRecNo;
    }

    public void setStrRecNo(final String strRecNo) {
        this._strRecNo = strRecNo;
    }

    public String getStrdiskFlg() {
        return _strdiskFlg;
    }

    public void setStrdiskFlg(final String aStrdiskFlg) {
        this._strdiskFlg = aStrdiskFlg;
    }

    public String getStrdiskMod() {
        return _strdiskMod;
    }

    public void setStrdiskMod(final String aStrdiskMod) {
        this._strdiskMod = aStrdiskMod;
    }

    public String getStrMangVal() {
        return _strMangVal;
    }

    public void setStrMangVal(final String aStrMangVal) {
        this._strMangVal = aStrMangVal;
    }

    public String getStrClassName() {
        return _strClassName;
    }

    public void setStrClassName(final String aStrClassName) {
        this._strClassName = aStrClassName;
    }

    public String getStrCustTypePrintable() {
        return _strCustTypePrintable;
    }

    public void setStrCustTypePrintable(String _strCustTypePrintable) {
        this._strCustTypePrintable = _strCustTypePrintable;
    }

    public String getStrCustName() {
        return _strCustName;
    }

    public void setStrCustName(String _strCustName) {
        this._strCustName = _strCustName;
    }

    public String getStrRefundNo() {
        return _strRefundNo;
    }

    public void setStrRefundNo(final String strRefundNo) {
        this._strRefundNo = strRefundNo;
    }

    /**
     * Returns the current counter and then increments it, so after setIntFrimi(5) successive calls
     * return 5, 6, 7; each call changes the state.
     */
    public int getIntFrimi() {
        return _intFrimi++;
    }

    public void setIntFrimi(final int aIntFrimi) {
        this._intFrimi = aIntFrimi;
    }

    public HashSet<String[]> getTest() {
        return test;
    }

    public void setTest(final HashSet<String[]> aTest) {
        this.test = new HashSet<>();
    }
}
