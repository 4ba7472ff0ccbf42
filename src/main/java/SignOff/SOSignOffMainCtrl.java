/*
 * Prints a cashier sign-off report for one machine, business date and user, and keeps some of its
 * totals as static strings. Each report method closes the statement left by the previous call,
 * builds a new scrollable read-only statement on the POS connection, runs one query and then
 * either stores a total or sends formatted lines straight to PosPrint, so the order in which a
 * caller invokes them is the order the sections print. The filters come from two places: SBU,
 * location and sometimes user id from ConnectionPosDB, and machine number, system date and
 * sometimes user id from BillHeader. Hold-bill cleanup methods also update an RMS database through
 * a second connection holder. Failures are caught, printed, stored in _exception and signalled to
 * the caller through a return value of 0, false or an empty or null ResultSet.
 */
package SignOff;

import Billing.BillFooter;
import Billing.BillHeader;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import print.PosPrint;

public class SOSignOffMainCtrl 
{
	/**
	 * Holder for the POS database; it provides the JDBC connection for every query here plus the
	 * SBU, location and user id placed in the WHERE clauses.
	 */
	ConnectionPosDB _dbConnection=ConnectionPosDB.getConnectionPosDB();
	/**
	 * Holder for the RMS database; only CancelUnfinalizedHoldBillsinTxndet uses it, through
	 * getConn2, to mirror a cancellation into rms_pos_txn_det.
	 */
	ConnectionRmsDB _dbRmsConnection=ConnectionRmsDB.getConnectionRmsDB();
	
	

	/**
	 * Last exception caught by any method; it is never reset on success, so after a later
	 * successful call it can still hold an older failure.
	 */
	private	Exception _exception=null;
	/**
	 * Statement shared by the report methods; each closes the previous one first, which by JDBC
	 * rules also closes the ResultSet it produced.
	 */
	private Statement _stmnt;
	
	/**
	 * Shared instance created during class initialization.
	 */
	public static SOSignOffMainCtrl getBillSignOffCtrl() {
		return _billSignOffCtrl;
	}

	public static void setBillSignOffCtrl(SOSignOffMainCtrl aBillSignOffCtrl) {
		_billSignOffCtrl = aBillSignOffCtrl;
	}

	/**
	 * Report totals are static, so they are shared by all instances and stay null until a query
	 * method or caller sets them.
	 */
	public static String getStrClosBal() {
		return _strClosBal;
	}

	public static void setStrClosBal(String aStrClosBal) {
		_strClosBal = aStrClosBal;
	}

	
	
	public static String getStrCanNo() {
		return _strCanNo;
	}

	public static void setStrCanNo(String aStrCanNo) {
		_strCanNo = aStrCanNo;
	}

	public static String getStrCanTot() {
		return _strCanTot;
	}

	public static void setStrCanTot(String aStrCanTot) {
		_strCanTot = aStrCanTot;
	}

	public static String getStrChequeTot() {
		return _strChequeTot;
	}

	public static void setStrChequeTot(String aStrChequeTot) {
		_strChequeTot = aStrChequeTot;
	}

	public static String getStrGoSmrtTot() {
		return _strGoSmrtTot;
	}

	public static void setStrGoSmrtTot(String aStrGoSmrtTot) {
		_strGoSmrtTot = aStrGoSmrtTot;
	}

	public static String getStrArpLoyTot() {
		return _strArpLoyTot;
	}

	public static void setStrArpLoyTot(String aStrArpLoyTot) {
		_strArpLoyTot = aStrArpLoyTot;
	}

	public static String getStrGiftVoTot() {
		return _strGiftVoTot;
	}

	public static void setStrGiftVoTot(String aStrGiftVoTot) {
		_strGiftVoTot = aStrGiftVoTot;
	}

	public static String getStrSpcProTot() {
		return _strSpcProTot;
	}

	public static void setStrSpcProTot(String aStrSpcProTot) {
		_strSpcProTot = aStrSpcProTot;
	}

	public static String getStrCcTot() {
		return _strCcTot;
	}

	public static void setStrCcTot(String aStrCcTot) {
		_strCcTot = aStrCcTot;
	}

	public static String getStrCashCreTot() {
		return _strCashCreTot;
	}

	public static void setStrCashCreTot(String aStrCashCreTot) {
		_strCashCreTot = aStrCashCreTot;
	}

	public static String getStrTotCus() {
		return _strTotCus;
	}

	public static void setStrTotCus(String aStrTotCus) {
		_strTotCus = aStrTotCus;
	}

	public static String getStrCashCreditTot() {
		return _strCashCreditTot;
	}

	public static void setStrCashCreditTot(String aStrCashCreditTot) {
		_strCashCreditTot = aStrCashCreditTot;
	}

	public static String getStrCreditCardTot() {
		return _strCreditCardTot;
	}

	public static void setStrCreditCardTot(String aStrCreditCardTot) {
		_strCreditCardTot = aStrCreditCardTot;
	}
	public static String getStrTotSales() {
		return _strTotSales;
	}

	public static void setStrTotSales(String aStrTotSales) {
		_strTotSales = aStrTotSales;
	}
	/**
	 * Created when the class initializes, so the connection holders, BillHeader, BillFooter and a
	 * PosPrint are all fetched or built at that moment.
	 */
	private static SOSignOffMainCtrl _billSignOffCtrl=new SOSignOffMainCtrl();
	
	/**
	 * Values are kept as the strings the driver returns, not as numbers, and are null until first
	 * set.
	 */
	private static String _strClosBal,_strCanNo,_strCanTot,_strChequeTot,_strGoSmrtTot,_strArpLoyTot,
						  _strGiftVoTot,_strSpcProTot,_strCcTot,_strCashCreTot,_strTotCus,_strCashCreditTot,_strTotSales,_strCreditCardTot;
	private BillFooter _bllFooter;
	/**
	 * Supplies machine number, system date and, in several queries, the user id that select the
	 * bills being reported.
	 */
	private BillHeader _bllHeader=BillHeader.getBillHeader();
	/**
	 * Every report line goes out through this printer as soon as it is built; nothing is buffered
	 * in this class.
	 */
	private 	PosPrint _posprint;
	
