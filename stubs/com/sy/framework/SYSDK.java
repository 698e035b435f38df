/*
 * Stand-in for the channel SDK (login and payment), which is not part of this build: its
 * initialisation always succeeds, reported as code 1 to the platform's listener.
 */
package com.sy.framework;

import android.app.Activity;
import android.util.Log;

import com.sy.framework.platform.SYSDKPlatform;

import java.util.HashMap;
import java.util.Map;

public class SYSDK {

    private static final String TAG = "SYSDK";
    private static final SYSDK INSTANCE = new SYSDK();

    private boolean mDebug;

    public static SYSDK getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public void init(Activity activity, Map<String, String> params) {
        if (mDebug) {
            Log.d(TAG, "init " + params);
        }
        SYSDKPlatform.getInstance().callBack(1, new HashMap<String, String>());
    }
}
