/*
 * Parses a host and bucket on each init and joins them with an object key into an HTTPS URL.
 */
package xcrash.upload.cos;

import android.content.Context;

import org.json.JSONObject;

/**
 * Keeps the COS settings ({"host":..,"bucket":..}) that init got from the server.
 */
public class CosManager {
    private static final CosManager instance = new CosManager();
    private String host;
    private String bucket;

    public static CosManager getInstance() {
        return instance;
    }

    public void init(Context context, String cosJson) {
        try {
            JSONObject cos = new JSONObject(cosJson);
            // optString gives an empty string for a missing key; text that isn't JSON leaves the
            // earlier values as they were.
            host = cos.optString("host");
            bucket = cos.optString("bucket");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String url(String key) {
        return "https://" + host + "/" + bucket + "/" + key;
    }
}
