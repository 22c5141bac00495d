/*
 * Opens an app's details page in one chosen store app and reports the outcome to a ResultListener,
 * as code 0 with a message or -1 with the exception text.
 */
package com.taldalia.sdk.extension.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taldalia.sdk.extension.plugin.listener.ResultListener;

/**
 * Functions that the channels share.
 */
public class TaldaLiaExtraPlugin {
    /**
     * Opens packageName's page in the store app storePackage; fails when that store is missing.
     */
    public static void jumpToStore(Context context, String packageName, String storePackage, ResultListener listener) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Binding the intent to storePackage keeps any other store from taking it, so a missing
        // store makes startActivity throw into the catch.
        intent.setPackage(storePackage);
        // Needed because context need not be an Activity, and starting an activity from another
        // context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            listener.onSuccessResult(0, "jump to " + storePackage);
        } catch (Exception e) {
            listener.onFailResult(-1, e.toString());
        }
    }
}
