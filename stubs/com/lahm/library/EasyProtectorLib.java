/*
 * Stand-in for EasyProtectorLib's emulator check: it judges the Build fields an emulator gives
 * and answers "true" or "false".
 */
package com.lahm.library;

import android.content.Context;
import android.os.Build;

public class EasyProtectorLib {
    public static String checkIsRunningInEmulator(Context context) {
        String build = (Build.FINGERPRINT + " " + Build.MODEL + " " + Build.MANUFACTURER + " "
                + Build.BRAND + " " + Build.DEVICE + " " + Build.PRODUCT + " " + Build.HARDWARE).toLowerCase();
        for (String sign : new String[]{"generic", "emulator", "sdk_gphone", "goldfish", "ranchu", "vbox", "robolectric"}) {
            if (build.contains(sign)) {
                return "true";
            }
        }
        return "false";
    }
}
