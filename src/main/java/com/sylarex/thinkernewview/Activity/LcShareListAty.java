/*
 * Shows the devices this account has shared with others as a pull-to-refresh list, and lets the
 * user inspect or revoke each share. getShareList fetches authorizations through Business and puts
 * the same list into both the elements field and the adapter, so row positions and list indexes
 * line up; onResume reloads the list each time the screen returns. Tapping a row stores its index
 * in operatePosition and opens a dialog built from mItems, whose entries read that index to show
 * role details or delete the share. The footer button opens LcDevShareAty to create a new share.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lechange.business.Business;
import com.lechange.opensdk.api.bean.GetAuthFunctions;
import com.lechange.opensdk.api.bean.UserAuthList;

import java.util.ArrayList;
import java.util.List;

public class LcShareListAty extends Activity implements View.OnClickListener {

  private Context context;
  private ViewBar viewBar;
  private PullToRefreshListView refreshListView;
  private ListView shareList;
  /**
   * Passed unchanged to every userAuthList request; nothing in this class reassigns it.
   */
  private long nextAuthId = -1;
  private CommonAdapter<UserAuthList.ResponseData.AuthorizationsElement> adapter;
  /**
   * Latest authorization list, replaced rather than appended to on each successful fetch, and
   * indexed by operatePosition from the dialog items.
   */
  private List<UserAuthList.ResponseData.AuthorizationsElement> elements = new ArrayList<>();
  /**
   * Entries for the row dialog, filled once by setItems at the end of onCreate.
   */
  private ArrayList<DialogItem> mItems = new ArrayList<>();
  /**
   * Cached function descriptions used to label a role's permissions; null until the first
   * role-detail fetch succeeds, then reused.
   */
  private List<GetAuthFunctions.ResponseData.AuthFunctionsElement> authFunctions;
  /**
   * Zero-based index into elements of the row last tapped, set before the dialog opens.
   */
  private int operatePosition;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Must run before setContentView, which Android requires for window feature requests.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    // Without a running main screen or the shared service, the app restarts from its launch intent
    // in a new task and this process is killed, so none of the view setup below runs.
    if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
      Intent i = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(i);
      this.finish();
      android.os.Process.killProcess(android.os.Process.myPid());
      System.exit(0);
    } else {
      setContentView(R.layout.lc_share_list_layout);
      context = this;
      viewBar = (ViewBar) findViewById(R.id.share_title);
      refreshListView = (PullToRefreshListView) findViewById(R.id.share_list);
      shareList = refreshListView.getRefreshableView();
      adapter = new CommonAdapter<UserAuthList.ResponseData.AuthorizationsElement>(context, elements, R.layout.lc_share_list_item) {
        @Override
        public void convert(ViewHolder helper, UserAuthList.ResponseData.AuthorizationsElement item, int position) {
          // Label comes from the first shared device's channel name; a share with no devices shows
          // the generic unknown-share text.
          if (item.authDevices.size() > 0) {
            helper.setText(R.id.name, item.authDevices.get(0).channelName);
          } else {
            helper.setText(R.id.name, getString(R.string.text_unknow_share));
          }
          // Only shares tied to a role show the second line: the register-user label, then ": "
          // and the phone number.
          if (item.role != null) {
            helper.getView(R.id.uid).setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.text_register_user)).append(": ").append(item.phoneNumber);
            helper.setText(R.id.uid, sb.toString());
          } else {
            helper.getView(R.id.uid).setVisibility(View.GONE);
          }
        }
      };
      // Footer row holding the add button; its click goes to this activity's onClick.
      RelativeLayout footView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.common_listview_add_btn, null);
      shareList.addFooterView(footView);
      footView.findViewById(R.id.add).setOnClickListener(this);
      shareList.setAdapter(adapter);
      refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
        // The reload is asynchronous, so the spinner is closed after a fixed two seconds whether
        // or not the response has arrived.
        @Override
        public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
          getShareList();
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              refreshView.onRefreshComplete();
            }
          }, 2000);
        }
      });
      shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // the pull-to-refresh list adds a header row before the data
          operatePosition = position - 1;
          Tools.createCustomDialog(context, mItems, R.style.CustomDialogNewT);
        }
      });
      setItems();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    getShareList();
  }

  /**
   * Success is signalled by msg.what == 0 with the response in msg.obj; any other code leaves the
   * current list on screen.
   */
  private void getShareList() {
    Business.getInstance().userAuthList(nextAuthId, new Handler() {
      @Override
      public void handleMessage(Message msg) {
        if (msg.what == 0) {
          UserAuthList.ResponseData respons = (UserAuthList.ResponseData) msg.obj;
          // The adapter gets this same list, so elements.get(operatePosition) returns the row the
          // user tapped.
          elements = respons.authorizations;
          adapter.setmDatas(elements);
          adapter.notifyDataSetChanged();
        }
      }
    });
  }

  /**
   * Asks for confirmation, then revokes the share. A role attached to it is deleted first without
   * checking that result, then the authorization itself is deleted. On success the list is fetched
   * again; otherwise a failure toast appears. The loading HUD is dismissed when the authorization
   * call answers.
   */
  public void onGroupDel(final UserAuthList.ResponseData.AuthorizationsElement element) {
    CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(context);
    customBuilder.setTitle(R.string.warm_prompt).setMessage(R.string.text_sure_del_share_dev);
    customBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int i) {
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
        if (element.role != null) {
          Business.getInstance().deleteRole(element.role.roleId, new Handler());
        }
        Business.getInstance().deleteUserAuthTager(element.authId, new Handler() {
          @Override
          public void handleMessage(Message msg) {
            SimpleHUD.dismiss();
            if (msg.what == 0) {
              getShareList();
            } else {
              ToastUtils.show(context, R.string.text_deleting_notok);
            }
          }
        });
        dialog.dismiss();
      }
    });
    customBuilder.setNegativeButton(R.string.text_cancel,
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int i) {
            dialog.dismiss();
          }
        });
    CustomAlertDialog alertDialog = customBuilder.create(DialogType.Common);
    alertDialog.show();
  }


  /**
   * Builds three entries: role details, delete and cancel; the first two act on
   * elements.get(operatePosition).
   */
  private void setItems() {
    mItems.clear();
    mItems.add(new DialogItem(R.string.text_role_detial, R.layout.custom_dialog_flat_top_normal) {
      @Override
      public void onClick() {
        // The first use fetches the function list and caches it before showing details; later uses
        // show details straight from the cache. A failed fetch shows a toast and leaves the cache
        // null, so the next click tries again.
        if (authFunctions == null) {
          Business.getInstance().getAuthList(new Handler() {
            @Override
            public void handleMessage(Message msg) {
              switch (msg.what) {
                case 0:
                  GetAuthFunctions.ResponseData respons = (GetAuthFunctions.ResponseData) msg.obj;
                  authFunctions = respons.authFunctions;
                  showRoleDetial(elements.get(operatePosition));
                  break;

                default:
                  ToastUtils.show(context, R.string.text_get_detial_fial);
                  break;
              }
            }
          });
        } else {
          showRoleDetial(elements.get(operatePosition));
          super.onClick();
        }
      }
    });
    mItems.add(new DialogItem(R.string.delete, R.layout.custom_dialog_flat_bottom_normal) {
      @Override
      public void onClick() {
        super.onClick();
        onGroupDel(elements.get(operatePosition));
      }
    });
    mItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
  }

  /**
   * A share without a role only gets a toast. Otherwise the message lists the phone number, then
   * the remark of each cached function whose code appears in the role's function list, in cache
   * order. For example, with A, B and C cached and a role holding A and C, the text ends "A  C  ".
   * Nothing is shown while the cache is null.
   */
  private void showRoleDetial(UserAuthList.ResponseData.AuthorizationsElement element) {
    if (element.role == null) {
      ToastUtils.show(context, R.string.text_unknow_share);
    } else {
      if (authFunctions != null) {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.text_role_name)).append(": ").append(element.phoneNumber).append("\n");
        sb.append(getString(R.string.text_role_auth)).append(": ");
        for (GetAuthFunctions.ResponseData.AuthFunctionsElement authFunc : authFunctions) {
          if (element.role.authFunctions.contains(authFunc.function)) {
            sb.append(authFunc.remark);
            sb.append("  ");
          }
        }
        CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(context);
        customBuilder.setTitle(R.string.text_role_detial).setMessage(sb.toString());
        customBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int i) {
            dialog.dismiss();
          }
        });
        CustomAlertDialog alertDialog = customBuilder.create(DialogType.Common);
        alertDialog.show();
      }
    }

  }

  /**
   * Only the footer add button is wired to this listener.
   */
  @Override
  public void onClick(View v) {
    startActivity(new Intent(context,LcDevShareAty.class ));
  }
}
