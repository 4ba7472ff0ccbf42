/*
 * Provides an on-screen keyboard panel that edits a JTextField chosen through setTxtfld. The
 * constructors build a fixed grid of buttons with absolute positions and register the panel itself
 * as the listener of each, so every press goes through actionPerformed, which reads the field's
 * text, changes it by the pressed key and writes it back. CAPS LOCK toggles the case of appended
 * letters. ENTER records confirmation in _bolEnter and ESC clears the text, and both then close
 * the enclosing window. A numbers-only mode disables every key except the numeric pad, dot, BACK,
 * ESC and ENTER.
 */
package Billing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class KeyBoard extends javax.swing.JPanel implements java.awt.event.ActionListener 
{
   /**
    * Target field that every key press reads from and writes back to; it must be set through
    * setTxtfld before the first press, since actionPerformed calls getText on it directly.
    */
   private JTextField txtfld=null;
   /**
    * Case state toggled by CAPS LOCK: true appends letters in lower case, false in upper case. It
    * starts true, so a fresh keyboard types lower case.
    */
   boolean issimple=true;
   /**
    * Set true only when ENTER is pressed and never reset here, so after the window closes it tells
    * whether the input was confirmed rather than cancelled with ESC; a reused instance keeps true
    * once set.
    */
   public  boolean _bolEnter=false;
    /**
     * Builds the buttons first, because assignActionListener only reaches components already added
     * to the panel.
     */
    public KeyBoard() {
        initComponents();
        assignActionListener(this);
    }
    /**
     * Any non-empty argument switches to the numeric layout; its content is not otherwise used.
     * Listeners are attached before disabling, and disabled buttons stay registered but fire no
     * events.
     */
    public KeyBoard(String prm_strNoOnly) {
        initComponents();
        assignActionListener(this);
        if(!prm_strNoOnly.equals(""))
            enableNumbersOnly(this);
    }
    /**
     * Registers this panel on every direct JButton child of c; nested containers are not searched.
     * Calling it again on the same container adds the panel a second time, so each press would be
     * handled twice.
     */
    public void assignActionListener(Container c) {
        Component[] components=c.getComponents();
        for (int i=0; i<components.length; i++) {
            if (components[i] instanceof JButton) {
               ((JButton)components[i]).addActionListener(this);
            }
        }
    }
    /**
     * Disables every direct JButton child of c, then re-enables the digit keys, the dot, BACK, ESC
     * and ENTER of this panel whatever c is; SPACE, CAPS LOCK, letters and punctuation stay
     * disabled.
     */
    public void enableNumbersOnly(Container c) {
        Component[] components=c.getComponents();
        for (int i=0; i<components.length; i++) {
            if (components[i] instanceof JButton) {
               ((JButton)components[i]).setEnabled(false);
            }
        }
        this.BACK.setEnabled(true);
        this.NDOT.setEnabled(true);
        this.N0.setEnabled(true);
        this.N1.setEnabled(true);
        this.N2.setEnabled(true);
        this.N3.setEnabled(true);
        this.N4.setEnabled(true);
        this.N5.setEnabled(true);
        this.N6.setEnabled(true);
        this.N7.setEnabled(true);
        this.N8.setEnabled(true);
        this.N9.setEnabled(true);
        this.ESC.setEnabled(true);
        this.ENTER.setEnabled(true);
        
    }
    /**
     * Creates all buttons and places them with absolute pixel bounds on an 800 by 250 panel: five
     * rows 50 pixels high, letter keys 60 wide from x 0 to 600, a numeric pad from x 620 to 800,
     * and double-width ESC, BACK, CAPS LOCK, ENTER and 0 keys.
     */
    private void initComponents() {

        Q1 = new javax.swing.JButton();
        Q = new javax.swing.JButton();
        I = new javax.swing.JButton();
        W = new javax.swing.JButton();
        E = new javax.swing.JButton();
        R = new javax.swing.JButton();
        T = new javax.swing.JButton();
        Y = new javax.swing.JButton();
        U = new javax.swing.JButton();
        P = new javax.swing.JButton();
        O = new javax.swing.JButton();
        A = new javax.swing.JButton();
        K = new javax.swing.JButton();
        S = new javax.swing.JButton();
        D = new javax.swing.JButton();
        F = new javax.swing.JButton();
        G = new javax.swing.JButton();
        H = new javax.swing.JButton();
        J = new javax.swing.JButton();
        QUOT = new javax.swing.JButton();
        L = new javax.swing.JButton();
        BACK = new javax.swing.JButton();
        GREATER = new javax.swing.JButton();
        X = new javax.swing.JButton();
        C = new javax.swing.JButton();
        V = new javax.swing.JButton();
        B = new javax.swing.JButton();
        N = new javax.swing.JButton();
        M = new javax.swing.JButton();
        SLASH = new javax.swing.JButton();
        LESS = new javax.swing.JButton();
        Z = new javax.swing.JButton();
        SPACE = new javax.swing.JButton();
        ENTER = new javax.swing.JButton();
        CAPSLOCK = new javax.swing.JButton();
        ESC = new javax.swing.JButton();
        N9 = new javax.swing.JButton();
        N7 = new javax.swing.JButton();
        N8 = new javax.swing.JButton();
        N6 = new javax.swing.JButton();
        N4 = new javax.swing.JButton();
        N5 = new javax.swing.JButton();
        N3 = new javax.swing.JButton();
        N0 = new javax.swing.JButton();
        N2 = new javax.swing.JButton();
        NDOT = new javax.swing.JButton();
        N1 = new javax.swing.JButton();

        Q1.setText("Q");

        setBorder(BorderFactory.createEtchedBorder()
        );
        setPreferredSize(new java.awt.Dimension(800, 250));
        // AbsoluteLayout places each child at the exact x, y, width and height of its
        // AbsoluteConstraints, so the keys keep their positions and sizes when the panel is
        // resized.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        Q.setText("Q");
        add(Q, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 50, 60, 50));

        I.setText("I");
        add(I, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 50, 60, 50));

        W.setText("W");
        add(W, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 50, 60, 50));

        E.setText("E");
        add(E, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 50, 60, 50));

        R.setText("R");
        add(R, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 50, 60, 50));

        T.setText("T");
        add(T, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 50, 60, 50));

        Y.setText("Y");
        add(Y, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 50, 60, 50));

        U.setText("U");
        add(U, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 50, 60, 50));

        P.setText("P");
        add(P, new org.netbeans.lib.awtextra.AbsoluteConstraints(540, 50, 60, 50));

        O.setText("O");
        add(O, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 50, 60, 50));

        A.setText("A");
        add(A, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 100, 60, 50));

        K.setText("K");
        add(K, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 100, 60, 50));

        S.setText("S");
        // S, F, H, J, X, V, M, BACK, CAPS LOCK and 9 also get a listener that calls an empty
        // handler; it runs alongside the panel's own listener added in the constructor, and all
        // the editing happens in actionPerformed.
        S.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SActionPerformed(evt);
            }
        });
        add(S, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 100, 60, 50));

        D.setText("D");
        add(D, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 100, 60, 50));

        F.setText("F");
        F.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                FActionPerformed(evt);
            }
        });
        add(F, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 100, 60, 50));

        G.setText("G");
        add(G, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 100, 60, 50));

        H.setText("H");
        H.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                HActionPerformed(evt);
            }
        });
        add(H, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 100, 60, 50));

        J.setText("J");
        J.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                JActionPerformed(evt);
            }
        });
        add(J, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 100, 60, 50));

        QUOT.setText("'");
        add(QUOT, new org.netbeans.lib.awtextra.AbsoluteConstraints(540, 100, 60, 50));

        L.setText("L");
        add(L, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 100, 60, 50));

        BACK.setText("BACK");
        BACK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                BACKActionPerformed(evt);
            }
        });
        // BACK and ESC sit on the top row at y 0, above the letters, at opposite ends of the
        // letter block.
        add(BACK, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 0, 120, 50));

        GREATER.setText("<");
        add(GREATER, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 150, 60, 50));

        X.setText("X");
        X.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                XActionPerformed(evt);
            }
        });
        add(X, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 150, 60, 50));

        C.setText("C");
        add(C, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 150, 60, 50));

        V.setText("V");
        V.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                VActionPerformed(evt);
            }
        });
        add(V, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 150, 60, 50));

        B.setText("B");
        add(B, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 150, 60, 50));

        N.setText("N");
        add(N, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 150, 60, 50));

        M.setText("M");
        M.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                MActionPerformed(evt);
            }
        });
        add(M, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 150, 60, 50));

        SLASH.setText("/");
        add(SLASH, new org.netbeans.lib.awtextra.AbsoluteConstraints(540, 150, 60, 50));

        LESS.setText(">");
        add(LESS, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 150, 60, 50));

        Z.setText("Z");
        add(Z, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 150, 60, 50));

        SPACE.setText("SPACE");
        // SPACE spans six key widths, 360 pixels, between CAPS LOCK and ENTER on the bottom row.
        add(SPACE, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 200, 360, 50));

        ENTER.setText("ENTER");
        add(ENTER, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 200, 120, 50));

        CAPSLOCK.setText("CAPS LOCK");
        CAPSLOCK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CAPSLOCKActionPerformed(evt);
            }
        });
        add(CAPSLOCK, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 200, 120, 50));

        ESC.setText("ESC");
        add(ESC, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 120, 50));

        N9.setText("9");
        N9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                N9ActionPerformed(evt);
            }
        });
        add(N9, new org.netbeans.lib.awtextra.AbsoluteConstraints(740, 50, 60, 50));

        N7.setText("7");
        add(N7, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 50, 60, 50));

        N8.setText("8");
        add(N8, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 50, 60, 50));

        N6.setText("6");
        add(N6, new org.netbeans.lib.awtextra.AbsoluteConstraints(740, 100, 60, 50));

        N4.setText("4");
        add(N4, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 100, 60, 50));

        N5.setText("5");
        add(N5, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 100, 60, 50));

        N3.setText("3");
        add(N3, new org.netbeans.lib.awtextra.AbsoluteConstraints(740, 150, 60, 50));

        N0.setText("0");
        add(N0, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 200, 120, 50));

        N2.setText("2");
        add(N2, new org.netbeans.lib.awtextra.AbsoluteConstraints(680, 150, 60, 50));

        NDOT.setText(".");
        add(NDOT, new org.netbeans.lib.awtextra.AbsoluteConstraints(740, 200, 60, 50));

        N1.setText("1");
        add(N1, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 150, 60, 50));
    }                                       

    private void SActionPerformed(java.awt.event.ActionEvent evt) {                                  
    }                                 

    private void FActionPerformed(java.awt.event.ActionEvent evt) {                                  
    }                                 

    private void HActionPerformed(java.awt.event.ActionEvent evt) {                                  
    }                                 

    private void JActionPerformed(java.awt.event.ActionEvent evt) {                                  
    }                                 

    private void XActionPerformed(java.awt.event.ActionEvent evt) {                                  
    }                                 

    private void VActionPerformed(java.awt.event.ActionEvent evt) {                                  
    }                                 

    private void MActionPerformed(java.awt.event.ActionEvent evt) {                                  
    }                                 

    private void CAPSLOCKActionPerformed(java.awt.event.ActionEvent evt) {                                         
    }                                        

    private void N9ActionPerformed(java.awt.event.ActionEvent evt) {                                   
    }                                  

    private void BACKActionPerformed(java.awt.event.ActionEvent evt) {                                     
    }                                    
    /**
     * Shared handler for every button: copies the field text into buffer, edits it according to
     * the button that fired, and writes it back at the end. Any button not matched below has its
     * label appended. Example: with field "ab" and issimple true, pressing Q gives "abq", and
     * pressing BACK then gives "ab" again.
     */
    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        
        txtfld.getText().length();
        String buffer =txtfld.getText();
        if (e.getSource()==BACK)
        {
               // The guard makes BACK on an empty field a no-op instead of calling substring with
               // end index -1.
               if(buffer.length()>0)
               {
                buffer = buffer.substring(0,buffer.length()-1);
               }

        }
        else if (e.getSource()==SPACE) {
              buffer = buffer + " " ;
        }
        else if (e.getSource()==ENTER)
        {
               // ENTER leaves buffer unchanged; the window is closed first and the same text is
               // still written back below.
               _bolEnter=true;
               close();
        }
        else if (e.getSource()==ESC) {
              // ESC empties buffer, so the final setText after the window closes clears the target
              // field.
              buffer = "";
              close();
        }
        else  if (e.getSource()==CAPSLOCK)
        {
             // CAPS LOCK only flips the case state; buffer is written back unchanged.
             if(issimple)
                issimple=false;
             else
                issimple=true;
        }
        else  if (issimple)
              buffer = buffer +( (JButton)e.getSource()).getText().toLowerCase();
        else
              buffer = buffer + ((JButton)e.getSource()).getText().toUpperCase();
        // Runs for every key, including after close() for ENTER and ESC. Case changes only affect
        // letters, since digits and labels such as "/" or "'" are the same under toLowerCase and
        // toUpperCase.
        txtfld.setText(buffer);

    }
    /**
     * Hides and disposes the window that contains this panel; the panel must sit inside a window,
     * or getWindowAncestor returns null.
     */
    private void close()
    {
        Window w=SwingUtilities.getWindowAncestor(this);
        w.setVisible(false);
        w.dispose();
    }

    public JTextField getTxtfld() {
        return txtfld;
    }

    /**
     * Binds the field the keyboard edits; it may be changed between presses, and the next press
     * reads the new field's current text.
     */
    public void setTxtfld(JTextField txtfld) {
        this.txtfld = txtfld;
    }

    private javax.swing.JButton A;
    private javax.swing.JButton B;
    private javax.swing.JButton BACK;
    private javax.swing.JButton C;
    private javax.swing.JButton CAPSLOCK;
    private javax.swing.JButton D;
    private javax.swing.JButton E;
    private javax.swing.JButton ENTER;
    private javax.swing.JButton ESC;
    private javax.swing.JButton F;
    private javax.swing.JButton G;
    private javax.swing.JButton GREATER;
    private javax.swing.JButton H;
    private javax.swing.JButton I;
    private javax.swing.JButton J;
    private javax.swing.JButton K;
    private javax.swing.JButton L;
    private javax.swing.JButton LESS;
    private javax.swing.JButton M;
    private javax.swing.JButton N;
    private javax.swing.JButton N0;
    private javax.swing.JButton N1;
    private javax.swing.JButton N2;
    private javax.swing.JButton N3;
    private javax.swing.JButton N4;
    private javax.swing.JButton N5;
    private javax.swing.JButton N6;
    private javax.swing.JButton N7;
    private javax.swing.JButton N8;
    private javax.swing.JButton N9;
    private javax.swing.JButton NDOT;
    private javax.swing.JButton O;
    private javax.swing.JButton P;
    private javax.swing.JButton Q;
    private javax.swing.JButton Q1;
    private javax.swing.JButton QUOT;
    private javax.swing.JButton R;
    private javax.swing.JButton S;
    private javax.swing.JButton SLASH;
    private javax.swing.JButton SPACE;
    private javax.swing.JButton T;
    private javax.swing.JButton U;
    private javax.swing.JButton V;
    private javax.swing.JButton W;
    private javax.swing.JButton X;
    private javax.swing.JButton Y;
    private javax.swing.JButton Z;
}
