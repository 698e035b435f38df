/*
 * Shows a document as a title plus one text view, both picked by resource ids. A subclass can
 * change the ids in its constructor before onCreate reads them.
 */
package com.ralvarex.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the user agreement, scrollable, under its name in the action bar.
 */
public class ProtocolActivity extends Activity {

    /**
     * These are fields rather than constants so a subclass constructor can replace them; onCreate
     * reads each one only once.
     */
    protected int mTitleId = R.string.privacy_tips_key1;
    protected int mTextId = R.string.protocol_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(mTitleId);
        setContentView(R.layout.activity_document);
        TextView text = findViewById(R.id.tv_document);
        text.setText(mTextId);
    }
}
