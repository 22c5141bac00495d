/*
 * Drives GameHelper's callFunc and sdkCallFunc against a started AppActivity, setting device state
 * through Robolectric shadows and checking the returned strings or ints, the intents and
 * permission requests the activity issues, and the calls recorded by Lua. Asynchronous results are
 * awaited by polling Lua.calls() while idling the main looper. The upload test talks to
 * StandInServer, and the game-check test opens its own local listeners.
 */
package com.game.core;

import static android.Manifest.permission.*;
import static android.os.Looper.getMainLooper;
import static com.game.core.GameHelper.callFunc;
import static com.game.core.GameHelper.sdkCallFunc;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.*;
import android.os.*;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import com.eltedex.md.AppActivity;
import com.eltedex.md.Lua;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Scanner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameHelperTest {
    /**
     * Lua.listen() goes first so the tee is in place before the activity can print any Lua call.
     */
    private AppActivity start() {
        Lua.listen();
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Passes empty strings and zeros, so arg2 is 0, the value with which the permission checks
     * also ask.
     */
    private static String q(String name) {
        return callFunc(name, "", 0, 0, "");
    }

    private static int sdk(String name, String arg1, int arg2) {
        return sdkCallFunc(name, arg1, arg2, 0, "");
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper each round so posted
     * callbacks run; on failure the final assert prints every call that was seen.
     */
    private static void awaitLua(String call) throws Exception {
        for (int i = 0; i < 200 && !Lua.calls().contains(call); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(Lua.calls().toString(), Lua.calls().contains(call));
    }

    @Test
    public void launcherStartReadsAppIdAndDeviceState() {
        // A sticky broadcast stays available after it is sent, so it is already there when the
        // activity starts; it carries only level 57, and batteryLevel must return that number
        // unchanged.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        AppActivity activity = start();
        shadowOf(getMainLooper()).idle();
        assertEquals("wx_eltedex_md", GameHelper.WX_APPID);
        GameHelper.callLuaFunction("ping", 1, "engine");
        assertTrue(Lua.calls().contains("ping(1, engine)"));
        assertEquals(57, sdk("batteryLevel", "", 0));
        // A GSM cell with an RSSI of -73 must come out as a signalStrength of 20.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Arrays.asList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-73).build())).build());
        assertEquals(20, sdk("signalStrength", "", 0));
        activity.getWifiManager().setWifiEnabled(false);
        assertEquals(WifiManager.WIFI_STATE_DISABLED, sdk("wifiState", "", 0));
    }

    @Test
    public void callFuncQueries() throws Exception {
        AppActivity activity = start();
        ShadowTelephonyManager tm = shadowOf(activity.getSystemService(TelephonyManager.class));
        tm.setDeviceId("860000000000001");
        assertEquals("860000000000001", q("idfa"));
        // Each pair is a subscriber id and the carrier text expected for it: null gives the first
        // text, the three ids starting with 460 each give their own, and any other id falls to the
        // last.
        String[][] carriers = {{null, "无卡"}, {"460021", "中国移动"}, {"460011", "中国联通"}, {"460031", "中国电信"}, {"310260", "其它"}};
        for (String[] c : carriers) {
            tm.setSubscriberId(c[0]);
            assertEquals(c[1], q("carrier_name"));
        }
        ShadowBuild.setBrand("vivo");
        ShadowBuild.setDevice("PD2020");
        ShadowBuild.setModel("V2020A");
        // The name is built as brand_device(model).
        assertEquals("vivo_PD2020(V2020A)", q("getDeviceName"));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, 0, 10}));
        shadowOf(activity.getWifiManager()).setConnectionInfo(info);
        assertEquals("192.168.0.10", q("ip"));
        assertEquals("md", q("app_name"));
        assertEquals("com.eltedex.md", q("package_name"));
        assertEquals("1.0.2", q("package_version"));
        assertEquals("no", q("hasNotchInScreen"));
        // registerStats takes block count, free blocks and available blocks; sysTotalSize is the
        // 1000 total blocks times Robolectric's fixed BLOCK_SIZE, in bytes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 400);
        assertEquals(String.valueOf(1000L * ShadowStatFs.BLOCK_SIZE), q("sysTotalSize"));
        assertEquals("", q("no_such_query"));
    }

    @Test
    public void permissionChecksAskOnlyWhenArg2IsZero() {
        AppActivity activity = start();
        // A nonzero arg2 only checks: the answer is false and no permission request is made.
        assertEquals("false", callFunc("checkVoice", "", 1, 0, ""));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("false", q("checkVoice"));
        assertArrayEquals(new String[]{RECORD_AUDIO}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals("false", q("checkcamera"));
        assertArrayEquals(new String[]{CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // With READ_EXTERNAL_STORAGE granted, checkcamera then asks for CAMERA alone.
        shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        assertEquals("false", q("checkcamera"));
        assertArrayEquals(new String[]{CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals("false", q("checkWrite"));
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO, CAMERA, WRITE_EXTERNAL_STORAGE);
        assertEquals("truetruetrue", q("checkVoice") + q("checkWrite") + q("checkcamera"));
    }

    @Test
    public void weChatShareReachesOpenSdkAndAnswerReachesLua() throws Exception {
        AppActivity activity = start();
        // Before WxShare.init the share calls return error; after it they return an empty string.
        assertEquals("error", callFunc("wx_share_text", "hi", 0, 0, ""));
        WxShare.getInstance().init(activity);
        File photo = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("", callFunc("wx_share_text", "hi", 0, 0, ""));
        assertEquals("", callFunc("wx_share_photo", photo.getPath(), 1, 2f, ""));
        assertEquals("", callFunc("wx_share_url", "https://example.com", 1, 2f, ""));
        // Each of the three shares must reach the Open SDK's sendReq, counted by its log lines.
        assertEquals(3, ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().filter(l -> l.msg.startsWith("sendReq")).count());
        // Builds the answer to a cancelled share (errCode -2) for transaction text1, packed into a
        // bundle and sent to this app's package.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = -2;
        resp.transaction = "text1";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(activity, args);
        // The entry activity is given the token extra that the Open SDK checks for on an incoming
        // answer.
        Intent answer = shadowOf(activity.getApplication()).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // The answer resolves to an activity-alias, so the class to build is read from
        // targetActivity.
        String entry = activity.getPackageManager().resolveActivity(answer, 0).activityInfo.targetActivity;
        assertTrue(Robolectric.buildActivity(Class.forName(entry).asSubclass(android.app.Activity.class), answer).setup().get().isFinishing());
        assertTrue(Lua.calls().toString(), Lua.calls().contains("wx_share_result(-2, text1)"));
    }

    @Test
    public void uploadImageStoresTheFileOnCos() throws Exception {
        String host = "localhost:" + StandInServer.start().settings().getProperty("port");
        AppActivity activity = start();
        File photo = new File(activity.getCacheDir(), "head.png");
        Files.write(photo.toPath(), "picture".getBytes());
        // initUpload takes a JSON config with host and bucket, plus a key prefix in its last
        // argument; uploadImage's last argument is the name appended to that prefix.
        callFunc("initUpload", "{\"host\":\"" + host + "\",\"bucket\":\"game-1\"}", 0, 0, "avatar/");
        callFunc("uploadImage", photo.getPath(), 0, 0, "u7.png");
        awaitLua("upload_image_result(1, https://" + host + "/game-1/avatar/u7.png)");
        assertArrayEquals("picture".getBytes(), StandInServer.start().stored("/game-1/avatar/u7.png"));
        // A missing file is reported with code 0 and the exception's toString as the second value.
        callFunc("uploadImage", photo.getPath() + ".none", 0, 0, "u8.png");
        awaitLua("upload_image_result(0, java.io.FileNotFoundException: " + photo.getPath() + ".none (No such file or directory))");
    }

    @Test
    public void gameCheckReportsWhenMaxCopiesAnswer() throws Exception {
        start();
        // Opens listeners on ports 10000 and 10001; each echoes back the first line of every
        // connection and stops when accept throws.
        for (int port = 10000; port < 10002; port++) {
            ServerSocket server = new ServerSocket(port);
            new Thread(() -> {
                while (true) {
                    try (Socket s = server.accept()) {
                        new PrintWriter(s.getOutputStream(), true).println(new Scanner(s.getInputStream()).nextLine());
                    } catch (Exception e) {
                        return;
                    }
                }
            }).start();
        }
        callFunc("game_check", "", 2, 0, "");
        awaitLua("game_check_start_err(1, 启动失败)");
    }

    @Test
    public void sdkCallFuncDeviceAudioPhotoAndUrl() throws Exception {
        AppActivity activity = start();
        // With Robolectric's 4096-byte BLOCK_SIZE, 256000 available blocks are 1,048,576,000
        // bytes, or 1000 MiB, and 512000 blocks are 2000 MiB; the 300000 free blocks would give
        // about 1171, so freeSpace counts available blocks.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 512000, 300000, 256000);
        assertEquals(1000, sdk("freeSpace", "", 0));
        assertEquals(2000, sdk("totalSpace", "", 0));
        File voice = new File(activity.getCacheDir(), "voice.amr");
        assertEquals(1, sdk("audioInit", voice.getPath(), 60));
        assertEquals(1, sdk("audioStart", "", 0));
        assertEquals(1, sdk("audioIsRecording", "", 0));
        sdk("audioStop", "", 0);
        assertEquals(0, sdk("audioIsRecording", "", 0));
        sdk("audioSetVolume", "", 7);
        assertEquals(7, sdk("audioGetVolume", "", 0));

        // Given the cache directory and the name head, webcam starts WebcamActivity, which asks
        // for an image capture; the thumbnail returned in the data extra is saved there as
        // head.jpg.
        sdkCallFunc("webcam", activity.getCacheDir().getPath(), 1, 0, "head");
        Intent webcam = shadowOf(activity).getNextStartedActivity();
        WebcamActivity camera = Robolectric.buildActivity(WebcamActivity.class, webcam).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(camera).receiveResult(capture.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("data", shot));
        File head = new File(activity.getCacheDir(), "head.jpg");
        // The JPEG is written and the camera activity is finishing as soon as the result is
        // delivered; the Lua call with code 1 and the path follows.
        assertTrue(head.length() > 0 && camera.isFinishing());
        awaitLua("webcam_result(1, " + head.getPath() + ")");

        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The first gallery insert is expected to return this URI, so the bytes copied to it land
        // in gallery.
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), gallery);
        sdk("savePhoto", head.getPath(), 1);
        assertArrayEquals(Files.readAllBytes(head.toPath()), gallery.toByteArray());
        ContentValues saved = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("head.jpg/image/jpeg", saved.get(MediaStore.Images.Media.DISPLAY_NAME) + "/" + saved.get(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(Lua.calls().toString(), Lua.calls().contains("save_photo_result(1, content://media/external/images/media/1)"));

        // A missing source fails before any insert: the insert count stays at 1, and Lua gets code
        // 0 with the exception text.
        sdk("savePhoto", head.getPath() + ".none", 1);
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
        assertTrue(Lua.calls().toString(), Lua.calls().contains("save_photo_result(0, java.io.FileNotFoundException: " + head.getPath() + ".none (No such file or directory))"));

        sdk("openUrl", "https://example.com/news", 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://example.com/news", view.getAction() + " " + view.getData());
    }
}
