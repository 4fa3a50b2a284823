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
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Host side of a Wi-Fi match: listens on the match's TCP port, accepts one client and carries
 * TransmitBeans between that client and the game. ACTION_DATA_TO_SERVICE from the game goes to the
 * client; a bean from the client goes to the game under TransmitBean.gameAction(type, true).
 * ACTION_CONNECT_SUCCESS when the client is in, ACTION_CONNECT_ERROR when no link could be made,
 * ACTION_CONNECT_BREAK when the link is lost. Stopping the service closes its sockets.
 */
public class WifiServerService extends Service {
    /** The app's TCP port for a Wi-Fi match. */
    static final int DEFAULT_PORT = 8988;

    private ServerSocket serverSocket;
    private volatile Socket socket;
    private volatile ObjectOutputStream out;
    private volatile boolean stopped = false;
    private ExecutorService sender;
    private BroadcastReceiver receiver;

    /**
     * The match's TCP port, shared with WifiClientService. The system property
     * "chinachess.wifi.port" overrides the app's value.
     */
    static int getPort() {
        return Integer.getInteger("chinachess.wifi.port", DEFAULT_PORT);
    }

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
                if ("ACTION_DATA_TO_SERVICE".equals(intent.getAction())) {
                    send((TransmitBean) intent.getSerializableExtra("DATA"));
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_DATA_TO_SERVICE");
        registerServiceReceiver(receiver, filter);

        try {
            serverSocket = new ServerSocket(getPort());
        } catch (IOException e) {
            e.printStackTrace();
            sendBroadcast(new Intent("ACTION_CONNECT_ERROR"));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean connected = false;
                try {
                    socket = serverSocket.accept();
                    // One client per match: the listening socket is not needed any more.
                    serverSocket.close();
                    ObjectOutputStream o = new ObjectOutputStream(socket.getOutputStream());
                    o.flush();
                    ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
                    out = o;
                    connected = true;
                    sendBroadcast(new Intent("ACTION_CONNECT_SUCCESS"));
                    while (true) {
                        TransmitBean data = (TransmitBean) in.readObject();
                        String action = TransmitBean.gameAction(data.getMsgType(), true);
                        if (action != null) {
                            Intent toGame = new Intent(action);
                            toGame.putExtra("DATA", data);
                            sendBroadcast(toGame);
                        }
                    }
                } catch (IOException | ClassNotFoundException e) {
                    // A stop closes the sockets on purpose; only a failure is reported.
                    if (!stopped) {
                        e.printStackTrace();
                        sendBroadcast(new Intent(connected ? "ACTION_CONNECT_BREAK" : "ACTION_CONNECT_ERROR"));
                    }
                }
            }
        }, "WifiServerService").start();
    }

    /**
     * Writes the bean to the client on the sender thread, in the order the game sent them. Nothing
     * is sent while no client is connected.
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
        close(serverSocket);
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
