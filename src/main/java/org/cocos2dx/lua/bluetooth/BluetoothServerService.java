/*
 * Runs the host side of a Bluetooth match. onCreate opens the listening socket on the main thread,
 * then LinkService's link thread blocks in accept and, once a client is in, hands the socket's
 * streams to carry. closeSockets closes both socket fields when the service stops, which also
 * wakes a thread still waiting in accept.
 */
package org.cocos2dx.lua.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

/**
 * Host side of a Bluetooth match: listens on the match's RFCOMM service record, accepts one client
 * and carries TransmitBeans between that client and the game. ACTION_DATA_TO_SERVICE from the game
 * goes to the client; a bean from the client goes to the game under
 * TransmitBean.gameAction(type, true). ACTION_CONNECT_SUCCESS when the client is in,
 * ACTION_CONNECT_ERROR when no link could be made, ACTION_CONNECT_BREAK when the link is lost.
 * Stopping the service closes its sockets.
 */
public class BluetoothServerService extends LinkService {
    /** The match's RFCOMM service record, shared with BluetoothClientService (serial port UUID). */
    static final String SERVICE_NAME = "chinachess";
    static final UUID SERVICE_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    BluetoothServerSocket serverSocket;
    private volatile BluetoothSocket socket;

    public BluetoothServerService() {
        super(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // If listening fails, no link thread starts, and the game gets ACTION_CONNECT_ERROR
            // unless the service is already stopping.
            serverSocket = BluetoothAdapter.getDefaultAdapter().listenUsingRfcommWithServiceRecord(SERVICE_NAME, SERVICE_UUID);
        } catch (IOException e) {
            failed(e, "ACTION_CONNECT_ERROR");
            return;
        }
        startLink(new Link() {
            @Override
            public void open() throws IOException {
                // Blocks until a client connects; closing serverSocket on a stop ends it with an
                // IOException that failed keeps quiet.
                socket = serverSocket.accept();
                // One client per match: the listening socket is not needed any more.
                serverSocket.close();
                carry(socket.getInputStream(), socket.getOutputStream());
            }
        });
    }

    @Override
    protected void closeSockets() {
        close(serverSocket);
        close(socket);
    }
}
