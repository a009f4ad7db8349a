// Stand-in for the Ezviz demo app's alarm-message screen EZMessageActivity2.
// That SDK screen is absent: this shows a plain, empty screen, and back closes it.
package com.videogo.ui.message;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class EZMessageActivity2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
