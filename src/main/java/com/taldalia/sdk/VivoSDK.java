/*
 * Connects the vivo union SDK and vivo push to the TaldaLiaSDK host through one lazily created
 * instance. initSDK reads the vivo app id, registers this object for vivo account events, installs
 * activity lifecycle hooks and an event listener, then starts the privacy agreement check. The
 * listener finishes vivo setup (channel info, push, launch intent) and records privacy agreement
 * when the matching events arrive. Logins reach onVivoAccountLogin, which stores openid and sends
 * login JSON to TaldaLiaSDK. pay asks TaldaLiaSDK for a server signature, then builds a
 * VivoPayInfo from appID, openid and that signature and hands it to realPay.
 */
package com.taldalia.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.taldalia.game.IntegratedataSDK;
import com.taldalia.push.TaldaLiaPush;
import com.taldalia.sdk.extension.plugin.activity.PrivacyActivity;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.SharedPreferencesUtils;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the vivo union SDK to TaldaLiaSDK. It registers itself as the vivo account callback, so
 * vivo logins arrive in onVivoAccountLogin and are forwarded to TaldaLiaSDK as JSON.
 */
public class VivoSDK implements VivoAccountCallback {
    private static final String TAG = "TaldaLiaSDK_VIVOSDK";
    
    /**
     * Read from the VIVO_APPID channel parameter in parseSDKParams and used as the app id of the
     * payments built in pay.
     */
    private String appID;
    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static VivoSDK instance = null;
    /**
     * Public and static: set by every onVivoAccountLogin and sent as the external uid in pay; null
     * until the first login.
     */
    public static String openid;//唯一标识
    /**
     * Becomes true only on the privacy-agreed event handled in initSDK and is never reset; onStart
     * reports it to the activity as window focus.
     */
    private boolean privacyAgreed;
    /**
     * In-memory cache of the push registration id; "" means nothing is loaded yet, see
     * getPushRegId.
     */
    private String pushRegId = "";
    /**
     * vivo channel info, filled in asynchronously by the getChannelInfo callback; logins that come
     * before that callback send "" as ad_id.
     */
    private String  channelInfo = "";

    private VivoSDK() {
    }

    public static VivoSDK getInstance() {

        if (instance == null) {
            instance = new VivoSDK();
        }
        return instance;
    }

    /**
     * Order matters: the app id is parsed before the no-argument initSDK runs, so it is set before
     * the privacy flow and any payment.
     */
    public void initSDK(SDKParams params) {
        this.parseSDKParams(params);
        this.initSDK();
    }

    private void parseSDKParams(SDKParams params) {
        this.appID = params.getString("VIVO_APPID");
        Log.d("TaldaLiaSDK", "VIVO_APPID" + " = " + this.appID);
    }

    /**
     * getContext() is used as an Activity here and below (onWindowFocusChanged, getIntent,
     * finish), so TaldaLiaSDK must hold an activity before this runs.
     */
    private void initSDK() {
        Log.d("TaldaLiaSDK", "initSDK context = " + TaldaLiaSDK.getInstance().getContext());

        //　新增宿主账号登录回调接口
        VivoUnionSDK.registerAccountCallback(TaldaLiaSDK.getInstance().getContext(), this);

        // Only onStart, onDestroy and onActivityResult do anything; the other lifecycle hooks are
        // empty.
        TaldaLiaSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter()
        {

            @Override
            public void onCreate()
            {

            }

            @Override
            public void onCreate(Bundle savedInstanceState)
            {


            }

            @Override
            public void onStart() {
                TaldaLiaLog.d("onStart");
                // Until privacy is agreed the activity is told it has lost focus, and afterwards
                // that it has focus; this runs on every start, not just the first.
                if (privacyAgreed) {
                    TaldaLiaLog.d("onStart: t");
                    TaldaLiaSDK.getInstance().getContext().onWindowFocusChanged(true);
                } else {
                    TaldaLiaLog.d("onStart: f");
                    TaldaLiaSDK.getInstance().getContext().onWindowFocusChanged(false);
                }
            }

            @Override
            public void onRestart()
            {

            }

            @Override
            public void onResume()
            {

            }

            @Override
            public void onPause()
            {

            }

            @Override
            public void onStop()
            {

            }

            @Override
            public void onDestroy()
            {
                // Destroying the host activity ends the whole process with status 0, so nothing
                // after onDestroy runs in this process.
                System.exit(0);
            }

            @Override
            public void onNewIntent(Intent intent)
            {

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                TaldaLiaLog.d("onActivityResult, requestCode=" + requestCode + ", resultCode=" + resultCode);
            }

            @Override
            public void onBackPressed()
            {

            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus)
            {

            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
            }
        });

