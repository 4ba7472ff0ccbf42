package Billing;

import IxteRix.Frimectrl;
import IxteRix.Payment;

import Login.LgFrmMgrAuthentication;

import com.priberex.frimi.ResponseObj;

import dbAccess.ConnectionOrCRM;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.text.MaskFormatter;

public class BillFrmFinalize extends javax.swing.JDialog {

    String[] result = new String[11];
    private BillFinalizeCtrl _billFinalizeCtrl;
    private BillFreeItmFinalizeCtrl billFreeItmFinalizeCtrl;

    private BillHeader _bllHeader;
    private boolean _bolexit;

    private String cs_code = "";
    private String prm_strradpoints = "";
    private String prm_strLoyCode = "";
    private String prm_strParent = "";

    private ConnectionOrCRM _dbCrmConnection;

    private String _strBinNo = "0";
    private String _strBqankName = "";
    private String _strBinLength = "0";
    private ResponseObj responseObj;
    private int billseq;
    private JComboBox cmbCardType;
    private JComboBox cmbECD;
    private JLabel lblAmount;
    private JLabel lblImage;
    private JList lstPayType;
    private JPanel prmobacFree;
    private JTable tblPayment;
    private JTextField txtAmount;
    private JTextField txtFinish;
    private JTextField txtRemark;
    public JTextField txtTobePaid;
    private JTextField txtVoucherNo;

