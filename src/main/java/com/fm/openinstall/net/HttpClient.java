/*
 * Posts to the OpenInstall server and reads its JSON answer {code, msg, data}: code 0 gives SUCCESS
 * with data as text, another code ERROR; a failed connection or a 5xx answer gives FAIL.
 */
package com.fm.openinstall.net;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpClient {
    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 5000;

    /**
     * Posts the params form-encoded.
     */
    public ApiResponse request(String url, Map<String, String> headers, Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Pairs are joined by '&', with keys and values URL-encoded as UTF-8 and a null
                // value sent as empty; for example, a=1 and b=null give "a=1&b=", in the map's
                // iteration order.
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            // UTF-8 is always supported, so this wraps an encoding exception that is not expected
            // to occur.
            throw new IllegalStateException(e);
        }
        return post(url, headers, body.toString(), "application/x-www-form-urlencoded");
    }

    /**
     * Posts the text as it is.
     */
    public ApiResponse request(String url, Map<String, String> headers, String body) {
        return post(url, headers, body, "text/plain");
    }

    private ApiResponse post(String url, Map<String, String> headers, String body, String type) {
        String text;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Caller headers are set after Content-Type, so a caller header with that name
            // replaces it.
            conn.setRequestProperty("Content-Type", type + "; charset=utf-8");
            for (Map.Entry<String, String> e : headers.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int httpCode = conn.getResponseCode();
            // A 5xx answer gives FAIL without reading the body. A 4xx body comes from the error
            // stream and is still parsed below, so its JSON code alone decides between ERROR and
            // SUCCESS.
            if (httpCode >= 500) return fail("http " + httpCode);
            text = read(httpCode < 400 ? conn.getInputStream() : conn.getErrorStream());
        } catch (IOException e) {
            // Any IOException while connecting, writing or reading gives FAIL with code -1; the
            // finally block disconnects on every path.
            return fail(e.toString());
        } finally {
            if (conn != null) conn.disconnect();
        }
        try {
            JSONObject json = new JSONObject(text);
            // A missing code counts as -1 and so as ERROR. Data is kept as text, so object data
            // becomes its JSON text and string data its plain value.
            int code = json.optInt("code", -1);
            ApiResponse response = new ApiResponse(code == 0 ? ReportStatus.SUCCESS : ReportStatus.ERROR, code);
            response.setMessage(json.optString("msg"));
            if (json.has("data") && !json.isNull("data")) response.setData(json.get("data").toString());
            return response;
        } catch (JSONException e) {
            // A body that is not a JSON object, including the empty text from a missing error
            // stream, gives ERROR with code -3 and the raw text in the message.
            ApiResponse response = new ApiResponse(ReportStatus.ERROR, -3);
            response.setMessage("bad response : " + text);
            return response;
        }
    }

    private static ApiResponse fail(String message) {
        ApiResponse response = new ApiResponse(ReportStatus.FAIL, -1);
        response.setMessage(message);
        return response;
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream can return null; it is then treated as an empty body, which the JSON
        // parse above rejects.
        if (in == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
