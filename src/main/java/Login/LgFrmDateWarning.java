/*
 * Shows a dialog that puts the POS transaction date from BillHeader beside the computer date from
 * ConnectionPosDB. The generated layout is built first, then both labels are filled. OK closes the
 * dialog on a click or on Enter, and the focus is moved to OK once the dialog is up.
 */
package Login;

import Billing.BillHeader;

import dbAccess.ConnectionPosDB;

import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/**
 * Modal warning shown by the login when the POS system (transaction) date and the computer date
 * differ. It only shows both dates; the login goes on to the main window once it is closed.
 */
public class LgFrmDateWarning extends javax.swing.JDialog {

    public LgFrmDateWarning(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // initComponents creates the labels, so it must run before the setText calls; in the other
        // order those fields would still be null.
        initComponents();
        lblSysDate.setText("System Transaction Date : " + BillHeader.getStrsysDate());
        lblComDate.setText("Computer Date : " + ConnectionPosDB.getDate());
        // The focus request is queued on the event thread, so it runs after the constructor and
        // after a modal dialog has appeared; a component not yet shown cannot take the focus.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                cmbOk.requestFocus();
            }
        });
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        lblMessage = new javax.swing.JLabel();
        lblSysDate = new javax.swing.JLabel();
        lblComDate = new javax.swing.JLabel();
        cmbOk = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("DATE WARNING");
        setResizable(false);
        // With a null layout every component sits at the bounds set below, so moving or resizing
        // one means editing its setBounds call.
        getContentPane().setLayout(null);

        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel1.setLayout(null);

        lblMessage.setFont(new java.awt.Font("Verdana", 1, 12)); // NOI18N
        lblMessage.setForeground(new java.awt.Color(204, 0, 0));
        lblMessage.setText("Computer Date and System Date are Different !");
        jPanel1.add(lblMessage);
        lblMessage.setBounds(15, 15, 380, 20);

        lblSysDate.setFont(new java.awt.Font("Verdana", 1, 11)); // NOI18N
        jPanel1.add(lblSysDate);
        lblSysDate.setBounds(15, 50, 380, 20);

        lblComDate.setFont(new java.awt.Font("Verdana", 1, 11)); // NOI18N
        jPanel1.add(lblComDate);
        lblComDate.setBounds(15, 75, 380, 20);

        cmbOk.setFont(new java.awt.Font("Verdana", 1, 11)); // NOI18N
        cmbOk.setText("OK");
        cmbOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbOkActionPerformed(evt);
            }
        });
        cmbOk.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbOkKeyPressed(evt);
            }
        });
        jPanel1.add(cmbOk);
        cmbOk.setBounds(150, 110, 100, 30);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(5, 5, 410, 155);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 430 by 200 window on screen; on a 1920 by 1080 screen it lands at (745,
        // 440).
        setBounds((screenSize.width - 430) / 2, (screenSize.height - 200) / 2, 430, 200);
    }// </editor-fold>//GEN-END:initComponents

    private void cmbOkActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    private void cmbOkKeyPressed(java.awt.event.KeyEvent evt) {
        // Enter on the focused OK button closes the dialog just like a click; every other key is
        // ignored here.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            dispose();
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cmbOk;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblComDate;
    private javax.swing.JLabel lblMessage;
    private javax.swing.JLabel lblSysDate;
    // End of variables declaration//GEN-END:variables
}
