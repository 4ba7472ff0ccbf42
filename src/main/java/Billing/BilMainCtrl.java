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

/**
 * Billing controller: holds the billing state, the promo customer fields and the
 * price revision map, and runs the customer type checks and promo barcode quantity updates.
 */
public class BilMainCtrl {

    //CONTROLLER CLASSES OBJECT
    private BillHeader _billHeader;
    // non loyalty promo customer
    public static Boolean promo_status;
    public static String cust_name;
    public static String cust_mobileno;
    public static String cust_nic;
    ConnectionRmsDB _dbconnectionRms;
    ConnectionPosDB _dbconnectionPos;
    private Exception _exception;
    private Statement _stmnt;
    private ReRefundMainCtrl _RefundCtrl;
    private String[] _strColumnHeadings;
    private static double dbltxtTot = 0.0;
    private BillHeader _bllHeader;
    public BillLoyaltyCollectorCtrl _billLoyCtrl;
    private static double _dblTobePaid = 0.0;
    private static double _dblRoundPrice = 0.0;
    private BillBody _bllBody;
    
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

    public static double getDblSubTotal() {
        return _dblSubTotal;
    }

    public static void setDblSubTotal(double aDblSubTotal) {
        _dblSubTotal = aDblSubTotal;
    }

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

    public static double getDblLyltyTotal() {
        return dblLyltyTotal;
    }

    public static void setDblLyltyTotal(double dblLyltyTotal) {
        BilMainCtrl.dblLyltyTotal = dblLyltyTotal;
    }

    public static BilMainCtrl getBillCtrl() {
        return _billCtrl;
    }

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

    public static String getStrmemid() {
        return _strmemid;
    }

    public static void setStrmemid(String aStrmemid) {
        _strmemid = aStrmemid;
    }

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

    public static String getStrHoldCanCount() {
        return strHoldCanCount;
    }

    public static void setStrHoldCanCount(String aStrHoldCanCount) {
        strHoldCanCount = aStrHoldCanCount;
    }

    public static String getStrUnfinalizedBillCount() {
        return strUnfinalizedBillCount;
    }

    public static void setStrUnfinalizedBillCount(String aStrUnfinalizedBillCount) {
        strUnfinalizedBillCount = aStrUnfinalizedBillCount;
    }

    public static boolean isBoltempdetb() {
        return _boltempdetb;
    }

    public static void setBoltempdetb(boolean aBoltempdetb) {
        _boltempdetb = aBoltempdetb;
    }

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

    public static String getStrHoldno() {
        return _strHoldno;
    }

    public static void setStrHoldno(String aStrHoldno) {
        _strHoldno = aStrHoldno;
    }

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

    public boolean isRefMode() {
        return _refMode;
    }

    public void setRefMode(boolean _refMode) {
        this._refMode = _refMode;
    }

    public boolean getRefMode() {
        return _refMode;
    }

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

    public String getMktOfficer() {
        return _mktOfficer;
    }

    public void setMktOfficer(String _mktOfficer) {
        this._mktOfficer = _mktOfficer;
    }

    public JSONObject getresDetails() {
        return resDetails;
    }

    public void setresDetails(JSONObject resDetails) {
        this.resDetails = resDetails;
    }

    //SHARED OBJECT
    private String tempPLU = "";
    private static double _dblRefTotal;
    private static double _dblSubTotal;
    private static double _dblCashPoints;
    private static int _intChangeVal;
    private static int _intRemChangeVal;
    private static double dblSubDiscount;
    private static double intpoints;
    private static double intpromLoyPoints;
    private static BilMainCtrl _billCtrl = new BilMainCtrl();
    private static double dblQuantitiy;
    private String _strSeqno;
    private String _strCanSeqno;
    private static String _strHoldRec;
    private static String _strHoldno;
    private static String _strlineseq;
    private static String strHoldCanCount;
    private static String strUnfinalizedBillCount;
    private FileWriter aWriter;
    private boolean _boolRecallFinalize;
    private static boolean _boolfullRef;
    private static boolean _boltempdetb;
    private String strSelectedRow;
    private static String _strmachcode;
    private static String _strRecipt;
    private static String _strtxndat;
    private static String _struserId;
    private static String _strmemid;
    private String _refMacCode = "";
    private String _refNumber = "";
    private String _txnDate = "";
    private boolean _refMode = false;
    private double _dblRefundTot = 0;
    private double _dblNetTot;
    private String _mktOfficer = "";
    
    private boolean _blnEDCMenual = false;
    
    private boolean _alt_item_enable = false;
    
    private JSONObject resDetails = null;
    public static boolean currentStatus = false;
    
    private static double dblLyltyTotal = 0.00;
    
    private String _lyltgrp = "";
    
    public JSONObject getJsonoAltrSelecPrice(){
        if(jsonoAltrSelecPrice.size() == 0){
            return null;
        }
        return jsonoAltrSelecPrice;
    }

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
    private JSONObject jsonoAltrSelecPrice;
    //to hold price revision items details
    private static HashMap<Integer, PriceRevision_2> _hashPriceRev = new HashMap<>();
    
     public static void setCurrentStatus(Boolean status) {
        currentStatus = status;
    }

    public static Boolean getCurrentStatus() {
        return currentStatus;
    }
     
