/*
 * Runs the cashier's sign-off screen. It fills in the current user ID and closes itself if the
 * controller reports an unfinalized bill. Pressing Enter in the password field checks the
 * credentials with LoginCtrl and unlocks the closing-balance field. Confirm, by click or Enter,
 * first stores the closing balance in SOSignOffMainCtrl and refuses to continue while hold bills
 * remain. It then checks the password again and drives the controller's queries, printing the
 * sign-off report through PosPrint before deleting the sign-in and exiting the application. The
 * controller holds the closing balance and the counters, so its setter and query calls must run
 * before the getters that read them.
 */
package SignOff;

import Billing.BillHeader;
import Billing.NotifyAleart;

import Login.LoginCtrl;
import Login.Md5;

import MainForm.MDIMain;

import dbAccess.ConnectionPosDB;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import print.PosPrint;

/**
 * Internal frame that walks focus through user ID, password, closing balance, Confirm and Cancel
 * using per-component key handlers.
 */
public class SOFrmSignOffMain extends javax.swing.JInternalFrame implements KeyListener {

    /**
     * Shared connection object from getConnectionPosDB; here it is read only for the opening
     * balance printed on the report.
     */
    private ConnectionPosDB _dbConnection;
    /**
     * Holds the closing balance and the cancellation, customer and payment totals between the
     * query calls and the getters used to build report lines.
     */
    private SOSignOffMainCtrl _signctlr;
    private LoginCtrl _logCtrl;
    private PosPrint _posprint;
    private BillHeader _bllHeader;
    /**
     * Set only when setDefaultValues fails; callers read it through getException, and it stays
     * null otherwise.
     */
    private Exception _exception;
    private MDIMain _mdimain;
    /**
     * Rebuilt from the password field's trimmed text on every credential check, then its string
     * digest is passed to LoginCtrl.getCheckUser.
     */
    private Md5 _md5;

