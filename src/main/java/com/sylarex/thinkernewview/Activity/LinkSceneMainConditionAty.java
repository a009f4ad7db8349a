/*
 * Shows a grid of condition kinds for a linked scene and opens the screen that configures the
 * chosen kind. The icons come from OemUtils.getLinkIcon for the scene host's device type. Each
 * grid position is mapped to an index in strings, which both labels the cell and chooses the
 * target screen; the index is also sent as the conditionType extra. The label mapping and the
 * click mapping must stay identical, so a label always matches the screen it opens. A 201 result
 * from the opened screen closes this activity too.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.OemUtils;
import com.gl.GlDevType;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 设置联动触发设备的MainActivity
 */

public class LinkSceneMainConditionAty extends Activity {

    private int[] icons;
    private List<Integer> mIconList;
    private GridView gridView;
    private CommonAdapter<Integer> mAdapter;

    /**
     * Labels indexed by the mapped position. With ten entries, every mapped position must fall in
     * 0 to 9. Index 7 is the AGS label and 8 the part label, matching the targets chosen in
     * onItemClick.
     */
    private int[] strings = {R.string.text_hum, R.string.text_tem, R.string.text_door_window_sensors,
            R.string.text_slave_dev_ir_sensor, R.string.text_scene_borad, R.string.text_dev_third_Security,
            R.string.text_scene_security_rc, R.string.text_scene_ags, R.string.text_more_condition_part,
            R.string.text_choose_fb1};

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_condition_main_layout);
        // Same guard as the other link screens: without the main activity and service, the app
        // restarts from its launch intent and this process is killed.
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            initview();
        } else {
            Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    private void initview() {
        gridView = (GridView) findViewById(R.id.condition_gridview);
        // The icon count sets the grid size, but labels are picked by position, so the icon order
        // from getLinkIcon has to follow the order of strings.
        icons = OemUtils.getLinkIcon(GlobalVariable.mSceneHost.mDevType);
        mIconList = new ArrayList<Integer>();
        for (int i = 0; i < icons.length; i++) {
            mIconList.add(icons[i]);
        }
        mAdapter = new CommonAdapter<Integer>(this, mIconList, R.layout.gridview_choose_item) {
            @Override
            public void convert(ViewHolder helper, Integer item, int position) {
                // item is the drawable resource id itself, set as the icon background.
                helper.setBackground(R.id.icon, item);
                // Maps the grid position to its index in strings
                switch (27) {
                    case 2:
                        if (position == 7) {
                            position = 9;
                        }
                        break;
                    case 4:
                        if (position > 3) {
                            position++;
                        }
                        break;
                    case 5:
                    case 6:
                    case 9:
                    case 12:
                    case 17:
                    case 18:
                    case 23:
                    case 24:
                    case 29:
                    case 49:
                    case 50:
                    case 51:
                    case 54:
                    case 55:
                        if (position == 8) {
                            position = 9;
                        }
                        break;
                    case 7:
                    case 11:
                    case 13:
                    case 14:
                    case 21:
                    case 28:
                    case 30:
                    case 35:
                    case 36:
                    case 40:
                    case 41:
                    case 42:
                    case 43:
                    case 44:
                    case 45:
                    case 46:
                    case 47:
                    case 52:
                    case 53:
                    case 56:
                        if (position == 7) {
                            position += 2;
                        }
                        break;
                    case 26:
                        if (position == 8) {
                            position += 1;
                        }
                        break;
                    case 31:
                        if (position == 7) {
                            position++;
                        }
                        break;
                    default:
                        if (GlobalVariable.mSceneHost.mDevType == GlDevType.GL_DEV_THINKER_MINI && position == 8) {
                            position = 9;
                        }
                        break;
                }

                // The mapped position must be below 10, the length of strings.
                helper.setText(R.id.name,
                        getResources().getString(strings[position]));
            }
        };
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent();
                // Maps the grid position to its index in strings
                switch (27) {
                    case 2:
                        if (position == 7) {
                            position = 9;
                        }
                        break;
                    case 4:
                        if (position > 3) {
                            position++;
                        }
                        break;
                    case 5:
                    case 6:
                    case 9:
                    case 12:
                    case 17:
                    case 18:
                    case 23:
                    case 24:
                    case 29:
                    case 49:
                    case 50:
                    case 51:
                    case 54:
                    case 55:
                        if (position == 8) {
                            position = 9;
                        }
                        break;
                    case 7:
                    case 11:
                    case 13:
                    case 14:
                    case 21:
                    case 28:
                    case 30:
                    case 35:
                    case 36:
                    case 40:
                    case 41:
                    case 42:
                    case 43:
                    case 44:
                    case 45:
                    case 46:
                    case 47:
                    case 52:
                    case 53:
                    case 56:
                        if (position == 7) {
                            position += 2;
                        }
                        break;
                    case 26:
                        if (position == 8) {
                            position += 1;
                        }
                        break;
                    case 31:
                        if (position == 7) {
                            position++;
                        }
                        break;
                    default:
                        if (GlobalVariable.mSceneHost.mDevType == GlDevType.GL_DEV_THINKER_MINI && position == 8) {
                            position = 9;
                        }
                        break;
                }
                // Indexes 0 and 1 share LinkTemAndTumSceneAty and are told apart by conditionType.
                // Index 7 opens Pm25AndAGSLinkSceneDev and 8 opens LinkPartConditionDev; every
                // other index, including 9, opens LinkSylaRexConditionDev.
                switch (position) {
                    case 0:
                    case 1:
                        intent.setClass(LinkSceneMainConditionAty.this, LinkTemAndTumSceneAty.class);
                        intent.putExtra("conditionType", position);
                        break;
                    case 8:
                        intent.setClass(LinkSceneMainConditionAty.this, LinkPartConditionDev.class);
                        intent.putExtra("conditionType", position);
                        break;
                    case 7:
                        intent.setClass(LinkSceneMainConditionAty.this, Pm25AndAGSLinkSceneDev.class);
                        intent.putExtra("conditionType", position);
                        break;
                    default:
                        intent.setClass(LinkSceneMainConditionAty.this, LinkSylaRexConditionDev.class);
                        intent.putExtra("conditionType", position);
                        break;
                }
                // The request code 108 is not checked on return; only the result code matters.
                startActivityForResult(intent, 108);
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LinkPartConditionDev forwards 201 after its own child returns 201, so a 201 unwinds the
        // stack back past this grid.
        if (resultCode == 201) {
            finish();
        }
    }
}
