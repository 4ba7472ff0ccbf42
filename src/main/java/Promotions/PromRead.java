/*
 * Evaluates one promotion criterion string against the current bill and records the discount it
 * yields. The caller first injects the bill context through the setters: items, gross and payable
 * values, pay modes, card, bill type, customer, voucher, connections, header and controller. It
 * then calls setStrData and ReadData. ReadData splits the criterion into clauses, sends each
 * clause by its first word to a matching validator class, and stops at the first failure, storing
 * the exception and returning 0. A RESULTTYPE clause drives the single PromResultMain held in _prm
 * and copies its discount outputs back here for the getters, and fulshData and initsequence reach
 * that same instance.
 */
package Promotions;

import Billing.BilMainCtrl;
import Billing.BillHeader;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.sql.ResultSet;
import java.util.HashMap;

import print.PosPrint;

public class PromRead
            
{
    private ResultSet _rsetBillItems; // bill items
    private ConnectionRmsDB _dbConnectionRMS; // RMS database connection
    private ConnectionPosDB _dbConnectionPOS; // POS database connection
    private BillHeader _bllHeader; // bill header
    private BilMainCtrl _bllCtrl; // controller bill
    private PosPrint _posprint; // print 
    private String _promoId; // promotion id
    private String _criteriaid; // criteria id
    private double _dblBillValue; // bill value
    private double _dblTobPaid; //bill value to be paid
    private boolean _blnSpltPayment; //check for split payment
    /**
     * String-to-double map gathered from the result instance; ReadData only merges into it with
     * putAll, so entries from earlier RESULTTYPE clauses on this object stay unless the same key
     * is written again.
     */
    private HashMap<String,Double>hmap;
    /**
     * Stays 0 until a RESULTTYPE clause succeeds, then holds the result instance's
     * previous-promotion discount.
     */
    private double _prevPromDisc=0;
    private boolean isBillDiscPromo;
    private String _StrCurPayModes; // curren pay modes (for PAYMODE type promotion)
    private String _strCurBilltyp; //bill type
    private String _strCurcardtype; //card types
    private String _strCustID; //customer ID
    private String strVoucharNo ; //voucher number
    /**
     * Set true by a VOUCHER clause, or by a CARDTYPE clause marked VOUCHER, once a non-empty
     * voucher number is seen; ReadData never sets it back to false, only the constructor or the
     * setter does.
     */
    private boolean strVoucharNoValidate ;
    
    
    
    private Exception _exception; // exception
    /**
     * Null until a RESULTTYPE clause succeeds, so getHashProm can return null.
     */
    private HashMap<Integer,Object> _hashProm; // Discount result value;
    /**
     * One result instance per PromRead, reused by every RESULTTYPE clause, by initsequence and by
     * fulshData, so its state carries across those calls.
     */
    private PromResultMain _prm = new PromResultMain();
    private double _dblTotalDisc; // total disc
    private String _strData; // promotion data from criteria
    private String _strResultType;
    private String _strPrintHeaderStat;
    /**
     * Group name from the latest NOMINATED or ITEMOFF clause, cleared at the start of each
     * ReadData and handed to the result instance; a RESULTTYPE clause placed before such a clause
     * therefore sees null.
     */
    private String _strNomiGrpCndtn;
    
    private String _strBinCrdNo; 

   public double getPrevPromDisc() {
        return _prevPromDisc;
    }
   public boolean isBillDiscPromo() {
        return isBillDiscPromo;
    }

    public HashMap<String, Double> getHmap() {
        return hmap;
    }
   public double getDblTobPaid() {
        return _dblTobPaid;
    }

    public void setDblTobPaid(double _dblTobPaid) {
        this._dblTobPaid = _dblTobPaid;
    }   
    
     public boolean isStrVoucharNoValidate() {
        return strVoucharNoValidate;
    }

