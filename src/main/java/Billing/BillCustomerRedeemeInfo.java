/*
 * A Swing dialog lets a cashier scan or type a 13-character loyalty card ID, look up the customer
 * through BillCustRedeemeInfoCtrl, and enter an amount to redeem against the bill held by
 * BillFinalizeCtrl. Control moves from the card ID field, where Enter runs
 * CustomerCardIdValidation to fill the read-only info fields, to the amount field, and then to
 * Process, which runs processkeyenter. The BillFinalizeCtrl passed in carries the result back to
 * the caller: its redeem flag is cleared at construction and set true, together with the amount,
 * only when Process accepts the amount. The Close button, Enter on Close, and Escape in either
 * text field close the controller's connection and dispose the dialog.
 */
package Billing;

import dbAccess.ConnectionOrCRM;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Validation and processing catch their own failures, store them in _exception and return 0. The
 * key and button handlers then turn that return code back into an error dialog using
 * getException().
 */
public class BillCustomerRedeemeInfo extends javax.swing.JDialog {

    /**
     * Holds the last failure from CustomerCardIdValidation or processkeyenter, and stays null
     * until one happens; the handlers read it through getException() right after a 0 return.
     */
    private Exception _exception;
    /**
     * Performs the customer lookup and owns the connection that every exit path closes through
     * closeOraConnection.
     */
    private BillCustRedeemeInfoCtrl _billlRedemeeCtrl;
    /**
     * Shared with the caller; the redeem flag, redeem value and voucher fields written here are
     * how this dialog reports its outcome.
     */
    private BillFinalizeCtrl _BillFinalizeCtrl;
    private BillFrmRedemScan _BillFrmRedem;
    /**
     * Filled from the lookup controller only after a card passes validation, and exposed through
     * its getter.
     */
    private String _strCsCcode;
    private String _strLoyalityPoints;
    private String _strLoyalityType;
    private ConnectionOrCRM _dbCrmConnection;
    long last_up = 0;
    int count = 0;
    boolean clear = false;
    /**
     * Set true only for an expired card of type SIL without a renewal, after the amount has been
     * fixed at 100. Nothing here clears it again, so later Enter presses in the card field leave
     * the amount field read-only and the Voucher button disabled.
     */
    boolean amountLocked = false;

    /** Creates new form BillCustomerRedeemeInfo */
    public BillCustomerRedeemeInfo(java.awt.Frame parent, boolean modal, BillFinalizeCtrl prmfinlize) {
        // The layout must be built before setDefaultValues touches the text fields. The controller
        // is created after that, so setDefaultValues must not use _billlRedemeeCtrl.
        super(parent, modal);
        initComponents();
        setDefaultValues();

        _billlRedemeeCtrl = new BillCustRedeemeInfoCtrl();
        // The connection is cached once here; replacing the controller later through
        // setBilllRedemeeCtrl does not refresh this field.
        _dbCrmConnection = _billlRedemeeCtrl.getDbCrmConnection();
        _BillFinalizeCtrl = prmfinlize;
        // Starts from "no redemption", so a caller that checks the flag after the modal dialog
        // returns sees false unless Process succeeded.
        _BillFinalizeCtrl.setBolRedeeme(false);
    }

