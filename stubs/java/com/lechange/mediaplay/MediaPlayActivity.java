// Stand-in for the LeChange demo app's live/playback screen MediaPlayActivity.
// That SDK screen is absent: this shows a plain, empty screen, and back closes it.
package com.lechange.mediaplay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MediaPlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
