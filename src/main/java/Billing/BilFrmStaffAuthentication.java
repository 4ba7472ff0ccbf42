/*
 * Modal dialog that identifies the staff member a bill is for by NIC number and writes the result
 * into BillHeader's static staff fields and BilFrmBillingMain's staff-authentication flag. The
 * company combo is filled from pos_comp_codes when the dialog is built. Enter on a 9- or 12-digit
 * NIC looks the employee up through BilStaffAuthenticationCtrl and fills in the name and company,
 * and how fast the NIC was entered tags the entry as scanned or manual. OK checks the three fields
 * and commits them, while Cancel blanks them, and both close the dialog. F11 in several fields
 * opens the cash drawer through PosPrint.
 */
package Billing;

import dbAccess.ConnectionPosDB;

import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import print.PosPrint;

public class BilFrmStaffAuthentication extends javax.swing.JDialog {

    private BillHeader _billHeader;
    private BilFrmBillingMain _billmain;
    private PosPrint _posprint;
    ConnectionPosDB _dbConnection;
    private Exception _exception;
    /**
     * Owns the NIC lookup and the manager-authentication flag, which is static in the controller
     * and so shared with every other controller instance.
     */
    private BilStaffAuthenticationCtrl _ctrl ;
    private BillHeader _bllHeader;
    /**
     * _startTime stays zero until NIC timing starts; the gap to _endTime, converted to seconds,
     * goes into _elapsedSeconds, which setStaffDetail compares against 0.2.
     */
    private Long _startTime;
    private Long _endTime;
    private double _elapsedSeconds;
    /** Creates new form BilFrmStaffAuthentication */
    public BilFrmStaffAuthentication(java.awt.Frame parent, boolean modal, BilFrmBillingMain prm_billmain) {
        super(parent, true);
        initComponents();
        _bllHeader = _bllHeader.getBillHeader();
        _dbConnection = ConnectionPosDB.getConnectionPosDB();
        _billHeader = _billHeader.getBillHeader();
        _billmain = prm_billmain;
        _posprint = new PosPrint();
        _exception = null;
        
        // Company is chosen from cmbComp, so this text field stays hidden.
        txtCompany.setVisible(false);
        // The combo model is built from the database; if getCompanyCodes fails it returns null and
        // the combo is left empty.
        Vector vecCompCodes = getCompanyCodes();
        cmbComp.setModel(new javax.swing.DefaultComboBoxModel(vecCompCodes != null ? vecCompCodes : new Vector()));
        
        
        // Lowering the static flag here means staffDetailAdd skips its digits-only check until
        // cmdOk raises the flag again.
        _ctrl = new BilStaffAuthenticationCtrl(_dbConnection);
        _ctrl.setMangrAuthentication(false);
        // The name stays locked until Enter on the combo, Add Manually, or a failed lookup path
        // lets it be typed; a successful lookup fills it and locks it again.
        txtStaffName.setEnabled(false);
        btnManually.setVisible(false);
        
        _startTime = Long.valueOf("0");
        _endTime = Long.valueOf("0");
        _elapsedSeconds = 0;
        // OK stays disabled until focus leaves the NIC field holding 9 or 12 characters.
        cmdOk.setEnabled(false);
        // Deferred to the event queue so the focus request runs after construction has finished.
        SwingUtilities.invokeLater(new Runnable() {
             public void run() {
                 txtStaffID.requestFocus();
             }
        });
    }

    @SuppressWarnings("unchecked")
   
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        txtStaffID = new javax.swing.JTextField();
        txtStaffName = new javax.swing.JTextField();
        txtCompany = new javax.swing.JTextField();
        cmdOk = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        cmbComp = new javax.swing.JComboBox();
        btnManually = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        getContentPane().setLayout(null);

        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel1.setLayout(null);

        jLabel1.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel1.setText("NIC No");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(10, 30, 50, 15);

        jLabel2.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel2.setText("Name");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(10, 50, 40, 15);

