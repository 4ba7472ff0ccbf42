package Billing;

import Refunds.ReRefundMainCtrl;

import dbAccess.ConnectionPosDB;
import dbAccess.ConnectionRmsDB;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// Billing controller: loyalty point calculations, hold and day-end clearing SQL routines,
// and the helpers they share.
public class BilMainCtrl {
    ConnectionRmsDB _dbconnectionRms;
    ConnectionPosDB _dbconnectionPos;
    private Exception _exception;
    private Statement _stmnt;
    private ReRefundMainCtrl _RefundCtrl;
    private BillHeader _bllHeader;
    private static double intpoints = 0;
    private static double dblLyltyTotal = 0.00;

    public String CheckMaxSeqUnfinalizedBill() {
        try {
            ResultSet rs = null;
            String _str = "";
            Statement stmnt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            String m_strSQl = "SELECT ifnull(max(seq_no)+1,1) as seq FROM pos_txn_det where "
                    + " sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' and "
                    + " loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "' and "
                    + " mach_code='" + _bllHeader.getMachine_no() + "' and "
                    + " receiptno='" + _bllHeader.getStrRecNo() + "' and "
                    + " txn_date='" + _bllHeader.getStrsysDate() + "' and "
                    + " user_id='" + _dbconnectionPos.getStrUSER_ID() + "' "
                    + " and seq_no <> '999'";
            rs = stmnt.executeQuery(m_strSQl);
            if (rs.next()) {
                _str = rs.getString("seq").trim() == null ? "1" : rs.getString("seq");
            }
            return _str;

        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return null;
        }
    }

    public int deleteposhold(String prm_strHoldCode) {
        try {
            closeStatement();
            ResultSet _rsRecpt = null;
            String m_strHoldNo = "";
            Statement stmt = _dbconnectionPos.getConn().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            String m_strRecpt = "select * from pos_txn_hold  where sbu_code='" + _dbconnectionPos.getStrSBU_CODE()
                    + "' and loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "' "
                    + " and mach_code='" + _bllHeader.getMachine_no() + "' "
                    + " and receiptno='" + _bllHeader.getStrRecNo() + "' and txn_date='" + _bllHeader.getStrsysDate()
                    + "' "
                    + " and user_id='" + _dbconnectionPos.getStrUSER_ID() + "' ";

            _rsRecpt = stmt.executeQuery(m_strRecpt);
            if (_rsRecpt.next()) {
                _rsRecpt.beforeFirst();
                while (_rsRecpt.next()) {
                    m_strHoldNo = m_strHoldNo.concat("'").concat(_rsRecpt.getString("hold_code")).concat("'")
                            .concat(",");
                }
                if (m_strHoldNo.length() > 0) {
                    m_strHoldNo = m_strHoldNo.substring(0, m_strHoldNo.length() - 1);
                    m_strHoldNo = " in (" + m_strHoldNo + ")";
                }

                _stmnt = _dbconnectionPos.getConn().createStatement();
                String mSQL = "delete from pos_txn_hold where  sbu_code='" + _dbconnectionPos.getStrSBU_CODE() + "' "
                        + " and loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "'  "
                        + " and mach_code='" + _bllHeader.getMachine_no() + "'  and receiptno='" + _bllHeader.getStrRecNo()
                        + "' and txn_date='" + _bllHeader.getStrsysDate() + "'  and user_id='"
                        + _dbconnectionPos.getStrUSER_ID() + "' "
                        + " and hold_code " + m_strHoldNo + "";
                if (_stmnt.executeUpdate(mSQL) <= 0) {
                    throw new Exception(" Error occured in deleting from pos_txn_hold ");
                } else
                    System.out.println("succesfully deleted from pos_txn_hold");

                String m_SQL = "delete from pos_hold_mas where  sbucod='" + _dbconnectionPos.getStrSBU_CODE() + "' "
                        + " and loccod='" + _dbconnectionPos.getStrLOC_CODE() + "'  "
                        + " and holcod " + m_strHoldNo + "  "
                        + " and txndat='" + _bllHeader.getStrsysDate() + "'  "
                        + " and maccod='" + _bllHeader.getMachine_no() + "' "
                        + "";
                _stmnt.executeUpdate(m_SQL);
                System.out.println("succesfully deleted from pos_hold_mas");
            }
            return 1;

        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return 0;
        }
    }

