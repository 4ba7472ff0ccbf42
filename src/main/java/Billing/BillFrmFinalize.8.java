package Billing;

import Promotions.PromRead;
import Promotions.PromoProperty;
import dbAccess.ConnectionPosDB;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import print.PosPrint;

/**
 * Dialog that finalizes a bill; createPromotion applies matching promotions and recomputes the
 * subtotal, discount, amount to be paid and refund fields from the result.
 */
public class BillFrmFinalize extends JDialog  {

    private ConnectionPosDB _dbConnection;
    private BillFinalizeCtrl _billFinalizeCtrl;
    private BilMainCtrl _billMainCtrl;
    private BillHeader _bllHeader;
    private double _dblTempTotal;
    private double _dblBalanceAmt;
    private PosPrint _posprint;
    private boolean prm_bolrefStatus;
    private ResultSet _rsetBillItems = null;
    private PromRead _prmread;
    private HashMap<Integer,Object> _hashProm;;
    private double _dbltotDisc;
    private double _dblPrvDisc;

    private JPanel prmobac;
    private JLabel jlapromo;
    private boolean _promotionForEDC = true;
    private String _strBinNo = "0";
    private String _strBinLength = "0";

    private JTable tblPayment;
    private JComboBox cmbCardType;
    public JTextField txtRefund;
    public JTextField txtTobePaid;
    private JTextField txtCashAmount;
    private JTextField txtDiscountTotal;
    private JTextField txtSubTotal;

    HashSet<String> skipPromoId = new HashSet<>();
    
     /**Create Promotion
     */
        
