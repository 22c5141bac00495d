/*
 * Turns a crash file back into a flat map of its keys and values, then stamps it with the given
 * app key.
 */
package xcrash;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads a crash file (java.util.Properties) written by SYMonitorCrash and ParamsBuilder.
 */
public class CrashFileParser {
    public static Map<String, String> parse(String filePath, String appkey) throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(filePath)) {
            p.load(in);
        }
        Map<String, String> map = new HashMap<>();
        for (String key : p.stringPropertyNames()) {
            map.put(key, p.getProperty(key));
        }
        // Set last, so it replaces any app_id the file holds.
        map.put("app_id", appkey);
        return map;
    }
}
