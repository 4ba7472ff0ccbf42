package Billing;
import dbAccess.ConnectionPosDB;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.Random;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import print.PosPrint;

public class BillFrmFinalize extends JDialog {

    String[] result = new String[11];
    private ConnectionPosDB _dbConnection;
    private BillFinalizeCtrl _billFinalizeCtrl;
    private BillHeader _bllHeader;
    private double _dblBalanceAmt;
    private PosPrint _posprint;
    private boolean prm_bolrefStatus;
    private boolean _bolRefundNew;
    private String _strBinNo = "0";
    private String _strBqankName = "";
    private String _strBinLength = "0";

    void setSetVisibleTrueField() {
        txtVoucherNo.setVisible(true);
        txtRemark.setVisible(true);
        txtAmount.setVisible(true);
        cmbECD.setVisible(true);
        cmbCardType.setVisible(true);
        lblCardType.setVisible(true);
        lblVoucherNo.setVisible(true);
        lblEdcType.setVisible(true);
        lblGvVou.setVisible(false);
        lblRemarks.setVisible(true);
        lblAmount.setVisible(true);
    }

    void entrManually() {
        int messageTYpe = 2;
        String[] options = {"Yes", "No"};
        int dialogResult = JOptionPane.showOptionDialog(this, "Enter Manually ?", "Warning", javax.swing.JOptionPane.YES_NO_OPTION, messageTYpe, null, options, "No");
        if (dialogResult == javax.swing.JOptionPane.YES_OPTION) {
            _strBinNo = calltoBinNoEnterScreen();
            if (_strBinNo != null) {
                String[] details = new String[2];
                // The bank lookup uses the first six digits of the entered number, so a number
                // shorter than six characters throws here.
                details = _billFinalizeCtrl.getBankCardName(_strBinNo.substring(0, 6));
                _strBqankName = details[0];
                _strBinLength = details[1];
                cmbCardType.setSelectedItem(_strBqankName);
                cmbCardTypeKeyPressed(new KeyEvent(this, 0, 0L, 0, KeyEvent.VK_ENTER));
                // The entered number is appended to the fourth result entry after a slash, and the
                // array is published to the controller.
                result[3] = result[3] + "/" + _strBinNo;
                BillFinalizeCtrl.setArryECDresult(result);
                lstPayType.setEnabled(true);
                lstPayType.requestFocus();
                setSetVisibleTrueField();
                cmbCardType.setEditable(false);
                cmbCardType.setEnabled(false);
                txtVoucherNo.requestFocus();
            }
            // This runs whether or not a number was entered. It also overrides the list enabling
            // done inside the block above, leaving the pay type list disabled.
            setSetVisibleTrueField();
            txtVoucherNo.setEditable(true);
            txtRemark.setEditable(true);
            txtAmount.setEditable(true);
            lstPayType.setEnabled(false);
            txtVoucherNo.requestFocus();
        } else {
            lstPayType.setEnabled(true);
            lstPayType.requestFocus();
            cmbCardType.setEnabled(true);
        }
    }

