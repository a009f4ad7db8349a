/*
 * Factory for a progress dialog using the myprogressDialog style and the
 * loadprogress_dialog_layout view. The constructor is private, so createLoadingDialog is the only
 * way to build one, and back presses cannot cancel it.
 */
package com.sylarex.thinkernewview.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;

public class LoadProgressDialog extends Dialog {

	private Context context;
	private TextView con_success;
	private ProgressBar loaging;

	private LoadProgressDialog(Context context) {
		super(context, R.style.myprogressDialog);
		this.context = context;
	}

	/**
	 * The returned dialog is not yet shown; the caller calls show and dismiss.
	 */
	public static LoadProgressDialog createLoadingDialog(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.loadprogress_dialog_layout, null);
		LoadProgressDialog loadingDialog = new LoadProgressDialog(context);// 创建自定义样式dialog
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(v);// 设置布局
		return loadingDialog;

	}
}
