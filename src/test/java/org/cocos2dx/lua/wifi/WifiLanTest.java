/*
 * Runs the same LAN match over real loopback TCP sockets and UDP announcements. The app takes its
 * TCP port, UDP port and UDP target host from system properties that the tests set, and tearDown
 * clears them so they do not leak into the next test in the same JVM. In the host test the app
 * listens and the test connects. In the client test the test listens and the app connects. The
 * discovery test runs both the announcing and the listening service in one process, so the app
 * finds itself, named Build.MODEL.
 */
package org.cocos2dx.lua.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.cocos2dx.lua.LanPeer.*;

import android.os.Build;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.bluetooth.TransmitBean;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;

/** Wi-Fi match over real loopback sockets; the peer is this test. */
@RunWith(RobolectricTestRunner.class)
public class WifiLanTest {

    @Before
    public void setUp() {
        Cocos2dxLuaJavaBridge.reset();
        // The activity is built only for what it sets up on start and is not kept. The GL-thread
        // test sends its broadcasts through the application context.
        Robolectric.buildActivity(AppActivity.class).setup();
        idle();
    }

    @After
    public void tearDown() {
        System.clearProperty("chinachess.wifi.port");
        System.clearProperty("chinachess.udp.port");
        System.clearProperty("chinachess.udp.host");
    }

    @Test
    public void serverHandshakeMovesDrawAnswerAndStop() throws Exception {
        Cocos2dxLuaJavaBridge.setResult("Java_call_getFirst", 1);
        Cocos2dxLuaJavaBridge.setResult("Java_call_getComity", 3);
        // Binding port 0 and closing the socket yields a port that was free a moment ago. Another
        // process could still take it before the service binds it.
        ServerSocket probe = new ServerSocket(0);
        int port = probe.getLocalPort();
        probe.close();
        // The property has to be set before the service is created by start below.
        System.setProperty("chinachess.wifi.port", "" + port);
        AppActivity.startWifiServerService();
        ServiceController<WifiServerService> server = start(WifiServerService.class);

        Socket peer = new Socket("127.0.0.1", port);
        ObjectOutputStream out = new ObjectOutputStream(peer.getOutputStream());
        // The header is flushed so the app's ObjectInputStream can be built.
        out.flush();
        BlockingQueue<Object> in = reader(peer.getInputStream());

        TransmitBean comity = (TransmitBean) await(in);
        assertEquals("MSG_TYPE_COMITY", comity.getMsgType());
        assertEquals(1, comity.getFirst());
        assertEquals(3, comity.getLanComity());
        // Over Wi-Fi the host names itself with the device model, where Bluetooth uses the adapter
        // name.
        assertEquals(Build.MODEL, comity.getOppoName());

        send(out, bean("MSG_TYPE_CLIENT_NAME", "peer"));
        awaitCall("Java_call_createSetConnect", "");
        assertEquals(1, count("Java_call_setOppoLanName", "peer"));
        TransmitBean move = bean("MSG_TYPE_MOVE", null);
        move.setMove(1234);
        send(out, move);
        awaitCall("Java_call_receiveOppoMove", "1234");
        // A draw answer from the client reaches the server's game.
        TransmitBean isDraw = bean("MSG_TYPE_ISDRAW", null);
        // isDraw 1 reaches Lua as "1".
        isDraw.setIsDraw(1);
        send(out, isDraw);
        awaitCall("Java_call_receiveOppoDrawAck", "1");

        AppActivity.sendMove(4321);
        assertEquals(4321, ((TransmitBean) await(in)).getMove());

        // The service is stopped through AppActivity and then destroyed. The reader must then end
        // with an IOException, such as end of stream, as its last item.
        AppActivity.stopWifiServer();
        server.destroy();
        // Stopping closes the link: the peer reads its end.
        assertTrue(await(in) instanceof IOException);
        peer.close();
    }

    @Test
    public void serverTalksToLuaOnTheGlThread() {
        AppActivity.startWifiServerService();
        // The application context is used because setUp did not keep the activity.
        hostHearsThePeerOnTheGlThread(RuntimeEnvironment.getApplication());
        AppActivity.stopWifiServer();
    }

    @Test
    public void udpDiscoveryThenClientJoinsAndLosesTheLink() throws Exception {
        // A free UDP port is chosen the same way as the TCP port.
        DatagramSocket probe = new DatagramSocket(0);
        System.setProperty("chinachess.udp.port", "" + probe.getLocalPort());
        probe.close();
        // Announcements go to the loopback host, so the listening service in this same process
        // hears them.
        System.setProperty("chinachess.udp.host", "127.0.0.1");
        ServerSocket host = new ServerSocket(0);
        // The test's socket acts as the host. The 10 s timeout makes accept throw instead of
        // hanging if the app never connects.
        host.setSoTimeout(10000);
        System.setProperty("chinachess.wifi.port", "" + host.getLocalPort());

        // The announcing side stands for the other device.
        AppActivity.sendModelService();
        ServiceController<SendModelService> announce = start(SendModelService.class);
        AppActivity.receiveModelService();
        ServiceController<ReceiveModelService> listen = start(ReceiveModelService.class);
        AppActivity.startWifiClientService();
        ServiceController<WifiClientService> client = start(WifiClientService.class);

        // The announcer is this same device, so the listed name is Build.MODEL.
        awaitCall("Java_call_addDevice", Build.MODEL);
        // Waiting 2 s, while still idling the main looper, lets more announcements arrive before
        // the device is counted.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        // Announcements repeat every second; the host is listed once.
        assertEquals(1, count("Java_call_addDevice", Build.MODEL));
        // Both discovery services are destroyed before connecting, so no more announcements come
        // in.
        announce.destroy();
        listen.destroy();

        AppActivity.sendWifiConnect("0", 0);
        // Idling runs the connect step the app queued. Then accept waits up to 10 s for it.
        idle();
        Socket peer = host.accept();
        ObjectOutputStream out = new ObjectOutputStream(peer.getOutputStream());
        out.flush();
        BlockingQueue<Object> in = reader(peer.getInputStream());

        TransmitBean name = (TransmitBean) await(in);
        assertEquals("MSG_TYPE_CLIENT_NAME", name.getMsgType());
        assertEquals(Build.MODEL, name.getOppoName());
        // The host's comity message sets first 1 and comity 2, which must reach Lua as setFirst
        // "1" and setComity "2".
        TransmitBean comity = bean("MSG_TYPE_COMITY", "host");
        comity.setFirst(1);
        comity.setLanComity(2);
        send(out, comity);
        awaitCall("Java_call_joinSetConnect", "");
        assertEquals(1, count("Java_call_setOppoLanName", "host"));
        assertEquals(1, count("Java_call_setFirst", "1"));
        assertEquals(1, count("Java_call_setComity", "2"));
        // A draw answer from the server reaches the client's game.
        TransmitBean isDraw = bean("MSG_TYPE_ISDRAW", null);
        // isDraw was never set, so its default 0 reaches Lua as "0".
        send(out, isDraw);
        awaitCall("Java_call_receiveOppoDrawAck", "0");

        peer.close();
        // Closing the host's end ends the client's reads, and the game receives "6" for the lost
        // link.
        awaitCall("Java_call_receiveOppoStatus", "6");
        AppActivity.stopWifiClient();
        client.destroy();
        // The listening socket is closed last, after the client service has been destroyed.
        host.close();
    }
}
