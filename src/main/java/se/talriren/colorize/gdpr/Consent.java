/*
 * Shows the activity_consent layout when created and adds no behavior beyond inflating it.
 */
package se.talriren.colorize.gdpr;

import android.app.Activity;
import android.os.Bundle;

import se.talriren.colorize.R;

public class Consent extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consent);
    }
}
