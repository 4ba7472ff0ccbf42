/*
 * A modal Swing dialog that lets the user pick one item-master download option and records that
 * choice as boolean flags on an FDFileDownloadMainCtrl it creates. The constructor clears every
 * flag before the dialog is shown. The Download button, by mouse click or by Enter, sets the flag
 * matching the selected radio button and disposes the dialog. The Close button sets only the close
 * flag. The PLU option also needs a non-blank code, typed into a field that becomes editable once
 * that option is picked. Exceptions raised in the download and key handlers are kept and can be
 * read through getException.
 */
package FileDownload;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

public class FDItemMasDwnOpt extends javax.swing.JDialog {
    /**
     * Holds the last exception caught by the download click handler or either key handler. It
     * stays null if none failed, and the dialog stays open when one does.
     */
    private Exception  _exception;
    /**
     * Controller that receives the chosen option. It is created in the constructor, and this class
     * only ever sets its flags to true after the initial reset.
     */
    private FDFileDownloadMainCtrl _filCtrl;
    public FDItemMasDwnOpt(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        _filCtrl = new FDFileDownloadMainCtrl();
        // Every flag is reset to false first, so after one successful Download at most one option
        // flag is true. If the dialog is closed any other way, all flags stay false.
        _filCtrl.setBolall(false);
        _filCtrl.setBolselctdPlu(false);
        _filCtrl.setBoldwnClose(false);
        _filCtrl.setBoldwnFMCG(false);
        _filCtrl.setBoldwnGM(false);
        _filCtrl.setBoldwnPerishble(false);
        _filCtrl.setBoldwnAltBarCode(false);
        _filCtrl.setBoldwnNewItemLastSeven(false);
        
        // Deferred to the event queue so the focus request runs after construction has finished
        // and the button can take focus. A user can then press Enter straight away, which goes to
        // cmbDwnloadKeyPressed.
        javax.swing.SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                cmbDwnload.requestFocus();
            }
        });
    }

  
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents()
    {
        buttonGroup1 = new javax.swing.ButtonGroup();
        optAllItm = new javax.swing.JRadioButton();
        optPlu = new javax.swing.JRadioButton();
        txtPlucode = new javax.swing.JTextField();
        cmbDwnload = new javax.swing.JButton();
        cmbclose = new javax.swing.JButton();
        optFMCG = new javax.swing.JRadioButton();
        optGM = new javax.swing.JRadioButton();
        optperish = new javax.swing.JRadioButton();
        optAltBar = new javax.swing.JRadioButton();
        optNewItems = new javax.swing.JRadioButton();

        // The title-bar close does nothing by itself. Only the Download and Close handlers dispose
        // the dialog, unless a caller adds its own window listener, as main does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        // All seven radio buttons share this group, so exactly one is selected at a time, starting
        // with "all items". The download handlers rely on this when they test each button with
        // independent ifs.
        buttonGroup1.add(optAllItm);
        optAllItm.setFont(new java.awt.Font("Verdana", 1, 11)); // NOI18N
        optAllItm.setSelected(true);
        optAllItm.setText("Download All Items");

        buttonGroup1.add(optPlu);
        optPlu.setFont(new java.awt.Font("Verdana", 1, 11)); // NOI18N
        optPlu.setText("Download this PLU");
        // Only the PLU option has a listener. Choosing another option afterwards leaves the field
        // editable, but its text is read only while optPlu is selected.
        optPlu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                optPluActionPerformed(evt);
            }
        });

        // The field starts read-only, so a PLU can be typed only after optPlu has been chosen.
        txtPlucode.setEditable(false);
        txtPlucode.setFont(new java.awt.Font("Verdana", 1, 11)); // NOI18N

        cmbDwnload.setFont(new java.awt.Font("Verdana", 1, 11)); // NOI18N
        cmbDwnload.setText("Download");
        cmbDwnload.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbDwnloadActionPerformed(evt);
            }
        });
        // The keyboard path mirrors the click path: Enter downloads, and the Right arrow moves
        // focus to Close.
        cmbDwnload.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbDwnloadKeyPressed(evt);
            }
        });

        cmbclose.setFont(new java.awt.Font("Verdana", 1, 11)); // NOI18N
        cmbclose.setText("Close");
        cmbclose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbcloseActionPerformed(evt);
            }
        });
        cmbclose.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbcloseKeyPressed(evt);
            }
        });

        buttonGroup1.add(optFMCG);
        optFMCG.setFont(new java.awt.Font("Verdana", 1, 11)); // NOI18N
        optFMCG.setText("FMCG Items Download");

        buttonGroup1.add(optGM);
        optGM.setFont(new java.awt.Font("Verdana", 1, 11)); // NOI18N
        optGM.setText("GM Items Download");

        buttonGroup1.add(optperish);
        optperish.setFont(new java.awt.Font("Verdana", 1, 11)); // NOI18N
        optperish.setText("Perishable Download");

        buttonGroup1.add(optAltBar);
        optAltBar.setFont(new java.awt.Font("Verdana", 1, 11)); // NOI18N
        optAltBar.setText("ALT_BAR_CODE Download");

        buttonGroup1.add(optNewItems);
        optNewItems.setFont(new java.awt.Font("Verdana", 1, 11)); // NOI18N
        optNewItems.setText("Last 7 days introduced Items");

        // Download and Close sit side by side at the bottom. The options are stacked with 18-pixel
        // gaps, and the 97-pixel PLU field shares a baseline with optPlu.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(cmbDwnload, GroupLayout.DEFAULT_SIZE, 137, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmbclose, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                        .addGap(50, 50, 50))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(optGM)
                            .addComponent(optFMCG)
                            .addComponent(optAllItm)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(optPlu)
                                .addGap(18, 18, 18)
                                .addComponent(txtPlucode, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(optperish, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(optAltBar, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE))
                            .addComponent(optNewItems, GroupLayout.PREFERRED_SIZE, 230, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(23, 23, 23)
                .addComponent(optAllItm)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(optPlu)
                    .addComponent(txtPlucode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(optFMCG)
                .addGap(18, 18, 18)
                .addComponent(optGM)
                .addGap(18, 18, 18)
                .addComponent(optperish)
                .addGap(18, 18, 18)
                .addComponent(optAltBar)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 11, Short.MAX_VALUE)
                .addComponent(optNewItems)
                .addGap(24, 24, 24)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cmbDwnload, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmbclose, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // pack sizes the dialog to the layout's preferred sizes, and a null argument to
        // setLocationRelativeTo centres it on the screen.
        pack();
        setLocationRelativeTo(null);
    }
    // </editor-fold>                        

    private void cmbDwnloadActionPerformed(ActionEvent evt) {
        try
        {
            // The checks are separate ifs rather than else-ifs. Because the button group allows a
            // single selection, only one branch ever sets a flag.
            if(optAllItm.isSelected())
            {
                _filCtrl.setBolall(true);

            }
            if(optPlu.isSelected())
            {
                // The text is trimmed before the emptiness test, so a whitespace-only entry counts
                // as missing. For example, " 4711 " is stored as "4711".
                if(!txtPlucode.getText().trim().equalsIgnoreCase(""))
                {
                    _filCtrl.setBolselctdPlu(true);
                    _filCtrl.setPlu(txtPlucode.getText().trim());
                }
                else
                {
                    // A blank code shows an error, puts the cursor back in the field and returns
                    // before dispose. The dialog stays open and no flag is set, so the user can
                    // correct the entry and press Download again.
                    JOptionPane.showMessageDialog(this,
                            "Please Add the Plu code","Error",JOptionPane.ERROR_MESSAGE);
                    txtPlucode.requestFocus();
                    return;
                }
            }
            if( optFMCG.isSelected())
            {
                _filCtrl.setBoldwnFMCG(true);
            }
            if( optGM.isSelected())
            {
                _filCtrl.setBoldwnGM(true);
            }
            if( optperish.isSelected())
            {
                _filCtrl.setBoldwnPerishble(true);
            }
            if( optAltBar.isSelected())
            {
                _filCtrl.setBoldwnAltBarCode(true);
            }
            if(optNewItems.isSelected())
            {
                _filCtrl.setBoldwnNewItemLastSeven(true);
            }
            // Disposing the modal dialog ends the caller's blocking setVisible call, after which
            // the caller can act on the flags.
            dispose();
        }
        catch(Exception e)
        {
            // On failure the dialog is not disposed. The trace is printed and the exception is
            // kept for getException.
            e.printStackTrace();
            _exception=e;
        }
    }

    /**
     * Repeats the click handler's option-to-flag logic for the Enter key, so any change to one
     * must be copied to the other, or mouse and keyboard will behave differently.
     */
    private void cmbDwnloadKeyPressed(KeyEvent evt) {
        try
        {
            if(evt.getKeyCode()==KeyEvent.VK_ENTER)
            {
                if(optAllItm.isSelected())
                {
                    _filCtrl.setBolall(true);
                }
                if(optPlu.isSelected())
                {
                    if(!txtPlucode.getText().trim().equalsIgnoreCase(""))
                    {
                        _filCtrl.setBolselctdPlu(true);
                        _filCtrl.setPlu(txtPlucode.getText().trim());
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(this,
                                "Please Add the Plu code","Error",JOptionPane.ERROR_MESSAGE);
                        txtPlucode.requestFocus();
                        return;
                    }
                }
                if( optFMCG.isSelected())
                {
                    _filCtrl.setBoldwnFMCG(true);
                }
                if( optGM.isSelected())
                {
                    _filCtrl.setBoldwnGM(true);
                }
                if( optperish.isSelected())
                {
                    _filCtrl.setBoldwnPerishble(true);
                }
                if( optAltBar.isSelected())
                {
                    _filCtrl.setBoldwnAltBarCode(true);
                }
                if(optNewItems.isSelected())
                {
                    _filCtrl.setBoldwnNewItemLastSeven(true);
                }
                dispose();
            }
            // Together with the Left-arrow check in cmbcloseKeyPressed, this lets the arrow keys
            // move focus between the two buttons.
            if(evt.getKeyCode()==KeyEvent.VK_RIGHT)
            {
                cmbclose.requestFocus();
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
            _exception=e;
        }
    }

    /**
     * Unlike the key handlers, this has no try block, so an exception from the controller here is
     * not stored in _exception.
     */
    private void cmbcloseActionPerformed(ActionEvent evt)
    {
        _filCtrl.setBoldwnClose(true);
        dispose();
    }

    private void cmbcloseKeyPressed(KeyEvent evt) {
        try
        {
            // Enter on Close does the same as clicking it: it sets the close flag and disposes the
            // dialog.
            if(evt.getKeyCode()==KeyEvent.VK_ENTER)
            {
                _filCtrl.setBoldwnClose(true);
                dispose();
            }
            if(evt.getKeyCode()==KeyEvent.VK_LEFT)
            {
                cmbDwnload.requestFocus();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            _exception=e;
        }
    }

    /**
     * The selection check guards the action event. The field is enabled and focused so the PLU can
     * be typed at once.
     */
    private void optPluActionPerformed(ActionEvent evt) {
        if(optPlu.isSelected())
        {
            txtPlucode.setEditable(true);
            txtPlucode.requestFocus();
        }
    }


    /**
     * Standalone launcher that opens the dialog with a new, never-shown JFrame as its parent.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                FDItemMasDwnOpt dialog = new FDItemMasDwnOpt(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    // Needed because the dialog ignores the title-bar close. Without this
                    // listener, a standalone run could not be closed from the window frame.
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify                     
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton cmbDwnload;
    private javax.swing.JButton cmbclose;
    private javax.swing.JRadioButton optAllItm;
    private javax.swing.JRadioButton optAltBar;
    private javax.swing.JRadioButton optFMCG;
    private javax.swing.JRadioButton optGM;
    private javax.swing.JRadioButton optNewItems;
    private javax.swing.JRadioButton optPlu;
    private javax.swing.JRadioButton optperish;
    private javax.swing.JTextField txtPlucode;
    // End of variables declaration                   
    public Exception getException()
    {
        return _exception;
    }
}
