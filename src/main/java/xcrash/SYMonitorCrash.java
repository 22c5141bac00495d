/*
 * The state set through the setters (custom info, account id, and the expand JSON kept in
 * ParamsBuilder) is copied into each crash file and error report at the moment it is written. init
 * must come first: it stores the application that crashDir needs and installs this object as the
 * default uncaught-exception handler, keeping the previous one to chain to.
 */
package xcrash;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

import xcrash.callback.CrashHandleCallback;
import xcrash.callback.InitCallback;
import xcrash.upload.ParamsBuilder;
import xcrash.upload.UploadManager;

/**
 * Hitbug entry: catches Java crashes into files under files/hitbug_crash, sends them after a
 * successful init, and sends reported errors.
 */
public class SYMonitorCrash implements Thread.UncaughtExceptionHandler {
    private static final SYMonitorCrash instance = new SYMonitorCrash();
    private Application application;
    private CrashHandleCallback crashHandleCallback;
    private Thread.UncaughtExceptionHandler previousHandler;
    private String customExtraInfo = "";
    private String accountId = "";

    public static SYMonitorCrash getInstance() {
        return instance;
    }

    public void init(final Application application, final String appId, String customString,
                     final SYMonitorCrashCallBack callBack) {
        this.application = application;
        ParamsBuilder.getInstance().appId = appId;
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping the install when this object is already the default keeps a second init from
        // storing itself as previousHandler, which would make uncaughtException call itself
        // without end.
        if (handler != this) {
            previousHandler = handler;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        UploadManager.getInstance().init(application, customString, new InitCallback() {
            @Override
            public void onSuccess() {
                callBack.crashCallBack("0", "init success", true);
                // Files saved by earlier runs are handed on here, one per call; if the list is
                // null or crash reports are not allowed, nothing is passed and the files stay on
                // disk.
                File[] files = crashDir().listFiles();
                if (files == null || !UploadManager.getInstance().isCrashReportAllowed()) {
                    return;
                }
                for (File file : files) {
                    Map<String, String> info = null;
                    try {
                        // A file that fails to parse leaves info null, and processCrashInfo is
                        // still called with that null and the file's path.
                        info = CrashFileParser.parse(file.getPath(), appId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UploadManager.getInstance().processCrashInfo(application, info, file.getPath(), appId, true);
                }
            }

            @Override
            public void onFailure() {
                callBack.crashCallBack("1", "init fail", false);
            }
        });
    }

    public void setDefaultCrashHandleCallback(CrashHandleCallback callback) {
        crashHandleCallback = callback;
    }

    public void addCustomExtraInfo(String info) {
        // Entries are joined by newlines: adding a and then b gives a, a newline, then b.
        customExtraInfo = customExtraInfo.isEmpty() ? info : customExtraInfo + "\n" + info;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setExpandJson(String json, int type) {
        try {
            // Each type holds one object, so a second call with the same type replaces the first;
            // text that isn't valid JSON is printed and dropped.
            ParamsBuilder.getInstance().expandJson.put(String.valueOf(type), new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendErrorMessage(Context context, String stack, String message, String event) {
        if (!UploadManager.getInstance().isErrorReportAllowed()) {
            return;
        }
        try {
            // Starts from the app and device fields of the init parameters, then adds
            // singular_type 2, which sets these reports apart from crash files written with 1.
            JSONObject error = new JSONObject(ParamsBuilder.getInstance().buildInitParams(context));
            error.put("singular_type", 2);
            error.put("stack", stack);
            error.put("message", message);
            error.put("event", event);
            error.put("custom_info", customExtraInfo);
            error.put("account_id", accountId);
            UploadManager.getInstance().uploadErrorReport(error.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            // Told before anything is written, so the callback runs even when writing the file
            // fails.
            if (crashHandleCallback != null) {
                crashHandleCallback.onCrashHandleStart();
            }
            File dir = crashDir();
            dir.mkdirs();
            String path = new File(dir, "crash_" + System.currentTimeMillis() + ".txt").getPath();
            Properties crash = new Properties();
            crash.setProperty("singular_type", "1");
            crash.setProperty("crash_time", String.valueOf(System.currentTimeMillis()));
            crash.setProperty("thread", thread.getName());
            crash.setProperty("stack", Log.getStackTraceString(throwable));
            crash.setProperty("custom_info", customExtraInfo);
            crash.setProperty("account_id", accountId);
            crash.setProperty("expend_data", ParamsBuilder.getInstance().expendData());
            try (FileOutputStream out = new FileOutputStream(path)) {
                // Properties.store escapes the stack's newlines, so the Properties.load in
                // CrashFileParser reads each value back whole.
                crash.store(out, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (previousHandler != null) {
            // Chaining to the handler that was present at install time lets the earlier crash
            // handling still run after the file is saved.
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    private File crashDir() {
        // Depends on the application from init; the handler is installed only there, after that
        // field is set.
        return new File(application.getFilesDir(), "hitbug_crash");
    }
}
