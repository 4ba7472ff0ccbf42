package EvmeTo;

import Billing.BilMainCtrl;

import dbAccess.ConnectionPosDB;

/**
 * Day end for the date DateValidate accepted (ConnectionPosDB back date): unfinalized lines and
 * hold bills of that date are cancelled, the pos_system_log row the next login checks is written,
 * the machine's sequences are reset and its POS date moves to the next day, and data older than
 * 90 days is removed.
 */
public class DayEnd {

    private Exception _exception;

    public int process() {
        try {
            if (!ConnectionPosDB.isBolcompleteday()) {
                throw new Exception("Day End date is not validated.");
            }
            BilMainCtrl m_ctrl = new BilMainCtrl();
            // The steps run in this order and stop at the first that returns 0. Steps already done
            // are not undone, and the exception reported is the controller's.
            if (m_ctrl.chkUnfinalizedBills() == 0 || m_ctrl.evmetoUpdateTxndet() == 0 || m_ctrl.savelog("DAYEND") == 0
                    || m_ctrl.evmetoPosmachines() == 0 || m_ctrl.UpdateNextPosSysDate() == 0
                    || m_ctrl.deleteOldDataTxndet() == 0 || m_ctrl.deleteOldDataTxnmas() == 0 || m_ctrl.deleteOldDataPaydet() == 0) {
                throw new Exception(m_ctrl.getException().getLocalizedMessage());
            }
            // The flag is cleared only on success, so a failed day end can be run again without
            // validating the date anew.
            ConnectionPosDB.setBolcompleteday(false);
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
