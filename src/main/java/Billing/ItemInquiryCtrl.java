/*
 * Runs item-master queries for the item inquiry dialog, keeping one open Statement at a time on
 * the shared POS connection and recording the last failure for the caller to read.
 */
package Billing;

import dbAccess.ConnectionPosDB;

import java.sql.ResultSet;
import java.sql.Statement;

/**
 * controller for item inquiry screen
 * 
 */
public class ItemInquiryCtrl 
{
    /**
     * The column order here sets the table layout; FrmItemInquiry fills indexes 0 to 5 in this
     * same order.
     */
    private String[] _strTableColHeads={"PLU Code","Item Code","Description","Rate","Disc.Per","Price After Disc"};
    private ConnectionPosDB _dbConnection;
    private Exception _exception;
    private Statement _stmnt;

    //-----------------------------------------------------------------------------------
    public ItemInquiryCtrl()
    {
        _dbConnection=ConnectionPosDB.getConnectionPosDB();
        _exception=null;
    }
    //-----------------------------------------------------------------------------------
    public String[] getcolumnHeadings()
    {
        return _strTableColHeads;
    }
    //-----------------------------------------------------------------------------------
    public ResultSet getItemMaster( String prm_strcond ,String prm_strCatgry)
    {
        try
        {
            
            // Closing the previous statement also closes the result set it produced, so only the
            // latest result set stays readable.
            closeStatement();
            ResultSet rs=null;
            // Scrollable so that the caller can rewind with beforeFirst after the row check below.
            _stmnt=ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
            // Discounted price example: UNIT_PRICE 200 with DISC_PER 12.5 gives 200 - 200*12.5/100
            // = 175.00, and a null DISC_PER counts as 0. Casting PLU_CODE to DECIMAL sorts 9
            // before 10.
            String m_strSQl="select PLU_CODE,ITM_DESC,UNIT_PRICE,ITEM_CODE, round(DISC_PER,2) as DISC_PER,round((UNIT_PRICE-(UNIT_PRICE*ifnull(DISC_PER,0)/100)),2) as PRICE_AFTER_DISC from pos_itmmaster where sbu_code='"+ConnectionPosDB.getStrSBU_CODE()+"' "+
            prm_strcond+prm_strCatgry+" ORDER BY CAST(PLU_CODE AS  DECIMAL),ITM_DESC";
            rs=_stmnt.executeQuery(m_strSQl);
            
            // A query with no matching row counts as an error, so the method returns null instead
            // of an empty set, and getException holds the message.
            if(!rs.next())
            {
                throw new Exception("Error occured in retriving pos Item master");
            }
            
            return rs;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            closeStatement();
            _exception=e;
        }
        
        return null;
    }
    //----------------------------------------------------------------------------------
    private void closeStatement()
    {
        try
        {
            if( _stmnt!=null)
                _stmnt.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    //------------------------------------------------------------------------------
    public Exception getException()
    {
        return _exception;
    }
}
