package com.taldalia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Map;

public class TaldaLiaSDK {
    public static TaldaLiaSDK getInstance() { return null; }
    public void onAppAttachBaseContext(Application application, Context base) {}
    public void onAppCreate(Application application) {}
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {}
    public void onTerminate() {}
    public Resources onAppgetResources() { return null; }
    public Object onAppgetSystemService(String name) { return null; }
    public Application getApplication() { return null; }
    public void init(Activity activity) {}
    public Activity getContext() { return null; }
    public IUser getUser() { return null; }
    public IPay getPay() { return null; }
    public void setSDKListener(ITaldaLiaSDKListener listener) {}
    public void setActivityCallback(ActivityCallbackAdapter callback) {}
    public void onCreate(Bundle savedInstanceState) {}
    public void onStart() {}
    public void onRestart() {}
    public void onResume() {}
    public void onPause() {}
    public void onStop() {}
    public void onDestroy() {}
    public void onNewIntent(Intent intent) {}
    public void onConfigurationChanged(Configuration newConfig) {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onBackPressed() {}
    public void onWindowFocusChanged(boolean hasFocus) {}
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
    public void onResult(int code, String msg) {}
    public void onLoginResult(String data) {}
    public void onSwitchAccount() {}
    public void onQueryAgeResult(int age) {}
    public void onExtendedFunctionInterfaceResult(int funCode, boolean success, String msg) {}
    public int getCurrChannelId() { return 0; }
    public int getSubChannelId() { return 0; }
    public SDKParams getChannelInfo() { return null; }
    public void startSignTask(Map<String, String> params, IGetPaySign callback) {}
}
