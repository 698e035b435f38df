/*
 * Stand-in for the Cocos engine's activity: the engine is not part of this build. It draws no
 * game scene; it only gives the engine's thread, here the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    /**
     * This stub runs the Runnable on the UI thread, unlike Cocos, which queues it to its GL
     * thread.
     */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
