/*
 * Loads footer and warranty text lines for the connection's SBU and location code from
 * pos_head_para into static fields, then builds fixed-size String arrays of receipt lines for
 * normal, held, refunded and cancelled bills. The text, warranty, time and warranty-flag values
 * are static, so one successful readBillFooter serves every instance, while the FRIMI ID and the
 * stored exception belong to each instance. readBillFooter should succeed before billPrint runs
 * with the warranty flag set, because billPrint calls equals on each warranty text. billPrint
 * picks between a non-member layout and a member layout from the loyalty state held by the
 * BillFinalizeCtrl this object creates.
 */
package Billing;

import dbAccess.ConnectionPosDB;

import java.sql.ResultSet;
import java.sql.Statement;

/**
 * <p>Description: This class reads the parameters for the Bill Footer
 * Display</p>
 *
 */
public class BillFooter {
    /**
     * Connection wrapper taken in the constructor; it supplies the JDBC Connection, the SBU and
     * location codes that filter the footer query, and the current time used as end time in the
     * member, refund layouts.
     */
    private  ConnectionPosDB _dbConnection;
    /**
     * A fresh BillFinalizeCtrl per instance; billPrint asks its loyalty controller whether the
     * customer is a loyalty member to choose the layout.
     */
    private  BillFinalizeCtrl _finCtrl;
    /**
     * Holds the last failure from createFooter only; readBillFooter prints its errors and returns
     * false without storing them here.
     */
    private  Exception _exception;

    /**
     * Footer texts filled from columns text_1 to text_18 by readBillFooter; they stay null until a
     * read finds a row and keep their old values if a later read fails.
     */
    private static String _strtext_1 = null;
    private static String _strtext_2 = null;
    private static String _strtext_3 = null;
    private static String _strtext_4 = null;
    private static String _strtext_5 = null;
    private static String _strtext_6 = null;
    private static String _strtext_7 = null;
    private static String _strtext_8 = null;
    private static String _strtext_9 = null;
    private static String _strtext_10 = null;
    private static String _strtext_11 = null;
    private static String _strtext_12 = null;
    private static String _strtext_13 = null;
    private static String _strtext_14 = null;
    private static String _strtext_15 = null;
    private static String _strtext_16 = null;
    private static String _strtext_17 = null;
    private static String _strtext_18 = null;
    /**
     * Warranty texts from columns wrnt_1 to wrnt_10, placed in billPrint output only while
     * _strblnWrntItm is true.
     */
    private static String _strWrnt_1 = null;
    private static String _strWrnt_2 = null;
    private static String _strWrnt_3 = null;
    private static String _strWrnt_4 = null;
    private static String _strWrnt_5 = null;
    private static String _strWrnt_6 = null;
    private static String _strWrnt_7 = null;
    private static String _strWrnt_8 = null;
    private static String _strWrnt_9 = null;
    private static String _strWrnt_10 = null;


    private static String _strendTime=null;
    /**
     * Printed as the end time in the non-member layout of billPrint; the member, refund layouts
     * take the time from the connection instead.
     */
    private static String _endtime = null;
    /**
     * Start time printed in the header line of billPrint and billRefPrint; null prints as the word
     * null.
     */
    private static String _strStrtTime=null;









    public static String getStrWrnt_2() {
        return _strWrnt_2;
    }

    public static void setStrWrnt_2(String aStrWrnt_2) {
        _strWrnt_2 = aStrWrnt_2;
    }

    public static String getStrWrnt_3() {
        return _strWrnt_3;
    }

    public static void setStrWrnt_3(String aStrWrnt_3) {
        _strWrnt_3 = aStrWrnt_3;
    }

    public static String getStrWrnt_4() {
        return _strWrnt_4;
    }

    public static void setStrWrnt_4(String aStrWrnt_4) {
        _strWrnt_4 = aStrWrnt_4;
    }

    public static String getStrWrnt_5() {
        return _strWrnt_5;
    }

    public static void setStrWrnt_5(String aStrWrnt_5) {
        _strWrnt_5 = aStrWrnt_5;
    }

    public static String getStrWrnt_6() {
        return _strWrnt_6;
    }

    public static void setStrWrnt_6(String aStrWrnt_6) {
        _strWrnt_6 = aStrWrnt_6;
    }

