package AddLoyalty;

import dbAccess.ConnectionRmsDB;

/**
 * Adds loyalty points afterwards to a bill this cashier finalized today: the bill is checked and
 * its points worked out (less the voucher-paid part), then the card holder is found and the points
 * are written to head office (when online) and to pos_loyalty_txn.
 */
public class AddLoyalty {

    private AddLoyaltyCtrl _ctrl = new AddLoyaltyCtrl();
    private Exception _exception;

    public int checkBill(String prm_strBillNo) {
        // The checks stop at the first one that returns 0, and the controller's exception is kept
        // for getException.
        if (_ctrl.chkPrvAddLoy(prm_strBillNo) == 0 || _ctrl.getBillValue(prm_strBillNo) == 0 || _ctrl.CheckGvMode(prm_strBillNo) == 0) {
            _exception = _ctrl.getException();
            return 0;
        }
        return 1;
    }

    public int addPoints(String prm_strBillNo, String prm_strCusId) {
        try {
            // the card as scanned: loyalty type (first 3 digits), then the customer id, as billing splits it
            String m_strLoyType = prm_strCusId.length() < 3 ? prm_strCusId : prm_strCusId.substring(0, 3);
            String m_strUserId = prm_strCusId.substring(m_strLoyType.length());
            if (checkBill(prm_strBillNo) == 0 || _ctrl.finddataForUserId(m_strUserId) == 0) {
                throw new Exception(_ctrl.getException().getLocalizedMessage());
            }
            if (_ctrl.CheckloyaltyType(m_strLoyType) == null) {
                throw new Exception("Invalid loyalty type " + m_strLoyType);
            }
            AddLoyaltyCtrl.setStrLoycusId(m_strUserId);
            // Points are read from the static AddLoyaltyCtrl state, and only after the customer id
            // has been set.
            String m_strPoints = String.valueOf(AddLoyaltyCtrl.getIntLoypoints());
            String m_strUpdStat = "F";
            // Head office is written only when its connection check returns 1. The local row
            // records "T" or "F" for whether that write succeeded.
            if (ConnectionRmsDB.getConnectionRmsDB().checkConnection() == 1
                    && _ctrl.saveRmsLoyTxn(m_strPoints, m_strLoyType, m_strUserId, prm_strBillNo) == 1) {
                m_strUpdStat = "T";
            }
            if (_ctrl.savePosLoyTxn(m_strUpdStat, m_strPoints, m_strLoyType, m_strUserId, prm_strBillNo) == 0) {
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
