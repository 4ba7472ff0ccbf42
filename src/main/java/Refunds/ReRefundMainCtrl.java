/*
 * Runs the refund side of a point-of-sale till. It looks up customer types, the cashiers present
 * and the next refund number. It recalls an original receipt for refunding and refuses a bill that
 * already has a valid refund header. It writes refund line rows, serial-number rows and
 * bill-cancellation rows to both the local POS connection and the RMS connection, and sums the
 * refund totals. Every query is keyed on values held in the shared BillHeader (SBU and location
 * from the POS connection, plus machine, refund number, system date and user), so getRefundNo and
 * validateCustomerType must fill that header before any save. Failures do not throw: int methods
 * return 0, and object-returning methods return null, after storing the cause in _exception.
 */
package Refunds;

import Billing.BilMainCtrl;
import Billing.BillBody;
import Billing.BillHeader;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.io.FileWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Most state is static, so values set through the static setters are shared by every instance.
 * _strRefSeqno, _strRefundNumber, _boolRefRecallFinalize and aWriter are the only per-instance
 * fields, so they must be set on the same object that later reads them.
 */
public class ReRefundMainCtrl {
	/**
	 * Both connection objects come from their own singletons when an instance is built. Local POS
	 * tables use getConn(), and RMS tables use getConn2().
	 */
	ConnectionPosDB _dbconnectionPos = ConnectionPosDB.getConnectionPosDB();
	ConnectionRmsDB _dbConnectionRms = ConnectionRmsDB.getConnectionRmsDB();
	/**
	 * Holds the cause of the most recent failure from any method. It is never cleared on success,
	 * so read it only right after a call has returned 0 or null.
	 */
	private Exception _exception = null;
	
	/**
	 * The amount to be paid and the rounding price are only stored and returned here. No method
	 * shown computes them.
	 */
	public static double getDblRefTobePaid() {
		return _dblRefTobePaid;
	}
	public static void setDblRefTobePaid(double aDblRefTobePaid) {
		_dblRefTobePaid = aDblRefTobePaid;
	}
	
	public static double getDblRefRoundPrice() {
		return _dblRefRoundPrice;
	}
	public static void setDblRefRoundPrice(double aDblRefRoundPrice) {
		_dblRefRoundPrice = aDblRefRoundPrice;
	}
	
	/**
	 * Net refund total, after line discounts, that calculateAmounts writes from the VALID
	 * pos_ref_det rows of the current refund.
	 */
	public static double getDblRefSubTotal() {
		return _dblRefSubTotal;
	}
	public static void setDblRefSubTotal(double aDblRefSubTotal) {
		_dblRefSubTotal = aDblRefSubTotal;
	}
	/**
	 * Net total of the refund lines whose item sub-class is not in the loyalty exclusion list, as
	 * computed by calculateAmounts.
	 */
	public static double getDblRefLyltTotal() {
		return _dblRefLyltTotal;
	}
	public static void setDblRefLyltTotal(double _dblRefLyltTotal) {
		ReRefundMainCtrl._dblRefLyltTotal = _dblRefLyltTotal;
	}
	public static double getDblRefQuantitiy() {
		return dblRefQuantitiy;
	}
	public static void setDblRefQuantitiy(double aDblRefQuantitiy) {
		dblRefQuantitiy = aDblRefQuantitiy;
	}
	/**
	 * Returns the instance that is created once, when the class is initialised, so all callers
	 * share it and its per-instance fields.
	 */
	public static ReRefundMainCtrl getBillrefCtrl() {
		return _billrefCtrl;
	}
	public static void setBillrefCtrl(ReRefundMainCtrl aBillrefCtrl) {
		_billrefCtrl = aBillrefCtrl;
	}
	
	/**
	 * Each constructor run resets this flag to false. RecallBillRefund sets it to true when the
	 * recalled receipt's date text equals the header's system date.
	 */
	public static boolean isBolchgpaymodes() {
		return _bolchgpaymodes;
	}
	
	public static void setBolchgpaymodes(boolean aBolchgpaymodes) {
		_bolchgpaymodes = aBolchgpaymodes;
	}
	
	
	public String getStrRefSeqno() {
		return _strRefSeqno;
	}
	public void setStrRefSeqno(String aStrRefSeqno) {
		_strRefSeqno = aStrRefSeqno;
	}
	public static String getStrRefHoldRec() {
		return _strRefHoldRec;
	}
	public static void setStrRefHoldRec(String aStrRefHoldRec) {
		_strRefHoldRec = aStrRefHoldRec;
	}
	public static String getStrRefHoldno() {
		return _strRefHoldno;
	}
	public static void setStrRefHoldno(String aStrRefHoldno) {
		_strRefHoldno = aStrRefHoldno;
	}
	public static String getBoolReffin() {
		return _boolReffin;
	}
	public static void setBoolReffin(String aBoolReffin) {
		_boolReffin = aBoolReffin;
	}
	public static String getStrtxn() {
		return _strtxn;
	}
	public static void setStrtxn(String aStrtxn) {
		_strtxn = aStrtxn;
	}
	public static String getStrBllno() {
		return _strBllno;
	}
	public static void setStrBllno(String aStrBllno) {
		_strBllno = aStrBllno;
	}
	
	public static String getStrRefmachno() {
		return _strRefmachno;
	}
	public static void setStrRefmachno(String aStrRefmachno) {
		_strRefmachno = aStrRefmachno;
	}
	
	public static String getStrRefuser() {
		return _strRefuser;
	}
	public static void setStrRefuser(String aStrRefuser) {
		_strRefuser = aStrRefuser;
	}
	
	public static String getStrCustType() {
		return _strCustType;
	}
	public static void setStrCustType(String aStrCustType) {
		_strCustType = aStrCustType;
	}
	public static String getStrinvStatus() {
		return _strinvStatus;
	}
	
