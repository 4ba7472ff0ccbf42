/*
 * Offers two radio options, all customers or one customer by ID, and records the outcome through
 * setters on an FDFileDownloadMainCtrl instance. The constructor clears the flags before the user
 * acts; Download then sets the all-customers flag, or the one-customer flag with the ID, and Close
 * sets only the close flag, each disposing the dialog to hand control back to whoever showed it.
 * Enter acts on the focused control and the left and right arrows move between the two buttons.
 */
package FileDownload;

import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * Modal dialog that asks whether to download the points of all loyalty customers or of one
 * customer by ID. The choice is left in the static customer-points flags of
 * FDFileDownloadMainCtrl, which FDFrmFileDownloadMain reads after the dialog closes.
 */
public class FDLoyCusPointsDwnOpt extends javax.swing.JDialog {

    /**
     * Used only for its flag and ID setters; it is created in the constructor.
     */
    private FDFileDownloadMainCtrl _filCtrl;

    public FDLoyCusPointsDwnOpt(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        _filCtrl = new FDFileDownloadMainCtrl();
        // The flags are static, so the previous run's choice is cleared here. A window closed from
        // the title bar then leaves all three false and the caller downloads nothing.
        _filCtrl.setBoldwnCusPointsAll(false);
        _filCtrl.setBoldwnCusPoint(false);
        _filCtrl.setBoldwnCusPointClose(false);

        // Focus starts on Download, and all customers is preselected, so one Enter downloads every
        // customer's points.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                cmbDwnload.requestFocus();
            }
        });
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The group keeps the two options exclusive, and with one preselected the Download handler
        // always finds exactly one selected.
        buttonGroup1 = new javax.swing.ButtonGroup();
        optAllCus = new javax.swing.JRadioButton();
        optcustomer = new javax.swing.JRadioButton();
        jLabel1 = new javax.swing.JLabel();
        txtcusId = new javax.swing.JTextField();
        cmbDwnload = new javax.swing.JButton();
        cmbClose = new javax.swing.JButton();

        // Closing from the title bar disposes without running either button handler.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Customer Points Download");

        buttonGroup1.add(optAllCus);
        optAllCus.setFont(new java.awt.Font("Verdana", 1, 11)); // NOI18N
        optAllCus.setSelected(true);
        optAllCus.setText("Download All Customers' Points");

        buttonGroup1.add(optcustomer);
        optcustomer.setFont(new java.awt.Font("Verdana", 1, 11)); // NOI18N
        optcustomer.setText("Download This Customer's Points :");
        // Only this option has a listener; picking all customers again leaves any typed ID in the
        // field, where Download ignores it.
        optcustomer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                optcustomerActionPerformed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Verdana", 1, 11)); // NOI18N
        jLabel1.setText("Customer ID :");

        txtcusId.setFont(new java.awt.Font("Verdana", 0, 11)); // NOI18N
        txtcusId.setForeground(new java.awt.Color(153, 0, 0));
        // Enter in the ID field only moves focus to Download; the length check runs on the next
        // Enter.
        txtcusId.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtcusIdKeyPressed(evt);
            }
        });

        cmbDwnload.setFont(new java.awt.Font("Verdana", 1, 11)); // NOI18N
        cmbDwnload.setText("Download");
        cmbDwnload.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbDwnloadActionPerformed(evt);
            }
        });
        cmbDwnload.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbDwnloadKeyPressed(evt);
            }
        });

        cmbClose.setFont(new java.awt.Font("Verdana", 1, 11)); // NOI18N
        cmbClose.setText("Close");
        cmbClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbCloseActionPerformed(evt);
            }
        });
        cmbClose.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbCloseKeyPressed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(19, 19, 19)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(optcustomer)
                            .addComponent(optAllCus)))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(51, 51, 51)
                                .addComponent(jLabel1))
                            .addGroup(layout.createSequentialGroup()
                                .addGap(34, 34, 34)
                                .addComponent(cmbDwnload, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtcusId, GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE)
                            .addComponent(cmbClose, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(27, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(26, 26, 26)
                .addComponent(optAllCus)
                .addGap(18, 18, 18)
                .addComponent(optcustomer)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtcusId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(50, 50, 50)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cmbDwnload, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmbClose, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(42, Short.MAX_VALUE))
        );

        pack();
        // A null argument centres the packed dialog on the screen.
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void optcustomerActionPerformed(java.awt.event.ActionEvent evt) {
        // Makes the ID field editable and moves the cursor there, ready for typing once this
        // option is chosen.
        if (optcustomer.isSelected()) {
            txtcusId.setEditable(true);
            txtcusId.requestFocus();
        }
    }

    /**
     * Sets the flag of the chosen option and closes. An ID is taken only when its trimmed text is
     * 10 characters, as for the customer download; otherwise the dialog stays open with no flag
     * set.
     */
    private void cmbDwnloadActionPerformed(java.awt.event.ActionEvent evt) {
        // Only one of these two branches can run, since the options share a button group.
        if (optAllCus.isSelected()) {
            _filCtrl.setBoldwnCusPointsAll(true);
        }
        if (optcustomer.isSelected()) {
            // Only the length is checked, not the characters: an ID typed with surrounding spaces
            // still passes when its trimmed text has 10 characters, and 9 or 11 fail.
            if (txtcusId.getText().trim().length() != 10) {
                JOptionPane.showMessageDialog(this, "Invalid Customer ID.Please Fill Customer ID Again", "Error", JOptionPane.ERROR_MESSAGE);
                txtcusId.selectAll();
                txtcusId.requestFocus();
                // The early return keeps the dialog open; the cursor is back in the ID field with
                // its text selected.
                return;
            }
            _filCtrl.setBoldwnCusPoint(true);
            // The stored ID is the trimmed text, the same string that passed the length check.
            _filCtrl.setStrCusPintsID(txtcusId.getText().trim());
        }
        // Disposing ends the modal wait, so any flag set above is in place before the caller
        // continues.
        dispose();
    }

    private void cmbDwnloadKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Called with a null event, which the handler never reads.
            cmbDwnloadActionPerformed(null);
        }
        // The right arrow moves to Close, and Close's handler sends the left arrow back here.
        if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            cmbClose.requestFocus();
        }
    }

    /** Close sets only the close flag, which tells the caller to download nothing. */
    private void cmbCloseActionPerformed(java.awt.event.ActionEvent evt) {
        // The two download flags stay as the constructor cleared them.
        _filCtrl.setBoldwnCusPointClose(true);
        dispose();
    }

    private void cmbCloseKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Enter on Close acts as a click; the null event is not read.
            cmbCloseActionPerformed(null);
        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            cmbDwnload.requestFocus();
        }
    }

    private void txtcusIdKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            cmbDwnload.requestFocus();
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton cmbClose;
    private javax.swing.JButton cmbDwnload;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JRadioButton optAllCus;
    private javax.swing.JRadioButton optcustomer;
    private javax.swing.JTextField txtcusId;
    // End of variables declaration//GEN-END:variables
}
