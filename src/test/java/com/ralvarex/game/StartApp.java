/*
 * Finds the launcher activity from the manifest the same way Android does, then starts it under
 * Robolectric. The splash shows its consent dialog when no consent is stored, as
 * SplashActivityTest checks, and the dialog's text and both button labels are printed.
 */
package com.ralvarex.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric as Android starts it, from the manifest's launcher, and prints
 * what the screen shows. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws ClassNotFoundException {
        // The manifest's launcher intent for the package; its component names the activity to
        // start.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ralvarex.game");
        // The class is looked up by the name in the intent, so whatever activity the manifest
        // names is the one that starts.
        Class<? extends Activity> activity = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup runs create, start and resume, the same steps as a real launch.
        Robolectric.buildActivity(activity, launcher).setup();

        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println(((TextView) dialog.findViewById(R.id.tv_privacy_tips)).getText());
        // The labels are printed as [exit] [enter], in that order.
        System.out.println("[" + ((TextView) dialog.findViewById(R.id.btn_exit)).getText() + "]  ["
                + ((TextView) dialog.findViewById(R.id.btn_enter)).getText() + "]");
    }
}
