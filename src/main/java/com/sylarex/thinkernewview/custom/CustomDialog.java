/*
 * Builds a loading dialog from an inflated layout: an optional looping frame animation, a message
 * line, and a styled Dialog whose cancel behaviour comes from the caller's flags. The caller shows
 * and dismisses the returned Dialog itself.
 */
package com.sylarex.thinkernewview.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;

public class CustomDialog {

	/**
	 * canOutsizeCancel controls cancelling on a touch outside the dialog, and drawImg chooses
	 * between running the animation and hiding the image.
	 */
	public static Dialog createLoadingDialog(Context context, String msg, boolean canCancel, boolean canOutsizeCancel, boolean drawImg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.custom_loading_dialog, null);// 得到加载view
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_view);// 加载布局
		// 加载图片
		ImageView imageLoading = (ImageView) v.findViewById(R.id.image_loading);
		// 加载动画
		if (drawImg) {
			// The cast requires image_loading's background to be an AnimationDrawable, and
			// setOneShot(false) makes its frames loop instead of stopping on the last one.
			AnimationDrawable animationDrawable = (AnimationDrawable) imageLoading.getBackground();
			animationDrawable.setOneShot(false);
			animationDrawable.start();
		}
		else {
			imageLoading.setVisibility(View.GONE);
		}
		// 设置提示文字
		TextView textLoading = (TextView) v.findViewById(R.id.text_loding);
		textLoading.setText(msg);

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		loadingDialog.setCancelable(canCancel);
		loadingDialog.setCanceledOnTouchOutside(canOutsizeCancel);
		if (!canCancel) {
			// When the dialog is not cancelable, back presses are consumed here by returning true
			// so they go no further, while other keys return false and proceed normally.
			loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return keyCode == KeyEvent.KEYCODE_BACK;
				}
			});
		}
		loadingDialog.setContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));// 设置布局
		return loadingDialog;

	}

}
