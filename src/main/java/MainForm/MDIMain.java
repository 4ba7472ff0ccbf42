/*
 * Builds the main window from a 16-row button column on the left and a desktop pane that fills the
 * rest. Each button has its own handler, which does one of three things: it opens an internal
 * frame through openFrame, it shows a dialog, or it runs a job directly with input and message
 * dialogs (add loyalty, clear cashier, day end, database repair). Every handler except Exit passes
 * its exceptions to showError. The constructor reads the user's rights from ConnectionPosDB once;
 * a cashier loses the manager buttons, and with a day end pending is left only Sign Off and Exit.
 */
package MainForm;

import AddLoyalty.AddLoyalty;
import AddLoyalty.AddLoyaltyCtrl;

import Billing.BilFrmBillingMain;
import Billing.BillFrmBillCancel;
import Billing.BillFrmViewCRMCustInfo;

import ChangeDate.CDFrmChangeDateMain;

import CyleNix.BIFrmBillInquiryMain;

import EvmeTo.DateValidate;
import EvmeTo.DayEnd;

import FileDownload.FDFrmFileDownloadMain;

import IxteRix.FrimiReversal;

import LanneBex.RecoverDb;

import Login.MSFrmChangePassword;

import QuadaTia.ClrCashier;

import Refunds.ReFrmRefundMain;
import Refunds.ReFrmRefundMainNew;

import SignOff.SOFrmSignOffMain;

import dbAccess.ConnectionPosDB;

import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Main window after login: the buttons on the left open the screens (the JInternalFrames go into
 * the desktop pane) and start the jobs that have no screen of their own. While a day end is
 * pending a cashier is let in only to sign off (LgFrmLoginMain.gotoMDI).
 */
public class MDIMain extends javax.swing.JFrame {

