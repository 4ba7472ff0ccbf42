/*
 * Turns a receipt's net amount into loyalty points, lowers them for one payment row whose remark
 * carries a fixed prefix, checks that the receipt has no loyalty row yet, validates the member and
 * loyalty type, and writes the loyalty transaction to a local and a second database. Results pass
 * between calls through static fields, so getBillValue must run before CheckGvMode, which
 * subtracts from the points it stored. Every query is scoped by the connection's SBU and location
 * codes and, for receipts, by the bill header's machine, system date and user. Methods report
 * success as 1 and failure as 0 (or null), keeping the cause for getException, and each first
 * closes the one statement the class holds open.
 */
package AddLoyalty;

import Billing.BillFooter;
import Billing.BillHeader;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import print.PosPrint;

/**
 * Instances share the static customer and points fields below, while the connections, header and
 * open statement belong to each instance.
 */
public class AddLoyaltyCtrl
{
    //Connection
    ConnectionPosDB  _dbConnection  = ConnectionPosDB.getConnectionPosDB();
    /**
     * Used only by saveRmsLoyTxn, through getConn2.
     */
    ConnectionRmsDB  _dbConnRms     = ConnectionRmsDB.getConnectionRmsDB();
    /**
     * Holds the last failure and is never cleared on success, so read it only after a method
     * returns 0 or null.
     */
    private Exception _exception      = null;
    /**
     * The single statement kept between calls; each method closes the previous one before
     * preparing its own, and closing a statement also closes its result set.
     */
    private Statement     _stmnt        ;
    
    //variable for store the local customer details
    private static String       _strLoycusId;
    /**
     * Static, so a name found by finddataForUserId stays visible to every instance until it is
     * overwritten.
     */
    private static String       _strLoycusNme;
    
    //variable for store the loyalty points and net amount of the bill
    private static Double      _intLoypoints  ;
    /**
     * The unrounded net amount, kept as the text the database returns.
     */
    private static String     _strnetAmt  ;

    public static String getStrLoycusId()
    {
        return _strLoycusId;
    }

    public static void setStrLoycusId(String aStrLoycusId)
    {
        AddLoyaltyCtrl._strLoycusId = aStrLoycusId;
    }

    public static String getStrLoycusNme()
    {
        return _strLoycusNme;
    }

    public static void setStrLoycusNme(String aStrLoycusNme)
    {
        AddLoyaltyCtrl._strLoycusNme = aStrLoycusNme;
    }

    public static String getStrnetAmt()
    {
        return _strnetAmt;
    }

    public static void setStrnetAmt(String aStrnetAmt)
    {
        AddLoyaltyCtrl._strnetAmt = aStrnetAmt;
    }

    public static Double getIntLoypoints()
    {
        return _intLoypoints;
    }

    public static void setIntLoypoints(Double aIntLoypoints)
    {
        AddLoyaltyCtrl._intLoypoints = aIntLoypoints;
    }

    //Bill Header and Footer
    private BillFooter _bllFooter;
    /**
     * Read once per instance; its machine number, system date and user id narrow every receipt
     * query.
     */
    private BillHeader _bllHeader = BillHeader.getBillHeader();
    
    //Printer
    private PosPrint _posprint;
    
    
    public AddLoyaltyCtrl()
    {
        
    _bllFooter = BillFooter.getBillFooter();
    _posprint = new PosPrint();
       
    }

     //Statement Closing method
    
