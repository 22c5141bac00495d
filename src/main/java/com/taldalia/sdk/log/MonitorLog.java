package com.taldalia.sdk.log;

import android.content.Context;

public class MonitorLog {
    public static void onAppAttach(Context context) {}
}
