package com.taldalia.sdk.extension.plugin.activity;

import android.app.Activity;

public class PrivacyActivity extends Activity {
    public static void checkAndShowAgreement() {}
}
