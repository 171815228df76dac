/*
 * Stores a Context; logEvent takes an event and a parameter and does nothing with them.
 */
package com.welverex.sns.utils;

import android.content.Context;

public class EventReporter {
    private Context context;

    public EventReporter(Context context) {
        this.context = context;
    }

    public void logEvent(String event, String param) {
    }
}
