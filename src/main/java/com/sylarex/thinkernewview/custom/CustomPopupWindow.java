/*
 * Wraps an inflated view in a wrap-content PopupWindow that is focusable, has a transparent
 * background and ignores outside touches. When the view contains pop_layout, the window uses the
 * AnimBottom style and closes itself when a finger is lifted above that layout. CreatPopupWindow
 * inflates a layout id into a new window, and getView returns that same view for the caller to
 * bind.
 */
package com.sylarex.thinkernewview.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sylarex.thinkernewview.R;

/**
 * Each instance keeps its own showView, taken from the view passed to the constructor.
 */
public class CustomPopupWindow extends PopupWindow {

	private View showView;

	public CustomPopupWindow(View view) {
		super(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		showView = view;
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		// 设置透明背景并刷新状态
		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);
		// update() applies the focus, touch and background settings made after the super
		// constructor ran.
		this.update();

		if (showView.findViewById(R.id.pop_layout) != null) {
			// 设置弹出窗体动画效果
			this.setAnimationStyle(R.style.AnimBottom);

			// showView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
			showView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Example: with pop_layout's top at 600 px inside showView, a release at y 400
					// dismisses and a release at y 700 does not; returning true consumes every
					// touch on showView.
					int height = showView.findViewById(R.id.pop_layout).getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							dismiss();
						}
					}
					return true;
				}
			});
		}
	}

	// 创建PopupWindow,并设置加载的view，以及弹出窗体布局设置
	public static CustomPopupWindow CreatPopupWindow(Context context, int layoutId) {

		// 获取LayoutInflater实例
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(layoutId, null);
		return new CustomPopupWindow(view);

	}

	public View getView() {

		return showView;
	}
}
