/*
 * Looks up a loyalty customer in the CRM Oracle database before redemption and checks that the
 * customer is valid and is their own parent account. It then copies the name, type, card, loyalty
 * type, points and description into static fields that other code reads through the static
 * getters. finddataForUserId runs that lookup and uses expirydays for the days left until the
 * customer's expiry date, and chkRenewalPluCode checks the current receipt in the POS transaction
 * table for a fixed PLU code. Both return 1 on success or 0 after storing the exception for
 * getException, and both share the single _stmt field, which closeStatement closes before each new
 * query.
 */
package Billing;

import dbAccess.ConnectionOrCRM;
import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;

public class BillCustRedeemeInfoCtrl
{
    /**
     * Supplies the SBU, location and user codes and the date conversion, and receives the combined
     * CRM customer name after a lookup.
     */
    ConnectionPosDB _dbConnection = ConnectionPosDB.getConnectionPosDB();
    private ConnectionRmsDB _dbRmsConnection = ConnectionRmsDB.getConnectionRmsDB();
    /**
     * Supplies the machine number, receipt number and system date that chkRenewalPluCode matches
     * against.
     */
    private BillHeader _bllHeader = BillHeader.getBillHeader();
    /**
     * Holds the most recently opened statement so the next query method can close it first; only
     * one statement is meant to be open at a time.
     */
    Statement _stmt;
    private ConnectionOrCRM _dbOraConnection = ConnectionOrCRM.getConnectionOrCRM();
    /**
     * Last failure seen by any method here; it is not reset on success, so read it only after a
     * method returns 0.
     */
    private Exception _exception;

    /**
     * These values are static, so they are shared by every instance and overwritten by each
     * successful lookup; a failed lookup leaves the previous customer's values in place.
     */
    private static String strCrmCusNme;
    private static String strCrmCusOthNme;
    private static String strCrmCusTyp;
    private static String strCrmCusStat;
    private static String strCrmCardTypId;
    private static String strCrmLoyTyp;
    private static String strCrmLoyPoints;
    private static String strCrmLoyDes;
    private static String strCrmCustomerId;
    private static String strCrmpendingTot;
    private static String strParentNo;

    /**
     * Unlike the customer fields this is per instance, so it must be read from the same object
     * that ran finddataForUserId.
     */
    private int int_expiryDays = 0;

    public static String getStrCusNme()
    {
        return strCrmCusNme;
    }

    public static void setStrCusNme(String aStrCusNme)
    {
        strCrmCusNme = aStrCusNme;
    }

    public static String getStrCusOthNme()
    {
        return strCrmCusOthNme;
    }

    public static void setStrCusOthNme(String aStrCusOthNme)
    {
        strCrmCusOthNme = aStrCusOthNme;
    }

    public static String getStrCusTyp()
    {
        return strCrmCusTyp;
    }

    public static void setStrCusTyp(String aStrCusTyp)
    {
        strCrmCusTyp = aStrCusTyp;
    }

    public static String getStrCusStat()
    {
        return strCrmCusStat;
    }

    public static void setStrCusStat(String aStrCusStat)
    {
        strCrmCusStat = aStrCusStat;
    }

    public static String getStrCardTypId()
    {
        return strCrmCardTypId;
    }

    public static void setStrCardTypId(String aStrCardTypId)
    {
        strCrmCardTypId = aStrCardTypId;
    }

    public static String getStrCrmLoyTyp()
    {
        return strCrmLoyTyp;
    }

    public static void setStrCrmLoyTyp(String aStrCrmLoyTyp)
    {
        strCrmLoyTyp = aStrCrmLoyTyp;
    }

    public static String getStrCrmLoyPoints()
    {
        return strCrmLoyPoints;
    }

    public static void setStrCrmLoyPoints(String aStrCrmLoyPoints)
    {
        strCrmLoyPoints = aStrCrmLoyPoints;
    }

    public static String getStrCrmLoyDes()
    {
        return strCrmLoyDes;
    }

    public static void setStrCrmLoyDes(String aStrCrmLoyDes)
    {
        strCrmLoyDes = aStrCrmLoyDes;
    }

    public static String getStrCrmCustomerId()
    {
        return strCrmCustomerId;
    }

    public static void setStrCrmCustomerId(String aStrCrmCustomerId)
    {
        strCrmCustomerId = aStrCrmCustomerId;
    }

    public static String getStrCrmpendingTot()
    {
        return strCrmpendingTot;
    }

