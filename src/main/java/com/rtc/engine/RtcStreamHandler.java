package com.rtc.engine;

import com.rtc.model.AgoraEventHandler;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The listeners that receive the engine's events. Adding a listener twice keeps one entry, and a
 * listener may remove itself while an event is being delivered.
 */
public class RtcStreamHandler {

    interface Event {
        void deliver(AgoraEventHandler handler);
    }

    private final Set<AgoraEventHandler> handlers = new CopyOnWriteArraySet<>();

    public void addEventHandler(AgoraEventHandler handler) {
        handlers.add(handler);
    }

    public void removeEventHandler(AgoraEventHandler handler) {
        handlers.remove(handler);
    }

    void dispatch(Event event) {
        for (AgoraEventHandler handler : handlers) {
            event.deliver(handler);
        }
    }
}