    /**
     * The title is built from static values in BillHeader and ConnectionPosDB, so they must be
     * filled before this window is created.
     */
    public MDIMain() {
        initComponents();
        setTitle("POS - " + Billing.BillHeader.getCmp_name_1() + " - User : " + ConnectionPosDB.getStrUSER_ID()
                + " - Machine : " + Billing.BillHeader.getMachine_no() + " - Date : " + Billing.BillHeader.getStrsysDate());
        // A SYS_ALLOW of "1", compared ignoring case, is taken as a cashier; any other value
        // leaves the three manager buttons enabled.
        boolean m_bolCashier = ConnectionPosDB.getStrSYS_ALLOW().equalsIgnoreCase("1");
        // day end, clear cashier and repair are manager jobs (the clearing report prints the user as manager)
        cmbDayEnd.setEnabled(!m_bolCashier);
        cmbClrCashier.setEnabled(!m_bolCashier);
        cmbRecoverDb.setEnabled(!m_bolCashier);
        // The loop walks every component of the button panel, so a button added later is also
        // disabled in this mode unless it is added to the test below.
        if (m_bolCashier && ConnectionPosDB.isBolDodayend()) {
            for (java.awt.Component c : pnlButtons.getComponents()) {
                c.setEnabled(c == cmbSignOff || c == cmbExit);
            }
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlButtons = new javax.swing.JPanel();
        cmbBilling = new javax.swing.JButton();
        cmbBillInquiry = new javax.swing.JButton();
        cmbRefundInquiry = new javax.swing.JButton();
        cmbRefunds = new javax.swing.JButton();
        cmbBillCancel = new javax.swing.JButton();
        cmbAddLoyalty = new javax.swing.JButton();
        cmbCRMCustInfo = new javax.swing.JButton();
        cmbFrimiReversal = new javax.swing.JButton();
        cmdFileDownload = new javax.swing.JButton();
        cmbChangePassword = new javax.swing.JButton();
        cmbChangeDate = new javax.swing.JButton();
        cmbClrCashier = new javax.swing.JButton();
        cmbDayEnd = new javax.swing.JButton();
        cmbRecoverDb = new javax.swing.JButton();
        cmbSignOff = new javax.swing.JButton();
        cmbExit = new javax.swing.JButton();
        dskMain = new javax.swing.JDesktopPane();

        // Closing the window ends the program at once, without the confirmation the Exit button
        // asks for.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("POS");
        getContentPane().setLayout(new java.awt.BorderLayout());

        pnlButtons.setBackground(new java.awt.Color(204, 204, 255));
        pnlButtons.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        pnlButtons.setPreferredSize(new java.awt.Dimension(170, 600));
        // The 16 grid rows match the 16 buttons; adding a 17th without raising the row count makes
        // GridLayout open a second column, since it derives the columns from the component count.
        pnlButtons.setLayout(new java.awt.GridLayout(16, 1, 2, 2));

        cmbBilling.setFont(new java.awt.Font("Serif", 1, 12)); // NOI18N
        cmbBilling.setText("Billing");
        cmbBilling.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbBillingActionPerformed(evt);
            }
        });
        pnlButtons.add(cmbBilling);

        cmbBillInquiry.setFont(new java.awt.Font("Serif", 1, 12)); // NOI18N
        // getResource returns null when an image is missing from the classpath, and the ImageIcon
        // constructor then throws, so every icon file named here must be present or the window
        // fails to build.
        cmbBillInquiry.setIcon(new javax.swing.ImageIcon(getClass().getResource("/inquiry.png"))); // NOI18N
        cmbBillInquiry.setText("Bill Inquiry");
        cmbBillInquiry.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbBillInquiryActionPerformed(evt);
            }
        });
        pnlButtons.add(cmbBillInquiry);

        cmbRefundInquiry.setFont(new java.awt.Font("Serif", 1, 12)); // NOI18N
        cmbRefundInquiry.setText("Refund Inquiry");
        cmbRefundInquiry.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbRefundInquiryActionPerformed(evt);
            }
        });
        pnlButtons.add(cmbRefundInquiry);

        cmbRefunds.setFont(new java.awt.Font("Serif", 1, 12)); // NOI18N
        cmbRefunds.setText("Refunds");
        cmbRefunds.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbRefundsActionPerformed(evt);
            }
        });
        pnlButtons.add(cmbRefunds);

        cmbBillCancel.setFont(new java.awt.Font("Serif", 1, 12)); // NOI18N
        cmbBillCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cancel_48.png"))); // NOI18N
        cmbBillCancel.setText("Bill Cancel");
        cmbBillCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbBillCancelActionPerformed(evt);
            }
        });
        pnlButtons.add(cmbBillCancel);

        cmbAddLoyalty.setFont(new java.awt.Font("Serif", 1, 12)); // NOI18N
        cmbAddLoyalty.setIcon(new javax.swing.ImageIcon(getClass().getResource("/add loyalty.png"))); // NOI18N
        cmbAddLoyalty.setText("Add Loyalty");
        cmbAddLoyalty.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbAddLoyaltyActionPerformed(evt);
            }
        });
        pnlButtons.add(cmbAddLoyalty);

        cmbCRMCustInfo.setFont(new java.awt.Font("Serif", 1, 12)); // NOI18N
        cmbCRMCustInfo.setText("CRM Customer Info");
        cmbCRMCustInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbCRMCustInfoActionPerformed(evt);
            }
        });
        pnlButtons.add(cmbCRMCustInfo);

        cmbFrimiReversal.setFont(new java.awt.Font("Serif", 1, 12)); // NOI18N
        cmbFrimiReversal.setText("FriMi Reversal");
        cmbFrimiReversal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbFrimiReversalActionPerformed(evt);
            }
        });
        pnlButtons.add(cmbFrimiReversal);

        cmdFileDownload.setFont(new java.awt.Font("Serif", 1, 12)); // NOI18N
        cmdFileDownload.setIcon(new javax.swing.ImageIcon(getClass().getResource("/down_24x24.png"))); // NOI18N
        cmdFileDownload.setText("File Download");
        cmdFileDownload.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdFileDownloadActionPerformed(evt);
            }
        });
        pnlButtons.add(cmdFileDownload);

        cmbChangePassword.setFont(new java.awt.Font("Serif", 1, 12)); // NOI18N
        cmbChangePassword.setText("Change Password");
        cmbChangePassword.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbChangePasswordActionPerformed(evt);
            }
        });
        pnlButtons.add(cmbChangePassword);

        cmbChangeDate.setFont(new java.awt.Font("Serif", 1, 12)); // NOI18N
        cmbChangeDate.setText("Change POS Date");
        cmbChangeDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbChangeDateActionPerformed(evt);
            }
        });
        pnlButtons.add(cmbChangeDate);

        cmbClrCashier.setFont(new java.awt.Font("Serif", 1, 12)); // NOI18N
        cmbClrCashier.setIcon(new javax.swing.ImageIcon(getClass().getResource("/clear cashier.png"))); // NOI18N
        cmbClrCashier.setText("Clear Cashier");
        cmbClrCashier.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbClrCashierActionPerformed(evt);
            }
        });
        pnlButtons.add(cmbClrCashier);

        cmbDayEnd.setFont(new java.awt.Font("Serif", 1, 12)); // NOI18N
        cmbDayEnd.setText("Day End");
        cmbDayEnd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbDayEndActionPerformed(evt);
            }
        });
        pnlButtons.add(cmbDayEnd);

        cmbRecoverDb.setFont(new java.awt.Font("Serif", 1, 12)); // NOI18N
        cmbRecoverDb.setText("Recover Database");
        cmbRecoverDb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbRecoverDbActionPerformed(evt);
            }
        });
        pnlButtons.add(cmbRecoverDb);

        cmbSignOff.setFont(new java.awt.Font("Serif", 1, 12)); // NOI18N
        cmbSignOff.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sing off.png"))); // NOI18N
        cmbSignOff.setText("Sign Off");
        cmbSignOff.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbSignOffActionPerformed(evt);
            }
        });
        pnlButtons.add(cmbSignOff);

        cmbExit.setFont(new java.awt.Font("Serif", 1, 12)); // NOI18N
        cmbExit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Exit.png"))); // NOI18N
        cmbExit.setText("Exit");
        cmbExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbExitActionPerformed(evt);
            }
        });
        pnlButtons.add(cmbExit);

        getContentPane().add(pnlButtons, java.awt.BorderLayout.WEST);

        dskMain.setBackground(new java.awt.Color(153, 153, 204));
        // The desktop in the centre region takes all the room right of the button column;
        // openFrame centres screens against its current size.
        getContentPane().add(dskMain, java.awt.BorderLayout.CENTER);

        setSize(new java.awt.Dimension(1024, 700));
        setLocationRelativeTo(null);
        // The 1024 by 700 centred size is used only when the window is un-maximised, because it
        // starts maximised.
        setExtendedState(MAXIMIZED_BOTH);
    }// </editor-fold>//GEN-END:initComponents

    /** Puts a screen into the desktop pane, centred, and gives it the focus. */
    private void openFrame(JInternalFrame prm_frame) {
        // Each call adds a new frame, so pressing a button twice opens two copies of the same
        // screen.
        dskMain.add(prm_frame);
        // Math.max keeps a frame larger than the desktop at the left or top edge; a 1000-wide
        // frame on an 800-wide desktop gives (800 - 1000) / 2 = -100, which becomes 0.
        prm_frame.setLocation(Math.max(0, (dskMain.getWidth() - prm_frame.getWidth()) / 2), Math.max(0, (dskMain.getHeight() - prm_frame.getHeight()) / 2));
        prm_frame.setVisible(true);
        try {
            // A PropertyVetoException means a listener refused the selection; the frame then stays
            // open but unselected, and the trace is only printed.
            prm_frame.setSelected(true);
        } catch (java.beans.PropertyVetoException e) {
            e.printStackTrace();
        }
    }

    private void cmbBillingActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbBillingActionPerformed
        try {
            openFrame(new BilFrmBillingMain(this));
        } catch (Exception e) {
            showError(e);
        }
    }//GEN-LAST:event_cmbBillingActionPerformed

    private void cmbBillInquiryActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbBillInquiryActionPerformed
        try {
            // The flag has to be set before the frame is built; false selects the plain bill mode
            // of the same screen that Refund Inquiry opens.
            ConnectionPosDB.setBolBillInq(false);
            openFrame(new BIFrmBillInquiryMain(this));
        } catch (Exception e) {
            showError(e);
        }
    }//GEN-LAST:event_cmbBillInquiryActionPerformed

    private void cmbRefundInquiryActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbRefundInquiryActionPerformed
        try {
            // the inquiry screen reads this flag for its refund mode and clears it on close
            ConnectionPosDB.setBolBillInq(true);
            BIFrmBillInquiryMain m_frmInq = new BIFrmBillInquiryMain(this);
            // The title is set after construction, so it replaces whatever title the inquiry
            // screen gave itself.
            m_frmInq.setTitle("Refund Inquiry");
            openFrame(m_frmInq);
        } catch (Exception e) {
            showError(e);
        }
    }//GEN-LAST:event_cmbRefundInquiryActionPerformed

    private void cmbRefundsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbRefundsActionPerformed
        try {
            Object[] m_options = {"Refund", "Refund (old)"};
            int m_intSel = JOptionPane.showOptionDialog(this, "Which refund ?", "Refunds", JOptionPane.DEFAULT_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, m_options, m_options[0]);
            // showOptionDialog returns the index of the chosen option, so 0 opens the new refund
            // screen and 1 the old one; closing the dialog returns -1, which opens nothing.
            if (m_intSel == 0) {
                openFrame(new ReFrmRefundMainNew(this));
            } else if (m_intSel == 1) {
                openFrame(new ReFrmRefundMain(this));
            }
        } catch (Exception e) {
            showError(e);
        }
    }//GEN-LAST:event_cmbRefundsActionPerformed

    private void cmbBillCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbBillCancelActionPerformed
        try {
            openFrame(new BillFrmBillCancel(this));
        } catch (Exception e) {
            showError(e);
        }
    }//GEN-LAST:event_cmbBillCancelActionPerformed

    private void cmbAddLoyaltyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbAddLoyaltyActionPerformed
        try {
            String m_strBillNo = JOptionPane.showInputDialog(this, "Receipt No :", "Add Loyalty", JOptionPane.QUESTION_MESSAGE);
            // Cancel returns null, and a blank entry is handled the same way; both end the job
            // without a message.
            if (m_strBillNo == null || m_strBillNo.trim().equals("")) {
                return;
            }
            AddLoyalty m_addLoy = new AddLoyalty();
            // checkBill and addPoints report failure by returning 0 and keep the cause in
            // getException; rethrowing it sends the text to showError.
            if (m_addLoy.checkBill(m_strBillNo.trim()) == 0) {
                throw new Exception(m_addLoy.getException().getLocalizedMessage());
            }
            // The prompt reads the net amount and points from AddLoyaltyCtrl's statics only after
            // checkBill has returned non-zero.
            String m_strCusId = JOptionPane.showInputDialog(this, "Net Amount : " + AddLoyaltyCtrl.getStrnetAmt()
                    + "\nPoints : " + AddLoyaltyCtrl.getIntLoypoints() + "\n\nLoyalty Card No :", "Add Loyalty", JOptionPane.QUESTION_MESSAGE);
            if (m_strCusId == null || m_strCusId.trim().equals("")) {
                return;
            }
            // The same trimmed receipt number that passed checkBill is used here, so a stray space
            // cannot point at another bill.
            if (m_addLoy.addPoints(m_strBillNo.trim(), m_strCusId.trim()) == 0) {
                throw new Exception(m_addLoy.getException().getLocalizedMessage());
            }
            // The confirmation reads the points and the customer name from AddLoyaltyCtrl again,
            // after addPoints has run.
            JOptionPane.showMessageDialog(this, AddLoyaltyCtrl.getIntLoypoints() + " points added to "
                    + AddLoyaltyCtrl.getStrLoycusNme() + " for receipt " + m_strBillNo.trim(), "Add Loyalty", JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
            showError(e);
        }
    }//GEN-LAST:event_cmbAddLoyaltyActionPerformed

    private void cmbCRMCustInfoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbCRMCustInfoActionPerformed
        try {
            // The dialog is modal, so this handler waits until it is closed.
            new BillFrmViewCRMCustInfo(this, true).setVisible(true);
        } catch (Exception e) {
            showError(e);
        }
    }//GEN-LAST:event_cmbCRMCustInfoActionPerformed

    private void cmbFrimiReversalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbFrimiReversalActionPerformed
        try {
            new FrimiReversal(this).setVisible(true);
        } catch (Exception e) {
            showError(e);
        }
    }//GEN-LAST:event_cmbFrimiReversalActionPerformed

    private void cmdFileDownloadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdFileDownloadActionPerformed
        try {
            openFrame(new FDFrmFileDownloadMain(this));
        } catch (Exception e) {
            showError(e);
        }
    }//GEN-LAST:event_cmdFileDownloadActionPerformed

    private void cmbChangePasswordActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbChangePasswordActionPerformed
        try {
            new MSFrmChangePassword().setVisible(true);
        } catch (Exception e) {
            showError(e);
        }
    }//GEN-LAST:event_cmbChangePasswordActionPerformed

    private void cmbChangeDateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbChangeDateActionPerformed
        try {
            // Modal as well, so the window cannot be used while the POS date is being changed.
            new CDFrmChangeDateMain(this, true).setVisible(true);
        } catch (Exception e) {
            showError(e);
        }
    }//GEN-LAST:event_cmbChangeDateActionPerformed

    private void cmbClrCashierActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbClrCashierActionPerformed
        try {
            ClrCashier m_clr = new ClrCashier();
            Vector m_vecCashier = m_clr.getCashiers();
            // getCashiers signals failure with null and keeps the cause in getException.
            if (m_vecCashier == null) {
                throw new Exception(m_clr.getException().getLocalizedMessage());
            }
            // Passing an array makes the input dialog offer a pick list with the first cashier
            // preselected; on an empty list, get(0) throws ArrayIndexOutOfBoundsException, which
            // reaches showError.
            Object m_objUser = JOptionPane.showInputDialog(this, "Cashier :", "Clear Cashier", JOptionPane.QUESTION_MESSAGE,
                    null, m_vecCashier.toArray(), m_vecCashier.get(0));
            if (m_objUser == null || m_objUser.toString().trim().equals("")) {
                return;
            }
            // clear returns 0 on failure; otherwise the clearing report is taken as printed for
            // the chosen user.
            if (m_clr.clear(m_objUser.toString()) == 0) {
                throw new Exception(m_clr.getException().getLocalizedMessage());
            }
            JOptionPane.showMessageDialog(this, "Day End Clearing Report printed for " + m_objUser, "Clear Cashier", JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
            showError(e);
        }
    }//GEN-LAST:event_cmbClrCashierActionPerformed

    private void cmbDayEndActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbDayEndActionPerformed
        try {
            // DateValidate is modal, so it returns only when closed; its result is read back from
            // ConnectionPosDB, and a false isBolcompleteday ends here without a day end.
            new DateValidate(this, true).setVisible(true);
            if (!ConnectionPosDB.isBolcompleteday()) {
                return;
            }
            DayEnd m_dayEnd = new DayEnd();
            // process returns 0 on failure, and the cause is rethrown from getException so no
            // success message is shown.
            if (m_dayEnd.process() == 0) {
                throw new Exception(m_dayEnd.getException().getLocalizedMessage());
            }
            // The counts come from BilMainCtrl statics and are read after process has run.
            JOptionPane.showMessageDialog(this, "Day End completed for " + ConnectionPosDB.getStrbackdate()
                    + "\nUnfinalized bills : " + Billing.BilMainCtrl.getStrUnfinalizedBillCount()
                    + "\nHold bills cancelled : " + Billing.BilMainCtrl.getStrHoldCanCount()
                    + "\n\nThe program will close; log in again for the next day.", "Day End", JOptionPane.INFORMATION_MESSAGE);
            // The program ends once the message is closed, so the next business day starts with a
            // fresh login.
            System.exit(0);
        } catch (Exception e) {
            showError(e);
        }
    }//GEN-LAST:event_cmbDayEndActionPerformed

    private void cmbRecoverDbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbRecoverDbActionPerformed
        try {
            // repairAll runs on the event thread, so the window does not respond until every
            // repair call has returned.
            Vector m_vecRows = new RecoverDb().repairAll();
            // These four headings line up with the four cells that RecoverDb puts in each row;
            // JTable takes both as Vectors.
            Vector m_vecCols = new Vector();
            m_vecCols.add("Table");
            m_vecCols.add("Op");
            m_vecCols.add("Msg_type");
            m_vecCols.add("Msg_text");
            JScrollPane m_scroll = new JScrollPane(new JTable(m_vecRows, m_vecCols));
            // A fixed preferred size keeps the dialog from growing with the row count; extra rows
            // scroll inside the pane.
            m_scroll.setPreferredSize(new java.awt.Dimension(700, 400));
            JOptionPane.showMessageDialog(this, m_scroll, "Recover Database", JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
            showError(e);
        }
    }//GEN-LAST:event_cmbRecoverDbActionPerformed

    private void cmbSignOffActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbSignOffActionPerformed
        try {
            openFrame(new SOFrmSignOffMain(this));
        } catch (Exception e) {
            showError(e);
        }
    }//GEN-LAST:event_cmbSignOffActionPerformed

    private void cmbExitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbExitActionPerformed
        // showConfirmDialog returns 0 only for Yes; No returns 1 and closing the dialog returns
        // -1, and both leave the program running.
        if (JOptionPane.showConfirmDialog(this, "Exit the POS ?", "Exit", JOptionPane.YES_NO_OPTION) == 0) {
            System.exit(0);
        }
    }//GEN-LAST:event_cmbExitActionPerformed

    private void showError(Exception e) {
        // The stack trace goes to standard error, and only the exception message appears in the
        // dialog.
        e.printStackTrace();
        JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cmbAddLoyalty;
    private javax.swing.JButton cmbBillCancel;
    /**
     * These five buttons are public fields, so any class that holds the window can reach them; the
     * others are private to this class.
     */
    public javax.swing.JButton cmbBillInquiry;
    public javax.swing.JButton cmbBilling;
    private javax.swing.JButton cmbCRMCustInfo;
    private javax.swing.JButton cmbChangeDate;
    private javax.swing.JButton cmbChangePassword;
    private javax.swing.JButton cmbClrCashier;
    private javax.swing.JButton cmbDayEnd;
    private javax.swing.JButton cmbExit;
    private javax.swing.JButton cmbFrimiReversal;
    private javax.swing.JButton cmbRecoverDb;
    private javax.swing.JButton cmbRefundInquiry;
    public javax.swing.JButton cmbRefunds;
    public javax.swing.JButton cmbSignOff;
    public javax.swing.JButton cmdFileDownload;
    private javax.swing.JDesktopPane dskMain;
    private javax.swing.JPanel pnlButtons;
    // End of variables declaration//GEN-END:variables
}
