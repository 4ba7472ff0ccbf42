/*
 * Swing internal frame from which an operator pulls master data into the POS, such as users, price
 * file, customers, customer points, discounts, promotions, pay modes, card and voucher types,
 * counters, employees and sales reps, all through one FDFileDownloadMainCtrl instance. Each button
 * gets an action handler, and most also get a key handler, wired in initComponents. A handler
 * calls one or more controller download methods with the shared progress bar, treats a return of 0
 * as failure, and turns the controller's stored exception into an error dialog. Several handlers
 * first open an option dialog and then read the operator's choice back from controller flags, and
 * some end by offering to chain into the next handler. Most steps finish with clearPbar, and
 * closing the form hands focus back to the MDIMain window.
 */
package FileDownload;

import MainForm.MDIMain;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.json.simple.JSONObject;

/**
 * The form implements KeyListener, but its buttons do their keyboard handling through the
 * per-button KeyAdapters registered in initComponents, not through the three KeyListener methods
 * at the end of the class.
 */
public class FDFrmFileDownloadMain extends JInternalFrame implements KeyListener {

    /**
     * One controller per form. It holds both the download operations and the flags that the option
     * dialogs leave behind. Every handler reads and writes the same instance, so a flag set during
     * one dialog stays set until something clears it. The employee handler, for example, clears
     * its flags by hand after a successful download.
     */
    private FDFileDownloadMainCtrl _filCtrl;
    /**
     * Parent window. The exit and Escape paths call dispose and then move focus to one of its
     * buttons and repaint it, so those paths need a non-null value here.
     */
    private MDIMain _mdimain;
    /**
     * Used by settxtcolour to restore a button when it loses focus. No line in this class assigns
     * it, so it holds null. Passing null to setBackground or setForeground makes a Swing component
     * fall back to its parent's colours.
     */
    private static java.awt.Color _defaultcolour;

