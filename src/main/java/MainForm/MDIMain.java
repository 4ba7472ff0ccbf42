package MainForm;
// SKELETON (coordinator): compile-only placeholder, to be replaced by its owner
public class MDIMain extends javax.swing.JFrame {
    public javax.swing.JButton cmbBilling = new javax.swing.JButton(), cmbBillInquiry = new javax.swing.JButton(),
            cmbSignOff = new javax.swing.JButton(), cmdFileDownload = new javax.swing.JButton(), cmbRefunds = new javax.swing.JButton();
    public MDIMain() { }
}
