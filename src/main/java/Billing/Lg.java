/*
 * Shows a dialog listing item price rows (PLU code, item code, description, unit price) from JSON
 * data and lets the user pick one with Enter. The constructor fills a read-only four-column table
 * from atler and appends itmMs as the last row, also putting its description in the red label.
 * Pressing Enter in the table passes the selected row's UNIT_PRICE to a BilMainCtrl and a BillBody
 * created by the constructor, then disposes the dialog. ScanCodeVerify separately classifies
 * text-field input as scanned or typed by timing keystrokes.
 */
package Billing;

import Login.LgMgrAuthenticationCtrl;
import Login.Md5;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.json.simple.JSONObject;

import print.PosPrint;

public class Lg extends javax.swing.JDialog {

  private LgMgrAuthenticationCtrl _authCtrl;
  private BillHeader _bllHeader;
  private BillBody _billBody;
  private BilMainCtrl _bllCtrl;
  private PosPrint _posprint;
  private Md5 _md5;
  private String _strReason;
  private String _strCase;
  /**
   * These flags hold the result of ScanCodeVerify: typed or pasted versus scanned, and whether
   * Ctrl+V was seen since the field was last empty.
   */
  private boolean _isItType;
  private boolean _isItCopied;
  /**
   * Nanosecond timestamp of the first key since the field was last empty; 0 means no timing is
   * running.
   */
  private long startTime = 0;
  private long endTime = 0;
  private long duration = 0;
         public Lg(java.awt.Frame parent, boolean modal,JSONObject atler,JSONObject itmMs) {
                  super(parent, modal);
                  initComponents();
                  aleart.setText("");
 // Overrides the DISPOSE_ON_CLOSE set in initComponents, so the title-bar close button does
 // nothing and the dialog ends only through Enter on a row.
 setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
         _billBody = new BillBody();
         _bllCtrl = new BilMainCtrl();
        
        jTable1.getColumnModel().getColumn(0).setPreferredWidth(80);
        jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
        jTable1.getColumnModel().getColumn(2).setPreferredWidth(200);
        jTable1.getColumnModel().getColumn(3).setPreferredWidth(80);    
     DefaultTableModel model = (DefaultTableModel)jTable1.getModel();
     model.setRowCount(0);
      if(atler !=null){
          // atler is a json-simple JSONObject, which is a map, read here by the Integer keys 0 to
          // size-1; each value must itself be a JSONObject or the cast fails.
          for(int i = 0;i<atler.size();i++){
          JSONObject jSONObjectDet = (JSONObject)atler.get(i);
          model.addRow(new Object[]{jSONObjectDet.get("PLU_CODE"),jSONObjectDet.get("ITEM_CODE"),jSONObjectDet.get("ITM_DESC"),jSONObjectDet.get("UNIT_PRICE")});
      }                 
      } if(itmMs!=null){
          // itmMs is added after all atler rows and also sets the title and the label text.
          model.addRow(new Object[]{itmMs.get("PLU_CODE"),itmMs.get("ITEM_CODE"),itmMs.get("ITM_DESC"),itmMs.get("UNIT_PRICE")});
           this.setTitle("price could be diffrent !!!.");
          aleart.setText(itmMs.get("ITM_DESC")+"");
      }  
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        aleart = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        getContentPane().setLayout(null);

        jTable1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "PLU_CODE ", "ITEM_CODE", "ITM_DESC", "UNIT_PRICE"
            }
        ) {
            // All four columns are read-only, so the table serves only for selecting a row.
            boolean[] canEdit = new boolean [] {
                false, false,false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jTable1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTable1KeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(jTable1);
        if (jTable1.getColumnModel().getColumnCount() > 0) {
            jTable1.getColumnModel().getColumn(0).setResizable(false);
            jTable1.getColumnModel().getColumn(1).setResizable(false);
            jTable1.getColumnModel().getColumn(2).setResizable(false);
            jTable1.getColumnModel().getColumn(3).setResizable(false);
        }

        getContentPane().add(jScrollPane1);
        jScrollPane1.setBounds(10, 30, 490, 100);

        aleart.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        aleart.setForeground(new java.awt.Color(255, 51, 51));
        aleart.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        getContentPane().add(aleart);
        aleart.setBounds(10, 10, 490, 14);

        setSize(new java.awt.Dimension(531, 183));
        setLocationRelativeTo(null);
    }

    /**
     * Only Enter acts. The UNIT_PRICE column (index 3) of the selected row goes to the controller
     * as a JSON object under key "price" and to the bill body as a string, then the dialog is
     * disposed. A row must be selected, since getSelectedRow returns -1 otherwise.
     */
    private void jTable1KeyPressed(java.awt.event.KeyEvent evt) {                                   
        if(evt.getKeyCode()==KeyEvent.VK_ENTER){System.out.println("Enter");
             jTable1.getValueAt(jTable1.getSelectedRow(), 3);
             JSONObject _price = new JSONObject();
            _price.put("price", jTable1.getValueAt(jTable1.getSelectedRow(), 3).toString());
            _bllCtrl.setJsonoAltrSelecPrice(_price);
              _billBody.setStrUNIT_PRICE(jTable1.getValueAt(jTable1.getSelectedRow(), 3).toString());
                                                  dispose();
        }
    }                                  

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Runs the dialog stand-alone with no data, so the table starts empty.
                // windowClosing still fires under DO_NOTHING_ON_CLOSE, so closing this window
                // exits the program.
                Lg dialog = new Lg(new javax.swing.JFrame(), true,null,null);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    private javax.swing.JLabel aleart;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable1;

    /**
     * Call on each key press in jTextField. Timing starts at the first key after the field was
     * empty, and on Enter the elapsed nanoseconds are compared with catchTime. Example: with
     * catchTime 50000000, an Enter 20 ms after the first key and no Ctrl+V sets _isItType false
     * (scanned), while 80 ms sets it true. Focus moves to nextFocus either way.
     */
    private void ScanCodeVerify(JTextField jTextField, KeyEvent evt, int catchTime, JTextField nextFocus) {
        // These locals shadow the fields of the same name, which this method leaves untouched.
        long endTime;
        long duration;
        if (startTime == 0) {
            startTime = System.nanoTime();
        }

        if (evt.getKeyCode() == KeyEvent.VK_V && (evt.getModifiers() & InputEvent.CTRL_MASK) != 0) {
            _isItCopied = true;
            _isItType = true;
        } else if (jTextField.getText().trim().isEmpty()) {
            // An empty field resets all state, so the next key starts a fresh measurement.
            _isItCopied = false;
            _isItType = false;
            startTime = 0;
        } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            endTime = System.nanoTime();
            duration = (endTime - startTime);
            System.out.println("tol time   " + duration);
            // A paste seen earlier forces the typed result even when Enter comes quickly.
            if ((catchTime > duration) && !_isItCopied) {
                // entered faster than catchTime and not pasted: scanned
                _isItType = false;
                nextFocus.requestFocus();
            } else {
                // typed or pasted
                _isItType = true;
                nextFocus.requestFocus();
            }

        } else {
            _isItType = true;
        }
    }
}
