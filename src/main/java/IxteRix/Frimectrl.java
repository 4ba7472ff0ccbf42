package IxteRix;

import com.priberex.frimi.ResponseObj;
import com.priberex.frimi.entity.BodyObj;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Sends one FriMi request (sale "001", status "003", reversal "007") to the URL held in the
 * FRIMIURL settings row and reads the reply. The request is a JSON object with a "header" part
 * and a "body" part, holding the fields com.priberex.frimi.entity.Ixterix models; the reply has
 * the same two parts. Transport failures come back as the body text the callers test for:
 * "500" no connection, "404" not found or an unreadable reply, "408" time-out.
 */
public class Frimectrl {

    // it runs on the event thread under a modal "Processing" dialog, so both are short
    private static final int CONNECT_TIMEOUT = 3000;
    private static final int READ_TIMEOUT = 10000;

    /**
     * Never throws for a failed call: every path that returns sets body, and bodyObj is never
     * null. Callers tell the reply text from "500", "404" and "408" by comparing body.
     */
    public static ResponseObj ixterix(Payment pay, String url) {
        ResponseObj response = new ResponseObj();
        response.setBodyObj(new BodyObj());
        HttpURLConnection con = null;
        try {
            // access_token, app_id, module_id and sender_id have no source in the program: sent empty
            JSONObject header = new JSONObject();
            header.put("access_token", "");
            // text() turns a null field into "", so every header and body key is always sent, even
            // when the Payment lacks the value.
            header.put("tid", text(pay.getTid()));
            header.put("request_id", text(pay.getRequest_id()));
            header.put("app_id", "");
            header.put("module_id", "");
            header.put("req_type_id", text(pay.getReq_type_id()));
            header.put("date_time", text(pay.getDate_time()));
            header.put("sender_id", "");
            JSONObject body = new JSONObject();
            body.put("frimi_id", text(pay.getFrimi_id()));
            body.put("merchant_ref_no", text(pay.getMerchant_ref_no()));
            body.put("txn_amount", text(pay.getTxn_amount()));
            body.put("txn_currency_code", text(pay.getTxn_currency_code()));
            body.put("mid", text(pay.getMid()));
            body.put("discount_amount", text(pay.getDiscount_amount()));
            body.put("mobile_no", text(pay.getMobile_no()));
            body.put("description", text(pay.getDescription()));
            body.put("custom_field_01", text(pay.getCustom_field_01()));
            body.put("custom_field_02", text(pay.getCustom_field_02()));
            JSONObject request = new JSONObject();
            request.put("header", header);
            request.put("body", body);

            // A malformed url raises an IOException here and comes back as "500", the same as no
            // connection.
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(CONNECT_TIMEOUT);
            con.setReadTimeout(READ_TIMEOUT);
            con.setRequestMethod("POST");
            // setDoOutput must come before getOutputStream, or the connection refuses to open a
            // request body.
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream os = con.getOutputStream();
            // Sent as UTF-8 to match the charset named in Content-Type.
            os.write(request.toJSONString().getBytes("UTF-8"));
            os.close();

            // getResponseCode waits for the reply under READ_TIMEOUT. 404 maps to "404", 408 and
            // 504 map to "408", and any other code but 200, including other 2xx codes, maps to
            // "500".
            int code = con.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                response.setBody("404");
            } else if (code == HttpURLConnection.HTTP_CLIENT_TIMEOUT || code == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                response.setBody("408");
            } else if (code != HttpURLConnection.HTTP_OK) {
                response.setBody("500");
            } else {
                InputStream in = con.getInputStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                in.close();
                // A parse error, a reply that is not an object, or a missing header ends in the
                // last catch as "404".
                JSONObject reply = (JSONObject) new JSONParser().parse(buf.toString("UTF-8"));
                JSONObject replyHeader = (JSONObject) reply.get("header");
                // A header value that is not a JSON string, such as a number, fails the cast and
                // also ends as "404".
                response.setTid((String) replyHeader.get("tid"));
                response.setRequest_id((String) replyHeader.get("request_id"));
                response.setApp_id((String) replyHeader.get("app_id"));
                response.setModule_id((String) replyHeader.get("module_id"));
                response.setReq_type_id((String) replyHeader.get("req_type_id"));
                response.setDate_time((String) replyHeader.get("date_time"));
                response.setSender_id((String) replyHeader.get("sender_id"));
                // the body may come as an object or as JSON text; body keeps the text, bodyObj the parsed form
                Object replyBody = reply.get("body");
                String bodyText = replyBody instanceof JSONObject ? ((JSONObject) replyBody).toJSONString() : (String) replyBody;
                // A missing body leaves bodyText null, and the parse then fails into the "404"
                // catch.
                JSONObject parsed = (JSONObject) new JSONParser().parse(bodyText);
                response.getBodyObj().setTxn_code((String) parsed.get("txn_code"));
                response.getBodyObj().setDescription((String) parsed.get("description"));
                response.getBodyObj().setFrimi_txn_ref_no((String) parsed.get("frimi_txn_ref_no"));
                // a reply without a result code must not pass for an approval
                response.setBody(response.getBodyObj().getTxn_code() == null ? "404" : bodyText);
            }
        } catch (SocketTimeoutException e) {
            Logger.getLogger(Frimectrl.class.getName()).log(Level.WARNING, "FriMi time-out: " + url, e);
            response.setBody("408");
        } catch (IOException e) {
            Logger.getLogger(Frimectrl.class.getName()).log(Level.WARNING, "FriMi no connection: " + url, e);
            response.setBody("500");
        } catch (Exception e) {
            Logger.getLogger(Frimectrl.class.getName()).log(Level.WARNING, "FriMi reply unreadable: " + url, e);
            response.setBody("404");
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return response;
    }

    /**
     * Maps null to "" and returns every other value unchanged.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
