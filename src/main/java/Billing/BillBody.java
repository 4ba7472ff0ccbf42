/*
 * Holds the details of the bill line item currently being handled, such as description, price,
 * discount rates, codes, quantities, serials and flags, in static fields that any code in the
 * process reads and writes through static getters and setters. There is no per-item object: a
 * setter overwrites the one shared value, and every later getter call anywhere sees it until
 * another setter runs. A single instance is created eagerly and exposed through getBillBody and
 * setBillBody. Only that instance-level state, a POS connection handle and a stored exception,
 * lives outside the static fields.
 */
package Billing;

import dbAccess.ConnectionPosDB;

/* Department : POS Division.
 Purpose : Billing Body Details Class .
 */
public class BillBody {

    /**
     * Fetched from ConnectionPosDB when each instance is constructed, which includes the eager
     * static instance built during class initialization.
     */
    private ConnectionPosDB _dbConnection = ConnectionPosDB.getConnectionPosDB();
    /**
     * Starts null, and nothing in this class assigns it afterwards, so getException reports null
     * unless some other code sets it.
     */
    private Exception _exception = null;
    /**
     * Created when the class is first loaded, so construction, and with it the ConnectionPosDB
     * lookup above, happens before any static accessor returns; setBillBody can later replace or
     * null it.
     */
    private static BillBody _billBody = new BillBody();
    /**
     * Item values, including numeric ones such as unit price, discount rates and quantities, are
     * stored as strings, so parsing and number checks are left to callers; each stays null until
     * its setter is called.
     */
    private static String _strItmDesc;
    private static String _strUnitPrice;
    private static String _strDiscPer;
    private static String _strPrimCls;
    private static String _strSubCls;
    private static String _strDetCls;
    private static String _strBarCode;
    private static String _strItemCode;
    private static String _strPluCode;
    private static String _strPromoId;
    private static String _strnonweighable;
    private static String _strScalable;
    private static String _strCounterNo;
    private static String _strtotqty;
    private static String _strperishflg;
    private static String _strdiscRate;
    private static String _strItmDiscRate;
    private static String _strAltItmDiscRate;
    private static String _strSpcItmDiscRate;
    private static String _strTempPlu;
    private static String _strItmMaxQty;
    private static String _strItmgroup;
    private static String _strgvSerial;
    /**
     * Item-selection flags are plain static booleans and start as false until set.
     */
    private static boolean _bolFlgPlu;
    private static boolean _bolFlgPrim;
    private static boolean _bolFlgSub;
    private static boolean _bolFlgDet;
    private static boolean _bolFlgItem;
    private static boolean _bolFlgAll;
    /**
     * Paired with the count below; both are only stored and returned here, with no check that they
     * agree.
     */
    private static boolean _bolIsShrtExp;
    /**
     * Starts at 0 until setIntAvbShrtExpItm is called.
     */
    private static int _intAvbShrtExpItm;
    private static String _strItmCatForSerial;
    private static String _strSerialNoForWarrenty;
    /**
     * Kept apart from _strItmMaxQty and _strMaxQty; the three are independent fields with no link
     * between them in this class.
     */
    private static String strTempMaxQty;
    private static String _strCategoryCode;
    private static String _strPriceRevision;
    /**
     * Despite the str prefix this is a boolean, read and written through isStrWayableFlg and
     * setStrWayableFlg.
     */
    private static boolean _strWeighableFlg;
    private static String _strMaxQty;
    private static String _strMaxQtyFlag;
    /**
     * The only field given an explicit start value, so price selection counts as enabled until
     * setBolFlgPriceSelect(false) is called.
     */
    private static boolean _bolFlgPriceSelect = true;

    /**
     * Like every static accessor here, returns whatever the most recent setter call stored, from
     * any caller in the process, or null if none has run.
     */
    public static String getStrITM_DESC() {
        return _strItmDesc;
    }

