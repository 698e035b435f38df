/*
 * Reuses ProtocolActivity's screen for the privacy policy. The constructor swaps the title and
 * text ids before onCreate reads them.
 */
package com.ralvarex.game;

/**
 * Shows the privacy policy the same way ProtocolActivity shows the user agreement.
 */
public class PrivacyActivity extends ProtocolActivity {

    public PrivacyActivity() {
        mTitleId = R.string.privacy_tips_key2;
        mTextId = R.string.privacy_text;
    }
}
