/*
 * Receives one outcome of a plugin call as a code and message.
 */
package com.taldalia.sdk.extension.plugin.listener;

public interface ResultListener {
    void onSuccessResult(int code, String msg);

    void onFailResult(int code, String msg);
}
