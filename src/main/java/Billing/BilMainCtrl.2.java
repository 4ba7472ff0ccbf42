package Billing;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

/**
 * Looks up items, promotions and receipt numbers for the current bill, writing results into
 * _bllHeader and _bllBody. No method throws: failure is reported by a return of 0 or null (or
 * nothing, for void methods), and the cause is kept in _exception for the caller to read. Only one
 * statement is held at a time in _stmnt, and each lookup closes the previous one before starting.
 */
public class BilMainCtrl {
	ConnectionRmsDB _dbconnectionRms;
	ConnectionPosDB _dbconnectionPos;
	private Exception _exception;
	private Statement _stmnt;
	private BillHeader _bllHeader;
	private BillBody _bllBody;	
	private JSONObject resDetails = null;

	public JSONObject getAlterProItem(String pro_Barcode)	{
		try {
			 resDetails=new JSONObject();
			closeStatement();
			 ResultSet rs = null;
			
			if (_dbconnectionRms.getConn2()==null) {
				throw new Exception ("Back office connection failed.");
			}
			
			// A promotion applies only when the bill's system date falls within promo_stdt and
			// promo_endt, inclusive at both ends. The date is embedded as a quoted literal, so it
			// must be in a form the database compares correctly against those columns.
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
			
			// Only the first matching promotion row is used, even if several barcodes overlap.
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
				
				// The alternate discount rate is set on the bill body as a side effect, in
				// addition to being returned in the map.
				_bllBody.set_strAltItmDiscRate(rs.getString("ITM_DISC"));
				return resDetails;
			}
			else {
				// With no active promotion, the rate is reset to "0.00" so a value from an earlier
				// scan is not reused. Null is returned both here and on an exception, so only
				// _exception tells the two apart.
				_bllBody.set_strAltItmDiscRate("0.00");
				return null;
			}
			
			
		} catch (Exception ex) {
			Logger.getLogger(BilMainCtrl.class.getName()).log(Level.SEVERE, null, ex);
			_exception = ex;
			return null;
		}
	
	}
	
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
					// Rows are keyed by Integer positions 0..n-1 in result order. If the PLU
					// matches nothing, an empty object is returned, not null.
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
	
	public int getReceiptNo()	{
		java.sql.ResultSet rs;

		try {
			closeStatement();
			_stmnt = _dbconnectionPos.getConn() .createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// The next receipt number is the stored sequence plus one, e.g. a stored 41 gives 42.
			// The sequence is only read here, so this query alone never advances it.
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
			// Returns 1 when the receipt number was set and 0 on any failure, including a missing
			// machine row.
			return 1;
		}
		catch (Exception e) {
			e.printStackTrace();
			closeStatement();
			_exception = e;			
			
			return 0;
		}
	}
	
    public int getPluCodeFrmItmmas(String prm_strplu_code,String prm_strlessThan)	{
    	java.sql.ResultSet rs;
    	try {
    		closeStatement();
    		String m_strSQL = "";    		
    		// "T" (trimmed, any case) selects the PLU lookup; any other value selects the barcode
    		// lookup. A null argument raises an exception that is caught, so the method returns 0.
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
    		
    		// The same single parameter carries either a PLU code or a barcode, depending on the
    		// branch taken above.
    		PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    		_stmnt = pstmt;
    		pstmt.setString(1, prm_strplu_code);
    		rs = pstmt.executeQuery();
    		
    		// If several items match, only the first row is applied to the bill body.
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
    			// A missing SCALABLE value is stored as "N", and the nullable text columns below
    			// are stored as "", so the bill body never receives null for them.
    			_bllBody.setStrSCALABLE(rs.getString("SCALABLE") == null ? "N" : rs.getString("SCALABLE"));
                _bllBody.setStrCOUNTER_NO(rs.getString("COUNTER_NO") == null ? "" : rs.getString("COUNTER_NO"));
                _bllBody.setStrItmMaxQty(rs.getString("MAX_BILL_QTY"));
                _bllBody.setStrCategoryCode(rs.getString("catcod") == null ? "" : rs.getString("catcod"));
                _bllBody.setStrPriceRevision(rs.getString("catcd8") == null ? "" : rs.getString("catcd8"));
                _bllBody.setStrItmCatForSerial(rs.getString("catcd5") == null ? "" : rs.getString("catcd5"));
                // catcd9 is never null here because the query replaces null with 'T'.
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
     * Overwrites only the three class fields of the bill body. Failure is visible only through
     * _exception, and the statement is left open until the next call closes it.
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
      * Unlike the item-master lookups, alternate barcodes are also restricted to the current
      * location.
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
                // Category and price revision are cleared because this table does not provide
                // them, which stops a previous item's values from carrying over.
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
      * Looks up an item by EAN code in the item master, accepting only positive prices. The
      * parameter name notwithstanding, the value is compared with EAN_CODE.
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
                // Price revision is cleared because this query does not select catcd8.
                _bllBody.setStrPriceRevision("");     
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
    
	
}
