/*
 * Bridges a connected peer socket and the game's broadcasts. onCreate registers one receiver for
 * ACTION_DATA_TO_SERVICE and the subclass's actions. A subclass then calls startLink, whose thread
 * opens the socket and calls carry; carry publishes the object output stream in out and loops
 * reading beans from the peer. Beans from the game go through send onto the single sender thread,
 * which writes to out. onDestroy unregisters the receiver, lets LanService set stopped and close
 * the sockets, then shuts the sender down.
 */
package org.cocos2dx.lua.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cocos2dx.lua.AppActivity;

/**
 * What the LAN link services (Bluetooth and Wi-Fi, host and joining side) share: carrying
 * TransmitBeans between the peer and the game. ACTION_DATA_TO_SERVICE from the game goes to the
 * peer; a bean from the peer goes to the game under TransmitBean.gameAction(type, atServer).
 * ACTION_CONNECT_SUCCESS once connected, ACTION_CONNECT_ERROR when no link could be made,
 * ACTION_CONNECT_BREAK when the link is lost. Each service makes its link in a Link, which
 * startLink runs on a thread named after the service.
 */
public abstract class LinkService extends LanService {
    /** This side's way to the peer: blocks until its socket is connected, then calls carry. */
    protected interface Link {
        void open() throws IOException;
    }

    private final boolean atServer;
    private final String[] actions;
    /**
     * Null until carry has set up both object streams; it is written on the link thread and read
     * by send on the main thread, hence volatile.
     */
    private volatile ObjectOutputStream out;
    private ExecutorService sender;
    private BroadcastReceiver receiver;

    /**
     * atServer: this side, for TransmitBean.gameAction. actions: what the service hears besides
     * ACTION_DATA_TO_SERVICE; they go to onAction.
     */
    protected LinkService(boolean atServer, String... actions) {
        this.atServer = atServer;
        this.actions = actions;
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
                } else {
                    onAction(intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        IntentFilter fromSystem = new IntentFilter();
        filter.addAction("ACTION_DATA_TO_SERVICE");
        for (String action : actions) {
            filter.addAction(action);
            // System actions such as the Bluetooth discovery ones start with "android."; they are
            // collected so the older-API branch can register them without a permission.
            if (action.startsWith("android.")) {
                fromSystem.addAction(action);
            }
        }
        // Not exported, as AppActivity.registerGameReceiver does it. Below API 33 the system's
        // own (protected) Bluetooth actions, sent without GAME_PERMISSION, come in apart.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, AppActivity.GAME_PERMISSION, null);
            if (fromSystem.countActions() > 0) {
                registerReceiver(receiver, fromSystem);
            }
        }
    }

    /** Handles one of the service's own actions (see the constructor). */
    protected void onAction(Intent intent) {
    }

    protected void startLink(final Link link) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An IOException before carry's read loop, such as a failed connect or stream
                    // header, becomes ACTION_CONNECT_ERROR; once in the loop, carry reports
                    // ACTION_CONNECT_BREAK itself.
                    link.open();
                } catch (IOException e) {
                    failed(e, "ACTION_CONNECT_ERROR");
                }
            }
        }, getClass().getSimpleName()).start();
    }

    /**
     * Carries beans over the connected socket's streams: ACTION_CONNECT_SUCCESS once the object
     * streams are set up, then each bean from the peer goes to the game until the link is lost.
     */
    protected void carry(InputStream input, OutputStream output) throws IOException {
        // The output header is written and flushed before the input stream is built, because the
        // ObjectInputStream constructor blocks until it reads the peer's header; if both sides
        // built input first, each would wait for the other forever.
        ObjectOutputStream objectOut = new ObjectOutputStream(output);
        objectOut.flush();
        ObjectInputStream in = new ObjectInputStream(input);
        // Published only now, so send drops game beans until both streams are ready.
        out = objectOut;
        sendBroadcast(new Intent("ACTION_CONNECT_SUCCESS").setPackage(getPackageName()));
        try {
            while (true) {
                TransmitBean data = (TransmitBean) in.readObject();
                // A type that gameAction does not know gives null, and that bean is dropped
                // without ending the link.
                String action = TransmitBean.gameAction(data.getMsgType(), atServer);
                if (action != null) {
                    Intent toGame = new Intent(action);
                    toGame.putExtra("DATA", data);
                    sendBroadcast(toGame.setPackage(getPackageName()));
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            failed(e, "ACTION_CONNECT_BREAK");
        }
    }

    /** A stop closes the sockets on purpose; only a failure is reported. */
    protected void failed(Exception e, String action) {
        if (!stopped) {
            e.printStackTrace();
            sendBroadcast(new Intent(action).setPackage(getPackageName()));
        }
    }

    /**
     * Writes the bean to the peer on the sender thread, in the order the game sent them. Nothing
     * is sent while not connected.
     */
    private void send(final TransmitBean data) {
        // Read once, so the queued task writes to the stream that was live when the game sent the
        // bean.
        final ObjectOutputStream objectOut = out;
        if (objectOut == null) {
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    objectOut.writeObject(data);
                    objectOut.flush();
                } catch (IOException e) {
                    // A write error is only logged; a lost link is reported by carry's read loop.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so no send can queue a task after the sender is shut down.
        unregisterReceiver(receiver);
        // Sets stopped and closes the sockets; then the sender ends.
        super.onDestroy();
        sender.shutdown();
    }
}
