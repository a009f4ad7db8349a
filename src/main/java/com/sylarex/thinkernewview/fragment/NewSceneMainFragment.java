/*
 * Shows a side drawer listing the user's Thinker host devices, with a SceneMainFrg child fragment
 * in the content area that displays scenes for the chosen host or for all hosts. onCreateView
 * registers a broadcast receiver on GlobalVariable.context, installs the child fragment, keeps the
 * toggle checkbox and the drawer in step, and fills mDatas through reLoadData. Tapping a host row
 * records GlobalVariable.selectedDevIndex and, after a short delay, erSetSceneInfo requests that
 * host's macro and linkage lists. Tapping the header row switches the child fragment to the global
 * scene view instead. The receiver registered in onCreateView is unregistered in onDetach, so the
 * two calls must stay paired on the same context.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.Activity.RoomManagerAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DevInfo;
import com.gl.DevInfoExt;
import com.gl.RoomInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "InflateParams", "ValidFragment" })
public class NewSceneMainFragment extends Fragment {
    // Mirrors the drawer state: the drawer listener checks it on open and unchecks it on close,
    // and its own listener opens or closes the drawer.
    public CheckBox isOpenBox;
	public RelativeLayout rlisOpen;
    private DrawerLayout mDrawerLayout;
    // Set by the header row and cleared by erSetSceneInfo; while true, the adapter draws every
    // host row unselected even if its position equals selectedDevIndex.
    private boolean isGlobalScene = false;
    private CustomAlertDialog dialog;
    protected TextView title;
    private SceneMainFrg mSceneMainFrg;
    private IntentFilter filter;
    private FragmentTransaction fragmentTransaction;
    private CustomAlertDialog.Builder customBuilder;
    private SecneAdapter mHostAdapter;
    private ListView mListView;
    private View headView, left;
    // Never reassigned in this class, so erSetSceneInfo always issues the new-linkage request as
    // well.
    private boolean isOpenNewLink = true;
    // One entry per Thinker-type device, in the order given by getBindAndTempDevList. The same
    // list object backs the adapter and is handed to SceneMainFrg.reFreshView, so adapter
    // positions and selectedDevIndex both index into it.
    public List<DevInfoExt> mDatas = new ArrayList<DevInfoExt>();

    // The index is stored only in the arguments bundle and is not read back anywhere in this
    // class.
    public static NewSceneMainFragment newInstance(int index) {
        NewSceneMainFragment f = new NewSceneMainFragment();
        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("index", index);
        f.setArguments(args);
        return f;
    }

    // Used to defer selection work from click handlers so that it runs after the click returns and
    // the drawer has started closing.
    Handler handler = new Handler();

    @SuppressLint("ResourceAsColor") 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The receiver is registered on the application-wide GlobalVariable.context rather than
        // the activity, which is why onDetach unregisters on that same context.
        filter = new IntentFilter();
        filter.addAction("onMacroListGetResponse");
        filter.addAction("onMacroGetLinkageListResponse");
        filter.addAction("updateUserDevlist");
        filter.addAction("onDevnameActionResponse");
        filter.addAction("onDeviceInfoChange");
        filter.addAction("DevInfoExtfromsecurity");
        GlobalVariable.context.registerReceiver(mBroadcastReceiver, filter);
        mSceneMainFrg = SceneMainFrg.getInstance(NewSceneMainFragment.this);
        View view = inflater.inflate(R.layout.new_seurity_frg, null);
        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawerlayout);
        rlisOpen = (RelativeLayout) view.findViewById(R.id.isOpen_rl);
        left = view.findViewById(R.id.left);
        left.setBackgroundColor(getResources().getColor(R.color.white));
        // A scrim color of 0 is fully transparent, so the content is not dimmed while the drawer
        // is open.
        mDrawerLayout.setScrimColor(0);
        // commitAllowingStateLoss lets the commit go ahead even if the host activity has already
        // saved its state, instead of throwing.
        fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content, mSceneMainFrg);
        fragmentTransaction.commitAllowingStateLoss();
        isOpenBox = (CheckBox) view.findViewById(R.id.isOpen);
        title = (TextView) view.findViewById(R.id.title);
        isOpenBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				isOpenBox.setChecked(arg1);
				if (arg1) {
					mDrawerLayout.openDrawer(Gravity.LEFT);
				} else {
					mDrawerLayout.closeDrawers();

				}
			}
		}); 
        	// Forwards taps on the whole row to the checkbox, so its change listener opens or
        	// closes the drawer.
        	view.findViewById(R.id.isOpen_rl).setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View v2) {
    				isOpenBox.performClick();
    			}
    		});

        mDrawerLayout.setDrawerListener(new DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Checking the box fires onCheckedChanged, which calls openDrawer on a drawer that
                // is already open. A CompoundButton only notifies when its state actually changes,
                // so the two listeners do not call each other endlessly.
                isOpenBox.setChecked(true);

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isOpenBox.setChecked(false);
            }
        });
        mListView = (ListView) view.findViewById(R.id.left_listview);
        headView = inflater.inflate(R.layout.seurity_host, null);
        headView.findViewById(R.id.choose_host).setBackgroundResource(R.drawable.all_thinkers);
        ((TextView) headView.findViewById(R.id.name)).setText(R.string.text_all_scene);
        headView.findViewById(R.id.choose_host).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted rather than run inline, so the drawer close below is started before the
                // list and title are restyled.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                    	MobclickAgent.onEvent(getActivity(), "Macro_Change_To_Global_Click");
                        left.setBackgroundColor(getResources().getColor(R.color.transparent));
                        mSceneMainFrg.setGlobalSceneViewVisible(true);
                        headView.findViewById(R.id.choose_host).setBackgroundResource(R.drawable.all_thinkers_sel);
                        isGlobalScene = true;
                        ((TextView) headView.findViewById(R.id.name)).setTextColor(Color.WHITE);
                        // Clears every host's chosen flag, so no host row stays marked once the
                        // global view is active.
                        for (int i = 0; i < mDatas.size(); i++) {
                            mDatas.get(i).isChoose = false;
                        }
                        title.setText(R.string.text_all_scene);
                        mHostAdapter.notifyDataSetChanged();
                    }
                });
                mDrawerLayout.closeDrawers();
            }

        });
        mListView.addHeaderView(headView);
        mDatas.clear();
        mHostAdapter = new SecneAdapter(getActivity(), mDatas);
        mListView.setAdapter(mHostAdapter);
        reLoadData();
        return view;
    }

    // Binds each DevInfoExt to the same seurity_host layout that the header row uses, and gives
    // every row's button its own click listener that captures the row position.
    class SecneAdapter extends CommonAdapter<DevInfoExt> {
        public SecneAdapter(Context context, List<DevInfoExt> mDatas) {
            super(context, mDatas, R.layout.seurity_host);
        }

        @Override
        public void convert(ViewHolder helper, final DevInfoExt item, final int position) {
            helper.setText(R.id.name, item.devInfo.getDevName());
            TextView name = helper.getView(R.id.name);
            // A name of 8 or more characters is drawn at 11sp and one of 7 or fewer at 14sp; for
            // example, an 8-letter device name gets the smaller size.
            if (item.devInfo.getDevName().length() > 7) {
                name.setTextSize(11);
            } else {
                name.setTextSize(14);
            }
            /**
             * 设置背景图片
             */
            Button btn = helper.getView(R.id.choose_host);
            // The background image is chosen by link state and selection: the "_sel" variant with
            // white text only when this row is selectedDevIndex and the global view is off,
            // otherwise "_def" with black text.
            switch (item.devInfo.getDevLinkState()) {
                case DEV_CONNECT_LOCAL:
                    if (GlobalVariable.selectedDevIndex == position && !isGlobalScene) {
                        btn.setBackgroundResource(R.drawable.cebianlan_local_sel);
                        ((TextView) helper.getView(R.id.name)).setTextColor(Color.WHITE);
                    } else {
                        btn.setBackgroundResource(R.drawable.cebianlan_local_def);
                        ((TextView) helper.getView(R.id.name)).setTextColor(Color.BLACK);
                    }
                    break;
                case DEV_CONNECT_REMOTE:
                    if (GlobalVariable.selectedDevIndex == position && !isGlobalScene) {
                        btn.setBackgroundResource(R.drawable.cebianlan_remote_sel);
                        ((TextView) helper.getView(R.id.name)).setTextColor(Color.WHITE);
                    } else {
                        btn.setBackgroundResource(R.drawable.cebianlan_remote_def);
                        ((TextView) helper.getView(R.id.name)).setTextColor(Color.BLACK);
                    }
                    break;
                // A device that has not connected yet and one that needs binding again share the
                // offline images.
                case DEV_CONNECT_NOT_YET:
                case DEV_NEED_BIND_AGAIN:
                    if (GlobalVariable.selectedDevIndex == position && !isGlobalScene) {
                        btn.setBackgroundResource(R.drawable.cebianlan_offlinel_sel);
                        ((TextView) helper.getView(R.id.name)).setTextColor(Color.WHITE);
                    } else {
                        btn.setBackgroundResource(R.drawable.cebianlan_offlinel_def);
                        ((TextView) helper.getView(R.id.name)).setTextColor(Color.BLACK);
                    }
                    break;
            }
            btn.setOnClickListener(new OnClickListener() {
                @SuppressLint("ResourceAsColor")
				@Override
                public void onClick(View v) {
                    mDrawerLayout.closeDrawers();
                    final Intent intent = new Intent();
                    MobclickAgent.onEvent(getActivity(), "Macro_Change_Host_Click");
                    // Written to the global index before anything else; reLoadData and the
                    // DevInfoExtfromsecurity branch read it later to restore this choice.
                    GlobalVariable.selectedDevIndex = position;
                    // When the tapped host is already chosen, the flags are left as they are;
                    // otherwise only this position ends up with isChoose true.
                    if (!mDatas.get(position).isChoose) {
                        for (int i = 0; i < mDatas.size(); i++) {
                            if (position == i) {
                                mDatas.get(i).isChoose = true;
                            } else {
                                mDatas.get(i).isChoose = false;
                            }
                        }
                    }
                    // The refresh and the requests run 100 ms later on the handler, after the
                    // drawer close has begun.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mHostAdapter.notifyDataSetChanged();
                            // Empties the previous host's new-linkage entries before
                            // erSetSceneInfo asks for the new host's entries.
                            if(GlobalVariable.mMacroCallBack.newlinageList !=null){
                            	GlobalVariable.mMacroCallBack.newlinageList.clear();
                            }
                            erSetSceneInfo(position);
                            // Other components learn of the host change through this
                            // "isChooseHost" broadcast.
                            intent.setAction("isChooseHost");
                            getActivity().sendBroadcast(intent);

                        }
                    }, 100);

                }

            });

        }

    }

    // With 0 or 1 Thinker there is nothing to switch between, so the toggle row is hidden and the
    // drawer is locked closed. With 2 or more, both are enabled and the rows are redrawn.
    public  void setisOpenVisibleorGone() {
    	if(mDatas.size()<2){
    		 rlisOpen.setVisibility(View.GONE);
         	 mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    	}else{
    		rlisOpen.setVisibility(View.VISIBLE);
         	mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
         	mHostAdapter.notifyDataSetChanged();
    	}
		
	}

	// count is the position among Thinker devices only, not in the full device list. For example,
	// in [plug, thinker A, thinker B] with selectedDevIndex 1, B is the entry marked chosen. The
	// method ends by updating the toggle visibility and pushing the list to SceneMainFrg.
	private void reLoadData() {
        ArrayList<DevInfo> bindAndTempDevList =  GlobalVariable.mDeviceHandle.getBindAndTempDevList();
        mDatas.clear();
        int count = 0;
        for (DevInfo devInfo : bindAndTempDevList) {
            switch (devInfo.getDevType()) {
                case GL_DEV_THINKER:
                case GL_DEV_THINKER_MINI:
                case GL_DEV_THINKER_PRO:
                    DevInfoExt mDevInfoExt = new DevInfoExt();
                    mDevInfoExt.isChoose = false;
                    if (count == GlobalVariable.selectedDevIndex) {
                        mDevInfoExt.isChoose = true;
                    }
                    mDevInfoExt.devInfo = devInfo;
                    count++;
                    mDatas.add(mDevInfoExt);
                    break;
                default:
                    break;
            }
        }
        setisOpenVisibleorGone();
        mSceneMainFrg.reFreshView(mDatas);
    }

    // First restores the header row's unselected look. For -1 it clears the current host and sets
    // the device id to 0; any other value must be a valid index into mDatas.
    private void erSetSceneInfo(int position) {
        ((TextView) headView.findViewById(R.id.name)).setTextColor(Color.BLACK);
        headView.findViewById(R.id.choose_host).setBackgroundResource(R.drawable.all_thinkers);
        if (position != -1) {
            GlobalVariable.currentSceneHost = mDatas.get(position).devInfo;
            GlobalVariable.mLinkSceneData.mDeviceId = mDatas.get(position).devInfo.getDevId();
            // Requests the macro list, the linkage list and, since isOpenNewLink stays true, the
            // new-linkage list, all keyed by the chosen host's device id.
            GlobalVariable.mMacroHandle.macroListGet(GlobalVariable.currentSceneHost.getDevId());
            GlobalVariable.mMacroHandle.macroGetLinkageList(GlobalVariable.currentSceneHost.getDevId());
            if(isOpenNewLink){
            	GlobalVariable.mMacroHandle.macroNewLinkageGet(GlobalVariable.currentSceneHost.getDevId());
            }
            // Title becomes the localized "scene" text, a hyphen, and the device name.
            title.setText(GlobalVariable.context.getResources().getString(R.string.scene) + "-" + GlobalVariable.currentSceneHost.getDevName());
            isGlobalScene = false;
            mSceneMainFrg.setGlobalSceneViewVisible(false);
            left.setBackgroundColor(GlobalVariable.context.getResources().getColor(R.color.white));

        } else {
            GlobalVariable.currentSceneHost = null;
            GlobalVariable.mLinkSceneData.mDeviceId = 0;
        }
    }

    @Override
    public void onDetach() {
        GlobalVariable.context.unregisterReceiver(mBroadcastReceiver);
        super.onDetach();
    }

    // Asks the user to bind a host to a room; the positive button closes the dialog and opens
    // RoomManagerAty, and the negative button only closes it.
    public void showdialog() {
        customBuilder = new CustomAlertDialog.Builder(getActivity());
        customBuilder.setTitle(R.string.warm_prompt).setMessage(R.string.text_none_room_bind_host);
        customBuilder.setPositiveButton(R.string.text_goto_bind, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(GlobalVariable.context, RoomManagerAty.class);
                startActivity(intent);
            }
        });
        customBuilder.setNegativeButton(R.string.text_not_add, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = customBuilder.create(DialogType.Common);
        dialog.show();
    }

    // Compares the current scene host's MD5, converted to a string, with each room's host MD5 and
    // returns true at the first match. It returns false when there are no rooms.
    // GlobalVariable.currentSceneHost must be non-null before this call.
    public boolean hasBindromm() {
        ArrayList<RoomInfo> listRoomDatas = GlobalVariable.mRoomsHandle.getRoomList();
        boolean bindhost = false;
        String hostMd5 = MD5Generator.bytes2String(GlobalVariable.currentSceneHost.getDevMd5());
        for (RoomInfo roominfo : listRoomDatas) {
            if (MD5Generator.bytes2String(roominfo.getHostDevMd5())
                    .equals(hostMd5)) {
                bindhost = true;
                return bindhost;
            }
        }
        return bindhost;

    }

    // A device-list update or a rename reloads the data; reLoadData already calls reFreshView, so
    // reFreshView runs a second time in that branch. DevInfoExtfromsecurity redraws the rows and
    // reapplies the stored selectedDevIndex, where -1 clears the current host.
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("updateUserDevlist") || action.equals("onDevnameActionResponse")) {
                reLoadData();
                mSceneMainFrg.reFreshView(mDatas);
            } else if (action.equals("onDeviceInfoChange")) {
                reLoadData();
            } else if (action.equals("DevInfoExtfromsecurity")) {
                mHostAdapter.notifyDataSetChanged();
                erSetSceneInfo(GlobalVariable.selectedDevIndex);
            }

        }
    };

    public void showAddSceneToGuide() {
		// The guide is anchored on the drawer toggle row.
		mSceneMainFrg.showAddSceneToGuide(rlisOpen);
	}
    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows so that a selectedDevIndex changed elsewhere while this fragment was
        // paused is shown.
        mHostAdapter.notifyDataSetChanged();
        // Page tracking started here is closed by onPageEnd in onPause.
        MobclickAgent.onPageStart("NewSceneMainFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewSceneMainFragment");
    }
}
