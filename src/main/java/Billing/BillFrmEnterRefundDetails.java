/*
 * Collects the details of a refund note in a small Swing frame where the cashier types a machine
 * code and a bill number. When the bill number field loses focus, getRefundData queries the POS
 * database, and failing that the RMS database. It fills the read-only cashier, date and amount
 * fields from the first matching row and keeps the open refund lines as a JSON array. Any edit of
 * the machine code drops that array, so OK refuses until a fresh lookup succeeds. OK validates the
 * fields and disposes the frame, leaving the amount and lines in getters, while Cancel disposes it
 * with _bolExit set to true.
 */
package Billing;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Holds the outcome of one lookup at a time. Each call of getRefundData overwrites the field texts
 * and either replaces _jsonArr or returns false, leaving the caller to clear it.
 */
public class BillFrmEnterRefundDetails extends javax.swing.JFrame {
    /**
     * Used only by the fallback query, through getConn2.
     */
    ConnectionRmsDB _dbconnectionRms;
    /**
     * Last error recorded by getRefundData, read through getException after a false return. A
     * success does not clear it, and an error while closing statements in the finally block is
     * stored here as well.
     */
    private Exception _exception;
    /**
     * Public flag the caller reads once the frame is gone. It is true only after Cancel and stays
     * false after OK.
     */
    public boolean _bolExit=false;
    /**
     * Supplies the POS connection for the first query, and the SBU and location codes for both
     * queries.
     */
    ConnectionPosDB _dbConnection;
    /**
     * Supplies the system date that both queries use as the transaction date filter.
     */
    private BillHeader _billHeader;
    /**
     * Stays empty until OK succeeds, then holds the trimmed amount text.
     */
    private String _strRefundAmount;
    /**
     * Open refund lines from the last successful lookup. Each is a JSONObject with REMARK,
     * PLU_CODE, QTY, PRICE, DISC_AMT and SEQ_NO string values, and the field is null when no
     * lookup is current.
     */
    private JSONArray  _jsonArr;
    /** Creates new form BillFrmEnterRefundDetails */
    public BillFrmEnterRefundDetails() {
        initComponents();
        // Both connection holders and the bill header come from static getters, not from the
        // caller.
        _dbConnection = dbAccess.ConnectionPosDB.getConnectionPosDB();
        _dbconnectionRms = dbAccess.ConnectionRmsDB.getConnectionRmsDB();
        _billHeader = Billing.BillHeader.getBillHeader();
        this._exception = null;
        this._jsonArr = null;
        this._bolExit = false;
        // OK starts disabled. A bill lookup that fills the amount, cashier and date fields, or Enter
        // in the bill number field, enables it.
        this.cmdOk.setEnabled(false);
        this._strRefundAmount = "";
        // The request is queued on the event thread, so it runs after construction has finished
        // and the first keystrokes go to the machine code field.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                txtMachCode.requestFocus();
            }
        });
    }
    
     /**
      * Builds the form with null layouts and absolute bounds, so moving or resizing any control
      * means editing its setBounds numbers.
      */
     private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        txtMachCode = new javax.swing.JTextField();
        txtBillNo = new javax.swing.JTextField();
        txtCashier = new javax.swing.JTextField();
        txtTxnDate = new javax.swing.JTextField();
        txtAmount = new javax.swing.JTextField();
        cmdOk = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();

        // The window's close box does nothing. The frame only goes away through OK or Cancel, each
        // of which calls dispose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Enter Refund Details");
        setResizable(false);
        getContentPane().setLayout(null);

        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel1.setLayout(null);

        jLabel5.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jLabel5.setText("Machine Code");
        jPanel1.add(jLabel5);
        jLabel5.setBounds(10, 10, 90, 20);

        jLabel6.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jLabel6.setText("Amount");
        jPanel1.add(jLabel6);
        jLabel6.setBounds(10, 130, 80, 20);

        jLabel7.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jLabel7.setText("Bill No");
        jPanel1.add(jLabel7);
        jLabel7.setBounds(10, 40, 80, 20);

        jLabel8.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jLabel8.setText("Cashier");
        jPanel1.add(jLabel8);
        jLabel8.setBounds(10, 70, 80, 20);

        jLabel9.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jLabel9.setText("Txn Date");
        jPanel1.add(jLabel9);
        jLabel9.setBounds(10, 100, 80, 20);

        // Enter moves on to the bill number field, and typed characters are filtered to digits.
        txtMachCode.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtMachCodeKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtMachCodeKeyTyped(evt);
            }
        });
        // Any insertion or removal in the machine code text drops the stored refund lines.
        // getRefundData sets this text itself, so these callbacks fire during a lookup too.
        txtMachCode.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            public void insertUpdate(javax.swing.event.DocumentEvent evt) {
                _jsonArr = null;
            }
            public void removeUpdate(javax.swing.event.DocumentEvent evt) {
                _jsonArr = null;
            }
            // Attribute changes leave the text as it is, so they keep the lines.
            public void changedUpdate(javax.swing.event.DocumentEvent evt) {
            }
        });
        jPanel1.add(txtMachCode);
        txtMachCode.setBounds(130, 15, 110, 20);

        // Losing focus for any reason, including a click on OK or Cancel, runs the lookup while a
        // bill number is present.
        txtBillNo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtBillNoFocusLost(evt);
            }
        });
        txtBillNo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtBillNoKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtBillNoKeyTyped(evt);
            }
        });
        jPanel1.add(txtBillNo);
        txtBillNo.setBounds(130, 45, 110, 20);

        // The three result fields are disabled so that only a lookup fills them. Black disabled
        // text keeps them readable.
        txtCashier.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtCashier.setEnabled(false);
        jPanel1.add(txtCashier);
        txtCashier.setBounds(130, 75, 110, 20);

        txtTxnDate.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtTxnDate.setEnabled(false);
        jPanel1.add(txtTxnDate);
        txtTxnDate.setBounds(130, 105, 110, 20);

        txtAmount.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtAmount.setEnabled(false);
        jPanel1.add(txtAmount);
        txtAmount.setBounds(130, 135, 110, 20);

        cmdOk.setFont(new java.awt.Font("SansSerif", 1, 11)); // NOI18N
        cmdOk.setText("Ok");
        cmdOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOkActionPerformed(evt);
            }
        });
        // Enter on the focused OK button acts like a click.
        cmdOk.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmdOkKeyPressed(evt);
            }
        });
        jPanel1.add(cmdOk);
        cmdOk.setBounds(50, 170, 80, 30);

        cmdCancel.setFont(new java.awt.Font("SansSerif", 1, 11)); // NOI18N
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
        cmdCancel.setBounds(150, 170, 80, 30);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(5, 5, 260, 210);

        // Centres the 280 by 255 frame. On a 1366 by 768 screen it is placed at x (1366-280)/2 =
        // 543 and y (768-255)/2 = 256.
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-280)/2, (screenSize.height-255)/2, 280, 255);
    }

    /**
     * Enter only moves focus on. The lookup starts later, when the bill number field loses focus.
     */
    private void txtMachCodeKeyPressed(java.awt.event.KeyEvent evt) {
        if(evt.getKeyCode()==evt.VK_ENTER)
        {
            txtBillNo.requestFocus();
        }
    }
    /**
     * Pressing Enter enables OK and moves focus to it, which makes the bill number field lose focus
     * and so starts the lookup. The lookup then sets the final state of OK.
     */
    private void txtBillNoKeyPressed(java.awt.event.KeyEvent evt) {
        if(evt.getKeyCode()==evt.VK_ENTER)
        {
             cmdOk.setEnabled(true);
             cmdOk.requestFocus();
        }
    }

    /**
     * Marks the form as cancelled before disposing it, so the caller ignores whatever a lookup
     * left in the getters.
     */
    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {
        _bolExit=true;
        dispose();
    }                                           

    /**
     * Enter on the focused Cancel button acts like a click. The null event is never read.
     */
    private void cmdCancelKeyPressed(java.awt.event.KeyEvent evt) {                                    
        if(evt.getKeyCode()==evt.VK_ENTER)
        {
            cmdCancelActionPerformed(null);
        }
    }
                                   

    /**
     * Checks run in field order, so the first blank field is the one reported. Each failure shows
     * an error dialog and keeps the frame open.
     */
    private void cmdOkActionPerformed(java.awt.event.ActionEvent evt) {                                      
        try
        {
               if (txtMachCode.getText().trim().equals("")){
                  throw new Exception("Machine Code can not be blank.");
               }
                
               if (txtBillNo.getText().trim().equals("")){
                  throw new Exception("Bill No can not be blank.");
               }
               
               if (txtCashier.getText().trim().equals("")){
                  throw new Exception("Cashier can not be blank.");
               }
               
               if (txtTxnDate.getText().trim().equals("")){
                  throw new Exception("Date can not be blank.");
               }
               
               if (txtAmount.getText().trim().equals("")){
                  throw new Exception("Amount can not be blank.");
               }
               // A null _jsonArr means no successful lookup is current. A failed lookup or an
               // edit of the machine code clears it.
               if(_jsonArr==null){                    
                    throw new Exception("Refund Details Not Found." );                    
               }
               
               // The form closes with _bolExit still false, which is how the caller can tell a
               // confirmed refund from a cancel. The refund lines are left in getJsonArr() and
               // the note's amount in getStrRefundAmount().
               _strRefundAmount = txtAmount.getText().trim();
               dispose();
        }
        catch(Exception e)
        {
            // The message text of the thrown Exception is what the dialog shows.
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,e.getMessage(),"ERROR",JOptionPane.ERROR_MESSAGE);
        }
    }                                     

    /**
     * Runs the lookup for the typed machine code and bill number, then sets OK from the filled
     * fields.
     */
    private void txtBillNoFocusLost(java.awt.event.FocusEvent evt) {                                    
        try
        {
                // A blank bill number skips the lookup without a message and leaves OK as it was.
                if(!txtBillNo.getText().trim().equals("")){                       
                   if(txtMachCode.getText().trim().equals("")){
                        throw new Exception("Machine Code can not be blank.");
                   }
                   // A failed lookup leaves the earlier field values in place and does not disable
                   // OK, but it clears the refund lines. The message shown is the one stored by
                   // getRefundData.
                   if(getRefundData()==false){
                       setJsonArr(null);
                       throw new Exception(getException().getLocalizedMessage());
                   }
                   // After a successful lookup, OK is enabled only when the amount, cashier and
                   // date fields are all non-blank.
                   if(txtAmount.getText().trim().equals("") || txtCashier.getText().trim().equals("") || txtTxnDate.getText().trim().equals("")){
                       cmdOk.setEnabled(false);
                   }
                   else{
                       cmdOk.setEnabled(true);
                   }                                          
                }                        
                
        }
        catch(Exception e)
        {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,e.getMessage(),"ERROR",JOptionPane.ERROR_MESSAGE);
        }
    }
                                   

    /**
     * Only digits, Backspace and Delete pass. Any other typed character beeps and is consumed, so
     * it never reaches the field.
     */
    private void txtMachCodeKeyTyped(java.awt.event.KeyEvent evt) {                                     
        char c = evt.getKeyChar();
        if(!(Character.isDigit(c) || (c==KeyEvent.VK_BACK_SPACE) || c==KeyEvent.VK_DELETE)) {
             getToolkit().beep();
             evt.consume();
        }
    }
                                    

    /**
     * The bill number field uses the same digit-only filter as the machine code field.
     */
    private void txtBillNoKeyTyped(java.awt.event.KeyEvent evt) {                                   
        char c = evt.getKeyChar();
        if(!(Character.isDigit(c) || (c==KeyEvent.VK_BACK_SPACE) || c==KeyEvent.VK_DELETE)) {
             getToolkit().beep();
             evt.consume();
        }
    }
                                  

    /**
     * Enter on OK runs the same checks as a click. The null event is never read.
     */
    private void cmdOkKeyPressed(java.awt.event.KeyEvent evt) {                                   
        if(evt.getKeyCode()==evt.VK_ENTER)
        {
            cmdOkActionPerformed(null);
        }
    }

    /**
     * Uses the Nimbus look and feel when it is installed. Each failure is only logged, and the
     * frame then opens with the default look.
     */
    public static void main(String args[]) {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(BillFrmEnterRefundDetails.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(BillFrmEnterRefundDetails.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(BillFrmEnterRefundDetails.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(BillFrmEnterRefundDetails.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        
        // The frame is built and shown on the event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new BillFrmEnterRefundDetails().setVisible(true);
            }
        });
    }


    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdOk;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextField txtAmount;
    private javax.swing.JTextField txtBillNo;
    private javax.swing.JTextField txtCashier;
    private javax.swing.JTextField txtMachCode;
    private javax.swing.JTextField txtTxnDate;
    /**
     * Looks up the refund for the typed machine code and bill number. It returns true after
     * storing the lines, or false with the cause in _exception. It reads the two typed fields, and
     * on a hit it overwrites all five.
     */
    public boolean getRefundData()
    {
        ResultSet m_rset = null;
        PreparedStatement m_stmt =null;
        PreparedStatement stmntPos =null;
        String m_strResult="";
        String m_strSQL = "";

        JSONObject obj=null;
        // Shared by both branches, but only the branch that finds rows fills it.
        JSONArray objdetail=new JSONArray();
        
        try{

            // Looks up refund lines in the POS database first. Both the machine code and the bill
            // number come from the form, while the SBU, the location and the transaction date come
            // from the POS connection and the bill header. A line is taken only when its status is
            // 'VALID' and its ref_upd is null or empty. QTY is negated here (a.QTY*-1), so a
            // stored -2 is reported as 2. The fallback query negates it the same way.
            m_strSQL = "SELECT a.SBU_CODE,a.LOC_CODE,a.MACH_CODE,a.TXN_DATE,a.SEQ_NO,a.USER_ID,a.PLU_CODE,a.QTY*-1 QTY, a.PRICE,a.DISC_AMT,a.REF_STATUS,a.ITEM_CODE,b.net_amt,a.refundno,a.SEQ_NO,b.ref_upd,a.ref_upd line_upd,  concat(concat(concat(concat(concat(concat(concat(concat(concat(ifnull(replace(a.MACH_CODE,'null',''),''),'-'), ifnull(replace(a.refundno,'null',''),'')),'-'),ifnull(replace(a.USER_ID,'null',''),''))),'-'), ifnull(replace(a.plu_code,'null',''),'')),'-'), ifnull(replace(a.seq_no,'null',''),''))as remark from pos_ref_det_new a inner join pos_ref_mas_new b  on a.sbu_code=b.sbu_code and a.loc_code=b.loc_code and  a.mach_code=b.mach_code and a.refundno=b.receiptno  and  a.txn_date=b.txn_date  where a.sbu_code=?  and a.loc_code=? and a.mach_code=?  and a.refundno=?  and a.txn_date=?  and a.ref_status='VALID'  and (a.ref_upd is null or a.ref_upd='')";
            // Scroll-sensitive so that beforeFirst can rewind the result after the first row has
            // been read.
            stmntPos = _dbConnection.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            stmntPos.setString(1, _dbConnection.getStrSBU_CODE());
            stmntPos.setString(2, _dbConnection.getStrLOC_CODE());
            stmntPos.setString(3, txtMachCode.getText().trim());
            stmntPos.setString(4, txtBillNo.getText().trim());
            stmntPos.setString(5, _billHeader.getStrsysDate());
            m_rset = stmntPos.executeQuery();
            // The first row fills the header fields. net_amt comes from the master table, so it is
            // the same on every row of one refund.
            if(m_rset.next()){
                txtAmount.setText(m_rset.getString("net_amt")==null?"":m_rset.getString("net_amt"));
                txtCashier.setText(m_rset.getString("USER_ID")==null?"":m_rset.getString("USER_ID"));
                txtTxnDate.setText(m_rset.getString("TXN_DATE")==null?"":m_rset.getString("TXN_DATE"));
                // The bill number and machine code are rewritten with the stored values, so the
                // form shows them as the database holds them.
                txtBillNo.setText(m_rset.getString("refundno")==null?"":m_rset.getString("refundno"));
                txtMachCode.setText(m_rset.getString("MACH_CODE")==null?"":m_rset.getString("MACH_CODE"));
                // Rewinds so that the loop below also collects the first row.
                m_rset.beforeFirst();
                int i=0;
                while(m_rset.next()){
                    // A null line_upd counts as empty. Only rows whose line_upd is empty become
                    // refund lines.
                    String m_strrefUpd=m_rset.getString("line_upd") == null ? "" : m_rset.getString("line_upd");
                    if(m_strrefUpd.equals("") == true){
                        obj= new JSONObject();
                        // REMARK joins the machine code, refund number, user id, PLU code and
                        // sequence number with '-'. Null values and the text null become empty, so
                        // machine 3, refund 120, user 7, PLU 4501 and sequence 2 give
                        // 3-120-7-4501-2.
                        obj.put("REMARK",m_rset.getString("remark"));
                        obj.put("PLU_CODE",m_rset.getString("PLU_CODE"));
                        obj.put("QTY",m_rset.getString("QTY"));
                        obj.put("PRICE",m_rset.getString("PRICE"));
                        obj.put("DISC_AMT",m_rset.getString("DISC_AMT"));
                        obj.put("SEQ_NO",m_rset.getString("SEQ_NO"));
                        // i counts only the kept rows, so add(i, obj) appends the lines in result
                        // order.
                        objdetail.add(i,obj);
                        i++;
                    }                    
                }                
                // Set after the setText calls above, because rewriting the machine code fires its
                // document listener, which nulls _jsonArr. Setting the array earlier would be
                // lost.
                this.setJsonArr(objdetail);
            }
            else{
                // Closes the POS result before the variable is reused for the RMS result. The POS
                // statement itself is closed in the finally block.
                m_rset.close();
                m_rset=null;

                // The same query on the rms_ prefixed tables, run through the RMS connection.
                m_strSQL="SELECT a.SBU_CODE,a.LOC_CODE,a.MACH_CODE,a.TXN_DATE,a.SEQ_NO,a.USER_ID,a.PLU_CODE,a.QTY*-1 QTY, a.PRICE,a.DISC_AMT,a.REF_STATUS,a.ITEM_CODE,b.net_amt,a.refundno,a.SEQ_NO,b.ref_upd,a.ref_upd line_upd,  concat(concat(concat(concat(concat(concat(concat(concat(concat(ifnull(replace(a.MACH_CODE,'null',''),''),'-'), ifnull(replace(a.refundno,'null',''),'')),'-'),ifnull(replace(a.USER_ID,'null',''),''))),'-'), ifnull(replace(a.plu_code,'null',''),'')),'-'), ifnull(replace(a.seq_no,'null',''),''))as remark from rms_pos_ref_det_new a inner join rms_pos_ref_mas_new b  on a.sbu_code=b.sbu_code and a.loc_code=b.loc_code and  a.mach_code=b.mach_code and a.refundno=b.receiptno and  a.txn_date=b.txn_date  where a.sbu_code=?  and a.loc_code=? and a.mach_code=?  and a.refundno=?  and a.txn_date=?  and a.ref_status='VALID'  and (a.ref_upd is null or a.ref_upd='') ";
                // This statement is also scroll-sensitive, because the result set is rewound with
                // beforeFirst() below.
                m_stmt=_dbconnectionRms.getConn2().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                m_stmt.setString(1, _dbConnection.getStrSBU_CODE());
                m_stmt.setString(2, _dbConnection.getStrLOC_CODE());
                m_stmt.setString(3, txtMachCode.getText().trim());
                m_stmt.setString(4, txtBillNo.getText().trim());
                m_stmt.setString(5, _billHeader.getStrsysDate());
                m_rset=m_stmt.executeQuery();
                // As in the POS branch, the first row fills the fields and the loop collects the
                // lines after a rewind.
                if(m_rset.next()){
                    txtAmount.setText(m_rset.getString("net_amt")==null?"":m_rset.getString("net_amt"));
                    txtCashier.setText(m_rset.getString("USER_ID")==null?"":m_rset.getString("USER_ID"));
                    txtTxnDate.setText(m_rset.getString("TXN_DATE")==null?"":m_rset.getString("TXN_DATE"));
                    txtBillNo.setText(m_rset.getString("refundno")==null?"":m_rset.getString("refundno"));
                    txtMachCode.setText(m_rset.getString("MACH_CODE")==null?"":m_rset.getString("MACH_CODE"));
                    m_rset.beforeFirst();
                    int i=0;
                    while(m_rset.next()){
                        String m_strrefUpd=m_rset.getString("line_upd") == null ? "" : m_rset.getString("line_upd");
                        if(m_strrefUpd.equals("") == true){
                            obj= new JSONObject();
                            obj.put("REMARK",m_rset.getString("remark"));
                            obj.put("PLU_CODE",m_rset.getString("PLU_CODE"));
                            obj.put("QTY",m_rset.getString("QTY"));
                            obj.put("PRICE",m_rset.getString("PRICE"));
                            obj.put("DISC_AMT",m_rset.getString("DISC_AMT"));
                            obj.put("SEQ_NO",m_rset.getString("SEQ_NO"));
                            objdetail.add(i,obj);
                            i++;
                        }
                     }

                    if(objdetail.size()==0){
                        throw new Exception("This Bill Has Been Taken." );
                    }
                    
                    // Placed after the setText calls for the same reason as in the POS branch.
                    this.setJsonArr(objdetail);
                }
                else{
                    // Neither database has a matching row. The focus handler shows this message
                    // and clears the lines.
                    throw new Exception("Refund Data Not Found." );
                }
            }
            // Reached after a hit in either database.
            return true;
        }catch(Exception e){
            e.printStackTrace();            
            this._exception=e;
            return false;
        }finally{
            // Closes the result set, then both statements, each only if it was opened. An error
            // here overwrites _exception but does not change the value already returned.
            try{
                if(m_rset!=null){
                    m_rset.close();
                    m_rset=null;
                }
                if(stmntPos!=null){
                    stmntPos.close();
                    stmntPos=null;
                }
                if(m_stmt!=null){
                    m_stmt.close();
                    m_stmt=null;
                }
            }catch(Exception e){
                e.printStackTrace();
                this._exception=e;
            }
        }
    }

    /**
     * Valid after getRefundData returns false. It may still hold an older error after a success.
     */
    public Exception getException() {
        return _exception;
    }

    /**
     * Empty unless OK succeeded, so a caller should read it only when _bolExit is false.
     */
    public String getStrRefundAmount() {
        return _strRefundAmount;
    }

    /**
     * Lets a caller replace the amount that OK stored.
     */
    public void setStrRefundAmount(String _strRefundAmount) {
        this._strRefundAmount = _strRefundAmount;
    }

    /**
     * Returns the stored array itself, null when no lookup is current.
     */
    public JSONArray getJsonArr() {
        return _jsonArr;
    }

    /**
     * The focus handler passes null here after a failed lookup, which makes OK refuse.
     */
    public void setJsonArr(JSONArray _jsonArr) {
        this._jsonArr = _jsonArr;
    }
    
}
