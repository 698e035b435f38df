/*
 * Builds the consent dialog with no title bar. Its layout is set in the constructor, so callers
 * can find and wire its buttons and text before showing it. Back presses and outside touches do
 * not close it.
 */
package com.ralvarex.game;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * The privacy consent dialog. Its layout is set here, so its views can be looked up before
 * show(); the user must answer it, so it cannot be cancelled.
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_splash);
        setCancelable(false);
    }
}
