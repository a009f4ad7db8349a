/*
 * Creates a sharing role from a chosen set of permissions and grants it to another user on one
 * device channel. When the main screen and service are present, it reads the user's phone, device
 * id and channel from the intent. It then loads the available permissions through Business with
 * all of them preselected and lets the user toggle them in a pull-to-refresh list. The title bar's
 * right button sends the joined permission codes to addRole and passes the returned role id to
 * shareDev. shareDev grants the role and shows a success dialog that returns result code 2; every
 * network reply arrives on a Handler, where a code of 0 means success.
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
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
import com.lechange.opensdk.api.bean.AddRole;
import com.lechange.opensdk.api.bean.GetAuthFunctions;

import java.util.ArrayList;
import java.util.List;

public class LcAddRoleAty extends Activity {
  private Context context;
  private ViewBar viewBar;
  private PullToRefreshListView refreshListView;
  private ListView authList;
  private CommonAdapter<GetAuthFunctions.ResponseData.AuthFunctionsElement> adapter;
  /**
   * Selected permissions; each successful load resets it to every permission, and the user then
   * toggles entries off and on.
   */
  private List<GetAuthFunctions.ResponseData.AuthFunctionsElement> chooseAuth = new ArrayList<>();
  /**
   * Replaced wholesale by each successful getAuthList reply; click positions are resolved against
   * this field.
   */
  private List<GetAuthFunctions.ResponseData.AuthFunctionsElement> authFunctions = new ArrayList<>();
  private String userPhone, devId;
  private String roleName;
  private int channelId;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    // If the main screen or the service is missing, the app is relaunched from its launch intent
    // and this process is ended instead of building the screen.
    if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
      setContentView(R.layout.lc_add_role_layout);
      context = this;
      // The starting intent must carry extras with userPhone, devId and channelId.
      Bundle data = getIntent().getExtras();
      userPhone = data.getString("userPhone");
      devId = data.getString("devId");
      channelId = data.getInt("channelId");
      // The role name is the current time in milliseconds as text, so screens opened in different
      // milliseconds use different names.
      roleName = String.valueOf(System.currentTimeMillis());
      viewBar = (ViewBar) this.findViewById(R.id.add_role_title);
      refreshListView = (PullToRefreshListView) this.findViewById(R.id.auth_list);
      authList = refreshListView.getRefreshableView();
      adapter = new CommonAdapter<GetAuthFunctions.ResponseData.AuthFunctionsElement>(this, authFunctions,
        R.layout.room_device_choose_item) {
        @Override
        public void convert(ViewHolder helper, GetAuthFunctions.ResponseData.AuthFunctionsElement item, int position) {
          helper.getView(R.id.icon).setVisibility(View.GONE);
          helper.setText(R.id.devName, item.remark);
          // The check image shows for items held in chooseAuth; contains compares by the elements'
          // equals.
          if (chooseAuth.contains(item)) {
            helper.getView(R.id.img_remote_chose).setVisibility(View.VISIBLE);
          } else {
            helper.getView(R.id.img_remote_chose).setVisibility(View.GONE);
          }
        }
      };

      authList.setAdapter(adapter);
      authList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // list positions are shifted by one for the pull-to-refresh header
          if (position - 1 >= 0) {
            // A selected item is removed and an unselected one added, then the list is redrawn to
            // update its check image.
            GetAuthFunctions.ResponseData.AuthFunctionsElement item = authFunctions.get(position - 1);
            if (chooseAuth.contains(item)) {
              chooseAuth.remove(item);
            } else {
              chooseAuth.add(item);
            }
            adapter.notifyDataSetChanged();
          }
        }
      });

      viewBar.setRightClick(new ViewBar.RightListener() {
        @Override
        public void rightClick() {
          // Joins the chosen function codes with commas and no trailing comma: items a, b and c
          // give a,b,c, and with one item the length check adds no comma.
          StringBuilder function = new StringBuilder();
          int length = chooseAuth.size();
          for (int i = 0; i < length; i++) {
            function.append(chooseAuth.get(i).function);
            if (length > 1 && i != length - 1) {
              function.append(",");
            }
          }
          Log.e("LcAddRoleAty", " function:" + function.toString());
          SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
          // The HUD stays up across both network steps; on failure it is dismissed here, and on
          // success only by shareDev's reply.
          Business.getInstance().addRole(function.toString(), roleName, new Handler() {
            @Override
            public void handleMessage(Message msg) {
              switch (msg.what) {
                case 0: {
                  AddRole.Response data = (AddRole.Response) msg.obj;
                  // The new role's id chains straight into the grant call.
                  shareDev(data.data.roleId);
                }
                break;
                default: {
                  SimpleHUD.dismiss();
                  ToastUtils.show(context, R.string.text_share_fail);
                }
                break;
              }
            }
          });
        }
      });
      refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
          // Starts a new load, which resets the selection to all items; the refresh indicator
          // stops after 2000 ms regardless of when the reply arrives.
          getAuthList();
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              // 加载完后调用onRefreshComplete方法，停止加载
              refreshView.onRefreshComplete();
            }
          }, 2000);
        }
      });
      SimpleHUD.showLoadingMessage(this, getString(R.string.text_requesting), true);
      getAuthList();
    } else {
      Intent intent = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
      // FLAG_ACTIVITY_NEW_TASK starts the launcher activity in a fresh task before killProcess and
      // System.exit end this process.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
      finish();
      android.os.Process.killProcess(android.os.Process.myPid());
      System.exit(0);
    }
  }

  private void shareDev(long roleId) {
    // Grants the role to the user with this phone on the given device and channel; the HUD is
    // dismissed whatever the outcome.
    Business.getInstance().setUserAuthTager(roleId, userPhone, devId, channelId, new Handler() {
      @Override
      public void handleMessage(Message msg) {
        SimpleHUD.dismiss();
        if (msg.what == 0) {
          showSuccessDialog();
        } else {
          ToastUtils.show(context, R.string.text_share_fail);
        }
      }
    });
  }

  private void showSuccessDialog() {
    CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(context);
    customBuilder.setTitle(R.string.text_role_detial).setMessage(R.string.text_share_success_tip);
    customBuilder.setPositiveButton(R.string.confirm,
      new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          dialog.dismiss();
          // Result code 2 tells the launching activity that the share succeeded; this dialog is
          // the only place it is set.
          setResult(2);
          finish();
        }
      });
    CustomAlertDialog dialog = customBuilder.create(DialogType.Common);
    dialog.show();
  }

  private void getAuthList() {
    // Every reply closes the HUD; only code 0 updates the list, and other codes leave the current
    // list and selection as they were.
    Business.getInstance().getAuthList(new Handler() {
      @Override
      public void handleMessage(Message msg) {
        SimpleHUD.dismiss();
        switch (msg.what) {
          case 0: {
            GetAuthFunctions.ResponseData data = (GetAuthFunctions.ResponseData) msg.obj;
            authFunctions = data.authFunctions;
            // Every permission starts out selected, so a fresh load discards the user's earlier
            // toggles.
            chooseAuth.clear();
            chooseAuth.addAll(authFunctions);
            adapter.setmDatas(authFunctions);
            adapter.notifyDataSetChanged();
          }
          break;
        }
      }
    });
  }

}
