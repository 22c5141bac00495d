/*
 * Static holders only. setPushData is the only method that logs, and it prints both values, so a
 * task id set before it appears in that line.
 */
package com.taldalia.push;

import com.taldalia.sdk.log.TaldaLiaLog;

/**
 * Keeps the push task and data that launched the game.
 */
public class DataCenter {
    private static String pushTaskId;
    private static String pushData;

    public static void setPushTaskId(String id) {
        pushTaskId = id;
    }

    public static void setPushData(String data) {
        pushData = data;
        TaldaLiaLog.d("DataCenter: pushTaskId=" + pushTaskId + " pushData=" + pushData);
    }
}
