/*
 * Lets the user choose which roads of the current button take part in a negation setting, then
 * hands the choice back to the caller. onCreate reads the road count and slave id from
 * GlobalVariable.mCurrentRoomInfo, builds one preselected row per road in dataList, registers
 * mBroadcastReceiver and asks mSlaveHandle for the road names. The names arrive later through the
 * receiver and are written into the same rows that the adapter shows. Tapping a row toggles it.
 * Pressing the title bar's right button checks the choice, writes it into the launching intent and
 * either returns a result or forwards to OpenInterFaceDetilEditAty.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.Fb1NegationData;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.util.ArrayList;
import java.util.List;

/**
 * 非逻辑 单路 双路 三路选择页
 *
 */

public class Fb1NegationStateChoose extends Activity implements OnItemClickListener {

    private ViewBar titleBar;
    private View footVIew;
    private CommonAdapter<Fb1NegationData> adapter;
    private ListView lsit;
    /**
     * Device id from the launching intent; name broadcasts are accepted only when their devId
     * matches it and their slaveId matches fb1Id.
     */
    private int hostId;
    private byte fb1Id;
    private boolean isEdit;
    private boolean isOpenInterFace;
    /**
     * Per-row checkbox backgrounds used when road is not 4, indexed by row number, so only rows 0
     * to 2 have an entry.
     */
    private int[] drawable = {R.drawable.fb1_a_checkbox_style, R.drawable.fb1_b_checkbox_style,
            R.drawable.fb1_c_checkbox_style,};
    /**
     * One entry per road in row order; index i takes the name at index i of the name broadcast and
     * becomes key fb1a, fb1b, fb1c or fb1d on save.
     */
    private List<Fb1NegationData> dataList = new ArrayList<>();
    /**
     * Number of rows to build, taken from the current button's subtype; 4 selects a shared
     * checkbox style, and other values index drawable.
     */
    private int road;
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the road-name reply is handled; its extras carry the device id, the slave id
            // and the ordered name list.
            if (intent.getAction().equals("onThinkerFb1RoadNameResponse")) {
                Bundle bundle = intent.getExtras();
                int devId = bundle.getInt("devId");
                byte slaveId = bundle.getByte("slaveId");
                ArrayList<String> fb1Names = bundle.getStringArrayList("nameList");
                // Replies for another device or slave are ignored, so only this button's names are
                // written into the rows.
                if (devId == hostId && slaveId == fb1Id && fb1Names != null) {
                    int i = 0;
                    for (String str : fb1Names) {
                        if (TextUtils.isEmpty(str)) {
                            // An empty name falls back to its 1-based position, e.g. an empty
                            // third entry is shown as "3".
                            str = Integer.toString(i + 1);
                        }
                        // Names beyond the number of rows are skipped instead of indexing past
                        // dataList.
                        if (i < dataList.size()) {
                            dataList.get(i).setName(str);
                        }
                        i++;
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before setContentView, as the window feature cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb1_negation_state_choose_layout);
        titleBar = (ViewBar) findViewById(R.id.viewbar);
        titleBar.settilteText(R.string.text_switch_state_set);
        // The launcher must supply the extras hostId, ischangeState and isOpenInterFace.
        Bundle bundle = getIntent().getExtras();
        hostId = bundle.getInt("hostId");
        isEdit = bundle.getBoolean("ischangeState");
        isOpenInterFace = bundle.getBoolean("isOpenInterFace");
        // road and fb1Id are read before initView because initView builds the rows from road.
        road = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSubtype();
        fb1Id = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSlaveId();
        initView();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onThinkerFb1RoadNameResponse");
        // Registered before the name request below so that its reply is received.
        this.registerReceiver(mBroadcastReceiver, intentFilter);
        // 获取各路名称
        GlobalVariable.mSlaveHandle.thinkerFb1RoadName(hostId, fb1Id, true, (byte) 0, "fjk");
        titleBar.setRightClick(new ViewBar.RightListener() {

            @Override
            public void rightClick() {
                // Saving needs at least one chosen row; with none, a warning dialog opens and the
                // page stays open.
                boolean isCanSave = false;
                for (Fb1NegationData data : dataList) {
                    if (data.isChoose()) {
                        isCanSave = true;
                        break;
                    }
                }
                if (!isCanSave) {
                    showdialog();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("negation", true);
                    // fb1a is always written, and the later keys follow road, e.g. road 3 writes
                    // fb1a, fb1b and fb1c, while any road other than 2, 3 or 4 writes only fb1a.
                    bundle.putBoolean("fb1a", dataList.get(0).isChoose());
                    switch (road) {
                        case 4:
                            bundle.putBoolean("fb1b", dataList.get(1).isChoose());
                            bundle.putBoolean("fb1c", dataList.get(2).isChoose());
                            bundle.putBoolean("fb1d", dataList.get(3).isChoose());
                            break;
                        case 3:
                            bundle.putBoolean("fb1b", dataList.get(1).isChoose());
                            bundle.putBoolean("fb1c", dataList.get(2).isChoose());
                            break;
                        case 2:
                            bundle.putBoolean("fb1b", dataList.get(1).isChoose());
                            break;
                        default:
                            break;
                    }
                    // The choice is added to the launching intent itself, so its original extras
                    // such as hostId travel along with it.
                    Intent in = getIntent();
                    in.putExtras(bundle);
                    // isEdit takes precedence over isOpenInterFace; edit mode returns result 61,
                    // the open-interface flow forwards the same intent with buttonType 3, and the
                    // remaining case returns result 59.
                    if (isEdit) {
                        setResult(61, in);
                    } else if (isOpenInterFace) {
                        in.setClass(Fb1NegationStateChoose.this, OpenInterFaceDetilEditAty.class);
                        in.putExtra("buttonType", 3);
                        startActivity(in);
                    } else {
                        setResult(59, in);
                    }
                    // Reached in all three branches, so the page closes after a valid save.
                    finish();
                }
            }
        });

    }

    /**
     * Builds the preselected rows, prepares the tip footer and binds the adapter to dataList.
     */
    private void initView() {
        lsit = (ListView) findViewById(R.id.list);
        footVIew = LayoutInflater.from(this).inflate(R.layout.match_result_tip_layout, null);
        if (road == 4) {
            for (int i = 0; i < 4; i++) {
                Fb1NegationData data = new Fb1NegationData();
                data.setDrawable(R.drawable.io_checkbox_style);
                data.setChoose(true);
                dataList.add(data);
            }
        } else {
            // Other road values index drawable, e.g. road 2 gives two rows styled a and b.
            for (int i = 0; i < road; i++) {
                Fb1NegationData data = new Fb1NegationData();
                data.setDrawable(drawable[i]);
                data.setChoose(true);
                dataList.add(data);
            }
        }

        TextView tip = (TextView) footVIew.findViewById(R.id.text_tip);
        tip.setTextSize(15);
        tip.setTextColor(getResources().getColor(R.color.ios7_gray));
        tip.setBackgroundColor(getResources().getColor(R.color.theme_bg));
        tip.setText(R.string.text_negation_tip);
        adapter = new CommonAdapter<Fb1NegationData>(this, dataList,
                R.layout.fb1_negation_choose_item) {
            @Override
            public void convert(ViewHolder helper, Fb1NegationData item, int position) {
                CheckBox box = helper.getView(R.id.icon);
                box.setBackgroundResource(item.getDrawable());
                box.setChecked(item.isChoose());
                if (item.isChoose()) {
                    helper.getView(R.id.img_remote_chose).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.img_remote_chose).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.getName())) {
                    helper.setText(R.id.key_name, item.getName());
                }
            }
        };
        // The footer is added before setAdapter, which older ListView versions require.
        lsit.addFooterView(footVIew);
        lsit.setAdapter(adapter);
        lsit.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate.
        this.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * 显示对话框
     */
    private void showdialog() {
        // Warning shown when save is pressed with no row chosen; its only button just closes it.
        CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
        customBuilder.setTitle(R.string.warm_prompt)
                .setMessage(R.string.text_has_no_choose_tip);
        customBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        CustomAlertDialog dialog = customBuilder.create(DialogType.Common);
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击底部提示时不处理
        if (position >= dataList.size()) {
            return;
        }
        // Flips the row's choice; the change is drawn by the adapter refresh below.
        if (dataList.get(position).isChoose()) {
            dataList.get(position).setChoose(false);
        } else {
            dataList.get(position).setChoose(true);
        }
        adapter.notifyDataSetChanged();
    }
}
