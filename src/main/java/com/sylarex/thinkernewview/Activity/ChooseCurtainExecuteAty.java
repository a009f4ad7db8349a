/*
 * Lets the user pick a curtain position on a SeekBar and, when the title bar's right button is
 * tapped, returns it to the caller with result code 105. The bar runs opposite to the curtain
 * value, so the incoming curtainProgress is shown as 100 minus it and each bar change is flipped
 * back into choosePrgress. When the main screen or service is missing, it relaunches the app
 * instead.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.SeekBar;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;

public class ChooseCurtainExecuteAty extends Activity implements SeekBar.OnSeekBarChangeListener{	
	private SeekBar seekBar;
	private ViewBar topbar;
	/**
	 * Curtain value, equal to 100 minus the bar position, kept as a byte for the result extra.
	 */
	private byte choosePrgress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.choose_curtain_execute_aty);
		
		if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(
					ChooseCurtainExecuteAty.this.getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(intent);
			ChooseCurtainExecuteAty.this.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} else {	
			seekBar=(SeekBar) this.findViewById(R.id.curtain_progress);
			topbar=(ViewBar)this.findViewById(R.id.viewbar);
			topbar.settilteText(R.string.text_status_curtain_choose);
			topbar.setRightClick(new ViewBar.RightListener() {
				@Override
				public void rightClick() {
					Intent intent = new Intent();
					// Holds the bar's initial position or what onProgressChanged last stored.
					intent.putExtra("progress", choosePrgress);
					ChooseCurtainExecuteAty.this.setResult(105,intent);
					ChooseCurtainExecuteAty.this.finish();
				}
			});
			seekBar.setOnSeekBarChangeListener(this);
			//进度条方向与窗帘进度相反
			seekBar.setProgress(100-this.getIntent().getByteExtra("curtainProgress", (byte)0));
			// Read back from the bar because setProgress doesn't call onProgressChanged when the
			// value is unchanged; curtainProgress 30 gives bar 70 and choosePrgress 30.
			choosePrgress=(byte)(100-seekBar.getProgress());
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is ignored, so programmatic changes are stored too; bar 80 stores 20.
		choosePrgress=(byte)(100-progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
}
