/*
 * Bridges the game and TaldaLiaSDK. onCreate registers this activity as the SDK's listener and
 * then initializes the SDK. Each later lifecycle callback runs the superclass first and then the
 * SDK's matching hook. The game's account and payment calls go straight to the channel's IUser and
 * IPay, with payment and extra-data requests arriving as JSON strings that fromJson turns into
 * objects by reflection. Results come back through the listener methods and go to a Lua function
 * of the same name as an int and a string.
 */
package com.eltedex.md;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.game.core.GameHelper;
import com.game.sdk.GameSdkExtendActivity;
import com.taldalia.sdk.ITaldaLiaSDKListener;
import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.UserExtraData;

import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * The game's activity: it joins the game's SDK hooks to TaldaLiaSDK and its channel, forwards its
 * lifecycle there, and passes TaldaLiaSDK's results to Lua under the listener's method names.
 */
public class AppActivity extends GameSdkExtendActivity implements ITaldaLiaSDKListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TaldaLiaSDK's result methods call the listener without a null check, so it is set before
        // init, before any result can arrive.
        TaldaLiaSDK.getInstance().setSDKListener(this);
        // init creates the IUser and IPay that login, pay and the other methods fetch, so it must
        // come before them; until it runs, getUser() and getPay() return null.
        TaldaLiaSDK.getInstance().init(this);
        TaldaLiaSDK.getInstance().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TaldaLiaSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TaldaLiaSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TaldaLiaSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TaldaLiaSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TaldaLiaSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaldaLiaSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TaldaLiaSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TaldaLiaSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TaldaLiaSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        TaldaLiaSDK.getInstance().onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        TaldaLiaSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TaldaLiaSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void login() {
        TaldaLiaSDK.getInstance().getUser().login();
    }

    @Override
    public void switchAccount() {
        TaldaLiaSDK.getInstance().getUser().switchLogin();
    }

    @Override
    public boolean isSwitchAccount() {
        // True only when the channel's IUser says it supports the method named "switchLogin", the
        // one switchAccount calls.
        return TaldaLiaSDK.getInstance().getUser().isSupportMethod("switchLogin");
    }

    @Override
    public void exit() {
        TaldaLiaSDK.getInstance().getUser().exit();
    }

    @Override
    public void pay(String params) {
        // params is a JSON object keyed by PayParams field names, e.g.
        // {"orderID":"A1","price":600}; an unparseable string throws IllegalArgumentException
        // here, before the channel is reached.
        TaldaLiaSDK.getInstance().getPay().pay(fromJson(params, PayParams.class));
    }

    @Override
    public void submitExtraData(String params) {
        TaldaLiaSDK.getInstance().getUser().submitExtraData(fromJson(params, UserExtraData.class));
    }

    @Override
    public String getChannel() {
        return TaldaLiaSDK.getInstance().getUser().getCurrChannel(this);
    }

    @Override
    public String getSubChannel() {
        return TaldaLiaSDK.getInstance().getUser().getSubChannel(this);
    }

    /**
     * Fills the fields of type whose names are keys of json; the others keep their defaults.
     */
    private static <T> T fromJson(String json, Class<T> type) {
        try {
            JSONObject data = new JSONObject(json);
            // newInstance needs a no-argument constructor, such as PayParams' implicit one;
            // without it the call fails as an IllegalArgumentException.
            T object = type.newInstance();
            // Only fields declared on type itself are looked at; inherited fields keep their
            // defaults.
            for (Field field : type.getDeclaredFields()) {
                if (data.has(field.getName())) {
                    // setAccessible lets the private fields of PayParams be written.
                    field.setAccessible(true);
                    // int fields are read with getInt, which also accepts a numeric string such as
                    // "600", and every other field with getString, so a long or boolean field
                    // named in the JSON makes set throw.
                    field.set(object, field.getType() == int.class
                            ? data.getInt(field.getName()) : data.getString(field.getName()));
                }
            }
            return object;
        } catch (Exception e) {
            // Any parse, reflection or type failure is rethrown unchecked with the original as its
            // cause.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void onResult(int code, String msg) {
        GameHelper.callLuaFunction("onResult", code, msg);
    }

    @Override
    public void onLoginResult(String data) {
        // Login has no code of its own, so 1 marks success and the channel's data string follows.
        GameHelper.callLuaFunction("onLoginResult", 1, data);
    }

    @Override
    public void onSwitchAccount() {
        GameHelper.callLuaFunction("onSwitchAccount", 1, "");
    }

    @Override
    public void onQueryAgeResult(int age) {
        // The age travels in the integer slot with an empty string, where the other callbacks put
        // a status.
        GameHelper.callLuaFunction("onQueryAgeResult", age, "");
    }

    @Override
    public void onExtendedFunctionInterfaceResult(int funCode, boolean success, String msg) {
        // The boolean becomes 1 or 0 and the function code is packed before the message, e.g.
        // funCode 5, success true, msg "ok" gives (1, "5:ok").
        GameHelper.callLuaFunction("onExtendedFunctionInterfaceResult", success ? 1 : 0, funCode + ":" + msg);
    }
}
