package Promotions;

import dbAccess.ConnectionPosDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Works out a coupon-type bill discount for one receipt from a space-separated result condition
 * and stores the SQL group filters, discount text and counters on the instance.
 */
public class PromResultMain {

    /**
     * For BETWEEN coupons this holds three comma-separated texts on entry, and is narrowed to the
     * one for the matching value tier.
     */
    private String _strDistxt;
    private Exception _exception;
    private ConnectionPosDB _dbconnectionPos;
    private String _strsbu_code;
    private String _strloc_code;
    private String _strmach_code;
    private String _strreceiptno;
    private String _strtxn_date;
    private String _struser_id;
    /**
     * Static, so every instance shares it; the MAX query reads this field directly when it builds
     * its SQL.
     */
    private static Double _dblMaxValue=0.0;
    private int _intHashSeq=0;
    private ResultSet rs_group=null;



    private int seqno=0;


    /**
     * Returns 1 on success, and also when the condition is blank or not a COUPON. Returns 0 after
     * storing the exception in _exception. The parameter is not read.
     */
    private int billValueForCoupon(String prm_strDisplay) {

        try {

            // Token layout when split on single spaces: arr[1] is the discount percent and arr[2]
            // is the mode. For MAX and BETWEEN, arr[3] is a value, arr[5] is the group keyword and
            // arr[6] holds the group codes; BETWEEN also reads tier limits from arr[7]. For other
            // modes, arr[2] is the group keyword and arr[3] holds the codes. A missing token
            // throws ArrayIndexOutOfBoundsException, which the catch turns into a return of 0.
            if (!getStrResltTypCondition().trim().equalsIgnoreCase("")) {

                String[] arr = getStrResltTypCondition().split(" ");
                if (arr[0].trim().equalsIgnoreCase("COUPON")) {


                    // Must parse as a double; the value is spliced into the MAX and
                    // EXCLUDEGROUPDISCOUNT SQL as getDblDiscPer().
                    setDblDiscPer(Double.parseDouble(arr[1]));
                    boolean _bolgroup = false;
                    boolean _bolIngroup = false;
                    String _strcondition1 = "";
                    String _strcondition2 = "";
                    String m_strDisPlu = "";
                    Statement stmnt;
                    if (arr[2].trim().equalsIgnoreCase("MAX")) {
                        setDblMaxValue(Double.parseDouble(arr[3]));
                        // EXCLUDEGROUP and INCLUDEGROUP are tested separately rather than as
                        // else-if. If one of them sets a flag and the other does not, only the one
                        // that ran contributes.
                        if (arr[5].trim().equalsIgnoreCase("EXCLUDEGROUP")) {

                            // Each comma-separated code needs at least 6 characters, read as
                            // 2-character prim, sub and det class parts, and "--" in a part means
                            // any value. For example, "01--05" gives concat(prim_cls,det_cls) not
                            // in('0105'). A shorter code throws StringIndexOutOfBoundsException.
                            String[] ingrp = arr[6].split(",");
                            int _intcount = 0;
                                String _strprimcls = "";
                                String _strsubcls = "";
                                String _strdetcls = "";
                                String m_strprim = "";
                                String m_strsub = "";
                                String m_strdet = "";

                                String qry = "";
                                for (int n = 0; n < ingrp.length; n++) {

                                    String x = ingrp[n];

                                    String prim = x.substring(0, 2);

                                    String sub = x.substring(2, 4);

                                    String det = x.substring(4, 6);

                                    m_strprim = "";
                                    m_strsub = "";
                                    m_strdet = "";

                                    if (!prim.equalsIgnoreCase("--")) {
                                        m_strprim = prim;
                                    }
                                    if (!sub.equalsIgnoreCase("--")) {
                                        m_strsub = sub;

                                    }
                                    if (!det.equalsIgnoreCase("--")) {
                                        m_strdet = det;

                                    }


                                    // The branches cover every combination except all three parts
                                    // being "--"; such a code adds no clause at all.
                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {
                                        qry = qry + " concat(det_cls) not in('" + m_strdet + "') and ";

                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(sub_cls) not in('" + m_strsub + "') and ";
                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(sub_cls,det_cls) not in('" + m_strsub + m_strdet + "') and ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls) not in('" + m_strprim + "') and ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(prim_cls,det_cls) not in('" + m_strprim + m_strdet + "') and ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls) not in('" + m_strprim + m_strsub + "') and ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls,det_cls) not in('" + m_strprim + m_strsub + m_strdet + "') and ";


                                    }

                                }
                                // Uses the untrimmed length on the trimmed text. For an exclude
                                // list, trim drops one space at each end, so cutting 5 leaves the
                                // text ending in "') ", without the last " and ". If every code is
                                // "------", qry is empty, substring(0,-5) throws and the method
                                // returns 0.
                                String _strcondition = qry.trim().substring(0, qry.length() - 5);
                                System.out.println("qry " + _strcondition);
                                setStrgroup(_strcondition);
                                _bolgroup = true;




                        }
                        // Include lists join their clauses with " or ", so any one matching class
                        // qualifies a line. This differs from the exclude lists, where every
                        // clause must hold.
                        if (arr[5].trim().equalsIgnoreCase("INCLUDEGROUP")) {

                            String[] ingrp = arr[6].split(",");
                            int _intcount = 0;
                                String _strprimcls = "";
                                String _strsubcls = "";
                                String _strdetcls = "";
                                String m_strprim = "";
                                String m_strsub = "";
                                String m_strdet = "";

                                String qry = "";
                                for (int n = 0; n < ingrp.length; n++) {

                                    String x = ingrp[n];

                                    String prim = x.substring(0, 2);

                                    String sub = x.substring(2, 4);

                                    String det = x.substring(4, 6);

                                    m_strprim = "";
                                    m_strsub = "";
                                    m_strdet = "";

                                    if (!prim.equalsIgnoreCase("--")) {
                                        m_strprim = prim;
                                    }
                                    if (!sub.equalsIgnoreCase("--")) {
                                        m_strsub = sub;

                                    }
                                    if (!det.equalsIgnoreCase("--")) {
                                        m_strdet = det;

                                    }


                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {
                                        qry = qry + " concat(det_cls)  in ('" + m_strdet + "') or ";

                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(sub_cls)  in ('" + m_strsub + "') or ";
                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(sub_cls,det_cls)  in ('" + m_strsub + m_strdet + "') or ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls)  in ('" + m_strprim + "') or ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(prim_cls,det_cls)  in ('" + m_strprim + m_strdet + "') or ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls)  in ('" + m_strprim + m_strsub + "') or ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls,det_cls)  in ('" + m_strprim + m_strsub + m_strdet + "') or ";

                                    }

                                }
                                // The joiner " or " is 4 characters, but trim removes 2 characters
                                // from the text, so cutting 5 from the untrimmed length still
                                // lands just after "')". For example, " concat(det_cls)  in ('05')
                                // or " (length 31) trims to length 29 and becomes "
                                // concat(det_cls)  in ('05')" without its leading space.
                                String _strcondition = qry.trim().substring(0, qry.length() - 5);
                                System.out.println("qry " + _strcondition);
                                setStrinGrp(_strcondition);
                                _bolIngroup = true;

                        }

                    } else if (arr[2].trim().equalsIgnoreCase("BETWEEN")) {

                        // BETWEEN stores arr[3] as the max value too, but its own query does not
                        // use it; the tiers come from arr[7] after the query.
                        setDblMaxValue(Double.parseDouble(arr[3]));
                        if (arr[5].trim().equalsIgnoreCase("EXCLUDEGROUP")) {

                            String[] ingrp = arr[6].split(",");
                            int _intcount = 0;
                                String _strprimcls = "";
                                String _strsubcls = "";
                                String _strdetcls = "";
                                String m_strprim = "";
                                String m_strsub = "";
                                String m_strdet = "";

                                String qry = "";
                                for (int n = 0; n < ingrp.length; n++) {

                                    String x = ingrp[n];

                                    String prim = x.substring(0, 2);

                                    String sub = x.substring(2, 4);

                                    String det = x.substring(4, 6);


                                    m_strprim = "";
                                    m_strsub = "";
                                    m_strdet = "";

                                    if (!prim.equalsIgnoreCase("--")) {
                                        m_strprim = prim;
                                    }
                                    if (!sub.equalsIgnoreCase("--")) {
                                        m_strsub = sub;

                                    }
                                    if (!det.equalsIgnoreCase("--")) {
                                        m_strdet = det;

                                    }


                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {
                                        qry = qry + " concat(det_cls) not in('" + m_strdet + "') and ";

                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(sub_cls) not in('" + m_strsub + "') and ";
                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(sub_cls,det_cls) not in('" + m_strsub + m_strdet + "') and ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls) not in('" + m_strprim + "') and ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(prim_cls,det_cls) not in('" + m_strprim + m_strdet + "') and ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls) not in('" + m_strprim + m_strsub + "') and ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls,det_cls) not in('" + m_strprim + m_strsub + m_strdet + "') and ";


                                    }

                                }
                                String _strcondition = qry.trim().substring(0, qry.length() - 5);
                                System.out.println("qry " + _strcondition);
                                setStrgroup(_strcondition);
                                _bolgroup = true;



                        }
                        if (arr[5].trim().equalsIgnoreCase("INCLUDEGROUP")) {

                            String[] ingrp = arr[6].split(",");
                            int _intcount = 0;
                                String _strprimcls = "";
                                String _strsubcls = "";
                                String _strdetcls = "";
                                String m_strprim = "";
                                String m_strsub = "";
                                String m_strdet = "";

                                String qry = "";
                                for (int n = 0; n < ingrp.length; n++) {

                                    String x = ingrp[n];

                                    String prim = x.substring(0, 2);

                                    String sub = x.substring(2, 4);

                                    String det = x.substring(4, 6);

                                    m_strprim = "";
                                    m_strsub = "";
                                    m_strdet = "";

                                    if (!prim.equalsIgnoreCase("--")) {
                                        m_strprim = prim;
                                    }
                                    if (!sub.equalsIgnoreCase("--")) {
                                        m_strsub = sub;

                                    }
                                    if (!det.equalsIgnoreCase("--")) {
                                        m_strdet = det;

                                    }


                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {
                                        qry = qry + " concat(det_cls)  in ('" + m_strdet + "') or ";

                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(sub_cls)  in ('" + m_strsub + "') or ";
                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(sub_cls,det_cls)  in ('" + m_strsub + m_strdet + "') or ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls)  in ('" + m_strprim + "') or ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(prim_cls,det_cls)  in ('" + m_strprim + m_strdet + "') or ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls)  in ('" + m_strprim + m_strsub + "') or ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls,det_cls)  in ('" + m_strprim + m_strsub + m_strdet + "') or ";

                                    }

                                }
                                String _strcondition = qry.trim().substring(0, qry.length() - 5);
                                System.out.println("qry " + _strcondition);
                                setStrinGrp(_strcondition);
                                _bolIngroup = true;


                        }


                    } else {

                        // In this branch, the group keyword is arr[2] and the codes are arr[3].
                        // This keyword is compared case-insensitively here, while the later SQL
                        // choice uses case-sensitive equals.
                        if (arr[2].trim().equalsIgnoreCase("EXCLUDEGROUP")) {

                            String[] ingrp = arr[3].split(",");
                            int _intcount = 0;
                                String _strprimcls = "";
                                String _strsubcls = "";
                                String _strdetcls = "";
                                String m_strprim = "";
                                String m_strsub = "";
                                String m_strdet = "";

                                String qry = "";
                                for (int n = 0; n < ingrp.length; n++) {

                                    String x = ingrp[n];

                                    String prim = x.substring(0, 2);

                                    String sub = x.substring(2, 4);

                                    String det = x.substring(4, 6);

                                    m_strprim = "";
                                    m_strsub = "";
                                    m_strdet = "";

                                    if (!prim.equalsIgnoreCase("--")) {
                                        m_strprim = prim;
                                    }
                                    if (!sub.equalsIgnoreCase("--")) {
                                        m_strsub = sub;

                                    }
                                    if (!det.equalsIgnoreCase("--")) {
                                        m_strdet = det;

                                    }


                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {
                                        qry = qry + " concat(det_cls) not in('" + m_strdet + "') and ";

                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(sub_cls) not in('" + m_strsub + "') and ";
                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(sub_cls,det_cls) not in('" + m_strsub + m_strdet + "') and ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls) not in('" + m_strprim + "') and ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(prim_cls,det_cls) not in('" + m_strprim + m_strdet + "') and ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls) not in('" + m_strprim + m_strsub + "') and ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls,det_cls) not in('" + m_strprim + m_strsub + m_strdet + "') and ";


                                    }

                                }
                                // Turns the exclude list into an include list: "and" becomes "or"
                                // and "not" is removed. For example, " concat(det_cls) not
                                // in('05') and " becomes " concat(det_cls)  in('05') or ". It is
                                // built here but used only in the EXCLUDEGROUPDISCOUNT query.
                                _strcondition2 = qry;
                                _strcondition2 = _strcondition2.replaceAll("and", "or").replaceAll("not", "");
                                // After "and" becomes "or", the text is one character shorter per
                                // clause, so this cut is measured against the rewritten length.
                                _strcondition2 = _strcondition2.trim().substring(0, _strcondition2.length() - 5);
                                String _strcondition = qry.trim().substring(0, qry.length() - 5);
                                System.out.println("qry " + _strcondition);
                                setStrgroup(_strcondition);
                                _bolgroup = true;


                        }

                        // EXCLUDEGROUPDISCOUNT fills the same group filter as EXCLUDEGROUP. The
                        // difference comes later, when arr[2] selects its own nested query and
                        // binding count.
                        if (arr[2].trim().equalsIgnoreCase("EXCLUDEGROUPDISCOUNT")) {

                            String[] ingrp = arr[3].split(",");
                            int _intcount = 0;
                                String _strprimcls = "";
                                String _strsubcls = "";
                                String _strdetcls = "";
                                String m_strprim = "";
                                String m_strsub = "";
                                String m_strdet = "";

                                String qry = "";
                                for (int n = 0; n < ingrp.length; n++) {

                                    String x = ingrp[n];

                                    String prim = x.substring(0, 2);

                                    String sub = x.substring(2, 4);

                                    String det = x.substring(4, 6);

                                    m_strprim = "";
                                    m_strsub = "";
                                    m_strdet = "";

                                    if (!prim.equalsIgnoreCase("--")) {
                                        m_strprim = prim;
                                    }
                                    if (!sub.equalsIgnoreCase("--")) {
                                        m_strsub = sub;

                                    }
                                    if (!det.equalsIgnoreCase("--")) {
                                        m_strdet = det;

                                    }


                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {
                                        qry = qry + " concat(det_cls) not in('" + m_strdet + "') and ";

                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(sub_cls) not in('" + m_strsub + "') and ";
                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(sub_cls,det_cls) not in('" + m_strsub + m_strdet + "') and ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls) not in('" + m_strprim + "') and ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(prim_cls,det_cls) not in('" + m_strprim + m_strdet + "') and ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls) not in('" + m_strprim + m_strsub + "') and ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls,det_cls) not in('" + m_strprim + m_strsub + m_strdet + "') and ";


                                    }

                                }
                                _strcondition2 = qry;
                                _strcondition2 = _strcondition2.replaceAll("and", "or").replaceAll("not", "");
                                _strcondition2 = _strcondition2.trim().substring(0, _strcondition2.length() - 5);
                                String _strcondition = qry.trim().substring(0, qry.length() - 5);
                                System.out.println("qry " + _strcondition);
                                setStrgroup(_strcondition);
                                _bolgroup = true;


                        }
                        // Unlike the MAX and BETWEEN include branches, this one joins clauses with
                        // " and ", so a line must match every listed class.
                        if (arr[2].trim().equalsIgnoreCase("INCLUDEGROUP")) {

                            String[] ingrp = arr[3].split(",");
                            int _intcount = 0;
                                String _strprimcls = "";
                                String _strsubcls = "";
                                String _strdetcls = "";
                                String m_strprim = "";
                                String m_strsub = "";
                                String m_strdet = "";

                                String qry = "";
                                for (int n = 0; n < ingrp.length; n++) {

                                    String x = ingrp[n];

                                    String prim = x.substring(0, 2);

                                    String sub = x.substring(2, 4);

                                    String det = x.substring(4, 6);

                                    m_strprim = "";
                                    m_strsub = "";
                                    m_strdet = "";

                                    if (!prim.equalsIgnoreCase("--")) {
                                        m_strprim = prim;
                                    }
                                    if (!sub.equalsIgnoreCase("--")) {
                                        m_strsub = sub;

                                    }
                                    if (!det.equalsIgnoreCase("--")) {
                                        m_strdet = det;

                                    }


                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {
                                        qry = qry + " concat(det_cls)  in ('" + m_strdet + "') and ";

                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(sub_cls)  in ('" + m_strsub + "') and ";
                                    } else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(sub_cls,det_cls)  in ('" + m_strsub + m_strdet + "') and ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls)  in ('" + m_strprim + "') and ";

                                    } else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals("")) {


                                        qry = qry + " concat(prim_cls,det_cls)  in ('" + m_strprim + m_strdet + "') and ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls)  in ('" + m_strprim + m_strsub + "') and ";


                                    } else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals("")) {

                                        qry = qry + " concat(prim_cls,sub_cls,det_cls)  in ('" + m_strprim + m_strsub + m_strdet + "') and ";

                                    }

                                }
                                // strip the trailing " and " joiner
                                String _strcondition = qry.trim().substring(0, qry.length() - 5);
                                System.out.println("qry " + _strcondition);

                                setStrinGrp(_strcondition);
                                _bolIngroup = true;


                        }


                    }

                    String m_strgroups = "";
                    String[] temp = null;
                    int _intstrtindex = 0;
                    int _intendindex = 2;

                    // Read once here so the EXCLUDEGROUPDISCOUNT query can embed the exclude
                    // filter, even when an include filter replaces it in m_strCondition.
                    _strcondition1 = getStrgroup();


                    String m_strCondition = "";
                    // If both flags are set, the include filter assigned next replaces the exclude
                    // filter; only one group filter reaches the SQL.
                    if (_bolgroup) {
                        m_strCondition = "and (" + getStrgroup() + ")";
                    }
                    if (_bolIngroup) {
                        m_strCondition = "and (" + getStrinGrp() + ")";
                    }

                    // Default query: the receipt's gross total (price times qty, rounded to 2
                    // places) over VALID lines that pass the group filter. The six placeholders
                    // are bound in the order listed below.
                    String m_strSQL = " select  round(sum(a.price*a.qty) ,2)   as distot from pos_txn_det a  inner join  pos_itmmaster b on a.sbu_code=b.sbu_code   and a.item_code=b.item_code  where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' " + m_strCondition + "  group by receiptno";

                    // Exact, case-sensitive match, so the mixed-case spellings accepted above fall
                    // back to the default query.
                    if (arr[2].equals("EXCLUDEGROUPDISCOUNT")) {

                        // For this mode, arr[6] is a comparison operator and arr[7] is a value,
                        // joined straight after excldamnt; for example, "<" and "500" give
                        // "excldamnt <500". excldamnt is the receipt total over lines passing the
                        // exclude filter. The outer sum adds price (not price times qty) of lines
                        // matching the reversed include filter, but only when that comparison
                        // holds. ifnull turns an empty sum into 0. The per-line discount column
                        // gives disc_per when it is above the coupon percent, and otherwise the
                        // coupon percent minus disc_per. For example, with a coupon of 10, a line
                        // at 12 stays 12 and a line at 4 gives 6.
                        m_strSQL = "select\n" +
                "ifnull(sum(case when excldamnt " + arr[6].trim() + arr[7].trim() + " then price else '0' end),0) as distot\n" +
                " from\n" +
                "( select a.plu_code,a.qty,a.price,a.discount,\n" +
                "( select sum(a.price*a.qty)\n" +
                "  from pos_txn_det a  inner join  pos_itmmaster b on a.sbu_code=b.sbu_code\n" +
                "  and a.item_code=b.item_code\n" +
                "\n" +
                " where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' and (" + _strcondition1 + " )) as excldamnt\n" +
                " from\n" +
                " (\n" +
                "SELECT a.plu_code,a.qty,a.price,a.disc_per,\n" +
                "case when a.disc_per>" + getDblDiscPer() + " then a.disc_per else " + getDblDiscPer() + "-a.disc_per end as discount\n" +
                "from\n" +
                "pos_txn_det a  inner join  pos_itmmaster b on a.sbu_code=b.sbu_code\n" +
                "and a.item_code=b.item_code\n" +
                " where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' )a\n" +
                "inner join\n" +
                "(select a.plu_code\n" +
                "from\n" +
                "pos_txn_det a  inner join  pos_itmmaster b on a.sbu_code=b.sbu_code\n" +
                "and a.item_code=b.item_code\n" +
                " where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' and  (" + _strcondition2 + "))b\n" +
                " on a.plu_code=b.plu_code)x;";


                    }

                    if (arr[2].equals("MAX")) {

                        // The net total is taken after each line's own disc_per. If it is below
                        // the max value, the discount is 0; otherwise it is max value times
                        // percent/100. For example, a max of 1000 at 10 gives 100, whatever the
                        // bill amount above 1000.
                        m_strSQL = " select  case when round(sum((a.price*a.qty) -((a.price*a.qty)*(a.disc_per/100))),2)  <" + _dblMaxValue + "  then  0  else " + _dblMaxValue + "   *(" + getDblDiscPer() + "/100) end as distot   from pos_txn_det a  inner join  pos_itmmaster b on a.sbu_code=b.sbu_code   and a.item_code=b.item_code  where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' " + m_strCondition + "  group by receiptno";

                    }

                    if (arr[2].equals("BETWEEN")) {
                        // No group by here, so one row always comes back. When no lines match,
                        // distot is NULL.
                        m_strSQL = " select  round(sum(a.price*a.qty),2) as distot  from pos_txn_det a  inner join  pos_itmmaster b on a.sbu_code=b.sbu_code   and a.item_code=b.item_code  where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' " + m_strCondition + " ";

                    }


                    // Only one SQL text reaches this point, chosen by the last matching mode check
                    // above.
                    PreparedStatement pstmnt = _dbconnectionPos.getConn().prepareStatement(m_strSQL,
                            ResultSet.TYPE_SCROLL_SENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
                    stmnt = pstmnt;
                    // The EXCLUDEGROUPDISCOUNT query repeats the six receipt placeholders in three
                    // subqueries, so 18 values are bound; every other query takes 6. Changing the
                    // number of placeholder blocks in any query means changing this count.
                    int _intReceiptGroups = arr[2].equals("EXCLUDEGROUPDISCOUNT") ? 3 : 1;
                    int _intParamIdx = 1;
                    for (int g = 0; g < _intReceiptGroups; g++) {
                        pstmnt.setString(_intParamIdx++, _strsbu_code);
                        pstmnt.setString(_intParamIdx++, _strloc_code);
                        pstmnt.setString(_intParamIdx++, _strmach_code);
                        pstmnt.setString(_intParamIdx++, _strreceiptno);
                        pstmnt.setString(_intParamIdx++, _strtxn_date);
                        pstmnt.setString(_intParamIdx++, _struser_id);
                    }

                    rs_group = pstmnt.executeQuery();

                    if (rs_group.next()) {
                        double _dbldisc = 0;


                        // A NULL distot makes getString return null, and Double.parseDouble(null)
                        // throws, so the method returns 0.
                        _dbldisc = Double.parseDouble(rs_group.getString("distot"));

                        if (arr[2].equals("BETWEEN")) {

                            // arr[7] must hold three comma-separated ascending limits, and
                            // _strDistxt must hold three matching texts. Either having fewer than
                            // three parts throws.
                            String[] parts = arr[7].toString().split(",");

                            Double value1 = Double.parseDouble(parts[0]);
                            Double value2 = Double.parseDouble(parts[1]);
                            Double value3 = Double.parseDouble(parts[2]);

                            String[] _strDistxtParts = _strDistxt.split(",");

                            String _strDistxtParts1 = _strDistxtParts[0];
                            String _strDistxtParts2 = _strDistxtParts[1];
                            String _strDistxtParts3 = _strDistxtParts[2];


                            // The tiers are half-open: [v1,v2), [v2,v3), then v3 and above. For
                            // example, with limits 1000,2000,3000, a total of 2000 picks the
                            // second text. A total below v1 fails the promotion.
                            if (_dbldisc >= value1 && value2 > _dbldisc) {
                                System.out.println("its in the value range " + value1.toString());
                                _strDistxt = _strDistxtParts1;
                            } else if (_dbldisc >= value2 && value3 > _dbldisc) {
                                System.out.println("its in the value range " + value2.toString());
                                _strDistxt = _strDistxtParts2;
                            } else if (value3 <= _dbldisc) {
                                System.out.println("its over than value range " + value3.toString());
                                _strDistxt = _strDistxtParts3;
                            } else {
                                throw new Exception("does not meet the minimum value requirement under the promotions");
                            }

                        }

                        // A zero result, such as a MAX bill under its limit, counts as failure, so
                        // the counters below do not move.
                        if (_dbldisc == 0) {
                            throw new Exception("Discount is 0.00");

                        } else {
                            // Both counters advance only when a non-zero discount is found.
                            _intHashSeq++;
                            seqno++;

                        }


                    } else {
                        // Reached when the grouped query returns no rows, meaning no VALID line on
                        // the receipt passed the filter.
                        throw new Exception("Bill Discount condition failed");
                    }


                }


            }
            // The group filters are cleared only on the success path. After an exception they keep
            // their values until the next call that reaches here.
            setStrgroup("");
            setStrinGrp("");
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            _exception = e;
            return 0;
        }

    }


}
