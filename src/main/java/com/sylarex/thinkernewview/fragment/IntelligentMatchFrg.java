/*
 * Runs smart matching of an IR remote for the current room and host. When the page is visible at
 * onResume and the host is connected locally, GlobalVariable.mRoomsHandle starts a match. The
 * result broadcast turns the returned list into IDs with LibRcCodeUtil, using a remote type code
 * derived from GlobalVariable.remoteType, and stores them in globals. It then moves the remote
 * pager to index 9 and, 500 ms later, broadcasts a list-change action. isMatch tracks a pending
 * match: hiding the page while it is set sends a cancel-study to the host. A failed or timed-out
 * study offers a retry dialog.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.IRLibDBManager;
import com.sylarex.thinkernewview.util.LibRcCodeUtil;
import com.sylarex.thinkernewview.util.OemUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevConnectState;
import com.young.imagecropper.GifMovieView;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class IntelligentMatchFrg extends Fragment implements OnClickListener {

	private View view;
	/**
	 * True while a match request is outstanding. It is set on start and on retry, and cleared on
	 * any response or when the page is hidden.
	 */
	private boolean isMatch;
	private ArrayList<String> list;
	private IRLibDBManager manager;
	private boolean isVisibleToUser;
	private SortListViewFrg sortListViewFrg;
	private GifMovieView matchGif;
	/**
	 * Code passed to LibRcCodeUtil.getID. It is set in onCreateView and stays 0 if the global
	 * remote type is outside 0..3.
	 */
	private int remoteType = 0;
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();

	public IntelligentMatchFrg(SortListViewFrg sortListViewFrg) {
		this.sortListViewFrg = sortListViewFrg;
	}

	private ViewBar viewbar;
	private TextView roomHostName;
	private TextView devName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Database manager created with each view and used by the receiver to resolve matched
		// entries.
		manager = new IRLibDBManager(getActivity());
		view = inflater.inflate(
				R.layout.framgnent_intellingent_match_newlay, null);
		roomHostName = (TextView) view.findViewById(R.id.room_host_name);
		devName = (TextView) view.findViewById(R.id.text_dev_name);
		view.findViewById(R.id.rl_add_other_way).setOnClickListener(this);

		viewbar = (ViewBar) view.findViewById(R.id.viewbar);
		viewbar.setLeftClick(new ViewBar.LeftListener() {

			@Override
			public void leftClick() {
				GlobalVariable.mRemoteViewPager.setCurrentItem(1, false);
			}
		});
		viewbar.setrightTextIsvisible(false);
		IntentFilter filter = new IntentFilter();
		filter.addAction("onSmartMatchResponse");
		filter.addAction("onKeyStudyBackResponse");
		// Registration here is paired with unregistration in onDetach.
		getActivity().registerReceiver(mBroadcastReceiver, filter);

		// Maps the global remote type to the lookup code: 0→1, 1→2, 2→3, 3→7. For example, a
		// global value of 3 gives 7.
		switch (GlobalVariable.remoteType) {
		case 0:
			remoteType = 1;
			break;
		case 1:
			remoteType = 2;
			break;
		case 2:
			remoteType = 3;
			break;
		case 3:
			remoteType = 7;
			break;
		default:
			break;
		}

		// Header joins the room name, the host label, the host device name and the state label,
		// each separated by a space.
		roomHostName.setText(new StringBuffer()
				.append(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomName())
				.append(" ").append(getResources().getString(R.string.text_scene_host)).
				append(" ").append(GlobalVariable.mCurrentHost.mDevName).append(" ")
				.append(getResources().getString(R.string.text_enter_state)).toString());
		devName.setText(GlobalVariable.mCurrentHost.mDevName);
		// An OEM flag picks either the animated GIF or the static image. Only the GIF branch
		// assigns matchGif, which is why onDetach checks it for null.
		if (OemUtils.isMatchGif()) {
			matchGif = (GifMovieView) view
					.findViewById(R.id.intellingent_match_gif);
			matchGif.setVisibility(View.VISIBLE);
			matchGif.setMovieResource(R.drawable.yaokongtianjia);
		} else {
			view.findViewById(R.id.intellingent_match_img).setVisibility(
					View.VISIBLE);

		}
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		/**显示到用户**/
		this.isVisibleToUser = isVisibleToUser;
		// The flag is cleared before the cancel call, so later hide events do not send
		// cancel-study again for the same match.
		if (isMatch && (!isVisibleToUser)) {
			isMatch = false;
			GlobalVariable.mThinkerHandle
					.thinkerCancelStudy(GlobalVariable.mCurrentHost.getDevId());
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		// Matching starts only if the page is visible when resumed and the host link is local.
		// Otherwise a toast asks for a local connection.
		if (isVisibleToUser) {
			if (GlobalVariable.mCurrentHost.getDevLinkState() == DevConnectState.DEV_CONNECT_LOCAL) {
				isMatch = true;
				GlobalVariable.mRoomsHandle
						.goSmartMatch(GlobalVariable.mCurrentRoomInfo.roomInfo);
			} else {
				ToastUtils.show(getActivity(),
						R.string.text_local_connect_for_match);
			}
		}
		super.onResume();
	}

	@Override
	public void onDetach() {
		getActivity().unregisterReceiver(mBroadcastReceiver);
		if (matchGif != null) {
			matchGif.destroyDrawingCache();
			matchGif = null;
			System.gc();
		}
		super.onDetach();
	}

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("onSmartMatchResponse")) {
				// The host id falls back to 0 when the byte extra is missing.
				list = intent.getStringArrayListExtra("matchList");
				GlobalVariable.resultList = LibRcCodeUtil.getID(list, manager,
						remoteType);
				GlobalVariable.matchHostId = intent.getByteExtra("hostId",
						(byte) 0);
				isMatch = false;
				// Index 9 shows the results. The list-change broadcast is posted half a second
				// after the page switch, from the thread running onReceive.
				GlobalVariable.mRemoteViewPager.setCurrentItem(9, false);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent();
						intent.setAction("matchListdatachange");
						context.sendBroadcast(intent);
					}
				}, 500);
			}

			if (action.equals("onKeyStudyBackResponse")) {
				isMatch = false;
				// Only the fail and timeout states prompt the user; other states just end the
				// pending match.
				switch (GlobalVariable.mCurrentRoomInfo.responseKeyStudyStateAck) {
				case KEY_STUDY_STATE_FAIL:
					showdialog();
					break;
				case KEY_STUDY_STATE_TIMEOUT:
					showdialog();
					break;
				default:
					break;
				}
			}

		}
	};

	private CustomAlertDialog dialog;
	private CustomAlertDialog.Builder customBuilder;

	/**
	 * Confirm sets isMatch again and restarts matching for the same room. Cancel only dismisses,
	 * so isMatch stays false.
	 */
	private void showdialog() {
		// 自定义的dialog
		customBuilder = new CustomAlertDialog.Builder(getActivity());
		customBuilder
				.setTitle(
						getActivity().getResources().getString(
								R.string.warm_prompt))
				.setMessage(
						getActivity().getResources().getString(
								R.string.text_intelligentmatch_fail));
		customBuilder.setPositiveButton(getResources().getString(R.string.confirm),
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						isMatch = true;
						GlobalVariable.mRoomsHandle
								.goSmartMatch(GlobalVariable.mCurrentRoomInfo.roomInfo);
						dialog.dismiss();

					}
				});

		customBuilder.setNegativeButton(getActivity().getResources()
				.getString(R.string.text_cancel),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog = customBuilder.create(DialogType.Common);

		dialog.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Opens pager index 4 and loads the sort list for the current global remote type.
		case R.id.rl_add_other_way:
			GlobalVariable.mRemoteViewPager.setCurrentItem(4);
			sortListViewFrg.loadData(GlobalVariable.remoteType);
			break;
		default:
			break;
		}

	}

}
