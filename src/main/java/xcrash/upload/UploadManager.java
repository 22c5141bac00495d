/*
 * Singleton that asks a remote endpoint which report types are enabled, then posts crash, error
 * and ANR reports to paths under a configurable host. init sends device parameters merged with
 * caller-supplied JSON to /exception/init. On a code 0 reply its callback stores the report
 * switches, time interval and screenshot settings, and starts screen recording and COS upload. The
 * is*Allowed getters expose those stored switches afterwards. processCrashInfo checks a parsed
 * crash file's expend_data, rewrites and re-parses the file once if needed, and then hands it to
 * uploadCrashReport. Every posting method builds its URL from host at call time, so setHost takes
 * effect only for later calls.
 */
package xcrash.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import xcrash.CrashFileDeleter;
import xcrash.CrashFileParser;
import xcrash.callback.InitCallback;
import xcrash.upload.cos.CosManager;

public class UploadManager {
    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a reference
     * to a partly constructed object.
     */
    private static volatile UploadManager instance;
    /**
     * Set true only by a code 0 init reply, and reset to false by every failure path in the init
     * callbacks.
     */
    private boolean initialized;
    private boolean configReceived;
    private boolean errorReportAllowed;
    private boolean anrReportAllowed;
    private boolean crashReportAllowed;
    /**
     * Read from time_interval; it stays 0 until a code 0 reply arrives, and optLong also yields 0
     * when the key is absent.
     */
    private long timeInterval;
    /**
     * The value 1, together with positive videoCd and videoNum, starts screen recording; the raw
     * value is also passed to ScreenshotManager with screenshotNum and screenshotCd.
     */
    private int screenshotAllowed;

    private int screenshotNum;

    private int screenshotCd;

    public String host;

    private int videoCd;
    private int videoNum;
    private UploadManager() {
        host = "developer-api.example";
    }

