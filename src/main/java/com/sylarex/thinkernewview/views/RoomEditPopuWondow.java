/*
 * Shows a full-width pop-up with a grid of room names and three labels showing the current room
 * and its neighbours. setvpAposition and setnames must be called before setLocation, which reads
 * the ViewPager and the names list when it shows the window. Tapping a name moves the ViewPager to
 * that page and closes the window. The room-management button logs an analytics event and starts
 * RoomManagerAty for a result.
 */
package com.sylarex.thinkernewview.views;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.RoomManagerAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RoomEditPopuWondow extends PopupWindow implements View.OnClickListener {
	private Context context;
	private View v;
	private GridView room_g_show;
	private LinearLayout ll;
	private TextView pop_room_f ,pop_room_s ,pop_room_t;
	/**
	 * Index into names of the current page; setLocation and grid taps overwrite it.
	 */
	private int mposition;
	
	public RoomEditPopuWondow(Context context) {
		this.context = context;
		v = View.inflate(context, R.layout.popuwindow_layout, null);
		ll = (LinearLayout) v.findViewById(R.id.tv_pad);
		setContentView(v);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置此处能够点击弹出菜单以外的部分使菜单框消失
		setOutsideTouchable(true);
		// 给“房间管理”按钮添加点击事件
		v.findViewById(R.id.pop_edit_room).setOnClickListener(this);
		
		pop_room_f = (TextView) v.findViewById(R.id.pop_room_f);
		pop_room_s = (TextView) v.findViewById(R.id.pop_room_s);
		pop_room_t = (TextView) v.findViewById(R.id.pop_room_t);
	}

	// 在父控件的左上角显示菜单
	public void setLocation(View parent, int hight) {
		setAnimationStyle(R.style.popwin_anim_style);
		showAtLocation(parent, Gravity.TOP | Gravity.LEFT, 0, 0);
		// 给GridView设置适配器
		room_g_show=(GridView) v.findViewById(R.id.room_g_show);
		room_g_show.setAdapter(new GridViewAdapter());
		//获取初始化时候的位置
		mposition = mViewPager.getCurrentItem();
		resetname();
	}

	// 重置上部名称
	private void resetname() {
		// names must hold at least one entry. With one name all labels repeat it. With two names
		// the labels read lower, higher, lower. With three or more they read previous, current,
		// next, except that page 0 starts at the current name and the last page wraps the third
		// label to index 0. For example, names A, B, C, D at position 3 give C, D, A.
		if(names.size()==1){
			pop_room_f.setText(names.get(mposition));
			pop_room_s.setText(names.get(mposition));
			pop_room_t.setText(names.get(mposition));
		}else if(names.size()==2){
			if(mposition==0){
				pop_room_f.setText(names.get(mposition));
				pop_room_s.setText(names.get(mposition+1));
				pop_room_t.setText(names.get(mposition));
			}else{
				pop_room_f.setText(names.get(mposition-1));
				pop_room_s.setText(names.get(mposition));
				pop_room_t.setText(names.get(mposition-1));
			}
			
		}else{
			
			if(mposition==0){
				pop_room_f.setText(names.get(mposition));
				pop_room_s.setText(names.get(mposition+1));
				pop_room_t.setText(names.get(mposition+2));
			}else if (mposition == names.size()-1) {
				pop_room_f.setText(names.get(mposition-1));
				pop_room_s.setText(names.get(mposition));
				pop_room_t.setText(names.get(0));
			}else{
				pop_room_f.setText(names.get(mposition-1));
				pop_room_s.setText(names.get(mposition));
				pop_room_t.setText(names.get(mposition+1));
			}
			
		}
		
	}
	
	/**
	 * dismiss is called only from onAnimationEnd, so the window stays open until the 1000 ms slide
	 * of one parent height finishes.
	 */
	public void dismissWindow(){

		// 步骤1：创建一个相对父控件向下平移的TranslateAnimation对象
		TranslateAnimation ta = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.f);
		ta.setDuration(1000);
		// 设置动画启动时间
		ta.setStartOffset(0);
		// 步骤3:使用开始动画
		ta.start();
		// 步骤4:将动画和控件绑定
		v.setAnimation(ta);

		// 步骤5:对动画添加监听器
		ta.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dismiss();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_edit_room:
			MobclickAgent.onEvent(context, "More_Room_Mgt_Click");
			Intent intent = new Intent();
			intent.setClass(GlobalVariable.context, RoomManagerAty.class);
			// Request code 10000 identifies this result when RoomManagerAty returns to
			// GlobalVariable.context.
			GlobalVariable.context.startActivityForResult(intent, 10000);
			dismiss();
			break;

		default:
			break;
		}

	}

	// 适配gridview
	class GridViewAdapter extends BaseAdapter {
		/**
		 * Shared by every getView call and reassigned from the row's tag each time, so it points
		 * at the row being bound.
		 */
		Holder holder;

		@Override
		public int getCount() {
			return names.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A row is inflated only when no recycled view is given. Each call rebinds the text and a
		 * new listener for this position, because a recycled row may have shown another name.
		 */
		@Override
		public View getView(final int position, View contentview, ViewGroup parent) {
			if (contentview == null) {
				contentview = View.inflate(context,
						R.layout.gridview_item_list, null);
				holder = new Holder();
				holder.pop_edit_btn = (Button) contentview.findViewById(R.id.pop_edit_btn);
				contentview.setTag(holder);
			}

			holder = (Holder) contentview.getTag();
			holder.pop_edit_btn.setText(names.get(position));

			holder.pop_edit_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
					mposition = position;
					//重置上部名称
					resetname();
					dismiss();
				}
			});

			return contentview;
		}

	}

	class Holder {
		Button pop_edit_btn;
	}
	
	private ViewPager mViewPager;
	// 设置viewpager及当前位置
	public void setvpAposition(ViewPager vpager,int position){
		// The stored position is replaced by the pager's current item when setLocation runs.
		mViewPager = vpager;
		mposition= position;
	}
	
	// 房间名的集合
	private ArrayList<String> names;
	public void setnames(ArrayList<String> lst){
		// Keeps the caller's list, so later changes to it show in the next getCount and resetname.
		names= lst;
	}
	// 返回集合大小
	public int getsize(){
	
		// Returns 0 before setnames has been called.
		return names==null? 0:names.size();
	}

}