        jLabel3.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel3.setText("Company");
        jPanel1.add(jLabel3);
        jLabel3.setBounds(10, 10, 60, 15);

        txtStaffID.setFont(new java.awt.Font("SansSerif", 0, 11));
        txtStaffID.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtStaffIDFocusLost(evt);
            }
        });
        txtStaffID.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtStaffIDKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtStaffIDKeyTyped(evt);
            }
        });
        jPanel1.add(txtStaffID);
        txtStaffID.setBounds(70, 30, 330, 18);

        txtStaffName.setFont(new java.awt.Font("SansSerif", 0, 11));
        txtStaffName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtStaffNameKeyPressed(evt);
            }
        });
        jPanel1.add(txtStaffName);
        txtStaffName.setBounds(70, 50, 330, 18);

        txtCompany.setFont(new java.awt.Font("SansSerif", 0, 11));
        txtCompany.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCompanyKeyPressed(evt);
            }
        });
        jPanel1.add(txtCompany);
        txtCompany.setBounds(20, 80, 20, 19);

        cmdOk.setFont(new java.awt.Font("Serif", 0, 11));
        cmdOk.setText("Ok");
        cmdOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOkActionPerformed(evt);
            }
        });
        cmdOk.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmdOkKeyPressed(evt);
            }
        });
        jPanel1.add(cmdOk);
        cmdOk.setBounds(260, 80, 60, 23);

        cmdCancel.setFont(new java.awt.Font("Serif", 0, 11));
        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });
        cmdCancel.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmdCancelKeyPressed(evt);
            }
        });
        jPanel1.add(cmdCancel);
        cmdCancel.setBounds(320, 80, 80, 23);

        cmbComp.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbComp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbCompActionPerformed(evt);
            }
        });
        cmbComp.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbCompKeyPressed(evt);
            }
        });
        jPanel1.add(cmbComp);
        cmbComp.setBounds(70, 10, 330, 19);

        btnManually.setFont(new java.awt.Font("Serif", 0, 11));
        btnManually.setText("Add Manually");
        btnManually.setOpaque(false);
        btnManually.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnManuallyActionPerformed(evt);
            }
        });
        btnManually.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                btnManuallyKeyPressed(evt);
            }
        });
        jPanel1.add(btnManually);
        btnManually.setBounds(70, 80, 170, 23);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(5, 5, 410, 110);

        setSize(new java.awt.Dimension(439, 155));
        setLocationRelativeTo(null);
    }

    /**
     * Each failed check throws with its message, and the catch shows that message in an error
     * dialog and keeps this dialog open. Only when all checks pass is the static manager flag
     * raised and setValues called to commit and close.
     */
    private void cmdOkActionPerformed(java.awt.event.ActionEvent evt) {
        try {
           
            if (txtStaffID.getText().trim().equalsIgnoreCase("")) {
                throw new Exception("Staff ID Can not be blank..");
            }
             if (txtStaffName.getText().trim().equalsIgnoreCase("")) {
                throw new Exception("Staff Name Can not be blank..");
            }
             _bllHeader.setStrMangVal("");
             // Fails when the leading empty entry that getCompanyCodes puts first in the list is
             // selected.
             if (cmbComp.getSelectedItem().toString().equals("")) {
                throw new Exception("Company Can not be blank..");
            }
            _ctrl.setMangrAuthentication(true);
            setValues();

        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "ERROR", JOptionPane.ERROR_MESSAGE);
        }
}

/**
 * Copies the trimmed ID and name and the whole combo text, code and description together (for
 * example "12--Retail"), into BillHeader's static setters, raises BilFrmBillingMain's staff flag,
 * clears the manager value and closes the dialog.
 */
