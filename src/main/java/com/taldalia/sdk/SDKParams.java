/*
 * Keeps the given map itself, without a copy; getString is a plain lookup, so a missing key reads
 * as null.
 */
package com.taldalia.sdk;

import java.util.Map;

/**
 * The channel's settings, as read from taldalia_channel_config.properties.
 */
public class SDKParams {
    private final Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        this.configs = configs;
    }

    public String getString(String key) {
        return configs.get(key);
    }
}
