/*
 * Stand-in for the Perfmate performance-monitoring SDK, which no registry serves: it logs each
 * call under the tag "Perfmate" and answers its callbacks at once; nothing is measured or sent.
 */
package com.sy.perfermence;

import android.content.Context;
import android.util.Log;

import com.sy.perfermence.callback.Completion;
import com.sy.perfermence.callback.ResultCallback;

public class PerformanceDataManager {
    private static final String TAG = "Perfmate";
    private static final PerformanceDataManager instance = new PerformanceDataManager();

    public static PerformanceDataManager getInstance() {
        return instance;
    }

    public void initConfig(Context context, String appId, String channel, String resVersion, Completion completion) {
        Log.d(TAG, "initConfig " + appId + " " + resVersion);
        completion.callBack(true, "", null);
    }

    public void start() {
        Log.d(TAG, "start");
    }

    public void stop() {
        Log.d(TAG, "stop");
    }

    public void setUserId(String userId) {
        Log.d(TAG, "setUserId " + userId);
    }

    public void insertGameInfo(String info, ResultCallback callback) {
        Log.d(TAG, "insertGameInfo " + info);
        callback.callBack(true);
    }

    public void beginWithTag(String tag) {
        Log.d(TAG, "beginWithTag " + tag);
    }

    public void endWithTag(String tag) {
        Log.d(TAG, "endWithTag " + tag);
    }

    public void postNetworkLatency(int delay) {
        Log.d(TAG, "postNetworkLatency " + delay);
    }
}