	public static void setStrinvStatus(String aStrinvStatus) {
		_strinvStatus = aStrinvStatus;
	}
	public static double getDblSubDiscount() {
		return _dblSubDiscount;
	}
	public static void setDblSubDiscount(double aDblSubDiscount) {
		_dblSubDiscount = aDblSubDiscount;
	}
	/**
	 * The credit-refund subtotal is only stored and returned. Nothing in this class computes it.
	 */
	public static double getDblCrefSubTotal() {
		return _dblCrefSubTotal;
	}
	public static void setDblCrefSubTotal(double aDblCrefSubTotal) {
		_dblCrefSubTotal = aDblCrefSubTotal;
	}
	/**
	 * RecallBillRefund records its full-refund choice on BilMainCtrl, not in this static flag.
	 */
	public static boolean isBolfullref() {
		return _bolfullref;
	}
	public static void setBolfullref(boolean aBolfullref) {
		_bolfullref = aBolfullref;
	}
	/**
	 * This initialiser runs the constructor during class initialisation. The later static fields
	 * have no initialisers, so the false that the constructor writes to _bolchgpaymodes stays in
	 * place.
	 */
	private static ReRefundMainCtrl _billrefCtrl = new ReRefundMainCtrl();
	/**
	 * This is the single statement slot that most methods reuse: each one closes the previous
	 * statement before making a new one. A ResultSet obtained through this slot is closed as soon
	 * as another method runs closeStatement. RecallBillRefund and calculateAmounts use local
	 * statements instead.
	 */
	private Statement _stmnt = null;
	/**
	 * BillHeader supplies the machine number, refund number, system date, user and manager id that
	 * every insert and key uses.
	 */
	private BillHeader _bllHeader = BillHeader.getBillHeader();
	private BillBody _bllbody;
	private BilMainCtrl _bllCtrl;
	private static double _dblRefTobePaid;
	private static double _dblRefRoundPrice;
	private static double _dblRefSubTotal;
	private static double _dblCrefSubTotal;
	private static double _dblSubDiscount;
	private static double _dblRefLyltTotal;
	private static double dblRefQuantitiy;
	private String _strRefSeqno;
	private static String _strRefHoldRec;
	private static String _strRefHoldno;
	
	private FileWriter aWriter;
	private boolean _boolRefRecallFinalize;
	private static String _boolReffin;
	private static String _strinvStatus;
	private static String _strBllno;
	private static String _strtxn;
	private static String _strRefuser;
	private static String _strRefmachno;
	private static String _strCustType;
	private String _strRefundNumber;
	private static boolean _bolfullref;
	private static boolean _bolchgpaymodes;
	/**
	 * Caches the shared BillBody and BilMainCtrl so the save methods can read the current bar code
	 * and call the text-file writer.
	 */
	public ReRefundMainCtrl() {
		_bllbody = BillBody.getBillBody();
		_bllCtrl = BilMainCtrl.getBillCtrl();
		_bolchgpaymodes = false;
				
				
	}
	
	/**
	 * Returns one string per customer type: the description right-padded to 10 characters, then
	 * the type code left-padded to 10. For example, "Retail" with code "R" becomes "Retail    "
	 * followed by nine spaces and "R", so a caller can cut the two parts at a fixed width. It
	 * returns null when the location has no types or the query fails.
	 */
	public Vector getCustomerType(){
		try{
			closeStatement();
		    ResultSet rs = null;
		    Vector vecCustomerType = new Vector();
			// The result set must be scrollable because the code below rewinds it with
			// beforeFirst.
			_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			String m_strSQL = "SELECT concat(rpad(cust_desc,10,' '),lpad(cust_type,10,' ')) as cust_desc FROM pos_cust_type " +
					" where sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' " +
					" and loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "';";
			rs = _stmnt.executeQuery(m_strSQL);
			// The first next() only tests for an empty result. beforeFirst then rewinds so the
			// loop also collects that first row.
			if (!rs.next())throw new Exception("Cannot Find pos_cust_type");
			rs.beforeFirst();
			while(rs.next()){
				vecCustomerType.add(rs.getString("cust_desc"));
			}
			return vecCustomerType;
		}catch(Exception exp){
			exp.printStackTrace();
			closeStatement();
			_exception = exp;
			return null;
		}
	}  
	
	/**
	 * Loads the customer-type row for the current SBU and location and copies its discount flag,
	 * discount mode, management value, class name, sale type, printable flag and description into
	 * BillHeader. It returns 1 when the row exists and 0 when it is missing or on error, in which
	 * case the header keeps its previous values.
	 */
	public int validateCustomerType(String prm_strCusType){
		try{
			closeStatement();
			ResultSet rs = null;
			String m_strSQL = "SELECT * FROM pos_cust_type " +
			        " where sbu_code=? " +
					" and loc_code=? " +
							" and cust_type=?";
			
			PreparedStatement m_pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			// Placing the prepared statement in the shared slot lets the next closeStatement
			// release it.
			_stmnt = m_pstmt;
			m_pstmt.setString(1, _dbconnectionPos.getStrSBU_CODE());
			m_pstmt.setString(2, _dbconnectionPos.getStrLOC_CODE());
			m_pstmt.setString(3, prm_strCusType);
			rs = m_pstmt.executeQuery();
			if (!rs.next())throw new Exception("Cannot Find pos_cust_type "+prm_strCusType);
			_bllHeader.setStrdiskFlg(rs.getString("disc_flg"));
			_bllHeader.setStrdiskMod(rs.getString("disc_mod"));
			_bllHeader.setStrMangVal(rs.getString("mngval"));
			// A null class name is replaced by a single space rather than left null.
			_bllHeader.setStrClassName((rs.getString("clsnam")==null ? " " : rs.getString("clsnam")));
			_bllHeader.setStrSaleType(rs.getString("CUST_TYPE"));
			_bllHeader.setStrCustTypePrintable( rs.getString("prnabl"));
			_bllHeader.setStrCustName(rs.getString("cust_desc"));
			return 1;
		}catch(Exception exp){
			exp.printStackTrace();
			closeStatement();
			_exception = exp;
		}
		return 0;
	}
	
	/**
	 * Reads the machine's refund_seq plus one and stores it as the header's refund number. For
	 * example, a stored 41 gives "42". The counter in pos_machines is not advanced here. Every
	 * save, cancel and total method keys on this number, so this call must come first.
	 */
	public int getRefundNo(){
		try{
			closeStatement();
		    ResultSet rs = null;
			_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			
			String m_strSQL = "SELECT refund_seq + 1 as refund_seq FROM pos_machines where sbu_code='" +_dbconnectionPos.getStrSBU_CODE()+ "'" +
                             " and loc_code='" +_dbconnectionPos.getStrLOC_CODE()+ "'" +
                             " and mach_code='" +_bllHeader.getMachine_no()+ "'";
			
			rs = _stmnt.executeQuery(m_strSQL);
			if (!rs.next()) throw new Exception("Error occured in retriving Refund Number");
			_bllHeader.setStrRefundNo(rs.getString("refund_seq"));
		return 1;
		}catch(Exception exp){
			exp.printStackTrace();
			closeStatement();
			_exception = exp;
		}
		return 0;
	}
	
