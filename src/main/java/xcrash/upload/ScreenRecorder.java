/*
 * start stores the activity, interval and frame limit, and schedules a self-reposting task on the
 * main looper only the first time. Each run captures the tracked top activity, or else the one
 * from start, saves it as a timestamped PNG and deletes the oldest frames beyond the limit.
 */
package xcrash.upload;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Draws the top activity's view into a PNG every videoCd seconds, keeping the newest videoNum
 * frames in files/hitbug_video.
 */
public class ScreenRecorder {
    public static final String DIR = "hitbug_video";
    private static final ScreenRecorder instance = new ScreenRecorder();
    /**
     * A main-looper handler, so views are drawn on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private int videoCd;
    private int videoNum;
    /**
     * Never reset in this class, so the loop keeps running once started.
     */
    private boolean running;

    public static ScreenRecorder getInstance() {
        return instance;
    }

    public void start(Activity activity, int videoCd, int videoNum) {
        this.activity = activity;
        this.videoCd = videoCd;
        this.videoNum = videoNum;
        if (!running) {
            running = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    capture();
                    // Reads videoCd on every round, so a later start call changes the interval
                    // from the next frame on; 0 reposts with no delay.
                    handler.postDelayed(this, ScreenRecorder.this.videoCd * 1000L);
                }
            });
        }
    }

    private void capture() {
        Activity top = ActivityTracker.getInstance().getTopActivity();
        if (top == null) {
            top = activity;
        }
        if (top == null) {
            return;
        }
        try {
            View view = top.getWindow().getDecorView();
            // At least 1 by 1, because a view not yet laid out reports 0 and createBitmap rejects
            // a zero size.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File dir = new File(top.getFilesDir(), DIR);
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            File[] frames = dir.listFiles();
            // Names are millisecond timestamps of equal length, so name order is time order; with
            // videoNum 3 and 5 frames, indexes 0 and 1 are deleted.
            Arrays.sort(frames);
            for (int i = 0; i < frames.length - videoNum; i++) {
                frames[i].delete();
            }
        } catch (Exception e) {
            Log.w("crashHandler", "screen record fail " + e);
        }
    }
}