    /**
     * Creates new form FDFrmFileDownloadMain
     *
     * @param prm_mdimain - Main Billing Screen
     */
    public FDFrmFileDownloadMain(MDIMain prm_mdimain) {
        // initComponents has to run first, because it creates every component that the following
        // lines touch. Calling setVisible on the labels before it runs would dereference null
        // fields.
        initComponents();
        // The success and wait labels share the same bounds at (11, 304). They start hidden, and
        // the handlers show at most one of them at a time.
        lblMsgSuccess.setVisible(false);
        lblMsgWait.setVisible(false);
        // This first focus request happens before the frame is displayed. Swing usually ignores a
        // focus request for a component that is not yet showing, which is why the request is
        // repeated below.
        cmbDownloadPOSUsers.requestFocus();
        // Created after the components exist. Every download handler and every flag read goes
        // through this single instance.
        this._filCtrl = new FDFileDownloadMainCtrl();
        _mdimain = prm_mdimain;
        // The request is queued on the event dispatch thread so it runs after construction has
        // finished and the frame has had a chance to appear. POS Users then starts with the focus
        // highlight from settxtcolour.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                cmbDownloadPOSUsers.requestFocus();
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All fields are created before any of them is configured. The key handlers below move
        // focus between sibling buttons, and this way every target exists no matter which button
        // is set up first.
        jPanel1 = new javax.swing.JPanel();
        cmbDownloadPOSUsers = new JButton();
        cmbDownloadCustomers = new JButton();
        cmdSalesRep = new JButton();
        cmbDownloadEmployee = new JButton();
        cmbDownloadPriceFile = new JButton();
        cmbDownloadDiscounts = new JButton();
        cmbDownloadPromotions = new JButton();
        cmbDownloadCustomersQuick = new JButton();
        cmbDownloadCustomerPoints = new JButton();
        cmbDownloadCustomerTypes = new JButton();
        cmbDownloadCounters = new JButton();
        ProgressBar = new javax.swing.JProgressBar();
        cmbExit = new JButton();
        cmbDownloadPaymodes = new JButton();
        cmbDownloadEDCTypes = new JButton();
        cmbDwnldCrmCardTypes = new JButton();
        cmbDownloadCreditCardTypes = new JButton();
        cmbDownloadbnkBINTypes = new JButton();
        cmdGvtypes = new JButton();
        cmbFullDwnload = new JButton();
        lblMsgSuccess = new javax.swing.JLabel();
        lblMsgWait = new javax.swing.JLabel();

        // The layout is null, so every child is placed with explicit setBounds values and keeps
        // its position when the frame is resized, even though setResizable(true) allows resizing.
        setBackground(new java.awt.Color(255, 255, 255));
        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        setTitle("FILE DOWNLOAD");
        setToolTipText("");
        setName("File Downloads"); // NOI18N
        // The frame marks itself visible while it is still being constructed, so a caller only has
        // to add it to a container.
        setVisible(true);
        getContentPane().setLayout(null);

        // The panel is not opaque, so the frame's white background shows through behind the
        // buttons. Its own null layout means the button bounds below are relative to the panel's
        // top left corner.
        jPanel1.setOpaque(false);
        jPanel1.setLayout(null);

        // Each button follows the same wiring pattern. A focus listener toggles the highlight
        // through settxtcolour, an action listener runs the download on click, and a key listener
        // handles Enter, the arrow keys and Escape.
        cmbDownloadPOSUsers.setText("POS Users");
        cmbDownloadPOSUsers.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmbDownloadPOSUsers.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbDownloadPOSUsersFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbDownloadPOSUsersFocusLost(evt);
            }
        });
        cmbDownloadPOSUsers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbDownloadPOSUsersActionPerformed(evt);
            }
        });
        cmbDownloadPOSUsers.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbDownloadPOSUsersKeyPressed(evt);
            }
        });
        jPanel1.add(cmbDownloadPOSUsers);
        // The buttons sit in a grid of three columns at x = 10, 220 and 430, each 200 wide, with
        // rows every 50 pixels from y = 10 to y = 260. This button takes column 1, row 1.
        cmbDownloadPOSUsers.setBounds(10, 10, 200, 41);

        // The visible text "Customers - Quick" belongs to cmbDownloadCustomers, whose action
        // handler downloads all customers through downloadPosCustomersFromCSV.
        cmbDownloadCustomers.setText("Customers - Quick");
        cmbDownloadCustomers.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbDownloadCustomersFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbDownloadCustomersFocusLost(evt);
            }
        });
        cmbDownloadCustomers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbDownloadCustomersActionPerformed(evt);
            }
        });
        cmbDownloadCustomers.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbDownloadCustomersKeyPressed(evt);
            }
        });
        jPanel1.add(cmbDownloadCustomers);
        // Column 1, row 2, directly under POS Users, which matches the Down and Up targets in the
        // two buttons' key handlers.
        cmbDownloadCustomers.setBounds(10, 60, 200, 41);

        cmdSalesRep.setText("Sales Representatives");
        cmdSalesRep.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmdSalesRepFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmdSalesRepFocusLost(evt);
            }
        });
        cmdSalesRep.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSalesRepActionPerformed(evt);
            }
        });
        cmdSalesRep.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmdSalesRepKeyPressed(evt);
            }
        });
        jPanel1.add(cmdSalesRep);
        // Column 1, row 3. The key handler for this button sends Right to cmdGvtypes and Left to
        // cmbDwnldCrmCardTypes.
        cmdSalesRep.setBounds(10, 110, 200, 40);

        cmbDownloadEmployee.setText("Employees");
        cmbDownloadEmployee.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbDownloadEmployeeFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbDownloadEmployeeFocusLost(evt);
            }
        });
        cmbDownloadEmployee.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbDownloadEmployeeActionPerformed(evt);
            }
        });
        cmbDownloadEmployee.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbDownloadEmployeeKeyPressed(evt);
            }
        });
        jPanel1.add(cmbDownloadEmployee);
        // Column 1, row 4. This button's key handler body is empty, so arrow keys pressed here do
        // not move focus through the custom map.
        cmbDownloadEmployee.setBounds(10, 160, 200, 39);

        cmbDownloadPriceFile.setText("Price File");
        cmbDownloadPriceFile.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbDownloadPriceFileFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbDownloadPriceFileFocusLost(evt);
            }
        });
        cmbDownloadPriceFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbDownloadPriceFileActionPerformed(evt);
            }
        });
        cmbDownloadPriceFile.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbDownloadPriceFileKeyPressed(evt);
            }
        });
        jPanel1.add(cmbDownloadPriceFile);
        // Column 2, row 1. Left from here returns to POS Users in column 1.
        cmbDownloadPriceFile.setBounds(220, 10, 200, 41);

        cmbDownloadDiscounts.setText("Discounts");
        cmbDownloadDiscounts.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbDownloadDiscountsFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbDownloadDiscountsFocusLost(evt);
            }
        });
        cmbDownloadDiscounts.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbDownloadDiscountsActionPerformed(evt);
            }
        });
        cmbDownloadDiscounts.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbDownloadDiscountsKeyPressed(evt);
            }
        });
        jPanel1.add(cmbDownloadDiscounts);
        // Column 2, row 5.
        cmbDownloadDiscounts.setBounds(220, 210, 200, 41);

        cmbDownloadPromotions.setText("Promotions");
        cmbDownloadPromotions.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbDownloadPromotionsFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbDownloadPromotionsFocusLost(evt);
            }
        });
        cmbDownloadPromotions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbDownloadPromotionsActionPerformed(evt);
            }
        });
        cmbDownloadPromotions.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbDownloadPromotionsKeyPressed(evt);
            }
        });
        jPanel1.add(cmbDownloadPromotions);
        // Column 2, row 3.
        cmbDownloadPromotions.setBounds(220, 110, 200, 41);

        // The text "Customers (Previous)" belongs to cmbDownloadCustomersQuick. This is the only
        // button with just an action listener: it gets no focus highlight and no keyboard
        // navigation handler. It sits in column 1, row 6.
        cmbDownloadCustomersQuick.setText("Customers (Previous)");
        cmbDownloadCustomersQuick.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbDownloadCustomersQuickActionPerformed(evt);
            }
        });
        jPanel1.add(cmbDownloadCustomersQuick);
        cmbDownloadCustomersQuick.setBounds(10, 260, 200, 41);

        cmbDownloadCustomerPoints.setText("Customer Points");
        cmbDownloadCustomerPoints.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbDownloadCustomerPointsFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbDownloadCustomerPointsFocusLost(evt);
            }
        });
        cmbDownloadCustomerPoints.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbDownloadCustomerPointsActionPerformed(evt);
            }
        });
        cmbDownloadCustomerPoints.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbDownloadCustomerPointsKeyPressed(evt);
            }
        });
        jPanel1.add(cmbDownloadCustomerPoints);
        // Column 2, row 2.
        cmbDownloadCustomerPoints.setBounds(220, 60, 200, 41);

        cmbDownloadCustomerTypes.setText("Customer Types");
        cmbDownloadCustomerTypes.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbDownloadCustomerTypesFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbDownloadCustomerTypesFocusLost(evt);
            }
        });
        cmbDownloadCustomerTypes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbDownloadCustomerTypesActionPerformed(evt);
            }
        });
        cmbDownloadCustomerTypes.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbDownloadCustomerTypesKeyPressed(evt);
            }
        });
        jPanel1.add(cmbDownloadCustomerTypes);
        // Column 3, row 2.
        cmbDownloadCustomerTypes.setBounds(430, 60, 200, 41);

        cmbDownloadCounters.setText("Counters");
        cmbDownloadCounters.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbDownloadCountersFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbDownloadCountersFocusLost(evt);
            }
        });
        cmbDownloadCounters.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbDownloadCountersActionPerformed(evt);
            }
        });
        cmbDownloadCounters.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbDownloadCountersKeyPressed(evt);
            }
        });
        jPanel1.add(cmbDownloadCounters);
        // Column 1, row 5.
        cmbDownloadCounters.setBounds(10, 210, 200, 41);

        // White track with a blue fill. This one bar is passed to every controller download
        // method, so only one download's progress can show at a time.
        ProgressBar.setBackground(new java.awt.Color(255, 255, 255));
        ProgressBar.setForeground(new java.awt.Color(102, 153, 255));
        ProgressBar.setToolTipText("");
        jPanel1.add(ProgressBar);
        // The bar spans the full width of the three columns (620 = 10 + 200 + 10 + 200 + 10 + 200
        // - 10) just below the button grid.
        ProgressBar.setBounds(10, 320, 620, 20);

        // The exit button uses a larger 20-point font than the rest, because it is the wide button
        // along the bottom of the form.
        cmbExit.setFont(new java.awt.Font("Tahoma", 0, 20)); // NOI18N
        // Exit.png must sit at the root of the classpath. Class.getResource returns null for a
        // missing resource, and the ImageIcon(URL) constructor fails on null, so the form would
        // not build.
        cmbExit.setIcon(new ImageIcon(getClass().getResource("/Exit.png")));
        cmbExit.setText(" EXIT"); // NOI18N
        cmbExit.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbExitFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbExitFocusLost(evt);
            }
        });
        cmbExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbExitActionPerformed(evt);
            }
        });
        cmbExit.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbExitKeyPressed(evt);
            }
        });
        jPanel1.add(cmbExit);
        // The exit button spans the full 620-pixel width below the progress bar.
        cmbExit.setBounds(10, 345, 620, 54);

        cmbDownloadPaymodes.setText("Pay modes");
        cmbDownloadPaymodes.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbDownloadPaymodesFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbDownloadPaymodesFocusLost(evt);
            }
        });
        cmbDownloadPaymodes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbDownloadPaymodesActionPerformed(evt);
            }
        });
        cmbDownloadPaymodes.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbDownloadPaymodesKeyPressed(evt);
            }
        });
        jPanel1.add(cmbDownloadPaymodes);
        // Column 2, row 4.
        cmbDownloadPaymodes.setBounds(220, 160, 200, 41);

        // The visible text "POS Registration" belongs to cmbDownloadEDCTypes. Its action handler
        // downloads the head parameters, EDC types, info and reason codes.
        cmbDownloadEDCTypes.setText("POS Registration");
        cmbDownloadEDCTypes.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbDownloadEDCTypesFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbDownloadEDCTypesFocusLost(evt);
            }
        });
        cmbDownloadEDCTypes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbDownloadEDCTypesActionPerformed(evt);
            }
        });
        cmbDownloadEDCTypes.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbDownloadEDCTypesKeyPressed(evt);
            }
        });
        jPanel1.add(cmbDownloadEDCTypes);
        // Column 3, row 6.
        cmbDownloadEDCTypes.setBounds(430, 260, 200, 41);

        cmbDwnldCrmCardTypes.setText("CRM Card Types");
        cmbDwnldCrmCardTypes.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbDwnldCrmCardTypesFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbDwnldCrmCardTypesFocusLost(evt);
            }
        });
        cmbDwnldCrmCardTypes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbDwnldCrmCardTypesActionPerformed(evt);
            }
        });
        cmbDwnldCrmCardTypes.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbDwnldCrmCardTypesKeyPressed(evt);
            }
        });
        jPanel1.add(cmbDwnldCrmCardTypes);
        // Column 3, row 1. Its height of 40 pixels differs slightly from the 41 used by most
        // buttons.
        cmbDwnldCrmCardTypes.setBounds(430, 10, 200, 40);

        cmbDownloadCreditCardTypes.setText("Credit Card Types");
        cmbDownloadCreditCardTypes.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbDownloadCreditCardTypesFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbDownloadCreditCardTypesFocusLost(evt);
            }
        });
        cmbDownloadCreditCardTypes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbDownloadCreditCardTypesActionPerformed(evt);
            }
        });
        cmbDownloadCreditCardTypes.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbDownloadCreditCardTypesKeyPressed(evt);
            }
        });
        jPanel1.add(cmbDownloadCreditCardTypes);
        // Column 3, row 5.
        cmbDownloadCreditCardTypes.setBounds(430, 210, 200, 41);

        cmbDownloadbnkBINTypes.setText("Bank BIN Types ");
        cmbDownloadbnkBINTypes.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbDownloadbnkBINTypesFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbDownloadbnkBINTypesFocusLost(evt);
            }
        });
        cmbDownloadbnkBINTypes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbDownloadbnkBINTypesActionPerformed(evt);
            }
        });
        cmbDownloadbnkBINTypes.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbDownloadbnkBINTypesKeyPressed(evt);
            }
        });
        jPanel1.add(cmbDownloadbnkBINTypes);
        // Column 3, row 3.
        cmbDownloadbnkBINTypes.setBounds(430, 110, 200, 39);

        cmdGvtypes.setText("GiftVoucher Types");
        cmdGvtypes.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmdGvtypesFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmdGvtypesFocusLost(evt);
            }
        });
        cmdGvtypes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdGvtypesActionPerformed(evt);
            }
        });
        cmdGvtypes.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmdGvtypesKeyPressed(evt);
            }
        });
        jPanel1.add(cmdGvtypes);
        // Column 3, row 4.
        cmdGvtypes.setBounds(430, 160, 200, 41);

        cmbFullDwnload.setText("FULL DOWNLOAD");
        cmbFullDwnload.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbFullDwnloadFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbFullDwnloadFocusLost(evt);
            }
        });
        cmbFullDwnload.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbFullDwnloadActionPerformed(evt);
            }
        });
        cmbFullDwnload.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbFullDwnloadKeyPressed(evt);
            }
        });
        jPanel1.add(cmbFullDwnload);
        // Column 2, row 6, in the middle of the bottom row.
        cmbFullDwnload.setBounds(220, 260, 200, 41);

        lblMsgSuccess.setBackground(new java.awt.Color(204, 204, 204));
        lblMsgSuccess.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        // Green bold text for the success message. Only the "download all" price-file path turns
        // this label on.
        lblMsgSuccess.setForeground(new java.awt.Color(0, 204, 51));
        lblMsgSuccess.setText("Completed.!");
        lblMsgSuccess.setToolTipText("");
        jPanel1.add(lblMsgSuccess);
        // Same rectangle as lblMsgWait, so the two messages overlap exactly. The code shows one of
        // them only after hiding the other.
        lblMsgSuccess.setBounds(11, 304, 110, 20);

        lblMsgWait.setBackground(new java.awt.Color(51, 102, 255));
        lblMsgWait.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        // Blue bold text for the wait message. The price-file action handler shows it before
        // opening its option dialog.
        lblMsgWait.setForeground(new java.awt.Color(0, 51, 255));
        lblMsgWait.setText("Please Wait...");
        lblMsgWait.setToolTipText("");
        jPanel1.add(lblMsgWait);
        lblMsgWait.setBounds(11, 304, 110, 20);

        getContentPane().add(jPanel1);
        // The panel is 640 x 410. The frame below is 651 x 438, leaving room for the internal
        // frame's borders and title bar.
        jPanel1.setBounds(0, 0, 640, 410);

        // The accessible name is set separately from the Swing name "File Downloads" used in
        // setName above.
        getAccessibleContext().setAccessibleName("FrmFileDownload");
        getAccessibleContext().setAccessibleParent(this);

        // The frame is placed at the desktop origin.
        setBounds(0, 0, 651, 438);
    }// </editor-fold>//GEN-END:initComponents
     
    /**
     * The frame is disposed first, and then focus goes to the parent's billing button and the
     * parent repaints, so the area the frame covered is redrawn.
     */
    private void cmbExitActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmbExitActionPerformed
        this.dispose();
        _mdimain.cmbBilling.requestFocus();
        _mdimain.repaint();
    }//GEN-LAST:event_cmbExitActionPerformed

    /**
     * Runs four controller steps in a fixed order. It clears the discount table, downloads
     * discounts, downloads the second discount set, then downloads quantity limits. A failure in
     * any download aborts the remaining steps.
     */
    private void cmbDownloadDiscountsActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmbDownloadDiscountsActionPerformed
    {//GEN-HEADEREND:event_cmbDownloadDiscountsActionPerformed
        try {
            // A failed delete is only printed to the console and the downloads go ahead anyway.
            // Only the three download steps below are fatal.
            if (_filCtrl.PosDistblDelete() == 0) {
                System.out.println(_filCtrl.getException().getLocalizedMessage());
            }
            // A return of 0 from the controller means failure, and its getException supplies the
            // cause. Wrapping it in a new Exception sends control to the catch block, which shows
            // the message.
            if (_filCtrl.downloadPosDiscounts(ProgressBar) == 0) {
                throw new Exception(_filCtrl.getException().getLocalizedMessage());
            }
            if (_filCtrl.downloadPosDiscounts1(ProgressBar) == 0) {
                throw new Exception(_filCtrl.getException().getLocalizedMessage());
            }
            // Quantity limits are downloaded in this action path only. The Enter-key path for this
            // button stops after the two discount downloads.
            if (_filCtrl.downloadQtyLimit(ProgressBar) == 0) {
                throw new Exception(_filCtrl.getException().getLocalizedMessage());
            }
            JOptionPane.showMessageDialog(null,
                    "Download POS Discounts Complete", "Download",
                    JOptionPane.INFORMATION_MESSAGE);
            // The bar is cleared before the question appears, so a chained promotions download
            // starts from an empty bar.
            clearPbar();
            Object[] options = {"Yes", "No"};
            // showOptionDialog returns the index of the chosen option: 0 for "Yes", 1 for "No",
            // and -1 if the dialog is closed. Only 0 continues the chain.
            int n = JOptionPane.showOptionDialog(this,
                    "Do You Wish to Download Promotions As Well?",
                    "File Download",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[0]);
            System.out.println("click Value is : " + n);
            if (n == 0) {
                // This link belongs to a chain. Price file offers customers, customers offers
                // customer points, points offers discounts, and discounts offers promotions.
                // Answering Yes each time runs them all in nested calls. The chained handler has
                // its own try/catch, so its errors are reported there and do not reach this catch
                // block. Passing null as the event is fine because no handler reads evt.
                cmbDownloadPromotionsActionPerformed(null);
            }
        } catch (Exception ex) {
            // The stack trace goes to the console, the progress bar and labels are reset, and the
            // operator sees the wrapped message.
            ex.printStackTrace();
            clearPbar();
            JOptionPane.showMessageDialog(null,
                    ex.getMessage(),
                    "Error POS Discounts Download",
                    JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmbDownloadDiscountsActionPerformed

    /**
     * Runs five controller steps in order: delete head parameters, download head parameters,
     * download EDC types, download info, and update reason codes. Only the delete is non-fatal.
     * Any later zero return stops the sequence.
     */
    private void cmbDownloadEDCTypesActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmbDownloadEDCTypesActionPerformed
    {//GEN-HEADEREND:event_cmbDownloadEDCTypesActionPerformed
        try {
            // As in the discount handler, a failed delete is only printed, so the downloads go
            // ahead on the existing data.
            if (_filCtrl.PosHeadTblDelete() == 0) {
                System.out.println(_filCtrl.getException().getLocalizedMessage());
            }

            if (_filCtrl.downloadHeadPara(ProgressBar) == 0) {
                throw new Exception(_filCtrl.getException().getLocalizedMessage());
            }

            if (_filCtrl.downloadPosEdcTypes(ProgressBar) == 0) {
                throw new Exception(_filCtrl.getException().getLocalizedMessage());
            }
            // This step is the only one here that does not receive the progress bar, so the bar
            // does not change while it runs.
            if (_filCtrl.downloadFrimiInfo() == 0) {
                throw new Exception(_filCtrl.getException().getLocalizedMessage());
            }

            if (_filCtrl.updateReasonCodes(ProgressBar) == 0) {
                throw new Exception(_filCtrl.getException().getLocalizedMessage());
            }
            // A single success dialog covers all five steps, and it appears only if all of them
            // return non-zero.
            JOptionPane.showMessageDialog(null,
                    "Download POS EDC Types & Head Para Complete", "Download",
                    JOptionPane.INFORMATION_MESSAGE);
            clearPbar();

        } catch (Exception ex) {
            ex.printStackTrace();
            clearPbar();
            JOptionPane.showMessageDialog(null, ex.getMessage(),
                    "Error POS EDCTypes Download", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmbDownloadEDCTypesActionPerformed

    /**
     * Highlights the focused button with a light grey background and blue text. On focus loss it
     * sets both colours back to _defaultcolour. Every focus handler below funnels into this method
     * with true or false.
     */
    private void settxtcolour(JButton prm_textbox, boolean prm_forcus) {
        if (prm_forcus) {
            prm_textbox.setBackground(java.awt.Color.LIGHT_GRAY);
            prm_textbox.setForeground(Color.BLUE);
        } else {
            prm_textbox.setBackground(_defaultcolour);
            prm_textbox.setForeground(_defaultcolour);
        }
    }

    /**
     * Opens the loyalty-customer option dialog and then reads the choice from _filCtrl. It first
     * checks a close flag, then runs the "all customers" download and/or the "one customer"
     * download. The two flags are checked independently, so if both are set, both downloads run in
     * turn.
     */
    private void cmbDownloadCustomersActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmbDownloadCustomersActionPerformed
    {//GEN-HEADEREND:event_cmbDownloadCustomersActionPerformed
        try {

            // The dialog is owned by the frame that contains this internal frame. The handler
            // reads _filCtrl flags right after setVisible returns.
            FDCustomersloyDwnOpt LoyCusOption = new FDCustomersloyDwnOpt(JOptionPane.getFrameForComponent(this), true);
            LoyCusOption.setVisible(true);
            // If the operator closed the dialog, no download runs and focus returns to the button.
            if (!_filCtrl.isBoldwnLoyCusClose()) {
                if (_filCtrl.isBoldwnLoyCusAll()) {
                    // The empty condition means no extra filter, so the whole customer set comes
                    // from downloadPosCustomersFromCSV. The keyboard path and the "Previous"
                    // button use downloadPosCustomers here instead.
                    if (_filCtrl.downloadPosCustomersFromCSV(ProgressBar, "") == 0) {
                        throw new Exception(_filCtrl.getException().getLocalizedMessage());
                    }
                    // A "CRM Download" entry goes into the item-master log only after the download
                    // returned non-zero.
                    _filCtrl.insertIntoItmmasterLog("CRM Download", "CRM Download Completed");
                    JOptionPane.showMessageDialog(null,
                            "Download POS Customer Complete", "Download",
                            JOptionPane.INFORMATION_MESSAGE);
                    clearPbar();
                    Object[] options = {"Yes", "No"};
                    int n = JOptionPane.showOptionDialog(this,
                            "Do You Wish to Download Loyalty Customers Points As Well?",
                            "File Download",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            options,
                            options[0]);
                    System.out.println("click Value is : " + n);
                    if (n == 0) {
                        // If the operator answers Yes, the handler chains into the customer-points
                        // handler, which opens its own option dialog.
                        cmbDownloadCustomerPointsActionPerformed(null);
                    }
                }
                if (_filCtrl.isBoldwnLoyCus()) { //  from the input dialog
                    // The condition ends in "and", so the controller must append more criteria
                    // after it. For example, with ID C100 it becomes " cust_sup_id ='C100' and ".
                    // The single-customer path goes through downloadPosCustomers, not the CSV
                    // variant.
                    String m_Condition = " cust_sup_id ='"+_filCtrl.getStrLoyCusID()+"' and ";
                    if (_filCtrl.downloadPosCustomers(ProgressBar, m_Condition) == 0) {
                        throw new Exception(_filCtrl.getException().getLocalizedMessage());
                    }
                    JOptionPane.showMessageDialog(null,
                            "Download POS Customer Complete", "Download",
                            JOptionPane.INFORMATION_MESSAGE);
                    clearPbar();
                }
            } else {
                // Reached only when the dialog reports a close. Focus goes back to this button so
                // the operator can try again.
                cmbDownloadCustomers.requestFocus();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            clearPbar();
            JOptionPane.showMessageDialog(null, ex.getMessage(),
                    "Error POS Customer Download", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmbDownloadCustomersActionPerformed

    /**
     * Setting both bounds to 0 also pulls the bar's model value down to 0, so the bar renders
     * empty before the next download sets its own range. Both status labels are hidden as well,
     * which is how the wait label shown by the price handler disappears after a successful step.
     */
    private void clearPbar() {
        ProgressBar.setMinimum(0);
        ProgressBar.setMaximum(0);
        lblMsgSuccess.setVisible(false);
        lblMsgWait.setVisible(false);
    }

    /**
     * This is the most branched handler. After the item-master option dialog closes,
     * ccItemsValidate decides the mode. "T" downloads only class CC items and ignores the dialog's
     * other choices. Any other value runs each selected option in turn: all items, one PLU, FMCG,
     * GM, perishables, alternate barcodes, and items from the last seven days. A failure in one
     * option aborts the options after it.
     */
    private void cmbDownloadPriceFileActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmbDownloadPriceFileActionPerformed
    {//GEN-HEADEREND:event_cmbDownloadPriceFileActionPerformed
        try {
            String m_condition = "";
            String m_cashNCarry = "";
            // The wait label is shown before the option dialog opens, so it stays up while the
            // operator decides. clearPbar hides it again after a download or an error.
            lblMsgWait.setVisible(true);
            FDItemMasDwnOpt ItmOption = new FDItemMasDwnOpt(JOptionPane.getFrameForComponent(this), true);
            ItmOption.setVisible(true);
            // A close flag from the dialog skips every download and only returns focus to the
            // button.
            if (!_filCtrl.isBoldwnClose()) {
                 // The returned string decides the filter. With "T" only prim_cls CC is taken.
                 // With "F" CC is excluded. With any other value m_condition stays empty and no
                 // class filter is applied.
                 m_cashNCarry= _filCtrl.ccItemsValidate();
                 if (m_cashNCarry.equals("T")) {
                    // This branch uses the b. table alias in its condition and does not call
                    // updatePriceRevision, unlike the all-items branch below.
                    if (_filCtrl.downloadPosPriceFileFrom_CSV(ProgressBar," and b.prim_cls  like ('CC') ") == 0) {
                        throw new Exception(_filCtrl.getException().getLocalizedMessage());
                    }
                    JOptionPane.showMessageDialog(null,
                            "Download POS PriceFile Complete", "Perishable Download",
                            JOptionPane.INFORMATION_MESSAGE);
                    clearPbar();
                } else {
                    if(m_cashNCarry.equals("F")){
                      // For example, with "F" the all-items download gets " and prim_cls not like
                      // ('CC') ". With a value such as "X" it gets "", so CC items are included as
                      // well.
                      m_condition=" and prim_cls not like ('CC') ";
                    }
                    if (_filCtrl.isBolall()) { // download all items 
                    // The all-items download uses the CSV variant. The other options below use
                    // downloadPosPriceFile.
                    if (_filCtrl.downloadPosPriceFileFrom_CSV(ProgressBar,m_condition) == 0) {
                            throw new Exception(_filCtrl.getException().getLocalizedMessage());
                        }
                    // The same condition string goes to the revision update, with false as the
                    // third argument. The PLU and last-seven paths pass true instead.
                    if (_filCtrl.updatePriceRevision(ProgressBar, m_condition, false) == 0) {
                            throw new Exception(_filCtrl.getException().getLocalizedMessage());
                        }  
                        // The green "Completed.!" label replaces the wait label before the log
                        // writes and the dialog. The clearPbar call further down hides it again.
                        lblMsgWait.setVisible(false);
                        lblMsgSuccess.setVisible(true);
                        // Six markers are written, including FRESHITEMS and LAST7, even though
                        // only the all-items download ran. Each marker goes to both the
                        // item-master log and the RMS log.
                        _filCtrl.insertIntoItmmasterLog("PRICEFILEALL", "All items price download completed");
                        _filCtrl.insertIntoItmmasterLog("PRICEGM", "GM items price download completed");
                        _filCtrl.insertIntoItmmasterLog("PRICEFMCG", "FMCG items price download completed");
                        _filCtrl.insertIntoItmmasterLog("FRESHITEMS", "Fresh items price Download completed");
                        _filCtrl.insertIntoItmmasterLog("ITEMDISCOUNT", "Item Master Download Completed");
                        _filCtrl.insertIntoItmmasterLog("LAST7", "Last 7 days introduce itemc download completed");

                        _filCtrl.insertIntoRMSItmmasterLog("PRICEFILEALL", "All items price download completed");
                        _filCtrl.insertIntoRMSItmmasterLog("PRICEGM", "GM items price download completed");
                        _filCtrl.insertIntoRMSItmmasterLog("PRICEFMCG", "FMCG items price download completed");
                        _filCtrl.insertIntoRMSItmmasterLog("FRESHITEMS", "Fresh items price Download completed");
                        _filCtrl.insertIntoRMSItmmasterLog("ITEMDISCOUNT", "Item Master Download Completed");
                        _filCtrl.insertIntoRMSItmmasterLog("LAST7", "Last 7 days introduce itemc download completed");

                        JOptionPane.showMessageDialog(null,
                                "Download POS PriceFile Complete", "Download",
                                JOptionPane.INFORMATION_MESSAGE);
                        clearPbar();
                        Object[] options = {"Yes", "No"};
                        int n = JOptionPane.showOptionDialog(this,
                                "Do You Wish to Download Loyalty Customers As Well?",
                                "File Download",
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                null,
                                options,
                                options[0]);
                        System.out.println("click Value is : " + n);
                        if (n == 0) {
                            // If the operator answers Yes, the customers handler runs next, and it
                            // can in turn offer customer points, discounts and promotions.
                            cmbDownloadCustomersActionPerformed(null);
                        }

                    }
                    if (_filCtrl.isBolselctdPlu()) {

                        // Two forms of the same PLU filter are built. The unqualified one is for
                        // the download and the b.-qualified one is for the revision update. For
                        // example, PLU 4711 gives " and plu_code='4711'" and " and
                        // b.plu_code='4711'".
                        String m_strCondition = (" and plu_code='" + _filCtrl.getPlu() + "'");
                        String m_strCondition1 = (" and b.plu_code='" + _filCtrl.getPlu() + "'");
                        if (_filCtrl.downloadPosPriceFile(ProgressBar, m_strCondition) == 0) {
                            throw new Exception(_filCtrl.getException().getLocalizedMessage());
                        }
                    if (_filCtrl.updatePriceRevision(ProgressBar, m_strCondition1, true) == 0) {
                            throw new Exception(_filCtrl.getException().getLocalizedMessage());
                        }
                        JOptionPane.showMessageDialog(null,
                                "Download POS PriceFile Complete", "Download",
                                JOptionPane.INFORMATION_MESSAGE);
                        clearPbar();

                    }
                    if (_filCtrl.isBoldwnFMCG()) {
                        // Before the FMCG download, UpdatePosPriceFile runs with an empty
                        // condition. Its return value is not checked, so a failure there does not
                        // stop the download.
                        _filCtrl.UpdatePosPriceFile(ProgressBar, "");
                        // FMCG is any prim_cls starting with S0 other than CC. For example, S012
                        // matches, while G100 and CC do not.
                        if (_filCtrl.downloadPosPriceFile(ProgressBar, " and ( prim_cls like ('S0%') and prim_cls not like ('CC'))") == 0) {
                            throw new Exception(_filCtrl.getException().getLocalizedMessage());
                        }
                          if (_filCtrl.updatePriceRevision(ProgressBar, " and ( prim_cls like ('S0%') and prim_cls not like ('CC'))" , false) == 0) {
                            throw new Exception(_filCtrl.getException().getLocalizedMessage());
                        }
                        _filCtrl.insertIntoItmmasterLog("PRICEFMCG", "FMCG items price download completed");
                        _filCtrl.insertIntoRMSItmmasterLog("PRICEFMCG", "FMCG items price download completed");
                        JOptionPane.showMessageDialog(null,
                                "Download POS PriceFile Complete", "Download",
                                JOptionPane.INFORMATION_MESSAGE);
                        clearPbar();
                    }
                    if (_filCtrl.isBoldwnGM()) {
                        _filCtrl.UpdatePosPriceFile(ProgressBar, "");
                        // GM is the complement within non-CC items: prim_cls that does not start
                        // with S0 and is not CC. For example, G100 matches and S012 does not.
                        if (_filCtrl.downloadPosPriceFile(ProgressBar, "and (prim_cls not like  ('S0%') and prim_cls not like  ('CC'))") == 0) {
                            throw new Exception(_filCtrl.getException().getLocalizedMessage());
                        }
                          if (_filCtrl.updatePriceRevision(ProgressBar, "and (prim_cls not like  ('S0%') and prim_cls not like  ('CC'))", false) == 0) {
                            throw new Exception(_filCtrl.getException().getLocalizedMessage());
                        }
                        _filCtrl.insertIntoItmmasterLog("PRICEGM", "GM items price download completed");
                        _filCtrl.insertIntoRMSItmmasterLog("PRICEGM", "GM items price download completed");
                        JOptionPane.showMessageDialog(null,
                                "Download POS PriceFile Complete", "Download",
                                JOptionPane.INFORMATION_MESSAGE);
                        clearPbar();

                    }
                    if (_filCtrl.isBoldwnPerishble()) { //Download fresh items
                        // Matches any item whose group contains VG, FR, MT or SF anywhere in it,
                        // because of the % on both sides. For example, XFRY matches. This path
                        // runs no revision update.
                        String m_strCon = " and (g.itm_group like '%VG%'  or g.itm_group like '%FR%' or g.itm_group like '%MT%' or g.itm_group like '%SF%') ";
                        if (_filCtrl.downloadPosPriceFile(ProgressBar, m_strCon) == 0) {
                            throw new Exception(_filCtrl.getException().getLocalizedMessage());
                        }
                        _filCtrl.insertIntoItmmasterLog("FRESHITEMS", "Fresh items price Download completed");
                        _filCtrl.insertIntoRMSItmmasterLog("FRESHITEMS", "Fresh items price Download completed");
                        JOptionPane.showMessageDialog(null,
                                "Download POS PriceFile Complete", "Perishable Download",
                                JOptionPane.INFORMATION_MESSAGE);
                        clearPbar();
                    }
                    if (_filCtrl.isBoldwnAltBarCode()) { //Download Alt_Bar_Cod and SHT_EXPRY
                        // The alternate-barcode option runs two updates with no condition. Both
                        // must return non-zero before the log entries and the dialog.
                        if (_filCtrl.updateAlternateBarCode(ProgressBar) == 0) {
                            throw new Exception(_filCtrl.getException().getLocalizedMessage());
                        }
                        if (_filCtrl.updateShortExpiry(ProgressBar) == 0) {
                            throw new Exception(_filCtrl.getException().getLocalizedMessage());
                        }
                        _filCtrl.insertIntoItmmasterLog("ALTBARCOD", "Alternative barcode download completed");
                        _filCtrl.insertIntoRMSItmmasterLog("ALTBARCOD", "Alternative barcode download completed");
                        JOptionPane.showMessageDialog(null, "Download POS PriceFile Completed.",
                                "Download Alt_Bar_Code", JOptionPane.INFORMATION_MESSAGE);
                        clearPbar();
                    }
                    //Download Last Seven days Introduced items
                    if (_filCtrl.isBoldwnNewItemLastSeven()) {
                        // BETWEEN includes both ends. If cre_date holds plain dates, running on
                        // the 10th covers the 3rd through the 10th, which is eight calendar days.
                        String m_strCon = " and b.cre_date between date_sub(curdate(),interval 7 day) and curdate() ";
                        if (_filCtrl.downloadPosPriceFile(ProgressBar, m_strCon) == 0) {
                            throw new Exception(_filCtrl.getException().getLocalizedMessage());
                        }
                    // Passes the same date condition to the revision update with true, the same
                    // way the PLU path does.
                    if (_filCtrl.updatePriceRevision(ProgressBar, m_strCon, true) == 0) {
                            throw new Exception(_filCtrl.getException().getLocalizedMessage());
                        }
                        _filCtrl.insertIntoItmmasterLog("LAST7", "Last 7 days introduce itemc download completed");
                        _filCtrl.insertIntoRMSItmmasterLog("LAST7", "Last 7 days introduce itemc download completed");
                        JOptionPane.showMessageDialog(null, "New Items Introduced in last 7 days completed.",
                                "Download Alt_Bar_Code", JOptionPane.INFORMATION_MESSAGE);
                        clearPbar();
                    }
                }
            } else {
                cmbDownloadPriceFile.requestFocus();
            }
        }
        catch (Exception ex) {
            // An exception from any option lands here, and the options after it in this method are
            // skipped.
            ex.printStackTrace();
            clearPbar();
            JOptionPane.showMessageDialog(null, ex.getMessage(),
                    "Error POS PriceFile Download", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmbDownloadPriceFileActionPerformed

    /**
     * Same structure as the customers handler, but for loyalty points. After the dialog it checks
     * the close flag, then the "all" flag, then the "single customer" flag, and both downloads can
     * run if both flags are set.
     */
    private void cmbDownloadCustomerPointsActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmbDownloadCustomerPointsActionPerformed
    {//GEN-HEADEREND:event_cmbDownloadCustomerPointsActionPerformed
        try {
            FDLoyCusPointsDwnOpt CuspointsOption = new FDLoyCusPointsDwnOpt(JOptionPane.getFrameForComponent(this), true);
            CuspointsOption.setVisible(true);
            if (!_filCtrl.isBoldwnCusPointClose()) {

                if (_filCtrl.isBoldwnCusPointsAll()) {
                    // The empty condition downloads points for every customer.
                    if (_filCtrl.downloadPosCustomerPoints(ProgressBar, "") == 0) {
                        throw new Exception(_filCtrl.getException().getLocalizedMessage());
                    }
                    JOptionPane.showMessageDialog(null,
                            "Download Customer Points Complete", "Download",
                            JOptionPane.INFORMATION_MESSAGE);
                    clearPbar();
                    Object[] options = {"Yes", "No"};
                    int n = JOptionPane.showOptionDialog(this,
                            "Do You Wish to Download Discounts As Well?",
                            "File Download",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            options,
                            options[0]);
                    System.out.println("click Value is : " + n);
                    if (n == 0) {
                        // If the operator answers Yes, the handler chains into the discount
                        // handler, which can in turn offer promotions.
                        cmbDownloadDiscountsActionPerformed(null);
                    }
                }
                if (_filCtrl.isBoldwnCusPoint()) { //  from the input dialog
                    // Same trailing-"and" pattern as the customer filter. For example, customer P7
                    // gives " CUST_ID ='P7' and ".
                    String m_Con = " CUST_ID ='" + _filCtrl.getStrCusPintsID() + "' and ";
                    if (_filCtrl.downloadPosCustomerPoints(ProgressBar, m_Con) == 0) {
                        throw new Exception(_filCtrl.getException().getLocalizedMessage());
                    }
                    JOptionPane.showMessageDialog(null,
                            "Download Customer Points Complete", "Download",
                            JOptionPane.INFORMATION_MESSAGE);
                    clearPbar();
                }
            } else {
                // Reached only when the dialog reports a close.
                cmbDownloadCustomerPoints.requestFocus();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            clearPbar();
            JOptionPane.showMessageDialog(null, ex.getMessage(),
                    "Error Customer Points Download", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmbDownloadCustomerPointsActionPerformed

    /**
     * A single-step download. The pattern here is the simplest form used throughout the form:
     * call, check for 0, report, and reset the bar.
     */
    private void cmbDownloadCreditCardTypesActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmbDownloadCreditCardTypesActionPerformed
    {//GEN-HEADEREND:event_cmbDownloadCreditCardTypesActionPerformed
        try {
            if (_filCtrl.downloadPosCreditCards(ProgressBar) == 0) {
                throw new Exception(_filCtrl.getException().getLocalizedMessage());
            }
            JOptionPane.showMessageDialog(null,
                    "Download CreditCard Types Complete", "Download",
                    JOptionPane.INFORMATION_MESSAGE);
            clearPbar();

        } catch (Exception ex) {
            ex.printStackTrace();
            clearPbar();
            JOptionPane.showMessageDialog(null, ex.getMessage(),
                    "Error CreditCard Types Download", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmbDownloadCreditCardTypesActionPerformed

    private void cmbDownloadCustomerTypesActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmbDownloadCustomerTypesActionPerformed
    {//GEN-HEADEREND:event_cmbDownloadCustomerTypesActionPerformed
        try {
            // The click path calls downloadPosCustomerTypestoDeletedTable. The Enter-key path for
            // the same button calls downloadPosCustomerTypes.
            if (_filCtrl.downloadPosCustomerTypestoDeletedTable(ProgressBar) == 0) {
                throw new Exception(_filCtrl.getException().getLocalizedMessage());
            }
            JOptionPane.showMessageDialog(null,
                    "Download Customer Types Complete", "Download",
                    JOptionPane.INFORMATION_MESSAGE);
            clearPbar();
        } catch (Exception ex) {
            ex.printStackTrace();
            clearPbar();
            JOptionPane.showMessageDialog(null, ex.getMessage(),
                    "Error Customer Types Download", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmbDownloadCustomerTypesActionPerformed

    private void cmbDownloadPaymodesActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmbDownloadPaymodesActionPerformed
    {//GEN-HEADEREND:event_cmbDownloadPaymodesActionPerformed
        try {
            // Pay modes download in one controller call. A return of 0 becomes an exception
            // carrying the controller's message.
            if (_filCtrl.downloadPayModes(ProgressBar) == 0) {
                throw new Exception(_filCtrl.getException().getLocalizedMessage());
            }
            JOptionPane.showMessageDialog(null,
                    "Download PayModes Complete", "Download",
                    JOptionPane.INFORMATION_MESSAGE);
            clearPbar();
        } catch (Exception ex) {
            ex.printStackTrace();
            clearPbar();
            JOptionPane.showMessageDialog(null, ex.getMessage(),
                    "Error  PayModes Download", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmbDownloadPaymodesActionPerformed

    /**
     * Runs users, price file, customers, customer points, promotions, both discount sets and sales
     * reps in sequence. Unlike the other handlers, a zero return does not stop the run. The
     * failure is recorded under a section name and the next step goes ahead. At the end the
     * operator sees either a plain completion message or a warning with a table of the sections
     * that failed.
     */
    private void cmbFullDwnloadActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmbFullDwnloadActionPerformed

        try {
            boolean user = false;
            boolean price = false;
            boolean customer = false;
            boolean cusPoint = false;
            boolean promotion = false;
            boolean disRate = false;
            boolean disItmRate = false;
            boolean saleReps = false;
            // json-simple's JSONObject is a HashMap keyed here by section name. Each failed step
            // adds one entry, and the map's size decides which final dialog appears.
            JSONObject m_errorHandlingObj = new JSONObject();

            // If a step fails, its exception message is stored under the section name instead of
            // being thrown.
            if (_filCtrl.downloadPosUsers(ProgressBar) == 0) {
                user = true;
                m_errorHandlingObj.put("USER", _filCtrl.getException().getLocalizedMessage());
            }
            // The bar is reset between steps so each download starts from an empty bar.
            clearPbar();
            String m_strCondition = "";
            // Only "T" limits the run to CC items. Any other result, including "F" or an
            // unexpected value, excludes CC. The single price-file handler differs: there, a value
            // other than "T" or "F" applies no class filter.
            if (_filCtrl.ccItemsValidate().equals("T")) { // cash and carry items only
                m_strCondition = (" and b.prim_cls  like ('CC') ");
            } else { // everything except cash and carry items
                m_strCondition = (" and b.prim_cls not like ('CC') ");
            }
            if (_filCtrl.downloadPosPriceFileFrom_CSV(ProgressBar, m_strCondition) == 0) {
                price = true;
                m_errorHandlingObj.put("PRICE FILE", _filCtrl.getException().getLocalizedMessage());
            }
            clearPbar();
            // Customers come through the CSV variant with no filter, the same as the "all" choice
            // in the customers handler.
            if (_filCtrl.downloadPosCustomersFromCSV(ProgressBar, "") == 0) {
                customer = true;
                m_errorHandlingObj.put("CUSTOMER", _filCtrl.getException().getLocalizedMessage());
            }
            clearPbar();
            if (_filCtrl.downloadPosCustomerPoints(ProgressBar, "") == 0) {
                cusPoint = true;
                m_errorHandlingObj.put("CUSTOMER POINTS", _filCtrl.getException().getLocalizedMessage());
            }
            clearPbar();
            if (_filCtrl.DownloadPromotions(ProgressBar) == 0) {
                promotion = true;
                m_errorHandlingObj.put("PROMOTIONS", _filCtrl.getException().getLocalizedMessage());
            }
            clearPbar();
            // The two discount downloads run back to back without a reset between them, so the
            // second one starts with the bar as the first left it.
            if (_filCtrl.downloadPosDiscounts(ProgressBar) == 0) {
                disRate = true;
                m_errorHandlingObj.put("DISCOUNT", _filCtrl.getException().getLocalizedMessage());
            }
            if (_filCtrl.downloadPosDiscounts1(ProgressBar) == 0) {
                disItmRate = true;
                m_errorHandlingObj.put("ITEM DISCOUNTS", _filCtrl.getException().getLocalizedMessage());
            }
            clearPbar();
            if (_filCtrl.downloadSalesReps(ProgressBar) == 0) {
                saleReps = true;
                m_errorHandlingObj.put("SALES REP.", _filCtrl.getException().getLocalizedMessage());
            }

            // These log markers are written whether or not any step above failed, so the log
            // entries alone do not prove that every section succeeded.
            _filCtrl.insertIntoItmmasterLog("FULLDOWNLOAD", "Full Download Completed");

            _filCtrl.insertIntoItmmasterLog("PRICEFILEALL", "All items price download completed");
            _filCtrl.insertIntoItmmasterLog("PRICEGM", "GM items price download completed");
            _filCtrl.insertIntoItmmasterLog("PRICEFMCG", "FMCG items price download completed");
            _filCtrl.insertIntoItmmasterLog("FRESHITEMS", "Fresh items price Download completed");
            _filCtrl.insertIntoItmmasterLog("ITEMDISCOUNT", "Item Master Download Completed");

            _filCtrl.insertIntoRMSItmmasterLog("FULLDOWNLOAD", "Full Download Completed");

            _filCtrl.insertIntoRMSItmmasterLog("PRICEFILEALL", "All items price download completed");
            _filCtrl.insertIntoRMSItmmasterLog("PRICEGM", "GM items price download completed");
            _filCtrl.insertIntoRMSItmmasterLog("PRICEFMCG", "FMCG items price download completed");
            _filCtrl.insertIntoRMSItmmasterLog("FRESHITEMS", "Fresh items price Download completed");
            _filCtrl.insertIntoRMSItmmasterLog("ITEMDISCOUNT", "Item Master Download Completed");

            clearPbar();
            // For example, if the price file and promotions both failed, the map holds two
            // entries, and the message gets a header row plus two data rows.
            if (m_errorHandlingObj.size() > 0) {
                String htmlCode = "<html><table border='1'><tr><th>SECTION</th><th>ERROR</th></tr>";
                // HashMap iteration order does not follow insertion order, so the rows do not
                // necessarily appear in the order the steps ran.
                Iterator it = m_errorHandlingObj.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry me = (Map.Entry) it.next();
                    String key = (String) me.getKey();
                    // Values are the stored exception messages. If getLocalizedMessage returned
                    // null, the cast yields null and the row shows the text "null".
                    String value = (String) me.getValue();
                    htmlCode += "<tr><td>" + key + "</td><td>" + value + "</td></tr>";
                }
                htmlCode += "</table></html>";
                JOptionPane.showMessageDialog(null,
                        "Full Download Complete with Errors\n" + htmlCode,
                        "Full Download",
                        JOptionPane.WARNING_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(null,
                        "Full Download Complete", "Full Download",
                        JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            clearPbar();
            JOptionPane.showMessageDialog(null, ex.getMessage(),
                    "Error in Full Download", JOptionPane.ERROR_MESSAGE);
        }

    }//GEN-LAST:event_cmbFullDwnloadActionPerformed

    /**
     * Enter runs the POS users download and the arrow keys move focus around the grid. Escape
     * closes the form, and unlike the other key handlers it focuses the parent's cmdFileDownload
     * button instead of cmbBilling.
     */
    private void cmbDownloadPOSUsersKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbDownloadPOSUsersKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                if (_filCtrl.downloadPosUsers(ProgressBar) == 0) {
                    throw new Exception(_filCtrl.getException().getLocalizedMessage());
                }
                JOptionPane.showMessageDialog(null,
                        "Download POSUsers Complete", "Download",
                        JOptionPane.INFORMATION_MESSAGE);
                clearPbar();
            } catch (Exception ex) {
                ex.printStackTrace();
                clearPbar();
                // This error dialog uses the form as its parent and the default title, unlike the
                // titled dialogs in the action handlers.
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            cmbDownloadPriceFile.requestFocus();
        }
        // Only one key code arrives per event, so these separate if statements behave like the
        // else-if chain above.
        if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            cmbDownloadCustomers.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            cmbDownloadPromotions.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            cmbExit.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.dispose();
            _mdimain.cmdFileDownload.requestFocus();
            _mdimain.repaint();
        }
    }//GEN-LAST:event_cmbDownloadPOSUsersKeyPressed

    /**
     * The key counterpart of the counters action. It runs the same single download on Enter and
     * has its own focus map.
     */
    private void cmbDownloadCountersKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbDownloadCountersKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                if (_filCtrl.downloadPosCounters(ProgressBar) == 0) {
                    throw new Exception(_filCtrl.getException().getLocalizedMessage());
                }
                JOptionPane.showMessageDialog(null,
                        "Download POS Counters Complete", "Download",
                        JOptionPane.INFORMATION_MESSAGE);
                clearPbar();
            } catch (Exception ex) {
                ex.printStackTrace();
                clearPbar();
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            // Right from the counters button goes to Exit, Down to POS Users, Left to Full
            // Download, and Up to Discounts.
            cmbExit.requestFocus();

        }
        if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            cmbDownloadPOSUsers.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            cmbFullDwnload.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            cmbDownloadDiscounts.requestFocus();
        }
        // Escape disposes the form and returns focus to the parent's billing button, as most key
        // handlers here do.
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.dispose();
            _mdimain.cmbBilling.requestFocus();
            _mdimain.repaint();
        }
    }//GEN-LAST:event_cmbDownloadCountersKeyPressed

    private void cmbDownloadPOSUsersActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbDownloadPOSUsersActionPerformed
        try {
            // A single call. A return of 0 becomes an exception carrying the controller's message.
            if (_filCtrl.downloadPosUsers(ProgressBar) == 0) {
                throw new Exception(_filCtrl.getException().getLocalizedMessage());
            }
            JOptionPane.showMessageDialog(null,
                    "Download POS Users Complete", "Download",
                    JOptionPane.INFORMATION_MESSAGE);
            clearPbar();
        } catch (Exception ex) {
            ex.printStackTrace();
            clearPbar();
            JOptionPane.showMessageDialog(null, ex.getMessage(),
                    "Error POS Users Download", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmbDownloadPOSUsersActionPerformed

    private void cmbDownloadCountersActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbDownloadCountersActionPerformed
        try {
            // Same download as the Enter path in cmbDownloadCountersKeyPressed. This path shows a
            // titled error dialog on failure.
            if (_filCtrl.downloadPosCounters(ProgressBar) == 0) {
                throw new Exception(_filCtrl.getException().getLocalizedMessage());
            }
            JOptionPane.showMessageDialog(null,
                    "Download POS Counters Complete", "Download",
                    JOptionPane.INFORMATION_MESSAGE);
            clearPbar();
        } catch (Exception ex) {
            ex.printStackTrace();
            clearPbar();
            JOptionPane.showMessageDialog(null, ex.getMessage(),
                    "Error POS Counters Download", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmbDownloadCountersActionPerformed

    /**
     * Enter closes the form, as a click does. This handler has no Escape branch.
     */
    private void cmbExitKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbExitKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                dispose();
                _mdimain.cmbBilling.requestFocus();
                _mdimain.repaint();
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            // Right wraps back to POS Users, the first button in the grid.
            cmbDownloadPOSUsers.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            cmbDownloadPriceFile.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            cmbDownloadPromotions.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            cmbDownloadCreditCardTypes.requestFocus();
        }

    }//GEN-LAST:event_cmbExitKeyPressed

    /**
     * The keyboard path runs only the two discount downloads. It skips the table delete and the
     * quantity-limit step that the click path runs, but it still offers to chain into promotions.
     */
    private void cmbDownloadDiscountsKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbDownloadDiscountsKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                if (_filCtrl.downloadPosDiscounts(ProgressBar) == 0) {
                    throw new Exception(_filCtrl.getException().getLocalizedMessage());
                }
                if (_filCtrl.downloadPosDiscounts1(ProgressBar) == 0) {
                    throw new Exception(_filCtrl.getException().getLocalizedMessage());
                }
                JOptionPane.showMessageDialog(null,
                        "Download POS Disconts Complete", "Download",
                        JOptionPane.INFORMATION_MESSAGE);
                clearPbar();
                Object[] options = {"Yes", "No"};
                int n = JOptionPane.showOptionDialog(this,
                        "Do You Wish to Download Promotions As Well?",
                        "File Download",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        options,
                        options[0]);
                System.out.println("click Value is : " + n);
                if (n == 0) {
                    // The same promotions link as in the action handler. The option dialog returns
                    // 0 for "Yes".
                    cmbDownloadPromotionsActionPerformed(null);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                clearPbar();
                JOptionPane.showMessageDialog(null, ex.getMessage(),
                        "Error POS Discounts Download", JOptionPane.ERROR_MESSAGE);
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            cmbDownloadPaymodes.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            cmbDownloadEDCTypes.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            cmbDownloadCustomerPoints.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            cmbDownloadPromotions.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.dispose();
            _mdimain.cmbBilling.requestFocus();
            _mdimain.repaint();
        }
    }//GEN-LAST:event_cmbDownloadDiscountsKeyPressed

    /**
     * Enter runs only the EDC types download, not the full sequence of head parameters, info and
     * reason codes that the click path runs.
     */
    private void cmbDownloadEDCTypesKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbDownloadEDCTypesKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                if (_filCtrl.downloadPosEdcTypes(ProgressBar) == 0) {
                    throw new Exception(_filCtrl.getException().getLocalizedMessage());
                }

                JOptionPane.showMessageDialog(null,
                        "Download POS EDC Types Complete", "Download",
                        JOptionPane.INFORMATION_MESSAGE);
                clearPbar();

            } catch (Exception ex) {
                ex.printStackTrace();
                clearPbar();
                JOptionPane.showMessageDialog(null, ex.getMessage(),
                        "Error POS EDC Typpes Download", JOptionPane.ERROR_MESSAGE);
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            cmbDownloadCreditCardTypes.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            // Down from the bottom-right area goes to the Exit button below the grid.
            cmbExit.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            cmbDownloadCustomerTypes.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            cmbDownloadDiscounts.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.dispose();
            _mdimain.cmbBilling.requestFocus();
            _mdimain.repaint();
        }
    }//GEN-LAST:event_cmbDownloadEDCTypesKeyPressed

    /**
     * The keyboard path for customers calls downloadPosCustomers for both the "all" and the
     * "single" choice, while the click path uses the CSV variant for "all".
     */
    private void cmbDownloadCustomersKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbDownloadCustomersKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                FDCustomersloyDwnOpt LoyCusOption = new FDCustomersloyDwnOpt(JOptionPane.getFrameForComponent(this), true);
                LoyCusOption.setVisible(true);
                if (!_filCtrl.isBoldwnLoyCusClose()) {
                    if (_filCtrl.isBoldwnLoyCusAll()) {
                        if (_filCtrl.downloadPosCustomers(ProgressBar, "") == 0) {
                            throw new Exception(_filCtrl.getException().getLocalizedMessage());
                        }
                        _filCtrl.insertIntoItmmasterLog("CRM Download", "CRM Download Completed");
                        JOptionPane.showMessageDialog(null,
                                "Download POS Customer Complete", "Download",
                                JOptionPane.INFORMATION_MESSAGE);
                        clearPbar();
                        Object[] options = {"Yes", "No"};
                        int n = JOptionPane.showOptionDialog(this,
                                "Do You Wish to Download Loyalty Customers Points As Well?",
                                "File Download",
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                null,
                                options,
                                options[0]);
                        System.out.println("click Value is : " + n);
                        if (n == 0) {
                            cmbDownloadCustomerPointsActionPerformed(null);
                        }
                    }
                    if (_filCtrl.isBoldwnLoyCus()) { //  from the input dialog
                        // Here the ID is concatenated without quotes. For example, C100 gives "
                        // cust_sup_id =C100 and ", while the click path gives " cust_sup_id
                        // ='C100' and ".
                        String m_Condition = " cust_sup_id =" + _filCtrl.getStrLoyCusID() + " and ";
                        if (_filCtrl.downloadPosCustomers(ProgressBar, m_Condition) == 0) {
                            throw new Exception(_filCtrl.getException().getLocalizedMessage());
                        }
                        JOptionPane.showMessageDialog(null,
                                "Download POS Customer Complete", "Download",
                                JOptionPane.INFORMATION_MESSAGE);
                        clearPbar();
                    }
                } else {
                    cmbDownloadCustomers.requestFocus();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                clearPbar();
                JOptionPane.showMessageDialog(null, ex.getMessage(),
                        "Error POS Customers Download", JOptionPane.ERROR_MESSAGE);
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            cmbDownloadCustomerPoints.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            cmbDownloadEDCTypes.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            cmbDownloadPromotions.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            cmbDownloadPOSUsers.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.dispose();
            _mdimain.cmbBilling.requestFocus();
            _mdimain.repaint();
        }

    }//GEN-LAST:event_cmbDownloadCustomersKeyPressed

    /**
     * The keyboard path for the price file skips ccItemsValidate, the revision updates and the log
     * writes. It applies only the option filters, so CC items are not filtered out here.
     */
    private void cmbDownloadPriceFileKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbDownloadPriceFileKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                FDItemMasDwnOpt ItmOption = new FDItemMasDwnOpt(JOptionPane.getFrameForComponent(this), true);
                ItmOption.setVisible(true);
                if (!_filCtrl.isBoldwnClose()) {
                    if (_filCtrl.isBolall()) {
                        // The empty condition downloads every item through downloadPosPriceFile,
                        // not the CSV variant.
                        if (_filCtrl.downloadPosPriceFile(ProgressBar,"") == 0) {
                            throw new Exception(_filCtrl.getException().getLocalizedMessage());
                        }
                        JOptionPane.showMessageDialog(null,
                                "Download POS PriceFile Complete", "Download",
                                JOptionPane.INFORMATION_MESSAGE);
                        clearPbar();
                        Object[] options = {"Yes", "No"};
                        int n = JOptionPane.showOptionDialog(this,
                                "Do You Wish to Download Loyalty Customers As Well?",
                                "File Download",
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                null,
                                options,
                                options[0]);
                        System.out.println("click Value is : " + n);
                        if (n == 0) {
                            cmbDownloadCustomersActionPerformed(null);
                        }

                    }
                    if (_filCtrl.isBolselctdPlu()) {

                        String m_strCondition = (" and plu_code='" + _filCtrl.getPlu() + "'");
                        if (_filCtrl.downloadPosPriceFile(ProgressBar,m_strCondition) == 0) {
                            throw new Exception(_filCtrl.getException().getLocalizedMessage());
                        }
                        JOptionPane.showMessageDialog(null,
                                "Download POS PriceFile Complete", "Download",
                                JOptionPane.INFORMATION_MESSAGE);
                        clearPbar();

                    }
                    if (_filCtrl.isBoldwnFMCG()) {

                        // The FMCG filter on this path is only prim_cls starting with S0, without
                        // the CC exclusion the click path adds.
                        if (_filCtrl.downloadPosPriceFile(ProgressBar," and prim_cls like ('S0%')") == 0) {
                            throw new Exception(_filCtrl.getException().getLocalizedMessage());
                        }
                        JOptionPane.showMessageDialog(null,
                                "Download POS PriceFile Complete", "Download",
                                JOptionPane.INFORMATION_MESSAGE);
                        clearPbar();
                    }
                    if (_filCtrl.isBoldwnGM()) {

                        // The GM filter on this path is the complement of the one above: any
                        // prim_cls that does not start with S0.
                        if (_filCtrl.downloadPosPriceFile(ProgressBar,"and prim_cls not like ('S0%')") == 0) {
                            throw new Exception(_filCtrl.getException().getLocalizedMessage());
                        }
                        JOptionPane.showMessageDialog(null,
                                "Download POS PriceFile Complete", "Download",
                                JOptionPane.INFORMATION_MESSAGE);
                        clearPbar();
                    }
                    if (_filCtrl.isBoldwnPerishble()) { //Download fresh items
                         String m_strCon = " and (g.itm_group like '%VG%'  or g.itm_group like '%FR%' or g.itm_group like '%MT%' or g.itm_group like '%SF%') ";
                        if (_filCtrl.downloadPosPriceFile(ProgressBar,m_strCon) == 0) {
                            throw new Exception(_filCtrl.getException().getLocalizedMessage());
                        }
                        JOptionPane.showMessageDialog(null,
                                "Download POS PriceFile Complete", "Perishable Download",
                                JOptionPane.INFORMATION_MESSAGE);
                        clearPbar();
                    }
                    if (_filCtrl.isBoldwnAltBarCode()) {
                        // Only the alternate-barcode update runs here. The short-expiry update
                        // that the click path adds is not called.
                        if (_filCtrl.updateAlternateBarCode(ProgressBar) == 0) {
                            throw new Exception(_filCtrl.getException().getLocalizedMessage());
                        }
                        JOptionPane.showMessageDialog(null, "Download POS PriceFile Completed.",
                                "Download Alt_Bar_Code", JOptionPane.INFORMATION_MESSAGE);
                        clearPbar();
                    }
                     //Download Last Seven days Introduced items
                    if (_filCtrl.isBoldwnNewItemLastSeven()) {
                        // The same eight-day inclusive window as in the click path, but this path
                        // runs no revision update afterwards.
                        String m_strCon = " and b.cre_date between date_sub(curdate(),interval 7 day) and curdate() ";
                        if (_filCtrl.downloadPosPriceFile(ProgressBar,m_strCon) == 0) {
                            throw new Exception(_filCtrl.getException().getLocalizedMessage());
                        }
                        JOptionPane.showMessageDialog(null, "New Items Introduced in last 7 days completed.",
                                "Download Alt_Bar_Code", JOptionPane.INFORMATION_MESSAGE);
                        clearPbar();
                    }
                } else {
                    cmbDownloadPriceFile.requestFocus();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                clearPbar();
                JOptionPane.showMessageDialog(null, ex.getMessage(),
                        "Error PriceFile Download", JOptionPane.ERROR_MESSAGE);
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            cmbDownloadPromotions.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            cmbDownloadCustomerPoints.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            cmbDownloadPOSUsers.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            cmbDownloadCustomerTypes.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.dispose();
            _mdimain.cmbBilling.requestFocus();
            _mdimain.repaint();
        }

    }//GEN-LAST:event_cmbDownloadPriceFileKeyPressed

    /**
     * The key counterpart of the customer-points action, with the same dialog, the same flags and
     * the same chain to discounts.
     */
    private void cmbDownloadCustomerPointsKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbDownloadCustomerPointsKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                FDLoyCusPointsDwnOpt CuspointsOption = new FDLoyCusPointsDwnOpt(JOptionPane.getFrameForComponent(this), true);
                CuspointsOption.setVisible(true);
                if (!_filCtrl.isBoldwnCusPointClose()) {

                    if (_filCtrl.isBoldwnCusPointsAll()) {
                        if (_filCtrl.downloadPosCustomerPoints(ProgressBar, "") == 0) {
                            throw new Exception(_filCtrl.getException().getLocalizedMessage());
                        }
                        JOptionPane.showMessageDialog(null,
                                "Download Customer Points Complete", "Download",
                                JOptionPane.INFORMATION_MESSAGE);
                        clearPbar();
                        Object[] options = {"Yes", "No"};
                        int n = JOptionPane.showOptionDialog(this,
                                "Do You Wish to Download Discounts As Well?",
                                "File Download",
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                null,
                                options,
                                options[0]);
                        System.out.println("click Value is : " + n);
                        if (n == 0) {
                            cmbDownloadDiscountsActionPerformed(null);
                        }
                    }
                    if (_filCtrl.isBoldwnCusPoint()) { //  from the input dialog
                        // Same quoted form as the click path. For example, customer P7 gives "
                        // CUST_ID ='P7' and ".
                        String m_Con = " CUST_ID ='" + _filCtrl.getStrCusPintsID() + "' and ";
                        if (_filCtrl.downloadPosCustomerPoints(ProgressBar, m_Con) == 0) {
                            throw new Exception(_filCtrl.getException().getLocalizedMessage());
                        }
                        JOptionPane.showMessageDialog(null,
                                "Download Customer Points Complete", "Download",
                                JOptionPane.INFORMATION_MESSAGE);
                        clearPbar();
                    }
                } else {
                    cmbDownloadCustomerPoints.requestFocus();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                clearPbar();
                JOptionPane.showMessageDialog(null, ex.getMessage(),
                        "Error Customer Points Download", JOptionPane.ERROR_MESSAGE);
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            cmbDownloadDiscounts.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            cmbDownloadCreditCardTypes.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            cmbDownloadCustomers.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            cmbDownloadPriceFile.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.dispose();
            _mdimain.cmbBilling.requestFocus();
            _mdimain.repaint();
        }

    }//GEN-LAST:event_cmbDownloadCustomerPointsKeyPressed

    /**
     * Enter runs the credit-card download. Right and Down both lead to Exit.
     */
    private void cmbDownloadCreditCardTypesKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbDownloadCreditCardTypesKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                if (_filCtrl.downloadPosCreditCards(ProgressBar) == 0) {
                    throw new Exception(_filCtrl.getException().getLocalizedMessage());
                }

                JOptionPane.showMessageDialog(null,
                        "Download Credit Card Types Complete", "Download",
                        JOptionPane.INFORMATION_MESSAGE);
                clearPbar();

            } catch (Exception ex) {
                ex.printStackTrace();
                clearPbar();
                JOptionPane.showMessageDialog(null, ex.getMessage(),
                        "Error Credit Card Types Download", JOptionPane.ERROR_MESSAGE);
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            cmbExit.requestFocus();

        }
        if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            cmbExit.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            cmbDownloadEDCTypes.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            cmbDownloadPaymodes.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.dispose();
            _mdimain.cmbBilling.requestFocus();
            _mdimain.repaint();
        }

    }//GEN-LAST:event_cmbDownloadCreditCardTypesKeyPressed

    private void cmbDownloadCustomerTypesKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbDownloadCustomerTypesKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                // This path calls downloadPosCustomerTypes. The click path calls
                // downloadPosCustomerTypestoDeletedTable.
                if (_filCtrl.downloadPosCustomerTypes(ProgressBar) == 0) {
                    throw new Exception(_filCtrl.getException().getLocalizedMessage());
                }

                JOptionPane.showMessageDialog(null,
                        "Download Customer Types Complete", "Download",
                        JOptionPane.INFORMATION_MESSAGE);
                clearPbar();
            } catch (Exception ex) {
                ex.printStackTrace();
                clearPbar();
                JOptionPane.showMessageDialog(null, ex.getMessage(),
                        "Error Customer Types Download", JOptionPane.ERROR_MESSAGE);
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            cmbDownloadEDCTypes.requestFocus();

        }
        if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            cmbExit.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            cmbDownloadPaymodes.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            cmbDownloadCustomerPoints.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.dispose();
            _mdimain.cmbBilling.requestFocus();
            _mdimain.repaint();
        }

    }//GEN-LAST:event_cmbDownloadCustomerTypesKeyPressed

    /**
     * Enter calls DownloadPromotions directly, without the option dialog the click path shows. A
     * failure is reported only on the console. The success path shows its message without calling
     * clearPbar, so the bar keeps its last state.
     */
    private void cmbDownloadPromotionsKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbDownloadPromotionsKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                if (_filCtrl.DownloadPromotions(ProgressBar) == 0) {
                    throw new Exception(_filCtrl.getException().getLocalizedMessage());
                }

                JOptionPane.showMessageDialog(null,
                        "Download Promotions Complete", "Download",
                        JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception ex) {
                ex.printStackTrace();
                clearPbar();
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            cmbDownloadCustomers.requestFocus();

        }
        if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            cmbDownloadDiscounts.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            cmbDownloadPriceFile.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            // Up from Promotions goes to Full Download.
            cmbFullDwnload.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.dispose();
            _mdimain.cmbBilling.requestFocus();
            _mdimain.repaint();
        }

    }//GEN-LAST:event_cmbDownloadPromotionsKeyPressed

    /**
     * The key counterpart of the pay-modes action, with its own focus map.
     */
    private void cmbDownloadPaymodesKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbDownloadPaymodesKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                if (_filCtrl.downloadPayModes(ProgressBar) == 0) {
                    throw new Exception(_filCtrl.getException().getLocalizedMessage());
                }

                JOptionPane.showMessageDialog(null,
                        "Download Pos PayModes Complete", "Download",
                        JOptionPane.INFORMATION_MESSAGE);
                clearPbar();
            } catch (Exception ex) {
                ex.printStackTrace();
                clearPbar();
                JOptionPane.showMessageDialog(null, ex.getMessage(),
                        "Error Pos PayModes Download", JOptionPane.ERROR_MESSAGE);
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            cmbDownloadCustomerTypes.requestFocus();

        }
        if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            cmbDownloadCreditCardTypes.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            cmbDownloadDiscounts.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            cmbDownloadCustomers.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.dispose();
            _mdimain.cmbBilling.requestFocus();
            _mdimain.repaint();
        }

    }//GEN-LAST:event_cmbDownloadPaymodesKeyPressed

    /**
     * Enter runs the full sequence but stops at the first failure, unlike the click path, which
     * collects errors and goes on. It uses downloadPosPriceFile and downloadPosCustomers with no
     * condition, so CC items are not filtered out. It writes no log markers. There is no arrow or
     * Escape handling here.
     */
    private void cmbFullDwnloadKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbFullDwnloadKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                if (_filCtrl.downloadPosUsers(ProgressBar) == 0) {
                    throw new Exception(_filCtrl.getException().getLocalizedMessage());
                }

                clearPbar();

                if (_filCtrl.downloadPosPriceFile(ProgressBar,"") == 0) {
                    throw new Exception(_filCtrl.getException().getLocalizedMessage());
                }

                clearPbar();
                if (_filCtrl.downloadPosCustomers(ProgressBar,"") == 0) {
                    throw new Exception(_filCtrl.getException().getLocalizedMessage());
                }

                clearPbar();
                if (_filCtrl.downloadPosCustomerPoints(ProgressBar,"") == 0) {
                    throw new Exception(_filCtrl.getException().getLocalizedMessage());
                }

                clearPbar();
                if (_filCtrl.DownloadPromotions(ProgressBar) == 0) {
                    throw new Exception(_filCtrl.getException().getLocalizedMessage());
                }

                clearPbar();
                if (_filCtrl.downloadPosDiscounts(ProgressBar) == 0) {
                    throw new Exception(_filCtrl.getException().getLocalizedMessage());
                }
                if (_filCtrl.downloadPosDiscounts1(ProgressBar) == 0) {
                    throw new Exception(_filCtrl.getException().getLocalizedMessage());
                }
                clearPbar();
                if (_filCtrl.downloadSalesReps(ProgressBar) == 0) {
                    throw new Exception(_filCtrl.getException().getLocalizedMessage());
                }

                clearPbar();
                JOptionPane.showMessageDialog(null,
                        "Full Download Complete", "Full Download",
                        JOptionPane.INFORMATION_MESSAGE);

            } catch (Exception ex) {
                ex.printStackTrace();
                clearPbar();
                JOptionPane.showMessageDialog(null, ex.getMessage(),
                        "Error in Full Download", JOptionPane.ERROR_MESSAGE);
            }
        }
    }//GEN-LAST:event_cmbFullDwnloadKeyPressed

    /**
     * Opens the promotion/discount option dialog. It checks the close flag, then runs item
     * promotions and/or item-master discounts according to two independent flags.
     */
    private void cmbDownloadPromotionsActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmbDownloadPromotionsActionPerformed
    {//GEN-HEADEREND:event_cmbDownloadPromotionsActionPerformed
        try {
            FDPromoDiscountDwnOpt promoDisOption = new FDPromoDiscountDwnOpt(JOptionPane.getFrameForComponent(this), true);
            promoDisOption.setVisible(true);

            if (!_filCtrl.isBoldwnItmDiscountClose()) {
                if (_filCtrl.isBoldwnItemPromo()) {
                    if (_filCtrl.DownloadPromotions(ProgressBar) == 0) {
                        throw new Exception(_filCtrl.getException().getLocalizedMessage());
                    }
                    JOptionPane.showMessageDialog(null,
                            "Promotion download completed", "Download",
                            JOptionPane.INFORMATION_MESSAGE);
                    clearPbar();
                }
                if (_filCtrl.isBoldwnItemDiscount()) {
                    // Only items with a positive discount percentage are re-downloaded. An item
                    // with DISC_PER 0 is left out.
                    String m_strCondition = (" and (b.DISC_PER>0) ");
                    if (_filCtrl.downloadPosPriceFile(ProgressBar,m_strCondition) == 0) {
                        throw new Exception(_filCtrl.getException().getLocalizedMessage());
                    }
                    // The ITEMDISCOUNT marker is written to both logs only after the filtered
                    // download returned non-zero.
                    _filCtrl.insertIntoItmmasterLog("ITEMDISCOUNT", "Item Master Download Completed");
                    _filCtrl.insertIntoRMSItmmasterLog("ITEMDISCOUNT", "Item Master Download Completed");
                    JOptionPane.showMessageDialog(null, "Item master promo discount download completed", "Download",
                            JOptionPane.INFORMATION_MESSAGE);
                    clearPbar();
                }
            } else {
                cmbDownloadPromotions.requestFocus();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            clearPbar();
            JOptionPane.showMessageDialog(null, ex.getMessage(),
                    "Error Promotion Download", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmbDownloadPromotionsActionPerformed

    /**
     * The focus handlers all follow the same pattern: gaining focus highlights the button and
     * losing it restores the button through settxtcolour. Only cmbDownloadCustomersQuick lacks
     * this pair.
     */
    private void cmbDownloadPOSUsersFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadPOSUsersFocusGained
        settxtcolour(cmbDownloadPOSUsers, true);
    }//GEN-LAST:event_cmbDownloadPOSUsersFocusGained

    private void cmbDownloadPOSUsersFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadPOSUsersFocusLost
        settxtcolour(cmbDownloadPOSUsers, false);
    }//GEN-LAST:event_cmbDownloadPOSUsersFocusLost

    private void cmbDownloadPriceFileFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadPriceFileFocusGained
        settxtcolour(cmbDownloadPriceFile, true);
    }//GEN-LAST:event_cmbDownloadPriceFileFocusGained

    private void cmbDownloadPriceFileFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadPriceFileFocusLost
        settxtcolour(cmbDownloadPriceFile, false);
    }//GEN-LAST:event_cmbDownloadPriceFileFocusLost

    private void cmbDownloadPromotionsFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadPromotionsFocusGained
        settxtcolour(cmbDownloadPromotions, true);
    }//GEN-LAST:event_cmbDownloadPromotionsFocusGained

    private void cmbDownloadPromotionsFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadPromotionsFocusLost
        settxtcolour(cmbDownloadPromotions, false);
    }//GEN-LAST:event_cmbDownloadPromotionsFocusLost

    private void cmbDownloadCustomersFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadCustomersFocusGained
        settxtcolour(cmbDownloadCustomers, true);
    }//GEN-LAST:event_cmbDownloadCustomersFocusGained

    private void cmbDownloadCustomersFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadCustomersFocusLost
        settxtcolour(cmbDownloadCustomers, false);
    }//GEN-LAST:event_cmbDownloadCustomersFocusLost

    private void cmbDownloadCustomerPointsFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadCustomerPointsFocusGained
        settxtcolour(cmbDownloadCustomerPoints, true);
    }//GEN-LAST:event_cmbDownloadCustomerPointsFocusGained

    private void cmbDownloadCustomerPointsFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadCustomerPointsFocusLost
        settxtcolour(cmbDownloadCustomerPoints, false);
    }//GEN-LAST:event_cmbDownloadCustomerPointsFocusLost

    private void cmbDownloadDiscountsFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadDiscountsFocusGained
        settxtcolour(cmbDownloadDiscounts, true);
    }//GEN-LAST:event_cmbDownloadDiscountsFocusGained

    private void cmbDownloadDiscountsFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadDiscountsFocusLost
        settxtcolour(cmbDownloadDiscounts, false);
    }//GEN-LAST:event_cmbDownloadDiscountsFocusLost

    private void cmbExitFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbExitFocusGained
        settxtcolour(cmbExit, true);
    }//GEN-LAST:event_cmbExitFocusGained

    private void cmbExitFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbExitFocusLost
        settxtcolour(cmbExit, false);
    }//GEN-LAST:event_cmbExitFocusLost

    private void cmbDownloadPaymodesFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadPaymodesFocusGained
        settxtcolour(cmbDownloadPaymodes, true);
    }//GEN-LAST:event_cmbDownloadPaymodesFocusGained

    private void cmbDownloadPaymodesFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadPaymodesFocusLost
        settxtcolour(cmbDownloadPaymodes, false);
    }//GEN-LAST:event_cmbDownloadPaymodesFocusLost

    private void cmbDownloadCustomerTypesFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadCustomerTypesFocusGained
        settxtcolour(cmbDownloadCustomerTypes, true);
    }//GEN-LAST:event_cmbDownloadCustomerTypesFocusGained

    private void cmbDownloadCustomerTypesFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadCustomerTypesFocusLost
        settxtcolour(cmbDownloadCustomerTypes, false);
    }//GEN-LAST:event_cmbDownloadCustomerTypesFocusLost

    private void cmbDownloadEDCTypesFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadEDCTypesFocusGained
        settxtcolour(cmbDownloadEDCTypes, true);
    }//GEN-LAST:event_cmbDownloadEDCTypesFocusGained

    private void cmbDownloadEDCTypesFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadEDCTypesFocusLost
        settxtcolour(cmbDownloadEDCTypes, false);
    }//GEN-LAST:event_cmbDownloadEDCTypesFocusLost

    private void cmbDownloadCreditCardTypesFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadCreditCardTypesFocusGained
        settxtcolour(cmbDownloadCreditCardTypes, true);
    }//GEN-LAST:event_cmbDownloadCreditCardTypesFocusGained

    private void cmbDownloadCreditCardTypesFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadCreditCardTypesFocusLost
        settxtcolour(cmbDownloadCreditCardTypes, false);
    }//GEN-LAST:event_cmbDownloadCreditCardTypesFocusLost

    private void cmbFullDwnloadFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbFullDwnloadFocusGained
        settxtcolour(cmbFullDwnload, true);
    }//GEN-LAST:event_cmbFullDwnloadFocusGained

    private void cmbFullDwnloadFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbFullDwnloadFocusLost
        settxtcolour(cmbFullDwnload, false);
    }//GEN-LAST:event_cmbFullDwnloadFocusLost

    /**
     * Opens the employee option dialog. The close check reads isBoldwnLoyCusClose, the same flag
     * the customer dialogs use. The handler then runs the "all employees" and/or "one employee"
     * download.
     */
    private void cmbDownloadEmployeeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbDownloadEmployeeActionPerformed
        try {
            FDFrmEmpFileDownload fDFrmEmpFileDownload = new FDFrmEmpFileDownload(JOptionPane.getFrameForComponent(this), true);
            fDFrmEmpFileDownload.setVisible(true);
            if (!_filCtrl.isBoldwnLoyCusClose()) {
                if (_filCtrl.isBoldwnEmpdetailsAll()) {
                    if (_filCtrl.downloadEmpMaster(ProgressBar, "") == 0) {
                        throw new Exception(_filCtrl.getException().getLocalizedMessage());
                    }
                    // The flag is cleared only after a successful download. If the download fails,
                    // the exception skips this line and the flag stays set in _filCtrl for the
                    // next use.
                    _filCtrl.setBoldwnEmpdetailsAll(false);
                    JOptionPane.showMessageDialog(null,
                            "Download Employees Completed.", "Download",
                            JOptionPane.INFORMATION_MESSAGE);
                    clearPbar();
                }
                if (_filCtrl.isBoldwnOneEmp()) { //  from the input dialog
                    // Unlike the customer filters, this condition starts with "where". For
                    // example, EPF number 1234 gives " where epf_no='1234' ".
                    String m_Condition = " where epf_no='" + _filCtrl.getStrEmpEpfNo() + "' ";
                    if (_filCtrl.downloadEmpMaster(ProgressBar, m_Condition) == 0) {
                        throw new Exception(_filCtrl.getException().getLocalizedMessage());
                    }
                    _filCtrl.setBoldwnOneEmp(false);
                    JOptionPane.showMessageDialog(null,
                            "Download Employees Completed.", "Download",
                            JOptionPane.INFORMATION_MESSAGE);
                    clearPbar();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            clearPbar();
            JOptionPane.showMessageDialog(null, ex.getMessage(),
                    "Error Employees Download.", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmbDownloadEmployeeActionPerformed

    /**
     * The body is empty, so Enter, the arrow keys and Escape on the Employees button get no custom
     * handling.
     */
    private void cmbDownloadEmployeeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbDownloadEmployeeKeyPressed
    }//GEN-LAST:event_cmbDownloadEmployeeKeyPressed

    private void cmbDownloadbnkBINTypesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbDownloadbnkBINTypesActionPerformed
        try {
            // The controller method shares the button's name. A return of 0 is treated as failure,
            // as elsewhere.
            if (_filCtrl.cmbDownloadbnkBINTypes(ProgressBar) == 0) {
                throw new Exception(_filCtrl.getException().getLocalizedMessage());
            }
            JOptionPane.showMessageDialog(null,
                    "Download Bank BIN Types  Complete", "Download",
                    JOptionPane.INFORMATION_MESSAGE);
            clearPbar();
        } catch (Exception ex) {
            ex.printStackTrace();
            clearPbar();
            JOptionPane.showMessageDialog(null, ex.getMessage(),
                    "Error Bank BIN Types  Download", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmbDownloadbnkBINTypesActionPerformed

    /**
     * The body is empty, so the Bank BIN button has no keyboard navigation or Escape handling.
     */
    private void cmbDownloadbnkBINTypesKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbDownloadbnkBINTypesKeyPressed
    }//GEN-LAST:event_cmbDownloadbnkBINTypesKeyPressed

    /**
     * Handles only Enter and Escape. There is no arrow navigation from this button, although the
     * sales-rep handler sends Left here.
     */
    private void cmbDwnldCrmCardTypesKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbDwnldCrmCardTypesKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                if (_filCtrl.downloadCRMCardTypes(ProgressBar) == 0) {
                    throw new Exception(_filCtrl.getException().getLocalizedMessage());
                }

                JOptionPane.showMessageDialog(null,
                        "Download CRM Card Types Complete", "Download",
                        JOptionPane.INFORMATION_MESSAGE);
                clearPbar();
            } catch (Exception ex) {
                ex.printStackTrace();
                clearPbar();
                JOptionPane.showMessageDialog(null, ex.getMessage(),
                        "Error CRM Card Types Download", JOptionPane.ERROR_MESSAGE);
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.dispose();
            _mdimain.cmbBilling.requestFocus();
            _mdimain.repaint();
        }
    }//GEN-LAST:event_cmbDwnldCrmCardTypesKeyPressed

    private void cmbDwnldCrmCardTypesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbDwnldCrmCardTypesActionPerformed
        try {
            // Same single download as the Enter path above.
            if (_filCtrl.downloadCRMCardTypes(ProgressBar) == 0) {
                throw new Exception(_filCtrl.getException().getLocalizedMessage());
            }
            JOptionPane.showMessageDialog(null,
                    "Download CRM Card Types Complete", "Download",
                    JOptionPane.INFORMATION_MESSAGE);
            clearPbar();
        } catch (Exception ex) {
            ex.printStackTrace();
            clearPbar();
            JOptionPane.showMessageDialog(null, ex.getMessage(),
                    "Error CRM Card Types Download", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmbDwnldCrmCardTypesActionPerformed

    private void cmdSalesRepActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSalesRepActionPerformed
        try {
            // Sales reps come from a single controller call. The full download also includes this
            // step as its last section.
            if (_filCtrl.downloadSalesReps(ProgressBar) == 0) {
                throw new Exception(_filCtrl.getException().getLocalizedMessage());
            }
            JOptionPane.showMessageDialog(null,
                    "Download Sales Representatives Completed", "Download",
                    JOptionPane.INFORMATION_MESSAGE);
            clearPbar();

        } catch (Exception ex) {
            ex.printStackTrace();
            clearPbar();
            JOptionPane.showMessageDialog(null, ex.getMessage(),
                    "Error  PayModes Download", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdSalesRepActionPerformed

    /**
     * The sales-rep key handler uses the same Enter, arrow and Escape pattern as the others, with
     * its own focus map.
     */
    private void cmdSalesRepKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmdSalesRepKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                if (_filCtrl.downloadSalesReps(ProgressBar) == 0) {
                    throw new Exception(_filCtrl.getException().getLocalizedMessage());
                }

                JOptionPane.showMessageDialog(null,
                        "Download Pos Sales Reps Complete", "Download",
                        JOptionPane.INFORMATION_MESSAGE);
                clearPbar();
            } catch (Exception ex) {
                ex.printStackTrace();
                clearPbar();
                JOptionPane.showMessageDialog(null, ex.getMessage(),
                        "Error Pos Sales Reps Download", JOptionPane.ERROR_MESSAGE);
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            // Right goes to GiftVoucher Types, Down to Full Download, Left to CRM Card Types, and
            // Up to Employees.
            cmdGvtypes.requestFocus();

        }
        if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            cmbFullDwnload.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            cmbDwnldCrmCardTypes.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            cmbDownloadEmployee.requestFocus();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.dispose();
            _mdimain.cmbBilling.requestFocus();
            _mdimain.repaint();
        }
    }//GEN-LAST:event_cmdSalesRepKeyPressed

    private void cmdGvtypesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdGvtypesActionPerformed
        try {
            // Gift voucher types come from a single controller call, and a return of 0 is reported
            // through the error dialog.
            if (_filCtrl.downloadGVTypes(ProgressBar) == 0) {
                throw new Exception(_filCtrl.getException().getLocalizedMessage());
            }
            JOptionPane.showMessageDialog(null,
                    "Download GiftVoucher Types Completed.", "Download",
                    JOptionPane.INFORMATION_MESSAGE);
            clearPbar();

        } catch (Exception ex) {
            ex.printStackTrace();
            clearPbar();
            JOptionPane.showMessageDialog(null, ex.getMessage(),
                    "Error  GiftVoucher Types  Download", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdGvtypesActionPerformed

    /**
     * Handles only Enter. There is no navigation or Escape branch for this button.
     */
    private void cmdGvtypesKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmdGvtypesKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                if (_filCtrl.downloadGVTypes(ProgressBar) == 0) {
                    throw new Exception(_filCtrl.getException().getLocalizedMessage());
                }
                JOptionPane.showMessageDialog(null,
                        "Download GiftVoucher Types Completed.", "Download",
                        JOptionPane.INFORMATION_MESSAGE);
                clearPbar();

            } catch (Exception ex) {
                ex.printStackTrace();
                clearPbar();
                JOptionPane.showMessageDialog(null, ex.getMessage(),
                        "Error  GiftVoucher Types  Download", JOptionPane.ERROR_MESSAGE);
            }
        }

    }//GEN-LAST:event_cmdGvtypesKeyPressed

    private void cmdSalesRepFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmdSalesRepFocusGained
        settxtcolour(cmdSalesRep, true);
    }//GEN-LAST:event_cmdSalesRepFocusGained

    private void cmdSalesRepFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmdSalesRepFocusLost
        settxtcolour(cmdSalesRep, false);
    }//GEN-LAST:event_cmdSalesRepFocusLost

    /**
     * The same flow as the customers action, except that the "all" choice uses
     * downloadPosCustomers instead of the CSV variant and no click value is printed. On close,
     * focus moves to cmbDownloadCustomers rather than to this button.
     */
    private void cmbDownloadCustomersQuickActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbDownloadCustomersQuickActionPerformed
        try {

            FDCustomersloyDwnOpt LoyCusOption = new FDCustomersloyDwnOpt(JOptionPane.getFrameForComponent(this), true);
            LoyCusOption.setVisible(true);
            if (!_filCtrl.isBoldwnLoyCusClose()) {
                if (_filCtrl.isBoldwnLoyCusAll()) {
                    if (_filCtrl.downloadPosCustomers(ProgressBar, "") == 0) {
                        throw new Exception(_filCtrl.getException().getLocalizedMessage());
                    }
                    _filCtrl.insertIntoItmmasterLog("CRM Download", "CRM Download Completed");
                    JOptionPane.showMessageDialog(null,
                            "Download POS Customer Complete", "Download",
                            JOptionPane.INFORMATION_MESSAGE);
                    clearPbar();
                    Object[] options = {"Yes", "No"};
                    int n = JOptionPane.showOptionDialog(this,
                            "Do You Wish to Download Loyalty Customers Points As Well?",
                            "File Download",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            options,
                            options[0]);
                    if (n == 0) {
                        cmbDownloadCustomerPointsActionPerformed(null);
                    }
                }
                if (_filCtrl.isBoldwnLoyCus()) { //  from the input dialog
                    // Uses the quoted filter form. For example, C100 gives " cust_sup_id ='C100'
                    // and ".
                    String m_Condition = " cust_sup_id ='"+_filCtrl.getStrLoyCusID()+"' and ";
                    if (_filCtrl.downloadPosCustomers(ProgressBar, m_Condition) == 0) {
                        throw new Exception(_filCtrl.getException().getLocalizedMessage());
                    }
                    JOptionPane.showMessageDialog(null,
                            "Download POS Customer Complete", "Download",
                            JOptionPane.INFORMATION_MESSAGE);
                    clearPbar();
                }
            } else {
                cmbDownloadCustomers.requestFocus();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            clearPbar();
            JOptionPane.showMessageDialog(null, ex.getMessage(),
                    "Error POS Customer Download", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmbDownloadCustomersQuickActionPerformed

    /**
     * The highlight pair for the CRM card types button.
     */
    private void cmbDwnldCrmCardTypesFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDwnldCrmCardTypesFocusGained
        settxtcolour(cmbDwnldCrmCardTypes, true);
    }//GEN-LAST:event_cmbDwnldCrmCardTypesFocusGained

    private void cmbDwnldCrmCardTypesFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDwnldCrmCardTypesFocusLost
        settxtcolour(cmbDwnldCrmCardTypes, false);
    }//GEN-LAST:event_cmbDwnldCrmCardTypesFocusLost

    /**
     * The highlight pair for the Bank BIN button.
     */
    private void cmbDownloadbnkBINTypesFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadbnkBINTypesFocusGained
        settxtcolour(cmbDownloadbnkBINTypes, true);
    }//GEN-LAST:event_cmbDownloadbnkBINTypesFocusGained

    private void cmbDownloadbnkBINTypesFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadbnkBINTypesFocusLost
        settxtcolour(cmbDownloadbnkBINTypes, false);
    }//GEN-LAST:event_cmbDownloadbnkBINTypesFocusLost

    /**
     * The highlight pair for the Employees button.
     */
    private void cmbDownloadEmployeeFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadEmployeeFocusGained
        settxtcolour(cmbDownloadEmployee, true);
    }//GEN-LAST:event_cmbDownloadEmployeeFocusGained

    private void cmbDownloadEmployeeFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadEmployeeFocusLost
        settxtcolour(cmbDownloadEmployee, false);
    }//GEN-LAST:event_cmbDownloadEmployeeFocusLost

    /**
     * The highlight pair for the GiftVoucher Types button.
     */
    private void cmdGvtypesFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmdGvtypesFocusGained
        settxtcolour(cmdGvtypes, true);
    }//GEN-LAST:event_cmdGvtypesFocusGained

    private void cmdGvtypesFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmdGvtypesFocusLost
        settxtcolour(cmdGvtypes, false);
    }//GEN-LAST:event_cmdGvtypesFocusLost

    /**
     * The highlight pair for the Counters button.
     */
    private void cmbDownloadCountersFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadCountersFocusGained
        settxtcolour(cmbDownloadCounters, true);
    }//GEN-LAST:event_cmbDownloadCountersFocusGained

    private void cmbDownloadCountersFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbDownloadCountersFocusLost
        settxtcolour(cmbDownloadCounters, false);
    }//GEN-LAST:event_cmbDownloadCountersFocusLost

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            // Builds and shows the form on the event dispatch thread with no MDIMain, so only the
            // download buttons can run when started this way.
            public void run() {
                new FDFrmFileDownloadMain(null).setVisible(true);
            }
        });
    }

    /**
     * Each of the three KeyListener methods throws UnsupportedOperationException. The per-button
     * KeyAdapters in initComponents handle the buttons' keys instead.
     */
    public void keyTyped(KeyEvent e) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void keyPressed(KeyEvent e) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void keyReleased(KeyEvent e) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JProgressBar ProgressBar;
    /**
     * Fields declared by the form builder. The names of the handler methods match these field
     * names, and the button captions set in initComponents do not always match them.
     */
    private JButton cmbDownloadCounters;
    private JButton cmbDownloadCreditCardTypes;
    private JButton cmbDownloadCustomerPoints;
    private JButton cmbDownloadCustomers;
    private JButton cmbDownloadCustomerTypes;
    private JButton cmbDownloadDiscounts;
    private JButton cmbDownloadEDCTypes;
    private JButton cmbDownloadPOSUsers;
    private JButton cmbDownloadPaymodes;
    private JButton cmbDownloadPriceFile;
    private JButton cmbDownloadPromotions;
    private JButton cmbExit;
    private JButton cmbFullDwnload;
    private JButton cmbDownloadbnkBINTypes;
    private JButton cmdSalesRep;
    private JButton cmbDownloadEmployee;
    private JButton cmdGvtypes;
    private JButton cmbDwnldCrmCardTypes;
    /**
     * The button captioned "Customers (Previous)". It is wired to
     * cmbDownloadCustomersQuickActionPerformed only.
     */
    private JButton cmbDownloadCustomersQuick;
    private javax.swing.JPanel jPanel1;
    /**
     * The green "Completed.!" label, shown only by the price-file "all items" path.
     */
    private javax.swing.JLabel lblMsgSuccess;
    /**
     * The blue "Please Wait..." label, shown by the price-file action before its option dialog and
     * hidden by clearPbar.
     */
    private javax.swing.JLabel lblMsgWait;
    // End of variables declaration//GEN-END:variables

}
