package Billing;
import Promotions.PromRead;
import Promotions.PromoProperty;

import Refunds.ReRefundMainCtrl;
import Refunds.ReRefundMainNewCtrl;

import dbAccess.ConnectionOrCRM;
import dbAccess.ConnectionPosDB;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import print.PosPrint;

public class BillFrmFinalize extends JDialog {

    private ConnectionPosDB _dbConnection;
    private BillFinalizeCtrl _billFinalizeCtrl;
    private BilMainCtrl _billMainCtrl;
    private BillHeader _bllHeader;
    private Exception _exception;
    private PosPrint _posprint;
    private boolean prm_bolrefStatus;
    private Statement _stmnt;
    private boolean _bolexit;
    private ResultSet _rsetBillItems;
    private PromRead _prmread;
    private HashMap<Integer, Object> _hashProm;
    private double _dbltotDisc;
    private ConnectionOrCRM _dbCrmConnection;
    private JTable _tblBillInvoice;
    private static double _intPointsGv = 0.00;
    private boolean _bolRefundNew = false;

    /**
     * Recalculates the amounts, flushes the pending promotions, clears the finish flag and deletes
     * temporary gift vouchers before closing, so the bill can be edited again.
     */
    private void exitForm() {
        _billFinalizeCtrl.getbilctrl().calculateAmounts();
        _hashProm = _prmread.fulshData();
        _billFinalizeCtrl.getBllHeader().setPrm_bolfinish(false);
        _billFinalizeCtrl.deleteTempGiftVoucherExit();
        _billFinalizeCtrl.deleteTempThrPrtGiftVoucherExit();
        dispose();
    }