     public String getStrVoucharNo() {
        return strVoucharNo;
    }
    public void setStrVoucharNo(String strVoucharNo) {
        this.strVoucharNo = strVoucharNo;
    }
      public String getStrBinCrdNo() {
        return _strBinCrdNo;
    }

    public void setStrBinCrdNo(String _strBinCrdNo) {
        this._strBinCrdNo = _strBinCrdNo;
    }
    
    //default constructor 
    public PromRead()
    {
        _hashProm = null;
        _dblTotalDisc = 0;
        hmap=new HashMap();
        // Static call: every new PromRead resets this class-level value on PromResultMain to an
        // empty string, which affects all users of that class.
        PromResultMain.setDefaultStrActPromID("");
        strVoucharNoValidate =false;
        isBillDiscPromo =false;
    }
    
    /**
     * Delegates to the shared result instance; call it before ReadData if the sequence must be
     * restarted for this promotion.
     */
    public void initsequence(){
        this._prm.initsequence();
    }
    
    // read promotion data from criteria.
    public int ReadData()
    {
        try
        {
            String arr[], temp[] = null; 
            // The regex split cuts at every lowercase occurrence of and, even inside a token, so
            // clause values must not contain it; e.g. BILLVALUE >= 500 and RESULTTYPE = R1 gives
            // two clauses. A null _strData throws here and ReadData returns 0.
            arr = _strData.split("and");
            _strNomiGrpCndtn = null;
            for (int i=0; i<arr.length; i++)
            {
                // Tokens are split on runs of whitespace and temp[0] is the keyword; the ifs are
                // not chained, but temp[0] can only equal one keyword. A clause with an unknown
                // keyword is passed over without failing.
                temp = arr[i].trim().split("\\s+");
                // Layout is keyword, sign, value and, when there are more than five tokens, a
                // second sign and value in temp[4] and temp[5] (temp[3] is not read). E.g.
                // BILLVALUE >= 500 checks the gross bill value against 500 with >= and also stores
                // 500 and the sign on PromResultMain for the later result calculation.
                if(temp[0].trim().equalsIgnoreCase("BILLVALUE")){
                    PromBillValueMain pd = new PromBillValueMain();
                    pd.setDblTotalValue(_dblBillValue);
                                     
                    PromResultMain.setDblBillValue(_dblBillValue);
                    pd.setStrConditionSign1(temp[1]);
                    pd.setDblConditionfromValue(Double.parseDouble(temp[2]));
                    
                    PromResultMain.setDblMinBillValue(Double.parseDouble(temp[2]));
                    
                    PromResultMain.setDblConditionfromValue(temp[1]);
                   
                    if(temp.length > 5){
                        pd.setStrConditionSign2(temp[4]);
                        pd.setDblConditionfromValue(Double.parseDouble(temp[5]));
                    }
                    // The validator's message is rethrown so the catch block records it; the
                    // clauses after this one are not checked.
                    if(pd.validateBillValue() == false){
                        throw new Exception (pd.getException().getLocalizedMessage());
                    }
                    System.out.println("BILLVALUE Type promotion succesfull");
                }
                // Same token layout as BILLVALUE, but it tests the amount still to be paid, which
                // is also what gets stored on PromResultMain as the bill value.
                if(temp[0].trim().equalsIgnoreCase("NETVALUE")){
                    PromNetValueMain pn = new PromNetValueMain();
                    pn.setDblTotalValue(_dblTobPaid);
                                     
                    PromResultMain.setDblBillValue(_dblTobPaid);
                    pn.setStrConditionSign1(temp[1]);
                    pn.setDblConditionfromValue(Double.parseDouble(temp[2]));
                    
                    PromResultMain.setDblMinBillValue(Double.parseDouble(temp[2]));
                    
                    PromResultMain.setDblConditionfromValue(temp[1]);
                   
                    if(temp.length > 5){
                        pn.setStrConditionSign2(temp[4]);
                        pn.setDblConditionfromValue(Double.parseDouble(temp[5]));
                    }
                    if(pn.validateBillValue() == false){
                        throw new Exception (pn.getException().getLocalizedMessage());
                    }
                    System.out.println("NETVALUE Type promotion succesfull");
                }
                // Layout is keyword, unused token, group name, selection, value, then optional
                // select quantity in temp[5] and an optional integer each-value in temp[6]. Fewer
                // than five tokens throws an index exception, which is caught as a failure.
                if(temp[0].trim().equalsIgnoreCase("NOMINATED"))
                {
                    PromNominateMain pm = new PromNominateMain();
                    pm.setStrSelectQty("");
                    pm.setRsetBillItems(_rsetBillItems);
                    pm.setStrGroupName(temp[2]);
                    _strNomiGrpCndtn = temp[2];
                    pm.setPromoid(_promoId);
                    pm.setStrSelection(temp[3]);
                    pm.setStrValue(temp[4]);
                    if(temp.length > 5)
                    {
                        pm.setStrSelectQty(temp[5]);
                    }
                    if(temp.length > 6)
                        pm.setIntEachValue(Integer.parseInt(temp[6]));
                    if(pm.validateNominate() == false)
                        throw new Exception (pm.getException().getLocalizedMessage());
                    System.out.println("NOMINATED Items promotion succesfull");
                }
                // Builds the same nominated-items validator with the same token layout and
                // group-name tracking as NOMINATED.
                if(temp[0].trim().equalsIgnoreCase("ITEMOFF")){
                    PromNominateMain pm = new PromNominateMain();
                    pm.setStrSelectQty("");
                    pm.setRsetBillItems(_rsetBillItems);
                    pm.setStrGroupName(temp[2]);
                    _strNomiGrpCndtn = temp[2];
                    pm.setPromoid(_promoId);
                    pm.setStrSelection(temp[3]);
                    pm.setStrValue(temp[4]);
                    if(temp.length > 5)
                        pm.setStrSelectQty(temp[5]);
                    if(temp.length > 6)
                        pm.setIntEachValue(Integer.parseInt(temp[6]));
                    if(pm.validateNominate() == false)
                        throw new Exception (pm.getException().getLocalizedMessage());
                    System.out.println("NOMINATED Items promotion succesfull");
                }
                
                // temp[2] is the group name and temp[3] the group value, checked against the
                // current pay modes set by the caller.
                if(temp[0].trim().equalsIgnoreCase("PAYMODE")){
                
                    PromPaymntModeMain p=new PromPaymntModeMain();
                    p.setStrGroupNme(temp[2]);
                    p.setStrGroupValue(temp[3]);
                    p.setStrCurPayModes(_StrCurPayModes);
                    
                    
                    if(p.validataPaymentMode()==false)
                    {
                        throw new Exception(p.getException().getLocalizedMessage());
                
                    }
                System.out.println("PAYMODE type promotion succesfull");

                }
                
                // The pass or fail result comes from the controller's validatCardType for this
                // promotion and card type; the PromCardTypeMain instance is only configured and
                // asked for the error message.
                if(temp[0].trim().equalsIgnoreCase("CARDTYPE")){
                
                    PromCardTypeMain pa=new PromCardTypeMain();
                    pa.setStrGroupValue(temp[2]);
                    pa.setStrCurcardtype(_strCurcardtype);
                    
                      if(_bllCtrl.validatCardType(_promoId,_strCurcardtype) == false){
                        throw new Exception (pa.getException().getLocalizedMessage());
                    }
                   // A split payment rejects the card-type promotion even when the card matches.
                   if(isBlnSpltPayment()){
                       throw new Exception ("Split Payment");
                   }
                   // The VOUCHER marker is read from temp[3] in a four-token clause or from
                   // temp[4] in a five-token clause; either way a voucher number must be present.
                   if((temp.length == 4) && (temp[3].trim().equals("VOUCHER") )){//card type promotion based on voucher
                    if(strVoucharNo.equals("")){
                        throw new Exception("Can not find the voucher.");
                    }        
                    if(!strVoucharNoValidate){    
                        this.setStrVoucharNoValidate(true);   
                        }
                    }
                   if((temp.length == 5) && (temp[4].trim().equals("VOUCHER") )){//card type promotion based on voucher
                     if(strVoucharNo.equals("")){
                        throw new Exception("Can not find the voucher.");
                    }
                    if(!strVoucharNoValidate){
                        this.setStrVoucharNoValidate(true);  
                        }
                   }  
                    
                    System.out.println("CARDTYPE promotion succesfull");                    
                }

                // Passes only when a voucher number has been set, and flags it as validated for
                // later checks.
                if(temp[0].trim().equalsIgnoreCase("VOUCHER")){  
                    
                    if(strVoucharNo.equals("")){
                        throw new Exception("Can not find the voucher.");
                    }
                    if(!strVoucharNoValidate){                   
                        this.setStrVoucharNoValidate(true);
                    }            
                        System.out.println("VOUCHER promotion succesfull");
                }
                
                // temp[2] holds the allowed bill-type group, compared with the current bill type.
                if(temp[0].trim().equalsIgnoreCase("BILLTYPE")){
                    PromBillTypeMain pb=new PromBillTypeMain();
                    pb.setStrBillTypeGroupValue(temp[2]);
                    pb.setStrCurBillTypValue(_strCurBilltyp);
                    if (pb.validateBillType() == false)
                        throw new Exception (pb.getException().getLocalizedMessage());
                    System.out.println("BILLTYPE promotion succesfull");
                } 
                
                // The last token is the fire flag; temp[3] becomes the group value only when that
                // token is not FIRE. E.g. CUSTOMERTYPE IN GRP FIRE leaves the value empty, while
                // CUSTOMERTYPE IN GRP VIP sets both the flag and the value to VIP.
                if(temp[0].trim().equalsIgnoreCase("CUSTOMERTYPE")){
                   
                     PromCustTypeMain pc=new PromCustTypeMain();
                   pc.setStrSelection(temp[1]);
                   pc.setStrGroupName(temp[2]); 
                   pc.setStrCustId(_strCustID);
                   pc.setStrFire(temp[temp.length-1]);
                   pc.setStrGroupValue("");
                   
                    if(!pc.getStrFire().trim().equalsIgnoreCase("FIRE"))  { 
                        if(temp.length > 3){
                            pc.setStrGroupValue(temp[3]);
                        }
                    }
                    // Takes the POS connection from the static ConnectionPosDB accessor, not the
                    // injected _dbConnectionPOS.
                    pc.setDbconnectionPos(ConnectionPosDB.getConnectionPosDB());
                    pc.setPromoid(_promoId);
                    
                    if(!pc.validateCustType()){                     
                        throw new Exception (pc.getException().getLocalizedMessage());
                    }
                          
                    // Marks this promotion as the active one on PromResultMain only after the
                    // customer check passes.
                    PromResultMain.setStrActPromID(_promoId) ;               
                    System.out.println("CUSTOMERTYPE promotion succesfull");
                }
                // The unlimited flag is true only when temp[1] is UNLIMITED; a bare RANDOMTIME
                // clause is limited. The time slot is checked for the static machine number using
                // both injected connections.
                if ((temp[0].trim().equalsIgnoreCase("RANDOMTIME") ))
                {
                    System.out.println("RANDOMTIME");
                    PromDateMain pd = new PromDateMain();
                    if(temp.length > 1){
                    if(temp[1].trim().equalsIgnoreCase("UNLIMITED"))
                        pd.setBoolUnlimited(true);
                    else
                        pd.setBoolUnlimited(false);
                    }
                    else
                        pd.setBoolUnlimited(false);
                    
                    pd.setDbconnectionRms(_dbConnectionRMS);
                    pd.setStrpromId(_promoId);
                    pd.setBllHeader(_bllHeader);
                    pd.setBllCtrl(_bllCtrl);
                    pd.setStrcriteriaId(_criteriaid);
                    pd.setDbconnectionPos(_dbConnectionPOS);
                    if(pd.validateTimeSlot(BillHeader.getMachine_no()) == false){
                        throw new Exception (pd.getException().getLocalizedMessage());
                    }
                    System.out.println("RANDOMTIME promotion succesfull");
                }
                
                // temp[2] is the result id. This clause reads the group name left by earlier
                // NOMINATED or ITEMOFF clauses, so it belongs after them in the criterion.
                if(temp[0].trim().equalsIgnoreCase("RESULTTYPE"))
                {// To Add A Result Type In Map Object
                    _prm.setStrResltId(temp[2]);
                    _prm.setStrPromId(_promoId);
                    _prm.setStrNomiGrpCndtn(_strNomiGrpCndtn);
                    // Connections, location, user and date come from static accessors; only the
                    // receipt number comes from the injected header, and a null header throws and
                    // fails the clause.
                    _prm.setDbconnectionPos(ConnectionPosDB.getConnectionPosDB());
                    _prm.setDbConnectionRmsDB(ConnectionRmsDB.getConnectionRmsDB());
                    _prm.setStrsbu_code(ConnectionPosDB.getStrSBU_CODE());
                    _prm.setStrloc_code(ConnectionPosDB.getStrLOC_CODE());
                    _prm.setStrmach_code(BillHeader.getMachine_no());
                    _prm.setStrreceiptno(_bllHeader.getStrRecNo());
                    _prm.setStrtxn_date(BillHeader.getStrsysDate());
                    _prm.setStruser_id(ConnectionPosDB.getStrUSER_ID());
                    _prm.setBllCtrl(_bllCtrl);
                    _prm.setPosprint(_posprint);
                    // Cleared each time so a group from an earlier RESULTTYPE clause does not
                    // carry into one with eight or fewer tokens.
                    _prm.setStrgroupName("");
                    _prm.setStrCriID(_criteriaid);
                    _prm.setRsetBillItems(_rsetBillItems);
                    // The quantity part is read only with more than seven tokens and is chosen by
                    // temp[4]. For BILLQTY or BILLVALUE, temp[5] is the quantity and temp[7] the
                    // multiple, e.g. RESULTTYPE = R1 FOR BILLQTY 3 X 2 gives 3 and 2; GROUP also
                    // reads temp[9], so it needs ten tokens.
                    if(temp.length > 7){
                        if(temp[4].trim().equalsIgnoreCase("GROUP")){
                            _prm.setStrgroupName(temp[4]);                 
                            _prm.setStrresultgroup(temp[5]);
                            _prm.setInNoOfQty(Integer.parseInt(temp[7]));
                            _prm.setInMultipleVal(Integer.parseInt(temp[9]));
                        }
                        if(temp[4].trim().equalsIgnoreCase("BILLVALUE")){                 
                            _prm.setStrgroupName(temp[4]);
                            _prm.setInNoOfQty(Integer.parseInt(temp[5]));
                            _prm.setInMultipleVal(Integer.parseInt(temp[7]));
                        }
                        if(temp[4].trim().equalsIgnoreCase("BILLQTY")){                 
                            _prm.setStrgroupName(temp[4]);
                            _prm.setInNoOfQty(Integer.parseInt(temp[5]));
                            _prm.setInMultipleVal(Integer.parseInt(temp[7]));
                        }                        
                    }
                   if(_prm.ValidateResults()==false)
                   {
                        throw new Exception(_prm.getException().getLocalizedMessage());
                   }
                   // Outputs are copied only after validation passes, so a failed result leaves
                   // the earlier totals in place.
                   hmap.putAll(_prm.getHmap());
                   _hashProm = _prm.getHashPromo();
                   _dblTotalDisc = _prm.getDblTotalDisc();                  
                   _prevPromDisc = _prm.getDblPrevPromDisc();
                   isBillDiscPromo = _prm.isBillDiscPromo();
                }               
            }
            
            // Reached when every clause passed or was skipped; an empty criterion yields one blank
            // clause that matches nothing and returns 1.
            return 1;
        }catch(Exception e){
           // Catches every failure, including number-format and index errors from short or
           // malformed clauses, and keeps it for getException.
           e.printStackTrace();
           setException(e);
           return 0;
        }
    }

