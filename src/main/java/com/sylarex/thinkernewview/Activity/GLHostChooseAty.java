/*
 * Shows a list of host-type devices from the global device handle and lets the user pick one,
 * returning the picked row's position to the caller with result code 66. getDevList filters the
 * bound and temporary devices into mDatas and switches between the list and an add panel through
 * resetView. It then fills mapFlag and flag to mark the row to highlight, either the current
 * room's host found by MD5 or the row given by the DevIndex extra. The adapter reads mapFlag when
 * it draws each row's checkbox, and the click handler reads flag and currentroomDevMd5 to decide
 * whether a confirmation dialog comes first. A device-change broadcast reruns getDevList while the
 * screen is open.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DevInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主机选择界面
 */
public class GLHostChooseAty extends Activity
{
  private ViewBar topbar;
  /**
   * Launch intent kept so that getDevList can read the isAddNew and DevIndex extras on every
   * reload.
   */
  private Intent gintent;
  private ListView mListview;
  private CommonAdapter<DevInfo> mAdapter;
  private RelativeLayout rl_thinkeradd;
  private List<DevInfo> mDatas = new ArrayList<DevInfo>();
  /**
   * String form of the current room's host MD5 from MD5Generator.bytes2String; it is set only when
   * isAddNew is false, otherwise it stays null and never matches in the click handler.
   */
  private String currentroomDevMd5;
  private CustomAlertDialog mDialog;
  private CustomAlertDialog.Builder customBuilder;
  /**
   * Row clicked when the confirmation dialog was opened; the dialog's confirm button returns it,
   * because that listener has no access to the click's position argument.
   */
  private int currentPosition;
  /**
   * Maps each row position to its highlighted state; getDevList refills it without clearing it, so
   * entries beyond the current list size may remain, but the adapter only asks for positions it
   * shows.
   */
  private Map<Integer, Boolean> mapFlag = new HashMap<Integer, Boolean>();
  /**
   * Index of the highlighted row; it is reset to 0 on each reload and, if several rows match, ends
   * at the last match.
   */
  private int flag;

