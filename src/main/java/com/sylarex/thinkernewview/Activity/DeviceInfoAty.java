/*
 * Static device information screen whose only logic is the startup guard and a back button in the
 * top bar, with the right text hidden.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;

public class DeviceInfoAty extends Activity {

	private ViewBar topbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_info);
		// If the main activity is not open or the smart service is null, the app restarts from its
		// launcher intent and this process is killed.
		if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
			android.content.Intent intent2 = getPackageManager()
					.getLaunchIntentForPackage(getPackageName());
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent2);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} else {
			topbar = (ViewBar) findViewById(R.id.topbar);
			topbar.setrightTextIsvisible(false);
			topbar.setLeftClick(new ViewBar.LeftListener() {

				@Override
				public void leftClick() {
					finish();
				}
			});
		}
	};
}
