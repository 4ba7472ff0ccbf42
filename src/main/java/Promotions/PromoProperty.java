/*
 * Carries the data of one promotion result line: item codes, quantity, price, discount percent and
 * amount, up to ten coupon text lines, points, coupon count, status, and the promotion, result and
 * criteria ids. Almost everything is written in a single setProperties call and then read back
 * through getters. Only item description, display text, criteria id and customer status can be
 * changed on their own afterwards.
 */
package Promotions;

public class PromoProperty {
    private Boolean _isMessageGo;
    private String _strSeqNo;
    private String _strPluCode;
    private double _dblQty;
    /**
     * Price is kept as text, unlike quantity and discount, which are doubles.
     */
    private String _strPrice;
    private double _dblDiscPer;
    private double _dblDiscAmt;
    private String _strItemCode;
    private String _strReprint;
    private String _strCoupenText1;
    private String _strCoupenText2;
    private String _strCoupenText3;
    private String _strCoupenText4;
    private String _strCoupenText5;
    private String _strCoupenText6;
    private String _strCoupenText7;
    private String _strCoupenText8;
    private String _strCoupenText9;
    private String _strCoupenText10;   
    private String _strDisplayText;
    private String _strItemDesc;
    /**
     * Points are a double despite the int prefix and are returned by getDblPromoPoints.
     */
    private double _intPromoPoints;
    private String _strStatus;
    private int _intCoupencount;
    private String _strpromoID;
    private String _strResltID;
    private String _strResltTyp;   
    private String _strCriID;
    /**
     * Not covered by setProperties; it stays null until setCustStatus is called.
     */
    private String _custStat;
    
    /**
     * Arguments are positional: status comes first, and coupon texts 9 and 10 come last, after the
     * criteria id rather than after text 8. Quantity and discount arguments named str are doubles,
     * so a swap between neighbouring arguments of the same type would compile without error.
     */
    public void setProperties(String prm_strStatus,String prm_strSeqNo,String prm_strPluCode,double prm_strQty,
            String prm_strPrice,double prm_strDiscPer,double prm_strDiscAmt,String prm_strItemCode,String prm_strReprint,
            String prm_strCoupenText1,String prm_strCoupenText2,String prm_strCoupenText3,
            String prm_strCoupenText4,String prm_strCoupenText5,String prm_strCoupenText6,String prm_strCoupenText7,
            String prm_strCoupenText8,double prm_intPromoPoints,String prm_strItemDesc,String prm_strDisplayText,
            int prm_intCoupencount,String prm_strpromoID,String prm_strResltID,String prm_strResltTyp,
            String prm_strCriID,String prm_strCoupenText9,String prm_strCoupenText10){
        
        this._strStatus = prm_strStatus;
        this._strSeqNo = prm_strSeqNo;
        this._strPluCode = prm_strPluCode;
        // The double quantity is stored as passed, so fractional quantities are kept.
        this._dblQty = prm_strQty;        
        this._strPrice = prm_strPrice;        
        this._dblDiscPer = prm_strDiscPer;        
        this._dblDiscAmt=prm_strDiscAmt;        
        this._strItemCode=prm_strItemCode;
        this._strReprint=prm_strReprint;        
        this._strCoupenText1=prm_strCoupenText1;
        this._strCoupenText2=prm_strCoupenText2;       
        this._strCoupenText3=prm_strCoupenText3;
        this._strCoupenText4=prm_strCoupenText4;
        this._strCoupenText5=prm_strCoupenText5;
        this._strCoupenText6=prm_strCoupenText6;
        this._strCoupenText7=prm_strCoupenText7;
        this._strCoupenText8=prm_strCoupenText8;
        this._intPromoPoints=prm_intPromoPoints;
        this._strItemDesc = prm_strItemDesc;
        this._strDisplayText = prm_strDisplayText;
        this._intCoupencount = prm_intCoupencount;
        this._strpromoID = prm_strpromoID;
        this._strResltID = prm_strResltID;
        this._strResltTyp = prm_strResltTyp;
        this._strCriID = prm_strCriID;
        this._strCoupenText9 = prm_strCoupenText9;
        this._strCoupenText10 = prm_strCoupenText10;
    }

    public String getStrSeqNo() {
        return _strSeqNo;
    }

    public String getStrPluCode() {
        return _strPluCode;
    }

    public double getDblQty() {
        return _dblQty;
    }

    public String getStrPrice() {
        return _strPrice;
    }

    public double getDblDiscPer() {
        return _dblDiscPer;
    }

    public double getDblDiscAmt() {
        return _dblDiscAmt;
    }

    public String getStrItemCode() {
        return _strItemCode;
    }

    public String getStrReprint() {
        return _strReprint;
    }

    public String getStrCoupenText1() {
        return _strCoupenText1;
    }

    public String getStrCoupenText2() {
        return _strCoupenText2;
    }
    
    /**
     * Customer status is set separately from setProperties, so it can be added after the line is
     * built.
     */
    public void setCustStatus(String stat) {
        this._custStat = stat;
    }
    public String getCustStatus() {
        return this._custStat;
    }

    public String getStrCoupenText3() {
        return _strCoupenText3;
    }

    public String getStrCoupenText4() {
        return _strCoupenText4;
    }

    public String getStrCoupenText5() {
        return _strCoupenText5;
    }

    public String getStrCoupenText6() {
        return _strCoupenText6;
    }

    public String getStrCoupenText7() {
        return _strCoupenText7;
    }

    public String getStrCoupenText8() {
        return _strCoupenText8;
    }

    public String getStrCoupenText9() {
        return _strCoupenText9;
    }

    public String getStrCoupenText10() {
        return _strCoupenText10;
    }

    public double getDblPromoPoints() {
        return _intPromoPoints;
    }

    public String getStrStatus() {
        return _strStatus;
    }

    public void setStrItemDesc(String strItemDesc) {
        this._strItemDesc = strItemDesc;
    }

    public String getStrItemDesc() {
        return _strItemDesc;
    }

    public void setStrDisplayText(String strDisplayText) {
        this._strDisplayText = strDisplayText;
    }

    public String getStrDisplayText() {
        return _strDisplayText;
    }
    public int getIntCoupencount() {
        return _intCoupencount;
    }

    public String getStrpromoID() {
        return _strpromoID;
    }

    public String getStrResltID() {
        return _strResltID;
    }

    public String getStrResltTyp() {
        return _strResltTyp;
    }

    public String getStrCriID() {
        return _strCriID;
    }

    /**
     * Lets the criteria id be replaced after setProperties, the only id with its own setter.
     */
    public void setStrCriID(String strCriID) {
        this._strCriID = strCriID;
    }

    public Boolean getIsMessageGo() {
        return _isMessageGo;
    }

    public void setIsMessageGo(Boolean _isMessageGo) {
    }
    
    
}
