package Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Login.Md5;
import Refunds.ReFrmRefundMain;
import Refunds.ReFrmRefundMainNew;
import java.awt.Window;
import java.lang.reflect.Method;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.BeforeClass;
import org.junit.Test;
import support.SaleRows;
import support.Screen;
import support.TestDb;

/**
 * The billing and refund screens' own line steps (BilFrmBillingMain, ReFrmRefundMainNew, ReFrmRefundMain) on the
 * test display, their fields filled as a cashier keys or scans them; the manager's authentication is answered with
 * a scanned manager card.
 */
public class BillingScreenTest {

    @BeforeClass
    public static void setUp() throws Exception {
        TestDb.resetAndSignOnCashier();
        // This is set before any window is built, so the Swing screens can be created.
        System.setProperty("java.awt.headless", "false");
    }

    private static void type(Object screen, String name, String text) throws Exception {
        ((JTextComponent) Screen.field(screen, name)).setText(text);
    }

    /**
     * This calls a private no-argument step of the screen by reflection, the same code a key press
     * runs.
     */
    private static Object step(Object screen, String method) throws Exception {
        Method m = screen.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(screen);
    }

    /** answers the next manager authentication with the manager's scanned card (user id and password digest) */
    private static void managerScansWhenAsked() {
        // The authentication dialog holds up the step that opens it, so a separate thread polls
        // every 50 ms. It fills the dialog on the event thread.
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof Login.LgFrmMgrAuthentication && w.isShowing()) {
                            SwingUtilities.invokeAndWait(() -> {
                                try {
                                    type(w, "txtUserId", "manager");
                                    type(w, "txtPwd", new Md5("manager1").getStringDigest());
                                    ((AbstractButton) Screen.field(w, "cmdOk")).doClick();
                                } catch (Exception e) {
                                    throw new IllegalStateException(e);
                                }
                            });
                            // Only the first dialog is answered. Each further authorisation needs
                            // another call.
                            return;
                        }
                    }
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // As a daemon, a thread still waiting never keeps the JVM running.
        t.setDaemon(true);
        t.start();
    }

    @Test
    public void revisedPriceCarriesTheManagerOnItsLineOnlyAndAScaleLabelSellsItsWeight() throws Exception {
        BilFrmBillingMain screen = new BilFrmBillingMain(null);
        step(screen, "setDefaultValues");  // the new bill, as the screen starts it when shown
        assertEquals(1, BilMainCtrl.getBillCtrl().validateCustomerType("1"));  // customer type GENERAL taken
        ((JComponent) Screen.field(screen, "cmbCusType")).setEnabled(false);
        String rec = BillHeader.getBillHeader().getStrRecNo();

        // LUNCH PACKET 100008 keyed at 200.00 instead of 250.00: the manager authorises
        type(screen, "txtPLUCode", "100008");
        assertEquals(1, step(screen, "pluEntered"));
        type(screen, "txtRate", "200.00");
        // This is started before the step that shows the dialog.
        managerScansWhenAsked();
        assertEquals(1, step(screen, "quantityEntered"));
        // BISCUITS 200G at its list price
        type(screen, "txtPLUCode", "100003");
        assertEquals(1, step(screen, "pluEntered"));
        assertEquals(1, step(screen, "quantityEntered"));
        // the scale label of BEANS LOOSE 1KG (PLU 20001, 2 kg)
        type(screen, "txtPLUCode", "2020001020003");
        assertEquals(1, step(screen, "pluEntered"));
        // The scale label is replaced in the field by the PLU it carries.
        assertEquals("20001", ((JTextComponent) Screen.field(screen, "txtPLUCode")).getText());
        assertEquals(1, step(screen, "quantityEntered"));
        // and its label for 2 kg 500 g
        type(screen, "txtPLUCode", "2020001025008");
        assertEquals(1, step(screen, "pluEntered"));
        assertEquals(1, step(screen, "quantityEntered"));

        String line = "select auth_id from pos_txn_det where receiptno=? and seq_no=?";
        assertEquals("manager", SaleRows.value(dbAccess.ConnectionPosDB.getConn(), line, rec, 1));
        assertEquals("", SaleRows.value(dbAccess.ConnectionPosDB.getConn(), line, rec, 2));
        // 600 for 2 kg is 300 per kg. At that rate 2.5 kg gives 750.
        assertEquals("600.00", SaleRows.value(dbAccess.ConnectionPosDB.getConn(),
                "select round(qty*price, 2) from pos_txn_det where receiptno=? and seq_no=3 and plu_code='20001'", rec));
        assertEquals("750.00", SaleRows.value(dbAccess.ConnectionPosDB.getConn(),
                "select round(qty*price, 2) from pos_txn_det where receiptno=? and seq_no=4 and plu_code='20001'", rec));
    }

    /** the first line keyed on a newly opened refund screen: its discount field must parse (addDataToTable) */
    @Test
    public void refundScreensOpenWithADiscountTheFirstLineCanTake() throws Exception {
        for (Object screen : new Object[]{new ReFrmRefundMainNew(null), new ReFrmRefundMain(null)}) {
            String discount = ((JTextComponent) Screen.field(screen, "txtDiscount")).getText();
            // The field must already hold a number. Empty text would not parse when the first line
            // is added.
            assertTrue(screen.getClass().getSimpleName() + ": '" + discount + "'", discount.matches("\\d+(\\.\\d+)?"));
        }
    }
}
