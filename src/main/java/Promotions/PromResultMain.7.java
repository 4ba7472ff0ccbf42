package Promotions;

import Billing.BilMainCtrl;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import print.PosPrint;

/**
 * Turns a promotion result into coupon entries for the current receipt. The receipt keys, the
 * promotion and result ids and the connections must all be set before the builder methods run.
 */
public class PromResultMain {
	
	private String _strPromId;
	private String _strResltId;
	private String _strResltTyp;
	private String _strResltTypCondition;
	private String _strCriID;
	private String _strresultgroup = "";
	private int _inNoOfQty = 0;
	private int _inMultipleVal = 0;
	ArrayList<Double> lstPromDis;
	private HashMap<Integer, Object> _hashPromo = new HashMap<Integer,Object>();
	/**
	 * seqno and _intHashSeq are incremented together after each stored entry. seqno is passed as
	 * text into each entry, and _intHashSeq is the map key.
	 */
	private int seqno = 0;
	private String _strgroupName;
	private int _intHashSeq = 0;
	
	public HashMap<Integer,Object> getHashPromo() {
		return _hashPromo;
	}
	
	public String getStrCriID() {
		return _strCriID;
	}

	public void setStrCriID(String strCriID) {
		_strCriID = strCriID;
	}
	
	public String getStrResltId() {
		return _strResltId;
	}
	
	public void setStrResltId(String strResltId) {
		_strResltId = strResltId;
	}
	
	public String getStrResltTyp() {
		return _strResltTyp;
	}
	
	public void setStrResltTyp(String strResltTyp) {
		_strResltTyp = strResltTyp;
	}
	
	public String getStrResltTypCondition() {
		return _strResltTypCondition;
	}

	public void setStrResltTypCondition(String strResltTypCondition) {
		_strResltTypCondition = strResltTypCondition;
	}
	
	public String getStrPromId() {
		return _strPromId;
	}

	public void setStrPromId(String strPromId) {
		_strPromId = strPromId;
	}
	
	public void setStrgroupName(String strgroupName) {
		_strgroupName = strgroupName;
	}

	public void setStrmach_code(String strmach_code) {
		this._strmach_code = strmach_code;
	}

	public void setStrreceiptno(String strreceiptno) {
		this._strreceiptno = strreceiptno;
	}

	public void setStrtxn_date(String strtxn_date) {
		this._strtxn_date = strtxn_date;
	}

	public void setStruser_id(String struser_id) {
		this._struser_id = struser_id;
	}

	public void setStrsbu_code(String strsbu_code) {
		this._strsbu_code = strsbu_code;
	}

	public void setStrloc_code(String strloc_code) {
		this._strloc_code = strloc_code;
	}

	private String _strsbu_code;
	private String _strloc_code;
	private String _strmach_code;
	private String _strreceiptno;
	private String _strtxn_date;
	private String _struser_id;
	
	/**
	 * @param strresultgroup the _strresultgroup to set
	 */
	public void setStrresultgroup(String strresultgroup) {
		this._strresultgroup = strresultgroup;
	}

	/**
	 * @param inNoOfQty the _inNoOfQty to set
	 */
	public void setInNoOfQty(int inNoOfQty) {
		this._inNoOfQty = inNoOfQty;
	}

	/**
	 * @param inMultipleVal the _inMultipleVal to set
	 */
	public void setInMultipleVal(int inMultipleVal) {
		this._inMultipleVal = inMultipleVal;
	}

	private ConnectionPosDB _dbconnectionPos;

	/**
	 * @param dbconnectionPos the _dbconnectionPos to set
	 */
	public void setDbconnectionPos(ConnectionPosDB dbconnectionPos) {
		this._dbconnectionPos = dbconnectionPos;
	}

	private ConnectionRmsDB _dbConnectionRmsDB;
	private BilMainCtrl _bllCtrl;
	
	private PosPrint _posprint;

	
	private double _dblTotalDisc = 0;

	private String _strDistyp;

	private ResultSet _rsetBillItems;
	private String _strNomiGrpCndtn = "";

	/**
	 * This is static, so one voucher promotion array is shared by every instance.
	 */
	private static String[] _strVoucharPromo;

	
	private Exception  _exception;

