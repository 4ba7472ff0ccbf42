package Billing;

import PriceRevision.PriceRevision_2;

import Refunds.ReRefundMainCtrl;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.io.FileWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

import org.json.simple.JSONObject;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.ArrayList;

/**
 * Billing controller: holds the billing state, the promo customer fields and the
 * price revision map, and runs the customer type checks and promo barcode quantity updates.
 */
public class BilMainCtrl {

    //CONTROLLER CLASSES OBJECT
    private BillHeader _billHeader;
    // non loyalty promo customer
    public static Boolean promo_status;
    /**
     * Name, mobile number and NIC of the promo customer are static, so every holder of a
     * BilMainCtrl reads the same values; flushPromoCust puts them back to empty strings, not null.
     */
    public static String cust_name;
    public static String cust_mobileno;
    public static String cust_nic;
    /**
     * Connection holders are taken from the static factory methods in the constructor; POS queries
     * go through getConn() and back-office RMS queries through getConn2().
     */
    ConnectionRmsDB _dbconnectionRms;
    ConnectionPosDB _dbconnectionPos;
    /**
     * Last failure seen by this instance. Most methods catch every Exception, store it here and
     * return a failure value instead of throwing, so callers check the return code and then read
     * getException().
     */
    private Exception _exception;
    /**
     * The one statement this instance tracks. Most methods call closeStatement() before creating a
     * new one, so a ResultSet handed back from an earlier call on this instance becomes unusable
     * once another such method runs.
     */
    private Statement _stmnt;
    private ReRefundMainCtrl _RefundCtrl;
    /**
     * Nine table column captions, filled in by the constructor.
     */
    private String[] _strColumnHeadings;
    /**
     * Static, so the same text-box total is shared by all instances; it starts at 0.0 until
     * setDbltxtTot is called.
     */
    private static double dbltxtTot = 0.0;
    /**
     * Shared bill header from BillHeader.getBillHeader(); machine number, receipt number, system
     * date, sale type and manager id are read from it by almost every query here.
     */
    private BillHeader _bllHeader;
    /**
     * Shared loyalty collector; the recall methods switch its loyalty flag on when a member id is
     * found.
     */
    public BillLoyaltyCollectorCtrl _billLoyCtrl;
    /**
     * Amount still to be paid and rounded price are static and start at 0.0, so they keep their
     * values across instances until the setters change them.
     */
    private static double _dblTobePaid = 0.0;
    private static double _dblRoundPrice = 0.0;
    /**
     * Shared bill line being entered: the lookup methods write item fields into it and the save
     * methods and rate queries read them back.
     */
    private BillBody _bllBody;
    
    /**
     * promo_status has no initializer, so this returns null until setIsNonLoylty or flushPromoCust
     * has run.
     */
    public static Boolean getIsNonLoylty() {
        return promo_status;
    }

    public static void setIsNonLoylty(Boolean currentStatus) {
        BilMainCtrl.promo_status = currentStatus;
    }

    public static String getCust_name() {
        return cust_name;
    }

    public static void setCust_name(String cust_name) {
        BilMainCtrl.cust_name = cust_name;
    }

    public static String getCust_mobileno() {
        return cust_mobileno;
    }

    public static void setCust_mobileno(String cust_mobileno) {
        BilMainCtrl.cust_mobileno = cust_mobileno;
    }

    public static String getCust_nic() {
        return cust_nic;
    }

    public static void setCust_nic(String cust_nic) {
        BilMainCtrl.cust_nic = cust_nic;
    }
    
    /**
     * Resets the promo customer to "not a promo customer" with empty details; the flag becomes
     * false rather than null.
     */
    public static void flushPromoCust(){
        setIsNonLoylty(false);
        setCust_name("");
        setCust_mobileno("");
        setCust_nic("");
    }

    public static double getDbltxtTot() {
        return dbltxtTot;
    }

    public static void setDbltxtTot(double aDbltxtTot) {
        dbltxtTot = aDbltxtTot;
    }

    /**
     * The subtotal is written by calculateAmounts as the rounded net of the receipt's VALID lines
     * after line discounts.
     */
    public static double getDblSubTotal() {
        return _dblSubTotal;
    }

    public static void setDblSubTotal(double aDblSubTotal) {
        _dblSubTotal = aDblSubTotal;
    }

    /**
     * The discount total is written by calculateAmounts as the rounded sum of disc_amt over the
     * receipt's VALID lines.
     */
    public static double getDblSubDiscount() {
        return dblSubDiscount;
    }

    public static double getDblCashPoints() {
        return _dblCashPoints;
    }

    public static void setDblCashPoints(double _dblCashPoints) {
        BilMainCtrl._dblCashPoints = _dblCashPoints;
    }

    public static void setDblSubDiscount(double aDblSubDiscount) {
        dblSubDiscount = aDblSubDiscount;
    }

    /**
     * Loyalty-eligible total, written by calculateAmounts; points, pointsSCB, pointsWithChange,
     * pointsWithChangeSCB and pointsfot divide it to get the base points.
     */
    public static double getDblLyltyTotal() {
        return dblLyltyTotal;
    }

    public static void setDblLyltyTotal(double dblLyltyTotal) {
        BilMainCtrl.dblLyltyTotal = dblLyltyTotal;
    }

    /**
     * Returns the instance created during class initialisation, so its constructor's connection
     * and header lookups have already run by the time this is called.
     */
    public static BilMainCtrl getBillCtrl() {
        return _billCtrl;
    }

    /**
     * The machine code, receipt, transaction date, user id and member id statics are the keys
     * bindLoyaltyTxnKeys binds, in that order after SBU and location, so they must be set before
     * refpoints runs with the full-refund flag on.
     */
    public static String getStrmachcode() {
        return _strmachcode;
    }

    public static void setStrmachcode(String aStrmachcode) {
        _strmachcode = aStrmachcode;
    }

    public static String getStrRecipt() {
        return _strRecipt;
    }

    public static void setStrRecipt(String aStrRecipt) {
        _strRecipt = aStrRecipt;
    }

    public static String getStrtxndat() {
        return _strtxndat;
    }

    public static void setStrtxndat(String aStrtxndat) {
        _strtxndat = aStrtxndat;
    }

    public static String getStruserId() {
        return _struserId;
    }

    public static void setStruserId(String aStruserId) {
        _struserId = aStruserId;
    }

    /**
     * The member id is also written by RecallBill and RecallUnfinalizedBill from the held or temp
     * bill, and an empty value there means the bill has no loyalty member.
     */
    public static String getStrmemid() {
        return _strmemid;
    }

    public static void setStrmemid(String aStrmemid) {
        _strmemid = aStrmemid;
    }

    /**
     * When true, refpoints looks up the promo points already given for the original bill and adds
     * them to the refund points.
     */
    public static boolean isBoolfullRef() {
        return _boolfullRef;
    }

    public static void setBoolfullRef(boolean aBoolfullRef) {
        _boolfullRef = aBoolfullRef;
    }

    public BillBody getBillBody() {
        return _bllBody;
    }

    public static double getDblQuantitiy() {
        return dblQuantitiy;
    }

    public static void setDblQuantitiy(double aDblQuantitiy) {
        dblQuantitiy = aDblQuantitiy;
    }

    public static double getDblTobePaid() {
        return _dblTobePaid;
    }

    public static void setDblTobePaid(double aDblTobePaid) {
        _dblTobePaid = aDblTobePaid;
    }

    public static double getDblRoundPrice() {
        return _dblRoundPrice;
    }

    public static void setDblRoundPrice(double aDblRoundPrice) {
        _dblRoundPrice = aDblRoundPrice;
    }

    /**
     * The hold-cancel count is written by evmetoUpdateTxndet as the number of held bills it
     * cancelled during day-end clearing.
     */
    public static String getStrHoldCanCount() {
        return strHoldCanCount;
    }

    public static void setStrHoldCanCount(String aStrHoldCanCount) {
        strHoldCanCount = aStrHoldCanCount;
    }

    /**
     * The unfinalized-bill count is written by chkUnfinalizedBills: a numeric count, or "None"
     * when its query returns no row.
     */
    public static String getStrUnfinalizedBillCount() {
        return strUnfinalizedBillCount;
    }

    public static void setStrUnfinalizedBillCount(String aStrUnfinalizedBillCount) {
        strUnfinalizedBillCount = aStrUnfinalizedBillCount;
    }

    /**
     * Static flag with no initializer, so it is false until setBoltempdetb changes it.
     */
    public static boolean isBoltempdetb() {
        return _boltempdetb;
    }

    public static void setBoltempdetb(boolean aBoltempdetb) {
        _boltempdetb = aBoltempdetb;
    }

    /**
     * Promo loyalty points for the bill; the constructor resets it to 0.0, and points and
     * pointsWithChange lower it in place when gift-voucher points are given, so a second call
     * lowers it again.
     */
    public static double getIntpromLoyPoints() {
        return intpromLoyPoints;
    }

    public static void setIntpromLoyPoints(double aIntpromLoyPoints) {
        intpromLoyPoints = aIntpromLoyPoints;
    }

    public static String getStrHoldRec() {
        return _strHoldRec;
    }

    public static void setStrHoldRec(String aStrHoldRec) {
        _strHoldRec = aStrHoldRec;
    }

    /**
     * The hold number is written by savePosTxnHoldBill when a bill is held and by RecallBill when
     * one is recalled.
     */
    public static String getStrHoldno() {
        return _strHoldno;
    }

    public static void setStrHoldno(String aStrHoldno) {
        _strHoldno = aStrHoldno;
    }

    /**
     * The change value and remaining change value are static ints with no initializer, so both
     * start at 0.
     */
    public static int getIntChangeVal() {
        return _intChangeVal;
    }

    public static void setIntChangeVal(int _intChangeVal) {
        BilMainCtrl._intChangeVal = _intChangeVal;
    }

    public static int getIntRemChangeVal() {
        return _intRemChangeVal;
    }

    public static void setIntRemChangeVal(int _intRemChangeVal) {
        BilMainCtrl._intRemChangeVal = _intRemChangeVal;
    }

    public static double getDblRefTotal() {
        return _dblRefTotal;
    }

    public static void setDblRefTotal(double _dblRefTotal) {
        BilMainCtrl._dblRefTotal = _dblRefTotal;
    }

    /**
     * Refund reference fields belong to this instance only; getRefundBillValuefromRMS binds
     * _refNumber and _txnDate to find the refund bill, and all three start as empty strings.
     */
    public String getRefMacCode() {
        return _refMacCode;
    }

    public void setRefMacCode(String _refMacCode) {
        this._refMacCode = _refMacCode;
    }

    public String getRefNumber() {
        return _refNumber;
    }

    public void setRefNumber(String _refNumber) {
        this._refNumber = _refNumber;
    }

    public String getTxnDate() {
        return _txnDate;
    }

    public void setTxnDate(String _txnDate) {
        this._txnDate = _txnDate;
    }

    /**
     * isRefMode and getRefMode both return the same field, which the constructor sets to false.
     */
    public boolean isRefMode() {
        return _refMode;
    }

    public void setRefMode(boolean _refMode) {
        this._refMode = _refMode;
    }

    public boolean getRefMode() {
        return _refMode;
    }

    /**
     * Refund total starts at 0 and, like the net total below it, is held per instance rather than
     * statically.
     */
    public double getDblRefundTot() {
        return _dblRefundTot;
    }

    public void setDblRefundTot(double _dblRefundTot) {
        this._dblRefundTot = _dblRefundTot;
    }

    public double getDblNetTot() {
        return _dblNetTot;
    }

    public void setDblNetTot(double _dblNetTot) {
        this._dblNetTot = _dblNetTot;
    }

    /**
     * A non-blank marketing officer makes savePosBillingDataTxndet also write a pos_txn_det_rep
     * row naming this officer for each inserted line.
     */
    public String getMktOfficer() {
        return _mktOfficer;
    }

    public void setMktOfficer(String _mktOfficer) {
        this._mktOfficer = _mktOfficer;
    }

    /**
     * getAlterProItem replaces this object at the start of every call, so after a miss or an
     * exception the field holds an empty object, not null, until setresDetails replaces it.
     */
    public JSONObject getresDetails() {
        return resDetails;
    }

    public void setresDetails(JSONObject resDetails) {
        this.resDetails = resDetails;
    }

    //SHARED OBJECT
    private String tempPLU = "";
    /**
     * Static bill-wide values: every instance reads and writes the same refund total, subtotal,
     * cash points, change values and discount.
     */
    private static double _dblRefTotal;
    private static double _dblSubTotal;
    private static double _dblCashPoints;
    private static int _intChangeVal;
    private static int _intRemChangeVal;
    private static double dblSubDiscount;
    /**
     * Scratch result shared by all the points methods; each one resets it to 0 before computing,
     * so the last call's value is what it holds.
     */
    private static double intpoints;
    private static double intpromLoyPoints;
    /**
     * Created while the class initialises, which runs the constructor at that moment; static
     * fields with initializers declared further down are assigned afterwards.
     */
    private static BilMainCtrl _billCtrl = new BilMainCtrl();
    private static double dblQuantitiy;
    /**
     * Line sequence numbers for the current and the cancelled line, held per instance.
     */
    private String _strSeqno;
    private String _strCanSeqno;
    private static String _strHoldRec;
    private static String _strHoldno;
    /**
     * Static although its getter and setter are instance methods; the constructor resets it to an
     * empty string each time an instance is made.
     */
    private static String _strlineseq;
    private static String strHoldCanCount;
    private static String strUnfinalizedBillCount;
    /**
     * Writer reused by savetotextPad; each call opens a new FileWriter in append mode and closes
     * it.
     */
    private FileWriter aWriter;
    /**
     * Set false by the constructor; read and written only through its accessors.
     */
    private boolean _boolRecallFinalize;
    private static boolean _boolfullRef;
    private static boolean _boltempdetb;
    /**
     * Sequence number of the line the user picked; every "CAN" branch and isShortExpireItem bind
     * it as seq_no, so it must be set before cancelling a line.
     */
    private String strSelectedRow;
    private static String _strmachcode;
    private static String _strRecipt;
    private static String _strtxndat;
    private static String _struserId;
    private static String _strmemid;
    /**
     * Refund machine code, number and date start empty and refund mode starts off; the constructor
     * sets refund mode to false again.
     */
    private String _refMacCode = "";
    private String _refNumber = "";
    private String _txnDate = "";
    private boolean _refMode = false;
    private double _dblRefundTot = 0;
    private double _dblNetTot;
    private String _mktOfficer = "";
    
    private boolean _blnEDCMenual = false;
    
    private boolean _alt_item_enable = false;
    
    /**
     * Details of the alternative promo barcode item for the current line; save methods use its
     * BAR_CODE instead of the body barcode whenever it is not null.
     */
    private JSONObject resDetails = null;
    /**
     * Public static flag shared by all instances, read and written through setCurrentStatus and
     * getCurrentStatus.
     */
    public static boolean currentStatus = false;
    
    /**
     * Starts at 0.00 and is replaced by calculateAmounts.
     */
    private static double dblLyltyTotal = 0.00;
    
    private String _lyltgrp = "";
    
    /**
     * Treats an empty map as absent by returning null; the field has no initializer, so the setter
     * must have stored an object before this is called or size() fails.
     */
    public JSONObject getJsonoAltrSelecPrice(){
        if(jsonoAltrSelecPrice.size() == 0){
            return null;
        }
        return jsonoAltrSelecPrice;
    }

    /**
     * The field ends up holding the passed object itself; the argument must be non-null because
     * size() is called on it.
     */
    public void setJsonoAltrSelecPrice(JSONObject jsonoAltrSelecPrice) {
        if(jsonoAltrSelecPrice.size() > 0){
            this.jsonoAltrSelecPrice = new JSONObject();
        }
        this.jsonoAltrSelecPrice = jsonoAltrSelecPrice;
    }
    
      public boolean isBlnEDCMenual() {
        return _blnEDCMenual;
    }

    public void setBlnEDCMenual(boolean _blnEDCMenual) {
        this._blnEDCMenual = _blnEDCMenual;
    }
    // price revision item status
    private static boolean _boolIsPriceRevItem = false;
    /**
     * Alternative selected prices, set and read only through the accessors above.
     */
    private JSONObject jsonoAltrSelecPrice;
    //to hold price revision items details
    private static HashMap<Integer, PriceRevision_2> _hashPriceRev = new HashMap<>();
    
     /**
      * Writes the public static flag, so the change is seen through every instance.
      */
     public static void setCurrentStatus(Boolean status) {
        currentStatus = status;
    }

    public static Boolean getCurrentStatus() {
        return currentStatus;
    }
     
    /**
     * Returns the live static map of price-revision items keyed by an Integer, not a copy, so
     * changes made by the caller are visible to savePriceRevisionLog.
     */
    public static HashMap<Integer, PriceRevision_2> getHashPriceRev() {
         
        return _hashPriceRev;
    }
    /**
     * Adds or replaces the entry for the key, creating the map first if it has been set to null.
     */
    public static void setHashPriceRev(Integer prm_key, PriceRevision_2 prm_prObj) {
                       
       if(_hashPriceRev != null){
           _hashPriceRev.put(prm_key, prm_prObj);
       } else{
           _hashPriceRev = new HashMap<>();
           _hashPriceRev.put(prm_key, prm_prObj);
       }
    }
    /**
     * Removing a missing key is a no-op; a null map is skipped.
     */
    public static void rmvHashPriceRevItem(Integer prm_key){
                       
       if(_hashPriceRev != null){
           _hashPriceRev.remove(prm_key);
       } 
    }
    /**
     * Empties the map in place, so references already handed out by getHashPriceRev see it empty
     * too.
     */
    public static void clearHashPriceRev(){
                       
       if(_hashPriceRev != null){
           _hashPriceRev.clear();
       } 
    }
    /**
     * The key must already be in the map: get() returns null for an absent key and the setter call
     * would then fail.
     */
    public static void setAuthPriceRev(Integer prm_key, String prm_authPrice){
       if(_hashPriceRev != null){
           PriceRevision_2 pr = _hashPriceRev.get(prm_key);
           pr.setAuthPrice(prm_authPrice);
       }  
    }
    /**
     * Records who authorised the revised price; the key must already exist, as for
     * setAuthPriceRev.
     */
    public static void setAuthPriceRevUser(Integer prm_key, String prm_authUser){
       if(_hashPriceRev != null){
           PriceRevision_2 pr = _hashPriceRev.get(prm_key);
           pr.setAuthUser(prm_authUser);
       }  
    }
    /**
     * Sets the item's valid flag; savePriceRevisionLog writes a log row only for entries with this
     * flag on and a changed price.
     */
    public static void setAuthPriceRevStatus(Integer prm_key, boolean prm_status){
       if(_hashPriceRev != null){
           PriceRevision_2 pr = _hashPriceRev.get(prm_key);
           pr.setItemVal(prm_status);
       }  
    }
    
    /**
     * Takes the key as text and parses it, so a non-numeric key throws NumberFormatException out
     * of this method; an empty map is left alone.
     */
    public static void cancelAuthPriceRevItem(String prm_key){
       
       if(_hashPriceRev != null && !_hashPriceRev.isEmpty()){
           
           _hashPriceRev.remove(Integer.parseInt(prm_key));
       }
       
    }
    
    /**
     * Runs once for the static _billCtrl during class initialisation and again for every other
     * instance; it fetches the shared connections and header, body, refund and loyalty objects and
     * resets the shared flags.
     */
    public BilMainCtrl() {

        _dbconnectionPos = ConnectionPosDB.getConnectionPosDB();
        _dbconnectionRms = ConnectionRmsDB.getConnectionRmsDB();

        //FK Links
        _bllHeader = BillHeader.getBillHeader();
        _RefundCtrl = ReRefundMainCtrl.getBillrefCtrl();
        _bllBody = BillBody.getBillBody();
        _billLoyCtrl = BillLoyaltyCollectorCtrl.getBillLoyCtrl();
        // init shared objects
        _boolRecallFinalize = false;
        // Resets shared statics, so creating a new instance clears the full-refund flag, line
        // sequence and promo loyalty points for all instances.
        _boolfullRef = false;
        _exception = null;
        _strlineseq = "";
        intpromLoyPoints = 0.0;
        // Captions for the nine grid columns, in display order.
        _strColumnHeadings = new String[]{"St", "Seq. No", "PLU Code", "Description", "Quantity", "Rate", "Discount", "Gross", "Net"};
        
        _refMode = false;
        // Prints the body's current alternative item discount rate to the console.
        System.out.println("---------------------------------------------------------------\n" + BillBody.get_strAltItmDiscRate());
    }
    
    /**
     * get the last exception
     *
     * @return _exception to get the Exception msg
     */
    public Exception getException() {
        // Holds whichever failure the most recent failing method stored; successful calls do not
        // clear it.
        return _exception;
    }

    /**
     * Loads the customer types for the current SBU and location as fixed-width text for a picker;
     * returns null when none exist or the query fails.
     */
    public Vector getCustomerType() {

        try {
            // The previous statement is closed first, because _stmnt is about to be replaced by a
            // scrollable statement needed for beforeFirst.
            closeStatement();
            String m_strSQL;
            ResultSet rs = null;
            Vector vecCustomerType = new Vector();

            _stmnt = _dbconnectionPos.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

            // Each entry is the description right-padded to 10 characters followed by the type
            // left-padded to 10, giving 20 characters; for description "Retail" and type "R" the
            // text is "Retail" plus four spaces, nine spaces and "R". MySQL RPAD and LPAD cut
            // longer values down to 10 characters.
            m_strSQL = "SELECT concat(rpad(cust_desc,10,' '),lpad(cust_type,10,' ')) as cust_desc FROM pos_cust_type  where sbu_code='"
                    + ConnectionPosDB.getStrSBU_CODE() + "'  and loc_code='" + ConnectionPosDB.getStrLOC_CODE() + "';";
            rs = _stmnt.executeQuery(m_strSQL);
            // The first next() only tests for an empty table; beforeFirst rewinds so the loop also
            // collects that first row.
            if (!rs.next()) {
                throw new Exception("Cannot Find pos_cust_type");
            } else {
                rs.beforeFirst();
                while (rs.next()) {
                    vecCustomerType.add(rs.getString("cust_desc"));
                }
            }
            return vecCustomerType;
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return null;
        }
    }

