package Refunds;

import Billing.BilFrmBillingMain;
import Billing.BilMainCtrl;
import Billing.BillBody;
import Billing.BillFooter;
import Billing.BillFrmFinalize;
import Billing.BillFrmLoyaltyCollector;
import Billing.BillHeader;
import Billing.BillLoyaltyCollectorCtrl;
import Billing.ClassExec;
import Billing.FrmItemInquiry;
import Billing.SystemUtilities;

import MainForm.MDIMain;

import dbAccess.ConnectionPosDB;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import print.PosPrint;

public class ReFrmRefundMain extends javax.swing.JInternalFrame {

    /**
     * Shared connection from a static getter; it supplies the signed-in user ID, the online flag,
     * the server check run before every remote write, and the date and time strings stamped on
     * cancellations and start times.
     */
    private ConnectionPosDB _dbConnection = ConnectionPosDB.getConnectionPosDB();
    /**
     * Shared header reached through a static getter; this frame reads the system date, refund
     * number, machine number, sale type, discount flags, manager ID and finish flag from it, and
     * writes the start time and sale type back.
     */
    private BillHeader _bllHeader = BillHeader.getBillHeader();
    /**
     * Assigned in the constructor; used to print the full-cancel footer and to record the refund
     * start time during customer-type authentication.
     */
    private BillFooter _bllfoter;
    /**
     * Shared billing controller; it carries the recalled receipt's keys, the member ID and the
     * full-refund flag, and many failure paths here take their message from its exception.
     */
    private BilMainCtrl _bllCtrl = BilMainCtrl.getBillCtrl();
    /**
     * Billing frame built in the constructor around the same main window; this class calls only
     * its formatingtext, findReplaceComma, cancelItem and getException methods and does not show
     * it.
     */
    private BilFrmBillingMain _bllmain;
    /**
     * Per-frame refund controller holding the refund number, current line sequence and status,
     * running sub total, discount and quantity, recall keys and customer type; it performs the
     * detail, serial and master-record saves for this screen.
     */
    private ReRefundMainCtrl _RefundCtrl = new ReRefundMainCtrl();
    /**
     * Runs the class named in the header during customer-type authentication.
     */
    private ClassExec _execas;
    /**
     * Last failure caught by an int-returning helper; callers that get 0 read it through
     * getException and rethrow its message so the outer handler can show it.
     */
    private Exception _exception;
    /**
     * Printer and customer display output used for line prints, the refund header, the cancel
     * footer, display text and the cash drawer.
     */
    private PosPrint _posprint;
    /**
     * Set false in the constructor and not assigned anywhere else in this class; while it is
     * false, Enter on the customer type asks the cashier to confirm the bill type.
     */
    private boolean _boolRecall;
    private BillBody _bllBody;
    /**
     * Gross, discount and net of the line being added; addDataToTable overwrites all three for
     * each line and reads them back through the getters when it fills the row and the print lines.
     */
    private double _dblTempGross, _dblTempDisc, _dblTempNet;
    /**
     * True after each reset through setDefaultValues; the PLU focus-lost handler prints the refund
     * header only while it is true and then clears it, and the finalize paths clear it too, so the
     * header prints once per refund.
     */
    private boolean _boolFirstLine;
    /**
     * Set true just before the finalize dialog is built and passed into its constructor; only the
     * constructor and setBoolreffinalize set it to false.
     */
    private boolean _boolreffinalize;
    private boolean _boolrefrecall;
    /**
     * Running line counter: Enter on the bill number resets it to 0 and quantityEntered adds 1
     * before each new line, so the first line of a receipt gets sequence 1.
     */
    private int _intLineno;
    /**
     * Main window; exit paths move focus back to its cmbRefunds combo and repaint it.
     */
    private MDIMain _mdimain;
    private BillLoyaltyCollectorCtrl _bllLoyaltyCtrl;
    BillFrmLoyaltyCollector pp;

