/*
 * Shows a modal item-search dialog for billing that lists item-master rows matching a PLU prefix
 * or a description fragment, optionally narrowed to one category, and hands the chosen PLU back
 * through the static BillBody setters. Each search builds an SQL condition with escapeSql, calls
 * initTable to install a fresh empty model, then calls fillData, which asks ItemInquiryCtrl for a
 * result set and copies its six columns into the table row by row. Key handlers on the two text
 * fields, the table and the dialog drive searching, focus moves, selection and closing. The Escape
 * paths clear BillBody and its temporary PLU before calling dispose.
 */
package Billing;

import java.awt.event.KeyEvent;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import print.PosPrint;

public class FrmItemInquiry extends javax.swing.JDialog 
{
    /**
     * Builds the SQL and holds the statement behind each result set this dialog reads; every new
     * query closes the previous statement.
     */
    private ItemInquiryCtrl _itmCtrl;
    private String[] dataValues;
    /**
     * Latest result set from the controller; it can no longer be read once the next getItemMaster
     * call closes its statement.
     */
    private ResultSet rs;
    boolean m_boolfind=false;
    /**
     * True when the PLU field last gained focus and false after the description field did;
     * Backspace in the table uses it to send focus back to that field.
     */
    private boolean selectPLU;
    private BillBody _billBody;
    private BillHeader _billHeader;
    private PosPrint _posPrint;

    /**
     * Category clause appended after the search condition and set by catgrySelect; it stays empty
     * until a category radio button is chosen, so earlier searches span all categories.
     */
    private String _itmCtgry="";
    /**
     * Creates new form FrmItemInquiry
     */
    
