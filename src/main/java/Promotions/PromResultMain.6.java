package Promotions;

import dbAccess.ConnectionPosDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Applies a promotion's bill-level discount to the current receipt and records each discount it
 * produces. The static fields are shared by every instance, so a value set while one promotion is
 * handled is seen by the next one until it is reset.
 */
public class PromResultMain {

    private Exception _exception;

    private String _strResltId; // Result ID
    private String _strPromId; // Promo Id
    private String _strResltTyp; // Result Type
    private String _strCriID; // Critera ID

    private ConnectionPosDB _dbconnectionPos;
    private String _strsbu_code;
    private String _strloc_code;
    private String _strmach_code;
    private String _strreceiptno;
    private String _strtxn_date;
    private String _struser_id;

    private double _dblTotalDisc = 0.00; // Total Discount
    private static Double _dblMaxValue = 0.00;
    private int _intHashSeq = 0; // int sequence for hash map
    private ResultSet rs_group = null;
    private int seqno = 0;
    /**
     * Holds a separated list of promotion ids. The MAX query drops its first character and puts
     * the rest into an SQL IN list. It is cleared after every discount query runs.
     */
    private static String _strActPromID = "";
    /**
     * Used only by the MAX query. Together with _dblConditionfromValue it forms the condition
     * "totBillVal <operator><value>", so both must hold SQL text that makes a valid comparison.
     */
    private static Double _dblMinBillValue = 0.0;
    private static String _dblConditionfromValue = "";

    private void addTxnParams(List<String> prm_params) {
        prm_params.add(_strsbu_code);
        prm_params.add(_strloc_code);
        prm_params.add(_strmach_code);
        prm_params.add(_strreceiptno);
        prm_params.add(_strtxn_date);
        prm_params.add(_struser_id);
    }

