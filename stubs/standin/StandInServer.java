/*
 * Stand-in server for the servers that cannot be had here: the TaldaLia pay-sign server
 * (startSignTask), the Hitbug endpoints (/exception/init, crash-report, error-report, anr-report)
 * and Tencent COS uploads (PUT stores the bytes). HTTPS on localhost with the build's keystore;
 * its settings come from standin.properties on the test class path. Every answer is computed from
 * the request and the settings.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class StandInServer {
    private static StandInServer running;
    private final Properties settings = new Properties();
    private final Map<String, List<String>> received = new HashMap<>();
    private final Map<String, byte[]> stored = new HashMap<>();
    private final Map<String, String> orders = new HashMap<>();
    private int port;

    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                StandInServer server = new StandInServer();
                server.listen();
                running = server;
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return running;
    }

    public Properties settings() {
        return settings;
    }

    public synchronized List<String> received(String path) {
        List<String> bodies = received.get(path);
        return bodies == null ? new ArrayList<String>() : new ArrayList<>(bodies);
    }

    public synchronized byte[] stored(String path) {
        return stored.get(path);
    }

    private void listen() throws Exception {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin.properties")) {
            settings.load(in);
        }
        char[] password = System.getProperty("stub.server.password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.server.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        port = Integer.parseInt(settings.getProperty("port"));
        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        // Started from a daemon thread, its dispatcher thread is a daemon too and keeps no JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    private void handle(HttpExchange exchange) {
        try (HttpExchange ex = exchange) {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String text = new String(body, StandardCharsets.UTF_8);
            synchronized (this) {
                received.computeIfAbsent(path, p -> new ArrayList<>()).add(text);
            }
            String answer;
            if ("PUT".equals(ex.getRequestMethod())) {
                synchronized (this) {
                    stored.put(path, body);
                }
                // Tencent COS answers a successful PUT Object with an empty body, not this JSON.
                answer = "{\"code\":0}";
            } else if (path.equals(settings.getProperty("sign.path"))) {
                answer = sign(form(text));
            } else if (path.equals("/exception/init")) {
                answer = init();
            } else if (path.matches("/exception/(crash|error|anr)-report")) {
                answer = "{\"code\":" + settings.getProperty("report.code") + "}";
            } else {
                answer = null;
            }
            byte[] out = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Creates (or finds) the order of the posted orderId and signs the posted fields. */
    private String sign(Map<String, String> fields) throws Exception {
        String transNo;
        synchronized (this) {
            transNo = orders.computeIfAbsent(String.valueOf(fields.get("orderId")),
                    o -> String.format("T%08d", orders.size() + 1));
        }
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            signed.append(signed.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(settings.getProperty("sign.key").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder accessKey = new StringBuilder();
        for (byte b : mac.doFinal(signed.toString().getBytes(StandardCharsets.UTF_8))) {
            accessKey.append(String.format("%02x", b));
        }
        String inner = "{\"transNo\":" + JSONObject.quote(transNo) + ",\"accessKey\":" + JSONObject.quote(accessKey.toString())
                + ",\"notifyUrl\":" + JSONObject.quote(settings.getProperty("sign.notifyUrl")) + "}";
        return "{\"sign\":" + JSONObject.quote(inner) + "}";
    }

    /** init.code "empty" answers an empty body; init.data=false leaves "data" out, an empty cos.bucket "cos". */
    private String init() {
        String code = settings.getProperty("init.code");
        if ("empty".equals(code)) {
            return "";
        }
        String answer = "{\"code\":" + code;
        if (!"false".equals(settings.getProperty("init.data"))) {
            List<String> data = new ArrayList<>();
            for (String name : new TreeSet<>(settings.stringPropertyNames())) {
                String value = settings.getProperty(name);
                if (name.startsWith("data.")) {
                    data.add(JSONObject.quote(name.substring(5)) + ":" + (value.matches("-?\\d+") ? value : JSONObject.quote(value)));
                }
            }
            String bucket = settings.getProperty("cos.bucket", "");
            if (!bucket.isEmpty()) {
                data.add("\"cos\":{\"host\":" + JSONObject.quote("localhost:" + port) + ",\"bucket\":" + JSONObject.quote(bucket) + "}");
            }
            answer += ",\"data\":{" + String.join(",", data) + "}";
        }
        return answer + "}";
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> fields = new TreeMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }
}
