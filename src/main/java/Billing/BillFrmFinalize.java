/*
 * Swing dialog that takes payments for the current bill or refund, applies promotions as pay modes
 * are chosen, and on finish saves payment, loyalty and promotion records and prints the receipt.
 * Choosing a pay mode in lstPayType runs payModeAuthentication and createPromotion. Enter in the
 * amount field adds a tblPayment row, and paymentValidations then recomputes the balance. Once
 * to-be-paid is zero, Enter on txtFinish writes the promotion rows and calls savePosData. Card and
 * "fm" payments go through processEDC and processIxterix, which fill the fields and drive
 * EDCResponse and the finish step themselves; shared BillFinalizeCtrl state, _hashProm,
 * _dblBalanceAmt and _bolexit carry totals, promotions and finished status between handlers.
 */
package Billing;

import Promotions.PromNominateDet;
import Promotions.PromRead;

import com.priberex.frimi.ResponseObj;

import dbAccess.ConnectionOrCRM;
import dbAccess.ConnectionPosDB;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.HashSet;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.json.simple.JSONObject;

import print.PosPrint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import Promotions.PromoProperty;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import IxteRix.Frimectrl;
import IxteRix.Payment;
import Login.LgFrmMgrAuthentication;
import java.awt.Dimension;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JFormattedTextField;
import javax.swing.Timer;
import javax.swing.text.MaskFormatter;
import Refunds.ReRefundMainCtrl;
import Refunds.ReRefundMainNewCtrl;
import java.awt.Component;
import java.awt.Container;
import edc.libecr;
import java.awt.AWTException;
import java.awt.Robot;
import java.util.Random;

/**
 * Dialog for finalizing a bill: payment modes, totals and refunds.
 */
public class BillFrmFinalize extends javax.swing.JDialog {

  /**
   * Static, so every instance shares one value. createPromotion and createPromotionForEDCProcess
   * store each evaluated criterion's "printb" column here, using "Y" when that column is null, so
   * the value reflects the last criterion read.
   */
  public static String getStrPrintable() {
    return _strPrintable;
  }

  public static void setStrPrintable(String aStrPrintable) {
    _strPrintable = aStrPrintable;
  }

  /**
   * Static points figure for gift-voucher payments. txtAmountKeyPressed and EDCResponse set it
   * from the voucher amount for the named voucher type and set it to 0 for the "OTHER" type.
   * setDefaultValues and the end of savePosData reset it. savePosData and printFooter pass it into
   * the loyalty points calculations.
   */
  public static double getIntPointsGv() {
    return _intPointsGv;
  }

  public static void setIntPointsGv(double aIntPointsGv) {
    _intPointsGv = aIntPointsGv;
  }

  /**
   * POS database connection from ConnectionPosDB.getConnectionPosDB(). savePosData starts, ends or
   * aborts its transaction on this object, and the refund paths ask it whether the server answers.
   */
  private ConnectionPosDB _dbConnection;
  /**
   * Controller holding the bill's totals, pay mode, loyalty data and refund helpers. Nearly every
   * handler reads and writes through it, and createPromotionForEDCProcess replaces it with the
   * controller passed in.
   */
  private BillFinalizeCtrl _billFinalizeCtrl;
  /**
   * Created only when Enter is pressed on the pay mode list, so it stays null until then.
   * savePosData calls it for each free-item issue found in PromNominateDet while building the free
   * item lines.
   */
  private BillFreeItmFinalizeCtrl billFreeItmFinalizeCtrl;
  /**
   * Main billing controller. The full constructor creates a fresh one when the caller passes null.
   * It supplies refund mode, refund totals, the member id and the change split used for loyalty
   * points.
   */
  private BilMainCtrl _billMainCtrl;
  private BillCustRedeemeInfoCtrl _bllRedeemCtrl;
  private BillHeader _bllHeader;
  /**
   * Last exception caught by a method that reports failure by returning 0. Callers rethrow its
   * message through getException, so it must be set before such a method returns 0.
   */
  private Exception _exception;
  /**
   * Sum of the Amount column (index 4) of tblPayment. paymentValidations, createPromotion and
   * callToLibecr rebuild it from zero each time rather than adding to it.
   */
  private double _dblTempTotal;
  /**
   * Amount still due. A positive value means more payment is needed; zero or a negative value
   * means the bill is covered, and the negative part is change. txtAmountKeyPressed and
   * EDCResponse read it after paymentValidations to decide whether focus returns to the pay mode
   * list.
   */
  private double _dblBalanceAmt;
  private double dbltoPay;
  private double dblRoundoffPrce;
  private PosPrint _posprint;
  /**
   * Subtotal captured in setDefaultValues before createPromotion can lower it; savePosData prints
   * it as BILL VAL, so the receipt shows the value before promotions.
   */
  private double oldSubTotal;
  /**
   * True when the dialog finalizes a refund. It selects the refund pay mode list in
   * setDefaultValues, the refund branches of paymentValidations and savePosData, and turns
   * promotion evaluation off in createPromotion.
   */
  private boolean prm_bolrefStatus;
  /**
   * Set false at the start of savePosData's sale branch and true when a "cs" row is saved there;
   * the cash drawer opens only while it is true.
   */
  private boolean prm_bolcashdrwyer;
  private ResultSet _rsetprompaymode = null;
  private Statement _stmnt;
  private int _intCountEnter = 1;
  public String _strTest = "";
  /**
   * Pattern "##.00" used when merging promotion rows in savePosData. It prints no leading zero, so
   * 0.5 becomes ".50" and 12.5 becomes "12.50".
   */
  DecimalFormat f;
  private int _intreqID;
  PosPrint posPrint;
  private String input = "";
  private String inputval = "";
  public HashMap<String, JSONObject> promoDataSelect;
  private JComboBox cmbCardType;
  private JComboBox cmbECD;
  private JComboBox cmbGifVou;
  private JScrollPane lstsclppaytype;
  private JPanel prmobac;
  private JPanel prmobacFree;
  public JTextField txtTobePaid;
  public JTextField txtTotRefund;
  private JTextField txtVoucherNo;

  public HashMap<String, JSONObject> getHashMap() {
    return promoDataSelect;
  }

  public void setHashMap(HashMap<String, JSONObject> promoDataSelect) {
    this.promoDataSelect = promoDataSelect;
  }

