/*
 * Shows and edits the door-bell or siren sound of a sound-and-light slave device: which named song
 * it plays and at what volume. On start it asks the device for its current settings. Each
 * "onThinkerSoundlightAlarmActResponse" broadcast from the host updates the song label and volume
 * bar from the shared device data, and also ends any pending refresh or volume change. Releasing
 * the volume bar sends the volume with the stored song index and starts a 5 s timeout message. A
 * song picked on the chooser screen comes back through onActivityResult, and the "bellType" extra
 * decides door bell versus siren for the whole screen.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.SoundSonChooseAtyDialog;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.GlSoundlightAlarmInfo;
import com.gl.GlSoundlightSetType;

public class ChooseSongAty extends Activity {

    /**
     * Static volume bar; onCreate sets its range to 0..8, and its progress is copied into
     * mProgress as it moves.
     */
    public static SeekBar seekBar;
    private TextView tvSong;
    private String[] song;
    /**
     * 1-based song index as the device reports it, sent back with every volume change; -1 is
     * turned into 0 before sending.
     */
    private int songPos = 0;
    private ViewBar topbar;
    /**
     * Latest bar progress, sent as the volume byte when the finger lifts.
     */
    private int mProgress = 0;
    /**
     * True for the door bell, from the "bellType" extra; it picks the title, the song array and
     * the set type sent to the device.
     */
    private Boolean IsBell = false;
    private SoundSonChooseAtyDialog dialog;

    /**
     * Set when a volume change is sent, so the next response shows the operation result once.
     */
    private boolean isControl = false;
    private boolean isSetsong = false;
    /**
     * Set by the top-bar refresh, so the next response shows the "refresh finished" toast.
     */
    private boolean isRefreshing = false;

    Handler handler = new Handler();

    /**
     * Posted 5 s after a volume change is sent; any response or onDestroy removes it first.
     */
    Runnable timeOutRunnable = new Runnable() {

        @Override
        public void run() {
            SimpleHUD.showInfoMessage(ChooseSongAty.this, getString(R.string.text_net_out_time), false);
        }
    };

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Responses for any other device than the current host are ignored.
            if (GlobalVariable.mDeviceData.callId == GlobalVariable.mDeviceHost.getDevId()) {
                if (action.equals("onThinkerSoundlightAlarmActResponse")) {
                    if (isRefreshing) {
                        Toast.makeText(ChooseSongAty.this, R.string.text_refresh_finish, Toast.LENGTH_SHORT).show();
                        isRefreshing = false;
                    }
                    // Any response cancels the pending timeout, even a plain status reply.
                    handler.removeCallbacks(timeOutRunnable);
                    // isControl is checked before isSetsong. Either flag is cleared after its
                    // result is shown, so later status replies show nothing.
                    if (isControl) {
                        operateResult();
                        isControl = false;
                    } else if (isSetsong) {
                        isSetsong = false;
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        operateResult();
                    }
                    int alarmIndex = GlobalVariable.mDeviceData.thinkerSoundlightAckInfo.getAlarmIndex();
                    int bellIndex = GlobalVariable.mDeviceData.thinkerSoundlightAckInfo.getDoorbellIndex();
                    int bellVol = GlobalVariable.mDeviceData.thinkerSoundlightAckInfo.mDoorbellVol;
                    int alarmVol = GlobalVariable.mDeviceData.thinkerSoundlightAckInfo.mAlarmVol;
                    if (IsBell) {
                        songPos = bellIndex;
                        song = getResources().getStringArray(R.array.text_slave_bell_song);
                        // Indices are 1-based: with 4 songs, index 1 shows song[0] and index 4
                        // shows song[3]. Index 0, a negative index or one past the array keeps the
                        // old label, but the volume bar is still updated.
                        if (bellIndex <= song.length && bellIndex > 0)
                            tvSong.setText(song[bellIndex - 1]);
                        seekBar.setProgress(bellVol);
                    } else {
                        songPos = alarmIndex;
                        song = getResources().getStringArray(R.array.text_slave_sound_song);
                        if (alarmIndex <= song.length && alarmIndex > 0)
                            tvSong.setText(song[alarmIndex - 1]);
                        seekBar.setProgress(alarmVol);

                    }
                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A no-title window must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_song_aty);
        // Without the main screen open and the service running, the else branch relaunches the
        // app's launch activity and ends this process.
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("onThinkerSoundlightAlarmActResponse");

            registerReceiver(mBroadcastReceiver, filter);

            RelativeLayout songLayout = (RelativeLayout) findViewById(R.id.item_sound_song_layout);
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                IsBell = bundle.getBoolean("bellType");

            }

            topbar = (ViewBar) findViewById(R.id.viewbar);
            if (IsBell) {
                topbar.settilteText(R.string.text_door_bell_sound);
            } else {
                topbar.settilteText(R.string.text_siren_sound);
            }
            topbar.setRightClick(new ViewBar.RightListener() {

                @Override
                public void rightClick() {
                    // Refresh only requests the device status; the reply arrives through the
                    // receiver above.
                    GlobalVariable.mSlaveHandle.thinkerCheckSoundlightAlarmInfo(GlobalVariable.mDeviceHost.getDevId(), (byte) GlobalVariable.mDeviceData.mSlaveId);
                    Toast.makeText(ChooseSongAty.this, R.string.text_refreshing, Toast.LENGTH_SHORT).show();
                    isRefreshing = true;
                }
            });

            // The label shows the "getting" text until this first request is answered.
            GlobalVariable.mSlaveHandle.thinkerCheckSoundlightAlarmInfo(GlobalVariable.mDeviceHost.getDevId(), (byte) GlobalVariable.mDeviceData.mSlaveId);

            songLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("bellType", IsBell);
                    intent.putExtras(bundle);
                    intent.setClass(ChooseSongAty.this, SoundSongChooseAty.class);
                    // Request code 77; onActivityResult reacts when the chooser returns result
                    // code 77.
                    startActivityForResult(intent, 77);

                }
            });
            seekBar = (SeekBar) findViewById(R.id.item_sound_volume);
            // Volume steps run 0..8 and are sent as one byte.
            seekBar.setMax(8);
            tvSong = (TextView) findViewById(R.id.item_item_sound_song);
            tvSong.setText(R.string.text_getting);

            // Returning false lets the bar handle the touch as usual. Only ACTION_UP sends, so
            // dragging to 5 and lifting sends volume 5 once, with the current songPos.
            seekBar.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_UP: {
                            GlSoundlightSetType alarmType;
                            if (IsBell) {
                                alarmType = GlSoundlightSetType.SET_DOOR_VOICE;
                            } else {
                                alarmType = GlSoundlightSetType.SET_ALARM_VOICE;
                            }
                            if (songPos == -1) {
                                songPos = 0;
                            }
                            isControl = true;
                            // The set command is addressed with mDeviceData.mDeviceId, while the
                            // status check uses the host's device id.
                            GlSoundlightAlarmInfo thinkerSoundlightAlarm = new GlSoundlightAlarmInfo(alarmType, (byte) mProgress, (byte) songPos);
                            GlobalVariable.mSlaveHandle.thinkerSetSoundlightAlarm(GlobalVariable.mDeviceData.mDeviceId, (byte) GlobalVariable.mDeviceData.mSlaveId, thinkerSoundlightAlarm);
                            handler.postDelayed(timeOutRunnable, 5 * 1000);
                        }
                        break;
                    }
                    return false;
                }
            });
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar arg0) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {

                }

                @Override
                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                    mProgress = progress;

                }
            });
        } else {
            Intent LaunchIntent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(LaunchIntent);
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Maps the ack state in the shared device data to a HUD or toast message. Any other state
     * shows nothing.
     */
    public void operateResult() {
        switch (GlobalVariable.mDeviceData.thinkerSoundlightAckInfo.getStateAck()) {
            case SLAVE_ACT_NOT_OK:
                SimpleHUD.showSuccessMessage(this, getResources().getString(R.string.text_operate_fail), false);
                break;
            case SLAVE_ACT_OK:
                ToastUtils.show(this, getResources().getString(R.string.text_operate_success));
                break;
            case SLAVE_ACT_RESERVE:
                SimpleHUD.showSuccessMessage(this, getResources().getString(R.string.text_control_out_time), false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timeout from posting a message after the screen has closed.
        handler.removeCallbacks(timeOutRunnable);
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // "POS" is 1-based like the device index: POS 2 shows entry [1]. The new index is only
        // kept locally and reaches the device with the next volume change.
        if (resultCode == 77) {
            songPos = data.getExtras().getInt("POS");
            if (data.getExtras() != null) {
                if (data.getExtras().getBoolean("bellType")) {
                    tvSong.setText(getResources().getStringArray(R.array.text_slave_bell_song)[songPos - 1]);
                } else {
                    tvSong.setText(getResources().getStringArray(R.array.text_slave_sound_song)[songPos - 1]);
                }
            }
        }
    }

}
