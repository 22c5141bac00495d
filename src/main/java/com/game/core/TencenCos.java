package com.game.core;

import android.content.Context;

public class TencenCos {
    public static TencenCos getInstance() { return null; }
    public void initUpload(Context context, String arg1, String arg4) {}
    public void UploadFile(String arg1, String arg4) {}
}