    /**
     * Overwrites the shared value for all readers at once, so two bills built at the same time in
     * one process would overwrite each other's item data.
     */
    public static void setStrITM_DESC(String aStrITM_DESC) {
        _strItmDesc = aStrITM_DESC;
    }

    public static String getStrUNIT_PRICE() {
        return _strUnitPrice;
    }

    public static void setStrUNIT_PRICE(String aStrUNIT_PRICE) {
        _strUnitPrice = aStrUNIT_PRICE;
    }

    public static String getStrDISC_PER() {
        return _strDiscPer;
    }

    public static void setStrDISC_PER(String aStrDISC_PER) {
        _strDiscPer = aStrDISC_PER;
    }

    public static String getStrPRIM_CLS() {
        return _strPrimCls;
    }

    public static void setStrPRIM_CLS(String aStrPRIM_CLS) {
        _strPrimCls = aStrPRIM_CLS;
    }

    public static String getStrSUB_CLS() {
        return _strSubCls;
    }

    public static void setStrSUB_CLS(String aStrSUB_CLS) {
        _strSubCls = aStrSUB_CLS;
    }

    public static String getStrDET_CLS() {
        return _strDetCls;
    }

    public static void setStrDET_CLS(String aStrDET_CLS) {
        _strDetCls = aStrDET_CLS;
    }

    public static String getStrBAR_CODE() {
        return _strBarCode;
    }

    public static void setStrBAR_CODE(String aStrBAR_CODE) {
        _strBarCode = aStrBAR_CODE;
    }

    public static String getStrITEM_CODE() {
        return _strItemCode;
    }

    public static void setStrITEM_CODE(String aStrITEM_CODE) {
        _strItemCode = aStrITEM_CODE;
    }

    public static String getStrPLU_CODE() {
        return _strPluCode;
    }

    public static void setStrPLU_CODE(String aStrPLU_CODE) {
        _strPluCode = aStrPLU_CODE;
    }

    public static String getStrPROMO_ID() {
        return _strPromoId;
    }

    public static void setStrPROMO_ID(String aStrPROMO_ID) {
        _strPromoId = aStrPROMO_ID;
    }

    public static String getStrnon_weighable() {
        return _strnonweighable;
    }

    public static void setStrnon_weighable(String aStrnon_weighable) {
        _strnonweighable = aStrnon_weighable;
    }

    public static String getStrSCALABLE() {
        return _strScalable;
    }

    public static void setStrSCALABLE(String aStrSCALABLE) {
        _strScalable = aStrSCALABLE;
    }

    public static String getStrCOUNTER_NO() {
        return _strCounterNo;
    }

    public static void setStrCOUNTER_NO(String aStrCOUNTER_NO) {
        _strCounterNo = aStrCOUNTER_NO;
    }

    /**
     * @return the _billBody
     */
    public static BillBody getBillBody() {
        // Returns the eagerly built instance, or whatever setBillBody last stored, which may be
        // null.
        return _billBody;
    }

    /**
     * @param aBillBody the _billBody to set
     */
    public static void setBillBody(BillBody aBillBody) {
        // Replaces the shared instance but leaves every static item field unchanged, since those
        // belong to the class rather than to any instance.
        _billBody = aBillBody;
    }

    /**
     * @return the _strtotqty
     */
    public static String getStrtot_qty() {
        return _strtotqty;
    }

    /**
     * @param aStrtot_qty the _strtotqty to set
     */
    public static void setStrtot_qty(String aStrtot_qty) {
        _strtotqty = aStrtot_qty;
    }

    /**
     * @return the _strperishflg
     */
    public static String getStrperish_flg() {
        return _strperishflg;
    }

    /**
     * @param aStrperish_flg the _strperishflg to set
     */
    public static void setStrperish_flg(String aStrperish_flg) {
        _strperishflg = aStrperish_flg;
    }

    /**
     * @return the _strdiscRate
     */
    public static String getStrdisc_rate() {
        return _strdiscRate;
    }

    /**
     * @param aStrdisc_rate the _strdiscRate to set
     */
    public static void setStrdisc_rate(String aStrdisc_rate) {
        _strdiscRate = aStrdisc_rate;
    }

