/*
 * Confirms that a promotion criterion has a time slot covering the current minute, and records the
 * match on the bill. validateTimeSlot queries the RMS connection's time table for the POS
 * connection's SBU and location, first for the given machine and then, if nothing matches, for any
 * machine. On success it sets the controller's line sequence and appends the promotion ID,
 * criterion ID and that sequence to the bill header's list; on failure it clears the sequence and
 * stores the exception. All setters must be called before validateTimeSlot.
 */
package Promotions;

import Billing.BilMainCtrl;
import Billing.BillHeader;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

    public class PromDateMain {
        private Exception _exception;
        private ConnectionPosDB _dbconnectionPos;
        private ConnectionRmsDB _dbconnectionRms;
        private BillHeader _bllHeader;
        private BilMainCtrl _bllCtrl;
        private String _strpromId;
        private String _strcriteriaId;
        private Statement _stmnt;
        /**
         * When true, no line sequence is read from the slot row and an empty one is recorded
         * instead.
         */
        private boolean _boolUnlimited;
 
        /**
         * Both queries also require exctim to exceed firetm in the row. The current minute fills
         * both range parameters, so a slot matches when its sttime is at most and its entime at
         * least that minute.
         */
        public boolean validateTimeSlot(String prm_machcode){
            ResultSet _rs=null;
            PreparedStatement m_pstmt=null;
            try{
                String prm_str_sql="";
                
                prm_str_sql="SELECT * FROM rms_pospromotime where sbucod=? "
                            + "and loccod=? "
                            + "and promid=? "
                            + "and crytid=? "
                            + "and  sttime<=? "
                            + "and  entime>=?  "
                            + "and  maccod=? "
                            + "and exctim>firetm";
                m_pstmt=_dbconnectionRms.getConn2().prepareStatement(prm_str_sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
                m_pstmt.setString(1,_dbconnectionPos.getStrSBU_CODE());
                m_pstmt.setString(2,_dbconnectionPos.getStrLOC_CODE());
                m_pstmt.setString(3,_strpromId);
                m_pstmt.setString(4,_strcriteriaId);
                m_pstmt.setString(5,String.valueOf(_dbconnectionPos.currentminute()));
                m_pstmt.setString(6,String.valueOf(_dbconnectionPos.currentminute()));
                m_pstmt.setString(7,prm_machcode);
                _stmnt=m_pstmt;
                _rs=m_pstmt.executeQuery();
                if(!_rs.next()){
                    // Closing the first statement also closes its result set, leaving only the
                    // fallback result set for the finally block.
                    m_pstmt.close();
                    _rs=null;
                    
                    // The fallback drops only the machine filter; every other condition is
                    // unchanged.
                    prm_str_sql="SELECT * FROM rms_pospromotime where sbucod=? "
                            + "and loccod=? "
                            + "and promid=? "
                            + "and crytid=? "
                            + "and  sttime<=? "
                            + "and  entime>=? "
                            + " and  exctim>firetm";
                    m_pstmt=_dbconnectionRms.getConn2().prepareStatement(prm_str_sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
                    m_pstmt.setString(1,_dbconnectionPos.getStrSBU_CODE());
                    m_pstmt.setString(2,_dbconnectionPos.getStrLOC_CODE());
                    m_pstmt.setString(3,_strpromId);
                    m_pstmt.setString(4,_strcriteriaId);
                    m_pstmt.setString(5,String.valueOf(_dbconnectionPos.currentminute()));
                    m_pstmt.setString(6,String.valueOf(_dbconnectionPos.currentminute()));
                    _stmnt=m_pstmt;
                    _rs=m_pstmt.executeQuery();
                
                    if(!_rs.next()){
                        throw(new Exception("Unable to find time slot"));
                    }
                }
                        if(!isBoolUnlimited()){
                            // Reads LINSEQ from the first matching row only.
                            _bllCtrl.setStrlineseq(_rs.getString("LINSEQ"));
                        }
                        else{
                            _bllCtrl.setStrlineseq("");
                        }    
                       String[] arr1={_strpromId,_strcriteriaId,_bllCtrl.getStrlineseq()};
                       // An entry is appended on every successful call, so repeated calls for the
                       // same promotion add repeated entries.
                       _bllHeader.getTest().add(arr1);
                
                
            }
            catch(Exception e){
                e.printStackTrace();
                _exception=e;
                // Clears the line sequence so a failed check leaves no sequence from this or an
                // earlier call.
                _bllCtrl.setStrlineseq("");
                return false;
            }
            finally{
                try{
                    if(_rs!=null) _rs.close();
                    if(m_pstmt!=null) m_pstmt.close();
                }
                catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            return true;
        }

  
 
        public Exception getException() {
            return _exception;
        }


        public void setDbconnectionPos(ConnectionPosDB dbconnectionPos) {
            this._dbconnectionPos = dbconnectionPos;
        }

        public void setDbconnectionRms(ConnectionRmsDB dbconnectionRms) {
            this._dbconnectionRms = dbconnectionRms;
        }

        public void setBllHeader(BillHeader bllHeader) {
            this._bllHeader = bllHeader;
        }

        public void setStrpromId(String strpromId) {
            this._strpromId = strpromId;
        }

        public void setStrcriteriaId(String strcriteriaId) {
            this._strcriteriaId = strcriteriaId;
        }

        public void setBllCtrl(BilMainCtrl bllCtrl) {
            this._bllCtrl = bllCtrl;
        }


        public boolean isBoolUnlimited() {
            return _boolUnlimited;
        }

        public void setBoolUnlimited(boolean boolUnlimited) {
            this._boolUnlimited = boolUnlimited;
        }

        
    }
