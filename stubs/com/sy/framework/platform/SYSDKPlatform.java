/*
 * Stand-in for the channel SDK's platform (login and payment), which is not part of this build.
 * It signs in a stand-in account, and its billing answers unpaid: every payment fails (code 8).
 * Each answer goes at once to the listener that was set.
 */
package com.sy.framework.platform;

import android.util.Log;

import com.sy.framework.SYSDKListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SYSDKPlatform {

    private static final String TAG = "SYSDKPlatform";
    private static final SYSDKPlatform INSTANCE = new SYSDKPlatform();

    private SYSDKListener mListener;

    public static SYSDKPlatform getInstance() {
        return INSTANCE;
    }

    public void setListener(SYSDKListener listener) {
        mListener = listener;
    }

    public void callBack(int code, Map<String, String> result) {
        mListener.onCallBack(code, result);
    }

    public void doLogin() {
        Map<String, String> account = new HashMap<String, String>();
        account.put("userId", "10001");
        account.put("token", UUID.randomUUID().toString());
        account.put("platformId", "1");
        account.put("platformUserId", "stand-in-10001");
        callBack(3, account);
    }

    public void doAccountSwitch() {
        callBack(5, new HashMap<String, String>());
    }

    public void doExit() {
        callBack(9, new HashMap<String, String>());
    }

    public void doPay(Map<String, String> order) {
        Log.i(TAG, "doPay " + order);
        callBack(8, new HashMap<String, String>());
    }

    public void setRoleInfo(Map<String, String> role) {
        Log.i(TAG, "setRoleInfo " + role);
    }

    public void onRoleLevelUpgrade(int level) {
        Log.i(TAG, "onRoleLevelUpgrade " + level);
    }

    public void onRoleNameUpdate(String name) {
        Log.i(TAG, "onRoleNameUpdate " + name);
    }

    public void doShowSuperStore(int type) {
        Log.i(TAG, "doShowSuperStore " + type);
    }
}
