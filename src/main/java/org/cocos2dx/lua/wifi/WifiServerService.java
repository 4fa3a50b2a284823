/*
 * Runs the host side of a Wi-Fi match. onCreate binds the TCP listening socket on the main thread,
 * then LinkService's link thread accepts a single client, closes the listener and hands the
 * connection's streams to carry. closeSockets closes both sockets on a stop, which also ends a
 * pending accept.
 */
package org.cocos2dx.lua.wifi;

import org.cocos2dx.lua.bluetooth.LinkService;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Host side of a Wi-Fi match: listens on the match's TCP port, accepts one client and carries
 * TransmitBeans between that client and the game. ACTION_DATA_TO_SERVICE from the game goes to the
 * client; a bean from the client goes to the game under TransmitBean.gameAction(type, true).
 * ACTION_CONNECT_SUCCESS when the client is in, ACTION_CONNECT_ERROR when no link could be made,
 * ACTION_CONNECT_BREAK when the link is lost. Stopping the service closes its sockets.
 */
public class WifiServerService extends LinkService {
    /** The app's TCP port for a Wi-Fi match. */
    static final int DEFAULT_PORT = 8988;

    private ServerSocket serverSocket;
    private volatile Socket socket;

    public WifiServerService() {
        super(true);
    }

    /**
     * The match's TCP port, shared with WifiClientService. The system property
     * "chinachess.wifi.port" overrides the app's value.
     */
    static int getPort() {
        return Integer.getInteger("chinachess.wifi.port", DEFAULT_PORT);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Binding fails when the port is in use or invalid; then the game gets
            // ACTION_CONNECT_ERROR and no thread starts.
            serverSocket = new ServerSocket(getPort());
        } catch (IOException e) {
            failed(e, "ACTION_CONNECT_ERROR");
            return;
        }
        startLink(new Link() {
            @Override
            public void open() throws IOException {
                // A stop while waiting closes serverSocket, so accept throws and failed stays
                // quiet.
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
