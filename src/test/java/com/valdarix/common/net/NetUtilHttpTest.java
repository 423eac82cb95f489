/*
 * Checks NetUtil's two plain HTTP calls against a com.sun HttpServer bound to the loopback at the
 * JVM's http.proxyPort, so every request comes in as a proxy request whose URI is the full URL.
 * The handler records the method, URI, Host header and body of each request. It answers 500 with
 * "error" for any URI containing /fail and 200 with a fixed JSON body otherwise. request() finds a
 * recorded request by its URI, and each test gets a new server that is stopped afterwards.
 */
package com.valdarix.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** NetUtil's plain HTTP, reaching a local server through the JVM's http.proxyHost/proxyPort. */
@RunWith(RobolectricTestRunner.class)
public class NetUtilHttpTest {
    /**
     * Filled on the server's handler thread and read by the test thread, hence the copy-on-write
     * list.
     */
    private HttpServer server;
    /** method, uri, Host header, body of each request; the SDK's own background reports may arrive too */
    private final List<String[]> requests = new CopyOnWriteArrayList<String[]>();

    @Before
    public void startServer() throws IOException {
        // A backlog of 0 lets the system choose the connection queue length.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                Integer.getInteger("http.proxyPort")), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String uri = ex.getRequestURI().toString();
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                int c;
                // Reads the whole body byte by byte up to the end of the stream at -1.
                while ((c = in.read()) != -1) {
                    b.write(c);
                }
                requests.add(new String[]{ex.getRequestMethod(), uri, ex.getRequestHeaders().getFirst("Host"),
                        b.toString("UTF-8")});
                // Lets a test make any request fail just by putting /fail in its path.
                boolean failing = uri.contains("/fail");
                byte[] answer = (failing ? "error" : "{\"resultCode\":0}").getBytes("UTF-8");
                ex.sendResponseHeaders(failing ? 500 : 200, answer.length);
                OutputStream out = ex.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Stops at once, without waiting for exchanges still open.
        server.stop(0);
    }

    private String[] request(String uri) {
        for (String[] r : requests) {
            if (r[1].equals(uri)) {
                return r;
            }
        }
        // The message gives the number of requests seen, so a missing request shows whether
        // anything arrived at all.
        throw new AssertionError("no request for " + uri + " in " + requests.size());
    }

    @Test
    public void sendDataByDbtClientPostsToTheAddressNamingTheHost() throws Exception {
        // The request goes to the given address and port while the Host header carries the host
        // name, and the body goes out as given.
        String answer = NetUtil.sendDataByDbtClient("appVer=1.0&upType=1&sign=abc", "ads-report.example",
                "203.0.113.10", 7001);

        String[] r = request("http://203.0.113.10:7001/");
        assertEquals("POST", r[0]);
        assertEquals("ads-report.example", r[2]);
        assertEquals("appVer=1.0&upType=1&sign=abc", r[3]);
        assertEquals("{\"resultCode\":0}", answer);
    }

    @Test
    public void getUrlDataPostsTheParamsAsFormAndFailsOnAnErrorStatus() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        // The value holds '&', '=' and a space, so the test can check how they are encoded.
        params.put("ENCODE_DATA", "&reqtype=3&lang=zh CN");
        String answer = NetUtil.getUrlData("http://adserver.example/weshare_wx/adReq.do?srcid=NETUTIL", params);

        assertEquals("{\"resultCode\":0}", answer);
        // Form encoding turns '&' into %26, '=' into %3D and the space into '+', behind the key
        // ENCODE_DATA=.
        assertEquals("ENCODE_DATA=%26reqtype%3D3%26lang%3Dzh+CN",
                request("http://adserver.example/weshare_wx/adReq.do?srcid=NETUTIL")[3]);

        try {
            // The 500 status surfaces as an IOException rather than as a returned body.
            NetUtil.getUrlData("http://adserver.example/fail", params);
            fail("an error status must throw");
        } catch (IOException expected) {
        }
    }
}
