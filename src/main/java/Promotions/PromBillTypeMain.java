/*
 * Checks whether a current bill type appears in a comma-separated group of allowed bill types,
 * ignoring case and surrounding spaces. Callers set both values, call validateBillType, and on a
 * false result read getException for the reason.
 */
package Promotions;

public class PromBillTypeMain {
        /**
         * Holds the failure from the last failing validateBillType call; a later successful call
         * does not clear it.
         */
        private Exception _exception;
        private String _strBillTypeGroupValue;
        private String _strCurBillTypValue; 
        
        public Exception getException()
        {
             return _exception;
        }

        public String getStrBillTypeGroupValue() {
            return _strBillTypeGroupValue;
        }

        public void setStrBillTypeGroupValue(String strBillTypeGroupValue) {
            this._strBillTypeGroupValue = strBillTypeGroupValue;
        }

        public String getStrCurBillTypValue() {
            return _strCurBillTypValue;
        }

        public void setStrCurBillTypValue(String strCurBillTypValue) {
            this._strCurBillTypValue = strCurBillTypValue;
        }
        
        public boolean validateBillType(){
            
           
            
            try{
                boolean m_boolfound=false;
                String[] temp;
     
                // A null group or current value throws NullPointerException, which the catch turns
                // into false. Example: group "CASH, card" with current " Card " splits into "CASH"
                // and " card", and the second matches after trimming.
                temp=_strBillTypeGroupValue.split(",");
                
                for (int i=0;i<temp.length;i++){
                    if(_strCurBillTypValue.trim().equalsIgnoreCase(temp[i].trim()))
                    {
                       m_boolfound=true;
                    }
                    if(m_boolfound)
                    {
                        break;
                    }
                }
                if(!m_boolfound){
                    throw(new Exception("Bill Value type Condition Fail "));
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
         
    }
