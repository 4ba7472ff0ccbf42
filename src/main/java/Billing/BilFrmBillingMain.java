/*
 * Runs the sales screen of a point-of-sale terminal. A customer type is chosen and authenticated
 * first. Each entered code is then resolved into the shared BillBody, and Enter in the quantity
 * field prices, saves, shows and prints the line. The singletons BillHeader, BillBody and
 * BilMainCtrl carry the current item and bill between these steps, while the rate and discount
 * text fields feed addDataToTable, so both must hold the line's values before it is saved.
 * Function keys and the button row share formKeyPressed to cancel a line or the whole bill, hold,
 * recall, exchange against a refund note, or finalize. Each path that ends a bill calls
 * setDefaultValues to start the next one.
 */
package Billing;

import Login.LgFrmMgrAuthentication;

import MainForm.MDIMain;

import PriceRevision.PriceRevision_2;

import dbAccess.ConnectionPosDB;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import print.PosPrint;

/**
 * The sales screen. Built like Refunds.ReFrmRefundMainNew. The constructor touches no session or
 * database state (the refund screens create it only to borrow formatingtext, findReplaceComma and
 * cancelItem); a bill is started when the frame is added to the desktop (addNotify).
 */
public class BilFrmBillingMain extends javax.swing.JInternalFrame {

    /**
     * POS database access; validateServer and the date and time getters are read from it each time
     * a save decides whether to also write to RMS.
     */
    private ConnectionPosDB _dbConnection = ConnectionPosDB.getConnectionPosDB();
    /**
     * Shared bill header: the receipt number, the disk flags, the price-off promotion data and the
     * printed header lines all come from it.
     */
    private BillHeader _bllHeader = BillHeader.getBillHeader();
    private BillFooter _bllfoter;
    /**
     * Controller singleton doing the lookups and saves; when one of its calls returns 0, its
     * getException holds the cause, which the methods here rethrow with the same message.
     */
    private BilMainCtrl _bllCtrl = BilMainCtrl.getBillCtrl();
    private BillBody _bllBody;
    private ClassExec _execas;
    private Exception _exception;
    private PosPrint _posprint;
    private MDIMain _mdimain;
    /**
     * Gross of the last line computed, left unrounded; printLine and the table row read it after
     * addDataToTable or recallBill sets it.
     */
    private double _dblTempGross;
    /**
     * Discount amount of the last line, rounded to 2 places; a negative quantity makes it negative
     * too.
     */
    private double _dblTempDisc;
    /**
     * Net of the last line, gross less discount rounded to 2 places; it is also what the Value
     * field shows.
     */
    private double _dblTempNet;
    /**
     * Running sum of line nets, rounded to 2 places at each addition; cancel and exchange lines
     * add negative nets. Hold and full cancel pass it as the bill total.
     */
    private double _dblSubTotal;
    /**
     * Running sum of line discount amounts, kept and rounded the same way as _dblSubTotal.
     */
    private double _dblSubDiscount;
    /**
     * True until the receipt header is printed; pluEntered, recallBill and refundExchange print it
     * just before the first line of a bill.
     */
    private boolean _boolFirstLine;
    /**
     * Guards addNotify so that only its first call starts a bill.
     */
    private boolean _boolStarted;
    private boolean _bolManuallAuth;
    /**
     * Sequence number of the last line added; quantityEntered and refundExchange add one before
     * saving, and recallBill sets it from the unfinalized bill.
     */
    private int _intLineno;
    /**
     * Static flag read after the staff authentication dialog closes; a staff sale goes on only if
     * setBolstaffAuth(true) was called while the dialog was open.
     */
    private static boolean _bolstaffAuth;

    BillFrmLoyaltyCollector pp;

    /**
     * The collaborators are taken before initComponents. setComponentProperties must run after
     * initComponents, because it configures the fields and the table that initComponents creates.
     */
    public BilFrmBillingMain(MDIMain prm_mdimain) {
        _mdimain = prm_mdimain;
        _posprint = new PosPrint();
        _bllBody = BillBody.getBillBody();
        _execas = ClassExec.getExecuter();
        _bllfoter = BillFooter.getBillFooter();
        _boolStarted = false;
        initComponents();
        setComponentProperties();
    }

