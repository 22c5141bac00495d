package com.game.core;

import android.content.Context;

public class NotchUtil {
    public static boolean hasNotchInScreen(Context context) { return false; }
    public static String getTotalInternalMemorySize() { return null; }
}
