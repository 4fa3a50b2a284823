/*
 * Helpers shared by the Bluetooth and Wi-Fi LAN tests, in which the test itself plays the other
 * device. Messages are TransmitBean objects sent over Java object streams. reader drains the app's
 * output on a daemon thread into a queue. await and awaitCall wait for the app while idling the
 * main looper, because the app reaches Lua through main-thread tasks. count reads the static
 * record of bridge calls, which every test resets in setUp.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.bluetooth.TransmitBean;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The peer's side of a LAN match in the Bluetooth and Wi-Fi tests. */
public class LanPeer {

    /**
     * Only the type and the name are set; every other field keeps its default, for example move 0
     * and isDraw 0.
     */
    public static TransmitBean bean(String type, String name) {
        TransmitBean b = new TransmitBean();
        b.setMsgType(type);
        b.setOppoName(name);
        return b;
    }

    /**
     * Flushing pushes the object's bytes through the stream's buffer at once, so the app can read
     * them without waiting for more output.
     */
    public static void send(ObjectOutputStream out, TransmitBean b) throws IOException {
        out.writeObject(b);
        out.flush();
    }

    // Runs the service that the app last asked to start (Robolectric only records the request).
    public static <T extends Service> ServiceController<T> start(Class<T> cls) {
        // Skips recorded start requests for other services until it finds one for cls. If there is
        // none, getNextStartedService returns null and getComponent throws a NullPointerException.
        // The service is then created and given onStartCommand with flags 0 and start id 1.
        Intent i;
        do {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!cls.getName().equals(i.getComponent().getClassName()));
        return Robolectric.buildService(cls, i).create().startCommand(0, 1);
    }

    // What the peer reads, in order; a read failure ends it with the exception.
    public static BlockingQueue<Object> reader(final InputStream stream) {
        // The ObjectInputStream constructor blocks until it reads the app's stream header, so it
        // is built on this thread rather than the caller's. The loop ends only by an exception,
        // such as end of stream or a closed socket, and that exception is queued as the last item.
        final BlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ObjectInputStream in = new ObjectInputStream(stream);
                    while (true) {
                        queue.add(in.readObject());
                    }
                } catch (Exception e) {
                    queue.add(e);
                }
            }
        });
        // As a daemon, a reader still blocked on a stream does not keep the JVM alive after the
        // tests.
        t.setDaemon(true);
        t.start();
        return queue;
    }

    /**
     * Up to 500 rounds of idling plus a 20 ms poll, about 10 s, before failing. The first queued
     * item is returned, and it may be an exception from the reader.
     */
    public static Object await(BlockingQueue<Object> queue) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            Object o = queue.poll(20, TimeUnit.MILLISECONDS);
            if (o != null) {
                return o;
            }
        }
        throw new AssertionError("the peer got nothing");
    }

    public static void awaitCall(String name, String arg) throws InterruptedException {
        // The condition is checked before each round, so the loop returns at once when the call is
        // already recorded. The budget is the same 500 rounds of 20 ms.
        for (int i = 0; i < 500 && count(name, arg) == 0; i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(name + "(" + arg + ") not called", count(name, arg) > 0);
    }

    public static int count(String name, String arg) {
        int n = 0;
        for (String[] call : Cocos2dxLuaJavaBridge.getCalls()) {
            // Counts only calls whose name and first argument both match exactly. For example,
            // receiveOppoMove with "77" is not counted when asking for "7".
            n += call[0].equals(name) && call[1].equals(arg) ? 1 : 0;
        }
        return n;
    }

    /**
     * The host's receiver gets "connected" and the joining side's name: Lua is called on the GL
     * queue, after the broadcasts' own tasks, never from them.
     */
    public static void hostHearsThePeerOnTheGlThread(Context context) {
        // Idling first clears leftover tasks, and the reset drops their calls. That way the two
        // single tasks run below are the deliveries of the two broadcasts.
        idle();
        Cocos2dxLuaJavaBridge.reset();
        context.sendBroadcast(new Intent("ACTION_CONNECT_SUCCESS"));
        context.sendBroadcast(new Intent("ACTION_CLIENT_NAME_TO_GAME").putExtra("DATA", bean("MSG_TYPE_CLIENT_NAME", "peer")));
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Both broadcasts have been handled at this point, yet no Lua call is recorded. This shows
        // the receivers only queued work.
        assertTrue(Cocos2dxLuaJavaBridge.getCalls().isEmpty());
        // Running the queued work now must produce each expected call exactly once.
        idle();
        assertEquals(1, count("Java_call_getFirst", ""));
        assertEquals(1, count("Java_call_setOppoLanName", "peer"));
        assertEquals(1, count("Java_call_createSetConnect", ""));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
