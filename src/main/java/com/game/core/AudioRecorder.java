package com.game.core;

import android.app.Activity;

public class AudioRecorder {
    public static AudioRecorder getInstance() { return null; }
    public void setCurrentActivity(Activity activity) {}
    public boolean init(int arg2, String path) { return false; }
    public boolean start() { return false; }
    public void stop() {}
    public void setVolume(int volume) {}
    public int getVolume() { return 0; }
    public boolean isRecording() { return false; }
}
