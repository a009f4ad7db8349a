/*
 * Lets the user pick one LeChange device and enter a phone number, then passes both to
 * LcAddRoleAty to share that device. The device list comes from GlobalVariable.lcShareDevs through
 * getDevList, which runs at creation and again whenever a getLeChangeDevBack broadcast arrives.
 * getDevList keeps one LcDevShareInfo per device code in shareInfos. Tapping a row fetches that
 * device's share quota once through Business.deviceAuthInfo and caches it in the map. The adapter
 * reads the cache and chooseDev to draw either a max-reached marker or a selection tick, and the
 * screen closes when LcAddRoleAty returns result 2 for request 1.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.LcDevShareInfo;
import com.sylarex.thinkernewview.util.LeChangeCameraUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lechange.business.Business;
import com.lechange.business.entity.ChannelInfo;
import com.lechange.opensdk.api.bean.DeviceAuthInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LcDevShareAty extends Activity{
	
	private Context context;
	private ViewBar viewBar;
	private EditText userName;
	private PullToRefreshListView refreshListView;
	private ListView authList;

	/**
	 * Read from the roleId intent extra, defaulting to 0 when the extra is absent.
	 */
	private long roleId;
	/**
	 * The device picked for sharing; it stays null until a row with share quota left is tapped,
	 * and it must be set before the title bar's right button moves on.
	 */
	private ChannelInfo chooseDev;
	private CommonAdapter<ChannelInfo> adapter;
	/**
	 * Rows shown by the adapter; getDevList assigns GlobalVariable.lcShareDevs to this field, so
	 * after the first load it refers to that same list object.
	 */
	public List<ChannelInfo> leChangeDevs = new ArrayList<ChannelInfo>();
	/**
	 * Share quota cache keyed by device code; each entry starts unfetched and is filled by the
	 * first tap on its row.
	 */
	private Map<String, LcDevShareInfo> shareInfos;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		// The screen builds itself only while the main activity is open and the smart service
		// exists; otherwise the else branch restarts the app from its launch intent and ends this
		// process.
		if(MainActivity.mainIsOpen && GlobalVariable.mSmartService != null){
			context = this;
			setContentView(R.layout.lc_share_dev_layout);
					
			IntentFilter filter = new IntentFilter();
			filter.addAction("getLeChangeDevBack");
			// Registered before getDevList runs, so a getLeChangeDevBack broadcast that arrives
			// later reloads the rows; onDestroy removes this registration.
			registerReceiver(mBroadcastReceiver, filter);
			
			roleId = this.getIntent().getLongExtra("roleId", 0);
			userName = (EditText) findViewById(R.id.user_name);
			viewBar = (ViewBar) findViewById(R.id.share_title);
			refreshListView = (PullToRefreshListView) findViewById(R.id.dev_list);
			authList = refreshListView.getRefreshableView();
			adapter = new CommonAdapter<ChannelInfo>(context,
					leChangeDevs, R.layout.lc_share_dev_list_item) {
				@Override
				public void convert(ViewHolder helper, final ChannelInfo item,
						final int position) {
					helper.setBackground(R.id.icon, R.drawable.camera_icon_camera_online);
					helper.setText(R.id.name, item.getName());
					helper.setText(R.id.uid, item.getUuid());
					
					// Rows are decorated only after getDevList has built the map, which is keyed
					// by the same device code used in this lookup.
					if(shareInfos != null){
						LcDevShareInfo shareInfo = shareInfos.get(item.getDeviceCode());
						
						// The max marker replaces the tick only when the quota is fetched, the
						// allowed count is not 999 and no shares are left. For example,
						// allowShareCount 5 with leftShareCount 0 shows the marker, while 999 with
						// 0 does not.
						if(shareInfo.hasGetShateInfo 
								&& shareInfo.allowShareCount != 999
								&& shareInfo.leftShareCount == 0){
							helper.getView(R.id.text_share_max).setVisibility(View.VISIBLE);
							helper.getView(R.id.img_chose).setVisibility(View.GONE);
						}else{
							helper.getView(R.id.text_share_max).setVisibility(View.GONE);
							// Only rows whose device code matches chooseDev show the tick; every
							// other row hides it, so recycled views don't keep an old tick.
							if(chooseDev != null){
								if(chooseDev.getDeviceCode().equals(item.getDeviceCode())){
									helper.getView(R.id.img_chose).setVisibility(View.VISIBLE);
								}else{
									helper.getView(R.id.img_chose).setVisibility(View.GONE);
								}
							}else{
								helper.getView(R.id.img_chose).setVisibility(View.GONE);
							}
						}
					}
				}
			};
			authList.setAdapter(adapter);
			
			authList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The list position is one higher than the device index, so position 1 maps to
					// leChangeDevs.get(0).
					int index = position - 1;	
					final ChannelInfo channelInfo = leChangeDevs.get(index);
					final LcDevShareInfo shareInfo = shareInfos.get(channelInfo.getDeviceCode());
					if(shareInfo != null){
						// A cached quota is used directly: the device becomes the choice only when
						// shares remain, and otherwise the tap does nothing.
						if(shareInfo.hasGetShateInfo){
							if (shareInfo.leftShareCount != 0) {
								chooseDev = channelInfo;
								adapter.notifyDataSetChanged();
							}
						}else{
							// The loading message stays up until the handler below runs, and the
							// handler dismisses it on both success and failure.
							SimpleHUD.showLoadingMessage(context, getString(R.string.text_get_dev_share_info), true);
							Business.getInstance().deviceAuthInfo(
									channelInfo.getDeviceCode(),
									channelInfo.getIndex(), new Handler() {
										@Override
										public void handleMessage(Message msg) {
											SimpleHUD.dismiss();
											// A what of 0 carries the quota in obj, which is
											// copied into the cached entry so later taps skip the
											// request. With leftShareCount 0 the user is told the
											// limit is reached and the device is not chosen;
											// otherwise the device is selected at once.
											if (msg.what == 0) {
												DeviceAuthInfo.ResponseData data = (DeviceAuthInfo.ResponseData) msg.obj;
												LcDevShareInfo shareInfo = shareInfos.get(channelInfo
														.getDeviceCode());
												shareInfo.hasGetShateInfo = true;
												shareInfo.allowShareCount = data.allowShareCount;
												shareInfo.leftShareCount = data.leftShareCount;
												if (shareInfo.leftShareCount == 0) {
													ToastUtils
															.show(context,
																	R.string.text_lc_dev_share_max);
													adapter.notifyDataSetChanged();
												}else{
													chooseDev = channelInfo;
												}
											} else {
												ToastUtils
														.show(context,
																R.string.text_share_info_getfial);
											}
											// Redraws on every outcome so the tick or max marker
											// reflects the new cache and choice.
											adapter.notifyDataSetChanged();
										}
									});
						}
					}
				}
			});
			
			viewBar.setRightClick(new ViewBar.RightListener() {
				
				@Override
				public void rightClick() {
					// The checks run in order: first a non-blank phone number, then a chosen
					// device. Only when both pass is LcAddRoleAty started with request code 1,
					// which onActivityResult watches.
					String userPhone = userName.getText().toString().trim();
					if(TextUtils.isEmpty(userPhone)){
						ToastUtils.show(LcDevShareAty.this, R.string.text_register_hint_phone);
					}else if(chooseDev == null){
						ToastUtils.show(LcDevShareAty.this, R.string.text_choose_share_dev);
					}else{
						Intent intent = new Intent(context, LcAddRoleAty.class);
						Bundle bundle = new Bundle();
						bundle.putString("userPhone", userPhone);
						bundle.putString("devId", chooseDev.getDeviceCode());
						bundle.putInt("channelId", chooseDev.getIndex());
						intent.putExtras(bundle);
						startActivityForResult(intent, 1);
					}
				}
			});
			refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
					// The refresh spinner closes after a fixed 2000 ms rather than when data
					// arrives; the rows reload when a getLeChangeDevBack broadcast reaches
					// mBroadcastReceiver.
					LeChangeCameraUtils.getLeChangeCameras(context); 
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							refreshView.onRefreshComplete();
						}
					}, 2000);
				}
			});
			getDevList();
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 2 from the role screen started with request 1 closes this screen as well; any
		// other result leaves it open.
		if(requestCode == 1){
			if(resultCode == 2){
				finish();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mBroadcastReceiver);
	}
	
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("getLeChangeDevBack")) {
				getDevList();
			}
		}
	};
	
	private void getDevList(){
		// The field now refers to the global list itself, and the adapter is pointed at it below,
		// so a reload replaces the rows shown.
		leChangeDevs = GlobalVariable.lcShareDevs;
		// The map is created on the first call, keyed by device code. Later reloads add new
		// devices and keep the quotas already fetched.
		if(shareInfos == null){
			shareInfos = new HashMap<String, LcDevShareInfo>();
		}
		for(ChannelInfo channelInfo : leChangeDevs){
			if(!shareInfos.containsKey(channelInfo.getDeviceCode())){
				LcDevShareInfo shareInfo = new LcDevShareInfo();
				shareInfo.devId = channelInfo.getDeviceCode();
				shareInfos.put(shareInfo.devId, shareInfo);
			}
		}
		adapter.setmDatas(leChangeDevs);
		adapter.notifyDataSetChanged();
	}
}
