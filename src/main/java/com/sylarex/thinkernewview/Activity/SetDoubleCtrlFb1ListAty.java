/*
 * Lets the user pick one slave device and one of its roads (A–D) for one side of the
 * double-control being edited in GlobalVariable.editCtrlInfo, and returns that choice to the
 * calling screen. getDev filters the device's slaves down to FB1 and IO-module types, and the
 * adapter lists them with the slave already chosen for the opposite side marked. A tap opens a
 * dialog from showItemDialog with one entry per road, built by getDialogItem. getDialogItem asks
 * isAdd whether another double-control already uses the road and stores the answer in isAdds,
 * which the entry's click handler reads before finishing with result code 11. The isSwitchA extra
 * decides which side is being chosen throughout.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlSlaveBaseDes;
import com.gl.SwitchDoubleCtrlInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SetDoubleCtrlFb1ListAty extends Activity {

    private PullToRefreshListView mPullRefreshListView;
    private ListView mListview;
    private CommonAdapter<GlSlaveBaseDes> adapter;
    /**
     * Taken flag per road at index road-1, so four slots cover roads A–D of an IO module; each
     * getDialogItem call rewrites its slot, and the slot is read again when that entry is clicked.
     */
    private boolean isAdds[] = new boolean[]{false, false, false, false};
    /**
     * True when this screen chooses the A side, so the B-side slave of editCtrlInfo is the one to
     * exclude; when false, the A-side slave is excluded instead.
     */
    private boolean isSwitchA;

    /**
     * Filled once by getDev before the adapter is built; click positions index into it.
     */
    private List<GlSlaveBaseDes> fb1List = new ArrayList<GlSlaveBaseDes>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because a window feature can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sylarex_slave_aty);
        // Builds the screen only while the main activity is open and the smart service exists;
        // otherwise it relaunches the app from its launch intent and ends the current process, so
        // the screen is never built on absent global state.
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            isSwitchA = getIntent().getBooleanExtra("isSwitchA", false);
            initView();
        } else {
            Intent intent = getPackageManager().getLaunchIntentForPackage(SetDoubleCtrlFb1ListAty.this.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

    }

    private void initView() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshable_view);
        mListview = mPullRefreshListView.getRefreshableView();
        mListview.setDivider(null);
        // Pull-to-refresh is turned off; the widget serves only as the list container.
        mPullRefreshListView.setPullToRefreshEnabled(false);
        // Runs before the adapter is created, so the adapter is handed an already filled list.
        getDev();

        adapter = new CommonAdapter<GlSlaveBaseDes>(this, fb1List, R.layout.item_security_listview) {

            @Override
            public void convert(ViewHolder helper, GlSlaveBaseDes item, int position) {
                // One icon per road count (1, 2, 3 roads or the four-road IO module); any other
                // type gets no icon set here.
                switch (item.mSlaveType) {
                    case FB1_1:
                    case FB1_NEUTRAL_1:
                        helper.setBackground(R.id.icon, R.drawable.fb1_a_button_on);
                        break;
                    case FB1_2:
                    case FB1_NEUTRAL_2:
                        helper.setBackground(R.id.icon, R.drawable.fb1_ab_button_all_on);
                        break;
                    case FB1_3:
                    case FB1_NEUTRAL_3:
                        helper.setBackground(R.id.icon, R.drawable.fb1_abc_abc_on);
                        break;
                    case IO_MODULA:
                        helper.setBackground(R.id.icon, R.drawable.io_1234);
                        break;
                    default:
                        break;
                }
                helper.setText(R.id.name, item.mSlaveName);
                helper.getView(R.id.rl).setVisibility(View.GONE);
                // Marks the slave already chosen for the opposite side; the click handler ignores
                // that slave, so one slave can't fill both sides.
                if (isSwitchA) {
                    if (item.mSlaveId == GlobalVariable.editCtrlInfo.mSwitchBId) {
                        helper.getView(R.id.button_already_add).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.button_already_add).setVisibility(View.GONE);
                    }
                } else {
                    if (item.mSlaveId == GlobalVariable.editCtrlInfo.mSwitchAId) {
                        helper.getView(R.id.button_already_add).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.button_already_add).setVisibility(View.GONE);
                    }
                }

            }
        };
        mListview.setAdapter(adapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("SetDoubleCtrlFb1ListAty", " position:" + position);
                // Subtracts one because the reported position counts one leading row before the
                // data, so position 1 maps to fb1List index 0.
                GlSlaveBaseDes item = fb1List.get(position - 1);
                // Same opposite-side test as in convert: the marked slave opens no dialog.
                if (isSwitchA) {
                    if (item.mSlaveId != GlobalVariable.editCtrlInfo.mSwitchBId) {
                        showItemDialog(item);
                    }
                } else {
                    if (item.mSlaveId != GlobalVariable.editCtrlInfo.mSwitchAId) {
                        showItemDialog(item);
                    }
                }
            }
        });
    }

    private void showItemDialog(final GlSlaveBaseDes item) {
        // Adds one entry per road, passing the road count as loadNum so each entry gets its place
        // in the stack, then a cancel entry last; a 2-road FB1 slave gives entries A, B and then
        // cancel.
        ArrayList<DialogItem> mItems = new ArrayList<>();
        switch (item.mSlaveType) {
            case FB1_1:
            case FB1_NEUTRAL_1:
                mItems.add(getDialogItem(item, 1, 1));
                break;
            case FB1_2:
            case FB1_NEUTRAL_2:
                mItems.add(getDialogItem(item, 1, 2));
                mItems.add(getDialogItem(item, 2, 2));
                break;
            case FB1_3:
            case FB1_NEUTRAL_3:
                mItems.add(getDialogItem(item, 1, 3));
                mItems.add(getDialogItem(item, 2, 3));
                mItems.add(getDialogItem(item, 3, 3));
                break;
            case IO_MODULA:
                mItems.add(getDialogItem(item, 1, 4));
                mItems.add(getDialogItem(item, 2, 4));
                mItems.add(getDialogItem(item, 3, 4));
                mItems.add(getDialogItem(item, 4, 4));
                break;

            default:
                break;
        }
        mItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
        Tools.createCustomDialog(this, mItems, R.style.CustomDialogNewT);

    }

    /**
     * A road counts as taken in two cases: another double-control uses it as its A side, or
     * another double-control uses it as its B side. The mCtrlId check applies to both tests.
     */
    private boolean isAdd(GlSlaveBaseDes item, int road) {
        boolean isAdd = false;
        for (SwitchDoubleCtrlInfo ctrlInfo : GlobalVariable.doubleCtrlInfos) {
            // Skips the double-control being edited, so its own current roads stay selectable.
            // Example: while editing control 5, whose A side is slave 3 road 1, that road stays
            // free, but if control 6 used it, it would count as taken.
            if (ctrlInfo.mCtrlId != GlobalVariable.editCtrlInfo.mCtrlId
                    && ((ctrlInfo.mSwitchAId == item.mSlaveId && ctrlInfo.mSwitchARoad == road)
                    || (ctrlInfo.mSwitchBId == item.mSlaveId && ctrlInfo.mSwitchBRoad == road))) {
                isAdd = true;
                break;
            }
        }
        return isAdd;
    }

    private DialogItem getDialogItem(final GlSlaveBaseDes item, final int road, int loadNum) {
        StringBuffer sb = new StringBuffer();
        // Maps road 1..4 to the letters 'A'..'D': road 3 gives 3 + 65 - 1 = 67, which is 'C'.
        char loadName = (char) (road + 65 - 1);
        sb.append(loadName);
        // The anonymous onClick below reads this slot at click time, so it sees the result of the
        // latest getDialogItem call for the same road.
        isAdds[road - 1] = isAdd(item, road);
        // A taken road shows its letter followed by the exist string in parentheses.
        if (isAdds[road - 1]) {
            sb.append("(").append(getResources().getString(R.string.text_roombutton_exist)).append(")");
        }
        int layoutId;
        // Picks the layout by the entry's place in a stack of loadNum entries: a lone entry gets
        // the single layout, road 1 gets the top, the last road the bottom, and anything between
        // the middle layout; with four roads, 1 is top, 2 and 3 are middle and 4 is bottom.
        switch (loadNum) {
            case 1:
                layoutId = R.layout.custom_dialog_flat_one_normal;
                break;
            case 2:
                switch (road) {
                    case 1:
                        layoutId = R.layout.custom_dialog_flat_top_normal;
                        break;

                    default:
                        layoutId = R.layout.custom_dialog_flat_bottom_normal;
                        break;
                }
                break;
            case 3:
                switch (road) {
                    case 1:
                        layoutId = R.layout.custom_dialog_flat_top_normal;
                        break;
                    case 2:
                        layoutId = R.layout.custom_dialog_flat_mid_normal;
                        break;
                    default:
                        layoutId = R.layout.custom_dialog_flat_bottom_normal;
                        break;
                }
                break;

            default:
                switch (road) {
                    case 1:
                        layoutId = R.layout.custom_dialog_flat_top_normal;
                        break;
                    case 2:
                        layoutId = R.layout.custom_dialog_flat_mid_normal;
                        break;
                    case 3:
                        layoutId = R.layout.custom_dialog_flat_mid_normal;
                        break;
                    default:
                        layoutId = R.layout.custom_dialog_flat_bottom_normal;
                        break;
                }
                break;
        }

        DialogItem dialogItem = new DialogItem(sb.toString(),
                layoutId) {
            @Override
            public void onClick() {
                // A taken road does nothing; a free road sends slave id, name, road, side and type
                // ordinal back with result code 11 and closes this screen.
                if (!isAdds[road - 1]) {
                    Log.e("SetDoubleCtrlFb1ListAty", "road:" + road);
                    Bundle bundle = new Bundle();
                    bundle.putInt("slaveId", item.mSlaveId);
                    bundle.putString("slaveName", item.mSlaveName);
                    bundle.putInt("road", road);
                    bundle.putBoolean("isSwitchA", isSwitchA);
                    // The type travels as its enum ordinal, so the receiver has to map it back
                    // through the same enum order.
                    bundle.putInt("slaveType",item.mSlaveType.ordinal());
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(11, intent);
                    finish();
                }
            }
        };
        // A taken road is greyed with the hint color; a free road is set to black only in a
        // single-entry dialog, and otherwise keeps DialogItem's own color.
        if (isAdds[road - 1]) {
            dialogItem.setColor(getResources().getColor(R.color.hint_font));
        } else {
            if (loadNum == 1) {
                dialogItem.setColor(getResources().getColor(R.color.black));
            }
        }
        return dialogItem;
    }

    private void getDev() {
        // Reads every slave of the current device and keeps the FB1 types, their neutral forms and
        // the IO module, the same types that convert and showItemDialog handle.
        List<GlSlaveBaseDes> mDatas = GlobalVariable.mSlaveHandle.thinkerGetAllSlaveList(GlobalVariable.mDeviceData.mDeviceId);
        for (GlSlaveBaseDes des : mDatas) {
            switch (des.mSlaveType) {
                case FB1_1:
                case FB1_NEUTRAL_1:
                case FB1_2:
                case FB1_NEUTRAL_2:
                case FB1_3:
                case FB1_NEUTRAL_3:
                case IO_MODULA:
                    fb1List.add(des);
                    break;
                default:
                    break;
            }

        }

    }
}
