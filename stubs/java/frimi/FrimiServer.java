package frimi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Stand-in for the FriMi mobile payment service (the outside server IxteRix.Frimectrl talks to).
 * HTTP POST on http://127.0.0.1:18089/frimi (port: first argument); request and reply are JSON
 * {"header":{...},"body":{...}} as Frimectrl writes and reads them. Kept in memory only:
 * - "001" sale: a FriMi id of 10 digits starting with 07 (mobile number) or 1-9 (FriMi id) and a
 *   positive txn_amount is approved (txn_code "00", a new frimi_txn_ref_no) and remembered under
 *   its request_id; anything else is rejected ("-1", with the reason in description).
 * - "003" status: answers what it holds for the request_id, "-1" when it holds nothing.
 * - "007" reversal: custom_field_01 names the request_id of the sale; an approved sale is marked
 *   reversed and "00" answered, an unknown or already reversed one gets "-1".
 * Start: java -cp <test classes>:<json-simple jar> frimi.FrimiServer [port]; tests use start(0).
 */
public class FrimiServer implements HttpHandler {

    private final Map<String, JSONObject> held = new HashMap<String, JSONObject>();
    private final Map<String, String> status = new HashMap<String, String>();
    private int refSeq = 0;
    private HttpServer server;

    public static FrimiServer start(int port) throws IOException {
        FrimiServer frimi = new FrimiServer();
        frimi.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        frimi.server.createContext("/frimi", frimi);
        frimi.server.start();
        return frimi;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port);
        System.out.println("FriMi stand-in on http://127.0.0.1:" + port + "/frimi");
    }

    public void handle(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                reply(ex, 405, "");
                return;
            }
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            JSONObject req;
            try {
                req = (JSONObject) new JSONParser().parse(buf.toString("UTF-8"));
            } catch (Exception e) {
                reply(ex, 400, "");
                return;
            }
            JSONObject header = (JSONObject) req.get("header");
            JSONObject body = (JSONObject) req.get("body");
            if (header == null || body == null) {
                reply(ex, 400, "");
                return;
            }
            JSONObject answer = answer(str(header, "req_type_id"), str(header, "request_id"), body);
            JSONObject replyHeader = new JSONObject();
            for (String k : new String[]{"tid", "request_id", "app_id", "module_id", "req_type_id", "sender_id"}) {
                replyHeader.put(k, str(header, k));
            }
            replyHeader.put("date_time", new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new Date()));
            JSONObject msg = new JSONObject();
            msg.put("header", replyHeader);
            msg.put("body", answer);
            System.out.println("FriMi stand-in: " + req.toJSONString() + " -> " + answer.toJSONString());
            reply(ex, 200, msg.toJSONString());
        } finally {
            ex.close();
        }
    }

    private synchronized JSONObject answer(String type, String requestId, JSONObject body) {
        if ("001".equals(type)) {
            if (held.containsKey(requestId)) {
                return held.get(requestId);
            }
            String frimiId = str(body, "frimi_id");
            double amount;
            try {
                amount = Double.parseDouble(str(body, "txn_amount"));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            JSONObject result;
            if (!frimiId.matches("07[0-9]{8}|[1-9][0-9]{9}")) {
                result = result("-1", "Invalid FriMi ID or Mobile No", "");
            } else if (!(amount > 0)) {
                result = result("-1", "Invalid Amount", "");
            } else if (requestId.length() == 0) {
                result = result("-1", "Invalid Request", "");
            } else {
                result = result("00", "Payment Successful", "FR" + System.currentTimeMillis() / 1000 + (++refSeq));
                status.put(requestId, "APP");
            }
            if (requestId.length() > 0) {
                held.put(requestId, result);
            }
            return result;
        } else if ("003".equals(type)) {
            JSONObject result = held.get(requestId);
            if (result == null) {
                return result("-1", "Unknown Request", "");
            }
            if ("REV".equals(status.get(requestId))) {
                return result("-1", "Payment Reversed", str(result, "frimi_txn_ref_no"));
            }
            return result;
        } else if ("007".equals(type)) {
            String saleId = str(body, "custom_field_01");
            if (!"APP".equals(status.get(saleId))) {
                return result("-1", "No Approved Payment To Reverse", "");
            }
            status.put(saleId, "REV");
            return result("00", "Reversal Successful", str(held.get(saleId), "frimi_txn_ref_no"));
        }
        return result("-1", "Unknown Request Type", "");
    }

    private static JSONObject result(String code, String description, String ref) {
        JSONObject r = new JSONObject();
        r.put("txn_code", code);
        r.put("description", description);
        r.put("frimi_txn_ref_no", ref);
        return r;
    }

    private static String str(JSONObject o, String key) {
        Object v = o.get(key);
        return v == null ? "" : v.toString();
    }

    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        byte[] out = text.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }
}
