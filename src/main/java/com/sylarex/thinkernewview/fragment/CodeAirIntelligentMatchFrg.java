/*
 * Runs the smart-match page for adding a remote inside the AddCideAirByMatchAty pager. It shows
 * the current host's name with an animated or static hint, and startMatch asks the host to begin
 * matching. The results come back as broadcasts. An onSmartMatchResponse list is turned into
 * GlobalVariable.resultList through the IR library database, and the host id is stored globally.
 * The remote pager then moves to page 2, and half a second later a matchListdatachange broadcast
 * tells the result page to reload. A key-study failure or timeout opens a retry dialog, and the
 * isMatch flag lets leaving the page cancel a study that is still running.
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
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.AddCideAirByMatchAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.IRLibDBManager;
import com.sylarex.thinkernewview.util.LibRcCodeUtil;
import com.sylarex.thinkernewview.util.OemUtils;
import com.young.imagecropper.GifMovieView;

import java.util.ArrayList;

/**
 * Can only be hosted by AddCideAirByMatchAty, because onCreateView casts the activity to that type
 * and reads its pager and devType.
 */
@SuppressLint("ValidFragment")
public class CodeAirIntelligentMatchFrg extends Fragment {
    private View view;
    private ViewBar viewbar;
    private TextView roomHostName, devName;
    private AddCideAirByMatchAty context;
    /**
     * Set by startMatch and cleared when either response arrives or the page is hidden, so only a
     * study that is still pending gets cancelled.
     */
    private boolean isMatch;
    private IRLibDBManager manager;
    private GifMovieView matchGif;
    private CustomAlertDialog.Builder customBuilder;
    private CustomAlertDialog dialog;

    /**
     * Raw match entries taken from the last onSmartMatchResponse intent, before they are resolved
     * against the database.
     */
    private ArrayList<String> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A ClassCastException is thrown here if the fragment is attached to any other activity.
        context = (AddCideAirByMatchAty) getActivity();
        manager = new IRLibDBManager(getActivity());
        view = inflater.inflate(R.layout.framgnent_intellingent_match_newlay,
                null);
        roomHostName = (TextView) view.findViewById(R.id.room_host_name);
        devName = (TextView) view.findViewById(R.id.text_dev_name);
        view.findViewById(R.id.rl_add_other_way).setVisibility(View.GONE);
        viewbar = (ViewBar) view.findViewById(R.id.viewbar);
        viewbar.setrightTextIsvisible(false);
        // Going back returns the activity's pager to its first page rather than closing the
        // activity.
        viewbar.setLeftClick(new ViewBar.LeftListener() {
            @Override
            public void leftClick() {
                context.mViewPager.setCurrentItem(0);
            }
        });
        // Registered on the activity each time the view is created and unregistered in onDetach,
        // so both responses are received only while the fragment is attached.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onSmartMatchResponse");
        filter.addAction("onKeyStudyBackResponse");
        context.registerReceiver(mBroadcastReceiver, filter);
        // Reads GlobalVariable.mDeviceHost without a null check, so a host must already be set
        // when this view is built; the text is host label, device name, a comma, then the state
        // text.
        roomHostName.setText(new StringBuffer()
                .append(getResources().getString(R.string.text_scene_host))
                .append(GlobalVariable.mDeviceHost.mDevName).append(",")
                .append(getResources().getString(R.string.text_enter_state))
                .toString());
        devName.setText(GlobalVariable.mDeviceHost.mDevName);
        // When the GIF is not used, matchGif stays null, and onDetach relies on that before
        // releasing it.
        if (OemUtils.isMatchGif()) {
            matchGif = (GifMovieView) view.findViewById(R.id.intellingent_match_gif);
            matchGif.setVisibility(View.VISIBLE);
            matchGif.setMovieResource(R.drawable.yaokongtianjia);
        } else {
            view.findViewById(R.id.intellingent_match_img).setVisibility(View.VISIBLE);
        }
        return view;
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("onSmartMatchResponse")) {
                list = intent.getStringArrayListExtra("matchList");
                // Each raw entry is resolved through the IR library database for the activity's
                // devType, and the result page later copies from this global list.
                GlobalVariable.resultList = LibRcCodeUtil.getID(list, manager,
                        CodeAirIntelligentMatchFrg.this.context.devType);
                // A missing hostId extra falls back to 0; the result page uses this id when it
                // sends test codes.
                GlobalVariable.matchHostId = intent.getByteExtra("hostId", (byte) 0);
                // Cleared before the pager switch, so hiding this page does not send a cancel for
                // a match that has already finished.
                isMatch = false;
                GlobalVariable.mRemoteViewPager.setCurrentItem(2, false);
                // The refresh broadcast is posted 500 ms after the switch to page 2, and the
                // result fragment copies GlobalVariable.resultList only when it receives it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setAction("matchListdatachange");
                        CodeAirIntelligentMatchFrg.this.context.sendBroadcast(intent);
                    }
                }, 500);

            }
            if (action.equals("onKeyStudyBackResponse")) {
                isMatch = false;
                // Only the FAIL and TIMEOUT states offer a retry; any other state just ends the
                // match silently.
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hiding the page while a match is pending tells the host to cancel the study for the
        // current device, and the flag is cleared first so it is sent only once.
        if (isMatch && !isVisibleToUser) {
            isMatch = false;
            GlobalVariable.mThinkerHandle.thinkerCancelStudy(GlobalVariable.mDeviceHost.getDevId());
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Without a bound host it shows an error and leaves isMatch false, so nothing will be
     * cancelled later.
     */
    public void startMatch() {
        if (GlobalVariable.mDeviceHost != null) {
            isMatch = true;
            GlobalVariable.mRoomsHandle.goSmartMatchFormDevID(GlobalVariable.mDeviceHost.getDevId());
        } else {
            SimpleHUD.showErrorMessage(getActivity(), getResources().getString(R.string.text_bind_first), false);
        }
    }

    @Override
    public void onDetach() {
        // Pairs with the registration in onCreateView; the GIF view is dropped only if it was
        // created.
        context.unregisterReceiver(mBroadcastReceiver);
        if (matchGif != null) {
            matchGif.destroyDrawingCache();
            matchGif = null;
            System.gc();
        }
        super.onDetach();
    }

    //弹对话框
    private void showdialog() {
        // Confirm restarts smart matching for the current room's info rather than by device id as
        // startMatch does; cancel only closes the dialog.
        customBuilder = new CustomAlertDialog.Builder(
                getActivity());
        customBuilder
                .setTitle(
                        getActivity().getResources().getString(
                                R.string.warm_prompt))
                .setMessage(
                        getActivity().getResources().getString(
                                R.string.text_intelligentmatch_fail));
        customBuilder.setPositiveButton(getResources()
                        .getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        GlobalVariable.mRoomsHandle
                                .goSmartMatch(GlobalVariable.mCurrentRoomInfo.roomInfo);
                        dialog.dismiss();
                    }
                });
        customBuilder.setNegativeButton(getActivity().getResources().getString(
                R.string.text_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        dialog = customBuilder.create(DialogType.Common);
        dialog.show();

    }
}
