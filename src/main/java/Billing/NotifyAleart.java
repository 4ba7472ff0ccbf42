/*
 * Reads the held bills once, in the constructor, from the JSON object BilMainCtrl.isHold returns,
 * and fills a read-only two-column table with each hold code and its net amount, setting the
 * message label from the rows. Components sit at fixed pixel positions on a null layout inside a
 * bevelled panel, and the window is centred by hand. OK, by click or by Enter, only disposes the
 * dialog, as does the title-bar close.
 */
package Billing;

import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.json.simple.JSONObject;

/**
 * Modal alert shown at sign-off when unfinalized held bills exist. It lists this cashier's held
 * bills of the day with their net amounts, as BilMainCtrl.isHold() gives them, under the message
 * of the NOTIFY settings row. It clears nothing: sign-off decides what happens next.
 */
public class NotifyAleart extends javax.swing.JDialog {

    public NotifyAleart(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // A null result leaves the table empty and the message label blank; the dialog still
        // opens.
        JSONObject m_jsonHold = BilMainCtrl.getBillCtrl().isHold();
        if (m_jsonHold != null) {
            DefaultTableModel m_model = (DefaultTableModel) tblHold.getModel();
            // isHold keys its rows 0, 1, 2 ... in query order.
            for (int i = 0; i < m_jsonHold.size(); i++) {
                // get(i) boxes i to an Integer, so a row is found only under an Integer key equal
                // to its index.
                JSONObject det = (JSONObject) m_jsonHold.get(i);
                // NET_AMT goes through its string form into a double, so a missing value or text
                // that is not a number throws out of the constructor; 1234.5 shows as 1234.50.
                m_model.addRow(new Object[]{det.get("HOLD_CODE"), new java.text.DecimalFormat("0.00").format(Double.parseDouble(det.get("NET_AMT").toString()))});
                // Checked on each row, so the label ends with the CHAR_VAL of the last row that
                // has one.
                if (det.get("CHAR_VAL") != null) {
                    lblMessage.setText(det.get("CHAR_VAL").toString());
                }
            }
        }
        // Queued on the event thread so the request runs after construction, once the dialog can
        // be showing; Enter then reaches OK's key listener at once.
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
        lblTitle = new javax.swing.JLabel();
        lblMessage = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblHold = new javax.swing.JTable();
        cmbOk = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("NOTIFICATION");
        setResizable(false);
        // With no layout manager, every component is placed by its setBounds call below, so a size
        // change means editing those coordinates.
        getContentPane().setLayout(null);

        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel1.setLayout(null);

        lblTitle.setFont(new java.awt.Font("Verdana", 1, 12)); // NOI18N
        lblTitle.setForeground(new java.awt.Color(204, 0, 0));
        lblTitle.setText("Unfinalized Hold Bills");
        jPanel1.add(lblTitle);
        lblTitle.setBounds(15, 10, 340, 20);

        lblMessage.setFont(new java.awt.Font("Verdana", 0, 11)); // NOI18N
        jPanel1.add(lblMessage);
        lblMessage.setBounds(15, 35, 340, 20);

        // isCellEditable returns false for every cell, so rows are display-only; being a
        // DefaultTableModel, the model satisfies the cast in the constructor.
        tblHold.setModel(new DefaultTableModel(new Object[][]{}, new String[]{"Hold Code", "Net Amount"}) {
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        });
        tblHold.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(tblHold);
        jPanel1.add(jScrollPane1);
        jScrollPane1.setBounds(15, 60, 340, 150);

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
        cmbOk.setBounds(135, 220, 100, 30);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(5, 5, 370, 265);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the 390 by 310 window: on a 1366 by 768 screen it lands at x 488, y 229.
        setBounds((screenSize.width - 390) / 2, (screenSize.height - 310) / 2, 390, 310);
    }
    // </editor-fold>

    // Variables declaration - do not modify
    private javax.swing.JButton cmbOk;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblMessage;
    private javax.swing.JLabel lblTitle;
    private javax.swing.JTable tblHold;
    // End of variables declaration
}
