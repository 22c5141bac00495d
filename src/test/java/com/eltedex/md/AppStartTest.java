/*
 * Robolectric tests that start AppActivity and follow the SDK's event codes, which a listener
 * collects into events, and its log lines under the TaldaLiaSDK tag. Each test begins with no
 * stored agreement, so the first AppActivity start opens PrivacyActivity.
 */
package com.eltedex.md;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.game.core.GameHelper;
import com.taldalia.rhcore.R;
import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.extension.plugin.activity.PrivacyActivity;
import com.vivo.push.PushClient;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, the privacy agreement and the channel's activity callback.
 * The app counts started activities in a static, so the start test runs first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppStartTest {
    /**
     * A fresh list per test, since JUnit builds a new instance for each test method.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void listen() {
        Lua.listen();
        EventHandler.getInstance().addListener((ctx, event, isSuc, msg, param) -> events.add(event));
    }

    private static String log() {
        return ShadowLog.getLogsForTag("TaldaLiaSDK").toString();
    }

    @Test
    public void appStartReadsTheChannelConfigAndRaisesForegroundAndBackground() {
        // setup drives create, start and resume, so 991010 must be raised by then and 991009 not
        // yet.
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("1001", GameHelper.callFunc("channel", "", 0, 0, ""));
        assertEquals("1", GameHelper.callFunc("sub_channel", "", 0, 0, ""));
        assertTrue(events.contains(991010));
        assertFalse(events.contains(991009));
        // Pausing then stopping puts the app in the background, which must be the last event
        // raised.
        game.pause().stop();
        assertEquals(991009, (int) events.get(events.size() - 1));
    }

    @Test
    public void privacyAgreedInitsTheChannelOnceAndForAll() {
        // Set before the start so that the channel's info reaches the log checked below.
        VivoUnionSDK.setChannelInfo("ch-77");
        Intent launch = new Intent().setData(Uri.parse("game://open?push_task_id=t9"));
        AppActivity game = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        Intent privacy = shadowOf(game).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertTrue(log(), log().contains("onStart: f"));
        // Nothing may init the channel before the user agrees, so no init success may have reached
        // Lua yet.
        assertFalse(Lua.calls().contains("onResult(1, init success)"));

        Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get()
                .findViewById(R.id.sy_btn_agree).performClick();
        // Runs the work that the agree click posted to the main looper, so the events and init
        // results are in before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(991004, 991005), events.subList(events.size() - 2, events.size()));
        assertTrue(VivoUnionSDK.isPrivacyAgreed());
        assertTrue(Lua.calls().contains("onResult(1, init success)"));
        // The push id is read from the client so that the log checks match the same value.
        String regId = PushClient.getInstance(game).getRegId();
        assertTrue(log(), log().contains("vivo_channel_info=ch-77"));
        assertTrue(log(), log().contains("TaldaLiaPush.onGetToken: " + regId));
        assertTrue(log(), log().contains("onReceiveRegId = " + regId));
        assertTrue(log(), log().contains("pushTaskId=t9"));

        // A later start remembers the answer: no screen, focus given on start.
        AppActivity again = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(log(), log().contains("onStart: t"));
    }

    @Test
    public void privacyRefusedClosesTheGameAndDestroyEndsTheProcess() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class,
                shadowOf(game.get()).getNextStartedActivity()).setup().get();
        privacy.findViewById(R.id.sy_btn_disagree).performClick();
        // Refusal finishes both screens and must not raise the agreed event.
        assertTrue(privacy.isFinishing());
        assertTrue(game.get().isFinishing());
        assertFalse(events.contains(991004));

        // -1 means exit was never called; the final assert needs destroy to have called exit with
        // 0.
        final int[] exit = {-1};
        // Intercepts System.exit so destroy can end the process without stopping the test JVM.
        System.setSecurityManager(new SecurityManager() {
            // Left empty so every other permission check passes while this manager is installed.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                // Throwing stops the exit once its status is recorded; the catch below expects it.
                throw new SecurityException("exit");
            }
        });
        try {
            game.destroy();
        } catch (SecurityException expected) {
        } finally {
            // Removed in finally so later tests run with no security manager.
            System.setSecurityManager(null);
        }
        assertEquals(0, exit[0]);
    }
}
