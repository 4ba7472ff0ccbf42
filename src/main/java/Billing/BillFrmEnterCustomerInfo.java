/*
 * Collects a customer's NIC, name and mobile number: Enter on the NIC looks it up through
 * BillFinalizeCtrl to prefill the other two, and Ok saves the entered details through the same
 * controller before closing. The keyboard path runs NIC, name, mobile, then Ok, with Right and
 * Left switching between Ok and Skip, so the form needs no mouse. Only a successful Ok fills the
 * SMS fields and the remark. Skip resets the remark. A failed check or save keeps the frame open
 * with an error message. The caller reads the getters once the frame is disposed.
 */
package Billing;

import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Name, NIC and mobile number of a non-loyalty customer, asked at finalize for SMS and coupon
 * promotions. Finalize shows this frame's content in a modal dialog owned by the frame, so the
 * buttons dispose the frame, which closes that dialog. The values stay here for the caller:
 * getStrRemark() is "name,mobile", or "" when skipped.
 */
public class BillFrmEnterCustomerInfo extends javax.swing.JFrame {

    /**
     * One controller per form, used both for the NIC lookup and for the save on Ok.
     */
    private BillFinalizeCtrl _billFinalizeCtrl;
    /**
     * Starts as "", so a caller that reads it before any button press sees the same value as a
     * skip.
     */
    private String _strRemark = "";
    /**
     * The three SMS fields are written only by a successful Ok and stay "" otherwise; Skip does
     * not touch them.
     */
    private String _strSMSName = "";
    private String _strSMSNic = "";
    private String _strSMSNo = "";

    public BillFrmEnterCustomerInfo() {
        initComponents();
        _billFinalizeCtrl = new BillFinalizeCtrl();
        // Queued on the event thread so the focus request runs after the constructor returns and
        // the caller has had the chance to show the window.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                txtNic.requestFocus();
            }
        });
    }

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        txtNic = new javax.swing.JTextField();
        txtName = new javax.swing.JTextField();
        txtMobile = new javax.swing.JTextField();
        cmdOk = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();

        // The frame's own close button does nothing, so closing goes through Ok or Skip, and each
        // of them sets the remark.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Enter Customer Details");
        setResizable(false);
        getContentPane().setLayout(null);

        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel1.setLayout(null);

        jLabel1.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jLabel1.setText("NIC No");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(10, 15, 100, 20);

        jLabel2.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jLabel2.setText("Customer Name");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(10, 45, 100, 20);

        jLabel3.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jLabel3.setText("Mobile No");
        jPanel1.add(jLabel3);
        jLabel3.setBounds(10, 75, 100, 20);

        // Enter on the NIC looks the customer up at head office and fills name and mobile when
        // found.
        txtNic.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNicKeyPressed(evt);
            }
        });
        jPanel1.add(txtNic);
        txtNic.setBounds(120, 15, 160, 20);

        txtName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    txtMobile.requestFocus();
                }
            }
        });
        jPanel1.add(txtName);
        txtName.setBounds(120, 45, 160, 20);

        txtMobile.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    cmdOk.requestFocus();
                }
            }
        });
        jPanel1.add(txtMobile);
        txtMobile.setBounds(120, 75, 160, 20);

        cmdOk.setFont(new java.awt.Font("SansSerif", 1, 11)); // NOI18N
        cmdOk.setText("Ok");
        cmdOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOkActionPerformed(evt);
            }
        });
        cmdOk.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Passes null because the handler never reads its event.
                    cmdOkActionPerformed(null);
                }
                // Right on Ok moves to Skip and Left on Skip moves back, so the arrows toggle
                // between the two buttons.
                if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
                    cmdCancel.requestFocus();
                }
            }
        });
        jPanel1.add(cmdOk);
        cmdOk.setBounds(60, 110, 80, 30);

        cmdCancel.setFont(new java.awt.Font("SansSerif", 1, 11)); // NOI18N
        cmdCancel.setText("Skip");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });
        cmdCancel.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    cmdCancelActionPerformed(null);
                }
                if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
                    cmdOk.requestFocus();
                }
            }
        });
        jPanel1.add(cmdCancel);
        cmdCancel.setBounds(160, 110, 80, 30);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(5, 5, 295, 155);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 315 by 200 frame; for example, on a 1366 by 768 screen it lands at (525,
        // 284).
        setBounds((screenSize.width - 315) / 2, (screenSize.height - 200) / 2, 315, 200);
    }

    private void txtNicKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // The NIC is trimmed before the lookup. A null result means no match, and then any
            // name and mobile already typed stay as they are.
            String[] m_strarrCus = _billFinalizeCtrl.checkCustomerAlreadyExsist(txtNic.getText().trim());
            if (m_strarrCus != null) {
                // Index 0 is taken as the name and index 1 as the mobile number.
                txtName.setText(m_strarrCus[0]);
                txtMobile.setText(m_strarrCus[1]);
            }
            // Focus moves to the name whether or not a customer was found.
            txtName.requestFocus();
        }
    }

    /**
     * Name and mobile are required, since finalize prints both. The details are saved against the
     * current receipt, then kept for the caller.
     */
    private void cmdOkActionPerformed(java.awt.event.ActionEvent evt) {
        // Each check throws with its own message. The single catch shows that message and leaves
        // the frame open, with focus already on the field to correct.
        try {
            // A comma would break the "name,mobile" remark the caller splits.
            String m_strName = txtName.getText().trim().replace(",", " ");
            // The NIC is not validated: it may be blank and is passed to the save as typed,
            // trimmed.
            String m_strNic = txtNic.getText().trim();
            String m_strMobile = txtMobile.getText().trim();
            // Blank means empty after trimming, so a field of spaces alone is rejected.
            if (m_strName.equals("")) {
                txtName.requestFocus();
                throw new Exception("Customer Name can not be blank.");
            }
            if (m_strMobile.equals("")) {
                txtMobile.requestFocus();
                throw new Exception("Mobile No can not be blank.");
            }
            // A return of 0 counts as a failure: nothing is kept, and the form stays open for
            // another try.
            if (_billFinalizeCtrl.saveNonloyaltyCustDetails(m_strNic, m_strName, m_strMobile) == 0) {
                throw new Exception("Customer details could not be saved.");
            }
            // Kept only after the save succeeded. For example, name "X, Y" and mobile "123" give
            // SMS name "X  Y" and remark "X  Y,123".
            _strSMSName = m_strName;
            _strSMSNic = m_strNic;
            _strSMSNo = m_strMobile;
            _strRemark = m_strName + "," + m_strMobile;
            dispose();
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(jPanel1, e.getMessage(), "ERROR", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {
        // Clears any remark set earlier through setStrRemark, so Skip always reports "" to the
        // caller.
        _strRemark = "";
        dispose();
    }

    public String getStrRemark() {
        return _strRemark;
    }

    /**
     * Lets the caller replace the remark; a later Ok or Skip overwrites it again.
     */
    public void setStrRemark(String aStrRemark) {
        _strRemark = aStrRemark;
    }

    public String getSMSName() {
        return _strSMSName;
    }

    public String getSMSNic() {
        return _strSMSNic;
    }

    public String getSMSNo() {
        return _strSMSNo;
    }

    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdOk;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextField txtMobile;
    private javax.swing.JTextField txtName;
    private javax.swing.JTextField txtNic;
}
