package Billing;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Dialog for finishing a bill; which payment fields show depends on flags read from
 * _billFinalizeCtrl, and failures are kept in _exception.
 */
public class BillFrmFinalize extends JDialog {
    private BillFinalizeCtrl _billFinalizeCtrl;
    private Exception _exception;

    private JComboBox cmbCardType;
    private JComboBox cmbECD;
    private JComboBox cmbGifVou;
    private JLabel lblCardType;

    private JLabel lblEdcType;
    private JLabel lblGvVou;
    private JLabel lblRemarks;
    private JLabel lblVoucherNo;
    private JTextField txtAmount;
    private JTextField txtRemark;
    private JTextField txtVoucherNo;

    /*
     * Sets up the payment fields for the current pay mode; returns 1 on success
     * and 0 if an exception occurred.
     */
    public int payModeAuthentication() {
        try{
            // Pay mode "ly" fills the amount with the redeem value and locks it; any other mode
            // leaves it editable.
            if(_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("ly")){
                txtAmount.setText(BillFinalizeCtrl.getStrRedeemeValue());
                txtAmount.setEditable(false);
            }else{
                txtAmount.setEditable(true);
            }
            // Every flag must be exactly "1" after trimming; any other value, including "", counts
            // as off. A null flag throws and returns 0.
            if(_billFinalizeCtrl.getStrDIS_AMT().trim().equals("1")){
                txtAmount.setVisible(true);
                if(_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("ly")){
                    txtAmount.setText(BillFinalizeCtrl.getStrRedeemeValue());
                    txtRemark.setEditable(false);
                    txtAmount.setEditable(false);
                }

                // Focus requests run in order, so the last visible field asked wins: gift voucher,
                // then voucher number, then EDC or amount.
                txtAmount.requestFocus();
                if(_billFinalizeCtrl.getStrDIS_BANK().trim().equals("1")){
                    lblEdcType.setVisible(true);
                    cmbECD.setVisible(true);
                    cmbECD.requestFocus();
                }else{
                    lblEdcType.setVisible(false);
                    cmbECD.setVisible(false);
                    txtAmount.requestFocus();
                }
                if(_billFinalizeCtrl.getStrDIS_VOU().trim().equals("1")){
                    lblVoucherNo.setVisible(true);
                    txtVoucherNo.setVisible(true);
                    lblCardType.setVisible(true);
                    cmbCardType.setVisible(true);
                    txtVoucherNo.requestFocus();
                }else{
                    lblVoucherNo.setVisible(false);
                    txtVoucherNo.setVisible(false);
                    lblCardType.setVisible(false);
                    cmbCardType.setVisible(false);
                    txtAmount.requestFocus();
                }
                // Remarks are only shown here, never hidden, so a remark field shown earlier stays
                // visible when the flag is off.
                if(_billFinalizeCtrl.getStrDIS_REMARK().trim().equals("1")){
                    lblRemarks.setVisible(true);
                    txtRemark.setVisible(true);
                    txtRemark.setEditable(true);
                    txtRemark.setEnabled(true);
                }
                if(_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("gv")){
                    cmbGifVou.setVisible(true);
                    lblGvVou.setVisible(true);
                    // Index -1 clears the selection so no gift voucher is preselected.
                    cmbGifVou.setSelectedIndex(-1);
                    cmbGifVou.requestFocus();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            _exception=e;
            return 0;
        }
        return 1;
    }

    /*
     * Returns the last whitespace-separated token of the given text.
     */
    public String getCash(String prm_strtemp) {
        try{
            // Example: "Cash  250.00 " splits into ["Cash", "250.00"] and returns "250.00". Null
            // input returns null through the catch.
            String x[]=prm_strtemp.toString().trim().split("\\s+");
            return x[x.length-1];
        }catch(Exception e){
            e.printStackTrace();
            _exception=e;
            return null;
        }
    }
}
