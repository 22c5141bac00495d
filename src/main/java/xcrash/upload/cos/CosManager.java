package xcrash.upload.cos;

import android.content.Context;

public class CosManager {
    public static CosManager getInstance() { return null; }
    public void init(Context context, String cosJson) {}
}
