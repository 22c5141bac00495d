package com.taldalia.push;

public class TaldaLiaPush {
    public static TaldaLiaPush getInstance() { return null; }
    public void onGetToken(String token) {}
    public void onLogin() {}
}
