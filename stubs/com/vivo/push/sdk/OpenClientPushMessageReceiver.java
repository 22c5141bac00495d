/*
 * Stand-in for the vivo push SDK's receiver base. A push broadcast (action
 * com.vivo.pushclient.action.RECEIVE) says in EXTRA_TYPE what it carries:
 * "regId" (extra "regId"), "message" (a pass-through message: extras "msgId", "content" and a
 * HashMap<String, String> "params") or "click" (a notification the user clicked).
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.Map;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String EXTRA_TYPE = "vivo_push_type";

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        if ("regId".equals(type)) {
            onReceiveRegId(context, intent.getStringExtra("regId"));
        } else if ("message".equals(type)) {
            onTransmissionMessage(context, new UnvarnishedMessage(intent.getLongExtra("msgId", 0),
                    intent.getStringExtra("content"), (Map<String, String>) intent.getSerializableExtra("params")));
        } else if ("click".equals(type)) {
            onNotificationMessageClicked(context, new UPSNotificationMessage());
        }
    }

    public void onReceiveRegId(Context context, String regId) {}
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {}
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {}
}
