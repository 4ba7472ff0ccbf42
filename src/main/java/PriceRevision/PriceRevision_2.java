/*
 * Holds one item line whose price was revised: the constructor records the sequence number, PLU
 * code and current price, and starts the authorised price equal to the current price with an empty
 * authorising user. A line reads as unrevised until setAuthPrice and setAuthUser change it. All
 * values are kept as strings.
 */
package PriceRevision;

/*
 * an item line whose price was revised at billing, kept in BilMainCtrl's price revision map
 * until finalize logs it (BilMainCtrl.savePriceRevisionLog)
 */
public class PriceRevision_2 {

    private String seqNo;
    private String pluCode;
    private String currentPrice;
    private String authPrice;
    private String authUser;
    /**
     * The constructor does not set this flag, so it stays false until setItemVal is called.
     */
    private boolean itemVal;

    public PriceRevision_2(String prm_seqNo, String prm_pluCode, String prm_currentPrice) {
        seqNo = prm_seqNo;
        pluCode = prm_pluCode;
        currentPrice = prm_currentPrice;
        authPrice = prm_currentPrice;
        authUser = "";
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getPluCode() {
        return pluCode;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public String getAuthPrice() {
        return authPrice;
    }

    public void setAuthPrice(String authPrice) {
        this.authPrice = authPrice;
    }

    public String getAuthUser() {
        return authUser;
    }

    public void setAuthUser(String authUser) {
        this.authUser = authUser;
    }

    public boolean isItemVal() {
        return itemVal;
    }

    public void setItemVal(boolean itemVal) {
        this.itemVal = itemVal;
    }
}
