package org.cocos2dx.lua.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Joining side of a Bluetooth match. ACTION_START_DISCOVERY starts a device search: each device
 * found goes to the game as ACTION_FOUND_DEVICE with "DEVICE", and a search that ends with none
 * gives ACTION_NOT_FOUND_DEVICE. ACTION_SELECTED_DEVICE with "DEVICE" connects to that device's
 * match service record; then TransmitBeans are carried between the host and the game:
 * ACTION_DATA_TO_SERVICE from the game goes to the host, a bean from the host goes to the game
 * under TransmitBean.gameAction(type, false). ACTION_CONNECT_SUCCESS once connected,
 * ACTION_CONNECT_ERROR when the device cannot be reached, ACTION_CONNECT_BREAK when the link is
 * lost. Stopping the service ends the search and closes its socket.
 */
public class BluetoothClientService extends Service {
    private BluetoothAdapter adapter;
    private volatile BluetoothSocket socket;
    private volatile ObjectOutputStream out;
    private volatile boolean stopped = false;
    private boolean found = false;
    private ExecutorService sender;
    private BroadcastReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        adapter = BluetoothAdapter.getDefaultAdapter();
        sender = Executors.newSingleThreadExecutor();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("ACTION_DATA_TO_SERVICE".equals(action)) {
                    send((TransmitBean) intent.getSerializableExtra("DATA"));
                } else if ("ACTION_START_DISCOVERY".equals(action)) {
                    startDiscovery();
                } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    found = true;
                    Intent foundIntent = new Intent("ACTION_FOUND_DEVICE");
                    foundIntent.putExtra("DEVICE", (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
                    sendBroadcast(foundIntent);
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    if (!found) {
                        sendBroadcast(new Intent("ACTION_NOT_FOUND_DEVICE"));
                    }
                } else if ("ACTION_SELECTED_DEVICE".equals(action)) {
                    // The Wi-Fi client hears the same action with "HOST_IP" instead.
                    BluetoothDevice device = intent.getParcelableExtra("DEVICE");
                    if (device != null) {
                        connect(device);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_DATA_TO_SERVICE");
        filter.addAction("ACTION_START_DISCOVERY");
        filter.addAction("ACTION_SELECTED_DEVICE");
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerServiceReceiver(receiver, filter);
        // AppActivity sends ACTION_START_DISCOVERY right after starting this service; on a device
        // that broadcast is resolved before this receiver exists, so the first search starts here.
        startDiscovery();
    }

    private void startDiscovery() {
        found = false;
        adapter.startDiscovery();
    }

    private void connect(final BluetoothDevice device) {
        // A running search slows a connection down.
        adapter.cancelDiscovery();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean connected = false;
                try {
                    socket = device.createRfcommSocketToServiceRecord(BluetoothServerService.SERVICE_UUID);
                    socket.connect();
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
        }, "BluetoothClientService").start();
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
        adapter.cancelDiscovery();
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
