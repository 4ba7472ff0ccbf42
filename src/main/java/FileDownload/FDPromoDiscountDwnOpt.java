package FileDownload;

import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * Option dialog for the Promotions download: promotions, item master promo discounts, or both.
 * The choice is left in the static promo flags of FDFileDownloadMainCtrl, which
 * FDFrmFileDownloadMain reads after the dialog closes.
 */
public class FDPromoDiscountDwnOpt extends javax.swing.JDialog {

    private FDFileDownloadMainCtrl _filCtrl;

    public FDPromoDiscountDwnOpt(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // This is a fresh controller, but its flags are static and shared with the one
        // FDFrmFileDownloadMain reads.
        _filCtrl = new FDFileDownloadMainCtrl();
        // The flags are static: every one, the close flag included, is reset so the previous
        // run's choice is not reused.
        _filCtrl.setBoldwnItemPromo(false);
        _filCtrl.setBoldwnItemDiscount(false);
        _filCtrl.setBoldwnItmDiscountClose(false);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The focus request is deferred so it runs after construction, leaving Download
                // focused for Enter.
                cmbDwnload.requestFocus();
            }
        });
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        chkPromo = new javax.swing.JCheckBox();
        chkItmDiscount = new javax.swing.JCheckBox();
        cmbDwnload = new javax.swing.JButton();
        cmbclose = new javax.swing.JButton();

        // The window close button does nothing, so the dialog ends only through Download or Close.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Promotion Download");

        chkPromo.setFont(new java.awt.Font("Verdana", 1, 11)); // NOI18N
        // Promotions is preselected, so pressing Download straight away downloads them.
        chkPromo.setSelected(true);
        chkPromo.setText("Download Promotions");

        chkItmDiscount.setFont(new java.awt.Font("Verdana", 1, 11)); // NOI18N
        // This option starts unticked, so item master discounts are downloaded only when chosen.
        chkItmDiscount.setText("Download Item Master Promo Discounts");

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

        cmbclose.setFont(new java.awt.Font("Verdana", 1, 11)); // NOI18N
        cmbclose.setText("Close");
        cmbclose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbcloseActionPerformed(evt);
            }
        });
        cmbclose.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbcloseKeyPressed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(chkPromo)
                    .addComponent(chkItmDiscount)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(cmbDwnload, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmbclose, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(23, 23, 23)
                .addComponent(chkPromo)
                .addGap(18, 18, 18)
                .addComponent(chkItmDiscount)
                .addGap(24, 24, 24)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cmbDwnload, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmbclose, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pack();
        // This centres the packed dialog on the screen.
        setLocationRelativeTo(null);
    }
    // </editor-fold>

    /**
     * Sets one flag per ticked option and closes. With nothing ticked the dialog stays open.
     */
    private void cmbDwnloadActionPerformed(java.awt.event.ActionEvent evt) {
        // Every flag stays false here. With the title-bar close disabled, Close is the only other
        // way out.
        if (!chkPromo.isSelected() && !chkItmDiscount.isSelected()) {
            JOptionPane.showMessageDialog(this, "Please select what to download", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Both flags may be true, and the close flag keeps the false set in the constructor.
        _filCtrl.setBoldwnItemPromo(chkPromo.isSelected());
        _filCtrl.setBoldwnItemDiscount(chkItmDiscount.isSelected());
        // The dialog is modal, so disposing it returns control to the caller, which then reads the
        // flags.
        dispose();
    }

    private void cmbDwnloadKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Passing null is fine because the handler never reads the event.
            cmbDwnloadActionPerformed(null);
        }
        if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            // The Right and Left arrows move focus between the two buttons.
            cmbclose.requestFocus();
        }
    }

    /** Close sets only the close flag, which tells the caller to download nothing. */
    private void cmbcloseActionPerformed(java.awt.event.ActionEvent evt) {
        // The two promo flags stay false from the constructor, so the caller sees only the close
        // flag.
        _filCtrl.setBoldwnItmDiscountClose(true);
        dispose();
    }

    private void cmbcloseKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            cmbcloseActionPerformed(null);
        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            cmbDwnload.requestFocus();
        }
    }

    // Variables declaration - do not modify
    private javax.swing.JCheckBox chkItmDiscount;
    private javax.swing.JCheckBox chkPromo;
    private javax.swing.JButton cmbDwnload;
    private javax.swing.JButton cmbclose;
    // End of variables declaration
}
