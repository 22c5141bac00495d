/*
 * Sends a form, JSON text or a whole file through one of three public calls; each builds a body
 * and content type and hands them to start. send opens an HTTPS connection, writes the body, reads
 * the reply and calls exactly one callback method: onSuccess for a status below 400, onFailure for
 * a higher status or any exception.
 */
package xcrash.upload;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * HTTPS requests on a worker thread; the callback runs on that thread.
 */
public class HttpHelper {
    public interface Callback {
        void onSuccess(String result);

        void onFailure(String result);
    }

    public static void post(String url, Map<String, String> params, Callback callback) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value is sent as an empty one, so a null under key a becomes a=.
            String value = e.getValue() == null ? "" : e.getValue();
            // The separator goes before every pair but the first; with a set to x y and b to 1 the
            // body is a=x+y&b=1, since URLEncoder turns spaces into +.
            form.append(form.length() > 0 ? "&" : "").append(encode(e.getKey()))
                    .append('=').append(encode(value));
        }
        start("POST", url, "application/x-www-form-urlencoded", form.toString().getBytes(StandardCharsets.UTF_8), null, callback);
    }

    public static void post(String url, String json, Callback callback) {
        start("POST", url, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), null, callback);
    }

    /**
     * The file is read on the worker thread; a file that can't be read goes to onFailure.
     */
    public static void put(String url, File file, Callback callback) {
        start("PUT", url, "application/octet-stream", null, file, callback);
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (IOException e) {
            // Java always supports UTF-8, so this rethrow is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until read returns -1 at the end of the stream, holding the whole body in memory.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void start(final String method, final String url, final String type, final byte[] body,
                              final File file, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(method, url, type, body, file, callback);
            }
        }, "HttpHelper").start();
    }

    private static void send(String method, String url, String type, byte[] body, File file, Callback callback) {
        String result;
        int code;
        try {
            if (file != null) {
                // The file is read before connecting, so a read error reaches onFailure with no
                // network call made.
                try (InputStream in = new FileInputStream(file)) {
                    body = readAll(in);
                }
            }
            // The cast needs an https URL; an http one throws ClassCastException, which the catch
            // reports through onFailure.
            HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", type);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            code = conn.getResponseCode();
            // From 400 up the reply is on the error stream, which may be null, and an empty body
            // is used then.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            result = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
            conn.disconnect();
        } catch (Exception e) {
            callback.onFailure(e.toString());
            return;
        }
        if (code < 400) {
            callback.onSuccess(result);
        } else {
            // The failure text leads with the status, for example 404 followed by the reply body.
            callback.onFailure(code + " " + result);
        }
    }
}
