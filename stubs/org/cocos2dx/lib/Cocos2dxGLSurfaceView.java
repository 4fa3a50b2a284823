/*
 * Stand-in for the Cocos2d-x engine's GL view. No OpenGL renderer runs here: the view is a plain
 * View, and the "GL thread" is a queue that events are posted to and that runs on the main looper.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
    private static Cocos2dxGLSurfaceView mInstance;
    private final Handler glQueue = new Handler(Looper.getMainLooper());

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        mInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return mInstance;
    }

    public void queueEvent(Runnable runnable) {
        glQueue.post(runnable);
    }
}
