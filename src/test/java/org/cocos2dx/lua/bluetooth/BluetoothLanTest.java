/*
 * Drives the Bluetooth LAN match as both host and joining side through Robolectric's Bluetooth
 * shadows, with the test playing the remote device via LanPeer. setUp enables the shadow adapter
 * and names it "meBT", the name the app then sends as its own. Each test enters a flow through
 * AppActivity's static methods and runs the service the app asked for with LanPeer.start. It then
 * trades TransmitBean messages over the shadow socket's streams: the feeder carries what the app
 * reads, and the sink carries what it writes. Services are stopped and then destroyed so their
 * threads end.
 */
package org.cocos2dx.lua.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.cocos2dx.lua.LanPeer.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ObjectOutputStream;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;

/** Bluetooth match through Robolectric's Bluetooth shadows; the peer is this test. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLanTest {
    private Activity activity;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        Cocos2dxLuaJavaBridge.reset();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Tasks queued while the activity starts run here, so they cannot mix with the test's own
        // steps.
        idle();
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        adapter.setName("meBT");
    }

    @Test
    public void serverHandshakeMovesAndLostLink() throws Exception {
        // These are the values Lua returns when asked for the first mover and the comity. They
        // come back below in the host's comity message as 1 and 2.
        Cocos2dxLuaJavaBridge.setResult("Java_call_getFirst", 1);
        Cocos2dxLuaJavaBridge.setResult("Java_call_getComity", 2);
        AppActivity.bluetoothDiscovered();
        // The user lets the device be found for 120 s.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 120, null);
        // The app asks Lua to confirm hosting before the server service is started.
        awaitCall("Java_call_confirmCreate", "");
        ServiceController<BluetoothServerService> server = start(BluetoothServerService.class);

        BluetoothDevice remote = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        // deviceConnected makes the service's server socket accept a connection from the remote
        // device. It returns the app's side of the link.
        BluetoothSocket peer = shadowOf(server.get().serverSocket).deviceConnected(remote);
        ObjectOutputStream out = new ObjectOutputStream(shadowOf(peer).getInputStreamFeeder());
        // Building the ObjectOutputStream writes a header, and the flush sends it, so the app's
        // ObjectInputStream constructor can finish.
        out.flush();
        // The sink holds what the app writes, so the reader receives the host's messages.
        BlockingQueue<Object> in = reader(shadowOf(peer).getOutputStreamSink());

        // The host speaks first, with a comity message.
        TransmitBean comity = (TransmitBean) await(in);
        assertEquals("MSG_TYPE_COMITY", comity.getMsgType());
        assertEquals(1, comity.getFirst());
        assertEquals(2, comity.getLanComity());
        // The host names itself with the adapter name set in setUp.
        assertEquals("meBT", comity.getOppoName());

        // The joining side's name makes the host tell Lua the opponent's name and then create the
        // connection.
        send(out, bean("MSG_TYPE_CLIENT_NAME", "peerBT"));
        awaitCall("Java_call_createSetConnect", "");
        assertEquals(1, count("Java_call_setOppoLanName", "peerBT"));
        // A move message carries no name; its move 77 reaches Lua as the string "77".
        TransmitBean move = bean("MSG_TYPE_MOVE", null);
        move.setMove(77);
        send(out, move);
        awaitCall("Java_call_receiveOppoMove", "77");
        // sendMove writes a move message to the peer, which reads it back from the sink.
        AppActivity.sendMove(88);
        assertEquals(88, ((TransmitBean) await(in)).getMove());

        // The peer's end goes away: the game hears "6".
        out.close();
        awaitCall("Java_call_receiveOppoStatus", "6");
        AppActivity.stopBluetoothServer();
        server.destroy();
    }

    @Test
    public void serverTalksToLuaOnTheGlThread() {
        // No peer connects here, so only the broadcast path to Lua is tested.
        AppActivity.startBluetoothServerService();
        hostHearsThePeerOnTheGlThread(activity);
        AppActivity.stopBluetoothServer();
    }

    @Test
    public void clientFindsHostConnectsAndJoins() throws Exception {
        AppActivity.openBluetooth();
        // The joining side also asks Lua to confirm first. Only then does the client service start
        // and begin discovery.
        awaitCall("Java_call_confirmJoin", "");
        ServiceController<BluetoothClientService> client = start(BluetoothClientService.class);
        idle();
        // Discovery is checked only after idling, because the service starts it on the main
        // looper.
        assertTrue(adapter.isDiscovering());

        BluetoothDevice host = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(host).setName("hostBT");
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
        found.putExtra(BluetoothDevice.EXTRA_DEVICE, host);
        activity.sendBroadcast(found);
        // The same device is reported twice, yet the count of exactly 1 below shows the app lists
        // it once.
        activity.sendBroadcast(found);
        awaitCall("Java_call_addDevice", "hostBT");
        assertEquals(1, count("Java_call_addDevice", "hostBT"));

        // The shadow hands out one socket for every RFCOMM connect: this is the service's one.
        BluetoothSocket peer = host.createRfcommSocketToServiceRecord(UUID.randomUUID());
        // The header is flushed before connecting, so the app can open its input stream as soon as
        // it connects.
        ObjectOutputStream out = new ObjectOutputStream(shadowOf(peer).getInputStreamFeeder());
        out.flush();
        BlockingQueue<Object> in = reader(shadowOf(peer).getOutputStreamSink());
        // The app connects over the socket the shadow handed out above.
        AppActivity.sendConnect("0", 0);

        TransmitBean name = (TransmitBean) await(in);
        // Discovery is off by the time the app has sent its name.
        assertFalse(adapter.isDiscovering());
        assertEquals("MSG_TYPE_CLIENT_NAME", name.getMsgType());
        assertEquals("meBT", name.getOppoName());
        // Only first is set, so the app calls setFirst with "1", and no comity value is checked on
        // this side.
        TransmitBean comity = bean("MSG_TYPE_COMITY", "hostBT");
        comity.setFirst(1);
        send(out, comity);
        awaitCall("Java_call_joinSetConnect", "");
        assertEquals(1, count("Java_call_setOppoLanName", "hostBT"));
        assertEquals(1, count("Java_call_setFirst", "1"));
        // Once joined, the client can also send moves to the host.
        AppActivity.sendMove(5);
        assertEquals(5, ((TransmitBean) await(in)).getMove());

        AppActivity.stopBluetoothClient();
        client.destroy();
    }
}
