/*
 * Shows and edits the channel list of one template for a device, identified by the devMd5,
 * slaveId, devType, keyFile and index extras. initView builds the list, then getChannelList asks
 * TVATBChannelUtil for the channels with request type 2; getChannelCallback fills the adapter when
 * ret is 0. Adding through the footer button and deleting through each row's delete button change
 * only the local channels list. The title's right action sends that list back with request type 5,
 * and success finishes with result code 2. Every request posts the shared timeOut runnable, which
 * the callback cancels.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TemplateChannelListActivity extends Activity
        implements TVATBChannelUtil.ChannelHttpResult, View.OnClickListener {

  /**
   * Main-thread handler that runs the timeOut runnable after each request's delay.
   */
  private Handler handler = new Handler();
  private PullToRefreshListView refreshView;
  private ListView listView;
  private CommonAdapter<ChannelBeen> adapter;
  /**
   * Backing list for the adapter. getChannelCallback replaces it with the fetched list, so later
   * additions, deletions and uploads all use the list the adapter currently shows.
   */
  private List<ChannelBeen> channels;
  private ViewBar title;
  private CustomAlertDialog dialogInput;
  private TVATBChannelUtil channelUtil;
  private int devType;
  private int keyFile;
  private int channelIndex;
  private String devMd5, slaveId;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    // The screen needs the main activity and the smart service. Without them, the app's launch
    // intent is started and this process is killed, so nothing after this branch runs.
    if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
      setContentView(R.layout.user_channel_list_layout);
      initView();
    } else {
      @SuppressWarnings("deprecation")
      Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
      finish();
      android.os.Process.killProcess(android.os.Process.myPid());
      System.exit(0);
    }
  }

  private void initView() {
    Intent intent = getIntent();
    devMd5 = intent.getStringExtra("devMd5");
    slaveId = intent.getStringExtra("slaveId");
    // When extras are missing, devType defaults to 2, keyFile to 3 and the template index to 0.
    devType = intent.getIntExtra("devType", 2);
    keyFile = intent.getIntExtra("keyFile", 3);
    channelIndex = intent.getIntExtra("index", 0);
    refreshView = (PullToRefreshListView) this.findViewById(R.id.channel_list);
    title = (ViewBar) findViewById(R.id.channel_title);
    listView = refreshView.getRefreshableView();
    Log.e("TemplateChannelList", " keyFile:" + keyFile + " devType:" + devType + " devMd5:"
            + devMd5 + " slaveId:" + slaveId);
    channels = new ArrayList<>();

    adapter = new CommonAdapter<ChannelBeen>(this, channels, R.layout.channel_list_item) {
      @Override
      public void convert(ViewHolder helper, final ChannelBeen item, final int position) {
        helper.setText(R.id.ch_name, item.name);
        helper.setText(R.id.text_channel, item.channel + "");
        helper.getView(R.id.del_img).setVisibility(View.VISIBLE);
        helper.getView(R.id.btn_del_img).setVisibility(View.VISIBLE);
        // The click captures the row's position at bind time, and showDelDialog removes by that
        // index.
        helper.getView(R.id.btn_del_img).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            showDelDialog(item, position);
          }
        });
      }
    };
    // The footer holds the add button, routed to onClick. Its template button is hidden because
    // this screen is already inside a template.
    View footer = LayoutInflater.from(this).inflate(R.layout.channel_list_footer, null);
    footer.findViewById(R.id.btn_add).setOnClickListener(this);
    footer.findViewById(R.id.btn_temp).setVisibility(View.GONE);
    listView.addFooterView(footer);
    listView.setAdapter(adapter);

    getChannelList();
    title.setRightClick(new ViewBar.RightListener() {
      @Override
      public void rightClick() {
        CreateChannelData channelData = new CreateChannelData();
        channelData.type = devType;
        channelData.keyfile = keyFile;
        // Passes the live channels list, including unsaved local additions and deletions, as the
        // data to upload.
        channelData.channelBeens = channels;

        // Request type 5 uploads the edited list for this template index, and its callback
        // finishes the screen on success. The save gets a 7000 ms timeout, while list fetches get
        // 5000 ms.
        channelUtil =
                new TVATBChannelUtil(TemplateChannelListActivity.this, 5, devMd5, channelIndex,
                        slaveId, TemplateChannelListActivity.this);
        channelUtil.setAddChannelData(channelData);
        channelUtil.execute("");
        SimpleHUD.showLoadingMessage(TemplateChannelListActivity.this,
            TemplateChannelListActivity.this.getResources().getString(R.string.text_requesting),
            true);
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
   * Used both on first load and on pull-to-refresh. Each call creates a new TVATBChannelUtil with
   * request type 2, because one instance is executed only once here.
   */
  private void getChannelList() {
    SimpleHUD.showLoadingMessage(this, getResources().getString(R.string.text_requesting), true);
    channelUtil =
            new TVATBChannelUtil(TemplateChannelListActivity.this, 2, devMd5, channelIndex, slaveId,
                    TemplateChannelListActivity.this);
    channelUtil.execute("");
    handler.postDelayed(timeOut, 5000);
  }

  private void showDelDialog(final ChannelBeen item, final int position) {
    final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
    String tip = this.getString(R.string.text_smartscene_delete_desc) + item.name;

    customBuilder.setTitle(R.string.warm_prompt).setMessage(tip);
    customBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int id) {
        // Removes only from the local list. The device sees the change only after the title's save
        // action uploads the list.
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

    // dialogInput is shared with the add dialog, so it refers to whichever dialog was created
    // last.
    dialogInput = customBuilder.create(DialogType.Common);
    dialogInput.show();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_add:// 添加频道
        final CustomAlertDialog.Builder customBuilder =
                new CustomAlertDialog.Builder(TemplateChannelListActivity.this);
        customBuilder.setTitle(R.string.text_input_channel_info);
        // The button set as positive carries the cancel label and only dismisses. The one set as
        // negative carries the confirm label and adds the channel.
        customBuilder.setPositiveButton(R.string.text_cancel,
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
              }
            });
        customBuilder.setNegativeButton(R.string.text_confirm,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                String name = customBuilder.getEditString();
                String channel = customBuilder.getEdit1String();
                // Both fields must be non-empty. The number must parse, so "12" gives channel 12,
                // while "12a" throws NumberFormatException and returns without adding or
                // dismissing.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(channel)) {
                  ChannelBeen channelBeen = new ChannelBeen();
                  try {
                    channelBeen.channel = Integer.valueOf(channel);
                  } catch (NumberFormatException e) {
                    return;
                  }
                  channelBeen.name = name;
                  channels.add(channelBeen);
                  adapter.notifyDataSetChanged();
                  dialogInput.dismiss();
                }
              }
            });

        dialogInput = customBuilder.create(DialogType.TowInputDialog);
        // Once the dialog is shown, the soft keyboard is requested for the builder's first edit
        // field.
        dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {
          @Override
          public void onShow(DialogInterface dialog) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
          }
        });
        dialogInput.show();

        break;

      default:
        break;
    }
  }

  /**
   * Runs when no callback arrives in time. It hides the loading HUD, stops any pull-to-refresh
   * spinner and shows a timeout toast.
   */
  private Runnable timeOut = new Runnable() {
    @Override
    public void run() {
      SimpleHUD.dismiss();
      if (refreshView.isRefreshing()) {
        refreshView.onRefreshComplete();
      }
      ToastUtils.show(TemplateChannelListActivity.this, R.string.text_request_time_out);
    }
  };

  @Override
  public void getChannelCallback(List<ChannelBeen> list, int requestType, int ret) {
    SimpleHUD.dismiss();
    // removeCallbacks drops every pending post of timeOut, including ones left by earlier requests
    // that overlapped.
    handler.removeCallbacks(timeOut);
    if (requestType == 2 && refreshView.isRefreshing()) {
      refreshView.onRefreshComplete();
    }
    if (ret == 0) {
      // A successful save (type 5) returns result code 2. The parent list screen passes that code
      // on in turn.
      if (requestType == 5) {
        setResult(2);
        finish();
      } else {
        channels = list;
        adapter.setmDatas(list);
        adapter.notifyDataSetChanged();
      }
    }
  }

}