    void EDCResponse() {
        try {
            // An empty amount skips validation and the row insert, but still resets the entry
            // fields and the customer display below.
            if (!this.txtAmount.getText().trim().equals("")) {
                if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("ly")) {//pointscash
                    this.txtAmount.setText(BillFinalizeCtrl.getStrRedeemeValue());//points value
                    this.txtAmount.setEditable(false);
                } else {
                    this.txtAmount.setEditable(true);
                }
                double _dblamt = Double.parseDouble(this.txtAmount.getText().trim());
                double _dblSubAmt = Double.parseDouble(this.txtSubTotal.getText().trim());
                if (_dblamt > 0) {
                    DecimalFormat df = new DecimalFormat("##############0.00");
                    double d = Double.parseDouble(this.txtAmount.getText().trim());
                    String s = df.format(d);
                    this.txtAmount.setText(s);
                    //validation for amount should not exceed the to be paid amt 
                    if (!_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("CS")) {
                        if (findReplaceComma(this.txtAmount.getText().trim()) > findReplaceComma(this.txtTobePaid.getText().trim())) {
                            throw new Exception("Amount cannot be greater than to be paid amount");
                        }
                    }
                    String _strCardType = cmbCardType.getEditor().getItem().toString().trim();
                    _strCardType = cmbCardType.getSelectedItem().toString();
                    String _stredcType = cmbECD.getSelectedItem().toString();
                    _strCardType = (_strCardType == null ? "" : _strCardType);
                    _stredcType = (_stredcType == null ? "" : _stredcType);
                    System.out.println(_stredcType);
                    // Card type and EDC type are kept only for the "cr" mode. Every other mode
                    // stores them blank, so the company-code check below does not apply to it.
                    if (!_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("cr")) {
                        _strCardType = "";
                        _stredcType = "";
                        _billFinalizeCtrl.setStredccode("");
                    }
                    _billFinalizeCtrl.setStrcardtype(_strCardType);
                    _billFinalizeCtrl.setStredctype(_stredcType);
                    if (!_strCardType.equalsIgnoreCase("")) {
                        String _strcompcode = _strCardType;
                        // The selected card entry is expected as a two-character company code, a
                        // separator, then the name; the first two characters become the stored
                        // card type and the rest is shown in the payment row. An entry shorter
                        // than three characters throws here.
                        _strCardType = _strCardType.substring(3, _strCardType.length());
                        _strcompcode = _strcompcode.substring(0, 2);
                        _billFinalizeCtrl.setStrcardtype(_strcompcode);
                    }

                    if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("cr")) {
                        if (_billFinalizeCtrl.getStrcardtype().trim().equalsIgnoreCase("")) {
                            throw new Exception("Please Select Company Code");
                        }
                        if (_billFinalizeCtrl.getStredctype().trim().equalsIgnoreCase("")) {
                            throw new Exception("Please Select Edc Code");
                        }
                        if (txtVoucherNo.getText().trim().equalsIgnoreCase("")) {
                            txtVoucherNo.requestFocus();
                            throw new Exception("Please fill Voucher No");
                        }
                    }
                    if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("ec")) {
                        if (txtVoucherNo.getText().trim().equalsIgnoreCase("")) {
                            txtVoucherNo.requestFocus();
                            throw new Exception("Please fill Voucher No");
                        }
                    }
                    if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("gv")) {
                        if (cmbGifVou.getSelectedIndex() == -1) {
                            cmbGifVou.setSelectedIndex(-1);
                            cmbGifVou.requestFocus();
                            throw new Exception("Please fill Voucher Type");
                        }
                        if (cmbGifVou.getSelectedItem().equals("")) {
                            throw new Exception("Please fill Voucher Type");
                        }
                        int _intPoins = 0;
                        double _amt = 0;
                        String _str = cmbGifVou.getSelectedItem().toString();
                        if ((_str.trim().equalsIgnoreCase("PRIBEREX"))) {
                            String _stramt = this.txtAmount.getText();
                            double divisionAmount = 0;
                            // The points controller value must be "division:multiplication". A
                            // missing colon or a non-numeric part throws, and the user sees the
                            // message in the error dialog.
                            divisionAmount = Double.parseDouble(ConnectionPosDB.getStrPrePointsControler().split(":")[0]);
                            double multiplicationAmount = 0;
                            multiplicationAmount = Double.parseDouble(ConnectionPosDB.getStrPrePointsControler().split(":")[1]);
                            double _dblpntamt = Double.parseDouble(_stramt);
                            // Points are earned per whole block of divisionAmount, with the
                            // remainder dropped. With a controller value of "100:1" and an amount
                            // of 250.00, 250/100 truncates to 2 blocks, giving 2 points.
                            int ValueDivision = (int) (_dblpntamt / divisionAmount);
                            _amt = ValueDivision * multiplicationAmount;//The Points Calcluted Here
                            setIntPointsGv(_amt);
                        }
                        if ((_str.trim().equalsIgnoreCase("OTHER"))) {
                            setIntPointsGv(0);
                        }
                    }
                    // The sequence number is one more than the rows already in the table, so it
                    // must be read before the row below is added. Both refund controllers receive
                    // the same number.
                    String _strseqno = String.valueOf(tblPayment.getRowCount() + 1);
                    if (!_bolRefundNew) {
                        _billFinalizeCtrl.getBllrefctrl().setStrRefSeqno(_strseqno);
                    } else {
                        _billFinalizeCtrl.getBllrefNewctrl().setStrRefSeqno(_strseqno);
                    }
                    if (!prm_bolrefStatus) {
                        // Round-off runs only for a non-refund payment. A return of 0 means
                        // failure, and the controller's stored exception becomes the message shown
                        // to the user.
                        if (_billFinalizeCtrl.priceRoundoff(ConnectionPosDB.getDblRoundDwn(), findReplaceComma(txtCashAmount.getText().trim())) == 0) {
                            throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                        }
                        txtSubTotal.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubTotal(), 2)));
                        txtTobePaid.setText(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblTobePaid()));
                    }
                    String remark = "";
                    if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("ly")) {
                        if (BillHeader.getStrMngId() != null && !BillHeader.getStrMngId().equals("")) {
                            // A loyalty-points payment needs a manager id set on the bill header.
                            // Its remark records that id ahead of the typed remark and the voucher
                            // remark.
                            remark = "Auth Id-" + BillHeader.getStrMngId() + "-" + txtRemark.getText() + BillFinalizeCtrl.getStrVouRemark();
                        } else {
                            throw new Exception("Authentication Failed.Enter Manager Id and Password...");
                        }
                    } else {
                        remark = txtRemark.getText().trim();
                    }
                    if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("gv")) {
                        remark = "";
                        remark = lblVouTyp.getText().trim() + ":" + txtRemark.getText().trim();
                    }
                    ((DefaultTableModel) tblPayment.getModel()).addRow(new String[]{
                                _strseqno,
                                _billFinalizeCtrl.getStrPayMode(), _stredcType, txtVoucherNo.getText().trim().toString(),
                                this.txtAmount.getText().trim(), _strCardType, remark, _billFinalizeCtrl.getStrPayDesc(),
                        _billFinalizeCtrl.getStredccode(),_billFinalizeCtrl.getStrcardtype()
                            });

                    // The row is already in the table when validation fails, so the error dialog
                    // leaves it there.
                    if (paymentValidations() == 0) {
                        throw new Exception(getException().getLocalizedMessage());
                    }
                    // While a balance remains, the amount is cleared and focus returns to the pay
                    // type list so the next tender can be entered.
                    if (_dblBalanceAmt > 0) {
                        this.txtAmount.setText("");
                        lstPayType.requestFocus();
                    }
                }
                lblVoucherNo.setVisible(false);
                lblCardType.setVisible(false);
                lblEdcType.setVisible(false);
                txtVoucherNo.setVisible(false);
                cmbCardType.setVisible(false);
                cmbECD.setVisible(false);
                txtRemark.setText("");
                txtVoucherNo.setText("");
                this.txtAmount.setText("");
                if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("gv")) {
                    String _str = cmbGifVou.getSelectedItem().toString();
                    if ((_str.trim().equalsIgnoreCase("PRIBEREX"))) {
                        //Change the Serial No Already Satiesfied
                        if (BillFinalizeCtrl.getStrGiftVoucherSerialsRedeemed().equals("")) {
                            cmbGifVou.setEnabled(true);
                            cmbGifVou.setSelectedIndex(-1);
                            cmbGifVou.setVisible(true);
                        } else {
                            cmbGifVou.setSelectedIndex(-1);
                            cmbGifVou.setVisible(false);
                        }
                    } else {
                        cmbGifVou.setSelectedIndex(-1);
                        cmbGifVou.setVisible(false);
                    }
                } else {
                    cmbGifVou.setSelectedIndex(-1);
                    cmbGifVou.setVisible(false);
                }
                _posprint.ClearDisplay();
                _posprint.sendToDisplay(_posprint.paddingString("CHANGE AMOUNT :", 20, " ", false));
                _posprint.sendToDisplay(_posprint.paddingString(txtChangeAmount.getText(), 9, " ", true));
                lstPayType.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            this.txtAmount.selectAll();
        }
    }

    /**
     * Adds one "cp" payment row for the customer's total cash points when a loyalty parent number
     * exists, loyalty is active and the points are above zero. Failures are only printed and never
     * shown to the user.
     */
    final void validateCashPoints() {
        try {
            if (_billFinalizeCtrl.getBllLoyaltyCtrl().getStrPARENT_NO() != null) {
                if (_billFinalizeCtrl.getBllLoyaltyCtrl().getBol_Loyalty()) {
                    String s;
                    // A null points total counts as zero, so no row is added.
                    if (_billFinalizeCtrl.getBllLoyaltyCtrl().getStrTotCashPoints() == null) {
                        s = "0.00";
                    } else {
                        s = _billFinalizeCtrl.getBllLoyaltyCtrl().getStrTotCashPoints();
                    }
                    if (Double.parseDouble(s) > 0) {
                        String _strseqno = String.valueOf(tblPayment.getRowCount() + 1);
                        String _strCashPoints = _billFinalizeCtrl.getBllLoyaltyCtrl().getStrTotCashPoints();
                        ((DefaultTableModel) tblPayment.getModel()).addRow(new String[]{
                                    _strseqno,
                                    "cp", "", txtVoucherNo.getText().trim().toString(),
                                    _strCashPoints, "", "Cash Points Redeem", "Cash Points", "",""
                                });
                        if (paymentValidations() == 0) {
                            throw new Exception(getException().getLocalizedMessage());
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for a non-empty string made of digits. Signs, decimal points and spaces make it
     * false.
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Left-pads to four digits. Zero is replaced with a random value from 0 to 9998, so 0 may
     * become, for example, "0042". A value of five or more digits is returned unpadded, because
     * the padding loop does not run.
     */
    public String formatNumber(int number) {
        String counter = "";
        Random rand = new Random();
        if (number == 0) {
            number = rand.nextInt(9999);
        }
        int length = String.valueOf(number).length();
        if (length != 4) {
            for (int i = 0; i < 4 - length; i++) {
                counter = counter + "0";
            }
            counter = counter + number;
        } else {
            counter = number + "";
        }
        return counter;
    }

    /**
     * With bool true, the display always shows the controller subtotal. Otherwise the to-be-paid
     * text is shown whenever a promotion label or panel is visible.
     */
    public boolean SyncPrinterPol(boolean bool) {
        String ctrlSUbTotal = String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubTotal(), 2));
        String finalSubTOtal = ctrlSUbTotal;
        try {
            if (bool) {
                _posprint.ClearDisplay();
                _posprint.sendToDisplay(_posprint.paddingString("SUB TOTAL :", 20, " ", false));
                _posprint.sendToDisplay(_posprint.paddingString(String.valueOf(finalSubTOtal), 9, " ", true));
                return true;
            }
            if (jlapromo.isVisible() || prmobacFree.isVisible()) {
                finalSubTOtal = txtTobePaid.getText();
            }
            _posprint.ClearDisplay();
            _posprint.sendToDisplay(_posprint.paddingString("SUB TOTAL :", 20, " ", false));
            _posprint.sendToDisplay(_posprint.paddingString(String.valueOf(finalSubTOtal), 9, " ", true));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    private void setErcode() {

    }

    /**
     * The service charge is added to both the subtotal and the to-be-paid amount, so it must run
     * only once per bill.
     */
    private void serviceChargeProcess() {
        try {
            _billFinalizeCtrl.calculateServiceCharge(ConnectionPosDB.getStrServiceCharge());
            if (BillFinalizeCtrl.getDblServiceCharge() > 0) {
                txtServiceCharge.setText(String.valueOf(BillFinalizeCtrl.getDblServiceCharge()));
                double m_dblnewTotal = _billFinalizeCtrl.getbilctrl().getDblSubTotal() + BillFinalizeCtrl.getDblServiceCharge();
                _billFinalizeCtrl.getbilctrl().setDblSubTotal(m_dblnewTotal);
                _billFinalizeCtrl.getbilctrl().setDblTobePaid(m_dblnewTotal);
                txtSubTotal.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubTotal(), 2)));
                txtTobePaid.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubTotal(), 2)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void isServiceChargeEnable() {
        if (!ConnectionPosDB.isBolIsServiceChargeEnable()) {
            txtServiceCharge.setVisible(false);
            jLabel11.setVisible(false);
        }
        if (ConnectionPosDB.isBolIsServiceChargeEnable()) {
            Object[] options = {"Dine In", "Take away"};
            int n = JOptionPane.showOptionDialog(this,
                    "Dine In or Take away?",
                    "Bill Type",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[0]);
            System.out.println("click Value is : " + n);
            // The charge is reset before the choice, so Take away or closing the dialog leaves it
            // at zero.
            BillFinalizeCtrl.setDblServiceCharge(0);
            // Only the first option applies the service charge. Closing the dialog returns -1 and
            // is handled as Take away.
            if (n == 0) {
                //Dine In
                setStrBillType(options[0].toString());
                serviceChargeProcess();
            } else {
                //Take away
                setStrBillType(options[1].toString());
            }
        }
    }

    private JLabel jLabel11, jlapromo, lblCardType, lblVoucherNo, lblRemarks, lblAmount, lblEdcType, lblGvVou, lblVouTyp;
    private JPanel prmobacFree;
    private JTextField txtCashAmount, txtChangeAmount, txtServiceCharge, txtSubTotal, txtAmount, txtRemark, txtVoucherNo;
    public JTextField txtTobePaid;
    private JTable tblPayment;
    private JList lstPayType;
    private JComboBox cmbGifVou, cmbCardType, cmbECD;
}
