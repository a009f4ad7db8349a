/*
 * Hosts the room device-adding flow as a pager of fragments. When OemUtils.needChannel() holds, it
 * also reacts to the air-code response by opening the channel list. onCreate builds the pager only
 * when the main screen is open and the smart service exists; otherwise it relaunches the app and
 * ends the process. showAdInnerDbTip starts a loading HUD with a 3 s timeout, and the
 * onThinkerAirCodeActResponse receiver dismisses that HUD and cancels the timeout.
 */
package com.sylarex.thinkernewview.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.IntelligentMatchFrg;
import com.sylarex.thinkernewview.fragment.IntelligentMatchResultFrg;
import com.sylarex.thinkernewview.fragment.RemoteBtnCopyFragment;
import com.sylarex.thinkernewview.fragment.RoomAddAutoCurtianFrg;
import com.sylarex.thinkernewview.fragment.RoomAddFB1Frg;
import com.sylarex.thinkernewview.fragment.RoomAddLockFrg;
import com.sylarex.thinkernewview.fragment.RoomAddTemCtrFrg;
import com.sylarex.thinkernewview.fragment.RoomAddWifiScoketFrg;
import com.sylarex.thinkernewview.fragment.RoomDeviceChooseFrg;
import com.sylarex.thinkernewview.fragment.RoomRemoteChooseFrg;
import com.sylarex.thinkernewview.fragment.SceneRemoteBtnFrg;
import com.sylarex.thinkernewview.fragment.SortListViewFrg;
import com.sylarex.thinkernewview.fragment.TestCodeFragment;
import com.sylarex.thinkernewview.util.OemUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RoomDeviceChooseAty extends FragmentActivity {

    private ViewCommonViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments;
    private Handler handler = new Handler();
    /**
     * Runs if no response arrives within the delay set in showAdInnerDbTip: it drops the HUD and
     * leaves the screen.
     */
    private Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.dismiss();
            finish();
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.aty_room_device_choose);
        // The pages rely on the running service and an open main screen. Without both, the else
        // branch restarts the app instead.
        if(MainActivity.mainIsOpen && GlobalVariable.mSmartService != null){
          if (OemUtils.needChannel()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("onThinkerAirCodeActResponse");
            registerReceiver(mBroadcastReceiver, filter);
          }
          mViewPager = (ViewCommonViewPager) findViewById(R.id.room_device_choose_viewpager);
          // Stored globally so that code outside this activity can reach the pager.
          GlobalVariable.mRemoteViewPager = mViewPager;
  
          // Pages are addressed by index, so the order of this list fixes each page's position.
          // The sortListViewFrg and testCodeFragment instances are both pages and constructor
          // arguments of other pages, so those pages share them.
          mFragments = new ArrayList<>();
          TestCodeFragment testCodeFragment = new TestCodeFragment();
          SortListViewFrg sortListViewFrg = new SortListViewFrg(testCodeFragment);
          mFragments.add(new RoomDeviceChooseFrg());
          mFragments.add(new RoomRemoteChooseFrg(sortListViewFrg));
          mFragments.add(new RoomAddFB1Frg());
          mFragments.add(new RoomAddWifiScoketFrg());
          mFragments.add(sortListViewFrg);
          mFragments.add(testCodeFragment);
          mFragments.add(new RoomAddLockFrg());
          mFragments.add(new RemoteBtnCopyFragment());
          mFragments.add(new IntelligentMatchFrg(sortListViewFrg));
          mFragments.add(new IntelligentMatchResultFrg());
          mFragments.add(new SceneRemoteBtnFrg());
          mFragments.add(new RoomAddAutoCurtianFrg());
          mFragments.add(new RoomAddTemCtrFrg());
  
          mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
              @Override
              public int getCount() {
                  return mFragments.size();
              }
  
              @Override
              public Fragment getItem(int arg0) {
                  return mFragments.get(arg0);
              }
          };
          // Keeps one page on each side of the current page alive.
          mViewPager.setOffscreenPageLimit(1);
          mViewPager.setAdapter(mAdapter);
          mViewPager.setCurrentItem(0);
  
          mViewPager.setOnTouchListener(new View.OnTouchListener() {
              private InputMethodManager manager;

              @Override
              public boolean onTouch(View v, MotionEvent event) {
                  manager = (InputMethodManager) GlobalVariable.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                  // On touch-down, hides the soft keyboard if a focused view with a window token
                  // exists.
                  if (event.getAction() == MotionEvent.ACTION_DOWN && RoomDeviceChooseAty.this.getCurrentFocus() != null) {
                      if (RoomDeviceChooseAty.this.getCurrentFocus().getWindowToken() != null)
                          manager.hideSoftInputFromWindow(RoomDeviceChooseAty.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                  }
                  // Returning true consumes every touch, so the pager's own onTouchEvent does not
                  // run.
                  return true;
              }
          });
        }else {
            //service没有被启动
            Intent intent = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            // The launcher intent is started before finish, killProcess and System.exit run, so
            // the app starts again through its normal entry point.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // 友盟
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume, so the analytics session covers only the time the
        // screen is visible.
        MobclickAgent.onPause(this);
    }
    
    /**
     * Shows the loading message. Either the response receiver or, after 3000 ms, timeOut dismisses
     * it.
     */
    public void showAdInnerDbTip() {
        SimpleHUD.showLoadingMessage(this, this.getResources().getString(R.string.text_requesting), true);
        handler.postDelayed(timeOut, 3000);
    }
    
    @Override
    protected void onDestroy() {
        // Uses the same condition as the registration in onCreate.
        if (OemUtils.needChannel()) {
            unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }
    
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("onThinkerAirCodeActResponse")) {
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeOut);
                // Missing extras default to devType 0 and state 1, so a response without them
                // counts as a success for a non-type-1 device.
                byte devType = intent.getByteExtra("devType", (byte) 0);
                byte state = intent.getByteExtra("state", (byte) 1);
                if (state == 1) {
                    if (devType != 1) {
                        // Masking with 0xff reads the signed byte as 0 to 255, so a raw byte of -1
                        // becomes "255".
                        String slaveId = (intent.getByteExtra("slaveId", (byte) 0) & 0xff) + "";
                        Intent intent1 = new Intent(RoomDeviceChooseAty.this, ChannelListActivity.class);
                        intent1.putExtra("devMd5", MD5Generator.bytes2String(GlobalVariable.mCurrentHost.mDevMd5));
                        intent1.putExtra("slaveId", slaveId);
                        intent1.putExtra("devType", devType);
                        intent1.putExtra("keyFile", intent.getShortExtra("keyFile", (short) 0));
                        startActivity(intent1);
                    }
                }
                // Any devType other than 1 closes the screen whatever the state. For devType 1 the
                // screen stays open.
                if (devType != 1) {
                    finish();
                }
            }
        }
    };
}
