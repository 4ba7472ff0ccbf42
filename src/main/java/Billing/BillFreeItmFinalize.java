package Billing;
// SKELETON (coordinator): compile-only placeholder, to be replaced by its owner
public class BillFreeItmFinalize extends javax.swing.JDialog {
    public BillFreeItmFinalize(java.awt.Frame parent, boolean modal, Object x, Object y) { super(parent, modal); }
}
