package FileDownload;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.awt.Rectangle;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JProgressBar;

// Routines that copy reference tables (bank BIN types, customer types, pay modes)
// from the RMS database into the POS database, reporting progress on a progress bar.
public class FDFileDownloadMainCtrl 
{
    private ConnectionRmsDB _rmsConnection = ConnectionRmsDB.getConnectionRmsDB();
    private ConnectionPosDB _posConnection = ConnectionPosDB.getConnectionPosDB();
    
    /**
     * Holds the last exception caught by a download method; each method returns 0 and keeps the
     * cause here.
     */
    private Exception _exception;
    private Statement _statementRMS;
    private Statement _statementPOS;
    private Statement _stament3;    
    
    /**
     * Obtained from the same getConnectionPosDB() call as _posConnection; only the SBU and
     * location codes are read from it.
     */
    private ConnectionPosDB _dbConnection = ConnectionPosDB.getConnectionPosDB();
    
    /**
     * Binds each value as a string at parameter positions 1..n in argument order, so the order of
     * values must match the order of '?' placeholders in the statement.
     */
    private static void bindStrings(PreparedStatement prm_stmt, String... prm_values) throws SQLException
    {
        for (int i = 0; i < prm_values.length; i++)
        {
            prm_stmt.setString(i + 1, prm_values[i]);
        }
    }
    
    
    
