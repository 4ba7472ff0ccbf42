/*
 * Looks up a loyalty customer for billing. Customer rows and loyalty types come from the POS
 * database, point balances from the RMS database, and card status from a CRM database.
 * finddataForUserId is the main path: it finds the card by id or mobile, asks the CRM when a row
 * is marked INVLD, resolves the parent card, fills the static customer fields, loads the card-type
 * remark and warns about expiry. The points methods then fill the static point totals. Failures
 * are caught, printed and kept in _exception, and the method returns 0 or null instead of
 * throwing.
 */
package Billing;

import dbAccess.ConnectionOrCRM;
import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JOptionPane;

public class BillLoyaltyCollectorCtrl {

    /**
     * Assigned in the constructor and used only by the two points queries, UserPoints and
     * userPointsOra.
     */
    ConnectionRmsDB      _dbconnectionRms;
    /**
     * Gives the POS connection and the SBU and location codes that most queries here splice into
     * their WHERE clauses.
     */
    ConnectionPosDB _dbconnectionPos = ConnectionPosDB.getConnectionPosDB();
    /**
     * Assigned in finddataForUserId only when a customer or parent row is INVLD. chkCrmStat and
     * chkCrmStatParent dereference it, so it must be assigned before either one is called.
     */
    private ConnectionOrCRM _dbCrmConnection;
    /**
     * Holds the most recent caught failure. Only the constructor clears it, so after a later
     * successful call it can still hold an older exception.
     */
    private Exception _exception;

    /**
     * Tracks the last statement prepared through it, so closeStatement can close it before the
     * next query replaces it. The two CRM checks also store their statements here.
     */
    private Statement _stmnt;

    /**
     * These four flag strings are per instance and are filled only by loyTypeFlag from the
     * matching pos_loyal_types columns. They stay null until that method succeeds.
     */
    private String strFLG_DISCUSID;
    private String strFLG_DISLOYAL;
    private String strFLG_DISREM;
    private String strFLG_EDTLOYAL;
    /**
     * The static customer fields, like this one, are set by finddataForUserId and shared by every
     * instance. The address, expiry, mobile and telephone fields are per instance instead.
     */
    private static String strNAME;
    private String strADDRESS1;
    private String strADDRESS2;
    private String strADDRESS3;
    /**
     * Filled as text by finddataForUserId, which uses "2099-01-01" when the column is null.
     */
    private String strEXPDT;
    private String strMobile;
    private String strTelNo;
    /**
     * The found card number with "110" in front, so card "5001" gives "1105001".
     */
    private static String strPARENT_NO;
    /**
     * The parent card number with the same "110" prefix.
     */
    private static String strFirstParentNo;
    /**
     * The CUST_SUP_ID of the matched row. It can differ from the text that was searched for when
     * the match came from the MOBILE column.
     */
    private static String strLoyltyCardNo;
    private static String strLoyltyParantCardNo;
    private static String strCARD_TYPE;
    /**
     * Decimal text set by the points methods. It is "0.00" when the source column is null.
     */
    private static String strTotPoints;
    private static String strTotCashPoints;
    private static String strUserId;
    /**
     * This field and the two beside it are both a customer lookup result and promo state.
     * FlushCRMPromoCust empties them.
     */
    private static String strMobileNo;
    private static String strNICNo;
    private static String strUserName;
    private static String str101UserId;
    
   

    /**
     * Returns the instance created during class initialisation, so every caller of this method
     * gets the same object.
     */
    public static BillLoyaltyCollectorCtrl getBillLoyCtrl() {
        return _billLoyCtrl;
    }

    public static void setBillLoyCtrl(BillLoyaltyCollectorCtrl aBillLoyCtrl) {
        _billLoyCtrl = aBillLoyCtrl;
    }

    /**
     * Reset to false by every constructor call, and so by the static instance too, which means it
     * holds a value once the class is loaded.
     */
    public static Boolean getBol_Loyalty() {
        return bol_Loyalty;
    }

    /*---promo---*/
    public static void setStrUserName(String para_userName) {
        strUserName=para_userName;
    }
    public static String getStrUserName() {
        return strUserName;
    }
    
    public static void setStrNICNo(String para_nicno) {
        strNICNo=para_nicno;
    }
    public static String getStrNICNo() {
        return strNICNo;
    }
    public static void setStrMobileNo(String para_mobileno) {
        strMobileNo=para_mobileno;
    }
    public static String getStrMobileNo() {
        return strMobileNo;
    }

    /**
     * Sets only the promo flag. The bol_Loyalty flag is not touched.
     */
    public static void setPromo_loyltyStatus(boolean para_status) {
        bol_LoyaltyForPromo=para_status;
    }
    /**
     * Unboxes the static Boolean, which no initialiser or constructor sets, so this needs
     * setPromo_loyltyStatus or FlushCRMPromoCust to have run first.
     */
    public static boolean getPromo_loyltyStatus() {
        return bol_LoyaltyForPromo;
    }
    /**
     * Clears the promo customer: the status becomes false and the name, mobile and NIC become
     * empty strings. A later finddataForUserId fills the three strings again.
     */
    public static void FlushCRMPromoCust()
    {
        setPromo_loyltyStatus(false);
        setStrUserName("");
        setStrMobileNo("");
        setStrNICNo("");
    }    
    /*---promo---*/
    public static void setBol_Loyalty(Boolean aBol_Loyalty) {
        bol_Loyalty = aBol_Loyalty;
    }
    
