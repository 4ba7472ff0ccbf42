/*
 * Runs the refund screen of a point-of-sale client as a Swing internal frame. The cashier picks a
 * customer type, then types the original bill's number, date, user and machine and picks a
 * cashier; recallbillRefund loads that bill's lines and replays each through the same path as
 * manual entry: PLU lookup on focus loss, then Enter in the quantity field. Every line ends in
 * addDataToTable, which computes the amounts, adds a table row, prints two receipt lines and saves
 * the line remotely when online and locally in every case. The shared BillHeader, BillBody and
 * BilMainCtrl singletons carry the current item and bill state between these calls. Cancel,
 * full-cancel and finalize paths reset the form through setDefaultValues.
 */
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

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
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
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

import print.PosPrint;

public class ReFrmRefundMainNew extends javax.swing.JInternalFrame {

    /**
     * Shared connection singleton. Supplies the logged-in user id, the online flag, the server
     * check and the date and time strings used in timestamps.
     */
    private ConnectionPosDB _dbConnection = ConnectionPosDB.getConnectionPosDB();
    /**
     * Shared bill-header singleton. Carries the refund number, system date, sale type, discount
     * flags, authentication class name and the finish flag that the finalize dialog sets.
     */
    private BillHeader _bllHeader = BillHeader.getBillHeader();
    /**
     * Footer singleton, assigned in the constructor. It builds the full-cancel footer lines and
     * records the bill start time.
     */
    private BillFooter _bllfoter ;
    /**
     * Shared billing controller. It holds the recall keys of the original bill (receipt, date,
     * user, machine, member id) and the PLU, EAN and alternate-barcode lookups that fill BillBody.
     */
    private BilMainCtrl _bllCtrl = BilMainCtrl.getBillCtrl();
    /**
     * Billing frame built with a null parent. Only its number-formatting helpers, its comma
     * stripping and its cancelItem are used here.
     */
    private BilFrmBillingMain _bllmain ;
    /**
     * Refund controller owned by this form. It keeps the running subtotal, discount and quantity,
     * the current sequence number and line status, and performs every refund read and save.
     */
    private ReRefundMainNewCtrl _RefundCtrl = new ReRefundMainNewCtrl();
    /**
     * Executor that reflectively runs the customer type's authentication class in
     * custypeAuthentication.
     */
    private ClassExec _execas ;
    /**
     * Last failure recorded by the int-returning helpers. Their callers read it back through
     * getException to build the error dialog. Success never clears it.
     */
    private Exception _exception;
    /**
     * Printer and customer-display driver. It receives the header, the line, footer and display
     * text, and opens the drawer on F11 from the table.
     */
    private PosPrint _posprint;
    private boolean _boolRecall;
    /**
     * Shared current-item singleton. PLU lookups fill it, addDataToTable reads it, and clearValues
     * resets it after every line.
     */
    private BillBody _bllBody ;
    /**
     * Gross, discount and net of the line most recently processed by addDataToTable. The table row
     * and the printed line both read these values through the getters.
     */
    private double _dblTempGross;
    private double _dblTempDisc;
    private double _dblTempNet;
    /**
     * True after setDefaultValues, so the first PLU lookup of a bill prints the refund header once
     * and then clears it. The finalize paths also clear it.
     */
    private boolean _boolFirstLine;
    /**
     * Set true by each finalize path before it builds the finalize dialog, and passed into that
     * dialog.
     */
    private boolean _boolreffinalize;
    private boolean _boolrefrecall ;
    /**
     * Running counter of entered lines. Entering a bill number resets it to 0. Each quantity entry
     * or cancel line raises it by one, and quantity entries use it as their sequence number.
     */
    private int _intLineno;
    private MDIMain _mdimain;
    private BillLoyaltyCollectorCtrl _bllLoyaltyCtrl;
    private HashMap<String, String[]> _hashgv;

    /**
     * Modal loyalty collector. setDefaultValues creates a fresh one each time. F10 and the loyalty
     * button show it, and the exit and cancel paths clear and dispose it.
     */
    BillFrmLoyaltyCollector pp;