	 /**
	  * Returns the cashier ids logged in at this location, with an empty string placed first. For
	  * example, two cashiers give ["", C1, C2]. It returns null when there are none or the query
	  * fails.
	  */
	 public Vector getPresentCashier(){
			try{
				closeStatement();
			    ResultSet rs = null;
			    Vector vecPresentCashier = new Vector();
				_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
				String m_strSQL = "SELECT CASHIERID FROM pos_cashcont where sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' " +
				                  " and loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "'";
				rs = _stmnt.executeQuery(m_strSQL);
				if (!rs.next())throw new Exception("No Cashier Log Into The System ");
				rs.beforeFirst();
				vecPresentCashier.add("");
				while(rs.next()){
					vecPresentCashier.add(rs.getString("CASHIERID"));
				}
				return vecPresentCashier;
			}catch(Exception exp){
				exp.printStackTrace();
				closeStatement();
				_exception = exp;
			}
			
			return null;
		} 
	
	/**
	 * Writes one refund line to pos_ref_det and then appends it to the refund-detail text file. A
	 * status of "CAN" (trimmed, any case) updates REF_STATUS on the existing line matched by
	 * prm_strseq and the plu. Any other status inserts a new row using prm_strseqno. It returns 1
	 * only when the database write touched a row and the text write succeeded. A text-write
	 * failure returns 0 but leaves the database row in place.
	 */
	public int savePosRefTxndet(String prm_strseqno,String prm_strrefstatus,String prm_strQty,String prm_strDisType,
			double prm_dblDisAmt,String prm_strUpdStat,String prm_strPlucode,Double prm_dblUnitPrice,String prm_strItemCode
			,String prm_disc_per,String prm_strinvstatus,String prm_strseq){
		try{
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement();
			String frnt ="";
			String body = "";
			String footer = "";
			// A null prm_strinvstatus throws here, is caught, and the method returns 0.
			if(prm_strinvstatus.trim().equalsIgnoreCase("CAN"))
			{
				body = "update pos_ref_det set REF_STATUS='"+prm_strinvstatus+"' where  sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and  loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and  mach_code='"+_bllHeader.getMachine_no()+"' and REFUNDNO='"+_bllHeader.getStrRefundNo()+"' and txn_date='"+_bllHeader.getStrsysDate()+"' and seq_no='"+prm_strseq+"' and user_id='"+_bllHeader.getStruser_id()+"' and  plu_code='"+prm_strPlucode+"'";
				
			}else{		 	
			     frnt ="insert into pos_ref_det ( SBU_CODE, LOC_CODE, MACH_CODE,REFUNDNO, TXN_DATE , SEQ_NO, USER_ID, PLU_CODE, QTY, PRICE, DIS_TYPE,DISC_AMT,BAR_CODE,AUTH_ID,REF_STATUS,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE,upd_status,item_code) values (";
				
				 // The DISC_AMT column is filled from prm_disc_per, which calculateAmounts later
				 // treats as a percentage. The bar code comes from the current BillBody line,
				 // AUTH_ID comes from the header's manager id, MOD_BY is empty and MOD_DATE is
				 // fixed to the zero date.
				 body = "'"+_dbconnectionPos.getStrSBU_CODE()+"','"+_dbconnectionPos.getStrLOC_CODE()+"','"+_bllHeader.getMachine_no()+"','"+_bllHeader.getStrRefundNo()+"','"+_bllHeader.getStrsysDate()+"','"+prm_strseqno+"','"+_bllHeader.getStruser_id()+"','"+prm_strPlucode+"','"+prm_strQty+"','"+prm_dblUnitPrice+"','"+prm_strDisType+"','"+prm_disc_per+"','"+_bllbody.getStrBAR_CODE()+"','"+_bllHeader.getStrMngId()+"','"+prm_strrefstatus+"','"+_dbconnectionPos.getStrUSER_ID()+"','"+_dbconnectionPos.getDate()+"','','0000-00-00','"+prm_strUpdStat+"','"+prm_strItemCode+"'";
				 footer = ")";
			}
			
			System.out.println(frnt+ body + footer);
			// Fewer than one affected row counts as failure. This covers a CAN update that matches
			// no existing line.
			if(_stmnt.executeUpdate(frnt+ body + footer)<=0)throw new Exception(" Error occured in Inserting/Updating to pos_ref_det ");
			// Only the body is written to the text file. For an insert that is just the quoted
			// value list, and for a cancel it is the full update statement.
			if(getBllCtrl().savetotextPad(_dbconnectionPos.getStrrefdetpath(),body)==0){
				System.out.println("ref det ----"+body);
				throw new Exception(getException().getLocalizedMessage());
			}					
			return 1;
		}catch(Exception exp){
			exp.printStackTrace();
			_exception = exp;
		}
		return 0;
	}
	
	/**
	 * Mirrors savePosRefTxndet on the RMS table, with no text-file copy and no upd_status column.
	 * RMS_UPD, MOD_BY and MOD_DATE are written as empty strings.
	 */
	public int saveRmsRefTxndet(String prm_strseqno,String prm_strrefstatus,String prm_strQty,String prm_strDisType,
			double prm_dblDisAmt,String prm_strPlucode,Double prm_dblUnitPrice,String prm_strItemCode
			,String prm_disc_per,String prm_strinvstatus,String prm_strseq){
		try{
			closeStatement();
			_stmnt = _dbConnectionRms.getConn2().createStatement();
			String m_strSQl="";
		if(prm_strinvstatus.trim().equalsIgnoreCase("CAN")){
			m_strSQl = "update rms_pos_ref_det set REF_STATUS='"+prm_strinvstatus+"' where  sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and  loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and  mach_code='"+_bllHeader.getMachine_no()+"' and REFUNDNO='"+_bllHeader.getStrRefundNo()+"' and txn_date='"+_bllHeader.getStrsysDate()+"' and seq_no='"+prm_strseq+"' and user_id='"+_bllHeader.getStruser_id()+"' and  plu_code='"+prm_strPlucode+"'";
			
		}else{	
			m_strSQl ="insert into rms_pos_ref_det ( SBU_CODE, LOC_CODE, MACH_CODE,REFUNDNO, TXN_DATE , SEQ_NO, USER_ID, PLU_CODE, QTY, PRICE, DIS_TYPE,DISC_AMT,BAR_CODE,AUTH_ID,REF_STATUS,RMS_UPD,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE,item_code) values " +
					"('"+_dbconnectionPos.getStrSBU_CODE()+"','"+_dbconnectionPos.getStrLOC_CODE()+"','"+_bllHeader.getMachine_no()+"','"+_bllHeader.getStrRefundNo()+"','"+_bllHeader.getStrsysDate()+"','"+prm_strseqno+"','"+_bllHeader.getStruser_id()+"','"+prm_strPlucode+"','"+prm_strQty+"','"+prm_dblUnitPrice+"','"+prm_strDisType+"','"+prm_disc_per+"','"+_bllbody.getStrBAR_CODE()+"','"+_bllHeader.getStrMngId()+"','"+prm_strrefstatus+"','','"+_dbconnectionPos.getStrUSER_ID()+"','"+_dbconnectionPos.getDate()+"','','','"+prm_strItemCode+"')";
			
		}
			System.out.println(m_strSQl);
			if(_stmnt.executeUpdate(m_strSQl)<=0)throw new Exception(" Error occured in Inserting/Updating to Rms_pos_ref_det ");
		
			return 1;
		}catch(Exception exp){
			exp.printStackTrace();
			_exception = exp;
		}
		return 0;
	}
	