    /**
     * Looks up one customer type for the current SBU and location and copies its discount flag,
     * discount mode, manager value, class name, sale type, printable flag and description into the
     * shared header; returns 1 when found and 0 with the exception set otherwise.
     */
    public int validateCustomerType(String prm_strCusType) {

        try {
            closeStatement();
            String m_strSQL;
            ResultSet rs = null;

            m_strSQL = "SELECT * FROM pos_cust_type  where sbu_code='"
                    + ConnectionPosDB.getStrSBU_CODE() + "'  and loc_code='"
                    + ConnectionPosDB.getStrLOC_CODE() + "'  and cust_type=?";
            PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL,
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _stmnt = pstmt;
            // String.valueOf turns a null argument into the text "null", which is then looked up
            // as a type.
            pstmt.setString(1, String.valueOf(prm_strCusType));
            rs = pstmt.executeQuery();
            System.out.println(m_strSQL);
            if (!rs.next()) {
                throw new Exception("Cannot Find pos_cust_type " + prm_strCusType);
            } else {
                _bllHeader.setStrdiskFlg(rs.getString("disc_flg"));
                _bllHeader.setStrdiskMod(rs.getString("disc_mod"));
                _bllHeader.setStrMangVal(rs.getString("mngval"));
                // A null class name is stored as a single space, so later code reading it gets a
                // non-null string.
                _bllHeader.setStrClassName(rs.getString("clsnam") == null ? " " : rs.getString("clsnam"));
                // The sale type comes from CUST_TYPE; getPosDiscRate, getItemDiscRate and the save
                // methods read it back from the header.
                _bllHeader.setStrSaleType(rs.getString("CUST_TYPE"));
                _bllHeader.setStrCustTypePrintable(rs.getString("prnabl"));
                _bllHeader.setStrCustName(rs.getString("cust_desc"));
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return 0;
        }
    }

    /**
     * Takes the valid rows selected by the where clause of cancelQuery from
     * pos_tmp_txn_det ("pttd") or pos_txn_det ("ptd") and lowers promo_is_qty
     * on the server for each promo barcode among them.
     */
    public int updateRevAlterProItemQty(String cancelQuery,String para) {

        // Re-reads the lines a cancel statement is about to hit and, for each qualifying barcode,
        // gives the issued quantity back on the RMS server; returns 1 when all updates succeed, 0
        // otherwise.
        try {
            closeStatement();
            String m_str_qry;
            String message = "";
            ResultSet resultSet;
            
            m_str_qry = "";
            // "pttd" reads pos_tmp_txn_det and "ptd" reads pos_txn_det; any other value leaves the
            // prefix empty, the query fails and 0 is returned.
            if(para.equals("pttd"))
            {
                m_str_qry = "SELECT * FROM pos_tmp_txn_det  where inv_STATUS='VALID' and  ";
            }
            else if(para.equals("ptd"))
            {
                m_str_qry = "SELECT * FROM pos_txn_det where inv_STATUS='VALID' and ";
            }
            
           
            // Keeps only the text between the first and second lowercase "where" of the caller's
            // statement, so "update t set a='CAN' where  sbu_code='X'" yields the conditions "
            // sbu_code='X'" after the VALID filter. Only VALID lines are read, so this must run
            // before the caller's update marks them cancelled.
            m_str_qry += cancelQuery.split("where")[1];
            _stmnt = _dbconnectionPos.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

            resultSet = _stmnt.executeQuery(m_str_qry);

            while (resultSet.next()) {
                // Only lines whose trimmed barcode is longer than six characters and starts with
                // "444444" are treated as promo barcodes; other lines are skipped.
                if (resultSet.getString("BAR_CODE").trim().length() > 6 
                        && 
                        resultSet.getString("BAR_CODE").trim().substring(0, 6).equals("444444")) {
                    // Lowers promo_is_qty on the RMS server by the line's QTY, stamping the
                    // modifying user and date.
                    m_str_qry = "UPDATE rms_promo_barcode set  \n"
                            + "     promo_is_qty = "
                            + "promo_is_qty -? ,  \n"
                            + "     mod_by = '" + BillHeader.getStruser_id() + "',  \n"
                            + "     mod_date ='" + ConnectionPosDB.getDate() + "'  \n"
                            + "     WHERE sbu_code = '" + ConnectionPosDB.getStrSBU_CODE() + "' \n"
                            + "    AND bar_code = ?";
                    PreparedStatement pstmt = _dbconnectionRms.getConn2().prepareStatement(m_str_qry);
                    // Replacing the field without closing keeps the SELECT's statement, and so the
                    // outer result set, open while the loop continues.
                    _stmnt = pstmt;
                    pstmt.setString(1, String.valueOf(resultSet.getString("QTY")));
                    pstmt.setString(2, String.valueOf(resultSet.getString("BAR_CODE")));
                    // A barcode missing on the server stops the loop with 0; decrements already
                    // made for earlier lines stay applied because no transaction wraps them.
                    if (pstmt.executeUpdate() <= 0) {
                        message = "Error occured in update rms_promo_barcode on Server";
                        throw new Exception(message);
                    }
                }
            }
            return 1;

        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;

            closeStatement();
            return 0;
        }
    }
    
    /**
     * Raises promo_is_qty of a promo barcode on the server.
     * @param bar_code promo barcode
     * @param promo_is_qty quantity to add
     * @return 1 on success, 0 on error
     */
    public int updateAlterProItemQty(String bar_code, String promo_is_qty) {

        // Adds the given quantity to promo_is_qty for one barcode on the RMS server; zero rows
        // updated counts as failure and returns 0.
        try {
            closeStatement();
            String m_str_qry;
            String message = "";
            m_str_qry = "";
            
            // User and date are concatenated into the text while quantity and barcode are bound as
            // parameters in that order.
            m_str_qry = "UPDATE rms_promo_barcode set  \n"
                    + "     promo_is_qty = "
                    + "promo_is_qty +? ,  \n"
                    + "     mod_by = '" + BillHeader.getStruser_id() + "' ,  \n"
                    + "     mod_date ='" + ConnectionPosDB.getDate() + "'  \n"
                    + "     WHERE sbu_code = '" + ConnectionPosDB.getStrSBU_CODE() + "' \n"
                    + "    AND bar_code = ?";
            PreparedStatement pstmt = _dbconnectionRms.getConn2().prepareStatement(m_str_qry);
            _stmnt = pstmt;
            pstmt.setString(1, String.valueOf(promo_is_qty));
            pstmt.setString(2, String.valueOf(bar_code));
            if (pstmt.executeUpdate() <= 0) {
                message = "Error occured in update rms_promo_barcode on Server";
                throw new Exception(message);
            }
            return 1;

        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;

            closeStatement();
            return 0;
        }
    }



	/**
	 * Looks up an alternative promo barcode on the RMS server, joined to the item master, for the
	 * current SBU and location whose promotion window covers the header's system date; on a hit it
	 * fills resDetails and the body's alternative discount rate and returns resDetails, otherwise
	 * it returns null.
	 */
	public JSONObject getAlterProItem(String pro_Barcode)	{
		try {
			 // Replacing resDetails here, before any check, means a miss leaves an empty object in
			 // the field rather than the previous item's details.
			 resDetails=new JSONObject();
			closeStatement();
			 ResultSet rs = null;
			
			// Fails early with a readable message when the back-office connection is absent,
			// before any statement is prepared.
			if (_dbconnectionRms.getConn2()==null) {
				throw new Exception ("Back office connection failed.");
			}
			
			String m_strSQL = "SELECT  pim.LOC_CODE as LOC_CODE , pim.PLU_CODE as PLU_CODE , abc.itm_disc as ITM_DISC, abc.promo_al_qty as PROMO_AL_QTY, abc.promo_is_qty as PROMO_IS_QTY,"
							+ " pim.SBU_CODE as SBU_CODE , pim.ITEM_CODE as ITEM_CODE , abc.bar_code as BAR_CODE ,pim.UNIT_PRICE as UNIT_PRICE ,pim.ITM_DESC AS ITM_DESC"
							+ " FROM rms_itmmaster pim"
							+ "         INNER JOIN rms_promo_barcode abc"
							+ "         ON (pim.SBU_CODE = abc.SBU_CODE) AND"
							+ "         (pim.ITEM_CODE = abc.ITEM_CODE)"
							+ "          where  abc.sbu_code ='"+ _dbconnectionPos.getStrSBU_CODE() +"' AND"
							+ "  abc.loc_code ='"+ _dbconnectionPos.getStrLOC_CODE() +"' AND"
							+ "  abc.bar_code=? and abc.promo_stdt <='"+ _bllHeader.getStrsysDate() +"' and abc.promo_endt>='"+ _bllHeader.getStrsysDate() +"'"; //promo startdate and to end date check

			PreparedStatement pstmt = _dbconnectionRms.getConn2().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			_stmnt = pstmt;
			pstmt.setString(1, pro_Barcode);
			rs = pstmt.executeQuery();
			
			if (rs.next()) {
				resDetails.put("ITEM_CODE", rs.getString("ITEM_CODE"));
				resDetails.put("SBU_CODE", rs.getString("SBU_CODE"));
				resDetails.put("PLU_CODE", rs.getString("PLU_CODE"));
				resDetails.put("BAR_CODE", rs.getString("bar_code"));	
				resDetails.put("ITM_DISC", rs.getString("ITM_DISC"));
				resDetails.put("PROMO_AL_QTY", rs.getString("PROMO_AL_QTY"));
				resDetails.put("PROMO_IS_QTY", rs.getString("PROMO_IS_QTY"));
				resDetails.put("UNIT_PRICE", rs.getString("UNIT_PRICE"));
				resDetails.put("ITM_DESC", rs.getString("ITM_DESC"));
				
				// The item discount also goes to the shared body, which the alternative-item price
				// logic reads; a miss resets it to "0.00" so an earlier item's rate is not reused.
				_bllBody.set_strAltItmDiscRate(rs.getString("ITM_DISC"));
				return resDetails;
			}
			else {
				_bllBody.set_strAltItmDiscRate("0.00");
				return null;
			}
			
			
		} catch (Exception ex) {
			Logger.getLogger(BilMainCtrl.class.getName()).log(Level.SEVERE, null, ex);
			_exception = ex;
			return null;
		}
	
	}
	
	/**
	 * Collects every alternative-barcode row for a PLU from the local table into one object keyed
	 * 0, 1, 2 and so on; no rows gives an empty object and a failure gives null.
	 */
	public JSONObject getAlterProItemInPromoBarcod(String pro_Barcode)	{
		 try {
			 JSONObject pos_itmmasterAltBarCodeDET=new JSONObject();
			 int seqCount=0;
				closeStatement();
				 ResultSet rs = null;
				String m_strSQL = "select  * from pos_itmmaster_alt_bar_code where PLU_CODE =?;";				
				PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				_stmnt = pstmt;
				pstmt.setString(1, pro_Barcode);
				rs = pstmt.executeQuery();
				while (rs.next()) {
					JSONObject pos_itmmasterAltBarCode=new JSONObject();
					
					pos_itmmasterAltBarCode.put("ITEM_CODE", rs.getString("ITEM_CODE"));
					pos_itmmasterAltBarCode.put("PLU_CODE", rs.getString("PLU_CODE"));
					pos_itmmasterAltBarCode.put("ITM_DESC", rs.getString("ITM_DESC"));
					pos_itmmasterAltBarCode.put("BAR_CODE", rs.getString("BAR_CODE"));	
					pos_itmmasterAltBarCode.put("EAN_CODE", rs.getString("EAN_CODE"));
					pos_itmmasterAltBarCode.put("UNIT_PRICE", rs.getString("UNIT_PRICE"));
					// The key is an int autoboxed to Integer, so readers must look entries up with
					// Integer keys; get("0") with a String finds nothing.
					pos_itmmasterAltBarCodeDET.put(seqCount, pos_itmmasterAltBarCode); 
					seqCount++;
				}
				return pos_itmmasterAltBarCodeDET;
		 }catch (Exception ex) {
				Logger.getLogger(BilMainCtrl.class.getName()).log(Level.SEVERE, null, ex);
				_exception = ex;
				return null;
			} 	

	}
	
	/**
	 * Reads the next receipt number as receipt_seq + 1 for the header's machine and stores it in
	 * the header without writing it back; for receipt_seq 41 the header gets "42".
	 * updateRecNoToPosMachines or updateRecNoToPosMachinesChk write the sequence later.
	 */
	public int getReceiptNo()	{
		java.sql.ResultSet rs;

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn() .createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			String m_strSQL =  "SELECT receipt_seq + 1 as receipt_seq"+
                              " FROM pos_machines" +
                              " where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+
                              "' and loc_code='"+_dbconnectionPos.getStrLOC_CODE()+
                              "' and mach_code='"+_bllHeader.getMachine_no()+"'";
			
			rs = _stmnt.executeQuery(m_strSQL);
			if (rs.next()) {
				_bllHeader.setStrRecNo(rs.getString("receipt_seq"));
			}
			else { 	throw new Exception("Error occured in retriving Receipt Number");  }
			return 1;
		}
		catch (Exception e) {
			e.printStackTrace();
			closeStatement();
			_exception = e;			
			
			return 0;
		}
	}
	
    /**
     * Loads one item into the shared body, searching by PLU when prm_strlessThan is "T" and by
     * barcode otherwise; returns 1 on a hit and 0 with "Cannot find plu" on a miss.
     */
    public int getPluCodeFrmItmmas(String prm_strplu_code,String prm_strlessThan)	{
    	java.sql.ResultSet rs;
    	try {
    		closeStatement();
    		String m_strSQL = "";    		
    		// The PLU search excludes zero prices with unit_price<>0 while the barcode search
    		// needs unit_price>0, so a negative price is found by PLU but not by barcode.
    		if(prm_strlessThan.trim().equalsIgnoreCase("T")) {
    			// lookup by PLU code
    			m_strSQL = "SELECT a.ITM_DESC,a.UNIT_PRICE,a.DISC_PER,a.PRIM_CLS,a.SUB_CLS,a.DET_CLS,a.BAR_CODE,"+
                            " a.ITEM_CODE,a.PLU_CODE, a.PROMO_ID, a.non_weighable, a.SCALABLE,"+
                            " a.COUNTER_NO,a.MAX_BILL_QTY,"+
                            " ifnull(a.catcd5,'') as catcd5,ifnull(a.CATCOD,'') as catcod,"+
                            " ifnull(a.catcd9,'T') as catcd9, ifnull(a.catcd8,'') as catcd8,"+
                            " ifnull(b.MAX_BILL_QTY,'N') as max_qty, case when b.start_date <= '"+_bllHeader.getStrsysDate()+
                            "' and b.end_date >= '"+_bllHeader.getStrsysDate()+
                            "' then  ifnull(b.FLAG,'F') else 'F' end as flag"+
                            " FROM pos_itmmaster a left join pos_itemcode_valqty b on a.sbu_code = b.sbu_code and a.item_code = b.item_code"+
                            " where a.sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and a.unit_price<>0"+
                            "  and a.PLU_CODE=?";

    		}
    		else {
    			// lookup by bar code
    			m_strSQL = "SELECT a.ITM_DESC,a.UNIT_PRICE,a.DISC_PER,a.PRIM_CLS,a.SUB_CLS,a.DET_CLS,a.BAR_CODE,"+
                            " a.ITEM_CODE,a.PLU_CODE, a.PROMO_ID, a.non_weighable, a.SCALABLE,"+
                            " a.COUNTER_NO,a.MAX_BILL_QTY ,"+
                            "ifnull(a.catcd5,'') as catcd5,ifnull(a.CATCOD,'') as catcod,"+
                            " ifnull(a.catcd9,'T') as catcd9, ifnull(a.catcd8,'') as catcd8,"+
                            " ifnull(b.MAX_BILL_QTY,'N') as max_qty, case when b.start_date <= '"+_bllHeader.getStrsysDate()+
                            "' and b.end_date >= '"+_bllHeader.getStrsysDate()+
                            "' then  ifnull(b.FLAG,'F') else 'F' end as flag"+
                            " FROM pos_itmmaster a left join pos_itemcode_valqty b on a.sbu_code = b.sbu_code and a.item_code = b.item_code"+
                            " where a.sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and a.unit_price>0 and  a.BAR_CODE=?";
    		}
    		
    		PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    		_stmnt = pstmt;
    		pstmt.setString(1, prm_strplu_code);
    		rs = pstmt.executeQuery();
    		
    		if (rs.next()) {
    			_bllBody.setStrITM_DESC(rs.getString("ITM_DESC"));
    			_bllBody.setStrUNIT_PRICE(rs.getString("UNIT_PRICE"));
    			_bllBody.setStrDISC_PER(rs.getString("DISC_PER"));
    			_bllBody.setStrPRIM_CLS(rs.getString("prim_cls"));
    			_bllBody.setStrSUB_CLS(rs.getString("sub_cls"));
    			_bllBody.setStrDET_CLS(rs.getString("det_cls"));
    			_bllBody.setStrBAR_CODE(rs.getString("BAR_CODE"));
    			_bllBody.setStrITEM_CODE(rs.getString("ITEM_CODE"));
    			_bllBody.setStrPLU_CODE(rs.getString("PLU_CODE"));
    			_bllBody.setStrPROMO_ID(rs.getString("PROMO_ID"));
    			_bllBody.setStrnon_weighable(rs.getString("non_weighable"));
    			// Missing SCALABLE means "N" and missing COUNTER_NO means an empty string, so body
    			// readers never get null for these two.
    			_bllBody.setStrSCALABLE(rs.getString("SCALABLE") == null ? "N" : rs.getString("SCALABLE"));
                _bllBody.setStrCOUNTER_NO(rs.getString("COUNTER_NO") == null ? "" : rs.getString("COUNTER_NO"));
                _bllBody.setStrItmMaxQty(rs.getString("MAX_BILL_QTY"));
                _bllBody.setStrCategoryCode(rs.getString("catcod") == null ? "" : rs.getString("catcod"));
                _bllBody.setStrPriceRevision(rs.getString("catcd8") == null ? "" : rs.getString("catcd8"));
                _bllBody.setStrItmCatForSerial(rs.getString("catcd5") == null ? "" : rs.getString("catcd5"));
                // catcd9 defaults to 'T' in the SQL, so the weighable flag is true unless the
                // column is exactly "F", ignoring case.
                _bllBody.setStrWayableFlg(!rs.getString("catcd9").equalsIgnoreCase("F"));
                _bllBody.setStrMaxQty(rs.getString("max_qty"));
                _bllBody.setStrMaxQtyFlag(rs.getString("flag"));
                
    		}
    		else { 	throw new Exception("Cannot find plu");  	}
    		return 1;
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		closeStatement();
    		_exception = e;  		
    		return 0;
    	}
    }
    
    /**
     * Fills only the three item classes into the body for an item code; as a void method it
     * reports a miss or error solely through getException().
     */
    public void getItemCodeFromItemMaster(String prm_stritmcode)  {
    	java.sql.ResultSet rs;
		try {
			closeStatement();
			String m_strSQL = "";
			
			m_strSQL = "SELECT PRIM_CLS,SUB_CLS,DET_CLS  FROM pos_itmmaster where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and unit_price<>0 and  ITEM_CODE=?";			
			
			PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			_stmnt = pstmt;
			pstmt.setString(1, prm_stritmcode);
			rs = pstmt.executeQuery();
			
			if (rs.next()) {
				_bllBody.setStrPRIM_CLS(rs.getString("prim_cls"));
    			_bllBody.setStrSUB_CLS(rs.getString("sub_cls"));
    			_bllBody.setStrDET_CLS(rs.getString("det_cls"));
			}
			else { 	 throw new Exception("Cannot find ItemCode"); }
		}
		catch (Exception e) {
			e.printStackTrace();
			_exception = e;
		}
	}
    

     /**
      * Loads an item from the local alternative-barcode table filtered by SBU, location and a
      * positive price, filling the body like the item-master lookup; returns 1 on a hit and 0
      * otherwise.
      */
     public int getPluFrmAltBarCode(String prm_strplu_code)	{
    	java.sql.ResultSet rs;
    	try {
    		closeStatement();
    		String m_strSQL = "";    		
    		    		
    		m_strSQL= "SELECT a.ITM_DESC,a.UNIT_PRICE,a.DISC_PER,a.PRIM_CLS,a.SUB_CLS,a.DET_CLS,a.BAR_CODE,"+
                        " a.ITEM_CODE,a.PLU_CODE, a.PROMO_ID, a.non_weighable, a.SCALABLE, a.COUNTER_NO,"+
                        " ifnull(b.MAX_BILL_QTY,'N') as max_qty,case when b.start_date <= '"+_bllHeader.getStrsysDate()+
                        "' and b.end_date >= '"+_bllHeader.getStrsysDate()+
                        "' then ifnull(b.FLAG,'F') else 'F' end as flag"+
                        " FROM pos_itmmaster_alt_bar_code a left join pos_itemcode_valqty b on a.sbu_code = b.sbu_code and a.item_code = b.item_code"+
                        " where a.sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and a.loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and a.unit_price>0 and a.BAR_CODE=?";
          
    		PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    		_stmnt = pstmt;
    		pstmt.setString(1, prm_strplu_code);
    		rs = pstmt.executeQuery();
			    		
    		if (rs.next()) {
    			_bllBody.setStrITM_DESC(rs.getString("ITM_DESC"));
    			_bllBody.setStrUNIT_PRICE(rs.getString("UNIT_PRICE"));
    			
    			
    			_bllBody.setStrDISC_PER(rs.getString("DISC_PER"));
    			
    			
    			_bllBody.setStrPRIM_CLS(rs.getString("prim_cls"));
    			_bllBody.setStrSUB_CLS(rs.getString("sub_cls"));
    			_bllBody.setStrDET_CLS(rs.getString("det_cls"));
    			_bllBody.setStrBAR_CODE(rs.getString("BAR_CODE"));
    			_bllBody.setStrITEM_CODE(rs.getString("ITEM_CODE"));
    			_bllBody.setStrPLU_CODE(rs.getString("PLU_CODE"));
    			_bllBody.setStrPROMO_ID(rs.getString("PROMO_ID"));
    			_bllBody.setStrnon_weighable(rs.getString("non_weighable"));
    			_bllBody.setStrSCALABLE(rs.getString("SCALABLE") == null ? "N" : rs.getString("SCALABLE"));
                _bllBody.setStrCOUNTER_NO(rs.getString("COUNTER_NO"));
                _bllBody.setStrMaxQty(rs.getString("max_qty"));
                _bllBody.setStrMaxQtyFlag(rs.getString("flag"));
                // The alternative-barcode query reads no category or price-revision columns, so
                // both are cleared to keep an earlier item's values from carrying over.
                _bllBody.setStrCategoryCode("");
                _bllBody.setStrPriceRevision("");
    		}
    		else { 	throw new Exception("Cannot find plu from pos_itmmaster_alt_bar_code");  }
    		return 1;
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		closeStatement();
    		_exception = e;  		
    		return 0;
    	}
    }
     
     /**
      * Loads an item by EAN code from the item master into the body; returns 1 on a hit and 0 with
      * the exception set otherwise.
      */
     public int getEanCodeFrmItmmas(String prm_strplu_code)	{
     	java.sql.ResultSet rs;
     	try {
     		closeStatement();

    		String m_strSQL = "";    		
    		
    		m_strSQL = "SELECT a.ITM_DESC,a.UNIT_PRICE,a.DISC_PER,a.PRIM_CLS,a.SUB_CLS,a.DET_CLS,a.BAR_CODE,"+
                        " a.ITEM_CODE,a.PLU_CODE, a.PROMO_ID, a.non_weighable, a.SCALABLE,"+
                        " a.COUNTER_NO ,ifnull(a.catcd5,'') as catcd5,"+
                        " ifnull(b.MAX_BILL_QTY,'N') as max_qty,case when b.start_date <= '"+_bllHeader.getStrsysDate()+
                        "' and b.end_date >= '"+_bllHeader.getStrsysDate()+
                        "' then  ifnull(b.FLAG,'F') else 'F' end as flag"+
                        " FROM pos_itmmaster a"+
                        " left join pos_itemcode_valqty b on a.sbu_code = b.sbu_code and a.item_code = b.item_code"+
                        " where a.sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and a.unit_price>0 and a.EAN_CODE=?";
       		
       		PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
       		_stmnt = pstmt;
       		pstmt.setString(1, prm_strplu_code);
       		rs = pstmt.executeQuery();
       		
       		if (rs.next()) {
    			_bllBody.setStrITM_DESC(rs.getString("ITM_DESC"));
    			_bllBody.setStrUNIT_PRICE(rs.getString("UNIT_PRICE"));
    			_bllBody.setStrDISC_PER(rs.getString("DISC_PER"));
    			_bllBody.setStrPRIM_CLS(rs.getString("prim_cls"));
    			_bllBody.setStrSUB_CLS(rs.getString("sub_cls"));
    			_bllBody.setStrDET_CLS(rs.getString("det_cls"));
    			_bllBody.setStrBAR_CODE(rs.getString("BAR_CODE"));
    			_bllBody.setStrITEM_CODE(rs.getString("ITEM_CODE"));
    			_bllBody.setStrPLU_CODE(rs.getString("PLU_CODE"));
    			_bllBody.setStrPROMO_ID(rs.getString("PROMO_ID"));
    			_bllBody.setStrnon_weighable(rs.getString("non_weighable"));
    			_bllBody.setStrSCALABLE(rs.getString("SCALABLE") == null ? "N" : rs.getString("SCALABLE"));
                _bllBody.setStrCOUNTER_NO(rs.getString("COUNTER_NO"));
                _bllBody.setStrItmCatForSerial(rs.getString("catcd5") == null ? "" : rs.getString("catcd5"));
                _bllBody.setStrMaxQty(rs.getString("max_qty"));
                _bllBody.setStrMaxQtyFlag(rs.getString("flag"));                
                _bllBody.setStrPriceRevision("");     
                // Replaces the flag read two lines above, so an item found by EAN always carries a
                // max-quantity flag of "F".
                _bllBody.setStrMaxQtyFlag("F");
    		}
    		else { 	throw new Exception("Cannot find Ean from pos_itmmaster");  }
    		return 1;
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		closeStatement();
    		_exception = e;  		
    		return 0;
    	}
    }



	// temporarily holds the actual plu

	/**
	 * checks whether the barcode is listed in the POS short expiry table
	 */

