/*
 * Collects the details of an earlier Frimi payment on a small fixed-layout window and sends a
 * reversal request for it. Pressing Enter in each field validates it, hands it to the controller
 * _ReversalCtrl and moves focus on, in the order bill number, transaction date, user ID, machine
 * number, Frimi ID, Confirm. Confirm looks the payment up through the separate controller
 * _reversalCtrl from the current field text. processIxterix then fills in the request id, mid and
 * tid from the controller's parameters, runs Frimectrl.ixterix behind a modal "Processing" dialog
 * and branches on the response body. Only a response that falls outside every error branch records
 * the reversal with updateFrimiData and closes the window.
 */
package IxteRix;

import Billing.BillFrmFinalize;
import Billing.BillHeader;

import Login.LoginCtrl;
import Login.Md5;

import MainForm.MDIMain;

import com.priberex.frimi.ResponseObj;

import dbAccess.ConnectionPosDB;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import print.PosPrint;

/**
 * Window for one reversal; each instance holds its own controllers, the last service response and
 * the last handler exception, and its listeners run on the Swing event thread.
 */
public class FrimiReversal extends javax.swing.JFrame
{

    private ConnectionPosDB   _dbConnection;

    /**
     * _reversalCtrl and _ReversalCtrl are two distinct FrimiReversalCtrl instances. The field
     * handlers and processIxterix use _ReversalCtrl, while the Confirm lookup uses only
     * _reversalCtrl, so check which instance a call goes to before moving it between methods.
     */
    private FrimiReversalCtrl _reversalCtrl;
    private LoginCtrl _logCtrl;
    private PosPrint          _posprint;
    private BillHeader        _bllHeader;
    /**
     * Last exception caught by a field handler and returned by getException; processIxterix and
     * the Confirm handler never set it.
     */
    private Exception         _exception;
    private MDIMain           _mdimain;
    private Md5               _md5;
    
    private int               _intLineno;
    
    /**
     * Written by the timer callback inside processIxterix and read right after the modal dialog
     * closes; it keeps the previous call's value until a later request replaces it.
     */
    private ResponseObj responseObj;

    private FrimiReversalCtrl _ReversalCtrl;
    
    private javax.swing.JButton cmbCancel;
    private javax.swing.JButton cmbConfirm;
    private javax.swing.JFormattedTextField datTxnDate;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel26;
    /**
     * The machine number starts disabled and is enabled only after a non-blank user ID is
     * accepted.
     */
    private javax.swing.JTextField txtBillMachineNo;
    private javax.swing.JTextField txtBillNo;
    private javax.swing.JTextField txtFrimiId;
    private javax.swing.JTextField txtTypeUserId;
  
    /**
     * Builds the widgets first so the fields exist before focus is requested on the bill number;
     * prm_mdimain is the main window that Cancel repaints and whose sign-off button gets focus
     * after Enter on Cancel.
     */
    public FrimiReversal(MDIMain prm_mdimain)
    {
        initComponents();
        setLocationRelativeTo(null);
        _dbConnection = ConnectionPosDB.getConnectionPosDB();
        _reversalCtrl = new FrimiReversalCtrl();
        _logCtrl = new LoginCtrl();
        _posprint = new PosPrint();
        _mdimain = prm_mdimain;
        _bllHeader = BillHeader.getBillHeader();
        _ReversalCtrl = new FrimiReversalCtrl();
        txtBillNo.requestFocus();
    }
    
