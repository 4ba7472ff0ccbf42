package Billing;
// SKELETON (coordinator): compile-only placeholder, to be replaced by its owner
public class BillFrmEnterCustomerInfo extends javax.swing.JFrame {
    public BillFrmEnterCustomerInfo() { }
    public String getStrRemark() { return ""; }
    public void setStrRemark(String s) { }
    public String getSMSName() { return ""; }
    public String getSMSNic() { return ""; }
    public String getSMSNo() { return ""; }
}
