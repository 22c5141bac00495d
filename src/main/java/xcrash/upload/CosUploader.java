/*
 * Lists the files in files/hitbug_video and starts one HTTPS PUT per frame, each on its own
 * thread, to the URL CosManager builds from the frame's name.
 */
package xcrash.upload;

import android.content.Context;
import android.util.Log;

import java.io.File;

import xcrash.upload.cos.CosManager;

/**
 * PUTs the recorded frames to COS under their file names, deleting each one uploaded.
 */
public class CosUploader {
    private static final CosUploader instance = new CosUploader();

    public static CosUploader getInstance() {
        return instance;
    }

    public void start(Context context) {
        File[] frames = new File(context.getFilesDir(), ScreenRecorder.DIR).listFiles();
        if (frames == null) {
            return;
        }
        for (final File frame : frames) {
            HttpHelper.put(CosManager.getInstance().url(frame.getName()), frame, new HttpHelper.Callback() {
                @Override
                public void onSuccess(String result) {
                    // Only uploaded frames are removed; a failed one stays in the folder, so the
                    // next start tries it again.
                    frame.delete();
                }

                @Override
                public void onFailure(String result) {
                    Log.w("crashHandler", "cos upload fail " + result);
                }
            });
        }
    }
}
