/*
 * Shows a small modal dialog where the user types a date into a digit-only year-month-day mask,
 * then confirms or cancels. Confirming runs date(), which range-checks month and day and then
 * calls validatedates. That method compares the date with the bill header's system date and
 * updates a row of pos_sys_parameters inside a transaction. Only when every step passes is the
 * date stored on the shared ConnectionPosDB as its back date, and its complete-day flag, cleared
 * by the constructor, set true. Failures are shown in a message box and kept in _exception.
 */
package EvmeTo;

import Billing.BillHeader;

import dbAccess.ConnectionPosDB;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

public class DateValidate extends JDialog
{

    private static JFormattedTextField ftf1;
    private ConnectionPosDB _dbConnection;
    private BillHeader _bllHeader;
    /**
     * Last exception caught by a handler or by validatedates, null until one occurs.
     */
    private Exception _exception;
    private JButton cmbCan;
    private JButton cmbConfrm;
    private JFormattedTextField datdat;

    /**
     * The shared connection's complete-day flag is cleared on each construction, so afterwards it
     * is true only if date() succeeded in this dialog.
     */
    public DateValidate(Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
        _dbConnection = ConnectionPosDB.getConnectionPosDB();
        _bllHeader = new BillHeader();
        _dbConnection.setBolcompleteday(false);
		
    }

