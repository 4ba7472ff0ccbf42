/*
 * Runs a cashier's day-end clear in a fixed order: check sign-off, fill the controller's static
 * totals, print the report from them, then delete the cashier's held bills. Each failure becomes
 * an exception that clear catches, stores for getException and reports as 0; a full run returns 1.
 * getCashiers also copies the controller's exception so callers read both methods' failures the
 * same way.
 */
package QuadaTia;

import Billing.BillHeader;

import java.util.Vector;

import print.PosPrint;

/**
 * Clear cashier, the first step of day-end clearing: refused while a cashier is still signed on;
 * otherwise prints the Day End Clearing Report of the chosen cashier and clears the cashier's hold
 * bills.
 */
public class ClrCashier {

    private ClrCashierCtrl _ctrl = new ClrCashierCtrl();
    private PosPrint _posprint = new PosPrint();
    /**
     * Holds the last failure. getCashiers overwrites it with whatever the controller holds, even
     * null.
     */
    private Exception _exception;

    /** "" first, then the cashiers with bills today on this machine; null when there are none. */
    public Vector getCashiers() {
        Vector m_vec = _ctrl.getLastCashierForClrCashier();
        _exception = _ctrl.getException();
        return m_vec;
    }

    public int clear(String prm_strUser) {
        try {
            if (!_ctrl.validateSignoff()) {
                throw new Exception(_ctrl.getException().getLocalizedMessage());
            }
            // The static flag read here, not validateSignoff's return value, decides whether a
            // cashier is still logged on.
            if (ClrCashierCtrl.getBolLog()) {
                throw new Exception("The last cashier " + ClrCashierCtrl.getStrLastcashier() + " has not signed off to perform day end clear.");
            }
            // The five total queries run in order and stop at the first false. Each leaves its
            // total in a static field of ClrCashierCtrl, and the print lines below read those
            // fields.
            if (!_ctrl.getFMCGTot(prm_strUser) || !_ctrl.getGMTot(prm_strUser) || !_ctrl.RefTot(prm_strUser)
                    || !_ctrl.getGVTot(prm_strUser) || !_ctrl.getGVToGV(prm_strUser)) {
                throw new Exception(_ctrl.getException().getLocalizedMessage());
            }
            String m_strPoints = _ctrl.TotalLoyPurchasedPoints(prm_strUser);
            String[] m_arrHead = BillHeader.getBillHeader().QuadaTia(prm_strUser);
            for (int i = 0; i < m_arrHead.length; i++) {
                _posprint.sendToPrinter(m_arrHead[i]);
            }
            _posprint.sendToPrinter("FMCG Total      :" + _posprint.paddingString(ClrCashierCtrl.getStrFMCGtot(), 15, " ", true) + "\n");
            _posprint.sendToPrinter("GM Total        :" + _posprint.paddingString(ClrCashierCtrl.getStrGMtot(), 15, " ", true) + "\n");
            _posprint.sendToPrinter("Refund Total    :" + _posprint.paddingString(ClrCashierCtrl.getStrRefTotal(), 15, " ", true) + "\n");
            _posprint.sendToPrinter("Gift Voucher    :" + _posprint.paddingString(ClrCashierCtrl.getStrGVtot(), 15, " ", true) + "\n");
            _posprint.sendToPrinter("GV paid by GV   :" + _posprint.paddingString(ClrCashierCtrl.getStrGVToGV(), 15, " ", true) + "\n");
            _posprint.sendToPrinter("Loyalty Points  :" + _posprint.paddingString(m_strPoints, 15, " ", true) + "\n");
            _posprint.sendToPrinter("      -----End of Report-----          \n\n\n\n\n\n");
            _posprint.printerCutter();
            // Held bills are deleted only after the report has printed. A result of 0 counts as
            // failure, so a report can come out while clear still returns 0.
            if (_ctrl.deletetxnHold(prm_strUser) == 0) {
                throw new Exception(_ctrl.getException().getLocalizedMessage());
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    public Exception getException() {
        return _exception;
    }
}