    /*
     * Builds the bill-discount result for a promotion: parses the promotion's condition string,
     * builds the group filter SQL, runs the discount query and records the resulting discount entry.
     * Returns 1 on success and 0 when an exception occurred.
     */
    private int itemDiscountForVouchar(String prm_strDisplay) {
        try {
            // The condition string is split on single spaces. arr[0] is the keyword, arr[1] the
            // percentage and arr[2] the mode. For "Bet" and "MAX", arr[3] is the maximum value,
            // arr[5] the group keyword and arr[6] the comma-separated group list. For any other
            // mode, arr[3] is the group list. A string with too few words ends in the catch block
            // and returns 0.
            if (!getStrResltTypCondition().trim().equalsIgnoreCase("")) {
                String arr[] = getStrResltTypCondition().split(" ");//Bring Parameter from Table

                if (arr[0].trim().equalsIgnoreCase("BILLDISC")) {
                    // The percentage is parsed and then turned back into text, so a value of "5"
                    // is stored as "5.0". Text that is not a number throws here, before any query
                    // runs.
                    getStrVoucharPromo()[1] = String.valueOf(Double.parseDouble(arr[1]));
                    setDblDiscPer(Double.parseDouble(arr[1]));
                    
                    boolean _bolgroup = false;
                    boolean _bolIngroup = false;
                    String m_strSQL;
                    String m_prim_cls;
                    String m_sub_cls;
                    String m_det_cls;
                    String m_qry = "";
                    String m_prim = "";
                    String m_sub = "";
                    String m_det = "";
                    String _strcondition = "";
                    String m_strDisPlu = "";
                    String _strcondition1 = "";
                    String _strcondition2 = "";
                    int x;
                    String m_strSql = "SELECT displu FROM pospromohead  where " +
                            "sbucod=? and loccod=?  and promid=?";
                    PreparedStatement m_stmt =dbAccess.ConnectionPosDB.getConn().prepareStatement(m_strSql, ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
                    m_stmt.setString(1, _strsbu_code);
                    m_stmt.setString(2, _strloc_code);
                    m_stmt.setString(3, _strPromId);
                    ResultSet m_rs = m_stmt.executeQuery();
                    if (m_rs.next()) {
                        // A missing row or a null displu both give an empty string, which is
                        // stored as-is on the recorded discount.
                        m_strDisPlu = m_rs.getString("displu") == null ? "" : m_rs.getString("displu");
                    } else {
                        m_strDisPlu = "";
                    }
                    if (m_rs != null) {
                        m_rs.close();
                        m_rs = null;
                    }
                    if (m_stmt != null) {
                        m_stmt.close();
                        m_stmt = null;
                    }

                    // "Bet" and "MAX" build the group filter the same way. They differ only later,
                    // where the MAX mode replaces the discount SQL.
                    if (arr[2].trim().equalsIgnoreCase("Bet")) {
                        System.out.println("Its Work By me");
                        setDblMaxValue(Double.parseDouble(arr[3]));

                        if (arr[5].trim().equalsIgnoreCase("EXCLUDEGROUP")) {
                            String ingrp[] = arr[6].split(",");
                            int _intcount = 0;
                            String _strprimcls = "";
                            String _strsubcls = "";
                            String _strdetcls = "";
                            m_prim = "";
                            m_sub = "";
                            m_det = "";
                            m_prim_cls = "";
                            m_sub_cls = "";
                            m_det_cls = "";
                            m_qry = "";
                            // Each group code must be at least 6 characters long: two for
                            // prim_cls, two for sub_cls and two for det_cls. A shorter code throws
                            // StringIndexOutOfBoundsException. "--" in a slot means that level is
                            // not checked. For example, "01--05" becomes concat(prim_cls,det_cls)
                            // compared with '0105'. A code of "------" adds no clause.
                            for (int n = 0; n < ingrp.length; n++) {
                                x = n;
                                String x1 = ingrp[x];
                                m_prim_cls = x1.substring(0, 2);
                                m_sub_cls = x1.substring(2, 4);
                                m_det_cls = x1.substring(4, 6);
                                m_prim = "";
                                m_sub = "";
                                m_det = "";

                                if (!m_prim_cls.equalsIgnoreCase("--")) {
                                    m_prim = m_prim_cls;
                                }
                                if (!m_sub_cls.equalsIgnoreCase("--")) {
                                    m_sub = m_sub_cls;
                                }
                                if (!m_det_cls.equalsIgnoreCase("--")) {
                                    m_det = m_det_cls;
                                }

                                // The seven branches cover every mix of filled and "--" slots
                                // except all three empty. Only the filled levels are concatenated,
                                // in prim, sub, det order, and compared with the joined codes.
                                if (m_prim.trim().equals("") == true && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(det_cls) not in('" + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(sub_cls) not in('" + m_sub + "') and ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(sub_cls,det_cls) not in('" + m_sub + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls) not in('" + m_prim + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,det_cls) not in('" + m_prim + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls) not in('" + m_prim + m_sub + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls,det_cls) not in('" + m_prim + m_sub + m_det + "') and ";
                                }
                            }
                            // trim() removes the leading and trailing spaces, so cutting at the
                            // untrimmed length minus 5 drops the last three characters of the
                            // trimmed text, which is the final "and". If no code added a clause,
                            // m_qry is empty and this throws.
                            _strcondition = m_qry.trim().substring(0, m_qry.length() - 5);
                            System.out.println("qry " + _strcondition);
                            setStrgroup(_strcondition);
                            _bolgroup = true;
                        }
                        // This is checked separately from EXCLUDEGROUP, but arr[5] can match only
                        // one of the two keywords.
                        if (arr[5].trim().equalsIgnoreCase("INCLUDEGROUP")) {
                            String ingrp[] = arr[6].split(",");
                            int _intcount = 0;
                            String _strprimcls = "";
                            String _strsubcls = "";
                            String _strdetcls = "";
                            m_prim = "";
                            m_sub = "";
                            m_det = "";
                            m_prim_cls = "";
                            m_sub_cls = "";
                            m_det_cls = "";
                            m_qry = "";
                            for (int n = 0; n < ingrp.length; n++) {
                                x = n;
                                String x1 = ingrp[x];
                                m_prim_cls = x1.substring(0, 2);
                                m_sub_cls = x1.substring(2, 4);
                                m_det_cls = x1.substring(4, 6);
                                m_prim = "";
                                m_sub = "";
                                m_det = "";

                                if (!m_prim_cls.equalsIgnoreCase("--")) {
                                    m_prim = m_prim_cls;
                                }
                                if (!m_sub_cls.equalsIgnoreCase("--")) {
                                    m_sub = m_sub_cls;
                                }
                                if (!m_det_cls.equalsIgnoreCase("--")) {
                                    m_det = m_det_cls;
                                }

                                if (m_prim.trim().equals("") == true && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    // Inclusion clauses are joined with "or", so an item in any
                                    // listed group passes. Exclusion clauses are joined with
                                    // "and", so an item must be outside every listed group.
                                    m_qry = m_qry + " concat(det_cls)  in ('" + m_det + "') or ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(sub_cls)  in ('" + m_sub + "') or ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(sub_cls,det_cls)  in ('" + m_sub + m_det + "') or ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls)  in ('" + m_prim + "') or ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,det_cls)  in ('" + m_prim + m_det + "') or ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls)  in ('" + m_prim + m_sub + "') or ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls,det_cls)  in ('" + m_prim + m_sub + m_det + "') or ";
                                }
                            }
                            // The same cut drops the final "or" plus the space before it, because
                            // the trimmed text ends in " or" rather than "and".
                            _strcondition = m_qry.trim().substring(0, m_qry.length() - 5);
                            System.out.println("qry " + _strcondition);
                            setStrinGrp(_strcondition);
                            _bolIngroup = true;

                        }
                    } else if (arr[2].trim().equalsIgnoreCase("MAX")) {
                        setDblMaxValue(Double.parseDouble(arr[3]));
                        
                        if (arr[5].trim().equalsIgnoreCase("EXCLUDEGROUP")) {
                            String ingrp[] = arr[6].split(",");
                            int _intcount = 0;
                            String _strprimcls = "";
                            String _strsubcls = "";
                            String _strdetcls = "";
                            m_prim = "";
                            m_sub = "";
                            m_det = "";
                            m_prim_cls = "";
                            m_sub_cls = "";
                            m_det_cls = "";
                            m_qry = "";
                            for (int n = 0; n < ingrp.length; n++) {
                                x = n;
                                String x1 = ingrp[x];
                                m_prim_cls = x1.substring(0, 2);
                                m_sub_cls = x1.substring(2, 4);
                                m_det_cls = x1.substring(4, 6);
                                m_prim = "";
                                m_sub = "";
                                m_det = "";
                               
                                if (!m_prim_cls.equalsIgnoreCase("--")) {
                                    m_prim = m_prim_cls;
                                }
                                if (!m_sub_cls.equalsIgnoreCase("--")) {
                                    m_sub = m_sub_cls;
                                }
                                if (!m_det_cls.equalsIgnoreCase("--")) {
                                    m_det = m_det_cls;
                                }

                                if (m_prim.trim().equals("") == true && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(det_cls) not in('" + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(sub_cls) not in('" + m_sub + "') and ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(sub_cls,det_cls) not in('" + m_sub + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls) not in('" + m_prim + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,det_cls) not in('" + m_prim + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls) not in('" + m_prim + m_sub + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls,det_cls) not in('" + m_prim + m_sub + m_det + "') and ";
                                }
                            }
                            _strcondition = m_qry.trim().substring(0, m_qry.length() - 5);
                            System.out.println("qry " + _strcondition);
                            setStrgroup(_strcondition);
                            _bolgroup = true;
                        }
                        if (arr[5].trim().equalsIgnoreCase("INCLUDEGROUP")) {
                            String ingrp[] = arr[6].split(",");
                            int _intcount = 0;
                            String _strprimcls = "";
                            String _strsubcls = "";
                            String _strdetcls = "";
                            m_prim = "";
                            m_sub = "";
                            m_det = "";
                            m_prim_cls = "";
                            m_sub_cls = "";
                            m_det_cls = "";
                            m_qry = "";
                            for (int n = 0; n < ingrp.length; n++) {
                                x = n;
                                String x1 = ingrp[x];
                                m_prim_cls = x1.substring(0, 2);
                                m_sub_cls = x1.substring(2, 4);
                                m_det_cls = x1.substring(4, 6);
                                m_prim = "";
                                m_sub = "";
                                m_det = "";

                                if (!m_prim_cls.equalsIgnoreCase("--")) {
                                    m_prim = m_prim_cls;
                                }
                                if (!m_sub_cls.equalsIgnoreCase("--")) {
                                    m_sub = m_sub_cls;
                                }
                                if (!m_det_cls.equalsIgnoreCase("--")) {
                                    m_det = m_det_cls;
                                }

                                if (m_prim.trim().equals("") == true && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(det_cls)  in ('" + m_det + "') or ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(sub_cls)  in ('" + m_sub + "') or ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(sub_cls,det_cls)  in ('" + m_sub + m_det + "') or ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls)  in ('" + m_prim + "') or ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,det_cls)  in ('" + m_prim + m_det + "') or ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls)  in ('" + m_prim + m_sub + "') or ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls,det_cls)  in ('" + m_prim + m_sub + m_det + "') or ";
                                }
                            }
                            _strcondition = m_qry.trim().substring(0, m_qry.length() - 5);
                            System.out.println("qry " + _strcondition);
                            setStrinGrp(_strcondition);
                            _bolIngroup = true;

                        }
                    } else {
                        // Without "Bet" or "MAX", the group keyword sits at arr[2] and its list at
                        // arr[3]. The indexes shift down by two.
                        if (arr[2].trim().equalsIgnoreCase("EXCLUDEGROUP")) {
                            String ingrp[] = arr[3].split(",");
                            int _intcount = 0;
                            String _strprimcls = "";
                            String _strsubcls = "";
                            String _strdetcls = "";
                            m_prim = "";
                            m_sub = "";
                            m_det = "";
                            m_prim_cls = "";
                            m_sub_cls = "";
                            m_det_cls = "";
                            m_qry = "";
                            for (int n = 0; n < ingrp.length; n++) {
                                x = n;
                                String x1 = ingrp[x];
                                m_prim_cls = x1.substring(0, 2);
                                m_sub_cls = x1.substring(2, 4);
                                m_det_cls = x1.substring(4, 6);
                                m_prim = "";
                                m_sub = "";
                                m_det = "";

                                if (!m_prim_cls.equalsIgnoreCase("--")) {
                                    m_prim = m_prim_cls;
                                }
                                if (!m_sub_cls.equalsIgnoreCase("--")) {
                                    m_sub = m_sub_cls;
                                }
                                if (!m_det_cls.equalsIgnoreCase("--")) {
                                    m_det = m_det_cls;
                                }

                                if (m_prim.trim().equals("") == true && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(det_cls) not in('" + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(sub_cls) not in('" + m_sub + "') and ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == false) {

                                    m_qry = m_qry + " concat(sub_cls,det_cls) not in('" + m_sub + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls) not in('" + m_prim + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,det_cls) not in('" + m_prim + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls) not in('" + m_prim + m_sub + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls,det_cls) not in('" + m_prim + m_sub + m_det + "') and ";
                                }
                            }
                            // _strcondition2 turns the exclusion list into an inclusion list:
                            // "and" becomes "or" and "not" is removed. The EXCLUDEGROUPDISCOUNT
                            // query uses it to select the lines that belong to the listed groups.
                            // replaceAll works on the whole text, so any group code containing
                            // "and" or "not" is changed as well.
                            _strcondition2 = m_qry;
                            _strcondition2 = _strcondition2.replaceAll("and", "or");
                            _strcondition2 = _strcondition2.replaceAll("not", "");
                            _strcondition2 = _strcondition2.trim().substring(0, _strcondition2.length() - 5);
                            _strcondition = m_qry.trim().substring(0, m_qry.length() - 5);
                            System.out.println("qry " + _strcondition);
                            setStrgroup(_strcondition);
                            _bolgroup = true;
                        }

                        //EXCLUDEGROUPDISCOUNT
                        if (arr[2].trim().equalsIgnoreCase("EXCLUDEGROUPDISCOUNT")) {
                            String ingrp[] = arr[3].split(",");
                            int _intcount = 0;
                            String _strprimcls = "";
                            String _strsubcls = "";
                            String _strdetcls = "";
                            m_prim = "";
                            m_sub = "";
                            m_det = "";
                            m_prim_cls = "";
                            m_sub_cls = "";
                            m_det_cls = "";
                            m_qry = "";
                            for (int n = 0; n < ingrp.length; n++) {
                                x = n;
                                String x1 = ingrp[x];
                                m_prim_cls = x1.substring(0, 2);
                                m_sub_cls = x1.substring(2, 4);
                                m_det_cls = x1.substring(4, 6);
                                m_prim = "";
                                m_sub = "";
                                m_det = "";

                                if (!m_prim_cls.equalsIgnoreCase("--")) {
                                    m_prim = m_prim_cls;
                                }
                                if (!m_sub_cls.equalsIgnoreCase("--")) {
                                    m_sub = m_sub_cls;
                                }
                                if (!m_det_cls.equalsIgnoreCase("--")) {
                                    m_det = m_det_cls;
                                }

                                if (m_prim.trim().equals("") == true && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(det_cls) not in('" + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(sub_cls) not in('" + m_sub + "') and ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == false) {

                                    m_qry = m_qry + " concat(sub_cls,det_cls) not in('" + m_sub + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls) not in('" + m_prim + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,det_cls) not in('" + m_prim + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls) not in('" + m_prim + m_sub + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls,det_cls) not in('" + m_prim + m_sub + m_det + "') and ";
                                }
                            }
                            _strcondition2 = m_qry;
                            _strcondition2 = _strcondition2.replaceAll("and", "or");
                            _strcondition2 = _strcondition2.replaceAll("not", "");
                            _strcondition2 = _strcondition2.trim().substring(0, _strcondition2.length() - 5);
                            _strcondition = m_qry.trim().substring(0, m_qry.length() - 5);
                            System.out.println("qry " + _strcondition);
                            setStrgroup(_strcondition);
                            _bolgroup = true;
                        }

                        // Unlike the INCLUDEGROUP branches above, these clauses are joined with
                        // "and", so an item must match every listed group.
                        if (arr[2].trim().equalsIgnoreCase("INCLUDEGROUP")) {
                            String ingrp[] = arr[3].split(",");
                            int _intcount = 0;
                            String _strprimcls = "";
                            String _strsubcls = "";
                            String _strdetcls = "";
                            m_prim = "";
                            m_sub = "";
                            m_det = "";
                            m_prim_cls = "";
                            m_sub_cls = "";
                            m_det_cls = "";
                            m_qry = "";
                            for (int n = 0; n < ingrp.length; n++) {
                                x = n;
                                String x1 = ingrp[x];
                                m_prim_cls = x1.substring(0, 2);
                                m_sub_cls = x1.substring(2, 4);
                                m_det_cls = x1.substring(4, 6);
                                m_prim = "";
                                m_sub = "";
                                m_det = "";

                                if (!m_prim_cls.equalsIgnoreCase("--")) {
                                    m_prim = m_prim_cls;
                                }
                                if (!m_sub_cls.equalsIgnoreCase("--")) {
                                    m_sub = m_sub_cls;
                                }
                                if (!m_det_cls.equalsIgnoreCase("--")) {
                                    m_det = m_det_cls;
                                }

                                if (m_prim.trim().equals("") == true && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(det_cls)  in ('" + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(sub_cls)  in ('" + m_sub + "') and ";
                                } else if (m_prim.trim().equals("") == true && m_sub.equals("") == false
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(sub_cls,det_cls)  in ('" + m_sub + m_det + "') and ";

                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls)  in ('" + m_prim + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == true
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,det_cls)  in ('" + m_prim + m_det + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == true) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls)  in ('" + m_prim + m_sub + "') and ";
                                } else if (m_prim.trim().equals("") == false && m_sub.equals("") == false
                                        && m_det.equals("") == false) {
                                    m_qry = m_qry + " concat(prim_cls,sub_cls,det_cls)  in ('" + m_prim + m_sub + m_det + "') and ";
                                }
                            }
                            // drop the trailing " and" like the other group branches
                            _strcondition = m_qry.trim().substring(0, m_qry.length() - 5);
                            System.out.println("qry " + _strcondition);
                            setStrinGrp(_strcondition);
                            _bolIngroup = true;

                        }
                    }
                    String m_strgroups = "";
                    String temp[] = null;
                    int _intstrtindex = 0;
                    int _intendindex = 2;
                    // This is taken before the group strings are cleared. It feeds the
                    // EXCLUDEGROUPDISCOUNT subquery that totals the excluded lines.
                    _strcondition1 = getStrgroup();
                    String m_strCondition = "";
                    // If both flags were set, the inclusion filter would win, because it is
                    // assigned last.
                    if (_bolgroup == true) {
                        m_strCondition = "and (" + getStrgroup() + ")";
                    }
                    if (_bolIngroup == true) {
                        m_strCondition = "and (" + getStrinGrp() + ")";
                    }
                    // Slot 2 of the voucher array gets the filter without the "group by" added
                    // below.
                    getStrVoucharPromo()[2] = m_strCondition;

                    if (m_strCondition.equals("") == false) {
                        m_strCondition = m_strCondition + " group by item_code ";
                    }

                    List<String> m_params = new ArrayList<String>();

                    // The line total after its own discount is rounded to 2 places and then
                    // multiplied by the promotion percentage. For example, price 100, qty 2 and
                    // disc_per 10 give 200 - 20 = 180. At 5 percent, distot is 180 * 5 / 100 = 9.
                    m_strSQL = " select  round(sum((a.price*a.qty) -((a.price*a.qty)*(a.disc_per/100))),2) *("
                            + getDblDiscPer() + "/100)  as distot" +
                            " from pos_txn_det a " +
                            " inner join  pos_itmmaster b on a.sbu_code=b.sbu_code" +
                            "   and a.item_code=b.item_code" +
                            "  where  a.sbu_code=? and a.loc_code=?" +
                            "  and a.mach_code=?" +
                            " and a.receiptno=? and  a.txn_date=?" +
                            "  and a.user_id=?  and a.inv_status='VALID' " +
                            m_strCondition + "  group by receiptno";
                    // The six parameters must follow the placeholder order: sbu, loc, mach,
                    // receipt, date, user.
                    addTxnParams(m_params);

                    // This uses equals, not equalsIgnoreCase, so the mode must be in exact upper
                    // case to switch the SQL. A lower-case mode still builds the filter above but
                    // keeps the default query.
                    if (arr[2].equals("EXCLUDEGROUPDISCOUNT")) {
                        // arr[11] and arr[12] are put straight into the SQL, so together they must
                        // form a comparison such as an operator followed by a number. Each line's
                        // rate is its own disc_per if that is above the promotion percentage,
                        // otherwise the percentage minus disc_per. For example, at 10 percent, a
                        // line with disc_per 4 gets 6 and a line with disc_per 12 gets 12. The sum
                        // counts only when the excluded-group total meets the comparison,
                        // otherwise it is 0.
                        m_strSQL = "select\n"
                                + "ifnull(sum(case when excldamnt " + arr[11].trim() + arr[12].trim() + " then ((price*qty)*discount)/100 else '0' end),0) as distot\n"
                                + " from\n"
                                + "( select a.plu_code,a.qty,a.price,a.discount,\n"
                                + "( select sum(a.price*a.qty)\n"
                                + "  from pos_txn_det a  inner join  pos_itmmaster b on a.sbu_code=b.sbu_code\n"
                                + "  and a.item_code=b.item_code\n\n"
                                + " where  a.sbu_code=? and a.loc_code=?"
                                + "  and a.mach_code=? "
                                + "and a.receiptno=? and  a.txn_date=?  "
                                + "and a.user_id=?"
                                + "  and a.inv_status='VALID' and (" + _strcondition1 + " )) as excldamnt\n"
                                + " from\n"
                                + " (\n"
                                + "SELECT a.plu_code,a.qty,a.price,a.disc_per,\n"
                                + "case when a.disc_per>" + getDblDiscPer() + " then a.disc_per else " + getDblDiscPer() + "-a.disc_per end as discount\n"
                                + "from\n"
                                + "pos_txn_det a  inner join  pos_itmmaster b on a.sbu_code=b.sbu_code\n"
                                + "and a.item_code=b.item_code\n"
                                + " where  a.sbu_code=? and a.loc_code=?  "
                                + "and a.mach_code=? and a.receiptno=? "
                                + "and  a.txn_date=?  and a.user_id=?  "
                                + "and a.inv_status='VALID' )a\n"
                                + " inner join\n"
                                + " (select a.plu_code\n"
                                + " from\n"
                                + " pos_txn_det a  inner join  pos_itmmaster b on a.sbu_code=b.sbu_code\n"
                                + " and a.item_code=b.item_code\n"
                                + " where  a.sbu_code=? and a.loc_code=?  "
                                + "and a.mach_code=? and a.receiptno=? "
                                + "and  a.txn_date=?  and a.user_id=?"
                                + "  and a.inv_status='VALID' and  (" + _strcondition2 + "))b\n"
                                + " on a.plu_code=b.plu_code)x;";
                        // The query has three subqueries, each with its own six placeholders, so
                        // the parameter set is added three times in the same order.
                        m_params.clear();
                        addTxnParams(m_params);
                        addTxnParams(m_params);
                        addTxnParams(m_params);
                    }
                    // The MAX query caps each line's quantity at 1 and keeps a fractional quantity
                    // below 1. max_dis is the larger of the line's own discount and the discount
                    // already stored for the listed promotions. Each line gets the promotion
                    // percentage minus max_dis, or nothing if max_dis already reaches it. The
                    // result is paid only when the bill total meets the minimum-bill condition. It
                    // is limited to _dblMaxValue * percentage / 100, so 500 at 10 percent caps it
                    // at 50.
                    if (arr[2].equals("MAX")) {

                        // An empty list becomes "0", so the IN clause stays valid SQL. Otherwise
                        // the first character, the leading separator, is removed.
                        String m_strActPromID = _strActPromID.equals("") ? "0" : _strActPromID.substring(1);

                        m_strSQL = m_strSQL
                                = "select  totBillVal,case when totBillVal " + _dblConditionfromValue + _dblMinBillValue + " then case when"
                                + "  totaldiscount <  " + _dblMaxValue + " then distot else " + _dblMaxValue + " *" + getDblDiscPer() + "/100  end  "
                                + "else 0  "
                                + "end as distot  "
                                + "from ("
                                + " select ifnull(sum(distot),0) as distot,ifnull(sum(todiscount),0) as totaldiscount,ifnull(sum(totBillVal),0) as totBillVal from "
                                + "(select  distot,0 as todiscount, 0 as totBillVal from (\n"
                                + "select  (tt.totl *  case when tt.max_dis>= " + getDblDiscPer() + " then 0 else " + getDblDiscPer() + "-tt.max_dis end  / 100)\n"
                                + "as  distot, tt.totl,  tt.item_code,tt.qty,tt.price,tt.disc_per,tt.max_dis,\n"
                                + " case when tt.max_dis>= " + getDblDiscPer() + " then 0 else " + getDblDiscPer() + "-tt.max_dis end as dis_diff\n"
                                + " from (select  (a.price* (case when a.qty<1 then a.qty else 1 end) ) as totl,a.item_code, "
                                + "(case when a.qty<1 then a.qty else 1 end)qty,a.price,a.disc_per,ifnull(c.disamt,0) disamt,\n"
                                + " case when a.disc_per>=ifnull(c.disamt,0) then a.disc_per else ifnull(c.disamt,0) end as max_dis "
                                + " from pos_txn_det a\n"
                                + " inner join  pos_itmmaster b on a.sbu_code=b.sbu_code   and a.item_code=b.item_code "
                                + " left outer join "
                                + "(SELECT sbucod,loccod,\n"
                                + " plucod,ifnull(sum(disamt),0) disamt FROM pospromreslt   where "
                                + "  promid in (" + m_strActPromID + ") group by sbucod,loccod,plucod)c  on\n"
                                + " b.sbu_code=c.sbucod   and a.plu_code=c.plucod "
                                + "  where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? "
                                + "and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' \n"
                                + m_strCondition + " )tt) y\n"
                                + " union all  select 0 as distot,sum(case when tt.max_dis= 0\n"
                                + " then tt.totl else 0 end) todiscount ,sum(tt.totl) as totBillVal \n"
                                + " from (select  (a.price*  (case when a.qty<1 then a.qty else 1 end) ) as totl,a.item_code,  "
                                + "(case when a.qty<1 then a.qty else 1 end) as qty,a.price,a.disc_per,ifnull(c.disamt,0) disamt,\n"
                                + " case when a.disc_per>=ifnull(c.disamt,0) then a.disc_per else ifnull(c.disamt,0) end as max_dis "
                                + " from pos_txn_det a\n"
                                + " inner join  pos_itmmaster b on a.sbu_code=b.sbu_code   and a.item_code=b.item_code "
                                + " left outer join "
                                + "(SELECT sbucod,\n"
                                + " loccod,plucod,ifnull(sum(disamt),0) disamt FROM pospromreslt  where  "
                                + " promid in(" + m_strActPromID + ") group by sbucod,loccod,plucod)c\n"
                                + " on b.sbu_code=c.sbucod   and a.plu_code=c.plucod "
                                + "  where  a.sbu_code=? and a.loc_code=? "
                                + " and a.mach_code=? and a.receiptno=? "
                                + "and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' \n"
                                + m_strCondition + " )tt)x)z ";
                        // The union has two halves, each with one set of six placeholders.
                        m_params.clear();
                        addTxnParams(m_params);
                        addTxnParams(m_params);
                    } else if (arr[2].equals("QTY")) {

                        // A row of pospromomaxqty matches on 6, 4 or 2 characters of the item
                        // group, depending on the length of item_group. Any other length matches
                        // no items.
                        m_strSQL = " SELECT a.plu_code AS plucode, "
                                + " SUM(a.qty) AS billqty, "
                                + " MAX(CONCAT(prim_cls,sub_cls,det_cls)) AS itmgroup, "
                                + " MAX(c.max_qty) AS max_qty ,  a.disc_per AS discper , "
                                + " a.PRICE AS price ,  "
                                + " a.DISC_AMT AS discamt   "
                                + " FROM pos_txn_det a \n "
                                + " INNER JOIN pos_itmmaster b \n"
                                + "  ON a.sbu_code=b.sbu_code AND a.PLU_CODE=b.PLU_CODE \n"
                                + "  INNER JOIN pospromomaxqty c \n"
                                + "  ON b.SBU_CODE=c.sbu_code AND \n"
                                + "  CASE WHEN LENGTH(c.item_group)=6 THEN c.item_group=CONCAT(prim_cls,sub_cls,det_cls) \n"
                                + "  ELSE CASE WHEN LENGTH(c.item_group)=4  THEN c.item_group= CONCAT(prim_cls,sub_cls) \n"
                                + "  ELSE CASE WHEN LENGTH(c.item_group)=2  THEN c.item_group= prim_cls \n"
                                + "  ELSE '' END END END \n"
                                + "  WHERE a.sbu_code=? AND a.loc_code=? "
                                + "AND a.MACH_CODE=? AND a.RECEIPTNO=? "
                                + "AND a.user_id=? AND a.txn_date=? "
                                + "AND c.promo_id=?  AND a.inv_STATUS='VALID' \n"
                                + "  GROUP BY a.PLU_CODE ";

                        PreparedStatement m_qtyStmt = dbAccess.ConnectionPosDB.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
                        m_qtyStmt.setString(1, _strsbu_code);
                        m_qtyStmt.setString(2, _strloc_code);
                        m_qtyStmt.setString(3, _strmach_code);
                        m_qtyStmt.setString(4, _strreceiptno);
                        // In this query user_id comes before txn_date, so the bind order differs
                        // from addTxnParams.
                        m_qtyStmt.setString(5, _struser_id);
                        m_qtyStmt.setString(6, _strtxn_date);
                        m_qtyStmt.setString(7, _strPromId);
                        ResultSet resultSet = m_qtyStmt.executeQuery();
                        Double itm_res_promo_dis_fianl = 0.0;
                        while (resultSet.next()) {
                            Double itm_res_promo_dis = 0.0;
                            System.out.println("plucode " + resultSet.getString("plucode"));
                            System.out.println("billqty " + resultSet.getDouble("billqty"));
                            System.out.println("itmgroup " + resultSet.getString("itmgroup"));
                            System.out.println("max_qty " + resultSet.getDouble("max_qty"));
                            System.out.println("discper " + resultSet.getDouble("discper"));
                            System.out.println("price " + resultSet.getDouble("price"));
                            System.out.println("discamt " + resultSet.getDouble("discamt"));

                            System.out.println("---------------------------------");
                            Double maxQTY = resultSet.getDouble("max_qty");
                            Double checkQTY = new Double("0.0");
                            // A row with max_qty 0 adds no discount.
                            if (maxQTY.equals(checkQTY)) {

                            } else {
                                itm_res_promo_dis = 0.0;
                                // The discounted quantity is the smaller of the bill quantity and
                                // max_qty. For example, billqty 3, max_qty 2, price 50 and 10
                                // percent give 2 * 5 = 10. If the line already has discamt 4, only
                                // 6 is added. If discamt is 10 or more, the line adds 0.
                                if (resultSet.getDouble("billqty") < resultSet.getDouble("max_qty")) {
                                    itm_res_promo_dis = resultSet.getDouble("billqty") *
                                            (resultSet.getDouble("price") * Double.parseDouble(arr[1].toString()) / 100);
                                } else {
                                    itm_res_promo_dis = resultSet.getDouble("max_qty") *
                                            (resultSet.getDouble("price") * Double.parseDouble(arr[1].toString()) / 100);
                                }
                                if (resultSet.getDouble("discamt") < itm_res_promo_dis) {
                                    itm_res_promo_dis = itm_res_promo_dis - resultSet.getDouble("discamt");
                                } else {
                                    itm_res_promo_dis = 0.0;
                                }
                                itm_res_promo_dis_fianl = itm_res_promo_dis_fianl + itm_res_promo_dis;
                                System.out.println(itm_res_promo_dis_fianl);
                            }

                        }
                        // The total computed in Java is returned through a constant query, so the
                        // shared execution and zero check below also apply to QTY. There are no
                        // placeholders, so the parameter list is cleared.
                        m_strSQL = "Select '" + itm_res_promo_dis_fianl + "' as distot from dual ";
                        m_params.clear();
                        // For QTY the voucher percentage slot is set to null after it was filled
                        // at the start of the method.
                        getStrVoucharPromo()[1] = null;
                    }

                    PreparedStatement stmnt = dbAccess.ConnectionPosDB.getConn().prepareStatement(m_strSQL, ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
                    for (int p = 0; p < m_params.size(); p++) {
                        stmnt.setString(p + 1, m_params.get(p));
                    }
                    rs_group = stmnt.executeQuery();
                    // This reset runs before the result is read, so the promotion id list is
                    // cleared even when the result leads to an exception.
                    _strActPromID = "";
                       if (rs_group.next()) {
                        double _dbldisc = 0;
                        // Assign Disc Amt
                        _dbldisc = Double.parseDouble(rs_group.getString("distot"));

                        // A zero discount is treated as a failure. Nothing is recorded and the
                        // method returns 0.
                        if (_dbldisc == 0) {
                            throw new Exception("Discount is 0.00");
                        }

                        // Sum of Total Discount amt
                        _dblTotalDisc = (_dblTotalDisc + _dbldisc) * -1;

                        // Add into Hash Map
                        PromoProperty pp = new PromoProperty();
                        // The entry carries the displu code, the percentage, the amount and the
                        // ids of the promotion, result and criterion. It is stored under the next
                        // hash key.
                        pp.setProperties("DISCOUNT", String.valueOf(seqno), m_strDisPlu, 0.00, "", getDblDiscPer(), _dbldisc, "", "F", "", "", "", "", "", "", "", "", 0.00, "", prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID, "", "");
                        getHashPromo().put(_intHashSeq, pp);
                        // The hash key and seqno both advance only when an entry is actually
                        // added.
                        _intHashSeq++;
                        seqno++;

                    } else {

                        throw new Exception("Bill Discount condition failed");

                    }

                }
            }
            // The group filters are cleared only on the success path. After an exception they keep
            // their values until the next successful call.
            setStrgroup("");
            setStrinGrp("");

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is kept in _exception for the caller, and 0 signals failure.
            _exception = e;
            return 0;
        }
    }
}
