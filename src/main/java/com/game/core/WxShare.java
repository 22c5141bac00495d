/*
 * init must run first: it keeps the activity and creates and registers the WeChat API with the
 * game's app id. Each share method builds a WXMediaMessage for text, an image file or a web page.
 * send wraps the message in a request tagged with its kind and the current time and hands it to
 * WeChat. That tag is the transaction that WXEntryActivityOld passes to Lua with the answer.
 */
package com.game.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares to WeChat. scene: SendMessageToWX.Req.WXSceneSession (0, a chat), WXSceneTimeline (1,
 * moments) or WXSceneFavorite (2). scale: the thumbnail is the picture (the app icon for a web
 * page) shrunk by this factor.
 */
public class WxShare {
    private static final String TAG = "WxShare";
    private static WxShare instance;
    private Activity activity;
    private IWXAPI api;

    public static WxShare getInstance() {
        if (instance == null) {
            instance = new WxShare();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        api = WXAPIFactory.createWXAPI(activity, GameHelper.WX_APPID, true);
        Log.d(TAG, "registerApp " + GameHelper.WX_APPID + ": " + api.registerApp(GameHelper.WX_APPID));
    }

    public void shareText(int scene, String text) {
        WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
        msg.description = text;
        send("text", scene, msg);
    }

    public void sharePhoto(int scene, int scale, String path) {
        Bitmap bmp = BitmapFactory.decodeFile(path);
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bmp));
        // Both sides are divided by scale, e.g. a 1080x720 picture with scale 4 gives a 270x180
        // thumbnail; scale must be at least 1 and no larger than either side, or the division or
        // createScaledBitmap throws.
        msg.setThumbImage(Bitmap.createScaledBitmap(bmp, bmp.getWidth() / scale, bmp.getHeight() / scale, true));
        send("photo", scene, msg);
    }

    public void shareUrl(int scene, int scale, String url) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        // The title comes from GameActivity, so init must have been given an activity of that type
        // or this cast throws.
        msg.title = ((GameActivity) activity).getApplicationName();
        msg.description = url;
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), activity.getApplicationInfo().icon);
        // Without a decodable icon the page is shared with no thumbnail.
        if (icon != null) {
            msg.setThumbImage(Bitmap.createScaledBitmap(icon, icon.getWidth() / scale, icon.getHeight() / scale, true));
        }
        send("url", scene, msg);
    }

    private void send(String type, int scene, WXMediaMessage msg) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The kind followed by the millisecond clock, e.g. "text" plus the current time, lets the
        // answer be matched to its request.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        Log.d(TAG, "share " + type + " to scene " + scene + ": " + api.sendReq(req));
    }
}
