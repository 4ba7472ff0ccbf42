package Billing;

import Promotions.PromNominateDet;

import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.json.simple.JSONObject;

/**
 * Modal list of the free promotion items the bill has earned, shown at finalize after
 * BillFreeItmFinalizeCtrl.anyFreeItemNomi() has nominated them, for the cashier to issue. It only
 * reads PromNominateDet's free-item list: finalize saves and prints the same items afterwards.
 */
public class BillFreeItmFinalize extends javax.swing.JDialog {

    /** The two last parameters are not used; the only caller passes null for both. */
    public BillFreeItmFinalize(java.awt.Frame parent, boolean modal, Object prm_x, Object prm_y) {
        super(parent, modal);
        initComponents();
        BillFreeItmFinalizeCtrl m_ctrl = new BillFreeItmFinalizeCtrl();
        DefaultTableModel m_model = (DefaultTableModel) tblFree.getModel();
        // Called before PromNominateDet.pnd is read below.
        PromNominateDet.getHashDet();
        // One row per free item of each nominated promotion; with none, the table is empty and
        // only OK remains.
        for (Map.Entry<String, JSONObject> entry : PromNominateDet.pnd.getFreeItemIsuue().entrySet()) {
            String m_strPromId = entry.getValue().get("PROMID").toString();
            JSONObject m_jsonFree = m_ctrl.PromoRs(m_strPromId);
            // PROMORST picks the comma group of the promotion result; inside it ':' gives one
            // quantity per free item, as finalize reads it when it saves them.
            int r = Integer.parseInt(entry.getValue().get("PROMORST").toString());
            // E.g. a result of "2:1,3" with PROMORST 0 gives group "2:1", so the first item gets 2
            // and the second 1; PROMORST 1 gives "3". A PROMORST past the last group throws here.
            String m_strGroup = m_ctrl.getPromorslt(m_strPromId).split(",")[r];
            String[] m_strQty = m_strGroup.split(":");
            // The free items are looked up by Integer keys 0 to size-1; any other key yields a
            // null item and the row below fails.
            for (int i = 0; i < m_jsonFree.size(); i++) {
                JSONObject m_jsonItem = (JSONObject) m_jsonFree.get(i);
                // An item past the last quantity shows the whole group, so a single-quantity group
                // like "3" gives 3 to every item.
                m_model.addRow(new Object[]{m_strPromId, m_jsonItem.get("PLUCOD"), m_jsonItem.get("ITM_DESC"),
                    i < m_strQty.length ? m_strQty[i] : m_strGroup});
            }
        }
        // Deferred so the focus request runs after the dialog is shown; OK then takes Enter at
        // once.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                cmbOk.requestFocus();
            }
        });
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblFree = new javax.swing.JTable();
        cmbOk = new javax.swing.JButton();

        // Closing the window does the same as OK.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Free Promotion Items");
        setResizable(false);
        getContentPane().setLayout(null);

        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel1.setLayout(null);

        jLabel1.setFont(new java.awt.Font("Verdana", 1, 12)); // NOI18N
        jLabel1.setForeground(new java.awt.Color(0, 102, 0));
        jLabel1.setText("Please issue the following free items");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(15, 10, 460, 20);

        tblFree.setModel(new DefaultTableModel(new Object[][]{}, new String[]{"Promotion", "PLU Code", "Description", "Free Qty"}) {
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        });
        tblFree.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(tblFree);
        jPanel1.add(jScrollPane1);
        jScrollPane1.setBounds(15, 35, 460, 170);

        cmbOk.setFont(new java.awt.Font("Verdana", 1, 11)); // NOI18N
        cmbOk.setText("OK");
        cmbOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });
        cmbOk.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    dispose();
                }
            }
        });
        jPanel1.add(cmbOk);
        cmbOk.setBounds(195, 215, 100, 30);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(5, 5, 490, 260);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 510) / 2, (screenSize.height - 305) / 2, 510, 305);
    }
    // </editor-fold>

    // Variables declaration - do not modify
    private javax.swing.JButton cmbOk;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tblFree;
    // End of variables declaration
}
