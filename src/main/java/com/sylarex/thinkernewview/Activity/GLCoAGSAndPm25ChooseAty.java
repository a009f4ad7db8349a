/*
 * Lists the bound and temporary devices of one type, either PM2.5 or CO gas sensors, as chosen by
 * the boolean extra "isPm25". It returns the tapped device's getDevMd5 value to the caller under
 * the extra "md5". If the main screen or shared service is missing, the app is relaunched instead.
 * getDevs fills devlist once, and the CommonAdapter renders it with a status label and an icon for
 * each link state. A tap finishes the screen with result code 103 in PM2.5 mode, or 104 otherwise.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DevInfo;
import com.gl.GlDevType;

import java.util.ArrayList;

public class GLCoAGSAndPm25ChooseAty extends Activity {

    private CommonAdapter<DevInfo> mAdapter;
    private ListView mListview;
    /**
     * Filled once by getDevs, this is both the adapter's data and the list the click handler
     * indexes, so row positions map directly onto it.
     */
    private ArrayList<DevInfo> devlist = new ArrayList<DevInfo>();

    private ViewBar topbar;
    /**
     * True selects GL_DEV_PM25 devices and false selects GL_DEV_COGAS. When the extra is absent,
     * it defaults to false, which gives the gas list.
     */
    private boolean isPm25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_slave_choose);

        // Without the main screen or the shared service, this restarts the app from its launch
        // intent and ends the process, so the list is never built.
        if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(
                    getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            topbar = (ViewBar) findViewById(R.id.topbar);
            topbar.setrightTextIsvisible(false);
            // Must be read before getDevs runs, because getDevs filters on it.
            isPm25 = getIntent().getBooleanExtra("isPm25", false);
            mListview = (ListView) findViewById(R.id.listview);
            getDevs();

            mAdapter = new CommonAdapter<DevInfo>(this, devlist, R.layout.room_device_choose) {

                @Override
                public void convert(ViewHolder helper, DevInfo item, int position) {
                    if (item != null) {

                        helper.setText(R.id.name, item.getDevName());
                        switch (item.getDevLinkState()) {
                            case DEV_CONNECT_LOCAL:
                                helper.setText(R.id.status, getResources().getString(R.string.text_local));
                                if (item.getDevType() == GlDevType.GL_DEV_PM25) {
                                    helper.setImageResource(R.id.icon, R.drawable.pm25_local);
                                } else if (item.getDevType() == GlDevType.GL_DEV_COGAS) {
                                    helper.setImageResource(R.id.icon, R.drawable.gas_local);
                                }
                                break;
                            case DEV_CONNECT_NOT_YET:
                                helper.setText(R.id.status, getResources().getString(R.string.text_offline));
                                if (item.getDevType() == GlDevType.GL_DEV_PM25) {
                                    helper.setImageResource(R.id.icon, R.drawable.pm25_offline);
                                } else if (item.getDevType() == GlDevType.GL_DEV_COGAS) {
                                    helper.setImageResource(R.id.icon, R.drawable.gas_offline);
                                }
                                break;
                            case DEV_CONNECT_REMOTE:
                                helper.setText(R.id.status, getResources().getString(R.string.text_remote));
                                if (item.getDevType() == GlDevType.GL_DEV_PM25) {
                                    helper.setImageResource(R.id.icon, R.drawable.pm25_remote);
                                } else if (item.getDevType() == GlDevType.GL_DEV_COGAS) {
                                    helper.setImageResource(R.id.icon, R.drawable.gas_remote);
                                }
                                break;
                            case DEV_NEED_BIND_AGAIN:
                                helper.setText(R.id.status, "???");
                                break;
                        }
                    }
                }
            };
            mListview.setAdapter(mAdapter);
            mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Intent intent = new Intent();
                    // The click position indexes devlist directly, because the adapter displays
                    // that same list in the same order.
                    intent.putExtra("md5", devlist.get(position).getDevMd5());
                    if (isPm25) {
                        // The caller tells the two modes apart by this code: 103 after a PM2.5
                        // pick, 104 after a gas pick.
                        setResult(103, intent);
                    } else {
                        setResult(104, intent);
                    }
                    finish();
                }
            });
        }
    }

    private void getDevs() {

        // A null result leaves devlist empty, so the screen shows an empty list. Otherwise each
        // device is checked once against the type selected by isPm25, keeping the source order.
        ArrayList<DevInfo> list = GlobalVariable.mDeviceHandle.getBindAndTempDevList();
        if (list != null) {
            for (DevInfo devInfo : list) {
                if (isPm25) {
                    if (devInfo.mDevType == GlDevType.GL_DEV_PM25) {
                        devlist.add(devInfo);
                    }
                } else {
                    if (devInfo.mDevType == GlDevType.GL_DEV_COGAS) {
                        devlist.add(devInfo);
                    }
                }
            }
        }
    }
}
