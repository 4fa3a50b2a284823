package org.cocos2dx.lua.wifi;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import org.cocos2dx.lua.bluetooth.TransmitBean;

import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Joining side of a Wi-Fi match: on ACTION_SELECTED_DEVICE with "HOST_IP" it connects to that
 * host's match port (WifiServerService.getPort()) and carries TransmitBeans between the host and
 * the game. ACTION_DATA_TO_SERVICE from the game goes to the host; a bean from the host goes to
 * the game under TransmitBean.gameAction(type, false). ACTION_CONNECT_SUCCESS once connected,
 * ACTION_CONNECT_ERROR when the host cannot be reached, ACTION_CONNECT_BREAK when the link is
 * lost. Stopping the service closes its socket.
 */
public class WifiClientService extends Service {
    private volatile Socket socket;
    private volatile ObjectOutputStream out;
    private volatile boolean stopped = false;
    private ExecutorService sender;
    private BroadcastReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sender = Executors.newSingleThreadExecutor();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("ACTION_DATA_TO_SERVICE".equals(action)) {
                    send((TransmitBean) intent.getSerializableExtra("DATA"));
                } else if ("ACTION_SELECTED_DEVICE".equals(action)) {
                    // The Bluetooth client hears the same action with "DEVICE" instead.
                    String hostIp = intent.getStringExtra("HOST_IP");
                    if (hostIp != null) {
                        connect(hostIp);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_DATA_TO_SERVICE");
        filter.addAction("ACTION_SELECTED_DEVICE");
        registerServiceReceiver(receiver, filter);
    }

    private void connect(final String hostIp) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean connected = false;
                try {
                    socket = new Socket(hostIp, WifiServerService.getPort());
                    ObjectOutputStream o = new ObjectOutputStream(socket.getOutputStream());
                    o.flush();
                    ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
                    out = o;
                    connected = true;
                    sendBroadcast(new Intent("ACTION_CONNECT_SUCCESS"));
                    while (true) {
                        TransmitBean data = (TransmitBean) in.readObject();
                        String action = TransmitBean.gameAction(data.getMsgType(), false);
                        if (action != null) {
                            Intent toGame = new Intent(action);
                            toGame.putExtra("DATA", data);
                            sendBroadcast(toGame);
                        }
                    }
                } catch (IOException | ClassNotFoundException e) {
                    // A stop closes the socket on purpose; only a failure is reported.
                    if (!stopped) {
                        e.printStackTrace();
                        sendBroadcast(new Intent(connected ? "ACTION_CONNECT_BREAK" : "ACTION_CONNECT_ERROR"));
                    }
                }
            }
        }, "WifiClientService").start();
    }

    /**
     * Writes the bean to the host on the sender thread, in the order the game sent them. Nothing
     * is sent while not connected.
     */
    private void send(final TransmitBean data) {
        final ObjectOutputStream o = out;
        if (o == null) {
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    o.writeObject(data);
                    o.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        stopped = true;
        unregisterReceiver(receiver);
        close(socket);
        sender.shutdown();
        super.onDestroy();
    }

    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Not exported, as AppActivity.registerGameReceiver does it. */
    private void registerServiceReceiver(BroadcastReceiver r, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(r, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(r, filter);
        }
    }
}
