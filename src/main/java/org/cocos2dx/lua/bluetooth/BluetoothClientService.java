/*
 * Runs the joining side of a Bluetooth match on top of LinkService. The constructor registers the
 * search, selection and system discovery actions, which LinkService routes to onAction on the main
 * thread. A search resets found, each system ACTION_FOUND sets it and is relayed to the game, and
 * a discovery-finished broadcast with found still false becomes ACTION_NOT_FOUND_DEVICE. Selecting
 * a device cancels the search and opens an RFCOMM link on LinkService's link thread, where carry
 * then runs; the socket field is shared with closeSockets, which a stop calls from the main
 * thread.
 */
package org.cocos2dx.lua.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import java.io.IOException;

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
public class BluetoothClientService extends LinkService {
    private BluetoothAdapter adapter;
    private volatile BluetoothSocket socket;
    /**
     * Whether the current search has found any device; startDiscovery resets it, so a second
     * search with no results still reports ACTION_NOT_FOUND_DEVICE.
     */
    private boolean found = false;

    public BluetoothClientService() {
        super(false, "ACTION_START_DISCOVERY", "ACTION_SELECTED_DEVICE", BluetoothDevice.ACTION_FOUND,
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        adapter = BluetoothAdapter.getDefaultAdapter();
        // AppActivity sends ACTION_START_DISCOVERY right after starting this service; on a device
        // that broadcast is resolved before this receiver exists, so the first search starts here.
        startDiscovery();
    }

    @Override
    protected void onAction(Intent intent) {
        String action = intent.getAction();
        if ("ACTION_START_DISCOVERY".equals(action)) {
            startDiscovery();
        } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            found = true;
            Intent foundIntent = new Intent("ACTION_FOUND_DEVICE");
            foundIntent.putExtra("DEVICE", (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            sendBroadcast(foundIntent.setPackage(getPackageName()));
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            // Example: a search that ends after two ACTION_FOUND broadcasts sends nothing here;
            // one that ends with none sends ACTION_NOT_FOUND_DEVICE.
            if (!found) {
                sendBroadcast(new Intent("ACTION_NOT_FOUND_DEVICE").setPackage(getPackageName()));
            }
        } else if ("ACTION_SELECTED_DEVICE".equals(action)) {
            // The Wi-Fi client hears the same action with "HOST_IP" instead.
            BluetoothDevice device = intent.getParcelableExtra("DEVICE");
            if (device != null) {
                connect(device);
            }
        }
    }

    private void startDiscovery() {
        found = false;
        adapter.startDiscovery();
    }

    private void connect(final BluetoothDevice device) {
        // A running search slows a connection down.
        adapter.cancelDiscovery();
        startLink(new Link() {
            @Override
            public void open() throws IOException {
                // Assigned before connect so that a stop during the blocking connect can close it;
                // connect then throws, and failed stays quiet because stopped is already set.
                socket = device.createRfcommSocketToServiceRecord(BluetoothServerService.SERVICE_UUID);
                socket.connect();
                carry(socket.getInputStream(), socket.getOutputStream());
            }
        });
    }

    @Override
    protected void closeSockets() {
        adapter.cancelDiscovery();
        close(socket);
    }
}
