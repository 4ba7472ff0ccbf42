/*
 * Reads a stored point-of-sale bill or refund back from the POS database, keyed by machine code,
 * receipt number, transaction date and user id, so that its header, lines, payments, loyalty data
 * and promotions can be shown again. The query methods return open, scrollable ResultSets, and
 * they copy single values such as invoice status, net amount, staff, loyalty and refund
 * references, company and pay-mode names into static fields that callers read through the static
 * getters. Each query keeps its statement in one of four Statement fields, and the next call that
 * uses the same field closes it. Under JDBC, closing a statement also closes its ResultSet, so a
 * returned ResultSet stays usable only until that happens. A failure is printed and kept for
 * getException, and the method returns null or 0.
 */
package CyleNix;

import Billing.BilMainCtrl;
import Billing.BillBody;
import Billing.BillFooter;
import Billing.BillHeader;
import Billing.BillLoyaltyCollectorCtrl;

import Refunds.ReRefundMainCtrl;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Vector;

public class BICyleNixMainCtrl
{
    ConnectionRmsDB _dbconnectionRms;
    /**
     * Supplies the connection and the SBU and location codes that are written directly into every
     * query's SQL text.
     */
    ConnectionPosDB _dbconnectionPos = ConnectionPosDB.getConnectionPosDB();
    private Exception _exception;
    /**
     * Shared by getcompdesc, getCashier, getpaymode, chkLoyData, the refund queries and
     * getPromotionalItems. It is the only statement that closeStatement closes, so any failure in
     * any method also invalidates a ResultSet that came from one of these methods.
     */
    private Statement _stmnt;
    /**
     * Owned only by getdatatxnDet, which closes it before preparing its next query.
     */
    private Statement _stmnt1;
    /**
     * Owned only by getdataPosPaydetails.
     */
    private Statement _stmnt2;
    /**
     * Owned only by getdatatxnMas, so its returned header row survives the detail and payment
     * queries.
     */
    private Statement _stmnt3;
    private BillFooter _bllFooter;
    private ReRefundMainCtrl _RefundCtrl;
    private String[] _strColumnHeadings;

    private BillHeader _bllHeader;
    private BillLoyaltyCollectorCtrl _billLoyCtrl;
    private BillBody _bllBody;

    /**
     * Set only by getdatatxnMas or getdataRefMas, always to exactly "VALID" or "INVALID".
     */
    public static String getInv_status() {
        return inv_status;
    }

    public static void setInv_status(String aInv_status) {
        inv_status = aInv_status;
    }

    /**
     * Holds disc_per from the first detail row that getdatatxnDet reads, not a total over the
     * lines.
     */
    public static Double getDbldiscper() {
        return _dbldiscper;
    }

    public static void setDbldiscper(Double aDbldiscper) {
        _dbldiscper = aDbldiscper;
    }

    /**
     * The NET_AMT column copied unchanged as text by either header query, whatever the invoice
     * status.
     */
    public static String getStrnetamt() {
        return _strnetamt;
    }

    public static void setStrnetamt(String aStrnetamt) {
        _strnetamt = aStrnetamt;
    }
    /**
     * The static staff flag is cleared here, so constructing another instance wipes a staff sale
     * flag that an earlier getdatatxnMas set.
     */
    public BICyleNixMainCtrl()
    {
        _dbconnectionRms = ConnectionRmsDB.getConnectionRmsDB();
        _bllHeader=  BillHeader.getBillHeader();
        _RefundCtrl=ReRefundMainCtrl.getBillrefCtrl();
        _bllBody = BillBody.getBillBody();
        _bllFooter=BillFooter.getBillFooter();
        _billLoyCtrl=BillLoyaltyCollectorCtrl.getBillLoyCtrl();
        _exception = null;
        _bolStaff=false;
        _strColumnHeadings = new String[] { "St", "Seq. No", "PLU Code", "Description", "Quantity",
                "Rate","Discount", "Gross", "Net" };

    }

