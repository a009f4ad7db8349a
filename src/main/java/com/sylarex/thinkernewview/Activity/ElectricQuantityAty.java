/*
 * Shows a screen with a top bar whose left button closes the activity and whose right text is
 * hidden. If the main activity is not open or the shared smart service is missing, it relaunches
 * the app and kills the process instead of building the screen.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;

public class ElectricQuantityAty extends Activity {

    private ViewBar topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.electric_quantity_aty);
        //如果APP非正常状态则重新启动应用
        if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
            // Relaunch through the package launch intent; NEW_TASK is set because the new task
            // must outlive this activity and the process, both ended just below.
            Intent intent = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            // Views are looked up only in this branch, so topbar stays null when the restart path
            // runs.
            topbar = (ViewBar) findViewById(R.id.topbar);
            topbar.setLeftClick(new ViewBar.LeftListener() {
                @Override
                public void leftClick() {
                    finish();
                }
            });
            topbar.setrightTextIsvisible(false);
        }
    }
}
