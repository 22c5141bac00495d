/*
 * Registers for activity lifecycle callbacks once per Application and remembers the most recently
 * resumed activity until that same activity is destroyed.
 */
package xcrash.upload;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the activity that was resumed last, for the screen recorder.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker instance = new ActivityTracker();
    private Application application;
    private Activity topActivity;

    public static ActivityTracker getInstance() {
        return instance;
    }

    public void start(Application app) {
        // Comparing with the stored application makes repeated start calls with the same app
        // register only once, so callbacks are never doubled.
        if (application != app) {
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Pausing or stopping does not clear it, so in the background this still points at the
        // last resumed activity.
        topActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears it; destroying any other activity leaves it set.
        if (topActivity == activity) {
            topActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
