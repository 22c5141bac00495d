package xcrash.upload;

import java.util.Map;

public class HttpHelper {
    public interface Callback {
        void onSuccess(String result);

        void onFailure(String result);
    }

    public static void post(String url, Map<String, String> params, Callback callback) {}
    public static void post(String url, String json, Callback callback) {}
    public static void put(String url, byte[] body, Callback callback) {}
}