    public static String getStrWrnt_7() {
        return _strWrnt_7;
    }

    public static void setStrWrnt_7(String aStrWrnt_7) {
        _strWrnt_7 = aStrWrnt_7;
    }

    public static String getStrWrnt_8() {
        return _strWrnt_8;
    }

    public static void setStrWrnt_8(String aStrWrnt_8) {
        _strWrnt_8 = aStrWrnt_8;
    }

    public static String getStrWrnt_9() {
        return _strWrnt_9;
    }

    public static void setStrWrnt_9(String aStrWrnt_9) {
        _strWrnt_9 = aStrWrnt_9;
    }

    public static String getStrWrnt_10() {
        return _strWrnt_10;
    }

    public static void setStrWrnt_10(String aStrWrnt_10) {
        _strWrnt_10 = aStrWrnt_10;
    }




    public static String getText_1() {
        return _strtext_1;
    }

    public static void setText_1(String aText_1) {
        _strtext_1 = aText_1;
    }

    public static String getText_2() {
        return _strtext_2;
    }

    public static void setText_2(String aText_2) {
        _strtext_2 = aText_2;
    }

    public static String getText_3() {
        return _strtext_3;
    }

    public static void setText_3(String aText_3) {
        _strtext_3 = aText_3;
    }

    public static String getText_4() {
        return _strtext_4;
    }

    public static void setText_4(String aText_4) {
        _strtext_4 = aText_4;
    }

    public static String getText_5() {
        return _strtext_5;
    }

    public static void setText_5(String aText_5) {
        _strtext_5 = aText_5;
    }

    public static String getText_6() {
        return _strtext_6;
    }

    public static void setText_6(String aText_6) {
        _strtext_6 = aText_6;
    }

    public static String getText_7() {
        return _strtext_7;
    }

    public static void setText_7(String aText_7) {
        _strtext_7 = aText_7;
    }

    public static String getText_8() {
        return _strtext_8;
    }

    public static void setText_8(String aText_8) {
        _strtext_8 = aText_8;
    }

    public static String getText_9() {
        return _strtext_9;
    }

    public static void setText_9(String aText_9) {
        _strtext_9 = aText_9;
    }

    public static String getText_10() {
        return _strtext_10;
    }

    public static void setText_10(String aText_10) {
        _strtext_10 = aText_10;
    }

    public static String getText_11() {
        return _strtext_11;
    }

    public static void setText_11(String aText_11) {
        _strtext_11 = aText_11;
    }

    public static String getText_12() {
        return _strtext_12;
    }

    public static void setText_12(String aText_12) {
        _strtext_12 = aText_12;
    }

    public static String getText_13() {
        return _strtext_13;
    }

    public static void setText_13(String aText_13) {
        _strtext_13 = aText_13;
    }

    public static String getText_14() {
        return _strtext_14;
    }

    public static void setText_14(String aText_14) {
        _strtext_14 = aText_14;
    }

    public static String getText_15() {
        return _strtext_15;
    }

    public static void setText_15(String aText_15) {
        _strtext_15 = aText_15;
    }



    /**
     * Returns the shared instance built when the class is initialised.
     */
    public static BillFooter getBillFooter() {
        return _billFooter;
    }

    public static void setBillFooter(BillFooter aBillFooter) {
        _billFooter = aBillFooter;
    }

 public  static String getEnd_time()
    {
      return _strendTime;
    }
    public static void setEnd_time(String aEnd_time)
  {
    _strendTime = aEnd_time;
  }

 public  static String getEndtime()
    {
      return _endtime;
    }

    public static void setEndtime(String aEndtime)
  {
    _endtime = aEndtime;
  }

public static String getStrStrtTime()
    {
      return _strStrtTime;
    }

    public static void setStrStrtTime(String aStrStrtTime)
    {
      _strStrtTime = aStrStrtTime;
    }

    public static String getText_16() {
        return _strtext_16;
    }

    public static void setText_16(String aText_16) {
        _strtext_16 = aText_16;
    }

    public static String getText_17() {
        return _strtext_17;
    }

    public static void setText_17(String aText_17) {
        _strtext_17 = aText_17;
    }

    public static String getText_18() {
        return _strtext_18;
    }

    public static void setText_18(String aText_18) {
        _strtext_18 = aText_18;
    }

