/*
 * Checks that the two download option dialogs overwrite the static flags in FDFileDownloadMainCtrl
 * instead of keeping earlier values. Each test first sets the flags a previous run might have left
 * true, opens the dialog, clicks its buttons by their visible text, and reads the flags back. The
 * helpers search the dialog's component tree for those buttons and for the id field.
 */
package FileDownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import javax.swing.AbstractButton;
import javax.swing.JTextField;
import org.junit.Test;

/**
 * The flags FDFrmFileDownloadMain reads after its Customer Points and Promotions option dialogs
 * close: they are static, so each dialog must clear the previous run's choice.
 */
public class DownloadOptionFlagsTest {

    static {
        // builds the dialogs: needs a display (the README's test command gives one)
        System.setProperty("java.awt.headless", "false");
    }

    @Test
    public void promotionOptionsClearThePreviousChoice() {
        FDFileDownloadMainCtrl.setBoldwnItemPromo(true);
        FDFileDownloadMainCtrl.setBoldwnItmDiscountClose(true);
        FDPromoDiscountDwnOpt opt = new FDPromoDiscountDwnOpt(null, true);
        // The Promotions option starts ticked, so this click clears it; after Download only the
        // item-master discount flag may be true.
        button(opt, "Download Promotions").doClick();          // untick the preselected option
        button(opt, "Download Item Master Promo Discounts").doClick();
        button(opt, "Download").doClick();
        assertFalse(FDFileDownloadMainCtrl.isBoldwnItmDiscountClose());
        assertFalse(FDFileDownloadMainCtrl.isBoldwnItemPromo());
        assertTrue(FDFileDownloadMainCtrl.isBoldwnItemDiscount());
    }

    @Test
    public void customerPointsOptionsSetOneCustomer() {
        FDFileDownloadMainCtrl.setBoldwnCusPointsAll(true);
        FDFileDownloadMainCtrl.setBoldwnCusPointClose(true);
        FDLoyCusPointsDwnOpt opt = new FDLoyCusPointsDwnOpt(null, true);
        // Choosing one customer must turn off the all-customers and close flags and store the id
        // typed into the field.
        button(opt, "Download This Customer's Points :").doClick();
        field(opt.getContentPane()).setText("0000000001");
        button(opt, "Download").doClick();
        assertFalse(FDFileDownloadMainCtrl.isBoldwnCusPointClose());
        assertFalse(FDFileDownloadMainCtrl.isBoldwnCusPointsAll());
        assertTrue(FDFileDownloadMainCtrl.isBoldwnCusPoint());
        assertEquals("0000000001", FDFileDownloadMainCtrl.getStrCusPintsID());
    }

    private static AbstractButton button(javax.swing.JDialog d, String text) {
        return find(d.getContentPane(), text);
    }

    /**
     * Depth-first search for a button whose text equals the label exactly. It returns null if
     * there is none, and the caller's doClick then throws and fails the test.
     */
    private static AbstractButton find(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) {
                return (AbstractButton) k;
            }
            if (k instanceof Container) {
                AbstractButton b = find((Container) k, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Looks only at the container's direct children, not nested panels, and returns the first text
     * field found or null.
     */
    private static JTextField field(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof JTextField) {
                return (JTextField) k;
            }
        }
        return null;
    }
}
