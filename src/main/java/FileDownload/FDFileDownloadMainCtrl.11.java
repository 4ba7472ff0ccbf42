package FileDownload;

import Billing.BillHeader;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.awt.Rectangle;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JProgressBar;

/**
 * Downloads master data from the RMS database into the local POS database. Each public download
 * method returns 1 on success and 0 on failure, and on failure the caught exception is kept in
 * _exception instead of being thrown to the caller.
 */
public class  FDFileDownloadMainCtrl {
    
    private ConnectionRmsDB _rmsConnection = ConnectionRmsDB.getConnectionRmsDB();
    private ConnectionPosDB _posConnection = ConnectionPosDB.getConnectionPosDB();
    
    private Exception _exception;
    private Statement _statementRMS;
    private Statement _statementPOS;
    private Statement _stament3;
    
    private ConnectionPosDB _dbConnection = ConnectionPosDB.getConnectionPosDB();
    private BillHeader _billHeader = BillHeader.getBillHeader();
    
    private static boolean _boldwnItmDiscountClose = false ;
    private static boolean _boldwnItemDiscount = false ;
    private static boolean _boldwnItemPromo = false ;
    
    public int downloadSalesReps(JProgressBar prm_progBar) {
        try {
            closeStatement();
            closeStatement2();
            
            ResultSet rsRmsSalesRep = null;
            
            //Prepare progress bar.
            prm_progBar.setVisible(true);
            prm_progBar.setMinimum(0);
            prm_progBar.setStringPainted(true);
            Rectangle rec = prm_progBar.getBounds();
            rec.x = 0;
            rec.y = 0;
            int m_strRowCnt = 0;
            
            _statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQl = "select  SBU_CODE, LOC_CODE, REP_MAN_FLG, REP_ID, TITLE, USER_NAME, sex, ADDRESS1, ADDRESS2, ADDRESS3, NIC, PASSPORT, EMAIL, TEL_NO, MOBILE_NO, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE, managed_by, REP_CLASS from rms_reps_manages  where sbu_code='" + _dbConnection.getStrSBU_CODE() + "'  and loc_code='" + _dbConnection.getStrLOC_CODE() + "' and repsta = 'A'";
            rsRmsSalesRep = _statementRMS.executeQuery(m_strSQl);
            
            // The first next() detects an empty result, which is treated as an error. last() and
            // getRow() then give the row count for the progress bar, and beforeFirst() rewinds the
            // cursor. This relies on the scroll-sensitive statement created above; a forward-only
            // statement would fail at last().
            if (rsRmsSalesRep.next()) {
                rsRmsSalesRep.last();
                m_strRowCnt = rsRmsSalesRep.getRow();
                prm_progBar.setMaximum(m_strRowCnt);
                
                // The delete and all inserts run in one POS transaction, so a failed insert is
                // rolled back by abortTransaction in the catch block and the old pos_reps_manages
                // rows stay in place.
                if (_posConnection.startTransaction() == 0)
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                
                rsRmsSalesRep.beforeFirst();
                // The delete has no where clause, so it clears reps for every SBU and location,
                // while only the current SBU and location are inserted again. Deleting zero rows
                // is not an error here.
                m_strSQl = "delete  from pos_reps_manages ";
                if (_statementPOS.executeUpdate(m_strSQl) > 0) {
                } else {
                    System.out.println("No data to delete in pos_reps_manages");
                }
                
                // ADDRESS1 to ADDRESS3, NIC and PASSPORT are selected from RMS but are not copied
                // into POS.
                m_strSQl = "insert into pos_reps_manages (SBU_CODE, LOC_CODE, REP_MAN_FLG, REP_ID,TITLE, USER_NAME, sex, EMAIL, TEL_NO, MOBILE_NO, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE,managed_by, REP_CLASS) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                PreparedStatement m_psInsert = _posConnection.getConn().prepareStatement(m_strSQl);
                while (rsRmsSalesRep.next()) {
                    ResultSet rsPayModes = null;
                    m_psInsert.setString(1, rsRmsSalesRep.getString("SBU_CODE"));
                    m_psInsert.setString(2, rsRmsSalesRep.getString("LOC_CODE"));
                    m_psInsert.setString(3, rsRmsSalesRep.getString("REP_MAN_FLG"));
                    m_psInsert.setString(4, rsRmsSalesRep.getString("REP_ID"));
                    m_psInsert.setString(5, rsRmsSalesRep.getString("TITLE"));
                    m_psInsert.setString(6, rsRmsSalesRep.getString("USER_NAME"));
                    m_psInsert.setString(7, rsRmsSalesRep.getString("sex"));
                    m_psInsert.setString(8, rsRmsSalesRep.getString("EMAIL"));
                    m_psInsert.setString(9, rsRmsSalesRep.getString("TEL_NO"));
                    m_psInsert.setString(10, rsRmsSalesRep.getString("MOBILE_NO"));
                    m_psInsert.setString(11, rsRmsSalesRep.getString("CRE_BY"));
                    m_psInsert.setString(12, rsRmsSalesRep.getString("CRE_DATE"));
                    m_psInsert.setString(13, rsRmsSalesRep.getString("MOD_BY"));
                    m_psInsert.setString(14, rsRmsSalesRep.getString("MOD_DATE"));
                    m_psInsert.setString(15, rsRmsSalesRep.getString("managed_by"));
                    m_psInsert.setString(16, rsRmsSalesRep.getString("REP_CLASS"));
                    
                    // An insert that affects no rows aborts the whole download, so the transaction
                    // is rolled back in the catch block.
                    if (m_psInsert.executeUpdate() <= 0) {
                        m_psInsert.close();
                        throw new Exception("Error occured in insert Sales Reps.");
                    }
                    
                    // getRow() is the 1-based position of the current row. With 40 reps the bar
                    // runs from 1 to 40 against the maximum of 40 set above.
                    prm_progBar.setValue(rsRmsSalesRep.getRow()); // Progress bar
                    // The bar is painted immediately because this loop may run on the event
                    // thread, where a normal repaint would not show until the loop finishes.
                    prm_progBar.paintImmediately(rec);
                }
                m_psInsert.close();
                
                if (_posConnection.endTransaction()==0)
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                
            } else {
                // An empty RMS result is reported as a failure, so the existing POS rows are kept
                // rather than cleared.
                throw new Exception("Error occured in Retriving Sales Reps from Rms");
            }
            return 1;
        } catch (Exception e) {
            closeStatement();
            closeStatement2();
            _posConnection.abortTransaction();
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }
    
    /**
     * Replaces pos_gv_types with the gift voucher types for this SBU and location from RMS, in a
     * single POS transaction.
     */
    public int downloadGVTypes(JProgressBar prm_progBar) {
        try {
            closeStatement();
            closeStatement2();
            closeStatement3();
            
            ResultSet rsRmsPayModes = null;
            
            //Prepare progress bar.
            prm_progBar.setVisible(true);
            prm_progBar.setMinimum(0);
            prm_progBar.setStringPainted(true);
            Rectangle rec = prm_progBar.getBounds();
            rec.x = 0;
            rec.y = 0;
            int m_strRowCnt = 0;
            
            _statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // A third statement is needed because _statementPOS is used for the delete below while
            // m_rs is still open on the same connection.
            _stament3 = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQl = "SELECT * FROM rms_pos_gv_types  where sbu_code ='" + _dbConnection.getStrSBU_CODE() + "' and  LOC_CODE='" + _dbConnection.getStrLOC_CODE() + "'";
            
            rsRmsPayModes = _statementRMS.executeQuery(m_strSQl);
            if (rsRmsPayModes.next()) {
                rsRmsPayModes.last();
                m_strRowCnt = rsRmsPayModes.getRow();
                prm_progBar.setMaximum(m_strRowCnt);
                
                if (_posConnection.startTransaction() == 0)
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                
                String m_strsql = "select * from pos_gv_types";
                ResultSet m_rs = _stament3.executeQuery(m_strsql);
                // The delete runs only when the table has rows. Otherwise a zero-row delete would
                // raise the error below and block the very first download.
                if (m_rs.next()) {
                    m_strSQl = "delete from pos_gv_types";
                    if (_statementPOS.executeUpdate(m_strSQl) <= 0) {
                        throw new Exception("Error occured in deleting POS Gift Voucher Types.");
                    }
                }
                
                rsRmsPayModes.beforeFirst();
                m_strSQl = "insert into pos_gv_types (SBU_CODE, LOC_CODE, GV_CODE, GV_DESC, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE, START_DATE, END_DATE, POP_UP) values (?,?,?,?,?,?,?,?,?,?,?)";
                PreparedStatement m_psInsert = _posConnection.getConn().prepareStatement(m_strSQl);
                while (rsRmsPayModes.next()) {
                    m_psInsert.setString(1, rsRmsPayModes.getString("SBU_CODE"));
                    m_psInsert.setString(2, rsRmsPayModes.getString("LOC_CODE"));
                    m_psInsert.setString(3, rsRmsPayModes.getString("GV_CODE"));
                    m_psInsert.setString(4, rsRmsPayModes.getString("GV_DESC"));
                    // The audit columns are set to the current POS user and RMS date, not copied
                    // from the RMS row.
                    m_psInsert.setString(5, String.valueOf(_dbConnection.getStrUSER_ID()));
                    m_psInsert.setString(6, String.valueOf(_rmsConnection.getDate()));
                    m_psInsert.setString(7, String.valueOf(_dbConnection.getStrUSER_ID()));
                    m_psInsert.setString(8, String.valueOf(_rmsConnection.getDate()));
                    m_psInsert.setString(9, rsRmsPayModes.getString("START_DATE"));
                    m_psInsert.setString(10, rsRmsPayModes.getString("END_DATE"));
                    m_psInsert.setString(11, rsRmsPayModes.getString("POP_UP"));
                    if (m_psInsert.executeUpdate() > 0) {
                    } else {
                        m_psInsert.close();
                        throw new Exception("Error occured in Insert POS Gift Voucher Types.");
                    }
                    prm_progBar.setValue(rsRmsPayModes.getRow());
                    prm_progBar.paintImmediately(rec);
                }
                m_psInsert.close();
                if (_posConnection.endTransaction()==0)
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                
            } else throw new Exception("Error occured in Retriving Gift Voucher from Rms.");
            
            return 1;
        } catch (Exception e) {
            closeStatement();
            closeStatement2();
            closeStatement3();
            _posConnection.abortTransaction();
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }
    
    /**
     * Copies this machine's FriMi ids and URL into the FRIMI and FRIMIURL rows of
     * pos_sys_parameters. Each row is updated if it already exists and inserted otherwise, and
     * each is written in its own transaction.
     */
    public int downloadFrimiInfo() {
        try {
            String m_strFriMiURL = "";
            ResultSet m_rsPOSFrimi = null;
            ResultSet m_rsRMSFrimi = null;
            
            closeStatement();
            closeStatement2();
            
            _statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            
            //Select FriMi information for this machine from RMS.
            _posConnection.getConn().createStatement();
            _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // The machine number from the bill header selects the detail row. Only the first
            // matching row is used.
            String m_strSQL = "select locmid,mercid,postid,frmurl,a.cre_by,a.cre_date from rms_pos_frimi_ids_head a inner join rms_pos_frimi_ids_det b  on a.sbucod=b.sbucod and a.loccod=b.loccod where a.sbucod='" + _dbConnection.getStrSBU_CODE() + "' and a.loccod='" + _dbConnection.getStrLOC_CODE() + "' and b.maccod='" + _billHeader.getMachine_no() + "'";
            
            String m_strSQl = "";
            m_rsRMSFrimi = _statementRMS.executeQuery(m_strSQL);
            if (m_rsRMSFrimi.next()) {
                m_strFriMiURL = m_rsRMSFrimi.getString("frmurl");
                //Select FriMi records from POS.
                m_strSQl = "select * from pos_sys_parameters where sbu_code='" + _dbConnection.getStrSBU_CODE() + "' and loc_code='" + _dbConnection.getStrLOC_CODE() + "' and para_code ='FRIMI'";
                m_rsPOSFrimi = _statementPOS.executeQuery(m_strSQl);
                
                //If no FriMi information available in POS then insert here otherwise Update from RMS.
                
                if (_posConnection.startTransaction() == 0)
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                
                PreparedStatement m_psFrimi;
                // The FRIMI row keeps postid in num_val, locmid in char_val and mercid in
                // comments. The update and insert branches must use the same mapping.
                if (m_rsPOSFrimi.next()) {
                    m_strSQl = "update pos_sys_parameters set num_val=?, char_val=?,comments=? where sbu_code=? and loc_code=? and para_code ='FRIMI'";
                    m_psFrimi = _posConnection.getConn().prepareStatement(m_strSQl);
                    m_psFrimi.setString(1, m_rsRMSFrimi.getString("postid"));
                    m_psFrimi.setString(2, m_rsRMSFrimi.getString("locmid"));
                    m_psFrimi.setString(3, m_rsRMSFrimi.getString("mercid"));
                    m_psFrimi.setString(4, String.valueOf(_dbConnection.getStrSBU_CODE()));
                    m_psFrimi.setString(5, String.valueOf(_dbConnection.getStrLOC_CODE()));
                } else {
                    m_strSQl = "insert into pos_sys_parameters (PARA_CODE, SBU_CODE, LOC_CODE, NUM_VAL, CHAR_VAL, COMMENTS, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE) values ('FRIMI',?,?,?,?,?,?,?,?,?)";
                    m_psFrimi = _posConnection.getConn().prepareStatement(m_strSQl);
                    m_psFrimi.setString(1, String.valueOf(_dbConnection.getStrSBU_CODE()));
                    m_psFrimi.setString(2, String.valueOf(_dbConnection.getStrLOC_CODE()));
                    m_psFrimi.setString(3, m_rsRMSFrimi.getString("postid"));
                    m_psFrimi.setString(4, m_rsRMSFrimi.getString("locmid"));
                    m_psFrimi.setString(5, m_rsRMSFrimi.getString("mercid"));
                    m_psFrimi.setString(6, m_rsRMSFrimi.getString("cre_by"));
                    m_psFrimi.setString(7, m_rsRMSFrimi.getString("cre_date"));
                    m_psFrimi.setString(8, m_rsRMSFrimi.getString("cre_by"));
                    m_psFrimi.setString(9, m_rsRMSFrimi.getString("cre_date"));
                }
                
                int m_intFrimiRows = m_psFrimi.executeUpdate();
                m_psFrimi.close();
                if (m_intFrimiRows > 0) {
                } else {
                    throw new Exception("Error occured in Update FriMi Information.");
                }
                
                // The first transaction is committed here, so a later failure on the URL step does
                // not undo the FRIMI row.
                if (_posConnection.endTransaction()==0)
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
            } else {
                throw new Exception("FriMi information not found.");
            }
            
            // The POS statement and its result set are closed before a new statement is created
            // for the URL lookup.
            if (_statementPOS != null) {
                _statementPOS.close();
                _statementPOS = null;
            }
            if (m_rsPOSFrimi != null) {
                m_rsPOSFrimi.close();
                m_rsPOSFrimi = null;
            }
            
            //------------------------------------------------------------
            //Download FriMi URL
            //------------------------------------------------------------
            
            _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            
            //Select FriMi URL record from POS.
            m_strSQl = "select * from pos_sys_parameters where sbu_code='" + _dbConnection.getStrSBU_CODE() + "' and loc_code='" + _dbConnection.getStrLOC_CODE() + "' and para_code ='FRIMIURL'";
            m_rsPOSFrimi = _statementPOS.executeQuery(m_strSQl);
            
            //If no FriMi URL available in POS then insert here otherwise Update from RMS.
            
            if (_posConnection.startTransaction() == 0)
                throw new Exception(_posConnection.getException().getLocalizedMessage());
            
            PreparedStatement m_psFrimiURL;
            if (m_rsPOSFrimi.next()) {
                m_strSQl = "update pos_sys_parameters set comments=? where sbu_code=? and loc_code=? and para_code ='FRIMIURL'";
                m_psFrimiURL = _posConnection.getConn().prepareStatement(m_strSQl);
                m_psFrimiURL.setString(1, m_strFriMiURL);
                m_psFrimiURL.setString(2, String.valueOf(_dbConnection.getStrSBU_CODE()));
                m_psFrimiURL.setString(3, String.valueOf(_dbConnection.getStrLOC_CODE()));
            } else {
                // A new FRIMIURL row gets placeholder audit values and a zero date; only comments
                // carries the URL.
                m_strSQl = "insert into pos_sys_parameters (PARA_CODE, SBU_CODE, LOC_CODE, NUM_VAL, CHAR_VAL, COMMENTS, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE) values ('FRIMIURL', ?, ?, 0.0000, '', ?, ' ', '0000-00-00', ' ', '0000-00-00')";
                m_psFrimiURL = _posConnection.getConn().prepareStatement(m_strSQl);
                m_psFrimiURL.setString(1, String.valueOf(_dbConnection.getStrSBU_CODE()));
                m_psFrimiURL.setString(2, String.valueOf(_dbConnection.getStrLOC_CODE()));
                m_psFrimiURL.setString(3, m_strFriMiURL);
            }
            
            int m_intFrimiURLRows = m_psFrimiURL.executeUpdate();
            m_psFrimiURL.close();
            // An update that matches the row but leaves the URL unchanged can still report zero
            // rows on some drivers, and that would be raised as a failure here.
            if (m_intFrimiURLRows > 0) {
            } else {
                throw new Exception("Error occured in Update FriMi Information.");
            }
            
            if (_posConnection.endTransaction()==0)
                throw new Exception(_posConnection.getException().getLocalizedMessage());
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            
            closeStatement();
            closeStatement2();
            _posConnection.abortTransaction();
            return 0;
        }
    }
    /**
     * These static flags are shared by every instance of this class. Nothing in this class reads
     * them apart from these accessors.
     */
    public static boolean isBoldwnItemDiscount() {
        return _boldwnItemDiscount;
    }
    
    public static void setBoldwnItemDiscount(boolean aBoldwnItemDiscount) {
        _boldwnItemDiscount = aBoldwnItemDiscount;
    }
    
    public static boolean isBoldwnItemPromo() {
        return _boldwnItemPromo;
    }
    
    public static void setBoldwnItemPromo(boolean aBoldwnItemPromo) {
        _boldwnItemPromo = aBoldwnItemPromo;
    }
    public static boolean isBoldwnItmDiscountClose() {
        return _boldwnItmDiscountClose;
    }
    
    public static void setBoldwnItmDiscountClose(boolean aBoldwnItmDiscountClose) {
        _boldwnItmDiscountClose = aBoldwnItmDiscountClose;
    }
    /**
     * Rebuilds pos_promo_barcode from RMS promo barcodes whose item exists in rms_itmmaster.
     * Unlike the other downloads, this method uses no transaction, and rows that fail to insert
     * are skipped.
     */
    public int updateAlternatePromoBarCode(JProgressBar prm_progBar) {
        try {
            
            ResultSet m_rsetAltBarCode = null;
            
            _statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
        
            // The table is cleared before the select and outside any transaction. If the select
            // fails, the table stays empty.
            String m_strSQl = "delete from pos_promo_barcode ";
            _statementPOS.executeUpdate(m_strSQl);
        
            //Prepare progress bar.
            prm_progBar.setMinimum(0);
            Rectangle rec = prm_progBar.getBounds();
            rec.x = 0;
            rec.y = 0;
            int m_strRowCnt = 0;
        
            // mod_by and mod_date are taken from the bill header's user and system date as literal
            // columns, so every inserted row carries the same values.
            m_strSQl = "select a.sbu_code, a.loc_code, a.item_code, a.bar_code, a.itm_disc, a.promo_stdt, a.promo_endt, a.promo_al_qty, a.promo_is_qty,  a.cre_by, a.cre_date,'"+_billHeader.getStruser_id() +"' as mod_by, '"+_billHeader.getStrsysDate() +"' as mod_date, a.promo_rem FROM rms_promo_barcode a inner join rms_itmmaster b on a.sbu_code=b.sbu_code and a.loc_code=b.loc_code and a.item_code=b.item_code where a.sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and a.loc_code='" + _dbConnection.getStrLOC_CODE() +"' and (a.item_code<>'' or a.item_code is not null)";
        
            m_rsetAltBarCode = _statementRMS.executeQuery(m_strSQl);
            System.out.println("Select query from rms_alt_promo_barcode table :" + m_strSQl);
        
            // An empty RMS result is not an error here: the method returns 1 and leaves
            // pos_promo_barcode empty.
            if(m_rsetAltBarCode.next()){
                m_rsetAltBarCode.last();
                m_strRowCnt = m_rsetAltBarCode.getRow();
                prm_progBar.setMaximum(m_strRowCnt);
                m_rsetAltBarCode.beforeFirst();
            
                m_strSQl = "insert into pos_promo_barcode ( sbu_code, loc_code, item_code, bar_code, itm_disc, promo_stdt, promo_endt,  promo_al_qty, promo_is_qty, cre_by, cre_date, mod_by, mod_date, promo_rem)  values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                PreparedStatement m_psInsert = _posConnection.getConn().prepareStatement(m_strSQl);
                while(m_rsetAltBarCode.next()){
                    // Each row is inserted independently, so a failed row does not stop the rest.
                    // Rows already inserted stay committed.
                    try{
                        m_psInsert.setString(1, m_rsetAltBarCode.getString("sbu_code"));
                        m_psInsert.setString(2, m_rsetAltBarCode.getString("loc_code"));
                        m_psInsert.setString(3, m_rsetAltBarCode.getString("item_code"));
                        m_psInsert.setString(4, m_rsetAltBarCode.getString("bar_code"));
                        m_psInsert.setString(5, m_rsetAltBarCode.getString("itm_disc"));
                        m_psInsert.setString(6, m_rsetAltBarCode.getString("promo_stdt"));
                        m_psInsert.setString(7, m_rsetAltBarCode.getString("promo_endt"));
                        m_psInsert.setString(8, m_rsetAltBarCode.getString("promo_al_qty"));
                        m_psInsert.setString(9, m_rsetAltBarCode.getString("promo_is_qty"));
                        m_psInsert.setString(10, m_rsetAltBarCode.getString("cre_by"));
                        m_psInsert.setString(11, m_rsetAltBarCode.getString("cre_date"));
                        m_psInsert.setString(12, m_rsetAltBarCode.getString("mod_by"));
                        m_psInsert.setString(13, m_rsetAltBarCode.getString("mod_date"));
                        m_psInsert.setString(14, m_rsetAltBarCode.getString("promo_rem"));
                        m_psInsert.executeUpdate();
                        System.out.println("Insert Alternative Barcode to pos_itmmaster_alt_bar_code:" + m_strSQl);
                    }catch(Exception e1){
                        // A row that fails to insert is skipped.
                    }
                    prm_progBar.setValue(m_rsetAltBarCode.getRow());
                    prm_progBar.paintImmediately(rec);
                }
                m_psInsert.close();
            }
        } catch(Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    
        return 1;
    }
}
