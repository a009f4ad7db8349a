/*
 * Shows the one-tap scene macros of the currently selected scene host in a draggable grid, with an
 * extra add tile at the end. onCreateView registers a broadcast receiver and initView asks the
 * device for the macro list. List responses reach loadScene, which keeps only GL_MACRO_CLICK
 * entries and then calls reSetLayout to switch between the grid and the empty view and to check
 * for first-run guides. Taps start a macro or open an editor, and finishing a drag sends a
 * macroMove request; the replies arrive as broadcasts, and 3-second handler timeouts end the
 * refresh and sort waits. Host, callback data and settings are shared through GlobalVariable
 * statics.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.ClickGlobalSceneAddActivity;
import com.sylarex.thinkernewview.Activity.ClickOrGlobalSceneItemAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.DragGridBaseAdapter;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.GuideViewUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.sylarex.thinkernewview.view.DragGridView;
import com.sylarex.thinkernewview.view.DragGridView.OnLongClickLisener;
import com.gl.DevConnectState;
import com.gl.GlMacroInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnClearLongClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint({"InflateParams", "ValidFragment"})
public class NewClickSceneFrg extends Fragment implements OnClickListener {

    // Root view inflated in onCreateView; initView looks up every child widget from it.
    private View view;
    private DragGridView mDragGridView;         //拖动的GV
    // Filled together with mClickGlMacroInfoIds in loadScene, in the order the device returned
    // them.
    private List<GlMacroInfo> mClickGlMacroInfos; //存放场景群主的信息
    // reorderItems rearranges only mClickGlMacroInfos during a drag, so this list keeps the loaded
    // order and reorderResult can read the moved id at its pre-drag index.
    private List<Byte> mClickGlMacroInfoIds;              //存放场景群主的IdS
    private DragAdapter mDragAdapter;
    private NewSceneMainFragment sceneMainFragment;
    private ImageView no_scence_show;
    private RelativeLayout rladdclickscene;
    private IntentFilter filter;
    // Delete acknowledgements raise a toast only while this is true, and the receiver clears it
    // after one.
    private boolean deleteFlag = false;
    // Set just before macroStart in the item click, so only a start that this grid triggered shows
    // a result toast; the receiver clears it afterwards.
    private boolean isEable = false;
    // addClickScene and gotoSceneDetial do nothing while this is true.
    private boolean isCloseCilck = false; //当正在排序或者编辑的时候。点击事件封闭
    private PullToRefreshScrollView Scrollrefresh;
    private ViewCommonViewPager parentViewPage;
    // Stored by setUserVisibleHint; each delayed guide check needs it to be true.
    private boolean isVisible;
    // Keeps a second delayed guide check from being queued while one is pending; every guide
    // runnable clears it when it finishes.
    private boolean isGuideviewShowing; //引导正在显示

    // With this constructor both references stay null, and onCreateView fills them from the parent
    // fragments and the container.
    public NewClickSceneFrg() {
        super();
    }

    @SuppressLint("ValidFragment")
    public NewClickSceneFrg(NewSceneMainFragment sceneMainFragment, ViewCommonViewPager scanViewPager) {
        this.sceneMainFragment = sceneMainFragment;
        this.parentViewPage = scanViewPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the grandparent fragment, which must be a NewSceneMainFragment for the
        // cast to succeed. parentViewPage is taken only from a ViewCommonViewPager container, and
        // initView needs it, so one of these sources must supply it.
        if (sceneMainFragment == null) sceneMainFragment = (NewSceneMainFragment) getParentFragment().getParentFragment();
        if (parentViewPage == null && container instanceof ViewCommonViewPager) parentViewPage = (ViewCommonViewPager) container;
        view = inflater.inflate(R.layout.fragmet_new_clickscene_layout, container, false);
        // The receiver is registered on the application-wide GlobalVariable.context, which is why
        // onDestroy must unregister it.
        filter = new IntentFilter();
        filter.addAction("GL_NORMAL_ACTION_DELETE");
        filter.addAction("GL_NORMAL_ACTION_CHANGE");
        filter.addAction("GL_NORMAL_ACTION_START");
        filter.addAction("ONMACROMOVERESPONSE");
        filter.addAction("onMacroListGetResponse");
        filter.addAction("onMacroClickSecneRefreshResponse");
        filter.addAction("isChooseHost");
        GlobalVariable.context.registerReceiver(mBroadcastReceiver, filter);
        // The lists must exist before initView, because the adapter's getCount reads them as soon
        // as it is attached.
        mClickGlMacroInfos = new ArrayList<>();
        mClickGlMacroInfoIds = new ArrayList<>();
        initView();
        return view;
    }

    private void initView() {
        Scrollrefresh = (PullToRefreshScrollView) view.findViewById(R.id.Refresh_no_scence);
        mDragGridView = (DragGridView) view.findViewById(R.id.dragGridView);
        rladdclickscene = (RelativeLayout) view.findViewById(R.id.rl_addclickscene);
        no_scence_show = (ImageView) view.findViewById(R.id.icon_no_scence_show);

        // Picks the column count from screen width in pixels: 1536 or wider gives 3 columns, and
        // 1080 gives 2.
        if (GlobalVariable.SCREEN_WIDTH >= 1536) {
            mDragGridView.setNumColumns(3);
        } else {
            mDragGridView.setNumColumns(2);
        }
        mDragAdapter = new DragAdapter(GlobalVariable.context);
        mDragGridView.setAdapter(mDragAdapter);
        //传递GridView
        parentViewPage.setDragGridView(mDragGridView);
        Scrollrefresh.setDragGridView(mDragGridView);

        // The result comes back as an onMacroListGetResponse broadcast, not as a return value.
        if (GlobalVariable.currentSceneHost != null) {
            GlobalVariable.mMacroHandle.macroListGet(GlobalVariable.currentSceneHost.getDevId());
        }

        // When a drag starts, horizontal paging and vertical scroll interception are switched off;
        // reorderResult switches both back on.
        mDragGridView.setOnLongClickLisener(new OnLongClickLisener() {

            @Override
            public void onLongClick() {
                //禁止ScanView左右滑动
                parentViewPage.setScanScroll(false);
                //禁止ListView上下滑动
                Scrollrefresh.setIsInterceptEvent(false);
            }
        });
        mDragGridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The position equal to the list size is the trailing add tile: with 3 scenes,
                // positions 0–2 are scenes and 3 is the add tile.
                if (position == mClickGlMacroInfos.size()) {
                    //加按钮
                    addClickScene();
                } else {
                    MobclickAgent.onEvent(getActivity(), "Macro_Onkey_Btn_Click");
                    isEable = true;
                    GlobalVariable.mMacroHandle.macroStart(GlobalVariable.currentSceneHost.getDevId(),
                            mClickGlMacroInfos.get(position).getMacroId());
                }
            }
        });

        // Lets the scroll view cancel a pending long press on the grid.
        Scrollrefresh.setOnClearLongClickListener(new OnClearLongClickListener() {

            @Override
            public void onClearLongClick() {
                mDragGridView.clearLongClick();
            }
        });

        Scrollrefresh.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Type 1 marks a pull refresh. runnable1 is a 3-second timeout, which is removed
                // when onMacroClickSecneRefreshResponse arrives and sets the type back to 0.
                GlobalVariable.sceneRefreshType = 1;
                if (GlobalVariable.currentSceneHost != null) {
                    GlobalVariable.mMacroHandle.macroListGet(GlobalVariable.currentSceneHost.getDevId());
                }
                handler.postDelayed(runnable1, 3000);
            }
        });

        no_scence_show.setOnClickListener(this);
    }

    /**
     * 没有群组重新布局
     *
     * @param size 群组的个数、
     */
    private void reSetLayout(int size) {
        // Visibility is changed only when it actually switches between empty and non-empty. The
        // adapter is refreshed only when there are scenes, and the guide check runs after every
        // load.
        if (size == 0) {
            if (mDragGridView.getVisibility() == View.VISIBLE) {
                mDragGridView.setVisibility(View.GONE);
                rladdclickscene.setVisibility(View.VISIBLE);
            }
        } else {
            if (mDragGridView.getVisibility() == View.GONE) {
                mDragGridView.setVisibility(View.VISIBLE);
                rladdclickscene.setVisibility(View.GONE);
            }
            mDragAdapter.notifyDataSetChanged();
        }
        showSceneGuide();
    }

    @Override
    public void onClick(View v) {
        // The empty-state image opens the same add flow as the add tile.
        switch (v.getId()) {
            case  R.id.icon_no_scence_show:
                addClickScene();
            default:
                break;
        }
    }

    /**
     * 添加场景
     */
    private void addClickScene() {
        // Copies the current host into mSceneHost for the add screen. There are three outcomes:
        // with no host a toast is shown; with a bound room the add activity opens with edit false;
        // otherwise the main fragment's dialog is shown.
        if (isCloseCilck == false) {
            GlobalVariable.mSceneHost = GlobalVariable.currentSceneHost;
            if (GlobalVariable.mSceneHost == null) {
                //没找到 设备
                ToastUtils.show(GlobalVariable.context, R.string.text_no_find_host);
            } else if (sceneMainFragment.hasBindromm()) {
                MobclickAgent.onEvent(getActivity(), "Macro_Add_Onkey_Click");
                Intent intent = new Intent();
                intent.setClass(GlobalVariable.context, ClickGlobalSceneAddActivity.class);
                intent.putExtra("edit", false);
                startActivityForResult(intent, 50);
            } else {
                sceneMainFragment.showdialog();
            }
        }
    }

    // Child views of one grid cell, cached in the cell's tag so recycled cells skip findViewById.
    class Holder {
        ImageView sceneImg;
        TextView sceneName;
        ImageView btnDetila;
        RelativeLayout rlAddScene;
        Button addScene;
        LinearLayout llSceneNameAndIcon;
        RelativeLayout rlDetilaImg;
    }

    /**
     * 适配器DragAdapter 排序
     */
    class DragAdapter extends BaseAdapter implements DragGridBaseAdapter {
        /**
         * -1 means no cell is hidden.
         */
        private int mHidePosition = -1;
        private Context context;
        /**
         * Shared by all getView calls and reassigned on each one.
         */
        private Holder holder;

        public DragAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // One extra cell for the add tile, so 0 scenes still gives 1 cell, although
            // reSetLayout hides the grid in that case.
            return mClickGlMacroInfos.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return mClickGlMacroInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.click_scene_new_gridview_item, null);
                holder = new Holder();
                holder.sceneName = (TextView) convertView.findViewById(R.id.text_scene_name);
                holder.sceneImg = (ImageView) convertView.findViewById(R.id.icon_scene);
                holder.btnDetila = (ImageView) convertView.findViewById(R.id.btn_click_scene_detial);
                holder.rlDetilaImg = (RelativeLayout) convertView.findViewById(R.id.rl_detial_icon);
                holder.rlAddScene = (RelativeLayout) convertView.findViewById(R.id.rl_add_scene);
                holder.llSceneNameAndIcon = (LinearLayout) convertView.findViewById(R.id.ll_scene_img_name);
                holder.addScene = (Button) convertView.findViewById(R.id.btn_add_scene);
                convertView.setTag(holder);
            } else {
                // A recycled view may be the one left invisible as the dragged cell, so its
                // visibility is reset before reuse.
                convertView.setVisibility(View.VISIBLE);
                holder = (Holder) convertView.getTag();
            }
            if (position == mClickGlMacroInfos.size()) {
                holder.rlAddScene.setVisibility(View.VISIBLE);
                holder.rlDetilaImg.setVisibility(View.GONE);
                holder.llSceneNameAndIcon.setVisibility(View.GONE);
            } else {
                holder.rlAddScene.setVisibility(View.GONE);
                holder.rlDetilaImg.setVisibility(View.VISIBLE);
                holder.llSceneNameAndIcon.setVisibility(View.VISIBLE);

                //把相对应的图标显示。同时name改变一下
                int icon = GlobalVariable.clickIcons[mClickGlMacroInfos.get(position).getMacroIcon()];
                holder.sceneImg.setBackgroundDrawable(getResources().getDrawable(icon));
                holder.sceneName.setText(mClickGlMacroInfos.get(position).getMacroName());
            }
            // The listeners are bound again on every call because views are recycled and each
            // closure captures this call's position.
            holder.btnDetila.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    gotoSceneDetial(position);
                }
            });
            holder.rlDetilaImg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    gotoSceneDetial(position);
                }
            });
            holder.addScene.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    addClickScene();
                }
            });
            // Checked after the visibility reset so that only the dragged position stays
            // invisible.
            if (position == mHidePosition) {
                convertView.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        @Override
        public void reorderItems(int oldPosition, int newPosition) {
            // Moves one item by adjacent swaps. For [A,B,C] with old 0 and new 2, swapping 0,1
            // gives [B,A,C] and swapping 1,2 gives [B,C,A].
            GlMacroInfo temp = mClickGlMacroInfos.get(oldPosition);

            if (oldPosition < newPosition) {
                for (int i = oldPosition; i < newPosition; i++) {
                    //从前向后遍历，前一位和后一位交换

                    Collections.swap(mClickGlMacroInfos, i, i + 1);
                }
            } else if (oldPosition > newPosition) {
                for (int i = oldPosition; i > newPosition; i--) {
                    //从后向前遍历，前后位置交换
                    Collections.swap(mClickGlMacroInfos, i, i - 1);
                }
            }
            // After the swaps temp already sits at newPosition, so this store leaves the list
            // unchanged.
            mClickGlMacroInfos.set(newPosition, temp);

        }

        @Override
        public void setHideItem(int hidePosition) {
            // Redraws so that the dragged cell becomes invisible, or reappears when the position
            // is reset.
            this.mHidePosition = hidePosition;
            notifyDataSetChanged();
        }

        @Override
        public void removeItem(int removePosition) {
        }

        @Override
        public int getItemSize() {
            // Same count as getCount, add tile included.
            return mClickGlMacroInfos.size() + 1;
        }

        @Override
        public void reorderResult(int from, int to) {
            //恢复ScanView左右滑动和ListView上下滑动
            parentViewPage.setScanScroll(true);
            Scrollrefresh.setIsInterceptEvent(true);

            if (from != to) {
                byte moveItem = mClickGlMacroInfoIds.get(from);
                if (to >= mClickGlMacroInfoIds.size() - 1)
                {
                    GlobalVariable.mMacroHandle.macroMove(GlobalVariable.currentSceneHost.getDevId(), moveItem, (byte) 0);
                } else {
                    if (to > from) {
                        to++;
                    }
                    byte moveToItem = mClickGlMacroInfoIds.get(to);
                    GlobalVariable.mMacroHandle.macroMove(GlobalVariable.currentSceneHost.getDevId(), moveItem, moveToItem);
                }
                // The loading HUD stays until ONMACROMOVERESPONSE removes rankrunnable, or until
                // rankrunnable fires after 3 seconds.
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_ranking), true);
                handler.postDelayed(rankrunnable, 3000);
            }
        }

    }

    //传入新加入的scene主机信息
    public void loadScene(ArrayList<GlMacroInfo> macroInfos) {
        // A null list is ignored and the current grid is kept. Otherwise both lists are rebuilt
        // from scratch, so repeated responses do not add duplicates.
        if (macroInfos != null) {
            mClickGlMacroInfos.clear();
            mClickGlMacroInfoIds.clear();
            for (GlMacroInfo item : macroInfos) {
                switch (item.getMacroType()) {
                    case GL_MACRO_CLICK:
                        mClickGlMacroInfos.add(item);
                        mClickGlMacroInfoIds.add(item.getMacroId());
                        break;
                    default:
                }
            }
            reSetLayout(mClickGlMacroInfos.size());
        }

    }

    /**
     * 接收广播
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Handles delete acknowledgements only while deleteFlag is set, reading the ack state
            // from the shared callback object.
            if (action.equals("GL_NORMAL_ACTION_DELETE") && deleteFlag == true) {
                switch (GlobalVariable.mMacroCallBack.glMacroActAckInfo.getAckState()) {
                    case OK:
                        ToastUtils.show(GlobalVariable.context, R.string.text_delete_scene_success);
                        break;
                    case ERR:
                        ToastUtils.show(GlobalVariable.context, R.string.text_delete_secene_fail);
                        break;
                    default:
                        break;
                }
                deleteFlag = false;
            }

            if (action.equals("onMacroListGetResponse")) {
                // Accepts only lists that belong to the currently selected host; this line
                // requires currentSceneHost to be non-null.
                if (GlobalVariable.mMacroCallBack.devId == GlobalVariable.currentSceneHost.getDevId()) {
                    //拿到群组列表
                    loadScene(GlobalVariable.mMacroCallBack.glMacroInfoList);
                }
            }
            // Ends the pull-to-refresh, cancels its timeout and resets the refresh type, then
            // loads the list after a 250 ms delay.
            if (action.equals("onMacroClickSecneRefreshResponse")) {
                if (GlobalVariable.mMacroCallBack.devId == GlobalVariable.currentSceneHost.getDevId()) {
                    //拿到群组列表
                    Scrollrefresh.onRefreshComplete();
                    if (handler != null) {
                        handler.removeCallbacks(runnable1);
                    }
                    GlobalVariable.sceneRefreshType = 0;
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadScene(GlobalVariable.mMacroCallBack.glMacroInfoList);
                        }
                    }, 250);
                }
            }
            // Gives feedback for a start request; RUNNING_OR_FULL gets its own message, separate
            // from error.
            if (action.equals("GL_NORMAL_ACTION_START") && isEable == true) {
                switch (GlobalVariable.mMacroCallBack.glMacroActAckInfo.getAckState()) {
                    case OK:
                        ToastUtils.show(GlobalVariable.context, R.string.text_send_data_success);
                        break;
                    case ERR:
                        ToastUtils.show(GlobalVariable.context, R.string.text_send_data_fail);
                        break;
                    case RUNNING_OR_FULL:
                        ToastUtils.show(GlobalVariable.context, R.string.text_click_scene_running);
                        break;
                    default:
                        break;
                }
                isEable = false;
            }
            // Cancels the sort timeout and dismisses the HUD. The list is then fetched again
            // whether or not the move worked, so the locally reordered grid is replaced by the
            // device's order.
            if (action.equals("ONMACROMOVERESPONSE")) {
                handler.removeCallbacks(rankrunnable);
                SimpleHUD.dismiss();
                boolean isMoveSuccess = intent.getBooleanExtra("isMoveSuccess", false);

                GlobalVariable.mMacroHandle.macroListGet(GlobalVariable.currentSceneHost.getDevId());
                if (isMoveSuccess == false) {
                    ToastUtils.show(GlobalVariable.context, R.string.text_rank_fail);
                } else {
                    ToastUtils.show(GlobalVariable.context, R.string.text_rank_succ);
                }
            }
            // After a host is chosen, a host that has not connected yet gets an empty grid and the
            // empty-state layout.
            if (action.equals("isChooseHost")) {
                if (GlobalVariable.currentSceneHost != null)
                    if (GlobalVariable.currentSceneHost.getDevLinkState() == DevConnectState.DEV_CONNECT_NOT_YET) {
                        mClickGlMacroInfos.clear();
                        reSetLayout(mClickGlMacroInfos.size());
                    }
            }
        }
    };

    // Runs when no move response arrives within 3 seconds. It shows a timeout message and fetches
    // the list again to restore the device's order.
    Runnable rankrunnable = new Runnable() {

        @Override
        public void run() {
            SimpleHUD.showInfoMessage(GlobalVariable.context, getResources().getString(R.string.text_control_out_time), false);
            GlobalVariable.mMacroHandle.macroListGet(GlobalVariable.currentSceneHost.getDevId());
        }
    };

    // Bound to the looper of the thread that constructs the fragment, and also used to post the
    // timeout runnables. Message what 2 empties the grid.
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    mClickGlMacroInfos.clear();
                    reSetLayout(mClickGlMacroInfos.size());
                    break;


                default:
                    break;
            }
        }
    };

    //务必在销毁的时候
    @Override
    public void onDestroy() {
        // Unregisters from the same application context used for registering, and drops a pending
        // sort timeout.
        GlobalVariable.context.unregisterReceiver(mBroadcastReceiver);
        handler.removeCallbacks(rankrunnable);
        super.onDestroy();
    }

    // The analytics event is recorded even when the tap is blocked. Positions at or past the list
    // size, meaning the add tile, are ignored. The selected macro and host are published through
    // GlobalVariable, and the name is passed in the extras.
    private void gotoSceneDetial(int position) {
        //如果不是添加、
        MobclickAgent.onEvent(GlobalVariable.context, "Macro_Onkey_Click");
        if (isCloseCilck == false && position < mClickGlMacroInfos.size()) {
            GlobalVariable.mSceneHost = GlobalVariable.currentSceneHost;
            GlobalVariable.glmacroInfo = mClickGlMacroInfos.get(position);
            GlobalVariable.mCurrentRoomInfo.macroId = GlobalVariable.glmacroInfo.getMacroId();
            Bundle bundle = new Bundle();
            bundle.putString("name", GlobalVariable.glmacroInfo.getMacroName());
            Intent i = new Intent();
            i.putExtras(bundle);
            i.setClass(GlobalVariable.context, ClickOrGlobalSceneItemAty.class);
            startActivityForResult(i, 74);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored for the guide runnables, which run 600 ms later and need the visibility at that
        // moment.
        isVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause for page tracking.
        MobclickAgent.onPageStart("ClickSceneFrg");
    }


    // Reads two first-run flags, both defaulting to true. Each guide is posted 600 ms later and
    // checked again: the main activity must be shown, scene selection must be on, and this page
    // must be visible. A flag is committed as false only when its guide is actually displayed. The
    // host guide needs rlisOpen to be visible; the sort guide needs more than one scene and
    // anchors on the grid's second child.
    public void showSceneGuide() {
        if (!isGuideviewShowing) {
            final boolean GoInSceneFirst = GlobalVariable.settings.getBoolean("GoInSceneFirst", true);
            final boolean GoInClickSceneFirst = GlobalVariable.settings.getBoolean("GoInClickSceneFirst", true);

            if (GoInSceneFirst || GoInClickSceneFirst) {
                // When both flags are still set, the choice is made inside the runnable: the
                // combined guide clears both flags, and each single guide clears only its own.
                if (GoInSceneFirst && GoInClickSceneFirst) {
                    isGuideviewShowing = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sceneMainFragment.rlisOpen.getVisibility() == View.VISIBLE && mClickGlMacroInfos.size() > 1) {
                                if (GlobalVariable.isMainActivityShow && GlobalVariable.sceneFlagChoose && isVisible) {
                                    Editor ed = GlobalVariable.settings.edit();
                                    ed.putBoolean("GoInSceneFirst", false);
                                    ed.putBoolean("GoInClickSceneFirst", false);
                                    ed.commit();
                                    GuideViewUtils.scenehostChooseGuide(getActivity(),sceneMainFragment.rlisOpen,mDragGridView.getChildAt(1));
                                }
                            } else if (sceneMainFragment.rlisOpen.getVisibility() == View.VISIBLE) {
                                if (GlobalVariable.isMainActivityShow && GlobalVariable.sceneFlagChoose && isVisible) {
                                    Editor ed = GlobalVariable.settings.edit();
                                    ed.putBoolean("GoInSceneFirst", false);
                                    ed.commit();
                                    GuideViewUtils.scenehostChooseGuide(getActivity(),sceneMainFragment.rlisOpen,null);
                                }
                            } else if (mClickGlMacroInfos.size() > 1) {
                                if (GlobalVariable.isMainActivityShow && GlobalVariable.sceneFlagChoose && isVisible) {
                                    Editor ed = GlobalVariable.settings.edit();
                                    ed.putBoolean("GoInClickSceneFirst", false);
                                    ed.commit();
                                    GuideViewUtils.sceneListSortGuide(getActivity(),mDragGridView.getChildAt(1));
                                }
                            }
                            isGuideviewShowing = false;
                        }
                    }, 600);
                } else if (GoInSceneFirst && sceneMainFragment.rlisOpen.getVisibility() == View.VISIBLE) {
                    isGuideviewShowing = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (GlobalVariable.isMainActivityShow && GlobalVariable.sceneFlagChoose && isVisible) {
                                Editor ed = GlobalVariable.settings.edit();
                                ed.putBoolean("GoInSceneFirst", false);
                                ed.commit();
                                GuideViewUtils.scenehostChooseGuide(getActivity(),sceneMainFragment.rlisOpen,null);
                            }
                            isGuideviewShowing = false;
                        }
                    }, 600);
                } else if (GoInClickSceneFirst && mClickGlMacroInfos.size() > 1) {
                    isGuideviewShowing = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (GlobalVariable.isMainActivityShow && GlobalVariable.sceneFlagChoose && isVisible) {
                                Editor ed = GlobalVariable.settings.edit();
                                ed.putBoolean("GoInClickSceneFirst", false);
                                ed.commit();
                                GuideViewUtils.sceneListSortGuide(getActivity(),mDragGridView.getChildAt(1));
                            }
                            isGuideviewShowing = false;
                        }
                    }, 600);
                }
            }
        }
    }

    //联网刷新3秒之内没有成功，刷新停止
    Runnable runnable1 = new Runnable() {
        // Runs when no refresh response arrives within 3 seconds; it stops the spinner and resets
        // the refresh type.
        public void run() {
            Scrollrefresh.onRefreshComplete();
            GlobalVariable.sceneRefreshType = 0;
            ToastUtils.show(GlobalVariable.context, R.string.text_net_out_time);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page tracking started in onResume.
        MobclickAgent.onPageEnd("ClickSceneFrg");
    }
}
