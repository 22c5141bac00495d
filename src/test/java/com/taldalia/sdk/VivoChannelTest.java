/*
 * Exercises the vivo channel through GameHelper.sdkCallFunc and TaldaLiaSDK's user object. It
 * steers VivoUnionSDK with static setters such as setAccount and setPayResult, and reads back what
 * reached Lua, the log, toasts and StandInServer's recorded requests. Each test builds a fresh
 * AppActivity after storing privacyAgreed. lastLua reads the newest recorded call because Lua
 * keeps every call made in the JVM.
 */
package com.taldalia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.eltedex.md.AppActivity;
import com.eltedex.md.Lua;
import com.game.core.GameHelper;
import com.taldalia.sdk.utils.SharedPreferencesUtils;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import xcrash.upload.HttpHelper;

/**
 * The game's SDK calls through AppActivity to the vivo channel, after the privacy
 * agreement was given on an earlier start.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoChannelTest {
    private final StandInServer server = StandInServer.start();
    private AppActivity game;

    @Before
    public void start() {
        Lua.listen();
        // Storing privacyAgreed before the activity is built keeps it from opening the privacy
        // agreement.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "privacyAgreed", true);
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static int sdk(String funcName, String arg1) {
        return GameHelper.sdkCallFunc(funcName, arg1, 0, 0, "");
    }

    /**
     * Throws on an empty list, so callers rely on an earlier call having reached Lua.
     */
    private static String lastLua() {
        List<String> calls = Lua.calls();
        return calls.get(calls.size() - 1);
    }

    private static void login(String openid) {
        VivoUnionSDK.setAccount("ann", openid, "tok");
        sdk("login", "");
    }

    @Test
    public void loginHandsTheAccountToLuaAndCancelAsksAgain() throws Exception {
        VivoUnionSDK.setAccount("ann", "open-4", "tok-4");
        // Only the cancel callback is fired, yet the account set just before it reaches Lua with
        // code 1, so a cancel leads to a new login.
        VivoSDK.getInstance().onVivoAccountLoginCancel();

        assertTrue(lastLua(), lastLua().startsWith("onLoginResult(1, {"));
        // Cuts the JSON out of "onLoginResult(1, {...})" by dropping the prefix and the closing
        // parenthesis.
        JSONObject account = new JSONObject(lastLua().substring("onLoginResult(1, ".length(), lastLua().length() - 1));
        assertEquals("open-4", account.getString("openid"));
        assertEquals("open-4", account.getString("user_id"));
        assertEquals("tok-4", account.getString("token"));
        String log = ShadowLog.getLogsForTag("TaldaLiaSDK").toString();
        assertTrue(log, log.contains("TaldaLiaPush.onLogin"));
        // The login also reports to TaldaLiaPush and queries missed orders; both are visible only
        // through these log lines.
        assertTrue(log, log.contains("queryMissOrderResult..."));
    }

    @Test
    public void switchAccountLogoutAndExit() {
        assertEquals(1, sdk("isSwitchAccount", ""));
        sdk("switchAccount", "");
        assertEquals("onSwitchAccount(1, )", lastLua());
        TaldaLiaSDK.getInstance().getUser().logout();
        // logout leaves the activity running; exit with the confirmation set finishes it.
        assertFalse(game.isFinishing());
        VivoUnionSDK.setExitConfirm(true);
        sdk("exit", "");
        assertTrue(game.isFinishing());
    }

    private void pay(String params) throws Exception {
        // Counts toasts before the call, then polls for up to 10 s (200 rounds of 50 ms) until a
        // new one shows, because the pay result is shown as a toast after an asynchronous sign
        // request.
        int toasts = ShadowToast.shownToastCount();
        sdk("pay", params);
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void payUsesTheServersSignAndAddsTheLimitedPurchaseFields() throws Exception {
        login("open-6");
        VivoUnionSDK.setPayResult(0);
        // extData is a JSON string inside the order JSON; its limitNum, cycleStart and cycleEnd
        // end up in the pay info's ext params next to productId.
        pay("{\"orderID\":\"o-1\",\"price\":600,\"productId\":\"gem60\",\"productName\":\"60 gems\",\"roleId\":\"r-9\","
                + "\"extData\":\"{\\\"limitNum\\\":\\\"2\\\",\\\"cycleStart\\\":\\\"1\\\",\\\"cycleEnd\\\":\\\"7\\\"}\"}");
        List<String> sent = server.received("/pay/sign");
        assertTrue(sent.get(0), sent.get(0).contains("roleId=r-9") && sent.get(0).contains("channelID=1001"));
        // The server answers an order again with the same sign.
        CompletableFuture<String> answer = new CompletableFuture<>();
        // Re-posting the first request body shows what the server signed, so its sign fields can
        // be compared with what was handed to VivoUnionSDK.
        HttpHelper.post("https://localhost:18443/pay/sign", sent.get(0), new HttpHelper.Callback() {
            public void onSuccess(String result) {
                answer.complete(result);
            }

            public void onFailure(String result) {
                answer.complete(result);
            }
        });
        // The response's sign field is itself a JSON string holding transNo, accessKey and
        // notifyUrl.
        JSONObject sign = new JSONObject(new JSONObject(answer.get(10, TimeUnit.SECONDS)).getString("sign"));
        VivoPayInfo info = VivoUnionSDK.getLastPayInfo();
        assertEquals(sign.getString("transNo"), info.getCpOrderNo());
        assertEquals(sign.getString("accessKey"), info.getVivoSignature());
        assertEquals(sign.getString("notifyUrl"), info.getNotifyUrl());
        assertEquals("105000000", info.getAppId());
        assertEquals("600", info.getOrderAmount());
        assertEquals("open-6", info.getExtUid());
        assertEquals("r-9", info.getRoleId());
        assertEquals("{productId=gem60, limitNum=2, cycleStart=1, cycleEnd=7}", info.getExtParams().toString());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(VivoUnionSDK.getMissedTransNos("open-6").isEmpty());

        VivoUnionSDK.setPayResult(-1);
        pay("{\"orderID\":\"o-2\",\"price\":100,\"roleId\":\"r-9\"}");
        sent = server.received("/pay/sign");
        // Index 2, not 1, because the test's own re-post above was recorded as the second
        // /pay/sign request. This order has roleId in its params, yet neither the sign request nor
        // the pay info carries one.
        assertFalse(sent.get(2), sent.get(2).contains("roleId"));
        assertNull(VivoUnionSDK.getLastPayInfo().getRoleId());
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missedOrdersAreReportedCompleteAtLogin() {
        VivoUnionSDK.setPayResult(0);
        // Calling payV2 directly, with no login, records T1 as missed for open-7; the next login
        // for that openid reports it complete and clears the list.
        VivoUnionSDK.payV2(game, new VivoPayInfo.Builder().setCpOrderNo("T1").setExtUid("open-7").build(),
                (code, order) -> { });
        assertEquals(1, VivoUnionSDK.getMissedTransNos("open-7").size());
        login("open-7");
        assertTrue(VivoUnionSDK.getMissedTransNos("open-7").isEmpty());
    }

    @Test
    public void roleDataAgeForumStoreAndSupportedMethods() {
        // dataType 1 submits no role info; dataType 3 maps roleID, roleLevel, serverID and
        // serverName onto it.
        sdk("submitExtraData", "{\"dataType\":1,\"roleID\":\"r0\"}");
        assertNull(VivoUnionSDK.getLastRoleInfo());
        sdk("submitExtraData", "{\"dataType\":3,\"roleID\":\"r1\",\"roleLevel\":12,\"serverID\":5,\"serverName\":\"S5\"}");
        assertEquals("r1 12 5 S5", VivoUnionSDK.getLastRoleInfo().getRoleId() + " " + VivoUnionSDK.getLastRoleInfo().getRoleLevel()
                + " " + VivoUnionSDK.getLastRoleInfo().getServiceAreaId() + " " + VivoUnionSDK.getLastRoleInfo().getServiceAreaName());

        IUser user = TaldaLiaSDK.getInstance().getUser();
        // The age is -1 unless real-name info is set as verified; then it is the age given.
        user.queryAge(0);
        assertEquals("onQueryAgeResult(-1, )", lastLua());
        VivoUnionSDK.setRealNameInfo(true, 20);
        user.queryAge(0);
        assertEquals("onQueryAgeResult(20, )", lastLua());
        VivoUnionSDK.setRealNameInfo(false, 20);
        user.queryAge(0);
        assertEquals("onQueryAgeResult(-1, )", lastLua());

        user.userExtraMethodEntrance(6);
        assertEquals(VivoConstants.JumpType.FORUM, VivoUnionSDK.getLastJump());

        user.extendedFunctionInterface(game, 8, "");
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals("market://details?id=com.eltedex.md com.bbk.appstore", store.getDataString() + " " + store.getPackage());
        assertTrue(lastLua(), lastLua().startsWith("onExtendedFunctionInterfaceResult(1, 8:"));
        // With checkActivities on, Robolectric throws for an intent that no activity resolves, so
        // the same call now reports code 0.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        user.extendedFunctionInterface(game, 8, "");
        assertTrue(lastLua(), lastLua().startsWith("onExtendedFunctionInterfaceResult(0, 8:"));

        assertTrue(user.isSupportMethod("queryAge"));
        assertFalse(user.isSupportMethod("pay"));
    }
}
