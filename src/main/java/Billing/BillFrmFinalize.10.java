package Billing;
import Promotions.PromRead;
import dbAccess.ConnectionPosDB;

import edc.libecr;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.Timer;

public class BillFrmFinalize extends javax.swing.JDialog {
    String[] result = new String[11];
    private ConnectionPosDB _dbConnection;
    private BillFinalizeCtrl _billFinalizeCtrl;
    private BilMainCtrl _billMainCtrl;
    private BillHeader _bllHeader;
    private Exception _exception;
    private double _dblTempTotal;
    private double _dblBalanceAmt;
    private double dbltoPay;
    private double dblRoundoffPrce;
    private boolean prm_bolrefStatus;
    private boolean prm_bolcashdrwyer;
    private boolean _bolexit;
    private PromRead _prmread;
    private HashMap<Integer, Object> _hashProm;
    private double _dbltotDisc;
    private JTable _tblBillInvoice;
    private int _intCountProm;
    private boolean _bolRefundNew;
    private boolean _promotionForEDC = true;
    private String _strPopUpCode = "";
    private javax.swing.JComboBox cmbCardType;
    private javax.swing.JComboBox cmbECD;
    private javax.swing.JComboBox cmbGifVou;
    private javax.swing.JLabel jlapromo;
    private javax.swing.JLabel lblAmount;
    private javax.swing.JLabel lblCardType;
    private javax.swing.JLabel lblEdcType;
    private javax.swing.JLabel lblGvVou;
    private javax.swing.JLabel lblRemarks;
    private javax.swing.JLabel lblVouTyp;
    private javax.swing.JLabel lblVoucherNo;
    private javax.swing.JList lstPayType;
    private javax.swing.JPanel prmobac;
    private javax.swing.JTable tblPayment;
    private javax.swing.JTextField txtAmount;
    private javax.swing.JTextField txtCashAmount;
    private javax.swing.JTextField txtDiscountTotal;
    private javax.swing.JTextField txtFinish;
    public javax.swing.JTextField txtRefund;
    private javax.swing.JTextField txtRemainAmt;
    private javax.swing.JTextField txtRemark;
    private javax.swing.JTextField txtSubTotal;
    public javax.swing.JTextField txtTobePaid;
    private javax.swing.JTextField txtVoucherNo;

