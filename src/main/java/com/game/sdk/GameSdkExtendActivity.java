/*
 * Routes string commands from the game to a performance monitor (PerformanceDataManager) and a
 * crash monitor (SYMonitorCrash). callCommonFunc picks a target from methodName and, for
 * "permateInfo", from info1, and usually takes the payload from info4. initExtendSdk starts crash
 * monitoring and registers a handler that attaches the Lua call stack to crash reports. The
 * performance monitor starts lazily on the first start command and is given the resource version
 * stored by the "version" command, so that command must come first for the version to be included.
 * The user id from setExtendUserId goes to both monitors.
 */
package com.game.sdk;

import android.util.Log;

import com.game.core.GameActivity;
import com.sy.perfermence.PerformanceDataManager;
import com.sy.perfermence.callback.Completion;
import com.sy.perfermence.callback.ResultCallback;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

import xcrash.SYMonitorCrash;
import xcrash.SYMonitorCrashCallBack;
import xcrash.callback.CrashHandleCallback;

public class GameSdkExtendActivity extends GameActivity {
    /**
     * Resource version, empty until the "version" command. initPerfmate reads it only when it
     * initializes, so later changes reach only the crash monitor.
     */
    private String _resVer = "";
    /**
     * Cleared only by a successful init callback. While it stays true, each start request runs
     * initialization again.
     */
    private boolean _needInitPerfmate = true;

    /**
     * Always returns an empty string. methodName and info1 are dereferenced directly, so neither
     * may be null. An unmatched info1 under "permateInfo" is ignored without a log, while an
     * unmatched methodName is logged.
     */
    public String callCommonFunc(String methodName, String info1, int info2, float info3,
                                 String info4) {
        if (methodName.equals("permateInfo")) {
            if (info1.equals("startPerfmate")) {
                startPerfmate();
            } else if (info1.equals("stopPerfmate")) {
                stopPerfmate();
            } else if (info1.equals("insertGameInfo")) {
                insertGameInfo(info4);
            } else if (info1.equals("begintag")) {
                beginWithTag(info4);
            } else if (info1.equals("endtag")) {
                endWithTag(info4);
            } else if (info1.equals("debug")) {
                // debug: 不做处理
            } else if (info1.equals("version")) {
                setResVersion(info4);
            } else if (info1.equals("postNetworkLatency")) {
                // Latency is the only command that takes its payload from the int argument.
                postNetworkLatency(info2);
            }
        } else if (methodName.equals("insertGameInfo")) {
            // The top-level form reads the payload from info1, while the "permateInfo" form reads
            // it from info4.
            insertGameInfo(info1);
        } else if (methodName.equals("hitbugReportLuaException")) {
            // info1 carries the stack and info4 the event.
            reportLuaErr(info1, info4);
        } else if(methodName.equals("setExtendUserId")){
            this.setExtendUserId(info1);
        } else {
            Log.d(TAG, "callCommonFunc_todo: " + methodName);
        }
        return "";
    }

    @Override
    public void initExtendSdk() {
        Log.d("TaldaLiaSDK","=============================initBuglyConfig:");
        initBuglyConfig();
        Log.d("TaldaLiaSDK","=============================initBuglyConfig: end");
        this.initHitbug();
    }

    @Override
    public void setExtendUserId(String info) {
        this.setHitbugUserId(info);
        this.setPerfmateUserId(info);
    }

    //TODO 测试函数
    public void testJavaCrash(){
        String string;
        string = null;
        System.out.println(string.length());
    }

    /**
     * The callback starts collection only on success. A failure leaves _needInitPerfmate true, so
     * the next startPerfmate tries initialization again.
     */
    private void initPerfmate() {
        PerformanceDataManager.getInstance().initConfig(this, "2", "", _resVer,
                new Completion() {
                    @Override
                    public void callBack(boolean success, String error, Object object) {
                        Log.d(TAG, "Perfmate init callBack: " + success + ", msg: " + error);
                        if (success) {
                            _needInitPerfmate = false;
                            PerformanceDataManager.getInstance().start();
                        }
                    }
                });
    }

    private void setPerfmateUserId(String userId) {
        PerformanceDataManager.getInstance().setUserId(userId);
    }

    /**
     * Starts through initPerfmate until one init has succeeded; after that it calls start
     * directly.
     */
    private void startPerfmate() {
        if (_needInitPerfmate) {
            initPerfmate();
        } else {
            PerformanceDataManager.getInstance().start();
        }
    }

    private void stopPerfmate() {
        PerformanceDataManager.getInstance().stop();
    }

    private void insertGameInfo(String str) {
        PerformanceDataManager.getInstance().insertGameInfo(str, new ResultCallback() {
            @Override
            public void callBack(boolean success) {
                Log.d(TAG, "Perfmate insertGameInfo upload callBack: " + success);
            }
        });
    }

    private void beginWithTag(String tag) {
        Log.d(TAG, "Perfmate beginWithTag: " + tag);
        PerformanceDataManager.getInstance().beginWithTag(tag);
    }

    private void endWithTag(String tag) {
        Log.d(TAG, "Perfmate endWithTag: " + tag);
        PerformanceDataManager.getInstance().endWithTag(tag);
    }

    private void postNetworkLatency(int delay) {
        PerformanceDataManager.getInstance().postNetworkLatency(delay);
    }

    /**
     * Stores the version for a later performance init and pushes it to the crash monitor at once.
     */
    private void setResVersion(String str) {
        _resVer = str;
        setHitbugInnerVersion(_resVer);
    }

    private void initHitbug() {
        SYMonitorCrash.getInstance().init(getApplication(), "2", "",
                new SYMonitorCrashCallBack() {
                    @Override
                    public void crashCallBack(String code, String msg, boolean success) {
                        Log.d(TAG, "SYMonitorCrash init callBack: " + success + ", s: " + code + ", s1: " + msg);
                    }
                });

        // Runs as a crash begins and reads the Lua call stack at that moment. A null stack, or one
        // of 20 characters or fewer, is not attached.
        SYMonitorCrash.getInstance().setDefaultCrashHandleCallback(new CrashHandleCallback() {
            @Override
            public void onCrashHandleStart() {
                Log.d(TAG, "onCrashHandleStart: ");
                String str = Cocos2dxHelper.getLuaCallStack();
                Log.d(TAG, "hitbug lua stack: " + str);
                if (str != null && str.length() > 20) {
                    SYMonitorCrash.getInstance().addCustomExtraInfo(str);
                }
            }
        });
    }

    private void setHitbugUserId(String userId) {
        SYMonitorCrash.getInstance().setAccountId(userId);
    }

    /**
     * A null version is turned into "" so the JSON always holds the key. For example, "1.2" gives
     * {"innerVersion":"1.2"}.
     */
    private void setHitbugInnerVersion(String resVersion) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (resVersion == null) {
                resVersion = "";
            }
            jsonObject.put("innerVersion", resVersion);
            SYMonitorCrash.getInstance().setExpandJson(jsonObject.toString(), 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void reportLuaErr(String crashStack, String crashEvent) {
        SYMonitorCrash.getInstance().sendErrorMessage(this, crashStack, crashStack, crashEvent);
    }

}