    /**
     * Places every widget at fixed pixel bounds on a null layout and wires each listener to the
     * handler methods below. Both icon resources must be on the classpath, because getResource
     * returning null makes the ImageIcon constructor throw.
     */
    private void initComponents() {

        cmbConfirm = new javax.swing.JButton();
        cmbCancel = new javax.swing.JButton();
        txtBillNo = new javax.swing.JTextField();
        jLabel22 = new javax.swing.JLabel();
        jLabel23 = new javax.swing.JLabel();
        datTxnDate = new javax.swing.JFormattedTextField();
        txtTypeUserId = new javax.swing.JTextField();
        txtBillMachineNo = new javax.swing.JTextField();
        jLabel25 = new javax.swing.JLabel();
        jLabel24 = new javax.swing.JLabel();
        txtFrimiId = new javax.swing.JTextField();
        jLabel26 = new javax.swing.JLabel();

        setTitle("Frimi Reversal");
        setMinimumSize(new java.awt.Dimension(292, 315));
        // With a null layout, setBounds alone decides each widget's position and size, and pack
        // still enlarges the frame to the 292 by 315 minimum set above.
        getContentPane().setLayout(null);

        cmbConfirm.setFont(new java.awt.Font("Serif", 1, 12)); // NOI18N
        cmbConfirm.setIcon(new javax.swing.ImageIcon(getClass().getResource("/clear cashier.png"))); // NOI18N
        cmbConfirm.setText("Confirm");
        cmbConfirm.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmbConfirm.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbConfirmActionPerformed(evt);
            }
        });
        cmbConfirm.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbConfirmKeyPressed(evt);
            }
        });
        getContentPane().add(cmbConfirm);
        cmbConfirm.setBounds(90, 180, 80, 37);

        cmbCancel.setFont(new java.awt.Font("Serif", 1, 12)); // NOI18N
        cmbCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Exit.png"))); // NOI18N
        cmbCancel.setText("Cancel");
        cmbCancel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmbCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbCancelActionPerformed(evt);
            }
        });
        cmbCancel.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbCancelKeyPressed(evt);
            }
        });
        getContentPane().add(cmbCancel);
        cmbCancel.setBounds(170, 180, 80, 37);

        txtBillNo.setBackground(new java.awt.Color(255, 255, 204));
        txtBillNo.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtBillNo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtBillNoFocusGained(evt);
            }
        });
        txtBillNo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtBillNoKeyPressed(evt);
            }
        });
        getContentPane().add(txtBillNo);
        txtBillNo.setBounds(120, 30, 130, 24);

        jLabel22.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        jLabel22.setText("Bill No:");
        getContentPane().add(jLabel22);
        jLabel22.setBounds(20, 30, 70, 20);

        jLabel23.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        jLabel23.setText("Txn Date:");
        getContentPane().add(jLabel23);
        jLabel23.setBounds(20, 60, 100, 20);

        datTxnDate.setBackground(new java.awt.Color(255, 255, 204));
        try {
            // The mask limits input to digits in the shape ####-##-##, which lets the date
            // handlers split on the hyphens into year, month and day; a ParseException could only
            // come from the pattern and would leave the field without a formatter.
            datTxnDate.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.MaskFormatter("####-##-##")));
        }
        catch (ParseException ex) {
            ex.printStackTrace();
        }
        datTxnDate.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        datTxnDate.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                datTxnDateFocusGained(evt);
            }
        });
        datTxnDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                datTxnDateActionPerformed(evt);
            }
        });
        datTxnDate.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                datTxnDateKeyPressed(evt);
            }
        });
        getContentPane().add(datTxnDate);
        datTxnDate.setBounds(120, 60, 130, 24);

        txtTypeUserId.setBackground(new java.awt.Color(255, 255, 204));
        txtTypeUserId.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtTypeUserId.setPreferredSize(new java.awt.Dimension(12, 20));
        txtTypeUserId.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtTypeUserIdFocusGained(evt);
            }
        });
        txtTypeUserId.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtTypeUserIdActionPerformed(evt);
            }
        });
        txtTypeUserId.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtTypeUserIdKeyPressed(evt);
            }
        });
        getContentPane().add(txtTypeUserId);
        txtTypeUserId.setBounds(120, 90, 130, 24);

        txtBillMachineNo.setBackground(new java.awt.Color(255, 255, 204));
        txtBillMachineNo.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtBillMachineNo.setEnabled(false);
        txtBillMachineNo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtBillMachineNoFocusGained(evt);
            }
        });
        txtBillMachineNo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtBillMachineNoKeyPressed(evt);
            }
        });
        getContentPane().add(txtBillMachineNo);
        txtBillMachineNo.setBounds(120, 120, 130, 24);

        jLabel25.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        jLabel25.setText("Machine No:");
        getContentPane().add(jLabel25);
        jLabel25.setBounds(20, 120, 100, 20);

        jLabel24.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        jLabel24.setText("User ID:");
        getContentPane().add(jLabel24);
        jLabel24.setBounds(20, 90, 70, 20);

        txtFrimiId.setBackground(new java.awt.Color(255, 255, 204));
        txtFrimiId.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtFrimiId.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtFrimiIdFocusGained(evt);
            }
        });
        txtFrimiId.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFrimiIdKeyPressed(evt);
            }
        });
        getContentPane().add(txtFrimiId);
        txtFrimiId.setBounds(120, 150, 130, 24);

        jLabel26.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        jLabel26.setText("Frimi ID");
        getContentPane().add(jLabel26);
        jLabel26.setBounds(20, 150, 100, 20);

        pack();
    }
    /**
     * Sends each line returned by billSignOffPrint to the printer in array order, one
     * sendToPrinter call per line; an empty array prints nothing.
     */
    public void printHeader(){

        String[] arr = _bllHeader.billSignOffPrint();
        for (int i= 0; i<arr.length;i++){
            _posprint.sendToPrinter(arr[i]);

        }
    }
    /**
     * Closes this window and repaints the main window behind it.
     */
    private void cmbCancelActionPerformed(ActionEvent evt)
    {
        dispose();
        _mdimain.repaint();
    }
    /**
     * Fills the request fields of pay, sends it to the service URL and reports the outcome in
     * dialogs. It always returns 0, and any exception on the way is logged rather than passed to
     * the caller.
     */
    public int processIxterix(Payment pay, String ixterixId, String reqId) {
        try {
            String[] result;

            Class[] paramString = new Class[1];
            paramString[0] = java.lang.String.class;
            // 2 is the value of JOptionPane.WARNING_MESSAGE, and every option dialog in this
            // method uses it, including the success message.
            int messageType = 2;
            String[] options = {"Yes", "No"};
            
            // A message pane with an empty options array shows no buttons, and DO_NOTHING_ON_CLOSE
            // below stops the user from closing it, so only the timer's dispose removes this
            // dialog.
            JOptionPane optionPane = new JOptionPane("Processing....", 
            JOptionPane.INFORMATION_MESSAGE, 
            JOptionPane.YES_NO_OPTION, 
            null,
            new Object[]{}, 
            null);
            final JDialog dialog = new JDialog();
            dialog.setTitle("Message");
            dialog.setModal(true);
            dialog.setLocationRelativeTo(null);
            dialog.setContentPane(optionPane);
            dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            dialog.pack();
            
            Date dNow = new Date();
          
            // df supplies the HHmmss suffix of the request id; outputformat gives date_time as
            // day, abbreviated month name, four-digit year and a 24-hour time.
            DateFormat df = new SimpleDateFormat("HHmmss");
            
            SimpleDateFormat temp = new SimpleDateFormat("HHmmss");
            
            DateFormat outputformat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");

            // date_time is formatted from the same dNow instant as the request-id suffix, so the
            // two agree to the second.
            pay.setDate_time(outputformat.format(dNow));
            
            result = new String[4];

            // getParaForIxterix is expected to return at least four entries: [0] merchant id, [1]
            // terminal value, [3] service URL.
            if ((result = _ReversalCtrl.getParaForIxterix()) == null)
            {
                // A null parameter result shows the controller's exception message; nothing is
                // sent and the method falls through to return 0.
                JOptionPane.showOptionDialog(this, "" + _ReversalCtrl.getException().getMessage(), "Warning", 0, messageType, null, null, "Yes");
                
            }
            else
            {
                // Only entries 0, 1 and 3 are read, and the mid is result[0] unchanged.
                final String url = result[3];
                if (pay != null) {
                    // The terminal value is cut at its first dot when that dot is past index 0,
                    // otherwise kept whole. For example "12.0" gives "12", so at 14:05:09 the
                    // request id becomes "12140509"; "12" with no dot stays "12".
                    pay.setRequest_id(result[1].substring(0, result[1].indexOf(".") > 0 ? result[1].indexOf(".") : result[1].length()) + df.format(dNow));
                    
                    pay.setMid(result[0]);
                    
                    // tid uses the same truncation as the request-id prefix, so the request id
                    // always begins with the tid.
                    pay.setTid(result[1].substring(0, result[1].indexOf(".") > 0 ? result[1].indexOf(".") : result[1].length()));

                    // the request runs while the modal "Processing" dialog is shown
                    Timer timer = new Timer(100, new AbstractAction() {
                        @Override
                        public void actionPerformed(ActionEvent ae) {
                            // This call runs on the event thread inside the loop that the modal
                            // setVisible starts, so the Processing dialog stays up until ixterix
                            // returns, and the dispose then ends that loop.
                            responseObj = Frimectrl.ixterix(pay, url);
                            dialog.dispose();
                        }
                    });
                    timer.setRepeats(false); // Only execute once
                    timer.start();
                    // Because the dialog is modal, this blocks until the timer action disposes it.
                    // When called on the event thread, as from Confirm, the timer action cannot
                    // run before this point, so the dialog is shown before it is closed.
                    dialog.setVisible(true);

                }
                // The body string carries failure codes. 500 is reported as no connection to the
                // customer app, and 404 and 408 are reported as errors. Otherwise the parsed
                // body's txn_code decides: -1 and 01 are shown as failures, and any other code
                // counts as success.
                if (!responseObj.getBody().equals("500")) {
                    if (responseObj.getBody().equals("404")) {
                            JOptionPane.showOptionDialog(this, "SOMETHING IS WRONG! PLEASE CONTACT THE IS DIVISION OR TRY AGAIN",
                                    "Warning", 0, messageType, null, null, "Try Again");
                    } else if (responseObj.getBody().equals("408")) {
                            int dialogResult = JOptionPane.showOptionDialog(this, "CONNECTION ERROR! PLEASE CONTACT THE IS DIVISION OR TRY AGAIN ",
                                    "Warning", 0, messageType, null, null, "Try Again");
                            // Option type 0 with no options array shows Yes and No buttons, and
                            // dialogResult equals YES_OPTION only when Yes is pressed.
                            if (dialogResult == JOptionPane.YES_OPTION) {
                                    // Choosing "Try Again" re-enters processIxterix with the same
                                    // Payment, which gets a fresh request id and date_time from
                                    // the new call's clock.
                                    processIxterix(pay, "", "007");
                            }
                    } else if (responseObj.getBodyObj().getTxn_code().equals("-1")) {
                            JOptionPane.showOptionDialog(this, responseObj.getBodyObj().getDescription()+ "! Or Try Again ?",
                                    "Warning", 0, messageType, null, null, "Try Again");
                    } else if (responseObj.getBodyObj().getTxn_code().equals("01")) {
                            JOptionPane.showOptionDialog(this, responseObj.getBodyObj().getDescription()+ "! Or Try Again ?",
                                    "Warning", 0, messageType, null, null, "Try Again");
                    } else {
                        
                        // On success, the reversal is recorded with status REV from the same field
                        // text Confirm used for the lookup, before the description is shown and
                        // the window closes.
                        _ReversalCtrl.updateFrimiData(txtFrimiId.getText().toString(), "REV", txtBillMachineNo.getText().toString().trim(), txtBillNo.getText().toString(),datTxnDate.getText().toString().trim());
                        
                        JOptionPane.showOptionDialog(this, responseObj.getBodyObj().getDescription() + "", "Successful",
                                0, messageType, null, null, "Successful.");
                        dispose();

                    }
                }else{
                    // Only this warning uses the Yes/No options array. Its answer is not read, so
                    // retrying means pressing Confirm again.
                    JOptionPane.showOptionDialog(this, "Cant Connect Customer App, Try Again ?",
                        "Warning", 0, messageType, null, options, "Yes");
                }
            }
            
        } catch (Exception ex) {
            // Errors are logged under the BillFrmFinalize logger name, not this class's.
            Logger.getLogger(BillFrmFinalize.class.getName()).log(Level.SEVERE, null, ex);
        }

        return 0;

    }
    /**
     * Looks the payment up from the current text of the four fields, not from the values stored by
     * the Enter handlers, so a click works on whatever is typed even if a field was never
     * accepted. A null result means no matching bill was found.
     */
    private void cmbConfirmActionPerformed(ActionEvent evt)
    {
        try
        {
            Payment payment = _reversalCtrl.getLatestFrimiID(txtFrimiId.getText().toString(),txtBillMachineNo.getText().toString().trim(), txtBillNo.getText().toString(),datTxnDate.getText().toString().trim());

            if (payment == null) {
                JOptionPane.showMessageDialog(this, "Can not Find the Bill.", "Error", JOptionPane.ERROR_MESSAGE);
                
            } else {
                // The second and third arguments are not read by processIxterix; only the Payment
                // drives the request.
                processIxterix(payment, txtFrimiId.getText().trim(), "007");
            }
        }
        catch (Exception ex)
        {
            // Only lookup exceptions reach here, because processIxterix catches its own; the
            // dialog shows the exception's string form.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, ex, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Enter on Cancel closes the window and hands focus to the main window's sign-off button; the
     * left arrow moves focus to Confirm.
     */
    private void cmbCancelKeyPressed(KeyEvent evt)
    {
        // The F12 branches in this class do nothing.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            dispose();
            _mdimain.cmbSignOff.requestFocus();
            _mdimain.repaint();
        }
        else if (evt.getKeyCode() == KeyEvent.VK_LEFT)
        {
            cmbConfirm.requestFocus();
        }
    }
    private void cmbConfirmKeyPressed(KeyEvent evt)
    {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Enter on the focused Confirm button runs the same handler as a click, passing a null
            // event, which that handler never reads.
            cmbConfirmActionPerformed(null);
        }
    }

    private void txtBillNoFocusGained(FocusEvent evt)
    {
      // Selecting all text on focus lets new typing replace the old value.
      txtBillNo.selectAll();
    }

    /**
     * Enter with a non-blank bill number stores the trimmed number in _ReversalCtrl, resets
     * _intLineno and moves to the date with its text selected. A blank entry shows a prompt and
     * keeps focus here, and Escape clears the field.
     */
    private void txtBillNoKeyPressed(KeyEvent evt) {
        try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (!txtBillNo.getText().trim().equalsIgnoreCase("")) {
                    _intLineno = 0;
                    _ReversalCtrl.setStrBllno(txtBillNo.getText().trim());
                    datTxnDate.selectAll();
                    datTxnDate.requestFocus();
                } else {
                    JOptionPane.showMessageDialog(null, "Please Enter Receipt No", "Refund - Receipt Information", 1);

                    txtBillNo.requestFocus();
                }
            }
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                txtBillNo.setText("");
            }
            if (evt.getKeyCode() == KeyEvent.VK_F12) {
            }
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
    }
    private void datTxnDateFocusGained(FocusEvent evt) {
        datTxnDate.selectAll();
    }
    /**
     * Enter fires this action as well as datTxnDateKeyPressed, so both validate and store the
     * date. Only this handler also enables the user ID field and makes it editable.
     */
    private void datTxnDateActionPerformed(ActionEvent evt) {
        try {
            if (!datTxnDate.getText().equalsIgnoreCase("")) 
            {
                System.out.println(datTxnDate.getText());
                
                // With the mask, the text splits into three parts. Fewer parts throw an index
                // exception and non-digit parts make parseInt throw, and the catch below shows
                // either one.
                String temp[] = datTxnDate.getText().split("-");
                
                String year  = temp[0];
                String month = temp[1];
                String day   = temp[2];
                
                // These checks accept month 0 through 13 and day 0 through 32, and leave the year
                // unchecked; month 14 or day 33 throws with the matching message.
                if (13 < Integer.parseInt(month) || 0 > Integer.parseInt(month))
                {
                    throw new Exception("month invalid");
                }

                if (32 < Integer.parseInt(day) || 0 > Integer.parseInt(day))
                {
                    throw new Exception("day invalid");
                }
                
                // The date is stored exactly as typed, hyphens included.
                _ReversalCtrl.setStrtxn(datTxnDate.getText());
                System.out.println("txn date== " + datTxnDate.getText());

                txtTypeUserId.setEnabled(true);
                txtTypeUserId.setEditable(true);
                txtTypeUserId.requestFocus();
                
            } 
            else
            {
                JOptionPane.showMessageDialog(null, "Please Enter Receipt Date", "Refund - Receipt Date", 1);
                datTxnDate.requestFocus();
            }
            
        }
        catch (Exception e)
        {
            // The exception is kept for getException and its message is shown; focus is not moved
            // on, so the user ID field is not reached from a bad date.
            e.printStackTrace();
            _exception = e;
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", 0);
        }
    }
    /**
     * Enter with non-empty text repeats the validation of datTxnDateActionPerformed and moves to
     * the user ID, while Enter on empty text does nothing here. Escape clears the date and steps
     * back to the bill number with its text selected.
     */
    private void datTxnDateKeyPressed(KeyEvent evt) {
        try {
            if ((evt.getKeyCode() == KeyEvent.VK_ENTER) && (!datTxnDate.getText().equalsIgnoreCase(""))) {
                System.out.println(datTxnDate.getText());
                
                
                String temp[] = datTxnDate.getText().split("-");
                
                String year  = temp[0];
                String month = temp[1];
                String day   = temp[2];
                
                if (13 < Integer.parseInt(month) || 0 > Integer.parseInt(month))
                {
                    throw new Exception("month invalid");
                }

                if (32 < Integer.parseInt(day) || 0 > Integer.parseInt(day))
                {
                    throw new Exception("day invalid");
                }

                _ReversalCtrl.setStrtxn(datTxnDate.getText());

                System.out.println("txn date== " + datTxnDate.getText());
                txtTypeUserId.requestFocus();
            }
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                datTxnDate.setText("");
                txtBillNo.selectAll();
                txtBillNo.requestFocus();
            }
            if (evt.getKeyCode() == KeyEvent.VK_F12) {
            }
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", 0);
        }
    }
    private void txtTypeUserIdFocusGained(FocusEvent evt) {
        txtTypeUserId.selectAll();
    }
    /**
     * Does the same as the Enter branch of txtTypeUserIdKeyPressed, and Enter triggers both, so
     * the trimmed ID is stored twice with the same value.
     */
    private void txtTypeUserIdActionPerformed(ActionEvent evt) {
        try {
            if (!txtTypeUserId.getText().trim().equalsIgnoreCase("")) 
            {
                _ReversalCtrl.setStrRefuser(txtTypeUserId.getText().trim());
                

                System.out.println("Reversal bill user==" + txtTypeUserId.getText().trim());
                // This and the matching key handler are the only places that enable the machine
                // number, so it is reached only after a non-blank user ID.
                txtBillMachineNo.setEnabled(true);
                txtBillMachineNo.requestFocus();
            } 
            else 
            {
                JOptionPane.showMessageDialog(null, "Please Enter Receipt Entered Cashier", "Refund - Receipt Cashier", 1);

                txtTypeUserId.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
    }
    private void txtTypeUserIdKeyPressed(KeyEvent evt) {
        try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (!txtTypeUserId.getText().trim().equalsIgnoreCase("")) {
                    _ReversalCtrl.setStrRefuser(txtTypeUserId.getText().trim());

                    System.out.println("refund bill user==" + txtTypeUserId.getText().trim());
                    txtBillMachineNo.setEnabled(true);
                    txtBillMachineNo.requestFocus();
                } else {
                    JOptionPane.showMessageDialog(null, "Please Enter Receipt Entered Cashier", "Refund - Receipt Cashier", 1);

                    txtTypeUserId.requestFocus();
                }
            }

            // Escape clears the user ID and steps back to the date field with its text selected.
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                txtTypeUserId.setText("");
                datTxnDate.selectAll();
                datTxnDate.requestFocus();
            }

            if (evt.getKeyCode() == KeyEvent.VK_F12) {
            }
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
    }
    private void txtBillMachineNoFocusGained(FocusEvent evt) {
        txtBillMachineNo.selectAll();
    }
    private void txtBillMachineNoKeyPressed(KeyEvent evt) {
        try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                // The length check counts the untrimmed text, while the value stored in the
                // controller is trimmed.
                if (txtBillMachineNo.getText().length() == 3) {
                    _ReversalCtrl.setStrRefmachno(txtBillMachineNo.getText().trim());
                 

                    // After the machine number is stored, the controller must report a present
                    // cashier. A null result throws with the controller's exception message, which
                    // the catch shows, and focus does not move to the Frimi ID.
                    if (_ReversalCtrl.getPresentCashier() == null) {
                        throw new Exception(_ReversalCtrl.getException().getLocalizedMessage());
                    }
                    
                    txtFrimiId.requestFocus();
                    
                    
                } else {
                    JOptionPane.showMessageDialog(null, "Machine No. Has to Be A 03 Digit Value", "Error", 0);
                    txtBillMachineNo.requestFocus();
                }
            }

            // Escape clears the machine number and steps back to the user ID with its text
            // selected.
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                txtBillMachineNo.setText("");
                txtTypeUserId.selectAll();
                txtTypeUserId.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", 0);
        }
    }
    private void txtFrimiIdFocusGained(FocusEvent evt) {
      
    }
    /**
     * Enter here only moves focus to Confirm; Confirm reads the Frimi ID straight from the field.
     */
    private void txtFrimiIdKeyPressed(KeyEvent evt)
    {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            cmbConfirm.requestFocus();
        }    
    }
    /**
     * Opens the window on the Swing event thread for standalone use, passing null for the main
     * window.
     */
    public static void main(String args[]) {
       
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new FrimiReversal(null).setVisible(true);
            }
        });
    }
    /**
     * These three key methods throw UnsupportedOperationException if called. The class declares no
     * KeyListener, and its keys are handled by the adapters built in initComponents.
     */
    public void keyTyped(KeyEvent e)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    public void keyPressed(KeyEvent e)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    public void keyReleased(KeyEvent e)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    /**
     * Returns the last exception recorded by a field handler, or null if none has failed since the
     * window was created.
     */
    public Exception getException()
    {
        return _exception;
    }
}
