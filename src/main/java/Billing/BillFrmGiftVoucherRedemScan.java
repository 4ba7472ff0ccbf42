/*
 * Runs the gift-voucher redemption step at the till. Cashiers scan voucher barcodes, or key in
 * book and page details under manager approval. The dialog checks them against the head-office
 * voucher tables and writes the accepted ones to a local temporary table. The popup code picks the
 * mode: "1" handles the store's own vouchers and parses the amount from the barcode, while "2"
 * handles third-party vouchers whose amount comes from the database or is typed in. The table
 * tblVou is the shared state: scanning adds rows, Verify fills the status and authorisation
 * columns, Activate approves inactive rows, and Add saves only rows whose status or remark marks
 * them accepted. Enabling buttons forces the order scan, Verify, optionally Activate, then Add,
 * and helpers report failure by returning 0 or null with the cause left in _exception.
 */
package Billing;

import Login.LgFrmMgrAuthentication;

import dbAccess.ConnectionOrMarksys;
import dbAccess.ConnectionPosDB;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class BillFrmGiftVoucherRedemScan extends javax.swing.JDialog {
    /**
     * Holds the last failure from a helper; methods that return 0 or null set it first, so callers
     * such as cmbAddActionPerformed and the F10 branch can rethrow its message for display.
     */
    private Exception _exception; 
    boolean clear=false;
    int count=0;  
    private BillFinalizeCtrl _BillFinalizeCtrl; 
    /**
     * Created anew on each Verify that has rows, and returned by getDbMarksys; it stays null until
     * the first such Verify.
     */
    private ConnectionOrMarksys _dbMarksysConnection;
    ConnectionPosDB _dbConnection;
    private BillHeader _bllHeader;
    /**
     * Comma-terminated list of saved barcodes, e.g. "B1,B2,"; both save methods append to it and
     * nothing here clears it before it is handed to the controller.
     */
    private String _strvourem="";
    /**
     * Running total of accepted voucher amounts. It is reset at the start of Verify and of each
     * save, raised by Activate, and replaced by validateTotalAmountToBePaidFor3dParty on success.
     * Add proceeds only when it is above zero.
     */
    private double _dblAmt=0;
    private String _strAuthorizeID="";
    private String _strAuthorizeRemark="";
    /**
     * Placeholder written into column 0 for vouchers entered through F10. In mode 1, Verify
     * recognises those rows by this exact value and skips the database checks for them.
     */
    private String _strUnReadBarCode="";
    /**
     * Ceiling for the voucher total; both validate methods reject a total strictly above it, so a
     * total equal to the amount due is allowed.
     */
    private double _dblAmtToBePaid=0;
    /**
     * Set once Verify finds a voucher with status "0"; it makes the Activate button visible and
     * gates the Activate handler.
     */
    private boolean _bolAllowAuthority=false;
    /**
     * Sum of the amounts of status "0" vouchers; it is zeroed only in the constructor.
     */
    private double _dblAmtNotActive=0;    
    /**
     * Mode code from the caller; "1" and "2" select the behaviour throughout, and other values
     * fall through most branches.
     */
    private String _strPopUp;
    
    public BillFrmGiftVoucherRedemScan(java.awt.Frame parent, boolean modal,String prm_strAmountToBePaid,String prm_strPopUpCode) {
        super(parent, modal);
        initComponents();
        // Bill header singleton; it is read after each manager login for the manager ID and
        // remarks, and when saving for the machine, receipt number and date.
        _bllHeader=BillHeader.getBillHeader();
        // Receives the redemption results through its setters; the promotion checks used during
        // Verify are static calls on the class.
        _BillFinalizeCtrl=new BillFinalizeCtrl();
        // Local POS connection, used for the temporary-table inserts and the F10 face-value
        // lookup; the head-office queries also take their schema and SBU code from it.
        _dbConnection=ConnectionPosDB.getConnectionPosDB();
        _dblAmt=0;
        _dblAmtNotActive=0;
        _strAuthorizeID="";
        _strAuthorizeRemark="";
        _strUnReadBarCode="0000000000000";
        // Parsed once here; a non-numeric argument makes the constructor throw
        // NumberFormatException before the dialog is shown.
        _dblAmtToBePaid=Double.parseDouble(prm_strAmountToBePaid);
        // Clears the controller's redemption results, so they stay empty or "0.00" unless a save
        // method later succeeds.
        _BillFinalizeCtrl.setStrGiftVoucherSerialsRedeemed("");
        _BillFinalizeCtrl.setStrGiftVoucherRedeemValue("0.00");
        _BillFinalizeCtrl.setStrGiftVoucherAuthorizeID("");
        _BillFinalizeCtrl.setStrGiftVoucherAuthorizeRemark("");
        // Verify is enabled only after a row is added, and Add only after Verify or Activate has
        // accepted an amount.
        cmbAdd.setEnabled(false);
        cmbDelete.setEnabled(false);
        cmdReActive.setVisible(false);
        tblVou.getTableHeader().setReorderingAllowed(false);
        tblVou.getColumnModel().getColumn(0).setPreferredWidth(100);
        tblVou.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblVou.getColumnModel().getColumn(2).setPreferredWidth(200);
        // All three sized columns share the renderer, which hides column 0 and, in mode 2, paints
        // every cell as selected.
        tblVou.getColumnModel().getColumn(0).setCellRenderer(new CustomCellRenderer());
        tblVou.getColumnModel().getColumn(1).setCellRenderer(new CustomCellRenderer());
        tblVou.getColumnModel().getColumn(2).setCellRenderer(new CustomCellRenderer());
        _strPopUp=prm_strPopUpCode;
        // The F10 hint is hidden in mode 2 because the F10 branch acts only in mode 1.
        if(_strPopUp.equals("2")){
            jLabel4.setVisible(false);
        }
        jlabelPromo.setVisible(false);
        promobg.setVisible(false);
        // The table starts disabled so nothing can be typed into the amount column until the mode
        // 2 verification re-enables it.
        tblVou.setEnabled(false);
        // The focus request is queued on the event thread so it takes effect once the dialog has
        // been realised and shown.
        SwingUtilities.invokeLater(
             new Runnable() { 
            public void run() { 
                txtBarcode.requestFocus(); 
            } 
        });
    }

    /**
     * Masks the barcode column with white text on white and a zero-size font, keeping scanned
     * codes hidden like the password field they were typed into. In mode 2 it forces isSelected,
     * so cells render with the selection colours.
     */
    private class CustomCellRenderer extends DefaultTableCellRenderer {  
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,   
              boolean hasFocus, int row, int column) { 
            if(_strPopUp.equals("2")){
                isSelected=true;
            }
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if(column==0){
                c.setForeground(Color.WHITE); 
                c.setBackground(Color.WHITE); 
                c.setFont(new java.awt.Font("Arial", 0, 0));
            }                  
            return c;
        } 
    } 

    /**
     * Doubles single quotes so a value can be placed inside an SQL string literal.
     */
    private static String escapeSql(String value) {
        // Example: O'Neil becomes O''Neil. A null value stays null, and string concatenation at
        // the call sites would then insert the text null.
        return value == null ? null : value.replace("'", "''");
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblVou = new javax.swing.JTable();
        cmbAdd = new javax.swing.JButton();
        cmbDelete = new javax.swing.JButton();
        cmbClose = new javax.swing.JButton();
        lblTotal = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        txtBarcode = new javax.swing.JPasswordField();
        jLabel4 = new javax.swing.JLabel();
        cmdReActive = new javax.swing.JButton();
        promobg = new javax.swing.JPanel();
        jlabelPromo = new javax.swing.JLabel();

        // The window close button does nothing; the dialog leaves only through Close, Add, Escape
        // or the refusal paths that call dispose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Gift Voucher Redemption");
        getContentPane().setLayout(null);

        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel1.setLayout(null);

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel1.setText("Barcode");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(10, 20, 50, 20);

        tblVou.setBackground(new java.awt.Color(204, 204, 204));
        tblVou.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Barcode", "Amount", "Status", "Manager ID", "Remark", "Book No", "Page No", "Auth Code"
            }
        ) {
            // Column 1 (Amount) is the only editable column, and it is typed into only in mode 2
            // once the table is enabled. The columns are 0 barcode, 1 amount, 2 status text that
            // decides saving, 3 manager ID, 4 remark, 5 book, 6 page and 7 authentication code.
            boolean[] canEdit = new boolean [] {
                false, true, false, false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tblVou.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tblVou.setRowSelectionAllowed(false);
        tblVou.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tblVouKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tblVou);

        jPanel1.add(jScrollPane1);
        jScrollPane1.setBounds(10, 70, 430, 150);

        cmbAdd.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        cmbAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/save_24x24.png"))); // NOI18N
        cmbAdd.setText("Add");
        cmbAdd.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmbAdd.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmbAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbAddActionPerformed(evt);
            }
        });
        cmbAdd.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbAddKeyPressed(evt);
            }
        });
        jPanel1.add(cmbAdd);
        cmbAdd.setBounds(80, 230, 69, 50);

        cmbDelete.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        cmbDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/down_24x24.png"))); // NOI18N
        // cmbDelete carries the text Verify, and its handler performs verification, not deletion.
        cmbDelete.setText("Verify");
        cmbDelete.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmbDelete.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmbDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbDeleteActionPerformed(evt);
            }
        });
        cmbDelete.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbDeleteKeyPressed(evt);
            }
        });
        jPanel1.add(cmbDelete);
        cmbDelete.setBounds(10, 230, 69, 50);

        cmbClose.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        cmbClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cancel_48.png"))); // NOI18N
        cmbClose.setText("Close");
        cmbClose.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmbClose.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmbClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbCloseActionPerformed(evt);
            }
        });
        cmbClose.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbCloseKeyPressed(evt);
            }
        });
        jPanel1.add(cmbClose);
        cmbClose.setBounds(150, 230, 69, 50);

        lblTotal.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        lblTotal.setForeground(new java.awt.Color(204, 0, 0));
        lblTotal.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        // Starts as "0.00", but later updates use String.valueOf and produce text such as "0.0" or
        // "500.0". Verify's "0.00" check therefore blocks only when no total has ever been
        // written.
        lblTotal.setText("0.00");
        jPanel1.add(lblTotal);
        lblTotal.setBounds(340, 250, 100, 20);

        jLabel2.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel2.setText("Total Amount");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(360, 230, 80, 20);

        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/4.png"))); // NOI18N
        jPanel1.add(jLabel3);
        jLabel3.setBounds(230, 20, 30, 20);

        // Key presses handle Enter, F10, Escape and Down; key typed filters the characters allowed
        // into the field.
        txtBarcode.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtBarcodeKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtBarcodeKeyTyped(evt);
            }
        });
        jPanel1.add(txtBarcode);
        txtBarcode.setBounds(60, 20, 160, 20);

        jLabel4.setFont(new java.awt.Font("Times New Roman", 1, 11)); // NOI18N
        jLabel4.setText("<html><center>Press F10</center>If Server Connection N/A Or Unable To Read Barcode</html>");
        jLabel4.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(jLabel4);
        jLabel4.setBounds(270, 10, 170, 50);

        cmdReActive.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        cmdReActive.setIcon(new javax.swing.ImageIcon(getClass().getResource("/4.png"))); // NOI18N
        cmdReActive.setText("Activate");
        cmdReActive.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdReActive.setMargin(new java.awt.Insets(2, 2, 2, 2));
        cmdReActive.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdReActive.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdReActiveActionPerformed(evt);
            }
        });
        jPanel1.add(cmdReActive);
        cmdReActive.setBounds(230, 230, 69, 50);

        promobg.setBackground(new java.awt.Color(204, 255, 204));
        promobg.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        jlabelPromo.setFont(new java.awt.Font("Tahoma", 1, 10)); // NOI18N
        jlabelPromo.setText("Promotion Active");

        javax.swing.GroupLayout promobgLayout = new javax.swing.GroupLayout(promobg);
        promobg.setLayout(promobgLayout);
        promobgLayout.setHorizontalGroup(
            promobgLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jlabelPromo, javax.swing.GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE)
        );
        promobgLayout.setVerticalGroup(
            promobgLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(promobgLayout.createSequentialGroup()
                .addComponent(jlabelPromo)
                .addGap(0, 3, Short.MAX_VALUE))
        );

        jPanel1.add(promobg);
        promobg.setBounds(320, 270, 120, 20);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(5, 5, 450, 290);

        setSize(new java.awt.Dimension(471, 340));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Removes the temporary voucher rows through the controller, and in mode 2 also the
     * third-party rows. Escape in the barcode field disposes without these calls.
     */
    private void cmbCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbCloseActionPerformed
        _BillFinalizeCtrl.deleteTempGiftVoucherExit();
        if(_strPopUp.equals("2")){
            _BillFinalizeCtrl.deleteTempThrPrtGiftVoucherExit();
        }
        dispose();
    }//GEN-LAST:event_cmbCloseActionPerformed

    /**
     * Verify needs a total other than the initial "0.00" and an empty barcode field before it
     * opens a head-office connection. If the connection fails, a manager can approve the rows
     * offline. Otherwise each row is checked against the promotion table and the voucher table for
     * its mode, and its status column is filled. Accepted amounts are summed into _dblAmt before
     * the buttons switch to the Add step.
     */
    private void cmbDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbDeleteActionPerformed
        ResultSet rs=null;    
        Statement _stmt=null;
	    Statement _stmt1=null;
        try
        {
            // Each thrown exception goes to the catch below and is shown in an error box.
            if(lblTotal.getText().trim().equalsIgnoreCase("0.00"))
            throw new Exception("No Voucher Amount to Add");
            
            // Text still in the barcode field means a scan that has not yet been committed with
            // Enter.
            if(!txtBarcode.getText().trim().equals("")){
                throw new Exception("Please Add The Voucher Before Verification.");
            }
            // With an empty table nothing happens apart from the finally block.
            if(tblVou.getRowCount()>0){
                _dbMarksysConnection=new ConnectionOrMarksys();
                // The connection attempt reported failure, so the head-office checks are replaced
                // by manager approval.
                if(!_dbMarksysConnection.getMarksysConnection()){
                    JOptionPane.showMessageDialog(this,
                    "HO Connection Not Available\n" + _dbMarksysConnection.getException().getLocalizedMessage(), 
                    "Error",JOptionPane.ERROR_MESSAGE);
                    if(_strPopUp.equals("1")){
                        LgFrmMgrAuthentication mgrAuthentication=new LgFrmMgrAuthentication(JOptionPane.getFrameForComponent(this),true,"GV Redemption,Oracle Connection Failed");
                        mgrAuthentication.setVisible(true);
                        // The modal login has returned by this point; the manager ID is then read
                        // from the shared bill header, and an empty value counts as refusal.
                        if(!_bllHeader.getStrMngId().equals("") && (_bllHeader.getStrMngId()!=null))
                        {
                            _strAuthorizeID=_bllHeader.getStrMngId();
                            _strAuthorizeRemark=(_bllHeader.getStrremarks()==null)?"":_bllHeader.getStrremarks();
                            _dblAmt=0;
                            // One book, page and code dialog opens per row, and a row counts only
                            // when all three fields come back non-empty. For example, rows of 500
                            // and 1000 with the second dialog left blank give a total of 500.
                            for(int i=0;i<tblVou.getRowCount();i++){
                                BillFrmGiftVoucherAuthentication gvath=new BillFrmGiftVoucherAuthentication(JOptionPane.getFrameForComponent(this),true);
                                gvath.setVisible(true);
                                if(!gvath.getStrBookNo().equals("") && !gvath.getStrPageNo().equals("") && !gvath.getStrAuthenticationCode().equals("")){
                                    tblVou.setValueAt(_strAuthorizeID,i,3);
                                    // When the controller reports promotion eligibility, the
                                    // remark also carries the promo ids after "|PROMO-", so the
                                    // saved row records them.
                                    if(BillFinalizeCtrl.isBoolGVPromoEligible()) {
                                        String m_strMatchPromoid = _strAuthorizeRemark + "|PROMO-" + BillFinalizeCtrl.getGVPromoIds();
                                        tblVou.setValueAt(m_strMatchPromoid, i, 4);
                                    }else{
                                        tblVou.setValueAt(_strAuthorizeRemark,i,4);
                                    }
                                    tblVou.setValueAt(gvath.getStrBookNo(),i,5);
                                    tblVou.setValueAt(gvath.getStrPageNo(),i,6);
                                    tblVou.setValueAt(gvath.getStrAuthenticationCode(),i,7); 
                                    _dblAmt+=Double.parseDouble(tblVou.getValueAt(i,1).toString());
                                    tblVou.setValueAt("Manager Authenticated",i,2);
                                    tblVou.changeSelection(i,0,false,false);
                                }else{
                                    tblVou.setValueAt("Authentication Failed",i,2);
                                    tblVou.changeSelection(i,0,false,false);
                                }
                                gvath.dispose();
                                gvath=null;
                            }
                            // Moves to the Add step even if every row failed; Add itself rejects a
                            // zero total.
                            cmbAdd.setEnabled(true);
                            cmbDelete.setEnabled(false);
                            txtBarcode.setEnabled(false);
                            lblTotal.setText(String.valueOf(_dblAmt));
                        }else{
                            // Refusal closes the dialog without removing the temporary rows.
                            JOptionPane.showMessageDialog(this,"Incorrect Manager Id","Error",JOptionPane.ERROR_MESSAGE);
                           this.dispose();
                        }
                    }else if(_strPopUp.equals("2")){
                        // In mode 2 offline, all rows are approved at once with no per-row dialog.
                        // The table is then enabled so the cashier can type each amount into
                        // column 1.
                        LgFrmMgrAuthentication mgrAuthentication=new LgFrmMgrAuthentication(JOptionPane.getFrameForComponent(this),true,"Third Party GV Redemption");
                        mgrAuthentication.setVisible(true); 
                        if(!_bllHeader.getStrMngId().equals("") && (_bllHeader.getStrMngId()!=null)){
                            _strAuthorizeID=_bllHeader.getStrMngId();
                            _strAuthorizeRemark=(_bllHeader.getStrremarks()==null)?"":_bllHeader.getStrremarks();
                            for(int i=0;i<tblVou.getRowCount();i++){
                                tblVou.setValueAt("Manager Authenticated",i,2);
                                tblVou.setValueAt(_strAuthorizeID,i,3);
                                if(BillFinalizeCtrl.isBoolGVPromoEligible()) {
                                    String m_strMatchPromoid = _strAuthorizeRemark + "|PROMO-" + BillFinalizeCtrl.getGVPromoIds();
                                    tblVou.setValueAt(m_strMatchPromoid, i, 4);
                                }else{
                                    tblVou.setValueAt(_strAuthorizeRemark,i,4);
                                } 
                            }
                            tblVou.setEnabled(true);
                            tblVou.requestFocus();
                        }else{
                             JOptionPane.showMessageDialog(this,"Incorrect Manager Id","Error",JOptionPane.ERROR_MESSAGE);
                             this.dispose();
                             for(int i=0;i<tblVou.getRowCount();i++){
                                tblVou.setValueAt("Authentication Failed",i,2);
                             }
                        }
                        // Runs after either branch. The label shows the current _dblAmt, which
                        // this path does not recompute, and Add later revalidates the typed
                        // amounts.
                        JOptionPane.showMessageDialog(this,"Please Fill the Amount.","Information",JOptionPane.INFORMATION_MESSAGE);
                        cmbAdd.setEnabled(true);
                        cmbDelete.setEnabled(false);
                        txtBarcode.setEnabled(false);
                        lblTotal.setText(String.valueOf(_dblAmt));
                    }                    
                }else{             
                    // In the connected path, _stmt is reused for the per-row voucher query, while
                    // _stmt1 is opened and closed per row for the promotion lookup; both use conn4
                    // of the head-office connection.
                    _stmt = getDbMarksys().getConn4().createStatement(java.sql.ResultSet.TYPE_SCROLL_SENSITIVE,java.sql.ResultSet.CONCUR_READ_ONLY);
                    _dblAmt=0;
                    // Set once any row matches an eligible promotion and kept for the rest of the
                    // loop, so later VALID rows also show the promotion banner.
                    boolean m_bolPromoActive=false;
                    for(int i=0;i<tblVou.getRowCount();i++)
                    {
                        // Rows entered through F10 carry the placeholder barcode and were already
                        // authorised by a manager with book, page and authentication code.
                        if(_strPopUp.equals("1") && tblVou.getValueAt(i,0).toString().equals(_strUnReadBarCode)){
                            tblVou.setValueAt("Manager Authenticated",i,2);
                            _dblAmt+=Double.parseDouble(tblVou.getValueAt(i,1).toString());
                            tblVou.changeSelection(i,0,false,false);
                            continue;
                        }
				        _stmt1 = getDbMarksys().getConn4().createStatement(java.sql.ResultSet.TYPE_SCROLL_SENSITIVE,java.sql.ResultSet.CONCUR_READ_ONLY);
				        String m_strSQL="";
                        boolean m_bolPromoSuccess=true;
                        String m_strMatchPromoid="";
                        // The promotion lookup filters on SBU, barcode and a promotype equal to
                        // the popup code.
                        m_strSQL="select SBUCOD,LOCCOD, BARCOD,GVAMNT,PROMOID, PROMOTYPE, REDMDT,REDBY,STATUS,CREABY ,CREADT from "+_dbConnection.getStrGVSchema()+".POSPROMOVOUCHER where   sbucod='"+_dbConnection.getStrSBU_CODE()+"' and  barcod='"+escapeSql(tblVou.getValueAt(i,0).toString())+"' and promotype ='"+_strPopUp+"'";
                        rs = _stmt1.executeQuery(m_strSQL);
                        // Without a promotion record the voucher counts as ordinary and passes.
                        // With a record it passes only if the controller is promo-eligible and
                        // lists its PROMOID. Otherwise it fails the promotion criteria even when
                        // it is active.
                        if(rs.next())
                        {
                            if(BillFinalizeCtrl.isBoolGVPromoEligible()) {
                                if(BillFinalizeCtrl.isContainGVPromoId(rs.getString("PROMOID"))) {
                                    m_bolPromoSuccess = true;
                                    m_strMatchPromoid = "|PROMO-" + rs.getString("PROMOID");
                                    m_bolPromoActive = true;
                                }else{
                                    m_bolPromoSuccess = false;
                                }
                            }else{
                                m_bolPromoSuccess = false;
                            }
                        }

                        else
                        {
                            m_bolPromoSuccess = true;
                        }
                        // Closed here before rs is reused for the voucher query on _stmt.
                        if (rs != null) {
                            rs.close();
                            rs = null;
                        }
                        if (_stmt1 != null) {
                            _stmt1.close();
                            _stmt1 = null;
                        }
                        // Both modes select the same columns, mode 1 from the store voucher table
                        // and mode 2 from the third-party table.
                        if(_strPopUp.equals("1")){
                            m_strSQL="select   barcod, gvamnt,"
                            +"issddt, issloc, solddt, sldloc, redmdt, "
                            +"redloc, status, bookno, nvl(refrnc,'') as refrnc, "
                            +"nvl(refred,'') as refred, pageno, serial, serlet, batcno, autcod, "
                            +"nvl(lostrem,'') as lostrem "
                            +"from "+_dbConnection.getStrGVSchema()+".rmsgiftvouch where   sbucod='"+_dbConnection.getStrSBU_CODE()+"' and  barcod='"+escapeSql(tblVou.getValueAt(i,0).toString())+"'";
                        }else if(_strPopUp.equals("2")){
                            m_strSQL="select   barcod, gvamnt,"
                            +"issddt, issloc, solddt, sldloc, redmdt, "
                            +"redloc, status, bookno, nvl(refrnc,'') as refrnc, "
                            +"nvl(refred,'') as refred, pageno, serial, serlet, batcno, autcod, "
                            +"nvl(lostrem,'') as lostrem "
                            +"from "+_dbConnection.getStrGVSchema()+".rmsthrdprtygv where   sbucod='"+_dbConnection.getStrSBU_CODE()+"' and  barcod='"+escapeSql(tblVou.getValueAt(i,0).toString())+"'";
                        }
                        rs = _stmt.executeQuery(m_strSQL);
                        if(rs.next())
                        {
                            // Mode 2 amounts come from the database record and overwrite column 1;
                            // an empty value becomes "0.0".
                            if(_strPopUp.equals("2")){
                                 tblVou.setValueAt(rs.getString("gvamnt").equals("")?"0.0":rs.getString("gvamnt"),i,1);//used for getting amount from table when store voucher in db
                            }
                            String m_strgvStatus=rs.getString("status");
                            // Status "2" is reported as already redeemed, with the book number
                            // prefixed by serlet, the page, and a remark from refred or, when that
                            // is empty, lostrem. Nothing is added to the total.
                            if(m_strgvStatus.trim().equals("2"))
                            {
                                String m_strRemark="";
                                if(rs.getString("refred")!=null && !rs.getString("refred").equals("")){
                                    m_strRemark=rs.getString("refred");
                                }else{
                                    m_strRemark=rs.getString("lostrem")==null?"":rs.getString("lostrem");
                                }
                                tblVou.setValueAt("Vouchcer Already Redeemed-Book No: "+rs.getString("serlet")+rs.getString("bookno")+" Page No:"+rs.getString("pageno")+"Remark:"+m_strRemark,i,2);
                                tblVou.changeSelection(i,0 ,false,false);
                            }  
                            else
                            {                        
                                // For status "0" the amount goes into _dblAmtNotActive and
                                // Activate is allowed, but _dblAmt stays unchanged until Activate
                                // runs. A status other than 0, 1 or 2 leaves the status column
                                // blank, so the row is not saved.
                                if(m_strgvStatus.trim().equals("0"))
                                {                        
                                    tblVou.setValueAt("Not Active For Redemption-Book No: "+rs.getString("serlet")+rs.getString("bookno")+" Page No:"+rs.getString("pageno"),i,2);
                                    _dblAmtNotActive+=Double.parseDouble(tblVou.getValueAt(i,1).toString());
                                    tblVou.changeSelection(i,0 ,false,false);
                                    _bolAllowAuthority=true;
                                }
                                // With status "1" and a passed promotion check, the row becomes
                                // VALID, its remark is the matched promo id or an empty string,
                                // and its amount is added. A failed check zeroes the amount in
                                // mode 2 so it drops out of later totals.
                                if(m_strgvStatus.trim().equals("1"))  
                                {
                                    if(m_bolPromoSuccess) {
                                        tblVou.setValueAt("VALID", i, 2);
                                        tblVou.setValueAt(m_strMatchPromoid, i, 4);
                                        if (m_bolPromoActive) {
                                            jlabelPromo.setVisible(true);
                                            promobg.setVisible(true);
                                        }
                                        _dblAmt += Double.parseDouble(tblVou.getValueAt(i, 1).toString());
                                        tblVou.changeSelection(i, 0, false, false);
                                    }else{
                                        if(_strPopUp.equals("2")){
                                            tblVou.setValueAt("0.0",i,1);//used for getting amount from table when store voucher in db
                                        }
                                        tblVou.setValueAt("Promo Criteria Fails-"+"Bar Code No: "+rs.getString("barcod"),i,2);
                                        tblVou.changeSelection(i,0 ,false,false);
                                    }
                                }
                            }
                        }                            
                        else
                        {  
                            // For an unknown barcode, mode 2 zeroes the amount so the later total
                            // check and the save ignore it.
                            if(_strPopUp.equals("2"))
                                tblVou.setValueAt("0.0",i,1);//used for getting amount from table when store voucher in db                             
                            tblVou.setValueAt("Voucher Details Not Found",i,2);
                            tblVou.changeSelection(i,0 ,false,false);
                        }
                    }
                    // On success the mode 2 total check replaces _dblAmt with the sum of every
                    // row's column 1, which includes rows marked redeemed, since only not-found
                    // and promo-failed rows were zeroed.
                    if(_strPopUp.equals("2")){
                        if(validateTotalAmountToBePaidFor3dParty()==0){
                            txtBarcode.setText("");
                            txtBarcode.requestFocus();
                             tblVou.setEnabled(true);
                            throw new Exception(getException().getLocalizedMessage());
                        }
                    }


                }
                // Example: a VALID 500 row and a status "0" 1000 row give _dblAmt 500 and
                // _dblAmtNotActive 1000. The label shows 500.0, Activate appears, and Add stays
                // disabled until a manager approves the second voucher.
                if(_dblAmt>0){
                    cmbAdd.setEnabled(true);
                    cmbDelete.setEnabled(false);
                    txtBarcode.setEnabled(false);
                    lblTotal.setText(String.valueOf(_dblAmt));
                }
                if(_dblAmtNotActive>0){
                    if(_bolAllowAuthority){
                        cmdReActive.setVisible(true);
                        cmbAdd.setEnabled(false);
                    }
                }else{
                    // With no inactive amount this subtracts zero, so the label equals _dblAmt;
                    // the line also runs when _dblAmt is 0.
                    lblTotal.setText(String.valueOf(_dblAmt-_dblAmtNotActive));                    
                }
                cmbAdd.requestFocus();
            }      
            
        }catch(Exception e)
        {
                e.printStackTrace();
                _exception=e;
                JOptionPane.showMessageDialog(this,e.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
        }finally
        {
            try{
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (_stmt != null) {
                    _stmt.close();
                    _stmt = null;
                }
                 // Runs on every exit. The inner catch absorbs close failures, including a null
                 // connection when Verify stopped before creating one.
                 getDbMarksys().closeThreadConnection();
            }catch(Exception e){
                e.printStackTrace();
            }        
        }
    }//GEN-LAST:event_cmbDeleteActionPerformed

    /**
     * In mode 2 Add rechecks the total against the amount due, because amounts may have been typed
     * after Verify. The save method for the mode then writes the accepted rows. The dialog closes
     * only when _dblAmt is positive and the save returned 1.
     */
    private void cmbAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbAddActionPerformed
        try
        {
            if(_strPopUp.equals("2")){
                if(validateTotalAmountToBePaidFor3dParty()==0){
                    throw new Exception(getException().getLocalizedMessage());
                }
            }
            if(_dblAmt>0){
                if(_strPopUp.equals("1")){
                    if(saveToGiftVoucherTempTable()==0)//getGv table .This table value is used to store data in database
                        throw new Exception(getException().getLocalizedMessage());
                }else if(_strPopUp.equals("2")){
                    if(saveToGiftVoucherTempTableFor3dPrty()==0)//getGv table .This table value is used to store data in database
                        throw new Exception(getException().getLocalizedMessage());
                }
                this.dispose();
            }
            else
                throw new Exception("No Voucher Amount to Add.");
        }catch(Exception e)
        {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,e.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmbAddActionPerformed

    /**
     * Left and Right move focus around Verify, Add and Close in a loop; Enter runs the handler
     * with a null event, which none of the handlers read.
     */
    private void cmbAddKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbAddKeyPressed
        if(evt.getKeyCode()==evt.VK_RIGHT)
        {
            cmbClose.requestFocus();
        }
        if(evt.getKeyCode()==evt.VK_LEFT)
        {
            cmbDelete.requestFocus();
        }
        if(evt.getKeyCode()==evt.VK_ENTER)
        {
            cmbAddActionPerformed(null);
        }
    }//GEN-LAST:event_cmbAddKeyPressed

    /**
     * Verify has no Left target; Right moves focus to Add.
     */
    private void cmbDeleteKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbDeleteKeyPressed
        if(evt.getKeyCode()==evt.VK_RIGHT)
        {
            cmbAdd.requestFocus();
        }
        if(evt.getKeyCode()==evt.VK_ENTER)
        {
            cmbDeleteActionPerformed(null);
        }
    }//GEN-LAST:event_cmbDeleteKeyPressed

    private void cmbCloseKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbCloseKeyPressed
        if(evt.getKeyCode()==evt.VK_RIGHT)
        {
            cmbDelete.requestFocus();
        }
        if(evt.getKeyCode()==evt.VK_LEFT)
        {
            cmbAdd.requestFocus();
        }
        if(evt.getKeyCode()==evt.VK_ENTER)
        {
            cmbCloseActionPerformed(null);
        }
    }//GEN-LAST:event_cmbCloseKeyPressed

    /**
     * Escape closes, Enter commits the typed code as a row, F10 adds an unreadable voucher under
     * manager approval in mode 1, and Down moves to Verify. Every failure lands in the catch,
     * which clears the field and shows the message.
     */
    private void txtBarcodeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtBarcodeKeyPressed
        try{
            if(evt.getKeyCode() == evt.VK_ESCAPE)
            {
                this.clear=false;
                this.count=0;
                // Escape disposes without the temporary-row cleanup that Close performs.
                dispose();
            }
            else if(evt.getKeyCode()==evt.VK_ENTER)
            {
                if(!txtBarcode.getText().trim().equalsIgnoreCase("")){
                    String _strBarcode="";
                    String _stramount="";
                    // Upper-cased before the duplicate check, which also ignores case.
                    _strBarcode=txtBarcode.getText().trim().toUpperCase();
                    if(tblVou.getRowCount()>0)
                    {
                        for(int i=0;i<tblVou.getRowCount();i++)
                        {
                            String _strtblcode = tblVou.getValueAt(i, 0).toString();   //Bar code in table;   
                            if(_strBarcode.trim().equalsIgnoreCase(_strtblcode))
                            {
                               txtBarcode.setText("");
                               txtBarcode.requestFocus();
                               throw new Exception("This Voucher already Added");
                            }
                        }
                    }
                    if(_strPopUp.equals("1")){
                        // Mode 1 takes the amount from barcode characters 7 to 11. For example,
                        // "00500" there gives 500.0 for validation and "500" in the table, because
                        // Integer.parseInt drops the leading zeros. A code shorter than 12
                        // characters throws and is reported by the catch.
                        _stramount=_strBarcode.substring(7, 12);
                        if(validateTotalAmountToBePaid(Double.parseDouble(_stramount))==0){
                            txtBarcode.setText("");
                            txtBarcode.requestFocus();
                            throw new Exception(getException().getLocalizedMessage());
                        }
                        ((DefaultTableModel)tblVou.getModel()).addRow(new String[] {_strBarcode
                        ,String.valueOf(Integer.parseInt(_stramount)),"","","","","",""});
                    }else{
                        // Mode 2 adds the row with a blank amount, which Verify later fills from
                        // the database or the cashier fills by hand; the field is cleared before
                        // the add.
                        txtBarcode.setText("");
                        txtBarcode.requestFocus();
                        ((DefaultTableModel)tblVou.getModel()).addRow(new String[] {_strBarcode
                        ,"","","","","","",""}); 
                    }
                    cmbDelete.setEnabled(true);
                    double dbltotal=0;
                    // TotalAmount sums column 1. A blank mode 2 amount makes it fail and return 0,
                    // so the label reads 0.0, which still passes Verify's "0.00" check.
                    dbltotal=TotalAmount();
                    lblTotal.setText("");
                    lblTotal.setText(String.valueOf(dbltotal));
                    txtBarcode.setText("");
                    txtBarcode.requestFocus();
                }
            }
            else if(evt.getKeyCode() == evt.VK_F10)
            {
                // Mode 1 only: a manager must log in, then enter the book, page and authentication
                // code.
                if(_strPopUp.equals("1")){
                    LgFrmMgrAuthentication mgrAuthentication=new LgFrmMgrAuthentication(JOptionPane.getFrameForComponent(this),true,"GV BarCode Unreadable");
                    mgrAuthentication.setVisible(true);

                    if(!_bllHeader.getStrMngId().equals("") && (_bllHeader.getStrMngId()!=null))
                    {
                    BillFrmGiftVoucherAuthentication gvath=new BillFrmGiftVoucherAuthentication(JOptionPane.getFrameForComponent(this),true);
                    gvath.setVisible(true);
                    if(!gvath.getStrBookNo().equals("") && !gvath.getStrPageNo().equals("") && !gvath.getStrAuthenticationCode().equals("")){

                        // The first character of the book number selects the face value through
                        // getGvAmount. A null result means no parameter row was found, and its
                        // exception is rethrown.
                        String m_strGvAmt=getGvAmount(gvath.getStrBookNo().substring(0,1));
                        if(m_strGvAmt==null){
                            gvath.dispose();
                            gvath=null;
                            throw new Exception(getException().getLocalizedMessage());
                        }

                        // All F10 rows share the placeholder barcode, so duplicates are detected
                        // by book plus page instead. Scanned rows have empty columns 5 and 6 and
                        // never match.
                        if(tblVou.getRowCount()>0)
                        {
                            for(int i=0;i<tblVou.getRowCount();i++)
                            {
                                String _strAuthcode = gvath.getStrBookNo()+gvath.getStrPageNo();  //Book number and page number
                                String _strtblAuthCode = tblVou.getValueAt(i, 5).toString()+tblVou.getValueAt(i, 6).toString();   //Book number and page number in table;
                                if(_strtblAuthCode.equals(_strAuthcode))
                                {
                                    gvath.dispose();
                                    gvath=null;
                                    txtBarcode.setText("");
                                    txtBarcode.requestFocus();
                                    throw new Exception("This Voucher already Added");
                                }
                            }
                        }

                        // Checked before the row is added, so the table never holds a total above
                        // the amount due.
                        if(validateTotalAmountToBePaid(Double.parseDouble(m_strGvAmt))==0){
                            txtBarcode.setText("");
                            txtBarcode.requestFocus();
                            throw new Exception(getException().getLocalizedMessage());
                        }

                        ((DefaultTableModel)tblVou.getModel()).addRow(new String[] {_strUnReadBarCode
                        ,m_strGvAmt,"",_bllHeader.getStrMngId(),(_bllHeader.getStrremarks()==null)?"":_bllHeader.getStrremarks()
                        ,gvath.getStrBookNo()
                        ,gvath.getStrPageNo()
                        ,gvath.getStrAuthenticationCode()});
                        cmbDelete.setEnabled(true);
                        gvath.dispose();
                        gvath=null;
                        double dbltotal=0;
                        dbltotal=TotalAmount();
                        lblTotal.setText("");
                        lblTotal.setText(String.valueOf(dbltotal));
                        txtBarcode.setText("");
                        txtBarcode.requestFocus();
                     }else{
                        gvath.dispose();
                        gvath=null;
                        txtBarcode.setText("");
                        txtBarcode.requestFocus();
                     }
                    }else{
                        // A failed manager login closes the whole dialog.
                        JOptionPane.showMessageDialog(this,"Incorrect Manager Id","Error",JOptionPane.ERROR_MESSAGE);
                        this.dispose();
                    }
                }
            }else if(evt.getKeyCode() == evt.VK_DOWN)
            {
                cmbDelete.requestFocus();
            }
        }catch(Exception e)
        {
            e.printStackTrace();
            txtBarcode.setText("");
            _exception=e;
            txtBarcode.selectAll();
            txtBarcode.requestFocus();
            JOptionPane.showMessageDialog(this,e.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_txtBarcodeKeyPressed

    /**
     * Allows letters, digits, backspace, delete and period, whose VK constants equal those
     * characters' codes. Any other character beeps and is consumed, so it never reaches the field.
     */
    private void txtBarcodeKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtBarcodeKeyTyped
        char c = evt.getKeyChar();
        if(!Character.isLetterOrDigit(c) &&
        c!=KeyEvent.VK_BACK_SPACE &&
        c!=KeyEvent.VK_DELETE && c!=KeyEvent.VK_PERIOD)
        {
            getToolkit().beep();
            evt.consume();
        }
    }//GEN-LAST:event_txtBarcodeKeyTyped

    /**
     * After a manager login, every row whose status begins with the not-active prefix written by
     * Verify gets the manager ID and the remark "Manual Redemption", and its amount joins _dblAmt.
     * The save methods accept rows by that remark, so these rows are written even though their
     * status is not VALID.
     */
    private void cmdReActiveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdReActiveActionPerformed
        try
        {
            if(_bolAllowAuthority){
                LgFrmMgrAuthentication mgrAuthentication=new LgFrmMgrAuthentication(JOptionPane.getFrameForComponent(this),true,"GV Redemption,Authentication");
                mgrAuthentication.setVisible(true);
                if(!_bllHeader.getStrMngId().equals("") && (_bllHeader.getStrMngId()!=null))
                {
                    _strAuthorizeID=_bllHeader.getStrMngId();
                    _strAuthorizeRemark="Manual Redemption";
                }else{
                    JOptionPane.showMessageDialog(this,"Incorrect Manager Id","Error",JOptionPane.ERROR_MESSAGE);
                    this.dispose();
                }

                for(int i=0;i<tblVou.getRowCount();i++)
                {
                    // The prefix is 33 characters long, and requiring at least 34 means text
                    // follows it, as Verify always appends book and page details.
                    if(tblVou.getValueAt(i,2)!=null && tblVou.getValueAt(i,2).toString().length()>=34)
                    {
                        if(tblVou.getValueAt(i,2).toString().substring(0,33).equalsIgnoreCase("Not Active For Redemption-Book No"))
                        {
                            _dblAmt+=Double.parseDouble(tblVou.getValueAt(i,1).toString());
                            tblVou.setValueAt(_strAuthorizeID,i,3);
                            tblVou.setValueAt(_strAuthorizeRemark,i,4);
                        }
                    }
                }
                // Example: with 500 already accepted and one inactive 1000 row, the label becomes
                // 1500.0 and Add is enabled. Activate is then disabled, so its amounts cannot be
                // added twice.
                lblTotal.setText(String.valueOf(_dblAmt));
                if(!cmbAdd.isEnabled())
                    cmbAdd.setEnabled(true);
                cmdReActive.setEnabled(false);
            }
        }catch(Exception e){
            e.printStackTrace();
            _exception=e;
            cmdReActive.setEnabled(false);
        }
    }//GEN-LAST:event_cmdReActiveActionPerformed

    /**
     * Mode 2 only: Delete removes the selected row after a Yes confirmation, and rows with a blank
     * barcode are left in place.
     */
    private void tblVouKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tblVouKeyPressed
        if(_strPopUp.equals("2")){
            if(evt.getKeyCode()== evt.VK_DELETE){ 
                if(!tblVou.getValueAt(tblVou.getSelectedRow(),0).toString().trim().equals("")){
                    if(javax.swing.JOptionPane.showConfirmDialog(new javax.swing.JFrame(), "Are You Sure To Remove This Bar Code ?","Delete Item",javax.swing.JOptionPane.YES_NO_OPTION)==0)                     {
                        ((DefaultTableModel)tblVou.getModel()).removeRow(tblVou.getSelectedRow()); 
                    }
                } 
            } 
        }
    }//GEN-LAST:event_tblVouKeyPressed
    /**
     * Sums column 1 for display after each added row, and any unparsable amount makes it return 0
     * and record the exception. Its local _dblAmt shadows the field, so the running total is
     * untouched.
     */
    public double TotalAmount()
    {
        try
        {
            double _dblAmt=0;
            if(tblVou.getRowCount()>0){
                for(int i=0;i<tblVou.getRowCount();i++)
                {
                    _dblAmt+=Double.parseDouble(tblVou.getValueAt(i, 1).toString());
                }
            }
            return _dblAmt;
        }catch(Exception e){
            e.printStackTrace();
            _exception=e;
            return 0;
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                // Standalone launcher that exits the JVM when the dialog window is closed.
                BillFrmGiftVoucherRedemScan dialog = new BillFrmGiftVoucherRedemScan(new javax.swing.JFrame(), true,"","");
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
    /**
     * @return the _exception
     */
    public Exception getException() {
        return _exception;
    }
    /**
     * @return the _dbMarksysConnection
     */
    public ConnectionOrMarksys getDbMarksys() {
        // Null until Verify creates a head-office connection.
        return _dbMarksysConnection;
    }



    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cmbAdd;
    private javax.swing.JButton cmbClose;
    private javax.swing.JButton cmbDelete;
    private javax.swing.JButton cmdReActive;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel jlabelPromo;
    private javax.swing.JLabel lblTotal;
    private javax.swing.JPanel promobg;
    private javax.swing.JTable tblVou;
    private javax.swing.JPasswordField txtBarcode;
    // End of variables declaration//GEN-END:variables
    public int saveToGiftVoucherTempTable(){

        // The mode 1 save inserts one pos_tmp_giftvouch row for each table row accepted by Verify
        // or Activate. It then hands the serial list, total and authorisation values to the
        // controller. It returns 1, or 0 with _exception set if the table is empty or any
        // statement fails; inserts that already ran are not undone here.
        Statement _stmnt = null;
	    try
        {
            _stmnt=_dbConnection.getConn().createStatement();
            // Validation
            if(tblVou.getRowCount()<=0)
            {
                throw new Exception("No Voucher Amount to Add.");
            }
            String m_strSQL="";
            _dblAmt=0;
            // A row is written when its status is "Manager Authenticated" or "VALID", or its
            // remark is "Manual Redemption"; redeemed, not-found and promo-failed rows are
            // skipped.
            for(int i=0;i<tblVou.getRowCount();i++){
                if(tblVou.getValueAt(i,2).toString().equalsIgnoreCase("Manager Authenticated") ||
                    tblVou.getValueAt(i,2).toString().equalsIgnoreCase("VALID") ||
                    tblVou.getValueAt(i,4).toString().equalsIgnoreCase("Manual Redemption")){

                m_strSQL="insert into pos_tmp_giftvouch  (SBU_CODE, "+
                      "LOC_CODE, MACH_CODE, RECEIPTNO, "+
                      "TXN_DATE, USER_ID, barcod, "+
                      "gvamnt,  creaby, creadt,plu_code,seq_no,stacod,authid,autrem,bookno,pageno,autcod) values( '";

                // seq_no is the table row index, so skipped rows leave gaps: VALID rows 0 and 2
                // around a redeemed row 1 are stored with seq_no 0 and 2. stacod is always '2' and
                // plu_code a single space.
                m_strSQL=m_strSQL+_dbConnection.getStrSBU_CODE()+"', '"+
                      _dbConnection.getStrLOC_CODE()+"', '"+
                      _bllHeader.getMachine_no()+"', '"+
                      _bllHeader.getStrRecNo()+"', '"+
                      _bllHeader.getStrsysDate()+"', '"+
                      _dbConnection.getStrUSER_ID()+"', '"+
                      escapeSql(tblVou.getValueAt(i,0).toString())+"', '"+
                      escapeSql(tblVou.getValueAt(i,1).toString())+"','"+
                      _dbConnection.getStrUSER_ID()+"','"+
                      _dbConnection.getDate()+"',' ','"+
                      i+"','2','"+
                      escapeSql(tblVou.getValueAt(i,3).toString())+"','"+
                      escapeSql(tblVou.getValueAt(i,4).toString())+"', '"+
                      escapeSql(tblVou.getValueAt(i,5).toString())+"', '"+
                      escapeSql(tblVou.getValueAt(i,6).toString())+"', '"+
                      escapeSql(tblVou.getValueAt(i,7).toString())+"')";
                    _stmnt.executeUpdate(m_strSQL);
                    _strvourem += tblVou.getValueAt(i,0).toString()+",";
                    // _dblAmt is rebuilt from the saved rows only, so the controller receives
                    // exactly the total that was written.
                    _dblAmt+=Double.parseDouble(tblVou.getValueAt(i,1).toString());
                }
            }
            _BillFinalizeCtrl.setStrGiftVoucherSerialsRedeemed(_strvourem);
            _BillFinalizeCtrl.setStrGiftVoucherRedeemValue(String.valueOf(_dblAmt));
            _BillFinalizeCtrl.setStrGiftVoucherAuthorizeID(_strAuthorizeID);
            _BillFinalizeCtrl.setStrGiftVoucherAuthorizeRemark(_strAuthorizeRemark);
            return 1;
	}catch(Exception e)
        {
            e.printStackTrace();
            _exception=e;
            return 0;
	}finally
        {
            try
            {
                if (_stmnt != null)
                {	_stmnt.close();
                        _stmnt = null;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
	}

    }
    /**
     * The mode 2 counterpart of saveToGiftVoucherTempTable uses the same acceptance rules, columns
     * and return codes, but writes to pos_tmp_thrdprtygv. Its amounts come from the third-party
     * table or were typed after offline approval.
     */
    public int saveToGiftVoucherTempTableFor3dPrty(){

        Statement _stmnt = null;
	    try
        {
            _stmnt=_dbConnection.getConn().createStatement();
            // Validation
            if(tblVou.getRowCount()<=0)
            {
                throw new Exception("No Voucher Amount to Add.");
            }
            String m_strSQL="";
            _dblAmt=0;
            for(int i=0;i<tblVou.getRowCount();i++){
                if(tblVou.getValueAt(i,2).toString().equalsIgnoreCase("Manager Authenticated") ||
                    tblVou.getValueAt(i,2).toString().equalsIgnoreCase("VALID") ||
                    tblVou.getValueAt(i,4).toString().equalsIgnoreCase("Manual Redemption")){

                    m_strSQL="insert into pos_tmp_thrdprtygv  (SBU_CODE, "+
                          "LOC_CODE, MACH_CODE, RECEIPTNO, "+
                          "TXN_DATE, USER_ID, barcod, "+
                          "gvamnt,  creaby, creadt,plu_code,seq_no,stacod,authid,autrem,bookno,pageno,autcod) values( '";

                    m_strSQL=m_strSQL+_dbConnection.getStrSBU_CODE()+"', '"+
                          _dbConnection.getStrLOC_CODE()+"', '"+
                          _bllHeader.getMachine_no()+"', '"+
                          _bllHeader.getStrRecNo()+"', '"+
                          _bllHeader.getStrsysDate()+"', '"+
                          _dbConnection.getStrUSER_ID()+"', '"+
                          escapeSql(tblVou.getValueAt(i,0).toString())+"', '"+
                          escapeSql(tblVou.getValueAt(i,1).toString())+"','"+
                          _dbConnection.getStrUSER_ID()+"','"+
                          _dbConnection.getDate()+"',' ','"+
                          i+"','2','"+
                          escapeSql(tblVou.getValueAt(i,3).toString())+"','"+
                          escapeSql(tblVou.getValueAt(i,4).toString())+"', '"+
                          escapeSql(tblVou.getValueAt(i,5).toString())+"', '"+
                          escapeSql(tblVou.getValueAt(i,6).toString())+"', '"+
                          escapeSql(tblVou.getValueAt(i,7).toString())+"')";
                    _stmnt.executeUpdate(m_strSQL);
                    _strvourem += tblVou.getValueAt(i,0).toString()+",";
                    _dblAmt+=Double.parseDouble(tblVou.getValueAt(i,1).toString());
                }
            }
            _BillFinalizeCtrl.setStrGiftVoucherSerialsRedeemed(_strvourem);
            _BillFinalizeCtrl.setStrGiftVoucherRedeemValue(String.valueOf(_dblAmt));
            _BillFinalizeCtrl.setStrGiftVoucherAuthorizeID(_strAuthorizeID);
            _BillFinalizeCtrl.setStrGiftVoucherAuthorizeRemark(_strAuthorizeRemark);
            return 1;
	}catch(Exception e)
        {
            e.printStackTrace();
            _exception=e;
            return 0;
	}finally
        {
            try
            {
                if (_stmnt != null)
                {	_stmnt.close();
                        _stmnt = null;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
	}

    }
   /**
    * Looks up the face value for a book-number character in pos_sys_parameters, limited to rows
    * whose comments mention Gift Voucher. num_val is read as an int, so any fraction is dropped.
    * No match or a failed query returns null with _exception set.
    */
   public String getGvAmount(String prm_strBookVal){
        ResultSet rs=null;
        Statement stmnt = null;
        String m_result="";
        try
        {
            rs=null;
            stmnt=_dbConnection.getConn().createStatement(java.sql.ResultSet.TYPE_SCROLL_SENSITIVE,java.sql.ResultSet.CONCUR_READ_ONLY);
            String m_strSQl="select num_val from pos_sys_parameters where char_val='"+escapeSql(prm_strBookVal)+"' and comments like '%Gift Voucher%'";
            rs=stmnt.executeQuery(m_strSQl);
            if(rs.next())
            {
                m_result=String.valueOf(rs.getInt("num_val"));
            }else{
                throw new Exception("Parameter is not set for Gift Voucher Character: "+prm_strBookVal);
            }
        }catch(Exception ex){
            ex.printStackTrace();
            _exception=ex;
            m_result=null;
        }finally
        {
            try
            {
                if (rs != null) { rs.close(); rs = null; }
                if (stmnt != null) { stmnt.close(); stmnt = null; }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        return m_result;
    }
   /**
    * The mode 2 total check sums column 1 and returns 0 if the sum exceeds the amount due or any
    * amount fails to parse, such as a blank one not yet filled. On success with rows present it
    * stores the sum in _dblAmt; an empty table passes and leaves _dblAmt unchanged.
    */
   public int validateTotalAmountToBePaidFor3dParty(){
        try{
            double m_dblAmt=0;
            if(tblVou.getRowCount()>0){
                for(int i=0;i<tblVou.getRowCount();i++){
                    m_dblAmt+=Double.parseDouble(tblVou.getValueAt(i,1).toString());
                }
                if(m_dblAmt>_dblAmtToBePaid)
                    throw new Exception("Amount cannot be greater than to be paid amount.");
                _dblAmt=m_dblAmt;
            }
        }catch(Exception e){
            e.printStackTrace();
            _exception=e;
            return 0;
        }
        return 1;
    }
   
   /**
    * The mode 1 check before a row is added: existing amounts plus the candidate must not exceed
    * the amount due. Example: with 1200 due and 500 already listed, a 700 voucher passes at
    * exactly 1200, and a 1000 voucher fails at 1500 and sets _exception.
    */
   public int validateTotalAmountToBePaid(double prm_dblRowAmt){
        try{
            double m_dblAmt=0;
            if(tblVou.getRowCount()>0)
            {
                for(int i=0;i<tblVou.getRowCount();i++){
                   m_dblAmt+=Double.parseDouble(tblVou.getValueAt(i,1).toString());
                }
                m_dblAmt+=prm_dblRowAmt;
                if(m_dblAmt>_dblAmtToBePaid){
                    throw new Exception("Amount cannot be greater than to be paid amount.");
                }
            }else if(tblVou.getRowCount()==0){
                 if(prm_dblRowAmt>_dblAmtToBePaid){
                    throw new Exception("Amount cannot be greater than to be paid amount.");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            _exception=e;
            return 0;
        }
        return 1;
    }
}