    /**
     * @param a_strAltItmDiscRate the _strAltItmDiscRate to set
     */
    public static void set_strAltItmDiscRate(String a_strAltItmDiscRate) {
        // The setter is declared before its getter here, and both use the underscore naming rather
        // than the getStr style of the neighbouring accessors.
        _strAltItmDiscRate = a_strAltItmDiscRate;
    }

    /**
     * @return the _strAltItmDiscRate
     */
    public static String get_strAltItmDiscRate() {
        return _strAltItmDiscRate;
    }

    public static String getStrSpcItmDiscRate() {
        return _strSpcItmDiscRate;
    }

    public static void setStrSpcItmDiscRate(String _strSpcItmDiscRate) {
        // The parameter shadows the static field, so the assignment qualifies the target with the
        // class name; this pattern repeats in the later setters.
        BillBody._strSpcItmDiscRate = _strSpcItmDiscRate;
    }

    /**
     * @return the _strItmDiscRate
     */
    public static String getStritm_disc_rate() {
        return _strItmDiscRate;
    }

    /**
     * @param aStritm_disc_rate the _strItmDiscRate to set
     */
    public static void setStritm_disc_rate(String aStritm_disc_rate) {
        _strItmDiscRate = aStritm_disc_rate;
    }

    /**
     * @return the _strTempPlu
     */
    public static String getStrTempPlu() {
        return _strTempPlu;
    }

    /**
     * @param aStrTempPlu the _strTempPlu to set
     */
    public static void setStrTempPlu(String aStrTempPlu) {
        _strTempPlu = aStrTempPlu;
    }

    /**
     * @return the _strItmMaxQty
     */
    public static String getStrItmMaxQty() {
        return _strItmMaxQty;
    }

    /**
     * @param aStrItmMaxQty the _strItmMaxQty to set
     */
    public static void setStrItmMaxQty(String aStrItmMaxQty) {
        _strItmMaxQty = aStrItmMaxQty;
    }

    /**
     * @return the _bolFlgPlu
     */
    public static boolean isBool_flg_plu() {
        // Each is-method returns the stored flag directly, and it is false by default.
        return _bolFlgPlu;
    }

    /**
     * @param aBool_flg_plu the _bolFlgPlu to set
     */
    public static void setBool_flg_plu(boolean aBool_flg_plu) {
        _bolFlgPlu = aBool_flg_plu;
    }

    /**
     * @return the _bolFlgPrim
     */
    public static boolean isBool_flg_prim() {
        return _bolFlgPrim;
    }

    /**
     * @param aBool_flg_prim the _bolFlgPrim to set
     */
    public static void setBool_flg_prim(boolean aBool_flg_prim) {
        _bolFlgPrim = aBool_flg_prim;
    }

    /**
     * @return the _bolFlgSub
     */
    public static boolean isBool_flg_sub() {
        return _bolFlgSub;
    }

    /**
     * @param aBool_flg_sub the _bolFlgSub to set
     */
    public static void setBool_flg_sub(boolean aBool_flg_sub) {
        _bolFlgSub = aBool_flg_sub;
    }

    /**
     * @return the _bolFlgDet
     */
    public static boolean isBool_flg_det() {
        return _bolFlgDet;
    }

    /**
     * @param aBool_flg_det the _bolFlgDet to set
     */
    public static void setBool_flg_det(boolean aBool_flg_det) {
        _bolFlgDet = aBool_flg_det;
    }

    /**
     * @return the strTempMaxQty
     */
    public static String getStrTempMaxQty() {
        return strTempMaxQty;
    }

    /**
     * @param aStrTempMaxQty the strTempMaxQty to set
     */
    public static void setStrTempMaxQty(String aStrTempMaxQty) {
        strTempMaxQty = aStrTempMaxQty;
    }

    /**
     * @return the _bolFlgItem
     */
    public static boolean isBool_flg_item() {
        return _bolFlgItem;
    }