private void setValues() {
        txtStaffID.requestFocus();
        BillHeader.setStrStaffID(txtStaffID.getText().trim());
        BillHeader.setStrStaffName(txtStaffName.getText().trim());
        BillHeader.setStrStaffComp(cmbComp.getSelectedItem().toString());
        BilFrmBillingMain.setBolstaffAuth(true);
        _billHeader.setStrMangVal("");
        dispose();
    }

    /**
     * Undoes what setValues would commit: it blanks the three BillHeader staff fields, lowers the
     * manager flag, the billing screen's staff flag and its manual-authentication flag, and then
     * closes.
     */
    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {
       
        txtStaffName.setEnabled(true);
        cmbComp.setEnabled(true);
        _ctrl.setMangrAuthentication(false);
        _billHeader.setStrMangVal("");
        BillHeader.setStrStaffID("");
        BillHeader.setStrStaffName("");
        BillHeader.setStrStaffComp("");
        BilFrmBillingMain.setBolstaffAuth(false);
        _billmain.setManuallAuth(false);
        dispose();
    }

    /**
     * Enter acts as a click and Right moves focus to Cancel; F11 is tested separately, so it opens
     * the drawer whatever the other branches did.
     */
    private void cmdOkKeyPressed(java.awt.event.KeyEvent evt) {

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            cmdOkActionPerformed(null);
        } else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            cmdCancel.requestFocus();
        }
         if (evt.getKeyCode()== KeyEvent.VK_F11)
        {
            _posprint.openDrawer();
        }

    }

    /**
     * Enter on Cancel behaves like a click and clears the BillHeader staff fields and
     * authentication flags.
     */
    private void cmdCancelKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            cmdCancelActionPerformed(null);
        } else if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            cmdOk.requestFocus();
        }
         if (evt.getKeyCode()== KeyEvent.VK_F11)
        {
            _posprint.openDrawer();
        }

    }

    /**
     * keyPressed fires before the key's character reaches the field, so the timer starts on the
     * second key and stops on Enter. A scanner sending nine digits and Enter within 150 ms gives
     * an elapsed time of about 0.15 s, which is tagged scanned. Typing at 300 ms a key gives 8
     * intervals, or 2.4 s, which is tagged manual.
     */
    private void txtStaffIDKeyPressed(java.awt.event.KeyEvent evt) {


        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

             // Length is counted untrimmed; the keyTyped filter already limits the field to
             // digits.
             if (txtStaffID.getText().length() == 9 || txtStaffID.getText().length() == 12) {
                  // time taken to enter the NIC, used to tell a scan from typing
                  _endTime = System.currentTimeMillis();
                  _elapsedSeconds = ((_endTime - _startTime) / 1000.0);
                  // Both stamps go back to zero so the next NIC entry starts its own timing.
                  _startTime=Long.valueOf("0");
                  _endTime=Long.valueOf("0");
                 staffDetailAdd(); 
             }
             else {
                 JOptionPane.showMessageDialog(this, "NIC length must 9 or 12", "ERROR", JOptionPane.ERROR_MESSAGE);
             }
        } else if (evt.getKeyCode() == KeyEvent.VK_F11) {
            _posprint.openDrawer();
        }
        else if(txtStaffID.getText().length() > 0 && _startTime <= 0){
            _startTime = System.currentTimeMillis(); 
        }
        else if(txtStaffID.getText().length() <= 0){
            _startTime = Long.valueOf("0"); 
        }
}

    private void txtStaffNameKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

            // Focus moves to OK only for a non-blank name; otherwise an error is shown and focus
            // stays here.
            if (txtStaffName.getText().trim().length() > 0) {
                cmdOk.requestFocus();
            }
                
           else{
                JOptionPane.showMessageDialog(null, "Invalid Staff Name", "Error", JOptionPane.ERROR_MESSAGE);
           }
        }
        if (evt.getKeyCode() == KeyEvent.VK_F11) {
            _posprint.openDrawer();
        }
    }

    private void txtCompanyKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

            if (!txtCompany.getText().trim().equalsIgnoreCase("")) {
                cmdOk.requestFocus();
            } else {
                JOptionPane.showMessageDialog(null, "Invalid company Name", "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_F11) {
            _posprint.openDrawer();
        }
    }

    /**
     * Enter on the empty first entry selects index 1, the first company row, locks the NIC field
     * and opens the list; picking an entry then fires cmbCompActionPerformed, which unlocks the
     * NIC field. In both branches the name field is enabled so it can be typed by hand.
     */
    private void cmbCompKeyPressed(java.awt.event.KeyEvent evt) {
    
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (cmbComp.getSelectedItem().toString().trim().length() <= 0) {
                cmbComp.setSelectedIndex(1);
                this.txtStaffID.setEditable(false);
                cmbComp.showPopup();
            }
            else {
                 txtStaffName.requestFocus();
            }
              
               txtStaffName.setEnabled(true);
        }
    }

    /**
     * Opens company and name for manual entry and moves focus to the name.
     */
    private void btnManuallyActionPerformed(java.awt.event.ActionEvent evt) {
      
      cmbComp.setEnabled(true);
      txtStaffName.setEnabled(true);
      
           txtStaffName.requestFocus();
    }

