/*
 * Empty lifecycle hooks. A channel subclasses this, overrides only the events it needs and
 * installs it with TaldaLiaSDK.setActivityCallback. Until then TaldaLiaSDK forwards to a plain
 * instance, so every call does nothing.
 */
package com.taldalia.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game activity's lifecycle, as TaldaLiaSDK forwards it to a channel; every hook does nothing
 * unless overridden.
 */
public class ActivityCallbackAdapter {
    /**
     * TaldaLiaSDK forwards only the Bundle overload, so a channel must override that one to see
     * creation.
     */
    public void onCreate() {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