    public static HashMap<Integer, PriceRevision_2> getHashPriceRev() {
         
        return _hashPriceRev;
    }
    public static void setHashPriceRev(Integer prm_key, PriceRevision_2 prm_prObj) {
                       
       if(_hashPriceRev != null){
           _hashPriceRev.put(prm_key, prm_prObj);
       } else{
           _hashPriceRev = new HashMap<>();
           _hashPriceRev.put(prm_key, prm_prObj);
       }
    }
    public static void rmvHashPriceRevItem(Integer prm_key){
                       
       if(_hashPriceRev != null){
           _hashPriceRev.remove(prm_key);
       } 
    }
    public static void clearHashPriceRev(){
                       
       if(_hashPriceRev != null){
           _hashPriceRev.clear();
       } 
    }
    public static void setAuthPriceRev(Integer prm_key, String prm_authPrice){
       if(_hashPriceRev != null){
           PriceRevision_2 pr = _hashPriceRev.get(prm_key);
           pr.setAuthPrice(prm_authPrice);
       }  
    }
    public static void setAuthPriceRevUser(Integer prm_key, String prm_authUser){
       if(_hashPriceRev != null){
           PriceRevision_2 pr = _hashPriceRev.get(prm_key);
           pr.setAuthUser(prm_authUser);
       }  
    }
    public static void setAuthPriceRevStatus(Integer prm_key, boolean prm_status){
       if(_hashPriceRev != null){
           PriceRevision_2 pr = _hashPriceRev.get(prm_key);
           pr.setItemVal(prm_status);
       }  
    }
    
    public static void cancelAuthPriceRevItem(String prm_key){
       
       if(_hashPriceRev != null && !_hashPriceRev.isEmpty()){
           
           _hashPriceRev.remove(Integer.parseInt(prm_key));
       }
       
    }
    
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
        _boolfullRef = false;
        _exception = null;
        _strlineseq = "";
        intpromLoyPoints = 0.0;
        _strColumnHeadings = new String[]{"St", "Seq. No", "PLU Code", "Description", "Quantity", "Rate", "Discount", "Gross", "Net"};
        
        _refMode = false;
        System.out.println("---------------------------------------------------------------\n" + BillBody.get_strAltItmDiscRate());
    }
    
    /**
     * get the last exception
     *
     * @return _exception to get the Exception msg
     */
    public Exception getException() {
        return _exception;
    }

    public Vector getCustomerType() {

        try {
            closeStatement();
            String m_strSQL;
            ResultSet rs = null;
            Vector vecCustomerType = new Vector();

            _stmnt = _dbconnectionPos.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

            m_strSQL = "SELECT concat(rpad(cust_desc,10,' '),lpad(cust_type,10,' ')) as cust_desc FROM pos_cust_type  where sbu_code='"
                    + ConnectionPosDB.getStrSBU_CODE() + "'  and loc_code='" + ConnectionPosDB.getStrLOC_CODE() + "';";
            rs = _stmnt.executeQuery(m_strSQL);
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
            pstmt.setString(1, String.valueOf(prm_strCusType));
            rs = pstmt.executeQuery();
            System.out.println(m_strSQL);
            if (!rs.next()) {
                throw new Exception("Cannot Find pos_cust_type " + prm_strCusType);
            } else {
                _bllHeader.setStrdiskFlg(rs.getString("disc_flg"));
                _bllHeader.setStrdiskMod(rs.getString("disc_mod"));
                _bllHeader.setStrMangVal(rs.getString("mngval"));
                _bllHeader.setStrClassName(rs.getString("clsnam") == null ? " " : rs.getString("clsnam"));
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

        try {
            closeStatement();
            String m_str_qry;
            String message = "";
            ResultSet resultSet;
            
            m_str_qry = "";
            if(para.equals("pttd"))
            {
                m_str_qry = "SELECT * FROM pos_tmp_txn_det  where inv_STATUS='VALID' and  ";
            }
            else if(para.equals("ptd"))
            {
                m_str_qry = "SELECT * FROM pos_txn_det where inv_STATUS='VALID' and ";
            }
            
           
            m_str_qry += cancelQuery.split("where")[1];
            _stmnt = _dbconnectionPos.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

            resultSet = _stmnt.executeQuery(m_str_qry);

            while (resultSet.next()) {
                if (resultSet.getString("BAR_CODE").trim().length() > 6 
                        && 
                        resultSet.getString("BAR_CODE").trim().substring(0, 6).equals("444444")) {
                    m_str_qry = "UPDATE rms_promo_barcode set  \n"
                            + "     promo_is_qty = "
                            + "promo_is_qty -? ,  \n"
                            + "     mod_by = '" + BillHeader.getStruser_id() + "',  \n"
                            + "     mod_date ='" + ConnectionPosDB.getDate() + "'  \n"
                            + "     WHERE sbu_code = '" + ConnectionPosDB.getStrSBU_CODE() + "' \n"
                            + "    AND bar_code = ?";
                    PreparedStatement pstmt = _dbconnectionRms.getConn2().prepareStatement(m_str_qry);
                    _stmnt = pstmt;
                    pstmt.setString(1, String.valueOf(resultSet.getString("QTY")));
                    pstmt.setString(2, String.valueOf(resultSet.getString("BAR_CODE")));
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

        try {
            closeStatement();
            String m_str_qry;
            String message = "";
            m_str_qry = "";
            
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

  
}
