/*
 * Lets the user pick an icon for a one-click scene from a grid. The shared layout's second grid
 * and its labels are hidden. The icons come from GlobalVariable.clickIcons, and the position
 * passed in as "iconChoose" is tinted gray. A tap returns the tapped position as "iconchoose" with
 * result code 11 and closes the screen. If the main activity is not open, or the activity is being
 * recreated from saved state, the app is relaunched and the process is ended instead.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键执行的图标选择的界面
 */
public class OneClickScenePicChooseAty extends Activity {
	private ViewBar viewBar;
	private GridView gridview;
	CommonAdapter<Integer> mAdapter;
	/**
	 * Position to highlight; 0 when the caller passes no "iconChoose" extra.
	 */
	private int choose = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridview_choose);
		// A non-null savedInstanceState, as after recreation, also takes the restart branch.
		if (MainActivity.mainIsOpen && savedInstanceState == null) {
			choose = getIntent().getIntExtra("iconChoose",0);
			findViewById(R.id.gridview2).setVisibility(View.GONE);
			findViewById(R.id.tv1).setVisibility(View.GONE);
			findViewById(R.id.tv2).setVisibility(View.GONE);
			viewBar=(ViewBar)findViewById(R.id.topbar);
			viewBar.settilteText(R.string.text_icon_choose);
			gridview = (GridView) findViewById(R.id.gridview);
			// The grid takes the full width and only the height its rows need.
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			gridview.setLayoutParams(linearParams);
			// Copies the icon IDs in order, so grid positions match indexes into
			// GlobalVariable.clickIcons.
			List<Integer> mIconList = new ArrayList<Integer>();
			for (Integer mInteger : GlobalVariable.clickIcons) {
				mIconList.add(mInteger);
			}
			mAdapter = new CommonAdapter<Integer>(this, mIconList, R.layout.gridview_choose_item) {
				@Override
				public void convert(ViewHolder helper, Integer item, int position) {
					ImageView imageView = helper.getView(R.id.icon);
					// Each item is a drawable resource ID.
					imageView.setImageDrawable(getResources().getDrawable(item));
					// MULTIPLY with gray darkens only the chosen icon; the else branch clears any
					// tint so other positions stay plain.
					if(position == choose){
						imageView.setColorFilter(Color.GRAY,PorterDuff.Mode.MULTIPLY);
					}
					else{
						imageView.clearColorFilter();
					}
					helper.getView(R.id.name).setVisibility(View.GONE);
				}
			};
			gridview.setAdapter(mAdapter);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// The tapped position, not the resource ID, is returned; the caller maps it
					// back through the same icon order.
					Intent intent = new Intent().putExtra("iconchoose", position);
					setResult(11, intent);
					finish();
				}

			});
			
		} else {
	        // Relaunches the app in a new task, then finishes this screen and kills the current
	        // process.
	        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());	// 当前进程的ID
			System.exit(0);
		}
	}
}
