package Billing;
// SKELETON (coordinator): compile-only placeholder, to be replaced by its owner
public class BilFrmBillingMain extends javax.swing.JInternalFrame {
    public BilFrmBillingMain(MainForm.MDIMain prm_mdimain) { }
    public String formatingtext(String s) { return s; }
    public double findReplaceComma(String s) { return 0; }
    public int cancelItem() { return 1; }
    public Exception getException() { return null; }
    public static void setBolstaffAuth(boolean b) { }
    public void setManuallAuth(boolean b) { }
}