    /**
     * Filled by getcompdesc from pos_card_type.
     */
    public static String getStrCompNme() {
        return _strCompNme;
    }

    public static void setStrCompNme(String aStrCompNme) {
        _strCompNme = aStrCompNme;
    }
    /**
     * Filled by getpaymode with the pay description minus its first three characters.
     */
    public static String getStrPaymode()
    {
        return _strPaymode;
    }

    public static void setStrPaymode(String aStrPaymode)
    {
        _strPaymode = aStrPaymode;
    }

    /**
     * True only after chkLoyData has found a loyalty row for the bill.
     */
    public static boolean isBolLoy()
    {
        return _bolLoy;
    }

    public static void setBolLoy(boolean aBolLoy)
    {
        _bolLoy = aBolLoy;
    }

    /**
     * The member id as the loyalty query cuts it from mem_id, not the raw column.
     */
    public static String getStrLoycusId()
    {
        return _strLoycusId;
    }

    public static void setStrLoycusId(String aStrLoycusId)
    {
        _strLoycusId = aStrLoycusId;
    }

    /**
     * Holds "xx" when the customer master row has no name.
     */
    public static String getStrLoyCusNme()
    {
        return _strLoyCusNme;
    }

    public static void setStrLoyCusNme(String aStrLoyCusNme)
    {
        _strLoyCusNme = aStrLoyCusNme;
    }

    public static String getStrloyPoints()
    {
        return _strloyPoints;
    }

    public static void setStrloyPoints(String aStrloyPoints)
    {
        _strloyPoints = aStrloyPoints;
    }

    /**
     * Returns the last caught exception. Only the constructor clears it, so after a later
     * successful call it can still hold an old failure.
     */
    public Exception getException()
    {
        return _exception;
    }

    /**
     * The four refund reference fields are set together by getdataRefMas and are left untouched by
     * the sale queries.
     */
    public static String getStrrefundno()
    {
        return _strrefundno;
    }

    public static void setStrrefundno(String aStrrefundno)
    {
        _strrefundno = aStrrefundno;
    }


    public static String getStrrefmachcode()
    {
        return _strrefmachcode;
    }

    public static void setStrrefmachcode(String aStrrefmachcode)
    {
        _strrefmachcode = aStrrefmachcode;
    }


    public static String getStrreftxndate()
    {
        return _strreftxndate;
    }

    public static void setStrreftxndate(String aStrreftxndate)
    {
        _strreftxndate = aStrreftxndate;
    }

    public static String getStrrefuser()
    {
        return _strrefuser;
    }

    public static void setStrrefuser(String aStrrefuser)
    {
        _strrefuser = aStrrefuser;
    }

    /**
     * The staff fields are reset to empty strings by getdatatxnMas on every successful read, so
     * they never carry over from an earlier bill.
     */
    public static String getStrstaffId()
    {
        return _strstaffId;
    }

    public static void setStrstaffId(String aStrstaffId)
    {
        _strstaffId = aStrstaffId;
    }

    public static String getStrstaffNme()
    {
        return _strstaffNme;
    }

    public static void setStrstaffNme(String aStrstaffNme)
    {
        _strstaffNme = aStrstaffNme;
    }

    public static String getStrstaffComp()
    {
        return _strstaffComp;
    }

    public static void setStrstaffComp(String aStrstaffComp)
    {
        _strstaffComp = aStrstaffComp;
    }

    /**
     * True only when getdatatxnMas has read a SALE_TYPE of "S".
     */
    public static boolean isBolStaff()
    {
        return _bolStaff;
    }

    public static void setBolStaff(boolean aBolStaff)
    {
        _bolStaff = aBolStaff;
    }

    private static BilMainCtrl _billCtrl = new BilMainCtrl();
    private static String inv_status;
    private static Double _dbldiscper;
    private static String _strnetamt;

    private static String _strCompNme ;
    private static boolean _bolLoy;
    private static String _strPaymode ;
    private static String _strLoycusId;
    private static String _strLoyCusNme;
    private static String _strloyPoints;

