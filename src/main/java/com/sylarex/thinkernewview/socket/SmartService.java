/*
 * Android service that loads the native library, builds the com.gl Api with the configured address
 * and ports, and hooks each library handle it uses to an app-side observer. onCreate copies IP and
 * ports from GlobalVariable and calls init, which may adjust them before creating the Api. Each
 * handle is then taken from the Api, published in GlobalVariable and initialised with its
 * observer. The service stores itself in GlobalVariable.mSmartService only after all of these are
 * set, bound clients get it through ServiceBind, and onDestroy stops the Api's networking.
 */
package com.sylarex.thinkernewview.socket;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.AndroidEventLoop;
import com.gl.AndroidThreadLauncher;
import com.gl.Api;
import com.gl.EventLoop;
import com.gl.GlDeviceHandle;
import com.gl.GlMacroHandle;
import com.gl.GlPlugHandle;
import com.gl.GlRoomsHandle;
import com.gl.GlSecurityHandle;
import com.gl.GlThinkerHandle;
import com.gl.GlUserHandle;
import com.gl.ThreadLauncher;

public class SmartService extends Service {

    /**
     * Connection settings are copied from GlobalVariable in onCreate and may be overridden in init
     * before they are passed to Api.createApi.
     */
    private String IP = null;
    private short serverPort;
    private short localPort;
    private GlDeviceHandle deviceSerive;
    private GlPlugHandle plugSerivce;
    private GlMacroHandle macroSerive;
    private GlRoomsHandle roomsSerive;
    private GlSecurityHandle securitySerive;
    private GlThinkerHandle thinkerSerive;
    /**
     * Test switch read in init; while it is false, no branch changes the ports or IP.
     */
    private boolean istest = false;
    public Api mApi;
    public DeviceHandle deviceHandle;
    public GlUserHandle userSerive;
    public UserHandle userHandle;

    /**
     * Passed to createApi; only the case 32 branch assigns it, and otherwise it keeps the default
     * false.
     */
    private boolean isJuAnTai;


    static {
        // Runs when the class initialises, so the native library is loaded before onCreate builds
        // the Api.
        System.loadLibrary("mx3_android");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before init, which reads these values and may override them.
        IP = GlobalVariable.IP;
        localPort = GlobalVariable.localPort;
        serverPort = GlobalVariable.serverPort;
        init();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new Binder, but every one hands back this same service instance,
        // which only in-process clients can use.
        return new ServiceBind();
    }

    public class ServiceBind extends Binder {
        public SmartService getSmartService() {
            return SmartService.this;
        }
    }

    private void init() {
        // Company code fixed at build time selects the port settings
        switch (27) {
            case 14:
            case 16:
            case 19:
            case 30:
            case 33:
                localPort = 9500;
                break;
            case 32:
                if (istest) {
                    serverPort = 9603;
                }
                isJuAnTai = false;
                break;
            case 37:
                if (istest) {
                    serverPort = 9608;
                }
                break;
            default:
                if (istest) {
                    serverPort = 9608;
                    IP = "203.0.113.10";
                }
                break;
        }
        // The main event loop and separate launchers for receiving, sending and database work are
        // all handed to createApi.
        EventLoop mainThread = new AndroidEventLoop();
        ThreadLauncher receiverThreadLauncher = new AndroidThreadLauncher();
        ThreadLauncher senderThreadLauncher = new AndroidThreadLauncher();
        ThreadLauncher dbThreadLauncher = new AndroidThreadLauncher();

        Log.e("SmartService", " IP:" + IP + " companyType:" + GlobalVariable.companyType.ordinal()
                + " serverPort:" + serverPort + " localPort:" + localPort + " isJuAnTai:" + isJuAnTai);
        // The app's private files directory is passed to the Api. companyType is passed as well,
        // and its ordinal is logged above.
        mApi = Api.createApi(this.getFilesDir().getAbsolutePath(), mainThread, receiverThreadLauncher, senderThreadLauncher,
                dbThreadLauncher, IP,serverPort,localPort,true,isJuAnTai,GlobalVariable.companyType);
        // Each handle below follows the same steps: take it from mApi, publish it in
        // GlobalVariable, then init it with a new observer. Only deviceHandle and userHandle are
        // also kept in fields of this service.
        plugSerivce =mApi.observerPlugHandle();
        GlobalVariable.mPlugHandle = plugSerivce;
        GlobalVariable.mPlugHandle.init(new PlugHandle().glPlugHandleObserver);

        deviceSerive = mApi.observerDeviceHandle();
        GlobalVariable.mDeviceHandle = deviceSerive;
        // DeviceHandle is the only observer built with a reference to this service.
        deviceHandle = new DeviceHandle(SmartService.this);
        GlobalVariable.mDeviceHandle.init(deviceHandle.glDeviceHandleObserver);

        macroSerive = mApi.observerMacroHandle();
        GlobalVariable.mMacroHandle = macroSerive;
        GlobalVariable.mMacroHandle.macroInit(new MacroHandle().glMacroHandleObserver);

        roomsSerive = mApi.observerRoomsHandle();
        GlobalVariable.mRoomsHandle = roomsSerive;
        GlobalVariable.mRoomsHandle.init(new RoomsHandle().glRoomsHandleObserver);

        securitySerive = mApi.observerSecurityHandle();
        GlobalVariable.mSecurityHandle = securitySerive;
        GlobalVariable.mSecurityHandle.securityInit(new SecurityHandle().glSecurityHandleObserver);

        thinkerSerive = mApi.observerThinkerHandle();
        GlobalVariable.mThinkerHandle = thinkerSerive;
        GlobalVariable.mThinkerHandle.thinkerInit(new ThinkerHandle().glThinkerHandleObserver);
        GlobalVariable.mSingleHandle = mApi.observerSingleHandle();
        GlobalVariable.mSingleHandle.init(new SingleHandle().glSingleHandleObserver);

        GlobalVariable.mDebugHandle = mApi.observerDebugHandle();
        GlobalVariable.mDebugHandle.init(new DebugHandle().glDebugHandleObserver);

        GlobalVariable.mLocationHandle = mApi.observerLocationHandle();
        GlobalVariable.mLocationHandle.init(new LocationHandle());

        GlobalVariable.mSlaveHandle = mApi.observerSlaveHandle();
        // SlaveHandler reaches back to mApi through GlobalVariable.mSmartService, which is
        // assigned a few lines below.
        GlobalVariable.mSlaveHandle.init(new SlaveHandler());

        userSerive = mApi.observerUserHandle();
        GlobalVariable.mUserHandle = userSerive;
        userHandle = new UserHandle();
        GlobalVariable.mUserHandle.init(userHandle.glUserHandleObserver);
        // Published last, after every handle in init has been initialised.
        GlobalVariable.mSmartService = this;
    }

    @Override
    public void onDestroy() {
        // Stops the Api's networking before the service itself is torn down.
        mApi.networkStop();
        super.onDestroy();
    }
}