    public static String getStrNAME() {
        return strNAME;
    }

    public static void setStrNAME(String aStrNAME) {
        strNAME = aStrNAME;
    }
    
    public static String getStrCARD_TYPE() {
        return strCARD_TYPE;
    }

    public static void setStrCARD_TYPE(String aStrCARD_TYPE) {
        strCARD_TYPE = aStrCARD_TYPE;
    }
    
    public static String getStrTotPoints() {
        return strTotPoints;
    }

    public static void setStrTotPoints(String aStrTotPoints) {
        strTotPoints = aStrTotPoints;
    }

    public static String getStrTotCashPoints() {
        return strTotCashPoints;
    }

    public static void setStrTotCashPoints(String aStrCashTotPoints) {
        strTotCashPoints = aStrCashTotPoints;
    }

    public static String getStrUserId() {
        return strUserId;
    }

    public static void setStrUserId(String aStrUserId) {
        strUserId = aStrUserId;
    }

    public static String getStrRemarks() {
        return strRemarks;
    }

    public static void setStrRemarks(String aStrRemarks) {
        strRemarks = aStrRemarks;
    }

    public static String getStrLoyaltyType() {
        return strLoyaltyType;
    }

    public static void setStrLoyaltyType(String aStrLoyaltyType) {
        strLoyaltyType = aStrLoyaltyType;
    }
    public static String getStr101UserId() {
        return str101UserId;
    }

    public static void setStr101UserId(String aStr101UserId) {
        str101UserId = aStr101UserId;
    }
    public static String getStrVoucharNo() {
        return strVoucharNo;
    }

    public static void setStrVoucharNo(String strVoucharNo) {
        BillLoyaltyCollectorCtrl.strVoucharNo = strVoucharNo;
    }
 /**
  * Days from the passed system date to the card's expiry, as computed by the finddataForUserId
  * query. A negative value means the card has expired, and a null date difference is stored as 0.
  */
 public static Integer getIntexpdates() {
        return _intexpdates;
    }

    public static void setIntexpdates(Integer aIntexpdates) {
        _intexpdates = aIntexpdates;
    }
    public static String getStrPARENT_NO() {
        return strPARENT_NO;
    }
    public static void setStrPARENT_NO(String aStrPARENT_NO) {
        strPARENT_NO = aStrPARENT_NO;
    }
    public static String getStrFirstParentNo() {
        return strFirstParentNo;
    }

    public static void setStrFirstParentNo(String strFirstParentNo) {
        BillLoyaltyCollectorCtrl.strFirstParentNo = strFirstParentNo;
    }
    /**
     * After a successful finddataForUserId this is at least 1, because zero or negative PNTOFD
     * values are replaced by 1.
     */
    public static int getIntPntOfd() {
        return intPntOfd;
    }

    public static void setIntPntOfd(int aIntPntOfd) {
        intPntOfd = aIntPntOfd;
    }

    /**
     * Cleared at the start of every finddataForUserId call and set true only when a CRM check
     * rejects the card or its parent.
     */
    public static Boolean getBol_invalid() {
        return bol_invalid;
    }

    public static void setBol_invalid(Boolean aBol_invalid) {
        bol_invalid = aBol_invalid;
    }

      public static String getStrLoyltyCardNo() {
        return strLoyltyCardNo;
    }

    public static void setStrLoyltyCardNo(String aStrLoyltyCardNo) {
        strLoyltyCardNo = aStrLoyltyCardNo;
    }

    public static String getStrLoyltyParantCardNo() {
        return strLoyltyParantCardNo;
    }

    public static void setStrLoyltyParantCardNo(String strLoyltyParantCardNo) {
        BillLoyaltyCollectorCtrl.strLoyltyParantCardNo = strLoyltyParantCardNo;
    }
    
     /**
      * The card_remarks text from pos_crm_card_types, written by getCrmCardType. If no row
      * matches, it keeps whatever remark was stored before.
      */
     public static String getStrCRMCardTypeRemark() {
        return _strCRMCardTypeRemark;
    }

    public static void setStrCRMCardTypeRemark(String aStrCRMCardTypeRemark) {
        _strCRMCardTypeRemark = aStrCRMCardTypeRemark;
    }
    /**
     * Per-instance value, so it is only visible through the instance that ran finddataForUserId.
     */
    public String getStrTelNo() {
        return strTelNo;
    }

    public void setStrTelNo(String strTelNo) {
        this.strTelNo = strTelNo;
    }
    public String getStrMobile() {
        return strMobile;
    }

