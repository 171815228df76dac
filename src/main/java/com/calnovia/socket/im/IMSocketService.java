/*
 * Bound service that owns one SocketClient; binders hand it out, and destroying the service
 * disconnects it.
 */
package com.calnovia.socket.im;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.calnovia.socket.client.SocketClient;

public class IMSocketService extends Service {

    private final SocketClient client = new SocketClient();

    @Override
    public IBinder onBind(Intent intent) {
        return new SocketBinder();
    }

    @Override
    public void onDestroy() {
        client.disconnect();
        super.onDestroy();
    }

    public class SocketBinder extends Binder {

        public SocketClient getClient() {
            return client;
        }
    }

}
