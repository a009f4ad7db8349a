/*
 * Splash screen that prepares shared settings and global state, picks the server address and then
 * opens the next screen after a short delay. The switch on the constant 27 takes its case 27,
 * which stores a fixed IP with server port 8608 and local port 9200 before calling startMain. The
 * default branch would instead read the saved address and run two IP lookups through getIp. Their
 * callbacks feed IpResultFeekBack, where the first usable answer, or the last answer once both
 * have failed, sets the address and calls startMain unless a start is already under way. startMain
 * sets isstart and chooses among the guide, lock and main screens.
 */
package com.sylarex.thinkernewview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.sylarex.thinkernewview.Activity.FirstUseGuideAty;
import com.sylarex.thinkernewview.Activity.SafeLockActivity;
import com.sylarex.thinkernewview.Interface.GetIpHttpResultListener;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.DevInfoUtils;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.GetOverSeasServiceIpUtils;
import com.sylarex.thinkernewview.util.GetServiceIpUtils;
import com.sylarex.thinkernewview.util.OemUtils;
import com.google.firebase.messaging.FirebaseMessaging;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class SplansAty extends Activity {
    Handler handler = new Handler();
    private GetServiceIpUtils ipUtils;
    private GetOverSeasServiceIpUtils ipUtils1;
    private IpResultFeekBack ipResultFeekBack;
    private long startTime, endTime;
    private boolean isstart;
    /**
     * hasGetsuccess stops later callbacks after one good answer; ip1HasCome and ip2HasCome record,
     * by callback type, which lookup has replied.
     */
    private boolean hasGetsuccess, ip1HasCome, ip2HasCome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        GatherUtil.registTpush(this.getApplication());
        GlobalVariable.isNormalStart = true;
        setContentView(R.layout.splash_aty);
        // 初始换SharedPreferences
        GlobalVariable.settings = getSharedPreferences("SylaRexXML",
                Context.MODE_PRIVATE);
        OemUtils.initCompanyType();
        GatherUtil.language();
        GatherUtil.calculateScreen(this);
        ipResultFeekBack = new IpResultFeekBack();
        // company type this build is made for
        switch (27) {
            case 41:
                startMainActivity("203.0.113.7", (short) 8608, (short) 9200);
                break;
            case 32:
                startMainActivity("203.0.113.3", (short) 8603, (short) 9300);
                break;
            case 37:
                startMainActivity("203.0.113.5", (short) 8608, (short) 9200);
                break;
            case 39:
                startMainActivity("203.0.113.6", (short) 8608, (short) 9200);
                break;
            case 27:
                // This is the case that runs: startMainActivity passes 1600, and since 1600 is not
                // above 1600 the launch waits 800 ms.
                startMainActivity("203.0.113.2", (short) 8608, (short) 9200);
                break;
            case 45:
                startMainActivity("203.0.113.9", (short) 8608, (short) 9200);
                break;
            case 34:
                startMainActivity("203.0.113.4", (short) 8608, (short) 9600);
                break;
            case 51:
                startMainActivity("203.0.113.10", (short) 8608, (short) 9200);
                break;
            case 1:
                startMainActivity("203.0.113.1", (short) 8608, (short) 9400);
                break;
            case 42:
                startMainActivity("203.0.113.8", (short) 8608, (short) 9200);
                break;
            default:
                // Values saved by an earlier lookup, read from the settings opened above, with the
                // given defaults when nothing was saved yet.
                GlobalVariable.serverPort = (short) GlobalVariable.settings.getInt("NewserverPort", 8608);
                GlobalVariable.IP = GlobalVariable.settings.getString("IP", "203.0.113.11");
                GlobalVariable.localPort = (short) 9200;
                getIp();
                break;
        }

        // This runs before the next screen starts, since startMain only posts the launch for at
        // least 300 ms later.
        GlobalVariable.mRemoteNameArray = getResources().getStringArray(R.array.remote_type);
    }

    private void getIp() {
        startTime = System.currentTimeMillis();
        ipUtils = new GetServiceIpUtils(getApplicationContext(), ipResultFeekBack);
        switch (27) {
            case 48:
                break;
            default:
                ipUtils1 = new GetOverSeasServiceIpUtils(getApplicationContext(), ipResultFeekBack);
                ipUtils1.execute(" ");
                break;
        }
        ipUtils.execute("");

    }

    private void startMainActivity(String ip, short serverPort, short localSocketPort) {
        GlobalVariable.IP = ip;
        GlobalVariable.serverPort = serverPort;
        GlobalVariable.localPort = localSocketPort;
        startMain(1600);
    }

    /**
     * A 2000 ms countdown whose finish calls startMain(2000), which gives the short 300 ms wait;
     * startMain cancels it whenever a start comes from elsewhere.
     */
    private CountDownTimer timer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            startMain(2000);
        }
    };

    /**
     * 注册tencentpush
     */
    private void registerPush() {
        // Mainland users register with Tencent push; others turn on Firebase Messaging auto-init.
        if (DevInfoUtils.isMainLandUser(this)) {
            GatherUtil.registTpush(this.getApplication());
        } else {
            // When this parameter is enabled, the FirebaseMessaging library
            // generates a new registration token whenever it is needed, such as
            // when the token is deleted or the backup is restored on a new
            // device.
            // When disabled, a new registration token cannot be generated,
            // unless required for Sender ID migration.
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        }
    }

    /**
     * 启动MainActivity
     */
    private void startMain(long useTime) {
        // Stops the fallback timer and clears both lookups' listeners; isstart then blocks
        // IpResultFeekBack from starting again.
        timer.cancel();
        if (ipUtils != null) {
            ipUtils.setListener(null);
        }
        if (ipUtils1 != null) {
            ipUtils1.setListener(null);
        }
        isstart = true;
        // Waits 300 ms when more than 1600 ms have already passed, else 800 ms: an elapsed time of
        // 2500 gives 300, and 900 gives 800.
        final long time = useTime > 1600 ? 300 : 800;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent in = new Intent();
                // Order of precedence: the OEM first-use guide, then the lock screen when the
                // "isopen" setting is true, else MainActivity.
                if (OemUtils.showFirstGuide()) {
                    in.setClass(SplansAty.this, FirstUseGuideAty.class);
                } else if (GlobalVariable.settings.getBoolean("isopen", false)) {
                    in.setClass(SplansAty.this, SafeLockActivity.class);
                } else {
                    in.setClass(SplansAty.this, MainActivity.class);
                }
                startActivity(in);
                SplansAty.this.finish();
            }
        }, time);
    }

    class IpResultFeekBack implements GetIpHttpResultListener {
        @Override
        public void getIpCallback(String result, int type) {
            // Both lookups report here; the lock on this listener keeps their updates to the flags
            // from interleaving.
            synchronized (this) {
                Log.e("SplansAty", "hasGetsuccess:" + hasGetsuccess + "type:" + type + " result:" + result);
                if (!hasGetsuccess) {
                    if (type == 0) {
                        ip1HasCome = true;
                    } else {
                        ip2HasCome = true;
                    }
                    // A failure is ignored until both lookups have replied; after that the last
                    // failure still goes on, so the start is not held up.
                    if (result.equals(getString(R.string.text_get_share_fail)) && (!(ip1HasCome && ip2HasCome))) {
                        return;
                    }
                    // Only a real answer sets hasGetsuccess, which makes the outer check drop
                    // every later callback.
                    if (!result.equals(getString(R.string.text_get_share_fail))) {
                        hasGetsuccess = true;
                    }
                    try {
                        // Text that fails to parse is caught and the earlier IP and port stay in
                        // place; if host parses but port does not, only IP has changed.
                        JSONObject obj = new JSONObject(result);
                        GlobalVariable.IP = obj.getString("host");
                        // A port above 32767 wraps in the short cast, so 40000 becomes -25536, and
                        // that negative value is what gets saved.
                        GlobalVariable.serverPort = (short) obj.getInt("port");
                        SharedPreferences.Editor ed = GlobalVariable.settings.edit();
                        ed.putString("IP", GlobalVariable.IP);
                        ed.putString("region", obj.getString("region"));
                        ed.putInt("NewserverPort",
                                (int) GlobalVariable.serverPort);
                        ed.commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    endTime = System.currentTimeMillis();
                    // isstart blocks a start here when one has already been posted.
                    if (!isstart) {
                        startMain(endTime - startTime);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the Umeng page record named "SplashAty" and the session started in onResume.
        MobclickAgent.onPageEnd("SplashAty");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the splash cannot be left before it launches the next screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
