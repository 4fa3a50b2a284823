/*
 * Sends the device model as a UDP announcement once a second from its own thread until the service
 * stops. The port and target address are read once, from system properties or the defaults, so
 * changing them takes effect only on the next start. A stop closes the socket; a send that then
 * fails is not logged, and a thread asleep wakes, sees stopped and leaves the loop.
 */
package org.cocos2dx.lua.wifi;

import android.os.Build;

import org.cocos2dx.lua.bluetooth.LanService;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Announces this host for a Wi-Fi match while it runs: once a second a UDP datagram holding the
 * host's name (Build.MODEL, UTF-8) goes to the announce address and port. The datagram's source
 * address is the host's IP, which ReceiveModelService reports with the name.
 */
public class SendModelService extends LanService {
    /** The app's UDP port and announce address (broadcast on the local network). */
    static final int DEFAULT_UDP_PORT = 8989;
    static final String DEFAULT_ANNOUNCE_HOST = "255.255.255.255";
    private static final long ANNOUNCE_INTERVAL_MS = 1000;

    private DatagramSocket socket;

    /**
     * The announcement port, shared with ReceiveModelService. The system property
     * "chinachess.udp.port" overrides the app's value.
     */
    static int getUdpPort() {
        // Integer.getInteger falls back to the default when the property is missing or not a
        // number: unset gives 8989, "9000" gives 9000.
        return Integer.getInteger("chinachess.udp.port", DEFAULT_UDP_PORT);
    }

    /** Where announcements go; the system property "chinachess.udp.host" overrides it. */
    static String getAnnounceHost() {
        return System.getProperty("chinachess.udp.host", DEFAULT_ANNOUNCE_HOST);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            socket = new DatagramSocket();
            // Required before sending to a broadcast address such as the default one.
            socket.setBroadcast(true);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] name = Build.MODEL.getBytes("UTF-8");
                    InetAddress target = InetAddress.getByName(getAnnounceHost());
                    int port = getUdpPort();
                    while (!stopped) {
                        // Send first, then sleep, so the first announcement goes out as soon as
                        // the thread starts.
                        socket.send(new DatagramPacket(name, name.length, target, port));
                        Thread.sleep(ANNOUNCE_INTERVAL_MS);
                    }
                } catch (IOException e) {
                    if (!stopped) {
                        e.printStackTrace();
                    }
                } catch (InterruptedException e) {
                    // stopped
                }
            }
        }, "SendModelService").start();
    }

    @Override
    protected void closeSockets() {
        close(socket);
    }
}