	/**
	 * Inserts the refund header into pos_ref_mas, with the status given in prm_strinvStatus. Cash
	 * and change are fixed at 0.00 and PAY_MODE is a fixed literal. REF_MACHCO, REF_TXNDATE and
	 * REF_USER come from the static source-bill fields, while REF_RECNO comes from this instance's
	 * refund number. These REF_* columns are what validateRefund matches against to block a second
	 * refund of the same bill.
	 */
	public int SaveToPosRefmasBillCancel(String prm_strupdStatus,Double prm_dblsubtotal,Double prm_dblSubdis,String prm_strinvStatus
			,String prm_strendtime){
		try{	
			System.out.println("update status  "+prm_strupdStatus);
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement();
			String m_strSQl ="insert into pos_ref_mas ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE , SALE_TYPE,PAY_MODE,CUST_TYPE,USER_ID,NET_AMT,CASH_AMT,CHANGE_AMT,TOTAL_DIS,AUTHO_ID,CUS_CODE,START_TIME,END_TIME,REF_MACHCO,REF_RECNO,REF_TXNDATE,REF_USER,inv_STATUS,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE,upd_status) values " +
					"('"+_dbconnectionPos.getStrSBU_CODE()+"','"+_dbconnectionPos.getStrLOC_CODE()+"','"+_bllHeader.getMachine_no()+"','"+_bllHeader.getStrRefundNo()+"','"+_bllHeader.getStrsysDate()+"','"+_bllHeader.getStrSaleType()+"','yy','"+_bllHeader.getStrCustTypePrintable()+"','"+_bllHeader.getStruser_id()+"','"+prm_dblsubtotal+"','0.00','0.00','"+prm_dblSubdis+"','"+_dbconnectionPos.getStrUSER_ID()+"','','"+_bllHeader.getStrStartTime()+"','"+prm_strendtime+"','"+getStrRefmachno()+"','"+getStrRefundNumber()+"','"+getStrtxn()+"','"+getStrRefuser()+"','"+prm_strinvStatus+"','"+_dbconnectionPos.getStrUSER_ID()+"','"+_dbconnectionPos.getDate()+"','','','"+prm_strupdStatus+"')";
			
			if(_stmnt.executeUpdate(m_strSQl)<=0)throw new Exception(" Error occured in Inserting to pos_ref_mas bill cancellation ");			
			System.out.println("start_time "+_bllHeader.getStrStartTime());
		    System.out.println("successfully saved to pos_ref_mas bill cancellation");
			return 1;
		}catch(Exception exp){
			exp.printStackTrace();
			_exception = exp;
		}
		return 0;
	}
	
	
	/**
	 * RMS counterpart of the pos_ref_mas insert, with fixed PAY_MODE and CUST_TYPE literals and no
	 * upd_status. The cash and change zeros are concatenated as Java doubles, so they are written
	 * as the text "0.0".
	 */
	public int SaveToRmsRefmasBillCancel(String prm_strinvStatus,Double prm_dblsubtotal,Double prm_dblSubdis
			,String prm_strendtime){
		try{
			closeStatement();
			_stmnt = _dbConnectionRms.getConn2().createStatement();
			String m_strSQl ="insert into rms_pos_ref_mas ( SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE , SALE_TYPE,PAY_MODE,CUST_TYPE,USER_ID,NET_AMT,CASH_AMT,CHANGE_AMT,TOTAL_DIS,AUTHO_ID,CUS_CODE,START_TIME,END_TIME,REF_MACHCO,REF_RECNO,REF_TXNDATE,REF_USER,inv_STATUS,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE) values " +
					"('"+_dbconnectionPos.getStrSBU_CODE()+"','"+_dbconnectionPos.getStrLOC_CODE()+"','"+_bllHeader.getMachine_no()+"','"+_bllHeader.getStrRefundNo()+"','"+_bllHeader.getStrsysDate()+"','"+_bllHeader.getStrSaleType()+"','xx','yy','"+_bllHeader.getStruser_id()+"','"+prm_dblsubtotal+"','"+0.00+"','"+0.00+"','"+prm_dblSubdis+"','"+_dbconnectionPos.getStrUSER_ID()+"','','"+_bllHeader.getStrStartTime()+"','"+prm_strendtime+"','"+getStrRefmachno()+"','"+getStrRefundNumber()+"','"+getStrtxn()+"','"+getStrRefuser()+"','"+prm_strinvStatus+"','"+_dbconnectionPos.getStrUSER_ID()+"','"+_dbconnectionPos.getDate()+"','','')";
			
			if(_stmnt.executeUpdate(m_strSQl)<=0)throw new Exception(" Error occured in Inserting to Rms_pos_ref_mas bill cancellation ");
			System.out.println("successfully saved to Rms_pos_ref_mas bill cancellation");
			return 1;
		}catch(Exception exp){
			exp.printStackTrace();
			_exception = exp;
		}
		return 0;
	}
	
