/*
 * Runs the sign-in window of a point-of-sale client, from start-up checks to opening the main
 * MDIMain window. The constructor opens the POS database, reads the bill header and footer,
 * fetches the version record and fills defaults; if any of these fail, it shows the message and
 * exits. Sign-in then goes in order: leaving the user id field runs VersionValidate, Enter in the
 * password field runs pwdentered, and Confirm runs gotoMDI. Each step gates the next by enabling
 * or disabling fields. State is shared through the BillHeader singleton, including the manager id
 * that the authentication dialogs leave behind, and through static flags on ConnectionPosDB.
 */
package Login;

import Billing.BillFooter;
import Billing.BillHeader;

import ChangeDate.CDFrmChangeDateMain;

import FileDownload.FDFileDownloadMainCtrl;

import MainForm.MDIMain;

import dbAccess.ConnectionOrCRM;
import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.json.simple.JSONObject;

import print.PosPrint;

public class LgFrmLoginMain extends javax.swing.JFrame {
    
    /**
     * POS database connection; its getConnection must succeed in the constructor, and its getDate
     * is the date every date check compares against.
     */
    private ConnectionPosDB _dbConnection;
    /**
     * Taken from a static getter only after the POS connection opens; its date is compared with
     * the POS date in gotoMDI and setDefaultValues.
     */
    private ConnectionRmsDB _dbRmsConnection;
    private ConnectionOrCRM _dbCrmConnection;
    /**
     * Created in the constructor after the header and footer are read, and before
     * setDefaultValues, which calls it straight away.
     */
    private LoginCtrl _logCtrl;
    /**
     * Empty until validateDates copies the trimmed header system date into it; gotoMDI shows it in
     * the confirm message.
     */
    private String _strComdate;
    private BillHeader _billHeader;
    private BillFooter _billFooter;
    /**
     * Last failure recorded by editBatFile, ChkAlreadyOpen or pwdentered, read back through
     * getException.
     */
    private Exception _exception;
    /**
     * Used only to clear the customer display in setDefaultValues; the troubleshoot buttons use
     * the separate _posprint instance.
     */
    private PosPrint _posPrint;
    private FileWriter aWriter;
    /**
     * Count of rejected passwords; pwdentered exits once it exceeds 2, so after three failures the
     * fourth Enter with a non-empty password ends the process.
     */
    private int _intLogCount;
    private Md5 _md5 ;
   
    private FDFileDownloadMainCtrl _filCtrl;
    /**
     * Same singleton as _billHeader, re-read after a manager dialog closes so the manager id it
     * holds can be checked.
     */
    private BillHeader _bllHeader ;
    /**
     * Read from the jar manifest; Package.getImplementationVersion returns null when the manifest
     * has no version, so the title can then read "VERSION : null".
     */
    private String _posVersion;
    private LgMgrAuthenticationCtrl _authCtrl;
    private PosPrint _posprint;

