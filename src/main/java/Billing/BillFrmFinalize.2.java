package Billing;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Finalize dialog for a bill: a payment-type list and payment entry fields on top, a read-only
 * grid of payments taken below, and the bill totals at the bottom. Every control is built in
 * initComponents and placed at fixed pixel positions, so moving one means editing its setBounds
 * numbers by hand.
 */
public class BillFrmFinalize extends JDialog {

    private JComboBox cmbCardType;
    private JComboBox cmbECD;
    private JComboBox cmbGifVou;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JLabel jlapromo;
    private JLabel jlapromoFree;
    private JLabel lblAmount;
    private JLabel lblCardType;
    private JLabel lblEdcType;
    private JLabel lblGvVou;
    private JLabel lblImage;
    private JLabel lblRefund;
    private JLabel lblRemarks;
    private JLabel lblTotRefund;
    private JLabel lblVouTyp;
    private JLabel lblVoucherNo;
    private JList lstPayType;
    private JScrollPane lstsclppaytype;
    private JPanel prmobac;
    private JPanel prmobacFree;
    private JScrollPane scrlpnPayment;
    private JTable tblPayment;
    private JTextField txtAmount;
    private JTextField txtCashAmount;
    private JTextField txtChangeAmount;
    private JTextField txtDiscountTotal;
    private JTextField txtFinish;
    /**
     * txtRefund, txtTobePaid and txtTotRefund are public so that other classes can read and write
     * the refund and to-be-paid values directly.
     */
    public JTextField txtRefund;
    private JTextField txtRemainAmt;
    private JTextField txtRemark;
    private JTextField txtServiceCharge;
    private JTextField txtSubTotal;
    public JTextField txtTobePaid;
    public JTextField txtTotRefund;
    private JTextField txtVoucherNo;

