/*
 * Prefills a masked date field with the current system date, and on Change runs four steps in
 * order: a strict parse, the upload check against head office, the write through BilMainCtrl, and
 * only then the in-memory updates in BillHeader and ConnectionPosDB. A failure at any step shows
 * its message and returns focus to the date field with its text selected, leaving the dialog open
 * for another try. Enter acts on the focused control, and the left and right arrows move between
 * the two buttons.
 */
package ChangeDate;

import Billing.BilMainCtrl;
import Billing.BillHeader;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.MaskFormatter;

/**
 * Change of the POS system (transaction) date, pos_machines.POS_SYSDATE. The login also creates it,
 * without showing it, only to ask validateSalesUpload whether a date is still open for sales.
 */
public class CDFrmChangeDateMain extends javax.swing.JDialog {

    public CDFrmChangeDateMain(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Shown as the starting text, so only the digits that differ need retyping.
        txtDate.setText(BillHeader.getStrsysDate());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                txtDate.requestFocus();
            }
        });
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        txtDate = new javax.swing.JFormattedTextField();
        cmbChange = new javax.swing.JButton();
        cmbClose = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Change POS System Date");
        setResizable(false);

        jLabel1.setFont(new Font("Verdana", 1, 11)); // NOI18N
        jLabel1.setText("New System Date (yyyy-mm-dd) :");

        txtDate.setBackground(new java.awt.Color(255, 255, 204));
        // Each # takes one digit and the dashes are fixed; a ParseException can come only from the
        // mask pattern, and if it did the field would be left with no mask.
        try {
            txtDate.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new MaskFormatter("####-##-##")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        txtDate.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtDate.setFont(new Font("Serif", 1, 13)); // NOI18N
        // Enter in the field only moves focus to Change, so a second Enter is needed to submit.
        txtDate.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    cmbChange.requestFocus();
                }
            }
        });

        cmbChange.setFont(new Font("Verdana", 1, 11)); // NOI18N
        cmbChange.setText("Change Date");
        cmbChange.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbChangeActionPerformed(evt);
            }
        });
        cmbChange.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Called with a null event; the handler never reads it.
                    cmbChangeActionPerformed(null);
                }
                if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
                    cmbClose.requestFocus();
                }
            }
        });

        cmbClose.setFont(new Font("Verdana", 1, 11)); // NOI18N
        cmbClose.setText("Close");
        cmbClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });
        cmbClose.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                // Enter on Close leaves the date as it was.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    dispose();
                }
                if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
                    cmbChange.requestFocus();
                }
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(txtDate, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(cmbChange, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmbClose, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(26, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtDate, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cmbChange, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmbClose, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(17, Short.MAX_VALUE))
        );

        pack();
        // A null argument centres the packed dialog on the screen.
        setLocationRelativeTo(null);
    }
    // </editor-fold>

    /**
     * Moves the POS system date to the entered date, unless that date's sales are already
     * uploaded. The receipt and refund sequences continue from that date's last numbers.
     */
    private void cmbChangeActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            String m_strDate = txtDate.getText().trim();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // With leniency off, a month of 13 or a 30th of February fails to parse instead of
            // rolling over into the next year or month.
            sdf.setLenient(false);
            try {
                // Only the parse outcome is used; the Date it returns is discarded and the
                // original text is passed on.
                sdf.parse(m_strDate);
            } catch (ParseException e) {
                throw new Exception("Invalid Date");
            }
            // Only 0 stops here; 1 and -1 both go on to the write.
            if (validateSalesUpload(m_strDate) == 0) {
                throw new Exception("Sales Upload is already done for this date.\nYou can not proceed.");
            }
            BilMainCtrl m_billCtrl = BilMainCtrl.getBillCtrl();
            // 0 means the write to pos_machines failed; the message comes from the exception the
            // controller kept.
            if (m_billCtrl.UpdateselectedPosSysDate(m_strDate) == 0) {
                throw new Exception(m_billCtrl.getException().getLocalizedMessage());
            }
            // BillHeader is changed only after the database write succeeded, so the in-memory date
            // never moves without it.
            BillHeader.setStrsysDate(m_strDate);
            // The flag is set here and never cleared in this dialog.
            ConnectionPosDB.setBolchngedate(true);
            JOptionPane.showMessageDialog(this, "POS System Date changed to " + m_strDate, "Change Date", JOptionPane.INFORMATION_MESSAGE);
            dispose();
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            // Selecting the text lets the next keystrokes replace the whole date.
            txtDate.selectAll();
            txtDate.requestFocus();
        }
    }

    /**
     * Sales lines reach head office in rms_pos_txn_det with RMS_UPD '0' (BilMainCtrl,
     * BillFinalizeCtrl.updatePromoData); head office changes that flag when it takes them in. So a
     * date counts as uploaded once any of this machine's lines for it carries another value.
     *
     * @return 0 when the sales of prm_strDate are already uploaded, 1 when not, -1 when head office
     * cannot be asked (offline), which does not block.
     */
    public int validateSalesUpload(String prm_strDate) {
        try {
            // Asked over ConnectionRmsDB's second connection, the head office one, filtered to
            // this machine by SBU, location and machine codes.
            PreparedStatement stmnt = ConnectionRmsDB.getConn2().prepareStatement(
                    "select count(*) from rms_pos_txn_det where sbu_code=? and loc_code=? and mach_code=? and txn_date=? and rms_upd<>'0'");
            stmnt.setString(1, ConnectionPosDB.getStrSBU_CODE());
            stmnt.setString(2, ConnectionPosDB.getStrLOC_CODE());
            stmnt.setString(3, BillHeader.getMachine_no());
            stmnt.setString(4, prm_strDate);
            ResultSet rs = stmnt.executeQuery();
            // count(*) returns one row even when nothing matches, so the 0 fallback covers only a
            // missing row.
            int m_intCount = rs.next() ? rs.getInt(1) : 0;
            // Closing the statement also closes rs.
            stmnt.close();
            // For example, 3 matching lines give 0 (uploaded) and none give 1.
            return m_intCount > 0 ? 0 : 1;
        } catch (Exception e) {
            // Any failure, including no connection, is reported as -1.
            e.printStackTrace();
            return -1;
        }
    }

    // Variables declaration - do not modify
    private javax.swing.JButton cmbChange;
    private javax.swing.JButton cmbClose;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JFormattedTextField txtDate;
    // End of variables declaration
}
