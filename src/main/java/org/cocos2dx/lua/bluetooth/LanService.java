/*
 * Base of every LAN match service: it has no binder, and onDestroy raises the volatile stopped
 * flag before calling the subclass's closeSockets, so a worker thread woken by the closed socket
 * already reads stopped as true.
 */
package org.cocos2dx.lua.bluetooth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.Closeable;
import java.io.IOException;

/**
 * A service of a LAN match (the Bluetooth and Wi-Fi links, the Wi-Fi announcement and search):
 * started, never bound. Stopping it sets stopped and then closes its sockets, so that its thread
 * can tell a stop, which closes them on purpose, from a failure.
 */
public abstract class LanService extends Service {
    protected volatile boolean stopped = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        stopped = true;
        closeSockets();
        super.onDestroy();
    }

    /** Closes the service's sockets (those it has) when it is stopped. */
    protected abstract void closeSockets();

    /**
     * Null-tolerant, so closeSockets can pass a socket that was never opened; a failed close is
     * only logged.
     */
    protected static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