    private static String _strrefundno;
    private static String _strrefmachcode;
    private static String _strreftxndate;
    private static String _strrefuser;

    private static String _strstaffId;
    private static String _strstaffNme;
    private static String _strstaffComp;
    private static boolean _bolStaff;

    /**
     * Reads the sale header and fills the status, net amount and staff statics. The ResultSet is
     * returned already on its first row, so a caller must read the current row before calling
     * next(), or it skips the header.
     */
    public ResultSet getdatatxnMas(String prmstrtxndate, String prmstrbillno,String prmstruserid, String prmstrmach )
    {
        try
        {
            // Closing the old statement first also closes the header ResultSet from the previous
            // call.
            if(_stmnt3 != null)
                _stmnt3.close();
            ResultSet rs = null;
            // The SBU and location are placed into the text, while the four keys are bound as
            // parameters. The binding order is machine, receipt, date, user, which differs from
            // the method's argument order.
            String m_strSQL =
                    " SELECT SALE_TYPE,NET_AMT,CASH_AMT,CHANGE_AMT,TOTAL_DIS,inv_status, " +
                            "staff_no ,staff_name,staff_comp,txn_date " +
                            "from pos_txn_mas where sbu_code='"+ _dbconnectionPos.getStrSBU_CODE() +"' and loc_code='"+ _dbconnectionPos.getStrLOC_CODE() +"'" +
                            " and mach_code=? and receiptno=? and txn_date=? and user_id=?";
            PreparedStatement pstmt =
                    _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
            _stmnt3 = pstmt;
            pstmt.setString(1, prmstrmach);
            pstmt.setString(2, prmstrbillno);
            pstmt.setString(3, prmstrtxndate);
            pstmt.setString(4, prmstruserid);
            rs = pstmt.executeQuery();
            // A bill that is not found is treated as a failure, so the caller gets null and the
            // message through getException.
            if(!rs.next())
                throw new Exception("cannot find data from pos_txn_mas");
            // Cleared before the row is examined, so only a SALE_TYPE of "S" in this bill sets it
            // again. Null staff columns become empty strings.
            setBolStaff(false);
            setStrstaffId(rs.getString("staff_no") == null ?  "" : rs.getString("staff_no"));
            setStrstaffNme(rs.getString("staff_name") == null ?  "" : rs.getString("staff_name"));
            setStrstaffComp(rs.getString("staff_comp") == null ?  "" : rs.getString("staff_comp"));

            // Trimmed and compared in any case, so a stored " s" also counts as a staff sale. A
            // null SALE_TYPE throws, and the call returns null.
            if (rs.getString("SALE_TYPE").trim().equalsIgnoreCase("S"))
            {
                setBolStaff(true);
            }

            // Any status other than "valid", in any case, maps to INVALID. The net amount is
            // copied in both branches.
            if (rs.getString("inv_status").equalsIgnoreCase("valid"))
            {
                setInv_status("VALID");
                setStrnetamt(rs.getString("NET_AMT"));
            } else
            {
                setInv_status("INVALID");
                setStrnetamt(rs.getString("NET_AMT"));
            }
            return rs;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            closeStatement();
            _exception = e;
        }
        return null;
    }
    /**
     * Parses the text as a double and formats it with at least one integer digit and exactly one
     * decimal, without grouping. For example, "1234.56" becomes "1234.6" and "5" becomes "5.0". A
     * null or non-numeric argument throws, because nothing here catches the error.
     */
    public String formatingtext(String strText)
    {

        double d = Double.valueOf(strText).doubleValue();
        DecimalFormat df = new DecimalFormat("##0.0");
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        // Forces '.' as the decimal separator, so the output does not depend on the default
        // locale.
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        String strdfs = df.format(d);

        return strdfs;
    }
    /**
     * Reads the item lines of a sale, joined with the item master for descriptions. Only lines
     * with status VALID and reprnt 'T' are included, ordered by seq_no. The returned cursor sits
     * on the first line.
     */
    public ResultSet getdatatxnDet(String prmstrtxndate, String prmstrbillno,String prmstruserid, String prmstrmach )
    {
        try
        {
            if(_stmnt1 != null)
                _stmnt1.close();
            ResultSet rs = null;
            String m_strSQL =
                    "  SELECT  a.SBU_CODE,a.seq_no,a.mach_code, a.TXN_DATE,a.qty, a.price,a.disc_amt,a.disc_per,a.inv_status,  " +
                            "a.RECEIPTNO , a.USER_ID , a.PLU_CODE, b.ITM_DESC,b.ITEM_CODE " +
                            "FROM pos_itmmaster b INNER JOIN pos_txn_det a ON (a.SBU_CODE = b.SBU_CODE) AND (a.PLU_CODE = b.PLU_CODE) " +
                            "WHERE  (a.SBU_CODE = '"+_dbconnectionPos.getStrSBU_CODE()+"') AND (a.mach_code = ?) " +
                            "AND (a.TXN_DATE = ?) AND (a.inv_status = 'VALID') AND (a.RECEIPTNO = " +
                            "?)  AND(a.USER_ID = ?)  and reprnt='T' order by a.seq_no  ";
            PreparedStatement pstmt =
                    _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
            _stmnt1 = pstmt;
            // The bind order here is machine, date, receipt, user. It does not match
            // getdatatxnMas, so changing one query's placeholders needs its own setString order
            // checked.
            pstmt.setString(1, prmstrmach);
            pstmt.setString(2, prmstrtxndate);
            pstmt.setString(3, prmstrbillno);
            pstmt.setString(4, prmstruserid);
            rs = pstmt.executeQuery();
            if(!rs.next())
                throw new Exception("cannot find data from pos_txn_det");
            // Read from the first line only. A null or non-numeric disc_per throws, making the
            // whole call return null even though lines exist.
            setDbldiscper(Double.parseDouble(rs.getString("disc_per")));
            return rs;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            closeStatement();
            _exception = e;
        }
        return null;
    }
    /**
     * Runs two queries. The first only checks that pos_pay_details has a row for the bill. The
     * second returns every payment row with its company name.
     */
    public ResultSet getdataPosPaydetails(String prmstrtxndate, String prmstrbillno,
                                          String prmstruserid, String prmstrmach)
    {
        try
        {
            if(_stmnt2 != null)
                _stmnt2.close();
            ResultSet rs = null;
            ResultSet rs1 = null;
            String m_strSQL =
                    " SELECT pay_mode  from pos_pay_details where sbu_code='"+ _dbconnectionPos.getStrSBU_CODE() +"' and loc_code='"+ _dbconnectionPos.getStrLOC_CODE() +"'" +
                            " and mach_code=? and receiptno=? and txn_date=? and user_id=?";
            PreparedStatement pstmt1 =
                    _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
            _stmnt2 = pstmt1;
            pstmt1.setString(1, prmstrmach);
            pstmt1.setString(2, prmstrbillno);
            pstmt1.setString(3, prmstrtxndate);
            pstmt1.setString(4, prmstruserid);
            rs1 = pstmt1.executeQuery();
            // If no payment row exists, the method fails here before the joined query runs.
            if(!rs1.next())
                throw new Exception("cannot find data from pos_txn_mas");
            // The right outer join keeps payment rows that have no matching pos_edc_types entry,
            // and their COMP_NAME comes back null.
            String m_stSQL =
                    " SELECT  a.COMP_CODE, b.COMP_NAME, a.SEQ_NO, a.PAY_MODE, a.EDC_CODE, a.amount, a.voucherno, "
                            + "a.sbu_code, a.loc_code, a.RECEIPTNO, a.txn_date, a.MACH_CODE,a.remark,a.cust_code,a.USER_ID"
                            +" FROM pos_edc_types b  right outer JOIN pos_pay_details a ON (a.sbu_code = b.SBU_CODE)"
                            + "\t AND (a.loc_code = b.LOC_CODE)\tAND (a.EDC_CODE = b.EDC_CODE) "
                            + " WHERE (a.sbu_code = '" +  _dbconnectionPos.getStrSBU_CODE()+ "') AND (a.loc_code = '" + _dbconnectionPos.getStrLOC_CODE() + "')" +

                            " AND (a.RECEIPTNO = ?) AND (a.txn_date = ?) " +
                            "AND (a.MACH_CODE = ?) AND (a.USER_ID = ?)";
            // The existence-check statement is closed before the field is reused, so only the
            // joined statement stays open.
            _stmnt2.close();
            PreparedStatement pstmt2 =
                    _dbconnectionPos.getConn().prepareStatement(m_stSQL, ResultSet.TYPE_SCROLL_SENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
            _stmnt2 = pstmt2;
            // The bind order here is receipt, date, machine, user, which follows the placeholder
            // order of this second query.
            pstmt2.setString(1, prmstrbillno);
            pstmt2.setString(2, prmstrtxndate);
            pstmt2.setString(3, prmstrmach);
            pstmt2.setString(4, prmstruserid);
            rs = pstmt2.executeQuery();
            if(!rs.next())
                throw new Exception("cannot find pay mode data from pos_pay_details");
            // Rewinds after the emptiness check, so callers loop with while(rs.next()), unlike the
            // header and line queries, which return on the first row.
            rs.beforeFirst();
            return rs;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            closeStatement();
            _exception = e;
        }
        return null;
    }

    /**
     * Returns 1 and stores the company name when the code exists. It returns 0 when the code is
     * missing or the query fails. The leading closeStatement invalidates any ResultSet still open
     * on _stmnt.
     */
    public int getcompdesc(String prmstrcompcode)
    {
        try
        {
            closeStatement();
            ResultSet rs = null;
            String m_strSQL =
                    " SELECT comp_name  from pos_card_type where sbu_code='"+ _dbconnectionPos.getStrSBU_CODE() +"' and loc_code='"+ _dbconnectionPos.getStrLOC_CODE() +"'" +
                            " and comp_code=?";
            PreparedStatement pstmt =
                    _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
            _stmnt = pstmt;
            pstmt.setString(1, prmstrcompcode);
            rs = pstmt.executeQuery();
            if(!rs.next())
                throw new Exception("cannot find comp name from pos_card_type");
            setStrCompNme(rs.getString("comp_name"));
            return 1;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            closeStatement();
            _exception = e;
        }
        return 0;
    }
    /**
     * Lists the distinct user ids across all of pos_txn_mas, without filtering by SBU or location.
     * The first entry is always an empty string, so users A and B give ["", "A", "B"]. An empty
     * table gives null rather than an empty list.
     */
    public  Vector getCashier()
    {
        try
        {
            closeStatement();

            ResultSet rs = null;
            Vector  veccashierType =new Vector();

            _stmnt =
                    _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);

            String m_strSQL =
                    "SELECT distinct user_id FROM pos_txn_mas";
            rs = _stmnt.executeQuery(m_strSQL);
            if(!rs.next())
                throw new Exception("Cannot Find pos_txn_mas");
            // Rewinds after the existence check so the loop also collects the first user.
            rs.beforeFirst();
            veccashierType.add("");
            while(rs.next())
            {
                veccashierType.add(rs.getString("user_id"));
            }
            return veccashierType;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            closeStatement();
            _exception = e;
        }
        return null;
    }
    /**
     * The SQL drops the first three characters of pay_desc and trims the rest, so "01 Cash" is
     * stored as "Cash". Returns 1 when the pay mode is found and 0 when it is missing or the query
     * fails.
     */
    public int getpaymode(String prmstrpaymode)
    {
        try
        {
            closeStatement();
            ResultSet rs = null;
            String m_strSQL =
                    " SELECT trim(substr(pay_desc,4,length(pay_desc))) as  des"
                            + " FROM pos_pay_mode where sbu_code='"+ _dbconnectionPos.getStrSBU_CODE() +"' and loc_code='"+ _dbconnectionPos.getStrLOC_CODE() +"'" +
                            " and pay_mode=?";
            PreparedStatement pstmt =
                    _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
            _stmnt = pstmt;
            pstmt.setString(1, prmstrpaymode);
            rs = pstmt.executeQuery();
            if(!rs.next())
                throw new Exception("cannot find comp name from pos_pay_mode");
            setStrPaymode(rs.getString("des"));
            return 1;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            closeStatement();
            _exception = e;
        }
        return 0;
    }

