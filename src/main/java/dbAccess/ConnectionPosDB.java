/*
 * Keeps the program's shared settings and its single JDBC connection to the posdb database in
 * static fields, which the rest of the program reads and writes through static getters and
 * setters. getConnection opens that connection. It then calls setSysPara, which copies rows of
 * pos_sys_parameters into the static fields and checks for missing schema objects. Last,
 * setRmsConnection uses the server address, database and user name just loaded to open a second
 * connection through ConnectionRmsDB. The instance methods run small date and time queries on the
 * server, convert date strings between layouts, and open, commit or roll back transactions on the
 * shared connection. Every method catches its own errors, prints them, stores them in the
 * per-instance _exception field and reports failure as false, 0 or an empty string.
 */
package dbAccess;

import DbScript.DbScriptCtrl;

import jText.TextUti;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;

/**
 * Every setting and the connection are static, so all instances and all callers see the same
 * values. Each instance owns only _stmnt, _exception and pwdstrength.
 */
public class ConnectionPosDB
    {         
    /**
     * Holds the char_val of the DEFSBU parameter, set early in setSysPara. The pos_sbu name lookup
     * later in that method builds its query from this value, so DEFSBU must be read first.
     */
    public static String getStrSBU_CODE()
        {
        return _strSbuCode;
        }

    public static void setStrSBU_CODE( String aStrSBU_CODE )
        {
        _strSbuCode = aStrSBU_CODE;
        }

    public static String getStrSBU_NAME()
        {
        return _strSbuName;
        }

    public static void setStrSBU_NAME( String aStrSBU_NAME )
        {
        _strSbuName = aStrSBU_NAME;
        }

    /**
     * Holds the char_val of the DEFLOC parameter. setSysPara later uses it to look up loc_name in
     * pos_locations and store the result through setStrLOC_NAME.
     */
    public static String getStrLOC_CODE()
        {
        return _strLocCode;
        }

    public static void setStrLOC_CODE( String aStrLOC_CODE )
        {
        _strLocCode = aStrLOC_CODE;
        }

    public static String getStrLOC_NAME()
        {
        return _strlocName;
        }

    public static void setStrLOC_NAME( String aStrLOC_NAME )
        {
        _strlocName = aStrLOC_NAME;
        }

    public static String getStrUSER_ID()
        {
        return _strUserId;
        }

    public static void setStrUSER_ID( String aStrUSER_ID )
        {
        _strUserId = aStrUSER_ID;
        }

    public static String getStrSIGNON()
        {
        return _strSignOn;
        }

    public static void setStrSIGNON( String aStrSIGNON )
        {
        _strSignOn = aStrSIGNON;
        }

    /**
     * Returns the instance built when the class is initialised. Its constructor has already tried
     * to load both passwords through TextUti.
     */
    public static ConnectionPosDB getConnectionPosDB()
        {
        return _connectionPosDB;
        }

    /**
     * The date and time are strings from the database server, written by setcurrDateTime at the
     * end of getConnection, not read from the local clock.
     */
    public static String getDate()
        {
        return _strDate;
        }

    public static void setDate( String aDate )
        {
        _strDate = aDate;
        }

    public static String getTime()
        {
        return _strtime;
        }

    public static void setTime( String aTime )
        {
        _strtime = aTime;
        }

    public static String getStrSYS_ALLOW()
        {
        return _strSysAllow;
        }

    public static void setStrSYS_ALLOW( String aStrSYS_ALLOW )
        {
        _strSysAllow = aStrSYS_ALLOW;
        }

    public static String getDblOPENBAL()
        {
        return _dblOpenBal;
        }

    public static void setDblOPENBAL( String aDblOPENBAL )
        {
        _dblOpenBal = aDblOPENBAL;
        }

    /**
     * Holds the char_val of SERVERIP. setRmsConnection passes it to ConnectionRmsDB as the host,
     * and validateServer pings it.
     */
    public static String getStrRMSIP()
        {
        return _strRMSIP;
        }

    public static void setStrRMSIP( String aStrRMSIP )
        {
        _strRMSIP = aStrRMSIP;
        }

    /**
     * Holds the char_val of USRNA, which setRmsConnection passes to ConnectionRmsDB as the user
     * name.
     */
    public static String getStrRMSUserName()
        {
        return _strRMSUserName;
        }

    public static void setStrRMSUserName( String aStrRMSUserName )
        {
        _strRMSUserName = aStrRMSUserName;
        }

    public static String getStrRMSPassword()
        {
        return ConnectionPosDB.getStrRMSDB();
        }

    public static void setStrRMSPassword( String aStrRMSPassword )
        {
        ConnectionPosDB.setStrRMSDB( aStrRMSPassword );
        }

    /**
     * Holds the char_val of DBNAME, which setRmsConnection passes to ConnectionRmsDB as the
     * database name.
     */
    public static String getStrRMSDB()
        {
        return _strRMSDB;
        }

    public static void setStrRMSDB( String aStrRMSDB )
        {
        _strRMSDB = aStrRMSDB;
        }

    public static String getStrMNGID()
        {
        return _strMngId;
        }

    public static void setStrMNGID( String aStrMNGID )
        {
        _strMngId = aStrMNGID;
        }

    public static String getStrMachineCode()
        {
        return _strMachineCode;
        }

    public static void setStrMachineCode( String aStrMachineCode )
        {
        _strMachineCode = aStrMachineCode;
        }

    public static boolean isBoolLogin()
        {
        return _bolLogin;
        }

    public static void setBoolLogin( boolean aBoolLogin )
        {
        _bolLogin = aBoolLogin;
        }

    /**
     * getConnection and validateServer set this flag to the result of setRmsConnection. A failed
     * second connection only clears the flag and does not fail the POS connection.
     */
    public static boolean isBoolOnLine()
        {
        return _bolOnLine;
        }

    public static void setBoolOnLine( boolean aBoolOnLine )
        {
        _bolOnLine = aBoolOnLine;
        }

    /**
     * setSysPara fills this from the char_val column of the DEFDIS parameter row.
     */
    public static String getStrComPort()
        {
        return _strComPort;
        }

    public static void setStrComPort( String aStrComPort )
        {
        _strComPort = aStrComPort;
        }

    /**
     * setSysPara fills this from the char_val of DEFPRN and prints it once loaded.
     */
    public static String getStrPrintPort()
        {
        return _strPrintPort;
        }

    public static void setStrPrintPort( String aStrPrintPort )
        {
        _strPrintPort = aStrPrintPort;
        }

    /**
     * setSysPara fills this from the char_val of PRC.
     */
    public static String getStrPriceRound()
        {
        return _strPriceRound;
        }

    public static void setStrPriceRound( String aStrPriceRound )
        {
        _strPriceRound = aStrPriceRound;
        }

    /**
     * The six path fields below are filled from TXNDET, TXNMAS, TXNPAYDETA, REFTXNDET, REFTXNMAS
     * and REFPAYDETA, in that order. A missing row for any of them fails setSysPara.
     */
    public static String getStrtxndetpath()
        {
        return _strtxndetpath;
        }

    public static void setStrtxndetpath( String aStrtxndetpath )
        {
        _strtxndetpath = aStrtxndetpath;
        }

    public static String getStrtxnmaspath()
        {
        return _strtxnmaspath;
        }

    public static void setStrtxnmaspath( String aStrtxnmaspath )
        {
        _strtxnmaspath = aStrtxnmaspath;
        }

    public static String getStrtxnpaydetailspath()
        {
        return _strtxnpaydetailspath;
        }

    public static void setStrtxnpaydetailspath( String aStrtxnpaydetailspath )
        {
        _strtxnpaydetailspath = aStrtxnpaydetailspath;
        }

    public static String getStrrefdetpath()
        {
        return _strrefdetpath;
        }

    public static void setStrrefdetpath( String aStrrefdetpath )
        {
        _strrefdetpath = aStrrefdetpath;
        }

    public static String getStrrefmaspath()
        {
        return _strrefmaspath;
        }

    public static void setStrrefmaspath( String aStrrefmaspath )
        {
        _strrefmaspath = aStrrefmaspath;
        }

    public static String getStrrefdetailspath()
        {
        return _strrefdetailspath;
        }

    public static void setStrrefdetailspath( String aStrrefdetailspath )
        {
        _strrefdetailspath = aStrrefdetailspath;
        }

    /**
     * The host name and IP are written only by GetIP. If GetIP finds no match they keep their
     * earlier values, which start as null.
     */
    public static String getStrHostName()
        {
        return _strHostName;
        }

    public static void setStrHostName( String aStrHostName )
        {
        _strHostName = aStrHostName;
        }

    public static String getStrHostIP()
        {
        return _strHostIP;
        }

    public static void setStrHostIP( String aStrHostIP )
        {
        _strHostIP = aStrHostIP;
        }

    /**
     * Unlike most fields, this one comes from the cre_by column of the DEFDIS row, not from
     * char_val. The same row's char_val goes to the COM port.
     */
    public static String getStrBatpath()
        {
        return _strBatpath;
        }

    public static void setStrBatpath( String aStrBatpath )
        {
        _strBatpath = aStrBatpath;
        }

    public static String getStrCrmDb()
        {
        return _strCrmDb;
        }

    public static void setStrCrmDb( String aStrCrmDb )
        {
        _strCrmDb = aStrCrmDb;
        }

    public static String getStrCrmUsername()
        {
        return _strCrmUsername;
        }

    public static void setStrCrmUsername( String aStrCrmUsername )
        {
        _strCrmUsername = aStrCrmUsername;
        }

    /**
     * When the ORCUPWDCRM row has a null or empty char_val, setSysPara stores the TextUti text for
     * "crmpos" here instead.
     */
    public static String getStrCrmPwd()
        {
        return _strCrmPwd;
        }

    public static void setStrCrmPwd( String aStrCrmPwd )
        {
        _strCrmPwd = aStrCrmPwd;
        }

    /**
     * Written by OracleDateconvrt as a side effect of each successful conversion, so it always
     * holds the most recent result.
     */
    public static String getStrOracleDate()
        {
        return _strOracleDate;
        }

    public static void setStrOracleDate( String aStrOracleDate )
        {
        _strOracleDate = aStrOracleDate;
        }

    public static String getStrCrmIP()
        {
        return _strCrmIP;
        }

    public static void setStrCrmIP( String aStrCrmIP )
        {
        _strCrmIP = aStrCrmIP;
        }

    public static String getStrCrmPort()
        {
        return _strCrmPort;
        }

    public static void setStrCrmPort( String aStrCrmPort )
        {
        _strCrmPort = aStrCrmPort;
        }

    public static boolean isBolDodayend()
        {
        return _bolDodayend;
        }

    public static void setBolDodayend( boolean aBolDodayend )
        {
        _bolDodayend = aBolDodayend;
        }

    public static boolean isBolSignOffDodayend()
        {
        return _bolSignOffDodayend;
        }

    public static void setBolSignOffDodayend( boolean aBolSignOffDodayend )
        {
        _bolSignOffDodayend = aBolSignOffDodayend;
        }

    public static String getStrbackdate()
        {
        return _strbackdate;
        }

    public static void setStrbackdate( String aStrbackdate )
        {
        _strbackdate = aStrbackdate;
        }

    public static boolean isBolcompleteday()
        {
        return _bolcompleteday;
        }

    public static void setBolcompleteday( boolean aBolcompleteday1 )
        {
        _bolcompleteday = aBolcompleteday1;
        }

    /**
     * setSysPara fills this from the char_val of REFFOLDER.
     */
    public static String getFolderpath()
        {
        return _strFolderpath;
        }

    public static void setFolderpath( String aFolderpath )
        {
        _strFolderpath = aFolderpath;
        }

    public static boolean isBolMancomplete()
        {
        return _bolMancomplete;
        }

    public static void setBolMancomplete( boolean aBolMancomplete1 )
        {
        _bolMancomplete = aBolMancomplete1;
        }

    public static boolean isBolrecallbill()
        {
        return _bolrecallbill;
        }

    public static void setBolrecallbill( boolean aBolrecallbill1 )
        {
        _bolrecallbill = aBolrecallbill1;
        }

    public static boolean isBolBillInq()
        {
        return _bolBillInq;
        }

    public static void setBolBillInq( boolean aBolBillInq )
        {
        _bolBillInq = aBolBillInq;
        }

    /**
     * setSysPara fills this from the char_val of ITMDWNPRIM exactly as stored.
     */
    public static String getItmDwnPrim()
        {
        return _strItmDwnPrim;
        }

    public static void setItmDwnPrim( String aItmDwnPrim1 )
        {
        _strItmDwnPrim = aItmDwnPrim1;
        }

    /**
     * Unlike ItmDwnPrim, this already holds a quoted, comma-separated list built by setSysPara,
     * for example 'A','B', ready to drop inside a SQL IN clause.
     */
    public static String getItmDwnSub()
        {
        return _strItmDwnSub;
        }

    public static void setItmDwnSub( String aItmDwnSub1 )
        {
        _strItmDwnSub = aItmDwnSub1;
        }

    public static boolean isBolchngedate()
        {
        return _bolchngedate;
        }

    public static void setBolchngedate( boolean aBolchngedate )
        {
        _bolchngedate = aBolchngedate;
        }

    /**
     * setSysPara fills this from the char_val of DBLENT.
     */
    public static String getStrBarCode()
        {
        return _strBarCode;
        }

    public static void setStrBarCode( String aStrBarCode )
        {
        _strBarCode = aStrBarCode;
        }

    /**
     * getConnection resets this flag to false after every successful connect.
     */
    public static boolean isBoolserverBusy()
        {
        return _boolserverBusy;
        }

    public static void setBoolserverBusy( boolean aBoolserverBusy )
        {
        _boolserverBusy = aBoolserverBusy;
        }

    /**
     * Parsed with Double.parseDouble from the num_val text of ROUNDDOWN. A null or non-numeric
     * value fails setSysPara.
     */
    public static double getDblRoundDwn()
        {
        return _dblRoundDwn;
        }

    public static void setDblRoundDwn( double aDblRoundDwn )
        {
        _dblRoundDwn = aDblRoundDwn;
        }

    public static String getStrmaxreceno()
        {
        return _strmaxreceno;
        }

    public static void setStrmaxreceno( String aStrmaxreceno )
        {
        _strmaxreceno = aStrmaxreceno;
        }

    public static String getStroldrece()
        {
        return _stroldrece;
        }

    public static void setStroldrece( String aStroldrece )
        {
        _stroldrece = aStroldrece;
        }

    /**
     * Holds the num_val of UPDTIM parsed as an int, or 120 when no UPDTIM row exists.
     */
    public static int getIntSeconds()
        {
        return _intSeconds;
        }

    public static void setIntSeconds( int aIntSeconds )
        {
        _intSeconds = aIntSeconds;
        }

    /**
     * setRmsConnection reads the second connection's password through this getter. The constructor
     * loads the value with TextUti and nothing else in this class writes it.
     */
    public static String getStrRmsPassword()
        {
        return _strRmsPassword;
        }

    public static void setStrRmsPassword( String aStrRmsPassword )
        {
        _strRmsPassword = aStrRmsPassword;
        }

    /**
     * Holds the char_val of DEFOUTPATH, or "OFF" when that value is blank. It stays unchanged when
     * the row is absent.
     */
    public static String getStrPrnCutter()
        {
        return _strPrnCutter;
        }

    public static void setStrPrnCutter( String aStrPrnCutter )
        {
        _strPrnCutter = aStrPrnCutter;
        }

    public static boolean isBolpromFire()
        {
        return _bolpromFire;
        }

    public static void setBolpromFire( boolean aBolpromFire )
        {
        _bolpromFire = aBolpromFire;
        }

    public static boolean isBolseq()
        {
        return _bolseq;
        }

    public static void setBolseq( boolean aBolseq )
        {
        _bolseq = aBolseq;
        }

    public static String getStrAlerts()
        {
        return _strAlerts;
        }

    public static void setStrAlerts( String aStrAlerts )
        {
        _strAlerts = aStrAlerts;
        }

    public static String getStrcRMcusnme()
        {
        return _strcRMcusnme;
        }

    public static void setStrcRMcusnme( String aStrcRMcusnme )
        {
        _strcRMcusnme = aStrcRMcusnme;
        }

    /**
     * The expiry days (PWDCHG) and password length (PWDLEN) are kept as the raw char_val text.
     * Callers must parse them themselves.
     */
    public static String getStrExpDays()
        {
        return _strExpDays;
        }

    public static void setStrExpDays( String aStrExpDays )
        {
        _strExpDays = aStrExpDays;
        }

    public static String getStrPasswordLength()
        {
        return _strPasswordLength;
        }

    public static void setStrPasswordLength( String aStrPasswordLength )
        {
        _strPasswordLength = aStrPasswordLength;
        }

    /**
     * setSysPara fills this from the char_val of BILLPTH.
     */
    public static String getStrBillTextPath()
        {
        return _strBillTextPath;
        }

    public static void setStrBillTextPath( String aStrBillTextPath )
        {
        _strBillTextPath = aStrBillTextPath;
        }

    /**
     * The SCBLOYPROM row fills two fields: char_val goes here, and num_val goes to the points
     * division as a double.
     */
    public static String getStrSCBLoyPropotion()
        {
        return _strSCBLoyPropotion;
        }

    public static void setStrSCBLoyPropotion( String aStrSCBLoyPropotion )
        {
        _strSCBLoyPropotion = aStrSCBLoyPropotion;
        }

    /**
     * setSysPara fills this from the char_val of PROMITMDIS.
     */
    public static String getStrPromoDiscItems()
        {
        return _strPromoDiscItems;
        }

    public static void setStrPromoDiscItems( String aStrPromoDiscItems1 )
        {
        _strPromoDiscItems = aStrPromoDiscItems1;
        }

    /**
     * Holds the char_val of PURPNTLMIT as an int. It is 1 when the row is missing or blank;
     * non-numeric text makes setSysPara fail.
     */
    public static int getIntPurPointsControler()
        {
        return _intPurPointsControler;
        }

    public static void setIntPurPointsControler( int _intPurPointsControler1 )
        {
        _intPurPointsControler = _intPurPointsControler1;
        }

    /**
     * Returns the num_val of SCBLOYPROM as read by getDouble, so SQL NULL comes back as 0.0.
     */
    public static double getStrSCBLoyPointsDivision()
        {
        return _strSCBLoyPointsDivision;
        }

    public static void setStrSCBLoyPointsDivision( double _strSCBLoyPointsDivision1 )
        {
        _strSCBLoyPointsDivision = _strSCBLoyPointsDivision1;
        }

    /**
     * Holds the char_val of RUPPORAT as stored, or "0:0" when the row is missing or the value is
     * blank.
     */
    public static String getStrPrePointsControler()
        {
        return _strPrePointsControler;
        }

    public static void setStrPrePointsControler( String _strPrePointsControler1 )
        {
        _strPrePointsControler = _strPrePointsControler1;
        }

    /**
     * setSysPara fills this from the char_val of EXLYLT. A missing row fails setSysPara.
     */
    public static String getStrLyltyexcGrps()
        {
        return _strLyltyexcGrps;
        }

    public static void setStrLyltyexcGrps( String _strLyltyexcGrps1 )
        {
        _strLyltyexcGrps = _strLyltyexcGrps1;
        }

    /**
     * Holds the num_val of PRICEREV read as a string, without any parsing.
     */
    public static String getStrPriceRevLeadTime()
        {
        return _strPriceRevLeadTime;
        }

    public static void setStrPriceRevLeadTime( String _strPriceRevLeadTime1 )
        {
        _strPriceRevLeadTime = _strPriceRevLeadTime1;
        }

    public static String getStrPriceRevExGroup()
        {
        return _strPriceRevExGroup;
        }

    public static void setStrPriceRevExGroup( String _strPriceRevExGroup1 )
        {
        _strPriceRevExGroup = _strPriceRevExGroup1;
        }

    /**
     * setSysPara fills this from the char_val of GVSCHEMA. A missing row fails setSysPara.
     */
    public static String getStrGVSchema()
        {
        return _strGVSchema;
        }

    public static void setStrGVSchema( String _strGVSchema1 )
        {
        _strGVSchema = _strGVSchema1;
        }

    /**
     * Written only when SEVCHR has char_val "T". It is then the num_val text, or "0.00" when
     * num_val is null; otherwise it keeps its earlier value.
     */
    public static String getStrServiceCharge()
        {
        return _strServiceCharge;
        }

    public static void setStrServiceCharge( String _strServiceCharger )
        {
        ConnectionPosDB._strServiceCharge = _strServiceCharger;
        }

    /**
     * Set to true only when SEVCHR has char_val "T". setSysPara never sets it back to false.
     */
    public static boolean isBolIsServiceChargeEnable()
        {
        return _bolIsServiceChargeEnable;
        }

    public static void setBolIsServiceChargeEnable( boolean _bolIsServiceChargeEnable )
        {
        ConnectionPosDB._bolIsServiceChargeEnable = _bolIsServiceChargeEnable;
        }

    /**
     * Loads both database passwords through TextUti. An exception leaves whatever the fields held
     * before, which is the empty string at class start-up.
     */
    public ConnectionPosDB()
        {
        try
            {
            _strPassword = new TextUti().getText( "pos" );
            _strRmsPassword = new TextUti().getText( "posmysql" );
            }
        catch( Exception e )
            {
            }
        }

    /**
     * The one connection shared by every instance. All query and transaction methods here act on
     * it through this getter.
     */
    public static Connection getConn()
        {
        return conn;
        }

    /**
     * Replacing the connection here does not close the old one. closeConnection closes only the
     * current value.
     */
    public static void setConn( Connection aConn )
        {
        conn = aConn;
        }

    /**
     * These four defaults build the JDBC URL and credentials in getConnection unless
     * setupConnection replaces them first.
     */
    private static String _strIP = "localhost";

    private static String _strPort = "3306";

    private static String _strUserName = "posdb_user";

    /**
     * The constructor overwrites this during class start-up, and setupConnection can overwrite it
     * again.
     */
    private static String _strPassword = "";

    private static String _strRmsPassword = "";

    private static String _strRMSIP;

    private static String _strRMSUserName;

    private static String _strRMSDB;

    /**
     * Rebuilt on every getConnection call from the current IP and port.
     */
    private static String _strurl;

    /**
     * Shared across all instances. It is null until getConnection succeeds or setConn is called.
     */
    private static Connection conn;

    /**
     * The last error caught by this instance. getConnection and OracleDateconvrt wrap it into the
     * exception they throw.
     */
    private Exception _exception;

    private static String _strDate;

    private static String _strtime;

    /**
     * The statement most recently opened by this instance. closeStatement closes it before each
     * helper query, which also releases that statement's result set.
     */
    Statement _stmnt;

    private static String _strSbuCode;

    private static String _strSbuName;

    private static String _strLocCode;

    private static String _strlocName;

    private static String _strUserId;

    private static String _strSignOn;

    private static String _dblOpenBal;

    private static String _strSysAllow;

    private static String _strMngId = "";

    private static String _strMachineCode;

    private static String _strComPort; // COM1

                                       // etc..

    private static String _strPrintPort;

    private static String _strPriceRound;

    /**
     * Static fields start up in the order they are declared, so this constructor runs after the
     * empty-string defaults for both passwords have been assigned. Moving this line above them
     * would let those defaults overwrite the loaded passwords.
     */
    private static ConnectionPosDB _connectionPosDB = new ConnectionPosDB();

    private static boolean _bolLogin;

    private static boolean _bolOnLine;

    private static String _strtxndetpath;

    private static String _strtxnmaspath;

    private static String _strtxnpaydetailspath;

    private static String _strrefdetpath;

    private static String _strrefmaspath;

    private static String _strrefdetailspath;

    private static String _strHostName;

    private static String _strHostIP;

    private static String _strBatpath;

    private static String _strCrmUsername;

    private static String _strCrmPwd;

    private static String _strCrmDb;

    private static String _strOracleDate;

    private static String _strCrmIP;

    private static String _strCrmPort;

    private static boolean _bolDodayend;

    private static boolean _bolSignOffDodayend;

    private static String _strbackdate;

    private static String _strFolderpath;

    private static String _strItmDwnPrim;

    private static String _strItmDwnSub;

    private static boolean _bolcompleteday;

    private static boolean _bolMancomplete;

    private static boolean _bolchngedate;

    private static boolean _bolrecallbill;

    private static boolean _bolBillInq;

    private static String _strBarCode;

    private static boolean _bolseq;

    private static String _strPrnCutter;

    private static boolean _boolserverBusy;

    private static boolean _bolpromFire;

    private static double _dblRoundDwn;

    private static String _strmaxreceno;

    private static String _stroldrece;

    private static int _intSeconds;

    private static String _strAlerts;

    private static String _strcRMcusnme;

    private static String _strExpDays;

    private static String _strPasswordLength;

    /**
     * Per instance, unlike the settings. Only the instance whose setSysPara ran holds the PWDSTR
     * value; every other instance reads 0.
     */
    private int pwdstrength = 0;

    private static String _strBillTextPath;

    private static String _strSCBLoyPropotion;

    private static double _strSCBLoyPointsDivision;

    private static String _strLyltyexcGrps;

    private static String _strPromoDiscItems;

    private static int _intPurPointsControler;

    private static String _strPrePointsControler;

    private static String _strPriceRevLeadTime;

    private static String _strPriceRevExGroup;

    private static String _strGVSchema;

    private static String _strServiceCharge;

    private static boolean _bolIsServiceChargeEnable;

    /**
     * Only stores the values; no connection is opened. Call it before getConnection for the new
     * host and credentials to take effect.
     */
    public static void setupConnection(
            String strIP,
            String strPort,
            String strUserName,
            String strPassword
            ) throws SQLException
        {
        _strIP = strIP;
        _strPort = strPort;
        _strUserName = strUserName;
        _strPassword = strPassword;
        }

    /**
     * On Linux, scans every IPv4 address and keeps the last one whose dotted address text starts
     * with "192", and sets a fixed host name. On any other OS the local host address and name are
     * used. All errors are swallowed and leave the earlier values.
     */
    public void GetIP()
        {
        try
            {
            // The os.name property is lower-cased and then compared ignoring case, so only an
            // exact "linux" takes this branch.
            if( System.getProperty( "os.name" ).toLowerCase().equalsIgnoreCase( "linux" ) )
                {

                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                while( interfaces.hasMoreElements( ) )
                    {
                    NetworkInterface nif = interfaces.nextElement();
                    Enumeration<InetAddress> inetAddresses = nif.getInetAddresses();
                    while( inetAddresses.hasMoreElements( ) )
                        {
                        InetAddress inetAddr = (InetAddress) inetAddresses.nextElement();
                        if( inetAddr instanceof Inet4Address )
                            {
                            final String address = inetAddr.getHostAddress().trim();
                            // Only IPv4 addresses whose text starts with "192" are kept. Because
                            // the loop keeps overwriting, the last match over all interfaces wins,
                            // paired with a fixed host name.
                            if( address.trim().substring( 0,3 ).equals( "192" ) )
                                {
                                ConnectionPosDB.setStrHostIP( address );
                                ConnectionPosDB.setStrHostName( "POS MACHINE" );
                                }
                            }
                        }
                    }
                }
            else
                {
                // On other systems the host address and name come from the local host lookup
                // rather than from scanning the interfaces.
                ConnectionPosDB.setStrHostIP( InetAddress.getLocalHost().getHostAddress() );
                ConnectionPosDB.setStrHostName( InetAddress.getLocalHost().getHostName() );
                }
            }
        catch( Exception e )
            {
            }
        }

    public boolean getConnection()
        {
        try
            {
            // Loads the driver class by name so DriverManager can find it. A missing driver jar
            // fails here with ClassNotFoundException and getConnection returns false.
            Class.forName( "com.mysql.jdbc.Driver" );
            // The database name posdb is fixed in the URL. Only host and port vary, taken from
            // _strIP and _strPort.
            _strurl = "jdbc:mysql://" + _strIP + ":" + _strPort + "/posdb?jdbcCompliantTruncation=false&allowLoadLocalInfile=true";
            ConnectionPosDB.setConn( DriverManager.getConnection(
                _strurl, _strUserName, _strPassword ) );

            // Parameters must load before the second connection, because setRmsConnection reads
            // the server address, database and user name that setSysPara stores. A parameter
            // failure ends the whole connect with its error wrapped.
            if( !setSysPara() ) throw new Exception( getException() );

            // A failed second connection does not fail getConnection. It only marks the program
            // offline.
            if( !setRmsConnection() )
                {
                ConnectionPosDB.setBoolOnLine( false );
                System.out.println( "Rms Connection Fail" );
                }
            else
                {
                ConnectionPosDB.setBoolOnLine( true );
                }

            ConnectionPosDB.setBoolserverBusy( false );
            // Runs last, and its errors are only printed, so getConnection can return true while
            // the date and time keep their earlier values.
            setcurrDateTime();
            return true;

            }
        catch( Exception ex )
            {
            // The exception is also stored, so callers can read the cause through getException
            // after a false return.
            ex.printStackTrace();
            setException( ex );
            return false;
            }

        }

    /**
     * Returns the last stored error, or null if this instance has not failed yet.
     */
    public Exception getException()
        {

        return _exception;
        }

    /**
     * Reads the server's current date and time in one row and stores both as strings. It reuses
     * _stmnt, so the previous statement is closed first.
     */
    private void setcurrDateTime()
        {
        try
            {
            closeStatement();

            _stmnt = ConnectionPosDB.getConn().createStatement();
            String m_strQry = "select current_date,CURRENT_TIME from dual";
            ResultSet rs = null;
            rs = _stmnt.executeQuery( m_strQry );
            if( !rs.next() )
                {
                throw new Exception( "Error occured in system date" );
                }
            // The columns are read by their expression names, so the labels must match the select
            // list exactly.
            ConnectionPosDB.setDate( rs.getString( "current_date" ) );
            ConnectionPosDB.setTime( rs.getString( "CURRENT_TIME" ) );

            }
        catch( Exception e )
            {
            e.printStackTrace();
            }
        }

    /**
     * Adds prm_interval days to prm_date on the server, so a negative interval moves the date
     * back. Example: an interval of -7 gives the date one week earlier. Returns an empty string
     * when the query fails.
     */
    public String dateadd_minus( String prm_date, Integer prm_interval )
        {

        try
            {

            closeStatement();

            String m_strQry = "select DATE_ADD(?,INTERVAL ? DAY)as newdate from dual";
            PreparedStatement m_pstmt = ConnectionPosDB.getConn().prepareStatement( m_strQry );
            // Keeping the prepared statement in _stmnt lets the next helper's closeStatement close
            // it.
            _stmnt = m_pstmt;
            m_pstmt.setString( 1, prm_date );
            // setObject sends the Integer as an integer parameter for the INTERVAL clause.
            m_pstmt.setObject( 2, prm_interval );

            ResultSet rs = null;
            rs = m_pstmt.executeQuery();
            if( !rs.next() )
                {
                throw new Exception( "Error occured in converting date" );
                }

            String newdate = rs.getString( "newdate" );

            return newdate;

            }
        catch( Exception e )
            {
            e.printStackTrace();
            this._exception = e;
            }

        return "";

        }

    /**
     * Returns the server's date, a space, and the current hour and minute with the seconds forced
     * to 00. %k gives the hour without a leading zero, so 9:05:42 becomes 9:05:00 after the date.
     */
    public String currentminute()
        {

        try
            {

            closeStatement();
            _stmnt = ConnectionPosDB.getConn().createStatement();

            String m_strQry = " SELECT concat(curdate(),concat(' ',DATE_FORMAT(now(),'%k:%i:00')) ) as curmin from dual";
            ResultSet rs = null;
            rs = _stmnt.executeQuery( m_strQry );
            if( !rs.next() )
                {
                throw new Exception( "Error occured in receiving current minute" );
                }

            String curmin = rs.getString( "curmin" );

            return curmin;

            }
        catch( Exception e )
            {
            e.printStackTrace();
            this._exception = e;
            }

        return "";

        }

    /**
     * Unlike the other helpers, this closes its own result set and statement before returning.
     * _stmnt still points at the closed statement, and closing it again later has no effect.
     */
    public String getcurrentTime()
        {
        try
            {
            closeStatement();
            String myTime = null;
            ResultSet rs = null;
            String m_strQry;
            _stmnt = ConnectionPosDB.getConn().createStatement();
            m_strQry = "select CURRENT_TIME from dual";

            rs = _stmnt.executeQuery( m_strQry );

            if( !rs.next() )
                {
                throw new Exception( "Error occured in retrive System Time" );
                }
            else
                {
                myTime = rs.getString( "CURRENT_TIME" );
                }
            rs.close();
            if( _stmnt != null )
                {
                _stmnt.close();
                }
            return myTime;
            }
        catch( Exception e )
            {
            e.printStackTrace();
            this._exception = e;
            }
        return "";
        }

    /**
     * Reads each required parameter row in turn and copies one column into a static field. A
     * missing required row throws, returns false and stores the error. Optional rows fall back to
     * defaults. Schema checks collect script ids, and executeScriptSet runs them all at the end,
     * before true is returned.
     */
    public boolean setSysPara()
        {

        try
            {
            // Collects the script ids added by the schema checks below. Nothing runs until
            // executeScriptSet at the end of this method.
            DbScriptCtrl scriptExe = new DbScriptCtrl();
            // One statement serves every query here. Each executeQuery closes the previous result
            // set, so each row must be read before the next query.
            Statement stmt = ConnectionPosDB.getConn().createStatement();
            String m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='DEFSBU'";
            ResultSet rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception( "Cannot Find Default Sbu" ); }
            ConnectionPosDB.setStrSBU_CODE( rs.getString( "char_val" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='DEFLOC'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception( "Cannot Find Default Sbu" ); }
            ConnectionPosDB.setStrLOC_CODE( rs.getString( "char_val" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='SERVERIP'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception( "Cannot Find Default Sbu" ); }
            ConnectionPosDB.setStrRMSIP( rs.getString( "char_val" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='DBNAME'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception( "Cannot Find Default Sbu" ); }
            ConnectionPosDB.setStrRMSDB( rs.getString( "char_val" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='TXNDET'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception( "Cannot Find Default txn det path" ); }
            ConnectionPosDB.setStrtxndetpath( rs.getString( "char_val" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='TXNMAS'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception( "Cannot Find Default txn mas path" ); }
            ConnectionPosDB.setStrtxnmaspath( rs.getString( "char_val" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='TXNPAYDETA'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception( "Cannot Find Default txn paydetails path" ); }
            ConnectionPosDB.setStrtxnpaydetailspath( rs.getString( "char_val" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='REFTXNDET'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception( "Cannot Find Default ref txn det path" ); }
            ConnectionPosDB.setStrrefdetpath( rs.getString( "char_val" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='REFTXNMAS'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception( "Cannot Find Default ref txn hold path" ); }
            ConnectionPosDB.setStrrefmaspath( rs.getString( "char_val" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='REFPAYDETA'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception( "Cannot Find Default ref paydetails path" ); }
            ConnectionPosDB.setStrrefdetailspath( rs.getString( "char_val" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='DEFDIS'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception( "Cannot Find Defaultbatfile path" ); }
            // DEFDIS is queried twice: here its cre_by column gives the batch path, and later its
            // char_val gives the COM port.
            ConnectionPosDB.setStrBatpath( rs.getString( "cre_by" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='USRNA'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception( "Cannot Find Default Sbu" ); }
            ConnectionPosDB.setStrRMSUserName( rs.getString( "char_val" ) );

            // The name lookup depends on the SBU code stored at the start of this method, so it
            // must stay after DEFSBU.
            m_strSQL = "SELECT sbu_name from pos_sbu  where sbu_code='"
                + getStrSBU_CODE() + "'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception(
                "Error occured in retriving SBU Infromation" ); }
            ConnectionPosDB.setStrSBU_NAME( rs.getString( "sbu_name" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='DEFDIS'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception( "Cannot Find Default ComPort" ); }
            ConnectionPosDB.setStrComPort( rs.getString( "char_val" ) );
            System.out.println( "ComPort =" + _strComPort );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='PRC'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception(
                "Cannot Find PriceRound off from sys para" ); }
            ConnectionPosDB.setStrPriceRound( rs.getString( "char_val" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='DEFPRN'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception(
                "Cannot Find Default Printer Port" ); }
            ConnectionPosDB.setStrPrintPort( rs.getString( "char_val" ) );
            System.out.println( "PrinterPort =" + _strPrintPort );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='ORCUSERCRM'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception(
                "Cannot Find Default Crm user name" ); }
            ConnectionPosDB.setStrCrmUsername( rs.getString( "char_val" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='ORCUPWDCRM'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception(
                "Cannot Find Default Crm user password" ); }
            // Reading the column once and checking it for null keeps equals from failing on a NULL
            // password.
            String m_strCrmPassword = rs.getString( "char_val" ) == null ? ""
                : rs.getString( "char_val" );
            if( m_strCrmPassword.equals( "" ) )
                {
                // An empty stored password falls back to the TextUti text for "crmpos".
                ConnectionPosDB.setStrCrmPwd( new TextUti().getText( "crmpos" ) );
                }
            else
                ConnectionPosDB.setStrCrmPwd( m_strCrmPassword );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='ORCUDSNCRM'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception(
                "Cannot Find Default Crm db name" ); }
            ConnectionPosDB.setStrCrmDb( rs.getString( "char_val" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='CRMSERIP'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception(
                "Cannot Find Default Crm db name" ); }
            ConnectionPosDB.setStrCrmIP( rs.getString( "char_val" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='CRMSERPORT'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception(
                "Cannot Find Default Crm db name" ); }
            ConnectionPosDB.setStrCrmPort( rs.getString( "char_val" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='PWDCHG'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception(
                "Cannot Find Parameter for expiry date" ); }
            ConnectionPosDB.setStrExpDays( rs.getString( "char_val" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='PWDLEN'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception(
                "Cannot Find Parameter for password length." ); }
            ConnectionPosDB.setStrPasswordLength( rs.getString( "char_val" ) );

            // ifnull turns a NULL NUM_VAL into 0, so a present row with no number gives password
            // strength 0 rather than failing.
            m_strSQL = "SELECT ifnull(NUM_VAL,0) IVAL01 FROM pos_sys_parameters where para_code='PWDSTR'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception(
                "Cannot Find Parameter for password strength." ); }
            // Stored on this instance, not in a static field, so only this object reports the
            // loaded strength.
            this.setPwdstrength( rs.getInt( "IVAL01" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='BILLPTH'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception(
                "Cannot Find Default bill path" ); }
            ConnectionPosDB.setStrBillTextPath( rs.getString( "char_val" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='SCBLOYPROM'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) {
                    throw new Exception( "Cannot Find parameter for SCB and Store Points given to customer." );
                }
            ConnectionPosDB.setStrSCBLoyPropotion( rs.getString( "char_val" ) );
            // getDouble returns 0.0 for a NULL num_val, so this line cannot fail on a missing
            // number.
            ConnectionPosDB.setStrSCBLoyPointsDivision( rs.getDouble( "num_val" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='PROMITMDIS'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception(
                "Cannot Find parameter to print Promotion Discount Items" ); }
            ConnectionPosDB.setStrPromoDiscItems( rs.getString( "char_val" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='REFFOLDER'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception(
                "Cannot Find Default detail folder" ); }
            ConnectionPosDB.setFolderpath( rs.getString( "char_val" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='DBLENT'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception(
                "Cannot Find Barcode flag" ); }
            ConnectionPosDB.setStrBarCode( rs.getString( "char_val" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='ITMDWNPRIM'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception( "Cannot Find item master download prim_cls " ); }
            ConnectionPosDB.setItmDwnPrim( rs.getString( "char_val" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='ROUNDDOWN'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception( "Cannot Find ROUNDDOWN from sys_para " ); }
            // Parsing the text means a NULL num_val throws here and fails setSysPara.
            ConnectionPosDB.setDblRoundDwn( Double.parseDouble( rs.getString( "num_val" ) ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='ITMDWNSUB'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception( "Cannot Find item master downlaod sub_cls " ); }

            // Turn the comma separated list into a quoted SQL IN list
            String[] temp = rs.getString( "char_val" ).split( "," );
            // Each piece gets single quotes and a trailing comma. Example: char_val "A,B" builds
            // 'A','B', and a null char_val fails at split.
            String m_strfinal = "";
            for( int i = 0; i < temp.length; i++ )
                {
                m_strfinal += "'" + temp[ i ] + "',";
                }

            // Drops the last trailing comma. An empty char_val splits into one empty piece, so the
            // result is two quote marks.
            m_strfinal = m_strfinal.substring( 0, m_strfinal.length() - 1 );

            ConnectionPosDB.setItmDwnSub( m_strfinal );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='UPDTIM'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            // UPDTIM is optional; with no row the interval defaults to 120.
            if( !rs.next() )
                {
                ConnectionPosDB.setIntSeconds( 120 );
                }
            else
                {
                ConnectionPosDB.setIntSeconds(
                    Integer.parseInt( rs.getString( "num_val" ) ) );
                }

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='DEFOUTPATH'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            // DEFOUTPATH is optional. A missing row leaves the cutter setting unchanged, and a
            // blank value becomes "OFF".
            if( rs.next() )
                {
                String _strCharval = "";
                _strCharval = rs.getString( "char_val" );
                if( _strCharval.trim().equalsIgnoreCase( "" ) )
                    {
                    ConnectionPosDB.setStrPrnCutter( "OFF" );
                    }
                else
                    {
                    ConnectionPosDB.setStrPrnCutter( rs.getString( "char_val" ) );
                    }
                }

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='PURPNTLMIT'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            // PURPNTLMIT is optional. Both a missing row and a blank value give 1, and any other
            // text must parse as an int or setSysPara fails.
            if( rs.next() )
                {
                String _strCharval = "";
                _strCharval = rs.getString( "char_val" );
                if( !_strCharval.trim().equalsIgnoreCase( "" ) )
                    {
                    ConnectionPosDB.setIntPurPointsControler(
                        Integer.parseInt( _strCharval ) );
                    }
                else
                    {
                    // Default point multiplying
                    // factor should be taken.
                    ConnectionPosDB.setIntPurPointsControler( 1 );
                    }
                }
            else
                {
                ConnectionPosDB.setIntPurPointsControler( 1 );
                }

            // Depends on the location code stored from DEFLOC earlier in this method.
            m_strSQL = "SELECT loc_name from pos_locations  where loc_code='"
                + getStrLOC_CODE() + "'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception(
                "Error occured in retriving Loc Infromation" ); }
            ConnectionPosDB.setStrLOC_NAME( rs.getString( "loc_name" ) );

            m_strSQL = "SELECT * FROM pos_sys_parameters where para_code='RUPPORAT'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            // RUPPORAT is optional; a missing row or blank value stores "0:0".
            if( rs.next() )
                {
                String _strCharval = "";
                _strCharval = rs.getString( "char_val" );
                if( _strCharval.trim().equalsIgnoreCase( "" ) )
                    {
                    ConnectionPosDB.setStrPrePointsControler( "0:0" );
                    }
                else
                    {
                    ConnectionPosDB.setStrPrePointsControler( rs.getString( "char_val" ) );
                    }
                }
            else
                {
                ConnectionPosDB.setStrPrePointsControler( "0:0" );
                }

            m_strSQL = "SELECT char_val FROM pos_sys_parameters where para_code='EXLYLT'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception(
                "Cannot Find Parameter for loyalty exception groups" ); }
            ConnectionPosDB.setStrLyltyexcGrps( rs.getString( "char_val" ) );

            // This table must already exist; no script id is queued for it, and setSysPara fails
            // without it.
            m_strSQL = "SELECT * FROM information_schema.tables WHERE table_name ='pos_download_parameters' LIMIT 1";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception(
                "Cannot Find table pos_download_parameters" ); }

            // Missing schema objects queue the matching upgrade script
            m_strSQL = "SELECT * FROM information_schema.tables WHERE table_name ='pos_itemcode_valqty' LIMIT 1";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            // When pos_itemcode_valqty is absent, script 1 is queued. The checks below queue
            // scripts 2 to 6 in the same way.
            if( !rs.next() )
                {
                scriptExe.setScriptID( 1 );
                }

            m_strSQL = "SELECT num_val,comments FROM pos_sys_parameters where para_code='PRICEREV'";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception(
                "Cannot Find Parameter for price revison exception groups" ); }
            ConnectionPosDB.setStrPriceRevLeadTime( rs.getString( "num_val" ) );

            m_strSQL = "SELECT char_val FROM pos_sys_parameters WHERE para_code ='GVSCHEMA' ";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception(
                "Cannot Find parameter GVSCHEMA" ); }
            ConnectionPosDB.setStrGVSchema( rs.getString( "char_val" ) );

            m_strSQL = "SELECT * FROM information_schema.tables WHERE table_name ='pos_shortexpire' LIMIT 1";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() )
                {

                scriptExe.setScriptID( 2 );

                }

            m_strSQL = "SELECT num_val,char_val FROM pos_sys_parameters WHERE para_code ='SEVCHR' ";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() ) { throw new Exception(
                "Cannot Find parameter SEVCHR" ); }
            // Only the exact value "T" enables the service charge. A NULL char_val throws here and
            // fails setSysPara.
            if( rs.getString( "char_val" ).equals( "T" ) )
                {
                ConnectionPosDB.setBolIsServiceChargeEnable( true );
                // A NULL num_val is stored as "0.00", so an enabled charge is never null.
                if( rs.getString( "num_val" ) == null )
                    ConnectionPosDB.setStrServiceCharge( "0.00" );
                else
                    ConnectionPosDB.setStrServiceCharge( rs.getString( "num_val" ) );
                }

            m_strSQL = "SELECT * FROM information_schema.tables WHERE table_name ='pos_price_revision_log' LIMIT 1";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() )
                {

                scriptExe.setScriptID( 3 );

                }

            m_strSQL = "SELECT * FROM information_schema.columns  where table_schema = 'posdb' and table_name = 'pos_itemmaster_rev' and column_name = 'txn_date' limit 1";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() )
                {

                scriptExe.setScriptID( 4 );

                }

            // Counts how many of the five named columns are part of the primary key of
            // pos_itemmaster_rev. Example: a key over only three of them gives "3", which queues
            // script 5.
            m_strSQL = "SELECT count(*) as row_count FROM information_schema.columns   where table_schema = 'posdb' and table_name = 'pos_itemmaster_rev' and column_name in('sbu_code', 'loc_code', 'plu_code','txn_date','new_price') and column_key ='PRI' ";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );

            if( rs.next() )
                {

                // The count is compared as text, so only the string "5" counts as complete.
                if( !rs.getString( "row_count" ).equals( "5" ) )
                    {

                    scriptExe.setScriptID( 5 );

                    }
                }
            else
                scriptExe.setScriptID( 5 );

            // The check matches only when ref_remark is exactly 120 characters long. Any other
            // length, or a missing column, queues script 6.
            m_strSQL = "SELECT * FROM information_schema.columns  where table_schema = 'posdb' and table_name = 'pos_txn_det' and column_name = 'ref_remark' and character_maximum_length ='120' limit 1";
            rs = null;
            rs = stmt.executeQuery( m_strSQL );
            if( !rs.next() )
                {

                scriptExe.setScriptID( 6 );

                }

            // Runs every queued script. A failure fails the whole parameter load, carrying
            // DbScriptCtrl's error.
            if( !scriptExe.executeScriptSet() ) throw new Exception(
                scriptExe.getExecption() );

            return true;
            }

        catch( Exception e )
            {
            e.printStackTrace();
            this._exception = e;
            return false;
            }
        }

    /**
     * Copies the server address, database, user name and password into the static fields of
     * ConnectionRmsDB, then asks a new instance to connect. The connect error's message is stored
     * here as this instance's exception.
     */
    private boolean setRmsConnection()
        {
        try
            {

            ConnectionRmsDB _dbConnectionRms = new ConnectionRmsDB();

            // These setters are static on ConnectionRmsDB, so they must run before getConnection
            // on the new instance reads them.
            ConnectionRmsDB.setStrIP( ConnectionPosDB.getStrRMSIP() );
            ConnectionRmsDB.setStrDatabase( ConnectionPosDB.getStrRMSDB() );
            ConnectionRmsDB.setStrUserName( ConnectionPosDB.getStrRMSUserName() );
            ConnectionRmsDB.setStrPassword( ConnectionPosDB.getStrRmsPassword() );

            if( !_dbConnectionRms.getConnection() ) throw new Exception(
                _dbConnectionRms.getException().getLocalizedMessage() );

            return true;
            }
        catch( Exception e )
            {
            e.printStackTrace();
            this._exception = e;
            return false;
            }
        }

    /**
     * Same sequence as setRmsConnection but through ConnectionRmsUpd and its getrmsupdConnection.
     */
    private boolean setRmsUpdConnection()
        {
        try
            {

            ConnectionRmsUpd _dbConnectionRmsUpd = new ConnectionRmsUpd();

            ConnectionRmsUpd.setStrIP( ConnectionPosDB.getStrRMSIP() );
            ConnectionRmsUpd.setStrDatabase( ConnectionPosDB.getStrRMSDB() );
            ConnectionRmsUpd.setStrUserName( ConnectionPosDB.getStrRMSUserName() );
            ConnectionRmsUpd.setStrPassword( ConnectionPosDB.getStrRmsPassword() );

            if( !_dbConnectionRmsUpd.getrmsupdConnection() ) throw new Exception(
                _dbConnectionRmsUpd.getException().getLocalizedMessage() );

            return true;
            }
        catch( Exception e )
            {
            e.printStackTrace();
            this._exception = e;
            return false;
            }
        }

    /**
     * Turns text in the form year-month-day into day-MON-year. Example: month 03 gives MAR, so
     * Y-03-D becomes D-MAR-Y. The result is also stored through setStrOracleDate. Any failure
     * returns an empty string.
     */
    public String OracleDateconvrt( String date )
        {
        try
            {
            System.out.println( date );

            String[] temp = date.split( "-" );
            String y = "";
            String m = "";
            String d = "";
            y = temp[ 0 ];
            System.out.println( "temp[1]   " + temp[ 1 ] );
            // parseInt drops leading zeros, so both "3" and "03" map to MAR.
            int x = Integer.parseInt( temp[ 1 ] );

            m = DateConvertToOracleFormat( x );
            // A month outside 1 to 12 gives an empty name, so this throws and the method returns
            // an empty string.
            if( m.trim().equals( "" ) ) throw new Exception( getException() );

            d = temp[ 2 ];
            setStrOracleDate( d + "-" + m + "-" + y );
            System.out.println( getStrOracleDate() );
            return d + "-" + m + "-" + y;

            }
        catch( Exception e )
            {

            e.printStackTrace();
            }
        return "";
        }

    /**
     * Maps 1 to 12 to three-letter upper-case month names. Any other number gives an empty string,
     * which OracleDateconvrt treats as a failure.
     */
    public String DateConvertToOracleFormat( int prm_intDate )
        {
        try
            {
            String x = "";

            switch( prm_intDate )
                {

                case 1:
                    x = "JAN";
                    break;
                case 2:
                    x = "FEB";
                    break;
                case 3:
                    x = "MAR";
                    break;
                case 4:
                    x = "APR";
                    break;
                case 5:
                    x = "MAY";
                    break;
                case 6:
                    x = "JUN";
                    break;
                case 7:
                    x = "JUL";
                    break;
                case 8:
                    x = "AUG";
                    break;
                case 9:
                    x = "SEP";
                    break;
                case 10:
                    x = "OCT";
                    break;
                case 11:
                    x = "NOV";
                    break;
                case 12:
                    x = "DEC";
                    break;
                // Out-of-range numbers, such as 0 or 13, fall here and give an empty string.
                default:

                    x = "";

                }
            return x;

            }
        catch( Exception e )
            {
            e.printStackTrace();
            this._exception = e;
            }
        // Reached only if the switch itself throws, which an int switch does not do.
        return null;
        }

    /**
     * Maps a three-letter month name to a two-digit month, ignoring case, so "Mar" gives "03". Any
     * unrecognised name gives "01". A null argument throws, because there is no catch.
     */
    public String DateConvertToMySqlFormat( String prm_strDate )
        {

        if( prm_strDate.equalsIgnoreCase( "JAN" ) )
            {

            return "01";

            }
        else if( prm_strDate.equalsIgnoreCase( "FEB" ) )
            {

            return "02";

            }

        else if( prm_strDate.equalsIgnoreCase( "MAR" ) )
            {

            return "03";

            }

        else if( prm_strDate.equalsIgnoreCase( "APR" ) )
            {

            return "04";

            }

        else if( prm_strDate.equalsIgnoreCase( "MAY" ) )
            {

            return "05";

            }

        else if( prm_strDate.equalsIgnoreCase( "JUN" ) )
            {

            return "06";

            }

        else if( prm_strDate.equalsIgnoreCase( "JUL" ) )
            {

            return "07";

            }

        else if( prm_strDate.equalsIgnoreCase( "AUG" ) )
            {

            return "08";

            }

        else if( prm_strDate.equalsIgnoreCase( "SEP" ) )
            {

            return "09";

            }

        else if( prm_strDate.equalsIgnoreCase( "OCT" ) )
            {

            return "10";

            }

        else if( prm_strDate.equalsIgnoreCase( "NOV" ) )
            {

            return "11";

            }

        else if( prm_strDate.equalsIgnoreCase( "DEC" ) )
            {

            return "12";

            }

        // The fallback silently turns unknown month text into January.
        return "01";

        }

    /**
     * The reverse of OracleDateconvrt. Example: D-Mar-Y splits into D, Mar, Y and becomes Y-03-D.
     * Fewer than three parts throws inside the try and returns an empty string.
     */
    public String convertDatetoOracle( String date )
        {

        try
            {
            String[] temp = date.split( "-" );
            String y = "";
            String m = "";
            String d = "";
            // The year is the third part here, while the day, the first part, ends up last in the
            // result.
            y = temp[ 2 ];

            String x = temp[ 1 ];

            m = DateConvertToMySqlFormat( x );

            d = temp[ 0 ];
            return y + "-" + m + "-" + d;
            }
        catch( Exception e )
            {

            e.printStackTrace();
            this._exception = e;
            }

        return "";
        }

    /**
     * Closing the statement also closes its open result set. Errors are stored, but _stmnt is not
     * set to null.
     */
    private void closeStatement()
        {
        try
            {
            if( this._stmnt != null )
                {
                this._stmnt.close();
                }
            }
        catch( Exception e )
            {
            e.printStackTrace();
            setException( e );

            }
        }

    public void setException( Exception exception )
        {
        this._exception = exception;

        }

    /**
     * Reorders year-month-day into day/month/year without checking the parts. Example: Y-03-D
     * becomes D/03/Y. Input with fewer than three parts returns an empty string.
     */
    public String formatDatetoDisplay( String prm_strDate )
        {
        try
            {
            String[] temp = prm_strDate.split( "-" );
            return temp[ 2 ] + "/" + temp[ 1 ] + "/" + temp[ 0 ];
            }
        catch( Exception e )
            {

            e.printStackTrace();
            this._exception = e;
            }
        return "";
        }

    /**
     * Any transaction still open on the shared connection is rolled back first, so its work is
     * discarded. Auto-commit is then turned off to begin a new one. Returns 1 on success and 0 on
     * failure.
     */
    public int startTransaction()
        {

        try
            {
            if( !ConnectionPosDB.getConn().getAutoCommit() )
                {

                ConnectionPosDB.getConn().rollback();
                ConnectionPosDB.getConn().setAutoCommit( true );

                }

            // With auto-commit off, every statement on the shared connection, from any caller,
            // belongs to this transaction until endTransaction or abortTransaction.
            ConnectionPosDB.getConn().setAutoCommit( false );
            return 1;

            }
        catch( Exception e )
            {

            e.printStackTrace();
            this._exception = e;
            return 0;
            }
        }

    /**
     * Commits and returns the connection to auto-commit. If commit throws, auto-commit stays off
     * and 0 is returned.
     */
    public int endTransaction()
        {
        try
            {
            ConnectionPosDB.getConn().commit();
            ConnectionPosDB.getConn().setAutoCommit( true );
            return 1;
            }
        catch( Exception e )
            {

            e.printStackTrace();
            this._exception = e;
            return 0;
            }
        }

    /**
     * Closes the shared connection but leaves the field set, so later calls on the closed
     * connection fail until getConnection replaces it. Returns 1 even when no connection exists.
     */
    public int closeConnection()
        {
        try
            {
            if( conn != null )
                {
                conn.close();
                }
            return 1;
            }
        catch( Exception e )
            {
            e.printStackTrace();
            this._exception = e;
            return 0;
            }
        }

    /**
     * Rolls back only when a transaction is open. With auto-commit already on it does nothing and
     * returns 1.
     */
    public int abortTransaction()
        {
        try
            {
            if( !ConnectionPosDB.getConn().getAutoCommit() )
                {

                ConnectionPosDB.getConn().rollback();
                ConnectionPosDB.getConn().setAutoCommit( true );

                }
            return 1;
            }
        catch( Exception e )
            {
            e.printStackTrace();
            this._exception = e;
            return 0;
            }
        }

    /**
     * Same steps as startTransaction on the same shared connection, so the two kinds of
     * transaction cannot run at the same time.
     */
    public int startTransactionFinalized()
        {

        try
            {
            if( !ConnectionPosDB.getConn().getAutoCommit() )
                {

                ConnectionPosDB.getConn().rollback();
                ConnectionPosDB.getConn().setAutoCommit( true );

                }

            ConnectionPosDB.getConn().setAutoCommit( false );
            return 1;

            }
        catch( Exception e )
            {

            e.printStackTrace();
            this._exception = e;
            return 0;
            }
        }

    /**
     * Same steps as endTransaction on the same shared connection.
     */
    public int endTransactionFinalized()
        {
        try
            {
            ConnectionPosDB.getConn().commit();
            ConnectionPosDB.getConn().setAutoCommit( true );
            return 1;
            }
        catch( Exception e )
            {

            e.printStackTrace();
            this._exception = e;
            return 0;
            }
        }

    /**
     * Same steps as abortTransaction on the same shared connection.
     */
    public int abortTransactionFinalized()
        {
        try
            {
            if( !ConnectionPosDB.getConn().getAutoCommit() )
                {

                ConnectionPosDB.getConn().rollback();
                ConnectionPosDB.getConn().setAutoCommit( true );

                }
            return 1;
            }
        catch( Exception e )
            {
            e.printStackTrace();
            this._exception = e;
            return 0;
            }
        }

    /**
     * Returns false as soon as any interface that has a hardware address is down. Interfaces
     * without a hardware address are skipped. Any lookup error also gives false.
     */
    public boolean validatenetwork()
        {

        try
            {
            java.util.Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while( interfaces.hasMoreElements() )
                {
                NetworkInterface nic = interfaces.nextElement();
                // Only the interface being down counts; an interface that is up but has no usable
                // address still passes.
                if( nic.getHardwareAddress() != null && !nic.isUp() )
                    {
                    throw new Exception( "network  connection fail" );
                    }

                }

            return true;
            }
        catch( Exception e )
            {
            e.printStackTrace();
            return false;
            }

        }

    /**
     * Pings the server address with a one-second timeout. When the server answers and
     * ConnectionRmsDB's connection is closed, it reconnects and updates the online flag. The
     * return value is only whether the host answered, not whether the reconnect worked.
     */
    public boolean validateServer()
        {
        try
            {
            String host = ConnectionPosDB.getStrRMSIP();
            int timeOut = 1000;
            // isReachable may need privileges for an ICMP ping and can otherwise try a TCP
            // connection, so a firewall can make a live server look down.
            boolean status = InetAddress.getByName( host ).isReachable( timeOut );
            if( status )
                {
                ConnectionRmsDB _db = new ConnectionRmsDB();
                // A null connection from getConn2 throws here; the error is stored and false is
                // returned.
                if( _db.getConn2().isClosed() )
                    {
                    if( !setRmsConnection() )
                        {
                        ConnectionPosDB.setBoolOnLine( false );
                        System.out.println( "Rms Connection Fail" );
                        }
                    else
                        ConnectionPosDB.setBoolOnLine( true );
                    }
                }
            return status;
            }

        catch( Exception e )
            {
            e.printStackTrace();
            this._exception = e;
            }

        return false;

        }

    public int getPwdstrength()
        {
        return pwdstrength;
        }

    public void setPwdstrength( int pwdstrength )
        {
        this.pwdstrength = pwdstrength;
        }

    /**
     * Returns the server's date and time from now(), or an empty string on failure. It uses its
     * own statement and closes it in finally, so it never touches _stmnt.
     */
    public String getCurrentDateTime()
        {
        Statement m_stmt = null;
        ResultSet m_rs = null;
        String m_strDateTime = "";

        try
            {
            ConnectionPosDB db = ConnectionPosDB.getConnectionPosDB();
            m_stmt = ConnectionPosDB.getConn().createStatement();
            String m_strSQL = "select now() currtime from dual";
            m_rs = m_stmt.executeQuery( m_strSQL );
            if( m_rs.next() ) m_strDateTime = m_rs.getString( "currtime" );
            }
        catch( Exception e )
            {
            e.printStackTrace();
            this._exception = e;
            }
        finally
            {
            // Closing both here frees them even when the query failed. Errors while closing are
            // only printed.
            try
                {
                if( m_rs != null )
                    {
                    m_rs.close();
                    m_rs = null;
                    }
                if( m_stmt != null )
                    {
                    m_stmt.close();
                    m_stmt = null;
                    }
                }
            catch( Exception e )
                {
                e.printStackTrace();
                }
            }
        return m_strDateTime;
        }

    }
