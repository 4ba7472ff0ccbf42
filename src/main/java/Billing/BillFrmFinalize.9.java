package Billing;
import Promotions.PromRead;
import Promotions.PromoProperty;
import dbAccess.ConnectionPosDB;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import print.PosPrint;

/**
 * Dialog that finalizes a bill. It applies card-payment (EDC) promotions to the bill totals and
 * takes gift-voucher payment entries.
 */
public class BillFrmFinalize extends javax.swing.JDialog {  
    private ConnectionPosDB _dbConnection;
    private BillFinalizeCtrl _billFinalizeCtrl; 
    private BillHeader _bllHeader;
    private double _dblTempTotal;
    private double _dblBalanceAmt;
    private PosPrint _posprint;
    private boolean prm_bolrefStatus;
    private boolean _bolexit;
    private ResultSet _rsetBillItems;
    private PromRead _prmread;
    private HashMap<Integer, Object> _hashProm;
    private double _dbltotDisc;
    private boolean _promotionForEDC=true;
    private String _strPopUpCode="";
    HashSet<String> skipPromoId = new HashSet<String>();
    private JComboBox cmbGifVou;
    private JLabel jlapromo;
    private JLabel lblVouTyp;
    private JList lstPayType;
    private JPanel prmobac;
    private JTable tblPayment;
    private JTextField txtAmount;
    private JTextField txtCashAmount;
    private JTextField txtDiscountTotal;
    public javax.swing.JTextField txtRefund;
    private JTextField txtRemark;
    private JTextField txtSubTotal;
    public JTextField txtTobePaid;
    
    /**
     * Runs promotion evaluation for a bank-card payment and returns the new amount to be paid as a
     * string. The work runs only while _promotionForEDC is true. That flag is cleared only at the
     * end of the try block, so a call that throws leaves it set and the next call evaluates again.
     * Whether it succeeds or fails, the method ends by showing and returning BilMainCtrl's
     * to-be-paid amount.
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
                      // A BIN with no card type stops the evaluation. The message is shown by the
                      // catch block, and the current to-be-paid amount is still returned.
                      if(details[0]==null){
                    throw new Exception("Credit Card Type Deatils Not Found.Contact IS Division.");
                }
                    _billFinalizeCtrl.getbilctrl();
                     /*Set The total After Bank Card Payment Selection*/
                    _billFinalizeCtrl.getbilctrl();
                    // Sets to-be-paid to the subtotal less the card amount before any promotion
                    // runs. For example, 1000 - 400 = 600. The promotion reader receives this
                    // value through setDblTobPaid.
                    BilMainCtrl.setDblTobePaid(BilMainCtrl.getDblSubTotal()-p_paidAmount);
                    
                    
                  
