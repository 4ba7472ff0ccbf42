/*
 * Runs a modal Swing dialog that collects a set number of gift-voucher barcodes for one bill line,
 * checks them against the POS and RMS voucher tables, and writes them to a temporary voucher
 * table. The constructor gets the two connection holders and the bill header from static getters,
 * and keeps the required count, face value, item code and sequence number. Pressing Enter in the
 * masked barcode field checks one barcode and appends it as a table row, then recomputes the total
 * label. Add checks the whole table against both databases, inserts every row through
 * saveTmpGiftVoucher and disposes the dialog. Each handler stores failures in _exception and shows
 * them in a message box.
 */
package Billing;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class BillFrmGiftVoucherScan extends javax.swing.JDialog {

    /**
     * Holds the most recent exception caught by any handler or helper, so a caller can read it
     * through getException after the dialog closes.
     */
    private Exception _exception;
    boolean clear=false;
    int count=0;
    /**
     * Exact number of vouchers the table must hold before Add succeeds. Each Enter rejects a scan
     * that would push the row count past it.
     */
    int int_gvQty =0;
    ConnectionPosDB _dbconnectionPos ;
    private ConnectionRmsDB _dbconnectionRms ;
    private BillHeader _bllHeader ;
    private String _strPluCode = "";
    private String _strSeqnum = "";
    /**
     * Public exit flag: Close and Escape set it to true, while a successful Add disposes the
     * dialog with it still false.
     */
    public  boolean _bolExit = false;
    /**
     * Face value that the amount embedded in every scanned barcode must equal after integer
     * parsing.
     */
    int int_rate = 0;
    /**
     * Both statements are kept in fields only for the duration of one Add, so the finally block
     * can close them.
     */
    private PreparedStatement _stmtRms;
    private PreparedStatement _stmtPos;  
  
    /**
     * noOfGvs and rate go through Integer.parseInt, so non-numeric text throws
     * NumberFormatException out of the constructor. plucode and seqnum are kept for the insert and
     * for the recall query.
     */
    public BillFrmGiftVoucherScan(java.awt.Frame parent, boolean modal,String noOfGvs,String plucode,String seqnum,boolean recall,String rate){
    super(parent, modal);
    initComponents();
    _dbconnectionPos = ConnectionPosDB.getConnectionPosDB();
    _dbconnectionRms = ConnectionRmsDB.getConnectionRmsDB();
    _bllHeader = BillHeader.getBillHeader();
    int_gvQty =Integer.parseInt(noOfGvs);
    this._strPluCode = plucode;
    this._strSeqnum = seqnum;
    this._bolExit = false;
    int_rate = Integer.parseInt(rate);
    tblVou.setRowSelectionAllowed(false);
     // Custom renderers on both columns; the first one hides the barcode
    tblVou.getColumnModel().getColumn(0).setCellRenderer(new CustomCellRenderer());
    tblVou.getColumnModel().getColumn(1).setCellRenderer(new CustomCellRenderer());
        
     try { 
        // The focus request is queued on the event thread instead of being made during
        // construction, so it runs after the current event has been handled.
        SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    txtBarcode.requestFocus();
                }
            });
        } catch(Exception e){
        e.printStackTrace();
                _exception = e;
    } 
        
    
    }
    
    
    /**
     * Builds the form with a null layout, so every component is placed by the absolute setBounds
     * calls that follow it.
     */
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

        // The title-bar close button does nothing. The dialog goes away only through dispose in
        // Close or after a successful Add.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("GiftVoucher Purchase");
        getContentPane().setLayout(null);

        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(1));
        jPanel1.setLayout(null);

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel1.setText("Gift Voucher");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(10, 10, 70, 20);

        // The two-column model starts empty and gets rows from the Enter handler or the recall
        // method. Column 0 holds the barcode and column 1 holds the amount text.
        tblVou.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Barcode", "Amount"
            }
        ) {
            // isCellEditable indexes this array by column, so its length must match the two column
            // names or editing checks go out of bounds.
            boolean[] canEdit = new boolean [] {
                false, false
            };

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tblVou.setRowSelectionAllowed(false);
        jScrollPane1.setViewportView(tblVou);

        jPanel1.add(jScrollPane1);
        jScrollPane1.setBounds(10, 35, 330, 120);

        cmbAdd.setFont(new java.awt.Font("Tahoma", 1, 8)); // NOI18N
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
        cmbAdd.setBounds(10, 160, 69, 50);

        cmbDelete.setFont(new java.awt.Font("Tahoma", 1, 8)); // NOI18N
        cmbDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/down_24x24.png"))); // NOI18N
        cmbDelete.setText("Delete");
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
        cmbDelete.setBounds(80, 160, 69, 50);

        cmbClose.setFont(new java.awt.Font("Tahoma", 1, 8)); // NOI18N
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
        cmbClose.setBounds(150, 160, 69, 50);

        lblTotal.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        lblTotal.setForeground(new java.awt.Color(204, 0, 0));
        lblTotal.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        lblTotal.setText("0.00");
        jPanel1.add(lblTotal);
        lblTotal.setBounds(230, 180, 100, 20);

        jLabel2.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel2.setText("Total Amount");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(250, 160, 80, 20);

        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/4.png"))); // NOI18N
        jPanel1.add(jLabel3);
        jLabel3.setBounds(250, 10, 40, 20);

        // keyTyped filters which characters reach the field, and keyPressed acts on Enter, Escape
        // and the Down arrow.
        txtBarcode.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtBarcodeKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtBarcodeKeyTyped(evt);
            }
        });
        jPanel1.add(txtBarcode);
        txtBarcode.setBounds(80, 10, 130, 20);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(5, 5, 350, 220);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centers a 369x265 window with integer division: on a 1920x1080 screen, x = (1920-369)/2
        // = 775 and y = (1080-265)/2 = 407.
        setBounds((screenSize.width-369)/2, (screenSize.height-265)/2, 369, 265);
    }

    private void cmbCloseActionPerformed(java.awt.event.ActionEvent evt) {                                         
    // The flag is set before dispose, so a caller that resumes when the modal dialog closes can
    // tell a cancel from a completed Add.
    _bolExit = true;
    this.dispose();
    }                                        

    private void cmbDeleteActionPerformed(java.awt.event.ActionEvent evt) {                                          
       try{ 
            // The row-count guard only skips the work on an empty table. With no row selected,
            // getSelectedRow returns -1, removeRow throws, and the catch shows the message.
            if(tblVou.getRowCount() > 0) {
               ((DefaultTableModel) tblVou.getModel()).removeRow(tblVou.getSelectedRow());
               // The total is recomputed from the remaining rows instead of subtracting the
               // removed amount.
               lblTotal.setText(String.valueOf(this.TotalAmount()));
            } 

     } catch (Exception e) {
     e.printStackTrace();
     _exception = e;
     txtBarcode.requestFocus();
     JOptionPane.showMessageDialog(this,e.getMessage(),"Error" ,JOptionPane.ERROR_MESSAGE);
     }
                  
    
    }                                         

    /**
     * Add succeeds only when the row count equals int_gvQty exactly and the total is not "0.00".
     * Each barcode must be absent from posgiftvouch, then from rmsgiftvouch, before it is saved.
     * The first failure stops the check before any row is saved.
     */
    private void cmbAddActionPerformed(java.awt.event.ActionEvent evt) {                                       
    ResultSet rs = null;
        try{ 
            if (lblTotal.getText().trim().equalsIgnoreCase("0.00"))
                {throw new Exception("No Voucher Amount to Add");}
            else if(tblVou.getRowCount()<int_gvQty){
            throw new Exception("No of vouchers are less than no of qty entered.");
            }else if(tblVou.getRowCount()>int_gvQty){
             throw new Exception("You can not enter more than "+ int_gvQty + " voucher/s.");
             }
             else{
           // The count checks above have already forced the row count to equal int_gvQty, so this
           // block only runs the lookups when that count is positive.
           if(tblVou.getRowCount() > 0) {
               String m_strRmsSql ="select * from rmsgiftvouch where sbu_code=?"+
                            " and loc_code=?"+
                            " and barcod=?";
               // The RMS lookup runs on the second connection and the POS lookup on the POS
               // connection. Each statement is prepared once and rebound for every row.
               _stmtRms = ConnectionRmsDB.getConn2().prepareStatement(m_strRmsSql); 
               String m_strPosSql ="select * from posgiftvouch where sbu_code=?"+
                            " and loc_code=?"+
                            " and barcod=?";
               _stmtPos = ConnectionPosDB.getConn().prepareStatement(m_strPosSql);
             // This first loop only reads. Any throw leaves the database untouched, because
             // inserts happen in the loop below.
             for(int i = 0; i < tblVou.getRowCount(); i++) {
               _stmtPos.setString(1, String.valueOf(_dbconnectionPos.getStrSBU_CODE()));
               _stmtPos.setString(2, String.valueOf(_dbconnectionPos.getStrLOC_CODE()));
               _stmtPos.setString(3, tblVou.getValueAt(i,0).toString().trim());
               // rs is reassigned for every query. Only the last ResultSet is still referenced
               // when the finally block runs.
               rs = _stmtPos.executeQuery();
               if(rs.next()){
                   // The status code picks the message: "1" gives the sold message, "2" the
                   // redeemed message, and any other value the issued message. Any matching row
                   // rejects the whole Add.
                   if(rs.getString("stacod").equalsIgnoreCase("1"))
                       throw new Exception("Already saled voucher..!");
                   else if(rs.getString("stacod").equalsIgnoreCase("2"))
                       throw new Exception("Already redeemed voucher..!");
                   else
                       throw new Exception("Already issued..!");
               }else{
                   // The RMS query is bound with the SBU and location codes from the POS
                   // connection holder, so both lookups search the same site.
                   _stmtRms.setString(1, String.valueOf(_dbconnectionPos.getStrSBU_CODE()));
                   _stmtRms.setString(2, String.valueOf(_dbconnectionPos.getStrLOC_CODE()));
                   _stmtRms.setString(3, tblVou.getValueAt(i,0).toString().trim());
                   rs = _stmtRms.executeQuery();
                   if(rs.next()){
                       if(rs.getString("stacod").equalsIgnoreCase("1"))
                           throw new Exception("Already saled voucher..!");
                       else if(rs.getString("stacod").equalsIgnoreCase("2"))
                           throw new Exception("Already redeemed voucher..!");
                       else
                           throw new Exception("Already issued..!");
                   }
               }
             }
             // Reached only after every barcode is absent from both tables. Each row becomes one
             // insert carrying the barcode and the amount text shown in the table.
             for(int i = 0; i < tblVou.getRowCount(); i++) {
               saveTmpGiftVoucher(tblVou.getValueAt(i,0).toString(),tblVou.getValueAt(i,1).toString());
             } 
               
        } 

            // dispose is reached only when no check threw. On any error the dialog stays open with
            // its rows intact.
            this.dispose();
            }
     } catch (Exception e) {
     e.printStackTrace();
     _exception = e;
     txtBarcode.requestFocus();
     JOptionPane.showMessageDialog(this,e.getMessage(),"Error" ,JOptionPane.ERROR_MESSAGE);
     }finally{
         // Closing the statements also closes their open result sets under JDBC, and closing an
         // already-closed ResultSet has no effect.
         try {
             if(_stmtRms != null) {
                 _stmtRms.close();
                 _stmtRms = null;
             }
             if(_stmtPos != null) {
                 _stmtPos.close();
                 _stmtPos = null;
             }
             
             if(rs != null){
                 rs.close();
                 rs = null;
             }
         } catch(SQLException ex) {
             Logger.getLogger(BillFrmGiftVoucherScan.class.getName()).log(Level.SEVERE, null, ex);
         }
     }
    
    
    }                                      

    private void cmbAddKeyPressed(java.awt.event.KeyEvent evt) {                                  
            // The arrow keys cycle focus Add, Delete, Close and back. Enter runs the button's
            // action with a null event, which the handler never reads.
            if(evt.getKeyCode() == KeyEvent.VK_RIGHT){
                cmbDelete.requestFocus();
            }
            if(evt.getKeyCode() == KeyEvent.VK_LEFT){
                cmbClose.requestFocus();
            }
            if(evt.getKeyCode() == KeyEvent.VK_ENTER){
                cmbAddActionPerformed(null);
            }
    }                                 

    private void cmbDeleteKeyPressed(java.awt.event.KeyEvent evt) {                                     
            // Same focus ring seen from Delete: Right goes to Close, Left goes back to Add.
            if(evt.getKeyCode() == KeyEvent.VK_RIGHT){
                cmbClose.requestFocus();
            }
            if(evt.getKeyCode() == KeyEvent.VK_LEFT){
                cmbAdd.requestFocus();
            }
            if(evt.getKeyCode() == KeyEvent.VK_ENTER){
                cmbDeleteActionPerformed(null);
            }
    }                                    

    private void cmbCloseKeyPressed(java.awt.event.KeyEvent evt) {                                    
            // From Close, Right wraps to Add and Left goes to Delete. Enter closes with the exit
            // flag set.
            if(evt.getKeyCode() == KeyEvent.VK_RIGHT){
                cmbAdd.requestFocus();
            }
            if(evt.getKeyCode() == KeyEvent.VK_LEFT){
                cmbDelete.requestFocus();
            }
            if(evt.getKeyCode() == KeyEvent.VK_ENTER){
                cmbCloseActionPerformed(null);
            }
    }                                   

    private void txtBarcodeKeyPressed(java.awt.event.KeyEvent evt) {                                      
    try {  
    if(evt.getKeyCode() == KeyEvent.VK_ESCAPE) { // ESCAPE marks the dialog as exited
     // Escape resets the counters and raises the exit flag but does not dispose the dialog.
     clear=false;
     count=0; 
     this._bolExit = true;
    }else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
        // An empty field skips every check and only refreshes the total and clears the field
        // below.
        if(!txtBarcode.getText().trim().equalsIgnoreCase("")){
            // Capacity is checked first: with int_gvQty 2 and two rows, 2 + 1 > 2 rejects the scan
            // before its length is looked at.
            if(tblVou.getRowCount() + 1 >int_gvQty) {
                txtBarcode.setText("");
                txtBarcode.requestFocus();
                throw new Exception("You can not enter more than "+ int_gvQty + " voucher/s.");
            }
        // Length is measured on the raw field text, and it must be exactly 13 characters before
        // the fixed-position substring below can be taken.
        int _intLength = txtBarcode.getText().length();
        if (_intLength != 13 ) { 
           txtBarcode.setText("");
           txtBarcode.requestFocus();
           throw new Exception("Invalid Serial No.\nNo of digits should be 13.");
         }
        String _strBarcode = "";
        String _stramount = "";
        _strBarcode = txtBarcode.getText().trim();
        // Characters at indexes 7 to 11 hold the amount. For 1234567005009 this gives "00500",
        // which parseInt reads as 500, to be compared with int_rate. A '.' in that range makes
        // parseInt throw, and the catch reports it.
        _stramount = _strBarcode.substring(7,12);
         if (Integer.parseInt(_stramount)!=int_rate ){
            txtBarcode.setText("");
            txtBarcode.requestFocus();
            throw new Exception("Invalid Voucher Amount."+_stramount+"\nCheck The Gift Voucher AMount.");
         }
          // Any non-empty text from the bill lookup rejects the scan, including text that comes
          // only from a failed close.
          String m_strResultGv = validateGvExistInSameBill(_strBarcode);
            if (!m_strResultGv.equals("")){
            txtBarcode.setText("");
            txtBarcode.requestFocus();
            throw new Exception(m_strResultGv);
           }
        
        // Case-insensitive match against barcodes already in the table, so one voucher cannot
        // occupy two rows.
        if(tblVou.getRowCount() > 0)
        {
            for(int i = 0; i < tblVou.getRowCount(); i++)
        {
            String _strtblcode = tblVou.getValueAt(i,0).toString();
            if(_strBarcode.trim().equalsIgnoreCase(_strtblcode)){
                txtBarcode.setText("");
                txtBarcode.requestFocus();
                throw new Exception("This Voucher already Added");
            }
        }
        
        }
        ((DefaultTableModel) tblVou.getModel()).addRow(new String[]{_strBarcode,_stramount});

     }
     // Runs for every Enter, even with an empty field. String.valueOf prints a double, so two 500
     // rows show as "1000.0".
     double dbltotal=0;
            dbltotal=TotalAmount();
            lblTotal.setText("");
            lblTotal.setText(String.valueOf(dbltotal));
            txtBarcode.setText("");
            txtBarcode.requestFocus();
    }//END ENTER
      // Down arrow moves focus to the Add button.
      if(evt.getKeyCode() == KeyEvent.VK_DOWN){
                // Down only moves focus. It is checked separately from the Escape and Enter chain.
                cmbAdd.requestFocus();
            }     
        } catch(Exception e) {
        e.printStackTrace();
        _exception = e;
        // Each thrown check has already cleared the field, so selectAll here leaves it empty and
        // ready for the next scan.
        txtBarcode.selectAll();
        txtBarcode.requestFocus();
        JOptionPane.showMessageDialog(this,e.getMessage(),"Error" ,JOptionPane.ERROR_MESSAGE);
        }
    }                                     

    private void txtBarcodeKeyTyped(java.awt.event.KeyEvent evt) {                                    
    char c = evt.getKeyChar();
    // Only digits, backspace, the delete character and '.' reach the field. Other keys beep and
    // are consumed, which keeps the barcode numeric except for dots.
    if(!(Character.isDigit(c) || c == KeyEvent.VK_BACK_SPACE || c == KeyEvent.VK_DELETE||c == '.')) {
      getToolkit().beep();
      evt.consume();
    }
    }                                   
 
    /**
     * Sums column 1 as doubles, for example "00500" plus "00250" gives 750.0. If any cell fails to
     * parse, the whole total comes back as 0 and the exception is stored.
     */
    public double TotalAmount(){
     try {
        double _dblAmt = 0;
              
              if(tblVou.getRowCount() > 0) {
                  for(int i = 0; i < tblVou.getRowCount(); i++) {
                      _dblAmt += Double.parseDouble(tblVou.getValueAt(i,1).toString());
                  }
              }
              
        return _dblAmt;
     } catch(Exception e) {
        e.printStackTrace();
        _exception = e;
        return 0;
     }
  
}
        
        /**
         * Launches the dialog on the event thread with a fresh ownerless frame and ends the JVM
         * when a window-closing event arrives.
         */
        public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                BillFrmGiftVoucherScan dialog = new BillFrmGiftVoucherScan(new javax.swing.JFrame(), true,"0","","",false,"");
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
          * Returns the last exception stored by any handler or helper, or null if none was caught.
          */
         public Exception getException() {
        return _exception;
    }
         /**
          * Inserts one scanned voucher into pos_tmp_giftvouch with status '0'. Site and user come
          * from the POS holder, and machine, receipt and date from the bill header. Returns 1 on
          * success and 0 after storing any exception.
          */
         public int saveTmpGiftVoucher( String prm_strBarcode,String prm_strVouchAmt) {
        try {
            String m_strSQL = "insert into pos_tmp_giftvouch " +
                       " (SBU_CODE, LOC_CODE, MACH_CODE, RECEIPTNO, TXN_DATE, USER_ID, barcod, " +
                       " gvamnt, creaby, creadt,plu_code,seq_no,stacod)" +
                       " values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, '0')";
            // Every one of the twelve placeholders is bound as text through String.valueOf,
            // including the amount and the dates.
            PreparedStatement _stmnt =ConnectionPosDB.getConn().prepareStatement(m_strSQL);
            _stmnt.setString(1, String.valueOf(_dbconnectionPos.getStrSBU_CODE()));
            _stmnt.setString(2, String.valueOf(_dbconnectionPos.getStrLOC_CODE()));
            _stmnt.setString(3, String.valueOf(_bllHeader.getMachine_no()));
            _stmnt.setString(4, String.valueOf(_bllHeader.getStrRecNo()));
            _stmnt.setString(5, String.valueOf(_bllHeader.getStrsysDate()));
            _stmnt.setString(6, String.valueOf(_dbconnectionPos.getStrUSER_ID()));
            _stmnt.setString(7, String.valueOf(prm_strBarcode));
            _stmnt.setString(8, String.valueOf(prm_strVouchAmt));
            _stmnt.setString(9, String.valueOf(_dbconnectionPos.getStrUSER_ID()));
            _stmnt.setString(10, String.valueOf(_dbconnectionPos.getDate()));
            _stmnt.setString(11, String.valueOf(this._strPluCode));
            _stmnt.setString(12, String.valueOf(this._strSeqnum));

            // An update count of zero or less counts as failure: the statement is closed first,
            // then the exception sends the method to its return of 0.
            if (_stmnt.executeUpdate()<=0){
                if(_stmnt != null) {
                _stmnt.close();
                _stmnt = null;
                }
              throw new Exception(" Error occured in Inserting to pos_tmp_giftvouch. ");
            }
        
            if(_stmnt != null) {
                _stmnt.close();
                _stmnt = null;
            }
        
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    } 
  /**
   * Loads every POS voucher row for this item code whose tmpsta is VALID and stacod is '0' into
   * the table. Returns an empty string on success or the error text.
   */
  public String RecallUnfinalizedGiftVoucherDetails() {
        ResultSet rs = null;
        PreparedStatement stmnt = null;
        String m_result = "";
        try {
            rs = null;
          String m_strSQl = "SELECT * FROM posgiftvouch where tmpsta='VALID' and stacod='0'" +" and plu_code=?";  
            // A scroll-insensitive result set is requested because the code below rewinds with
            // beforeFirst after testing for a first row.
            stmnt = ConnectionPosDB.getConn().prepareStatement(m_strSQl, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);                                                            
            stmnt.setString(1, String.valueOf(this._strPluCode));
            rs = stmnt.executeQuery();
            if (rs.next()) {
           
            // Rewinding puts back the row consumed by the test, so every matching row is added.
            // The total label is not recomputed here.
            rs.beforeFirst();
            while (rs.next()) {
               ((DefaultTableModel) tblVou.getModel()).addRow(new String[]{rs.getString("barcod"),rs.getString("gvamnt")});
            }
            
            }   
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            m_result = e.getLocalizedMessage();
        } finally {
            try {
                if(rs != null) {
                    rs.close();
                    rs = null;
                }
                if(stmnt != null) {
                    stmnt.close();
                    stmnt = null;
                }
            } catch(Exception e1) {
                e1.printStackTrace();
                m_result = m_result + " " + e1.getLocalizedMessage(); 
            }
        }
        return m_result;
    }   
           /**
            * Looks for the barcode among this bill's POS voucher rows, matched on site, location,
            * machine, receipt, date and user, ignoring rows whose tmpsta is CAN. Returns an empty
            * string when none is found, otherwise a message.
            */
           public String validateGvExistInSameBill(String prm_strBarCode) {
        ResultSet rs = null;
        PreparedStatement stmnt = null;
        String m_result = "";
        try {
            rs = null;
          String m_strSQl = "SELECT * FROM posgiftvouch where " +
                              " sbu_code=?"+" and "+
                              " loc_code=?"+" and "+
                              " mach_code=?"+" and "+
                              " receiptno=?"+" and "+
                              " txn_date=?"+" and "+
                              " user_id=?"+" and "+
                              " barcod=?"+" and "+
                              " tmpsta<>'CAN'";
            // A scrollable, read-only result set is requested, though only the first row is ever
            // tested.
            stmnt = ConnectionPosDB.getConn().prepareStatement(m_strSQl, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);                                                            
            stmnt.setString(1, String.valueOf(_dbconnectionPos.getStrSBU_CODE()));
            stmnt.setString(2, String.valueOf(_dbconnectionPos.getStrLOC_CODE()));
            stmnt.setString(3, String.valueOf(_bllHeader.getMachine_no()));
            stmnt.setString(4, String.valueOf(_bllHeader.getStrRecNo()));
            stmnt.setString(5, String.valueOf(_bllHeader.getStrsysDate()));
            stmnt.setString(6, String.valueOf(_dbconnectionPos.getStrUSER_ID()));
            stmnt.setString(7, String.valueOf(prm_strBarCode));
            rs = stmnt.executeQuery();
            // Throwing on a match sends the found case through the same catch that fills the
            // result text, so the caller sees it as a non-empty return.
            if (rs.next()) { 
                throw new Exception("Error:Gift Voucher already exists in the bill.");
            
            }   
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            m_result = e.getLocalizedMessage();
        } finally {
            try {
                if(rs != null) {
                    rs.close();
                    rs = null;
                }
                if(stmnt != null) {
                    stmnt.close();
                    stmnt = null;
                }
            } catch(Exception e1) {
                // A close failure appends its text after a space, so even a successful lookup can
                // return non-empty and reject the scan.
                e1.printStackTrace();
                m_result = m_result + " " + e1.getLocalizedMessage(); 
            }
        }
        return m_result;
    }
        
    // Variables declaration - do not modify                     
    private javax.swing.JButton cmbAdd;
    private javax.swing.JButton cmbClose;
    private javax.swing.JButton cmbDelete;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblTotal;
    private javax.swing.JTable tblVou;
    private javax.swing.JPasswordField txtBarcode;
    // End of variables declaration                   
       
   
    private class CustomCellRenderer extends DefaultTableCellRenderer {
        /**
         * Two separate renderer instances are installed, so the white colours and zero-size font
         * set for column 0 are never applied to the amount column.
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The base call sets the text and the default selection colours first; the column 0
            // overrides are then applied on top of that result.
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // You can customize the cell properties here
            if (column == 0) {
                // Set the font and text color for the first column (hidden)
                c.setForeground(Color.WHITE); // Set the text color to white
                c.setBackground(Color.WHITE); // Set the background color (optional)
                c.setFont(new Font("Arial", Font.PLAIN,0)); // Set the font to Arial with plain style (optional)
            }
            // Returns c as configured above.
            return c;
        }
    }


    
}
