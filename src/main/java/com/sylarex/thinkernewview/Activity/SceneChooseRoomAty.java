/*
 * Lets the user pick a room in a gallery and tick buttons of that room, then hands the ticks to
 * CommonAddExecuteAty. onCreate builds the screen only when MainActivity.mainIsOpen is set and
 * GlobalVariable.mSmartService exists; otherwise it relaunches the app and ends the process.
 * initView reads every room and each room's button list from GlobalVariable.mRoomsHandle into two
 * lists with the same order. Selecting a gallery item swaps in a new ChooseRoomAdapter and records
 * the room in GlobalVariable.mCurrentRoomInfo. Tick states live in isCheckMap, keyed by row
 * position, which the right top-bar click passes to GlobalVariable.mCurrentExecuteData.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.ImageAdapter;
import com.sylarex.thinkernewview.views.GalleryView;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("WrongViewCast")
public class SceneChooseRoomAty extends Activity{
	
	ViewBar viewTopbar;
	private GalleryView gallery;
	private ArrayList<RoomInfo> listRoomDatas;
	@SuppressWarnings("unused")
	private ArrayList<String> mNameList;
	private ArrayList<ArrayList<RoomButtonInfo>> roomButtonInfosList;
	private ListView mListView ;
	private List<RoomButtonInfo> mDatas;
	private List<Integer> imgList;
	Button room,bedroom,toilet;
	private ChooseRoomAdapter adapter;
	TextView cancel,confirm;
	int moption;
	Intent intent = null;
	/**
	 * Tick state per row, keyed by the row's position in the selected room's button list rather
	 * than by button; the adapter constructor seeds it and each checkbox listener updates it.
	 */
	Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	@SuppressLint("WrongViewCast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, which is why it comes ahead of
		// the layout here.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_choose_room);
		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
			initView();
		}else{
            // Without the main screen or the service, the global state this screen reads is not
            // touched: the launcher activity is started in a new task and this process is killed.
            Intent intent  = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
		}
	}

	private ImageAdapter mImgAdapter;

	private void initView() {
		gallery = (GalleryView) this.findViewById(R.id.mygallery);
		mListView = (ListView) findViewById(R.id.choose_room_listview);
		//房间button信息列表
		roomButtonInfosList = new ArrayList<ArrayList<RoomButtonInfo>>();
		//房间button 详情
		if (GlobalVariable.mRoomsHandle.getRoomList().size() >0) {
			imgList = new ArrayList<Integer>();
			mNameList = new ArrayList<String>();
			listRoomDatas = GlobalVariable.mRoomsHandle.getRoomList();
			for (int i = 0; i < listRoomDatas.size(); i++) {
				imgList.add(R.drawable.room_img_example);
			}
			// roomButtonInfosList is filled in the same order as listRoomDatas, so one gallery
			// position indexes both; position 2 gives the third room and that room's buttons.
			for (int i = 0; i < listRoomDatas.size(); i++) {
				roomButtonInfosList.add(GlobalVariable.mRoomsHandle.getRoomButtonList(listRoomDatas.get(i).getRoomId()));
				mNameList.add(listRoomDatas.get(i).getRoomName());
			}
			mImgAdapter = new ImageAdapter(this, listRoomDatas);
		}
		gallery.setAdapter(mImgAdapter);
		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
					// Each selection builds a fresh adapter, whose constructor sets rows 0..n-1 of
					// isCheckMap to false; keys past n left from a larger previous room keep their
					// old values, e.g. going from 5 buttons to 3 leaves keys 3 and 4 as they were.
					mDatas = roomButtonInfosList.get(position);
					adapter = new ChooseRoomAdapter(SceneChooseRoomAty.this, mDatas);
					mListView.setAdapter(adapter);
					//房间id
					GlobalVariable.mCurrentRoomInfo.roomId = listRoomDatas.get(position).getRoomId();
					// mCurrentRoomInfo always holds the most recently selected gallery item, along
					// with the same list object the adapter shows.
					GlobalVariable.mCurrentRoomInfo.roomInfo = listRoomDatas.get(position);
					GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = mDatas;
			}
			
			public void onNothingSelected(AdapterView<?> parent) {
				
				
			}
		});
		gallery.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
			}
		});
		viewTopbar = (ViewBar) findViewById(R.id.topbar);
		viewTopbar.setRightClick(new ViewBar.RightListener() {
			
			public void rightClick() {
				// The live map itself is assigned, not a copy, so later ticks on this screen still
				// show through mCurrentExecuteData; request code 0 is used and this class does not
				// override onActivityResult.
				GlobalVariable.mCurrentExecuteData.isCheckMap = isCheckMap;
				Intent intent = new Intent();
				intent.setClass(SceneChooseRoomAty.this, CommonAddExecuteAty.class);
				SceneChooseRoomAty.this.startActivityForResult(intent, 0);
			}
		});
		// 点击返回
		viewTopbar.setLeftClick(new ViewBar.LeftListener() {

			public void leftClick() {
				finish();
			}
		});
		mListView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}
	
	 class ChooseRoomAdapter extends CommonAdapter<RoomButtonInfo> {

			public ChooseRoomAdapter(Context context, List<RoomButtonInfo> mDatas) {
				super(context, mDatas, R.layout.room_choose_listview_item);
				// Seeds every row as unchecked so that convert can unbox isCheckMap.get(position)
				// without a null for any row of this list.
				for (int i = 0; i < mDatas.size(); i++) {
					isCheckMap.put(i, false);
				}
			}

			@SuppressLint("UseValueOf")
			@Override
			public void convert(final ViewHolder helper, final RoomButtonInfo item, final int position) {
				helper.setText(R.id.devName, item.getRoomButtonName());
				CheckBox checkBox = (CheckBox) helper.getView(R.id.btn);
				// Rows are recycled, so the old row's listener is removed first; otherwise
				// setChecked(false) would fire it and overwrite that row's stored tick with false.
				checkBox.setOnCheckedChangeListener(null);
				checkBox.setChecked(false);
				checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						isCheckMap.put(position, isChecked);
					}
				});
				// Restores a stored tick after the new listener is attached; the listener then
				// writes true again for the same position, leaving the map unchanged.
				if(isCheckMap.get(position)){
					checkBox.setChecked(isCheckMap.get(position));
				}
				
				// The subtype number is taken as an RcSubtype ordinal, so it must lie in
				// 0..values().length-1 or the lookup throws ArrayIndexOutOfBoundsException;
				// learned and plain variants of a device share one icon, and unlisted constants
				// fall to the self-define icon.
				switch (RcSubtype.values()[item.getRoomButtonSubtype()]) {
				case RC_SUBTYPE_AIR://空调				
					helper.setImageResource(R.id.icon, R.drawable.scene_icon_airconditioning);
					break;
				case RC_SUBTYPE_AIR_CODE://学习型空调
					helper.setImageResource(R.id.icon, R.drawable.scene_icon_airconditioning);
					break;
				case RC_SUBTYPE_CURTAIN://窗帘
					helper.setImageResource(R.id.icon, R.drawable.scene_icon_curtain);
					 
					break;
				case RC_SUBTYPE_CUSTOM://自定义
					helper.setImageResource(R.id.icon, R.drawable.scene_icon_selfdefine);
					break;
				case RC_SUBTYPE_DVD://DVD
					helper.setImageResource(R.id.icon, R.drawable.scene_icon_stb);
					break;
				case RC_SUBTYPE_DVD_CODE://学习型DVD
					helper.setImageResource(R.id.icon, R.drawable.scene_icon_stb);
					break;
				case RC_SUBTYPE_FAN://风扇 
					helper.setImageResource(R.id.icon, R.drawable.scene_icon_fan);
					break;
				case RC_SUBTYPE_FAN_CODE://学习型风扇 
					helper.setImageResource(R.id.icon, R.drawable.scene_icon_fan);
					break;
				case RC_SUBTYPE_RESERVE://预留按键
					helper.setImageResource(R.id.icon, R.drawable.scene_icon_selfdefine);
					break;
				case RC_SUBTYPE_STB://机顶盒
					helper.setImageResource(R.id.icon, R.drawable.scene_icon_stb);
					break;
				case RC_SUBTYPE_STB_CODE://学习机顶盒
					helper.setImageResource(R.id.icon, R.drawable.scene_icon_stb);
					break;
				case RC_SUBTYPE_TV://电视
					helper.setImageResource(R.id.icon, R.drawable.scene_icon_televition);
					break;
				case RC_SUBTYPE_TV_CODE://学习型电视
					helper.setImageResource(R.id.icon, R.drawable.scene_icon_televition);
					break;
				default:
					helper.setImageResource(R.id.icon, R.drawable.scene_icon_selfdefine);
					break;
				}
			}

		}

	@Override
	protected void onDestroy() {
		gallery.destroyDrawingCache();
		super.onDestroy();
		Log.i("onDestroy", "test");
	}

}
