/*
 * Receives Vivo push callbacks and only logs them: the registration id, pass-through messages as
 * JSON, and notification clicks. The last two call the superclass first.
 */
package com.taldalia.sdk;

import android.content.Context;
import android.util.Log;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoPushReceiver extends OpenClientPushMessageReceiver {
    private static final String TAG = "TaldaLiaSDK";

    @Override
    public void onReceiveRegId(Context context, String regId) {
        // The regId is only logged, not stored or passed on.
        Log.d(TAG, "onReceiveRegId = " + regId);
    }

    @Override
    public void onTransmissionMessage(Context context, final UnvarnishedMessage message) {
        super.onTransmissionMessage(context, message);
        Log.d(TAG, "收到透传信息" + message.unpackToJson());
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        super.onNotificationMessageClicked(context, message);
        Log.d(TAG, "用户点击");
    }
}
