/*
 * Looks up one past bill by date, bill number, cashier and this machine's number, shows its
 * header, line items and payments in three read-only tables, and reprints it on the receipt
 * printer. A static flag on ConnectionPosDB picks the refund path when set and the sale path
 * otherwise, for both lookup and reprint. Lookup must run before reprint: the sale reprint walks
 * the result sets that the three sale lookups leave in fields, while the refund reprint reads back
 * the rows placed in the tables. Each step signals failure by returning 0 and storing its
 * exception, which the display handlers and the print key handler show in an error dialog.
 */
package CyleNix;

import Billing.BilMainCtrl;
import Billing.BillBody;
import Billing.BillFooter;
import Billing.BillHeader;
import Billing.SystemUtilities;

import MainForm.MDIMain;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import print.PosPrint;

public class BIFrmBillInquiryMain extends JInternalFrame {

    /**
     * Point-of-sale database connection, used here for the time stamps and user IDs printed on a
     * reprint.
     */
    private ConnectionPosDB _dbConnection;
    private ConnectionRmsDB _dbConnectionRms;
    /**
     * Controller that runs every lookup query and holds per-bill state the print routines read,
     * such as invoice status, net amount, pay-mode text, and the staff and loyalty flags.
     */
    private BICyleNixMainCtrl _billinqCtrl;
    private BilMainCtrl _bllCtrl;
    /**
     * Shop header details (machine number, system date, header lines, company name, phone and fax)
     * used for the default fields and the top of each reprint.
     */
    private BillHeader _bllHeader;
    private BillFooter _bllFooter;
    private BillBody _bllBody;
    /**
     * Last exception caught by any lookup, print routine or handler; getException exposes it so a
     * caller can turn a 0 return into a message.
     */
    private Exception _exception;
    /**
     * Receipt printer wrapper; each printed piece goes through sendToPrinter, and paddingString
     * gives each column its fixed width.
     */
    private PosPrint _posprint;
    private Statement _stmnt;
    private MDIMain _mdimain;
    /**
     * Sale-path result sets kept between display and print: finddatatxnMas fills _rsmas,
     * finddatatxnDet fills _rsdet and finddataPosPaydetails fills rs_paydet, and reprintBill
     * rewinds each with beforeFirst to read it again. They stay null until a sale lookup runs, so
     * a sale reprint before any display fails with a NullPointerException and returns 0.
     */
    private ResultSet _rsdet, rs_paydet, _rsmas;
    /**
     * Transaction date taken from the master rows; the sale reprint prints it in place of the
     * system date.
     */
    private String _strdate;
    DefaultTableModel tblHeaderModel = new DefaultTableModel();
    DefaultTableModel tblDetailModel = new DefaultTableModel();
    DefaultTableModel tblPaymentModel = new DefaultTableModel();

