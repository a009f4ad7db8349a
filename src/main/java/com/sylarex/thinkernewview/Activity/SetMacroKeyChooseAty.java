/*
 * Shows the action choices for one way (A–D) of the current macro-key slave and reports the user's
 * pick to the calling screen. macroKeyPos in GlobalVariable.mDeviceData selects the way and the
 * title letter, and the slave type sets the road that the clear button sends with a CONTROL_CLEAN
 * command. Plain choices return at once with result code 78 and a POS extra. The FB1 and doorbell
 * choices open child screens, whose results onActivityResult forwards by result code. A broadcast
 * receiver is registered in onCreate and removed in onDestroy.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.gl.Fb1ControlInfo;
import com.gl.GlMacrokeyControlType;
import com.gl.GlSetMacorkeyInfo;
import com.gl.GlSlaveType;
import com.gl.MacroKeyWayDefine;
import com.gl.MacrokeyConfigData;
import com.gl.MacrokeyControlFb1ActionType;
import com.gl.MacrokeyCtrlSlAction;

import java.util.ArrayList;
import java.util.List;

public class SetMacroKeyChooseAty extends Activity {
    private ListView mListview;
    CommonAdapter<String> mAdapter;
    /**
     * 1 for a MACRO_KEY_1 slave and 4 for any other type; sent as a byte with the clear command.
     */
    private int road;
    ViewBar topbar;
    /**
     * Set from macroKeyPos 0–3; any other value leaves it null.
     */
    private MacroKeyWayDefine macroKeyWayDefine;
    /**
     * List rows copied from the text_set_macrokey_list string array; a row's index is the POS
     * value it returns.
     */
    List<String> mDatas = new ArrayList<String>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the start of onCreate, which happens before the state
        // check on both branches.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        // Listens for slave action responses; the receiver takes no action on them.
        intentFilter.addAction("onThinkerSlaveActionResponse");
        registerReceiver(mBroadcastReceiver, intentFilter);
        setContentView(R.layout.aty_setmacrokey_choose);
        // Builds the screen only while the main activity is open and the smart service exists;
        // otherwise it relaunches the app and ends the process.
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            topbar = (ViewBar) findViewById(R.id.fb1_scanf_topbar);
            topbar.setLeftClick(new ViewBar.LeftListener() {
                @Override
                public void leftClick() {
                    SetMacroKeyChooseAty.this.finish();
                }
            });
            String abcd = null;
            // macroKeyPos sets both the title letter and the way enum: 2 gives "C" and
            // MACRO_KEY_WAY_C.
            if (GlobalVariable.mDeviceData.macroKeyPos == 0) {
                abcd = "A";
                macroKeyWayDefine = MacroKeyWayDefine.MACRO_KEY_WAY_A;
            }
            if (GlobalVariable.mDeviceData.macroKeyPos == 1) {
                abcd = "B";
                macroKeyWayDefine = MacroKeyWayDefine.MACRO_KEY_WAY_B;
            }
            if (GlobalVariable.mDeviceData.macroKeyPos == 2) {
                abcd = "C";
                macroKeyWayDefine = MacroKeyWayDefine.MACRO_KEY_WAY_C;
            }
            if (GlobalVariable.mDeviceData.macroKeyPos == 3) {
                abcd = "D";
                macroKeyWayDefine = MacroKeyWayDefine.MACRO_KEY_WAY_D;
            }
            if (GlobalVariable.mDeviceData.mCurrentSlave.getSlaveType() == GlSlaveType.MACRO_KEY_1) {
                road = 1;
            } else {
                road = 4;
            }
            topbar.settilteText(getResources().getString(
                    R.string.text_set_macrokey)
                    + abcd);
            topbar.setRightImg(R.drawable.button_clear);
            topbar.setrightTextIsvisible(true);
            topbar.setRightClick(new ViewBar.RightListener() {

                @Override
                public void rightClick() {
                    // Clears this way by sending all FB1 flags false and zero bytes in a
                    // CONTROL_CLEAN request for the current slave, way and road, then returns 78
                    // without the POS extra that list choices carry.
                    Fb1ControlInfo fb1ControlInfo = new Fb1ControlInfo(false, false, false, false, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
                    MacrokeyConfigData macrokeyConfigInfo = new MacrokeyConfigData(GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId,
                            MacrokeyControlFb1ActionType.CONTROL_BY_TYPE, fb1ControlInfo, (byte) 0,
                            MacrokeyCtrlSlAction.CLOSE_PLAY);
                    GlSetMacorkeyInfo glSetMacorkeyInfo = new GlSetMacorkeyInfo((byte) road, macroKeyWayDefine,
                            GlMacrokeyControlType.CONTROL_CLEAN, macrokeyConfigInfo);
                    GlobalVariable.mSlaveHandle.thinkerSetMacrokeyInfo(GlobalVariable.mDeviceData.mDeviceId, (byte) GlobalVariable.mDeviceData.mSlaveId, glSetMacorkeyInfo);
                    Intent intent = new Intent();
                    setResult(78, intent);
                    finish();
                }
            });
            mListview = (ListView) findViewById(R.id.listview);
            String[] array = getResources().getStringArray(
                    R.array.text_set_macrokey_list);
            for (int i = 0; i < array.length; i++) {
                mDatas.add(array[i]);
            }
            mAdapter = new CommonAdapter<String>(this, mDatas,
                    R.layout.common_listview_item_icon_text) {
                @Override
                public void convert(ViewHolder helper, String item, int position) {
                    // Icons follow the row index: 0 on, 1 off, 2 single, 3 doorbell; rows past
                    // index 3 get no icon.
                    helper.setText(R.id.name, item);
                    if (position == 0) {
                        helper.setBackground(R.id.icon, R.drawable.icon_on);
                    }
                    if (position == 1) {
                        helper.setBackground(R.id.icon, R.drawable.icon_off);
                    }
                    if (position == 2) {
                        helper.setBackground(R.id.icon, R.drawable.icon_single);
                    }
                    if (position == 3) {
                        helper.setBackground(R.id.icon, R.drawable.icon_set_doorbell2x);
                    }
                }
            };
            mListview.setAdapter(mAdapter);
            mListview
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // Row 3 opens the sound screen flagged as doorbell (request 98), row 2
                            // opens the FB1 list (request 79), and every other row returns its
                            // index as POS with result code 78.
                            if (position == 3) {
                                Bundle b = new Bundle();
                                b.putString("doorbell", "doorbell");
                                Intent intent = new Intent();
                                intent.setClass(SetMacroKeyChooseAty.this,
                                        SylarexSoundAlarmAty.class);
                                intent.putExtras(b);
                                startActivityForResult(intent, 98);
                            } else if (position == 2) {
                                Intent intent = new Intent();
                                intent.setClass(SetMacroKeyChooseAty.this,
                                        Fb1ListAty.class);
                                startActivityForResult(intent, 79);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("POS", position);
                                setResult(78, intent);
                                finish();
                            }
                        }
                    });
        } else {
            Intent intent = getPackageManager().getLaunchIntentForPackage(SetMacroKeyChooseAty.this.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the child's result code, not the request code. Code 79 from the FB1 list is
        // tagged with POS 2, the row that opened it, and returned as 78 along with the child's
        // extras.
        if (resultCode == 79) {
            data.putExtra("POS", 2);
            setResult(78, data);
            finish();

        }
        // Code 77 is returned as 101 with no data, while 102 is passed on unchanged with its data.
        if (resultCode == 77) {
            setResult(101);
            finish();
        }
        if (resultCode == 102) {
            setResult(102, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
