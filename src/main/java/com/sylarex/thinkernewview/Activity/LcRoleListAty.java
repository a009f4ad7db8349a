/*
 * Lists the account's LeChange roles from Business.roleList in a pull-to-refresh list that has an
 * add button in its footer. Tapping a role stores its index in operatePosition and opens a dialog
 * built from mItems. The dialog entries show the role's details, open LcDevShareAty with its
 * roleId, delete the role, or cancel. Role details need the list of auth functions, which is
 * fetched once through getAuthList and kept in authFunctions. The add button starts LcAddRoleAty,
 * and a result of 2 from it reloads the roles.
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
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lechange.business.Business;
import com.lechange.opensdk.api.bean.GetAuthFunctions;
import com.lechange.opensdk.api.bean.RoleList;

import java.util.ArrayList;
import java.util.List;

public class LcRoleListAty extends Activity implements View.OnClickListener{
	
	private RelativeLayout add;
	private Context context;
	private List<RoleList.ResponseData.RolesElement> roles = new ArrayList<RoleList.ResponseData.RolesElement>();
	private CommonAdapter<RoleList.ResponseData.RolesElement> adapter;
	private PullToRefreshListView refreshListView;
	/**
	 * Passed unchanged to every roleList request; nothing in this class alters it.
	 */
	private long nextRoleId = -1;
	private ListView listView;
	
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
	/**
	 * Remarks and codes of all auth functions; null until the first detail request succeeds, then
	 * reused for every later role.
	 */
	private List<GetAuthFunctions.ResponseData.AuthFunctionsElement> authFunctions;
	/**
	 * Index into roles of the row tapped last, read by the dialog items when they are clicked.
	 */
	private int operatePosition;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		if(MainActivity.mainIsOpen && GlobalVariable.mSmartService != null){
			context = this;
			setContentView(R.layout.lc_role_list_layout);
			refreshListView = (PullToRefreshListView) findViewById(R.id.role_xlist);
			listView = refreshListView.getRefreshableView();
			adapter = new CommonAdapter<RoleList.ResponseData.RolesElement>(this,
					roles, R.layout.role_list_item_layout) {
				@Override
				public void convert(ViewHolder helper, RoleList.ResponseData.RolesElement item, int position) {
					helper.setText(R.id.name, item.roleName);
				}
			};
			add = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.common_listview_add_btn, null);
			// The footer holds the add button, whose click goes to this activity's onClick.
			listView.addFooterView(add);
			add.findViewById(R.id.add).setOnClickListener(this);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The list position is one above the roles index, so position 1 selects
					// roles.get(0).
					operatePosition = position - 1;
					// The dialog items are built once by setItems, and each one reads
					// operatePosition only at click time.
					Tools.createCustomDialog(LcRoleListAty.this,mItems, R.style.CustomDialogNewT);
				}
			});
			
			refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
					getRoleData();
					// The refresh spinner closes after a fixed 2000 ms, whether or not the role
					// request has answered.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							refreshView.onRefreshComplete();
						}
					}, 2000);
				}
			});
			// setItems must run before any row can be tapped, because the dialog is built from
			// mItems.
			setItems();
			getRoleData();
		}else{
			Intent intent = getPackageManager()
			.getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}
	
	private void getRoleData(){
		Business.getInstance().roleList(nextRoleId, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// On success the whole role list is replaced and handed to the adapter; any other
				// result leaves the shown roles as they are.
				case 0:
					RoleList.ResponseData data = (RoleList.ResponseData) msg.obj;
					roles = data.roles;
					adapter.setmDatas(roles);
					adapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			}
		});
	}

	private void showRoleDetial(RoleList.ResponseData.RolesElement element){
		// Nothing is shown until the auth functions are loaded, so callers fetch them first.
		if(authFunctions != null){
			StringBuilder sb = new StringBuilder();
			sb.append(getString(R.string.text_role_name))
				.append(": ")
				.append(element.roleName)
				.append("\n")
				.append(getString(R.string.text_role_auth))
				.append(": ");
			// Remarks follow the order of the full auth list, each followed by two spaces. For
			// example, with functions A, B and C where the role holds A and C, the message lists
			// the remarks of A and then C.
			for(GetAuthFunctions.ResponseData.AuthFunctionsElement auth : authFunctions){
				if(element.authFunctions.contains(auth.function)){
					sb.append(auth.remark);
					sb.append("  ");
				}
			}
			CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(context);
			customBuilder.setTitle(R.string.text_role_detial)
					.setMessage(sb.toString());
			customBuilder.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			CustomAlertDialog dialog = customBuilder.create(DialogType.Common);
			dialog.show();
		}
	}
	
	private void setItems() {
		mItems.clear();
		mItems.add(new DialogItem(R.string.text_role_detial, R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				// The first detail request fetches the auth functions and shows the role once they
				// arrive, or shows a failure toast; later requests reuse the cached list.
				if(authFunctions == null){
					Business.getInstance().getAuthList(new Handler(){
						@Override
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case 0:
								GetAuthFunctions.ResponseData data = (GetAuthFunctions.ResponseData)msg.obj;
								authFunctions = data.authFunctions;
								showRoleDetial(roles.get(operatePosition));
								break;

							default:
								ToastUtils.show(context, R.string.text_get_detial_fial);
								break;
							}
						}
					});
				}else{
					showRoleDetial(roles.get(operatePosition));
					super.onClick();
				}
			};
		});
		mItems.add(new DialogItem(R.string.text_share, R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				Intent intent = new Intent(context, LcDevShareAty.class);
				intent.putExtra("roleId", roles.get(operatePosition).roleId);
				startActivity(intent);
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.delete, R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				// The element is captured before the asynchronous delete, so the removal targets
				// this role even if another row is tapped before the reply.
				final RoleList.ResponseData.RolesElement deleted = roles.get(operatePosition);
				Business.getInstance().deleteRole(deleted.roleId, new Handler(){
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 0:
							// The role is removed locally only after the request reports success;
							// on failure the list stays unchanged.
							roles.remove(deleted);
							adapter.notifyDataSetChanged();
							break;

						default:
							break;
						}
					}
				});
				super.onClick();
			}
		});
		// The cancel entry overrides no method, so it adds no action beyond DialogItem's own
		// behavior.
		mItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, LcAddRoleAty.class);
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 2 for request 1 fetches the roles again; other results leave the list as it
		// is.
		if(requestCode == 1){
			if(resultCode == 2){
				getRoleData();
			}
		}
	}
}
