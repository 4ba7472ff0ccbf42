package SignOff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Billing.BillHeader;
import dbAccess.ConnectionPosDB;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import print.PosPrint;
import support.SaleRows;
import support.TestDb;

/** Sign-off report (SOFrmSignOffMain with SOSignOffMainCtrl) printed through PosPrint into the printer file. */
public class SignOffTest {

    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private File printer;

    @BeforeClass
    public static void load() throws Exception {
        TestDb.reset();
        assertTrue(ConnectionPosDB.getConnectionPosDB().getConnection());
        assertTrue(BillHeader.getBillHeader().readBillHeader());
        ConnectionPosDB.setStrUSER_ID("cashier");
        BillHeader.setStruser_id("cashier");
        BillHeader.setMachine_no("001");
        BillHeader.setStrsysDate(TODAY);
        ConnectionPosDB.setDblOPENBAL("5000.00");
        // the day of cashier on machine 001: valid bills paid cash 1000 and card 526 + 950, cash 500 + 1000 for 950
        // (550 change), FriMi 640; one cancelled bill of 400
        SaleRows.bill("001", 1, TODAY, "cashier", "VALID", new Object[][]{{"100001", "1000001", 1, 950, 0}, {"100002", "1000002", 2, 320, 10}},
                new Object[][]{{"cs", 1000}, {"cr", 526, "VI"}});
        SaleRows.bill("001", 2, TODAY, "cashier", "VALID", new Object[][]{{"100001", "1000001", 1, 950, 0}}, new Object[][]{{"cr", 950, "MC"}});
        SaleRows.bill("001", 4, TODAY, "cashier", "VALID", new Object[][]{{"100001", "1000001", 1, 950, 0}}, new Object[][]{{"cs", 500}, {"cs", 1000}});
        SaleRows.bill("001", 5, TODAY, "cashier", "VALID", new Object[][]{{"100002", "1000002", 2, 320, 0}}, new Object[][]{{"fm", 640}});
        SaleRows.bill("001", 3, TODAY, "cashier", "CAN", new Object[][]{{"100004", "1000004", 1, 400, 0}}, new Object[][]{{"cs", 400}});
    }

    @Before
    public void printerFile() throws Exception {
        printer = File.createTempFile("printer", ".txt");
        printer.deleteOnExit();
        ConnectionPosDB.setStrPrintPort(printer.getPath());
    }

    /** Confirm's report sequence (SOFrmSignOffMain.cmbConfirmActionPerformed, up to System.exit), opening/closing lines aside. */
    @Test
    public void reportByPayModeInPrinterFileAndCashControlCleared() throws Exception {
        SaleRows.run("insert into pos_cashcont (sbu_code,loc_code,cashierid,openbal,closbal,signon,signoff,cashstatus) values ('001','001','cashier',5000,0,now(),'yy','1')");
        SOSignOffMainCtrl ctrl = new SOSignOffMainCtrl();
        SOSignOffMainCtrl.setStrClosBal("7170.00");
        assertEquals(1, ctrl.CancelationDataSignOff());
        assertEquals(1, ctrl.CustomerCount());
        for (String line : BillHeader.getBillHeader().billSignOffPrint()) { // SOFrmSignOffMain.printHeader (the form needs a display)
            new PosPrint().sendToPrinter(line);
        }
        assertEquals(1, ctrl.PaymodeDetails());
        assertEquals(1, ctrl.TotalCreditCard());
        assertEquals(1, ctrl.TotalFrimi());
        assertEquals(1, ctrl.TotalCashCredit());
        assertEquals(1, ctrl.giftVoucherSalesDetails());
        assertEquals(1, ctrl.giftVoucherPayModeDetails());
        assertEquals(1, ctrl.giftVoucherPayModeWiseDetails());
        assertEquals(1, ctrl.TotalLoyPurchasedPoints());
        assertEquals(1, ctrl.SignInDelete());
        new PosPrint().printerCutter();

        String out = new String(Files.readAllBytes(printer.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(out, out.contains("------------CASHIER SIGN OFF------------\n"));
        assertTrue(out, out.contains("Machine : 001   Cashier : cashier\n"));
        // pay-mode lines: the day's valid payments per mode, right-aligned in 10; cash less the change given once per
        // bill; the cancelled bill's cash is not in them
        assertTrue(out, out.contains("   1950.00\n"));
        assertTrue(out, out.contains("   1476.00\n"));
        assertFalse(out, out.contains("1400.00"));
        assertTrue(out, out.contains("FRIMI\n=====") && out.contains("Frimi Total"));
        assertTrue(out, out.endsWith("\u001DV\u0001"));
        assertEquals("1", SOSignOffMainCtrl.getStrCanNo());
        assertEquals("4", SOSignOffMainCtrl.getStrTotCus());
        assertEquals("0", SaleRows.value(ConnectionPosDB.getConn(), "select count(*) from pos_cashcont"));
    }

    /** A held bill of the day is what Confirm must notice (the rows as the screen reads them). */
    @Test
    public void heldBillIsSeenByConfirm() throws Exception {
        SaleRows.run("insert into pos_txn_hold (sbu_code,loc_code,hold_code,mach_code,net_amt,receiptno,tot_dis,txn_date,user_id) values ('001','001',1,'001',950,4,0,?,'cashier')", TODAY);
        try {
            ResultSet rs = new SOSignOffMainCtrl().CheckUnfinalizedHoldBills();
            rs.beforeFirst();
            assertTrue(rs.next());
        } finally {
            SaleRows.run("delete from pos_txn_hold");
        }
    }
}
