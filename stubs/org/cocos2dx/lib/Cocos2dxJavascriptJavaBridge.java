/*
 * Stand-in for the Cocos engine's script bridge: the engine is not part of this build, so a
 * script handed to the game is logged instead of run.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    /**
     * This stub only logs the script, unlike Cocos, which runs it in its script engine.
     */
    public static int evalString(String script) {
        Log.i(TAG, script);
        return 0;
    }
}
