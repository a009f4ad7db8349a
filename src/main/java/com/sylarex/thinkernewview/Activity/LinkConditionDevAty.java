/*
 * Offers three rows, each opening a chooser with startActivityForResult and passing the chooser's
 * outcome back to whoever opened this screen. The temperature row first compares the room list
 * against the current scene host and shows a toast instead when no room belongs to it.
 * onActivityResult looks only at the result code: 70 is forwarded as 55 with the chooser's data,
 * 71 is forwarded unchanged without data, and any other code keeps this screen open.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.RoomInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

// 智能家居设备更多选择
public class LinkConditionDevAty extends Activity {

    /**
     * Lists three condition sources (temperature, third-party and Sylarex devices). Each one
     * opens a chooser for a result.
     */
    ViewBar topbar;
    private RelativeLayout tempertureRL;
    private RelativeLayout thirdRL;
    private RelativeLayout sylarexRL;
    /**
     * Read once in initView and used by the temperature click.
     */
    private ArrayList<RoomInfo> roomInfos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_condition_dev);

        // Without a running main screen or the shared service, the app restarts from its launch
        // intent in a new task and this process is killed, so initView never runs.
        if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
            Intent i = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            initView();
        }
    }

    private void initView() {
        tempertureRL = (RelativeLayout) findViewById(R.id.temperture);
        thirdRL = (RelativeLayout) findViewById(R.id.third);
        sylarexRL = (RelativeLayout) findViewById(R.id.sylarex);
        topbar = (ViewBar) findViewById(R.id.condition_dev_topbar);
        topbar.setLeftClick(new ViewBar.LeftListener() {
            @Override
            public void leftClick() {
                LinkConditionDevAty.this.finish();
            }
        });
        roomInfos = GlobalVariable.mRoomsHandle.getRoomList();
        tempertureRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the MD5 of every room hosted elsewhere; only the size of this list is
                // used below.
                String hostMd5 = MD5Generator.bytes2String(
                        GlobalVariable.mSceneHost.getDevMd5()).trim();
                List<String> mMD5 = new ArrayList<>();
                for (int i = 0; i < roomInfos.size(); i++) {
                    String roomMd5 = MD5Generator.bytes2String(roomInfos.get(i)
                            .getHostDevMd5()).trim();
                    if (!roomMd5.equals(hostMd5)) {
                        mMD5.add(roomMd5);
                    }
                }
                // no room belongs to the current scene host
                if (mMD5.size() == roomInfos.size()) {
                    // Example: with 3 rooms and none on the scene host, 3 entries are collected, 3
                    // == 3, and the toast shows; if one room matches, 2 != 3 and the room chooser
                    // opens. An empty room list also gives 0 == 0 and shows the toast.
                    Toast.makeText(LinkConditionDevAty.this, R.string.text_host_no_have_room,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(LinkConditionDevAty.this, LinkChooseRoomAty.class);
                    startActivityForResult(intent, 69);
                }
            }
        });
        thirdRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LinkConditionDevAty.this, LinkScneThirdDevChooseAty.class);
                startActivityForResult(intent, 71);
            }
        });
        sylarexRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(LinkConditionDevAty.this, LinkGLDevChooseAty.class);
                startActivityForResult(intent1, 56);
            }
        });


    }

    /**
     * The request code is not inspected, so a given result code is handled the same way whichever
     * of the three choosers sent it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 70) {
            this.setResult(55, data);
            this.finish();
        } else if (resultCode == 71) {
            // Only the code is passed on; the chooser's data Intent is not forwarded.
            this.setResult(71);
            this.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens analytics page and duration tracking, closed by the matching calls in onPause.
        MobclickAgent.onPageStart("LinkConditionDevAty"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LinkConditionDevAty");
        MobclickAgent.onPause(this);
    }
}
