package Promotions;

import dbAccess.ConnectionPosDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class PromResultMain
{
    private Exception _exception;
    private String _strResltId;
    private String _strPromId;
    private String _strResltTyp;
    private String _strCriID;
    
    private ConnectionPosDB _dbconnectionPos;
    private String _strsbu_code;
    private String _strloc_code;
    private String _strmach_code;
    private String _strreceiptno;
    private String _strtxn_date;
    private String _struser_id;
  
    private double _dblTotalDisc=0.0d;
    private static Double _dblMaxValue=0.0d;
    private int _intHashSeq=0;
    private ResultSet rs_group=null;
    private int seqno=0;
    
    private static String _strActPromID="";
    
    private static Double _dblMinBillValue=0.0d;
    private static String _dblConditionfromValue="";
    
    private boolean _billDiscPromo=false;
    
    /**
     * Method to compute the total discount amount for bill discount promotion.
     */
    private int billDiscount(String prm_strDisplay)
    {
        try
        {
            String m_strDisPlu="";
            
            String[] arr;
            String m_strCondition="";

            if(!getStrResltTypCondition().trim().equalsIgnoreCase(""))
            {
                arr = getStrResltTypCondition().split(" ");

                if(arr[0].trim().equalsIgnoreCase("BILLDISC"))
                {
                    setDblDiscPer(Double.parseDouble(arr[1]));
                    boolean _bolgroup=false;
                    boolean _bolIngroup=false;
                    String _strcondition1="";
                    String _strcondition2="";
                    
                    String voucharPromo =(getStrVoucharPromo()[2]==null)?"":getStrVoucharPromo()[2];
                    
                    String m_strSql = "SELECT displu FROM pospromohead  where sbucod=? and loccod=?  and promid=?";
                    PreparedStatement m_stmt = ConnectionPosDB.getConn().prepareStatement(m_strSql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
                    m_stmt.setString(1, _strsbu_code);
                    m_stmt.setString(2, _strloc_code);
                    m_stmt.setString(3, _strPromId);
                
                    ResultSet m_rs = m_stmt.executeQuery();
                    if(m_rs.next())
                        m_strDisPlu=(m_rs.getString("displu")==null?"":m_rs.getString("displu"));

                    else
                        m_strDisPlu="";

                    if (m_rs != null)
                    {
                        m_rs.close();
                        m_rs = null;
                    }
                    
                    if (m_stmt != null)
                    {
                        m_stmt.close();
                        m_stmt = null;
                    }
                    
                    if(arr[2].trim().equalsIgnoreCase("Bet"))
                    {
                        setDblMaxValue(Double.parseDouble(arr[3]));
                        
                        if(arr[5].trim().equalsIgnoreCase("EXCLUDEGROUP"))
                        {
                              String[] ingrp = arr[6].split(",");
                              int _intcount=0;
                              String _strprimcls="";
                              String _strsubcls="";
                              String _strdetcls="";
                              String m_strprim="";
                              String m_strsub="";
                              String m_strdet="";
                                String qry="";
                             
                              for(int n=0;n<ingrp.length;n++)
                              {
                                // each group code holds two characters each for primary, sub and detail class
                                String x=ingrp[n];
                                String prim=x.substring(0,2);
                                String sub=x.substring(2,4);
                                String det=x.substring(4,6);
                               
                                      m_strprim = "";
                                      m_strsub="";
                                      m_strdet="";

                                    // "--" means the class level is not restricted
                                    if (!prim.equalsIgnoreCase("--"))
                                    {
                                        m_strprim = prim;
                                    }

                                    if (!sub.equalsIgnoreCase("--"))
                                    {
                                        m_strsub=sub;
                                       
                                    }
                                    
                                    if (!det.equalsIgnoreCase("--"))
                                    {
                                         m_strdet=det;
                                         
                                    }
                                    
                                    //prim=="--",sub=="--",det!="--"
                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                           qry+=" concat(det_cls) not in('" + m_strdet + "') and ";
                                    }
                                    //prim=="--",sub!="--",det=="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                        qry += " concat(sub_cls) not in('" + m_strsub + "') and ";
                                    }
                                    //prim=="--",sub!="--",det!="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                        qry += " concat(sub_cls,det_cls) not in('" + m_strsub + m_strdet + "') and ";
                                    }
                                    //prim!="--",sub=="--",det=="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                       qry += " concat(prim_cls) not in('" + m_strprim + "') and ";
                                    }
                                    //prim!="--",sub=="--",det!="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                        qry += " concat(prim_cls,det_cls) not in('" + m_strprim + m_strdet + "') and ";
                                    }

                                    //prim!="--",sub!="--",det=="--"
                                    else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                        qry += " concat(prim_cls,sub_cls) not in('" + m_strprim + m_strsub + "') and ";
                                    }

                                    //prim!="--",sub!="--",det!="--"                                   
                                   else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                       qry += " concat(prim_cls,sub_cls,det_cls) not in('" + m_strprim + m_strsub + m_strdet + "') and ";
                                    }
                                    
                              }
                                  String _strcondition=qry.trim().substring(0, qry.length() -5);
                                  System.out.println("qry " +_strcondition);
                                  setStrgroup(_strcondition);
                                _bolgroup=true;
                            }
                        
                        if(arr[5].trim().equalsIgnoreCase("INCLUDEGROUP"))
                        {
                              String[] ingrp = arr[6].split(",");
                              int _intcount=0;
                              String _strprimcls="";
                              String _strsubcls="";
                              String _strdetcls="";
                              String m_strprim="";
                              String m_strsub="";
                              String m_strdet="";
                                String qry="";
                             
                              for(int n=0;n<ingrp.length;n++)
                              {
                                    String x=ingrp[n];
                                    String prim=x.substring(0,2);
                                    String sub=x.substring(2,4);
                                    String det=x.substring(4,6);

                                    m_strprim = "";
                                    m_strsub="";
                                    m_strdet ="";  

                                    if (!prim.equalsIgnoreCase("--"))
                                    {
                                        m_strprim = prim;
                                    }

                                    if (!sub.equalsIgnoreCase("--"))
                                    {
                                        m_strsub = sub;
                                    }

                                    if (!det.equalsIgnoreCase("--"))
                                    {
                                        m_strdet = det;
                                    }
                                    
                                    //prim=="--",sub=="--",det!="--"
                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                       qry+=" concat(det_cls)  in ('"+m_strdet+"') or ";
                                    }
                                    //prim=="--",sub!="--",det=="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                       qry+=" concat(sub_cls)  in ('"+m_strsub+"') or ";
                                    }
                                    //prim=="--",sub!="--",det!="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {   
                                        qry+=" concat(sub_cls,det_cls)  in ('"+m_strsub+m_strdet+"') or ";
                                    }
                                    //prim!="--",sub=="--",det=="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                       qry+=" concat(prim_cls)  in ('"+m_strprim+"') or ";
                                    }
                                    //prim!="--",sub=="--",det!="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                         qry+=" concat(prim_cls,det_cls)  in ('"+m_strprim+m_strdet+"') or ";
                                    }

                                    //prim!="--",sub!="--",det=="--"
                                         else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                         qry+=" concat(prim_cls,sub_cls)  in ('"+m_strprim+m_strsub+"') or ";
                                    }
                                    
                                    //prim!="--",sub!="--",det!="--"
                                    else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                         qry+=" concat(prim_cls,sub_cls,det_cls)  in ('"+m_strprim+m_strsub+m_strdet+"') or ";
                                    }
                                    
                              }
                                 String _strcondition=qry.trim().substring(0, qry.length() -5);
                                 System.out.println("qry " +_strcondition);
                               setStrinGrp(_strcondition);
                                _bolIngroup=true;
                            }
                    }
                    else if(arr[2].trim().equalsIgnoreCase("MAX"))
                    {
                        setDblMaxValue(Double.parseDouble(arr[3]));
                         if(arr[5].trim().equalsIgnoreCase("EXCLUDEGROUP"))
                        {
                              String[] ingrp = arr[6].split(",");
                              int _intcount=0;
                              String _strprimcls="";
                              String _strsubcls="";
                              String _strdetcls="";
                              String m_strprim="";
                              String m_strsub="";
                              String m_strdet="";
                                String qry="";
                            
                              for(int n=0;n<ingrp.length;n++)
                              {
                                String x=ingrp[n];
                                String prim=x.substring(0,2);
                                String sub=x.substring(2,4);
                                String det=x.substring(4,6);
                               
                                      m_strprim = "";
                                      m_strsub="";
                                      m_strdet="";

                                    // "--" means the class level is not restricted
                                    if (!prim.equalsIgnoreCase("--"))
                                    {
                                        m_strprim = prim;
                                    }

                                    if (!sub.equalsIgnoreCase("--"))
                                    {
                                        m_strsub=sub;
                                       
                                    }
                                    
                                    if (!det.equalsIgnoreCase("--"))
                                    {
                                         m_strdet=det;
                                         
                                    }
                                    
                                    //prim=="--",sub=="--",det!="--"
                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                           qry+=" concat(det_cls) not in('" + m_strdet + "') and ";
                                    }
                                    //prim=="--",sub!="--",det=="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                        qry += " concat(sub_cls) not in('" + m_strsub + "') and ";
                                    }
                                    //prim=="--",sub!="--",det!="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                        qry += " concat(sub_cls,det_cls) not in('" + m_strsub + m_strdet + "') and ";
                                    }
                                    //prim!="--",sub=="--",det=="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                       qry += " concat(prim_cls) not in('" + m_strprim + "') and ";
                                    }
                                    //prim!="--",sub=="--",det!="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                        qry += " concat(prim_cls,det_cls) not in('" + m_strprim + m_strdet + "') and ";
                                    }

                                     //prim!="--",sub!="--",det=="--"
                                    else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                        qry += " concat(prim_cls,sub_cls) not in('" + m_strprim + m_strsub + "') and ";
                                    }

                                    //prim!="--",sub!="--",det!="--"                                   
                                   else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                       qry += " concat(prim_cls,sub_cls,det_cls) not in('" + m_strprim + m_strsub + m_strdet + "') and ";
                                    }
  
                              }
                                  String _strcondition=qry.trim().substring(0, qry.length() -5);
                                  System.out.println("qry " +_strcondition);
                                  setStrgroup(_strcondition);
                                _bolgroup=true;
                            }
                        
                        if(arr[5].trim().equalsIgnoreCase("INCLUDEGROUP"))
                        {
                              String[] ingrp = arr[6].split(",");
                              int _intcount=0;
                              String _strprimcls="";
                              String _strsubcls="";
                              String _strdetcls="";
                              String m_strprim="";
                              String m_strsub="";
                              String m_strdet="";
                                String qry="";
                               
                              for(int n=0;n<ingrp.length;n++)
                              {
                                    String x=ingrp[n];
                                    String prim=x.substring(0,2);
                                    String sub=x.substring(2,4);
                                    String det=x.substring(4,6);

                                    m_strprim = "";
                                    m_strsub="";
                                    m_strdet ="";  

                                    if (!prim.equalsIgnoreCase("--"))
                                    {
                                        m_strprim = prim;
                                    }

                                    if (!sub.equalsIgnoreCase("--"))
                                    {
                                        m_strsub=sub;
                                    }
                                    
                                    if (!det.equalsIgnoreCase("--"))
                                    {
                                         m_strdet=det;
                                    }
                                    
                                     //prim=="--",sub=="--",det!="--"
                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                      qry+=" concat(det_cls)  in ('"+m_strdet+"') or ";
                                    }
                                    //prim=="--",sub!="--",det=="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                        qry+=" concat(sub_cls)  in ('"+m_strsub+"') or ";
                                    }
                                    //prim=="--",sub!="--",det!="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                        qry+=" concat(sub_cls,det_cls)  in ('"+m_strsub+m_strdet+"') or ";
                                    }
                                    //prim!="--",sub=="--",det=="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                       qry+=" concat(prim_cls)  in ('"+m_strprim+"') or ";
                                    }
                                    //prim!="--",sub=="--",det!="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                        qry+=" concat(prim_cls,det_cls)  in ('"+m_strprim+m_strdet+"') or ";
                                    }
                                    
                                    //prim!="--",sub!="--",det=="--"
                                            else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                        qry+=" concat(prim_cls,sub_cls)  in ('"+m_strprim+m_strsub+"') or ";
                                    }
                                    
                                    //prim!="--",sub!="--",det!="--"
                                   else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                         qry+=" concat(prim_cls,sub_cls,det_cls)  in ('"+m_strprim+m_strsub+m_strdet+"') or ";
                                    }
                                    
                              }

                                String _strcondition=qry.trim().substring(0, qry.length() -5);
                                System.out.println("qry " +_strcondition);
                                setStrinGrp(_strcondition);
                                _bolIngroup=true;
                            }
                    }
                    else
                    {
                         if(arr[2].trim().equalsIgnoreCase("EXCLUDEGROUP"))
                        {
                              String[] ingrp = arr[3].split(",");
                              int _intcount=0;
                              String _strprimcls="";
                              String _strsubcls="";
                              String _strdetcls="";
                              String m_strprim="";
                              String m_strsub="";
                              String m_strdet="";
                                String qry="";
                              
                              
                              for(int n=0;n<ingrp.length;n++)
                              {
                                String x=ingrp[n];
                                String prim=x.substring(0,2);
                                String sub=x.substring(2,4);
                                String det=x.substring(4,6);
                               
                                    m_strprim = "";
                                    m_strsub="";
                                    m_strdet="";

                                    // "--" means the class level is not restricted
                                    if (!prim.equalsIgnoreCase("--"))
                                    {
                                        m_strprim = prim;
                                    }

                                    if (!sub.equalsIgnoreCase("--"))
                                    {
                                        m_strsub=sub;
                                       
                                    }
                                    
                                    if (!det.equalsIgnoreCase("--"))
                                    {
                                         m_strdet=det;
                                         
                                    }
                                    
                                    //prim=="--",sub=="--",det!="--"
                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                           qry+=" concat(det_cls) not in('" + m_strdet + "') and ";
                                    }
                                    //prim=="--",sub!="--",det=="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                        qry += " concat(sub_cls) not in('" + m_strsub + "') and ";
                                    }
                                    //prim=="--",sub!="--",det!="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                        qry += " concat(sub_cls,det_cls) not in('" + m_strsub + m_strdet + "') and ";
                                    }
                                    //prim!="--",sub=="--",det=="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                       qry += " concat(prim_cls) not in('" + m_strprim + "') and ";
                                    }
                                    //prim!="--",sub=="--",det!="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                        qry += " concat(prim_cls,det_cls) not in('" + m_strprim + m_strdet + "') and ";
                                    }

                                     //prim!="--",sub!="--",det=="--"
                                    else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                        qry += " concat(prim_cls,sub_cls) not in('" + m_strprim + m_strsub + "') and ";
                                    }

                                    //prim!="--",sub!="--",det!="--"                                   
                                   else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                       qry += " concat(prim_cls,sub_cls,det_cls) not in('" + m_strprim + m_strsub + m_strdet + "') and ";
                                    }
                                    
                              }
                                _strcondition2=qry;
                                _strcondition2 = _strcondition2.replaceAll("and","or");
                                _strcondition2 = _strcondition2.replaceAll("not","");
                                _strcondition2 = _strcondition2.trim().substring(0, _strcondition2.length() -5);
                                String _strcondition=qry.trim().substring(0, qry.length() -5);
                                
                                 System.out.println("qry " +_strcondition);
                                setStrgroup(_strcondition);
                                _bolgroup=true;
                            }
                         
                         //For Discount calculation exclude group
                          if(arr[2].trim().equalsIgnoreCase("EXCLUDEGROUPDISCOUNT"))
                        {
                              String[] ingrp = arr[3].split(",");
                              int _intcount=0;
                              String _strprimcls="";
                              String _strsubcls="";
                              String _strdetcls="";
                              String m_strprim="";
                              String m_strsub="";
                              String m_strdet="";
                                String qry="";
                              
                             
                      
                              for(int n=0;n<ingrp.length;n++)
                              {
                                String x=ingrp[n];
                                String prim=x.substring(0,2);
                                String sub=x.substring(2,4);
                                String det=x.substring(4,6);
                               
                                      m_strprim = "";
                                      m_strsub="";
                                      m_strdet="";

                                    // "--" means the class level is not restricted
                                    if (!prim.equalsIgnoreCase("--"))
                                    {
                                        m_strprim = prim;
                                    }

                                    if (!sub.equalsIgnoreCase("--"))
                                    {
                                        m_strsub=sub;
                                       
                                    }
                                    
                                    if (!det.equalsIgnoreCase("--"))
                                    {
                                         m_strdet=det;
                                         
                                    }
                                    
                                    //prim=="--",sub=="--",det!="--"
                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                           qry+=" concat(det_cls) not in('" + m_strdet + "') and ";
                                    }
                                    //prim=="--",sub!="--",det=="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                        qry += " concat(sub_cls) not in('" + m_strsub + "') and ";
                                    }
                                    //prim=="--",sub!="--",det!="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                        qry += " concat(sub_cls,det_cls) not in('" + m_strsub + m_strdet + "') and ";
                                    }
                                    //prim!="--",sub=="--",det=="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                       qry += " concat(prim_cls) not in('" + m_strprim + "') and ";
                                    }
                                    //prim!="--",sub=="--",det!="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                        qry += " concat(prim_cls,det_cls) not in('" + m_strprim + m_strdet + "') and ";
                                    }

                                     //prim!="--",sub!="--",det=="--"
                                    else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                        qry += " concat(prim_cls,sub_cls) not in('" + m_strprim + m_strsub + "') and ";
                                    }

                                    //prim!="--",sub!="--",det!="--"                                   
                                   else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                       qry += " concat(prim_cls,sub_cls,det_cls) not in('" + m_strprim + m_strsub + m_strdet + "') and ";
                                    }
                                    
                              }
                                _strcondition2=qry;
                                _strcondition2 = _strcondition2.replaceAll("and","or");
                                _strcondition2 = _strcondition2.replaceAll("not","");
                                _strcondition2 = _strcondition2.trim().substring(0, _strcondition2.length() -5);
                                String _strcondition=qry.trim().substring(0, qry.length() -5);
                                
                                 System.out.println("qry " +_strcondition);
                                setStrgroup(_strcondition);
                                _bolgroup=true;
                            }
                         
                        if(arr[2].trim().equalsIgnoreCase("INCLUDEGROUP"))
                        {
                              String[] ingrp = arr[3].split(",");
                              int _intcount=0;
                              String _strprimcls="";
                              String _strsubcls="";
                              String _strdetcls="";
                              String m_strprim="";
                              String m_strsub="";
                              String m_strdet="";
                                String qry="";
                             
                              for(int n=0;n<ingrp.length;n++)
                              {
                                    String x=ingrp[n];
                                    String prim=x.substring(0,2);
                                    String sub=x.substring(2,4);
                                    String det=x.substring(4,6);

                                    m_strprim = "";
                                    m_strsub="";
                                    m_strdet ="";  

                                    if (!prim.equalsIgnoreCase("--"))
                                    {
                                        m_strprim = prim;
                                    }

                                    if (!sub.equalsIgnoreCase("--"))
                                    {
                                        m_strsub = sub;
                                    }

                                    if (!det.equalsIgnoreCase("--"))
                                    {
                                        m_strdet = det;
                                    }
                                    
                                    //prim=="--",sub=="--",det!="--"
                                    if (m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                       qry+=" concat(det_cls)  in ('"+m_strdet+"') and ";
                                    }
                                    //prim=="--",sub!="--",det=="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                        qry+=" concat(sub_cls)  in ('"+m_strsub+"') and ";
                                    }
                                    //prim=="--",sub!="--",det!="--"
                                    else if (m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                        qry+=" concat(sub_cls,det_cls)  in ('"+m_strsub+m_strdet+"') and ";
                                    }
                                    //prim!="--",sub=="--",det=="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                       qry+=" concat(prim_cls)  in ('"+m_strprim+"') and ";
                                    }
                                    //prim!="--",sub=="--",det!="--"
                                    else if (!m_strprim.trim().equals("") && m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                        qry+=" concat(prim_cls,det_cls)  in ('"+m_strprim+m_strdet+"') and ";
                                    }
                                    
                                    //prim!="--",sub!="--",det=="--"
                                            else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && m_strdet.equals(""))
                                    {
                                         qry+=" concat(prim_cls,sub_cls)  in ('"+m_strprim+m_strsub+"') and ";
                                    }
                                    //prim!="--",sub!="--",det!="--"
                                   else if (!m_strprim.trim().equals("") && !m_strsub.equals("") && !m_strdet.equals(""))
                                    {
                                           qry+=" concat(prim_cls,sub_cls,det_cls)  in ('"+m_strprim+m_strsub+m_strdet+"') and ";
                                    }
                                    
                              }
                                // strip the trailing "and" the same way as the other group conditions
                                String _strcondition=qry.trim().substring(0, qry.length() -5);
                                
                                 System.out.println("qry " +_strcondition);
                                setStrinGrp(_strcondition);
                                _bolIngroup=true;
                            }
                    }
                    
                    String m_strgroups="";
                    String[] temp = null;
                    int _intstrtindex=0,_intendindex=2;
                    
                    _strcondition1=getStrgroup();
                   if(_bolgroup)
                     m_strCondition="and ("+getStrgroup()+")";
                    
                     if(_bolIngroup)
                     m_strCondition="and ("+getStrinGrp()+")";
                     
                       int m_intTxnBlocks=1;

                       String m_strSQL=" select "+
                              " round(sum((a.price*a.qty) -((a.price*a.qty)*(a.disc_per/100))),2) *("+getDblDiscPer()+"/100)  as distot"+
                              " from pos_txn_det a "+
                              " inner join  pos_itmmaster b on a.sbu_code=b.sbu_code "+
                              "  and a.item_code=b.item_code "+
                              " where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' "+m_strCondition+
                              "  group by receiptno";
                       if(arr[2].equals("EXCLUDEGROUPDISCOUNT"))
                       {
                           m_intTxnBlocks=3;
                           m_strSQL= "select\n" +
                                     "ifnull(sum(case when excldamnt "+arr[11].trim()+arr[12].trim()+ " then ((price*qty)*discount)/100 else '0' end),0) as distot\n" +
                                     " from\n" +
                                     "( select a.plu_code,a.qty,a.price,a.discount,\n" +
                                     "( select sum(a.price*a.qty)\n" +
                                     "  from pos_txn_det a  inner join  pos_itmmaster b on a.sbu_code=b.sbu_code\n" +
                                     "  and a.item_code=b.item_code\n" +
                                     "\n" +
                                     " where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' and ("+_strcondition1+" )) as excldamnt\n" +
                                     " from\n" +
                                     " (\n" +
                                     "SELECT a.plu_code,a.qty,a.price,a.disc_per,\n" +
                                     "case when a.disc_per>"+getDblDiscPer()+" then a.disc_per else "+getDblDiscPer()+"-a.disc_per end as discount\n" +
                                     "from\n" +
                                     "pos_txn_det a  inner join  pos_itmmaster b on a.sbu_code=b.sbu_code\n" +
                                     "and a.item_code=b.item_code\n" +
                                     " where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' )a\n" +
                                     "inner join\n" +
                                     "(select a.plu_code\n" +
                                     "from\n" +
                                     "pos_txn_det a  inner join  pos_itmmaster b on a.sbu_code=b.sbu_code\n" +
                                     "and a.item_code=b.item_code\n" +
                                     " where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' and  ("+_strcondition2+"))b\n" +
                                     " on a.plu_code=b.plu_code)x;";
                       }
                       
                       
                       
                       if(arr[2].equals("MAX"))
                       {
                            String m_strActPromID=(_strActPromID.equals(""))?"0":_strActPromID.substring(1);
                            m_intTxnBlocks=4;

                              m_strSQL= "select  totBillVal,case when totBillVal "+_dblConditionfromValue+_dblMinBillValue+" then case when  totaldiscount <  "+_dblMaxValue+" then distot else "+_dblMaxValue+" *"+getDblDiscPer()+"/100 "+" end  else 0  end as distot "+
                                         " from ( select ifnull(sum(distot),0) as distot,ifnull(sum(todiscount),0) as totaldiscount,ifnull(sum(totBillVal),0) as totBillVal from ("+
                                         "select  distot,0 as todiscount, 0 as totBillVal from (\n" +
                                        "select  ( tt.totl -  (tt.totl * tt.max_dis/ 100))  * "+getDblDiscPer()+" /100 as  distot, tt.totl,  tt.item_code,tt.qty,tt.price,tt.disc_per,tt.max_dis,\n" +
                                         " case when tt.max_dis>= "+getDblDiscPer()+" then 0 else "+getDblDiscPer()+"-tt.max_dis end as dis_diff\n";
                         
                                  m_strSQL=m_strSQL+" from (select  (a.price*a.qty ) as totl,a.item_code,a.qty,a.price,a.disc_per,ifnull(c.disamt,0) ";
                                 
                                  m_strSQL=m_strSQL+"+ ifnull(n.disamt,0) \n";

                                  m_strSQL=m_strSQL+"disamt, case when a.disc_per>=ifnull(c.disamt,0)+ifnull(n.disamt,0) then a.disc_per else ifnull(c.disamt,0)+ifnull(n.disamt,0) end as max_dis  from pos_txn_det a\n"+
                                        " inner join  pos_itmmaster b on a.sbu_code=b.sbu_code "+
                                        "  and a.item_code=b.item_code "+
                                        " left outer join "+
                                        "(SELECT sbucod,loccod,\n"+
                                        " plucod,ifnull(sum(disamt),0) disamt FROM pospromreslt "+
                                                "  where   promid in ("+m_strActPromID+") group by sbucod,loccod,plucod)c  on\n"+
                                        " b.sbu_code=c.sbucod   and a.plu_code=c.plucod  ";
                                  
                                   m_strSQL=m_strSQL+"  left outer join (\n"+

                                     "\n" +
                                     " select a.sbu_code,\n" +
                                     "   a.loc_code,b.plu_code,ifnull(sum("+getStrVoucharPromo()[1]+"/a.qty),0) disamt FROM  pos_txn_det a\n" +
                                     "   inner join  pos_itmmaster b on a.sbu_code=b.sbu_code   and\n" +
                                     "a.item_code=b.item_code\n" +
                                     "\n" +
                                     "   where\n" +
                                     " a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID'   "+voucharPromo+" group by sbu_code,loc_code,plu_code ) n\n"+
                                     "   on b.sbu_code=n.sbu_code   and a.plu_code=n.plu_code";    
                                    m_strSQL=m_strSQL+" where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID'  "+m_strCondition+" )tt) y\n" +
                                    " union all "+
                                             " select 0 as distot,sum(case when tt.max_dis= 0\n" +
                                     " then tt.totl else 0 end) todiscount ,sum(tt.totl) as totBillVal \n"+
                                             " from (select  (a.price*a.qty ) as totl,a.item_code,a.qty,a.price,a.disc_per,(ifnull(c.disamt,0)+ifnull(n.disamt,0)) disamt,\n" +
                                             "case when a.disc_per>=(ifnull(c.disamt,0)+ifnull(n.disamt,0)) then a.disc_per else (ifnull(c.disamt,0)+ifnull(n.disamt,0)) end as max_dis  from pos_txn_det a\n"+
                                             " inner join  pos_itmmaster b on a.sbu_code=b.sbu_code "+
                                             "  and a.item_code=b.item_code "+
                                             " left outer join (SELECT sbucod,\n"+
                                             " loccod,plucod,ifnull(sum(disamt),0) disamt FROM pospromreslt "+
                                         " where   promid in("+m_strActPromID+") group by sbucod,loccod,plucod)c\n"+
                                        " on b.sbu_code=c.sbucod   and a.plu_code=c.plucod  ";

                                   m_strSQL=m_strSQL+"  left outer join (\n"+

                                     "\n" +
                                     " select a.sbu_code,\n" +
                                     "   a.loc_code,b.plu_code,ifnull(sum("+getStrVoucharPromo()[1]+"/a.qty),0) disamt FROM  pos_txn_det a\n" +
                                     "   inner join  pos_itmmaster b on a.sbu_code=b.sbu_code   and\n" +
                                     "a.item_code=b.item_code\n" +
                                     "\n" +
                                     "   where\n" +
                                     " a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID'   "+voucharPromo+" group by sbu_code,loc_code,plu_code ) n\n"+
                                     "   on b.sbu_code=n.sbu_code   and a.plu_code=n.plu_code";
                                    m_strSQL=m_strSQL+" where  a.sbu_code=? and a.loc_code=?  and a.mach_code=? and a.receiptno=? and  a.txn_date=?  and a.user_id=?  and a.inv_status='VALID' "+m_strCondition+" )tt)x)z ";
                       }
                    
                    PreparedStatement stmnt = ConnectionPosDB.getConn().prepareStatement(m_strSQL,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
                    int m_intParam=1;
                    for(int b=0;b<m_intTxnBlocks;b++)
                    {
                        stmnt.setString(m_intParam++, _strsbu_code);
                        stmnt.setString(m_intParam++, _strloc_code);
                        stmnt.setString(m_intParam++, _strmach_code);
                        stmnt.setString(m_intParam++, _strreceiptno);
                        stmnt.setString(m_intParam++, _strtxn_date);
                        stmnt.setString(m_intParam++, _struser_id);
                    }
                    rs_group=stmnt.executeQuery();
                      _strActPromID ="";
                    if(rs_group.next())
                    {
                        double _dbldisc=0.00;

                      _dbldisc=Double.parseDouble(rs_group.getString("distot"));

                        if (_dbldisc==0)
                        {
                            throw new Exception("Discount is 0.00");
                        }

                         _dblTotalDisc=(_dblTotalDisc+_dbldisc)*-1;
                         _billDiscPromo=true;
                                            
                            setDblPrevPromDisc(_dblTotalDisc);
                            
                            PromoProperty pp=new PromoProperty();

                            pp.setProperties("DISCOUNT", String.valueOf(seqno), m_strDisPlu, 0.0, "", getDblDiscPer(), _dbldisc, "", "F", "", "", "", "", "", "", "", "", 0.0, "", prm_strDisplay, 0, _strPromId, _strResltId, _strResltTyp, _strCriID,"","");

                             getHashPromo().put(_intHashSeq,pp);
                             _intHashSeq=_intHashSeq+1;
                             seqno++;
                        
                    }
                    else
                    {
                        throw new Exception("Bill Discount condition failed");
                    }

                }
            }
            
                setStrgroup("");
                setStrinGrp("");
                
            return 1;
        }
        catch(Exception e){
            e.printStackTrace();
            _exception =e;
            return 0;
        }
    }
    }