	public void setPosprint(PosPrint posprint) {
		_posprint = posprint;
	}

	/**
	 * Each call appends to the list. getDblPrevPromDisc reads the entry before the last one.
	 */
	public void setDblPrevPromDisc(double aDblSubDiscount) {
		lstPromDis.add(Double.valueOf(aDblSubDiscount));
	}

	// Returns the discount recorded before the latest one, or 0 when there is none.
	public double getDblPrevPromDisc() {
		if (lstPromDis.size() > 1) {
			return lstPromDis.get(lstPromDis.size() - 2).doubleValue();
		}
		return 0.0;
	}

	public void setDbConnectionRmsDB(ConnectionRmsDB dbConnectionRmsDB) {
		_dbConnectionRmsDB = dbConnectionRmsDB;
	}

	public void setBllCtrl(BilMainCtrl bllCtrl) {
		_bllCtrl = bllCtrl;
	}

	/**
	 * The map is cleared before the field is dropped, so any caller still holding the map sees it
	 * empty. The method returns null whenever a map was present.
	 */
	public HashMap<Integer, Object> flush() {
		try {
			if (getHashPromo() != null) {
				getHashPromo().clear();
				_hashPromo = null;
			}
			return getHashPromo();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public double getDblTotalDisc() {
		return _dblTotalDisc;
	}

	public String getStrDistyp() {
		return _strDistyp;
	}

	public void setStrDistyp(String strDistyp) {
		_strDistyp = strDistyp;
	}

	public ResultSet getRsetBillItems() {
		return _rsetBillItems;
	}

	public void setRsetBillItems(ResultSet _rsetBillItems) {
		this._rsetBillItems = _rsetBillItems;
	}

	public String getStrNomiGrpCndtn() {
		return _strNomiGrpCndtn;
	}

	public void setStrNomiGrpCndtn(String _strNomiGrpCndtn) {
		this._strNomiGrpCndtn = _strNomiGrpCndtn;
	}

	public static String[] getStrVoucharPromo() {
		return _strVoucharPromo;
	}

	public static void setStrVoucharPromo(String[] aStrVoucharPromo) {
		_strVoucharPromo = aStrVoucharPromo;
	}

	/**
	 * Builds a "COUPEN" entry for the current promotion result and adds it to the promotion map.
	 * The number of coupons comes from either the matching item count or the bill subtotal.
	 * Returns 1 on success and 0 on any failure, with the failure kept in _exception.
	 */
	private int getdataForCoupon(String a_strDisplay) {

		try {
			int m_intAns = 0;
			int m_int_count=0;
			ResultSet rs_coupon = null;
			String prm_str_sql ="select TEXT01,TEXT02,TEXT03,TEXT04, "+
							 "TEXT05,TEXT06,TEXT07,TEXT08,TEXT09,TEXT10 "+
							 "from promcoupnpara  where sbucod=? and  "+	
							 "loccod=? and  promid=? and  reslid=? "; 
			// The coupon texts are keyed by business unit, location, promotion and result id. Only
			// the first matching row is used.
			PreparedStatement _stmnt = _dbconnectionPos.getConn().prepareStatement(prm_str_sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_stmnt.setString(1, _strsbu_code);
			_stmnt.setString(2, _strloc_code);
			_stmnt.setString(3, _strPromId);
			_stmnt.setString(4, _strResltId);
			rs_coupon = _stmnt.executeQuery();
			if (rs_coupon.next())
			{
				// A blank group name skips the count, so the coupon is stored with a count of 0.
				// Any name other than "GROUP" counts from the bill subtotal instead of the items.
				if(!_strgroupName.trim().equalsIgnoreCase(""))  {
					
					if(_strgroupName.trim().equalsIgnoreCase("GROUP")){
						String m_strCondition = "";
						String[] tempval = new String[0];
						// With an empty result group no count is taken and m_intAns stays 0. "ALL"
						// keeps the join but leaves out the category filter.
						if(!_strresultgroup.trim().equalsIgnoreCase(""))
						{
							if(!_strresultgroup.trim().equalsIgnoreCase("ALL"))
							{
								tempval = _strresultgroup.split(",");
								
								String m_strfinal = "";
								for (int i = 0; i < tempval.length; i++) {
									m_strfinal = m_strfinal + "?"+",";
								}
								
								// This drops the trailing comma. For example, "A,B" gives "?,?",
								// so there is exactly one placeholder for each element of tempval.
								m_strfinal = m_strfinal.substring(0, m_strfinal.length()-1);
								
								m_strCondition = " and b.catcd1 in ("+m_strfinal+") ";
							}
							
							ResultSet m_rscount = null;
						
							prm_str_sql = "SELECT count(Item_code) as count FROM pos_txn_det a inner join pospromnomin b on " +
											  	"a.sbu_code=b.sbucod and  a.loc_code=b.loccod and  " +
											    "b.promid=? and a.item_code=b.itmcod "+m_strCondition+" "+ 
												"where a.sbu_code=? and  a.loc_code=? and" +
														" a.mach_code=? and  a.receiptno=? and  " +
														"a.txn_date=? and  a.user_id=? and a.inv_status='VALID'";
							PreparedStatement _stmnt2 = _dbconnectionPos.getConn().prepareStatement(prm_str_sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
							// Bind order has to follow the placeholder order in the SQL text. The
							// promotion id comes first because it sits in the join clause, then
							// one value per category placeholder, then the six receipt keys of the
							// where clause.
							int m_intParam = 1;
							_stmnt2.setString(m_intParam++, _strPromId);
							for (int i = 0; i < tempval.length; i++) {
								_stmnt2.setString(m_intParam++, tempval[i]);
							}
							_stmnt2.setString(m_intParam++, _strsbu_code);
							_stmnt2.setString(m_intParam++, _strloc_code);
							_stmnt2.setString(m_intParam++, _strmach_code);
							_stmnt2.setString(m_intParam++, _strreceiptno);
							_stmnt2.setString(m_intParam++, _strtxn_date);
							_stmnt2.setString(m_intParam++, _struser_id);
							m_rscount = _stmnt2.executeQuery();
							
							if(m_rscount.next()){
							// The count column is read as a string and parsed to an int.
							m_int_count = Integer.parseInt(m_rscount.getString("count"));
							// Integer division drops any remainder before multiplying. For
							// example, a count of 7 with _inNoOfQty 3 and _inMultipleVal 2 gives
							// (7/3)*2 = 4 coupons. A _inNoOfQty of 0 throws ArithmeticException,
							// which the catch below turns into a return of 0.
							m_intAns = (m_int_count/_inNoOfQty)*_inMultipleVal;
							System.out.println("plu items = "+m_int_count);
							System.out.println("no of qty  = "+_inNoOfQty);
							System.out.println("multiple value = "+_inMultipleVal);
							System.out.println("no of coupens = "+m_intAns);
							}
						}
					
					}else{
						
						// The bill subtotal is cut to an int before dividing. For example, 1250.75
						// with _inNoOfQty 500 and _inMultipleVal 1 gives 1250/500*1 = 2 coupons.
						m_int_count = (int)BilMainCtrl.getDblSubTotal();
						m_intAns = (m_int_count/_inNoOfQty)*_inMultipleVal;
						System.out.println("bill value = "+m_int_count);
						System.out.println("devide value  = "+_inNoOfQty);
						System.out.println("multiple value = "+_inMultipleVal);
						System.out.println("no of coupens = "+m_intAns);
						
					}
				}
				
				// With a voucher number present, a net value coupon entry is built as well but not stored.
				if(_bllCtrl._billLoyCtrl.getStrVoucharNo()!=null && !_bllCtrl._billLoyCtrl.getStrVoucharNo().trim().isEmpty()){
					 PromoProperty pp = new PromoProperty();
					 pp.setProperties("NETCOUPEN",String.valueOf(seqno),""
								,0.0,"0.00",0.0,0.0,"",getStrDistyp(),
								rs_coupon.getString("TEXT01"),
								rs_coupon.getString("TEXT02"),
								rs_coupon.getString("TEXT03"),
								rs_coupon.getString("TEXT04"),
								rs_coupon.getString("TEXT05"),
								rs_coupon.getString("TEXT06"),
								rs_coupon.getString("TEXT07"),
								rs_coupon.getString("TEXT08"),
								0.0,"",a_strDisplay,m_intAns,
								_strPromId,_strResltId,
								 _strResltTyp,_strCriID,
								rs_coupon.getString("TEXT09"),
								rs_coupon.getString("TEXT10"));
				}
				
				PromoProperty pp = new PromoProperty();
				 pp.setProperties("COUPEN",String.valueOf(seqno),""
							,0.0,"0.00",0.0,0.0,"",getStrDistyp(),
							rs_coupon.getString("TEXT01"),
							rs_coupon.getString("TEXT02"),
							rs_coupon.getString("TEXT03"),
							rs_coupon.getString("TEXT04"),
							rs_coupon.getString("TEXT05"),
							rs_coupon.getString("TEXT06"),
							rs_coupon.getString("TEXT07"),
							rs_coupon.getString("TEXT08"),
							0.0,"",a_strDisplay,m_intAns,
							_strPromId,_strResltId,
							 _strResltTyp,_strCriID,
							rs_coupon.getString("TEXT09"),
							rs_coupon.getString("TEXT10"));
				
			     // Entries are keyed by _intHashSeq, so the map keeps them in the order they were
			     // built.
			     getHashPromo().put(_intHashSeq, pp);
			     
			}
			else
			{
				// A missing coupon row is reported through the catch below. It stores the
				// exception, returns 0 and leaves both counters unchanged.
				throw new Exception("Unable to find print data For Result type "+_strResltId+"\nPromotion Id "+_strPromId+"\n" +
			    		 									"Location code "+_strloc_code);
			}
			// Both counters advance only after an entry has been stored. This way the next entry
			// gets a new map key and sequence number, and a failed call reuses them.
			_intHashSeq++;
			seqno++;
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			return 0;
		}
	}
	/**
	 * 
	 * Builds a net value coupon entry for the current promotion result.
	 * 
	 * **/
	private int getdataForNetValCoupon(String a_strDisplay) {
		try {
			int m_intAns = 0;
			int m_int_count=0;
			ResultSet rs_coupon = null;
			String prm_str_sql ="select TEXT01,TEXT02,TEXT03,TEXT04, "+
							 "TEXT05,TEXT06,TEXT07,TEXT08,TEXT09,TEXT10 "+
							 "from promcoupnpara  where sbucod=? and  "+	
							 "loccod=? and  promid=? and  reslid=? "; 
			PreparedStatement _stmnt = _dbconnectionPos.getConn().prepareStatement(prm_str_sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_stmnt.setString(1, _strsbu_code);
			_stmnt.setString(2, _strloc_code);
			_stmnt.setString(3, _strPromId);
			_stmnt.setString(4, _strResltId);
			rs_coupon = _stmnt.executeQuery();
			if (rs_coupon.next())
			{
				if(!_strgroupName.trim().equalsIgnoreCase(""))  {
					
					if(_strgroupName.trim().equalsIgnoreCase("GROUP")){
						String m_strCondition = "";
						String[] tempval = new String[0];
						if(!_strresultgroup.trim().equalsIgnoreCase(""))
						{
							if(!_strresultgroup.trim().equalsIgnoreCase("ALL"))
							{
								tempval = _strresultgroup.split(",");
								
								String m_strfinal = "";
								for (int i = 0; i < tempval.length; i++) {
									m_strfinal = m_strfinal + "?"+",";
								}
								
								m_strfinal = m_strfinal.substring(0, m_strfinal.length()-1);
								
								m_strCondition = " and b.catcd1 in ("+m_strfinal+") ";
							}
							
							ResultSet m_rscount = null;
						
							// This counts only the receipt lines marked VALID whose item is
							// nominated for this promotion.
							prm_str_sql = "SELECT count(Item_code) as count FROM pos_txn_det a inner join pospromnomin b on " +
											  	"a.sbu_code=b.sbucod and  a.loc_code=b.loccod and  " +
											    "b.promid=? and a.item_code=b.itmcod "+m_strCondition+" "+ 
												"where a.sbu_code=? and  a.loc_code=? and" +
														" a.mach_code=? and  a.receiptno=? and  " +
														"a.txn_date=? and  a.user_id=? and a.inv_status='VALID'";
							PreparedStatement _stmnt2 = _dbconnectionPos.getConn().prepareStatement(prm_str_sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
							int m_intParam = 1;
							_stmnt2.setString(m_intParam++, _strPromId);
							for (int i = 0; i < tempval.length; i++) {
								_stmnt2.setString(m_intParam++, tempval[i]);
							}
							_stmnt2.setString(m_intParam++, _strsbu_code);
							_stmnt2.setString(m_intParam++, _strloc_code);
							_stmnt2.setString(m_intParam++, _strmach_code);
							_stmnt2.setString(m_intParam++, _strreceiptno);
							_stmnt2.setString(m_intParam++, _strtxn_date);
							_stmnt2.setString(m_intParam++, _struser_id);
							m_rscount = _stmnt2.executeQuery();
							
							if(m_rscount.next()){
							m_int_count = Integer.parseInt(m_rscount.getString("count"));
							m_intAns = (m_int_count/_inNoOfQty)*_inMultipleVal;
							System.out.println("plu items = "+m_int_count);
							System.out.println("no of qty  = "+_inNoOfQty);
							System.out.println("multiple value = "+_inMultipleVal);
							System.out.println("no of coupens = "+m_intAns);
							}
						}
					
					}else{
						
						m_int_count = (int)BilMainCtrl.getDblSubTotal();
						m_intAns = (m_int_count/_inNoOfQty)*_inMultipleVal;
						System.out.println("bill value = "+m_int_count);
						System.out.println("devide value  = "+_inNoOfQty);
						System.out.println("multiple value = "+_inMultipleVal);
						System.out.println("no of coupens = "+m_intAns);
						
					}
				}
				
				
			     
				PromoProperty pp = new PromoProperty();
				 // Same count rules as the coupon builder, but the entry is tagged "NETCOUPEN" and
				 // is stored in the map.
				 pp.setProperties("NETCOUPEN",String.valueOf(seqno),""
							,0.0,"0.00",0.0,0.0,"",getStrDistyp(),
							rs_coupon.getString("TEXT01"),
							rs_coupon.getString("TEXT02"),
							rs_coupon.getString("TEXT03"),
							rs_coupon.getString("TEXT04"),
							rs_coupon.getString("TEXT05"),
							rs_coupon.getString("TEXT06"),
							rs_coupon.getString("TEXT07"),
							rs_coupon.getString("TEXT08"),
							0.0,"",a_strDisplay,m_intAns,
							_strPromId,_strResltId,
							 _strResltTyp,_strCriID,
							rs_coupon.getString("TEXT09"),
							rs_coupon.getString("TEXT10"));
				
			     getHashPromo().put(_intHashSeq, pp);
			     
			}
			else
			{
				throw new Exception("Unable to find print data For Result type "+_strResltId+"\nPromotion Id "+_strPromId+"\n" +
			    		 									"Location code "+_strloc_code);
			}
			_intHashSeq++;
			seqno++;
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			return 0;
		}
	}
	
	/**
	 * 
	 * Builds a printed bill coupon entry for the current promotion result.
	 * 
	 * **/
	private int getdataForPrintedCoupon(String a_strDisplay) {
		try {
			int m_intAns = 0;
			int m_int_count=0;
			ResultSet rs_coupon = null;
			String prm_str_sql ="select TEXT01,TEXT02,TEXT03,TEXT04, "+
							 "TEXT05,TEXT06,TEXT07,TEXT08,TEXT09,TEXT10 "+
							 "from promcoupnpara  where sbucod=? and  "+	
							 "loccod=? and  promid=? and  reslid=? "; 
			PreparedStatement _stmnt = _dbconnectionPos.getConn().prepareStatement(prm_str_sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_stmnt.setString(1, _strsbu_code);
			_stmnt.setString(2, _strloc_code);
			_stmnt.setString(3, _strPromId);
			_stmnt.setString(4, _strResltId);
			rs_coupon = _stmnt.executeQuery();
			if (rs_coupon.next())
			{
				if(!_strgroupName.trim().equalsIgnoreCase(""))  {
					
					if(_strgroupName.trim().equalsIgnoreCase("GROUP")){
						String m_strCondition = "";
						String[] tempval = new String[0];
						if(!_strresultgroup.trim().equalsIgnoreCase(""))
						{
							if(!_strresultgroup.trim().equalsIgnoreCase("ALL"))
							{
								// A comma-separated list of category codes, with each code bound
								// as its own parameter.
								tempval = _strresultgroup.split(",");
								
								String m_strfinal = "";
								for (int i = 0; i < tempval.length; i++) {
									m_strfinal = m_strfinal + "?"+",";
								}
								
								m_strfinal = m_strfinal.substring(0, m_strfinal.length()-1);
								
								m_strCondition = " and b.catcd1 in ("+m_strfinal+") ";
							}
							
							ResultSet m_rscount = null;
						
							prm_str_sql = "SELECT count(Item_code) as count FROM pos_txn_det a inner join pospromnomin b on " +
											  	"a.sbu_code=b.sbucod and  a.loc_code=b.loccod and  " +
											    "b.promid=? and a.item_code=b.itmcod "+m_strCondition+" "+ 
												"where a.sbu_code=? and  a.loc_code=? and" +
														" a.mach_code=? and  a.receiptno=? and  " +
														"a.txn_date=? and  a.user_id=? and a.inv_status='VALID'";
							PreparedStatement _stmnt2 = _dbconnectionPos.getConn().prepareStatement(prm_str_sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
							int m_intParam = 1;
							_stmnt2.setString(m_intParam++, _strPromId);
							for (int i = 0; i < tempval.length; i++) {
								_stmnt2.setString(m_intParam++, tempval[i]);
							}
							_stmnt2.setString(m_intParam++, _strsbu_code);
							_stmnt2.setString(m_intParam++, _strloc_code);
							_stmnt2.setString(m_intParam++, _strmach_code);
							_stmnt2.setString(m_intParam++, _strreceiptno);
							_stmnt2.setString(m_intParam++, _strtxn_date);
							_stmnt2.setString(m_intParam++, _struser_id);
							m_rscount = _stmnt2.executeQuery();
							
							if(m_rscount.next()){
							m_int_count = Integer.parseInt(m_rscount.getString("count"));
							m_intAns = (m_int_count/_inNoOfQty)*_inMultipleVal;
							System.out.println("plu items = "+m_int_count);
							System.out.println("no of qty  = "+_inNoOfQty);
							System.out.println("multiple value = "+_inMultipleVal);
							System.out.println("no of coupens = "+m_intAns);
							}
						}
					
					}else{
						
						m_int_count = (int)BilMainCtrl.getDblSubTotal();
						m_intAns = (m_int_count/_inNoOfQty)*_inMultipleVal;
						System.out.println("bill value = "+m_int_count);
						System.out.println("devide value  = "+_inNoOfQty);
						System.out.println("multiple value = "+_inMultipleVal);
						System.out.println("no of coupens = "+m_intAns);
						
					}
				}
				
				
			     
				PromoProperty pp = new PromoProperty();
				 // Same count rules as the coupon builder, with the entry tagged "COUPENBILL".
				 pp.setProperties("COUPENBILL",String.valueOf(seqno),""
							,0.0,"0.00",0.0,0.0,"",getStrDistyp(),
							rs_coupon.getString("TEXT01"),
							rs_coupon.getString("TEXT02"),
							rs_coupon.getString("TEXT03"),
							rs_coupon.getString("TEXT04"),
							rs_coupon.getString("TEXT05"),
							rs_coupon.getString("TEXT06"),
							rs_coupon.getString("TEXT07"),
							rs_coupon.getString("TEXT08"),
							0.0,"",a_strDisplay,m_intAns,
							_strPromId,_strResltId,
							 _strResltTyp,_strCriID,
							rs_coupon.getString("TEXT09"),
							rs_coupon.getString("TEXT10"));
				
			     getHashPromo().put(_intHashSeq, pp);
			     
			}
			else
			{
				throw new Exception("Unable to find print data For Result type "+_strResltId+"\nPromotion Id "+_strPromId+"\n" +
			    		 									"Location code "+_strloc_code);
			}
			_intHashSeq++;
			seqno++;
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			return 0;
		}
	}
	
}
