package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import java.util.List;

public class VivoUnionSDK {
    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {}
    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {}
    public static void onPrivacyAgreed(Context context) {}
    public static void getChannelInfo(ChannelInfoCallback callback) {}
    public static void login(Activity activity) {}
    public static void exit(Activity activity, VivoExitCallback callback) {}
    public static void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback) {}
    public static void queryMissOrderResult(String openid) {}
    public static void reportOrderComplete(List<String> transNos, boolean isAbroad) {}
    public static void reportRoleInfo(VivoRoleInfo info) {}
    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {}
    public static void jumpTo(VivoConstants.JumpType type) {}
}
