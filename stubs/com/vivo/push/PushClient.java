/*
 * Stand-in for the vivo push client. There is no push server: turning push on answers state 0
 * and registers this install under one reg id, made once and kept in the app's
 * SharedPreferences, which is also delivered to the app's push receiver as vivo does.
 */
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";
    private static PushClient instance;
    private Context context;

    public static PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void initialize() throws VivoPushException {
        // Nothing to connect to.
    }

    public void turnOnPush(IPushActionListener listener) {
        String regId = getRegId();
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("regId", regId).apply();
        }
        context.sendBroadcast(new Intent(ACTION_RECEIVE).setPackage(context.getPackageName())
                .putExtra(OpenClientPushMessageReceiver.EXTRA_TYPE, "regId").putExtra("regId", regId));
        listener.onStateChanged(0);
    }

    /** null until push has been turned on for this install. */
    public String getRegId() {
        return prefs().getString("regId", null);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("vivo_push", Context.MODE_PRIVATE);
    }
}
