package Billing;
// SKELETON (coordinator): compile-only placeholder, to be replaced by its owner
public class BillFrmGiftVoucherAuthentication extends javax.swing.JDialog {
    public BillFrmGiftVoucherAuthentication(java.awt.Frame parent, boolean modal) { super(parent, modal); }
    public String getStrBookNo() { return ""; }
    public String getStrPageNo() { return ""; }
    public String getStrAuthenticationCode() { return ""; }
}
