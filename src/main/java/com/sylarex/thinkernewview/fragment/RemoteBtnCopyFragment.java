/*
 * Lets the user pick buttons from other rooms and copy them into the current room. A Gallery lists
 * every room except GlobalVariable.mCurrentRoomInfo. Selecting one loads that room's buttons into
 * mRoomButtonInfo, leaving out feedback switches, Wi-Fi plugs and AC panels, and
 * RemoteCopyAdapter's list shows them. Each gallery room has its own selection map in rooms at the
 * same index as mRoomsInfo, keyed by list position as a string, and tapping a row toggles its
 * entry and check mark. The right bar button copies every selected button of every room into the
 * current room, sets result 10 and finishes the activity.
 */
package com.sylarex.thinkernewview.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.RoundImageView;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.ImageAdapter;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.gl.RoomInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RemoteBtnCopyFragment extends Fragment implements
		AdapterView.OnItemSelectedListener {
	private View view;
	private ViewBar viewbar;
	private Gallery gallery;
	private ImageAdapter adapter;
	private ArrayList<RoomInfo> mRoomsInfo = new ArrayList<RoomInfo>();
	private ListView listview;
	private RemoteCopyAdapter remoteadapter;
	/**
	 * The fields outlive the view, so this guard stops a recreated view from appending the rooms a
	 * second time.
	 */
	private boolean isViewInitiated;
	/**
	 * Selection map of the room shown in the gallery; getView and the row click read it only after
	 * loadRoomButton has filled the list and set it.
	 */
	private HashMap<String, RoomButtonInfo> map;
	/**
	 * Parallel to mRoomsInfo: entry i holds the chosen buttons of room i, keyed by row position
	 * and valued with the button itself.
	 */
	private ArrayList<HashMap<String, RoomButtonInfo>> rooms = new ArrayList<HashMap<String, RoomButtonInfo>>();
	private ArrayList<RoomButtonInfo> mRoomButtonInfo = new ArrayList<RoomButtonInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.copy_roombtn_activity,
				null);
		if (!isViewInitiated) {
			loagDatas();
			isViewInitiated = true;
		}
		initview();
		return view;
	}

	private void loagDatas() {
		for (RoomInfo roomInfo : GlobalVariable.mRoomInfoList) {
			// Rooms are compared by id, and each match adds one map and one room together so their
			// indexes stay aligned.
			if (roomInfo.getRoomId() != GlobalVariable.mCurrentRoomInfo.roomInfo
					.getRoomId()) {
				rooms.add(new HashMap<String, RoomButtonInfo>());
				mRoomsInfo.add(roomInfo);
			}
		}
	}

	/**
	 * roomId fetches the buttons from the rooms handle, while position, the gallery index, picks
	 * that room's saved selection map.
	 */
	private void loadRoomButton(int roomId, int position) {
		map = rooms.get(position);
		ArrayList<RoomButtonInfo> buttonInfos = GlobalVariable.mRoomsHandle
				.getRoomButtonList(roomId);
		// The list is rebuilt in the same filtered order each time, so the position keys saved in
		// the map still point at the same rows.
		mRoomButtonInfo.clear();
		for (RoomButtonInfo roomButtonInfo : buttonInfos) {
			if (roomButtonInfo.getRoomButtonType() != RoomButtonTypeDefine.FEEDBACK_SWITCH
					&& roomButtonInfo.getRoomButtonType() != RoomButtonTypeDefine.WIFI_PLUG
					&& roomButtonInfo.getRoomButtonType() != RoomButtonTypeDefine.AC_PANEL) {
				mRoomButtonInfo.add(roomButtonInfo);
			}
		}
		remoteadapter.notifyDataSetChanged();
	}

	private void initview() {
		viewbar = (ViewBar) view.findViewById(R.id.copy_viewbar);
		gallery = (Gallery) view.findViewById(R.id.copy_gallery);
		listview = (ListView) view.findViewById(R.id.copy_btn_otherroom_list);
		viewbar.setLeftClick(new ViewBar.LeftListener() {

			@Override
			public void leftClick() {
				GlobalVariable.mRemoteViewPager.setCurrentItem(0, false);
			}
		});
		viewbar.setRightClick(new ViewBar.RightListener() {
			
			@Override
			public void rightClick() {
				// Walks every room's map, not only the one on screen, so choices made in several
				// rooms are all copied in one press.
				for (int i = 0; i < rooms.size(); i++) {
					map = rooms.get(i);
					Iterator<Map.Entry<String, RoomButtonInfo>> it = map.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<String, RoomButtonInfo> entry = it.next();
						String position = entry.getKey();
						// Same value as entry.getValue(); the arguments name the source room, the
						// button, then the current room as target.
						RoomButtonInfo roomButtonInfo = map.get(position);
						RoomInfo roominfo = mRoomsInfo.get(i);
						GlobalVariable.mRoomsHandle.copyRoomButton(roominfo.getRoomId(), roomButtonInfo, GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(),0);
					}
				}
				// Result code 10 tells the calling activity that a copy was made.
				getActivity().setResult(10);
				getActivity().finish();
			}
		});
		adapter = new ImageAdapter(getActivity(), mRoomsInfo);
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(this);
		remoteadapter = new RemoteCopyAdapter();
		listview.setAdapter(remoteadapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// The row view carries the Holder set in getView, so the check mark can be toggled
				// without rebinding the list.
				Holder holderview = (Holder) view.getTag();
				// Toggle: a present key is removed and its mark hidden; otherwise the button at
				// that row is stored and the mark shown.
				if (map.keySet().contains(String.valueOf(position))) {
					holderview.img_remote_chose.setVisibility(View.GONE);
					map.remove(String.valueOf(position));
				} else {
					holderview.img_remote_chose.setVisibility(View.VISIBLE);
					map.put(String.valueOf(position),
							mRoomButtonInfo.get(position));
				}
			}
		});
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Highlights the chosen gallery item, then swaps the list to that room's buttons and
		// selection.
		adapter.setSelectItem(position);
		loadRoomButton(mRoomsInfo.get(position).getRoomId(), position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	private class RemoteCopyAdapter extends BaseAdapter {
		/**
		 * Scratch fields, overwritten on each getView call.
		 */
		View view;
		Holder holder;

		@Override
		public int getCount() {
			return mRoomButtonInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return mRoomButtonInfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows inflate the layout and cache their child views in a Holder; recycled rows
			// reuse it from the tag.
			if (convertView == null) {
				view = View.inflate(getActivity(),
						R.layout.room_device_choose_item, null);
				holder = new Holder();
				holder.text = (TextView) view.findViewById(R.id.devName);
				holder.btnImg = (RoundImageView) view.findViewById(R.id.icon);
				holder.img_remote_chose = (ImageView) view
						.findViewById(R.id.img_remote_chose);
				holder.linear = view.findViewById(R.id.linear);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (Holder) view.getTag();
			}
			RoomButtonInfo rcBtnName = mRoomButtonInfo.get(position);
			holder.text.setText(rcBtnName.getRoomButtonName());
			File file = null;
			String path = null;
			int background = 0;
			int subtype = rcBtnName.mRoomButtonSubtype;
			RoomButtonTypeDefine rcType = rcBtnName.getRoomButtonType();
			// A custom picture is used only when its file exists; otherwise an icon is chosen from
			// type and subtype.
			if (rcBtnName.getRoomButtonHasCustomPicture() == true) {
				path = rcBtnName.getRoomButtonPicturePath();
				file = new File(path);
			}
			// Clears any bitmap left from a recycled row before the new icon is set.
			holder.btnImg.setImageBitmap(null);
			if (file != null && file.exists()) {
				Bitmap bm = BitmapFactory.decodeFile(path, null);
				holder.btnImg.setImageBitmap(bm);
			} else {
				switch (rcType) {

				case FEEDBACK_SWITCH:
					if (subtype == 1) {
						background = R.drawable.fb1_a_button_on;
					} else if (subtype == 2) {
						background = R.drawable.fb1_ab_button_all_on;
					} else if (subtype == 3) {
						background = R.drawable.fb1_abc_abc_on;
					} else if (subtype == 4) {
						background = R.drawable.io_1234;
					}
					break;
				case KEY:
					background = R.drawable.room_icon_key;
					break;
				case DOORLOCK:
					background = R.drawable.security_icon_lock_big;
					break;
				case STATIC_RC:
					// 清淨機
					background = R.drawable.air_cleaner_remote;
					break;
				default:
					// The stored subtype is used as an ordinal into RcSubtype, so 0 selects the
					// first constant.
					switch (RcSubtype.values()[subtype]) {
					case RC_SUBTYPE_TV:
					case RC_SUBTYPE_TV_CODE:
						background = R.drawable.room_icon_televition;
						break;
					case RC_SUBTYPE_DVD:
					case RC_SUBTYPE_DVD_CODE:
						background = R.drawable.room_icon_loudspeaker;
						break;
					case RC_SUBTYPE_STB:
					case RC_SUBTYPE_STB_CODE:
						background = R.drawable.room_icon_stb;
						break;
					case RC_SUBTYPE_AIR:
					case RC_SUBTYPE_AIR_CODE:
						background = R.drawable.room_icon_aircontioning;
						break;
					case RC_SUBTYPE_IPTV:
					case RC_SUBTYPE_IPTV_CODE:
						background = R.drawable.room_icon_ip_televition;
						break;
					case RC_SUBTYPE_FAN:
					case RC_SUBTYPE_FAN_CODE:
						background = R.drawable.room_icon_fan;
						break;
					case RC_SUBTYPE_RESERVE:
						background = R.drawable.room_icon_selfdefine;
						break;
					case RC_SUBTYPE_CURTAIN:
						background = R.drawable.room_icon_curtain;
						break;
					case RC_SUBTYPE_CUSTOM:
						background = R.drawable.room_icon_selfdefine;
						break;
					case BINTENG_CURTAIN:
						background = R.drawable.binteng_chuanglian;
						break;
					case BINTENG_SOCKET:
						background = R.drawable.binteng_chazuo;
						break;
					case BINTENG_WINDOWS:
						background = R.drawable.binteng_kaichuangji;
						break;
					case BINTENG_GATE:
						background = R.drawable.binteng_diandongmen;
						break;
					case BINTENG_LOCK:
						background = R.drawable.binteng_ddiansuomen;
						break;
					case BINTENG_LIGHT:
						background = R.drawable.binteng_dengguang;
						break;
					default:
						background = R.drawable.room_icon_selfdefine;
						break;
					}
					break;
				}
				holder.btnImg.setBackgroundResource(background);
			}
			// Rows are recycled, so the divider is made visible first and then hidden only for the
			// last row.
			holder.linear.setVisibility(View.VISIBLE);
			if (position == mRoomButtonInfo.size() - 1) {
				holder.linear.setVisibility(View.INVISIBLE);
			}
			// The check mark is reapplied from the map on every bind so that a recycled row never
			// keeps another row's state.
			if (map.keySet().contains(String.valueOf(position))) {
				holder.img_remote_chose.setVisibility(View.VISIBLE);
			} else {
				holder.img_remote_chose.setVisibility(View.GONE);
			}
			return view;
		}

	}

	/**
	 * Holds a row's child views so getView and the row click avoid repeated findViewById calls.
	 */
	class Holder {
		public TextView text;
		public RoundImageView btnImg;
		public View linear;
		public ImageView img_remote_chose;
	}
}
