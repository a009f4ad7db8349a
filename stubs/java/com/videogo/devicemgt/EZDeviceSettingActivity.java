// Stand-in for the Ezviz demo app's device-settings screen EZDeviceSettingActivity.
// That SDK screen is absent: this shows a plain, empty screen, and back closes it.
package com.videogo.devicemgt;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class EZDeviceSettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