    /**
     * Looks up the loyalty entry for a bill and returns 1 whether or not one exists; the loyalty
     * flag tells the two apart. Only a database error gives 0.
     */
    public int chkLoyData(String prmstrtxndate, String prmstrbillno,String prmstruserid, String prmstrmach )
    {
        try
        {
            closeStatement();
            ResultSet rs = null;
            // The member id is mem_id from its fourth character, 11 characters long, so
            // "ABC12345678901" becomes "12345678901". Because of the inner join, a loyalty entry
            // whose member is missing from pos_loy_cust_sup_mas counts as no loyalty.
            String m_strSQL =
                    "select d.*,c.NAME from pos_loy_cust_sup_mas c inner join (select * from " +
                            "(select a.sbu_code, a.loc_code, substring(mem_id,4,11)  as memid," +
                            "points,a.mach_code,a.receiptno,a.txn_date,a.user_id  from pos_loyalty_txn a) b) d" +
                            " on  d.sbu_code = c.sbu_code and d.loc_code = c.loc_code  and d.memid = c.CUST_SUP_ID " +
                            "WHERE (d.SBU_CODE = '"+ _dbconnectionPos.getStrSBU_CODE() +"') AND (d.LOC_CODE = '"+ _dbconnectionPos.getStrLOC_CODE() +"') " +
                            " AND (d.MACH_CODE = ?) AND (d.RECEIPTNO = ?) " +
                            " AND (d.TXN_DATE = ?)  AND (d.USER_ID = ?)";
            PreparedStatement pstmt =
                    _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
            _stmnt = pstmt;
            pstmt.setString(1, prmstrmach);
            pstmt.setString(2, prmstrbillno);
            pstmt.setString(3, prmstrtxndate);
            pstmt.setString(4, prmstruserid);
            rs = pstmt.executeQuery();
            // When no row is found, only the flag is cleared. The member id, name and points from
            // an earlier bill remain in the statics.
            if(!rs.next() )
            {
                setBolLoy(false);
            }
            else
            {
                setBolLoy(true);
                // Only the first matching loyalty row is read.
                setStrLoycusId(rs.getString("memid"));
                setStrLoyCusNme(rs.getString("NAME") == null ?  "xx" : rs.getString("NAME") );
                setStrloyPoints(rs.getString("points"));
            }
            return 1;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            closeStatement();
            _exception = e;
        }
        return 0;
    }
    /**
     * Refund counterpart of getdatatxnMas. It reads pos_ref_mas and stores the status, net amount
     * and the four references to the original sale. Staff fields are not touched, and the returned
     * cursor sits on the first row.
     */
    public ResultSet getdataRefMas(String prmstrtxndate, String prmstrbillno,String prmstruserid, String prmstrmach )
    {
        try
        {
            closeStatement();
            ResultSet rs = null;
            String m_strSQL =
                    " SELECT SALE_TYPE,NET_AMT,CASH_AMT,CHANGE_AMT,TOTAL_DIS,inv_status," +
                            " ref_recno,ref_machco,ref_txndate,ref_user" +
                            " from pos_ref_mas where sbu_code='"+ _dbconnectionPos.getStrSBU_CODE() +"' and loc_code='"+ _dbconnectionPos.getStrLOC_CODE() +"'" +
                            " and mach_code=? and receiptno=? and txn_date=? and user_id=?";
            PreparedStatement pstmt =
                    _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
            _stmnt = pstmt;
            pstmt.setString(1, prmstrmach);
            pstmt.setString(2, prmstrbillno);
            pstmt.setString(3, prmstrtxndate);
            pstmt.setString(4, prmstruserid);
            rs = pstmt.executeQuery();
            if(!rs.next())
                throw new Exception("cannot find data from pos_ref_mas");

            // Both branches copy the same reference columns, so the references are kept even for
            // an INVALID refund.
            if (rs.getString("inv_status").equalsIgnoreCase("valid"))
            {
                setInv_status("VALID");
                setStrnetamt(rs.getString("NET_AMT"));

                setStrrefundno(rs.getString("ref_recno"));
                setStrrefmachcode(rs.getString("ref_machco"));
                setStrreftxndate(rs.getString("ref_txndate"));
                setStrrefuser(rs.getString("ref_user"));


            } else
            {
                setInv_status("INVALID");
                setStrnetamt(rs.getString("NET_AMT"));

                setStrrefundno(rs.getString("ref_recno"));
                setStrrefmachcode(rs.getString("ref_machco"));
                setStrreftxndate(rs.getString("ref_txndate"));
                setStrrefuser(rs.getString("ref_user"));

            }
            return rs;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            closeStatement();
            _exception = e;
        }
        return null;
    }

