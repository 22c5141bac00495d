package com.taldalia.sdk;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.vivo.push.PushClient;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VivoPushReceiverTest {
    @Test
    public void logsRegIdAndPassThroughMessage() {
        Context context = RuntimeEnvironment.getApplication();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "shop");
        VivoPushReceiver receiver = new VivoPushReceiver();
        receiver.onReceive(context, new Intent(PushClient.ACTION_RECEIVE)
                .putExtra(OpenClientPushMessageReceiver.EXTRA_TYPE, "regId").putExtra("regId", "reg42"));
        receiver.onReceive(context, new Intent(PushClient.ACTION_RECEIVE)
                .putExtra(OpenClientPushMessageReceiver.EXTRA_TYPE, "message").putExtra("msgId", 7L)
                .putExtra("content", "活动开始").putExtra("params", params));

        String log = ShadowLog.getLogsForTag("TaldaLiaSDK").toString();
        assertTrue(log, log.contains("onReceiveRegId = reg42"));
        assertTrue(log, log.contains("收到透传信息{\"msgId\":7,\"content\":\"活动开始\",\"params\":{\"page\":\"shop\"}}"));
    }
}
