/*
 * Lists the templates of a device, identified by the devMd5 and slaveId extras, and opens
 * TemplateChannelListActivity for the tapped template. initView starts a request-type-1 fetch
 * through TVATBChannelUtil, and getChannelCallback loads the result into the adapter when ret is
 * 0. Pull-to-refresh repeats the fetch. Each fetch posts the timeOut runnable, which the callback
 * cancels. A result code of 2 from the child screen makes this screen finish with 2 as well.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.ChannelBeen;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.TVATBChannelUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TemplateListActivity extends Activity
        implements TVATBChannelUtil.ChannelHttpResult {

  private Handler handler = new Handler();
  private PullToRefreshListView refreshView;
  private ListView listView;
  private CommonAdapter<ChannelBeen> adapter;
  private List<ChannelBeen> channels;
  private ViewBar title;
  private TVATBChannelUtil channelUtil;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.user_channel_list_layout);
    // Without the main activity and the smart service, the app relaunches itself and kills this
    // process instead of building the list.
    if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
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

  private String devMd5, slaveId;
  private int devType, keyFile;

  private void initView() {
    Intent intent = getIntent();
    devMd5 = intent.getStringExtra("devMd5");
    slaveId = intent.getStringExtra("slaveId");
    devType = intent.getIntExtra("devType", 2);
    keyFile = intent.getIntExtra("keyFile", 3);
    refreshView = (PullToRefreshListView) this.findViewById(R.id.channel_list);
    title = (ViewBar) findViewById(R.id.channel_title);
    // The title's right action is hidden because this screen only browses templates.
    title.setrightTextIsvisible(false);
    listView = refreshView.getRefreshableView();
    channels = new ArrayList<>();

    adapter = new CommonAdapter<ChannelBeen>(this, channels, R.layout.channel_list_item) {
      @Override
      public void convert(ViewHolder helper, final ChannelBeen channelBeen, int position) {
        helper.setText(R.id.ch_name, channelBeen.name);
        helper.getView(R.id.btn_del_img).setVisibility(View.VISIBLE);
        helper.getView(R.id.more_img).setVisibility(View.VISIBLE);
      }
    };
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The index sent is position - 1, so a tap at position 1 sends index 0. That lines up with
        // the data when one header row sits before it, and the check lets positions up to
        // channels.size() through.
        if (position <= channels.size()) {
          Intent intent = new Intent(TemplateListActivity.this, TemplateChannelListActivity.class);
          intent.putExtra("devMd5", devMd5);
          intent.putExtra("slaveId", slaveId);
          intent.putExtra("devType", devType);
          intent.putExtra("keyFile", keyFile);
          intent.putExtra("index", position - 1);
          // Request code 1 starts the child screen, and onActivityResult reacts only to the
          // child's result code.
          startActivityForResult(intent, 1);
        }
      }
    });

    // The HUD and the 5000 ms timeout are set up before the fetch starts, so a callback that
    // arrives quickly can still dismiss both.
    SimpleHUD.showLoadingMessage(this, getResources().getString(R.string.text_requesting), true);
    handler.postDelayed(timeOut, 5000);
    // Request type 1 fetches the template list and always uses index 0. A new TVATBChannelUtil is
    // built for every fetch.
    channelUtil =
            new TVATBChannelUtil(TemplateListActivity.this, 1, devMd5, 0, slaveId,
                    TemplateListActivity.this);
    channelUtil.execute("");
    refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
      @Override
      public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        channelUtil =
                new TVATBChannelUtil(TemplateListActivity.this, 1, devMd5, 0, slaveId,
                        TemplateListActivity.this);
        channelUtil.execute("");
        handler.postDelayed(timeOut, 5000);
      }
    });


  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Result code 2 means the child saved a template. This screen passes the same code to its
    // caller and closes, so the whole chain unwinds.
    if (resultCode == 2) {
      setResult(2);
      finish();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Clears the HUD and any refresh spinner, then shows a timeout toast when no callback arrived
   * within 5000 ms.
   */
  private Runnable timeOut = new Runnable() {
    @Override
    public void run() {
      SimpleHUD.dismiss();
      if (refreshView.isRefreshing()) {
        refreshView.onRefreshComplete();
      }
      ToastUtils.show(TemplateListActivity.this, R.string.text_request_time_out);
    }
  };

  @Override
  public void getChannelCallback(List<ChannelBeen> list, int requestType, int ret) {
    SimpleHUD.dismiss();
    handler.removeCallbacks(timeOut);
    // Only a type-1 response ends the pull-to-refresh animation.
    if (requestType == 1 && refreshView.isRefreshing()) {
      refreshView.onRefreshComplete();
    }
    if (ret == 0) {
      // Replaces the channels reference as well as the adapter data, so the bound check in the
      // item click uses the new size.
      channels = list;
      adapter.setmDatas(list);
      adapter.notifyDataSetChanged();
    }
  }

}
