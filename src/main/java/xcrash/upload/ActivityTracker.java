package xcrash.upload;

import android.app.Activity;

public class ActivityTracker {
    public static ActivityTracker getInstance() { return null; }
    public Activity getTopActivity() { return null; }
}
