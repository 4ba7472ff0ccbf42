package Promotions;

import Billing.BillFinalizeCtrl;
import Billing.BillHeader;
import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.simple.JSONObject;

public class PromResultMain {

    private BillHeader _bllHeader;
    private Exception _exception;
    private ResultSet rs;
    private String _strResltId;
    private String _strPromId;
    private String _strResltTyp;
    private String _strCriID;
    private ConnectionPosDB _dbconnectionPos;
    private ConnectionRmsDB _dbConnectionRmsDB;
    private String _strsbu_code;
    private String _strloc_code;
    private String _strmach_code;
    private String _strreceiptno;
    private String _strtxn_date;
    private String _struser_id;
    private int _inNoOfQty = 0;
    private int _inMultipleVal = 0;
    private double _dblTotalDisc = 0.00;
    private int _intHashSeq = 0;
    private ResultSet rs_item = null;
    private int seqno = 0;
    private String _strgroupName;
    private double _intPoints = 0.0;
    private double _dblTot = 0.0;
    HashMap<String, Double> hmap;

    /**
     * This reads the promotion row that rs is on and adds to _intPoints rather than resetting it.
     * It returns 1 on success, and 0 on any exception, which is kept in _exception. prm_strDisplay
     * is not read here.
     */
    public int LoyaltyPromotion(String prm_strDisplay) {

        try {

            // In full loyalty, points come from the whole bill value. Otherwise they come from the
            // quantity of the one item or PLU named by the current promotion row.
            if (isBolfullLoy()) {
                String m_str = "";
                
                m_str = "select a.plu_code,a.item_code,a.price,a.qty,a.disc_amt,a.seq_no, a.disc_per,b.itm_desc from pos_txn_det a inner join pos_itmmaster b on a.sbu_code=b.sbu_code  " + " and a.item_code=b.item_code where  a.sbu_code=? and a.loc_code=? and a.mach_code=?  " + "and a.receiptno=? and a.txn_date=?  and a.user_id=? and a.inv_status='VALID' and b.sub_cls not in(" + ConnectionPosDB.getStrLyltyexcGrps() + ")";
                
                PreparedStatement stmnt = ConnectionPosDB.getConn().prepareStatement(m_str, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                stmnt.setString(1, _strsbu_code);
                stmnt.setString(2, _strloc_code);
                stmnt.setString(3, _strmach_code);
                stmnt.setString(4, _strreceiptno);
                stmnt.setString(5, _strtxn_date);
                stmnt.setString(6, _struser_id);
                rs_item = stmnt.executeQuery();
                if (rs_item.next()) {
                    // next() only tests for an empty result, and beforeFirst() rewinds so the
                    // while loop also reads the first row. This needs the scroll-sensitive cursor
                    // type the statement was prepared with.
                    rs_item.beforeFirst();
                    _dblTot = 0;
                    while (rs_item.next()) {
                        // The bill total adds qty × price − disc_amt for every valid line not in
                        // an excluded loyalty sub-class. _dblTot is reset just above, so each call
                        // starts from zero.
                        _dblTot = (Double.parseDouble(rs_item.getString("qty")) * Double.parseDouble(rs_item.getString("price"))) - Double.parseDouble(rs_item.getString("disc_amt")) + _dblTot;
                    }
                    double m_intTot = _dblTot;
                    // Integer division by the first ':' field of the points controller, cast to
                    // int, so only whole blocks earn points. With "100:2" and a total of 250 this
                    // gives 2 blocks, and the next line turns them into 4 points. A first field of
                    // zero or a string without ':' throws, and the method returns 0.
                    m_intTot = (int) (m_intTot / Double.parseDouble(ConnectionPosDB.getStrPrePointsControler().split(":")[0]));
                    m_intTot = m_intTot * Double.parseDouble(ConnectionPosDB.getStrPrePointsControler().split(":")[1]);
                    // The points are prmqty × blocks, capped at maxqty. At the cap, maxqty is both
                    // added and recorded, so the stored loyalty points never exceed it.
                    if ((Double.parseDouble(rs.getString("prmqty")) * m_intTot) > Double.parseDouble(rs.getString("maxqty"))) {
                        _intPoints = _intPoints + Double.parseDouble(rs.getString("maxqty"));
                        BillFinalizeCtrl.setHashPromoLoyPoints(_strPromId, Double.parseDouble(rs.getString("prmqty")), Double.parseDouble(rs.getString("maxqty")));
                    } else {
                        _intPoints = _intPoints + (Double.parseDouble(rs.getString("prmqty")) * m_intTot);
                        BillFinalizeCtrl.setHashPromoLoyPoints(_strPromId, Double.parseDouble(rs.getString("prmqty")), (Double.parseDouble(rs.getString("prmqty")) * m_intTot));

                    }
                }
            } else {
                String m_str = "select a.plu_code,a.item_code,a.price,a.qty,a.disc_amt,a.seq_no, a.disc_per,b.itm_desc from pos_txn_det a inner join pos_itmmaster b on a.sbu_code=b.sbu_code  " + " and a.item_code=b.item_code where  a.sbu_code=? and a.loc_code=? and a.mach_code=?  " + "and a.receiptno=? and a.txn_date=?  and a.user_id=? and ( a.item_code=? or a.plu_code=?) and a.inv_status='VALID'";
                PreparedStatement stmnt = ConnectionPosDB.getConn().prepareStatement(m_str, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                stmnt.setString(1, _strsbu_code);
                stmnt.setString(2, _strloc_code);
                stmnt.setString(3, _strmach_code);
                stmnt.setString(4, _strreceiptno);
                stmnt.setString(5, _strtxn_date);
                stmnt.setString(6, _struser_id);
                stmnt.setString(7, rs.getString("itmcod"));
                stmnt.setString(8, rs.getString("plucod"));
                
                rs_item = stmnt.executeQuery();
                if (rs_item.next()) {
                    rs_item.beforeFirst();
                    while (rs_item.next()) {
                        // Each matching valid line adds prmqty × its quantity, so a PLU sold on
                        // several lines is counted once per line.
                        _intPoints = (Double.parseDouble(rs.getString("prmqty")) * Double.parseDouble(rs_item.getString("qty"))) + _intPoints;
                    }
                }
            }
            return 1;

        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;

        }
    }

    /**
     * This applies the item promotion of the current result row. It adds PromoProperty entries to
     * getHashPromo() under _intHashSeq, with seqno increasing alongside it, and it may add to
     * _dblTotalDisc. It returns 1, or 0 with the cause in _exception.
     */
    private int itemPromo(String prm_strDisplay) {
        try {

            // Applies the item promotion of the current result row (disamt, maxqty, prmqty, itmcod, plucod)
            String m_itemcod = "", m_itemdesc = "", m_disper = "";
            _bllHeader = BillHeader.getBillHeader();
            double m_dblDiscount = 0.00, m_dblMaxQty = 0.00, m_dblQty = 0.00;
            String m_priceOff = "";
            m_dblDiscount = Double.parseDouble(rs.getString("disamt"));
            m_dblMaxQty = Double.parseDouble(rs.getString("maxqty"));
            m_dblQty = Double.parseDouble(rs.getString("prmqty"));
            String m_strItemPLU = "", m_strItemCode = "", m_strItemDesc = "";
            double m_dblItmPrice = 0.00, m_dblItmQty = 0.00, m_dblItmDiscAmt = 0.00, m_dblItmCurrntDiscAmt = 0.00, m_dblItmDiscPer = 0.00;
            double m_dblgross = 0.00, m_dblnetamt = 0.00;
            String m_strSQL = "";
            Statement stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // With no discount amount but a promotion quantity, this is a free-quantity promotion.
            // One ITEM line with price "0.00" is added for the promoted item.
            if (m_dblDiscount == 0 && m_dblQty != 0) {
                m_strSQL = "select Item_code,plu_code,itm_desc from pos_itmmaster  where sbu_code=? and(item_code =? or plu_code =?)";
                PreparedStatement m_pstItem = ConnectionPosDB.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                m_pstItem.setString(1, _strsbu_code);
                m_pstItem.setString(2, rs.getString("itmcod"));
                m_pstItem.setString(3, rs.getString("plucod"));
                rs_item = m_pstItem.executeQuery();
                if (!rs_item.next()) {
                    // An unknown item or PLU is raised as an exception built from the earlier
                    // stored exception. It still ends in the catch block and returns 0.
                    throw new Exception(getException().getLocalizedMessage());
                }
                rs_item.beforeFirst();
                rs_item.next();
                m_strItemPLU = rs_item.getString("plu_code");
                m_strItemCode = rs_item.getString("item_code");
                m_strItemDesc = rs_item.getString("itm_desc");

                PromoProperty pp = new PromoProperty();
                pp.setProperties("ITEM", String.valueOf(seqno), m_strItemPLU, m_dblQty, "0.00", 0.0, 0.0, m_strItemCode, "T", "", "", "", "", "", "", "", "", 0.00, m_strItemDesc, prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID, "", "");
                
                getHashPromo().put(_intHashSeq, pp);
                _intHashSeq++;
                seqno++;
            }
            
            // The condition is split on single spaces. arr[2] is taken as the lower bound and
            // arr[6] as the upper bound of the cart range, so the string must have at least seven
            // space-separated parts or an exception ends the method.
            if (!getStrResltTypCondition().trim().equalsIgnoreCase("")) {
                String[] arr = getStrResltTypCondition().split(" ");
                System.out.println(arr[0].trim());
                if (arr[0].trim().equalsIgnoreCase("BILLVALUE")) {
                    Double _cartTotVal = 0.0, _cmbVal = 0.0;
                    HashMap<String, JSONObject> hashMap = PromNominateDet.getHashDet().getHm();
                    if (!hashMap.isEmpty()) {
                        Iterator it = hashMap.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry pair = (Map.Entry) it.next();
                            // The NOMIBILLDISC entry stores the discount itself, not an item, so
                            // it is skipped when nominated item amounts are summed.
                            if (pair.getKey().equals("NOMIBILLDISC")) {
                                continue;
                            }
                            JSONObject jSONObject = null;
                            jSONObject = (JSONObject) pair.getValue();
                            if (jSONObject != null) {
                                _cartTotVal = _cartTotVal + Double.parseDouble(jSONObject.get("AMOUNTPRICE").toString());
                            }
                        }
                        // NOMIBILLDISC is reset to "0.00" before the range test. This way a cart
                        // that falls out of range does not keep the discount from an earlier pass.
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("NOMIBILLDISC", "0.00");
                        PromNominateDet.getHashDet().setHm("NOMIBILLDISC", jSONObject);

                        // The lower bound is inclusive and the upper bound is exclusive. For
                        // example, with bounds 1000 and 5000, a total of 5000 does not qualify.
                        if (_cartTotVal >= Double.parseDouble(arr[2]) && _cartTotVal < Double.parseDouble(arr[6])) {
                            jSONObject = new JSONObject();
                            jSONObject.put("NOMIBILLDISC", Double.parseDouble(rs.getString("disamt")));
                            PromNominateDet.getHashDet().setHm("NOMIBILLDISC", jSONObject);

                            System.out.println("Active Promotion"
                                    + "\n NOMINAMTED SELECTED ITEM CART VALUE RANGE " + Double.parseDouble(arr[2]) + " -- " + Double.parseDouble(arr[6])
                                    + " \n--> " + jSONObject.get("NOMIBILLDISC"));
                        } else {
                            // Outside the range the discount is zeroed, which skips the discount
                            // branch further down.
                            m_dblDiscount = 0.00;
                        }
                    }
                }
                
                if (arr[0].trim().equalsIgnoreCase("PRICEOFF")) {
                    Double _cartTotVal = 0.0, _cmbVal = 0.0; ResultSet _rsOffItem ; 
                    HashMap<String, JSONObject> hashMap = PromNominateDet.getHashDet().getHm();
                    if (!hashMap.isEmpty()) {
                        Iterator it = hashMap.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry pair = (Map.Entry) it.next();
                            System.out.println(pair.getKey() + " = " + pair.getValue());
                            JSONObject jSONObject = null;
                            jSONObject = (JSONObject) pair.getValue();
                            if (jSONObject != null) {
                                _cartTotVal = _cartTotVal + Double.parseDouble(jSONObject.get("AMOUNTPRICE").toString());
                                System.out.println("PRICE " + jSONObject.get("PRICE").toString());
                                System.out.println("plu_code " + jSONObject.get("PLU_CODE").toString());
                                System.out.println("QTY " + jSONObject.get("QTY").toString());
                                System.out.println("AMOUNTPRICE " + jSONObject.get("AMOUNTPRICE").toString());

                            }
                        }
                        JSONObject jSONObject = new JSONObject();
                        
                        if (_cartTotVal >= Double.parseDouble(arr[2]) && _cartTotVal < Double.parseDouble(arr[6])) {
                            
                            // Only one price-off item is drawn per bill. Once a PRICEOFF entry is
                            // on the header, the random pick is not repeated, and only its status
                            // may be set back to "Y".
                            if(!_bllHeader.getPriceoff().containsKey("PRICEOFF")){
                            m_strSQL = " SELECT a.*, b.plu_code as PLUCOD,b.ITM_DESC AS ITEMDESC,b.unit_price as PRICE,round((b.unit_price*a.itm_disc/100),2) as SAVE FROM rms_promo_barcode a \n"
                                    + "  INNER JOIN  rms_itmmaster b ON a.sbu_code = b.SBU_CODE  AND a.item_code = b.ITEM_CODE \n"
                                    + "  WHERE a.sbu_code = ? and a.loc_code =? and a.promo_stdt <=? and a.promo_endt>=? and (promo_al_qty -promo_is_qty) >0 AND a.catgry = 'ITEMOFF' ORDER BY RAND() LIMIT 1 ";
                            PreparedStatement m_pstOffItem = ConnectionRmsDB.getConn2().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                            m_pstOffItem.setString(1, _strsbu_code);
                            m_pstOffItem.setString(2, _strloc_code);
                            m_pstOffItem.setString(3, String.valueOf(_bllHeader.getStrsysDate()));
                            m_pstOffItem.setString(4, String.valueOf(_bllHeader.getStrsysDate()));
                            stmnt = m_pstOffItem;
                            
                            _rsOffItem = m_pstOffItem.executeQuery();
                            
                            if(_rsOffItem.next()) {
                             jSONObject = new JSONObject();
                            jSONObject.put("PLUCOD",_rsOffItem.getString("PLUCOD"));
                            jSONObject.put("ITEM_CODE", _rsOffItem.getString("ITEM_CODE"));
                            jSONObject.put("ITM_DISC", _rsOffItem.getString("ITM_DISC"));
                            jSONObject.put("ITEMDESC", _rsOffItem.getString("ITEMDESC"));
                            jSONObject.put("ITEMDESC", _rsOffItem.getString("ITEMDESC"));
                            jSONObject.put("PROMID", _strPromId);
                            jSONObject.put("DISAMT", _rsOffItem.getString("SAVE"));
                            jSONObject.put("PRICE", _rsOffItem.getString("PRICE"));
                            m_itemdesc=jSONObject.get("ITEMDESC").toString();
                            m_disper=jSONObject.get("ITM_DISC").toString();
                            m_itemcod=jSONObject.get("ITEM_CODE").toString();
                             // The price-off entry is tagged with the receipt number it was issued
                             // on.
                             jSONObject.put("PRICEOFF",BillHeader.getBillHeader().getStrRecNo()); 
                             _bllHeader.getBillHeader().setPriceoff("PRICEOFF",jSONObject);
                            System.out.println("Active Promotion"
                                    + "\n NOMINAMTED SELECTED ITEM CART VALUE RANGE " + Double.parseDouble(arr[2]) + " -- " + Double.parseDouble(arr[6])
                                    + " \n--> " + jSONObject.get("PLUCOD")+"\n"+jSONObject.toJSONString());
                            BillHeader.getBillHeader().setPriceoffStatus("Y");
                            stmnt.close();}
                            System.out.println(jSONObject.toJSONString());
                            } 
                            else if(_bllHeader.getPriceoff().containsKey("PRICEOFF") && _bllHeader.getPriceoff().containsKey("STATUS") && ((JSONObject)_bllHeader.getPriceoff().get("STATUS")).get("STATUS").toString().equals("N") ) {
                                 BillHeader.getBillHeader().setPriceoffStatus("Y");
                            }
                            
                            // This reads DISAMT where the rest of the method uses disamt. It
                            // relies on the result set matching column labels without regard to
                            // case, as JDBC drivers are expected to.
                            m_dblDiscount = Double.parseDouble(rs.getString("DISAMT"));
                            m_priceOff="T";
                        } else {
                            // A cart outside the range turns the price-off status off and zeroes
                            // the discount.
                            BillHeader.getBillHeader().setPriceoffStatus("N");
                            m_dblDiscount = 0.00;
                        }
                    }
                }
            }
            System.out.println();
            // The discount branch runs only with an amount and no promotion quantity. "D" applies
            // the discount per line and "A" applies it as a fixed bill discount.
            if (m_dblQty == 0 && m_dblDiscount != 0) {
                if (getStrDistyp().trim().equalsIgnoreCase("D")) {
                    // Lines are grouped by PLU, so one PLU scanned several times gets one summed
                    // quantity and one discount entry.
                    m_strSQL = " select t.plu_code,max(t.item_code)item_code,max(t.price)price,sum(t.qty)qty,sum(t.disc_amt)disc_amt,max(t.seq_no)seq_no,\n"
                            + " max(t.disc_per)disc_per,max(t.itm_desc)itm_desc from ( select a.plu_code,a.item_code,a.price,a.qty,a.disc_amt,a.seq_no, a.disc_per,b.itm_desc from pos_txn_det a inner join pos_itmmaster b on a.sbu_code=b.sbu_code "
                            + "and a.item_code=b.item_code where  a.sbu_code=? and a.loc_code=? and a.mach_code=?  "
                            + "and a.receiptno=? and a.txn_date=?  and a.user_id=? and ( a.item_code=? or  a.plu_code=?) and a.inv_status='VALID')t group by t.plu_code ";
                    PreparedStatement m_pstTxn = ConnectionPosDB.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                    m_pstTxn.setString(1, _strsbu_code);
                    m_pstTxn.setString(2, _strloc_code);
                    m_pstTxn.setString(3, _strmach_code);
                    m_pstTxn.setString(4, _strreceiptno);
                    m_pstTxn.setString(5, _strtxn_date);
                    m_pstTxn.setString(6, _struser_id);
                    m_pstTxn.setString(7, rs.getString("itmcod"));
                    m_pstTxn.setString(8, rs.getString("plucod"));
                    stmnt = m_pstTxn;
                    rs_item = m_pstTxn.executeQuery();
                    if (rs_item.next()) {
                        rs_item.beforeFirst();

                        while (rs_item.next()) {
                            m_strItemPLU = rs_item.getString("plu_code");
                            m_strItemCode = rs_item.getString("item_code");
                            m_dblItmQty = Double.parseDouble(rs_item.getString("qty"));
                            m_dblItmDiscPer = Double.parseDouble(rs_item.getString("disc_per"));
                            m_strItemDesc = rs_item.getString("itm_desc");
                            m_dblItmPrice = Double.parseDouble(rs_item.getString("price"));
                            m_dblItmCurrntDiscAmt = Double.parseDouble(rs_item.getString("disc_amt"));
                            JSONObject obj = new JSONObject();

                            if (getStrResltTypCondition().contains("BILLVALUE")) {
                                HashMap<String, JSONObject> hashMap = PromNominateDet.getHashDet().getHm();
                                JSONObject jSONObjectDISC = null, jSONObject = null;
                                jSONObjectDISC = (JSONObject) hashMap.get("NOMIBILLDISC");
                                jSONObject = (JSONObject) hashMap.get(rs_item.getString("plu_code"));
                                // Under BILLVALUE, the larger stored bill discount replaces the
                                // row's discount for nominated PLUs. jSONObjectDISC is expected to
                                // exist because the BILLVALUE step always writes it.
                                if (hashMap.containsKey(rs_item.getString("plu_code")) && m_dblDiscount < Double.parseDouble(jSONObjectDISC.get("NOMIBILLDISC").toString())) {
                                    m_dblDiscount = Double.parseDouble(jSONObjectDISC.get("NOMIBILLDISC").toString());
                                }
                            }
                            double x = 0.0;
                            double y = 0.0;

                            // The discount is applied only when it beats the discount percent
                            // already on the line, so an item is never discounted down.
                            if (m_dblItmDiscPer < m_dblDiscount) {
                                double dis_diff = m_dblDiscount - m_dblItmDiscPer;
                                double addedDis = 0.0;
                                double addedQTY = 0.0;
                                addedDis = hmap.get(m_strItemPLU) != null ? hmap.get(m_strItemPLU) : 0.0;
                                addedQTY = hmap.get("QTY" + m_strItemPLU) != null ? hmap.get(m_strItemPLU) : 0.0;
                                obj = new JSONObject();

                                // The quantity is capped at maxqty, and 0 means no cap. For
                                // example, 5 units with maxqty 2 discounts 2 units.
                                double m_dblnet2 = getPromoItems(m_strItemPLU, m_dblItmPrice, m_dblItmQty, m_dblItmDiscPer, ((m_dblMaxQty == 0.00) ? m_dblItmQty : ((m_dblItmQty >= m_dblMaxQty) ? m_dblMaxQty : m_dblItmQty)), m_dblDiscount, m_strItemDesc, prm_strDisplay, m_strItemCode);
                                _dblTotalDisc = getDblTotalDisc() + m_dblnet2;
                                hmap.put(m_strItemPLU, dis_diff);
                                // hmap records the extra discount and the capped quantity per PLU.
                                hmap.put("QTY" + m_strItemPLU, (m_dblMaxQty == 0.00) ? (m_dblItmQty) : ((m_dblMaxQty >= m_dblItmQty) ? m_dblItmQty : m_dblMaxQty));
                            }
                        }
                    }
                    // Only the last statement assigned to stmnt is closed here.
                    stmnt.close();
                    stmnt = null;
                }
                if (getStrDistyp().trim().equalsIgnoreCase("A")) {
                    ResultSet m_rscount = null;
                    int m_intQty = 0;
                    // The total quantity is counted only for this promotion's nominated items,
                    // summed per item code and cast to a whole number.
                    String prm_str_sql = "SELECT Item_code,cast(sum(qty) as DECIMAL(10,0)) as totqty FROM pos_txn_det a inner join pospromnomin b on a.sbu_code=b.sbucod and  "
                            + "a.loc_code=b.loccod and  b.promid=? and a.item_code=b.itmcod  where a.sbu_code=? and  "
                            + "a.loc_code=? and a.mach_code=? and  a.receiptno=? and  a.txn_date=? and  "
                            + "a.user_id=? and a.item_code=?  and a.inv_status='VALID'   group by Item_code";
                    PreparedStatement _stmnt2 = ConnectionPosDB.getConn().prepareStatement(prm_str_sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                    _stmnt2.setString(1, _strPromId);
                    _stmnt2.setString(2, _strsbu_code);
                    _stmnt2.setString(3, _strloc_code);
                    _stmnt2.setString(4, _strmach_code);
                    _stmnt2.setString(5, _strreceiptno);
                    _stmnt2.setString(6, _strtxn_date);
                    _stmnt2.setString(7, _struser_id);
                    _stmnt2.setString(8, rs.getString("itmcod"));

                    m_rscount = _stmnt2.executeQuery();
                    while (m_rscount.next()) {
                        // Only the BILLQTY group gives a bill discount in "A" mode.
                        if (!_strgroupName.trim().equalsIgnoreCase("") && _strgroupName.trim().equalsIgnoreCase("BILLQTY")) {
                            m_intQty = m_rscount.getInt("totqty");
                            // 9999 means no quantity step: the discount is multiplied by
                            // _inMultipleVal once, whatever quantity was bought.
                            if (_inNoOfQty == 9999) {

                                int m_intmulRate = (1 * _inMultipleVal);
                                m_dblDiscount = (m_dblDiscount * m_intmulRate);
                                PromoProperty pp2 = new PromoProperty();
                                // The discount is a separate line with PLU "999999", quantity 1
                                // and item code "DISC", carrying the multiplied amount.
                                pp2.setProperties("ITEM", String.valueOf(seqno), "999999", 1.00, String.valueOf(m_dblDiscount), 0.00, 0.00, "DISC", "F", "", "", "", "", "", "", "", "", 0.00, "", prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID, "", "");

                                getHashPromo().put(_intHashSeq, pp2);
                                _intHashSeq = _intHashSeq + 1;
                                seqno = seqno + 1;
                                _dblTotalDisc = getDblTotalDisc() + m_dblDiscount;
                            } else if ((int) (m_intQty / _inNoOfQty) >= 1) {

                                // The discount repeats once per full block of _inNoOfQty units,
                                // times _inMultipleVal. For example, 7 units with a step of 3 and
                                // a multiple of 1 gives 2 times the discount. A step of 0 throws
                                // an arithmetic exception.
                                int m_intmulRate = (int) (m_intQty / _inNoOfQty) * _inMultipleVal;
                                m_dblDiscount = (m_dblDiscount * m_intmulRate);
                                PromoProperty pp2 = new PromoProperty();
                                pp2.setProperties("ITEM", String.valueOf(seqno), "999999", 1.00, String.valueOf(m_dblDiscount), 0.00, 0.00, "DISC", "F", "", "", "", "", "", "", "", "", 0.00, "", prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID, "", "");

                                getHashPromo().put(_intHashSeq, pp2);
                                _intHashSeq = _intHashSeq + 1;
                                seqno = seqno + 1;
                                _dblTotalDisc = getDblTotalDisc() + m_dblDiscount;
                            }
                        }
                    }
                    _stmnt2.close();
                    m_rscount.close();
                    _stmnt2 = null;
                    m_rscount = null;
                }
            } else {
                // A BILLVALUE promotion that reaches here without a discount failed its nomination
                // condition. This is raised so the method returns 0 rather than 1.
                if (getStrResltTypCondition().contains("BILLVALUE")) {
                    throw new Exception("Nominate Condition fail in BILLVALUE");
                }
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;

        }

    }

    
}
