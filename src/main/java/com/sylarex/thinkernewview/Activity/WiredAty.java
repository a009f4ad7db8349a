/*
 * Shows the wired-connection choice screen, with a back button that closes it and a next button
 * that opens MainActivity. onCreate wires the buttons only when MainActivity is open and the smart
 * service is set; otherwise it relaunches the app and kills the process.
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
 * 有线选择界面
 */
public class WiredAty extends Activity implements OnClickListener {

    private TextView back, next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_wired);
        // Without this state, the else branch restarts the app instead of wiring the buttons.
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            back = (TextView) findViewById(R.id.wired_back);
            next = (TextView) findViewById(R.id.wired_next);
            back.setOnClickListener(this);
            next.setOnClickListener(this);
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
        switch (v.getId()) {
            case R.id.wired_back:
                finish();
                break;
            case R.id.wired_next:
                // This screen is not finished, so it stays on the back stack beneath MainActivity.
                startActivity(new Intent(WiredAty.this, MainActivity.class));
                break;
        }

    }


}
