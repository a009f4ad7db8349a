// Stand-in for the LeChange demo app's recording-list screen RecordListActivity.
// That SDK screen is absent: this shows a plain, empty screen, and back closes it.
package com.lechange.listview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class RecordListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