    private void initComponents()
    {
        cmbConfrm = new JButton();
        datdat = new JFormattedTextField();
        cmbCan = new JButton();
        // The title-bar close button does not hide the dialog by itself; it closes through the
        // dispose calls in the Confirm and Cancel handlers.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Date Validation");
        setIconImage(null);
        setName("Date Validation");
        setResizable(false);
        cmbConfrm.setFont(new Font("Serif", 0, 12));
        cmbConfrm.setText("Confirm");
        cmbConfrm.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt)
            {
                cmbConfrmActionPerformed(evt);
            }

        });
        cmbConfrm.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt)
            {
                cmbConfrmKeyPressed(evt);
            }

        });
        datdat.setBackground(new Color(255, 255, 204));
        datdat.setBorder(BorderFactory.createBevelBorder(1));
        try
        {
            // Each # takes one digit and the dashes are fixed, so the text keeps three
            // dash-separated parts for date() and validatedates to split.
            datdat.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new MaskFormatter("####-##-##")));
        }
        catch(ParseException ex)
        {
            ex.printStackTrace();
        }
        datdat.setHorizontalAlignment(0);
        datdat.setFont(new Font("Serif", 1, 13));
        datdat.addKeyListener(new KeyAdapter() {

            public void keyTyped(KeyEvent evt)
            {
                datdatKeyTyped(evt);
            }

            public void keyPressed(KeyEvent evt)
            {
                datdatKeyPressed(evt);
            }

        });
        cmbCan.setFont(new Font("Serif", 0, 12));
        cmbCan.setText("Cancel");
        cmbCan.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt)
            {
                cmbCanActionPerformed(evt);
            }

        });
        cmbCan.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt)
            {
                cmbCanKeyPressed(evt);
            }

        });
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Size -2 is GroupLayout.PREFERRED_SIZE, pinning each component to its given width, and
        // 32767 lets the trailing gap stretch.
        layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap()

        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)

        .addComponent(datdat, -2, 178, -2).addGroup(layout.createSequentialGroup().addComponent(cmbConfrm, -2, 94, -2).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(cmbCan, -2, 82, -2))).addContainerGap(26, 32767)));
        layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(datdat, -2, 27, -2).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(cmbConfrm, -2, 40, -2).addComponent(cmbCan, -2, 39, -2)).addContainerGap(17, 32767)));
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the fixed 226 by 133 dialog; on a 1920-pixel-wide screen x is (1920 - 226) / 2 =
        // 847.
        setBounds((screenSize.width - 226) / 2, (screenSize.height - 133) / 2, 226, 133);
    }

    /**
     * On failure date() has already shown its error; here the text is selected and focused for
     * retyping and the dialog stays open, while success closes it.
     */
    private void cmbConfrmActionPerformed(ActionEvent evt)
    {
        try
        {
            if(date() == 0)
            {
                datdat.selectAll();
                datdat.requestFocus();
                throw new Exception(getException().getLocalizedMessage());
            } else
            {
                dispose();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            _exception = e;
        }
    }

    private void datdatKeyTyped(KeyEvent evt)
    {
        char c = evt.getKeyChar();
        // Only digits, backspace and delete pass; any other typed character beeps and is consumed,
        // since the mask supplies the dashes itself.
        if(!Character.isDigit(c) && c != '\b' && c != '\177')
        {
            getToolkit().beep();
            evt.consume();
        }
    }

    private void cmbCanKeyPressed(KeyEvent evt)
    {
        try
        {
            // Enter on Cancel closes the dialog; the left arrow moves focus back to Confirm.
            if(evt.getKeyCode() == KeyEvent.VK_ENTER)
                dispose();
            if(evt.getKeyCode() == KeyEvent.VK_LEFT)
                cmbConfrm.requestFocus();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            _exception = e;
        }
    }

    /**
     * Returns 1 once the date has passed every check and been stored, otherwise 0 after an error
     * box.
     */
    public int date()
    {
        try
        {
            System.out.println(datdat.getText());
            // Unfilled mask positions are spaces, so a partly typed date makes parseInt throw
            // NumberFormatException, which lands in the catch below and has its message shown.
            String temp[] = datdat.getText().split("-");
            String dl1_year = temp[0];
            String dl1_month = temp[1];
            String dl1_day = temp[2];
            // The month must lie from 0 to 13 and the day from 0 to 32 inclusive; month 14 throws
            // "month invalid", day 33 "day invalid".
            if(13 < Integer.parseInt(dl1_month) || 0 > Integer.parseInt(dl1_month))
                throw new Exception("month invalid");
            if(32 < Integer.parseInt(dl1_day) || 0 > Integer.parseInt(dl1_day))
                throw new Exception("day invalid");
            String sysdate = _bllHeader.getStrsysDate();
            _bllHeader.getStruser_id();
            // validatedates returns 0 after storing its exception, so its message is rethrown here
            // to reach the error box.
            if(validatedates(sysdate, datdat.getText()) == 0)
                throw new Exception(getException().getLocalizedMessage());
            // The back date is set before the flag turns true, and neither is touched when any
            // earlier check throws.
            _dbConnection.setStrbackdate(datdat.getText());
            _dbConnection.setBolcompleteday(true);
            return 1;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", 0);
        }
        return 0;
    }

    private void cmbCanActionPerformed(ActionEvent evt)
    {
        dispose();
    }

    private void datdatKeyPressed(KeyEvent evt)
    {
        try
        {
            // Enter only moves focus to Confirm, where a further Enter or a click validates;
            // Escape selects the text for overwriting.
            if(evt.getKeyCode() == KeyEvent.VK_ENTER)
                cmbConfrm.requestFocus();
            if(evt.getKeyCode() == KeyEvent.VK_ESCAPE)
                datdat.selectAll();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            _exception = e;
        }
    }

    private void cmbConfrmKeyPressed(KeyEvent evt)
    {
        try
        {
            // The right arrow moves focus to Cancel; Enter confirms the same way the button
            // click does.
            if(evt.getKeyCode() == KeyEvent.VK_RIGHT)
                cmbCan.requestFocus();
            if(evt.getKeyCode() == KeyEvent.VK_ENTER)
                if(date() == 0)
                {
                    throw new Exception(getException().getLocalizedMessage());
                } else
                {
                    dispose();
                    return;
                }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            _exception = e;
        }
    }

    /**
     * Returns 1 if the typed date lies close enough to the system date and the parameter update
     * commits, otherwise 0 with the cause in _exception; a missing part or non-number in either
     * string throws and yields 0.
     */
    public int validatedates(String prmdat1, String prm_dat2)
    {
        try
        {
            String datBank1[] = prmdat1.split("-");
            int m_intBYear1 = Integer.parseInt(datBank1[0]);
            int m_intBMonth1 = Integer.parseInt(datBank1[1]);
            int m_intBDate1 = Integer.parseInt(datBank1[2]);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String tempBank2[] = prm_dat2.split("-");
            int m_intBYear2 = Integer.parseInt(tempBank2[0]);
            int m_intBMonth2 = Integer.parseInt(tempBank2[1]);
            int m_intBDate2 = Integer.parseInt(tempBank2[2]);
            Calendar first = Calendar.getInstance();
            Calendar secondup = Calendar.getInstance();
            // Calendar months are zero-based, so the one-based months are reduced by one before
            // setting.
            first.set(m_intBYear1, m_intBMonth1 - 1, m_intBDate1);
            secondup.set(m_intBYear2, m_intBMonth2 - 1, m_intBDate2);
            System.out.println(prmdat1 + " " + prm_dat2);
            System.out.println(daysBetween(first.getTime(), secondup.getTime()));
            // Both Calendars keep the current time of day, so only the set fields differ: a date
            // two days after the system date gives (172800000 + 3600000) / 86400000 = 2 and is
            // rejected, one day after gives 1 and passes.
            if(daysBetween(first.getTime(), secondup.getTime()) > 1L)
                throw new Exception("date1 cannot be greater than System Date");
            Calendar second = Calendar.getInstance();
            second.set(m_intBYear2, m_intBMonth2 - 1, m_intBDate2);
            System.out.println(daysBetween(first.getTime(), second.getTime()));
            // Division truncates toward zero, so a date one day earlier gives (-86400000 +
            // 3600000) / 86400000 = 0 and passes, while two days earlier gives -1 and is rejected.
            if(daysBetween(first.getTime(), second.getTime()) <= -1L)
                throw new Exception("date1 cannot be less than 2 days from System Date");
            ConnectionPosDB _dbconnectionPos = ConnectionPosDB.getConnectionPosDB();
            // Opens the shared connection only when none exists yet, then wraps the update in a
            // transaction.
            if(_dbconnectionPos.getConn() == null)
                _dbconnectionPos.getConnection();
            if(_dbconnectionPos.startTransaction() == 0)
                throw new Exception(_dbconnectionPos.getException().getLocalizedMessage());
            // Sets NUM_VAL to '0' on one parameter code and records the bill header's user id and
            // system date as modifier and modification date.
            String m_strSQLseq = "update pos_sys_parameters set NUM_VAL='0'" + ",MOD_BY=?,MOD_DATE=?" + " where para_code='FRIMIURL'";
            PreparedStatement stmntpos = _dbconnectionPos.getConn().prepareStatement(m_strSQLseq);
            stmntpos.setString(1, _bllHeader.getStruser_id());
            stmntpos.setString(2, _bllHeader.getStrsysDate());
            // Zero updated rows counts as failure, so the parameter row must already exist.
            if(stmntpos.executeUpdate() <= 0)
                throw new Exception(" Error occured in Update SEQ to pos_sys_parameters " + "");
            if(_dbconnectionPos.endTransaction() == 0)
                throw new Exception(_dbconnectionPos.getException().getLocalizedMessage());
            return 1;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            _exception = e;
        }
        return 0;
    }

    /**
     * Returns whole days from prm_d1 to prm_d2, negative when prm_d2 is earlier; dates 23 hours
     * apart give (82800000 + 3600000) / 86400000 = 1.
     */
    public static long daysBetween(Date prm_d1, Date prm_d2)
    {
        // the extra hour keeps a daylight-saving shift from dropping a day
        long ONE_HOUR = 0x36ee80L;
        return (prm_d2.getTime() - prm_d1.getTime() + ONE_HOUR) / 86400000L;
    }

    /**
     * Runs the dialog alone on the event thread with a new, unshown parent frame; closing it from
     * the title bar ends the program.
     */
    public static void main(String args[])
    {
        EventQueue.invokeLater(new Runnable() {

            public void run()
            {
                DateValidate dialog = new DateValidate(new JFrame(), true);
                dialog.addWindowListener(new WindowAdapter() {

                    public void windowClosing(WindowEvent e)
                    {
                        System.exit(0);
                    }

                });
                dialog.setVisible(true);
            }
        });
    }

    public Exception getException()
    {
        return _exception;
    }


}
