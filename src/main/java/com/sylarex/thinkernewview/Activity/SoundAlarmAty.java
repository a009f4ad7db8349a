/*
 * Shows a list screen with a top bar, where each entry is a row with a fixed security icon and the
 * entry's text. Both top bar buttons close the screen. As in the other screens, if MainActivity is
 * not open or the smart service is null, the app is relaunched from its launch intent and this
 * process is killed.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.util.ArrayList;
import java.util.List;

public class SoundAlarmAty extends Activity {
    private ListView mListView;
    private CommonAdapter<String> mAdapter;
    /**
     * Backing list of the adapter; each string becomes one row.
     */
    List<String> mDatas = new ArrayList<>();
    private ViewBar topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewbar_listview_aty);
        // The views are wired up only when the app's main screen and smart service are available.
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            topbar = (ViewBar) this.findViewById(R.id.viewbar);
            mListView = (ListView) findViewById(R.id.listview);
            mAdapter = new CommonAdapter<String>(this, mDatas, R.layout.comm_listview_item_tv) {
                @Override
                public void convert(ViewHolder helper, String item, int position) {
                    // Each row gets the same icon, and its text is the list entry.
                    helper.setImageResource(R.id.icon, R.drawable.security_icon_sceneboard).setText(
                            R.id.name, item);
                }
            };
            // The left and right bar buttons both just finish this activity.
            topbar.setLeftClick(new ViewBar.LeftListener() {

                @Override
                public void leftClick() {
                    SoundAlarmAty.this.finish();

                }
            });
            topbar.setRightClick(new ViewBar.RightListener() {

                @Override
                public void rightClick() {
                    SoundAlarmAty.this.finish();

                }
            });
            mListView.setAdapter(mAdapter);
        } else {
            // Relaunch path: the launch intent opens in a new task, then the process exits so the
            // app restarts from its entry screen.
            Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

    }

}
