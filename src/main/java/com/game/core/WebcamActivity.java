package com.game.core;

import android.app.Activity;

public class WebcamActivity extends Activity {
    public static void startService(Activity activity, String action, String path, String name, String type) {}
    public static void saveToPhoto(Activity activity, String path, int arg2) {}
}