    private void setDefaultValues() {
        try {
            // Every info field, including the redeem amount, starts read-only; the amount only
            // becomes editable after a successful card lookup in txtCustomerIdKeyPressed.
            txtAmountRedeeme.setEditable(false);
            txtAvaAmount.setEditable(false);
            txtAvaPoint.setEditable(false);
            txtCardType.setEditable(false);
            txtFullName.setEditable(false);
            txtLoyaltyCardInfo.setEditable(false);
            txtPointReadeeme.setEditable(false);

            txtCustomerId.requestFocus();
            // A focus request on a component that is not yet displayed may have no effect, so a
            // second request is queued on the event dispatch thread to retry later.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    txtCustomerId.requestFocus();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        btnClose = new javax.swing.JButton();
        btnProcess = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        txtCustomerId = new javax.swing.JTextField();
        txtFullName = new javax.swing.JTextField();
        txtCardType = new javax.swing.JTextField();
        txtLoyaltyCardInfo = new javax.swing.JTextField();
        txtAvaAmount = new javax.swing.JTextField();
        txtAmountRedeeme = new javax.swing.JTextField();
        txtAvaPoint = new javax.swing.JTextField();
        txtPointReadeeme = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        cmbVoucher = new javax.swing.JButton();

        // The window's close button does nothing, so the dialog can only be left through Close,
        // Escape or a successful Process, each of which sets the redeem flag explicitly.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Customer Redeeme Info.l");

        btnClose.setFont(new java.awt.Font("Serif", 0, 12));
        btnClose.setText("Close");
        btnClose.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });
        btnClose.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                btnCloseKeyPressed(evt);
            }
        });

        btnProcess.setFont(new java.awt.Font("Serif", 0, 12));
        btnProcess.setText("Process");
        btnProcess.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnProcessActionPerformed(evt);
            }
        });
        btnProcess.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                btnProcessKeyPressed(evt);
            }
        });

        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(1));
        // The panel uses absolute positioning, so every field below needs its own setBounds call
        // or it will not be visible.
        jPanel1.setLayout(null);

        txtCustomerId.setFont(new java.awt.Font("Times New Roman", 0, 11));
        txtCustomerId.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        txtCustomerId.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtCustomerIdActionPerformed(evt);
            }
        });
        txtCustomerId.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCustomerIdFocusLost(evt);
            }
        });
        txtCustomerId.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCustomerIdKeyPressed(evt);
            }

            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtCustomerIdKeyTyped(evt);
            }
        });
        jPanel1.add(txtCustomerId);
        txtCustomerId.setBounds(10, 20, 250, 20);

        txtFullName.setFont(new java.awt.Font("Times New Roman", 0, 9));
        txtFullName.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        jPanel1.add(txtFullName);
        txtFullName.setBounds(10, 60, 250, 20);

        txtCardType.setFont(new java.awt.Font("Times New Roman", 0, 11));
        jPanel1.add(txtCardType);
        txtCardType.setBounds(10, 100, 80, 20);

        txtLoyaltyCardInfo.setFont(new java.awt.Font("Times New Roman", 0, 11));
        jPanel1.add(txtLoyaltyCardInfo);
        txtLoyaltyCardInfo.setBounds(100, 100, 160, 20);

        txtAvaAmount.setFont(new java.awt.Font("Times New Roman", 0, 11));
        jPanel1.add(txtAvaAmount);
        txtAvaAmount.setBounds(10, 150, 120, 20);

        txtAmountRedeeme.setFont(new java.awt.Font("Times New Roman", 0, 11));
        txtAmountRedeeme.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        // This default gives the focus-lost formatter and processkeyenter a parseable number
        // before the user types anything.
        txtAmountRedeeme.setText("0.00");
        txtAmountRedeeme.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusLost(java.awt.event.FocusEvent evt) {
                txtAmountRedeemeFocusLost(evt);
            }
        });
        txtAmountRedeeme.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtAmountRedeemeKeyPressed(evt);
            }
        });
        jPanel1.add(txtAmountRedeeme);
        txtAmountRedeeme.setBounds(140, 150, 120, 20);

        txtAvaPoint.setFont(new java.awt.Font("Times New Roman", 0, 11));
        jPanel1.add(txtAvaPoint);
        txtAvaPoint.setBounds(10, 190, 120, 20);

        txtPointReadeeme.setFont(new java.awt.Font("Times New Roman", 0, 11));
        jPanel1.add(txtPointReadeeme);
        txtPointReadeeme.setBounds(140, 190, 120, 20);

        jLabel1.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel1.setText("Points Redeeme");
        jLabel1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jPanel1.add(jLabel1);
        jLabel1.setBounds(140, 170, 120, 20);

        jLabel2.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel2.setText("Customer ID");
        jLabel2.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jPanel1.add(jLabel2);
        jLabel2.setBounds(10, 0, 110, 20);

        jLabel3.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel3.setText("Customer Name");
        jLabel3.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jPanel1.add(jLabel3);
        jLabel3.setBounds(10, 40, 120, 20);

        jLabel4.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel4.setText("Loyalty Information");
        jLabel4.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jPanel1.add(jLabel4);
        jLabel4.setBounds(10, 80, 120, 20);

        jLabel5.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel5.setText("Available Points");
        jLabel5.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jPanel1.add(jLabel5);
        jLabel5.setBounds(10, 170, 120, 20);

        jLabel6.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel6.setText("Available Amount");
        jLabel6.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jPanel1.add(jLabel6);
        jLabel6.setBounds(10, 130, 120, 20);

        jLabel7.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel7.setText("Amount Redeeme");
        jLabel7.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jPanel1.add(jLabel7);
        jLabel7.setBounds(140, 130, 120, 20);

        // The icon is loaded from the classpath root; if that resource is absent, getResource
        // returns null and building the ImageIcon fails with a NullPointerException during
        // construction.
        jLabel8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/add loyalty.png"))); // NOI18N

        cmbVoucher.setFont(new java.awt.Font("Serif", 0, 12));
        cmbVoucher.setText("Voucher");
        // Stays disabled until a card passes validation in txtCustomerIdKeyPressed and the amount
        // is not locked.
        cmbVoucher.setEnabled(false);
        cmbVoucher.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbVoucherActionPerformed(evt);
            }
        });
        cmbVoucher.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbVoucherKeyPressed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 270, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 28, Short.MAX_VALUE).addComponent(jLabel8).addGap(31, 31, 31)).addGroup(layout.createSequentialGroup().addGap(10, 10, 10).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addComponent(cmbVoucher, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 83, Short.MAX_VALUE).addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false).addComponent(btnProcess, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(btnClose, javax.swing.GroupLayout.DEFAULT_SIZE, 83, Short.MAX_VALUE))).addContainerGap()))));

        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{btnClose, btnProcess});

        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(21, 21, 21).addComponent(btnProcess).addGap(7, 7, 7).addComponent(btnClose).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, 47, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(28, 28, 28).addComponent(cmbVoucher)).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 223, Short.MAX_VALUE))).addContainerGap()));

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{btnClose, btnProcess});

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the fixed 391 by 279 dialog on screen; on a 1366 by 768 screen, for example, x =
        // (1366 - 391) / 2 = 487 and y = (768 - 279) / 2 = 244.
        setBounds((screenSize.width - 391) / 2, (screenSize.height - 279) / 2, 391, 279);
    }// </editor-fold>                        

    private void txtCustomerIdFocusLost(FocusEvent evt) {
    }

    private void btnCloseActionPerformed(java.awt.event.ActionEvent evt) {
        // Closes the lookup connection before disposing, and clears the redeem flag so the caller
        // treats this as a cancel.
        _billlRedemeeCtrl.closeOraConnection();
        _BillFinalizeCtrl.setBolRedeeme(false);
        this.dispose();
    }

    private void txtCustomerIdKeyPressed(java.awt.event.KeyEvent evt) {
        try {
            if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
                clear = false;
                count = 0;
            }
            // Delete and Backspace both reset the count and clear fields; other keys fall through
            // to the Enter check.
            if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                clear = false;
                count = 0;
            } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                // On failure the catch block moves focus back to the card ID field, so this early
                // request only matters when validation succeeds.
                if (txtAmountRedeeme.getText().equalsIgnoreCase("")) {
                    txtAmountRedeeme.requestFocus();
                }
                // A 0 return means validation stored its reason in _exception; rethrowing it sends
                // control to the catch block, which wipes the ID and shows the message.
                if (CustomerCardIdValidation() == 0) {
                    throw new Exception(getException().getLocalizedMessage());
                }

                // With a locked amount the field stays read-only at 100 and no voucher can be
                // chosen; otherwise both are opened for input.
                if (!amountLocked) {
                    cmbVoucher.setEnabled(true);
                    txtAmountRedeeme.setEditable(true);
                }
                txtAmountRedeeme.requestFocus();
                txtAmountRedeeme.selectAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
            txtCustomerId.setText("");
            txtCustomerId.requestFocus();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        // Checked outside the try, so Escape always closes the connection and disposes; it leaves
        // the redeem flag as the constructor or an earlier Process set it.
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            _billlRedemeeCtrl.closeOraConnection();
            this.dispose();
        }
    }

    /**
     * Returns 1 after filling the info fields and caching the card's parent number, points and
     * type, and returns 0 with _exception set for an empty field, a length other than 13, a failed
     * lookup, or an expired card of type GOL.
     */
    public int CustomerCardIdValidation() {
        try {
            String strUserId;
            if (txtCustomerId.getText().equalsIgnoreCase("") == true) {
                throw new Exception("Please Enter Or Scan Customer's Loyalty Card...");
            }
            else
            {

            // The length is taken from the raw text, while the substrings below use the trimmed
            // text, so a valid ID must have no surrounding spaces.
            int intIDLength = txtCustomerId.getText().length();

            if (intIDLength == 13) {
                System.out.println("Card ID : " + txtCustomerId.getText().trim().substring(2, 13));
                // Drops the first three characters and keeps the last ten as the lookup key: for
                // "1234567890123" the key is "4567890123", while the full 13-character text is
                // stored as the CRM customer ID.
                strUserId = txtCustomerId.getText().trim().substring(3, 13);
                _billlRedemeeCtrl.setStrCrmCustomerId(txtCustomerId.getText());
                // The bill header's system date is passed with the key, and a 0 result means the
                // controller has recorded its own exception, which is rethrown here.
                if (_billlRedemeeCtrl.finddataForUserId(strUserId, _BillFinalizeCtrl.getBllHeader().getStrsysDate()) == 0) {
                    throw new Exception(getBilllRedemeeCtrl().getException().getLocalizedMessage());
                }
                else {

                    // This branch runs only when the expiry days are negative and
                    // chkRenewalPluCode() returns 0; in any other case the card is accepted with
                    // the normal, editable amount.
                    if(_billlRedemeeCtrl.getInt_expiryDays()<0 && _billlRedemeeCtrl.chkRenewalPluCode()==0)
                    {
                        if (_billlRedemeeCtrl.getStrCardTypId().trim().equalsIgnoreCase("SIL")){
                                // An expired card of type SIL may still be used, but with the
                                // amount forced to 100 and kept read-only.
                                txtAmountRedeeme.setText("100");
                                txtAmountRedeeme.setEditable(false);
                                amountLocked = true;
                        }

                        if (_billlRedemeeCtrl.getStrCardTypId().trim().equalsIgnoreCase("GOL")){

                            throw new Exception("This Gold Card Already expired ...");
                        }

                    }


                    txtFullName.setText(_billlRedemeeCtrl.getStrCusOthNme() + " " + _billlRedemeeCtrl.getStrCusNme());
                    System.out.println("customer name " + _billlRedemeeCtrl.getStrCusOthNme() + " " + _billlRedemeeCtrl.getStrCusNme());
                    txtCardType.setText(_billlRedemeeCtrl.getStrCrmLoyTyp());
                    txtLoyaltyCardInfo.setText(_billlRedemeeCtrl.getStrCrmLoyDes());
                    // The same loyalty points string fills both the available amount and the
                    // available points, so processkeyenter effectively compares the typed amount
                    // against the points balance.
                    txtAvaAmount.setText(_billlRedemeeCtrl.getStrCrmLoyPoints());
                    txtAvaPoint.setText(_billlRedemeeCtrl.getStrCrmLoyPoints());

                    // Locking the ID field keeps the looked-up customer fixed for the rest of the
                    // dialog.
                    txtCustomerId.setEditable(false);
                    txtFullName.setEditable(false);
                    txtCardType.setEditable(false);
                    txtLoyaltyCardInfo.setEditable(false);
                    txtAvaAmount.setEditable(false);
                    txtAvaPoint.setEditable(false);
                    txtPointReadeeme.setEditable(false);

                    txtAmountRedeeme.requestFocus();
                    this.setStrCsCcode(_billlRedemeeCtrl.getStrParentNo());
                    this.setStrLoyalityPoints(_billlRedemeeCtrl.getStrCrmLoyPoints());
                    this.setStrLoyalityType(_billlRedemeeCtrl.getStrCrmLoyTyp());

                    return 1;
                }

            }
            else {
                throw new Exception("Invalid Loyalty Customer ID.There must be 13 digits");
            }
            }

        }
        catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    private void txtAmountRedeemeKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (txtAmountRedeeme.getText().equalsIgnoreCase("")) {
                txtAmountRedeeme.requestFocus();
            } 
            else {
                btnProcess.requestFocus();
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            _billlRedemeeCtrl.closeOraConnection();

            this.dispose();
            _BillFinalizeCtrl.setBolRedeeme(false);
        }
        if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            cmbVoucher.requestFocus();
        }
    }

    private void txtAmountRedeemeFocusLost(FocusEvent evt) {
        // Formats to exactly two decimals with at least one integer digit, so "100" becomes
        // "100.00" and "12.5" becomes "12.50".
        DecimalFormat df = new DecimalFormat("##############0.00");
        // The text must parse as a double when focus leaves the field, because nothing here
        // catches a parse failure.
        double d = Double.parseDouble(txtAmountRedeeme.getText());

        String s = df.format(d);
        txtAmountRedeeme.setText(s);
        // Points to redeem mirror the amount one for one.
        txtPointReadeeme.setText(s);
    }

    private void btnProcessKeyPressed(java.awt.event.KeyEvent evt) {
        // Backspace on Process makes the amount editable again and selects it for retyping.
        if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
            txtAmountRedeeme.setEditable(true);
            txtAmountRedeeme.selectAll();
            txtAmountRedeeme.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            btnClose.requestFocus();
        }
        // Enter on the button does the same as a click, including showing the stored failure
        // message.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                if (processkeyenter() == 0) {
                   throw new Exception(getException().getLocalizedMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
         }

    }

    public int processkeyenter() {
        try {
            // The field is made read-only first; the catch block decides whether to reopen it.
            txtAmountRedeeme.setEditable(false);
            double gotpoints = Double.parseDouble(txtAvaAmount.getText());
            double typedpoints = Double.parseDouble(txtAmountRedeeme.getText());

            // Equal values are accepted: with 250.00 available, typing 250.00 succeeds while
            // 250.01 fails. A non-numeric available amount, for example before any card was
            // validated, also ends in the catch block with the parse error as the message.
            if (gotpoints >= typedpoints) {
                _BillFinalizeCtrl.setBolRedeeme(true);
                // The amount text is passed on as typed, in the two-decimal form set by the
                // focus-lost formatter if the field lost focus first.
                _BillFinalizeCtrl.setStrRedeemeValue(txtAmountRedeeme.getText());
                this.dispose();
                return 1;
            } else {
                throw new Exception("The Amount Trying to be Redeemed is higher than the Available Balance.\nPlease enter an amount lesser than or equal to the available amount");
            }
        }
        catch (Exception e) {
            e.printStackTrace();

            // For an expired card (negative expiry days) the amount stays read-only after a
            // rejection; otherwise it is reopened for correction.
            if (_billlRedemeeCtrl.getInt_expiryDays() < 0) {
                txtAmountRedeeme.setEditable(false);

            } else {
                txtAmountRedeeme.setEditable(true);
            }
            txtAmountRedeeme.selectAll();
            txtAmountRedeeme.requestFocus();
            _exception = e;
            return 0;
        }
    }

    private void txtCustomerIdKeyTyped(java.awt.event.KeyEvent evt) {
        char c = evt.getKeyChar();

        // Only digits, Backspace, Delete and '.' are accepted; any other typed character beeps and
        // is consumed before it reaches the field.
        if ((!Character.isDigit(c)) && c != '\b' && c != '\u007f' && c != '.') {
            this.getToolkit().beep();
            evt.consume();
        }
    }

    private void btnCloseKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            btnProcess.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Enter on Close acts like a click: it closes the connection, clears the redeem flag
            // and disposes.
            _billlRedemeeCtrl.closeOraConnection();
            _BillFinalizeCtrl.setBolRedeeme(false);

            this.dispose();
        }
    }

    private void btnProcessActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            if (processkeyenter() == 0) {
                 throw new Exception(getException().getLocalizedMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void txtCustomerIdActionPerformed(java.awt.event.ActionEvent evt) {
}

private void cmbVoucherActionPerformed(java.awt.event.ActionEvent evt) {
    try {
            // Resets the voucher amount and remark before the modal scan dialog opens, so if that
            // dialog sets nothing, the amount field reads back "0.00".
            _BillFinalizeCtrl.setStrVoucherAmt("0.00");
            _BillFinalizeCtrl.setStrVouRemark("");
            BillFrmRedemScan frmRedemScan = new BillFrmRedemScan(JOptionPane.getFrameForComponent(this), true);
            // The scan dialog is modal, so this call blocks until it closes, and the line after it
            // reads the voucher amount left in the finalize controller.
            frmRedemScan.setVisible(true);
            txtAmountRedeeme.setText(_BillFinalizeCtrl.getStrVoucherAmt());
            txtAmountRedeeme.requestFocus();
            

    } catch (Exception e) {
        e.printStackTrace();
        JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        System.exit(0);
    }
}

private void cmbVoucherKeyPressed(java.awt.event.KeyEvent evt) {
    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
        // Passing null is fine because the action handler never reads its event.
        cmbVoucherActionPerformed(null);
    }

}

    public static void main(String args[]) {
        
    }
    // Variables declaration
    private javax.swing.JButton btnClose;
    private javax.swing.JButton btnProcess;
    private javax.swing.JButton cmbVoucher;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextField txtAmountRedeeme;
    private javax.swing.JTextField txtAvaAmount;
    private javax.swing.JTextField txtAvaPoint;
    private javax.swing.JTextField txtCardType;
    private javax.swing.JTextField txtCustomerId;
    private javax.swing.JTextField txtFullName;
    private javax.swing.JTextField txtLoyaltyCardInfo;
    private javax.swing.JTextField txtPointReadeeme;

    // End of variables declaration

    public Exception getException() {
        // Returns the most recent stored failure; it is only meaningful right after a method here
        // has returned 0.
        return _exception;
    }

    /**
     * @return the _strCsCcode
     */
    public String getStrCsCcode() {
        return _strCsCcode;
    }

    /**
     * @param strCsCcode the _strCsCcode to set
     */
    public void setStrCsCcode(String strCsCcode) {
        _strCsCcode = strCsCcode;
    }

    /**
     * @return the _strLoyalityPoints
     */
    public String getStrLoyalityPoints() {
        return _strLoyalityPoints;
    }

    /**
     * @param strLoyalityPoints the _strLoyalityPoints to set
     */
    public void setStrLoyalityPoints(String strLoyalityPoints) {
        _strLoyalityPoints = strLoyalityPoints;
    }

    /**
     * @return the _strLoyalityType
     */
    public String getStrLoyalityType() {
        return _strLoyalityType;
    }

    /**
     * @param strLoyalityType the _strLoyalityType to set
     */
    public void setStrLoyalityType(String strLoyalityType) {
        _strLoyalityType = strLoyalityType;
    }

    /**
     * @return the _billlRedemeeCtrl
     */
    public BillCustRedeemeInfoCtrl getBilllRedemeeCtrl() {
        return _billlRedemeeCtrl;
    }

    /**
     * @param billlRedemeeCtrl the _billlRedemeeCtrl to set
     */
    public void setBilllRedemeeCtrl(BillCustRedeemeInfoCtrl billlRedemeeCtrl) {
        this._billlRedemeeCtrl = billlRedemeeCtrl;
    }

    /**
     * @return the _dbCrmConnection
     */
    public ConnectionOrCRM getDbCrmConnection() {
        // Returns the connection captured in the constructor, not one taken from the current
        // controller.
        return _dbCrmConnection;
    }


}
