package Billing;

import dbAccess.ConnectionPosDB;
import java.sql.ResultSet;
import java.sql.Statement;

public class BilMainCtrl {

    ConnectionPosDB _dbconnectionPos;
    private Exception _exception;
    private Statement _stmnt;
    private BillHeader _bllHeader;
    private BillBody _bllBody;
    private String _strSeqno;
    private String _strCanSeqno;
    private static String _strlineseq;
    private boolean _boolRecallFinalize;
    private String strSelectedRow;

    // Detail lines that have no matching master record belong to unfinalized bills.
    public int chkUnfinalizedBills() {
        try {
            closeStatement();
            ConnectionPosDB db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement();
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT count( distinct (a.RECEIPTNO)) as rec FROM");
            sql.append("	 pos_txn_mas b right outer JOIN pos_txn_det a ON ");
            sql.append("   (a.SBU_CODE = b.SBU_CODE)");
            sql.append("	AND (a.LOC_CODE = b.LOC_CODE) ");
            sql.append("AND (a.MACH_CODE = b.MACH_CODE)");
            sql.append("	AND  (a.RECEIPTNO = b.RECEIPTNO) AND (a.TXN_DATE = b.TXN_DATE)");
            sql.append(" WHERE (a.SBU_CODE = '");
            db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrSBU_CODE());
            sql.append("') AND (a.LOC_CODE = '");
            db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrLOC_CODE());
            sql.append("')");
            sql.append("	 AND (a.MACH_CODE = '");
            sql.append(this._bllHeader.getMachine_no());
            sql.append("')");
            sql.append("	 AND (a.TXN_DATE = '");
            db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrbackdate());
            sql.append("') AND (b.RECEIPTNO is null) group by a.TXN_DATE");

            String m_sSQL = sql.toString();
            ResultSet rs = null;
            ResultSet rset = null;
            rset = _stmnt.executeQuery(m_sSQL);
            if (rset.next()) {
                System.out.println("Vaue is : " + rset.getString("rec"));
                setStrUnfinalizedBillCount(rset.getString("rec") == null ? "0" : rset.getString("rec"));
                System.out.println("unfinalized bill count = " + rset.getString("rec"));
            } else {
                System.out.println("No data to available");
                setStrUnfinalizedBillCount("None");
            }

            while (rset.next()) {

                StringBuilder sql_ = new StringBuilder();
                sql_.append("update pos_txn_det a");
                sql_.append(" left outer JOIN  pos_txn_mas b ON (a.SBU_CODE = b.SBU_CODE)");
                sql_.append("	AND (a.LOC_CODE = b.LOC_CODE)");
                sql_.append("AND (a.MACH_CODE = b.St` MACH_CODE)");
                sql_.append("	 AND (a.RECEIPTNO = b.RECEIPTNO) AND (a.TXN_DATE = b.TXN_DATE)");
                sql_.append(" set a.inv_status = 'CAN' WHERE (a.SBU_CODE = '");
                db = this._dbconnectionPos;
                sql_.append(ConnectionPosDB.getStrSBU_CODE());
                sql_.append("') AND (a.LOC_CODE = '");
                db = this._dbconnectionPos;
                sql_.append(ConnectionPosDB.getStrLOC_CODE());
                sql_.append("') AND (a.MACH_CODE = '");
                sql_.append(this._bllHeader.getMachine_no());
                sql_.append("') ");
                sql_.append("AND (a.TXN_DATE = '");
                db = this._dbconnectionPos;
                sql_.append(ConnectionPosDB.getStrbackdate());
                sql_.append("') ");
                sql_.append("AND (b.RECEIPTNO is null)");

                String m_sql = sql_.toString();
                int i = _stmnt.executeUpdate(m_sql);
                if (!(i > 0)) {
                    throw new Exception("Error occured while checking unfinalized bills from txn_det");
                }
            }

            return 1;

        } catch (Exception ex) {
            ex.printStackTrace();
            this.closeStatement();
            this._exception = ex;
            return 0;
        }
    }

    public int UpdateNextPosSysDate() {
        try {
            this.closeStatement();

            StringBuilder sql = new StringBuilder();
            sql.append("update pos_machines set POS_SYSDT_CHBY='");
            ConnectionPosDB db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrUSER_ID());
            sql.append("' , where SBU_CODE = '");
            db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrSBU_CODE());

            sql.append("'and LOC_CODE = '");
            db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrLOC_CODE());

            sql.append(" '");

            String m_sql = sql.toString();


            db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement();
            if (this._stmnt.executeUpdate(m_sql) > 0) {
            } else {
                throw new Exception("failed to add next date to pos machines data");
            }
            System.out.println(m_sql);
            return 1;

        } catch (Exception ex) {
            ex.printStackTrace();
            this.closeStatement();
            this._exception = ex;
            return 0;
        }
    }

    public int UpdateselectedPosSysDate(String prm_strsysdate) {
        try {

            String m_sql = "";
            ResultSet m_rset = null;
            String m_strReceptno = "";
            String m_strRefundno = "";

            StringBuilder sql = new StringBuilder();
            sql.append(" SELECT  case when max(receiptno)is null  then 0 else   max(receiptno) end as maxno  FROM pos_txn_mas  ");
            sql.append(" where sbu_code='");
            ConnectionPosDB db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrSBU_CODE());
            sql.append("'  and loc_code='");
            db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrLOC_CODE());
            sql.append(" ' and  mach_code='");
            sql.append(this._bllHeader.getMachine_no());
            sql.append("' and  txn_date='");
            sql.append(prm_strsysdate);
            sql.append("'");
            m_sql = sql.toString();

            this.closeStatement();
            db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement();
            m_rset = this._stmnt.executeQuery(m_sql);


            if (m_rset.next()) {
                m_strReceptno = m_rset.getString("maxno");
            }
            m_rset = null;
            this.closeStatement();
            db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement();


            StringBuilder sql_1 = new StringBuilder();
            sql_1.append(" SELECT  case when max(receiptno)is null  then 0 else   max(receiptno) end as maxno  FROM pos_ref_mas  ");
            sql_1.append(" where sbu_code='");
            db = this._dbconnectionPos;
            sql_1.append(ConnectionPosDB.getStrSBU_CODE());
            sql_1.append("'  and loc_code='");
            db = this._dbconnectionPos;
            sql_1.append(ConnectionPosDB.getStrLOC_CODE());
            sql_1.append(" ' and  mach_code='");
            sql_1.append(this._bllHeader.getMachine_no());
            sql_1.append("' and  txn_date='");
            sql_1.append(prm_strsysdate);
            sql_1.append("'");
            m_sql = sql_1.toString();

            m_rset = this._stmnt.executeQuery(m_sql);


            if (m_rset.next()) {
                m_strRefundno = m_rset.getString("maxno");
            }
            m_rset = null;
            this.closeStatement();

            db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement();

            StringBuilder sql_2 = new StringBuilder();
            sql_2.append("update pos_machines set RECEIPT_SEQ='");

            sql_2.append(m_strReceptno);
            sql_2.append("' , REFUND_SEQ='");

            sql_2.append(m_strRefundno);
            sql_2.append("' ,  POS_SYSDATE ='");
            sql_2.append(prm_strsysdate);
            sql_2.append("' where  SBU_CODE = '");
            db = this._dbconnectionPos;
            sql_2.append(ConnectionPosDB.getStrSBU_CODE());

            sql_2.append("'and MACH_CODE = '");
            sql_2.append(this._bllHeader.getMachine_no());

            sql_2.append("'and LOC_CODE = '");
            db = this._dbconnectionPos;
            sql_2.append(ConnectionPosDB.getStrLOC_CODE());
            sql_2.append(" '");

            m_sql = sql_2.toString();

            db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement();
            if (this._stmnt.executeUpdate(m_sql) > 0) {
            } else {
                throw new Exception("failed to add next date to pos machines data");
            }
            System.out.println(m_sql);
            return 1;

        } catch (Exception ex) {
            ex.printStackTrace();
            this.closeStatement();
            this._exception = ex;
            return 0;
        }
    }

    public int maxReciptno() {
        try {

            ResultSet rs = null;
            this.closeStatement();
            ConnectionPosDB db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);


            StringBuilder sql = new StringBuilder();
            sql.append("SELECT max(seq_no) as max  FROM pos_txn_det where  sbu_code='");
            db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrSBU_CODE());

            sql.append("'  and loc_code='");
            db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrLOC_CODE());

            sql.append("'  and mach_code='");
            sql.append(this._bllHeader.getMachine_no());

            sql.append("'  and receiptno='");
            sql.append(this._bllHeader.getStrRecNo());

            sql.append("' and  txn_date='");
            sql.append(this._bllHeader.getStrsysDate());

            sql.append("' and  user_id='");
            db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrUSER_ID());

            sql.append("' and seq_no<>'999'");

            String m_StrSql = sql.toString();

            rs = this._stmnt.executeQuery(m_StrSql);
            int _intmax = 0;
            if (rs.next()) {
                String _str = rs.getString("max");
                _intmax = Integer.parseInt(_str);
            }
            rs = null;
            this.closeStatement();
            return _intmax;
        } catch (Exception ex) {
            this.closeStatement();
            ex.printStackTrace();
            this._exception = ex;
            return 0;
        }
    }

    public int savelog(String prm_header) {
        try {

            this.closeStatement();
            StringBuilder sql = new StringBuilder();
            sql.append("insert into pos_system_log (SBU_CODE, LOC_CODE,");
            sql.append("PROGRAM_ID,USER_ID,LOG_DATE,COMMENTS,PC_ID) values('");
            ConnectionPosDB db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrSBU_CODE());
            sql.append("', '");
            db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrLOC_CODE());
            sql.append("','");
            sql.append(prm_header);
            sql.append("','");
            db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrUSER_ID());
            sql.append("','");
            db = this._dbconnectionPos;
            sql.append(ConnectionPosDB.getStrbackdate());
            sql.append("','','");
            sql.append(_bllHeader.getMachine_no());
            sql.append("')");
            String m_strSQL = sql.toString();

            db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement();
            if (this._stmnt.executeUpdate(m_strSQL) > 0) {
            } else {
                throw new Exception("Error occured in Save System log");
            }
            return 1;

        } catch (Exception ex) {
            ex.printStackTrace();
            this.closeStatement();
            this._exception = ex;
            return 0;

        }
    }

    public int deleteOldDataTxndet() {

        try {
            this.closeStatement();
            ConnectionPosDB db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement();
            StringBuilder sql = new StringBuilder();
            sql.append("delete from pos_txn_det where txn_date <DATE_ADD('");
            sql.append(this._bllHeader.getStrsysDate());
            sql.append("',INTERVAL -90 DAY);");
            String mSQL = sql.toString();
            this._stmnt.executeUpdate(mSQL);
            return 1;

        } catch (Exception ex) {
            ex.printStackTrace();
            this.closeStatement();
            this._exception = ex;
            return 0;

        }

    }

    public int deleteOldDataTxnmas() {

        try {
            this.closeStatement();
            ConnectionPosDB db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement();
            StringBuilder sql = new StringBuilder();
            sql.append("delete from pos_txn_mas where txn_date <DATE_ADD('");
            sql.append(this._bllHeader.getStrsysDate());
            sql.append("',INTERVAL -90 DAY);");
            String mSQL = sql.toString();
            this._stmnt.executeUpdate(mSQL);
            return 1;

        } catch (Exception ex) {
            ex.printStackTrace();
            this.closeStatement();
            this._exception = ex;
            return 0;

        }

    }

    public int deleteOldDataPaydet() {

        try {
            this.closeStatement();
            ConnectionPosDB db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement();
            StringBuilder sql = new StringBuilder();
            sql.append("delete from pos_pay_details where txn_date <DATE_ADD('");
            sql.append(this._bllHeader.getStrsysDate());
            sql.append("',INTERVAL -90 DAY);");
            String mSQL = sql.toString();
            this._stmnt.executeUpdate(mSQL);
            return 1;

        } catch (Exception ex) {
            ex.printStackTrace();
            this.closeStatement();
            this._exception = ex;
            return 0;

        }

    }

    public int TempDetDelete() {

        try {
            this.closeStatement();
            ResultSet rs = null;
            ConnectionPosDB db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQL = "delete FROM pos_tmp_txn_det ";
            if (this._stmnt.executeUpdate(m_strSQL) > 0) {
            } else {
                throw new Exception("Error occured while deleting pos txn temp");
            }
            return 1;

        } catch (Exception ex) {
            ex.printStackTrace();
            this._exception = ex;
            return 0;

        }

    }

    public int TempMasDelete() {

        try {
            this.closeStatement();
            ResultSet rs = null;
            ConnectionPosDB db = this._dbconnectionPos;
            this._stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQL = "delete FROM pos_tmp_txn_mas ";
            if (this._stmnt.executeUpdate(m_strSQL) > 0) {
            } else {
                throw new Exception("Error occured while deleting pos_tmp_txn_mas");
            }
            this.closeStatement();
            return 1;

        } catch (Exception ex) {
            this.closeStatement();
            ex.printStackTrace();
            this._exception = ex;
            return 0;

        }

    }


    public void clearValues() {
        BillBody.setStrBAR_CODE("");
        BillBody.setStrCOUNTER_NO("");
        BillBody.setStrDET_CLS("");
        BillBody.setStrDISC_PER("0.00");
        BillBody.setStrITEM_CODE("");
        BillBody.setStrITM_DESC("");
        BillBody.setStrPLU_CODE("");
        BillBody.setStrPRIM_CLS("");
        BillBody.setStrPROMO_ID("");
        BillBody.setStrSCALABLE("N");
        BillBody.setStrSUB_CLS("");
        BillBody.setStrUNIT_PRICE("0.00");
        BillBody.setStrdisc_rate("0.0");
        BillBody.setStritm_disc_rate("0.0");
        BillBody.setStrnon_weighable("0");
        BillBody.setStrperish_flg("F");
        BillBody.setStrtot_qty("0.00");
        BillBody.setStrTempMaxQty("0.00");
        BillBody.setStrItmMaxQty("0.00");
        BillBody.setStrgvSerial("");
        BillBody.setStrItmCatForSerial("");
        BillBody.setStrSerialNoForWarrenty("");
    }

    public String getStrSeqno() {
        return _strSeqno;
    }

    public void setStrSeqno(String strSeqno) {
        this._strSeqno = strSeqno;
    }

    public boolean isBoolRecallFinalize() {
        return _boolRecallFinalize;
    }

    public void setBoolRecallFinalize(boolean boolRecallFinalize) {
        this._boolRecallFinalize = boolRecallFinalize;
    }

    public String getStrCanSeqno() {
        return _strCanSeqno;
    }

    public void setStrCanSeqno(String strCanSeqno) {
        this._strCanSeqno = strCanSeqno;
    }

    public String getStrSelectedRow() {
        return strSelectedRow;
    }

    public void setStrSelectedRow(String strSelectedRow) {
        this.strSelectedRow = strSelectedRow;
    }

    public void calculateAmounts() {
        try {
            ResultSet m_rset = null;
            StringBuilder sql = new StringBuilder();
            sql.append("select round(sum(disc_amt),2) as distot, round(sum((price*qty) -((price*qty)*(disc_per/100))),2) as nettot ");
            sql.append(" from pos_txn_det where sbu_code='");
            sql.append(ConnectionPosDB.getStrSBU_CODE());
            sql.append("' and  loc_code='");
            sql.append(ConnectionPosDB.getStrLOC_CODE());
            sql.append("' and mach_code='");
            sql.append(_bllHeader.getMachine_no());
            sql.append("' and  receiptno='");
            sql.append(this._bllHeader.getStrRecNo());
            sql.append("' and  txn_date='");
            sql.append(this._bllHeader.getStrsysDate());
            sql.append("' and  user_id='");
            sql.append(ConnectionPosDB.getStrUSER_ID());
            sql.append("' and inv_status='VALID'");
            String m_strSQl = sql.toString();

            Statement stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            m_rset = stmnt.executeQuery(m_strSQl);

            if (!m_rset.next()) {
                throw new Exception(getException().getLocalizedMessage());

            }

            m_rset.beforeFirst();
            m_rset.next();
            double subtotal = 0.0;
            double subdisctotal = 0.0;
            subtotal = (m_rset.getString("nettot") == null) ? 0 : Double.parseDouble(m_rset.getString("nettot"));
            subdisctotal = (m_rset.getString("distot") == null) ? 0 : Double.parseDouble(m_rset.getString("distot"));



            StringBuilder sql_ = new StringBuilder();
            sql_.append("select  round(sum((price*qty) -((price*qty)*(a.disc_per/100))),2) as lyttot from pos_txn_det a ");
            sql_.append("inner join pos_itmmaster b on a.sbu_code = b.sbu_code and a.loc_code = b.loc_code and ");
            sql_.append("a.plu_code = b.plu_code and a.item_code = b.item_code where a.sbu_code='");
            sql_.append(ConnectionPosDB.getStrSBU_CODE());
            sql_.append("' and  a.loc_code='");
            sql_.append(ConnectionPosDB.getStrLOC_CODE());
            sql_.append("'and a.mach_code='");
            sql_.append(_bllHeader.getMachine_no());
            sql_.append("' and  a.receiptno='");
            sql_.append(this._bllHeader.getStrRecNo());
            sql_.append("' and b.sub_cls not in(");
            sql_.append(ConnectionPosDB.getStrLyltyexcGrps());
            sql_.append(") and  a.txn_date='");
            sql_.append(this._bllHeader.getStrsysDate());
            sql_.append("' and  a.user_id='");
            sql_.append(ConnectionPosDB.getStrUSER_ID());
            sql_.append("'and a.inv_status='VALID' ");
            m_strSQl = sql_.toString();

            stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            m_rset = stmnt.executeQuery(m_strSQl);

            if (!m_rset.next()) {
                throw new Exception(getException().getLocalizedMessage());

            }
            m_rset.beforeFirst();
            m_rset.next();

            double loltytotal = 0.0;
            loltytotal = (m_rset.getString("lyttot") == null) ? 0 : Double.parseDouble(m_rset.getString("lyttot"));

            m_rset = null;
            if (stmnt != null) {
                stmnt.close();
            }
            this.setDblSubTotal(subtotal);
            this.setDblSubDiscount(subdisctotal);
            this.setDblLyltyTotal(loltytotal);
        } catch (Exception ex) {
            ex.printStackTrace();
            this._exception = ex;
        }
    }

    public String getStrlineseq() {
        return _strlineseq;
    }

    public void setStrlineseq(String strlineseq) {
        BilMainCtrl._strlineseq = strlineseq;
    }
}
