/*
 * Gives one shared instance whose two entry points only write a debug line, so callers of
 * handleExtendedFunction always get false and fall back to their own handling of funCode.
 */
package com.taldalia.sdk.extension.plugin;

import android.content.Context;

import com.taldalia.sdk.log.TaldaLiaLog;

/**
 * Entry of the SDK's extension plugins. This build registers none, so every extended function is
 * left to the channel.
 */
public class TaldaLiaPlugins {
    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
    private static final TaldaLiaPlugins instance = new TaldaLiaPlugins();

    public static TaldaLiaPlugins getInstance() {
        return instance;
    }

    public void onAppAttach(Context context) {
        TaldaLiaLog.d("TaldaLiaPlugins.onAppAttach");
    }

    /**
     * True when a plugin handled funCode.
     */
    public boolean handleExtendedFunction(Context context, int funCode, String funParams) {
        TaldaLiaLog.d("TaldaLiaPlugins.handleExtendedFunction: no plugin for " + funCode);
        return false;
    }
}
