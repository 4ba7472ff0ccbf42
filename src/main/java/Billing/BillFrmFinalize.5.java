package Billing;

import dbAccess.ConnectionPosDB;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import print.PosPrint;

/**
 * Document : BillFinalize.<BR>
 * Function : Makes all payment types availble.<BR>
 *            Any of the payment types can be used to pay the bill <BR>
 */
public class BillFrmFinalize extends JDialog
{
    private ConnectionPosDB _dbConnection;
    private BillFinalizeCtrl _billFinalizeCtrl;
    private BilMainCtrl _billMainCtrl;
    private BillHeader _bllHeader;
    
    /**
     * Exceptions occured in validations
     */
    private Exception _exception;
    
    /**
     * Total of the payments entered so far
     */
    private double _dblTempTotal;
    
    /**
     *to calculate amount to be paid
     */
    private double _dblBalanceAmt;
    
    private PosPrint _posprint;
    private boolean prm_bolrefStatus;
    private boolean _bolexit;
    private boolean _bolRefundNew;
    private JComboBox cmbCardType;
    private JComboBox cmbECD;
    private JComboBox cmbGifVou;
    private JLabel lblCardType;
    private JLabel lblEdcType;
    private JLabel lblGvVou;
    private JLabel lblRemarks;
    private JLabel lblVouTyp;
    private JLabel lblVoucherNo;
    private JList lstPayType;
    private JTable tblPayment;
    private JTextField txtAmount;
    private JTextField txtCashAmount;
    private JTextField txtChangeAmount;
    private JTextField txtFinish;
    public JTextField txtRefund;
    private JTextField txtRemark;
    private JTextField txtSubTotal;
    public JTextField txtTobePaid;
    private JTextField txtVoucherNo;

