package com.taldalia.sdk.extension.plugin;

import android.content.Context;

public class TaldaLiaPlugins {
    public static TaldaLiaPlugins getInstance() { return null; }
    public void onAppAttach(Context context) {}
    public boolean handleExtendedFunction(Context context, int funCode, String funParams) { return false; }
}