  /**
   * Full constructor used by the billing screen. prm_bolStatus marks a refund, prm_bolRefundNew
   * picks which refund controller supplies refund totals, prm_billMainCtrl may be null, and
   * prm_tblBillInvoice is the caller's item table that txtFinishKeyPressed empties after a
   * successful save. When stst is true, setDefaultValues loads totals and pay modes.
   */
  public BillFrmFinalize(java.awt.Frame parent,
      boolean modal,
      Boolean prm_bolStatus,
      BillHeader prmbillHeader,
      JTable prm_tblBillInvoice,
      boolean prm_bolRefundNew,
      BilMainCtrl prm_billMainCtrl,
      boolean stst) {
    super(parent, modal);
    // Must run first, because every later step in this constructor touches components that
    // initComponents creates.
    initComponents();
    _dbConnection = ConnectionPosDB.getConnectionPosDB();
    _bllHeader = prmbillHeader;

    _billFinalizeCtrl = new BillFinalizeCtrl();
    // setDefaultValues reads this flag to choose the refund controller, so it is set before that
    // call below.
    _bolRefundNew = prm_bolRefundNew;
    _posprint = new PosPrint();
    prm_bolrefStatus = prm_bolStatus;
    // Reset for each dialog. The temp-detail flag becomes true only after savePosData deletes the
    // temporary detail rows, and the redeem flag only after a loyalty redemption.
    _billFinalizeCtrl.setBoltempdet(false);
    _billFinalizeCtrl.setBolRedeeme(false);
    _strTest = "test";
    _prmread = new PromRead();

    // The free-item banner stays hidden until lstPayTypeKeyPressed finds nominated free items.
    prmobacFree.setVisible(false);

    // A null controller is replaced because refund checks and the change-point split in this
    // dialog dereference it without checking.
    if (prm_billMainCtrl == null) {
      _billMainCtrl = new BilMainCtrl();
    } else {
      _billMainCtrl = prm_billMainCtrl;
    }

    // These fields appear later only for pay modes whose DIS_AMT flag is "1" (see
    // payModeAuthentication) and in the manual card paths.
    txtRemainAmt.setVisible(false);
    txtAmount.setVisible(false);

    // When stst is false, no totals or pay modes are loaded, so the list and the total fields keep
    // what initComponents put there.
    if (stst == true) {
      setDefaultValues();
    }

    // Assigned after setDefaultValues, which does not read it. txtFinishKeyPressed removes all of
    // this table's rows once the bill is saved.
    this._tblBillInvoice = prm_tblBillInvoice;
    f = new DecimalFormat("##.00");

    // Deferred until the dialog is on screen, so the focus request and the first pay mode
    // selection take effect.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        lstPayType.requestFocus();
        lstPayType.setSelectedIndex(0);
      }
    });
    txtFinish.setBackground(Color.magenta);
    cmbGifVou.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        cmbGifVouMouseClicked(evt);
      }
    });
    // End times are cleared here and stamped again by paymentValidations when the balance reaches
    // zero.
    _billFinalizeCtrl.getbilfooter();
    BillFooter.setEnd_time("");
    _billFinalizeCtrl.getbilfooter();
    BillFooter.setEndtime("");
    // Order matters here. validateCashPoints may add a "cp" row and reduce the balance before
    // isServiceChargeEnable asks for the bill type and may add a service charge to the subtotal.
    setErcode();
    validateCashPoints();
    isServiceChargeEnable();
  }

  /**
   * Light constructor without components. initComponents is not called, so only methods that avoid
   * the Swing fields can be used on this instance.
   */
  public BillFrmFinalize(String off) {
    _dbConnection = ConnectionPosDB.getConnectionPosDB();
    _billFinalizeCtrl = new BillFinalizeCtrl();
  }

  /**
   * Light constructor with a printer whose alignment is set to centre. Like the String
   * constructor, it builds no components.
   */
  public BillFrmFinalize() {
    _dbConnection = ConnectionPosDB.getConnectionPosDB();
    _billFinalizeCtrl = new BillFinalizeCtrl();
    _posprint = new PosPrint();
    _posprint.alignCenterToPrint();
  }

  /**
   * Parses the text as a double and formats it with grouping and two decimals: "1234.5" gives
   * "1,234.50" and "-200" gives "-200.00". Only the decimal separator is forced to '.'; the
   * grouping separator follows the default locale. Non-numeric text throws NumberFormatException
   * to the caller.
   */
  private String formatingtext(String strText) {

    double d = Double.valueOf(strText).doubleValue();

    DecimalFormat df = new DecimalFormat("###,###,###,###,##0.00");
    DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
    dfs.setDecimalSeparator('.');
    df.setDecimalFormatSymbols(dfs);

    String strdfs = df.format(d);
    return strdfs;

  }

  /**
   * Despite its name, this uses the same pattern and gives the same result as formatingtext:
   * always two decimals, e.g. "7" gives "7.00".
   */
  private String formatingtext3Digit(String strText) {

    double d = Double.valueOf(strText).doubleValue();

    DecimalFormat df = new DecimalFormat("###,###,###,###,##0.00");
    DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
    dfs.setDecimalSeparator('.');
    df.setDecimalFormatSymbols(dfs);
    String strdfs = df.format(d);
    return strdfs;

  }

  /**
   * Strips grouping commas before parsing, so "1,234.50" becomes 1234.5. An empty or non-numeric
   * string throws NumberFormatException, which the calling handlers catch and report.
   */
  public static double findReplaceComma(String strFind) {

    String result = strFind.replaceAll(",", "");
    return Double.parseDouble(result);
  }

  /**
   * Customer code for a loyalty redemption. lstPayTypeKeyPressed builds it as "110" followed by
   * the code from the redemption dialog. It is saved with "ly" and "cp" rows and printed on the
   * redemption and refund slips.
   */
  private String cs_code = "";
  /**
   * Accumulated points reported by the redemption dialog. savePosData subtracts the redeemed value
   * from it for the redemption slip, so it must parse as a number whenever the redeem flag is set.
   */
  private String prm_strradpoints = "";
  private String prm_strLoyCode = "";
  private String prm_strParent = "";
  /**
   * CRM connection taken from the redemption dialog, and reassigned from ConnectionOrCRM in
   * savePosData and txtFinishKeyPressed; it is passed into the CRM save calls.
   */
  private ConnectionOrCRM _dbCrmConnection;
  private JTable _tblBillInvoice;
  private int _intCountProm;
  private static double _intPointsGv;
  private static String _strPrintable;
  /**
   * Parameter array. callToLibecr replaces it with the array returned by libecr.ecdProcess;
   * processEDC reads indexes 0 to 3 and callToLibecr reads 9, 10 and 11. The manual card paths
   * append "/" and the card number to index 3.
   */
  String[] result = new String[11];
  private boolean _bolRefundNew;
  /**
   * Stays true until createPromotion runs, or until callToLibecr takes promotion results.
   * createPromotionForEDCProcess evaluates promotions only while it is still true, so the same
   * bill is not evaluated by both paths.
   */
  private boolean _promotionForEDC = true;
  /**
   * Card number from calltoBinNoEnterScreen or ID from calltoIxterixIdEnterScreen. createPromotion
   * passes its first _strBinLength characters as the card prefix, which is empty while both keep
   * their "0" defaults.
   */
  private String _strBinNo = "0";
  private String _strBqankName = "";
  private String _strBinLength = "0";
  /**
   * Code from validateGiftVoucherTypes for the chosen voucher type. "1" or "2" opens the voucher
   * scan dialog; "2" also makes savePosData save third-party voucher records and choose the
   * third-party ...ToHO updates.
   */
  private String _strPopUpCode = "";
  private ResponseObj responseObj;
  /**
   * True when the cashier agreed in savePosData to turn part of the change into loyalty points. It
   * switches the loyalty save to savePosLoyTxn_WithChangeAmount and changes the printed CHANGE and
   * points lines.
   */
  private boolean _bolExLoyaltyAuth = false;
  /**
   * Sequence for "fm" requests: one more than the stored sequence from getParaForIxterix, or 1
   * when that is 0. It ends the request id and is saved with insertFrimiData.
   */
  private int billseq;

  public boolean isBolExLoyaltyAuth() {
    return _bolExLoyaltyAuth;
  }

  public void setBolExLoyaltyAuth(boolean _bolExLoyaltyAuth) {
    this._bolExLoyaltyAuth = _bolExLoyaltyAuth;
  }

  public String getStrBinLength() {
    return _strBinLength;
  }

  public void setStrBinLength(String _strBinLength) {
    this._strBinLength = _strBinLength;
  }

  public String getStrBillType() {
    return strBillType;
  }

  public void setStrBillType(String strBillType) {
    this.strBillType = strBillType;
  }
  /**
   * Either "Dine In" or "Take away", set by isServiceChargeEnable; savePosData prints it as a
   * banner when service charge is enabled.
   */
  private String strBillType = "";

  /**
   * Resets per-bill state and loads totals, pay modes and combo models. It runs only from the full
   * constructor with stst true. Any exception, including the total mismatch below, is shown in a
   * dialog and leaves the rest of the setup undone.
   */
  private void setDefaultValues() {
    try {
      lblImage.setVisible(true);
      // Starts the bill as not finished, so Escape still leads to exitForm and Enter on txtFinish
      // still tries to save.
      _bolexit = false;
      _hashProm = null;
      _dbltotDisc = 0;
      this.setIntPointsGv(0);

      lblAmount.setVisible(false);
      lblVoucherNo.setVisible(false);
      lblCardType.setVisible(false);
      lblEdcType.setVisible(false);
      lblRemarks.setVisible(false);
      txtVoucherNo.setVisible(false);
      cmbCardType.setVisible(false);
      cmbECD.setVisible(false);
      txtRemark.setVisible(false);
      txtAmount.setVisible(false);
      txtRemainAmt.setVisible(false);
      cmbGifVou.setVisible(false);
      lblGvVou.setVisible(false);
      txtCashAmount.setText("0.00");
      // Promotion fire and sequence flags start cleared, so promotion evaluation for this bill
      // starts fresh.
      _dbConnection.setBolpromFire(false);
      _dbConnection.setBolseq(false);
      lblVouTyp.setVisible(false);
      // Drops free-item nominations left from an earlier bill; savePosData reads this shared map
      // when printing free items.
      PromNominateDet.getHashDet().clearHm();
      // Gift voucher redemption values start empty. cmbGifVouFocusLost tests the redeem value
      // against "0.00" to decide whether the scan dialog still has to run.
      _billFinalizeCtrl.setStrGiftVoucherRedeemValue("0.00");
      _billFinalizeCtrl.setStrGiftVoucherSerialsRedeemed("");
      _billFinalizeCtrl.setStrGiftVoucherAuthorizeID("");
      _billFinalizeCtrl.setStrGiftVoucherAuthorizeRemark("");
      _billFinalizeCtrl.setStrSCBCoBrandLoyaltyPoints("0.0");
      _billFinalizeCtrl.setStrSCBCoBrandBankCode("");
      this.setIntCountProm(0);

      // Marks the bill as finishing and recalculates amounts before any total is read. exitForm
      // clears the flag again when the dialog is cancelled.
      _billFinalizeCtrl.getBllHeader().setPrm_bolfinish(true);
      _billFinalizeCtrl.getbilctrl().calculateAmounts();
      _billFinalizeCtrl.getbilctrl().setDblRoundPrice(0);

      _posprint.ClearDisplay();
      // Rounded first, so the mismatch test and the display use the same two-decimal value.
      double dblsubtot = SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubTotal(), 2);
      System.out.println("dblsubtot " + dblsubtot);

      // the table total and the grid total may differ by at most one unit
      if (Math.floor(dblsubtot) - Math.floor(_billFinalizeCtrl.getDblSubTotalGrid()) > 1
          || Math.floor(dblsubtot) - Math.floor(_billFinalizeCtrl.getDblSubTotalGrid()) < -1) {
        // Floors are compared, so fractions alone never fail the test. Table 100.99 against grid
        // 99.10 gives floors 100 and 99, a gap of 1, and passes. 101.00 against 99.90 gives a gap
        // of 2 and throws, which skips the pay mode loading below.
        throw new Exception("Total Does not match!!!\n\n Grid Values is :" + SystemUtilities.Round(_billFinalizeCtrl.getDblSubTotalGrid(), 2) + "\n Table Value is :" + dblsubtot);
      }
      // The customer display gets a 20-character label followed by the subtotal right-aligned in 9
      // characters.
      _posprint.sendToDisplay(_posprint.paddingString("SUB TOTAL :", 20, " ", false));
      _posprint.sendToDisplay(_posprint.paddingString(String.valueOf(dblsubtot), 9, " ", true));

      if (!prm_bolrefStatus) {
        // Kept before createPromotion can lower the subtotal, so the receipt can still print the
        // bill value before promotions.
        oldSubTotal = _billFinalizeCtrl.getbilctrl().getDblSubTotal();
        txtSubTotal.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubTotal(), 2)));
        txtTobePaid.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubTotal(), 2)));
        txtChangeAmount.setText("0.00");
        txtCashAmount.setText("0.00");
        txtDiscountTotal.setText(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubDiscount()));

        // To-be-paid starts at the full rounded subtotal; paymentValidations lowers it as payment
        // rows are added.
        _billFinalizeCtrl.getbilctrl().setDblTobePaid(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubTotal(), 2));

        // getCash later takes the last word of the selected entry as the pay mode code that the
        // handlers compare ("cs", "cr", "gv", "ly", "fm" and others).
        lstPayType.setListData(_billFinalizeCtrl.getPayMode());
        cmbCardType.setModel(new DefaultComboBoxModel(_billFinalizeCtrl.getCardType()));
        cmbECD.setModel(new DefaultComboBoxModel(_billFinalizeCtrl.getEdcType()));
        cmbGifVou.setModel(new DefaultComboBoxModel(_billFinalizeCtrl.getGiftVoucherTypes()));

        // The promotion banner is shown only after createPromotion applies a promotion.
        prmobac.setVisible(false);
        jlapromo.setVisible(false);

      } else {
        // Refunds have no discount or to-be-paid display. Their subtotal comes from the refund
        // controller chosen by _bolRefundNew.
        txtDiscountTotal.setVisible(false);
        txtTobePaid.setVisible(false);
        jLabel7.setVisible(false);
        jLabel9.setVisible(false);

        jlapromo.setVisible(false);
        prmobac.setVisible(false);
        if (!_bolRefundNew) {
          txtSubTotal.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getBllrefctrl().getDblRefSubTotal(), 2)));
        } else {
          txtSubTotal.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getBllrefNewctrl().getDblRefSubTotal(), 2)));
        }

        lstPayType.setListData(_billFinalizeCtrl.getRefPayMode());
        txtCashAmount.setText("0.00");
        txtChangeAmount.setText("0.00");
        // No bill items are kept for a refund; getBillItems reloads them whenever promotions are
        // evaluated.
        _rsetBillItems = null;
      }

      // For a bill with an attached refund, the net amount is subtotal minus refund total: 500.00
      // − 120.00 shows 380.00 in txtRefund. That value is also stored as the after-refund value
      // used by paymentValidations and the receipt.
      double m_dblRefAmount = _billMainCtrl.getDblRefTotal();

      if (m_dblRefAmount > 0) {
        lblTotRefund.setVisible(true);
        lblRefund.setVisible(true);
        txtTotRefund.setVisible(true);
        txtRefund.setVisible(true);
        // formatingtext3Digit adds grouping commas, and these are removed so that later
        // Double.parseDouble calls on txtRefund succeed.
        txtRefund.setText((formatingtext3Digit(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubTotal() - m_dblRefAmount))).replace(",", ""));
        _billFinalizeCtrl.setDblAfterRefundVal(_billFinalizeCtrl.getbilctrl().getDblSubTotal() - m_dblRefAmount);
        txtTotRefund.setText(String.valueOf(m_dblRefAmount));
      } else {

        lblTotRefund.setVisible(false);
        txtTotRefund.setVisible(false);
        lblRefund.setVisible(false);
        txtRefund.setVisible(false);
      }

    } catch (Exception e) {
      e.printStackTrace();
      JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Item lines grouped by item code, loaded by getBillItems and handed to the promotion reader.
   */
  private ResultSet _rsetBillItems;
  /**
   * Becomes true once savePosData has succeeded. After that, Escape no longer calls exitForm and
   * the next Enter on txtFinish only disposes the dialog.
   */
  private boolean _bolexit;
  private PromRead _prmread;
  /**
   * Applied promotion results from PromRead, keyed by Integer with PromoProperty values; null
   * while none have been applied. exitForm overwrites it with the reader's flushed data.
   */
  private HashMap<Integer, Object> _hashProm;
  /**
   * Discount total of the last applied promotion. It is normally negative, since createPromotion
   * adds it to the subtotal, and txtFinishKeyPressed prints it negated.
   */
  private double _dbltotDisc;
  /**
   * Discount of an earlier promotion. createPromotion uses it to reverse that discount when a
   * bill-level discount promotion applies.
   */
  private double _dblPrvDisc;
  /**
   * Promotion IDs excluded by a promotion that has just applied; createPromotion and
   * createPromotionForEDCProcess skip them for the rest of their run.
   */
  HashSet<String> skipPromoId = new HashSet<String>();
  private JLabel jLabel10;
  private JLabel jLabel11;
  private JLabel jLabel6;
  private JLabel jLabel7;
  private JLabel jLabel8;
  private JLabel jLabel9;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JLabel jlapromo;
  private JLabel jlapromoFree;
  private JLabel lblAmount;
  private JLabel lblCardType;
  private JLabel lblEdcType;
  private JLabel lblGvVou;
  private JLabel lblImage;
  private JLabel lblRefund;
  private JLabel lblRemarks;
  private JLabel lblTotRefund;
  private JLabel lblVouTyp;
  private JLabel lblVoucherNo;
  private JList lstPayType;
  private JScrollPane scrlpnPayment;
  private JTable tblPayment;
  private JTextField txtAmount;
  private JTextField txtCashAmount;
  private JTextField txtChangeAmount;
  private JTextField txtDiscountTotal;
  private JTextField txtFinish;
  public JTextField txtRefund;
  private JTextField txtRemainAmt;
  private JTextField txtRemark;
  private JTextField txtServiceCharge;
  private JTextField txtSubTotal;



    /**
     * Builds the components with absolute bounds inside jPanel1 and wires every listener to the
     * handler methods of this class.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        lblVoucherNo = new JLabel();
        lblEdcType = new JLabel();
        lblGvVou = new JLabel();
        txtVoucherNo = new JTextField();
        cmbECD = new JComboBox<>();
        txtRemark = new JTextField();
        txtAmount = new JTextField();
        txtRemainAmt = new JTextField();
        lstsclppaytype = new JScrollPane();
        lstPayType = new JList<>();
        lblCardType = new JLabel();
        cmbCardType = new JComboBox<>();
        lblRemarks = new JLabel();
        cmbGifVou = new JComboBox<>();
        lblVouTyp = new JLabel();
        lblAmount = new JLabel();
        lblImage = new JLabel();
        scrlpnPayment = new JScrollPane();
        tblPayment = new JTable();
        txtFinish = new JTextField();
        jPanel3 = new JPanel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        txtTobePaid = new JTextField();
        txtSubTotal = new JTextField();
        txtDiscountTotal = new JTextField();
        jLabel10 = new JLabel();
        jLabel6 = new JLabel();
        txtChangeAmount = new JTextField();
        txtCashAmount = new JTextField();
        prmobac = new JPanel();
        jlapromo = new JLabel();
        txtRefund = new JTextField();
        lblTotRefund = new JLabel();
        txtTotRefund = new JTextField();
        lblRefund = new JLabel();
        prmobacFree = new JPanel();
        jlapromoFree = new JLabel();
        jLabel11 = new JLabel();
        txtServiceCharge = new JTextField();

        // Closing the window does nothing, so the dialog closes only through handlers that call
        // exitForm or dispose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Finalize");
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setFont(new java.awt.Font("Verdana", 0, 10)); // NOI18N
        setResizable(false);
        // Escape pressed on the dialog itself cancels through formKeyPressed.
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                formKeyPressed(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jPanel1.setLayout(null);

        jPanel2.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel2.setLayout(null);

        lblVoucherNo.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        lblVoucherNo.setText("Appr Code (six digits)");
        lblVoucherNo.setAlignmentX(0.5F);
        jPanel2.add(lblVoucherNo);
        lblVoucherNo.setBounds(200, 40, 120, 15);

        lblEdcType.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        lblEdcType.setText("EDC Type ");
        jPanel2.add(lblEdcType);
        lblEdcType.setBounds(200, 60, 100, 15);

        lblGvVou.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        lblGvVou.setText("Voucher Type");
        jPanel2.add(lblGvVou);
        lblGvVou.setBounds(200, 85, 100, 15);

        txtVoucherNo.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        txtVoucherNo.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtVoucherNoFocusLost(evt);
            }
        });
        txtVoucherNo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtVoucherNoKeyPressed(evt);
            }
        });
        jPanel2.add(txtVoucherNo);
        txtVoucherNo.setBounds(310, 35, 110, 20);

        cmbECD.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        // Placeholder items; setDefaultValues replaces this model, and the card type model, with
        // controller data.
        cmbECD.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        cmbECD.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbECDItemStateChanged(evt);
            }
        });
        cmbECD.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbECDFocusGained(evt);
            }
        });
        cmbECD.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                cmbECDMousePressed(evt);
            }

            public void mouseClicked(MouseEvent evt) {
                cmbECDMouseClicked(evt);
            }
        });
        cmbECD.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbECDKeyPressed(evt);
            }
        });
        jPanel2.add(cmbECD);
        cmbECD.setBounds(310, 60, 160, 20);

        txtRemark.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        txtRemark.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtRemarkFocusGained(evt);
            }
        });
        txtRemark.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtRemarkKeyPressed(evt);
            }

            public void keyTyped(KeyEvent evt) {
                txtRemarkKeyTyped(evt);
            }
        });
        jPanel2.add(txtRemark);
        txtRemark.setBounds(310, 112, 240, 20);

        txtAmount.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        txtAmount.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtAmountFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtAmountFocusLost(evt);
            }
        });
        txtAmount.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtAmountKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                txtAmountKeyReleased(evt);
            }

            public void keyTyped(KeyEvent evt) {
                txtAmountKeyTyped(evt);
            }
        });
        jPanel2.add(txtAmount);
        txtAmount.setBounds(310, 140, 110, 20);

        // Typed values are copied by txtRemainAmtKeyReleased into txtAmount, added to the refund
        // total.
        txtRemainAmt.setBackground(new java.awt.Color(255, 255, 204));
        txtRemainAmt.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtRemainAmtKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                txtRemainAmtKeyReleased(evt);
            }

            public void keyTyped(KeyEvent evt) {
                txtRemainAmtKeyTyped(evt);
            }
        });
        jPanel2.add(txtRemainAmt);
        txtRemainAmt.setBounds(430, 140, 110, 20);

        // Enter here starts every payment: lstPayTypeKeyPressed reads the selected mode.
        lstPayType.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        lstPayType.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lstPayType.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                lstPayTypeKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                lstPayTypeKeyReleased(evt);
            }
        });
        lstsclppaytype.setViewportView(lstPayType);

        jPanel2.add(lstsclppaytype);
        lstsclppaytype.setBounds(10, 10, 170, 150);

        lblCardType.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        lblCardType.setText("Card Type ");
        jPanel2.add(lblCardType);
        lblCardType.setBounds(200, 10, 100, 15);

        cmbCardType.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        cmbCardType.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        cmbCardType.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                cmbCardTypeFocusLost(evt);
            }
        });
        cmbCardType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbCardTypeActionPerformed(evt);
            }
        });
        cmbCardType.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbCardTypeKeyPressed(evt);
            }
        });
        jPanel2.add(cmbCardType);
        cmbCardType.setBounds(310, 10, 160, 20);

        lblRemarks.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        lblRemarks.setText("Remakrs ");
        jPanel2.add(lblRemarks);
        lblRemarks.setBounds(200, 112, 100, 15);

        cmbGifVou.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbGifVouItemStateChanged(evt);
            }
        });
        cmbGifVou.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbGifVouFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                cmbGifVouFocusLost(evt);
            }
        });
        cmbGifVou.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                cmbGifVouMouseClicked(evt);
            }

            public void mouseEntered(MouseEvent evt) {
                cmbGifVouMouseEntered(evt);
            }

            public void mouseExited(MouseEvent evt) {
                cmbGifVouMouseExited(evt);
            }

            public void mousePressed(MouseEvent evt) {
                cmbGifVouMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                cmbGifVouMouseReleased(evt);
            }
        });
        cmbGifVou.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbGifVouActionPerformed(evt);
            }
        });
        cmbGifVou.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbGifVouKeyPressed(evt);
            }
        });
        jPanel2.add(cmbGifVou);
        cmbGifVou.setBounds(310, 87, 160, 20);

        lblVouTyp.setEnabled(false);
        jPanel2.add(lblVouTyp);
        lblVouTyp.setBounds(470, 70, 70, 15);

        lblAmount.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        lblAmount.setText("Amount ");
        jPanel2.add(lblAmount);
        lblAmount.setBounds(200, 137, 100, 15);

        lblImage.setHorizontalAlignment(SwingConstants.CENTER);
        // The image fills the entry area while no pay mode is chosen; lstPayTypeKeyPressed hides
        // it.
        lblImage.setIcon(new ImageIcon(getClass().getResource("/privilege_350x141.jpg"))); // NOI18N
        lblImage.setHorizontalTextPosition(SwingConstants.CENTER);
        jPanel2.add(lblImage);
        lblImage.setBounds(194, 10, 350, 150);

        jPanel1.add(jPanel2);
        jPanel2.setBounds(10, 5, 560, 170);

        tblPayment.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        tblPayment.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        // Column indexes used throughout: 0 sequence, 1 pay mode code, 2 EDC type, 3 voucher or
        // approval number, 4 amount, 5 card type, 6 remark, 7 pay description, 8 EDC code, 9
        // company code.
        tblPayment.setModel(new DefaultTableModel(new Object[][]{}, new String[]{"Seq No", "Paymode", "Bank Code", "Voucher No", "Amount", "C-Code", "Remark", "Description", "edccode", "compcode"}
        ) {
            // No cell can be edited; rows are added only by txtAmountKeyPressed, EDCResponse and
            // validateCashPoints.
            boolean[] canEdit = new boolean[]{false, false, false, false, false, false, false, false, false, false};

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        tblPayment.getTableHeader().setReorderingAllowed(false);
        tblPayment.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblPaymentMouseClicked(evt);
            }
        });
        scrlpnPayment.setViewportView(tblPayment);

        jPanel1.add(scrlpnPayment);
        scrlpnPayment.setBounds(10, 180, 560, 95);

        // Read-only but focusable. It is the target for the finish Enter, and gaining focus locks
        // the pay mode list.
        txtFinish.setEditable(false);
        txtFinish.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        txtFinish.setDisabledTextColor(new java.awt.Color(153, 153, 255));
        txtFinish.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtFinishFocusGained(evt);
            }
        });
        txtFinish.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtFinishActionPerformed(evt);
            }
        });
        txtFinish.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFinishKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                txtFinishKeyReleased(evt);
            }
        });
        jPanel1.add(txtFinish);
        txtFinish.setBounds(10, 280, 560, 18);

        jPanel3.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel3.setLayout(null);

        jLabel7.setFont(new java.awt.Font("Serif", 1, 14)); // NOI18N
        jLabel7.setForeground(new java.awt.Color(255, 51, 51));
        jLabel7.setText("Discount Total");
        jPanel3.add(jLabel7);
        jLabel7.setBounds(10, 10, 140, 20);

        jLabel8.setFont(new java.awt.Font("Serif", 1, 14)); // NOI18N
        jLabel8.setForeground(new java.awt.Color(153, 0, 153));
        jLabel8.setText("Sub Total");
        jPanel3.add(jLabel8);
        jLabel8.setBounds(10, 40, 90, 20);

        jLabel9.setFont(new java.awt.Font("Serif", 1, 14)); // NOI18N
        jLabel9.setForeground(new java.awt.Color(153, 0, 153));
        jLabel9.setText("To Be Paid");
        jPanel3.add(jLabel9);
        jLabel9.setBounds(10, 70, 90, 20);

        // The total fields are display only; handlers write them and later parse them back, so
        // they must hold numbers, with commas only where findReplaceComma reads them.
        txtTobePaid.setEditable(false);
        txtTobePaid.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtTobePaid.setForeground(new java.awt.Color(153, 0, 153));
        txtTobePaid.setHorizontalAlignment(JTextField.RIGHT);
        txtTobePaid.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel3.add(txtTobePaid);
        txtTobePaid.setBounds(140, 70, 120, 22);

        txtSubTotal.setEditable(false);
        txtSubTotal.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtSubTotal.setForeground(new java.awt.Color(153, 0, 153));
        txtSubTotal.setHorizontalAlignment(JTextField.RIGHT);
        txtSubTotal.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel3.add(txtSubTotal);
        txtSubTotal.setBounds(140, 40, 120, 22);

        txtDiscountTotal.setEditable(false);
        txtDiscountTotal.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtDiscountTotal.setForeground(new java.awt.Color(255, 51, 51));
        txtDiscountTotal.setHorizontalAlignment(JTextField.RIGHT);
        txtDiscountTotal.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel3.add(txtDiscountTotal);
        txtDiscountTotal.setBounds(140, 10, 120, 22);

        jLabel10.setFont(new java.awt.Font("Serif", 1, 14)); // NOI18N
        jLabel10.setText("Cash Amount");
        jPanel3.add(jLabel10);
        jLabel10.setBounds(280, 10, 140, 20);

        jLabel6.setFont(new java.awt.Font("Serif", 1, 14)); // NOI18N
        jLabel6.setForeground(new java.awt.Color(255, 51, 51));
        jLabel6.setText("Change Amount");
        jPanel3.add(jLabel6);
        jLabel6.setBounds(280, 40, 150, 20);

        txtChangeAmount.setEditable(false);
        txtChangeAmount.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtChangeAmount.setForeground(new java.awt.Color(255, 51, 51));
        txtChangeAmount.setHorizontalAlignment(JTextField.RIGHT);
        txtChangeAmount.setText("0.00");
        txtChangeAmount.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel3.add(txtChangeAmount);
        txtChangeAmount.setBounds(430, 40, 120, 22);

        txtCashAmount.setEditable(false);
        txtCashAmount.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtCashAmount.setHorizontalAlignment(JTextField.RIGHT);
        txtCashAmount.setText("0.00");
        txtCashAmount.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel3.add(txtCashAmount);
        txtCashAmount.setBounds(430, 10, 120, 22);

        prmobac.setBackground(new java.awt.Color(204, 255, 204));
        prmobac.setBorder(BorderFactory.createEtchedBorder());

        jlapromo.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jlapromo.setText("Promotion Active");

        GroupLayout prmobacLayout = new GroupLayout(prmobac);
        prmobac.setLayout(prmobacLayout);
        prmobacLayout.setHorizontalGroup(
            prmobacLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, prmobacLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jlapromo, GroupLayout.PREFERRED_SIZE, 256, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        prmobacLayout.setVerticalGroup(
            prmobacLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(prmobacLayout.createSequentialGroup()
                .addComponent(jlapromo)
                .addGap(0, 1, Short.MAX_VALUE))
        );

        jPanel3.add(prmobac);
        prmobac.setBounds(280, 100, 270, 20);

        txtRefund.setEditable(false);
        txtRefund.setBackground(new java.awt.Color(255, 255, 204));
        txtRefund.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtRefund.setForeground(new java.awt.Color(153, 0, 153));
        txtRefund.setHorizontalAlignment(JTextField.RIGHT);
        txtRefund.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel3.add(txtRefund);
        txtRefund.setBounds(140, 130, 120, 22);

        lblTotRefund.setFont(new java.awt.Font("Serif", 1, 14)); // NOI18N
        lblTotRefund.setForeground(new java.awt.Color(153, 0, 153));
        lblTotRefund.setText("Refund Amount");
        jPanel3.add(lblTotRefund);
        lblTotRefund.setBounds(10, 100, 110, 20);

        txtTotRefund.setEditable(false);
        txtTotRefund.setBackground(new java.awt.Color(255, 255, 204));
        txtTotRefund.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtTotRefund.setForeground(new java.awt.Color(153, 0, 153));
        txtTotRefund.setHorizontalAlignment(JTextField.RIGHT);
        txtTotRefund.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel3.add(txtTotRefund);
        txtTotRefund.setBounds(140, 100, 120, 22);

        lblRefund.setFont(new java.awt.Font("Serif", 1, 14)); // NOI18N
        lblRefund.setForeground(new java.awt.Color(153, 0, 153));
        lblRefund.setText("Net Amount");
        jPanel3.add(lblRefund);
        lblRefund.setBounds(10, 130, 90, 20);

        prmobacFree.setBackground(new java.awt.Color(204, 255, 204));
        prmobacFree.setBorder(BorderFactory.createEtchedBorder());

        jlapromoFree.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jlapromoFree.setText("Free Item Active");

        GroupLayout prmobacFreeLayout = new GroupLayout(prmobacFree);
        prmobacFree.setLayout(prmobacFreeLayout);
        prmobacFreeLayout.setHorizontalGroup(
            prmobacFreeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(prmobacFreeLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlapromoFree, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE))
        );
        prmobacFreeLayout.setVerticalGroup(
            prmobacFreeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, prmobacFreeLayout.createSequentialGroup()
                .addGap(0, 1, Short.MAX_VALUE)
                .addComponent(jlapromoFree))
        );

        jPanel3.add(prmobacFree);
        prmobacFree.setBounds(280, 130, 270, 20);

        jLabel11.setFont(new java.awt.Font("Serif", 1, 14)); // NOI18N
        jLabel11.setForeground(new java.awt.Color(255, 51, 51));
        jLabel11.setText("Service Charge");
        jPanel3.add(jLabel11);
        jLabel11.setBounds(280, 70, 150, 20);

        // Filled by serviceChargeProcess; it and its label are hidden when service charge is
        // disabled.
        txtServiceCharge.setEditable(false);
        txtServiceCharge.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtServiceCharge.setForeground(new java.awt.Color(255, 51, 51));
        txtServiceCharge.setHorizontalAlignment(JTextField.RIGHT);
        txtServiceCharge.setText("0.00");
        txtServiceCharge.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel3.add(txtServiceCharge);
        txtServiceCharge.setBounds(430, 70, 120, 22);

        jPanel1.add(jPanel3);
        jPanel3.setBounds(10, 300, 560, 160);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 570, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE)
        );

        // Sized from the preferred layout sizes and centred on the screen.
        pack();
        setLocationRelativeTo(null);
    }



    /*
     * Sets up the payment fields for the current pay mode; returns 1 on success
     * and 0 if an exception occurred.
     */
    public int payModeAuthentication() {
        // Shows the entry fields for the mode that paymodesFlag has just set, using the DIS_AMT,
        // DIS_BANK, DIS_VOU and DIS_REMARK flags, where "1" means show. Later focus requests
        // override earlier ones, so focus ends on the voucher type combo for "gv", on the voucher
        // field when DIS_VOU is "1", and on the amount otherwise. The EDC combo's focus request is
        // always overridden. Returns 1, or 0 with _exception set.
        try{
            // A loyalty redemption pays exactly the redeem value, so the amount is filled in and
            // locked.
            if(_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("ly")){
                txtAmount.setText(BillFinalizeCtrl.getStrRedeemeValue());
                txtAmount.setEditable(false);
            }else{
                txtAmount.setEditable(true);
            }
            // Nothing is shown unless DIS_AMT is "1". The remark field is only shown here, never
            // hidden, so it keeps its earlier state when DIS_REMARK is not "1".
            if(_billFinalizeCtrl.getStrDIS_AMT().trim().equals("1")){
                txtAmount.setVisible(true);
                if(_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("ly")){
                    txtAmount.setText(BillFinalizeCtrl.getStrRedeemeValue());
                    txtRemark.setEditable(false);
                    txtAmount.setEditable(false);
                }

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
                if(_billFinalizeCtrl.getStrDIS_REMARK().trim().equals("1")){
                    lblRemarks.setVisible(true);
                    txtRemark.setVisible(true);
                    txtRemark.setEditable(true);
                    txtRemark.setEnabled(true);
                }
                // The voucher type starts unselected, so the voucher handlers see a fresh choice.
                if(_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("gv")){
                    cmbGifVou.setVisible(true);
                    lblGvVou.setVisible(true);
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
        // Splits on runs of whitespace and returns the last token: "Cash  cs" gives "cs" and ""
        // gives "". A null argument is caught and stored in _exception, and null is returned.
        try{
            String x[]=prm_strtemp.toString().trim().split("\\s+");
            return x[x.length-1];
        }catch(Exception e){
            e.printStackTrace();
            _exception=e;
            return null;
        }
    }



    /**
     * Writes the finished bill and prints it. It returns 1 on success; on failure it aborts the
     * transaction, stores the exception and returns 0. Payment rows, totals, loyalty, promotion
     * items, free items, price-off, the transaction master, voucher updates, temp-table cleanup
     * and the redemption slip run between startTransaction and endTransaction. Coupons, SMS data,
     * office slips, counter slips and resets run after it, with printing interleaved throughout.
     */
    public int savePosData() {

        try {
            // Divisor for converting change into purchase points. It is used in an integer
            // remainder below, where a value of 0 throws ArithmeticException and aborts the save.
            int prm_intPurPointControler = ConnectionPosDB.getIntPurPointsControler();
            boolean prm_bolvoucher = false;
            System.out.println(this.txtSubTotal.getText().trim());
            // A negative subtotal is rejected before anything is written.
            if (_billFinalizeCtrl.getbilctrl().getDblSubTotal() < 0.0) {
                throw new Exception("Sub Total Can not be less than Zero.");
            }
            String m_strLoyName = "";

            // startTransaction returns 0 on failure, and the connection then holds the cause.
            if (_dbConnection.startTransaction() == 0) {
                throw new Exception(_dbConnection.getException().getLocalizedMessage());
            }

            if (!prm_bolrefStatus) {
                setPrm_bolcashdrwyer(false);
                // Each payment row is saved in table order with status "F". The columns map to
                // sequence (0), mode (1), amount (4), voucher (3), remark (6, with single quotes
                // removed), company code (9) and EDC code (8).
                for (int i = 0; i < tblPayment.getRowCount(); i++) {
                    String m_updStat = "T";
                    m_updStat = "F";
                    if (_billFinalizeCtrl.SaveToPosPayDetails(tblPayment.getValueAt(i, 0).toString(), tblPayment.getValueAt(i, 1).toString(),
                            tblPayment.getValueAt(i, 4).toString(), tblPayment.getValueAt(i, 3).toString(), tblPayment.getValueAt(i, 6).toString().trim().replace("'", ""),
                            tblPayment.getValueAt(i, 9).toString(), prm_strLoyCode, m_updStat, tblPayment.getValueAt(i, 8).toString(), cs_code, _billFinalizeCtrl.getStrRedeemeValue()) == 0) {
                        throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                    }

                    //if Loyalty Customer need to insert to Crm DataBase also
                    if (tblPayment.getValueAt(i, 1).toString().equalsIgnoreCase("ly")) {
                        // The CRM row carries the customer and parent codes taken from the
                        // redemption dialog and the bill's receipt number.
                        if (_billFinalizeCtrl.SaveToCrmPayDetails(tblPayment.getValueAt(i, 0).toString(), tblPayment.getValueAt(i, 4).toString(), cs_code, tblPayment.getValueAt(i, 6).toString(), prm_strLoyCode, prm_strParent, _billFinalizeCtrl.getBllHeader().getStrRecNo(), _dbCrmConnection) == 0) {
                            throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                        }
                    }
                    //loyalty cash points sales
                    if (tblPayment.getValueAt(i, 1).toString().equalsIgnoreCase("cp")) {
                        // Cash-point rows are also saved to CRM, with the member id from the main
                        // controller.
                        if (_billFinalizeCtrl.SaveCashPointsToCrmPayDetails(tblPayment.getValueAt(i, 0).toString(), tblPayment.getValueAt(i, 4).toString(), cs_code, tblPayment.getValueAt(i, 6).toString(), prm_strLoyCode, _billMainCtrl.getStrmemid()) == 0) {
                            throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                        }
                    }

                    //card payment with a bank voucher
                    if (tblPayment.getValueAt(i, 1).toString().equalsIgnoreCase("cr")) {
                        // Only the first "cr" row with a pending voucher number saves it, because
                        // the number is cleared right after. prm_bolvoucher then stops the
                        // promotional voucher save in the printing loop.
                        if (!_billFinalizeCtrl.getBllLoyaltyCtrl().getStrVoucharNo().equals("")) {
                            prm_bolvoucher = true;
                            if (_billFinalizeCtrl.SaveToBankVoucher() == 0) {
                                throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                            }
                            _prmread.setStrVoucharNoValidate(false);
                            _billFinalizeCtrl.getBllLoyaltyCtrl().setStrVoucharNo("");
                        }
                    }
                    if (tblPayment.getValueAt(i, 1).toString().equalsIgnoreCase("cs")) {
                        // Any "cs" row opens the drawer, after the optional change-to-points
                        // question.
                        setPrm_bolcashdrwyer(true);

                        //offer to exchange the change amount for loyalty points
                        Object[] options = {"Yes", "No"};
                        if (BillLoyaltyCollectorCtrl.getStrPARENT_NO() != null && BillLoyaltyCollectorCtrl.getStrPARENT_NO().toString().length() > 0) {
                            if (prm_intPurPointControler > 1) {
                                // Change is negative here (paymentValidations stores the balance),
                                // so the remainder is negated. Change −37.50 with controller 10
                                // gives −7.5 × −1 = 7.5, and the question is asked. Change −40.00
                                // gives 0, so there is no question and _bolExLoyaltyAuth keeps its
                                // earlier value.
                                if (Double.parseDouble(txtChangeAmount.getText().trim()) % prm_intPurPointControler * -1.0 > 0.0) {
                                    int m_ans = JOptionPane.showOptionDialog(this, "Do You Wish to Convert Change Amount to Loyalty Points? ", "Loyalty Points", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
                                    if (m_ans == 0) {
                                        _bolExLoyaltyAuth = true;
                                    } else {
                                        _bolExLoyaltyAuth = false;
                                    }
                                }
                            }
                        }

                        // A refund attached to the sale moves from the temporary to the live
                        // tables here; refund mode with a zero refund total aborts the whole save.
                        if (_billMainCtrl.isRefMode() && _billMainCtrl.getDblRefundTot() != 0.0) {
                            if (_billFinalizeCtrl.updateRMSRefundfromTemptoLivePos(_billMainCtrl) == 0) {
                                throw new Exception(_billFinalizeCtrl.getException());
                            }
                        } else if (_billMainCtrl.isRefMode() && _billMainCtrl.getDblRefundTot() == 0.0) {
                            throw new Exception("Refund Amount not Found. Please Deactive Refund MOde.");
                        }
                        if (prm_bolcashdrwyer) {
                            _posprint.openDrawer();
                        }
                    }

                }

            } else {
                // Refund branch: for each row, refund totals are accumulated, the RMS copy is
                // attempted, and the local copy records "T" only when the bill is online, the
                // server answers and the RMS save succeeds; otherwise it records "F".
                for (int i = 0; i < tblPayment.getRowCount(); i++) {

                    // cumalativeTot runs once per payment row, and the subtotal field is refreshed
                    // after each call.
                    if (_billFinalizeCtrl.cumalativeTot(_bolRefundNew) == 0) {
                        throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                    }
                    txtSubTotal.setText(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubTotal()));

                    String m_updSta = "T";
                    if (ConnectionPosDB.isBoolOnLine()) {

                        if (_dbConnection.validateServer()) {
                            if (_billFinalizeCtrl.SaveToRmsRefPayDetails(tblPayment.getValueAt(i, 0).toString(), tblPayment.getValueAt(i, 4).toString(), "",
                                    this.txtRemark.getText().trim().replace("'", ""), "", "", _bolRefundNew) == 0) {
                                m_updSta = "F";
                            } else {
                                m_updSta = "T";
                            }
                        } else {
                            m_updSta = "F";
                        }
                    } else {
                        m_updSta = "F";
                    }

                    // A failed local refund row aborts everything, unlike the RMS save above,
                    // which only changes the status.
                    if (_billFinalizeCtrl.SaveToPosRefPayDetails(tblPayment.getValueAt(i, 0).toString(), "", tblPayment.getValueAt(i, 4).toString(), ""
                            , this.txtRemark.getText().trim().replace("'", ""), _billFinalizeCtrl.getStrcardtype(), m_updSta, _bolRefundNew) == 0) {
                        throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                    }

                    // changing paymodes in same day refund
                    // for updating rms_ref_paydet , posmach paydetails and receipt totals
                    if (!_bolRefundNew) {
                        // For a same-day refund that changed pay modes, cash and credit totals are
                        // updated once. The flag is cleared whether or not the update succeeded,
                        // so later rows do not repeat it.
                        if (_billFinalizeCtrl.getBllrefctrl().isBolchgpaymodes()) {
                            // to update PosMachines and txnTots
                            if (_billFinalizeCtrl.updateCashCredit(_billFinalizeCtrl.getBllrefctrl().getStrBllno(), _billFinalizeCtrl.getBllrefctrl().getStrRefmachno(), _billFinalizeCtrl.getBllrefctrl().getStrtxn(), _billFinalizeCtrl.getBllrefctrl().getStrRefuser()) == 0) {
                                _billFinalizeCtrl.getBllrefctrl().setBolchgpaymodes(false);
                                throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                            }
                            _billFinalizeCtrl.getBllrefctrl().setBolchgpaymodes(false);

                        }
                    } else {
                        if (_billFinalizeCtrl.getBllrefNewctrl().isBolchgpaymodes()) {
                            // to update PosMachines and txnTots
                            if (_billFinalizeCtrl.updateCashCredit(_billFinalizeCtrl.getBllrefNewctrl().getStrBllno(), _billFinalizeCtrl.getBllrefNewctrl().getStrRefmachno(), _billFinalizeCtrl.getBllrefNewctrl().getStrtxn(), _billFinalizeCtrl.getBllrefNewctrl().getStrRefuser()) == 0) {
                                _billFinalizeCtrl.getBllrefNewctrl().setBolchgpaymodes(false);
                                throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                            }
                            _billFinalizeCtrl.getBllrefNewctrl().setBolchgpaymodes(false);

                        }
                    }
                }
            }

            //bill print
            String _strHeaderline2 = "";
            String _strHeaderline3 = "";
            String _strHeaderline4 = "";
            String _strHeaderline5 = "";
            String _strHeaderline6 = "";
            String _strHeaderlineRefund = "";
            String _strTotalDis = "";


            if (!prm_bolrefStatus) {


                //Service Charge Start

                //Service Charger Update for Finalize Tables
                if (ConnectionPosDB.isBolIsServiceChargeEnable() && _billFinalizeCtrl.getDblServiceCharge() > 0) {
                    // With service charge on and a positive charge, the charge is saved as its own
                    // detail line before the totals are printed.
                    if (_billFinalizeCtrl.getbilctrl().savePosBillingDataTxndet("998", "VALID", "1.000", "", 0, "T", "750000", _billFinalizeCtrl.getDblServiceCharge(), "SERVCHG", "") == 0) {
                        throw new Exception(_billFinalizeCtrl.getbilctrl().getException().getLocalizedMessage());
                    }
                }

                //Service Charge end

                for (int i = 0; i < tblPayment.getRowCount(); i++) {

                    // The totals block is built inside the row loop. With a non-zero round-off it
                    // is built only on the "cs" row; without one, each row rebuilds it. Either way
                    // it is printed once, after the loop.
                    if (_billFinalizeCtrl.getbilctrl().getDblRoundPrice() != 0) {

                        if (tblPayment.getValueAt(i, 1).toString().trim().equalsIgnoreCase("cs")) {
                            String updStat = "T";
                            updStat = "F";

                            // The round-off is saved as a detail line with PLU 99998, the code
                            // that getBillItems leaves out of promotion item lists.
                            if (_billFinalizeCtrl.getbilctrl().savePosBillingDataTxndet("999", "VALID", "1.000", "", 0, updStat, "99998", _billFinalizeCtrl.getbilctrl().getDblRoundPrice(), "LPPRDWN", "") == 0) {
                                throw new Exception(_billFinalizeCtrl.getbilctrl().getException().getLocalizedMessage());
                            }
                            if (_billFinalizeCtrl.getbilctrl().getDblSubDiscount() > 0) {
                                // The discount line appears only for a positive discount. The
                                // widths 27 + 3 + 10 give the 40 receipt columns used by every
                                // totals line.
                                _strTotalDis = _posprint.paddingString("TOTAL DISCOUNT", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubDiscount())), 10, " ", true) + "\n";

                            }

                            // GROSS AMT is subtotal plus discount, so 900.00 + 100.00 prints
                            // 1,000.00. With a refund attached, the after-refund value is printed
                            // instead.
                            _strHeaderline3 = "\n" + _strTotalDis + _posprint.paddingString("GROSS AMT", 27, " ", true) + _posprint.paddingString("*", 3, " ", true);
                            if (_billMainCtrl != null && _billMainCtrl.getRefMode()) {
                                _strHeaderline3 = _strHeaderline3 + _posprint.paddingString(formatingtext3Digit(String.valueOf(_billFinalizeCtrl.getDblAfterRefundVal())), 10, " ", true) + "\n";
                            } else {
                                _strHeaderline3 = _strHeaderline3 + _posprint.paddingString(formatingtext3Digit(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubTotal() + _billFinalizeCtrl.getbilctrl().getDblSubDiscount())), 10, " ", true) + "\n";

                            }

                            // BILL VAL prints oldSubTotal, the subtotal before promotions changed
                            // it.
                            _strHeaderline3 = _strHeaderline3 + _posprint.paddingString("BILL VAL", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(formatingtext(String.valueOf(oldSubTotal)), 10, " ", true) + "\n";


                            if (_billMainCtrl.getDblRefTotal() != 0) {
                                // The refund total is printed negated and without formatting.
                                _strHeaderline3 = _strHeaderline3 + _posprint.paddingString("REFUND VAL", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(String.valueOf(_billMainCtrl.getDblRefTotal() * -1), 10, " ", true) + "\n";
                            }

                            // Redeemed cash points are printed negated; a null total counts as
                            // 0.00.
                            if (_billFinalizeCtrl.getBllLoyaltyCtrl().getBol_Loyalty()) {
                                String m_strTotCashPoints = "0.00";
                                if (_billFinalizeCtrl.getBllLoyaltyCtrl().getStrTotCashPoints() == null) {
                                    m_strTotCashPoints = "0.00";
                                } else {
                                    m_strTotCashPoints = _billFinalizeCtrl.getBllLoyaltyCtrl().getStrTotCashPoints();
                                }

                                if (Double.parseDouble(m_strTotCashPoints) > 0) {
                                    _strHeaderline3 = _strHeaderline3 + _posprint.paddingString("CASH POINTS", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(formatingtext(String.valueOf(Double.parseDouble(m_strTotCashPoints) * -1)).trim(), 10, " ", true);
                                }
                            }



                            //Service Charge start
                            if (ConnectionPosDB.isBolIsServiceChargeEnable() && _billFinalizeCtrl.getDblServiceCharge() > 0) {
                                // The percent comes from configuration, rounded to two decimals,
                                // so a stored "10" prints "SERVICE CHARGE 10.0%".
                                double sv = Double.parseDouble(ConnectionPosDB.getStrServiceCharge());

                                sv = SystemUtilities.Round(sv, 2);
                                _strHeaderline3 = _strHeaderline3 + _posprint.paddingString("SERVICE CHARGE " + sv + "%", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getDblServiceCharge())).trim(), 10, " ", true);
                            }
                            //Service Charge End


                            _strHeaderline3 = _strHeaderline3 + _posprint.paddingString("PRICE ROUND-OFF", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblRoundPrice())), 10, " ", true) + "\n";
                            // NET BILL VAL subtracts cash points when the loyalty customer has
                            // any: subtotal 1,000.00 less 150.00 points prints 850.00. Otherwise
                            // it is the plain subtotal.
                            _strHeaderline3 = _strHeaderline3 + _posprint.paddingString("NET BILL VAL", 27, " ", true) + _posprint.paddingString("*", 3, " ", true);

                            if (_billMainCtrl != null && _billMainCtrl.getRefMode()) {
                                _strHeaderline3 = _strHeaderline3 + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getDblAfterRefundVal())), 10, " ", true) + "\n";
                            } else {

                                if (_billFinalizeCtrl.getBllLoyaltyCtrl().getBol_Loyalty()) {
                                    String m_strTotCashPoints = "0.00";
                                    if (_billFinalizeCtrl.getBllLoyaltyCtrl().getStrTotCashPoints() == null) {
                                        m_strTotCashPoints = "0.00";
                                    } else {
                                        m_strTotCashPoints = _billFinalizeCtrl.getBllLoyaltyCtrl().getStrTotCashPoints();
                                    }
                                    if (Double.parseDouble(m_strTotCashPoints) > 0) {
                                        _strHeaderline3 = _strHeaderline3 + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubTotal() - Double.parseDouble(m_strTotCashPoints))), 10, " ", true) + "\n";
                                    } else {
                                        _strHeaderline3 = _strHeaderline3 + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubTotal())), 10, " ", true) + "\n";
                                    }

                                } else {
                                    _strHeaderline3 = _strHeaderline3 + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubTotal())), 10, " ", true) + "\n";
                                }
                            }

                        }
                    } else {
                        // Without round-off, the same lines are built with no PRICE ROUND-OFF
                        // line. With a refund attached, GROSS AMT adds the discount to the
                        // after-refund value.
                        if (_billFinalizeCtrl.getbilctrl().getDblSubDiscount() > 0) {
                            _strTotalDis = _posprint.paddingString("TOTAL DISCOUNT", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubDiscount())), 10, " ", true) + "\n";

                        }

                        if (_billMainCtrl != null && _billMainCtrl.getRefMode()) {
                            _strHeaderline3 = "\n" + _strTotalDis + _posprint.paddingString("GROSS AMT", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(formatingtext3Digit(String.valueOf(_billFinalizeCtrl.getDblAfterRefundVal() + _billFinalizeCtrl.getbilctrl().getDblSubDiscount())), 10, " ", true) + "\n";
                        } else {
                            _strHeaderline3 = "\n" + _strTotalDis + _posprint.paddingString("GROSS AMT", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(formatingtext3Digit(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubTotal() + _billFinalizeCtrl.getbilctrl().getDblSubDiscount())), 10, " ", true) + "\n";

                        }


                        _strHeaderline3 = _strHeaderline3 + _posprint.paddingString("BILL VAL", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(formatingtext(String.valueOf(oldSubTotal)).trim(), 10, " ", true);

                        if (_billFinalizeCtrl.getBllLoyaltyCtrl().getBol_Loyalty()) {

                            String m_strTotCashPoints = "0.00";
                            if (_billFinalizeCtrl.getBllLoyaltyCtrl().getStrTotCashPoints() == null) {
                                m_strTotCashPoints = "0.00";
                            } else {
                                m_strTotCashPoints = _billFinalizeCtrl.getBllLoyaltyCtrl().getStrTotCashPoints();
                            }
                            if (Double.parseDouble(m_strTotCashPoints) > 0) {
                                _strHeaderline3 = _strHeaderline3 + _posprint.paddingString("CASH POINTS", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(formatingtext(String.valueOf(Double.parseDouble(m_strTotCashPoints) * -1)).trim(), 10, " ", true);
                            }
                        }


                        //Service Charge start
                        if (ConnectionPosDB.isBolIsServiceChargeEnable() && _billFinalizeCtrl.getDblServiceCharge() > 0) {
                            double sv = Double.parseDouble(ConnectionPosDB.getStrServiceCharge());

                            sv = SystemUtilities.Round(sv, 2);
                            _strHeaderline3 = _strHeaderline3 + _posprint.paddingString("SERVICE CHARGE " + sv + "%", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getDblServiceCharge())).trim(), 10, " ", true);
                        }




                        if (_billMainCtrl.getDblRefTotal() != 0) {
                            _strHeaderline3 = _strHeaderline3 + "\n" + _posprint.paddingString("REFUND VAL", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(String.valueOf(_billMainCtrl.getDblRefTotal() * -1), 10, " ", true);
                        }

                        _strHeaderline3 = _strHeaderline3 + "\n" + _posprint.paddingString("NET BILL VAL", 27, " ", true) + _posprint.paddingString("*", 3, " ", true);

                        if (_billMainCtrl != null && _billMainCtrl.getRefMode()) {
                            // With a refund attached, NET BILL VAL here is the after-refund value
                            // minus the discount, for example 380.00 − 20.00 prints 360.00.
                            _strHeaderline3 = _strHeaderline3 + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getDblAfterRefundVal() - _billFinalizeCtrl.getbilctrl().getDblSubDiscount())), 10, " ", true) + "\n";
                        } else {

                            if (_billFinalizeCtrl.getBllLoyaltyCtrl().getBol_Loyalty()) {
                                String m_strTotCashPoints = "0.00";
                                if (_billFinalizeCtrl.getBllLoyaltyCtrl().getStrTotCashPoints() == null) {
                                    m_strTotCashPoints = "0.00";
                                } else {
                                    m_strTotCashPoints = _billFinalizeCtrl.getBllLoyaltyCtrl().getStrTotCashPoints();
                                }
                                if (Double.parseDouble(m_strTotCashPoints) > 0) {
                                    _strHeaderline3 = _strHeaderline3 + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubTotal() - Double.parseDouble(m_strTotCashPoints))), 10, " ", true) + "\n";
                                } else {
                                    _strHeaderline3 = _strHeaderline3 + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubTotal())), 10, " ", true) + "\n";
                                }

                            } else {

                                _strHeaderline3 = _strHeaderline3 + _posprint.paddingString(formatingtext(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubTotal())), 10, " ", true) + "\n";
                            }

                        }
                    }

                }

                // The totals block is printed once, after every row has been visited.
                _posprint.sendToPrinter(_strHeaderline3);

                //payment lines
                for (int i = 0; i < tblPayment.getRowCount(); i++) {
                    // Second pass over the rows: one printed line per payment, plus the gift
                    // voucher saves.
                    String _strcmpdes = "";
                    String _strcmpdesE = "";
                    String _strGv = "";
                    String _strGvPrn = "";
                    String _strPaymode = "";
                    _strcmpdes = tblPayment.getValueAt(i, 5).toString();
                    _strPaymode = tblPayment.getValueAt(i, 1).toString().trim();
                    if (_strPaymode.trim().equalsIgnoreCase("gv")) {
                        // gv remarks are built as voucher type, colon, remark, so they are never
                        // empty and their first character can be read. "A" also saves the bill's
                        // gift voucher. The printed label is "OTHER " for a type starting with
                        // "O"; any other type prints the text before the colon.
                        _strGv = tblPayment.getValueAt(i, 6).toString().trim().substring(0, 1);

                        if (!_strGv.trim().equalsIgnoreCase("")) {
                            if (_strGv.equalsIgnoreCase("A")) {
                                _strGvPrn = "NORVEL ";

                                if (_billFinalizeCtrl.SaveTogiftVoucher() == 0) {
                                    throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                                }

                            }
                            //this is for insert Third party gv(promotion)
                            if (_strPopUpCode.equalsIgnoreCase("2")) {
                                // Runs for every gv row while the last chosen voucher type had
                                // pop-up code "2".
                                if (_billFinalizeCtrl.SaveToTrdPrtgiftVoucher() == 0) {
                                    throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                                }
                            }
                            if (_strGv.equalsIgnoreCase("O")) {
                                _strGvPrn = "OTHER ";
                            } else {
                                if (!tblPayment.getValueAt(i, 6).toString().trim().equals("")) {
                                    String[] m_strGvType = tblPayment.getValueAt(i, 6).toString().trim().split(":");
                                    if (!m_strGvType[0].equals("") || m_strGvType[0] != null) {
                                        _strGvPrn = m_strGvType[0];
                                    }
                                }
                            }

                        }
                    }

                    // For non-card rows, a promotional voucher number validated by the promotion
                    // reader is saved once and then cleared, unless a bank voucher was already
                    // saved in the first loop.
                    if (!tblPayment.getValueAt(i, 1).toString().equalsIgnoreCase("cr")) {
                        if (_prmread.isStrVoucharNoValidate() && !prm_bolvoucher) {
                            if (_billFinalizeCtrl.SaveToTrdPrtgiftVoucherPromotion(_billFinalizeCtrl.getBllLoyaltyCtrl().getStrVoucharNo()) == 0) {
                                throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                            }
                            _prmread.setStrVoucharNoValidate(false);
                            _billFinalizeCtrl.getBllLoyaltyCtrl().setStrVoucharNo("");
                        }
                    }
                    // The company description is cut to 10 characters so that it fits the
                    // 13-character first column after the voucher label.
                    if (_strcmpdes.length() > 10) {
                        _strcmpdesE = _strcmpdes.substring(0, 10);
                    } else {
                        _strcmpdesE = _strcmpdes;
                    }
                    //cash point rows are not printed
                    if (!tblPayment.getValueAt(i, 1).toString().equalsIgnoreCase("cp")) {
                        // Line layout: label 13, description 14, "*" 3 and amount 10 characters.
                        _strHeaderline4 = "\n" + _posprint.paddingString(_strGvPrn + _strcmpdesE, 13, " ", true) + _posprint.paddingString(tblPayment.getValueAt(i, 7).toString(), 14, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(tblPayment.getValueAt(i, 4).toString(), 10, " ", true);
                        _posprint.sendToPrinter(_strHeaderline4);
                    }

                }
                int m_intChange;
                double m_change;

                // The change line prints the change field as it is, normally a negative number
                // such as "-37.6".
                _strHeaderline5 = "\n" + _posprint.paddingString("CHANGE", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(txtChangeAmount.getText().trim(), 10, " ", true) + "\n";

                // Change is negated and truncated, then split by the controller. For change
                // −37.60: the value becomes 37, and with controller 10 the multiple 30 is the
                // remaining change while 7 is the part available as purchase points.
                m_change = Double.parseDouble(txtChangeAmount.getText().trim()) * -1.0;
                m_intChange = (int) m_change;

                _billMainCtrl.setIntRemChangeVal(m_intChange - (m_intChange % prm_intPurPointControler));
                _billMainCtrl.setIntChangeVal(m_intChange % prm_intPurPointControler);

                // A customer without loyalty gets only the change line and, when service charge is
                // on, the bill-type banner.
                if (!_billFinalizeCtrl.getBllLoyaltyCtrl().getBol_Loyalty()) {
                    String _strBillExpire = "";
                    _posprint.sendToPrinter(_strHeaderline5);
                    if (ConnectionPosDB.isBolIsServiceChargeEnable()) {
                        if (this.getStrBillType().equalsIgnoreCase("Dine In")) {
                            _strBillExpire = "";
                            _strBillExpire = "\n" + "       ***** " + getStrBillType() + " ***** " + "\n" + _posprint.paddingString(" ", 1, " ", true);
                            _posprint.sendToPrinter(_strBillExpire);
                        } else {
                            _strBillExpire = "";
                            _strBillExpire = "\n" + "       ***** " + getStrBillType() + " ***** " + "\n" + _posprint.paddingString(" ", 1, " ", true);
                            _posprint.sendToPrinter(_strBillExpire);
                        }
                    }


                } else {
                    // Loyalty customer: this branch computes co-brand card points, saves the
                    // loyalty transaction, prints the points, change, service charge and expiry
                    // lines, then clears the customer.
                    double _intloypoints = 0;
                    double _dblpntamt = 0.0;
                    int m_intCramt = 0;
                    String m_strCr_CompCode = "";
                    String m_strCramt;
                    _billFinalizeCtrl.setStrSCBCoBrandLoyaltyPoints("0.0");
                    _billFinalizeCtrl.setStrSCBCoBrandBankCode("");

                    // Co-brand points come from "cr" rows with company code "02" and a parent
                    // number whose characters 3 to 12 pass the privilege check. Points are
                    // floor(amount ÷ division) × the second part of the ratio: 2,550.00 with
                    // division 100 and ratio "1:2" gives 25 × 2 = 50.
                    for (int i = 0; i < tblPayment.getRowCount(); i++) {
                        if (tblPayment.getValueAt(i, 1).toString().trim().equalsIgnoreCase("cr")) {
                            m_strCr_CompCode = tblPayment.getValueAt(i, 9).toString().trim();
                            if (m_strCr_CompCode.equals("02")) {
                                if (!_billFinalizeCtrl.getBllLoyaltyCtrl().getStrPARENT_NO().equals("")) {
                                    // Requires a parent number at least 13 characters long.
                                    String v_intcardno = _billFinalizeCtrl.getBllLoyaltyCtrl().getStrPARENT_NO().substring(3, 13);
                                    if (_billFinalizeCtrl.validateSCBPrivillege(v_intcardno)) {
                                        m_strCramt = tblPayment.getValueAt(i, 4).toString();
                                        if (!m_strCramt.equals("")) {
                                            _dblpntamt = Double.parseDouble(m_strCramt);
                                            String[] m_arrRatio = ConnectionPosDB.getStrSCBLoyPropotion().split(":");
                                            m_intCramt = ((int) (_dblpntamt / ConnectionPosDB.getStrSCBLoyPointsDivision())) * Integer.parseInt(m_arrRatio[1]);
                                            _billFinalizeCtrl.setStrSCBCoBrandLoyaltyPoints(String.valueOf(m_intCramt));
                                            _billFinalizeCtrl.setStrSCBCoBrandBankCode(m_strCr_CompCode);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    String m_updStat = "T";
                    _intloypoints = 0;
                    // Points granted by promotions on this bill, passed to both loyalty save
                    // variants.
                    _intloypoints = _billFinalizeCtrl.getbilctrl().getIntpromLoyPoints();

                    m_updStat = "F";
                    // When the change conversion was accepted, the change points are saved with
                    // the transaction; otherwise only earned and voucher points are saved.
                    if (_bolExLoyaltyAuth) {
                        if (_billFinalizeCtrl.savePosLoyTxn_WithChangeAmount(m_updStat, _billFinalizeCtrl.getBllLoyaltyCtrl().getIntPntOfd(), getIntPointsGv(), BilMainCtrl.getIntChangeVal(), _intloypoints, _bllHeader.getStrRecNo(), BilMainCtrl.getIntChangeVal()) == 0) {
                            throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                        }
                    } else if (!_bolExLoyaltyAuth) {
                        if (_billFinalizeCtrl.savePosLoyTxn(m_updStat, _billFinalizeCtrl.getBllLoyaltyCtrl().getIntPntOfd(), getIntPointsGv(), _intloypoints, _bllHeader.getStrRecNo()) == 0) {
                            throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                        }
                    }
                    m_strLoyName = _billFinalizeCtrl.getBllLoyaltyCtrl().getStrNAME();
                    //print loyalty points
                    System.out.println("loyalty    === " + _billFinalizeCtrl.getBllLoyaltyCtrl().getBol_Loyalty());

                    // Header with the parent number and the customer name, printed before the
                    // points lines.
                    String strHeaderline = "\n*Norvel Loyalty Scheme - " + _billFinalizeCtrl.getBllLoyaltyCtrl().getStrPARENT_NO() + "\n*" + _billFinalizeCtrl.getBllLoyaltyCtrl().getStrNAME() + "*\n";
                    System.out.println("print==== " + strHeaderline);

                    //co-branded card points
                    double m_dblLoyPoints = 0.0;
                    // When co-brand points were found, the alternate points method is used for the
                    // bill points; the co-brand points are added on top when printing.
                    if (Double.parseDouble(_billFinalizeCtrl.getStrSCBCoBrandLoyaltyPoints()) > 0) {
                        m_dblLoyPoints = _billFinalizeCtrl.getbilctrl().pointsSCB(_billFinalizeCtrl.getBllLoyaltyCtrl().getIntPntOfd(), getIntPointsGv());
                    } else {
                        m_dblLoyPoints = _billFinalizeCtrl.getbilctrl().points(_billFinalizeCtrl.getBllLoyaltyCtrl().getIntPntOfd(), getIntPointsGv());

                    }
                    // Printed points are bill points plus co-brand points, so 12.0 + 50 prints
                    // 62.0.
                    _strHeaderline6 = "            This Bill Points *" + _posprint.paddingString(String.valueOf(m_dblLoyPoints + m_intCramt), 10, " ", true) + "\n";
                    System.out.println("print==== " + _strHeaderline6);
                    _posprint.sendToPrinter(strHeaderline);
                    // With change conversion, three lines replace the single one: earned points,
                    // change points, and their total.
                    if (_bolExLoyaltyAuth) {
                        _strHeaderline6 = "";
                        _strHeaderline6 = "       This Bill Earn Points *" + _posprint.paddingString(String.valueOf((_billFinalizeCtrl.getbilctrl().points(_billFinalizeCtrl.getBllLoyaltyCtrl().getIntPntOfd(), getIntPointsGv()) + m_intCramt)), 10, " ", true) + "\n" + "   This Bill Purchase Points *" + _posprint.paddingString(String.valueOf(BilMainCtrl.getIntChangeVal()), 10, " ", true) + "\n" + "      This Bill Total Points *" + _posprint.paddingString(String.valueOf(_billFinalizeCtrl.getbilctrl().points(_billFinalizeCtrl.getBllLoyaltyCtrl().getIntPntOfd(), getIntPointsGv()) + m_intCramt + BilMainCtrl.getIntChangeVal()), 10, " ", true) + "\n";
                    }
                    _posprint.sendToPrinter(_strHeaderline6);
                    //card type remark
                    if (!_billFinalizeCtrl.getBllLoyaltyCtrl().getStrCRMCardTypeRemark().equals("")) {
                        // A card-type remark, when present, is printed with the earned points in
                        // front of it.
                        String m_strLoyCardType = "* " + String.valueOf(_billFinalizeCtrl.getbilctrl().points(_billFinalizeCtrl.getBllLoyaltyCtrl().getIntPntOfd(), getIntPointsGv()) + m_intCramt) + " " + _billFinalizeCtrl.getBllLoyaltyCtrl().getStrCRMCardTypeRemark() + "\n";
                        _posprint.sendToPrinter(m_strLoyCardType);

                    }

                    // With change conversion, the printed change is only the remaining multiple,
                    // e.g. 30 rather than the full 37.60.
                    if (_bolExLoyaltyAuth) {
                        _strHeaderline5 = "";
                        _strHeaderline5 = "\n" + _posprint.paddingString("CHANGE", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(String.valueOf(_billMainCtrl.getIntRemChangeVal()), 10, " ", true) + "\n";
                    }
                    _posprint.sendToPrinter(_strHeaderline5);
                    if (ConnectionPosDB.isBolIsServiceChargeEnable() && _billFinalizeCtrl.getDblServiceCharge() > 0) {
                        double sv = Double.parseDouble(ConnectionPosDB.getStrServiceCharge());
                        sv = SystemUtilities.Round(sv, 2);
                        _strHeaderline5 = "";
                        _strHeaderline5 = "\n" + _posprint.paddingString("SERVICE CHARGE " + sv + "%", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(String.valueOf(_billFinalizeCtrl.getDblServiceCharge()), 10, " ", true) + "\n";
                        _posprint.sendToPrinter(_strHeaderline5);
                    }


                    //loyalty card expiry notice
                    String _strBillExpire = "";

                    // An expiry notice is printed for 30 days or fewer. Negative days print the
                    // expired notice; 12 prints "will expire after 12 days".
                    if (_billFinalizeCtrl.getBllLoyaltyCtrl().getIntexpdates() <= 30) {
                        if (_billFinalizeCtrl.getBllLoyaltyCtrl().getIntexpdates() < 0) {
                            _strBillExpire = "\n***** Loyalty Card already expired ***** \n";
                        } else {
                            _strBillExpire = "\n* Loyalty Card will expire after " + _billFinalizeCtrl.getBllLoyaltyCtrl().getIntexpdates() + " days*\n";
                        }
                        _posprint.sendToPrinter(_strBillExpire);
                    }

                    if (ConnectionPosDB.isBolIsServiceChargeEnable()) {
                        if (this.getStrBillType().equalsIgnoreCase("Dine In")) {
                            _strBillExpire = "";
                            _strBillExpire = "\n" + "       ***** " + getStrBillType() + " ***** " + "\n";
                            _posprint.sendToPrinter(_strBillExpire);
                        } else {
                            _strBillExpire = "";
                            _strBillExpire = "\n" + "       ***** " + getStrBillType() + " ***** " + "\n";
                            _posprint.sendToPrinter(_strBillExpire);
                        }
                    }

                    // The loyalty customer is cleared so the next bill does not inherit name,
                    // points or expiry; cash points go back to "0.00".
                    _billFinalizeCtrl.getBllLoyaltyCtrl().setStrNAME("");
                    _billFinalizeCtrl.getBllLoyaltyCtrl().setStrADDRESS1("");
                    _billFinalizeCtrl.getBllLoyaltyCtrl().setStrADDRESS2("");
                    _billFinalizeCtrl.getBllLoyaltyCtrl().setStrADDRESS3("");
                    _billFinalizeCtrl.getBllLoyaltyCtrl().setStrEXPDT("");
                    _billFinalizeCtrl.getBllLoyaltyCtrl().setStrPARENT_NO("");
                    _billFinalizeCtrl.getBllLoyaltyCtrl().setStrTotPoints("");
                    _billFinalizeCtrl.getBllLoyaltyCtrl().setStrCARD_TYPE("");
                    _billFinalizeCtrl.getBllLoyaltyCtrl().setStrCRMCardTypeRemark("");
                    _billFinalizeCtrl.getBllLoyaltyCtrl().setIntexpdates(0);
                    _billFinalizeCtrl.getBllLoyaltyCtrl().setStrTotCashPoints("0.00");//Initialize the Cash Points.

                }

                // Footer lines come from BillFooter; null entries are skipped.
                printFooter();

                // Item promotions with a positive quantity are printed when the promo-items
                // setting is "1"; otherwise they are written as discount detail lines. Entries
                // with other statuses are skipped here.
                if (!prm_bolrefStatus && !_bolexit && _hashProm != null) {
                    Iterator it = _hashProm.keySet().iterator();
                    int i = 0;
                    boolean printtrue = false;
                    ArrayList< String[]> Promolist = new ArrayList<>();
                    while (it.hasNext()) {
                        PromoProperty TP = (PromoProperty) _hashProm.get(it.next());

                        if (TP.getStrStatus().trim().equalsIgnoreCase("ITEM")) {
                            if (TP.getDblQty() > 0) {
                                if (ConnectionPosDB.getStrPromoDiscItems().equalsIgnoreCase("1")) {
                                    if (i == 0) {
                                        _posprint.sendToPrinter("\n********** Promotional Items ***********\n");
                                        _posprint.sendToPrinter("PLU.  DESCRIPTION         DISC% DISC.AMT\n");
                                        printtrue = true;
                                    }
                                    // A row already listed for the same PLU absorbs the new
                                    // promotion. Its ID is appended to arr[10], and arr[7] keeps
                                    // the larger percent: promotion 5 at 10% then 7 at 15% gives
                                    // "5,7" and "15.00". An ID already listed adds nothing. arr[6]
                                    // keeps the first amount, reformatted.
                                    boolean m_bool = true;
                                    //merge promotions given on the same PLU
                                    for (String[] arr : Promolist) {
                                        if (arr[2].trim().equals(TP.getStrPluCode())) {
                                            String[] Prmo = arr[10].split(",");
                                            String[] temp = null;
                                            boolean m_blnAdded = true;
                                            for (int h = 0; h < Prmo.length; h++) {
                                                if (Prmo[h].equals(TP.getStrpromoID())) {
                                                    m_blnAdded = false;
                                                    m_bool = false;
                                                }

                                            }

                                            if (m_blnAdded) {
                                                if (Double.valueOf(arr[7]) > Double.valueOf(TP.getDblDiscPer())) {
                                                    arr[7] = String.valueOf(f.format(Double.valueOf(arr[7])));

                                                } else {
                                                    arr[7] = String.valueOf(f.format(Double.valueOf(TP.getDblDiscPer())));

                                                }
                                                arr[10] = arr[10] + "," + TP.getStrpromoID();
                                                m_bool = false;
                                            }
                                            arr[6] = String.valueOf(f.format(Double.valueOf(arr[6])));

                                        }

                                    }
                                    if (m_bool) {
                                        // New entry layout: 1 sequence, 2 PLU, 3 quantity, 4 item
                                        // code, 5 description, 6 discount amount, 7 percent, 8
                                        // price, 9 first promotion ID, 10 comma list of IDs. Index
                                        // 0 is not used.
                                        String[] temp = new String[11];
                                        temp[1] = TP.getStrSeqNo();
                                        temp[2] = TP.getStrPluCode();
                                        temp[3] = String.valueOf(TP.getDblQty());
                                        temp[4] = TP.getStrItemCode();
                                        temp[5] = TP.getStrItemDesc();
                                        temp[6] = String.valueOf(TP.getDblDiscAmt());
                                        temp[7] = String.valueOf(TP.getDblDiscPer());
                                        temp[8] = TP.getStrPrice();
                                        temp[9] = TP.getStrpromoID();
                                        temp[10] = TP.getStrpromoID();
                                        Promolist.add(temp);
                                    }
                                    i = i + 1;
                                } else {
                                    //insert to pos_txndet promotion discount
                                    _billFinalizeCtrl.insertPromoDiscountItems(TP.getStrPluCode(), TP.getStrItemCode(), TP.getStrItemDesc(), TP.getDblDiscAmt(), TP.getStrpromoID(), TP.getStrSeqNo(), TP.getDblDiscPer());
                                }
                            }

                        }

                    }


                    // Merged entries are printed in insertion order, after all promotions have
                    // been read.
                    for (String[] arr : Promolist) {
                        _billFinalizeCtrl.printPromoItems(_posprint, arr[1], arr[2], Double.parseDouble(arr[3]), arr[4], arr[5], Double.parseDouble(arr[6]), Double.parseDouble(arr[7]), Double.parseDouble(arr[8]), arr[9]);
                    }
                    if (printtrue) {
                        _posprint.sendToPrinter("****************************************");
                    }
                    String _strheadernew = "";
                    _strheadernew = "\n";
                    _posprint.sendToPrinter(_strheadernew);

                }
                //insert all individual free promotions to POS_TXN_DET
                PromNominateDet.getHashDet();
                // Free-item issues across all nominated promotions are collected per PLU before
                // anything is printed.
                HashMap<String, JSONObject> AvFreeItems = PromNominateDet.pnd.getFreeItemIsuue();
                //free quantities summed per PLU
                HashMap<String, JSONObject> col = new HashMap<>();
                Iterator it = AvFreeItems.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    JSONObject data = (JSONObject) pair.getValue();
                    JSONObject dataFree = billFreeItmFinalizeCtrl.PromoRs((String) data.get("PROMID"));
                    pair.getKey().toString().split(",");
                    // PROMORST selects which comma-separated group of the promotion result
                    // applies.
                    int r = Integer.parseInt(data.get("PROMORST").toString());
                    String freqty = billFreeItmFinalizeCtrl.getPromorslt(data.get("PROMID").toString());
                    // Quantities come from getPromorslt: comma groups per result, and colon parts
                    // per free PLU in order. For "1:2,3:4" with result 1, the first PLU gets 3 and
                    // the second 4. A PLU reached again from another promotion has its FREE value
                    // added.
                    for (int i = 0; i < dataFree.size(); i++) {
                        JSONObject nObject = (JSONObject) dataFree.get(i);
                        JSONObject jsonoeq = new JSONObject();
                        String plu = nObject.get("PLUCOD").toString();
                        JSONObject itmDetails = billFreeItmFinalizeCtrl.getPludetails(plu);
                        if (freqty.contains(":")) {
                            if (col.containsKey(plu)) {
                                jsonoeq = col.get(plu);
                                col.remove(plu);
                                Double temp = Double.parseDouble(jsonoeq.get("FREE").toString());
                                jsonoeq.remove("FREE");
                                jsonoeq.put("FREE", temp + Double.parseDouble(billFreeItmFinalizeCtrl.getPromorslt(data.get("PROMID").toString()).split(",")[r].split(":")[i]));
                                col.put(plu, jsonoeq);
                            } else {
                                jsonoeq.put("FREE", Double.parseDouble(billFreeItmFinalizeCtrl.getPromorslt(data.get("PROMID").toString()).split(",")[r].split(":")[i]));
                                jsonoeq.put("ITEM_CODE", itmDetails.get("ITEM_CODE"));
                                jsonoeq.put("ITM_DESC", itmDetails.get("ITM_DESC"));
                                jsonoeq.put("UNIT_PRICE", itmDetails.get("UNIT_PRICE"));
                                jsonoeq.put("DISC_PER", itmDetails.get("DISC_PER"));
                                col.put(plu, jsonoeq);
                            }
                        } else if (col.containsKey(plu)) {
                            jsonoeq = col.get(plu);
                            col.remove(plu);
                            Double temp = Double.parseDouble(jsonoeq.get("FREE").toString());
                            jsonoeq.remove("FREE");
                            jsonoeq.put("FREE", temp + Double.parseDouble(billFreeItmFinalizeCtrl.getPromorslt(data.get("PROMID").toString()).split(",")[r]));
                            col.put(plu, jsonoeq);
                        } else {
                            jsonoeq.put("FREE", Double.parseDouble(billFreeItmFinalizeCtrl.getPromorslt(data.get("PROMID").toString()).split(",")[r].split(":")[i]));
                            jsonoeq.put("ITEM_CODE", itmDetails.get("ITEM_CODE"));
                            jsonoeq.put("ITM_DESC", itmDetails.get("ITM_DESC"));
                            jsonoeq.put("UNIT_PRICE", itmDetails.get("UNIT_PRICE"));
                            jsonoeq.put("DISC_PER", itmDetails.get("DISC_PER"));
                            col.put(plu, jsonoeq);
                        }
                    }
                }
                // Each summed PLU prints its description and free count and is then saved as a
                // detail line.
                if (col.size() > 0) {
                    System.out.println(col.toString());
                    String strHeading1 = "          * * * * ** * * * *       \n******** FREE PROMOTIONAL ITEMS ********\n\n";
                    _posprint.sendToPrinter(strHeading1);
                    _posprint.sendToPrinter("PLU \tITEM DESCRIPTION                     \n");
                    it = col.entrySet().iterator();
                    String item = "";

                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        System.out.println(pair.getKey() + " = " + pair.getValue());
                        JSONObject jsono = new JSONObject();
                        jsono = (JSONObject) pair.getValue();
                        System.out.println(jsono.toString());
                        item += pair.getKey() + "\t" + jsono.get("ITM_DESC").toString() + " \n";
                        item += "No of Free Items: " + jsono.get("FREE") + "\t \n";
                        item += "----------------------------------------\n";
                    }
                    _posprint.sendToPrinter(item);

                    // Free item lines get sequence numbers from 951 upward, one per PLU, so three
                    // PLUs get 951, 952 and 953. Both price fields use the unit price.
                    int intseq = 950;
                    it = col.entrySet().iterator();
                    while (it.hasNext()) {
                        intseq += 1;
                        Map.Entry pair = (Map.Entry) it.next();
                        System.out.println(pair.getKey() + " = " + pair.getValue());
                        JSONObject jsono = (JSONObject) pair.getValue();
                        _billMainCtrl.saveDataTXNDET(intseq + "", pair.getKey().toString(), jsono.get("FREE").toString(), jsono.get("UNIT_PRICE").toString(), "", jsono.get("UNIT_PRICE").toString(), "VALID", "F", jsono.get("ITEM_CODE").toString(), "FRPROMOITEM");

                    }
                }

                // The loyalty flag and promotional points are reset after printing.
                _billFinalizeCtrl.getBllLoyaltyCtrl().setBol_Loyalty(false);
                _billFinalizeCtrl.getbilctrl().setIntpromLoyPoints(0);

                //override price-off
                String m_updState = "T";
                m_updState = "F";
                // A price-off entry with STATUS is logged against its promotion and row sequence,
                // and SEQ_NO defaults to "0" when no row was stored. Customer flag "1" also
                // updates the alternate quantity. The map is cleared whenever PRICEOFF is present.
                if(_bllHeader.getPriceoff().containsKey("PRICEOFF")){
                if (!_bllHeader.getPriceoff().toString().isEmpty()&& _bllHeader.getPriceoff().containsKey("STATUS")) {
                   if(_bllHeader.getPriceoff().get("ROW")==null){
                     JSONObject row = new JSONObject();
                     row.put("SEQ_NO", "0");
                     _bllHeader.getPriceoff().put("ROW",row);     
                   }

                         if (_billFinalizeCtrl.itemOffPromoTxn(((JSONObject)_bllHeader.getPriceoff().get("PRICEOFF")).get("PROMID").toString(),"",
                         "","F", ((JSONObject) _bllHeader.getPriceoff().get("ROW")).get("SEQ_NO").toString()) == 0) { 
                    throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());

                    }

                    if(((JSONObject) _bllHeader.getPriceoff().get("CUST")).get("CUST").equals("1")){
                        if(_billFinalizeCtrl.updatePromoAltQty("1", ((JSONObject)_bllHeader.getPriceoff().get("PRICEOFF")).get("ITEM_CODE").toString(), "ITEMOFF")==0){
                        throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());}
                    }

                }
                 _bllHeader.setPriceoffClear();
                }
                // The transaction master is written with the cash total stripped of commas and the
                // subtotal text.
                if (_billFinalizeCtrl.SaveToPosTxnmas(m_updState, findReplaceComma(txtCashAmount.getText()), "VALID", this.txtSubTotal.getText(), _billMainCtrl) == 0) {
                    throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());

                }
                // The results of these calls are not checked; the save continues whatever they
                // return.
                _billFinalizeCtrl.savePriceRevLog();
                _billFinalizeCtrl.UpdateTmpStatusOfPosGiftVoucher();
                _dbCrmConnection = ConnectionOrCRM.getConnectionOrCRM();
                // Pop-up code "2" routes voucher updates to the third-party tables, otherwise to
                // the bill's own voucher tables.
                if (_strPopUpCode.equalsIgnoreCase("2")) {
                    _billFinalizeCtrl.UpdateTmpStatusOfPosThrdPrtyGiftVoucher();
                    _billFinalizeCtrl.update3rdPrtyGiftVoucherToHO();
                    _billFinalizeCtrl.updatePromoGiftVoucherToHO("postrdprtgiftvouch");
                } else {
                    _billFinalizeCtrl.updateGiftVoucherToHO();
                    _billFinalizeCtrl.updatePromoGiftVoucherToHO("posgiftvouch");
                }
                // The receipt number is advanced only for a bill that was not recalled. Because of
                // the && ordering, the update call is skipped entirely for recalled bills.
                if (!ConnectionPosDB.isBolrecallbill() && !_billFinalizeCtrl.getbilctrl().isBoolRecallFinalize()
                        && _billFinalizeCtrl.getbilctrl().updateRecNoToPosMachines() == 0) {
                    throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                }
                //clear the temporary tables
                if (_billFinalizeCtrl.TempDetDelete() == 1) {
                    // Only the detail delete sets a flag. The other temporary deletes below just
                    // log success, and their failures are ignored.
                    _billFinalizeCtrl.setBoltempdet(true);
                }
                if (_billFinalizeCtrl.TempMasDelete() == 1) {
                    System.out.println("pos_tmp_txn_mas deleted succussfully..");
                }
                if (_billFinalizeCtrl.TempSerailDetDelete() == 1) {
                    System.out.println("pos_tmp_txn_serials deleted succussfully..");
                }
                if (_billFinalizeCtrl.deleteTempGiftVoucher() == 1) {
                    System.out.println("pos_tmp_giftvouch deleted succussfully..");
                }
                if (_billFinalizeCtrl.deleteTempThrPrtGiftVoucher() == 1) {
                    System.out.println("pos_tmp_thrdprtygv deleted succussfully..");
                }
                System.out.println("Redeeme Flag " + _billFinalizeCtrl.isBolRedeeme());
                // Redemption slip after a 3-second pause. Net balance is accumulated minus
                // redeemed points (1,200 − 300 prints 900.00), followed by the customer and
                // manager signature lines.
                if (_billFinalizeCtrl.isBolRedeeme()) {
                    //loyalty redemption confirmation slip
                    _posprint.sendToPrinter("\n\n\n\n\n\n");
                    Thread.sleep(3000L);
                    String _strHeaderline10 = "----------------------------------------\n";
                    String _strHeaderline11 = "                 NORVEL                 \n       Privilege Redeem Confirmation    \n";
                    _posprint.sendToPrinter(_strHeaderline10);
                    _posprint.sendToPrinter(_strHeaderline11);
                    _posprint.sendToPrinter(ConnectionPosDB.getStrLOC_NAME());
                    String strHeaderline12 = "Rec No          : " + _billFinalizeCtrl.getBllHeader().getStrRecNo() + "\nDate            : " + _billFinalizeCtrl.getBllHeader().getStrsysDate() + "\nMachine ID      : " + _billFinalizeCtrl.getBllHeader().getMachine_no() + "\nUser ID         : " + ConnectionPosDB.getStrUSER_ID() + "\n";
                    _posprint.sendToPrinter(strHeaderline12);
                    _posprint.sendToPrinter(_strHeaderline10);
                    DecimalFormat df = new DecimalFormat("##############0.00");
                    double d = Double.parseDouble(prm_strradpoints) - Double.parseDouble(_billFinalizeCtrl.getStrRedeemeValue());
                    String _strHeaderline13 = "Payment Type    : Loyalty Redemption    \nAccumulated Bal : " + _posprint.paddingString(prm_strradpoints, 10, " ", true) + "\nPoints Redeemed : " + _posprint.paddingString(_billFinalizeCtrl.getStrRedeemeValue(), 10, " ", true) + "\nNet Balance     : " + _posprint.paddingString(df.format(d), 10, " ", true) + "\nAmount Redeemed : " + _posprint.paddingString(_billFinalizeCtrl.getStrRedeemeValue(), 10, " ", true) + "\n";
                    _posprint.sendToPrinter(_strHeaderline13);
                    _posprint.sendToPrinter(_strHeaderline10);
                    String _strHeaderline14 = "I accept above particulars are true.     \n\n\n           -------------------          \n            *" + ConnectionPosDB.getStrcRMcusnme() + "*\n              " + this.cs_code + "\n";
                    _posprint.sendToPrinter(_strHeaderline14);
                    _posprint.sendToPrinter(_strHeaderline10);
                    String _strHeaderline30 = "          Manager Authentication:     \n\n\n           -------------------          \n            *" + _bllHeader.getStrMngId() + "*\n\n\n";
                    System.out.println(_strHeaderline30);
                    _posprint.sendToPrinter(_strHeaderline30);
                    _billFinalizeCtrl.setBolRedeeme(false);
                }

            } else {
                // Refund branch: prints a CASH and CHANGE block per row, then writes the refund
                // master and machine refund numbers per row.
                for (int i = 0; i < tblPayment.getRowCount(); i++) {
                    //refund print
                    _strHeaderline3 = "\n" + _posprint.paddingString("CASH", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(tblPayment.getValueAt(i, 4).toString(), 10, " ", true) + "\n" + _posprint.paddingString("CHANGE", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString("0.00", 10, " ", true) + "\n";

                    // A loyalty refund deducts the points earned. The RMS save comes first, with
                    // status "T" only on success, then the local save, whose failure aborts the
                    // whole save.
                    if (_billFinalizeCtrl.getBllLoyaltyCtrl().getBol_Loyalty()) {
                        String m_updStat = "T";
                        if (ConnectionPosDB.isBoolOnLine()) {
                            if (_dbConnection.validateServer()) {
                                if (_billFinalizeCtrl.saveRmsLoyTxn(String.valueOf(_billFinalizeCtrl.getbilctrl().refpoints() * -1), 0, _bllHeader.getStrRefundNo()) == 0) {
                                    m_updStat = "F";
                                } else {
                                    m_updStat = "T";
                                }
                            } else {
                                m_updStat = "F";
                            }
                        } else {
                            m_updStat = "F";
                        }
                        if (_billFinalizeCtrl.savePosLoyTxnRefund(m_updStat, String.valueOf(_billFinalizeCtrl.getbilctrl().refpoints() * -1), 0, _bllHeader.getStrRefundNo()) == 0) {
                            throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                        }

                        //print deducted loyalty points
                        String _strHeaderline16 = _posprint.paddingString("CASH", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString(tblPayment.getValueAt(i, 4).toString(), 10, " ", true) + "\n\n*Norvel Loyalty Scheme - " + this.cs_code + "\n*" + _billFinalizeCtrl.getBllLoyaltyCtrl().getStrNAME() + "*\n";

                        System.out.println("print==== " + _strHeaderline16);
                        String _strHeaderline17 = "   Deducted This Bill Points *" + _posprint.paddingString(String.valueOf(_billFinalizeCtrl.getbilctrl().refpoints() * -1), 10, " ", true) + "\n" + _posprint.paddingString("CHANGE", 27, " ", true) + _posprint.paddingString("*", 3, " ", true) + _posprint.paddingString("0.00", 10, " ", true) + "\n";
                        System.out.println("print==== " + _strHeaderline17);
                        _posprint.sendToPrinter(_strHeaderline16);
                        _posprint.sendToPrinter(_strHeaderline17);
                        _posprint.sendToPrinter(_strHeaderline5);
                        _billFinalizeCtrl.getBllLoyaltyCtrl().setStrNAME("");
                        _billFinalizeCtrl.getBllLoyaltyCtrl().setStrADDRESS1("");
                        _billFinalizeCtrl.getBllLoyaltyCtrl().setStrADDRESS2("");
                        _billFinalizeCtrl.getBllLoyaltyCtrl().setStrADDRESS3("");
                        _billFinalizeCtrl.getBllLoyaltyCtrl().setStrEXPDT("");
                        _billFinalizeCtrl.getBllLoyaltyCtrl().setStrPARENT_NO("");
                        _billFinalizeCtrl.getBllLoyaltyCtrl().setStrTotPoints("");
                        _billFinalizeCtrl.getBllLoyaltyCtrl().setStrCARD_TYPE("");
                        _billFinalizeCtrl.getBllLoyaltyCtrl().setStrCRMCardTypeRemark("");



                    } else {
                        System.out.println("print  " + _strHeaderline3);
                        _posprint.sendToPrinter(_strHeaderline3);
                    }
                    //end printing
                    Double _dbltotal = 0.0;
                    // The refund total comes from whichever refund controller _bolRefundNew
                    // selects.
                    if (!_bolRefundNew) {

                        _dbltotal = _billFinalizeCtrl.getBllrefctrl().getDblRefSubTotal();

                    } else {
                        _dbltotal = _billFinalizeCtrl.getBllrefNewctrl().getDblRefSubTotal();

                    }
                    //separate refund print
                    printRefFooter(_dbltotal);

                    String m_upStat = "T";

                    // Same online rule as the refund rows: "T" only when online, the server
                    // answers and the RMS save succeeds.
                    if (ConnectionPosDB.isBoolOnLine()) {
                        if (_dbConnection.validateServer()) {
                            if (_billFinalizeCtrl.SaveToRmsRefTxnmas("VALID", this.txtCashAmount.getText(), _bolRefundNew) == 0) {
                                m_upStat = "F";
                            } else {
                                m_upStat = "T";
                            }
                        } else {
                            m_upStat = "F";
                        }

                    } else {
                        m_upStat = "F";
                    }
                    if (_billFinalizeCtrl.SaveToPosRefTxnmas(m_upStat, this.txtCashAmount.getText(), "VALID", "", _bolRefundNew) == 0) {
                        throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                    }
                    // each time need to update machine entires
                    if (_billFinalizeCtrl.getbilctrl().updateRefundNoToPosMachines() == 0) {
                        throw new Exception(_billFinalizeCtrl.getbilctrl().getException().getLocalizedMessage());
                    }
                    _dbltotal = null;
                    txtFinish.requestFocus();
                }

            }

            // A recalled bill's hold record is deleted inside the transaction, together with the
            // bill's writes.
            if (ConnectionPosDB.isBolrecallbill()) {

                if (_billFinalizeCtrl.getbilctrl().deleteposhold(_billFinalizeCtrl.getbilctrl().getStrHoldno()) == 0) {
                    throw new Exception(_billFinalizeCtrl.getbilctrl().getException().getLocalizedMessage());
                }
            }

            // endTransaction closes the transaction. The coupon, SMS, slip and reset steps below
            // run outside it.
            if (_dbConnection.endTransaction() == 0) {
                throw new Exception(_dbConnection.getException().getLocalizedMessage());
            }



            // Coupon-type promotions are announced and printed here. They are skipped once the
            // dialog has exited or when no promotion applied.
            if (!_bolexit && _hashProm != null) {
                Iterator it = _hashProm.keySet().iterator();
                int _intcoponcount = 0;
                boolean _bolprinthead = false;
                String _strpromid = "";
                String _strMsgPromid = "";
                String _strMsgPromName = "";
                String _strMsgpromMessage = "";
                String _strMsgpromWinCount = "";
                boolean _bolstrPrnt = false;
                JSONObject _promoSms = null;
                boolean _bolEnterCusNameTel = false;
                String m_strPrint_Name_TelNo_Text = "";



                while (it.hasNext()) {
                    PromoProperty TP = (PromoProperty) _hashProm.get(it.next());
                    // The promotion's SMS settings are looked up by its integer ID; the result is
                    // null when none were stored.
                    _promoSms = (JSONObject) _billFinalizeCtrl.getHashPromoSms().get(Integer.parseInt(TP.getStrpromoID()));


                    // The first coupon entry fixes _strpromid. Later entries with the same ID set
                    // _bolstrPrnt so their texts are not printed again; entries with another ID
                    // leave the flag as it was.
                    if (TP.getStrStatus().trim().equalsIgnoreCase("COUPEN")) {
                        if (_strpromid.trim().equalsIgnoreCase("")) {
                            _strpromid = TP.getStrpromoID();
                            _bolstrPrnt = false;
                        } else if (_strpromid.trim().equalsIgnoreCase(TP.getStrpromoID())) {
                            _bolstrPrnt = true;
                        }

                        if (!TP.getStrDisplayText().trim().equals("")) {
                            if (TP.getIntCoupencount() != 0) {
                                JOptionPane.showMessageDialog(this, TP.getStrDisplayText().trim() + " " + TP.getIntCoupencount(), "Promotion Activated", JOptionPane.INFORMATION_MESSAGE);
                                // Reprint "D" asks for customer name and phone after the loop.
                                // When the promotion's SMS flag is "1", it also stores win count,
                                // message and title.
                                if (TP.getStrReprint().trim().equals("D")) {
                                    _bolEnterCusNameTel = true;
                                    m_strPrint_Name_TelNo_Text = TP.getStrCoupenText9();
                                    if (_promoSms != null) {
                                        if (_promoSms.get("SMS").equals("1")) {
                                            _billFinalizeCtrl.setHashPromoSms(Integer.parseInt(TP.getStrpromoID()), "wincount", TP.getStrCoupenText10());
                                            _billFinalizeCtrl.setHashPromoSms(Integer.parseInt(TP.getStrpromoID()), "promoMessage", TP.getStrCoupenText9());
                                            _billFinalizeCtrl.setHashPromoSms(Integer.parseInt(TP.getStrpromoID()), "title", TP.getStrCoupenText1());
                                        }
                                    }
                                }
                            } else {
                                if (TP.getStrReprint().trim().equals("D")) {
                                    _bolEnterCusNameTel = true;
                                    if (_promoSms != null && _promoSms.get("SMS").equals("1")) {
                                        _billFinalizeCtrl.setHashPromoSms(Integer.parseInt(TP.getStrpromoID()), "wincount", TP.getStrCoupenText10());
                                        _billFinalizeCtrl.setHashPromoSms(Integer.parseInt(TP.getStrpromoID()), "promoMessage", TP.getStrCoupenText9());
                                        _billFinalizeCtrl.setHashPromoSms(Integer.parseInt(TP.getStrpromoID()), "title", TP.getStrCoupenText1());
                                    }
                                    m_strPrint_Name_TelNo_Text = TP.getStrCoupenText9();
                                }
                                JOptionPane.showMessageDialog(this, TP.getStrDisplayText().trim(), "Promotion Activated", JOptionPane.INFORMATION_MESSAGE);
                            }
                        } else if (TP.getIntCoupencount() != 0) {
                            // Without display text, only the coupon count is added, for the
                            // summary shown at the end.
                            _intcoponcount = _intcoponcount + TP.getIntCoupencount();

                        }

                        // The promotion heading is printed once per bill, before the first coupon
                        // texts.
                        if (!_bolprinthead) {
                            prntPromoHeader(TP.getStrpromoID(), TP.getStrCriID());
                            _bolprinthead = true;
                        }

                        // An entry with printable text but no display text and no count counts as
                        // one coupon.
                        if (!TP.getStrCoupenText1().trim().equals("") && TP.getStrDisplayText().trim().equals("") && TP.getIntCoupencount() == 0) {
                            _intcoponcount = _intcoponcount + 1;
                        }

                        if (!_bolstrPrnt) {
                            if (!TP.getStrCoupenText1().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText1() + "\n");
                            }
                            if (!TP.getStrCoupenText2().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText2() + "\n");
                            }
                            if (!TP.getStrCoupenText3().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText3() + "\n");
                            }
                            if (!TP.getStrCoupenText4().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText4() + "\n");
                            }
                            if (!TP.getStrCoupenText5().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText5() + "\n");
                            }
                            if (!TP.getStrCoupenText6().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText6() + "\n");
                            }
                            if (!TP.getStrCoupenText7().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText7() + "\n");
                            }
                            if (!TP.getStrCoupenText8().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText8() + "\n");
                            }
                            _posprint.sendToPrinter("\n");
                        }

                    }
                    // Net coupon entries follow the same rules as coupon entries, except that they
                    // never request customer details.
                    if (TP.getStrStatus().trim().equalsIgnoreCase("NETCOUPEN")) {

                        if (_strpromid.trim().equalsIgnoreCase("")) {
                            _strpromid = TP.getStrpromoID();
                            _bolstrPrnt = false;
                        } else if (_strpromid.trim().equalsIgnoreCase(TP.getStrpromoID())) {
                            _bolstrPrnt = true;
                        }

                        if (!TP.getStrDisplayText().trim().equals("")) {
                            if (TP.getIntCoupencount() != 0) {
                                JOptionPane.showMessageDialog(this, TP.getStrDisplayText().trim() + " " + TP.getIntCoupencount(), "Promotion Activated", JOptionPane.INFORMATION_MESSAGE);

                                if (TP.getStrReprint().trim().equals("D")) {

                                    m_strPrint_Name_TelNo_Text = TP.getStrCoupenText9();

                                }
                            } else {


                                if (TP.getStrReprint().trim().equals("D")) {

                                    m_strPrint_Name_TelNo_Text = TP.getStrCoupenText9();

                                }
                                JOptionPane.showMessageDialog(this, TP.getStrDisplayText().trim(), "Promotion Activated", JOptionPane.INFORMATION_MESSAGE);
                            }
                        } else if (TP.getIntCoupencount() != 0) {
                            _intcoponcount = _intcoponcount + TP.getIntCoupencount();

                        }

                        if (!_bolprinthead) {
                            prntPromoHeader(TP.getStrpromoID(), TP.getStrCriID());
                            _bolprinthead = true;
                        }
                        if (!TP.getStrCoupenText1().trim().equals("") && TP.getStrDisplayText().trim().equals("") && TP.getIntCoupencount() == 0) {
                            _intcoponcount = _intcoponcount + 1;
                        }

                        if (!_bolstrPrnt) {
                            if (!TP.getStrCoupenText1().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText1() + "\n");
                            }
                            if (!TP.getStrCoupenText2().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText2() + "\n");
                            }
                            if (!TP.getStrCoupenText3().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText3() + "\n");
                            }
                            if (!TP.getStrCoupenText4().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText4() + "\n");
                            }
                            if (!TP.getStrCoupenText5().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText5() + "\n");
                            }
                            if (!TP.getStrCoupenText6().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText6() + "\n");
                            }
                            if (!TP.getStrCoupenText7().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText7() + "\n");
                            }
                            if (!TP.getStrCoupenText8().trim().equals("")) {
                                _posprint.sendToPrinter(TP.getStrCoupenText8() + "\n");
                            }
                            _posprint.sendToPrinter("\n");
                        }

                    }
                    // Bill coupons always print their texts and get a serial: four random digits,
                    // the sequence padded to four digits, and the system date with dashes removed
                    // and its first two characters dropped.
                    if (TP.getStrStatus().trim().equalsIgnoreCase("COUPENBILL")) {
                        _strpromid = TP.getStrpromoID();
                        System.out.println("COUPENBILL");
                        if (!TP.getStrCoupenText1().trim().equals("")) {
                            _posprint.sendToPrinter(TP.getStrCoupenText1() + "\n");
                        }
                        if (!TP.getStrCoupenText2().trim().equals("")) {
                            _posprint.sendToPrinter(TP.getStrCoupenText2() + "\n");
                        }
                        if (!TP.getStrCoupenText3().trim().equals("")) {
                            _posprint.sendToPrinter(TP.getStrCoupenText3() + "\n");
                        }
                        if (!TP.getStrCoupenText4().trim().equals("")) {
                            _posprint.sendToPrinter(TP.getStrCoupenText4() + "\n");
                        }
                        if (!TP.getStrCoupenText5().trim().equals("")) {
                            _posprint.sendToPrinter(TP.getStrCoupenText5() + "\n");
                        }
                        if (!TP.getStrCoupenText6().trim().equals("")) {
                            _posprint.sendToPrinter(TP.getStrCoupenText6() + "\n");
                        }
                        if (!TP.getStrCoupenText7().trim().equals("")) {
                            _posprint.sendToPrinter(TP.getStrCoupenText7() + "\n");
                        }
                        if (!TP.getStrCoupenText8().trim().equals("")) {
                            _posprint.sendToPrinter(TP.getStrCoupenText8() + "\n");
                        }
                        _posprint.sendToPrinter("\n");
                        System.out.println(TP.getStrpromoID());

                        int seq = _billFinalizeCtrl.getseqforgv("");
                        // A sequence of 0 falls back to the machine number.
                        if (seq == 0) {
                            seq=Integer.parseInt(_billFinalizeCtrl.getBllHeader().getMachine_no());
                        }
                        String unicodeRad = formatNumber(0) + "-" + formatNumber(seq) + "-" + ConnectionPosDB.getDate().replaceAll("-", "").substring(2, ConnectionPosDB.getDate().replaceAll("-", "").length());
                        //coupon promotion
                        if ((_billFinalizeCtrl.SaveToPosCoupenPromo(TP.getStrpromoID(), unicodeRad, this.txtSubTotal.getText()) == 0) && (_billFinalizeCtrl.SaveToPosCoupenPromoPos(TP.getStrpromoID(), unicodeRad, this.txtSubTotal.getText()) == 0)) {
                            // Thrown only when both coupon saves returned 0; one successful save
                            // is enough to continue.
                            throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                        }
                        _posprint.sendToPrinter("---------------------------------------           Coupon Serial                \n");
                        _posprint.sendToPrinter("********  " + unicodeRad + "  ********\n");
                        _posprint.sendToPrinter("---------------------------------------");
                        unicodeRad = "";

                    }
                    // Loyalty promotions print their free points under the promotion heading.
                    if (TP.getStrStatus().trim().equalsIgnoreCase("LOYALITY")) {

                        prntPromoHeader(TP.getStrpromoID(), TP.getStrCriID());
                        String _strHeader = "Free Loyalty Points :        " + _posprint.paddingString(String.valueOf(TP.getDblPromoPoints()), 10, " ", true) + "\n";
                        _posprint.sendToPrinter(_strHeader);
                    }
                    if (TP.getStrStatus().trim().equalsIgnoreCase("DISCOUNT")) {

                        prntPromoHeader(TP.getStrpromoID(), TP.getStrCriID());

                        // Discount promotions print the discount negated, followed by a rule line.
                        String _strHeader = "Special Promotion Discount :  " + _posprint.paddingString(String.valueOf(TP.getDblDiscAmt() * -1), 10, " ", true) + "\n";
                        _posprint.sendToPrinter(_strHeader);
                        _posprint.sendToPrinter("----------------------------------------\n");
                    }
                }
                // Customer details are collected in a modal dialog that shows the customer info
                // form's content pane; it blocks here until closed.
                if (_bolEnterCusNameTel) {
                    BillFrmEnterCustomerInfo docSeq = new BillFrmEnterCustomerInfo();
                    JDialog dialog = new JDialog(docSeq, true);
                    dialog.setContentPane(docSeq.getContentPane());
                    dialog.setSize(docSeq.getSize());
                    dialog.setLocation(docSeq.getLocation());
                    dialog.setTitle(docSeq.getTitle());
                    dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                    ImageIcon img = new ImageIcon("");
                    dialog.setIconImage(img.getImage());
                    dialog.setVisible(true);

                    //Need Flush CRM promo variable Here
                    BillLoyaltyCollectorCtrl.FlushCRMPromoCust();
                    // CRM promotion customer data is cleared whether or not details were entered.
                    BilMainCtrl.flushPromoCust();


                    // With details entered, coupons are updated and one XML message is queued per
                    // promotion whose SMS flag is "1". The XML reads custname, custNic, custmobile
                    // and promoid set just before it, billamount set in createPromotion, and
                    // title, wincount and promoMessage, which are stored above only for reprint
                    // "D" coupon entries.
                    if (!docSeq.getStrRemark().equals("")) {
                        _billFinalizeCtrl.updatePromoTxnForCoupans(docSeq.getStrRemark());
                        HashMap<Integer, JSONObject> hashMapFinal = _billFinalizeCtrl.getHashPromoSms();
                        Set<Integer> proids = hashMapFinal.keySet();
                        Iterator<Integer> i = proids.iterator();
                        JSONObject jSONObjectFinal;
                        String XML = "";
                        while (i.hasNext()) {
                            Integer res = i.next();
                            System.out.println(res + ": " + hashMapFinal.get(res));
                            jSONObjectFinal = hashMapFinal.get(res);
                            if (jSONObjectFinal.get("SMS").equals("1")) {
                                _billFinalizeCtrl.setHashPromoSms(res, "custname", docSeq.getSMSName());
                                _billFinalizeCtrl.setHashPromoSms(res, "custNic", docSeq.getSMSNic());
                                _billFinalizeCtrl.setHashPromoSms(res, "custmobile", docSeq.getSMSNo());
                                _billFinalizeCtrl.setHashPromoSms(res, "promoid", res.toString());
                                XML = "<header>"
                                        + " <customer>"
                                        + " <name>" + jSONObjectFinal.get("custname").toString() + "</name>"
                                        + " <nic>" + jSONObjectFinal.get("custNic").toString() + "</nic>"
                                        + " <mobile>" + jSONObjectFinal.get("custmobile").toString() + "</mobile>"
                                        + " <receipt>" + _bllHeader.getStrRecNo() + "</receipt>"
                                        + " <date>" + _bllHeader.getStrsysDate() + "</date>"
                                        + " <posid>" + _bllHeader.getMachine_no() + "</posid>"
                                        + "<billamount>" + jSONObjectFinal.get("billamount").toString() + "</billamount>"
                                        + " </customer>"
                                        + " <promotion>"
                                        + " <promoid>" + jSONObjectFinal.get("promoid").toString() + "</promoid>"
                                        + " <promoname>" + jSONObjectFinal.get("title").toString() + "</promoname>"
                                        + "  <winning>" + jSONObjectFinal.get("wincount").toString() + "</winning>"
                                        + " </promotion>"
                                        + " <company>"
                                        + " <sbu>" + ConnectionPosDB.getStrSBU_CODE() + "</sbu>"
                                        + " <loc>" + ConnectionPosDB.getStrLOC_CODE() + "</loc>"
                                        + " </company>"
                                        + " <message>"
                                        + " <sms>" + jSONObjectFinal.get("promoMessage").toString() + "</sms>"
                                        + "<title/>"
                                        + " <time />"
                                        + " </message>"
                                        + " </header>";
                                if (_billFinalizeCtrl.InsertPromoMessage(XML, jSONObjectFinal.get("promoid").toString()) == 0) {
                                    throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                                }
                                _billFinalizeCtrl.InsertPromoMessageRMS();
                            }
                        }
                        //print customer name and telephone no
                        String[] m_strArr = docSeq.getStrRemark().split(",");

                        String m_strPrintText = "";
                        // The remark is split on commas and needs at least two parts, name and
                        // phone. A loyalty name takes precedence over the coupon name-and-phone
                        // text.
                        if (m_strArr[0] != null && m_strArr[1] != null && !m_strArr[0].equals("") && !m_strArr[1].equals("")) {
                            m_strPrintText = m_strArr[0].toUpperCase() + "," + m_strArr[1];
                            //print the loyalty thank-you message first if it exists
                            if (!m_strLoyName.equals("")) {
                                _posprint.sendToPrinter("THANK YOU " + m_strLoyName + "\nFOR YOUR VALUED PARTRONAGE.");
                            } else if (!m_strPrint_Name_TelNo_Text.equals("")) {
                                _posprint.sendToPrinter(m_strPrintText + "\n" + m_strPrint_Name_TelNo_Text + "\n");
                            }
                        }
                        m_strLoyName = "";
                        docSeq.setStrRemark("");
                    }
                    docSeq.dispose();

                    docSeq = null;
                }

                // The total coupons counted in the loop are shown and printed.
                if (_intcoponcount > 0) {
                    JOptionPane.showMessageDialog(this, "Coupons for this customer   " + _intcoponcount, "Promotion Activated", JOptionPane.INFORMATION_MESSAGE);

                    _posprint.sendToPrinter(" Coupons for this customer = " + _intcoponcount + "\n");
                }
            }

            // A staff sale ("S") prints an office slip with bill, manager and discount after a
            // 3-second pause, then clears the sale type.
            if (_bllHeader.getStrSaleType().equalsIgnoreCase("S") && !prm_bolrefStatus) {

                //start staff discount print
                _posprint.sendToPrinter("\n\n\n\n\n\n");
                Thread.sleep(3000L);


                _strHeaderline2 = "Staff Discount -For Office use\n------------------------------\n" + _billFinalizeCtrl.getBllHeader().getStrsysDate() + " " + _billFinalizeCtrl.getbilfooter().getStrStrtTime() + " Bill" + _posprint.paddingString(_billFinalizeCtrl.getBllHeader().getStrRecNo(), 6, "", true) + "\n" + "Manager : " + _billFinalizeCtrl.getBllHeader().getStrMngId() + "/" + ConnectionPosDB.getStrUSER_ID() + "\n" + "Bill Val: " + formatingtext(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubTotal())) + " Dis." + this.txtDiscountTotal.getText() + "\n" + "Department : \n             .............." + "\n" + "Signature  : \n             .......................\n" + "Name       : " + _billFinalizeCtrl.getBllHeader().getStrStaffName();
                _posprint.sendToPrinter(_strHeaderline2);
                //end staff discount print

                _bllHeader.setStrSaleType("");
                _strHeaderline2 = "";
                _strHeaderline2 = "\n\n";

                _posprint.sendToPrinter(_strHeaderline2);
            }

            // "fm" payments print an office copy that shows only the first 6 characters of the
            // stored ID followed by "****".
            if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("fm") && !prm_bolrefStatus) {
                //start FriMi payment office copy
                _posprint.sendToPrinter("\n\n\n\n");
                Thread.sleep(3000L);

                            _strHeaderline2 = "FriMi Payment -For Office use\n------------------------------\n" + _billFinalizeCtrl.getBllHeader().getStrsysDate() + " " + _billFinalizeCtrl.getbilfooter().getStrStrtTime() + " \nBill : " + _posprint.paddingString(_billFinalizeCtrl.getBllHeader().getStrRecNo(), 6, "", true) + "\n" + "Cashier : " + ConnectionPosDB.getStrUSER_ID() + "\nTransaction Value : " + formatingtext(String.valueOf(_billFinalizeCtrl.getStrFrimiAmount())) + " \n" + "Frimi ID  : " + _billFinalizeCtrl.getbilfooter().isFrimi().substring(0, 6) + "****\n";
                            _posprint.sendToPrinter(_strHeaderline2);

                //end FriMi payment office copy

                _bllHeader.setStrSaleType("");
                _strHeaderline2 = "";
                _strHeaderline2 = "\n\n";

                _posprint.sendToPrinter(_strHeaderline2);
            }

            _strHeaderline2 = "";
            _strHeaderline2 = "\n\n\n\n\n\n\n\n\n";


            _posprint.sendToPrinter(_strHeaderline2);

            // Counter slips print after the receipt has been fed out.
            printCounterInfo();

            // Per-bill flags and receipt details are cleared for the next bill.
            _billFinalizeCtrl.getbilctrl().setIntpromLoyPoints(0);
            _billFinalizeCtrl.getbilctrl().setBoolRecallFinalize(false);
            _billFinalizeCtrl.getBllLoyaltyCtrl().setStr101UserId("");
            //clear full refund mode

            _billFinalizeCtrl.getbilctrl().setBoolfullRef(false);
            _posprint.ClearDisplay();
            _billFinalizeCtrl.getbilctrl().setBoolfullRef(false);
            ConnectionPosDB.setBolpromFire(false);
            _billFinalizeCtrl.getbilctrl().setStrRecipt("");
            _billFinalizeCtrl.getbilctrl().setStrtxndat("");
            _billFinalizeCtrl.getbilctrl().setStruserId("");
            _billFinalizeCtrl.getbilctrl().setStrmachcode("");
            _billFinalizeCtrl.getbilctrl().setStrmemid("");

            //clear for the next bill
            PromNominateDet.getHashDet().clearHm();
            _billFinalizeCtrl.getbilctrl().setDblQuantitiy(0.0);

            // The customer display shows the header and "Next Customer".
            _posprint.sendToDisplay(_posprint.paddingString(_billFinalizeCtrl.getBllHeader().getHead_1() + " " + _billFinalizeCtrl.getBllHeader().getHead_2(), 18, " ", false));
            _posprint.sendToDisplay(_posprint.paddingString("Next Customer", 18, " ", true));
            setIntPointsGv(0);

        } catch (Exception e) {
            e.printStackTrace();
            _dbConnection.abortTransaction();
            _exception = e;
            return 0;

        }
        return 1;

    }


    
    /**
     * Exceptions occured in validations
     */
    
    /**
     * Total of the payments entered so far
     */
    
    /**
     *to calculate amount to be paid
     */

    /**
     *
     * @return 1 on success, 0 on failure
     */
    public int paymentValidations()
    {
        try
        {
            // Recomputes the paid total and the balance from all rows on every call, so it can run
            // after any row is added. Returns 1, or 0 with _exception set.
            int i = 0;
            setDblTempTotal(0);
            setDblBalanceAmt(0);
            
            for( i=0; i<tblPayment.getRowCount(); i++)
            {
                System.out.println("i "+i);
                // Sums the amount column, ignoring grouping commas: "500.00" and "1,250.00" give
                // 1750.0.
                _dblTempTotal += findReplaceComma(tblPayment.getValueAt(i,4).toString());
            }
            if (prm_bolrefStatus  == false)
            {
                txtCashAmount.setText(formatingtext(String.valueOf(SystemUtilities.Round(_dblTempTotal,2))));
                // With a refund total above zero, the balance is measured against the after-refund
                // value rather than the subtotal.
                if (_billMainCtrl.getDblRefundTot() > 0)
                {
                    _dblBalanceAmt = _billFinalizeCtrl.getDblAfterRefundVal() - _dblTempTotal;
                }
                else
                {
                    
                    // For example, subtotal 2,000.00 with 1,750.00 paid leaves 250.00 to pay.
                    _dblBalanceAmt = _billFinalizeCtrl.getbilctrl().getDblSubTotal() - _dblTempTotal;
                    
                }
                _billFinalizeCtrl.getbilctrl().setDblTobePaid(_dblBalanceAmt);
                this.txtTobePaid.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblTobePaid(),2)));
                
                
                //bill fully paid
                if(_dblBalanceAmt <= 0)
                {
                    
                    // A balance of zero or less means the bill is covered. Subtotal 1,000.00 with
                    // 1,200.00 paid gives −200.0, shown as change; savePosData later negates it.
                    // To-be-paid shows "0.00" even for overpayment, which is the value
                    // txtFinishKeyPressed tests.
                    this.txtTobePaid.setText("0.00");
                    this.txtRemark.setText("");
                    this.txtVoucherNo.setText("");
                    cmbCardType.setSelectedIndex(-1);
                    cmbECD.setSelectedIndex(-1);
                    // The end time is stamped when payment completes.
                    _billFinalizeCtrl.getbilfooter().setEnd_time(_dbConnection.getDate()+" "+_dbConnection.getcurrentTime());
                    _billFinalizeCtrl.getbilfooter().setEndtime(_dbConnection.getcurrentTime());
                    
                    // The net amount takes the to-be-paid set above, which here equals the
                    // non-positive balance.
                    _billFinalizeCtrl.setDblnetamt(_billFinalizeCtrl.getbilctrl().getDblTobePaid());
                    _billFinalizeCtrl.setDblcashamt(findReplaceComma(txtCashAmount.getText()));
                    _billFinalizeCtrl.setDblchangeamt(_dblBalanceAmt);
                    
                    // An exact payment leaves the change field at its previous text.
                    if (_dblBalanceAmt != 0)
                    {
                        this.txtChangeAmount.setText(String.valueOf(SystemUtilities.Round(_dblBalanceAmt,2)));
                    }
                    txtRemark.setEditable(false);
                    txtAmount.setEditable(false);
                    // The list is locked so no further pay mode can be chosen, and focus moves to
                    // the finish field.
                    lstPayType.setEnabled(false);
                    txtFinish.requestFocus();
                }
                else //balance still to be paid
                {
                    // The amount field is emptied and hidden until the next pay mode is chosen.
                    txtAmount.setEditable(true);
                    txtRemark.setEditable(true);
                    txtAmount.setText("");
                    txtAmount.setVisible(false);
                    txtRemark.setVisible(false);
                    lblRemarks.setVisible(false);
                    lblGvVou.setVisible(false);
                    cmbGifVou.setVisible(false);
                    lstPayType.requestFocus();
                }
            }
            else //when refund is needed for validations
            {
                // For a refund, the cash field shows the raw sum, and the balance uses the refund
                // subtotal of the refund controller chosen by _bolRefundNew.
                txtCashAmount.setText(String.valueOf(_dblTempTotal));
                if (_bolRefundNew == false)
                {
                    _dblBalanceAmt = _billFinalizeCtrl.getBllrefctrl().getDblRefSubTotal() - _dblTempTotal;
                    _billFinalizeCtrl.getBllrefctrl().setDblRefTobePaid(_dblBalanceAmt);
                    this.txtTobePaid.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getBllrefctrl().getDblRefTobePaid(),2)));
                }
                else
                {
                    _dblBalanceAmt = _billFinalizeCtrl.getBllrefNewctrl().getDblRefSubTotal() - _dblTempTotal;
                    _billFinalizeCtrl.getBllrefNewctrl().setDblRefTobePaid(_dblBalanceAmt);
                    this.txtTobePaid.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getBllrefNewctrl().getDblRefTobePaid(),2)));
                }
                
                //bill fully paid
                if(_dblBalanceAmt <= 0)
                {
                    this.txtTobePaid.setText("0.00");
                    
                    this.txtRemark.setText("");
                    
                    _billFinalizeCtrl.getbilfooter().setEnd_time(_dbConnection.getDate()+" "+_dbConnection.getcurrentTime());
                    _billFinalizeCtrl.getbilfooter().setEndtime(_dbConnection.getcurrentTime());
                    
                    // The net amount here still comes from the sale controller's to-be-paid.
                    _billFinalizeCtrl.setDblnetamt(_billFinalizeCtrl.getbilctrl().getDblTobePaid());
                    _billFinalizeCtrl.setDblcashamt(findReplaceComma(txtCashAmount.getText()));
                    _billFinalizeCtrl.setDblchangeamt(_dblBalanceAmt);
                    
                    if (_dblBalanceAmt != 0)
                    {
                        this.txtChangeAmount.setText(String.valueOf(SystemUtilities.Round(_dblBalanceAmt,2)));
                    }
                    txtFinish.requestFocus();
                    
                }
                else //balance still to be paid
                {
                    txtAmount.setEditable(true);
                    txtRemark.setEditable(true);
                    txtAmount.setText("");
                    txtAmount.setVisible(false);
                    txtRemark.setVisible(false);
                    lblRemarks.setVisible(false);
                    lstPayType.requestFocus();
                }
            }
            return 1;
        }
        catch(Exception p_Ex)
        {
            p_Ex.printStackTrace();
            _exception = p_Ex;
            return 0;
        }
    }
    
    /**
     * Keyboard navigation: Enter moves to the remark for "ec" and to the EDC combo otherwise; Down
     * goes to the card type, Left back to the list, and Escape cancels unless the bill is already
     * saved.
     */
    private void txtVoucherNoKeyPressed(java.awt.event.KeyEvent evt)
    {
        String m_strPaymode = "";
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            // A null pay mode is treated as empty, so the comparison below cannot throw.
            m_strPaymode = _billFinalizeCtrl.getStrPayMode() == null?"":_billFinalizeCtrl.getStrPayMode();
            if(m_strPaymode.trim().equalsIgnoreCase("ec"))
            {
                txtRemark.requestFocus();
            }
            else
            {
                cmbECD.requestFocus();
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_DOWN)
        {
            cmbCardType.requestFocus();
        }
        if(evt.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            if(_bolexit == false)
                exitForm();
        }
        if(evt.getKeyCode() == KeyEvent.VK_LEFT)
        {
            lstPayType.requestFocus();
        }
        
    }
    
    
    
    /**
     * Enter with a card type chosen moves to the voucher field. For "cr", promotions run first,
     * because lstPayTypeKeyPressed skipped them until the card type was known.
     */
    private void cmbCardTypeKeyPressed(java.awt.event.KeyEvent evt)
    {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            if (cmbCardType.getSelectedIndex() != -1)
            {
                if(_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("cr"))
                {
                    createPromotion();
                }
                txtVoucherNo.requestFocus();
            }
        }
        if(evt.getKeyCode() == KeyEvent.VK_LEFT)
        {
            lstPayType.requestFocus();
        }
        
        if(evt.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            if(_bolexit == false)
                exitForm();
        }
    }
    
    /**
     * Enter moves to the remark only when an EDC type is selected.
     */
    private void cmbECDKeyPressed(java.awt.event.KeyEvent evt)
    {//GEN-FIRST:event_cmbECDKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            if (cmbECD.getSelectedIndex() != -1)
            {
                txtRemark.requestFocus();
            }
        }
        if(evt.getKeyCode() == KeyEvent.VK_LEFT)
        {
            lstPayType.requestFocus();
        }
        
        if(evt.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            if(_bolexit == false)
                exitForm();
        }
    }//GEN-LAST:event_cmbECDKeyPressed
    
    /**
     * Enter and Down move to the amount; Up returns to the EDC combo.
     */
    private void txtRemarkKeyPressed(java.awt.event.KeyEvent evt)
    {//GEN-FIRST:event_txtRemarkKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            this.txtAmount.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_UP)
        {
            cmbECD.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_DOWN)
        {
            this.txtAmount.requestFocus();
        }
        if(evt.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            if(_bolexit == false)
                exitForm();
        }
        if(evt.getKeyCode() == KeyEvent.VK_LEFT)
        {
            lstPayType.requestFocus();
        }
    }//GEN-LAST:event_txtRemarkKeyPressed
    
    /**
     * Enter validates the amount for the current pay mode, applies round-off, adds a tblPayment
     * row and recomputes the balance. A validation failure shows an error and selects the amount
     * text; steps that already ran, such as the round-off, stay applied.
     */
    private void txtAmountKeyPressed(java.awt.event.KeyEvent evt)
    {//GEN-FIRST:event_txtAmountKeyPressed
        try
        {
            double _dblamt;
            DecimalFormat df = new  DecimalFormat("##############0.00");
            String s;
            double d;
            String _strseqno = "";
            String _strcardType;
            String _stredcType;
            String _StrGiftVouType;
            if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            {
                
                if(_billMainCtrl != null)
                {
                    // With a refund attached, a negative net amount must be cleared before any
                    // payment is taken.
                    if(_billMainCtrl.getRefMode() == true)
                    {
                        if(Double.parseDouble(txtRefund.getText()) < 0)
                        {
                            throw new Exception("Refund bill has a balance");
                        }
                    }
                    
                }
                // An empty amount does nothing. A non-empty amount that fails the amount test
                // below still runs the field clean-up at the end, without adding a row.
                if(!(this.txtAmount.getText().trim().equals("")))
                {
                    if(_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("ly") )
                    {
                        txtAmount.setText(_billFinalizeCtrl.getStrRedeemeValue());
                        txtAmount.setEditable(false);
                    }
                    else
                    {
                        txtAmount.setEditable(true);
                    }
                    _dblamt = Double.parseDouble(this.txtAmount.getText().trim());
                    Double.parseDouble(this.txtSubTotal.getText().trim());
                    // Positive amounts are accepted, and zero only when a refund is attached.
                    if ((_dblamt > 0 )||(((_billMainCtrl.isRefMode() == true )&&( _dblamt== 0 ))))
                    {
                        df = new  DecimalFormat("##############0.00");
                        d =  Double.parseDouble(this.txtAmount.getText().trim());
                        s =  df.format(d);
                        this.txtAmount.setText(s);
                        
                        // Non-cash payments may not exceed what is due, while cash may, which
                        // produces change. With 850.00 due, a card amount of 900.00 is refused but
                        // 1,000.00 in cash is accepted.
                        if ( ! _billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("CS"))
                        {
                            if ((findReplaceComma(this.txtAmount.getText().trim())) >(findReplaceComma(this.txtTobePaid.getText().trim())))
                                throw new Exception("Amount cannot be greater than to be paid amount");
                        }
                        
                        // Unselected combos become empty strings.
                        _strcardType = cmbCardType.getSelectedItem() == null ? null : cmbCardType.getSelectedItem().toString();
                        _stredcType = cmbECD.getSelectedItem() == null ? null : cmbECD.getSelectedItem().toString();
                        _strcardType = _strcardType == null ? "" : _strcardType;
                        _stredcType = _stredcType == null ? "" : _stredcType;
                        
                        System.out.println(_stredcType);
                        if (!_stredcType.equals(""))
                        {
                            // The EDC code is looked up for any chosen EDC type; for non-card
                            // modes it is blanked again right after.
                            _billFinalizeCtrl.getEdcCode(_stredcType);
                        }
                        if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("cr") == false)
                        {
                            _strcardType="";
                            _stredcType = "";
                            _billFinalizeCtrl.setStredccode("");
                        }
                        _billFinalizeCtrl.setStrcardtype(_strcardType);
                        _billFinalizeCtrl.setStredctype(_stredcType);
                        
                        // split the company code (first two characters) off the card type
                        if (_strcardType.equalsIgnoreCase("") == false)
                        {
                            String _strcompcode = _strcardType;
                            // Card type entries start with a two-character company code and a
                            // separator. "12 BANK" stores "12" as the company code and leaves
                            // "BANK" for the row's card type column; entries shorter than three
                            // characters throw.
                            _strcardType = _strcardType.substring(3,_strcardType.length());
                            _strcompcode = _strcompcode.substring(0,2);
                            _billFinalizeCtrl.setStrcardtype(_strcompcode);
                        }
                        
                        
                        
                        // Card payments need a company code, an EDC type and a voucher number,
                        // checked in that order.
                        if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("cr")== true)
                        {
                            if (_billFinalizeCtrl.getStrcardtype().trim().equalsIgnoreCase(""))
                            {
                                throw new Exception("Please Select Company Code");
                            }
                            else if (_billFinalizeCtrl.getStredctype().trim().equalsIgnoreCase(""))
                            {
                                throw new Exception("Please Select Edc Code");
                            }
                            else if  (txtVoucherNo.getText().trim().equalsIgnoreCase(""))
                            {
                                txtVoucherNo.requestFocus();
                                throw new Exception("Please fill Voucher No");
                            }
                        }
                        
                        
                        // "ec" payments need a voucher number.
                        if ((_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("ec") == true))
                        {
                            if (txtVoucherNo.getText().trim().equalsIgnoreCase(""))
                            {  txtVoucherNo.requestFocus();
                            throw new Exception("Please fill Voucher No");
                            }
                        }
                        
                        
                        
                        if ((_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("gv") == true))
                        {
                            
                            // A voucher type must be chosen, because it decides the points below
                            // and the remark prefix.
                            if  (cmbGifVou.getSelectedIndex() == -1)
                            {
                                cmbGifVou.setSelectedIndex(-1);
                                cmbGifVou.requestFocus();
                                throw new Exception("Please fill Voucher Type");
                            }
                            
                            
                            if(cmbGifVou.getSelectedItem().equals("") )
                            {
                                throw new Exception("Please fill Voucher Type");
                            }
                            
                            int _intPoins=0;
                            _StrGiftVouType = cmbGifVou.getSelectedItem().toString();
                            double _dblAmt,_amt;
                            double _dblMulAmt;
                            double _dblpntamt;
                            String  _stramt;
                            if(_StrGiftVouType.trim().equalsIgnoreCase("PRIBEREX"))
                            {
                                
                                _stramt = txtAmount.getText();
                                _dblpntamt =Double.parseDouble(_stramt);
                                // points controller is "<division amount>:<multiplication amount>"
                                _dblAmt = Double.parseDouble(_dbConnection.getStrPrePointsControler().split(":")[0]);
                                _dblMulAmt = Double.parseDouble(_dbConnection.getStrPrePointsControler().split(":")[1]);
                                // Example: controller "100:1" and amount 2,550.00 give floor(25.5)
                                // × 1 = 25 points.
                                _amt = (int)(_dblpntamt/_dblAmt);
                                _amt = (_amt * _dblMulAmt);
                                setIntPointsGv(_amt);
                            }
                            if(_StrGiftVouType.trim().equalsIgnoreCase("OTHER"))
                            {
                                setIntPointsGv(0);
                            }
                        }
                        
                        
                        
                        
                        // The sequence is the next row number. It is stored on the refund
                        // controller chosen by _bolRefundNew, even for sales.
                        _strseqno = String.valueOf(tblPayment.getRowCount()+1);
                        if (_bolRefundNew == false)
                        {
                            _billFinalizeCtrl.getBllrefctrl().setStrRefSeqno(_strseqno);
                        }
                        else
                        {
                            _billFinalizeCtrl.getBllrefNewctrl().setStrRefSeqno(_strseqno);
                        }
                        
                        if (prm_bolrefStatus == false)
                        {
                            // Round-off is applied with the configured round-down and the current
                            // paid total. With a refund attached, the net refund field is
                            // refreshed; otherwise subtotal and to-be-paid are.
                            if(_billMainCtrl.isRefMode()== true)
                            {
                                if(_billFinalizeCtrl.priceRoundoffRefund(_dbConnection.getDblRoundDwn(),findReplaceComma(txtCashAmount.getText().trim())) == 0)
                                    throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                                else
                                    txtRefund.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getDblAfterRefundVal(),2)).replace(",",""));
                            }
                            else
                            {
                                if(_billFinalizeCtrl.priceRoundoff(_dbConnection.getDblRoundDwn(),findReplaceComma(txtCashAmount.getText().trim())) == 0)
                                    throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                                else
                                    txtSubTotal.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubTotal(),2)));
                                txtTobePaid.setText(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblTobePaid()));
                            }
                        }
                        
                        String remark = "";
                        if(_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("ly"))
                        {
                            // A loyalty redemption needs a manager ID from the authentication
                            // step; the remark records it as "Auth Id-<id>-" followed by the
                            // remark and the voucher remark.
                            if ((_bllHeader.getStrMngId() == null) || _bllHeader.getStrMngId().equals(""))
                                throw new Exception("Authentication Failed.Enter Manager Id and Password...");
                            remark = "Auth Id-"+_bllHeader.getStrMngId()+"-"+txtRemark.getText()+_billFinalizeCtrl.getStrVouRemark();
                        }
                        else
                            remark = txtRemark.getText().trim();
                        
                        
                        if(_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("gv"))
                        {
                            remark = "";
                            // gv remarks are "type:remark". savePosData and the voucher handlers
                            // split them on the colon.
                            remark = lblVouTyp.getText().trim() + ":" + txtRemark.getText().trim();
                        }
                        ((DefaultTableModel)tblPayment.getModel()).addRow(
                                new String [] {_strseqno,_billFinalizeCtrl.getStrPayMode(),_stredcType,(txtVoucherNo.getText().trim().toString()),(this.txtAmount.getText().trim())
                        ,_strcardType,remark,_billFinalizeCtrl.getStrPayDesc(),_billFinalizeCtrl.getStredccode(),_billFinalizeCtrl.getStrcardtype()});
                        
                        // If a balance is left, the amount is cleared and focus goes back to the
                        // list for another payment.
                        if(paymentValidations() == 0)
                        {
                            throw new Exception(getException().getLocalizedMessage());
                        }
                        else
                        {
                            if ( _dblBalanceAmt > 0)
                            {
                                this.txtAmount.setText("");
                                lstPayType.requestFocus();
                            }
                        }
                    }
                    // Entry fields are hidden and cleared after every Enter with a non-empty
                    // amount.
                    lblVoucherNo.setVisible(false);
                    lblCardType.setVisible(false);
                    lblEdcType.setVisible(false);
                    txtVoucherNo.setVisible(false);
                    cmbCardType.setVisible(false);
                    cmbECD.setVisible(false);
                    txtRemark.setText("");
                    txtVoucherNo.setText("");
                    this.txtAmount.setText("");
                    if((_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("gv")))
                    {
                        _StrGiftVouType = cmbGifVou.getSelectedItem().toString();
                        // For the named voucher type with no serials redeemed, the voucher combo
                        // stays available for another voucher; otherwise it is hidden.
                        if(_StrGiftVouType.trim().equalsIgnoreCase("PRIBEREX"))
                        {
                            if(_billFinalizeCtrl.getStrGiftVoucherSerialsRedeemed().equals(""))
                            {
                                cmbGifVou.setEnabled(true);
                                cmbGifVou.setSelectedIndex(-1);
                                cmbGifVou.setVisible(true);
                            }
                            else
                            {
                                cmbGifVou.setSelectedIndex(-1);
                                cmbGifVou.setVisible(false);
                            }
                        }
                        else
                        {
                            cmbGifVou.setSelectedIndex(-1);
                            cmbGifVou.setVisible(false);
                        }
                    }
                    else
                    {
                        cmbGifVou.setSelectedIndex(-1);
                        cmbGifVou.setVisible(false);
                    }
                    _posprint.ClearDisplay();
                    // The customer display shows the change value.
                    _posprint.sendToDisplay(_posprint.paddingString("CHANGE AMOUNT :",20," ",false));
                    _posprint.sendToDisplay(_posprint.paddingString(this.txtChangeAmount.getText(),9," ",true));
                    
                    // After a card payment the list is locked and focus goes to finish; other
                    // modes allow another choice.
                    if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("cr") == false )
                    {
                        lstPayType.setEnabled(true);
                    }
                    else
                    {
                        lstPayType.setEnabled(false);
                        txtFinish.requestFocus();
                    }
                }
            }
            if(evt.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
                if(_bolexit == false)
                    exitForm();
            }
            if (evt.getKeyCode() == KeyEvent.VK_UP)
            {
                txtRemark.requestFocus();
            }
            if(evt.getKeyCode() == KeyEvent.VK_LEFT)
            {
                lstPayType.requestFocus();
            }
        }
        catch(Exception p_Ex)
        {
            p_Ex.printStackTrace();
            JOptionPane.showMessageDialog(this, p_Ex.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
            this.txtAmount.selectAll();
        }
    }//GEN-LAST:event_txtAmountKeyPressed



    /**
     * Sends a payment request for the "fm" mode and handles the reply. With pay null, a new
     * Payment is built for the full to-be-paid and the given 10-character ID; otherwise pay is
     * resent with fresh merchant and terminal ids and request type reqId. Retries call this method
     * again. It always returns 0; on approval it fills the fields, adds the row and finishes the
     * bill.
     */
    public int processIxterix(Payment pay, final String ixterixId, final String reqId) {
        try {
            setSetVisibleFalseField();
            Class paramString[] = new Class[1];
            paramString[0] = String.class;

            int messageType = 2;
            final String[] options = {"Yes", "No"};
            // Nothing is sent while to-be-paid is empty.
            if (!txtTobePaid.getText().trim().equals("")) {
                cmbCardType.setEditable(false);
                txtVoucherNo.setEditable(false);
                cmbECD.setEditable(false);
                txtAmount.setEditable(false);
                txtTobePaid.getText().trim();

                // A modal "Processing" dialog with no buttons. The timer below runs the request on
                // the event thread once the dialog is showing and then disposes it, which is what
                // returns control after setVisible.
                JOptionPane pane = new JOptionPane("Processing....", JOptionPane.INFORMATION_MESSAGE, JOptionPane.YES_NO_OPTION, null, new Object[]{}, null);
                final JDialog dialog = new JDialog();
                dialog.setTitle("Message");
                dialog.setModal(true);
                dialog.setLocationRelativeTo(null);
                dialog.setContentPane(pane);
                dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                dialog.pack();
                Date dNow = new Date();
                SimpleDateFormat ft = new SimpleDateFormat("HHmmss");
                DateFormat outputformat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
                final Payment payment = new Payment();
                // Timestamp in "dd-MMM-yyyy HH:mm:ss" form.
                payment.setDate_time(outputformat.format(dNow));

                String[] result = new String[5];
                // Parameters: 0 merchant id, 1 terminal id, 2 merchant reference, 3 request URL, 4
                // last stored sequence. null means the lookup failed, and only a warning is shown.
                if ((result = _billFinalizeCtrl.getParaForIxterix()) == null) {
                    JOptionPane.showOptionDialog(BillFrmFinalize.this, "" + _billFinalizeCtrl.getException().getMessage(), "Warning", JOptionPane.YES_NO_OPTION, messageType, null, null, "Yes");
                } else {
                    final String url = result[3];

                    if (pay == null) {
                        _billFinalizeCtrl.getbilctrl();
                        BillFinalizeCtrl.setStrFrimiAmount(String.valueOf(BilMainCtrl.getDblTobePaid()));
                        _billFinalizeCtrl.getbilctrl();
                        payment.setTxn_amount(String.valueOf(BilMainCtrl.getDblTobePaid()));
                        // The ID must be exactly 10 characters; calltoIxterixIdEnterScreen already
                        // requires 10 digits.
                        if (ixterixId.length() != 10) {
                            JOptionPane.showOptionDialog(BillFrmFinalize.this, "Please Enter the Correct FriMi ID or Mobile No!", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, options, "Yes");
                        } else {
                            payment.setFrimi_id(ixterixId);
                            payment.setMobile_no("");
                            payment.setMid(result[0]);
                            // The terminal id is cut at its first dot, so "12345.0" gives "12345".
                            payment.setTid(result[1].substring(0, result[1].indexOf(".") > 0 ? result[1].indexOf(".") : result[1].length()));
                            payment.setMerchant_ref_no(result[2]);
                            billseq = (Integer.parseInt(result[4]) == 0 ? 1 : Integer.parseInt(result[4]) + 1);
                            // Request id: terminal id before the dot, machine number as an
                            // integer, receipt number and sequence. "12345.0", machine "03",
                            // receipt "000120" and sequence 1 give "1234530001201".
                            payment.setRequest_id(result[1].substring(0, result[1].indexOf(".")) + Integer.valueOf(BillHeader.getMachine_no()) + _billFinalizeCtrl.getBllHeader().getStrRecNo() + billseq);
                            payment.setReq_type_id(reqId);
                            payment.setTxn_currency_code("144");
                            payment.setCustom_field_01("");
                            payment.setDescription("Priberex Payment");
                            
                            // The request is recorded before sending; a failed record warns and
                            // ends through the catch.
                            if (_billFinalizeCtrl.insertFrimiData(payment, billseq) == 0) {
                                JOptionPane.showOptionDialog(BillFrmFinalize.this, "Can Not Connect Back Office.", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, options, "Yes");
                                throw new Exception("");
                            } else {

                                // send the request once the modal "Processing" dialog is up, then close it
                                Timer timer = new Timer(100, new AbstractAction() {
                                    @Override
                                    public void actionPerformed(ActionEvent ae) {
                                        responseObj = Frimectrl.ixterix(payment, url);
                                        dialog.dispose();
                                    }
                                });
                                timer.setRepeats(false);
                                timer.start();
                                dialog.setVisible(true);
                                BillFinalizeCtrl.setArryECDresult(result);

                            }

                        }
                    } else {
                        pay.setMid(result[0]);
                        pay.setTid(result[1].substring(0, result[1].indexOf(".") > 0 ? result[1].indexOf(".") : result[1].length()));
                        BillFinalizeCtrl.setStrFrimiAmount(pay.getTxn_amount());
                        pay.setReq_type_id(reqId);
                        Timer timer = new Timer(100, new AbstractAction() {
                            @Override
                            public void actionPerformed(ActionEvent ae) {
                                responseObj = Frimectrl.ixterix(pay, url);
                                dialog.dispose();
                            }
                        });
                        timer.setRepeats(false);
                        timer.start();
                        dialog.setVisible(true);
                        BillFinalizeCtrl.setArryECDresult(result);
                    }

                }
                int dialogResult;
                // Bodies "500", "404" and "408" are answered with the messages shown. Otherwise
                // the transaction code decides: "-1" rejected, "01" stopped, anything else
                // approved, each recorded with updateFrimiData.
                if (!responseObj.getBody().equals("500")) {
                    if (responseObj.getBody().equals("404")) {
                        // Both answers end in exitForm; "Try Again" only re-enables the list
                        // first.
                        dialogResult = JOptionPane.showOptionDialog(BillFrmFinalize.this, "SOMETHING IS WRONG! PLEASE CONTACT THE IS DIVISION OR TRY AGAIN", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, null, "Try Again");
                        if (dialogResult != 0) {
                            exitForm();
                        } else {
                            lstPayType.setEnabled(true);
                            lstPayType.requestFocus();
                            exitForm();
                        }
                    } else if (responseObj.getBody().equals("408")) {
                        // Retry resends the local payment object with type "003".
                        dialogResult = JOptionPane.showOptionDialog(BillFrmFinalize.this, "CONNECTION ERROR! PLEASE CONTACT THE IS DIVISION OR TRY AGAIN ", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, null, "Try Again");
                        if (dialogResult != 0) {
                            exitForm();
                        } else {
                            processIxterix(payment, _strBinNo, "003");
                        }

                    } else if (responseObj.getBodyObj().getTxn_code().equals("-1")) {
                        // The request id comes from the newly built payment when it has one,
                        // otherwise from the resent one.
                        _billFinalizeCtrl.updateFrimiData(ixterixId, "REJ", payment.getRequest_id() == null ? pay.getRequest_id() : payment.getRequest_id());
                        dialogResult = JOptionPane.showOptionDialog(BillFrmFinalize.this, responseObj.getBodyObj().getDescription()+"! Or Try Again ?", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, null, "Try Again");
                        if (dialogResult != 0) {
                            exitForm();
                        } else {
                            // After a rejection, a new request is built with type "001".
                            processIxterix(null, _strBinNo, "001");
                        }
                    } else if (responseObj.getBodyObj().getTxn_code().equals("01")) {
                        _billFinalizeCtrl.updateFrimiData(ixterixId, "STP", payment.getRequest_id() == null ? pay.getRequest_id() : payment.getRequest_id());
                        dialogResult = JOptionPane.showOptionDialog(BillFrmFinalize.this, responseObj.getBodyObj().getDescription()+"! Or Try Again ?", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, null, "Try Again");
                        if (dialogResult != 0) {
                            exitForm();
                        } else {
                            // After a stop, the same request id is resent with type "003".
                            pay.setRequest_id(payment.getRequest_id() == null ? pay.getRequest_id() : payment.getRequest_id());
                            processIxterix(pay, _strBinNo, "003");
                        }
                    } else {
                        _billFinalizeCtrl.updateFrimiData(ixterixId, "APP", payment.getRequest_id() == null ? pay.getRequest_id() : payment.getRequest_id());
                        // Approved: the ID goes to the voucher field, the reference to the remark
                        // and the full to-be-paid to the amount. EDCResponse adds the row, then a
                        // synthetic Enter saves the bill.
                        _billFinalizeCtrl.getbilctrl().setBlnEDCMenual(false);
                        txtVoucherNo.setText(ixterixId);//ixterix id store
                        txtRemark.setText(responseObj.getBodyObj().getFrimi_txn_ref_no());//ixterix ref no stro
                        txtAmount.setText(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblTobePaid()));
                        EDCResponse();
                        txtFinishKeyPressed(new KeyEvent(BillFrmFinalize.this, 0, 0, 0, KeyEvent.VK_ENTER));
                        txtFinish.addActionListener(cmbECD);

                    }

                } else {
                    dialogResult = JOptionPane.showOptionDialog(BillFrmFinalize.this, "Cant Connect Customer App, Try Again ?", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, options, "Yes");
                    if (dialogResult != 0) {
                        exitForm();
                    } else {

                        // The payment object built above is not null here, so a retry resends it
                        // with type "003".
                        processIxterix(payment != null ? payment : pay, _strBinNo, payment != null ? "003" : "001");
                    }

                }

            }
              
        } catch (Exception ex) {
            // Failures are only logged, and the method still returns 0.
            Logger.getLogger(BillFrmFinalize.class.getName()).log(Level.SEVERE, null, ex);
        }
        return 0;
    }
    /**
     * Enter on a pay mode checks for free items and duplicate modes, sets the mode, runs
     * promotions, handles loyalty authentication, shows the entry fields and starts card or "fm"
     * processing. Escape cancels unless already saved.
     */
    private void lstPayTypeKeyPressed(java.awt.event.KeyEvent evt) {

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

            // Free-item nominations open their own modal dialog and show the free-item banner.
            billFreeItmFinalizeCtrl = new BillFreeItmFinalizeCtrl();
            prmobacFree.setVisible(false);
            if (billFreeItmFinalizeCtrl.anyFreeItemNomi() > 0) {
                prmobacFree.setVisible(true);
                BillFreeItmFinalize db = new BillFreeItmFinalize(JOptionPane.getFrameForComponent(this), true, null, null);
                db.setVisible(true);
            }

            // Any stored "fm" ID is cleared for each new choice.
            _billFinalizeCtrl.getbilfooter().setFrimi("");
            lblImage.setVisible(false);
            lblAmount.setVisible(true);
            try {
                // A mode already in the table is refused, except "gv". The check stops once
                // nothing is due.
                int intRaw = tblPayment.getRowCount();
                if (intRaw > 0) {
                    for (int i = 0; i < intRaw; i++) {
                        if (Double.parseDouble(txtTobePaid.getText().trim()) == 0d) {
                            break;
                        } else if (getCash(lstPayType.getSelectedValue().toString()).trim().toString().equalsIgnoreCase("gv")) {
                        } else if ((getCash(lstPayType.getSelectedValue().toString()).trim().equalsIgnoreCase(tblPayment.getValueAt(i, 1).toString().trim()))) {
                            throw new Exception("Multiple " + getCash(lstPayType.getSelectedValue().toString()) + " Payments Are Not Allowed");
                        }
                    }
                }

                int index = lstPayType.getSelectedIndex();
                // paymodesFlag sets the controller's pay mode and its field flags from the code.
                _billFinalizeCtrl.paymodesFlag(getCash(lstPayType.getSelectedValue().toString()));
                // Card promotions wait for the card type (cmbCardTypeKeyPressed); every other mode
                // evaluates them now.
                if (!_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("cr")) {
                    createPromotion();
                }
                // loyalty redemption
                loyalityRedeem:
                {
                    // Loyalty redemption runs a duplicate check, then manager authentication, then
                    // the customer redemption dialog, which supplies customer code, points, type,
                    // parent code and CRM connection.
                    if (getCash(lstPayType.getSelectedValue().toString()).trim().equalsIgnoreCase("ly")) {

                        for (int i = 0; i < intRaw; i++) {
                            if (Double.parseDouble(txtTobePaid.getText().trim()) == 0d) {
                                break;
                            } else if ((getCash(lstPayType.getSelectedValue().toString()).trim().equalsIgnoreCase(tblPayment.getValueAt(i, 1).toString().trim()))) {
                                throw new Exception("Multiple (" + getCash(lstPayType.getSelectedValue().toString()) + ") Payments Are Not Allowed");
                            }
                        }
                        LgFrmMgrAuthentication db = new LgFrmMgrAuthentication(JOptionPane.getFrameForComponent(this), true,"Loyalty Redemption");
                        db.setVisible(true);
                        if ((_bllHeader.getStrMngId().equals("") == false) && (_bllHeader.getStrMngId() != null)) {
                            BillCustomerRedeemeInfo cr = new BillCustomerRedeemeInfo(JOptionPane.getFrameForComponent(this), true, _billFinalizeCtrl);
                            cr.setVisible(true);
                            cs_code = "110" + cr.getStrCsCcode();
                            prm_strradpoints = cr.getStrLoyalityPoints();
                            prm_strLoyCode = cr.getStrLoyalityType();
                            prm_strParent = cr.getStrCsCcode();
                            this._dbCrmConnection = cr.getDbCrmConnection();
                        }
                        else  {
                            throw new Exception("Incorrect Manager Id");
                        }
                        // Leaves the labelled block once the redemption details are taken.
                        break loyalityRedeem;
                    }
                }

                // A failure in field setup is reported as an error.
                if (payModeAuthentication() == 0) {
                    throw new Exception(getException().getLocalizedMessage());
                }
                if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("cr") && Double.parseDouble(txtTobePaid.getText().trim()) != 0d) {
                    // With system parameter "1" and no manual fallback chosen earlier, the card
                    // goes to the EDC after the cashier confirms the amount; otherwise the card
                    // number is typed in.
                    if (_billFinalizeCtrl.getSysParaForEDC().equals("1") && !_billFinalizeCtrl.getbilctrl().isBlnEDCMenual()) {

                        int dialogButton = JOptionPane.YES_NO_OPTION;
                        int dialogResult = JOptionPane.showConfirmDialog(BillFrmFinalize.this, "Confirm the Amount Rs " + txtTobePaid.getText().trim() + "", "Credit Card Payment Confirmation ", dialogButton, JOptionPane.INFORMATION_MESSAGE);
                        if (dialogResult == JOptionPane.YES_OPTION) {
                            System.out.println("Yes option");
                            processEDC();

                        } else {
                            System.out.println("No Option");
                            lstPayType.setEnabled(true);
                            lstPayType.requestFocus();
                            setSetVisibleFalseField();
                        }

                    } else {
                        // Manual entry: the prompt's placeholder text calls exitForm. The first 6
                        // digits look up bank name and prefix length; the card type is selected
                        // and its Enter handler run, and the card number is appended to result
                        // index 3.
                        _strBinNo = calltoBinNoEnterScreen();
                        if (_strBinNo.contains("****--****--XXXX--****")) {
                            exitForm();
                        }
                        if (_strBinNo != null) {
                            String Details[] = new String[2];
                            Details = _billFinalizeCtrl.getBankCardName(_strBinNo.substring(0, 6));
                            _strBqankName = Details[0];
                            _strBinLength = Details[1];
                            cmbCardType.setSelectedItem(_strBqankName);
                            cmbCardTypeKeyPressed(new KeyEvent(BillFrmFinalize.this, 0, 0, 0, KeyEvent.VK_ENTER));
                            result[3] = result[3] + "/" + _strBinNo;
                            BillFinalizeCtrl.setArryECDresult(result);
                            lstPayType.setEnabled(true);
                            lstPayType.requestFocus();
                            setSetVisibleTrueField();
                            cmbCardType.setEditable(false);
                            cmbCardType.setEnabled(false);
                            txtVoucherNo.requestFocus();
                        }

                    }
                }

                // "fm": prompts for the 10-digit ID, runs promotions, then looks up the latest
                // stored request for that ID to decide how to send.
                if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("fm") && Double.parseDouble(txtTobePaid.getText().trim()) != 0d) {
                    _strBinNo = calltoIxterixIdEnterScreen();
                    if (_strBinNo != null) {
                        createPromotion();

                        Payment payment = _billFinalizeCtrl.getLatestFrimiID(_strBinNo);
                        _billFinalizeCtrl.getbilfooter().setFrimi(_strBinNo);
                        if (payment != null) {
                            String checkReverseStatusFrimi = _billFinalizeCtrl.checkReverseStatusFrimi(payment.getRequest_id());
                            // A reversed ("REV") request is resent with a new request id of the
                            // same form as in processIxterix and type "001". A stopped ("STP")
                            // request is resent with "003". Any other status reuses the stored
                            // request type.
                            if (checkReverseStatusFrimi.equals("REV")) {
                                payment.setRequest_id(this.result[1].substring(0, this.result[1].indexOf(".")) + Integer.valueOf(BillHeader.getMachine_no()) + _billFinalizeCtrl.getBllHeader().getStrRecNo() + billseq);
                                processIxterix(payment, _strBinNo, "001");
                            } else if (_billFinalizeCtrl.checkReverseStatusFrimi(payment.getRequest_id()).equals("STP")) {
                                processIxterix(payment, _strBinNo, "003");
                            } 
                            else {
                                processIxterix(payment, _strBinNo, payment == null ? "001" : payment.getReq_type_id());
                            }
                        } else {
                            // payment is null in this branch, so processIxterix builds a new request
                            // with type "001".
                            processIxterix(payment, _strBinNo, payment == null ? "001" : payment.getReq_type_id());
                        }
                    }
                }
                // A second duplicate check runs after card or "fm" handling; when nothing is due,
                // focus moves to finish.
                int intRow;
                for (int i = 0; i < (intRow = tblPayment.getRowCount()); i++) {
                    if (Double.parseDouble(txtTobePaid.getText().trim()) == 0d) {
                        txtFinish.requestFocus();
                        break;
                    } else if (getCash(lstPayType.getSelectedValue().toString()).trim().toString().equalsIgnoreCase("gv")) {
                    } else if ((getCash(lstPayType.getSelectedValue().toString()).trim().equalsIgnoreCase(tblPayment.getValueAt(i, 1).toString().trim()))) {
                        throw new Exception("Multiple " + getCash(lstPayType.getSelectedValue().toString()) + " Payments Are Not Allowed");
                    }
                }
                // A redemption that did not complete sends focus back to the list.
                if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("ly")) {
                    if (BillFinalizeCtrl.isBolRedeeme() == true) {
                    } else {
                        lstPayType.requestFocus();
                        lstPayType.setSelectedIndex(lstPayType.getSelectedIndex());
                        lstPayType.setEnabled(true);
                    }
                }
            } catch (Exception e) {
                
                // Errors re-enable the list and lock the amount and remark fields.
                e.printStackTrace();
                txtAmount.setEditable(false);
                txtRemark.setEditable(false);
                lstPayType.setEnabled(true);
                lstPayType.requestFocus();
                JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }

        }
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (_bolexit) {
            } else {
                exitForm();
            }
        }
        System.out.println(_bllHeader.getPriceoff().toString());
    }

    /**
     * Prompts again by recursion until exactly 10 digits are entered: "0771234567" is accepted and
     * "12345" prompts again. Cancelling clears the manual fallback flag, calls exitForm and
     * returns null.
     */
    public String calltoIxterixIdEnterScreen() {
        String input = JOptionPane.showInputDialog(this, "Enter Ten Digits of FriMi ID or Mobile No:", "FriMiID", JOptionPane.WARNING_MESSAGE);
        System.out.println(input);
        if (input != null) {
            if (input.matches("[0-9]+") && input.length() == 10) {

            } else {
                JOptionPane.showMessageDialog(this, "Number Format is Incorrect. Plz Enter Ten Digits of FriMi ID or Mobile No ", "Error", JOptionPane.ERROR_MESSAGE);
                input = calltoIxterixIdEnterScreen();
            }
        } else {
            _billFinalizeCtrl.getbilctrl().setBlnEDCMenual(false);
            exitForm();
        }
        return input;
    }

    /**
     * Prompts for a card number in a "####--####--XXXX--####" mask with '*' placeholders: twelve
     * digits are typed and XXXX stays literal. A valid entry returns the digits with a single X,
     * as in "12345678X9012". An empty or partly filled field returns the placeholder text, and a
     * mask error returns null.
     */
    public String calltoBinNoEnterScreen() {
        try {
            String[] spliter = null;
            JPanel panel = new JPanel();

            panel.setSize(new Dimension(100, 50));
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            JLabel label = new JLabel("Card Number");
            boolean validate = true;
            panel.add(label);
            MaskFormatter mask = null;
            mask = new MaskFormatter("####--####--XXXX--####");
            mask.setPlaceholderCharacter('*');
            JFormattedTextField cardField = new JFormattedTextField(mask);
            panel.add(cardField);

            Icon icon = new ImageIcon("");
            icon = new ImageIcon(getClass().getResource("/down_24x24.png"));

            JOptionPane.showMessageDialog(this, panel, "Enter Credit Card  No:", JOptionPane.ERROR_MESSAGE, icon);
            while (validate != false) {
                // The loop body runs at most once, since every path through it returns.
                if (cardField.getText().isEmpty() || cardField.getText().equals("****--****--XXXX--****")) {
                    return "****--****--XXXX--****";
                }
                spliter = cardField.getText().split("--");
                if (!isNumeric(spliter[0].trim()) || !isNumeric(spliter[1].trim()) || !isNumeric(spliter[3].trim())) {
                    return "****--****--XXXX--****";
                } else {
                    validate = false;
                    return cardField.getText().replaceAll("--", "").replaceAll("XXXX", "X");
                }
            }
        } catch (ParseException ex) {
            Logger.getLogger(BillFrmFinalize.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }



    /**
     * Cancels finalizing: amounts are recalculated, promotion results are replaced by the reader's
     * flushed data, the finish flag is cleared, temporary gift vouchers are deleted and the dialog
     * is disposed.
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
     * Prints the promotion heading only when ChkPrintableStat returns "Y"; exceptions are stored,
     * not thrown.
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
    // End of variables declaration

    private void txtFinishKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtFinishKeyPressed
        try {
            // Enter finishes the bill when nothing remains to be paid, or closes the dialog if
            // the bill was already finished.
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                // Clears the hint that clicking the payment table sets.
                txtFinish.setText("");
                if (!_bolexit) {
                    // Only an exact zero proceeds. paymentValidations writes "0.00" for any
                    // covered bill, so overpayment passes as well.
                    double m_dblamt = Double.parseDouble(txtTobePaid.getText().trim());
                    if (m_dblamt == 0) {
                        // Applied promotions are written before the save: item promotions update
                        // their lines, with heading and message once; discount promotions become a
                        // discount line; loyalty promotions print points; and each promotion's
                        // transaction is recorded.
                        if (_hashProm != null) {
                            boolean m_boolPrint = false;
                            double m_dblTotDisc = 0;
                            Iterator m_itr = _hashProm.keySet().iterator();
                            while (m_itr.hasNext()) {
                                PromoProperty TP = (PromoProperty) _hashProm.get(m_itr.next());
                                if (TP.getStrStatus().trim().equalsIgnoreCase("ITEM")) {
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
                                    // Item promotion lines update price, discount and reprint
                                    // flag. Reprint "T" also prints a free item line at zero
                                    // price.
                                    if (_billFinalizeCtrl.updatePromoData(Integer.parseInt(TP.getStrSeqNo()), TP.getStrPluCode(), TP.getDblQty(), Double.parseDouble(TP.getStrPrice()), 
                                            TP.getDblDiscPer(), TP.getDblDiscAmt(), TP.getStrItemCode(), TP.getStrReprint()) == 0) {
                                        throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                                    }
                                    if (TP.getStrReprint().trim().equalsIgnoreCase("T")) {
                                        _billFinalizeCtrl.printFreeItm(_posprint, TP.getStrSeqNo(), TP.getStrPluCode(), TP.getDblQty(), TP.getStrItemCode(), TP.getStrItemDesc(), 0.00, 0.00);
                                    }
                                }
                                if (TP.getStrStatus().trim().equalsIgnoreCase("DISCOUNT")) {
                                    double _dbltotdisc = 0;
                                    _dbltotdisc = TP.getDblDiscAmt();
                                    // A discount promotion is written as one line: quantity 1,
                                    // price the negated discount, item "DISC", and PLU "999999"
                                    // when none is set.
                                    if (_billFinalizeCtrl.updatePromoData(Integer.parseInt(TP.getStrSeqNo()), TP.getStrPluCode().equals("") ? "999999" : TP.getStrPluCode(), 1, TP.getDblDiscAmt() * (-1), 0, 0, "DISC", TP.getStrReprint()) == 0) {
                                        throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                                    }
                                }
                                if (TP.getStrStatus().trim().equalsIgnoreCase("LOYALITY")) {
                                    if (!m_boolPrint) {
                                        if (!TP.getStrDisplayText().trim().equals("")) {
                                            JOptionPane.showMessageDialog(this, TP.getStrDisplayText().trim(), "Promotion Activated", JOptionPane.INFORMATION_MESSAGE);
                                        }
                                    }
                                    _billFinalizeCtrl.loyality(_posprint, TP.getDblPromoPoints());
                                }
                                String m_updStat = "F";
                                // Result type "I" records the promotion only with a positive
                                // quantity. Other types first record fire times in CRM when the
                                // fire flag is set; a CRM failure skips the promotion record.
                                if (TP.getStrResltTyp().trim().equalsIgnoreCase("I")) {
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
                                            _bolStatFir = true;
                                        }
                                        ConnectionPosDB.setBolpromFire(false);
                                    }
                                    if (!_bolStatFir) {
                                        if (_billFinalizeCtrl.updatePromoTxn(TP.getStrpromoID(), TP.getStrResltID(), TP.getStrResltTyp(), m_updStat, TP.getStrSeqNo()) == 0) {
                                            throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                                        }
                                    }
                                }

                                // A 400 ms pause per promotion, on the event thread.
                                Thread.currentThread().sleep(400);
                            }
                            String m_strHeading = "";
                            // Prints _dbltotDisc, the last applied promotion's discount, negated:
                            // −150 prints 150.00.
                            if (_dbltotDisc != 0) {
                                m_strHeading = ("\n" + "Promotion Discount" + " :       " + _posprint.paddingString(formatingtext(String.valueOf(_dbltotDisc * (-1))), 12, " ", true)) + "\n";
                                _posprint.sendToPrinter(m_strHeading);
                            }
                        }
                        // Promotion times stored in the header list are sent to RMS; the results
                        // are ignored.
                        for (String[] s : _billFinalizeCtrl.getBllHeader().getTest()) {
                            if (_billFinalizeCtrl.updateRmsPromTime(s[0], s[1], s[2]) == 1) {
                            }
                        }
                        _billFinalizeCtrl.getbilctrl().setBlnEDCMenual(false);
                        
                        // After a successful save: refund mode is switched off, the paper is cut,
                        // staff and service charge are cleared, the invoice rows are removed and
                        // _bolexit is set, so the next Enter disposes the dialog.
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
                        // Rows are removed from the front until the table is empty.
                        while (_tblBillInvoice.getRowCount() > 0) {
                            ((DefaultTableModel) _tblBillInvoice.getModel()).removeRow(0);
                        }
                        _bolexit = true;
                        _billFinalizeCtrl.setStrRedeemeValue("0.00");
                        _bllHeader.setStrremarks("");
                        _bllHeader.setStrMngId("");

                    }
                } else {
                    // A second Enter after saving closes the dialog.
                    _bolexit = false;
                    dispose();
                }
            }
            // Escape undoes the finish state only while the bill is not yet finished.
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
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
     * Adds an Escape listener to each direct child, but not to nested ones. It closes without
     * deleting temporary gift vouchers, unlike exitForm.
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
                        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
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
     * Loads this receipt's item lines grouped by item code with summed quantity, excluding PLU
     * 99998, the round-off line. The statement is scrollable so beforeFirst can rewind after the
     * existence check. Returns 1, or 0 with "Unable to find items in detail" stored.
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

    /**
     * Only digits, backspace, delete and '.' are accepted. Several dots can still be typed, and
     * they fail later when the text is parsed.
     */
    private void txtAmountKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtAmountKeyTyped
        char vchar = evt.getKeyChar();
        if ((!(Character.isDigit(vchar))) && (vchar != KeyEvent.VK_BACK_SPACE) && (vchar != KeyEvent.VK_DELETE) && (vchar != KeyEvent.VK_PERIOD)) {
            getToolkit().beep();
            evt.consume();
        }
    }

    //----------------------Counter Info----------------------------------
    private void printCounterInfo() {
        // When the bill has a counter number, this prints the counter heading rows, then each item
        // line (PLU 6, description 22, quantity 9), then a date and time footer, after a 4-second
        // pause. Exceptions are only printed.
        try {
            String m_strprntvar = "";
            String m_strprnRow = "";
            ResultSet m_rsetbilldet = _billFinalizeCtrl.getdetails();
            if (!m_rsetbilldet.getString("counter_no").equalsIgnoreCase("")) {
                ResultSet m_rscountinfo = _billFinalizeCtrl.getCounterInfo(m_rsetbilldet.getString("counter_no").trim());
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

    /**
     * The footer's item flag is set from validateFurnitureItem before billPrint builds the lines;
     * the points are truncated to int.
     */
    private void printFooter() {
        _billFinalizeCtrl.getbilfooter().setStrblnWrntItm(_billFinalizeCtrl.validateFurnitureItem());

        String[] m_arr = _billFinalizeCtrl.getbilfooter().billPrint((int) _billFinalizeCtrl.getbilctrl().pointsfot(_billFinalizeCtrl.getBllLoyaltyCtrl().getIntPntOfd(), _intPointsGv),
                _billFinalizeCtrl.getbilctrl().getDblSubDiscount(),
                _billFinalizeCtrl.getBllLoyaltyCtrl().getBol_Loyalty());
        for (int m_intcoun = 0; m_intcoun < m_arr.length; m_intcoun++) {
            if (m_arr[m_intcoun] != null) {
                _posprint.sendToPrinter(m_arr[m_intcoun]);
            }
        }
    }

    /**
     * The refund footer uses the refund controller chosen by _bolRefundNew. Unlike printFooter,
     * every returned line is sent, including nulls.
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

    /**
     * Escape cancels unless the bill is already saved.
     */
    private void formKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (!_bolexit) {
                exitForm();
            }
        }
    }


    
     /**Create Promotion
     */
        
    public void createPromotion() {
        try {
            // Evaluates every active promotion against the current bill and applies those that
            // pass, updating subtotal, discount, to-be-paid and the net refund. Refunds skip
            // evaluation. An error shows a dialog and stops the run.
            skipPromoId = new HashSet<String>();
            if (!prm_bolrefStatus) {
                skipPromoId.clear();
                ResultSet m_rsetPromo = null,m_rsetPromoDet = null;
                String m_promId = null, m_repstat = null, m_criteriaId = null;
                boolean m_boolstatus = false, m_boolalreadyExists = false;
                int m_strrepeattbl = 0, m_intpreviousPromID = 0;

                // GV promotion eligibility is reset on every run.
                _billFinalizeCtrl.setBoolGVPromoEligible(false);
                _billFinalizeCtrl.clearStrGVPromoId();
                m_boolalreadyExists = false;
                _prmread.initsequence();

                // With no applied promotions, the header's promotion-time list is cleared.
                if (_hashProm == null) {
                    _bllHeader.setTest(null);
                }
                m_rsetPromo = _billFinalizeCtrl.getPromoID();

                //Main Promtotion start
                if (m_rsetPromo != null) {
                    //read every promotionId
                    m_rsetPromo.beforeFirst();
                    while (m_rsetPromo.next()) {
                        m_strrepeattbl = 0;
                        m_boolalreadyExists = false;
                        m_promId = m_rsetPromo.getString("promid");

                        // Promotions excluded by one applied earlier in this run are skipped.
                        if (skipPromoId.contains(m_promId)) {
                            continue;
                        }

                        System.out.println("promotion ID  " + m_promId);
                        //repeat status 
                        m_repstat = m_rsetPromo.getString("repeat");
                        // Repeat count: 0 evaluates criteria rows until one applies; n > 0
                        // evaluates up to n rows regardless of results. With 3, rows 1, 2 and 3
                        // are evaluated and each round is recorded with setIntCountProm.
                        m_strrepeattbl = Integer.parseInt(m_repstat);
                        ConnectionPosDB.setBolseq(true);
                        System.out.println("Repeat status  " + m_repstat);
                        m_intpreviousPromID = 0;

                        // A promotion already in _hashProm is skipped, so a second call, such as
                        // card type after pay mode, does not apply it twice.
                        if (_hashProm != null) {

                            Iterator iterator = _hashProm.keySet().iterator();
                            while (iterator.hasNext()) {
                                m_boolalreadyExists = false;
                                PromoProperty TP = (PromoProperty) _hashProm.get(iterator.next());
                                if (TP != null) {
                                    m_intpreviousPromID = Integer.parseInt(TP.getStrpromoID());

                                    if (m_intpreviousPromID != 0) {
                                        System.out.println("Prevoius Prom ID " + m_intpreviousPromID);
                                        if (m_intpreviousPromID == Integer.parseInt(m_promId)) {
                                            System.out.println(m_promId.toString() + " Promo id skiped");
                                            m_boolalreadyExists = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            m_boolalreadyExists = false;
                        }
                        System.out.println("Already exists " + m_boolalreadyExists);

                        if (!m_boolalreadyExists) {
                            m_rsetPromoDet = null;

                            m_rsetPromoDet = _billFinalizeCtrl.getPromoDetails(m_rsetPromo.getString("promid"));

                            if (m_rsetPromoDet != null) {
                                m_criteriaId = null;
                                m_criteriaId = m_rsetPromoDet.getString("critno");
                                System.out.println("criteraNo " + m_rsetPromoDet.getString("critno"));
                                System.out.println("eveId  " + m_rsetPromoDet.getString("eveord"));
                                m_rsetPromoDet.beforeFirst();
                                m_boolstatus = false;

                                int m_intrepstat = 1;
                                // repeating promotions run up to the repeat count, others until one applies
                                while (m_rsetPromoDet.next()
                                        && (m_strrepeattbl != 0 ? m_strrepeattbl >= m_intrepstat : !m_boolstatus)) {
                                        //criteria id
                                        m_criteriaId = m_rsetPromoDet.getString("critno");
                                        String m_strCriteria = "", m_strPrntable = "";

                                        // A null printable flag counts as "Y".
                                        m_strPrntable = (m_rsetPromoDet.getString("printb") == null ? "Y" : m_rsetPromoDet.getString("printb"));
                                        setStrPrintable(m_strPrntable);

                                        //Criteria reading
                                        //criteria data
                                        m_strCriteria += m_rsetPromoDet.getString("exper1") + " " + m_rsetPromoDet.getString("exper2") + " " + m_rsetPromoDet.getString("exper3");

                                        // Bill items are reloaded for every criterion, so lines
                                        // written by earlier promotions are included. The
                                        // criterion text is the three expression columns joined
                                        // with spaces.
                                        if (getBillItems() == 0) {
                                            throw new Exception(getException().getLocalizedMessage());
                                        }

                                        // A card type must be selected; a null selection throws
                                        // here and ends the run through the catch.
                                        String cardType = cmbCardType.getSelectedItem().toString();
                                        if (!cardType.equalsIgnoreCase("")) {
                                            cardType = cardType.substring(3, cardType.length()).replaceAll("\\s+", "");
                                        }
                                        _prmread.setStrData(m_strCriteria);
                                        _prmread.setBllCtrl(_billFinalizeCtrl.getbilctrl());
                                        _prmread.setBllHeader(_bllHeader);
                                        _prmread.setDbConnectionPOS(_billFinalizeCtrl._dbconnectionPos);
                                        _prmread.setDbConnectionRMS(_billFinalizeCtrl._dbconnectionRms);
                                        // The bill value for criteria is gross: subtotal plus
                                        // discount, so 900 + 100 gives 1,000.
                                        _prmread.setDblBillValue(_billFinalizeCtrl.getbilctrl().getDblSubTotal() + _billFinalizeCtrl.getbilctrl().getDblSubDiscount());
                                        _prmread.setDblTobPaid(_billFinalizeCtrl.getbilctrl().getDblTobePaid());
                                        _prmread.setPosprint(_posprint);

                                        _prmread.setPromoId(m_promId);
                                        _prmread.setCriteriaid(m_criteriaId);
                                        _prmread.setRsetBillItems(_rsetBillItems);
                                        _prmread.setStrCurPayModes(_billFinalizeCtrl.getStrPayMode().trim());
                                        _prmread.setStrBinCrdNo("");
                                        // The card prefix is the first _strBinLength characters of
                                        // the entered number: "12345678X9012" with length 6 gives
                                        // "123456". With both defaults at "0" it is empty.
                                        _prmread.setStrCurcardtype(_strBinNo == null ? "" : _strBinNo.substring(0, Integer.valueOf(_strBinLength)));
                                        _prmread.setStrCurBilltyp(_bllHeader.getStrSaleType().trim());

                                        String strCustCode = "";
                                        if (_billFinalizeCtrl.getBllLoyaltyCtrl().getBol_Loyalty()) {
                                            strCustCode = _billFinalizeCtrl.getBllLoyaltyCtrl().getStr101UserId();
                                        } else {
                                            strCustCode = "";
                                        }

                                        _prmread.setStrVoucharNo(_billFinalizeCtrl.getBllLoyaltyCtrl().getStrVoucharNo());
                                        _prmread.setStrCustID(strCustCode);
                                        // Tells the reader whether payments were already taken.
                                        _prmread.setBlnSpltPayment(tblPayment.getRowCount() > 0);

                                        if (_prmread.ReadData() == 0) {
                                            m_boolstatus = false;
                                        } else {
                                            m_boolstatus = true;
                                        }

                                        if (m_boolstatus) {

                                            // On success, exclusions, messages and SMS flags are
                                            // stored, the banner is shown and the reader's results
                                            // are copied.
                                            skipPromoId = _billFinalizeCtrl.getSkipPromos(m_rsetPromo);

                                            _billFinalizeCtrl.isMessageGo(m_rsetPromo);

                                            _billFinalizeCtrl.setHashPromoSms(Integer.parseInt(m_promId), "SMS", _billFinalizeCtrl.isDropSms() ? "1" : "0");

                                            _billFinalizeCtrl.setHashPromoSms(Integer.parseInt(m_promId), "billamount", this.txtTobePaid.getText());

                                            prmobac.setVisible(true);
                                            jlapromo.setVisible(true);
                                            _dbltotDisc = 0;

                                            _billFinalizeCtrl.setStrcriteriaId(m_criteriaId);
                                            _billFinalizeCtrl.setStrpromId(m_promId);
                                            _hashProm = _prmread.getHashProm();
                                            _dbltotDisc = _prmread.getDblTotalDisc();

                                            _dblPrvDisc = _prmread.getPrevPromDisc();
                                            // A bill-level discount also reverses the previous
                                            // promotion's discount: subtotal 1,000, discount −100
                                            // and previous −50 give subtotal 950 and a discount
                                            // raised by 50. Otherwise subtotal 1,000 with −100
                                            // gives 900 and a discount raised by 100.
                                            if (_prmread.isBillDiscPromo()) {
                                                double m_dblnewTotal = (_billFinalizeCtrl.getbilctrl().getDblSubTotal() + _dbltotDisc + Math.abs(_dblPrvDisc));
                                                _billFinalizeCtrl.getbilctrl().setDblSubTotal(m_dblnewTotal);

                                                double m_dblnewDiscTotal = (_billFinalizeCtrl.getbilctrl().getDblSubDiscount() + Math.abs(_dbltotDisc) + _dblPrvDisc);
                                                _billFinalizeCtrl.getbilctrl().setDblSubDiscount(m_dblnewDiscTotal);
                                                txtDiscountTotal.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubDiscount(), 2)));

                                            } else {
                                                double m_dblnewTotal = (_billFinalizeCtrl.getbilctrl().getDblSubTotal() + _dbltotDisc);
                                                _billFinalizeCtrl.getbilctrl().setDblSubTotal(m_dblnewTotal);

                                                double m_dblnewDiscTotal = (_billFinalizeCtrl.getbilctrl().getDblSubDiscount() + Math.abs(_dbltotDisc));
                                                _billFinalizeCtrl.getbilctrl().setDblSubDiscount(m_dblnewDiscTotal);
                                                txtDiscountTotal.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubDiscount(), 2)));
                                            }

                                            // The balance is recomputed from all rows: to-be-paid
                                            // is the new subtotal minus the amount paid, and the
                                            // net refund field subtracts the refund total.
                                            _dblTempTotal = 0;
                                            for (int i = 0; i < tblPayment.getRowCount(); i++) {
                                                System.out.println("i " + i);
                                                _dblTempTotal += findReplaceComma(tblPayment.getValueAt(i, 4).toString());
                                            }
                                            txtCashAmount.setText(String.valueOf(_dblTempTotal));

                                            txtSubTotal.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubTotal(), 2)));
                                            _dblBalanceAmt = _billFinalizeCtrl.getbilctrl().getDblSubTotal() - _dblTempTotal;
                                            _billFinalizeCtrl.getbilctrl().setDblTobePaid(_dblBalanceAmt);

                                            txtTobePaid.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblTobePaid(), 2)));
                                            txtRefund.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblTobePaid() - _billMainCtrl.getDblRefundTot(), 2)).replace(",", ""));
                                            _billFinalizeCtrl.setDblAfterRefundVal(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblTobePaid() - _billMainCtrl.getDblRefundTot(), 2));
                                        }
                                        // The repeat round is recorded before moving to the next
                                        // criteria row.
                                        if (m_strrepeattbl != 0) {
                                            setIntCountProm(m_intrepstat);
                                            m_intrepstat++;
                                        }
                                }
                            }
                        }
                    }

                    // A voucher number the reader did not validate is cleared.
                    if (_prmread.isStrVoucharNoValidate() == false) {
                        _billFinalizeCtrl.getBllLoyaltyCtrl().setStrVoucharNo("");
                    }
                }
            }
            // Set after every run, including refunds, so createPromotionForEDCProcess no longer
            // evaluates promotions.
            _promotionForEDC = false;
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        //Main Promotion end
    }


    
    /**
     * Evaluates promotions for a card payment using the card prefix and the objects passed in,
     * which replace this dialog's controller, results and reader. It is effective only while
     * _promotionForEDC is true. It first sets to-be-paid to subtotal minus p_paidAmount, and
     * returns the resulting to-be-paid, also written into the amount field, even when nothing ran.
     */
    public String createPromotionForEDCProcess(double p_paidAmount, String BinN0, BillFinalizeCtrl p_billFinalizeCtrl,HashMap<Integer, Object> p_hashProm,PromRead p_prmread, String p_amount){
        try {
            if( _promotionForEDC){
          
                _billFinalizeCtrl=p_billFinalizeCtrl;
                _hashProm=p_hashProm;
                _prmread=p_prmread;
                _billFinalizeCtrl.setBoolGVPromoEligible(false);
                _billFinalizeCtrl.clearStrGVPromoId();
                ResultSet m_rsetPromo = null;  
                boolean m_boolstatus =false;
                boolean m_boolalreadyExists=false;
                    int m_intpreviousPromID=0 ;
                    
                    String details[]=new String[2];

                    /*Get The Bank Card Information*/
                    details=_billFinalizeCtrl.getBankCardName(BinN0);
                      // The card prefix must map to bank details.
                      if(details[0]==null){
                    throw new Exception("Credit Card Type Deatils Not Found.Contact IS Division.");
                }
                    _billFinalizeCtrl.getbilctrl();
                     /*Set The total After Bank Card Payment Selection*/
                    _billFinalizeCtrl.getbilctrl();
                    // For example, subtotal 1,000 with 300 paid gives 700 to pay.
                    BilMainCtrl.setDblTobePaid(BilMainCtrl.getDblSubTotal()-p_paidAmount);
                    
                    
                  
                    _dblBalanceAmt=Double.valueOf(p_amount);
                     skipPromoId=new HashSet<String>(); 
                     if( !prm_bolrefStatus ){
                    skipPromoId.clear();
                    m_rsetPromo = null;
                    m_boolstatus=false;
                    m_boolalreadyExists=false;
                    _prmread.initsequence();
                    // Unlike createPromotion, the promotion-time list is always cleared here.
                    _bllHeader.setTest(null);
                    m_rsetPromo = _billFinalizeCtrl.getPromoID();
                    
                    if(m_rsetPromo !=null){
                        String m_promId = null;
                        String m_repstat = null;
                        int m_strrepeattbl = 0;                        
                        m_rsetPromo.beforeFirst();
                        
                        while(m_rsetPromo.next()){
                            m_strrepeattbl=0;
                            m_boolalreadyExists=false;
                            m_promId = m_rsetPromo.getString("promid");
                            System.out.println("promotion ID  "+ m_promId);
                            if(skipPromoId.contains(m_promId)) continue;
                            
                            m_repstat = m_rsetPromo.getString("repeat");
                            
                                    m_strrepeattbl = (Integer.parseInt(m_repstat)); 
                            
                            ConnectionPosDB.setBolseq(true); 
                            
                            System.out.println("Repeat status  "+ m_repstat);
                            m_intpreviousPromID=0;
                            
                            
                            if( _hashProm != null ){
                                Iterator iterator = _hashProm.keySet().iterator();
                                
                                
                                while (iterator.hasNext()) {
                                    m_boolalreadyExists=false;
                                    PromoProperty TP = (PromoProperty) _hashProm.get(iterator.next());
                                    if(TP !=null){
                                        m_intpreviousPromID=Integer.parseInt(TP.getStrpromoID());
                                         
                                        if(m_intpreviousPromID!=0){
                                            System.out.println("Prevoius Prom ID "+ m_intpreviousPromID);
                                            if(m_intpreviousPromID == Integer.parseInt(m_promId)){
                                                
                                                m_boolalreadyExists=true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            else{
                                m_boolalreadyExists=false;
                            }
                            
                            System.out.println("Already exists "+ m_boolalreadyExists);
                            if(m_boolalreadyExists==false){
                            ResultSet m_rsetPromoDet = null;
                            m_rsetPromoDet = _billFinalizeCtrl.getPromoDetails(m_rsetPromo.getString("promid"));
                            
                            if(m_rsetPromoDet !=null){
                                String m_criteriaId=null;
                                m_criteriaId = m_rsetPromoDet.getString("critno");
                                System.out.println("criteraNo " + (m_rsetPromoDet.getString("critno")));
                                System.out.println("eveId  " + m_rsetPromoDet.getString("eveord") );
                                
                                m_rsetPromoDet.beforeFirst();
                                m_boolstatus =false;
                                int m_intrepstat = 1;
                                // Same repeat rule as createPromotion.
                                while( m_rsetPromoDet.next() &&((m_strrepeattbl != 0)?(m_strrepeattbl >=m_intrepstat) :(m_boolstatus==false))){
                                    m_criteriaId = m_rsetPromoDet.getString("critno");
                                    String m_strCriteria1 = "";
                                    String _prnbilStatus="";
                                    _prnbilStatus=m_rsetPromoDet.getString("printb") ==null?"Y":m_rsetPromoDet.getString("printb");
                                    setStrPrintable(_prnbilStatus);
                                    
                                    
                                    m_strCriteria1 =m_strCriteria1+ m_rsetPromoDet.getString("exper1") + " " +
                                            m_rsetPromoDet.getString("exper2") + " " +
                                            m_rsetPromoDet.getString("exper3");                                    
                                    
                                    if(getBillItems()==0){
                                        throw new Exception(getException().getLocalizedMessage() );
                                    }
                                         
                                    
                                    // drop the three-character prefix and all whitespace from the card type
                                    String cardType = details[0];
                                    if( !cardType.equalsIgnoreCase("")) {  
                                        cardType = cardType.substring(3,cardType.length()).replaceAll("\\s+","");   
                                    }                                    
                                    
                                    _prmread.setStrData(m_strCriteria1);
                                    _prmread.setBllCtrl(_billFinalizeCtrl.getbilctrl());
                                    _prmread.setBllHeader(_bllHeader);
                                    _prmread.setDbConnectionPOS(_billFinalizeCtrl._dbconnectionPos);
                                    _prmread.setDbConnectionRMS(_billFinalizeCtrl._dbconnectionRms);
                                    
                                    _billFinalizeCtrl.getbilctrl();
                                    
                                    // Here the bill value is the subtotal without the discount
                                    // added.
                                    _prmread.setDblBillValue(BilMainCtrl.getDblSubTotal());
                                    _billFinalizeCtrl.getbilctrl();
                                    _prmread.setDblTobPaid(BilMainCtrl.getDblTobePaid());
                                    _prmread.setPosprint(_posprint);
                                    _prmread.setPromoId(m_promId);
                                    _prmread.setCriteriaid(m_criteriaId);
                                    _prmread.setRsetBillItems(_rsetBillItems);
                                    
                                    _prmread.setStrCurPayModes(_billFinalizeCtrl.getStrPayMode().trim());
                                    
                                    // The card prefix is passed as both the card type and the card
                                    // number.
                                    _prmread.setStrCurcardtype(BinN0);
                                    _prmread.setStrCurBilltyp(_bllHeader.getStrSaleType().trim());
                                    _prmread.setStrBinCrdNo(BinN0);
                                    String strCustCode="";
                                    _billFinalizeCtrl.getBllLoyaltyCtrl();
                                    if(BillLoyaltyCollectorCtrl.getBol_Loyalty())
                                        {
                                    _billFinalizeCtrl.getBllLoyaltyCtrl();
                                    strCustCode=BillLoyaltyCollectorCtrl.getStr101UserId();
                                }else{
                                    strCustCode="";
                                }
                                    _billFinalizeCtrl.getBllLoyaltyCtrl();
                                    _prmread.setStrVoucharNo(BillLoyaltyCollectorCtrl.getStrVoucharNo());

                                    _prmread.setStrCustID(strCustCode);
                                    if(_prmread.ReadData()==0){
                                        m_boolstatus=false;
                                    }else{
                                        m_boolstatus=true;
                                    }
                                    
                                    
                                    if(m_boolstatus){
                                        skipPromoId=_billFinalizeCtrl.getSkipPromos(m_rsetPromo);
                                        _billFinalizeCtrl.isMessageGo(m_rsetPromo);
                                        _billFinalizeCtrl.setHashPromoSms(Integer.parseInt(m_promId), "SMS",_billFinalizeCtrl.isDropSms()?"1":"0");
                                        _billFinalizeCtrl.setHashPromoSms(Integer.parseInt(m_promId), "billamount",txtTobePaid.getText());
                                        prmobac.setVisible(true);
                                        jlapromo.setVisible(true);
                                        
                                        _dbltotDisc = 0;
                                        
                                        _billFinalizeCtrl.setStrcriteriaId(m_criteriaId);
                                        _billFinalizeCtrl.setStrpromId(m_promId);
                                        _hashProm = _prmread.getHashProm();
                                        _dbltotDisc = _prmread.getDblTotalDisc();
                                        _billFinalizeCtrl.getbilctrl();
                                        // The discount is applied without the previous-discount
                                        // reversal that createPromotion performs.
                                        double m_dblnewTotal = BilMainCtrl.getDblSubTotal() +_dbltotDisc;
                                        _billFinalizeCtrl.getbilctrl();
                                        BilMainCtrl.setDblSubTotal(m_dblnewTotal);
                                        
                                        _billFinalizeCtrl.getbilctrl();
                                        double m_dblnewDiscTotal = BilMainCtrl.getDblSubDiscount() +Math.abs(_dbltotDisc);
                                        _billFinalizeCtrl.getbilctrl();
                                        BilMainCtrl.setDblSubDiscount(m_dblnewDiscTotal);
                                        _billFinalizeCtrl.getbilctrl();
                                        txtDiscountTotal.setText(String.valueOf(SystemUtilities.Round(BilMainCtrl.getDblSubDiscount(),2)));
                                        _dblTempTotal=0;
                                        
                                        
                                        // This loop only logs; the paid total is taken from
                                        // p_paidAmount.
                                        for (int i=0; i<tblPayment.getRowCount();i++)
                                        {
                                        
                                            System.out.println("i "+ i);
                                        }
                                            
                                        
                                        {
                                            _dblTempTotal = p_paidAmount;
                                        }
                                        txtCashAmount.setText(String.valueOf(_dblTempTotal));
                                        _billFinalizeCtrl.getbilctrl();
                                        txtSubTotal.setText(String.valueOf(SystemUtilities.Round(BilMainCtrl.getDblSubTotal(),2)));
                                        _billFinalizeCtrl.getbilctrl();
                                        _dblBalanceAmt=BilMainCtrl.getDblSubTotal()-_dblTempTotal;
                                        _billFinalizeCtrl.getbilctrl();
                                        _billFinalizeCtrl.getbilctrl();
                                        // To-be-paid is the balance from the line above: what
                                        // is still due after the amounts already paid.
                                        BilMainCtrl.setDblTobePaid(_dblBalanceAmt);
                                        _billFinalizeCtrl.getbilctrl();
                                        txtTobePaid.setText(String.valueOf(SystemUtilities.Round(BilMainCtrl.getDblTobePaid(),2)));
                                        
                                        System.out.println(""+ txtRefund.getText());
                                    
                                    }
                                    if(m_strrepeattbl!=0){
                                        
                                        setIntCountProm(m_intrepstat);
                                        m_intrepstat++;
                                        
                                    }
                                    
                                }
                                
                            }
                        }
                            if(!_prmread.isStrVoucharNoValidate())
                                {
                                    _billFinalizeCtrl.getBllLoyaltyCtrl();
                                    BillLoyaltyCollectorCtrl.setStrVoucharNo("");
                                }
                    }
                   }
                     }
                     // Reached only when the promotion block ran.
                     _promotionForEDC=false; 
                        }
            
            
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        _billFinalizeCtrl.getbilctrl();
        // The amount field is set even after an error was shown.
        txtAmount.setText(String.valueOf(SystemUtilities.Round(BilMainCtrl.getDblTobePaid(), 2)));
        _billFinalizeCtrl.getbilctrl();
        return String.valueOf(BilMainCtrl.getDblTobePaid());
    } 
    
    private void txtAmountFocusGained /* GEN-FIRST:event_txtAmountFocusGained */(java.awt.event.FocusEvent evt)/* GEN-HEADEREND:event_txtAmountFocusGained */ {
    } /* GEN-LAST:event_txtAmountFocusGained */

    private void cmbECDMouseClicked /* GEN-FIRST:event_cmbECDMouseClicked */(java.awt.event.MouseEvent evt)/* GEN-HEADEREND:event_cmbECDMouseClicked */ {
    } /* GEN-LAST:event_cmbECDMouseClicked */

    private void cmbECDMousePressed /* GEN-FIRST:event_cmbECDMousePressed */(java.awt.event.MouseEvent evt)/* GEN-HEADEREND:event_cmbECDMousePressed */ {
    } /* GEN-LAST:event_cmbECDMousePressed */

    private void cmbECDItemStateChanged /* GEN-FIRST:event_cmbECDItemStateChanged */(java.awt.event.ItemEvent evt)/* GEN-HEADEREND:event_cmbECDItemStateChanged */ {
    } /* GEN-LAST:event_cmbECDItemStateChanged */

    private void txtFinishKeyReleased /* GEN-FIRST:event_txtFinishKeyReleased */(java.awt.event.KeyEvent evt)/* GEN-HEADEREND:event_txtFinishKeyReleased */ {
    } /* GEN-LAST:event_txtFinishKeyReleased */

    private void txtAmountFocusLost /* GEN-FIRST:event_txtAmountFocusLost */(java.awt.event.FocusEvent evt)/* GEN-HEADEREND:event_txtAmountFocusLost */ {
    } /* GEN-LAST:event_txtAmountFocusLost */

    /**
     * Once finish has focus the list is locked; handlers re-enable it when another payment is
     * needed.
     */
    private void txtFinishFocusGained /* GEN-FIRST:event_txtFinishFocusGained */(java.awt.event.FocusEvent evt)/* GEN-HEADEREND:event_txtFinishFocusGained */ {
         lstPayType.setEnabled(false);
    } /* GEN-LAST:event_txtFinishFocusGained */

    private void txtRemarkKeyTyped /* GEN-FIRST:event_txtRemarkKeyTyped */(java.awt.event.KeyEvent evt)/* GEN-HEADEREND:event_txtRemarkKeyTyped */ {
    } /* GEN-LAST:event_txtRemarkKeyTyped */

    private void txtFinishActionPerformed /* GEN-FIRST:event_txtFinishActionPerformed */(java.awt.event.ActionEvent evt)/* GEN-HEADEREND:event_txtFinishActionPerformed */ {
    } /* GEN-LAST:event_txtFinishActionPerformed */

    private void lstPayTypeKeyReleased /* GEN-FIRST:event_lstPayTypeKeyReleased */(java.awt.event.KeyEvent evt)/* GEN-HEADEREND:event_lstPayTypeKeyReleased */ {
    } /* GEN-LAST:event_lstPayTypeKeyReleased */

    private void cmbCardTypeActionPerformed /* GEN-FIRST:event_cmbCardTypeActionPerformed */(java.awt.event.ActionEvent evt)/* GEN-HEADEREND:event_cmbCardTypeActionPerformed */ {
    } /* GEN-LAST:event_cmbCardTypeActionPerformed */

    private void cmbCardTypeFocusLost /* GEN-FIRST:event_cmbCardTypeFocusLost */(java.awt.event.FocusEvent evt)/* GEN-HEADEREND:event_cmbCardTypeFocusLost */ {
    } /* GEN-LAST:event_cmbCardTypeFocusLost */

    /**
     * Enter with a voucher type chosen refuses a type already used in an earlier gv row, then asks
     * validateGiftVoucherTypes for its pop-up code.
     */
    private void cmbGifVouKeyPressed(java.awt.event.KeyEvent evt) {
        if(evt.getKeyCode()== KeyEvent.VK_ENTER && cmbGifVou.getSelectedItem() != null && !cmbGifVou.getSelectedItem().equals("") && cmbGifVou.getSelectedIndex() != -1){
            try {
                if(tblPayment.getRowCount()>0){
                    for(int i=0;i<tblPayment.getRowCount();i++){
                        // The last word of the chosen type is compared with the text before the
                        // colon in each gv row's remark.
                        if(getCash(lstPayType.getSelectedValue().toString()).trim().toString().equalsIgnoreCase("gv") && !tblPayment.getValueAt(i, 6).toString().trim().equals("") ){
                            String m_strGvType[]=tblPayment.getValueAt(i, 6).toString().trim().split(":");
                            if((!m_strGvType[0].equals("") || m_strGvType[0]!=null) && ( getCash(cmbGifVou.getSelectedItem().toString().trim()).equalsIgnoreCase(m_strGvType[0].trim()))){
                                    throw new Exception("Multiple "+ cmbGifVou.getSelectedItem().toString()+" Payments Are Not Allowed");
                            }
                        }
                    }
                }
            
                /*Get Popup Decision here*/
            
            String _str = "";
                _str=((String)(cmbGifVou.getSelectedItem().toString()));
               _strPopUpCode=_billFinalizeCtrl.validateGiftVoucherTypes(_str);
            // Codes "1" and "2" reset the redemption values and construct the scan dialog. The
            // amount is then locked to the redeemed value, and a "0.00" result clears serials and
            // authorization.
            if(_strPopUpCode.equalsIgnoreCase("1") || _strPopUpCode.equalsIgnoreCase("2")){
                lblVouTyp.setText(_str);
                 /*Reset*/
                _billFinalizeCtrl.setStrGiftVoucherRedeemValue("0.00");
                _billFinalizeCtrl.setStrGiftVoucherSerialsRedeemed("");
                _billFinalizeCtrl.setStrGiftVoucherAuthorizeID("");
                _billFinalizeCtrl.setStrGiftVoucherAuthorizeRemark("");
                new BillFrmGiftVoucherRedemScan(JOptionPane.getFrameForComponent(this),true, txtTobePaid.getText().trim(),_strPopUpCode);
                txtAmount.setText(_billFinalizeCtrl.getStrGiftVoucherRedeemValue());
                txtAmount.setEditable(false);
                if(txtAmount.getText().equals("0.00"))
                {
                    _billFinalizeCtrl.setStrGiftVoucherSerialsRedeemed("");
                    _billFinalizeCtrl.setStrGiftVoucherAuthorizeID("");
                    _billFinalizeCtrl.setStrGiftVoucherAuthorizeRemark("");
                }
                txtRemark.requestFocus();
                
            }else{
                // Other types only set the label and move to the remark.
                lblVouTyp.setText(_str);
                txtRemark.requestFocus();
            }
            }catch(Exception et){
                // Errors hide the voucher combo and return focus to the list.
                et.printStackTrace();
                txtAmount.setEditable(false);
                txtRemark.setEditable(false);
                lstPayType.setEnabled(true);
                cmbGifVou.setEnabled(true);
                cmbGifVou.setVisible(false);
                lstPayType.requestFocus();
                JOptionPane.showMessageDialog(this, et.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
         }
        if(evt.getKeyCode() == KeyEvent.VK_ESCAPE && !_bolexit){
            exitForm();
           
        }
    }

    private void cmbGifVouActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void cmbGifVouMouseClicked(java.awt.event.MouseEvent evt) {
    }

    private void txtRemarkFocusGained(java.awt.event.FocusEvent evt) {
    }

    private void cmbGifVouItemStateChanged(java.awt.event.ItemEvent evt) {
    }

    private void cmbGifVouMouseReleased(java.awt.event.MouseEvent evt) {
       
    }

    private void cmbGifVouMousePressed(java.awt.event.MouseEvent evt) {

    }

    private void cmbGifVouMouseExited(java.awt.event.MouseEvent evt) {

    }

    private void cmbGifVouMouseEntered(java.awt.event.MouseEvent evt) {
    }

    private void cmbGifVouFocusGained(java.awt.event.FocusEvent evt) {

    }



    //Gift Voucher Selected Event
    private void cmbGifVouFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbGifVouFocusLost
        // Does the same as the Enter handler, but the scan dialog is shown only while nothing has
        // been redeemed yet, so leaving the combo again after a scan does not reopen it.
        if (cmbGifVou.getSelectedItem() != null && !cmbGifVou.getSelectedItem().equals("") && cmbGifVou.getSelectedIndex() != -1) {
            try {
                //Check for multiple Gv payments
                if (tblPayment.getRowCount() > 0) {
                    for (int i = 0; i < tblPayment.getRowCount(); i++) {
                        if (getCash(lstPayType.getSelectedValue().toString()).trim().toString().equalsIgnoreCase("gv")) {
                            if(!tblPayment.getValueAt(i, 6).toString().trim().equals("")){
                                String[] m_strGvType = tblPayment.getValueAt(i, 6).toString().trim().split(":");
                                if (m_strGvType[0].equals("") && m_strGvType[0] == null) {
                                    //do nothing
                                } else {
                                    if (getCash(cmbGifVou.getSelectedItem().toString().trim()).equalsIgnoreCase(m_strGvType[0].trim())) {
                                        throw new Exception("Multiple " + cmbGifVou.getSelectedItem().toString() + " Payments Are Not Allowed");
                                    }
                                }
                            }
                        }
                    }
                }

                String _str = "";
                String m_popUpCode = "";
                _str = cmbGifVou.getSelectedItem().toString();

                m_popUpCode = _billFinalizeCtrl.validateGiftVoucherTypes(_str);
                _strPopUpCode = m_popUpCode;
                if (m_popUpCode.equalsIgnoreCase("1") || m_popUpCode.equalsIgnoreCase("2")) {
                    if (_billFinalizeCtrl.getStrGiftVoucherRedeemValue().equals("0.00")) {
                        lblVouTyp.setText(_str);
                        _billFinalizeCtrl.setStrGiftVoucherRedeemValue("0.00");
                        _billFinalizeCtrl.setStrGiftVoucherSerialsRedeemed("");
                        _billFinalizeCtrl.setStrGiftVoucherAuthorizeID("");
                        _billFinalizeCtrl.setStrGiftVoucherAuthorizeRemark("");
                        BillFrmGiftVoucherRedemScan gvscan = new BillFrmGiftVoucherRedemScan(JOptionPane.getFrameForComponent(this), true, txtTobePaid.getText().trim(), m_popUpCode);
                        // Modal: the redeemed value is read after the dialog closes.
                        gvscan.setVisible(true);
                        txtAmount.setText(_billFinalizeCtrl.getStrGiftVoucherRedeemValue());
                        txtAmount.setEditable(false);
                        if (txtAmount.getText().equals("0.00")) {
                            _billFinalizeCtrl.setStrGiftVoucherSerialsRedeemed("");
                            _billFinalizeCtrl.setStrGiftVoucherAuthorizeID("");
                            _billFinalizeCtrl.setStrGiftVoucherAuthorizeRemark("");
                        }
                        txtRemark.requestFocus();
                    }
                } else {
                    lblVouTyp.setText(_str);
                    txtRemark.requestFocus();
                }
            } catch (Exception e) {
                e.printStackTrace();
                txtAmount.setEditable(false);
                txtRemark.setEditable(false);
                lstPayType.setEnabled(true);
                cmbGifVou.setEnabled(true);
                cmbGifVou.setVisible(false);
                lstPayType.requestFocus();
                JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }//GEN-LAST:event_cmbGifVouFocusLost

    private void tblPaymentMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblPaymentMouseClicked
        // Hint for closing the dialog; txtFinishKeyPressed clears it.
        txtFinish.setText("Click Here and Pree Enter To Exit.");
    }//GEN-LAST:event_tblPaymentMouseClicked

    private void txtRemainAmtKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRemainAmtKeyTyped
        // Same character filter as txtAmountKeyTyped.
        char c = evt.getKeyChar();
        if (!(Character.isDigit(c)
                || (c == KeyEvent.VK_BACK_SPACE)
                || (c == KeyEvent.VK_DELETE) || c == '.')) {
            getToolkit().beep();
            evt.consume();
        }
    }//GEN-LAST:event_txtRemainAmtKeyTyped

    private void txtRemainAmtKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRemainAmtKeyReleased
        // Amount is refund total plus the typed remainder: 120 + 80 gives 200.0. Empty text throws
        // NumberFormatException.
        double m_amount = _billMainCtrl.getDblRefTotal() + Double.parseDouble(txtRemainAmt.getText());
        txtAmount.setText(String.valueOf(m_amount));
    }//GEN-LAST:event_txtRemainAmtKeyReleased

    private void txtRemainAmtKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRemainAmtKeyPressed
        try {
            // Enter with a non-negative net amount moves focus to the amount field and presses
            // Enter through Robot, so txtAmountKeyPressed adds the payment.
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (Double.parseDouble(txtRefund.getText()) < 0) {
                    JOptionPane.showMessageDialog(this, "Refund bill has a balance.", "Error", JOptionPane.ERROR_MESSAGE);
                } else {
                    Robot m_robo = new Robot();
                    txtAmount.requestFocus();
                    m_robo.keyPress(KeyEvent.VK_ENTER);
                }
            }

        } catch (AWTException ex) {
            JOptionPane.showMessageDialog(this, ex.toString(), "Error", JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(BillFrmFinalize.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_txtRemainAmtKeyPressed

    private void txtVoucherNoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtVoucherNoFocusLost
        // For manual card entry, the approval code must have 6 characters; "12345" shows the error
        // and returns focus. With automatic EDC it is not checked.
        if (!txtVoucherNo.getText().trim().isEmpty()) {
            String m_strPaymode = "";
            if (!_billFinalizeCtrl.getSysParaForEDC().equals("1") || _billFinalizeCtrl.getbilctrl().isBlnEDCMenual()) {
                m_strPaymode = _billFinalizeCtrl.getStrPayMode() == null ? "" : _billFinalizeCtrl.getStrPayMode();
                if (txtVoucherNo.getText().trim().length() != 6 && m_strPaymode.trim().equalsIgnoreCase("cr")) {
                    try {
                        throw new Exception("No of approve code should be in six digits,\nPlease Check the Approve Code !!!");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                        txtVoucherNo.selectAll();
                        txtVoucherNo.requestFocus();
                    }
                }
            }
        }
    }//GEN-LAST:event_txtVoucherNoFocusLost

    private void cmbECDFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbECDFocusGained
    }//GEN-LAST:event_cmbECDFocusGained

    private void txtAmountKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtAmountKeyReleased
    }//GEN-LAST:event_txtAmountKeyReleased

    /**
     * Accepts digits, backspace, delete and '.' for events from the amount, voucher or cash
     * fields; other keys beep and are consumed.
     */
    public void keyTyped(KeyEvent e) {
        if (e.getSource() == txtAmount || e.getSource() == txtVoucherNo || e.getSource() == txtCashAmount) {
            char c = e.getKeyChar();

            if (!(Character.isDigit(c)
                    || (c == KeyEvent.VK_BACK_SPACE)
                    || (c == KeyEvent.VK_DELETE) || c == '.')) {
                getToolkit().beep();
                e.consume();
            }
        }
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public Exception getException() {
        return _exception;
    }

    /**
     * @return the _dbConnection
     */
    public ConnectionPosDB getDbConnection() {
        return _dbConnection;
    }

    /**
     * @return the _dblTempTotal
     */
    public double getDblTempTotal() {
        return _dblTempTotal;
    }

    /**
     * @param dblTempTotal the _dblTempTotal to set
     */
    public void setDblTempTotal(double dblTempTotal) {
        this._dblTempTotal = dblTempTotal;
    }

    /**
     * @return the _dblBalanceAmt
     */
    public double getDblBalanceAmt() {
        return _dblBalanceAmt;
    }

    /**
     * @param dblBalanceAmt the _dblBalanceAmt to set
     */
    public void setDblBalanceAmt(double dblBalanceAmt) {
        this._dblBalanceAmt = dblBalanceAmt;
    }

    /**
     * @return the dbltoPay
     */
    public double getDbltoPay() {
        return dbltoPay;
    }

    /**
     * @param dbltoPay the dbltoPay to set
     */
    public void setDbltoPay(double dbltoPay) {
        this.dbltoPay = dbltoPay;
    }

    /**
     * @return the dblRoundoffPrce
     */
    public double getDblRoundoffPrce() {
        return dblRoundoffPrce;
    }

    /**
     * @param dblRoundoffPrce the dblRoundoffPrce to set
     */
    public void setDblRoundoffPrce(double dblRoundoffPrce) {
        this.dblRoundoffPrce = dblRoundoffPrce;
    }

    /**
     * @return the prm_bolcashdrwyer
     */
    public boolean isPrm_bolcashdrwyer() {
        return prm_bolcashdrwyer;
    }

    /**
     * @param prm_bolcashdrwyer the prm_bolcashdrwyer to set
     */
    public void setPrm_bolcashdrwyer(boolean prm_bolcashdrwyer) {
        this.prm_bolcashdrwyer = prm_bolcashdrwyer;
    }

    /**
     * @return the _bolexit
     */
    public boolean isBolexit() {
        return _bolexit;
    }

    public int getIntCountProm() {
        return _intCountProm;
    }

    /**
     * Stores the repeat round reached during promotion evaluation.
     */
    public void setIntCountProm(int intCountProm) {
        this._intCountProm = intCountProm;
    }
    
    /**
     * Hides the entry fields and labels before EDC or "fm" processing; the voucher type combo is
     * not touched.
     */
    void setSetVisibleFalseField(){
        txtVoucherNo.setVisible(false);
        txtRemark.setVisible(false);
        txtAmount.setVisible(false);   
        cmbECD.setVisible(false);
        cmbCardType.setVisible(false);
        lblCardType.setVisible(false);
        lblVoucherNo.setVisible(false);
        lblEdcType.setVisible(false);
        lblGvVou.setVisible(false);
        lblRemarks.setVisible(false);
        lblAmount.setVisible(false); 
    }
    
    
       // Sends the amount to the EDC terminal and applies any promotion result to the totals
       void callToLibecr(final String mstrAmount){
         // Sums the paid rows and calls libecr.ecdProcess with them and the bill objects. Index 10
         // sets the redeem flag. When index 9 is "2", the reader's promotion results are taken and
         // the totals recomputed. Otherwise index 11 is added to the subtotal, its absolute value
         // is removed from the discount, and to-be-paid becomes subtotal plus index 11.
         _dblTempTotal = 0;
            for (int i = 0; i < tblPayment.getRowCount(); i++) {
                System.out.println("i " + i);
                _dblTempTotal += findReplaceComma(tblPayment.getValueAt(i, 4).toString());
            }
            
            boolean redeeme = BillFinalizeCtrl.isBolRedeeme();
            
            result = libecr.ecdProcess(_dblTempTotal, mstrAmount, JOptionPane.getFrameForComponent(this), true, prm_bolrefStatus, 
                _bllHeader,_tblBillInvoice,_bolRefundNew,_billFinalizeCtrl,_hashProm,_prmread,redeeme,_billMainCtrl);
            
            // Boolean.valueOf gives false for anything other than "true", ignoring case.
            _billFinalizeCtrl.setBolRedeeme(Boolean.valueOf(result[10]));
             if (result[9].equals("2")) {
                _hashProm = _prmread.getHashProm();

                _promotionForEDC = false;

                _dbltotDisc = _prmread.getDblTotalDisc();
                
                // The banner shows when the EDC amount exceeds the to-be-paid after promotions.
                if(Double.parseDouble(mstrAmount) > _billFinalizeCtrl.getbilctrl().getDblTobePaid()){
                     jlapromo.setVisible(true);
                     prmobac.setVisible(true);
                 }
                
                //calculation
                txtAmount.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblTobePaid(), 2)));
                txtDiscountTotal.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubDiscount(), 2)));
                txtCashAmount.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblTobePaid(), 2)));
                txtSubTotal.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubTotal(), 2)));
                // The balance is recomputed against the paid rows.
                _dblBalanceAmt = _billFinalizeCtrl.getbilctrl().getDblSubTotal() - _dblTempTotal;
                _billFinalizeCtrl.getbilctrl().setDblTobePaid(_dblBalanceAmt);
                txtTobePaid.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblTobePaid(), 2)));

            } else {
                // For example, subtotal 1,000 with index 11 "-50" gives subtotal 950, a discount
                // lowered by 50 and to-be-paid 950.
                _dblBalanceAmt = (_billFinalizeCtrl.getbilctrl().getDblSubTotal()+(result[11] == null ? Float.valueOf("0.0") : Float.valueOf(result[11]))) ;
                _billFinalizeCtrl.getbilctrl().getDblTobePaid();
                
                double m_dblnewTotal = _billFinalizeCtrl.getbilctrl().getDblSubTotal() + Double.valueOf(result[11]);
                _billFinalizeCtrl.getbilctrl().setDblSubTotal(m_dblnewTotal);
                
                double m_dblnewDiscTotal = _billFinalizeCtrl.getbilctrl().getDblSubDiscount() - Math.abs(Double.valueOf(result[11]));
                _billFinalizeCtrl.getbilctrl().setDblSubDiscount(m_dblnewDiscTotal);
                _billFinalizeCtrl.getbilctrl().setDblTobePaid(_dblBalanceAmt);
                
                System.out.println("");
            }    
    }

   /**
    * Sends to-be-paid to the EDC through callToLibecr inside a modal "Processing" dialog, then
    * acts on result index 2. "usb" and each code listed below show their message and exit or offer
    * manual entry. Any other value counts as approval: it fills voucher, EDC type and card type,
    * adds the row through EDCResponse and finishes the bill. Always returns 0.
    */
   public int processEDC() {
        try {
            setSetVisibleFalseField();
            Class[] paramString = new Class[1];
            paramString[0] = String.class;
            
            int messageType = JOptionPane.WARNING_MESSAGE;
            String[] options = {"Yes", "No"};
            // An empty to-be-paid ends processing through the catch.
            if (txtTobePaid.getText().trim().equals("")) {
                throw new Exception("");
            }
            
            cmbCardType.setEditable(false);
            txtVoucherNo.setEditable(false);
            cmbECD.setEditable(false);
            txtAmount.setEditable(false);
            final String mstrAmount = txtTobePaid.getText().trim();
            
            JOptionPane optionPane = new JOptionPane("Processing....", JOptionPane.INFORMATION_MESSAGE, JOptionPane.YES_NO_OPTION, null, new Object[]{});
            final JDialog dialog = new JDialog();
            dialog.setTitle("Message");
            dialog.setModal(true);
            dialog.setLocationRelativeTo(null); 
            dialog.setContentPane(optionPane);
            dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            dialog.pack();

            // Run the EDC call once the modal "Processing" dialog is showing, then close it
            Timer timer = new Timer(100, new AbstractAction() {

                public void actionPerformed(ActionEvent ae) {
                 
                  callToLibecr(mstrAmount);
                  
                    dialog.dispose();
                }
            });
            timer.setRepeats(false);
            timer.start();
            dialog.setVisible(true);
            
            
              // The result array is stored on the controller.
              _billFinalizeCtrl.setArryECDresult(result);
            
            if(!result[2].equals("usb")){
                // Not enough balance: both answers exit.
                if (result[2].equals("BALANCENOTNGH")) {
                    int dialogResult = JOptionPane.showOptionDialog(this,"Balance is Not Enough, Try Another Payment Method ?", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, options, "Try Again");
                    if (dialogResult == JOptionPane.YES_OPTION) {
                        lstPayType.setEnabled(true);
                        lstPayType.requestFocus();
                        exitForm();
                    } else {
                        exitForm();
                    }
                } else if (result[2].equals("CE")) {
                    // For this and the codes below, Yes exits and No offers manual entry.
                    int dialogResult = JOptionPane.showOptionDialog(this,"If You didnt Cancel the Process, Plese Check Telephone Cable, Try again ?", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, options, "Yes");
                    if (dialogResult == JOptionPane.YES_OPTION) {
                        exitForm();
                    } else {
                       entrManuallyWithExitFrom();
                    }
                } else if (result[2].equals("CN")) {
                    int dialogResult = JOptionPane.showOptionDialog(this,"If You didnt Cancel the Process, Plese Check Telephone Cable, Try again ?", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, options, "Yes");
                    if (dialogResult == JOptionPane.YES_OPTION) {
                        exitForm();
                    } else {
                       entrManuallyWithExitFrom();
                    }
                } else if (result[2].equals("1A")) {
                    int dialogResult = JOptionPane.showOptionDialog(this,"If You didnt Cancel the Process, Plese Check Telephone Cable, Try again ?", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, options, "Yes");
                    if (dialogResult == JOptionPane.YES_OPTION) {
                        exitForm();
                    } else {
                       entrManuallyWithExitFrom();
                    }
                } else if (result[2].equals("1B")) {
                    int dialogResult = JOptionPane.showOptionDialog(this,"If You didnt Cancel the Process, Plese Check Telephone Cable, Try again ?", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, options, "Yes");
                    if (dialogResult == JOptionPane.YES_OPTION) {
                        exitForm();
                    } else {
                       entrManuallyWithExitFrom();
                    }
                } else if (result[2].equals("G1")) {
                    int dialogResult = JOptionPane.showOptionDialog(this,"Card Inserting Error, Please Try Again ?", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, options, "Yes");
                    if (dialogResult == JOptionPane.YES_OPTION) {
                        exitForm();
                    } else {
                       entrManuallyWithExitFrom();
                    }
                } else if (result[2].equals("0")) {
                    int dialogResult = JOptionPane.showOptionDialog(this,"If You didnt Ignore the Process, Plese Check Power and Telephone Cables,Try Again ?", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, options, "Yes");
                    if (dialogResult == JOptionPane.YES_OPTION) {
                        exitForm();
                    } else {
                       entrManuallyWithExitFrom();
                    }
                } else {
                    // Approval: the manual flag is cleared; index 0 goes to the voucher field,
                    // index 1 is added to and selected in the EDC combo, and index 3 looks up the
                    // card's bank name.
                    _billFinalizeCtrl.getbilctrl().setBlnEDCMenual(false);
                    txtVoucherNo.setText(result[0].toString());
                    cmbECD.addItem(result[1].toString());
                    cmbECD.setSelectedItem(result[1].toString());
                    String[] bank_name = _billFinalizeCtrl.getBankCardName(result[3].toString());
                    cmbCardType.setSelectedItem(bank_name[0]);
                    _billFinalizeCtrl.getEdcCode(cmbECD.getSelectedItem().toString());
                    
                    this.EDCResponse();
                    txtFinishKeyPressed(new KeyEvent(this, 0, 0, 0, KeyEvent.VK_ENTER));
                    txtFinish.addActionListener(cmbECD);
                }
            }else {
                // USB error: Yes exits, while No leaves the dialog open with the fields hidden.
                int dialogResult = JOptionPane.showOptionDialog(this, "Please Ckeck USB Cable! Cant Open the Port, Try Again ?", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, options, "Yes");
                if (dialogResult == JOptionPane.YES_OPTION) {
                    exitForm();
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(BillFrmFinalize.class.getName()).log(Level.SEVERE, null, ex);
        }
        return 0;
    }
    
    /**
     * Yes sets the manual fallback, so the next card choice in lstPayTypeKeyPressed takes the
     * typed-number path; both answers exit.
     */
    void entrManuallyWithExitFrom(){
        int messageType = JOptionPane.WARNING_MESSAGE;
        String[] options = {"Yes", "No"};
        int dialogResult = JOptionPane.showOptionDialog(this,"Enter Manually ?", "Warning", JOptionPane.YES_NO_OPTION, messageType, null, options, "No");
        if (dialogResult == JOptionPane.YES_OPTION) {
            lstPayType.setEnabled(true);
            lstPayType.requestFocus();
            _billFinalizeCtrl.getbilctrl().setBlnEDCMenual(true);
            exitForm();
        } else {
            exitForm();
        }
    }



    /**
     * Shows the entry fields; the voucher type label stays hidden.
     */
    void setSetVisibleTrueField() {
        txtVoucherNo.setVisible(true);
        txtRemark.setVisible(true);
        txtAmount.setVisible(true);
        cmbECD.setVisible(true);
        cmbCardType.setVisible(true);
        lblCardType.setVisible(true);
        lblVoucherNo.setVisible(true);
        lblEdcType.setVisible(true);
        lblGvVou.setVisible(false);
        lblRemarks.setVisible(true);
        lblAmount.setVisible(true);
    }

    /**
     * Manual card entry prompt. Yes asks for the number, looks up bank details and unlocks the
     * fields; No returns to the list.
     */
    void entrManually() {
        int messageTYpe = 2;
        String[] options = {"Yes", "No"};
        int dialogResult = JOptionPane.showOptionDialog(this, "Enter Manually ?", "Warning", javax.swing.JOptionPane.YES_NO_OPTION, messageTYpe, null, options, "No");
        if (dialogResult == javax.swing.JOptionPane.YES_OPTION) {
            _strBinNo = calltoBinNoEnterScreen();
            if (_strBinNo != null) {
                String[] details = new String[2];
                details = _billFinalizeCtrl.getBankCardName(_strBinNo.substring(0, 6));
                _strBqankName = details[0];
                _strBinLength = details[1];
                cmbCardType.setSelectedItem(_strBqankName);
                cmbCardTypeKeyPressed(new KeyEvent(this, 0, 0L, 0, KeyEvent.VK_ENTER));
                result[3] = result[3] + "/" + _strBinNo;
                BillFinalizeCtrl.setArryECDresult(result);
                lstPayType.setEnabled(true);
                lstPayType.requestFocus();
                setSetVisibleTrueField();
                cmbCardType.setEditable(false);
                cmbCardType.setEnabled(false);
                txtVoucherNo.requestFocus();
            }
            setSetVisibleTrueField();
            txtVoucherNo.setEditable(true);
            txtRemark.setEditable(true);
            txtAmount.setEditable(true);
            lstPayType.setEnabled(false);
            txtVoucherNo.requestFocus();
        } else {
            lstPayType.setEnabled(true);
            lstPayType.requestFocus();
            cmbCardType.setEnabled(true);
        }
    }

    /**
     * Adds a payment row after an EDC or "fm" approval, following txtAmountKeyPressed's checks but
     * without the refund checks or zero amounts, and with round-off through priceRoundoff only.
     * Errors are shown and the amount text is selected.
     */
    void EDCResponse() {
        try {
            if (!this.txtAmount.getText().trim().equals("")) {
                if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("ly")) {//pointscash
                    this.txtAmount.setText(BillFinalizeCtrl.getStrRedeemeValue());//points value
                    this.txtAmount.setEditable(false);
                } else {
                    this.txtAmount.setEditable(true);
                }
                double _dblamt = Double.parseDouble(this.txtAmount.getText().trim());
                double _dblSubAmt = Double.parseDouble(this.txtSubTotal.getText().trim());
                if (_dblamt > 0) {
                    DecimalFormat df = new DecimalFormat("##############0.00");
                    double d = Double.parseDouble(this.txtAmount.getText().trim());
                    String s = df.format(d);
                    this.txtAmount.setText(s);
                    //validation for amount should not exceed the to be paid amt 
                    if (!_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("CS")) {
                        if (findReplaceComma(this.txtAmount.getText().trim()) > findReplaceComma(this.txtTobePaid.getText().trim())) {
                            throw new Exception("Amount cannot be greater than to be paid amount");
                        }
                    }
                    String _strCardType = cmbCardType.getEditor().getItem().toString().trim();
                    // Both combos must have selections; a null selection throws here and is caught
                    // below.
                    _strCardType = cmbCardType.getSelectedItem().toString();
                    String _stredcType = cmbECD.getSelectedItem().toString();
                    _strCardType = (_strCardType == null ? "" : _strCardType);
                    _stredcType = (_stredcType == null ? "" : _stredcType);
                    System.out.println(_stredcType);
                    if (!_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("cr")) {
                        _strCardType = "";
                        _stredcType = "";
                        _billFinalizeCtrl.setStredccode("");
                    }
                    _billFinalizeCtrl.setStrcardtype(_strCardType);
                    _billFinalizeCtrl.setStredctype(_stredcType);
                    if (!_strCardType.equalsIgnoreCase("")) {
                        String _strcompcode = _strCardType;
                        // The same company-code split as in txtAmountKeyPressed.
                        _strCardType = _strCardType.substring(3, _strCardType.length());
                        _strcompcode = _strcompcode.substring(0, 2);
                        _billFinalizeCtrl.setStrcardtype(_strcompcode);
                    }

                    if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("cr")) {
                        if (_billFinalizeCtrl.getStrcardtype().trim().equalsIgnoreCase("")) {
                            throw new Exception("Please Select Company Code");
                        }
                        if (_billFinalizeCtrl.getStredctype().trim().equalsIgnoreCase("")) {
                            throw new Exception("Please Select Edc Code");
                        }
                        if (txtVoucherNo.getText().trim().equalsIgnoreCase("")) {
                            txtVoucherNo.requestFocus();
                            throw new Exception("Please fill Voucher No");
                        }
                    }
                    if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("ec")) {
                        if (txtVoucherNo.getText().trim().equalsIgnoreCase("")) {
                            txtVoucherNo.requestFocus();
                            throw new Exception("Please fill Voucher No");
                        }
                    }
                    if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("gv")) {
                        if (cmbGifVou.getSelectedIndex() == -1) {
                            cmbGifVou.setSelectedIndex(-1);
                            cmbGifVou.requestFocus();
                            throw new Exception("Please fill Voucher Type");
                        }
                        if (cmbGifVou.getSelectedItem().equals("")) {
                            throw new Exception("Please fill Voucher Type");
                        }
                        int _intPoins = 0;
                        double _amt = 0;
                        String _str = cmbGifVou.getSelectedItem().toString();
                        if ((_str.trim().equalsIgnoreCase("PRIBEREX"))) {
                            String _stramt = this.txtAmount.getText();
                            double divisionAmount = 0;
                            divisionAmount = Double.parseDouble(ConnectionPosDB.getStrPrePointsControler().split(":")[0]);
                            double multiplicationAmount = 0;
                            multiplicationAmount = Double.parseDouble(ConnectionPosDB.getStrPrePointsControler().split(":")[1]);
                            double _dblpntamt = Double.parseDouble(_stramt);
                            // Same points rule: "100:1" and 2,550 give 25.
                            int ValueDivision = (int) (_dblpntamt / divisionAmount);
                            _amt = ValueDivision * multiplicationAmount;//The Points Calcluted Here
                            setIntPointsGv(_amt);
                        }
                        if ((_str.trim().equalsIgnoreCase("OTHER"))) {
                            setIntPointsGv(0);
                        }
                    }
                    String _strseqno = String.valueOf(tblPayment.getRowCount() + 1);
                    if (!_bolRefundNew) {
                        _billFinalizeCtrl.getBllrefctrl().setStrRefSeqno(_strseqno);
                    } else {
                        _billFinalizeCtrl.getBllrefNewctrl().setStrRefSeqno(_strseqno);
                    }
                    if (!prm_bolrefStatus) {
                        if (_billFinalizeCtrl.priceRoundoff(ConnectionPosDB.getDblRoundDwn(), findReplaceComma(txtCashAmount.getText().trim())) == 0) {
                            throw new Exception(_billFinalizeCtrl.getException().getLocalizedMessage());
                        }
                        txtSubTotal.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubTotal(), 2)));
                        txtTobePaid.setText(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblTobePaid()));
                    }
                    String remark = "";
                    if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("ly")) {
                        // A manager ID is required for redemption.
                        if (BillHeader.getStrMngId() != null && !BillHeader.getStrMngId().equals("")) {
                            remark = "Auth Id-" + BillHeader.getStrMngId() + "-" + txtRemark.getText() + BillFinalizeCtrl.getStrVouRemark();
                        } else {
                            throw new Exception("Authentication Failed.Enter Manager Id and Password...");
                        }
                    } else {
                        remark = txtRemark.getText().trim();
                    }
                    if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("gv")) {
                        remark = "";
                        remark = lblVouTyp.getText().trim() + ":" + txtRemark.getText().trim();
                    }
                    ((DefaultTableModel) tblPayment.getModel()).addRow(new String[]{
                                _strseqno,
                                _billFinalizeCtrl.getStrPayMode(), _stredcType, txtVoucherNo.getText().trim().toString(),
                                this.txtAmount.getText().trim(), _strCardType, remark, _billFinalizeCtrl.getStrPayDesc(),
                        _billFinalizeCtrl.getStredccode(),_billFinalizeCtrl.getStrcardtype()
                            });

                    if (paymentValidations() == 0) {
                        throw new Exception(getException().getLocalizedMessage());
                    }
                    if (_dblBalanceAmt > 0) {
                        this.txtAmount.setText("");
                        lstPayType.requestFocus();
                    }
                }
                // Entry fields are hidden and cleared.
                lblVoucherNo.setVisible(false);
                lblCardType.setVisible(false);
                lblEdcType.setVisible(false);
                txtVoucherNo.setVisible(false);
                cmbCardType.setVisible(false);
                cmbECD.setVisible(false);
                txtRemark.setText("");
                txtVoucherNo.setText("");
                this.txtAmount.setText("");
                if (_billFinalizeCtrl.getStrPayMode().trim().equalsIgnoreCase("gv")) {
                    String _str = cmbGifVou.getSelectedItem().toString();
                    if ((_str.trim().equalsIgnoreCase("PRIBEREX"))) {
                        //Change the Serial No Already Satiesfied
                        if (BillFinalizeCtrl.getStrGiftVoucherSerialsRedeemed().equals("")) {
                            cmbGifVou.setEnabled(true);
                            cmbGifVou.setSelectedIndex(-1);
                            cmbGifVou.setVisible(true);
                        } else {
                            cmbGifVou.setSelectedIndex(-1);
                            cmbGifVou.setVisible(false);
                        }
                    } else {
                        cmbGifVou.setSelectedIndex(-1);
                        cmbGifVou.setVisible(false);
                    }
                } else {
                    cmbGifVou.setSelectedIndex(-1);
                    cmbGifVou.setVisible(false);
                }
                _posprint.ClearDisplay();
                _posprint.sendToDisplay(_posprint.paddingString("CHANGE AMOUNT :", 20, " ", false));
                _posprint.sendToDisplay(_posprint.paddingString(txtChangeAmount.getText(), 9, " ", true));
                // The list is always re-enabled here.
                lstPayType.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            this.txtAmount.selectAll();
        }
    }

    /**
     * At dialog start, a loyalty customer with cash points gets a "cp" row for the full points
     * total: "150.00" on a 1,000 bill leaves 850 to pay. Errors are only printed.
     */
    final void validateCashPoints() {
        try {
            if (_billFinalizeCtrl.getBllLoyaltyCtrl().getStrPARENT_NO() != null) {
                if (_billFinalizeCtrl.getBllLoyaltyCtrl().getBol_Loyalty()) {
                    String s;
                    if (_billFinalizeCtrl.getBllLoyaltyCtrl().getStrTotCashPoints() == null) {
                        s = "0.00";
                    } else {
                        s = _billFinalizeCtrl.getBllLoyaltyCtrl().getStrTotCashPoints();
                    }
                    if (Double.parseDouble(s) > 0) {
                        String _strseqno = String.valueOf(tblPayment.getRowCount() + 1);
                        String _strCashPoints = _billFinalizeCtrl.getBllLoyaltyCtrl().getStrTotCashPoints();
                        ((DefaultTableModel) tblPayment.getModel()).addRow(new String[]{
                                    _strseqno,
                                    "cp", "", txtVoucherNo.getText().trim().toString(),
                                    _strCashPoints, "", "Cash Points Redeem", "Cash Points", "",""
                                });
                        if (paymentValidations() == 0) {
                            throw new Exception(getException().getLocalizedMessage());
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for a non-empty string of digits; Character.isDigit also accepts non-ASCII digits.
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Zero is replaced by a random 0 to 9998, and the result is padded to 4 digits: 7 gives "0007"
     * and 123 gives "0123". Five or more digits are returned unpadded.
     */
    public String formatNumber(int number) {
        String counter = "";
        Random rand = new Random();
        if (number == 0) {
            number = rand.nextInt(9999);
        }
        int length = String.valueOf(number).length();
        if (length != 4) {
            for (int i = 0; i < 4 - length; i++) {
                counter = counter + "0";
            }
            counter = counter + number;
        } else {
            counter = number + "";
        }
        return counter;
    }

    /**
     * Customer display: with true it shows the rounded subtotal; with false it shows the
     * to-be-paid text while a promotion or free-item banner is visible, and the subtotal
     * otherwise.
     */
    public boolean SyncPrinterPol(boolean bool) {
        String ctrlSUbTotal = String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubTotal(), 2));
        String finalSubTOtal = ctrlSUbTotal;
        try {
            if (bool) {
                _posprint.ClearDisplay();
                _posprint.sendToDisplay(_posprint.paddingString("SUB TOTAL :", 20, " ", false));
                _posprint.sendToDisplay(_posprint.paddingString(String.valueOf(finalSubTOtal), 9, " ", true));
                return true;
            }
            if (jlapromo.isVisible() || prmobacFree.isVisible()) {
                finalSubTOtal = txtTobePaid.getText();
            }
            _posprint.ClearDisplay();
            _posprint.sendToDisplay(_posprint.paddingString("SUB TOTAL :", 20, " ", false));
            _posprint.sendToDisplay(_posprint.paddingString(String.valueOf(finalSubTOtal), 9, " ", true));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    private void setErcode() {

    }

    /**
     * Adds the configured service charge to the subtotal and sets to-be-paid to the new subtotal,
     * so 1,000 + 100 gives 1,100 in both. A zero charge changes nothing.
     */
    private void serviceChargeProcess() {
        try {
            _billFinalizeCtrl.calculateServiceCharge(ConnectionPosDB.getStrServiceCharge());
            if (BillFinalizeCtrl.getDblServiceCharge() > 0) {
                txtServiceCharge.setText(String.valueOf(BillFinalizeCtrl.getDblServiceCharge()));
                double m_dblnewTotal = _billFinalizeCtrl.getbilctrl().getDblSubTotal() + BillFinalizeCtrl.getDblServiceCharge();
                _billFinalizeCtrl.getbilctrl().setDblSubTotal(m_dblnewTotal);
                _billFinalizeCtrl.getbilctrl().setDblTobePaid(m_dblnewTotal);
                txtSubTotal.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubTotal(), 2)));
                txtTobePaid.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubTotal(), 2)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With service charge on, asks Dine In or Take away after resetting the charge to 0. Only the
     * first option applies the charge; closing the dialog returns −1 and counts as take-away.
     */
    final void isServiceChargeEnable() {
        if (!ConnectionPosDB.isBolIsServiceChargeEnable()) {
            txtServiceCharge.setVisible(false);
            jLabel11.setVisible(false);
        }
        if (ConnectionPosDB.isBolIsServiceChargeEnable()) {
            Object[] options = {"Dine In", "Take away"};
            int n = JOptionPane.showOptionDialog(this,
                    "Dine In or Take away?",
                    "Bill Type",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[0]);
            System.out.println("click Value is : " + n);
            BillFinalizeCtrl.setDblServiceCharge(0);
            if (n == 0) {
                //Dine In
                setStrBillType(options[0].toString());
                serviceChargeProcess();
            } else {
                //Take away
                setStrBillType(options[1].toString());
            }
        }
    }
}
