/*
 * Runs a modal Swing dialog in billing that takes a typed or scanned voucher number, looks it up,
 * and hands the accepted number to a loyalty collector. The constructor fills the read-only header
 * fields from the POS connection and the bill header, disables Save & Exit, and puts focus in the
 * voucher field. Pressing Enter in that field stores the trimmed number on the collector and runs
 * validateVorcherNo. That method looks in two local voucher tables, then in the head-office table,
 * and sets the status label. The save paths store the number and hide the dialog, while the exit
 * paths clear or blank the number and dispose of it. Failures caught in the handlers are kept in
 * one shared field that callers read through getException.
 */
package Billing;

import dbAccess.ConnectionOrMarksys;
import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class BillFrmVoucharCollector extends javax.swing.JDialog {
    
    /**
     * POS connection that supplies the date, user, location, SBU code and voucher schema, and also
     * serves the POS voucher lookup.
     */
    private ConnectionPosDB 				_dbConnection = null;
    private ConnectionRmsDB 				_dbconnectionRms = null;
    /**
     * Bill header that supplies the machine number and receipt number shown in the header row.
     */
    private BillHeader      				_bllHeader = null;
    /**
     * Collector that receives the voucher number; each dialog instance creates its own, with
     * setBol_Loyalty(false) applied at construction.
     */
    private BillLoyaltyCollectorCtrl 	_billloyaltyCollector = null;
    /**
     * Last exception caught by a handler; it stays set until a later failure replaces it and is
     * read through getException.
     */
    private Exception 					_exception = null;
    /**
     * Head-office connection, created anew by each validateVorcherNo call; it is null until the
     * first validation runs.
     */
    private ConnectionOrMarksys 			_dbMarksysConnection = null;
    
    /** Creates new form BillFrmVoucharCollector */
    public BillFrmVoucharCollector(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        
        initComponents();
        
        // The defaults below read from these two objects, so they must be assigned before
        // setDefaultValues runs.
        _dbConnection = ConnectionPosDB.getConnectionPosDB();
        _bllHeader = BillHeader.getBillHeader();
        _billloyaltyCollector = new BillLoyaltyCollectorCtrl();
        _billloyaltyCollector.setBol_Loyalty(false);
        setDefaultValues();
        // Save & Exit starts disabled; validateVorcherNo enables it only when head office reports
        // the voucher as status "1", and nothing here disables it again.
        btnSaveExit.setEnabled(false);
        
		// Focus is requested on a later event-queue pass because the dialog is not yet showing
		// while the constructor runs; formWindowOpened repeats the request once the window is
		// open.
		SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                BillFrmVoucharCollector.this.txtVoucharId.requestFocus();
            }
        });
        
    }
    
    /**
     * Copies the date, machine code, user, location and receipt number into the read-only header
     * fields and blanks the status label; any failure is printed and shown in a message box rather
     * than rethrown.
     */
    private void setDefaultValues(){
        try {
            txtDate.setText(_dbConnection.getDate());
            txtMachineCode.setText(_bllHeader.getMachine_no());
            txtUserId.setText(_dbConnection.getStrUSER_ID() );
            txtLocCode.setText(_dbConnection.getStrLOC_CODE());
            txtReciptNo.setText(_bllHeader.getStrRecNo());
            lblMasssge.setText("");
            txtVoucharId.requestFocus();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }
    //Method  : Initialization Method.
    //Reuturn : Void
    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPane2 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jScrollPane3 = new javax.swing.JScrollPane();
        jTable2 = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtLocCode = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtMachineCode = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        txtUserId = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        txtReciptNo = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        txtDate = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        txtVoucharId = new javax.swing.JTextField();
        lblMasssge = new javax.swing.JLabel();
        panButton = new javax.swing.JPanel();
        btnSaveExit = new javax.swing.JButton();
        btnExit = new javax.swing.JButton();

        // These two tables are filled with empty four-column models and wrapped in scroll panes,
        // but neither scroll pane is added to any panel below.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null}
                },
                new String [] {
                        "Title 1", "Title 2", "Title 3", "Title 4"
                }
                ));
        jScrollPane2.setViewportView(jTable1);

        jTable2.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null}
                },
                new String [] {
                        "Title 1", "Title 2", "Title 3", "Title 4"
                }
                ));
        jScrollPane3.setViewportView(jTable2);

        // The window close button does nothing, so the dialog closes only through the Exit or Save
        // paths or their keys.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Loyalty Collector");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        getContentPane().setLayout(null);

        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel1.setMinimumSize(new java.awt.Dimension(680, 135));
        jPanel1.setPreferredSize(new java.awt.Dimension(680, 135));
        jPanel1.setLayout(null);

        jPanel2.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel2.setLayout(null);

        jLabel1.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel1.setText("Location Code");
        jLabel1.setAlignmentX(0.5F);
        jPanel2.add(jLabel1);
        jLabel1.setBounds(10, 10, 110, 15);

        // The header fields share a grey-beige background and are not editable, which marks them
        // as display-only values set by setDefaultValues.
        txtLocCode.setBackground(new java.awt.Color(228, 227, 213));
        txtLocCode.setEditable(false);
        txtLocCode.setFont(new java.awt.Font("SansSerif", 0, 11));
        jPanel2.add(txtLocCode);
        txtLocCode.setBounds(100, 10, 40, 15);

        jLabel2.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel2.setText("Machine Code");
        jLabel2.setAlignmentX(0.5F);
        jPanel2.add(jLabel2);
        jLabel2.setBounds(150, 10, 100, 15);

        txtMachineCode.setBackground(new java.awt.Color(228, 227, 213));
        txtMachineCode.setEditable(false);
        txtMachineCode.setFont(new java.awt.Font("SansSerif", 0, 11));
        jPanel2.add(txtMachineCode);
        txtMachineCode.setBounds(240, 10, 40, 15);

        jLabel3.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel3.setText("User ID");
        jLabel3.setAlignmentX(0.5F);
        jPanel2.add(jLabel3);
        jLabel3.setBounds(290, 10, 60, 15);

        txtUserId.setBackground(new java.awt.Color(228, 227, 213));
        txtUserId.setEditable(false);
        txtUserId.setFont(new java.awt.Font("SansSerif", 0, 11));
        jPanel2.add(txtUserId);
        txtUserId.setBounds(340, 10, 80, 15);

        jLabel4.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel4.setText("Receipt No");
        jLabel4.setAlignmentX(0.5F);
        jPanel2.add(jLabel4);
        jLabel4.setBounds(430, 10, 90, 15);

        txtReciptNo.setBackground(new java.awt.Color(228, 227, 213));
        txtReciptNo.setEditable(false);
        txtReciptNo.setFont(new java.awt.Font("SansSerif", 0, 11));
        jPanel2.add(txtReciptNo);
        txtReciptNo.setBounds(510, 10, 30, 15);

        jLabel5.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel5.setText("Date");
        jLabel5.setAlignmentX(0.5F);
        jPanel2.add(jLabel5);
        jLabel5.setBounds(550, 10, 40, 15);

        txtDate.setBackground(new java.awt.Color(228, 227, 213));
        txtDate.setEditable(false);
        txtDate.setFont(new java.awt.Font("SansSerif", 0, 11));
        jPanel2.add(txtDate);
        txtDate.setBounds(580, 10, 80, 15);

        jPanel1.add(jPanel2);
        jPanel2.setBounds(5, 5, 670, 30);

        jPanel3.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel3.setLayout(null);

        jLabel6.setFont(new java.awt.Font("Serif", 0, 11));
        jLabel6.setText("Voucher No");
        jPanel3.add(jLabel6);
        jLabel6.setBounds(10, 10, 80, 18);

        // The voucher field gets a pale yellow background and a bold font, setting it apart as the
        // one input on the form.
        txtVoucharId.setBackground(new java.awt.Color(255, 255, 204));
        txtVoucharId.setFont(new java.awt.Font("Serif", 1, 11));
        txtVoucharId.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        txtVoucharId.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtVoucharIdFocusLost(evt);
            }
        });
        // Only keyPressed does any work; the keyTyped handler this registers is empty, so typed
        // characters are not filtered.
        txtVoucharId.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtVoucharIdKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtVoucharIdKeyTyped(evt);
            }
        });

        jPanel3.add(txtVoucharId);
        txtVoucharId.setBounds(100, 10, 440, 21);

        txtVoucharId.getAccessibleContext().setAccessibleName("");
        // The label starts green, but validateVorcherNo switches it to red or green depending on
        // the lookup result.
        lblMasssge.setForeground(new java.awt.Color(0, 204, 51));
        jPanel3.add(lblMasssge);
        lblMasssge.setBounds(544, 10, 120, 20);

        jPanel1.add(jPanel3);
        jPanel3.setBounds(5, 38, 670, 40);

        panButton.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        panButton.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                panButtonKeyPressed(evt);
            }
        });

        panButton.setLayout(null);

        btnSaveExit.setFont(new java.awt.Font("Serif", 1, 11));
        btnSaveExit.setText("F11 - Save & Exit");
        btnSaveExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveExitActionPerformed(evt);
            }
        });
        btnSaveExit.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                btnSaveExitKeyPressed(evt);
            }
        });

        panButton.add(btnSaveExit);
        btnSaveExit.setBounds(270, 10, 180, 30);

        btnExit.setFont(new java.awt.Font("Serif", 1, 11));
        btnExit.setText("F12 - Exit");
        btnExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExitActionPerformed(evt);
            }
        });
        btnExit.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                btnExitKeyPressed(evt);
            }
        });

        panButton.add(btnExit);
        btnExit.setBounds(480, 10, 180, 30);

        jPanel1.add(panButton);
        panButton.setBounds(5, 80, 670, 50);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 680, 135);

        setSize(new java.awt.Dimension(690, 173));
        setLocationRelativeTo(null);
    }//GEN-END:initComponents
    
    private void txtVoucharIdFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtVoucharIdFocusLost
    }//GEN-LAST:event_txtVoucharIdFocusLost
    
    /**
     * Exit clears the field and label, blanks the collector's voucher number, and disposes of the
     * dialog, so a caller reading the collector afterwards sees an empty number.
     */
    private void btnExitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnExitActionPerformed
        clearGUIdata();
        _billloyaltyCollector.setStrVoucharNo("");
        dispose();
    }//GEN-LAST:event_btnExitActionPerformed
    
    /**
     * Stores the trimmed field text on the collector and hides the dialog instead of disposing of
     * it; the click only arrives while the button is enabled.
     */
    private void btnSaveExitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSaveExitActionPerformed
        try {
            _billloyaltyCollector.setStrVoucharNo(txtVoucharId.getText().trim());
            hide();
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
    }//GEN-LAST:event_btnSaveExitActionPerformed
    
    /**
     * Enter validates a non-empty entry, F12 and Escape close the dialog, and F11 saves; each key
     * is checked in turn by its own if.
     */
    private void txtVoucharIdKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtVoucharIdKeyPressed
        try {
            if(evt.getKeyCode() == KeyEvent.VK_ENTER){
                // A blank or all-space entry never reaches validation; it shows a prompt and
                // returns focus to the field.
                if(!txtVoucharId.getText().trim().equals("")){
                    String voucharId = txtVoucharId.getText().trim();
                    // The number is stored on the collector before validation, so the collector
                    // holds it whatever the lookup reports.
                    _billloyaltyCollector.setStrVoucharNo(txtVoucharId.getText().trim());
                    validateVorcherNo(voucharId);
                    // This focus request runs after validateVorcherNo, which has already moved
                    // focus to Save or Exit depending on the result.
                    btnSaveExit.requestFocus();
                }
                else{
                    JOptionPane.showMessageDialog(null,"Please Enter Or Scan Customer's Vouchar No...","Vouchar No", JOptionPane.INFORMATION_MESSAGE);
                    txtVoucharId.requestFocus();
                }
            }
            // F12 closes without blanking the collector's voucher number, whereas Escape below
            // blanks it first.
            if(evt.getKeyCode() == KeyEvent.VK_F12){
                lblMasssge.setText("");
                dispose();
            }
            if(evt.getKeyCode() == KeyEvent.VK_ESCAPE){
                _billloyaltyCollector.setStrVoucharNo("");
                lblMasssge.setText("");
                dispose();
            }
            // F11 saves the current text only while the Save & Exit button is enabled.
            if(evt.getKeyCode() == KeyEvent.VK_F11 && btnSaveExit.isEnabled()){
                lblMasssge.setText("");
                _billloyaltyCollector.setStrVoucharNo(txtVoucharId.getText().trim());
                hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the field is emptied so the operator can rescan, and the exception is
            // kept for getException.
            txtVoucharId.setText(null);
            txtVoucharId.selectAll();
            _exception = e;
        }
    }//GEN-LAST:event_txtVoucharIdKeyPressed
    
    /**
     * Returns the head-office connection made by the most recent validation, or null if none has
     * run yet.
     */
    public ConnectionOrMarksys getDbMarksys() {
        return _dbMarksysConnection;
    }
    
    //Method  : To look up the Vouchar in the POS, RMS and HO tables and show its status.
    //Reuturn : Void
    void validateVorcherNo(String prm_strVouchar){
        // Only one result set variable is used; each query reassigns it, and the finally block
        // closes whichever one it last held.
        ResultSet rs=null;
        PreparedStatement _stmt = null, _stmtRms=null,_stmtPos=null;
        // Becomes true once either local table returns a row; head office is queried only while it
        // is still false.
        boolean bool_isVoucherIsthere = false;
        try{
            _dbMarksysConnection = new ConnectionOrMarksys();
            
            String m_strRmsSql = "select * from rmsthrdprtygv where sbu_code=? and loc_code=? and barcod=?";
            String m_strPosSql = "select * from postrdprtgiftvouch where sbu_code=? and loc_code=? and barcod=?";
            // Both local statements are prepared before either query runs, so a failure preparing
            // either one skips every lookup and goes straight to the error dialog.
            _stmtRms = _dbconnectionRms.getConn2().prepareStatement(m_strRmsSql);
            _stmtPos = _dbConnection.getConn().prepareStatement(m_strPosSql);
            
            _stmtPos.setString(1, _dbConnection.getStrSBU_CODE());
            _stmtPos.setString(2, _dbConnection.getStrLOC_CODE());
            _stmtPos.setString(3, prm_strVouchar);
            rs = _stmtPos.executeQuery();
            // A POS row with stacod "2" shows a red "Already Redeem" and moves focus to Exit; a
            // row with any other stacod shows nothing, and Save stays as it was.
            if(rs.next()){
                bool_isVoucherIsthere = true;
                if(rs.getString("stacod").equalsIgnoreCase("2")){
                    lblMasssge.setForeground(Color.red);
                    lblMasssge.setText("Already Redeem");
                    btnExit.requestFocus();
                }
            }
            
            // The RMS table is searched with the same SBU, location and barcode only when the POS
            // table had no row.
            if(!bool_isVoucherIsthere){
                _stmtRms.setString(1, _dbConnection.getStrSBU_CODE());
                _stmtRms.setString(2, _dbConnection.getStrLOC_CODE());
                _stmtRms.setString(3, prm_strVouchar);
                rs = _stmtRms.executeQuery();
                if(rs.next()){
                    bool_isVoucherIsthere = true;
                    if(rs.getString("stacod").equalsIgnoreCase("2")){
                        lblMasssge.setForeground(Color.red);
                        lblMasssge.setText("Already Redeem");
                        btnExit.requestFocus();
                    }
                }
            }
            
            // Head office is consulted only for vouchers found in neither local table; its query
            // uses the SBU code and barcode but not the location.
            if(!bool_isVoucherIsthere){
                // An unavailable head-office connection is reported with its exception message,
                // and the method then continues to the query below.
                if(!_dbMarksysConnection.getMarksysConnection())
                    JOptionPane.showMessageDialog(this,"HO Connection Not Available\n"+_dbMarksysConnection.getException().getLocalizedMessage(),"Error",javax.swing.JOptionPane.ERROR_MESSAGE);
                
                getDbMarksys();
                // The table name is prefixed with the voucher schema from the POS connection, and
                // Oracle nvl replaces null reference, redeem-reference and lost-remark values with
                // empty strings.
                String m_strSQL = "select   barcod, gvamnt,issddt, issloc, solddt, sldloc, redmdt, redloc, status, bookno, nvl(refrnc,'') as refrnc, nvl(refred,'') as refred, pageno, serial, serlet, batcno, autcod, nvl(lostrem,'') as lostrem from "+_dbConnection.getStrGVSchema()+".rmsthrdprtygv where   sbucod=? and  barcod=?";
                _stmt = _dbMarksysConnection.getConn4().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                _stmt.setString(1, _dbConnection.getStrSBU_CODE());
                _stmt.setString(2, prm_strVouchar);
                rs = _stmt.executeQuery();
                if(rs.next()){
                    // Only status "1" counts as active: it turns the label green, enables Save &
                    // Exit and focuses it. Any other status shows a red "Deactive" and focuses
                    // Exit.
                    if(rs.getString("status").equals("1")){
                        lblMasssge.setText("Active");
                        btnSaveExit.setEnabled(true);
                        lblMasssge.setForeground(Color.GREEN);
                        btnSaveExit.requestFocus();
                        
                    }else{
                        lblMasssge.setForeground(Color.red);
                        lblMasssge.setText("Deactive");
                        btnExit.requestFocus();
                    }
                }
                else{
                    lblMasssge.setForeground(Color.red);
                    lblMasssge.setText("Can not Find");
                    btnExit.requestFocus();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            JOptionPane.showMessageDialog(this,e.getMessage(),"Error",javax.swing.JOptionPane.ERROR_MESSAGE);
            txtVoucharId.requestFocus();
        }finally{
            // Cleanup runs on every path, including when a local table matched and head office was
            // never queried, and it releases the head-office thread connection each time.
            try{
                if(rs != null){
                    rs.close();
                    rs=null;
                }
                if(_stmt != null){
                    _stmt.close();
                    _stmt=null;
                }
                getDbMarksys().closeThreadConnection();
            }catch(Exception ee){ ee.printStackTrace(); }
        }
    }
    private void panButtonKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_panButtonKeyPressed
        
    }//GEN-LAST:event_panButtonKeyPressed
    
    //Method  : To clear all GUI screen data of Vouchar.
    //Reuturn : integer value
    public int clearGUIdata(){
        try {
            txtVoucharId.setText("");
            lblMasssge.setText("");
            _billloyaltyCollector.setStrVoucharNo("");
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }
    
    /**
     * With focus on Exit, both F12 and Enter clear the form and dispose of the dialog, and the
     * Left arrow moves focus back to Save & Exit.
     */
    private void btnExitKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_btnExitKeyPressed
        if(evt.getKeyCode() == KeyEvent.VK_F12){
            clearGUIdata();
            dispose();
        }
        if(evt.getKeyCode() == KeyEvent.VK_ENTER){
            clearGUIdata();
            dispose();
        }
        if(evt.getKeyCode() == KeyEvent.VK_LEFT)
            btnSaveExit.requestFocus();
    }//GEN-LAST:event_btnExitKeyPressed
    
    private void txtVoucharIdKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtVoucharIdKeyTyped
        
    }//GEN-LAST:event_txtVoucharIdKeyTyped
    
    /**
     * With focus on Save & Exit, both F11 and Enter store the trimmed field text and hide the
     * dialog, and the Right arrow moves focus to Exit.
     */
    private void btnSaveExitKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_btnSaveExitKeyPressed
        try {
            if(evt.getKeyCode() == KeyEvent.VK_F11){
                _billloyaltyCollector.setStrVoucharNo(txtVoucharId.getText().trim());
                hide();
            }else if(evt.getKeyCode() == KeyEvent.VK_ENTER){
                _billloyaltyCollector.setStrVoucharNo(txtVoucharId.getText().trim());
                hide();
            }
            if(evt.getKeyCode() == KeyEvent.VK_RIGHT)
                btnExit.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
    }//GEN-LAST:event_btnSaveExitKeyPressed
    
    
    /**
     * Repeats the constructor's deferred focus request once the window has opened, so the cursor
     * lands in the voucher field when the dialog first appears.
     */
    private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                BillFrmVoucharCollector.this.txtVoucharId.requestFocus();
            }
        });
    }//GEN-LAST:event_formWindowOpened
    
    public void keyTyped(KeyEvent e) {
        if (e.getSource() == txtVoucharId) {
            char c = e.getKeyChar();
            if (!(Character.isDigit(c)
            || (c == KeyEvent.VK_BACK_SPACE)
            || (c == KeyEvent.VK_DELETE)
            ||(c == '.'))) {
                getToolkit().beep();
                e.consume();
            }
        }
    }
    
    public void keyPressed(KeyEvent e) {
        if ((e.getSource() == txtVoucharId)) {
            if ((e.getKeyCode() == KeyEvent.VK_ESCAPE)) {
            }
        }
    }
    
    public void keyReleased(KeyEvent e) {
    }
    
    /**
     * Lets the caller check, after the dialog closes, whether a handler caught a failure; it
     * returns null if none has occurred.
     */
    public Exception getException() {
        return _exception;
    }
    
    /**
     * Public entry that resets the form and the collector's voucher number through clearGUIdata,
     * with its return value ignored.
     */
    public void clearVoucharData(){
        clearGUIdata();
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnExit;
    private javax.swing.JButton btnSaveExit;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JTable jTable1;
    private javax.swing.JTable jTable2;
    private javax.swing.JLabel lblMasssge;
    private javax.swing.JPanel panButton;
    private javax.swing.JTextField txtDate;
    private javax.swing.JTextField txtLocCode;
    private javax.swing.JTextField txtMachineCode;
    private javax.swing.JTextField txtReciptNo;
    private javax.swing.JTextField txtUserId;
    /**
     * The voucher field is public, so code outside this dialog can read or set the entered number
     * directly.
     */
    public javax.swing.JTextField txtVoucharId;
    // End of variables declaration//GEN-END:variables
    
}
