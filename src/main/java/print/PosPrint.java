package print;

import Billing.BilMainCtrl;
import dbAccess.ConnectionPosDB;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/*
 * receipt printer (with its cash drawer) and customer pole display.
 * A port is a device path or any file (pos_sys_parameters DEFPRN, DEFDIS char_val); it is opened
 * for each call and appended to, so nothing is resolved before the settings are loaded.
 */
public class PosPrint {

    // ESC/POS control codes: reset, centre, partial cut, drawer kick (pin 2); form feed clears the display
    private static final String ESC_INIT = "\u001B@";
    private static final String ESC_CENTER = "\u001Ba\u0001";
    private static final String GS_CUT = "\u001DV\u0001";
    private static final String ESC_DRAWER = "\u001Bp\u0000\u0019\u00FA";
    private static final String DIS_CLEAR = "\u000C";

    public void sendToPrinter(String prm_strText) {
        writePort(ConnectionPosDB.getStrPrintPort(), prm_strText);
    }

    public void printerCutter() {
        String m_strCutter = ConnectionPosDB.getStrPrnCutter();
        if (m_strCutter != null && !m_strCutter.trim().equalsIgnoreCase("OFF")) {
            writePort(ConnectionPosDB.getStrPrintPort(), GS_CUT);
        }
    }

    public void clearPrinter() {
        writePort(ConnectionPosDB.getStrPrintPort(), ESC_INIT);
    }

    public void alignCenterToPrint() {
        writePort(ConnectionPosDB.getStrPrintPort(), ESC_CENTER);
    }

    public void sendToDisplay(String prm_strText) {
        writePort(ConnectionPosDB.getStrComPort(), prm_strText);
    }

    public void ClearDisplay() {
        writePort(ConnectionPosDB.getStrComPort(), DIS_CLEAR);
    }

    public void openDrawer() {
        writePort(ConnectionPosDB.getStrPrintPort(), ESC_DRAWER);
    }

    public String paddingString(String prm_strText, int prm_intWidth, String prm_strPad, boolean prm_bolLeft) {
        return BilMainCtrl.getBillCtrl().setSpaces(prm_strText == null ? "" : prm_strText, prm_intWidth,
                prm_bolLeft ? "L" : "R", prm_strPad == null ? "" : prm_strPad);
    }

    private void writePort(String prm_strPort, String prm_strData) {
        try (FileOutputStream m_out = new FileOutputStream(prm_strPort, true)) {
            m_out.write(prm_strData.getBytes(StandardCharsets.ISO_8859_1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
