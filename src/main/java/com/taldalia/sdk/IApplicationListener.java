/*
 * TaldaLiaSDK attaches a VivoApplication as this in onAppAttachBaseContext. Its other application
 * hooks dereference it, so that attach must come first.
 */
package com.taldalia.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * A channel's hooks on the application's lifecycle, called by TaldaLiaSDK.
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Context context);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);

    Resources onProxyGetResource();

    Object onProxyGetSystemService(String name);

    void onProxyTerminate();
}
