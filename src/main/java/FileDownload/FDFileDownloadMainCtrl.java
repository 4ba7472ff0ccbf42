package FileDownload;

import Billing.BillHeader;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.awt.Rectangle;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JProgressBar;

public class FDFileDownloadMainCtrl {
	
	
	private static boolean _bolall ;
	private static boolean  _bolselctdPlu ;
	private ConnectionRmsDB _rmsConnection = ConnectionRmsDB.getConnectionRmsDB();
	private ConnectionPosDB _posConnection = ConnectionPosDB.getConnectionPosDB(); 

	private static boolean  _boldwnClose ;
	private static boolean  _boldwnGM ; 
	private static boolean  _boldwnFMCG ;
	private static boolean  _boldwnPerishble ;
	private static boolean  _boldwnAltBarCode ;
	private static boolean  _boldwnLoyCusAll ;
	private static boolean  _boldwnEmpdetailsAll;
	private static boolean  _boldwnOneEmp ;
	private static boolean  _boldwnLoyCus ;
	private static boolean  _boldwnCusPointsAll ;
	private static boolean  _boldwnCusPoint ;
	private static boolean  _boldwnLoyCusClose;
	private static boolean  _boldwnCusPointClose;
	private static boolean  _boldwnItmDiscountClose;
	private static boolean  _boldwnItemDiscount;
	private static boolean  _boldwnItemPromo;
	private static boolean  _boldwnNewItemLastSeven ; 
	private static String  _plu ;
	private static String   _strLoyCusID;
	private static String   _strCusPintsID;
	private static String   _strEmpEpfNo;

	private ConnectionPosDB _dbConnection = ConnectionPosDB.getConnectionPosDB();
	private BillHeader _billHeader = BillHeader.getBillHeader();
	
	
	 
	public static boolean isBolall() {
		return _bolall;
	}
	public static void setBolall(boolean aBolall) {
		_bolall = aBolall;
	}
	public static boolean isBolselctdPlu() {
		return _bolselctdPlu;
	}
	public static void setBolselctdPlu(boolean aBolselctdPlu) {
		_bolselctdPlu = aBolselctdPlu;
	}
	public static String getPlu() {
		return _plu;
	}
	public static void setPlu(String aPlu) {
		_plu = aPlu;
	}
	
	public static boolean isBoldwnClose() {
		return _boldwnClose;
	}
	public static void setBoldwnClose(boolean aBoldwnClose) {
		_boldwnClose = aBoldwnClose;
	}
	public static boolean isBoldwnGM() {
		return _boldwnGM;
	}
	public static void setBoldwnGM(boolean aBoldwnGM) {
		_boldwnGM = aBoldwnGM;
	}
	public static boolean isBoldwnFMCG() {
		return _boldwnFMCG;
	}
	public static void setBoldwnFMCG(boolean aBoldwnFMCG) {
		_boldwnFMCG = aBoldwnFMCG;
	}
	
		
	public static boolean isBoldwnLoyCusAll() {
		return _boldwnLoyCusAll;
	}
	public static void setBoldwnLoyCusAll(boolean aBoldwnLoyCusAll) {
		_boldwnLoyCusAll = aBoldwnLoyCusAll;
	}
	public static boolean isBoldwnLoyCus() {
		return _boldwnLoyCus;
	}
	public static void setBoldwnLoyCus(boolean aBoldwnLoyCus) {
		_boldwnLoyCus = aBoldwnLoyCus;
	}
	public static boolean isBoldwnCusPointsAll() {
		return _boldwnCusPointsAll;
	}
	public static void setBoldwnCusPointsAll(boolean aBoldwnCusPointsAll) {
		_boldwnCusPointsAll = aBoldwnCusPointsAll;
	}
	public static boolean isBoldwnCusPoint() {
		return _boldwnCusPoint;
	}
	public static void setBoldwnCusPoint(boolean aBoldwnCusPoint) {
		_boldwnCusPoint = aBoldwnCusPoint;
	}
	public static boolean isBoldwnLoyCusClose() {
		return _boldwnLoyCusClose;
	}
	public static void setBoldwnLoyCusClose(boolean aBoldwnLoyCusClose) {
		_boldwnLoyCusClose = aBoldwnLoyCusClose;
	}
	public static boolean isBoldwnCusPointClose() {
		return _boldwnCusPointClose;
	}
	public static void setBoldwnCusPointClose(boolean aBoldwnCusPointClose) {
		_boldwnCusPointClose = aBoldwnCusPointClose;
	}
	public static String getStrLoyCusID() {
		return _strLoyCusID;
	}
	public static void setStrLoyCusID(String aStrLoyCusID) {
		_strLoyCusID = aStrLoyCusID;
	}
	public static String getStrCusPintsID() {
		return _strCusPintsID;
	}
	public static void setStrCusPintsID(String aStrCusPintsID) {
		_strCusPintsID = aStrCusPintsID;
	}
	
