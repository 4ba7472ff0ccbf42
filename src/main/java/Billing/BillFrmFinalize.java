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

/**
 * Dialog for finalizing a bill: payment modes, totals and refunds.
 */
public class BillFrmFinalize extends javax.swing.JDialog {

  public static String getStrPrintable() {
    return _strPrintable;
  }

  public static void setStrPrintable(String aStrPrintable) {
    _strPrintable = aStrPrintable;
  }

  public static double getIntPointsGv() {
    return _intPointsGv;
  }

  public static void setIntPointsGv(double aIntPointsGv) {
    _intPointsGv = aIntPointsGv;
  }

  private ConnectionPosDB _dbConnection;
  private BillFinalizeCtrl _billFinalizeCtrl;
  private BillFreeItmFinalizeCtrl billFreeItmFinalizeCtrl;
  private BilMainCtrl _billMainCtrl;
  private BillCustRedeemeInfoCtrl _bllRedeemCtrl;
  private BillHeader _bllHeader;
  private Exception _exception;
  private double _dblTempTotal;
  private double _dblBalanceAmt;
  private double dbltoPay;
  private double dblRoundoffPrce;
  private PosPrint _posprint;
  private double oldSubTotal;
  private boolean prm_bolrefStatus;
  private boolean prm_bolcashdrwyer;
  private ResultSet _rsetprompaymode = null;
  private Statement _stmnt;
  private int _intCountEnter = 1;
  public String _strTest = "";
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
   * The stst flag decides whether setDefaultValues runs. Without it no totals, pay modes or card
   * and voucher lists are loaded and the fields keep their designer values.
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
    initComponents();
    _dbConnection = ConnectionPosDB.getConnectionPosDB();
    _bllHeader = prmbillHeader;

    _billFinalizeCtrl = new BillFinalizeCtrl();
    _bolRefundNew = prm_bolRefundNew;
    _posprint = new PosPrint();
    prm_bolrefStatus = prm_bolStatus;
    _billFinalizeCtrl.setBoltempdet(false);
    _billFinalizeCtrl.setBolRedeeme(false);
    _strTest = "test";
    _prmread = new PromRead();

    prmobacFree.setVisible(false);

    if (prm_billMainCtrl == null) {
      _billMainCtrl = new BilMainCtrl();
    } else {
      _billMainCtrl = prm_billMainCtrl;
    }

    txtRemainAmt.setVisible(false);
    txtAmount.setVisible(false);

    // setDefaultValues must run after initComponents, because it hides and fills the components
    // created there.
    if (stst == true) {
      setDefaultValues();
    }

    this._tblBillInvoice = prm_tblBillInvoice;
    f = new DecimalFormat("##.00");

