/*
 * Runs the joining side of a Wi-Fi match. The game's selection of a host reaches onAction on the
 * main thread, and connect starts LinkService's link thread, which opens a TCP socket to the
 * host's IP on the match port and hands its streams to carry. closeSockets closes the socket field
 * shared with that thread when the service stops.
 */
package org.cocos2dx.lua.wifi;

import android.content.Intent;

import org.cocos2dx.lua.bluetooth.LinkService;

import java.io.IOException;
import java.net.Socket;

/**
 * Joining side of a Wi-Fi match: on ACTION_SELECTED_DEVICE with "HOST_IP" it connects to that
 * host's match port (WifiServerService.getPort()) and carries TransmitBeans between the host and
 * the game. ACTION_DATA_TO_SERVICE from the game goes to the host; a bean from the host goes to
 * the game under TransmitBean.gameAction(type, false). ACTION_CONNECT_SUCCESS once connected,
 * ACTION_CONNECT_ERROR when the host cannot be reached, ACTION_CONNECT_BREAK when the link is
 * lost. Stopping the service closes its socket.
 */
public class WifiClientService extends LinkService {
    private volatile Socket socket;

    public WifiClientService() {
        super(false, "ACTION_SELECTED_DEVICE");
    }

    @Override
    protected void onAction(Intent intent) {
        if ("ACTION_SELECTED_DEVICE".equals(intent.getAction())) {
            // The Bluetooth client hears the same action with "DEVICE" instead.
            String hostIp = intent.getStringExtra("HOST_IP");
            // A selection without "HOST_IP" is ignored here.
            if (hostIp != null) {
                connect(hostIp);
            }
        }
    }

    private void connect(final String hostIp) {
        startLink(new Link() {
            @Override
            public void open() throws IOException {
                // The Socket constructor connects before returning; a refused or unreachable host
                // throws IOException, which startLink reports as ACTION_CONNECT_ERROR.
                socket = new Socket(hostIp, WifiServerService.getPort());
                carry(socket.getInputStream(), socket.getOutputStream());
            }
        });
    }

    @Override
    protected void closeSockets() {
        close(socket);
    }
}
