/*
 * Lists the quick keys of the current room button as tappable rows, asks the slave device for
 * their names and lets the user rename one. onCreate registers mBroadcastReceiver, sends the name
 * request, then inflates one row per quick key and keeps the label view of each of the first four
 * rows in tv1 to tv4. When the name reply arrives, the receiver writes the names into those
 * labels. Tapping a row opens an input dialog that sends the typed name for that key back to the
 * device.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.QuickKeyInfo;

import java.util.ArrayList;

public class ShortcutkeyChangeName extends Activity {
    /**
     * Room and button ids are read from GlobalVariable.mCurrentRoomInfo once in onCreate and used
     * to look up the quick key list.
     */
    private int roomId;
    private int buttonId;
    /**
     * The size of this list decides how many rows are inflated.
     */
    private ArrayList<QuickKeyInfo> mInfos;
    /**
     * Holds the most recently built rename dialog so that its button listeners can dismiss it.
     */
    private CustomAlertDialog dialogInput;

    /**
     * Label views of rows 0 to 3, assigned while rows are inflated; the receiver writes names into
     * them, and rows past the fourth get no field.
     */
    private TextView tv1, tv2, tv3, tv4;
    /**
     * Slave id of the current button; name replies are applied only when their slaveId equals this
     * value.
     */
    private byte slavedId;

    /**
     * 广播
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This action string must match the one added to the filter in onCreate.
            if (intent.getAction().equals("onThinkerFb1RoadNameResponse")) {
                if (GlobalVariable.mCurrentHost != null) {
                    Bundle bundle = intent.getExtras();
                    int devId = bundle.getInt("devId");
                    byte slaveId = bundle.getByte("slaveId");
                    ArrayList<String> fb1Names = bundle.getStringArrayList("nameList");
                    // A reply is applied only when it is for the current host device and this
                    // slave and carries a name list; any other reply is ignored.
                    if (devId == GlobalVariable.mCurrentHost.mDevId
                            && slaveId == slavedId
                            && fb1Names != null) {
                        int i = 0;
                        for (String str:fb1Names) {
                            // An empty name is shown as its 1-based position, so an empty third
                            // entry displays "3".
                            if(TextUtils.isEmpty(str)){
                                str = Integer.toString(i+1);
                            }
                            // Positions past 3 match no case, so only the first four names are
                            // displayed, although i keeps counting.
                            switch (i) {
                                case 0:
                                    tv1.setText(str);
                                    break;
                                case 1:
                                    tv2.setText(str);
                                    break;
                                case 2:
                                    tv3.setText(str);
                                    break;
                                case 3:
                                    tv4.setText(str);
                                    break;
                            }
                            i++;
                        }
                    }
                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or Android throws when the title
        // bar is removed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shortcutkey_change);
        LinearLayout item_ly = (LinearLayout) this.findViewById(R.id.item_ly);
        // 动态绑定布局
        LayoutInflater inflater = getLayoutInflater();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onThinkerFb1RoadNameResponse");
        registerReceiver(mBroadcastReceiver, intentFilter);
        roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
        buttonId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonId();
        mInfos = GlobalVariable.mRoomsHandle.getButtonQuickKeyList(roomId, buttonId);
        slavedId = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSlaveId();
        Log.e("ShortcutkeyChangeName", " size:" + mInfos.size());
        // 获取快捷键名称
        GlobalVariable.mSlaveHandle.thinkerFb1RoadName(GlobalVariable.mCurrentHost.getDevId(), slavedId, true, (byte) 0, "fjk");
        for (int i = 0; i < mInfos.size(); i++) {
            View item1 = inflater.inflate(R.layout.shortcutkey_change_item, null);
            ImageView img = (ImageView) item1.findViewById(R.id.img);
            // Letter icons are set only when there are three or fewer keys; with four or more
            // keys, every row keeps the image from the layout.
            if (mInfos.size() <= 3) {
                if (i == 0) {
                    img.setBackgroundResource(R.drawable.a_normal);
                }
                if (i == 1) {
                    img.setBackgroundResource(R.drawable.b_normal);
                }
                if (i == 2) {
                    img.setBackgroundResource(R.drawable.c_normal);
                }
            }
            // Only the row whose index equals the button's subtype has its "view" child hidden.
            if (i == GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSubtype()) {
                item1.findViewById(R.id.view).setVisibility(View.GONE);
            }
            switch (i) {

                case 0:
                    tv1 = (TextView) item1.findViewById(R.id.name);
                    break;
                case 1:
                    tv2 = (TextView) item1.findViewById(R.id.name);
                    break;
                case 2:
                    tv3 = (TextView) item1.findViewById(R.id.name);
                    break;
                case 3:
                    tv4 = (TextView) item1.findViewById(R.id.name);
                    break;
                default:
                    break;
            }
            // The row id is set to its index so that initDialog can tell which key was tapped; for
            // example, row id 1 gives the title suffix "-2" and sends key index 2.
            item1.setId(i);

            // Each row opens its own dialog, built anew on every tap.
            item1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    initDialog(v);
                }
            });


            item_ly.addView(item1);
        }
    }

    @Override
    protected void onDestroy() {
        // This removes the receiver that onCreate registered, so no reply reaches the activity
        // after it is destroyed.
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Builds and shows an input dialog for the tapped row; the row's id (its list index) gives
     * both the title suffix and the key index that is sent.
     */
    private void initDialog(View view) {
        final View v = view;

        final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
                ShortcutkeyChangeName.this);
        customBuilder.setTitle(getResources().getString(R.string.text_key) + "-"
                + (v.getId() + 1));
        // The positive button carries the cancel label and only dismisses the dialog; the confirm
        // label sits on the negative button, which sends the name.
        customBuilder.setPositiveButton(R.string.text_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialogInput.dismiss();
                    }
                });
        customBuilder.setNegativeButton(R.string.text_confirm,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String name = customBuilder.getEditString().toString();
                        // An empty input shows a toast and sends nothing.
                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.show(ShortcutkeyChangeName.this, R.string.text_name_no_empty);
                        } else {
                            int id = v.getId();
                            // The key index is 1-based here, while the row id is 0-based.
                            GlobalVariable.mSlaveHandle.thinkerFb1RoadName(
                                    GlobalVariable.mCurrentHost.getDevId(), slavedId, false, (byte) (id + 1),
                                    name);
                            dialogInput.dismiss();
                        }
                    }
                });
        dialogInput = customBuilder.create(DialogType.InputDialog);
        // The soft keyboard is requested from the show listener, once the dialog's edit field
        // exists on screen.
        dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is requested once the dialog is showing, so the edit field is on
                // screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialogInput.show();
    }
}