    /**
     * Returns whatever the shared result instance's flush produces.
     */
    public HashMap<Integer, Object> fulshData(){
        return _prm.flush();
    }
    
    /**
     * Set bill items
     * @param rsetBillItems 
     */
    public void setRsetBillItems(ResultSet rsetBillItems){
        this._rsetBillItems = rsetBillItems;
    }
    
    /**
     * Set RMS DB connection
     * @param dbConnectionRMS 
     */
    public void setDbConnectionRMS(ConnectionRmsDB dbConnectionRMS)
    {
        this._dbConnectionRMS = dbConnectionRMS;
    }    
    
    /**
     * Set POS DB connection
     * @param dbConnectionPOS 
     */
    public void setDbConnectionPOS(ConnectionPosDB dbConnectionPOS)
    {
        this._dbConnectionPOS = dbConnectionPOS;
    }
    
    /**
     * Set bill header
     * @param bllHeader 
     */
    public void setBllHeader(BillHeader bllHeader)
    {
        this._bllHeader = bllHeader;
    }    
    
    /**
     * Set bll ctrl
     * @param bllCtrl 
     */
    public void setBllCtrl(BilMainCtrl bllCtrl)
    {
        this._bllCtrl = bllCtrl;
    }
    
    /**
     * Set POSPrint
     * @param posprint 
     */
    public void setPosprint(PosPrint posprint)
    {
        this._posprint = posprint;
    }    
    
