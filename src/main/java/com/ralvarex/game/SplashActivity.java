/*
 * Launch screen that holds entry to AppActivity behind a one-time consent dialog. onCreate pins
 * the font scale, shows the splash layout and calls check, which reads the stored sp_privacy flag
 * through SPUtil. When the flag is true it goes straight to AppActivity; otherwise showPrivacy
 * builds a dialog whose two highlighted phrases open ProtocolActivity and PrivacyActivity.
 * Accepting stores true so later launches skip the dialog, while declining stores false and closes
 * the activity.
 */
package com.ralvarex.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvarex.game.util.SPUtil;

public class SplashActivity extends Activity {


    /**
     * Delay in milliseconds used by showSplash; a value of zero makes showSplash open AppActivity
     * at once.
     */
    private static int SPLASH_DURATION = 2000;

    /**
     * Preference key shared by check and both dialog buttons, so the stored answer decides whether
     * the dialog appears again.
     */
    private final String SP_PRIVACY = "sp_privacy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 固定字体缩放，不跟随系统设置
        Configuration config = getResources().getConfiguration();
        // This must run before setContentView so the layout is inflated with text measured at the
        // fixed 1.0 scale; updateConfiguration applies it to this activity's Resources.
        config.fontScale=1.0f;
        getResources().updateConfiguration(config,getResources().getDisplayMetrics());
        setContentView(R.layout.activity_splash);
        check();

    }

    private void check() {
        // SPUtil.get returns an Object, hence the cast; the false default means a first launch,
        // with nothing stored, shows the dialog.
        boolean privacy = (boolean) SPUtil.get(this, SP_PRIVACY, false);
        if (privacy) {
            startAppActivity();
        } else {
            //show privacy
            showPrivacy();
        }
    }

    private void showSplash() {

        if (SPLASH_DURATION == 0) {
            startAppActivity();
            return;
        }

        setContentView(R.layout.activity_splash);
        // The Handler uses the current looper, which is the main thread here; after
        // SPLASH_DURATION ms (2000 by default) startAppActivity runs.
        new Handler().postDelayed(this::startAppActivity, SPLASH_DURATION);
    }

    private void showPrivacy() {

        final SplashDialog dialog = new SplashDialog(this);
        TextView message = dialog.findViewById(R.id.tv_privacy_tips);
        TextView enterButton = dialog.findViewById(R.id.btn_enter);
        TextView exitButton = dialog.findViewById(R.id.btn_exit);
        dialog.show();

        String text = getResources().getString(R.string.privacy_tips);
        String key1 = getResources().getString(R.string.privacy_tips_key1);
        String key2 = getResources().getString(R.string.privacy_tips_key2);

        // Each phrase is found by its first occurrence in the tips text, and both its color span
        // and its clickable span cover exactly index to index plus the phrase length.
        int index1 = text.indexOf(key1);
        int index2 = text.indexOf(key2);

        SpannableString spannedText = new SpannableString(text);
        int color = getResources().getColor(R.color.colorBlue);
        spannedText.setSpan(new ForegroundColorSpan(color), index1, index1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannedText.setSpan(new ForegroundColorSpan(color), index2, index2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan protocolSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SplashActivity.this, ProtocolActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//去掉下划线
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SplashActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//去掉下划线
            }
        };

        // These ranges match the color spans above, so the blue text is exactly the tappable text.
        spannedText.setSpan(protocolSpan, index1, index1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannedText.setSpan(privacySpan, index2, index2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置无点击背景色
        message.setHighlightColor(0);
        //需要设置这个才能显示超链
        message.setMovementMethod(LinkMovementMethod.getInstance());
        message.setText(spannedText);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog is 70% of the screen width.
        params.width = (int) (metrics.widthPixels * 0.7);

        // density is pixels per dp: at 3.0, 26 * 3.0 + 0.5 = 78.5, which truncates to 78, so y
        // becomes -78.
        float density = getResources().getDisplayMetrics().density;
        // This raises the dialog by 26dp, rounded to whole pixels.
        params.y = -(int) (26 * density + 0.5f);

        // The width and offset are written back after show, so they apply to the window that is
        // already visible.
        dialog.getWindow().setAttributes(params);

        exitButton.setOnClickListener(view -> {
            dialog.dismiss();
            // Storing false means the next launch asks again, and finish leaves without opening
            // AppActivity.
            SPUtil.put(this, SP_PRIVACY, false);
            finish();
        });
        enterButton.setOnClickListener(view -> {
            dialog.dismiss();
            // Storing true makes check skip the dialog on every later launch.
            SPUtil.put(this, SP_PRIVACY, true);
            startAppActivity();
        });
    }

    /**
     * finish removes the splash from the back stack, so Back in AppActivity does not return here.
     */
    private void startAppActivity() {
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
        finish();
    }

}
