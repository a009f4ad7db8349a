/*
 * Shows the candidate remote-control codes found by a match and lets the user test one and then
 * add it. The list is filled when the "matchListdatachange" broadcast arrives, which copies
 * GlobalVariable.resultList into the adapter's list. Each row's test button sends that candidate's
 * IR code to the matched host, and only then is its confirm button made clickable. Confirm adds a
 * room button; for remoteType 0 it also downloads an IR library database on a worker thread that
 * reports back through mHandler, which closes the activity. The values REMOTETYPE, key, hostId and
 * currentModelTableData are shared by all rows, and onCreateView must run first to set them.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.RoomDeviceChooseAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.IRLibDBManager;
import com.sylarex.thinkernewview.data.IntelligentMatchBeen;
import com.sylarex.thinkernewview.tusi.ProgressTool;
import com.sylarex.thinkernewview.tusi.ProgressToolOption;
import com.sylarex.thinkernewview.util.GLUtilsFunc;
import com.sylarex.thinkernewview.util.IRLibRCDBManager;
import com.sylarex.thinkernewview.util.LibRcCodeUtil;
import com.sylarex.thinkernewview.util.ModelTableData;
import com.sylarex.thinkernewview.util.OemUtils;
import com.sylarex.thinkernewview.util.RCTemplate;
import com.sylarex.thinkernewview.util.RoomButtonUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.RoomButtonTypeDefine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class IntelligentMatchResultFrg extends Fragment {
    /**
     * The hosting activity; the cast in onCreateView requires the fragment to sit in
     * RoomDeviceChooseAty.
     */
    private RoomDeviceChooseAty context;
    private View view;
    private ListView resultlist;
    private MatchResultAdapter adapter;
    private IRLibDBManager manager;
    /**
     * Starts as an empty object and is replaced by manager.getKeyfile on every test or confirm
     * click, so it always holds the keyfile of the most recently clicked row.
     */
    private ModelTableData currentModelTableData = new ModelTableData();
    /**
     * Copied from GlobalVariable.matchHostId on each broadcast and used as the target of test
     * codes.
     */
    private byte hostId;
    /**
     * Only set for remoteType 1 to 3; for remoteType 0 it keeps its default of 0.
     */
    private int key;
    private ViewBar viewbar;
    /**
     * Mapped from GlobalVariable.remoteType in onCreateView (0→1, 1→2, 2→3, 3→7); any other value
     * leaves it at 0.
     */
    private int REMOTETYPE;

    private final int MESSAGE_DOWNIRLIB_SUCCESS = 2;
    private final int MESSAGE_DOWNIRLIB_FAIL = 3;
    /**
     * The same list object is handed to the adapter, so the receiver refills it in place instead
     * of replacing it.
     */
    private ArrayList<IntelligentMatchBeen> result = new ArrayList<IntelligentMatchBeen>();
    private ProgressTool progressTool;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        manager = new IRLibDBManager(getActivity());
        view = inflater.inflate(R.layout.framgnent_intellingent_matchresult, null);
        resultlist = (ListView) view.findViewById(R.id.result_list);

        context = (RoomDeviceChooseAty) getActivity();
        // The footer is added before the receiver ever calls setAdapter; on older platform
        // versions ListView accepts footers only before an adapter is set.
        resultlist.addFooterView(LayoutInflater.from(context).inflate(R.layout.match_result_tip_layout, null));
        adapter = new MatchResultAdapter(context);

        IntentFilter filter = new IntentFilter();
        filter.addAction("matchListdatachange");
        // Registered on the activity and unregistered in onDetach.
        context.registerReceiver(mBroadcastReceiver, filter);
        progressTool = new ProgressTool(context);
        // These options configure the dialog shown while the IR library downloads.
        final ProgressToolOption progressToolOption = new ProgressToolOption();
        progressToolOption.longTimeout = 1600;
        progressToolOption.shortTimeout = 1000;
        progressToolOption.waittingTimeout = 0;
        progressToolOption.showImage = true;
        progressTool.setOption(progressToolOption);
        viewbar = (ViewBar) view.findViewById(R.id.viewbar);
        // Both bar buttons send the shared pager back to page 1 without a scroll animation.
        viewbar.setLeftClick(new ViewBar.LeftListener() {
            @Override
            public void leftClick() {
                GlobalVariable.mRemoteViewPager.setCurrentItem(1, false);
            }
        });
        viewbar.setRightClick(new ViewBar.RightListener() {
            @Override
            public void rightClick() {
                GlobalVariable.mRemoteViewPager.setCurrentItem(1, false);
            }
        });
        switch (GlobalVariable.remoteType) {
            case 0:
                REMOTETYPE = 1;
                break;
            case 1:
                key = 0;
                REMOTETYPE = 2;
                break;
            case 2:
                key = 12;
                REMOTETYPE = 3;
                break;
            case 3:
                key = 0;
                REMOTETYPE = 7;
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Expects currentModelTableData to have just been loaded by the confirm click for the same
     * item.
     */
    private void addRemote(IntelligentMatchBeen been) {
        RoomButtonUtils.addRoomCodeButton(context, GlobalVariable.remoteType, been
                .getFormatName(), been.getFormatString(), been.getC3rv(), currentModelTableData);

        context.setResult(1);
        // Only remoteType 0 needs a library file; the other types end here, either by showing the
        // channel tip or by closing the activity.
        if (GlobalVariable.remoteType == 0) {
            downloadIRLib(currentModelTableData.m_keyfile);
        } else {
            if (OemUtils.needChannel()) {
                context.showAdInnerDbTip();
            } else {
                getActivity().finish();
            }
        }
    }

    private void downloadIRLib(int mRcCodeKeyFile) {
        // The keyfile number names the database, e.g. keyfile 37 gives "ir_37.db" in the app's
        // database directory.
        String fileName = String.format("ir_%d.db", mRcCodeKeyFile);
        File irLibFile = getActivity().getDatabasePath(fileName);
        if (irLibFile.exists()) {
            final IRLibRCDBManager ir_libdb = new IRLibRCDBManager(getActivity(), fileName);
            // A file without a "code" table counts as incomplete and is downloaded again; a
            // complete one needs no download, so the activity closes at once.
            if (!ir_libdb.isTableExist("code")) {
                DownloadFileRunnable downloadFileRunnable = new DownloadFileRunnable(mRcCodeKeyFile,
                        "http://www.vendor.example/smart/down_new_aclib.php");
                Thread thread = new Thread(downloadFileRunnable);
                thread.start();
                progressTool.showDialog(getResources().getString(
                        R.string.text_irlib_download_tip), false, false, null, null,
                        true);
            } else {
                getActivity().finish();
            }
        } else {
            // With no file at all the download starts the same way; in both download paths the
            // activity is closed later by mHandler, not here.
            DownloadFileRunnable downloadFileRunnable = new DownloadFileRunnable(mRcCodeKeyFile,
                    "http://www.vendor.example/smart/down_new_aclib.php");
            Thread thread = new Thread(downloadFileRunnable);
            thread.start();
            progressTool.showDialog(getResources().getString(
                    R.string.text_irlib_download_tip), false, false, null, null,
                    true);
        }
    }

    /**
     * Created with the looper of the thread that builds the fragment, so the worker thread's
     * messages are handled there, where the dialog and activity can be touched.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A download that ends after the user has left has no screen to report to.
            if (getActivity() == null) return;
            switch (msg.what) {
                case MESSAGE_DOWNIRLIB_SUCCESS:
                    progressTool.showSuccess(
                                (String) getText(R.string.text_down_irlib_success), false);
                    getActivity().finish();
                    break;
                case MESSAGE_DOWNIRLIB_FAIL:
                    // Failure reuses showSuccess with the failure text, and the activity is closed
                    // either way.
                    progressTool.showSuccess((String) getText(R.string.text_down_irlib_fail), false);
                    getActivity().finish();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Replaces the shown rows with the latest global match results and the host they came
            // from.
            if (intent.getAction().equals("matchListdatachange")) {
                result.clear();
                for (IntelligentMatchBeen been : GlobalVariable.resultList) {
                    result.add(been);
                }
                hostId = GlobalVariable.matchHostId;
                // setAdapter is called on every broadcast, which also resets the list's scroll
                // position.
                resultlist.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

    };

    @Override
    public void onDetach() {
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDetach();
    }

    public class DownloadFileRunnable implements Runnable {
        String filename = null;
        /**
         * Setting this to true stops the copy after the current chunk; the streams are then closed
         * and the success message is still sent.
         */
        public boolean interceptFlag = false;
        public String downURL = null;
        int fileNum = 0;

        public DownloadFileRunnable(int fileNum, String downURL) {
            filename = String.format("ir_%d.db", fileNum);
            this.downURL = downURL;
            this.fileNum = fileNum;
        }

        @Override
        public void run() {
            try {
                // Writes to the same database path that downloadIRLib checked, so an incomplete
                // file is overwritten.
                File irlibDB = getActivity().getDatabasePath(filename);
                URL getURL = new URL(downURL);
                HttpURLConnection conn = (HttpURLConnection) getURL
                        .openConnection();// 利用HttpURLConnection对象,我们可以从网络中获取网页数据.
                // Allows 10 s to connect and 3 s between reads.
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(3 * 1000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // The form body carries the keyfile number, e.g. fileNum 37 gives "num=37"
                // followed by a fixed md5 field.
                StringBuffer params = new StringBuffer();
                params.append("num").append("=")
                        .append(String.format("%d", fileNum)).append("&")
                        .append("md5").append("=").append("123456");
                byte[] bypes = params.toString().getBytes();
                conn.getOutputStream().write(bypes);
                conn.connect();
                InputStream is = conn.getInputStream();
                String apkFile = irlibDB.getAbsolutePath();
                File ApkFile = new File(apkFile);
                FileOutputStream fos = new FileOutputStream(ApkFile);
                byte buf[] = new byte[1024];
                int numread;
                // Copies in 1024-byte chunks; a read of -1 or 0 ends the loop.
                do {
                    numread = is.read(buf);
                    if (numread <= 0) {
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!interceptFlag);
                fos.close();
                is.close();
                mHandler.sendEmptyMessage(MESSAGE_DOWNIRLIB_SUCCESS);

            } catch (MalformedURLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MESSAGE_DOWNIRLIB_FAIL);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MESSAGE_DOWNIRLIB_FAIL);
            }
        }
    }

    class MatchResultAdapter extends CommonAdapter<IntelligentMatchBeen> {

        public MatchResultAdapter(Context context) {
            super(context, result, R.layout.match_result_item);
        }

        @Override
        public void convert(ViewHolder helper, final IntelligentMatchBeen item, final int position) {
            helper.setText(R.id.text_result_name, item.getFormatName());
            final Button testBtn = (Button) helper.getView(R.id.btn_result_test);
            final Button confirmBtn = (Button) helper.getView(R.id.btn_confirm);
            final TextView testText = (TextView) helper.getView(R.id.text_confirm);

            // Every row starts untested, with its confirm button not clickable and the "test
            // first" text shown.
            confirmBtn.setClickable(false);
            testText.setClickable(true);
            testText.setVisibility(View.VISIBLE);

            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reloads the keyfile for this row, since another row may have been tested
                    // last.
                    currentModelTableData = manager.getKeyfile(item.getFid(), REMOTETYPE);
                    addRemote(item);
                }
            });
            // setOnClickListener marks a view clickable, so confirm is locked again after the
            // listener is attached.
            confirmBtn.setClickable(false);
            testText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleHUD.showInfoMessage(IntelligentMatchResultFrg.this.context,
                            getResources().getString(R.string.text_test_first),
                            false);
                }
            });
            // Testing unlocks this row's confirm button, hides the tip text and sends the
            // candidate's code to the host.
            testBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        confirmBtn.setClickable(true);
                        testText.setClickable(false);
                        testText.setVisibility(View.INVISIBLE);
                        confirmBtn.setVisibility(View.VISIBLE);
                        currentModelTableData = manager.getKeyfile(item.getFid(), REMOTETYPE);
                        sendTestIrCode(item, hostId);
                }
            });
        }
    }

    /**
     * REMOTETYPE 1 sends the candidate's format string directly; every other type builds an
     * RCTemplate from the model, rules and keyfile and resolves the real code from the library
     * using key.
     */
    private void sendTestIrCode(IntelligentMatchBeen item, byte hostId) {
        byte[] codecData;
        switch (REMOTETYPE) {
            case 1:
                codecData = GLUtilsFunc.sendTestIrCode(item.getFormatString(),
                        (short) 0, hostId);
                break;
            default:
                RCTemplate template = new RCTemplate();
                template.model = item.getFormatString();
                template.rules = item.getC3rv();
                template.file = currentModelTableData.m_keyfile;
                Log.e("IntelligentMatchResult", " template.file:" + template.file);
                byte[] data = LibRcCodeUtil.getIRLibRealCode(context, template, key,
                        REMOTETYPE);
                codecData = GLUtilsFunc.sendTestIrCode(data,
                        (byte) 0, RoomButtonTypeDefine.DB_CODE_RC);
                break;
        }
        // The code is built before the host check, but it is only sent when a current host exists;
        // otherwise a "no host found" toast is shown.
        if (GlobalVariable.mCurrentHost == null) {
            ToastUtils.show(getActivity(), R.string.text_no_find_host);
        } else {
            GlobalVariable.mThinkerHandle.thinkerSendButtonCode(hostId, codecData, (byte) 41);
        }
    }
}
