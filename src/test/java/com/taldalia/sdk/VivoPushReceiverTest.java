/*
 * Feeds vivo push broadcasts, a push reg id and launch-intent query strings into the SDK, and
 * checks the TaldaLiaSDK log lines they produce.
 */
package com.taldalia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.vivo.push.PushClient;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Push messages, the push id and push launch data.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoPushReceiverTest {
    @Test
    public void receiverLogsRegIdAndPassThroughMessage() {
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, String> params = new HashMap<>(Collections.singletonMap("page", "shop"));
        // Both broadcasts target this package with PushClient.ACTION_RECEIVE; EXTRA_TYPE picks the
        // branch: regId for the push id, message for pass-through content.
        app.sendBroadcast(new Intent(PushClient.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra(OpenClientPushMessageReceiver.EXTRA_TYPE, "regId").putExtra("regId", "reg42"));
        app.sendBroadcast(new Intent(PushClient.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra(OpenClientPushMessageReceiver.EXTRA_TYPE, "message").putExtra("msgId", 7L)
                .putExtra("content", "活动开始").putExtra("params", params));
        // Broadcasts are delivered on the main looper, so it is idled before the log is read.
        shadowOf(Looper.getMainLooper()).idle();

        String log = ShadowLog.getLogsForTag("TaldaLiaSDK").toString();
        assertTrue(log, log.contains("onReceiveRegId = reg42"));
        // The message is logged as JSON of msgId, content and the params map, in that order.
        assertTrue(log, log.contains("收到透传信息{\"msgId\":7,\"content\":\"活动开始\",\"params\":{\"page\":\"shop\"}}"));
    }

    @Test
    public void pushRegIdIsKeptAndAnEmptyOneIgnored() {
        VivoSDK.getInstance().setPushRegId(RuntimeEnvironment.getApplication(), "reg-7");
        VivoSDK.getInstance().setPushRegId(RuntimeEnvironment.getApplication(), "");
        assertEquals("reg-7", VivoSDK.getInstance().getPushRegId());
    }

    @Test
    public void launchQueryBecomesPushData() {
        // Only a=1 survives: b has no '=', c=x=y has two, and d= has an empty value.
        assertEquals(Collections.singletonMap("a", "1"), VivoUtils.query2map("a=1&b&c=x=y&d="));
        // A null query gives an empty string, not null.
        assertEquals("", VivoUtils.query2json(null));
        VivoUtils.getIntentData(new Intent().setData(Uri.parse("game://open?push_task_id=t9&x=y")));
        String log = ShadowLog.getLogsForTag("TaldaLiaSDK").toString();
        // push_task_id becomes pushTaskId, while pushData is the whole query as JSON.
        assertTrue(log, log.contains("DataCenter: pushTaskId=t9 pushData={\"push_task_id\":\"t9\",\"x\":\"y\"}"));
    }
}
