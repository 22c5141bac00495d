/*
 * An eagerly created singleton that accumulates extension parameters: each setExtensionParams call
 * merges into one map, later values replacing earlier ones for the same key, and then logs the
 * whole map.
 */
package com.taldalia.game;

import com.taldalia.sdk.log.TaldaLiaLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The data-reporting side of the SDK; it keeps the channel's extension parameters for its reports.
 */
public class IntegratedataSDK {
    private static final IntegratedataSDK instance = new IntegratedataSDK();
    private final Map<String, String> extensionParams = new HashMap<>();

    public static IntegratedataSDK getInstance() {
        return instance;
    }

    public void setExtensionParams(Map<String, String> params) {
        extensionParams.putAll(params);
        TaldaLiaLog.d("IntegratedataSDK.setExtensionParams: " + extensionParams);
    }
}
