package com.taldalia.game;

import java.util.Map;

public class IntegratedataSDK {
    public static IntegratedataSDK getInstance() { return null; }
    public void setExtensionParams(Map<String, String> params) {}
}