    public SOFrmSignOffMain(final MDIMain prm_mdimain) {
        initComponents();
        // A focus request made before the frame is on screen may not take effect, so the deferred
        // task below repeats it.
        pwdPassword.requestFocus();
        
        _dbConnection = ConnectionPosDB.getConnectionPosDB();
        _signctlr = new SOSignOffMainCtrl();
        _logCtrl = new LoginCtrl();
        _posprint = new PosPrint();
        _mdimain = prm_mdimain;
        _bllHeader = BillHeader.getBillHeader();

        // The task runs on the event thread after the constructor has returned, so the focus
        // request and the unfinalized-bill check happen once the frame exists.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                pwdPassword.requestFocus();
                setDefaultValues();
            }
        });
    }
    /**
     * Puts the signed-in user ID into the read-only field. If an earlier bill is still
     * unfinalized, it shows a message and disposes the frame so sign-off cannot start. Any
     * exception is printed and kept in _exception, and the frame then stays open.
     */
    private void setDefaultValues() {
        try {
            txtUserId.setText(ConnectionPosDB.getStrUSER_ID());
            if (_signctlr.CheckUnfinalizedBill()) {
                javax.swing.JOptionPane.showMessageDialog(this, "Previous Bill is not finalized ", "Unfinalized Bill", javax.swing.JOptionPane.INFORMATION_MESSAGE);
                dispose();
            }
        }catch (Exception e) {
         e.printStackTrace(); 
            _exception = e;
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        lbltxtUserId = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        txtUserId = new javax.swing.JTextField();
        txtClossingBalance = new javax.swing.JTextField();
        cmbConfirm = new javax.swing.JButton();
        cmbCancel = new javax.swing.JButton();
        pwdPassword = new javax.swing.JPasswordField();

        setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setIconifiable(true);
        setTitle("Sign Off");
        setFrameIcon(new javax.swing.ImageIcon(getClass().getResource("/sing off.png")));

        lbltxtUserId.setFont(new java.awt.Font("Serif", 1, 11));
        lbltxtUserId.setText("User ID");

        jLabel2.setFont(new java.awt.Font("Serif", 1, 11));
        jLabel2.setText("Password");

        jLabel3.setFont(new java.awt.Font("Serif", 1, 11));
        jLabel3.setText("Clossing Balance");

        // Read-only; its only source is ConnectionPosDB.getStrUSER_ID in setDefaultValues.
        txtUserId.setEditable(false);
        txtUserId.setFont(new java.awt.Font("Tahoma", 1, 12));
        txtUserId.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        txtUserId.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtUserIdKeyPressed(evt);
            }
        });

        // Locked, showing 0.00, until a password check in pwdPasswordKeyPressed succeeds and makes
        // it editable.
        txtClossingBalance.setEditable(false);
        txtClossingBalance.setFont(new java.awt.Font("Tahoma", 1, 12));
        txtClossingBalance.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        txtClossingBalance.setText("0.00");
        txtClossingBalance.setDragEnabled(true);
        txtClossingBalance.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtClossingBalanceKeyPressed(evt);
            }
        });

        cmbConfirm.setFont(new java.awt.Font("Serif", 1, 12));
        cmbConfirm.setIcon(new javax.swing.ImageIcon(getClass().getResource("/clear cashier.png")));
        cmbConfirm.setText("Confirm");
        cmbConfirm.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmbConfirm.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbConfirmActionPerformed(evt);
            }
        });
        cmbConfirm.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbConfirmKeyPressed(evt);
            }
        });

        cmbCancel.setFont(new java.awt.Font("Serif", 1, 12));
        cmbCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Exit.png")));
        cmbCancel.setText("Cancel");
        cmbCancel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmbCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbCancelActionPerformed(evt);
            }
        });
        cmbCancel.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbCancelKeyPressed(evt);
            }
        });

        pwdPassword.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        pwdPassword.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                pwdPasswordKeyPressed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 159, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(cmbConfirm, javax.swing.GroupLayout.PREFERRED_SIZE, 116, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(cmbCancel, javax.swing.GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE)
                            .addComponent(txtClossingBalance, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(lbltxtUserId, javax.swing.GroupLayout.DEFAULT_SIZE, 108, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(pwdPassword, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(txtUserId, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 147, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addGap(23, 23, 23))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtUserId, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lbltxtUserId))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(pwdPassword, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtClossingBalance))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cmbConfirm, javax.swing.GroupLayout.PREFERRED_SIZE, 37, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmbCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 37, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getAccessibleContext().setAccessibleName("SignOff");

        pack();
    }// </editor-fold>//GEN-END:initComponents
    private void txtUserIdKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtUserIdKeyPressed
    }//GEN-LAST:event_txtUserIdKeyPressed
    /**
     * Handles Enter and Escape in the password field. On Enter it digests the trimmed password and
     * checks it against the displayed user ID. A failed check clears the field, keeps focus there
     * and shows "Invalid User". A passing check unlocks the balance field. Escape closes the
     * frame, and any exception is only printed.
     */
    private void pwdPasswordKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_pwdPasswordKeyPressed
        try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER){
                try {
                    // If building or digesting fails, the message is shown but the check below
                    // still runs with whatever _md5 then holds.
                    _md5 = new Md5(pwdPassword.getText().trim());
                    _md5.getDigest();
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, e.getMessage());
                }
                if (!_logCtrl.getCheckUser(txtUserId.getText().trim(),_md5.getStringDigest())) {
                    pwdPassword.setText("");
                    pwdPassword.requestFocus();
                    javax.swing.JOptionPane.showMessageDialog(null, "Invalid User", "Login", javax.swing.JOptionPane.ERROR_MESSAGE);
                } else {
                    txtClossingBalance.setEditable(true);
                    txtClossingBalance.requestFocus();
                    // Selecting all lets the first typed digits replace the preset 0.00 rather
                    // than append to it.
                    txtClossingBalance.selectAll();
                }
            } if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//GEN-LAST:event_pwdPasswordKeyPressed

    /**
     * BillHeader.billSignOffPrint supplies the header lines, which are sent to the printer one by
     * one in array order; an empty array prints nothing.
     */
    public void printHeader() {
        String[] arr = _bllHeader.billSignOffPrint();
        for(int i=0;i<arr.length;i++) {
            _posprint.sendToPrinter(arr[i]);
        }
    }

    /**
     * Enter normalizes the typed balance to two decimals and moves to Confirm. With the pattern
     * "##############0.00", "12.5" becomes "12.50", "7" becomes "7.00" and ".5" becomes "0.50",
     * with no grouping separators. Text that Double.parseDouble cannot read raises
     * NumberFormatException out of this handler and leaves the text unchanged.
     */
    private void txtClossingBalanceKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtClossingBalanceKeyPressed

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

            DecimalFormat df2 = new DecimalFormat("##############0.00");
            double d = Double.parseDouble(txtClossingBalance.getText().trim());
            String s = df2.format(d);

            txtClossingBalance.setText(s);
            cmbConfirm.requestFocus();
        }
        // Backspace returns to the password field with its text selected, so a new password
        // replaces the old one.
        if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
            pwdPassword.requestFocus();
            pwdPassword.selectAll();
        }
}//GEN-LAST:event_txtClossingBalanceKeyPressed

    /**
     * Closes the sign-off frame, returns focus to the main window's sign-off button and repaints
     * the main window.
     */
    private void cmbCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbCancelActionPerformed
        dispose();
        _mdimain.cmbSignOff.requestFocus();
        _mdimain.repaint();
}//GEN-LAST:event_cmbCancelActionPerformed
    /**
     * Click path of the sign-off: store the balance, block on hold bills, re-check credentials,
     * then print the report and exit. All failures land in the catch at the end and are shown in
     * an error dialog.
     */
    private void cmbConfirmActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbConfirmActionPerformed

        try {

            // Stored first, because getStrClosBal is read back from the controller when the
            // balance line is built below.
            _signctlr.setStrClosBal(txtClossingBalance.getText().trim());

            // A null result skips the check. beforeFirst rewinds the cursor so that any row
            // counts, which requires a scrollable ResultSet, or JDBC throws SQLException. One row
            // is enough to stop the sign-off.
            ResultSet rs = _signctlr.CheckUnfinalizedHoldBills();
            if (rs != null) {
                rs.beforeFirst();
                if (rs.next()) {
                    javax.swing.JOptionPane.showMessageDialog(this, "There are Unfinalized Hold Bills ");
                    // After the message, the NotifyAleart dialog is shown with this frame's owner
                    // window. The frame is then disposed and the method returns, so nothing is
                    // printed or deleted.
                    NotifyAleart dd = new NotifyAleart(javax.swing.JOptionPane.getFrameForComponent(this), true);
                    dd.setVisible(true);
                    dispose();
                    return;
                }
            }
            // The password is checked again here because the field can have been edited after the
            // Enter check unlocked the balance.
            try {
                    _md5 = new Md5(pwdPassword.getText().trim());
                    _md5.getDigest();
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, e.getMessage());
                }
            // On failure both the password and the balance are cleared, so the user must enter
            // both again before confirming.
            if (!_logCtrl.getCheckUser(txtUserId.getText().trim(), _md5.getStringDigest())) {
                pwdPassword.setText("");
                txtClossingBalance.setText("");
                pwdPassword.requestFocus();
                System.out.println("Fail");
                javax.swing.JOptionPane.showMessageDialog(null, "Invalid User", "Login", javax.swing.JOptionPane.ERROR_MESSAGE);
            } else {

                // These calls fill the values read by getStrCanNo, getStrCanTot and getStrTotCus,
                // so they must precede the string building below.
                _signctlr.CancelationDataSignOff();
                _signctlr.CustomerCount();

                // The header lines from BillHeader go out before any totals.
                printHeader();
                String strHeaderline = "";
                String strHeaderline1 = "";
                String strHeaderline2 = "";
                // The opening balance comes from the connection object and the closing balance
                // from the value stored at the start of this method, each passed through
                // paddingString with width 10 and a space.
                strHeaderline = "Openning Balance :" + _posprint.paddingString(_dbConnection.getDblOPENBAL(), 10, " ", true) + "\nClossing Balance :" + _posprint.paddingString(_signctlr.getStrClosBal(), 10, " ", true) + "\n\n";
                strHeaderline1 = "Cancellations -\nNo." + _posprint.paddingString(_signctlr.getStrCanNo(), 5, " ", true) + "   Total Amount - " + _posprint.paddingString(_signctlr.getStrCanTot(), 10, " ", true) + "\n\n";

                // The balance and cancellation blocks go to both the printer and standard output,
                // in the same order.
                _posprint.sendToPrinter(strHeaderline);
                System.out.println(strHeaderline);
                System.out.println(strHeaderline1);
                _posprint.sendToPrinter(strHeaderline1);

                // These controller calls run between the cancellation block and the customer-count
                // line; their return values are not used here.
                _signctlr.PaymodeDetails();
                _signctlr.TotalCreditCard();
                _signctlr.TotalFrimi(); // Total Frimi Bill 
                _signctlr.TotalCashCredit();
                _signctlr.giftVoucherSalesDetails();
                _signctlr.giftVoucherPayModeDetails();
                _signctlr.giftVoucherPayModeWiseDetails();
                _signctlr.TotalLoyPurchasedPoints();
                strHeaderline2 = "\nTotal Customer Count:" + _posprint.paddingString(_signctlr.getStrTotCus(), 8, " ", true) + "\n\n";
                
                String strHeaderline3 = "";
                // The end marker is followed by blank lines, and then the printer cutter is
                // called.
                strHeaderline3 = "      -----End of Report-----          \n\n\n\n\n\n\n\n\n";
                _posprint.sendToPrinter(strHeaderline2);
                _posprint.sendToPrinter(strHeaderline3);
                // The sign-in record is deleted only after every report line has been sent, and
                // just before the cut and System.exit(0), which ends the whole application on
                // success.
                _signctlr.SignInDelete();
               
                _posprint.printerCutter();
                // Application Exit
                System.exit(0);

                _signctlr.setStrTotCus("");          //Clear total customer count
                _signctlr.setStrCreditCardTot("");   //Clear Credit Card Total
                _signctlr.setStrCashCreditTot("");   //Clear Cash Credit Total
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, ex, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmbConfirmActionPerformed
    
    /**
     * Enter on Cancel behaves like a click on it; Left moves focus to Confirm.
     */
    private void cmbCancelKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbCancelKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            dispose();
            _mdimain.cmbSignOff.requestFocus();
            _mdimain.repaint();
        } else if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            cmbConfirm.requestFocus();
        }
    }//GEN-LAST:event_cmbCancelKeyPressed

    /**
     * Key path of Confirm: Enter repeats the click sequence, Right moves to Cancel and Backspace
     * returns to the balance field. The catch at the end discards every exception, so failures
     * here show no error dialog.
     */
    private void cmbConfirmKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbConfirmKeyPressed

        try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

                _signctlr.setStrClosBal(txtClossingBalance.getText().trim());

                // Unlike the click path, there is no null test here, so a null result goes
                // straight into the discarding catch.
                ResultSet rs = _signctlr.CheckUnfinalizedHoldBills();
                rs.beforeFirst();
                if (rs.next()) {
                    javax.swing.JOptionPane.showMessageDialog(this, "There are Unfinalized Hold Bills ");
                    NotifyAleart dd = new NotifyAleart(javax.swing.JOptionPane.getFrameForComponent(this), true);
                    dd.setVisible(true);
                    dispose();
                    // Throwing jumps to the discarding catch, which skips the credential check and
                    // the report after the frame is disposed.
                    throw new Exception("There are Unfinalized Hold Bills ");
                }
                try {
                    _md5 = new Md5(pwdPassword.getText().trim());
                    _md5.getDigest();
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, e.getMessage());
                }
				
                // A failed check behaves as in the click path: both fields are cleared, focus goes
                // to the password and "Invalid User" is shown.
                if (!_logCtrl.getCheckUser(txtUserId.getText().trim(), _md5.getStringDigest())) {
                    pwdPassword.setText("");
                    txtClossingBalance.setText("");
                    pwdPassword.requestFocus();
                    System.out.println("Fail");
                    javax.swing.JOptionPane.showMessageDialog(null, "Invalid User", "Login", javax.swing.JOptionPane.ERROR_MESSAGE);
                } else {
                    // Must run before the getters used below, as in the click path.
                    _signctlr.CancelationDataSignOff();
                    _signctlr.CustomerCount();

                    printHeader();

                    String strHeaderline = "";
                    String strHeaderline1 = "";
                    String strHeaderline2 = "";
                    strHeaderline = "Openning Balance :" + _posprint.paddingString(_dbConnection.getDblOPENBAL(), 10, " ", true) + "\nClossing Balance :" + _posprint.paddingString(_signctlr.getStrClosBal(), 10, " ", true) + "\n\n";
                    strHeaderline1 = "Cancellations -\nNo." + _posprint.paddingString(_signctlr.getStrCanNo(), 5, " ", true) + "   Total Amount - " + _posprint.paddingString(_signctlr.getStrCanTot(), 10, " ", true) + "\n\n";

                    _posprint.sendToPrinter(strHeaderline);
                    System.out.println(strHeaderline);
                    System.out.println(strHeaderline1);
                    _posprint.sendToPrinter(strHeaderline1);

                    // These controller calls run between the cancellation block and the
                    // customer-count line.
                    _signctlr.PaymodeDetails();
                    _signctlr.TotalFrimi();
                    _signctlr.TotalCreditCard();
                    _signctlr.TotalCashCredit();
                    _signctlr.giftVoucherSalesDetails();
                    _signctlr.giftVoucherPayModeDetails();
                    _signctlr.giftVoucherPayModeWiseDetails();
                    _signctlr.TotalLoyPurchasedPoints();
                    strHeaderline2 = "\nTotal Customer Count:" + _posprint.paddingString(_signctlr.getStrTotCus(), 8, " ", true) + "\n\n";
                    

                    String strHeaderline3 = "";
                    strHeaderline3 = "      -----End of Report-----          \n\n\n\n\n\n\n\n\n";

                    _posprint.sendToPrinter(strHeaderline2);
                    _posprint.sendToPrinter(strHeaderline3);
                    // The sign-in record is deleted after the report lines are sent, then the
                    // cutter runs and the application exits.
                    _signctlr.SignInDelete();
                   
                    _posprint.printerCutter();
                    // Application Exit
                    System.exit(0);

                    _signctlr.setStrTotCus("");          //Clear total customer count
                    _signctlr.setStrCreditCardTot("");   //Clear Credit Card Total
                    _signctlr.setStrCashCreditTot("");   //Clear Cash Credit Total
                }
            }
            // Separate tests, so Right and Backspace work whether or not Enter was handled.
            if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
                cmbCancel.requestFocus();
            }
            if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                txtClossingBalance.requestFocus();
                txtClossingBalance.selectAll();

            }
        } catch (Exception ex) {
        }
    
    }//GEN-LAST:event_cmbConfirmKeyPressed
        /**
    * @param args the command line arguments
         */
        public static void main(String args[]) {
            // Creates and shows the frame on the event thread with no MDIMain.
            java.awt.EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    new SOFrmSignOffMain(null).setVisible(true);
                }
            });
        }

    @Override
    public void keyTyped(KeyEvent e) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void keyPressed(KeyEvent e) {
        throw new UnsupportedOperationException("Not supported yet.");
            
        }

    @Override
    public void keyReleased(KeyEvent e) {
        throw new UnsupportedOperationException("Not supported yet.");
        }
    /**
     * Returns the exception caught in setDefaultValues, or null if it completed or has not yet
     * run.
     */
    public Exception getException() {
        return _exception;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cmbCancel;
    private javax.swing.JButton cmbConfirm;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel lbltxtUserId;
    private javax.swing.JPasswordField pwdPassword;
    private javax.swing.JTextField txtClossingBalance;
    private javax.swing.JTextField txtUserId;
    // End of variables declaration//GEN-END:variables

}
