/*
 * Shows a remote-control editing fragment under a title bar, or restarts the app when the activity
 * was not started normally. On a normal fresh start, onCreate builds the layout and init puts a
 * FragmentRemoteControl into it, passing it the title bar and the parent layout. Otherwise the
 * activity relaunches the app's launcher activity and kills its own process. onActivityResult
 * sends image pick and crop results to the same fragment, so init must have run first.
 */
package com.sylarex.thinkernewview.rc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.view.TitleBarView;
import com.soundcloud.android.crop.Crop;

public class ActivityRemoteControl extends FragmentActivity{
	private LinearLayout parent ;
	private TitleBarView mTitleBarView;
	private Context mContext;
	private FragmentRemoteControl remoteControlFragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏
		// Only a normal start with no saved state builds the screen. Any restore from saved state
		// takes the restart branch.
		if(GlobalVariable.isNormalStart && savedInstanceState==null)
		{
			super.onCreate(savedInstanceState);
			mContext = this;
			setContentView(R.layout.remote_control_aty);
			init();
		}
		else
		{
			// Starts the package's launcher activity in a new task, then ends this activity and
			// kills the current process so the app starts over.
			Intent intent = getPackageManager()
					.getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
		
		
	}
	private void init(){
		parent = (LinearLayout) findViewById(R.id.remote_control_parent);
		mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
		mTitleBarView.setTitleText(R.string.text_create_rc);
		mTitleBarView.setBtnLeftText(R.string.text_back);
		mTitleBarView.setBtnRightText(R.string.text_done);
		mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The fragment gets the title bar and parent layout directly so it can drive them; this
		// class does not set a listener on the right-hand "done" button.
		remoteControlFragment = new FragmentRemoteControl(mTitleBarView,parent);
		ft.replace(R.id.rl_constact, remoteControlFragment);
		ft.commit();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are dropped. A pick result starts cropping of the picked
		// image URI, and a crop result is handed to the fragment.
		if (resultCode == RESULT_OK) {
			if (requestCode == Crop.REQUEST_PICK) {// 选择图片返回，开始裁剪
				 remoteControlFragment.beginCrop(data.getData());
			} else if (requestCode == Crop.REQUEST_CROP) {// 裁剪后的图片已经回传
				remoteControlFragment.handleCrop(resultCode, data);
			}
		}
	}
}
