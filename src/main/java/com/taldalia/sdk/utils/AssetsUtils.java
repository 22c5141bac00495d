package com.taldalia.sdk.utils;

import android.content.Context;

public class AssetsUtils {
    public static AssetsUtils getInstance() { return null; }
    public void getFromAssets(Context context) {}
}
