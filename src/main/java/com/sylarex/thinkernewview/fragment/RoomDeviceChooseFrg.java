/*
 * Lists what can be added to the current room and routes the tapped choice. onCreateView fills
 * mDatas with the nine type codes and gives them, with the room_add_device_type names, to
 * RoomDeviceChooseAdapter. onItemClick maps the tapped code to a page of the shared
 * GlobalVariable.mRemoteViewPager. RF instead calls addKeyButton, which stores a button through
 * GlobalVariable.mRoomsHandle at once. Both paths need GlobalVariable's pager, current room and
 * room handle to be set before a tap.
 */
package com.sylarex.thinkernewview.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.RoomDeviceChooseAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.RcCodeInfo;
import com.gl.RcIrCarrier;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Page 0 of RoomDeviceChooseAty: what to add to the room. Each type opens its page of the pager;
 * an RF key has no page, it is added at once as a KEY button (studied or created later from the
 * room page), and the screen closes with result 1.
 */
public class RoomDeviceChooseFrg extends Fragment implements AdapterView.OnItemClickListener {

	// Type codes of RoomDeviceChooseAdapter, in list order.
	private static final int REMOTE = 0;
	private static final int FB1 = 1;
	/**
	 * RF's value also indexes the room_add_device_type array in onItemClick, so it must stay equal
	 * to the RF row's place in that array.
	 */
	private static final int RF = 2;
	private static final int DOOR_LOCK = 3;
	private static final int COPY = 4;
	private static final int WIFISCOKET = 5;
	private static final int SCENE = 6;
	private static final int CURTAIN = 7;
	private static final int AC_PANNEL = 8;

	/**
	 * Row position maps to a type code through this list, so the switch in onItemClick goes by
	 * code, not position.
	 */
	private List<Integer> mDatas = new ArrayList<Integer>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_room_device_choose, null);
		ViewBar viewBar = (ViewBar) view.findViewById(R.id.viewbar);
		viewBar.settilteText(R.string.add_device);
		viewBar.setLeftClick(new ViewBar.LeftListener() {
			@Override
			public void leftClick() {
				// Back closes the activity without setting a result; only the RF path sets result
				// 1.
				getActivity().finish();
			}
		});
		// Cleared first because onCreateView can run again on the same instance, which would
		// otherwise list every type twice.
		mDatas.clear();
		mDatas.addAll(Arrays.asList(REMOTE, FB1, RF, DOOR_LOCK, COPY, WIFISCOKET, SCENE, CURTAIN, AC_PANNEL));
		List<String> names = Arrays.asList(getResources().getStringArray(R.array.room_add_device_type));
		ListView listView = (ListView) view.findViewById(R.id.room_device_choose_frg_listview);
		listView.setAdapter(new RoomDeviceChooseAdapter(getActivity(), mDatas, R.layout.room_device_choose_item, names));
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// For example, position 5 reads WIFISCOKET and shows pager page 3.
		switch (mDatas.get(position)) {
			case REMOTE:
				GlobalVariable.mRemoteViewPager.setCurrentItem(1);
				break;
			case FB1:
				GlobalVariable.mRemoteViewPager.setCurrentItem(2);
				break;
			case WIFISCOKET:
				GlobalVariable.mRemoteViewPager.setCurrentItem(3);
				break;
			case DOOR_LOCK:
				GlobalVariable.mRemoteViewPager.setCurrentItem(6);
				break;
			case COPY:
				GlobalVariable.mRemoteViewPager.setCurrentItem(7);
				break;
			case SCENE:
				GlobalVariable.mRemoteViewPager.setCurrentItem(10);
				break;
			case CURTAIN:
				GlobalVariable.mRemoteViewPager.setCurrentItem(11);
				break;
			case AC_PANNEL:
				GlobalVariable.mRemoteViewPager.setCurrentItem(12);
				break;
			case RF:
				// The button takes the same name the list shows for the RF row.
				addKeyButton(getResources().getStringArray(R.array.room_add_device_type)[RF]);
				break;
			default:
				break;
		}
	}

	/**
	 * A KEY button after the room's last button, not yet studied.
	 */
	private void addKeyButton(String name) {
		int roomId = GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId();
		// Reloads the room's buttons from the handle and stores them in the shared room info
		// before the order is worked out from them.
		GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = GlobalVariable.mRoomsHandle.getRoomButtonList(roomId);
		byte order = 0;
		// An empty room gives order 0; otherwise the order is the last list element's order plus
		// one, so a last order of 4 gives 5.
		if (GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size() > 0) {
			RoomButtonInfo last = GlobalVariable.mCurrentRoomInfo.roomButtonInfoList
					.get(GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size() - 1);
			order = (byte) (last.getRoomButtonOrder() + 1);
		}
		// Only the order, the KEY type and the name come from this screen; every other constructor
		// argument is a fixed value.
		RoomButtonInfo roomButton = new RoomButtonInfo(0, order, RoomButtonTypeDefine.KEY, (byte) 0,
				name, false, "", false, (byte) 0, (byte) 0, new byte[16], (byte) 1,
				RcIrCarrier.CARRIER_38, false, new RcCodeInfo("null", 0, 0, "null"));
		GlobalVariable.mRoomsHandle.addRoomButton(roomId, roomButton);
		// Result 1 is set before finish so the calling screen receives it and knows a button was
		// added.
		getActivity().setResult(1);
		getActivity().finish();
	}
}
