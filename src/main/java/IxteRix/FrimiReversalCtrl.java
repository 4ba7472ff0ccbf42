/*
 * Gathers and updates data for a FRIMI reversal and cashier sign-off at one terminal, using the
 * POS database through ConnectionPosDB and the RMS database through getConn2. It counts cancelled
 * bills, lists logged-in cashiers, reads the FRIMI settings, finds the newest approved or
 * validated reference row and turns it into a Payment, changes that row's status, and prints
 * purchased loyalty points. Every query method first closes the one shared _stmnt and then
 * replaces it, so calls must not overlap on one instance. Failures are caught inside each method
 * and reported as 0 or null, with the cause kept for getException.
 */
package IxteRix;

import Billing.BillFooter;
import Billing.BillHeader;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import print.PosPrint;

public class FrimiReversalCtrl {
    /**
     * Supplies the machine number, system date and user id that the POS queries filter on.
     */
    private BillHeader _bllHeader = BillHeader.getBillHeader();
    private PosPrint _posprint;
  //Instance of Connection DB
    ConnectionPosDB _dbConnection = ConnectionPosDB.getConnectionPosDB();
    /**
     * RMS connection; only the FRIMI reference table is read and updated through its getConn2,
     * while SBU and location codes still come from the POS connection.
     */
    ConnectionRmsDB _dbRmsConnection = ConnectionRmsDB.getConnectionRmsDB();
    /**
     * Holds the last caught failure and is never reset to null, so it may describe an earlier
     * call.
     */
    private Exception _exception = null;
    //Data Base Connection 
    private Statement  _stmnt;
    
    /**
     * Returns the static instance created at class load; the setter can swap it for all callers.
     */
    public static FrimiReversalCtrl getBillSignOffCtrl() {
		return _billSignOffCtrl;
	}

	public static void setBillSignOffCtrl(FrimiReversalCtrl _billSignOffCtrl) {
		FrimiReversalCtrl._billSignOffCtrl = _billSignOffCtrl;
	}


	/**
	 * The totals below are static, so every instance and caller sees one shared copy;
	 * CancelationDataSignOff fills the cancellation count, cancellation total and customer count.
	 */
	public static String getStrClosBal() {
		return _strClosBal;
	}

	public static void setStrClosBal(String _strClosBal) {
		FrimiReversalCtrl._strClosBal = _strClosBal;
	}

	public static String getStrCanNo() {
		return _strCanNo;
	}

	public static void setStrCanNo(String _strCanNo) {
		FrimiReversalCtrl._strCanNo = _strCanNo;
	}

	public static String getStrCanTot() {
		return _strCanTot;
	}

	public static void setStrCanTot(String _strCanTot) {
		FrimiReversalCtrl._strCanTot = _strCanTot;
	}

	public static String getStrChequeTot() {
		return _strChequeTot;
	}

	public static void setStrChequeTot(String _strChequeTot) {
		FrimiReversalCtrl._strChequeTot = _strChequeTot;
	}

	public static String getStrGoSmrtTot() {
		return _strGoSmrtTot;
	}

	public static void setStrGoSmrtTot(String _strGoSmrtTot) {
		FrimiReversalCtrl._strGoSmrtTot = _strGoSmrtTot;
	}

	public static String getStrArpLoyTot() {
		return _strArpLoyTot;
	}

	public static void setStrArpLoyTot(String _strArpLoyTot) {
		FrimiReversalCtrl._strArpLoyTot = _strArpLoyTot;
	}

	public static String getStrGiftVoTot() {
		return _strGiftVoTot;
	}

	public static void setStrGiftVoTot(String _strGiftVoTot) {
		FrimiReversalCtrl._strGiftVoTot = _strGiftVoTot;
	}

	public static String getStrSpcProTot() {
		return _strSpcProTot;
	}

	public static void setStrSpcProTot(String _strSpcProTot) {
		FrimiReversalCtrl._strSpcProTot = _strSpcProTot;
	}

	public static String getStrCcTot() {
		return _strCcTot;
	}