    /**
     * The outer null check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from creating two instances.
     */
    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Maps each top-level key to json.getString, so a reply like {"a":1,"b":"x"} becomes a="1",
     * b="x"; a null, blank or unparseable string yields an empty map, and a failure partway
     * through the keys keeps the entries already put.
     */
    public static Map<String, String> jsonToMap(String s) {

        Map<String, String> map = new HashMap<String, String>();
        if (s == null || s.trim().isEmpty()) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(s);
            Iterator<String> iter = json.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = json.getString(key);
                map.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * The order matters: the built parameters come first, then the custom JSON is merged in, then
     * the map is posted, so every flag is set only inside the asynchronous callbacks.
     */
    public void init(final Context context, String customString, final InitCallback callback) {
        //构建请求参数
        Map<String, String> hashMap = ParamsBuilder.getInstance().buildInitParams(context);
        try {
            Map<String, String> map = jsonToMap(customString);
            // putAll runs after the built parameters, so a custom key with the same name as a
            // built one replaces the built value.
            if (map != null && map.size() > 0) {
                hashMap.putAll(map);
            }
        } catch (Exception e) {
        }
        String reportUrl = "https://" + host + "/exception/init";
        HttpHelper.post(reportUrl, hashMap,
                new HttpHelper.Callback() {
                    //失败回调
                    @Override
                    public void onFailure(String result) {
                        //默认0代表关闭
                        Log.w("crashHandler", "start upload fail" + result);
                        Log.d("Hitbug2.3.0", "android init fail :" + result);
                        // A transport failure clears all three report flags and screenshotAllowed,
                        // but leaves configReceived and timeInterval as an earlier success set
                        // them.
                        initialized = false;
                        errorReportAllowed = false;
                        crashReportAllowed = false;
                        anrReportAllowed = false;
                        screenshotAllowed = 0;
                        callback.onFailure();
                    }

                    //成功回调
                    @Override
                    public void onSuccess(String result) {
                        //默认0代表关闭 1代表开启
                        Log.w("crashHandler", "init config success" + result);
                        Log.d("Hitbug2.3.0", "android init success");
                        // Local switches default to 0, so a report type stays off unless a code 0
                        // reply sets it.
                        int error_switch = 0;
                        int crash_switch = 0;
                        int anr_switch = 0;
                        try {
                            // An empty reply body falls through without calling either callback
                            // method, and the flags keep their previous values.
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject resultJson = new JSONObject(result);
                                int code = resultJson.optInt("code");
                                if (code == 0) {
                                    configReceived = true;
                                    initialized = true;
                                    // If "data" is missing, dataJson is null and the next line
                                    // throws; the outer catch then clears the flags, but
                                    // configReceived has already been set true.
                                    JSONObject dataJson = resultJson.optJSONObject("data");
                                    timeInterval = dataJson.optLong("time_interval");
                                    error_switch = dataJson.optInt("is_allow_error_report");
                                    crash_switch = dataJson.optInt("is_allow_crash_report");
                                    anr_switch = dataJson.optInt("is_allow_anr_report");
                                    screenshotAllowed = dataJson.optInt("is_allow_screenshot");

                                    try {
                                        videoCd = dataJson.optInt("video_cd");
                                        videoNum = dataJson.optInt("video_num");

                                        // Recording needs all three values: for example,
                                        // is_allow_screenshot 1 with video_cd 5 and video_num 0
                                        // starts nothing; any exception in this block is
                                        // swallowed, so screenshot and COS setup still run.
                                        if(screenshotAllowed == 1 &&  videoCd > 0 && videoNum > 0) {
                                            if (context != null) {
                                                ScreenRecorder.getInstance().start(ActivityTracker.getInstance().getTopActivity(), videoCd, videoNum);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }

                                    screenshotNum = dataJson.optInt("screenshot_num");
                                    screenshotCd = dataJson.optInt("screenshot_cd");

                                    ScreenshotManager.getInstance().setConfig(screenshotAllowed, screenshotNum, screenshotCd);



                                    try {
                                        // optString gives "" for a missing "cos" key, and parsing
                                        // "" throws, so in that case both CosManager.init and
                                        // CosUploader.start are skipped and the failure is only
                                        // printed.
                                        JSONObject cos = new JSONObject(dataJson.optString("cos"));
                                        if (!TextUtils.isEmpty(cos.toString())) {
                                            CosManager.getInstance().init(context, cos.toString());
                                        }
                                        CosUploader.getInstance().start(context);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Any nonzero switch enables the report type, so both 1 and 2
                                    // set the flag to true.
                                    if (error_switch == 0) {
                                        errorReportAllowed = false;
                                    } else {
                                        errorReportAllowed = true;
                                    }
                                    if (crash_switch == 0) {
                                        crashReportAllowed = false;
                                    } else {
                                        crashReportAllowed = true;
                                    }
                                    if (anr_switch == 0) {
                                        anrReportAllowed = false;
                                    } else {
                                        anrReportAllowed = true;
                                    }
                                    // The callback runs only after every flag is assigned, so code
                                    // inside onSuccess reads the final configuration.
                                    callback.onSuccess();
                                } else if (code == 8001) {
                                    // Code 8001 clears the report flags like a failure but leaves
                                    // screenshotAllowed and any recording already started
                                    // untouched.
                                    initialized = false;
                                    errorReportAllowed = false;
                                    crashReportAllowed = false;
                                    anrReportAllowed = false;
                                    callback.onFailure();
                                } else {
                                    //code 不为0
                                    callback.onFailure();
                                }
                            }
                        } catch (Exception e) {
                            // Reached on an unparseable reply or a null "data" object; every
                            // report flag is reset before the callback reports failure.
                            initialized = false;
                            errorReportAllowed = false;
                            crashReportAllowed = false;
                            anrReportAllowed = false;
                            callback.onFailure();
                        }
                    }
                });
    }

    //crash 发送逻辑
    public void uploadCrashReport(Context context, Map<String, String> info, final String filePath) {
        // The report body is a JSON string built from the parsed crash info, not a form map like
        // the init request.
        String json = ParamsBuilder.getInstance().buildCrashReport(context, info);
        //crash 发送
        String reportUrl = "https://" + host + "/exception/crash-report";
        HttpHelper.post(reportUrl, json,
                new HttpHelper.Callback() {
                    //失败回调
                    @Override
                    public void onFailure(String result) {
                        // On a transport failure the crash file is kept on disk, so it stays
                        // available to be processed again.
                        Log.w("crashHandler", "upload server fail" + result);
                    }

                    //成功回调
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.w("crashHandler", "crash upload server success" + result);
                            JSONObject response = new JSONObject(result);
                            if (response.optInt("code") == 0) {
                                // The file is deleted on code 0 or an unparseable response, but not
                                // on network failure or a nonzero code.
                                CrashFileDeleter.delete(filePath);
                            }
                        } catch (Exception e) {
                            CrashFileDeleter.delete(filePath);

                        }
                    }
                });
    }

    //处理crash信息
    public void processCrashInfo(final Context context, Map<String, String> infos,
                                 final String filePath, String appkey, boolean isFirstRequest) {
        // Each recursive call passes isFirstRequest as false, so a path retries at most once. Null
        // infos, or empty expend_data or server_dev_str on the retry, delete the file; a failed
        // CrashFileParser.parse leaves map null and so also ends there.
        if (infos != null) {
            // expend_data holds a JSON string whose server_dev_str field decides whether the crash
            // can be sent to the server.
            String json = infos.get("expend_data");
            if (TextUtils.isEmpty(json)) {
                if (isFirstRequest) {
                    // The file is rewritten with fresh expend_data and then parsed again, so the
                    // recursive call sees the updated content.
                    ParamsBuilder.getInstance().writeExpendData(filePath, context);
                    Map<String, String> map = null;
                    try {
                        map = CrashFileParser.parse(filePath, appkey);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.w("crashHandler", "json is empty,isFirst true");
                    processCrashInfo(context, map, filePath, appkey, false);
                } else {
                    Log.w("crashHandler", "json empty");
                    CrashFileDeleter.delete(filePath);
                }
            } else {
                try {
                    //服务端dev不为空 去上传到hibug 服务端上
                    JSONObject object = new JSONObject(json);
                    // optString returns "" when server_dev_str is absent, so a missing field is
                    // handled the same way as an empty one.
                    String dev = object.optString("server_dev_str");
                    if (TextUtils.isEmpty(dev)) {
                        if (!isFirstRequest) {
                            Log.w("crashHandler", "isFirst is false and server_dev_str empty ");
                            CrashFileDeleter.delete(filePath);
                            return;
                        }
                        ParamsBuilder.getInstance().writeExpendData(filePath, context);
                        Map<String, String> map = null;
                        try {
                            map = CrashFileParser.parse(filePath, appkey);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.w("crashHandler", "isFirst is true ");
                        processCrashInfo(context, map, filePath, appkey, false);
                    } else {
                        // Goes through getInstance, which returns this same singleton, so the
                        // upload uses the current host.
                        UploadManager.getInstance().uploadCrashReport(context, infos, filePath);
                    }
                } catch (Exception e) {
                    // A malformed expend_data is only logged; the file is not deleted for this path.
                    e.printStackTrace();
                }
            }
        } else {
            Log.w("crashHandler", "infos empty");
            CrashFileDeleter.delete(filePath);
        }
    }

    /**
     * Routes by singular_type: "10" goes to anr-report and any other value to error-report; a null
     * input sends nothing.
     */
    public void uploadErrorReport(String error) {
        if (error != null) {
            JSONObject errorjson = null;
            try {
                errorjson = new JSONObject(error);
                // getString throws when singular_type is missing, which lands in the catch below,
                // so that report is logged and never sent.
                String type = errorjson.getString("singular_type");
                String url = "https://" + host + "/exception/error-report";

                if (type.equals("10")) {
                    url = "https://" + host + "/exception/anr-report";
                }

                // The original string is posted unchanged rather than the parsed object, so the
                // server receives exactly what the caller passed.
                HttpHelper.post(url, error,
                        new HttpHelper.Callback() {
                            //失败回调
                            @Override
                            public void onFailure(String result) {
                                Log.w("crashHandler", "upload error to server fail" + result);
                            }

                            //成功回调
                            @Override
                            public void onSuccess(String result) {
                                Log.w("crashHandler", "upload error to server success" + result);
                            }
                        });
            } catch (Exception e) {
                Log.w("crashHandler", "error report not sent: " + e);
            }
        }
    }

    /**
     * Returns 0 until a code 0 init reply supplies time_interval.
     */
    public long getTimeInterval() {
        return timeInterval;
    }

    /**
     * A null or empty argument keeps the current host, so the default can only be replaced by a
     * non-empty value.
     */
    public void setHost(String customHost) {
        if (!TextUtils.isEmpty(customHost)) {
            host = customHost;
        }
    }

    public boolean isAnrReportAllowed() {
        return anrReportAllowed;
    }
    public boolean isCrashReportAllowed() {
        return crashReportAllowed;
    }

    public boolean isErrorReportAllowed() {
        return errorReportAllowed;
    }

    /**
     * True only between a code 0 init reply and the next failure path that resets it.
     */
    public boolean isInitialized() {
        return initialized;
    }
}