    /**
     * Builds the form for the main MDI window. Order matters: initComponents must create the
     * widgets before setDefaultValues writes into them, and the recall keys on the shared billing
     * controller are blanked so that values from an earlier refund are not reused.
     */
    public ReFrmRefundMainNew(MDIMain prm_mdimain) {

        // The billing frame is used only as a helper, so it is created without a parent window.
        _bllmain = new BilFrmBillingMain(null);
        _posprint = new PosPrint();
        _mdimain = prm_mdimain;
        _bllBody  = BillBody.getBillBody();
        _execas   = ClassExec.getExecuter();
        _bllLoyaltyCtrl = BillLoyaltyCollectorCtrl.getBillLoyCtrl();
        _bllfoter = BillFooter.getBillFooter();

        // An empty customer type means none has been confirmed yet. cmbCusTypeKeyPressed stores
        // the chosen code here.
        _RefundCtrl.setStrCustType("");
        _boolRecall = false;
        _boolreffinalize =false;
        _boolrefrecall =false;
        // Creates every component. Nothing above this line touches a widget.
        initComponents();
        // Clears the full-refund flag and the original bill's receipt, date, user, machine and
        // member id on the shared controller. These live in a singleton and would otherwise
        // survive from the previous refund.
        _bllCtrl.setBoolfullRef (false);
        _bllCtrl.setStrRecipt("");
        _bllCtrl.setStrtxndat("");
        _bllCtrl.setStruserId("");
        _bllCtrl.setStrmachcode("");
        _bllCtrl.setStrmemid("");
        txtPLUCode.requestFocus();
        // Loads the refund number, user, date and customer types, and empties the table.
        setDefaultValues();
        setComponentProperties();
        loadTable();

        // Deferred to the event queue so the focus request runs after construction finishes. The
        // customer type combo, rather than the PLU field asked for above, ends up focused, because
        // choosing a type is the first step.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                cmbCusType.requestFocus();
            }
        });
        
    }

    /**
     * Default Function to Set Values
     */
    private void setDefaultValues() {
        // Resets the per-bill state. It is called from the constructor, after cancel or finalize,
        // at the start of a recall and after a customer-type error. If no refund number can be
        // fetched, the rest is skipped and an error dialog is shown.
        try {
            _boolFirstLine = true;
            txtUser.setText(_dbConnection.getStrUSER_ID());
            txtUserId.setText(_dbConnection.getStrUSER_ID());
            txtDate.setText(_bllHeader.getStrsysDate());
            // getRefundNo returns 0 on failure after storing the cause. Wrapping that cause makes
            // the dialog text the cause's toString, for example "java.lang.Exception: <message>".
            if (getRefundNo() == 0) {
                throw new Exception(getException());
            }
            // A blank sequence number marks that no line of the new bill exists yet.
            _RefundCtrl.setStrRefSeqno("");
            // The refund number shown comes from the header, which the controller's getRefundNo
            // call fills.
            txtRefundtNo.setText(_bllHeader.getStrRefundNo());
            // Only the running subtotal is reset to zero in this method.
            _RefundCtrl.setDblRefSubTotal(0);
            _RefundCtrl.setStrRefundNumber(_bllHeader.getStrRefundNo());
            txtMacNo.setText(_bllHeader.getMachine_no());
            // Each combo entry is whitespace-separated text. cmbCusTypeKeyPressed takes its last
            // token as the type code, and recallbillRefund matches on its second token.
            cmbCusType.setModel(new javax.swing.DefaultComboBoxModel(_RefundCtrl.getCustomerType()));
            // Removes every row, so a row count of 0 means an empty bill for the exit checks.
            loadTable();
            cmbCusType.requestFocus();
            // A new modal loyalty dialog is tied to the frame owning this internal frame. The
            // cancel and finalize paths dispose the previous one before calling here.
            pp = new BillFrmLoyaltyCollector(JOptionPane.getFrameForComponent(this), true);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Set field editability and reset the table
     */
    private void setComponentProperties() {
        // Makes the display-only fields read-only. The original-bill fields stay disabled until a
        // customer type is confirmed in cmbCusTypeKeyPressed.
        txtTime.setEditable(false);
        txtDate.setEditable(false);
        txtUser.setEditable(false);
        txtUserId.setEditable(false);
        txtMacNo.setEditable(false);
        txtDescription.setEditable(false);
        txtValue.setEditable(false);
        txtSubTotal.setEditable(false);
        txtBillNo.setEditable(false);
        txtBillNo.setEnabled(false);
        datTxnDate.setEnabled(false);
        txtTypeUserId.setEditable(false);
        txtTypeUserId.setEnabled(false);
        txtBillMachineNo.setEditable(false);
        txtBillMachineNo.setEnabled(false);
        // A discount of "0.0" makes addDataToTable compute a zero discount when nothing else is
        // entered.
        txtDiscount.setText("0.0");
        // Re-applies the column setup and empties the table again.
        loadTable();
    }
    /**
     * Reset table
     */
    private void loadTable() {

        // Sets widths for the nine columns: St, Seq. No, PLU Code, Description, Quantity, Rate,
        // Discount, Gross and Net.
        tblInvoice.getColumnModel().getColumn(0).setPreferredWidth(20);
        tblInvoice.getColumnModel().getColumn(1).setPreferredWidth(28);
        tblInvoice.getColumnModel().getColumn(2).setPreferredWidth(80);
        tblInvoice.getColumnModel().getColumn(3).setPreferredWidth(225);
        tblInvoice.getColumnModel().getColumn(4).setPreferredWidth(75);
        tblInvoice.getColumnModel().getColumn(5).setPreferredWidth(75);
        tblInvoice.getColumnModel().getColumn(7).setPreferredWidth(90);
        tblInvoice.getColumnModel().getColumn(8).setPreferredWidth(90);

        // The model declares Double and Float classes for columns 4 to 8. JTable looks renderers
        // up by column class, so the Object-class default does not reach those columns, and the
        // renderer is set on each one explicitly to keep the inserted strings left-aligned.
        DefaultTableCellRenderer _defren = new DefaultTableCellRenderer();
        _defren.setHorizontalAlignment(JLabel.LEFT);
        tblInvoice.setDefaultRenderer(Object.class, _defren);
        tblInvoice.getColumnModel().getColumn(4).setCellRenderer(_defren);
        tblInvoice.getColumnModel().getColumn(5).setCellRenderer(_defren);
        tblInvoice.getColumnModel().getColumn(6).setCellRenderer(_defren);
        tblInvoice.getColumnModel().getColumn(7).setCellRenderer(_defren);
        tblInvoice.getColumnModel().getColumn(8).setCellRenderer(_defren);

        // Locking column order keeps view indexes equal to model indexes. refcancelItem reads
        // cells by fixed index (0 status, 1 sequence, 2 PLU, 3 description, 4 quantity, 5 rate, 6
        // discount), so reordering would break it.
        tblInvoice.getTableHeader().setReorderingAllowed(false);
        tblInvoice.getTableHeader().setResizingAllowed(false);
        // Also removes the single all-null placeholder row that initComponents puts into the
        // model.
        while (tblInvoice.getRowCount() > 0) {
            ((DefaultTableModel) tblInvoice.getModel()).removeRow(0);
        }
    }

     /**
      * Returns 1 when the refund controller obtains a refund number and 0 otherwise. On failure it
      * stores an exception built from the shared billing controller's last error.
      */
     private int getRefundNo() {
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
     * Strips grouping commas from a displayed amount before parsing. For example, "1,234.50"
     * becomes 1234.5. An empty string makes Double.valueOf throw NumberFormatException.
     */
    public static double findReplaceComma(String strAmount) {
        String result;
        result = strAmount.replaceAll(",", "");
        double dblresult = Double.valueOf(result);
        return dblresult;
    }

    /**
     * 0.00 type formating function for print
     * @param strText
     * @param decimal
     * @return
     */
    public String formatingprint(String strText, int decimal) {

        // Parses the text and prints it with exactly the given number of decimals and no grouping.
        // For example, "1234.5" with 2 gives pattern "##############0.00" and the output
        // "1234.50".
        double d = Double.valueOf(strText);
        String des ="";
        for (int i =0 ; i < decimal;i++){
        des += "0";
        }
        DecimalFormat df = new DecimalFormat("##############0."+des);
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        // Forces '.' as the decimal separator whatever the default locale, so printed amounts look
        // the same on every machine.
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        String strdfs = df.format(d);
        return strdfs;
    }
    /**
     * 0.000 type formating function for print
     * @param strText
     * @return
     */
    public String formatingtext1(String strText) {

        // Quantity format with grouping and three decimals. For example, "1234.5" becomes
        // "1,234.500" when the locale groups with commas. Only the decimal separator is forced, so
        // the grouping symbol follows the default locale.
        double d = Double.valueOf(strText);
        DecimalFormat df = new DecimalFormat("###,###,###,###,##0.000");
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        String strdfs = df.format(d);
        return strdfs;
    }
    
    /**
     * Resets the entry row after each line or failure. Quantity stays read-only until mapDataToGUI
     * unlocks it after a successful lookup, and focus returns to the PLU field for the next scan.
     */
    public void clearGUIData() {
        try {
            txtPLUCode.setText("");
            txtDescription.setText("");
            txtRate.setText("0.00");
            txtDiscount.setText("0.0");
            txtQty.setText("0.00");
            txtQty.setEditable(false);
            txtValue.setText("0.00");
            txtPLUCode.setEditable(true);

            txtPLUCode.requestFocus();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the shared item to neutral values so the next lookup starts clean. SCALABLE "N" and
     * perish flag "F" keep the weighed-quantity path off, and an empty serial category turns off
     * the serial prompts in quantityEntered.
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
     * Calling after press Enter key when entered qty from Qty field
     * this method asks serial numbers for serial items, checks the entered qty
     * and if valid adds the line to the table
     * @return 1 if success otherwise 0
     */
    private int quantityEntered() {
        // Handles Enter in the quantity field. For serial-tracked items it first gathers serial
        // numbers, then enforces the quantity limit, assigns the next line number as the sequence,
        // marks the line VALID and hands it to addDataToTable with display status "T". A blank
        // quantity returns 1 without adding anything.
        try {
            

            if (! txtQty.getText().trim().equals("")) {
                
                
                    // A non-empty serial category on the current item means serial numbers must be
                    // recorded for it.
                    if(!_bllBody.getStrItmCatForSerial().equals("")){//check seiral item category
                        String m_strEnteredSerial="";
                        String m_strSerialNo="";
                        
                        // Asks for the serials recorded against this PLU on the original sale,
                        // keyed by the original bill's machine, number, date and selected cashier.
                        // With no cashier selected, toString on null throws and the method returns
                        // 0.
                        m_strEnteredSerial=_RefundCtrl.checkWarrantySerialNosEntered(txtBillMachineNo.getText().trim(), txtBillNo.getText().trim(),datTxnDate.getText().trim(), cmbCashier.getSelectedItem().toString(), txtPLUCode.getText().trim());
                        // Three outcomes follow. A non-empty list prompts once per recorded
                        // serial, prefilled with it. An empty string prompts for nothing. A null
                        // asks for as many blank serials as the whole quantity.
                        if(m_strEnteredSerial!=null){
                        if(!m_strEnteredSerial.equals("")){
                            // For example, "S1,S2" splits into two prompts showing "S1" and then
                            // "S2", which the cashier can confirm or edit.
                            String[] arrSerial = m_strEnteredSerial.split(",");
                            
                            String m_strSerials="";
                            for (int i = 0; i < arrSerial.length; i++) {
                                m_strSerialNo = (String) JOptionPane.showInputDialog(this, "Please Enter Serial Number", "Serial Number", JOptionPane.QUESTION_MESSAGE, null, null, arrSerial[i]);

                                // A cancelled prompt returns null and is skipped, so fewer serials
                                // than prompts may be stored.
                                if(m_strSerialNo!=null){
                                    m_strSerials=m_strSerials+m_strSerialNo+",";
                                }


                            }
                            
                            if(m_strSerials.length()>0){
                                // Drops the trailing comma left by the loop. For example, "S1,S2,"
                                // becomes "S1,S2".
                                m_strSerials=m_strSerials.substring(0, m_strSerials.length()-1);
                                _bllBody.setStrSerialNoForWarrenty("");
                                _bllBody.setStrSerialNoForWarrenty(m_strSerials);
                            }
                        }
                        }else{
                            _bllBody.setStrSerialNoForWarrenty("");
                            String m_strSerials="";
                            // The prompt count is the floor of the quantity rendered with no
                            // fraction digits and parsed back. For example, 2.75 becomes 2.0, then
                            // "2", so two prompts are shown.
                            for (int p = 0; p < Integer.parseInt(formatQtyForGV(Math.floor(Double.parseDouble(txtQty.getText().trim())))); p++) {
                                m_strSerialNo = (String) JOptionPane.showInputDialog(this, "Please Enter Serial Number", "Serial Number", JOptionPane.QUESTION_MESSAGE, null, null, "");
                                if(m_strSerialNo!=null){
                                    m_strSerials=m_strSerials+m_strSerialNo+",";
                                }
                            }
                            
                            if(m_strSerials.length()>0){
                                m_strSerials=m_strSerials.substring(0, m_strSerials.length()-1);
                                _bllBody.setStrSerialNoForWarrenty(m_strSerials);
                            }
                        }
                    }
                
                
                
                // The limit is checked only after the serial prompts. A quantity of 9999 or more
                // resets the field to "1.000", keeps focus there and fails with the message.
                if (Double.parseDouble(txtQty.getText().trim()) >= 9999) {
                    txtQty.setText("1.000");
                    txtQty.requestFocus();
                    throw new Exception("Quantity should be Less than 9999");
                }
                // The incremented counter becomes the sequence number written to the row, the
                // printout and both saves.
                _intLineno = _intLineno + 1; //invoice line No
                _RefundCtrl.setStrRefSeqno(String.valueOf(_intLineno));
                // Quantity entries are saved with status VALID. refcancelItem uses CAN for its
                // reversal lines.
                _RefundCtrl.setStrinvStatus("VALID");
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
     * Renders a quantity as a whole-number string using the default locale's NumberFormat. For
     * example, 3.0 becomes "3". Any exception is logged and "1.000" is returned.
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

    /**
     * Recalculates and shows sub total and sub discount
     * @return 1 if success otherwise 0
     */
    public int SubTotalDisValue() {
        // Asks the refund controller to recompute its totals and shows the raw double values
        // unformatted. Because addDataToTable calls this last, the comma-formatted subtotal it set
        // just before is replaced, for example by "1234.5" instead of "1,234.50".
        try {
            _RefundCtrl.calculateAmounts();

            txtSubTotal.setText(String.valueOf(_RefundCtrl.getDblRefSubTotal()));
            txtdistotal.setText(String.valueOf(_RefundCtrl.getDblSubDiscount()));

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Calculate gross, discount and net of the current line,
     * place item to table ( insert first row ) unless cancelled, print and save it.
     * @param prm_strSetDispStat
     * @return 1 if success otherwise 0
     */
    private int addDataToTable(String prm_strSetDispStat) {
        // Turns the entry fields and the current BillBody item into one bill line. It adds the row
        // unless the line is a cancel, updates the running totals, prints two receipt lines, saves
        // remotely when possible and locally in every case, then clears the entry. Returns 1 on
        // success and 0 on failure, storing the exception.
        try {



            // Worked line: quantity 2, rate 150 and discount 10 give gross 300, discount
            // round(0.10 × 2 × 150, 2) = 30.00 and net 270.00. Gross itself is not rounded.
            _dblTempGross = (Double.parseDouble(txtQty.getText()) * Double.parseDouble(txtRate.getText()));
            _dblTempDisc = SystemUtilities.Round(((Double.parseDouble(txtDiscount.getText()) / 100) * Double.parseDouble(txtQty.getText()) * Double.parseDouble(txtRate.getText())), 2);
            _dblTempNet = SystemUtilities.Round((_dblTempGross - _dblTempDisc),2);
            // Cancel lines ("C") add no row, because refcancelItem has already flipped the status
            // of the existing row. Other lines go in at row 0, so the newest line is on top.
            if (!prm_strSetDispStat.trim().equalsIgnoreCase("C")) {
                ((DefaultTableModel) tblInvoice.getModel()).insertRow(0, new String[]{prm_strSetDispStat, _RefundCtrl.getStrRefSeqno(),
                            _bllBody.getStrPLU_CODE(), _bllBody.getStrITM_DESC(),
                             formatingtext1(txtQty.getText()), _bllmain.formatingtext(txtRate.getText().trim()), _bllmain.formatingtext(txtDiscount.getText().trim()),
                       _bllmain.formatingtext(String.valueOf(getDblTempGross())), _bllmain.formatingtext(String.valueOf(getDblTempNet()))});
            }

            // Fits the description to 20 characters for the receipt: longer text is cut, and
            // shorter text is passed to setSpaces with width 20 and "R".
            String description = _bllBody.getStrITM_DESC();
            if (description.length() > 20) {
                description = description.substring(0, 20);
            }else {
                description = _bllCtrl.setSpaces(description, 20, "R", " ");
            }
            // Each accumulator is rounded to 2 decimals after every add. A cancel line carries a
            // negative quantity and net, so it lowers the subtotal, for example by 270.00 for the
            // line above.
            _RefundCtrl.setDblRefSubTotal(SystemUtilities.Round((_RefundCtrl.getDblRefSubTotal() + getDblTempNet()),2));
            _RefundCtrl.setDblSubDiscount(SystemUtilities.Round((_RefundCtrl.getDblSubDiscount() + getDblTempDisc()),2));
            _RefundCtrl.setDblRefQuantitiy(SystemUtilities.Round((_RefundCtrl.getDblRefQuantitiy() + Double.parseDouble(txtQty.getText())),2));
            txtSubTotal.setText(_bllmain.formatingtext(String.valueOf(_RefundCtrl.getDblRefSubTotal())));

            // First receipt line, built from fixed-width fields: sequence (3), PLU (6), item code
            // (10) and description (18), ending in a newline.
            StringBuilder m_strData = new StringBuilder();
            m_strData.append(_posprint.paddingString(_RefundCtrl.getStrRefSeqno(), 3, " ", true));
            m_strData.append(_posprint.paddingString(_bllBody.getStrPLU_CODE(), 6, " ", true));
            m_strData.append(_posprint.paddingString(_bllBody.getStrITEM_CODE(), 10, " ", true));
            m_strData.append(_posprint.paddingString(description, 18, " ", true));
            m_strData.append("\n");
            String strHeaderline1 = m_strData.toString();
            // Second receipt line: quantity with 3 decimals (8), rate as typed (9), gross with 2
            // decimals (8), discount as typed (6) and net with 2 decimals (9).
            String strHeaderline2 = _posprint.paddingString(formatingtext1(txtQty.getText()), 8, " ", true)
                    + _posprint.paddingString(txtRate.getText().trim(), 9, " ", true)
                    + _posprint.paddingString(formatingprint(String.valueOf(getDblTempGross()),2), 8, " ", true)
                    + _posprint.paddingString(txtDiscount.getText().trim(), 6, " ", true)
                    + _posprint.paddingString(formatingprint(String.valueOf(getDblTempNet()),2), 9, " ", true)+"\n";
            System.out.print(strHeaderline1);
            System.out.print(strHeaderline2);
            _posprint.sendToPrinter(strHeaderline1);
            _posprint.sendToPrinter(strHeaderline2);
            // Sync flag stored with the local row. It stays "T" only when the client is online,
            // the server validates and the remote line save returns non-zero. Otherwise it becomes
            // "F".
            String m_updStat = "T";

            if (_dbConnection.isBoolOnLine()) {
                if (_dbConnection.validateServer()) {
                    // Remote line save. The sequence number and status are each passed twice,
                    // matching the controller's parameter list. Remote serials are written only
                    // after this save succeeds.
                    if (_RefundCtrl.saveRmsRefTxndet(_RefundCtrl.getStrRefSeqno(), _RefundCtrl.getStrinvStatus(), txtQty.getText().trim(), "", _dblTempDisc
                            , _bllBody.getStrPLU_CODE(), Double.parseDouble(txtRate.getText().trim()), _bllBody.getStrITEM_CODE(), txtDiscount.getText().trim()
                            , _RefundCtrl.getStrinvStatus(), _RefundCtrl.getStrRefSeqno()) == 0) {
                        m_updStat = "F";
                        
                    }else{
                        
                        m_updStat = "T";
                        
                        // For normal lines, serials are saved only when the item is serial-tracked
                        // and serials were captured. For cancel lines the serial save is called
                        // unconditionally with whatever serial text BillBody holds.
                        if (!prm_strSetDispStat.trim().equalsIgnoreCase("C")) {
                        //Insert Serials
                        if(!_bllBody.getStrItmCatForSerial().equals("")){//item serial no
                            if(!_bllBody.getStrSerialNoForWarrenty().equals("")){//item serial no not null
                        _RefundCtrl.saveRmsRefTxnSerialsdet(_RefundCtrl.getStrRefSeqno(), _RefundCtrl.getStrinvStatus(), _bllBody.getStrPLU_CODE(), _bllBody.getStrITEM_CODE(), _RefundCtrl.getStrinvStatus(), _RefundCtrl.getStrRefSeqno(), _bllBody.getStrSerialNoForWarrenty());
                            }
                            }} else {
                        
                        _RefundCtrl.saveRmsRefTxnSerialsdet(_RefundCtrl.getStrRefSeqno(), _RefundCtrl.getStrinvStatus(), _bllBody.getStrPLU_CODE(), _bllBody.getStrITEM_CODE(), _RefundCtrl.getStrinvStatus(), _RefundCtrl.getStrRefSeqno(), _bllBody.getStrSerialNoForWarrenty());
                        
                    }
                        
                    }
                } else {
                    m_updStat = "F";
                }
            } else {
                m_updStat = "F";
            }
            // Local line save, always attempted and carrying the sync flag. A zero return aborts
            // with the refund controller's message, and the catch below clears the entry.
            if (_RefundCtrl.savePosRefTxndet(_RefundCtrl.getStrRefSeqno(), _RefundCtrl.getStrinvStatus(), txtQty.getText().trim(), "", _dblTempDisc
                    , m_updStat, _bllBody.getStrPLU_CODE(), Double.parseDouble(txtRate.getText().trim()), _bllBody.getStrITEM_CODE(), txtDiscount.getText().trim()
                    , _RefundCtrl.getStrinvStatus(), _RefundCtrl.getStrRefSeqno()) == 0) {
                throw new Exception(_RefundCtrl.getException().getLocalizedMessage());
            }
                        
                   // Local serial save, following the same normal-versus-cancel rule as the remote
                   // one, with the sync flag added.
                   if (!prm_strSetDispStat.trim().equalsIgnoreCase("C")) {
                        //Insert Serials
                        if(!_bllBody.getStrItmCatForSerial().equals("")){//item serial no
                            if(!_bllBody.getStrSerialNoForWarrenty().equals("")){//item serial no not null
                        _RefundCtrl.savePosRefTxnSerialsdet(_RefundCtrl.getStrRefSeqno(), _RefundCtrl.getStrinvStatus(), m_updStat, _bllBody.getStrPLU_CODE(), _bllBody.getStrITEM_CODE(), _RefundCtrl.getStrinvStatus(), _RefundCtrl.getStrRefSeqno(), _bllBody.getStrSerialNoForWarrenty());
                            }
                            }} else {
                        
                        _RefundCtrl.savePosRefTxnSerialsdet(_RefundCtrl.getStrRefSeqno(), _RefundCtrl.getStrinvStatus(), m_updStat, _bllBody.getStrPLU_CODE(), _bllBody.getStrITEM_CODE(), _RefundCtrl.getStrinvStatus(), _RefundCtrl.getStrRefSeqno(), _bllBody.getStrSerialNoForWarrenty());
                        
                    }
            // Clears the shared item and the entry fields so the next scan starts clean, then
            // refreshes the total displays.
            clearValues();
            clearGUIData();


            SubTotalDisValue();

            return 1;
        } catch (Exception e) {
            // The failure path also clears the item and the entry row, so a half-processed line is
            // not reused by the next Enter.
            e.printStackTrace();
            _exception = e;
            clearValues();
            clearGUIData();
            return 0;
        }

    }

    /**
     * Create JPanel panel groups, JLabel Labels, and other GUI components
     * Set componant positions and events
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Creates all widgets with absolute bounds inside null-layout panels. Only the outer panel
        // jPanel8 is placed by a GroupLayout. Every listener just forwards to one of the handler
        // methods further down.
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
        txtRefundtNo = new JTextField();
        jLabel6 = new JLabel();
        txtUserId = new JTextField();
        jLabel7 = new JLabel();
        txtMacNo = new JTextField();
        jLabel22 = new JLabel();
        jLabel23 = new JLabel();
        jLabel24 = new JLabel();
        jLabel25 = new JLabel();
        txtBillMachineNo = new JTextField();
        txtBillNo = new JTextField();
        txtTypeUserId = new JTextField();
        jLabel18 = new JLabel();
        cmbCashier = new JComboBox<>();
        datTxnDate = new JFormattedTextField();
        jPanel4 = new JPanel();
        scrlpnInvoice = new JScrollPane();
        tblInvoice = new JTable();
        jLabel9 = new JLabel();
        jPanel6 = new JPanel();
        btnFullBillCancel = new JButton();
        btnCancelItem = new JButton();
        jButton3 = new JButton();
        btnFinalize = new JButton();
        btnHoldBill = new JButton();
        btnReCall = new JButton();
        btnPlu = new JButton();
        btnLines = new JButton();
        btnSearch = new JButton();
        btnLoyalty = new JButton();
        btnDrawyer = new JButton();
        btnExit = new JButton();
        jPanel5 = new JPanel();
        jLabel17 = new JLabel();
        jLabel19 = new JLabel();
        txtSubTotal = new JTextField();
        txtdistotal = new JTextField();
        jLabel20 = new JLabel();
        jSeparator2 = new JSeparator();

        //======== this ========
        setClosable(true);
        // The window close box does nothing. Leaving goes through the F12 and Exit handlers, which
        // refuse while the table has rows.
        setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Refund Bill");
        setPreferredSize(new Dimension(811, 541));
        setVisible(true);

        //======== jPanel8 ========
        {
            jPanel8.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            // F3 on this panel only writes "test" to the console.
            jPanel8.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    jPanel8KeyPressed(e);
                }
            });
            jPanel8.setLayout(null);

            //======== jPanel1 ========
            {
                jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                jPanel1.setLayout(null);

                //======== jPanel3 ========
                {
                    jPanel3.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                    jPanel3.setLayout(null);

                    //---- jLabel2 ----
                    jLabel2.setFont(new Font("Arial", Font.PLAIN, 11));
                    jLabel2.setText("Time :");
                    jPanel3.add(jLabel2);
                    jLabel2.setBounds(10, 50, 40, 14);

                    //---- jLabel3 ----
                    jLabel3.setFont(new Font("Arial", Font.PLAIN, 11));
                    jLabel3.setText("User :");
                    jPanel3.add(jLabel3);
                    jLabel3.setBounds(10, 10, 40, 14);

                    //---- jLabel4 ----
                    jLabel4.setFont(new Font("Arial", Font.PLAIN, 11));
                    jLabel4.setText("Date :");
                    jPanel3.add(jLabel4);
                    jLabel4.setBounds(10, 30, 40, 14);

                    //---- txtTime ----
                    txtTime.setEditable(false);
                    jPanel3.add(txtTime);
                    txtTime.setBounds(50, 50, 100, 15);

                    //---- txtUser ----
                    txtUser.setEditable(false);
                    jPanel3.add(txtUser);
                    txtUser.setBounds(50, 10, 100, 15);

                    //---- txtDate ----
                    txtDate.setEditable(false);
                    jPanel3.add(txtDate);
                    txtDate.setBounds(50, 30, 100, 15);
                }
                jPanel1.add(jPanel3);
                jPanel3.setBounds(570, 10, 180, 70);

                //---- jLabel8 ----
                jLabel8.setFont(new Font("Serif", Font.ITALIC, 20));
                jLabel8.setText("Acme Retail Co.");
                jPanel1.add(jLabel8);
                jLabel8.setBounds(170, 0, 360, 50);

                //---- jLabel16 ----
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

                //---- jLabel10 ----
                jLabel10.setFont(new Font("SansSerif", Font.BOLD, 12));
                jLabel10.setForeground(new Color(0, 51, 255));
                jLabel10.setText("Value");
                jLabel10.setVerticalAlignment(SwingConstants.BOTTOM);
                jPanel2.add(jLabel10);
                jLabel10.setBounds(700, 60, 60, 20);

                //---- jLabel11 ----
                jLabel11.setFont(new Font("SansSerif", Font.BOLD, 12));
                jLabel11.setForeground(new Color(0, 51, 255));
                jLabel11.setText("P.L.U. Code");
                jLabel11.setVerticalAlignment(SwingConstants.BOTTOM);
                jPanel2.add(jLabel11);
                jLabel11.setBounds(10, 60, 140, 20);

                //---- jLabel12 ----
                jLabel12.setFont(new Font("SansSerif", Font.BOLD, 12));
                jLabel12.setForeground(new Color(0, 51, 255));
                jLabel12.setText("Description");
                jLabel12.setVerticalAlignment(SwingConstants.BOTTOM);
                jPanel2.add(jLabel12);
                jLabel12.setBounds(160, 60, 270, 20);

                //---- jLabel13 ----
                jLabel13.setFont(new Font("SansSerif", Font.BOLD, 12));
                jLabel13.setForeground(new Color(0, 51, 255));
                jLabel13.setText("Rate");
                jLabel13.setVerticalAlignment(SwingConstants.BOTTOM);
                jLabel13.setHorizontalTextPosition(SwingConstants.RIGHT);
                jPanel2.add(jLabel13);
                jLabel13.setBounds(440, 60, 70, 20);

                //---- jLabel14 ----
                jLabel14.setFont(new Font("SansSerif", Font.BOLD, 12));
                jLabel14.setForeground(new Color(0, 51, 255));
                jLabel14.setText("Qty");
                jLabel14.setVerticalAlignment(SwingConstants.BOTTOM);
                jPanel2.add(jLabel14);
                jLabel14.setBounds(520, 60, 70, 20);

                //---- jLabel15 ----
                jLabel15.setFont(new Font("SansSerif", Font.BOLD, 12));
                jLabel15.setForeground(new Color(0, 51, 255));
                jLabel15.setText("Discount");
                jLabel15.setVerticalAlignment(SwingConstants.BOTTOM);
                jPanel2.add(jLabel15);
                jLabel15.setBounds(600, 60, 90, 20);

                //---- txtPLUCode ----
                txtPLUCode.setFont(new Font("Serif", Font.BOLD, 11));
                // Losing focus on the PLU field triggers the item lookup. Enter in the field only
                // moves focus to the rate field, and that focus change starts the lookup.
                txtPLUCode.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusLost(FocusEvent e) {
                        txtPLUCodeFocusLost(e);
                    }
                });
                // keyPressed handles Enter, Escape and the function keys. keyTyped filters the
                // characters allowed in the field.
                txtPLUCode.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        txtPLUCodeKeyPressed(e);
                    }
                    @Override
                    public void keyTyped(KeyEvent e) {
                        txtPLUCodeKeyTyped(e);
                    }
                });
                jPanel2.add(txtPLUCode);
                txtPLUCode.setBounds(10, 80, 140, 21);

                //---- txtDescription ----
                txtDescription.setFont(new Font("Serif", Font.BOLD, 11));
                jPanel2.add(txtDescription);
                txtDescription.setBounds(160, 80, 270, 21);

                //---- txtValue ----
                txtValue.setFont(new Font("Serif", Font.BOLD, 11));
                jPanel2.add(txtValue);
                txtValue.setBounds(670, 80, 90, 20);

                //---- txtRate ----
                txtRate.setFont(new Font("Serif", Font.BOLD, 11));
                // Rate, discount and quantity select their text on focus, so a typed value
                // replaces the old one in the Enter-driven chain PLU, rate, discount, quantity.
                txtRate.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        txtRateFocusGained(e);
                    }
                });
                txtRate.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        txtRateKeyPressed(e);
                    }
                });
                jPanel2.add(txtRate);
                txtRate.setBounds(440, 80, 70, 20);

                //---- txtDiscount ----
                txtDiscount.setFont(new Font("Serif", Font.BOLD, 11));
                txtDiscount.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        txtDiscountFocusGained(e);
                    }
                });
                txtDiscount.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyTyped(KeyEvent e) {
                        txtDiscountKeyTyped(e);
                    }
                    @Override
                    public void keyPressed(KeyEvent e) {
                        txtDiscountKeyPressed(e);
                    }
                });
                jPanel2.add(txtDiscount);
                txtDiscount.setBounds(600, 80, 60, 20);

                //---- txtQty ----
                txtQty.setFont(new Font("Serif", Font.BOLD, 11));
                txtQty.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        txtQtyFocusGained(e);
                    }
                });
                txtQty.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        txtQtyKeyPressed(e);
                    }
                    @Override
                    public void keyTyped(KeyEvent e) {
                        txtQtyKeyTyped(e);
                    }
                });
                jPanel2.add(txtQty);
                txtQty.setBounds(520, 80, 70, 20);

                //---- jLabel1 ----
                jLabel1.setFont(new Font("SansSerif", Font.PLAIN, 11));
                jLabel1.setText("Customer Type:");
                jPanel2.add(jLabel1);
                jLabel1.setBounds(10, 10, 110, 16);

                //---- cmbCusType ----
                cmbCusType.setFont(new Font("Verdana", Font.BOLD, 11));
                // The customer type's focus-lost handler is empty. Enter in the combo does all the
                // work.
                cmbCusType.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusLost(FocusEvent e) {
                        cmbCusTypeFocusLost(e);
                    }
                });
                cmbCusType.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        cmbCusTypeKeyPressed(e);
                    }
                });
                jPanel2.add(cmbCusType);
                cmbCusType.setBounds(130, 10, 130, 18);

                //---- jLabel5 ----
                jLabel5.setFont(new Font("SansSerif", Font.PLAIN, 10));
                jLabel5.setText("Refund No:");
                jPanel2.add(jLabel5);
                jLabel5.setBounds(270, 10, 80, 16);

                //---- txtRefundtNo ----
                txtRefundtNo.setEditable(false);
                txtRefundtNo.setFont(new Font("Times New Roman", Font.PLAIN, 11));
                // F3 in the refund number field only writes "test" to the console.
                txtRefundtNo.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        txtRefundtNoKeyPressed(e);
                    }
                });
                jPanel2.add(txtRefundtNo);
                txtRefundtNo.setBounds(340, 10, 80, 18);

                //---- jLabel6 ----
                jLabel6.setFont(new Font("SansSerif", Font.PLAIN, 10));
                jLabel6.setText("User ID:");
                jPanel2.add(jLabel6);
                jLabel6.setBounds(430, 10, 50, 16);

                //---- txtUserId ----
                txtUserId.setEditable(false);
                txtUserId.setFont(new Font("Times New Roman", Font.PLAIN, 11));
                jPanel2.add(txtUserId);
                txtUserId.setBounds(480, 10, 100, 18);

                //---- jLabel7 ----
                jLabel7.setFont(new Font("SansSerif", Font.PLAIN, 10));
                jLabel7.setText("Machnine No:");
                jPanel2.add(jLabel7);
                jLabel7.setBounds(590, 10, 110, 16);

                //---- txtMacNo ----
                txtMacNo.setEditable(false);
                txtMacNo.setFont(new Font("Times New Roman", Font.PLAIN, 11));
                jPanel2.add(txtMacNo);
                txtMacNo.setBounds(700, 10, 60, 18);

                //---- jLabel22 ----
                jLabel22.setFont(new Font("SansSerif", Font.PLAIN, 11));
                jLabel22.setText("Bill No:");
                jPanel2.add(jLabel22);
                jLabel22.setBounds(10, 40, 50, 20);

                //---- jLabel23 ----
                jLabel23.setFont(new Font("SansSerif", Font.PLAIN, 11));
                jLabel23.setText("Txn Date:");
                jPanel2.add(jLabel23);
                jLabel23.setBounds(110, 40, 80, 20);

                //---- jLabel24 ----
                jLabel24.setFont(new Font("SansSerif", Font.PLAIN, 11));
                jLabel24.setText("User ID:");
                jPanel2.add(jLabel24);
                jLabel24.setBounds(310, 40, 50, 20);

                //---- jLabel25 ----
                jLabel25.setFont(new Font("SansSerif", Font.PLAIN, 11));
                jLabel25.setText("Machine No:");
                jPanel2.add(jLabel25);
                jLabel25.setBounds(470, 40, 80, 20);

                //---- txtBillMachineNo ----
                txtBillMachineNo.setBackground(new Color(255, 255, 204));
                txtBillMachineNo.setFont(new Font("Tahoma", Font.BOLD, 11));
                txtBillMachineNo.setEnabled(false);
                txtBillMachineNo.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        txtBillMachineNoFocusGained(e);
                    }
                });
                txtBillMachineNo.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        txtBillMachineNoKeyPressed(e);
                    }
                });
                jPanel2.add(txtBillMachineNo);
                txtBillMachineNo.setBounds(550, 40, 40, 20);

                //---- txtBillNo ----
                txtBillNo.setBackground(new Color(255, 255, 204));
                txtBillNo.setFont(new Font("Tahoma", Font.BOLD, 11));
                txtBillNo.setEnabled(false);
                txtBillNo.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        txtBillNoFocusGained(e);
                    }
                });
                txtBillNo.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        txtBillNoKeyPressed(e);
                    }
                });
                jPanel2.add(txtBillNo);
                txtBillNo.setBounds(50, 40, 50, 20);

                //---- txtTypeUserId ----
                txtTypeUserId.setBackground(new Color(255, 255, 204));
                txtTypeUserId.setFont(new Font("Tahoma", Font.BOLD, 11));
                txtTypeUserId.setPreferredSize(new Dimension(12, 20));
                // JTextField fires an action on Enter, and keyPressed also sees Enter. Both
                // handlers store the user id and move focus to the machine number.
                txtTypeUserId.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        txtTypeUserIdActionPerformed(e);
                    }
                });
                txtTypeUserId.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        txtTypeUserIdFocusGained(e);
                    }
                });
                txtTypeUserId.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        txtTypeUserIdKeyPressed(e);
                    }
                });
                jPanel2.add(txtTypeUserId);
                txtTypeUserId.setBounds(360, 40, 100, 20);

                //---- jLabel18 ----
                jLabel18.setFont(new Font("SansSerif", Font.PLAIN, 11));
                jLabel18.setText("Cashier:");
                jPanel2.add(jLabel18);
                jLabel18.setBounds(600, 40, 60, 20);

                //---- cmbCashier ----
                cmbCashier.setBackground(new Color(255, 255, 204));
                cmbCashier.setFont(new Font("Tahoma", Font.BOLD, 11));
                cmbCashier.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusLost(FocusEvent e) {
                        cmbCashierFocusLost(e);
                    }
                });
                cmbCashier.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        cmbCashierKeyPressed(e);
                    }
                });
                jPanel2.add(cmbCashier);
                cmbCashier.setBounds(660, 40, 100, 20);

                //---- datTxnDate ----
                datTxnDate.setBackground(new Color(255, 255, 204));

                // The mask allows only digits in the form "####-##-##", which the date handlers
                // split on '-' into year, month and day. A ParseException here could only come
                // from the mask text itself.
                try {
                    datTxnDate.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("####-##-##")));
                }
                catch(ParseException ex) {
                    ex.printStackTrace();
                }
                datTxnDate.setFont(new Font("Tahoma", Font.BOLD, 11));
                // As with the user id, Enter reaches both the action handler and the key handler
                // of the date field.
                datTxnDate.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        datTxnDateActionPerformed(e);
                    }
                });
                datTxnDate.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        datTxnDateFocusGained(e);
                    }
                });
                datTxnDate.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        datTxnDateKeyPressed(e);
                    }
                });
                jPanel2.add(datTxnDate);
                datTxnDate.setBounds(190, 40, 110, 20);
            }
            jPanel8.add(jPanel2);
            jPanel2.setBounds(10, 120, 770, 110);

            //======== jPanel4 ========
            {
                jPanel4.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                jPanel4.setLayout(null);

                //======== scrlpnInvoice ========
                {

                    //---- tblInvoice ----
                    tblInvoice.setFont(new Font("SansSerif", Font.BOLD, 11));
                    // The model starts with one all-null row, which loadTable removes. Rows are
                    // later inserted as strings even though the declared column classes are
                    // numeric.
                    tblInvoice.setModel(new DefaultTableModel(
                        new Object[][] {
                            {null, null, null, null, null, null, null, null, null},
                        },
                        new String[] {
                            "St", "Seq. No", "PLU Code", "Description", "Quantity", "Rate", "Discount", "Gross", "Net"
                        }
                    ) {
                        // One declared class per column, indexed by column number, nine in all.
                        Class[] types = new Class[] {
                            String.class, Integer.class, String.class, String.class, Double.class, Double.class, Double.class, Float.class, Float.class
                        };

                        @Override
                        public Class getColumnClass(int columnIndex) {
                            return types[columnIndex];
                        }
                    });
                    tblInvoice.setGridColor(new Color(0, 0, 0));
                    tblInvoice.addKeyListener(new KeyAdapter() {
                        @Override
                        public void keyPressed(KeyEvent e) {
                            tblInvoiceKeyPressed(e);
                        }
                    });
                    scrlpnInvoice.setViewportView(tblInvoice);
                }
                jPanel4.add(scrlpnInvoice);
                scrlpnInvoice.setBounds(10, 10, 750, 110);
            }
            jPanel8.add(jPanel4);
            jPanel4.setBounds(10, 230, 770, 130);

            //---- jLabel9 ----
            jLabel9.setFont(new Font("Serif", Font.BOLD, 11));
            jLabel9.setForeground(new Color(153, 0, 0));
            jLabel9.setText("ALERT - ");
            jPanel8.add(jLabel9);
            jLabel9.setBounds(10, 360, 580, 21);

            //======== jPanel6 ========
            {
                // The button captions name function keys, but the keys themselves are handled in
                // the PLU-field and table key handlers, not through these buttons.
                jPanel6.setBackground(new Color(204, 204, 255));
                jPanel6.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                jPanel6.setLayout(null);

                //---- btnFullBillCancel ----
                btnFullBillCancel.setFont(new Font("Serif", Font.PLAIN, 11));
                btnFullBillCancel.setText("F3-Full Can");
                btnFullBillCancel.setHorizontalAlignment(SwingConstants.LEFT);
                btnFullBillCancel.setHorizontalTextPosition(SwingConstants.LEFT);
                btnFullBillCancel.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnFullBillCancelActionPerformed(e);
                    }
                });
                // The full-cancel button's focus-lost handler is empty.
                btnFullBillCancel.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusLost(FocusEvent e) {
                        btnFullBillCancelFocusLost(e);
                    }
                });
                jPanel6.add(btnFullBillCancel);
                btnFullBillCancel.setBounds(240, 10, 110, 23);

                //---- btnCancelItem ----
                btnCancelItem.setFont(new Font("Serif", Font.PLAIN, 11));
                btnCancelItem.setText("F1-Cancel");
                btnCancelItem.setHorizontalAlignment(SwingConstants.LEFT);
                btnCancelItem.setHorizontalTextPosition(SwingConstants.LEFT);
                btnCancelItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnCancelItemActionPerformed(e);
                    }
                });
                // Focus leaving the cancel button calls the billing frame's cancelItem, not this
                // form's refcancelItem.
                btnCancelItem.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusLost(FocusEvent e) {
                        btnCancelItemFocusLost(e);
                    }
                });
                btnCancelItem.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        btnCancelItemKeyPressed(e);
                    }
                });
                jPanel6.add(btnCancelItem);
                btnCancelItem.setBounds(10, 10, 110, 23);

                //---- jButton3 ----
                jButton3.setFont(new Font("Serif", Font.PLAIN, 11));
                jButton3.setText("F2-");
                jButton3.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        jButton3ActionPerformed(e);
                    }
                });
                jPanel6.add(jButton3);
                jButton3.setBounds(130, 10, 100, 23);

                //---- btnFinalize ----
                btnFinalize.setFont(new Font("Serif", Font.PLAIN, 11));
                btnFinalize.setText("F4-Finalize");
                btnFinalize.setHorizontalAlignment(SwingConstants.LEFT);
                btnFinalize.setHorizontalTextPosition(SwingConstants.LEFT);
                btnFinalize.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnFinalizeActionPerformed(e);
                    }
                });
                btnFinalize.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        btnFinalizeKeyPressed(e);
                    }
                });
                jPanel6.add(btnFinalize);
                btnFinalize.setBounds(360, 10, 110, 23);

                //---- btnHoldBill ----
                btnHoldBill.setText("F5-");
                // Hold, recall, loyalty and drawer buttons start disabled. Their keys are still
                // handled in the key handlers.
                btnHoldBill.setEnabled(false);
                jPanel6.add(btnHoldBill);
                btnHoldBill.setBounds(480, 10, 50, 23);

                //---- btnReCall ----
                btnReCall.setText("F6-");
                btnReCall.setEnabled(false);
                jPanel6.add(btnReCall);
                btnReCall.setBounds(535, 10, 100, 23);

                //---- btnPlu ----
                btnPlu.setFont(new Font("Serif", Font.PLAIN, 11));
                btnPlu.setText("F7-PLU");
                btnPlu.setHorizontalAlignment(SwingConstants.LEFT);
                btnPlu.setHorizontalTextPosition(SwingConstants.LEFT);
                jPanel6.add(btnPlu);
                btnPlu.setBounds(10, 40, 110, 23);

                //---- btnLines ----
                btnLines.setFont(new Font("Serif", Font.PLAIN, 11));
                btnLines.setText("F8-Lines");
                btnLines.setHorizontalAlignment(SwingConstants.LEFT);
                btnLines.setHorizontalTextPosition(SwingConstants.LEFT);
                jPanel6.add(btnLines);
                btnLines.setBounds(130, 40, 100, 23);

                //---- btnSearch ----
                btnSearch.setFont(new Font("Serif", Font.PLAIN, 11));
                btnSearch.setText("F9-Search");
                btnSearch.setHorizontalAlignment(SwingConstants.LEFT);
                btnSearch.setHorizontalTextPosition(SwingConstants.LEFT);
                btnSearch.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnSearchActionPerformed(e);
                    }
                });
                // Focus leaving the search button opens the item inquiry dialog with an empty
                // filter.
                btnSearch.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusLost(FocusEvent e) {
                        btnSearchFocusLost(e);
                    }
                });
                jPanel6.add(btnSearch);
                btnSearch.setBounds(240, 40, 110, 23);

                //---- btnLoyalty ----
                btnLoyalty.setFont(new Font("Serif", Font.PLAIN, 11));
                btnLoyalty.setText("F10-Loyalty");
                btnLoyalty.setEnabled(false);
                btnLoyalty.setHorizontalAlignment(SwingConstants.LEFT);
                btnLoyalty.setHorizontalTextPosition(SwingConstants.LEFT);
                btnLoyalty.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnLoyaltyActionPerformed(e);
                    }
                });
                jPanel6.add(btnLoyalty);
                btnLoyalty.setBounds(360, 40, 110, 23);

                //---- btnDrawyer ----
                btnDrawyer.setText("F11-");
                btnDrawyer.setEnabled(false);
                btnDrawyer.setMaximumSize(new Dimension(49, 21));
                btnDrawyer.setMinimumSize(new Dimension(49, 21));
                btnDrawyer.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnDrawyerActionPerformed(e);
                    }
                });
                jPanel6.add(btnDrawyer);
                btnDrawyer.setBounds(480, 40, 50, 23);

                //---- btnExit ----
                btnExit.setFont(new Font("Serif", Font.PLAIN, 11));
                btnExit.setText("F12-Exit");
                btnExit.setHorizontalAlignment(SwingConstants.LEFT);
                btnExit.setHorizontalTextPosition(SwingConstants.LEFT);
                btnExit.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnExitActionPerformed(e);
                    }
                });
                jPanel6.add(btnExit);
                btnExit.setBounds(535, 40, 100, 23);
            }
            jPanel8.add(jPanel6);
            jPanel6.setBounds(10, 380, 650, 70);

            //======== jPanel5 ========
            {
                jPanel5.setLayout(null);

                //---- jLabel17 ----
                jLabel17.setFont(new Font("Serif", Font.PLAIN, 11));
                jLabel17.setText("Sub Total:");
                jPanel5.add(jLabel17);
                jLabel17.setBounds(10, 10, 60, 15);

                //---- jLabel19 ----
                jLabel19.setFont(new Font("Serif", Font.PLAIN, 11));
                jLabel19.setText("Sub Discount");
                jPanel5.add(jLabel19);
                jLabel19.setBounds(10, 50, 90, 15);

                //---- txtSubTotal ----
                txtSubTotal.setBackground(new Color(255, 255, 204));
                txtSubTotal.setEditable(false);
                txtSubTotal.setFont(new Font("Serif", Font.PLAIN, 11));
                txtSubTotal.setHorizontalAlignment(SwingConstants.RIGHT);
                txtSubTotal.setText("0.0");
                jPanel5.add(txtSubTotal);
                txtSubTotal.setBounds(10, 30, 90, 20);

                //---- txtdistotal ----
                txtdistotal.setBackground(new Color(255, 255, 204));
                txtdistotal.setEditable(false);
                txtdistotal.setFont(new Font("Serif", Font.PLAIN, 11));
                txtdistotal.setText("                       0.0");
                txtdistotal.setInheritsPopupMenu(true);
                jPanel5.add(txtdistotal);
                txtdistotal.setBounds(10, 70, 90, 20);
            }
            jPanel8.add(jPanel5);
            jPanel5.setBounds(670, 360, 110, 100);

            //---- jLabel20 ----
            jLabel20.setFont(new Font("Serif", Font.BOLD, 15));
            jLabel20.setForeground(new Color(185, 0, 0));
            jLabel20.setText("Refund Bill Information");
            jPanel8.add(jLabel20);
            jLabel20.setBounds(10, 100, 270, 20);

            //---- jSeparator2 ----
            jSeparator2.setForeground(new Color(252, 3, 3));
            jPanel8.add(jSeparator2);
            jSeparator2.setBounds(280, 128, 490, 2);
        }

        // Pins jPanel8 at its preferred 785×465 size in the content pane, with the remaining space
        // left empty.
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
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Key hub while the PLU field has focus. Enter moves on to the rate only when a code is
     * present, Escape clears the field, F1 cancels the selected row, F3 cancels the whole bill, F4
     * finalizes, F8 focuses the table, F9 opens item search, F10 shows loyalty and F12 exits when
     * the table is empty. Any failure is shown as a dialog.
     */
    private void txtPLUCodeKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtPLUCodeKeyPressed
        try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (!txtPLUCode.getText().trim().equals("")) {
                    txtRate.selectAll();
                    txtRate.requestFocus();
                }
            }
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                txtPLUCode.setText("");
            }
            if (evt.getKeyCode() == KeyEvent.VK_F1) {
                if (refcancelItem() == 0) {
                    throw new Exception(getException().getLocalizedMessage());
                }
            }
            if (evt.getKeyCode() == KeyEvent.VK_F7) {
                 txtPLUCode.requestFocus();
            }
            // F3 needs at least one row and a Yes answer. It then updates detail rows remotely and
            // locally, saves the cancelled master remotely and locally, pushes the refund number
            // and only then resets the screen.
            if (evt.getKeyCode() == KeyEvent.VK_F3) {
                if (tblInvoice.getRowCount() != 0) {
                        if (JOptionPane.showConfirmDialog(this, "Do You Want To Cancel Entire Bill", "Full Bill Cancel", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                                // Detail sync flag. It is "T" only if the client is online, the
                                // server validates and the remote detail update succeeds, and
                                // remote serials are updated only after that success.
                                String m_updS = "T";
                                if (_dbConnection.isBoolOnLine()) {
                                    if (_dbConnection.validateServer()) {
                                        if (_RefundCtrl.UpdateRmsRefdetBillCancel() == 0) {
                                            m_updS = "F";
                                        }else{
                                            _RefundCtrl.UpdateRmsRefSerialdetBillCancel();
                                        }
                                    } else {
                                        m_updS = "F";
                                    }
                                } else {
                                    m_updS = "F";
                                }

                                // The local detail update must succeed. Its error text is taken
                                // from the shared billing controller.
                                if (_RefundCtrl.UpdatePosRefdetBillCancel(m_updS) == 0) {
                                    throw new Exception(_bllCtrl.getException().getLocalizedMessage());
                                }else{
                                    _RefundCtrl.UpdatePosRefSerialdetBillCancel(m_updS);
                                }

                                String m_updateS = "T";
                                if (_dbConnection.isBoolOnLine()) {
                                    if (_dbConnection.validateServer()) {
                                        // Remote master row with status "CAN", the comma-stripped
                                        // subtotal, 0.00 and a "date time" timestamp. Its result
                                        // sets a separate sync flag for the local master save.
                                        if (_RefundCtrl.SaveToRmsRefmasBillCancel("CAN", findReplaceComma(txtSubTotal.getText()), 0.00, _dbConnection.getDate() + " " + _dbConnection.getcurrentTime()) == 0) {
                                            m_updateS = "F";
                                        }
                                    } else {
                                        m_updateS = "F";
                                    }
                                } else {
                                    m_updateS = "F";
                                }

                                if (_RefundCtrl.SaveToPosRefmasBillCancel(m_updateS, findReplaceComma(txtSubTotal.getText()), 0.00, "CAN", _dbConnection.getDate() + " " + _dbConnection.getcurrentTime()) == 0) {
                                    throw new Exception(_bllCtrl.getException().getLocalizedMessage());
                                }
                                // Both must succeed before any screen reset. A failure leaves the
                                // form as it is and shows the error.
                                if (_bllCtrl.getBillCtrl().updateRefundNoToPosMachines() == 0) {
                                    throw new Exception(_bllCtrl.getBillCtrl().getException().getLocalizedMessage());
                                }
                                txtSubTotal.setText("0.0");
                                txtdistotal.setText("0.0");
                                // Prints the full-cancel footer, clears the customer display and
                                // shows the welcome message before the fields are reset.
                                printBillcancellFooter();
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
                                // Returns the combo to its first entry and focus to it, ready for
                                // the next bill.
                                cmbCusType.setSelectedIndex(0);
                                cmbCusType.requestFocus();
                                clearGUIData();
                                cmbCashier.setSelectedIndex(0);
                                // The loyalty data and member id are cleared and the dialog
                                // disposed before setDefaultValues creates a new one.
                                pp.clearLoyaltyData();
                                _bllCtrl.setStrmemid("");
                                pp.dispose();
                                setDefaultValues();
                        }
                }
            }
            // F4 finalize shows the raw running subtotal, calls refpoints and opens the modal
            // finalize dialog with the table. After it closes, the header's finish flag decides
            // whether the form is reset for a new refund.
            if (evt.getKeyCode() == KeyEvent.VK_F4) {
                _boolFirstLine = false;
                // The check is on empty text only. A subtotal of "0.0" still opens the dialog.
                if (!txtSubTotal.getText().equals("")) {
                    txtSubTotal.setText(String.valueOf(_RefundCtrl.getDblRefSubTotal()));
                    _boolreffinalize = true;
                    _bllCtrl.refpoints();
                    BillFrmFinalize finalizeDlg = new BillFrmFinalize(JOptionPane.getFrameForComponent(this), true, _boolreffinalize, _bllHeader, tblInvoice, true,null, true);
                    finalizeDlg.setVisible(true);

                    // Set by the finalize dialog. When it is false the bill stays on screen
                    // unchanged.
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
                        txtSubTotal.setText("0.00");
                        cmbCusType.setEnabled(true);
                        txtBillNo.setText("");
                        txtBillMachineNo.setText("");
                        txtTypeUserId.setText("");
                        datTxnDate.setText("");
                        // Blanks the editor text of the cashier combo.
                        cmbCashier.getEditor().setItem("");
                        pp.dispose();
                        setDefaultValues();
                        cmbCusType.requestFocus();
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
            if (evt.getKeyCode() == KeyEvent.VK_F9) {
                // Item search with an empty filter. Focus then returns to the PLU field without
                // using any selection.
                FrmItemInquiry itemInquiry = new FrmItemInquiry(JOptionPane.getFrameForComponent(this), true, "");
                itemInquiry.setVisible(true);
                txtPLUCode.requestFocus();
            }
            if (evt.getKeyCode() == KeyEvent.VK_F10) {
               pp.setVisible(true);
            }
            if (evt.getKeyCode() == KeyEvent.VK_F11) {
            }
            // Exit is allowed only with an empty table. The member id and loyalty data are
            // cleared, and focus goes back to the main window's refunds combo.
            if (evt.getKeyCode() == KeyEvent.VK_F12) {
                if (tblInvoice.getRowCount() == 0) {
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
     * Handles keys in the quantity field. Escape clears the entry, and Enter with a PLU present
     * revalidates the stored customer type and adds the line through quantityEntered. With no PLU,
     * Enter sends focus back to the PLU field.
     */
    private void txtQtyKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtQtyKeyPressed
        try {
            // This check runs before the key is looked at, so any key in the quantity field while
            // a "G0" item is loaded shows the error.
            if (_bllBody.getStrPRIM_CLS().equalsIgnoreCase("G0")) {
                throw new Exception("You cannot refund giftvouchers!!!");
            }
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                clearGUIData();
                clearValues();
            }
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (txtPLUCode.getText().trim().equalsIgnoreCase("")) {
                    txtPLUCode.requestFocus();
                } else {
                    _RefundCtrl.validateCustomerType(_RefundCtrl.getStrCustType());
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
     * Calling to validate the input PLU_Code.
     * this plu code may contain Alternative BAR Code and 7digit EAN code
     * @return 1 if resolved otherwise 0
     */
    public int errorPluCode() {
        // Fallback when the direct PLU lookup fails. Codes of 6 or fewer characters return 0 at
        // once. Longer codes with '0' at index 1 carry a 5-digit PLU at indexes 2–6; any other
        // long code is tried as an EAN and then as an alternate barcode. Returns 1 when resolved
        // and 0 otherwise, storing the exception.
        try {
            if (txtPLUCode.getText().trim().length() <= 6) {
                return 0;
            } else if (txtPLUCode.getText().trim().substring(1, 2).equalsIgnoreCase("0")) {
                // For example, "2012345010500" has '0' at index 1, so PLU "12345" is looked up.
                if (_bllCtrl.getPluCodeFrmItmmas(txtPLUCode.getText().trim().substring(2, 7), "T") == 0) {
                    throw new Exception(_bllCtrl.getException().getLocalizedMessage());
                }
                if (_bllBody.getStrSCALABLE().trim().equalsIgnoreCase("Y")) {
                    if (_bllBody.getStrnon_weighable().trim().equalsIgnoreCase("1")) {
                        // For non-weighable scalable items the quantity is the 5 characters at
                        // 7–11 taken as they are, for example "01050" from the code above.
                        _bllBody.setStrtot_qty(txtPLUCode.getText().trim().substring(7, 12));
                    } else {
                        // For a weighed item the quantity is the whole units in chars 7–8 plus the
                        // grams in chars 9–11 as thousandths. For example, slices "02" and
                        // "500" give 2 + 0.500 = 2.500. A code shorter than 12 characters throws
                        // StringIndexOutOfBoundsException here, which the catch turns into a
                        // return of 0.
                        _bllBody.setStrtot_qty(String.valueOf(new BigDecimal(txtPLUCode.getText().trim().substring(7, 9)).add(new BigDecimal(txtPLUCode.getText().trim().substring(9, 12)).movePointLeft(3))));
                    }
                    // The perish flag tells txtPLUCodeFocusLost to use this quantity instead of
                    // the default 1.00. The field is then replaced by the bare 5-digit PLU.
                    _bllBody.setStrperish_flg("T");
                    txtPLUCode.setText(txtPLUCode.getText().trim().substring(2, 7));
                } else {
                    // A non-scalable item with this prefix is looked up by the whole code as an
                    // alternate barcode.
                    if (_bllCtrl.getPluFrmAltBarCode(txtPLUCode.getText().trim()) == 0) {
                        throw new Exception(_bllCtrl.getException().getLocalizedMessage());
                    }
                }
            } else {
                // The alternate barcode is tried only when the EAN lookup fails, and the method
                // fails only if both fail.
                if (_bllCtrl.getEanCodeFrmItmmas(txtPLUCode.getText().trim()) == 0) {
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
     * Set PLU, Description, Rate to  text fields
     */
    public void mapDataToGUI() {
        // Copies the looked-up PLU, description and unit price into the entry fields and unlocks
        // the quantity field for input.
        try {
            txtPLUCode.setText(_bllBody.getStrPLU_CODE());
            txtDescription.setText(_bllBody.getStrITM_DESC());
            txtRate.setText(_bllBody.getStrUNIT_PRICE());
            txtQty.setEditable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calling when validate discount validation
     * to Check three different discount rates of the item
     * and show the largest one
     * @return 1 if success otherwise 0
     */
    public int checkDiscRates() {
        // setDiscounts fills three rates in BillBody: disc_rate, itm_disc_rate and DISC_PER. The
        // strictly largest goes into the discount field, and ties fall to the later comparison.
        // For example, 5, 10 and 7.5 give 10, and 5, 5 and 5 give DISC_PER. A non-numeric rate
        // makes BigDecimal throw and the method return 0.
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
            // Items with detail class "NS" get an editable rate, and focus moves there.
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
     * Invoke Frm Item Inquiry Form
     * @return 1 if success otherwise 0
     */
    public int showItemInquiryRefund() {
        // Opens the modal item inquiry prefilled with the current PLU text. Callers clear
        // BillBody's temporary PLU beforehand and read it afterwards to see whether an item was
        // chosen.
        try {
            FrmItemInquiry itemInquiry = new FrmItemInquiry(JOptionPane.getFrameForComponent(this), true, txtPLUCode.getText().trim());
            itemInquiry.setVisible(true);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Main item lookup, run when the PLU field loses focus and called directly, with a null event,
     * by the recall and search paths. Codes of 6 or fewer characters are looked up with "T" and
     * longer ones with "F". On failure errorPluCode tries other code forms, and if that also fails
     * the inquiry dialog opens and the field is refilled with the chosen PLU, if any, for another
     * try.
     */
    private void txtPLUCodeFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtPLUCodeFocusLost
        try {
            if (!this.txtPLUCode.getText().trim().equals("")) {
                // Cleared first so that only errorPluCode's weighed-item branch can set it for
                // this scan.
                _bllBody.setStrperish_flg("F");
                boolean m_boolErr = false;
                if (this.txtPLUCode.getText().trim().length() <= 6) {
                    if (_bllCtrl.getPluCodeFrmItmmas(this.txtPLUCode.getText().trim(), "T") == 0) {
                        if (errorPluCode() == 0) {
                            m_boolErr = true;
                            _bllBody.setStrperish_flg("F");
                            _bllBody.setStrTempPlu("");
                            showItemInquiryRefund();
                            if (_bllBody.getStrTempPlu().trim().equals("")) {
                                this.txtPLUCode.setText("");
                                this.txtPLUCode.requestFocus();
                            } else {
                                this.txtPLUCode.setText("");
                                this.txtPLUCode.setText(_bllBody.getStrTempPlu());
                                this.txtPLUCode.requestFocus();
                            }
                        } else {
                            // Reached only when errorPluCode resolved the code. With the discount
                            // flag on, the rates are chosen and the fields filled here; the block
                            // below repeats both steps for every successful lookup.
                            if (_bllHeader.getStrdiskFlg().trim().equals("T")) {
                                checkDiscRates();
                                mapDataToGUI();
                            }
                        }
                    }
                } else {
                    if (_bllCtrl.getPluCodeFrmItmmas(this.txtPLUCode.getText().trim(), "F") == 0) {
                        if (errorPluCode() == 0) {
                            m_boolErr = true;
                            _bllBody.setStrperish_flg("F");
                            _bllBody.setStrTempPlu("");
                            showItemInquiryRefund();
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
                // Runs for both a direct hit and a successful fallback. It picks the discount when
                // enabled, fills the fields and sets the quantity.
                if (m_boolErr == false) {
                    if (_bllHeader.getStrdiskFlg().trim().equals("T")) {
                        checkDiscRates();
                    }
                    mapDataToGUI();
                    // A weighed code supplies its own quantity, after which the flag is reset. Any
                    // other item starts at 1.00. Focus goes to the quantity field either way.
                    if(_bllBody.getStrperish_flg().trim().equalsIgnoreCase("T")){
                    txtQty.setText(_bllBody.getStrtot_qty());
                    _bllBody.setStrperish_flg("F");
                    txtQty.requestFocus();
                    }else{
                    txtQty.setText("1.00");
                    txtQty.requestFocus();
                    }
                }
                // The header printing and the display update below run even when the lookup failed
                // and the inquiry dialog was used.
                _posprint.ClearDisplay();

                // Prints the refund header before the first line of each bill. setDefaultValues
                // sets the flag back to true.
                if (_boolFirstLine) {
                    printHeader();
                    _boolFirstLine = false;
                }
                _posprint.ClearDisplay();
                // The customer display shows the description padded to 20 characters followed by
                // the rate padded to 9.
                _posprint.sendToDisplay(_posprint.paddingString(txtDescription.getText(), 20, " ", false));
                _posprint.sendToDisplay(_posprint.paddingString(txtRate.getText(), 9, " ", true));
            }
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            this.txtPLUCode.setText("");
            this.txtPLUCode.requestFocus();
            clearGUIData();
            clearValues();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_txtPLUCodeFocusLost

    private void jButton3ActionPerformed(ActionEvent e) {//GEN-FIRST:event_jButton3ActionPerformed
    }//GEN-LAST:event_jButton3ActionPerformed

    private void jPanel8KeyPressed(KeyEvent e) {//GEN-FIRST:event_jPanel8KeyPressed
        if(e.getKeyCode() == KeyEvent.VK_F3){
            System.out.println("test");
        }
    }//GEN-LAST:event_jPanel8KeyPressed

    private void txtRefundtNoKeyPressed(KeyEvent e) {//GEN-FIRST:event_txtRefundtNoKeyPressed
       if(e.getKeyCode() == KeyEvent.VK_F3){
            System.out.println("test");
        }
    }//GEN-LAST:event_txtRefundtNoKeyPressed

    /**
     * Function keys while the table has focus. F1 cancels the selected row. F4 only checks that a
     * positive subtotal exists and otherwise reports an error. F5, F6 and F9 show messages. F7 and
     * F8 move focus. F11 opens the cash drawer. F12 exits.
     */
    private void tblInvoiceKeyPressed(KeyEvent evt) {//GEN-FIRST:event_tblInvoiceKeyPressed
        try {
            if (evt.getKeyCode() == KeyEvent.VK_F1) {
                if (refcancelItem() == 0) {
                    throw new Exception(getException().getLocalizedMessage());
                }
            } else if (evt.getKeyCode() == KeyEvent.VK_F7) {
               txtPLUCode.requestFocus();
            } else if (evt.getKeyCode() == KeyEvent.VK_F4) {
                // Invoice Finalize
                if (!txtSubTotal.getText().equals("")) {
                    System.out.println("SbuTotal Value is : " + txtSubTotal.getText());
                    if (!txtSubTotal.getText().equals("0.00")) {
                        // Strips grouping commas so that a displayed value such as "1,234.50"
                        // parses.
                        double dblSbuTot = _bllmain.findReplaceComma(txtSubTotal.getText());
                        if (dblSbuTot > 0) {
                        } else {
                            JOptionPane.showMessageDialog(null, "No Bill Value", " Key Error", JOptionPane.ERROR_MESSAGE);
                        }
                    } else {
                        JOptionPane.showMessageDialog(null, "No Item in the bill", " Key Error", JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(null, "No Item in the bill", " Key Error", JOptionPane.ERROR_MESSAGE);
                }
            } else if (evt.getKeyCode() == KeyEvent.VK_F5) {
                // Hold Bill
                if (tblInvoice.getRowCount() != 0) {
                    JOptionPane.showMessageDialog(null, "Hold Bil", " Hold Bill", JOptionPane.WARNING_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(null, "No Item in the bill", " Key Error", JOptionPane.ERROR_MESSAGE);
                }
            } else if (evt.getKeyCode() == KeyEvent.VK_F6) {
                // RE Call Bill
                if (tblInvoice.getRowCount() != 0) {
                    JOptionPane.showMessageDialog(null, "Can not Recall Bill", " Hold Bill", JOptionPane.WARNING_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(null, "Select Bill You Want", " Re Call Bill", JOptionPane.ERROR_MESSAGE);
                }
            } else if (evt.getKeyCode() == KeyEvent.VK_F7) {
               txtPLUCode.requestFocus();
            } else if (evt.getKeyCode() == KeyEvent.VK_F8) {
               tblInvoice.requestFocus();
            } else if (evt.getKeyCode() == KeyEvent.VK_F9) {
                JOptionPane.showMessageDialog(null, "This funtion not work", " Search Item", JOptionPane.ERROR_MESSAGE);
            } else if (evt.getKeyCode() == KeyEvent.VK_F10) {
            } else if (evt.getKeyCode() == KeyEvent.VK_F11) {
                _posprint.openDrawer();
            } else if (evt.getKeyCode() == KeyEvent.VK_F12) {
                // F12 from the table uses the same empty-table check as the other exit paths.
                btnExitActionPerformed(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_tblInvoiceKeyPressed

    /**
     * Cancel an selected item from table, and save a cancel line
     * with the negative quantity of this item
     * @return 1 if success otherwise 0
     */
    public int refcancelItem() {
        // Reverses the selected table row. The row is marked "C", and the same line is sent
        // through addDataToTable with a negative quantity, its original sequence number and status
        // CAN. For example, quantity "2.000", rate "150.00" and discount "10.00" save −2 and lower
        // the subtotal by 270.00. Rows already marked "C" are ignored, and an empty table returns
        // 1.
        try {


            if (tblInvoice.getRowCount() > 0) {
                // With no row selected this is -1, so the getValueAt call below throws and the
                // method returns 0.
                int intSelectedRow = tblInvoice.getSelectedRow();
                if (!tblInvoice.getValueAt(intSelectedRow, 0).toString().equalsIgnoreCase("C")) {
                    tblInvoice.setValueAt("C", intSelectedRow, (0));
                    String strlineseq = tblInvoice.getValueAt(intSelectedRow, 1).toString();
                    String strPluCode = tblInvoice.getValueAt(intSelectedRow, 2).toString();
                    // The table does not hold item codes, so the code is fetched again from the
                    // PLU.
                    String stritemCode = _bllCtrl.retriveItemCode(strPluCode);
                    String strDesc = (String) tblInvoice.getValueAt(intSelectedRow, 3);
                    // Cell values are formatted with grouping commas, which are stripped before
                    // parsing. Negating the quantity makes gross, discount and net negative in
                    // addDataToTable.
                    double dblQty = Double.parseDouble(tblInvoice.getValueAt(intSelectedRow, 4).toString().replace(",", "")) * -1;
                    double dblRate = Double.parseDouble(tblInvoice.getValueAt(intSelectedRow, 5).toString().replace(",", ""));
                    double dblDiscount = Double.parseDouble(tblInvoice.getValueAt(intSelectedRow, 6).toString().replace(",", ""));

                    _bllBody.setStrITEM_CODE(stritemCode);
                    _bllBody.setStrUNIT_PRICE(String.valueOf(dblRate));
                    _bllBody.setStrDISC_PER(String.valueOf(dblDiscount));
                    _bllBody.setStrITM_DESC(strDesc);
                    _bllBody.setStrPLU_CODE(strPluCode);
                    txtQty.setText(String.valueOf(dblQty));
                    txtRate.setText(String.valueOf(dblRate));
                    txtDiscount.setText(String.valueOf(dblDiscount));
                    // The line counter still advances, but the cancel line reuses the sequence
                    // number of the row it reverses.
                    _intLineno = _intLineno + 1;
                    System.out.println("Line no "+_intLineno);
                    _RefundCtrl.setStrRefSeqno(String.valueOf(strlineseq));
                    _RefundCtrl.setStrinvStatus("CAN");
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
     * Calling when validate Refund BillNo
     * this method recalls the original bill and enters its lines
     * @return 1 if success otherwise 0
     */
    public int recallbillRefund() {

        // Recalls the original bill from the four typed keys and replays each of its lines as a
        // refund line. Returns 1 on success, or when the bill number is blank, and 0 on failure,
        // showing the message as an information dialog.
        try {
            
            

            String str = txtBillNo.getText().trim();
            String dat = datTxnDate.getText().trim();
            String user = txtTypeUserId.getText().trim();
            String mac = txtBillMachineNo.getText().trim();
            System.out.println("Refund Bill no  " + txtBillNo.getText().trim());
            // The keys are stored on the shared billing controller before validation, so other
            // billing classes can read them.
            _bllCtrl.setStrRecipt(str);
            _bllCtrl.setStrtxndat(dat);
            _bllCtrl.setStruserId(user);
            _bllCtrl.setStrmachcode(mac);
            // On a failed validation the typed keys are cleared and focus returns to the bill
            // number before the error is raised.
            if (_RefundCtrl.validateRefund(mac, str, dat, user) == 0) {
                txtBillNo.setText("");
                datTxnDate.setText("");
                txtBillMachineNo.setText("");
                txtTypeUserId.setText("");
                cmbCashier.setSelectedIndex(0);
                txtBillNo.requestFocus();
                throw new Exception(_RefundCtrl.getException().getLocalizedMessage());
            }

            if (str.trim().equals("")) {
            } else {
                ResultSet rs = _RefundCtrl.RecallBillRefund(str, dat, user, mac);
                if (rs == null) {
                    throw new Exception(_RefundCtrl.getException().getLocalizedMessage());
                } else {
                    // Resets the form and empties the table before any recalled line is added.
                    setDefaultValues();

                    // Selects the customer type whose second token matches the header's sale type,
                    // starting from index 1. An entry with fewer than two tokens throws and ends
                    // the recall with an error.
                    for (int i = 1; i < cmbCusType.getItemCount(); i++) {
                        String[] temp = cmbCusType.getItemAt(i).toString().trim().split("\\s+");
                        String strCustType = temp[1].trim();
                        if (strCustType.equalsIgnoreCase(_bllHeader.getStrSaleType())) {
                            this.cmbCusType.setSelectedIndex(i);
                            _bllHeader.setStrSaleType(strCustType);
                            break;
                        }
                    }

                    // For each original line, the PLU lookup runs first, which sets a default
                    // quantity and the master rate. The original quantity, price and discount then
                    // overwrite those fields, and a synthetic Enter adds the line. Reversing these
                    // steps would let the lookup overwrite the recalled values.
                    while (rs.next()) {
                        datTxnDate.setText(rs.getString("TXN_DATE"));
                        _RefundCtrl.setStrtxn(rs.getString("TXN_DATE"));
                        txtTypeUserId.setText(rs.getString("USER_ID"));
                        _RefundCtrl.setStrRefuser(rs.getString("USER_ID"));
                        txtBillMachineNo.setText(rs.getString("MACH_CODE"));
                        _RefundCtrl.setStrRefmachno(rs.getString("MACH_CODE"));
                        txtPLUCode.setText(rs.getString("PLU_CODE"));
                        this.txtPLUCodeFocusLost(null);
                        txtQty.setText(rs.getString("QTY"));
                        txtRate.setText(rs.getString("PRICE"));
                        txtDiscount.setText(rs.getString("DISC_PER"));
                        // A synthetic key event carrying only the Enter key code, enough because
                        // the handler reads nothing but getKeyCode.
                        this.txtQtyKeyPressed(new KeyEvent(this, 0, 0, 0, KeyEvent.VK_ENTER));

                    }

                }

            }
            System.out.println("*******RefStatus***********" + _bllCtrl.isBoolfullRef());
            return 1;
        } catch (Exception e) {
            _exception = e;
            JOptionPane.showMessageDialog(this, e.getLocalizedMessage(), "Refund - Receipt Information", JOptionPane.INFORMATION_MESSAGE);
            return 0;
        }
    }
   
    /**
     * Print Header in the Refund Bill
     */
    public void printHeader() {
        // Sends each header line built by BillHeader to the printer in order.
        String arr[] = _bllHeader.RefunbillPrint();

        for (int i = 0; i < arr.length; i++) {
            _posprint.sendToPrinter(arr[i]);
        }
    }
    
    /**
     * Key Pressed Funtion For Enter Key Pressed Event
     * @param evt
     */
    private void cmbCusTypeKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbCusTypeKeyPressed
        // Enter takes the last whitespace-separated token of the selected entry as the type code.
        // For example, "Retail  R1" gives "R1". The code is validated, confirmed with a dialog,
        // and the type's authentication is run; only then is the combo locked and the
        // original-bill fields opened with focus on the bill number. Answering No, or any error,
        // resets through setDefaultValues. F12 here closes the frame directly.
        try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (cmbCusType.getSelectedIndex() != -1) {
                    if (!cmbCusType.getSelectedItem().toString().trim().equals("")) {
                        String[] temp = cmbCusType.getSelectedItem().toString().trim().split("\\s+");
                        _RefundCtrl.setStrCustType(temp[temp.length - 1].trim());
                        if (_RefundCtrl.validateCustomerType(_RefundCtrl.getStrCustType()) == 0) {
                            throw new Exception(_RefundCtrl.getException().getLocalizedMessage());
                        }
                        cmbCusType.hidePopup();
                        // The confirmation and unlock steps run only while this flag is false,
                        // which is how the constructor sets it.
                        if (!_boolRecall) {
                            if (JOptionPane.showConfirmDialog(this, "Confirm the Bill Type?", "Confirm Bill", JOptionPane.YES_NO_OPTION)
                                    == JOptionPane.YES_OPTION) {
                                    if (custypeAuthentication() == 0) {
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
            } else if (evt.getKeyCode() == KeyEvent.VK_F12) {
                dispose();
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
     * Same behaviour as F1: cancels the selected row, and any failure is shown as an error dialog.
     */
    private void btnCancelItemActionPerformed(ActionEvent e) {//GEN-FIRST:event_btnCancelItemActionPerformed
        try {
            if (refcancelItem() == 0) {
                throw new Exception(getException().getLocalizedMessage());

            }
        } catch (Exception ex) {

            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_btnCancelItemActionPerformed

    /**
     * Closes the refund frame only when the table is empty, after clearing the member id and
     * loyalty data. Otherwise the cashier is told to cancel the bill first and focus returns to
     * the PLU field.
     */
    private void btnExitActionPerformed(ActionEvent e) {//GEN-FIRST:event_btnExitActionPerformed
        if (tblInvoice.getRowCount() == 0) {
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
    }//GEN-LAST:event_btnExitActionPerformed

    /**
     * Button form of finalize. Besides the field resets done by the F4 key path, a finished bill
     * also clears the shared recall keys and full-refund flag and re-applies
     * setComponentProperties. An unfinished one sends focus back to the PLU field.
     */
    private void btnFinalizeActionPerformed(ActionEvent e) {//GEN-FIRST:event_btnFinalizeActionPerformed
        try {
                _boolFirstLine = false;
                if (!txtSubTotal.getText().equals("")) {
                    // Shows the raw running subtotal before the finalize dialog reads the bill.
                    txtSubTotal.setText(String.valueOf(_RefundCtrl.getDblRefSubTotal()));
                    _boolreffinalize = true;
                    _bllCtrl.refpoints();
                    BillFrmFinalize finalizeDlg = new BillFrmFinalize(JOptionPane.getFrameForComponent(this), true, _boolreffinalize, _bllHeader, tblInvoice, true,null, true);
                    finalizeDlg.setVisible(true);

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
                        txtSubTotal.setText("0.00");
                        cmbCusType.setEnabled(true);
                        txtBillNo.setText("");
                        txtBillMachineNo.setText("");
                        txtTypeUserId.setText("");
                        datTxnDate.setText("");
                        cmbCashier.getEditor().setItem("");
                        _bllCtrl.setBoolfullRef (false);
                    _bllCtrl.setStrRecipt("");
                    _bllCtrl.setStrtxndat("");
                    _bllCtrl.setStruserId("");
                    _bllCtrl.setStrmachcode("");
                    _bllCtrl.setStrmemid("");
                    pp.dispose();
                        setDefaultValues();
                        setComponentProperties();
                        cmbCusType.requestFocus();
                    } else {
                        txtPLUCode.requestFocus();
                    }
                } else {
                    JOptionPane.showMessageDialog(null, "No Bill to Finalize", "No Bill", JOptionPane.WARNING_MESSAGE);
                }
            
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_btnFinalizeActionPerformed

    private void btnDrawyerActionPerformed(ActionEvent e) {//GEN-FIRST:event_btnDrawyerActionPerformed
    }//GEN-LAST:event_btnDrawyerActionPerformed

    /**
     * Runs the billing frame's cancelItem when focus leaves the cancel button. The error text
     * comes from this form's stored exception.
     */
    private void btnCancelItemFocusLost(FocusEvent e) {//GEN-FIRST:event_btnCancelItemFocusLost
        try {
            if (_bllmain.cancelItem() == 0) {
                throw new Exception(getException().getLocalizedMessage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_btnCancelItemFocusLost

    /**
     * Leaving the search button opens the item inquiry with an empty filter and returns focus to
     * the PLU field.
     */
    private void btnSearchFocusLost(FocusEvent e) {//GEN-FIRST:event_btnSearchFocusLost
          try {
            FrmItemInquiry itemInquiry = new FrmItemInquiry(JOptionPane.getFrameForComponent(this), true, "");
            itemInquiry.setVisible(true);
            txtPLUCode.requestFocus();
        } catch (Exception ex) {
            ex.printStackTrace();
            _exception = ex;
        }
    }//GEN-LAST:event_btnSearchFocusLost

    private void btnFullBillCancelFocusLost(FocusEvent e) {//GEN-FIRST:event_btnFullBillCancelFocusLost
    }//GEN-LAST:event_btnFullBillCancelFocusLost

    /**
     * Any key pressed on the cancel button runs the billing frame's cancelItem and shows its error
     * on failure.
     */
    private void btnCancelItemKeyPressed(KeyEvent e) {//GEN-FIRST:event_btnCancelItemKeyPressed
        try {
            if (_bllmain.cancelItem() == 0) {
                throw new Exception(_bllmain.getException().getLocalizedMessage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_btnCancelItemKeyPressed

    /**
     * Enter with a bill number resets the line counter, so sequence numbers restart at 1 for the
     * recalled bill, stores the number and moves to the date. Escape clears it and returns to the
     * customer type. F12 closes only when the table is empty.
     */
    private void txtBillNoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtBillNoKeyPressed
        try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (!txtBillNo.getText().trim().equalsIgnoreCase("")) {
                    _intLineno=0;
                    _RefundCtrl.setStrBllno(txtBillNo.getText().trim());
                    datTxnDate.selectAll();
                    datTxnDate.requestFocus();
                }else{
                JOptionPane.showMessageDialog(null, "Please Enter Receipt No", "Refund - Receipt Information", JOptionPane.INFORMATION_MESSAGE);
                txtBillNo.requestFocus();
                }
            }
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                txtBillNo.setText("");
                cmbCusType.setEnabled(true);
                cmbCusType.requestFocus();
            }
            if (evt.getKeyCode() == KeyEvent.VK_F12) {
                if (tblInvoice.getRowCount() == 0) {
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
            _exception = e;
        }
    }//GEN-LAST:event_txtBillNoKeyPressed

    /**
     * Enter stores the original bill's user id and moves to the machine number. A blank id asks
     * for one. Escape returns to the date, and F12 follows the empty-table exit rule.
     */
    private void txtTypeUserIdKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtTypeUserIdKeyPressed
        try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (!txtTypeUserId.getText().trim().equalsIgnoreCase("")) {
                    _RefundCtrl.setStrRefuser(txtTypeUserId.getText().trim());
                    System.out.println("refund bill user==" + txtTypeUserId.getText().trim());
                    txtBillMachineNo.setEnabled(true);
                    txtBillMachineNo.requestFocus();
                }else{
                JOptionPane.showMessageDialog(null, "Please Enter Receipt Entered Cashier", "Refund - Receipt Cashier", JOptionPane.INFORMATION_MESSAGE);
                txtTypeUserId.requestFocus();
                }
            }
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                txtTypeUserId.setText("");
                datTxnDate.selectAll();
                datTxnDate.requestFocus();
            }
            if (evt.getKeyCode() == KeyEvent.VK_F12) {
                if (tblInvoice.getRowCount() == 0) {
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
            _exception = e;
        }
    }//GEN-LAST:event_txtTypeUserIdKeyPressed

    /**
     * The machine number must be exactly 3 characters, untrimmed. For example, "005" passes and
     * "5" is rejected. It is stored before the cashier list is fetched, because getPresentCashier
     * takes no arguments.
     */
    private void txtBillMachineNoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtBillMachineNoKeyPressed
        try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (txtBillMachineNo.getText().length() == 3) {
                    _RefundCtrl.setStrRefmachno(txtBillMachineNo.getText().trim());
                    this.cmbCashier.setModel(new DefaultComboBoxModel(_RefundCtrl.getPresentCashier()));
                    cmbCashier.requestFocus();
                } else {
                    JOptionPane.showMessageDialog(null, "Machine No. Has to Be A 03 Digit Value", "Error", JOptionPane.ERROR_MESSAGE);
                    txtBillMachineNo.requestFocus();
                }
            }
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                txtBillMachineNo.setText("");
                txtTypeUserId.selectAll();
                txtTypeUserId.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
    }//GEN-LAST:event_txtBillMachineNoKeyPressed

    /**
     * Enter runs the recall. Whatever its result, the original-bill fields are then disabled and
     * focus moves to the PLU field, because the if body is empty. Escape blanks the cashier editor
     * and returns to the machine number.
     */
    private void cmbCashierKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbCashierKeyPressed
        try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if ((recallbillRefund() == 1) || (_boolrefrecall==true)) {
                    
                }
                 txtBillMachineNo.setEnabled(false);
                 txtBillNo.setEnabled(false);
                 datTxnDate.setEnabled(false);
                 txtTypeUserId.setEnabled(false);
                 txtPLUCode.requestFocus();
            }                
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                cmbCashier.getEditor().setItem(null);
                txtBillMachineNo.selectAll();
                txtBillMachineNo.requestFocus();
            }

        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
    }//GEN-LAST:event_cmbCashierKeyPressed

    /**
     * Lets through only digits, backspace, delete and '.'. VK_BACK_SPACE and VK_DELETE equal the
     * characters 8 and 127, so the comparison with the typed character works. Anything else beeps
     * and is consumed.
     */
    private void txtPLUCodeKeyTyped(KeyEvent evt) {
        char vchar = evt.getKeyChar();
        if (!(Character.isDigit(vchar)
                || (vchar == KeyEvent.VK_BACK_SPACE)
                || (vchar == KeyEvent.VK_DELETE)
                || (vchar == '.'))) {
                
            getToolkit().beep();
            evt.consume();
        }
    }

    private void cmbCusTypeFocusLost(FocusEvent evt) {//GEN-FIRST:event_cmbCusTypeFocusLost
    }//GEN-LAST:event_cmbCusTypeFocusLost

    /**
     * Opens the item inquiry. If it leaves a PLU in BillBody's temporary field, that code is put
     * in the PLU field and the lookup runs at once instead of waiting for focus loss.
     */
    private void btnSearchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSearchActionPerformed
        showItemInquiry();
        if(_bllBody.getStrTempPlu().trim().equals("")){
            this.txtPLUCode.setText("");
            this.txtPLUCode.requestFocus();
        }else{
            this.txtPLUCode.setText("");
            this.txtPLUCode.setText(_bllBody.getStrTempPlu());
            this.txtPLUCode.requestFocus();
            this.txtPLUCodeFocusLost(null);
        }
    }//GEN-LAST:event_btnSearchActionPerformed
    
    /**
     * Same as showItemInquiryRefund: opens the modal inquiry prefilled with the current PLU text,
     * returning 1 or 0 and storing any exception.
     */
    public int showItemInquiry() {
        try {
            FrmItemInquiry itemInquiry = new FrmItemInquiry(JOptionPane.getFrameForComponent(this), true, txtPLUCode.getText().trim());
            itemInquiry.setVisible(true);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * F4 on the finalize button repeats the button's finalize steps, except that the shared recall
     * keys and full-refund flag are not cleared here. Exceptions are not caught in this handler.
     */
    private void btnFinalizeKeyPressed(KeyEvent evt) {//GEN-FIRST:event_btnFinalizeKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F4) {
            _boolFirstLine = false;
            if (!txtSubTotal.getText().equals("")) {
                txtSubTotal.setText(String.valueOf(_RefundCtrl.getDblRefSubTotal()));
                _boolreffinalize = true;
                _bllCtrl.refpoints();
                BillFrmFinalize finalizeDlg = new BillFrmFinalize(JOptionPane.getFrameForComponent(this), true, _boolreffinalize, _bllHeader, tblInvoice, true,null, true);
                finalizeDlg.setVisible(true);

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
                    txtSubTotal.setText("0.00");
                    cmbCusType.setEnabled(true);
                    txtBillNo.setText("");
                    txtBillMachineNo.setText("");
                    txtTypeUserId.setText("");
                    datTxnDate.setText("");
                    cmbCashier.getEditor().setItem("");
                    pp.dispose();
                    setDefaultValues();
                    setComponentProperties();
                    cmbCusType.requestFocus();
                } else {
                    txtPLUCode.requestFocus();
                }
            } else {
                JOptionPane.showMessageDialog(null, "No Bill to Finalize", "No Bill", JOptionPane.WARNING_MESSAGE);
            }
        }
    }//GEN-LAST:event_btnFinalizeKeyPressed

    /**
     * Button form of the F3 full cancel, with the same remote-then-local detail and master saves
     * and the refund number push. It also clears the shared recall keys and full-refund flag
     * before setDefaultValues creates a new loyalty dialog.
     */
    private void btnFullBillCancelActionPerformed(ActionEvent e) {//GEN-FIRST:event_btnFullBillCancelActionPerformed
        try {
            if (tblInvoice.getRowCount() != 0) {
                System.out.println("Full Bill Cancel");
                    if (JOptionPane.showConfirmDialog(this, "Do You Want To Cancel Entire Bill", "Full Bill Cancel", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                                String m_updS = "T";
                                if (_dbConnection.isBoolOnLine()) {
                                    if (_dbConnection.validateServer()) {
                                        if (_RefundCtrl.UpdateRmsRefdetBillCancel() == 0) {
                                            m_updS = "F";
                                        }else{
                                            _RefundCtrl.UpdateRmsRefSerialdetBillCancel();
                                        }
                                    } else {
                                        m_updS = "F";
                                    }
                                } else {
                                    m_updS = "F";
                                }

                                if (_RefundCtrl.UpdatePosRefdetBillCancel(m_updS) == 0) {
                                    throw new Exception(_bllCtrl.getException().getLocalizedMessage());
                                }else{
                                    _RefundCtrl.UpdatePosRefSerialdetBillCancel(m_updS);
                                }

                                String m_updateS = "T";
                                if (_dbConnection.isBoolOnLine()) {
                                    if (_dbConnection.validateServer()) {
                                        if (_RefundCtrl.SaveToRmsRefmasBillCancel("CAN", findReplaceComma(txtSubTotal.getText()), 0.00, _dbConnection.getDate() + " " + _dbConnection.getcurrentTime()) == 0) {
                                            m_updateS = "F";
                                        }
                                    } else {
                                        m_updateS = "F";
                                    }
                                } else {
                                    m_updateS = "F";
                                }

                                if (_RefundCtrl.SaveToPosRefmasBillCancel(m_updateS, findReplaceComma(txtSubTotal.getText()), 0.00, "CAN", _dbConnection.getDate() + " " + _dbConnection.getcurrentTime()) == 0) {
                                    throw new Exception(_bllCtrl.getException().getLocalizedMessage());
                                }
                                if (_bllCtrl.getBillCtrl().updateRefundNoToPosMachines() == 0) {
                                    throw new Exception(_bllCtrl.getBillCtrl().getException().getLocalizedMessage());
                                }
                                txtSubTotal.setText("0.0");
                                txtdistotal.setText("0.0");
                                // The entry row is cleared before the cancel footer is printed.
                                clearGUIData();
                                printBillcancellFooter();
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
                                _bllCtrl.setBoolfullRef (false);
                                _bllCtrl.setStrRecipt("");
                                _bllCtrl.setStrtxndat("");
                                _bllCtrl.setStruserId("");
                                _bllCtrl.setStrmachcode("");
                                _bllCtrl.setStrmemid("");
                                cmbCashier.setSelectedIndex(0);
                                _bllCtrl.setStrmemid("");
                                pp.clearLoyaltyData();
                                setDefaultValues();
                            }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_btnFullBillCancelActionPerformed

    /**
     * Prints the full-cancel footer. BillFooter builds its lines from the header's stored manager
     * id, and each is sent to the printer in order.
     */
    private void printBillcancellFooter() {
        
        
        String arr[] = _bllfoter.billFullCancelPrint(_bllHeader.getStrMngId());
        for (int i = 0; i < arr.length; i++) {
            _posprint.sendToPrinter(arr[i]);
        }
    }

    /**
     * Enter action of the user id field. It repeats the key handler's steps: stores the id and
     * moves to the machine number, or asks for it when blank.
     */
    private void txtTypeUserIdActionPerformed(ActionEvent e) {//GEN-FIRST:event_txtTypeUserIdActionPerformed
         try {
            if (!txtTypeUserId.getText().trim().equalsIgnoreCase("")) {
                    _RefundCtrl.setStrRefuser(txtTypeUserId.getText().trim());
                    System.out.println("refund bill user==" + txtTypeUserId.getText().trim());
                    txtBillMachineNo.setEnabled(true);
                    txtBillMachineNo.requestFocus();
                }else{
                JOptionPane.showMessageDialog(null, "Please Enter Receipt Entered Cashier", "Refund - Receipt Cashier", JOptionPane.INFORMATION_MESSAGE);
                txtTypeUserId.requestFocus();
                }
        } catch (Exception ex) {
            ex.printStackTrace();
            _exception = ex;
        }
    }//GEN-LAST:event_txtTypeUserIdActionPerformed

    private void cmbCashierFocusLost(FocusEvent evt) {//GEN-FIRST:event_cmbCashierFocusLost
    }//GEN-LAST:event_cmbCashierFocusLost

    /**
     * Enter splits the masked date on '-' and parses the month and day as integers, rejecting
     * values outside the coded bounds. A non-numeric part makes parseInt throw, and the catch
     * shows the message. A valid date is stored and focus moves to the user id. Escape clears it,
     * and F12 follows the empty-table exit rule.
     */
    private void datTxnDateKeyPressed(KeyEvent evt) {//GEN-FIRST:event_datTxnDateKeyPressed
          try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (!datTxnDate.getText().equalsIgnoreCase("")) {
                System.out.println(datTxnDate.getText());
                String[] temp = datTxnDate.getText().split("-");
                String year = temp[0];
                String month = temp[1];
                String day = temp[2];
                    if(13 < Integer.parseInt(month) ||0 > Integer.parseInt(month)){
                        throw new Exception("month invalid");
                    }
                    if(32 < Integer.parseInt(day) ||0 > Integer.parseInt(day)){
                        throw new Exception("day invalid");
                    }
                    _RefundCtrl.setStrtxn(datTxnDate.getText());
                    System.out.println("txn date== " + datTxnDate.getText());
                    txtTypeUserId.requestFocus();
                }}
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                datTxnDate.setText("");
                txtBillNo.selectAll();
                txtBillNo.requestFocus();
            }
            if (evt.getKeyCode() == KeyEvent.VK_F12) {
                if (tblInvoice.getRowCount() == 0) {
                    dispose();
                    _mdimain.cmbRefunds.requestFocus();
                    _mdimain.repaint();
                } else {
                    JOptionPane.showMessageDialog(null, "Please cancel the Bill and then EXIT ", "Error", JOptionPane.WARNING_MESSAGE);
                    txtPLUCode.requestFocus();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            _exception = ex;
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_datTxnDateKeyPressed

    /**
     * Action form of Enter on the date. It applies the same checks, also enables the user id
     * field, and asks for a date when the text is empty.
     */
    private void datTxnDateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_datTxnDateActionPerformed
         try {
            if (!datTxnDate.getText().equalsIgnoreCase("")) {
                System.out.println(datTxnDate.getText());
                String[] temp = datTxnDate.getText().split("-");
                String year = temp[0];
                String month = temp[1];
                String day = temp[2];
                    if(13 < Integer.parseInt(month) ||0 > Integer.parseInt(month)){
                        throw new Exception("month invalid");
                    }
                    if(32 < Integer.parseInt(day) ||0 > Integer.parseInt(day)){
                        throw new Exception("day invalid");
                    }
                _RefundCtrl.setStrtxn(datTxnDate.getText());
                System.out.println("txn date== " + datTxnDate.getText());
                txtTypeUserId.setEnabled(true);
                txtTypeUserId.setEditable(true);
                txtTypeUserId.requestFocus();
            }else{
                JOptionPane.showMessageDialog(null, "Please Enter Receipt Date", "Refund - Receipt Date", JOptionPane.INFORMATION_MESSAGE);
                datTxnDate.requestFocus();
                }
               
        } catch (Exception ex) {
            ex.printStackTrace();
            _exception = ex;
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_datTxnDateActionPerformed

    /**
     * Selecting all on focus lets the next value typed replace the old one in the Enter-driven
     * chain of original-bill fields.
     */
    private void txtBillNoFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtBillNoFocusGained
        txtBillNo.selectAll();
    }//GEN-LAST:event_txtBillNoFocusGained

    private void datTxnDateFocusGained(FocusEvent evt) {//GEN-FIRST:event_datTxnDateFocusGained
        datTxnDate.selectAll();
    }//GEN-LAST:event_datTxnDateFocusGained

    private void txtTypeUserIdFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtTypeUserIdFocusGained
       txtTypeUserId.selectAll();
    }//GEN-LAST:event_txtTypeUserIdFocusGained

    private void txtBillMachineNoFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtBillMachineNoFocusGained
        txtBillMachineNo.selectAll();
    }//GEN-LAST:event_txtBillMachineNoFocusGained

    private void txtQtyFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtQtyFocusGained
        txtQty.selectAll();
    }//GEN-LAST:event_txtQtyFocusGained

    /**
     * Same character filter as the PLU field. A minus sign cannot be typed, so negative quantities
     * come only from refcancelItem setting the text.
     */
    private void txtQtyKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtQtyKeyTyped
        char vchar = evt.getKeyChar();
        if (!(Character.isDigit(vchar)
                || (vchar == KeyEvent.VK_BACK_SPACE)
                || (vchar == KeyEvent.VK_DELETE)
                || (vchar == '.'))) {
                
            getToolkit().beep();
            evt.consume();
        }
    }//GEN-LAST:event_txtQtyKeyTyped

    /**
     * Enter with a rate present moves to the discount field with its text selected.
     */
    private void txtRateKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtRateKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (!txtRate.getText().trim().equals("")) {
                    txtDiscount.selectAll();
                    txtDiscount.requestFocus();
                }
                            }
    }//GEN-LAST:event_txtRateKeyPressed

    /**
     * Enter with a discount present moves to the quantity field, where the next Enter adds the
     * line.
     */
    private void txtDiscountKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDiscountKeyPressed
      if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            
                if (!txtDiscount.getText().trim().equals("")) {
                    txtQty.selectAll();
                    txtQty.requestFocus();
                }
            }
    }//GEN-LAST:event_txtDiscountKeyPressed

    /**
     * Digits, backspace, delete and '.' only, so the discount percentage cannot be negative.
     */
    private void txtDiscountKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtDiscountKeyTyped
        char vchar = evt.getKeyChar();
        if (!(Character.isDigit(vchar)
                || (vchar == KeyEvent.VK_BACK_SPACE)
                || (vchar == KeyEvent.VK_DELETE)
                || (vchar == '.'))) {
                
            getToolkit().beep();
            evt.consume();
        }
    }//GEN-LAST:event_txtDiscountKeyTyped

    private void txtDiscountFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtDiscountFocusGained
         txtDiscount.selectAll();
    }//GEN-LAST:event_txtDiscountFocusGained

    private void txtRateFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtRateFocusGained
           txtRate.selectAll();
    }//GEN-LAST:event_txtRateFocusGained

    /**
     * Shows the modal loyalty collector created in setDefaultValues.
     */
    private void btnLoyaltyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnLoyaltyActionPerformed
        try {
            pp.setVisible(true);          
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
    }//GEN-LAST:event_btnLoyaltyActionPerformed
    
    /**
     * Runs the authentication class of the customer type, if any,
     * and records the bill start time
     * @return 1 if success otherwise 0
     */
    private int custypeAuthentication() {
        // Runs the authentication class named in the header, if any, by reflection with this
        // frame's owner window. A missing class makes Class.forName throw, and a zero result from
        // the executor aborts. The discount field becomes editable only when both header discount
        // flags are "T". The bill start time is recorded as "date time" on the header and as time
        // only on the footer.
        try {

            if (!_bllHeader.getStrClassName().trim().equals("")) {
                if (_execas.execute(_bllHeader.getStrClassName(), "main", Class.forName(_bllHeader.getStrClassName()), JOptionPane.getFrameForComponent(this)) == 0) {
                    throw new Exception(_execas.getException().getLocalizedMessage());
                }
            }
            if (_bllHeader.getStrdiskFlg().trim().equals("T") && _bllHeader.getStrdiskMod().trim().equals("T")) {
                txtDiscount.setEditable(true);
            }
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
     * Last exception stored by a helper. It is null until a failure happens and is not cleared by
     * later successes.
     */
    public Exception getException() {
        return _exception;
    }

    // variables declaration - do not modify//GEN-BEGIN:variables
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
    private JTextField txtDiscount;
    private JTextField txtQty;
    private JLabel jLabel1;
    private JComboBox<String> cmbCusType;
    private JLabel jLabel5;
    private JTextField txtRefundtNo;
    private JLabel jLabel6;
    private JTextField txtUserId;
    private JLabel jLabel7;
    private JTextField txtMacNo;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JTextField txtBillMachineNo;
    private JTextField txtBillNo;
    private JTextField txtTypeUserId;
    private JLabel jLabel18;
    private JComboBox<String> cmbCashier;
    private JFormattedTextField datTxnDate;
    private JPanel jPanel4;
    private JScrollPane scrlpnInvoice;
    private JTable tblInvoice;
    private JLabel jLabel9;
    private JPanel jPanel6;
    private JButton btnFullBillCancel;
    private JButton btnCancelItem;
    private JButton jButton3;
    private JButton btnFinalize;
    private JButton btnHoldBill;
    private JButton btnReCall;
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
    // End of variables declaration  //GEN-END:variables

       /**
     * @return the _dblTempGross
     */
    public double getDblTempGross() {
        // Gross of the last line processed by addDataToTable, used for its table row and printout.
        return _dblTempGross;
    }

    /**
     * @param dblTempGross the _dblTempGross to set
     */
    public void setDblTempGross(double dblTempGross) {
        this._dblTempGross = dblTempGross;
    }

    /**
     * @return the _dblTempDisc
     */
    public double getDblTempDisc() {
        // Rounded discount amount of the last line, added into the running sub discount.
        return _dblTempDisc;
    }

    /**
     * @param dblTempDisc the _dblTempDisc to set
     */
    public void setDblTempDisc(double dblTempDisc) {
        this._dblTempDisc = dblTempDisc;
    }

    /**
     * @return the _dblTempNet
     */
    public double getDblTempNet() {
        // Rounded net of the last line, added into the running subtotal.
        return _dblTempNet;
    }

    /**
     * @param dblTempNet the _dblTempNet to set
     */
    public void setDblTempNet(double dblTempNet) {
        this._dblTempNet = dblTempNet;
    }

    /**
     * True once any finalize path has run.
     */
    public boolean isBoolreffinalize() {
        return _boolreffinalize;
    }

    public void setBoolreffinalize(boolean boolreffinalize) {
        this._boolreffinalize = boolreffinalize;
    }

}