    public void createPromotion() {
        try {
            // The skip set is rebuilt on every call, so skips from an earlier run never carry
            // over.
            skipPromoId = new HashSet<String>();
            // Promotions are evaluated only when prm_bolrefStatus is false; otherwise only the EDC
            // flag is reset.
            if (!prm_bolrefStatus) {
                skipPromoId.clear();
                ResultSet m_rsetPromo = null,m_rsetPromoDet = null;
                String m_promId = null, m_repstat = null, m_criteriaId = null;
                boolean m_boolstatus = false, m_boolalreadyExists = false;
                int m_strrepeattbl = 0, m_intpreviousPromID = 0;

                _billFinalizeCtrl.setBoolGVPromoEligible(false);
                _billFinalizeCtrl.clearStrGVPromoId();
                m_boolalreadyExists = false;
                _prmread.initsequence();

                // No promotion result from an earlier run yet, so any header test data is cleared
                // before starting.
                if (_hashProm == null) {
                    _bllHeader.setTest(null);
                }
                m_rsetPromo = _billFinalizeCtrl.getPromoID();

                //Main Promtotion start
                if (m_rsetPromo != null) {
                    //read every promotionId
                    m_rsetPromo.beforeFirst();
                    while (m_rsetPromo.next()) {
                        m_strrepeattbl = 0;
                        m_boolalreadyExists = false;
                        m_promId = m_rsetPromo.getString("promid");

                        if (skipPromoId.contains(m_promId)) {
                            continue;
                        }

                        System.out.println("promotion ID  " + m_promId);
                        //repeat status 
                        m_repstat = m_rsetPromo.getString("repeat");
                        // Repeat count from the promotion row; must be numeric or parseInt throws
                        // and the whole run stops in the catch block.
                        m_strrepeattbl = Integer.parseInt(m_repstat);
                        ConnectionPosDB.setBolseq(true);
                        System.out.println("Repeat status  " + m_repstat);
                        m_intpreviousPromID = 0;

                        // A promotion whose id already appears in the stored promotion map is
                        // treated as applied and not evaluated again; entries with id 0 are
                        // ignored.
                        if (_hashProm != null) {

                            Iterator iterator = _hashProm.keySet().iterator();
                            while (iterator.hasNext()) {
                                m_boolalreadyExists = false;
                                PromoProperty TP = (PromoProperty) _hashProm.get(iterator.next());
                                if (TP != null) {
                                    // Stored promotion ids must be numeric strings, or parseInt
                                    // throws and ends the run.
                                    m_intpreviousPromID = Integer.parseInt(TP.getStrpromoID());

                                    if (m_intpreviousPromID != 0) {
                                        System.out.println("Prevoius Prom ID " + m_intpreviousPromID);
                                        if (m_intpreviousPromID == Integer.parseInt(m_promId)) {
                                            System.out.println(m_promId.toString() + " Promo id skiped");
                                            m_boolalreadyExists = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            m_boolalreadyExists = false;
                        }
                        System.out.println("Already exists " + m_boolalreadyExists);

                        if (!m_boolalreadyExists) {
                            m_rsetPromoDet = null;

                            m_rsetPromoDet = _billFinalizeCtrl.getPromoDetails(m_rsetPromo.getString("promid"));

                            if (m_rsetPromoDet != null) {
                                m_criteriaId = null;
                                // Reading a column here happens before beforeFirst, so it relies
                                // on the detail result set already being on a row as returned.
                                m_criteriaId = m_rsetPromoDet.getString("critno");
                                System.out.println("criteraNo " + m_rsetPromoDet.getString("critno"));
                                System.out.println("eveId  " + m_rsetPromoDet.getString("eveord"));
                                m_rsetPromoDet.beforeFirst();
                                m_boolstatus = false;

                                // Counts detail rows tried for repeating promotions; it starts at
                                // 1 so a repeat count of N allows at most N rows.
                                int m_intrepstat = 1;
                                // repeating promotions run up to the repeat count, others until one applies
                                while (m_rsetPromoDet.next()
                                        && (m_strrepeattbl != 0 ? m_strrepeattbl >= m_intrepstat : !m_boolstatus)) {
                                        //criteria id
                                        m_criteriaId = m_rsetPromoDet.getString("critno");
                                        String m_strCriteria = "", m_strPrntable = "";

                                        m_strPrntable = (m_rsetPromoDet.getString("printb") == null ? "Y" : m_rsetPromoDet.getString("printb"));
                                        setStrPrintable(m_strPrntable);

                                        //Criteria reading
                                        //criteria data
                                        m_strCriteria += m_rsetPromoDet.getString("exper1") + " " + m_rsetPromoDet.getString("exper2") + " " + m_rsetPromoDet.getString("exper3");

                                        // With no bill items there is nothing to match, so the
                                        // error from getException aborts the whole run and is
                                        // shown in the catch block.
                                        if (getBillItems() == 0) {
                                            throw new Exception(getException().getLocalizedMessage());
                                        }

                                        // A non-empty combo entry has its first three characters
                                        // dropped and all whitespace removed; an entry shorter
                                        // than three characters makes substring throw.
                                        String cardType = cmbCardType.getSelectedItem().toString();
                                        if (!cardType.equalsIgnoreCase("")) {
                                            cardType = cardType.substring(3, cardType.length()).replaceAll("\\s+", "");
                                        }
                                        _prmread.setStrData(m_strCriteria);
                                        _prmread.setBllCtrl(_billFinalizeCtrl.getbilctrl());
                                        _prmread.setBllHeader(_bllHeader);
                                        _prmread.setDbConnectionPOS(_billFinalizeCtrl._dbconnectionPos);
                                        _prmread.setDbConnectionRMS(_billFinalizeCtrl._dbconnectionRms);
                                        // The bill value given to criteria is subtotal plus
                                        // discount total.
                                        _prmread.setDblBillValue(_billFinalizeCtrl.getbilctrl().getDblSubTotal() + _billFinalizeCtrl.getbilctrl().getDblSubDiscount());
                                        _prmread.setDblTobPaid(_billFinalizeCtrl.getbilctrl().getDblTobePaid());
                                        _prmread.setPosprint(_posprint);

                                        _prmread.setPromoId(m_promId);
                                        _prmread.setCriteriaid(m_criteriaId);
                                        _prmread.setRsetBillItems(_rsetBillItems);
                                        _prmread.setStrCurPayModes(_billFinalizeCtrl.getStrPayMode().trim());
                                        _prmread.setStrBinCrdNo("");
                                        // Card type passed to promotions is the first
                                        // _strBinLength characters of the BIN, so the length must
                                        // parse as an int and not exceed the BIN's length or
                                        // substring throws; with the defaults "0" and "0" the
                                        // result is an empty string.
                                        _prmread.setStrCurcardtype(_strBinNo == null ? "" : _strBinNo.substring(0, Integer.valueOf(_strBinLength)));
                                        _prmread.setStrCurBilltyp(_bllHeader.getStrSaleType().trim());

                                        String strCustCode = "";
                                        if (_billFinalizeCtrl.getBllLoyaltyCtrl().getBol_Loyalty()) {
                                            strCustCode = _billFinalizeCtrl.getBllLoyaltyCtrl().getStr101UserId();
                                        } else {
                                            strCustCode = "";
                                        }

                                        _prmread.setStrVoucharNo(_billFinalizeCtrl.getBllLoyaltyCtrl().getStrVoucharNo());
                                        _prmread.setStrCustID(strCustCode);
                                        _prmread.setBlnSpltPayment(tblPayment.getRowCount() > 0);

                                        // ReadData returning 0 means the criteria did not match;
                                        // any other value means the promotion applied.
                                        if (_prmread.ReadData() == 0) {
                                            m_boolstatus = false;
                                        } else {
                                            m_boolstatus = true;
                                        }

                                        if (m_boolstatus) {

                                            // After a promotion applies, the skip set is rebuilt
                                            // from the controller, so promotions listed there are
                                            // passed over for the rest of this run.
                                            skipPromoId = _billFinalizeCtrl.getSkipPromos(m_rsetPromo);

                                            _billFinalizeCtrl.isMessageGo(m_rsetPromo);

                                            _billFinalizeCtrl.setHashPromoSms(Integer.parseInt(m_promId), "SMS", _billFinalizeCtrl.isDropSms() ? "1" : "0");

                                            _billFinalizeCtrl.setHashPromoSms(Integer.parseInt(m_promId), "billamount", this.txtTobePaid.getText());

                                            prmobac.setVisible(true);
                                            jlapromo.setVisible(true);
                                            // Reset before reading so a failed read does not leave
                                            // the previous promotion's discount in place.
                                            _dbltotDisc = 0;

                                            _billFinalizeCtrl.setStrcriteriaId(m_criteriaId);
                                            _billFinalizeCtrl.setStrpromId(m_promId);
                                            _hashProm = _prmread.getHashProm();
                                            _dbltotDisc = _prmread.getDblTotalDisc();

                                            _dblPrvDisc = _prmread.getPrevPromDisc();
                                            if (_prmread.isBillDiscPromo()) {
                                                // For bill-discount promotions the discount of an
                                                // earlier promotion is taken back into the total
                                                // first, e.g. subtotal 1000, new discount -100,
                                                // previous -50 gives 1000 - 100 + 50 = 950.
                                                double m_dblnewTotal = (_billFinalizeCtrl.getbilctrl().getDblSubTotal() + _dbltotDisc + Math.abs(_dblPrvDisc));
                                                _billFinalizeCtrl.getbilctrl().setDblSubTotal(m_dblnewTotal);

                                                // Same reversal on the discount side: discount 50
                                                // plus new 100 plus previous -50 gives 100, so the
                                                // earlier promotion's discount is replaced, not
                                                // added.
                                                double m_dblnewDiscTotal = (_billFinalizeCtrl.getbilctrl().getDblSubDiscount() + Math.abs(_dbltotDisc) + _dblPrvDisc);
                                                _billFinalizeCtrl.getbilctrl().setDblSubDiscount(m_dblnewDiscTotal);
                                                txtDiscountTotal.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubDiscount(), 2)));

                                            } else {
                                                // Non-bill-discount promotions only add their own
                                                // (negative) discount; earlier promotion amounts are
                                                // kept as they are.
                                                double m_dblnewTotal = (_billFinalizeCtrl.getbilctrl().getDblSubTotal() + _dbltotDisc);
                                                _billFinalizeCtrl.getbilctrl().setDblSubTotal(m_dblnewTotal);

                                                double m_dblnewDiscTotal = (_billFinalizeCtrl.getbilctrl().getDblSubDiscount() + Math.abs(_dbltotDisc));
                                                _billFinalizeCtrl.getbilctrl().setDblSubDiscount(m_dblnewDiscTotal);
                                                txtDiscountTotal.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubDiscount(), 2)));
                                            }

                                            _dblTempTotal = 0;
                                            // Sum of amounts already tendered, read from column 4
                                            // of the payment table with commas removed; the
                                            // remainder becomes the amount to be paid.
                                            for (int i = 0; i < tblPayment.getRowCount(); i++) {
                                                System.out.println("i " + i);
                                                _dblTempTotal += findReplaceComma(tblPayment.getValueAt(i, 4).toString());
                                            }
                                            txtCashAmount.setText(String.valueOf(_dblTempTotal));

                                            txtSubTotal.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubTotal(), 2)));
                                            // Amount still to be paid is the new subtotal less
                                            // what has been tendered, e.g. 950 - 500 = 450.
                                            _dblBalanceAmt = _billFinalizeCtrl.getbilctrl().getDblSubTotal() - _dblTempTotal;
                                            _billFinalizeCtrl.getbilctrl().setDblTobePaid(_dblBalanceAmt);

                                            txtTobePaid.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblTobePaid(), 2)));
                                            // Refund field shows amount to be paid less the refund
                                            // total, with grouping commas stripped so it can be
                                            // parsed again.
                                            txtRefund.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblTobePaid() - _billMainCtrl.getDblRefundTot(), 2)).replace(",", ""));
                                            _billFinalizeCtrl.setDblAfterRefundVal(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblTobePaid() - _billMainCtrl.getDblRefundTot(), 2));
                                        }
                                        // Only repeating promotions advance the counter;
                                        // non-repeating ones stop as soon as one detail row
                                        // applies.
                                        if (m_strrepeattbl != 0) {
                                            setIntCountProm(m_intrepstat);
                                            m_intrepstat++;
                                        }
                                }
                            }
                        }
                    }

                    // A voucher number that the promotion reader did not validate is cleared from
                    // the loyalty controller so it is not used later.
                    if (_prmread.isStrVoucharNoValidate() == false) {
                        _billFinalizeCtrl.getBllLoyaltyCtrl().setStrVoucharNo("");
                    }
                }
            }
            // Cleared after every call, including refund status; not reached when an exception is
            // thrown.
            _promotionForEDC = false;
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        //Main Promotion end
    }

}
