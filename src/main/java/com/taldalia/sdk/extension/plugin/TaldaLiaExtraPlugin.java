package com.taldalia.sdk.extension.plugin;

import android.content.Context;

import com.taldalia.sdk.extension.plugin.listener.ResultListener;

public class TaldaLiaExtraPlugin {
    public static void jumpToStore(Context context, String packageName, String storePackage, ResultListener listener) {}
}
