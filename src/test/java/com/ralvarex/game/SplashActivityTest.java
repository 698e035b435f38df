/*
 * Tests the splash's consent flow through its dialog. On first launch the dialog must show with
 * both document names blue and clickable, and nothing may start until the user answers. Each name
 * opens its document screen. Accepting stores true and starts AppActivity, and later launches skip
 * the dialog. Declining stores false, finishes without starting anything, and the dialog shows
 * again on the next launch.
 */
package com.ralvarex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ralvarex.game.util.SPUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static SplashActivity launch() {
        // setup runs create, start and resume, by which point the splash has shown its dialog or
        // started the game.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static TextView dialogView(int id) {
        // Looks in the dialog shown most recently.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The span of the given type that covers exactly the key's place in privacy_tips. */
    private static <T> T spanOnKey(int keyId, Class<T> type) {
        // The key's first appearance in the text fixes the range. There must be exactly one span
        // of the given type there, and it must start and end exactly at the key. For example, a
        // key of length 4 at index 10 needs a span from 10 to 14.
        Spanned text = (Spanned) dialogView(R.id.tv_privacy_tips).getText();
        String key = dialogView(R.id.tv_privacy_tips).getResources().getString(keyId);
        int start = text.toString().indexOf(key);
        T[] spans = text.getSpans(start, start + key.length(), type);
        assertEquals(1, spans.length);
        assertEquals(start, text.getSpanStart(spans[0]));
        assertEquals(start + key.length(), text.getSpanEnd(spans[0]));
        return spans[0];
    }

    private static String startedClass(SplashActivity splash) {
        // getNextStartedActivity takes the intent off the queue, so each started activity is seen
        // once; null means nothing was started.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstLaunchAsksForConsentWithBothKeysBlueAndClickable() {
        SplashActivity splash = launch();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Spans do not change toString, so the plain text must equal privacy_tips as it stands.
        assertEquals(splash.getString(R.string.privacy_tips), dialogView(R.id.tv_privacy_tips).getText().toString());
        int blue = splash.getResources().getColor(R.color.colorBlue);
        for (int keyId : new int[] {R.string.privacy_tips_key1, R.string.privacy_tips_key2}) {
            assertEquals(blue, spanOnKey(keyId, ForegroundColorSpan.class).getForegroundColor());
            // Called only for its assertions: each key must also carry a click span.
            spanOnKey(keyId, ClickableSpan.class);
        }
        assertEquals("同意", dialogView(R.id.btn_enter).getText().toString());
        assertEquals("不同意", dialogView(R.id.btn_exit).getText().toString());
        // No activity may start until the user answers the dialog.
        assertNull(startedClass(splash));
    }

    @Test
    public void eachKeyOpensItsDocument() {
        // Each row pairs the key shown in the dialog with the document text it opens; screens
        // lists the activities in the same order.
        int[][] documents = {
            {R.string.privacy_tips_key1, R.string.protocol_text},
            {R.string.privacy_tips_key2, R.string.privacy_text},
        };
        List<Class<? extends ProtocolActivity>> screens = Arrays.asList(ProtocolActivity.class, PrivacyActivity.class);
        SplashActivity splash = launch();
        for (int i = 0; i < screens.size(); i++) {
            // Clicking the span must start the matching screen. That screen, built from that
            // intent, shows the key as its title and the document as its text.
            spanOnKey(documents[i][0], ClickableSpan.class).onClick(dialogView(R.id.tv_privacy_tips));
            Intent intent = shadowOf(splash).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), intent.getComponent().getClassName());

            ProtocolActivity screen = Robolectric.buildActivity(screens.get(i), intent).setup().get();
            TextView text = screen.findViewById(R.id.tv_document);
            assertEquals(screen.getString(documents[i][1]), text.getText().toString());
            assertEquals(screen.getString(documents[i][0]), screen.getTitle().toString());
        }
    }

    @Test
    public void acceptingStoresConsentAndLaterLaunchesGoStraightToTheGame() {
        SplashActivity splash = launch();
        dialogView(R.id.btn_enter).performClick();

        // The default of false means that only a stored true passes.
        assertTrue((boolean) SPUtil.get(splash, "sp_privacy", false));
        assertEquals(AppActivity.class.getName(), startedClass(splash));
        assertTrue(splash.isFinishing());

        // A second launch goes straight to the game, so exactly one dialog has been shown in
        // total.
        SplashActivity next = launch();
        assertEquals(AppActivity.class.getName(), startedClass(next));
        assertTrue(next.isFinishing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void decliningStoresRefusalLeavesAndAsksAgainNextTime() {
        SplashActivity splash = launch();
        dialogView(R.id.btn_exit).performClick();

        // The default of true means that only a stored false passes.
        assertFalse((boolean) SPUtil.get(splash, "sp_privacy", true));
        assertNull(startedClass(splash));
        assertTrue(splash.isFinishing());

        launch();
        // The second launch shows a new dialog, making two in all.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
