/*
 * Lists the two-way control entries of the current switch device and lets the user add, edit or
 * delete them. The entries live in the shared GlobalVariable.doubleCtrlInfos list, which the
 * adapter is built over. Each check request is answered by a broadcast that rebinds the adapter
 * and redraws the list. Check requests are sent on create, on pull-to-refresh and after a
 * successful set. Tapping a row stores that entry in GlobalVariable.editCtrlInfo before the action
 * dialog opens, while the add button clears that field before opening the same edit screen.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.SwitchDoubleCtrlInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 双控开关子设备界面
 */

public class SwitchDoubleSlaveAty extends Activity implements View.OnClickListener {
  private ViewBar topbar;
  private PullToRefreshListView mPullRefreshListView;
  private ListView mListview;
  private CommonAdapter<SwitchDoubleCtrlInfo> mAdapter;
  private RelativeLayout add;
  /**
   * Actions for the per-row dialog, filled once in initView in the order edit, delete, cancel.
   */
  private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
  /**
   * Handles the two actions registered in onCreate; the check reply refreshes the list and the set
   * reply reports the outcome of an add, edit or delete.
   */
  private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // Rebinds to the shared list as it is now and stops the pull-to-refresh spinner, whether the
      // request came from a pull or from elsewhere.
      if (action.equals("onThinkerSwitchDoubleCtrlCheckResponse")) {
        mAdapter.setmDatas(GlobalVariable.doubleCtrlInfos);
        mAdapter.notifyDataSetChanged();
        mPullRefreshListView.onRefreshComplete();
      } else if (action.equals("onThinkerSwitchDoubleCtrlSetResponse")) {
        // A missing state extra is read as 1 and handled as success.
        byte state =
            intent.getByteExtra("state",
                (byte) 1);
        // Only state 1 asks for the list again; states 0, 2 and 3 only show their message, and any
        // other value is ignored.
        switch (state) {
          case 0:
            ToastUtils.show(context, R.string.text_operate_fail);
            break;
          case 1:
            ToastUtils.show(context, R.string.text_operate_success);
            GlobalVariable.mThinkerHandle
                .thinkerSwitchDoubleCtrlCheck(GlobalVariable.mDeviceData.mDeviceId);
            break;
          case 2:
            ToastUtils.show(context, R.string.text_double_ctrl_full);
            break;
          case 3:
            ToastUtils.show(context, R.string.text_not_found_fb);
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
    unregisterReceiver(mBroadcastReceiver);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sylarex_slave_aty);
    // Setup runs only while the main screen is open and the service exists. Otherwise the app's
    // launcher intent is started and this process is killed.
    if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
      IntentFilter filter = new IntentFilter();
      filter.addAction("onThinkerSwitchDoubleCtrlCheckResponse");
      filter.addAction("onThinkerSwitchDoubleCtrlSetResponse");
      registerReceiver(mBroadcastReceiver, filter);
      topbar = (ViewBar) findViewById(R.id.topbar);
      topbar.settilteText(R.string.text_double_ctrl);
      initView();
      // The first fetch is sent after initView, so the adapter exists when the check reply
      // arrives.
      GlobalVariable.mThinkerHandle
          .thinkerSwitchDoubleCtrlCheck(GlobalVariable.mDeviceData.mDeviceId);
    } else {
      Intent intent =
          getPackageManager().getLaunchIntentForPackage(getPackageName());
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
    View headerView = LayoutInflater.from(this).inflate(R.layout.match_result_tip_layout, null);
    TextView tip = (TextView) headerView.findViewById(R.id.text_tip);
    tip.setTextSize(15.0F);
    tip.setTextColor(getResources().getColor(R.color.ios7_gray));
    tip.setBackgroundColor(getResources().getColor(R.color.theme_bg));
    tip.setText(R.string.text_double_tip);
    add = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.common_listview_add_btn, null);
    // The footer holds the add button; the listener goes on its inner R.id.add view, which is the
    // id that onClick matches.
    mListview.addFooterView(add);
    mListview.addHeaderView(headerView);
    add.findViewById(R.id.add).setOnClickListener(this);

    mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

      @Override
      public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        String label =
            DateUtils.formatDateTime(SwitchDoubleSlaveAty.this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_ABBREV_ALL);
        // This updates the last-updated label and sends a check request.
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        GlobalVariable.mThinkerHandle
            .thinkerSwitchDoubleCtrlCheck(GlobalVariable.mDeviceData.mDeviceId);
      }
    });
    // Every row gets the same icon and arrow, and only the entry name varies.
    mAdapter =
        new CommonAdapter<SwitchDoubleCtrlInfo>(this, GlobalVariable.doubleCtrlInfos,
            R.layout.room_device_choose_item) {
          @Override
          public void convert(ViewHolder helper, SwitchDoubleCtrlInfo item, int position) {
            helper.setBackground(R.id.icon, R.drawable.shebei_shuangkongkaiguan);
            helper.setText(R.id.devName, item.mName);
            helper.setBackground(R.id.img_remote_chose, R.drawable.facility_icon_arow);
          }
        };

    mListview.setAdapter(mAdapter);
    mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // header and footer rows are not data items
        int index = position - 2;
        // Position 2 maps to entry 0, so with three entries positions 2 to 4 are used. Position 1
        // gives -1, and a position past the last entry gives an index too large, so both are
        // ignored.
        if (index < 0 || index >= GlobalVariable.doubleCtrlInfos.size()) {
          return;
        }
        // The delete action reads the chosen entry from this shared field.
        GlobalVariable.editCtrlInfo = GlobalVariable.doubleCtrlInfos.get(index);
        Tools.createCustomDialog(SwitchDoubleSlaveAty.this, mItems, R.style.CustomDialogNewT);
      }
    });
    mItems.add(new DialogItem(R.string.edit_txt, R.layout.custom_dialog_flat_top_normal) {
      @Override
      public void onClick() {
        startActivity(new Intent(SwitchDoubleSlaveAty.this, AddAndEditDoubleClickAty.class));
      }
    });
    mItems.add(new DialogItem(R.string.text_delete, R.layout.custom_dialog_flat_bottom_normal) {
      @Override
      public void onClick() {
        Log.e("SwitchDoubleSlaveAty", "del");
        // Sends a set request with code 2 for the chosen entry; its result comes back as
        // onThinkerSwitchDoubleCtrlSetResponse.
        GlobalVariable.mThinkerHandle.thinkerSwitchDoubleCtrlSet(
            GlobalVariable.mDeviceData.mDeviceId,
            (byte) 2,
            GlobalVariable.editCtrlInfo);
      }
    });
    // Cancel has no onClick override.
    mItems
        .add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.add:
        // Cleared so the edit screen is opened without a selected entry.
        GlobalVariable.editCtrlInfo = null;
        startActivity(new Intent(this, AddAndEditDoubleClickAty.class));
        break;
      default:
        break;
    }
  }
}
