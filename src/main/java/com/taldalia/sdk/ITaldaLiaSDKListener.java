/*
 * TaldaLiaSDK forwards its result methods here one to one, without a null check, so a listener
 * must be set before any result.
 */
package com.taldalia.sdk;

/**
 * Receives TaldaLiaSDK's results; the game activity sets it.
 */
public interface ITaldaLiaSDKListener {
    void onResult(int code, String msg);

    void onLoginResult(String data);

    void onSwitchAccount();

    void onQueryAgeResult(int age);

    void onExtendedFunctionInterfaceResult(int funCode, boolean success, String msg);
}
