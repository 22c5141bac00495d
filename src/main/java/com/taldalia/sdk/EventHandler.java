/*
 * An eagerly created singleton that passes each event to its listeners in the order they were
 * added; makeCallLog only logs a call name.
 */
package com.taldalia.sdk;

import android.content.Context;

import com.taldalia.sdk.log.TaldaLiaLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each SDK event to every listener added.
 */
public class EventHandler {
    private static final EventHandler instance = new EventHandler();
    /**
     * Duplicates are kept, so a listener added twice hears each event twice.
     */
    private final List<IEventListener> listeners = new ArrayList<>();

    public static EventHandler getInstance() {
        return instance;
    }

    public void addListener(IEventListener listener) {
        listeners.add(listener);
    }

    public void onEvent(Context ctx, int event, boolean isSuc, String msg, Object param) {
        TaldaLiaLog.d("onEvent: " + event + " isSuc=" + isSuc + " msg=" + msg);
        // Iterates over a copy, so a listener that adds another while handling an event does not
        // break the loop; the new one first hears the next event.
        for (IEventListener listener : new ArrayList<>(listeners)) {
            listener.onEvent(ctx, event, isSuc, msg, param);
        }
    }

    public void makeCallLog(String call) {
        TaldaLiaLog.d("call: " + call);
    }
}