    /**
     *  Method to download Bank BIN Types.
     *  Download from MarkSys Table to Pos Table 
     * 
     * @param prm_progBar, progress bar
     * @return {@code integer}, 1 for SUCCESSFULL OPERATION
     *                          0 for FAILED OPERATION
    */
    public int cmbDownloadbnkBINTypes(JProgressBar prm_progBar)
    {
        try
        {
            closeStatement();
            closeStatement2();
            
            ResultSet rsRmsBankBinTypes=null;
            
            prm_progBar.setVisible(true);
            prm_progBar.setMinimum(0);
            prm_progBar.setStringPainted(true);

            // Define painting area for the Progress Bar.
            Rectangle rec = prm_progBar.getBounds(); 
            // getBounds() gives the bar's position within its parent, but paintImmediately expects
            // coordinates relative to the bar itself, so the origin is reset to 0,0.
            rec.x = 0;
            rec.y = 0;
            
            int m_strRowCnt = 0;
            
            // The result set must be scrollable, because the row count is found with
            // last()/getRow() and the cursor is then rewound with beforeFirst().
            _statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY); 

            String m_strSQl = "SELECT * FROM rms_pos_bank_bin_types"; 
            rsRmsBankBinTypes=_statementRMS.executeQuery(m_strSQl);
            // An empty source table is treated as a failure: the method throws before any
            // transaction is started, so nothing in POS is touched and 0 is returned.
            if(rsRmsBankBinTypes.next())
            {
                rsRmsBankBinTypes.last();
                // getRow() on the last row equals the row count. With 50 source rows the bar's
                // maximum becomes 50.
                m_strRowCnt = rsRmsBankBinTypes.getRow();                

                prm_progBar.setMaximum(m_strRowCnt);

                if(_posConnection.startTransaction()==0)
                {                    
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                }            
                // Rewinds to before the first row. Without this the while loop would start after
                // the last row and copy nothing.
                rsRmsBankBinTypes.beforeFirst();

                PreparedStatement pstmtSelect = _posConnection.getConn().prepareStatement("select * from pos_bank_bin_types where sbu_code =? and  loc_code=? and bin_no=?");
                PreparedStatement pstmtUpdate = _posConnection.getConn().prepareStatement("update pos_bank_bin_types set  rpd_comp_code=?, bank_comp_code=?, bank_name=?,  cre_by=?, cre_date=?, mod_by=?,  mod_date=?  where sbu_code =? and  loc_code=? and bin_no=?  ");
                PreparedStatement pstmtInsert = _posConnection.getConn().prepareStatement("insert into pos_bank_bin_types ( sbu_code, loc_code, rpd_comp_code , bank_comp_code ,bank_name ,bin_no,cre_by,cre_date,mod_by,mod_date) values (?,?,?,?,?,?,?,?,?,?)");
                while (rsRmsBankBinTypes.next())
                {
                    ResultSet rsBINTypes=null;
                    bindStrings(pstmtSelect, rsRmsBankBinTypes.getString("sbu_code"), rsRmsBankBinTypes.getString("loc_code"), rsRmsBankBinTypes.getString("bin_no"));
                    rsBINTypes=pstmtSelect.executeQuery();
                    // Only existence matters here. The lookup cursor is closed before the same
                    // connection runs the update or insert.
                    boolean binTypeExists = rsBINTypes.next();
                    rsBINTypes.close();
                    if(binTypeExists)
                    {
                        bindStrings(pstmtUpdate, rsRmsBankBinTypes.getString("rpd_comp_code"), rsRmsBankBinTypes.getString("bank_comp_code"), rsRmsBankBinTypes.getString("bank_name"), rsRmsBankBinTypes.getString("cre_by"), rsRmsBankBinTypes.getString("cre_date"), rsRmsBankBinTypes.getString("mod_by"), rsRmsBankBinTypes.getString("mod_date"), rsRmsBankBinTypes.getString("sbu_code"), rsRmsBankBinTypes.getString("loc_code"), rsRmsBankBinTypes.getString("bin_no"));
                        // A zero update count is treated as an error, and the throw rolls back
                        // every row written so far.
                        if(pstmtUpdate.executeUpdate()<=0)
                        {
                            throw new Exception("Error occured in Update CreditCard Types");
                        }
                            
                    }                    
                    else
                    {
                        // Only the insert trims sbu_code, loc_code and rpd_comp_code. A null in
                        // any of these three columns throws a NullPointerException here, which
                        // fails and rolls back the whole download.
                        bindStrings(pstmtInsert, rsRmsBankBinTypes.getString("sbu_code").trim(), rsRmsBankBinTypes.getString("loc_code").trim(), rsRmsBankBinTypes.getString("rpd_comp_code").trim(), rsRmsBankBinTypes.getString("bank_comp_code"), rsRmsBankBinTypes.getString("bank_name"), rsRmsBankBinTypes.getString("bin_no"), rsRmsBankBinTypes.getString("cre_by"), rsRmsBankBinTypes.getString("cre_date"), rsRmsBankBinTypes.getString("mod_by"), rsRmsBankBinTypes.getString("mod_date"));

                        if(pstmtInsert.executeUpdate()<=0)
                        {
                            throw new Exception("Error occured in insert Bank BIN Types");
                        }
                    }
                    // The bar shows the current source row number against the total. With 50 rows,
                    // row 10 displays 20%.
                    prm_progBar.setValue(rsRmsBankBinTypes.getRow());
                    // Paints synchronously, because this loop holds the calling thread and a
                    // queued repaint would not appear until the download finishes.
                    prm_progBar.paintImmediately(rec);
                }
                pstmtSelect.close();
                pstmtUpdate.close();
                pstmtInsert.close();
                // A zero result means the transaction did not end successfully. The connection's
                // own exception message is rethrown so the catch block aborts the transaction.
                if(_posConnection.endTransaction()==0)
                {        
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                }   
            }
            else
            {
                throw new Exception("Error occured in Retriving Bank Bin Types from MarkSys");
            }
            return 1;
        }
        catch(Exception e)
        {
            closeStatement();
            closeStatement2();            
            
            // Runs for every failure, including the empty-source case where no transaction was
            // started.
            _posConnection.abortTransaction(); 
            
            e.printStackTrace();
            _exception=e;
            return 0;
        }
    }   
    
    /**
     *  Method downloadPosCustomerTypestoDeletedTable()
     *  Download Customer Types From RMS to POS after deleting all relivent Data.
     * 
     * @param prm_progBar (JProgressBar)
     * @return {@code integer}, 1 for SUCCESSFULL OPERATION
     *                          0 for FAILED OPERATION
    */
    public int downloadPosCustomerTypestoDeletedTable(JProgressBar prm_progBar)
    {
        try
        {
            closeStatement();
            closeStatement2();
            
            ResultSet rsRmsCustomerTypes=null;
            
            prm_progBar.setVisible(true);
            prm_progBar.setMinimum(0);
            prm_progBar.setStringPainted(true);

            // Define painting area for the Progress Bar.
            Rectangle rec = prm_progBar.getBounds(); 
            rec.x = 0;
            rec.y = 0;
            
            int m_strRowCnt = 0;
            
            _statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY); 

            String m_strSQl = "SELECT SBU_CODE, LOC_CODE, CUST_TYPE , CUST_DESC ,DISC_FLG ,DISC_MOD,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE,MNGVAL FROM rms_pos_cust_type"; 
            rsRmsCustomerTypes=_statementRMS.executeQuery(m_strSQl);
            if(rsRmsCustomerTypes.next())
            {
                rsRmsCustomerTypes.last();
                m_strRowCnt = rsRmsCustomerTypes.getRow();                

                prm_progBar.setMaximum(m_strRowCnt);

                if(_posConnection.startTransaction()==0)
                {                    
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                }
                
                m_strSQl="delete from pos_cust_type"; 
                // A delete count of zero is treated as an error, so this method fails and returns
                // 0 whenever pos_cust_type is already empty.
                if(_statementPOS.executeUpdate(m_strSQl)<=0)
                {
                    throw new Exception("Error occured in delete Customer Types");
                }            
                // Rewinds so the insert loop starts at the first source row.
                rsRmsCustomerTypes.beforeFirst();
                
                PreparedStatement pstmtInsert = _posConnection.getConn().prepareStatement("insert into pos_cust_type ( SBU_CODE, LOC_CODE, CUST_TYPE , CUST_DESC ,DISC_FLG ,DISC_MOD,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE,MNGVAL) values (?,?,?,?,?,?,?,?,?,?,?)");
                while (rsRmsCustomerTypes.next())
                {
                   // The values are passed in the same order as the insert's column list, and
                   // every column is sent as a string.
                   bindStrings(pstmtInsert, rsRmsCustomerTypes.getString("SBU_CODE"), rsRmsCustomerTypes.getString("LOC_CODE"), rsRmsCustomerTypes.getString("CUST_TYPE"), rsRmsCustomerTypes.getString("CUST_DESC"), rsRmsCustomerTypes.getString("DISC_FLG"), rsRmsCustomerTypes.getString("DISC_MOD"), rsRmsCustomerTypes.getString("CRE_BY"), rsRmsCustomerTypes.getString("CRE_DATE"), rsRmsCustomerTypes.getString("MOD_BY"), rsRmsCustomerTypes.getString("MOD_DATE"), rsRmsCustomerTypes.getString("MNGVAL"));

                    if(pstmtInsert.executeUpdate()<=0)
                    {
                        throw new Exception("Error occured in insert Customer Types");
                    }
                    
                    prm_progBar.setValue(rsRmsCustomerTypes.getRow());
                    prm_progBar.paintImmediately(rec);
                }
                pstmtInsert.close();
                if(_posConnection.endTransaction()==0)
                {        
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                }   
            }
            else
            {
                throw new Exception("Error occured in Retriving Customer Types from Rms");
            }
            return 1;
        }        
        catch(Exception e)
        {
            closeStatement();
            closeStatement2();
            
            _posConnection.abortTransaction();
            
            e.printStackTrace();
            _exception=e;
            return 0;
        }     
    }
    
    /**
     *  Method downloadPosCustomerTypes()
     *  Method to download Pos customer types without deleting other entries.
     * 
     * @param prm_progBar (JProgressBar)
     * @return {@code integer}, 1 for SUCCESSFULL OPERATION
     *                          0 for FAILED OPERATION
    */
    public int downloadPosCustomerTypes(JProgressBar prm_progBar)
    {
        try
        {            
            closeStatement();
            closeStatement2();
            
            ResultSet rsRmsCustomerTypes=null;
            
            prm_progBar.setVisible(true);
            prm_progBar.setMinimum(0);
            prm_progBar.setStringPainted(true);

            // Define painting area for the Progress Bar.
            Rectangle rec = prm_progBar.getBounds(); 
            rec.x = 0;
            rec.y = 0;
            
            int m_strRowCnt = 0;
            
            _statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY); 

            String m_strSQl = "SELECT SBU_CODE, LOC_CODE, CUST_TYPE , CUST_DESC ,DISC_FLG ,DISC_MOD,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE,MNGVAL FROM rms_pos_cust_type"; 
            rsRmsCustomerTypes=_statementRMS.executeQuery(m_strSQl);
            if(rsRmsCustomerTypes.next())
            {
                rsRmsCustomerTypes.last();
                m_strRowCnt = rsRmsCustomerTypes.getRow();                

                prm_progBar.setMaximum(m_strRowCnt);

                if(_posConnection.startTransaction()==0)
                {                    
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                }            
                rsRmsCustomerTypes.beforeFirst();
                PreparedStatement pstmtSelect = _posConnection.getConn().prepareStatement("select * from pos_cust_type where sbu_code =? and  LOC_CODE=? and CUST_TYPE=?");
                PreparedStatement pstmtUpdate = _posConnection.getConn().prepareStatement("update pos_cust_type set  CUST_DESC=?, DISC_FLG=?, DISC_MOD=?, CRE_BY=?, CRE_DATE=?, MOD_BY=?, MOD_DATE=?,  MNGVAL=?  where SBU_CODE = ? and LOC_CODE = ? and  CUST_TYPE = ?");
                PreparedStatement pstmtInsert = _posConnection.getConn().prepareStatement("insert into pos_cust_type ( SBU_CODE, LOC_CODE, CUST_TYPE , CUST_DESC ,DISC_FLG ,DISC_MOD,CRE_BY,CRE_DATE,MOD_BY,MOD_DATE,MNGVAL) values (?,?,?,?,?,?,?,?,?,?,?)");
                while (rsRmsCustomerTypes.next())
                {
                    ResultSet rsCustomerTypes=null;
                    bindStrings(pstmtSelect, rsRmsCustomerTypes.getString("SBU_CODE"), rsRmsCustomerTypes.getString("LOC_CODE"), rsRmsCustomerTypes.getString("CUST_TYPE"));
                    rsCustomerTypes=pstmtSelect.executeQuery();
                    // Only the presence of a matching row matters. The cursor is closed before the
                    // update or insert uses the same connection.
                    boolean custTypeExists = rsCustomerTypes.next();
                    rsCustomerTypes.close();
                    if(custTypeExists)
                    {
                        // The first eight values fill the SET list and the last three fill the
                        // WHERE keys, following the placeholder order in pstmtUpdate.
                        bindStrings(pstmtUpdate, rsRmsCustomerTypes.getString("CUST_DESC"), rsRmsCustomerTypes.getString("DISC_FLG"), rsRmsCustomerTypes.getString("DISC_MOD"), rsRmsCustomerTypes.getString("CRE_BY"), rsRmsCustomerTypes.getString("CRE_DATE"), rsRmsCustomerTypes.getString("MOD_BY"), rsRmsCustomerTypes.getString("MOD_DATE"), rsRmsCustomerTypes.getString("MNGVAL"), rsRmsCustomerTypes.getString("SBU_CODE"), rsRmsCustomerTypes.getString("LOC_CODE"), rsRmsCustomerTypes.getString("CUST_TYPE"));
                        if(pstmtUpdate.executeUpdate()<=0)
                        {
                            throw new Exception("Error occured in Update Customer Types");
                        }                            
                    }                    
                    else
                    {
                       bindStrings(pstmtInsert, rsRmsCustomerTypes.getString("SBU_CODE"), rsRmsCustomerTypes.getString("LOC_CODE"), rsRmsCustomerTypes.getString("CUST_TYPE"), rsRmsCustomerTypes.getString("CUST_DESC"), rsRmsCustomerTypes.getString("DISC_FLG"), rsRmsCustomerTypes.getString("DISC_MOD"), rsRmsCustomerTypes.getString("CRE_BY"), rsRmsCustomerTypes.getString("CRE_DATE"), rsRmsCustomerTypes.getString("MOD_BY"), rsRmsCustomerTypes.getString("MOD_DATE"), rsRmsCustomerTypes.getString("MNGVAL"));
                       if(pstmtInsert.executeUpdate()<=0)
                        {
                            throw new Exception("Error occured in insert Customer Types");
                        }
                    }
                    prm_progBar.setValue(rsRmsCustomerTypes.getRow());
                    prm_progBar.paintImmediately(rec);
                }
                pstmtSelect.close();
                pstmtUpdate.close();
                pstmtInsert.close();
                if(_posConnection.endTransaction()==0)
                {        
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                }   
            }
            else
            {
                throw new Exception("Error occured in Retriving Customer Types from Rms");
            }            
            return 1;
        }
        catch(Exception e)
        {
            closeStatement();
            closeStatement2();
            
            _posConnection.abortTransaction();
            
            e.printStackTrace();
            _exception=e;
            return 0;
        }
    }   
    
    /**
     *  Method downloadPayModes()
     *  Download Pos Pay Modes for the particular Location
     * 
     * @param prm_progBar, JProgressBar
     * @return {@code integer} 1 for SUCCESSFULL OPERATION
     *                          0 for FAILED OPERATION
    */
    public int downloadPayModes(JProgressBar prm_progBar)
    {
        try
        {
            closeStatement();
            closeStatement2();
            closeStatement3();
            
            ResultSet rsRmsPayModes=null;
            
            prm_progBar.setVisible(true);
            prm_progBar.setMinimum(0);
            prm_progBar.setStringPainted(true);

            // Define painting area for the Progress Bar.
            Rectangle rec = prm_progBar.getBounds(); 
            rec.x = 0;
            rec.y = 0;
            
            int m_strRowCnt = 0;
            
            _statementRMS = _rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _statementPOS = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // A third statement is used so that the existence query below has its own cursor,
            // separate from the statement that runs the delete.
            _stament3 = _posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            
            // The source rows are restricted to the SBU and location codes held by the POS
            // connection, and only to rows flagged for download.
            String m_strSQl = "SELECT * FROM rms_pos_pay_mode  where sbu_code ='" + 
                              _dbConnection.getStrSBU_CODE() + "' and  LOC_CODE='" + 
                              _dbConnection.getStrLOC_CODE()+"' AND DWN_FLG='T'";
            
            rsRmsPayModes=_statementRMS.executeQuery(m_strSQl);
            // If no pay modes are flagged for this location, the method fails before deleting
            // anything, so the existing POS pay modes stay in place.
            if(rsRmsPayModes.next())
            {
                rsRmsPayModes.last();
                m_strRowCnt = rsRmsPayModes.getRow();                

                prm_progBar.setMaximum(m_strRowCnt);

                if(_posConnection.startTransaction()==0)
                {                    
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                }       
                
                String m_strsql = "select * from pos_pay_mode";
                
                ResultSet m_rs = _stament3.executeQuery(m_strsql);

                // The delete runs only when rows exist, so an empty pos_pay_mode does not trip the
                // zero-count check below, unlike the customer type download.
                if(m_rs.next()){
                    
                    m_strSQl = "delete from pos_pay_mode";
                    
                    if(_statementPOS.executeUpdate(m_strSQl)<=0)
                    {
                        throw new Exception("Error occured in deleting POS pay modes.");
                    }           
                    
                }

                // Rewinds after the row count so that the insert loop copies from the first row.
                rsRmsPayModes.beforeFirst();

                PreparedStatement pstmtInsert = _posConnection.getConn().prepareStatement("insert into pos_pay_mode (SBU_CODE, LOC_CODE, PAY_MODE , PAY_DESC ,DIS_AMT , DIS_BANK, DIS_VOU, DIS_REMARK, DIS_CUST, dis_flg, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE,DWN_FLG) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                while (rsRmsPayModes.next())
                {
                    bindStrings(pstmtInsert, rsRmsPayModes.getString("SBU_CODE"), rsRmsPayModes.getString("LOC_CODE"), rsRmsPayModes.getString("PAY_MODE"), rsRmsPayModes.getString("PAY_DESC"), rsRmsPayModes.getString("DIS_AMT"), rsRmsPayModes.getString("DIS_BANK"), rsRmsPayModes.getString("DIS_VOU"), rsRmsPayModes.getString("DIS_REMARK"), rsRmsPayModes.getString("DIS_CUST"), rsRmsPayModes.getString("dis_flg"), rsRmsPayModes.getString("CRE_BY"), rsRmsPayModes.getString("CRE_DATE"), rsRmsPayModes.getString("MOD_BY"), rsRmsPayModes.getString("MOD_DATE"), rsRmsPayModes.getString("DWN_FLG"));
                    if(pstmtInsert.executeUpdate()<=0)
                    {
                        throw new Exception("Error occured in Insert POS pay modes.");
                    }           
                    // The progress value is the source row number. With 8 pay modes, row 4 shows
                    // 50%.
                    prm_progBar.setValue(rsRmsPayModes.getRow());
                    prm_progBar.paintImmediately(rec);
                }
                pstmtInsert.close();
                if(_posConnection.endTransaction()==0)
                {        
                    throw new Exception(_posConnection.getException().getLocalizedMessage());
                }   
                
                return 1;
            }
            else
            {
                throw new Exception("Error occured in Retriving PayModes from Rms.");
            }
        }
        catch(Exception e)
        {
            closeStatement();
            closeStatement2();
            closeStatement3();
            
            // Rolls back the delete together with any inserts, so a failed download leaves the
            // previous pay modes intact.
            _posConnection.abortTransaction();
            
            e.printStackTrace();
            _exception=e;
            return 0;
        }
    }
}
