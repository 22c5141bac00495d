package xcrash.upload;

import android.content.Context;

public class CosUploader {
    public static CosUploader getInstance() { return null; }
    public void start(Context context) {}
}
