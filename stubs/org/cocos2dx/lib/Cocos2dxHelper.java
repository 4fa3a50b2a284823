/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper (the engine is not part of this project).
 * Holds only what the project calls: the listener that the activities implement, and terminateProcess.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {

    public interface Cocos2dxHelperListener {
        void runOnGLThread(Runnable runnable);

        void runOnUiThread(Runnable runnable);
    }

    /** Ends the game's process, as the engine does when the game quits. */
    public static void terminateProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
