package xcrash.upload;

import android.app.Activity;

public class ScreenRecorder {
    public static ScreenRecorder getInstance() { return null; }
    public void start(Activity activity, int videoCd, int videoNum) {}
}