    // Focus and first selection are deferred to the event thread so they apply once the dialog is
    // laid out; requested earlier they may be lost.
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
    // Both footer end-time fields are cleared on open so a previous bill's end time is not carried
    // into this one.
    _billFinalizeCtrl.getbilfooter();
    BillFooter.setEnd_time("");
    _billFinalizeCtrl.getbilfooter();
    BillFooter.setEndtime("");
    setErcode();
    validateCashPoints();
    isServiceChargeEnable();
  }

  /**
   * Lightweight constructors that build no UI; calling methods that touch Swing fields on these
   * instances throws NullPointerException.
   */
  public BillFrmFinalize(String off) {
    _dbConnection = ConnectionPosDB.getConnectionPosDB();
    _billFinalizeCtrl = new BillFinalizeCtrl();
  }

  public BillFrmFinalize() {
    _dbConnection = ConnectionPosDB.getConnectionPosDB();
    _billFinalizeCtrl = new BillFinalizeCtrl();
    _posprint = new PosPrint();
    _posprint.alignCenterToPrint();
  }

  /**
   * Parses strText with Double.valueOf, so a grouped value such as "1,234.50" or an empty string
   * throws NumberFormatException; call findReplaceComma first on grouped text. The result always
   * has two decimals and comma grouping, e.g. 1234.5 becomes "1,234.50".
   */
  private String formatingtext(String strText) {

    double d = Double.valueOf(strText).doubleValue();

    DecimalFormat df = new DecimalFormat("###,###,###,###,##0.00");
    DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
    // The decimal separator is forced to '.', so output does not follow the default locale;
    // replace(",", "") on the result then leaves a number that parses back.
    dfs.setDecimalSeparator('.');
    df.setDecimalFormatSymbols(dfs);

    String strdfs = df.format(d);
    return strdfs;

  }

  /**
   * Despite its name this yields two decimals, exactly like formatingtext, e.g. 12.3456 becomes
   * "12.35".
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
   * Inverse of the grouped format: "1,234.50" becomes 1234.5. Null input throws
   * NullPointerException and text that is empty once commas are stripped throws
   * NumberFormatException.
   */
  public static double findReplaceComma(String strFind) {

    String result = strFind.replaceAll(",", "");
    return Double.parseDouble(result);
  }

  private String cs_code = "";
  private String prm_strradpoints = "";
  private String prm_strLoyCode = "";
  private String prm_strParent = "";
  private ConnectionOrCRM _dbCrmConnection;
  private JTable _tblBillInvoice;
  private int _intCountProm;
  private static double _intPointsGv;
  private static String _strPrintable;
  String[] result = new String[11];
  private boolean _bolRefundNew;
  private boolean _promotionForEDC = true;
  private String _strBinNo = "0";
  private String _strBqankName = "";
  private String _strBinLength = "0";
  private String _strPopUpCode = "";
  private ResponseObj responseObj;
  private boolean _bolExLoyaltyAuth = false;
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
  private String strBillType = "";

  /**
   * Resets per-bill state and fills the form. The refund path shows the refund subtotal and refund
   * pay modes only, while the sale path sets the to-be-paid amount and loads card, EDC and gift
   * voucher lists. Any exception, including a total mismatch, is shown in an error dialog and the
   * rest of the setup is skipped.
   */
  private void setDefaultValues() {
    try {
      lblImage.setVisible(true);
      _bolexit = false;
      _hashProm = null;
      _dbltotDisc = 0;
      // _intPointsGv is static and shared by every instance, so it is zeroed before each bill.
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
      _dbConnection.setBolpromFire(false);
      _dbConnection.setBolseq(false);
      lblVouTyp.setVisible(false);
      // Promotion nomination details are held in a shared map and cleared here, so a bill never
      // inherits the previous bill's entries.
      PromNominateDet.getHashDet().clearHm();
      _billFinalizeCtrl.setStrGiftVoucherRedeemValue("0.00");
      _billFinalizeCtrl.setStrGiftVoucherSerialsRedeemed("");
      _billFinalizeCtrl.setStrGiftVoucherAuthorizeID("");
      _billFinalizeCtrl.setStrGiftVoucherAuthorizeRemark("");
      _billFinalizeCtrl.setStrSCBCoBrandLoyaltyPoints("0.0");
      _billFinalizeCtrl.setStrSCBCoBrandBankCode("");
      this.setIntCountProm(0);

      _billFinalizeCtrl.getBllHeader().setPrm_bolfinish(true);
      _billFinalizeCtrl.getbilctrl().calculateAmounts();
      // The round-off price is reset after calculateAmounts, so the subtotal read below carries no
      // rounding from an earlier attempt.
      _billFinalizeCtrl.getbilctrl().setDblRoundPrice(0);

      _posprint.ClearDisplay();
      double dblsubtot = SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubTotal(), 2);
      System.out.println("dblsubtot " + dblsubtot);

      // the table total and the grid total may differ by at most one unit
      if (Math.floor(dblsubtot) - Math.floor(_billFinalizeCtrl.getDblSubTotalGrid()) > 1
          || Math.floor(dblsubtot) - Math.floor(_billFinalizeCtrl.getDblSubTotalGrid()) < -1) {
        throw new Exception("Total Does not match!!!\n\n Grid Values is :" + SystemUtilities.Round(_billFinalizeCtrl.getDblSubTotalGrid(), 2) + "\n Table Value is :" + dblsubtot);
      }
      // The customer display shows the label padded to 20 characters, then the subtotal padded to
      // 9.
      _posprint.sendToDisplay(_posprint.paddingString("SUB TOTAL :", 20, " ", false));
      _posprint.sendToDisplay(_posprint.paddingString(String.valueOf(dblsubtot), 9, " ", true));

      if (!prm_bolrefStatus) {
        oldSubTotal = _billFinalizeCtrl.getbilctrl().getDblSubTotal();
        txtSubTotal.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubTotal(), 2)));
        txtTobePaid.setText(String.valueOf(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubTotal(), 2)));
        txtChangeAmount.setText("0.00");
        txtCashAmount.setText("0.00");
        txtDiscountTotal.setText(String.valueOf(_billFinalizeCtrl.getbilctrl().getDblSubDiscount()));

        // The to-be-paid amount starts equal to the rounded subtotal, so payments entered later
        // are measured against it.
        _billFinalizeCtrl.getbilctrl().setDblTobePaid(SystemUtilities.Round(_billFinalizeCtrl.getbilctrl().getDblSubTotal(), 2));

        lstPayType.setListData(_billFinalizeCtrl.getPayMode());
        cmbCardType.setModel(new DefaultComboBoxModel(_billFinalizeCtrl.getCardType()));
        cmbECD.setModel(new DefaultComboBoxModel(_billFinalizeCtrl.getEdcType()));
        cmbGifVou.setModel(new DefaultComboBoxModel(_billFinalizeCtrl.getGiftVoucherTypes()));

        prmobac.setVisible(false);
        jlapromo.setVisible(false);

      } else {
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
        _rsetBillItems = null;
      }

      // With a refund total above zero, the amount due is the subtotal minus the refund, e.g.
      // 500.00 minus 120.00 gives 380.00, stored as the after-refund value. A refund of zero or
      // less hides the refund fields.
      double m_dblRefAmount = _billMainCtrl.getDblRefTotal();

      if (m_dblRefAmount > 0) {
        lblTotRefund.setVisible(true);
        lblRefund.setVisible(true);
        txtTotRefund.setVisible(true);
        txtRefund.setVisible(true);
        // Grouping commas are stripped so the field holds plain numeric text.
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

  private ResultSet _rsetBillItems;
  private boolean _bolexit;
  private PromRead _prmread;
  private HashMap<Integer, Object> _hashProm;
  private double _dbltotDisc;
  private double _dblPrvDisc;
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


}
