/*
 * Lets the user choose which channel (1 to 4) of the FB1 device in mLinkSceneData.linkGLDevChoose
 * drives a link condition. The title shows the device's slave name, and rows for channels the
 * device type lacks are hidden. Row and checkbox taps keep exactly one channel checked and store
 * it in chooseRoad. The right bar button opens LinkDoorAndIRSceneAty with conditionType 9 and the
 * chosen channel as partTrigger. If that screen returns 201, this one returns 201 too and closes.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;

public class Fb1LinkConditionChoose extends Activity implements View.OnClickListener {
    private ViewBar titleBar;
    private CheckBox iO1icon, iO2icon, iO3icon, iO4icon;
    private TextView fbAName, fbBName, fbCName, fbDName;
    private RelativeLayout rlA, rlB, rlC, rlD;
    /**
     * One-based, unlike the zero-based road in ExtraAddIoDevAty; it defaults to 1 to match the
     * first checkbox, which starts checked.
     */
    private int chooseRoad = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb1_link_condition_choose_layout);
        titleBar = (ViewBar) findViewById(R.id.viewbar);
        // linkGLDevChoose and its base device must be set before this screen opens, because both
        // the title and the type switch read them.
        titleBar.settilteText(GlobalVariable.mLinkSceneData
                .linkGLDevChoose.getglSlavebaseDev()
                .getSlaveName());
        initView();
        titleBar.setRightClick(new ViewBar.RightListener() {
            @Override
            public void rightClick() {
                Intent intent = new Intent(Fb1LinkConditionChoose.this, LinkDoorAndIRSceneAty.class);
                intent.putExtra("conditionType", 9);
                intent.putExtra("partTrigger", chooseRoad);
                // Request code 108. onActivityResult reacts only to the result code, so the
                // request code is not checked there.
                startActivityForResult(intent, 108);
            }
        });
    }

    private void initView() {
        iO1icon = (CheckBox) findViewById(R.id.io_1_icon);
        iO2icon = (CheckBox) findViewById(R.id.io_2_icon);
        iO3icon = (CheckBox) findViewById(R.id.io_3_icon);
        iO4icon = (CheckBox) findViewById(R.id.io_4_icon);

        fbAName = (TextView) findViewById(R.id.text_io_a_name);
        fbBName = (TextView) findViewById(R.id.text_io_b_name);
        fbCName = (TextView) findViewById(R.id.text_io_c_name);
        fbDName = (TextView) findViewById(R.id.text_io_d_name);

        rlA = (RelativeLayout) findViewById(R.id.rl_a);
        rlB = (RelativeLayout) findViewById(R.id.rl_b);
        rlC = (RelativeLayout) findViewById(R.id.rl_c);
        rlD = (RelativeLayout) findViewById(R.id.rl_d);
        // The first checkbox starts checked so the screen matches chooseRoad's default of 1.
        iO1icon.setChecked(true);
        iO2icon.setClickable(false);
        iO3icon.setClickable(false);
        iO4icon.setClickable(false);
        // Two-channel types hide rows C and D, and three-channel types hide row D. Any other type
        // keeps all four rows and gives the first three boxes the io_checkbox_style background.
        switch (GlobalVariable.mLinkSceneData.linkGLDevChoose.getglSlavebaseDev().mSlaveType) {
            case FB1_2:
            case FB1_NEUTRAL_2:
                findViewById(R.id.rl_c).setVisibility(View.GONE);
                findViewById(R.id.rl_d).setVisibility(View.GONE);
                fbCName.setVisibility(View.GONE);
                fbDName.setVisibility(View.GONE);
                break;
            case FB1_3:
            case FB1_NEUTRAL_3:
                findViewById(R.id.rl_d).setVisibility(View.GONE);
                fbDName.setVisibility(View.GONE);
                break;
            default:
                iO1icon.setBackgroundResource(R.drawable.io_checkbox_style);
                iO2icon.setBackgroundResource(R.drawable.io_checkbox_style);
                iO3icon.setBackgroundResource(R.drawable.io_checkbox_style);
                break;
        }
        iO1icon.setOnClickListener(this);
        iO2icon.setOnClickListener(this);
        iO3icon.setOnClickListener(this);
        iO4icon.setOnClickListener(this);
        rlA.setOnClickListener(this);
        rlB.setOnClickListener(this);
        rlC.setOnClickListener(this);
        rlD.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes 201 on up the chain. Any other result leaves this screen open so the user can
        // choose another channel.
        if (resultCode == 201){
            this.setResult(201);
            this.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // A checkbox and its row map to the same choice. Tapping a checkbox that is already
        // checked toggles it off, but setChecked(true) here checks it again, so one box always
        // stays checked.
        switch (v.getId()) {
            case R.id.io_1_icon:
            case R.id.rl_a:
                chooseRoad = 1;
                iO1icon.setChecked(true);
                iO2icon.setChecked(false);
                iO3icon.setChecked(false);
                iO4icon.setChecked(false);
                break;
            case R.id.io_2_icon:
            case R.id.rl_b:
                chooseRoad = 2;
                iO1icon.setChecked(false);
                iO2icon.setChecked(true);
                iO3icon.setChecked(false);
                iO4icon.setChecked(false);
                break;
            case R.id.io_3_icon:
            case R.id.rl_c:
                chooseRoad = 3;
                iO1icon.setChecked(false);
                iO2icon.setChecked(false);
                iO3icon.setChecked(true);
                iO4icon.setChecked(false);
                break;
            case R.id.io_4_icon:
            case R.id.rl_d:
                chooseRoad = 4;
                iO1icon.setChecked(false);
                iO2icon.setChecked(false);
                iO3icon.setChecked(false);
                iO4icon.setChecked(true);
                break;

        }
    }
}