        TaldaLiaLog.d("onUserAgreed()");
        //隐私协议
        EventHandler.getInstance().addListener(new IEventListener() {
            @Override
            public void onEvent(Context ctx, int event, boolean isSuc, String msg, Object param) {
                // Events other than these three are ignored. Each case logs and returns on an
                // exception, so a failure stops only that event's handling.
                switch (event) {
                    // Logs the call as TaldaLiaUser.postInit and runs the rest of the vivo setup;
                    // channel info, push and the init result all depend on reaching this case.
                    case 991005:
                        try {
                            EventHandler.getInstance().makeCallLog("TaldaLiaUser.postInit");

                            initVivoSDK();
                        } catch (Exception e) {
                            TaldaLiaLog.e("EventHandler onEvent error: " + e.toString());
                            return;
                        }
                        break;
                    // Forwards the event to TaldaLiaPush.onLogin.
                    case 991001:
                        try {
                            EventHandler.getInstance().makeCallLog("TaldaLiaPush.onLogin");
                            TaldaLiaPush.getInstance().onLogin();
                        } catch (Exception e) {
                            TaldaLiaLog.e("EventHandler onEvent error: " + e.toString());
                            return;
                        }
                        break;
                    case 991004:
                        try {
                            // The flag is set before the vivo call, so onStart reports focus even
                            // if onPrivacyAgreed throws; that inner exception is only printed.
                            privacyAgreed = true;

                            try {
                                TaldaLiaLog.d("同意协议......");
                                VivoUnionSDK.onPrivacyAgreed(TaldaLiaSDK.getInstance().getContext());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            TaldaLiaLog.e("EventHandler onEvent error: " + e.toString());
                            return;
                        }
                        break;
                    default:
                        break;
                }

            }

        });



        // Called last, after the listener is added, so the listener is already in place when the
        // agreement check begins.
        PrivacyActivity.checkAndShowAgreement();
    }