	public int getShortExpiryItems(String prm_strplu_code) {

		// Reports whether a barcode is listed in the local short-expiry table for the current SBU
		// and location: 1 when a row exists, 0 when none does or the query fails, so 0 does not by
		// itself mean an error.
		String m_strSQL = "";
		ResultSet rs = null;
		try {
			closeStatement();
			m_strSQL = "select SBU_CODE,LOC_CODE,ITMCODE,BARCODE,EXPDATE from pos_shortexpire where "
					+ "sbu_code =?  and "
					+ "loc_code = ? and barcode = ?";
			PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(
					m_strSQL,
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			_stmnt = pstmt;
			pstmt.setString(1, _dbconnectionPos.getStrSBU_CODE());
			pstmt.setString(2, _dbconnectionPos.getStrLOC_CODE());
			pstmt.setString(3, prm_strplu_code);
			rs = pstmt.executeQuery();
			if (!rs.next()) {
				throw new Exception("Cannot find short expiry items");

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
	 * to get the short expiry items details from RMS DB, including the item
	 * discount (ITM_DIS_PRE)
	 */

	
	public int getShortExpiryItemsRms(String prm_strplu_code) {

		// Loads a short-expiry item from the RMS server into the body, using the short-expiry
		// amount as unit price and ITM_DIS_PRE as discount, and marks the line as short-expiry;
		// only rows whose expiry date is today or later qualify.
		String m_strSQL = "";
		ResultSet rs = null;
		try {
			closeStatement();
			m_strSQL = "SELECT a.itm_desc,b.amount,a.PRIM_CLS,a.SUB_CLS,a.DET_CLS,"
					+ "b.BARCODE,a.ITEM_CODE,a.PLU_CODE,a.promo_id,a.non_weighable,"
					+ "a.non_weighable as SCALABLE, a.COUNTER_NO ,a.catcd5,b.ITM_DIS_PRE,ifnull(b.alcqty,0) alcqty,'' catcod ,ifnull(b.issqty,0) issqty "
					+ "FROM rms_itmmaster a inner join rms_shortexpire b on a.sbu_code = b.sbu_code "
					+ "and a.loc_code = b.loc_code and a.item_code = b.itmcode "
					+ "where  b.sbu_code = ? and b.loc_code = ? and  b.barcode =? and b.expdate >= curdate()";
			PreparedStatement pstmt = _dbconnectionRms.getConn2().prepareStatement(
					m_strSQL,
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			_stmnt = pstmt;
			pstmt.setString(1, _dbconnectionPos.getStrSBU_CODE());
			pstmt.setString(2, _dbconnectionPos.getStrLOC_CODE());
			pstmt.setString(3, prm_strplu_code);
			rs = pstmt.executeQuery();
			if (!rs.next()) {
				throw new Exception(
						"Cannot find short expiry from rms_shortexpire");

			}
			_bllBody.setBolShrtExp(true);
			// Available short-expiry quantity is allocated minus issued, for example 10 allocated
			// and 4 issued gives 6. Both values must be whole-number text, because
			// Integer.parseInt throws on text such as "10.00" and the method then returns 0.
			_bllBody.setIntAvbShrtExpItm(Integer.parseInt(rs
					.getString("alcqty"))
					- Integer.parseInt(rs.getString("issqty")));
			_bllBody.setStrITM_DESC(rs.getString("ITM_DESC"));
			_bllBody.setStrUNIT_PRICE(rs.getString("amount"));
			_bllBody.setStrDISC_PER(rs.getString("ITM_DIS_PRE"));
			_bllBody.setStrPRIM_CLS(rs.getString("PRIM_CLS"));
			_bllBody.setStrSUB_CLS(rs.getString("SUB_CLS"));
			_bllBody.setStrDET_CLS(rs.getString("DET_CLS"));
			_bllBody.setStrBAR_CODE(rs.getString("BARCODE"));
			_bllBody.setStrITEM_CODE(rs.getString("ITEM_CODE"));
			_bllBody.setStrPLU_CODE(rs.getString("PLU_CODE"));
			_bllBody.setStrPROMO_ID(rs.getString("PROMO_ID"));
			_bllBody.setStrnon_weighable(rs.getString("non_weighable"));
			_bllBody.setStrSCALABLE(rs.getString("SCALABLE") == null ? "N" : rs.getString("SCALABLE"));
			_bllBody.setStrCOUNTER_NO(rs.getString("COUNTER_NO"));
			_bllBody.setStrItmCatForSerial(rs.getString("catcd5") == null ? ""
					: rs.getString("catcd5"));
			_bllBody.setStrCategoryCode(rs.getString("catcod") == null ? ""
					: rs.getString("catcod"));
			_bllBody.setStrMaxQtyFlag("F");
			_bllBody.setStrPriceRevision("");
			return 1;

		} catch (Exception e) {
			e.printStackTrace();
			closeStatement();
			_exception = e;
			return 0;

		}

	}

	/**
	 * to set the discounts if discount flag is 'T'
	 */

	public int setDiscounts() {
		// Applies the location rate and the item rate only when the header's discount flag is "T";
		// any other flag returns 1 without touching the body's rates. validateCustomerType must
		// have set the flag first.
		try {
				if (_bllHeader.getStrdiskFlg().trim().equals("T")) {

					// Wrapping the stored exception gives a message equal to that exception's
					// toString(), so the original cause text is kept.
					if (getPosDiscRate() == 0) // 0:false for user level
						throw new Exception(getException());


					if (getItemDiscRate() == 0) // 0:false for itm specific rate
						throw new Exception(getException());

				}
			return 1;
		} catch (Exception e) {

			e.printStackTrace();
			_exception = e;
			return 0;
		}
	}

	public int getPosDiscRate() {

		// Reads the highest category discount rate for the current customer type and the body's
		// three item classes into the body; returns 1 even when no rate exists, storing "0.00".
		String m_strSQL = "";
		ResultSet rs = null;
		try {
			closeStatement();

			// filter by customer type
			String m_strCustSup = "";
			// Sale type "S" also accepts rows for type 'R', and the query keeps the larger rate;
			// with 5.00 for S and 7.50 for R the body gets "7.50".
			if (_bllHeader.getStrSaleType().trim().equalsIgnoreCase("S"))
				m_strCustSup = " and cust_type in (?,'R') ";
			else
				m_strCustSup = " and cust_type=? ";

			// Rates are rounded to two places before MAX, and a null MAX becomes the text '0.00',
			// so the query always returns exactly one row.
			m_strSQL = "select case when (max(round(DISC_RATE,2))) is null then '0.00' else max(round(DISC_RATE,2)) end  as DISC "
					+ " from pos_disc_rates where sbu_code=? "
					+ " and loc_code=? "
					+ m_strCustSup
					+ "and PRIM_CLS=? "
					+ "and SUB_CLS=? "
					+ "and DET_CLS=?";

			PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(
					m_strSQL,
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			_stmnt = pstmt;
			// Parameters bind in placeholder order: SBU, location, sale type, then primary, sub
			// and detail class from the body.
			pstmt.setString(1, _dbconnectionPos.getStrSBU_CODE());
			pstmt.setString(2, _dbconnectionPos.getStrLOC_CODE());
			pstmt.setString(3, _bllHeader.getStrSaleType());
			pstmt.setString(4, _bllBody.getStrPRIM_CLS());
			pstmt.setString(5, _bllBody.getStrSUB_CLS());
			pstmt.setString(6, _bllBody.getStrDET_CLS());

			rs = pstmt.executeQuery();
			if (!rs.next()) {

				_bllBody.setStrdisc_rate("0.00");

			} else {
				_bllBody.setStrdisc_rate(rs.getString("DISC"));
				
				System.out.println("disc_rate " + rs.getString("DISC"));
			}
			return 1;

		} catch (Exception e) {
			e.printStackTrace();
			closeStatement();
			_exception = e;
			return 0;
		}

	}

	public int validateMaxQty() {
		// Only resets the body's item maximum to "0.00" and its item group to empty; no query is
		// made, so it always returns 1 unless the body setters throw.
		try {
			_bllBody.setStrItmMaxQty("0.00");

			_bllBody.setStrItmgroup("");

			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			return 0;

		}
	}

	public int valiedQty(String prm_strCurrQty) {
		// Checks the running quantity for the current PLU key against its maximum in the temp
		// table, creating the temp row when it is missing; returns 1 when the quantity may be
		// added and 0 otherwise.
		try {
			getTempPLU();
			// getTempQty returns 0 both for a missing row and for a query error; either way a new
			// row is inserted with available 0.00 and the body's current maximum.
			if (getTempQty(tempPLU) == 0) {
				if (updateTempTable("I", prm_strCurrQty) == 0)
					throw new Exception(getException().getLocalizedMessage());
			}
			// Rejects when already billed plus requested reaches or exceeds the maximum, so
			// reaching the limit exactly also fails: with 4 billed, 2 requested and a maximum of 6
			// the message reports 6.0. A maximum of 0 disables the check.
			if (Double.parseDouble(_bllBody.getStrTempMaxQty())
					+ Double.parseDouble(prm_strCurrQty) >= Double
					.parseDouble(_bllBody.getStrItmMaxQty())) {
				if (Double.parseDouble(_bllBody.getStrItmMaxQty()) != 0)
					throw new Exception(
							"Quantity is Grater than Maximum Qty Allowed - "
									+ (Double.parseDouble(_bllBody
											.getStrTempMaxQty())
											+ Double.parseDouble(prm_strCurrQty)));
			}
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			return 0;

		}
	}

	/**
	 * to get the actual plucode, built from the item classes when no plu flag is set
	 */

	private void getTempPLU() {
		// Picks the temp-table key: the trimmed PLU when the PLU flag is set, otherwise the
		// classes joined as far as their flags allow, so classes "01", "02" and "03" with all
		// three flags give "010203". With no flags the PLU is used untrimmed.
		if (_bllBody.isBool_flg_plu())
			tempPLU = _bllBody.getStrPLU_CODE().trim();
		else if (_bllBody.isBool_flg_prim() && _bllBody.isBool_flg_sub()
				&& _bllBody.isBool_flg_det())
			tempPLU = _bllBody.getStrPRIM_CLS() + _bllBody.getStrSUB_CLS()
					+ _bllBody.getStrDET_CLS();
		else if (_bllBody.isBool_flg_prim() && _bllBody.isBool_flg_sub())
			tempPLU = _bllBody.getStrPRIM_CLS() + _bllBody.getStrSUB_CLS();
		else if (_bllBody.isBool_flg_prim())
			tempPLU = _bllBody.getStrPRIM_CLS();
		else
			tempPLU = _bllBody.getStrPLU_CODE();
	}

	// I-Insert
	// U-Update
	// D-Delete
	public int updateTempTable(String prm_strUpdStat, String prm_strcurrQty) {

		// Applies one change to pos_tmp_itm_qty: "I" inserts the current key with available 0.00
		// and the body's maximum, "U" adds a quantity to the key's available amount, and "D"
		// deletes every row; returns 1 when at least one row changed.
		String m_str_ErrorMsg = "", m_str_qry = "";
		try {
			closeStatement();
			// The key is rebuilt from the body before binding, so it follows the item currently in
			// the body.
			getTempPLU();
			if (prm_strUpdStat.trim().equalsIgnoreCase("I")) {
				m_str_qry = "insert into pos_tmp_itm_qty (plu_code,avl_qty,max_qty) values (?,'0.00',?)";
				m_str_ErrorMsg = "Error occured in insert data to temp table";
			}
			if (prm_strUpdStat.trim().equalsIgnoreCase("U")) {
				m_str_qry = "update pos_tmp_itm_qty set avl_qty=avl_qty+ ? where plu_code=?";
				m_str_ErrorMsg = "Error occured in update temp table";

			}
			if (prm_strUpdStat.trim().equalsIgnoreCase("D")) { // for clear
																// temp table
				m_str_qry = "delete  from  pos_tmp_itm_qty";
				m_str_ErrorMsg = "Error occured in delete temp table";

			}

			// Any status other than I, U or D leaves the SQL empty and the statement fails, giving
			// 0.
			PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(m_str_qry);
			_stmnt = pstmt;
			if (prm_strUpdStat.trim().equalsIgnoreCase("I")) {
				pstmt.setString(1, tempPLU);
				pstmt.setString(2, _bllBody.getStrItmMaxQty());
			} else if (prm_strUpdStat.trim().equalsIgnoreCase("U")) {
				pstmt.setString(1, prm_strcurrQty);
				pstmt.setString(2, tempPLU);
			}

			// "D" on an already empty table changes no rows, so it returns 0 even though nothing
			// remains to delete.
			if (pstmt.executeUpdate() <= 0) {
				throw new Exception(m_str_ErrorMsg);
			}
			return 1;

		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			closeStatement();
			return 0;
		}

	}

	/**
	 * removes the given item from pos_tmp_itm_qty
	 */
	public int deleteLineFromTemp(String prm_strpluCode) {
		// Deletes one PLU's row from the temp quantity table; a PLU with no row counts as failure
		// and returns 0.
		try {
			closeStatement();
			String m_strSQL = null;
			m_strSQL = "delete from pos_tmp_itm_qty where plu_code=?";
			PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL);
			_stmnt = pstmt;
			pstmt.setString(1, prm_strpluCode);

			if (pstmt.executeUpdate() <= 0) {
				throw new Exception(
						"Error occured in deleting line from temp table");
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
	 * reads the maximum bill quantity; stat PI - item specific, AL - item
	 * group specific
	 */

	public int getMaxQty(String prm_stritmgrp, String prm_strstat) {

		// Reads MAX_BILL_QTY either per item ("PI", using the body's item code) or per item group
		// ("AL", using prm_stritmgrp) and stores it with the group in the body; any other status
		// leaves the SQL empty and returns 0.
		String m_strSQL = "";
		ResultSet rs = null;
		try {
			closeStatement();
			if (prm_strstat.equalsIgnoreCase("PI")) {

				m_strSQL = "SELECT MAX_BILL_QTY FROM pos_itemcode_valqty where SBU_CODE=? and item_code=?";
			} else if (prm_strstat.equalsIgnoreCase("AL")) {
				m_strSQL = "SELECT MAX_BILL_QTY FROM pos_itemgroup where SBU_CODE=? and ITM_GROUP=?";
			}
			PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(
					m_strSQL,
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			_stmnt = pstmt;
			if (prm_strstat.equalsIgnoreCase("PI")) {
				pstmt.setString(1, _dbconnectionPos.getStrSBU_CODE());
				pstmt.setString(2, _bllBody.getStrITEM_CODE());
			} else if (prm_strstat.equalsIgnoreCase("AL")) {
				pstmt.setString(1, _dbconnectionPos.getStrSBU_CODE());
				pstmt.setString(2, prm_stritmgrp);
			}
			rs = pstmt.executeQuery();
			if (!rs.next()) {
				throw new Exception(
						"Error occured while recieving max quantity");
			}

			String m_strQty = rs.getString("MAX_BILL_QTY");
			_bllBody.setStrItmMaxQty(m_strQty);
			// The group is stored even for "PI" lookups, where the passed group is not used in the
			// query.
			_bllBody.setStrItmgroup(prm_stritmgrp);

			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			closeStatement();
			_exception = e;
			return 0;
		}

	}

	/**
	 * reads the quantity already billed for the plu and its maximum from the
	 * temp table
	 */

	public int getTempQty(String prm_strplu_code) {

		// Reads the billed and maximum quantities for a key from the temp table into the body; a
		// missing key sets the billed amount to "0.00" and returns 0, which valiedQty uses as
		// "insert a row".
		String m_strSQL = "";
		ResultSet rs = null;
		try {
			closeStatement();
			m_strSQL = "SELECT avl_qty,max_qty FROM pos_tmp_itm_qty where plu_code=?";
			PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(
					m_strSQL,
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			_stmnt = pstmt;
			pstmt.setString(1, prm_strplu_code);

			rs = pstmt.executeQuery();
			if (!rs.next()) {
				_bllBody.setStrTempMaxQty("0.00");
				throw new Exception("cannot find plu  " + prm_strplu_code
						+ " in temp table");
			}
			_bllBody.setStrTempMaxQty(rs.getString("avl_qty"));
			_bllBody.setStrItmMaxQty(rs.getString("max_qty"));
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			closeStatement();
			_exception = e;
			return 0;
		}

	}

	// to apply the item specific discount rate

	public int getItemDiscRate() {

		// Reads the highest item-specific discount rate for the sale type and the body's PLU and
		// item code into the body; unlike the category rate there is no location filter, and "0.0"
		// is stored when no row comes back.
		try {
			closeStatement();
			ResultSet rs = null;
			String m_strCustSup = "";
			// filter by sale type
			if (_bllHeader.getStrSaleType().trim().equalsIgnoreCase("S"))
				m_strCustSup = " and sale_type in (?,'R') ";
			else
				m_strCustSup = " and sale_type=? ";

			String m_strSQL = "";

			m_strSQL = " SELECT case when (max(round(DISC_RATE,2))) is null  then '0.00' else max(round(DISC_RATE,2)) end as DIS from pos_itm_disc_rates where sbu_code=? "
					+ m_strCustSup
					+ "and plu_code=? "
					+ "and ITEM_CODE=?";

			PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(
					m_strSQL,
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			_stmnt = pstmt;
			pstmt.setString(1, _dbconnectionPos.getStrSBU_CODE());
			pstmt.setString(2, _bllHeader.getStrSaleType());
			pstmt.setString(3, _bllBody.getStrPLU_CODE());
			pstmt.setString(4, _bllBody.getStrITEM_CODE());

			rs = pstmt.executeQuery();
			if (!rs.next()) {

				_bllBody.setStritm_disc_rate("0.0");

			} else {
				_bllBody.setStritm_disc_rate(rs.getString("DIS"));
				System.out.println("itm_disc_rate " + rs.getString("DIS"));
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
     * Inserts a bill line into pos_txn_det, or marks it cancelled, and appends the data to the txn det text file.
     *
     * @param prm_strseqno
     * @param prm_strinvstatus
     * @param prm_strQty
     * @param prm_strDisType
     * @param prm_dblDisAmt
     * @param prm_strUpdStat
     * @param prm_strPlucode
     * @param prm_dblUnitPrice
     * @param prm_strItemCode
     * @param prm_strRefundRecallDetails
     * @return 1 on success, 0 on failure
     */
    public int savePosBillingDataTxndet(String prm_strseqno, String prm_strinvstatus, String prm_strQty, String prm_strDisType, double prm_dblDisAmt, String prm_strUpdStat, String prm_strPlucode, Double prm_dblUnitPrice, String prm_strItemCode, String prm_strRefundRecallDetails) {

        // The cancel branch builds an UPDATE that marks the selected line cancelled, while the
        // other branch builds an INSERT; either statement is executed as m_strData + m_strTotData
        // + m_strData1, with the two outer parts empty for a cancel.
        try {

            String m_strTotData = "";
            String m_strData = "";
            String m_strData1 = "";

            String m_repDetSql = "";

            closeStatement();

            _stmnt = ConnectionPosDB.getConn().createStatement();

            if (prm_strinvstatus.trim().equalsIgnoreCase("CAN") == true) {
                // Backslashes and single quotes in the remarks are doubled so the text stays one
                // SQL string literal; a remark of it's is written as it''s.
                m_strTotData = "update pos_txn_det set inv_STATUS='" + prm_strinvstatus + "',AUTH_ID='" + _bllHeader.getStrMngId() + "',REF_REMARK='" + String.valueOf(_bllHeader.getStrremarks()).replace("\\", "\\\\").replace("'", "''") + "' where  sbu_code='" + ConnectionPosDB.getStrSBU_CODE() + "' and  loc_code='" + ConnectionPosDB.getStrLOC_CODE() + "' and  mach_code='" + _bllHeader.getMachine_no() + "' and receiptno='" + _bllHeader.getStrRecNo() + "' and txn_date='" + _bllHeader.getStrsysDate() + "' and seq_no='" + getStrSelectedRow() + "' and user_id='" + ConnectionPosDB.getStrUSER_ID() + "' and  plu_code='" + prm_strPlucode + "'";
                // The manager id is cleared after being placed in the statement, so the next line
                // does not inherit this authorisation.
                _bllHeader.setStrMngId("");
                // Runs while the line is still VALID, because the revert only reads VALID lines;
                // after the UPDATE below it would find nothing to give back.
                updateRevAlterProItemQty(m_strTotData, "ptd");
                // Marks the body as short-expiry with the selected line's barcode when that
                // barcode is in the local short-expiry table.
                isShortExpireItem();
            } else {

                // A null manager id becomes an empty string, so the INSERT writes '' instead of
                // 'null'.
                _bllHeader.setStrMngId(_bllHeader.getStrMngId() == null ? "" : _bllHeader.getStrMngId());

                if (_bllBody.getStrPriceRevision().equalsIgnoreCase("1")) {
                    // Lines of price-revision items carry "#REV#" at the end of their remark.
                    prm_strRefundRecallDetails += "#REV#";
                }

                if (resDetails != null) {
                    // The promo quantity on the server is raised before the local line is written,
                    // and a failure stops the save before any INSERT.
                    int last = updateAlterProItemQty(resDetails.get("BAR_CODE").toString(), prm_strQty);
                    if (last <= 0) {
                        throw new Exception("Error occured in update rms_promo_barcode");
                    }
                }

                m_strData = "insert into pos_txn_det (SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE , SEQ_NO, USER_ID, PLU_CODE, QTY, PRICE, DIS_TYPE,DISC_AMT,DISC_PER,BAR_CODE,AUTH_ID,inv_STATUS,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE,upd_status,ITEM_CODE,REF_REMARK) values (";
                // The same value list is appended to the text file, so its column order matches
                // the INSERT column list above.
                m_strTotData = "'" + ConnectionPosDB.getStrSBU_CODE() + "','" + ConnectionPosDB.getStrLOC_CODE() + "','" + _bllHeader.getMachine_no() + "','" + _bllHeader.getStrRecNo() + "','" + _bllHeader.getStrsysDate() + "','" + prm_strseqno + "','" + ConnectionPosDB.getStrUSER_ID() + "','" + prm_strPlucode + "','" + prm_strQty + "','" + prm_dblUnitPrice + "','" + prm_strDisType + "','" + prm_dblDisAmt + "','" + _bllBody.getStrDISC_PER() + "','" + ((resDetails == null) ? _bllBody.getStrBAR_CODE() : resDetails.get("BAR_CODE")) + "','" + _bllHeader.getStrMngId() + "','" + prm_strinvstatus + "','" + ConnectionPosDB.getStrUSER_ID() + "','" + ConnectionPosDB.getDate() + "','" + ConnectionPosDB.getStrUSER_ID() + "','" + ConnectionPosDB.getDate() + "','" + prm_strUpdStat + "','" + prm_strItemCode + "','" + prm_strRefundRecallDetails + "'";
                m_strData1 = ")";
                if (_mktOfficer.trim().length() > 0) {
                    m_repDetSql = "insert into pos_txn_det_rep ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE , SEQ_NO, USER_ID, PLU_CODE,BAR_CODE,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE,ITEM_CODE,SALREF) values ('" + ConnectionPosDB.getStrSBU_CODE() + "','" + ConnectionPosDB.getStrLOC_CODE() + "','" + _bllHeader.getMachine_no() + "','" + _bllHeader.getStrRecNo() + "','" + _bllHeader.getStrsysDate() + "','" + prm_strseqno + "','" + ConnectionPosDB.getStrUSER_ID() + "','" + prm_strPlucode + "','" + _bllBody.getStrBAR_CODE() + "','" + ConnectionPosDB.getStrUSER_ID() + "','" + ConnectionPosDB.getDate() + "','" + ConnectionPosDB.getStrUSER_ID() + "','" + ConnectionPosDB.getDate() + "','" + prm_strItemCode + "','" + _mktOfficer + "')";
                }

            }

            // A fresh statement is needed because the helper calls above begin with
            // closeStatement(), which closes the one created at the start of this method.
            _stmnt = ConnectionPosDB.getConn().createStatement();
            if (_stmnt.executeUpdate(m_strData + m_strTotData + m_strData1) <= 0) {
                throw new Exception(" Error occured in Inserting/Updating to pos_txn_det ");
            }

            // The rep row exists only in the insert branch, where m_repDetSql was built.
            if ((_mktOfficer.trim().length() > 0) && (m_repDetSql.trim().length() > 0)) {
                if (_stmnt.executeUpdate(m_repDetSql) <= 0) {
                    throw new Exception(" Error occured in Inserting/Updating to pos_txn_det_rep ");
                }

            }

            /* Append the line data to the txn det text file */
            if (savetotextPad(ConnectionPosDB.getStrtxndetpath(), m_strTotData) == 0) {
                System.out.println("txn det ----" + m_strTotData);
                throw new Exception(getException().getLocalizedMessage());
            }

            return 1;

        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    public int savePosBillingTmpTxndet(String prm_strseqno, String prm_strinvstatus, String prm_strQty, String prm_strDisType, double prm_dblDisAmt, String prm_strUpdStat, String prm_strPlucode, Double prm_dblUnitPrice, String prm_strItemCode, String prm_strRefundRecallDetails) {

        // Mirrors a bill line into pos_tmp_txn_det, the working copy RecallUnfinalizedBill reads,
        // or marks the selected line cancelled there; returns 1 when one or more rows change.
        try {

            String m_strTotData = "";
            String m_strData = "";
            String m_strData1 = "";

            closeStatement();

            _stmnt = ConnectionPosDB.getConn().createStatement();

            // For short-expiry lines the barcode is appended to the remark after a comma; only the
            // insert branch writes the remark.
            if (_bllBody.isBolShrtExp()) {
                prm_strRefundRecallDetails += "," + _bllBody.getStrBAR_CODE();
            }

            if (prm_strinvstatus.trim().equalsIgnoreCase("CAN") == true) {
                m_strTotData = "update pos_tmp_txn_det set inv_STATUS='" + prm_strinvstatus + "' ,AUTH_ID='" + _bllHeader.getStrMngId() + "' where  sbu_code='" + ConnectionPosDB.getStrSBU_CODE() + "' and  loc_code='" + ConnectionPosDB.getStrLOC_CODE() + "' and  mach_code='" + _bllHeader.getMachine_no() + "' and receiptno='" + _bllHeader.getStrRecNo() + "' and txn_date='" + _bllHeader.getStrsysDate() + "' and seq_no='" + getStrSelectedRow() + "' and user_id='" + ConnectionPosDB.getStrUSER_ID() + "' and  plu_code='" + prm_strPlucode + "'";
            } else {

                if (_bllBody.getStrPriceRevision().equalsIgnoreCase("1")) {
                    prm_strRefundRecallDetails += "#REV#";
                }

                m_strData = "insert into pos_tmp_txn_det ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE , SEQ_NO, USER_ID, PLU_CODE, QTY, PRICE, DIS_TYPE,DISC_AMT,DISC_PER,BAR_CODE,AUTH_ID,inv_STATUS,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE,upd_status,ITEM_CODE,SALTYP,REF_REMARK) values (";
                // The sale type is saved with each temp line so a recalled unfinalized bill can
                // restore the customer type; MOD_BY is left empty.
                m_strTotData = "'" + ConnectionPosDB.getStrSBU_CODE() + "','" + ConnectionPosDB.getStrLOC_CODE() + "','" + _bllHeader.getMachine_no() + "','" + _bllHeader.getStrRecNo() + "','" + _bllHeader.getStrsysDate() + "','" + prm_strseqno + "','" + ConnectionPosDB.getStrUSER_ID() + "','" + prm_strPlucode + "','" + prm_strQty + "','" + prm_dblUnitPrice + "','" + prm_strDisType + "','" + prm_dblDisAmt + "','" + _bllBody.getStrDISC_PER() + "','" + ((resDetails == null) ? _bllBody.getStrBAR_CODE() : resDetails.get("BAR_CODE")) + "','" + _bllHeader.getStrMngId() + "','" + prm_strinvstatus + "','" + ConnectionPosDB.getStrUSER_ID() + "','" + ConnectionPosDB.getDate() + "','','" + ConnectionPosDB.getDate() + "','" + prm_strUpdStat + "','" + prm_strItemCode + "','" + _bllHeader.getStrSaleType() + "','" + prm_strRefundRecallDetails + "'";
                m_strData1 = ")";

            }
            if (_stmnt.executeUpdate(m_strData + m_strTotData + m_strData1) <= 0) {
                throw new Exception(" Error occured in Inserting to pos_tmp_txn_det ");
            }

            return 1;

        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Inserts a bill line into rms_pos_txn_det, or marks it cancelled, inside an RMS transaction.
     *
     * @param prm_strseqno
     * @param prm_strinvstatus
     * @param prm_strQty
     * @param prm_strDisType
     * @param prm_dblDisAmt
     * @param prm_strPlucode
     * @param prm_dblUnitPrice
     * @param prm_strItemCode
     * @return 1 on success, 0 on failure
     */
    public int saveRmsBillingDataTxndet(String prm_strseqno, String prm_strinvstatus, String prm_strQty, String prm_strDisType, double prm_dblDisAmt, String prm_strPlucode, Double prm_dblUnitPrice, String prm_strItemCode) {

        // Writes the same line to rms_pos_txn_det inside an RMS transaction, with a two-second
        // statement timeout; any failure aborts the transaction and returns 0.
        try {

            String m_strSQl = "";
            String m_strTotData = "";
            String m_strData = "";
            closeStatement();

            if (_dbconnectionRms.startTransaction() == 0) {
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            }
            _stmnt = ConnectionRmsDB.getConn2().createStatement();
            _stmnt.setQueryTimeout(2);

            //rms_pos_txn_det table
            if (prm_strinvstatus.trim().equalsIgnoreCase("CAN") == true) {
                m_strTotData = "update rms_pos_txn_det set inv_STATUS='" + prm_strinvstatus + "' where  sbu_code='" + ConnectionPosDB.getStrSBU_CODE() + "' and  loc_code='" + ConnectionPosDB.getStrLOC_CODE() + "' and  mach_code='" + _bllHeader.getMachine_no() + "' and receiptno='" + _bllHeader.getStrRecNo() + "' and txn_date='" + _bllHeader.getStrsysDate() + "' and seq_no='" + getStrSelectedRow() + "' and user_id='" + ConnectionPosDB.getStrUSER_ID() + "' and  plu_code='" + prm_strPlucode + "'";
            } else {
                // RMS_UPD is written as '0' and MOD_BY and MOD_DATE as empty strings for new
                // lines.
                m_strData = "insert into rms_pos_txn_det ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE , SEQ_NO, USER_ID, PLU_CODE, QTY, PRICE, DIS_TYPE,DISC_PER,DISC_AMT,BAR_CODE,AUTH_ID,inv_STATUS,RMS_UPD,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE,ITEM_CODE) values ('" + ConnectionPosDB.getStrSBU_CODE() + "','" + ConnectionPosDB.getStrLOC_CODE() + "','" + _bllHeader.getMachine_no() + "','" + _bllHeader.getStrRecNo() + "','" + _bllHeader.getStrsysDate() + "','" + prm_strseqno + "','" + ConnectionPosDB.getStrUSER_ID() + "','" + prm_strPlucode + "','" + prm_strQty + "','" + prm_dblUnitPrice + "','" + prm_strDisType + "','" + _bllBody.getStrDISC_PER() + "','" + prm_dblDisAmt + "','" + ((resDetails == null) ? _bllBody.getStrBAR_CODE() : resDetails.get("BAR_CODE")) + "','" + _bllHeader.getStrMngId() + "','" + prm_strinvstatus + "','0','" + ConnectionPosDB.getStrUSER_ID() + "','" + ConnectionPosDB.getDate() + "','','','" + prm_strItemCode + "')";
            }
            m_strSQl = m_strData + m_strTotData;
            System.out.println(m_strSQl);

            if (_stmnt.executeUpdate(m_strSQl) <= 0) {
                throw new Exception(" Error occured in Inserting/Update to Rms_txn_det ");
            }

            // The transaction is ended only after the single statement succeeded, so a failed line
            // leaves nothing committed on the server.
            if (_dbconnectionRms.endTransaction() == 0) {
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            }
            return 1;

        } catch (Exception e) {
            e.printStackTrace();
            _dbconnectionRms.abortTransaction();
            _exception = e;
            return 0;
        }
    }

    /**
     * Appends the data to the given text file.
     *
     * @param prm_strFilePath
     * @param prm_strdata
     * @return 1 on success, 0 on failure
     */
    public int savetotextPad(String prm_strFilePath, String prm_strdata) {
        // Appends the data after two newlines to the file, creating it when absent; returns 1 on
        // success and 0 when the file cannot be written.
        try {

            aWriter = new FileWriter(prm_strFilePath, true);
            aWriter.write("\n\n" + prm_strdata);
            aWriter.write("");
            aWriter.flush();
            aWriter.close();

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }



    /**
     * Bill Cancellation Function
     *
     * @param prm_strupdStatus Bill status
     * @return 1 for success 0 for fail
     */
    public int UpdatePosTxndetBillCancel(String prm_strupdStatus) {//updating pos_txn_det for bill cancel
        // Cancels every line of the current bill in pos_txn_det, first giving back promo barcode
        // and short-expiry quantities on the RMS server; returns 1 only when all three steps
        // change one or more rows.
        try {
            closeStatement();
            _stmnt = _dbconnectionPos.getConn().createStatement();
            String m_strSQl = "update pos_txn_det set  inv_STATUS='CAN',  upd_status='" + prm_strupdStatus + "',AUTH_ID='" + _bllHeader.getStrMngId()
                    + "'  where  SBU_CODE = '" + _dbconnectionPos.getStrSBU_CODE()
                    + "'and LOC_CODE = '" + _dbconnectionPos.getStrLOC_CODE()
                    + "' and  MACH_CODE = '" + _bllHeader.getMachine_no()
                    + "' and  RECEIPTNO = '" + _bllHeader.getStrRecNo()
                    + "' and  TXN_DATE = '" + _bllHeader.getStrsysDate()
                    + "' and  USER_ID = '" + _dbconnectionPos.getStrUSER_ID() + "'";
// Both reverts read pos_tmp_txn_det with this statement's conditions and run before the UPDATE,
// while the lines are still VALID there.
int m_intRslvalue=updateRevAlterProItemQty(m_strSQl, "pttd");
            if (m_intRslvalue <= 0) {
                throw new Exception(" Error occured in revert item to rms_promo_barcode ");
            }
            m_intRslvalue=updateAllShortExpireitems(m_strSQl, "pttd");
            if (m_intRslvalue <= 0) {
                throw new Exception(" Error occured in revert item to rms_shortexpire ");
            }
            // Each revert closed the previous statement, so a new one is created for the final
            // UPDATE.
            _stmnt = _dbconnectionPos.getConn().createStatement();
            if (_stmnt.executeUpdate(m_strSQl) <= 0) {
                throw new Exception(" Error occured in cancelling Bill to pos txn det ");
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Bill Cancellation to RMS(Transaction Starting)
     *
     * @return 1 for success 0 for fail
     */
    public int UpdateRmsTxndetBillCancel() {//updating rms_pos_txn_det for bill cancel
        // Marks the bill's RMS lines cancelled inside an RMS transaction with a two-second
        // timeout; a zero-row update aborts the transaction and returns 0.
        try {
            closeStatement();
            if (_dbconnectionRms.startTransaction() == 0) {
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            }
            String m_strSQl = "update rms_pos_txn_det set  inv_STATUS='CAN'"
                    + "  where  SBU_CODE = ?"
                    + " and LOC_CODE = ?"
                    + " and  MACH_CODE = ?"
                    + " and  RECEIPTNO = ?"
                    + " and  txn_date = ?"
                    + " and  USER_ID = ?";
            // prepare binds the six keys in placeholder order: SBU, location, machine, receipt,
            // date, user.
            PreparedStatement m_pstmt = prepare(_dbconnectionRms.getConn2(), m_strSQl,
                    _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(),
                    _bllHeader.getStrRecNo(), _bllHeader.getStrsysDate(), _dbconnectionPos.getStrUSER_ID());

            m_pstmt.setQueryTimeout(2);
            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception(" Error occured in cancelling Bill to pos txn det ");
            }

            if (_dbconnectionRms.endTransaction() == 0) {
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _dbconnectionRms.abortTransaction();
            _exception = e;
            return 0;
        }
    }

    /**
     * Get the net amount of the refund bill from RMS
     *
     * @return result set positioned on the refund bill, null on fail
     */
    public ResultSet getRefundBillValuefromRMS() {//rms
        // Returns the RMS result set already positioned on the refund bill's row, or null when the
        // bill is missing, already marked 'T' or has no amount.
        try {

            String m_strSql = "SELECT NET_AMT FROM rms_pos_ref_mas_tmp where sbu_code=?"
                    + " and loc_code=? and receiptno=? and txn_date=? and  updsta<>'T'";
            // The statement is stored in _stmnt by prepare, so the caller must read NET_AMT before
            // calling any method that runs closeStatement on this instance.
            PreparedStatement m_pstmt = prepare(_dbconnectionRms.getConn2(), m_strSql,
                    _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _refNumber, _txnDate);
            m_pstmt.setQueryTimeout(2);

            ResultSet rs = m_pstmt.executeQuery();
            if (!rs.next()) {
                throw new Exception("Invalid Refund Bill.");
            } else if (!(rs.getString("NET_AMT").trim().length() > 0)) {
                throw new Exception("Invalid Refund Bill.Amount not Found");
            } else {
                return rs;
            }
        } catch (Exception e) {
            _exception = e;
            return null;
        }
    }

    /**
     * Save or Recall Bill Cancellation to pos_txn_mas
     *
     * @param prm_strupdStatus Status to put in upd_status
     * @param prm_dblsubtotal total value of the item cancelled before discount
     * @param prm_dblSubdis total discount value of the item cancelled
     * @param prm_strinvStatus Status to save in inv_status
     * @param prm_strendtime return time of customer
     * @param prm_bolrecall true for recall,cancell false otherwise
     * @return 1 for success 0 for fail
     */
    public int SaveToPosTxnmasBillCancel(String prm_strupdStatus, Double prm_dblsubtotal, Double prm_dblSubdis, String prm_strinvStatus, String prm_strendtime, boolean prm_bolrecall) {//saving in to pos_txn_mas

        // Writes a zero-valued master row for a cancelled bill: when recalling and a master row
        // already exists it is updated to CAN with zero amounts, otherwise a new master row is
        // inserted with the given status.
        try {

            String m_strSQl = "";
            Object[] m_objParams;
            boolean m_bolupd = false;

            // Only a recall checks for an existing master, so a normal cancel always inserts.
            if (prm_bolrecall) {
                m_strSQl = "select * from pos_txn_mas where  sbu_code=?"
                        + " and  loc_code=?"
                        + " and  mach_code=?"
                        + " and receiptno=?"
                        + " and  txn_date=?"
                        + " and  user_id=?  ";
                ResultSet rs = null;
                rs = prepare(_dbconnectionPos.getConn(), m_strSQl,
                        _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(),
                        _bllHeader.getStrRecNo(), _bllHeader.getStrsysDate(), _dbconnectionPos.getStrUSER_ID()).executeQuery();
                if (rs.next()) {
                    m_bolupd = true;
                }
            }
            if (m_bolupd) {
                m_strSQl = "update pos_txn_mas set inv_STATUS='CAN', REMARKS=? "
                        + ", NET_AMT='0.00', CASH_AMT='0.00', CHANGE_AMT='0.00', TOTAL_DIS='0.00', AUTHO_ID=?, upd_status=? "
                        + "where  sbu_code=? "
                        + "and  loc_code=? "
                        + "and  mach_code=? "
                        + "and receiptno=? "
                        + "and  txn_date=? "
                        + "and  user_id=?  ";
                m_objParams = new Object[]{_bllHeader.getStrremarks(), _bllHeader.getStrMngId(), prm_strupdStatus,
                    _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(),
                    _bllHeader.getStrRecNo(), _bllHeader.getStrsysDate(), _dbconnectionPos.getStrUSER_ID()};
            } else {
                // The insert writes pay mode 'yy', zero amounts, an empty customer code and '0'
                // promo fields; every ? is filled from m_objParams by position, so a new column
                // needs its value at the same position in that array.
                m_strSQl = "insert into pos_txn_mas ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE "
                        + ", SALE_TYPE,PAY_MODE,CUST_TYPE,USER_ID,NET_AMT,CASH_AMT,CHANGE_AMT,TOTAL_DIS,AUTHO_ID"
                        + ",CUS_CODE,START_TIME,END_TIME,inv_STATUS,staff_no,staff_name,staff_comp,CRE_BY,CRE_DATE,MOD_BY"
                        + ",MOD_DATE,upd_status,PROMO_ID,PROMO_SEQ_ID,PROMO_DESC,REMARKS) values "
                        + "(?,?,?,?,?"
                        + ",?,'yy',?,?"
                        + ",'0.00','0.00','0.00','0.00',?,'',?,?,?"
                        + ",?,?,?,?,?"
                        + ",?,?,?,'0','0','0',?)";
                m_objParams = new Object[]{_dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(), _bllHeader.getStrRecNo(), _bllHeader.getStrsysDate(),
                    _bllHeader.getStrSaleType(), _bllHeader.getStrCustTypePrintable(), _dbconnectionPos.getStrUSER_ID(),
                    _bllHeader.getStrMngId(), _bllHeader.getStrStartTime(), prm_strendtime, prm_strinvStatus,
                    _bllHeader.getStrStaffID(), _bllHeader.getStrStaffName(), _bllHeader.getStrStaffComp(), _dbconnectionPos.getStrUSER_ID(), _dbconnectionPos.getDate(),
                    _dbconnectionPos.getStrUSER_ID(), _dbconnectionPos.getDate(), prm_strupdStatus, _bllHeader.getStrremarks()};
            }
            System.out.println("update status  " + prm_strupdStatus);
            // Closes the SELECT run for the recall check before the write statement replaces it.
            closeStatement();
            System.out.println(m_strSQl);
            if (prepare(_dbconnectionPos.getConn(), m_strSQl, m_objParams).executeUpdate() <= 0) {
                throw new Exception(" Error occured in Inserting to pos_txn_mas ");
            }
            System.out.println("start_time " + _bllHeader.getStrStartTime());
            System.out.println("successfully saved to pos_txn_mas bill cancellation");
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * save the Bill to rms
     *
     * @param prm_strinvStatus Status to put in inv_status
     * @param prm_dblsubtotal Value of the bill
     * @param prm_dblSubdis Discount Value
     * @param prm_strendtime End time
     * @return 1 for success 0 for fail
     */
    public int SaveToRmsTxnmasBillCancel(String prm_strinvStatus, Double prm_dblsubtotal, Double prm_dblSubdis, String prm_strendtime) {
        // Inserts a zero-valued cancelled master row into rms_pos_txn_mas inside an RMS
        // transaction with a two-second timeout.
        try {
            closeStatement();
            if (_dbconnectionRms.startTransaction() == 0) {
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            }
            // END_TIME and the six trailing columns are written as empty strings, and the
            // authorising id comes from the connection's manager id rather than the header's.
            String m_strSQl = "insert into rms_pos_txn_mas ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE "
                    + ", SALE_TYPE,PAY_MODE,CUST_TYPE,USER_ID,NET_AMT,CASH_AMT,CHANGE_AMT,TOTAL_DIS,AUTHO_ID"
                    + ",CUS_CODE,START_TIME,END_TIME,inv_STATUS,staff_no,staff_name,staff_comp,CRE_BY,CRE_DATE,MOD_BY"
                    + ",MOD_DATE,PROMO_ID,PROMO_SEQ_ID,PROMO_DESC,REMARKS) values "
                    + "(?,?,?,?,?"
                    + ",?,'',?,?"
                    + ",'0.00','0.00','0.00','0.00',?,'',?,'',?"
                    + ",?,?,?,?,?"
                    + ",'','','','','','')";
            PreparedStatement m_pstmt = prepare(_dbconnectionRms.getConn2(), m_strSQl,
                    _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(), _bllHeader.getStrRecNo(), _bllHeader.getStrsysDate(),
                    _bllHeader.getStrSaleType(), _bllHeader.getStrCustTypePrintable(), _dbconnectionPos.getStrUSER_ID(),
                    _dbconnectionPos.getStrMNGID(), _bllHeader.getStrStartTime(), prm_strinvStatus,
                    _bllHeader.getStrStaffID(), _bllHeader.getStrStaffName(), _bllHeader.getStrStaffComp(), _dbconnectionPos.getStrUSER_ID(), _dbconnectionPos.getDate());

            m_pstmt.setQueryTimeout(2);
            if (m_pstmt.executeUpdate() <= 0) {
                throw new Exception(" Error occured in Inserting to Rms_pos_txn_mas ");
            }
            if (_dbconnectionRms.endTransaction() == 0) {
                throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
            }
            System.out.println("successfully saved to Rms_pos_txn_mas bill cancellation");
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _dbconnectionRms.abortTransaction();
            _exception = e;
            return 0;
        }
    }

    /**
     * Update Receipt no to Pos machine
     *
     * @return 1 for success 0 for fail
     */
    public int updateRecNoToPosMachines() {//update rec no to pos machine
        // Sets the machine's receipt_seq to the highest receipt number in pos_txn_det for this
        // machine on the header's system date, so getReceiptNo later gives that number plus one.
        try {
            closeStatement();
            _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQL = "update pos_machines set  receipt_seq="
                    + "(select max(receiptno) from pos_txn_det where sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' and  loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "' and  mach_code='" + _bllHeader.getMachine_no() + "' and txn_date='" + _bllHeader.getStrsysDate() + "' )"
                    + "  where SBU_CODE = '" + _dbconnectionPos.getStrSBU_CODE()
                    + "'and LOC_CODE = '" + _dbconnectionPos.getStrLOC_CODE()
                    + "' and  MACH_CODE = '" + _bllHeader.getMachine_no() + "'";
            if (_stmnt.executeUpdate(m_strSQL) <= 0) {
                throw new Exception("Error occured in Update Pos Machines");
            }
            System.out.println("Successfully updated receipt no to pos_machines");
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Update Receipt no to Pos machine
     *
     * @param prm_intreceno receipt no to set
     * @return 1 for success 0 for fail
     */
    public int updateRecNoToPosMachinesChk(int prm_intreceno) {
        // Writes an explicit receipt sequence for the header's machine, for example after a
        // receipt-number check.
        try {
            closeStatement();
            _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQL = "update pos_machines set  receipt_seq='" + prm_intreceno + "'"
                    + "  where SBU_CODE = '" + _dbconnectionPos.getStrSBU_CODE()
                    + "'and LOC_CODE = '" + _dbconnectionPos.getStrLOC_CODE()
                    + "' and  MACH_CODE = '" + _bllHeader.getMachine_no() + "'";
            if (_stmnt.executeUpdate(m_strSQL) <= 0) {
                throw new Exception("Error occured in Update Pos Machines");
            }
            System.out.println("Successfully updated receipt no to pos_machines");
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Get the parameter value for data download time
     *
     * @return data download time value for success 0 for fail
     */
    public int getParaForCheckDwnldTime() {
        // Returns the DWNTM system parameter as an int; 0 is returned both for a stored 0 and for
        // a missing or non-numeric value.
        try {
            closeStatement();
            ResultSet rs = null;
            _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQL = "SELECT char_val FROM pos_sys_parameters p where para_code='DWNTM'";
            rs = _stmnt.executeQuery(m_strSQL);
            if (!rs.next()) {
                throw new Exception("Error occured in retriving checking time  ");
            } else {
                return Integer.parseInt(rs.getString("char_val"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return 0;
        }
    }

    /**
     * Get the parameter value for item catogery
     *
     * @return comma separated category codes as an array, null for fail
     */
    public String[] getParaForItemCatogery() {
        // Returns the CATCODE parameter split on commas with no trimming, so "A, B" gives "A" and
        // " B"; null when the parameter is missing.
        try {
            closeStatement();
            ResultSet rs = null;
            _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQL = "SELECT char_val FROM pos_sys_parameters p where para_code='CATCODE'";
            rs = _stmnt.executeQuery(m_strSQL);
            if (!rs.next()) {
                throw new Exception("Error occured in retriving checking time  ");
            } else {
                return rs.getString("char_val").split(",");
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return null;
        }
    }

    /**
     * Get the parameter value for non loyalty condition
     *
     * @return non loyalty condition, empty string for fail
     */
    private PreparedStatement prepare(Connection prm_conn, String prm_strSql, Object... prm_values) throws SQLException {
        // Prepares SQL and binds every value by position as String.valueOf(value), so a null value
        // is sent as the text "null"; the statement also becomes _stmnt so closeStatement can
        // close it.
        PreparedStatement m_pstmt = prm_conn.prepareStatement(prm_strSql);
        _stmnt = m_pstmt;
        for (int i = 0; i < prm_values.length; i++) {
            m_pstmt.setString(i + 1, String.valueOf(prm_values[i]));
        }
        return m_pstmt;
    }

    /**
     * Returns the NONLOYT parameter text, or an empty string when it is missing or the query
     * fails.
     */
    public String nonLoyaltyCon() {
        try {
            closeStatement();
            ResultSet rs = null;
            _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQL = "SELECT char_val FROM pos_sys_parameters  where para_code='NONLOYT'";
            rs = _stmnt.executeQuery(m_strSQL);
            if (!rs.next()) {
                throw new Exception("Error occured in retriving nonloyalty condition");
            } else {
                return rs.getString("char_val");//nonloyalty condition
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return "";
        }
    }


       
    /**
     * Stores the highest receipt number used on the given machine and date in ConnectionPosDB, 0
     * when none, and then the machine's stored receipt sequence, so both can be compared.
     */
    public boolean checkReceiptNO(String prm_strmach,String prm_strtxndat){
        try{
            ResultSet rs = null;
            String m_strSQ = "";
            
            closeStatement();
            _stmnt=_dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            m_strSQ = "SELECT case when max(receiptno) is null then 0 else  max(receiptno) end as maxrec FROM pos_txn_det where  sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"'  and mach_code='"+prm_strmach+"'   and txn_date='"+prm_strtxndat+"'";
            rs = _stmnt.executeQuery(m_strSQ);
            
            if (rs.next()){
               ConnectionPosDB.setStrmaxreceno(rs.getString("maxrec"));
               // Runs after the first value has been read, because this call closes the statement
               // that produced rs.
               checkReceiptNoInPosMachines(prm_strmach);
            }

            return true;   
        }catch (Exception e){
            e.printStackTrace();
            closeStatement();
            _exception=e;
            return false;
        }
    }
    /**
     * Pads the text to len by repeating ch on the right for "R" and on the left otherwise; ("12",
     * 5, "L", "0") gives "00012". Longer text is returned unchanged, and a two-character ch adds
     * two per step, so ("a", 3, "R", "xy") gives "axyxy".
     */
    public String setSpaces(String prm_strMsg,int len,String side,String ch)    {
        try{           
            String ReturnString=prm_strMsg;
            int noofspaces=0;
            if(side.trim().equalsIgnoreCase("R"))    {
                noofspaces=len-ReturnString.length();
                for(int i=0;i<noofspaces;i++)   {
                    ReturnString=  ReturnString+ch;
                }
            }   else    {
                noofspaces=len-ReturnString.length();
                for(int i=0;i<noofspaces;i++)   {
                    ReturnString= ch + ReturnString;
                }
            }
            return ReturnString;
        }catch (Exception e){
            e.printStackTrace();     
            _exception=e;
            return "";
        }       
    }
    /**
     * Copies the machine's receipt_seq into ConnectionPosDB as the old receipt number; a machine
     * with no row leaves that value unchanged but still returns true.
     */
    public boolean checkReceiptNoInPosMachines(String prm_strmach){
        try{         
            ResultSet rs = null;
            String m_strSQ = "";
            
            closeStatement();
            _stmnt=_dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            m_strSQ = "SELECT receipt_seq FROM pos_machines  where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"'  and mach_code='"+prm_strmach+"'";
            rs = _stmnt.executeQuery(m_strSQ);
            
            if (rs.next()){
               ConnectionPosDB.setStroldrece(rs.getString("receipt_seq"));
            }

            return true;   
        }catch (Exception e){
            e.printStackTrace();
            closeStatement();
            _exception=e;
            return false;
        }
    }
    /**
     * Stores the header's refund number as the machine's refund sequence; zero rows updated
     * returns 0.
     */
    public int updateRefundNoToPosMachines(){
        int m_iResult=0;
        try{
                 
            closeStatement();
            _stmnt=_dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQL = "update pos_machines set  refund_seq='"+_bllHeader.getStrRefundNo()+"'  where SBU_CODE = '"+_dbconnectionPos.getStrSBU_CODE()+"'and LOC_CODE = '"+_dbconnectionPos.getStrLOC_CODE()+"' and  MACH_CODE = '"+_bllHeader.getMachine_no()+"'";
            System.out.println(m_strSQL);
            if (_stmnt.executeUpdate(m_strSQL)<=0) {
                throw new Exception ("Error occured in Update Pos Machines");
            }
            System.out.println("Successfully updated refund no to pos_machines");
            
            m_iResult=1;
            
        }catch (Exception e){
            e.printStackTrace();
            _exception=e;
            m_iResult=0;
        }
        return m_iResult;
    }
    
    /**
     * Deletes the temp lines of one bill and returns the number of rows deleted, 0 when none
     * matched, or 48 when the SQL fails.
     */
    public int delPosTxntmpBillHold(String prm_SBU_CODE,String prm_LOC_CODE,String prm_MACH_CODE,String prm_RECEIPTNO,String prm_TXN_DATE,String prm_USER_ID){
        int check = 0;
            try {
                    closeStatement();
                    _stmnt=_dbconnectionPos.getConn().createStatement();
                    String mserSqlq = "DELETE\n" +
                    "FROM `pos_tmp_txn_det`\n" +
                    "WHERE `SBU_CODE` = '"+prm_SBU_CODE+"'\n" +
                    "    AND `LOC_CODE` = '"+prm_LOC_CODE+"'\n" +
                    "    AND `MACH_CODE` = '"+prm_MACH_CODE+"'\n" +
                    "    AND `RECEIPTNO` = '"+prm_RECEIPTNO+"'\n" +
                    "    AND `TXN_DATE` = '"+prm_TXN_DATE+"'\n" +
                    "    AND `USER_ID` = '"+prm_USER_ID+"';";
                    check = _stmnt.executeUpdate(mserSqlq);
            
            } catch (SQLException ex) {
            Logger.getLogger(BilMainCtrl.class.getName()).log(Level.SEVERE, null, ex);
            check=48;
            }
            return check;
        
    }
    /**
     * Holds the current bill: picks the next hold code, writes pos_txn_hold and pos_hold_mas, then
     * deletes the bill's temp lines; returns 1 when all three steps succeed.
     */
    public int savePosTxnHoldBill(Double prm_dblNetamt,Double prm_dblTotdis, String prm_strLoyaltyId){
        int m_iResult=0;
        try{
                 
            closeStatement();
            
            _stmnt=_dbconnectionPos.getConn().createStatement();
            String holdno="";
            
            String mserSql = "SELECT max(hold_code)+1 as hold_code FROM pos_txn_hold where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"'  and  loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and  mach_code='"+_bllHeader.getMachine_no()+"' and  user_id='"+_dbconnectionPos.getStrUSER_ID()+"'";           
            ResultSet rs = null;
            rs=_stmnt.executeQuery(mserSql);
            if (rs.next()){
                // The next code is the highest hold code for this machine and user plus one, or
                // "1" when none exist, so codes 1, 2 and 3 give 4.
                holdno = (rs.getString("hold_code")==null? "1" : rs.getString("hold_code"));
                setStrHoldno(holdno);
            }
            
            // The hold code goes in unquoted here and quoted in pos_hold_mas; the staff barcode is
            // saved in REMARK.
            String m_strSQl = "insert into pos_txn_hold ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE ,USER_ID, HOLD_CODE, NET_AMT, TOT_DIS) values ('"+_dbconnectionPos.getStrSBU_CODE()+"','"+_dbconnectionPos.getStrLOC_CODE()+"','"+_bllHeader.getMachine_no()+"','"+_bllHeader.getStrRecNo()+"','"+_bllHeader.getStrsysDate()+"','"+_dbconnectionPos.getStrUSER_ID()+"',"+holdno+",'"+prm_dblNetamt+"','"+prm_dblTotdis+"')";
            if (_stmnt.executeUpdate(m_strSQl)<=0) {
                throw new Exception (" Error occured in Inserting to pos_txn_hold ");
            }
            System.out.println("successfully saved to pos_txn_hold ");
            
            String m_stSQl = "insert into pos_hold_mas ( SBUCOD, LOCCOD, HOLCOD,TXNDAT,MACCOD,SALTYP,CUSTYP,STFNO,STFNME,STFCMP,CREBY,CREDAT,MODBY,MODDAT,LOYMEM,REMARK) values ('"+_dbconnectionPos.getStrSBU_CODE()+"','"+_dbconnectionPos.getStrLOC_CODE()+"','"+holdno+"','"+_bllHeader.getStrsysDate()+"','"+_bllHeader.getMachine_no()+"','"+_bllHeader.getStrSaleType()+"','"+_bllHeader.getStrCustTypePrintable()+"','"+_bllHeader.getStrStaffID()+"','"+_bllHeader.getStrStaffName()+"','"+_bllHeader.getStrStaffComp()+"','"+_dbconnectionPos.getStrUSER_ID()+"','"+_dbconnectionPos.getDate()+"',' ',' ','"+ prm_strLoyaltyId + "','"+ _bllHeader.getRemStaffBarcode() + "')";
            if (_stmnt.executeUpdate(m_stSQl)<=0) {
                throw new Exception (" Error occured in Inserting to pos_hold_mas ");
            }
            System.out.println("successfully saved to pos_hold_mas ");
            
            int resp = delPosTxntmpBillHold(_dbconnectionPos.getStrSBU_CODE(),_dbconnectionPos.getStrLOC_CODE(),_bllHeader.getMachine_no(),_bllHeader.getStrRecNo(),_bllHeader.getStrsysDate(),_dbconnectionPos.getStrUSER_ID());
            // A result of 0 means no temp lines matched and aborts with the message shown; rows
            // already written to the hold tables remain because no transaction wraps these steps.
            if(resp ==0){
                 throw new Exception (" Error occured in Inserting to pos_txn_hold ");
            } 
             System.out.println("successfully delete temp to pos_hold_mas ");
            
             m_iResult=1;
            
        }catch (Exception e){
            e.printStackTrace();
            _exception=e;
            m_iResult=0;
        }
        return m_iResult;
    }
    
    /**
     * Recalls a held bill by hold code: restores receipt, machine, staff, member id, loyalty flag
     * and customer type into the shared objects, then returns the bill's VALID lines from
     * pos_txn_det positioned before the first row, or null on failure.
     */
    public ResultSet RecallBill(String prm_strHoldCode){
        try{
            ResultSet rs = null;
            
            // One statement serves all three queries, and each new executeQuery closes the
            // previous result, so values from the first two are read before the next query runs.
            Statement stmnt=_dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Only the hold code is matched here and only the first matching row is used.
            String m_strSQl=" SELECT SBU_CODE,LOC_CODE,MACH_CODE,RECEIPTNO, TXN_DATE,NET_AMT, TOT_DIS FROM pos_txn_hold  where  HOLD_CODE='"+prm_strHoldCode+"'";
            rs = stmnt.executeQuery(m_strSQl); 
            if (!rs.next()) {
                throw new Exception("Cannot find Hold Bill "+prm_strHoldCode);
            }
            setStrHoldno(prm_strHoldCode);
            _bllHeader.setStrRecNo(rs.getString("RECEIPTNO"));
            
            m_strSQl=" SELECT MACCOD,SALTYP,CUSTYP,STFNO,STFNME,STFCMP,LOYMEM,REMARK FROM pos_hold_mas where  SBUCOD='"+rs.getString("SBU_CODE")+"'"+"and  LOCCOD='"+rs.getString("LOC_CODE")+"'"+"and HOLCOD='"+prm_strHoldCode+"'"+"and TXNDAT='"+rs.getString("TXN_DATE")+"'"+"and MACCOD='"+rs.getString("MACH_CODE")+"'";
            rs = stmnt.executeQuery(m_strSQl); 
            if (!rs.next()) {
                throw new Exception("Cannot find Hold Bill "+prm_strHoldCode);
            }
            _bllHeader.setMachine_no(rs.getString("MACCOD")==null? "" : rs.getString("MACCOD"));
            _bllHeader.setStrStaffID(rs.getString("STFNO")==null? "" : rs.getString("STFNO"));
            _bllHeader.setStrStaffName(rs.getString("STFNME")==null? "" : rs.getString("STFNME"));
            _bllHeader.setStrStaffComp(rs.getString("STFCMP")==null? "" : rs.getString("STFCMP"));
            _bllHeader.setRemStaffBarcode(rs.getString("REMARK")==null? "" : rs.getString("REMARK"));
            setStrmemid(rs.getString("LOYMEM")==null? "" : rs.getString("LOYMEM"));
            // Loyalty is switched on exactly when the held bill stored a non-empty member id.
            _billLoyCtrl.setBol_Loyalty(!getStrmemid().equals(""));
            
            String saleTpye =rs.getString("SALTYP")==null? "" : rs.getString("SALTYP");
            // Restores discount flags and sale type for the held bill's customer type; an unknown
            // type aborts the recall.
            if(validateCustomerType(saleTpye)==0)   {
                throw new Exception (getException().getLocalizedMessage());
            }
            
            
            
            String m_strnSQl = " SELECT  SBU_CODE,LOC_CODE,MACH_CODE,RECEIPTNO,SEQ_NO,USER_ID,PLU_CODE,QTY, PRICE,DISC_AMT,DISC_PER,inv_STATUS,ITEM_CODE,ifnull(REF_REMARK,'') as REF_REMARK FROM pos_txn_det where  SBU_CODE='"+_dbconnectionPos.getStrSBU_CODE()+"'and LOC_CODE='"+_dbconnectionPos.getStrLOC_CODE()+"'and MACH_CODE='"+_bllHeader.getMachine_no()+"'and USER_ID ='"+_dbconnectionPos.getStrUSER_ID()+"'and TXN_DATE='"+_bllHeader.getStrsysDate()+"'and inv_status='VALID' and RECEIPTNO='"+_bllHeader.getStrRecNo()+"'";
            rs=null;
            rs = stmnt.executeQuery(m_strnSQl); 
            if (!rs.next()) {
                throw new Exception("Cannot find Receipt data for Hold Bill no"+prm_strHoldCode);
            }
            
            // Rewinds after the emptiness check so the caller's loop starts at the first line.
            rs.beforeFirst();
            return rs;
            
        }catch (Exception e){
            e.printStackTrace();
            _exception=e;
            return null;
        }
    }
    
    /**
     * Deletes the hold row of the current receipt from pos_txn_hold; finding nothing to delete
     * still returns 1.
     */
    public int txnDetDelete(){
        int m_iResult=0;
        try{
                 
            closeStatement();
            _stmnt=_dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            
            
            String m_strSQL=" delete FROM pos_txn_hold where  SBU_CODE='"+_dbconnectionPos.getStrSBU_CODE()+"'and LOC_CODE='"+_dbconnectionPos.getStrLOC_CODE()+"'and MACH_CODE='"+_bllHeader.getMachine_no()+"'and USER_ID ='"+_dbconnectionPos.getStrUSER_ID()+"'and TXN_DATE='"+_bllHeader.getStrsysDate()+"'and RECEIPTNO='"+_bllHeader.getStrRecNo()+"'";
            _stmnt.executeUpdate(m_strSQL);
           
            m_iResult=1;
        }catch (Exception e){
            e.printStackTrace();
            _exception=e; 
        }
        return m_iResult;
    }
    
    /**
     * Recalls the unfinalized bill from pos_tmp_txn_det: the first non-cancelled line sets the
     * header's receipt and machine and the sale type, and the whole set of those lines is returned
     * positioned before the first row, or null when there are none.
     */
    public ResultSet RecallUnfinalizedBill(boolean _bolRecallRequest){
        try{
            ResultSet rs = null;
            
            Statement stmnt=_dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQl="SELECT SBU_CODE,LOC_CODE, MACH_CODE, RECEIPTNO, TXN_DATE, SEQ_NO, USER_ID, PLU_CODE, QTY, PRICE, DIS_TYPE, DISC_AMT, DISC_PER, BAR_CODE, AUTH_ID, inv_STATUS,REF_REMARK, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE, upd_status, ITEM_CODE,SALTYP  FROM pos_tmp_txn_det where inv_STATUS<>'CAN'";
            rs = stmnt.executeQuery(m_strSQl); 
            if (!rs.next()) {
                throw new Exception("Cannot find Unfinalized Bill data");
            }
            _bllHeader.setStrRecNo(rs.getString("RECEIPTNO"));
            _bllHeader.setMachine_no(rs.getString("MACH_CODE")==null? "" : rs.getString("MACH_CODE"));
            String saleTpye =rs.getString("SALTYP")==null? "" : rs.getString("SALTYP");
            
            // On a recall request the member id is read back from pos_tmp_txn_mas, where
            // saveToPosTmpTxnMas stored it as CUS_CODE.
            if (_bolRecallRequest){
                    Statement m_stmntLoy=_dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY); 
                    ResultSet m_rsLoy=null;
                    String m_strLoy = "select * from pos_tmp_txn_mas where  SBU_CODE='"+rs.getString("SBU_CODE")+"'"+"and  LOC_CODE='"+rs.getString("LOC_CODE")+"'"+"and  MACH_CODE='"+rs.getString("MACH_CODE")+"'"
                            +"and  RECEIPTNO='"+rs.getString("RECEIPTNO")+"'"+"and  TXN_DATE='"+rs.getString("TXN_DATE")+"'"+"and  USER_ID='"+rs.getString("USER_ID")+"'";    
                    m_rsLoy=m_stmntLoy.executeQuery(m_strLoy); 
                    if (m_rsLoy.next()){                
                        setStrmemid (m_rsLoy.getString("CUS_CODE")==null? "" : m_rsLoy.getString("CUS_CODE"));
                        // A null CUS_CODE leaves the loyalty flag as it was and stores an empty
                        // member id; any non-null value, even empty text, switches loyalty on.
                        if (m_rsLoy.getString("CUS_CODE")!=null){                        
                            _billLoyCtrl.setBol_Loyalty(true);    
                        }
                    }
                    m_stmntLoy.close();      
                    m_stmntLoy=null;
                    m_rsLoy.close();
                    m_rsLoy=null;
            }
            
            // Restores discount flags and sale type for the recalled customer type; an unknown
            // type gives null.
            if(validateCustomerType(saleTpye)==0)   {
                throw new Exception (getException().getLocalizedMessage());
            }       
             
            
            
            
            rs.beforeFirst();
            return rs;
            
        }catch (Exception e){
            e.printStackTrace();
            _exception=e;
            return null;
        }
    }
    /**
     * Returns the non-cancelled temp lines without moving the cursor, so the caller tests next()
     * to see whether an unfinalized bill exists.
     */
    public ResultSet CheckUnfinalizedBill(){
        try{
            ResultSet rs = null;
            
            Statement stmnt=_dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQl="SELECT SBU_CODE,LOC_CODE, MACH_CODE, RECEIPTNO, TXN_DATE, SEQ_NO, USER_ID, PLU_CODE, QTY, PRICE, DIS_TYPE, DISC_AMT, DISC_PER, BAR_CODE, AUTH_ID, inv_STATUS, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE, upd_status, ITEM_CODE,SALTYP FROM pos_tmp_txn_det  where inv_STATUS<>'CAN'";
            rs = stmnt.executeQuery(m_strSQl); 
            
            return rs;
            
        }catch (Exception e){
            e.printStackTrace();
            _exception=e;
            return null;
        }
    }



    /**
     * Returns the next line sequence for the current receipt as the highest seq_no plus one, or
     * "1" when the receipt has no lines, skipping seq_no 999; seqs 1, 2 and 999 give "3". Returns
     * null on failure.
     */
    public String CheckMaxSeqUnfinalizedBill() {
        try {
            ResultSet rs = null;
            String _str = "";
            Statement stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            String m_strSQl = "SELECT ifnull(max(seq_no)+1,1) as seq FROM pos_txn_det where "
                    + " sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' and "
                    + " loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "' and "
                    + " mach_code='" + _bllHeader.getMachine_no() + "' and "
                    + " receiptno='" + _bllHeader.getStrRecNo() + "' and "
                    + " txn_date='" + _bllHeader.getStrsysDate() + "' and "
                    + " user_id='" + _dbconnectionPos.getStrUSER_ID() + "' "
                    + " and seq_no <> '999'";
            rs = stmnt.executeQuery(m_strSQl);
            if (rs.next()) {
                _str = rs.getString("seq").trim() == null ? "1" : rs.getString("seq");
            }
            return _str;

        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return null;
        }
    }

    /**
     * Removes every hold of the current receipt from pos_txn_hold and pos_hold_mas; a receipt with
     * no holds returns 1 without deleting.
     */
    public int deleteposhold(String prm_strHoldCode) {
        try {
            closeStatement();
            ResultSet _rsRecpt = null;
            String m_strHoldNo = "";
            Statement stmt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            String m_strRecpt = "select * from pos_txn_hold  where sbu_code='" + _dbconnectionPos.getStrSBU_CODE()
                    + "' and loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "' "
                    + " and mach_code='" + _bllHeader.getMachine_no() + "' "
                    + " and receiptno='" + _bllHeader.getStrRecNo() + "' and txn_date='" + _bllHeader.getStrsysDate()
                    + "' "
                    + " and user_id='" + _dbconnectionPos.getStrUSER_ID() + "' ";

            _rsRecpt = stmt.executeQuery(m_strRecpt);
            if (_rsRecpt.next()) {
                _rsRecpt.beforeFirst();
                while (_rsRecpt.next()) {
                    // Builds a quoted list of hold codes and turns it into an IN clause, so codes
                    // 3 and 5 give " in ('3','5')".
                    m_strHoldNo = m_strHoldNo.concat("'").concat(_rsRecpt.getString("hold_code")).concat("'")
                            .concat(",");
                }
                if (m_strHoldNo.length() > 0) {
                    m_strHoldNo = m_strHoldNo.substring(0, m_strHoldNo.length() - 1);
                    m_strHoldNo = " in (" + m_strHoldNo + ")";
                }

                _stmnt = _dbconnectionPos.getConn().createStatement();
                String mSQL = "delete from pos_txn_hold where  sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' "
                        + " and loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "'  "
                        + " and mach_code='" + _bllHeader.getMachine_no() + "'  and receiptno='" + _bllHeader.getStrRecNo()
                        + "' and txn_date='" + _bllHeader.getStrsysDate() + "'  and user_id='"
                        + _dbconnectionPos.getStrUSER_ID() + "' "
                        + " and hold_code " + m_strHoldNo + "";
                if (_stmnt.executeUpdate(mSQL) <= 0) {
                    throw new Exception(" Error occured in deleting from pos_txn_hold ");
                } else
                    System.out.println("succesfully deleted from pos_txn_hold");

                String m_SQL = "delete from pos_hold_mas where  sbucod='" + _dbconnectionPos.getStrSBU_CODE() + "' "
                        + " and loccod='" + _dbconnectionPos.getStrLOC_CODE() + "'  "
                        + " and holcod " + m_strHoldNo + "  "
                        + " and txndat='" + _bllHeader.getStrsysDate() + "'  "
                        + " and maccod='" + _bllHeader.getMachine_no() + "' "
                        + "";
                // The pos_hold_mas delete is not checked, so a missing master row does not fail
                // the call.
                _stmnt.executeUpdate(m_SQL);
                System.out.println("succesfully deleted from pos_hold_mas");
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
     * Returns the trimmed item code for a PLU; when no row exists getString throws and an empty
     * string is returned.
     */
    public String retriveItemCode(String plu_code) {
        try {
            closeStatement();
            String m_strSQL = "select * from pos_itmmaster where sbu_code=? and plu_code=?";
            PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL);
            pstmt.setString(1, _dbconnectionPos.getStrSBU_CODE());
            pstmt.setString(2, plu_code);
            _stmnt = pstmt;
            ResultSet rs = null;
            rs = pstmt.executeQuery();
            rs.next();
            String m_strItemCode = rs.getString("item_code").trim();
            return m_strItemCode;
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return "";
        }
    }

    /**
     * Binds the seven loyalty keys in the placeholder order both refpoints queries use: SBU,
     * location, machine, receipt, date, user, member.
     */
    private void bindLoyaltyTxnKeys(PreparedStatement ps) throws Exception {
        ps.setString(1, _dbconnectionPos.getStrSBU_CODE());
        ps.setString(2, _dbconnectionPos.getStrLOC_CODE());
        ps.setString(3, getStrmachcode());
        ps.setString(4, getStrRecipt());
        ps.setString(5, getStrtxndat());
        ps.setString(6, getStruserId());
        ps.setString(7, getStrmemid());
    }

    /**
     * Closes the tracked statement but keeps the reference; JDBC treats closing an already closed
     * statement as a no-op, so repeated calls are harmless.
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
     * Base points are the loyalty total divided by the first number of the "a:b" controller,
     * truncated; with 1050.00 and "100:1" that is 10. When promo points and given points are both
     * positive, each promo key times the given points is taken off the stored promo points. Result
     * is base times b times prm_intMultiple plus promo points minus given points, so multiple 2
     * gives 20.
     */
    public double points(int prm_intMultiple, double prm_intGvPoints) {
        try {
            intpoints = 0;
            double dblLyltyTotal = getDblLyltyTotal();
            intpoints = (int) (dblLyltyTotal
                    / Double.parseDouble(_dbconnectionPos.getStrPrePointsControler().split(":")[0]));
            if (getIntpromLoyPoints() > 0 && prm_intGvPoints > 0) {
                if (BillFinalizeCtrl.getHashPromoLoyaltyPoints() != null) {
                    HashMap<String, HashMap<Double, Double>> hashMap = BillFinalizeCtrl
                            .getHashPromoLoyaltyPoints();
                    Iterator itrHashMap = hashMap.entrySet().iterator();
                    while (itrHashMap.hasNext()) {
                        Map.Entry<String, HashMap<Double, Double>> me = (Map.Entry<String, HashMap<Double, Double>>) itrHashMap
                                .next();
                        HashMap<Double, Double> promoLoyaltyValues = me.getValue();
                        Iterator<Map.Entry<Double, Double>> promoLoyaltyValuesSet = promoLoyaltyValues
                                .entrySet().iterator();
                        while (promoLoyaltyValuesSet.hasNext()) {
                            Map.Entry<Double, Double> getPromoValues = (Map.Entry<Double, Double>) promoLoyaltyValuesSet
                                    .next();
                            if (getPromoValues.getKey() != null) {
                                double gvPoints = getIntpromLoyPoints() - (getPromoValues.getKey() * prm_intGvPoints);
                                setIntpromLoyPoints(gvPoints);
                            }
                        }
                    }
                }

            }
            // Returns the raw double; no rounding beyond the truncation of the base.
            intpoints = intpoints
                    * Double.parseDouble(_dbconnectionPos.getStrPrePointsControler().split(":")[1]) * prm_intMultiple
                    + getIntpromLoyPoints() - prm_intGvPoints;
            System.out.println("points===============" + intpoints);
            return intpoints;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0.0;
        }
    }

    /**
     * Uses the SCB divisor instead of the controller ratio and truncates the final result: total
     * 2500, divisor 100, multiple 1, promo 3.5 and given 1 give 25 + 3.5 - 1 = 27.5, returned as
     * 27.
     */
    public int pointsSCB(int prm_intMultiple, double prm_intGvPoints) {
        try {
            intpoints = 0;
            double dblLyltyTotal = getDblLyltyTotal();
            intpoints = (int) (dblLyltyTotal / _dbconnectionPos.getStrSCBLoyPointsDivision())
                    * prm_intMultiple + getIntpromLoyPoints() - prm_intGvPoints;
            System.out.println("points===============" + intpoints);
            return (int) intpoints;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Same as points, with the change amount added before the given points are subtracted.
     */
    public double pointsWithChange(int prm_intMultiple, double prm_intGvPoints, int prm_intChangeAmount) {
        try {
            intpoints = 0;
            double dblLyltyTotal = getDblLyltyTotal();
            intpoints = (int) (dblLyltyTotal
                    / Double.parseDouble(_dbconnectionPos.getStrPrePointsControler().split(":")[0]));
            if (getIntpromLoyPoints() > 0 && prm_intGvPoints > 0) {
                if (BillFinalizeCtrl.getHashPromoLoyaltyPoints() != null) {
                    HashMap<String, HashMap<Double, Double>> hashMap = BillFinalizeCtrl
                            .getHashPromoLoyaltyPoints();
                    Iterator itrHashMap = hashMap.entrySet().iterator();
                    while (itrHashMap.hasNext()) {
                        Map.Entry<String, HashMap<Double, Double>> me = (Map.Entry<String, HashMap<Double, Double>>) itrHashMap
                                .next();
                        HashMap<Double, Double> promoLoyaltyValues = me.getValue();
                        Iterator<Map.Entry<Double, Double>> promoLoyaltyValuesSet = promoLoyaltyValues
                                .entrySet().iterator();
                        while (promoLoyaltyValuesSet.hasNext()) {
                            Map.Entry<Double, Double> getPromoValues = (Map.Entry<Double, Double>) promoLoyaltyValuesSet
                                    .next();
                            if (getPromoValues.getKey() != null) {
                                double gvPoints = getIntpromLoyPoints() - (getPromoValues.getKey() * prm_intGvPoints);
                                setIntpromLoyPoints(gvPoints);
                            }
                        }
                    }
                }

            }
            intpoints = intpoints
                    * Double.parseDouble(_dbconnectionPos.getStrPrePointsControler().split(":")[1]) * prm_intMultiple
                    + getIntpromLoyPoints() + prm_intChangeAmount - prm_intGvPoints;
            System.out.println("points===============" + intpoints);
            return intpoints;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0.0;
        }
    }

    /**
     * Same as pointsSCB, with the change amount added; the final value is truncated to an int.
     */
    public int pointsWithChangeSCB(int prm_intMultiple, double prm_intGvPoints, int prm_intChangeAmount) {
        try {
            intpoints = 0;
            double dblLyltyTotal = getDblLyltyTotal();
            intpoints = (int) (dblLyltyTotal / _dbconnectionPos.getStrSCBLoyPointsDivision())
                    * prm_intMultiple + getIntpromLoyPoints() + prm_intChangeAmount - prm_intGvPoints;
            System.out.println("points===============" + intpoints);
            return (int) intpoints;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }

    /**
     * Same base calculation with the multiplier fixed at 1 and no promo reduction, so
     * prm_intMultiple does not enter the result.
     */
    public double pointsfot(int prm_intMultiple, double prm_intGvPoints) {
        try {
            intpoints = 0;
            double dblLyltyTotal = getDblLyltyTotal();
            intpoints = (int) (dblLyltyTotal
                    / Double.parseDouble(_dbconnectionPos.getStrPrePointsControler().split(":")[0]));

            intpoints = intpoints
                    * Double.parseDouble(_dbconnectionPos.getStrPrePointsControler().split(":")[1]) * 1
                    + getIntpromLoyPoints() - prm_intGvPoints;
            System.out.println("points===============" + intpoints);
            return intpoints;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0.0;
        }
    }

    /**
     * Refund points: with the full-refund flag on, the promo points (loyalty_type '110') of the
     * original bill are read locally and, when absent there, from the RMS copy; the refund loyalty
     * total is then converted with the "a:b" controller and those promo points are added.
     */
    public double refpoints() {
        try {
            int _intPromPoints = 0;
            if (isBoolfullRef()) {
                String m_SQL = "";
                closeStatement();
                m_SQL = "SELECT promo_points FROM pos_loyalty_txn where  sbu_code=?  and loc_code=? and  "
                        + "mach_code=?  and receiptno=?  and "
                        + "txn_date=?  and loyalty_type='110'  and "
                        + "user_id=?  and mem_id=?";
                PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(m_SQL);
                bindLoyaltyTxnKeys(pstmt);
                _stmnt = pstmt;
                ResultSet rs = null;
                rs = pstmt.executeQuery();
                System.out.println(m_SQL);
                if (!rs.next()) {
                    // Not found locally: fall back to the RMS copy of the loyalty transactions
                    rs = null;
                    m_SQL = "SELECT promo_points FROM rms_pos_loyalty_txn where  sbu_code=?  and loc_code=? and  "
                            + "mach_code=?  and receiptno=?  and "
                            + "txn_date=?  and loyalty_type='110'  and "
                            + "user_id=?  and mem_id=?";
                    PreparedStatement _stmt = _dbconnectionRms.getConn2().prepareStatement(m_SQL);
                    bindLoyaltyTxnKeys(_stmt);
                    rs = _stmt.executeQuery();
                    System.out.println(m_SQL);
                    if (rs.next()) {
                        // Promo points are truncated to an int, so 12.7 stored points count as 12.
                        _intPromPoints = (int) rs.getDouble("promo_points");
                    }
                } else
                    _intPromPoints = (int) rs.getDouble("promo_points");
            }
            intpoints = 0;
            System.out.println("_intPromPoints " + _intPromPoints);
            double dblRefLyltTotal = _RefundCtrl.getDblRefLyltTotal();
            // With a refund loyalty total of 550 and "100:2", (int)5.5 is 5 and the result is 10
            // plus the promo points.
            intpoints = (int) (dblRefLyltTotal
                    / Double.parseDouble(_dbconnectionPos.getStrPrePointsControler().split(":")[0]));
            intpoints = intpoints
                    * Double.parseDouble(_dbconnectionPos.getStrPrePointsControler().split(":")[1]) + _intPromPoints;
            System.out.println("intpoints " + intpoints);
            return intpoints;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0.0;
        }
    }

    /**
     * Day-end reset for every machine at the location: receipt and refund sequences go to '00' and
     * the system date is cleared; no machine rows updated returns 0.
     */
    public int evmetoPosmachines() {
        try {
            closeStatement();
            String m_sSQL = "update pos_machines set  RECEIPT_SEQ='00' , REFUND_SEQ='00' , POS_SYSDATE=''  "
                    + " where SBU_CODE = '" + _dbconnectionPos.getStrSBU_CODE() + "'and LOC_CODE = '"
                    + _dbconnectionPos.getStrLOC_CODE() + "'";
            _stmnt = _dbconnectionPos.getConn().createStatement();
            if (_stmnt.executeUpdate(m_sSQL) > 0) {
                return 1;
            } else
                throw new Exception("failed to add pos machines data in day end clearing");

        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return 0;
        }
    }

    /**
     * Day-end cleanup of held bills on the back date: each hold's lines are cancelled in
     * pos_txn_det and the hold row deleted, and the count of cleared holds is stored for display.
     */
    public int evmetoUpdateTxndet() {
        try {
            closeStatement();
            String m_sSQL = "SELECT * FROM pos_txn_hold where sbu_code='" + _dbconnectionPos.getStrSBU_CODE()
                    + "' "
                    + " and loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "' and mach_code='"
                    + _bllHeader.getMachine_no() + "' and txn_date='" + _dbconnectionPos.getStrbackdate() + "' "
                    + " ;";
            _stmnt = _dbconnectionPos.getConn().createStatement();
            ResultSet rs = null;
            int m_int = 0;
            rs = _stmnt.executeQuery(m_sSQL);
            // A second statement runs the updates, because executing on _stmnt would close the
            // result set being looped over.
            Statement m_stmntUpd = _dbconnectionPos.getConn().createStatement();
            while (rs.next()) {
                String m_sql = "update pos_txn_det set inv_STATUS='CAN'  where sbu_code='" + rs.getString("sbu_code")
                        + "' and loc_code='" + rs.getString("loc_code") + "'  "
                        + " and mach_code='" + rs.getString("mach_code") + "' and  receiptno='"
                        + rs.getString("receiptno") + "'  and txn_date='" + rs.getString("txn_date") + "'";

                if (m_stmntUpd.executeUpdate(m_sql) > 0) {
                    m_int++;
                    String mSQL = "delete FROM pos_txn_hold where sbu_code = '"
                            + _dbconnectionPos.getStrSBU_CODE() + "' and  "
                            + "loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "' "
                            + " and mach_code='" + _bllHeader.getMachine_no() + "' and txn_date='"
                            + _dbconnectionPos.getStrbackdate() + "' and receiptno='" + rs.getString("receiptno")
                            + "' and hold_code='" + rs.getString("hold_code") + "'";
                    if (m_stmntUpd.executeUpdate(mSQL) > 0) {

                    } else
                        throw new Exception(" Error occured while clearing txn_hold ");

                } else
                    throw new Exception("error occured while checking txn_det for day end clearing ");
            }
            // String.valueOf of an int never returns null, so the stored count is always a number,
            // "0" when nothing was held.
            setStrHoldCanCount(String.valueOf(m_int) == null ? "None" : String.valueOf(m_int));
            return 1;

        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return 0;
        }
    }



    // Detail lines that have no matching master record belong to unfinalized bills.
    public int chkUnfinalizedBills() {
        // Counts the back date's receipts that have lines but no master row, stores the count, and
        // cancels those lines; returns 1 when there are none or the cancel succeeds.
        try {
            closeStatement();
            ConnectionPosDB db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement();
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT count( distinct (a.RECEIPTNO)) as rec FROM");
            sql.append("	 pos_txn_mas b right outer JOIN pos_txn_det a ON ");
            sql.append("   (a.SBU_CODE = b.SBU_CODE)");
            sql.append("	AND (a.LOC_CODE = b.LOC_CODE) ");
            sql.append("AND (a.MACH_CODE = b.MACH_CODE)");
            sql.append("	AND  (a.RECEIPTNO = b.RECEIPTNO) AND (a.TXN_DATE = b.TXN_DATE)");
            sql.append(" WHERE (a.SBU_CODE = '");
            db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrSBU_CODE());
            sql.append("') AND (a.LOC_CODE = '");
            db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrLOC_CODE());
            sql.append("')");
            sql.append("	 AND (a.MACH_CODE = '");
            sql.append(this._bllHeader.getMachine_no());
            sql.append("')");
            sql.append("	 AND (a.TXN_DATE = '");
            db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrbackdate());
            // Grouping by date makes the query return no row when there are no orphan lines, which
            // is what stores "None" below.
            sql.append("') AND (b.RECEIPTNO is null) group by a.TXN_DATE");

            String m_sSQL = sql.toString();
            ResultSet rs = null;
            ResultSet rset = null;
            rset = _stmnt.executeQuery(m_sSQL);
            if (rset.next()) {
                System.out.println("Vaue is : " + rset.getString("rec"));
                setStrUnfinalizedBillCount(rset.getString("rec") == null ? "0" : rset.getString("rec"));
                System.out.println("unfinalized bill count = " + rset.getString("rec"));
            } else {
                System.out.println("No data to available");
                setStrUnfinalizedBillCount("None");
            }

            // The cancel runs only when a count was found, and changing zero rows counts as
            // failure.
            if (!"None".equals(getStrUnfinalizedBillCount())) {

                StringBuilder sql_ = new StringBuilder();
                sql_.append("update pos_txn_det a");
                sql_.append(" left outer JOIN  pos_txn_mas b ON (a.SBU_CODE = b.SBU_CODE)");
                sql_.append("	AND (a.LOC_CODE = b.LOC_CODE)");
                sql_.append("AND (a.MACH_CODE = b.MACH_CODE)");
                sql_.append("	 AND (a.RECEIPTNO = b.RECEIPTNO) AND (a.TXN_DATE = b.TXN_DATE)");
                sql_.append(" set a.inv_status = 'CAN' WHERE (a.SBU_CODE = '");
                db = this._dbconnectionPos;
                sql_.append(ConnectionPosDB.getStrSBU_CODE());
                sql_.append("') AND (a.LOC_CODE = '");
                db = this._dbconnectionPos;
                sql_.append(ConnectionPosDB.getStrLOC_CODE());
                sql_.append("') AND (a.MACH_CODE = '");
                sql_.append(this._bllHeader.getMachine_no());
                sql_.append("') ");
                sql_.append("AND (a.TXN_DATE = '");
                db = this._dbconnectionPos;
                sql_.append(ConnectionPosDB.getStrbackdate());
                sql_.append("') ");
                sql_.append("AND (b.RECEIPTNO is null)");

                String m_sql = sql_.toString();
                int i = _stmnt.executeUpdate(m_sql);
                if (!(i > 0)) {
                    throw new Exception("Error occured while checking unfinalized bills from txn_det");
                }
            }

            return 1;

        } catch (Exception ex) {
            ex.printStackTrace();
            this.closeStatement();
            this._exception = ex;
            return 0;
        }
    }

    public int UpdateNextPosSysDate() {
        // Moves every machine at the location to the day after the back date with MySQL DATE_ADD,
        // recording who changed it; month and year ends roll over by date arithmetic.
        try {
            this.closeStatement();

            StringBuilder sql = new StringBuilder();
            sql.append("update pos_machines set POS_SYSDT_CHBY='");
            ConnectionPosDB db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrUSER_ID());
            sql.append("' , POS_SYSDATE=DATE_ADD('" + ConnectionPosDB.getStrbackdate() + "', INTERVAL 1 DAY) where SBU_CODE = '");
            db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrSBU_CODE());

            sql.append("'and LOC_CODE = '");
            db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrLOC_CODE());

            sql.append(" '");

            String m_sql = sql.toString();


            db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement();
            if (this._stmnt.executeUpdate(m_sql) > 0) {
            } else {
                throw new Exception("failed to add next date to pos machines data");
            }
            System.out.println(m_sql);
            return 1;

        } catch (Exception ex) {
            ex.printStackTrace();
            this.closeStatement();
            this._exception = ex;
            return 0;
        }
    }

    public int UpdateselectedPosSysDate(String prm_strsysdate) {
        // Switches the location's machine to a chosen date, setting its receipt and refund
        // sequences to the highest receipt numbers already used on that date in pos_txn_mas and
        // pos_ref_mas, 0 when none, so new bills continue after them.
        try {

            String m_sql = "";
            ResultSet m_rset = null;
            String m_strReceptno = "";
            String m_strRefundno = "";

            StringBuilder sql = new StringBuilder();
            sql.append(" SELECT  case when max(receiptno)is null  then 0 else   max(receiptno) end as maxno  FROM pos_txn_mas  ");
            sql.append(" where sbu_code='");
            ConnectionPosDB db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrSBU_CODE());
            sql.append("'  and loc_code='");
            db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrLOC_CODE());
            sql.append(" ' and  mach_code='");
            sql.append(this._bllHeader.getMachine_no());
            sql.append("' and  txn_date='");
            sql.append(prm_strsysdate);
            sql.append("'");
            m_sql = sql.toString();

            this.closeStatement();
            db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement();
            m_rset = this._stmnt.executeQuery(m_sql);


            if (m_rset.next()) {
                m_strReceptno = m_rset.getString("maxno");
            }
            m_rset = null;
            this.closeStatement();
            db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement();


            StringBuilder sql_1 = new StringBuilder();
            sql_1.append(" SELECT  case when max(receiptno)is null  then 0 else   max(receiptno) end as maxno  FROM pos_ref_mas  ");
            sql_1.append(" where sbu_code='");
            db = this._dbconnectionPos;
            sql_1.append(ConnectionPosDB.getStrSBU_CODE());
            sql_1.append("'  and loc_code='");
            db = this._dbconnectionPos;
            sql_1.append(ConnectionPosDB.getStrLOC_CODE());
            sql_1.append(" ' and  mach_code='");
            sql_1.append(this._bllHeader.getMachine_no());
            sql_1.append("' and  txn_date='");
            sql_1.append(prm_strsysdate);
            sql_1.append("'");
            m_sql = sql_1.toString();

            m_rset = this._stmnt.executeQuery(m_sql);


            if (m_rset.next()) {
                m_strRefundno = m_rset.getString("maxno");
            }
            m_rset = null;
            this.closeStatement();

            db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement();

            StringBuilder sql_2 = new StringBuilder();
            sql_2.append("update pos_machines set RECEIPT_SEQ='");

            sql_2.append(m_strReceptno);
            sql_2.append("' , REFUND_SEQ='");

            sql_2.append(m_strRefundno);
            sql_2.append("' ,  POS_SYSDATE ='");
            sql_2.append(prm_strsysdate);
            sql_2.append("' where  SBU_CODE = '");
            db = this._dbconnectionPos;
            sql_2.append(ConnectionPosDB.getStrSBU_CODE());

            sql_2.append("'and MACH_CODE = '");
            sql_2.append(this._bllHeader.getMachine_no());

            sql_2.append("'and LOC_CODE = '");
            db = this._dbconnectionPos;
            sql_2.append(ConnectionPosDB.getStrLOC_CODE());
            sql_2.append(" '");

            m_sql = sql_2.toString();

            db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement();
            if (this._stmnt.executeUpdate(m_sql) > 0) {
            } else {
                throw new Exception("failed to add next date to pos machines data");
            }
            System.out.println(m_sql);
            return 1;

        } catch (Exception ex) {
            ex.printStackTrace();
            this.closeStatement();
            this._exception = ex;
            return 0;
        }
    }

    /**
     * Returns the highest line sequence of the current receipt, ignoring seq_no 999; a receipt
     * with no lines gives a null MAX, parseInt throws and 0 is returned with the exception set.
     */
    public int maxReciptno() {
        try {

            ResultSet rs = null;
            this.closeStatement();
            ConnectionPosDB db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);


            StringBuilder sql = new StringBuilder();
            sql.append("SELECT max(seq_no) as max  FROM pos_txn_det where  sbu_code='");
            db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrSBU_CODE());

            sql.append("'  and loc_code='");
            db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrLOC_CODE());

            sql.append("'  and mach_code='");
            sql.append(this._bllHeader.getMachine_no());

            sql.append("'  and receiptno='");
            sql.append(this._bllHeader.getStrRecNo());

            sql.append("' and  txn_date='");
            sql.append(this._bllHeader.getStrsysDate());

            sql.append("' and  user_id='");
            db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrUSER_ID());

            sql.append("' and seq_no<>'999'");

            String m_StrSql = sql.toString();

            rs = this._stmnt.executeQuery(m_StrSql);
            int _intmax = 0;
            if (rs.next()) {
                String _str = rs.getString("max");
                _intmax = Integer.parseInt(_str);
            }
            rs = null;
            this.closeStatement();
            return _intmax;
        } catch (Exception ex) {
            this.closeStatement();
            ex.printStackTrace();
            this._exception = ex;
            return 0;
        }
    }

    /**
     * Writes a system-log row with the given program id, the user, the back date as log date and
     * the machine as PC id; getLastItemMasterDownloadedDate and getDownloadLog read these rows.
     */
    public int savelog(String prm_header) {
        try {

            this.closeStatement();
            StringBuilder sql = new StringBuilder();
            sql.append("insert into pos_system_log (SBU_CODE, LOC_CODE,");
            sql.append("PROGRAM_ID,USER_ID,LOG_DATE,COMMENTS,PC_ID) values('");
            ConnectionPosDB db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrSBU_CODE());
            sql.append("', '");
            db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrLOC_CODE());
            sql.append("','");
            sql.append(prm_header);
            sql.append("','");
            db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrUSER_ID());
            sql.append("','");
            db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrbackdate());
            sql.append("','','");
            sql.append(_bllHeader.getMachine_no());
            sql.append("')");
            String m_strSQL = sql.toString();

            db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement();
            if (this._stmnt.executeUpdate(m_strSQL) > 0) {
            } else {
                throw new Exception("Error occured in Save System log");
            }
            return 1;

        } catch (Exception ex) {
            ex.printStackTrace();
            this.closeStatement();
            this._exception = ex;
            return 0;

        }
    }

    /**
     * Deletes pos_txn_det rows dated more than 90 days before the header's system date; returns 1
     * whether or not any row was deleted.
     */
    public int deleteOldDataTxndet() {

        try {
            this.closeStatement();
            ConnectionPosDB db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement();
            StringBuilder sql = new StringBuilder();
            sql.append("delete from pos_txn_det where txn_date <DATE_ADD('");
            sql.append(this._bllHeader.getStrsysDate());
            sql.append("',INTERVAL -90 DAY);");
            String mSQL = sql.toString();
            this._stmnt.executeUpdate(mSQL);
            return 1;

        } catch (Exception ex) {
            ex.printStackTrace();
            this.closeStatement();
            this._exception = ex;
            return 0;

        }

    }

    /**
     * Same 90-day removal for pos_txn_mas.
     */
    public int deleteOldDataTxnmas() {

        try {
            this.closeStatement();
            ConnectionPosDB db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement();
            StringBuilder sql = new StringBuilder();
            sql.append("delete from pos_txn_mas where txn_date <DATE_ADD('");
            sql.append(this._bllHeader.getStrsysDate());
            sql.append("',INTERVAL -90 DAY);");
            String mSQL = sql.toString();
            this._stmnt.executeUpdate(mSQL);
            return 1;

        } catch (Exception ex) {
            ex.printStackTrace();
            this.closeStatement();
            this._exception = ex;
            return 0;

        }

    }

    /**
     * Same 90-day removal for pos_pay_details.
     */
    public int deleteOldDataPaydet() {

        try {
            this.closeStatement();
            ConnectionPosDB db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement();
            StringBuilder sql = new StringBuilder();
            sql.append("delete from pos_pay_details where txn_date <DATE_ADD('");
            sql.append(this._bllHeader.getStrsysDate());
            sql.append("',INTERVAL -90 DAY);");
            String mSQL = sql.toString();
            this._stmnt.executeUpdate(mSQL);
            return 1;

        } catch (Exception ex) {
            ex.printStackTrace();
            this.closeStatement();
            this._exception = ex;
            return 0;

        }

    }

    /**
     * Deletes every temp bill line; an empty table counts as failure and returns 0.
     */
    public int TempDetDelete() {

        try {
            this.closeStatement();
            ResultSet rs = null;
            ConnectionPosDB db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQL = "delete FROM pos_tmp_txn_det ";
            if (this._stmnt.executeUpdate(m_strSQL) > 0) {
            } else {
                throw new Exception("Error occured while deleting pos txn temp");
            }
            return 1;

        } catch (Exception ex) {
            ex.printStackTrace();
            this._exception = ex;
            return 0;

        }

    }

    /**
     * Deletes every temp bill master; as with the lines, an empty table returns 0.
     */
    public int TempMasDelete() {

        try {
            this.closeStatement();
            ResultSet rs = null;
            ConnectionPosDB db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQL = "delete FROM pos_tmp_txn_mas ";
            if (this._stmnt.executeUpdate(m_strSQL) > 0) {
            } else {
                throw new Exception("Error occured while deleting pos_tmp_txn_mas");
            }
            this.closeStatement();
            return 1;

        } catch (Exception ex) {
            this.closeStatement();
            ex.printStackTrace();
            this._exception = ex;
            return 0;

        }

    }


    /**
     * Resets the item line fields of BillBody to empty or zero defaults; flags such as
     * short-expiry, max-quantity and price revision are left as they are.
     */
    public void clearValues() {
        BillBody.setStrBAR_CODE("");
        BillBody.setStrCOUNTER_NO("");
        BillBody.setStrDET_CLS("");
        BillBody.setStrDISC_PER("0.00");
        BillBody.setStrITEM_CODE("");
        BillBody.setStrITM_DESC("");
        BillBody.setStrPLU_CODE("");
        BillBody.setStrPRIM_CLS("");
        BillBody.setStrPROMO_ID("");
        BillBody.setStrSCALABLE("N");
        BillBody.setStrSUB_CLS("");
        BillBody.setStrUNIT_PRICE("0.00");
        BillBody.setStrdisc_rate("0.0");
        BillBody.setStritm_disc_rate("0.0");
        BillBody.setStrnon_weighable("0");
        BillBody.setStrperish_flg("F");
        BillBody.setStrtot_qty("0.00");
        BillBody.setStrTempMaxQty("0.00");
        BillBody.setStrItmMaxQty("0.00");
        BillBody.setStrgvSerial("");
        BillBody.setStrItmCatForSerial("");
        BillBody.setStrSerialNoForWarrenty("");
    }

    public String getStrSeqno() {
        return _strSeqno;
    }

    public void setStrSeqno(String strSeqno) {
        this._strSeqno = strSeqno;
    }

    public boolean isBoolRecallFinalize() {
        return _boolRecallFinalize;
    }

    public void setBoolRecallFinalize(boolean boolRecallFinalize) {
        this._boolRecallFinalize = boolRecallFinalize;
    }

    public String getStrCanSeqno() {
        return _strCanSeqno;
    }

    public void setStrCanSeqno(String strCanSeqno) {
        this._strCanSeqno = strCanSeqno;
    }

    /**
     * Sequence of the line the user picked, bound by every cancel statement.
     */
    public String getStrSelectedRow() {
        return strSelectedRow;
    }

    public void setStrSelectedRow(String strSelectedRow) {
        this.strSelectedRow = strSelectedRow;
    }

    /**
     * Recomputes the subtotal, discount total and loyalty total of the current receipt from its
     * VALID lines and stores them in the static fields; a failure leaves the previous totals in
     * place.
     */
    public void calculateAmounts() {
        try {
            ResultSet m_rset = null;
            StringBuilder sql = new StringBuilder();
            // Net per line is price times quantity less its discount percent, so price 200,
            // quantity 2 and 10 percent give 400 - 40 = 360; sums are rounded to two places and an
            // empty receipt gives null, stored as 0.
            sql.append("select round(sum(disc_amt),2) as distot, round(sum((price*qty) -((price*qty)*(disc_per/100))),2) as nettot ");
            sql.append(" from pos_txn_det where sbu_code='");
            sql.append(ConnectionPosDB.getStrSBU_CODE());
            sql.append("' and  loc_code='");
            sql.append(ConnectionPosDB.getStrLOC_CODE());
            sql.append("' and mach_code='");
            sql.append(_bllHeader.getMachine_no());
            sql.append("' and  receiptno='");
            sql.append(this._bllHeader.getStrRecNo());
            sql.append("' and  txn_date='");
            sql.append(this._bllHeader.getStrsysDate());
            sql.append("' and  user_id='");
            sql.append(ConnectionPosDB.getStrUSER_ID());
            sql.append("' and inv_status='VALID'");
            String m_strSQl = sql.toString();

            Statement stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            m_rset = stmnt.executeQuery(m_strSQl);

            if (!m_rset.next()) {
                throw new Exception(getException().getLocalizedMessage());

            }

            m_rset.beforeFirst();
            m_rset.next();
            double subtotal = 0.0;
            double subdisctotal = 0.0;
            // Null sums from a receipt with no VALID lines become 0 here.
            subtotal = (m_rset.getString("nettot") == null) ? 0 : Double.parseDouble(m_rset.getString("nettot"));
            subdisctotal = (m_rset.getString("distot") == null) ? 0 : Double.parseDouble(m_rset.getString("distot"));



            StringBuilder sql_ = new StringBuilder();
            sql_.append("select  round(sum((price*qty) -((price*qty)*(a.disc_per/100))),2) as lyttot from pos_txn_det a ");
            sql_.append("inner join pos_itmmaster b on a.sbu_code = b.sbu_code and a.loc_code = b.loc_code and ");
            sql_.append("a.plu_code = b.plu_code and a.item_code = b.item_code where a.sbu_code='");
            sql_.append(ConnectionPosDB.getStrSBU_CODE());
            sql_.append("' and  a.loc_code='");
            sql_.append(ConnectionPosDB.getStrLOC_CODE());
            sql_.append("'and a.mach_code='");
            sql_.append(_bllHeader.getMachine_no());
            sql_.append("' and  a.receiptno='");
            sql_.append(this._bllHeader.getStrRecNo());
            // The excluded loyalty groups are inserted as written into NOT IN(...), so the
            // configured text must already be a valid SQL value list.
            sql_.append("' and b.sub_cls not in(");
            sql_.append(ConnectionPosDB.getStrLyltyexcGrps());
            sql_.append(") and  a.txn_date='");
            sql_.append(this._bllHeader.getStrsysDate());
            sql_.append("' and  a.user_id='");
            sql_.append(ConnectionPosDB.getStrUSER_ID());
            sql_.append("'and a.inv_status='VALID' ");
            m_strSQl = sql_.toString();

            stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            m_rset = stmnt.executeQuery(m_strSQl);

            if (!m_rset.next()) {
                throw new Exception(getException().getLocalizedMessage());

            }
            m_rset.beforeFirst();
            m_rset.next();

            double loltytotal = 0.0;
            loltytotal = (m_rset.getString("lyttot") == null) ? 0 : Double.parseDouble(m_rset.getString("lyttot"));

            m_rset = null;
            if (stmnt != null) {
                stmnt.close();
            }
            this.setDblSubTotal(subtotal);
            this.setDblSubDiscount(subdisctotal);
            this.setDblLyltyTotal(loltytotal);
        } catch (Exception ex) {
            ex.printStackTrace();
            this._exception = ex;
        }
    }

    public String getStrlineseq() {
        return _strlineseq;
    }

    public void setStrlineseq(String strlineseq) {
        BilMainCtrl._strlineseq = strlineseq;
    }


	
	/**
	 * Returns 0 with "Bill No Already Exists." when the current receipt already has a master and
	 * lines for this machine, date and user; 1 otherwise.
	 */
	public int receiptnoExist()
	{
		try
		{
			closeStatement(); 

			String m_strSQL = "";
			ResultSet  rsrcp = null;
			m_strSQL = "select * from pos_txn_mas a inner join pos_txn_det b on a.sbu_code=b.sbu_code and a.loc_code=b.loc_code and a.mach_code=b.mach_code and a.receiptno=b.receiptno and a.txn_date=b.txn_date and a.user_id=b.user_id where a.sbu_code=?  and a.loc_code=?  and a.mach_code=?  and a.receiptno=?  and a.txn_date=?  and a.user_id=?";
			PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_stmnt = pstmt;
			pstmt.setString(1,_dbconnectionPos.getStrSBU_CODE());
			pstmt.setString(2,_dbconnectionPos.getStrLOC_CODE());
			pstmt.setString(3,String.valueOf(_bllHeader.getMachine_no()));
			pstmt.setString(4,_bllHeader.getStrRecNo());
			pstmt.setString(5,_bllHeader.getStrsysDate());
			pstmt.setString(6,_dbconnectionPos.getStrUSER_ID());
		
			rsrcp= pstmt.executeQuery();
			
			if (rsrcp.next())
			{
				rsrcp.close();rsrcp=null;
				throw new Exception("Bill No Already Exists.");
			}
			rsrcp.close();rsrcp=null;
			return 1;
		}
		catch(Exception e)
		{e.printStackTrace();
			closeStatement();
			_exception=e;
			return 0;
		}
	}
	
	/**
	 * Starts the temp master of the current bill with sale type, user, member id and creation
	 * stamp; the other columns are empty strings. Failure is reported only through getException.
	 */
	public void saveToPosTmpTxnMas(String prmstrmemid)
	{
		try
		{
			closeStatement(); 
			String m_strSQl = "insert into pos_tmp_txn_mas( SBU_CODE, LOC_CODE, MACH_CODE, RECEIPTNO, TXN_DATE,  SALE_TYPE,PAY_MODE,CUST_TYPE,USER_ID,AUTHO_ID, CUS_CODE, START_TIME, STAFF_NO, STAF_NAME, STAFF_COMP, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE, COMPLETED, SALINDEX, REMARKS)" +
					" values (?,?,?,?,?,?,'','',?,'',?,'','','','',?,?,'','','','','')";
			PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQl,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_stmnt = pstmt;
			pstmt.setString(1,_dbconnectionPos.getStrSBU_CODE());
			pstmt.setString(2,_dbconnectionPos.getStrLOC_CODE());
			pstmt.setString(3,String.valueOf(_bllHeader.getMachine_no()));
			pstmt.setString(4,_bllHeader.getStrRecNo());
			pstmt.setString(5,_bllHeader.getStrsysDate());
			pstmt.setString(6,_bllHeader.getStrSaleType());
			pstmt.setString(7,_dbconnectionPos.getStrUSER_ID());
			// The member id is stored as CUS_CODE, which RecallUnfinalizedBill reads back.
			pstmt.setString(8,prmstrmemid);
			pstmt.setString(9,_dbconnectionPos.getStrUSER_ID());
			pstmt.setString(10,String.valueOf(_dbconnectionPos.getDate()));
			if(pstmt.executeUpdate() <= 0)
			{
				throw new Exception("Error occured in Inserting to pos_tmp_txn_mas.");
			}
			closeStatement();
		}
		catch(Exception e)
		{
			closeStatement();  
			e.printStackTrace();
			_exception=e;
		}
	}
	
	// "CAN" marks the selected line's serials as cancelled; any other status inserts one row per comma-separated warranty serial.
	public int savePosBillingDataTxnSerialdet(String prm_strseqno,String prm_strinvstatus,String prm_strUpdStat,String prm_strPlucode,String prm_strItemCode)
	{
		// An empty serial list still splits into one empty string, so one row with an empty serial
		// is inserted.
		try
		{
			String body="",frnt="",footer="";
			
				closeStatement(); 
				PreparedStatement pstmt = null;
				if(prm_strinvstatus.trim().equalsIgnoreCase("CAN"))
				{
					body="update pos_txn_serials set inv_STATUS=? where  sbu_code=? and  loc_code=? "+
					"and  mach_code=? and receiptno=? and txn_date=? "+
					"and seq_no=? and user_id=? and  plu_code=?";
					pstmt = _dbconnectionPos.getConn().prepareStatement(frnt+body+footer);
					_stmnt = pstmt;
					pstmt.setString(1,prm_strinvstatus);
					pstmt.setString(2,_dbconnectionPos.getStrSBU_CODE());
					pstmt.setString(3,_dbconnectionPos.getStrLOC_CODE());
					pstmt.setString(4,String.valueOf(_bllHeader.getMachine_no()));
					pstmt.setString(5,_bllHeader.getStrRecNo());
					pstmt.setString(6,_bllHeader.getStrsysDate());
					pstmt.setString(7,getStrSelectedRow());
					pstmt.setString(8,_dbconnectionPos.getStrUSER_ID());
					pstmt.setString(9,prm_strPlucode);
					if(pstmt.executeUpdate() <= 0)
					{
						throw new Exception(" Error occured in Updating to pos_txn_serials ");
					}
				}
				else
				{
					String[] arrSerial = _bllBody.getStrSerialNoForWarrenty().split(",");
					frnt="insert into pos_txn_serials (SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE , SEQ_NO, USER_ID, PLU_CODE,  SERIAL_NO,inv_STATUS,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE,upd_status,ITEM_CODE) values (";
					body="?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?";
					footer=")";
					pstmt = _dbconnectionPos.getConn().prepareStatement(frnt+body+footer);
					_stmnt = pstmt;
					// One prepared statement is reused for each serial, with all sixteen
					// parameters bound again each time; a failed insert stops the loop and leaves
					// earlier serials written.
					for( int i=0;i<arrSerial.length;i++)
					{
						pstmt.setString(1,_dbconnectionPos.getStrSBU_CODE());
						pstmt.setString(2,_dbconnectionPos.getStrLOC_CODE());
						pstmt.setString(3,String.valueOf(_bllHeader.getMachine_no()));
						pstmt.setString(4,_bllHeader.getStrRecNo());
						pstmt.setString(5,_bllHeader.getStrsysDate());
						pstmt.setString(6,prm_strseqno);
						pstmt.setString(7,_dbconnectionPos.getStrUSER_ID());
						pstmt.setString(8,prm_strPlucode);
						pstmt.setString(9,arrSerial[i]);
						pstmt.setString(10,prm_strinvstatus);
						pstmt.setString(11,_dbconnectionPos.getStrUSER_ID());
						pstmt.setString(12,String.valueOf(_dbconnectionPos.getDate()));
						pstmt.setString(13,_dbconnectionPos.getStrUSER_ID());
						pstmt.setString(14,String.valueOf(_dbconnectionPos.getDate()));
						pstmt.setString(15,prm_strUpdStat);
						pstmt.setString(16,prm_strItemCode);
					
						if(pstmt.executeUpdate() <= 0)
						{
							throw new Exception(" Error occured in Inserting to pos_txn_serials ");
						}
					}	
				}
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
	 * Temp-table version of the serial save: "CAN" marks the selected line's temp serials, any
	 * other status inserts one row per comma-separated serial with MOD_BY and MOD_DATE empty.
	 */
	public int savePosBillingTmpTxnSeraildet(String prm_strseqno,String prm_strinvstatus,String prm_strUpdStat,String prm_strPlucode,String prm_strItemCode)
	{
		try
		{
			String body="",frnt="",footer="";
			
			
			closeStatement(); 
			PreparedStatement pstmt = null;
			if(prm_strinvstatus.trim().equalsIgnoreCase("CAN"))
			{
				body="update pos_tmp_txn_serials set inv_STATUS=? where  sbu_code=? and  loc_code=? "+
				"and  mach_code=? and receiptno=? and txn_date=? "+
				"and seq_no=? and user_id=? and  plu_code=?";
				pstmt = _dbconnectionPos.getConn().prepareStatement(frnt+body+footer);
				_stmnt = pstmt;
				pstmt.setString(1,prm_strinvstatus);
				pstmt.setString(2,_dbconnectionPos.getStrSBU_CODE());
				pstmt.setString(3,_dbconnectionPos.getStrLOC_CODE());
				pstmt.setString(4,String.valueOf(_bllHeader.getMachine_no()));
				pstmt.setString(5,_bllHeader.getStrRecNo());
				pstmt.setString(6,_bllHeader.getStrsysDate());
				pstmt.setString(7,getStrSelectedRow());
				pstmt.setString(8,_dbconnectionPos.getStrUSER_ID());
				pstmt.setString(9,prm_strPlucode);
				if(pstmt.executeUpdate() <= 0)
				{
					throw new Exception(" Error occured in Updating to pos_tmp_txn_serials ");
				}
			}
			else
			{
				String[] arrSerial = _bllBody.getStrSerialNoForWarrenty().split(",");
				frnt="insert into pos_tmp_txn_serials ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE , SEQ_NO, USER_ID, PLU_CODE,  inv_STATUS,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE,upd_status,ITEM_CODE,SERIAL_NO) values (";
				// The serial is the last column here, so it binds at position 14 while positions
				// 12 and 13 take the update status and item code.
				body="?,?,?,?,?,?,?,?,?,?,?,'','',?,?,?";
				footer=")";
				pstmt = _dbconnectionPos.getConn().prepareStatement(frnt+body+footer);
				_stmnt = pstmt;
				for( int i=0;i<arrSerial.length;i++)
				{
					pstmt.setString(1,_dbconnectionPos.getStrSBU_CODE());
					pstmt.setString(2,_dbconnectionPos.getStrLOC_CODE());
					pstmt.setString(3,String.valueOf(_bllHeader.getMachine_no()));
					pstmt.setString(4,_bllHeader.getStrRecNo());
					pstmt.setString(5,_bllHeader.getStrsysDate());
					pstmt.setString(6,prm_strseqno);
					pstmt.setString(7,_dbconnectionPos.getStrUSER_ID());
					pstmt.setString(8,prm_strPlucode);
					pstmt.setString(9,prm_strinvstatus);
					pstmt.setString(10,_dbconnectionPos.getStrUSER_ID());
					pstmt.setString(11,String.valueOf(_dbconnectionPos.getDate()));
					pstmt.setString(12,prm_strUpdStat);
					pstmt.setString(13,prm_strItemCode);
					pstmt.setString(14,arrSerial[i]);
					
					if(pstmt.executeUpdate() <= 0)
					{
						throw new Exception(" Error occured in Inserting to pos_tmp_txn_serials ");
					}
				}	
			}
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
	 * Returns true when the card BIN is registered for the promotion at this SBU and location,
	 * false when it is not or the query fails.
	 */
	public boolean validatCardType(String prm_strPromoID,String prm_strBinno)
	{
		try 
		{
			ResultSet m_rsetProm = null;
			String m_strSQL = "";
			
			m_strSQL = "select * from pospromobins WHERE  SBUCOD=? AND "+
			" LOCCOD=? AND "+
			"promid=? and  binnum =?";
			PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_stmnt = pstmt;
			pstmt.setString(1,_dbconnectionPos.getStrSBU_CODE());
			pstmt.setString(2,_dbconnectionPos.getStrLOC_CODE());
			pstmt.setString(3,prm_strPromoID);
			pstmt.setString(4,prm_strBinno);
			m_rsetProm = pstmt.executeQuery();
			
			if (!m_rsetProm.next())
			{
				throw new Exception("Unable to find Promotions");
			}
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			try
			{
				if(_stmnt != null)_stmnt.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			_exception=e;
		}
		return false;
	}

	/**
	 * Deletes all temp serial rows; the row count is not checked, so an empty table still returns
	 * 1.
	 */
	public int TempSerailDetDelete()
	{
		try
		{
			closeStatement();
			ResultSet rs = null;
			_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			String m_strSQL = "delete FROM pos_tmp_txn_serials";
			_stmnt.executeUpdate(m_strSQL);
			return 1;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception=e;
		}
		return 0;
	}

	/**
	 * Cancels every serial of the current bill with the given update status; a bill without serial
	 * rows returns 0.
	 */
	public int UpdatePosTxnSerialdetBillCancel(String prm_strupdStatus)
	{
		try
		{
			closeStatement(); 
			String m_strSQl = "update pos_txn_serials set  inv_STATUS='CAN',  upd_status=?  where  SBU_CODE = ? and LOC_CODE = ?"+
				" and  MACH_CODE = ? and  RECEIPTNO = ? and  TXN_DATE = ?"+
				" and  USER_ID = ?";
			PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQl);
			_stmnt = pstmt;
			pstmt.setString(1,prm_strupdStatus);
			pstmt.setString(2,_dbconnectionPos.getStrSBU_CODE());
			pstmt.setString(3,_dbconnectionPos.getStrLOC_CODE());
			pstmt.setString(4,String.valueOf(_bllHeader.getMachine_no()));
			pstmt.setString(5,_bllHeader.getStrRecNo());
			pstmt.setString(6,_bllHeader.getStrsysDate());
			pstmt.setString(7,_dbconnectionPos.getStrUSER_ID());
			if(pstmt.executeUpdate() <= 0)
			{
				throw new Exception(" Error occured in cancelling Bill to pos_txn_serials ");
			}
			return 1;			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception=e;
		}
		return 0;
		
	}
	/**
	 * "CAN" sets the selected line's voucher status; any other status copies the line's vouchers
	 * from pos_tmp_giftvouch into posgiftvouch with that status and the current user and date.
	 */
	public int SaveToPosGiftVoucher(String prm_strseqno,String prm_strinvstatus,String prm_strPlucode)
	{
		try
		{
			String m_strsql="";
			closeStatement(); 

			PreparedStatement pstmt = null;
			
			if(prm_strinvstatus.trim().equalsIgnoreCase("CAN"))
			{
				 m_strsql = "update posgiftvouch set tmpsta=? where  sbu_code=?"
				+" and  loc_code=? "+
				"and  mach_code=? and receiptno=?"+
				" and txn_date=? "+
				"and seq_no=? and user_id=? and  plu_code=?";
				pstmt = _dbconnectionPos.getConn().prepareStatement(m_strsql);
				_stmnt = pstmt;
				pstmt.setString(1,prm_strinvstatus);
				pstmt.setString(2,_dbconnectionPos.getStrSBU_CODE());
				pstmt.setString(3,_dbconnectionPos.getStrLOC_CODE());
				pstmt.setString(4,String.valueOf(_bllHeader.getMachine_no()));
				pstmt.setString(5,_bllHeader.getStrRecNo());
				pstmt.setString(6,_bllHeader.getStrsysDate());
				pstmt.setString(7,getStrSelectedRow());
				pstmt.setString(8,_dbconnectionPos.getStrUSER_ID());
				pstmt.setString(9,prm_strPlucode);
			}
			else
			{			
				m_strsql ="insert into posgiftvouch  (sbu_code,loc_code,mach_code,receiptno,txn_date,user_id,barcod,"+ 
				"gvamnt, modiby,modidt,creaby,creadt,plu_code,tmpsta,seq_no,stacod)"+
				" select sbu_code,loc_code,mach_code,receiptno,txn_date,user_id,barcod"+
				", gvamnt,?,?,creaby,creadt,plu_code, "+
				"?,seq_no,stacod " +
					"from pos_tmp_giftvouch  where sbu_code=? " +
					" and loc_code=? " +
							" and mach_code=? "  +
									" and receiptno=? "  +
											" and txn_date=? and user_id=? " +
															" and plu_code=?" +
																	" and seq_no=?";
				pstmt = _dbconnectionPos.getConn().prepareStatement(m_strsql);
				_stmnt = pstmt;
				pstmt.setString(1,_dbconnectionPos.getStrUSER_ID());
				pstmt.setString(2,String.valueOf(_dbconnectionPos.getDate()));
				pstmt.setString(3,prm_strinvstatus);
				pstmt.setString(4,_dbconnectionPos.getStrSBU_CODE());
				pstmt.setString(5,_dbconnectionPos.getStrLOC_CODE());
				pstmt.setString(6,String.valueOf(_bllHeader.getMachine_no()));
				pstmt.setString(7,_bllHeader.getStrRecNo());
				pstmt.setString(8,_bllHeader.getStrsysDate());
				pstmt.setString(9,_dbconnectionPos.getStrUSER_ID());
				pstmt.setString(10,prm_strPlucode);
				pstmt.setString(11,prm_strseqno);
			}
			
			// Zero rows changed counts as failure, so a line with no temp voucher row returns 0.
			if(pstmt.executeUpdate() <= 0)
			{
				throw new Exception(" Error occured in Inserting/Updating to posgiftvouch. ");
			}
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
	 * Marks every gift voucher of the current bill cancelled; a bill without vouchers returns 0.
	 */
	public int UpdatePosgiftvouchBillCancel()
	{
		try
		{
			closeStatement(); 
			String m_strSQl = "update posgiftvouch set  tmpsta='CAN'  where  SBU_CODE = ? and LOC_CODE = ?"+
				" and  MACH_CODE = ? and  RECEIPTNO = ? and  TXN_DATE = ? and  USER_ID = ?";
			PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQl);
			_stmnt = pstmt;
			pstmt.setString(1,_dbconnectionPos.getStrSBU_CODE());
			pstmt.setString(2,_dbconnectionPos.getStrLOC_CODE());
			pstmt.setString(3,String.valueOf(_bllHeader.getMachine_no()));
			pstmt.setString(4,_bllHeader.getStrRecNo());
			pstmt.setString(5,_bllHeader.getStrsysDate());
			pstmt.setString(6,_dbconnectionPos.getStrUSER_ID());
			if(pstmt.executeUpdate() <= 0)
			{
				throw new Exception(" Error occured in cancelling Bill to posgiftvouch ");
			}
			return 1;			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception=e;
		}
		return 0;
		
	}

	/**
	 * Clears all temp gift vouchers; the row count is not checked, so 1 is returned even for an
	 * empty table.
	 */
	public int deleteTempGiftVoucher()
	{
		try
		{
			closeStatement();
			ResultSet rs = null;
			_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			String m_strSQL = "delete FROM pos_tmp_giftvouch";
			_stmnt.executeUpdate(m_strSQL);
			return 1;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception=e;
		}
	
		return 0;
	}



    /**
     * Clears all temp third-party gift vouchers, returning 1 unless the delete throws.
     */
    public int deleteThrPrtTempGiftVoucher() {
        try {
            closeStatement();

            ResultSet rs = null;

            _stmnt = _dbconnectionPos.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);

            String m_strSQL = "delete FROM pos_tmp_thrdprtygv";

            _stmnt.executeUpdate(m_strSQL);

            return 1;

        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;

        }
    }

    /**
     * Returns the latest log date of each enabled download parameter logged from this machine as
     * "program:date" pairs joined with commas, or an empty string when there are none or the query
     * fails.
     */
    public String getLastItemMasterDownloadedDate() {
        String m_strResult = "";

        try {
            closeStatement();

            ResultSet rs = null;

            _stmnt = _dbconnectionPos.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            String m_strSQL
                    = "select ifnull(group_concat(concat(program_id,':',download)),'') download from (SELECT a.program_id,max(a.log_date) download "
                    + " FROM pos_system_log a inner join pos_download_parameters b  "
                    + "on a.sbu_code = b.sbu_code and a.loc_code = b.loc_code and a.program_id = b.para_code "
                    + "where a.sbu_code = '" + _dbconnectionPos.getStrSBU_CODE() + "' and a.loc_code ='" + _dbconnectionPos.getStrLOC_CODE() + "' and a.pc_id ='" + _bllHeader.getMachine_no() + "' and b.status ='T' group by a.program_id)x";

            rs = _stmnt.executeQuery(m_strSQL);
            if (rs.next()) // found
            {
                m_strResult = rs.getString("download");
            }

        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            m_strResult = "";
        }
        return m_strResult;
    }

    /**
     * Returns the location's reps list; the result set belongs to _stmnt, so the caller must
     * finish reading it before another method on this instance closes that statement.
     */
    public ResultSet getRepsList() {
        try {
            closeStatement();

            _stmnt = _dbconnectionPos.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            String m_strSQL = "";
            ResultSet rs = null;

            m_strSQL = "select * from pos_reps_manages a where a.sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "'  and a.loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "'";

            rs = _stmnt.executeQuery(m_strSQL);

            return rs;

        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return null;
        }
    }

    /**
     * Inserts a free-item line into pos_txn_det with DISC_PER fixed at '100'; the twenty-two
     * values bind by position as text, with the barcode taken from resDetails when it is set.
     */
    public int saveDataTXNDET(String prm_strseqno, String prm_strPlucode, String prm_strQty, String prm_dblUnitPrice, String prm_strDisType, String prm_dblDisAmt, String prm_strinvstatus, String prm_strUpdStat, String prm_strItemCode, String prm_strRefundRecallDetails) {
        try {
            closeStatement();

            String
                    m_strSQL = "insert into pos_txn_det ( SBU_CODE,  LOC_CODE, MACH_CODE, RECEIPTNO, TXN_DATE , SEQ_NO, USER_ID, PLU_CODE, QTY,  PRICE , DIS_TYPE , DISC_AMT , DISC_PER,  BAR_CODE,  AUTH_ID,  inv_STATUS, CRE_BY,  CRE_DATE, MOD_BY,  MOD_DATE,  upd_status, ITEM_CODE ,  REF_REMARK ) values ("
                    + "?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,'100'"
                    + ",?,?,?,?"
                    + ",?,?"
                    + ",?,?,?,"
                    + "?"
                    + ")";

            PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL,
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            _stmnt = pstmt;

            Object[] values = {
                _dbconnectionPos.getStrSBU_CODE(), _dbconnectionPos.getStrLOC_CODE(), _bllHeader.getMachine_no(), _bllHeader.getStrRecNo(), _bllHeader.getStrsysDate(), prm_strseqno, _dbconnectionPos.getStrUSER_ID(),
                prm_strPlucode, prm_strQty, prm_dblUnitPrice, prm_strDisType, prm_dblDisAmt,
                (resDetails == null ? _bllBody.getStrBAR_CODE() : resDetails.get("BAR_CODE")), _bllHeader.getStrMngId(), prm_strinvstatus, _dbconnectionPos.getStrUSER_ID(),
                _dbconnectionPos.getDate(), _dbconnectionPos.getStrUSER_ID(),
                _dbconnectionPos.getDate(), prm_strUpdStat, prm_strItemCode,
                prm_strRefundRecallDetails
            };
            for (int i = 0; i < values.length; i++) {
                pstmt.setString(i + 1, String.valueOf(values[i]));
            }

            int value = pstmt.executeUpdate();

            if (!(value > 0)) {
                closeStatement();
                throw new Exception(" Error occured in Inserting to pos_txn_det Free Item ");
            }

            return 1;

        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            Logger.getLogger(BilMainCtrl.class.getName()).log(Level.SEVERE, null, e);
            return 0;

        }
    }

    /**
     * Compares the day's valid sales of this machine with its cancelled-bill total: notify is
     * "yes" when the total times the NOTIFY number is below the cancelled total, so 10000 times
     * 0.05 gives 500 and 600 cancelled gives "yes". Free promo lines are excluded; null on SQL
     * failure.
     */
    public JSONObject isNotifi() {
        try {
            JSONObject jSONObject = new JSONObject();
            String strQuery = "select\n"
                    + " case when (ifnull(x.totalAmt,'0')*(select num_val from pos_sys_parameters where para_code='NOTIFY'))<ifnull(y.canbilltot,'0')\n"
                    + " then 'yes' else 'no' end as notify,(SELECT CHAR_VAL FROM pos_sys_parameters WHERE para_code='NOTIFY') AS CHAR_VAL,\n"
                    + " ifnull(x.totalAmt,'0') as totalAmt,ifnull(y.canbilltot,'0') as canbilltot,\n"
                    + " (x.totalAmt*(select num_val from pos_sys_parameters where para_code='NOTIFY')) perc\n"
                    + " from (\n"
                    + " select a.sbu_code,a.loc_code,a.mach_code,a.txn_date,a.user_id,\n"
                    + " (sum(((b.price*b.qty)-(b.price*b.qty*disc_per/100)))) as totalAmt\n"
                    + " FROM pos_txn_mas a\n"
                    + " inner join pos_txn_det b\n"
                    + " on a.sbu_code=b.sbu_code and a.loc_code=b.loc_code and a.mach_code=b.mach_code\n"
                    + " and a.receiptno=b.receiptno\n"
                    + " and a.txn_date=b.txn_date and a.user_id=b.user_id\n"
                    + " where a.sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' and a.loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "' and a.mach_code='" + _bllHeader.getMachine_no() + "' and a.txn_date='" + _bllHeader.getStrsysDate() + "'\n"
                    + " and b.inv_status='VALID'\n"
                    + " and  (b.ref_remark<>'FRPROMOITEM' OR b.ref_remark IS NULL OR TRIM(b.REF_REMARK)='') \n"
                    + " group by a.sbu_code,a.loc_code,a.mach_code,a.txn_date,a.user_id)x\n"
                    + " left outer join (\n"
                    + " select a.sbu_code,a.loc_code,a.mach_code,a.txn_date,a.user_id,\n"
                    + " sum(((b.price*b.qty)-(b.price*b.qty*disc_per/100))) as canbilltot\n"
                    + " FROM pos_txn_mas a\n"
                    + " inner join pos_txn_det b\n"
                    + " on a.sbu_code=b.sbu_code and a.loc_code=b.loc_code and a.mach_code=b.mach_code\n"
                    + " and a.receiptno=b.receiptno\n"
                    + " and a.txn_date=b.txn_date and a.user_id=b.user_id\n"
                    + " where a.sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' and a.loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "' and a.mach_code='" + _bllHeader.getMachine_no() + "' and a.txn_date='" + _bllHeader.getStrsysDate() + "'\n"
                    + " and a.inv_status='CAN'\n"
                    + " and  (b.ref_remark<>'FRPROMOITEM' OR b.ref_remark IS NULL OR TRIM(b.REF_REMARK)='') \n"
                    + " group by a.sbu_code,a.loc_code,a.mach_code,a.txn_date,a.user_id)y\n"
                    + " on x.sbu_code=y.sbu_code and x.loc_code=y.loc_code and x.mach_code=y.mach_code\n"
                    + " and x.txn_date=y.txn_date and x.user_id=y.user_id";

            closeStatement();
            _stmnt = _dbconnectionPos.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = _stmnt.executeQuery(strQuery);

            if (rs.next()) // found
            {
                // The result set stored here is closed when the statement runs the query again
                // below, so callers take the figures from the string keys written in the loop.
                jSONObject.put("ResultSet", rs);
            } else {
                // With no sales for the day the defaults say no notification and a percentage of
                // "100.00".
                jSONObject.put("notify", "no");
                jSONObject.put("totalAmt", "0.00");
                jSONObject.put("canbilltot", "0.00");
                jSONObject.put("perc", "100.00");
                jSONObject.put("perc", "100.00");
            }

            rs = _stmnt.executeQuery(strQuery);

            // Rows are grouped per user, so with several users on the machine the last row read
            // supplies the values.
            while (rs.next()) // found
            {
                jSONObject.put("notify", rs.getString("notify"));
                jSONObject.put("totalAmt", rs.getString("totalAmt"));
                jSONObject.put("canbilltot", rs.getString("canbilltot"));
                jSONObject.put("perc", rs.getString("perc"));
                jSONObject.put("CHAR_VAL", rs.getString("CHAR_VAL"));

            }
            closeStatement();

            return jSONObject;

        } catch (SQLException ex) {
            Logger.getLogger(BilMainCtrl.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Lists today's held bills of this machine and user with their net totals, keyed 0, 1, 2 and
     * so on as Integer keys; null on SQL failure.
     */
    public JSONObject isHold() {
        try {
            JSONObject jSONObject = new JSONObject();
            String strQuery = "select HOLD_CODE,sum(((b.price*b.qty)-(b.price*b.qty*disc_per/100))) as NET_AMT,(SELECT CHAR_VAL FROM pos_sys_parameters WHERE para_code='NOTIFY') AS CHAR_VAL \n"
                    + " from pos_txn_hold a\n"
                    + " inner join pos_txn_det b\n"
                    + " on a.sbu_code=b.sbu_code and a.loc_code=b.loc_code and a.mach_code=b.mach_code and a.receiptno=b.receiptno\n"
                    + " and a.txn_date=b.txn_date and a.user_id=b.user_id\n"
                    + " where a.sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' and a.loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "' and a.mach_code='" + _bllHeader.getMachine_no() + "' and a.txn_date='" + _dbconnectionPos.getDate() + "'\n"
                    + " and a.user_id='" + _dbconnectionPos.getStrUSER_ID() + " ' and b.inv_status='VALID' group by hold_code";
            closeStatement();
            _stmnt = _dbconnectionPos.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = _stmnt.executeQuery(strQuery);
            int cont = 0;
            while (rs.next()) // found
            {
                JSONObject det = new JSONObject();
                det.put("NET_AMT", rs.getString("NET_AMT"));
                det.put("HOLD_CODE", rs.getString("HOLD_CODE"));
                det.put("CHAR_VAL", rs.getString("CHAR_VAL"));
                jSONObject.put(cont, det);
                cont++;

            }
            closeStatement();

            return jSONObject;

        } catch (SQLException ex) {
            Logger.getLogger(BilMainCtrl.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Counts today's receipts on this machine that have a VALID, non-free line with a discount at
     * or above the SPDISLMT number, together with the NOTIFY row's loc_code and CHAR_VAL; null on
     * SQL failure.
     */
    public JSONObject SpecPromoExcd() {
        try {
            JSONObject jSONObject = new JSONObject();
            String strQuery = "select count(distinct a.receiptno) as OVER_75_DISCOUNT_BILLS, (select loc_code from pos_sys_parameters where para_code='NOTIFY') as LIMITSP, (SELECT CHAR_VAL FROM pos_sys_parameters WHERE para_code='NOTIFY') AS CHAR_VAL from pos_txn_det a\n"
                    + " where a.sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' and a.loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "' and a.mach_code='" + _bllHeader.getMachine_no() + "' and a.txn_date='" + _dbconnectionPos.getDate() + "'\n"
                    + " and a.inv_status='VALID' and a.disc_per>=(select num_val from pos_sys_parameters where para_code='SPDISLMT')\n "
                    + " and  (a.ref_remark<>'FRPROMOITEM' OR a.ref_remark IS NULL OR TRIM(a.REF_REMARK)='')";

            closeStatement();
            _stmnt = _dbconnectionPos.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = _stmnt.executeQuery(strQuery);

            while (rs.next()) // found
            {
                jSONObject.put("OVER_75_DISCOUNT_BILLS", rs.getString("OVER_75_DISCOUNT_BILLS"));
                jSONObject.put("LIMITSP", rs.getString("LIMITSP"));
                jSONObject.put("CHAR_VAL", rs.getString("CHAR_VAL"));

            }
            closeStatement();

            return jSONObject;

        } catch (SQLException ex) {
            Logger.getLogger(BilMainCtrl.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Checks a discount against the SPDISLMT setting for the header's user type: "Y" when allowed,
     * the limit text when above it, and "0.00 " when the type is not listed or the query fails. A
     * value starting "F-" allows every discount.
     */
    String SpdislmtCheck(Double disc) {
        try {
            // This is the only assignment of _billHeader, which several methods below read.
            _billHeader = BillHeader.getBillHeader();
            closeStatement();
            String userType = _billHeader.getIntsys_allow() + "";
            String spString = "";
            _stmnt = _dbconnectionPos.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = _stmnt.executeQuery("SELECT * FROM pos_sys_parameters where PARA_CODE = 'SPDISLMT'");
            while (rs.next()) // found
            {
                spString = rs.getString("CHAR_VAL");
                System.out.println(spString);
            }
            if (spString.split("-")[0].equals("F")) {
                return "Y";
            } else {

                // After the dash, entries are "type,limit" separated by colons; with
                // "T-1,10:2,25", user type 2 and a discount of 30 the result is "25", and 20 gives
                // "Y".
                String[] spArray = spString.split("-")[1].toString().split(":");
                for (int i = 0; i < spArray.length; i++) {
                    if (spArray[i].split(",")[0].equals(userType)) {
                        if (disc <= Double.parseDouble(spArray[i].split(",")[1].toString())) {
                            return "Y";
                        } else {
                            return spArray[i].split(",")[1].toString();

                        }
                    }
                }
                // An unlisted user type is marked with -1 in the header before the fallback
                // result.
                _billHeader.setIntsys_allow(-1);
                return "0.00 ";
            }

        } catch (SQLException ex) {
            Logger.getLogger(BilMainCtrl.class.getName()).log(Level.SEVERE, null, ex);
        }
        return "0.00 ";
    }

    /**
     * Finds the highest-sequence line of the current receipt, returns its seq, status and
     * discount, and appends the "|OFF|" marker to that line's remark in both pos_txn_det and
     * pos_tmp_txn_det.
     */
    public JSONObject getBillMaxSeq() {
        try {
            JSONObject jSONObject = new JSONObject();
            String strQuery = " SELECT * FROM `pos_txn_det` WHERE `sbu_code`='" + _dbconnectionPos.getStrSBU_CODE() + "' \n"
                    + "AND `loc_code`='" + _dbconnectionPos.getStrLOC_CODE() + "' AND `MACH_CODE`='" + _bllHeader.getMachine_no() + "' AND\n"
                    + "`txn_date`='" + _bllHeader.getStrsysDate() + "' AND `RECEIPTNO`='" + _bllHeader.getStrRecNo() + "'  GROUP BY SEQ_NO\n"
                    + "ORDER BY MAX(SEQ_NO)  DESC LIMIT 1";
            closeStatement();
            _stmnt = _dbconnectionPos.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = _stmnt.executeQuery(strQuery);
            while (rs.next()) // found
            {
                jSONObject.put("SEQ_NO", rs.getString("SEQ_NO"));
                jSONObject.put("STATUS", rs.getString("inv_STATUS"));
                jSONObject.put("DISC_PER", rs.getString("DISC_PER"));

            }
            closeStatement();
            _stmnt = _dbconnectionPos.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_UPDATABLE);
            // A receipt with no lines leaves SEQ_NO absent, so the text "null" is compared and no
            // row is updated.
            strQuery = "UPDATE pos_txn_det \n"
                    + "SET REF_REMARK = concat(REF_REMARK ,'|OFF|')   WHERE `sbu_code`='" + _dbconnectionPos.getStrSBU_CODE() + "' \n"
                    + "AND `loc_code`='" + _dbconnectionPos.getStrLOC_CODE() + "' AND `MACH_CODE`='" + _bllHeader.getMachine_no() + "' AND \n"
                    + "`txn_date`='" + _bllHeader.getStrsysDate() + "' AND `RECEIPTNO`='" + _bllHeader.getStrRecNo() + "' and SEQ_NO ='" + jSONObject.get("SEQ_NO") + "'";

            int update = _stmnt.executeUpdate(strQuery);
            System.out.println("updated remark off item issued - pos_txn_det");
            strQuery = "UPDATE pos_tmp_txn_det \n"
                    + "SET REF_REMARK = concat(REF_REMARK ,'|OFF|')   WHERE `sbu_code`='" + _dbconnectionPos.getStrSBU_CODE() + "' \n"
                    + "AND `loc_code`='" + _dbconnectionPos.getStrLOC_CODE() + "' AND `MACH_CODE`='" + _bllHeader.getMachine_no() + "' AND \n"
                    + "`txn_date`='" + _bllHeader.getStrsysDate() + "' AND `RECEIPTNO`='" + _bllHeader.getStrRecNo() + "' and SEQ_NO ='" + jSONObject.get("SEQ_NO") + "'";

            update = _stmnt.executeUpdate(strQuery);
            System.out.println("updated remark off item issued - pos_tmp_txn_det");
            rs.close();
            closeStatement();

            return jSONObject;

        } catch (SQLException ex) {
            Logger.getLogger(BilMainCtrl.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }



	/**
	 * Looks for a line of the current receipt carrying the "|OFF|" marker and, when found,
	 * publishes its seq, status and discount to the header's price-off data with a checkpoint,
	 * returning true.
	 */
	public boolean checkItemOff() throws SQLException{
		try {
			_stmnt = _dbconnectionPos.getConn().createStatement();
			String m_strSQL = "SELECT * FROM pos_txn_det\n"
					+ "where sbu_code = '"	+_dbconnectionPos.getStrSBU_CODE()+ "' and "
					+ "loc_code = '"+_dbconnectionPos.getStrLOC_CODE()+ "' and "
					+ "mach_code  ='"+_billHeader.getMachine_no()	+ "'\n"
					+ "and receiptno = '"+_bllHeader.getStrRecNo() + "' and txn_date = '"+_bllHeader.getStrsysDate()+"' "
					+ "and user_id ='"+_dbconnectionPos.getStrUSER_ID()+"' and ref_remark  like '%|OFF|%' limit 1";
			ResultSet m_query = _stmnt.executeQuery(m_strSQL);
			if( m_query.next()){
				JSONObject jSONObject = new JSONObject();
				JSONObject detDetails = new JSONObject();
				jSONObject.put("CUST", "1");
				detDetails.put("SEQ_NO", m_query.getString("SEQ_NO"));
				detDetails.put("STATUS",  m_query.getString("inv_STATUS"));
				detDetails.put("DISC_PER", m_query.getString("DISC_PER"));
				detDetails.put("CHECKPOINT", "TRUE");
				_bllHeader.setPriceoff("CUST", jSONObject);
				_bllHeader.setPriceoff("ROW", detDetails);
				_stmnt.close();
				m_query.close();
				return true;
			}
			m_query.close();
			_stmnt.close();
		} catch (Exception e) {
			_stmnt.close();
			_exception = e;
			return false;
		}
		return false;
	}
	
	// Check whether the maximum quantity is exceeded or not
	public boolean  isMaxQtyExceed(final String prm_itemCode, final String prm_maxQty, final String prm_Entqty) throws SQLException{
		// Returns true when the entered quantity would push the item past its maximum on this
		// receipt, and also when any step fails; with a maximum of 5, 3 already billed and 3
		// entered, 6 exceeds 5.
		ResultSet m_rset = null;
		Statement stmnt = null;
		try {
		String m_strSQl = "SELECT a.plu_code,a.item_code,sum(a.qty) as qty FROM pos_txn_det a inner join pos_itmmaster b on a.sbu_code"
				+ " = b.sbu_code and a.loc_code = b.loc_code and a.plu_code = b.plu_code and a.item_code = b.item_code"
				+ " where a.sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and  a.loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"'"
				+ " and a.receiptno='"+_bllHeader.getStrRecNo()+"' and   a.user_id='"+_dbconnectionPos.getStrUSER_ID()+"' and a.mach_code='"+_bllHeader.getMachine_no()+"'"
				+ " and a.txn_date = '"+_bllHeader.getStrsysDate()+"' and a.item_code ='"+prm_itemCode+"' and a.inv_status='VALID' group by plu_code";
				stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
	                    ResultSet.CONCUR_READ_ONLY);
				m_rset = stmnt.executeQuery(m_strSQl);
				Double ent_qty = new Double(prm_Entqty);
				Double max_qty = new Double(prm_maxQty);
				// Lines are summed per PLU, and only the first group returned is checked.
				if(m_rset.next()){
					Double cur_qty = new Double(m_rset.getString("qty"));
					if(max_qty < (cur_qty + ent_qty))
						throw new Exception("Maximum quantity reached for this item. \nMax Qty - " + max_qty);
				}
				// The entered quantity alone is also checked, which covers an item not yet on the
				// receipt.
				if(max_qty < ent_qty)
					throw new Exception("Maximum quantity reached for this item. \nMax Qty - " + max_qty);

				m_rset = null;
				if(null!=stmnt)
					stmnt.close();
			return false;
		} catch (Exception e) {
			_exception = e;
			if(null!=stmnt)
				stmnt.close();
			return true;
		}
	}
	
	/**
	 * Returns the enabled download parameters of this SBU and location in seq order, positioned
	 * before the first row, or null when none exist or the query fails.
	 */
	public ResultSet getParaForDownloadCheck(){
		try {
			ResultSet rs=null;
			closeStatement();
			// The local variable shadows the field, so closeStatement does not close this
			// statement and the returned result set stays open.
			Statement _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
			String m_strSQL = "";
			m_strSQL = "SELECT para_code, days_val, comments FROM pos_download_parameters "
					+ "where sbu_code = '"+_dbconnectionPos.getStrSBU_CODE()+"' and"
					+ " loc_code ='"+_dbconnectionPos.getStrLOC_CODE()+"' and status ='T' order by seq";
			rs= _stmnt.executeQuery(m_strSQL);
            if(rs.next()){
            	rs.beforeFirst();
            	return rs;
            }
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;
		}

	}
	
	/**
	 * Checks that the program was logged from this machine within the last prm_days days up to
	 * today, using the RMS date when the back office answers and the POS date otherwise; a miss
	 * stores prm_comments as the exception message and returns false.
	 */
	@SuppressWarnings("unused")
	public boolean getDownloadLog(String prm_programIDs, String prm_days, String prm_comments){
		try {
			ResultSet rs = null;
			closeStatement();
			Statement _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
	                ResultSet.CONCUR_READ_ONLY);
			String m_StrSql = "";
			String _date = "";
			if(_dbconnectionRms.checkConnection() == 1)
				_date = _dbconnectionRms.getDate();
			else
				_date = _dbconnectionPos.getDate();
			m_StrSql = "SELECT * FROM pos_system_log  where sbu_code ='"+_dbconnectionPos.getStrSBU_CODE()+"' "
					+ "and loc_code ='"+_dbconnectionPos.getStrLOC_CODE()+"' and program_id = '"+prm_programIDs+"' "
					+"and DATE_FORMAT(log_date,'%Y-%m-%d') between DATE_SUB('"+_date+"',INTERVAL "+prm_days+" DAY) "
					+"and '"+_date+"' and pc_id='"+_bllHeader.getMachine_no()+"'";
				rs = _stmnt.executeQuery(m_StrSql);
			if(!rs.next()){
				throw new Exception(prm_comments);
			}
			return true;
		} catch (Exception e) {
			closeStatement();
			e.printStackTrace();
			_exception = e;
			return false;
		}

	}
	
	/**
	 * Returns an empty string when a download skip for a failed back-office connection was logged
	 * today for this machine and cashier, and null when none was or the query fails.
	 */
	public String checkDownloadSkipOnce(){
		try {
			closeStatement();
			ResultSet rs = null;
			Statement _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
	                ResultSet.CONCUR_READ_ONLY);
			String m_strSQL = "";
			m_strSQL = "SELECT * FROM authenticationlog "
						+ "where sbucod = '"+_dbconnectionPos.getStrSBU_CODE()+"'  "
						+ "and loccod ='"+_dbconnectionPos.getStrLOC_CODE()+"' "
						+ "and maccod ='"+_billHeader.getMachine_no()+"' and"
						+ " cashier='"+_dbconnectionPos.getStrUSER_ID()+"' "
						+ "and date_format(creadt,'%Y-%m-%d')='"+_dbconnectionPos.getDate()+"' "
						+ "and reason like 'Download Skip-Backoffice connection Fail%'";
			rs= _stmnt.executeQuery(m_strSQL);  
			if(rs.next())
				return "";
			else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;
		}
	}

	/**
	 * Adjusts issued short-expiry quantity on the RMS server: "CAN" lowers issqty by the quantity,
	 * any other status raises it; the quantity is placed in the arithmetic as written and the row
	 * count is not checked.
	 */
	public int updateShortExpireItems(final String prm_strinvstatus,
			final String prm_strBarcode, final String prm_strItmCode,
			final String prm_strQty) {
		try {
			String m_strsql = "";
			closeStatement();
			_stmnt = _dbconnectionRms.getConn2().createStatement();
			if(prm_strinvstatus.trim().equalsIgnoreCase("CAN"))  			//cancelled movement
				m_strsql = "update rms_shortexpire set issqty = issqty - "+prm_strQty+" "
					+ "where sbu_code = '"+_dbconnectionPos.getStrSBU_CODE()+"' "
					+"and loc_code ='"+_dbconnectionPos.getStrLOC_CODE()+"' "
					+"and itmcode ='"+prm_strItmCode+"' and barcode = '"+prm_strBarcode+"'";
			else
				m_strsql = "update rms_shortexpire set issqty = issqty + "+prm_strQty+" "
						+ "where sbu_code = '"+_dbconnectionPos.getStrSBU_CODE()+"' "
						+"and loc_code ='"+_dbconnectionPos.getStrLOC_CODE()+"' "
						+"and itmcode ='"+prm_strItmCode+"' and barcode = '"+prm_strBarcode+"'";
			_stmnt.executeUpdate(m_strsql);
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			return 0;
		}
	}

	/**
	 * Marks the body as short-expiry and takes the barcode when the selected line's barcode is
	 * listed in the local short-expiry table; when it is not, the body's flag stays as it was.
	 */
	public void isShortExpireItem(){
		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
	                ResultSet.CONCUR_READ_ONLY);
			String m_strSQL = "";
			ResultSet rs = null;
			m_strSQL = "SELECT barcode FROM pos_shortexpire "
						+ " where sbu_code ='" + _dbconnectionPos.getStrSBU_CODE()+"' "
						+ "and loc_code = '" +  _dbconnectionPos.getStrLOC_CODE()+ "' "
						+ "and barcode = (SELECT bar_code FROM pos_txn_det " 
						+ " where sbu_code= '"+ _dbconnectionPos.getStrSBU_CODE()+"' "
						+ "and loc_code ='"+ _dbconnectionPos.getStrLOC_CODE()+"' " 
						+ "and  mach_code ='" + _billHeader.getMachine_no() + "' "
						+ "and txn_date ='"	+ _bllHeader.getStrsysDate() + "' "
						+ "and receiptno = '" + _bllHeader.getStrRecNo() + "' "
						+ "and seq_no ='" + getStrSelectedRow()	+ "') ";
			rs= _stmnt.executeQuery(m_strSQL);
			if(rs.next()) {		
				_bllBody.setBolShrtExp(true);
				_bllBody.setStrBAR_CODE(rs.getString("barcode"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
		}
		
	}
	
	/**
	 * For each VALID line selected by the cancel statement's conditions whose barcode is longer
	 * than six characters and listed locally as short-expiry, lowers RMS issqty by the line
	 * quantity; returns 1 when all updates succeed.
	 */
	public int updateAllShortExpireitems(String cancelQuery, String para){
		try {
			closeStatement();
			String message = "";  
			String m_str_qry = "";
			if(para.equals("pttd"))
				m_str_qry =  "SELECT * FROM pos_tmp_txn_det  where inv_STATUS='VALID' and  "; 
			else if(para.equals("ptd"))
				m_str_qry = "SELECT * FROM pos_txn_det where inv_STATUS='VALID' and ";
			// As in updateRevAlterProItemQty, only the text after the first lowercase "where" is
			// appended to the VALID filter.
			m_str_qry += cancelQuery.split("where")[1];
			_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
	                ResultSet.CONCUR_READ_ONLY);
			ResultSet resultSet=_stmnt.executeQuery(m_str_qry);
			while(resultSet.next()){
				if(resultSet.getString("BAR_CODE").trim().length() > 6){
					// Reassigning _stmnt without closing keeps the outer statement, and so the
					// loop's result set, open.
					_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
			                ResultSet.CONCUR_READ_ONLY);
					m_str_qry = "SELECT * FROM pos_shortexpire " +
							" where sbu_code ='"+_dbconnectionPos.getStrSBU_CODE()+"'  and " + 
							"loc_code = '" + _dbconnectionPos.getStrLOC_CODE() +"' and itmcode ='"+
							resultSet.getString("ITEM_CODE")+"' and barcode = '"+resultSet.getString("BAR_CODE").trim()+"'";
					ResultSet resultSet2=_stmnt.executeQuery(m_str_qry);
					if(resultSet2.next()){
						_stmnt = _dbconnectionRms.getConn2().createStatement();
						m_str_qry = "update rms_shortexpire set issqty = issqty - "+resultSet.getString("QTY")+" " +
							  "where sbu_code = '"+_dbconnectionPos.getStrSBU_CODE() +"' and loc_code ='"+
							  _dbconnectionPos.getStrLOC_CODE()+"' " +
							          		" and itmcode ='"+resultSet.getString("ITEM_CODE")+"' " +
							          				"and barcode = '"+resultSet.getString("BAR_CODE")+"'";
						if(_stmnt.executeUpdate(m_str_qry) <= 0)
							throw  new Exception("Error occured in updating rms_shortexpire");
					}
				}
			}
			if(null!=_stmnt)
				_stmnt.close();
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			closeStatement();
			return 0;
		}
	}
 
	/**
	 * Writes a price-revision log row for each map entry that is valid and whose authorised price
	 * differs from the item-master price; the map itself is not cleared here.
	 */
	public void savePriceRevisionLog(){
		try {
			closeStatement();
			String message = "";  
			String m_str_qry = "";
			_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
	                ResultSet.CONCUR_READ_ONLY);
			if(_hashPriceRev != null && !_hashPriceRev.isEmpty()){
				ArrayList<Integer> keys = new ArrayList<Integer>(_hashPriceRev.keySet());
				for(int i=0;i<_hashPriceRev.keySet().size();i++){
					PriceRevision_2 pr = _hashPriceRev.get(keys.get(i));
					// Prices are compared as text, so "100" and "100.00" count as different and
					// produce a log row.
					if(pr.isItemVal() && !pr.getAuthPrice().equals(pr.getCurrentPrice())){
						m_str_qry = "insert into pos_price_revision_log(SBU_CODE, LOC_CODE, MACH_CODE, RECEIPTNO, " +
								"TXN_DATE, SEQ_NO, USER_ID, PLU_CODE,  ITMMSTPRICE, AUTHPRICE, AUTH_ID, MOD_BY, MOD_DATE, CRE_BY, CRE_DATE) " +
								"values ('"+_dbconnectionPos.getStrSBU_CODE()+"','"+_dbconnectionPos.getStrLOC_CODE()+"'," +
								"'"+_billHeader.getMachine_no()+"','"+_bllHeader.getStrRecNo()+"','"+_bllHeader.getStrsysDate()+"'," +
								"'"+pr.getSeqNo()+"','"+_dbconnectionPos.getStrUSER_ID()+"',"+
								"'"+pr.getPluCode()+"','"+pr.getCurrentPrice()+"','"+pr.getAuthPrice()+"','"+
								pr.getAuthUser()+"','','0000-00-00','"+_dbconnectionPos.getStrUSER_ID()+"'," +
								"'"+_dbconnectionPos.getDate()+"')";
						_stmnt.executeUpdate(m_str_qry);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			closeStatement();
		}
	}
}
