/*
 * A short-lived activity that receives a share's outcome: onCreate passes its launching intent to
 * a fresh API object, which calls back onResp with the response, and then finishes at once.
 */
package com.game.core;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's answer to a share: the response code (BaseResp.errCode, 0 = sent, -2 = cancelled)
 * goes to Lua as wx_share_result.
 */
public class WXEntryActivityOld extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, GameHelper.WX_APPID, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The transaction set in WxShare.send, the share kind followed by the send time, goes
        // along as the message so Lua can tell which share answered.
        GameHelper.callLuaFunction("wx_share_result", resp.errCode, resp.transaction);
    }
}