    /**
     * Starts its steps one after another and reports init success at once, without waiting for the
     * channel info or push callbacks.
     */
    private void initVivoSDK() {
        try {
            // Asynchronous: the result goes both to IntegratedataSDK under the key
            // vivo_channel_info and to the channelInfo field that login sends as ad_id.
            VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
                @Override
            public void onReadResult(String cInfo) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("vivo_channel_info", cInfo);

                    IntegratedataSDK.getInstance().setExtensionParams(map);

                    TaldaLiaLog.d("initVivoSDK: channelInfo=" + cInfo);
                    channelInfo = cInfo;
                }
            });
        } catch (Exception e) {
            TaldaLiaLog.e("VivoUnionSDK.getChannelInfo error: " + e.getMessage());
        }



        // A VivoPushException from initialize is logged and turnOnPush is still attempted.
        try {
            PushClient.getInstance(TaldaLiaSDK.getInstance().getApplication()).initialize();
        } catch (VivoPushException e) {
            TaldaLiaLog.d("error: " + e);
            e.printStackTrace();
        }
        PushClient.getInstance(TaldaLiaSDK.getInstance().getApplication()).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                TaldaLiaLog.d("current statusCode: " + state);
                // Only state 0 reads the registration id; any other state is just logged. The id
                // is sent to TaldaLiaPush but not stored through setPushRegId.
                if (state == 0) {
                    TaldaLiaLog.d("打开Push开关");

                    String regId = PushClient.getInstance(TaldaLiaSDK.getInstance().getApplication()).getRegId();
                    TaldaLiaLog.d("当前Application的regId = " + regId);
                    // An empty regId is not forwarded, so TaldaLiaPush gets no token on that start.
                    if (!TextUtils.isEmpty(regId)) {
                        TaldaLiaPush.getInstance().onGetToken(regId);
                    } else {
                        TaldaLiaLog.d("regId 为空");
                    }
                }
            }
        });

        // Passes the launch intent to VivoUtils, which saves any push task id and query data it
        // carries.
        VivoUtils.getIntentData(TaldaLiaSDK.getInstance().getContext().getIntent());


        // Code 1 tells TaldaLiaSDK that init succeeded.
        TaldaLiaSDK.getInstance().onResult(1, "init success");
    }

    /**
     * Called by vivo after a login. The JSON holds openid, name, token, user_id (the openid again)
     * and ad_id: openid "u1", name "n", token "t" give openid u1, name n, token t, user_id u1 and
     * ad_id "" if channel info has not arrived yet.
     */
    public void onVivoAccountLogin(String userName, String openid, String userToken) {
        Log.d("TaldaLiaSDK", "onVivoAccountLogin");
        VivoSDK.openid = openid;
        JSONObject jsonobj = new JSONObject();
        TaldaLiaLog.d("vivo onVivoAccountLogin: openid=" + openid + ", channelInfo=" + channelInfo);
        try {
            jsonobj.put("openid", openid);
            jsonobj.put("name", userName);
            jsonobj.put("token", userToken);
            jsonobj.put("user_id", openid);
            jsonobj.put("ad_id", channelInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TaldaLiaSDK.getInstance().onLoginResult(jsonobj.toString());

        // Run after every login with the same openid, to ask vivo for order results that were
        // missed.
        queryMissOrderResult(openid);
    }

    /**
     * Cancelling immediately reopens the vivo login. No cancel result is passed to TaldaLiaSDK.
     */
    public void onVivoAccountLoginCancel() {

        Log.d("TaldaLiaSDK", "onVivoAccountLoginCancel");
        login();
    }

    /**
     * Only logged. TaldaLiaSDK is not told of the logout here.
     */
    @Override
    public void onVivoAccountLogout(int code) {
        Log.d("TaldaLiaSDK", "onVivoAccountLogout");
    }


    /**
     * Opens the vivo login UI; the result comes back through onVivoAccountLogin or
     * onVivoAccountLoginCancel, and the latter reopens it.
     */
    public void login() {
        Log.d("TaldaLiaSDK", "vivo login");
        VivoUnionSDK.login(TaldaLiaSDK.getInstance().getContext());
    }

    /**
     * Does not call vivo. The switch is left to TaldaLiaSDK.onSwitchAccount.
     */
    public void switchLogin() {
        Log.d("TaldaLiaSDK", "switchLogin");
        TaldaLiaSDK.getInstance().onSwitchAccount();
    }

    /**
     * Does not log out of the vivo account: it runs the same exit flow as exit.
     */
    public void logout() {
        Log.d("TaldaLiaSDK", "logout");
        exit();
    }

    /**
     * Confirming finishes the host activity; cancelling does nothing. Finishing leads to
     * onDestroy, where the lifecycle hook above ends the process.
     */
    public void exit() {
        Log.d("TaldaLiaSDK", "exit");
        VivoUnionSDK.exit(TaldaLiaSDK.getInstance().getContext(), new VivoExitCallback() {
            @Override
            public void onExitCancel() {
            }

            @Override
            public void onExitConfirm() {
                //退出App确认操作处理逻辑
                TaldaLiaSDK.getInstance().getContext().finish();
            }
        });
    }


    /**
     * Two steps: build a sign request for TaldaLiaSDK's sign task, then in its callback build the
     * VivoPayInfo and call realPay.
     */
    public void pay(final PayParams data) {
        final Map<String, String> map = new HashMap<>();
        String strSpecialInfo = data.getExtData();
        String limitNum = "", cycleStart = "", cycleEnd = "";

        // extData, when present, is JSON with limitNum, cycleStart and cycleEnd. getString throws
        // at the first missing key, so keys read before it keep their values and later ones stay
        // "": with only limitNum present, limitNum is set and both cycle values are empty.
        if (strSpecialInfo != null) {
            TaldaLiaLog.d("getExtData: " + strSpecialInfo);

            try {
                JSONObject jsonObject = new JSONObject(strSpecialInfo);
                limitNum = jsonObject.getString("limitNum");
                cycleStart = jsonObject.getString("cycleStart");
                cycleEnd = jsonObject.getString("cycleEnd");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        TaldaLiaLog.d("limitNum:" + limitNum +
                " cycleStart:" + cycleStart +
                " cycleEnd:" + cycleEnd +
                " productId:" + data.getProductId() +
                " roleId:" + data.getRoleId());

        map.put("channelID", "" + TaldaLiaSDK.getInstance().getCurrChannelId());
        map.put("orderId", data.getOrderID());
        map.put("isNewSign", "true");

        // A non-empty limitNum marks a limited purchase: roleId is added to the sign request, and
        // later the role id and limit fields go into the pay info.
        if (!limitNum.equals("")) {
            map.put("roleId", data.getRoleId());
        }

        Log.d("TaldaliaSDK", "Vivo Pay getSignMap = " + map.toString());

        // Copies held for the callback, which needs effectively final values.
        final String finalLimitNum = limitNum;
        final String finalCycleStart = cycleStart;
        final String finalCycleEnd = cycleEnd;
        TaldaLiaSDK.getInstance().startSignTask(map, new IGetPaySign() {
            public void onGetPaySignResult(String paySign) {
                Log.d("TaldaliaSDK", "getPaySign = " + paySign);
                String accessKey = "", trans = "", notifyUrl = "";
                try {
                    // paySign is JSON whose sign field is itself a JSON string holding transNo,
                    // accessKey and notifyUrl, so it is parsed twice. On a parse error the values
                    // not yet read stay "" and the order is still built.
                    JSONObject signResult = new JSONObject(paySign);
                    Log.d("TaldaliaSDK", "jsonObject1.sign = " + signResult.getString("sign"));
                    JSONObject sign = new JSONObject(signResult.getString("sign"));
                    trans = sign.getString("transNo");
                    accessKey = sign.getString("accessKey");
                    notifyUrl = sign.getString("notifyUrl");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("TaldaliaSDK", "trans=" + trans + " k=" + accessKey + " notifyUrl=" + notifyUrl);
                // The server transNo becomes the cp order number and accessKey the vivo signature;
                // price becomes a string by concatenation, and the uid is the openid from the last
                // login.
                VivoPayInfo.Builder infoBuilder = new VivoPayInfo.Builder()
                        .setAppId(appID)
                        .setCpOrderNo(trans)
                        .setNotifyUrl(notifyUrl).setOrderAmount("" + data.getPrice())
                        .setProductDesc(data.getProductDesc()).setProductName(data.getProductName())
                        .setVivoSignature(accessKey)
                        .setExtUid(openid);
                if (!finalLimitNum.equals("")) {
                    infoBuilder.setRoleId(data.getRoleId())
                            .appendExtParams("productId", data.getProductId())
                            .appendExtParams("limitNum", finalLimitNum)
                            .appendExtParams("cycleStart", finalCycleStart)
                            .appendExtParams("cycleEnd", finalCycleEnd);
                }
                VivoPayInfo vivoinfo = infoBuilder.build();
                realPay(vivoinfo, trans);
            }
        });
    }

    /**
     * Results are shown only as toasts; TaldaLiaSDK gets no pay result here. CpOrderNumber is used
     * only in the log.
     */
    public void realPay(final VivoPayInfo vivoinfo, final String CpOrderNumber) {
        VivoUnionSDK.payV2(TaldaLiaSDK.getInstance().getContext(), vivoinfo, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
                String vivo_transno = orderResultInfo.getTransNo();
                TaldaLiaLog.d("vivoTransNo=" + vivo_transno + " CpOrderNumber=" + CpOrderNumber);
                // Code 0 is success, and the vivo transNo is reported complete at once with
                // is_abroad false; -1 is cancel, -100 an unknown state, anything else failure.
                if (code == 0) {
                    Toast.makeText(TaldaLiaSDK.getInstance().getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                    List<String> transNoList = new ArrayList<>();
                    transNoList.add(vivo_transno);
                    reportOrderComplete(transNoList,false);
                } else if (code == -1) {
                    Toast.makeText(TaldaLiaSDK.getInstance().getContext(), "取消支付", Toast.LENGTH_SHORT).show();
                } else if (code == -100) {
                    Toast.makeText(TaldaLiaSDK.getInstance().getContext(), "未知状态，请查询订单", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TaldaLiaSDK.getInstance().getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Passes straight to vivo; it is also called after every login.
     */
    public void queryMissOrderResult(String openid) {
        TaldaLiaLog.d("queryMissOrderResult...");
        VivoUnionSDK.queryMissOrderResult(openid);
    }

    public void reportOrderComplete(List<String> transNoList, boolean is_abroad) {
        TaldaLiaLog.d("reportOrderComplete...");
        VivoUnionSDK.reportOrderComplete(transNoList, is_abroad);
    }

    /**
     * Only role creation (2) and entering the game (3) are reported to vivo, and other types are
     * ignored. Level and server id become strings by concatenation, so level 10 is sent as "10".
     */
    public void submitGameData(UserExtraData data) {
        Log.d("TaldaLiaSDK", "submitGameData dataType = " + data.getDataType());

        final int GameDataType_CREATE_ROLE = 2;     //创建角色
        final int GameDataType_ENTER_GAME = 3;      //登录进入游戏

        if (data.getDataType() == GameDataType_CREATE_ROLE || data.getDataType() == GameDataType_ENTER_GAME) {
            VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(data.getRoleID(), data.getRoleLevel() + "", data.getRoleName(), data.getServerID() + "", data.getServerName()));
        }
    }

    /**
     * Reports the age to TaldaLiaSDK only for real-name users; a user without real name and a
     * failed query both report -1.
     */
    public void queryAge() {
        TaldaLiaLog.d("queryAge");

        VivoUnionSDK.getRealNameInfo(TaldaLiaSDK.getInstance().getContext(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                TaldaLiaLog.d("onGetRealNameInfoSucc:isRealName=" + isRealName + " age=" + age);
                if (isRealName) {
                    TaldaLiaSDK.getInstance().onQueryAgeResult(age);
                } else {
                    TaldaLiaSDK.getInstance().onQueryAgeResult(-1);
                }
            }

            @Override
            public void onGetRealNameInfoFailed() {
                TaldaLiaSDK.getInstance().onQueryAgeResult(-1);
            }
        });
    }

    public void openForum() {
        TaldaLiaLog.d("openForum...");
        VivoUnionSDK.jumpTo(VivoConstants.JumpType.FORUM);
    }

    /**
     * Empty ids are ignored, so an earlier stored id is kept. Otherwise the id is cached in memory
     * and saved under the pushRegId preference.
     */
    public void setPushRegId(Context context, String regId) {
        TaldaLiaLog.d("setPushRegId: " + regId);
        if(TextUtils.isEmpty(regId)) {
            return;
        }
        pushRegId = regId;
        SharedPreferencesUtils.setParam(context, "pushRegId", regId);
    }

    /**
     * Checks memory first; if it is empty, reads the pushRegId preference with "" as the default
     * and caches what it finds. Any error while reading returns "" without caching.
     */
    public String getPushRegId() {
        if (!TextUtils.isEmpty(pushRegId)) {
            return pushRegId;
        } else {
            try{
                pushRegId = (String)SharedPreferencesUtils.getParam(TaldaLiaSDK.getInstance().getContext(), "pushRegId", "");
                return pushRegId;
            } catch (Exception e) {
                TaldaLiaLog.e("setPushRegId error: " + e.getMessage());
                return "";
            }
        }
    }
}