	public SOSignOffMainCtrl()
	{
		// The footer is fetched once per instance and handed out by getBllFooter.
		_bllFooter= BillFooter.getBillFooter();
		_posprint=new PosPrint();
	}
	/**
	 * Closes the shared statement before a new one replaces it; a close error is only printed, so
	 * it never stops the next query. The field is not nulled, so later calls close an already
	 * closed statement, which JDBC treats as a no-op.
	 */
	private void closeStatement(){
		    	try {
		    		if (_stmnt != null) {
		    			_stmnt.close();
		            }
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    	}
		    }
	/**
	 * Callers check this after a method returns 0 or false to find out why.
	 */
	public Exception getException()
	{
		return _exception;
	}
	

	/**
	 * Counts cancelled bills and their value for this machine, date and user and stores both, plus
	 * the same count as the total-customer value. Whichever of this method and CustomerCount runs
	 * later decides that customer value.
	 */
	public int CancelationDataSignOff()
	{
		try
		{
			closeStatement();
			ResultSet rs=null;

			_stmnt=_dbConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);

			//Get cancellation amount
			String m_strSQL="SELECT  count(distinct a.sbu_code,a.loc_code,a.MACH_CODE,"+
							"a.receiptno,a.txn_date,a.USER_ID) as counter, sum(((b.price*b.qty)-(b.price*"+
							"b.qty*disc_per/100))) as totalAmt FROM pos_txn_mas a inner join pos_txn_det b on " +
							"a.sbu_code=b.sbu_code and a.loc_code=b.loc_code and a.mach_code=b.mach_code  and " +
							"a.receiptno=b.receiptno and a.txn_date=b.txn_date and a.user_id=b.user_id  where " +
							"a.sbu_code='"+_dbConnection.getStrSBU_CODE()+"'and  a.loc_code='"+_dbConnection.getStrLOC_CODE()+"' and" +
							"  a.MACH_CODE='"+_bllHeader.getMachine_no()+"' and  a.txn_date='"+_bllHeader.getStrsysDate()+"'and  a.USER_ID='"+_dbConnection.getStrUSER_ID()+"'" +
							" and  a.inv_STATUS ='CAN'";

			rs=_stmnt.executeQuery(m_strSQL);			
			// An aggregate query without GROUP BY returns exactly one row, so the else branch is
			// reached only on unusual driver behaviour; with no cancellations the count is 0 and
			// the sum is NULL.
			if(rs.next())
			{
				// NULL results are mapped to "0" for counts and "0.00" for amounts, so with
				// nothing cancelled the stored total is "0.00".
				setStrCanNo(rs.getString("counter")==null?"0":rs.getString("counter"));
				System.out.println("no of cancellations  "+(rs.getString("counter") ==null?"0":rs.getString("counter")));
				setStrCanTot(rs.getString("totalAmt")==null?"0.00":rs.getString("totalAmt"));
				System.out.println("Bill Amt of cancellations  "+(rs.getString("totalAmt") ==null?"0":rs.getString("totalAmt")));
				
				setStrTotCus(rs.getString("counter")==null?"0":rs.getString("counter"));
				System.out.println("Total count Customers  "+(rs.getString("counter") ==null?"0":rs.getString("counter")));
			}
			else
				
			{
				throw new Exception("Error occured while recieving Cancellation Data ");
			}
			

			// 1 means the values were stored; any exception returns 0 with _exception set.
			return 1;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception= e;
			return 0;
		}
	}
	
	/**
	 * Counts VALID bills for this machine and date, filtered on the user id from BillHeader, and
	 * stores the count as the total-customer value.
	 */
	public int CustomerCount()
	{
		try
		{
			closeStatement();
			ResultSet rs=null;

			_stmnt=_dbConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);

			//Get count of valid bills
			String m_strSQL="SELECT count(RECEIPTNO) as totCus FROM pos_txn_mas  where sbu_code='"+_dbConnection.getStrSBU_CODE()+"'"+
							"and  loc_code='"+_dbConnection.getStrLOC_CODE()+"' and  MACH_CODE='"+_bllHeader.getMachine_no()+"' and  txn_date='"+_bllHeader.getStrsysDate()+"'"+
							"and  inv_STATUS ='VALID'and  USER_ID ='"+_bllHeader.getStruser_id()+"'";

			rs=_stmnt.executeQuery(m_strSQL);			
			// As with the cancellation query, the aggregate always yields one row, so a day with
			// no bills stores "0".
			if(rs.next())
			{
				setStrTotCus(rs.getString("totCus")==null?"0":rs.getString("totCus"));
				System.out.println("no of customers  "+(rs.getString("totCus") ==null?"0":rs.getString("totCus")));

			}
			else
			{
				throw new Exception("Error occured while recieving Cancellation Data ");
			}

			return 1;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception= e;
			return 0;
		}
	}
	/**
	 * Reports whether the temporary bill-line table holds any line not marked CAN. The query has
	 * no SBU, location, machine or user filter, so a line from any source counts.
	 */
	public boolean CheckUnfinalizedBill()
	{
		try
		{			
			ResultSet rs=null;
			Statement stmnt=_dbConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);

			String m_strSQl = "SELECT SBU_CODE,LOC_CODE, MACH_CODE, RECEIPTNO,"+
						"TXN_DATE, SEQ_NO, USER_ID, PLU_CODE, QTY, PRICE, DIS_TYPE, DISC_AMT,"+
						" DISC_PER, BAR_CODE, AUTH_ID, inv_STATUS, CRE_BY, CRE_DATE,"+
						" MOD_BY, MOD_DATE, upd_status, ITEM_CODE,SALTYP"+
						" FROM pos_tmp_txn_det where inv_STATUS<>'CAN'";
	
			rs=stmnt.executeQuery(m_strSQl);
			// An empty result is turned into an exception, so "nothing pending" and a database
			// error both return false and differ only in the message held by _exception.
			if(!rs.next())
			{
				throw new Exception("No unfinalized Bills");
			}
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception= e;
			return false;
		}
	}
	/**
	 * Returns the hold bills for this SBU, location, machine and date across all users. When rows
	 * exist the ResultSet comes back already positioned on the first row, so a caller looping with
	 * next() must call beforeFirst() first or it skips that row.
	 */
	public ResultSet CheckUnfinalizedHoldBills()
	{
		ResultSet rs=null;
		
		try
		{			
			// Scroll-sensitive type is what allows the caller to rewind the returned ResultSet.
			Statement stmnt=_dbConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);

			String m_strSQl = "select * from pos_txn_hold " 
				+" where sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and loc_code='"+_dbConnection.getStrLOC_CODE()+"' "
				+" and mach_code='"+_bllHeader.getMachine_no()+"' and txn_date='"+_bllHeader.getStrsysDate()+"' ";
			
			rs=stmnt.executeQuery(m_strSQl);
			// With no hold bills the empty ResultSet is still returned and _exception is set; if
			// the query itself fails the method returns null.
			if(!rs.next())
			{
				throw new Exception("No unfinalized Hold Bills");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception= e;
		}
		return rs;
	}

	/**
	 * Removes all hold-bill records for this SBU, location, machine and date from both hold
	 * tables, for every user. Deleting zero rows is not an error here, unlike in SignInDelete.
	 */
	public int deletetxnHold()
	{
		try
		{			
			Statement stmnt=_dbConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);

			String m_strMSQl = "delete FROM pos_txn_hold where " +
					" sbu_code = '"+_dbConnection.getStrSBU_CODE()+"'"+
					" and  loc_code='"+_dbConnection.getStrLOC_CODE()+"'"+
					" and mach_code='"+_bllHeader.getMachine_no()+"'"+
					" and txn_date='"+_bllHeader.getStrsysDate()+"'";
			stmnt.executeUpdate(m_strMSQl);
			
			m_strMSQl="";
			
			// The second table names its key columns sbucod, loccod, maccod and txndat, so it
			// needs its own WHERE clause.
			m_strMSQl = "delete FROM pos_hold_mas where " +
			" sbucod = '"+_dbConnection.getStrSBU_CODE()+"'"+
			" and  loccod='"+_dbConnection.getStrLOC_CODE()+"'"+
			" and maccod='"+_bllHeader.getMachine_no()+"'"+
			" and txndat='"+_bllHeader.getStrsysDate()+"'";
			stmnt.executeUpdate(m_strMSQl);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception= e;
			return 0;
		}
		return 1; 	
	}

	
	/**
	 * Marks every line of one bill as CAN, first in the POS pos_txn_det table and then in the RMS
	 * copy, returning 1 only when both updates touch at least one row.
	 */
	public int CancelUnfinalizedHoldBillsinTxndet(String prm_strrecno,String prm_strmacno,String prm_strtxndate,String prm_struserId)
	{
		try
		{			
			String m_strSQl="";
			m_strSQl="update pos_txn_det set inv_status='CAN' where sbu_code=? "+
					" and loc_code=?  and mach_code=?"+
					" and receiptno=? "+
					" and txn_date=?"
					+" and user_id=? ";
			PreparedStatement stmnt=_dbConnection.getConn().prepareStatement(m_strSQl);
			// The arguments arrive as receipt, machine, date, user but the placeholders expect
			// machine before receipt; setHoldBillKeys does that reordering.
			setHoldBillKeys(stmnt,prm_strrecno,prm_strmacno,prm_strtxndate,prm_struserId);
			
			// executeUpdate returns the number of changed lines; 0 means the key matched no bill,
			// which is reported as a failure.
			if(stmnt.executeUpdate()<=0)
			{
				throw new Exception("Error occured in updating pos_txn_det (cancel hold bills)");
			}
			// Closed before the variable is reused for the RMS statement.
			stmnt.close();
			
			m_strSQl="update rms_pos_txn_det set inv_status='CAN' where sbu_code=? "+
					" and loc_code=?  and mach_code=?"+
					" and receiptno=? "+
					" and txn_date=?"
					+" and user_id=? ";
			// The RMS update runs only after the POS update succeeded; if it matches nothing, the
			// POS lines are already marked CAN when the method returns 0.
			stmnt=_dbRmsConnection.getConn2().prepareStatement(m_strSQl);
			setHoldBillKeys(stmnt,prm_strrecno,prm_strmacno,prm_strtxndate,prm_struserId);
			
			if(stmnt.executeUpdate()<=0)
			{
				throw new Exception("Error occured in updating rms_pos_txn_det (cancel hold bills)");
			}
			stmnt.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception= e;
			return 0;
		}
		return 1;
		 
	}

	//Binds the key of a hold bill to the parameters of the cancel update
	private void setHoldBillKeys(PreparedStatement stmnt,String prm_strrecno,String prm_strmacno,String prm_strtxndate,String prm_struserId) throws SQLException
	{
		// Positions 1 to 6 follow the WHERE order sbu, loc, mach, receipt, date, user shared by
		// both update statements; changing either SQL string means changing this mapping too.
		stmnt.setString(1,_dbConnection.getStrSBU_CODE());
		stmnt.setString(2,_dbConnection.getStrLOC_CODE());
		stmnt.setString(3,prm_strmacno);
		stmnt.setString(4,prm_strrecno);
		stmnt.setString(5,prm_strtxndate);
		stmnt.setString(6,prm_struserId);
	}

	
	 /**
	  * Formats an amount with digit grouping and exactly two decimals, e.g. 3750.5 becomes
	  * "3,750.50" and 0 becomes "0.00".
	  */
	 public String formatingtext(double strText)
    {
		double d=strText;
		DecimalFormat df = new DecimalFormat("###,###,###,###,##0.00");
		// DecimalFormat returns a copy of its symbols, so the edited copy must be set back for the
		// '.' separator to take effect; the grouping separator stays the locale default.
		DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
		dfs.setDecimalSeparator('.');						
		df.setDecimalFormatSymbols(dfs);
        String strdfs = df.format(d);
        return strdfs;
    }
	/**
	 * Prints the credit-card section: each VALID bill for this machine, date and user that was
	 * paid with a single payment line of mode 'cr', listed by card company name with its amount,
	 * then a total. Split-payment card lines are handled by TotalCashCredit instead.
	 */
	public int TotalCreditCard()
	{
		
		try
		{
			closeStatement();
			
			ResultSet rs=null;

			_stmnt=_dbConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);

			//Card payments of valid bills paid with a single payment line
			String m_strSQL=" select comp_name,amount from pos_pay_details a "+
							" inner join (select p.sbu_code, p.loc_code,p.mach_code,p.receiptno,  max(amount),c.comp_name,p.pay_mode,p.txn_date "+
							" from pos_pay_details p left outer join pos_card_type c on  p.sbu_code=c.sbu_code and p.loc_code=c.loc_code and p.comp_code=c.comp_code"+
							" where p.sbu_code='"+_dbConnection.getStrSBU_CODE()+" ' and  p.loc_code='"+_dbConnection.getStrLOC_CODE()+" 'and p.mach_code='"+_bllHeader.getMachine_no()+"'"+
							" and p.txn_date='"+_bllHeader.getStrsysDate()+"'  and user_id='"+_dbConnection.getStrUSER_ID()+"'"+
							" group by sbu_code,loc_code,mach_code,receiptno having count(seq_no) < 2) b "+
							" on a.sbu_code=b.sbu_code and a.loc_code= b.loc_code and  a.mach_code=b.mach_code and a.receiptno=b.receiptno and a.txn_date=b.txn_date "+
							" inner join pos_txn_mas c on  a.sbu_code=c.sbu_code and a.loc_code= c.loc_code and a.mach_code=c.mach_code and a.receiptno=c.receiptno and a.txn_date=c.txn_date and a.user_id=c.user_id and  c.inv_status='VALID'"+
							" where  a.sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and a.loc_code='"+_dbConnection.getStrLOC_CODE()+" 'and a.mach_code='"+_bllHeader.getMachine_no()+"'"+
							" and a.txn_date='"+_bllHeader.getStrsysDate()+"' and a.user_id='"+_dbConnection.getStrUSER_ID()+" ' and b.pay_mode='cr'";
			rs=_stmnt.executeQuery(m_strSQL);			
			// The first next() only tests for rows; beforeFirst, allowed by the scrollable
			// statement, rewinds so the loop prints every row. With no rows, no heading is printed
			// and "0.00" is stored as the credit card total; with rows that field is left
			// unchanged.
			if(rs.next())
			{
				double totcramt=0.0;
				String m_strbank="";
				m_strbank="CREDIT CARD\n===========";
				_posprint.sendToPrinter(m_strbank);
				
				rs.beforeFirst();
				while(rs.next())
				{
					     // A NULL amount counts as 0; an amount that does not parse throws and
					     // returns 0 after the heading and earlier lines have already been
					     // printed.
					     totcramt+=Double.parseDouble(rs.getString("amount")==null?"0":rs.getString("amount"));
					     
					     // Uses the same 16 and 10 padding arguments as the other two-column
					     // sections so the lines share one layout.
					     m_strbank="\n"+_posprint.paddingString(rs.getString("comp_name"),16," ",false)+
						_posprint.paddingString(rs.getString("amount"),10," ",true);
					_posprint.sendToPrinter(m_strbank);
				}		
				     // The label is 20 characters wide, matching the Frimi and Cash/Credit total
				     // labels; e.g. amounts 1500 and 2250.5 print a total of "3,750.50".
				     m_strbank="\n\nCredit/Card Total   "
						+_posprint.paddingString(formatingtext(totcramt),18," ",true)+"\n\n";
				        _posprint.sendToPrinter(m_strbank);
			}
			else
			{
				
				setStrCreditCardTot("0.00");
			}
			
		

			
			return 1;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception= e;
			return 0;
		}
	}
	
	
	/**
	 * Same single-payment-line report as TotalCreditCard, but for pay mode 'fm', under its own
	 * heading and total label. It also writes the card total field when there are no rows.
	 */
	public int TotalFrimi()
	{
		
		try
		{
			closeStatement();
			
			ResultSet rs=null;

			_stmnt=_dbConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);

			//Frimi payments of valid bills paid with a single payment line
			String m_strSQL=" select comp_name,amount from pos_pay_details a "+
							" inner join (select p.sbu_code, p.loc_code,p.mach_code,p.receiptno,  max(amount),c.comp_name,p.pay_mode,p.txn_date "+
							" from pos_pay_details p left outer join pos_card_type c on  p.sbu_code=c.sbu_code and p.loc_code=c.loc_code and p.comp_code=c.comp_code"+
							" where p.sbu_code='"+_dbConnection.getStrSBU_CODE()+" ' and  p.loc_code='"+_dbConnection.getStrLOC_CODE()+" 'and p.mach_code='"+_bllHeader.getMachine_no()+"'"+
							" and p.txn_date='"+_bllHeader.getStrsysDate()+"'  and user_id='"+_dbConnection.getStrUSER_ID()+"'"+
							" group by sbu_code,loc_code,mach_code,receiptno having count(seq_no) < 2) b "+
							" on a.sbu_code=b.sbu_code and a.loc_code= b.loc_code and  a.mach_code=b.mach_code and a.receiptno=b.receiptno and a.txn_date=b.txn_date "+
							" inner join pos_txn_mas c on  a.sbu_code=c.sbu_code and a.loc_code= c.loc_code and a.mach_code=c.mach_code and a.receiptno=c.receiptno and a.txn_date=c.txn_date and a.user_id=c.user_id and  c.inv_status='VALID'"+
							" where  a.sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and a.loc_code='"+_dbConnection.getStrLOC_CODE()+" 'and a.mach_code='"+_bllHeader.getMachine_no()+"'"+
							" and a.txn_date='"+_bllHeader.getStrsysDate()+"' and a.user_id='"+_dbConnection.getStrUSER_ID()+" ' and b.pay_mode='fm'";
			rs=_stmnt.executeQuery(m_strSQL);			
			if(rs.next())
			{
				double totcramt=0.0;
				String m_strbank="";
				m_strbank="FRIMI\n=====";
				_posprint.sendToPrinter(m_strbank);
				
				rs.beforeFirst();
				while(rs.next())
				{
					totcramt+=Double.parseDouble(rs.getString("amount")==null?"0":rs.getString("amount"));
				     
				     m_strbank="\n"+_posprint.paddingString(rs.getString("comp_name"),16," ",false)+
					_posprint.paddingString(rs.getString("amount"),10," ",true);
					_posprint.sendToPrinter(m_strbank);
				}		
					// Padded to the same 20-character width as the other total labels so the
					// totals line up on the printout.
					m_strbank="\n\nFrimi Total         " 
						+_posprint.paddingString(formatingtext(totcramt),18," ",true)+"\n\n";
				        _posprint.sendToPrinter(m_strbank);
			}
			else
			{
				
				setStrCreditCardTot("0.00");
			}
			
		

			
			return 1;
		}
		catch(Exception e)
		{	
			e.printStackTrace();
			_exception= e;
			return 0;
		}
	}
	
	//Retrieves paymode desriptions
	public int PaymodeDetails()
	{
		try
		{
			closeStatement();
			ResultSet rs=null;

			_stmnt=_dbConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			
			// substr from position 4 drops the first three characters of pay_desc for display,
			// while sorting still uses the full pay_desc.
			String m_strSQL="  select a.sbu_code,a.loc_code,a.pay_mode, substr(a.pay_desc,4, length(a.pay_desc)) as descri,"+ 
						 	" case when b.totAmt is null then 0 else b.totAmt end as amount from"+
						 	"(select sbu_code,loc_code,pay_mode,pay_desc  from pos_pay_mode ) a"+   
						 	" left outer join"+
							"(SELECT t.sbu_code, t.loc_code,t.pay_mode,  sum(case when" +
							" t.pay_mode='cs' and t.seq_no=(select max(m.seq_no) from pos_pay_details m where m.sbu_code=t.sbu_code" +
							" and m.loc_code=t.loc_code and m.mach_code=t.mach_code and m.txn_date=t.txn_date and m.user_id=t.user_id" +
							" and m.receiptno=t.receiptno) then t.amount-k.change_amt else t.amount  end) as totAmt " +
							" FROM pos_pay_details t  inner join pos_txn_mas k on " +
							" t.sbu_code=k.sbu_code and t.loc_code=k.loc_code " +
							" and t.mach_code=k.mach_code and t.txn_date=k.txn_date" +
							" and t.user_id=k.user_id and  t.receiptno=k.receiptno " +
							" and k.inv_STATUS='VALID' where t.sbu_code='"+_dbConnection.getStrSBU_CODE()+"'"+
							" and  t.loc_code='"+_dbConnection.getStrLOC_CODE()+"'" +
							" and t.MACH_CODE='"+_bllHeader.getMachine_no()+"' and  t.txn_date='"+_bllHeader.getStrsysDate()+"'"+
							"and  t.USER_ID='"+_bllHeader.getStruser_id()+"'" +
							" group by sbu_code,loc_code,pay_mode)"+
							" b on  a.sbu_code=b.sbu_code and a.loc_code=b.loc_code and a.pay_mode=b.pay_mode"+
							" order by pay_desc";
			
			rs=_stmnt.executeQuery(m_strSQL);
			
			// No heading or total is printed for this section, and an empty result prints nothing.
			while(rs.next())
			{ 
				System.out.println(rs.getString("descri")+ " "+rs.getString("amount"));
				String strHeaderline="";				
				strHeaderline=_posprint.paddingString(rs.getString("descri"),16," ",false)+
				_posprint.paddingString(rs.getString("amount"),10," ",true)+"\n"+"";			
				_posprint.sendToPrinter(strHeaderline);
			}
			
			return 1;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception= e;
			return 0;
		}
	}
	
	/**
	 * Prints card ('cr') payment lines whose amount differs from the bill's net_amt, meaning the
	 * card paid only part of the bill; e.g. net 5000 paid 3000 by card and 2000 in cash lists the
	 * 3000 line.
	 */
	public int TotalCashCredit()
	{
		
		try
		{
			closeStatement();
			ResultSet rs=null;

			_stmnt=_dbConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			
			// Although pos_card_type is right-joined, the WHERE conditions on pos_pay_details
			// columns remove card types without a matching payment, so every row is a real payment
			// line.
			String m_strSQL="SELECT  a.sbu_code, a.loc_code,  a.MACH_CODE, a.amount as amt," +
							"  a.RECEIPTNO, b.comp_name as comp, a.SEQ_NO,  a.txn_date, a.PAY_MODE, c.NET_AMT" +
							" FROM ((pos_txn_mas c" +
							" INNER JOIN  pos_pay_details a" +
							" ON (a.sbu_code = c.SBU_CODE)" +
							" AND (a.loc_code = c.LOC_CODE)" +
							"\tAND (a.MACH_CODE = c.MACH_CODE)" +
							"\tAND (a.RECEIPTNO = c.RECEIPTNO)" +
							" AND (a.txn_date = c.TXN_DATE)" +
							"\tAND (a.USER_ID = c.USER_ID))" +
							" RIGHT OUTER JOIN pos_card_type  b" + 
							"  ON (a.sbu_code = b.sbu_code) AND (a.loc_code = b.loc_code) " +
							" AND (a.COMP_CODE = b.comp_code))  " +
							" WHERE (a.sbu_code = '"+_dbConnection.getStrSBU_CODE()+"')" +
							" AND (a.loc_code = '"+_dbConnection.getStrLOC_CODE()+"') AND (a.MACH_CODE = '"+_bllHeader.getMachine_no()+"') " +
							" AND (a.USER_ID = '"+_bllHeader.getStruser_id()+"') " +
							" AND (a.txn_date = '"+_bllHeader.getStrsysDate()+"') " +
							" AND (a.PAY_MODE = 'cr') AND (c.NET_AMT <> a.amount) " +
							" GROUP BY a.sbu_code , a.loc_code, a.MACH_CODE , a.RECEIPTNO , a.SEQ_NO " +
							" ORDER BY a.RECEIPTNO ASC";
							
			rs=_stmnt.executeQuery(m_strSQL);
			 
			// Same test-then-rewind pattern as TotalCreditCard; with no rows nothing is printed
			// and "0.00" is stored as the cash/credit total.
			if(rs.next())
			{
				 
				double totcramt=0.0;
				String m_strb="";
				m_strb="CASH/CREDIT\n===========";
				_posprint.sendToPrinter(m_strb);
	
				rs.beforeFirst();
				while(rs.next())
				{
					 
					     totcramt+=Double.parseDouble(rs.getString("amt")==null?"0":rs.getString("amt"));
     
					     m_strb="\n"+_posprint.paddingString(rs.getString("comp"),16," ",false)+
						_posprint.paddingString(rs.getString("amt"),10," ",true);
						_posprint.sendToPrinter(m_strb);
				}		
				     m_strb="\n\nCash/Credit Total   "
						+_posprint.paddingString(formatingtext(totcramt),18," ",true)+"\n";
				        _posprint.sendToPrinter(m_strb); 
			}
			else
			{  
				setStrCashCreditTot("0.00");
			}
			
		 
			return 1;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception= e;
			return 0;
		}
	}
	
	/**
	 * Empties pos_cashcont with no filter. Deleting zero rows is treated as a failure, so calling
	 * it on an already empty table returns 0.
	 */
	public int SignInDelete()
	{
		try
		{
			
			closeStatement();
			ResultSet rs=null;

			_stmnt=_dbConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			
			String m_strSQL="delete FROM pos_cashcont ;";

			if(_stmnt.executeUpdate(m_strSQL)<=0)
			{
				throw new Exception("Error occured while deleting pos cashcont");
			}
		
			return 1;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception= e;
			return 0;
		}
	}
	
	/**
	 * Stores the sum of net_amt over VALID bills for this machine, date and BillHeader user as the
	 * driver returns it, without formatting.
	 */
	public int TotalSales()
	{
		
		try
		{
			closeStatement();
			ResultSet rs=null; 
											
			_stmnt=_dbConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			String m_strSQL="SELECT sum(net_amt) as totSales FROM  pos_txn_mas where" +
							" sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and  loc_code='"+_dbConnection.getStrLOC_CODE()+"'" +
							" and mach_code='"+_bllHeader.getMachine_no()+"' and txn_date='"+_bllHeader.getStrsysDate()+"'" +
							" and user_id='"+_bllHeader.getStruser_id()+"' " +
							" and inv_STATUS='VALID';";
			rs=_stmnt.executeQuery(m_strSQL);			
			// The aggregate always returns a row; with no VALID bills SUM is NULL, so the stored
			// total is null rather than the "0.0" of the else branch.
			if(rs.next())
			{
				String str=rs.getString("totSales");
				System.out.println("total sales "+ str );

				setStrTotSales(str);
			}
			else
			{
				
				setStrTotSales("0.0");
			}
			
		
			return 1;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception= e;
			return 0;
		}
	}
	
	/**
	 * Returns the footer fetched when this instance was constructed.
	 */
	public BillFooter getBllFooter()
	{
		return _bllFooter;
	}
	
	/**
	 * Prints gift-voucher sales grouped by item PLU: voucher items are those with prim_cls 'G0' in
	 * finalized (stacod '1', tmpsta 'FIN') voucher rows on VALID bills, with amount as the sum of
	 * gvamnt and qty as the number of voucher rows.
	 */
	public int giftVoucherSalesDetails()
	{
		try
		{
			closeStatement();
			ResultSet rs=null;

			_stmnt=_dbConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			// Subquery y adds, per PLU, the discount total and highest line price from VALID bill
			// lines; the left join gives missing discounts 0, while a missing price makes the
			// CONCAT result NULL. A price of 1000.00 shows as " Rs.1000".
			String m_strSQL="select x.*,round(ifnull(y.disc_amt,0),2) `disc_amt`,concat(' Rs.',round(y.price,0)) `price`" +
							" from ( select a.plu_code, substr(itm_desc,15,length(b.itm_desc))  itm_desc,round(ifnull(sum(a.gvamnt),0),2) amount,count(*) qty  from posgiftvouch a" +
							" inner join pos_itmmaster b on a.sbu_code=b.sbu_code and a.plu_code=b.plu_code and b.prim_cls='G0' " +
							" inner join pos_txn_mas m on a.sbu_code=m.sbu_code and a.loc_code=m.loc_code and a.mach_code=m.mach_code " +
							" and a.receiptno=m.receiptno and a.txn_date=m.txn_date and a.user_id=m.user_id and m.inv_status='VALID' where" +
							" a.sbu_code='"+_dbConnection.getStrSBU_CODE()+"'  and a.loc_code='"+_dbConnection.getStrLOC_CODE()+"'" +
							"  and a.mach_code='"+_bllHeader.getMachine_no()+"' and a.txn_date ='"+_bllHeader.getStrsysDate()+"'" +
							"  and a.user_id ='"+_bllHeader.getStruser_id()+"'" +
							"  and a.stacod='1' and a.tmpsta='FIN' group by a.plu_code,b.itm_desc) x " +
							" left join ( select plu_code,sum(disc_amt) `disc_amt`,max(b.price) `price` from pos_txn_mas a inner join pos_txn_det b on a.sbu_code=b.sbu_code and a.loc_code=b.loc_code and a.mach_code=b.mach_code " +
							" and a.receiptno=b.receiptno and a.txn_date=b.txn_date and a.user_id=b.user_id where a.sbu_code='"+_dbConnection.getStrSBU_CODE()+"'" +
							" and a.loc_code='"+_dbConnection.getStrLOC_CODE()+"' and a.mach_code='"+_bllHeader.getMachine_no()+"'" +
							" and a.txn_date ='"+_bllHeader.getStrsysDate()+"' and a.user_id ='"+_bllHeader.getStruser_id()+"'" +
							" and a.inv_status='VALID' group by a.sbu_code,a.loc_code,a.mach_code,a.txn_date,a.user_id,b.plu_code ) y" +
							" on x.plu_code=y.plu_code ";
			
			rs=_stmnt.executeQuery(m_strSQL);
			
			
			// One heading row is printed before the data; with no vouchers sold a single
			// "GiftVoucher Sale:" line with 0.00 is printed instead.
			if(rs.next())
			{
				String strHeaderlinegv="";
				strHeaderlinegv="GiftVoucher Sale :\n";
				strHeaderlinegv=strHeaderlinegv+" "+"Type       "+"Amount     "+"Disc.Amt     "+"Qty"+"\n";
				
				_posprint.sendToPrinter(strHeaderlinegv);
				rs.beforeFirst();
				while(rs.next())
				{
					
					System.out.println(rs.getString("itm_desc")+ " "+rs.getString("amount"));
					String strHeaderline="";
					
					// The first column printed is the " Rs." price label, not itm_desc, which is
					// only written to the console.
					strHeaderline=_posprint.paddingString(rs.getString("price"),10," ",false)+
					_posprint.paddingString(rs.getString("amount"),10," ",true)+
					_posprint.paddingString(rs.getString("disc_amt"),10," ",true)+
					_posprint.paddingString(rs.getString("qty"),10," ",true)+"\n";

					_posprint.sendToPrinter(strHeaderline);
				}				
			}
			else
			{
				
				String strHeaderline="";
				strHeaderline="GiftVoucher Sale:"+_posprint.paddingString("0.00",10," ",true);
				_posprint.sendToPrinter(strHeaderline);
			}		
			return 1;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception= e;
			return 0;
		}
	}
	
	
	/**
	 * Prints, per pay mode, what was paid on bills that contain a finalized gift-voucher sale.
	 * Subquery a sums payments per bill and mode, subquery b selects the voucher bills, and the
	 * outer query totals a per mode.
	 */
	public int giftVoucherPayModeDetails()
	{
		try
		{
			closeStatement();
			ResultSet rs=null;

			_stmnt=_dbConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			
			// The summed amount covers the whole bill payment, not only the voucher part; e.g. a
			// bill with a 1000 voucher and a 500 item paid 1500 in cash adds 1500 to cash.
			String m_strSQL=" select a.pay_mode,max(substr(c.pay_desc,4, length(c.pay_desc))) as descri,sum(a.amount) amount"+
							" from (select sbu_code,loc_code,mach_code,receiptno,txn_date,user_id,pay_mode,sum(amount) amount from pos_pay_details  where "+
							" sbu_code='"+_dbConnection.getStrSBU_CODE()+"'  and loc_code='"+_dbConnection.getStrLOC_CODE()+"'"+
							" and mach_code='"+_bllHeader.getMachine_no()+"'  "+ 
							" and txn_date='"+_bllHeader.getStrsysDate()+"'  and user_id='"+_bllHeader.getStruser_id()+"'"+ 
							" group by sbu_code,loc_code,mach_code,receiptno,txn_date,user_id,pay_mode)a "+
							" inner join"+ 
							" ( select g.sbu_code,g.loc_code,g.mach_code,g.receiptno,g.txn_date,g.user_id,sum(g.gvamnt) gvamt "+ 
							" from posgiftvouch g  inner join pos_itmmaster i on g.sbu_code=i.sbu_code and g.plu_code=i.plu_code and i.prim_cls='G0' "+
							" inner join pos_txn_mas m on g.sbu_code=m.sbu_code and g.loc_code=m.loc_code and g.mach_code=m.mach_code "+ 
							" and g.receiptno=m.receiptno and g.txn_date=m.txn_date and g.user_id=m.user_id and m.inv_status='VALID' where "+
							" g.sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and g.loc_code='"+_dbConnection.getStrLOC_CODE()+"' "+ 
							"  and g.mach_code='"+_bllHeader.getMachine_no()+"' and g.txn_date ='"+_bllHeader.getStrsysDate()+"'"+ 
							" and g.user_id='"+_bllHeader.getStruser_id()+"'"+
							" and g.stacod='1' and g.tmpsta='FIN' group by g.sbu_code,g.loc_code,g.mach_code,g.receiptno,g.txn_date,g.user_id)b "+
							" on a.sbu_code=b.sbu_code and a.loc_code=b.loc_code and a.mach_code=b.mach_code and a.receiptno=b.receiptno"+
							" and a.txn_date=b.txn_date and a.user_id=b.user_id "+ 
							" left outer join pos_pay_mode c on a.pay_mode=c.pay_mode"+ 
							" where b.sbu_code='"+_dbConnection.getStrSBU_CODE()+"'"+ 
							" and b.loc_code='"+_dbConnection.getStrLOC_CODE()+"'"+ 
							" and b.mach_code='"+_bllHeader.getMachine_no()+"'"+ 
							" and b.user_id='"+_bllHeader.getStruser_id()+"'"+ 
							" and b.txn_date='"+_bllHeader.getStrsysDate()+"'"+ 
							" group by a.pay_mode";
			
			
			rs=_stmnt.executeQuery(m_strSQL);
			
			
			
			// With no voucher bills a single zero line is printed in place of the heading and
			// rows.
			if(rs.next())
			{
				String strHeaderlinegv="";
				strHeaderlinegv="\nGiftVoucher Sale Pay Mode Wise :\n";
				
				_posprint.sendToPrinter(strHeaderlinegv);
				rs.beforeFirst();
				while(rs.next())
				{
					
					
					String strHeaderline="";
					
					strHeaderline=_posprint.paddingString(rs.getString("descri"),16," ",false)+
					_posprint.paddingString(rs.getString("amount"),10," ",true)+"\n";

					_posprint.sendToPrinter(strHeaderline);
				}				
			}
			else
			{
				
				String strHeaderline="";
				strHeaderline="\nGiftVoucher Sale Pay Mode Wise:"+_posprint.paddingString("0.00",10," ",true);
				_posprint.sendToPrinter(strHeaderline);
			}		
			return 1;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception= e;
			return 0;
		}
	}
	
	/**
	 * Prints gift-voucher ('gv') payments on VALID bills grouped by the part of the trimmed REMARK
	 * before the first colon; e.g. a remark "ABC:0042" is grouped as "ABC", and a remark without a
	 * colon is grouped whole.
	 */
	public int giftVoucherPayModeWiseDetails()
	{
		try
		{
			closeStatement();
			ResultSet rs=null;

			_stmnt=_dbConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			String m_strSQL="SELECT  sum(amount) amount,SUBSTRING_INDEX(trim(REMARK), ':', 1)  remark "+
							" FROM pos_pay_details a "+
							" inner join pos_txn_mas b"+
							" on a.sbu_code=b.sbu_code and a.loc_code=b.loc_code and a.mach_code=b.mach_code and a.receiptno=b.receiptno"+
							" and a.user_id=b.user_id and a.txn_date=b.txn_date"+
							" where a.sbu_code='"+_dbConnection.getStrSBU_CODE()+"'"+
							" and a.loc_code='"+_dbConnection.getStrLOC_CODE()+"'"+
							" and a.mach_code='"+_bllHeader.getMachine_no()+"'"+
							" and a.user_id='"+_bllHeader.getStruser_id()+"'"+
							" and a.txn_date='"+_bllHeader.getStrsysDate()+"'"+
							" and a.pay_mode='gv' "+
							" and b.inv_status='VALID'"+
							" group by SUBSTRING_INDEX(trim(a.REMARK), ':', 1)";

			rs=_stmnt.executeQuery(m_strSQL); 
			
			
			
			// Same heading, rewind and per-row printing pattern as the other voucher sections,
			// with a single zero line when there are no rows.
			if(rs.next())
			{
				String strHeaderlinegv="";
				strHeaderlinegv="\nGiftVoucher Types :\n";
				
				_posprint.sendToPrinter(strHeaderlinegv);
				rs.beforeFirst();
				while(rs.next())
				{
					
					
					String strHeaderline="";
					
					strHeaderline=_posprint.paddingString(rs.getString("remark"),16," ",false)+
					_posprint.paddingString(rs.getString("amount"),10," ",true)+"\n";

					_posprint.sendToPrinter(strHeaderline);
				}				
			}
			else
			{
				
				String strHeaderline="";
				strHeaderline="GiftVoucher Types:"+_posprint.paddingString("0.00",10," ",true);
				_posprint.sendToPrinter(strHeaderline);
			}		
			return 1;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception= e;
			return 0;
		}
	}
	
	/**
	 * Prints the sum of ex_points recorded in pos_loyalty_txn for VALID bills of this machine,
	 * date and BillHeader user; the section prints even when the sum is zero.
	 */
	public int TotalLoyPurchasedPoints()
	{
		
		try
		{
			closeStatement();
			ResultSet rs=null; 

			double m_dblPurPoints=0.0;
			_stmnt=_dbConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);

			//Get Purchase LoyaltyPoints
			String m_strSQL=" select ifnull(sum(a.ex_points),'0.00') purchase_points"+
							" from pos_loyalty_txn a "+
							" inner join pos_txn_mas b"+
							" on a.sbu_code=b.sbu_code and a.loc_code=b.loc_code and a.mach_code=b.mach_code and a.receiptno=b.receiptno"+
							" and a.txn_date=b.txn_date and a.user_id=b.user_id"+
							" where a.sbu_code='"+_dbConnection.getStrSBU_CODE()+"' "+
							" and a.loc_code='"+_dbConnection.getStrLOC_CODE()+"' "+
							" and a.mach_code='"+_bllHeader.getMachine_no()+"' "+
							" and a.user_id='"+_bllHeader.getStruser_id()+"'"+ 
							" and  a.txn_date='"+_bllHeader.getStrsysDate()+"'"+
							" and b.inv_status='VALID'";
			
			rs=_stmnt.executeQuery(m_strSQL);
			if(rs.next())
			{
				m_dblPurPoints= Double.parseDouble(rs.getString("purchase_points"));
			}
			
			String strHeaderline="";
			// The value is printed through String.valueOf, not formatingtext, so 125 points shows
			// as "125.0" and 0 as "0.0".
			strHeaderline="\nPurchased Loyalty Points:\n"+_posprint.paddingString(String.valueOf(m_dblPurPoints),10," ",true);
			_posprint.sendToPrinter(strHeaderline);
			
			return 1;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception= e;
			return 0;
		}
	}
}
