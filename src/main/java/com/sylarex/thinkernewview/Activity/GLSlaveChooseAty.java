/*
 * Lists the current room's host device followed by its relay devices, and returns the picked entry
 * to the caller with result code 81. onCreate finds the host in the global device list by
 * roomDeviceID and represents it as a null element at the front of mDatas. It then appends the
 * relays read for that ID. The adapter and the click handler both treat a null element as the host
 * row, drawn from devInfo, and any other element as a relay.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DevInfo;
import com.gl.GlSlaveRelayDes;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择转发设备
 */
public class GLSlaveChooseAty extends Activity {
  ViewBar topbar;
  private ListView mListview;
  /**
   * Host device matched by roomDeviceID; every null row reads its name and link state from here.
   */
  private DevInfo devInfo;
  CommonAdapter<GlSlaveRelayDes> mAdapter;
  String devType;
  private ArrayList<GlSlaveRelayDes> slaveRelayList;
  List<GlSlaveRelayDes> mDatas = new ArrayList<GlSlaveRelayDes>();

  @SuppressLint("ResourceAsColor")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.aty_slave_choose);
    // When the main activity or the service is absent, this relaunches the app, ends this process
    // and skips all setup.
    if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
      Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
      LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(LaunchIntent);
      finish();
      android.os.Process.killProcess(android.os.Process.myPid());
      System.exit(0);
    } else {
      topbar = (ViewBar) findViewById(R.id.topbar);
      topbar.setrightTextIsvisible(false);

      Intent intent = getIntent();
      devType = (String) intent.getExtras().get("TYPE");
      mListview = (ListView) findViewById(R.id.listview);
      slaveRelayList = GlobalVariable.mSlaveHandle.thinkerGetRelayList(GlobalVariable.mCurrentRoomInfo.roomDeviceID);
      ArrayList<DevInfo> devList = GlobalVariable.mDeviceHandle.getBindAndTempDevList();
      // Each device whose id equals roomDeviceID adds one null placeholder and overwrites devInfo.
      // With one match and two relays, mDatas is [null, r1, r2] and the host sits at position 0;
      // with no match there is no host row.
      for (DevInfo dev2 : devList) {
        if (GlobalVariable.mCurrentRoomInfo.roomDeviceID == dev2.getDevId()) {
          devInfo = dev2;
          mDatas.add(null);
        }
      }
      for (GlSlaveRelayDes relayDes : slaveRelayList) {
        mDatas.add(relayDes);
      }
      mAdapter = new CommonAdapter<GlSlaveRelayDes>(this, mDatas, R.layout.room_device_choose) {
        @SuppressLint("NewApi")
        @Override
        public void convert(ViewHolder helper, GlSlaveRelayDes item, int position) {
          // A null item is the host row; it shows devInfo's name and a generic thinker icon chosen
          // by its link state.
          if (item == null) {
            helper.setText(R.id.name, devInfo.getDevName());
            switch (devInfo.getDevLinkState()) {
              case DEV_CONNECT_LOCAL:
                helper.setText(R.id.status, getResources().getString(R.string.text_local));
                helper.setImageResource(R.id.icon, R.drawable.facility_icon_thinker_local);
                break;
              case DEV_CONNECT_NOT_YET:
                helper.setText(R.id.status, getResources().getString(R.string.text_offline));
                helper.setImageResource(R.id.icon, R.drawable.facility_icon_thinker_offline);
                break;
              case DEV_CONNECT_REMOTE:
                helper.setText(R.id.status, getResources().getString(R.string.text_remote));
                helper.setImageResource(R.id.icon, R.drawable.facility_icon_thinker_remote);
                break;
              case DEV_NEED_BIND_AGAIN:
                helper.setText(R.id.status, "???");
                break;
              default:
                break;
            }
          } else {
            // Relay rows show the relay's own name, and their icon and status depend only on its
            // online flag.
            helper.setText(R.id.name, item.getSlaveCommand().getSlaveName());
            if(item.getSlaveCommand().getSlaveOnline()) {
              helper.setImageResource(R.id.icon, R.drawable.zhongji_online);
              helper.setText(R.id.status, getResources().getString(R.string.text_online));
            }
            else {
              helper.setImageResource(R.id.icon, R.drawable.zhongji_offline);
              helper.setText(R.id.status, getResources().getString(R.string.text_offline));
            }

          }
        }
      };
      mListview.setAdapter(mAdapter);
      mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          Intent intent = new Intent();
          // position is sent for every row, and the host row, when present, counts as 0.
          intent.putExtra("position", position);
          // The null row is returned as the host with HOST_ID 0 and its name. Other rows return the
          // relay's id and name, always with result code 81.
          if (mDatas.get(position) == null) {
            intent.putExtra("HOST_ID", (byte) 0);
            intent.putExtra("HOST_NAME", devInfo.getDevName());
          } else {
            // An offline relay ignores the click: no result is set and the screen stays open.
            if(!mDatas.get(position).getSlaveCommand().getSlaveOnline()) {
              return;
            }else {
              intent.putExtra("SLAVE_ID", mDatas.get(position).getSlaveCommand().getSlaveId());
              intent.putExtra("SLAVE_NAME", mDatas.get(position).getSlaveCommand().getSlaveName());
            }
          }
          setResult(81, intent);
          finish();
        }
      });
    }
  }

}