    //Gift Voucher Selected Event
    private void cmbGifVouFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbGifVouFocusLost
        if (cmbGifVou.getSelectedItem() != null && !cmbGifVou.getSelectedItem().equals("") && cmbGifVou.getSelectedIndex() != -1) {
            try {
                //Check for multiple Gv payments
                if (tblPayment.getRowCount() > 0) {
                    for (int i = 0; i < tblPayment.getRowCount(); i++) {
                        // Uses the selected payment type, not the row's own type, so the duplicate
                        // scan runs only while a gift voucher type is selected.
                        if (getCash(lstPayType.getSelectedValue().toString()).trim().toString().equalsIgnoreCase("gv")) {
                            if(!tblPayment.getValueAt(i, 6).toString().trim().equals("")){
                                // Column 6 holds the voucher type, followed by ':' and further
                                // data, so only the part before the first ':' is compared.
                                String[] m_strGvType = tblPayment.getValueAt(i, 6).toString().trim().split(":");
                                if (m_strGvType[0].equals("") && m_strGvType[0] == null) {
                                    //do nothing
                                } else {
                                    // Raising the error here sends control to the catch block,
                                    // which hides the voucher combo and returns focus to the
                                    // payment type list.
                                    if (getCash(cmbGifVou.getSelectedItem().toString().trim()).equalsIgnoreCase(m_strGvType[0].trim())) {
                                        throw new Exception("Multiple " + cmbGifVou.getSelectedItem().toString() + " Payments Are Not Allowed");
                                    }
                                }
                            }
                        }
                    }
                }

                String _str = "";
                String m_popUpCode = "";
                _str = cmbGifVou.getSelectedItem().toString();

                m_popUpCode = _billFinalizeCtrl.validateGiftVoucherTypes(_str);
                _strPopUpCode = m_popUpCode;
                // Codes "1" and "2" need the scan dialog. It opens only when no redeem value is
                // recorded yet ("0.00"), so a voucher already redeemed is not scanned again.
                if (m_popUpCode.equalsIgnoreCase("1") || m_popUpCode.equalsIgnoreCase("2")) {
                    if (_billFinalizeCtrl.getStrGiftVoucherRedeemValue().equals("0.00")) {
                        lblVouTyp.setText(_str);
                        _billFinalizeCtrl.setStrGiftVoucherRedeemValue("0.00");
                        _billFinalizeCtrl.setStrGiftVoucherSerialsRedeemed("");
                        _billFinalizeCtrl.setStrGiftVoucherAuthorizeID("");
                        _billFinalizeCtrl.setStrGiftVoucherAuthorizeRemark("");
                        // The dialog is modal, so the redeem value read on the next lines has been
                        // set by it once the dialog closes.
                        BillFrmGiftVoucherRedemScan gvscan = new BillFrmGiftVoucherRedemScan(JOptionPane.getFrameForComponent(this), true, txtTobePaid.getText().trim(), m_popUpCode);
                        gvscan.setVisible(true);
                        txtAmount.setText(_billFinalizeCtrl.getStrGiftVoucherRedeemValue());
                        txtAmount.setEditable(false);
                        // When nothing was redeemed, serials and authorization fields are cleared
                        // so no partial data stays behind.
                        if (txtAmount.getText().equals("0.00")) {
                            _billFinalizeCtrl.setStrGiftVoucherSerialsRedeemed("");
                            _billFinalizeCtrl.setStrGiftVoucherAuthorizeID("");
                            _billFinalizeCtrl.setStrGiftVoucherAuthorizeRemark("");
                        }
                        txtRemark.requestFocus();
                    }
                } else {
                    lblVouTyp.setText(_str);
                    txtRemark.requestFocus();
                }
            } catch (Exception e) {
                e.printStackTrace();
                txtAmount.setEditable(false);
                txtRemark.setEditable(false);
                lstPayType.setEnabled(true);
                cmbGifVou.setEnabled(true);
                cmbGifVou.setVisible(false);
                lstPayType.requestFocus();
                JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }//GEN-LAST:event_cmbGifVouFocusLost

    private void tblPaymentMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblPaymentMouseClicked
        txtFinish.setText("Click Here and Pree Enter To Exit.");
    }//GEN-LAST:event_tblPaymentMouseClicked

