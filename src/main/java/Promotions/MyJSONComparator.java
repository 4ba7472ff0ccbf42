/*
 * Sorts JSON objects by the text of their DisDiff entry, compared character by character, so "10"
 * sorts before "9".
 */
package Promotions;

import java.util.Comparator;

import org.json.simple.JSONObject;

class MyJSONComparator implements Comparator<JSONObject> {

    @Override
    public int compare(JSONObject o1, JSONObject o2) {
        String valA = o1.get("DisDiff").toString(); 
        String valB = o2.get("DisDiff").toString(); 
        return valA.compareTo(valB);
    }
  
}
