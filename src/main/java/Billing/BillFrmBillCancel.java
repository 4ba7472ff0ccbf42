/*
 * Provides a small window for cancelling a finished bill by receipt number, with manager approval.
 * Leaving the receipt field opens a manager authentication dialog, asks BillCancelCtrl for the
 * receipt's user and shows that user with the date. The Process button then runs the cancellation
 * through the same controller. Both steps read the manager id kept statically in BillHeader, which
 * the constructor and Clear reset. Process is disabled whenever the lookup fails or the receipt
 * belongs to another user.
 */
package Billing;

import Login.LgFrmMgrAuthentication;

import MainForm.MDIMain;

import dbAccess.ConnectionPosDB;

import javax.swing.JOptionPane;

public class BillFrmBillCancel extends javax.swing.JInternalFrame 
{

    private BillHeader _bllHeader; 
    private BillCancelCtrl _ctrl;
    private MDIMain _mdimain;
    private ConnectionPosDB _dbConnection;

    /**
     * Keeps the main window so Exit can return focus to its billing combo, and gives the
     * controller the same shared BillHeader that this frame reads.
     */
    public BillFrmBillCancel(MDIMain prm_mdimain) 
    {        
        initComponents();
        
        _dbConnection = ConnectionPosDB.getConnectionPosDB();

        _bllHeader = BillHeader.getBillHeader();        

        _ctrl = new BillCancelCtrl();
        _ctrl.setBllHeader(_bllHeader); 
        
        _mdimain = prm_mdimain;
        
         // Clears any manager id left from earlier, so this window needs a fresh approval.
         BillHeader.setStrMngId("");
    }


    /**
     * Lays the form out with absolute positions and centres it; on a 1920-pixel-wide screen the x
     * position is (1920 - 259) / 2 = 830.
     */
    @SuppressWarnings("unchecked")
    