                    // p_amount must parse as a double. Otherwise the NumberFormatException goes to
                    // the catch block before any promotion is read.
                    _dblBalanceAmt=Double.valueOf(p_amount);
                     skipPromoId=new HashSet<String>(); 
                     // Promotions are evaluated only when prm_bolrefStatus is false.
                     if( !prm_bolrefStatus ){
                    skipPromoId.clear();
                    m_rsetPromo = null;
                    m_boolstatus=false;
                    m_boolalreadyExists=false;
                    _prmread.initsequence();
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
                            // Once a promotion applies, getSkipPromos replaces this set. Any later
                            // promotion listed in it is passed over for the rest of the loop.
                            if(skipPromoId.contains(m_promId)) continue;
                            
                            m_repstat = m_rsetPromo.getString("repeat");
                            
                                    // The repeat column must hold an integer string. A null or
                                    // non-numeric value throws and ends the whole evaluation.
                                    m_strrepeattbl = (Integer.parseInt(m_repstat)); 
                            
                            ConnectionPosDB.setBolseq(true); 
                            
                            System.out.println("Repeat status  "+ m_repstat);
                            m_intpreviousPromID=0;
                            
                            
                            // Marks the promotion as already applied if any entry in _hashProm has
                            // the same id. Entries with id 0 never match. Such a promotion is not
                            // evaluated again.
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
                                // The repeat value decides how many criteria rows are tried. If it
                                // is non-zero, at most that many rows are evaluated, whether or
                                // not each one succeeds. For example, with repeat 2 only the first
                                // two rows are read, because m_intrepstat counts every row. If
                                // repeat is 0, rows are tried until the first one succeeds.
                                while( m_rsetPromoDet.next() &&((m_strrepeattbl != 0)?(m_strrepeattbl >=m_intrepstat) :(m_boolstatus==false))){
                                    m_criteriaId = m_rsetPromoDet.getString("critno");
                                    String m_strCriteria1 = "";
                                    String _prnbilStatus="";
                                    // A null print flag defaults to "Y".
                                    _prnbilStatus=m_rsetPromoDet.getString("printb") ==null?"Y":m_rsetPromoDet.getString("printb");
                                    setStrPrintable(_prnbilStatus);
                                    
                                    
                                    // The three expression columns are joined with single spaces
                                    // to form the criteria text handed to the reader.
                                    m_strCriteria1 =m_strCriteria1+ m_rsetPromoDet.getString("exper1") + " " +
                                            m_rsetPromoDet.getString("exper2") + " " +
                                            m_rsetPromoDet.getString("exper3");                                    
                                    
                                    // A bill with no items aborts the evaluation, using the
                                    // message of the stored exception.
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
                                    
                                    _prmread.setDblBillValue(BilMainCtrl.getDblSubTotal());
                                    _billFinalizeCtrl.getbilctrl();
                                    _prmread.setDblTobPaid(BilMainCtrl.getDblTobePaid());
                                    _prmread.setPosprint(_posprint);
                                    _prmread.setPromoId(m_promId);
                                    _prmread.setCriteriaid(m_criteriaId);
                                    _prmread.setRsetBillItems(_rsetBillItems);
                                    
                                    _prmread.setStrCurPayModes(_billFinalizeCtrl.getStrPayMode().trim());
                                    
                                    _prmread.setStrCurcardtype(BinN0);
                                    _prmread.setStrCurBilltyp(_bllHeader.getStrSaleType().trim());
                                    _prmread.setStrBinCrdNo(BinN0);
                                    String strCustCode="";
                                    _billFinalizeCtrl.getBllLoyaltyCtrl();
                                    // The customer code is passed only when loyalty is active.
                                    // Otherwise it is an empty string.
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
                                    // A non-zero result from ReadData means the criterion matched
                                    // and the promotion is applied below.
                                    if(_prmread.ReadData()==0){
                                        m_boolstatus=false;
                                    }else{
                                        m_boolstatus=true;
                                    }
                                    
                                    
                                    if(m_boolstatus){
                                        skipPromoId=_billFinalizeCtrl.getSkipPromos(m_rsetPromo);
                                        _billFinalizeCtrl.isMessageGo(m_rsetPromo);
                                        // Records the SMS flag ("1" or "0") and the current
                                        // to-be-paid text under this promotion id.
                                        _billFinalizeCtrl.setHashPromoSms(Integer.parseInt(m_promId), "SMS",_billFinalizeCtrl.isDropSms()?"1":"0");
                                        _billFinalizeCtrl.setHashPromoSms(Integer.parseInt(m_promId), "billamount",txtTobePaid.getText());
                                        prmobac.setVisible(true);
                                        jlapromo.setVisible(true);
                                        
                                        _dbltotDisc = 0;
                                        
                                        _billFinalizeCtrl.setStrcriteriaId(m_criteriaId);
                                        _billFinalizeCtrl.setStrpromId(m_promId);
                                        // The reader's map replaces _hashProm, so later promotions
                                        // in this pass are checked against the updated set of
                                        // applied promotions.
                                        _hashProm = _prmread.getHashProm();
                                        _dbltotDisc = _prmread.getDblTotalDisc();
                                        _billFinalizeCtrl.getbilctrl();
                                        // The promotion total discount is added to the subtotal,
                                        // so a reduction must arrive as a negative number.
                                        // Math.abs then adds its size to the discount total. For
                                        // example, a subtotal of 1000 with a discount of -100
                                        // gives a new subtotal of 900, and the discount total
                                        // grows by 100.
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
                                        
                                        
                                        for (int i=0; i<tblPayment.getRowCount();i++)
                                        {
                                        
                                            System.out.println("i "+ i);
                                        }
                                            
                                        
                                        {
                                            // The cash field shows the card amount passed in, no
                                            // matter how many rows the payment table has.
                                            _dblTempTotal = p_paidAmount;
                                        }
                                        txtCashAmount.setText(String.valueOf(_dblTempTotal));
                                        _billFinalizeCtrl.getbilctrl();
                                        txtSubTotal.setText(String.valueOf(SystemUtilities.Round(BilMainCtrl.getDblSubTotal(),2)));
                                        _billFinalizeCtrl.getbilctrl();
                                        // The balance is the new subtotal less the card amount.
                                        // For example, 900 - 400 = 500.
                                        _dblBalanceAmt=BilMainCtrl.getDblSubTotal()-_dblTempTotal;
                                        _billFinalizeCtrl.getbilctrl();
                                        _billFinalizeCtrl.getbilctrl();
                                        // To-be-paid is set to the whole new subtotal, not the
                                        // balance from the line above.
                                        BilMainCtrl.setDblTobePaid(BilMainCtrl.getDblSubTotal());
                                        _billFinalizeCtrl.getbilctrl();
                                        txtTobePaid.setText(String.valueOf(SystemUtilities.Round(BilMainCtrl.getDblTobePaid(),2)));
                                        
                                        System.out.println(""+ txtRefund.getText());
                                    
                                    }
                                    // With a repeat limit set, the promotion count is stored
                                    // before the counter moves to the next row.
                                    if(m_strrepeattbl!=0){
                                        
                                        setIntCountProm(m_intrepstat);
                                        m_intrepstat++;
                                        
                                    }
                                    
                                }
                                
                            }
                        }
                            // A voucher number the reader did not validate is cleared, so it is
                            // not carried into later steps.
                            if(!_prmread.isStrVoucharNoValidate())
                                {
                                    _billFinalizeCtrl.getBllLoyaltyCtrl();
                                    BillLoyaltyCollectorCtrl.setStrVoucharNo("");
                                }
                    }
                   }
                     }
                     // Reached only when no exception was thrown, so later calls skip evaluation
                     // only after a complete pass.
                     _promotionForEDC=false; 
                        }
            
            
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        // This runs after any caught error too, so the amount field always shows the current
        // to-be-paid value.
        _billFinalizeCtrl.getbilctrl();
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

    private void txtFinishFocusGained /* GEN-FIRST:event_txtFinishFocusGained */(java.awt.event.FocusEvent evt)/* GEN-HEADEREND:event_txtFinishFocusGained */ {
         // The payment type list is locked while the finish field has focus.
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

    private void cmbGifVouKeyPressed(java.awt.event.KeyEvent evt) {
        // Acts only on Enter when a non-empty gift voucher type is selected.
        if(evt.getKeyCode()== KeyEvent.VK_ENTER && cmbGifVou.getSelectedItem() != null && !cmbGifVou.getSelectedItem().equals("") && cmbGifVou.getSelectedIndex() != -1){
            try {
                if(tblPayment.getRowCount()>0){
                    for(int i=0;i<tblPayment.getRowCount();i++){
                        // Column 6 of the payment table holds the voucher type before a colon. A
                        // second gift-voucher payment of a type already in the table is rejected.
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
            // Popup codes "1" and "2" open the redemption scan dialog. Other codes only label the
            // type and move focus to the remark field.
            if(_strPopUpCode.equalsIgnoreCase("1") || _strPopUpCode.equalsIgnoreCase("2")){
                lblVouTyp.setText(_str);
                 /*Reset*/
                _billFinalizeCtrl.setStrGiftVoucherRedeemValue("0.00");
                _billFinalizeCtrl.setStrGiftVoucherSerialsRedeemed("");
                _billFinalizeCtrl.setStrGiftVoucherAuthorizeID("");
                _billFinalizeCtrl.setStrGiftVoucherAuthorizeRemark("");
                new BillFrmGiftVoucherRedemScan(JOptionPane.getFrameForComponent(this),true, txtTobePaid.getText().trim(),_strPopUpCode);
                // The redeem value is read once the scan dialog constructor returns. The amount
                // field is made read-only so the amount cannot be typed.
                txtAmount.setText(_billFinalizeCtrl.getStrGiftVoucherRedeemValue());
                txtAmount.setEditable(false);
                // A zero redemption also clears the serials and authorization data.
                if(txtAmount.getText().equals("0.00"))
                {
                    _billFinalizeCtrl.setStrGiftVoucherSerialsRedeemed("");
                    _billFinalizeCtrl.setStrGiftVoucherAuthorizeID("");
                    _billFinalizeCtrl.setStrGiftVoucherAuthorizeRemark("");
                }
                txtRemark.requestFocus();
                
            }else{
                lblVouTyp.setText(_str);
                txtRemark.requestFocus();
            }
            }catch(Exception et){
                // On error, the amount and remark fields are locked and the voucher combo is
                // hidden. Focus goes back to the payment type list for a new choice.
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
        // Escape closes the dialog unless _bolexit is set.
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
    
}
