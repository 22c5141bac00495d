/*
 * TaldaLiaSDK.startSignTask calls it on the main thread, with "" on failure.
 */
package com.taldalia.sdk;

/**
 * Receives the body of the sign server's answer.
 */
public interface IGetPaySign {
    void onGetPaySignResult(String paySign);
}
