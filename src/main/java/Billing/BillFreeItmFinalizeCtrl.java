/*
 * Finds which free-item promotions the current bill qualifies for and records them for later
 * issue. The constructor loads the promotion headers flagged catcd1 'T' into one scrollable result
 * set. It loads the bill's valid lines, summed per item, into another. anyFreeItemNomi then walks
 * each header and rewinds the bill lines for every quantity threshold. It passes each qualifying
 * promotion to PromNominateDet.pnd through setFreeItemIsuue, keyed by the header's PLU list. The
 * other methods look up promotion details and item master rows by code. anyFreeItemNomi must run
 * before getPromo or getPromorslt, because those replace the header result set it iterates.
 */
package Billing;

import Promotions.PromNominateDet;

import dbAccess.ConnectionPosDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.simple.JSONObject;

public class BillFreeItmFinalizeCtrl {

    /**
     * Holds the last exception caught by any method here; every method reports failure only
     * through its return value and leaves the cause in this field.
     */
    private Exception _exception;
    /**
     * Promotion header rows loaded by the constructor; anyFreeItemNomi moves its cursor forward
     * once, and getPromo and getPromorslt overwrite it with their own query.
     */
    private ResultSet _rsetSelectedFreItems;
    private ResultSet _rsetSelectedFreItemsRest;
    /**
     * Bill lines grouped per item; must stay scrollable because anyFreeItemNomi calls beforeFirst
     * before every threshold scan.
     */
    private ResultSet _rsetBillItems;

    ConnectionPosDB _dbconnectionPos = ConnectionPosDB.getConnectionPosDB();
    private BillHeader _bllHeader = BillHeader.getBillHeader();

    /**
     * Each query method replaces this, so it refers only to the most recently prepared statement.
     */
    private Statement _stmnt;

    /**
     * Both result sets must exist before anyFreeItemNomi is called; neither query throws, and a
     * failure is stored in _exception instead.
     */
    public BillFreeItmFinalizeCtrl() {
        getSelectedFreeItems("", "");
        BillItem();
    }

