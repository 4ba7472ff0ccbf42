package Billing;

import dbAccess.ConnectionPosDB;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class BilMainCtrl
{
	ConnectionPosDB _dbconnectionPos=null;
	private Exception       _exception=null;
    private Statement		_stmnt   =null;
    private BillHeader      _bllHeader=null;
    private BillBody        _bllBody=null;
	
	/**
	 * Returns 1 when no bill with this key exists and 0 when one exists or the query fails; the
	 * cause is kept in _exception either way.
	 */
	public int receiptnoExist()
	{
		try
		{
			// Only one statement is tracked in _stmnt, so the previous one is closed before it is
			// replaced.
			closeStatement(); 

			String m_strSQL = "";
			ResultSet  rsrcp = null;
			// A bill counts as existing only when a header row has at least one matching detail
			// row, because of the inner join on all six key columns.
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
				// Thrown on purpose so the "already exists" case takes the same path as a failure:
				// it returns 0 and stores the message in _exception.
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
	 * This method returns nothing, so a failure shows only through _exception.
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
			// USER_ID (7) and CRE_BY (9) both take the connection's user id.
			pstmt.setString(7,_dbconnectionPos.getStrUSER_ID());
			pstmt.setString(8,prmstrmemid);
			pstmt.setString(9,_dbconnectionPos.getStrUSER_ID());
			// The date is stored as the text form of whatever getDate() returns.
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
		try
		{
			String body="",frnt="",footer="";
			
				closeStatement(); 
				PreparedStatement pstmt = null;
				// The status check ignores case and surrounding spaces, but the value as passed
				// in, spaces included, is what gets stored in inv_STATUS.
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
					// In the cancel branch seq_no comes from getStrSelectedRow(), not from
					// prm_strseqno.
					pstmt.setString(7,getStrSelectedRow());
					pstmt.setString(8,_dbconnectionPos.getStrUSER_ID());
					pstmt.setString(9,prm_strPlucode);
					// Returns 0 if no serial row matches the selected line.
					if(pstmt.executeUpdate() <= 0)
					{
						throw new Exception(" Error occured in Updating to pos_txn_serials ");
					}
				}
				else
				{
					// Each comma-separated serial becomes one row. For example, "A1,A2" gives two
					// inserts. An empty string still gives one row with an empty serial, and
					// trailing empty entries are dropped by split.
					String[] arrSerial = _bllBody.getStrSerialNoForWarrenty().split(",");
					frnt="insert into pos_txn_serials (SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO, TXN_DATE , SEQ_NO, USER_ID, PLU_CODE,  SERIAL_NO,inv_STATUS,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE,upd_status,ITEM_CODE) values (";
					body="?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?";
					footer=")";
					pstmt = _dbconnectionPos.getConn().prepareStatement(frnt+body+footer);
					_stmnt = pstmt;
					// The same statement is rebound on every pass. If a later insert fails, rows
					// already inserted in this loop are not removed here.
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

	public int savePosBillingTmpTxnSeraildet(String prm_strseqno,String prm_strinvstatus,String prm_strUpdStat,String prm_strPlucode,String prm_strItemCode)
	{
		try
		{
			String body="",frnt="",footer="";
			
			
			closeStatement(); 
			PreparedStatement pstmt = null;
			// This mirrors savePosBillingDataTxnSerialdet against the temp table, with the same
			// "CAN" rule.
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
				// MOD_BY and MOD_DATE are literal empty strings. That shifts the bind indexes, so
				// upd_status is 12, ITEM_CODE is 13 and SERIAL_NO is 14.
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
	 * Returns true only when the bin number is listed for this promotion at the current SBU and
	 * location; a missing row or an error both give false.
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
	 * Clears the whole temp serials table with no key filter, so every machine and user sharing it
	 * loses its rows. An empty table still returns 1.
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
	 * Cancels every serial row of the current bill in one update. A bill with no serial rows makes
	 * this return 0.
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
	 * Any status except "CAN" copies the matching pos_tmp_giftvouch row into posgiftvouch, so that
	 * temp row must already exist. If nothing is copied, the method returns 0.
	 */
	public int SaveToPosGiftVoucher(String prm_strseqno,String prm_strinvstatus,String prm_strPlucode)
	{
		try
		{
			String m_strsql="";
			closeStatement(); 

			PreparedStatement pstmt = null;
			
			// In the cancel branch only tmpsta changes, and seq_no comes from getStrSelectedRow().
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
			
			// Both branches share this check, so a cancel that matches no voucher row also returns
			// 0.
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
	 * Returns 0 when the bill has no gift voucher rows to cancel.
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
	 * Deletes every row of pos_tmp_giftvouch regardless of key. This should run only after
	 * SaveToPosGiftVoucher has copied what it needs.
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
}
