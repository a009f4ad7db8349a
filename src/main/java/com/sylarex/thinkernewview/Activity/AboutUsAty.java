/*
 * Shows the about screen: a title bar, a version line built from a string resource plus
 * GatherUtil.getAppversion, and a help row that opens MoreHelpAty. Before any of that, it checks
 * that the main activity is open and the service exists, and relaunches the app if not.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.GatherUtil;

/**
 * An entry of the more page: the app name and version, and the way into the help pages
 * (MoreHelpAty).
 */
public class AboutUsAty extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because a window feature cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The launcher intent restarts the app from its entry screen in a new task, and then this
		// process is killed. The return keeps the rest of onCreate from running.
		if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
			return;
		}
		setContentView(R.layout.about_us_aty);
		ViewBar viewBar = (ViewBar) findViewById(R.id.viewbar);
		viewBar.settilteText(R.string.text_about_us);
		((TextView) findViewById(R.id.tv_version)).setText(
				getString(R.string.text_version) + " " + GatherUtil.getAppversion(this));
		findViewById(R.id.rl_help).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AboutUsAty.this, MoreHelpAty.class));
			}
		});
	}
}
