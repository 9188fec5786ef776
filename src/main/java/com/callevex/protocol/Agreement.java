package com.callevex.protocol;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.callevex.R;

/**
 * Shows the agreement that the int extra "type" names: 1 the privacy policy, any other value the
 * user agreement.
 */
public class Agreement extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        var privacy = getIntent().getIntExtra("type", 0) == 1;
        setTitle(privacy ? R.string.privacy_title : R.string.agreement_title);
        var text = new TextView(this);
        text.setText(privacy ? R.string.privacy_text : R.string.agreement_text);
        setContentView(text);
    }
}