    /**
     * Prints the promotion banner only when the controller reports the promotion and criterion as
     * printable ("Y"); errors are kept in _exception instead of being thrown.
     */
    private void prntPromoHeader(String prm_strpromid, String prm_strCritid) {
        try {
            String m_strPrintable = _billFinalizeCtrl.ChkPrintableStat(prm_strpromid, prm_strCritid);
            if (m_strPrintable.trim().equalsIgnoreCase("Y")) {
                String m_strHeading = "\n     * * * * ** * * * *       " + "\n-------------PROMOTION---------------------------";
                _posprint.sendToPrinter(m_strHeading);
            }
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
    }

    private JTextField txtFinish;
    public JTextField txtTobePaid;
    // End of variables declaration

    private void txtFinishKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtFinishKeyPressed
        try {
            // Key code 10 is Enter: it finishes the bill when nothing remains to be paid, or
            // closes the dialog if the bill was already finished.
            if (evt.getKeyCode() == 10) {
                txtFinish.setText("");
                if (!_bolexit) {
                    double m_dblamt = Double.parseDouble(txtTobePaid.getText().trim());
                    // The bill is finalized only when the amount to be paid is exactly zero; any
                    // other value leaves the dialog open with no message.
                    if (m_dblamt == 0) {
                        if (_hashProm != null) {
                            boolean m_boolPrint = false;
                            double m_dblTotDisc = 0;
                            Iterator m_itr = _hashProm.keySet().iterator();
                            while (m_itr.hasNext()) {
                                PromoProperty TP = (PromoProperty) _hashProm.get(m_itr.next());
                                if (TP.getStrStatus().trim().equalsIgnoreCase("ITEM")) {
                                    // The promotion header and pop-up message are shown only for
                                    // the first ITEM promotion on the bill; later ITEM promotions
                                    // still add their discount and update data.
                                    if (!m_boolPrint) {
                                        prntPromoHeader(TP.getStrpromoID(), TP.getStrCriID());
                                        m_boolPrint = true;
                                        if (!TP.getStrDisplayText().trim().equals("")) {
                                            if (TP.getIntCoupencount() != 0) {
                                                JOptionPane.showMessageDialog(this, (TP.getStrDisplayText().trim() + " " + TP.getIntCoupencount()), "Promotion Activated", JOptionPane.INFORMATION_MESSAGE);
                                            } else {
                                                JOptionPane.showMessageDialog(this, TP.getStrDisplayText().trim(), "Promotion Activated", JOptionPane.INFORMATION_MESSAGE);
                                            }
                                        }
                                    }
                                    m_dblTotDisc = m_dblTotDisc + TP.getDblDiscAmt();
                                    if (_billFinalizeCtrl.updatePromoData(Integer.parseInt(TP.getStrSeqNo()), TP.getStrPluCode(), TP.getDblQty(), Double.parseDouble(TP.getStrPrice()), 
                                            TP.getDblDiscPer(), TP.getDblDiscAmt(), TP.getStrItemCode(), TP.getStrReprint()) == 0) {
                                        // updatePromoData returns 0 on failure, and the
                                        // controller's stored exception becomes the message shown
                                        // by the catch below, aborting the finish before the bill
                                        // is saved.
                                        throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                                    }
                                    if (TP.getStrReprint().trim().equalsIgnoreCase("T")) {
                                        _billFinalizeCtrl.printFreeItm(_posprint, TP.getStrSeqNo(), TP.getStrPluCode(), TP.getDblQty(), TP.getStrItemCode(), TP.getStrItemDesc(), 0.00, 0.00);
                                    }
                                }
                                if (TP.getStrStatus().trim().equalsIgnoreCase("DISCOUNT")) {
                                    double _dbltotdisc = 0;
                                    _dbltotdisc = TP.getDblDiscAmt();
                                    // A DISCOUNT promotion is stored as a single line of quantity
                                    // 1 whose price is the negated discount, so it lowers the bill
                                    // total; an empty PLU code is replaced by "999999".
                                    if (_billFinalizeCtrl.updatePromoData(Integer.parseInt(TP.getStrSeqNo()), TP.getStrPluCode().equals("") ? "999999" : TP.getStrPluCode(), 1, TP.getDblDiscAmt() * (-1), 0, 0, "DISC", TP.getStrReprint()) == 0) {
                                        throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                                    }
                                }
                                if (TP.getStrStatus().trim().equalsIgnoreCase("LOYALITY")) {
                                    // For LOYALITY entries the message is suppressed once an ITEM
                                    // promotion has already printed the header, but the points are
                                    // still printed.
                                    if (!m_boolPrint) {
                                        if (!TP.getStrDisplayText().trim().equals("")) {
                                            JOptionPane.showMessageDialog(this, TP.getStrDisplayText().trim(), "Promotion Activated", JOptionPane.INFORMATION_MESSAGE);
                                        }
                                    }
                                    _billFinalizeCtrl.loyality(_posprint, TP.getDblPromoPoints());
                                }
                                String m_updStat = "F";
                                if (TP.getStrResltTyp().trim().equalsIgnoreCase("I")) {
                                    // Item-type results with zero or negative quantity are not
                                    // recorded as promotion transactions.
                                    if (TP.getDblQty() > 0) {
                                        if (_billFinalizeCtrl.updatePromoTxn(TP.getStrpromoID(), TP.getStrResltID(), TP.getStrResltTyp(), m_updStat, TP.getStrSeqNo()) == 0) {
                                            throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                                        }
                                    }
                                } else {
                                    boolean _bolStatFir = false;
                                    if (ConnectionPosDB.isBolpromFire()) {
                                        _dbCrmConnection = ConnectionOrCRM.getConnectionOrCRM();
                                        if (!_dbCrmConnection.getConnection()) {
                                            System.out.println(_dbCrmConnection.getException().getLocalizedMessage());
                                        }
                                        if (_billFinalizeCtrl.SaveToCrmFireTimes(TP.getStrpromoID(), _billFinalizeCtrl.getBllLoyaltyCtrl().getStr101UserId(), _dbCrmConnection) == 0) {
                                            System.out.println("Error occured while Saving to crmposcuspro");
                                            // A failed CRM save is only logged, and it also
                                            // suppresses the updatePromoTxn call for this
                                            // promotion without stopping the bill.
                                            _bolStatFir = true;
                                        }
                                        // The fire flag is cleared after the first non-item result
                                        // is saved, so later promotions on the same bill skip the
                                        // CRM save and go straight to updatePromoTxn.
                                        ConnectionPosDB.setBolpromFire(false);
                                    }
                                    if (!_bolStatFir) {
                                        if (_billFinalizeCtrl.updatePromoTxn(TP.getStrpromoID(), TP.getStrResltID(), TP.getStrResltTyp(), m_updStat, TP.getStrSeqNo()) == 0) {
                                            throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                                        }
                                    }
                                }

                                // The pause runs once per promotion entry, so finishing a bill
                                // with many promotions blocks the UI thread for 400 ms each before
                                // the receipt is saved.
                                Thread.currentThread().sleep(400);
                            }
                            String m_strHeading = "";
                            // This prints the class field _dbltotDisc, not the local total summed
                            // in the loop above, so the printed line reflects whatever that field
                            // already holds.
                            if (_dbltotDisc != 0) {
                                m_strHeading = ("\n" + "Promotion Discount" + " :       " + _posprint.paddingString(formatingtext(String.valueOf(_dbltotDisc * (-1))), 12, " ", true)) + "\n";
                                _posprint.sendToPrinter(m_strHeading);
                            }
                        }
                        for (String[] s : _billFinalizeCtrl.getBllHeader().getTest()) {
                            if (_billFinalizeCtrl.updateRmsPromTime(s[0], s[1], s[2]) == 1) {
                            }
                        }
                        _billFinalizeCtrl.getbilctrl().setBlnEDCMenual(false);
                        
                        // The receipt is saved only after all promotion rows are written, and the
                        // printer is cut and the header state reset only after the save succeeds.
                        if (savePosData() == 0) {
                            throw new Exception(getException().getLocalizedMessage());
                        }
                        _billMainCtrl.setRefMode(false);
                        _posprint.printerCutter();
                        _billMainCtrl.setDblRefundTot(0.00);
                        if (prm_bolrefStatus == false) {
                        }
                        _billFinalizeCtrl.getBllHeader().setStrStaffComp("");
                        _billFinalizeCtrl.getBllHeader().setStrStaffID("");
                        _billFinalizeCtrl.getBllHeader().setStrStaffName("");
                        _billFinalizeCtrl.setDblServiceCharge(0);
                        _billFinalizeCtrl.clearHashPromoLoyPoints();
                        // Rows are removed from the front one at a time until the invoice table is
                        // empty, clearing it for the next bill.
                        while (_tblBillInvoice.getRowCount() > 0) {
                            ((DefaultTableModel) _tblBillInvoice.getModel()).removeRow(0);
                        }
                        // Once set, a second Enter closes the dialog through the else branch, and
                        // Escape no longer runs exitForm.
                        _bolexit = true;
                        _billFinalizeCtrl.setStrRedeemeValue("0.00");
                        _bllHeader.setStrremarks("");
                        _bllHeader.setStrMngId("");

                    }
                } else {
                    _bolexit = false;
                    dispose();
                }
            }
            // Key code 27 is Escape; it undoes the finish state only while the bill is not yet
            // finished.
            if (evt.getKeyCode() == 27) {
                if (!_bolexit) {
                    exitForm();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_txtFinishKeyPressed

    /**
     * Attaches an Escape handler to every child component so Escape closes the dialog wherever the
     * focus is; unlike exitForm it does not delete temporary gift vouchers.
     */
    public void resetTextFields(Container c) {
        Component[] cmp = c.getComponents();
        for (int i = 0; i < cmp.length; i++) {
            if (cmp[i] instanceof Container) {
                cmp[i].addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyReleased(KeyEvent e) {
                    }

                    @Override
                    public void keyTyped(KeyEvent e) {
                    }

                    @Override
                    public void keyPressed(KeyEvent e) {
                        if (e.getKeyCode() == 27) {
                            _billFinalizeCtrl.getbilctrl().calculateAmounts();
                            _hashProm = _prmread.fulshData();
                            _billFinalizeCtrl.getBllHeader().setPrm_bolfinish(false);
                            dispose();
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns 1 and leaves _rsetBillItems positioned before the first row when valid items exist
     * for the current receipt, and 0 with _exception set otherwise.
     */
    public int getBillItems() {
        try {
            int result = 0;
            _rsetBillItems = null;
            _stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            String m_strSQL = "SELECT item_code,max(plu_code)  as plucod,sum(qty) as qty,max(price) as price, max(disc_per)as disamt FROM pos_txn_det "
                    + " where sbu_code='" + _dbConnection.getStrSBU_CODE() + "' and "
                    + " loc_code='" + _dbConnection.getStrLOC_CODE() + "' and "
                    + " mach_code='" + _bllHeader.getMachine_no() + "' and receiptno='"
                    + _bllHeader.getStrRecNo() + "' and "
                    + " txn_date='" + _bllHeader.getStrsysDate() + "' and "
                    + " inv_status='VALID'  and plu_code<>'99998' group by item_code ";
            _rsetBillItems = _stmnt.executeQuery(m_strSQL);

            if (_rsetBillItems.next()) {
                // The probing next() consumes the first row, so the cursor is moved back so
                // callers can iterate from the start; this needs the scrollable statement type.
                _rsetBillItems.beforeFirst();
                result = 1;
                return result;
            } else {
                throw new Exception("Unable to find items in detail");
            }
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    private void txtAmountKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtAmountKeyTyped
        char vchar = evt.getKeyChar();
        // Lets through only digits, backspace, delete and period; any other key is beeped and
        // discarded.
        if ((!(Character.isDigit(vchar))) && (vchar != KeyEvent.VK_BACK_SPACE) && (vchar != KeyEvent.VK_DELETE) && (vchar != KeyEvent.VK_PERIOD)) {
            getToolkit().beep();
            evt.consume();
        }
    }

    //----------------------Counter Info----------------------------------
    private void printCounterInfo() {
        try {
            String m_strprntvar = "";
            String m_strprnRow = "";
            ResultSet m_rsetbilldet = _billFinalizeCtrl.getdetails();
            // A counter slip is printed only when the bill detail has a non-empty counter number.
            if (!m_rsetbilldet.getString("counter_no").equalsIgnoreCase("")) {
                ResultSet m_rscountinfo = _billFinalizeCtrl.getCounterInfo(m_rsetbilldet.getString("counter_no").trim());
                // Waits four seconds after the counter query before printing.
                Thread.currentThread().sleep(4000);

                if (m_rscountinfo == null) {
                    throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                }
                m_rscountinfo.beforeFirst();
                while (m_rscountinfo.next()) {
                    m_strprntvar = "";
                    m_strprntvar = "              " + m_rscountinfo.getString("text1")
                            + "\n          " + m_rscountinfo.getString("text2")
                            + "\n----------------------------------------"
                            + "\n                 " + m_rscountinfo.getString("text3")
                            + "\n          " + m_rscountinfo.getString("counter_no") + " " + m_rscountinfo.getString("counter_name")
                            + "\n----------------------------------------"
                            + "\nDate:" + _bllHeader.getStrsysDate() + " Rec No:" + _bllHeader.getStrRecNo() + " " + _dbConnection.getStrUSER_ID() + "/" + _bllHeader.getMachine_no()
                            + "\n----------------------------------------"
                            + "\n PLU" + "    " + "DESC" + "                        " + "QTY";
                    m_strprntvar = m_strprntvar + "\n";
                    _posprint.sendToPrinter(m_strprntvar);
                }
                // This null check comes after getString has already been called on the same result
                // set above.
                if (m_rsetbilldet == null) {
                    throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                }
                m_rsetbilldet.beforeFirst();
                while (m_rsetbilldet.next()) {
                    m_strprnRow = "";
                    m_strprnRow = _posprint.paddingString(m_rsetbilldet.getString("plu_code"), 6, " ", true) + " "
                            + _posprint.paddingString(m_rsetbilldet.getString("itm_desc"), 22, " ", true) + " "
                            + _posprint.paddingString(m_rsetbilldet.getString("qty"), 9, " ", true);
                    m_strprnRow = m_strprnRow + "\n";
                    _posprint.sendToPrinter(m_strprnRow);
                }
                m_strprntvar = "";
                m_strprntvar = m_strprntvar + "\n" + _dbConnection.getDate() + "/ " + _dbConnection.getcurrentTime() + "\n****************************************\n\n\n\n\n\n\n\n\n";
                _posprint.sendToPrinter(m_strprntvar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void printFooter() {
        _billFinalizeCtrl.getbilfooter().setStrblnWrntItm(_billFinalizeCtrl.validateFurnitureItem());

        // The points value passed to the footer is truncated to an int.
        String[] m_arr = _billFinalizeCtrl.getbilfooter().billPrint((int) _billFinalizeCtrl.getbilctrl().pointsfot(_billFinalizeCtrl.getBllLoyaltyCtrl().getIntPntOfd(), _intPointsGv),
                _billFinalizeCtrl.getbilctrl().getDblSubDiscount(),
                _billFinalizeCtrl.getBllLoyaltyCtrl().getBol_Loyalty());
        // Null entries in the footer array are skipped; the refund footer below sends every entry
        // without this check.
        for (int m_intcoun = 0; m_intcoun < m_arr.length; m_intcoun++) {
            if (m_arr[m_intcoun] != null) {
                _posprint.sendToPrinter(m_arr[m_intcoun]);
            }
        }
    }

    /**
     * All refund details come from the new refund controller when _bolRefundNew is set, and from
     * the older one otherwise.
     */
    private void printRefFooter(Double prm_dbltotal) {
        String[] m_arr;
        m_arr = _billFinalizeCtrl.getbilfooter().billRefPrint(_bolRefundNew ? _billFinalizeCtrl.getBllrefNewctrl().getStrtxn() : _billFinalizeCtrl.getBllrefctrl().getStrtxn(),
                _bolRefundNew ? _billFinalizeCtrl.getBllrefNewctrl().getStrBllno() : _billFinalizeCtrl.getBllrefctrl().getStrBllno(),
                _bolRefundNew ? _billFinalizeCtrl.getBllrefNewctrl().getStrRefmachno() : _billFinalizeCtrl.getBllrefctrl().getStrRefmachno(),
                _bolRefundNew ? _billFinalizeCtrl.getBllrefNewctrl().getStrRefuser() : _billFinalizeCtrl.getBllrefctrl().getStrRefuser(),
                String.valueOf(_bolRefundNew ? _billFinalizeCtrl.getBllrefNewctrl().getDblSubDiscount() : _billFinalizeCtrl.getBllrefctrl().getDblSubDiscount()),
                String.valueOf(prm_dbltotal),
                _dbConnection.getStrUSER_ID());
        for (int m_intcoun = 0; m_intcoun < m_arr.length; m_intcoun++) {
            _posprint.sendToPrinter(m_arr[m_intcoun]);
        }
    }

    private void formKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == 27) {
            if (!_bolexit) {
                exitForm();
            }
        }
    }
}
