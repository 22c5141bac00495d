/*
 * Routes named calls from the native layer into Android APIs and GameActivity hooks. callFunc
 * answers with strings and sdkCallFunc with ints; each compares funcName against a chain of names,
 * and an unmatched name goes to GameActivity.callFunc in the first but is only logged in the
 * second. An exception in any branch is caught, so callFunc then returns "error" and sdkCallFunc
 * -1. Branches that act without producing a value fall through to the final "" or -1.
 * callLuaFunction passes calls the other way, through a native method.
 */
package com.game.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lahm.library.EasyProtectorLib;

/**
 * Static bridge called by name from the native side. init and the SDK and device branches cast
 * sActivity to GameActivity, so init must be given a GameActivity.
 */
public class GameHelper {
    private static String TAG = "cocos2dx";
    private static Activity sActivity;
    private static GameCheck gameCheck;
    /**
     * Replaced in init by the SY_WX_APPID meta-data value, which is null or "" when that key or
     * the whole meta-data block is missing.
     */
    public static String WX_APPID = "YOUR_WX_APPID";

    private static GameHelper instance;

    public static void init(Activity activity) {
        GameHelper.sActivity = activity;
        GameHelper.WX_APPID = ((GameActivity) sActivity).getMetaVal("SY_WX_APPID");
        Log.d(TAG, "wx_appid====" + WX_APPID);
    }

    /**
     * Lazily creates one instance on first call; the bridge methods are all static, so this
     * instance carries no state.
     */
    public static GameHelper getInstance() {
        if (null == instance) {
            instance = new GameHelper();
        }
        return instance;
    }

    private native static void nativeInitBuglyFunc();

    private native static void nativeCallLuaFunc(String name, int arg, String param);

    public static void buglyInitFuncion() {
        nativeInitBuglyFunc();
    }

    /**
     * Forwards its three arguments to the native method unchanged; GameCheck reports its startup
     * error through here with the name game_check_start_err.
     */
    public static void callLuaFunction(String name, int arg, String param) {
        nativeCallLuaFunc(name, arg, param);
    }

