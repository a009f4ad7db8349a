/*
 * Shows the wireless-connection info screen, whose only control is a back text view that closes
 * it. onCreate binds that control only when MainActivity is open and the smart service is set;
 * otherwise it relaunches the app from its launch intent and kills the process.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;

/**
 * 无线连接信息界面
 */
public class WirelessAty extends Activity implements OnClickListener {

    TextView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The layout is set before the check, so it is inflated even on the path that restarts the
        // app.
        setContentView(R.layout.aty_wireless);
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            back = (TextView) findViewById(R.id.wireless_back);
            back.setOnClickListener(this);
        } else {
            Intent intent = getPackageManager().
                    getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered, so this is the only id handled.
        switch (v.getId()) {
            case R.id.wireless_back:
                finish();
                break;
        }
    }

}
