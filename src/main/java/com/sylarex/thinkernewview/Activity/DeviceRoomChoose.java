/*
 * Shows the room names from GlobalVariable.mRoomsHandle in a grid, one cell per room, behind the
 * same startup guard and back button used by the other screens. The names are copied once in
 * onCreate, so the grid does not change while the screen is open.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceRoomChoose extends Activity {

	private ViewBar topbar;
	private GridView mGridView;
	private CommonAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_choose_room);
		// Relaunches the app and kills the process when the main activity is not open or the
		// service is null.
		if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
			android.content.Intent intent2 = getPackageManager()
					.getLaunchIntentForPackage(getPackageName());
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent2);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} else {
			topbar = (ViewBar) findViewById(R.id.topbar);
			topbar.setLeftClick(new ViewBar.LeftListener() {

				@Override
				public void leftClick() {
					finish();
				}
			});
			topbar.setrightTextIsvisible(false);
			mGridView = (GridView) findViewById(R.id.gridview);

			ArrayList<RoomInfo> roomInfos = GlobalVariable.mRoomsHandle
					.getRoomList();
			// Names are added in roomInfos order, so a grid position is also the index of that
			// room in roomInfos; an empty room list gives an empty grid.
			List<String> mNameList = new ArrayList<String>();
			for (int i = 0; i < roomInfos.size(); i++) {
				mNameList.add(roomInfos.get(i).getRoomName());
			}

			mAdapter = new CommonAdapter<String>(this, mNameList,
					R.layout.device_room_choose_gridview_item) {

				@Override
				public void convert(ViewHolder helper, String item,
						int position) {
					// Each cell only shows the room name.
					helper.setText(R.id.roomName, item);
				}
			};
			mGridView.setAdapter(mAdapter);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
				}
			});

		}
	}

}
