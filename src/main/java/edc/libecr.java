/*
 * Runs a card payment through one of two native terminal libraries, chosen by the integer stored
 * under "EDC" in the working-EDC map from BillFinalizeCtrl. Both paths open the port and read the
 * card with ReqBin. They then let BillFrmFinalize compute an adjusted amount from the card's BIN,
 * send that amount with DoSale, and copy the reply into a twelve-slot string array. The array
 * carries invoice, host, card and approval details, with an error code in slot 2, a progress stage
 * in slot 9, the redeem flag in slot 10 and an amount difference in slot 11.
 */
package edc;

import Billing.BilMainCtrl;
import Billing.BillFinalizeCtrl;
import Billing.BillFrmFinalize;
import Billing.BillHeader;

import Promotions.PromRead;

import java.awt.Frame;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;

import org.json.simple.JSONObject;

public class libecr {

    /**
     * Created on the first ecdProcess call and reused by every later call, only to read the EDC
     * configuration.
     */
    private static BillFinalizeCtrl billFinalizeCtrl = null;
    private static ecr ECR = null;

    public static native Data ReqBin(int timeout);

    public static native Data ReqBinOffSale(int timeout, int transType, String amount);

    public static native Data DoSale(int transType, String amount);

    public static native Data DoOffSale(int transType, String amount, String ApproveCode, String InvoiceNo);

    public static native Data DoVoidSale(int transType, String amount, String InvoiceNo, String cardNumberBin);

    public static native Data DoRecovery(int transType, String amount);

    public static native Data ReqBinInstallment(int timeout, String amount);

    public static native Data DoInstallment(int transType, String amount, String Installment);

    public static native Data ReqRedeemBin(int timeout);

    public static native Data DoRedeem(int transType, String amount);

    public static native Data ReqEnqBin(int timeout);

    public static native Data DoEnquiry(int transType);

    public static native Data ReqAuthBin(int timeout);

    public static native Data DoAuth(int transType, String amount);

    /**
     * Unlike the other natives this is an instance method; only a value above zero counts as
     * success.
     */
    public native int Ecr_Initialize();

