/*
 * Uploads one file per call to a COS bucket with an HTTP PUT. initUpload must run first: it parses
 * host and bucket from JSON and keeps the name prefix. UploadFile builds the object URL from those
 * and reports the outcome to Lua later, through HttpHelper's callback.
 */
package com.game.core;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;

import xcrash.upload.HttpHelper;

/**
 * Uploads the game's pictures to Tencent COS: an object's URL is https://host/bucket/key. The
 * result goes to Lua as upload_image_result: 1 with the URL, or 0 with the reason.
 */
public class TencenCos {
    private static final String TAG = "TencenCos";
    private static TencenCos instance;
    private String host;
    private String bucket;
    private String prefix;

    public static TencenCos getInstance() {
        if (instance == null) {
            instance = new TencenCos();
        }
        return instance;
    }

    /**
     * cosJson: {"host": ..., "bucket": ...}; prefix: put before every object name, e.g. "avatar/".
     */
    public void initUpload(Context context, String cosJson, String prefix) {
        try {
            JSONObject cos = new JSONObject(cosJson);
            host = cos.getString("host");
            bucket = cos.getString("bucket");
            this.prefix = prefix;
        } catch (Exception e) {
            // A failed parse is only logged; host and bucket keep their earlier values, or null on
            // first use, and prefix is not updated either.
            Log.e(TAG, "initUpload fail: " + e);
        }
    }

    /**
     * path: the local file; name: the object name under the prefix.
     */
    public void UploadFile(String path, String name) {
        final String url = "https://" + host + "/" + bucket + "/" + prefix + name;
        HttpHelper.put(url, new File(path), new HttpHelper.Callback() {
            @Override
            public void onSuccess(String result) {
                GameHelper.callLuaFunction("upload_image_result", 1, url);
            }

            @Override
            public void onFailure(String result) {
                GameHelper.callLuaFunction("upload_image_result", 0, result);
            }
        });
    }
}
