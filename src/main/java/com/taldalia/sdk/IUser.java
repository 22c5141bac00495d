/*
 * A channel's account operations. AppActivity reaches login, switchLogin, exit, submitExtraData
 * and the channel getters through TaldaLiaSDK.getUser. AppActivity.isSwitchAccount asks
 * isSupportMethod with the method's own name, "switchLogin". The void calls return nothing;
 * TaldaLiaSDK's onLoginResult, onSwitchAccount and related methods are the path by which results
 * reach the game.
 */
package com.taldalia.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * A channel's account functions.
 */
public interface IUser {
    boolean isSupportMethod(String method);

    void login();

    void switchLogin();

    void logout();

    void submitExtraData(UserExtraData data);

    void exit();

    String getCurrChannel(Context context);

    String getSubChannel(Context context);

    void queryAge(int ageType);

    void userExtraMethodEntrance(int iMethodType);

    void loginCustom(String str);

    void postGiftCode(String str);

    void scanningFunction(Context context, String code);

    void queryProducts();

    void realNameRegister();

    void queryBindPhone(int nType);

    void queryAntiAddiction();

    String querySwitchStatus(JSONObject params);

    boolean showAccountCenter();

    String getADParams(Context context);

    void realName();

    String getChannelDealer(Context context);

    void SpecialPrivilegeDetection(int i);

    void extendedFunctionInterface(Context context, int funCode, String funParams);

    String parameterObtainInterface(Context context, int funCode, String params);

    void extEventFunc(String eventJsonInfo);
}
