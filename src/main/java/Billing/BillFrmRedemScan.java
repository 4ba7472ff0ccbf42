package Billing;
// SKELETON (coordinator): compile-only placeholder, to be replaced by its owner
public class BillFrmRedemScan extends javax.swing.JDialog {
    public BillFrmRedemScan(java.awt.Frame parent, boolean modal) { super(parent, modal); }
}