	/**
	 * Marks every pos_ref_det row of the current refund as CAN, matching on SBU, location,
	 * machine, refund number, system date and user, and sets their upd_status. When no rows match,
	 * it returns 0.
	 */
	public int UpdatePosRefdetBillCancel(String prm_strupdStatus){
		try{
			closeStatement();
			_stmnt = _dbconnectionPos.getConn().createStatement();
			String m_strSQl ="update pos_ref_det set  REF_STATUS='CAN',  upd_status='"+prm_strupdStatus+"'  where" +
					" SBU_CODE = '" + _dbconnectionPos.getStrSBU_CODE() + "'" +
					"and LOC_CODE = '" + _dbconnectionPos.getStrLOC_CODE() + "'" +
					" and  MACH_CODE = '" + _bllHeader.getMachine_no() + "'"+
					" and  REFUNDNO = '" + _bllHeader.getStrRefundNo() + "'"+
					" and  TXN_DATE = '" + _bllHeader.getStrsysDate() + "'"+
					" and  USER_ID = '" + _bllHeader.getStruser_id() + "'";
			
			if(_stmnt.executeUpdate(m_strSQl)<=0)throw new Exception(" Error occured in cancelling Bill to pos ref det ");
			
			return 1;
		}catch(Exception exp){
			exp.printStackTrace();
			_exception = exp;
		}	
		return 0;
	}
	
	
	/**
	 * RMS counterpart of UpdatePosRefdetBillCancel. It changes only REF_STATUS, because the RMS
	 * detail rows have no upd_status column.
	 */
	public int UpdateRmsRefdetBillCancel(){
		try{
			closeStatement();
			_stmnt = _dbConnectionRms.getConn2().createStatement();
			String m_strSQl ="update rms_pos_ref_det set  REF_STATUS='CAN'  where " +
					" SBU_CODE = '" + _dbconnectionPos.getStrSBU_CODE() + "'" +
					"and LOC_CODE = '" + _dbconnectionPos.getStrLOC_CODE() + "'" +
					" and  MACH_CODE = '" + _bllHeader.getMachine_no() + "'"+
					" and  REFUNDNO = '" + _bllHeader.getStrRefundNo() + "'"+
					" and  TXN_DATE = '" + _bllHeader.getStrsysDate() + "'"+
					" and  USER_ID = '" + _bllHeader.getStruser_id() + "'";
			
			if(_stmnt.executeUpdate(m_strSQl)<=0)throw new Exception(" Error occured in cancelling Bill to rms pos ref det ");
			
			return 1;
		}catch(Exception exp){
			exp.printStackTrace();
			_exception = exp;
		}	
		return 0;
	}
	
	
	
	//*****************************************************************************************//
	//*****************************************************************************************//
	// Refunding validation 
	
