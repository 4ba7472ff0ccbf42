package Login;
// SKELETON (coordinator): compile-only placeholder, to be replaced by its owner
public class LgFrmDateWarning extends javax.swing.JDialog {
    public LgFrmDateWarning(java.awt.Frame parent, boolean modal) { super(parent, modal); }
}
