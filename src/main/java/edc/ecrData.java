package edc;

/**
 * What the card terminal's native library returns to edc.ecr (terminal type 2); the native code sets these fields by name.
 */
public class ecrData {

    public String InvoiceNumber;
    /**
     * Names must stay exactly as written, because the native code finds fields by name. Here the
     * batch field is BatchNumber.
     */
    public String BatchNumber;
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

    public ecrData() {
    }
}
