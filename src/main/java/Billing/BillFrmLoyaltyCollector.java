/*
 * Shows a modal point-of-sale dialog that looks up a loyalty customer for the current bill by card
 * number, displays their details and point totals, and hands the chosen member back to the billing
 * controller. The constructor fills the header fields and, if the bill already carries a member
 * id, reruns the lookup through getLoyaltyMemberDataRecall. Pressing Enter in the customer field
 * runs the main lookup in txtCustomerIdKeyPressed. That lookup fills the form from a
 * BillLoyaltyCollectorCtrl and calls loyTypeAuthentication to reveal the loyalty and remark fields
 * the card type allows. Save paths copy the parent number into BilMainCtrl, save it and hide the
 * dialog. Exit paths clear the form and dispose it.
 */
package Billing;

import dbAccess.ConnectionPosDB;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Every lookup, display and save runs through the instance fields below, so one dialog instance
 * holds the lookup state for one bill.
 */
public class BillFrmLoyaltyCollector extends javax.swing.JDialog  {


    /**
     * Shared database connection object; supplies the date, user id and location code shown in the
     * header.
     */
    private ConnectionPosDB _dbConnection;
    /**
     * Current bill header; supplies machine number, receipt number and the system date passed to
     * the customer lookup.
     */
    private BillHeader _bllHeader;
    /**
     * Per-dialog lookup controller that holds the found customer's data and the loyalty flags read
     * by loyTypeAuthentication and the save paths.
     */
    private BillLoyaltyCollectorCtrl _billloyaltyCollector;
    /**
     * Shared bill controller that receives the member id and performs the save to the temporary
     * transaction master.
     */
    private BilMainCtrl _bllCtrl;


    /**
     * Last exception caught by a handler, exposed through getException. It is only ever assigned,
     * never reset to null.
     */
    private Exception _exception;
    /**
     * Trimmed customer id text after the last successful lookup. The F11 check in
     * txtCustomerIdKeyPressed compares the field against it, so editing the id after a lookup
     * blocks that save until Enter is pressed again.
     */
    private String _strLookedUpId = "";
    Vector vecLoyaltyType;

    Vector vecLoyalCus = new Vector();
    DefaultTableModel tblModel = new DefaultTableModel();
    Vector vecTableColumnNames = new Vector();
    Vector vecTableData = new Vector();
    public static JComponent comp1;
    public static JComponent comp2;

