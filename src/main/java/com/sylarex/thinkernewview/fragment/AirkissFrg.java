/*
 * Runs a device Wi-Fi setup page inside ConfigGuideAty: the user confirms the current SSID and a
 * password, and the host type chosen by the activity picks one of two paths. Types 0 and 1 hand
 * the credentials to GlobalVariable.mThinkerHandle.thinkerAirKiss and wait for broadcasts. Type 3
 * logs in or registers through UserEntity, then repeatedly sends the credentials with Cooee while
 * a ServerSocket on port 8300 waits for the box to report back. The box's reply gives its serial,
 * IP and port; the fragment sends the stored user id and phone to that address, then binds the box
 * by serial. The volatile isContinue flag and serverSocket are shared between the UI thread, the
 * sender thread and the listener thread, and clockSocket is the single place that stops both.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.broadcom.cooee.Cooee;
import com.sylarex.thinkernewview.Activity.BindUserAty;
import com.sylarex.thinkernewview.Activity.ConfigGuideAty;
import com.sylarex.thinkernewview.Interface.UserEntity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.UnbindBoxParameter;
import com.sylarex.thinkernewview.data.User;
import com.sylarex.thinkernewview.exception.AccountNotExistsException;
import com.sylarex.thinkernewview.exception.BaseException;
import com.sylarex.thinkernewview.exception.MobileAreadyExistsException;
import com.sylarex.thinkernewview.exception.MobileFormException;
import com.sylarex.thinkernewview.exception.PasswordNotOKException;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.NetWortUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.BindDevAction;
import com.gl.BindDevInfo;
import com.gl.DevInfo;
import com.gl.LanguageType;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class AirkissFrg extends Fragment {
    /**
     * Host activity, cast in onCreateView; read for addHostType and used to post listener-thread
     * results back to the UI thread.
     */
    private ConfigGuideAty context;
    View rootView;
    private EditText pwd, currentNet;
    private ServerSocket serverSocket = null;
    private MyThread mSocketThread = null;
    /**
     * isFrgVisible is set by setUserVisibleHint and gates both config broadcasts, so a page the
     * pager is not showing ignores them.
     */
    private boolean isFrgVisible, hasFound;
    private Thread mThread = null;
    /**
     * Volatile because the UI and listener threads write it while the sender thread polls it; true
     * while Cooee sending runs, and clearing it ends the send loop within about one 500 ms sleep.
     */
    private volatile boolean isContinue = false;
    /**
     * Wi-Fi IPv4 address as the int WifiInfo returns; -1 until getWifi runs, and passed as-is to
     * every Cooee.send.
     */
    private int mLocalIp = -1;
    /**
     * Shared by passWordDialog and showdialog; each call replaces it, so a dialog's listener reads
     * whichever builder was created last.
     */
    private CustomAlertDialog.Builder customBuilder;
    private CustomAlertDialog dialogInput;
    private SharedPreferences settings;
    private UserEntity mUserEntity = UserEntity.getInstance();
    /**
     * Counts wrong box-password retries. Starting at 0, the first failure makes it 1 and reopens
     * the password dialog. The second failure sets it to -10 and shows the forgot-password prompt.
     * From -10 the value climbs back to 1, giving eleven more retries before that prompt appears
     * again.
     */
    private int errorTime;
    /**
     * SSID without surrounding quotes; set by getWifi and overwritten from the edit text on
     * confirm.
     */
    private String wifiName;

    /**
     * Created when the fragment is constructed, so posted runnables run on that thread's Looper;
     * carries the 120 s AirKiss timeout and the 3 s delayed bind.
     */
    Handler handler = new Handler();

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String action = arg1.getAction();
            // AirKiss finished: the 120 s timeout is cancelled here, so it cannot fire after
            // success.
            if (action.equals("onThinkerAirKissConfigDone")) {
                if (isFrgVisible) {
                    getActivity().setResult(6);
                    handler.removeCallbacks(runnable);
                    SimpleHUD.dismiss();

                    Intent i = new Intent();
                    i.setAction("updateUserDevlist");
                    getActivity().sendBroadcast(i);
                    if (GlobalVariable.mSmartService.mApi.hasLogin()) {
                        // The newest entry in the temporary device list is taken as the configured
                        // host.
                        ArrayList<DevInfo> hostDevInfos = GlobalVariable.mDeviceHandle.getTempDevList();
                        if (hostDevInfos.size() > 0) {
                            GlobalVariable.mDeviceHost = hostDevInfos.get(hostDevInfos.size() - 1);
                            // For English only, the new host is flagged for a later time-zone
                            // setup.
                            if (GlobalVariable.languageType == LanguageType.ENGLISH) {
                                GlobalVariable.needTimeZoneSet = true;
                                GlobalVariable.timeZoneSetHost = GlobalVariable.mDeviceHost;
                            }

                            // Discovery stops first, then the bind waits 3 s. The isAdded and
                            // activity check inside skips the bind if the fragment was detached
                            // during the delay.
                            GlobalVariable.mDeviceHandle.stopDiscoverDevice();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded() && getActivity() != null) {
                                        SimpleHUD.dismiss();
                                        BindDevInfo bdevInfo = new BindDevInfo(GlobalVariable.mDeviceHost.getDevId(),
                                                BindDevAction.BIND);
                                        GlobalVariable.mDeviceHandle.bindDevAction(bdevInfo);
                                        ToastUtils.show(GlobalVariable.context, getResources().getString(R.string.text_config_success));
                                        getActivity().finish();
                                    }
                                }
                            }, 3000);
                        } else {
                            // Logged in but no device was discovered: the activity simply closes.
                            getActivity().finish();
                        }
                    } else {
                        ToastUtils.show(context, R.string.text_please_login);
                    }
                }
            } else if (action.equals("onBindDevActionResponse")) {
                if (isFrgVisible) {
                    SimpleHUD.dismiss();
                    // OK and EXIST close the page. A session error shows a message and then
                    // closes. ERR opens BindUserAty with SEARCH and the host's device id, then
                    // closes this activity. Other states do nothing.
                    switch (GlobalVariable.deviceData.bindDevState) {
                        case BIND_DEV_STATE_OK:
                            getActivity().finish();
                            break;
                        case BIND_DEV_STATE_SESSION_ERR:
                            SimpleHUD.showInfoMessage(
                                    getActivity(),
                                    getResources().getString(R.string.text_session_error), true);
                            getActivity().finish();
                            break;
                        case BIND_DEV_STATE_ERR:
                            Intent intent = new Intent();
                            intent.setClass(context, BindUserAty.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("SEARCH", true);
                            bundle.putInt("id", GlobalVariable.mDeviceHost.getDevId());
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 90);
                            getActivity().finish();
                            break;
                        case BIND_DEV_STATE_EXIST:
                            getActivity().finish();
                            break;
                        default:
                            break;
                    }
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable parcelableExtra = arg1.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (parcelableExtra != null) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    Log.e("AirKissfRG", "STATECHANGE");
                    if (isConnected) {
                        getWifi(false);
                    }
                }
            }
        }

    };

    /**
     * 90 s countdown with an empty tick; on finish it shows the timeout message and cancels
     * AirKiss.
     */
    private CountDownTimer timer = new CountDownTimer(90000, 1000) {

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            SimpleHUD.showErrorMessage(getActivity(), getResources().getString(R.string.text_net_out_time), false);
            GlobalVariable.mThinkerHandle.thinkerAirKissCancel();
        }
    };
    private byte[] devMd5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = (ConfigGuideAty) getActivity();
        rootView = inflater.inflate(R.layout.airkiss_frg, null);
        pwd = (EditText) rootView.findViewById(R.id.pwd);
        currentNet = (EditText) rootView.findViewById(R.id.current_net);
        // Preferences holding phone, uid, username and boxlp (the box password), written by login
        // and the password dialog and read by the smart-link path.
        settings = getActivity().getSharedPreferences("SylaRexXML", 0);

        IntentFilter filter = new IntentFilter();
        filter.addAction("onThinkerAirKissConfigDone");
        filter.addAction("onBindDevActionResponse");
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Registered on the activity here and unregistered through the same activity in onDestroy.
        getActivity().registerReceiver(mBroadcastReceiver, filter);

        rootView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                        .getSystemService(context.WIFI_SERVICE);
                // A 5 GHz network stops the attempt and shows dialog type 2, which offers the
                // Wi-Fi settings screen.
                if (NetWortUtil.isWifi5G(wifiManager)) {
                    showdialog(R.string.text_wifi_tip, 2);
                } else {
                    wifiName = currentNet.getText().toString().trim();
                    Log.e("AirkissFrg", " wifiName:" + wifiName);
                    // Only 0, 1 and 3 start anything; any other host type leaves the button
                    // without effect.
                    switch (context.addHostType) {
                        case 0:
                        case 1:
                            Log.e("AirKIss", "configThinker");
                            String pwdStr = pwd.getText().toString();
                            GlobalVariable.mThinkerHandle.thinkerAirKiss(wifiName, pwdStr);

                            SimpleHUD.showLoadingMessage(getActivity(), getString(R.string.text_requesting), true, false);
                            // The 120 s timeout runnable fires unless the config-done broadcast
                            // removes it first.
                            handler.postDelayed(runnable, 120000);
                            break;
                        case 3:
                            Log.e("AirKIss", "config弱智");
                            // A repeat press stops the previous sender and closes the listener;
                            // because isContinue is then false, startSmartLink starts a fresh
                            // sender.
                            if (isContinue) {
                                clockSocket(); // 关闭到达的sokect连接
                            }
                            // 当前登录的手机号
                            String phone = settings.getString("phone", null);
                            String account = GlobalVariable.mSmartService.mApi.getCurUsername();// 当前登录的账号
                            // A cached phone equal to the current account means an earlier login
                            // stored it, so login is skipped.
                            if (phone != null && account.equals(phone)) {
                                startSmartLink();
                            } else {
                                login();
                            }
                            break;
                    }
                }
            }
        });

        // Assigns the static listener slot, so it replaces whatever was set before. Any HUD
        // dismissal then cancels AirKiss and stops the countdown.
        SimpleHUD.dialogDismissListener = new SimpleHUD.DialogDismissListener() {

            @Override
            public void dialogDismissListener(DialogInterface arg0) {
                GlobalVariable.mThinkerHandle.thinkerAirKissCancel();
                timer.cancel();
            }

        };
        ViewBar topbar = (ViewBar) rootView.findViewById(R.id.viewbar);
        topbar.setLeftClick(new ViewBar.LeftListener() {

            @Override
            public void leftClick() {
                // Back returns the guide pager to its first page without animation.
                GlobalVariable.guideViewPager.setCurrentItem(0, false);
            }
        });
        topbar.settilteText(R.string.text_smart_config);
        return rootView;
    }

    // 获取当前连接的WIFI名字
    public void getWifi(boolean showTip) {
        // Reads the connected network's SSID and IP, shows the SSID in the field, and with showTip
        // also warns on 5 GHz.
        WifiManager wifi_service = (WifiManager) context.getApplicationContext().getSystemService(
                context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifi_service.getConnectionInfo();
        // Stored for Cooee.send; Wi-Fi reconnects refresh it through the receiver.
        mLocalIp = wifiInfo.getIpAddress();
        String name = wifiInfo.getSSID();// 获取wifi名称
        Log.e("AirKissFrag", "getWifi:" + name);
        // The platform reports SSIDs wrapped in double quotes; "\"Home\"" becomes Home, while a
        // name without both quotes is kept unchanged.
        if (name.substring(0, 1).equals("\"") && name.substring(name.length() - 1, name.length()).equals("\"")) {
            wifiName = name.substring(1, name.length() - 1);
        } else {
            wifiName = name;
        }
        currentNet.setText(wifiName);
        if (showTip) {
            if (NetWortUtil.isWifi5G(wifi_service)) {
                showdialog(R.string.text_wifi_tip, 2);
            }
        }
    }

    /**
     * 若智登录
     */
    private void login() {
        // Uses the current username as the mobile number. The password is the stored boxlp, or
        // else the same mobile-plus-suffix default that regist sets, so a freshly registered
        // account logs in without prompting.
        String mobile = GlobalVariable.mSmartService.mApi.getCurUsername();
        String password = settings.getString("boxlp", mobile + "sylarex");

        mUserEntity.login(mobile, password, new UserEntity.IEntityNotifyCallbk() {
            @Override
            public void onEvent(int what, Object obj) {
                // Event 5 carries the logged-in User; event 6 carries the failure exception.
                switch (what) {
                    case 5:
                        User u = (User) obj;
                        // 保存登录的用户信息
                        SharedPreferences.Editor ed = settings.edit();
                        ed.putString("phone", u.getMobile());
                        ed.putInt("uid", u.getId());
                        ed.putString("username", u.getOfLoginName());
                        ed.commit();
                        startSmartLink();
                        break;
                    case 6:
                        Exception e = (Exception) obj;
                        // A missing account is registered, and regist calls login again on
                        // success.
                        if (e instanceof AccountNotExistsException) {
                            regist();
                        } else if (e instanceof PasswordNotOKException) { // 由于密码不成功导致登录失败

                            // See errorTime for how retries and the forgot-password prompt
                            // alternate.
                            if (errorTime < 1) {
                                errorTime++;
                                passWordDialog();
                            } else {
                                errorTime = -10;
                                showdialog(R.string.text_forget_pass, 0);
                            }
                        } else if (e instanceof MobileFormException) {
                            ToastUtils.show(context, R.string.text_please_login);
                        } else if (e instanceof BaseException) {
                            ToastUtils.show(context, R.string.text_please_login);
                        }
                        break;
                    default:
                        break;
                }
            }

        });
    }

    /**
     * The positive slot carries the cancel label and closes the activity; the negative slot
     * carries confirm and checks the entered box password.
     */
    private void passWordDialog() {
        customBuilder = new CustomAlertDialog.Builder(getActivity());
        customBuilder.setTitle(R.string.text_box_pass);
        customBuilder.setPositiveButton(R.string.text_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
        customBuilder.setNegativeButton(R.string.text_confirm,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // An empty entry is rejected as too short. An entry over 20 characters is
                        // rejected before trimming, so 21 characters with a trailing space still
                        // fails. Otherwise the trimmed text is saved as boxlp and login runs
                        // again.
                        dialogInput.dismiss();
                        if (customBuilder.getEditString() == null
                                || customBuilder.getEditString().equals("")) {
                            ToastUtils.show(getActivity(), getResources().getString(R.string.text_pass_too_short));
                            customBuilder.setEditString("");
                        } else {
                            if (customBuilder.getEditString().length() > 20) {
                                ToastUtils.show(getActivity(), getResources().getString(R.string.text_pass_too_long));
                                customBuilder.setEditString("");
                            } else {
                                String pass = customBuilder.getEditString().trim();
                                SharedPreferences.Editor ed = settings.edit();
                                ed.putString("boxlp", pass);
                                ed.commit();
                                login();
                            }
                        }
                    }
                });
        dialogInput = customBuilder.create(DialogType.InputDialog);
        // Opens the soft keyboard for the input field once the dialog is visible.
        dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialogInput.show();
    }

    /**
     * Shows a notice whose confirm action depends on type: 0 reopens the password dialog, 1 closes
     * the activity, 2 opens Wi-Fi settings. Only type 2 adds a cancel button, which returns the
     * pager to page 0.
     */
    private void showdialog(int string, final int type) {
        customBuilder = new CustomAlertDialog.Builder(getActivity());
        customBuilder.setTitle(getResources().getString(R.string.warm_prompt))
                .setMessage(string);
        customBuilder.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        switch (type) {
                            case 0: // 盒子密码不正确
                                passWordDialog();
                                break;
                            case 1:
                                getActivity().finish();
                                break;
                            case 2:
                                Intent wifiSettingsIntent = new Intent(
                                        "android.settings.WIFI_SETTINGS");
                                startActivity(wifiSettingsIntent);
                                break;
                            default:
                                break;
                        }
                    }
                });
        if (type == 2) {
            customBuilder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            GlobalVariable.guideViewPager.setCurrentItem(0, false);
                        }
                    });
        }
        dialogInput = customBuilder.create(DialogType.Common);
        dialogInput.show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isFrgVisible = isVisibleToUser;
        // Leaving the page stops Cooee sending and closes the listening socket, so no attempt runs
        // in the background.
        if (!isVisibleToUser) {
            if (isContinue) {
                clockSocket();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void regist() {
        // Registers the current username as mobile with the mobile-plus-suffix password that login
        // falls back to, stamped with the current time in milliseconds.
        String mobile = GlobalVariable.mSmartService.mApi.getCurUsername();
        final User u = new User();
        u.setMobile(mobile);
        u.setPassword(mobile + "sylarex");
        u.setOrigin("思想者");
        u.setType("1");
        u.setCreateTime(System.currentTimeMillis());
        u.setUpdateTime(System.currentTimeMillis());
        u.setOfLoginName(mobile);
        u.setStatus("0");
        mUserEntity.registAccount(u, new UserEntity.IEntityNotifyCallbk() {
            @Override
            public void onEvent(int what, Object obj) {
                switch (what) {
                    // Event 1 means the account was created, so login runs again with the default
                    // password.
                    case 1:// 注册完成
                        login();
                        break;
                    case 2:// 注册失败
                        Exception e = (Exception) obj;
                        if (e instanceof MobileAreadyExistsException) { // 手机号已经存在

                        } else if (e instanceof MobileFormException) {

                        } else if (e instanceof BaseException) {

                        }
                        // Every registration failure, whatever its type, ends in the same
                        // please-login toast.
                        ToastUtils.show(context, R.string.text_please_login);
                        break;
                    default:
                        break;
                }
            }

        });
    }

    private void startSmartLink() {
        // The listener thread is started only when none is alive, so repeated presses do not bind
        // port 8300 twice.
        if (mSocketThread == null || !mSocketThread.isAlive()) {
            mSocketThread = new MyThread();
            mSocketThread.start();
        }
        Log.e("AirKisss", " isContinue:" + isContinue);
        // The sender starts only when none is running. SSID and password are captured here, so
        // edits made while it sends are ignored.
        if (isContinue == false) {
            isContinue = true;
            SimpleHUD.showLoadingMessage(getActivity(), getResources().getString(R.string.text_requesting), true);
            final String ssid = wifiName;
            final String password = pwd.getText().toString();
            Cooee.SetPacketInterval(8);
            mThread = null;
            mThread = new Thread() {
                public void run() {
                    // Sends the SSID, password and local IP about every 500 ms until isContinue is
                    // cleared.
                    while (isContinue) {
                        Cooee.send(ssid, password, mLocalIp);
                        try {
                            sleep(500);
                        } catch (InterruptedException e) {
                            // An interrupt is only logged; the loop stops only through isContinue.
                            e.printStackTrace();
                        }
                    }
                }
            };
            mThread.start();
        }

    }

    private void clockSocket() {
        // Clearing the flag ends the sender loop. Closing the server socket makes a blocked accept
        // throw, which MyThread treats as an IOException and answers by dismissing the HUD.
        isContinue = false;
        if (serverSocket != null) {
            try {
                serverSocket.close();
                // Nulled only after a successful close, so the next listener thread creates a new
                // socket.
                serverSocket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Accepts a single connection on port 8300, giving up after 90 s without one, and reads the
     * box's report in chunks of up to 128 bytes.
     */
    class MyThread extends Thread {
        public void run() {
            Socket socket = null;
            try {
                serverSocket = new ServerSocket(8300);
                serverSocket.setSoTimeout(90000);// 超过90秒抛出异常
                socket = serverSocket.accept();
                InputStream input = socket.getInputStream();
                byte[] buffer = new byte[128];
                StringBuffer sb = new StringBuffer();
                int len = 0;
                String[] strs;
                // Each chunk is appended trimmed, and the whole buffer is parsed again. A report
                // split across reads is ignored until all four fields have arrived.
                while ((len = input.read(buffer, 0, 128)) != -1) {
                    String str = new String(buffer, 0, len, "UTF-8");
                    sb.append(str.trim());
                    strs = sb.toString().split("#_@#!");
                    // The first data received stops the Cooee sending and closes the listening
                    // socket; the accepted connection stays open.
                    clockSocket();
                    acceptAndSendSocket(sb.toString());
                }
            } catch (SocketTimeoutException e) {
                clockSocket();
                if (context != null && !context.isFinishing()) {
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            SimpleHUD.dismiss();
                            SimpleHUD.showErrorMessage(context, getResources().getString(R.string.text_net_out_time), false);
                        }
                    });
                }
                return;
            } catch (IOException e) {
                // Any other I/O failure, including the close done by clockSocket, only dismisses
                // the HUD.
                if (context != null && !context.isFinishing()) {
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            SimpleHUD.dismiss();
                        }
                    });
                }
                e.printStackTrace();
                return;
            } finally {
                // The accepted connection is closed on every exit path.
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void acceptAndSendSocket(String str) {
        // Runs on the listener thread. The report is split on "#_@#!" into status, serial, IP and
        // port. For example "connect wifi success#_@#!S1#_@#!<ip>#_@#!9000" gives serial S1 and
        // port 9000.
        if (str != null && !str.equals("")) {
            String[] strs = str.split("#_@#!");
            // Fewer than four fields means the report is incomplete, so nothing happens yet;
            // fields beyond the fourth are ignored.
            if (strs.length < 4) {
                return;
            }
            String acceptString = strs[0];
            final String sn = strs[1];
            String acceptIp = strs[2];
            String acceptPort = strs[3];
            if (acceptIp != null && acceptPort != null) {
                // Only this exact status continues to the user hand-off.
                if (acceptString.equals("connect wifi success")) {
                    boolean isSendComplete = startSocket(acceptIp, Integer.parseInt(acceptPort));
                    // The bind is posted to the UI thread because its callback shows dialogs and
                    // toasts.
                    if (isSendComplete && context != null && !context.isFinishing()) {
                        context.runOnUiThread(new Runnable() {
                            public void run() {
                                bindBoxBySN(sn);
                            }
                        });
                    }
                }
            }
        }
    }

    private boolean startSocket(String ip, int port) {
        boolean isSendComplete = false;
        // The result is true once the user info has been written and flushed.
        isSendComplete = sendSocket(ip, port);
        return isSendComplete;
    }

    private boolean sendSocket(String ip, int port) {
        Socket socket = null;
        BufferedReader br = null;
        PrintWriter pw = null;
        boolean isSendComplete = false;
        try {
            // Opens a connection to the address the box reported; any failure while connecting or
            // writing is logged and leaves the result false.
            socket = new Socket(ip, port);
            br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            pw = new PrintWriter(socket.getOutputStream());
            // Missing prefs fall back to fixed defaults.
            String userID = settings.getInt("uid", 71776) + "";
            String userPhone = settings.getString("phone", "13800000000");
            Log.e("sendSocket", " userID:" + userID + " userPhone:" + userPhone);
            // One line of the form uid#_@#!phone#_@#!phone; for uid 42 and phone P it is
            // "42#_@#!P#_@#!P". No reply is read.
            String userInfo = userID + "#_@#!" + userPhone + "#_@#!" + userPhone;
            pw.println(userInfo);
            pw.flush();
            isSendComplete = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Reader, writer and socket are closed in that order whatever happened above.
            try {
                if (br != null) {
                    br.close();
                }
                if (pw != null) {
                    pw.close();
                }
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                SimpleHUD.dismiss();
            }
        }
        return isSendComplete;
    }

    /**
     * 通过sn去绑定盒子
     */
    private void bindBoxBySN(final String sn) {
        // Builds an "assistantBindCmd" request with the box serial, this phone's IP (the Wi-Fi
        // address when on Wi-Fi, otherwise a local address), phone, uid and username, and sends it
        // through unbindBoxes.
        final UnbindBoxParameter parameter = new UnbindBoxParameter();
        parameter.setCommandType("assistantBindCmd");
        final UnbindBoxParameter.Data data = new UnbindBoxParameter.Data();
        data.setDeviceSN(sn);
        if (GatherUtil.isWificonnected(context)) {
            data.setPhoneIP(GatherUtil.getwifiLocalIpAddress(context));
        } else {
            data.setPhoneIP(GatherUtil.getLocalIpAddress());
        }
        // A missing phone becomes the literal text "null", which is also the username fallback.
        String phoneNumber = settings.getString("phone", "null");
        data.setPhoneNumber(phoneNumber);
        data.setUserID(settings.getInt("uid", 7218) + "");
        data.setUserName(settings.getString("username", phoneNumber));
        parameter.setUserInfo(data);
        mUserEntity.unbindBoxes(parameter, new UserEntity.IEntityNotifyCallbk() {
            @Override
            public void onEvent(int what, Object obj) {
                // Event 39 means success: the HUD closes, SBBoxConfigOk is broadcast, and dialog
                // type 1 closes the activity on confirm. Event 40 shows a failure toast.
                switch (what) {
                    case 39:
                        SimpleHUD.dismiss();
                        Intent intent = new Intent();
                        intent.setAction("SBBoxConfigOk");
                        context.sendBroadcast(intent);
                        showdialog(R.string.text_box_tip, 1);
                        break;
                    case 40:
                        ToastUtils.show(context, getResources().getString(R.string.text_delete_secene_fail));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-view tracking, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("AirkissFrg"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AirkissFrg");
    }

    @Override
    public void onDestroy() {
        // Stops the sender and closes the listener before the receiver is unregistered, so neither
        // outlives the fragment.
        clockSocket();
        context.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * The 120 s AirKiss timeout posted on confirm for host types 0 and 1; with no activity
     * attached it does nothing.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (getActivity() != null) {
                SimpleHUD.showErrorMessage(getActivity(), getResources().getString(R.string.text_net_out_time), false);
                GlobalVariable.mThinkerHandle.thinkerAirKissCancel();
            }
        }
    };
}
