/*
 * An eagerly created singleton whose token starts as "" and is replaced by each onGetToken;
 * onLogin only logs the token it currently holds.
 */
package com.taldalia.push;

import com.taldalia.sdk.log.TaldaLiaLog;

/**
 * The SDK's push side: keeps the channel's push token and binds it to the user who logs in.
 */
public class TaldaLiaPush {
    private static final TaldaLiaPush instance = new TaldaLiaPush();
    private String token = "";

    public static TaldaLiaPush getInstance() {
        return instance;
    }

    public void onGetToken(String token) {
        this.token = token;
        TaldaLiaLog.d("TaldaLiaPush.onGetToken: " + token);
    }

    public void onLogin() {
        TaldaLiaLog.d("TaldaLiaPush.onLogin: token=" + token);
    }
}
