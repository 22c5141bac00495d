package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.VivoPushException;

public class PushClient {
    public static PushClient getInstance(Context context) { return new PushClient(); }
    public void initialize() throws VivoPushException {}
    public void turnOnPush(IPushActionListener listener) {}
    public String getRegId() { return null; }
}
