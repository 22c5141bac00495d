/*
 * AppActivity.pay hands it orders parsed from the game's JSON.
 */
package com.taldalia.sdk;

/**
 * A channel's payment.
 */
public interface IPay {
    void pay(PayParams payParams);

    boolean isSupportMethod(String methodName);
}