    public static void setStrCrmpendingTot(String aStrCrmpendingTot)
    {
        strCrmpendingTot = aStrCrmpendingTot;
    }

    /**
     * @return the strParentNo
     */
    public static String getStrParentNo()
    {
        return strParentNo;
    }

    /**
     * @param aStrParentNo the strParentNo to set
     */
    public static void setStrParentNo(String aStrParentNo)
    {
        strParentNo = aStrParentNo;
    }

    public Exception getException()
    {
        return _exception;
    }

    /**
     * Opens the CRM connection at construction; on failure it only prints the message, so the
     * object is still built and later queries fail into their catch blocks.
     */
    public BillCustRedeemeInfoCtrl()
    {

        if (_dbOraConnection.getConnection() == false)
        {
            System.out.println(_dbOraConnection.getException().getLocalizedMessage());
        }
    }

    /**
     * Returns whole days from the system date to the expiry date. Both strings are split on
     * hyphens and read as year, month and day in that order. An expiry 10 days after the system
     * date gives 10, and one 3 days before it gives -3.
     */
    private long expirydays(String prm_exprydate, String prm_sysdate)
    {
        try
        {
            String expdate = _dbConnection.convertDatetoOracle(prm_exprydate);
            String[] fmon = prm_sysdate.split("-");
            String[] smon = expdate.split("-");
            int fYear = Integer.parseInt(fmon[0]);
            int fMonth = Integer.parseInt(fmon[1]);
            int fDate = Integer.parseInt(fmon[2]);

            // Convert date to integer
            int sYear = Integer.parseInt(smon[0]);
            int sMonth = Integer.parseInt(smon[1]);
            int sDate = Integer.parseInt(smon[2]);
            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();

            // Months are one-based in the strings and zero-based in Calendar, so one is subtracted
            // for both calendars. The time of day is kept from getInstance(), so the two readings differ
            // by a few milliseconds at most.
            calendar1.set(fYear, fMonth - 1, fDate);

            calendar2.set(sYear, sMonth - 1, sDate);
            long milliseconds1 = calendar1.getTimeInMillis();
            long milliseconds2 = calendar2.getTimeInMillis();

            long diff = milliseconds2 - milliseconds1;

            // Integer division drops any remainder smaller than one day.
            long diffDays = diff / (24 * 60 * 60 * 1000);

            System.out.println("Time in days: " + diffDays + " days.");
            return diffDays;
        }
        catch (Exception e)
        {

            e.printStackTrace();
            _exception = e;
            // A parse failure returns 0, which cannot be told apart from an expiry on the system
            // date except by checking getException.
            return 0;
        }
    }

