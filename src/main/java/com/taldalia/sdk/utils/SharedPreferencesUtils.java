package com.taldalia.sdk.utils;

import android.content.Context;

public class SharedPreferencesUtils {
    public static void setParam(Context context, String key, Object value) {}
    public static Object getParam(Context context, String key, Object defaultValue) { return null; }
}