  @SuppressLint("ResourceAsColor")
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      super.onCreate(savedInstanceState);
      setContentView(R.layout.aty_host_choose);
      // Without the main activity or the service nothing below can work, so the app is relaunched
      // from its launcher intent and this process is ended; none of the list setup runs in that
      // case.
      if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
          Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
          LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(LaunchIntent);
          finish();
          android.os.Process.killProcess(android.os.Process.myPid());
          System.exit(0);
      } else {
          // 广播接收器注册
          IntentFilter mIntentFilter = new IntentFilter();
          // Both actions are registered, but the receiver only reloads on onDeviceInfoChange.
          mIntentFilter.addAction("updateUserDevlist");
          mIntentFilter.addAction("onDeviceInfoChange");
          registerReceiver(mBroadcastReceiver, mIntentFilter);
          topbar = (ViewBar) findViewById(R.id.topbar);
          topbar.setrightTextIsvisible(false);
          gintent = this.getIntent();
          mListview = (ListView) findViewById(R.id.listview);
          rl_thinkeradd = (RelativeLayout) findViewById(R.id.rl_thinkeradd);
          // Rows bind to mDatas by reference, so the list updates when getDevList refills that
          // same list and then calls notifyDataSetChanged.
          mAdapter = new CommonAdapter<DevInfo>(GLHostChooseAty.this, mDatas, R.layout.comm_listview_item_tv) {
              @SuppressLint("NewApi")
              @Override
              public void convert(ViewHolder helper, DevInfo item, int position) {
                  helper.getView(R.id.btn).setVisibility(View.VISIBLE);
                  helper.getView(R.id.status).setVisibility(View.VISIBLE);
                  // Clears any image first because the PM25 cases set an image resource while the
                  // others set a background, so a recycled row could otherwise keep a PM25
                  // picture.
                  helper.setImageResource(R.id.icon, 0);
                  TextView name = (TextView) helper.getView(R.id.name);
                  name.setText(item.getDevName());
                  // Link state picks the status text and colours, and the device type then picks
                  // the matching local, offline or remote icon; any other type falls back to the
                  // generic thinker icon.
                  switch (item.getDevLinkState()) {
                      case DEV_CONNECT_LOCAL:
                          helper.setText(R.id.status, getResources().getString(R.string.text_local));
                          switch (item.getDevType()) {
                              case GL_DEV_THINKER_MINI:
                                  helper.setBackground(R.id.icon, R.drawable.thinker_mini_local);
                                  break;
                              case GL_DEV_IR_CTRL:
                                  helper.setBackground(R.id.icon, R.drawable.ir_ykb_mini_local);
                                  break;
                              case GL_DEV_PM25:
                                  helper.setImageResource(R.id.icon, R.drawable.pm25_local);
                                  break;
                              default:
                                  helper.setBackground(R.id.icon, R.drawable.facility_icon_thinker_local);
                                  break;
                          }
                          helper.setTextColor(R.id.name, getResources().getColor(R.color.black));
                          helper.setTextColor(R.id.status, getResources().getColor(R.color.black));
                          break;
                      case DEV_CONNECT_NOT_YET:
                          helper.setText(R.id.status, getResources().getString(R.string.text_offline));
                          helper.setTextColor(R.id.name, getResources().getColor(R.color.ios7_red));
                          helper.setTextColor(R.id.status, getResources().getColor(R.color.ios7_red));
                          switch (item.getDevType()) {
                              case GL_DEV_THINKER_MINI:
                                  helper.setBackground(R.id.icon, R.drawable.thinker_mini_offline);
                                  break;
                              case GL_DEV_IR_CTRL:
                                  helper.setBackground(R.id.icon, R.drawable.ir_ykb_mini_offline);
                                  break;
                              case GL_DEV_PM25:
                                  helper.setImageResource(R.id.icon, R.drawable.pm25_offline);
                                  break;
                              default:
                                  helper.setBackground(R.id.icon, R.drawable.facility_icon_thinker_offline);
                                  break;
                          }
                          break;
                      case DEV_CONNECT_REMOTE:
                          helper.setTextColor(R.id.name, getResources().getColor(R.color.black));
                          helper.setTextColor(R.id.status, getResources().getColor(R.color.black));
                          helper.setText(R.id.status,
                                  getResources().getString(R.string.text_remote));
                          switch (item.getDevType()) {
                              case GL_DEV_THINKER_MINI:
                                  helper.setBackground(R.id.icon, R.drawable.thinker_mini_remote);
                                  break;
                              case GL_DEV_IR_CTRL:
                                  helper.setBackground(R.id.icon, R.drawable.ir_ykb_mini_remote);
                                  break;
                              case GL_DEV_PM25:
                                  helper.setImageResource(R.id.icon, R.drawable.pm25_remote);
                                  break;
                              default:
                                  helper.setBackground(R.id.icon, R.drawable.facility_icon_thinker_remote);
                                  break;
                          }
                          break;
                      // This state sets only the status text and leaves the icon and colours as
                      // the recycled row had them.
                      case DEV_NEED_BIND_AGAIN:
                          helper.setText(R.id.status, "???");
                          break;
                      default:
                          break;
                  }
                  CheckBox checkBox = (CheckBox) helper.getView(R.id.btn);
                  // Boolean.TRUE.equals treats a missing entry as not selected instead of failing
                  // on unboxing null.
                  if (Boolean.TRUE.equals(mapFlag.get(position))) {
                      checkBox.setBackgroundResource(R.drawable.scene_icon_select);
                  } else {
                      checkBox.setBackgroundDrawable(null);
                  }
              }
          };
          mListview.setAdapter(mAdapter);
          mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  // The check uses the highlighted row at flag, not the clicked one: when the
                  // highlighted device is the current room's host, every click goes through the
                  // confirmation dialog first, and otherwise the clicked position is returned at
                  // once. In add-new mode currentroomDevMd5 is null, so equals is false and no
                  // dialog appears.
                  DevInfo item = mDatas.get(flag);
                  String comparemd5 = MD5Generator.bytes2String(item.getDevMd5());
                  if (comparemd5.equals(currentroomDevMd5)) {
                      currentPosition = position;
                      mDialog();
                  } else {
                      Intent intent = new Intent();
                      intent.putExtra("POS", position);
                      setResult(66, intent);
                      GLHostChooseAty.this.finish();
                  }
              }

          });
          findViewById(R.id.icon_thinkeradd).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  Intent intent = new Intent(GLHostChooseAty.this, ConfigGuideAty.class);
                  // Opens the setup guide with request code 20 from the add panel, which is shown
                  // when no device is listed.
                  startActivityForResult(intent, 20);
              }
          });
          // Initial fill; later fills come from the broadcast receiver.
          getDevList();
      }
  }

  @Override
  protected void onDestroy()
  {
    // Pairs with the registration made in onCreate's normal path.
    unregisterReceiver(mBroadcastReceiver);
    super.onDestroy();
  }

  /**
   * Runs for each matching broadcast while registered, keeping the list in step with device
   * changes.
   */
  BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
  {

    @Override
    public void onReceive(Context context, Intent intent)
    {
      String Action = intent.getAction();
      // 当设备信息更该时，刷新设备集合数据
      if (Action.equals("onDeviceInfoChange"))
      {
        getDevList();
      }
    }
  };




  /**
   * Rebuilds mDatas from the global bound and temporary device list, keeping only the five listed
   * types, then marks the selected row. Example: with three kept devices where the second one's
   * MD5 equals the room host's, mapFlag becomes {0:false, 1:true, 2:false} and flag becomes 1.
   */
  private void getDevList()
  {
    ArrayList<DevInfo> devList = GlobalVariable.mDeviceHandle.getBindAndTempDevList();
    mDatas.clear();
    flag = 0;
    // A null list leaves mDatas empty, which resetView turns into the add panel.
    if (devList != null)
    {
      for (DevInfo info : devList)
      {

        switch (info.mDevType)
        {
        case GL_DEV_THINKER:
        case GL_DEV_THINKER_PRO:
        case GL_DEV_THINKER_MINI:
        case GL_DEV_PM25:
        case GL_DEV_IR_CTRL:
          mDatas.add(info);
          break;
        default:
          break;
        }
      }
    }
    // Called before mapFlag is refilled; the adapter reads mapFlag only when it draws rows.
    resetView(mDatas.size());
    // Without isAddNew the highlight follows the current room's host; with it, the highlight
    // follows the DevIndex extra.
    if(!gintent.getBooleanExtra("isAddNew", false)) {
      currentroomDevMd5 = MD5Generator.bytes2String(GlobalVariable.mCurrentRoomInfo.roomInfo.getHostDevMd5());
      for(int i=0;i<mDatas.size();i++) {
        String DevMd5 = MD5Generator.bytes2String(mDatas.get(i).getDevMd5());
        if(DevMd5.equals(currentroomDevMd5))
        {
          mapFlag.put(i,true);
          flag=i;
        }else {
          mapFlag.put(i,false);
        }
      }
    }else {
      // With the default of -1, no row matches, so every row is marked false and flag stays 0.
      int index = gintent.getIntExtra("DevIndex", -1);
      // An index at or beyond the list size skips marking, so mapFlag keeps its values from the
      // last load and flag stays 0.
      if(index < mDatas.size()) {
        for(int i=0;i<mDatas.size();i++) {
          if(index==i)
          {
            mapFlag.put(i,true);
            flag=i;
          }else {
            mapFlag.put(i,false);
          }
        }
      }
    }
  }

  /**
   * Shows the list when there is at least one device and the add panel when there is none; the
   * visibility checks only swap views when the state actually changes. With size 0 the adapter is
   * not notified, since the list is hidden.
   */
  private void resetView(int size)
  {
    if(size > 0)
    {
      if(mListview.getVisibility() == View.GONE)
      {
        mListview.setVisibility(View.VISIBLE);
        rl_thinkeradd.setVisibility(View.GONE);
      }
      mAdapter.notifyDataSetChanged();
    }else {
      if(mListview.getVisibility() == View.VISIBLE)
      {
        mListview.setVisibility(View.GONE);
        rl_thinkeradd.setVisibility(View.VISIBLE);
      }
    }
  }
  /**
   * Builds a new confirmation dialog on each call; cancel only dismisses it, while confirm returns
   * currentPosition with code 66 and closes the screen.
   */
  private void mDialog() {
    customBuilder = new CustomAlertDialog.Builder(GLHostChooseAty.this);
    customBuilder.setTitle(R.string.text_hint_title);
    customBuilder.setMessage(R.string.text_room_choose_host_hint);
    customBuilder.setNegativeButton(R.string.cancel,
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
          }
        });

    customBuilder.setPositiveButton(R.string.confirm,
        new android.content.DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent();
            intent.putExtra("POS", currentPosition);
            setResult(66, intent);
            dialog.dismiss();
            finish();
          }
        });
    mDialog = customBuilder.create(DialogType.Common);
    mDialog.show();
  }
}
