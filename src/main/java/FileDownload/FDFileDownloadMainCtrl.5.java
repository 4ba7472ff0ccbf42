package FileDownload;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JProgressBar;

public class FDFileDownloadMainCtrl {

    private ConnectionRmsDB _rmsConnection = ConnectionRmsDB.getConnectionRmsDB();
    private ConnectionPosDB _posConnection = ConnectionPosDB.getConnectionPosDB();
    private Exception _exception;
    private Statement _statementRMS,_statementPOS;
    private ConnectionPosDB _dbConnection  = ConnectionPosDB.getConnectionPosDB();
    
    /*
     * Reads the item master rows from the RMS database in pages of 50000,
     * writes them to a '^' separated file and loads that file into
     * pos_itmmaster inside a transaction. Returns 1 on success, 0 on failure.
     */
    public int downloadPosPriceFileFrom_CSV(JProgressBar prm_progBar,String prm_strcondition){

        int lolReturn=0;
        String m_strSQl="";
        ResultSet rsRmsItmMaster = null;
        FileWriter aWriter=null;
        
        try{

            closeStatement();
            closeStatement2();
            
            prm_progBar.setVisible(true);
            prm_progBar.setMinimum(0);
            prm_progBar.setStringPainted(true);
            Rectangle rec = prm_progBar.getBounds();
            rec.x = 0;
            rec.y = 0;    
            
            int m_strRowCnt = 0;
            String m_strCatcd5="";
            String m_strCatcd9="";
            _statementRMS=_rmsConnection.getConn2().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _statementPOS=_posConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);                               

            m_strSQl = "SELECT count(*) as rowcount FROM rms_itmmaster b "
                        + " inner join rms_itemgroup g on b.sbu_code=g.sbu_code and b.itm_group=g.itm_group"
                        + " left outer JOIN rms_tax_rates a on b.SBU_CODE = a.SBU_CODE AND b.TAX_CODE = a.TAX_CODE"
                        + " where b.sbu_code='" + _dbConnection.getStrSBU_CODE() + "' and length(trim(b.plu_code))<>0" + prm_strcondition + ""
                        + ""; 
             rsRmsItmMaster = _statementRMS.executeQuery(m_strSQl);
             if(rsRmsItmMaster.next())
             {
                 m_strRowCnt = Integer.parseInt(rsRmsItmMaster.getString("rowcount"));
             }
             else
             {
                 throw new Exception("RMS Data not found..!");
             }             
             
             prm_progBar.setMaximum(m_strRowCnt);

             /********** Start the transaction *************/
             if(_posConnection.startTransaction() == 0)
             {
                throw new Exception(_posConnection.getException().getLocalizedMessage());
             }
             File f2 = new File(".//itemMaster.csv");
             f2.delete();
             f2=null;
             aWriter=new FileWriter(".//itemMaster.csv");

             for(int i=0; i<m_strRowCnt;i+=50000)
             {                
                _statementRMS.clearBatch(); 
                rsRmsItmMaster=null;
                m_strSQl = "SELECT b.SBU_CODE,b.LOC_CODE,b.PLU_CODE,b.ITEM_CODE,b.ITM_DESC,b.EAN_CODE, b.BAR_CODE,substr(b.itm_group,1,2) as PRIM_CLS, "
                        + "substr(b.itm_group,3,2) as SUB_CLS, substr(b.itm_group,5,2) as DET_CLS, "
                        + "b.UNIT_PRICE,b.DISC_PER,b.WS_DISC_PER, b.TAX_CODE,b.WS_DISC_PER, b.CRE_BY,b.CRE_DATE,b.MOD_BY,b.MOD_DATE,b.non_weighable,b.perish_flg, "
                        + "b.promo_id,b.COUNTER_NO,a.TAX_RATE, case when perish_flg ='0' then 'N' else 'Y' end as scalable, ifnull(b.catcd5,'') as catcd5, ifnull(b.catcd10,'') as catcd10, substr(g.grpct1,1,1) catcod "
                        + "FROM rms_itmmaster b "
                        + " inner join rms_itemgroup g on b.sbu_code=g.sbu_code and b.itm_group=g.itm_group"
                        + " left outer JOIN rms_tax_rates a on b.SBU_CODE = a.SBU_CODE AND b.TAX_CODE = a.TAX_CODE"
                        + " where b.sbu_code='"+_dbConnection.getStrSBU_CODE()+"' and length(trim(b.plu_code))<>0 " 
                        + prm_strcondition 
                        + "" 
                        + " limit "+(i+0)+",50000";
                 rsRmsItmMaster = _statementRMS.executeQuery(m_strSQl);
                
                 if(rsRmsItmMaster.next())
                 {
                    rsRmsItmMaster.beforeFirst();  
                    while(rsRmsItmMaster.next())
                    { 
                        m_strCatcd5="";
                        m_strCatcd5 = rsRmsItmMaster.getString("catcd5")== null ? "" : rsRmsItmMaster.getString("catcd5").trim();
                        m_strCatcd5 = rsRmsItmMaster.getString("catcd5").trim().equalsIgnoreCase("null") ? "" : rsRmsItmMaster.getString("catcd5").trim();
                        m_strCatcd9 = rsRmsItmMaster.getString("catcd10") == null ? " " : rsRmsItmMaster.getString("catcd10").trim();

                        // 1 SBU_CODE, 2 LOC_CODE, 3 PLU_CODE, 4 ITEM_CODE, 5 ITM_DESC, 6 EAN_CODE,
                        // 7 BAR_CODE, 8 PRIM_CLS, 9 SUB_CLS, 10 DET_CLS, 11 UNIT_PRICE, 
                        // 12 DISC_PER, 13 WS_DISC_PER, 14 tax_per, 15 CRE_BY, 16 CRE_DATE, 17 MOD_BY, 
                        // 18 MOD_DATE,19 non_weighable, 20 PROMO_ID, 21 SCALABLE, 22 COUNTER_NO, 
                        // 23 MAX_BILL_QTY (left empty), 24 catcd5, 25 catcd9, 26 catcod
                        aWriter.write(rsRmsItmMaster.getString("SBU_CODE")+"^"
                                    +rsRmsItmMaster.getString("LOC_CODE")+"^"
                                    +rsRmsItmMaster.getString("PLU_CODE")+"^"
                                    +rsRmsItmMaster.getString("ITEM_CODE")+"^"
                                    +rsRmsItmMaster.getString("ITM_DESC")+"^"
                                    +rsRmsItmMaster.getString("EAN_CODE")+"^"
                                    +rsRmsItmMaster.getString("BAR_CODE")+"^"
                                    +rsRmsItmMaster.getString("PRIM_CLS")+"^"
                                    +rsRmsItmMaster.getString("SUB_CLS")+"^"
                                    +rsRmsItmMaster.getString("DET_CLS")+"^"
                                    +rsRmsItmMaster.getString("UNIT_PRICE")+"^"
                                    +rsRmsItmMaster.getString("DISC_PER")+"^"
                                    +rsRmsItmMaster.getString("WS_DISC_PER")+"^"
                                    +rsRmsItmMaster.getString("TAX_RATE")+"^"
                                    +rsRmsItmMaster.getString("CRE_BY")+"^"
                                    +rsRmsItmMaster.getString("CRE_DATE")+"^"
                                    +rsRmsItmMaster.getString("MOD_BY")+"^"
                                    +rsRmsItmMaster.getString("MOD_DATE")+"^"
                                    +rsRmsItmMaster.getString("non_weighable")+"^"
                                    +rsRmsItmMaster.getString("PROMO_ID")+"^"
                                    +rsRmsItmMaster.getString("SCALABLE")+"^"
                                    +rsRmsItmMaster.getString("COUNTER_NO")+"^"
                                    +""+"^"
                                    +m_strCatcd5+"^"
                                    +m_strCatcd9+"^"
                                    +rsRmsItmMaster.getString("catcod")
                                    +"\n");
                        prm_progBar.setValue(rsRmsItmMaster.getRow()+i);
                        prm_progBar.paintImmediately(rec);
                    }			   
                  }
                  else
                  {
                      throw new Exception("Items not found in Marksys");
                  }
                }
            aWriter.flush();
            aWriter.close();
            m_strSQl = " Delete from pos_itmmaster where  sbu_code='" + _dbConnection.getStrSBU_CODE() + "'";
            if (_statementPOS.executeUpdate(m_strSQl) > 0)
            {
            }
            System.out.println("Load Data start-"+_dbConnection.getcurrentTime());
            m_strSQl = "LOAD DATA LOCAL INFILE './/itemMaster.csv' INTO TABLE pos_itmmaster FIELDS TERMINATED BY '^' LINES TERMINATED BY '\n' "
                    + "(SBU_CODE, LOC_CODE, PLU_CODE, ITEM_CODE, ITM_DESC, EAN_CODE, "
                    + "BAR_CODE, PRIM_CLS, SUB_CLS, DET_CLS, "
                    + "UNIT_PRICE, DISC_PER, WS_DISC_PER, tax_per, CRE_BY, CRE_DATE, MOD_BY, MOD_DATE,"
                    + "non_weighable, PROMO_ID, SCALABLE, COUNTER_NO, MAX_BILL_QTY,catcd5,catcd9,catcod)";
             _statementPOS.executeUpdate(m_strSQl);
             System.out.println("Load data end-"+_dbConnection.getcurrentTime());
            
            /*Commit the Transaction*/
            if(_posConnection.endTransaction() == 0)
            {
                throw new Exception(_posConnection.getException().getLocalizedMessage());
            }
            lolReturn = 1;
            
        }
        catch(Exception e)
        {
            _posConnection.abortTransaction();
            e.printStackTrace();
            _exception = e;
            lolReturn = 0;
        }
        finally
        {
            closeStatement();
            closeStatement2();         
        }

        return lolReturn;
    }
}