    public static String callFunc(String funcName, String arg1, int arg2, float arg3, String arg4) {
        Log.d("gamecore", "== callFunc ==" + funcName + ",arg1:" + arg1 + ",arg2:" + arg2
                + ",arg3:" + arg3 + ",arg4:" + arg4);
        try {
            if (funcName.equals("idfa")) {
                // Uses the telephony device ID, falling back to the Settings ANDROID_ID when that
                // is null or empty; a SecurityException from getDeviceId is caught below and
                // yields "error".
                TelephonyManager tm = (TelephonyManager) sActivity.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = tm.getDeviceId();
                if (imei == null || imei.equals("")) {
                    imei = Settings.Secure.getString(sActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                return imei;
            } else if (funcName.equals("getuiId")) {
                return "";
            } else if (funcName.equals("getDeviceName")) {
                return Build.BRAND + "_" + Build.DEVICE + "(" + Build.MODEL + ")";
            } else if (funcName.equals("ip")) {
                WifiManager wifiMgr = ((GameActivity) sActivity).getWifiManager();
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                // The Wi-Fi IP arrives as an int that Formatter turns into dotted form; with no
                // Wi-Fi connection it is 0, giving 0.0.0.0.
                return Formatter.formatIpAddress(wifiInfo.getIpAddress());
            } else if (funcName.equals("app_name")) {
                return ((GameActivity) sActivity).getApplicationName();
            } else if (funcName.equals("package_name")) {
                return sActivity.getPackageName();
            } else if (funcName.equals("package_version")) {
                PackageManager pm = sActivity.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(sActivity.getPackageName(), 0);
                return pi.versionName;
            } else if (funcName.equals("system_version")) {
                return "android_" + Build.VERSION.RELEASE;
            } else if (funcName.equals("carrier_name")) {
                TelephonyManager tm = (TelephonyManager) sActivity.getSystemService(Context.TELEPHONY_SERVICE);
                // Chooses a label by IMSI prefix: null or empty gives the no-card label, 46000 and
                // 46002 share one label, 46001 and 46003 each have their own, and any other prefix
                // gets the fallback label.
                String imsi = tm.getSubscriberId();
                if (imsi == null || imsi.equals("")) {
                    imsi = "无卡";
                } else if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                    imsi = "中国移动";
                } else if (imsi.startsWith("46001")) {
                    imsi = "中国联通";
                } else if (imsi.startsWith("46003")) {
                    imsi = "中国电信";
                } else {
                    imsi = "其它";
                }
                return imsi;
            } else if (funcName.equals("channel")) {
                return ((GameActivity) sActivity).getChannel();
            } else if (funcName.equals("sub_channel")) {
                return ((GameActivity) sActivity).getSubChannel();
            } else if (funcName.equals("bindPhone")) {
                ((GameActivity) sActivity).bindPhone(arg1, arg4);
            } else if (funcName.equals("getBindPhone")) {
                return ((GameActivity) sActivity).getBindPhone();
            } else if (funcName.equals("wx_share_text")) {
                // arg1 and arg2 pass straight to WxShare; the photo and URL branches below also
                // round arg3 to an int, so 1.5 becomes 2 and 1.4 becomes 1.
                WxShare.getInstance().shareText(arg2, arg1);
            } else if (funcName.equals("wx_share_photo")) {
                int scale = Math.round(arg3);
                WxShare.getInstance().sharePhoto(arg2, scale, arg1);
            } else if (funcName.equals("wx_share_url")) {
                int scale = Math.round(arg3);
                WxShare.getInstance().shareUrl(arg2, scale, arg1);
            } else if (funcName.equals("hasNotchInScreen")) {
                // Answers "yes" or "no" rather than a boolean, since every callFunc result travels
                // back as a string.
                return NotchUtil.hasNotchInScreen(sActivity.getApplicationContext()) ? "yes" : "no";
            } else if (funcName.equals("sysTotalSize")) {
                return NotchUtil.getTotalInternalMemorySize();
            } else if (funcName.equals("getSystemModel")) {
                return getSystemModel();
            } else if (funcName.equals("getDeviceBrand")) {
                return getDeviceBrand();
            } else if (funcName.equals("inEmulator")) {
                return EasyProtectorLib.checkIsRunningInEmulator(sActivity);
            } else if (funcName.equals("checkVoice")) {
                // The three permission checks take arg2 as asks: 0 also shows the system request,
                // any other value only reports the current state as "true" or "false".
                return checkVoiceStatus(arg2);
            } else if (funcName.equals("checkWrite")) {
                return checkWriteStorgeStatus(arg2);
            } else if (funcName.equals("checkcamera")) {
                return checkCameraStatus(arg2);
            } else if (funcName.equals("initUpload")) {
                TencenCos.getInstance().initUpload(sActivity.getApplicationContext(), arg1, arg4);
            } else if (funcName.equals("uploadImage")) {
                TencenCos.getInstance().UploadFile(arg1, arg4);
            } else if (funcName.equals("game_check")) {
                // Only the first game_check call creates the checker, using arg2 as the echo count
                // that triggers the error; later calls are ignored whatever count they carry.
                if (gameCheck == null) {
                    gameCheck = new GameCheck(arg2);
                    gameCheck.start();
                }
            } else {
                // Unmatched names go to the activity's own callFunc, whose string is returned as
                // is.
                return ((GameActivity) sActivity).callFunc(funcName, arg1, arg2, arg3, arg4);
            }
        } catch (Exception e) {
            Log.i(TAG, "Exception===" + funcName);
            return "error";
        }
        // Reached by the action branches, such as sharing, bindPhone, upload and game_check, which
        // have no value to return.
        return "";
    }

    // 2.设备型号
    public static String getSystemModel() {
        return Build.MODEL;
    }

    // 3.设备品牌
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Below Android 6.0 there are no runtime permissions, so all three checks return "true" there;
     * request code 222 is shared by every request made in this class.
     */
    private static String checkVoiceStatus(int asks) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int p1 =
                    ContextCompat.checkSelfPermission(sActivity, Manifest.permission.RECORD_AUDIO);
            if (p1 != PackageManager.PERMISSION_GRANTED) {
                if (asks == 0) {
                    ActivityCompat.requestPermissions(sActivity,
                            new String[]{Manifest.permission.RECORD_AUDIO}, 222);
                }
                return "false";
            }
        }
        return "true";
    }

    private static String checkWriteStorgeStatus(int asks) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int p1 = ContextCompat.checkSelfPermission(sActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (p1 != PackageManager.PERMISSION_GRANTED) {
                if (asks == 0) {
                    ActivityCompat.requestPermissions(sActivity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 222);
                }
                return "false";
            }
        }
        return "true";
    }

    /**
     * Camera and read-storage are checked separately and only the missing ones are requested, with
     * write-storage added whenever read is asked for: both missing requests all three, camera
     * alone requests only camera, read alone requests read and write. "true" needs both granted.
     */
    private static String checkCameraStatus(int asks) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int p1 =
                    ContextCompat.checkSelfPermission(sActivity, Manifest.permission.CAMERA);
            int p2 = ContextCompat.checkSelfPermission(sActivity,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (p1 != PackageManager.PERMISSION_GRANTED && p2 != PackageManager.PERMISSION_GRANTED) {
                if (asks == 0) {
                    ActivityCompat.requestPermissions(sActivity,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 222);
                }
                return "false";
            } else if (p1 != PackageManager.PERMISSION_GRANTED) {
                if (asks == 0) {
                    ActivityCompat.requestPermissions(sActivity,
                            new String[]{Manifest.permission.CAMERA}, 222);
                }
                return "false";
            } else if (p2 != PackageManager.PERMISSION_GRANTED) {
                if (asks == 0) {
                    ActivityCompat.requestPermissions(sActivity,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 222);
                }
                return "false";
            }
        }
        return "true";
    }

    // speechCallBack
    public static void speechRecognize(String textInfo, byte[] buffer, int length) {
        // Only logs; buffer must not be null, since its length is read, and the length argument is
        // logged beside it.
        Log.v(TAG, textInfo + "==" + buffer.length + "===" + length);
    }

    /**
     * Boolean queries give 1 or 0 and counts or levels give their value; every action, unknown
     * name or exception gives -1.
     */
    public static int sdkCallFunc(String funcName, String arg1, int arg2, float arg3, String arg4) {
        Log.d(TAG, "== sdkCallFunc ==" + funcName + ",arg1:" + arg1 + ",arg2:" + arg2
                + ",arg3:" + arg3 + ",arg4:" + arg4);
        try {
            if (funcName.equals("login")) {
                ((GameActivity) sActivity).login();
            } else if (funcName.equals("sdkInit")) {
                ((GameActivity) sActivity).sdkInit();
            } else if (funcName.equals("switchAccount")) {
                ((GameActivity) sActivity).switchAccount();
            } else if (funcName.equals("isSwitchAccount")) {
                return ((GameActivity) sActivity).isSwitchAccount() ? 1 : 0;
            } else if (funcName.equals("isShowAccountCenter")) {
                return ((GameActivity) sActivity).isShowAccountCenter() ? 1 : 0;
            } else if (funcName.equals("showAccountCenter")) {
                ((GameActivity) sActivity).showAccountCenter();
            } else if (funcName.equals("exit")) {
                ((GameActivity) sActivity).exit();
            } else if (funcName.equals("sdkexit")) {
                ((GameActivity) sActivity).sdkexit();
            } else if (funcName.equals("submitExtraData")) {
                ((GameActivity) sActivity).submitExtraData(arg1);
            } else if (funcName.equals("pay")) {
                ((GameActivity) sActivity).pay(arg1);
            } else if (funcName.equals("TrackingIO_event")) {
                ((GameActivity) sActivity).trackingIOEvent(arg1, arg4);
            } else if (funcName.equals("freeSpace")) {
                return (int) ApiForCocos2d.getInstance().freeSpace();
            } else if (funcName.equals("totalSpace")) {
                return (int) ApiForCocos2d.getInstance().totalSpace();
            } else if (funcName.equals("wifiState")) {
                WifiManager wifiMgr = ((GameActivity) sActivity).getWifiManager();
                // Returns the WifiManager state constant, such as WIFI_STATE_ENABLED, unchanged.
                return wifiMgr.getWifiState();
            } else if (funcName.equals("signalStrength")) {
                // Static getters reached through the instance; they give whatever the listener and
                // receiver last wrote, 0 before the first update.
                return ((GameActivity) sActivity).getSignalStrength();
            } else if (funcName.equals("batteryLevel")) {
                return ((GameActivity) sActivity).getBatteryLevel();
            } else if (funcName.equals("speechInit") || funcName.equals("speechRecognize")) {
            } else if (funcName.equals("audioInit")) {
                return AudioRecorder.getInstance().init(arg2, arg1) ? 1 : 0;
            } else if (funcName.equals("audioStart")) {
                return AudioRecorder.getInstance().start() ? 1 : 0;
            } else if (funcName.equals("audioStop")) {
                AudioRecorder.getInstance().stop();
            } else if (funcName.equals("audioSetVolume")) {
                AudioRecorder.getInstance().setVolume(arg2);
            } else if (funcName.equals("audioGetVolume")) {
                return AudioRecorder.getInstance().getVolume();
            } else if (funcName.equals("audioIsRecording")) {
                return AudioRecorder.getInstance().isRecording() ? 1 : 0;
            } else if (funcName.equals("webcam")) {
                // Mode 1 or 3 starts WebcamActivity in TakePhoto mode with jpg; every other value
                // uses OpenPhotoGallery with png, and arg1 and arg4 pass through in both cases.
                if (arg2 == 1 || arg2 == 3) {
                    WebcamActivity.startService(sActivity, "TakePhoto", arg1, arg4, "jpg");
                } else {
                    WebcamActivity.startService(sActivity, "OpenPhotoGallery", arg1, arg4, "png");
                }
            } else if (funcName.equals("savePhoto")) {
                WebcamActivity.saveToPhoto(sActivity, arg1, arg2);
            } else if (funcName.equals("openUrl") || funcName.equals("openSyW")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(arg1));
                // arg1 is parsed as the URI for any app that can view it; if none can,
                // startActivity throws and the catch below logs the name.
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                sActivity.startActivity(intent);
            } else {
                // Unknown names are logged and return -1.
                Log.i(TAG, "sdkCallFunc_todo==" + funcName);
            }
        } catch (Exception e) {
            Log.i(TAG, "Exception===" + funcName);
        }
        return -1;
    }

}
