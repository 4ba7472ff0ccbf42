package Billing;
import IxteRix.Payment;
import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

import org.json.simple.JSONObject;

public class BillFinalizeCtrl {

	ConnectionRmsDB _dbconnectionRms;
	ConnectionPosDB _dbconnectionPos;
	private Exception _exception;
	private Statement _stmnt;
	private BillHeader _bllHeader;

	/**
	 * Returns "0" when no SINGL_SWIP row exists and null if the query fails. char_val is read as
	 * an int, so a non-numeric value goes to the catch and gives null.
	 */
	public String getSysParaForEDC() {
		ResultSet rs = null;
		Statement stmnt = null;
		String m_result = "";
		String m_strSQl = "";
		try 
		{
			rs =  null;
			m_result = "0";
			stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			m_strSQl = "select char_val from pos_sys_parameters  where para_code='SINGL_SWIP'";
			rs =  stmnt.executeQuery(m_strSQl);
			if(rs.next())
			{
				m_result =  String.valueOf(rs.getInt("char_val"));
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			_exception = e;
			m_result = null;
		}
		finally
		{
			try {
				if(rs != null)
				{
					rs.close();
					rs = null;	
				}
				if(stmnt != null)
				{
					stmnt.close();
					stmnt = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return m_result;
		
	}
	
	
	/**
	 * Returns a map whose only key is "EDC". When no EDC_PRO row exists the value is the string
	 * "1", but when a row exists it is an Integer read from char_val, so callers should compare it
	 * as text. On error the map comes back empty.
	 */
	public HashMap<String, JSONObject> getSysWorkingEDC() {
		ResultSet rs = null;
		Statement stmnt = null;
		String m_strSQl = "";
		HashMap<String, JSONObject> hashMap = new HashMap<String, JSONObject>();
		try 
		{
			rs =  null;
			JSONObject innerJson = new JSONObject();
			stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			m_strSQl = "select * from pos_sys_parameters  where para_code='EDC_PRO'";
			rs =  stmnt.executeQuery(m_strSQl);
			if(!rs.next())
			{
				// This default is a String, unlike the Integer put in the else branch.
				innerJson.put("EDC", "1");
			}
			else
			{
				innerJson.put("EDC", rs.getInt("char_val"));
			}
			hashMap.put("EDC", innerJson);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			_exception = e;
		}
		finally
		{
			try {
				if(rs != null)
				{
					rs.close();
					rs = null;	
				}
				if(stmnt != null)
				{
					stmnt.close();
					stmnt = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return hashMap;
		
	}
	
	
	/**
	 * This method added to delete Gift Voucher Exit
	 * */
	public int deleteTempGiftVoucherExit()
	{
		try 
		{
			// Closes the statement left in _stmnt by an earlier call before a new one is stored
			// there.
			closeStatement();
			ResultSet rs =  null;
			_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			String m_strSQL = "delete FROM pos_tmp_giftvouch where stacod='2'";
			_stmnt.executeUpdate(m_strSQL);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			_exception = e;
			return 0;
		}
		return 1;
	}
	
	
	
	/**
	 * This method added to delete Third Party  Gift Voucher 
	 * */
	public int deleteTempThrPrtGiftVoucher()
	{
		try 
		{
			closeStatement();
			ResultSet rs =  null;
			_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			String m_strSQL = "delete FROM pos_tmp_thrdprtygv ";
			_stmnt.executeUpdate(m_strSQL);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			_exception = e;
			return 0;
		}
		return 1;
	}
	
	
	/**
	 * This method added to delete Third Party Gift Voucher Exit
	 * */
	public int deleteTempThrPrtGiftVoucherExit()
	{
		try 
		{
			closeStatement();
			ResultSet rs =  null;
			_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			String m_strSQL = "delete FROM pos_tmp_thrdprtygv where stacod='2'";
			_stmnt.executeUpdate(m_strSQL);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			_exception = e;
			return 0;
		}
		return 1;
	}
	
	/**
	 * This method added to delete GiftVoucher Temp
	 * */
	public int deleteTempGiftVoucher()
	{
		try 
		{
			closeStatement();
			ResultSet rs =  null;
			_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			String m_strSQL = "delete FROM pos_tmp_giftvouch";
			_stmnt.executeUpdate(m_strSQL);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			_exception = e;
			return 0;
		}
		return 1;
	}
	
	
	
	/**
	 * Returns true only when the customer exists for the current SBU and location and catcd1 is
	 * exactly "SCB". A missing customer, a different category or a query error all give false,
	 * with the cause kept in _exception.
	 */
	public boolean validateSCBPrivillege(String prm_strCustomerID)
	{
		ResultSet m_rset = null;
		PreparedStatement m_stmt = null;
		String m_strSQL = "";
		String m_strCatCd1 = "";
		String m_strResult = "";
		boolean m_blnOK = false;
		
		try 
		{
			m_strSQL = "select ifnull(catcd1,'') as catcd1  from pos_loy_cust_sup_mas where " +
					" sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and " +
							" loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and " +
							" cust_sup_id=?";
			m_stmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			m_stmt.setString(1, prm_strCustomerID);
			m_rset =  m_stmt.executeQuery();
			if(!m_rset.next())
			{
				throw new Exception("Unable to find customer..");
			}
			
			// A null category becomes "", so it simply fails the "SCB" check.
			m_strCatCd1= m_rset.getString("catcd1") == null?"":m_rset.getString("catcd1");
			if(!m_strCatCd1.equals("SCB"))
			{
				throw new Exception("Not a SCB Privillege customer..");
			}
			m_blnOK =  true;
			
		} catch (Exception e) {
			e.printStackTrace();
			_exception = e;
			return false;
		}
		finally
		{
			try
			{
				if(m_rset !=  null)
				{
					m_rset.close();
					m_rset =  null;
				}
				if(m_stmt != null)
				{
					m_stmt.close();
					m_stmt =  null;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				_exception = e;
			}
		}
		return m_blnOK;		
	}
	
	
	/**
	 * This method used to insert Frimi info in to frmi table
	 ** */
	public int insertFrimiData(Payment payment, int seq)
	{
		try
		{   
			String m_strSQL  = "" ;
			String m_strSQLseq =  "";
			if(_dbconnectionRms .getConn2() ==null)
			{
				_dbconnectionRms.getConnection();
			}
			if(_dbconnectionRms.startTransaction() == 0)
			{
				throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
			}
			if(_dbconnectionPos.getConn() ==null)
			{
				_dbconnectionPos.getConnection();
			}
			if(_dbconnectionPos.startTransaction() == 0)
			{
				throw new Exception(_dbconnectionPos.getException().getLocalizedMessage());
			}
			m_strSQL = "insert into rms_pos_frimi_ref ( SBU_CODE, LOC_CODE, MACH_CODE, RECEIPTNO, TXN_DATE," +
					"DATE_TIME, FRIMI_ID, NET_AMT, TOTAL_DIS, REQ_ID, " +
					"inv_STATUS,REQ_TYP, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE) values ('" + _dbconnectionPos.getStrSBU_CODE() + "','" +
					_dbconnectionPos.getStrLOC_CODE()  + "','" +
					_bllHeader.getMachine_no() + "','" + _bllHeader.getStrRecNo() + "','"  +
					_bllHeader.getStrsysDate()  + "'," +
					"?," +
					"?," +
					"?,'0.00'," +
					"?,'VAL'," +
							"?,'"+
					_bllHeader.getStruser_id()+ "','" +
					_bllHeader.getStrsysDate() + "','" +
					_bllHeader.getStruser_id() + "','"  +
					_bllHeader.getStrsysDate() + "')";
		    PreparedStatement stmnt = _dbconnectionRms.getConn2().prepareStatement(m_strSQL);
		    Statement stmntpos = _dbconnectionPos.getConn().createStatement();
		   
			// An RMS insert that runs past 2 seconds raises an error and the method returns 0.
			stmnt.setQueryTimeout(2);
			stmnt.setString(1, String.valueOf(payment.getDate_time()));
			stmnt.setString(2, String.valueOf(payment.getFrimi_id()));
			stmnt.setString(3, String.valueOf(payment.getTxn_amount()));
			stmnt.setString(4, String.valueOf(payment.getRequest_id()));
			stmnt.setString(5, String.valueOf(payment.getReq_type_id()));
			
			// The sequence is written as quoted text into NUM_VAL for the FRIMIURL parameter.
			m_strSQLseq = "update pos_sys_parameters set NUM_VAL='"+seq+"' where para_code='FRIMIURL'";
			
			if(stmnt.executeUpdate() <= 0)
			{
				throw new Exception(" Error occured in Inserting to rms_pos_frimi_ref ");
			}
			// RMS is committed before the POS sequence update runs, so the two writes are not one
			// atomic unit.
			if(_dbconnectionRms.endTransaction() == 0)
			{
				throw new Exception(_dbconnectionRms.getException().getLocalizedMessage());
			}
			
			if(stmntpos.executeUpdate(m_strSQLseq) <= 0)
			{
				throw new Exception(" Error occured in Update SEQ to pos_sys_parameters ");
			}
			if(_dbconnectionPos.endTransaction() == 0)
			{
				throw new Exception(_dbconnectionPos.getException().getLocalizedMessage());
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Only the RMS transaction is aborted here.
			_dbconnectionRms.abortTransaction();
			_exception=e;
			return 0;
		}
		return 1;
	}
	
	
	/**
	 * This method used to Update Frimi info in to frmi table
	 ** */
	public int updateFrimiData(String frimiID, String status, String prm_strReqID)
	{
		try
		{   
			String m_strsql  = "" ;
			closeStatement();
			m_strsql = "update rms_pos_frimi_ref set " +
					"inv_STATUS=?, "+
					" MOD_BY='"+_dbconnectionPos.getStrUSER_ID()+"'," +
					"MOD_DATE='"+ _bllHeader.getStrsysDate() +"'" +
					" where  sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and " +
					" loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"' and " +
					" mach_code='"+ getBllHeader().getMachine_no()+"' and " +
					"receiptno='"+getBllHeader().getStrRecNo()+"' and " +
					"txn_date='"+_bllHeader.getStrsysDate() +"'  and " +
					"FRIMI_ID=? and " +
					"req_id=? and inv_STATUS not in ('CAN','REJ') ";
			// Kept in _stmnt so the next closeStatement() call closes it.
			PreparedStatement m_pstmt = _dbconnectionRms.getConn2().prepareStatement(m_strsql);
			_stmnt = m_pstmt;
			m_pstmt.setString(1, status);
			m_pstmt.setString(2, frimiID);
			m_pstmt.setString(3, prm_strReqID);
			m_pstmt.executeUpdate();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception=e;
			return 0;
		}
		return 1;
	}
	
	/**
	 * The discount amount and percentage are put into the SQL as Java double text, for example
	 * 12.5 becomes '12.5'. The other values are bound as parameters. Returns 1 if a row was
	 * inserted and 0 otherwise.
	 */
	public int insertPromoDiscountItems(String prm_strPluCode, String prm_strItemCode, String prm_strItemDesc, double prm_dblDiscAmt, String prm_strPromID, String prm_strSeqID, double prm_strDiscPer)
	{
		PreparedStatement stmnt = null;
		try
		{   
			String m_strSQL  = "" ;
			m_strSQL = "insert into pospromodiscitems (SBU_CODE, LOC_CODE, MACH_CODE, RECEIPTNO, TXN_DATE, USER_ID, PLU_CODE, DISC_AMT, PROMID, SEQ_NO, CREABY, CREADT,ITEM_CODE,ITEM_DESC,DISC_PER) values ('" + _dbconnectionPos.getStrSBU_CODE() + "','" +
						_dbconnectionPos.getStrLOC_CODE() + "','" +
						_bllHeader.getMachine_no() + "','" +
						_bllHeader.getStrRecNo() + "','" +
						_bllHeader.getStrsysDate()	+ "','" +
						_bllHeader.getStruser_id() + "',?,'" +
						prm_dblDiscAmt + "',?,?,'" +
						_bllHeader.getStruser_id() + "','" +
						_bllHeader.getStrsysDate() + "',?,?,'"  +
						prm_strDiscPer + "')";
			stmnt =  _dbconnectionPos.getConn().prepareStatement(m_strSQL,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			stmnt.setString(1, prm_strPluCode);
			stmnt.setString(2, prm_strPromID);
			stmnt.setString(3, prm_strSeqID);
			stmnt.setString(4, prm_strItemCode);
			stmnt.setString(5, prm_strItemDesc);
			if(stmnt.executeUpdate() <= 0)
			{
				throw new Exception(" Error occured in inserting to pospromodiscitems");
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			_exception=e;
			return 0;
		}
		finally
		{
			try {
				if(stmnt != null)
				{
					stmnt.close();
					stmnt =  null;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 1;
	}
	
	
	/**
	 * This method added to get Gift Voucher Types
	 * */
	public Vector getGiftVoucherTypes()
	{
		Vector vecCardType =  null;
		try 
		{
			closeStatement();
			ResultSet rs =  null;
			vecCardType = new Vector();
			// A scrollable result set is needed because beforeFirst() rewinds it after the
			// existence check.
			_stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			String m_strSQL = " SELECT gv_code,rpad(gv_desc, 30,' ') descrip  " +
					"FROM pos_gv_types  where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and  " +
					"loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"'  and start_date <='"+_bllHeader.getStrsysDate()+"' and end_date>='"+_bllHeader.getStrsysDate()+"' ORDER BY gv_code asc";
			rs =  _stmnt.executeQuery(m_strSQL);
			if(!rs.next())
			{
				throw new Exception("Cannot Find pos_gv_types");
			}
			rs.beforeFirst();
			// The blank first entry comes before all real codes.
			vecCardType.add("");
			while(rs.next())
			{
				vecCardType.add(rs.getString("gv_code"));
			}
			
		} catch (Exception e) 
		{
			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;
		}
		return vecCardType;
	}
	
	
	/**
	 * This method added to validate Gift Voucher Types
	 * */
	public String validateGiftVoucherTypes(String prm_strGv_code)
	{
		Vector vecCardType =  null;
		try 
		{
			closeStatement();
			ResultSet rs =  null;
			vecCardType = new Vector();
			String m_popUpCode = "";
			String m_strSQL = " SELECT ifnull(POP_UP,'') pop_up " +
					"  FROM pos_gv_types  where sbu_code='"+_dbconnectionPos.getStrSBU_CODE()+"' and  " +
					"loc_code='"+_dbconnectionPos.getStrLOC_CODE()+"'  and start_date <='"+_bllHeader.getStrsysDate()+"' and end_date>='"+_bllHeader.getStrsysDate()+"' and gv_code=?";
			PreparedStatement m_pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			_stmnt = m_pstmt;
			m_pstmt.setString(1, prm_strGv_code);
			rs =  m_pstmt.executeQuery();
			if(!rs.next())
			{
				throw new Exception("Cannot Find pos_gv_types");
			}
			rs.beforeFirst();
			vecCardType.add("");
			// If several rows match, the pop_up of the last row is returned.
			while(rs.next())
			{
				m_popUpCode = rs.getString("POP_UP");
			}
			return m_popUpCode;
			
		} catch (Exception e) 
		{
			e.printStackTrace();
			closeStatement();
			_exception = e;
			return null;
		}
	}
}
