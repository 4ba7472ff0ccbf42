package edc;

/**
 * What the card terminal's native library returns to edc.libecr (terminal type 1); the native code sets these fields by name.
 */
public class Data {

    public String InvoiceNumber;
    /**
     * Names, spelling included, must stay exactly as written, because the native code finds these
     * fields by name.
     */
    public String BatchNumver;
    public String TerminalID;
    public String MerchanID;
    public String HostName;
    public String ApproveCode;
    public String ResponeseCode;
    public String ReferanceNumber;
    public String CardNumberBin;
    public String CardNumberLast;
    public String CardType;
    public String Amount;
    public String CardName;
    public String ErrorCode;
    public int inTimeOut;

    public Data() {
    }
}
