// Stand-in for the Ezviz demo app's live-view screen EZRealPlayActivity.
// That SDK screen is absent: this shows a plain, empty screen, and back closes it.
package com.videogo.ui.realplay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class EZRealPlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
