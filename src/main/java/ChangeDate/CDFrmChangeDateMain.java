package ChangeDate;
// SKELETON (coordinator): compile-only placeholder, to be replaced by its owner
public class CDFrmChangeDateMain extends javax.swing.JDialog {
    public CDFrmChangeDateMain(java.awt.Frame parent, boolean modal) { super(parent, modal); }
    public int validateSalesUpload(String d) { return 1; }
}
