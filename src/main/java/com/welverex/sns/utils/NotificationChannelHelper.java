/*
 * Registers two notification channels with the system when constructed, both labelled with the app
 * name: "default" at default importance with private lockscreen visibility, and "second" at high
 * importance with public visibility. The NotificationManager is fetched lazily and cached for
 * reuse.
 */
package com.welverex.sns.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.welverex.sns.R;

public class NotificationChannelHelper extends ContextWrapper {
    private NotificationManager manager;

    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationChannelHelper(Context base) {
        super(base);

        // The runtime check repeats the API guard because the annotation only warns at build time;
        // below Android O the constructor just wraps the context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mainChannel = new NotificationChannel("default",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            mainChannel.setLightColor(Color.GREEN);
            mainChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getNotificationManager().createNotificationChannel(mainChannel);

            NotificationChannel secondChannel = new NotificationChannel("second",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            secondChannel.setLightColor(Color.BLUE);
            secondChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(secondChannel);
        }
    }

    private NotificationManager getNotificationManager() {
        // getSystemService goes through the wrapped base context, so this works only after
        // super(base) has run.
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }
}
