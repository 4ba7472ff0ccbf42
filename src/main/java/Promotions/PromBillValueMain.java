/*
 * Checks a bill value against up to two bounds using one comparison sign, =, <, >, >= or <=,
 * applied to both the from and the to value. Callers set the value, the bounds and the first sign,
 * call validateBillValue, and on false read getException. Each private helper compares against one
 * bound, stores its failure in the shared exception field and returns false, and validateBillValue
 * rethrows that stored message so the final exception names the bound that failed. A bound of zero
 * counts as unset and is skipped.
 */
package Promotions;

import java.sql.Statement;

    public class PromBillValueMain {
        /**
         * Bounds default to 0.00, which validateBillValue treats as no bound, so a bill with
         * neither bound set passes every sign.
         */
        private Double _dblBillValue=0.00;
        private Double _dblConditionfromValue=0.00;
        private Double _dblConditionToValue=0.00;
        private String _strConditionSign1;
        private String _strConditionSign2;
        private Exception _exception;
        private Statement _stmnt;

        public Exception getException() {
            return _exception;
        }
        /**
         * The total-value accessors read and write the bill value that validateBillValue compares.
         */
        public Double getDblTotalValue() {
                return _dblBillValue;
        }

        public void setDblTotalValue(Double dblTotalValue) {
                this._dblBillValue = dblTotalValue;
        }
        
        /**
         * Returns true when every set bound satisfies the sign. The same operator applies to both
         * bounds, so with sign "<", from 100 and to 500, a bill of 250 fails the from check while
         * 50 passes both. A sign matching none of the five after trimming runs no check and
         * returns true; a null sign or null bound throws NullPointerException and returns false.
         */
        public boolean validateBillValue(){
            try{    
                
                if(_strConditionSign1.trim().equals("=")){   
                   // The != 0 test unboxes the Double, so a zero bound is skipped.
                   if(_dblConditionfromValue!=0){
                        if(!equal(true)){
                            // getException now holds the exception the helper just stored, so its
                            // message becomes the reported failure.
                            throw(new Exception(getException().getLocalizedMessage()));
                        }   
                    }
                   if(_dblConditionToValue!=0){
                       if(!equal(false)){
                            throw(new Exception(getException().getLocalizedMessage()));
                       }   
                    }
               }    
                
                if(_strConditionSign1.trim().equals("<")){   
                    if(_dblConditionfromValue!=0){
                        if(!lessThan(true)){
                            throw(new Exception(getException().getLocalizedMessage()));
                        }   
                    }
                    if(_dblConditionToValue!=0){
                        if(!lessThan(false)){
                            throw(new Exception(getException().getLocalizedMessage()));
                        }   
                    }
               }
                   
                if(_strConditionSign1.trim().equals(">")){   
                    if(_dblConditionfromValue!=0){
                        if(!graterThan(true)){
                            throw(new Exception(getException().getLocalizedMessage()));
                        }   
                    }
                    if(_dblConditionToValue!=0){
                        if(!graterThan(false)){
                            throw(new Exception(getException().getLocalizedMessage()));
                        }   
                    }
               }
               
                // Either helper passing is enough. Example: from 100 with a bill of 100 fails
                // graterThan but passes equal; with 99 both fail and the stored message is the one
                // from equal, since it runs last.
                if(_strConditionSign1.trim().equals(">=")){   
                    if(_dblConditionfromValue!=0){
                        if(!graterThan(true) && !equal(true)){
                            throw(new Exception(getException().getLocalizedMessage()));
                        }   
                    }
                    if(_dblConditionToValue!=0){
                        if(!graterThan(false) && !equal(false)){
                            throw(new Exception(getException().getLocalizedMessage()));
                        }   
                    }
               }
               
                if(_strConditionSign1.trim().equals("<=")){   
                   if(_dblConditionfromValue!=0){
                       if(!lessThan(true) && !equal(true)){
                           throw(new Exception(getException().getLocalizedMessage()));
                       }
                   }
                   if(_dblConditionToValue!=0){
                       if(!lessThan(false) && !equal(false)){
                           throw(new Exception(getException().getLocalizedMessage()));
                       }
                   }
               }
            }
            catch(Exception e)
            {
               e.printStackTrace();
               _exception=e;
               return false;
            }
            return true;
        }
           
        /**
         * Compares exactly as doubles against the bound chosen by prm_boolfrom, true for from and
         * false for to; 100.0 and 100.00 match but 99.999 and 100 do not.
         */
        private boolean equal(boolean prm_boolfrom){
           try{
               if(prm_boolfrom){
                    if(_dblBillValue.doubleValue()!= _dblConditionfromValue.doubleValue()){
                        throw(new Exception("Equal Condition Fail for 'from Value'"));
                    }
               }
               else{
                    if(_dblBillValue.doubleValue()!= _dblConditionToValue.doubleValue()){
                        throw(new Exception("Equal Condition Fail for 'to Value'"));
                    }
                
                }
           }
           catch(Exception e){
               e.printStackTrace();
               _exception=e;
               return false;
           }
        return true;
        }
        
        /**
         * Strict comparison, so a bill equal to the bound fails; the message says which bound
         * failed.
         */
        private boolean graterThan(boolean prm_boolfrom){
           try{
               boolean m_boolsatisfy=false;
               if(prm_boolfrom){
                    if(_dblBillValue>_dblConditionfromValue ){
                       m_boolsatisfy=true;
                    }
               }
               else
               {
                    if(_dblBillValue>_dblConditionToValue ){
                       m_boolsatisfy=true;
                    }
               }
               if(!m_boolsatisfy){
                    if(prm_boolfrom){
                        throw(new Exception("Greater than Condition Fail in 'from Value'"));
                    }
                    else{
                        throw(new Exception("Greater than Condition Fail in 'to Value'"));
                    }
               }
           }
           catch(Exception e){
               e.printStackTrace();
               _exception=e;
               return false;
           }
        return true;
        }
        
        /**
         * Mirror of graterThan: a strict less-than against the chosen bound, with a from or to
         * message on failure.
         */
        private boolean lessThan(boolean prm_boolfrom){
           try{
               boolean m_boolsatisfy=false;
               if(prm_boolfrom){
                    if(_dblBillValue<_dblConditionfromValue ){
                       m_boolsatisfy=true;
                    }
               }
               else
               {
                    if(_dblBillValue<_dblConditionToValue ){
                       m_boolsatisfy=true;
                    }
               }
               if(!m_boolsatisfy){
                    if(prm_boolfrom){
                        throw(new Exception("less than Condition Fail in 'from Value'"));
                    }
                    else{
                        throw(new Exception("less than Condition Fail in 'to Value'"));
                    }
               }
           }
           catch(Exception e){
               e.printStackTrace();
               _exception=e;
               return false;
           }
        return true;
        }

        public Double getDblConditionfromValue() {
            return _dblConditionfromValue;
        }

        public void setDblConditionfromValue(Double dblConditionfromValue) {
            this._dblConditionfromValue = dblConditionfromValue;
        }

        public Double getDblConditionToValue() {
            return _dblConditionToValue;
        }

        public void setDblConditionToValue(Double dblConditionToValue) {
            this._dblConditionToValue = dblConditionToValue;
        }

        public String getStrConditionSign1() {
            return _strConditionSign1;
        }

        /**
         * validateBillValue reads only this first sign, comparing it after trimming, so " >= "
         * works.
         */
        public void setStrConditionSign1(String strConditionSign1) {
            this._strConditionSign1 = strConditionSign1;
        }

        public String getStrConditionSign2() {
            return _strConditionSign2;
        }

        public void setStrConditionSign2(String strConditionSign2) {
            this._strConditionSign2 = strConditionSign2;
        }
        
    
    }