    /**
     * Loads the customer row for the current SBU code and the given ID. It rejects customers who
     * are missing, not in VLD status, or whose parent number differs from their own ID. On success
     * it fills the static fields and the expiry days and returns 1.
     */
    public int finddataForUserId(String prm_strCustomerId, String prm_strsysdate)
    {
        try
        {
            closeStatement();
            String m_strSQL = "";
            ResultSet rs = null;
            getDbCrmConnection();

            m_strSQL = "select a.CUST_NAME,a.CUST_OTH_NAME,a.CUST_TYPE,a.CUST_STAT,a.CARD_TYPE_ID, a.parent_no, to_char(a.expdt,'DD-MON-YYYY') as expdt,b.loyal_type, b.loyal_points,c.description "
                    + "  from crm_cust_mast a inner join  crm_cust_loyalty_mast b  on a.sbu_code =b.sbu_code and a.cust_id=b.cust_id "
                    + " inner join crm_loyal_types c on c.sbu_code =a.sbu_code and c.loyal_type=b.loyal_type where   a.sbu_code=?"
                    + " and  a.CUST_ID=?";
            PreparedStatement pstmt = ConnectionOrCRM.getConn3().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            _stmt = pstmt;
            pstmt.setString(1, _dbConnection.getStrSBU_CODE());
            pstmt.setString(2, prm_strCustomerId);

            rs = pstmt.executeQuery();
            // Only the first row is used even if the loyalty joins match several.
            if (rs.next() == false)
            {
                throw new Exception("Cannot Find Customer No " + prm_strCustomerId);
            }
            // A null status makes trim throw, which is caught and reported as a failed lookup with
            // return value 0.
            if (rs.getString("CUST_STAT").trim().equalsIgnoreCase("VLD") == false)
            {
                throw new Exception("Customer No " + prm_strCustomerId + "Invalid" + "\n" + "Please Contact CRM Office");
            }
            String m_strParentNo = rs.getString("parent_no");
            // Redemption is only allowed on the parent account: customer 1001 with parent_no 1000
            // is rejected and the message shows 1000.
            if (m_strParentNo.trim().equalsIgnoreCase(prm_strCustomerId) == false)
            {
                throw new Exception("Redemption is not allowed." + "Parent ID Mismatch." + "\n" + "Parent ID:" + m_strParentNo);
            }
            int m_intexpirydays;
            // expirydays catches its own errors and returns 0, so a bad expiry date does not stop
            // the lookup.
            m_intexpirydays = (int) expirydays(rs.getString("expdt"), prm_strsysdate);
            // Null columns are stored as a single space, except loyalty type and description,
            // which become a hyphen; parent_no is stored as read.
            setStrCusNme(rs.getString("CUST_NAME") == null ? " " : rs.getString("CUST_NAME"));
            setStrCusOthNme(rs.getString("CUST_OTH_NAME") == null ? " " : rs.getString("CUST_OTH_NAME"));
            setStrCusTyp(rs.getString("CUST_TYPE") == null ? " " : rs.getString("CUST_TYPE"));
            setStrCusStat(rs.getString("CUST_STAT") == null ? " " : rs.getString("CUST_STAT"));
            setStrCardTypId(rs.getString("CARD_TYPE_ID") == null ? " " : rs.getString("CARD_TYPE_ID"));
            setStrParentNo(rs.getString("parent_no"));
            setInt_expiryDays(m_intexpirydays);
            setStrCrmLoyPoints(rs.getString("loyal_points") == null ? " " : rs.getString("loyal_points"));
            setStrCrmLoyTyp(rs.getString("loyal_type") == null ? "-" : rs.getString("loyal_type"));
            setStrCrmLoyDes(rs.getString("description") == null ? "-" : rs.getString("description"));

            // Name and other name are joined with no separator between them, so two null names
            // give two spaces.
            _dbConnection.setStrcRMcusnme((rs.getString("CUST_NAME") == null ? " " : rs.getString("CUST_NAME")) + (rs.getString("CUST_OTH_NAME") == null ? " " : rs.getString("CUST_OTH_NAME")));

            return 1;
        }
        catch (Exception e)
        {
            // The statement is closed here only on failure; after success it stays open until the
            // next query method calls closeStatement.
            closeStatement();
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Returns 1 if the POS transaction table holds at least one row with PLU code 808801 for this
     * SBU, location, machine, receipt, date and user, else 0. It queries the POS connection,
     * although the CRM connection is also fetched first.
     */
    public int chkRenewalPluCode()
    {
        try
        {
            closeStatement();
            getDbCrmConnection();

            _stmt = _dbConnection.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQL = "";
            ResultSet rs = null;

            // Values are placed into the SQL text in quotes, so each must already be in the form
            // the column expects, such as the date string from the bill header.
            m_strSQL = "SELECT * FROM pos_txn_det  where sbu_code="
                    + "'" + _dbConnection.getStrSBU_CODE()
                    + "' and loc_code=" + "'" + _dbConnection.getStrLOC_CODE() + "'  and mach_code=" + "'" + _bllHeader.getMachine_no()
                    + "'  and receiptno=" + "'" + _bllHeader.getStrRecNo() + "' and txn_date=" + "'" + _bllHeader.getStrsysDate()
                    + "'  and user_id=" + "'" + _dbConnection.getStrUSER_ID()
                    + "' and plu_code='808801'";
            rs = _stmt.executeQuery(m_strSQL);
            if (rs.next() == false)
            {
                throw new Exception("plu code :808801 not found ");
            }
            _stmt.close();
            return 1;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Close errors are recorded rather than thrown, and _stmt is not cleared afterwards, so a
     * later call closes the same statement again; JDBC treats that as a no-op.
     */
    private void closeStatement()
    {
        try
        {
            if (_stmt != null)
            {
                _stmt.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            _exception = e;
        }
    }

    /**
     * Closes the shared CRM connection; lookups made after this call fail until the connection is
     * opened again.
     */
    public void closeOraConnection()
    {
        getDbCrmConnection().closeConnection();
    }

    public ConnectionOrCRM getDbCrmConnection()
    {
        return _dbOraConnection;
    }

    /**
     * @return the int_expiryDays
     */
    public int getInt_expiryDays()
    {
        return int_expiryDays;
    }

    /**
     * @param int_expiryDays the int_expiryDays to set
     */
    public void setInt_expiryDays(int int_expiryDays)
    {
        this.int_expiryDays = int_expiryDays;
    }
}
