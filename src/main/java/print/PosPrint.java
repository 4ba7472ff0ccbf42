package print;
// SKELETON (coordinator): compile-only placeholder, to be replaced by its owner
public class PosPrint {
    public void sendToPrinter(String s) { }
    public void printerCutter() { }
    public void clearPrinter() { }
    public void alignCenterToPrint() { }
    public void sendToDisplay(String s) { }
    public void ClearDisplay() { }
    public void openDrawer() { }
    public String paddingString(String s, int n, String pad, boolean left) { return s; }
}