    public void setPromoId(String promoId)
    {
        this._promoId = promoId;
    }
    
    public void setDblBillValue(double dblBillValue)
    {
        _dblBillValue = dblBillValue;
    }    
    
    /**
     * Set exception when comes
     * @param exception 
     */
    public void setException(Exception exception)
    {
        this._exception = exception;
    }
    
    /**
     * Get exception
     * @return 
     */
    public Exception getException()
    {
        return this._exception;
    }
    
    /**
     * Set Current Pay modes
     * @param StrCurPayModes 
     */
    public void setStrCurPayModes(String StrCurPayModes)
    {
        this._StrCurPayModes = StrCurPayModes;
    }
    
    /**
     * Set current card type
     * @param strCurcardtype 
     */
    public void setStrCurcardtype(String strCurcardtype){
        _strCurcardtype = strCurcardtype;
    }   
    
    /**
     * set bill type
     * @param strCurBilltyp 
     */
    public void setStrCurBilltyp(String strCurBilltyp)
    {
        this._strCurBilltyp = strCurBilltyp;
    }
    
    /**
     * Set customer ID
     * @param strCustID 
     */
    public void setStrCustID(String strCustID)
    {
        this._strCustID = strCustID;
    }
    
    public HashMap<Integer, Object> getHashProm()
    {
        return _hashProm;
    }
    
    /**
     * Holds the result instance's total discount from the last successful RESULTTYPE clause,
     * otherwise 0.
     */
    public double getDblTotalDisc()
    {
        return this._dblTotalDisc;
    }
    
    public void setStrData(String strData)
    {
        this._strData = strData;
    }
    
    public void setCriteriaid(String criteriaid)
    {
        this._criteriaid = criteriaid;
    }
    public String getStrResultType() {
        return _strResultType;
    }

    public void setStrResultType(String strResultType) {
        this._strResultType = strResultType;
    }

    public void setStrVoucharNoValidate(boolean strVoucharNoValidate) {
        this.strVoucharNoValidate = strVoucharNoValidate;
    }

    public boolean isBlnSpltPayment() {
        return _blnSpltPayment;
    }

    public void setBlnSpltPayment(boolean _blnSpltPayment) {
        this._blnSpltPayment = _blnSpltPayment;
    }
    

}
