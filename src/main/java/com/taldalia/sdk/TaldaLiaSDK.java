/*
 * A lazily created singleton driven in order. onAppAttachBaseContext loads the channel config and
 * attaches the channel's application listener. The game activity's init then creates the channel's
 * IUser and IPay, and the activity forwards each lifecycle event to the current
 * ActivityCallbackAdapter. Channel code reports results through onResult and its siblings, which
 * pass them to the game's listener and, for login, also raise an event. startSignTask gets an
 * order signed by the server named in the config.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.AssetsUtils;

import java.util.Map;

import xcrash.upload.HttpHelper;

/**
 * The SDK's centre: it hands the application's lifecycle to the channel's IApplicationListener,
 * keeps the game activity and the channel's IUser and IPay, forwards the activity's lifecycle to
 * the channel's ActivityCallbackAdapter and hands each result to the game's listener.
 */
public class TaldaLiaSDK {
    /**
     * getInstance checks and creates this without any locking.
     */
    private static TaldaLiaSDK instance;
    private Application application;
    private IApplicationListener applicationListener;
    private SDKParams channelInfo;
    private Activity context;
    private IUser user;
    private IPay pay;
    private ITaldaLiaSDKListener listener;
    /**
     * Starts as a plain adapter, so forwarding does nothing until a channel installs its own.
     */
    private ActivityCallbackAdapter activityCallback = new ActivityCallbackAdapter();

    public static TaldaLiaSDK getInstance() {
        if (instance == null) {
            instance = new TaldaLiaSDK();
        }
        return instance;
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        this.application = application;
        // The config is read from base, the context available at attach time; its keys feed
        // getCurrChannelId, getSubChannelId and startSignTask's URL.
        channelInfo = new SDKParams(AssetsUtils.getInstance().getFromAssets(base));
        // onAppCreate, onAppConfigurationChanged and onTerminate dereference this listener without
        // a check, so they throw if attach has not run.
        applicationListener = new VivoApplication();
        applicationListener.onProxyAttachBaseContext(base);
    }

    public void onAppCreate(Application application) {
        applicationListener.onProxyCreate();
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        applicationListener.onProxyConfigurationChanged(newConfig);
    }

    public void onTerminate() {
        applicationListener.onProxyTerminate();
    }

    /**
     * Null until the channel is attached, and whenever the channel gives null.
     */
    public Resources onAppgetResources() {
        return applicationListener == null ? null : applicationListener.onProxyGetResource();
    }

    public Object onAppgetSystemService(String name) {
        return applicationListener == null ? null : applicationListener.onProxyGetSystemService(name);
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Keeps the game activity before the channel's user is made, because VivoUser starts the
     * channel's init against it.
     */
    public void init(Activity activity) {
        context = activity;
        user = new VivoUser(activity);
        pay = new VivoPay(activity);
    }

    public Activity getContext() {
        return context;
    }

    public IUser getUser() {
        return user;
    }

    public IPay getPay() {
        return pay;
    }

    public void setSDKListener(ITaldaLiaSDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        // Replaces the adapter for all later events; earlier events are not replayed, so an
        // adapter installed after onCreate never sees that call.
        activityCallback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        activityCallback.onCreate(savedInstanceState);
    }

    public void onStart() {
        activityCallback.onStart();
    }

    public void onRestart() {
        activityCallback.onRestart();
    }

    public void onResume() {
        activityCallback.onResume();
    }

    public void onPause() {
        activityCallback.onPause();
    }

    public void onStop() {
        activityCallback.onStop();
    }

    public void onDestroy() {
        activityCallback.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        activityCallback.onNewIntent(intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        activityCallback.onConfigurationChanged(newConfig);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        activityCallback.onBackPressed();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        activityCallback.onWindowFocusChanged(hasFocus);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onResult(int code, String msg) {
        TaldaLiaLog.d("onResult: code=" + code + " msg=" + msg);
        // listener must have been set through setSDKListener, or this and the other result
        // forwarders throw NullPointerException.
        listener.onResult(code, msg);
    }

    /**
     * Also raises 991001, on which the push side binds the logged-in user.
     */
    public void onLoginResult(String data) {
        TaldaLiaLog.d("onLoginResult: " + data);
        listener.onLoginResult(data);
        // Raised after the game's listener has been told, with the game activity as context and
        // the login data as message.
        EventHandler.getInstance().onEvent(context, 991001, true, data, null);
    }

    public void onSwitchAccount() {
        listener.onSwitchAccount();
    }

    public void onQueryAgeResult(int age) {
        listener.onQueryAgeResult(age);
    }

    public void onExtendedFunctionInterfaceResult(int funCode, boolean success, String msg) {
        listener.onExtendedFunctionInterfaceResult(funCode, success, msg);
    }

    public int getCurrChannelId() {
        // E.g. TALDALIA_CHANNEL=12 gives 12; a missing or non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt(channelInfo.getString("TALDALIA_CHANNEL"));
    }

    public int getSubChannelId() {
        return Integer.parseInt(channelInfo.getString("TALDALIA_SUB_CHANNEL"));
    }

    public SDKParams getChannelInfo() {
        return channelInfo;
    }

    /**
     * Posts the order's fields to the sign server of the channel config, off the main thread, and
     * hands the answer's body to callback on the main thread; a failed request hands on "".
     */
    public void startSignTask(Map<String, String> params, final IGetPaySign callback) {
        // Created on whatever thread calls startSignTask but bound to the main looper, so the
        // callback always runs on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        // TALDALIA_SIGN_URL must be present in the config; params go to HttpHelper.post as given.
        HttpHelper.post(channelInfo.getString("TALDALIA_SIGN_URL"), params, new HttpHelper.Callback() {
            @Override
            public void onSuccess(final String result) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGetPaySignResult(result);
                    }
                });
            }

            @Override
            public void onFailure(String result) {
                TaldaLiaLog.e("startSignTask failed: " + result);
                // Failure reuses the success path with an empty body, so the callback gets no
                // separate error call and must treat "" as a failed sign.
                onSuccess("");
            }
        });
    }
}
