/*
 * Sends form-encoded or raw POST bodies over HttpURLConnection and returns the reply as a UTF-8
 * string. It throws IOException on transport errors and on any status other than 200. Both public
 * senders build a connection and then share post for timeouts, headers, writing the body and
 * reading the reply. The network checks ask ConnectivityManager for the active network and treat
 * any failure to get it as no network.
 */
package com.valdarix.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valdarix.common.UserApp;
import com.valdarix.common.utils.TypeUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP through HttpURLConnection, and the device's network state.
 */
public class NetUtil {
    private static final String TAG = "DBT-NetUtil";
    /**
     * In milliseconds; it applies separately to connecting and to each read.
     */
    private static final int TIMEOUT = 15000;

    /**
     * POSTs params as an url-encoded form and returns the response body.
     */
    public static String getUrlData(String url, Map<String, Object> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // The separator goes before every pair except the first, so a map of a=1 and b="x
                // y" gives a=1&b=x+y.
                if (form.length() > 0) {
                    form.append('&');
                }
                // A null value, or one that TypeUtil turns into null, is sent as an empty value
                // rather than the text null.
                String value = TypeUtil.ObjectToString(entry.getValue());
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        return post(conn, form.toString());
    }

    /**
     * POSTs data to http://ip:port/ naming host in the Host header, so the report reaches host
     * without a DNS lookup.
     */
    public static String sendDataByDbtClient(String data, String host, String ip, int port) throws IOException {
        // Data is sent as given and is not url-encoded here, unlike the form built by getUrlData.
        HttpURLConnection conn = (HttpURLConnection) new URL("http", ip, port, "/").openConnection();
        conn.setRequestProperty("Host", host);
        return post(conn, data);
    }

    private static String post(HttpURLConnection conn, String body) throws IOException {
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The length is counted in bytes, not chars, because a UTF-8 character can take
            // several bytes; fixed-length mode sends Content-Length without buffering the body in
            // the connection.
            byte[] bytes = body.getBytes("UTF-8");
            conn.setFixedLengthStreamingMode(bytes.length);
            // Getting the output stream starts the connection, so the timeouts and headers must be
            // set before this point.
            OutputStream out = conn.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            // Any other status, including other 2xx codes such as 204, is an error, and the error
            // body is not read.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + conn.getURL());
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream res = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // Reads in 4096-byte chunks until the end of the stream; the whole reply is held
                // in memory.
                while ((n = in.read(buf)) != -1) {
                    res.write(buf, 0, n);
                }
                // Decoded as UTF-8 whatever charset the response declares.
                return res.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // disconnect runs after success and after every exception.
            conn.disconnect();
        }
    }

    /**
     * @return "WIFI", "MOBILE" or the type name of the active network, "" when there is none
     */
    public static String checkNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that exists but is not connected counts as none.
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        // Types other than Wi-Fi and mobile, such as ethernet, return the platform's type name
        // unchanged.
        return info.getTypeName();
    }

    public static boolean isConnectingNet(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            UserApp.LogE(TAG, "网络状态获取失败:" + e);
            return null;
        }
    }
}
