/*
 * Runs a UDP listener on the announcement port on its own thread, turning each datagram's bytes
 * and source address into a found-host broadcast until the service stops. A stop sets stopped and
 * closes the socket, which ends the blocking receive with an IOException that is not logged.
 */
package org.cocos2dx.lua.wifi;

import android.content.Intent;

import org.cocos2dx.lua.bluetooth.LanService;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * Listens for SendModelService's announcements while it runs and reports each one to the game as
 * ACTION_FOUND_DEVICE with "HOST_NAME" (the announced name) and "HOST_IP" (the sender's address).
 * Every announcement is reported; the game drops hosts it already has.
 */
public class ReceiveModelService extends LanService {
    private DatagramSocket socket;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // If binding fails, for instance because the port is taken, the failure is only logged
            // and no listener thread starts.
            socket = new DatagramSocket(SendModelService.getUdpPort());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[1024];
                try {
                    while (!stopped) {
                        // A fresh packet each turn resets its length to the full buffer, since
                        // receive shrinks it to the last datagram's size; bytes past 1024 are
                        // lost.
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        socket.receive(packet);
                        String hostName = new String(packet.getData(), packet.getOffset(), packet.getLength(), "UTF-8");
                        Intent found = new Intent("ACTION_FOUND_DEVICE");
                        found.putExtra("HOST_NAME", hostName);
                        found.putExtra("HOST_IP", packet.getAddress().getHostAddress());
                        sendBroadcast(found.setPackage(getPackageName()));
                    }
                } catch (IOException e) {
                    // A stop closes the socket on purpose.
                    if (!stopped) {
                        e.printStackTrace();
                    }
                }
            }
        }, "ReceiveModelService").start();
    }

    @Override
    protected void closeSockets() {
        close(socket);
    }
}