	public static void setStrCcTot(String _strCcTot) {
		FrimiReversalCtrl._strCcTot = _strCcTot;
	}

	public static String getStrCashCreTot() {
		return _strCashCreTot;
	}

	public static void setStrCashCreTot(String _strCashCreTot) {
		FrimiReversalCtrl._strCashCreTot = _strCashCreTot;
	}

	public static String getStrTotCus() {
		return _strTotCus;
	}

	public static void setStrTotCus(String _strTotCus) {
		FrimiReversalCtrl._strTotCus = _strTotCus;
	}

	public static String getStrCashCreditTot() {
		return _strCashCreditTot;
	}

	public static void setStrCashCreditTot(String _strCashCreditTot) {
		FrimiReversalCtrl._strCashCreditTot = _strCashCreditTot;
	}

	public static String getStrCreditCardTot() {
		return _strCreditCardTot;
	}

	public static void setStrCreditCardTot(String _strCreditCardTot) {
		FrimiReversalCtrl._strCreditCardTot = _strCreditCardTot;
	}
	
	public static String getStrTotSales() {
		return _strTotSales;
	}

	public static void setStrTotSales(String _strTotSales) {
		FrimiReversalCtrl._strTotSales = _strTotSales;
	}

	/**
	 * Built during static initialisation, which runs the constructor and therefore fetches the
	 * bill footer and a new PosPrint at class load.
	 */
	private static FrimiReversalCtrl _billSignOffCtrl= new FrimiReversalCtrl();
	private BillFooter _bllFooter;
	
	private static String _strClosBal;
	private static String _strCanNo;
	private static String _strCanTot;
	private static String _strChequeTot;
	private static String _strGoSmrtTot;
	private static String _strArpLoyTot;
	private static String _strGiftVoTot;
	private static String _strSpcProTot;
	private static String _strCcTot;
	private static String _strCashCreTot;
	private static String _strTotCus;
	private static String _strCashCreditTot;
	private static String _strTotSales;
	private static String _strCreditCardTot;
	
	/**
	 * Static bill, transaction, reference user, reference machine and customer type values, held
	 * here for callers and not read by the methods shown.
	 */
	private static String _strBllno;
	private static String _strtxn;
	private static String _strRefuser;
	private static String _strRefmachno;
	private static String _strCustType;

	public static String getStrBllno() {
		return _strBllno;
	}

	public static void setStrBllno(String _strBllno) {
		FrimiReversalCtrl._strBllno = _strBllno;
	}
	public static String getStrtxn() {
		return _strtxn;
	}

	public static void setStrtxn(String _strtxn) {
		FrimiReversalCtrl._strtxn = _strtxn;
	}

	public static String getStrRefuser() {
		return _strRefuser;
	}

	public static void setStrRefuser(String _strRefuser) {
		FrimiReversalCtrl._strRefuser = _strRefuser;
	}

	public static String getStrRefmachno() {
		return _strRefmachno;
	}

	public static void setStrRefmachno(String _strRefmachno) {
		FrimiReversalCtrl._strRefmachno = _strRefmachno;
	}

	public static String getStrCustType() {
		return _strCustType;
	}

	public static void setStrCustType(String _strCustType) {
		FrimiReversalCtrl._strCustType = _strCustType;
	}

	
	/**
	 * Instance field initialisers run first, so the header and both connections are already set
	 * when the footer and printer are created here.
	 */
	public FrimiReversalCtrl(){
	_bllFooter = BillFooter.getBillFooter();
	_posprint = new PosPrint();
	}
	
	
	/**
	 * Close errors are only printed, so a failed close never stops the query that follows.
	 */
	private void closeStatement(){
		try{
			if(_stmnt!=null)
			_stmnt.close();
		}catch(Exception e){
			e.printStackTrace();
			}
		}
	
	/**
	 *@return Exception
	 */
	public Exception getException() {
		return _exception;
	}
	