	public int validateRefund(String prm_strmachNo,String prm_strrefNo,String prm_strTxnDate,String prm_strUser){
		// Returns 1 when no VALID pos_ref_mas row already points at the given machine, receipt,
		// date and user as its source bill. When such a row exists it returns 0 and stores an
		// "already Refund" exception, which stops the same bill being refunded twice.
		try{
			closeStatement();
			String m_strSQL = "SELECT * FROM pos_ref_mas" +
		        " where sbu_code=? " +
				" and loc_code=?" +
						" and ref_machco=?"+
						"  and ref_recno=?"+
						"  and ref_txndate=?"+
								"  and ref_user=? and inv_STATUS='VALID'";
			
			PreparedStatement m_pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL);
			_stmnt = m_pstmt;
			m_pstmt.setString(1, _dbconnectionPos.getStrSBU_CODE());
			m_pstmt.setString(2, _dbconnectionPos.getStrLOC_CODE());
			m_pstmt.setString(3, prm_strmachNo);
			m_pstmt.setString(4, prm_strrefNo);
			m_pstmt.setString(5, prm_strTxnDate);
			m_pstmt.setString(6, prm_strUser);
			ResultSet m_rs = m_pstmt.executeQuery();
			if (m_rs.next()){
				m_rs.close();
				throw new Exception("This bill already Refund!!!");
			}else{
				m_rs.close();
				return 1;
			}
			
		}catch(Exception exp){
			exp.printStackTrace();
			closeStatement();
			_exception = exp;
		}
		return 0;
	}
	
	/**
	 * Finds the VALID original receipt and asks the operator whether to refund the whole bill. On
	 * Yes, it copies the staff fields to BillHeader, applies the bill's sale type through
	 * validateCustomerType, sets BilMainCtrl's full-refund flag, and returns the bill's detail
	 * lines positioned before the first row. On No, it clears that flag and returns the header
	 * result set, already moved onto its only row. Any failure returns null.
	 */
	public ResultSet RecallBillRefund(String prm_strBillNo,String prm_strdate,String prm_struser,String prm_strmachNo){
		try{
			closeStatement();
			ResultSet rs = null;
			String m_SQl ="";
			m_SQl = "SELECT staff_no,staff_name,staff_comp,SALE_TYPE FROM pos_txn_mas  where  sbu_code=? and " +
					" loc_code=? and " +
					" RECEIPTNO=? and " +
					" TXN_DATE=?"+
					" and  USER_ID=?"+
					" and  inv_STATUS='VALID' and  MACH_CODE=?";
			// This statement is kept local, not in _stmnt, so the closeStatement inside
			// validateCustomerType cannot close rs.
			PreparedStatement stmnt =_dbconnectionPos.getConn().prepareStatement(m_SQl,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			stmnt.setString(1, _dbconnectionPos.getStrSBU_CODE());
			stmnt.setString(2, _dbconnectionPos.getStrLOC_CODE());
			stmnt.setString(3, prm_strBillNo);
			stmnt.setString(4, prm_strdate);
			stmnt.setString(5, prm_struser);
			stmnt.setString(6, prm_strmachNo);
			rs = stmnt.executeQuery();
			if (!rs.next())throw new Exception("Cannot find Bill No "+prm_strBillNo);
			// "No" is the default button. Closing the dialog returns -1, which takes the same path
			// as No.
			Object[] options = {"Yes","No"};
            int n = JOptionPane.showOptionDialog(null,
                                                 "The Receipt Information Has Been Found, Do You Want Do A Full Bill Refund ?",
                                                 "Receipt Entry Was Done In This Machine.",
                                                 JOptionPane.YES_NO_OPTION,
                                                 JOptionPane.QUESTION_MESSAGE,
                                                 null,
                                                 options,
                                                 options[1]);
            System.out.println("click Value is : "+n); 
			if(n==0){
				_bllHeader.setStrStaffID(rs.getString("staff_no")==null ? "" : rs.getString("staff_no"));
				_bllHeader.setStrStaffName(rs.getString("staff_name")==null ? "" : rs.getString("staff_name"));
				_bllHeader.setStrStaffComp(rs.getString("staff_comp")==null ? "" : rs.getString("staff_comp"));
				
				
				String saleTpye =(rs.getString("SALE_TYPE")==null ? "" : rs.getString("SALE_TYPE"));
			    if(validateCustomerType(saleTpye)==0)throw new Exception(getException().getLocalizedMessage());
				_bllCtrl.setBoolfullRef(true);
				// The join on pos_itmmaster drops every line whose item has primary class G0 from
				// the returned detail set.
				String m_strnSQl = "SELECT a.SBU_CODE,a.LOC_CODE,a.MACH_CODE,a.TXN_DATE,a.SEQ_NO,a.USER_ID,a.PLU_CODE,a.QTY, a.PRICE,a.DISC_AMT,a.DISC_PER,a.inv_STATUS,a.ITEM_CODE  FROM pos_txn_det a  inner join pos_itmmaster b on a.sbu_code=b.sbu_code and  a.item_code=b.item_code" +
						" where  a.sbu_code=? and " +
						" a.loc_code=? and " +
						" a.receiptno=? and " +
						
						" a.TXN_DATE=?"+
						" and  a.inv_STATUS='VALID' and  " +
						"a.USER_ID=?"+
						" and  a.MACH_CODE=? and  b.prim_cls<>'G0' ";
				
				PreparedStatement m_pstmtDet = _dbconnectionPos.getConn().prepareStatement(m_strnSQl,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
				m_pstmtDet.setString(1, _dbconnectionPos.getStrSBU_CODE());
				m_pstmtDet.setString(2, _dbconnectionPos.getStrLOC_CODE());
				m_pstmtDet.setString(3, prm_strBillNo);
				m_pstmtDet.setString(4, prm_strdate);
				m_pstmtDet.setString(5, prm_struser);
				m_pstmtDet.setString(6, prm_strmachNo);
				// Closing the header statement also closes its result set, which is why the staff
				// fields and sale type are read above, before rs is replaced.
				stmnt.close();
				rs= null;
				rs = m_pstmtDet.executeQuery();
				if (!rs.next())throw new Exception("Cannot find Receipt detail for Refund Bill no"+prm_strBillNo);
				// This is a plain text comparison, so the recalled date and the header's system
				// date must be in the same format for the flag to be set.
				if(prm_strdate.equalsIgnoreCase(_bllHeader.getStrsysDate()))
				setBolchgpaymodes(true);
				// Rewinds after the emptiness check so the caller iterates from the first detail
				// line.
				rs.beforeFirst();
			}else{
				_bllCtrl.setBoolfullRef(false);
			}	
		return rs;
		}catch(Exception exp){
			exp.printStackTrace();
			_exception = exp;
		}
		return null;
	}
	
	
	
	/**
	 * Sums the VALID refund lines of the current refund, treating disc_amt as a percentage. For
	 * price 200, qty 2 and disc_amt 10, gross is 400, the discount is 40 and the net is 360. A
	 * second query repeats the net sum but leaves out item sub-classes in the configured exclusion
	 * list. The three results go into the static subtotal, discount and loyalty fields, and a
	 * failure leaves their previous values in place.
	 */
	public void calculateAmounts(){
		try{ 
			ResultSet m_rset = null;
			String m_strSQl = "select sum(((price*qty)*(disc_amt /100))) as distot, sum((price*qty) -((price*qty)*(disc_amt /100))) as nettot from pos_ref_det " +
			                  "where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and  loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and mach_code='"+_bllHeader.getMachine_no()+"' "+
			                  "and refundno='"+_bllHeader.getStrRefundNo()+"' and  txn_date='"+_bllHeader.getStrsysDate()+"' and  user_id='"+_bllHeader.getStruser_id()+"' and ref_status='VALID'";
			    Statement stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			    m_rset =  stmnt.executeQuery(m_strSQl);
			    if (!m_rset.next())throw new Exception(getException().getLocalizedMessage());
			    m_rset.beforeFirst();
			    m_rset.next();
			    double subtotal = 0.0;
			    double subdisctotal = 0.0;
			    double lyttotal = 0.0; 
			    // SUM over no matching rows yields one row holding NULLs, which these checks turn
			    // into 0.0.
			    subtotal = m_rset.getString("nettot")==null ? 0.00 : Double.parseDouble(m_rset.getString("nettot"));
			    subdisctotal = m_rset.getString("distot")==null ? 0.00 : Double.parseDouble(m_rset.getString("distot"));
			    // The exclusion list is inserted as raw text inside NOT IN(...), so it must
			    // already be a valid SQL list of quoted values.
			    m_strSQl = "select sum((price*qty) -((price*qty)*(disc_amt /100))) as lyttot from pos_ref_det a " +
			    		   "inner join pos_itmmaster b on a.sbu_code = b.sbu_code and a.loc_code = b.loc_code and a.plu_code = b.plu_code and a.item_code = b.item_code" +
			    		   " where a.sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and  a.loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and a.mach_code='"+_bllHeader.getMachine_no()+"' "+
					       "and refundno='"+_bllHeader.getStrRefundNo()+"' and  b.sub_cls not in("+_dbconnectionPos.getStrLyltyexcGrps()+") and  a.txn_date='"+_bllHeader.getStrsysDate()+"' "+
					       "and  a.user_id='"+_bllHeader.getStruser_id()+"' and a.ref_status='VALID'";
			    
			    m_rset =  stmnt.executeQuery(m_strSQl);
			    if (!m_rset.next())throw new Exception(getException().getLocalizedMessage());
			    lyttotal = m_rset.getString("lyttot")==null ? 0.00 : Double.parseDouble(m_rset.getString("lyttot"));
			    m_rset = null;
			    if(stmnt != null)stmnt.close();
			    // The statics are assigned only after both queries have succeeded, so a failure in
			    // the second query leaves all three totals unchanged.
			    setDblRefSubTotal(subtotal);
			    setDblSubDiscount(subdisctotal);
			    setDblRefLyltTotal(lyttotal);
		    
		}catch(Exception exp){
			exp.printStackTrace();
			_exception = exp;
		}
	}
	
	
	public Exception getException(){
		return _exception;
	}
	/**
	 * Closes the shared statement and only prints any error. _stmnt keeps its reference
	 * afterwards, and JDBC makes a second close on an already closed statement have no effect.
	 */
	private void closeStatement(){
		try{
			if (_stmnt != null)_stmnt.close();
		}catch(Exception exp){
			exp.printStackTrace();
		}
	}
	public BilMainCtrl getBllCtrl() {
		return _bllCtrl;
	}
	public void setBllCtrl(BilMainCtrl bllCtrl) {
		_bllCtrl = bllCtrl;
	}
	
	/**
	 * This flag is only stored and returned. Nothing in this class reads or sets it otherwise.
	 */
	public boolean isBoolRefRecallFinalize() {
		return _boolRefRecallFinalize;
	}
	public void setBoolRefRecallFinalize(boolean boolRefRecallFinalize) {
		_boolRefRecallFinalize = boolRefRecallFinalize;
	}
	
	
	public FileWriter getAWriter() {
		return aWriter;
	}
	public void setAWriter(FileWriter aWriter) {
		this.aWriter = aWriter;
	}
	
	/**
	 * The original receipt number that the bill-cancel header inserts write to REF_RECNO. Because
	 * it is per instance, it must be set on the instance that performs those inserts.
	 */
	public String getStrRefundNumber() {
		return _strRefundNumber;
	}
	public void setStrRefundNumber(String strRefundNumber) {
		this._strRefundNumber = strRefundNumber;
	}
		/**
		 * Writes serial-number rows for one refund line to pos_ref_serials_det. "CAN" updates the
		 * existing rows for line prm_strseq. Any other status splits prm_strSerialNo on commas and
		 * inserts one row per part, so "S1,S2" gives two rows and an empty string gives one row
		 * with an empty serial. A failure part-way through leaves the rows already inserted in
		 * place.
		 */
		public int savePosRefTxnSerialsdet(String prm_strseqno,String prm_strrefstatus,String prm_strUpdStat,String prm_strPlucode,String prm_strItemCode
				,String prm_strinvstatus,String prm_strseq,String prm_strSerialNo){
			try{
				closeStatement();
				_stmnt = _dbconnectionPos.getConn().createStatement();
				String frnt ="";
				String body = "";
				String footer = "";
				if(prm_strinvstatus.trim().equalsIgnoreCase("CAN"))
				{
					body = "update pos_ref_serials_det set REF_STATUS='"+prm_strinvstatus+"' where  sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"'" +
							" and  loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and  mach_code='"+_bllHeader.getMachine_no()+"'" +
							" and REFUNDNO='"+_bllHeader.getStrRefundNo()+"' and txn_date='"+_bllHeader.getStrsysDate()+"' and seq_no='"+prm_strseq+"'" +
							" and user_id='"+_bllHeader.getStruser_id()+"' and  plu_code='"+prm_strPlucode+"'";
					// frnt and footer are still empty here, so the statement that runs is the
					// update held in body.
					if(_stmnt.executeUpdate(frnt+ body + footer)<=0)throw new Exception(" Error occured in Updating to pos_ref_serials_det ");
				}else{		 	
					
					
					// one row per comma-separated serial number
					String[] arrSerial = prm_strSerialNo.split(",");
			         for (int i = 0; i < arrSerial.length; i++) {
			        	 body = "";
			        	 frnt = "";
			   			 footer = "";
					     frnt ="insert into pos_ref_serials_det ( SBU_CODE, LOC_CODE, MACH_CODE,REFUNDNO, TXN_DATE " +
					     		", SEQ_NO, USER_ID, PLU_CODE,  AUTH_ID,REF_STATUS" +
					     		",CRE_BY,CRE_DATE,MOD_BY,MOD_DATE,upd_status,item_code,serial_no) values (";
					    // The item code and serial number are the only values bound as parameters.
					    // Everything else is concatenated into the text.
					    body = "'"+_dbconnectionPos.getStrSBU_CODE()+"','"+_dbconnectionPos.getStrLOC_CODE()+"','"+_bllHeader.getMachine_no()+"'" +
				     			",'"+_bllHeader.getStrRefundNo()+"','"+_bllHeader.getStrsysDate()+"','"+prm_strseqno+"'" +
				     			",'"+_bllHeader.getStruser_id()+"','"+prm_strPlucode+"'" +
				     			",'"+_bllHeader.getStrMngId()+"','"+prm_strrefstatus+"'" +
				     			",'"+_dbconnectionPos.getStrUSER_ID()+"','"+_dbconnectionPos.getDate()+"'" +
				     			",''" +
				     			",'','"+prm_strUpdStat+"',?,?";
					   
					 	 footer = ")";
					
				        // Each serial gets its own prepared statement, which is closed right away.
				        // _stmnt still holds the plain statement created above.
				        PreparedStatement m_pstmt = _dbconnectionPos.getConn().prepareStatement(frnt+ body + footer);
				        m_pstmt.setString(1, prm_strItemCode);
				        m_pstmt.setString(2, arrSerial[i]);
				        int m_intRows = m_pstmt.executeUpdate();
				        m_pstmt.close();
				        if(m_intRows<=0)throw new Exception(" Error occured in Inserting to pos_ref_serials_det ");
			         }
				}
				
				// After the loop this prints only the last insert, with its placeholders still in
				// the text.
				System.out.println(frnt+ body + footer); 
				return 1;
			}catch(Exception exp){
				exp.printStackTrace();
				_exception = exp;
			}
			return 0;
		}
		
		//*****************************************************************************************//
		//*****************************************************************************************//
		// Warranty serial numbers
		
		public String checkWarrantySerialNosEntered(String prm_strmachNo,String prm_strBillNo,String prm_strdate,String prm_struser,String prm_strPluCode){
			try{
				String m_strSerialNo = "";
				closeStatement();
				String m_strSQL = "SELECT * FROM pos_txn_serials where  sbu_code=?" +
						" and  loc_code=?" +
						" and  MACH_CODE=?"+
						" and  RECEIPTNO=?" +
						" and  TXN_DATE=?"+
						" and  USER_ID=?"+
						" and  inv_STATUS='VALID'" +
						" and  plu_code=?" ;
				
				
				PreparedStatement m_pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL);
				_stmnt = m_pstmt;
				m_pstmt.setString(1, _dbconnectionPos.getStrSBU_CODE());
				m_pstmt.setString(2, _dbconnectionPos.getStrLOC_CODE());
				m_pstmt.setString(3, prm_strmachNo);
				m_pstmt.setString(4, prm_strBillNo);
				m_pstmt.setString(5, prm_strdate);
				m_pstmt.setString(6, prm_struser);
				m_pstmt.setString(7, prm_strPluCode);
				ResultSet m_rs = m_pstmt.executeQuery();
				if (!m_rs.next()){
					throw new Exception("Data not found in pos_txn_serials.");
				}else{
					m_rs.beforeFirst();
					while (m_rs.next()){ 
					    m_strSerialNo =m_strSerialNo+m_rs.getString("serial_no")+",";
					}
				    if(m_strSerialNo.length()>0){
				    	m_strSerialNo= m_strSerialNo.substring(0, m_strSerialNo.length()-1);
				    	_bllbody.setStrSerialNoForWarrenty(m_strSerialNo);
				    }
					m_rs.close();
					return m_strSerialNo;
				}
			}catch(Exception exp){
				exp.printStackTrace();
				closeStatement();
				_exception = exp;
			}
			return null;
		} 
		
		/**
		 * RMS counterpart of savePosRefTxnSerialsdet, using the same "CAN" update or per-serial
		 * insert split. RMS_UPD, MOD_BY and MOD_DATE are written as empty strings.
		 */
		public int saveRmsRefTxnSerialsdet(String prm_strseqno,String prm_strrefstatus,String prm_strPlucode,String prm_strItemCode
				,String prm_strinvstatus,String prm_strseq,String prm_strSerialNo){
			try{
				closeStatement();
				_stmnt = _dbConnectionRms.getConn2().createStatement();
				String m_strSQl="";
			if(prm_strinvstatus.trim().equalsIgnoreCase("CAN")){
				m_strSQl = "update rms_ref_serials_det set REF_STATUS='"+prm_strinvstatus+"' where  sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"'" +
									" and  loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and  mach_code='"+_bllHeader.getMachine_no()+"' " +
									"and REFUNDNO='"+_bllHeader.getStrRefundNo()+"' and txn_date='"+_bllHeader.getStrsysDate()+"' " +
									"and seq_no='"+prm_strseq+"' and user_id='"+_bllHeader.getStruser_id()+"' and  plu_code='"+prm_strPlucode+"'";
				
				if(_stmnt.executeUpdate(m_strSQl)<=0)throw new Exception(" Error occured in Updating to rms_ref_serials_det ");
			}else{	
				String[] arrSerial = prm_strSerialNo.split(",");
				 for (int i = 0; i < arrSerial.length; i++) {
					m_strSQl ="";
					m_strSQl ="insert into rms_ref_serials_det ( SBU_CODE, LOC_CODE, MACH_CODE,REFUNDNO, TXN_DATE " +
								", SEQ_NO, USER_ID, PLU_CODE, AUTH_ID,REF_STATUS" +
								",RMS_UPD,CRE_BY,CRE_DATE" +
								",MOD_BY,MOD_DATE" +
								",item_code,serial_no) values " +
								"('"+_dbconnectionPos.getStrSBU_CODE()+"','"+_dbconnectionPos.getStrLOC_CODE()+"'" +
								",'"+_bllHeader.getMachine_no()+"','"+_bllHeader.getStrRefundNo()+"'" +
								",'"+_bllHeader.getStrsysDate()+"','"+prm_strseqno+"'" +
								",'"+_bllHeader.getStruser_id()+"','"+prm_strPlucode+"','"+_bllHeader.getStrMngId()+"'" +
								",'"+prm_strrefstatus+"','','"+_dbconnectionPos.getStrUSER_ID()+"'" +
								",'"+_dbconnectionPos.getDate()+"'" +
								",'','',?,?)";
					 // Each insert runs on its own prepared statement on the RMS connection,
					 // closed right after use. A later failure does not remove the earlier rows.
					 PreparedStatement m_pstmt = _dbConnectionRms.getConn2().prepareStatement(m_strSQl);
					 m_pstmt.setString(1, prm_strItemCode);
					 m_pstmt.setString(2, arrSerial[i]);
					 int m_intRows = m_pstmt.executeUpdate();
					 m_pstmt.close();
					 if(m_intRows<=0)throw new Exception(" Error occured in Inserting to rms_ref_serials_det ");
				 }
				
			}
				
			
				return 1;
			}catch(Exception exp){
				exp.printStackTrace();
				_exception = exp;
			}
			return 0;
		}
		
		/**
		 * Marks every serial row of the current refund as CAN and sets upd_status. A refund with
		 * no serial rows matches nothing and returns 0, so a 0 here can also mean the refund
		 * simply had no serials.
		 */
		public int UpdatePosRefSerialdetBillCancel(String prm_strupdStatus){
			try{
				closeStatement();
				_stmnt = _dbconnectionPos.getConn().createStatement();
				String m_strSQl ="update pos_ref_serials_det set  REF_STATUS='CAN',  upd_status='"+prm_strupdStatus+"'  where" +
						" SBU_CODE = '" + _dbconnectionPos.getStrSBU_CODE() + "'" +
						"and LOC_CODE = '" + _dbconnectionPos.getStrLOC_CODE() + "'" +
						" and  MACH_CODE = '" + _bllHeader.getMachine_no() + "'"+
						" and  REFUNDNO = '" + _bllHeader.getStrRefundNo() + "'"+
						" and  TXN_DATE = '" + _bllHeader.getStrsysDate() + "'"+
						" and  USER_ID = '" + _bllHeader.getStruser_id() + "'";
				
				if(_stmnt.executeUpdate(m_strSQl)<=0)throw new Exception(" Error occured in cancelling Bill to pos_ref_serials_det ");
				
				return 1;
			}catch(Exception exp){
				exp.printStackTrace();
				_exception = exp;
			}	
			return 0;
		}
		
		
		/**
		 * RMS counterpart of UpdatePosRefSerialdetBillCancel, changing only REF_STATUS. It
		 * likewise returns 0 when the refund has no serial rows.
		 */
		public int UpdateRmsRefSerialdetBillCancel(){
			try{
				closeStatement();
				_stmnt = _dbConnectionRms.getConn2().createStatement();
				String m_strSQl ="update rms_ref_serials_det set  REF_STATUS='CAN'  where " +
						" SBU_CODE = '" + _dbconnectionPos.getStrSBU_CODE() + "'" +
						"and LOC_CODE = '" + _dbconnectionPos.getStrLOC_CODE() + "'" +
						" and  MACH_CODE = '" + _bllHeader.getMachine_no() + "'"+
						" and  REFUNDNO = '" + _bllHeader.getStrRefundNo() + "'"+
						" and  TXN_DATE = '" + _bllHeader.getStrsysDate() + "'"+
						" and  USER_ID = '" + _bllHeader.getStruser_id() + "'";
				
				if(_stmnt.executeUpdate(m_strSQl)<=0)throw new Exception(" Error occured in cancelling Bill to rms_ref_serials_det ");
				
				return 1;
			}catch(Exception exp){
				exp.printStackTrace();
				_exception = exp;
			}	
			return 0;
		}
		
}