	public static boolean isBoldwnPerishble() {
		return _boldwnPerishble;
	}
	public static void setBoldwnPerishble(boolean aBoldwnPerishble) {
		_boldwnPerishble = aBoldwnPerishble;
	}
	public static boolean isBoldwnAltBarCode() {
		return _boldwnAltBarCode;
	}
	public static void setBoldwnAltBarCode(boolean aBoldwnAltBarCode) {
		_boldwnAltBarCode = aBoldwnAltBarCode;
	}
	
	public static boolean isBoldwnEmpdetailsAll() {
		return _boldwnEmpdetailsAll;
	}
	public static void setBoldwnEmpdetailsAll(boolean aBoldwnEmpdetailsAll) {
		_boldwnEmpdetailsAll = aBoldwnEmpdetailsAll;
	}
	
	public static boolean isBoldwnOneEmp() {
		return _boldwnOneEmp;
	}
	public static void setBoldwnOneEmp(boolean aBoldwnOneEmp) {
		_boldwnOneEmp = aBoldwnOneEmp;
	}
	
	public static String getStrEmpEpfNo() {
		return _strEmpEpfNo;
	}
	public static void setStrEmpEpfNo(String aStrEmpEpfNo) {
		_strEmpEpfNo = aStrEmpEpfNo;
	}

	
	
	
	private Exception _exception ;
	
	private Statement _statementRMS;
	private Statement _statementPOS;
	private Statement _stmt = null;
	private Statement _stament3;
	
