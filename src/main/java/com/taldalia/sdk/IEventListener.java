/*
 * Receives each event EventHandler dispatches, with code, success flag, message and an optional
 * object.
 */
package com.taldalia.sdk;

import android.content.Context;

public interface IEventListener {
    void onEvent(Context ctx, int event, boolean isSuc, String msg, Object param);
}
