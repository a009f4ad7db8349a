/*
 * Lets the user pick which kind of host to set up. The "thinker" entry opens ConfigGuideAty with
 * no extras, so that guide starts at its first page; the "ykb3s" entry opens YKB3sConfigGuide.
 * Both open on top of this screen, and the back button in the top bar closes it. If the main
 * screen or the smart service is not ready, it relaunches the app and kills the process instead.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;

public class ConfigNewHostAty extends Activity {
    private ViewBar topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_new_host);
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            topbar = (ViewBar)findViewById(R.id.topbar);
            topbar.setLeftClick(new ViewBar.LeftListener() {
                @Override
                public void leftClick() {
                    finish();
                }
            });
            // Only the left back action of the top bar is used here, so the right text is hidden.
            topbar.setrightTextIsvisible(false);
            findViewById(R.id.thinker).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ConfigNewHostAty.this, ConfigGuideAty.class));
                }
            });
            findViewById(R.id.ykb3s).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ConfigNewHostAty.this, YKB3sConfigGuide.class));
                }
            });
        } else {
            // 程序重启
            Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // Restart path: relaunch in a new task, finish, then end the process.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(i);
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
}
