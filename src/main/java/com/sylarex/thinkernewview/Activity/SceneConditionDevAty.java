/*
 * Lists device kinds that can serve as a scene condition and opens a chooser for the one tapped.
 * onCreate builds the screen only when MainActivity.mainIsOpen is set and
 * GlobalVariable.mSmartService exists; otherwise it relaunches the app and kills the process. The
 * temperature row opens LinkChooseRoomAty and the third row opens LinkScneThirdDevChooseAty, both
 * started for a result with request code 54, while the back button closes the screen.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewBar.LeftListener;
import com.sylarex.thinkernewview.data.GlobalVariable;

public class SceneConditionDevAty extends Activity {
    ViewBar topbar;
    private RelativeLayout tempertureRL, thirdRL, sylarexRL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_condition_dev);
        // Views are looked up and wired only in this branch; the other branch ends the process
        // before anything is shown.
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            initView();
        } else {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    private void initView() {
        topbar = (ViewBar) findViewById(R.id.condition_dev_topbar);
        tempertureRL = (RelativeLayout) findViewById(R.id.temperture);
        thirdRL = (RelativeLayout) findViewById(R.id.third);
        sylarexRL = (RelativeLayout) findViewById(R.id.sylarex);

        topbar.setLeftClick(new LeftListener() {

            @Override
            public void leftClick() {
                finish();
            }
        });

        tempertureRL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(SceneConditionDevAty.this, LinkChooseRoomAty.class);
                // Both rows use request code 54, and this class has no onActivityResult, so
                // whatever the chooser returns is not read here.
                startActivityForResult(intent, 54);
            }
        });

        thirdRL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(SceneConditionDevAty.this, LinkScneThirdDevChooseAty.class);
                startActivityForResult(intent, 54);
            }
        });
        // The row's listener is empty, so a tap on it starts nothing.
        sylarexRL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });
    }
}
