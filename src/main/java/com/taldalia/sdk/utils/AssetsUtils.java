/*
 * Loads key-value pairs from a properties file in the app's assets into a map on first use and
 * hands that same map back afterwards, through one shared instance.
 */
package com.taldalia.sdk.utils;

import android.content.Context;

import com.taldalia.sdk.log.TaldaLiaLog;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the channel config from assets once and keeps it.
 */
public class AssetsUtils {
    private static final AssetsUtils instance = new AssetsUtils();
    /**
     * Null until a read succeeds; that null is what makes getFromAssets read the file again.
     */
    private Map<String, String> configs;

    public static AssetsUtils getInstance() {
        return instance;
    }

    /**
     * An unreadable file gives an empty config, which is read again on the next call.
     */
    public Map<String, String> getFromAssets(Context context) {
        if (configs == null) {
            Map<String, String> read = new HashMap<>();
            // Reading through a UTF-8 reader lets values hold any Unicode text, where Properties
            // reading a raw byte stream would decode ISO-8859-1.
            try (InputStreamReader reader = new InputStreamReader(
                    context.getAssets().open("taldalia_channel_config.properties"), StandardCharsets.UTF_8)) {
                Properties properties = new Properties();
                properties.load(reader);
                for (String key : properties.stringPropertyNames()) {
                    read.put(key, properties.getProperty(key));
                }
                configs = read;
            } catch (Exception e) {
                TaldaLiaLog.e("getFromAssets error: " + e.getMessage());
            }
            return read;
        }
        return configs;
    }
}