    /** Creates new form ReFrmRefundMain */
    public ReFrmRefundMain(final MDIMain prm_mdimain) {
        // Created with the same main window so its formatting and item-cancel helpers can be
        // called from here.
        _bllmain = new BilFrmBillingMain(prm_mdimain);
        _posprint = new PosPrint();
        _mdimain = prm_mdimain;
        _bllBody = BillBody.getBillBody();
        _execas = ClassExec.getExecuter();
        _bllLoyaltyCtrl = BillLoyaltyCollectorCtrl.getBillLoyCtrl();
        _bllfoter = BillFooter.getBillFooter();
        // Blank until the cashier confirms a customer type, when cmbCusTypeKeyPressed stores the
        // chosen code.
        _RefundCtrl.setStrCustType("");
        _boolRecall = false;
        _boolreffinalize = false;
        _boolrefrecall = false;
        // Must come before every component call below, since each Swing field used afterwards is
        // created inside initComponents.
        initComponents();
        // The controller comes from a static getter, so receipt keys and a member ID left by an
        // earlier refund are cleared before this screen starts.
        _bllCtrl.setBoolfullRef(false);
        _bllCtrl.setStrRecipt("");
        _bllCtrl.setStrtxndat("");
        _bllCtrl.setStruserId("");
        _bllCtrl.setStrmachcode("");
        _bllCtrl.setStrmemid("");


        txtPLUCode.requestFocus();
        // If the refund number cannot be read, setDefaultValues shows the error and stops early,
        // but construction still finishes and the frame stays open.
        this.setDefaultValues();
        // Locks display-only fields and keeps the receipt lookup fields disabled until a customer
        // type is confirmed.
        setComponentProperties();
        this.loadTable();

        // Deferred to the event queue so the request runs after the frame is built and shown; the
        // customer type combo then takes focus instead of the PLU field asked for above.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                cmbCusType.requestFocus();
            }
        });


    }

    //    Set Default Values
    private void setDefaultValues() {
        // Resets the screen for a new refund: user, date, refund number, machine number, customer
        // types, an empty table and a new pp. When getRefundNo returns 0 the thrown exception
        // jumps to the dialog below and every later step here is skipped, so the refund number
        // field and the combo keep their old contents.
        try {
            // Re-arms the header print so the next item looked up starts a new receipt.
            _boolFirstLine = true;

            //Set Default User ID
            this.txtUser.setText(_dbConnection.getStrUSER_ID());
            this.txtUserId.setText(_dbConnection.getStrUSER_ID());

//            Set System Date
            this.txtDate.setText(_bllHeader.getStrsysDate());

            //Set Refund Number
            if (this.getRefundNo() == 0) {
                // Wrapping the stored exception as a cause makes the message its toString, so the
                // dialog shows the exception class name in front of the text.
                throw new Exception(this.getException());
            }

            // Sequence number and sub total start over for the new refund; the refund number from
            // the header is copied both to the screen and to the controller.
            _RefundCtrl.setStrRefSeqno("");
            txtRefundtNo.setText(_bllHeader.getStrRefundNo());
            _RefundCtrl.setDblRefSubTotal(0);
            _RefundCtrl.setStrRefundNumber(_bllHeader.getStrRefundNo());

            //Set Machine No.
            this.txtMacNo.setText(_bllHeader.getMachine_no());

//            Set Customer Type
            cmbCusType.setModel(new DefaultComboBoxModel<>(_RefundCtrl.getCustomerType()));

//            Initialise Table
            this.loadTable();

            cmbCusType.requestFocus();

            // Replaces pp with a new instance owned by the frame that contains this one; the
            // finalize and F3-key cancel paths dispose the old one before calling here.
            pp = new BillFrmLoyaltyCollector(JOptionPane.getFrameForComponent(this), true);

        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Same reset as setDefaultValues() except that pp is not recreated; recallbillRefund uses it
     * so the existing pp instance survives the recall. The String argument is not read.
     */
    private void setDefaultValues(String loyalty) {
        try {
            _boolFirstLine = true;

            //Set Default User ID
            this.txtUser.setText(_dbConnection.getStrUSER_ID());
            this.txtUserId.setText(_dbConnection.getStrUSER_ID());

//            Set System Date
            this.txtDate.setText(_bllHeader.getStrsysDate());

            //Set Refund Number
            if (this.getRefundNo() == 0) {
                throw new Exception(this.getException());
            }

            _RefundCtrl.setStrRefSeqno("");
            txtRefundtNo.setText(_bllHeader.getStrRefundNo());
            _RefundCtrl.setDblRefSubTotal(0);
            _RefundCtrl.setStrRefundNumber(_bllHeader.getStrRefundNo());

            //Set Machine No.
            this.txtMacNo.setText(_bllHeader.getMachine_no());

//            Set Customer Type
            cmbCusType.setModel(new DefaultComboBoxModel<>(_RefundCtrl.getCustomerType()));
//            Initialise Table
            this.loadTable();
            cmbCusType.requestFocus();

        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

//    Set Component Property

    private void setComponentProperties() {

        // Time, date, user, machine, description, value and sub total are display-only; their text
        // is set by code.
        this.txtTime.setEditable(false);
        this.txtDate.setEditable(false);
        this.txtUser.setEditable(false);
        this.txtUserId.setEditable(false);
        this.txtMacNo.setEditable(false);

        this.txtDescription.setEditable(false);
        this.txtValue.setEditable(false);
        this.txtSubTotal.setEditable(false);

        // The receipt lookup fields stay disabled until cmbCusTypeKeyPressed enables them after
        // the bill type is confirmed.
        this.txtBillNo.setEditable(false);
        this.txtBillNo.setEnabled(false);

        this.datTxnDate.setEnabled(false);

        this.txtTypeUserId.setEditable(false);
        this.txtTypeUserId.setEnabled(false);

        this.txtBillMachineNo.setEditable(false);
        this.txtBillMachineNo.setEnabled(false);

        // Discount starts as 0.0 so addDataToTable can parse it even when no discount rate is
        // applied.
        this.txtDiscount.setText("0.0");
        loadTable();
    }

//    Initialise Table

    private void loadTable() {
        // Column indexes follow the model's order: status, sequence, PLU, description, quantity,
        // rate, discount, gross and net; column 6 keeps its default width.
        tblInvoice.getColumnModel().getColumn(0).setPreferredWidth(20);
        tblInvoice.getColumnModel().getColumn(1).setPreferredWidth(28);
        tblInvoice.getColumnModel().getColumn(2).setPreferredWidth(80);
        tblInvoice.getColumnModel().getColumn(3).setPreferredWidth(225);
        tblInvoice.getColumnModel().getColumn(4).setPreferredWidth(75);
        tblInvoice.getColumnModel().getColumn(5).setPreferredWidth(75);
        tblInvoice.getColumnModel().getColumn(7).setPreferredWidth(90);
        tblInvoice.getColumnModel().getColumn(8).setPreferredWidth(90);

        // The model reports Double and Float classes for columns 4 to 8, so JTable would pick its
        // number renderer for them; setting this left-aligned renderer on those columns directly
        // makes the formatted strings display like the text columns.
        DefaultTableCellRenderer _defren = new DefaultTableCellRenderer();
        _defren.setHorizontalAlignment(JLabel.LEFT);
        tblInvoice.setDefaultRenderer(Object.class, _defren);
        tblInvoice.getColumnModel().getColumn(4).setCellRenderer(_defren);
        tblInvoice.getColumnModel().getColumn(5).setCellRenderer(_defren);
        tblInvoice.getColumnModel().getColumn(6).setCellRenderer(_defren);
        tblInvoice.getColumnModel().getColumn(7).setCellRenderer(_defren);
        tblInvoice.getColumnModel().getColumn(8).setCellRenderer(_defren);

        // JTable.getValueAt uses view column indexes, so blocking reordering keeps refcancelItem's
        // fixed indexes 0 to 6 pointing at the intended columns.
        tblInvoice.getTableHeader().setReorderingAllowed(false);
        tblInvoice.getTableHeader().setResizingAllowed(false);

        // Removes every row, including the single all-null row the designer model starts with, so
        // getRowCount counts real lines only; the exit checks depend on that count.
        while (tblInvoice.getRowCount() > 0) {
            ((DefaultTableModel) tblInvoice.getModel()).removeRow(0);
        }
    }

//    Get Refund Number

    private int getRefundNo() {
        // Returns 1 when the refund controller can supply a refund number and 0 otherwise, leaving
        // the cause in _exception; the message is taken from the billing controller's exception.
        try {
            if (_RefundCtrl.getRefundNo() == 0) {
                throw new Exception(_bllCtrl.getException().getLocalizedMessage());
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Drops thousands separators before parsing, so "1,234.50" becomes 1234.5. Empty or
     * non-numeric text throws NumberFormatException, which aborts the full-cancel handlers before
     * the local master save.
     */
    public static double findReplaceComma(String strAmount) {
        String result = strAmount.replaceAll(",", "");
        double dblresult = Double.valueOf(result).doubleValue();
        return dblresult;
    }

    /**
     * Builds a pattern with as many zeros after the point as decimal asks for and forces '.' as
     * the separator whatever the locale. For example ("12.5", 2) uses "##############0.00" and
     * gives "12.50"; there is no grouping, so the result fits the fixed-width receipt columns.
     */
    public String formatingprint(String strText, int decimal) {
        double d = Double.valueOf(strText).doubleValue();
        String des = "";
        for (int i = 0; i < decimal; i++) {
            des += "0";
        }
        DecimalFormat df = new DecimalFormat("##############0." + des);
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        dfs.setDecimalSeparator('.');

        df.setDecimalFormatSymbols(dfs);
        String strdfs = df.format(d);
        return strdfs;
    }

    /**
     * Always three decimals with grouping: "1234.5" becomes "1,234.500" when the locale groups
     * with a comma. The grouping character still follows the default locale, and refcancelItem
     * strips commas from the table text before parsing it back.
     */
    public String formatingtext1(String strText) {
        double d = Double.valueOf(strText).doubleValue();

        DecimalFormat df = new DecimalFormat("###,###,###,###,##0.000");
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        dfs.setDecimalSeparator('.');

        df.setDecimalFormatSymbols(dfs);
        String strdfs = df.format(d);
        return strdfs;
    }

    /**
     * Resets the entry row for the next item; the quantity field stays read-only until
     * mapDataToGUI enables it after a successful lookup.
     */
    public void clearGUIData() {
        try {
            this.txtPLUCode.setText("");
            this.txtDescription.setText("");
            this.txtRate.setText("0.00");
            this.txtDiscount.setText("0.0");
            this.txtQty.setText("0.00");
            this.txtQty.setEditable(false);
            this.txtValue.setText("0.00");
            this.txtPLUCode.setEditable(true);
            this.txtPLUCode.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the shared line record back to its defaults, including the serial category and warranty
     * serials, so the next lookup or cancel does not inherit the previous line's flags.
     */
    public void clearValues() {

        _bllBody.setStrBAR_CODE("");
        _bllBody.setStrCOUNTER_NO("");
        _bllBody.setStrDET_CLS("");
        _bllBody.setStrDISC_PER("0.00");
        _bllBody.setStrITEM_CODE("");
        _bllBody.setStrITM_DESC("");
        _bllBody.setStrPLU_CODE("");
        _bllBody.setStrPRIM_CLS("");
        _bllBody.setStrPROMO_ID("");
        _bllBody.setStrSCALABLE("N");
        _bllBody.setStrSUB_CLS("");
        _bllBody.setStrUNIT_PRICE("0.00");
        _bllBody.setStrdisc_rate("0.0");
        _bllBody.setStritm_disc_rate("0.0");
        _bllBody.setStrnon_weighable("0");
        _bllBody.setStrperish_flg("F");
        _bllBody.setStrtot_qty("0.00");
        _bllBody.setStrTempMaxQty("0.00");
        _bllBody.setStrItmMaxQty("0.00");
        _bllBody.setStrItmCatForSerial("");
        _bllBody.setStrSerialNoForWarrenty("");
    }

    /**
     * Adds the typed line when the quantity field is not blank. For items whose serial category is
     * set, serial numbers are gathered first: prompts prefilled with the serials recorded on the
     * original receipt when the lookup returns any, otherwise one blank prompt per whole unit.
     * Returns 1 on success or on a blank quantity, 0 with _exception set on failure.
     */
    private int quantityEntered() {
        try {
            if (!this.txtQty.getText().trim().equals("")) {

                if (!(_bllBody.getStrItmCatForSerial().equals(""))) {

                    String m_strEnteredSerial = "";
                    String m_strSerialNo = "";

                    // Looks up serials already recorded for this PLU on the original receipt,
                    // keyed by machine, bill number, date, cashier and PLU. With no cashier
                    // selected, getSelectedItem is null and the call fails into the catch.
                    m_strEnteredSerial = _RefundCtrl.checkWarrantySerialNosEntered(txtBillMachineNo.getText().trim(),
                            txtBillNo.getText().trim(),
                            datTxnDate.getText().trim(),
                            cmbCashier.getSelectedItem().toString(),
                            txtPLUCode.getText().trim());



                    // A null result means no recorded serials, so fresh ones are asked for; an
                    // empty string asks for nothing and leaves the serial text as clearValues left
                    // it.
                    if (m_strEnteredSerial != null) {
                        if (!m_strEnteredSerial.equals("")) {
                            String[] arrSerial = m_strEnteredSerial.split(",");

                            String m_strSerials = "";
                            for (int i = 0; i < arrSerial.length; i++) {

                                // One prompt per recorded serial, prefilled with it. With recorded
                                // "A1,B2", accepting both gives "A1,B2"; cancelling the second
                                // prompt returns null and gives "A1".
                                m_strSerialNo = (String) JOptionPane.showInputDialog(this, "Please Enter Serial Number",
                                        "Serial Number", JOptionPane.QUESTION_MESSAGE, null, null, arrSerial[i]);

                                if (m_strSerialNo != null) {
                                    m_strSerials += m_strSerialNo + ",";
                                }
                            }
                            // Trims the trailing comma each appended serial leaves behind; when
                            // every prompt was cancelled the serial text is left unchanged.
                            if (m_strSerials.length() > 0) {
                                m_strSerials = m_strSerials.substring(0, m_strSerials.length() - 1);
                                _bllBody.setStrSerialNoForWarrenty("");
                                _bllBody.setStrSerialNoForWarrenty(m_strSerials);
                            }

                        }
                    } else {
                        _bllBody.setStrSerialNoForWarrenty("");
                        String m_strSerials = "";

                        // The prompt count is the whole part of the quantity: "2.75" floors to
                        // 2.0, formats as "2" and gives two prompts.
                        for (int i = 0; i < Integer.parseInt(formatQtyForGV(Math.floor(Double.parseDouble(txtQty.getText().trim())))); i++) {
                            m_strSerialNo = (String) JOptionPane.showInputDialog(this, "Please Enter Serial Number",
                                    "Serial Number", JOptionPane.QUESTION_MESSAGE, null, null, "");
                            if (m_strSerialNo != null) {
                                m_strSerials += m_strSerialNo + ",";
                            }
                        }
                        if (m_strSerials.length() > 0) {
                            m_strSerials = m_strSerials.substring(0, m_strSerials.length() - 1);
                            _bllBody.setStrSerialNoForWarrenty(m_strSerials);
                        }
                    }

                }



                // Quantities of 9999 and above are refused; the field is reset to 1.000 and the
                // exception becomes this method's failure.
                if (Double.parseDouble(this.txtQty.getText().trim()) >= 9999) {
                    this.txtQty.setText("1.000");
                    this.txtQty.requestFocus();
                    throw new Exception("Quantity should be Less than 9999");
                }

                _intLineno++;
                _RefundCtrl.setStrRefSeqno(String.valueOf(_intLineno));
                // VALID is the status passed to the detail and serial saves for a new line;
                // refcancelItem uses CAN instead.
                _RefundCtrl.setStrinvStatus("VALID");

                // T is written into the St column of the new row; refcancelItem later replaces it
                // with C.
                if (addDataToTable("T") == 0) {
                    throw new Exception(getException().getLocalizedMessage());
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
    * Formats with no fraction digits in the default locale, so 3.0 gives "3"; the caller floors
    * the value first, so no rounding takes place.
    */
   private String formatQtyForGV(double qty) {
        try {

            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(0);
            String gvQty = nf.format(qty);
            return gvQty;
        } catch (Exception e) {
            System.out.println("ex=" + e);
            return "1.000";
        }
    }


    // calculate subtotal, discount
    public int SubTotalDisValue() {
        // Has the refund controller recompute its totals and writes them to the sub total and
        // discount fields as plain double strings, so a total of 1234.5 shows as "1234.5" and
        // replaces the grouped text set in addDataToTable. Returns 0 without setting _exception on
        // failure.
        try {

            _RefundCtrl.calculateAmounts();
            this.txtSubTotal.setText(String.valueOf(_RefundCtrl.getDblRefSubTotal()));
            this.txtdistotal.setText(String.valueOf(_RefundCtrl.getDblSubDiscount()));

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    //   Add To Table
    private int addDataToTable(String prm_strSetDispStat) {
        // Every line passes through here: gross, discount and net come from the entry fields, the
        // row is inserted unless the line is a cancellation, amounts join the running totals, two
        // receipt lines print, and the detail and serials are saved remotely when possible and
        // then locally. For quantity 2, rate 150.00 and discount 10, gross is 300.0, discount 0.10
        // × 2 × 150 = 30.0 and net 270.0.
        try {
//          Calculate discount
            this._dblTempGross = (Double.parseDouble(txtQty.getText()) * Double.parseDouble(txtRate.getText()));
            this._dblTempDisc = SystemUtilities.Round(((Double.parseDouble(txtDiscount.getText()) / 100) * Double.parseDouble(txtQty.getText()) * Double.parseDouble(txtRate.getText())), 2);
            this._dblTempNet = SystemUtilities.Round((this._dblTempGross - this._dblTempDisc), 2);


            if (!prm_strSetDispStat.trim().equalsIgnoreCase("C")) { //Cancelled lines are not added again - else it will double up Items in the table
                //            Add values to table
                DefaultTableModel model = (DefaultTableModel) this.tblInvoice.getModel();
                // Inserted at index 0 so the newest line shows first; the row holds formatted
                // strings even though the model declares numeric column classes.
                model.insertRow(0, new String[]{
                            prm_strSetDispStat, _RefundCtrl.getStrRefSeqno(), _bllBody.getStrPLU_CODE(), _bllBody.getStrITM_DESC(),
                            formatingtext1(this.txtQty.getText()), _bllmain.formatingtext(this.txtRate.getText().trim()),
                            _bllmain.formatingtext(this.txtDiscount.getText().trim()),
                            _bllmain.formatingtext(String.valueOf(this.getDblTempGross())),
                            _bllmain.formatingtext(String.valueOf(this.getDblTempNet()))
                        });
            }

            // The description is cut to 20 characters or padded to 20 through the billing
            // controller before it goes into the print line.
            String description = _bllBody.getStrITM_DESC();

            if (description.length() > 20) {
                description = description.substring(0, 20);
            } else {
                description = _bllCtrl.setSpaces(description, 20, "R", " ");
            }

            // Totals accumulate and are rounded to two places after each add. A cancelled line
            // carries a negative quantity, so cancelling the example line adds -270.0 to the sub
            // total, -30.0 to the discount and -2 to the quantity.
            _RefundCtrl.setDblRefSubTotal(SystemUtilities.Round(_RefundCtrl.getDblRefSubTotal() + this.getDblTempNet(), 2));
            _RefundCtrl.setDblSubDiscount(SystemUtilities.Round(_RefundCtrl.getDblSubDiscount() + this.getDblTempDisc(), 2));
            _RefundCtrl.setDblRefQuantitiy(SystemUtilities.Round(_RefundCtrl.getDblRefQuantitiy() + Double.parseDouble(txtQty.getText()), 2));

            this.txtSubTotal.setText(_bllmain.formatingtext(String.valueOf(_RefundCtrl.getDblRefSubTotal())));

//            Pos Printer
            String strHeaderline1 = _posprint.paddingString(_RefundCtrl.getStrRefSeqno(), 3, " ", true) +
                    _posprint.paddingString(_bllBody.getStrPLU_CODE(), 6, " ", true) +
                    _posprint.paddingString(_bllBody.getStrITEM_CODE(), 10, " ", true) +
                    _posprint.paddingString(description, 18, " ", true) + "\n";

            String strHeaderline2 = _posprint.paddingString(formatingtext1(this.txtQty.getText()), 8, " ", true) +
                    _posprint.paddingString(this.txtRate.getText().trim(), 10, " ", true) +
                    _posprint.paddingString(formatingprint(String.valueOf(this.getDblTempGross()), 2), 8, " ", true) +
                    _posprint.paddingString(this.txtDiscount.getText().trim(), 7, " ", true) +
                    _posprint.paddingString(formatingprint(String.valueOf(this.getDblTempNet()), 2), 9, " ", true) + "\n";
            System.out.print(strHeaderline1);
            System.out.print(strHeaderline2);

            _posprint.sendToPrinter(strHeaderline1);
            _posprint.sendToPrinter(strHeaderline2);
            // T means the remote detail save went through; it becomes F when the client is
            // offline, the server check fails or the remote save returns 0, and the local save
            // records that flag.
            String m_updStat = "T";
            if (_dbConnection.isBoolOnLine()) {
                if (_dbConnection.validateServer()) {
                    // Remote detail save; the sequence number and status are passed twice, at the
                    // front and at the end of the argument list.
                    if(_RefundCtrl.saveRmsRefTxndet(
                            _RefundCtrl.getStrRefSeqno(),
                            _RefundCtrl.getStrinvStatus(),
                            txtQty.getText().trim(),
                            "",
                            _dblTempDisc,
                            _bllBody.getStrPLU_CODE(),
                            Double.parseDouble(txtRate.getText().trim()),
                            _bllBody.getStrITEM_CODE(),
                            txtDiscount.getText().trim(), _RefundCtrl.getStrinvStatus(), _RefundCtrl.getStrRefSeqno()) == 0) {
                        m_updStat = "F";
                    } else {
                        m_updStat = "T";

                        // New lines save serials remotely only when the item has a serial category
                        // and serials were collected; cancelled lines always call the serial save
                        // with whatever serial text BillBody holds.
                        if (!prm_strSetDispStat.trim().equalsIgnoreCase("C")) {
                            if (!(_bllBody.getStrItmCatForSerial().equals("")) && !(_bllBody.getStrSerialNoForWarrenty().equals(""))) {
                                _RefundCtrl.saveRmsRefTxnSerialsdet(_RefundCtrl.getStrRefSeqno(), _RefundCtrl.getStrinvStatus(), _bllBody.getStrPLU_CODE(),
                                        _bllBody.getStrITEM_CODE(), _RefundCtrl.getStrinvStatus(), _RefundCtrl.getStrRefSeqno(), _bllBody.getStrSerialNoForWarrenty());
                            }
                        } else {
                            _RefundCtrl.saveRmsRefTxnSerialsdet(_RefundCtrl.getStrRefSeqno(), _RefundCtrl.getStrinvStatus(), _bllBody.getStrPLU_CODE(),
                                    _bllBody.getStrITEM_CODE(), _RefundCtrl.getStrinvStatus(), _RefundCtrl.getStrRefSeqno(), _bllBody.getStrSerialNoForWarrenty());

                        }
                    }
                } else {
                    m_updStat = "F";
                }
            } else {
                m_updStat = "F";
            }
            // The local detail save runs whether or not the remote one did. If it fails, the row,
            // totals and printed lines from above stay as they are, and the catch below only
            // clears the entry state.
            if(_RefundCtrl.savePosRefTxndet(_RefundCtrl.getStrRefSeqno(),
                        _RefundCtrl.getStrinvStatus(),
                        txtQty.getText().trim(),
                        "",
                        _dblTempDisc, m_updStat, _bllBody.getStrPLU_CODE(),
                        Double.parseDouble(txtRate.getText().trim()),
                        _bllBody.getStrITEM_CODE(),
                        txtDiscount.getText().trim(), _RefundCtrl.getStrinvStatus(),_RefundCtrl.getStrRefSeqno()) == 0){
                throw new Exception(_RefundCtrl.getException().getLocalizedMessage());
            }

            // Same serial rule as the remote branch, now with the update flag, so the local serial
            // record shows whether the remote copy was written.
            if (!prm_strSetDispStat.trim().equalsIgnoreCase("C")) {
                if (!(_bllBody.getStrItmCatForSerial().equals(""))) {
                    if (!(_bllBody.getStrSerialNoForWarrenty().equals(""))) {
                        _RefundCtrl.savePosRefTxnSerialsdet(_RefundCtrl.getStrRefSeqno(), _RefundCtrl.getStrinvStatus(), m_updStat, _bllBody.getStrPLU_CODE(),
                                _bllBody.getStrITEM_CODE(), _RefundCtrl.getStrinvStatus(), _RefundCtrl.getStrRefSeqno(), _bllBody.getStrSerialNoForWarrenty());
                    }
                }
            } else {
                _RefundCtrl.savePosRefTxnSerialsdet(_RefundCtrl.getStrRefSeqno(), _RefundCtrl.getStrinvStatus(), m_updStat, _bllBody.getStrPLU_CODE(),
                        _bllBody.getStrITEM_CODE(), _RefundCtrl.getStrinvStatus(),
                        _RefundCtrl.getStrRefSeqno(), _bllBody.getStrSerialNoForWarrenty());
            }
            // Clears the line before recomputing totals so the next item starts from defaults.
            this.clearValues();
            this.clearGUIData();

            this.SubTotalDisValue();
            return 1;
        } catch (Exception e) {
            // Any failure also resets BillBody and the entry fields, so the next entry starts
            // again from the PLU lookup.
            e.printStackTrace();
            _exception = e;
            clearValues();
            clearGUIData();
            return 0;
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel8 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        txtTime = new javax.swing.JTextField();
        txtUser = new javax.swing.JTextField();
        txtDate = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        txtPLUCode = new javax.swing.JTextField();
        txtDescription = new javax.swing.JTextField();
        txtValue = new javax.swing.JTextField();
        txtRate = new javax.swing.JTextField();
        txtDiscount = new javax.swing.JTextField();
        txtQty = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        cmbCusType = new javax.swing.JComboBox();
        jLabel5 = new javax.swing.JLabel();
        txtRefundtNo = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        txtUserId = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        txtMacNo = new javax.swing.JTextField();
        jLabel22 = new javax.swing.JLabel();
        jLabel23 = new javax.swing.JLabel();
        jLabel24 = new javax.swing.JLabel();
        jLabel25 = new javax.swing.JLabel();
        txtBillMachineNo = new javax.swing.JTextField();
        txtBillNo = new javax.swing.JTextField();
        txtTypeUserId = new javax.swing.JTextField();
        jLabel18 = new javax.swing.JLabel();
        cmbCashier = new javax.swing.JComboBox();
        datTxnDate = new javax.swing.JFormattedTextField();
        jPanel4 = new javax.swing.JPanel();
        scrlpnInvoice = new javax.swing.JScrollPane();
        tblInvoice = new javax.swing.JTable();
        jLabel9 = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        btnFullBillCancel = new javax.swing.JButton();
        btnCancelItem = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        btnFinalize = new javax.swing.JButton();
        btnHoldBill = new javax.swing.JButton();
        btnReCall = new javax.swing.JButton();
        btnPlu = new javax.swing.JButton();
        btnLines = new javax.swing.JButton();
        btnSearch = new javax.swing.JButton();
        btnLoyalty = new javax.swing.JButton();
        btnDrawyer = new javax.swing.JButton();
        btnExit = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        jLabel19 = new javax.swing.JLabel();
        txtSubTotal = new javax.swing.JTextField();
        txtdistotal = new javax.swing.JTextField();
        jLabel20 = new javax.swing.JLabel();
        jSeparator2 = new javax.swing.JSeparator();

        setClosable(true);
        // Closing from the title bar does nothing; the frame closes only through the handlers that
        // call dispose, and most of those first require an empty table.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Refund Bill");
        setPreferredSize(new java.awt.Dimension(811, 541));
        setVisible(true);

        jPanel8.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel8.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jPanel8KeyPressed(evt);
            }
        });
        jPanel8.setLayout(null);

        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel1.setLayout(null);

        jPanel3.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel3.setLayout(null);

        jLabel2.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        jLabel2.setText("Time :");
        jPanel3.add(jLabel2);
        jLabel2.setBounds(10, 50, 40, 14);

        jLabel3.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        jLabel3.setText("User :");
        jPanel3.add(jLabel3);
        jLabel3.setBounds(10, 10, 40, 14);

        jLabel4.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        jLabel4.setText("Date :");
        jPanel3.add(jLabel4);
        jLabel4.setBounds(10, 30, 40, 14);

        txtTime.setEditable(false);
        jPanel3.add(txtTime);
        txtTime.setBounds(50, 50, 100, 15);

        txtUser.setEditable(false);
        jPanel3.add(txtUser);
        txtUser.setBounds(50, 10, 100, 15);

        txtDate.setEditable(false);
        jPanel3.add(txtDate);
        txtDate.setBounds(50, 30, 100, 15);

        jPanel1.add(jPanel3);
        jPanel3.setBounds(570, 10, 180, 70);

        jLabel8.setFont(new java.awt.Font("Serif", 2, 20)); // NOI18N
        jLabel8.setText("Example Trading Company");
        jPanel1.add(jLabel8);
        jLabel8.setBounds(170, 0, 360, 50);
        jPanel1.add(jLabel16);
        jLabel16.setBounds(10, 0, 140, 90);

        jPanel8.add(jPanel1);
        jPanel1.setBounds(10, 10, 770, 90);

        jPanel2.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel2.setLayout(null);

        jLabel10.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        jLabel10.setForeground(new java.awt.Color(0, 51, 255));
        jLabel10.setText("Value");
        jLabel10.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jPanel2.add(jLabel10);
        jLabel10.setBounds(700, 60, 60, 20);

        jLabel11.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        jLabel11.setForeground(new java.awt.Color(0, 51, 255));
        jLabel11.setText("P.L.U. Code");
        jLabel11.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jPanel2.add(jLabel11);
        jLabel11.setBounds(10, 60, 140, 20);

        jLabel12.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        jLabel12.setForeground(new java.awt.Color(0, 51, 255));
        jLabel12.setText("Description");
        jLabel12.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jPanel2.add(jLabel12);
        jLabel12.setBounds(160, 60, 270, 20);

        jLabel13.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        jLabel13.setForeground(new java.awt.Color(0, 51, 255));
        jLabel13.setText("Rate");
        jLabel13.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jLabel13.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jPanel2.add(jLabel13);
        jLabel13.setBounds(440, 60, 70, 20);

        jLabel14.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        jLabel14.setForeground(new java.awt.Color(0, 51, 255));
        jLabel14.setText("Qty");
        jLabel14.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jPanel2.add(jLabel14);
        jLabel14.setBounds(520, 60, 70, 20);

        jLabel15.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        jLabel15.setForeground(new java.awt.Color(0, 51, 255));
        jLabel15.setText("Discount");
        jLabel15.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jPanel2.add(jLabel15);
        jLabel15.setBounds(600, 60, 90, 20);

        txtPLUCode.setFont(new java.awt.Font("Serif", 1, 11)); // NOI18N
        // Leaving the PLU field is what triggers the item lookup; Enter there only moves focus to
        // the rate field.
        txtPLUCode.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPLUCodeFocusLost(evt);
            }
        });
        txtPLUCode.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPLUCodeKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtPLUCodeKeyTyped(evt);
            }
        });
        jPanel2.add(txtPLUCode);
        txtPLUCode.setBounds(10, 80, 140, 21);

        txtDescription.setFont(new java.awt.Font("Serif", 1, 11)); // NOI18N
        jPanel2.add(txtDescription);
        txtDescription.setBounds(160, 80, 270, 21);

        txtValue.setFont(new java.awt.Font("Serif", 1, 11)); // NOI18N
        jPanel2.add(txtValue);
        txtValue.setBounds(670, 80, 90, 20);

        txtRate.setFont(new java.awt.Font("Serif", 1, 11)); // NOI18N
        txtRate.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtRateFocusGained(evt);
            }
        });
        txtRate.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtRateKeyPressed(evt);
            }
        });
        jPanel2.add(txtRate);
        txtRate.setBounds(440, 80, 70, 20);

        txtDiscount.setFont(new java.awt.Font("Serif", 1, 11)); // NOI18N
        txtDiscount.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtDiscountFocusGained(evt);
            }
        });
        txtDiscount.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtDiscountKeyTyped(evt);
            }
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDiscountKeyPressed(evt);
            }
        });
        jPanel2.add(txtDiscount);
        txtDiscount.setBounds(600, 80, 60, 20);

        txtQty.setFont(new java.awt.Font("Serif", 1, 11)); // NOI18N
        txtQty.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtQtyFocusGained(evt);
            }
        });
        // Enter in the quantity field adds the line.
        txtQty.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtQtyKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtQtyKeyTyped(evt);
            }
        });
        jPanel2.add(txtQty);
        txtQty.setBounds(520, 80, 70, 20);

        jLabel1.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jLabel1.setText("Customer Type:");
        jPanel2.add(jLabel1);
        jLabel1.setBounds(10, 10, 110, 16);

        cmbCusType.setFont(new java.awt.Font("Verdana", 1, 11)); // NOI18N
        cmbCusType.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbCusTypeFocusLost(evt);
            }
        });
        cmbCusType.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbCusTypeKeyPressed(evt);
            }
        });
        jPanel2.add(cmbCusType);
        cmbCusType.setBounds(130, 10, 130, 18);

        jLabel5.setFont(new java.awt.Font("SansSerif", 0, 10)); // NOI18N
        jLabel5.setText("Refund No:");
        jPanel2.add(jLabel5);
        jLabel5.setBounds(270, 10, 80, 16);

        txtRefundtNo.setEditable(false);
        txtRefundtNo.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        txtRefundtNo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtRefundtNoKeyPressed(evt);
            }
        });
        jPanel2.add(txtRefundtNo);
        txtRefundtNo.setBounds(340, 10, 80, 18);

        jLabel6.setFont(new java.awt.Font("SansSerif", 0, 10)); // NOI18N
        jLabel6.setText("User ID:");
        jPanel2.add(jLabel6);
        jLabel6.setBounds(430, 10, 50, 16);

        txtUserId.setEditable(false);
        txtUserId.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jPanel2.add(txtUserId);
        txtUserId.setBounds(480, 10, 100, 18);

        jLabel7.setFont(new java.awt.Font("SansSerif", 0, 10)); // NOI18N
        jLabel7.setText("Machnine No:");
        jPanel2.add(jLabel7);
        jLabel7.setBounds(590, 10, 110, 16);

        txtMacNo.setEditable(false);
        txtMacNo.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
        jPanel2.add(txtMacNo);
        txtMacNo.setBounds(700, 10, 60, 18);

        jLabel22.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jLabel22.setText("Bill No:");
        jPanel2.add(jLabel22);
        jLabel22.setBounds(10, 40, 50, 20);

        jLabel23.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jLabel23.setText("Txn Date:");
        jPanel2.add(jLabel23);
        jLabel23.setBounds(110, 40, 80, 20);

        jLabel24.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jLabel24.setText("User ID:");
        jPanel2.add(jLabel24);
        jLabel24.setBounds(310, 40, 50, 20);

        jLabel25.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jLabel25.setText("Machine No:");
        jPanel2.add(jLabel25);
        jLabel25.setBounds(470, 40, 80, 20);

        txtBillMachineNo.setBackground(new java.awt.Color(255, 255, 204));
        txtBillMachineNo.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtBillMachineNo.setEnabled(false);
        txtBillMachineNo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtBillMachineNoFocusGained(evt);
            }
        });
        txtBillMachineNo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtBillMachineNoKeyPressed(evt);
            }
        });
        jPanel2.add(txtBillMachineNo);
        txtBillMachineNo.setBounds(550, 40, 40, 20);

        txtBillNo.setBackground(new java.awt.Color(255, 255, 204));
        txtBillNo.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtBillNo.setEnabled(false);
        txtBillNo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtBillNoFocusGained(evt);
            }
        });
        txtBillNo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtBillNoKeyPressed(evt);
            }
        });
        jPanel2.add(txtBillNo);
        txtBillNo.setBounds(50, 40, 50, 20);

        txtTypeUserId.setBackground(new java.awt.Color(255, 255, 204));
        txtTypeUserId.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtTypeUserId.setPreferredSize(new java.awt.Dimension(12, 20));
        txtTypeUserId.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtTypeUserIdActionPerformed(evt);
            }
        });
        txtTypeUserId.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtTypeUserIdFocusGained(evt);
            }
        });
        txtTypeUserId.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtTypeUserIdKeyPressed(evt);
            }
        });
        jPanel2.add(txtTypeUserId);
        txtTypeUserId.setBounds(360, 40, 100, 20);

        jLabel18.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jLabel18.setText("Cashier:");
        jPanel2.add(jLabel18);
        jLabel18.setBounds(600, 40, 60, 20);

        cmbCashier.setBackground(new java.awt.Color(255, 255, 204));
        cmbCashier.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        cmbCashier.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbCashierFocusLost(evt);
            }
        });
        cmbCashier.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbCashierKeyPressed(evt);
            }
        });
        jPanel2.add(cmbCashier);
        cmbCashier.setBounds(660, 40, 100, 20);

        datTxnDate.setBackground(new java.awt.Color(255, 255, 204));
        try {
            // Masks the date as four digits, a dash, two digits, a dash and two digits; the date
            // handlers split it on the dash into year, month and day.
            datTxnDate.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.MaskFormatter("####-##-##")));
        } catch (java.text.ParseException ex) {
            ex.printStackTrace();
        }
        datTxnDate.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        datTxnDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                datTxnDateActionPerformed(evt);
            }
        });
        datTxnDate.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                datTxnDateFocusGained(evt);
            }
        });
        datTxnDate.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                datTxnDateKeyPressed(evt);
            }
        });
        jPanel2.add(datTxnDate);
        datTxnDate.setBounds(190, 40, 110, 20);

        jPanel8.add(jPanel2);
        jPanel2.setBounds(10, 120, 770, 110);

        jPanel4.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel4.setLayout(null);

        tblInvoice.setFont(new java.awt.Font("SansSerif", 1, 11)); // NOI18N
        // Starts with one all-null row; loadTable removes it before use.
        tblInvoice.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null, null, null, null}
            },
            new String [] {
                "St", "Seq. No", "PLU Code", "Description", "Quantity", "Rate", "Discount", "Gross", "Net"
            }
        ) {
            // Column classes steer JTable's choice of renderer; the values actually inserted are
            // strings.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.Integer.class, java.lang.String.class, java.lang.String.class, java.lang.Double.class, java.lang.Double.class, java.lang.Double.class, java.lang.Float.class, java.lang.Float.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        tblInvoice.setGridColor(new java.awt.Color(0, 0, 0));
        tblInvoice.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tblInvoiceKeyPressed(evt);
            }
        });
        scrlpnInvoice.setViewportView(tblInvoice);

        jPanel4.add(scrlpnInvoice);
        scrlpnInvoice.setBounds(10, 10, 750, 110);

        jPanel8.add(jPanel4);
        jPanel4.setBounds(10, 230, 770, 130);

        jLabel9.setFont(new java.awt.Font("Serif", 1, 11)); // NOI18N
        jLabel9.setForeground(new java.awt.Color(153, 0, 0));
        jLabel9.setText("ALERT - ");
        jPanel8.add(jLabel9);
        jLabel9.setBounds(10, 360, 580, 21);

        jPanel6.setBackground(new java.awt.Color(204, 204, 255));
        jPanel6.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel6.setLayout(null);

        btnFullBillCancel.setFont(new java.awt.Font("Serif", 0, 11)); // NOI18N
        // The function keys named on the buttons are handled in the key listeners of the fields
        // and the table, not through mnemonics.
        btnFullBillCancel.setText("F3-Full Can");
        btnFullBillCancel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnFullBillCancel.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        btnFullBillCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFullBillCancelActionPerformed(evt);
            }
        });
        btnFullBillCancel.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                btnFullBillCancelFocusLost(evt);
            }
        });
        jPanel6.add(btnFullBillCancel);
        btnFullBillCancel.setBounds(240, 10, 110, 23);

        btnCancelItem.setFont(new java.awt.Font("Serif", 0, 11)); // NOI18N
        btnCancelItem.setText("F1-Cancel");
        btnCancelItem.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnCancelItem.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        btnCancelItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelItemActionPerformed(evt);
            }
        });
        btnCancelItem.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                btnCancelItemFocusLost(evt);
            }
        });
        btnCancelItem.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                btnCancelItemKeyPressed(evt);
            }
        });
        jPanel6.add(btnCancelItem);
        btnCancelItem.setBounds(10, 10, 110, 23);

        jButton3.setFont(new java.awt.Font("Serif", 0, 11)); // NOI18N
        jButton3.setText("F2-");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanel6.add(jButton3);
        jButton3.setBounds(130, 10, 100, 23);

        btnFinalize.setFont(new java.awt.Font("Serif", 0, 11)); // NOI18N
        btnFinalize.setText("F4-Finalize");
        btnFinalize.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnFinalize.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        btnFinalize.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFinalizeActionPerformed(evt);
            }
        });
        btnFinalize.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                btnFinalizeKeyPressed(evt);
            }
        });
        jPanel6.add(btnFinalize);
        btnFinalize.setBounds(360, 10, 110, 23);

        btnHoldBill.setText("F5-");
        // Hold, recall and drawer buttons are disabled here; F11 on the table opens the drawer
        // directly.
        btnHoldBill.setEnabled(false);
        jPanel6.add(btnHoldBill);
        btnHoldBill.setBounds(480, 10, 50, 23);

        btnReCall.setText("F6-");
        btnReCall.setEnabled(false);
        jPanel6.add(btnReCall);
        btnReCall.setBounds(535, 10, 100, 23);

        btnPlu.setFont(new java.awt.Font("Serif", 0, 11)); // NOI18N
        btnPlu.setText("F7-PLU");
        btnPlu.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnPlu.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jPanel6.add(btnPlu);
        btnPlu.setBounds(10, 40, 110, 23);

        btnLines.setFont(new java.awt.Font("Serif", 0, 11)); // NOI18N
        btnLines.setText("F8-Lines");
        btnLines.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnLines.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jPanel6.add(btnLines);
        btnLines.setBounds(130, 40, 100, 23);

        btnSearch.setFont(new java.awt.Font("Serif", 0, 11)); // NOI18N
        btnSearch.setText("F9-Search");
        btnSearch.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnSearch.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        btnSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSearchActionPerformed(evt);
            }
        });
        // Losing focus from Search opens an item inquiry with an empty filter.
        btnSearch.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                btnSearchFocusLost(evt);
            }
        });
        jPanel6.add(btnSearch);
        btnSearch.setBounds(240, 40, 110, 23);

        btnLoyalty.setFont(new java.awt.Font("Serif", 0, 11)); // NOI18N
        btnLoyalty.setText("F10-Loyalty");
        btnLoyalty.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnLoyalty.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        btnLoyalty.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLoyaltyActionPerformed(evt);
            }
        });
        jPanel6.add(btnLoyalty);
        btnLoyalty.setBounds(360, 40, 110, 23);

        btnDrawyer.setText("F11-");
        btnDrawyer.setEnabled(false);
        btnDrawyer.setMaximumSize(new java.awt.Dimension(49, 21));
        btnDrawyer.setMinimumSize(new java.awt.Dimension(49, 21));
        btnDrawyer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDrawyerActionPerformed(evt);
            }
        });
        jPanel6.add(btnDrawyer);
        btnDrawyer.setBounds(480, 40, 50, 23);

        btnExit.setFont(new java.awt.Font("Serif", 0, 11)); // NOI18N
        btnExit.setText("F12-Exit");
        btnExit.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnExit.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        btnExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExitActionPerformed(evt);
            }
        });
        jPanel6.add(btnExit);
        btnExit.setBounds(535, 40, 100, 23);

        jPanel8.add(jPanel6);
        jPanel6.setBounds(10, 380, 650, 70);

        jPanel5.setLayout(null);

        jLabel17.setFont(new java.awt.Font("Serif", 0, 11)); // NOI18N
        jLabel17.setText("Sub Total:");
        jPanel5.add(jLabel17);
        jLabel17.setBounds(10, 10, 60, 15);

        jLabel19.setFont(new java.awt.Font("Serif", 0, 11)); // NOI18N
        jLabel19.setText("Sub Discount");
        jPanel5.add(jLabel19);
        jLabel19.setBounds(10, 50, 90, 15);

        txtSubTotal.setBackground(new java.awt.Color(255, 255, 204));
        txtSubTotal.setEditable(false);
        txtSubTotal.setFont(new java.awt.Font("Serif", 0, 11)); // NOI18N
        txtSubTotal.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtSubTotal.setText("0.0");
        jPanel5.add(txtSubTotal);
        txtSubTotal.setBounds(10, 30, 90, 20);

        txtdistotal.setBackground(new java.awt.Color(255, 255, 204));
        txtdistotal.setEditable(false);
        txtdistotal.setFont(new java.awt.Font("Serif", 0, 11)); // NOI18N
        // Leading spaces push the initial zero to the right; later updates from SubTotalDisValue
        // write unpadded text.
        txtdistotal.setText("                       0.0");
        txtdistotal.setInheritsPopupMenu(true);
        jPanel5.add(txtdistotal);
        txtdistotal.setBounds(10, 70, 90, 20);

        jPanel8.add(jPanel5);
        jPanel5.setBounds(670, 360, 110, 100);

        jLabel20.setFont(new java.awt.Font("Serif", 1, 15)); // NOI18N
        jLabel20.setForeground(new java.awt.Color(185, 0, 0));
        jLabel20.setText("Refund Bill Information");
        jPanel8.add(jLabel20);
        jLabel20.setBounds(10, 100, 270, 20);

        jSeparator2.setForeground(new java.awt.Color(252, 3, 3));
        jPanel8.add(jSeparator2);
        jSeparator2.setBounds(280, 128, 490, 2);

        // Only the outer panel is sized by GroupLayout; the inner panels use null layouts with the
        // absolute bounds set above.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel8, javax.swing.GroupLayout.PREFERRED_SIZE, 785, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel8, javax.swing.GroupLayout.PREFERRED_SIZE, 465, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        setBounds(0, 0, 795, 502);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Handles keys while the PLU field has focus. Enter with text only moves to the rate field,
     * and leaving the PLU field fires the focus-lost lookup; the F keys mirror the buttons, with
     * F3 for a full bill cancel, F4 for finalize and F12 for exit.
     */
    private void txtPLUCodeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPLUCodeKeyPressed
        try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER && !this.txtPLUCode.getText().trim().equals("")) {
                this.txtRate.selectAll();
                this.txtRate.requestFocus();
            }


            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                this.txtPLUCode.setText("");
            }

            // F1 cancels the row selected in the table; a failure comes back through getException.
            if (evt.getKeyCode() == KeyEvent.VK_F1) {
                if (this.refcancelItem() == 0) {
                    throw new Exception(getException().getLocalizedMessage());
                }
            }

            if (evt.getKeyCode() == KeyEvent.VK_F7) {
                txtPLUCode.requestFocus();
            }

            // F3 runs the full-cancel sequence: remote and local detail updates, remote and local
            // master records marked CAN, refund number pushed to the machines, footer print and
            // reset. Unlike the F3 button it disposes pp before resetting and clears only the
            // member ID on the billing controller.
            if (evt.getKeyCode() == KeyEvent.VK_F3) {
                if (this.tblInvoice.getRowCount() != 0) {

                    if (JOptionPane.showConfirmDialog(this, "Do You Want To Cancel Entire Bill",
                            "Full Bill Cancel", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        // Starts as T and drops to F whenever the remote detail cancel could not
                        // be done, so the local update records whether the remote copy was
                        // reached.
                        String m_updS = "T";
                        if (_dbConnection.isBoolOnLine()) {
                            if (_dbConnection.validateServer()) {
                                // Remote serial lines are cancelled only after the remote detail
                                // cancel succeeds.
                                if (_RefundCtrl.UpdateRmsRefdetBillCancel() == 0) {
                                    m_updS = "F";
                                } else {
                                    _RefundCtrl.UpdateRmsRefSerialdetBillCancel();
                                }
                            } else {
                                m_updS = "F";
                            }
                        } else {
                            m_updS = "F";
                        }
                        // The local update always runs; a failure stops the cancel before any
                        // master record is written, with the message read from the billing
                        // controller's exception.
                        if (_RefundCtrl.UpdatePosRefdetBillCancel(m_updS) == 0) {
                            throw new Exception(_bllCtrl.getException().getLocalizedMessage());
                        } else {
                            _RefundCtrl.UpdatePosRefSerialdetBillCancel(m_updS);
                        }

                        //Save to Remote Mas
                        String m_updateS = "T";
                        if (_dbConnection.isBoolOnLine()) {
                            if (_dbConnection.validateServer()) {
                                // The master record takes status CAN, the sub total text with
                                // commas removed, 0.0 and a timestamp built as date, a space and
                                // time from the connection; a field showing "1,234.50" is stored
                                // as 1234.5.
                                if (_RefundCtrl.SaveToRmsRefmasBillCancel("CAN", (findReplaceComma(this.txtSubTotal.getText())),
                                        00.0d, _dbConnection.getDate() + " " + _dbConnection.getcurrentTime()) == 0) {
                                    m_updateS = "F";
                                }
                            } else {
                                m_updateS = "F";
                            }
                        } else {
                            m_updateS = "F";
                        }


                        //Save to local Mas
                        if (_RefundCtrl.SaveToPosRefmasBillCancel(m_updateS, (findReplaceComma(this.txtSubTotal.getText())), 00.0d, "CAN", _dbConnection.getDate() + " " + _dbConnection.getcurrentTime()) == 0) {
                            throw new Exception(_bllCtrl.getException().getLocalizedMessage());
                        }
                        // Runs only after both master saves, so a failure here is reported after
                        // the records are already marked CAN.
                        if (_bllCtrl.getBillCtrl().updateRefundNoToPosMachines() == 0) {
                            throw new Exception(_bllCtrl.getBillCtrl().getException().getLocalizedMessage());
                        }

                        this.txtSubTotal.setText("0.0");
                        this.txtdistotal.setText("0.0");

                        // Prints the cancel footer, clears the customer display and shows the
                        // welcome message through the header.
                        this.printBillcancellFooter();
                        _posprint.ClearDisplay();
                        _bllHeader.printWelComeMsg();

                        // Re-enables and clears the receipt lookup fields so the next refund
                        // starts again at the customer type.
                        cmbCusType.setEnabled(true);
                        txtBillNo.setEditable(true);
                        txtBillNo.setEnabled(true);
                        datTxnDate.setEnabled(true);
                        datTxnDate.setEditable(true);
                        txtTypeUserId.setEditable(true);
                        txtTypeUserId.setEnabled(true);
                        txtBillMachineNo.setEditable(true);
                        txtBillMachineNo.setEnabled(true);
                        cmbCashier.setEnabled(true);
                        _RefundCtrl.setStrRefSeqno("");
                        txtBillNo.setText("");
                        txtBillMachineNo.setText("");
                        txtTypeUserId.setText("");
                        datTxnDate.setText("");
                        cmbCusType.setSelectedIndex(0);
                        cmbCusType.requestFocus();
                        this.clearGUIData();
                        cmbCashier.setSelectedIndex(0);
                        pp.clearLoyaltyData();
                        _bllCtrl.setStrmemid("");
                        pp.dispose();
                        // Resets totals and sequence, empties the table and recreates pp.
                        this.setDefaultValues();
                    }
                }
            }

            // F4 finalizes: with a cashier selected it writes the raw running total into the sub
            // total field, calls refpoints and opens BillFrmFinalize with the table. When the
            // header's finish flag is set afterwards, the screen is reset for the next refund.
            if (evt.getKeyCode() == KeyEvent.VK_F4) {

                //                Get Values for RefFinalize
                _boolFirstLine = false;
                // Only empty text is refused here; a field showing 0.00 still passes this test.
                if (!this.txtSubTotal.getText().equals("")) {
                    // cmbCashier gets a model only after a three-digit machine number is accepted,
                    // so a refund typed without a receipt lookup reaches this check with nothing
                    // selected.
                    if (cmbCashier.getSelectedItem() == null) {
                        throw new Exception("Cashier has signed off.\nSign in again to do the refund.");
                    }

                    this.txtSubTotal.setText(String.valueOf(_RefundCtrl.getDblRefSubTotal()));
                    _boolreffinalize = true;
                    _bllCtrl.refpoints();
//                show Finalize Frame
                    BillFrmFinalize dd = new BillFrmFinalize(JOptionPane.getFrameForComponent(this),
                            true, _boolreffinalize, _bllHeader, this.tblInvoice, false, null, true);
                    dd.setVisible(true);

                    // This reset leaves the billing controller's receipt keys in place and skips
                    // setComponentProperties, unlike the Finalize button's action handler.
                    if (_bllHeader.isPrm_bolfinish()) {
                        txtBillNo.setEditable(true);
                        txtBillNo.setEnabled(true);
                        datTxnDate.setEnabled(true);
                        datTxnDate.setEditable(true);
                        txtTypeUserId.setEditable(true);
                        txtTypeUserId.setEnabled(true);
                        txtBillMachineNo.setEditable(true);
                        txtBillMachineNo.setEnabled(true);
                        cmbCashier.setEnabled(true);
                        _RefundCtrl.setStrRefSeqno("");
                        this.txtSubTotal.setText("0.00");

                        cmbCusType.setEnabled(true);
                        txtBillNo.setText("");
                        txtBillMachineNo.setText("");
                        txtTypeUserId.setText("");
                        datTxnDate.setText("");
                        cmbCashier.getEditor().setItem("");
                        pp.dispose();
                        this.setDefaultValues();
                        this.cmbCusType.requestFocus();
                    }



                } else {
                    JOptionPane.showMessageDialog(null, "No Bill to Finalize", "No Bill", JOptionPane.WARNING_MESSAGE);
                }
            }

            if (evt.getKeyCode() == KeyEvent.VK_F7) {
                txtPLUCode.requestFocus();
            }
            if (evt.getKeyCode() == KeyEvent.VK_F8) {
                tblInvoice.requestFocus();
            }

            // F9 opens an item inquiry with an empty filter and then returns focus to the PLU
            // field.
            if (evt.getKeyCode() == KeyEvent.VK_F9) {
                FrmItemInquiry db = new FrmItemInquiry(JOptionPane.getFrameForComponent(this), true, "");
                db.setVisible(true);
                txtPLUCode.requestFocus();
            }

            if (evt.getKeyCode() == KeyEvent.VK_F10) {
                pp.setVisible(true);
            }

            if (evt.getKeyCode() == KeyEvent.VK_F11) {
            }


            // F12 closes only while the table has no rows; cancelled rows still count, so after
            // cancelling lines one by one the cashier must still finalize or run a full cancel,
            // both of which empty the table, before leaving.
            if (evt.getKeyCode() == KeyEvent.VK_F12) {
                if (this.tblInvoice.getRowCount() == 0) {
                    _bllCtrl.setStrmemid("");
                    pp.clearLoyaltyData();
                    pp.dispose();
                    dispose();
                    _mdimain.cmbRefunds.requestFocus();
                    _mdimain.repaint();
                } else {
                    JOptionPane.showMessageDialog(null, "Please cancel the Bill and then EXIT ", "Error", JOptionPane.WARNING_MESSAGE);
                    txtPLUCode.requestFocus();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_txtPLUCodeKeyPressed

    /**
     * Adds the line on Enter or clears it on Escape.
     */
    private void txtQtyKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtQtyKeyPressed
        try {
            //Check giftvouchers
            if (_bllBody.getStrPRIM_CLS().equalsIgnoreCase("G0")) {
                throw new Exception("You cannot refund giftvouchers!!!");
            }
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                clearGUIData();
                clearValues();
            }

            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                // With no PLU, Enter only sends focus back to the PLU field.
                if (this.txtPLUCode.getText().trim().equalsIgnoreCase("")) {
                    txtPLUCode.requestFocus();
                } else {
                    _RefundCtrl.validateCustomerType(_RefundCtrl.getStrCustType());
                    // quantityEntered collects serials when needed and adds the line through
                    // addDataToTable.
                    if (quantityEntered() == 0) {
                        throw new Exception(getException().getLocalizedMessage());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_txtQtyKeyPressed

    /**
     * Tries to read the PLU field as a barcode once the plain PLU lookup has failed. Codes of six
     * characters or fewer are not treated as barcodes and return 0 without setting _exception; the
     * caller then falls back to the item inquiry.
     */
    public int errorPluCode() {
        try {
            if (this.txtPLUCode.getText().trim().length() <= 6) {
                return 0;
            } else {//IdentifyPluCode
                // A 0 as the second character marks an in-store code whose characters 2 to 6 are
                // the PLU; any other code is tried as an EAN and then as an alternate barcode.
                if (this.txtPLUCode.getText().trim().substring(1, 2).equalsIgnoreCase("0")) {
                    if (_bllCtrl.getPluCodeFrmItmmas(txtPLUCode.getText().trim().substring(2, 7), "T") == 0) {
                        throw new Exception(_bllCtrl.getException().getLocalizedMessage());
                    } else if (_bllBody.getStrSCALABLE().trim().equalsIgnoreCase("Y")) {
                        // Non-weighable scalable items take characters 7 to 11 as the quantity
                        // text, so a code carrying "00003" there yields quantity "00003", which
                        // later parses as 3.
                        if (_bllBody.getStrnon_weighable().trim().equalsIgnoreCase("1")) {
                            _bllBody.setStrtot_qty(txtPLUCode.getText().trim().substring(7, 12));
                        } else {
                            // Otherwise characters 7–8 are the whole part and 9–11 the decimal
                            // part of the weight. For example, "2012345025123" gives PLU "12345"
                            // and quantity 2.512.
                            _bllBody.setStrtot_qty(String.valueOf(new BigDecimal(txtPLUCode.getText().trim().substring(7, 9)).add(new BigDecimal(txtPLUCode.getText().trim().substring(9, 12)).movePointLeft(3))));
                        }
                        // Perish flag T tells the focus-lost handler to copy the barcode quantity
                        // into the quantity field, and the field is rewritten to the bare
                        // five-character PLU. Codes shorter than 12 characters fail in substring
                        // and return 0 through the catch.
                        _bllBody.setStrperish_flg("T");
                        txtPLUCode.setText(txtPLUCode.getText().trim().substring(2, 7));
                    } else {
                        // Not scalable: the whole scanned code is looked up as an alternate
                        // barcode.
                        if (_bllCtrl.getPluFrmAltBarCode(txtPLUCode.getText().trim()) == 0) {
                            throw new Exception(_bllCtrl.getException().getLocalizedMessage());
                        }
                    }
                } else if (_bllCtrl.getEanCodeFrmItmmas(txtPLUCode.getText().trim()) == 0) {
                    if (_bllCtrl.getPluFrmAltBarCode(txtPLUCode.getText().trim()) == 0) {
                        throw new Exception(_bllCtrl.getException().getLocalizedMessage());
                    }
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
     * Copies PLU, description and unit price from the shared line record into the fields and
     * unlocks quantity entry; runs after a successful lookup or barcode decode.
     */
    public void mapDataToGUI() {
        try {
            this.txtPLUCode.setText(_bllBody.getStrPLU_CODE());

            this.txtDescription.setText(_bllBody.getStrITM_DESC());
            this.txtRate.setText(_bllBody.getStrUNIT_PRICE());
            this.txtQty.setEditable(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the billing controller to fill the discount rates and shows the largest of disc_rate,
     * itm_disc_rate and DISC_PER. With 5, 10 and 7.5 the first test fails because 5 is not above
     * 10, the second finds 10 above 7.5, and 10 is shown. Empty rate text makes the BigDecimal
     * constructor throw and the method return 0.
     */
    public int checkDiscRates() {
        try {

            // call set disc method
            if (_bllCtrl.setDiscounts() == 0) {
                throw new Exception(_bllCtrl.getException().getLocalizedMessage());
            }


            // compareTo returns 1 only for strictly greater, so on ties the later candidate wins;
            // with all three equal, DISC_PER is shown.
            if (new BigDecimal(_bllBody.getStrdisc_rate()).compareTo(new BigDecimal(_bllBody.getStritm_disc_rate())) == 1) {
                if (new BigDecimal(_bllBody.getStrdisc_rate()).compareTo(new BigDecimal(_bllBody.getStrDISC_PER())) == 1) {
                    this.txtDiscount.setText(_bllBody.getStrdisc_rate());
                } else {
                    this.txtDiscount.setText(_bllBody.getStrDISC_PER());
                }
            } else if (new BigDecimal(_bllBody.getStritm_disc_rate()).compareTo(new BigDecimal(_bllBody.getStrDISC_PER())) == 1) {
                this.txtDiscount.setText(_bllBody.getStritm_disc_rate());
            } else {
                this.txtDiscount.setText(_bllBody.getStrDISC_PER());
            }

//              Set price

            if (_bllBody.getStrDET_CLS().trim().equals("NS")) {
                txtRate.setEditable(true);
                txtRate.requestFocus();
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }

    /**
     * Opens the item inquiry prefilled with the current PLU text; the caller clears BillBody's
     * temp PLU before and reads it afterwards to decide what to put back in the field.
     */
    public int showItemInquiryRefund() {
        try {
            FrmItemInquiry db = new FrmItemInquiry(JOptionPane.getFrameForComponent(this), true,
                    this.txtPLUCode.getText().trim());
            db.setVisible(true);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Looks up the item when the PLU field loses focus, and is also called directly with a null
     * event by recallbillRefund and the Search button. Codes up to six characters are looked up
     * with flag T and longer ones with F; a failed lookup falls back to barcode decoding and then
     * to the item inquiry. On success the fields are filled, the quantity gets its default and the
     * customer display shows the item.
     */
    private void txtPLUCodeFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtPLUCodeFocusLost
        try {

            if (!this.txtPLUCode.getText().trim().equals("")) {
                // Reset before the lookup so only a barcode decode in errorPluCode can set it to
                // T.
                _bllBody.setStrperish_flg("F");
                boolean m_boolErr = false;

                if (this.txtPLUCode.getText().trim().length() <= 6) {
                    if (_bllCtrl.getPluCodeFrmItmmas(txtPLUCode.getText().trim(), "T") == 0) {
                        // Lookup and barcode decode both failed: the inquiry opens and its chosen
                        // PLU, if any, is put back in the field for the next focus change to look
                        // up, while m_boolErr stops this pass from filling the other fields.
                        if (errorPluCode() == 0) {
                            m_boolErr = true;
                            _bllBody.setStrperish_flg("F");

                            _bllBody.setStrTempPlu("");
                            this.showItemInquiryRefund();
                            if (_bllBody.getStrTempPlu().trim().equals("")) {
                                this.txtPLUCode.setText("");
                                this.txtPLUCode.requestFocus();
                            } else {
                                this.txtPLUCode.setText("");
                                this.txtPLUCode.setText(_bllBody.getStrTempPlu());
                                this.txtPLUCode.requestFocus();
                            }
                        } else {
                            // Reached after a barcode decode succeeded.
                            if (_bllHeader.getStrdiskFlg().trim().equals("T")) {
                                checkDiscRates();
                                mapDataToGUI();
                            }
                        }
                    }
                } else {
                    if (_bllCtrl.getPluCodeFrmItmmas(txtPLUCode.getText().trim(), "F") == 0) {
                        if (errorPluCode() == 0) {
                            m_boolErr = true;
                            _bllBody.setStrperish_flg("F");

                            _bllBody.setStrTempPlu("");
                            this.showItemInquiryRefund();
                            if (_bllBody.getStrTempPlu().trim().equals("")) {
                                this.txtPLUCode.setText("");
                                this.txtPLUCode.requestFocus();
                            } else {
                                this.txtPLUCode.setText("");
                                this.txtPLUCode.setText(_bllBody.getStrTempPlu());
                                this.txtPLUCode.requestFocus();
                            }
                        } else {
                            if (_bllHeader.getStrdiskFlg().trim().equals("T")) {
                                checkDiscRates();
                                mapDataToGUI();
                            }
                        }
                    }
                }
                // Runs for a direct hit and after a successful barcode decode, so the field values
                // come from the shared line record either way.
                if (!m_boolErr) {
                    if (_bllHeader.getStrdiskFlg().trim().equals("T")) {
                        checkDiscRates();
                    }
                    mapDataToGUI();

                    // A weighed or counted barcode puts its own quantity in the field; the flag is
                    // cleared so the next item falls back to 1.00.
                    if (_bllBody.getStrperish_flg().trim().equalsIgnoreCase("T")) {
                        this.txtQty.setText(_bllBody.getStrtot_qty());
                        _bllBody.setStrperish_flg("F");
                        this.txtQty.requestFocus();
                    } else {
                        this.txtQty.setText("1.00");
                        txtQty.requestFocus();
                    }
                }

                // The refund header prints before the first item of each refund; then the display
                // shows the description padded to 20 and the rate to 9 characters.
                _posprint.ClearDisplay();
                if (_boolFirstLine) {
                    this.printHeader();
                    _boolFirstLine = false;
                }
                _posprint.ClearDisplay();
                _posprint.sendToDisplay(_posprint.paddingString(txtDescription.getText(), 20, " ", false));
                _posprint.sendToDisplay(_posprint.paddingString(txtRate.getText(), 9, " ", true));
            }
        } catch (Exception e) {
            // On failure the PLU, the entry fields and the line record are all cleared before the
            // error is shown.
            e.printStackTrace();
            _exception = e;
            this.txtPLUCode.setText("");
            this.txtPLUCode.requestFocus();
            clearGUIData();
            clearValues();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
//GEN-LAST:event_txtPLUCodeFocusLost

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
    }//GEN-LAST:event_jButton3ActionPerformed

    private void jPanel8KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jPanel8KeyPressed
        // F3 on this panel only writes to standard output; the full cancel is handled in the PLU
        // key handler and the F3 button.
        if (evt.getKeyCode() == KeyEvent.VK_F3) {
            System.out.println("test");
        }
    }//GEN-LAST:event_jPanel8KeyPressed

    private void txtRefundtNoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRefundtNoKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F3) {
            System.out.println("test");
        }
}//GEN-LAST:event_txtRefundtNoKeyPressed

    /**
     * Keys handled while the invoice table has focus. Here F4, F5, F6 and F9 only show messages,
     * and F12 exits as the Exit button does.
     */
    private void tblInvoiceKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tblInvoiceKeyPressed
        // F1 cancels the selected row through refcancelItem.
        try {


            if (evt.getKeyCode() == KeyEvent.VK_F1) {
                if (this.refcancelItem() == 0) {
                    throw new Exception(getException().getLocalizedMessage());
                }
            }

            if (evt.getKeyCode() == KeyEvent.VK_F7) {
                txtPLUCode.requestFocus();
            }

            if (evt.getKeyCode() == KeyEvent.VK_F4) {

                // The sub total text is compared literally: "0.00" is reported as an empty bill,
                // while text such as "0.0" goes on to the numeric test below.
                if (!this.txtSubTotal.getText().equals("")) {
                    System.out.println("SbuTotal Value is : " + this.txtSubTotal.getText());
                    if (!this.txtSubTotal.getText().equals("0.00")) {
                        double dblSbuTot = _bllmain.findReplaceComma(this.txtSubTotal.getText());
                        if (!(dblSbuTot > 0)) {
                            JOptionPane.showMessageDialog(null, "No Bill Value", " Key Error", JOptionPane.ERROR_MESSAGE);
                        }
                    } else {
                        JOptionPane.showMessageDialog(null, "No Item in the bill", " Key Error", JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(null, "No Item in the bill", " Key Error", JOptionPane.ERROR_MESSAGE);
                }
            }

            if (evt.getKeyCode() == KeyEvent.VK_F5) {
                if ((this.tblInvoice.getRowCount() != 0)) {
                    JOptionPane.showMessageDialog(null, "Hold Bil", " Hold Bill", JOptionPane.WARNING_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(null, "No Item in the bill", " Key Error", JOptionPane.ERROR_MESSAGE);
                }
            }

            if (evt.getKeyCode() == KeyEvent.VK_F6) {
                if ((this.tblInvoice.getRowCount() != 0)) {
                    JOptionPane.showMessageDialog(null, "Can not Recall Bill", " Hold Bill", JOptionPane.WARNING_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(null, "Select Bill You Want", " Re Call Bill", JOptionPane.ERROR_MESSAGE);
                }
            }

            if (evt.getKeyCode() == KeyEvent.VK_F7) {
                txtPLUCode.requestFocus();
            }
            if (evt.getKeyCode() == KeyEvent.VK_F8) {
                tblInvoice.requestFocus();
            }
            if (evt.getKeyCode() == KeyEvent.VK_F9) {
                JOptionPane.showMessageDialog(null, "This funtion not work", " Search Item", JOptionPane.ERROR_MESSAGE);
            }

            if (evt.getKeyCode() == KeyEvent.VK_F10) {
            }

            if (evt.getKeyCode() == KeyEvent.VK_F11) {
                // F11 opens the cash drawer directly, although the drawer button is disabled.
                _posprint.openDrawer();
            }


            if (evt.getKeyCode() == KeyEvent.VK_F12) {
                // The exit handler does not read its event, so null is passed.
                btnExitActionPerformed(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
}//GEN-LAST:event_tblInvoiceKeyPressed
    /**
     * Cancels the selected row by recording a reversing line. The row's status becomes C, its PLU,
     * description, quantity, rate and discount are read back from the formatted cells with commas
     * removed, the quantity is negated, and addDataToTable("C") saves it without inserting a new
     * row. Rows already marked C are skipped, so a line is reversed at most once. With no row
     * selected, getSelectedRow is -1, getValueAt throws and the method returns 0.
     */
    public int refcancelItem() {
        try {
            if (this.tblInvoice.getRowCount() > 0) {
                int intSelectedRow = this.tblInvoice.getSelectedRow();
                if (!this.tblInvoice.getValueAt(intSelectedRow, 0).toString().equalsIgnoreCase("C")) {

                    // The C mark is written before the reversing line is saved, and the catch does
                    // not revert it.
                    tblInvoice.setValueAt("C", intSelectedRow, 0);
                    String strlineseq = this.tblInvoice.getValueAt(intSelectedRow, 1).toString();
                    String strPluCode = this.tblInvoice.getValueAt(intSelectedRow, 2).toString();
                    // The item code is fetched again from the PLU, since the table holds no item
                    // code.
                    String stritemCode = this._bllCtrl.retriveItemCode(strPluCode);
                    String strDesc = (String) this.tblInvoice.getValueAt(intSelectedRow, 3);
                    // A row showing "2.000" becomes -2.0, which makes the gross, discount and net
                    // of the reversing line negative.
                    double dblQty = Double.parseDouble(this.tblInvoice.getValueAt(intSelectedRow, 4).toString().replace(",", "")) * -1;
                    double dblRate = Double.parseDouble(this.tblInvoice.getValueAt(intSelectedRow, 5).toString().replace(",", ""));
                    double dblDiscount = Double.parseDouble(this.tblInvoice.getValueAt(intSelectedRow, 6).toString().replace(",", ""));

                    _bllBody.setStrITEM_CODE(stritemCode);
                    _bllBody.setStrUNIT_PRICE(String.valueOf(dblRate));
                    _bllBody.setStrDISC_PER(String.valueOf(dblDiscount));
                    _bllBody.setStrITM_DESC(strDesc);
                    _bllBody.setStrPLU_CODE(strPluCode);




                    this.txtQty.setText(String.valueOf(dblQty));
                    this.txtRate.setText(String.valueOf(dblRate));
                    this.txtDiscount.setText(String.valueOf(dblDiscount));


                    _intLineno++;
                    System.out.println("Line no " + _intLineno);
                    _RefundCtrl.setStrRefSeqno(String.valueOf(strlineseq));
                    _RefundCtrl.setStrinvStatus("CAN"); //valid,modify,can

                    if (addDataToTable("C") == 0) {
                        throw new Exception(getException().getLocalizedMessage());
                    }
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
     * Loads the original receipt and replays each of its lines as if typed. The keys are stored on
     * the billing controller and checked by validateRefund; a rejected receipt clears the lookup
     * fields and returns 0. Otherwise the screen is reset without recreating pp, the customer type
     * matching the header's sale type is selected, and each result row goes through the PLU
     * focus-lost handler and a synthetic Enter on the quantity field.
     */
    public int recallbillRefund() {
        try {

            String str = this.txtBillNo.getText().trim();
            String dat = this.datTxnDate.getText().trim();
            String user = this.txtTypeUserId.getText().trim();
            String mac = this.txtBillMachineNo.getText().trim();
            System.out.println("Refund Bill no  " + this.txtBillNo.getText().trim());

            _bllCtrl.setStrRecipt(str);
            _bllCtrl.setStrtxndat(dat);
            _bllCtrl.setStruserId(user);
            _bllCtrl.setStrmachcode(mac);

            // Rejected receipts clear all four lookup fields and reset the cashier selection
            // before the message is shown.
            if (_RefundCtrl.validateRefund(mac, str, dat, user) == 0) {
                this.txtBillNo.setText("");
                this.datTxnDate.setText("");
                this.txtBillMachineNo.setText("");
                this.txtTypeUserId.setText("");
                this.cmbCashier.setSelectedIndex(0);
                this.txtBillNo.requestFocus();
                throw new Exception(_RefundCtrl.getException().getLocalizedMessage());

            }

            if (!str.trim().equals("")) {
                ResultSet rs = _RefundCtrl.RecallBillRefund(str, dat, user, mac);
                // A null result set stands for a failed query; the message comes from the refund
                // controller.
                if (rs == null) {
                    throw new Exception(_RefundCtrl.getException().getLocalizedMessage());
                }
                this.setDefaultValues("loyalty");

                // Starts at index 1, so entry 0 is never matched; each entry's second word is
                // compared, and an entry with a single word makes temp[1] throw into the catch.
                for (int i = 1; i < cmbCusType.getItemCount(); i++) {
                    String temp[] = this.cmbCusType.getItemAt(i).toString().trim().split("\\s+");
                    String strCustType = temp[1].trim();
                    if (strCustType.equalsIgnoreCase(_bllHeader.getStrSaleType())) {
                        this.cmbCusType.setSelectedIndex(i);
                        _bllHeader.setStrSaleType(strCustType);
                        break;
                    }
                }


                // The date, user and machine are copied from each row, so the last row's values
                // stay in the fields and the controller.
                while (rs.next()) {

                    this.datTxnDate.setText(rs.getString("TXN_DATE"));
                    _RefundCtrl.setStrtxn(rs.getString("TXN_DATE"));

                    this.txtTypeUserId.setText(rs.getString("USER_ID"));
                    _RefundCtrl.setStrRefuser(rs.getString("USER_ID"));

                    this.txtBillMachineNo.setText(rs.getString("MACH_CODE"));
                    _RefundCtrl.setStrRefmachno(rs.getString("MACH_CODE"));

//                    Set Data to GUI
                    this.txtPLUCode.setText(rs.getString("PLU_CODE"));
                    // Runs the lookup and fills the fields; the quantity it sets as default is
                    // overwritten next.
                    this.txtPLUCodeFocusLost(null);


                    // The recorded quantity, price and discount replace the defaults, so the
                    // refund uses the original sale's price rather than the item's current one.
                    this.txtQty.setText(rs.getString("QTY"));
                    this.txtRate.setText(rs.getString("PRICE"));
                    this.txtDiscount.setText(rs.getString("DISC_PER"));

                    // This KeyEvent constructor takes VK_ENTER as the key code with event id 0;
                    // txtQtyKeyPressed reads only the key code, so the line is added as if Enter
                    // were pressed. Errors in one line are shown by that handler and the loop
                    // carries on with the next row.
                    this.txtQtyKeyPressed(new KeyEvent(this, 0, 0, 0, KeyEvent.VK_ENTER));
                }

            }
            System.out.println("*******RefStatus***********" + _bllCtrl.isBoolfullRef());
            return 1;
        } catch (Exception e) {
            _exception = e;
            // Failures appear as an information dialog and are not printed to the console.
            JOptionPane.showMessageDialog(this, e.getLocalizedMessage(), "Refund - Receipt Information", JOptionPane.INFORMATION_MESSAGE);
            return 0;
        }
    }

    /**
     * Prints each line returned by the header's refund print, in order.
     */
    public void printHeader() {
        String[] arr = _bllHeader.RefunbillPrint();
        for (int i = 0; i < arr.length; i++) {
            _posprint.sendToPrinter(arr[i]);
        }
    }

    /**
     * Enter with a user ID stores it on the refund controller and moves to the machine number;
     * Escape clears it and steps back to the date. Swing also fires the field's action handler for
     * Enter, and that handler repeats the same steps.
     */
    private void txtTypeUserIdKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtTypeUserIdKeyPressed
        try {

            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (!this.txtTypeUserId.getText().trim().equalsIgnoreCase("")) {
                    _RefundCtrl.setStrRefuser(txtTypeUserId.getText().trim());
                    System.out.println("refund bill user==" + txtTypeUserId.getText().trim());
                    this.txtBillMachineNo.setEnabled(true);
                    this.txtBillMachineNo.requestFocus();
                } else {
                    JOptionPane.showMessageDialog(null, "Please Enter Receipt Entered Cashier", "Refund - Receipt Cashier", JOptionPane.INFORMATION_MESSAGE);
                    this.txtTypeUserId.requestFocus();
                }
            }
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                this.txtTypeUserId.setText("");
                this.datTxnDate.selectAll();
                this.datTxnDate.requestFocus();
            }

            // F12 here closes without clearing the member ID or disposing pp, unlike the Exit
            // button.
            if (evt.getKeyCode() == KeyEvent.VK_F12) {
                if (this.tblInvoice.getRowCount() == 0) {
                    this.dispose();
                    _mdimain.cmbRefunds.requestFocus();
                    _mdimain.repaint();
                } else {
                    JOptionPane.showMessageDialog(null, "Please cancel the Bill and then EXIT ", "Error", JOptionPane.WARNING_MESSAGE);
                    txtPLUCode.requestFocus();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
    }//GEN-LAST:event_txtTypeUserIdKeyPressed

    /**
     * Enter accepts only a machine number of exactly three characters, such as "007"; the length
     * is taken before trimming. The number is stored, the present cashiers for it fill the cashier
     * combo and focus moves there.
     */
    private void txtBillMachineNoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtBillMachineNoKeyPressed
        try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (txtBillMachineNo.getText().length() == 3) {
                    _RefundCtrl.setStrRefmachno(txtBillMachineNo.getText().trim());
                    // A null list means the lookup failed; on success the list is fetched again to
                    // build the combo model.
                    if (_RefundCtrl.getPresentCashier() == null) {
                        throw new Exception(_RefundCtrl.getException().getLocalizedMessage());
                    }
                    this.cmbCashier.setModel(new DefaultComboBoxModel(_RefundCtrl.getPresentCashier()));
                    this.cmbCashier.requestFocus();
                } else {
                    JOptionPane.showMessageDialog(null, "Machine No. Has to Be A 03 Digit Value", "Error", JOptionPane.ERROR_MESSAGE);
                    this.txtBillMachineNo.requestFocus();
                }
            }

            // Escape clears the field and steps back to the user ID.
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                this.txtBillMachineNo.setText("");
                this.txtTypeUserId.selectAll();
                this.txtTypeUserId.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_txtBillMachineNoKeyPressed

    /**
     * Lets through digits, backspace, delete and the period and beeps on anything else; the VK
     * codes used equal the char values of backspace, DEL and '.', so comparing them with the typed
     * char works.
     */
    private void txtPLUCodeKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPLUCodeKeyTyped
        char c = evt.getKeyChar();
        if (!(Character.isDigit(c) || c == KeyEvent.VK_BACK_SPACE || c == KeyEvent.VK_DELETE || c == KeyEvent.VK_PERIOD)) {
            getToolkit().beep();
            evt.consume();
        }
    }//GEN-LAST:event_txtPLUCodeKeyTyped

    private void cmbCusTypeFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbCusTypeFocusLost
    }//GEN-LAST:event_cmbCusTypeFocusLost

    /**
     * Opens the inquiry, then either clears the PLU field or puts the chosen PLU in it and runs
     * the lookup at once rather than waiting for a focus change.
     */
    private void btnSearchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSearchActionPerformed
        this.showItemInquiry();
        if (_bllBody.getStrTempPlu().trim().equals("")) {
            this.txtPLUCode.setText("");
            this.txtPLUCode.requestFocus();
        } else {
            this.txtPLUCode.setText("");
            this.txtPLUCode.setText(_bllBody.getStrTempPlu());
            this.txtPLUCode.requestFocus();
            txtPLUCodeFocusLost(null);
        }
    }//GEN-LAST:event_btnSearchActionPerformed
    public int showItemInquiry() {
        try {

            FrmItemInquiry db = new FrmItemInquiry(JOptionPane.getFrameForComponent(this), true, this.txtPLUCode.getText().trim());
            db.setVisible(true);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }
    /**
     * F4 while the Finalize button has focus; same flow as the button's action handler, except
     * that the billing controller's receipt keys and full-refund flag are left as they are.
     */
    private void btnFinalizeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_btnFinalizeKeyPressed
        try {

            if (evt.getKeyCode() == KeyEvent.VK_F4) {
                _boolFirstLine = false;
                if (!this.txtSubTotal.getText().equals("")) {
                    if (cmbCashier.getSelectedItem() == null) {
                        throw new Exception("Cashier has signed off.\nSign in again to do the refund.");
                    }

                    this.txtSubTotal.setText(String.valueOf(_RefundCtrl.getDblRefSubTotal()));
                    _boolreffinalize = true;

                    _bllCtrl.refpoints();
//                show Finalize Frame
                    BillFrmFinalize dd = new BillFrmFinalize(JOptionPane.getFrameForComponent(this), true, _boolreffinalize, _bllHeader, this.tblInvoice, false, null, true);
                    dd.setVisible(true);


                    // Focus goes back to the PLU field when the header's finish flag is not set
                    // after the dialog returns.
                    if (_bllHeader.isPrm_bolfinish()) {
                        txtBillNo.setEditable(true);
                        txtBillNo.setEnabled(true);
                        datTxnDate.setEnabled(true);
                        datTxnDate.setEditable(true);
                        txtTypeUserId.setEditable(true);
                        txtTypeUserId.setEnabled(true);
                        txtBillMachineNo.setEditable(true);
                        txtBillMachineNo.setEnabled(true);
                        cmbCashier.setEnabled(true);
                        _RefundCtrl.setStrRefSeqno("");
                        this.txtSubTotal.setText("0.00");
                        cmbCusType.setEnabled(true);
                        txtBillNo.setText("");
                        txtBillMachineNo.setText("");
                        txtTypeUserId.setText("");
                        datTxnDate.setText("");
                        cmbCashier.getEditor().setItem("");
                        pp.dispose();
                        this.setDefaultValues();
                        this.setComponentProperties();
                        this.cmbCusType.requestFocus();
                    } else {
                        this.txtPLUCode.requestFocus();
                    }
                } else {
                    JOptionPane.showMessageDialog(null, "No Bill to Finalize", "No Bill", JOptionPane.WARNING_MESSAGE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
}//GEN-LAST:event_btnFinalizeKeyPressed

    /**
     * F3 button: cancels every line of the current refund remotely when possible and locally
     * always, writes CAN master records, pushes the refund number to the machines, prints the
     * footer and resets. Nothing happens when the table is empty or the cashier answers No.
     */
    private void btnFullBillCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFullBillCancelActionPerformed
        try {
            if (this.tblInvoice.getRowCount() != 0) {
                System.out.println("Full Bill Cancel");
                if (JOptionPane.showConfirmDialog(this, "Do You Want To Cancel Entire Bill",
                        "Full Bill Cancel", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    String m_updS = "T";

                    if (_dbConnection.isBoolOnLine()) {
                        if (_dbConnection.validateServer()) {
                            if (_RefundCtrl.UpdateRmsRefdetBillCancel() == 0) {
                                m_updS = "F";
                            } else {
                                _RefundCtrl.UpdateRmsRefSerialdetBillCancel();
                            }
                        } else {
                            m_updS = "F";
                        }
                    } else {
                        m_updS = "F";
                    }

                    // A local cancel failure stops everything before the master records; its
                    // message is read from the billing controller.
                    if (_RefundCtrl.UpdatePosRefdetBillCancel(m_updS) == 0) {
                        throw new Exception(_bllCtrl.getException().getLocalizedMessage());
                    } else {
                        _RefundCtrl.UpdatePosRefSerialdetBillCancel(m_updS);
                    }
                    //Save to Remote Mas
                    String m_updateS = "T";
                    if (_dbConnection.isBoolOnLine()) {
                        if (_dbConnection.validateServer()) {
                            // The amount is the sub total text with commas stripped, so a display
                            // value of "1,234.50" is stored as 1234.5.
                            if (_RefundCtrl.SaveToRmsRefmasBillCancel("CAN", (findReplaceComma(this.txtSubTotal.getText())),
                                    00.0d, _dbConnection.getDate() + " " + _dbConnection.getcurrentTime()) == 0) {
                                m_updateS = "F";
                            }
                        } else {
                            m_updateS = "F";
                        }
                    } else {
                        m_updateS = "F";
                    }

                    //Save to local Mas
                    if (_RefundCtrl.SaveToPosRefmasBillCancel(m_updateS, (findReplaceComma(this.txtSubTotal.getText())), 00.0d, "CAN", _dbConnection.getDate() + " " + _dbConnection.getcurrentTime()) == 0) {
                        throw new Exception(_bllCtrl.getException().getLocalizedMessage());
                    }

                    if (_bllCtrl.getBillCtrl().updateRefundNoToPosMachines() == 0) {
                        throw new Exception(_bllCtrl.getBillCtrl().getException().getLocalizedMessage());
                    }

                    this.txtSubTotal.setText("0.0");
                    this.txtdistotal.setText("0.0");

                    this.clearGUIData();
                    this.printBillcancellFooter();
                    _posprint.ClearDisplay();
                    _bllHeader.printWelComeMsg();



                    cmbCusType.setEnabled(true);
                    txtBillNo.setEditable(true);
                    txtBillNo.setEnabled(true);
                    datTxnDate.setEnabled(true);
                    datTxnDate.setEditable(true);
                    txtTypeUserId.setEditable(true);
                    txtTypeUserId.setEnabled(true);
                    txtBillMachineNo.setEditable(true);
                    txtBillMachineNo.setEnabled(true);
                    cmbCashier.setEnabled(true);
                    _RefundCtrl.setStrRefSeqno("");
                    txtBillNo.setText("");
                    txtBillMachineNo.setText("");
                    txtTypeUserId.setText("");
                    datTxnDate.setText("");
                    // Unlike the F3 key path, this one also clears the receipt keys and
                    // full-refund flag on the billing controller.
                    _bllCtrl.setBoolfullRef(false);
                    _bllCtrl.setStrRecipt("");
                    _bllCtrl.setStrtxndat("");
                    _bllCtrl.setStruserId("");
                    _bllCtrl.setStrmachcode("");
                    _bllCtrl.setStrmemid("");
                    this.cmbCashier.setSelectedIndex(0);
                    _bllCtrl.setStrmemid("");
                    pp.clearLoyaltyData();
                    // Recreates pp and clears the table, which lets the Exit button close the
                    // frame.
                    this.setDefaultValues();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_btnFullBillCancelActionPerformed

    /**
     * Prints the full-cancel footer built with the header's manager ID, line by line.
     */
    private void printBillcancellFooter() {
        String[] arr = _bllfoter.billFullCancelPrint(_bllHeader.getStrMngId());
        for (int i = 0; i < arr.length; i++) {
            _posprint.sendToPrinter(arr[i]);
        }

    }

    /**
     * Fired by Enter in the user ID field, after the key listener has run the same checks.
     */
    private void txtTypeUserIdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtTypeUserIdActionPerformed
        try {
            if (!this.txtTypeUserId.getText().trim().equalsIgnoreCase("")) {
                _RefundCtrl.setStrRefuser(txtTypeUserId.getText().trim());
                System.out.println("refund bill user==" + txtTypeUserId.getText().trim());
                this.txtBillMachineNo.setEnabled(true);
                this.txtBillMachineNo.requestFocus();
            } else {
                JOptionPane.showMessageDialog(null, "Please Enter Receipt Entered Cashier", "Refund - Receipt Cashier", JOptionPane.INFORMATION_MESSAGE);
                this.txtTypeUserId.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
    }//GEN-LAST:event_txtTypeUserIdActionPerformed

    /**
     * Enter recalls the original receipt and then, whatever the recall returned, locks the lookup
     * fields and moves to the PLU field; recall failures are reported by recallbillRefund itself.
     * Escape clears the cashier editor and steps back to the machine number.
     */
    private void cmbCashierKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbCashierKeyPressed
        try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (this.recallbillRefund() == 1 || _boolrefrecall) {
                }
                this.txtBillMachineNo.setEnabled(false);
                this.txtBillNo.setEnabled(false);
                this.datTxnDate.setEnabled(false);
                this.txtTypeUserId.setEnabled(false);
                this.txtPLUCode.requestFocus();
            }
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                this.cmbCashier.getEditor().setItem(null);
                this.txtBillMachineNo.selectAll();
                this.txtBillMachineNo.requestFocus();
            }


        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
}//GEN-LAST:event_cmbCashierKeyPressed

    private void cmbCashierFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbCashierFocusLost
        try {

        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }


    }//GEN-LAST:event_cmbCashierFocusLost

    /**
     * Enter splits the date on dashes and checks month and day before storing it on the refund
     * controller. A partly typed date keeps the mask's placeholder spaces, so parseInt throws and
     * the error dialog shows instead. F12 closes when the table is empty.
     */
    private void datTxnDateKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_datTxnDateKeyPressed
        try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (!(datTxnDate.getText().equalsIgnoreCase(""))) {
                    System.out.println(datTxnDate.getText());
                    String[] temp = datTxnDate.getText().split("-");

                    String year = temp[0];
                    String month = temp[1];
                    String day = temp[2];

                    if ((13 < Integer.parseInt(month)) || (0 > Integer.parseInt(month))) {
                        throw new Exception("month invalid");
                    } else if ((32 < Integer.parseInt(day)) || (0 > Integer.parseInt(day))) {
                        throw new Exception("day invalid");
                    }
                    _RefundCtrl.setStrtxn(datTxnDate.getText());
                    System.out.println("txn date== " + datTxnDate.getText());
                    this.txtTypeUserId.requestFocus();
                }
            }
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                this.datTxnDate.setText("");
                this.txtBillNo.selectAll();
                this.txtBillNo.requestFocus();
            }

            if (evt.getKeyCode() == KeyEvent.VK_F12) {
                if (this.tblInvoice.getRowCount() == 0) {
                    this.dispose();
                    _mdimain.cmbRefunds.requestFocus();
                    _mdimain.repaint();
                } else {
                    JOptionPane.showMessageDialog(null, "Please cancel the Bill and then EXIT ", "Error", JOptionPane.WARNING_MESSAGE);
                    txtPLUCode.requestFocus();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_datTxnDateKeyPressed

    /**
     * Runs for the action fired by Enter; it repeats the key handler's checks and also enables the
     * user ID field before moving focus there.
     */
    private void datTxnDateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_datTxnDateActionPerformed
        try {
            if (!(datTxnDate.getText().equalsIgnoreCase(""))) {
                System.out.println(datTxnDate.getText());
                String[] temp = datTxnDate.getText().split("-");

                String year = temp[0];
                String month = temp[1];
                String day = temp[2];

                if ((13 < Integer.parseInt(month)) || (0 > Integer.parseInt(month))) {
                    throw new Exception("month invalid");
                } else if ((32 < Integer.parseInt(day)) || (0 > Integer.parseInt(day))) {
                    throw new Exception("day invalid");
                }
                _RefundCtrl.setStrtxn(datTxnDate.getText());
                System.out.println("txn date== " + datTxnDate.getText());
                this.txtTypeUserId.setEnabled(true);
                this.txtTypeUserId.setEditable(true);
                this.txtTypeUserId.requestFocus();
            } else {
                JOptionPane.showMessageDialog(null, "Please Enter Receipt Date", "Refund - Receipt Date", JOptionPane.INFORMATION_MESSAGE);
                this.datTxnDate.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_datTxnDateActionPerformed

    /**
     * Selecting the whole text on focus lets the next keystrokes replace the old value; the other
     * focus-gained handlers below do the same for their fields.
     */
    private void txtBillNoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtBillNoFocusGained
        this.txtBillNo.selectAll();
    }//GEN-LAST:event_txtBillNoFocusGained

    private void datTxnDateFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_datTxnDateFocusGained
        this.datTxnDate.selectAll();
    }//GEN-LAST:event_datTxnDateFocusGained

    private void txtTypeUserIdFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtTypeUserIdFocusGained
        this.txtTypeUserId.selectAll();
    }//GEN-LAST:event_txtTypeUserIdFocusGained

    private void txtBillMachineNoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtBillMachineNoFocusGained
        this.txtBillMachineNo.selectAll();
    }//GEN-LAST:event_txtBillMachineNoFocusGained

    private void txtQtyFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtQtyFocusGained
        this.txtQty.selectAll();
    }//GEN-LAST:event_txtQtyFocusGained

    /**
     * Same filter as the PLU field; since the minus sign is refused, negative quantities come only
     * from refcancelItem.
     */
    private void txtQtyKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtQtyKeyTyped
        char c = evt.getKeyChar();
        if (!(Character.isDigit(c) || c == KeyEvent.VK_BACK_SPACE || c == KeyEvent.VK_DELETE || c == KeyEvent.VK_PERIOD)) {
            getToolkit().beep();
            evt.consume();
        }
    }//GEN-LAST:event_txtQtyKeyTyped

    /**
     * Enter moves on to the discount field, which in turn leads to quantity, so the entry order is
     * PLU, rate, discount, quantity.
     */
    private void txtRateKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRateKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && !this.txtRate.getText().trim().equals("")) {
            this.txtDiscount.selectAll();
            this.txtDiscount.requestFocus();
        }
}//GEN-LAST:event_txtRateKeyPressed

    private void txtDiscountKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDiscountKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && !this.txtDiscount.getText().trim().equals("")) {
            this.txtQty.selectAll();
            this.txtQty.requestFocus();
        }
}//GEN-LAST:event_txtDiscountKeyPressed

    /**
     * Digits, backspace, delete and period only, as in the quantity field.
     */
    private void txtDiscountKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDiscountKeyTyped
        char c = evt.getKeyChar();
        if (!(Character.isDigit(c) || c == KeyEvent.VK_BACK_SPACE || c == KeyEvent.VK_DELETE || c == KeyEvent.VK_PERIOD)) {
            getToolkit().beep();
            evt.consume();
        }
}//GEN-LAST:event_txtDiscountKeyTyped

    private void txtDiscountFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDiscountFocusGained
        this.txtDiscount.selectAll();
    }//GEN-LAST:event_txtDiscountFocusGained

    private void txtRateFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtRateFocusGained
        this.txtRate.selectAll();
    }//GEN-LAST:event_txtRateFocusGained

    private void btnLoyaltyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnLoyaltyActionPerformed
        try {
            pp.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
    }//GEN-LAST:event_btnLoyaltyActionPerformed

    /**
     * Leaving the Search button opens another item inquiry with an empty filter and then returns
     * focus to the PLU field.
     */
    private void btnSearchFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_btnSearchFocusLost
        try {

            FrmItemInquiry db = new FrmItemInquiry(JOptionPane.getFrameForComponent(this), true, "");
            db.setVisible(true);
            txtPLUCode.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
    }//GEN-LAST:event_btnSearchFocusLost

    /**
     * F1 button: cancels the row selected in the table.
     */
    private void btnCancelItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelItemActionPerformed
        try {
            if (this.refcancelItem() == 0) {
                throw new Exception(getException().getLocalizedMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
}//GEN-LAST:event_btnCancelItemActionPerformed

    /**
     * Closes only while the table has no rows; the member ID is cleared and pp disposed first, and
     * focus returns to the main window's refunds combo.
     */
    private void btnExitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnExitActionPerformed
        if (this.tblInvoice.getRowCount() == 0) {
            _bllCtrl.setStrmemid("");
            pp.clearLoyaltyData();
            pp.dispose();
            this.dispose();
            _mdimain.cmbRefunds.requestFocus();
            _mdimain.repaint();
        } else {
            JOptionPane.showMessageDialog(null, "Please cancel the Bill and then EXIT ", "Error", JOptionPane.WARNING_MESSAGE);
            txtPLUCode.requestFocus();
        }



    }//GEN-LAST:event_btnExitActionPerformed

    /**
     * Finalize button: the fullest of the finalize paths, clearing the billing controller's
     * receipt keys and reapplying component properties after a finished bill.
     */
    private void btnFinalizeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnFinalizeActionPerformed
        try {

            //                Get Values for RefFinalize
            _boolFirstLine = false;
            if (!this.txtSubTotal.getText().equals("")) {
                if (cmbCashier.getSelectedItem() == null) {
                    throw new Exception("Cashier has signed off.\nSign in again to do the refund.");
                }

                // Replaces the formatted text with the raw running total, for example "270.0",
                // just before the finalize dialog is opened.
                this.txtSubTotal.setText(String.valueOf(_RefundCtrl.getDblRefSubTotal()));
                _boolreffinalize = true;

                _bllCtrl.refpoints();
//                show Finalize Frame
                BillFrmFinalize dd = new BillFrmFinalize(JOptionPane.getFrameForComponent(this), true, _boolreffinalize, _bllHeader, this.tblInvoice, false, null, true);
                dd.setVisible(true);


                // The reset happens only when the header's finish flag is set once the dialog
                // returns.
                if (_bllHeader.isPrm_bolfinish()) {
                    txtBillNo.setEditable(true);
                    txtBillNo.setEnabled(true);
                    datTxnDate.setEnabled(true);
                    datTxnDate.setEditable(true);
                    txtTypeUserId.setEditable(true);
                    txtTypeUserId.setEnabled(true);
                    txtBillMachineNo.setEditable(true);
                    txtBillMachineNo.setEnabled(true);
                    cmbCashier.setEnabled(true);
                    _RefundCtrl.setStrRefSeqno("");
                    this.txtSubTotal.setText("0.00");
                    cmbCusType.setEnabled(true);
                    txtBillNo.setText("");
                    txtBillMachineNo.setText("");
                    txtTypeUserId.setText("");
                    datTxnDate.setText("");
                    cmbCashier.getEditor().setItem("");
                    _bllCtrl.setBoolfullRef(false);
                    _bllCtrl.setStrRecipt("");
                    _bllCtrl.setStrtxndat("");
                    _bllCtrl.setStruserId("");
                    _bllCtrl.setStrmachcode("");
                    _bllCtrl.setStrmemid("");
                    pp.dispose();
                    this.setDefaultValues();
                    this.setComponentProperties();
                    this.cmbCusType.requestFocus();
                } else {
                    this.txtPLUCode.requestFocus();
                }





            } else {
                JOptionPane.showMessageDialog(null, "No Bill to Finalize", "No Bill", JOptionPane.WARNING_MESSAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_btnFinalizeActionPerformed

    private void btnDrawyerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDrawyerActionPerformed
    }//GEN-LAST:event_btnDrawyerActionPerformed

    private void btnCancelItemFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_btnCancelItemFocusLost
        try {
            // Focus leaving the F1 button calls the billing frame's cancelItem, not refcancelItem.
            if (_bllmain.cancelItem() == 0) {
                throw new Exception(getException().getLocalizedMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
}//GEN-LAST:event_btnCancelItemFocusLost

    private void btnFullBillCancelFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_btnFullBillCancelFocusLost
    }//GEN-LAST:event_btnFullBillCancelFocusLost

    private void btnCancelItemKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_btnCancelItemKeyPressed
        try {
            // Any key on the F1 button also goes to the billing frame's cancelItem, with that
            // frame's exception as the message.
            if (_bllmain.cancelItem() == 0) {
                throw new Exception(_bllmain.getException().getLocalizedMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
}//GEN-LAST:event_btnCancelItemKeyPressed

    /**
     * Enter with a bill number resets the line counter and stores the number, then moves to the
     * date; Escape clears it and reopens the customer type combo. F12 closes when the table is
     * empty.
     */
    private void txtBillNoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtBillNoKeyPressed
        try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (!(txtBillNo.getText().trim().equalsIgnoreCase(""))) {
                    // Restarting at 0 makes the first line of this receipt sequence 1.
                    _intLineno = 0;

                    _RefundCtrl.setStrBllno(txtBillNo.getText().trim());

                    this.datTxnDate.selectAll();
                    this.datTxnDate.requestFocus();
                } else {
                    JOptionPane.showMessageDialog(null, "Please Enter Receipt No", "Refund - Receipt Information", JOptionPane.INFORMATION_MESSAGE);
                    this.txtBillNo.requestFocus();
                }

            }

            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                this.txtBillNo.setText("");
                this.cmbCusType.setEnabled(true);
                this.cmbCusType.requestFocus();

            }
            if (evt.getKeyCode() == KeyEvent.VK_F12) {
                if (this.tblInvoice.getRowCount() == 0) {
                    this.dispose();
                    _mdimain.cmbRefunds.requestFocus();
                    _mdimain.repaint();
                } else {
                    JOptionPane.showMessageDialog(null, "Please cancel the Bill and then EXIT ", "Error", JOptionPane.WARNING_MESSAGE);
                    txtPLUCode.requestFocus();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
    }//GEN-LAST:event_txtBillNoKeyPressed

    /**
     * Enter takes the last word of the selected entry as the customer type code, so an entry such
     * as "A B" gives "B", and validates it. After the cashier confirms the bill type,
     * custypeAuthentication runs and the receipt lookup fields open with focus on the bill number;
     * answering No or any error resets the screen through setDefaultValues.
     */
    private void cmbCusTypeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbCusTypeKeyPressed

        try {


            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (this.cmbCusType.getSelectedIndex() != -1 && !this.cmbCusType.getSelectedItem().toString().trim().equals("")) {
                    String[] temp = cmbCusType.getSelectedItem().toString().trim().split("\\s+");
                    _RefundCtrl.setStrCustType(temp[temp.length - 1].trim());
                    if (_RefundCtrl.validateCustomerType(_RefundCtrl.getStrCustType()) == 0) {
                        throw new Exception(_RefundCtrl.getException().getLocalizedMessage());
                    }
                    cmbCusType.hidePopup();

                    if (!_boolRecall) {
                        if (JOptionPane.showConfirmDialog(this, "Confirm the Bill Type?", "Confirm Bill", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

                            if (this.custypeAuthentication() == 0) {
                                throw new Exception(getException().getLocalizedMessage());
                            }
                            cmbCusType.setEnabled(false);
                            txtBillNo.setEnabled(true);
                            datTxnDate.setEnabled(true);
                            txtTypeUserId.setEditable(true);
                            txtTypeUserId.setEnabled(true);
                            txtBillMachineNo.setEditable(true);
                            txtBillMachineNo.setEnabled(true);
                            txtBillNo.setEditable(true);
                            txtBillNo.requestFocus();

                        } else {
                            setDefaultValues();

                        }
                    }



                }
            }
            // F12 here disposes the frame without checking the table.
            if (evt.getKeyCode() == KeyEvent.VK_F12) {
                this.dispose();
                _mdimain.cmbRefunds.requestFocus();
                _mdimain.repaint();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            setDefaultValues();

        }

    }//GEN-LAST:event_cmbCusTypeKeyPressed
    /**
     * Runs the class named in the header, if any, through ClassExec with its main method;
     * Class.forName throws for an unknown name and the method returns 0. It then opens discount
     * editing when both discount flags are T, asks about loyalty and records the start time.
     */
    private int custypeAuthentication() {
        try {
            if (!_bllHeader.getStrClassName().trim().equals("")) {
                if (_execas.execute(_bllHeader.getStrClassName(), "main", Class.forName(_bllHeader.getStrClassName()), JOptionPane.getFrameForComponent(this)) == 0) {
                    throw new Exception(_execas.getException().getLocalizedMessage());
                }
            }

            if (_bllHeader.getStrdiskFlg().trim().equals("T")) {
                if (_bllHeader.getStrdiskMod().trim().equals("T")) {
                    this.txtDiscount.setEditable(true);
                }
            }



            // The default choice is No, at index 1; closing the dialog returns CLOSED_OPTION, -1,
            // and is handled like Yes, so pp.clearLoyaltyData runs and pp is shown.
            Object options[] = {"Yes", "No"};
            int n = JOptionPane.showOptionDialog(this, "Do You Wish to Deduct Loyalty To This Customer?", "Loyalty", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
            if (n == 1) {
                txtPLUCode.requestFocus();
            } else {
                pp.clearLoyaltyData();
                pp.setVisible(true);
            }

            // The header stores date plus time, the footer only the time.
            _bllHeader.setStrStartTime(_dbConnection.getDate() + " " + _dbConnection.getcurrentTime());
            _bllfoter.setStrStrtTime(_dbConnection.getcurrentTime());
            System.out.println("start    " + _bllfoter.getStrStrtTime());

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }
    /**
     * Returns the last stored failure, or null before any has been stored.
     */
    public Exception getException() {
        return _exception;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelItem;
    private javax.swing.JButton btnDrawyer;
    private javax.swing.JButton btnExit;
    private javax.swing.JButton btnFinalize;
    private javax.swing.JButton btnFullBillCancel;
    private javax.swing.JButton btnHoldBill;
    private javax.swing.JButton btnLines;
    private javax.swing.JButton btnLoyalty;
    private javax.swing.JButton btnPlu;
    private javax.swing.JButton btnReCall;
    private javax.swing.JButton btnSearch;
    private javax.swing.JComboBox cmbCashier;
    private javax.swing.JComboBox cmbCusType;
    private javax.swing.JFormattedTextField datTxnDate;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JScrollPane scrlpnInvoice;
    private javax.swing.JTable tblInvoice;
    private javax.swing.JTextField txtBillMachineNo;
    private javax.swing.JTextField txtBillNo;
    private javax.swing.JTextField txtDate;
    private javax.swing.JTextField txtDescription;
    private javax.swing.JTextField txtDiscount;
    private javax.swing.JTextField txtMacNo;
    private javax.swing.JTextField txtPLUCode;
    private javax.swing.JTextField txtQty;
    private javax.swing.JTextField txtRate;
    private javax.swing.JTextField txtRefundtNo;
    private javax.swing.JTextField txtSubTotal;
    private javax.swing.JTextField txtTime;
    private javax.swing.JTextField txtTypeUserId;
    private javax.swing.JTextField txtUser;
    private javax.swing.JTextField txtUserId;
    private javax.swing.JTextField txtValue;
    private javax.swing.JTextField txtdistotal;
    // End of variables declaration//GEN-END:variables

    public double getDblTempGross() {
        return _dblTempGross;
    }

    public void setDblTempGross(double dblTempGross) {
        this._dblTempGross = dblTempGross;
    }

    public double getDblTempDisc() {
        return _dblTempDisc;
    }

    public void setDblTempDisc(double dblTempDisc) {
        this._dblTempDisc = dblTempDisc;
    }

    public double getDblTempNet() {
        return _dblTempNet;
    }

    public void setDblTempNet(double dblTempNet) {
        this._dblTempNet = dblTempNet;
    }

    public boolean isBoolreffinalize() {
        // True from the first finalize on; only the constructor and the setter make it false.
        return _boolreffinalize;
    }

    public void setBoolreffinalize(boolean boolreffinalize) {
        this._boolreffinalize = boolreffinalize;
    }
}