    private void initComponents() {

        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        lblVoucherNo = new JLabel();
        lblEdcType = new JLabel();
        lblGvVou = new JLabel();
        txtVoucherNo = new JTextField();
        cmbECD = new JComboBox<>();
        txtRemark = new JTextField();
        txtAmount = new JTextField();
        txtRemainAmt = new JTextField();
        lstsclppaytype = new JScrollPane();
        lstPayType = new JList<>();
        lblCardType = new JLabel();
        cmbCardType = new JComboBox<>();
        lblRemarks = new JLabel();
        cmbGifVou = new JComboBox<>();
        lblVouTyp = new JLabel();
        lblAmount = new JLabel();
        lblImage = new JLabel();
        scrlpnPayment = new JScrollPane();
        tblPayment = new JTable();
        txtFinish = new JTextField();
        jPanel3 = new JPanel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        txtTobePaid = new JTextField();
        txtSubTotal = new JTextField();
        txtDiscountTotal = new JTextField();
        jLabel10 = new JLabel();
        jLabel6 = new JLabel();
        txtChangeAmount = new JTextField();
        txtCashAmount = new JTextField();
        prmobac = new JPanel();
        jlapromo = new JLabel();
        txtRefund = new JTextField();
        lblTotRefund = new JLabel();
        txtTotRefund = new JTextField();
        lblRefund = new JLabel();
        prmobacFree = new JPanel();
        jlapromoFree = new JLabel();
        jLabel11 = new JLabel();
        txtServiceCharge = new JTextField();

        // Closing the window from the title bar does nothing, so the dialog can only be left
        // through its own key handling, starting with formKeyPressed below.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Finalize");
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setFont(new java.awt.Font("Verdana", 0, 10)); // NOI18N
        setResizable(false);
        // Keys pressed while the dialog itself has focus go to formKeyPressed. Keys typed into a
        // child field go to that field's own listeners instead.
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                formKeyPressed(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        // Null layout: each child is positioned only by its setBounds call, and nothing resizes
        // when the dialog does. setResizable(false) above keeps the window at its packed size.
        jPanel1.setLayout(null);

        jPanel2.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel2.setLayout(null);

        lblVoucherNo.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        // The label asks for a six-digit code, but this text field does not limit what can be
        // typed. Any length check has to happen in the field's key or focus handlers.
        lblVoucherNo.setText("Appr Code (six digits)");
        lblVoucherNo.setAlignmentX(0.5F);
        jPanel2.add(lblVoucherNo);
        lblVoucherNo.setBounds(200, 40, 120, 15);

        lblEdcType.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        lblEdcType.setText("EDC Type ");
        jPanel2.add(lblEdcType);
        lblEdcType.setBounds(200, 60, 100, 15);

        lblGvVou.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        lblGvVou.setText("Voucher Type");
        jPanel2.add(lblGvVou);
        lblGvVou.setBounds(200, 85, 100, 15);

        txtVoucherNo.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        // The focus-lost handler runs when the user tabs or clicks away, so whatever it does to
        // the voucher number also runs if the user leaves the field without pressing a key.
        txtVoucherNo.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtVoucherNoFocusLost(evt);
            }
        });
        txtVoucherNo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtVoucherNoKeyPressed(evt);
            }
        });
        jPanel2.add(txtVoucherNo);
        txtVoucherNo.setBounds(310, 35, 110, 20);

        cmbECD.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        // Placeholder entries, replaced later when the EDC types are loaded. The item listener
        // fires on each selection change, including when the model is replaced.
        cmbECD.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        cmbECD.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbECDItemStateChanged(evt);
            }
        });
        cmbECD.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbECDFocusGained(evt);
            }
        });
        cmbECD.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                cmbECDMousePressed(evt);
            }

            public void mouseClicked(MouseEvent evt) {
                cmbECDMouseClicked(evt);
            }
        });
        cmbECD.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbECDKeyPressed(evt);
            }
        });
        jPanel2.add(cmbECD);
        cmbECD.setBounds(310, 60, 160, 20);

        txtRemark.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        txtRemark.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtRemarkFocusGained(evt);
            }
        });
        txtRemark.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtRemarkKeyPressed(evt);
            }

            public void keyTyped(KeyEvent evt) {
                txtRemarkKeyTyped(evt);
            }
        });
        jPanel2.add(txtRemark);
        txtRemark.setBounds(310, 112, 240, 20);

        // The amount field reacts to focus gained, focus lost, and to pressed, released and typed
        // keys. For a single key stroke Swing fires pressed, then typed, then released, so the
        // handlers run in that order.
        txtAmount.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        txtAmount.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtAmountFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtAmountFocusLost(evt);
            }
        });
        txtAmount.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtAmountKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                txtAmountKeyReleased(evt);
            }

            public void keyTyped(KeyEvent evt) {
                txtAmountKeyTyped(evt);
            }
        });
        jPanel2.add(txtAmount);
        txtAmount.setBounds(310, 140, 110, 20);

        // The remaining-amount field is tinted yellow to set it apart from the amount field to its
        // left, at the same height.
        txtRemainAmt.setBackground(new java.awt.Color(255, 255, 204));
        txtRemainAmt.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtRemainAmtKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                txtRemainAmtKeyReleased(evt);
            }

            public void keyTyped(KeyEvent evt) {
                txtRemainAmtKeyTyped(evt);
            }
        });
        jPanel2.add(txtRemainAmt);
        txtRemainAmt.setBounds(430, 140, 110, 20);

        lstPayType.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        lstPayType.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lstPayType.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                lstPayTypeKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                lstPayTypeKeyReleased(evt);
            }
        });
        lstsclppaytype.setViewportView(lstPayType);

        jPanel2.add(lstsclppaytype);
        // The payment-type list sits in the left column, 170 pixels wide, beside the entry fields
        // that start at x 200.
        lstsclppaytype.setBounds(10, 10, 170, 150);

        lblCardType.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        lblCardType.setText("Card Type ");
        jPanel2.add(lblCardType);
        lblCardType.setBounds(200, 10, 100, 15);

        cmbCardType.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        // Placeholder entries as in cmbECD. The action listener fires whenever the selection is
        // set, whether the user chooses an item or code sets it.
        cmbCardType.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        cmbCardType.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                cmbCardTypeFocusLost(evt);
            }
        });
        cmbCardType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbCardTypeActionPerformed(evt);
            }
        });
        cmbCardType.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbCardTypeKeyPressed(evt);
            }
        });
        jPanel2.add(cmbCardType);
        cmbCardType.setBounds(310, 10, 160, 20);

        lblRemarks.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        // The label text is spelled "Remakrs" as shown on screen.
        lblRemarks.setText("Remakrs ");
        jPanel2.add(lblRemarks);
        lblRemarks.setBounds(200, 112, 100, 15);

        // This combo has no model set here, so it starts empty. It has the most listeners of any
        // control, covering item, focus, mouse, action and key events, so changing its selection
        // can fire several handlers at once.
        cmbGifVou.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbGifVouItemStateChanged(evt);
            }
        });
        cmbGifVou.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbGifVouFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                cmbGifVouFocusLost(evt);
            }
        });
        cmbGifVou.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                cmbGifVouMouseClicked(evt);
            }

            public void mouseEntered(MouseEvent evt) {
                cmbGifVouMouseEntered(evt);
            }

            public void mouseExited(MouseEvent evt) {
                cmbGifVouMouseExited(evt);
            }

            public void mousePressed(MouseEvent evt) {
                cmbGifVouMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                cmbGifVouMouseReleased(evt);
            }
        });
        cmbGifVou.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbGifVouActionPerformed(evt);
            }
        });
        cmbGifVou.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbGifVouKeyPressed(evt);
            }
        });
        jPanel2.add(cmbGifVou);
        cmbGifVou.setBounds(310, 87, 160, 20);

        lblVouTyp.setEnabled(false);
        jPanel2.add(lblVouTyp);
        // This label starts disabled and has no text, so it shows nothing until it is given text.
        lblVouTyp.setBounds(470, 70, 70, 15);

        lblAmount.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        lblAmount.setText("Amount ");
        jPanel2.add(lblAmount);
        lblAmount.setBounds(200, 137, 100, 15);

        lblImage.setHorizontalAlignment(SwingConstants.CENTER);
        // The icon is loaded from the root of the classpath. If the resource is missing,
        // getResource returns null and the ImageIcon constructor fails, so the dialog cannot be
        // built.
        lblImage.setIcon(new ImageIcon(getClass().getResource("/privilege_350x141.jpg"))); // NOI18N
        lblImage.setHorizontalTextPosition(SwingConstants.CENTER);
        jPanel2.add(lblImage);
        // The image label covers the same area as the card, EDC, voucher, remark and amount
        // controls, from x 194 to 544 and y 10 to 160. Whether the image or the entry fields show
        // through depends on which of them is visible at run time.
        lblImage.setBounds(194, 10, 350, 150);

        jPanel1.add(jPanel2);
        // The top panel is 560 wide and 170 high, which leaves room for the payment grid starting
        // at y 180 in jPanel1.
        jPanel2.setBounds(10, 5, 560, 170);

        tblPayment.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        tblPayment.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        // The model starts with no rows and ten fixed columns. The trailing columns such as
        // edccode and compcode are part of the model and are not hidden here, so any code that
        // reads a row by column index depends on this order.
        tblPayment.setModel(new DefaultTableModel(new Object[][]{}, new String[]{"Seq No", "Paymode", "Bank Code", "Voucher No", "Amount", "C-Code", "Remark", "Description", "edccode", "compcode"}
        ) {
            // One flag per column of the ten-column model; every flag is false, so no payment row
            // can be edited in the grid. Adding a column to the header array without adding a flag
            // here makes isCellEditable throw ArrayIndexOutOfBoundsException for that column.
            boolean[] canEdit = new boolean[]{false, false, false, false, false, false, false, false, false, false};

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        // Column reordering is turned off so that a column's index on screen always matches its
        // index in the model, which matters for any code that reads cells by position.
        tblPayment.getTableHeader().setReorderingAllowed(false);
        tblPayment.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblPaymentMouseClicked(evt);
            }
        });
        scrlpnPayment.setViewportView(tblPayment);

        jPanel1.add(scrlpnPayment);
        scrlpnPayment.setBounds(10, 180, 560, 95);

        // txtFinish cannot be edited, but it can still take focus and receive key events. Its
        // focus and key handlers make it act as a trigger for finishing the bill rather than a
        // place to type.
        txtFinish.setEditable(false);
        txtFinish.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        // The disabled text colour only applies if the field is disabled. Setting it not editable,
        // as above, does not disable it.
        txtFinish.setDisabledTextColor(new java.awt.Color(153, 153, 255));
        txtFinish.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtFinishFocusGained(evt);
            }
        });
        txtFinish.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtFinishActionPerformed(evt);
            }
        });
        txtFinish.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFinishKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                txtFinishKeyReleased(evt);
            }
        });
        jPanel1.add(txtFinish);
        txtFinish.setBounds(10, 280, 560, 18);

        jPanel3.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel3.setLayout(null);

        jLabel7.setFont(new java.awt.Font("Serif", 1, 14)); // NOI18N
        jLabel7.setForeground(new java.awt.Color(255, 51, 51));
        jLabel7.setText("Discount Total");
        jPanel3.add(jLabel7);
        jLabel7.setBounds(10, 10, 140, 20);

        jLabel8.setFont(new java.awt.Font("Serif", 1, 14)); // NOI18N
        jLabel8.setForeground(new java.awt.Color(153, 0, 153));
        jLabel8.setText("Sub Total");
        jPanel3.add(jLabel8);
        jLabel8.setBounds(10, 40, 90, 20);

        jLabel9.setFont(new java.awt.Font("Serif", 1, 14)); // NOI18N
        jLabel9.setForeground(new java.awt.Color(153, 0, 153));
        jLabel9.setText("To Be Paid");
        jPanel3.add(jLabel9);
        jLabel9.setBounds(10, 70, 90, 20);

        // To Be Paid, Sub Total and Discount Total are display-only. They are public or filled by
        // other code, not typed by the user.
        txtTobePaid.setEditable(false);
        txtTobePaid.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtTobePaid.setForeground(new java.awt.Color(153, 0, 153));
        txtTobePaid.setHorizontalAlignment(JTextField.RIGHT);
        txtTobePaid.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel3.add(txtTobePaid);
        txtTobePaid.setBounds(140, 70, 120, 22);

        txtSubTotal.setEditable(false);
        txtSubTotal.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtSubTotal.setForeground(new java.awt.Color(153, 0, 153));
        txtSubTotal.setHorizontalAlignment(JTextField.RIGHT);
        txtSubTotal.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel3.add(txtSubTotal);
        txtSubTotal.setBounds(140, 40, 120, 22);

        txtDiscountTotal.setEditable(false);
        txtDiscountTotal.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtDiscountTotal.setForeground(new java.awt.Color(255, 51, 51));
        txtDiscountTotal.setHorizontalAlignment(JTextField.RIGHT);
        txtDiscountTotal.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel3.add(txtDiscountTotal);
        txtDiscountTotal.setBounds(140, 10, 120, 22);

        jLabel10.setFont(new java.awt.Font("Serif", 1, 14)); // NOI18N
        jLabel10.setText("Cash Amount");
        jPanel3.add(jLabel10);
        jLabel10.setBounds(280, 10, 140, 20);

        jLabel6.setFont(new java.awt.Font("Serif", 1, 14)); // NOI18N
        jLabel6.setForeground(new java.awt.Color(255, 51, 51));
        jLabel6.setText("Change Amount");
        jPanel3.add(jLabel6);
        jLabel6.setBounds(280, 40, 150, 20);

        txtChangeAmount.setEditable(false);
        txtChangeAmount.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtChangeAmount.setForeground(new java.awt.Color(255, 51, 51));
        txtChangeAmount.setHorizontalAlignment(JTextField.RIGHT);
        // The cash, change and service-charge fields start at "0.00", so code that parses them
        // gets a number before any payment is entered. The to-be-paid, sub-total, discount and
        // refund fields start empty.
        txtChangeAmount.setText("0.00");
        txtChangeAmount.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel3.add(txtChangeAmount);
        txtChangeAmount.setBounds(430, 40, 120, 22);

        txtCashAmount.setEditable(false);
        txtCashAmount.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtCashAmount.setHorizontalAlignment(JTextField.RIGHT);
        txtCashAmount.setText("0.00");
        txtCashAmount.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel3.add(txtCashAmount);
        txtCashAmount.setBounds(430, 10, 120, 22);

        prmobac.setBackground(new java.awt.Color(204, 255, 204));
        prmobac.setBorder(BorderFactory.createEtchedBorder());

        jlapromo.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jlapromo.setText("Promotion Active");

        GroupLayout prmobacLayout = new GroupLayout(prmobac);
        prmobac.setLayout(prmobacLayout);
        // A trailing group with a growing leading gap right-aligns the 256-pixel "Promotion
        // Active" label inside its 270-pixel strip.
        prmobacLayout.setHorizontalGroup(
            prmobacLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, prmobacLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jlapromo, GroupLayout.PREFERRED_SIZE, 256, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        prmobacLayout.setVerticalGroup(
            prmobacLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(prmobacLayout.createSequentialGroup()
                .addComponent(jlapromo)
                .addGap(0, 1, Short.MAX_VALUE))
        );

        jPanel3.add(prmobac);
        // The two green banners are stacked at y 100 and y 130 in the right column, level with the
        // refund rows on the left.
        prmobac.setBounds(280, 100, 270, 20);

        // Net Amount, labelled by lblRefund, sits at y 130, below Refund Amount at y 100. The
        // field names are crossed relative to their labels: txtTotRefund sits next to "Refund
        // Amount" and txtRefund sits next to "Net Amount".
        txtRefund.setEditable(false);
        txtRefund.setBackground(new java.awt.Color(255, 255, 204));
        txtRefund.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtRefund.setForeground(new java.awt.Color(153, 0, 153));
        txtRefund.setHorizontalAlignment(JTextField.RIGHT);
        txtRefund.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel3.add(txtRefund);
        txtRefund.setBounds(140, 130, 120, 22);

        lblTotRefund.setFont(new java.awt.Font("Serif", 1, 14)); // NOI18N
        lblTotRefund.setForeground(new java.awt.Color(153, 0, 153));
        lblTotRefund.setText("Refund Amount");
        jPanel3.add(lblTotRefund);
        lblTotRefund.setBounds(10, 100, 110, 20);

        txtTotRefund.setEditable(false);
        txtTotRefund.setBackground(new java.awt.Color(255, 255, 204));
        txtTotRefund.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtTotRefund.setForeground(new java.awt.Color(153, 0, 153));
        txtTotRefund.setHorizontalAlignment(JTextField.RIGHT);
        txtTotRefund.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel3.add(txtTotRefund);
        txtTotRefund.setBounds(140, 100, 120, 22);

        lblRefund.setFont(new java.awt.Font("Serif", 1, 14)); // NOI18N
        lblRefund.setForeground(new java.awt.Color(153, 0, 153));
        lblRefund.setText("Net Amount");
        jPanel3.add(lblRefund);
        lblRefund.setBounds(10, 130, 90, 20);

        prmobacFree.setBackground(new java.awt.Color(204, 255, 204));
        prmobacFree.setBorder(BorderFactory.createEtchedBorder());

        jlapromoFree.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jlapromoFree.setText("Free Item Active");

        GroupLayout prmobacFreeLayout = new GroupLayout(prmobacFree);
        prmobacFree.setLayout(prmobacFreeLayout);
        // The free-item label is left-aligned and may grow past 256 pixels, unlike the promotion
        // label above, so the two banners line up differently.
        prmobacFreeLayout.setHorizontalGroup(
            prmobacFreeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(prmobacFreeLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlapromoFree, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE))
        );
        prmobacFreeLayout.setVerticalGroup(
            prmobacFreeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, prmobacFreeLayout.createSequentialGroup()
                .addGap(0, 1, Short.MAX_VALUE)
                .addComponent(jlapromoFree))
        );

        jPanel3.add(prmobacFree);
        prmobacFree.setBounds(280, 130, 270, 20);

        jLabel11.setFont(new java.awt.Font("Serif", 1, 14)); // NOI18N
        jLabel11.setForeground(new java.awt.Color(255, 51, 51));
        jLabel11.setText("Service Charge");
        jPanel3.add(jLabel11);
        jLabel11.setBounds(280, 70, 150, 20);

        txtServiceCharge.setEditable(false);
        txtServiceCharge.setFont(new java.awt.Font("Verdana", 1, 14)); // NOI18N
        txtServiceCharge.setForeground(new java.awt.Color(255, 51, 51));
        txtServiceCharge.setHorizontalAlignment(JTextField.RIGHT);
        txtServiceCharge.setText("0.00");
        txtServiceCharge.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel3.add(txtServiceCharge);
        txtServiceCharge.setBounds(430, 70, 120, 22);

        jPanel1.add(jPanel3);
        // The bottom panel spans y 300 to 460 in jPanel1, which together with the 472 preferred
        // height below gives the dialog its fixed size.
        jPanel3.setBounds(10, 300, 560, 160);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // jPanel1 is the only child of the content pane. Its preferred size is 570 by 472, and
        // pack sizes the window from that, since the null layout inside jPanel1 reports no size of
        // its own.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 570, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE)
        );

        pack();
        // A null argument centres the dialog on the screen. This has to come after pack, because
        // centring uses the final window size.
        setLocationRelativeTo(null);
    }
}
