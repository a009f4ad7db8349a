/*
 * Builds a message dialog from the tusi_loading_dialog layout. It sets the text, either starts the
 * image's frame animation or hides the image, shows the two-button row with only the requested
 * buttons, and applies the back-key and outside-touch cancel flags. The dialog is returned
 * unshown, so callers such as ProgressTool call show() themselves.
 */
package com.sylarex.thinkernewview.tusi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;

public class CustomDialog {

	/**
	 * Listeners are attached only to buttons that stay visible. When both button flags are false,
	 * the whole row is hidden and both listeners go unused.
	 */
	public static Dialog createLoadingDialog(Context context,String msg,boolean cancel,
			boolean outsizeCancel,boolean showImg,boolean isShowContinue,boolean isShowEnd,View.OnClickListener continueClickListener
			,View.OnClickListener endClickListener) {
 
        LayoutInflater inflater = LayoutInflater.from(context);  
        View v = inflater.inflate(R.layout.tusi_loading_dialog, null);// 得到加载view  
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_view);// 加载布局  
        ImageView imageLoading = (ImageView) v.findViewById(R.id.image_loading);
        if(showImg){
        	// 加载动画  
            AnimationDrawable animationDrawable = (AnimationDrawable) imageLoading.getBackground();  
            animationDrawable.setOneShot(false);
            animationDrawable.start();
        }else{
        	imageLoading.setVisibility(View.GONE);
        }
        TextView textLoading = (TextView) v.findViewById(R.id.text_loding);  
        textLoading.setText(msg);
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialogT);// 创建自定义样式dialog
        if(isShowContinue || isShowEnd){
        	((LinearLayout)v.findViewById(R.id.ll_two_buttons)).setVisibility(View.VISIBLE);
            if(isShowContinue){
            	Button btnContinue = (Button)v.findViewById(R.id.btn_continue);
                btnContinue.setOnClickListener(continueClickListener);
            }else{
            	((Button)v.findViewById(R.id.btn_continue)).setVisibility(View.GONE);
            }
            if(isShowEnd){
            	Button btnEnd = (Button)v.findViewById(R.id.btn_end);
                btnEnd.setOnClickListener(endClickListener);
            }else{
            	((Button)v.findViewById(R.id.btn_end)).setVisibility(View.GONE);
            }
        }else{
        	((LinearLayout)v.findViewById(R.id.ll_two_buttons)).setVisibility(View.GONE);
        }
        loadingDialog.setCancelable(cancel);// 是否可以用“返回键”取消  
        loadingDialog.setCanceledOnTouchOutside(outsizeCancel);// 是否可以点击外部消失
        // Only the dialog_view RelativeLayout from the inflated tree becomes the content,
        // stretched to fill the dialog window.
        loadingDialog.setContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
                RelativeLayout.LayoutParams.MATCH_PARENT));// 设置布局  
        return loadingDialog;  
 
    }
}
