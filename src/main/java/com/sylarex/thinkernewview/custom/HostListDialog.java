/*
 * Bottom-anchored list dialog of DevInfo entries at full screen width, assembled by the nested
 * Builder. create must run before showDialog, which does nothing while dialog is null and shows at
 * most once per Builder. Type 2 binds the global debug host list with IP and MAC details; other
 * types bind the Builder's own devInfos, which reSetHostlist refills in place, and report item
 * clicks through ItemClickerListener. The dialog is not cancelable, so the back key does not close
 * it; the footer cancel button and dissmisDialog do.
 */
package com.sylarex.thinkernewview.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.HostListAdapter;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DevInfo;

import java.util.ArrayList;

public class HostListDialog extends Dialog {

	public HostListDialog(Context context) {
		super(context);
	}

	public HostListDialog(Context context, int theme) {
		super(context, theme);
	}

	public interface ItemClickerListener {
		void OnItemClickerListenner(int index, long id, DevInfo info);
	}

	public static class Builder {

		private Context context;
		private HostListDialog dialog;
		private View layout;
		private HostListAdapter hostapapter;
		private ListView hostlist;
		/**
		 * Shared with the adapter built in create, so it is refilled in place rather than
		 * reassigned.
		 */
		private ArrayList<DevInfo> devInfos = new ArrayList<DevInfo>();
		/**
		 * hasShow blocks repeat showDialog calls for this Builder, while isShow tracks whether the
		 * dialog is currently displayed.
		 */
		private boolean hasShow;
		private boolean isShow;
		private ItemClickerListener itemClickerListener;
		private View header;
		private View footer;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * A null listener is ignored, keeping any listener set earlier.
		 */
		public void setListener(ItemClickerListener v) {
			if (v != null) {
				itemClickerListener = v;
			}
		}

		public void reSetHostlist(ArrayList<DevInfo> devlist) {
			// Skipped while the dialog is hidden or when the new list is empty, so the previous
			// entries stay in place.
			if (isShow && devlist.size() > 0) {
				devInfos.clear();
				for (DevInfo devinfo : devlist) {
					devInfos.add(devinfo);
				}
				hostapapter.notifyDataSetChanged();
			}
		}

		public void showDialog() {

			if (!hasShow) {
				if (dialog != null) {
					hasShow = true;
					isShow = true;
					Window window = dialog.getWindow();
					window.setGravity(Gravity.BOTTOM);
					WindowManager.LayoutParams p = window.getAttributes();
					p.width = GlobalVariable.SCREEN_WIDTH;
					window.setAttributes(p);
					// Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
					window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					dialog.show();

				}
			}
		}

		public void dissmisDialog() {
			if (isShow) {
				isShow = false;
				dialog.dismiss();
			}
		}

		public HostListDialog create(int type) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new HostListDialog(context, R.style.AlertDialog);
			layout = inflater.inflate(R.layout.custom_dialog_hostlist, null);
			header = inflater.inflate(R.layout.common_listview_head_view, null);
			footer = inflater.inflate(R.layout.common_listview_cancel_btn, null);
			hostlist = (ListView) layout.findViewById(R.id.host_list);
			// The footer is a row of the ListView, so the cancel button scrolls with the entries.
			hostlist.addFooterView(footer);
			footer.findViewById(R.id.foot_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null) {
						isShow = false;
						dialog.dismiss();
					}
				}
			});
			// type 2 显示调试用的主机详情列表
			if (type != 2) {
				hostlist.addHeaderView(header);
				hostapapter = new HostListAdapter(context, devInfos, false);
				hostlist.setAdapter(hostapapter);
				hostlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						// 减去头部视图的位置
						int index = i - 1;
						// Example: three devices put the header at 0, the devices at 1 to 3 and
						// the footer at 4; tapping the footer gives index 3, which fails the
						// bounds check and is ignored.
						if (index >= 0 && index < devInfos.size()) {
							if (itemClickerListener != null) {
								itemClickerListener.OnItemClickerListenner(index, l, devInfos.get(index));
							}
						}

					}
				});
			}
			else {
				hostlist.setAdapter(new CommonAdapter<DevInfo>(context, GlobalVariable.debugHostLists, R.layout.test_host_detial_item) {

					@Override
					public void convert(ViewHolder helper, DevInfo item, int position) {
						helper.setText(R.id.host_name, item.getDevName());
						helper.setText(R.id.host_ip, "IP:" + item.getDevIp());
						byte[] mac = item.getDevMac();
						// Each of the six MAC bytes prints as two uppercase hex digits joined by
						// colons, and Formatter shows negative bytes as their unsigned value, so
						// 0xAB prints as AB.
						String macSee = String.format("%02X" + ":" + "%02X" + ":" + "%02X" + ":" + "%02X" + ":" + "%02X" + ":" + "%02X", mac[0], mac[1], mac[2],
								mac[3], mac[4], mac[5]);

						helper.setText(R.id.host_mac, "Mac:" + macSee);

					}

				});
			}

			dialog.setCancelable(false);
			dialog.setContentView(layout);
			return dialog;
		}

	}
}