    public void setStrMobile(String strMobile) {
        this.strMobile = strMobile;
    }
    private static String strVoucharNo ="";
    private static String strLoyaltyType;
    private static String strRemarks;
    private static int intPntOfd;
    private static Boolean bol_Loyalty;
    private static Boolean bol_LoyaltyForPromo;
    private static Boolean bol_invalid;
    private static Integer _intexpdates;
     /**
      * Built during class initialisation. Its constructor sets bol_Loyalty and bol_invalid to
      * false. Those fields are declared earlier without initialisers, so the false values are not
      * overwritten afterwards.
      */
     private static BillLoyaltyCollectorCtrl _billLoyCtrl = 
            new BillLoyaltyCollectorCtrl();
    private static String _strCRMCardTypeRemark="";

    /**
     * Besides taking the RMS connection, every new instance resets the shared static flags
     * bol_Loyalty and bol_invalid, which affects all other instances.
     */
    public BillLoyaltyCollectorCtrl() {
        _dbconnectionRms = ConnectionRmsDB.getConnectionRmsDB();
        bol_Loyalty = false;
        bol_invalid = false;
        _exception = null;
    }

    public Exception getException(){
        return _exception;
    }

     /**
      * Errors on close are only printed. The field is not nulled, so a later call may close an
      * already-closed statement, which JDBC treats as having no effect.
      */
     private void closeStatement() {
        try {
            if (_stmnt != null) _stmnt.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one fixed-width entry per loyalty type, sorted by description. The type is padded to
     * 5 characters and the description to 20, so type "G" with description "Gold" becomes "G" plus
     * four spaces, then "Gold" plus sixteen spaces. It returns null when the table is empty or the
     * query fails, with the cause in _exception.
     */
    public String[] getLoyTypes(){
        try {
            closeStatement();
            ResultSet rs = null;
            
            // The result set must be scrollable because the rows are counted by jumping to the
            // last row and then rewinding.
            _stmnt = _dbconnectionPos.getConn().createStatement( 
                            ResultSet.TYPE_SCROLL_INSENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
            String m_strSQL = " SELECT concat(rpad(loyal_type,5,' '),rpad(description, 20,' '))as loy_desc " +
                            "FROM pos_loyal_types " +
                            "ORDER BY description ASC";
            rs = _stmnt.executeQuery(m_strSQL);
            // Counting works in three steps. last() moves to the final row, getRow() gives its
            // 1-based number, which equals the row count, and beforeFirst() rewinds so the while
            // loop can refill the array from the first row. An empty result goes to the else
            // branch instead.
            if(rs.next()){

                rs.last();
                int count = rs.getRow();
                String[] strarr = new String[count];


                int i =0;
                rs.beforeFirst();
                while(rs.next()){
                    strarr[i] = rs.getString("loy_desc");
                    i++;
                }
               return strarr;
            } else {                                                 
                throw new Exception("Cannot Find pos_loy_type");
            }
        }catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
        return null;
    }
    /**
     * Returns the DESCRIPTION of the given type at this SBU and location, using only the first
     * matching row. It returns null when nothing matches or the query fails.
     */
    public String CheckloyaltyType(String prmn_strLoyalType){
         try {
            closeStatement();
            
            String m_strSQL = "SELECT DESCRIPTION " +
                                "FROM pos_loyal_types " +
                                " " +
                                " where SBU_CODE='" + _dbconnectionPos.getStrSBU_CODE() + "' " + 
                                " and LOC_CODE='" + _dbconnectionPos.getStrLOC_CODE() + "' " +
                                " and LOYAL_TYPE=? ";
            PreparedStatement m_pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL);
            m_pstmt.setString(1, prmn_strLoyalType);
            _stmnt = m_pstmt;
            
            ResultSet rs = null;
            rs = m_pstmt.executeQuery();           
            if(rs.next()){                
                String strr = rs.getString("DESCRIPTION"); 
               return strr;
            } else {                                                 
                throw new Exception("loyalty Type");
            }
        }catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
        return null;
    }
    /**
     * Copies the four flag columns of the given type into the instance flag fields and returns 1.
     * It returns 0 when no row matches or the query fails, and then the fields keep their previous
     * values.
     */
    public int loyTypeFlag(String prm_strLoyType){
        try {
            closeStatement();
            
            ResultSet rs = null;
            
            String m_strSQL = "SELECT FLG_DISCUSID,FLG_DISLOYAL,FLG_DISREM,FLG_EDTLOYAL " +
                                "FROM pos_loyal_types " +
                                " " +
                                " where SBU_CODE='" + _dbconnectionPos.getStrSBU_CODE() + "' " + 
                                " and LOC_CODE='" + _dbconnectionPos.getStrLOC_CODE() + "' " +
                                " and LOYAL_TYPE=? ";
            PreparedStatement m_pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL,
                            ResultSet.TYPE_SCROLL_INSENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
            m_pstmt.setString(1, prm_strLoyType);
            _stmnt = m_pstmt;

            rs = m_pstmt.executeQuery();
            if(rs.next()){
                setStrFLG_DISCUSID(rs.getString("FLG_DISCUSID"));
                setStrFLG_DISLOYAL(rs.getString("FLG_DISLOYAL"));
                setStrFLG_DISREM(rs.getString("FLG_DISREM"));
                setStrFLG_EDTLOYA(rs.getString("FLG_EDTLOYAL"));

               return 1;
            } else {
                throw new Exception("Cannot Find pos_loyal_type ");
            }

        }catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
        return 0;
    }
    /**
     * Loads the customer whose CUST_SUP_ID or MOBILE equals prm_strCustomerId and whose expiry
     * date is measured against prm_strsysdate. It returns 1 after filling the customer fields, or
     * 0 on any failure. A failure can come after some static fields were already set, so they may
     * mix old and new values. Modal dialogs are shown for CRM rejection and for expiry.
     */
    public int finddataForUserId(String prm_strCustomerId,String prm_strsysdate){
        try
         {    
            closeStatement();
           
            ResultSet rs = null;
            bol_invalid=false;
            String _strdate="";
           String m_strparentNo="";
          
            // Ordering by CUSSTA descending puts "VLD" rows before "INVLD" rows, because "V" sorts
            // after "I". So when one id or mobile matches several rows, a valid row is the one
            // that gets used.
            String m_strSQL = "SELECT CUST_SUP_ID,NAME,ADDRESS1,ADDRESS2,ADDRESS3,EXPDT,PARENT_NO,MOBILE,NIC,TELNO, CARD_TYPE, PNTOFD,CUSSTA, datediff(expdt,?) as expdates " +
                                "FROM pos_loy_cust_sup_mas " +
                                " " +
                                " where SBU_CODE='" + _dbconnectionPos.getStrSBU_CODE() + "' " + 
                                " and LOC_CODE='" + _dbconnectionPos.getStrLOC_CODE() + "' " +
                                " and (CUST_SUP_ID=? or MOBILE = ?) order by CUSSTA desc";                              
            PreparedStatement m_pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL,
                            ResultSet.TYPE_SCROLL_INSENSITIVE,
                            ResultSet.CONCUR_READ_ONLY
                            );
            // The system date fills the first placeholder, inside datediff. The searched id then
            // fills the second and the third placeholders, so it is matched against both
            // CUST_SUP_ID and MOBILE.
            m_pstmt.setString(1, prm_strsysdate);
            m_pstmt.setString(2, prm_strCustomerId);
            m_pstmt.setString(3, prm_strCustomerId);
            _stmnt = m_pstmt;
           
            rs = m_pstmt.executeQuery();
             System.out.println(m_strSQL);
            if(rs.next()){
            //checking CRM Customer Stat for the CardID
           String _strstat="";           
           m_strparentNo=rs.getString("PARENT_NO");    
           // A null status becomes an empty string, so only a status reading INVLD, trimmed and in
           // any letter case, leads to the CRM check.
           _strstat=(rs.getString("CUSSTA")==null)?"":rs.getString("CUSSTA"); 
           if(_strstat.trim().equalsIgnoreCase("INVLD"))//Customer Stat not VLD   
           {  
             _dbCrmConnection =ConnectionOrCRM.getConnectionOrCRM();           
            // If the CRM connection cannot be opened, the INVLD row is not rejected and the lookup
            // carries on.
            if(_dbCrmConnection.getConnection())
            {             
                // chkCrmStat returns 0 when the CRM does not confirm the card or its parent as
                // VLD. The throw then sends control to the outer catch, so the method returns 0.
                if (chkCrmStat(rs.getString("CUST_SUP_ID"))==0)
                   {
                       setBol_invalid(true);
                       JOptionPane.showMessageDialog(null,"Customer Card Invalid.Please Contact CRM Officer","Error Customer ID",JOptionPane.ERROR_MESSAGE);    
                       throw new Exception("Customer Card Invalid.Please Contact CRM Officer");                                              
                   }
               } 
            }
             
            setStrLoyltyCardNo(rs.getString("CUST_SUP_ID"));
            // The parent number is compared with the searched text, not with the row's own id. A
            // search by mobile number therefore usually differs from PARENT_NO and runs the parent
            // query. A null PARENT_NO makes trim throw, which ends in a 0 return.
            if (m_strparentNo.trim().equalsIgnoreCase(prm_strCustomerId)==false) //If Customer Card Find to use Parent UserId
            { 
                ResultSet m_rs=null;    
        m_strSQL ="SELECT NAME,ADDRESS1,ADDRESS2,ADDRESS3,EXPDT,PARENT_NO,MOBILE,NIC,TELNO, CARD_TYPE, PNTOFD, datediff(expdt,?) as expdates,CUSSTA " +
                                "FROM pos_loy_cust_sup_mas " +
                                " " +
                                " where SBU_CODE='" + _dbconnectionPos.getStrSBU_CODE() + "' " + 
                                " and LOC_CODE='" + _dbconnectionPos.getStrLOC_CODE() + "' " + 
                               " and CUST_SUP_ID=? ";
                PreparedStatement _stmnt2 = _dbconnectionPos.getConn().prepareStatement(m_strSQL,
                                ResultSet.TYPE_SCROLL_INSENSITIVE,
                                ResultSet.CONCUR_READ_ONLY
                                );
                // This statement has its own placeholders: the system date first, then the parent
                // number.
                _stmnt2.setString(1, prm_strsysdate);
                _stmnt2.setString(2, m_strparentNo);
                m_rs = _stmnt2.executeQuery();
                // The finally block closes the parent statement on every exit, including the
                // throws inside it.
                try {
                if(m_rs.next()){
                    String _strstat1="";  
                    _strstat1=(m_rs.getString("CUSSTA")==null)?"":m_rs.getString("CUSSTA"); 
                    // When the parent row is INVLD, the CRM is consulted before the parent card
                    // number is assigned.
                    if(_strstat1.trim().equalsIgnoreCase("INVLD"))//Customer Stat not VLD
                       {           
                          _dbCrmConnection =ConnectionOrCRM.getConnectionOrCRM();           
                        if(_dbCrmConnection.getConnection())
                       {           
                           if (chkCrmStatParent(m_strparentNo)==0)
                           {
                              setBol_invalid(true);
                              JOptionPane.showMessageDialog(null,"Customer Card Invalid.Please Contact CRM Officer","Error Customer ID",JOptionPane.ERROR_MESSAGE);    
                            throw new Exception("Customer Card Invalid.Please Contact CRM Officer");                                              
                           }
                       }
                    setStrLoyltyParantCardNo(m_rs.getString("PARENT_NO"));
                }else{
                    // A parent row that is not INVLD stores its PARENT_NO in the same way as an
                    // INVLD parent that the CRM accepts.
                    setStrLoyltyParantCardNo(m_rs.getString("PARENT_NO")); 
                    }
                }
                else
                {
                // A missing parent row ends the whole lookup with 0, even though the card number
                // was already stored above.
                throw new Exception("customer id not found. " + m_strparentNo);
                }
                } finally {
                    _stmnt2.close();
                }
                }
                else //Assing Customer Card to use User Id
                {
                    // When the card is its own parent, its PARENT_NO becomes the parent card
                    // number.
                    setStrLoyltyParantCardNo((m_strparentNo)); 
                }
           
               // A null name is shown as "xx" in strNAME but stored as an empty string in the
               // promo user name. A null address line also becomes "xx".
               setStrNAME((rs.getString("NAME")==null)?"xx":rs.getString("NAME"));
                setStrUserName((rs.getString("NAME")==null)?"":rs.getString("NAME"));
                setStrTelNo((rs.getString("TELNO")==null)?"":rs.getString("TELNO"));
                setStrNICNo((rs.getString("NIC")==null)?"":rs.getString("NIC"));
                setStrMobileNo((rs.getString("MOBILE")==null)?"":rs.getString("MOBILE"));
                setStrMobile((rs.getString("MOBILE")==null)?"":rs.getString("MOBILE"));
               setStrADDRESS1((rs.getString("ADDRESS1")==null)?"xx":rs.getString("ADDRESS1"));
               setStrADDRESS2((rs.getString("ADDRESS2")==null)?"xx":rs.getString("ADDRESS2"));
               setStrADDRESS3((rs.getString("ADDRESS3")==null)?"xx":rs.getString("ADDRESS3"));
               setStrEXPDT((rs.getString("EXPDT")==null)?"2099-01-01":rs.getString("EXPDT"));
               // A null or non-integer PNTOFD makes parseInt throw, which ends in a 0 return.
               // Values of 0 or below become 1: for example 0 gives 1 and 3 stays 3.
               int m_intPointsOfferd=Integer.parseInt(rs.getString("PNTOFD"));
               if (m_intPointsOfferd<=0)
               {
                   setIntPntOfd(1);
               }
               else
               {
                    setIntPntOfd(m_intPointsOfferd);
               }           
               // Both prefixed numbers are built from the card numbers already stored. They use
               // the same "110" literal that the points queries use as LOY_TYPE.
               setStrPARENT_NO("110" + getStrLoyltyCardNo());
               setStrFirstParentNo("110" + getStrLoyltyParantCardNo());
               setStrCARD_TYPE((rs.getString("CARD_TYPE")==null)?"":rs.getString("CARD_TYPE"));
               //Get Information of Card Type
               getCrmCardType(getStrCARD_TYPE());
               // A null date difference counts as 0, which shows neither dialog. The "2099-01-01"
               // default applies only to strEXPDT. For example, 30 gives the expiring warning, 31
               // and 0 give nothing, and -1 gives the expired error.
               setIntexpdates((rs.getString("expdates")==null)?0:Integer.parseInt(rs.getString("expdates")));
               if((getIntexpdates() <= 30)&&(getIntexpdates() > 0)){
                JOptionPane.showMessageDialog(null,"Customer ID will expire after "+rs.getString("expdates")+" days","Expiring.....",JOptionPane.INFORMATION_MESSAGE);
               }
               if(getIntexpdates()< 0){
               JOptionPane.showMessageDialog(null,"Customer Loyalty Card already expired","Expired Card.....",JOptionPane.ERROR_MESSAGE);
               }
  
               return 1;
            } else {
                throw new Exception(" Invalid CustomerID "+ prm_strCustomerId);
            }

        }catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
        return 0;
    }

    /**
     * Reads TOTPOINTS for loyalty type "110" at this SBU from the RMS database into strTotPoints,
     * using "0.00" when the value is null. It returns 1, or 0 when no row exists or the query
     * fails. It does not use the shared _stmnt.
     */
    public int UserPoints(String prm_strCustomerId){
        try {
            ResultSet rs = null;
            
            String m_strSQL = "SELECT TOTPOINTS FROM rms_pos_loy_cus_points " +
                              " " +
                              " where SBU_CODE='" + _dbconnectionPos.getStrSBU_CODE() + "' " +                               
                              " and LOY_TYPE='" + "110" + "' " + 
                              " and CUST_ID=? ";

            PreparedStatement m_stmnt = _dbconnectionRms.getConn2().prepareStatement(m_strSQL,
                            ResultSet.TYPE_SCROLL_INSENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
            m_stmnt.setString(1, prm_strCustomerId);

            rs = m_stmnt.executeQuery();
            if(rs.next()){

                // The result set and the statement are closed in both branches before the method
                // returns or throws, because neither is stored in _stmnt.
                if (rs.getString("TOTPOINTS")==null) setStrTotPoints("0.00");
                else setStrTotPoints(rs.getString("TOTPOINTS"));                    
                if (rs != null) 
                {
                    rs.close();
                    rs = null;
                }
                if(m_stmnt!=null)
                {
                    m_stmnt.close();
                    m_stmnt = null;
                }
               return 1;
            } else {
                if(m_stmnt!=null)
                {
                    m_stmnt.close();
                    m_stmnt = null;
                }
                if (rs != null) 
                {
                    rs.close();
                    rs = null;
                }
                throw new Exception("Cannot Find loyalty points ");
            }

        }catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
        return 0;
    }

    /**
     * Sets strTotPoints to TOTPOINTS minus CASHPOINTS. When the cash value is non-zero it lets
     * getOraCashPoints replace both totals with the CRM figures. It returns 1 when the RMS row
     * exists and 0 otherwise.
     */
    public int userPointsOra(String prm_strCustomerId){
        try {
            ResultSet rs = null;
            
            String m_strSQL = "SELECT TOTPOINTS, CASHPOINTS FROM rms_pos_loy_cus_points " +
                              " " +
                              " where SBU_CODE='" + _dbconnectionPos.getStrSBU_CODE() + "' " +                               
                              " and LOY_TYPE='" + "110" + "' " + 
                              " and CUST_ID=? ";

            PreparedStatement m_stmnt = _dbconnectionRms.getConn2().prepareStatement(m_strSQL,
                            ResultSet.TYPE_SCROLL_INSENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
            m_stmnt.setString(1, prm_strCustomerId);

            rs = m_stmnt.executeQuery();
            if(rs.next()){
            
                // TOTPOINTS minus CASHPOINTS, formatted by Double, so "150.00" and "50.00" give
                // "100.0". A null CASHPOINTS counts as zero.
                if (rs.getString("TOTPOINTS")==null) setStrTotPoints("0.00");
                else setStrTotPoints(String.valueOf(Double.parseDouble(rs.getString("TOTPOINTS"))- Double.parseDouble((rs.getString("CASHPOINTS")==null)?"0":rs.getString("CASHPOINTS"))));
                
                // The zero test compares text exactly, so "0.00" is taken as zero but "0.0" or "0"
                // still calls the CRM lookup. The cash check runs even when TOTPOINTS was null.
                if (rs.getString("CASHPOINTS")==null || rs.getString("CASHPOINTS").equals("0.00")) setStrTotCashPoints("0.00");
                else getOraCashPoints(prm_strCustomerId);                

                if (rs != null) 
                {
                    rs.close();
                    rs = null;
                }
                if(m_stmnt!=null)
                {
                    m_stmnt.close();
                    m_stmnt = null;
                }
               return 1;
            } else {
                if(m_stmnt!=null)
                {
                    m_stmnt.close();
                    m_stmnt = null;
                }
                if (rs != null) 
                {
                    rs.close();
                    rs = null;
                }
                throw new Exception("Cannot Find loyalty points");
            }

        }catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
        return 0;
    }

/**
 * Reads the CRM loyalty row for the customer. It sets cash points to cumm_expoints and total
 * points to loyal_points minus cumm_expoints. For example, 200 and 50 give cash "50.0" and total
 * "150.0". On any failure the cash becomes "0.00" and the total keeps the value userPointsOra set.
 * The finally block closes the CRM connection every time.
 */
public void getOraCashPoints(String prm_strCustomerId){
     
    PreparedStatement _stmt = null;
    ResultSet rs = null;
     
    try 
    {       
            if(ConnectionOrCRM.getConnectionOrCRM().getConnection())
            {
                
                String m_strSQL = "select a.CUST_NAME,a.CUST_OTH_NAME,a.CUST_TYPE,a.CUST_STAT,a.CARD_TYPE_ID, a.parent_no, to_char(a.expdt,'DD-MON-YYYY') as expdt," +
                                                "b.loyal_type, b.loyal_points,b.cumm_expoints,c.description  " +
                                                "from crm_cust_mast a inner join  crm_cust_loyalty_mast b  on a.sbu_code =b.sbu_code and a.cust_id=b.cust_id " +
                                                " inner join crm_loyal_types c on c.sbu_code =a.sbu_code and c.loyal_type=b.loyal_type"                                                 
                                                + " where  "
                                                + "a.sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' and "
                                                + " a.CUST_ID=?";               

                _stmt = ConnectionOrCRM.getConn3().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);          
                _stmt.setString(1, prm_strCustomerId);

                rs = _stmt.executeQuery();
                if(rs.next()){

                    // Each value is set only when its columns are present. A null cumm_expoints
                    // leaves both totals as userPointsOra set them.
                    if (rs.getString("cumm_expoints")!=null) setStrTotCashPoints(String.valueOf(Double.parseDouble(rs.getString("cumm_expoints"))));                    
                    if (rs.getString("loyal_points")!=null && rs.getString("cumm_expoints")!=null) setStrTotPoints(String.valueOf(Double.parseDouble(rs.getString("loyal_points"))-Double.parseDouble(rs.getString("cumm_expoints"))));                    

                }  else   throw new Exception("CRM User details not found");
            }            
            else    throw new Exception("Oracle Connection fail");
        }
            catch (Exception e) 
            {
            closeStatement();
            e.printStackTrace();
            _exception = e;
            setStrTotCashPoints("0.00");
            }
            finally
            {    
             if(_stmt!=null){  
                      _stmt = null;
                  }            
             if(rs!=null){  rs = null; } 
             ConnectionOrCRM.getConnectionOrCRM().closeConnection();
        }
         
    }
    /**
     * Returns 1 when the CRM lists the customer as VLD. If the customer's parent_no differs from
     * the customer id, a VLD CRM row for that parent must also exist. It returns 0 on any failure
     * and then closes the shared statement and the CRM connection, while a success leaves the
     * connection open. It requires _dbCrmConnection to have been assigned.
     */
    public int chkCrmStat (String prm_strCustomerId)
    {
        try 
        {
            _dbCrmConnection.startTransaction();
            ResultSet rs1 = null;

            String m_strSQL ="select a.CUST_NAME,a.CUST_OTH_NAME,a.CUST_TYPE,a.CUST_STAT,a.CARD_TYPE_ID, a.parent_no, to_char(a.expdt,'DD-MON-YYYY') as expdt,b.loyal_type, b.loyal_points,c.description  " +
                                            "from crm_cust_mast a inner join  crm_cust_loyalty_mast b  on a.sbu_code =b.sbu_code and a.cust_id=b.cust_id " +
                                            " inner join crm_loyal_types c on c.sbu_code =a.sbu_code and c.loyal_type=b.loyal_type"
                                            + " where  "
                                            + "a.sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' and "
                                            + " a.CUST_ID=?";    
            PreparedStatement m_pstmt = _dbCrmConnection.getConn3().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            m_pstmt.setString(1, prm_strCustomerId);
            _stmnt = m_pstmt;
            
            rs1 = m_pstmt.executeQuery();
           if(rs1.next())
           {
               // A null CUST_STAT throws on trim and is handled like any other failure, returning
               // 0.
               if(rs1.getString("CUST_STAT").trim().equalsIgnoreCase("VLD"))
               {
                    String m_strParentNo = rs1.getString("parent_no");
                    if (m_strParentNo.trim().equalsIgnoreCase(prm_strCustomerId)==false) //If Customer Card Find to use Parent UserId
                    {
                        rs1 =null;
                        m_strSQL ="select a.CUST_NAME,a.CUST_OTH_NAME,a.CUST_TYPE,a.CUST_STAT,a.CARD_TYPE_ID,a.parent_no, to_char(a.expdt,'DD-MON-YYYY') as expdt,b.loyal_type, b.loyal_points,c.description  " +
                                                        "from crm_cust_mast a inner join  crm_cust_loyalty_mast b  on a.sbu_code =b.sbu_code and a.cust_id=b.cust_id" +
                                                        " inner join crm_loyal_types c on c.sbu_code =a.sbu_code and c.loyal_type=b.loyal_type"
                                                        + " where  "
                                                        + "a.sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' and "
                                                        + " a.CUST_ID=?"
                                                        + " and  a.CUST_STAT='VLD'"
                                                        ;
                        // The first CRM statement is closed before the parent query, so _stmnt
                        // then refers to the parent statement, which the catch can close.
                        closeStatement();
                        PreparedStatement m_pstmt2 = _dbCrmConnection.getConn3().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                        m_pstmt2.setString(1, m_strParentNo);
                        _stmnt = m_pstmt2;
                        rs1 = m_pstmt2.executeQuery();
                        if(!rs1.next()) 
                        {
                            throw new Exception("Cannot Find UserId frm CRM_CUST_MAST Either Its Invalid\nCustomer No "+  m_strParentNo);
                        }                       
                    }    
               }
               else
               {               
                    throw new Exception("Customer No "+  prm_strCustomerId + "Invalid\nPlease Contact CRM Office");
               }
           }
           else
           {
               throw new Exception("Cannot Find "+ "Customer No "+  prm_strCustomerId);
           }
        }
        catch (Exception e) 
        {
            closeStatement();
            _dbCrmConnection.closeConnection();
            e.printStackTrace();
            _exception = e;
            return 0;
        }           
        return 1;   
    }
    
    /**
     * Checks only the given customer's CUST_STAT in the CRM and does not follow its parent number.
     * It returns 1 for VLD and 0 for any other status, a missing row or an error, closing the CRM
     * connection on failure.
     */
    public int chkCrmStatParent (String prm_strCustomerId)
    {
        try 
        {            
            _dbCrmConnection.startTransaction();
            ResultSet rs1 = null;

            String m_strSQL ="select a.CUST_NAME,a.CUST_OTH_NAME,a.CUST_TYPE,a.CUST_STAT,a.CARD_TYPE_ID, a.parent_no, to_char(a.expdt,'DD-MON-YYYY') as expdt,b.loyal_type, b.loyal_points,c.description  " +
                                            "from crm_cust_mast a inner join  crm_cust_loyalty_mast b  on a.sbu_code =b.sbu_code and a.cust_id=b.cust_id " +
                                            " inner join crm_loyal_types c on c.sbu_code =a.sbu_code and c.loyal_type=b.loyal_type"
                                            + " where  "
                                            + "a.sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' and "
                                            + " a.CUST_ID=?" ;   
            PreparedStatement m_pstmt = _dbCrmConnection.getConn3().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            m_pstmt.setString(1, prm_strCustomerId);
            _stmnt = m_pstmt;
                                         
            rs1 = m_pstmt.executeQuery();           
           if(rs1.next())
           {
               if(!rs1.getString("CUST_STAT").trim().equalsIgnoreCase("VLD"))
               {               
                    throw new Exception("Customer No "+  prm_strCustomerId + "Invalid\nPlease Contact CRM Office");
               }
           }
           else
           {
               throw new Exception("Cannot Find "+ "Customer No "+  prm_strCustomerId);
           }
        }
        catch (Exception e) 
        {
            closeStatement();
            _dbCrmConnection.closeConnection();
            e.printStackTrace();
            _exception = e;
            return 0;
        }           
        return 1;   
    }

    public String getStrFLG_DISCUSID() {
        return strFLG_DISCUSID;
    }

    public void setStrFLG_DISCUSID(String strFLG_DISCUSID) {
        this.strFLG_DISCUSID = strFLG_DISCUSID;
    }

    public String getStrFLG_DISLOYAL() {
        return strFLG_DISLOYAL;
    }

    public void setStrFLG_DISLOYAL(String strFLG_DISLOYAL) {
        this.strFLG_DISLOYAL = strFLG_DISLOYAL;
    }

    public String getStrFLG_DISREM() {
        return strFLG_DISREM;
    }

    public void setStrFLG_DISREM(String strFLG_DISREM) {
        this.strFLG_DISREM = strFLG_DISREM;
    }

    public String getStrFLG_EDTLOYA() {
        return strFLG_EDTLOYAL;
    }

    public void setStrFLG_EDTLOYA(String strFLG_EDTLOYA) {
        this.strFLG_EDTLOYAL = strFLG_EDTLOYA;
    }

    public String getStrADDRESS1() {
        return strADDRESS1;
    }

    public void setStrADDRESS1(String strADDRESS1) {
        this.strADDRESS1 = strADDRESS1;
    }

    public String getStrADDRESS2() {
        return strADDRESS2;
    }

    public void setStrADDRESS2(String strADDRESS2) {
        this.strADDRESS2 = strADDRESS2;
    }

    public String getStrADDRESS3() {
        return strADDRESS3;
    }

    public void setStrADDRESS3(String strADDRESS3) {
        this.strADDRESS3 = strADDRESS3;
    }

    public String getStrEXPDT() {
        return strEXPDT;
    }

    public void setStrEXPDT(String strEXPDT) {
        this.strEXPDT = strEXPDT;
    }
    /**
     * Looks up card_remarks for the given card type at this SBU and stores it as the static
     * card-type remark. If no row matches, the old remark stays. The result set and the statement
     * are closed in finally, and close errors are only recorded in _exception. The remark is read
     * back through getStrCRMCardTypeRemark.
     */
    public String getCrmCardType(String prm_strCardType){
        
        String m_strCardType="";
        ResultSet m_rs=null;
        PreparedStatement m_stmt=null;
        try
        {
            String m_strSQL ="select * from pos_crm_card_types " +
                                            " where " +
                                            " sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "'" +
                                            " and card_type_id=?";
            m_stmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY); 
            m_stmt.setString(1, prm_strCardType);
            m_rs = m_stmt.executeQuery();        
            if(m_rs.next()){
                setStrCRMCardTypeRemark((m_rs.getString("card_remarks")==null)?"":m_rs.getString("card_remarks"));
            }
        }catch(Exception e){
            e.printStackTrace();
            _exception = e;
        }
        finally
        {
            try{                
                if(m_rs!=null){  m_rs.close(); m_rs=null; }
                if(m_stmt!=null){  m_stmt.close(); m_stmt=null; }                         
            }
            catch(Exception e)
            {
               e.printStackTrace();
               _exception = e; 
            }
        }
        return m_strCardType;
    }
}
