/*
 * Stand-in for the vivo push SDK's pass-through message: id, content and custom params.
 */
package com.vivo.push.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UnvarnishedMessage {
    private final long msgId;
    private final String content;
    private final Map<String, String> params;

    public UnvarnishedMessage(long msgId, String content, Map<String, String> params) {
        this.msgId = msgId;
        this.content = content;
        this.params = params != null ? params : new HashMap<>();
    }

    public String unpackToJson() {
        try {
            return new JSONObject().put("msgId", msgId).put("content", content).put("params", new JSONObject(params)).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
