package com.valdarix.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valdarix.common.utils.AESCrypt;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the maker's servers, which cannot be reached here: the statistics server
 * (stat-report.example/eventUp/report.do), the online-parameter server
 * (opsqry.config.example/opsQry/query.do), the install/open/upgrade report server
 * (adserver.example/weshare_wx/adReq.do), the pay server (pay-service.example/pay/*.do) and the ad
 * event report server (203.0.113.10:7001). It listens on 127.0.0.1 only; the SDK reaches it through
 * the JVM's http.proxyHost/http.proxyPort, so a request arrives as "GET http://host/path HTTP/1.1"
 * and is dispatched on its path (and, for the ad report, on the fixed address).
 *
 * It reads HTTP/1.1 itself instead of using com.sun.net.httpserver: with the stand-in UserAppEnv the
 * online-parameter request carries plain JSON in its query ({, ", ...), which that server refuses
 * with 400 before any handler runs.
 *
 * Pay is a plain billing stand-in: an order stays unpaid until {@link #markPaid(String)} is called.
 *
 * Start: {@code new ReplacementServer(port, params).start()}, or
 * {@code java com.valdarix.stub.ReplacementServer <port> [params.json]}.
 */
public class ReplacementServer {

    /** DBTOnlineConfigAgent decrypts the online parameters with this key and iv. */
    static final String CONFIG_KEY = "AES_KEY_PLACEHOLDER";
    /** DBTNetUtil (its PASSWORD) decrypts the pay answers with this key and iv. */
    static final String PAY_KEY = "YOUR_AES_KEY_16B";
    static final String IV = "0000000000000000";
    /** DAUConstant.Reprot_Server_Ip: the ad event report goes to this address. */
    static final String AD_REPORT_IP = "203.0.113.10";
    /** The native ads' image of the stand-in Pangle SDK (AdPlaceholder.IMAGE_URL): a 16x16 solid PNG. */
    static final String AD_IMAGE_HOST = "ad-image.example";
    static final byte[] AD_IMAGE = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mMQTT1AEmIY1TCqYfhqAABEMDoQhp4czQAAAABJRU5ErkJggg==");

    /** One event as the statistics server received it. */
    public static class Event {
        public final String event;
        public final String label;
        public final int count;
        public final long duration;
        public final String date;

        Event(String event, String label, int count, long duration, String date) {
            this.event = event;
            this.label = label;
            this.count = count;
            this.duration = duration;
            this.date = date;
        }

        @Override
        public String toString() {
            return event + (label == null ? "" : "/" + label) + " count=" + count + " duration=" + duration + "ms date=" + date;
        }
    }

    private final int port;
    private final JsonObject params;
    private final Gson gson = new Gson();
    private final List<Event> events = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> installReports = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> adReports = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> payRecords = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, String>> orders = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());
    private final Map<String, Long> paid = new ConcurrentHashMap<>();
    private final Map<String, String> rawAnswers = new ConcurrentHashMap<>();
    private final AtomicInteger orderSeq = new AtomicInteger();
    private volatile boolean verbose;
    private ServerSocket socket;
    private ExecutorService workers;
    private Future<?> acceptLoop;

    /** @param params the online parameters it answers (values: strings, numbers, maps, lists) */
    public ReplacementServer(int port, Map<String, Object> params) {
        this.port = port;
        this.params = params == null ? new JsonObject() : gson.toJsonTree(params).getAsJsonObject();
    }

    /** @param paramsFile a JSON object file with the online parameters it answers */
    public ReplacementServer(int port, String paramsFile) throws IOException {
        this.port = port;
        try (Reader r = new InputStreamReader(new FileInputStream(paramsFile), "UTF-8")) {
            this.params = JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    public synchronized ReplacementServer start() throws IOException {
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        final ServerSocket s = socket;
        acceptLoop = workers.submit(() -> {
            while (!s.isClosed()) {
                try {
                    final Socket c = s.accept();
                    workers.execute(() -> serve(c));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        return this;
    }

    public synchronized void stop() {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        if (workers != null) workers.shutdownNow();
        // A closed socket keeps its port until the thread blocked in accept() has left it, so a
        // start() right after this one would fail to bind.
        try {
            if (acceptLoop != null) acceptLoop.get(5, TimeUnit.SECONDS);
        } catch (Exception ignored) {
        }
    }

    public int getPort() {
        return socket != null ? socket.getLocalPort() : port;
    }

    /** Prints one line per request to System.out. */
    public ReplacementServer setVerbose(boolean verbose) {
        this.verbose = verbose;
        return this;
    }

    // ---------------------------------------------------------------- what it holds

    public List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    /** Install/open/upgrade reports, each with its fields (reqtype, pkgname, clientver, ...). */
    public List<Map<String, String>> getInstallReports() {
        return new ArrayList<>(installReports);
    }

    /** Ad event reports whose sign was right, each with its fields (upType, adzType, ...). */
    public List<Map<String, String>> getAdReports() {
        return new ArrayList<>(adReports);
    }

    /** Pay calls, each with the field "call" (newOrder, qryOrderStatus, upSendResultClient, upPayResult) and the fields sent. */
    public List<Map<String, String>> getPayRecords() {
        return new ArrayList<>(payRecords);
    }

    /** The order numbers newOrder gave out. */
    public List<String> getOrders() {
        synchronized (orders) {
            return new ArrayList<>(orders.keySet());
        }
    }

    /** The billing stand-in's only way to a paid order: qryOrderStatus answers "1" for it from now on. */
    public void markPaid(String orderNo) {
        paid.put(orderNo, System.currentTimeMillis());
    }

    /**
     * From now on answers requests to this path (e.g. "/eventUp/report.do") with body as it is, instead
     * of the normal answer; null goes back to the normal answer.
     */
    public void answerWith(String path, String body) {
        if (body == null) rawAnswers.remove(path);
        else rawAnswers.put(path, body);
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(Socket c) {
        try {
            c.setSoTimeout(15000);
            InputStream in = c.getInputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) return;
            Map<String, String> headers = new LinkedHashMap<>();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int i = line.indexOf(':');
                // A repeated header keeps only its last value; the standard would combine them.
                if (i > 0) headers.put(line.substring(0, i).trim().toLowerCase(Locale.US), line.substring(i + 1).trim());
            }
            byte[] body = readBody(in, headers);

            // "METHOD target HTTP/1.1"; the target (a raw query) may itself hold spaces
            int first = requestLine.indexOf(' ');
            int last = requestLine.lastIndexOf(' ');
            String method = requestLine.substring(0, first);
            String target = last > first ? requestLine.substring(first + 1, last) : requestLine.substring(first + 1);
            String host = headers.get("host");
            if (target.startsWith("http://")) {
                int end = target.length();
                for (int i = 7; i < target.length(); i++) {
                    char ch = target.charAt(i);
                    if (ch == '/' || ch == '?') {
                        end = i;
                        break;
                    }
                }
                host = target.substring(7, end);
                target = end < target.length() ? target.substring(end) : "/";
            }
            int q = target.indexOf('?');
            String path = q >= 0 ? target.substring(0, q) : target;
            String query = q >= 0 ? target.substring(q + 1) : "";
            String bodyText = new String(body, "UTF-8");

            // Only 200 or 404 is ever sent, and the method is not checked, so any method gets the
            // same answer.
            int status = 200;
            String answer = rawAnswers.get(path);
            if (answer == null) {
                answer = dispatch(host, path, query, bodyText);
                if (answer == null) {
                    status = 404;
                    answer = "not found";
                }
            }
            if (verbose) {
                System.out.println("[replacement-server] " + method + " http://" + host + path + " -> " + status);
            }
            byte[] out = AD_IMAGE_HOST.equals(host) && status == 200 ? AD_IMAGE : answer.getBytes("UTF-8");
            OutputStream os = c.getOutputStream();
            // Every answer closes the connection, one request per connection, and says text/plain
            // even for the image bytes.
            os.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
                    + "Content-Type: text/plain; charset=UTF-8\r\n"
                    + "Content-Length: " + out.length + "\r\n"
                    + "Connection: close\r\n\r\n").getBytes("ISO-8859-1"));
            os.write(out);
            os.flush();
        } catch (Exception e) {
            if (verbose) System.out.println("[replacement-server] " + e);
        } finally {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int ch;
        // More lenient than the standard: a bare LF also ends a line, and a CR anywhere in it is
        // dropped.
        while ((ch = in.read()) != -1 && ch != '\n') {
            if (ch != '\r') b.write(ch);
        }
        if (ch == -1 && b.size() == 0) return null;
        return b.toString("ISO-8859-1");
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            String size;
            while ((size = readLine(in)) != null) {
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    while ((size = readLine(in)) != null && !size.isEmpty()) {
                        // trailers
                    }
                    break;
                }
                copy(in, b, n);
                readLine(in);
            }
        } else if (headers.containsKey("content-length")) {
            copy(in, b, Integer.parseInt(headers.get("content-length")));
        }
        return b.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream b, int n) throws IOException {
        byte[] buf = new byte[4096];
        while (n > 0) {
            int r = in.read(buf, 0, Math.min(buf.length, n));
            if (r < 0) throw new IOException("body ended early");
            b.write(buf, 0, r);
            n -= r;
        }
    }

    // ---------------------------------------------------------------- the servers

    /** @return the answer, or null for a request none of the stood-in servers knows */
    private String dispatch(String host, String path, String query, String body) throws Exception {
        if (host != null && (host.equals(AD_REPORT_IP) || host.startsWith(AD_REPORT_IP + ":"))) {
            return adReport(query, body);
        }
        if (AD_IMAGE_HOST.equals(host)) {
            return "/placeholder.png".equals(path) ? "" : null;
        }
        switch (path) {
            case "/eventUp/report.do":
                return statistics(formFields(body.isEmpty() ? query : body));
            case "/opsQry/query.do":
                return onlineParams(encodeData(query));
            case "/weshare_wx/adReq.do":
                return installReport(query, body);
            case "/pay/newOrder.do":
                return payAnswer(newOrder(payFields(body, query)));
            case "/pay/qryOrderStatus.do":
                return payAnswer(qryOrderStatus(payFields(body, query)));
            case "/pay/upSendResultClient.do":
                return payAnswer(orderReport("upSendResultClient", payFields(body, query)));
            case "/pay/upPayResult.do":
                return payAnswer(orderReport("upPayResult", payFields(body, query)));
            default:
                return null;
        }
    }

    /** DBTStatisticsAgent: statVer, ENCODE_DATA (the RqStatisBean JSON), sign (upper-case MD5 of that JSON). */
    private String statistics(Map<String, String> form) throws Exception {
        String json = form.get("ENCODE_DATA");
        if (json == null || !md5(json).toUpperCase(Locale.US).equals(form.get("sign"))) {
            return "{\"code\":\"-1\",\"msg\":\"sign error\"}";
        }
        JsonObject rq = JsonParser.parseString(json).getAsJsonObject();
        JsonArray data = rq.has("data") && rq.get("data").isJsonArray() ? rq.getAsJsonArray("data") : new JsonArray();
        for (JsonElement e : data) {
            JsonObject o = e.getAsJsonObject();
            Event ev = new Event(str(o, "event"), str(o, "label"), o.has("times") ? o.get("times").getAsInt() : 0,
                    o.has("du") ? o.get("du").getAsLong() : 0L, str(o, "date"));
            events.add(ev);
            if (verbose) System.out.println("[replacement-server] event " + ev);
        }
        // the SDK takes an answer holding "0" for success
        return "{\"code\":\"0\",\"msg\":\"success\"}";
    }

    /** DBTOnlineConfigAgent: ENCODE_DATA is the request JSON; the answer is AES-encrypted. */
    private String onlineParams(String json) {
        JsonObject answer = new JsonObject();
        try {
            JsonParser.parseString(json).getAsJsonObject();
            answer.addProperty("code", "0");
            answer.add("opsContents", params);
        } catch (Exception e) {
            answer.addProperty("code", "-1");
            answer.addProperty("msg", "bad request");
        }
        return AESCrypt.encrypt(answer.toString(), CONFIG_KEY, IV);
    }

    /** DBTUploadInstallInfo through NetUtil.getUrlData: ENCODE_DATA is "&reqtype=..&ostype=..&...". */
    private String installReport(String query, String body) {
        Map<String, String> report = new LinkedHashMap<>();
        for (String part : new String[]{query, body}) {
            Map<String, String> f = formFields(part);
            String data = f.remove("ENCODE_DATA");
            report.putAll(f);
            if (data != null) report.putAll(rawFields(data, true));
        }
        installReports.add(report);
        if (verbose) System.out.println("[replacement-server] install report " + report);
        return "{\"resultCode\":0}";
    }

    /** DAUConstant.reportSever: "param&sign=" + lower-case MD5 of param. */
    private String adReport(String query, String body) throws Exception {
        String data = body.isEmpty() ? query : body;
        int i = data.lastIndexOf("&sign=");
        if (i < 0 || !md5(data.substring(0, i)).toLowerCase(Locale.US).equals(data.substring(i + 6))) {
            return "{\"code\":\"-1\",\"msg\":\"sign error\"}";
        }
        Map<String, String> report = rawFields(data.substring(0, i), true);
        adReports.add(report);
        if (verbose) System.out.println("[replacement-server] ad report " + report);
        return "{\"code\":\"0\",\"msg\":\"success\"}";
    }

    /** DBTNetUtil: pver, ENCODE_DATA ("key=value&key=value" of the request bean). */
    private Map<String, String> payFields(String body, String query) {
        String data = formFields(body.isEmpty() ? query : body).get("ENCODE_DATA");
        return data == null ? new LinkedHashMap<String, String>() : rawFields(data, false);
    }

    private JsonObject record(String call, Map<String, String> fields) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("call", call);
        r.putAll(fields);
        payRecords.add(r);
        if (verbose) System.out.println("[replacement-server] pay " + r);
        return result("0", "success");
    }

    /** A delivery notice or pay-result report: recorded, and answered for an order newOrder made; paid stays as it is. */
    private JsonObject orderReport(String call, Map<String, String> fields) {
        record(call, fields);
        return orders.containsKey(fields.get("orderNo")) ? result("0", "success") : result("2", "no such order");
    }

    private JsonObject newOrder(Map<String, String> fields) {
        record("newOrder", fields);
        if (isEmpty(fields.get("dbtid")) || isEmpty(fields.get("prodId"))) {
            return result("1", "dbtid and prodId are needed");
        }
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + String.format(Locale.US, "%04d", orderSeq.incrementAndGet());
        orders.put(orderNo, fields);
        JsonObject out = result("0", "success");
        out.addProperty("orderNo", orderNo);
        return out;
    }

    /** DBTPayQryStatusOut: result is a list of DBTPayQryStatus; platStatus "1" paid, "0" not paid. */
    private JsonObject qryOrderStatus(Map<String, String> fields) {
        record("qryOrderStatus", fields);
        String orderNos = fields.get("orderNos");
        JsonArray list = new JsonArray();
        for (String orderNo : isEmpty(orderNos) ? new String[0] : orderNos.split(",")) {
            Map<String, String> order = orders.get(orderNo.trim());
            if (order == null) continue;
            Long paidAt = paid.get(orderNo.trim());
            JsonObject s = new JsonObject();
            s.addProperty("orderNo", orderNo.trim());
            s.addProperty("prodId", order.get("prodId"));
            s.addProperty("platStatus", paidAt != null ? "1" : "0");
            if (paidAt != null) {
                s.addProperty("platOrderNo", "P" + orderNo.trim());
                s.addProperty("platStatusDate", paidAt);
            }
            list.add(s);
        }
        if (list.size() == 0) return result("2", "no such order");
        JsonObject out = result("0", "success");
        out.add("result", list);
        return out;
    }

    private static JsonObject result(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static String payAnswer(JsonObject answer) {
        return AESCrypt.encrypt(answer.toString(), PAY_KEY, IV);
    }

    // ---------------------------------------------------------------- parsing

    /**
     * The value of ENCODE_DATA: everything after "ENCODE_DATA=" (the SDK puts it last and, with the
     * stand-in UserAppEnv, unencoded, so it may itself hold '&').
     */
    private static String encodeData(String query) {
        String key = "ENCODE_DATA=";
        int i = query.startsWith(key) ? 0 : query.indexOf("&" + key) + 1;
        if (i == 0 && !query.startsWith(key)) return "";
        String v = query.substring(i + key.length());
        return v.indexOf('%') >= 0 ? decode(v) : v;
    }

    /** application/x-www-form-urlencoded fields. */
    private static Map<String, String> formFields(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String part : s.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            m.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
        return m;
    }

    /** "k=v&k=v" as the SDK joins it; decoded: its values were URL-encoded one by one. */
    private static Map<String, String> rawFields(String s, boolean decoded) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String part : s.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String v = eq < 0 ? "" : part.substring(eq + 1);
            m.put(eq < 0 ? part : part.substring(0, eq), decoded ? decode(v) : v);
        }
        return m;
    }

    /** Lenient URL decoding: "+" is a space, a "%" not followed by two hex digits stays. */
    private static String decode(String s) {
        if (s.indexOf('%') < 0 && s.indexOf('+') < 0) return s;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '+') {
                b.write(' ');
            } else if (ch == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                b.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else {
                byte[] raw = String.valueOf(ch).getBytes(StandardCharsets.UTF_8);
                b.write(raw, 0, raw.length);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(char c) {
        return Character.digit(c, 16);
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte x : d) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** java com.valdarix.stub.ReplacementServer [port] [params.json]: runs until stopped, printing what arrives. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("http.proxyPort", 18765);
        ReplacementServer server = args.length > 1 ? new ReplacementServer(port, args[1])
                : new ReplacementServer(port, (Map<String, Object>) null);
        server.setVerbose(true).start();
        System.out.println("[replacement-server] listening on 127.0.0.1:" + server.getPort() + ", online parameters " + server.params);
        Thread.currentThread().join();
    }
}
