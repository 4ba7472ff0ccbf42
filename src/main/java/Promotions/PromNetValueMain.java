/*
 * Tests a net amount against a from bound and a to bound using a single sign, one of =, <, >, >=
 * or <=, applied to each bound that is not zero. validateBillValue drives three private comparison
 * helpers; each writes its failure into the shared exception field, which validateBillValue
 * rethrows so getException names the failing bound. Set the amount through setDblTotalValue, then
 * the bounds and the first sign, then call validateBillValue.
 */
package Promotions;

import java.sql.Statement;

public class PromNetValueMain {
        /**
         * All three values start at 0.00; a zero bound is never checked, so leaving both bounds
         * unset lets any sign pass.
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
         * The total-value accessors read and write the net amount that validateBillValue compares.
         */
        public Double getDblTotalValue() {
                return _dblBillValue;
        }

        public void setDblTotalValue(Double dblTotalValue) {
                this._dblBillValue = dblTotalValue;
        }
        
        /**
         * Signs are compared after trimming, and only one branch can match. Example: sign ">" with
         * from 1000 and to 0 checks only the from bound, so 1200 passes and 1000 fails with the
         * 'from Value' greater-than message. An unknown sign checks nothing and returns true; a
         * null sign or bound ends in NullPointerException and false.
         */
        public boolean validateBillValue(){
            try{    

                if(_strConditionSign1.trim().equals("=")){   
                   // A zero from bound is skipped; unboxing a null bound here throws.
                   if(_dblConditionfromValue!=0){
                        if(!equal(true)){
                            // Rethrows with the helper's stored message, which becomes the
                            // exception reported by getException.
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
               
                // Passing either helper satisfies the bound. With from 50 and a value of 50,
                // graterThan fails and equal passes; with 40 both fail, and equal's message,
                // written last, is reported.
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
               
                // Same pairing as the >= branch but with lessThan: with from 0 and to 200, values
                // 200 and 150 pass and 201 fails.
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
         * prm_boolfrom selects the from bound when true and the to bound when false; the values
         * must match exactly as doubles.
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
         * A value equal to the bound fails because the test is strict.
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
         * Strict less-than against the bound chosen by prm_boolfrom; equality fails here and is
         * accepted only through equal in the <= branch.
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
         * validateBillValue reads only this first sign, after trimming.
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
