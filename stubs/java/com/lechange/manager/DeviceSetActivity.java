// Stand-in for the LeChange demo app's device-settings screen DeviceSetActivity.
// That SDK screen is absent: this shows a plain, empty screen, and back closes it.
package com.lechange.manager;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class DeviceSetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