	public FDFileDownloadMainCtrl() {
		_strEmpEpfNo="";
		
	}
	
	
	public Exception getException() {
		return _exception;
	}

	
	public int downloadPosUsers(JProgressBar prm_progBar ){
		try {
			closeStatement();
			closeStatement2();
			
			ResultSet rsRmsUsers = null;	
			
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			prm_progBar.setStringPainted(true);
			Rectangle rec=prm_progBar.getBounds(); 
			rec.x=0; rec.y=0; 
			int m_strRowCnt = 0;
			_statementRMS = ConnectionRmsDB.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			_statementPOS = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			
			String m_strSQl ="select a.SBU_CODE, a.LOC_CODE, a.USER_ID, a.USER_NAME, a.DEF_SBU, a.PASSWD, a.CRE_BY, a.CRE_DATE, a.MOD_BY, a.MOD_DATE, a.SYS_ALLOW,a.active, "+
					" case when datediff(a.pwddat,a.lstlog)<0 then '0' else '1' end  expusr,a.pwddat,a.lstlog  from rms_users a inner join smsyspara b on a.sbu_code=b.sbucod and a.loc_code=b.loccod and b.parcod='PWDCHG' where a.sbu_code='"+ConnectionPosDB.getStrSBU_CODE()+"' and loc_code='"+ConnectionPosDB.getStrLOC_CODE() +"' "
					+ " and a.sys_allow<>0 and a.active='1'";
			
			rsRmsUsers = _statementRMS.executeQuery(m_strSQl);
			
			if(rsRmsUsers.next()){
				rsRmsUsers.last();
				m_strRowCnt = rsRmsUsers.getRow();
				prm_progBar.setMaximum(m_strRowCnt);	
				
				if(_posConnection.startTransaction() == 0)
					throw new Exception (_posConnection.getException().getLocalizedMessage());
				m_strSQl = "delete from pos_users where SBU_CODE='"+ConnectionPosDB.getStrSBU_CODE()+"' and  LOC_CODE='"+ConnectionPosDB.getStrLOC_CODE()+"'";
				if(_statementPOS.executeUpdate(m_strSQl)<=0)
					throw new Exception ("Error occured in deleting POs Users") ;
							
				rsRmsUsers.beforeFirst();
				
				while(rsRmsUsers.next()){
					m_strSQl = "insert into pos_users (SBU_CODE, LOC_CODE,USER_ID, USER_NAME, DEF_SBU, PASSWD, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE, SYS_ALLOW,ACTIVE,expusr,pwddat,lstlog) values ('" + rsRmsUsers.getString("SBU_CODE") + "'" + ",'"
							+ rsRmsUsers.getString("LOC_CODE") + "','"
							+ rsRmsUsers.getString("USER_ID") + "'"  + ",'"
							+ rsRmsUsers.getString("USER_NAME") + "'"  + ",'"
							+ rsRmsUsers.getString("DEF_SBU") + "'"  + ",'"
							+ rsRmsUsers.getString("PASSWD") + "'"  + ",'"
							+ rsRmsUsers.getString("CRE_BY") + "'"  + ",'"
							+ rsRmsUsers.getString("CRE_DATE") + "'"  + ",'"
							+ BillHeader.getStruser_id()+ "'"  + ",'"
							+ BillHeader.getStrsysDate() + "'"  + ",'"	
							+ rsRmsUsers.getString("SYS_ALLOW") + "','"	
							+ rsRmsUsers.getString("active") + "','"
							+ rsRmsUsers.getString("expusr")+ "','"
							+ rsRmsUsers.getString("pwddat")+ "','"
							+ rsRmsUsers.getString("lstlog")+ "'"
							
							+ ")"; 
				
					if(_statementPOS.executeUpdate(m_strSQl)<=0)
						throw new Exception ("Error occured in Insert POs Users") ;
					prm_progBar.setValue(rsRmsUsers.getRow());
					prm_progBar.paintImmediately(rec);
				}
				
				if(_posConnection.endTransaction() == 0)
					throw new Exception (_posConnection.getException().getLocalizedMessage());
			
				
				return 1;
			}else{
				throw new Exception ("Error occured in Retriving Users from Rms") ;
			}
			
			
		} catch (Exception e) {
			closeStatement();
			closeStatement2();
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception = e;
			return 0;
		}
		
	}
	
	
	public int downloadEmpMaster(JProgressBar prm_progBar ,String prm_strcodition){
		try {
			closeStatement();
			closeStatement2();
			
			ResultSet rsEmpResulset = null;
			
			prm_progBar.setVisible(true);
			prm_progBar.setMinimum(0);
			prm_progBar.setStringPainted(true);
			Rectangle rec=prm_progBar.getBounds(); 
			rec.x=0; rec.y=0; 
			int m_strRowCnt = 0;
			String m_SqltblDelet ="";
			
			// a single employee number overrides the caller's condition
			if(!_strEmpEpfNo.equals("")){
				prm_strcodition = " where emp_no = ?";
			}
		_statementPOS = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_READ_ONLY);
		
		String m_strSQl ="SELECT  sbucod,loccod,emp_no,epf_no,emp_name,sbu_name,CREABY,CREADT,nic_no FROM rms_pyemp_master "+prm_strcodition+"";
		if(!_strEmpEpfNo.equals("")){
			PreparedStatement m_psEmp = ConnectionRmsDB.getConn2().prepareStatement(m_strSQl, ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			_statementRMS = m_psEmp;
			m_psEmp.setString(1, _strEmpEpfNo);
			rsEmpResulset = m_psEmp.executeQuery();
		}else{
			_statementRMS = ConnectionRmsDB.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			rsEmpResulset = _statementRMS.executeQuery(m_strSQl);
		}
			if(rsEmpResulset.next()){
				rsEmpResulset.last();
				m_strRowCnt = rsEmpResulset.getRow();
				prm_progBar.setMaximum(m_strRowCnt);
				
				if(_posConnection.startTransaction() == 0)
					throw new Exception (_posConnection.getException().getLocalizedMessage());
				if(prm_strcodition.equals("")){
					m_SqltblDelet = "delete from pos_pyemp_master";
					if(_statementPOS.executeUpdate(m_SqltblDelet)<=0) {
						System.out.println("No data found in the access table" );
					}
				}
				rsEmpResulset.beforeFirst();
				while(rsEmpResulset.next()){
					if(!prm_strcodition.equals("")){
					ResultSet rsUser = null;
					m_strSQl = "select * from pos_pyemp_master where SBUCOD= '"+rsEmpResulset.getString("sbucod")+"' and LOCCOD='"+rsEmpResulset.getString("loccod")+"' " +
							"and epf_no ='"+rsEmpResulset.getString("epf_no")+"'  ";
					ResultSet isExist = null;
					isExist =_statementPOS.executeQuery(m_strSQl); 
								if(isExist.next()){
									m_strSQl = "update  pos_pyemp_master set  SBUCOD= '"+rsEmpResulset.getString("sbucod")+"', LOCCOD='"+rsEmpResulset.getString("loccod")+"'," +
											" emp_no ='"+rsEmpResulset.getString("emp_no")+"', emp_name = '"+rsEmpResulset.getString("emp_name")+"', " +
												"sbu_name = '"+rsEmpResulset.getString("sbu_name")+"', nic_no = '"+rsEmpResulset.getString("nic_no")+"', CREABY ='"+rsEmpResulset.getString("CREABY")+"', CREADT ='"+rsEmpResulset.getString("CREADT")+"'" +
												" where epf_no ='"+rsEmpResulset.getString("epf_no")+"' ";
									if(_statementPOS.executeUpdate(m_strSQl)<=0)
										throw new Exception ("Error occured in Update Emp Users");
								}else{
									m_strSQl = "insert into pos_pyemp_master (`SBUCOD`, `LOCCOD`, `emp_no`, `epf_no`, `emp_name`, `sbu_name` ,`nic_no`, `CREABY`, `CREADT`) value('"+rsEmpResulset.getString("sbucod")+"','"+ rsEmpResulset.getString("loccod")+"',"
											+ "'"+rsEmpResulset.getString("emp_no")+"','"+rsEmpResulset.getString("epf_no")+"','"+rsEmpResulset.getString("emp_name")+"','"+rsEmpResulset.getString("sbu_name")+"','"+rsEmpResulset.getString("nic_no")+"','"+rsEmpResulset.getString("CREABY")+"'"
													+","+"'"+rsEmpResulset.getString("CREADT")+"')";
									if(_statementPOS.executeUpdate(m_strSQl)<=0)
										throw new Exception ("Error occured in Insert Emp Users");
								}
					}else{

						m_strSQl = "insert into pos_pyemp_master (`SBUCOD`, `LOCCOD`, `emp_no`, `epf_no`, `emp_name`, `sbu_name`,`nic_no` , `CREABY`, `CREADT`) value('"+rsEmpResulset.getString("sbucod")+"','"+ rsEmpResulset.getString("loccod")+"',"
								+ "'"+rsEmpResulset.getString("emp_no")+"','"+rsEmpResulset.getString("epf_no")+"','"+rsEmpResulset.getString("emp_name")+"','"+rsEmpResulset.getString("sbu_name")+"','"+rsEmpResulset.getString("nic_no")+"','"+rsEmpResulset.getString("CREABY")+"'"
										+","+"'"+rsEmpResulset.getString("CREADT")+"')";
						if(_statementPOS.executeUpdate(m_strSQl)<=0)
							throw new Exception ("Error occured in Insert Emp Users");
					}
					prm_progBar.setValue(rsEmpResulset.getRow());
					prm_progBar.paintImmediately(rec);
				
				}
					if(_posConnection.endTransaction() == 0)
					throw new Exception (_posConnection.getException().getLocalizedMessage());

				return 1;
			}else{
				throw new Exception ("Error occured in Retriving Users from Emp_master Table") ;
				}
			
		} catch (Exception e){
			closeStatement();
			closeStatement2();
			_posConnection.abortTransaction();
			e.printStackTrace();
			_exception = e;
			return 0;
		}
		
	}
	

}