    /**
     * Runs a card sale on the EDC terminal configured under "EDC".
     * Returns null when the configured terminal type is unknown.
     */
    public static String[] ecdProcess(double paidAmount, String prm_strAmount, Frame parent, boolean modal,
            Boolean prm_bolStatus,
            BillHeader prmbillHeader, JTable prm_tblBillInvoice, boolean prm_bolRefundNew,
            BillFinalizeCtrl _billFinalizeCtrl, HashMap<Integer, Object> _hashProm, PromRead prmread, boolean redeeme,
            BilMainCtrl prm_billMainCtrl) {

        // Slots hold: 0 invoice, 1 host name, 2 error code, 3 card BIN, 4 approval code, 5
        // reference number, 6 last card digits, 7 card type, 8 card name, 9 stage, 10 redeem flag,
        // 11 amount difference; any slot never written stays null.
        String[] result = new String[12];
        String invoicNo    =   "";
        // Stays "0" when the terminal reports a timeout, because it is only reassigned when
        // inTimeOut is 0.
        String erroCode     =   "0";
        int no = 0;
        // Stage 0 means no adjustment step ran, 1 that the card was read and the amount computed,
        // and 2 that the sale reply was "00".
        result[9] = "0";
        result[11] = "0.0";
        if (billFinalizeCtrl == null) {
            billFinalizeCtrl = new BillFinalizeCtrl();
        }

        HashMap<String, JSONObject> hashMap = billFinalizeCtrl.getSysWorkingEDC();
        System.out.println(hashMap);
        JSONObject jSONObject = hashMap.get("EDC");
        // A missing "EDC" entry, or a value that is not an integer, throws out of the method
        // instead of returning a result.
        no = Integer.parseInt(jSONObject.get("EDC").toString());

        if (no == 1) {
            // terminal type 1 uses the libecr_edc_package native library
            try {
                String strLine = "";
                String tmp = "";
                FileInputStream in = null;

                strLine = System.getProperty("user.dir") + "//lib//libecr_edc_package.so";

                // Loaded on every type-1 call; if it cannot be loaded, the message is printed and
                // the JVM exits.
                System.load(strLine);
            } catch (UnsatisfiedLinkError e) {
                try {
                    System.err.println("Native code library failed to load.  HNB \n" + e);
                    System.exit(1);

                    throw new Exception("Native code library failed to load.  HNB  \n");
                } catch (Exception ex) {
                    Logger.getLogger(libecr.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

            // A local instance is needed because Ecr_Initialize is not static.
            libecr ECR = new libecr();

            // Zero or less means the port could not be opened: slot 2 becomes "usb" and the method
            // returns with stage 0 and no card data.
            if (ECR.Ecr_Initialize() <= 0) {
                result[2] = "usb";
                System.out.println("Plese ckeck usb cable! Cant open the port\n");
            } else {
                Data data;
                // The reply's response code and inTimeOut flag decide every later step; its fields
                // are printed here and again after the sale.
                data = libecr.ReqBin(100);
                System.out.println("InvoiceNumber is " + data.InvoiceNumber);
                System.out.println("BatchNumver is " + data.BatchNumver);
                System.out.println("TerminalID is " + data.TerminalID);
                System.out.println("MerchanID is " + data.MerchanID);
                System.out.println("HostName is " + data.HostName);
                System.out.println("ApproveCode is " + data.ApproveCode);
                System.out.println("ResponeseCode is " + data.ResponeseCode);
                System.out.println("ReferanceNumber is " + data.ReferanceNumber);
                System.out.println("CardNumberBin is " + data.CardNumberBin);
                System.out.println("CardNumberLast is " + data.CardNumberLast);
                System.out.println("CardType name is " + data.CardType);
                System.out.println("szAmount is " + data.Amount);
                System.out.println("CardName is " + data.CardName);
                System.out.println("ErrorCode is " + data.ErrorCode);
                System.out.println("TimeOut is " + data.inTimeOut);

                // Used here only to reach createPromotionForEDCProcess.
                BillFrmFinalize finalize = new BillFrmFinalize(parent, modal, prm_bolStatus, prmbillHeader,
                        prm_tblBillInvoice, prm_bolRefundNew, prm_billMainCtrl, false);
                // The adjustment step runs for any card read without a timeout unless the code is
                // "G1". The sale is sent only when the code is "00"; any other code leaves data as
                // the ReqBin reply, which then falls into the failure branch below.
                if (!data.ResponeseCode.equals("G1") && data.inTimeOut == 0) {
                    String m_strAmount = finalize.createPromotionForEDCProcess(paidAmount, data.CardNumberBin, _billFinalizeCtrl, _hashProm, prmread, prm_strAmount);
                    result[9] = "1";
                    // The entered amount minus the absolute adjusted amount, e.g. "1000" and
                    // "900.0" give "100.0".
                    result[11] = String.valueOf(Double.valueOf(prm_strAmount) - Math.abs(Double.valueOf(m_strAmount)));
                    // The US symbols make the decimal separator a dot, so removing it below leaves
                    // whole cents.
                    DecimalFormat f = new DecimalFormat("##.00", DecimalFormatSymbols.getInstance(Locale.US));
                    String amount = f.format(Double.valueOf(m_strAmount));
                    amount = amount.replace(".", "");

                    if (data.ResponeseCode.equals("00")) {
                        // amount in cents, left-padded with zeros to 12 digits
                        data = libecr.DoSale(1200, ("000000000000" + amount).substring(amount.length()));
                    }
                }

                System.out.println("\nInvoiceNumber is " + data.InvoiceNumber);
                System.out.println("BatchNumver is " + data.BatchNumver);
                System.out.println("TerminalID is " + data.TerminalID);
                System.out.println("MerchanID is " + data.MerchanID);
                System.out.println("HostName is " + data.HostName);
                System.out.println("ApproveCode is " + data.ApproveCode);
                System.out.println("ResponeseCode is " + data.ResponeseCode);
                System.out.println("ReferanceNumber is " + data.ReferanceNumber);
                System.out.println("CardNumberBin is " + data.CardNumberBin);
                System.out.println("CardNumberLast is " + data.CardNumberLast);
                System.out.println("CardType name is " + data.CardType);
                System.out.println("szAmount is " + data.Amount);
                System.out.println("CardName is " + data.CardName);
                System.out.println("ErrorCode is " + data.ErrorCode);
                System.out.println("TimeOut is " + data.inTimeOut);

                // A reply with inTimeOut not zero skips both branches, so slot 2 reports "0" and
                // slot 9 keeps whatever stage was reached.
                if (data.inTimeOut == 0) {
                    if (data.ResponeseCode.equals("00")) {
                        System.out.println("Sale Transaction Success");
                        erroCode = data.ResponeseCode;
                        invoicNo = data.InvoiceNumber;
                        result[0] = data.InvoiceNumber;
                        result[1] = data.HostName;
                        result[3] = data.CardNumberBin;
                        result[4] = data.ApproveCode;
                        result[5] = data.ReferanceNumber;
                        result[6] = data.CardNumberLast;
                        result[7] = data.CardType;
                        result[8] = data.CardName;
                        // Only this branch fills the card and approval slots.
                        result[9] = "2";

                    } else {
                        System.out.println("ResponeseCode is " + data.ResponeseCode);
                        System.out.println("Sale Transaction Failed");
                        erroCode = data.ResponeseCode;

                        // These four codes pass through unchanged; every other failing code is
                        // reported as "BALANCENOTNGH".
                        if (data.ResponeseCode.equals("CE") || data.ResponeseCode.equals("G1") || data.ResponeseCode.equals("1A") || data.ResponeseCode.equals("1B")) {
                            erroCode = data.ResponeseCode;
                        } else {
                            erroCode = "BALANCENOTNGH";
                        }
                    }
                }
                // Slots 10 and 2 are set on every type-1 path that opened the port, success or
                // failure.
                result[10] = String.valueOf(redeeme);
                result[2] = erroCode;

            }

            return result;
        } else if (no == 2) {
            // terminal type 2 uses the libcbaecr native library through ecr
            ecr ECR = new ecr();
            ECR.Close();
            
            if (ECR.Initialize() <= 0) {
                result[2] = "usb";
                System.out.println("Plese ckeck usb cable! Cant open the port\n");
            } else {
                ecrData datacomm = null;

                // Unlike type 1, this path goes on only when the card read itself returns "00";
                // any other code ends with slot 2 set to "CN" and slot 10 left null.
                datacomm = ECR.ReqBin(100);
                System.out.println(datacomm.toString());
                if (datacomm.ResponeseCode.equals("00") == true) {

                    System.out.println("InvoiceNumber is " + datacomm.InvoiceNumber);
                    System.out.println("BatchNumver is " + datacomm.BatchNumber);
                    System.out.println("TerminalID is " + datacomm.TerminalID);
                    System.out.println("MerchanID is " + datacomm.MerchanID);
                    System.out.println("HostName is " + datacomm.HostName);
                    System.out.println("ApproveCode is " + datacomm.ApproveCode);
                    System.out.println("ResponeseCode is " + datacomm.ResponeseCode);
                    System.out.println("ReferanceNumber is " + datacomm.ReferanceNumber);
                    System.out.println("CardNumberBin is " + datacomm.CardNumberBin);
                    System.out.println("CardNumberLast is " + datacomm.CardNumberLast);
                    System.out.println("CardType name is " + datacomm.CardType);
                    System.out.println("szAmount is " + datacomm.Amount);
                    System.out.println("CardName is " + datacomm.CardName);
                    System.out.println("ErrorCode is " + datacomm.ErrorCode);
                    System.out.println("TimeOut is " + datacomm.inTimeOut);

                    BillFrmFinalize finalize = new BillFrmFinalize(parent, modal, prm_bolStatus, prmbillHeader,
                            prm_tblBillInvoice, prm_bolRefundNew, prm_billMainCtrl, false);
                    // The ReqBin code is already "00" here, so the adjustment and the sale run
                    // whenever the card read did not time out.
                    if (!datacomm.ResponeseCode.equals("G1") && datacomm.inTimeOut == 0) {

                        String m_strAmount = finalize.createPromotionForEDCProcess(paidAmount,
                                datacomm.CardNumberBin, _billFinalizeCtrl, _hashProm, prmread, prm_strAmount);
                        result[9] = "1";
                        result[11] = String.valueOf(Double.valueOf(prm_strAmount) - Math.abs(Double.valueOf(m_strAmount)));

                        DecimalFormat f = new DecimalFormat("##.00");
                        String amount = f.format(Double.valueOf(m_strAmount));
                        amount = amount.replace(".", "");
                        if (datacomm.ResponeseCode.equals("00")) {
                            // Sends the same 12-digit zero-padded cents text as the type-1 sale.
                            datacomm = ECR.DoSale(1200,
                                    ("000000000000" + amount).substring(amount.length()));
                        }
                    }
                    System.out.println("\nInvoiceNumber is " + datacomm.InvoiceNumber);
                    System.out.println("BatchNumver is " + datacomm.BatchNumber);
                    System.out.println("TerminalID is " + datacomm.TerminalID);
                    System.out.println("MerchanID is " + datacomm.MerchanID);
                    System.out.println("HostName is " + datacomm.HostName);
                    System.out.println("ApproveCode is " + datacomm.ApproveCode);
                    System.out.println("ResponeseCode is " + datacomm.ResponeseCode);
                    System.out.println("ReferanceNumber is " + datacomm.ReferanceNumber);
                    System.out.println("CardNumberBin is " + datacomm.CardNumberBin);
                    System.out.println("CardNumberLast is " + datacomm.CardNumberLast);
                    System.out.println("CardType name is " + datacomm.CardType);
                    System.out.println("szAmount is " + datacomm.Amount);
                    System.out.println("CardName is " + datacomm.CardName);
                    System.out.println("ErrorCode is " + datacomm.ErrorCode);
                    System.out.println("TimeOut is " + datacomm.inTimeOut);

                    // Success, failure mapping and timeout handling follow the same rules as the
                    // type-1 branch.
                    if (datacomm.inTimeOut == 0) {
                        if (datacomm.ResponeseCode.equals("00")) {
                            System.out.println("Sale Transaction Success");
                            erroCode = datacomm.ResponeseCode;
                            invoicNo = datacomm.InvoiceNumber;
                            result[0] = datacomm.InvoiceNumber;
                            result[1] = datacomm.HostName;
                            result[3] = datacomm.CardNumberBin;
                            result[4] = datacomm.ApproveCode;
                            result[5] = datacomm.ReferanceNumber;
                            result[6] = datacomm.CardNumberLast;
                            result[7] = datacomm.CardType;
                            result[8] = datacomm.CardName;
                            result[9] = "2";

                        } else {
                            System.out.println("ResponeseCode is " + datacomm.ResponeseCode);
                            System.out.println("Sale Transaction Failed");
                            erroCode = datacomm.ResponeseCode;

                            if (datacomm.ResponeseCode.equals("CE")
                                    || datacomm.ResponeseCode.equals("G1")
                                    || datacomm.ResponeseCode.equals("1A") || datacomm.ResponeseCode.equals("1B")) {
                                erroCode = datacomm.ResponeseCode;
                            } else {
                                erroCode = "BALANCENOTNGH";
                            }
                        }
                    }
                    result[10] = String.valueOf(redeeme);
                    result[2] = erroCode;

                } else {
                    result[2] = "CN";
                }
            }
            return result;
        } else {
            // For any other value no port is opened and no native library is loaded.
            return null;
        }
    }

}
