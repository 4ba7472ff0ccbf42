/*
 * A Swing window that changes a logged-in user's password in a fixed order: verify the current
 * password, check the new one for rules and strength, confirm it, then save. Focus-lost handlers
 * on each field run the checks and enable the next field only when the current one passes. The
 * Save button stays disabled until the confirmation matches. Helper methods return 1 for success
 * or 0 for failure and store the failure in a shared exception field, which the calling handler
 * reads back to show its message. Hashing and the database updates go through the Md5 and
 * MSChangePasswordCtrl objects.
 */
package Login;

import dbAccess.ConnectionPosDB;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class MSFrmChangePassword extends JFrame {

    /**
     * Source of the SBU code, location code, current user id, minimum password length and required
     * strength used by this window.
     */
    private ConnectionPosDB _dbConnection;
    /**
     * Shared error slot written by saveData, ConfirmPassword and validatePassword when they return
     * 0; callers read it through getExcption right after the failed call.
     */
    private Exception _exception;
    /**
     * Supplies the user description, the stored password hash and the user id, and performs the
     * database updates and progress bar rendering.
     */
    private MSChangePasswordCtrl _psswdCtrl;
    private Md5 _md5;
    /**
     * When true, a successful save closes this window and opens the login frame instead of leaving
     * the form open.
     */
    private boolean _boolFromMenu;
    /**
     * Lowercase alphabet in order, used by strength to build three-letter runs such as "abc" for
     * the sequential-letter deduction.
     */
    private static final String ALPHA_CHARACTERS = "abcdefghijklmnopqrstuvwxyz";
    /**
     * Digits in order, used by strength both for the middle-digit bonus and for three-digit runs
     * such as "123".
     */
    private static final String NUMBERS = "0123456789";
    /**
     * Symbols that earn the middle-character bonus in strength; this set is separate from the
     * special-character regex used there.
     */
    private static final String SYMBOLS = "$%&*@#!_:~";
    private JProgressBar ProgressBar;
    private JButton cmdClear;
    private JButton cmdClose;
    private JButton cmdSave;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPasswordField txtconpwd;
    private JTextField txtloc;
    private JPasswordField txtnpwd;
    private JPasswordField txtpwd;
    private JTextField txtsbu;
    private JTextField txtudes;
    private JTextField txtuname;

    public MSFrmChangePassword() {
        initComponents();
        _boolFromMenu = false;
        init();
    }

    public MSFrmChangePassword(Boolean prm_boolFrmMenu) {
        initComponents();
        _boolFromMenu = prm_boolFrmMenu;
        init();
    }

    /**
     * Fills the read-only fields from the connection and disables New Password, Confirm Password
     * and Save, so the user must pass the current password check first.
     */
    private void init() {
        try {
            _dbConnection = new ConnectionPosDB();
            _psswdCtrl = new MSChangePasswordCtrl();
            _exception = null;
            txtsbu.setText(_dbConnection.getStrSBU_CODE());
            txtloc.setText(_dbConnection.getStrLOC_CODE());
            txtnpwd.setEnabled(false);
            txtconpwd.setEnabled(false);
            cmdSave.setEnabled(false);
            txtuname.setText(_dbConnection.getStrUSER_ID());
            // The user-id field is not editable and may never lose focus, so the lookup is run
            // directly here to fill the description and reject an unknown user.
            txtunameFocusLost(null);
            ProgressBar.setVisible(false);
            jLabel8.setVisible(false);
            // Deferred so the focus request runs after the frame is realized and shown; an
            // immediate request on an undisplayed component would have no effect.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    txtpwd.requestFocus();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getLocalizedMessage(), "Error",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    private Exception getExcption() {
        return _exception;
    }

    /**
     * Builds the form with null layouts and absolute bounds, so every position and size is set by
     * hand; the frame is centered by subtracting its 398 by 243 size from the screen size and
     * halving.
     */
    private void initComponents() {
        jLabel4 = new JLabel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        txtudes = new JTextField();
        txtsbu = new JTextField();
        txtloc = new JTextField();
        txtuname = new JTextField();
        cmdClose = new JButton();
        cmdSave = new JButton();
        cmdClear = new JButton();
        txtpwd = new JPasswordField();
        txtnpwd = new JPasswordField();
        txtconpwd = new JPasswordField();
        ProgressBar = new JProgressBar();
        jLabel8 = new JLabel();

        jLabel4.setText("jLabel4");

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle("Change Password");
        getContentPane().setLayout(null);

        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setLayout(null);

        jLabel1.setFont(new Font("SansSerif", 0, 11));
        jLabel1.setText("SBU Code");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(20, 20, 90, 15);

        jLabel2.setFont(new Font("SansSerif", 0, 11));
        jLabel2.setText("Location Code");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(20, 40, 90, 15);

        jLabel3.setFont(new Font("SansSerif", 0, 11));
        jLabel3.setText("User ID");
        jPanel1.add(jLabel3);
        jLabel3.setBounds(20, 60, 90, 15);

        jLabel5.setFont(new Font("SansSerif", 0, 11));
        jLabel5.setText("Password");
        jPanel1.add(jLabel5);
        jLabel5.setBounds(20, 80, 90, 15);

        jLabel6.setFont(new Font("SansSerif", 0, 11));
        jLabel6.setText("New Password");
        jPanel1.add(jLabel6);
        jLabel6.setBounds(20, 100, 90, 15);

        jLabel7.setFont(new Font("SansSerif", 0, 11));
        jLabel7.setText("Confirm Password");
        jPanel1.add(jLabel7);
        jLabel7.setBounds(20, 120, 90, 15);

        txtudes.setEditable(false);
        txtudes.setFont(new Font("Times New Roman", 0, 12));
        jPanel1.add(txtudes);
        txtudes.setBounds(210, 60, 160, 20);

        txtsbu.setEditable(false);
        txtsbu.setFont(new Font("Times New Roman", 0, 12));
        jPanel1.add(txtsbu);
        txtsbu.setBounds(120, 20, 64, 20);

        txtloc.setEditable(false);
        txtloc.setFont(new Font("Times New Roman", 0, 12));
        jPanel1.add(txtloc);
        txtloc.setBounds(120, 40, 64, 20);

        txtuname.setEditable(false);
        txtuname.setFont(new Font("Times New Roman", 0, 12));
        // Enter and focus traversal both lead from the user id to the current password field,
        // matching the field order checked by the handlers.
        txtuname.setNextFocusableComponent(txtpwd);
        txtuname.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                txtunameFocusLost(evt);
            }
        });
        txtuname.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                txtunameKeyPressed(evt);
            }
        });
        jPanel1.add(txtuname);
        txtuname.setBounds(120, 60, 90, 20);

        cmdClose.setFont(new Font("SansSerif", 1, 11));
        cmdClose.setText("Close");
        cmdClose.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdClose.setMargin(new Insets(2, 2, 2, 2));
        cmdClose.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdCloseActionPerformed(evt);
            }
        });
        jPanel1.add(cmdClose);
        cmdClose.setBounds(310, 140, 60, 50);

        cmdSave.setFont(new Font("SansSerif", 1, 11));
        cmdSave.setText("Save");
        cmdSave.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdSave.setMargin(new Insets(2, 2, 2, 2));
        cmdSave.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdSaveActionPerformed(evt);
            }
        });
        cmdSave.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                cmdSaveKeyPressed(evt);
            }
        });
        jPanel1.add(cmdSave);
        cmdSave.setBounds(190, 140, 60, 50);

        cmdClear.setFont(new Font("SansSerif", 1, 11));
        cmdClear.setText("Clear");
        cmdClear.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdClear.setMargin(new Insets(2, 2, 2, 2));
        cmdClear.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdClearActionPerformed(evt);
            }
        });
        jPanel1.add(cmdClear);
        cmdClear.setBounds(250, 140, 60, 50);

        txtpwd.setFont(new Font("Courier", 0, 15));
        txtpwd.setMinimumSize(new Dimension(15, 26));
        txtpwd.setPreferredSize(new Dimension(15, 23));
        txtpwd.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                txtpwdFocusLost(evt);
            }
        });
        txtpwd.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                txtpwdKeyPressed(evt);
            }
        });
        jPanel1.add(txtpwd);
        txtpwd.setBounds(120, 80, 90, 20);

        txtnpwd.setFont(new Font("Courier", 0, 15));
        txtnpwd.setMinimumSize(new Dimension(15, 26));
        txtnpwd.setPreferredSize(new Dimension(15, 23));
        txtnpwd.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                txtnpwdFocusLost(evt);
            }
        });
        txtnpwd.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                txtnpwdKeyPressed(evt);
            }
        });
        jPanel1.add(txtnpwd);
        txtnpwd.setBounds(120, 100, 90, 20);

        txtconpwd.setFont(new Font("Courier", 0, 15));
        txtconpwd.setMinimumSize(new Dimension(15, 26));
        txtconpwd.setPreferredSize(new Dimension(15, 23));
        txtconpwd.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                txtconpwdFocusLost(evt);
            }
        });
        txtconpwd.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                txtconpwdKeyPressed(evt);
            }
        });
        jPanel1.add(txtconpwd);
        txtconpwd.setBounds(120, 120, 90, 20);
        jPanel1.add(ProgressBar);
        ProgressBar.setBounds(10, 170, 160, 15);

        jLabel8.setFont(new Font("Tahoma", 1, 11));
        jLabel8.setText("Password Strength");
        jPanel1.add(jLabel8);
        jLabel8.setBounds(30, 150, 120, 14);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(5, 5, 380, 200);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 398) / 2, (screenSize.height - 243) / 2, 398, 243);
    }

    private void cmdCloseActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void cmdClearActionPerformed(ActionEvent evt) {
        clear();
    }

    /**
     * Looks up the user's description; a null result or a lookup exception clears the field and
     * shows the message. Called with a null event from init and clear, which is fine because the
     * event is not read.
     */
    private void txtunameFocusLost(FocusEvent evt) {
        try {
            // An empty user id skips the lookup, so the description stays blank and no error is
            // shown.
            if (!txtuname.getText().trim().equals("")) {
                String m_strUserName = _psswdCtrl.getUserDetails(txtuname.getText().trim());
                if (m_strUserName == null) {
                    throw new Exception("Incorrect User Name");
                }
                txtudes.setText(m_strUserName);
            }
        } catch (Exception e) {
            txtuname.setText("");
            txtuname.requestFocus();
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    private void txtunameKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtpwd.requestFocus();
        }
    }

    /**
     * Saves through saveData and, on failure, rethrows the stored exception's message so one catch
     * block shows every error. On success the form is reset, and a window opened from the menu
     * closes and is replaced by a new login frame.
     */
    private void cmdSaveActionPerformed(ActionEvent evt) {
        try {
            if (saveData() == 0) {
                throw new Exception(getExcption().getMessage());
            }
            JOptionPane.showMessageDialog(this, "Successfully Updated");
            clear();
            if (_boolFromMenu) {
                this.dispose();
                // The login frame is created on a later event-queue pass, after this window's
                // dispose has finished.
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        new LgFrmLoginMain().setVisible(true);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    private void txtpwdKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtnpwd.requestFocus();
        }
    }

    /**
     * Runs only for non-empty input: more than 15 characters is rejected before hashing, and
     * validatePassword then compares the hash with the stored one. Any failure clears the field
     * and returns focus to it.
     */
    private void txtpwdFocusLost(FocusEvent evt) {
        try {
            if (!txtpwd.getText().trim().equals("")) {
                if ((txtpwd.getText().trim().length()) > 15) {
                    throw new Exception("Password can not be greater 15 characters.");
                }

                if (validatePassword() == 0) {
                    throw new Exception(getExcption().getMessage());
                }
            }
        } catch (Exception e) {
            txtpwd.setText("");
            txtpwd.requestFocus();
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /**
     * Applies the new-password rules in order: at most 15 characters, not the user id, not the
     * current password, not the word "password" (all compared case-insensitively), then the
     * database minimum length. Only then is the strength scored and compared with the required
     * value.
     */
    private void txtnpwdFocusLost(FocusEvent evt) {
        try {
            int pwdsstrength = 0;
            if (!txtnpwd.getText().trim().equals("")) {
                if ((txtnpwd.getText().trim().length()) > 15) {
                    throw new Exception("New Password can not be greater 15 characters.");
                }

                if (txtnpwd.getText().trim().toUpperCase().equals(txtuname.getText().trim().toUpperCase())) {
                    throw new Exception("Password cannot be your  ID, or the word 'password'");
                }

                if (txtnpwd.getText().trim().toUpperCase().equalsIgnoreCase(txtpwd.getText().trim())) {
                    throw new Exception("Password cannot be your prevoius password");
                }

                if (txtnpwd.getText().trim().toUpperCase().equalsIgnoreCase("password")) {
                    throw new Exception("Password cannot be your  ID, or the word 'password'");
                }

                // The minimum length is stored as text; if it cannot be parsed, the
                // NumberFormatException falls into the catch below and is shown like any other
                // rule failure.
                if ((txtnpwd.getText().trim().length()) < Integer.parseInt(_dbConnection.getStrPasswordLength())) {
                    throw new Exception("Password too short.\nMinimum " + _dbConnection.getStrPasswordLength() + " charactors");
                }

                //call password strength proccess
                pwdsstrength = strength(txtnpwd.getText().trim());
                // The controller draws the score on the progress bar; a return of 0 is treated as
                // failure and its stored exception becomes the message.
                if (_psswdCtrl.readProgressBar(ProgressBar, pwdsstrength) == 0) {
                    throw new Exception(_psswdCtrl.getException());
                }

                jLabel8.setVisible(true);

                // A score below the configured threshold clears the field and hides the meter.
                // Confirm Password stays disabled, so the user cannot go on until a strong enough
                // password is entered.
                if (pwdsstrength < _dbConnection.getPwdstrength()) {
                    txtnpwd.setText("");
                    txtnpwd.requestFocus();
                    ProgressBar.setForeground(Color.RED);
                    JOptionPane.showMessageDialog(this, "Password is not strong enough.", "Warning", JOptionPane.WARNING_MESSAGE);
                    ProgressBar.setValue(0);
                    ProgressBar.setVisible(false);
                    jLabel8.setVisible(false);
                } else {
                    // Blue marks an accepted score; enabling Confirm Password is the only path
                    // that unlocks the next step.
                    ProgressBar.setForeground(Color.BLUE);
                    txtconpwd.setEnabled(true);
                }

            }
        } catch (Exception e) {

            ProgressBar.setValue(0);
            ProgressBar.setVisible(false);
            jLabel8.setVisible(false);

            txtnpwd.setText("");

            txtnpwd.requestFocus();
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Password too short", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void txtnpwdKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtconpwd.requestFocus();
        }
    }

    /**
     * Checks only when both the new and confirm fields are non-empty. On a mismatch both fields
     * are cleared and focus goes back to New Password, so the new password must pass its strength
     * check again before Confirm is re-enabled.
     */
    private void txtconpwdFocusLost(FocusEvent evt) {
        try {
            if (!txtnpwd.getText().trim().equals("") && !txtconpwd.getText().trim().equals("")) {
                if ((txtconpwd.getText().trim().length()) > 15) {
                    throw new Exception("Confirm Password can not be greater 15 characters.");
                }
                if (ConfirmPassword() == 0) {

                    // The meter is hidden here because the new password it scored is about to be
                    // cleared.
                    ProgressBar.setValue(0);
                    ProgressBar.setVisible(false);
                    jLabel8.setVisible(false);

                    throw new Exception(getExcption().getMessage());
                }
            }
        } catch (Exception e) {
            txtnpwd.setText("");
            txtconpwd.setText("");

            txtnpwd.requestFocus();
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    private void txtconpwdKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            cmdSave.requestFocus();
        }
    }

    /**
     * Any key pressed while Save has focus, not only Enter, starts the save.
     */
    private void cmdSaveKeyPressed(KeyEvent evt) {
        cmdSaveActionPerformed(null);
    }

    /**
     * Hashes the confirmed text, which ConfirmPassword has shown to equal the new password, and
     * writes it under the controller's user id rather than the text field. The RMS update runs
     * first; if it returns 0, the second update is never attempted. Returns 1 on success, or 0
     * with _exception set.
     */
    private int saveData() {
        try {
            _md5 = new Md5(txtconpwd.getText().trim());
            _md5.getDigest();
            String userid = _psswdCtrl.getStrUserId();
            if (_psswdCtrl.updatePassWordRMS(userid, _md5.getStringDigest()) == 0) {
                throw new Exception("RMS Connection Error..");
            }

            if (_psswdCtrl.updatePassWord(userid, _md5.getStringDigest()) == 0) {
                throw new Exception(_psswdCtrl.getException().getMessage());
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Returns 1 and enables Save when the trimmed fields match exactly, case included. Otherwise
     * it disables Save and Confirm Password, stores the error and returns 0.
     */
    private int ConfirmPassword() {
        try {
            if (!txtnpwd.getText().trim().equals(txtconpwd.getText().trim())) {
                throw new Exception("Password does not match");
            }
            cmdSave.setEnabled(true);
            return 1;
        } catch (Exception e) {
            cmdSave.setEnabled(false);
            txtconpwd.setEnabled(false);
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Hashes the trimmed current-password text and compares it with the hash held by the
     * controller. On a match it locks the current field and unlocks New Password, which enforces
     * the step order; otherwise it stores the error and returns 0.
     */
    private int validatePassword() {
        try {
            String actPwd = txtpwd.getText().trim();
            _md5 = new Md5(actPwd);
            _md5.getDigest();
            if (!(_md5.getStringDigest().equals(_psswdCtrl.getStrPassword()))) {
                throw new Exception("Incorrect password");
            }
            txtpwd.setEnabled(false);
            txtnpwd.setEnabled(true);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    /**
     * Scores a password from 0 to 100 by adding points for length, character classes and middle
     * characters, then subtracting for repeats, adjacent pairs of one class and three-character
     * runs. Example "abc123": 24 for length, plus 6 for non-lowercase, plus 12 for digits, plus 4
     * for two middle digits, gives 46. Minus 2 for "ab" and 2 for "12", minus 3 for "abc" and 3
     * for "123", gives 36. There is no bonus because the length is under 8.
     */
    public static int strength(final String password) {
        int strength = 0;
        // Length
        strength += password.length() * 4;
        //upper case
        int upperCase = matches(password, "[A-Z]");
        // Uppercase letters add 2 for each character that is not uppercase; this applies only when
        // at least one uppercase letter is present.
        if (upperCase > 0) {
            strength += (password.length() - upperCase) * 2;
        }
        //lower case
        int lowerCase = matches(password, "[a-z]");
        if (lowerCase > 0) {
            strength += (password.length() - lowerCase) * 2;
        }
        //numbers 
        int numbers = matches(password, "[0-9]");
        if (numbers > 0) {
            strength += numbers * 4;
        }
        // password only contain numbers?
        if (numbers == password.length()) {
            strength -= numbers;
        }
        //special characters 
        int specialCharacters = matches(password, "[:,!,@,#,$,%,^,&,*,?,_,~]");
        // contain special charaterrs? 
        if (specialCharacters > 0) {
            strength += specialCharacters * 6;
        }
        // password contain only letters ?
        int letters = matches(password, "[a-z|A-Z]");
        if (letters == password.length()) {
            strength -= letters;
        }

        //middle characters 
        int middles = 0;
        // A digit counts once per distinct digit, and only if its first occurrence is neither the
        // first nor the last character; a digit that is later repeated in the middle is still
        // judged by its first index.
        for (int j = 0; j < NUMBERS.length(); j++) {
            if (password.indexOf(NUMBERS.charAt(j)) > 0 && password.indexOf(NUMBERS.charAt(j)) < password.length() - 1) {
                middles++;
            }
        }
        // A symbol counts if its first occurrence is anywhere but position 0; unlike digits, a
        // symbol at the last position still counts.
        for (int j = 0; j < SYMBOLS.length(); j++) {
            if (password.indexOf(SYMBOLS.charAt(j)) > 0 && password.indexOf(SYMBOLS.charAt(j)) < password.length()) {
                middles++;
            }
        }
        strength += middles * 2;
        //Repeating characters 
        List<Character> done = new ArrayList<Character>();
        int repeats = 0;
        // For each character not already handled, all case-insensitive copies are counted, and n
        // copies subtract n*(n-1). For example, "aAa" has 3 copies and subtracts 6. The done list
        // stops the same character from being deducted again at later positions.
        for (int i = 0; i < password.length(); i++) {
            int matches = 0;
            for (int j = 0; j < password.length(); j++) {
                if (password.toLowerCase().charAt(i) == password.toLowerCase().charAt(j) && !done.contains(password.toLowerCase().charAt(i))) {
                    matches++;
                }
            }
            if (matches > 1) {
                strength -= matches * (matches - 1);
                repeats += matches * (matches - 1);
                done.add(password.toLowerCase().charAt(i));
            }
        }
        // Deductions  
        // Consecutive Uppercase Characters
        int consequtiveUpperCaseLetters = matches(password, "[A-Z]{2}");
        strength -= consequtiveUpperCaseLetters * 2;

        //Consecutive Lowercase Characters
        int consequtiveLowerCaseLetters = matches(password, "[a-z]{2}");
        strength -= consequtiveLowerCaseLetters * 2;

        //Consecutive Numbers 
        int consequtiveNumbers = matches(password, "[0-9]{2}");
        strength -= consequtiveNumbers * 2;

        //Sequential Letters (3+) 
        for (int i = 0; i < password.length(); i++) {
            String string = String.valueOf(password.charAt(i)).toLowerCase();
            int index = ALPHA_CHARACTERS.indexOf(string);
            // Letters from 'x' onward cannot start a full three-letter run, so they are skipped
            // before substring is taken. The search in the password is case-sensitive, so only
            // lowercase runs such as "abc" or "cba" are found.
            if (index != -1 && index < ALPHA_CHARACTERS.length() - 3) {
                final String forwardSequence = ALPHA_CHARACTERS.substring(index, index + 3);
                final String reverseSequence = new StringBuffer(forwardSequence).reverse().toString();
                if (password.indexOf(forwardSequence) != -1 || password.indexOf(reverseSequence) != -1) {
                    strength -= 3;
                }
            }
        }

        //Sequential Numbers (3+)
        for (int i = 0; i < password.length(); i++) {
            String string = String.valueOf(password.charAt(i)).toLowerCase();
            int index = NUMBERS.indexOf(string);
            // Digits 7 to 9 start no run and are skipped. Each digit position that begins a run
            // found forward or reversed anywhere in the password costs 3, so "123" costs 3 and
            // "1234" costs 6.
            if (index != -1 && index < NUMBERS.length() - 3) {
                final String forwardSequence = NUMBERS.substring(index, index + 3);
                final String reverseSequence = new StringBuffer(forwardSequence).reverse().toString();
                if (password.indexOf(forwardSequence) != -1 || password.indexOf(reverseSequence) != -1) {
                    strength -= 3;
                }
            }
        }

        //Requirements 
        int bonus = 0;
        // Requirements apply only at length 8 or more: 1 point for the length, plus 1 for each
        // class that makes up at least a quarter of the characters. For example, 2 uppercase
        // letters in 8 characters is exactly 0.25 and qualifies. Each point is worth 2.
        if (password.length() >= 8) {
            bonus++;
            if ((((double) upperCase / (double) password.length()) >= 0.25)) {
                bonus++;
            }
            if ((((double) lowerCase / (double) password.length()) >= 0.25)) {
                bonus++;
            }
            if (((double) numbers / (double) password.length()) >= 0.25) {
                bonus++;
            }
            if ((((double) specialCharacters / (double) password.length()) >= 0.25)) {
                bonus++;
            }
        }
        strength += bonus * 2;
        // check strength between 0 to 100
        if (strength < 0) {
            strength = 0;
        } else if (strength > 100) {
            strength = 100;
        }
        return strength;
    }

    /**
     * Counts non-overlapping matches by repeated find(); the pattern is compiled on every call.
     */
    private static int matches(final String string, final String regexPattern) {
        int matches = 0;
        final Pattern pattern = Pattern.compile(regexPattern);
        final Matcher matcher = pattern.matcher(string);
        while (matcher.find()) {
            matches++;
        }
        return matches;
    }

    /**
     * Returns the raw 20-byte SHA-1 digest of the string's bytes in the platform default charset;
     * the unavailable-algorithm exception is passed on to the caller.
     */
    public static byte[] encrypt(String x) throws Exception {
        MessageDigest d = null;
        d = MessageDigest.getInstance("SHA-1");

        d.reset();
        d.update(x.getBytes());
        return d.digest();
    }

    /**
     * Returns the form to its starting state, like init: only the current-password field is
     * enabled, Save is disabled and the meter is hidden. It also repeats the user lookup to refill
     * the description it just cleared.
     */
    private void clear() {
        txtudes.setText("");
        txtpwd.setText("");
        txtnpwd.setText("");
        txtconpwd.setText("");
        txtpwd.setEnabled(true);

        txtnpwd.setEnabled(false);
        txtconpwd.setEnabled(false);
        cmdSave.setEnabled(false);
        txtunameFocusLost(null);
        txtpwd.requestFocus();

        ProgressBar.setValue(0);
        ProgressBar.setVisible(false);
        jLabel8.setVisible(false);
    }

    /**
     * Opens the window with the no-argument constructor, so a successful save leaves the form open
     * instead of going to the login frame.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                new MSFrmChangePassword().setVisible(true);
            }
        });
    }
}