    /**
     *
     * @return 1 on success, 0 on failure
     */
    public int paymentValidations()
    {
        try
        {
            int i = 0;
            // Both totals are reset, so each call recomputes from every row in the table rather
            // than adding to an earlier result.
            setDblTempTotal(0);
            setDblBalanceAmt(0);
            
            for( i=0; i<tblPayment.getRowCount(); i++)
            {
                System.out.println("i "+i);
                // Column 4 holds the amount, matching the order used in addRow. Commas are
                // stripped so that formatted amounts still parse.
                _dblTempTotal += findReplaceComma(tblPayment.getValueAt(i,4).toString());
            }
            if (prm_bolrefStatus  == false)
            {
                txtCashAmount.setText(formatingtext(String.valueOf(SystemUtilities.Round(_dblTempTotal,2))));
                // When a refund total exists, the balance is measured against the value left after
                // the refund instead of the plain subtotal.
                if (_billMainCtrl.getDblRefundTot() > 0)
                {
                    _dblBalanceAmt = _billFinalizeCtrl.getDblAfterRefundVal() - _dblTempTotal;
                }
                else
                {
                    
                    _dblBalanceAmt = _billFinalizeCtrl.getbilctrl().getDblSubTotal() - _dblTempTotal;
                    
                }
                _billFinalizeCtrl.getbilctrl().setDblTobePaid(_dblBalanceAmt);
                this.txtTobePaid.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblTobePaid(),2)));
                
                
                //bill fully paid
                if(_dblBalanceAmt <= 0)
                {
                    
                    this.txtTobePaid.setText("0.00");
                    this.txtRemark.setText("");
                    this.txtVoucherNo.setText("");
                    cmbCardType.setSelectedIndex(-1);
                    cmbECD.setSelectedIndex(-1);
                    _billFinalizeCtrl.getbilfooter().setEnd_time(_dbConnection.getDate()+" "+_dbConnection.getcurrentTime());
                    _billFinalizeCtrl.getbilfooter().setEndtime(_dbConnection.getcurrentTime());
                    
                    // By this point to-be-paid was already set to the balance, so the net amount
                    // stored is the same non-positive value.
                    _billFinalizeCtrl.setDblnetamt(_billFinalizeCtrl.getbilctrl().getDblTobePaid());
                    _billFinalizeCtrl.setDblcashamt(findReplaceComma(txtCashAmount.getText()));
                    // The stored change is the balance itself, so it is zero or negative in this
                    // branch.
                    _billFinalizeCtrl.setDblchangeamt(_dblBalanceAmt);
                    
                    // The change field is only written when there is an overpayment. On an exact
                    // payment it keeps whatever it showed before.
                    if (_dblBalanceAmt != 0)
                    {
                        this.txtChangeAmount.setText(String.valueOf(SystemUtilities.Round(_dblBalanceAmt,2)));
                    }
                    txtRemark.setEditable(false);
                    txtAmount.setEditable(false);
                    lstPayType.setEnabled(false);
                    txtFinish.requestFocus();
                }
                else //balance still to be paid
                {
                    txtAmount.setEditable(true);
                    txtRemark.setEditable(true);
                    txtAmount.setText("");
                    txtAmount.setVisible(false);
                    txtRemark.setVisible(false);
                    lblRemarks.setVisible(false);
                    lblGvVou.setVisible(false);
                    cmbGifVou.setVisible(false);
                    lstPayType.requestFocus();
                }
            }
            else //when refund is needed for validations
            {
                // Unlike the sale branch, this total is shown without rounding or formatting.
                txtCashAmount.setText(String.valueOf(_dblTempTotal));
                // Each refund mode keeps its own subtotal and to-be-paid, so the balance must come
                // from the controller that matches the mode.
                if (_bolRefundNew == false)
                {
                    _dblBalanceAmt = _billFinalizeCtrl.getBllrefctrl().getDblRefSubTotal() - _dblTempTotal;
                    _billFinalizeCtrl.getBllrefctrl().setDblRefTobePaid(_dblBalanceAmt);
                    this.txtTobePaid.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getBllrefctrl().getDblRefTobePaid(),2)));
                }
                else
                {
                    _dblBalanceAmt = _billFinalizeCtrl.getBllrefNewctrl().getDblRefSubTotal() - _dblTempTotal;
                    _billFinalizeCtrl.getBllrefNewctrl().setDblRefTobePaid(_dblBalanceAmt);
                    this.txtTobePaid.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getBllrefNewctrl().getDblRefTobePaid(),2)));
                }
                
                //bill fully paid
                if(_dblBalanceAmt <= 0)
                {
                    this.txtTobePaid.setText("0.00");
                    
                    this.txtRemark.setText("");
                    
                    _billFinalizeCtrl.getbilfooter().setEnd_time(_dbConnection.getDate()+" "+_dbConnection.getcurrentTime());
                    _billFinalizeCtrl.getbilfooter().setEndtime(_dbConnection.getcurrentTime());
                    
                    // Net amount still comes from the sale controller, not the refund controller,
                    // even in refund mode.
                    _billFinalizeCtrl.setDblnetamt(_billFinalizeCtrl.getbilctrl().getDblTobePaid());
                    _billFinalizeCtrl.setDblcashamt(findReplaceComma(txtCashAmount.getText()));
                    _billFinalizeCtrl.setDblchangeamt(_dblBalanceAmt);
                    
                    if (_dblBalanceAmt != 0)
                    {
                        this.txtChangeAmount.setText(String.valueOf(SystemUtilities.Round(_dblBalanceAmt,2)));
                    }
                    txtFinish.requestFocus();
                    
                }
                else //balance still to be paid
                {
                    txtAmount.setEditable(true);
                    txtRemark.setEditable(true);
                    txtAmount.setText("");
                    txtAmount.setVisible(false);
                    txtRemark.setVisible(false);
                    lblRemarks.setVisible(false);
                    lstPayType.requestFocus();
                }
            }
            // Returns 1 whether or not the bill is fully paid. Only an exception gives 0, and that
            // exception is kept for getException.
            return 1;
        }
        catch(Exception p_Ex)
        {
            p_Ex.printStackTrace();
            _exception = p_Ex;
            return 0;
        }
    }
    
    private void txtVoucherNoKeyPressed(java.awt.event.KeyEvent evt)
    {
        String m_strPaymode = "";
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            // A null pay mode is treated as empty, so the focus goes to the EDC combo.
            m_strPaymode = _billFinalizeCtrl.getStrPayMode() == null?"":_billFinalizeCtrl.getStrPayMode();
            if(m_strPaymode.trim().equalsIgnoreCase("ec"))
            {
                txtRemark.requestFocus();
            }
            else
            {
                cmbECD.requestFocus();
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_DOWN)
        {
            cmbCardType.requestFocus();
        }
        if(evt.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            if(_bolexit == false)
                exitForm();
        }
        if(evt.getKeyCode() == KeyEvent.VK_LEFT)
        {
            lstPayType.requestFocus();
        }
        
    }
    
    
    
    private void cmbCardTypeKeyPressed(java.awt.event.KeyEvent evt)
    {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            if (cmbCardType.getSelectedIndex() != -1)
            {
                // No null check on the pay mode here, unlike the voucher field handler.
                if(_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("cr"))
                {
                    createPromotion();
                }
                txtVoucherNo.requestFocus();
            }
        }
        if(evt.getKeyCode() == KeyEvent.VK_LEFT)
        {
            lstPayType.requestFocus();
        }
        
        if(evt.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            if(_bolexit == false)
                exitForm();
        }
    }
    
    private void cmbECDKeyPressed(java.awt.event.KeyEvent evt)
    {//GEN-FIRST:event_cmbECDKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            if (cmbECD.getSelectedIndex() != -1)
            {
                txtRemark.requestFocus();
            }
        }
        if(evt.getKeyCode() == KeyEvent.VK_LEFT)
        {
            lstPayType.requestFocus();
        }
        
        if(evt.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            if(_bolexit == false)
                exitForm();
        }
    }//GEN-LAST:event_cmbECDKeyPressed
    
    private void txtRemarkKeyPressed(java.awt.event.KeyEvent evt)
    {//GEN-FIRST:event_txtRemarkKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            this.txtAmount.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_UP)
        {
            cmbECD.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_DOWN)
        {
            this.txtAmount.requestFocus();
        }
        if(evt.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            if(_bolexit == false)
                exitForm();
        }
        if(evt.getKeyCode() == KeyEvent.VK_LEFT)
        {
            lstPayType.requestFocus();
        }
    }//GEN-LAST:event_txtRemarkKeyPressed
    
    private void txtAmountKeyPressed(java.awt.event.KeyEvent evt)
    {//GEN-FIRST:event_txtAmountKeyPressed
        try
        {
            double _dblamt;
            DecimalFormat df = new  DecimalFormat("##############0.00");
            String s;
            double d;
            String _strseqno = "";
            String _strcardType;
            String _stredcType;
            String _StrGiftVouType;
            if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            {
                
                if(_billMainCtrl != null)
                {
                    if(_billMainCtrl.getRefMode() == true)
                    {
                        // In refund mode a negative refund value blocks any further payment entry.
                        if(Double.parseDouble(txtRefund.getText()) < 0)
                        {
                            throw new Exception("Refund bill has a balance");
                        }
                    }
                    
                }
                if(!(this.txtAmount.getText().trim().equals("")))
                {
                    // For this mode the typed amount is replaced by the redeem value and locked,
                    // so the user cannot change it.
                    if(_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("ly") )
                    {
                        txtAmount.setText(_billFinalizeCtrl.getStrRedeemeValue());
                        txtAmount.setEditable(false);
                    }
                    else
                    {
                        txtAmount.setEditable(true);
                    }
                    _dblamt = Double.parseDouble(this.txtAmount.getText().trim());
                    // The result is discarded. The call only makes a non-numeric subtotal raise an
                    // error before any row is added.
                    Double.parseDouble(this.txtSubTotal.getText().trim());
                    // Zero is accepted only in refund mode. A zero or negative amount in a sale
                    // skips straight to the field reset below.
                    if ((_dblamt > 0 )||(((_billMainCtrl.isRefMode() == true )&&( _dblamt== 0 ))))
                    {
                        df = new  DecimalFormat("##############0.00");
                        d =  Double.parseDouble(this.txtAmount.getText().trim());
                        s =  df.format(d);
                        this.txtAmount.setText(s);
                        
                        // Only this mode may exceed the amount due, which lets it produce change.
                        // Every other mode is capped at the to-be-paid value.
                        if ( ! _billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("CS"))
                        {
                            if ((findReplaceComma(this.txtAmount.getText().trim())) >(findReplaceComma(this.txtTobePaid.getText().trim())))
                                throw new Exception("Amount cannot be greater than to be paid amount");
                        }
                        
                        _strcardType = cmbCardType.getSelectedItem() == null ? null : cmbCardType.getSelectedItem().toString();
                        _stredcType = cmbECD.getSelectedItem() == null ? null : cmbECD.getSelectedItem().toString();
                        _strcardType = _strcardType == null ? "" : _strcardType;
                        _stredcType = _stredcType == null ? "" : _stredcType;
                        
                        System.out.println(_stredcType);
                        if (!_stredcType.equals(""))
                        {
                            _billFinalizeCtrl.getEdcCode(_stredcType);
                        }
                        // Card and EDC details are kept only for this mode. For every other mode
                        // they are blanked, even if a combo still shows a selection.
                        if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("cr") == false)
                        {
                            _strcardType="";
                            _stredcType = "";
                            _billFinalizeCtrl.setStredccode("");
                        }
                        _billFinalizeCtrl.setStrcardtype(_strcardType);
                        _billFinalizeCtrl.setStredctype(_stredcType);
                        
                        // split the company code (first two characters) off the card type
                        if (_strcardType.equalsIgnoreCase("") == false)
                        {
                            String _strcompcode = _strcardType;
                            // The character at index 2 is skipped as a separator. "AB-VISA" keeps
                            // "VISA" here and "AB" as the company code. A card type shorter than
                            // three characters throws, and the error dialog shows it.
                            _strcardType = _strcardType.substring(3,_strcardType.length());
                            _strcompcode = _strcompcode.substring(0,2);
                            // The card-type field now holds the company code, not the card name.
                            // The table row below stores the card name and the company code in
                            // separate columns.
                            _billFinalizeCtrl.setStrcardtype(_strcompcode);
                        }
                        
                        
                        
                        // Checked after the split, so an empty company code means no card type was
                        // selected.
                        if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("cr")== true)
                        {
                            if (_billFinalizeCtrl.getStrcardtype().trim().equalsIgnoreCase(""))
                            {
                                throw new Exception("Please Select Company Code");
                            }
                            else if (_billFinalizeCtrl.getStredctype().trim().equalsIgnoreCase(""))
                            {
                                throw new Exception("Please Select Edc Code");
                            }
                            else if  (txtVoucherNo.getText().trim().equalsIgnoreCase(""))
                            {
                                txtVoucherNo.requestFocus();
                                throw new Exception("Please fill Voucher No");
                            }
                        }
                        
                        
                        if ((_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("ec") == true))
                        {
                            if (txtVoucherNo.getText().trim().equalsIgnoreCase(""))
                            {  txtVoucherNo.requestFocus();
                            throw new Exception("Please fill Voucher No");
                            }
                        }
                        
                        
                        
                        if ((_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("gv") == true))
                        {
                            
                            // Setting -1 again when already -1 just clears the selection before
                            // focus moves to the combo.
                            if  (cmbGifVou.getSelectedIndex() == -1)
                            {
                                cmbGifVou.setSelectedIndex(-1);
                                cmbGifVou.requestFocus();
                                throw new Exception("Please fill Voucher Type");
                            }
                            
                            
                            // The selected item is compared as an object, so only an empty String
                            // item matches.
                            if(cmbGifVou.getSelectedItem().equals("") )
                            {
                                throw new Exception("Please fill Voucher Type");
                            }
                            
                            int _intPoins=0;
                            _StrGiftVouType = cmbGifVou.getSelectedItem().toString();
                            double _dblAmt,_amt;
                            double _dblMulAmt;
                            double _dblpntamt;
                            String  _stramt;
                            if(_StrGiftVouType.trim().equalsIgnoreCase("PRIBEREX"))
                            {
                                
                                _stramt = txtAmount.getText();
                                _dblpntamt =Double.parseDouble(_stramt);
                                // points controller is "<division amount>:<multiplication amount>"
                                _dblAmt = Double.parseDouble(_dbConnection.getStrPrePointsControler().split(":")[0]);
                                _dblMulAmt = Double.parseDouble(_dbConnection.getStrPrePointsControler().split(":")[1]);
                                // Whole points only: the amount is divided by the first controller
                                // value and the fraction dropped before multiplying. With a
                                // controller of "100:2" and an amount of 250, 250/100 = 2.5
                                // becomes 2, giving 4 points.
                                _amt = (int)(_dblpntamt/_dblAmt);
                                _amt = (_amt * _dblMulAmt);
                                // Gift voucher types other than the two named here leave the
                                // points value unchanged.
                                setIntPointsGv(_amt);
                            }
                            if(_StrGiftVouType.trim().equalsIgnoreCase("OTHER"))
                            {
                                setIntPointsGv(0);
                            }
                        }
                        
                        
                        
                        
                        // Sequence numbers start at 1 and come from the row count, so removing
                        // rows could reuse a number.
                        _strseqno = String.valueOf(tblPayment.getRowCount()+1);
                        if (_bolRefundNew == false)
                        {
                            _billFinalizeCtrl.getBllrefctrl().setStrRefSeqno(_strseqno);
                        }
                        else
                        {
                            _billFinalizeCtrl.getBllrefNewctrl().setStrRefSeqno(_strseqno);
                        }
                        
                        // Rounding and subtotal updates apply only outside refund status. Refund
                        // status relies on paymentValidations alone.
                        if (prm_bolrefStatus == false)
                        {
                            if(_billMainCtrl.isRefMode()== true)
                            {
                                // A return of 0 means failure. The controller's stored exception
                                // message is rethrown so it reaches the dialog.
                                if(_billFinalizeCtrl.priceRoundoffRefund(_dbConnection.getDblRoundDwn(),findReplaceComma(txtCashAmount.getText().trim())) == 0)
                                    throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                                else
                                    txtRefund.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getDblAfterRefundVal(),2)).replace(",",""));
                            }
                            else
                            {
                                if(_billFinalizeCtrl.priceRoundoff(_dbConnection.getDblRoundDwn(),findReplaceComma(txtCashAmount.getText().trim())) == 0)
                                    throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                                else
                                    txtSubTotal.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubTotal(),2)));
                                txtTobePaid.setText(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblTobePaid()));
                            }
                        }
                        
                        String remark = "";
                        if(_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("ly"))
                        {
                            // This mode needs a manager id from the header. The id is written into
                            // the remark for audit.
                            if ((_bllHeader.getStrMngId() == null) || _bllHeader.getStrMngId().equals(""))
                                throw new Exception("Authentication Failed.Enter Manager Id and Password...");
                            remark = "Auth Id-"+_bllHeader.getStrMngId()+"-"+txtRemark.getText()+_billFinalizeCtrl.getStrVouRemark();
                        }
                        else
                            remark = txtRemark.getText().trim();
                        
                        
                        if(_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("gv"))
                        {
                            remark = "";
                            // The gift voucher remark takes the voucher-type label as a prefix and
                            // replaces any remark built above.
                            remark = lblVouTyp.getText().trim() + ":" + txtRemark.getText().trim();
                        }
                        ((DefaultTableModel)tblPayment.getModel()).addRow(
                                new String [] {_strseqno,_billFinalizeCtrl.getStrPayMode(),_stredcType,(txtVoucherNo.getText().trim().toString()),(this.txtAmount.getText().trim())
                        ,_strcardType,remark,_billFinalizeCtrl.getStrPayDesc(),_billFinalizeCtrl.getStredccode(),_billFinalizeCtrl.getStrcardtype()});
                        
                        // Totals are rebuilt from the table rows, so the new row must be added
                        // before this call. Otherwise the payment just entered would be missing
                        // from the balance.
                        if(paymentValidations() == 0)
                        {
                            throw new Exception(getException().getLocalizedMessage());
                        }
                        else
                        {
                            // If the balance is still open, the amount is cleared and focus
                            // returns to the pay-type list for the next payment.
                            if ( _dblBalanceAmt > 0)
                            {
                                this.txtAmount.setText("");
                                lstPayType.requestFocus();
                            }
                        }
                    }
                    // This reset runs for any non-empty amount, including one rejected by the
                    // amount check above.
                    lblVoucherNo.setVisible(false);
                    lblCardType.setVisible(false);
                    lblEdcType.setVisible(false);
                    txtVoucherNo.setVisible(false);
                    cmbCardType.setVisible(false);
                    cmbECD.setVisible(false);
                    txtRemark.setText("");
                    txtVoucherNo.setText("");
                    this.txtAmount.setText("");
                    if((_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("gv")))
                    {
                        _StrGiftVouType = cmbGifVou.getSelectedItem().toString();
                        if(_StrGiftVouType.trim().equalsIgnoreCase("PRIBEREX"))
                        {
                            // For the first voucher type the combo stays available only while no
                            // voucher serials have been redeemed.
                            if(_billFinalizeCtrl.getStrGiftVoucherSerialsRedeemed().equals(""))
                            {
                                cmbGifVou.setEnabled(true);
                                cmbGifVou.setSelectedIndex(-1);
                                cmbGifVou.setVisible(true);
                            }
                            else
                            {
                                cmbGifVou.setSelectedIndex(-1);
                                cmbGifVou.setVisible(false);
                            }
                        }
                        else
                        {
                            cmbGifVou.setSelectedIndex(-1);
                            cmbGifVou.setVisible(false);
                        }
                    }
                    else
                    {
                        cmbGifVou.setSelectedIndex(-1);
                        cmbGifVou.setVisible(false);
                    }
                    _posprint.ClearDisplay();
                    // The label is padded to 20 and the change to 9 characters for the customer
                    // display.
                    _posprint.sendToDisplay(_posprint.paddingString("CHANGE AMOUNT :",20," ",false));
                    _posprint.sendToDisplay(_posprint.paddingString(this.txtChangeAmount.getText(),9," ",true));
                    
                    // After this mode the pay-type list is locked and focus moves to finish, so no
                    // further payment can be added.
                    if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("cr") == false )
                    {
                        lstPayType.setEnabled(true);
                    }
                    else
                    {
                        lstPayType.setEnabled(false);
                        txtFinish.requestFocus();
                    }
                }
            }
            if(evt.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
                if(_bolexit == false)
                    exitForm();
            }
            if (evt.getKeyCode() == KeyEvent.VK_UP)
            {
                txtRemark.requestFocus();
            }
            if(evt.getKeyCode() == KeyEvent.VK_LEFT)
            {
                lstPayType.requestFocus();
            }
        }
        catch(Exception p_Ex)
        {
            p_Ex.printStackTrace();
            // Any validation message thrown above is shown here. The amount text is selected so
            // the user can retype it.
            JOptionPane.showMessageDialog(this, p_Ex.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
            this.txtAmount.selectAll();
        }
    }//GEN-LAST:event_txtAmountKeyPressed
    
}
