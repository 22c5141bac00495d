/*
 * Combines the app id and device facts into the base parameter map that both crash reports and
 * error reports start from, and serializes the expand JSON for crash files.
 */
package xcrash.upload;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the request bodies; SYMonitorCrash sets appId and the expand JSON (keyed by type).
 */
public class ParamsBuilder {
    private static final ParamsBuilder instance = new ParamsBuilder();
    public String appId = "";
    public final JSONObject expandJson = new JSONObject();

    public static ParamsBuilder getInstance() {
        return instance;
    }

    public Map<String, String> buildInitParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("package_name", context.getPackageName());
        try {
            // If the package lookup fails, app_version is left out of the map rather than set.
            params.put("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("platform", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("device_brand", Build.BRAND);
        params.put("device_model", Build.MODEL);
        return params;
    }

    public String buildCrashReport(Context context, Map<String, String> info) {
        Map<String, String> report = buildInitParams(context);
        // Added after the base map, so a crash field with the same name, such as app_id, wins.
        report.putAll(info);
        return new JSONObject(report).toString();
    }

    /**
     * A crash file's expend_data: {"server_dev_str": the expand JSON as it stands}.
     */
    public String expendData() throws JSONException {
        // The expand JSON is nested as a string value, not as an object, so {"3":{"a":1}} goes out
        // as the text of that object inside server_dev_str.
        return new JSONObject().put("server_dev_str", expandJson.toString()).toString();
    }

    /**
     * Sets expend_data in the crash file to expendData().
     */
    public void writeExpendData(String filePath, Context context) {
        try {
            Properties crash = new Properties();
            // A missing file is not an error: the file is then created holding only expend_data.
            if (new File(filePath).exists()) {
                try (FileInputStream in = new FileInputStream(filePath)) {
                    crash.load(in);
                }
            }
            // Other keys loaded from the file are kept; only expend_data is replaced.
            crash.setProperty("expend_data", expendData());
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                crash.store(out, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
