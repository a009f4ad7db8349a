/*
 * Lets the user pick a bell song or an alarm song for the current slave device and sends the
 * choice at once. The bellType extra decides which string array is listed and which sound type is
 * set. A tap marks that single row as selected in isCheckMap and sends the volume from
 * ChooseSongAty's seek bar with a 1-based song number. It also starts a 5-second timeout toast
 * and, if the send returns 0, stores result 77 with the song number. The response broadcast
 * cancels the timeout and shows a HUD message matching the device's acknowledgement.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlSoundlightAlarmInfo;
import com.gl.GlSoundlightSetType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"ShowToast", "UseSparseArrays"})
public class SoundSongChooseAty extends Activity {
    private ListView mListview;
    CommonAdapter<String> mAdapter;
    ViewBar topbar;
    // True when listing bell songs, false for alarm songs; set from the bellType extra.
    private boolean bell = false;
    List<String> mDatas = new ArrayList<String>();
    // Maps each list position to whether it is the selected song; every position is filled with
    // false in onCreate, and after a tap only that position is true.
    Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    // 1-based number of the last tapped song, sent to the device and returned as POS.
    private int songPos = 0;
    // One result Intent is reused; each successful send overwrites its extras before setResult.
    private Intent intent = new Intent();
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("onThinkerSoundlightAlarmActResponse")) {
                // Removing the callbacks clears every pending post of the timeout, so no timeout
                // toast follows a reply.
                handler.removeCallbacks(timeOutRunnable);
                // The acknowledgement state is read from the shared GlobalVariable.mDeviceData,
                // not from the intent's extras.
                switch (GlobalVariable.mDeviceData.thinkerSoundlightAckInfo.getStateAck()) {
                    case SLAVE_ACT_NOT_OK:
                        SimpleHUD.showInfoMessage(SoundSongChooseAty.this, getResources()
                                .getString(R.string.text_operate_fail), false);
                        break;
                    case SLAVE_ACT_OK:
                        SimpleHUD.showSuccessMessage(SoundSongChooseAty.this, getResources()
                                .getString(R.string.text_operate_success), false);
                        break;
                    case SLAVE_ACT_RESERVE:
                        SimpleHUD.showInfoMessage(SoundSongChooseAty.this, getResources()
                                .getString(R.string.text_control_out_time), false);
                        break;
                    default:
                        break;
                }
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered before the guard in onCreate, so this unregister always has a
        // matching registration; pending timeouts are also removed so no toast shows after
        // closing.
        unregisterReceiver(mBroadcastReceiver);
        handler.removeCallbacks(timeOutRunnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onThinkerSoundlightAlarmActResponse");
        registerReceiver(mBroadcastReceiver, intentFilter);
        setContentView(R.layout.aty_song_choose);
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            topbar = (ViewBar) this.findViewById(R.id.fb1_scanf_topbar);
            topbar.setLeftClick(new ViewBar.LeftListener() {
                @Override
                public void leftClick() {
                    finish();
                }
            });
            // The starting intent must carry an extras bundle; getBoolean returns false when
            // bellType is absent, which selects the alarm song list.
            bell = this.getIntent().getExtras().getBoolean("bellType");
            mListview = (ListView) findViewById(R.id.listview);
            String[] mString;
            if (bell) {
                mString = getResources().getStringArray(R.array.text_slave_bell_song);
            } else {
                mString = getResources().getStringArray(R.array.text_slave_sound_song);
            }

            for (int i = 0; i < mString.length; i++) {
                mDatas.add(mString[i]);
            }
            for (int i = 0; i < mDatas.size(); i++) {
                isCheckMap.put(i, false);
            }
            mAdapter = new CommonAdapter<String>(this, mDatas, R.layout.comm_listview_item_tv) {
                @Override
                public void convert(ViewHolder helper, String item, int position) {
                    CheckBox checkBox = (CheckBox) helper.getView(R.id.btn);
                    helper.setBackground(R.id.icon, R.drawable.facility_icon_music);
                    checkBox.setVisibility(View.VISIBLE);
                    // Every position has an entry from the fill loop, so the Boolean unboxing here
                    // finds a value.
                    if (isCheckMap.get(position)) {
                        checkBox.setBackgroundResource(R.drawable.scene_icon_select);
                    } else {
                        checkBox.setBackgroundDrawable(null);
                    }
                    // The row text is read again from the same array used to build mDatas, so it
                    // matches the item at this position.
                    if (bell) {
                        helper.setText(R.id.name, SoundSongChooseAty.this.getResources().getStringArray(
                                R.array.text_slave_bell_song)[position]);
                    } else {
                        helper.setText(R.id.name, SoundSongChooseAty.this.getResources().getStringArray(
                                R.array.text_slave_sound_song)[position]);
                    }
                }
            };
            mListview.setAdapter(mAdapter);
            mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Iterates over every map entry, so exactly one position, the tapped one, ends
                    // up true.
                    for (int i = 0; i < isCheckMap.size(); i++) {
                        if (position == i) {
                            isCheckMap.put(i, true);
                        } else {
                            isCheckMap.put(i, false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // The device numbers songs from 1, so tapping the first row sends 1.
                    songPos = position + 1;

                    GlSoundlightSetType type;
                    if (bell) {
                        type = GlSoundlightSetType.SET_DOOR_VOICE;
                    } else {
                        type = GlSoundlightSetType.SET_ALARM_VOICE;
                    }
                    // Volume is the current progress of ChooseSongAty's static seekBar, cast to a
                    // byte.
                    GlSoundlightAlarmInfo info = new GlSoundlightAlarmInfo(type, (byte) ChooseSongAty.seekBar.getProgress(), (byte) songPos);
                    byte result = GlobalVariable.mSlaveHandle.thinkerSetSoundlightAlarm(
                            GlobalVariable.mDeviceHost.getDevId(), (byte) GlobalVariable.mDeviceData.mSlaveId, info);
                    // The timeout is posted on every tap, whatever the send result; if no reply
                    // arrives within 5000 ms, the timeout toast appears.
                    handler.postDelayed(timeOutRunnable, 5000);
                    // The result code 77 with bellType and POS is set only when the send call
                    // returns 0; the caller receives it once this screen finishes.
                    if (result == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("bellType", bell);
                        intent.putExtras(bundle);
                        intent.putExtra("POS", songPos);
                        setResult(77, intent);

                    }
                }
            });
        } else {
            Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

    }

    // Created on the UI thread, so the timeout Runnable runs on the main thread where a Toast can
    // be shown.
    Handler handler = new Handler();
    Runnable timeOutRunnable = new Runnable() {

        @Override
        public void run() {
            Toast.makeText(SoundSongChooseAty.this, R.string.text_net_out_time, Toast.LENGTH_SHORT).show();

        }
    };

}
