package FileDownload;
// SKELETON (coordinator): compile-only placeholder, to be replaced by its owner
public class FDPromoDiscountDwnOpt extends javax.swing.JDialog {
    public FDPromoDiscountDwnOpt(java.awt.Frame parent, boolean modal) { super(parent, modal); }
}
