/*
 * Implements the host's IUser interface for the vivo channel by passing account, exit, role data,
 * age and forum calls to the VivoSDK singleton. Creating it starts vivo setup with the host's
 * channel parameters. Channel ids come from TaldaLiaSDK, the dealer name is fixed, and most other
 * interface methods are empty or return fixed defaults. Extended functions go to the plugin system
 * first and fall back to an app store jump.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.content.Context;

import com.taldalia.sdk.extension.plugin.TaldaLiaExtraPlugin;
import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.Arrays;

import org.json.JSONObject;

public class VivoUser implements IUser {
    /**
     * Only these names make isSupportMethod return true; userExtraMethodEntrance and
     * extendedFunctionInterface are not among them.
     */
    private String[] supportedMethods = {
            "login",
            "switchLogin",
            "logout",
            "exit",
            "submitExtraData",
            "getCurrChannel",
            "getSubChannel",
            "queryAge",
    };

    /**
     * Setup failures are only printed, so the object is still created if vivo setup threw.
     */
    public VivoUser(Activity context) {
        try {
            VivoSDK.getInstance().initSDK(TaldaLiaSDK.getInstance().getChannelInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(this.supportedMethods, method);
    }

    @Override
    public void login() {
        VivoSDK.getInstance().login();
    }

    @Override
    public void switchLogin() {
        VivoSDK.getInstance().switchLogin();
    }

    @Override
    public void logout() {
        VivoSDK.getInstance().logout();
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        VivoSDK.getInstance().submitGameData(data);
    }

    @Override
    public void exit() {
        VivoSDK.getInstance().exit();
    }

    @Override
    public String getCurrChannel(Context context) {
        // The numeric channel id is returned as a string.
        return "" + TaldaLiaSDK.getInstance().getCurrChannelId();
    }

    @Override
    public String getSubChannel(Context context) {
        return "" + TaldaLiaSDK.getInstance().getSubChannelId();
    }

    @Override
    public void queryAge(int ageType) {
        TaldaLiaLog.d("User.queryAge");
        // ageType is not used; the vivo query takes no type.
        VivoSDK.getInstance().queryAge();
    }

    @Override
    public void userExtraMethodEntrance(int iMethodType) {
        TaldaLiaLog.d("userExtraMethodEntrance:code=" + iMethodType);
        // 6: open the vivo forum
        if (iMethodType == 6) {
            VivoSDK.getInstance().openForum();
        }
    }

    @Override
    public void loginCustom(String str) {

    }

    @Override
    public void postGiftCode(String str) {

    }

    @Override
    public void scanningFunction(Context context, String code) {
        TaldaLiaLog.d("scanningFunction " + code);
    }

    @Override
    public void queryProducts() {

    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void queryBindPhone(int nType) {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public String querySwitchStatus(JSONObject params) {
        // No switch status is offered; this always returns null.
        return null;
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public String getADParams(Context context) {
        return "";
    }

    @Override
    public void realName() {

    }

    @Override
    public String getChannelDealer(Context context) {
        // Constant dealer name for this channel.
        return "vivo";
    }

    @Override
    public void SpecialPrivilegeDetection(int i) {

    }

    @Override
    public void extendedFunctionInterface(Context context, int funCode, String funParams) {
        TaldaLiaLog.d("LeLanUser.extendedFunctionInterface() code=" + funCode + " msg=" + funParams);
        // Plugins get the first chance; if one handles the code, nothing below runs.
        if (TaldaLiaPlugins.getInstance().handleExtendedFunction(context, funCode, funParams)) {
            return;
        }
        // Codes other than 8 get no handling and no result callback.
        switch (funCode){
            // 8: jump to the app store page
            case 8:
                // Opens the store page for this app's own package in the named store app; success
                // and failure are both reported back with the same funCode.
                TaldaLiaExtraPlugin.jumpToStore(TaldaLiaSDK.getInstance().getContext(), TaldaLiaSDK.getInstance().getContext().getPackageName(), "com.bbk.appstore", new ResultListener() {
                    @Override
                    public void onSuccessResult(int code, String msg) {
                        TaldaLiaLog.d("jumpToStore.onSuccess: code=" + code + " msg=" + msg);
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(funCode, true, msg);
                    }

                    @Override
                    public void onFailResult(int code, String msg) {
                        TaldaLiaLog.d("jumpToStore.onFail: code=" + code + " msg=" + msg);
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(funCode, false, msg);
                    }
                });
                break;
        }
    }

    @Override
    public String parameterObtainInterface(Context context, int funCode, String params) {
        return null;
    }

    @Override
    public void extEventFunc(String eventJsonInfo) {
    }
}
