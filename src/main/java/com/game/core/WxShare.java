package com.game.core;

import android.app.Activity;

public class WxShare {
    public static WxShare getInstance() { return null; }
    public void init(Activity activity) {}
    public void shareText(int scene, String text) {}
    public void sharePhoto(int scene, int scale, String path) {}
    public void shareUrl(int scene, int scale, String url) {}
}
