/*
 * Stand-in for the vivo union SDK (vivo account sign-in, billing, missed orders, role report,
 * real-name info, forum jump). No vivo service is reached: each call answers what a test set
 * through the setters below, and by default the user has not acted (no login, unpaid, exit
 * cancelled, real-name query failed, channel info ""). A paid order stays missed, per extUid
 * (openid), until reportOrderComplete names its transNo.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static VivoAccountCallback accountCallback;
    private static MissOrderEventHandler missOrderHandler;
    private static String[] account;
    private static int payResult = -1;
    private static boolean exitConfirm, isRealName, privacyAgreed;
    private static Integer age;
    private static String channelInfo = "";
    private static final Map<String, List<OrderResultInfo>> missedOrders = new HashMap<>();
    private static VivoPayInfo lastPayInfo;
    private static VivoRoleInfo lastRoleInfo;
    private static VivoConstants.JumpType lastJump;

    // Test-facing: what the user does in vivo's own screens.
    public static void setAccount(String name, String openid, String token) { account = new String[] {name, openid, token}; }
    /** 0 pays; any other code (-1 cancel, the default; -100 unknown; others failed) leaves the order unpaid. */
    public static void setPayResult(int code) { payResult = code; }
    public static void setExitConfirm(boolean confirm) { exitConfirm = confirm; }
    public static void setRealNameInfo(boolean realName, int userAge) { isRealName = realName; age = userAge; }
    public static void setChannelInfo(String info) { channelInfo = info; }

    // Test-facing: what the SDK was given.
    public static List<String> getMissedTransNos(String openid) {
        return missedOrders.getOrDefault(openid, new ArrayList<>()).stream().map(OrderResultInfo::getTransNo).collect(Collectors.toList());
    }
    public static boolean isPrivacyAgreed() { return privacyAgreed; }
    public static VivoPayInfo getLastPayInfo() { return lastPayInfo; }
    public static VivoRoleInfo getLastRoleInfo() { return lastRoleInfo; }
    public static VivoConstants.JumpType getLastJump() { return lastJump; }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) { accountCallback = callback; }
    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) { missOrderHandler = handler; }

    public static void onPrivacyAgreed(Context context) {
        Log.d(TAG, "onPrivacyAgreed");
        privacyAgreed = true;
    }

    public static void getChannelInfo(ChannelInfoCallback callback) { callback.onReadResult(channelInfo); }

    /**
     * The account callback runs at once, inside this call, and only when a test has set an
     * account; the real SDK first shows vivo's sign-in screen and answers later.
     */
    public static void login(Activity activity) {
        Log.d(TAG, "login, account set: " + (account != null));
        if (account != null && accountCallback != null) {
            accountCallback.onVivoAccountLogin(account[0], account[1], account[2]);
        }
    }

    /**
     * Answers at once, from the flag a test set; the real SDK first shows vivo's exit dialog.
     */
    public static void exit(Activity activity, VivoExitCallback callback) {
        if (exitConfirm) {
            callback.onExitConfirm();
        } else {
            callback.onExitCancel();
        }
    }

    /**
     * The pay result comes back before this method returns, with no payment screen shown; the real
     * SDK reports it later, once the user has acted in vivo's payment screen.
     */
    public static void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        Log.d(TAG, "payV2 cpOrderNo=" + info.getCpOrderNo() + " amount=" + info.getOrderAmount() + " extUid=" + info.getExtUid());
        lastPayInfo = info;
        if (payResult != 0) {
            callback.onVivoPayResult(payResult, new OrderResultInfo(null, info.getCpOrderNo()));
            return;
        }
        OrderResultInfo order = new OrderResultInfo(UUID.randomUUID().toString().replace("-", ""), info.getCpOrderNo());
        // Missed until the game reports it complete.
        missedOrders.computeIfAbsent(info.getExtUid(), k -> new ArrayList<>()).add(order);
        callback.onVivoPayResult(0, order);
    }

    public static void queryMissOrderResult(String openid) {
        List<OrderResultInfo> orders = new ArrayList<>(missedOrders.getOrDefault(openid, new ArrayList<>()));
        Log.d(TAG, "queryMissOrderResult " + openid + ": " + orders.size() + " missed");
        if (missOrderHandler != null) {
            missOrderHandler.process(orders);
        }
    }

    public static void reportOrderComplete(List<String> transNos, boolean isAbroad) {
        Log.d(TAG, "reportOrderComplete " + transNos + " isAbroad=" + isAbroad);
        for (List<OrderResultInfo> orders : missedOrders.values()) {
            orders.removeIf(order -> transNos.contains(order.getTransNo()));
        }
    }

    public static void reportRoleInfo(VivoRoleInfo info) {
        Log.d(TAG, "reportRoleInfo " + info.getRoleId() + " " + info.getRoleName() + " level " + info.getRoleLevel() + " area " + info.getServiceAreaName());
        lastRoleInfo = info;
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        if (age == null) {
            callback.onGetRealNameInfoFailed();
        } else {
            callback.onGetRealNameInfoSucc(isRealName, age);
        }
    }

    public static void jumpTo(VivoConstants.JumpType type) {
        Log.d(TAG, "jumpTo " + type);
        lastJump = type;
    }
}
