/*
 * Stand-in for the channel SDK's lifecycle hooks, which are not part of this build: each logs
 * its name, and a back press asks the platform to exit, as the channel's own back press does.
 */
package com.sy.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.sy.framework.platform.SYSDKPlatform;

public class SPluginWrapper {

    private static final String TAG = "SPluginWrapper";

    public static void onStart() {
        Log.i(TAG, "onStart");
    }

    public static void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onStop() {
        Log.i(TAG, "onStop");
    }

    public static void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "onWindowFocusChanged");
    }

    public static void onBackPressed() {
        Log.i(TAG, "onBackPressed");
        SYSDKPlatform.getInstance().doExit();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i(TAG, "onActivityResult");
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged");
    }

    public static void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "onSaveInstanceState");
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult");
    }
}