    private void txtRemainAmtKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRemainAmtKeyTyped
        char c = evt.getKeyChar();
        if (!(Character.isDigit(c)
                || (c == KeyEvent.VK_BACK_SPACE)
                || (c == KeyEvent.VK_DELETE) || c == '.')) {
            getToolkit().beep();
            evt.consume();
        }
    }//GEN-LAST:event_txtRemainAmtKeyTyped

    private void txtRemainAmtKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRemainAmtKeyReleased
        // Throws NumberFormatException when the field is empty or holds only '.', for example
        // after the last digit is deleted, because the key filter allows those states.
        double m_amount = _billMainCtrl.getDblRefTotal() + Double.parseDouble(txtRemainAmt.getText());
        txtAmount.setText(String.valueOf(m_amount));
    }//GEN-LAST:event_txtRemainAmtKeyReleased

    private void txtRemainAmtKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRemainAmtKeyPressed
        try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                // A negative refund value blocks going on, since the refund bill still has a
                // balance.
                if (Double.parseDouble(txtRefund.getText()) < 0) {
                    JOptionPane.showMessageDialog(this, "Refund bill has a balance.", "Error", JOptionPane.ERROR_MESSAGE);
                } else {
                    // Moves focus to the amount field and sends a real Enter key press through the
                    // OS, so the amount field's own Enter handling runs. Focus must move before
                    // the key press.
                    Robot m_robo = new Robot();
                    txtAmount.requestFocus();
                    m_robo.keyPress(KeyEvent.VK_ENTER);
                }
            }

        } catch (AWTException ex) {
            JOptionPane.showMessageDialog(this, ex.toString(), "Error", JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(BillFrmFinalize.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_txtRemainAmtKeyPressed

    private void txtVoucherNoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtVoucherNoFocusLost
        if (!txtVoucherNo.getText().trim().isEmpty()) {
            String m_strPaymode = "";
            // Runs only when the EDC parameter is not "1" or manual mode is on, since on the
            // automatic path the terminal supplies the approve code.
            if (!_billFinalizeCtrl.getSysParaForEDC().equals("1") || _billFinalizeCtrl.getbilctrl().isBlnEDCMenual()) {
                m_strPaymode = _billFinalizeCtrl.getStrPayMode() == null ? "" : _billFinalizeCtrl.getStrPayMode();
                // Only "cr" payments must have an approve code of exactly six characters. Other
                // pay modes and a null pay mode, which is taken as "", skip this check.
                if (txtVoucherNo.getText().trim().length() != 6 && m_strPaymode.trim().equalsIgnoreCase("cr")) {
                    try {
                        throw new Exception("No of approve code should be in six digits,\nPlease Check the Approve Code !!!");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                        txtVoucherNo.selectAll();
                        txtVoucherNo.requestFocus();
                    }
                }
            }
        }
    }//GEN-LAST:event_txtVoucherNoFocusLost

    private void cmbECDFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbECDFocusGained
    }//GEN-LAST:event_cmbECDFocusGained

    private void txtAmountKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtAmountKeyReleased
    }//GEN-LAST:event_txtAmountKeyReleased

    public void keyTyped(KeyEvent e) {
        // Only the amount, voucher and cash fields are filtered: digits, '.', backspace and delete
        // are allowed. Several dots are not prevented.
        if (e.getSource() == txtAmount || e.getSource() == txtVoucherNo || e.getSource() == txtCashAmount) {
            char c = e.getKeyChar();

            if (!(Character.isDigit(c)
                    || (c == KeyEvent.VK_BACK_SPACE)
                    || (c == KeyEvent.VK_DELETE) || c == '.')) {
                getToolkit().beep();
                e.consume();
            }
        }
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public Exception getException() {
        return _exception;
    }

    /**
     * @return the _dbConnection
     */
    public ConnectionPosDB getDbConnection() {
        return _dbConnection;
    }

    /**
     * @return the _dblTempTotal
     */
    public double getDblTempTotal() {
        return _dblTempTotal;
    }

    /**
     * @param dblTempTotal the _dblTempTotal to set
     */
    public void setDblTempTotal(double dblTempTotal) {
        this._dblTempTotal = dblTempTotal;
    }

    /**
     * @return the _dblBalanceAmt
     */
    public double getDblBalanceAmt() {
        return _dblBalanceAmt;
    }

    /**
     * @param dblBalanceAmt the _dblBalanceAmt to set
     */
    public void setDblBalanceAmt(double dblBalanceAmt) {
        this._dblBalanceAmt = dblBalanceAmt;
    }

    /**
     * @return the dbltoPay
     */
    public double getDbltoPay() {
        return dbltoPay;
    }

    /**
     * @param dbltoPay the dbltoPay to set
     */
    public void setDbltoPay(double dbltoPay) {
        this.dbltoPay = dbltoPay;
    }

    /**
     * @return the dblRoundoffPrce
     */
    public double getDblRoundoffPrce() {
        return dblRoundoffPrce;
    }

    /**
     * @param dblRoundoffPrce the dblRoundoffPrce to set
     */
    public void setDblRoundoffPrce(double dblRoundoffPrce) {
        this.dblRoundoffPrce = dblRoundoffPrce;
    }

    /**
     * @return the prm_bolcashdrwyer
     */
    public boolean isPrm_bolcashdrwyer() {
        return prm_bolcashdrwyer;
    }

    /**
     * @param prm_bolcashdrwyer the prm_bolcashdrwyer to set
     */
    public void setPrm_bolcashdrwyer(boolean prm_bolcashdrwyer) {
        this.prm_bolcashdrwyer = prm_bolcashdrwyer;
    }

    /**
     * @return the _bolexit
     */
    public boolean isBolexit() {
        return _bolexit;
    }

    public int getIntCountProm() {
        return _intCountProm;
    }

    public void setIntCountProm(int intCountProm) {
        this._intCountProm = intCountProm;
    }
    
    void setSetVisibleFalseField(){
        txtVoucherNo.setVisible(false);
        txtRemark.setVisible(false);
        txtAmount.setVisible(false);   
        cmbECD.setVisible(false);
        cmbCardType.setVisible(false);
        lblCardType.setVisible(false);
        lblVoucherNo.setVisible(false);
        lblEdcType.setVisible(false);
        lblGvVou.setVisible(false);
        lblRemarks.setVisible(false);
        lblAmount.setVisible(false); 
    }
    
    
       // Sends the amount to the EDC terminal and applies any promotion result to the totals
       void callToLibecr(final String mstrAmount){
         // Reset before summing so repeated terminal calls do not add earlier totals twice. Column
         // 4 of each payment row holds the amount, which may contain commas.
         _dblTempTotal = 0;
            for (int i = 0; i < tblPayment.getRowCount(); i++) {
                System.out.println("i " + i);
                _dblTempTotal += findReplaceComma(tblPayment.getValueAt(i, 4).toString());
            }
            
            boolean redeeme = BillFinalizeCtrl.isBolRedeeme();
            
            // The whole result array is replaced by the terminal response, and the slots read
            // below (0 to 3 and 9 to 11) must be filled by it.
            result = libecr.ecdProcess(_dblTempTotal, mstrAmount, JOptionPane.getFrameForComponent(this), true, prm_bolrefStatus, 
                _bllHeader,_tblBillInvoice,_bolRefundNew,_billFinalizeCtrl,_hashProm,_prmread,redeeme,_billMainCtrl);
            
            // Column 10 must hold "true" (in any case) to keep the redeem flag set; any other
            // text, including null, clears it.
            _billFinalizeCtrl.setBolRedeeme(Boolean.valueOf(result[10]));
             // Column 9 equal to "2" takes the promotion path, which reloads the promotion map and
             // total discount from the reader and rebuilds the totals shown on screen.
             if (result[9].equals("2")) {
                _hashProm = _prmread.getHashProm();

                // Cleared once the terminal reports a promotion, so later code can tell the
                // promotion was already applied through the card payment.
                _promotionForEDC = false;

                _dbltotDisc = _prmread.getDblTotalDisc();
                
                // Shows the promotion label and panel only when the amount sent to the terminal
                // exceeds the to-be-paid value recalculated after the promotion.
                if(Double.parseDouble(mstrAmount) > _billFinalizeCtrl.getbilctrl().getDblTobePaid()){
                     jlapromo.setVisible(true);
                     prmobac.setVisible(true);
                 }
                
                //calculation
                txtAmount.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblTobePaid(), 2)));
                txtDiscountTotal.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubDiscount(), 2)));
                txtCashAmount.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblTobePaid(), 2)));
                txtSubTotal.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubTotal(), 2)));
                // Balance is the subtotal less everything already listed in the payment table, so
                // existing rows are not charged again. Example: subtotal 1000.00 with 400.00
                // already paid gives a balance of 600.00.
                _dblBalanceAmt = _billFinalizeCtrl.getbilctrl().getDblSubTotal() - _dblTempTotal;
                _billFinalizeCtrl.getbilctrl().setDblTobePaid(_dblBalanceAmt);
                txtTobePaid.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblTobePaid(), 2)));

            } else {
                // Column 11 is treated as a signed adjustment added to the subtotal; a null entry
                // counts as zero, so the balance then equals the subtotal. Example: subtotal
                // 1000.00 and "-50.00" give a balance of 950.00.
                _dblBalanceAmt = (_billFinalizeCtrl.getbilctrl().getDblSubTotal()+(result[11] == null ? Float.valueOf("0.0") : Float.valueOf(result[11]))) ;
                _billFinalizeCtrl.getbilctrl().getDblTobePaid();
                
                // Unlike the line above, a null column 11 is not defaulted here, and
                // Double.valueOf throws on null.
                double m_dblnewTotal = _billFinalizeCtrl.getbilctrl().getDblSubTotal() + Double.valueOf(result[11]);
                _billFinalizeCtrl.getbilctrl().setDblSubTotal(m_dblnewTotal);
                
                // The discount total is reduced by the size of the adjustment, whatever its sign,
                // so a "-50.00" or "50.00" entry both take 50.00 off the discount.
                double m_dblnewDiscTotal = _billFinalizeCtrl.getbilctrl().getDblSubDiscount() - Math.abs(Double.valueOf(result[11]));
                _billFinalizeCtrl.getbilctrl().setDblSubDiscount(m_dblnewDiscTotal);
                _billFinalizeCtrl.getbilctrl().setDblTobePaid(_dblBalanceAmt);
                
                System.out.println("");
            }    
    }

   public int processEDC() {
        try {
            setSetVisibleFalseField();
            Class[] paramString = new Class[1];
            paramString[0] = String.class;
            
            int messageType = JOptionPane.WARNING_MESSAGE;
            String[] options = {"Yes", "No"};
            // An empty to-be-paid field has nothing to send. The exception carries no message and
            // is only logged, and the method still returns 0.
            if (txtTobePaid.getText().trim().equals("")) {
                throw new Exception("");
            }
            
            cmbCardType.setEditable(false);
            txtVoucherNo.setEditable(false);
            cmbECD.setEditable(false);
            txtAmount.setEditable(false);
            final String mstrAmount = txtTobePaid.getText().trim();
            
            JOptionPane optionPane = new JOptionPane("Processing....", JOptionPane.INFORMATION_MESSAGE, JOptionPane.YES_NO_OPTION, null, new Object[]{});
            final JDialog dialog = new JDialog();
            dialog.setTitle("Message");
            dialog.setModal(true);
            dialog.setLocationRelativeTo(null); 
            dialog.setContentPane(optionPane);
            dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            dialog.pack();

            // Run the EDC call once the modal "Processing" dialog is showing, then close it
            Timer timer = new Timer(100, new AbstractAction() {

                public void actionPerformed(ActionEvent ae) {
                 
                  callToLibecr(mstrAmount);
                  
                    dialog.dispose();
                }
            });
            timer.setRepeats(false);
            timer.start();
            // Returns only after callToLibecr has finished and the dialog is disposed, so result
            // is fully set before the next line reads it.
            dialog.setVisible(true);
            
            
              // Stores the response before branching, so the controller holds it on both success
              // and error paths.
              _billFinalizeCtrl.setArryECDresult(result);
            
            // Column 2 carries the status. "usb" means the port could not be opened. The listed
            // codes are failures that offer a retry or manual entry; any other value is taken as
            // an approval.
            if(!result[2].equals("usb")){
                if (result[2].equals("BALANCENOTNGH")) {
                    int dialogResult = JOptionPane.showOptionDialog(this,"Balance is Not Enough, Try Another Payment Method ?", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, options, "Try Again");
                    if (dialogResult == JOptionPane.YES_OPTION) {
                        lstPayType.setEnabled(true);
                        lstPayType.requestFocus();
                        exitForm();
                    } else {
                        exitForm();
                    }
                } else if (result[2].equals("CE")) {
                    int dialogResult = JOptionPane.showOptionDialog(this,"If You didnt Cancel the Process, Plese Check Telephone Cable, Try again ?", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, options, "Yes");
                    if (dialogResult == JOptionPane.YES_OPTION) {
                        exitForm();
                    } else {
                       entrManuallyWithExitFrom();
                    }
                } else if (result[2].equals("CN")) {
                    int dialogResult = JOptionPane.showOptionDialog(this,"If You didnt Cancel the Process, Plese Check Telephone Cable, Try again ?", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, options, "Yes");
                    if (dialogResult == JOptionPane.YES_OPTION) {
                        exitForm();
                    } else {
                       entrManuallyWithExitFrom();
                    }
                } else if (result[2].equals("1A")) {
                    int dialogResult = JOptionPane.showOptionDialog(this,"If You didnt Cancel the Process, Plese Check Telephone Cable, Try again ?", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, options, "Yes");
                    if (dialogResult == JOptionPane.YES_OPTION) {
                        exitForm();
                    } else {
                       entrManuallyWithExitFrom();
                    }
                } else if (result[2].equals("1B")) {
                    int dialogResult = JOptionPane.showOptionDialog(this,"If You didnt Cancel the Process, Plese Check Telephone Cable, Try again ?", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, options, "Yes");
                    if (dialogResult == JOptionPane.YES_OPTION) {
                        exitForm();
                    } else {
                       entrManuallyWithExitFrom();
                    }
                } else if (result[2].equals("G1")) {
                    int dialogResult = JOptionPane.showOptionDialog(this,"Card Inserting Error, Please Try Again ?", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, options, "Yes");
                    if (dialogResult == JOptionPane.YES_OPTION) {
                        exitForm();
                    } else {
                       entrManuallyWithExitFrom();
                    }
                } else if (result[2].equals("0")) {
                    int dialogResult = JOptionPane.showOptionDialog(this,"If You didnt Ignore the Process, Plese Check Power and Telephone Cables,Try Again ?", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, options, "Yes");
                    if (dialogResult == JOptionPane.YES_OPTION) {
                        exitForm();
                    } else {
                       entrManuallyWithExitFrom();
                    }
                } else {
                    // The terminal approved, so manual mode is switched off and the form is filled
                    // from the response: column 0 as the voucher number, column 1 as the terminal,
                    // and column 3 to look up the card name.
                    _billFinalizeCtrl.getbilctrl().setBlnEDCMenual(false);
                    txtVoucherNo.setText(result[0].toString());
                    cmbECD.addItem(result[1].toString());
                    cmbECD.setSelectedItem(result[1].toString());
                    String[] bank_name = _billFinalizeCtrl.getBankCardName(result[3].toString());
                    cmbCardType.setSelectedItem(bank_name[0]);
                    _billFinalizeCtrl.getEdcCode(cmbECD.getSelectedItem().toString());
                    
                    this.EDCResponse();
                    // Simulates Enter on the finish field so the bill completes with no key press
                    // from the user.
                    txtFinishKeyPressed(new KeyEvent(this, 0, 0, 0, KeyEvent.VK_ENTER));
                    txtFinish.addActionListener(cmbECD);
                }
            }else {
                int dialogResult = JOptionPane.showOptionDialog(this, "Please Ckeck USB Cable! Cant Open the Port, Try Again ?", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, options, "Yes");
                if (dialogResult == JOptionPane.YES_OPTION) {
                    exitForm();
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(BillFrmFinalize.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Returns 0 on every path, including failures, so callers cannot tell the outcome from
        // this value.
        return 0;
    }
    
    /**
     * Yes re-enables the payment type list and sets manual mode, so that txtVoucherNoFocusLost
     * then checks the approve code length. Both answers close the form.
     */
    void entrManuallyWithExitFrom(){
        int messageType = JOptionPane.WARNING_MESSAGE;
        String[] options = {"Yes", "No"};
        int dialogResult = JOptionPane.showOptionDialog(this,"Enter Manually ?", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, options, "No");
        if (dialogResult == JOptionPane.YES_OPTION) {
            lstPayType.setEnabled(true);
            lstPayType.requestFocus();
            _billFinalizeCtrl.getbilctrl().setBlnEDCMenual(true);
            exitForm();
        } else {
            exitForm();
        }
    }
}
