/*
 * Shows a device's channel list in a pull-to-refresh list, lets the user add and delete entries
 * locally, and sends the whole list back through the title bar's right button. Fetches and uploads
 * each use a new TVATBChannelUtil, and its reply comes back to getChannelCallback. A shared
 * timeOut Runnable, posted on the same Handler, reports a timeout if no reply arrives first. The
 * device values devMd5, slaveId, devType and keyFile come from the launching Intent. They are
 * passed to each request and to the template screen, and that screen's result code 2 triggers a
 * refetch.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.ChannelBeen;
import com.sylarex.thinkernewview.data.CreateChannelData;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.TVATBChannelUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.LanguageType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own callback for channel requests and as the click listener for the footer's add and
 * template buttons.
 */
public class ChannelListActivity extends Activity implements TVATBChannelUtil.ChannelHttpResult, View.OnClickListener {

    private PullToRefreshListView refreshView;
    private ListView listView;
    /**
     * Backing list shared by reference with the adapter and the upload data; getChannelCallback
     * replaces it in both places together, so row positions from the adapter index this same list.
     */
    private List<ChannelBeen> channels;
    private CommonAdapter<ChannelBeen> adapter;
    private TVATBChannelUtil channelUtil;
    /**
     * Created when the activity is instantiated on the main thread, so timeOut runs on the UI
     * thread and may touch views.
     */
    private Handler handler = new Handler();

