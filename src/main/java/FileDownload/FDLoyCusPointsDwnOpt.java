package FileDownload;
// SKELETON (coordinator): compile-only placeholder, to be replaced by its owner
public class FDLoyCusPointsDwnOpt extends javax.swing.JDialog {
    public FDLoyCusPointsDwnOpt(java.awt.Frame parent, boolean modal) { super(parent, modal); }
}