    public int processIxterix(Payment pay, final String ixterixId, final String reqId) {
        try {
            setSetVisibleFalseField();
            Class paramString[] = new Class[1];
            paramString[0] = String.class;

            int messageType = 2;
            final String[] options = {"Yes", "No"};
            if (!txtTobePaid.getText().trim().equals("")) {
                cmbCardType.setEditable(false);
                txtVoucherNo.setEditable(false);
                cmbECD.setEditable(false);
                txtAmount.setEditable(false);
                txtTobePaid.getText().trim();

                // The pane is given an empty options array, so it shows no buttons; combined with
                // DO_NOTHING_ON_CLOSE, the dialog can only be closed by the timer callback calling
                // dispose().
                JOptionPane pane = new JOptionPane("Processing....", JOptionPane.INFORMATION_MESSAGE, JOptionPane.YES_NO_OPTION, null, new Object[]{}, null);
                final JDialog dialog = new JDialog();
                dialog.setTitle("Message");
                dialog.setModal(true);
                dialog.setLocationRelativeTo(null);
                dialog.setContentPane(pane);
                dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                dialog.pack();
                Date dNow = new Date();
                SimpleDateFormat ft = new SimpleDateFormat("HHmmss");
                DateFormat outputformat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
                final Payment payment = new Payment();
                payment.setDate_time(outputformat.format(dNow));

                String[] result = new String[5];
                if ((result = _billFinalizeCtrl.getParaForIxterix()) == null) {
                    JOptionPane.showOptionDialog(BillFrmFinalize.this, "" + _billFinalizeCtrl.getException().getMessage(), "Warning", JOptionPane.YES_NO_OPTION, messageType, null, null, "Yes");
                } else {
                    final String url = result[3];

                    if (pay == null) {
                        _billFinalizeCtrl.getbilctrl();
                        BillFinalizeCtrl.setStrFrimiAmount(String.valueOf(BilMainCtrl.getDblTobePaid()));
                        _billFinalizeCtrl.getbilctrl();
                        payment.setTxn_amount(String.valueOf(BilMainCtrl.getDblTobePaid()));
                        if (ixterixId.length() != 10) {
                            JOptionPane.showOptionDialog(BillFrmFinalize.this, "Please Enter the Correct FriMi ID or Mobile No!", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, options, "Yes");
                        } else {
                            payment.setFrimi_id(ixterixId);
                            payment.setMobile_no("");
                            payment.setMid(result[0]);
                            // The TID is result[1] cut at the first "." when the dot is past index
                            // 0, otherwise the whole value; for example, "12345.0" becomes
                            // "12345".
                            payment.setTid(result[1].substring(0, result[1].indexOf(".") > 0 ? result[1].indexOf(".") : result[1].length()));
                            payment.setMerchant_ref_no(result[2]);
                            // A stored sequence of 0 starts at 1; otherwise the next number is
                            // used, e.g. "4" gives 5. The result is appended to the request id and
                            // passed to insertFrimiData.
                            billseq = (Integer.parseInt(result[4]) == 0 ? 1 : Integer.parseInt(result[4]) + 1);
                            // The request id is the part of result[1] before the first ".", then
                            // the machine number as an integer, then the receipt number, then
                            // billseq. For example, "12.0", machine "03", receipt "77" and
                            // sequence 5 give "123775". If result[1] has no ".", indexOf returns
                            // -1 and substring throws.
                            payment.setRequest_id(result[1].substring(0, result[1].indexOf(".")) + Integer.valueOf(BillHeader.getMachine_no()) + _billFinalizeCtrl.getBllHeader().getStrRecNo() + billseq);
                            payment.setReq_type_id(reqId);
                            payment.setTxn_currency_code("144");
                            payment.setCustom_field_01("");
                            payment.setDescription("Priberex Payment");
                            
                            if (_billFinalizeCtrl.insertFrimiData(payment, billseq) == 0) {
                                JOptionPane.showOptionDialog(BillFrmFinalize.this, "Can Not Connect Back Office.", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, options, "Yes");
                                // This empty-message exception jumps straight to the catch block,
                                // so no request is sent after the back-office insert fails.
                                throw new Exception("");
                            } else {

                                // send the request once the modal "Processing" dialog is up, then close it
                                Timer timer = new Timer(100, new AbstractAction() {
                                    @Override
                                    public void actionPerformed(ActionEvent ae) {
                                        responseObj = Frimectrl.ixterix(payment, url);
                                        dialog.dispose();
                                    }
                                });
                                timer.setRepeats(false);
                                timer.start();
                                // setVisible(true) on a modal dialog blocks here until the timer
                                // disposes it, so responseObj has been assigned by the time
                                // execution continues past this line.
                                dialog.setVisible(true);
                                BillFinalizeCtrl.setArryECDresult(result);

                            }

                        }
                    } else {
                        pay.setMid(result[0]);
                        // Same TID truncation as the new-payment path; an existing Payment is
                        // reused as it is, apart from MID, TID and request type.
                        pay.setTid(result[1].substring(0, result[1].indexOf(".") > 0 ? result[1].indexOf(".") : result[1].length()));
                        BillFinalizeCtrl.setStrFrimiAmount(pay.getTxn_amount());
                        pay.setReq_type_id(reqId);
                        Timer timer = new Timer(100, new AbstractAction() {
                            @Override
                            public void actionPerformed(ActionEvent ae) {
                                responseObj = Frimectrl.ixterix(pay, url);
                                dialog.dispose();
                            }
                        });
                        timer.setRepeats(false);
                        timer.start();
                        dialog.setVisible(true);
                        BillFinalizeCtrl.setArryECDresult(result);
                    }

                }
                int dialogResult;
                // Only the success path assigns responseObj; if parameter lookup failed or the ID
                // length check failed, responseObj keeps its previous value (possibly null), and
                // the exception from using it is caught and logged below.
                if (!responseObj.getBody().equals("500")) {
                    if (responseObj.getBody().equals("404")) {
                        dialogResult = JOptionPane.showOptionDialog(BillFrmFinalize.this, "SOMETHING IS WRONG! PLEASE CONTACT THE IS DIVISION OR TRY AGAIN", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, null, "Try Again");
                        if (dialogResult != 0) {
                            exitForm();
                        } else {
                            lstPayType.setEnabled(true);
                            lstPayType.requestFocus();
                            exitForm();
                        }
                    } else if (responseObj.getBody().equals("408")) {
                        dialogResult = JOptionPane.showOptionDialog(BillFrmFinalize.this, "CONNECTION ERROR! PLEASE CONTACT THE IS DIVISION OR TRY AGAIN ", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, null, "Try Again");
                        if (dialogResult != 0) {
                            exitForm();
                        } else {
                            // A 408 retries with the locally built payment and request type "003";
                            // _strBinNo holds the FriMi ID last entered on the entry screen.
                            processIxterix(payment, _strBinNo, "003");
                        }

                    } else if (responseObj.getBodyObj().getTxn_code().equals("-1")) {
                        // When pay was passed in, the local payment was never given a request id,
                        // so the caller's id is recorded instead.
                        _billFinalizeCtrl.updateFrimiData(ixterixId, "REJ", payment.getRequest_id() == null ? pay.getRequest_id() : payment.getRequest_id());
                        dialogResult = JOptionPane.showOptionDialog(BillFrmFinalize.this, responseObj.getBodyObj().getDescription()+"! Or Try Again ?", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, null, "Try Again");
                        if (dialogResult != 0) {
                            exitForm();
                        } else {
                            // A "-1" code restarts with a fresh payment (pay == null) and request
                            // type "001", which builds and inserts a new request.
                            processIxterix(null, _strBinNo, "001");
                        }
                    } else if (responseObj.getBodyObj().getTxn_code().equals("01")) {
                        _billFinalizeCtrl.updateFrimiData(ixterixId, "STP", payment.getRequest_id() == null ? pay.getRequest_id() : payment.getRequest_id());
                        dialogResult = JOptionPane.showOptionDialog(BillFrmFinalize.this, responseObj.getBodyObj().getDescription()+"! Or Try Again ?", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, null, "Try Again");
                        if (dialogResult != 0) {
                            exitForm();
                        } else {
                            // A "01" code retries the same request id with type "003". If this
                            // call built its own payment, pay is null here and this line throws;
                            // the exception is caught below.
                            pay.setRequest_id(payment.getRequest_id() == null ? pay.getRequest_id() : payment.getRequest_id());
                            processIxterix(pay, _strBinNo, "003");
                        }
                    } else {
                        _billFinalizeCtrl.updateFrimiData(ixterixId, "APP", payment.getRequest_id() == null ? pay.getRequest_id() : payment.getRequest_id());
                        _billFinalizeCtrl.getbilctrl().setBlnEDCMenual(false);
                        txtVoucherNo.setText(ixterixId);//ixterix id store
                        txtRemark.setText(responseObj.getBodyObj().getFrimi_txn_ref_no());//ixterix ref no stro
                        txtAmount.setText(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblTobePaid()));
                        EDCResponse();
                        // Simulating Enter on the finish field drives the normal finalize path
                        // once the approved amount and reference are filled in.
                        txtFinishKeyPressed(new KeyEvent(BillFrmFinalize.this, 0, 0, 0, KeyEvent.VK_ENTER));
                        txtFinish.addActionListener(cmbECD);

                    }

                } else {
                    dialogResult = JOptionPane.showOptionDialog(BillFrmFinalize.this, "Cant Connect Customer App, Try Again ?", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, options, "Yes");
                    if (dialogResult != 0) {
                        exitForm();
                    } else {

                        // payment is assigned in the try block and is never null here, so this
                        // retry always resends it with "003".
                        processIxterix(payment != null ? payment : pay, _strBinNo, payment != null ? "003" : "001");
                    }

                }

            }
              
        } catch (Exception ex) {
            Logger.getLogger(BillFrmFinalize.class.getName()).log(Level.SEVERE, null, ex);
        }
        return 0;
    }
    private void lstPayTypeKeyPressed(java.awt.event.KeyEvent evt) {

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

            billFreeItmFinalizeCtrl = new BillFreeItmFinalizeCtrl();
            prmobacFree.setVisible(false);
            // The free-item dialog is shown only when anyFreeItemNomi reports at least one item.
            // The panel is hidden first so it stays hidden otherwise.
            if (billFreeItmFinalizeCtrl.anyFreeItemNomi() > 0) {
                prmobacFree.setVisible(true);
                BillFreeItmFinalize db = new BillFreeItmFinalize(JOptionPane.getFrameForComponent(this), true, null, null);
                db.setVisible(true);
            }

            _billFinalizeCtrl.getbilfooter().setFrimi("");
            lblImage.setVisible(false);
            lblAmount.setVisible(true);
            try {
                int intRaw = tblPayment.getRowCount();
                if (intRaw > 0) {
                    // Each pay-mode code may appear only once in the payment table, except "gv".
                    // The check stops early once nothing remains to be paid.
                    for (int i = 0; i < intRaw; i++) {
                        if (Double.parseDouble(txtTobePaid.getText().trim()) == 0d) {
                            break;
                        } else if (getCash(lstPayType.getSelectedValue().toString()).trim().toString().equalsIgnoreCase("gv")) {
                        } else if ((getCash(lstPayType.getSelectedValue().toString()).trim().equalsIgnoreCase(tblPayment.getValueAt(i, 1).toString().trim()))) {
                            throw new Exception("Multiple " + getCash(lstPayType.getSelectedValue().toString()) + " Payments Are Not Allowed");
                        }
                    }
                }

                int index = lstPayType.getSelectedIndex();
                _billFinalizeCtrl.paymodesFlag(getCash(lstPayType.getSelectedValue().toString()));
                // Credit-card ("cr") payments skip createPromotion here.
                if (!_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("cr")) {
                    createPromotion();
                }
                // loyalty redemption
                loyalityRedeem:
                {
                    if (getCash(lstPayType.getSelectedValue().toString()).trim().equalsIgnoreCase("ly")) {

                        for (int i = 0; i < intRaw; i++) {
                            if (Double.parseDouble(txtTobePaid.getText().trim()) == 0d) {
                                break;
                            } else if ((getCash(lstPayType.getSelectedValue().toString()).trim().equalsIgnoreCase(tblPayment.getValueAt(i, 1).toString().trim()))) {
                                throw new Exception("Multiple (" + getCash(lstPayType.getSelectedValue().toString()) + ") Payments Are Not Allowed");
                            }
                        }
                        LgFrmMgrAuthentication db = new LgFrmMgrAuthentication(JOptionPane.getFrameForComponent(this), true,"Loyalty Redemption");
                        db.setVisible(true);
                        // getStrMngId is compared with "" before the null check, so a null id
                        // throws a NullPointerException here rather than reaching the else branch.
                        if ((_bllHeader.getStrMngId().equals("") == false) && (_bllHeader.getStrMngId() != null)) {
                            BillCustomerRedeemeInfo cr = new BillCustomerRedeemeInfo(JOptionPane.getFrameForComponent(this), true, _billFinalizeCtrl);
                            cr.setVisible(true);
                            // "110" is prefixed to the customer code for cs_code, while
                            // prm_strParent keeps the code without the prefix.
                            cs_code = "110" + cr.getStrCsCcode();
                            prm_strradpoints = cr.getStrLoyalityPoints();
                            prm_strLoyCode = cr.getStrLoyalityType();
                            prm_strParent = cr.getStrCsCcode();
                            this._dbCrmConnection = cr.getDbCrmConnection();
                        }
                        else  {
                            throw new Exception("Incorrect Manager Id");
                        }
                        break loyalityRedeem;
                    }
                }

                if (payModeAuthentication() == 0) {
                    throw new Exception(getException().getLocalizedMessage());
                }
                if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("cr") && Double.parseDouble(txtTobePaid.getText().trim()) != 0d) {
                    // The EDC terminal flow is used only when the system parameter is "1" and
                    // manual EDC entry is off. Otherwise the card number is typed in by hand.
                    if (_billFinalizeCtrl.getSysParaForEDC().equals("1") && !_billFinalizeCtrl.getbilctrl().isBlnEDCMenual()) {

                        int dialogButton = JOptionPane.YES_NO_OPTION;
                        int dialogResult = JOptionPane.showConfirmDialog(BillFrmFinalize.this, "Confirm the Amount Rs " + txtTobePaid.getText().trim() + "", "Credit Card Payment Confirmation ", dialogButton, JOptionPane.INFORMATION_MESSAGE);
                        if (dialogResult == JOptionPane.YES_OPTION) {
                            System.out.println("Yes option");
                            processEDC();

                        } else {
                            System.out.println("No Option");
                            lstPayType.setEnabled(true);
                            lstPayType.requestFocus();
                            setSetVisibleFalseField();
                        }

                    } else {
                        _strBinNo = calltoBinNoEnterScreen();
                        // The masked sentinel means the entry was cancelled or invalid, so the
                        // form closes. Execution still continues to the null check below, which
                        // the sentinel passes.
                        if (_strBinNo.contains("****--****--XXXX--****")) {
                            exitForm();
                        }
                        if (_strBinNo != null) {
                            String Details[] = new String[2];
                            // The first six characters of the entered number are used for the bank
                            // and card-length lookup.
                            Details = _billFinalizeCtrl.getBankCardName(_strBinNo.substring(0, 6));
                            _strBqankName = Details[0];
                            _strBinLength = Details[1];
                            cmbCardType.setSelectedItem(_strBqankName);
                            cmbCardTypeKeyPressed(new KeyEvent(BillFrmFinalize.this, 0, 0, 0, KeyEvent.VK_ENTER));
                            // result here is the class field of size 11. The card number is
                            // appended to element 3, which starts as null, so the first append
                            // produces "null/" followed by the card number.
                            result[3] = result[3] + "/" + _strBinNo;
                            BillFinalizeCtrl.setArryECDresult(result);
                            lstPayType.setEnabled(true);
                            lstPayType.requestFocus();
                            setSetVisibleTrueField();
                            cmbCardType.setEditable(false);
                            cmbCardType.setEnabled(false);
                            txtVoucherNo.requestFocus();
                        }

                    }
                }

                if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("fm") && Double.parseDouble(txtTobePaid.getText().trim()) != 0d) {
                    _strBinNo = calltoIxterixIdEnterScreen();
                    if (_strBinNo != null) {
                        createPromotion();

                        Payment payment = _billFinalizeCtrl.getLatestFrimiID(_strBinNo);
                        _billFinalizeCtrl.getbilfooter().setFrimi(_strBinNo);
                        if (payment != null) {
                            String checkReverseStatusFrimi = _billFinalizeCtrl.checkReverseStatusFrimi(payment.getRequest_id());
                            // A reversed ("REV") request is resent with a new request id of the
                            // same form as in processIxterix and type "001". A stopped ("STP")
                            // request is resent with "003". Any other status reuses the stored
                            // request type.
                            if (checkReverseStatusFrimi.equals("REV")) {
                                payment.setRequest_id(this.result[1].substring(0, this.result[1].indexOf(".")) + Integer.valueOf(BillHeader.getMachine_no()) + _billFinalizeCtrl.getBllHeader().getStrRecNo() + billseq);
                                processIxterix(payment, _strBinNo, "001");
                            } else if (_billFinalizeCtrl.checkReverseStatusFrimi(payment.getRequest_id()).equals("STP")) {
                                processIxterix(payment, _strBinNo, "003");
                            } 
                            else {
                                processIxterix(payment, _strBinNo, payment == null ? "001" : payment.getReq_type_id());
                            }
                        } else {
                            // payment is null in this branch, so processIxterix builds a new request
                            // with type "001".
                            processIxterix(payment, _strBinNo, payment == null ? "001" : payment.getReq_type_id());
                        }
                    }
                }
                int intRow;
                // The uniqueness check is repeated after processing, because payment rows may have
                // been added during this call.
                for (int i = 0; i < (intRow = tblPayment.getRowCount()); i++) {
                    if (Double.parseDouble(txtTobePaid.getText().trim()) == 0d) {
                        txtFinish.requestFocus();
                        break;
                    } else if (getCash(lstPayType.getSelectedValue().toString()).trim().toString().equalsIgnoreCase("gv")) {
                    } else if ((getCash(lstPayType.getSelectedValue().toString()).trim().equalsIgnoreCase(tblPayment.getValueAt(i, 1).toString().trim()))) {
                        throw new Exception("Multiple " + getCash(lstPayType.getSelectedValue().toString()) + " Payments Are Not Allowed");
                    }
                }
                if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("ly")) {
                    if (BillFinalizeCtrl.isBolRedeeme() == true) {
                    } else {
                        lstPayType.requestFocus();
                        lstPayType.setSelectedIndex(lstPayType.getSelectedIndex());
                        lstPayType.setEnabled(true);
                    }
                }
            } catch (Exception e) {
                
                e.printStackTrace();
                txtAmount.setEditable(false);
                txtRemark.setEditable(false);
                lstPayType.setEnabled(true);
                lstPayType.requestFocus();
                JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }

        }
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (_bolexit) {
            } else {
                exitForm();
            }
        }
        // This line runs for every key press, not only Enter or Escape.
        System.out.println(_bllHeader.getPriceoff().toString());
    }

    public String calltoIxterixIdEnterScreen() {
        String input = JOptionPane.showInputDialog(this, "Enter Ten Digits of FriMi ID or Mobile No:", "FriMiID", JOptionPane.WARNING_MESSAGE);
        System.out.println(input);
        if (input != null) {
            // Only exactly ten ASCII digits are accepted. Invalid input asks again recursively,
            // and cancelling closes the form and returns null.
            if (input.matches("[0-9]+") && input.length() == 10) {

            } else {
                JOptionPane.showMessageDialog(this, "Number Format is Incorrect. Plz Enter Ten Digits of FriMi ID or Mobile No ", "Error", JOptionPane.ERROR_MESSAGE);
                input = calltoIxterixIdEnterScreen();
            }
        } else {
            _billFinalizeCtrl.getbilctrl().setBlnEDCMenual(false);
            exitForm();
        }
        return input;
    }

    public String calltoBinNoEnterScreen() {
        try {
            String[] spliter = null;
            JPanel panel = new JPanel();

            panel.setSize(new Dimension(100, 50));
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            JLabel label = new JLabel("Card Number");
            boolean validate = true;
            panel.add(label);
            MaskFormatter mask = null;
            // The mask accepts digits in groups 1, 2 and 4, while group 3 accepts any character
            // and is expected to stay "XXXX". '*' fills empty positions, so an untouched field
            // reads "****--****--XXXX--****".
            mask = new MaskFormatter("####--####--XXXX--####");
            mask.setPlaceholderCharacter('*');
            JFormattedTextField cardField = new JFormattedTextField(mask);
            panel.add(cardField);

            Icon icon = new ImageIcon("");
            icon = new ImageIcon(getClass().getResource("/down_24x24.png"));

            JOptionPane.showMessageDialog(this, panel, "Enter Credit Card  No:", JOptionPane.ERROR_MESSAGE, icon);
            // The loop body returns on its first pass; validate never causes a second iteration.
            while (validate != false) {
                if (cardField.getText().isEmpty() || cardField.getText().equals("****--****--XXXX--****")) {
                    return "****--****--XXXX--****";
                }
                spliter = cardField.getText().split("--");
                // Group 3 (index 2) is not checked, so that masked group may hold any characters.
                if (!isNumeric(spliter[0].trim()) || !isNumeric(spliter[1].trim()) || !isNumeric(spliter[3].trim())) {
                    return "****--****--XXXX--****";
                } else {
                    validate = false;
                    // The separators are removed and "XXXX" becomes a single "X". For example,
                    // "1234--5678--XXXX--9012" gives "12345678X9012", and its first six
                    // characters, "123456", are used for the bank lookup.
                    return cardField.getText().replaceAll("--", "").replaceAll("XXXX", "X");
                }
            }
        } catch (ParseException ex) {
            Logger.getLogger(BillFrmFinalize.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }
}