	/**
	 *@return int
	 */
	public int CancelationDataSignOff(){
		
	      /**
		   * Check the bill cancellation in the bill(pos_txn_mas) table in cashier all data base
		   */
		try{
			// Releases the statement left by any earlier call before this method replaces the
			// shared field.
			closeStatement();
            ResultSet rs = null;
            String m_strSQL;
           
            _stmnt = _dbConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
                                ResultSet.CONCUR_READ_ONLY);
            
           // An aggregate with no GROUP BY always returns one row, so the else branch is reached
           // only on an unusual driver result. With no cancelled bills the counts are 0 and the
           // sum is NULL, which becomes "0.00" below. totCus counts receipt numbers over the same
           // cancelled rows only.
           m_strSQL = "SELECT count(inv_STATUS) as counter , sum(net_amt) as totalAmt , count(RECEIPTNO) as totCus FROM pos_txn_mas  where sbu_code='" + _dbConnection.getStrSBU_CODE() +
            		"'and  loc_code='" + _dbConnection.getStrLOC_CODE() + 
            		 "' and  MACH_CODE='" + _bllHeader.getMachine_no() + 
	            	"' and  txn_date='" + _bllHeader.getStrsysDate() +
	            	"'and  USER_ID='" + _dbConnection.getStrUSER_ID()+ 
	            		"' and  inv_STATUS ='CAN'";
	            
            rs = _stmnt.executeQuery(m_strSQL);
            
			if ( rs.next() ) {
				// Each column is read twice, once to store and once to log, with NULL mapped to
				// "0" or "0.00"; the logged total shows "0" where the stored one is "0.00".
				setStrCanNo (rs.getString("counter") == null ? "0":rs.getString("counter"));
				System.out.println("no of cancellations  "+ (rs.getString("counter") == null ? "0":rs.getString("counter")));
				setStrCanTot(rs.getString("totalAmt") == null ? "0.00":rs.getString("totalAmt"));
				System.out.println("Total Amt of cancellations  "+ (rs.getString("totalAmt") == null ? "0":rs.getString("totalAmt")));
				setStrTotCus(rs.getString("totCus") ==null ? "0" : rs.getString("totCus"));
				System.out.println("Total count Customers  "+ (rs.getString("totCus") ==null ? "0" : rs.getString("totCus")));
			}else{
				throw new Exception("Error occured while recieving Cancellation Data ");
			}
			
		}catch(Exception e){
			e.printStackTrace();
			_exception=e;
			// 0 tells the caller to check getException; 1 means the three static values were
			// refreshed.
			return 0;
		}
		return 1;
	}
	
	public Vector getPresentCashier(){
		
		  /**
		   * check the system for any present cashiers that logged into the system
		   */
		try{
			closeStatement();
            ResultSet rs = null;
            String m_strSQL;
            // The list starts with an empty string ahead of the IDs, so two logged-in cashiers A1
            // and B2 give ["", "A1", "B2"].
            Vector vecPresentCashier =new Vector();
            // A scrollable result set is needed because the first row is read to test for
            // emptiness and then beforeFirst rewinds to it.
            _stmnt = _dbConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
                                ResultSet.CONCUR_READ_ONLY);
            
           m_strSQL = "SELECT CASHIERID FROM pos_cashcont where sbu_code='" + _dbConnection.getStrSBU_CODE() +
            		"'  and loc_code='" + _dbConnection.getStrLOC_CODE() + "'";
	            
            rs = _stmnt.executeQuery(m_strSQL);
			if ( rs.next() ) {
				rs.beforeFirst();
				vecPresentCashier.add("");
				while(rs.next()){
					vecPresentCashier.add(rs.getString("CASHIERID"));
				}
			}else{
				// No logged-in cashier counts as a failure, so the method returns null rather than
				// an empty list.
				throw new Exception("No Cashier Log Into The System ");
			}
			return vecPresentCashier;
			
		}catch(Exception e){
			e.printStackTrace();
			closeStatement();
			_exception=e;
			return null;
		}
	}
	public Payment getLatestFrimiID(String frimiId,String machineCode,String receiptNo,String txnDate){

		try{
			Payment payment =null;
			closeStatement();
			ResultSet rs = null;
			String m_strSQL;
			// Only rows in status APP or VAL qualify, and ordering by req_id descending with limit
			// 1 keeps the newest request for that bill and FRIMI ID.
			m_strSQL="select * from rms_pos_frimi_ref where  sbu_code=?" +
            		" and  loc_code=?" +
            		" and  mach_code=?" +
            		" and  receiptno=?" +
            		" and  txn_date = ?" +
        			" and  FRIMI_ID=?" +
        			" and  inv_status in ( 'APP','VAL') order by req_id desc limit 1 ";
			PreparedStatement pstmt = _dbRmsConnection.getConn2().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
			_stmnt = pstmt;
			if(_stmnt==null){
				throw new Exception("Please Check the Server Connection.");
			}
			// The SBU and location codes come from the POS connection, while the caller passes the
			// machine, receipt, date and FRIMI ID.
			pstmt.setString(1, _dbConnection.getStrSBU_CODE());
			pstmt.setString(2, _dbConnection.getStrLOC_CODE());
			pstmt.setString(3, machineCode);
			pstmt.setString(4, receiptNo);
			pstmt.setString(5, txnDate);
			pstmt.setString(6, frimiId);
            rs = pstmt.executeQuery();
            if(rs.next()){
            // Fields are filled for a reversal: mid, tid and merchant reference stay blank, fixed
            // request type and currency codes are set, and the amount is NET_AMT as text.
            payment =new Payment();
            payment.setFrimi_id(rs.getString("FRIMI_ID"));
            payment.setMid("");
            payment.setTid("");
            payment.setMerchant_ref_no("");//for Reversal
            payment.setRequest_id(rs.getString("REQ_ID"));
            payment.setDate(rs.getString("TXN_DATE"));
            payment.setReq_type_id("007");
            payment.setTxn_currency_code("144");
            payment.setCustom_field_01("");
            payment.setDescription("Retail Payment");
            payment.setTxn_amount(rs.getString("NET_AMT"));
            // This overwrites the blank set above, so custom_field_01 ends up holding REQ_ID, the
            // same as request_id.
            payment.setCustom_field_01(rs.getString("REQ_ID"));
            }
			// Null is returned both when no row matches and when an error occurs; only the error
			// also sets _exception.
			return payment;
		}catch(Exception e){
			e.printStackTrace();
			_exception=e;
			return null;
		}
	}
	public String[] getParaForIxterix(){

		try{
			closeStatement();
			// Slots 0 to 2 take char_val, num_val and comments from the FRIMI row, and slot 3
			// takes comments from the FRIMIURL row.
			String[] paraForIxterix=new String[4];
			ResultSet rs = null;
			String m_strSQL;
			_stmnt = _dbConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
			m_strSQL="SELECT num_val,char_val,comments FROM pos_sys_parameters p where para_code='FRIMI'";
            rs = _stmnt.executeQuery(m_strSQL);
            if(rs.next()){
            paraForIxterix[0]=rs.getString("char_val");
            paraForIxterix[1]=rs.getString("num_val");
            paraForIxterix[2]=rs.getString("comments");
            }
            else{
            	throw new Exception("CAN NOT FIND  TID or MID,PLEASE CONTACT THE IS DEVISION!");
            }
            // Running a second query on the same statement closes the first result set, which has
            // already been read.
            m_strSQL="SELECT comments FROM pos_sys_parameters p where para_code='FRIMIURL'";
            rs = _stmnt.executeQuery(m_strSQL);
            if(rs.next()){
            paraForIxterix[3]=rs.getString("comments");
            }
            else{
            	// If either parameter row is missing, the whole array is dropped and null is
            	// returned.
            	throw new Exception("CAN NOT FIND  URL,PLEASE CONTACT THE IS DEVISION!");
            }
			
			return paraForIxterix;
		}catch(Exception e){
			e.printStackTrace();
			closeStatement();
			_exception=e;
			return null;
		}
	}
	public int updateFrimiData(String frimiID,String status,String machineCode,String receiptNo,String txnDate){

		try{
		 String m_strsql ="";
		 closeStatement();
		 // Rows already in CAN or REJ are left alone, so a bill that was cancelled or rejected
		 // keeps its final status.
		 m_strsql = "update rms_pos_frimi_ref set inv_STATUS=?" +
				 ",  MOD_BY=?" +
				 ",MOD_DATE=?" + 
	 	 		" where  sbu_code=?" +
				" and  loc_code=?" + 
				" and  mach_code=?" +
				" and receiptno=?" +
	 			" and txn_date=?" +
	 			 "  and FRIMI_ID=?" +
	 			"  and inv_STATUS not in ('CAN','REJ') " ;
		 PreparedStatement pstmt = _dbRmsConnection.getConn2().prepareStatement(m_strsql);
		 _stmnt = pstmt;
		 pstmt.setString(1, status);
		 // MOD_BY is the POS login user, not a value passed by the caller.
		 pstmt.setString(2, _dbConnection.getStrUSER_ID());
		 // MOD_DATE is the system date; the txn_date filter is the bill's date as looked up.
		 pstmt.setString(3, _bllHeader.getStrsysDate());
		 pstmt.setString(4, _dbConnection.getStrSBU_CODE());
		 pstmt.setString(5, _dbConnection.getStrLOC_CODE());
		 pstmt.setString(6, machineCode);
		 pstmt.setString(7, receiptNo);
		 pstmt.setString(8, txnDate);
		 pstmt.setString(9, frimiID);
	 			// The update count is ignored, so 1 is returned even when no row matched the
	 			// filters.
	 			pstmt.executeUpdate();
				return 1;
			}catch(Exception e){
				e.printStackTrace();
				_exception=e;
				return 0;
			}  
	}
	
	
	/**
	 *@return int
	 */
	public int TotalLoyPurchasedPoints(){
		
      /**
	   * Prints the loyalty points purchased on valid bills by the current cashier on the current system date.
	    */
		try{
			closeStatement();
            ResultSet rs = null;
            String strHeaderline="";
            double m_dblPurPoints=0.00;
            
            _stmnt = _dbConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
                                ResultSet.CONCUR_READ_ONLY);
            
            // ifnull turns an empty sum into '0.00', so parseDouble below gets a number even when
            // there are no loyalty rows. The join keeps only points from bills whose status is
            // VALID. The user filter uses the bill header's user id, not the POS login id that
            // CancelationDataSignOff uses.
            String m_strSQL = "select ifnull(sum(a.ex_points),'0.00') purchase_points from pos_loyalty_txn a " + 
	              			"inner join pos_txn_mas b on a.sbu_code=b.sbu_code and a.loc_code=b.loc_code and a.mach_code=b.mach_code and a.receiptno=b.receiptno " + 
	              			"and a.txn_date=b.txn_date and a.user_id=b.user_id " +
	              			"where a.sbu_code='" + _dbConnection.getStrSBU_CODE() + 
				              "'  and a.loc_code='" + _dbConnection.getStrLOC_CODE() +
				              "'  and a.mach_code='" + _bllHeader.getMachine_no() +
				              "'  and a.user_id='" + _bllHeader.getStruser_id() +
				              "' and  a.txn_date='" + _bllHeader.getStrsysDate() + "' and b.inv_status='VALID'";	
            
         rs = _stmnt.executeQuery(m_strSQL);
			
			if ( rs.next() ) {
				m_dblPurPoints=Double.parseDouble(rs.getString("purchase_points"));
			}
			
			// String.valueOf writes the double in Java form, so 125.5 prints as "125.5" and no
			// points print as "0.0", padded to width 10 by PosPrint.
			strHeaderline = "\nPurchased Loyalty Points:\n"+_posprint.paddingString(String.valueOf(m_dblPurPoints),10," ",true);
			_posprint.sendToPrinter(strHeaderline);
			
		}catch(Exception e){
			e.printStackTrace();
			_exception=e;
			// A failure in the query, the number parse or the print returns 0, and nothing may
			// have been printed.
			return 0;
		}
		return 1;
	}
}