    private String devMd5;
    private String slaveId;
    private int devType, keyFile;
    private ViewBar title;
    private CustomAlertDialog dialogInput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // When the main screen isn't open or the service is missing, the app is relaunched from
        // its launch intent and this process is killed, so the UI below never runs without
        // GlobalVariable.mSmartService.
        if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(
                    ChannelListActivity.this.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            ChannelListActivity.this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            this.setContentView(R.layout.user_channel_list_layout);
            initView();
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        Intent intent = this.getIntent();
        devMd5 = intent.getStringExtra("devMd5");
        slaveId = intent.getStringExtra("slaveId");
        // The defaults apply only when an extra is absent; the byte and short values are widened
        // into int fields.
        devType = intent.getByteExtra("devType", (byte) 2);
        keyFile = intent.getShortExtra("keyFile", (short) 3);
        refreshView = (PullToRefreshListView) this.findViewById(R.id.channel_list);
        title = (ViewBar) this.findViewById(R.id.channel_title);
        listView = refreshView.getRefreshableView();
        Log.e("ChannelListActivity", " keyFile:" + keyFile +
                " devType:" + devType + " devMd5:" + devMd5 + " slaveId:" + slaveId);
        channels = new ArrayList<>();
        adapter = new CommonAdapter<ChannelBeen>(ChannelListActivity.this, channels, R.layout.channel_list_item) {
            @Override
            public void convert(ViewHolder helper, final ChannelBeen item, final int position) {
                helper.setText(R.id.ch_name, item.name);
                helper.setText(R.id.text_channel, item.channel + "");
                // Every row shows its delete controls, and the position captured by this bind is
                // the index that showDelDialog removes from channels.
                helper.getView(R.id.del_img).setVisibility(View.VISIBLE);
                helper.getView(R.id.btn_del_img).setVisibility(View.VISIBLE);
                helper.getView(R.id.btn_del_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDelDialog(item, position);
                    }
                });
            }
        };
        View footer = LayoutInflater.from(this).inflate(R.layout.channel_list_footer, null);
        footer.findViewById(R.id.btn_add).setOnClickListener(this);
        // The template button is wired only for simplified Chinese; in other languages it is
        // hidden, so onClick never receives btn_temp.
        if (GlobalVariable.languageType == LanguageType.SIMPLIFIED_CHINESE) {
            footer.findViewById(R.id.btn_temp).setOnClickListener(this);
        } else {
            footer.findViewById(R.id.btn_temp).setVisibility(View.GONE);
        }
        // The footer is added before setAdapter, which older Android ListView versions require.
        listView.addFooterView(footer);
        listView.setAdapter(adapter);
        getChannelList();
        //上传按钮
        title.setRightClick(new ViewBar.RightListener() {
            @Override
            public void rightClick() {
                // Packs the current in-memory list, with all local adds and deletes, so the upload
                // sends what the list shows; the list reference is passed, not a copy.
                CreateChannelData createChannelData = new CreateChannelData();
                createChannelData.type = devType;
                createChannelData.keyfile = keyFile;
                createChannelData.channelBeens = channels;
                // Type 5 marks the upload; getChannelCallback finishes the activity when this
                // returns errorCode 0.
                channelUtil = new TVATBChannelUtil(ChannelListActivity.this, 5, devMd5, 0, slaveId, ChannelListActivity.this);
                channelUtil.setAddChannelData(createChannelData);
                channelUtil.execute("");
                SimpleHUD.showLoadingMessage(ChannelListActivity.this,
                        ChannelListActivity.this.getResources().getString(R.string.text_requesting), true);
                // An upload gets 7 seconds before timeOut fires, while a fetch gets 5.
                handler.postDelayed(timeOut, 7000);
            }
        });

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getChannelList();
            }
        });
    }

    /**
     * 获取频道列表信息
     */
    private void getChannelList() {
        SimpleHUD.showLoadingMessage(this, getResources().getString(R.string.text_requesting), true);
        // Type 3 marks a fetch, whose reply replaces the list in getChannelCallback.
        channelUtil = new TVATBChannelUtil(ChannelListActivity.this, 3, devMd5, 0, slaveId, ChannelListActivity.this);
        channelUtil.execute("");
        // If the callback arrives first it removes this pending timeOut; removeCallbacks clears
        // every pending post of the Runnable, including ones left by repeated refreshes.
        handler.postDelayed(timeOut, 5000);
    }


    /**
     * 弹出删除频道的确认对话框
     *
     * @param item     要删除的频道
     * @param position 频道在列表中的位置
     */
    private void showDelDialog(ChannelBeen item, final int position) {
        final CustomAlertDialog.Builder customBuilder
                = new CustomAlertDialog.Builder(this);
        String tip = ChannelListActivity.this.getString(R.string.text_smartscene_delete_desc) + item.name;
        customBuilder.setTitle(R.string.warm_prompt).setMessage(tip);
        customBuilder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only the local list changes here; the device sees the deletion only
                        // after the upload from the title bar.
                        channels.remove(position);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
        customBuilder.setNegativeButton(R.string.text_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        dialogInput = customBuilder.create(DialogType.Common);
        dialogInput.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                final CustomAlertDialog.Builder customBuilder
                        = new CustomAlertDialog.Builder(this);
                customBuilder.setTitle(R.string.text_input_channel_info);
                // The positive slot carries the cancel label and the negative slot the confirm
                // label, and each handler does what its label says.
                customBuilder.setPositiveButton(R.string.text_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                customBuilder.setNegativeButton(R.string.text_confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String name = customBuilder.getEditString();
                                String channel = customBuilder.getEdit1String();
                                // With an empty name or channel the tap adds nothing.
                                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(channel)) {
                                    ChannelBeen been = new ChannelBeen();
                                    try {
                                        // A channel that isn't an int, such as "12a" or
                                        // "99999999999", returns here without adding or
                                        // dismissing; name "News" with channel "12" appends a row
                                        // with channel 12.
                                        been.channel = Integer.valueOf(channel);
                                    } catch (NumberFormatException e) {
                                        return;
                                    }
                                    been.name = name;
                                    channels.add(been);
                                    adapter.notifyDataSetChanged();
                                    // Dismisses through the field, which holds this dialog because
                                    // it is assigned below before show.
                                    dialogInput.dismiss();
                                }
                            }
                        });
                dialogInput = customBuilder.create(DialogType.TowInputDialog);
                dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // Asks for the soft keyboard on the dialog's first edit field as soon as
                        // it appears.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
                    }
                });
                dialogInput.show();
                break;
            case R.id.btn_temp:
                Intent intent = new Intent(this, TemplateListActivity.class);
                intent.putExtra("devMd5", devMd5);
                intent.putExtra("slaveId", slaveId);
                // devType and keyFile are put here as int extras.
                intent.putExtra("devType", devType);
                intent.putExtra("keyFile", keyFile);
                // Request code 1; onActivityResult checks only the result code.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void getChannelCallback(List<ChannelBeen> channels, int type, int errorCode) {
        // Any reply, success or error, ends the loading HUD and cancels the pending timeout.
        SimpleHUD.dismiss();
        handler.removeCallbacks(timeOut);
        // Only a fetch can be started by pull-to-refresh, so only type 3 ends the refresh
        // animation.
        if (type == 3) {
            if (refreshView.isRefreshing()) {
                refreshView.onRefreshComplete();
            }
        }
        // A non-zero errorCode leaves the list unchanged and shows nothing.
        if (errorCode == 0) {
            if (type == 5) {
                this.finish();
            } else {
                if (channels != null) {
                    // The field and the adapter data are swapped together, so delete positions
                    // keep indexing the displayed list; a null list keeps the old one.
                    this.channels = channels;
                    adapter.setmDatas(channels);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Shared by fetch and upload; it only ends the waiting UI and shows a toast without cancelling
     * the request, so a late reply is still applied by getChannelCallback.
     */
    private Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.dismiss();
            if (refreshView.isRefreshing()) {
                refreshView.onRefreshComplete();
            }
            ToastUtils.show(ChannelListActivity.this, R.string.text_request_time_out);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 from the template screen refetches the list without showing the HUD or
        // posting timeOut.
        if (resultCode == 2) {
            channelUtil = new TVATBChannelUtil(ChannelListActivity.this, 3, devMd5, 0, slaveId, ChannelListActivity.this);
            channelUtil.execute("");
        }
    }

}
