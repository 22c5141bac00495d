/*
 * Two unrelated static helpers. One is a notch check that asks the platform for the display cutout
 * from Android 10 and calls a vendor class by reflection before that. The other gives the data
 * partition's total size as a decimal string of bytes, unlike ApiForCocos2d's MB.
 */
package com.game.core;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.WindowManager;

public class NotchUtil {
    /**
     * From Android 10 the display tells its cutout; before that vivo's FtFeature (0x20: notch).
     */
    public static boolean hasNotchInScreen(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // getCutout gives null when the display has no cutout.
            return wm.getDefaultDisplay().getCutout() != null;
        }
        try {
            Class<?> ftFeature = context.getClassLoader().loadClass("android.util.FtFeature");
            return (Boolean) ftFeature.getMethod("isFeatureSupport", int.class).invoke(ftFeature, 0x20);
        } catch (Exception e) {
            // Any failure, such as the class not existing on the device, is taken as no notch.
            return false;
        }
    }

    /**
     * Total size of the data partition in bytes.
     */
    public static String getTotalInternalMemorySize() {
        return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes());
    }
}
