/*
 * Runs the shared UploadManager against a local HTTPS StandInServer under Robolectric. Each test
 * steers the server's answers through its settings Properties, then checks the callbacks, the four
 * report flags, the request bodies received and the bytes stored. The init helper packs the
 * callbacks and flags into one string so that one assertion covers them. start hands back the one
 * server held in a static field, so settings and received lists carry over between tests, and a
 * test that changes a setting restores it.
 */
package xcrash.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xcrash.HitbugTest.drain;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;

import com.eltedex.md.AppActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import xcrash.CrashFileParser;
import xcrash.SYMonitorCrash;
import xcrash.callback.InitCallback;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {
    /**
     * start only builds a server the first time, so counts asserted below also include requests
     * left by earlier tests.
     */
    private final StandInServer server = StandInServer.start();
    private final UploadManager upload = UploadManager.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * setHost gets host and port with no scheme, built from the same port setting the server
     * listens on.
     */
    private final String host = "localhost:" + server.settings().getProperty("port");

    /** Inits against an answer of code; gives the callbacks made and the flags left. */
    private String init(String code) throws Exception {
        server.settings().setProperty("init.code", code);
        // Vector's add is synchronized, so the list stays sound whichever thread runs the
        // callbacks.
        final List<String> calls = new Vector<>();
        upload.init(app, "{\"platform\":\"ios\"}", new InitCallback() {
            public void onSuccess() {
                calls.add("success");
            }

            public void onFailure() {
                calls.add("failure");
            }
        });
        drain();
        // Prints as "[success]", "[failure]" or "[]" for no callback, then the flags with no
        // separator: "[failure] falsefalsefalsefalse" is one failure with initialized, error,
        // crash and ANR reporting all off.
        return calls + " " + upload.isInitialized() + upload.isErrorReportAllowed()
                + upload.isCrashReportAllowed() + upload.isAnrReportAllowed();
    }

    @Test
    public void initAnswersAndHostSetTheSwitches() throws Exception {
        upload.setHost(host);
        assertEquals("[success] truetruetruetrue", init("0"));
        List<String> inits = server.received("/exception/init");
        // Each entry is a raw request body, and the last is this init's; it must carry the
        // config's platform as platform=ios.
        assertTrue(inits.get(inits.size() - 1).contains("platform=ios"));
        // A nonzero code other than 8001 calls onFailure, yet all four flags stay true.
        assertEquals("[failure] truetruetruetrue", init("5"));
        // The server then answers an empty body, and neither callback may run.
        assertEquals("[] truetruetruetrue", init("empty"));
        assertEquals("[failure] falsefalsefalsefalse", init("8001"));
        // Turns the flags back on, so the next case shows that the missing data alone clears them.
        init("0");
        // The answer then holds only a code, and code 0 without data must still fail.
        server.settings().setProperty("init.data", "false");
        assertEquals("[failure] falsefalsefalsefalse", init("0"));
        // Restored because the shared server keeps it for every later init.
        server.settings().setProperty("init.data", "true");
        init("0");
        // The empty host is replaced at once by port 1, where the server does not listen, so init
        // must fail with every flag off.
        upload.setHost("");
        upload.setHost("localhost:1");
        assertEquals("[failure] falsefalsefalsefalse", init("0"));
    }

    @Test
    public void videoConfigRecordsFramesThatGoToCos() throws Exception {
        upload.setHost(host);
        // Each data.* setting becomes a field of the init answer's data object, sent as a number
        // since these values are all digits; they stay set for later tests.
        server.settings().setProperty("data.is_allow_screenshot", "1");
        server.settings().setProperty("data.video_cd", "1");
        server.settings().setProperty("data.video_num", "2");
        server.settings().setProperty("init.code", "0");
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        activity.initExtendSdk();
        drain();
        // Three one-second steps of the main looper's clock, each after a short real sleep; the
        // test then expects exactly two frames, the count given as data.video_num.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        File[] frames = new File(app.getFilesDir(), ScreenRecorder.DIR).listFiles();
        assertEquals(2, frames.length);
        View screen = activity.getWindow().getDecorView();
        Bitmap first = BitmapFactory.decodeFile(frames[0].getPath());
        // Joined into one string so a mismatch shows both sizes at once.
        assertEquals(screen.getWidth() + "x" + screen.getHeight(), first.getWidth() + "x" + first.getHeight());
        // A second initExtendSdk, once frames exist, must upload every frame and delete its local
        // file.
        activity.initExtendSdk();
        drain();
        for (File frame : frames) {
            assertFalse(frame.exists());
            // The server keeps each PUT body under its request path, so this finds only a frame
            // uploaded under that folder with its own name.
            assertNotNull(server.stored("/hitbug-1250000000/" + frame.getName()));
        }
    }

    @Test
    public void reportsGoByTypeAndCrashFilesRetryOnce() throws Exception {
        upload.setHost(host);
        // The number 10 and the string "3" must reach different endpoints, one anr-report and one
        // error-report.
        upload.uploadErrorReport("{\"singular_type\":10}");
        upload.uploadErrorReport("{\"singular_type\":\"3\"}");
        drain();
        assertEquals(1, server.received("/exception/anr-report").size());
        assertEquals(1, server.received("/exception/error-report").size());

        String path = new File(app.getFilesDir(), "crash.txt").getPath();
        Files.write(new File(path).toPath(), "stack=boom\n".getBytes());
        // No drain follows, so the file must already be gone when processCrashInfo returns with
        // null parsed info.
        upload.processCrashInfo(app, null, path, "2", true);
        assertFalse(new File(path).exists());
        Files.write(new File(path).toPath(), "stack=boom\nexpend_data={}\n".getBytes());
        SYMonitorCrash.getInstance().setExpandJson("{\"innerVersion\":\"9\"}", 2);
        upload.processCrashInfo(app, CrashFileParser.parse(path, "2"), path, "2", true);
        drain();
        assertFalse(new File(path).exists());
        // get(0) is the first crash report the server ever received, so the earlier null-info call
        // must not have posted one lacking innerVersion.
        String report = server.received("/exception/crash-report").get(0);
        assertTrue(report.contains("boom") && report.contains("innerVersion"));
    }
}