    /**
     * Order matters: form, connections and singletons, header and footer reads, login controller,
     * version download, then defaults. A failure in any step ends up in the catch, which shows the
     * message and exits with status 0.
     */
    public LgFrmLoginMain() {
        
        initComponents();
        _intLogCount = 0;
        try {
            _posVersion = this.getClass().getPackage().getImplementationVersion();
            _dbConnection = new ConnectionPosDB();
            _dbCrmConnection = new ConnectionOrCRM();
            _billHeader = BillHeader.getBillHeader();
            _billFooter = BillFooter.getBillFooter();
            _filCtrl = new FDFileDownloadMainCtrl();
            _authCtrl = new LgMgrAuthenticationCtrl();
            _posprint=new PosPrint();
            // This is a JVM-wide system property, so it also applies to connections opened later
            // by other windows in the same process.
            System.setProperty("sun.net.client.defaultReadTimeout", "2000");//read timeout of 2 seconds

            // The troubleshoot panel stays hidden until F2 is pressed in the user id field.
            jPanel2.setVisible(false);
            
            // getConnection reports failure as false and keeps the cause; wrapping it in an
            // exception sends it to the shared error dialog and exit.
            if (!_dbConnection.getConnection()) {
                throw new Exception(_dbConnection.getException().getLocalizedMessage());
            }

            _dbRmsConnection = ConnectionRmsDB.getConnectionRmsDB();
            if (!_billHeader.readBillHeader()) {
                throw new Exception(_billHeader.getException().getLocalizedMessage());
            }

            if (!_billFooter.readBillFooter()) {
                throw new Exception(_billFooter.getException().getLocalizedMessage());
            }

            _logCtrl = new LoginCtrl();
            _posPrint = new PosPrint();

            setTitle("VERSION : "+_posVersion);
            // A failed version download only records the exception; start-up carries on and
            // VersionValidate later works with whatever getPosVersion returns.
            if (_logCtrl.downloadPOSVersion() == 0) {
                _exception = _logCtrl.getException();
            }

            // Hidden until pwdentered finds the login flag false and asks for an opening balance.
            lblOpenBal.setVisible(false);
            txtOpenBal.setVisible(false);
            // Static day-end flags are reset here; setDefaultValues may raise the first, and
            // gotoMDI reads both.
            ConnectionPosDB.setBolDodayend(false);
            ConnectionPosDB.setBolSignOffDodayend(false);

            _strComdate = "";
            setDefaultValues();
            // The frame is only made visible after the constructor returns, so the focus request
            // is queued to run once the window is showing.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    txtUserId.requestFocus();
                }
            });
            txtPasswds.addKeyListener(new KeyListener() {

                public void keyTyped(KeyEvent e) {
                }

                public void keyPressed(KeyEvent e) {
                }

                public void keyReleased(KeyEvent e) {
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
    }

    /**
     * Clears the shared manager id, shows the modal manager dialog, then reads the id back. A
     * non-empty id left there means the override was granted and returns true; otherwise it prints
     * the failure and returns false.
     */
    public boolean setAuthtoVersionBypass() {
        try {
            _bllHeader = BillHeader.getBillHeader();
            // Without this reset, an id left by an earlier authentication would count as a fresh
            // success.
            _bllHeader.setStrMngId("");
            LgFrmMgrAuthentication mgrAuth = new LgFrmMgrAuthentication(JOptionPane.getFrameForComponent(this), true,"Access granted.POS Version:"+this.getClass().getPackage().getImplementationVersion());
            // The dialog is modal, so setVisible blocks here until it closes, and only then is the
            // id read.
            mgrAuth.setVisible(true);
            _bllHeader = BillHeader.getBillHeader();
            if (!_bllHeader.getStrMngId().equals("") && _bllHeader.getStrMngId()!= null) {
                return true;
            } else {
                throw new Exception("Incorrect Manager Id");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Prepares the POS date and the header before any sign-in. A zero date from the day-end status
     * means the RMS date is saved as the POS system date, but only when online. Any other date
     * goes through checkSysLog, which can flag a day-end. The form labels are then filled from
     * machine info.
     */
    private void setDefaultValues() {
        try {
            _logCtrl.runBatFile();
            _logCtrl.getPosMachineDayendStat();
            // Offline with a zero status, nothing is saved and start-up continues with whatever
            // date the header already holds.
            if (_logCtrl.getDayendStat().trim().equalsIgnoreCase("0000-00-00")) {
                if (!ConnectionPosDB.isBoolOnLine()) {
                    System.out.println("connection fail");
                } else {
                    System.out.println("Rms Date == " + _dbRmsConnection.getDate());
                    // savePosSysDate signals failure with 0, which ends the process through the
                    // catch below.
                    if (_logCtrl.savePosSysDate(_dbRmsConnection.getDate()) == 0) {
                        throw new Exception(_logCtrl.getException());
                    }
                }

            } else {
                if (!_logCtrl.checkSysLog(_logCtrl.getDayendStat())) {
                    JOptionPane.showMessageDialog(this, _logCtrl.getException().getLocalizedMessage(), "Error", JOptionPane.INFORMATION_MESSAGE);
                    // Only raises the flag after telling the user; gotoMDI acts on it when
                    // SYS_ALLOW is "1".
                    ConnectionPosDB.setBolDodayend(true);
                }
            }

                // getPosMachineInfo fills _billHeader, and every label below reads from it, so
                // this call must stay first.
                if (!_logCtrl.getPosMachineInfo(_billHeader)) {
                    throw new Exception(_logCtrl.getException().getLocalizedMessage());
                }

                // Confirm stays disabled until pwdentered accepts a password.
                cmdLogin.setEnabled(false);
                lblCompName.setText(_billHeader.getCmp_name_1());
                lblAddress.setText(_billHeader.getCmp_name_2());
                lblTelNo.setText("Tel No : " + _billHeader.getTelephone());
                lblFaxNo.setText("Fax No : " + _billHeader.getFax());
                txtComputerDate.setText(_dbConnection.formatDatetoDisplay(_billHeader.getStrsysDate()));
                // The customer display is cleared before the welcome message is sent to it.
                _posPrint.ClearDisplay();
                _billHeader.printWelComeMsg();

            


        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        cmdLogin = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        txtUserId = new javax.swing.JTextField();
        txtComputerDate = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        txtOpenBal = new javax.swing.JTextField();
        lblOpenBal = new javax.swing.JLabel();
        txtPasswds = new javax.swing.JPasswordField();
        jButton1 = new javax.swing.JButton();
        ProgressBar = new javax.swing.JProgressBar();
        jPanel2 = new javax.swing.JPanel();
        jToggleButton1 = new javax.swing.JToggleButton();
        jToggleButton2 = new javax.swing.JToggleButton();
        jToggleButton3 = new javax.swing.JToggleButton();
        lblCompName = new javax.swing.JLabel();
        lblAddress = new javax.swing.JLabel();
        lblTelNo = new javax.swing.JLabel();
        lblFaxNo = new javax.swing.JLabel();
        lblProd = new javax.swing.JLabel();
        lblProdComp = new javax.swing.JLabel();
        lblProdAdd1 = new javax.swing.JLabel();
        lblProdAdd2 = new javax.swing.JLabel();
        lblProdAdd3 = new javax.swing.JLabel();
        lblProdTel = new javax.swing.JLabel();
        lblProdFax = new javax.swing.JLabel();
        lblProdWeb = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();

        // Closing the window ends the whole process, not just this frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setBackground(new java.awt.Color(204, 204, 255));
        setResizable(false);
        // With no layout manager, every component's place comes only from its setBounds call.
        getContentPane().setLayout(null);

        jPanel1.setBackground(new java.awt.Color(204, 204, 255));
        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel1.setFont(new java.awt.Font("Serif", 0, 11)); // NOI18N
        jPanel1.setLayout(null);

        jLabel1.setFont(new java.awt.Font("Serif", 1, 11)); // NOI18N
        jLabel1.setText("User ID");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(10, 10, 130, 15);

        cmdLogin.setFont(new java.awt.Font("Serif", 1, 11)); // NOI18N
        cmdLogin.setText("Confirm");
        cmdLogin.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                cmdLoginMousePressed(evt);
            }
        });
        cmdLogin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdLoginActionPerformed(evt);
            }
        });
        // Pressing Enter on the focused Confirm button runs the same login sequence as clicking
        // it.
        cmdLogin.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmdLoginKeyPressed(evt);
            }
        });
        jPanel1.add(cmdLogin);
        cmdLogin.setBounds(30, 80, 110, 23);

        cmdCancel.setFont(new java.awt.Font("Serif", 1, 11)); // NOI18N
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
        cmdCancel.setBounds(160, 80, 100, 23);

        jLabel2.setFont(new java.awt.Font("Serif", 1, 11)); // NOI18N
        jLabel2.setText("Password");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(10, 30, 130, 15);

        txtUserId.setFont(new java.awt.Font("Serif", 1, 11)); // NOI18N
        txtUserId.setNextFocusableComponent(txtPasswds);
        // Losing focus here is what triggers version validation, which decides whether the
        // password field is enabled.
        txtUserId.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtUserIdFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtUserIdFocusLost(evt);
            }
        });
        txtUserId.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtUserIdActionPerformed(evt);
            }
        });
        txtUserId.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtUserIdKeyPressed(evt);
            }
        });
        jPanel1.add(txtUserId);
        txtUserId.setBounds(150, 10, 110, 19);

        txtComputerDate.setEditable(false);
        txtComputerDate.setBackground(new java.awt.Color(204, 204, 255));
        txtComputerDate.setFont(new java.awt.Font("Serif", 1, 12)); // NOI18N
        txtComputerDate.setForeground(new java.awt.Color(163, 43, 43));
        txtComputerDate.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        txtComputerDate.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel1.add(txtComputerDate);
        txtComputerDate.setBounds(130, 110, 130, 21);

        jLabel3.setFont(new java.awt.Font("Serif", 1, 11)); // NOI18N
        jLabel3.setText("SYSTEM  DATE:");
        jPanel1.add(jLabel3);
        jLabel3.setBounds(10, 110, 110, 15);

        txtOpenBal.setFont(new java.awt.Font("Serif", 1, 11)); // NOI18N
        txtOpenBal.setText("0.00");
        // Tab from the opening balance goes straight to Confirm.
        txtOpenBal.setNextFocusableComponent(cmdLogin);
        txtOpenBal.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtOpenBalFocusGained(evt);
            }
        });
        // keyTyped filters which characters may be entered, while keyPressed validates and formats
        // the value on Enter.
        txtOpenBal.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtOpenBalKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtOpenBalKeyTyped(evt);
            }
        });
        jPanel1.add(txtOpenBal);
        txtOpenBal.setBounds(150, 50, 110, 19);

        lblOpenBal.setFont(new java.awt.Font("Serif", 1, 11)); // NOI18N
        lblOpenBal.setText("Opening Balance");
        jPanel1.add(lblOpenBal);
        lblOpenBal.setBounds(10, 50, 140, 15);

        txtPasswds.setFont(new java.awt.Font("Serif", 1, 11)); // NOI18N
        txtPasswds.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPasswdsFocusLost(evt);
            }
        });
        txtPasswds.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPasswdsKeyPressed(evt);
            }
        });
        jPanel1.add(txtPasswds);
        txtPasswds.setBounds(150, 30, 110, 20);

        jButton1.setFont(new java.awt.Font("Serif", 1, 11)); // NOI18N
        jButton1.setText("User Download");
        jButton1.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton1);
        jButton1.setBounds(10, 130, 100, 23);
        // The same progress bar is passed to downloadPosUsers and reset by clearPbar.
        jPanel1.add(ProgressBar);
        ProgressBar.setBounds(120, 140, 146, 10);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(10, 360, 280, 160);

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Troubleshoot"));
        jPanel2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jPanel2KeyPressed(evt);
            }
        });
        jPanel2.setLayout(null);

        jToggleButton1.setFont(new java.awt.Font("Tahoma", 0, 10));
        jToggleButton1.setText("Printer");
        jToggleButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButton1ActionPerformed(evt);
            }
        });
        jPanel2.add(jToggleButton1);
        jToggleButton1.setBounds(10, 20, 80, 21);

        jToggleButton2.setFont(new java.awt.Font("Tahoma", 0, 10));
        jToggleButton2.setText("Display");
        jToggleButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButton2ActionPerformed(evt);
            }
        });
        jPanel2.add(jToggleButton2);
        jToggleButton2.setBounds(100, 20, 80, 21);

        jToggleButton3.setFont(new java.awt.Font("Tahoma", 0, 10));
        jToggleButton3.setText("Drawer");
        jToggleButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButton3ActionPerformed(evt);
            }
        });
        jPanel2.add(jToggleButton3);
        jToggleButton3.setBounds(190, 20, 80, 21);

        getContentPane().add(jPanel2);
        jPanel2.setBounds(500, 470, 280, 50);

        lblCompName.setFont(new java.awt.Font("Serif", 0, 18)); // NOI18N
        lblCompName.setText("Company");
        getContentPane().add(lblCompName);
        lblCompName.setBounds(10, 10, 690, 30);

        lblAddress.setFont(new java.awt.Font("Serif", 0, 12)); // NOI18N
        lblAddress.setText("Address");
        getContentPane().add(lblAddress);
        lblAddress.setBounds(10, 40, 290, 13);

        lblTelNo.setFont(new java.awt.Font("Serif", 0, 12)); // NOI18N
        lblTelNo.setText("TelNo");
        getContentPane().add(lblTelNo);
        lblTelNo.setBounds(10, 60, 290, 13);

        lblFaxNo.setFont(new java.awt.Font("Serif", 0, 12)); // NOI18N
        lblFaxNo.setText("Fax");
        getContentPane().add(lblFaxNo);
        lblFaxNo.setBounds(10, 80, 290, 13);

        lblProd.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        lblProd.setText("Product Of :");
        getContentPane().add(lblProd);
        lblProd.setBounds(10, 170, 90, 16);

        lblProdComp.setFont(new java.awt.Font("Serif", 0, 14)); // NOI18N
        lblProdComp.setText("Northwind Trading Ltd");
        getContentPane().add(lblProdComp);
        lblProdComp.setBounds(20, 190, 240, 19);

        lblProdAdd1.setFont(new java.awt.Font("Serif", 0, 12)); // NOI18N
        lblProdAdd1.setText("12,Sample Street,");
        getContentPane().add(lblProdAdd1);
        lblProdAdd1.setBounds(20, 230, 180, 17);

        lblProdAdd2.setFont(new java.awt.Font("Serif", 0, 12)); // NOI18N
        lblProdAdd2.setText("Eastfield , Westbrook");
        getContentPane().add(lblProdAdd2);
        lblProdAdd2.setBounds(20, 250, 180, 17);

        lblProdAdd3.setFont(new java.awt.Font("Serif", 0, 12)); // NOI18N
        lblProdAdd3.setText("Exampleland");
        getContentPane().add(lblProdAdd3);
        lblProdAdd3.setBounds(20, 270, 180, 17);

        lblProdTel.setFont(new java.awt.Font("Serif", 0, 12)); // NOI18N
        lblProdTel.setText("Tel :(00)00 0000000");
        getContentPane().add(lblProdTel);
        lblProdTel.setBounds(20, 290, 180, 17);

        lblProdFax.setFont(new java.awt.Font("Serif", 0, 12)); // NOI18N
        lblProdFax.setText("Fax :(00)00 0000001");
        getContentPane().add(lblProdFax);
        lblProdFax.setBounds(20, 310, 180, 17);

        lblProdWeb.setFont(new java.awt.Font("Serif", 0, 12)); // NOI18N
        lblProdWeb.setText("Website : www.company.example");
        getContentPane().add(lblProdWeb);
        lblProdWeb.setBounds(20, 330, 210, 17);

        jLabel4.setFont(new java.awt.Font("Serif", 0, 14)); // NOI18N
        jLabel4.setText("Group IT");
        getContentPane().add(jLabel4);
        jLabel4.setBounds(20, 210, 90, 19);

        // Added last, so in this null layout the background image sits behind every component
        // added before it.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/NAVI.jpg")));
        jLabel6.setPreferredSize(new java.awt.Dimension(880, 600));
        getContentPane().add(jLabel6);
        jLabel6.setBounds(0, 0, 790, 530);

        getAccessibleContext().setAccessibleName("LoginMain");

        setSize(new java.awt.Dimension(802, 563));
        setLocationRelativeTo(null);
    }//GEN-END:initComponents

    /**
     * Clicking Cancel exits the process at once, with no logging.
     */
    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        System.exit(0);
    }//GEN-LAST:event_cmdCancelActionPerformed

    /**
     * Enter moves to the password only when the user id is not blank, and Escape disposes the
     * frame. F2 toggles the troubleshoot panel; any other key, Enter and Escape included, hides it
     * again.
     */
    private void txtUserIdKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtUserIdKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                if (!txtUserId.getText().trim().equalsIgnoreCase("")) {
                        txtPasswds.requestFocus();
                }
            } catch (Exception e) {
                e.printStackTrace();
                txtUserId.setText("");
                txtUserId.requestFocus();
                JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.dispose();
        }
        if (evt.getKeyCode() == KeyEvent.VK_F2) {
            if (!jPanel2.isVisible()) {
                jPanel2.setVisible(true);
            } else {
                jPanel2.setVisible(false);
            }
        } else {
            jPanel2.setVisible(false);
        }
    }//GEN-LAST:event_txtUserIdKeyPressed

    /**
     * Records the login and writes a "Start" log entry for the trimmed user id before gotoMDI.
     * cmdLoginKeyPressed repeats these three calls, so keep both in step.
     */
    private void cmdLoginActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdLoginActionPerformed
        _logCtrl.updateLogin();
        _logCtrl.saveLoginData();
        _authCtrl.saveToLog(txtUserId.getText().trim(), "Start");

        gotoMDI();

    }//GEN-LAST:event_cmdLoginActionPerformed

    /**
     * Opens the file in append mode and adds two newlines and then the data. For example, a file
     * holding "a" becomes "a\n\nx" after adding "x". Returns 1 on success, or 0 with the exception
     * kept for getException.
     */
    public int editBatFile(String prm_strFilePath, String prm_strdata) {
        try {
            aWriter = new FileWriter(prm_strFilePath, true);
            aWriter.write("\n\n" + prm_strdata);
            aWriter.write("");
            aWriter.flush();
            aWriter.close();
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            this._exception = e;
            return 0;
        }

    }

    /**
     * Creates a lock file in the temp directory and tries an exclusive lock on it. tryLock returns
     * null when another process holds it, and throws OverlappingFileLockException when this JVM
     * already does; both cases end as return 0 with the exception kept.
     */
    public int ChkAlreadyOpen() {
        try {
            String tmpdir = System.getProperty("java.io.tmpdir");
            File f = new File(tmpdir + File.separatorChar + "locktest.lck");
            // createNewFile returns false when the file already exists, which is fine because only
            // its existence is needed before opening the stream.
            f.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);
            FileChannel channel = fos.getChannel();
            FileLock lock = channel.tryLock();
            if (lock == null) {
                throw new Exception("Application already open");
            } else {
                System.out.println("Lock aquired");

            }
            return 1;

        } catch (Exception e) {
            e.printStackTrace();
            this._exception = e;
            return 0;
        }

    }

    /**
     * Last gate before the main window, and it exits the process on any exception. It first
     * compares the RMS and POS dates and refuses to go on if sales are already uploaded. With
     * SYS_ALLOW "1" it then handles a pending day-end, the opening balance, cashier save,
     * parameter sync and the login-date check. It finally loads the cash-control user into the
     * header, disposes the frame and opens MDIMain.
     */
    private void gotoMDI() {
        try {
            String tmpdir = System.getProperty("java.io.tmpdir");
            File f = new File(tmpdir + File.separatorChar + "locktest.lck");

            f.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);
            FileChannel channel = fos.getChannel();
            // A null lock means another process holds the file; this is only acted on just before
            // MDIMain would open, after all checks have run.
            FileLock lock = channel.tryLock();
            
           
            if(_dbRmsConnection.getDate()!=null){
                    // When the dates differ, validateSalesUpload returning 0 for the POS date
                    // stops the login.
                    if (!_dbRmsConnection.getDate().equalsIgnoreCase(ConnectionPosDB.getDate())) {
                        JOptionPane.showMessageDialog(this, "Server date and System Date is Different", "Error", JOptionPane.WARNING_MESSAGE);
                        CDFrmChangeDateMain chgdate = new CDFrmChangeDateMain(JOptionPane.getFrameForComponent(this), true);
                        if (chgdate.validateSalesUpload(ConnectionPosDB.getDate()) == 0) {
                            System.out.println("Sales Upload is already done for this date.\nYou can not proceed.");
                            throw new Exception("Sales Upload is already done for this date.\nYou can not proceed.");
                        }
                    }
               
          }

            if (ConnectionPosDB.getStrSYS_ALLOW().equalsIgnoreCase("1")) {
                // The day-end flag comes from setDefaultValues. If validateSignofftodayend then
                // sets the sign-off flag, the main window is still opened so the user can sign
                // off; otherwise the process exits.
                if (ConnectionPosDB.isBolDodayend()) {

                    JOptionPane.showMessageDialog(this, "DayEnd not successful.\nPlease Contact Administrator", "Error", JOptionPane.WARNING_MESSAGE);

                    _logCtrl.validateSignofftodayend(txtUserId.getText().trim());
                    if (ConnectionPosDB.isBolSignOffDodayend()) {
                        JOptionPane.showMessageDialog(this, "Please do SignOff before DayEnd Clear.", "Error", JOptionPane.WARNING_MESSAGE);
                        this.dispose();
                        if (lock == null) {
                            throw new Exception("Application already open");
                        } else {
                            System.out.println("Lock aquired");
                            MDIMain mdiMain = new MDIMain();
                            mdiMain.setVisible(true);
                            return;
                        }
                    } else {
                        System.exit(0);
                    }

                }


                // While the login flag is false an opening balance is required: blank text aborts,
                // and the text is passed as a string to setDblOPENBAL before the cashier is saved.
                if (!ConnectionPosDB.isBoolLogin()) {
                    if (txtOpenBal.getText().trim().equals("")) {
                        throw new Exception("Please fill Open Balance");
                    }
                    ConnectionPosDB.setDblOPENBAL(txtOpenBal.getText().trim());

                    if (_logCtrl.saveCashier() == 0) {
                        throw new Exception(_logCtrl.getException().getLocalizedMessage());
                    }

                    // The parameter sync runs only when the RMS connection check returns 1;
                    // otherwise it is skipped without error.
                    if (_dbRmsConnection.checkConnection() == 1) {
                        if (_logCtrl.syncDownloadParas() == 0) {
                            throw new Exception(_logCtrl.getException().getLocalizedMessage());
                        }
                    }
                }

                // When the header date differs from the POS date, the user is warned and the
                // upload check repeats for the header date. After the modal date warning closes,
                // flow continues below and still opens the main window.
                if (validateDates() == 0) {
                    JOptionPane.showMessageDialog(this, "Computer date and System Date is Different.", "Error", JOptionPane.WARNING_MESSAGE);
                    this.dispose();
                    CDFrmChangeDateMain chgdate = new CDFrmChangeDateMain(JOptionPane.getFrameForComponent(this), true);
                    if (chgdate.validateSalesUpload(_billHeader.getStrsysDate()) == 0) {
                        throw new Exception("Sales Upload is already done for this date.\nYou can not proceed.");
                    }
                    LgFrmDateWarning dateWarning = new LgFrmDateWarning(JOptionPane.getFrameForComponent(this), true);
                    dateWarning.setVisible(true);


                } else {
                    String msg = "Login Date is " + _strComdate + "\nSystem Transaction Date is " + _billHeader.getStrsysDate() + "\nDo You want to Continue with it?";
                    // Any answer other than Yes (0) exits, including closing the dialog, which
                    // returns -1.
                    if (JOptionPane.showConfirmDialog(this, msg, "PLEASE CHECK- LOGIN DATE AND TIME", JOptionPane.YES_NO_OPTION) != 0) {
                        System.exit(0);
                    }
                }
                
                // The header must hold the cash-control user before MDIMain is created.
                _logCtrl.getPoscashcontUser(_billHeader);
                this.dispose();
                if (lock == null) {
                    throw new Exception("Application already open");
                } else {
                    System.out.println("Lock aquired");
                    MDIMain mdiMain = new MDIMain();
                    mdiMain.setVisible(true);
                }
            } else {
                // With SYS_ALLOW other than "1", all day-end, balance and date checks are skipped.
                _logCtrl.getPoscashcontUser(_billHeader);
                this.dispose();
                if (lock == null) {
                    throw new Exception("Application already open");
                } else {
                    System.out.println("Lock aquired");
                    MDIMain mdiMain = new MDIMain();
                    mdiMain.setVisible(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
    }

    /**
     * Copies the trimmed header system date into _strComdate for gotoMDI's message, then compares
     * it case-insensitively with the POS date. Returns 1 when equal and 0 otherwise; a null header
     * date also yields 0 through the catch.
     */
    private int validateDates() {
        try {
            _strComdate = _billHeader.getStrsysDate().trim();
            if (!_strComdate.equalsIgnoreCase(_dbConnection.getDate())) {
                throw new Exception("Computer date and System Date is Different");
            }
            return 1;
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }

    }

    /**
     * Checks that the RMS (server) date matches the system date.
     * @return '1' when the dates match, otherwise '0'.
     */
    private int validateServerDate() {
        try {

            // A null RMS date throws NullPointerException inside the try, which also yields 0.
            if (!_dbRmsConnection.getDate().equalsIgnoreCase(_dbConnection.getDate())) {
                throw new Exception("Server date and System Date is Different");
            }
            return 1;
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }

    }

    /**
     * Does nothing and returns 1 for a blank password. Otherwise it hashes the password, checks
     * the user through LoginCtrl and applies the status checks. On success it locks the id and
     * password fields and enables Confirm; a failure returns 0 with the exception kept.
     */
    private int pwdentered() {
        try {
            if (!txtPasswds.getText().trim().equals("")) {
                if (_intLogCount > 2) {
                    JOptionPane.showMessageDialog(this, "Login Failed Three Times", "Login Failed",
                            JOptionPane.ERROR_MESSAGE);

                    System.exit(0);
                }
                try {
                    // If hashing fails only a message is shown, and the check below still reads
                    // _md5.
                    _md5 = new Md5(txtPasswds.getText().trim());
                    _md5.getDigest();
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, e.getMessage());
                }
                // The user is matched on the trimmed id and the digest string, never on the plain
                // password.
                if (_logCtrl.getCheckUser(txtUserId.getText().trim(), _md5.getStringDigest())) {
                    if (!_logCtrl.getStrUserActive().equals("1")) {
                        throw new Exception("Inactive User.\nContact IS Division.");
                    }
                    if (_logCtrl.getStrUserExpire().equalsIgnoreCase("expire")) {
                        throw new Exception("Your Account is Expired.\nContact IS Division.");
                    }
                    // After scheduling the change-password window, the method does not return, so
                    // the checks below still run against the disposed frame.
                    if (_logCtrl.getStrPasswdDate().equalsIgnoreCase("reset")) {
                        JOptionPane.showMessageDialog(this, "Password is Expired.Please Reset your password", "Password Expired", JOptionPane.ERROR_MESSAGE);
                        this.dispose();
                        
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                new MSFrmChangePassword(true).setVisible(true);

                            }
                        });
                    }
                    // Any value other than "noexp" or "0" is shown as a day count; for example,
                    // "5" gives "Your Password will Expire in 5 days".
                    if (!_logCtrl.getStrLastLogin().equalsIgnoreCase("noexp") && !_logCtrl.getStrLastLogin().equals("0")) {
                        String m_strMsg = "Your Password will Expire in " + _logCtrl.getStrLastLogin() + " days";
                        JOptionPane.showMessageDialog(null,
                                m_strMsg,
                                "Expire Days",
                                JOptionPane.WARNING_MESSAGE);
                    }
                    // Compares the raw, untrimmed password text with a fixed default; a match
                    // sends the user to the change-password window, as in the reset case.
                    if (txtPasswds.getText().equals("12345678")) {
                        JOptionPane.showMessageDialog(this, "Please Change the default password and try again !!! ", "Change Password", JOptionPane.ERROR_MESSAGE);
                        this.dispose();
                        
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                new MSFrmChangePassword(true).setVisible(true);

                            }
                        });
                    }

                    if (ConnectionPosDB.getStrSYS_ALLOW().equalsIgnoreCase("1")) {

                        // validateSignoff must pass before the opening balance or Confirm is
                        // offered.
                        if (!_logCtrl.validateSignoff()) {
                            throw new Exception(_logCtrl.getException().getLocalizedMessage());
                        }
                        if (!ConnectionPosDB.isBoolLogin()) {
                            lblOpenBal.setVisible(true);
                            txtOpenBal.setVisible(true);
                            txtOpenBal.setEnabled(true);
                            txtOpenBal.requestFocus();
                        } else {

                            cmdLogin.requestFocus();
                        }
                    } else {
                        cmdLogin.requestFocus();
                    }
                    // Freezing both fields keeps the credentials that were checked from changing
                    // before Confirm runs gotoMDI.
                    txtUserId.setEnabled(false);
                    txtPasswds.setEnabled(false);
                    cmdLogin.setEnabled(true);
                } else {
                    // A rejection clears the field and counts the attempt before throwing, so the
                    // count rises even though the caller shows the message.
                    txtPasswds.requestFocus();
                    txtPasswds.setText("");
                    _intLogCount++;
                    throw new Exception(" Invalid UserName & Password");
                }
            }

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            this._exception = e;
            return 0;
        }

    }

    /**
     * Only digits, '.', backspace and delete get through; other keys beep and are consumed.
     * Several dots are still allowed, so "1.2.3" fails parsing on Enter.
     */
    private void txtOpenBalKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtOpenBalKeyTyped
        char keyChar = evt.getKeyChar();
        if (!Character.isDigit(keyChar) && keyChar != evt.VK_BACK_SPACE && keyChar != evt.VK_DELETE && keyChar != '.') {
            getToolkit().beep();
            evt.consume();
        }
    }//GEN-LAST:event_txtOpenBalKeyTyped

    /**
     * On Enter a negative value is rejected, and blank or malformed text throws
     * NumberFormatException. Either way the catch reselects the field and shows the message; valid
     * input is reformatted and focus moves to Confirm.
     */
    private void txtOpenBalKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtOpenBalKeyPressed
        try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (Double.parseDouble(txtOpenBal.getText().trim()) < 0) {
                    throw new Exception("Opening Balance Can not be a negative value.");
                } else {
                    // At least one integer digit, exactly two decimals and no grouping, so "12.5"
                    // becomes "12.50" and "3" becomes "3.00".
                    DecimalFormat df = new DecimalFormat("##############0.00");
                    double d = Double.parseDouble(txtOpenBal.getText().trim());
                    String s = df.format(d);
                    txtOpenBal.setText(s);
                    cmdLogin.requestFocus();
                }
            }
        } catch (Exception e) {
            txtOpenBal.requestFocus();
            txtOpenBal.selectAll();
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        // Escape is checked after the Enter handling, whether or not that failed.
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.dispose();
        }
    }//GEN-LAST:event_txtOpenBalKeyPressed

    private void cmdLoginKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmdLoginKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            _logCtrl.updateLogin();
            _logCtrl.saveLoginData();
            _authCtrl.saveToLog(txtUserId.getText().trim(), "Start");
            gotoMDI();

        }
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.dispose();
        }
    }//GEN-LAST:event_cmdLoginKeyPressed

    private void txtOpenBalFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtOpenBalFocusGained
        txtOpenBal.selectAll();
    }//GEN-LAST:event_txtOpenBalFocusGained

    /**
     * Enter on Cancel only disposes the frame, while clicking Cancel exits the process.
     */
    private void cmdCancelKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmdCancelKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            this.dispose();
        }
    }//GEN-LAST:event_cmdCancelKeyPressed

    private void txtUserIdFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtUserIdFocusGained
        txtUserId.selectAll();
    }//GEN-LAST:event_txtUserIdFocusGained

    private void txtUserIdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtUserIdActionPerformed
    }//GEN-LAST:event_txtUserIdActionPerformed

    private void txtPasswdsFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtPasswdsFocusLost
    }//GEN-LAST:event_txtPasswdsFocusLost

    /**
     * Enter runs pwdentered and turns a 0 result into a dialog with its message, and Escape exits.
     * Backspace on an empty field returns to the user id. A non-empty field is first fully
     * selected, so with "a" left one backspace clears it and the next one moves back.
     */
    private void txtPasswdsKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPasswdsKeyPressed
        try {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (pwdentered() == 0) {
                    throw new Exception(this.getException().getLocalizedMessage());
                }
            }
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                System.exit(0);
            }
            if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                if (txtPasswds.getText().equalsIgnoreCase("")) {
                    txtUserId.requestFocus();
                    txtUserId.selectAll();
                } else {
                    txtPasswds.selectAll();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_txtPasswdsKeyPressed

    private void cmdLoginMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_cmdLoginMousePressed

    }//GEN-LAST:event_cmdLoginMousePressed

    /**
     * Downloads the user list with the progress bar; the bar is reset on both success and failure.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        //DownloadingUsers
        try {
            if (_filCtrl.downloadPosUsers(ProgressBar) == 0){
              throw new Exception(_filCtrl.getException().getLocalizedMessage());
            }else{
                JOptionPane.showMessageDialog(null,"Download POS Users Complete","Download",JOptionPane.INFORMATION_MESSAGE);
                clearPbar();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            clearPbar();
            JOptionPane.showMessageDialog(null,ex.getMessage(),"Error POS Users Download",JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Compares the manifest version with the server "vernum" and allows the login if it is at
     * least as new. A server "authid" and "autusr" whose user matches the entered id also allows
     * it. Otherwise a manager override is required, which is recorded through setPosVerAuth. The
     * effect is the password field's enabled state, since txtUserIdFocusLost ignores the returned
     * boolean.
     */
    private boolean VersionValidate() {
        try {
            JSONObject m_objPos = null;
            String m_version = "";
            boolean m_boolVerAuth = false;
            // A missing manifest version becomes "", which sends the flow into the first branch
            // below.
            String m_strCurrVer = ((this.getClass().getPackage().getImplementationVersion() == null) ? "" : this.getClass().getPackage().getImplementationVersion());
            m_objPos = _logCtrl.getPosVersion();
            m_version = ((m_objPos.get("vernum") == null) ? "" : m_objPos.get("vernum").toString());
            // With no local version, only "root" can continue, and only after answering Yes; other
            // users see the version message and fall through to the manager check.
            if (m_strCurrVer.trim().length() <= 0) {
                if (!txtUserId.getText().trim().equalsIgnoreCase("root")) {
                    JOptionPane.showMessageDialog(this, "Latest System Version : " + m_version + "\nThis PC System Version : 0.0.0\nPleas update version for new options.", "Error Details", JOptionPane.ERROR_MESSAGE);
                } else if (txtUserId.getText().trim().equalsIgnoreCase("root") ? JOptionPane.showConfirmDialog(this, "You try to access administrator privilage. Are you sure ?", "Error Details", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE) == 0 : false) {
                    m_boolVerAuth = true;
                }
            } else if (m_version.trim().length() > 0) {
                String[] m_arrNewVer = m_version.split("\\.");
                String[] m_arrCurrVer = m_strCurrVer.split("\\.");
                // Each position is compared on its own and the loop ends on the first lower part.
                // Equal versions 1.2.3 pass, while 2.0.0 against 1.5.3 passes part 0 and fails
                // part 1 (0 < 5). If the local version has fewer parts, the index error lands in
                // the catch and the result is false.
                for (int i = 0; i < m_arrNewVer.length; i++) {
                    int m_currNo = Integer.parseInt((m_arrCurrVer[i].trim().length() <= 0) ? "0" : m_arrCurrVer[i].toString());
                    // An empty server part becomes -1, so any local number passes that position.
                    int m_newNo = Integer.parseInt((m_arrNewVer[i].trim().length() <= 0) ? "-1" : m_arrNewVer[i].toString());
                    if (m_currNo < m_newNo) {
                        m_boolVerAuth = false;
                        break;
                    }
                    m_boolVerAuth = true;
                }
            }
            String m_authID = ((m_objPos.get("authid") == null) ? "" : m_objPos.get("authid").toString());
            String m_autusr = ((m_objPos.get("autusr") == null) ? "" : m_objPos.get("autusr").toString());
            // A matching "autusr" with a non-empty "authid" allows the user whatever the
            // comparison gave.
            if (m_authID.trim().length() > 0 && m_autusr.trim().length() > 0 && m_autusr.trim().equalsIgnoreCase(txtUserId.getText().trim())) {
                m_boolVerAuth = true;
                txtPasswds.setEnabled(true);
            }
            if (!m_boolVerAuth) {
                if (!setAuthtoVersionBypass()) {
                    txtPasswds.setEnabled(false);
                    txtUserId.requestFocus();
                    if (m_version.trim().length() <= 0) {
                        // The message is the controller's stored message when it is not null,
                        // otherwise fixed text about a failed manager check.
                        throw new Exception((_logCtrl.getException().getLocalizedMessage() == null) ? "Manager authentication failed.\n Existing version number also not found. " : _logCtrl.getException().getLocalizedMessage());
                    }
                    throw new Exception("Latest POS Version : " + m_version + "\nThis PC POS Version : " + m_strCurrVer + "\nYou want manager authentication to continue.");
                } else {
                    m_boolVerAuth = true;
                    txtPasswds.setEnabled(true);
                    // The override is recorded with the manager id, user id, local version and POS
                    // date.
                    _logCtrl.setPosVerAuth((_bllHeader.getStrMngId()), txtUserId.getText().trim(), this.getClass().getPackage().getImplementationVersion(), _dbConnection.getDate());
                }
            }
            if (!m_boolVerAuth) {
                throw new Exception("Latest RMS Version : " + m_version + "\nThis PC RMS Version : " + this.getClass().getPackage().getImplementationVersion() + "\nPleas update version for new options.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getLocalizedMessage(), "Error Details", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * A non-blank id runs the version check, while a blank one pulls focus back so the user cannot
     * leave the field empty.
     */
    private void txtUserIdFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtUserIdFocusLost
        try {
            if (txtUserId.getText().trim().length() > 0) {
                VersionValidate();
            } else {
                txtUserId.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.getMessage(), "Error in POS Version Control", JOptionPane.ERROR_MESSAGE);
        }

    }//GEN-LAST:event_txtUserIdFocusLost

    private void jPanel2KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jPanel2KeyPressed
    }//GEN-LAST:event_jPanel2KeyPressed

    /**
     * Clears the printer and sends a fixed test page of letters, digits and symbols, followed by
     * seven newline-only writes.
     */
    private void jToggleButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jToggleButton1ActionPerformed
        _posprint.clearPrinter();
        _posprint.sendToPrinter("\nThis is test printer pos!!!\n");
        _posprint.sendToPrinter("ABCDEFGHIJKLMNOPQRSTUVWXYZ\n");
        _posprint.sendToPrinter("abcdefghijklmnopqrstuvwxyz\n");
        _posprint.sendToPrinter("1234567890\n");
        _posprint.sendToPrinter("-=+-*/~!@#$%^&*()\n");
        _posprint.sendToPrinter("\n");
        _posprint.sendToPrinter("\n");
        _posprint.sendToPrinter("\n");
        _posprint.sendToPrinter("\n");
        _posprint.sendToPrinter("\n");
        _posprint.sendToPrinter("\n");
        _posprint.sendToPrinter("\n");
    }//GEN-LAST:event_jToggleButton1ActionPerformed

    private void jToggleButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jToggleButton2ActionPerformed
        // Sends the padded test text to the customer display through the print helper.
        _posprint.sendToDisplay(_posprint.paddingString("Successful Display Testing", 9, " ", true));
    }//GEN-LAST:event_jToggleButton2ActionPerformed

    /**
     * Uses the same manager-id pattern as setAuthtoVersionBypass, but the drawer opens only for a
     * non-empty id. A failure is only logged at SEVERE, with no dialog.
     */
    private void jToggleButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jToggleButton3ActionPerformed
        _bllHeader = BillHeader.getBillHeader();
        _bllHeader.setStrMngId("");
        LgFrmMgrAuthentication dd = new LgFrmMgrAuthentication(JOptionPane.getFrameForComponent(this), true, "Cash Drawer Permissions !!!");
        dd.setVisible(true);
        if (_bllHeader.getStrMngId() == null || _bllHeader.getStrMngId().equals("")) {            
            try {
                throw new Exception("Incorrect Manager Id");
            } catch (Exception ex) {
                Logger.getLogger(LgFrmLoginMain.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            _posprint.openDrawer();
        }
    }//GEN-LAST:event_jToggleButton3ActionPerformed
    /**
     * With minimum and maximum both 0, the bar's model forces its value to 0, so it shows empty.
     */
    private void clearPbar() {

        ProgressBar.setMinimum(0);
        ProgressBar.setMaximum(0);

    }

    /**
     * The frame is built on the event thread. This try only covers queuing the task, since the
     * constructor handles its own failures by exiting.
     */
    public static void main(String args[]) {
        try {
            EventQueue.invokeLater(new Runnable() {

                public void run() {
                    new LgFrmLoginMain().setVisible(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }

    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JProgressBar ProgressBar;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdLogin;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JToggleButton jToggleButton1;
    private javax.swing.JToggleButton jToggleButton2;
    private javax.swing.JToggleButton jToggleButton3;
    private javax.swing.JLabel lblAddress;
    private javax.swing.JLabel lblCompName;
    private javax.swing.JLabel lblFaxNo;
    private javax.swing.JLabel lblOpenBal;
    private javax.swing.JLabel lblProd;
    private javax.swing.JLabel lblProdAdd1;
    private javax.swing.JLabel lblProdAdd2;
    private javax.swing.JLabel lblProdAdd3;
    private javax.swing.JLabel lblProdComp;
    private javax.swing.JLabel lblProdFax;
    private javax.swing.JLabel lblProdTel;
    private javax.swing.JLabel lblProdWeb;
    private javax.swing.JLabel lblTelNo;
    private javax.swing.JTextField txtComputerDate;
    private javax.swing.JTextField txtOpenBal;
    private javax.swing.JPasswordField txtPasswds;
    private javax.swing.JTextField txtUserId;
    // End of variables declaration//GEN-END:variables

    public Exception getException() {
        // Returns the last exception recorded by the int-returning helpers; txtPasswdsKeyPressed
        // reads it after pwdentered returns 0.
        return _exception;
    }

    /**
     * Adding one hour before integer division rounds a span that is an hour short of whole days
     * up. A 47-hour gap gives (47+1)/24 = 2 days and 23 hours gives 1, but 22 hours gives 0;
     * negative spans truncate toward zero, so -25 hours gives -1.
     */
    public static long daysBetween(Date d1, Date d2) {
        long ONE_HOUR = 60 * 60 * 1000L;
        return ((d2.getTime() - d1.getTime() + ONE_HOUR) / (ONE_HOUR * 24));
    }
}
