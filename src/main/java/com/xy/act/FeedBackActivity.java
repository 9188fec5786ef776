/*
 * Builds a text field over a Send button in code. On a tap it sends the trimmed text through
 * AdReqUtils and closes.
 */
package com.xy.act;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.callevex.R;
import com.xy.httpreq.AdReqUtils;

/**
 * One text field and a Send button: the text goes to the report server.
 */
public class FeedBackActivity extends Activity {

    private EditText text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text = new EditText(this);
        var send = new Button(this);
        send.setText(R.string.feedback_send);
        send.setOnClickListener(v -> send());
        var layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(text);
        layout.addView(send);
        setContentView(layout);
    }

    private void send() {
        // Trimming makes a text of only spaces count as empty, so it gets the toast and the screen
        // stays open.
        var feedback = text.getText().toString().trim();
        if (feedback.isEmpty()) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        AdReqUtils.getInstance().setFeedback(feedback);
        // The send runs on its own thread, so the screen closes without waiting for the server.
        finish();
    }
}