/**
 * Blank text leaves OK as it was; a trimmed length of 9 or 12 enables it and any other length
 * disables it.
 */
private void txtStaffIDFocusLost(java.awt.event.FocusEvent evt) {

    if(txtStaffID.getText().trim().length() > 0){
        if (txtStaffID.getText().trim().length() == 9 || txtStaffID.getText().trim().length() == 12) {
            cmdOk.setEnabled(true);
        }else {
            cmdOk.setEnabled(false);
        }
    }
}

/**
 * Queries the database only when company, ID or name is still blank; when all three are filled it
 * only locks the ID and name. The digits-only check runs only while the static manager flag is up,
 * and on a mismatch it clears the field before the catch shows the message.
 */
private void staffDetailAdd()
      {
        try {
          if (!this.txtStaffID.getText().trim().equals(""))
            {
              String regex = "[0-9]+";
              if ((!this.txtStaffID.getText().trim().matches(regex)) && (this._ctrl.isMangrAuthentication()))
              {
                this.txtStaffID.setText("");
                this.txtStaffID.requestFocus();
                throw new Exception("Invalid NIC No. Please Enter Correct NIC No !");
              }

                if ((this.cmbComp.getSelectedItem().toString().trim().length() > 0) && (this.txtStaffID.getText().trim().length() > 0) && (this.txtStaffName.getText().trim().length() > 0))
                {
                  this.txtStaffID.setEditable(false);
                  this.txtStaffName.setEditable(false);
                }
                else
                {
                    String m_strStaffID = "";
                    m_strStaffID =this.txtStaffID.getText().trim();
                    ResultSet rs = this._ctrl.getEmpinfoFromNIC(m_strStaffID);
                    setStaffDetail(rs);
                }
            }
        }
        catch (Exception ex)
        {
          JOptionPane.showMessageDialog(null, ex.getMessage(), "Error", 0);
        }
      }

      private void setStaffDetail(ResultSet prm_rs) {
        try {
              
            // An entry timed under 0.2 s counts as scanned; any slower entry, or one whose timer
            // never started, counts as manual.
            if(_elapsedSeconds < 0.2){
               BillHeader.setRemStaffBarcode("STAFF_SCANNED");
           }
           else{
               BillHeader.setRemStaffBarcode("STAFF_MANUAL");
           }
         
          // Only the first row is used; a null result, which the controller returns on a query
          // error, takes the not-found branch.
          if ((prm_rs != null) && (prm_rs.next()))
            {
              this.txtStaffName.setText(prm_rs.getString("emp_name"));
              this.txtStaffName.setEnabled(false);
              // The part before the first "-" of each item is its company code, since items are
              // the code padded with "-" to four characters plus the description. Both sides are
              // compared as integers, so "012" matches sbucod "12". The empty first item has an
              // empty code and is skipped. A non-numeric code throws NumberFormatException, which
              // the catch below prints, and the remaining steps are then not run.
              for (int i = 0; i < this.cmbComp.getItemCount(); i++){
                  String item = this.cmbComp.getItemAt(i).toString();
                  if( item.split("-")[0].trim().length() > 0 && Integer.parseInt(item.split("-")[0].trim())== Integer.parseInt(prm_rs.getString("sbucod"))){
                      this.cmbComp.setSelectedIndex(i);
                      break;
                  }
              }
 
              
              // When all three fields are filled, ID and name are locked so the looked-up values
              // are what OK commits.
              if ((this.cmbComp.getSelectedItem().toString().trim().length() > 0) && (this.txtStaffID.getText().trim().length() > 0) && (this.txtStaffName.getText().trim().length() > 0))
              {
                this.txtStaffID.setEditable(false);
                this.txtStaffName.setEditable(false);
              }
             
              this.cmdOk.requestFocus();
            }
            else
            {
              // On a miss, the entry is tagged manual whatever its timing, and focus goes to the
              // company combo so the details can be entered by hand.
              JOptionPane.showMessageDialog(null, "EPF No :" + this.txtStaffID.getText().trim().toString() + " not found. \n Please enter detail manualy.", "Error", 0);
               BillHeader.setRemStaffBarcode("STAFF_MANUAL");
              this.cmbComp.requestFocus();
            }
        }
          catch (Exception e) {
              e.printStackTrace();
          }

      }