    /**
     * The bill is started once the screen is placed in the desktop, never by the constructor.
     */
    @Override
    public void addNotify() {
        // super.addNotify runs first so the frame is made displayable. The first call sets the
        // guard and queues setDefaultValues on the event thread, so the bill starts after the
        // frame is in place. A later removal and re-adding of the frame starts no second bill.
        super.addNotify();
        if (!_boolStarted) {
            _boolStarted = true;
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    setDefaultValues();
                }
            });
        }
    }

    /**
     * New bill: receipt number, temp data cleared, customer types loaded
     */
    private void setDefaultValues() {
        // Resets the per-bill counters and fields, takes a new receipt number, empties the temp
        // table, and clears the static refund, recall, price-revision and member state. It then
        // loads the customer types and enables the combo, so a type must be chosen before any code
        // is accepted. Any exception shows a dialog and skips the remaining steps.
        try {
            _boolFirstLine = true;
            _intLineno = 0;
            _dblSubTotal = 0;
            _dblSubDiscount = 0;
            BillHeader.setStrMngId("");
            BillHeader.setStrremarks("");
            txtUser.setText(ConnectionPosDB.getStrUSER_ID());
            txtUserId.setText(ConnectionPosDB.getStrUSER_ID());
            txtDate.setText(BillHeader.getStrsysDate());
            txtMacNo.setText(BillHeader.getMachine_no());
            txtSubTotal.setText("0.00");
            txtdistotal.setText("0.00");
            loadTable();
            clearGUIData();
            txtDiscount.setEditable(false);
            // When getReceiptNo returns 0, the exception skips everything after it, so the receipt
            // number, the temp-table reset and the customer types all stay unset.
            if (_bllCtrl.getReceiptNo() == 0) {
                throw new Exception(_bllCtrl.getException().getLocalizedMessage());
            }
            txtReceiptNo.setText(_bllHeader.getStrRecNo());
            // deleting an empty temp table reports 0, which is not an error here
            _bllCtrl.updateTempTable("D", "");
            // Price-revision entries are keyed by line sequence, so the previous bill's entries
            // are removed before numbering restarts at 1.
            BilMainCtrl.clearHashPriceRev();
            BilMainCtrl.setDblRefTotal(0);
            _bllCtrl.setRefMode(false);
            _bllCtrl.setDblRefundTot(0);
            _bllCtrl.setresDetails(null);
            BilMainCtrl.setStrmemid("");
            // Not a recalled bill until recallBill sets this; fullBillCancel reads it to choose
            // between deleting the hold and advancing the receipt number.
            ConnectionPosDB.setBolrecallbill(false);
            // Clears the price-off promotion drawn for the previous bill; pluEntered and
            // addDataToTable look it up under the PRICEOFF key.
            _bllHeader.setPriceoffClear();
            // The static staff flag is reset so that an earlier staff authentication cannot carry
            // into this bill.
            setBolstaffAuth(false);
            lblMode.setText("");
            // Each combo entry ends with its customer type code as the last whitespace-separated
            // word; the Enter handler and recallBill split it out, e.g. an entry "STAFF SALE S"
            // gives "S".
            cmbCusType.setModel(new DefaultComboBoxModel(_bllCtrl.getCustomerType()));
            cmbCusType.setEnabled(true);
            cmbCusType.requestFocus();
            if (pp != null) {
                pp.dispose();
            }
            pp = new BillFrmLoyaltyCollector(JOptionPane.getFrameForComponent(this), true);
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Set field editability
     */
    private void setComponentProperties() {
        // The line fields other than PLU and quantity start read-only. pluEntered opens the rate
        // for NS or price-revision items, and custypeAuthentication or recallBill open the
        // discount when both disk flags are "T".
        txtTime.setEditable(false);
        txtDate.setEditable(false);
        txtUser.setEditable(false);
        txtUserId.setEditable(false);
        txtMacNo.setEditable(false);
        txtReceiptNo.setEditable(false);
        txtDescription.setEditable(false);
        txtValue.setEditable(false);
        txtSubTotal.setEditable(false);
        txtRate.setEditable(false);
        txtDiscount.setEditable(false);
        loadTable();
    }

    /**
     * Reset table
     */
    private void loadTable() {

        // Widths follow the column order set in initComponents: St, Seq. No, PLU Code,
        // Description, Quantity, Rate, Discount, Gross, Net; the Discount column keeps its default
        // width.
        tblInvoice.getColumnModel().getColumn(0).setPreferredWidth(20);
        tblInvoice.getColumnModel().getColumn(1).setPreferredWidth(28);
        tblInvoice.getColumnModel().getColumn(2).setPreferredWidth(80);
        tblInvoice.getColumnModel().getColumn(3).setPreferredWidth(225);
        tblInvoice.getColumnModel().getColumn(4).setPreferredWidth(75);
        tblInvoice.getColumnModel().getColumn(5).setPreferredWidth(75);
        tblInvoice.getColumnModel().getColumn(7).setPreferredWidth(90);
        tblInvoice.getColumnModel().getColumn(8).setPreferredWidth(90);

        DefaultTableCellRenderer _defren = new DefaultTableCellRenderer();
        _defren.setHorizontalAlignment(JLabel.LEFT);
        // One left-aligned renderer serves every Object cell, so the formatted amounts also show
        // left-aligned as text.
        tblInvoice.setDefaultRenderer(Object.class, _defren);
        tblInvoice.getTableHeader().setReorderingAllowed(false);
        tblInvoice.getTableHeader().setResizingAllowed(false);
        // Removing row 0 until none remain empties the table, including the blank row the model is
        // created with.
        while (tblInvoice.getRowCount() > 0) {
            ((DefaultTableModel) tblInvoice.getModel()).removeRow(0);
        }
    }

    /**
     * Strips grouping commas so a formatted table value parses again, e.g. "1,250.50" gives
     * 1250.5. An empty string or any other grouping symbol makes Double.valueOf throw
     * NumberFormatException.
     */
    public double findReplaceComma(String strAmount) {
        String result = strAmount.replaceAll(",", "");
        return Double.valueOf(result);
    }

    /**
     * 0.00 type formating function, grouped with ','
     */
    public String formatingtext(String strText) {
        // Input must be a plain number, because Double.valueOf rejects grouping commas; callers
        // strip them before formatting again. For example, "1234567.5" gives "1,234,567.50". Only
        // the decimal separator is fixed to '.'; the grouping symbol comes from the default
        // locale.
        double d = Double.valueOf(strText);
        DecimalFormat df = new DecimalFormat("###,###,###,###,##0.00");
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        return df.format(d);
    }

    /**
     * 0.000 type formating function
     */
    public String formatingtext1(String strText) {
        // Same as formatingtext but with three decimals, used for quantities: "2" gives "2.000"
        // and "1.25" gives "1.250".
        double d = Double.valueOf(strText);
        DecimalFormat df = new DecimalFormat("###,###,###,###,##0.000");
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        return df.format(d);
    }

    /**
     * 0.00 type formating function for print (no grouping)
     */
    public String formatingprint(String strText) {
        // Two decimals without grouping, so "1234.5" prints as "1234.50" with no comma in the
        // fixed-width receipt columns.
        double d = Double.valueOf(strText);
        DecimalFormat df = new DecimalFormat("##############0.00");
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        return df.format(d);
    }

    public void clearGUIData() {
        // Resets the entry line for the next code. Rate and quantity become read-only until an
        // item is found, the discount goes back to "0.0", and focus returns to the PLU field. The
        // discount field's editable state is left as it was.
        txtPLUCode.setText("");
        txtDescription.setText("");
        txtRate.setText("0.00");
        txtRate.setEditable(false);
        txtDiscount.setText("0.0");
        txtQty.setText("0.00");
        txtQty.setEditable(false);
        txtValue.setText("0.00");
        txtPLUCode.setEditable(true);
        txtPLUCode.requestFocus();
    }

    /**
     * Looks up the entered code: PLU, promo barcode, bar code, scale code, EAN, alternative
     * bar code, else the item inquiry. Maps the item to the line fields.
     */
    private int pluEntered() {
        // An empty code does nothing and returns 1. While the customer type combo is still
        // enabled, no code is accepted. On any failure the catch clears the promo details, the
        // controller values and the entry line, and stores the cause for the key handler to show.
        try {
            String m_strCode = txtPLUCode.getText().trim();
            if (m_strCode.equals("")) {
                return 1;
            }
            if (cmbCusType.isEnabled()) {
                txtPLUCode.setText("");
                cmbCusType.requestFocus();
                throw new Exception("Please select the Customer Type first");
            }
            // Controller values, promo details, short-expiry flag, price revision and
            // maximum-quantity flag are all reset, so nothing from the previous item leaks into
            // this lookup.
            _bllCtrl.clearValues();
            _bllCtrl.setresDetails(null);
            BillBody.setBolShrtExp(false);
            _bllBody.setStrPriceRevision("");
            _bllBody.setStrMaxQtyFlag("F");
            // When every code form fails, the inquiry dialog opens with the typed code as its
            // filter, and the PLU picked there is loaded with flag "T"; nothing picked ends as
            // "Invalid PLU Code".
            if (findItem(m_strCode) == 0) {
                BillBody.setStrTempPlu("");
                showItemInquiry(m_strCode);
                if (BillBody.getStrTempPlu().trim().equals("")) {
                    throw new Exception("Invalid PLU Code : " + m_strCode);
                }
                _bllCtrl.clearValues();
                if (_bllCtrl.getPluCodeFrmItmmas(BillBody.getStrTempPlu().trim(), "T") == 0) {
                    throw new Exception(_bllCtrl.getException().getLocalizedMessage());
                }
            }
            // The discount is set in three stages, each overriding the one before when it applies:
            // the largest item rate when the disk flag is "T", then ITM_DISC from getresDetails,
            // then the price-off item's discount.
            if (_bllHeader.getStrdiskFlg().trim().equals("T")) {
                if (checkDiscRates() == 0) {
                    throw new Exception(getException().getLocalizedMessage());
                }
            }
            if (_bllCtrl.getresDetails() != null) {
                txtDiscount.setText(String.valueOf(_bllCtrl.getresDetails().get("ITM_DISC")));
            }
            // the price-off item drawn by the promotion is sold at its discount
            if (_bllHeader.getPriceoff().containsKey("PRICEOFF")
                    && _bllBody.getStrITEM_CODE().equals(String.valueOf(_bllHeader.getPriceoff().get("PRICEOFF").get("ITEM_CODE")))) {
                txtDiscount.setText(String.valueOf(_bllHeader.getPriceoff().get("PRICEOFF").get("ITM_DISC")));
            }
            mapDataToGUI();
            // A scale code leaves the weighed quantity in tot_qty with the perish flag "T". That
            // quantity becomes the line's quantity, and the flag is set back to "F" so the next
            // item defaults to 1.00.
            if (_bllBody.getStrperish_flg().trim().equalsIgnoreCase("T")) {
                txtQty.setText(_bllBody.getStrtot_qty());
                _bllBody.setStrperish_flg("F");
            } else {
                txtQty.setText("1.00");
            }
            // NS items and price-revision items get focus on the rate so another price can be
            // typed; all others go straight to the quantity.
            if (_bllBody.getStrDET_CLS().trim().equals("NS") || _bllBody.getStrPriceRevision().equalsIgnoreCase("1")) {
                txtRate.setEditable(true);
                txtRate.selectAll();
                txtRate.requestFocus();
            } else {
                txtQty.selectAll();
                txtQty.requestFocus();
            }
            // The receipt header is printed just before the first item line of a bill and never
            // again for it.
            if (_boolFirstLine) {
                printHeader();
                _boolFirstLine = false;
            }
            // The customer display shows the description padded to 20 characters and the rate
            // padded to 9.
            _posprint.ClearDisplay();
            _posprint.sendToDisplay(_posprint.paddingString(txtDescription.getText(), 20, " ", false));
            _posprint.sendToDisplay(_posprint.paddingString(txtRate.getText(), 9, " ", true));
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            _bllCtrl.setresDetails(null);
            _bllCtrl.clearValues();
            clearGUIData();
            return 0;
        }
    }

    /**
     * @return 1 when the code was resolved into the bill body
     */
    private int findItem(String prm_strCode) {
        // Codes longer than 6 characters that start with "444444" are first tried through
        // getAlterProItem. When that gives a PLU that loads, the item is used and 1 is returned;
        // any alternatives from getAlterProItemInPromoBarcod are passed on with the promo data
        // first. Otherwise the promo details are cleared and the code goes through the normal
        // lookups.
        if (prm_strCode.length() > 6 && prm_strCode.startsWith("444444")) {
            JSONObject m_jsonPromo = _bllCtrl.getAlterProItem(prm_strCode);
            if (m_jsonPromo != null && _bllCtrl.getPluCodeFrmItmmas(String.valueOf(m_jsonPromo.get("PLU_CODE")), "T") == 1) {
                JSONObject m_jsonAlt = _bllCtrl.getAlterProItemInPromoBarcod(String.valueOf(m_jsonPromo.get("PLU_CODE")));
                if (m_jsonAlt != null && m_jsonAlt.size() > 0) {
                    new Lg(JOptionPane.getFrameForComponent(this), true, m_jsonAlt, m_jsonPromo).setVisible(true);
                }
                return 1;
            }
            _bllCtrl.setresDetails(null);
        }
        // The second argument is "T" for codes of up to 6 characters and "F" for longer ones; when
        // this lookup fails, errorPluCode tries the longer-code forms.
        if (_bllCtrl.getPluCodeFrmItmmas(prm_strCode, prm_strCode.length() <= 6 ? "T" : "F") == 1) {
            return 1;
        }
        return errorPluCode(prm_strCode);
    }

    /**
     * Scale code (2nd char '0'), EAN code or alternative bar code
     * @return 1 if resolved otherwise 0
     */
    public int errorPluCode(String prm_strCode) {
        // Codes of 6 characters or fewer have no other form and give 0, which sends pluEntered to
        // the inquiry dialog. A second character '0' marks a scale code, whose characters at
        // indexes 2 to 6 are the PLU. Any other long code is tried as an EAN code, then as an
        // alternative bar code.
        try {
            if (prm_strCode.length() <= 6) {
                return 0;
            } else if (prm_strCode.substring(1, 2).equalsIgnoreCase("0")) {
                if (_bllCtrl.getPluCodeFrmItmmas(prm_strCode.substring(2, 7), "T") == 0) {
                    throw new Exception(_bllCtrl.getException().getLocalizedMessage());
                }
                // Example: "2012345012500" loads PLU "12345". A weighable item gets "01" plus
                // "250" moved three places, so 1.250. A non-weighable one, with non_weighable "1",
                // takes "01250" as its quantity string. A code shorter than 12 characters throws
                // in substring here, and the method returns 0.
                if (_bllBody.getStrSCALABLE().trim().equalsIgnoreCase("Y")) {
                    if (_bllBody.getStrnon_weighable().trim().equalsIgnoreCase("1")) {
                        _bllBody.setStrtot_qty(prm_strCode.substring(7, 12));
                    } else {
                        _bllBody.setStrtot_qty(String.valueOf(new BigDecimal(prm_strCode.substring(7, 9)).add(new BigDecimal(prm_strCode.substring(9, 12)).movePointLeft(3))));
                    }
                    _bllBody.setStrperish_flg("T");
                } else {
                    // A non-scalable item found through a scale-form code is looked up again as an
                    // alternative bar code, and it must be found there.
                    if (_bllCtrl.getPluFrmAltBarCode(prm_strCode) == 0) {
                        throw new Exception(_bllCtrl.getException().getLocalizedMessage());
                    }
                }
            } else {
                if (_bllCtrl.getEanCodeFrmItmmas(prm_strCode) == 0) {
                    if (_bllCtrl.getPluFrmAltBarCode(prm_strCode) == 0) {
                        throw new Exception(_bllCtrl.getException().getLocalizedMessage());
                    }
                }
            }
            // Returning 1 means the body holds the item; every failure reaches the catch, which
            // stores the cause and returns 0.
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Set PLU, Description, Rate to text fields
     */
    public void mapDataToGUI() {
        // The PLU field is locked once an item is loaded, so the line cannot switch items
        // mid-entry; clearGUIData opens it again after the line is saved or dropped.
        txtPLUCode.setText(_bllBody.getStrPLU_CODE());
        txtDescription.setText(_bllBody.getStrITM_DESC());
        txtRate.setText(_bllBody.getStrUNIT_PRICE());
        txtQty.setEditable(true);
        txtPLUCode.setEditable(false);
    }

    /**
     * Applies the largest of the three discount rates of the item
     * @return 1 if success otherwise 0
     */
    public int checkDiscRates() {
        // setDiscounts fills the three rates in the body. compareTo == 1 means strictly greater,
        // so on a tie the later candidate wins, with the same value. Example: disc_rate 5,
        // itm_disc_rate 10, DISC_PER 7; 5 is not above 10, then 10 is above 7, so 10 is shown. A
        // blank or non-numeric rate makes BigDecimal throw, and the method returns 0.
        try {
            if (_bllCtrl.setDiscounts() == 0) {
                throw new Exception(_bllCtrl.getException().getLocalizedMessage());
            }
            if (new BigDecimal(_bllBody.getStrdisc_rate()).compareTo(new BigDecimal(_bllBody.getStritm_disc_rate())) == 1) {
                if (new BigDecimal(_bllBody.getStrdisc_rate()).compareTo(new BigDecimal(_bllBody.getStrDISC_PER())) == 1) {
                    txtDiscount.setText(_bllBody.getStrdisc_rate());
                } else {
                    txtDiscount.setText(_bllBody.getStrDISC_PER());
                }
            } else {
                if (new BigDecimal(_bllBody.getStritm_disc_rate()).compareTo(new BigDecimal(_bllBody.getStrDISC_PER())) == 1) {
                    txtDiscount.setText(_bllBody.getStritm_disc_rate());
                } else {
                    txtDiscount.setText(_bllBody.getStrDISC_PER());
                }
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Invoke Frm Item Inquiry Form; the chosen PLU is left in BillBody.getStrTempPlu()
     */
    public int showItemInquiry(String prm_strCond) {
        // pluEntered and searchItem clear BillBody's temp PLU before calling this and read it
        // afterwards, so an empty value means nothing was chosen.
        try {
            FrmItemInquiry itemInquiry = new FrmItemInquiry(JOptionPane.getFrameForComponent(this), true, prm_strCond);
            itemInquiry.setVisible(true);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Enter in the quantity field: quantity checks, then the line is saved and shown
     * @return 1 if success otherwise 0
     */
    private int quantityEntered() {
        // Does nothing while the PLU or the quantity is empty. The checks then run in order:
        // range, maximum quantity for flagged items, valiedQty, price revision. Only after all of
        // them pass is the temp table updated and the sequence number advanced. A quantity such as
        // "1..2" makes parseDouble throw and is reported the same way.
        try {
            if (txtPLUCode.getText().trim().equals("") || txtQty.getText().trim().equals("")) {
                return 1;
            }
            double m_dblQty = Double.parseDouble(txtQty.getText().trim());
            // Example: 9999 itself is rejected and reset to 1.00, while 9998.5 passes; 0 and below
            // are rejected without a reset.
            if (m_dblQty >= 9999) {
                txtQty.setText("1.00");
                txtQty.requestFocus();
                throw new Exception("Quantity should be Less than 9999");
            }
            if (m_dblQty <= 0) {
                txtQty.requestFocus();
                throw new Exception("Quantity should be greater than 0");
            }
            // Only items loaded with the maximum-quantity flag "T" are checked against their
            // maximum; pluEntered sets the flag to "F" before each lookup.
            if (_bllBody.getStrMaxQtyFlag() != null && _bllBody.getStrMaxQtyFlag().trim().equalsIgnoreCase("T")) {
                if (_bllCtrl.isMaxQtyExceed(_bllBody.getStrITEM_CODE(), _bllBody.getStrMaxQty(), txtQty.getText().trim())) {
                    txtQty.requestFocus();
                    throw new Exception(_bllCtrl.getException().getLocalizedMessage());
                }
            }
            if (_bllCtrl.valiedQty(txtQty.getText().trim()) == 0) {
                txtQty.requestFocus();
                throw new Exception(_bllCtrl.getException().getLocalizedMessage());
            }
            if (priceRevision() == 0) {
                throw new Exception(getException().getLocalizedMessage());
            }
            // The temp table gets this quantity before the line is saved; a failed save after this
            // point still leaves that update.
            _bllCtrl.updateTempTable("U", txtQty.getText().trim());
            // The number is advanced before the save, so a line whose save fails still uses up its
            // sequence number.
            _intLineno = _intLineno + 1;
            // The revision flag is read here, before addDataToTable, which ends by calling
            // clearValues and clearGUIData.
            boolean m_bolRevision = _bllBody.getStrPriceRevision().equalsIgnoreCase("1");
            int m_intSaved = addDataToTable(String.valueOf(_intLineno), txtQty.getText().trim(), "", _bllBody.getStrITM_DESC(), "");
            // the manager authorised this line's price only (the line cancel clears its id after use too)
            if (m_bolRevision) {
                BillHeader.setStrMngId("");
            }
            if (m_intSaved == 0) {
                throw new Exception(getException().getLocalizedMessage());
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * A price-revision item sold at another price needs a manager; the line goes into the
     * price-revision map that finalize logs.
     */
    private int priceRevision() {
        // Applies only to items with PriceRevision "1". The entry is keyed by _intLineno + 1
        // because quantityEntered advances the counter after this call; with _intLineno 3, the
        // entry goes under 4, the number the line then gets. A changed rate needs a manager. An
        // empty manager id puts back the unit price and fails the line.
        try {
            if (_bllBody.getStrPriceRevision().equalsIgnoreCase("1")) {
                PriceRevision_2 m_pr = new PriceRevision_2(String.valueOf(_intLineno + 1), _bllBody.getStrPLU_CODE(), _bllBody.getStrUNIT_PRICE());
                // Rate and unit price are compared as doubles, so "100" and "100.00" count as
                // unchanged and need no manager.
                if (Double.parseDouble(txtRate.getText().trim()) != Double.parseDouble(_bllBody.getStrUNIT_PRICE())) {
                    LgFrmMgrAuthentication dd = new LgFrmMgrAuthentication(JOptionPane.getFrameForComponent(this), true, "Price Revision");
                    dd.setVisible(true);
                    if (BillHeader.getStrMngId() == null || BillHeader.getStrMngId().trim().equals("")) {
                        txtRate.setText(_bllBody.getStrUNIT_PRICE());
                        throw new Exception("Price revision needs manager authentication");
                    }
                    m_pr.setAuthPrice(txtRate.getText().trim());
                    m_pr.setAuthUser(BillHeader.getStrMngId());
                    m_pr.setItemVal(true);
                }
                // An unchanged price is stored as well, without an authorised price or user, so
                // finalize sees every price-revision line.
                BilMainCtrl.setHashPriceRev(_intLineno + 1, m_pr);
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Calculate gross, discount and net of the line, save it (RMS when online, posdb, temp),
     * show and print it.
     * @return 1 if success otherwise 0
     */
    private int addDataToTable(String prm_strSeq, String prm_strQty, String prm_strStat, String prm_strDesc, String prm_strRemark) {
        // Example: quantity 3, rate 99.99, discount 5: gross 299.97; discount 0.05 × 3 × 99.99 =
        // 14.9985, rounded to 15.00; net 284.97. A negative quantity, from a cancel or an
        // exchange, gives negative gross, discount and net, so the totals drop.
        try {
            double m_dblQty = Double.parseDouble(prm_strQty);
            double m_dblRate = Double.parseDouble(txtRate.getText().trim());
            double m_dblDiscPer = Double.parseDouble(txtDiscount.getText().trim());
            _dblTempGross = m_dblQty * m_dblRate;
            _dblTempDisc = SystemUtilities.Round(((m_dblDiscPer / 100) * m_dblQty * m_dblRate), 2);
            _dblTempNet = SystemUtilities.Round((_dblTempGross - _dblTempDisc), 2);
            // the save reads the applied rate from the bill body
            _bllBody.setStrDISC_PER(txtDiscount.getText().trim());

            // Status "C" saves the line as CAN; any other status saves it as VALID.
            String m_strInvStat = prm_strStat.equals("C") ? "CAN" : "VALID";
            // "T" records that the RMS copy was written. When offline, or when the RMS save
            // returns 0, the line is saved with "F" and the POS saves still run.
            String m_updStat = "F";
            if (ConnectionPosDB.isBoolOnLine() && _dbConnection.validateServer()) {
                if (_bllCtrl.saveRmsBillingDataTxndet(prm_strSeq, m_strInvStat, prm_strQty, "", _dblTempDisc, _bllBody.getStrPLU_CODE(), m_dblRate, _bllBody.getStrITEM_CODE()) == 1) {
                    m_updStat = "T";
                }
            }
            // Both the POS detail save and the temp save must succeed; either returning 0 aborts
            // the line, and the catch clears the entry fields. An RMS write already made stays.
            if (_bllCtrl.savePosBillingDataTxndet(prm_strSeq, m_strInvStat, prm_strQty, "", _dblTempDisc, m_updStat, _bllBody.getStrPLU_CODE(), m_dblRate, _bllBody.getStrITEM_CODE(), prm_strRemark) == 0) {
                throw new Exception(_bllCtrl.getException().getLocalizedMessage());
            }
            if (_bllCtrl.savePosBillingTmpTxndet(prm_strSeq, m_strInvStat, prm_strQty, "", _dblTempDisc, m_updStat, _bllBody.getStrPLU_CODE(), m_dblRate, _bllBody.getStrITEM_CODE(), prm_strRemark) == 0) {
                throw new Exception(_bllCtrl.getException().getLocalizedMessage());
            }
            // Cancel lines get no row; cancelItem marks the original row "C" instead. New rows are
            // inserted at index 0, so the newest line is on top, and "T" in column 0 marks a live
            // line.
            if (!prm_strStat.equals("C")) {
                ((DefaultTableModel) tblInvoice.getModel()).insertRow(0, new String[]{"T", prm_strSeq,
                            _bllBody.getStrPLU_CODE(), prm_strDesc,
                            formatingtext1(prm_strQty), formatingtext(txtRate.getText().trim()), formatingtext(txtDiscount.getText().trim()),
                            formatingtext(String.valueOf(_dblTempGross)), formatingtext(String.valueOf(_dblTempNet))});
                // the price-off item bought: the line is marked |OFF| for finalize
                if (_bllHeader.getPriceoff().containsKey("PRICEOFF")
                        && _bllBody.getStrITEM_CODE().equals(String.valueOf(_bllHeader.getPriceoff().get("PRICEOFF").get("ITEM_CODE")))) {
                    _bllCtrl.getBillMaxSeq();
                }
                // a gift voucher line asks for its voucher numbers
                if (_bllBody.getStrPRIM_CLS().trim().equalsIgnoreCase("G0")) {
                    // Quantity and rate are cast to int for the voucher scan, so 2 vouchers at
                    // 500.00 pass "2" and "500".
                    BillFrmGiftVoucherScan m_gv = new BillFrmGiftVoucherScan(JOptionPane.getFrameForComponent(this), true,
                            String.valueOf((int) m_dblQty), _bllBody.getStrPLU_CODE(), prm_strSeq, false, String.valueOf((int) m_dblRate));
                    m_gv.setVisible(true);
                    // the scanned vouchers go from pos_tmp_giftvouch into posgiftvouch, which finalize marks sold
                    if (!m_gv._bolExit && _bllCtrl.SaveToPosGiftVoucher(prm_strSeq, "VALID", _bllBody.getStrPLU_CODE()) == 0) {
                        JOptionPane.showMessageDialog(this, _bllCtrl.getException().getLocalizedMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
            // The totals take the line's net and discount for valid and cancel lines alike.
            _dblSubTotal = SystemUtilities.Round(_dblSubTotal + _dblTempNet, 2);
            _dblSubDiscount = SystemUtilities.Round(_dblSubDiscount + _dblTempDisc, 2);
            txtSubTotal.setText(formatingtext(String.valueOf(_dblSubTotal)));
            txtdistotal.setText(formatingtext(String.valueOf(_dblSubDiscount)));
            txtValue.setText(formatingtext(String.valueOf(_dblTempNet)));

            // printLine reads txtRate and txtDiscount, so it must run before clearGUIData resets
            // them.
            printLine(prm_strSeq, prm_strQty, prm_strDesc);
            // The promo details and controller values are cleared so the next code starts with
            // nothing from this item.
            _bllCtrl.setresDetails(null);
            _bllCtrl.clearValues();
            clearGUIData();
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            _bllCtrl.setresDetails(null);
            _bllCtrl.clearValues();
            clearGUIData();
            return 0;
        }
    }

    private void printLine(String prm_strSeq, String prm_strQty, String prm_strDesc) {
        // The description is cut to 20 characters, or filled to 20 by setSpaces, before the
        // paddingString call with width 18.
        String description = prm_strDesc == null ? "" : prm_strDesc;
        if (description.length() > 20) {
            description = description.substring(0, 20);
        } else {
            description = _bllCtrl.setSpaces(description, 20, "R", " ");
        }
        String strline1 = _posprint.paddingString(prm_strSeq, 3, " ", true)
                + _posprint.paddingString(_bllBody.getStrPLU_CODE(), 6, " ", true)
                + _posprint.paddingString(_bllBody.getStrITEM_CODE(), 10, " ", true)
                + _posprint.paddingString(description, 18, " ", true) + "\n";
        String strline2 = _posprint.paddingString(formatingtext1(prm_strQty), 8, " ", true)
                + _posprint.paddingString(formatingprint(txtRate.getText().trim()), 9, " ", true)
                + _posprint.paddingString(formatingprint(String.valueOf(_dblTempGross)), 8, " ", true)
                + _posprint.paddingString(formatingprint(txtDiscount.getText().trim()), 6, " ", true)
                + _posprint.paddingString(formatingprint(String.valueOf(_dblTempNet)), 9, " ", true) + "\n";
        _posprint.sendToPrinter(strline1);
        _posprint.sendToPrinter(strline2);
    }

    /**
     * Print Header of the sale receipt
     */
    public void printHeader() {
        // The header lines from billPrint go to the printer in array order.
        String arr[] = _bllHeader.billPrint();
        for (int i = 0; i < arr.length; i++) {
            _posprint.sendToPrinter(arr[i]);
        }
    }

    /**
     * Cancels the selected line after a manager's authentication: the line is marked CAN and its
     * net leaves the total. Returns 1 when the table is empty.
     * @return 1 if success otherwise 0
     */
    public int cancelItem() {
        // Works on the selected row. An empty table, or a row already marked "C", returns 1 with
        // nothing done, and no selection is an error. Manager authentication comes first; an empty
        // manager id stops the cancel.
        try {
            if (tblInvoice.getRowCount() > 0) {
                int intSelectedRow = tblInvoice.getSelectedRow();
                if (intSelectedRow == -1) {
                    throw new Exception("Please select the line to cancel");
                }
                if (!tblInvoice.getValueAt(intSelectedRow, 0).toString().equalsIgnoreCase("C")) {
                    LgFrmMgrAuthentication dd = new LgFrmMgrAuthentication(JOptionPane.getFrameForComponent(this), true, "Line Cancel");
                    dd.setVisible(true);
                    if (BillHeader.getStrMngId() == null || BillHeader.getStrMngId().trim().equals("")) {
                        throw new Exception("Incorrect Manager Id");
                    }
                    // Row values are read from the formatted cells; quantity, rate and discount
                    // lose their grouping commas so they parse again.
                    String strlineseq = tblInvoice.getValueAt(intSelectedRow, 1).toString();
                    String strPluCode = tblInvoice.getValueAt(intSelectedRow, 2).toString();
                    String strDesc = tblInvoice.getValueAt(intSelectedRow, 3).toString();
                    String strQty = tblInvoice.getValueAt(intSelectedRow, 4).toString().replace(",", "");
                    String strRate = tblInvoice.getValueAt(intSelectedRow, 5).toString().replace(",", "");
                    String strDisc = tblInvoice.getValueAt(intSelectedRow, 6).toString().replace(",", "");

                    // The body and fields are reloaded from the row, so addDataToTable saves a CAN
                    // record under the same sequence. Example: a row of 2 at 150.00 with 10% has
                    // net 270.00; the cancel computes gross -300, discount -30, net -270, which
                    // leaves the subtotal 270.00 lower.
                    _bllCtrl.clearValues();
                    _bllBody.setStrITEM_CODE(_bllCtrl.retriveItemCode(strPluCode));
                    _bllBody.setStrPLU_CODE(strPluCode);
                    _bllBody.setStrITM_DESC(strDesc);
                    _bllBody.setStrUNIT_PRICE(strRate);
                    // Cleared so the cancel record goes through as a plain line, with no
                    // price-revision tag.
                    _bllBody.setStrPriceRevision("");
                    txtRate.setText(strRate);
                    txtDiscount.setText(strDisc);
                    _bllCtrl.setStrSelectedRow(strlineseq);
                    // the cancel adds the negated line to the totals
                    if (addDataToTable(strlineseq, String.valueOf(Double.parseDouble(strQty) * -1), "C", strDesc, "") == 0) {
                        throw new Exception(getException().getLocalizedMessage());
                    }
                    // Column 0 "C" keeps the row out of finalizeBill's grid total and stops it
                    // from being cancelled again.
                    tblInvoice.setValueAt("C", intSelectedRow, 0);
                    BilMainCtrl.cancelAuthPriceRevItem(strlineseq);
                    // The item is loaded again after addDataToTable cleared the values, so its
                    // PRIM_CLS can be checked for G0 and its vouchers marked CAN.
                    _bllCtrl.getItemCodeFromItemMaster(_bllCtrl.retriveItemCode(strPluCode));
                    if ("G0".equalsIgnoreCase(String.valueOf(_bllBody.getStrPRIM_CLS()).trim())) {
                        _bllCtrl.SaveToPosGiftVoucher(strlineseq, "CAN", strPluCode);
                    }
                    // The PLU is set again after the reload, then the temp table gets the negated
                    // quantity.
                    _bllBody.setStrPLU_CODE(strPluCode);
                    _bllCtrl.updateTempTable("U", String.valueOf(Double.parseDouble(strQty) * -1));
                    _bllCtrl.clearValues();
                }
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Cancels the whole bill after a manager's authentication
     */
    private int fullBillCancel() {
        // Needs at least one line and a Yes answer; No returns 1 with nothing changed. After
        // manager authentication, the detail lines and then the master are cancelled; for each,
        // RMS comes first when reachable, then POS, whose failure aborts. Vouchers, temp tables,
        // the slip and a new bill follow.
        try {
            if (tblInvoice.getRowCount() == 0) {
                throw new Exception("No Item in the bill");
            }
            if (JOptionPane.showConfirmDialog(this, "Do You Want To Cancel Entire Bill", "Full Bill Cancel", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                return 1;
            }
            LgFrmMgrAuthentication dd = new LgFrmMgrAuthentication(JOptionPane.getFrameForComponent(this), true, "Full Bill Cancel");
            dd.setVisible(true);
            if (BillHeader.getStrMngId() == null || BillHeader.getStrMngId().trim().equals("")) {
                throw new Exception("Incorrect Manager Id");
            }
            // The manager id is copied here, before the later steps run, and printed on the cancel
            // slip.
            String m_strMngId = BillHeader.getStrMngId();
            // The end time is the POS date plus the current time, stored with the CAN master.
            String m_strEnd = ConnectionPosDB.getDate() + " " + _dbConnection.getcurrentTime();
            String m_updS = "F";
            if (ConnectionPosDB.isBoolOnLine() && _dbConnection.validateServer()) {
                if (_bllCtrl.UpdateRmsTxndetBillCancel() == 1) {
                    m_updS = "T";
                }
            }
            if (_bllCtrl.UpdatePosTxndetBillCancel(m_updS) == 0) {
                throw new Exception(_bllCtrl.getException().getLocalizedMessage());
            }
            String m_updateS = "F";
            if (ConnectionPosDB.isBoolOnLine() && _dbConnection.validateServer()) {
                // The master is saved as CAN with _dblSubTotal, which after line cancels holds
                // only the live lines' nets.
                if (_bllCtrl.SaveToRmsTxnmasBillCancel("CAN", _dblSubTotal, 0.00, m_strEnd) == 1) {
                    m_updateS = "T";
                }
            }
            if (_bllCtrl.SaveToPosTxnmasBillCancel(m_updateS, _dblSubTotal, 0.00, "CAN", m_strEnd, ConnectionPosDB.isBolrecallbill()) == 0) {
                throw new Exception(_bllCtrl.getException().getLocalizedMessage());
            }
            // holdBill already advanced the receipt number when the bill was held, so a recalled
            // bill only removes its hold; a new bill advances the number here.
            if (ConnectionPosDB.isBolrecallbill()) {
                _bllCtrl.deleteposhold(BilMainCtrl.getStrHoldno());
            } else if (_bllCtrl.updateRecNoToPosMachines() == 0) {
                throw new Exception(_bllCtrl.getException().getLocalizedMessage());
            }
            _bllCtrl.UpdatePosgiftvouchBillCancel();
            _bllCtrl.TempDetDelete();
            _bllCtrl.TempMasDelete();
            // The slip lines from billFullCancelPrint carry the manager id and are printed in
            // order before the next bill starts.
            String arr[] = _bllfoter.billFullCancelPrint(m_strMngId);
            for (int i = 0; i < arr.length; i++) {
                _posprint.sendToPrinter(arr[i]);
            }
            _posprint.ClearDisplay();
            _bllHeader.printWelComeMsg();
            pp.clearLoyaltyData();
            setDefaultValues();
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Hold: the lines stay in pos_txn_det under this receipt number, the next bill takes the
     * next number
     */
    private int holdBill() {
        // Needs at least one line and a Yes answer. The hold is saved with the subtotal, the
        // discount total and the member id, then the receipt number is advanced, so the held bill
        // keeps its number. The slip is printed and a new bill started.
        try {
            if (tblInvoice.getRowCount() == 0) {
                throw new Exception("No Item in the bill");
            }
            if (JOptionPane.showConfirmDialog(this, "Do You Want To Hold the Bill", "Hold Bill", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                return 1;
            }
            if (_bllCtrl.savePosTxnHoldBill(_dblSubTotal, _dblSubDiscount, BilMainCtrl.getStrmemid()) == 0) {
                throw new Exception(_bllCtrl.getException().getLocalizedMessage());
            }
            if (_bllCtrl.updateRecNoToPosMachines() == 0) {
                throw new Exception(_bllCtrl.getException().getLocalizedMessage());
            }
            String arr[] = _bllfoter.billHoldPrint();
            for (int i = 0; i < arr.length; i++) {
                _posprint.sendToPrinter(arr[i]);
            }
            _posprint.ClearDisplay();
            _bllHeader.printWelComeMsg();
            pp.clearLoyaltyData();
            setDefaultValues();
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Recall a held bill into the empty screen
     */
    private int recallBill() {
        // Allowed only on an empty screen. Each hold is listed as its HOLD_CODE and formatted net,
        // and cancelling the choice returns 1. The chosen text's first whitespace-separated token
        // is the code, e.g. "H12   1,250.00" gives "H12".
        try {
            if (tblInvoice.getRowCount() != 0) {
                throw new Exception("Can not Recall Bill. Finalize or hold the current bill first");
            }
            JSONObject m_jsonHold = _bllCtrl.isHold();
            if (m_jsonHold == null || m_jsonHold.size() == 0) {
                throw new Exception("No Hold Bills");
            }
            String[] m_strHolds = new String[m_jsonHold.size()];
            for (int i = 0; i < m_jsonHold.size(); i++) {
                JSONObject m_jsonDet = (JSONObject) m_jsonHold.get(i);
                m_strHolds[i] = m_jsonDet.get("HOLD_CODE") + "   " + formatingtext(String.valueOf(m_jsonDet.get("NET_AMT")));
            }
            Object m_objSel = JOptionPane.showInputDialog(this, "Select the Hold Bill", "Re Call Bill", JOptionPane.QUESTION_MESSAGE, null, m_strHolds, m_strHolds[0]);
            if (m_objSel == null) {
                return 1;
            }
            String m_strHoldCode = m_objSel.toString().trim().split("\\s+")[0];
            ResultSet rs = _bllCtrl.RecallBill(m_strHoldCode);
            if (rs == null) {
                throw new Exception(_bllCtrl.getException().getLocalizedMessage());
            }
            // Marks the bill as recalled, so fullBillCancel deletes its hold instead of advancing
            // the receipt number; the receipt number shown is the header's.
            ConnectionPosDB.setBolrecallbill(true);
            txtReceiptNo.setText(_bllHeader.getStrRecNo());
            // The combo is set to the entry whose last word matches the bill's sale type, then
            // locked as after a confirmed choice; no match leaves the current selection.
            for (int i = 0; i < cmbCusType.getItemCount(); i++) {
                String[] temp = cmbCusType.getItemAt(i).toString().trim().split("\\s+");
                if (temp[temp.length - 1].trim().equalsIgnoreCase(BillHeader.getStrSaleType())) {
                    cmbCusType.setSelectedIndex(i);
                    break;
                }
            }
            cmbCusType.setEnabled(false);
            if (_bllHeader.getStrdiskFlg().trim().equals("T") && _bllHeader.getStrdiskMod().trim().equals("T")) {
                txtDiscount.setEditable(true);
            }
            // The start time is reset to now, just as custypeAuthentication sets it for a new
            // bill.
            _bllHeader.setStrStartTime(ConnectionPosDB.getDate() + " " + _dbConnection.getcurrentTime());
            BillFooter.setStrStrtTime(_dbConnection.getcurrentTime());
            // All rows are read into a list first, so the result set is fully consumed before any
            // item lookups run.
            java.util.ArrayList<String[]> m_lines = new java.util.ArrayList<String[]>();
            while (rs.next()) {
                m_lines.add(new String[]{rs.getString("SEQ_NO"), rs.getString("PLU_CODE"), rs.getString("QTY"), rs.getString("PRICE"), rs.getString("DISC_PER"), rs.getString("DISC_AMT"), rs.getString("ITEM_CODE")});
            }
            // The header is printed once, before the recalled lines, and _boolFirstLine is cleared
            // so a new line does not print it again.
            printHeader();
            _boolFirstLine = false;
            for (String[] m_line : m_lines) {
                _bllCtrl.clearValues();
                String m_strDesc = "";
                // The description comes from the item master; a PLU that no longer loads shows an
                // empty description.
                if (_bllCtrl.getPluCodeFrmItmmas(m_line[1], "T") == 1) {
                    m_strDesc = _bllBody.getStrITM_DESC();
                }
                _bllBody.setStrPLU_CODE(m_line[1]);
                _bllBody.setStrITEM_CODE(m_line[6]);
                double m_dblQty = Double.parseDouble(m_line[2]);
                double m_dblRate = Double.parseDouble(m_line[3]);
                // DISC_AMT is used as stored, not worked out again from the percent. Example:
                // quantity 2, price 100, DISC_AMT 15 give gross 200 and net 185. The recalled
                // lines are shown, totalled and printed, not saved again.
                _dblTempGross = m_dblQty * m_dblRate;
                _dblTempDisc = Double.parseDouble(m_line[5]);
                _dblTempNet = SystemUtilities.Round(_dblTempGross - _dblTempDisc, 2);
                txtRate.setText(m_line[3]);
                txtDiscount.setText(m_line[4]);
                ((DefaultTableModel) tblInvoice.getModel()).insertRow(0, new String[]{"T", m_line[0],
                            m_line[1], m_strDesc, formatingtext1(m_line[2]), formatingtext(m_line[3]), formatingtext(m_line[4]),
                            formatingtext(String.valueOf(_dblTempGross)), formatingtext(String.valueOf(_dblTempNet))});
                _dblSubTotal = SystemUtilities.Round(_dblSubTotal + _dblTempNet, 2);
                _dblSubDiscount = SystemUtilities.Round(_dblSubDiscount + _dblTempDisc, 2);
                printLine(m_line[0], m_line[2], m_strDesc);
            }
            // cancelled lines keep their sequence numbers too
            _intLineno = Integer.parseInt(_bllCtrl.CheckMaxSeqUnfinalizedBill()) - 1;
            txtSubTotal.setText(formatingtext(String.valueOf(_dblSubTotal)));
            txtdistotal.setText(formatingtext(String.valueOf(_dblSubDiscount)));
            _bllCtrl.clearValues();
            clearGUIData();
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Opens the finalize dialog with the grid total; starts the next bill when it finished
     */
    private int finalizeBill() {
        // Needs at least one line. The grid total is the sum of the Net column over rows not
        // marked "C"; live rows "1,000.00" and "250.50" plus a cancelled "99.00" give 1250.50.
        try {
            if (tblInvoice.getRowCount() == 0) {
                throw new Exception("No Item in the bill");
            }
            double m_dblGrid = 0;
            for (int i = 0; i < tblInvoice.getRowCount(); i++) {
                if (!tblInvoice.getValueAt(i, 0).toString().equalsIgnoreCase("C")) {
                    m_dblGrid = m_dblGrid + findReplaceComma(tblInvoice.getValueAt(i, 8).toString());
                }
            }
            BillFinalizeCtrl.setDblSubTotalGrid(SystemUtilities.Round(m_dblGrid, 2));
            // finalize reads CUST whenever a price-off promotion is drawn
            if (!_bllCtrl.checkItemOff()) {
                // When checkItemOff is false, the price-off data gets a CUST entry of "0".
                JSONObject m_jsonCust = new JSONObject();
                m_jsonCust.put("CUST", "0");
                _bllHeader.setPriceoff("CUST", m_jsonCust);
            }
            BillFrmFinalize finalizeDlg = new BillFrmFinalize(JOptionPane.getFrameForComponent(this), true, Boolean.FALSE, BillHeader.getBillHeader(), tblInvoice, false, _bllCtrl, true);
            finalizeDlg.setVisible(true);
            // the grid total is static: left set, the refund screens' finalize compares against it
            BillFinalizeCtrl.setDblSubTotalGrid(0);
            // The next bill starts only when the header reports the bill finished; otherwise the
            // lines stay and focus goes back to the PLU field.
            if (BillHeader.isPrm_bolfinish()) {
                // an exchange marks the refund-note lines it took (REF_REMARK) as used
                if (!lblMode.getText().equals("") && !new BillFinalizeCtrl().updateRefundDetails().equals("")) {
                    JOptionPane.showMessageDialog(this, "Refund note not marked as used", "Error", JOptionPane.ERROR_MESSAGE);
                }
                pp.clearLoyaltyData();
                setDefaultValues();
            } else {
                txtPLUCode.requestFocus();
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Exchange against a refund note: the note's lines come into the bill as negative lines
     * carrying their MACH-REFNO-USER-PLU-SEQ remark
     */
    private void refundExchange() {
        // A refund note can only be applied after the customer type is confirmed, like any other
        // line.
        if (cmbCusType.isEnabled()) {
            JOptionPane.showMessageDialog(this, "Please select the Customer Type first", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        final BillFrmEnterRefundDetails m_frmRef = new BillFrmEnterRefundDetails();
        // The note's lines are added only when the refund-details window closes, from its
        // windowClosed listener; a set exit flag or a null array adds nothing.
        m_frmRef.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosed(WindowEvent e) {
                try {
                    if (m_frmRef._bolExit || m_frmRef.getJsonArr() == null) {
                        return;
                    }
                    JSONArray m_arr = m_frmRef.getJsonArr();
                    for (int i = 0; i < m_arr.size(); i++) {
                        JSONObject m_obj = (JSONObject) m_arr.get(i);
                        _bllCtrl.clearValues();
                        // Each note line loads its item by PLU; a PLU that no longer loads ends
                        // the loop with an error.
                        if (_bllCtrl.getPluCodeFrmItmmas(String.valueOf(m_obj.get("PLU_CODE")), "T") == 0) {
                            throw new Exception(_bllCtrl.getException().getLocalizedMessage());
                        }
                        // the note fixes the price: no price revision (#REV#) is tagged onto its REMARK
                        _bllBody.setStrPriceRevision("");
                        txtRate.setText(String.valueOf(m_obj.get("PRICE")));
                        // the note's QTY comes negated (returned goods) and its DISC_AMT holds the line's discount
                        // rate (ReRefundMainNewCtrl.savePosRefTxndet writes prm_disc_per there)
                        double m_dblQty = Double.parseDouble(String.valueOf(m_obj.get("QTY")));
                        txtDiscount.setText(String.valueOf(m_obj.get("DISC_AMT")));
                        // A bill that begins with an exchange prints the receipt header before its
                        // first note line.
                        if (_boolFirstLine) {
                            printHeader();
                            _boolFirstLine = false;
                        }
                        // The note lines go straight to addDataToTable, without quantityEntered,
                        // whose range check would reject their negative quantities; each still
                        // takes the next sequence number.
                        _intLineno = _intLineno + 1;
                        // The note's REMARK goes with the line into the POS detail and temp saves.
                        if (addDataToTable(String.valueOf(_intLineno), String.valueOf(m_dblQty), "", _bllBody.getStrITM_DESC(), String.valueOf(m_obj.get("REMARK"))) == 0) {
                            throw new Exception(getException().getLocalizedMessage());
                        }
                    }
                    // Set only when every note line was added. A failure partway leaves the
                    // earlier lines in the bill with lblMode empty, so finalizeBill then does not
                    // mark the note as used.
                    lblMode.setText("EXCHANGE " + m_frmRef.getStrRefundAmount());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(BilFrmBillingMain.this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        m_frmRef.setLocationRelativeTo(this);
        m_frmRef.setVisible(true);
    }

    /**
     * Runs the authentication class of the customer type, the staff authentication for staff
     * sales, offers loyalty and records the bill start time
     * @return 1 if success otherwise 0
     */
    private int custypeAuthentication() {
        // Runs the header's class name, when set, through _execas with "main"; a 0 result, or a
        // name Class.forName cannot find, fails the choice. The start time is recorded last, so it
        // is set only when every earlier step succeeded.
        try {
            if (!_bllHeader.getStrClassName().trim().equals("")) {
                if (_execas.execute(_bllHeader.getStrClassName(), "main", Class.forName(_bllHeader.getStrClassName()), JOptionPane.getFrameForComponent(this)) == 0) {
                    throw new Exception(_execas.getException().getLocalizedMessage());
                }
            }
            // Staff sale type "S": the flag is reset before the dialog opens, so only a
            // setBolstaffAuth(true) made while it was open lets the sale go on.
            if (BillHeader.getStrSaleType().trim().equalsIgnoreCase("S")) {
                setBolstaffAuth(false);
                _bolManuallAuth = true;
                BilFrmStaffAuthentication m_staff = new BilFrmStaffAuthentication(JOptionPane.getFrameForComponent(this), true, this);
                m_staff.setVisible(true);
                if (!_bolstaffAuth) {
                    throw new Exception("Staff Authentication Failed");
                }
            }
            // The discount field opens for typing only when both the disk flag and the disk mode
            // flag are "T".
            if (_bllHeader.getStrdiskFlg().trim().equals("T") && _bllHeader.getStrdiskMod().trim().equals("T")) {
                txtDiscount.setEditable(true);
            }
            // "No" is the preselected option; index 0 is "Yes", which clears and shows the loyalty
            // collector.
            Object options[] = {"Yes", "No"};
            int n = JOptionPane.showOptionDialog(this, "Do You Wish to Add Loyalty To This Customer?", "Loyalty", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
            if (n == 0) {
                pp.clearLoyaltyData();
                pp.setVisible(true);
            }
            _bllHeader.setStrStartTime(ConnectionPosDB.getDate() + " " + _dbConnection.getcurrentTime());
            BillFooter.setStrStrtTime(_dbConnection.getcurrentTime());
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Enter with a non-blank selection validates the type code, which is the last word of the
     * entry, asks for confirmation and then runs custypeAuthentication. Only success disables the
     * combo and moves focus to the PLU field; any failure shows the message and enables the combo
     * again.
     */
    private void cmbCusTypeKeyPressed(KeyEvent evt) {
        try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (cmbCusType.getSelectedIndex() != -1 && !cmbCusType.getSelectedItem().toString().trim().equals("")) {
                    String[] temp = cmbCusType.getSelectedItem().toString().trim().split("\\s+");
                    if (_bllCtrl.validateCustomerType(temp[temp.length - 1].trim()) == 0) {
                        throw new Exception(_bllCtrl.getException().getLocalizedMessage());
                    }
                    cmbCusType.hidePopup();
                    if (JOptionPane.showConfirmDialog(this, "Confirm the Bill Type?", "Confirm Bill", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        if (custypeAuthentication() == 0) {
                            throw new Exception(getException().getLocalizedMessage());
                        }
                        cmbCusType.setEnabled(false);
                        txtPLUCode.requestFocus();
                    } else {
                        cmbCusType.requestFocus();
                    }
                }
            } else {
                // Keys other than Enter go to formKeyPressed, so the function keys also work while
                // the combo has focus.
                formKeyPressed(evt);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            cmbCusType.setEnabled(true);
            cmbCusType.requestFocus();
        }
    }

    /**
     * Enter resolves the typed code; on failure pluEntered has already cleared the line, and only
     * the message is shown. Escape clears just the typed code.
     */
    private void txtPLUCodeKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (pluEntered() == 0) {
                JOptionPane.showMessageDialog(this, getException().getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                txtPLUCode.requestFocus();
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            txtPLUCode.setText("");
        } else {
            formKeyPressed(evt);
        }
    }

    /**
     * Enter moves on to the quantity once a rate is present; Escape drops the current item and
     * clears the line.
     */
    private void txtRateKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (!txtRate.getText().trim().equals("")) {
                txtQty.selectAll();
                txtQty.requestFocus();
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            _bllCtrl.clearValues();
            clearGUIData();
        } else {
            formKeyPressed(evt);
        }
    }

    /**
     * Same as the rate field: Enter moves on to the quantity and Escape drops the current item.
     */
    private void txtDiscountKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (!txtDiscount.getText().trim().equals("")) {
                txtQty.selectAll();
                txtQty.requestFocus();
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            _bllCtrl.clearValues();
            clearGUIData();
        } else {
            formKeyPressed(evt);
        }
    }

    /**
     * Lines are saved only from here. Enter runs quantityEntered when an item is loaded, or sends
     * focus back to the PLU field when none is.
     */
    private void txtQtyKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (txtPLUCode.getText().trim().equalsIgnoreCase("")) {
                txtPLUCode.requestFocus();
            } else if (quantityEntered() == 0) {
                JOptionPane.showMessageDialog(this, getException().getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            _bllCtrl.clearValues();
            clearGUIData();
        } else {
            formKeyPressed(evt);
        }
    }

    /**
     * Filters keyTyped in the PLU, rate, discount and quantity fields to digits, Backspace, Delete
     * and '.'. A minus sign cannot be typed, so negative quantities come only from cancels and
     * exchanges. Repeated dots pass here and fail later at parsing.
     */
    private void txtNumberKeyTyped(KeyEvent evt) {
        char vchar = evt.getKeyChar();
        if (!(Character.isDigit(vchar)
                || (vchar == KeyEvent.VK_BACK_SPACE)
                || (vchar == KeyEvent.VK_DELETE)
                || (vchar == '.'))) {
            getToolkit().beep();
            evt.consume();
        }
    }

    /**
     * Function keys of the screen (the same from every field and the table)
     */
    private void formKeyPressed(KeyEvent evt) {
        // Actions that return an int report failure through getException and a dialog. F2, F7 to
        // F12 and Insert either show their own messages or report nothing. The buttons send
        // synthetic key events into this same switch.
        try {
            int m_intResult = 1;
            switch (evt.getKeyCode()) {
                case KeyEvent.VK_F1:
                    m_intResult = cancelItem();
                    break;
                case KeyEvent.VK_F2:
                    // F2 opens the voucher collector, then focus goes back to the PLU field.
                    new BillFrmVoucharCollector(JOptionPane.getFrameForComponent(this), true).setVisible(true);
                    txtPLUCode.requestFocus();
                    break;
                case KeyEvent.VK_F3:
                    m_intResult = fullBillCancel();
                    break;
                case KeyEvent.VK_F4:
                    m_intResult = finalizeBill();
                    break;
                case KeyEvent.VK_F5:
                    m_intResult = holdBill();
                    break;
                case KeyEvent.VK_F6:
                    m_intResult = recallBill();
                    break;
                case KeyEvent.VK_F7:
                    txtPLUCode.requestFocus();
                    break;
                case KeyEvent.VK_F8:
                    tblInvoice.requestFocus();
                    // F8 moves to the table and selects the first (newest) row when none is
                    // selected, so F1 has a line to cancel.
                    if (tblInvoice.getRowCount() > 0 && tblInvoice.getSelectedRow() == -1) {
                        tblInvoice.changeSelection(0, 0, false, false);
                    }
                    break;
                case KeyEvent.VK_F9:
                    searchItem();
                    break;
                case KeyEvent.VK_F10:
                    pp.setVisible(true);
                    break;
                case KeyEvent.VK_F11:
                    // F11 opens the cash drawer through the printer class without touching the
                    // bill.
                    _posprint.openDrawer();
                    break;
                case KeyEvent.VK_F12:
                    exitForm();
                    break;
                case KeyEvent.VK_INSERT:
                    refundExchange();
                    break;
                default:
                    break;
            }
            if (m_intResult == 0) {
                throw new Exception(getException().getLocalizedMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Item search: the chosen item is taken into the line
     */
    private void searchItem() {
        // Search waits for a confirmed customer type. Otherwise it opens an unfiltered inquiry and
        // handles the chosen PLU as if it had been typed and entered.
        if (cmbCusType.isEnabled()) {
            cmbCusType.requestFocus();
            return;
        }
        BillBody.setStrTempPlu("");
        showItemInquiry("");
        if (!BillBody.getStrTempPlu().trim().equals("")) {
            txtPLUCode.setEditable(true);
            txtPLUCode.setText(BillBody.getStrTempPlu().trim());
            if (pluEntered() == 0) {
                JOptionPane.showMessageDialog(this, getException().getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            txtPLUCode.requestFocus();
        }
    }

    private void exitForm() {
        // Exit is allowed only with an empty table; lines must be finalized, held or cancelled
        // first. It clears the member id, disposes the frame and returns focus to the main
        // window's billing combo.
        if (tblInvoice.getRowCount() == 0) {
            BilMainCtrl.setStrmemid("");
            if (pp != null) {
                pp.clearLoyaltyData();
                pp.dispose();
            }
            dispose();
            if (_mdimain != null) {
                _mdimain.cmbBilling.requestFocus();
                _mdimain.repaint();
            }
        } else {
            JOptionPane.showMessageDialog(null, "Please cancel the Bill and then EXIT ", "Error", JOptionPane.WARNING_MESSAGE);
            txtPLUCode.requestFocus();
        }
    }

    private JButton createButton(String prm_strText, final int prm_intKey, int x, int y) {
        // Buttons cannot take focus, so a click leaves focus in the entry field. Each click sends
        // a KEY_PRESSED event with its key code into formKeyPressed, so a button and its key
        // follow the same path. Each button is 88 × 23 at a fixed place in jPanel6.
        JButton m_btn = new JButton();
        m_btn.setFont(new Font("Serif", Font.PLAIN, 11));
        m_btn.setText(prm_strText);
        m_btn.setHorizontalAlignment(SwingConstants.LEFT);
        m_btn.setMargin(new java.awt.Insets(2, 4, 2, 2));
        m_btn.setFocusable(false);
        m_btn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                formKeyPressed(new KeyEvent(BilFrmBillingMain.this, KeyEvent.KEY_PRESSED, 0, 0, prm_intKey, KeyEvent.CHAR_UNDEFINED));
            }
        });
        jPanel6.add(m_btn);
        m_btn.setBounds(x, y, 88, 23);
        return m_btn;
    }

    /**
     * Create JPanel panel groups, JLabel Labels, and other GUI components
     * Set componant positions and events
     */
    private void initComponents() {
        // The components are created first, then set up panel by panel with null layouts and
        // absolute bounds.
        jPanel8 = new JPanel();
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        txtTime = new JTextField();
        txtUser = new JTextField();
        txtDate = new JTextField();
        jLabel8 = new JLabel();
        jLabel16 = new JLabel();
        jPanel2 = new JPanel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        txtPLUCode = new JTextField();
        txtDescription = new JTextField();
        txtValue = new JTextField();
        txtRate = new JTextField();
        txtDiscount = new JTextField();
        txtQty = new JTextField();
        jLabel1 = new JLabel();
        cmbCusType = new JComboBox<>();
        jLabel5 = new JLabel();
        txtReceiptNo = new JTextField();
        jLabel6 = new JLabel();
        txtUserId = new JTextField();
        jLabel7 = new JLabel();
        txtMacNo = new JTextField();
        lblMode = new JLabel();
        jPanel4 = new JPanel();
        scrlpnInvoice = new JScrollPane();
        tblInvoice = new JTable();
        jLabel9 = new JLabel();
        jPanel6 = new JPanel();
        jPanel5 = new JPanel();
        jLabel17 = new JLabel();
        jLabel19 = new JLabel();
        txtSubTotal = new JTextField();
        txtdistotal = new JTextField();
        jLabel20 = new JLabel();
        jSeparator2 = new JSeparator();

        //======== this ========
        setClosable(true);
        // The close box does not dispose the frame by itself; the bill is left through F12 and
        // exitForm, which refuses while lines remain.
        setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Billing");
        setPreferredSize(new Dimension(811, 541));

        //======== jPanel8 ========
        {
            jPanel8.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            jPanel8.setLayout(null);

            //======== jPanel1 ========
            {
                jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                jPanel1.setLayout(null);

                //======== jPanel3 ========
                {
                    jPanel3.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                    jPanel3.setLayout(null);

                    jLabel2.setFont(new Font("Arial", Font.PLAIN, 11));
                    jLabel2.setText("Time :");
                    jPanel3.add(jLabel2);
                    jLabel2.setBounds(10, 50, 40, 14);

                    jLabel3.setFont(new Font("Arial", Font.PLAIN, 11));
                    jLabel3.setText("User :");
                    jPanel3.add(jLabel3);
                    jLabel3.setBounds(10, 10, 40, 14);

                    jLabel4.setFont(new Font("Arial", Font.PLAIN, 11));
                    jLabel4.setText("Date :");
                    jPanel3.add(jLabel4);
                    jLabel4.setBounds(10, 30, 40, 14);

                    jPanel3.add(txtTime);
                    txtTime.setBounds(50, 50, 100, 15);
                    jPanel3.add(txtUser);
                    txtUser.setBounds(50, 10, 100, 15);
                    jPanel3.add(txtDate);
                    txtDate.setBounds(50, 30, 100, 15);
                }
                jPanel1.add(jPanel3);
                jPanel3.setBounds(570, 10, 180, 70);

                jLabel8.setFont(new Font("Serif", Font.ITALIC, 20));
                jLabel8.setText("Acme Retail Co.");
                jPanel1.add(jLabel8);
                jLabel8.setBounds(170, 0, 360, 50);

                // The logo is loaded from the classpath root; a missing resource makes getResource
                // return null, and the ImageIcon constructor then fails.
                jLabel16.setIcon(new ImageIcon(getClass().getResource("/supercenternew.png")));
                jPanel1.add(jLabel16);
                jLabel16.setBounds(10, 0, 140, 90);
            }
            jPanel8.add(jPanel1);
            jPanel1.setBounds(10, 10, 770, 90);

            //======== jPanel2 ========
            {
                jPanel2.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                jPanel2.setLayout(null);

                jLabel10.setFont(new Font("SansSerif", Font.BOLD, 12));
                jLabel10.setForeground(new Color(0, 51, 255));
                jLabel10.setText("Value");
                jLabel10.setVerticalAlignment(SwingConstants.BOTTOM);
                jPanel2.add(jLabel10);
                jLabel10.setBounds(700, 60, 60, 20);

                jLabel11.setFont(new Font("SansSerif", Font.BOLD, 12));
                jLabel11.setForeground(new Color(0, 51, 255));
                jLabel11.setText("P.L.U. Code");
                jLabel11.setVerticalAlignment(SwingConstants.BOTTOM);
                jPanel2.add(jLabel11);
                jLabel11.setBounds(10, 60, 140, 20);

                jLabel12.setFont(new Font("SansSerif", Font.BOLD, 12));
                jLabel12.setForeground(new Color(0, 51, 255));
                jLabel12.setText("Description");
                jLabel12.setVerticalAlignment(SwingConstants.BOTTOM);
                jPanel2.add(jLabel12);
                jLabel12.setBounds(160, 60, 270, 20);

                jLabel13.setFont(new Font("SansSerif", Font.BOLD, 12));
                jLabel13.setForeground(new Color(0, 51, 255));
                jLabel13.setText("Rate");
                jLabel13.setVerticalAlignment(SwingConstants.BOTTOM);
                jPanel2.add(jLabel13);
                jLabel13.setBounds(440, 60, 70, 20);

                jLabel14.setFont(new Font("SansSerif", Font.BOLD, 12));
                jLabel14.setForeground(new Color(0, 51, 255));
                jLabel14.setText("Qty");
                jLabel14.setVerticalAlignment(SwingConstants.BOTTOM);
                jPanel2.add(jLabel14);
                jLabel14.setBounds(520, 60, 70, 20);

                jLabel15.setFont(new Font("SansSerif", Font.BOLD, 12));
                jLabel15.setForeground(new Color(0, 51, 255));
                jLabel15.setText("Discount");
                jLabel15.setVerticalAlignment(SwingConstants.BOTTOM);
                jPanel2.add(jLabel15);
                jLabel15.setBounds(600, 60, 90, 20);

                txtPLUCode.setFont(new Font("Serif", Font.BOLD, 11));
                // The PLU field sends Enter, Escape and function keys to its handler, and typed
                // characters through the numeric filter, so letters cannot be typed into a code.
                txtPLUCode.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        txtPLUCodeKeyPressed(e);
                    }
                    @Override
                    public void keyTyped(KeyEvent e) {
                        txtNumberKeyTyped(e);
                    }
                });
                jPanel2.add(txtPLUCode);
                txtPLUCode.setBounds(10, 80, 140, 21);

                txtDescription.setFont(new Font("Serif", Font.BOLD, 11));
                txtDescription.setFocusable(false);
                jPanel2.add(txtDescription);
                txtDescription.setBounds(160, 80, 270, 21);

                txtValue.setFont(new Font("Serif", Font.BOLD, 11));
                txtValue.setFocusable(false);
                jPanel2.add(txtValue);
                txtValue.setBounds(700, 80, 60, 20);

                txtRate.setFont(new Font("Serif", Font.BOLD, 11));
                // Selecting all on focus lets a typed rate replace the shown one.
                txtRate.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        txtRate.selectAll();
                    }
                });
                txtRate.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        txtRateKeyPressed(e);
                    }
                    @Override
                    public void keyTyped(KeyEvent e) {
                        txtNumberKeyTyped(e);
                    }
                });
                jPanel2.add(txtRate);
                txtRate.setBounds(440, 80, 70, 20);

                txtDiscount.setFont(new Font("Serif", Font.BOLD, 11));
                txtDiscount.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        txtDiscount.selectAll();
                    }
                });
                txtDiscount.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyTyped(KeyEvent e) {
                        txtNumberKeyTyped(e);
                    }
                    @Override
                    public void keyPressed(KeyEvent e) {
                        txtDiscountKeyPressed(e);
                    }
                });
                jPanel2.add(txtDiscount);
                txtDiscount.setBounds(600, 80, 90, 20);

                txtQty.setFont(new Font("Serif", Font.BOLD, 11));
                txtQty.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        txtQty.selectAll();
                    }
                });
                // The quantity field's Enter is where a line gets saved; its typed characters go
                // through the same numeric filter as the other fields.
                txtQty.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        txtQtyKeyPressed(e);
                    }
                    @Override
                    public void keyTyped(KeyEvent e) {
                        txtNumberKeyTyped(e);
                    }
                });
                jPanel2.add(txtQty);
                txtQty.setBounds(520, 80, 70, 20);

                jLabel1.setFont(new Font("SansSerif", Font.PLAIN, 11));
                jLabel1.setText("Customer Type:");
                jPanel2.add(jLabel1);
                jLabel1.setBounds(10, 10, 110, 16);

                cmbCusType.setFont(new Font("Verdana", Font.BOLD, 11));
                cmbCusType.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        cmbCusTypeKeyPressed(e);
                    }
                });
                jPanel2.add(cmbCusType);
                cmbCusType.setBounds(110, 10, 160, 18);

                jLabel5.setFont(new Font("SansSerif", Font.PLAIN, 10));
                jLabel5.setText("Receipt No:");
                jPanel2.add(jLabel5);
                jLabel5.setBounds(280, 10, 60, 16);

                txtReceiptNo.setFont(new Font("Times New Roman", Font.PLAIN, 11));
                txtReceiptNo.setFocusable(false);
                jPanel2.add(txtReceiptNo);
                txtReceiptNo.setBounds(340, 10, 80, 18);

                jLabel6.setFont(new Font("SansSerif", Font.PLAIN, 10));
                jLabel6.setText("User ID:");
                jPanel2.add(jLabel6);
                jLabel6.setBounds(430, 10, 50, 16);

                txtUserId.setFont(new Font("Times New Roman", Font.PLAIN, 11));
                txtUserId.setFocusable(false);
                jPanel2.add(txtUserId);
                txtUserId.setBounds(480, 10, 100, 18);

                jLabel7.setFont(new Font("SansSerif", Font.PLAIN, 10));
                jLabel7.setText("Machnine No:");
                jPanel2.add(jLabel7);
                jLabel7.setBounds(590, 10, 110, 16);

                txtMacNo.setFont(new Font("Times New Roman", Font.PLAIN, 11));
                txtMacNo.setFocusable(false);
                jPanel2.add(txtMacNo);
                txtMacNo.setBounds(700, 10, 60, 18);

                // Empty on a plain sale. After an exchange it holds "EXCHANGE" and the refund
                // amount, which finalizeBill checks.
                lblMode.setFont(new Font("SansSerif", Font.BOLD, 11));
                lblMode.setForeground(new Color(153, 0, 0));
                jPanel2.add(lblMode);
                lblMode.setBounds(10, 35, 400, 20);
            }
            jPanel8.add(jPanel2);
            jPanel2.setBounds(10, 120, 770, 110);

            //======== jPanel4 ========
            {
                jPanel4.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                jPanel4.setLayout(null);

                //======== scrlpnInvoice ========
                {
                    tblInvoice.setFont(new Font("SansSerif", Font.BOLD, 11));
                    // Built with one blank row so the columns exist; loadTable removes that row.
                    // No cell is editable, so rows change only through code.
                    tblInvoice.setModel(new DefaultTableModel(
                        new Object[][] {
                            {null, null, null, null, null, null, null, null, null},
                        },
                        new String[] {
                            "St", "Seq. No", "PLU Code", "Description", "Quantity", "Rate", "Discount", "Gross", "Net"
                        }
                    ) {
                        @Override
                        public boolean isCellEditable(int rowIndex, int columnIndex) {
                            return false;
                        }
                    });
                    tblInvoice.setGridColor(new Color(0, 0, 0));
                    // Table keys go to formKeyPressed, so F1 works on the row selected with F8.
                    tblInvoice.addKeyListener(new KeyAdapter() {
                        @Override
                        public void keyPressed(KeyEvent e) {
                            formKeyPressed(e);
                        }
                    });
                    scrlpnInvoice.setViewportView(tblInvoice);
                }
                jPanel4.add(scrlpnInvoice);
                scrlpnInvoice.setBounds(10, 10, 750, 110);
            }
            jPanel8.add(jPanel4);
            jPanel4.setBounds(10, 230, 770, 130);

            jLabel9.setFont(new Font("Serif", Font.BOLD, 11));
            jLabel9.setForeground(new Color(153, 0, 0));
            jLabel9.setText("ALERT - ");
            jPanel8.add(jLabel9);
            jLabel9.setBounds(10, 360, 580, 21);

            //======== jPanel6 ========
            {
                jPanel6.setBackground(new Color(204, 204, 255));
                jPanel6.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                jPanel6.setLayout(null);
                // Each button sends the same key code as its label's key; the first row holds the
                // bill actions and the second the navigation and device keys.
                btnCancelItem = createButton("F1-Cancel", KeyEvent.VK_F1, 8, 10);
                btnVoucher = createButton("F2-Voucher", KeyEvent.VK_F2, 99, 10);
                btnFullBillCancel = createButton("F3-Full Can", KeyEvent.VK_F3, 190, 10);
                btnFinalize = createButton("F4-Finalize", KeyEvent.VK_F4, 281, 10);
                btnHoldBill = createButton("F5-Hold", KeyEvent.VK_F5, 372, 10);
                btnReCall = createButton("F6-Recall", KeyEvent.VK_F6, 463, 10);
                btnExchange = createButton("Ins-Exchg", KeyEvent.VK_INSERT, 554, 10);
                btnPlu = createButton("F7-PLU", KeyEvent.VK_F7, 8, 40);
                btnLines = createButton("F8-Lines", KeyEvent.VK_F8, 99, 40);
                btnSearch = createButton("F9-Search", KeyEvent.VK_F9, 190, 40);
                btnLoyalty = createButton("F10-Loyalty", KeyEvent.VK_F10, 281, 40);
                btnDrawyer = createButton("F11-Drawer", KeyEvent.VK_F11, 372, 40);
                btnExit = createButton("F12-Exit", KeyEvent.VK_F12, 463, 40);
            }
            jPanel8.add(jPanel6);
            jPanel6.setBounds(10, 380, 650, 70);

            //======== jPanel5 ========
            {
                jPanel5.setLayout(null);

                jLabel17.setFont(new Font("Serif", Font.PLAIN, 11));
                jLabel17.setText("Sub Total:");
                jPanel5.add(jLabel17);
                jLabel17.setBounds(10, 10, 60, 15);

                jLabel19.setFont(new Font("Serif", Font.PLAIN, 11));
                jLabel19.setText("Sub Discount");
                jPanel5.add(jLabel19);
                jLabel19.setBounds(10, 50, 90, 15);

                // Both totals are display-only; addDataToTable, recallBill and setDefaultValues
                // write them from _dblSubTotal and _dblSubDiscount.
                txtSubTotal.setBackground(new Color(255, 255, 204));
                txtSubTotal.setFont(new Font("Serif", Font.BOLD, 12));
                txtSubTotal.setHorizontalAlignment(SwingConstants.RIGHT);
                txtSubTotal.setFocusable(false);
                txtSubTotal.setText("0.00");
                jPanel5.add(txtSubTotal);
                txtSubTotal.setBounds(10, 30, 90, 20);

                txtdistotal.setBackground(new Color(255, 255, 204));
                txtdistotal.setEditable(false);
                txtdistotal.setFocusable(false);
                txtdistotal.setFont(new Font("Serif", Font.PLAIN, 11));
                txtdistotal.setHorizontalAlignment(SwingConstants.RIGHT);
                txtdistotal.setText("0.00");
                jPanel5.add(txtdistotal);
                txtdistotal.setBounds(10, 70, 90, 20);
            }
            jPanel8.add(jPanel5);
            jPanel5.setBounds(670, 360, 110, 100);

            jLabel20.setFont(new Font("Serif", Font.BOLD, 15));
            jLabel20.setForeground(new Color(0, 0, 185));
            jLabel20.setText("Sales Bill");
            jPanel8.add(jLabel20);
            jLabel20.setBounds(10, 100, 270, 20);

            jSeparator2.setForeground(new Color(3, 3, 252));
            jPanel8.add(jSeparator2);
            jSeparator2.setBounds(280, 128, 490, 2);
        }

        // GroupLayout puts jPanel8 at its preferred size of 785 × 465 with gaps that can grow, and
        // setBounds sizes the frame itself.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                    .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, 785, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                    .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, 465, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        setBounds(0, 0, 795, 502);
    }

    /**
     * Returns the last exception stored by any method of this form
     */
    public Exception getException() {
        // Each method that returns 0 stores its cause here first. The value stays until the next
        // failure, so it is meaningful only right after a 0 result.
        return _exception;
    }

    /**
     * custypeAuthentication reads this static flag after the staff dialog closes;
     * custypeAuthentication and setDefaultValues both reset it to false.
     */
    public static void setBolstaffAuth(boolean prm_bolstaffAuth) {
        _bolstaffAuth = prm_bolstaffAuth;
    }

    /**
     * Sets the flag that custypeAuthentication sets to true when it opens the staff dialog.
     */
    public void setManuallAuth(boolean prm_bolManuallAuth) {
        _bolManuallAuth = prm_bolManuallAuth;
    }

    // variables declaration
    private JPanel jPanel8;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JTextField txtTime;
    private JTextField txtUser;
    private JTextField txtDate;
    private JLabel jLabel8;
    private JLabel jLabel16;
    private JPanel jPanel2;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JTextField txtPLUCode;
    private JTextField txtDescription;
    private JTextField txtValue;
    private JTextField txtRate;
    /**
     * Holds a discount percentage, not an amount; addDataToTable turns it into the line's discount
     * amount.
     */
    private JTextField txtDiscount;
    private JTextField txtQty;
    private JLabel jLabel1;
    /**
     * Enabled only until the customer type is confirmed; pluEntered, searchItem and refundExchange
     * refuse to work while it is enabled.
     */
    private JComboBox<String> cmbCusType;
    private JLabel jLabel5;
    private JTextField txtReceiptNo;
    private JLabel jLabel6;
    private JTextField txtUserId;
    private JLabel jLabel7;
    private JTextField txtMacNo;
    private JLabel lblMode;
    private JPanel jPanel4;
    private JScrollPane scrlpnInvoice;
    /**
     * Column 0 holds "T" or "C", column 1 the sequence and column 8 the formatted net that
     * finalizeBill totals.
     */
    private JTable tblInvoice;
    private JLabel jLabel9;
    private JPanel jPanel6;
    private JButton btnFullBillCancel;
    private JButton btnCancelItem;
    private JButton btnVoucher;
    private JButton btnFinalize;
    private JButton btnHoldBill;
    private JButton btnReCall;
    private JButton btnExchange;
    private JButton btnPlu;
    private JButton btnLines;
    private JButton btnSearch;
    private JButton btnLoyalty;
    private JButton btnDrawyer;
    private JButton btnExit;
    private JPanel jPanel5;
    private JLabel jLabel17;
    private JLabel jLabel19;
    private JTextField txtSubTotal;
    private JTextField txtdistotal;
    private JLabel jLabel20;
    private JSeparator jSeparator2;
    // End of variables declaration
}
