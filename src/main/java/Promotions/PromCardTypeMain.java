/*
 * Checks whether a current card type is one of a comma-separated list of allowed card types,
 * ignoring case and surrounding spaces; on false, getException holds the reason.
 */
package Promotions;

    public class PromCardTypeMain {
        private Exception _exception;
        private String _strGroupValue;
        private String _strCurcardtype;

        public Exception getException()
        {
            return _exception;
        }

        public String getStrGroupValue() {
            return _strGroupValue;
        }

        public void setStrGroupValue(String strGroupValue) {
            this._strGroupValue = strGroupValue;
        }

        public String getStrCurcardtype() {
            return _strCurcardtype;
        }

        public void setStrCurcardtype(String strCurcardtype) {
            this._strCurcardtype = strCurcardtype;
        }
        
           
        /**
         * Splits the group on commas and stops at the first trimmed, case-insensitive match.
         * Example: group "VISA,AMEX" with "amex " matches the second entry. A null group or card
         * type throws NullPointerException, caught as a false result.
         */
        public boolean validataCardType(){
            try{
                boolean m_boolfound=false;
                String[] temp;
     
                temp=_strGroupValue.split(",");
               
                for (int i=0;i<temp.length;i++){
                    if(_strCurcardtype.trim().equalsIgnoreCase(temp[i].trim()))
                    {
                       m_boolfound=true;
                    }
                    if(m_boolfound)
                    {
                        break;
                    }    
                }
                if(!m_boolfound){
                    throw(new Exception("card type Condition Fail "));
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
