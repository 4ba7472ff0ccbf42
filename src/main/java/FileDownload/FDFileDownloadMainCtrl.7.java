package FileDownload;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.awt.Rectangle;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JProgressBar;

public class FDFileDownloadMainCtrl 
{
    private ConnectionRmsDB     _rmsConnection = ConnectionRmsDB.getConnectionRmsDB();
    private ConnectionPosDB     _posConnection = ConnectionPosDB.getConnectionPosDB();
    private Exception           _exception;
    private Statement           _statementRMS;
    private Statement           _statementPOS;
    private ConnectionPosDB _dbConnection = ConnectionPosDB.getConnectionPosDB();

    public int updateAlternateBarCode(JProgressBar prm_progBar)
    {
        int m_strRowCnt;
        Rectangle rec;
        String m_strSQl;
        try
        {
            //to download Alternate barcodes to pos from rms
            ResultSet m_rsetAltBarCode = null;
            _statementRMS = this._rmsConnection.getConn2().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            _statementPOS = this._posConnection.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);  
            //to delete the alternate barcodes bfr updating
            m_strSQl = "delete from pos_itmmaster_alt_bar_code";
            _statementPOS.executeUpdate(m_strSQl);
            prm_progBar.setMinimum(0);
            rec = prm_progBar.getBounds();
            rec.x = 0;
            rec.y = 0;
            m_strRowCnt = 0;            
                m_strSQl = "SELECT a.sbu_code,a.loc_code,b.plu_code,a.item_code,"
                        + " b.itm_desc,b.ean_code,a.bar_code, substr(b.itm_group,1,2) as PRIM_CLS,"
                        + " substr(b.itm_group,3,2) as SUB_CLS, substr(b.itm_group,5,2) as DET_CLS, a.itm_price as UNIT_PRICE,b.disc_per,"
                        + " b.ws_disc_per,c.tax_rate,a.cre_by,a.cre_date,'' as mod_by ,'' as MOD_DATE, b.non_weighable,b.promo_id,"
                        + " case when perish_flg ='0' then 'N' else 'Y' end as scalable, b.counter_no"
                        + " FROM rms_alt_barcode a"
                        + " inner join rms_itmmaster b on a.sbu_code=b.sbu_code and a.loc_code=b.loc_code and a.item_code=b.item_code"
                        + " INNER JOIN rms_tax_rates c on b.SBU_CODE = c.SBU_CODE and b.TAX_CODE = c.TAX_CODE"
                        + " where a.sbu_code='" + _dbConnection.getStrSBU_CODE()
                        + "'  and a.loc_code='" + _dbConnection.getStrLOC_CODE()
                        + "'" + " and (a.item_code<>'' or a.item_code is not null)";
                m_rsetAltBarCode = _statementRMS.executeQuery(m_strSQl);

                System.out.println("Select query from rms_alt_barcode table :" +m_strSQl);
                
                if (m_rsetAltBarCode.next()) {
                    m_rsetAltBarCode.last();
                    m_strRowCnt = m_rsetAltBarCode.getRow();
                    prm_progBar.setMaximum(m_strRowCnt);                    
                    m_rsetAltBarCode.beforeFirst();
                    while (m_rsetAltBarCode.next()) {
                        
                        m_strSQl = "insert into pos_itmmaster_alt_bar_code "
                                + "(SBU_CODE, LOC_CODE, PLU_CODE, "
                                + "ITEM_CODE, ITM_DESC, EAN_CODE, BAR_CODE, "
                                + " PRIM_CLS, SUB_CLS, DET_CLS, UNIT_PRICE, DISC_PER, "
                                + " WS_DISC_PER, tax_per, CRE_BY, CRE_DATE, MOD_BY, "
                                + " MOD_DATE, non_weighable, PROMO_ID, SCALABLE, COUNTER_NO) values "
                                
                                + "" + "('"
                                + m_rsetAltBarCode.getString("sbu_code")
                                + "','"
                                + m_rsetAltBarCode.getString("loc_code")
                                + "','"
                                + m_rsetAltBarCode.getString("PLU_CODE")
                                + "','"
                                + m_rsetAltBarCode.getString("ITEM_CODE")
                                + "','"
                                + m_rsetAltBarCode.getString("ITM_DESC")
                                + "','"
                                + m_rsetAltBarCode.getString("ean_code") 
                                + "','"
                                + m_rsetAltBarCode.getString("BAR_CODE")
                                + "','"
                                + m_rsetAltBarCode.getString("PRIM_CLS")
                                + "','"
                                + m_rsetAltBarCode.getString("SUB_CLS")
                                + "','"
                                + m_rsetAltBarCode.getString("DET_CLS")
                                + "','"
                                + m_rsetAltBarCode.getString("UNIT_PRICE")
                                + "','"
                                + m_rsetAltBarCode.getString("DISC_PER")
                                + "','"
                                + m_rsetAltBarCode.getString("WS_DISC_PER")
                                + "','"
                                + m_rsetAltBarCode.getString("TAX_RATE")
                                + "','"
                                + m_rsetAltBarCode.getString("cre_by")
                                + "','"
                                + m_rsetAltBarCode.getString("cre_date")
                                + "','"
                                + m_rsetAltBarCode.getString("mod_by")
                                + "','"
                                + m_rsetAltBarCode.getString("mod_date")
                                + "','"
                                + m_rsetAltBarCode.getString("non_weighable")
                                + "','"
                                + m_rsetAltBarCode.getString("promo_id")
                                + "','"
                                + m_rsetAltBarCode.getString("scalable")
                                + "','"
                                + m_rsetAltBarCode.getString("COUNTER_NO")
                                + "')";                        

                        try
                        {
                            _statementPOS.executeUpdate(m_strSQl);
                            System.out.println("Insert Alternative Barcode to pos_itmmaster_alt_bar_code:" + m_strSQl);                          
                        }
                        catch(Exception e)
                        {
                            
                        }
                        prm_progBar.setValue(m_rsetAltBarCode.getRow());
                        prm_progBar.paintImmediately(rec);

                    }
                }                

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            this._exception = e;
            return 0;
        }
    }

    public int updateShortExpiry(JProgressBar prm_progBar) {
        String m_strSQl;
        try {
            //to download short expiry items to pos from rms
            int m_strRowCnt;
            Rectangle rec;
            ResultSet m_rsetShortExpiry = null;
            _statementRMS = this._rmsConnection.getConn2().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            _statementPOS = this._posConnection.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY); 
            //to delete short expiry bfr updating
            m_strSQl = "delete from pos_shortexpire";
            _statementPOS.executeUpdate(m_strSQl); 
            prm_progBar.setMinimum(0);
            rec = prm_progBar.getBounds();
            rec.x = 0;
            rec.y = 0;
            m_strRowCnt = 0;
            //get the not yet expired short expiry items from rms down to pos
            m_strSQl = "SELECT * FROM rms_shortexpire where sbu_code = '" 
            	+ _dbConnection.getStrSBU_CODE() + "' and loc_code ='" 
            	+ _dbConnection.getStrLOC_CODE() + "' and expdate>=curdate()";
            
            m_rsetShortExpiry = _statementRMS.executeQuery(m_strSQl);            
            
            if (m_rsetShortExpiry.next()) {
                m_rsetShortExpiry.last();
                m_strRowCnt = m_rsetShortExpiry.getRow();
                prm_progBar.setMaximum(m_strRowCnt);
                m_rsetShortExpiry.beforeFirst();                
                while (m_rsetShortExpiry.next()) {                    
                    m_strSQl = "insert into pos_shortexpire (SBU_CODE, LOC_CODE, ITMCODE, BARCODE, EXPDATE, CRE_BY, CRE_DATE) values ('"
                            + m_rsetShortExpiry.getString("SBU_CODE")
                            + "','"
                            + m_rsetShortExpiry.getString("LOC_CODE")
                            + "','"
                            + m_rsetShortExpiry.getString("ITMCODE")
                            + "','"
                            + m_rsetShortExpiry.getString("BARCODE")
                            + "','"                                
                            + m_rsetShortExpiry.getString("EXPDATE")
                            + "','"                
                            + this._dbConnection.getStrUSER_ID()                                      
                            + "',curdate())";

                    try
                    {
                        _statementPOS.executeUpdate(m_strSQl);
                    }
                    catch (Exception e)
                    {
                        
                    }
                    prm_progBar.setValue(m_rsetShortExpiry.getRow());
                    prm_progBar.paintImmediately(rec);
                }
            }
        return 1;
        } catch (Exception e) {
            e.printStackTrace();
            this._exception = e;
            return 0;
        }
    }

    
    //to update scalable flag in pos_item_master 
    public int updateScalableToItmmaster() {
        String m_strSQL;
        try {

            closeStatement2();
            _statementPOS = _posConnection.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            m_strSQL = "update pos_itmmaster set  scalable='Y'  where SBU_CODE = " + "'"
                    + this._posConnection.getStrSBU_CODE() + "' and  PRIM_CLS = '" + this._posConnection.getItmDwnPrim()
                    + "' and  SUB_CLS in( " + this._posConnection.getItmDwnSub().trim() + ")";
            if (_statementPOS.executeUpdate(m_strSQL) <= 0) {
                System.out.println("not done");
            }
            System.out.println("Update Scalable status to Pos_itmmaster " + m_strSQL);

            System.out.println("Successfully updated pos_Itmmaster");

            return 1;
        } catch (Exception e) {
            closeStatement2();
            e.printStackTrace();
            this._exception = e;
            return 0;
        }
    }
    
    public int downloadPosCustomerPoints(JProgressBar prm_progBar,
            String prm_strcondition)
    {
        String m_strSQl = "";
        try{
            closeStatement();
            closeStatement2();
            ResultSet rsRmsCustomerPoints = null;
            prm_progBar.setVisible(true);
            prm_progBar.setMinimum(0);
            prm_progBar.setStringPainted(true);
            Rectangle rec = prm_progBar.getBounds();
            rec.x = 0;
            rec.y = 0;
            int m_strRowCnt = 0;
                        
            _statementRMS = this._rmsConnection.getConn2().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            _statementPOS = this._posConnection.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            
            m_strSQl = "SELECT SBU_CODE, LOC_CODE, LOY_TYPE , " + 
            		"CUST_ID ,CUST_SUP_FLG,TOTPOINTS,MIN_PNT_BAL " +
            		"  FROM rms_pos_loy_cus_points  where sbu_code='" + 
            		_dbConnection.getStrSBU_CODE() +
            		"' and  loy_type='110'  and " + 
            		prm_strcondition + "  CUST_SUP_FLG='C'";

            rsRmsCustomerPoints = this._statementRMS
                    .executeQuery(m_strSQl);
            if (rsRmsCustomerPoints.next()) {
                rsRmsCustomerPoints.last();
                m_strRowCnt = rsRmsCustomerPoints.getRow();
                prm_progBar.setMaximum(m_strRowCnt);
                if (this._posConnection.startTransaction() != 0) {
                    //insert or update each customer's points in pos
                    rsRmsCustomerPoints.beforeFirst();
                    while (rsRmsCustomerPoints.next()) {
                        ResultSet rsCustomerPoints = null;
                        
                        m_strSQl="select * from pos_loy_cus_points"
                        		 +" where sbu_code ='"+rsRmsCustomerPoints.getString("SBU_CODE") +
                        		 "' and  LOC_CODE='"+rsRmsCustomerPoints.getString("LOC_CODE") +
                        		 "' and LOY_TYPE='"+rsRmsCustomerPoints.getString("LOY_TYPE") +
                        		 "' and CUST_ID='"+rsRmsCustomerPoints.getString("CUST_ID")+
                        		 "' and CUST_SUP_FLG='"+rsRmsCustomerPoints.getString("CUST_SUP_FLG")+"'"; 
                        rsCustomerPoints = this._statementPOS
                                .executeQuery(m_strSQl);
                        if (rsCustomerPoints.next()) {
                            m_strSQl="update pos_loy_cus_points " +
                            		"set   TOTPOINTS='"+rsRmsCustomerPoints.getString("TOTPOINTS") + 
                            		"',  MIN_PNT_BAL='"+rsRmsCustomerPoints.getString("MIN_PNT_BAL") + 
                            		"'  where SBU_CODE = '"+rsRmsCustomerPoints.getString("SBU_CODE") + 
                            		"'and LOC_CODE = '"+rsRmsCustomerPoints.getString("LOC_CODE") + 
                            		"' and  LOY_TYPE='"+rsRmsCustomerPoints.getString("LOY_TYPE") +
                            		"' and CUST_ID = '"+rsRmsCustomerPoints.getString("CUST_ID") + 
                            		"' and  CUST_SUP_FLG = '"+rsRmsCustomerPoints.getString("CUST_SUP_FLG") +
                            		"'";

                            if (this._statementPOS
                                    .executeUpdate(m_strSQl) <= 0)
                                throw new Exception(
                                        "Error occured in Update Pos Customers");
                        } else {
                            m_strSQl = "insert into pos_loy_cus_points "+ 
                            		"( SBU_CODE, LOC_CODE," +
                            		"LOY_TYPE, CUST_ID,CUST_SUP_FLG,TOTPOINTS," +
                            		"MIN_PNT_BAL) values ('"
                                    +rsRmsCustomerPoints.getString("SBU_CODE") + "','"
                            		+ rsRmsCustomerPoints.getString("LOC_CODE") + "','"
                            		+ rsRmsCustomerPoints.getString("LOY_TYPE") + "','"
                            		+ rsRmsCustomerPoints.getString("CUST_ID") + "','"
                                    + rsRmsCustomerPoints.getString("CUST_SUP_FLG") + "','"
                            		+ rsRmsCustomerPoints.getString("TOTPOINTS") + "','"
                                    + rsRmsCustomerPoints.getString("MIN_PNT_BAL") + "')";
                            if (this._statementPOS
                                    .executeUpdate(m_strSQl) <= 0)
                                throw new Exception(
                                        "Error occured in Insert Pos Customer Points");
                        }
                        prm_progBar.setValue(rsRmsCustomerPoints.getRow());
                        prm_progBar.paintImmediately(rec);
                    }
                    if (this._posConnection.endTransaction() != 0) {

                        return 1;
                    } else
                        throw new Exception(this._posConnection.getException()
                                .getLocalizedMessage());
                } else
                    throw new Exception(this._posConnection.getException()
                            .getLocalizedMessage());
            } else
                throw new Exception("Error occured in Retriving Customer Points from Rms");
        } catch (Exception e) {
            closeStatement();
            closeStatement2();
            this._posConnection.abortTransaction();
            e.printStackTrace();
            this._exception = e;
            return 0;
        }
    }    

    public int downloadPosCreditCards(JProgressBar prm_progBar)
    {
        String m_strSQl;
        try{
            closeStatement();
            closeStatement2();
            ResultSet rsRmsCreditCards = null;
            prm_progBar.setVisible(true);
            prm_progBar.setMinimum(0);
            prm_progBar.setStringPainted(true);
            Rectangle rec = prm_progBar.getBounds();
            rec.x = 0;
            rec.y = 0;
            int m_strRowCnt = 0;
            
                        
            _statementRMS = this._rmsConnection.getConn2().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            _statementPOS = this._posConnection.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            
            m_strSQl = "SELECT SBU_CODE, LOC_CODE, COMP_CODE , " + 
                    "COMP_NAME ,CRE_BY ,CRE_DATE,MOD_BY,MOD_DATE, case when catcd1 is null then 0 else catcd1 end  as catcd1,binlen " +
                    "FROM rms_pos_card_type";

            rsRmsCreditCards = this._statementRMS
                    .executeQuery(m_strSQl);
            if (rsRmsCreditCards.next()) {
                rsRmsCreditCards.last();
                m_strRowCnt = rsRmsCreditCards.getRow();
                prm_progBar.setMaximum(m_strRowCnt);
                if (this._posConnection.startTransaction() != 0) {
                    //insert or update each card type in pos
                    rsRmsCreditCards.beforeFirst();
                    while (rsRmsCreditCards.next()) {
                        ResultSet rsCreditCards = null;
                        
                        m_strSQl="select * from pos_card_type"
                         		 +" where sbu_code ='"+rsRmsCreditCards.getString("SBU_CODE") +
                         		 "' and  COMP_CODE='"+rsRmsCreditCards.getString("COMP_CODE") +
                         		 "' and COMP_NAME='"+rsRmsCreditCards.getString("COMP_NAME") + 
                         		 "'";

                        rsCreditCards = this._statementPOS
                                .executeQuery(m_strSQl);
                        if (rsCreditCards.next()) {
                            m_strSQl="update pos_card_type " +
                        		"set  LOC_CODE='"+rsRmsCreditCards.getString("LOC_CODE") + 
                        		"', CRE_BY='"+rsRmsCreditCards.getString("CRE_BY") + 
                            		"', CRE_DATE='"+rsRmsCreditCards.getString("CRE_DATE") + 
                            		"', MOD_BY='"+rsRmsCreditCards.getString("MOD_BY") +
                            		"',  MOD_DATE='"+rsRmsCreditCards.getString("MOD_DATE") +
                                    "' ,  catcd1 = '"+rsRmsCreditCards.getString("catcd1") + 
                                    "' , binlen = '"+rsRmsCreditCards.getString("binlen") + 
                                    "' where SBU_CODE = '"+rsRmsCreditCards.getString("SBU_CODE") +
                            		"'and COMP_CODE = '"+rsRmsCreditCards.getString("COMP_CODE") + 
                            		"' and  COMP_NAME = '"+rsRmsCreditCards.getString("COMP_NAME") + 
                            		"'";

                            if (this._statementPOS
                                    .executeUpdate(m_strSQl) <= 0)
                                throw new Exception(
                                        "Error occured in Update CreditCard Types");
                        } else {
                            m_strSQl = "insert into pos_card_type "+ 
                            		"( SBU_CODE, LOC_CODE," +
                            		" COMP_CODE , COMP_NAME ,CRE_BY ,CRE_DATE,MOD_BY,MOD_DATE,catcd1,binlen) values ('"
                                    +rsRmsCreditCards.getString("SBU_CODE").trim() + "','"
                            		+ rsRmsCreditCards.getString("LOC_CODE").trim() + "','"
                            		+ rsRmsCreditCards.getString("COMP_CODE").trim()  + "','"
                            		+ rsRmsCreditCards.getString("COMP_NAME")  + "','"
                            		+ rsRmsCreditCards.getString("CRE_BY")  + "','"
                            		+ rsRmsCreditCards.getString("CRE_DATE") + "','"
                                    + rsRmsCreditCards.getString("MOD_BY") + "','"
                            		+ rsRmsCreditCards.getString("MOD_DATE") + "','"
                            	    + rsRmsCreditCards.getString("catcd1") + "','"
                            	    + rsRmsCreditCards.getString("binlen") + "')";
                            
                            if (this._statementPOS
                                    .executeUpdate(m_strSQl) <= 0)
                                throw new Exception(
                                        "Error occured in insert CreditCard Types");
                        }
                        prm_progBar.setValue(rsRmsCreditCards.getRow());
                        prm_progBar.paintImmediately(rec);
                    }
                    if (this._posConnection.endTransaction() != 0) {

                        return 1;
                    } else
                        throw new Exception(this._posConnection.getException()
                                .getLocalizedMessage());
                } else
                    throw new Exception(this._posConnection.getException()
                            .getLocalizedMessage());
            } else
                throw new Exception("Error occured in Retriving CreditCard Types from Rms");
        } catch (Exception e) {
            closeStatement();
            closeStatement2();
            this._posConnection.abortTransaction();
            e.printStackTrace();
            this._exception = e;
            return 0;
        }
    } 
}
