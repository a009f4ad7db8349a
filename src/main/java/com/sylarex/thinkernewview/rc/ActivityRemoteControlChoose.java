/*
 * Hosts a FragmentRemoteControlChoose built from the launching intent and gives it the ViewBar
 * from the layout as its title view. onResume and onPause report this page's start and end, and
 * the session time, to Umeng MobclickAgent.
 */
package com.sylarex.thinkernewview.rc;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.umeng.analytics.MobclickAgent;

public class ActivityRemoteControlChoose extends FragmentActivity {
    private ViewBar viewbar;
    private FragmentRemoteControlChoose remoteControlFragment;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.aty_fragment);
        // findView must run before init, because init passes viewbar to the fragment.
        findView();
        init();
    }

    private void findView() {
        viewbar =   (ViewBar) findViewById(R.id.viewbar);
    }

    private void init() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment receives the whole launching intent and reads its own arguments from it.
        remoteControlFragment = new FragmentRemoteControlChoose(getIntent());
        remoteControlFragment.setTitleView(viewbar);
        ft.replace(R.id.rl_constact, remoteControlFragment);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one passed to onPageEnd in onPause for the page to be
        // tracked as one visit.
        MobclickAgent.onPageStart("ActivityRemoteControlChoose"); //统计页面
        MobclickAgent.onResume(this);     //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ActivityRemoteControlChoose");
        MobclickAgent.onPause(this);
    }


}
