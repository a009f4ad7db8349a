// Stand-in for the Ezviz demo app's playback screen PlayBackListActivity.
// That SDK screen is absent: this shows a plain, empty screen, and back closes it.
package com.videogo.remoteplayback.list;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class PlayBackListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