    public FrmItemInquiry(java.awt.Frame parent, boolean modal,String  prmcondition ) 
    {
        super(parent, modal);
        initComponents();
        // The first listing filters on the PLU prefix passed by the caller with no category
        // clause, so the table is already filled when the dialog is shown.
        _itmCtrl=new ItemInquiryCtrl();
        _billBody=BillBody.getBillBody();
        _billHeader=BillHeader.getBillHeader();
        _posPrint=new PosPrint();
        rs=null;
        String m_strCond ="";
          m_strCond =" and PLU_CODE like '"+escapeSql(prmcondition)+"%' ";

        initTable();
        fillData(m_strCond,"");
        
    }
    //-----------------------------------------------------------------------------------
    // Escapes a value for use inside a single-quoted SQL literal.
    private static String escapeSql(String value)
    {
        if( value==null )
            return null;
        // Doubles each backslash and each single quote, so a typed O'Neil becomes O''Neil and a\b
        // becomes a\\b inside the quoted LIKE pattern; % and _ are left as they are and still act
        // as LIKE wildcards.
        return value.replace("\\","\\\\").replace("'","''");
    }
    //-----------------------------------------------------------------------------------    
    private int initTable()
    {
        // Drops all rows by installing a brand-new model with the controller's headings; callers
        // run it before each fillData so rows from the previous search do not pile up. Returns 1
        // on success and 0 if setting up the model or the columns throws.
        try
        {
            tblDetail.setModel(new javax.swing.table.DefaultTableModel
            (
                null,
                _itmCtrl.getcolumnHeadings()
            )
            {
                // Every cell is read-only, so the table never opens a cell editor; both arrays
                // have nine entries, more than the six headings, so any column index stays in
                // range.
                boolean[] canEdit = {false,false,false,false,false,false,false,false,false};
                Class[] types = new Class[] {java.lang.Object.class,java.lang.Object.class,java.lang.Object.class, 
                java.lang.Object.class,java.lang.Object.class,java.lang.Object.class, java.lang.Object.class,
                java.lang.Object.class,java.lang.Object.class};

                @Override
                public Class getColumnClass(int columnIndex) 
                {
                    return types [columnIndex];
                }
                @Override
                public boolean isCellEditable(int rowIndex, int columnIndex) 
                {
                    return canEdit [columnIndex];
                }
            }
            ) ;
            // All values are strings, so the Object renderer applies to every column and
            // left-aligns them, prices included; column 2 is given the same renderer explicitly.
            DefaultTableCellRenderer _defren=new DefaultTableCellRenderer();
            _defren.setHorizontalAlignment(SwingConstants.LEFT);
            tblDetail.setDefaultRenderer(Object.class,_defren);
            tblDetail.getColumnModel().getColumn(2).setCellRenderer(_defren);
            

            // Preferred widths for the six columns in heading order: PLU, item code, description,
            // rate, discount and discounted price.
            tblDetail.getColumnModel().getColumn(0).setPreferredWidth(40);
            tblDetail.getColumnModel().getColumn(1).setPreferredWidth(50);
            tblDetail.getColumnModel().getColumn(2).setPreferredWidth(150);
            tblDetail.getColumnModel().getColumn(3).setPreferredWidth(75);
            tblDetail.getColumnModel().getColumn(4).setPreferredWidth(40);
            tblDetail.getColumnModel().getColumn(5).setPreferredWidth(75);
            
            return 1 ;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            
            return 0 ;
        }
    }
    //---------------------------------------------------------------------------------
    private int searchData( String prm_strpattern,int prm_intColumn, int prm_intRow,int strlen )
    {
        try
        {
            Pattern pattern = Pattern.compile( prm_strpattern ) ;
            
            for( int i=prm_intRow; i< tblDetail.getRowCount(); i++ )
            {
                Matcher matcher=null ;
                if( !tblDetail.getValueAt( i,prm_intColumn ).toString().trim().equals( "" ) )
                {
                    if( tblDetail.getValueAt( i,prm_intColumn ).toString().toUpperCase().length()>=strlen )
                    {
                        matcher = pattern.matcher( tblDetail.getValueAt( i,prm_intColumn ).toString().toUpperCase().substring(0,strlen));
                        if( matcher.find( 0 ) )
                        {
                            tblDetail.changeSelection( i,prm_intColumn, false, false ) ;
                            return 1 ;
                        }
                    }
                }
            }
            
            return 1 ;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            
            return 0 ;
        }
    }
    //---------------------------------------------------------------------------------
    private void fillData( String prm_strCondotion,String prm_strCatgry )
    {
        // Adds rows for the given condition and category clause to whatever model is installed; a
        // query with no rows makes the controller return null, so the exception thrown below lands
        // in the catch and no row is added.
        try
        {
            
            rs=_itmCtrl.getItemMaster(prm_strCondotion,prm_strCatgry);
            if( rs==null )
                throw new Exception(_itmCtrl.getException().getLocalizedMessage());
            dataValues= new String[_itmCtrl.getcolumnHeadings().length];
            // getItemMaster has already called next() to check for a first row, so rewinding here
            // keeps that row from being skipped; this relies on the scrollable statement type the
            // controller creates.
            rs.beforeFirst();
            while( rs.next() )
            {
                // A null column becomes a single space so every cell holds a value;
                // tblDetailKeyPressed calls toString on column 0 and trims away that space.
                dataValues[0]=rs.getString("PLU_CODE")==null?" ":rs.getString("PLU_CODE");
                dataValues[1]=rs.getString("ITEM_CODE")==null?" ":rs.getString("ITEM_CODE");
                dataValues[2]=rs.getString("ITM_DESC")==null?" ":rs.getString("ITM_DESC");
                dataValues[3]=rs.getString("UNIT_PRICE")==null?" ":rs.getString("UNIT_PRICE");
                // A missing discount shows as 0, in line with the SQL, which counts a null
                // DISC_PER as zero when it computes the discounted price.
                dataValues[4]=rs.getString("DISC_PER")==null?"0":rs.getString("DISC_PER");
                dataValues[5]=rs.getString("PRICE_AFTER_DISC")==null?" ":rs.getString("PRICE_AFTER_DISC");
                ((DefaultTableModel)tblDetail.getModel()).addRow(dataValues);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Turns the selected radio button into an extra AND clause on catcod, and Other clears the
     * clause. The buttons share cat_group, so at most one is selected; before any is picked no
     * branch runs and _itmCtgry stays empty.
     */
    private void catgrySelect(){

        if(rbt_fmcg.isSelected()==true){

            _itmCtgry= "and catcod in ('F')";


        }
        else if(rbt_gm.isSelected()==true){
            _itmCtgry= "and catcod in ('E')";
        }
        else if(rbt_elc.isSelected()==true){
            _itmCtgry= "and catcod in ('B')";
        }
        else if(rbt_other.isSelected()==true){
            _itmCtgry= "";
        }
    }
            
    //---------------------------------------------------------------------------------            
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents()  
    {

        cat_group= new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblDetail = new javax.swing.JTable();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        txtDesc = new javax.swing.JTextField();
        txtPlu = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        rbt_gm = new javax.swing.JRadioButton();
        rbt_fmcg = new javax.swing.JRadioButton();
        rbt_elc = new javax.swing.JRadioButton();
        rbt_other = new javax.swing.JRadioButton();


        // Closing the window only disposes the dialog; main adds its own listener that exits the
        // process when the dialog runs alone.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Item Search");
        // Escape pressed while the dialog itself has focus reaches formKeyPressed; the text fields
        // and the table have their own listeners.
        addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                formKeyPressed(evt);
            }
        });


        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel1.setForeground(new java.awt.Color(255, 255, 255));
        // With a null layout, every child below is placed in pixels with setBounds, so moving a
        // widget means editing its bounds.
        jPanel1.setLayout(null);

        tblDetail.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        tblDetail.setFont(new java.awt.Font("Serif", 0, 11)); // NOI18N
        // Placeholder four-column model; the constructor's initTable call replaces it with the
        // real six-column model.
        tblDetail.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] 
            {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] 
            {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        tblDetail.addKeyListener(new java.awt.event.KeyAdapter() 
        {
            public void keyPressed(java.awt.event.KeyEvent evt) 
            {
                tblDetailKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tblDetail);
        // These widths apply only to the placeholder columns; initTable sets new widths after it
        // replaces the model.
        if (tblDetail.getColumnModel().getColumnCount() > 0) 
        {
            tblDetail.getColumnModel().getColumn(0).setPreferredWidth(10);
            tblDetail.getColumnModel().getColumn(1).setPreferredWidth(10);
            tblDetail.getColumnModel().getColumn(2).setPreferredWidth(150);
            tblDetail.getColumnModel().getColumn(3).setPreferredWidth(11);
        }

        jPanel1.add(jScrollPane1);
        jScrollPane1.setBounds(10, 70, 630, 320);

        jLabel1.setFont(new java.awt.Font("Serif", 0, 11)); // NOI18N
        jLabel1.setText("Desc.");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(60, 20, 40, 19);

        jLabel2.setFont(new java.awt.Font("Serif", 0, 11)); // NOI18N
        jLabel2.setText("PLU");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(410, 20, 40, 19);

        txtDesc.setFont(new java.awt.Font("Verdana", 0, 11)); // NOI18N
        txtDesc.addFocusListener(new java.awt.event.FocusAdapter() 
        {
            public void focusGained(java.awt.event.FocusEvent evt) 
            {
                txtDescFocusGained(evt);
            }
        });
        txtDesc.addKeyListener(new java.awt.event.KeyAdapter() 
        {
            public void keyPressed(java.awt.event.KeyEvent evt) 
            {
                txtDescKeyPressed(evt);
            }
        });
        jPanel1.add(txtDesc);
        txtDesc.setBounds(100, 20, 280, 19);

        txtPlu.setFont(new java.awt.Font("Verdana", 0, 11)); // NOI18N
        txtPlu.addFocusListener(new java.awt.event.FocusAdapter() 
        {
            public void focusGained(java.awt.event.FocusEvent evt) 
            {
                txtPluFocusGained(evt);
            }
        });
        txtPlu.addKeyListener(new java.awt.event.KeyAdapter() 
        {
            public void keyPressed(java.awt.event.KeyEvent evt) 
            {
                txtPluKeyPressed(evt);
            }

            public void keyTyped(java.awt.event.KeyEvent evt)
            {
                txtPluKeyTyped(evt);
            }
        });
        jPanel1.add(txtPlu);
        txtPlu.setBounds(450, 20, 130, 19);

        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/inquiry.png"))); // NOI18N
        jPanel1.add(jLabel3);
        jLabel3.setBounds(10, 10, 40, 30);

        jLabel5.setFont(new java.awt.Font("Serif", 0, 12)); // NOI18N
        jLabel5.setText(" for new serch ...");
        jPanel1.add(jLabel5);
        jLabel5.setBounds(190, 40, 90, 20);

        jLabel4.setFont(new java.awt.Font("Serif", 0, 12)); // NOI18N
        jLabel4.setForeground(new java.awt.Color(0, 102, 255));
        jLabel4.setText("   Backspace ");
        jPanel1.add(jLabel4);
        jLabel4.setBounds(130, 40, 70, 20);

        jLabel6.setFont(new java.awt.Font("Serif", 0, 12)); // NOI18N
        jLabel6.setText("* Press ");
        jPanel1.add(jLabel6);
        jLabel6.setBounds(100, 40, 40, 20);

        // The four category buttons share one group, so picking one deselects the others; none of
        // them starts selected.
        cat_group.add(rbt_gm);
        rbt_gm.setText("GM");
        jPanel1.add(rbt_gm);
        rbt_gm.setBounds(420, 45, 60, 23);

        cat_group.add(rbt_fmcg);
        rbt_fmcg.setText("FMCG");
        rbt_fmcg.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbt_fmcgActionPerformed(evt);
            }
        });
        jPanel1.add(rbt_fmcg);
        rbt_fmcg.setBounds(350, 45, 60, 23);