    /**
     * Returns 1 when the free-item store holds any entry after the scan, and 0 otherwise or on any
     * exception, such as a non-numeric quantity or a colon tier with more parts than the header
     * has PLUs.
     */
    public int anyFreeItemNomi() {
        try {

            PromNominateDet.getHashDet();
            PromNominateDet.pnd.clearFreeItemIsuue();
            String PROMID1 = "";
            HashMap<String, JSONObject> nominatedpromorst = new HashMap<>();
            // Collects tier indexes in the colon branch or PLU codes in the plain branch; it is
            // emptied after each tier and after each plain-branch header that matched, so values
            // never reach the next one.
            List maxalowPromo = new ArrayList<>();
            while (_rsetSelectedFreItems.next()) {

                // PLUCOD and QTYPLU are comma separated lists; ':' splits one QTYPLU entry into per-PLU quantities
                String[] temp = _rsetSelectedFreItems.getString("PLUCOD").trim().split(",");
                String[] qty = _rsetSelectedFreItems.getString("QTYPLU").trim().split(",");
                int promorst = -1;
                for (int i = 0; i < temp.length; i++) {
                    // PLU positions with no matching QTYPLU entry are skipped.
                    if (qty.length - 1 >= i) {
                        // A colon marks a combination promotion: each comma entry k is one tier,
                        // and its colon parts give the quantity needed of each PLU in order, e.g.
                        // PLUCOD 'A,B' with QTYPLU '2:1,4:2' needs 2 A and 1 B at tier 0, and 4 A
                        // and 2 B at tier 1.
                        if ((qty[i]).toString().contains(":")) {
                            for (int k = 0; k < qty.length; k++) {
                                JSONObject jSONObjectPromo1 = new JSONObject();
                                String[] foroneqty = (qty[k]).split(":");
                                for (int j = 0; j < foroneqty.length; j++) {
                                    _rsetBillItems.beforeFirst();
                                    Double amtNomi = 0.0, amtqty = 0.0, disamt = 0.0;
                                    while (_rsetBillItems.next()) {
                                        JSONObject jSONObject1 = new JSONObject();

                                        // The j-th colon part pairs with the j-th header PLU;
                                        // quantity and amount add up across every bill row
                                        // carrying that PLU.
                                        if ((_rsetBillItems.getString("plucod").trim()).equals(temp[j].trim())) {

                                            amtNomi = amtNomi + (_rsetBillItems.getDouble("QTY") * _rsetBillItems.getDouble("PRICE"));
                                            amtqty = amtqty + _rsetBillItems.getDouble("QTY");
                                            // A row is recorded only once the running quantity
                                            // reaches the tier's need; with A rows of 1 and 2
                                            // against a need of 2, the first row is skipped and
                                            // the second records QTY 3.
                                            if (amtqty < Double.parseDouble(foroneqty[j])) {
                                                continue;
                                            }
                                            jSONObject1.put("QTY", amtqty + "");
                                            jSONObject1.put("QTYPLU", foroneqty[j] + "");
                                            jSONObject1.put("AMOUNTPRICE", amtNomi);
                                            jSONObject1.put("PRICE", _rsetBillItems.getString("PRICE"));
                                            jSONObject1.put("PLU_CODE", _rsetBillItems.getString("PLUCOD"));
                                            jSONObject1.put("ITEM_CODE", _rsetBillItems.getString("ITEM_CODE"));
                                            jSONObject1.put("ITEM_DISC", getPromoDet(_rsetBillItems.getString("PLUCOD")));

                                            // The running quantity is already at least the need
                                            // here, so this returns j whenever the need is
                                            // positive.
                                            String s = selectedProductIssueAnotherProduct(j, foroneqty[j], amtqty.toString());
                                            System.out.println(temp[j] + "  " + s);
                                            promorst = k;
                                            System.out.println(maxalowPromo);
                                            // One entry is added per recorded row, so the list
                                            // size counts matches for tier k.
                                            maxalowPromo.add(k);
                                            System.out.println(maxalowPromo);
                                            jSONObject1.put("PROMORST", s);
                                            jSONObjectPromo1.put(_rsetBillItems.getString("PLUCOD"), jSONObject1);
                                        }

                                    }

                                }

                                // The tier is met only when every header PLU produced its own key;
                                // with 3 A and 1 B on the bill, tier 0 of the example above is met
                                // and tier 1 is not.
                                if (jSONObjectPromo1.size() == temp.length) {
                                    PROMID1 = _rsetSelectedFreItems.getString("PROMID").trim();
                                    System.out.println("max " + Collections.max(maxalowPromo) + "");
                                    if (temp.length <= maxalowPromo.size()) {
                                        // The list was emptied after the previous tier, so every
                                        // value here is k and the max is the current tier index.
                                        jSONObjectPromo1.put("PROMORST", Collections.max(maxalowPromo));
                                        jSONObjectPromo1.put("PROMID", PROMID1);
                                        PromNominateDet.getHashDet();
                                        // Each met tier calls setFreeItemIsuue with the same
                                        // header key, in tier order.
                                        PromNominateDet.pnd.setFreeItemIsuue(_rsetSelectedFreItems.getString("PLUCOD").trim(), jSONObjectPromo1);
                                        System.out.println(_rsetSelectedFreItems.getString("PLUCOD").trim());
                                        PromNominateDet.getHashDet();
                                        System.out.println(PromNominateDet.pnd.getFreeItemIsuue().toString());
                                        maxalowPromo.clear();
                                        PROMID1 = "";
                                    }
                                }

                                maxalowPromo.clear();
                            }

                        } else if (!(qty[i]).toString().contains(":")) {
                            JSONObject jSONObjectPromo1 = new JSONObject();
                            for (int j = 0; j < qty.length; j++) {
                                _rsetBillItems.beforeFirst();
                                Double amtNomi = 0.0, amtqty = 0.0, disamt = 0.0;
                                while (_rsetBillItems.next()) {
                                    JSONObject jSONObject1 = new JSONObject();
                                    // Only temp[0] is compared here; headers listing more PLUs are
                                    // dropped by the length check below.
                                    if ((_rsetBillItems.getString("plucod").trim()).equals(temp[0].trim())) {

                                        amtNomi = amtNomi + (_rsetBillItems.getDouble("QTY") * _rsetBillItems.getDouble("PRICE"));
                                        amtqty = amtqty + (_rsetBillItems.getDouble("QTY"));
                                        if (amtqty < Double.parseDouble(qty[j])) {
                                            continue;
                                        }

                                        // A later tier that is also met overwrites this, so it
                                        // ends as the highest met index.
                                        promorst = j;
                                        jSONObject1.put("QTY", amtqty + "");

                                        jSONObject1.put("AMOUNTPRICE", amtNomi);
                                        jSONObject1.put("PRICE", _rsetBillItems.getString("PRICE"));
                                        jSONObject1.put("PLU_CODE", _rsetBillItems.getString("PLUCOD"));
                                        jSONObject1.put("ITEM_CODE", _rsetBillItems.getString("ITEM_CODE"));
                                        jSONObject1.put("QTYPLU", qty[j] + "");
                                        jSONObject1.put("ITEM_DISC", getPromoDet(_rsetBillItems.getString("PLUCOD")));

                                        maxalowPromo.add(_rsetBillItems.getString("PLUCOD").trim());
                                    }
                                    // An entry is written only for rows that met the tier, under
                                    // their PLU key, so a later met tier replaces an earlier
                                    // tier's entry.
                                    if (jSONObject1.size() > 0) {
                                        jSONObjectPromo1.put((_rsetBillItems.getString("PLUCOD")), jSONObject1);
                                    }

                                }
                            }

                            if (!jSONObjectPromo1.isEmpty()) {
                                PROMID1 = _rsetSelectedFreItems.getString("PROMID").trim();
                                System.out.println(Collections.max(maxalowPromo));
                                // Only single-PLU headers are stored; any other match is
                                // discarded.
                                if (temp.length == 1) {
                                    jSONObjectPromo1.put("PROMORST", promorst);
                                    jSONObjectPromo1.put("PROMID", PROMID1);
                                    PromNominateDet.getHashDet();
                                    PromNominateDet.pnd.setFreeItemIsuue(_rsetSelectedFreItems.getString("PLUCOD").trim(), jSONObjectPromo1);
                                    System.out.println(_rsetSelectedFreItems.getString("PLUCOD").trim());
                                    PromNominateDet.getHashDet();
                                    System.out.println(PromNominateDet.pnd.getFreeItemIsuue().toString());
                                }
                                maxalowPromo.clear();
                                PROMID1 = "";
                            }

                        }
                        PromNominateDet.getHashDet();
                        System.out.println(PromNominateDet.pnd.getFreeItemIsuue().toString());
                    }

                }
            }

            PromNominateDet.getHashDet();
            System.out.println(PromNominateDet.pnd.getFreeItemIsuue().toString());
            PromNominateDet.getHashDet();
            HashMap hm = PromNominateDet.pnd.getFreeItemIsuue();
            if (hm.size() > 0) {
                return 1;
            } else {
                return 0;
            }

        } catch (Exception e) {
            e.printStackTrace();

            _exception = e;
            return 0;
        }

    }

