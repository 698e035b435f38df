/*
 * Keeps one channel-SDK wrapper per process and passes the game's requests (login, pay, role info
 * and the like) to subclass code. Results go back to the game as script calls. init(Activity) must
 * run first, from AppActivity.onCreate: kill finishes the stored activity, and each script runs on
 * that activity's engine thread. Lifecycle hooks do nothing here unless a subclass overrides them.
 * Each on...Result helper builds its call through callGame, so the script method has the same name
 * as the helper.
 */
package com.ralvarex.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * The game's side of a channel SDK. The game's scripts call the channel's wrapper through
 * getInstance(); each result goes back to them as a script call, SDKWrapper.&lt;method&gt;(...),
 * through the engine's bridge.
 */
public abstract class SDKWrapper {

    /**
     * getInstance creates this lazily, and it then lives as long as the process; AppActivityTest
     * clears it by reflection to start each case afresh.
     */
    private static SDKWrapper sInstance;

    /**
     * Set by init(Activity) before anything else. kill and callGame both use it, and callGame also
     * needs it to be a Cocos2dxActivity.
     */
    protected Activity mActivity;
    protected boolean mIsLogined = false;
    /**
     * AppActivityTest expects this to hold the last string passed to setGameRoleInfo.
     */
    protected String mLastRoleInfo = "";

    public static SDKWrapper getInstance() {
        if (sInstance == null) {
            // Always a YGSDKWrapper; every later call returns this same object.
            sInstance = new YGSDKWrapper();
        }
        return sInstance;
    }

    /**
     * Stores the activity before the subclass init runs, so the init result that init sends back
     * already has an activity to reach the game through.
     */
    public void init(Activity activity) {
        mActivity = activity;
        init();
    }

    public abstract void init();

    public abstract void login();

    public abstract void logout();

    public abstract void exit();

    public abstract void pay(String goodsInfo);

    public abstract void setGameRoleInfo(String info);

    public abstract void real();

    public abstract void reinitialization();

    public abstract String getChannelName();

    /**
     * Each hook from here down is empty, so a subclass overrides only the events its SDK needs.
     */
    public void onStart() {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onBackPressed() {
    }

    /**
     * False means the result was not handled; AppActivity ignores the value.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    protected void onInitResult(String result, String msg, String code) {
        // Arguments keep the order result, msg, code, then data where there is one.
        callGame("onInitResult", result, msg, code);
    }

    protected void onLoginResult(String result, String msg, String code, String data) {
        callGame("onLoginResult", result, msg, code, data);
    }

    protected void onLogoutResult(String result, String msg, String code) {
        callGame("onLogoutResult", result, msg, code);
    }

    protected void onPayResult(String result, String msg, String code, String data) {
        callGame("onPayResult", result, msg, code, data);
    }

    protected void onRealResult(String result, String msg, String code, String data) {
        callGame("onRealResult", result, msg, code, data);
    }

    protected void kill() {
        // finish() runs before the process is killed, so the activity is already marked finishing,
        // which AppActivityTest checks.
        mActivity.finish();
        Process.killProcess(Process.myPid());
    }

    /**
     * Builds SDKWrapper.<method>(a,b,...) with each argument as a JSON string literal. For
     * example, onInitResult with "success", "" and "1" gives
     * SDKWrapper.onInitResult("success","","1"), the script AppActivityTest expects after
     * start-up.
     */
    private void callGame(String method, String... args) {
        StringBuilder script = new StringBuilder("SDKWrapper.").append(method).append('(');
        for (int i = 0; i < args.length; i++) {
            // JSONObject.quote wraps the value in double quotes and escapes any quotes or
            // backslashes inside it, so a value that holds a quote stays one argument; a comma
            // goes only before the second and later arguments.
            script.append(i == 0 ? "" : ",").append(JSONObject.quote(args[i]));
        }
        // The finished script is handed to the engine's thread rather than evaluated on the
        // caller's thread.
        final String js = script.append(')').toString();
        ((Cocos2dxActivity) mActivity).runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(js));
    }
}