        cat_group.add(rbt_elc);
        rbt_elc.setText("Electronic");
        rbt_elc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbt_elcActionPerformed(evt);
            }
        });
        jPanel1.add(rbt_elc);
        rbt_elc.setBounds(480, 45, 80, 23);

        cat_group.add(rbt_other);
        rbt_other.setText("Other");
        jPanel1.add(rbt_other);
        rbt_other.setBounds(560, 45, 80, 23);

        // The content pane only fixes the panel at 647 by 400 pixels, with container gaps around
        // it.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 647, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 400, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // pack sizes the dialog to that layout, and setLocationRelativeTo(null) then centres it on
        // the screen.
        pack();
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents
    //---------------------------------------------------------------------------------
    private void txtPluKeyTyped(java.awt.event.KeyEvent evt) 
    {//GEN-FIRST:event_txtPluKeyTyped
    }//GEN-LAST:event_txtPluKeyTyped
    //---------------------------------------------------------------------------------   
    private void txtPluKeyPressed(java.awt.event.KeyEvent evt) 
    {//GEN-FIRST:event_txtPluKeyPressed
        try
        {
            if( evt.getKeyCode()==KeyEvent.VK_ESCAPE )
            {
                // Escape closes the dialog only while the PLU field is blank; when the field holds
                // text, Escape does nothing here.
                if(  txtPlu.getText().trim().equalsIgnoreCase("") )
                {
                    BillBody.setStrTempPlu("");
                    clearValues();
                    dispose();
                }
            }
            if( evt.getKeyCode()==KeyEvent.VK_ENTER )
            {
                // The category clause is read from the radio buttons when Enter is pressed, so a
                // changed button takes effect on the next search.
                catgrySelect();

                String m_strCond ="";

                // Prefix match: typing 12 finds PLUs such as 12, 120 and 1234, which the
                // controller lists in numeric PLU order.
                m_strCond =" and PLU_CODE like '"+escapeSql(txtPlu.getText().trim())+"%' ";

                // Clearing before filling replaces the old rows; focus then moves to the table so
                // the arrow keys and Enter act on the results.
                initTable();
                fillData(m_strCond,_itmCtgry);
                {
                    tblDetail.requestFocus();
                }
            }
            if( evt.getKeyCode()==KeyEvent.VK_BACK_SPACE )
            {
                // Backspace selects the PLU text and hands focus to the description field.
                txtPlu.selectAll();
                txtDesc.requestFocus();
            }

            if( evt.getKeyCode()==KeyEvent.VK_F11 )//f11---- open cash drawer
            { 
                _posPrint.openDrawer();
            }
        }
        catch (Exception e)
        {

        }
    }//GEN-LAST:event_txtPluKeyPressed
    //---------------------------------------------------------------------------------
    private void txtDescKeyPressed(java.awt.event.KeyEvent evt) 
    {//GEN-FIRST:event_txtDescKeyPressed
        try
        {
            if( evt.getKeyCode()==KeyEvent.VK_ENTER )
            {
                catgrySelect();
                // An empty description sends focus to the PLU field instead of running a search.
                if(  txtDesc.getText().equalsIgnoreCase("") )
                {
                    txtPlu.requestFocus();
                }
                else
                {
                    // Substring match on the description: typing milk matches any description that
                    // contains milk anywhere, and the category clause is appended after it.
                    String m_strCond = " and ITM_DESC like '%"+escapeSql(txtDesc.getText().trim())+"%' ";
                    initTable();
                    fillData( m_strCond,_itmCtgry );
                    tblDetail.requestFocus();
                }
            }
            // Unlike in the PLU field, Escape here always closes the dialog, whatever the field
            // holds, after blanking the temporary PLU and clearing the BillBody values.
            if( evt.getKeyCode()==KeyEvent.VK_ESCAPE )
            {
                BillBody.setStrTempPlu("");
                clearValues();
                dispose();
            }

            if( evt.getKeyCode()==KeyEvent.VK_F11 )//f11---- open cash drawer
            { 
                _posPrint.openDrawer();
            }
        }
        catch (Exception e)
        {

        }
       
    }//GEN-LAST:event_txtDescKeyPressed
    //---------------------------------------------------------------------------------
    public void clearValues()
    {
         // Resets the BillBody fields to their starting values: blank text, 0.00-style numbers, N
         // for scalable and F for the perish flag. Every Escape path calls it, so no half-chosen
         // item carries over to the bill.
         BillBody.setStrBAR_CODE("");
         BillBody.setStrCOUNTER_NO("");
         BillBody.setStrDET_CLS("");
         BillBody.setStrDISC_PER("0.00");
         BillBody.setStrITEM_CODE("");
         BillBody.setStrITM_DESC("");
         BillBody.setStrPLU_CODE("");
         BillBody.setStrPRIM_CLS("");
         BillBody.setStrPROMO_ID("");
         BillBody.setStrSCALABLE("N");
         BillBody.setStrSUB_CLS("");
         BillBody.setStrUNIT_PRICE("0.00");
         BillBody.setStrdisc_rate("0.0");
         BillBody.setStritm_disc_rate("0.0");
         BillBody.setStrnon_weighable("0");
         BillBody.setStrperish_flg("F");
         BillBody.setStrtot_qty("0.00");
         BillBody.setStrTempMaxQty("0.00");
         BillBody.setStrItmMaxQty("0.00");
    }

    private void tblDetailKeyPressed(java.awt.event.KeyEvent evt) 
    {//GEN-FIRST:event_tblDetailKeyPressed
        // Backspace returns focus to whichever search field last had it, as recorded in selectPLU
        // by the focus handlers.
        if( evt.getKeyCode()==KeyEvent.VK_BACK_SPACE )
        {
            if( selectPLU )
                txtPlu.requestFocus();
            else
                txtDesc.requestFocus();
        }
        if( evt.getKeyCode()==KeyEvent.VK_ENTER )
        {
            // A PLU is handed back only when a sale type is set and a row is selected; it comes
            // from column 0 of that row, trimmed of the padding space fillData puts in for nulls.
            if( BillHeader.getStrSaleType().trim().length() >0 && tblDetail.getSelectedRow()>=0 ) {
                BillBody.setStrTempPlu(tblDetail.getValueAt(tblDetail.getSelectedRow(), 0).toString().trim());

            }
            // The dialog closes on Enter even when nothing was handed back, and BillBody's
            // temporary PLU is then left as it was.
            dispose();
        }
        // Escape from the table throws away any choice: it clears the values and blanks the
        // temporary PLU before closing.
        if( evt.getKeyCode()==KeyEvent.VK_ESCAPE )
        {
            clearValues();
            BillBody.setStrTempPlu("");
            dispose();
        }

        if( evt.getKeyCode()==KeyEvent.VK_F11 )//f11---- open cash drawer
        {
            _posPrint.openDrawer();
        }

    }//GEN-LAST:event_tblDetailKeyPressed
    //----------------------------------------------------------------------------------
    private void txtDescFocusGained(java.awt.event.FocusEvent evt) 
    {//GEN-FIRST:event_txtDescFocusGained
        selectPLU=false;
        // Selecting the whole description lets newly typed search text replace the old text
        // without deleting it first.
        txtDesc.selectAll();
    }//GEN-LAST:event_txtDescFocusGained
    //-----------------------------------------------------------------------------------
    private void txtPluFocusGained(java.awt.event.FocusEvent evt) 
    {//GEN-FIRST:event_txtPluFocusGained
        // Marks the PLU field as the one that Backspace in the table should return to.
        selectPLU=true;
    }//GEN-LAST:event_txtPluFocusGained
    //--------------------------------------------------------------------------------
    private void formKeyPressed(java.awt.event.KeyEvent evt) 
    {//GEN-FIRST:event_formKeyPressed
        // Same Escape handling as in the table: clear the values, blank the temporary PLU and
        // close.
        if( evt.getKeyCode()==KeyEvent.VK_ESCAPE )
        {
            clearValues();
            BillBody.setStrTempPlu("");
            dispose();
        }
    }//GEN-LAST:event_formKeyPressed

    private void rbt_elcActionPerformed(ActionEvent e) {
    }

    private void rbt_fmcgActionPerformed(ActionEvent e) {
    }


    //-----------------------------------------------------------------------------------------------
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) 
    {

        // Standalone start: creates the dialog on the Swing event thread with a new parent frame.
        java.awt.EventQueue.invokeLater(new Runnable() 
        {
            public void run() 
            {
                FrmItemInquiry dialog = new FrmItemInquiry(new javax.swing.JFrame(), true,"");
                dialog.addWindowListener(new java.awt.event.WindowAdapter() 
                {
                    public void windowClosing(java.awt.event.WindowEvent e) 
                    {
                        // Closing the window ends the whole process, whereas in normal use the
                        // dialog is only disposed.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.ButtonGroup cat_group;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JRadioButton rbt_elc;
    private javax.swing.JRadioButton rbt_fmcg;
    private javax.swing.JRadioButton rbt_gm;
    private javax.swing.JRadioButton rbt_other;
    private javax.swing.JTable tblDetail;
    private javax.swing.JTextField txtDesc;
    private javax.swing.JTextField txtPlu;
    // End of variables declaration//GEN-END:variables
}
