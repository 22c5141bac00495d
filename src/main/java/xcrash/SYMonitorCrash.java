package xcrash;

import android.app.Application;
import android.content.Context;

import xcrash.callback.CrashHandleCallback;

public class SYMonitorCrash {
    public static SYMonitorCrash getInstance() { return null; }
    public void init(Application application, String appId, String customString, SYMonitorCrashCallBack callBack) {}
    public void setDefaultCrashHandleCallback(CrashHandleCallback callback) {}
    public void addCustomExtraInfo(String info) {}
    public void setAccountId(String accountId) {}
    public void setExpandJson(String json, int type) {}
    public void sendErrorMessage(Context context, String stack, String message, String event) {}
}
