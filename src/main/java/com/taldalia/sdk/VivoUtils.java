/*
 * Reads the query string of the intent that started the app and stores push data from it in
 * DataCenter. getIntentData takes the task id directly and turns the encoded query into JSON
 * through query2json. query2map splits a query the same way but keeps the pieces undecoded in a
 * map.
 */
package com.taldalia.sdk;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taldalia.push.DataCenter;
import com.taldalia.sdk.log.TaldaLiaLog;

import java.util.HashMap;

import org.json.JSONObject;

public class VivoUtils {
    public static void getIntentData(Intent intent) {
        TaldaLiaLog.d("getIntentData......");
        // A null intent, or one without a data URI, leaves DataCenter unchanged.
        if (intent == null) {
            TaldaLiaLog.d("intent is null");
            return;
        }

        try{
            Uri uri = intent.getData();
            if(uri != null) {
                String query = uri.getEncodedQuery();
                // getQueryParameter decodes its value, while query2json gets the still encoded
                // query.
                String developer_app_id = uri.getQueryParameter("developer_app_id");
                String push_task_id = uri.getQueryParameter("push_task_id");
                String json = query2json(query);

                TaldaLiaLog.e("developer_app_id=" + developer_app_id +
                        ",push_task_id=" + push_task_id);
                TaldaLiaLog.e("querys: " + query);
                TaldaLiaLog.d("querys.json: " + json);

                // push_task_id is null when the URI lacks it and is stored as it is.
                DataCenter.setPushTaskId(push_task_id);
                DataCenter.setPushData(json);
            }
        } catch (Exception e) {
            TaldaLiaLog.e("error: " + e);
            e.printStackTrace();
        }

    }

    /**
     * Splits on & and then on =, dropping pieces that do not give exactly two parts:
     * "a=1&b&c=x=y&d=" gives {a=1}, since "d=" splits to one part. Values are not decoded, and a
     * repeated key keeps its last value.
     */
    public static HashMap query2map(String query) {
        HashMap<String, String> params = new HashMap<>(0);

        if (TextUtils.isEmpty(query)) {
            return params;
        }

        for (String param : query.split("&")) {
            String[] pair = param.split("=");
            if (pair.length == 2) {
                params.put(pair[0], pair[1]);
            }
        }

        return params;
    }

    /**
     * Same pairing as query2map on an encoded query, each key and value decoded after the split,
     * returned as JSON text: "a=1&b=%26" gives {"a":"1","b":"&"}. Returns "" for an empty query or
     * on error.
     */
    public static String query2json(String query) {
        String json = "";

        if (TextUtils.isEmpty(query)) {
            return json;
        }

        try {
            JSONObject params = new JSONObject();
            for (String param : query.split("&")) {
                // Because decoding happens after the split, an encoded %3D inside a value stays
                // part of it: "b=%3D" gives b "=".
                String[] pair = param.split("=");
                if (pair.length == 2) {
                    params.put(Uri.decode(pair[0]), Uri.decode(pair[1]));
                }
            }

            json = params.toString();

        }catch (Exception e) {
            TaldaLiaLog.e("query2json error: " + e.getMessage());
            e.printStackTrace();
        }
        return json;
    }
}
