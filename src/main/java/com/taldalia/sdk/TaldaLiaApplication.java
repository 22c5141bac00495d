/*
 * Stores itself in a static field during onCreate and hands each lifecycle step to the TaldaLiaSDK
 * singleton. It also starts ActivityTracker and counts started activities, firing event 991010 on
 * every resume and event 991009 when the count falls to zero. attachBaseContext runs asset
 * loading, SDK attach and MonitorLog attach inside one try block, then runs the plugin attach
 * outside it. getResources and getSystemService prefer a non-null value from the SDK and otherwise
 * fall back to the platform.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;
import com.taldalia.sdk.log.MonitorLog;
import com.taldalia.sdk.utils.AssetsUtils;

import xcrash.upload.ActivityTracker;

/**
 * Application entry point. It keeps the process-wide instance and forwards lifecycle, resource and
 * system-service calls to TaldaLiaSDK.
 */
public class TaldaLiaApplication extends Application {
    private static TaldaLiaApplication instance;

    /**
     * instance is set only in onCreate, so a call made earlier, such as from attachBaseContext,
     * throws.
     */
    public static TaldaLiaApplication getInstance() {
        if (instance == null) {
            throw new NullPointerException("TaldaLiaApplication 尚未初始化");
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the SDK and tracker calls below, so getInstance already works while they
        // run.
        instance = this;
        Log.d("TaldaLiaSDK", "TaldaLiaApplication instance = " + instance);
        TaldaLiaSDK.getInstance().onAppCreate(this);
        ActivityTracker.getInstance().start(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Goes up on start and down on stop, so it counts activities that are started and
                // not yet stopped.
                activityCount++;
                Log.d("TaldaLiaSDK", "onActivityStarted ActivityCount=" + activityCount);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.d("TaldaLiaSDK", "onActivityResumed");
                // Fires on every resume, including a switch between two of the app's own
                // activities, not only a return from the background.
                EventHandler.getInstance().onEvent(activity,
                        991010, true, null, null);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                Log.d("TaldaLiaSDK", "onActivityStopped=" + activityCount);
                // 所有 Activity 都已不可见，应用进入后台
                if (activityCount == 0) {
                    // The activity passed is the last one stopped.
                    EventHandler.getInstance().onEvent(activity,
                            991009, true, null, null);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Static and starting at zero; every callback above shares this single counter.
     */
    private static int activityCount = 0;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            Log.d("TaldaLiaSDK", "base=" + base + "------this=" + this);
            // A failure in any of these three steps skips the steps after it in the block and is
            // only logged.
            AssetsUtils.getInstance().getFromAssets(base);
            TaldaLiaSDK.getInstance().onAppAttachBaseContext(this, base);
            MonitorLog.onAppAttach(base);
        } catch (Exception e) {
            Log.d("TaldaLiaSDK", "exception=" + e);
        }
        // Outside the try, so an exception here leaves attachBaseContext.
        TaldaLiaPlugins.getInstance().onAppAttach(base);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            Log.d("TaldaLiaSDK", "newConfig=" + newConfig);
            TaldaLiaSDK.getInstance().onAppConfigurationChanged(this, newConfig);
        } catch (Exception e) {
            Log.d("TaldaLiaSDK", "exception=" + e);
        }

    }


    @Override
    public void onTerminate() {
        // The SDK is told before the platform's own terminate runs.
        TaldaLiaSDK.getInstance().onTerminate();
        super.onTerminate();
    }

    @Override
    public Resources getResources() {
        // A non-null result from the SDK replaces the platform's resources; null falls back to
        // super.
        if (TaldaLiaSDK.getInstance().onAppgetResources() != null) {
            return TaldaLiaSDK.getInstance().onAppgetResources();
        }
        return super.getResources();
    }

    @Override
    public Object getSystemService(String name) {
        // The same rule applies per service name: the SDK's non-null value wins, otherwise the
        // platform service is returned.
        if (TaldaLiaSDK.getInstance().onAppgetSystemService(name) != null) {
            return TaldaLiaSDK.getInstance().onAppgetSystemService(name);
        }
        return super.getSystemService(name);
    }
}
