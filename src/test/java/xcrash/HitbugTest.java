/*
 * Runs AppActivity's extend-SDK setup against StandInServer and checks what reaches it: report
 * settings, a Lua error report, a Java crash saved to disk and uploaded on the next init, and
 * Perfmate calls routed through callCommonFunc. drain() follows each step that sends, because
 * requests run on HttpHelper threads.
 */
package xcrash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.eltedex.md.AppActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;
import xcrash.upload.UploadManager;

@RunWith(RobolectricTestRunner.class)
public class HitbugTest {
    /** Waits for every HttpHelper request, and those their callbacks start, to end. */
    public static void drain() throws InterruptedException {
        // Joins the first HttpHelper thread it finds, then rescans from scratch, since a finished
        // request's callback may start another; it returns once a scan finds none.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("HttpHelper")) {
                t.join();
                drain();
                return;
            }
        }
    }

    @Test
    public void extendSdkReportsErrorsCrashesAndPerfmate() throws Exception {
        StandInServer server = StandInServer.start();
        UploadManager.getInstance().setHost("localhost:" + server.settings().getProperty("port"));
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The user id is set before initExtendSdk so that it appears in the error and crash
        // reports and in Perfmate's setUserId.
        activity.callCommonFunc("setExtendUserId", "u42", 0, 0, "");
        activity.initExtendSdk();
        UploadManager upload = UploadManager.getInstance();
        drain();
        assertTrue(upload.isErrorReportAllowed() && upload.isCrashReportAllowed() && upload.isAnrReportAllowed());
        assertEquals(60, upload.getTimeInterval());

        activity.callCommonFunc("hitbugReportLuaException", "lua error at main.lua:3", 0, 0, "battle");
        drain();
        String error = server.received("/exception/error-report").get(0);
        assertTrue(error.contains("main.lua:3") && error.contains("battle") && error.contains("u42"));

        try {
            // The NullPointerException is caught and handed to the default handler by hand, so the
            // handler records the crash while the test keeps running.
            activity.testJavaCrash();
        } catch (NullPointerException e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
        // The handler saves the crash as a file under files/hitbug_crash; after the second init
        // that file is uploaded and deleted.
        File crash = new File(activity.getFilesDir(), "hitbug_crash").listFiles()[0];
        // A crash before the game has sent its version goes on the next start.
        // Bugly and WeChat start only with the phone permission, with no Bugly native library here;
        // Bugly's handler ends the process on a crash.
        assertTrue(ShadowLog.getLogsForTag("WxShare").isEmpty());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.initExtendSdk();
        drain();
        assertFalse(ShadowLog.getLogsForTag("WxShare").isEmpty());
        assertFalse(crash.exists());
        String report = server.received("/exception/crash-report").get(0);
        assertTrue(report.contains("testJavaCrash") && report.contains("stack traceback") && report.contains("u42"));

        activity.callCommonFunc("permateInfo", "version", 0, 0, "1.0.7");

        String[] perfmate = {"startPerfmate", "startPerfmate", "insertGameInfo", "begintag", "endtag",
                "postNetworkLatency", "stopPerfmate"};
        for (String call : perfmate) {
            // Each call passes 35 in arg2 and the JSON in the last argument; postNetworkLatency
            // logs the number, the others log the JSON.
            activity.callCommonFunc("permateInfo", call, 35, 0, "{\"lv\":3}");
        }
        // insertGameInfo also works as a command of its own, reading its JSON from arg1, and it
        // still logs after stopPerfmate.
        activity.callCommonFunc("insertGameInfo", "{\"map\":1}", 0, 0, "");
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Perfmate")) {
            logs.add(item.msg);
        }
        assertEquals(List.of("setUserId u42", "initConfig 2 1.0.7", "start", "start", "insertGameInfo {\"lv\":3}",
                "beginWithTag {\"lv\":3}", "endWithTag {\"lv\":3}", "postNetworkLatency 35", "stop",
                "insertGameInfo {\"map\":1}"), logs);
    }
}
