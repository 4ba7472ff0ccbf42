/*
 * Shows a small Swing frame with a message label and YES and NO buttons and reports the choice as
 * 1 or 0. Mouse clicks and the Enter key on a button set the shared _boolSelectYes flag, and the
 * Right and Left arrow keys move focus between the buttons. showMessageDialog sets the label and
 * title, queues focus onto the default button, shows the frame and then turns the flag into its
 * return value. Closing the frame with the window control exits the whole application because of
 * EXIT_ON_CLOSE.
 */
package Billing;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class BillOptionPane extends JFrame {

    /**
     * Set false only in the constructor, so on a reused frame a YES from an earlier question is
     * still set when the next one is read.
     */
    private boolean _boolSelectYes;
    private JButton btnNO;
    private JButton btnYes;
    private JLabel lblDisplay;
    private JLabel lblicon;

    public BillOptionPane() {
        initComponents();
        _boolSelectYes = false;
    }

    private void initComponents() {
        btnYes = new JButton();
        btnNO = new JButton();
        lblDisplay = new JLabel();
        lblicon = new JLabel();
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        btnYes.setText("YES");
        btnYes.setHorizontalTextPosition(0);
        btnYes.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnYesActionPerformed(evt);
            }
        });
        btnYes.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                btnYesKeyPressed(evt);
            }
        });
        btnNO.setText("NO");
        btnNO.setHorizontalTextPosition(0);
        btnNO.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnNOActionPerformed(evt);
            }
        });
        btnNO.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                btnNOKeyPressed(evt);
            }
        });
        lblDisplay.setHorizontalAlignment(0);
        // Placeholder text shown until showMessageDialog replaces it.
        lblDisplay.setText("DISPLAY TEXT");
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(23, 23, 23).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblicon, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE).addComponent(btnYes)).addGap(16, 16, 16).addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(btnNO).addComponent(lblDisplay, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)).addContainerGap(31, 32767)));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(23, 23, 23).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblDisplay, -1, 24, 32767).addComponent(lblicon, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)).addGap(18, 18, 18).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(btnYes).addComponent(btnNO)).addContainerGap()));
        pack();
    }

    private void btnYesActionPerformed(ActionEvent evt) {
        _boolSelectYes = true;
    }

    private void btnNOActionPerformed(ActionEvent evt) {
        _boolSelectYes = false;               
    }

    /**
     * Enter selects YES, and Right moves focus to NO so the keyboard can switch answers without a
     * mouse.
     */
    private void btnYesKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            _boolSelectYes = true;
        }
        if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            btnNO.requestFocus();
        }
    }

    /**
     * Enter selects NO, and Left moves focus back to YES.
     */
    private void btnNOKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            _boolSelectYes = false;
        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            btnYes.requestFocus();
        }
    }

    /**
     * Opens an empty frame on the Swing event thread for a standalone look at the layout.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                new BillOptionPane().setVisible(true);
            }
        });
    }

    /**
     * Returns 1 only when the flag is set after show() returns; otherwise it throws and catches an
     * exception internally, so 0 means either NO or no choice at all.
     */
    public int showMessageDialog(final String prm_strDisPlayText, final String prm_strHeadText, final int prm_intSelectOption) {
        int m_intReturn = 0;
        try {
            lblDisplay.setText(prm_strDisPlayText);
            setTitle(prm_strHeadText);
            // Option 1 puts focus on YES, and any other value puts it on NO; the request is queued
            // with invokeLater so it runs after the frame has been shown.
            if (prm_intSelectOption == 1) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        btnYes.requestFocus();
                    }
                });
            } else {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        btnNO.requestFocus();
                    }
                });
            }
            show();
            if (_boolSelectYes) {
                m_intReturn = 1;
            } else {
                throw new Exception("no selected");
            }
        } catch (Exception e) {
            e.printStackTrace();
            m_intReturn = 0;
        }
        return m_intReturn;
    }
}