/**
 * Enter acts as a click on Add Manually and Right moves focus to OK.
 */
private void btnManuallyKeyPressed(java.awt.event.KeyEvent evt) {

    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
        btnManuallyActionPerformed(null);
    } else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
        cmdOk.requestFocus();
    }

}

/**
 * Any selection makes the NIC field editable again after cmbCompKeyPressed locked it.
 */
private void cmbCompActionPerformed(java.awt.event.ActionEvent evt) {

    cmbComp.setEnabled(true);
    this.txtStaffID.setEditable(true);
}

/**
 * Consuming the event drops the character, and the beep signals the rejection; backspace and
 * delete pass so the field can still be edited.
 */
private void txtStaffIDKeyTyped(java.awt.event.KeyEvent evt) {
   
    char c=evt.getKeyChar();
         if(!Character.isDigit(c) && c != KeyEvent.VK_BACK_SPACE && c != KeyEvent.VK_DELETE)
         {
            getToolkit().beep();
            evt.consume();
         }
}

/**
 * Empties both text fields and selects the first entry of the combo, the empty entry when the list
 * came from getCompanyCodes.
 */
void clear() {
   cmbComp.setEnabled(true);
   txtStaffID.setText(null);
   txtStaffName.setText(null);
   cmbComp.setSelectedIndex(0);

}

public static void main() {

}

     /**
      * Builds the combo list: an empty first entry, then one "code--description" string for each
      * row. For example, comp_code "12" and comp_desc "Retail" give rpad "12--" and so
      * "12--Retail". An empty table or any error returns null and keeps the exception in
      * _exception.
      */
     public Vector getCompanyCodes()
   {

    try {
         ResultSet rs=null;
        Vector vecCardType=new Vector();
         Statement _stmnt = ConnectionPosDB.getConn().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
         String m_strSQL="";
         
        m_strSQL=" select concat(rpad(comp_code,4,'-'),comp_desc) as comp_des from pos_comp_codes";

        rs=_stmnt.executeQuery(m_strSQL);
        // The probe uses up the first row, so beforeFirst, which the scroll-sensitive statement
        // allows, rewinds to keep that row in the list.
        if (!rs.next()){
             throw new Exception("Cannot Find company codes." );
        }

        rs.beforeFirst();
        vecCardType.add("");
        while(rs.next()){
         vecCardType.add(rs.getString("comp_des"));
        }
        return vecCardType;

       
    }catch (Exception e) {
        e.printStackTrace();
        _exception = e;
        return null;
    }
  
   }


    // Variables declaration - do not modify
    private javax.swing.JButton btnManually;
    private javax.swing.JComboBox cmbComp;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdOk;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextField txtCompany;
    private javax.swing.JTextField txtStaffID;
    private javax.swing.JTextField txtStaffName;
    // End of variables declaration

}
