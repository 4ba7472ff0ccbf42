package Billing;

/**
 * Redemption voucher scan for a loyalty redemption (BillCustomerRedeemeInfo). The scanning and
 * checking are those of BillFrmGiftVoucherRedemScan for own vouchers (popup code "1"), against
 * the amount still to be paid. When its Add saves the accepted vouchers, their value and serials
 * are also handed to the redemption as BillFinalizeCtrl's voucher amount and remark.
 */
public class BillFrmRedemScan extends BillFrmGiftVoucherRedemScan {

    public BillFrmRedemScan(java.awt.Frame parent, boolean modal) {
        // The amount still to be paid is read once, when the scan opens.
        super(parent, modal, String.valueOf(BilMainCtrl.getDblTobePaid()), "1");
    }

    public int saveToGiftVoucherTempTable() {
        // When nothing is saved, the redemption's voucher amount and remark keep their earlier
        // values.
        if (super.saveToGiftVoucherTempTable() == 0) {
            return 0;
        }
        BillFinalizeCtrl.setStrVoucherAmt(BillFinalizeCtrl.getStrGiftVoucherRedeemValue());
        // Appended to the payment remark at save, e.g. "-VOU:ABCDEFG00500X,".
        BillFinalizeCtrl.setStrVouRemark("-VOU:" + BillFinalizeCtrl.getStrGiftVoucherSerialsRedeemed());
        return 1;
    }
}