    /**
     * Creates new form BillFrmLoyaltyCollector
     */
    @SuppressWarnings("static-access")
    public BillFrmLoyaltyCollector(java.awt.Frame parent, boolean modal) {


        // initComponents must run before anything below, because setDefaultValues and the recall
        // lookup write to the Swing fields it creates.
        super(parent, modal);
        initComponents();
        _dbConnection = ConnectionPosDB.getConnectionPosDB();
        _bllHeader = BillHeader.getBillHeader();
        // A fresh collector for each dialog, so lookup values from an earlier dialog instance do
        // not carry over into this one.
        _billloyaltyCollector = new BillLoyaltyCollectorCtrl();
         _bllCtrl = BilMainCtrl.getBillCtrl();

        // Promo status starts false and becomes true only after a successful Enter lookup or a
        // Save & Exit click.
        _billloyaltyCollector.setPromo_loyltyStatus(false);

        // Header values and field visibility are set before any recall lookup, so
        // loyTypeAuthentication can then reveal the hidden fields the card allows.
        setDefaultValues();

        // reload a member already attached to the current bill
        if((_bllCtrl.getStrmemid() != null) && (!_bllCtrl.getStrmemid().trim().equals(""))){

            // The recall path expects the stored member id to be a full 13-character card number;
            // getLoyaltyMemberDataRecall rejects any other length and empties the field.
            txtCustomerId.setText(_bllCtrl.getStrmemid());
            getLoyaltyMemberDataRecall();
        }


        // Deferred to the event queue so the focus request runs after the dialog is built;
        // formWindowOpened repeats the same request once the window actually opens.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                txtCustomerId.requestFocus();
            }
        });

    }

    /**
     * Puts the terminal and bill details into the read-only header and sets the starting state.
     * Loyalty and remark inputs stay hidden until a card's flags call for them, and Save stays
     * disabled until a lookup succeeds.
     */
    private void setDefaultValues() {
        try {

            txtDate.setText(_dbConnection.getDate());
            txtMachineCode.setText(_bllHeader.getMachine_no());
            txtUserId.setText(this._dbConnection.getStrUSER_ID());
            txtLocCode.setText(this._dbConnection.getStrLOC_CODE());

            txtReciptNo.setText(_bllHeader.getStrRecNo());

            // The loyalty field starts both disabled and hidden; loyTypeAuthentication may make it
            // visible and, separately, enabled, depending on two different flags.
            txtLoyalty.setEnabled(false);
            txtLoyalty.setVisible(false);
            txtRemark.setVisible(false);

            lblLoyalty.setVisible(false);
            lblRemarks.setVisible(false);

            tblHistory.setEnabled(false);

            // Save is unlocked only by a successful lookup in txtCustomerIdKeyPressed or
            // getLoyaltyMemberDataRecall.
            btnSaveExit.setEnabled(false);


        } catch (Exception ex) {
            // Failures here are reported to the user but do not stop the dialog from opening.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds all widgets with absolute positioning (null layouts and fixed bounds), so moving
        // or resizing a control means editing its setBounds values by hand.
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
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        txtCustomerId = new javax.swing.JTextField();
        txtFullName = new javax.swing.JTextField();
        txtLoyaltyEarned = new javax.swing.JTextField();
        txtPostalAdd = new javax.swing.JTextField();
        txtMobNo = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        txtCashPointsEarned = new javax.swing.JTextField();
        jPanel4 = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        lblLoyalty = new javax.swing.JLabel();
        scrlHistory = new javax.swing.JScrollPane();
        tblHistory = new javax.swing.JTable();
        txtLoyalty = new javax.swing.JTextField();
        lblRemarks = new javax.swing.JLabel();
        txtRemark = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        txtCardType = new javax.swing.JTextField();
        lstLoyType = new javax.swing.JTextField();
        panButton = new javax.swing.JPanel();
        btnHistory = new javax.swing.JButton();
        btnSaveExit = new javax.swing.JButton();
        btnExit = new javax.swing.JButton();

        // jTable1 and jTable2 get placeholder four-column models and are wrapped in scroll panes
        // that are never added to a panel, so they do not appear on screen.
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

        // The window's close button does nothing; the dialog closes only through the Exit or Save
        // paths or the F12 and Escape keys in the handlers.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Loyalty Collector");
        setResizable(false);
        // Opening the window triggers formWindowOpened, which moves focus to the customer id
        // field.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });
        getContentPane().setLayout(null);

        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel1.setLayout(null);

        jPanel2.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel2.setLayout(null);

        jLabel1.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel1.setText("Location Code");
        jLabel1.setAlignmentX(0.5F);
        jPanel2.add(jLabel1);
        jLabel1.setBounds(10, 10, 110, 15);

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
        jLabel6.setText("Customer ID");
        jPanel3.add(jLabel6);
        jLabel6.setBounds(10, 20, 100, 18);

        jLabel7.setFont(new java.awt.Font("Serif", 0, 11));
        jLabel7.setText("Mobile No");
        jPanel3.add(jLabel7);
        jLabel7.setBounds(280, 20, 60, 19);

        jLabel8.setFont(new java.awt.Font("Serif", 0, 11));
        jLabel8.setText("Postal Address");
        jPanel3.add(jLabel8);
        jLabel8.setBounds(10, 60, 90, 19);

        jLabel9.setFont(new java.awt.Font("Serif", 0, 11));
        jLabel9.setText("Loyalty Earned");
        jPanel3.add(jLabel9);
        jLabel9.setBounds(542, 3, 120, 18);

        txtCustomerId.setBackground(new java.awt.Color(255, 255, 204));
        txtCustomerId.setFont(new java.awt.Font("Serif", 1, 11));
        txtCustomerId.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        // Both listeners forward to the handler methods below: keyTyped filters characters,
        // keyPressed handles Enter, F11, F12 and Escape.
        txtCustomerId.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCustomerIdFocusLost(evt);
            }
        });
        txtCustomerId.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCustomerIdKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtCustomerIdKeyTyped(evt);
            }
        });
        jPanel3.add(txtCustomerId);
        txtCustomerId.setBounds(100, 20, 170, 19);

        txtFullName.setFont(new java.awt.Font("Serif", 1, 11));
        txtFullName.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel3.add(txtFullName);
        txtFullName.setBounds(100, 40, 410, 19);

        txtLoyaltyEarned.setFont(new java.awt.Font("Serif", 1, 11));
        txtLoyaltyEarned.setForeground(new java.awt.Color(153, 0, 0));
        txtLoyaltyEarned.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // Point fields start at "0.00", but the Enter lookup and recall blank them before loading
        // the customer's totals.
        txtLoyaltyEarned.setText("0.00");
        jPanel3.add(txtLoyaltyEarned);
        txtLoyaltyEarned.setBounds(542, 25, 110, 19);

        txtPostalAdd.setFont(new java.awt.Font("Serif", 1, 11));
        txtPostalAdd.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel3.add(txtPostalAdd);
        txtPostalAdd.setBounds(100, 60, 410, 19);

        txtMobNo.setEditable(false);
        txtMobNo.setFont(new java.awt.Font("Serif", 1, 10));
        txtMobNo.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel3.add(txtMobNo);
        txtMobNo.setBounds(340, 20, 170, 19);

        jLabel11.setFont(new java.awt.Font("Serif", 0, 11));
        jLabel11.setText("Full Name");
        jPanel3.add(jLabel11);
        jLabel11.setBounds(10, 40, 90, 19);

        jLabel12.setFont(new java.awt.Font("Serif", 0, 11));
        jLabel12.setText("Cash Points");
        jPanel3.add(jLabel12);
        jLabel12.setBounds(542, 45, 120, 18);

        txtCashPointsEarned.setFont(new java.awt.Font("Serif", 1, 11));
        txtCashPointsEarned.setForeground(new java.awt.Color(153, 0, 0));
        txtCashPointsEarned.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtCashPointsEarned.setText("0.00");
        jPanel3.add(txtCashPointsEarned);
        txtCashPointsEarned.setBounds(542, 65, 110, 19);

        jPanel1.add(jPanel3);
        jPanel3.setBounds(5, 38, 670, 90);

        jPanel4.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel4.setLayout(null);

        jLabel10.setFont(new java.awt.Font("Serif", 0, 11));
        jLabel10.setText("Loyalty Type:");
        jPanel4.add(jLabel10);
        jLabel10.setBounds(8, 10, 80, 19);

        lblLoyalty.setFont(new java.awt.Font("Serif", 0, 11));
        lblLoyalty.setText("Loyalty:");
        jPanel4.add(lblLoyalty);
        lblLoyalty.setBounds(10, 30, 80, 19);

        // The history table's model is created empty with three columns and is refilled with a
        // single row after each successful lookup.
        tblHistory.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        tblHistory.setFont(new java.awt.Font("SansSerif", 0, 11));
        tblHistory.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Loyalty Code", "Description", "Loyalty"
            }
        ));
        scrlHistory.setViewportView(tblHistory);

        jPanel4.add(scrlHistory);
        scrlHistory.setBounds(250, 10, 410, 60);

        txtLoyalty.setFont(new java.awt.Font("Serif", 1, 10));
        txtLoyalty.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        // The loyalty field has key handlers for both typed characters and special keys such as
        // Enter, F11 and F12.
        txtLoyalty.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtLoyaltyKeyTyped(evt);
            }
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtLoyaltyKeyPressed(evt);
            }
        });
        jPanel4.add(txtLoyalty);
        txtLoyalty.setBounds(100, 30, 130, 19);

        lblRemarks.setFont(new java.awt.Font("Serif", 0, 11));
        lblRemarks.setText("Remarks:");
        jPanel4.add(lblRemarks);
        lblRemarks.setBounds(10, 80, 70, 18);

        txtRemark.setBackground(new java.awt.Color(244, 241, 232));
        txtRemark.setFont(new java.awt.Font("Serif", 1, 10));
        txtRemark.setForeground(new java.awt.Color(19, 19, 14));
        txtRemark.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        // The remark field's action handler is empty; its Enter, F11 and F12 keys are handled in
        // txtRemarkKeyPressed instead.
        txtRemark.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtRemarkActionPerformed(evt);
            }
        });
        txtRemark.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtRemarkKeyPressed(evt);
            }
        });
        jPanel4.add(txtRemark);
        txtRemark.setBounds(100, 80, 560, 18);

        jLabel13.setFont(new java.awt.Font("Serif", 0, 11));
        jLabel13.setText("Card Type:");
        jPanel4.add(jLabel13);
        jLabel13.setBounds(10, 50, 70, 19);

        txtCardType.setEditable(false);
        txtCardType.setFont(new java.awt.Font("Serif", 1, 10));
        txtCardType.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel4.add(txtCardType);
        txtCardType.setBounds(100, 50, 130, 19);

        lstLoyType.setEditable(false);
        lstLoyType.setFont(new java.awt.Font("Serif", 1, 10));
        lstLoyType.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel4.add(lstLoyType);
        lstLoyType.setBounds(100, 10, 130, 19);

        jPanel1.add(jPanel4);
        jPanel4.setBounds(5, 120, 670, 110);

        panButton.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        // panButton's key handler has an empty body, so key presses on the panel itself do
        // nothing.
        panButton.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                panButtonKeyPressed(evt);
            }
        });
        panButton.setLayout(null);

        btnHistory.setFont(new java.awt.Font("Serif", 1, 11));
        btnHistory.setText("F8 - View Branch History Point");
        // The history button's handler has an empty body; the lookups also disable the button on
        // every run.
        btnHistory.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnHistoryActionPerformed(evt);
            }
        });
        panButton.add(btnHistory);
        btnHistory.setBounds(20, 10, 220, 30);

        btnSaveExit.setFont(new java.awt.Font("Serif", 1, 11));
        btnSaveExit.setText("F11 - Save & Exit");
        btnSaveExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveExitActionPerformed(evt);
            }
        });
        // Each button has both a click handler and a key handler. Enter and F11 on Save trigger a
        // save, and Enter and F12 on Exit trigger an exit.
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
        panButton.setBounds(5, 232, 670, 50);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 680, 290);

        // The dialog size is fixed and slightly larger than jPanel1's 680x290 bounds to allow for
        // the window decorations; setLocationRelativeTo(null) centres it on the screen.
        setSize(new java.awt.Dimension(690, 321));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void txtCustomerIdFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCustomerIdFocusLost

    }//GEN-LAST:event_txtCustomerIdFocusLost

    private void btnHistoryActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnHistoryActionPerformed
    }//GEN-LAST:event_btnHistoryActionPerformed

    /**
     * Mouse-click exit: clears the form and the collector's customer values and marks the bill as
     * having no loyalty member before disposing.
     */
    private void btnExitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnExitActionPerformed
        clearGUIdata();
        _billloyaltyCollector.setBol_Loyalty(false);
        
        this.dispose();
        

    }//GEN-LAST:event_btnExitActionPerformed

    /**
     * Saves the looked-up member onto the bill. The parent number is copied to BilMainCtrl and
     * both loyalty flags are set before the save, so if saveToPosTmpTxnMas throws, those flags
     * stay set. The dialog then stays open, with the error stored for getException.
     */
    private void btnSaveExitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSaveExitActionPerformed
        try{
            _bllCtrl.setStrmemid(_billloyaltyCollector.getStrPARENT_NO());
            _billloyaltyCollector.setBol_Loyalty(true);
            _billloyaltyCollector.setPromo_loyltyStatus(true);
            _bllCtrl.saveToPosTmpTxnMas(_billloyaltyCollector.getStrPARENT_NO());
            // Hidden rather than disposed, so the dialog object and its looked-up state remain
            // available to the code that opened it.
            this.hide();
        } catch (Exception e){
            e.printStackTrace();
            _exception = e;
        }

    }//GEN-LAST:event_btnSaveExitActionPerformed

    /**
     * Applies the display flags that loyTypeFlag loaded into the collector. "T" on the display
     * flags reveals the loyalty or remark field, and "N" on the edit flag enables loyalty entry.
     * Focus then goes to the first field that is both visible and enabled. Returns 1 on success
     * and 0 if any step throws, for example when a flag is null and trim fails.
     */
    public int loyTypeAuthentication(){

        try{

            if (_billloyaltyCollector.getStrFLG_DISLOYAL().trim().equals("T")){
                txtLoyalty.setVisible(true);
                lblLoyalty.setVisible(true);
            }
            if (_billloyaltyCollector.getStrFLG_EDTLOYA().trim().equals("N")){
               txtLoyalty.setEnabled(true);
            }
            if (_billloyaltyCollector.getStrFLG_DISREM().trim().equals("T")){
                txtRemark.setVisible(true);
                lblRemarks.setVisible(true);
            }

            // The loyalty field takes focus only when both the display flag and the edit flag
            // allowed it; otherwise the remark field is tried. If neither qualifies, focus is left
            // where it was.
            if (txtLoyalty.isVisible() == true &&  txtLoyalty.isEnabled() == true){
                txtLoyalty.requestFocus();
            }else if(txtRemark.isVisible() == true &&  txtRemark.isEnabled() == true){
                txtRemark.requestFocus();
            }

           return 1;
         }catch (Exception e){
	 e.printStackTrace();
	 _exception = e;
	 return 0;
	}


    }

    /**
     * Main key handler for the customer id field. Enter looks up the card and fills the form, F12
     * and Escape close without a member, and F11 saves a card that was already looked up. Any
     * exception inside the lookup empties the id field and is stored for getException.
     */
    private void txtCustomerIdKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCustomerIdKeyPressed
        try {

            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
               
                // Customer fields are blanked before the lookup, so a failed lookup never leaves
                // the previous customer's details on screen.
                tblModel.setRowCount(0);
                btnHistory.setEnabled(false);
                txtFullName.setText("");
                txtPostalAdd.setText("");
                txtLoyalty.setText("");
                txtLoyaltyEarned.setText("");
                txtCashPointsEarned.setText("");

                if (!txtCustomerId.getText().trim().equals("")){
                    String user = null;
                    // The length is taken from the untrimmed text, so a 13-digit number with
                    // surrounding spaces skips the prefix stripping. Example: "1234567890123"
                    // gives user "4567890123".
                    int intIDLength = txtCustomerId.getText().length();
                    user = txtCustomerId.getText().trim();
            
                    // a full 13-digit card number carries a 3-digit type prefix
                    if (intIDLength == 13){

                        System.out.println("cust Id " + txtCustomerId.getText().trim().substring(2,13));

                            user = txtCustomerId.getText().trim().substring(3,13);
                    }

                    // A return of 0 from finddataForUserId means no customer was found. The error
                    // dialog is shown, then the thrown exception jumps to the catch, which empties
                    // the id field.
                    if (_billloyaltyCollector.finddataForUserId(user, _bllHeader.getStrsysDate()) == 0) {
                        JOptionPane.showMessageDialog(this, "Invalid Customer ID", "Error",
                                JOptionPane.ERROR_MESSAGE);
                        throw new Exception(_billloyaltyCollector.getException().getLocalizedMessage());
                    }

                    // The field is rewritten as "110" followed by the card number from the lookup,
                    // so the first three characters read later as the type prefix come from this
                    // rewritten text, not from what was typed.
                    txtCustomerId.setText("110" + _billloyaltyCollector.getStrLoyltyCardNo());
                    btnSaveExit.setEnabled(true);
                    
                    txtFullName.setText(_billloyaltyCollector.getStrNAME());
                    txtFullName.setEditable(false);

                    // Address lines are joined with commas even when empty, e.g. "12 Main St", "",
                    // "" gives "12 Main St,,".
                    txtPostalAdd.setText(_billloyaltyCollector.getStrADDRESS1() + "," + _billloyaltyCollector.getStrADDRESS2() + "," + _billloyaltyCollector.getStrADDRESS3());

                    txtPostalAdd.setEditable(false);
                    
                    // The warning appears only when both the mobile and telephone values are
                    // empty; either one alone is enough to skip it.
                    if ((_billloyaltyCollector.getStrMobile().equals("")) && (_billloyaltyCollector.getStrTelNo().equals(""))){

                        JPanel myPanel = new JPanel();
                        myPanel.add(new JLabel("<html> <span style='color:red;font-size: 18pt;weight:bold'> <b>Customer Contact Details not Updated...</b></span></html>"));
                        JOptionPane.showMessageDialog(null, myPanel, "Details not Updated", JOptionPane.ERROR_MESSAGE);
                    }
                    txtMobNo.setText(_billloyaltyCollector.getStrMobile());
                    
                    // The parent number must be at least 13 characters; characters 3 to 12 are the
                    // id used for the point totals. A shorter value throws
                    // StringIndexOutOfBoundsException, which lands in the catch and clears the id
                    // field.
                    String parent = _billloyaltyCollector.getStrPARENT_NO().trim().substring(3,13);
                    _billloyaltyCollector.UserPoints(parent);
                    
                    txtLoyaltyEarned.setText(_billloyaltyCollector.getStrTotPoints());
                    txtCashPointsEarned.setText(_billloyaltyCollector.getStrTotCashPoints());
                    this.txtLoyaltyEarned.setEditable(false);
                    this.txtCashPointsEarned.setEditable(false);
                    _billloyaltyCollector.setStrUserId(parent);
                    _billloyaltyCollector.setStr101UserId(txtCustomerId.getText().trim());
                    // The first three characters of the rewritten id select the loyalty type name
                    // shown in lstLoyType and the flags read by loyTypeAuthentication, so
                    // loyTypeFlag must run before that call.
                    _billloyaltyCollector.CheckloyaltyType(txtCustomerId.getText().trim().substring(0,3));
                    this.lstLoyType.setText(_billloyaltyCollector.CheckloyaltyType(txtCustomerId.getText().trim().substring(0,3)));
                    _billloyaltyCollector.loyTypeFlag(txtCustomerId.getText().trim().substring(0,3));

                    txtCardType.setText(_billloyaltyCollector.getStrCARD_TYPE());
                    
                    if (_billloyaltyCollector.getStrCARD_TYPE().equalsIgnoreCase("")){
                        txtCardType.setText("Not Specified");
                    }
                    
                    // Focus may move to the loyalty or remark field inside loyTypeAuthentication,
                    // but btnSaveExit.requestFocus on the next line then requests focus for Save.
                    loyTypeAuthentication();
                    btnSaveExit.requestFocus();
                    _billloyaltyCollector.setStrLoyaltyType(txtCustomerId.getText().trim().substring(0,3));
                    
                    // Only the current customer is ever listed: existing rows are removed before
                    // adding one row of prefix, the rest of the id and points.
                    if (tblHistory.getRowCount() > 0){
                        ((DefaultTableModel) tblHistory.getModel()).setRowCount(0); 
                    }
                    
                    ((DefaultTableModel) tblHistory.getModel()).
                    addRow(new String[]{txtCustomerId.getText().trim().substring(0,3),
                    txtCustomerId.getText().trim().substring(3,txtCustomerId.getText().trim().length()),
                    this.txtLoyaltyEarned.getText().trim(),
                    this.txtRemark.getText().trim()
                    
                    
                });

                // Recorded only after everything above has succeeded, so a lookup that throws
                // partway leaves the previous id in place for the F11 comparison.
                _strLookedUpId = txtCustomerId.getText().trim();
                _billloyaltyCollector.setPromo_loyltyStatus(true);
                
            }else {
                // Enter on an empty or whitespace-only field just prompts for a card and returns
                // focus; no lookup is attempted.
                JOptionPane.showMessageDialog(null, "Please Enter Or Scan Customer's Loyalty Card...", "Customer ID", JOptionPane.INFORMATION_MESSAGE);
                txtCustomerId.requestFocus();
            }
        }
            
            // F12 clears the form before closing. Escape below closes without calling
            // clearGUIdata; both mark the bill as having no loyalty member.
            if (evt.getKeyCode() == KeyEvent.VK_F12) {
                
                clearGUIdata();
                
                _billloyaltyCollector.setBol_Loyalty(false);

                this.dispose();
            }

              if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                  
                _billloyaltyCollector.setBol_Loyalty(false);

                this.dispose();
            }
            
            if (evt.getKeyCode() == KeyEvent.VK_F11) {
                
                // F11 saves only when the collector has not flagged the card invalid and the id
                // field still holds the id from the last successful lookup.
                if (!_billloyaltyCollector.getBol_invalid() && !txtCustomerId.getText().equalsIgnoreCase("") && txtCustomerId.getText().trim().equals(_strLookedUpId)){
                    // Same save steps as btnSaveExitActionPerformed except that promo status is
                    // not set here; it was already set true by the successful Enter lookup.
                    _bllCtrl.setStrmemid(_billloyaltyCollector.getStrPARENT_NO());
                    _billloyaltyCollector.setBol_Loyalty(true);
                    _bllCtrl.saveToPosTmpTxnMas(_billloyaltyCollector.getStrPARENT_NO());
                    this.hide();
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
            // Emptying the field after any failure means the cashier must re-enter the card. This
            // also makes the F11 comparison against _strLookedUpId fail until a new lookup
            // succeeds.
            txtCustomerId.setText(null);
            txtCustomerId.selectAll();
            _exception = e;
        }
    }//GEN-LAST:event_txtCustomerIdKeyPressed

    private void panButtonKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_panButtonKeyPressed

       
    }//GEN-LAST:event_panButtonKeyPressed

    /**
     * Resets the visible customer fields and blanks the collector's customer values, then empties
     * the history table. Returns 1 on success and 0 if anything throws. It does not hide the
     * loyalty or remark fields again, and it does not disable Save.
     */
    public int clearGUIdata(){
        try{
            txtLoyalty.setText("");
            txtCustomerId.setText("");
            txtLoyaltyEarned.setText("");
            txtCashPointsEarned.setText("");
            // Clearing the invalid flag lets the next F11 check in txtCustomerIdKeyPressed depend
            // only on the id comparison.
            _billloyaltyCollector.setBol_invalid(false);

            this.txtFullName.setText("");
            txtLoyalty.setText("");
            txtPostalAdd.setText("");
            txtRemark.setText("");
            
            _billloyaltyCollector.setStrPARENT_NO("");
            _billloyaltyCollector.setStrTotPoints("");
            _billloyaltyCollector.setStrNAME("");
            _billloyaltyCollector.setStrADDRESS1("");
            _billloyaltyCollector.setStrADDRESS2("");
            _billloyaltyCollector.setStrADDRESS3("");
            _billloyaltyCollector.setStrEXPDT("");
            _billloyaltyCollector.setStrPARENT_NO("");
            _billloyaltyCollector.setStrTotPoints("");
            _billloyaltyCollector.setStrCARD_TYPE("");
            _billloyaltyCollector.setStrCRMCardTypeRemark("");
            
            // Rows are removed from index 0 until none remain, which works for any row count
            // including zero.
            while (tblHistory.getRowCount() > 0){
                ((DefaultTableModel) tblHistory.getModel()).removeRow(0);
            }
            return 1;
        }catch (Exception e){
		 e.printStackTrace();
		 _exception = e;
		 return 0;
		}

    }

    /**
     * Keyboard exit from the Exit button: F12 and Enter both clear and dispose. Unlike the mouse
     * click, these keys do not set the loyalty flag to false. The Left arrow moves focus back to
     * Save.
     */
    private void btnExitKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_btnExitKeyPressed
       if (evt.getKeyCode()==KeyEvent.VK_F12)
        {
            clearGUIdata();
          dispose();
        }
        if (evt.getKeyCode()==KeyEvent.VK_ENTER)
        {
             clearGUIdata();
          dispose();
        }
      
         if (evt.getKeyCode()==KeyEvent.VK_LEFT)
        {

           btnSaveExit.requestFocus();


        }
    }//GEN-LAST:event_btnExitKeyPressed

    /**
     * Restricts typed input in the customer id field to digits, '.', backspace and delete. Any
     * other character is consumed so it never reaches the field, and the toolkit beeps. Pasted
     * text is not filtered by this handler.
     */
    private void txtCustomerIdKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCustomerIdKeyTyped
        char c =   evt.getKeyChar();
        if (!(Character.isDigit(c)||
        (c==KeyEvent.VK_BACK_SPACE)||
        (c==KeyEvent.VK_DELETE)||
        (c=='.'))) {
            getToolkit().beep();
            evt.consume();
          }
    }//GEN-LAST:event_txtCustomerIdKeyTyped

    /**
     * Enter moves on to Save instead of saving directly. F12 cancels the member the same way as
     * the loyalty field's F12.
     */
    private void txtRemarkKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRemarkKeyPressed

       if (evt.getKeyCode()==KeyEvent.VK_ENTER)
        {


            btnSaveExit.requestFocus();
        }

         // From the remark field, F11 saves the member the same way as Save & Exit.
         if (evt.getKeyCode()==KeyEvent.VK_F11)
        {

           btnSaveExitActionPerformed(null);
        }
         if (evt.getKeyCode()==KeyEvent.VK_F12)
        {

           _billloyaltyCollector.setBol_Loyalty(false);
           clearGUIdata();

           dispose();
        }
    }//GEN-LAST:event_txtRemarkKeyPressed

    /**
     * Enter and F11 on the Save button both save the current parent number and hide the dialog.
     * Unlike the F11 path in the customer field, no check against _strLookedUpId is made here. The
     * Right arrow moves focus to Exit.
     */
    private void btnSaveExitKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_btnSaveExitKeyPressed
        try {

            if (evt.getKeyCode() == KeyEvent.VK_F11) {

                _bllCtrl.setStrmemid(_billloyaltyCollector.getStrPARENT_NO());
                _billloyaltyCollector.setBol_Loyalty(true);
                _bllCtrl.saveToPosTmpTxnMas(_billloyaltyCollector.getStrPARENT_NO());
                this.hide();

            } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

                _bllCtrl.setStrmemid(_billloyaltyCollector.getStrPARENT_NO());
                _billloyaltyCollector.setBol_Loyalty(true);
                _bllCtrl.saveToPosTmpTxnMas(_billloyaltyCollector.getStrPARENT_NO());
                this.hide();
            }

            if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {

                btnExit.requestFocus();

            }

        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
        }
    }//GEN-LAST:event_btnSaveExitKeyPressed

    /**
     * Keyboard flow for the loyalty field: Enter goes to the remark field, F11 saves and F12
     * cancels. Exceptions are stored rather than shown.
     */
    private void txtLoyaltyKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtLoyaltyKeyPressed
       try
       {
        if (evt.getKeyCode()==KeyEvent.VK_ENTER)
        {
        txtRemark.requestFocus();
        }
          // F11 here saves the member the same way as Save & Exit.
          if (evt.getKeyCode()==KeyEvent.VK_F11)
            {
                    btnSaveExitActionPerformed(null);
            }
            if(evt.getKeyCode()==KeyEvent.VK_F12)
            {

                   _billloyaltyCollector.setBol_Loyalty(false);
                   clearGUIdata();
                   this.dispose();
            }


    } catch (Exception e){

        e.printStackTrace();
        _exception = e;
    }

    }//GEN-LAST:event_txtLoyaltyKeyPressed

    /**
     * Focus is requested through invokeLater so it runs after the window-opened event has finished
     * processing.
     */
    private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
         SwingUtilities.invokeLater(new Runnable() {
             public void run() {
                 txtCustomerId.requestFocus();
             }
         });
    }//GEN-LAST:event_formWindowOpened

    private void txtRemarkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtRemarkActionPerformed
    }//GEN-LAST:event_txtRemarkActionPerformed

    /**
     * Any typed character whose value does not match one of the three compared key codes is
     * consumed with a beep, so ordinary text cannot be typed into the loyalty field.
     */
    private void txtLoyaltyKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtLoyaltyKeyTyped
         char c =   evt.getKeyChar();
        if (!((c==KeyEvent.VK_ENTER)||
        (c==KeyEvent.VK_F11)||
        (c==KeyEvent.VK_F12))) {
            getToolkit().beep();
            evt.consume();
          }
    }//GEN-LAST:event_txtLoyaltyKeyTyped

    /**
     * KeyListener-shaped methods with the same digit filter as txtCustomerIdKeyTyped. They act
     * only on events whose source is the customer id field.
     */
    @SuppressWarnings("static-access")
    public void keyTyped(KeyEvent e) {

        if (e.getSource() == txtCustomerId) {
            char c = e.getKeyChar();
            if (!(Character.isDigit(c) || (c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_DELETE) || (c == '.'))) {
                getToolkit().beep();
                e.consume();
            }
        }
    }

    @SuppressWarnings("static-access")
    public void keyPressed(KeyEvent e) {

        if ((e.getSource() == txtCustomerId) && (e.getKeyCode() == KeyEvent.VK_ESCAPE)) {
        }

    }

    public void keyReleased(KeyEvent e) {

    }

    /**
     * Returns the last exception stored by a handler, or null if none has failed since the dialog
     * was created. getLoyaltyMemberDataRecall never stores here.
     */
    public Exception getException(){

        return _exception;
    }
    
     /**
      * Reruns the lookup for an id that is already in the customer field, as the constructor does
      * with the bill's member id. Unlike the Enter path it requires exactly 13 characters, keeps
      * the id text as entered and does not set promo status. Failures are only printed.
      */
     public void getLoyaltyMemberDataRecall() {

        try {
            
            tblModel.setRowCount(0);
            btnHistory.setEnabled(false);
            txtFullName.setText("");
            txtPostalAdd.setText("");
            txtLoyalty.setText("");
            txtLoyaltyEarned.setText("");
            txtCashPointsEarned.setText("");

            if (!txtCustomerId.getText().trim().equals("")) {
                
                int intIDLength = txtCustomerId.getText().length();
                
                // Any length other than 13 is rejected and the field emptied, so a shorter raw id
                // stored on the bill will not be recalled.
                if  (intIDLength != 13){

                    JOptionPane.showMessageDialog(null, "Invalid Loyalty Customer ID", "Customer ID", JOptionPane.ERROR_MESSAGE);
                    txtCustomerId.setText("");
                    txtCustomerId.requestFocus();

                }else {
                   // The prefix stripping works as in the Enter path: "1234567890123" looks up
                   // "4567890123".
                   System.out.println("cust Id " + txtCustomerId.getText().trim().substring(2,13));
                   String user = txtCustomerId.getText().trim().substring(3,13);
                    
                    if (_billloyaltyCollector.finddataForUserId(user, _bllHeader.getStrsysDate()) == 0) {
                        JOptionPane.showMessageDialog(this, "Invalid Customer ID", "Error",JOptionPane.ERROR_MESSAGE);
                        throw new Exception(_billloyaltyCollector.getException().getLocalizedMessage());
                    }

                    btnSaveExit.setEnabled(true);

                    txtFullName.setText(_billloyaltyCollector.getStrNAME());
                    txtFullName.setEditable(false);

                    txtPostalAdd.setText(_billloyaltyCollector.getStrADDRESS1() + "," + _billloyaltyCollector.getStrADDRESS2() + "," + _billloyaltyCollector.getStrADDRESS3());

                    txtPostalAdd.setEditable(false);
                    
                    // Same 13-character requirement on the parent number as in the Enter path; a
                    // shorter value throws and ends the recall in the catch below.
                    String parent = _billloyaltyCollector.getStrPARENT_NO().trim().substring(3,13);
                    _billloyaltyCollector.UserPoints(parent);
                    
                    txtLoyaltyEarned.setText(_billloyaltyCollector.getStrTotPoints());
                    txtCashPointsEarned.setText(_billloyaltyCollector.getStrTotCashPoints());
                    this.txtLoyaltyEarned.setEditable(false);
                    this.txtCashPointsEarned.setEditable(false);
                    _billloyaltyCollector.setStrUserId(parent);
                    _billloyaltyCollector.setStr101UserId(txtCustomerId.getText().trim());
                    _billloyaltyCollector.CheckloyaltyType(txtCustomerId.getText().trim().substring(0,3));
                    this.lstLoyType.setText(_billloyaltyCollector.CheckloyaltyType(txtCustomerId.getText().trim().substring(0,3)));
                    _billloyaltyCollector.loyTypeFlag(txtCustomerId.getText().trim().substring(0,3));

                    txtCardType.setText(_billloyaltyCollector.getStrCARD_TYPE());
                    
                    if (_billloyaltyCollector.getStrCARD_TYPE().equalsIgnoreCase("")){
                        txtCardType.setText("Not Specified");
                    }
                    
                    loyTypeAuthentication();
                    btnSaveExit.requestFocus();
                    _billloyaltyCollector.setStrLoyaltyType(txtCustomerId.getText().trim().substring(0,3));
                    // Recording the id here lets F11 in the customer field save a recalled member
                    // without pressing Enter again.
                    _strLookedUpId = txtCustomerId.getText().trim();
                                       
                    ((DefaultTableModel) tblHistory.getModel()).
                    addRow(new String[]{txtCustomerId.getText().trim().substring(0,3),
                    txtCustomerId.getText().trim().substring(3,txtCustomerId.getText().trim().length()),
                    this.txtLoyaltyEarned.getText().trim(),
                    this.txtRemark.getText().trim()
                });

                    
                }
            } else {
                JOptionPane.showMessageDialog(null, "Please Enter Or Scan Customer's Loyalty Card...", "Customer ID", JOptionPane.INFORMATION_MESSAGE);
                txtCustomerId.requestFocus();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
     
    /**
     * Fuller reset than clearGUIdata. It also blanks the member id stored on the bill controller,
     * so a later dialog for this bill will not recall the member, and marks the bill as having no
     * loyalty member.
     */
    public void clearLoyaltyData() {
        
        clearGUIdata();
        _bllCtrl.setStrmemid("");
        _billloyaltyCollector.setBol_Loyalty(false);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnExit;
    private javax.swing.JButton btnHistory;
    private javax.swing.JButton btnSaveExit;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel2;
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
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JTable jTable1;
    private javax.swing.JTable jTable2;
    private javax.swing.JLabel lblLoyalty;
    private javax.swing.JLabel lblRemarks;
    private javax.swing.JTextField lstLoyType;
    private javax.swing.JPanel panButton;
    private javax.swing.JScrollPane scrlHistory;
    private javax.swing.JTable tblHistory;
    private javax.swing.JTextField txtCardType;
    private javax.swing.JTextField txtCashPointsEarned;
    /**
     * Public, so code outside the dialog can read or preset the id before the lookup runs.
     */
    public javax.swing.JTextField txtCustomerId;
    private javax.swing.JTextField txtDate;
    private javax.swing.JTextField txtFullName;
    private javax.swing.JTextField txtLocCode;
    private javax.swing.JTextField txtLoyalty;
    private javax.swing.JTextField txtLoyaltyEarned;
    private javax.swing.JTextField txtMachineCode;
    private javax.swing.JTextField txtMobNo;
    private javax.swing.JTextField txtPostalAdd;
    private javax.swing.JTextField txtReciptNo;
    private javax.swing.JTextField txtRemark;
    private javax.swing.JTextField txtUserId;
    // End of variables declaration//GEN-END:variables
 
}
