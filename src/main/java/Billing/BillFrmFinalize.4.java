package Billing;

import Promotions.PromNominateDet;
import Promotions.PromRead;
import Promotions.PromoProperty;

import dbAccess.ConnectionOrCRM;
import dbAccess.ConnectionPosDB;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.json.simple.JSONObject;

import print.PosPrint;

/**
 * Dialog that completes a bill. savePosData writes the payment, refund, loyalty and promotion
 * records, then prints the receipt and any extra slips.
 */
public class BillFrmFinalize extends javax.swing.JDialog {

    private ConnectionPosDB _dbConnection;
    private BillFinalizeCtrl _billFinalizeCtrl;
    private BillFreeItmFinalizeCtrl billFreeItmFinalizeCtrl;
    private BilMainCtrl _billMainCtrl;
    private BillHeader _bllHeader;
    private Exception _exception;
    private PosPrint _posprint;
    private double oldSubTotal;
    private boolean prm_bolrefStatus;
    private boolean prm_bolcashdrwyer;
    private boolean _bolexit;
    private PromRead _prmread;
    private HashMap<Integer, Object> _hashProm;
    private String cs_code = "";
    private String prm_strradpoints = "";
    private String prm_strLoyCode = "";
    private String prm_strParent = "";
    private ConnectionOrCRM _dbCrmConnection;
    private boolean _bolRefundNew;
    private String _strPopUpCode = "";
    DecimalFormat f;
    private boolean _bolExLoyaltyAuth = false;
    private JTable tblPayment;
    private JTextField txtCashAmount;
    private JTextField txtChangeAmount;
    private JTextField txtDiscountTotal;
    private JTextField txtFinish;
    private JTextField txtRemark;
    private JTextField txtSubTotal;

