/*
 * Shows the current scene host's one-tap macros in a drag-sortable list inside a pull-to-refresh
 * wrapper, with an add button and an empty-state panel. onCreateView registers a broadcast
 * receiver and requests the macro list. Replies reach loadScene, which keeps only GL_MACRO_CLICK
 * entries in mClickGlMacroInfos, the list the adapter reads. reSetLayout then switches between the
 * list and the empty panel and may schedule a first-run guide. Taps, start buttons and drags send
 * requests through GlobalVariable.mMacroHandle; their answers come back as broadcasts, which flags
 * and delayed runnables on handler gate or time out.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.sylarex.thinkernewview.Activity.ClickGlobalSceneAddActivity;
import com.sylarex.thinkernewview.Activity.ClickOrGlobalSceneItemAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.GuideViewUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevConnectState;
import com.gl.GlMacroInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobeta.android.dslv.DragSortListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The non-default constructor is why ValidFragment is suppressed. When the framework recreates
 * this fragment it uses the no-arg constructor, and onCreateView takes sceneMainFragment from the
 * fragment two levels up.
 */
@SuppressLint({"InflateParams", "ValidFragment"})
public class ClickSceneFrg extends Fragment implements View.OnClickListener {
    private View view;
    private PullToRefreshScrollView Scrollrefresh;
    private RelativeLayout add;
    private DragSortListView mListView;
    // Gates the delete acknowledgement: the receiver acts on GL_NORMAL_ACTION_DELETE only while
    // this is true, then clears it.
    private Boolean deleteFlag = false;
    // Index of the entry removed from mClickGlMacroInfos when a delete acknowledgement reports OK.
    private int mposition;
    // The same list object is handed to the adapter in initClick, so loadScene and clear() change
    // the adapter's contents in place; reassigning the field after initClick would detach the two.
    private List<GlMacroInfo> mClickGlMacroInfos;
    private ClickSceneAdapter mAdapter;
    private IntentFilter filter;
    private RelativeLayout rladdclickscene;
    private ImageView no_scence_show;
    private NewSceneMainFragment sceneMainFragment;
    // Last value passed to setUserVisibleHint; every guide runnable requires it to be true before
    // showing anything.
    private boolean isVisible;
    // True while a guide runnable is pending, so repeated reSetLayout calls within the 600 ms
    // delay do not queue a second guide.
    private boolean isGuideviewShowing;
    // Set by an item's start button; the receiver reports the GL_NORMAL_ACTION_START result only
    // while it is true, then clears it.
    private boolean isEable = false;
    // While true, item taps and the add paths in onClick do nothing.
    private boolean isCloseCilck = false;
    // The no-arg Handler binds to the looper of the thread that builds the fragment. It also
    // carries the refresh and reorder timeouts; a message with what 2 empties the list and shows
    // the empty panel.
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                mClickGlMacroInfos.clear();
                reSetLayout(mClickGlMacroInfos.size());
            }
        }

    };

    public ClickSceneFrg() {
    }

    public ClickSceneFrg(NewSceneMainFragment sceneMainFragment) {
        this.sceneMainFragment = sceneMainFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (sceneMainFragment == null) sceneMainFragment = (NewSceneMainFragment) getParentFragment().getParentFragment();
        view = inflater.inflate(R.layout.fragmet_scene_tab1, container, false);
        Scrollrefresh = (PullToRefreshScrollView) view.findViewById(R.id.Refresh_no_scence);
        mListView = (DragSortListView) view.findViewById(R.id.clickscence_list);
        rladdclickscene = (RelativeLayout) view.findViewById(R.id.rl_addclickscene);
        // Inflated with a null parent, hence the InflateParams suppression; it becomes the list
        // footer, so the list has one more position than there are macros.
        add = (RelativeLayout) LayoutInflater.from(GlobalVariable.context).inflate(R.layout.common_listview_add_btn, null);
        add.setOnClickListener(this);
        no_scence_show = (ImageView) view.findViewById(R.id.icon_no_scence_show);
        no_scence_show.setOnClickListener(this);
        // The footer is added before initClick calls setAdapter, the order older ListView versions
        // require for footers.
        mListView.addFooterView(add);
        mListView.setDivider(null);

        // The receiver is registered on GlobalVariable.context, not the activity, and is
        // unregistered only in onDestroy, so the two calls must stay paired.
        filter = new IntentFilter();
        filter.addAction("GL_NORMAL_ACTION_DELETE");
        filter.addAction("GL_NORMAL_ACTION_CHANGE");
        filter.addAction("GL_NORMAL_ACTION_START");
        filter.addAction("ONMACROMOVERESPONSE");
        filter.addAction("onMacroListGetResponse");
        filter.addAction("onMacroClickSecneRefreshResponse");
        filter.addAction("isChooseHost");
        filter.addAction("ClickIsUpdate");

        GlobalVariable.context.registerReceiver(mBroadcastReceiver, filter);

        // Must exist before initClick, which wraps this list in the adapter.
        mClickGlMacroInfos = new ArrayList<>();

        // The reply is handled by the receiver under onMacroListGetResponse; with no host chosen,
        // nothing is requested and the list stays empty.
        if (GlobalVariable.currentSceneHost != null) {
            GlobalVariable.mMacroHandle.macroListGet(GlobalVariable.currentSceneHost.getDevId());
        }
        initClick();

        return view;
    }

    // Visibility changes only on a transition (size 0 with the list visible, or size above 0 with
    // it gone). The adapter is notified only when there is data, since an empty list is hidden.
    // Each call also tries the first-run guide.
    private void reSetLayout(int size) {
        if (size == 0) {
            if (mListView.getVisibility() == View.VISIBLE) {
                mListView.setVisibility(View.GONE);
                rladdclickscene.setVisibility(View.VISIBLE);
            }
        } else {
            if (mListView.getVisibility() == View.GONE) {
                mListView.setVisibility(View.VISIBLE);
                rladdclickscene.setVisibility(View.GONE);
            }

            mAdapter.notifyDataSetChanged();
        }
        showSceneGuide();
    }

    private void initClick() {

        mListView.setDropListener(onDrop);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(getActivity(), "Macro_Onkey_Click");


                if (!isCloseCilck) {
                    // The detail screen reads mSceneHost and glmacroInfo from GlobalVariable, so
                    // both are set before it is started.
                    GlobalVariable.mSceneHost = GlobalVariable.currentSceneHost;
                    // Excludes the footer row: with 3 macros the footer is position 3, and 3 < 3
                    // fails, so tapping it opens nothing.
                    if (position < mClickGlMacroInfos.size()) {
                        GlobalVariable.glmacroInfo = mClickGlMacroInfos.get(position);
                        GlobalVariable.mCurrentRoomInfo.macroId = GlobalVariable.glmacroInfo.getMacroId();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", mClickGlMacroInfos.get(position).getMacroName());
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(GlobalVariable.context, ClickOrGlobalSceneItemAty.class);
                        startActivityForResult(intent, 74);
                    }

                }
            }
        });

        Scrollrefresh.setListView(mListView);
        Scrollrefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Marks a pull refresh in progress; either the refresh response or runnable1
                // resets it to 0.
                GlobalVariable.sceneRefreshType = 1;
                if (GlobalVariable.currentSceneHost != null) {
                    GlobalVariable.mMacroHandle.macroListGet(GlobalVariable.currentSceneHost.getDevId());
                }
                // If no matching onMacroClickSecneRefreshResponse arrives within 3 s, runnable1
                // ends the spinner and shows a timeout toast.
                handler.postDelayed(runnable1, 3000);
            }

        });

        mAdapter = new ClickSceneAdapter(GlobalVariable.context, mClickGlMacroInfos);
        mListView.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Taps on a view with id add and on the empty-state image share this path.
            case R.id.add:
            case R.id.icon_no_scence_show:
                if (!isCloseCilck) {
                    GlobalVariable.mSceneHost = GlobalVariable.currentSceneHost;
                    // Checked in this order: no host gives a toast, an unbound room makes the
                    // parent show its dialog, and only then is the add screen opened in non-edit
                    // mode with request code 50.
                    if (GlobalVariable.mSceneHost == null) {
                        ToastUtils.show(GlobalVariable.context, com.sylarex.thinkernewview.R.string.text_no_find_host);
                    } else {
                        if (!sceneMainFragment.hasBindromm()) {
                            sceneMainFragment.showdialog();
                        } else {
                            MobclickAgent.onEvent(getActivity(), "Macro_Add_Onkey_Click");
                            Intent intent = new Intent();
                            intent.setClass(GlobalVariable.context, ClickGlobalSceneAddActivity.class);
                            intent.putExtra("edit", false);
                            startActivityForResult(intent, 50);
                        }
                    }
                }
                break;
        }
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("GL_NORMAL_ACTION_DELETE")) {
                if (deleteFlag) {
                    // The acknowledgement is read from the shared callback object, not from the
                    // intent's extras.
                    switch (GlobalVariable.mMacroCallBack.glMacroActAckInfo.getAckState()) {
                        case OK:
                            // Removal is by index, so mposition must still point at the entry that
                            // was deleted when the acknowledgement arrives.
                            mClickGlMacroInfos.remove(mposition);
                            reSetLayout(mClickGlMacroInfos.size());
                            ToastUtils.show(GlobalVariable.context, com.sylarex.thinkernewview.R.string.text_delete_scene_success);
                            break;
                        case ERR:
                            ToastUtils.show(GlobalVariable.context, R.string.text_delete_secene_fail);
                            break;
                        default:
                            break;
                    }

                    deleteFlag = false;
                }
            }
            if (action.equals("onMacroListGetResponse")) {
                // Responses for any host other than the current scene host are ignored.
                if (GlobalVariable.mMacroCallBack.devId == GlobalVariable.currentSceneHost.getDevId()) {
                    loadScene(GlobalVariable.mMacroCallBack.glMacroInfoList);
                }
            }
            if (action.equals("onMacroClickSecneRefreshResponse")) {
                if (GlobalVariable.mMacroCallBack.devId == GlobalVariable.currentSceneHost.getDevId()) {
                    // Stops the spinner and cancels the runnable1 timeout before reloading, so the
                    // timeout toast cannot follow a successful refresh; the reload itself runs 250
                    // ms later.
                    Scrollrefresh.onRefreshComplete();
                    if (handler != null) {
                        handler.removeCallbacks(runnable1);
                    }
                    GlobalVariable.sceneRefreshType = 0;/*-下拉刷新完成为0*/
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadScene(GlobalVariable.mMacroCallBack.glMacroInfoList);
                        }

                    }, 250);
                }
            }

            if (action.equals("GL_NORMAL_ACTION_START")) {
                if (isEable) {
                    switch (GlobalVariable.mMacroCallBack.glMacroActAckInfo.getAckState()) {
                        case OK:
                            ToastUtils.show(GlobalVariable.context, com.sylarex.thinkernewview.R.string.text_send_data_success);
                            break;
                        case ERR:
                            ToastUtils.show(GlobalVariable.context, com.sylarex.thinkernewview.R.string.text_send_data_fail);
                            break;
                        default:
                            break;
                    }
                    isEable = false;
                }
            }
            if (action.equals("ONMACROMOVERESPONSE")) {
                // Cancels the reorder timeout and always asks for the list again, so the rows end
                // in the host's actual order whether the move succeeded or failed.
                handler.removeCallbacks(rankrunnable);
                SimpleHUD.dismiss();
                boolean isMoveSuccess = intent.getBooleanExtra("isMoveSuccess", false);
                GlobalVariable.mMacroHandle.macroListGet(GlobalVariable.currentSceneHost.getDevId());
                if (!isMoveSuccess) {
                    ToastUtils.show(GlobalVariable.context, com.sylarex.thinkernewview.R.string.text_rank_fail);
                } else {
                    ToastUtils.show(GlobalVariable.context, com.sylarex.thinkernewview.R.string.text_rank_succ);
                }
            }
            if (action.equals("ClickIsUpdate")) {
                mAdapter.notifyDataSetChanged();
            }
            if (action.equals("isChooseHost")) {
                if (GlobalVariable.currentSceneHost != null) {
                    // A host that is not yet connected has its list cleared and the empty panel
                    // shown.
                    if (GlobalVariable.currentSceneHost.getDevLinkState() == DevConnectState.DEV_CONNECT_NOT_YET) {
                        mClickGlMacroInfos.clear();
                        reSetLayout(mClickGlMacroInfos.size());
                    }
                }
            }
        }
    };

    // A null list is ignored and the current rows are kept. Otherwise the rows are rebuilt in the
    // host's order from GL_MACRO_CLICK entries only; for example, types [CLICK, other, CLICK] give
    // two rows.
    public void loadScene(ArrayList<GlMacroInfo> mlandGlMacroInfos) {
        if (mlandGlMacroInfos != null) {
            mClickGlMacroInfos.clear();
            for (int i = 0; i < mlandGlMacroInfos.size(); ++i) {
                switch (mlandGlMacroInfos.get(i).getMacroType()) {
                    case GL_MACRO_CLICK:
                        mClickGlMacroInfos.add(mlandGlMacroInfos.get(i));
                        break;
                    default:
                        break;
                }
            }
            reSetLayout(mClickGlMacroInfos.size());
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from onCreateView and drops a pending reorder timeout.
        GlobalVariable.context.unregisterReceiver(mBroadcastReceiver);
        handler.removeCallbacks(rankrunnable);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored before the super call; showSceneGuide's runnables read it when they fire.
        isVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ClickSceneFrg");
    }

    // The target macro is looked up before the local reorder, so indices refer to the old order.
    // With rows A,B,C,D, dragging A from 0 to 2 gives goTo 3, so A is sent before D (B,C,A,D).
    // Dragging D from 3 to 1 sends D before B. Dragging B from 1 to 3 reaches size-1 and is sent
    // with id 0.
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            if (from != to) {
                GlMacroInfo item = mAdapter.getItem(from);

                // Moving to the end is sent with macro id 0; otherwise the item is placed before its new successor
                if (to >= mClickGlMacroInfos.size() - 1) {
                    GlobalVariable.mMacroHandle.macroMove(GlobalVariable.currentSceneHost.getDevId(), item.getMacroId(), (byte) 0);
                } else {
                    int goTo = to;
                    if (to > from) {
                        goTo++;
                    }
                    GlMacroInfo item1 = mAdapter.getItem(goTo);

                    GlobalVariable.mMacroHandle.macroMove(GlobalVariable.currentSceneHost.getDevId(), item.getMacroId(), item1.getMacroId());
                }

                // Moves the row locally at once; the list fetched after ONMACROMOVERESPONSE
                // replaces this order.
                mAdapter.remove(item);
                mAdapter.notifyDataSetChanged();
                mAdapter.insert(item, to);
                mAdapter.notifyDataSetChanged();

                // The busy indicator stays until ONMACROMOVERESPONSE or rankrunnable fires 3 s
                // later.
                SimpleHUD.showLoadingMessage(GlobalVariable.context, getResources().getString(R.string.text_ranking), true);
                handler.postDelayed(rankrunnable, 3000);
            }

        }
    };

    // Reorder timeout: replaces the busy indicator with a timeout message; ONMACROMOVERESPONSE and
    // onDestroy cancel it.
    Runnable rankrunnable = new Runnable() {

        @Override
        public void run() {
            SimpleHUD.dismiss();
            SimpleHUD.showInfoMessage(GlobalVariable.context, getResources().getString(R.string.text_control_out_time), false);
        }

    };

    // Pull-refresh timeout: ends the spinner, resets sceneRefreshType and shows a network timeout
    // toast.
    Runnable runnable1 = new Runnable() {

        @Override
        public void run() {
            Scrollrefresh.onRefreshComplete();
            GlobalVariable.sceneRefreshType = 0;
            ToastUtils.show(GlobalVariable.context, R.string.text_net_out_time);
        }

    };

    // Reads two first-run flags and, when one applies, schedules a check 600 ms later. That check
    // requires the main activity to be shown, the scene flag chosen and this page visible. It
    // clears the flag or flags it uses before showing a guide, so each guide appears once. The
    // sort guide points at the list's second child, hence the requirement of more than one macro.
    public void showSceneGuide() {
        if (isGuideviewShowing) {
            return;
        } else {
            // A missing key defaults to true, so a fresh install counts as first entry for both
            // guides.
            boolean GoInSceneFirst = GlobalVariable.settings.getBoolean("GoInSceneFirst", true);
            boolean GoInClickSceneFirst = GlobalVariable.settings.getBoolean("GoInClickSceneFirst", true);
            if (GoInSceneFirst || GoInClickSceneFirst) {

                if (GoInSceneFirst && GoInClickSceneFirst) {
                    isGuideviewShowing = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // With both flags set: host switch visible and at least two macros
                            // shows the host guide with the second row and clears both flags;
                            // switch only clears just the host flag; two macros only clears just
                            // the sort flag.
                            if (sceneMainFragment.rlisOpen.getVisibility() == View.VISIBLE &&
                                    mClickGlMacroInfos.size() > 1) {
                                if (GlobalVariable.isMainActivityShow && GlobalVariable.sceneFlagChoose && isVisible) {
                                    SharedPreferences.Editor ed = GlobalVariable.settings.edit();
                                    ed.putBoolean("GoInSceneFirst", false);
                                    ed.putBoolean("GoInClickSceneFirst", false);
                                    // commit writes synchronously, so the flag is stored before
                                    // the guide appears.
                                    ed.commit();

                                    GuideViewUtils.scenehostChooseGuide(getActivity(), sceneMainFragment.rlisOpen, mListView.getChildAt(1));
                                }
                            } else if (sceneMainFragment.rlisOpen.getVisibility() == View.VISIBLE) {
                                if (GlobalVariable.isMainActivityShow && GlobalVariable.sceneFlagChoose && isVisible) {
                                    SharedPreferences.Editor ed = GlobalVariable.settings.edit();
                                    ed.putBoolean("GoInSceneFirst", false);
                                    ed.commit();

                                    GuideViewUtils.scenehostChooseGuide(getActivity(), sceneMainFragment.rlisOpen, null);
                                }
                            } else {
                                if (mClickGlMacroInfos.size() > 1) {
                                    if (GlobalVariable.isMainActivityShow && GlobalVariable.sceneFlagChoose && isVisible) {
                                        SharedPreferences.Editor ed = GlobalVariable.settings.edit();
                                        ed.putBoolean("GoInClickSceneFirst", false);
                                        ed.commit();

                                        GuideViewUtils.sceneListSortGuide(getActivity(), mListView.getChildAt(1));
                                    }
                                }
                            }
                            // Cleared whether or not a guide was shown, so a later reSetLayout can
                            // try again while a flag is still set.
                            isGuideviewShowing = false;
                        }
                    }, 600);
                } else {
                    // Only one flag is set here: the host guide needs the switch visible now, and
                    // the sort guide needs at least two macros now.
                    if (GoInSceneFirst && sceneMainFragment.rlisOpen.getVisibility() == View.VISIBLE) {
                        isGuideviewShowing = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (GlobalVariable.isMainActivityShow && GlobalVariable.sceneFlagChoose && isVisible) {
                                    SharedPreferences.Editor ed = GlobalVariable.settings.edit();
                                    ed.putBoolean("GoInSceneFirst", false);
                                    ed.commit();

                                    GuideViewUtils.scenehostChooseGuide(getActivity(), sceneMainFragment.rlisOpen, null);
                                }
                                isGuideviewShowing = false;
                            }
                        }, 600);
                    } else {
                        if (GoInClickSceneFirst && mClickGlMacroInfos.size() > 1) {
                            isGuideviewShowing = true;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (GlobalVariable.isMainActivityShow && GlobalVariable.sceneFlagChoose && isVisible) {
                                        SharedPreferences.Editor ed = GlobalVariable.settings.edit();
                                        ed.putBoolean("GoInClickSceneFirst", false);
                                        ed.commit();

                                        GuideViewUtils.sceneListSortGuide(getActivity(), mListView.getChildAt(1));
                                    }
                                    isGuideviewShowing = false;
                                }
                            }, 600);
                        }
                    }
                }
            }
        }
    }

    // Binds each macro row: its name, a start label on the button, and a fixed icon.
    class ClickSceneAdapter extends CommonAdapter<GlMacroInfo> {
        public ClickSceneAdapter(Context context, List<GlMacroInfo> mList) {
            super(context, mList, R.layout.item_scene_listview);
        }

        @Override
        public void convert(ViewHolder helper, GlMacroInfo item, final int position) {
            helper.setText(R.id.name, item.getMacroName());
            helper.setText(R.id.btn, getResources().getString(R.string.text_start));
            helper.getView(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivity(), "Macro_Onkey_Btn_Click");

                    // Set before the request so the GL_NORMAL_ACTION_START broadcast is reported.
                    // The row's position indexes the shared list, the same list the adapter
                    // displays.
                    isEable = true;
                    GlobalVariable.mMacroHandle.macroStart(GlobalVariable.currentSceneHost.getDevId(), mClickGlMacroInfos.get(position).getMacroId());
                }
            });
            helper.setBackground(R.id.icon, R.drawable.click_scene_icon);
        }
    }

    // Closes the page-timing span opened in onResume.
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ClickSceneFrg");
    }
}
