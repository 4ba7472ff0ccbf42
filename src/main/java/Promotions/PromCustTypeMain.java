/*
 * Decides whether a customer may receive a promotion, using the POS database connection supplied
 * by the caller. validateCustType first clears the connection's promotion-fire flag and, when the
 * fire mode is FIRE, rejects a customer who already has a row for this promotion in pospromocust,
 * setting the flag only when none is found. For LOYALTY selections it then requires the customer
 * either to appear in the group looked up by validateCustList or, with an empty group name, to
 * have a non-empty ID. The connection, promotion ID, customer ID, fire mode, selection and group
 * values must be set before calling.
 */
package Promotions;

import dbAccess.ConnectionPosDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

    public class PromCustTypeMain {
        private String _strGroupName;
        private String _strGroupValue;
        private String _promoid;
        private String _strSelection;
        private String _strCustId;
        private String _strFire;
        private Exception _exception;
        private Statement _stmnt;
        /**
         * Shared between the query and the row scan in validateCustList, and closed in its finally
         * block.
         */
        private ResultSet _rsetSelectedcustid;
        private ConnectionPosDB _dbconnectionPos;
         
        
        public String getStrGroupName() {
            return _strGroupName;
        }

        public void setStrGroupName(String strGroupName) {
            _strGroupName = strGroupName;
        }

        public String getStrGroupValue() {
            return _strGroupValue;
        }

        public void setStrGroupValue(String strGroupValue) {
            _strGroupValue = strGroupValue;
        }

        public String getPromoid() {
            return _promoid;
        }

        public void setPromoid(String promoid) {
            _promoid = promoid;
        }

        public String getStrSelection() {
            return _strSelection;
        }

        public void setStrSelection(String strSelection) {
            this._strSelection = strSelection;
        }

        public Exception getException() {
            return _exception;
        }
         
        public boolean validateCustType(){
            try{
                // Cleared first so the flag becomes true only after a FIRE check finds no earlier
                // row for this customer.
                _dbconnectionPos.setBolpromFire(false);
                
                // A null fire mode throws NullPointerException here, and the call returns false.
                if(getStrFire().trim().equalsIgnoreCase("FIRE"))
                {
                   String m_strsql="";
                   ResultSet _rsfre=null;
                   PreparedStatement m_pstmt=null;
                   m_strsql="SELECT * FROM pospromocust where promid=?"
                           + "  and custid=?";
                   try{
                   // The inner finally closes the result set and statement even when the customer
                   // is rejected.
                   m_pstmt=_dbconnectionPos.getConn().prepareStatement(m_strsql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
                   m_pstmt.setString(1,_promoid);
                   m_pstmt.setString(2,_strCustId);
                   _stmnt=m_pstmt;
                   _rsfre=m_pstmt.executeQuery();
                   
                   // Any matching row, whatever its content, means this customer already received
                   // the promotion.
                   if(_rsfre.next()){
                       throw(new Exception("This Customer Already Took Promotion."+
                                "Loyality Condition fail in "+getStrFire()+" "+_strCustId));
                   }
                   _dbconnectionPos.setBolpromFire(true);
                   } finally {
                       if(_rsfre!=null) _rsfre.close();
                       if(m_pstmt!=null) m_pstmt.close();
                   }
               }
                       
                if(_strSelection.trim().equalsIgnoreCase("LOYALTY")){
                     // A group name other than LIST or ALL makes validateCustList fail, since
                     // neither of its queries runs.
                     if(!_strGroupName.trim().equalsIgnoreCase("")){
                        if(validateCustList(_strGroupName)==0)
                        {
                          // The catch below stores nothing, so getException reports only failures
                          // recorded by validateCustList.
                          throw(new Exception(getException().getMessage()));  
                        }
                     }
                     else{
                        if(_strCustId.trim().equals("")){
                            throw(new Exception("Customer Loyality Condition fail in "+_strSelection+" "+_strGroupName));
                        }
                     }
                }
            }
            
            catch(Exception e)
            {
               e.printStackTrace(); 
               return false;
            }
            return true;
        }
         
        
        /**
         * Returns 1 when the customer is found in the group chosen by strGroupNme and 0 on any
         * failure, with the reason in the exception field. LIST looks up the full customer ID
         * among the promotion's customer rows for this SBU, location and group value; ALL looks up
         * a ten-character slice of the ID in the loyalty customer master for this SBU and
         * location.
         */
        private int validateCustList(String strGroupNme){
            try{
                boolean m_boolfound=false;
                _rsetSelectedcustid=null;
                String prm_str_sql="";
                PreparedStatement m_pstmt=null;
                
                if(strGroupNme.equalsIgnoreCase("LIST")) 
                {   
                   prm_str_sql="SELECT * FROM pospromcusdt where sbucod=? "
                        + " and loccod=? "
                        + " and promid=? and custid=? "
                        + " and gropid=?";  
                   m_pstmt = _dbconnectionPos.getConn().prepareStatement(prm_str_sql,
                                        ResultSet.TYPE_SCROLL_SENSITIVE, 
                                        ResultSet.CONCUR_READ_ONLY);
                   m_pstmt.setString(1,_dbconnectionPos.getStrSBU_CODE());
                   m_pstmt.setString(2,_dbconnectionPos.getStrLOC_CODE());
                   m_pstmt.setString(3,_promoid);
                   m_pstmt.setString(4,_strCustId);
                   m_pstmt.setString(5,_strGroupValue);
                   _stmnt = m_pstmt;
                   _rsetSelectedcustid = m_pstmt.executeQuery();
                }
                
                if(strGroupNme.equalsIgnoreCase("ALL")) {
                    // Keeps the characters at indexes 3 through 12; an ID shorter than 13
                    // characters throws StringIndexOutOfBoundsException and the check returns 0.
                    String _strcusidTrim=_strCustId.substring(3,13);
                    prm_str_sql="";
                    prm_str_sql="SELECT cust_sup_id as custid FROM pos_loy_cust_sup_mas where "
                            + " sbu_code=? "
                            + "and loc_code=? "      
                            + " and cust_sup_id=? ";  
                    m_pstmt = _dbconnectionPos.getConn().prepareStatement(prm_str_sql,
                                        ResultSet.TYPE_SCROLL_SENSITIVE, 
                                        ResultSet.CONCUR_READ_ONLY);
                    m_pstmt.setString(1,_dbconnectionPos.getStrSBU_CODE());
                    m_pstmt.setString(2,_dbconnectionPos.getStrLOC_CODE());
                    m_pstmt.setString(3,_strcusidTrim);
                    _stmnt = m_pstmt;
                    _rsetSelectedcustid = m_pstmt.executeQuery();
                }
                
                // An empty result fails with this message; if neither branch ran, the result set
                // is still null and the call fails with NullPointerException instead.
                if(!_rsetSelectedcustid.next()){
                    throw(new Exception("Unable to retrived Loyality group list"));
                }
                 // Rewinds because the next call above consumed the first row; this relies on the
                 // scrollable result set type requested when preparing.
                 _rsetSelectedcustid.beforeFirst();
                 // only the first returned row decides; a non-matching row fails the check
                 while(_rsetSelectedcustid.next())
                 {   
                     // Accepts a trimmed stored ID equal, ignoring case, to either the full
                     // customer ID or its ten-character slice, covering the values each query
                     // filters on.
                     if(_rsetSelectedcustid.getString("custid").trim().equalsIgnoreCase(_strCustId))
                     {
                        m_boolfound=true;
                        break;
                     }
                    if(_rsetSelectedcustid.getString("custid").trim().equalsIgnoreCase(_strCustId.substring(3,13)))
                     {
                        m_boolfound=true;
                        break;
                     }
                    if(!m_boolfound){
                        throw(new Exception("Unable to find customer "+_strCustId+" in Loyality list"));
                    }
                }
           
            }
            catch(Exception e)
            {
               e.printStackTrace();
               _exception=e;
               return 0;
            } 
            finally{
               // Errors while closing are only printed, so they never change the returned 0 or 1.
               try{
                  if(_rsetSelectedcustid!=null) _rsetSelectedcustid.close();
                  if(_stmnt!=null) _stmnt.close();
               }catch(Exception e){
                  e.printStackTrace();
               }
            }
            return 1;
        }

        public void setStrCustId(String strCustId) {
            this._strCustId = strCustId;
        }


        public void setDbconnectionPos(ConnectionPosDB dbconnectionPos) {
            this._dbconnectionPos = dbconnectionPos;
        }


        public String getStrFire() {
            return _strFire;
        }

        public void setStrFire(String strFire) {
            this._strFire = strFire;
        }
    
         
    }
