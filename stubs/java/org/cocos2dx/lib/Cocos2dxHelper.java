// Stand-in for the Cocos2d-x engine's helper: runOnGLThread queues work on one thread named
// "GLThread", standing in for the engine's render thread, in the order it was queued.
package org.cocos2dx.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxHelper {
    private static final ExecutorService sGLThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    public static void runOnGLThread(final Runnable r) {
        sGLThread.execute(r);
    }
}
