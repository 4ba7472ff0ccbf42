/*
 * A modal Swing dialog that looks up a loyalty customer in the CRM database and shows the
 * customer's name, points balance and recent transactions. When the ID field loses focus, a
 * 13-character ID triggers viewCustomerDetails. That method drops a 3-character prefix to get the
 * card ID and reads the customer row along with two system parameters: the allowed document codes
 * and a row limit. It then queries transaction summaries for both the card ID and the old card
 * number, and fills the name field, the points field and the table. A non-empty message from the
 * lookup is shown in an error box, and the latest failure is also kept in _exception.
 */
package Billing;

import dbAccess.ConnectionOrCRM;
import dbAccess.ConnectionPosDB;

import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class BillFrmViewCRMCustInfo extends javax.swing.JDialog {

    /** Creates new form BillFrmViewCRMCustInfo */
    public BillFrmViewCRMCustInfo(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // The CRM connection is the one viewCustomerDetails checks and uses; the POS connection
        // supplies only the static SBU code used in the queries.
        _dbConnection = ConnectionPosDB.getConnectionPosDB();
        _dbCrmConnection = ConnectionOrCRM.getConnectionOrCRM();
        // Removes the four blank placeholder rows that initComponents puts in the model, so the
        // table opens empty.
        while (jTable1.getRowCount() > 0) {
            ((DefaultTableModel) jTable1.getModel()).removeRow(0);
        }
        // Deferred to the event queue so the focus request runs after the dialog has been laid out
        // and shown; a direct call during construction can be ignored because the field is not yet
        // displayable.
        SwingUtilities.invokeLater(new Runnable(){
           public void run(){
               txtCustID.requestFocus();
               }
    });
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        txtCustID = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtPoints = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jLabel3 = new javax.swing.JLabel();
        txtCustName = new javax.swing.JTextField();

        setTitle("View CRM Customer Information");
        // With a null layout every component is placed only by the absolute setBounds calls below,
        // so resizing the dialog does not reflow them.
        getContentPane().setLayout(null);

        // Leaving the ID field is what runs the lookup; pressing Enter only moves focus away,
        // which then fires this handler.
        txtCustID.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCustIDFocusLost(evt);
            }
        });
        txtCustID.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCustIDKeyPressed(evt);
            }
        });

        getContentPane().add(txtCustID);
        txtCustID.setBounds(170, 10, 150, 20);

        jLabel2.setFont(new java.awt.Font("Serif", 1, 11));
        jLabel2.setText("Enter CRM  Customer ID");
        getContentPane().add(jLabel2);
        jLabel2.setBounds(10, 10, 150, 20);

        getContentPane().add(txtPoints);
        txtPoints.setBounds(170, 40, 150, 20);

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createBevelBorder(1), "Transaction Details", 0, 0, new java.awt.Font("Serif", 1, 11), new java.awt.Color(0, 0, 0)));
        jPanel1.setLayout(null);

        jTable1.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null}
            },
            new String [] {
                "Txn.Date", "Document", "Loc Code", "Location", "Points", "Mac Code", "Receipt No", "Cashier"
            }
        ) {
            // One flag per header, all false, so no cell can be edited; isCellEditable indexes
            // this array by column, so its length must match the eight headers.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // With auto-resize off, the preferred widths set in the focus handler are kept and the
        // table scrolls sideways instead of squeezing columns.
        jTable1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        jScrollPane1.setViewportView(jTable1);

        jPanel1.add(jScrollPane1);
        jScrollPane1.setBounds(10, 20, 630, 280);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(10, 80, 650, 310);

        jLabel3.setFont(new java.awt.Font("Serif", 1, 11));
        jLabel3.setText("Points Balance");
        getContentPane().add(jLabel3);
        jLabel3.setBounds(10, 40, 150, 20);

        getContentPane().add(txtCustName);
        txtCustName.setBounds(330, 10, 330, 20);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 678x442 dialog; on a 1920x1080 screen x=(1920-678)/2=621 and
        // y=(1080-442)/2=319.
        setBounds((screenSize.width-678)/2, (screenSize.height-442)/2, 678, 442);
    }//GEN-END:initComponents

    private void txtCustIDFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCustIDFocusLost
        try {
            // Clears earlier results before the ID is checked, so a blank or rejected ID leaves
            // the table empty; the name and points fields are not cleared here.
            while (jTable1.getRowCount() > 0) {
                ((DefaultTableModel) jTable1.getModel()).removeRow(0);
            }
            // Columns 0 (date) and 7 (cashier) keep their default width.
            jTable1.getColumnModel().getColumn(1).setPreferredWidth(150);
            jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
            jTable1.getColumnModel().getColumn(3).setPreferredWidth(100);
            jTable1.getColumnModel().getColumn(4).setPreferredWidth(60);
            jTable1.getColumnModel().getColumn(5).setPreferredWidth(60);
            jTable1.getColumnModel().getColumn(6).setPreferredWidth(60);


            // A blank ID only clears the table. The length is counted on the untrimmed text, while
            // viewCustomerDetails trims before taking characters 3 to 12.
            if (!txtCustID.getText().trim().equals("")) {
                int intIDLength = txtCustID.getText().length();
                if (intIDLength != 13) {
                    throw new Exception("Invalid Loyalty Customer ID."
                            + "There must be 13 digits");
                } else {
                    String m_strResult = "";
                    m_strResult = viewCustomerDetails();
                    // A non-empty result is an error message; throwing it routes it to the shared
                    // catch that shows the message box.
                    if (!m_strResult.equals("")) {
                        throw new Exception(m_strResult);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_txtCustIDFocusLost

    private void txtCustIDKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCustIDKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtCustName.requestFocus();
        }
    }//GEN-LAST:event_txtCustIDKeyPressed
    /**
     * Returns an empty string on success, or otherwise a message for the caller to display;
     * results are written straight into the dialog's fields and table.
     */
    private String viewCustomerDetails() {
        String m_result = "";

        PreparedStatement m_stmt = null;
        ResultSet m_rs = null;

        try {
            String m_strCardID = "";
            String m_strDocCodes = "";
            String m_strMaxRows = "";

            // the card ID is the part of the loyalty ID after its 3-character prefix
            m_strCardID = txtCustID.getText().trim().substring(3, 13);
            // getConnection reports failure as false, and the message of the connection's stored
            // exception becomes the error text.
            if (_dbCrmConnection.getConnection() == false) {
                throw new Exception(
                        _dbCrmConnection.getException().getLocalizedMessage());
            }
            getDbCrmConnection();

            // The SBU code is concatenated into both subqueries while cust_id is bound; the
            // subqueries return the POSTXNDOC comments as the document-code list and the MAXROWS
            // value as the row limit.
            String m_strSQl = "select nvl(old_card_no,'') as old_card_no,cust_stat,"
                    + " (select comments from crm_sysparams where sbu_code='"
                    + ConnectionPosDB.getStrSBU_CODE() +"' and para_code='POSTXNDOC') as doccodes,"
                    + " (select char_val from crm_sysparams where sbu_code='"
                    + ConnectionPosDB.getStrSBU_CODE() +"' and para_code='MAXROWS') as maxrows "
                    + " from crm_cust_mast "
                    + " where cust_id=?";
            // Scroll-sensitive type is requested because the second result set is rewound with
            // beforeFirst; the first one only moves forward.
            m_stmt = dbAccess.ConnectionOrCRM.getConn3().prepareStatement(m_strSQl,
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            m_stmt.setString(1, m_strCardID);
            m_rs = m_stmt.executeQuery();
            if (m_rs.next()) {

                // An INVLD status records a message but does not stop the lookup, so transactions
                // are still loaded and the message is shown afterwards.
                if (m_rs.getString("cust_stat").equals("INVLD")) {
                    m_result = "This Card ID is INVALID.";
                }
                String m_strOldCardNo = m_rs.getString("old_card_no");
                m_strDocCodes = m_rs.getString("doccodes");
                m_strMaxRows = m_rs.getString("maxrows");

                // Document codes are pasted verbatim into the IN list, so the parameter must
                // already be a comma-separated SQL list. The rownum filter sits outside the
                // ordered subquery, so MAXROWS=51 keeps the 50 newest rows. The points total is
                // summed over both IDs and joined onto every row.
                String m_sql = "select * from ( select to_char(a.txn_date,'YYYY-MM-DD') txn_date,b.doc_name as document, a.loc_code,c.loc_name as"
                        + " location,a.points ,a.mach_code,a.receiptno,a.user_id as cashier, a.cust_code,a.old_card_no,"
                        + "nvl(d.cust_app_name,'') as cust_name,l.loyal_points from "
                        + " crm_txn_summary a inner join crm_doc_codes b on a.sbu_code=b.sbu_code and a.doc_code=b.doc_code"
                        + " left outer join crm_location c on a.sbu_code=c.sbu_code and a.loc_code=c.loc_code"
                        + " left outer join crm_cust_mast d on a.sbu_code=d.sbu_code and a.cust_code=d.cust_id"
                        + " left outer join  (select sbu_code,sum(loyal_points) loyal_points from crm_cust_loyalty_mast " +
                          " where sbu_code='"+ ConnectionPosDB.getStrSBU_CODE()+"' "+
                          " and cust_id in (?,?) group by sbu_code) l on a.sbu_code=l.sbu_code"
                        + " where  "
                        + " a.sbu_code='"+ ConnectionPosDB.getStrSBU_CODE()+"' "
                        + "  and a.cust_code in (?,?)"
                        + " and a.doc_code in (" + m_strDocCodes + ")"
                        + " order by a.txn_date desc)x "
                        + " where rownum < " + m_strMaxRows;
                // The first result set and statement are closed here before the variables are
                // reused, because the finally block closes only the last ones assigned.
                m_rs.close();
                m_stmt.close();
                m_stmt = dbAccess.ConnectionOrCRM.getConn3().prepareStatement(m_sql,
                        ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                // Four placeholders, two for the loyalty subquery and two for the cust_code
                // filter, each pair being card ID then old card number.
                m_stmt.setString(1, m_strCardID);
                m_stmt.setString(2, m_strOldCardNo);
                m_stmt.setString(3, m_strCardID);
                m_stmt.setString(4, m_strOldCardNo);
                m_rs = m_stmt.executeQuery();
                // A customer with no matching transactions is reported as an error, and the name
                // and points stay unfilled because they are read only from transaction rows.
                if (m_rs.next()) {

                    txtCustName.setText(m_rs.getString("cust_name"));
                    txtPoints.setText(m_rs.getString("loyal_points"));

                    // The first row is read once for the name and points, then the cursor is
                    // rewound so the loop also adds that row to the table.
                    m_rs.beforeFirst();
                    while (m_rs.next()) {
                        ((DefaultTableModel) jTable1.getModel()).addRow(
                                new String[]{m_rs.getString("txn_date"),
                            m_rs.getString("document"),
                            m_rs.getString("loc_code"),
                            m_rs.getString("location"),
                            m_rs.getString("points"),
                            m_rs.getString("mach_code"),
                            m_rs.getString("receiptno"),
                            m_rs.getString("cashier")});
                    }

                } else {
                    throw new Exception("Transactions not found.");
                }
            } else {
                m_result = "Customer not found.";
            }
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            // Keeps any earlier message; an INVLD card with no transactions yields "Error: This
            // Card ID is INVALID.\n-Transactions not found."
            m_result = "Error: " + m_result + "\n-" + e.getLocalizedMessage();
        } finally {
            // Close failures are recorded in _exception but do not change the returned message.
            try {
                if (m_rs != null) {
                    m_rs.close();
                    m_rs = null;
                }
                if (m_stmt != null) {
                    m_stmt.close();
                    m_stmt = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                _exception = e;
            }
        }
        return m_result;
    }

    public ConnectionOrCRM getDbCrmConnection() {
        return _dbCrmConnection;
    }
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Standalone launch with a throwaway parent frame; closing the dialog ends the whole JVM.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                BillFrmViewCRMCustInfo dialog = new BillFrmViewCRMCustInfo(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
    private ConnectionPosDB _dbConnection;
    private ConnectionOrCRM _dbCrmConnection;
    /**
     * Most recent exception from the focus handler, the lookup or its cleanup, overwritten by each
     * new failure.
     */
    private Exception _exception;
// Variables declaration//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable1;
    private javax.swing.JTextField txtCustID;
    private javax.swing.JTextField txtCustName;
    private javax.swing.JTextField txtPoints;
    // End of variables declaration//GEN-END:variables
}
