/*
 * Three text fields make up a keyboard-driven form: Enter steps through book, page and code to Ok,
 * and Right and Left switch between Ok and Cancel. Ok copies the trimmed texts into fields and
 * disposes the dialog. Cancel, Enter on Cancel and the window's close button only dispose it, so
 * the fields keep their initial values. When the dialog is built modal, the caller's setVisible
 * call returns after disposal, and the caller then reads the three getters.
 */
package Billing;

import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/**
 * Modal entry of a gift voucher's book number, page number and authentication code, for vouchers
 * that cannot be read or checked online. OK keeps the three values; Cancel or closing the window
 * leaves all three "" (never null), which the caller treats as a failed authentication.
 */
public class BillFrmGiftVoucherAuthentication extends javax.swing.JDialog {

    /**
     * Written only by Ok; no other code in the class assigns these three.
     */
    private String _strBookNo = "";
    private String _strPageNo = "";
    private String _strAuthenticationCode = "";

    public BillFrmGiftVoucherAuthentication(java.awt.Frame parent, boolean modal) {
        // Modality comes from the caller, and only a modal dialog makes setVisible wait for Ok or
        // Cancel.
        super(parent, modal);
        initComponents();
        // Queued so the focus request runs once the dialog is shown, not while it is still being
        // built.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                txtBookNo.requestFocus();
            }
        });
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        txtBookNo = new javax.swing.JTextField();
        txtPageNo = new javax.swing.JTextField();
        txtAuthCode = new javax.swing.JTextField();
        cmdOk = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();

        // Closing from the title bar disposes the dialog without copying the fields, the same as
        // Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Gift Voucher Authentication");
        setResizable(false);
        getContentPane().setLayout(null);

        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel1.setLayout(null);

        jLabel1.setFont(new java.awt.Font("SansSerif", 1, 11)); // NOI18N
        jLabel1.setText("Book No");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(10, 15, 120, 20);

        jLabel2.setFont(new java.awt.Font("SansSerif", 1, 11)); // NOI18N
        jLabel2.setText("Page No");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(10, 45, 120, 20);

        jLabel3.setFont(new java.awt.Font("SansSerif", 1, 11)); // NOI18N
        jLabel3.setText("Authentication Code");
        jPanel1.add(jLabel3);
        jLabel3.setBounds(10, 75, 120, 20);

        // Enter moves from field to field and finally to OK.
        txtBookNo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    txtPageNo.requestFocus();
                }
            }
        });
        jPanel1.add(txtBookNo);
        txtBookNo.setBounds(140, 15, 120, 20);

        txtPageNo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    txtAuthCode.requestFocus();
                }
            }
        });
        jPanel1.add(txtPageNo);
        txtPageNo.setBounds(140, 45, 120, 20);

        txtAuthCode.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    cmdOk.requestFocus();
                }
            }
        });
        jPanel1.add(txtAuthCode);
        txtAuthCode.setBounds(140, 75, 120, 20);

        cmdOk.setFont(new java.awt.Font("SansSerif", 1, 11)); // NOI18N
        cmdOk.setText("Ok");
        cmdOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOkActionPerformed(evt);
            }
        });
        // Enter on the focused Ok acts like a click. The null event is harmless because the
        // handler never reads it.
        cmdOk.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    cmdOkActionPerformed(null);
                }
                // Right on Ok moves to Cancel and Left on Cancel moves back, so the arrows toggle
                // between the two buttons.
                if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
                    cmdCancel.requestFocus();
                }
            }
        });
        jPanel1.add(cmdOk);
        cmdOk.setBounds(50, 110, 80, 30);

        cmdCancel.setFont(new java.awt.Font("SansSerif", 1, 11)); // NOI18N
        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });
        cmdCancel.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Enter on Cancel closes the dialog without storing anything.
                    dispose();
                }
                if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
                    cmdOk.requestFocus();
                }
            }
        });
        jPanel1.add(cmdCancel);
        cmdCancel.setBounds(150, 110, 80, 30);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(5, 5, 275, 155);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 295 by 200 dialog; for example, on a 1920 by 1080 screen it lands at (812,
        // 440).
        setBounds((screenSize.width - 295) / 2, (screenSize.height - 200) / 2, 295, 200);
    }
    // </editor-fold>

    /** Keeps the three trimmed values and closes; the caller checks that none is empty. */
    private void cmdOkActionPerformed(java.awt.event.ActionEvent evt) {
        // Trimming stores a field of only spaces as "", and "  07 " becomes "07". Nothing is
        // checked here, so empty values pass through unchanged.
        _strBookNo = txtBookNo.getText().trim();
        _strPageNo = txtPageNo.getText().trim();
        _strAuthenticationCode = txtAuthCode.getText().trim();
        // The copies come before dispose, so a caller unblocked by the dispose already sees the
        // new values.
        dispose();
    }

    public String getStrBookNo() {
        return _strBookNo;
    }

    public String getStrPageNo() {
        return _strPageNo;
    }

    public String getStrAuthenticationCode() {
        return _strAuthenticationCode;
    }

    // Variables declaration - do not modify
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdOk;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextField txtAuthCode;
    private javax.swing.JTextField txtBookNo;
    private javax.swing.JTextField txtPageNo;
    // End of variables declaration
}