    public BIFrmBillInquiryMain(MDIMain prm_mdimain) {
        // Builds every component first, because each later step writes to text fields or combo
        // models that only exist after this call.
        initComponents();
        setDefaultValues();
        _dbConnection = ConnectionPosDB.getConnectionPosDB();
        _dbConnectionRms = ConnectionRmsDB.getConnectionRmsDB();
        _bllHeader = BillHeader.getBillHeader();
        _billinqCtrl = new BICyleNixMainCtrl();
        _bllCtrl = new BilMainCtrl();
        _bllFooter = BillFooter.getBillFooter();
        _bllFooter = new BillFooter();
        _bllBody = BillBody.getBillBody();
        _posprint = new PosPrint();
        _mdimain = prm_mdimain;
        // Fills the cashier list from the controller; the selected entry's text becomes the user
        // key in every lookup and is printed on the receipt.
        cmbcashier.setModel(new javax.swing.DefaultComboBoxModel(_billinqCtrl.getCashier()));
        // Queued on the event queue so the date field asks for focus after construction has
        // finished and the frame can be placed, rather than while it is still being built.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                txtdate.requestFocus();
            }
        });
    }

    /**
     * Presets the read-only machine number and the date field from the bill header and clears the
     * controller's loyalty flag, so a loyalty block is printed only when chkLoyData sets it again
     * for the bill being reprinted.
     */
    private void setDefaultValues() {
        txtMachCode.setText(_bllHeader.getMachine_no());
        txtdate.setText(_bllHeader.getStrsysDate());
        _billinqCtrl.setBolLoy(false);
    }

    private void setComponentProperties() {
    }

    /**
     * Places every control at fixed pixel positions; the content pane and the panels have no
     * layout manager, so each component needs its own setBounds and moving one means editing its
     * coordinates.
     */
    private void initComponents() {
        jDateChooser1 = new com.toedter.calendar.JDateChooser();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        txtBillNo = new javax.swing.JTextField();
        txtMachCode = new javax.swing.JTextField();
        txtdate = new javax.swing.JFormattedTextField();
        cmbcashier = new javax.swing.JComboBox();
        jPanel2 = new javax.swing.JPanel();
        scrlpnHeaderInfo = new javax.swing.JScrollPane();
        tblHeaderInfo = new javax.swing.JTable();
        jPanel3 = new javax.swing.JPanel();
        scrlpnDetailInfo = new javax.swing.JScrollPane();
        tblDetailInfo = new javax.swing.JTable();
        jLocaleChooser1 = new com.toedter.components.JLocaleChooser();
        jPanel4 = new javax.swing.JPanel();
        scrlpnPaymentInfo = new javax.swing.JScrollPane();
        tblPaymentInfo = new javax.swing.JTable();
        cmbPrint = new javax.swing.JButton();
        cmbDisplayInfo = new javax.swing.JButton();
        cmbClose = new javax.swing.JButton();
        txtValid = new javax.swing.JTextField();

        setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        setClosable(true);
        setTitle("Bill Inquiry");
        getContentPane().setLayout(null);

        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel1.setLayout(null);

        jLabel1.setFont(new java.awt.Font("Serif", 1, 11)); // NOI18N
        jLabel1.setText("Machine No:");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(600, 0, 90, 40);

        jLabel2.setFont(new java.awt.Font("Serif", 1, 11)); // NOI18N
        jLabel2.setText("Date :");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(10, 0, 40, 40);

        jLabel3.setFont(new java.awt.Font("Serif", 1, 11)); // NOI18N
        jLabel3.setText("Bill No :");
        jPanel1.add(jLabel3);
        jLabel3.setBounds(170, 0, 60, 40);

        jLabel4.setFont(new java.awt.Font("Serif", 1, 11)); // NOI18N
        jLabel4.setText("Cashier :");
        jPanel1.add(jLabel4);
        jLabel4.setBounds(330, 0, 60, 40);

        txtBillNo.setBackground(new java.awt.Color(255, 255, 204));
        txtBillNo.setFont(new java.awt.Font("Serif", 1, 13)); // NOI18N
        txtBillNo.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // The bill number has two listeners: keyPressed moves focus between fields, keyTyped
        // filters the characters that may be entered.
        txtBillNo.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtBillNoKeyPressed(evt);
            }

            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtBillNoKeyTyped(evt);
            }
        });
        jPanel1.add(txtBillNo);
        txtBillNo.setBounds(230, 10, 90, 22);

        // The machine number is shown but cannot be typed over, so lookups use the value preset
        // from the bill header.
        txtMachCode.setEditable(false);
        txtMachCode.setFont(new java.awt.Font("Serif", 1, 13)); // NOI18N
        txtMachCode.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtMachCode.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtMachCodeKeyPressed(evt);
            }
        });
        jPanel1.add(txtMachCode);
        txtMachCode.setBounds(690, 10, 50, 22);

        txtdate.setBackground(new java.awt.Color(255, 255, 204));
        try {
            // The mask makes the field accept four digits, dash, two digits, dash, two digits; the
            // text is passed to the queries as shown. A ParseException here would come only from
            // an invalid mask pattern.
            txtdate.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.MaskFormatter("####-##-##")));
        } catch (java.text.ParseException ex) {
            ex.printStackTrace();
        }
        txtdate.setFont(new java.awt.Font("Serif", 1, 13)); // NOI18N
        txtdate.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtdateKeyPressed(evt);
            }
        });
        jPanel1.add(txtdate);
        txtdate.setBounds(50, 10, 110, 22);

        cmbcashier.setBackground(new java.awt.Color(255, 255, 204));
        cmbcashier.setFont(new java.awt.Font("Serif", 0, 12)); // NOI18N
        cmbcashier.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbcashierKeyPressed(evt);
            }
        });
        jPanel1.add(cmbcashier);
        cmbcashier.setBounds(400, 10, 170, 22);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(5, 5, 760, 40);

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED), "Header Information", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 1, 12), new java.awt.Color(153, 51, 0))); // NOI18N
        jPanel2.setFont(new java.awt.Font("Serif", 0, 10)); // NOI18N
        jPanel2.setLayout(null);

        // Header table columns; reprintRefundBill reads column 3 (change amount) by index, so
        // reordering these columns changes what the refund reprint prints.
        tblHeaderInfo.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{},
                new String[]{
                    "Sale Type", "Net Amount", "Cash Amount", "Change Amount", "Total Discount", "Staff No", "Staff Name"
                }));
        // Disabled so rows cannot be edited or selected; they are filled only by the lookup
        // methods.
        tblHeaderInfo.setEnabled(false);
        scrlpnHeaderInfo.setViewportView(tblHeaderInfo);

        jPanel2.add(scrlpnHeaderInfo);
        scrlpnHeaderInfo.setBounds(10, 20, 740, 60);

        getContentPane().add(jPanel2);
        jPanel2.setBounds(5, 45, 760, 90);

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED), "Detail Information", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 1, 12), new java.awt.Color(153, 51, 0))); // NOI18N
        jPanel3.setForeground(new java.awt.Color(153, 0, 153));
        jPanel3.setFont(new java.awt.Font("Serif", 0, 10)); // NOI18N
        jPanel3.setLayout(null);

        // Detail columns 0 to 7 are read by index in reprintRefundBill as sequence, PLU,
        // description, quantity, price, discount amount, item code and discount percent, so their
        // order must stay in step with that method and with the rows finddatatxnDet and
        // finddataRefDet add.
        tblDetailInfo.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{},
                new String[]{
                    "Seq. No", "P.L.U Code", "Description", "Qty", "Price", "Discount Amount", "Item Code", "disc per"
                }));
        tblDetailInfo.setEnabled(false);
        scrlpnDetailInfo.setViewportView(tblDetailInfo);
        tblDetailInfo.getColumnModel().getColumn(2).setPreferredWidth(200);

        jPanel3.add(scrlpnDetailInfo);
        scrlpnDetailInfo.setBounds(10, 20, 740, 100);

        jPanel3.add(jLocaleChooser1);
        jLocaleChooser1.setBounds(400, 30, 187, 20);

        getContentPane().add(jPanel3);
        jPanel3.setBounds(5, 135, 760, 130);

        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED), "Payment Information", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 1, 12), new java.awt.Color(153, 51, 0))); // NOI18N
        jPanel4.setFont(new java.awt.Font("Serif", 0, 10)); // NOI18N
        jPanel4.setLayout(null);

        // Payment table; reprintRefundBill reads the pay mode from column 1 and the amount from
        // column 4.
        tblPaymentInfo.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{},
                new String[]{
                    "Seq no", "Payment Mode", "E.D.C. Code", "E.D.C. Description", "Amount", "Voucher No.", "Card Code"
                }));
        tblPaymentInfo.setEnabled(false);
        scrlpnPaymentInfo.setViewportView(tblPaymentInfo);
        tblPaymentInfo.getColumnModel().getColumn(3).setPreferredWidth(200);

        jPanel4.add(scrlpnPaymentInfo);
        scrlpnPaymentInfo.setBounds(10, 20, 740, 100);

        getContentPane().add(jPanel4);
        jPanel4.setBounds(5, 265, 760, 130);

        cmbPrint.setFont(new java.awt.Font("Serif", 1, 11)); // NOI18N
        cmbPrint.setText("Print This Information");
        cmbPrint.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbPrintActionPerformed(evt);
            }
        });
        cmbPrint.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbPrintKeyPressed(evt);
            }
        });
        getContentPane().add(cmbPrint);
        cmbPrint.setBounds(195, 400, 210, 30);

        cmbDisplayInfo.setFont(new java.awt.Font("Serif", 1, 11)); // NOI18N
        cmbDisplayInfo.setText("Display Bill Informaton");
        cmbDisplayInfo.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbDisplayInfoActionPerformed(evt);
            }
        });
        cmbDisplayInfo.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbDisplayInfoKeyPressed(evt);
            }
        });
        getContentPane().add(cmbDisplayInfo);
        cmbDisplayInfo.setBounds(415, 400, 210, 30);

        cmbClose.setFont(new java.awt.Font("Serif", 1, 11)); // NOI18N
        cmbClose.setText("Close");
        cmbClose.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbCloseActionPerformed(evt);
            }
        });
        cmbClose.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbCloseKeyPressed(evt);
            }
        });
        getContentPane().add(cmbClose);
        cmbClose.setBounds(635, 400, 130, 30);

        // Status box below the tables; the master lookups write the controller's invoice status
        // into it.
        txtValid.setBackground(new java.awt.Color(224, 223, 227));
        txtValid.setFont(new java.awt.Font("Verdana", 1, 12)); // NOI18N
        txtValid.setForeground(new java.awt.Color(204, 0, 51));
        getContentPane().add(txtValid);
        txtValid.setBounds(20, 400, 130, 22);

        setBounds(0, 0, 776, 464);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Button path for displaying: clears all three tables first, so clicking again replaces the
     * rows instead of adding duplicates. The three lookups run in order and the first that returns
     * 0 stops the rest, its stored message shown in an error dialog; rows added by earlier lookups
     * stay visible after a later one fails.
     */
    private void cmbDisplayInfoActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            initTables();
            if (!ConnectionPosDB.isBolBillInq()) {
                if (finddatatxnMas() == 0) {
                    // The lookup already logged and stored the real exception; its message is
                    // rethrown so the catch below can show it.
                    throw new Exception(getException().getLocalizedMessage());
                }
                if (finddatatxnDet() == 0) {
                    throw new Exception(getException().getLocalizedMessage());
                }
                if (finddataPosPaydetails() == 0) {
                    throw new Exception(getException().getLocalizedMessage());
                }
            } else {
                // Refund lookups in the same header, detail, payment order; they fill only the
                // tables and keep no result sets.
                if (finddataRefMas() == 0) {
                    throw new Exception(getException().getLocalizedMessage());
                }
                if (finddataRefDet() == 0) {
                    throw new Exception(getException().getLocalizedMessage());
                }
                if (finddataRefPaydetails() == 0) {
                    throw new Exception(getException().getLocalizedMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Removes row 0 until each table is empty; the row count drops by one per pass, so each loop
     * ends.
     */
    private void initTables() {
        while(tblHeaderInfo.getRowCount()>0)
        ((DefaultTableModel)tblHeaderInfo.getModel()).removeRow(0);
        while(tblDetailInfo.getRowCount()>0)
        ((DefaultTableModel)tblDetailInfo.getModel()).removeRow(0);
        while(tblPaymentInfo.getRowCount()>0)
        ((DefaultTableModel)tblPaymentInfo.getModel()).removeRow(0);
    }

    /**
     * Clears the refund flag so the next inquiry starts on the sale path, disposes the frame and
     * hands focus back to the Bill Inquiry button on the main window.
     */
    private void cmbCloseActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            ConnectionPosDB.setBolBillInq(false);
            dispose();
            _mdimain.cmbBillInquiry.requestFocus();
            _mdimain.repaint();
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }

    }

    private void txtMachCodeKeyPressed(KeyEvent evt) {
    }

    /**
     * Keyboard path for displaying. Unlike the button click it does not clear the tables; it
     * refuses with "Data Already Added" when the header table already holds rows, so a second
     * Enter cannot append a duplicate set. Left and Right move focus among the three bottom
     * buttons.
     */
    private void cmbDisplayInfoKeyPressed(KeyEvent evt) {
        try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (tblHeaderInfo.getRowCount() != 0) {
                    throw new Exception("Data Already Added");
                }
                if (!ConnectionPosDB.isBolBillInq()) {
                    if (finddatatxnMas() == 0) {
                        throw new Exception(getException().getLocalizedMessage());
                    }
                    if (finddatatxnDet() == 0) {
                        throw new Exception(getException().getLocalizedMessage());
                    }
                    if (finddataPosPaydetails() == 0) {
                        throw new Exception(getException().getLocalizedMessage());
                    }
                } else {
                    if (finddataRefMas() == 0) {
                        throw new Exception(getException().getLocalizedMessage());
                    }
                    if (finddataRefDet() == 0) {
                        throw new Exception(getException().getLocalizedMessage());
                    }
                    if (finddataRefPaydetails() == 0) {
                        throw new Exception(getException().getLocalizedMessage());
                    }
                }
            }
            if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
                cmbClose.requestFocus();
            }
            if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
                cmbPrint.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Enter in the date field moves on to the bill number.
     */
    private void txtdateKeyPressed(KeyEvent evt) {
        try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                txtBillNo.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
    }

    /**
     * Enter moves on to the cashier list; Escape returns to the date with its text selected so it
     * can be retyped.
     */
    private void txtBillNoKeyPressed(KeyEvent evt) {
        try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                cmbcashier.requestFocus();
            }
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                txtdate.requestFocus();
                txtdate.selectAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
    }

    /**
     * Enter acts like clicking Close; Left moves back to the display button.
     */
    private void cmbCloseKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            ConnectionPosDB.setBolBillInq(false);
            dispose();
            _mdimain.cmbBillInquiry.requestFocus();
            _mdimain.repaint();
        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            cmbDisplayInfo.requestFocus();
        }
    }

    /**
     * Enter reprints through the same refund-or-sale choice as the print button, but this path
     * shows a dialog on failure. Because new Exception(cause) takes the cause's toString as its
     * message, the dialog shows the exception class name followed by its message.
     */
    private void cmbPrintKeyPressed(KeyEvent evt) {
        try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (!ConnectionPosDB.isBolBillInq()) {
                    if (reprintBill() == 0) {
                        throw new Exception(getException());
                    }

                } else {
                    if (reprintRefundBill() == 0) {
                        throw new Exception(getException());
                    }
                }
            }
            if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
                cmbDisplayInfo.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Formats a numeric string with exactly the given number of decimals, no grouping, and a dot
     * as separator. The pattern gets one "0" per decimal, so formatingprint("300.0", 2) uses
     * "##############0.00" and returns "300.00", and "7" gives "7.00". Text that is not a number
     * makes Double.valueOf throw NumberFormatException, which reaches the caller.
     */
    public String formatingprint(String strText, int decimal) {
        double d = Double.valueOf(strText).doubleValue();
        String des = "";

        for (int i = 0; i < decimal; i++) {
            des = des + "0";
        }

        DecimalFormat df = new DecimalFormat("##############0." + des);
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        // The default symbols follow the platform locale, which could put a comma on the receipt;
        // the dot is forced here.
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        String strdfs = df.format(d);
        return strdfs;

    }

    /**
     * Print button click: runs the same refund-or-sale reprint as the Enter key, but a failure is
     * only logged and stored in _exception, with no dialog.
     */
    private void cmbPrintActionPerformed(java.awt.event.ActionEvent evt) {
        try {

            //printing
            if (!ConnectionPosDB.isBolBillInq()) {
                if (reprintBill() == 0) {
                    throw new Exception(getException());
                }

            } else {
                if (reprintRefundBill() == 0) {
                    throw new Exception(getException());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
    }

    /**
     * Any typed character other than a digit, backspace, delete or period is consumed with a beep,
     * so typing "a" leaves the bill number unchanged. Only key typing passes through this
     * listener.
     */
    private void txtBillNoKeyTyped(java.awt.event.KeyEvent evt) {
        char c = evt.getKeyChar();
        if (!(Character.isDigit(c)
                || (c == KeyEvent.VK_BACK_SPACE)
                || (c == KeyEvent.VK_DELETE)
                || (c == KeyEvent.VK_PERIOD))) {
            getToolkit().beep();
            evt.consume();
        }
    }

    /**
     * Enter checks the three lookup keys in the order date, bill number, cashier; the first empty
     * one receives focus and its message is shown, and focus moves to the display button only when
     * all three are filled. Escape returns to the bill number with its text selected.
     */
    private void cmbcashierKeyPressed(KeyEvent evt) {
        try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (txtdate.getText().equalsIgnoreCase("")) {
                    txtdate.requestFocus();
                    throw new Exception("Please Fill date");
                } else if (txtBillNo.getText().equalsIgnoreCase("")) {
                    txtBillNo.requestFocus();
                    throw new Exception("Please Fill Bill No");
                } else if (cmbcashier.getSelectedItem().toString().equalsIgnoreCase("")) {
                    cmbcashier.requestFocus();
                    throw new Exception("Please Fill Cashier ID");
                }
                cmbDisplayInfo.requestFocus();
            }
             if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                txtBillNo.requestFocus();
                txtBillNo.selectAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Reprints a sale from the three result sets left by the sale lookups, in this order: banner
     * and shop header, a two-line block per item, totals, one line per payment, loyalty points,
     * change, footer times and savings, promotional items, footer text, then the staff and
     * redemption sign-off blocks. Each piece goes to the printer as soon as it is built, so a
     * failure partway leaves a partial receipt; the exception is then stored and 0 returned. On
     * success the inquiry fields are locked and 1 returned.
     */
    public int reprintBill() {
        try {
            // Start time for the footer; the end time is taken after the body has been sent, so
            // the pair brackets the printing.
            _bllFooter.setStrStrtTime(_dbConnection.getcurrentTime());
            //sending head
            String strHeader = "";
            strHeader = strHeader + "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + "\n";
            strHeader = strHeader + "!!!!!!!REPRINTING OF RECEIPT BILL!!!!!!!" + "\n";
            strHeader = strHeader + "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + "\n";
            strHeader = strHeader + "!!!!!!!!!!!PRINTED BY : " + ConnectionPosDB.getStrUSER_ID() + "!!" + "\n";
            strHeader = strHeader + "         " + _bllHeader.getHead_1() + " - " + _bllHeader.getHead_2() + "\n";
            strHeader = strHeader + "           " + _bllHeader.getHead_3() + "\n";

            strHeader = strHeader + _bllHeader.getCmp_name_1() + "\n";
            strHeader = strHeader + _bllHeader.getCmp_name_2() + "\n";
            strHeader = strHeader + "Tel : " + _bllHeader.getTelephone() + "  Fax : " + _bllHeader.getFax() + "\n";
            // Prints the transaction date saved by finddatatxnMas, with bill number, cashier and
            // machine taken from the screen.
            strHeader = strHeader + getStrdate() + " Rec No:" + txtBillNo.getText().trim() + " " + cmbcashier.getSelectedItem().toString() + "/" + _bllHeader.getMachine_no() + "\n";
            strHeader = strHeader + "----------------------------------------" + "\n";
            strHeader = strHeader + " LN PLU.   ITEM CODE  DESCRIPTION       \n";
            strHeader = strHeader + "    QTY.   RATE    GROSS    DIS% NET AMT" + "----------------------------------------" + "\n";

            /*** sales type detail**/
            strHeader = strHeader + "           REPRINT OF RECEIPT           " + "\n";
            strHeader = strHeader + "              DUPLICATE COPY            " + "\n";
            strHeader = strHeader + "               " + _billinqCtrl.getInv_status() + " " + "\n";
            strHeader = strHeader + "        Receipt Done By :" + _dbConnection.getStrUSER_ID() + " " + "\n";
            strHeader = strHeader + "----------------------------------------" + "\n";

            _posprint.sendToPrinter(strHeader);

            // Running total of item quantities for the TOT.QTY line.
            Double dblTotQty = 0.0;
            String strHeaderline2 = "";
            String strHeaderline3 = "";
            // Rewound because finddatatxnDet already read the set to its end while filling the
            // table.
            _rsdet.beforeFirst();
            while (_rsdet.next()) {

                //considered for total quantity

                Double dblQty = Double.parseDouble(_rsdet.getString("qty"));
                dblTotQty = dblTotQty + dblQty;

                Double dblTempGross = Double.parseDouble(_rsdet.getString("qty")) * Double.parseDouble(_rsdet.getString("price"));
                // The discount is recomputed from the stored percent: for qty 2, price 150 and
                // disc_per 10, gross is 300, discount is Round(0.10 * 2 * 150, 2) = 30 and net is
                // 270, printed as "300.00" and "270.00" through formatingprint.
                Double dblTempDisc = SystemUtilities.Round((Double.parseDouble(_rsdet.getString("disc_per")) / 100) * Double.parseDouble(_rsdet.getString("qty")) * Double.parseDouble(_rsdet.getString("price")), 2);
                Double dblTempNet = SystemUtilities.Round(dblTempGross - dblTempDisc, 2);

                strHeaderline2 = "";
                strHeaderline3 = "";

                String description = _rsdet.getString("ITM_DESC");

                // Descriptions longer than 20 characters are cut to 20 and shorter ones padded to
                // 20, and only the first 15 reach the printer: "BLUE CYCLE HELMET LARGE" prints as
                // "BLUE CYCLE HELM". A null ITM_DESC throws here and ends the reprint with 0.
                if (description.length() > 20) {
                    description = description.substring(0, 20);
                } else {
                    description = _bllCtrl.setSpaces(description, 20, "R", " ");
                }
                // First item line: sequence, PLU and item code in widths 3, 6 and 11, then the
                // description.
                strHeaderline2 = _posprint.paddingString(_rsdet.getString("seq_no"), 3, " ", true) + _posprint.paddingString(_rsdet.getString("plu_code"), 6, " ", true) + " " + _posprint.paddingString(_rsdet.getString("item_code"), 11, " ", true) + " " + _posprint.paddingString(description.substring(0, 15), 10, " ", false) + "\n";
                _posprint.sendToPrinter(strHeaderline2);
                // Pauses half a second after each item's first line; every sleep in this method
                // blocks the Swing event thread that called it, so the window does not respond
                // while a reprint runs.
                Thread.currentThread().sleep(500);

                // Second item line: quantity and price as stored, then gross, the discount percent
                // through the controller's formatingtext, and net, in widths 8, 9, 8, 6 and 9.
                strHeaderline3 = _posprint.paddingString(_rsdet.getString("qty"), 8, " ", true) + _posprint.paddingString(_rsdet.getString("price"), 9, " ", true) + _posprint.paddingString(formatingprint((String) dblTempGross.toString(), 2), 8, " ", true) + _posprint.paddingString(_billinqCtrl.formatingtext(_rsdet.getString("disc_per")), 6, " ", true) + _posprint.paddingString(formatingprint((String) dblTempNet.toString().trim(), 2), 9, " ", true) + "\n";

                _posprint.sendToPrinter(strHeaderline3);

            }
            strHeaderline3 = "";
            // The TOT DIS segment ends without a newline so that the negated discount sent next
            // lands on the same line.
            strHeaderline3 = "\n" + _posprint.paddingString("TOT.QTY", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(String.valueOf(SystemUtilities.Round(dblTotQty, 2)), 10, " ", true) + "\n"
                    + _posprint.paddingString("BILL VAL", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(_billinqCtrl.getStrnetamt(), 10, " ", true) + "\n"
                    + _posprint.paddingString("TOT DIS", 27, " ", true) + _posprint.paddingString("*", 3, " ", true);
            _posprint.sendToPrinter(strHeaderline3);
            _rsmas.beforeFirst();
            _rsmas.next();
            // Only the first master row is read, and its total discount is printed negated: a
            // stored TOTAL_DIS of 25.5 prints as "-25.5".
            String x = String.valueOf(Double.parseDouble(_rsmas.getString("TOTAL_DIS")) * -1);
            strHeaderline3 = _posprint.paddingString(x, 10, " ", true) + "\n";

            _posprint.sendToPrinter(strHeaderline3);

            // Redemption details captured while walking the payments, used for the sign-off block
            // near the end.
            String _strpaymode = "", _strCuscode = "", _strRemark = "";
            boolean _bolRede = false;

            // Rewound because finddataPosPaydetails read it to the end. For pay mode cr the
            // company description is looked up first so the line shows company name and pay mode
            // side by side; other modes print the pay-mode text alone in the wider 27-character
            // column.
            rs_paydet.beforeFirst();
            while (rs_paydet.next()) {
                if (rs_paydet.getString("pay_mode").equalsIgnoreCase("cr")) {
                    _billinqCtrl.getcompdesc(rs_paydet.getString("COMP_CODE") == null ? " " : rs_paydet.getString("COMP_CODE"));
                }
                _billinqCtrl.getpaymode(rs_paydet.getString("pay_mode").trim());
                if(rs_paydet.getString("pay_mode").equalsIgnoreCase("cr"))
                {
                    String strHeaderline5="";
                    strHeaderline5 = strHeaderline5 +_posprint.paddingString(_billinqCtrl.getStrCompNme().toString(), 13, " ", true)+ _posprint.paddingString(_billinqCtrl.getStrPaymode().toString(), 14, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(rs_paydet.getString("amount"), 10, " ", true) + "\n";
                     _posprint.sendToPrinter(strHeaderline5);
                }
                else{
                String strHeaderline6 = "";
                strHeaderline6 = strHeaderline6 + _posprint.paddingString(_billinqCtrl.getStrPaymode().toString(), 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(rs_paydet.getString("amount"), 10, " ", true) + "\n";
                _posprint.sendToPrinter(strHeaderline6);
                }
               

                // A payment with mode ly, ignoring case and surrounding spaces, turns on the
                // redemption block and supplies its customer code and remark; when several such
                // rows exist the last one's values are used.
                _strpaymode = rs_paydet.getString("pay_mode") == null ? "" : rs_paydet.getString("pay_mode");
                if (_strpaymode.trim().equalsIgnoreCase("ly")) {
                    _bolRede = true;
                    _strCuscode = rs_paydet.getString("cust_code") == null ? "" : rs_paydet.getString("cust_code");
                    _strRemark = rs_paydet.getString("remark") == null ? "" : rs_paydet.getString("remark");
                }


            }

            Thread.currentThread().sleep(1000);
           
            String recno = txtBillNo.getText().trim();
            String date = txtdate.getText().trim();
            String userid = cmbcashier.getSelectedItem().toString().trim();
            String machn = txtMachCode.getText().trim();
            // Asks the controller for loyalty data keyed by the screen's date, bill number,
            // cashier and machine; the points block prints only when its flag is then set, with
            // id, name and points read from the controller.
            _billinqCtrl.chkLoyData(date, recno, userid, machn);
            if (_billinqCtrl.isBolLoy()) {
                Thread.currentThread().sleep(1000);
                String strHeaderline7 = "";
                String strHeaderline8="";
                strHeaderline7 = "*Evergreen Loyalty Scheme - " + _billinqCtrl.getStrLoycusId() + "\n*" + _billinqCtrl.getStrLoyCusNme() + "*\n";
                strHeaderline8 = "            This Bill Points *" + _posprint.paddingString(_billinqCtrl.getStrloyPoints(),10, " ", true) + "\n";
                strHeaderline8 =strHeaderline8+"****** ---------------------------******\n\n";
				_posprint.sendToPrinter(strHeaderline7);
                _posprint.sendToPrinter(strHeaderline8);
            }
            Double d=0.0;
            // Rewound again to the first master row, the same row the discount came from, to print
            // the change amount.
            _rsmas.beforeFirst();
            _rsmas.next();
            strHeaderline3="";
            strHeaderline3 = "\n" + _posprint.paddingString("CHANGE", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(_rsmas.getString("CHANGE_AMT"), 10, " ", true) + "\n";
            _posprint.sendToPrinter(strHeaderline3);

            Thread.currentThread().sleep(1000);

            strHeaderline3 = "----------------------------------------\n";
            _posprint.sendToPrinter(strHeaderline3);
            //sending footer
            _bllFooter.setEnd_time(_dbConnection.getcurrentTime());
            // The total discount is read again, unnegated; only a value above zero adds the
            // savings line, so 25.5 prints "Your SAVING on this Bill-Rs.25.5" and zero or a
            // negative total prints nothing.
            d=Double.parseDouble(_rsmas.getString("TOTAL_DIS"));
            System.out.println("total_discount"+d);

            String strFotterline0 = "";
            String strFotterline1 = "";
            String strFotterline2 = "";
            String strFotterline3 = "";
            String strFotterline4 = "";
            String strFotterline5 = "";

            
            strFotterline0 = "Start Time:" + _bllFooter.getStrStrtTime() + " End Time:" + _bllFooter.getEnd_time() + "\n";
         if(d>0){
         strFotterline1 = "Your SAVING on this Bill-Rs."+d+"\n" ;
         }


            strFotterline2 ="*******End of reprint of Bill Copy******\n";


            //if promotional items added than print.
            if(ConnectionPosDB.getStrPromoDiscItems().equalsIgnoreCase("1"))
            {
            // The promotional block runs only when the POS setting equals "1" ignoring case, with
            // items from a fresh query keyed by the screen fields. A null result prints nothing
            // for this block, and the closing star line prints only after the heading did.
            ResultSet m_rsdet=null;
            String m_struser=cmbcashier.getSelectedItem().toString().trim();
            String m_strmach=txtMachCode.getText().trim();
            String m_strrecno=txtBillNo.getText().trim();
            String m_strdate=txtdate.getText().trim();
            m_rsdet=_billinqCtrl.getPromotionalItems(m_strdate, m_strrecno, m_struser, m_strmach);

            boolean printtrue=false;

            if(m_rsdet!=null)
            {
                 _posprint.sendToPrinter("\n********** Promotional Items ***********\n");
                 _posprint.sendToPrinter("PLU.  DESCRIPTION         DISC% DISC.AMT\n");
                 printtrue=true;
                 m_rsdet.beforeFirst();
                 while(m_rsdet.next())
                 {
                     // Each promotional row is sent as one line: PLU, description, discount
                     // percent and discount amount, each padded to its own width.
                     String strline=_posprint.paddingString(m_rsdet.getString("plu_code"),6," ",true)+" "+_posprint.paddingString(m_rsdet.getString("item_desc"),16," ",false)+" "+_posprint.paddingString(m_rsdet.getString("disc_per"),9," ",false)+_posprint.paddingString(m_rsdet.getString("disc_amt"),2," ",false)+"\n";
                     _posprint.sendToPrinter(strline);
                 }
            }
           if(printtrue)
           {
               _posprint.sendToPrinter("****************************************\n\n");
           }
            }


            strFotterline3 = _bllFooter.getText_3() + "\n" + _bllFooter.getText_4() + "\n" + _bllFooter.getText_5() + "\n" + _bllFooter.getText_6() + "\n";
            strFotterline4 = _bllFooter.getText_7() + "\n" + _bllFooter.getText_8() + "\n" + _bllFooter.getText_9() + "\n" + _bllFooter.getText_10() + "\n" + _bllFooter.getText_11() + "\n" + _bllFooter.getText_12() + "\n" + _bllFooter.getText_13() + "\n";
            strFotterline5 = _bllFooter.getText_14() + "\n" + _bllFooter.getText_15() + "\n" + _bllFooter.getText_16() + "\n" + _bllFooter.getText_17() + "\n" + _bllFooter.getText_18() + "\n\n\n";

            Thread.currentThread().sleep(1000);
            _posprint.sendToPrinter(strFotterline0);
               if(d>0){
            _posprint.sendToPrinter(strFotterline1);
              }
            _posprint.sendToPrinter(strFotterline2);
            _posprint.sendToPrinter(strFotterline3);
            _posprint.sendToPrinter(strFotterline4);
            _posprint.sendToPrinter(strFotterline5);
            // The staff block with department and signature lines prints only when the
            // controller's staff flag is set; the flag is cleared after a successful reprint so it
            // does not carry into the next one.
            if (_billinqCtrl.isBolStaff()) {
                _posprint.sendToPrinter("\n\n");
                Thread.currentThread().sleep(3000);
                String strHeaderline14 = "Staff Discount -For Office use\n------------------------------\nUser ID : " + _dbConnection.getStrMNGID() + "/" + _dbConnection.getStrUSER_ID() +
                        "\nDepartment : \n             ..............\nSignature  : \n             .......................\nName       : " + _billinqCtrl.getStrstaffNme() + "/" + _billinqCtrl.getStrstaffId();
                _posprint.sendToPrinter(strHeaderline14);

                String _strheader = "";
                _strheader = "\n\n\n\n\n\n\n\n\n";
                _posprint.sendToPrinter(_strheader);
            }
            
            // Redemption sign-off block, printed only when a ly payment was seen above.
            if (_bolRede) {
                Thread.currentThread().sleep(3000);
                String strHeaderline16 = "Loyalty Redemption\n------------------------------\n";
                _posprint.sendToPrinter(strHeaderline16);
                String _strHeaderline22 ="I accept above particulars are true.     \n\n\n           -------------------          \n            *"+_strCuscode+"*\n              "+_strRemark+"\n";
                                
                _posprint.sendToPrinter(_strHeaderline22);

                String _strheader = "";
                _strheader =  "\n\n\n\n\n\n\n";
                _posprint.sendToPrinter(_strheader);

                _bolRede = false;
            }


            // After a successful reprint the lookup fields are locked and the cashier list
            // disabled; nothing in this class re-enables them, so further displays and prints in
            // this window use the same keys.
            txtBillNo.setEditable(false);
            cmbcashier.setEditable(false);
            cmbcashier.setEnabled(false);
            txtMachCode.setEditable(false);
            txtValid.setEditable(false);
            txtdate.setEditable(false);
            _billinqCtrl.setBolStaff(false);
            _bolRede = false;
            _strpaymode="";

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Reprints a refund from the rows shown in the three tables rather than from result sets, so
     * it depends on a refund display having filled them in the column order set in initComponents.
     * The item discount here is the stored amount from column 5, not a percent. Returns 1 after
     * locking the fields, or 0 with the exception stored.
     */
    public int reprintRefundBill() {
        try {
            _bllFooter.setStrStrtTime(_dbConnection.getcurrentTime());
            //sending head
            String strHeader = "";
            strHeader = strHeader + "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + "\n";
            strHeader = strHeader + "!!!!!!!REPRINTING OF REFUND BILL!!!!!!!!" + "\n";
            strHeader = strHeader + "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + "\n";
            strHeader = strHeader + "!!!!!!!!!!!PRINTED BY : " + ConnectionPosDB.getStrUSER_ID() + "!!" + "\n";
            strHeader = strHeader + "         " + _bllHeader.getHead_1() + " - " + _bllHeader.getHead_2() + "\n";
            strHeader = strHeader + "           " + _bllHeader.getHead_3() + "\n";
            strHeader = strHeader + _bllHeader.getCmp_name_1() + "\n";
            strHeader = strHeader + _bllHeader.getCmp_name_2() + "\n";
            strHeader = strHeader + "Tel : " + _bllHeader.getTelephone() + "  Fax : " + _bllHeader.getFax() + "\n";
            // Unlike the sale reprint, the date printed is the system date from the bill header,
            // not the transaction date.
            strHeader = strHeader + _bllHeader.getStrsysDate() + " Rec No:" + txtBillNo.getText().trim() + " " + cmbcashier.getSelectedItem().toString().trim() + "/" + _bllHeader.getMachine_no() + "\n";
            strHeader = strHeader + "----------------------------------------" + "\n";
            strHeader = strHeader + " LN PLU.   ITEM CODE  DESCRIPTION       \n";
            strHeader = strHeader + "    QTY.   RATE    GROSS    DIS% NET AMT----------------------------------------" + "\n";

            /*** sales type detail**/
            strHeader = strHeader + "           REPRINT OF REFUND            " + "\n";
            strHeader = strHeader + "              DUPLICATE COPY            " + "\n";
            strHeader = strHeader + "               " + _billinqCtrl.getInv_status() + " " + "\n";
            strHeader = strHeader + "        Refund Done By :" + _dbConnection.getStrUSER_ID() + " " + "\n";
            strHeader = strHeader + "----------------------------------------" + "\n";


            _posprint.sendToPrinter(strHeader);

            Double dblTotQty = 0.0;
            String strHeaderline2 = "";
            String strHeaderline3 = "";
            for (int i = 0; i < tblDetailInfo.getRowCount(); i++) {

                //considered for total quantity

                Double dblQty = Double.parseDouble(tblDetailInfo.getValueAt(i, 3).toString());
                dblTotQty = dblTotQty + dblQty;

                // For qty 1, price 500 and discount amount 50, gross 500.0 prints unformatted as
                // "500.0" and net Round(450.0, 2) prints as "450.00"; the percent column shows
                // column 7, which finddataRefDet fills with "0.0".
                Double dblTempGross = Double.parseDouble(tblDetailInfo.getValueAt(i, 3).toString()) * Double.parseDouble(tblDetailInfo.getValueAt(i, 4).toString());
                Double dblTempDisc = SystemUtilities.Round(Double.parseDouble(tblDetailInfo.getValueAt(i, 5).toString()), 2);
                Double dblTempNet = SystemUtilities.Round(dblTempGross - dblTempDisc, 2);
                Double exchangeDiscountPc = (dblTempDisc * 100) / dblTempGross;
                strHeaderline2 = "";
                strHeaderline3 = "";

                String description = tblDetailInfo.getValueAt(i, 2).toString();
                if (description.length() > 20) {
                    description = description.substring(0, 20);
                } else {
                    description = _bllCtrl.setSpaces(description, 20, "R", " ");
                }
                strHeaderline2 = _posprint.paddingString((String) tblDetailInfo.getValueAt(i, 0).toString(), 3, " ", true) + _posprint.paddingString((String) tblDetailInfo.getValueAt(i, 1).toString(), 6, " ", true) + " " + _posprint.paddingString((String) tblDetailInfo.getValueAt(i, 6).toString(), 11, " ", true) + " " + _posprint.paddingString(description.substring(0, 15), 10, " ", false) + "\n";
                _posprint.sendToPrinter(strHeaderline2);
                strHeaderline3 = _posprint.paddingString((String) tblDetailInfo.getValueAt(i, 3).toString(), 8, " ", true) + _posprint.paddingString((String) tblDetailInfo.getValueAt(i, 4).toString(), 9, " ", true) + _posprint.paddingString((String) dblTempGross.toString(), 8, " ", true) + _posprint.paddingString(_billinqCtrl.formatingtext((String) tblDetailInfo.getValueAt(i, 7).toString()), 6, " ", true) + _posprint.paddingString(formatingprint((String) dblTempNet.toString().trim(), 2), 9, " ", true) + "\n";

                _posprint.sendToPrinter(strHeaderline3);
            }


            strHeaderline3 = "";
            // Refund totals carry quantity and bill value only, with no discount line.
            strHeaderline3 = "\n" + _posprint.paddingString("TOT.QTY", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(String.valueOf(SystemUtilities.Round(dblTotQty, 2)), 10, " ", true) + "\n"
                    + _posprint.paddingString("BILL VAL", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(_billinqCtrl.getStrnetamt(), 10, " ", true) + "\n";
            _posprint.sendToPrinter(strHeaderline3);

            // One line per payment row: the controller's pay-mode text for column 1 and the amount
            // from column 4.
            for (int i = 0; i < tblPaymentInfo.getRowCount(); i++) {
                _billinqCtrl.getpaymode(tblPaymentInfo.getValueAt(i, 1).toString().trim());
                String strHeaderline6 = "";
                strHeaderline6 = strHeaderline6 + _posprint.paddingString(_billinqCtrl.getStrPaymode().toString(), 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(tblPaymentInfo.getValueAt(i, 4).toString(), 10, " ", true) + "\n";
                _posprint.sendToPrinter(strHeaderline6);
            }
            // The change line, receipt information and footer print once per header row, so an
            // empty header table prints none of them. The receipt date, number, machine and user
            // come from the controller's refund fields.
            for (int i = 0; i < tblHeaderInfo.getRowCount(); i++) {

                String strHeaderline3_1 = "";
                strHeaderline3_1 = "\n" + _posprint.paddingString("CHANGE", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(tblHeaderInfo.getValueAt(i, 3).toString(), 10, " ", true) + "\n----------------------------------------";
                _posprint.sendToPrinter(strHeaderline3_1);

                //sending footer
                _bllFooter.setEnd_time(_dbConnection.getcurrentTime());
                String strFotterline0 = "";
                strFotterline0 = "Start Time:" + _bllFooter.getStrStrtTime() + " End Time:" + _bllFooter.getEnd_time() + "\n";
                strFotterline0 = strFotterline0 + "----------------------------------------" + "\n";
                strFotterline0 = strFotterline0 + "          RECEIPT INFORMATION" + "\n";
                strFotterline0 = strFotterline0 + "----------------------------------------" + "\n";
                strFotterline0 = strFotterline0 + "Rec.Date :" + _billinqCtrl.getStrreftxndate() + "  Rec.No :" + _billinqCtrl.getStrrefundno() + "\n";
                strFotterline0 = strFotterline0 + "Rec.Mach :" + _billinqCtrl.getStrrefmachcode() + "    Rec.User :" + _billinqCtrl.getStrrefuser() + "\n";
                strFotterline0 = strFotterline0 + "----------------------------------------" + "\n";
                strFotterline0 = strFotterline0 + _bllFooter.getText_3() + "\n" + _bllFooter.getText_4() + "\n\n\n\n\n\n\n\n\n\n";
                _posprint.sendToPrinter(strFotterline0);
            }
            txtBillNo.setEditable(false);
            cmbcashier.setEditable(false);
            cmbcashier.setEnabled(false);
            txtMachCode.setEditable(false);
            txtValid.setEditable(false);
            txtdate.setEditable(false);

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Queries the sale master for the date, bill number, cashier and machine on screen, adds one
     * header row per result with amounts passed through SystemUtilities.Round to two places, and
     * keeps the set in _rsmas for reprintBill. A null result means the query failed, so the
     * controller's exception message is rethrown and 0 returned. An empty set adds no rows and
     * still returns 1.
     */
    public int finddatatxnMas() {
        try {
            //1.get data from tx_mas by considering machineno,txndate,txnno,cashierid
            String billno = txtBillNo.getText().trim();
            String dat = txtdate.getText().trim();
            String user = cmbcashier.getSelectedItem().toString().trim();
            String mach = txtMachCode.getText().trim();
            // Cleared first so a failed query does not leave the previous bill's rows for the
            // reprint.
            _rsmas = null;

            _rsmas = _billinqCtrl.getdatatxnMas(dat, billno, user, mach);
            if (_rsmas == null) {
                throw new Exception(_billinqCtrl.getException().getLocalizedMessage());
            }
            _rsmas.beforeFirst();
            while (_rsmas.next()) {
                ((DefaultTableModel) tblHeaderInfo.getModel()).addRow(new String[]{_rsmas.getString("SALE_TYPE"),
                            String.valueOf(SystemUtilities.Round(Double.parseDouble(_rsmas.getString("NET_AMT")), 2)),
                            String.valueOf(SystemUtilities.Round(Double.parseDouble(_rsmas.getString("CASH_AMT")), 2)),
                            String.valueOf(SystemUtilities.Round(Double.parseDouble(_rsmas.getString("CHANGE_AMT")), 2)),
                            String.valueOf(SystemUtilities.Round(Double.parseDouble(_rsmas.getString("TOTAL_DIS")), 2)),
                            _rsmas.getString("staff_no"),
                            _rsmas.getString("staff_name")});
                // Overwritten on every row, so with several rows the last row's date is the one
                // printed.
                setStrdate(_rsmas.getString("txn_date"));
            }

            // Shows the invoice status the controller holds after the query.
            txtValid.setText(_billinqCtrl.getInv_status());
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Same keys as the master lookup; fills the detail table with quantity, price and discount
     * amount rounded to two places and keeps the set in _rsdet for reprintBill. The table shows
     * disc_amt, while the sale reprint recomputes the discount from disc_per.
     */
    public int finddatatxnDet() {
        try {
            String billno = txtBillNo.getText().trim();
            String dat = txtdate.getText().trim();
            _rsdet = null;
            String user = cmbcashier.getSelectedItem().toString().trim();
            String mach = txtMachCode.getText().trim();

            _rsdet = _billinqCtrl.getdatatxnDet(dat, billno, user, mach);
            if (_rsdet == null) {
                throw new Exception(_billinqCtrl.getException().getLocalizedMessage());
            }
            _rsdet.beforeFirst();
            while(_rsdet.next()) {
                ((DefaultTableModel) tblDetailInfo.getModel()).addRow(new String[]{_rsdet.getString("seq_no"),
                            _rsdet.getString("PLU_CODE"),
                            _rsdet.getString("ITM_DESC"),
                            String.valueOf(SystemUtilities.Round(Double.parseDouble(_rsdet.getString("qty")), 2)),
                            String.valueOf(SystemUtilities.Round(Double.parseDouble(_rsdet.getString("price")), 2)),
                            String.valueOf(SystemUtilities.Round(Double.parseDouble(_rsdet.getString("disc_amt")), 2)),
                            _rsdet.getString("ITEM_CODE"),
                            _rsdet.getString("disc_per")});
            }

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Re-queries the sale detail rows and sends each to the printer unpadded: sequence, PLU and
     * description, then on the next line quantity, price, discount amount, item code and discount
     * percent run together with no separators. Returns 1, or 0 with the exception stored.
     */
    public int test(){
       try
        {
        String billno=txtBillNo.getText().trim();
        String dat=txtdate.getText().trim();
        String user=cmbcashier.getSelectedItem().toString().trim();
        String mach=txtMachCode.getText().trim();
        ResultSet rs=_billinqCtrl.getdatatxnDet(dat, billno, user, mach);
        if(rs==null)
        {
            throw new Exception(_billinqCtrl.getException().getLocalizedMessage());
        }

        rs.beforeFirst();
        while(rs.next())
        {
           String strheader= rs.getString("seq_no")+"   "+rs.getString("PLU_CODE")+"  "+rs.getString("ITM_DESC")+"  \n "+String.valueOf(SystemUtilities.Round(Double.parseDouble(rs.getString("qty")),2))+String.valueOf(SystemUtilities.Round(Double.parseDouble(rs.getString("price")),2))+String.valueOf(SystemUtilities.Round(Double.parseDouble(rs.getString("disc_amt")),2))+rs.getString("ITEM_CODE")+rs.getString("disc_per");
           _posprint.sendToPrinter(strheader);
        }
        
        return 1;
        }
        catch(Exception e)
        {
        e.printStackTrace();
        _exception=e;

        return 0;
        }
    }


    /**
     * Fills the payment table from the sale payment query and keeps the set in rs_paydet for
     * reprintBill. Rows with pay mode cr show EDC code, company name, voucher and company code,
     * each null replaced by a single space; other modes leave those four columns empty. A null
     * PAY_MODE throws and returns 0.
     */
    public int finddataPosPaydetails() {
        try {
            //1.get data from pos_pay_details by considering machineno,txndate,txnno,cashierid
            String billno = txtBillNo.getText().trim();
            String dat = txtdate.getText().trim();
            String user = cmbcashier.getSelectedItem().toString().trim();
            String mach = txtMachCode.getText().trim();
            rs_paydet = null;
            rs_paydet = _billinqCtrl.getdataPosPaydetails(dat, billno, user, mach);
            if (rs_paydet == null) {
                throw new Exception(_billinqCtrl.getException().getLocalizedMessage());
            }
            rs_paydet.beforeFirst();
            while (rs_paydet.next()) {
                 if (rs_paydet.getString("PAY_MODE").equalsIgnoreCase("cr") ) {
                    ((DefaultTableModel)tblPaymentInfo.getModel()).addRow(new String[]{rs_paydet.getString("SEQ_NO"),rs_paydet.getString("PAY_MODE"),
                        rs_paydet.getString("EDC_CODE") == null ? " " : rs_paydet.getString("EDC_CODE"), rs_paydet.getString("COMP_NAME") == null ? " " : rs_paydet.getString("COMP_NAME"), rs_paydet.getString("amount"),rs_paydet.getString("voucherno") == null ? " " : rs_paydet.getString("voucherno"),rs_paydet.getString("COMP_CODE") == null ? " " : rs_paydet.getString("COMP_CODE")});
                 
                 }
                 else{
                 ((DefaultTableModel)tblPaymentInfo.getModel()).addRow(new String[]{rs_paydet.getString("SEQ_NO"),rs_paydet.getString("PAY_MODE"),
                         "","", rs_paydet.getString("amount"),"",""});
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
     * Refund master lookup: values are shown as returned, without rounding, and both staff columns
     * are left blank. The result set is not kept, since reprintRefundBill reads the tables
     * instead.
     */
    public int finddataRefMas() {
        try {
            //1.get data from tx_mas by considering machineno,txndate,txnno,cashierid
            String billno = txtBillNo.getText().trim();
            String dat = txtdate.getText().trim();
            String user = cmbcashier.getSelectedItem().toString().trim();
            String mach = txtMachCode.getText().trim();
            ResultSet rs = _billinqCtrl.getdataRefMas(dat, billno, user, mach);
            if (rs == null) {
                throw new Exception(_billinqCtrl.getException().getLocalizedMessage());
            }
            rs.beforeFirst();
            while (rs.next()) {
                ((DefaultTableModel)tblHeaderInfo.getModel()).addRow(new String[]{rs.getString("SALE_TYPE"),
                            rs.getString("NET_AMT"),
                            rs.getString("CASH_AMT"),
                             rs.getString("CHANGE_AMT"),
                             rs.getString("TOTAL_DIS"),"","" });
            }
            txtValid.setText(_billinqCtrl.getInv_status());
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Refund detail rows are shown as stored, with the discount percent column set to "0.0", which
     * is what the refund reprint then prints in its percent column.
     */
    public int finddataRefDet() {
        try {
            String billno = txtBillNo.getText().trim();
            String dat = txtdate.getText().trim();
             String user = cmbcashier.getSelectedItem().toString().trim();
            String mach = txtMachCode.getText().trim();
            ResultSet rs = _billinqCtrl.getdatarefDet(dat, billno,user, mach);

            if (rs == null) {
                throw new Exception(_billinqCtrl.getException().getLocalizedMessage());
            }

            rs.beforeFirst();
            while (rs.next()) {
                ((DefaultTableModel)tblDetailInfo.getModel()).addRow(new String[]{rs.getString("seq_no"),
                            rs.getString("PLU_CODE"),
                            rs.getString("ITM_DESC"),
                            rs.getString("qty"),
                            rs.getString("price"),
                            rs.getString("disc_amt"),
                            rs.getString("ITEM_CODE"),
                            "0.0"});
            }

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Refund payments fill only sequence, pay mode and amount; the other four columns stay empty.
     */
    public int finddataRefPaydetails() {
        try {
            //1.get data from pos_pay_details by considering machineno,txndate,txnno,cashierid
            String billno = txtBillNo.getText().trim();
            String dat = txtdate.getText().trim();
            String user = cmbcashier.getSelectedItem().toString().trim();
            String mach = txtMachCode.getText().trim();
            ResultSet rs = _billinqCtrl.getdataRefPaydetails(dat, billno, user, mach);
            if (rs == null) {
                throw new Exception(_billinqCtrl.getException().getLocalizedMessage());
            }
            rs.beforeFirst();
            while (rs.next()) {
                ((DefaultTableModel)tblPaymentInfo.getModel()).addRow(new String[]{rs.getString("SEQ_NO"),rs.getString("PAY_MODE"),
                            "","", rs.getString("amount"),"","" });
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Returns the last exception stored by any method here, or null if nothing has failed yet;
     * callers read it right after a 0 return.
     */
    public Exception getException() {
        return _exception;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cmbClose;
    private javax.swing.JButton cmbDisplayInfo;
    private javax.swing.JButton cmbPrint;
    private javax.swing.JComboBox cmbcashier;
    private com.toedter.calendar.JDateChooser jDateChooser1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private com.toedter.components.JLocaleChooser jLocaleChooser1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane scrlpnDetailInfo;
    private javax.swing.JScrollPane scrlpnHeaderInfo;
    private javax.swing.JScrollPane scrlpnPaymentInfo;
    private javax.swing.JTable tblDetailInfo;
    private javax.swing.JTable tblHeaderInfo;
    private javax.swing.JTable tblPaymentInfo;
    private javax.swing.JTextField txtBillNo;
    private javax.swing.JTextField txtMachCode;
    private javax.swing.JTextField txtValid;
    private javax.swing.JFormattedTextField txtdate;
    // End of variables declaration//GEN-END:variables

    public String getStrdate() {
        return _strdate;
    }

    public void setStrdate(String strdate) {
        this._strdate = strdate;
    }
}
