/*
 * Shows a grid of security device types and opens the add screen for the type the user taps.
 * CommonAdapter.convert pairs each name from the security_type string array with the icon at the
 * same position. Tapping an item starts AddPhysicalSecurity for a result, passing the name and its
 * position. When that screen returns result code 57, this activity finishes as well. If the main
 * screen is closed or the service is missing, it relaunches the app and kills the process instead.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewBar.LeftListener;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.util.ArrayList;
import java.util.List;

public class AddSecurityAty extends Activity {

	private GridView mGridView;

	CommonAdapter<String> mAdapter;
	private List<String> mDatas;
	String[] securityName;
	private ViewBar topBar;

	/**
	 * Icons are matched to grid items by position. Because convert reads icon[position], the
	 * security_type array must not hold more than these seven entries.
	 */
	int icon[] = {R.drawable.security_icon_add_infrard_selector,
			R.drawable.security_icon_add_door_selector,
			R.drawable.security_icon_add_smoke_selector,
			R.drawable.security_icon_add_gas__selector,
			R.drawable.security_icon_add_sol_selector,
			R.drawable.security_icon_add_shake_selector,
			R.drawable.security_icon_add_other_selector};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// 无标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.gridview_choose);
		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
			mGridView = (GridView) findViewById(R.id.gridview);
			// Replaces the grid's layout params so it fills the parent's width and wraps its
			// content in height.
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mGridView.setLayoutParams(linearParams);
			securityName = this.getResources().getStringArray(R.array.security_type);
			topBar = (ViewBar) findViewById(R.id.topbar);
			topBar.setLeftClick(new LeftListener() {

				@Override
				public void leftClick() {
					AddSecurityAty.this.finish();
				}
			});
			topBar.setrightTextIsvisible(false);
			topBar.settilteText(R.string.text_third_device);

			mDatas = new ArrayList<String>();
			for (int i = 0; i < securityName.length; i++) {
				mDatas.add(securityName[i]);

			}
			// Hides two text views of the shared gridview_choose layout that this screen leaves
			// empty.
			findViewById(R.id.tv1).setVisibility(View.GONE);
			findViewById(R.id.tv2).setVisibility(View.GONE);
			mAdapter = new CommonAdapter<String>(this, mDatas,
					R.layout.gridview_choose_item) {
				@Override
				public void convert(final ViewHolder helper, String item, final int position) {
					helper.setImageBitmap(R.id.icon, icon[position]);
					helper.setText(R.id.name, item);
				}
			};
			mGridView.setAdapter(mAdapter);
			mGridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					intent.putExtra("name",mDatas.get(position));
					// The type is the tapped position, so it follows the array order: the first
					// entry sends 0 and the seventh sends 6.
					intent.putExtra("type", position);
					intent.setClass(AddSecurityAty.this, AddPhysicalSecurity.class);
					startActivityForResult(intent, 57);
				}
			});
		} else {
			Intent i = getPackageManager().getLaunchIntentForPackage(
					this.getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);

			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, not the request code, so any child that returns 57
		// closes this screen.
		if (resultCode == 57)
			finish();
		super.onActivityResult(requestCode, resultCode, data);
	}

}
