// Stand-in for the LeChange demo app's alarm-message screen AlarmMessageActivity.
// That SDK screen is absent: this shows a plain, empty screen, and back closes it.
package com.lechange.message;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class AlarmMessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
