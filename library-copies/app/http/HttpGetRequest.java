/*
 * Sends one blocking HTTPS GET and returns its status code and UTF-8 body as an HttpResponse. The
 * URL is built from the base url plus the params map, and any headers added through addHeader are
 * attached to the connection. If p_2.v rejects the current thread's name, the violation handler
 * runs first, but the request still goes ahead.
 */
package app.http;

import g2.HttpResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import mg.p_2;

import tasks.util.BlockingThreads;
import tasks.util.ThreadChecks;

public final class HttpGetRequest {

    public final String url;
    public final HashMap<String, String> headers;
    public final HashMap<String, String> params;

    public HttpGetRequest(final String url, final HashMap<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap<>();
    }



    public static String buildUrl(final String url, final HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder content = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        if (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            content.append((String) entry.getKey()).append("=").append(entry.getValue() != null ? URLEncoder.encode((String) entry.getValue(), "UTF-8") : "");
            while (it.hasNext()) {
                entry = (Map.Entry) it.next();
                content.append("&").append((String) entry.getKey()).append("=").append(entry.getValue() != null ? URLEncoder.encode((String) entry.getValue(), "UTF-8") : "");
            }
        }
        String queryString = content.toString();
        if (queryString.isEmpty()) {
            return url;
        }
        if (url.contains("?")) {
            return !url.endsWith("&") ? url + "&" + queryString : url + queryString;
        } else {
            return url + "?" + queryString;
        }
    }

    public HttpResponse execute() throws IOException {
        // Flags calls made off a Firebase blocking thread.
        String threadName = ThreadChecks.Companion.currentThreadName();
        if (!p_2.v(threadName, "Firebase Blocking Thread #")) {
            BlockingThreads.violationHandler.invoke();
        }
        // Both start as null so that the finally block releases only what was actually opened.
        InputStream inputStream = null;
        HttpsURLConnection connection = null;
        try {
            final String encodedUrl = buildUrl(this.url, this.params);
            final URL url = new URL(encodedUrl);
            // The cast requires an https URL; any other scheme gives a connection of another type,
            // and the cast throws ClassCastException.
            connection = (HttpsURLConnection) url.openConnection();
            // Both timeouts are 10000 ms, that is 10 seconds each.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            for (Map.Entry<String, String> entry: headers.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
            connection.connect();

            final int status = connection.getResponseCode();
            // For error statuses such as 404, HttpURLConnection's getInputStream throws
            // IOException, so those responses reach the caller as exceptions rather than as an
            // HttpResponse.
            inputStream = connection.getInputStream();
            String body = null;
            if (inputStream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                char[] chars = new char[8192];
                StringBuilder sb = new StringBuilder();
                int read;
                while ((read = reader.read(chars)) != -1) {
                    sb.append(chars, 0, read);
                }
                body = sb.toString();
            }

            // The constructor arguments are not the result: code and body are overwritten with the
            // real status and text just below.
            HttpResponse response = new HttpResponse(0, 0);
            response.code = status;
            response.body = body;
            return response;
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }


    /**
     * A repeated key replaces the earlier value. Headers only take effect if added before execute.
     */
    public void addHeader(final String key, final String value) {
        this.headers.put(key, value);
    }
}
