/*
 * Full-screen viewer that shows one image file named by the launching intent's "filename" extra.
 * Before building the view it checks that the main activity is open and the shared service exists.
 * If either is missing, it starts the app's launch activity in a new task and ends its own
 * process, so no part of the viewer runs without that state.
 */
package com.sylarex.thinkernewview.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;

public class PhotoViewerActivity extends Activity {
	
	private String mFileName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉标题栏
		setContentView(R.layout.photo_viewer);

		// relaunch the app when the main screen or service is not available
        if (!(MainActivity.mainIsOpen && GlobalVariable.mSmartService != null)) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            finish();
            // Killing the process discards all in-memory state, so the relaunched activity starts
            // in a fresh process.
            Process.killProcess(Process.myPid());
            System.exit(0);
    		
    		return;
        }
		

		ImageView mBackButtonImage = (ImageView) this.findViewById(R.id.image_header_back);
		mBackButtonImage.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		
		System.gc();
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The intent has to carry extras: getExtras returns null when none were set, and getString
		// returns null for a missing key.
		mFileName = extras.getString("filename");
	    ImageView iv = (ImageView) findViewById(R.id.iv_image);
	    // decodeFile returns null when the file cannot be decoded, which leaves the ImageView
	    // empty rather than failing.
	    Bitmap bm = BitmapFactory.decodeFile(mFileName);
	    iv.setImageBitmap(bm);
   
	
	}
	

}