    /**
     * Reads VALID refund lines joined with the item master. The receipt argument is matched
     * against refundno. Unlike the sale lines, there is no reprnt filter and no ordering. The
     * cursor is returned on its first row.
     */
    public ResultSet getdatarefDet(String prmstrtxndate, String prmstrbillno,String prmstruserid, String prmstrmach )
    {
        try
        {
            closeStatement();
            ResultSet rs = null;

            String m_strSQL =
                    "  SELECT  a.SBU_CODE,a.seq_no,a.mach_code, a.TXN_DATE,a.qty, a.price,a.disc_amt,a.ref_status,  a.refundno ," +
                            " a.USER_ID , a.PLU_CODE, b.ITM_DESC,b.ITEM_CODE" +
                            " FROM pos_itmmaster b INNER JOIN pos_ref_det a ON (a.SBU_CODE = b.SBU_CODE) AND (a.PLU_CODE = b.PLU_CODE)" +
                            " WHERE  (a.SBU_CODE = '"+_dbconnectionPos.getStrSBU_CODE()+"') AND (a.mach_code = ?)" +
                            " AND (a.TXN_DATE = ?) AND (a.ref_status = 'VALID') AND (a.refundno = " +
                            "?)  AND(a.USER_ID = ?)";
            PreparedStatement pstmt =
                    _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
            _stmnt = pstmt;
            pstmt.setString(1, prmstrmach);
            pstmt.setString(2, prmstrtxndate);
            pstmt.setString(3, prmstrbillno);
            pstmt.setString(4, prmstruserid);
            rs = pstmt.executeQuery();
            if(!rs.next())
                throw new Exception("cannot find data from pos_ref_det");
            return rs;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            closeStatement();
            _exception = e;
        }
        return null;
    }
    /**
     * Same two-step pattern as getdataPosPaydetails, applied to pos_ref_pay_details, but both
     * steps use the shared _stmnt. The joined query does not select remark or cust_code.
     */
    public ResultSet getdataRefPaydetails(String prmstrtxndate, String prmstrbillno, String prmstruserid, String prmstrmach )
    {
        try
        {
            closeStatement();
            ResultSet rs = null;
            ResultSet rs1 = null;
            String m_strSQL =
                    " SELECT pay_mode  from pos_ref_pay_details where sbu_code='"+ _dbconnectionPos.getStrSBU_CODE() +"' and loc_code='"+ _dbconnectionPos.getStrLOC_CODE() +"'" +
                            " and mach_code=? and receiptno=? and txn_date=? and user_id=?";
            PreparedStatement pstmt1 =
                    _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
            _stmnt = pstmt1;
            pstmt1.setString(1, prmstrmach);
            pstmt1.setString(2, prmstrbillno);
            pstmt1.setString(3, prmstrtxndate);
            pstmt1.setString(4, prmstruserid);
            rs1 = pstmt1.executeQuery();
            if(!rs1.next())
                throw new Exception("cannot find data from pos_ref_pay_details");
            String m_stSQL =
                    " SELECT  a.COMP_CODE, b.COMP_NAME, a.SEQ_NO, a.PAY_MODE, a.EDC_CODE, a.amount, a.voucherno, "
                            + "a.sbu_code, a.loc_code, a.RECEIPTNO, a.txn_date, a.MACH_CODE, a.USER_ID"
                            +" FROM pos_edc_types b  right outer JOIN pos_ref_pay_details a ON (a.sbu_code = b.SBU_CODE)"
                            + "\t AND (a.loc_code = b.LOC_CODE)\tAND (a.EDC_CODE = b.EDC_CODE) "
                            + " WHERE (a.sbu_code = '" + _dbconnectionPos.getStrSBU_CODE() + "') AND (a.loc_code = '" + _dbconnectionPos.getStrLOC_CODE() + "')" +

                            " AND (a.RECEIPTNO = ?) AND (a.txn_date = ?) " +
                            "AND (a.MACH_CODE = ?) AND (a.USER_ID = ?)";
            // The check statement is closed here because the field is about to point at the joined
            // statement.
            _stmnt.close();
            PreparedStatement pstmt2 =
                    _dbconnectionPos.getConn().prepareStatement(m_stSQL, ResultSet.TYPE_SCROLL_SENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
            _stmnt = pstmt2;
            pstmt2.setString(1, prmstrbillno);
            pstmt2.setString(2, prmstrtxndate);
            pstmt2.setString(3, prmstrmach);
            pstmt2.setString(4, prmstruserid);
            rs = pstmt2.executeQuery();
            if(!rs.next())
                throw new Exception("cannot find pay mode data from pos_ref_pay_details");
            // Rewound so the caller can iterate from the first payment row.
            rs.beforeFirst();
            return rs;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            closeStatement();
            _exception = e;
        }
        return null;
    }

    /**
     * Closes only _stmnt; _stmnt1, _stmnt2 and _stmnt3 are closed only by their own methods. The
     * field is not nulled, which is harmless because closing an already closed JDBC statement has
     * no effect. Errors here are printed but not stored in _exception.
     */
    private void closeStatement()
    {
        try
        {
            if(_stmnt != null )
                _stmnt.close();

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Returns the promotion lines for a bill with the discount percentage and amount already
     * formatted as text by the database. FORMAT with IFNULL gives "0.00" for a null value and
     * grouped output such as "1,234.50".
     */
    public ResultSet getPromotionalItems(String   prmstrtxndate, String prmstrbillno,String prmstruserid, String prmstrmach )
    {

        try
        {
            closeStatement();
            ResultSet rs = null;
            String m_strSQl= "select plu_code,item_desc,format(ifnull(disc_per,0),2) disc_per,format(ifnull(disc_amt,0),2) disc_amt from pospromodiscitems where sbu_code='"
                    +_dbconnectionPos.getStrSBU_CODE() +"' and loc_code='"+ _dbconnectionPos.getStrLOC_CODE() + "' and mach_code=?" +
                    " and receiptno=?  and user_id=? and txn_date=?";
            PreparedStatement pstmt =_dbconnectionPos.getConn().prepareStatement(m_strSQl, ResultSet.TYPE_SCROLL_SENSITIVE,  ResultSet.CONCUR_READ_ONLY);
            _stmnt = pstmt;
            // The bind order here is machine, receipt, user, date, matching the placeholders in
            // this query only.
            pstmt.setString(1, prmstrmach);
            pstmt.setString(2, prmstrbillno);
            pstmt.setString(3, prmstruserid);
            pstmt.setString(4, prmstrtxndate);
            rs=pstmt.executeQuery();
            // A bill without promotions is reported as a failure: the method returns null and sets
            // _exception, so a caller cannot tell it apart from a database error without checking
            // the message.
            if(!rs.next())
                throw new Exception("Promotional Items not found for this bill...");
            return rs;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            closeStatement();
            _exception = e;
        }

        return null;
    }

}