    private void initComponents() 
    {

        jLabel5 = new javax.swing.JLabel();
        txtrecno = new javax.swing.JTextField();
        cmdProcess = new javax.swing.JButton();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        lblUser = new javax.swing.JLabel();
        lblDate = new javax.swing.JLabel();
        cmdExit = new javax.swing.JButton();
        cmdClear = new javax.swing.JButton();

        setTitle("Bill Cancel");
        getContentPane().setLayout(null);

        jLabel5.setFont(new java.awt.Font("SansSerif", 0, 12)); 
        jLabel5.setText("Receipt No:");
        getContentPane().add(jLabel5);
        jLabel5.setBounds(10, 10, 90, 20);

        txtrecno.setFont(new java.awt.Font("SansSerif", 0, 12)); 
        txtrecno.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtrecnoFocusLost(evt);
            }
        });
        getContentPane().add(txtrecno);
        txtrecno.setBounds(104, 11, 90, 22);

        cmdProcess.setFont(new java.awt.Font("SansSerif", 0, 12)); 
        cmdProcess.setText("Process");
        cmdProcess.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdProcessActionPerformed(evt);
            }
        });
        getContentPane().add(cmdProcess);
        cmdProcess.setBounds(10, 100, 80, 25);

        jLabel7.setFont(new java.awt.Font("SansSerif", 0, 12)); 
        jLabel7.setText("User :");
        getContentPane().add(jLabel7);
        jLabel7.setBounds(10, 40, 90, 20);

        jLabel8.setFont(new java.awt.Font("SansSerif", 0, 12)); 
        jLabel8.setText("Date:");
        getContentPane().add(jLabel8);
        jLabel8.setBounds(10, 63, 90, 20);

        lblUser.setFont(new java.awt.Font("SansSerif", 0, 12)); 
        lblUser.setText("User");
        getContentPane().add(lblUser);
        lblUser.setBounds(106, 38, 130, 20);

        lblDate.setFont(new java.awt.Font("SansSerif", 0, 12)); 
        lblDate.setText("Date");
        getContentPane().add(lblDate);
        lblDate.setBounds(106, 63, 130, 20);

        cmdExit.setFont(new java.awt.Font("SansSerif", 0, 12)); 
        cmdExit.setText("Exit");
        cmdExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdExitActionPerformed(evt);
            }
        });
        getContentPane().add(cmdExit);
        cmdExit.setBounds(160, 100, 73, 25);

        cmdClear.setFont(new java.awt.Font("SansSerif", 0, 12)); 
        cmdClear.setText("Clear");
        cmdClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdClearActionPerformed(evt);
            }
        });
        getContentPane().add(cmdClear);
        cmdClear.setBounds(90, 100, 70, 25);

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-259)/2, (screenSize.height-172)/2, 259, 172);
    }

    /**
     * Does nothing for an empty receipt field; every failure ends in an error dialog and leaves
     * the manager id as it is.
     */
    private void txtrecnoFocusLost(java.awt.event.FocusEvent evt) 
    {
            try
            {
                if(txtrecno.getText().trim().length() > 0)
                {
                    // The dialog is shown before the lookup, and the manager id is read as soon as
                    // setVisible returns.
                    LgFrmMgrAuthentication dd = new LgFrmMgrAuthentication(JOptionPane.getFrameForComponent(this),true,"");
                     dd.setVisible(true);
                     
                        if ((BillHeader.getStrMngId().equals("")) || (BillHeader.getStrMngId()== null )){
                            throw new Exception("Incorrect Manager Id");
                     }
                        // An empty user means the lookup failed: the field is cleared, Process is
                        // disabled and the controller's exception message is shown.
                        String m_struser = _ctrl.getBillData(txtrecno.getText().trim());

                        if(m_struser.trim().equals(""))
                        {
                            txtrecno.setText("");
                            cmdProcess.setEnabled(false);
                            throw new Exception(_ctrl.getException().getLocalizedMessage());
                        }
                        
                        lblUser.setText(m_struser);
                        lblDate.setText(_bllHeader.getStrsysDate());
                        
                        // The receipt must belong to the logged-in user, compared ignoring case;
                        // otherwise Process stays disabled until Clear.
                        if(!_bllHeader.getStruser_id().trim().equalsIgnoreCase(lblUser.getText()))
                        {
                             cmdProcess.setEnabled(false);
                            throw new Exception("Receipt User and Logged user is different");
                        }
                    }
                    
            } catch (Exception e) 
            {
                e.printStackTrace();
                
                JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);             
            }        
    }

    private void cmdExitActionPerformed(java.awt.event.ActionEvent evt) 
    {
        // Closes the frame, then returns focus to the main window's billing combo.
        this.dispose(); 
        _mdimain.cmbBilling.requestFocus();
        _mdimain.repaint();
    }

    /**
     * Clear is the only path that re-enables Process after a failed lookup, and it also drops the
     * manager approval.
     */
    private void cmdClearActionPerformed(java.awt.event.ActionEvent evt) 
    {
            txtrecno.setText("");
            lblUser.setText("");
            lblDate.setText("");
            BillHeader.setStrMngId("");
            cmdProcess.setEnabled(true);
    }

    /**
     * Process checks only the manager id and a non-empty receipt; the user match is enforced by
     * the button having been disabled during the lookup.
     */
    private void cmdProcessActionPerformed(java.awt.event.ActionEvent evt) 
    {
        try 
        { 
            if((_bllHeader.getStrMngId().trim() == null) || (_bllHeader.getStrMngId().trim().equals("")))
            {
                throw new Exception("Please Fill Manager ID");
            }
            
            if(txtrecno.getText().trim().length() > 0)
            {
                if(JOptionPane.showConfirmDialog(this, "Are you sure to Cancel? ",
                                                 "Confirmation", JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)  
                {
                    // Passes the receipt and the user shown by the lookup; a false result reports
                    // the controller's stored exception.
                    if(!_ctrl.updatetableInfo(txtrecno.getText().trim(), lblUser.getText().trim()))
                    {
                        throw new Exception(_ctrl.getException().getLocalizedMessage());
                    }                    
                    JOptionPane.showMessageDialog(this, "Bill Cancellation Successful.", "Success", JOptionPane.INFORMATION_MESSAGE);
                }
            }
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    // Variables declaration - do not modify
    private javax.swing.JButton cmdClear;
    private javax.swing.JButton cmdExit;
    /**
     * Enabled at start, disabled by a failed lookup or a user mismatch, and re-enabled by Clear.
     */
    private javax.swing.JButton cmdProcess;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel lblDate;
    private javax.swing.JLabel lblUser;
    private javax.swing.JTextField txtrecno;
    // End of variables declaration

}
