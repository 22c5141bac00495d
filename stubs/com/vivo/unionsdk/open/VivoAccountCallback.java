/* Stand-in for the vivo union SDK's VivoAccountCallback. */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String userName, String openid, String authToken);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
