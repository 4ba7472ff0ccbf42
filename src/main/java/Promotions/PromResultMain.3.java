package Promotions;
import Billing.BillFinalizeCtrl;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

// This file holds one section of the PromResultMain class. It covers the gift-voucher promotion check
// and the item-level discount calculation that builds promotion property records. The members below
// are declared in other sections of the class and are used by the code here:
//   public HashMap<Integer, Object> getHashPromo()
//   public String getStrResltTypCondition()
public class PromResultMain 
{
    private Exception                           _exception;
    private String                              _strResltId;
    private String                              _strPromId;
    private String                              _strResltTyp;
    private String                              _strCriID;
    private int _intHashSeq = 0;
    private int seqno = 0;
    JSONArray _ItmPromoList;
    
     /**
      * Returns 1 when the GV check does not apply or the nominated cart total falls in [arr[2],
      * arr[6]), and 0 when the total is outside that range or any step throws. The exception is
      * kept in _exception rather than rethrown.
      */
     private int gvPromo(String prm_promid){
       
       try{
           // An empty result-type condition means no GV condition is attached, so the promotion is
           // not blocked.
           if(getStrResltTypCondition().trim().equalsIgnoreCase("")){
                return 1;
            }
            //Get Condition for GV Promotion
            String[] arr = getStrResltTypCondition().split(" ");
            System.out.println(arr[0].trim());
            if(!arr[0].trim().equalsIgnoreCase("BILLVALUE")){
                return 1;
            }

            Double _cartTotVal = 0.0,curr_amtp=0.0;


            // The total is taken from the shared nomination map. An empty map means nothing was
            // nominated, and the check passes without touching the GV flags.
            HashMap<String, JSONObject> hashMap = PromNominateDet.getHashDet().getHm();

             if(hashMap.isEmpty()){
                 return 1;
             }

             Iterator it = hashMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();

                // This skips the marker entry that this method writes, so a later call does not
                // try to read AMOUNTPRICE from it.
                if(pair.getKey().equals("NOMIBILLDISC"))
                    continue;

                JSONObject jSONObject = (JSONObject) pair.getValue();
                if (jSONObject != null) {
                      // Null values are skipped. A present entry missing AMOUNTPRICE throws on
                      // toString and ends the check with 0.
                      _cartTotVal=_cartTotVal + Double.parseDouble(jSONObject.get("AMOUNTPRICE").toString());                     
                }
            }

            
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("NOMIBILLDISC", "0.00");


            // The NOMIBILLDISC entry is reset to "0.00" on every call that gets this far, whether
            // the range test below passes or fails.
            PromNominateDet.getHashDet().pnd.setHm("NOMIBILLDISC", jSONObject);

            // The lower bound is inclusive and the upper bound exclusive. For example, with limits
            // 500 and 1000, a total of 500 passes and a total of 1000 fails.
            if(_cartTotVal >= Double.parseDouble(arr[2]) && _cartTotVal < Double.parseDouble(arr[6])) {


                // The global GV flags are set only on success. A failing call does not clear flags
                // set by an earlier call.
                BillFinalizeCtrl.setBoolGVPromoEligible(true);
                System.out.println(_strPromId);
                BillFinalizeCtrl.setStrGVPromoId(prm_promid);
                System.out.println("Active Promotion\n " + "NOMINAMTED SELECTED ITEM CART VALUE FOR GV PROMOTION RANGE" + " " + Double.parseDouble(arr[2])+" -- " +Double.parseDouble(arr[6])+" \n--> " + jSONObject.get("NOMIBILLDISC"));
                return 1;
            }
            else{

               
                System.out.println("Promotion Fail\n " + "NOMINAMTED SELECTED ITEM CART VALUE FOR GV PROMOTION RANGE" + " " + Double.parseDouble(arr[2])+" -- " +Double.parseDouble(arr[6])+" \n--> " + jSONObject.get("NOMIBILLDISC"));
            return 0;
            }
        }catch(Exception e){
           e.printStackTrace();
           _exception = e;
        }
        return 0;
    }
     
     
    /**
     * Returns the extra discount amount for one item. Earlier promotions on the same PLU are found
     * in _ItmPromoList. Without them, a plain reversal and a reapplication record pair is written.
     * With them, the work goes to the recursive split.
     */
    private double getPromoItems(String m_strItemPLU,double m_dblItmPrice,double m_dblItmQty,double m_dblItmDiscPer,double m_dblMaxQty,double m_dblDiscount,String m_strItemDesc,String prm_strDisplay,String m_strItemCode){   
        double mdbl_discount=0;
        JSONArray arrayTemp=new JSONArray();
        JSONObject obj=new JSONObject();
        
        
        
        // Every list entry must have ItemPLU, or equals is called on null.
        for(int i=0;i<_ItmPromoList.size();i++){
           JSONObject  tempIbj=(JSONObject) _ItmPromoList.get(i);
           if(tempIbj.get("ItemPLU").equals(m_strItemPLU)){
               arrayTemp.add(tempIbj);
           }
        }
        
        // The walk in amountCulationWithOtherPromotion depends on this order of earlier entries.
        Collections.sort(arrayTemp,new MyJSONComparator()); 
        double addedDis=0.00;
        double addedQTY=0.00;
        double discount=0;
        double m_dblnet1,m_dblAdded,m_dblnet2;
        
            // Only the first matching earlier promotion is used; the rest are handled recursively.
            for(int i=0;i<arrayTemp.size();i++){
                JSONObject  tempIbj=(JSONObject) arrayTemp.get(i);
                addedDis=Double.valueOf(tempIbj.get("DisDiff").toString());
                double y=0.00;
                double m_dblnet3=0;
                addedQTY=Double.valueOf(tempIbj.get("MaxQty").toString());

                
                // recall the function for calculation..
       
           double disDiffNew = 0.00;
              // The new rate beyond the item's base rate. For example, a 15% promotion on an item
              // already at 5% gives 10.
              disDiffNew  = m_dblDiscount-m_dblItmDiscPer;
              // Recursion starts at index 0 with a running total of 0. Deeper calls walk arrayTemp
              // from index i onward.
              m_dblnet3 = amountCulationWithOtherPromotion(m_strItemPLU,addedQTY,m_dblMaxQty,disDiffNew,m_dblItmPrice,addedDis,arrayTemp,i,0,m_strItemDesc,prm_strDisplay,m_dblItmDiscPer,m_strItemCode);
               
                //add this promotion output to the list.
                obj.put("ItemPLU", m_strItemPLU);
                obj.put("DisDiff", disDiffNew);
                // The quantity this promotion covers: a max of 0 means the whole line, otherwise
                // the smaller of max and line quantity. For example, max 2 on qty 5 gives 2.
                obj.put("MaxQty", (m_dblMaxQty == 0 ? m_dblItmQty :(m_dblMaxQty >= m_dblItmQty ?  m_dblItmQty : m_dblMaxQty)));
                obj.put("PromoID",_strPromId);
                obj.put("PromoID",_strPromId);
                obj.put("DisRate", m_dblDiscount);
                m_dblnet1=(m_dblItmDiscPer/100)*(m_dblItmQty * m_dblItmPrice);
                m_dblAdded=(addedDis/100)*(addedQTY==0 ? m_dblItmQty : (addedQTY >= m_dblItmQty ?  m_dblItmQty :addedQTY)) * m_dblItmPrice;
                m_dblnet2=(m_dblDiscount/100)*m_dblItmQty * m_dblItmPrice;
                _ItmPromoList.add(obj);
             // The recursive result is returned negated. The no-earlier-promotion path below
             // returns net1 + added - net2 unchanged.
             mdbl_discount= -(m_dblnet3);
                return  mdbl_discount;
            }

           // This is reached only when no earlier promotion exists, because the loop above returns
           // on its first pass. In this branch addedDis and addedQTY are still 0.
           if(arrayTemp.size()==0){
            
            m_dblnet1=(m_dblItmDiscPer/100)*((m_dblMaxQty == 0 ? m_dblItmQty :(m_dblMaxQty >= m_dblItmQty ?  m_dblItmQty : m_dblMaxQty)) * m_dblItmPrice);
            m_dblAdded=(addedDis/100)*(addedQTY==0 ? m_dblItmQty : (addedQTY >= m_dblItmQty ?  m_dblItmQty :addedQTY)) * m_dblItmPrice;
            m_dblnet2=(m_dblDiscount/100)*(m_dblMaxQty == 0 ? m_dblItmQty :(m_dblMaxQty >= m_dblItmQty ?  m_dblItmQty : m_dblMaxQty)) * m_dblItmPrice;

            // With addedDis 0 this is base-rate amount minus new-rate amount over the covered
            // quantity. For example, qty 2 at price 100 with base 5% and new 15% gives 10 - 30 =
            // -20.
            mdbl_discount=m_dblnet1 +m_dblAdded-m_dblnet2;

            double m_maxQty = (m_dblMaxQty == 0 ? m_dblItmQty :(m_dblMaxQty >= m_dblItmQty ?  m_dblItmQty : m_dblMaxQty));
            double dis_diff = (m_dblDiscount - m_dblItmDiscPer);

            obj.put("ItemPLU", m_strItemPLU);
            obj.put("DisDiff", dis_diff);
            obj.put("MaxQty", m_maxQty);
            obj.put("PromoID",_strPromId);
            obj.put("DisRate", m_dblDiscount);

            double m_dblItmDiscAmt=(m_maxQty * m_dblItmPrice) * m_dblDiscount/100;
            PromoProperty pp = new PromoProperty();
            // The reversal record uses negative quantity and amount to undo the base discount on
            // the covered quantity before the new rate is applied.
            pp.setProperties("ITEM", String.valueOf(seqno), m_strItemPLU, -1 * m_maxQty, String.valueOf(m_dblItmPrice),  addedDis ==0  ? m_dblItmDiscPer : addedDis + m_dblItmDiscPer, addedDis == 0 ? -1 * m_dblnet1 : (-1) * (m_dblnet1 + ((addedDis/ 100) *m_maxQty ) * m_dblItmPrice), m_strItemCode, "F", "", "","", "", "","", "", "",0.0, m_strItemDesc, prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID,"","");
            // _intHashSeq keys getHashPromo and seqno numbers the records. Both advance together
            // for each record.
            getHashPromo().put(_intHashSeq, pp);
            _intHashSeq++;
            seqno++;
            
            m_dblItmDiscAmt=(m_maxQty * m_dblItmPrice) * m_dblDiscount/100;
            PromoProperty pp2 = new PromoProperty();
            pp2.setProperties("ITEM", String.valueOf(seqno), m_strItemPLU, m_maxQty, String.valueOf(m_dblItmPrice), m_dblDiscount, m_dblItmDiscAmt, m_strItemCode, "F", "", "","","", "", "", "", "", 0.0, m_strItemDesc, prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID,"","");
            getHashPromo().put(_intHashSeq, pp2);
            _intHashSeq++;
            seqno++;

           }
           
           

            // The output entry is recorded so later promotions on the same PLU can stack on it. It
            // is empty only if no branch above ran.
            if(obj.size()>0){
               _ItmPromoList.add(obj);
           }

            return mdbl_discount;
   }

    /**
     * Splits maxQty across earlier promotions in sorted order. Each one takes up to its own
     * MaxQty. Only the part of disDiffNew above that promotion's DisDiff is added, and a reversal
     * and reapplication record pair is written for each portion.
     */
    private double amountCulationWithOtherPromotion(String m_strItemPLU, double addedQTY, double m_dblMaxQty, double disDiffNew, double m_dblItmPrice, double addedDis, JSONArray arrayTemp, int currentObj,double m_dblnetDiscount,String m_strItemDesc,String prm_strDisplay,double m_dblItmDiscPerDf,String m_strItemCode) {
        double m_dblnet3=m_dblnetDiscount;
        boolean  done=true;
        boolean  alreadyAddedFromPrv=true;
       
        
        if(currentObj > 0){
            // All earlier promotions are used up, so the remaining quantity gets the full
            // difference at the base rate.
            if(currentObj >= arrayTemp.size()){
                done=false;
                double m_dblItmDiscAmt=((m_dblMaxQty * m_dblItmPrice) * disDiffNew + m_dblItmDiscPerDf)/100;
                PromoProperty pp = new PromoProperty();
                pp.setProperties("ITEM", String.valueOf(seqno), m_strItemPLU, -1 * m_dblMaxQty, String.valueOf(m_dblItmPrice), m_dblItmDiscPerDf, -1 * ((m_dblItmDiscPerDf /100) * m_dblMaxQty* m_dblItmPrice), m_strItemCode, "F", "", "","","", "", "", "", "", 0.0, m_strItemDesc, prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID,"","");
                getHashPromo().put(_intHashSeq, pp);
                _intHashSeq++;
                seqno++;
                
                m_dblItmDiscAmt=((m_dblMaxQty * m_dblItmPrice) * ((disDiffNew + m_dblItmDiscPerDf)/100));
                PromoProperty pp2 = new PromoProperty();
                pp2.setProperties("ITEM",String.valueOf(seqno), m_strItemPLU, m_dblMaxQty, String.valueOf(m_dblItmPrice), (disDiffNew + m_dblItmDiscPerDf), m_dblItmDiscAmt, m_strItemCode, "F", "", "","","", "", "", "", "", 0.0, m_strItemDesc, prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID,"","");
                getHashPromo().put(_intHashSeq, pp2);
                _intHashSeq++;
                seqno++;
                
                m_dblnet3=(disDiffNew/100)*m_dblMaxQty*m_dblItmPrice;
                return m_dblnet3;
            }else{
                double prvQty=addedQTY;
                JSONObject tempObjNext=(JSONObject) arrayTemp.get(currentObj);
                addedQTY=Double.valueOf(tempObjNext.get("MaxQty").toString());
                addedDis=Double.valueOf(tempObjNext.get("DisDiff").toString());
                
                // A smaller MaxQty than the previous promotion's is treated as already covered, so
                // that entry is skipped without writing records.
                if(prvQty > addedQTY){
                    alreadyAddedFromPrv=false;
                }
                
            }
        }
        
        
        
        
        
        if(alreadyAddedFromPrv){
            double m_dblItmDiscAmt;
            if(done){
                if(addedQTY >= m_dblMaxQty){
                    // When the earlier promotion covers the rest of the quantity, only the
                    // positive rate gap counts. No records are written when the gap is 0.
                    m_dblnet3=((addedDis > disDiffNew ? 0 : (disDiffNew-addedDis)/100)*m_dblMaxQty*m_dblItmPrice);
                   
                    if(m_dblnet3 != 0) {

                        m_dblItmDiscAmt=(m_dblMaxQty * m_dblItmPrice) * (disDiffNew+m_dblItmDiscPerDf)/100;
                        PromoProperty pp = new PromoProperty();
                        pp.setProperties("ITEM", String.valueOf(seqno), m_strItemPLU, -1 * m_dblMaxQty, String.valueOf(m_dblItmPrice), addedDis + m_dblItmDiscPerDf, -1 * (((addedDis + m_dblItmDiscPerDf)/ 100) *(m_dblMaxQty* m_dblItmPrice)), m_strItemCode, "F", "", "", "","", "", "", "", "", 0.0, m_strItemDesc, prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID,"","");
                        getHashPromo().put(_intHashSeq, pp);
                        _intHashSeq++;
                        seqno++;

                        m_dblItmDiscAmt=(m_dblMaxQty * m_dblItmPrice) * (disDiffNew+m_dblItmDiscPerDf)/100;
                        PromoProperty pp2 = new PromoProperty();
                        pp2.setProperties("ITEM", String.valueOf(seqno), m_strItemPLU, m_dblMaxQty, String.valueOf(m_dblItmPrice), disDiffNew+m_dblItmDiscPerDf, m_dblItmDiscAmt, m_strItemCode, "F", "", "","","", "", "", "", "", 0.0, m_strItemDesc, prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID,"","");
                        getHashPromo().put(_intHashSeq, pp2);
                        _intHashSeq++;
                        seqno++;
                    }
                }else{
                    if(disDiffNew >= addedDis){
                        // A partial cover: only the earlier promotion's quantity is settled here,
                        // and the remainder (maxQty - addedQTY) goes to the next entry.
                        m_dblnet3=((disDiffNew - addedDis)/100)*addedQTY*m_dblItmPrice;
                        if(m_dblnet3 != 0){
                            
                            
                            double m_tdblItmPP=((m_dblMaxQty * m_dblItmPrice) * disDiffNew + m_dblItmDiscPerDf)/100;
                            PromoProperty pp = new PromoProperty();                         
                            pp.setProperties("ITEM", String.valueOf(seqno), m_strItemPLU, -1 * addedQTY,  String.valueOf(m_dblItmPrice), addedDis + m_dblItmDiscPerDf, -1 * (((addedDis + m_dblItmDiscPerDf)/ 100) *(addedQTY* m_dblItmPrice)), m_strItemCode, "F", "", "", "","", "", "", "", "", 0.0, m_strItemDesc, prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID,"","");
                            getHashPromo().put(_intHashSeq, pp);
                            _intHashSeq++;
                            seqno++;

                            m_dblItmDiscAmt=(addedQTY * m_dblItmPrice) * (disDiffNew+m_dblItmDiscPerDf)/100;
                            PromoProperty pp2 = new PromoProperty();
                            pp2.setProperties("ITEM", String.valueOf(seqno), m_strItemPLU, addedQTY, String.valueOf(m_dblItmPrice), disDiffNew+m_dblItmDiscPerDf, m_dblItmDiscAmt, m_strItemCode, "F", "", "","","", "", "", "", "", 0.0, m_strItemDesc, prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID,"","");
                            getHashPromo().put(_intHashSeq, pp2);
                            _intHashSeq++;
                            seqno++;
                        }
                    }
                    currentObj++;
                    // m_dblnet3 is passed in as the new running total and also added here, so its
                    // value enters the sum both ways.
                    m_dblnet3=m_dblnet3+amountCulationWithOtherPromotion(m_strItemPLU, addedQTY, (m_dblMaxQty-addedQTY), disDiffNew, m_dblItmPrice, addedDis, arrayTemp, currentObj,m_dblnet3,m_strItemDesc,prm_strDisplay,m_dblItmDiscPerDf,m_strItemCode);
                }
        }
        }else{
             currentObj++;
             m_dblnet3=amountCulationWithOtherPromotion(m_strItemPLU, addedQTY, m_dblMaxQty, disDiffNew, m_dblItmPrice, addedDis, arrayTemp, currentObj,m_dblnet3,m_strItemDesc,prm_strDisplay,m_dblItmDiscPerDf,m_strItemCode);
        }
        return m_dblnet3;
    }
     
}
