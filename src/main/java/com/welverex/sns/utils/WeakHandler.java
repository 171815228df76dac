/*
 * Handler that forwards each message to a listener held only by weak reference, so messages are
 * dropped once the listener has been collected.
 */
package com.welverex.sns.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    private final WeakReference<MessageListener> listenerRef;

    public interface MessageListener {
        void onMessage(Message msg);
    }

    public WeakHandler(MessageListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        // Messages arriving after the listener is collected, and null messages, are ignored.
        if (listener != null && msg != null) {
            listener.onMessage(msg);
        }
    }
}
