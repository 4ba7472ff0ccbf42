package Billing;
// SKELETON (coordinator): compile-only placeholder, to be replaced by its owner
public class NotifyAleart extends javax.swing.JDialog {
    public NotifyAleart(java.awt.Frame parent, boolean modal) { super(parent, modal); }
}
