/*
 * Writes one debug line with the app's package name when the app attaches.
 */
package com.taldalia.sdk.log;

import android.content.Context;

/**
 * Marks the SDK's start in the log.
 */
public class MonitorLog {
    public static void onAppAttach(Context context) {
        TaldaLiaLog.d("MonitorLog.onAppAttach: " + context.getPackageName());
    }
}