    /**
     * @param aBool_flg_item the _bolFlgItem to set
     */
    public static void setBool_flg_item(boolean aBool_flg_item) {
        _bolFlgItem = aBool_flg_item;
    }

    /**
     * @return the _strItmgroup
     */
    public static String getStrItmgroup() {
        return _strItmgroup;
    }

    /**
     * @param aStrItmgroup the _strItmgroup to set
     */
    public static void setStrItmgroup(String aStrItmgroup) {
        _strItmgroup = aStrItmgroup;
    }

    /**
     * @return the _strgvSerial
     */
    public static String getStrgvSerial() {
        return _strgvSerial;
    }

    /**
     * @param aStrgvSerial the _strgvSerial to set
     */
    public static void setStrgvSerial(String aStrgvSerial) {
        _strgvSerial = aStrgvSerial;
    }

    /**
     * The only instance getter; it reads the _exception of the object it is called on, for example
     * getBillBody().getException().
     */
    public Exception getException() {
        return _exception;
    }

    /**
     * @return the _strItmCatForSerial
     */
    public static String getStrItmCatForSerial() {
        return _strItmCatForSerial;
    }

    /**
     * @param aStrItmCatForSerial the _strItmCatForSerial to set
     */
    public static void setStrItmCatForSerial(String aStrItmCatForSerial) {
        _strItmCatForSerial = aStrItmCatForSerial;
    }

    /**
     * @return the _strSerialNoForWarrenty
     */
    public static String getStrSerialNoForWarrenty() {
        return _strSerialNoForWarrenty;
    }

    /**
     * @param aStrSerialNoForWarrenty the _strSerialNoForWarrenty to set
     */
    public static void setStrSerialNoForWarrenty(String aStrSerialNoForWarrenty) {
        _strSerialNoForWarrenty = aStrSerialNoForWarrenty;
    }

    public static String getStrCategoryCode() {
        return _strCategoryCode;
    }

    public static void setStrCategoryCode(String _strCategoryCode) {
        BillBody._strCategoryCode = _strCategoryCode;
    }

    /**
     * Reads the boolean weighable field, spelled Wayable in the method name.
     */
    public static boolean isStrWayableFlg() {
        return _strWeighableFlg;
    }

    public static void setStrWayableFlg(boolean _strWayableFlg) {
        BillBody._strWeighableFlg = _strWayableFlg;
    }

    public static String getStrPriceRevision() {
        return _strPriceRevision;
    }

    public static void setStrPriceRevision(String _strPriceRevision) {
        BillBody._strPriceRevision = _strPriceRevision;
    }

    public static String getStrMaxQty() {
        return _strMaxQty;
    }

    public static void setStrMaxQty(String _strMaxQty) {
        BillBody._strMaxQty = _strMaxQty;
    }

    public static String getStrMaxQtyFlag() {
        return _strMaxQtyFlag;
    }

    public static void setStrMaxQtyFlag(String _strMaxQtyFlag) {
        BillBody._strMaxQtyFlag = _strMaxQtyFlag;
    }

    public static boolean isBolFlgPriceSelect() {
        // Returns true until some caller sets the flag to false, and the value then persists
        // across items until set back.
        return _bolFlgPriceSelect;
    }

    public static void setBolFlgPriceSelect(boolean _bolFlgPriceSelect) {
        BillBody._bolFlgPriceSelect = _bolFlgPriceSelect;
    }

    public static boolean isBolShrtExp() {
        return _bolIsShrtExp;
    }

    public static void setBolShrtExp(boolean _bolIsShrtExp) {
        BillBody._bolIsShrtExp = _bolIsShrtExp;
    }

    /**
     * Returns 0 if setIntAvbShrtExpItm has never been called.
     */
    public static int getIntAvbShrtExpItm() {
        return _intAvbShrtExpItm;
    }

    public static void setIntAvbShrtExpItm(int _intAvbShrtExpItm) {
        BillBody._intAvbShrtExpItm = _intAvbShrtExpItm;
    }
}