    public static String getStrWrnt_1() {
        return _strWrnt_1;
    }

    public static void setStrWrnt_1(String aStrtext_19) {
        _strWrnt_1 = aStrtext_19;
    }

    /**
     * When true, billPrint inserts the ten warranty lines before text_11; being static, it stays
     * set for later bills until setStrblnWrntItm changes it.
     */
    private static boolean _strblnWrntItm=false;

    public static boolean isStrblnWrntItm() {
        return _strblnWrntItm;
    }

    public static void setStrblnWrntItm(boolean aStrblnWrntItm)
    {
      _strblnWrntItm = aStrblnWrntItm;
    }

    /**
     *	Top level statement object to be used when opening
     */
    private Statement _statement;

    /**
     * Empty means no ID line on the receipt; any other value is printed masked by billPrint.
     */
    private String _frimiID="";

    /**
     * Returns the stored ID text, which is the empty string until setFrimi is called.
     */
    public String isFrimi() {
        return _frimiID;
    }

    /**
     * Created during class initialisation, so the constructor, and with it the connection lookup,
     * runs the first time the class is used.
     */
    private static BillFooter _billFooter = new BillFooter();


    public void setFrimi(String _frimiID) {
        this._frimiID = _frimiID;
    }

    /**
     * Only createFooter sets this, so it reflects that method's last failure.
     */
    public Exception getException() {
        return _exception;
    }



    /**
     * Releases any resources that are no longer used
     */

