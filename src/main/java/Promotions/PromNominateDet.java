/*
 * Holds promotion details for each PLU in one shared instance with three maps: nominated-item
 * details, issued free items and free items to print. Callers reach it through getHashDet, which
 * creates the instance on first use. The clear methods drop that instance, so the next getHashDet
 * call builds a fresh one with all three maps empty.
 */
package Promotions;

import java.util.HashMap;

import org.json.simple.JSONObject;

public class PromNominateDet {

    /**
     * Public and static, so code elsewhere can read or null it directly; getHashDet recreates it
     * whenever it is null.
     */
    public static PromNominateDet pnd;

    private HashMap<String, JSONObject> hm = new HashMap<String, JSONObject>();
    private HashMap<String, JSONObject> freeItemIsuue = new HashMap<String, JSONObject>();
    private HashMap<String, JSONObject> freeItemPrint = new HashMap<String, JSONObject>();

    private PromNominateDet() {

    }

    public static synchronized PromNominateDet getHashDet() {
        if (pnd == null) {

            pnd = new PromNominateDet();
        }
        return pnd;
    }

    /**
     * Returns the live map, so changes made by callers change the shared state.
     */
    public HashMap<String, JSONObject> getHm() {
        return hm;
    }

    /**
     * A PLU already present has its object replaced; remove followed by put ends the same as put
     * alone.
     */
    public void setHm(String plu, JSONObject jSONArray) {
        if (hm.containsKey(plu)) {
            hm.remove(plu);
        }
        hm.put(plu, jSONArray);
    }

    public HashMap<String, JSONObject> getFreeItemIsuue() {
        return freeItemIsuue;
    }

    public void setFreeItemIsuue(String plu, JSONObject jSONArray) {
        if (freeItemIsuue.containsKey(plu)) {
            freeItemIsuue.remove(plu);
        }
        freeItemIsuue.put(plu, jSONArray);
    }

    public HashMap<String, JSONObject> getfreeItemPrint() {
        return freeItemPrint;
    }

    public void setfreeItemPrint(String plu, JSONObject jSONArray) {
        if (freeItemPrint.containsKey(plu)) {
            freeItemPrint.remove(plu);
        }
        freeItemPrint.put(plu, jSONArray);
    }

    /**
     * Nulling the shared reference also drops the two free-item maps for later getHashDet callers,
     * not only hm.
     */
    public void clearHm() {
        pnd = null;
        hm.clear();
    }

    public void clearFreeItemIsuue() {
        pnd = null;
        freeItemIsuue.clear();
    }

}