    public String retriveItemCode(String plu_code) {
        try {
            closeStatement();
            String m_strSQL = "select * from pos_itmmaster where sbu_code=? and plu_code=?";
            PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(m_strSQL);
            pstmt.setString(1, _dbconnectionPos.getStrSBU_CODE());
            pstmt.setString(2, plu_code);
            _stmnt = pstmt;
            ResultSet rs = null;
            rs = pstmt.executeQuery();
            rs.next();
            String m_strItemCode = rs.getString("item_code").trim();
            return m_strItemCode;
        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return "";
        }
    }

    private void bindLoyaltyTxnKeys(PreparedStatement ps) throws Exception {
        ps.setString(1, _dbconnectionPos.getStrSBU_CODE());
        ps.setString(2, _dbconnectionPos.getStrLOC_CODE());
        ps.setString(3, getStrmachcode());
        ps.setString(4, getStrRecipt());
        ps.setString(5, getStrtxndat());
        ps.setString(6, getStruserId());
        ps.setString(7, getStrmemid());
    }

    private void closeStatement() {
        try {
            if (_stmnt != null)
                _stmnt.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public double points(int prm_intMultiple, double prm_intGvPoints) {
        try {
            intpoints = 0;
            double dblLyltyTotal = getDblLyltyTotal();
            intpoints = (int) (dblLyltyTotal
                    / Double.parseDouble(_dbconnectionPos.getStrPrePointsControler().split(":")[0]));
            if (getIntpromLoyPoints() > 0 && prm_intGvPoints > 0) {
                if (BillFinalizeCtrl.getHashPromoLoyaltyPoints() != null) {
                    HashMap<String, HashMap<Double, Double>> hashMap = BillFinalizeCtrl
                            .getHashPromoLoyaltyPoints();
                    Iterator itrHashMap = hashMap.entrySet().iterator();
                    while (itrHashMap.hasNext()) {
                        Map.Entry<String, HashMap<Double, Double>> me = (Map.Entry<String, HashMap<Double, Double>>) itrHashMap
                                .next();
                        HashMap<Double, Double> promoLoyaltyValues = me.getValue();
                        Iterator<Map.Entry<Double, Double>> promoLoyaltyValuesSet = promoLoyaltyValues
                                .entrySet().iterator();
                        while (promoLoyaltyValuesSet.hasNext()) {
                            Map.Entry<Double, Double> getPromoValues = (Map.Entry<Double, Double>) promoLoyaltyValuesSet
                                    .next();
                            if (getPromoValues.getKey() != null) {
                                double gvPoints = getIntpromLoyPoints() - (getPromoValues.getKey() * prm_intGvPoints);
                                setIntpromLoyPoints(gvPoints);
                            }
                        }
                    }
                }

            }
            intpoints = intpoints
                    * Double.parseDouble(_dbconnectionPos.getStrPrePointsControler().split(":")[1]) * prm_intMultiple
                    + getIntpromLoyPoints() - prm_intGvPoints;
            System.out.println("points===============" + intpoints);
            return intpoints;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0.0;
        }
    }

    public int pointsSCB(int prm_intMultiple, double prm_intGvPoints) {
        try {
            intpoints = 0;
            double dblLyltyTotal = getDblLyltyTotal();
            intpoints = (int) (dblLyltyTotal / _dbconnectionPos.getStrSCBLoyPointsDivision())
                    * prm_intMultiple + getIntpromLoyPoints() - prm_intGvPoints;
            System.out.println("points===============" + intpoints);
            return (int) intpoints;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }
    }

    public double pointsWithChange(int prm_intMultiple, double prm_intGvPoints, int prm_intChangeAmount) {
        try {
            intpoints = 0;
            double dblLyltyTotal = getDblLyltyTotal();
            intpoints = (int) (dblLyltyTotal
                    / Double.parseDouble(_dbconnectionPos.getStrPrePointsControler().split(":")[0]));
            if (getIntpromLoyPoints() > 0 && prm_intGvPoints > 0) {
                if (BillFinalizeCtrl.getHashPromoLoyaltyPoints() != null) {
                    HashMap<String, HashMap<Double, Double>> hashMap = BillFinalizeCtrl
                            .getHashPromoLoyaltyPoints();
                    Iterator itrHashMap = hashMap.entrySet().iterator();
                    while (itrHashMap.hasNext()) {
                        Map.Entry<String, HashMap<Double, Double>> me = (Map.Entry<String, HashMap<Double, Double>>) itrHashMap
                                .next();
                        HashMap<Double, Double> promoLoyaltyValues = me.getValue();
                        Iterator<Map.Entry<Double, Double>> promoLoyaltyValuesSet = promoLoyaltyValues
                                .entrySet().iterator();
                        while (promoLoyaltyValuesSet.hasNext()) {
                            Map.Entry<Double, Double> getPromoValues = (Map.Entry<Double, Double>) promoLoyaltyValuesSet
                                    .next();
                            if (getPromoValues.getKey() != null) {
                                double gvPoints = getIntpromLoyPoints() - (getPromoValues.getKey() * prm_intGvPoints);
                                setIntpromLoyPoints(gvPoints);
                            }
                        }
                    }
                }

            }
            intpoints = intpoints
                    * Double.parseDouble(_dbconnectionPos.getStrPrePointsControler().split(":")[1]) * prm_intMultiple
                    + getIntpromLoyPoints() + prm_intChangeAmount - prm_intGvPoints;
            System.out.println("points===============" + intpoints);
            return intpoints;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0.0;
        }
    }

    public int pointsWithChangeSCB(int prm_intMultiple, double prm_intGvPoints, int prm_intChangeAmount) {
        try {
            intpoints = 0;
            double dblLyltyTotal = getDblLyltyTotal();
            intpoints = (int) (dblLyltyTotal / _dbconnectionPos.getStrSCBLoyPointsDivision())
                    * prm_intMultiple + getIntpromLoyPoints() + prm_intChangeAmount - prm_intGvPoints;
            System.out.println("points===============" + intpoints);
            return (int) intpoints;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }

    public double pointsfot(int prm_intMultiple, double prm_intGvPoints) {
        try {
            intpoints = 0;
            double dblLyltyTotal = getDblLyltyTotal();
            intpoints = (int) (dblLyltyTotal
                    / Double.parseDouble(_dbconnectionPos.getStrPrePointsControler().split(":")[0]));

            intpoints = intpoints
                    * Double.parseDouble(_dbconnectionPos.getStrPrePointsControler().split(":")[1]) * 1
                    + getIntpromLoyPoints() - prm_intGvPoints;
            System.out.println("points===============" + intpoints);
            return intpoints;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0.0;
        }
    }

    public double refpoints() {
        try {
            int _intPromPoints = 0;
            if (isBoolfullRef()) {
                String m_SQL = "";
                closeStatement();
                m_SQL = "SELECT promo_points FROM pos_loyalty_txn where  sbu_code=?  and loc_code=? and  "
                        + "mach_code=?  and receiptno=?  and "
                        + "txn_date=?  and loyalty_type='110'  and "
                        + "user_id=?  and mem_id=?";
                PreparedStatement pstmt = _dbconnectionPos.getConn().prepareStatement(m_SQL);
                bindLoyaltyTxnKeys(pstmt);
                _stmnt = pstmt;
                ResultSet rs = null;
                rs = pstmt.executeQuery();
                System.out.println(m_SQL);
                if (!rs.next()) {
                    // Not found locally: fall back to the RMS copy of the loyalty transactions
                    rs = null;
                    m_SQL = "SELECT promo_points FROM rms_pos_loyalty_txn where  sbu_code=?  and loc_code=? and  "
                            + "mach_code=?  and receiptno=?  and "
                            + "txn_date=?  and loyalty_type='110'  and "
                            + "user_id=?  and mem_id=?";
                    PreparedStatement _stmt = _dbconnectionRms.getConn2().prepareStatement(m_SQL);
                    bindLoyaltyTxnKeys(_stmt);
                    rs = _stmt.executeQuery();
                    System.out.println(m_SQL);
                    if (rs.next()) {
                        _intPromPoints = (int) rs.getDouble("promo_points");
                    }
                } else
                    _intPromPoints = (int) rs.getDouble("promo_points");
            }
            intpoints = 0;
            System.out.println("_intPromPoints " + _intPromPoints);
            double dblRefLyltTotal = _RefundCtrl.getDblRefLyltTotal();
            intpoints = (int) (dblRefLyltTotal
                    / Double.parseDouble(_dbconnectionPos.getStrPrePointsControler().split(":")[0]));
            intpoints = intpoints
                    * Double.parseDouble(_dbconnectionPos.getStrPrePointsControler().split(":")[1]) + _intPromPoints;
            System.out.println("intpoints " + intpoints);
            return intpoints;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0.0;
        }
    }

    public int evmetoPosmachines() {
        try {
            closeStatement();
            String m_sSQL = "update pos_machines set  RECEIPT_SEQ='00' , REFUND_SEQ='00' , POS_SYSDATE=''  "
                    + " where SBU_CODE = '" + _dbconnectionPos.getStrSBU_CODE() + "'and LOC_CODE = '"
                    + _dbconnectionPos.getStrLOC_CODE() + "'";
            _stmnt = _dbconnectionPos.getConn().createStatement();
            if (_stmnt.executeUpdate(m_sSQL) > 0) {
                return 1;
            } else
                throw new Exception("failed to add pos machines data in day end clearing");

        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return 0;
        }
    }

    public int evmetoUpdateTxndet() {
        try {
            closeStatement();
            String m_sSQL = "SELECT * FROM pos_txn_hold where sbu_code='" + _dbconnectionPos.getStrSBU_CODE()
                    + "' "
                    + " and loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "' and mach_code='"
                    + _bllHeader.getMachine_no() + "' and txn_date='" + _dbconnectionPos.getStrbackdate() + "' "
                    + " ;";
            _stmnt = _dbconnectionPos.getConn().createStatement();
            ResultSet rs = null;
            int m_int = 0;
            rs = _stmnt.executeQuery(m_sSQL);
            while (rs.next()) {
                String m_sql = "update pos_txn_det set inv_STATUS='CAN'  where sbu_code='" + rs.getString("sbu_code")
                        + "' and loc_code='" + rs.getString("loc_code") + "'  "
                        + " and mach_code='" + rs.getString("mach_code") + "' and  receiptno='"
                        + rs.getString("receiptno") + "'  and txn_date='" + rs.getString("txn_date") + "'";

                if (_stmnt.executeUpdate(m_sql) > 0) {
                    m_int++;
                    String mSQL = "delete FROM pos_txn_hold where sbu_code = '"
                            + _dbconnectionPos.getStrSBU_CODE() + "' and  "
                            + "loc_code='" + _dbconnectionPos.getStrLOC_CODE() + "' "
                            + " and mach_code='" + _bllHeader.getMachine_no() + "' and txn_date='"
                            + _dbconnectionPos.getStrbackdate() + "'";
                    if (_stmnt.executeUpdate(mSQL) > 0) {

                    } else
                        throw new Exception(" Error occured while clearing txn_hold ");

                } else
                    throw new Exception("error occured while checking txn_det for day end clearing ");
            }
            setStrHoldCanCount(String.valueOf(m_int) == null ? "None" : String.valueOf(m_int));
            return 1;

        } catch (Exception e) {
            e.printStackTrace();
            closeStatement();
            _exception = e;
            return 0;
        }
    }

}