    private void closeStatement() {
        // Failures while closing are printed and swallowed so that readBillFooter can go on to
        // open a new statement.
        try {
            if (_statement != null) {
                _statement.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This constructor gets the Connection to the Database
     */

    public BillFooter() {

        // The shared connection is fetched once here and reused by every query and time lookup in
        // this object.
        _dbConnection = ConnectionPosDB.getConnectionPosDB();
        _finCtrl = new BillFinalizeCtrl();
        _exception = null;
    }

    /**
     * This method reads the footer texts from pos_head_para
     * @return boolean
     */


  public boolean readBillFooter() {

        // Returns true when a row was found and every field copied; returns false on no row or any
        // SQL failure, leaving the static texts as they were.
        try {


            // Closes the statement left open by the previous call; a successful read keeps its
            // statement, and so its result set, open until the next call.
            closeStatement();


            _statement = _dbConnection.getConn().createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // The SBU and location codes are pasted into the SQL text, so exactly one
            // configuration row per SBU and location is expected.
            String m_strSQl = "SELECT " +
                              " text_1, text_2, text_3, text_4, text_5, text_6, " +
                              "text_7, text_8, " +
                              " text_9, text_10, text_11, text_12, text_13, " +
                               "text_14, text_15,text_16,text_17,text_18," +
                               "wrnt_1,wrnt_2,wrnt_3,wrnt_4,wrnt_5,wrnt_6,wrnt_7,wrnt_8,wrnt_9,wrnt_10 " +
                               "FROM pos_head_para " +
                               " where sbu_code='"+_dbConnection.getStrSBU_CODE()+"'" +
                               " and loc_code='"+_dbConnection.getStrLOC_CODE()+"'";

            ResultSet rs = null;

            rs = _statement.executeQuery(m_strSQl);

            // Only the first row is used; any further matching rows are ignored.
            if (rs.next()) {
                setText_1(rs.getString("text_1"));
                setText_2(rs.getString("text_2"));
                setText_3(rs.getString("text_3"));
                setText_4(rs.getString("text_4"));
                setText_5(rs.getString("text_5"));
                setText_6(rs.getString("text_6"));
                setText_7(rs.getString("text_7"));
                setText_8(rs.getString("text_8"));
                setText_9(rs.getString("text_9"));
                setText_10(rs.getString("text_10"));
                setText_11(rs.getString("text_11"));
                setText_12(rs.getString("text_12"));
                setText_13(rs.getString("text_13"));
                setText_14(rs.getString("text_14"));
                setText_15(rs.getString("text_15"));
                setText_16(rs.getString("text_16"));
                setText_17(rs.getString("text_17"));
                 setText_18(rs.getString("text_18"));

                 setStrWrnt_1(rs.getString("wrnt_1"));
                 setStrWrnt_2(rs.getString("wrnt_2"));
                 setStrWrnt_3(rs.getString("wrnt_3"));
                 setStrWrnt_4(rs.getString("wrnt_4"));
                 setStrWrnt_5(rs.getString("wrnt_5"));
                 setStrWrnt_6(rs.getString("wrnt_6"));
                 setStrWrnt_7(rs.getString("wrnt_7"));
                 setStrWrnt_8(rs.getString("wrnt_8"));
                 setStrWrnt_9(rs.getString("wrnt_9"));
                 setStrWrnt_10(rs.getString("wrnt_10"));

            } else {
                // Thrown so the no-row case takes the same catch path as a database error and the
                // caller gets false.
                throw new Exception("Error occured in Create Bill Footer");
            }


            return true;

        } catch (Exception n) {

            n.printStackTrace();
            closeStatement();
            return false;

        }


    }

 /**
  * Writes footer texts 3 to 11 to standard output, with text_5 and text_6 joined by a space on one
  * line; a null text prints as null, and true is returned unless an exception is raised.
  */
 public boolean createFooter() {
        try {
            System.out.println(BillFooter.getText_3());
            System.out.println(BillFooter.getText_4());
            System.out.println(BillFooter.getText_5() + " " + BillFooter.getText_6());
            System.out.println(BillFooter.getText_7());
            System.out.println(BillFooter.getText_8());
               System.out.println(BillFooter.getText_9());
            System.out.println(BillFooter.getText_10());
               System.out.println(BillFooter.getText_11());
            return true;
        } catch (Exception exc) {

            exc.printStackTrace();
            _exception = exc;
            return false;
        }

    }

/**
 * Builds the normal receipt footer; unfilled slots stay null, and warranty slots become null when
 * their text is empty, so the printing side has to skip nulls. For example the non-member layout
 * without warranty fills slots 0 to 14 and leaves 15 to 24 null.
 */
public String[] billPrint(int prm_intBillPoints, double prm_dblDiscount,boolean prm_bolLoyStat) {
        // The loyalty flag read here decides the layout; the prm_bolLoyStat argument takes no part
        // in that choice.
        System.out.println("loyalty ==="+_finCtrl.getBllLoyaltyCtrl().getBol_Loyalty());
        // Non-members are shown the points they would have earned
        if(_finCtrl.getBllLoyaltyCtrl().getBol_Loyalty()==false)
        {
         // Non-member layout of 25 slots: rule line and optional ID, times, earn-points prompt,
         // rule line, saving line, texts 3 to 10, then warranty lines and text_11.
         String []  strBillMssg = new String[25];
         System.out.println("array length "+strBillMssg.length);

         strBillMssg[0] = "----------------------------------------\n";
         // The ID must have at least six characters for substring(0, 6); for example 0771234567 is
         // shown as 077123****.
         if (!isFrimi().equals("")) {
             strBillMssg[0] = strBillMssg[0] + " FRIMI ID - " + isFrimi().substring(0, 6) + "****\n\n";
         }

                 strBillMssg[1]= "Start Time:" +BillFooter.getStrStrtTime()+" End Time:"+BillFooter.getEndtime()+"\n";


        strBillMssg[2]="A Privilege Member would have earned \n";
        strBillMssg[3] = String.valueOf(prm_intBillPoints)+" Points...  REGISTER NOW !!! \n";
        strBillMssg[4]="----------------------------------------\n";


        // Only a positive discount produces a saving line; for 150.5 it reads Your SAVING on this
        // Bill-Rs.150.5, while zero or a negative value leaves a blank line.
        if(prm_dblDiscount >0 ){
        strBillMssg[5]= ("Your SAVING on this Bill-Rs."+prm_dblDiscount)+"\n";
        System.out.println("total discount for print"+prm_dblDiscount);
        }
        else{
        strBillMssg[5]="\n" ;
        }
        strBillMssg[6] = BillFooter.getText_3()+"\n";
        strBillMssg[7] = BillFooter.getText_4()+"\n";
        strBillMssg[8] = BillFooter.getText_5()+"\n";
        strBillMssg[9] = BillFooter.getText_6()+"\n";
        strBillMssg[10] = BillFooter.getText_7()+"\n";
        strBillMssg[11] = BillFooter.getText_8()+"\n";
        strBillMssg[12] = BillFooter.getText_9()+"\n";
        strBillMssg[13] = BillFooter.getText_10()+"\n";


        if (_strblnWrntItm) {
               // Only the first warranty line gets a leading newline, which separates the warranty
               // block from text_10 in this layout.
               strBillMssg[14] = getStrWrnt_1().equals("") ? null :  "\n" + getStrWrnt_1() + "\n";
               strBillMssg[15] = getStrWrnt_2().equals("") ? null :  getStrWrnt_2() + "\n";
               strBillMssg[16] = getStrWrnt_3().equals("") ? null :  getStrWrnt_3() + "\n";
               strBillMssg[17] = getStrWrnt_4().equals("") ? null :  getStrWrnt_4() + "\n";
               strBillMssg[18] = getStrWrnt_5().equals("") ? null :  getStrWrnt_5() + "\n";
               strBillMssg[19] = getStrWrnt_6().equals("") ? null :  getStrWrnt_6() + "\n";
               strBillMssg[20] = getStrWrnt_7().equals("") ? null : getStrWrnt_7() + "\n";
               strBillMssg[21] = getStrWrnt_8().equals("") ? null :  getStrWrnt_8() + "\n";
               strBillMssg[22] = getStrWrnt_9().equals("") ? null :  getStrWrnt_9() + "\n";
               strBillMssg[23] = getStrWrnt_10().equals("") ? null : getStrWrnt_10() + "\n";

              // With warranty lines text_11 lands in the last slot, 24; without them it moves up
              // to slot 14.
              strBillMssg[24] = BillFooter.getText_11()+"\n";
           }else{
             strBillMssg[14] = BillFooter.getText_11()+"\n";
             }

        return strBillMssg;
        }

         // Member layout of 22 slots: no points prompt, no saving line and no ID line, but text_12
         // follows text_11 at the end.
         String []  strBillMssg = new String[22];
         System.out.println("array length "+strBillMssg.length);
         strBillMssg[0] = "----------------------------------------\n";

        // End time comes from the connection at call time rather than from the stored end time,
        // and a blank line follows the header.
        strBillMssg[1]= "Start Time:" +BillFooter.getStrStrtTime()+" End Time:"+_dbConnection.getcurrentTime()+"\n\n";

        strBillMssg[2] = BillFooter.getText_3()+"\n";
        strBillMssg[3] = BillFooter.getText_4()+"\n";
        strBillMssg[4] = BillFooter.getText_5()+"\n";
        strBillMssg[5] = BillFooter.getText_6()+"\n";
        strBillMssg[6] = BillFooter.getText_7()+"\n";
        strBillMssg[7] = BillFooter.getText_8()+"\n";
        strBillMssg[8] = BillFooter.getText_9()+"\n";
        strBillMssg[9] = BillFooter.getText_10()+"\n";


        if (_strblnWrntItm) {
               // Unlike the non-member layout, the first warranty line here has no leading
               // newline.
               strBillMssg[10] = getStrWrnt_1().equals("") ? null :   getStrWrnt_1() + "\n";
               strBillMssg[11] = getStrWrnt_2().equals("") ? null :  getStrWrnt_2() + "\n";
               strBillMssg[12] = getStrWrnt_3().equals("") ? null :  getStrWrnt_3() + "\n";
               strBillMssg[13] = getStrWrnt_4().equals("") ? null :  getStrWrnt_4() + "\n";
               strBillMssg[14] = getStrWrnt_5().equals("") ? null :  getStrWrnt_5() + "\n";
               strBillMssg[15] = getStrWrnt_6().equals("") ? null :  getStrWrnt_6() + "\n";
               strBillMssg[16] = getStrWrnt_7().equals("") ? null : getStrWrnt_7() + "\n";
               strBillMssg[17] = getStrWrnt_8().equals("") ? null :  getStrWrnt_8() + "\n";
               strBillMssg[18] = getStrWrnt_9().equals("") ? null :  getStrWrnt_9() + "\n";
               strBillMssg[19] = getStrWrnt_10().equals("") ? null : getStrWrnt_10() + "\n";

              // Slots 20 and 21 are only reached when warranty lines are present; otherwise
              // text_11 and text_12 sit in slots 10 and 11 and slots 12 to 21 stay null.
              strBillMssg[20] = BillFooter.getText_11()+"\n";
              strBillMssg[21] = BillFooter.getText_12()+"\n";
           }else{

             strBillMssg[10] = BillFooter.getText_11()+"\n";
             strBillMssg[11] = BillFooter.getText_12()+"\n";
             }

        return strBillMssg;
     }

    /**
     * This method builds the message printed on the token of a held bill
     * @return String[]
     */
  public String[] billHoldPrint() {

        // Sixteen fixed lines: a rule line, six lines of message and nine blank lines of padding;
        // no stored footer data is used.
        String []  strBillMssg = new String[16];

         strBillMssg[0] = "----------------------------------------\n";
         strBillMssg[1] = "Dear Customer,\n";
         strBillMssg[2] = "Your bill is not finalized,please hand\n";
         strBillMssg[3] = "this token to the Cashier,to finalize\n";
         strBillMssg[4] = "your Bill.If you do not hand over\n";
         strBillMssg[5] = "this token,your total bill will be\n";
         strBillMssg[6] = "Discarded.\n";
         strBillMssg[7] = "\n";
         strBillMssg[8] = "\n";
         strBillMssg[9] = "\n";
         strBillMssg[10] = "\n";
         strBillMssg[11] = "\n";
         strBillMssg[12] = "\n";
         strBillMssg[13] = "\n";
         strBillMssg[14] = "\n";
         strBillMssg[15] = "\n";


        return strBillMssg;

}


/**
 * This method is added to print the bill message when Refund
 * transaction is Executed
 * @param prm_strRdate String
 * @param prm_strRrecNo String
 * @param prm_strRMach String
 * @param prm_strRUser String
 * @param prm_strdblDis String
 * @param prm_strtotal String
 * @param prm_strauthid String
 * @return String[]
 */


   public String[] billRefPrint(String prm_strRdate, String prm_strRrecNo,String prm_strRMach,
                                  String prm_strRUser, String prm_strdblDis,
                                  String prm_strtotal, String prm_strauthid) {

        // Twelve lines: header with times, the cumulative total and authorising user, a receipt
        // information block built from the arguments as given, then footer texts 3 and 4; the
        // discount argument is not placed in any line.
        String []  strBillMssg = new String [12];


         strBillMssg[0] =  "\n----------------------------------------\n";


              strBillMssg[1]= "Start Time:"+BillFooter.getStrStrtTime()+" End Time:"+_dbConnection.getcurrentTime()+"\n";

        // The total is inserted as text, so any formatting must be done by the caller before
        // passing it in.
        strBillMssg[2] = "Cummulative Total         :"+ prm_strtotal+"\n\n";
        strBillMssg[3] = "Refund Authorized By      :"+prm_strauthid+"\n";
        strBillMssg[4] = "----------------------------------------\n";
        strBillMssg[5] = "          RECEIPT INFORMATION           \n";
        strBillMssg[6] = "----------------------------------------\n";
        // Receipt date, number, machine and user are shown in two lines of two fields each under
        // the receipt information heading.
        strBillMssg[7] = "Rec.Date :" +prm_strRdate+ "  Rec.No :"+ prm_strRrecNo+"\n";
        strBillMssg[8] = "Rec.Mach :"+ prm_strRMach +"    Rec.User :"+ prm_strRUser +"\n";
        strBillMssg[9] = "----------------------------------------\n";
        strBillMssg[10] = BillFooter.getText_3()+"\n";
        strBillMssg[11] = BillFooter.getText_4()+"\n";

        return strBillMssg;


}


/**
 * This method is added to display the bill message when the
 * end user cancells the Entire bill..
 * @param prm_strAuthId String
 * @return String[]
 */

    public String[] billFullCancelPrint(String prm_strAuthId) {

        // Nine lines: a blank line, the cancellation banner, the authorising manager's ID, then
        // six blank padding lines; no stored footer data is used.
        String []  strBillMssg = new String[9];

         strBillMssg[0] = "\n";
         strBillMssg[1] = "*** B I L L - C A N C E L L E D ***  \n\n";
         strBillMssg[2] = "Authorized By : Manager - "+prm_strAuthId+"\n\n";
         strBillMssg[3] = "\n";
         strBillMssg[4] = "\n";
         strBillMssg[5] = "\n";
         strBillMssg[6] = "\n";
         strBillMssg[7] = "\n";
         strBillMssg[8] = "\n";


        return strBillMssg;


    }




}
