/*
 * Shows one timed scene and lets the user switch it on or off, edit or delete it, and reorder its
 * actions by dragging. onCreate reads the scene's name, weekday mask, time, on/off state and push
 * flag from the intent extras and shows them read-only. It then asks the shared macro handle in
 * GlobalVariable for the scene's action list. Every reply comes back as a broadcast and is read
 * from GlobalVariable.mMacroCallBack, so the receiver must be registered before any request is
 * sent. The flags deleteFlag and onOFFEable tie each delete or change acknowledgement to a request
 * made from this screen.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.GlMacroActionInfo;
import com.gl.GlMacroInfo;
import com.gl.GlMacroLinkAlarmType;
import com.gl.GlMacroType;
import com.mobeta.android.dslv.DragSortListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TimingSceneItem extends Activity {

    private RelativeLayout onOFFRL;
    private ViewBar topbar;
    private DragSortListView mlistview;
    private TextView tvTime;
    /**
     * Holds the action list object taken from the last action-list response; the adapter and the
     * drop listener both index into it, so it is replaced whenever that response arrives.
     */
    protected ArrayList<GlMacroActionInfo> actionInfos;
    private CommonAdapter<GlMacroActionInfo> mAdapter;
    private CheckBox Monday;
    private CheckBox Tuesday;
    private CheckBox Wendy;
    private CheckBox Thursday;
    private CheckBox Friday;
    private CheckBox Saturday;
    private CheckBox Sunday;
    private Button onOFFBtn;
    /**
     * Weekday bit mask from the extras: 0x01 is Monday, 0x02 Tuesday, and so on up to 0x40 for
     * Sunday. For example, 0x41 checks only Monday and Sunday.
     */
    int week;
    /**
     * Packed time from the extras: time / 60 is the left part of the displayed "HH:MM" and time %
     * 60 the right part.
     */
    int time;
    int Onoff;
    /**
     * Entries of the top-bar right-button dialog, filled once in onCreate in display order: change
     * attribute, edit actions, delete, cancel.
     */
    private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
    private String sceneName;
    /**
     * Set only when delete is chosen from the menu, so a GL_NORMAL_ACTION_DELETE broadcast
     * triggered elsewhere is ignored; cleared after any handled delete reply.
     */
    private boolean deleteFlag = false;
    /**
     * The on/off value the next tap will send, which is always the opposite of what the button
     * currently shows; it is flipped only after an OK acknowledgement.
     */
    int state;
    final int ON = 1;
    final int OFF = 0;
    /**
     * Set on each tap of the on/off button and cleared by the first GL_NORMAL_ACTION_CHANGE
     * broadcast, so change acknowledgements for other requests are not treated as a toggle.
     */
    boolean onOFFEable = false;
    /**
     * Runs rankrunnable on the UI thread as the timeout for an action-move request.
     */
    Handler handler = new Handler();
    private int push;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, which is why it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timing_scene_item_aty);

        // 判断service是否开启,true为开启
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            topbar = (ViewBar) findViewById(R.id.topbar);
            topbar.setrightImgIsvisible(true);
            mlistview = (DragSortListView) findViewById(R.id.listview);
            mlistview.setDropListener(onDrop);
            tvTime = (TextView) findViewById(R.id.item_tv_time);
            onOFFBtn = (Button) findViewById(R.id.on_off);
            Bundle bundle = TimingSceneItem.this.getIntent().getExtras();
            sceneName = bundle.getString("name");
            week = bundle.getInt("week");
            time = bundle.getInt("time");
            Onoff = bundle.getInt("Onoff");
            // The push flag is shown but not editable; it is passed back unchanged in every
            // macroChange request.
            push = bundle.getInt("push");
            if (push == 1) {
                ((CheckBox) findViewById(R.id.message)).setChecked(true);
            } else {
                ((CheckBox) findViewById(R.id.message)).setChecked(false);
            }
            ((CheckBox) findViewById(R.id.message)).setEnabled(false);
            topbar.settilteText(sceneName);
            onOFFRL = (RelativeLayout) findViewById(R.id.on_off_rl);
            if (Onoff == ON) {
                onOFFBtn.setBackgroundResource(R.drawable.scene_button_on);
                onOFFRL.setBackgroundResource(R.drawable.scene_backgr_on);
                // The scene is on, so a tap must send OFF.
                state = OFF;
            } else {
                onOFFBtn.setBackgroundResource(R.drawable.scene_button_off);
                onOFFRL.setBackgroundResource(R.drawable.scene_backgr_off);
                // The scene is off, so a tap must send ON.
                state = ON;
            }
            Monday = (CheckBox) findViewById(R.id.Monday);
            Tuesday = (CheckBox) findViewById(R.id.Tuesday);
            Wendy = (CheckBox) findViewById(R.id.Wendy);
            Thursday = (CheckBox) findViewById(R.id.Thursday);
            Friday = (CheckBox) findViewById(R.id.Friday);
            Saturday = (CheckBox) findViewById(R.id.Saturday);
            Sunday = (CheckBox) findViewById(R.id.Sunday);
            // All seven day boxes are display-only; the schedule is edited through
            // TimingSettingAty.
            Monday.setEnabled(false);
            Tuesday.setEnabled(false);
            Wendy.setEnabled(false);
            Thursday.setEnabled(false);
            Friday.setEnabled(false);
            Saturday.setEnabled(false);
            Sunday.setEnabled(false);
            // Each box is checked when its bit is set in week, from Sunday (0x40) down to Monday
            // (0x01).
            if ((week & 0x40) == 0x40) {
                Sunday.setChecked(true);
            } else {
                Sunday.setChecked(false);
            }
            if ((week & 0x20) == 0x20) {
                Saturday.setChecked(true);
            } else {
                Saturday.setChecked(false);
            }
            if ((week & 0x10) == 0x10) {
                Friday.setChecked(true);
            } else {
                Friday.setChecked(false);
            }
            if ((week & 0x08) == 0x08) {
                Thursday.setChecked(true);
            } else {
                Thursday.setChecked(false);
            }
            if ((week & 0x04) == 0x04) {
                Wendy.setChecked(true);
            } else {
                Wendy.setChecked(false);
            }
            if ((week & 0x02) == 0x02) {
                Tuesday.setChecked(true);
            } else {
                Tuesday.setChecked(false);
            }
            if ((week & 0x01) == 0x01) {
                Monday.setChecked(true);
            } else {
                Monday.setChecked(false);
            }
            // Pads both parts to two digits. For example, time 485 gives 485 / 60 = 8 and 485 % 60
            // = 5, which becomes "08:05". Time 750 gives 12 and 30, which becomes "12:30".
            String timeStr;
            if ((time / 60) < 10) {
                if ((time % 60) < 10) {
                    timeStr = "0" + (time / 60) + ":" + "0" + (time % 60);
                } else {
                    timeStr = "0" + (time / 60) + ":" + time % 60;
                }
            } else {
                if ((time % 60) < 10) {
                    timeStr = (time / 60) + ":" + "0" + (time % 60);
                } else {
                    timeStr = (time / 60) + ":" + (time % 60);
                }
            }
            tvTime.setText(timeStr);
            topbar.setLeftClick(new ViewBar.LeftListener() {

                @Override
                public void leftClick() {
                    // Refreshes the scene list before leaving, so the previous screen gets fresh
                    // data from the broadcast.
                    if (GlobalVariable.mSceneHost != null) {
                        GlobalVariable.mMacroHandle.macroListGet(GlobalVariable.mSceneHost.getDevId());
                    }
                    TimingSceneItem.this.finish();
                }

            });

            topbar.setRightClick(new ViewBar.RightListener() {

                @Override
                public void rightClick() {
                    Tools.createCustomDialog(TimingSceneItem.this, mItems, R.style.CustomDialogNewT);
                }
            });
            onOFFBtn.setOnClickListener(new View.OnClickListener() {
                private GlMacroInfo macroInfo;

                @Override
                public void onClick(View arg0) {
                    onOFFEable = true;
                    // Rebuilds the whole timer macro from the fields loaded in onCreate. Only
                    // state differs from the current scene, so the device switches it to the
                    // target value. The values are cast to byte and short for the device call.
                    macroInfo = new GlMacroInfo(GlobalVariable.mCurrentRoomInfo.macroId,
                            (byte) 0, GlMacroType.GL_MACRO_TIMER, sceneName,
                            (byte) push, (byte) state, (short) time, (byte) week,
                            GlMacroLinkAlarmType.UNLINK, (byte) 0);
                    // The result arrives asynchronously as a GL_NORMAL_ACTION_CHANGE broadcast and
                    // is handled in mBroadcastReceiver.
                    GlobalVariable.mMacroHandle.macroChange(
                            GlobalVariable.mSceneHost.getDevId(), macroInfo);
                }
            });


            // All four actions are sent by code outside this activity. The receiver is registered
            // here, before macroActionListGet, so the first list response is not missed.
            IntentFilter filter = new IntentFilter();
            filter.addAction("onMacroActionListGetResponse");
            filter.addAction("GL_NORMAL_ACTION_DELETE");
            filter.addAction("GL_NORMAL_ACTION_CHANGE");
            filter.addAction("onMacroActionMoveResponse");
            registerReceiver(mBroadcastReceiver, filter);
            GlobalVariable.mMacroHandle.macroActionListGet(GlobalVariable.mSceneHost.getDevId(),
                    GlobalVariable.mCurrentRoomInfo.macroId);
            mItems.clear();
            mItems.add(new DialogItem(R.string.text_change_attribute, R.layout.custom_dialog_flat_top_normal) {
                        @Override
                        public void onClick() {
                            Bundle bundle = new Bundle();
                            // Passes the formatted "HH:MM" text rather than the packed int, along
                            // with the name and weekday mask, so the settings screen opens with
                            // the current values.
                            bundle.putString("time", tvTime.getText().toString().trim());
                            bundle.putString("sceneName", sceneName);
                            bundle.putInt("week", week);
                            bundle.putInt("Onoff", push);
                            bundle.putBoolean("change", true);
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            intent.setClass(TimingSceneItem.this, TimingSettingAty.class);
                            // onActivityResult reacts to result code 5 from this screen by
                            // refreshing the scene list and closing.
                            startActivityForResult(intent, 0x8);
                            super.onClick();
                        }
                    }
            );
            mItems.add(new DialogItem(R.string.text_edit_action, R.layout.custom_dialog_flat_mid_normal) {
                        @Override
                        public void onClick() {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("GLOBAL", false);
                            intent.putExtras(bundle);
                            intent.setClass(TimingSceneItem.this, SceneEditActionAty.class);
                            // onActivityResult reacts to result code 0x4b by fetching the action
                            // list again.
                            startActivityForResult(intent, 0x4b);
                            super.onClick();
                        }
                    }
            );
            mItems.add(new DialogItem(R.string.text_delete_scene, R.layout.custom_dialog_flat_bottom_normal) {
                        @Override
                        public void onClick() {
                            deleteFlag = true;
                            // Sends the delete for the current room's macro id; the outcome is
                            // handled by the GL_NORMAL_ACTION_DELETE branch of the receiver
                            // because deleteFlag is set.
                            GlobalVariable.mMacroHandle.macroDel(
                                    GlobalVariable.mSceneHost.getDevId(),
                                    GlobalVariable.mCurrentRoomInfo.macroId);
                            super.onClick();
                        }
                    }
            );
            mItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
        } else {
            // Fallback when the service or the main screen is not available: starts the app's
            // launch activity in a new task, then ends this activity and the whole process.
            PackageManager pm = this.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(this.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            this.finish();
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending move timeout so it cannot show a message after the activity is gone.
        handler.removeCallbacks(rankrunnable);
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches test resultCode, not requestCode, so a result is matched by the code the
        // child screen sets.
        if (5 == resultCode) {
            topbar.settilteText(data.getStringExtra("name"));
            GlobalVariable.mMacroHandle.macroListGet(GlobalVariable.mSceneHost.getDevId());
            TimingSceneItem.this.finish();
        }
        if (0x4b == resultCode) {
            Log.i("test", "xxx intent" + resultCode);
            GlobalVariable.mMacroHandle.macroActionListGet(GlobalVariable.mSceneHost.getDevId(),
                    GlobalVariable.mCurrentRoomInfo.macroId);
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            // Both conditions must hold, so only a delete started here is handled. A successful
            // delete refreshes the scene list and closes the screen, while a failure leaves it
            // open.
            if (action.equals("GL_NORMAL_ACTION_DELETE") & deleteFlag) {
                switch (GlobalVariable.mMacroCallBack.glMacroActAckInfo.getAckState()) {
                    case ERR:
                        ToastUtils.show(TimingSceneItem.this, R.string.text_delete_secene_fail);
                        break;
                    case OK:
                        ToastUtils.show(TimingSceneItem.this, R.string.text_delete_scene_success);
                        if (GlobalVariable.mSceneHost != null) {
                            GlobalVariable.mMacroHandle.macroListGet(GlobalVariable.mSceneHost.getDevId());
                        }
                        TimingSceneItem.this.finish();
                        break;
                    default:
                        break;
                }
                deleteFlag = false;
            }

            // Only list responses for the current scene host are used. The adapter is rebuilt
            // around the new list each time, and the list height is then set again for the new
            // rows.
            if (action.equals("onMacroActionListGetResponse") && GlobalVariable.mSceneHost.getDevId() == GlobalVariable.mMacroCallBack.devId) {
                actionInfos = GlobalVariable.mMacroCallBack.glMacroActionInfoList;
                mAdapter = new CommonAdapter<GlMacroActionInfo>(TimingSceneItem.this, actionInfos, R.layout.scene_action_item) {
                    @Override
                    public void convert(ViewHolder helper, GlMacroActionInfo item, int position) {
                        // The delay is cast to int and shown as plain digits, with no unit.
                        String time = "" + (int) item.getActionDelay();
                        helper.setText(R.id.name, item.getActionName())
                                .setText(R.id.time, time);
                        // the last action has no separator line
                        if (item.getActionId() == actionInfos.get(actionInfos.size() - 1).getActionId()) {
                            helper.getView(R.id.linear).setVisibility(View.GONE);
                        } else {
                            helper.getView(R.id.linear).setVisibility(View.VISIBLE);
                        }
                    }

                };
                mlistview.setAdapter(mAdapter);
                GatherUtil.setListViewHeight(mlistview);
            }
            if (action.equals("GL_NORMAL_ACTION_CHANGE") && onOFFEable) {
                onOFFEable = false;
                // The acknowledgement is applied only when both the device id and the macro id
                // match this scene. Otherwise it is dropped, and onOFFEable has already been
                // cleared.
                if (GlobalVariable.mMacroCallBack.devId == GlobalVariable.mSceneHost.getDevId() &&
                        GlobalVariable.mMacroCallBack.glMacroActAckInfo.getMacroId() == GlobalVariable.mCurrentRoomInfo.macroId) {
                    switch (GlobalVariable.mMacroCallBack.glMacroActAckInfo.getAckState()) {
                        case ERR: {
                            ToastUtils.show(TimingSceneItem.this, R.string.text_operate_fail);
                            break;
                        }
                        case OK: {
                            // A state of ON means ON was just sent, so the scene is now on. The
                            // next tap must send OFF, and the on images are shown. The else branch
                            // does the same in reverse.
                            if (state == ON) {
                                state = OFF;
                                ToastUtils.show(TimingSceneItem.this, R.string.text_scene_isopen_success);
                                onOFFRL.setBackgroundResource(R.drawable.scene_backgr_on);
                                onOFFBtn.setBackgroundResource(R.drawable.scene_button_on);
                            } else {
                                state = ON;
                                onOFFRL.setBackgroundResource(R.drawable.scene_backgr_off);
                                onOFFBtn.setBackgroundResource(R.drawable.scene_button_off);
                                ToastUtils.show(TimingSceneItem.this, R.string.text_scene_isclose_success);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            // A move reply cancels the 3-second timeout and closes the progress HUD. The action
            // list is then fetched again whether or not the move succeeded, so the local reorder
            // made in drop is replaced by the device's order.
            if (action.equals("onMacroActionMoveResponse")) {
                handler.removeCallbacks(rankrunnable);
                SimpleHUD.dismiss();
                boolean isSuccess = intent.getBooleanExtra("isMoveSuccess", false);
                if (isSuccess == false) {
                    ToastUtils.show(TimingSceneItem.this, R.string.text_rank_fail);
                } else {
                    ToastUtils.show(TimingSceneItem.this, R.string.text_rank_succ);
                }
                GlobalVariable.mMacroHandle.macroActionListGet(
                        GlobalVariable.mSceneHost.getDevId(),
                        GlobalVariable.mCurrentRoomInfo.macroId);
            }
        }
    };

    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {

        @Override
        public void drop(int from, int to) {
            // Dropping a row back on its own position sends nothing.
            if (from != to) {
                GlMacroActionInfo item = mAdapter.getItem(from);
                // The device call names the action that should follow the moved one, with 0
                // meaning none.
                if (to >= actionInfos.size() - 1) {
                    // dropped at the end: move behind all other actions
                    GlobalVariable.mMacroHandle.macroActionMove(GlobalVariable.mSceneHost.getDevId(),
                            GlobalVariable.mCurrentRoomInfo.macroId, item.getActionId(), (byte) 0);

                } else {
                    int goTo = to;
                    // The adapter still holds the old order here. When moving down, the old row at
                    // to + 1 is the one that ends up after the moved item. For example, in A B C D
                    // E, dragging B (1) to 3 gives A C D B E, and E is old index 4. When moving
                    // up, the old row at to is the follower: dragging D (3) to 1 gives A D B C E,
                    // and B is old index 1.
                    if (to > from) {
                        goTo++;
                    }
                    GlMacroActionInfo item1 = mAdapter.getItem(goTo);
                    GlobalVariable.mMacroHandle.macroActionMove(GlobalVariable.mSceneHost.getDevId(),
                            GlobalVariable.mCurrentRoomInfo.macroId, item.getActionId(), item1.getActionId());
                }
                // Reorders the rows locally right away, so the list matches the drop while the
                // device reply is pending.
                mAdapter.remove(item);
                mAdapter.notifyDataSetChanged();
                mAdapter.insert(item, to);
                mAdapter.notifyDataSetChanged();
                SimpleHUD.showLoadingMessage(TimingSceneItem.this, getResources().getString(R.string.text_ranking), true);
                // Starts the timeout that rankrunnable reports; it is cancelled when
                // onMacroActionMoveResponse arrives within 3000 ms.
                handler.postDelayed(rankrunnable, 3000);
            }

        }

    };

    /**
     * Runs only if no move response arrived in time. It swaps the loading HUD for a timeout
     * message, and the list keeps its local order until the next refresh.
     */
    Runnable rankrunnable = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.dismiss();
            SimpleHUD.showInfoMessage(TimingSceneItem.this, getResources().getString(R.string.text_control_out_time), false);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired with the onPageEnd and onPause calls in onPause, so each visible
        // period is recorded once.
        MobclickAgent.onPageStart("TimingSceneItem");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TimingSceneItem");
        MobclickAgent.onPause(this);
    }
}