    /**
     * Returns 1 on success. Returns 0 on any failure, keeps the exception in _exception and aborts
     * the open database transaction. The transaction covers only the work up to endTransaction.
     * Printing and dialogs after that point can still return 0 even though the bill has already
     * been committed.
     */
    public int savePosData() {

        try {
            int prm_intPurPointControler = ConnectionPosDB.getIntPurPointsControler();
            boolean prm_bolvoucher = false;
            System.out.println(this.txtSubTotal.getText().trim());
            // A negative subtotal is rejected before a transaction is started, so nothing needs to
            // be rolled back.
            if (_billFinalizeCtrl.getbilctrl().getDblSubTotal() < 0.0) {
                throw new Exception("Sub Total Can not be less than Zero.");
            }
            String m_strLoyName = "";

            // startTransaction reports failure by returning 0. Every later save runs inside this
            // transaction until endTransaction or abortTransaction.
            if (_dbConnection.startTransaction() == 0) {
                throw new Exception(_dbConnection.getException().getLocalizedMessage());
            }

            // Sales take this branch and refunds take the else branch. Each branch writes one
            // payment record per row of tblPayment.
            if (!prm_bolrefStatus) {
                // The drawer flag is reset for each bill, so the drawer opens only when this bill
                // has a cash row.
                setPrm_bolcashdrwyer(false);
                for (int i = 0; i < tblPayment.getRowCount(); i++) {
                    String m_updStat = "T";
                    m_updStat = "F";
                    // The update status sent with sale payment rows is always "F". Single quotes
                    // are removed from the column 6 text before it is stored. A failed save
                    // throws, which aborts the whole bill.
                    if (_billFinalizeCtrl.SaveToPosPayDetails(tblPayment.getValueAt(i, 0).toString(), tblPayment.getValueAt(i, 1).toString(),
                            tblPayment.getValueAt(i, 4).toString(), tblPayment.getValueAt(i, 3).toString(), tblPayment.getValueAt(i, 6).toString().trim().replace("'", ""),
                            tblPayment.getValueAt(i, 9).toString(), prm_strLoyCode, m_updStat, tblPayment.getValueAt(i, 8).toString(), cs_code, _billFinalizeCtrl.getStrRedeemeValue()) == 0) {
                        throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                    }

                    //if Loyalty Customer need to insert to Crm DataBase also
                    if (tblPayment.getValueAt(i, 1).toString().equalsIgnoreCase("ly")) {
                        // The CRM write for a loyalty row uses _dbCrmConnection. A 0 result throws
                        // and rolls back the local POS transaction as well.
                        if (_billFinalizeCtrl.SaveToCrmPayDetails(tblPayment.getValueAt(i, 0).toString(), tblPayment.getValueAt(i, 4).toString(), cs_code, tblPayment.getValueAt(i, 6).toString(), prm_strLoyCode, prm_strParent, _billFinalizeCtrl.getBllHeader().getStrRecNo(), _dbCrmConnection) == 0) {
                            throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                        }
                    }
                    //loyalty cash points sales
                    if (tblPayment.getValueAt(i, 1).toString().equalsIgnoreCase("cp")) {
                        if (_billFinalizeCtrl.SaveCashPointsToCrmPayDetails(tblPayment.getValueAt(i, 0).toString(), tblPayment.getValueAt(i, 4).toString(), cs_code, tblPayment.getValueAt(i, 6).toString(), prm_strLoyCode, _billMainCtrl.getStrmemid()) == 0) {
                            throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                        }
                    }

                    //card payment with a bank voucher
                    if (tblPayment.getValueAt(i, 1).toString().equalsIgnoreCase("cr")) {
                        // A bank voucher number is saved once and then cleared. Later card rows
                        // therefore skip it. prm_bolvoucher stays true, which later stops the
                        // promotion voucher save from also using this voucher.
                        if (!_billFinalizeCtrl.getBllLoyaltyCtrl().getStrVoucharNo().equals("")) {
                            prm_bolvoucher = true;
                            if (_billFinalizeCtrl.SaveToBankVoucher() == 0) {
                                throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                            }
                            // Clearing the validate flag here stops the promotion voucher save in
                            // the payment print loop from firing for the same voucher.
                            _prmread.setStrVoucharNoValidate(false);
                            _billFinalizeCtrl.getBllLoyaltyCtrl().setStrVoucharNo("");
                        }
                    }
                    if (tblPayment.getValueAt(i, 1).toString().equalsIgnoreCase("cs")) {
                        setPrm_bolcashdrwyer(true);

                        //offer to exchange the change amount for loyalty points
                        Object[] options = {"Yes", "No"};
                        // Points for the change amount are offered only when a loyalty parent
                        // number is present and the points controller is above 1.
                        if (BillLoyaltyCollectorCtrl.getStrPARENT_NO() != null && BillLoyaltyCollectorCtrl.getStrPARENT_NO().toString().length() > 0) {
                            if (prm_intPurPointControler > 1) {
                                // % and * have equal precedence and run left to right, so this
                                // reads (change % controller) * -1 > 0. The change field holds a
                                // negative value. With change "-57.00" and controller 10: -57 % 10
                                // = -7, and -7 * -1 = 7, so the prompt appears. A change of
                                // "-50.00" gives 0, so no prompt appears. A non-numeric change
                                // field throws and aborts the bill.
                                if (Double.parseDouble(txtChangeAmount.getText().trim()) % prm_intPurPointControler * -1.0 > 0.0) {
                                    // The default button is "No". Any answer other than "Yes"
                                    // (index 0) leaves the change as cash.
                                    int m_ans = JOptionPane.showOptionDialog(this, "Do You Wish to Convert Change Amount to Loyalty Points? ", "Loyalty Points", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
                                    if (m_ans == 0) {
                                        _bolExLoyaltyAuth = true;
                                    } else {
                                        _bolExLoyaltyAuth = false;
                                    }
                                }
                            }
                        }

                        // In refund mode a non-zero refund total is moved from the temporary
                        // tables to the live POS tables. A zero refund total aborts the bill, so
                        // refund mode cannot finish without a refund amount.
                        if (_billMainCtrl.isRefMode() && _billMainCtrl.getDblRefundTot() != 0.0) {
                            if (_billFinalizeCtrl.updateRMSRefundfromTemptoLivePos(_billMainCtrl) == 0) {
                                throw new Exception(_billFinalizeCtrl.getException());
                            }
                        } else if (_billMainCtrl.isRefMode() && _billMainCtrl.getDblRefundTot() == 0.0) {
                            throw new Exception("Refund Amount not Found. Please Deactive Refund MOde.");
                        }
                        // The flag was set true at the top of this cash branch, so the drawer
                        // opens once for every cash row.
                        if (prm_bolcashdrwyer) {
                            _posprint.openDrawer();
                        }
                    }

                }

            } else {
                // Refund path. The cumulative total is recalculated for each payment row, and the
                // subtotal field is refreshed from the result.
                for (int i = 0; i < tblPayment.getRowCount(); i++) {

                    if (_billFinalizeCtrl.cumalativeTot(_bolRefundNew) == 0) {
                        throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                    }
                    txtSubTotal.setText(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubTotal()));

                    String m_updSta = "T";
                    // The remote refund payment is marked "T" only when the POS is online, the
                    // server validates and the remote save succeeds. Otherwise the row is marked
                    // "F". The local save below still runs, and only a local failure aborts.
                    if (ConnectionPosDB.isBoolOnLine()) {

                        if (_dbConnection.validateServer()) {
                            if (_billFinalizeCtrl.SaveToRmsRefPayDetails(tblPayment.getValueAt(i, 0).toString(), tblPayment.getValueAt(i, 4).toString(), "",
                                    this.txtRemark.getText().trim().replace("'", ""), "", "", _bolRefundNew) == 0) {
                                m_updSta = "F";
                            } else {
                                m_updSta = "T";
                            }
                        } else {
                            m_updSta = "F";
                        }
                    } else {
                        m_updSta = "F";
                    }

                    if (_billFinalizeCtrl.SaveToPosRefPayDetails(tblPayment.getValueAt(i, 0).toString(), "", tblPayment.getValueAt(i, 4).toString(), ""
                            , this.txtRemark.getText().trim().replace("'", ""), _billFinalizeCtrl.getStrcardtype(), m_updSta, _bolRefundNew) == 0) {
                        throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                    }

                    // changing paymodes in same day refund
                    // for updating rms_ref_paydet , posmach paydetails and receipt totals
                    if (!_bolRefundNew) {
                        // The change-paymode flag is cleared on both success and failure, so a
                        // later refund does not repeat the machine and total update.
                        if (_billFinalizeCtrl.getBllrefctrl().isBolchgpaymodes()) {
                            // to update PosMachines and txnTots
                            if (_billFinalizeCtrl.updateCashCredit(_billFinalizeCtrl.getBllrefctrl().getStrBllno(), _billFinalizeCtrl.getBllrefctrl().getStrRefmachno(), _billFinalizeCtrl.getBllrefctrl().getStrtxn(), _billFinalizeCtrl.getBllrefctrl().getStrRefuser()) == 0) {
                                _billFinalizeCtrl.getBllrefctrl().setBolchgpaymodes(false);
                                throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                            }
                            _billFinalizeCtrl.getBllrefctrl().setBolchgpaymodes(false);

                        }
                    } else {
                        // Same rule as above, applied to the new-refund controller chosen by
                        // _bolRefundNew.
                        if (_billFinalizeCtrl.getBllrefNewctrl().isBolchgpaymodes()) {
                            // to update PosMachines and txnTots
                            if (_billFinalizeCtrl.updateCashCredit(_billFinalizeCtrl.getBllrefNewctrl().getStrBllno(), _billFinalizeCtrl.getBllrefNewctrl().getStrRefmachno(), _billFinalizeCtrl.getBllrefNewctrl().getStrtxn(), _billFinalizeCtrl.getBllrefNewctrl().getStrRefuser()) == 0) {
                                _billFinalizeCtrl.getBllrefNewctrl().setBolchgpaymodes(false);
                                throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                            }
                            _billFinalizeCtrl.getBllrefNewctrl().setBolchgpaymodes(false);

                        }
                    }
                }
            }

            //bill print
            String _strHeaderline2 = "";
            String _strHeaderline3 = "";
            String _strHeaderline4 = "";
            String _strHeaderline5 = "";
            String _strHeaderline6 = "";
            String _strHeaderlineRefund = "";
            String _strTotalDis = "";


            if (!prm_bolrefStatus) {


                //Service Charge Start

                //Service Charger Update for Finalize Tables
                if (ConnectionPosDB.isBolIsServiceChargeEnable() && _billFinalizeCtrl.getDblServiceCharge() > 0) {
                    // The service charge is written as its own detail row with sequence "998".
                    // This happens only when service charge is enabled and its amount is positive.
                    if (_billFinalizeCtrl.getbilctrl().savePosBillingDataTxndet("998", "VALID", "1.000", "", 0, "T", "750000", _billFinalizeCtrl.getDblServiceCharge(), "SERVCHG", "") == 0) {
                        throw new Exception(_billFinalizeCtrl.getbilctrl().getException().getLocalizedMessage());
                    }
                }

                //Service Charge end

                for (int i = 0; i < tblPayment.getRowCount(); i++) {

                    // The receipt totals block is built once for each payment row. The round-off
                    // layout below is used when a rounding amount exists, and that layout is
                    // filled in only for cash rows. _strHeaderline3 is overwritten on each pass,
                    // so the last qualifying row decides what is printed.
                    if (_billFinalizeCtrl.getbilctrl().getDblRoundPrice() != 0) {

                        if (tblPayment.getValueAt(i, 1).toString().trim().equalsIgnoreCase("cs")) {
                            String updStat = "T";
                            updStat = "F";

                            // The round-off amount is stored as a detail row with sequence "999",
                            // once for each cash row that reaches this point.
                            if (_billFinalizeCtrl.getbilctrl().savePosBillingDataTxndet("999", "VALID", "1.000", "", 0, updStat, "99998", _billFinalizeCtrl.getbilctrl().getDblRoundPrice(), "LPPRDWN", "") == 0) {
                                throw new Exception(_billFinalizeCtrl.getbilctrl().getException().getLocalizedMessage());
                            }
                            if (_billFinalizeCtrl.getbilctrl().getDblSubDiscount() > 0) {
                                // Each total line is 40 columns wide: a 27-character label, a
                                // 3-character "*" field and a 10-character value.
                                _strTotalDis = _posprint.paddingString("TOTAL DISCOUNT", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubDiscount())), 10, " ", true) + "\n";

                            }

                            // A gross amount of subtotal + discount shows the value before
                            // discount. For example, subtotal 900 and discount 100 print 1000.
                            _strHeaderline3 = "\n" + _strTotalDis + _posprint.paddingString("GROSS AMT", 27, " ", true) + _posprint.paddingString("*", 3, " ", true);
                            if (_billMainCtrl != null && _billMainCtrl.getRefMode()) {
                                _strHeaderline3 = _strHeaderline3 + _posprint.paddingString(formatingtext3Digit(String.valueOf(_billFinalizeCtrl.getDblAfterRefundVal())), 10, " ", true) + "\n";
                            } else {
                                _strHeaderline3 = _strHeaderline3 + _posprint.paddingString(formatingtext3Digit(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubTotal() + _billFinalizeCtrl.getbilctrl().getDblSubDiscount())), 10, " ", true) + "\n";

                            }

                            // BILL VAL prints oldSubTotal, not the current subtotal field.
                            _strHeaderline3 = _strHeaderline3 + _posprint.paddingString("BILL VAL", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(formatingtext(String.valueOf(oldSubTotal)), 10, " ", true) + "\n";


                            if (_billMainCtrl.getDblRefTotal() != 0) {
                                // The refund total is printed with its sign flipped. A refund
                                // total of 120 prints as -120.
                                _strHeaderline3 = _strHeaderline3 + _posprint.paddingString("REFUND VAL", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(String.valueOf(_billMainCtrl.getDblRefTotal() * -1), 10, " ", true) + "\n";
                            }

                            if (_billFinalizeCtrl.getBllLoyaltyCtrl().getBol_Loyalty()) {
                                String m_strTotCashPoints = "0.00";
                                // A missing cash-points value counts as "0.00", so no CASH POINTS
                                // line is printed.
                                if (_billFinalizeCtrl.getBllLoyaltyCtrl().getStrTotCashPoints() == null) {
                                    m_strTotCashPoints = "0.00";
                                } else {
                                    m_strTotCashPoints = _billFinalizeCtrl.getBllLoyaltyCtrl().getStrTotCashPoints();
                                }

                                if (Double.parseDouble(m_strTotCashPoints) > 0) {
                                    _strHeaderline3 = _strHeaderline3 + _posprint.paddingString("CASH POINTS", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(formatingtext(String.valueOf(Double.parseDouble(m_strTotCashPoints) * -1)).trim(), 10, " ", true);
                                }
                            }



                            //Service Charge start
                            if (ConnectionPosDB.isBolIsServiceChargeEnable() && _billFinalizeCtrl.getDblServiceCharge() > 0) {
                                // The service charge percentage is read from configuration text
                                // and rounded to 2 places for the label only. A non-numeric value
                                // throws and aborts the bill.
                                double sv = Double.parseDouble(ConnectionPosDB.getStrServiceCharge());

                                sv = SystemUtilities.Round(sv, 2);
                                _strHeaderline3 = _strHeaderline3 + _posprint.paddingString("SERVICE CHARGE " + sv + "%", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getDblServiceCharge())).trim(), 10, " ", true);
                            }
                            //Service Charge End


                            _strHeaderline3 = _strHeaderline3 + _posprint.paddingString("PRICE ROUND-OFF", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblRoundPrice())), 10, " ", true) + "\n";
                            _strHeaderline3 = _strHeaderline3 + _posprint.paddingString("NET BILL VAL", 27, " ", true) + _posprint.paddingString("*", 3, " ", true);

                            // In refund mode the net value is the amount after the refund.
                            // Otherwise it is the subtotal less any cash points.
                            if (_billMainCtrl != null && _billMainCtrl.getRefMode()) {
                                _strHeaderline3 = _strHeaderline3 + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getDblAfterRefundVal())), 10, " ", true) + "\n";
                            } else {

                                if (_billFinalizeCtrl.getBllLoyaltyCtrl().getBol_Loyalty()) {
                                    String m_strTotCashPoints = "0.00";
                                    if (_billFinalizeCtrl.getBllLoyaltyCtrl().getStrTotCashPoints() == null) {
                                        m_strTotCashPoints = "0.00";
                                    } else {
                                        m_strTotCashPoints = _billFinalizeCtrl.getBllLoyaltyCtrl().getStrTotCashPoints();
                                    }
                                    if (Double.parseDouble(m_strTotCashPoints) > 0) {
                                        // Net = subtotal − cash points. For example, 1000 − 150
                                        // prints 850.
                                        _strHeaderline3 = _strHeaderline3 + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubTotal() - Double.parseDouble(m_strTotCashPoints))), 10, " ", true) + "\n";
                                    } else {
                                        _strHeaderline3 = _strHeaderline3 + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubTotal())), 10, " ", true) + "\n";
                                    }

                                } else {
                                    _strHeaderline3 = _strHeaderline3 + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubTotal())), 10, " ", true) + "\n";
                                }
                            }

                        }
                    } else {
                        // This is the layout without rounding. It has no PRICE ROUND-OFF line, and
                        // it is built for every row, not only cash rows.
                        if (_billFinalizeCtrl.getbilctrl().getDblSubDiscount() > 0) {
                            _strTotalDis = _posprint.paddingString("TOTAL DISCOUNT", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubDiscount())), 10, " ", true) + "\n";

                        }

                        if (_billMainCtrl != null && _billMainCtrl.getRefMode()) {
                            // In refund mode, gross = amount after refund + discount. For example,
                            // 700 + 50 prints 750.
                            _strHeaderline3 = "\n" + _strTotalDis + _posprint.paddingString("GROSS AMT", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(formatingtext3Digit(String.valueOf(_billFinalizeCtrl.getDblAfterRefundVal() + _billFinalizeCtrl.getbilctrl().getDblSubDiscount())), 10, " ", true) + "\n";
                        } else {
                            _strHeaderline3 = "\n" + _strTotalDis + _posprint.paddingString("GROSS AMT", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(formatingtext3Digit(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubTotal() + _billFinalizeCtrl.getbilctrl().getDblSubDiscount())), 10, " ", true) + "\n";

                        }


                        _strHeaderline3 = _strHeaderline3 + _posprint.paddingString("BILL VAL", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(formatingtext(String.valueOf(oldSubTotal)).trim(), 10, " ", true);

                        if (_billFinalizeCtrl.getBllLoyaltyCtrl().getBol_Loyalty()) {

                            String m_strTotCashPoints = "0.00";
                            if (_billFinalizeCtrl.getBllLoyaltyCtrl().getStrTotCashPoints() == null) {
                                m_strTotCashPoints = "0.00";
                            } else {
                                m_strTotCashPoints = _billFinalizeCtrl.getBllLoyaltyCtrl().getStrTotCashPoints();
                            }
                            if (Double.parseDouble(m_strTotCashPoints) > 0) {
                                _strHeaderline3 = _strHeaderline3 + _posprint.paddingString("CASH POINTS", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(formatingtext(String.valueOf(Double.parseDouble(m_strTotCashPoints) * -1)).trim(), 10, " ", true);
                            }
                        }


                        //Service Charge start
                        if (ConnectionPosDB.isBolIsServiceChargeEnable() && _billFinalizeCtrl.getDblServiceCharge() > 0) {
                            double sv = Double.parseDouble(ConnectionPosDB.getStrServiceCharge());

                            sv = SystemUtilities.Round(sv, 2);
                            _strHeaderline3 = _strHeaderline3 + _posprint.paddingString("SERVICE CHARGE " + sv + "%", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getDblServiceCharge())).trim(), 10, " ", true);
                        }




                        if (_billMainCtrl.getDblRefTotal() != 0) {
                            _strHeaderline3 = _strHeaderline3 + "\n" + _posprint.paddingString("REFUND VAL", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(String.valueOf(_billMainCtrl.getDblRefTotal() * -1), 10, " ", true);
                        }

                        _strHeaderline3 = _strHeaderline3 + "\n" + _posprint.paddingString("NET BILL VAL", 27, " ", true) + _posprint.paddingString("*", 3, " ", true);

                        if (_billMainCtrl != null && _billMainCtrl.getRefMode()) {
                            // In refund mode, net = amount after refund − discount. For example,
                            // 700 − 50 prints 650.
                            _strHeaderline3 = _strHeaderline3 + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getDblAfterRefundVal() - _billFinalizeCtrl.getbilctrl().getDblSubDiscount())), 10, " ", true) + "\n";
                        } else {

                            if (_billFinalizeCtrl.getBllLoyaltyCtrl().getBol_Loyalty()) {
                                String m_strTotCashPoints = "0.00";
                                if (_billFinalizeCtrl.getBllLoyaltyCtrl().getStrTotCashPoints() == null) {
                                    m_strTotCashPoints = "0.00";
                                } else {
                                    m_strTotCashPoints = _billFinalizeCtrl.getBllLoyaltyCtrl().getStrTotCashPoints();
                                }
                                if (Double.parseDouble(m_strTotCashPoints) > 0) {
                                    _strHeaderline3 = _strHeaderline3 + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubTotal() - Double.parseDouble(m_strTotCashPoints))), 10, " ", true) + "\n";
                                } else {
                                    _strHeaderline3 = _strHeaderline3 + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubTotal())), 10, " ", true) + "\n";
                                }

                            } else {

                                _strHeaderline3 = _strHeaderline3 + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubTotal())), 10, " ", true) + "\n";
                            }

                        }
                    }

                }

                // The totals block is sent once, after the loop, using the last value built.
                _posprint.sendToPrinter(_strHeaderline3);

                //payment lines
                for (int i = 0; i < tblPayment.getRowCount(); i++) {
                    String _strcmpdes = "";
                    String _strcmpdesE = "";
                    String _strGv = "";
                    String _strGvPrn = "";
                    String _strPaymode = "";
                    _strcmpdes = tblPayment.getValueAt(i, 5).toString();
                    _strPaymode = tblPayment.getValueAt(i, 1).toString().trim();
                    if (_strPaymode.trim().equalsIgnoreCase("gv")) {
                        // The first character of column 6 chooses the gift voucher label. If a gv
                        // row has an empty column 6, substring throws and aborts the bill.
                        _strGv = tblPayment.getValueAt(i, 6).toString().trim().substring(0, 1);

                        if (!_strGv.trim().equalsIgnoreCase("")) {
                            if (_strGv.equalsIgnoreCase("A")) {
                                _strGvPrn = "NORVEL ";

                                // Gift vouchers with prefix "A" are also saved to the gift voucher
                                // table here, before the label is finalised.
                                if (_billFinalizeCtrl.SaveTogiftVoucher() == 0) {
                                    throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                                }

                            }
                            //this is for insert Third party gv(promotion)
                            if (_strPopUpCode.equalsIgnoreCase("2")) {
                                if (_billFinalizeCtrl.SaveToTrdPrtgiftVoucher() == 0) {
                                    throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                                }
                            }
                            // Any prefix other than "O", including "A", has its label replaced by
                            // the column 6 text before the first ':'.
                            if (_strGv.equalsIgnoreCase("O")) {
                                _strGvPrn = "OTHER ";
                            } else {
                                if (!tblPayment.getValueAt(i, 6).toString().trim().equals("")) {
                                    String[] m_strGvType = tblPayment.getValueAt(i, 6).toString().trim().split(":");
                                    if (!m_strGvType[0].equals("") || m_strGvType[0] != null) {
                                        _strGvPrn = m_strGvType[0];
                                    }
                                }
                            }

                        }
                    }

                    if (!tblPayment.getValueAt(i, 1).toString().equalsIgnoreCase("cr")) {
                        // The promotion voucher is saved at most once per bill. The flag and
                        // number are cleared after use, and it is skipped when a bank voucher was
                        // already used.
                        if (_prmread.isStrVoucharNoValidate() && !prm_bolvoucher) {
                            if (_billFinalizeCtrl.SaveToTrdPrtgiftVoucherPromotion(_billFinalizeCtrl.getBllLoyaltyCtrl().getStrVoucharNo()) == 0) {
                                throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                            }
                            _prmread.setStrVoucharNoValidate(false);
                            _billFinalizeCtrl.getBllLoyaltyCtrl().setStrVoucharNo("");
                        }
                    }
                    // The description is cut to 10 characters so the label and any voucher prefix
                    // fit the 13-column field. "CREDITCARD-VISA" becomes "CREDITCARD".
                    if (_strcmpdes.length() > 10) {
                        _strcmpdesE = _strcmpdes.substring(0, 10);
                    } else {
                        _strcmpdesE = _strcmpdes;
                    }
                    //cash point rows are not printed
                    if (!tblPayment.getValueAt(i, 1).toString().equalsIgnoreCase("cp")) {
                        _strHeaderline4 = "\n" + _posprint.paddingString(_strGvPrn + _strcmpdesE, 13, " ", true) + _posprint.paddingString(tblPayment.getValueAt(i, 7).toString(), 14, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(tblPayment.getValueAt(i, 4).toString(), 10, " ", true);
                        _posprint.sendToPrinter(_strHeaderline4);
                    }

                }
                int m_intChange;
                double m_change;

                // The CHANGE line is built before the loyalty branch. The loyalty branch can
                // replace it with the amount left after converting change to points.
                _strHeaderline5 = "\n" + _posprint.paddingString("CHANGE", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(txtChangeAmount.getText().trim(), 10, " ", true) + "\n";

                // The change field is negative, so it is negated and truncated to an int. With
                // "-57.50" and controller 10: 57.5 becomes 57, the remaining change is 50 and the
                // change value is 7. A controller of 0 makes the integer % throw and aborts the
                // bill.
                m_change = Double.parseDouble(txtChangeAmount.getText().trim()) * -1.0;
                m_intChange = (int) m_change;

                _billMainCtrl.setIntRemChangeVal(m_intChange - (m_intChange % prm_intPurPointControler));
                _billMainCtrl.setIntChangeVal(m_intChange % prm_intPurPointControler);

                // Non-loyalty bills print the change and, when service charge is enabled, the bill
                // type banner.
                if (!_billFinalizeCtrl.getBllLoyaltyCtrl().getBol_Loyalty()) {
                    String _strBillExpire = "";
                    _posprint.sendToPrinter(_strHeaderline5);
                    if (ConnectionPosDB.isBolIsServiceChargeEnable()) {
                        // Both branches print the same banner, whether or not the type is "Dine
                        // In".
                        if (this.getStrBillType().equalsIgnoreCase("Dine In")) {
                            _strBillExpire = "";
                            _strBillExpire = "\n" + "       ***** " + getStrBillType() + " ***** " + "\n" + _posprint.paddingString(" ", 1, " ", true);
                            _posprint.sendToPrinter(_strBillExpire);
                        } else {
                            _strBillExpire = "";
                            _strBillExpire = "\n" + "       ***** " + getStrBillType() + " ***** " + "\n" + _posprint.paddingString(" ", 1, " ", true);
                            _posprint.sendToPrinter(_strBillExpire);
                        }
                    }


                } else {
                    double _intloypoints = 0;
                    double _dblpntamt = 0.0;
                    int m_intCramt = 0;
                    String m_strCr_CompCode = "";
                    String m_strCramt;
                    // The co-brand points and bank code are reset so values from an earlier bill
                    // are never carried over.
                    _billFinalizeCtrl.setStrSCBCoBrandLoyaltyPoints("0.0");
                    _billFinalizeCtrl.setStrSCBCoBrandBankCode("");

                    for (int i = 0; i < tblPayment.getRowCount(); i++) {
                        if (tblPayment.getValueAt(i, 1).toString().trim().equalsIgnoreCase("cr")) {
                            m_strCr_CompCode = tblPayment.getValueAt(i, 9).toString().trim();
                            // Co-brand points apply only to card rows whose company code in column
                            // 9 is "02".
                            if (m_strCr_CompCode.equals("02")) {
                                if (!_billFinalizeCtrl.getBllLoyaltyCtrl().getStrPARENT_NO().equals("")) {
                                    // Characters 3 to 12 of the parent number are validated. A
                                    // parent number shorter than 13 characters throws and aborts
                                    // the bill.
                                    String v_intcardno = _billFinalizeCtrl.getBllLoyaltyCtrl().getStrPARENT_NO().substring(3, 13);
                                    if (_billFinalizeCtrl.validateSCBPrivillege(v_intcardno)) {
                                        m_strCramt = tblPayment.getValueAt(i, 4).toString();
                                        if (!m_strCramt.equals("")) {
                                            _dblpntamt = Double.parseDouble(m_strCramt);
                                            String[] m_arrRatio = ConnectionPosDB.getStrSCBLoyPropotion().split(":");
                                            // Points = whole part of (card amount / division) ×
                                            // the number after ':' in the ratio. For example,
                                            // amount 2550, division 100 and ratio "1:2" give 25 ×
                                            // 2 = 50. If several rows qualify, the last one sets
                                            // the value.
                                            m_intCramt = ((int) (_dblpntamt / ConnectionPosDB.getStrSCBLoyPointsDivision())) * Integer.parseInt(m_arrRatio[1]);
                                            _billFinalizeCtrl.setStrSCBCoBrandLoyaltyPoints(String.valueOf(m_intCramt));
                                            _billFinalizeCtrl.setStrSCBCoBrandBankCode(m_strCr_CompCode);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    String m_updStat = "T";
                    _intloypoints = 0;
                    // Promotion loyalty points from the bill controller are stored with the
                    // loyalty transaction.
                    _intloypoints = _billFinalizeCtrl.getbilctrl().getIntpromLoyPoints();

                    m_updStat = "F";
                    // When the customer chose to convert change, the change value is stored as
                    // extra points, passed in both change parameters. Otherwise only the bill
                    // points are saved.
                    if (_bolExLoyaltyAuth) {
                        if (_billFinalizeCtrl.savePosLoyTxn_WithChangeAmount(m_updStat, _billFinalizeCtrl.getBllLoyaltyCtrl().getIntPntOfd(), getIntPointsGv(), BilMainCtrl.getIntChangeVal(), _intloypoints, _bllHeader.getStrRecNo(), BilMainCtrl.getIntChangeVal()) == 0) {
                            throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                        }
                    } else if (!_bolExLoyaltyAuth) {
                        if (_billFinalizeCtrl.savePosLoyTxn(m_updStat, _billFinalizeCtrl.getBllLoyaltyCtrl().getIntPntOfd(), getIntPointsGv(), _intloypoints, _bllHeader.getStrRecNo()) == 0) {
                            throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                        }
                    }
                    // The loyalty name is kept so the thank-you line can be printed after the
                    // loyalty fields are cleared below.
                    m_strLoyName = _billFinalizeCtrl.getBllLoyaltyCtrl().getStrNAME();
                    //print loyalty points
                    System.out.println("loyalty    === " + _billFinalizeCtrl.getBllLoyaltyCtrl().getBol_Loyalty());

                    String strHeaderline = "\n*Norvel Loyalty Scheme - " + _billFinalizeCtrl.getBllLoyaltyCtrl().getStrPARENT_NO() + "\n*" + _billFinalizeCtrl.getBllLoyaltyCtrl().getStrNAME() + "*\n";
                    System.out.println("print==== " + strHeaderline);

                    //co-branded card points
                    double m_dblLoyPoints = 0.0;
                    // The co-brand point calculation is used only when co-brand points were
                    // computed above 0.
                    if (Double.parseDouble(_billFinalizeCtrl.getStrSCBCoBrandLoyaltyPoints()) > 0) {
                        m_dblLoyPoints = _billFinalizeCtrl.getbilctrl().pointsSCB(_billFinalizeCtrl.getBllLoyaltyCtrl().getIntPntOfd(), getIntPointsGv());
                    } else {
                        m_dblLoyPoints = _billFinalizeCtrl.getbilctrl().points(_billFinalizeCtrl.getBllLoyaltyCtrl().getIntPntOfd(), getIntPointsGv());

                    }
                    // The printed bill points include the co-brand points. For example, 40 bill
                    // points + 50 co-brand points print 90.
                    _strHeaderline6 = "            This Bill Points *" + _posprint.paddingString(String.valueOf(m_dblLoyPoints + m_intCramt), 10, " ", true) + "\n";
                    System.out.println("print==== " + _strHeaderline6);
                    _posprint.sendToPrinter(strHeaderline);
                    if (_bolExLoyaltyAuth) {
                        _strHeaderline6 = "";
                        // With change conversion the slip shows earned, purchase and total points.
                        // Total = earned + co-brand + change value. For example, 40 + 50 + 7 = 97.
                        _strHeaderline6 = "       This Bill Earn Points *" + _posprint.paddingString(String.valueOf((_billFinalizeCtrl.getbilctrl().points(_billFinalizeCtrl.getBllLoyaltyCtrl().getIntPntOfd(), getIntPointsGv()) + m_intCramt)), 10, " ", true) + "\n" + "   This Bill Purchase Points *" + _posprint.paddingString(String.valueOf(BilMainCtrl.getIntChangeVal()), 10, " ", true) + "\n" + "      This Bill Total Points *" + _posprint.paddingString(String.valueOf(_billFinalizeCtrl.getbilctrl().points(_billFinalizeCtrl.getBllLoyaltyCtrl().getIntPntOfd(), getIntPointsGv()) + m_intCramt + BilMainCtrl.getIntChangeVal()), 10, " ", true) + "\n";
                    }
                    _posprint.sendToPrinter(_strHeaderline6);
                    //card type remark
                    if (!_billFinalizeCtrl.getBllLoyaltyCtrl().getStrCRMCardTypeRemark().equals("")) {
                        String m_strLoyCardType = "* " + String.valueOf(_billFinalizeCtrl.getbilctrl().points(_billFinalizeCtrl.getBllLoyaltyCtrl().getIntPntOfd(), getIntPointsGv()) + m_intCramt) + " " + _billFinalizeCtrl.getBllLoyaltyCtrl().getStrCRMCardTypeRemark() + "\n";
                        _posprint.sendToPrinter(m_strLoyCardType);

                    }

                    // After conversion, the printed change is the remaining multiple of the
                    // controller, not the typed change.
                    if (_bolExLoyaltyAuth) {
                        _strHeaderline5 = "";
                        _strHeaderline5 = "\n" + _posprint.paddingString("CHANGE", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(String.valueOf(_billMainCtrl.getIntRemChangeVal()), 10, " ", true) + "\n";
                    }
                    _posprint.sendToPrinter(_strHeaderline5);
                    // Loyalty bills print the service charge again under the change line.
                    if (ConnectionPosDB.isBolIsServiceChargeEnable() && _billFinalizeCtrl.getDblServiceCharge() > 0) {
                        double sv = Double.parseDouble(ConnectionPosDB.getStrServiceCharge());
                        sv = SystemUtilities.Round(sv, 2);
                        _strHeaderline5 = "";
                        _strHeaderline5 = "\n" + _posprint.paddingString("SERVICE CHARGE " + sv + "%", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(String.valueOf(_billFinalizeCtrl.getDblServiceCharge()), 10, " ", true) + "\n";
                        _posprint.sendToPrinter(_strHeaderline5);
                    }


                    //loyalty card expiry notice
                    String _strBillExpire = "";

                    // An expiry notice is printed when 30 or fewer days remain. A negative count
                    // means the card has already expired. A count of 0 prints "after 0 days".
                    if (_billFinalizeCtrl.getBllLoyaltyCtrl().getIntexpdates() <= 30) {
                        if (_billFinalizeCtrl.getBllLoyaltyCtrl().getIntexpdates() < 0) {
                            _strBillExpire = "\n***** Loyalty Card already expired ***** \n";
                        } else {
                            _strBillExpire = "\n* Loyalty Card will expire after " + _billFinalizeCtrl.getBllLoyaltyCtrl().getIntexpdates() + " days*\n";
                        }
                        _posprint.sendToPrinter(_strBillExpire);
                    }

                    if (ConnectionPosDB.isBolIsServiceChargeEnable()) {
                        if (this.getStrBillType().equalsIgnoreCase("Dine In")) {
                            _strBillExpire = "";
                            _strBillExpire = "\n" + "       ***** " + getStrBillType() + " ***** " + "\n";
                            _posprint.sendToPrinter(_strBillExpire);
                        } else {
                            _strBillExpire = "";
                            _strBillExpire = "\n" + "       ***** " + getStrBillType() + " ***** " + "\n";
                            _posprint.sendToPrinter(_strBillExpire);
                        }
                    }

                    // The loyalty customer fields are cleared so the next bill starts without a
                    // member attached.
                    _billFinalizeCtrl.getBllLoyaltyCtrl().setStrNAME("");
                    _billFinalizeCtrl.getBllLoyaltyCtrl().setStrADDRESS1("");
                    _billFinalizeCtrl.getBllLoyaltyCtrl().setStrADDRESS2("");
                    _billFinalizeCtrl.getBllLoyaltyCtrl().setStrADDRESS3("");
                    _billFinalizeCtrl.getBllLoyaltyCtrl().setStrEXPDT("");
                    _billFinalizeCtrl.getBllLoyaltyCtrl().setStrPARENT_NO("");
                    _billFinalizeCtrl.getBllLoyaltyCtrl().setStrTotPoints("");
                    _billFinalizeCtrl.getBllLoyaltyCtrl().setStrCARD_TYPE("");
                    _billFinalizeCtrl.getBllLoyaltyCtrl().setStrCRMCardTypeRemark("");
                    _billFinalizeCtrl.getBllLoyaltyCtrl().setIntexpdates(0);
                    _billFinalizeCtrl.getBllLoyaltyCtrl().setStrTotCashPoints("0.00");//Initialize the Cash Points.

                }

                printFooter();

                // The promotional item list is built only when the dialog was not exited and
                // promotions exist.
                if (!prm_bolrefStatus && !_bolexit && _hashProm != null) {
                    Iterator it = _hashProm.keySet().iterator();
                    int i = 0;
                    boolean printtrue = false;
                    ArrayList< String[]> Promolist = new ArrayList<>();
                    while (it.hasNext()) {
                        PromoProperty TP = (PromoProperty) _hashProm.get(it.next());

                        if (TP.getStrStatus().trim().equalsIgnoreCase("ITEM")) {
                            if (TP.getDblQty() > 0) {
                                // Setting "1" prints the discounted promotion items. Any other
                                // value writes them as discount detail rows and prints nothing.
                                if (ConnectionPosDB.getStrPromoDiscItems().equalsIgnoreCase("1")) {
                                    // The counter i makes sure the list header prints only once.
                                    if (i == 0) {
                                        _posprint.sendToPrinter("\n********** Promotional Items ***********\n");
                                        _posprint.sendToPrinter("PLU.  DESCRIPTION         DISC% DISC.AMT\n");
                                        printtrue = true;
                                    }
                                    boolean m_bool = true;
                                    //merge promotions given on the same PLU
                                    for (String[] arr : Promolist) {
                                        // arr[10] holds the comma-joined promotion ids already
                                        // merged for this PLU. A promotion id that is already
                                        // listed is skipped. A new id keeps the higher discount
                                        // percentage and is added to the list.
                                        if (arr[2].trim().equals(TP.getStrPluCode())) {
                                            String[] Prmo = arr[10].split(",");
                                            String[] temp = null;
                                            boolean m_blnAdded = true;
                                            for (int h = 0; h < Prmo.length; h++) {
                                                if (Prmo[h].equals(TP.getStrpromoID())) {
                                                    m_blnAdded = false;
                                                    m_bool = false;
                                                }

                                            }

                                            if (m_blnAdded) {
                                                if (Double.valueOf(arr[7]) > Double.valueOf(TP.getDblDiscPer())) {
                                                    arr[7] = String.valueOf(f.format(Double.valueOf(arr[7])));

                                                } else {
                                                    arr[7] = String.valueOf(f.format(Double.valueOf(TP.getDblDiscPer())));

                                                }
                                                arr[10] = arr[10] + "," + TP.getStrpromoID();
                                                m_bool = false;
                                            }
                                            arr[6] = String.valueOf(f.format(Double.valueOf(arr[6])));

                                        }

                                    }
                                    if (m_bool) {
                                        // Index 0 is never filled. Fields 1 to 10 match the order
                                        // used by printPromoItems below.
                                        String[] temp = new String[11];
                                        temp[1] = TP.getStrSeqNo();
                                        temp[2] = TP.getStrPluCode();
                                        temp[3] = String.valueOf(TP.getDblQty());
                                        temp[4] = TP.getStrItemCode();
                                        temp[5] = TP.getStrItemDesc();
                                        temp[6] = String.valueOf(TP.getDblDiscAmt());
                                        temp[7] = String.valueOf(TP.getDblDiscPer());
                                        temp[8] = TP.getStrPrice();
                                        temp[9] = TP.getStrpromoID();
                                        // The promotion id is stored twice. Index 9 is printed,
                                        // and index 10 is extended as more promotions are merged.
                                        temp[10] = TP.getStrpromoID();
                                        Promolist.add(temp);
                                    }
                                    i = i + 1;
                                } else {
                                    //insert to pos_txndet promotion discount
                                    _billFinalizeCtrl.insertPromoDiscountItems(TP.getStrPluCode(), TP.getStrItemCode(), TP.getStrItemDesc(), TP.getDblDiscAmt(), TP.getStrpromoID(), TP.getStrSeqNo(), TP.getDblDiscPer());
                                }
                            }

                        }

                    }


                    for (String[] arr : Promolist) {
                        _billFinalizeCtrl.printPromoItems(_posprint, arr[1], arr[2], Double.parseDouble(arr[3]), arr[4], arr[5], Double.parseDouble(arr[6]), Double.parseDouble(arr[7]), Double.parseDouble(arr[8]), arr[9]);
                    }
                    if (printtrue) {
                        // The closing rule is printed only when the promotion header was printed.
                        _posprint.sendToPrinter("****************************************");
                    }
                    String _strheadernew = "";
                    _strheadernew = "\n";
                    _posprint.sendToPrinter(_strheadernew);

                }
                //insert all individual free promotions to POS_TXN_DET
                PromNominateDet.getHashDet();
                HashMap<String, JSONObject> AvFreeItems = PromNominateDet.pnd.getFreeItemIsuue();
                //free quantities summed per PLU
                HashMap<String, JSONObject> col = new HashMap<>();
                Iterator it = AvFreeItems.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    JSONObject data = (JSONObject) pair.getValue();
                    JSONObject dataFree = billFreeItmFinalizeCtrl.PromoRs((String) data.get("PROMID"));
                    pair.getKey().toString().split(",");
                    // PROMORST selects one comma-separated group of the promotion result. Inside
                    // that group, ':' separates quantities in the same order as the free items
                    // list. For "2:1,3:1" with r = 1 and i = 0, the quantity is 3.
                    int r = Integer.parseInt(data.get("PROMORST").toString());
                    String freqty = billFreeItmFinalizeCtrl.getPromorslt(data.get("PROMID").toString());
                    for (int i = 0; i < dataFree.size(); i++) {
                        JSONObject nObject = (JSONObject) dataFree.get(i);
                        JSONObject jsonoeq = new JSONObject();
                        String plu = nObject.get("PLUCOD").toString();
                        JSONObject itmDetails = billFreeItmFinalizeCtrl.getPludetails(plu);
                        if (freqty.contains(":")) {
                            if (col.containsKey(plu)) {
                                jsonoeq = col.get(plu);
                                col.remove(plu);
                                Double temp = Double.parseDouble(jsonoeq.get("FREE").toString());
                                jsonoeq.remove("FREE");
                                // For a PLU already collected, the new quantity is added to the
                                // existing FREE total.
                                jsonoeq.put("FREE", temp + Double.parseDouble(billFreeItmFinalizeCtrl.getPromorslt(data.get("PROMID").toString()).split(",")[r].split(":")[i]));
                                col.put(plu, jsonoeq);
                            } else {
                                jsonoeq.put("FREE", Double.parseDouble(billFreeItmFinalizeCtrl.getPromorslt(data.get("PROMID").toString()).split(",")[r].split(":")[i]));
                                jsonoeq.put("ITEM_CODE", itmDetails.get("ITEM_CODE"));
                                jsonoeq.put("ITM_DESC", itmDetails.get("ITM_DESC"));
                                jsonoeq.put("UNIT_PRICE", itmDetails.get("UNIT_PRICE"));
                                jsonoeq.put("DISC_PER", itmDetails.get("DISC_PER"));
                                col.put(plu, jsonoeq);
                            }
                        } else if (col.containsKey(plu)) {
                            jsonoeq = col.get(plu);
                            col.remove(plu);
                            Double temp = Double.parseDouble(jsonoeq.get("FREE").toString());
                            jsonoeq.remove("FREE");
                            // When the result has no ':', the whole selected group is added as the
                            // quantity.
                            jsonoeq.put("FREE", temp + Double.parseDouble(billFreeItmFinalizeCtrl.getPromorslt(data.get("PROMID").toString()).split(",")[r]));
                            col.put(plu, jsonoeq);
                        } else {
                            jsonoeq.put("FREE", Double.parseDouble(billFreeItmFinalizeCtrl.getPromorslt(data.get("PROMID").toString()).split(",")[r].split(":")[i]));
                            jsonoeq.put("ITEM_CODE", itmDetails.get("ITEM_CODE"));
                            jsonoeq.put("ITM_DESC", itmDetails.get("ITM_DESC"));
                            jsonoeq.put("UNIT_PRICE", itmDetails.get("UNIT_PRICE"));
                            jsonoeq.put("DISC_PER", itmDetails.get("DISC_PER"));
                            col.put(plu, jsonoeq);
                        }
                    }
                }
                if (col.size() > 0) {
                    System.out.println(col.toString());
                    String strHeading1 = "          * * * * ** * * * *       \n******** FREE PROMOTIONAL ITEMS ********\n\n";
                    _posprint.sendToPrinter(strHeading1);
                    _posprint.sendToPrinter("PLU \tITEM DESCRIPTION                     \n");
                    it = col.entrySet().iterator();
                    String item = "";

                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        System.out.println(pair.getKey() + " = " + pair.getValue());
                        JSONObject jsono = new JSONObject();
                        jsono = (JSONObject) pair.getValue();
                        System.out.println(jsono.toString());
                        item += pair.getKey() + "\t" + jsono.get("ITM_DESC").toString() + " \n";
                        item += "No of Free Items: " + jsono.get("FREE") + "\t \n";
                        item += "----------------------------------------\n";
                    }
                    _posprint.sendToPrinter(item);

                    // Free item detail rows are numbered from 951 upward, one for each collected
                    // PLU.
                    int intseq = 950;
                    it = col.entrySet().iterator();
                    while (it.hasNext()) {
                        intseq += 1;
                        Map.Entry pair = (Map.Entry) it.next();
                        System.out.println(pair.getKey() + " = " + pair.getValue());
                        JSONObject jsono = (JSONObject) pair.getValue();
                        _billMainCtrl.saveDataTXNDET(intseq + "", pair.getKey().toString(), jsono.get("FREE").toString(), jsono.get("UNIT_PRICE").toString(), "", jsono.get("UNIT_PRICE").toString(), "VALID", "F", jsono.get("ITEM_CODE").toString(), "FRPROMOITEM");

                    }
                }

                // Loyalty and promotion points are reset before the header record is written.
                _billFinalizeCtrl.getBllLoyaltyCtrl().setBol_Loyalty(false);
                _billFinalizeCtrl.getbilctrl().setIntpromLoyPoints(0);

                //override price-off
                String m_updState = "T";
                m_updState = "F";
                // Price-off override data is written only when the header has a PRICEOFF entry.
                // The entry is cleared afterwards whether or not STATUS was present.
                if(_bllHeader.getPriceoff().containsKey("PRICEOFF")){
                if (!_bllHeader.getPriceoff().toString().isEmpty()&& _bllHeader.getPriceoff().containsKey("STATUS")) {
                   // A missing ROW entry gets SEQ_NO "0", so the promotion transaction always has
                   // a sequence value.
                   if(_bllHeader.getPriceoff().get("ROW")==null){
                     JSONObject row = new JSONObject();
                     row.put("SEQ_NO", "0");
                     _bllHeader.getPriceoff().put("ROW",row);     
                   }

                         if (_billFinalizeCtrl.itemOffPromoTxn(((JSONObject)_bllHeader.getPriceoff().get("PRICEOFF")).get("PROMID").toString(),"",
                         "","F", ((JSONObject) _bllHeader.getPriceoff().get("ROW")).get("SEQ_NO").toString()) == 0) { 
                    throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());

                    }

                    // The alternate promotion quantity is updated only when CUST is "1".
                    if(((JSONObject) _bllHeader.getPriceoff().get("CUST")).get("CUST").equals("1")){
                        if(_billFinalizeCtrl.updatePromoAltQty("1", ((JSONObject)_bllHeader.getPriceoff().get("PRICEOFF")).get("ITEM_CODE").toString(), "ITEMOFF")==0){
                        throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());}
                    }

                }
                 _bllHeader.setPriceoffClear();
                }
                // The header record is written after all detail, payment and promotion rows.
                // Commas are removed from the cash amount first.
                if (_billFinalizeCtrl.SaveToPosTxnmas(m_updState, findReplaceComma(txtCashAmount.getText()), "VALID", this.txtSubTotal.getText(), _billMainCtrl) == 0) {
                    throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());

                }
                _billFinalizeCtrl.savePriceRevLog();
                _billFinalizeCtrl.UpdateTmpStatusOfPosGiftVoucher();
                _dbCrmConnection = ConnectionOrCRM.getConnectionOrCRM();
                if (_strPopUpCode.equalsIgnoreCase("2")) {
                    _billFinalizeCtrl.UpdateTmpStatusOfPosThrdPrtyGiftVoucher();
                    _billFinalizeCtrl.update3rdPrtyGiftVoucherToHO();
                    _billFinalizeCtrl.updatePromoGiftVoucherToHO("postrdprtgiftvouch");
                } else {
                    _billFinalizeCtrl.updateGiftVoucherToHO();
                    _billFinalizeCtrl.updatePromoGiftVoucherToHO("posgiftvouch");
                }
                // The machine receipt number is advanced only for bills that are not recalled and
                // not recall-finalised.
                if (!ConnectionPosDB.isBolrecallbill() && !_billFinalizeCtrl.getbilctrl().isBoolRecallFinalize()
                        && _billFinalizeCtrl.getbilctrl().updateRecNoToPosMachines() == 0) {
                    throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                }
                //clear the temporary tables
                if (_billFinalizeCtrl.TempDetDelete() == 1) {
                    _billFinalizeCtrl.setBoltempdet(true);
                }
                if (_billFinalizeCtrl.TempMasDelete() == 1) {
                    System.out.println("pos_tmp_txn_mas deleted succussfully..");
                }
                if (_billFinalizeCtrl.TempSerailDetDelete() == 1) {
                    System.out.println("pos_tmp_txn_serials deleted succussfully..");
                }
                if (_billFinalizeCtrl.deleteTempGiftVoucher() == 1) {
                    System.out.println("pos_tmp_giftvouch deleted succussfully..");
                }
                if (_billFinalizeCtrl.deleteTempThrPrtGiftVoucher() == 1) {
                    System.out.println("pos_tmp_thrdprtygv deleted succussfully..");
                }
                System.out.println("Redeeme Flag " + _billFinalizeCtrl.isBolRedeeme());
                // When loyalty points were redeemed, a separate confirmation slip is printed for
                // signature.
                if (_billFinalizeCtrl.isBolRedeeme()) {
                    //loyalty redemption confirmation slip
                    _posprint.sendToPrinter("\n\n\n\n\n\n");
                    // The pause gives the printer time to feed before the separate slip starts.
                    Thread.sleep(3000L);
                    String _strHeaderline10 = "----------------------------------------\n";
                    String _strHeaderline11 = "                 NORVEL                 \n       Privilege Redeem Confirmation    \n";
                    _posprint.sendToPrinter(_strHeaderline10);
                    _posprint.sendToPrinter(_strHeaderline11);
                    _posprint.sendToPrinter(ConnectionPosDB.getStrLOC_NAME());
                    String strHeaderline12 = "Rec No          : " + _billFinalizeCtrl.getBllHeader().getStrRecNo() + "\nDate            : " + _billFinalizeCtrl.getBllHeader().getStrsysDate() + "\nMachine ID      : " + _billFinalizeCtrl.getBllHeader().getMachine_no() + "\nUser ID         : " + ConnectionPosDB.getStrUSER_ID() + "\n";
                    _posprint.sendToPrinter(strHeaderline12);
                    _posprint.sendToPrinter(_strHeaderline10);
                    DecimalFormat df = new DecimalFormat("##############0.00");
                    // Net balance = accumulated points − redeemed value. For example, 1200 − 300
                    // prints 900.00. Either value being non-numeric throws and aborts the bill.
                    double d = Double.parseDouble(prm_strradpoints) - Double.parseDouble(_billFinalizeCtrl.getStrRedeemeValue());
                    String _strHeaderline13 = "Payment Type    : Loyalty Redemption    \nAccumulated Bal : " + _posprint.paddingString(prm_strradpoints, 10, " ", true) + "\nPoints Redeemed : " + _posprint.paddingString(_billFinalizeCtrl.getStrRedeemeValue(), 10, " ", true) + "\nNet Balance     : " + _posprint.paddingString(df.format(d), 10, " ", true) + "\nAmount Redeemed : " + _posprint.paddingString(_billFinalizeCtrl.getStrRedeemeValue(), 10, " ", true) + "\n";
                    _posprint.sendToPrinter(_strHeaderline13);
                    _posprint.sendToPrinter(_strHeaderline10);
                    String _strHeaderline14 = "I accept above particulars are true.     \n\n\n           -------------------          \n            *" + ConnectionPosDB.getStrcRMcusnme() + "*\n              " + this.cs_code + "\n";
                    _posprint.sendToPrinter(_strHeaderline14);
                    _posprint.sendToPrinter(_strHeaderline10);
                    String _strHeaderline30 = "          Manager Authentication:     \n\n\n           -------------------          \n            *" + _bllHeader.getStrMngId() + "*\n\n\n";
                    System.out.println(_strHeaderline30);
                    _posprint.sendToPrinter(_strHeaderline30);
                    _billFinalizeCtrl.setBolRedeeme(false);
                }

            } else {
                // Refund path. One refund print and one header record are written for each payment
                // row.
                for (int i = 0; i < tblPayment.getRowCount(); i++) {
                    //refund print
                    _strHeaderline3 = "\n" + _posprint.paddingString("CASH", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(tblPayment.getValueAt(i, 4).toString(), 10, " ", true) + "\n" + _posprint.paddingString("CHANGE", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString("0.00", 10, " ", true) + "\n";

                    // For a loyalty refund, the refund points are written negated. The remote copy
                    // is marked "T" only when it was saved online, and only a local failure
                    // aborts.
                    if (_billFinalizeCtrl.getBllLoyaltyCtrl().getBol_Loyalty()) {
                        String m_updStat = "T";
                        if (ConnectionPosDB.isBoolOnLine()) {
                            if (_dbConnection.validateServer()) {
                                if (_billFinalizeCtrl.saveRmsLoyTxn(String.valueOf(_billFinalizeCtrl.getbilctrl().refpoints() * -1), 0, _bllHeader.getStrRefundNo()) == 0) {
                                    m_updStat = "F";
                                } else {
                                    m_updStat = "T";
                                }
                            } else {
                                m_updStat = "F";
                            }
                        } else {
                            m_updStat = "F";
                        }
                        if (_billFinalizeCtrl.savePosLoyTxnRefund(m_updStat, String.valueOf(_billFinalizeCtrl.getbilctrl().refpoints() * -1), 0, _bllHeader.getStrRefundNo()) == 0) {
                            throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                        }

                        //print deducted loyalty points
                        String _strHeaderline16 = _posprint.paddingString("CASH", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(tblPayment.getValueAt(i, 4).toString(), 10, " ", true) + "\n\n*Norvel Loyalty Scheme - " + this.cs_code + "\n*" + _billFinalizeCtrl.getBllLoyaltyCtrl().getStrNAME() + "*\n";

                        System.out.println("print==== " + _strHeaderline16);
                        String _strHeaderline17 = "   Deducted This Bill Points *" + _posprint.paddingString(String.valueOf(_billFinalizeCtrl.getbilctrl().refpoints() * -1), 10, " ", true) + "\n" + _posprint.paddingString("CHANGE", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString("0.00", 10, " ", true) + "\n";
                        System.out.println("print==== " + _strHeaderline17);
                        _posprint.sendToPrinter(_strHeaderline16);
                        _posprint.sendToPrinter(_strHeaderline17);
                        _posprint.sendToPrinter(_strHeaderline5);
                        _billFinalizeCtrl.getBllLoyaltyCtrl().setStrNAME("");
                        _billFinalizeCtrl.getBllLoyaltyCtrl().setStrADDRESS1("");
                        _billFinalizeCtrl.getBllLoyaltyCtrl().setStrADDRESS2("");
                        _billFinalizeCtrl.getBllLoyaltyCtrl().setStrADDRESS3("");
                        _billFinalizeCtrl.getBllLoyaltyCtrl().setStrEXPDT("");
                        _billFinalizeCtrl.getBllLoyaltyCtrl().setStrPARENT_NO("");
                        _billFinalizeCtrl.getBllLoyaltyCtrl().setStrTotPoints("");
                        _billFinalizeCtrl.getBllLoyaltyCtrl().setStrCARD_TYPE("");
                        _billFinalizeCtrl.getBllLoyaltyCtrl().setStrCRMCardTypeRemark("");



                    } else {
                        System.out.println("print  " + _strHeaderline3);
                        _posprint.sendToPrinter(_strHeaderline3);
                    }
                    //end printing
                    Double _dbltotal = 0.0;
                    // The refund subtotal for the footer comes from the controller that matches
                    // _bolRefundNew.
                    if (!_bolRefundNew) {

                        _dbltotal = _billFinalizeCtrl.getBllrefctrl().getDblRefSubTotal();

                    } else {
                        _dbltotal = _billFinalizeCtrl.getBllrefNewctrl().getDblRefSubTotal();

                    }
                    //separate refund print
                    printRefFooter(_dbltotal);

                    String m_upStat = "T";

                    // Same marking rule as the refund payment rows: "T" only when online, the
                    // server validates and the remote save succeeds.
                    if (ConnectionPosDB.isBoolOnLine()) {
                        if (_dbConnection.validateServer()) {
                            if (_billFinalizeCtrl.SaveToRmsRefTxnmas("VALID", this.txtCashAmount.getText(), _bolRefundNew) == 0) {
                                m_upStat = "F";
                            } else {
                                m_upStat = "T";
                            }
                        } else {
                            m_upStat = "F";
                        }

                    } else {
                        m_upStat = "F";
                    }
                    if (_billFinalizeCtrl.SaveToPosRefTxnmas(m_upStat, this.txtCashAmount.getText(), "VALID", "", _bolRefundNew) == 0) {
                        throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                    }
                    // each time need to update machine entires
                    if (_billFinalizeCtrl.getbilctrl().updateRefundNoToPosMachines() == 0) {
                        throw new Exception(_billFinalizeCtrl.getbilctrl().getException().getLocalizedMessage());
                    }
                    _dbltotal = null;
                    txtFinish.requestFocus();
                }

            }

            // A recalled bill has its held copy deleted inside the same transaction.
            if (ConnectionPosDB.isBolrecallbill()) {

                if (_billFinalizeCtrl.getbilctrl().deleteposhold(_billFinalizeCtrl.getbilctrl().getStrHoldno()) == 0) {
                    throw new Exception(_billFinalizeCtrl.getbilctrl().getException().getLocalizedMessage());
                }
            }

            // This commits everything saved above. The rest of the method only prints, shows
            // dialogs and sends messages.
            if (_dbConnection.endTransaction() == 0) {
                throw new Exception(_dbConnection.getException().getLocalizedMessage());
            }



            if (!_bolexit && _hashProm != null) {
                Iterator it = _hashProm.keySet().iterator();
                int _intcoponcount = 0;
                boolean _bolprinthead = false;
                String _strpromid = "";
                String _strMsgPromid = "";
                String _strMsgPromName = "";
                String _strMsgpromMessage = "";
                String _strMsgpromWinCount = "";
                boolean _bolstrPrnt = false;
                JSONObject _promoSms = null;
                boolean _bolEnterCusNameTel = false;
                String m_strPrint_Name_TelNo_Text = "";



                while (it.hasNext()) {
                    PromoProperty TP = (PromoProperty) _hashProm.get(it.next());
                    // The promotion id must be numeric. Any other value throws at this point.
                    _promoSms = (JSONObject) _billFinalizeCtrl.getHashPromoSms().get(Integer.parseInt(TP.getStrpromoID()));


                    if (TP.getStrStatus().trim().equalsIgnoreCase("COUPEN")) {
                        // The first coupon promotion id is remembered. Later coupons with the same
                        // id skip the coupon text, so it prints once. After that happens, the skip
                        // stays on for the remaining entries.
                        if (_strpromid.trim().equalsIgnoreCase("")) {
                            _strpromid = TP.getStrpromoID();
                            _bolstrPrnt = false;
                        } else if (_strpromid.trim().equalsIgnoreCase(TP.getStrpromoID())) {
                            _bolstrPrnt = true;
                        }

                        if (!TP.getStrDisplayText().trim().equals("")) {
                            if (TP.getIntCoupencount() != 0) {
                                JOptionPane.showMessageDialog(this, TP.getStrDisplayText().trim() + " " + TP.getIntCoupencount(), "Promotion Activated", JOptionPane.INFORMATION_MESSAGE);
                                // Reprint code "D" asks for the customer's name and telephone once
                                // the loop ends. It also stores SMS details when that promotion
                                // has SMS set to "1".
                                if (TP.getStrReprint().trim().equals("D")) {
                                    _bolEnterCusNameTel = true;
                                    m_strPrint_Name_TelNo_Text = TP.getStrCoupenText9();
                                    if (_promoSms != null) {
                                        if (_promoSms.get("SMS").equals("1")) {
                                            _billFinalizeCtrl.setHashPromoSms(Integer.parseInt(TP.getStrpromoID()), "wincount", TP.getStrCoupenText10());
                                            _billFinalizeCtrl.setHashPromoSms(Integer.parseInt(TP.getStrpromoID()), "promoMessage", TP.getStrCoupenText9());
                                            _billFinalizeCtrl.setHashPromoSms(Integer.parseInt(TP.getStrpromoID()), "title", TP.getStrCoupenText1());
                                        }
                                    }
                                }
                            } else {
                                if (TP.getStrReprint().trim().equals("D")) {
                                    _bolEnterCusNameTel = true;
                                    if (_promoSms != null && _promoSms.get("SMS").equals("1")) {
                                        _billFinalizeCtrl.setHashPromoSms(Integer.parseInt(TP.getStrpromoID()), "wincount", TP.getStrCoupenText10());
                                        _billFinalizeCtrl.setHashPromoSms(Integer.parseInt(TP.getStrpromoID()), "promoMessage", TP.getStrCoupenText9());
                                        _billFinalizeCtrl.setHashPromoSms(Integer.parseInt(TP.getStrpromoID()), "title", TP.getStrCoupenText1());
                                    }
                                    m_strPrint_Name_TelNo_Text = TP.getStrCoupenText9();
                                }
                                JOptionPane.showMessageDialog(this, TP.getStrDisplayText().trim(), "Promotion Activated", JOptionPane.INFORMATION_MESSAGE);
                            }
                        } else if (TP.getIntCoupencount() != 0) {
                            _intcoponcount = _intcoponcount + TP.getIntCoupencount();

                        }

                        // The promotion header is printed only once for all coupon entries.
                        if (!_bolprinthead) {
                            prntPromoHeader(TP.getStrpromoID(), TP.getStrCriID());
                            _bolprinthead = true;
                        }

                        // A coupon with text but no display text and a count of 0 still counts as
                        // one coupon.
                        if (!TP.getStrCoupenText1().trim().equals("") && TP.getStrDisplayText().trim().equals("") && TP.getIntCoupencount() == 0) {
                            _intcoponcount = _intcoponcount + 1;
                        }

                        if (!_bolstrPrnt) {
                            if (!TP.getStrCoupenText1().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText1() + "\n");
                            }
                            if (!TP.getStrCoupenText2().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText2() + "\n");
                            }
                            if (!TP.getStrCoupenText3().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText3() + "\n");
                            }
                            if (!TP.getStrCoupenText4().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText4() + "\n");
                            }
                            if (!TP.getStrCoupenText5().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText5() + "\n");
                            }
                            if (!TP.getStrCoupenText6().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText6() + "\n");
                            }
                            if (!TP.getStrCoupenText7().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText7() + "\n");
                            }
                            if (!TP.getStrCoupenText8().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText8() + "\n");
                            }
                            _posprint.sendToPrinter("\n");
                        }

                    }
                    if (TP.getStrStatus().trim().equalsIgnoreCase("NETCOUPEN")) {

                        if (_strpromid.trim().equalsIgnoreCase("")) {
                            _strpromid = TP.getStrpromoID();
                            _bolstrPrnt = false;
                        } else if (_strpromid.trim().equalsIgnoreCase(TP.getStrpromoID())) {
                            _bolstrPrnt = true;
                        }

                        if (!TP.getStrDisplayText().trim().equals("")) {
                            if (TP.getIntCoupencount() != 0) {
                                JOptionPane.showMessageDialog(this, TP.getStrDisplayText().trim() + " " + TP.getIntCoupencount(), "Promotion Activated", JOptionPane.INFORMATION_MESSAGE);

                                if (TP.getStrReprint().trim().equals("D")) {

                                    m_strPrint_Name_TelNo_Text = TP.getStrCoupenText9();

                                }
                            } else {


                                if (TP.getStrReprint().trim().equals("D")) {

                                    m_strPrint_Name_TelNo_Text = TP.getStrCoupenText9();

                                }
                                JOptionPane.showMessageDialog(this, TP.getStrDisplayText().trim(), "Promotion Activated", JOptionPane.INFORMATION_MESSAGE);
                            }
                        } else if (TP.getIntCoupencount() != 0) {
                            _intcoponcount = _intcoponcount + TP.getIntCoupencount();

                        }

                        if (!_bolprinthead) {
                            prntPromoHeader(TP.getStrpromoID(), TP.getStrCriID());
                            _bolprinthead = true;
                        }
                        if (!TP.getStrCoupenText1().trim().equals("") && TP.getStrDisplayText().trim().equals("") && TP.getIntCoupencount() == 0) {
                            _intcoponcount = _intcoponcount + 1;
                        }

                        if (!_bolstrPrnt) {
                            if (!TP.getStrCoupenText1().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText1() + "\n");
                            }
                            if (!TP.getStrCoupenText2().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText2() + "\n");
                            }
                            if (!TP.getStrCoupenText3().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText3() + "\n");
                            }
                            if (!TP.getStrCoupenText4().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText4() + "\n");
                            }
                            if (!TP.getStrCoupenText5().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText5() + "\n");
                            }
                            if (!TP.getStrCoupenText6().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText6() + "\n");
                            }
                            if (!TP.getStrCoupenText7().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText7() + "\n");
                            }
                            if (!TP.getStrCoupenText8().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText8() + "\n");
                            }
                            _posprint.sendToPrinter("\n");
                        }

                    }
                    if (TP.getStrStatus().trim().equalsIgnoreCase("COUPENBILL")) {
                        // Coupon-bill promotions always print their text. Each one gets its own
                        // serial number.
                        _strpromid = TP.getStrpromoID();
                        System.out.println("COUPENBILL");
                        if (!TP.getStrCoupenText1().trim().equals("")) {
                            _posprint.sendToPrinter(TP.getStrCoupenText1() + "\n");
                        }
                        if (!TP.getStrCoupenText2().trim().equals("")) {
                            _posprint.sendToPrinter(TP.getStrCoupenText2() + "\n");
                        }
                        if (!TP.getStrCoupenText3().trim().equals("")) {
                            _posprint.sendToPrinter(TP.getStrCoupenText3() + "\n");
                        }
                        if (!TP.getStrCoupenText4().trim().equals("")) {
                            _posprint.sendToPrinter(TP.getStrCoupenText4() + "\n");
                        }
                        if (!TP.getStrCoupenText5().trim().equals("")) {
                            _posprint.sendToPrinter(TP.getStrCoupenText5() + "\n");
                        }
                        if (!TP.getStrCoupenText6().trim().equals("")) {
                            _posprint.sendToPrinter(TP.getStrCoupenText6() + "\n");
                        }
                        if (!TP.getStrCoupenText7().trim().equals("")) {
                            _posprint.sendToPrinter(TP.getStrCoupenText7() + "\n");
                        }
                        if (!TP.getStrCoupenText8().trim().equals("")) {
                            _posprint.sendToPrinter(TP.getStrCoupenText8() + "\n");
                        }
                        _posprint.sendToPrinter("\n");
                        System.out.println(TP.getStrpromoID());

                        // When no voucher sequence is returned, the machine number is used
                        // instead. A non-numeric machine number throws.
                        int seq = _billFinalizeCtrl.getseqforgv("");
                        if (seq == 0) {
                            seq=Integer.parseInt(_billFinalizeCtrl.getBllHeader().getMachine_no());
                        }
                        // The serial is formatNumber(0)-formatNumber(seq)-date. The date part has
                        // its dashes removed and the first two characters dropped, so YYYY-MM-DD
                        // becomes YYMMDD.
                        String unicodeRad = formatNumber(0) + "-" + formatNumber(seq) + "-" + ConnectionPosDB.getDate().replaceAll("-", "").substring(2, ConnectionPosDB.getDate().replaceAll("-", "").length());
                        //coupon promotion
                        if ((_billFinalizeCtrl.SaveToPosCoupenPromo(TP.getStrpromoID(), unicodeRad, this.txtSubTotal.getText()) == 0) && (_billFinalizeCtrl.SaveToPosCoupenPromoPos(TP.getStrpromoID(), unicodeRad, this.txtSubTotal.getText()) == 0)) {
                            throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                        }
                        _posprint.sendToPrinter("---------------------------------------           Coupon Serial                \n");
                        _posprint.sendToPrinter("********  " + unicodeRad + "  ********\n");
                        _posprint.sendToPrinter("---------------------------------------");
                        unicodeRad = "";

                    }
                    if (TP.getStrStatus().trim().equalsIgnoreCase("LOYALITY")) {

                        prntPromoHeader(TP.getStrpromoID(), TP.getStrCriID());
                        String _strHeader = "Free Loyalty Points :        " + _posprint.paddingString(String.valueOf(TP.getDblPromoPoints()), 10, " ", true) + "\n";
                        _posprint.sendToPrinter(_strHeader);
                    }
                    if (TP.getStrStatus().trim().equalsIgnoreCase("DISCOUNT")) {

                        prntPromoHeader(TP.getStrpromoID(), TP.getStrCriID());

                        String _strHeader = "Special Promotion Discount :  " + _posprint.paddingString(String.valueOf(TP.getDblDiscAmt() * -1), 10, " ", true) + "\n";
                        _posprint.sendToPrinter(_strHeader);
                        _posprint.sendToPrinter("----------------------------------------\n");
                    }
                }
                if (_bolEnterCusNameTel) {
                    BillFrmEnterCustomerInfo docSeq = new BillFrmEnterCustomerInfo();
                    // The dialog is modal and cannot be closed from the window frame, so
                    // processing waits until the customer details are entered.
                    JDialog dialog = new JDialog(docSeq, true);
                    dialog.setContentPane(docSeq.getContentPane());
                    dialog.setSize(docSeq.getSize());
                    dialog.setLocation(docSeq.getLocation());
                    dialog.setTitle(docSeq.getTitle());
                    dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                    ImageIcon img = new ImageIcon("");
                    dialog.setIconImage(img.getImage());
                    dialog.setVisible(true);

                    //Need Flush CRM promo variable Here
                    BillLoyaltyCollectorCtrl.FlushCRMPromoCust();
                    BilMainCtrl.flushPromoCust();


                    if (!docSeq.getStrRemark().equals("")) {
                        _billFinalizeCtrl.updatePromoTxnForCoupans(docSeq.getStrRemark());
                        HashMap<Integer, JSONObject> hashMapFinal = _billFinalizeCtrl.getHashPromoSms();
                        Set<Integer> proids = hashMapFinal.keySet();
                        Iterator<Integer> i = proids.iterator();
                        JSONObject jSONObjectFinal;
                        String XML = "";
                        while (i.hasNext()) {
                            Integer res = i.next();
                            System.out.println(res + ": " + hashMapFinal.get(res));
                            jSONObjectFinal = hashMapFinal.get(res);
                            // An SMS message is queued only for promotions whose SMS flag is "1".
                            // The customer fields are stored first so the XML can read them back.
                            if (jSONObjectFinal.get("SMS").equals("1")) {
                                _billFinalizeCtrl.setHashPromoSms(res, "custname", docSeq.getSMSName());
                                _billFinalizeCtrl.setHashPromoSms(res, "custNic", docSeq.getSMSNic());
                                _billFinalizeCtrl.setHashPromoSms(res, "custmobile", docSeq.getSMSNo());
                                _billFinalizeCtrl.setHashPromoSms(res, "promoid", res.toString());
                                XML = "<header>"
                                        + " <customer>"
                                        + " <name>" + jSONObjectFinal.get("custname").toString() + "</name>"
                                        + " <nic>" + jSONObjectFinal.get("custNic").toString() + "</nic>"
                                        + " <mobile>" + jSONObjectFinal.get("custmobile").toString() + "</mobile>"
                                        + " <receipt>" + _bllHeader.getStrRecNo() + "</receipt>"
                                        + " <date>" + _bllHeader.getStrsysDate() + "</date>"
                                        + " <posid>" + _bllHeader.getMachine_no() + "</posid>"
                                        + "<billamount>" + jSONObjectFinal.get("billamount").toString() + "</billamount>"
                                        + " </customer>"
                                        + " <promotion>"
                                        + " <promoid>" + jSONObjectFinal.get("promoid").toString() + "</promoid>"
                                        + " <promoname>" + jSONObjectFinal.get("title").toString() + "</promoname>"
                                        + "  <winning>" + jSONObjectFinal.get("wincount").toString() + "</winning>"
                                        + " </promotion>"
                                        + " <company>"
                                        + " <sbu>" + ConnectionPosDB.getStrSBU_CODE() + "</sbu>"
                                        + " <loc>" + ConnectionPosDB.getStrLOC_CODE() + "</loc>"
                                        + " </company>"
                                        + " <message>"
                                        + " <sms>" + jSONObjectFinal.get("promoMessage").toString() + "</sms>"
                                        + "<title/>"
                                        + " <time />"
                                        + " </message>"
                                        + " </header>";
                                if (_billFinalizeCtrl.InsertPromoMessage(XML, jSONObjectFinal.get("promoid").toString()) == 0) {
                                    throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                                }
                                _billFinalizeCtrl.InsertPromoMessageRMS();
                            }
                        }
                        //print customer name and telephone no
                        String[] m_strArr = docSeq.getStrRemark().split(",");

                        String m_strPrintText = "";
                        if (m_strArr[0] != null && m_strArr[1] != null && !m_strArr[0].equals("") && !m_strArr[1].equals("")) {
                            m_strPrintText = m_strArr[0].toUpperCase() + "," + m_strArr[1];
                            //print the loyalty thank-you message first if it exists
                            if (!m_strLoyName.equals("")) {
                                _posprint.sendToPrinter("THANK YOU " + m_strLoyName + "\nFOR YOUR VALUED PARTRONAGE.");
                            } else if (!m_strPrint_Name_TelNo_Text.equals("")) {
                                _posprint.sendToPrinter(m_strPrintText + "\n" + m_strPrint_Name_TelNo_Text + "\n");
                            }
                        }
                        m_strLoyName = "";
                        docSeq.setStrRemark("");
                    }
                    docSeq.dispose();

                    docSeq = null;
                }

                if (_intcoponcount > 0) {
                    JOptionPane.showMessageDialog(this, "Coupons for this customer   " + _intcoponcount, "Promotion Activated", JOptionPane.INFORMATION_MESSAGE);

                    _posprint.sendToPrinter(" Coupons for this customer = " + _intcoponcount + "\n");
                }
            }

            // Staff sales print an office copy for a manager's signature. The sale type is then
            // cleared so the next bill is not treated as a staff sale.
            if (_bllHeader.getStrSaleType().equalsIgnoreCase("S") && !prm_bolrefStatus) {

                //start staff discount print
                _posprint.sendToPrinter("\n\n\n\n\n\n");
                Thread.sleep(3000L);


                _strHeaderline2 = "Staff Discount -For Office use\n------------------------------\n" + _billFinalizeCtrl.getBllHeader().getStrsysDate() + " " + _billFinalizeCtrl.getbilfooter().getStrStrtTime() + " Bill" + _posprint.paddingString(_billFinalizeCtrl.getBllHeader().getStrRecNo(), 6, "", true) + "\n" + "Manager : " + _billFinalizeCtrl.getBllHeader().getStrMngId() + "/" + ConnectionPosDB.getStrUSER_ID() + "\n" + "Bill Val: " + formatingtext(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubTotal())) + " Dis." + this.txtDiscountTotal.getText() + "\n" + "Department : \n             .............." + "\n" + "Signature  : \n             .......................\n" + "Name       : " + _billFinalizeCtrl.getBllHeader().getStrStaffName();
                _posprint.sendToPrinter(_strHeaderline2);
                //end staff discount print

                _bllHeader.setStrSaleType("");
                _strHeaderline2 = "";
                _strHeaderline2 = "\n\n";

                _posprint.sendToPrinter(_strHeaderline2);
            }

            if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("fm") && !prm_bolrefStatus) {
                //start FriMi payment office copy
                _posprint.sendToPrinter("\n\n\n\n");
                Thread.sleep(3000L);

                            // Only the first 6 characters of the payment id are printed, followed
                            // by asterisks. An id shorter than 6 characters throws.
                            _strHeaderline2 = "FriMi Payment -For Office use\n------------------------------\n" + _billFinalizeCtrl.getBllHeader().getStrsysDate() + " " + _billFinalizeCtrl.getbilfooter().getStrStrtTime() + " \nBill : " + _posprint.paddingString(_billFinalizeCtrl.getBllHeader().getStrRecNo(), 6, "", true) + "\n" + "Cashier : " + ConnectionPosDB.getStrUSER_ID() + "\nTransaction Value : " + formatingtext(String.valueOf(_billFinalizeCtrl.getStrFrimiAmount())) + " \n" + "Frimi ID  : " + _billFinalizeCtrl.getbilfooter().isFrimi().substring(0, 6) + "****\n";
                            _posprint.sendToPrinter(_strHeaderline2);

                //end FriMi payment office copy

                _bllHeader.setStrSaleType("");
                _strHeaderline2 = "";
                _strHeaderline2 = "\n\n";

                _posprint.sendToPrinter(_strHeaderline2);
            }

            _strHeaderline2 = "";
            // The blank lines feed the paper past the cutter before the counter information
            // prints.
            _strHeaderline2 = "\n\n\n\n\n\n\n\n\n";


            _posprint.sendToPrinter(_strHeaderline2);

            printCounterInfo();

            // Bill state is reset so the next customer starts with no points, recall, refund,
            // receipt or promotion values left over.
            _billFinalizeCtrl.getbilctrl().setIntpromLoyPoints(0);
            _billFinalizeCtrl.getbilctrl().setBoolRecallFinalize(false);
            _billFinalizeCtrl.getBllLoyaltyCtrl().setStr101UserId("");
            //clear full refund mode

            _billFinalizeCtrl.getbilctrl().setBoolfullRef(false);
            _posprint.ClearDisplay();
            _billFinalizeCtrl.getbilctrl().setBoolfullRef(false);
            ConnectionPosDB.setBolpromFire(false);
            _billFinalizeCtrl.getbilctrl().setStrRecipt("");
            _billFinalizeCtrl.getbilctrl().setStrtxndat("");
            _billFinalizeCtrl.getbilctrl().setStruserId("");
            _billFinalizeCtrl.getbilctrl().setStrmachcode("");
            _billFinalizeCtrl.getbilctrl().setStrmemid("");

            //clear for the next bill
            PromNominateDet.getHashDet().clearHm();
            _billFinalizeCtrl.getbilctrl().setDblQuantitiy(0.0);

            _posprint.sendToDisplay(_posprint.paddingString(_billFinalizeCtrl.getBllHeader().getHead_1() + " " + _billFinalizeCtrl.getBllHeader().getHead_2(), 18, " ", false));
            _posprint.sendToDisplay(_posprint.paddingString("Next Customer", 18, " ", true));
            setIntPointsGv(0);

        } catch (Exception e) {
            e.printStackTrace();
            // The transaction is rolled back and 0 is returned. The caller can read the cause from
            // _exception.
            _dbConnection.abortTransaction();
            _exception = e;
            return 0;

        }
        return 1;

    }
}