    private void closeStatement()
    {
       
        // A close failure is only printed, so the next query can still go ahead.
        try
        {
            if( _stmnt != null )
                _stmnt.close();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }
    
    //Return the Exception
    public Exception getException()
    {
        return this._exception;
    }
    
    
    //Get Bill Value
    
    public int getBillValue(String prm_strbillno){
        
        try
        {
             closeStatement(); 
             ResultSet   m_rstItem   = null;
             
              // Matches only a VALID invoice for this receipt rung up on the header's date and
              // machine by the header's user; net_amp is rounded to whole units for points while
              // net keeps the exact amount.
              String m_strSQL ="SELECT round(net_amt,0) as net_amp,net_amt as net FROM pos_txn_mas "
                      + " where sbu_code='"+_dbConnection.getStrSBU_CODE()+"'"
                      + "and  loc_code='"+_dbConnection.getStrLOC_CODE()+"'"
                      + " and  MACH_CODE='"+_bllHeader.getMachine_no()+"'"
                      + " and  txn_date='"+_bllHeader.getStrsysDate()+"'"
                      + "and  receiptno=? "
                      + "and  inv_STATUS ='VALID'"
                      + " and  USER_ID ='"+_bllHeader.getStruser_id()+"'";
              PreparedStatement m_pstmt = _dbConnection.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
              _stmnt = m_pstmt;
              m_pstmt.setString(1, prm_strbillno);
              m_rstItem  = m_pstmt.executeQuery();
            
             // An unknown, invalid or other-day receipt returns 0 with this message and leaves the
             // stored points unchanged.
             if( !m_rstItem.next() ){
              throw new Exception("No data for the bill no "+prm_strbillno+" ");
                }
            double points;
            setStrnetAmt(m_rstItem.getString("net"));
            points = m_rstItem.getDouble("net_amp");
            // The controller is read as 'units:points': with '100:2' and a rounded net of 1235,
            // (int)(1235/100) gives 12 blocks. The cast truncates, so an amount below one block
            // earns nothing.
            points = (int) (points / (Double.parseDouble(_dbConnection.getStrPrePointsControler().split(":")[0])));//it will calc lopints for  the Billamunt (Loy controler)
            // Multiplies the blocks by the second part, giving 24 in the example; a controller
            // with no colon throws on index 1 and the method returns 0.
            points = points * Double.parseDouble(_dbConnection.getStrPrePointsControler().split(":")[1]);//get the points value per each unit
            System.out.println(points);
            setIntLoypoints(points);
            
        }catch(Exception e){
            // Any failure, including a malformed controller, is printed, kept in _exception and
            // reported as 0.
            e.printStackTrace();
            this._exception = e;
            return 0;
        }  
        
        return 1;
    }
    
    //Deducts the points of the amount paid by gift voucher from the bill points

    public int CheckGvMode(String prm_strbillno){
        
        try
        {
             closeStatement(); 
             ResultSet   m_rstItem   = null;
             
               // Takes the rounded amount of this receipt's payments whose remark starts with a
               // fixed nine-character prefix, scoped like getBillValue but with no status filter.
               String m_strSQL ="select round(amount,0) as amt from pos_pay_details where "
                       + " sbu_code='"+_dbConnection.getStrSBU_CODE()+"'"
+ " and  loc_code='"+_dbConnection.getStrLOC_CODE()+"'"
                       + " and  mach_code='"+_bllHeader.getMachine_no()+"'"
                       + " and  receiptno=? "
                       + " and  txn_date='"+_bllHeader.getStrsysDate()+"'"
                       + " and LEFT(remark,9)='PRIBEREX:'"
                       + " and  USER_ID ='"+_bllHeader.getStruser_id()+"' ";
               PreparedStatement m_pstmt = _dbConnection.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
               _stmnt = m_pstmt;
               m_pstmt.setString(1, prm_strbillno);
             m_rstItem  = m_pstmt.executeQuery();
             // Only the first matching payment row is used; with no row the points stay as they
             // are and the method still returns 1.
             if( m_rstItem.next() ){
                double _intNewPoints ;
                 double points;
                 _intNewPoints=0.00;
                 points = m_rstItem.getDouble("amt");
                 points = (int) (points / (Double.parseDouble(_dbConnection.getStrPrePointsControler().split(":")[0])));
                 points = points * Double.parseDouble(_dbConnection.getStrPrePointsControler().split(":")[1]);
                 
                // Unboxes the stored points, so calling this before getBillValue throws and
                // returns 0. With '100:2', bill points 24 and a payment of 500 give 5*2=10,
                // leaving 14.
                _intNewPoints = getIntLoypoints() - points;
                setIntLoypoints(_intNewPoints);
                System.out.println("Deducted points because of Contoso Gv "+points+" And new points"+_intNewPoints);
           }
            
            
        }catch(Exception e){
            e.printStackTrace();
            this._exception = e;
            return 0;
        }  
        
        return 1;
    }

    //This Method is chk the privvius history to added the points
    public int chkPrvAddLoy(String prm_strbillno){
        
        try
        {
             closeStatement(); 
             ResultSet   m_rstItem   = null;
             
                // Any pos_loyalty_txn row for the same receipt, machine, date and user counts as
                // loyalty already added.
                String m_strSQL ="SELECT * FROM pos_loyalty_txn "
                      + " where sbu_code='"+_dbConnection.getStrSBU_CODE()+"'"
                      + "and  loc_code='"+_dbConnection.getStrLOC_CODE()+"'"
                      + " and  MACH_CODE='"+_bllHeader.getMachine_no()+"'"
                      + " and  txn_date='"+_bllHeader.getStrsysDate()+"'"
                      + "and  receiptno=? "
                      + "and  USER_ID ='"+_bllHeader.getStruser_id()+"'";
               PreparedStatement m_pstmt = _dbConnection.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
               _stmnt = m_pstmt;
               m_pstmt.setString(1, prm_strbillno);
              m_rstItem  = m_pstmt.executeQuery();
             // A match returns 0, so a result of 1 means no loyalty row exists for this receipt
             // yet.
             if( m_rstItem.next() ){
              throw new Exception("Already Loyalty Added to Bill No "+prm_strbillno+" ");
                }
           

        }catch(Exception e){
            e.printStackTrace();
            this._exception = e;
            return 0;
        }  
        
        return 1;
    }

    
    //This method is used to find the customer name for user id (card holder serial no) 
    //Loy_cust_sup_mas
    
    public int finddataForUserId(String prm_strCustomerId){
        
        try
        {
             closeStatement(); 
             ResultSet   m_rstItem   = null;
             
              // Looks up the member by CUST_SUP_ID within this SBU and location; of the selected
              // columns only NAME is stored.
              String m_strSQL ="SELECT NAME,ADDRESS1,ADDRESS2,ADDRESS3,EXPDT,PARENT_NO,CARD_TYPE"
                      + " FROM pos_loy_cust_sup_mas "
                      + " where SBU_CODE='"+_dbConnection.getStrSBU_CODE()+"'"
                      + "  and LOC_CODE='"+_dbConnection.getStrLOC_CODE()+"'"
                      + "  and CUST_SUP_ID=? ";
                      
              PreparedStatement m_pstmt = _dbConnection.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
              _stmnt = m_pstmt;
              m_pstmt.setString(1, prm_strCustomerId);
              m_rstItem  = m_pstmt.executeQuery();
              System.out.println(m_strSQL);
              
             // An unknown id returns 0 and leaves the previously stored name in place.
             if( !m_rstItem.next() ){
              throw new Exception(" Invalid UserId ");
                }
             // A null NAME is stored as the literal 'xx' rather than null.
             setStrLoycusNme(( m_rstItem.getString("NAME") == null ? "xx": m_rstItem.getString("NAME")) );
  
        }catch(Exception e){
            e.printStackTrace();
            this._exception = e;
            return 0;
        }  
        
        return 1;
    }

    //####check Loyalty Type
     //  this is use for validate the Loyalty Type
    public String CheckloyaltyType(String prm_strLoyalType){
         
         try
        {
             closeStatement(); 
             ResultSet   m_rstItem   = null;
             
              String m_strSQL ="SELECT DESCRIPTION FROM pos_loyal_types "
                      + " where SBU_CODE='"+_dbConnection.getStrSBU_CODE()+"'"
                      + "  and LOC_CODE='"+_dbConnection.getStrLOC_CODE()+"'"
                      + "  and LOYAL_TYPE=? ";
              // Uses a default forward-only statement, enough for the single next() call below.
              PreparedStatement m_pstmt = _dbConnection.getConn().prepareStatement(m_strSQL);
              _stmnt = m_pstmt;
              m_pstmt.setString(1, prm_strLoyalType);
              m_rstItem  = m_pstmt.executeQuery();
              
             // An unknown type makes the method return null, with the stored exception carrying
             // the message 'loyalty Type'.
             if( !m_rstItem.next() ){
              throw new Exception("loyalty Type");
                }
           // The statement stays open after this return until the next call closes it.
           return m_rstItem.getString("DESCRIPTION");
           
        }catch(Exception e){
            e.printStackTrace();
            this._exception = e;
        }  
        
        return null;
        
    }

    //####    Savethe data for Local tables
    public int savePosLoyTxn( String prm_strUpdStat,String prmstrPoints,String prmstrloytype,String prmstrmemid,String prmstrrecNo){
        
        try
        {
           
            closeStatement();

            String              m_strSQL1="insert into pos_loyalty_txn ( "
                                        +" SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO,TXN_DATE,LOYALTY_TYPE, USER_ID, "
                                        +" MEM_ID, POINTS, PROMO_POINTS,REMARKS,UPD_FLG,SUPP_NO,CUST_SUP_ID) values (";
            // Values mix fixed parts, namely SBU, location, machine, date, header user, a '0'
            // promo points, the connection's user id as REMARKS and an empty SUPP_NO, with six
            // placeholders bound below.
            String              m_strSQL2=""
                                        +"'"+_dbConnection.getStrSBU_CODE()+"',"
                                        +"'"+_dbConnection.getStrLOC_CODE()+"',"
                                        +"'"+_bllHeader.getMachine_no()+"',"
                                        +"?,"
                                        +"'"+_bllHeader.getStrsysDate()+"',"
                                        +"?,"
                                        +"'"+_bllHeader.getStruser_id()+"',"
                                        +"?,"
                                        +"?,"
                                        +"'0',"
                                        +"'"+_dbConnection.getStrUSER_ID()+"',"
                                        +"?,"
                                        +"'',"
                                        +"?";
            
            String              m_strSQL3=")";
            String              m_strSQL=m_strSQL1+m_strSQL2+m_strSQL3;

            PreparedStatement m_pstmt = _dbConnection.getConn().prepareStatement(m_strSQL);
            _stmnt = m_pstmt;
            // Binding follows placeholder order: receipt, type, member id, points, update flag,
            // then the member id again as CUST_SUP_ID.
            m_pstmt.setString(1, prmstrrecNo);
            m_pstmt.setString(2, prmstrloytype);
            m_pstmt.setString(3, prmstrmemid);
            m_pstmt.setString(4, prmstrPoints);
            m_pstmt.setString(5, prm_strUpdStat);
            m_pstmt.setString(6, prmstrmemid);
            
            // Zero rows inserted counts as a failure, just as a driver exception does.
            if( m_pstmt.executeUpdate() <= 0 )
                throw new Exception("Error occured in Inserting to pos_loyalty_txn");
            
        }
        catch(Exception e )
        {
            // Closed here as well, so a failed insert does not leave its statement open.
            closeStatement();
            e.printStackTrace();
            this._exception = e;
            return 0;
        }
        
        return 1;
        
    
    }

    //####   Rms Save
    public int saveRmsLoyTxn( String prmstrPoints,String prmstrloytype,String prmstrmemid,String prmstrrecNo){
        
        try
        {
           
            closeStatement();

            // Same receipt columns as the local insert, but PROMO_POINTS, UPD_FLG, DOC_CODE and
            // DOC_NO are empty strings and there is no update-flag parameter.
            String   m_strSQL   = "insert into rms_pos_loyalty_txn("
                                +" SBU_CODE, LOC_CODE, MACH_CODE,RECEIPTNO,TXN_DATE,LOYALTY_TYPE, USER_ID, "
                                +" MEM_ID, POINTS, PROMO_POINTS,REMARKS,UPD_FLG,DOC_CODE,DOC_NO,CUST_SUP_ID)"+
                                " values ('"+_dbConnection.getStrSBU_CODE()+"',"
                                +"'"+_dbConnection.getStrLOC_CODE()+"',"
                                +"'"+_bllHeader.getMachine_no()+"',"
                                +"?,"
                                +"'"+_bllHeader.getStrsysDate()+"',"
                                +"?,"
                                +"'"+_bllHeader.getStruser_id()+"',"
                                +"?,"
                                +"?,"
                                +"'',"
                                +"'"+_dbConnection.getStrUSER_ID()+"',"
                                +"'','','',?)";

            // Runs on the second connection, apart from the local insert; each save is its own
            // call reporting its own 1 or 0.
            PreparedStatement m_pstmt = _dbConnRms.getConn2().prepareStatement(m_strSQL);
            _stmnt = m_pstmt;
            // Five bindings: receipt, type, member id, points, and the member id again as
            // CUST_SUP_ID.
            m_pstmt.setString(1, prmstrrecNo);
            m_pstmt.setString(2, prmstrloytype);
            m_pstmt.setString(3, prmstrmemid);
            m_pstmt.setString(4, prmstrPoints);
            m_pstmt.setString(5, prmstrmemid);
            
            // Zero rows inserted is turned into an exception so it takes the same 0 path as a
            // driver failure.
            if( m_pstmt.executeUpdate() <= 0)
                throw new Exception("Error occured in Inserting to rms_pos_loyalty_txn");
            
        }
        catch(Exception e )
        {
            closeStatement();
            e.printStackTrace();
            this._exception = e;
            return 0;
        }
        
        return 1;
        
    
    }

    
}
