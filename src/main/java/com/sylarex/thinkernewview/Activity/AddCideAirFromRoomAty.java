/*
 * Lets the user copy an existing remote-control button from one of the current host's rooms into
 * this host as a code entry. loagDatas collects the rooms that belong to the current host, and the
 * gallery shows them. Selecting a room fills the list with that room's code remote buttons.
 * Tapping a button either reports it as already added or sends an add request, shows a loading HUD
 * and starts a 10 second timeout. The reply arrives as an "onThinkerAirCodeActResponse" broadcast,
 * which clears the HUD and the timeout and then either shows a failure or closes the screen.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Gallery;
import android.widget.ListView;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.ImageAdapter;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.RcCodeInfo;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.gl.RoomInfo;
import com.gl.ThinkerAirCodeInfo;

import java.util.ArrayList;

public class AddCideAirFromRoomAty extends Activity implements OnItemSelectedListener {

    private ViewBar viewbar;
    private Gallery gallery;
    private ImageAdapter adapter;
    private RoomButtonAdapter btnAdapter;
    private ListView listview;
    private RoomInfo currentRoom;
    /**
     * Created while the activity is constructed on the main thread, so timeOutRunnable runs on the
     * UI thread, where the HUD and toast can be used.
     */
    private Handler mHandler = new Handler();

    /**
     * Rooms whose host MD5 matches the current host; filled once in loagDatas and indexed by
     * gallery position.
     */
    private ArrayList<RoomInfo> mRoomsInfo = new ArrayList<RoomInfo>();
    /**
     * Buttons of the currently selected room, indexed by list position and refilled on each
     * gallery selection.
     */
    private ArrayList<RoomButtonInfo> mRoomButtonInfo = new ArrayList<RoomButtonInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.copy_roombtn_activity);
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            // The receiver is registered before any request can be sent, so no reply is missed;
            // onDestroy unregisters it.
            IntentFilter myIntentFilter = new IntentFilter();
            myIntentFilter.addAction("onThinkerAirCodeActResponse");
            registerReceiver(mBroadcastReceiver, myIntentFilter);
            // Rooms are loaded before initview builds the ImageAdapter over mRoomsInfo, so the
            // gallery starts with the full list.
            loagDatas();
            initview();
        } else {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

    private void initview() {
        viewbar = (ViewBar) findViewById(R.id.copy_viewbar);
        viewbar.settilteText(getString(R.string.text_add_code_air));
        viewbar.setrightTextIsvisible(false);
        gallery = (Gallery) findViewById(R.id.copy_gallery);
        listview = (ListView) findViewById(R.id.copy_btn_otherroom_list);
        adapter = new ImageAdapter(this, mRoomsInfo);
        gallery.setAdapter(adapter);
        gallery.setOnItemSelectedListener(this);

        btnAdapter = new RoomButtonAdapter();
        listview.setAdapter(btnAdapter);
        listview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                RoomButtonInfo info = mRoomButtonInfo.get(position);
                RcCodeInfo rcCodeInfo = info.getRoomButtonRcCodeInfo();
                // A button whose key file is already registered for the selected room's IR device
                // is rejected with a toast, and no request is sent.
                if (GatherUtil.checkInnerCodeRepeat(rcCodeInfo.getRcCodeKeyFile(), currentRoom.getIrDevId())) {
                    ToastUtils.show(AddCideAirFromRoomAty.this, R.string.text_has_added);
                    return;
                } else {
                    String codeType = "";
                    byte devType = 1;
                    // The subtype selects a fixed label and a device type: the air code subtype
                    // gives 1, the TV code subtype gives 2, and any other subtype gives 3.
                    if (info.getRoomButtonSubtype() == RcSubtype.RC_SUBTYPE_AIR_CODE.ordinal()) {
                        codeType = "空调";
                        devType = 1;
                    } else if (info.getRoomButtonSubtype() == RcSubtype.RC_SUBTYPE_TV_CODE.ordinal()) {
                        codeType = "电视";
                        devType = 2;
                    } else {
                        codeType = "机顶盒";
                        devType = 3;
                    }
                    // The entry targets the selected room's IR device and carries the button's key
                    // file, the label and the device type chosen above.
                    ThinkerAirCodeInfo airCodeInfo = new ThinkerAirCodeInfo((byte) 0, currentRoom.getIrDevId(),
                            (short) rcCodeInfo.getRcCodeKeyFile(), codeType, devType);
                    // The trailing 1 is the action byte passed to thinkerDbDevAct for this
                    // request; the outcome is handled in mBroadcastReceiver.
                    GlobalVariable.mThinkerHandle.thinkerDbDevAct(GlobalVariable.mDeviceHost.getDevId(),
                            airCodeInfo, (byte) 1);
                    SimpleHUD.showLoadingMessage(AddCideAirFromRoomAty.this,
                            AddCideAirFromRoomAty.this.getString(R.string.text_requesting), false);
                    // 10 * 1000 ms is 10 seconds; if no broadcast cancels it by then,
                    // timeOutRunnable hides the HUD and shows a timeout toast.
                    mHandler.postDelayed(timeOutRunnable, 10 * 1000);
                }

            }
        });
    }

    private void loagDatas() {
        // The host digest is turned into a string once, so each room's digest can be compared with
        // equals.
        String currentDevMd5 = MD5Generator.bytes2String(GlobalVariable.mDeviceHost.getDevMd5());
        for (RoomInfo room : GlobalVariable.mRoomInfoList) {
            if (currentDevMd5.equals(MD5Generator.bytes2String(room.getHostDevMd5()))) {
                mRoomsInfo.add(room);
            }
        }
    }

    private void loadRoomButton(int roomId) {
        ArrayList<RoomButtonInfo> buttonInfos = GlobalVariable.mRoomsHandle.getRoomButtonList(roomId);
        mRoomButtonInfo.clear();
        for (RoomButtonInfo button : buttonInfos) {
            // Only code remote buttons are kept, and buttons with subtype 14 are excluded even
            // when they match that type.
            if (button.getRoomButtonType() == RoomButtonTypeDefine.DB_CODE_RC && button.mRoomButtonSubtype != 14) {
                mRoomButtonInfo.add(button);
            }
        }
        // The list is refilled in place, so the adapter is told to redraw.
        btnAdapter.notifyDataSetChanged();
    }

    class RoomButtonAdapter extends CommonAdapter<RoomButtonInfo> {

        public RoomButtonAdapter() {
            super(AddCideAirFromRoomAty.this, mRoomButtonInfo, R.layout.room_choose_listview_item);
        }

        @Override
        public void convert(ViewHolder helper, RoomButtonInfo item, int position) {

            helper.setText(R.id.devName, item.getRoomButtonName());
            helper.getView(R.id.btn).setVisibility(View.GONE);
            int subType = item.getRoomButtonSubtype();
            // Subtypes 1, 3 and 5 get their icons; any other subtype sets no icon in this method.
            switch (subType) {
                case 1:
                    helper.setImageResource(R.id.icon, R.drawable.scene_icon_airconditioning);
                    break;

                case 3:
                    helper.setImageResource(R.id.icon, R.drawable.scene_icon_televition);
                    break;

                case 5:
                    helper.setImageResource(R.id.icon, R.drawable.scene_icon_stb);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending timeout keeps it from showing a toast after the activity is
        // destroyed; the HUD is dismissed for the same reason.
        mHandler.removeCallbacks(timeOutRunnable);
        SimpleHUD.dismiss();
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelectItem(position);
        // Each selection replaces currentRoom, whose IR device ID the list click handler then
        // uses.
        currentRoom = mRoomsInfo.get(position);
        loadRoomButton(currentRoom.getRoomId());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.dismiss();
            ToastUtils.show(AddCideAirFromRoomAty.this, R.string.text_net_out_time);
        }
    };

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("onThinkerAirCodeActResponse")) {
                SimpleHUD.dismiss();
                mHandler.removeCallbacks(timeOutRunnable);
                // A missing state extra defaults to 1, which closes the screen just as a success
                // does.
                byte temp = intent.getByteExtra("state", (byte) 1);
                // State 0 shows a failure toast and keeps the screen open for another try, and 1
                // or 2 close it. Any other value only gets the HUD and timeout clearing done
                // above.
                switch (temp) {
                    case 0:
                        ToastUtils.show(AddCideAirFromRoomAty.this, R.string.text_adding_extension_notok);
                        break;

                    case 1:
                    case 2:
                        finish();
                        break;
                }
            }
        }
    };
}