    /**
     * Loads every promotion header with catcd1 'T'; the query ignores both parameters. Returns 1
     * on success, or 0 with _exception set.
     */
    private int getSelectedFreeItems(String prm_strCondition, String prm_strCategory)
    {
        try {

            _rsetSelectedFreItems = null;

            _stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

            String prm_str_sql = "SELECT pr.SBUCOD  ,pr.LOCCOD  ,pr.PLUCOD     ,pr.QTYPLU  ,pr.PROMID  ,pr.CATCD1  ,pr.CATCD2 FROM pospromofrhead pr where catcd1='T'";

            _rsetSelectedFreItems = _stmnt.executeQuery(prm_str_sql);
            System.out.println(prm_str_sql);

            return 1;

        } catch (Exception e) {
            e.printStackTrace();

            _exception = e;
            return 0;
        }
    }

    /**
     * Splits each detail row's PLUCOD and QTYPLU on commas and pairs them by position under keys
     * 0, 1, 2…, adding the description from getPromoDet. A second detail row reuses the same keys
     * and overwrites the first row's entries. Returns null on failure, including a QTYPLU list
     * shorter than its PLU list.
     */
    public JSONObject PromoRs(String promoid)
    {
        try {

            _rsetSelectedFreItemsRest = null;
            JSONObject jSONObjectmain = new JSONObject();

            String prm_str_sql = "SELECT * FROM pospromofrdet pr\n"
                    + "  where pr.PROMID = ?";

            PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(prm_str_sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setString(1, promoid);
            _stmnt = pstmt;

            System.out.println(prm_str_sql);
            _rsetSelectedFreItemsRest = pstmt.executeQuery();
            while (_rsetSelectedFreItemsRest.next()) {

                String[] free = _rsetSelectedFreItemsRest.getString("PLUCOD").split(",");
                String[] freeitm = _rsetSelectedFreItemsRest.getString("QTYPLU").split(",");
                for (int i = 0; i < free.length; i++) {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("ITM_DESC", getPromoDet(free[i]));
                    jSONObject.put("PLUCOD", free[i]);
                    jSONObject.put("QTY", freeitm[i]);
                    jSONObjectmain.put(i, jSONObject);

                }

            }

            pstmt.close();
            return jSONObjectmain;

        } catch (Exception e) {
            e.printStackTrace();

            _exception = e;
            return null;
        }

    }

    /**
     * Reads the current bill's VALID lines, excluding PLU 99998, summed per item code. SBU and
     * location come from the connection; machine, receipt number and date come from BillHeader.
     * PLU, price and discount are the maximum within each item group.
     */
    public ResultSet BillItem() {
        try {
            _rsetBillItems = null;

            String m_strSQL = "SELECT item_code,max(plu_code)  as plucod,sum(qty) as qty,max(price) as price, max(disc_per)as disamt FROM pos_txn_det"
                    + "  where sbu_code=? and  loc_code=? and  mach_code=?"
                    + " and receiptno=? and  txn_date=? and  inv_status='VALID'  and plu_code<>'99998' group by item_code ";

            PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setString(1, String.valueOf(_dbconnectionPos.getStrSBU_CODE()));
            pstmt.setString(2, String.valueOf(_dbconnectionPos.getStrLOC_CODE()));
            pstmt.setString(3, String.valueOf(_bllHeader.getMachine_no()));
            pstmt.setString(4, String.valueOf(_bllHeader.getStrRecNo()));
            pstmt.setString(5, String.valueOf(_bllHeader.getStrsysDate()));
            _stmnt = pstmt;

            _rsetBillItems = pstmt.executeQuery();
            System.out.println(m_strSQL);
            // An empty bill counts as failure: the exception is stored and null is returned.
            if (!_rsetBillItems.next()) {
                throw new Exception("Unable to find items in detail");
            }

            // Rewinds after the probe so callers start before the first row.
            _rsetBillItems.beforeFirst();

            return _rsetBillItems;

        } catch (Exception e) {
            e.printStackTrace();

            _exception = e;
            return null;
        }
    }

    /**
     * Returns the item description for a PLU, or 'No details' when no item matches or the query
     * fails. anyFreeItemNomi stores the result as ITEM_DISC and PromoRs as ITM_DESC.
     */
    public String getPromoDet(String prm_strCondition) {
        try {

            ResultSet _rsetSelectedFreItemsD = null;

            String prm_str_sql = "SELECT * from pos_itmmaster where PLU_CODE=?";

            PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(prm_str_sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            try {
                pstmt.setString(1, prm_strCondition);
                _stmnt = pstmt;

                _rsetSelectedFreItemsD = pstmt.executeQuery();
                System.out.println(prm_str_sql);

                if (!_rsetSelectedFreItemsD.next()) {
                    return "No details";
                }

                // The description is read before the finally block closes the statement, which
                // also closes its result set.
                return _rsetSelectedFreItemsD.getString("ITM_DESC");
            } finally {
                pstmt.close();
            }

        } catch (Exception e) {
            e.printStackTrace();

            _exception = e;
            return "No details";
        }
    }

    /**
     * Returns ITEM_CODE, ITM_DESC, UNIT_PRICE and DISC_PER as strings for a PLU; an unknown PLU
     * gives an empty object and a failure gives null.
     */
    public JSONObject getPludetails(String prm_strCondition) {
        try {
            ResultSet _rsetSelectedFreItemst = null;

            String prm_str_sql = "SELECT * from pos_itmmaster where PLU_CODE=?";

            PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(prm_str_sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setString(1, prm_strCondition);
            _stmnt = pstmt;

            _rsetSelectedFreItemst = pstmt.executeQuery();
            System.out.println(prm_str_sql);
            JSONObject jSONObject = new JSONObject();
            if (_rsetSelectedFreItemst.next()) {
                jSONObject.put("ITEM_CODE", _rsetSelectedFreItemst.getString("ITEM_CODE"));
                jSONObject.put("ITM_DESC", _rsetSelectedFreItemst.getString("ITM_DESC"));
                jSONObject.put("UNIT_PRICE", _rsetSelectedFreItemst.getString("UNIT_PRICE"));
                jSONObject.put("DISC_PER", _rsetSelectedFreItemst.getString("DISC_PER"));

            }

            pstmt.close();
            return jSONObject;

        } catch (Exception e) {
            e.printStackTrace();

            _exception = e;
            return null;
        }

    }

    /**
     * Returns a promotion header's PLU list or 'No details'. It reuses _rsetSelectedFreItems, so
     * anyFreeItemNomi would afterwards read this query's cursor instead of the loaded headers.
     */
    public String getPromo(String promoid) {
        try {
            _rsetSelectedFreItems = null;

            String prm_str_sql = "SELECT * from pospromofrhead where PROMID =?";

            PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(prm_str_sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setString(1, promoid);
            _stmnt = pstmt;

            System.out.println(prm_str_sql);
            _rsetSelectedFreItems = pstmt.executeQuery();
            if (!_rsetSelectedFreItems.next()) {
                return "No details";
            }
            return _rsetSelectedFreItems.getString("PLUCOD");

        } catch (Exception e) {
            e.printStackTrace();

            _exception = e;
            return "No details";

        }

    }

    /**
     * Returns the QTYPLU of the first detail row of a promotion or 'No details', and also replaces
     * _rsetSelectedFreItems.
     */
    public String getPromorslt(String promoid) {
        try {

            _rsetSelectedFreItems = null;

            String prm_str_sql = "SELECT * from pospromofrdet where PROMID =?";

            PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(prm_str_sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setString(1, promoid);
            _stmnt = pstmt;

            System.out.println(prm_str_sql);

            _rsetSelectedFreItems = pstmt.executeQuery();
            if (!_rsetSelectedFreItems.next()) {
                return "No details";
            }
            return _rsetSelectedFreItems.getString("QTYPLU");

        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return "No details";

        }

    }

    /**
     * Computes the count of whole promotion quantities in the cart as (cart - cart % promo) /
     * promo: cart 5 and promo 2 give (5 - 1) / 2 = 2, so id is returned, while cart 1 and promo 2
     * give 0. A promo of 0 makes the result NaN, which fails the > 0 test and gives '-1'.
     */
    private String selectedProductIssueAnotherProduct(int id, String promoQty, String cuscartQty) {
        // Returns the id when the cart quantity covers at least one full promotion quantity, otherwise "-1"

        Double rem = Double.parseDouble(cuscartQty) % Double.parseDouble(promoQty);
        // Discards the remainder from the line above and keeps the cart quantity rounded down to a
        // multiple of promoQty.
        rem = ((Double.parseDouble(cuscartQty)) - (Double.parseDouble(cuscartQty) % Double.parseDouble(promoQty)));

        rem = rem / Double.parseDouble(promoQty);

        if (rem > 0) {
            return id + "";
        } else {

            return "-1";
        }
    }

}
