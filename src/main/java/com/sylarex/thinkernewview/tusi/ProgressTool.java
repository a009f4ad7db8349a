/*
 * Keeps one dialog at a time in `waiting` on an Activity context, first a waiting dialog and then
 * a success or failure tip. Every show hides the previous dialog before building a new one with
 * CustomDialog. A shared Handler runs `task`, which swaps an overdue waiting dialog for the
 * timeout tip, and `tipTask`, which closes a tip and may finish the Activity. setOption must be
 * called before the show methods, since they read its fields.
 */
package com.sylarex.thinkernewview.tusi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

public class ProgressTool {
	
	public Context mContext;
	
	public Dialog waiting;
	
	public ProgressToolOption option;
	
	/**
	 * Created without a Looper, so it posts to the thread that built this ProgressTool, and both
	 * runnables handle dialogs there.
	 */
	public Handler handler=new Handler();
	
	/**
	 * Set by the text variants of showSuccess and showFail, and read later by tipTask when the tip
	 * closes.
	 */
	private boolean isFinish;
	
	public ProgressTool(Context context){
		this.mContext = context;
	}
	
	public void setOption(ProgressToolOption opt){
		this.option = opt;
	}
	
	public void showDialog(String text,DialogInterface.OnCancelListener cancelListener,boolean isshowTomeout){
		showWaitingDialog(text, option.showImage, option.waittingTimeout,false,false,null,null,cancelListener,isshowTomeout);
	}
	
	public void showDialog(String text,boolean isShowContinue,boolean isShowEnd,View.OnClickListener continueClickListener
			,View.OnClickListener endClickListener,boolean isshowTomeout){
		showWaitingDialog(text, option.showImage, option.waittingTimeout,isShowContinue,isShowEnd,continueClickListener,endClickListener
				,isshowTomeout);
	}
	
	public void showDialog(String text,boolean isShowContinue,boolean isShowEnd,View.OnClickListener continueClickListener
			,View.OnClickListener endClickListener,DialogInterface.OnCancelListener cancelListener,boolean isshowTomeout){
		showWaitingDialog(text, option.showImage, option.waittingTimeout,isShowContinue,isShowEnd,continueClickListener,endClickListener,
				cancelListener, isshowTomeout);
	}
	
	/**
	 * Only closes the waiting dialog and cancels a pending timeout. No tip is shown and isFinish
	 * keeps its value.
	 */
	public void showSuccess(){
		showSuccessDialog();
	}
	
	public void showSuccess(String text,boolean finish){
		isFinish = finish;
		showSuccessDialog(text, option.longTimeout);
	}
	
	public void showFail(String text,boolean finish){
		isFinish = finish;
		showFailureDialog(text, option.longTimeout);
	}
	
	private void showWaitingDialog(String text,boolean showImage,int timeout,boolean isShowContinue,boolean isShowEnd,View.OnClickListener continueClickListener
			,View.OnClickListener endClickListener,final DialogInterface.OnCancelListener onCancelListener,boolean isshowTimeout){
		hideWaitingDialog();
		// The back key can close the waiting dialog, which fires the cancel listener set below,
		// but a touch outside cannot.
		waiting =CustomDialog.createLoadingDialog(mContext, text, true,false, showImage,isShowContinue,isShowEnd,continueClickListener,endClickListener);
		waiting.show();
		waiting.setOnCancelListener(new DialogInterface.OnCancelListener(){
	
			@Override
			public void onCancel(DialogInterface dialog) {
				handler.removeCallbacks(task);
				// a dialog holds only one cancel listener, so forward to the caller's one
				if(onCancelListener != null){
					onCancelListener.onCancel(dialog);
				}
			} 	
		});
		// Example: waittingTimeout 30000 with isshowTimeout true runs task after 30 s, replacing
		// the dialog with option.timeoutText for shortTimeout ms. A timeout of 0 or less never
		// expires.
		if(timeout > 0 && isshowTimeout){
			handler.postDelayed(task, timeout);
		}
	}
	
	private void showWaitingDialog(String text,boolean showImage,int timeout,boolean isShowContinue,boolean isShowEnd,View.OnClickListener continueClickListener
			,View.OnClickListener endClickListener,boolean isshowTimeout){
		hideWaitingDialog();
		waiting =CustomDialog.createLoadingDialog(mContext, text, true,false, showImage,isShowContinue,isShowEnd,continueClickListener,endClickListener);
		waiting.show();
		
		waiting.setOnCancelListener(new DialogInterface.OnCancelListener(){
	
			@Override
			public void onCancel(DialogInterface dialog) {
				handler.removeCallbacks(task);
			} 	
		});
		
		if(timeout > 0 && isshowTimeout){
			handler.postDelayed(task, timeout);
		}
	}
	
	private void showSuccessDialog(){
		hideWaitingDialog();
		handler.removeCallbacks(task);
	}
	
	private void showSuccessDialog(String text,int timeout){
		hideWaitingDialog();
		handler.removeCallbacks(task);
		waiting =CustomDialog.createLoadingDialog(mContext, text, true,false, false,false,false,null,null);
		waiting.show();
		// tipTask closes the tip after the given ms, for example 2000 from longTimeout.
		handler.postDelayed(tipTask, timeout);
	}
	
	private void showFailureDialog(String text,int timeout){
		hideWaitingDialog();
		handler.removeCallbacks(task);
		waiting =CustomDialog.createLoadingDialog(mContext, text, true,false, false,false,false,null,null);
		waiting.show();
		handler.postDelayed(tipTask, timeout);
	}
	
	/**
	 * Posted only by showWaitingDialog. It chains into showFailureDialog, which posts tipTask, so
	 * a timeout tip also closes itself and honours whatever isFinish was last set to.
	 */
	public Runnable task = new Runnable(){

		@Override
		public void run() {
			hideWaitingDialog();
			showFailureDialog(option.timeoutText, option.shortTimeout);
		} 	
    };
    
    public Runnable tipTask = new Runnable(){

		@Override
		public void run() {
			hideWaitingDialog();
			if(isFinish){
				((Activity)mContext).finish();
			}
		} 	
    };
    
    
    public void hideWaitingDialog(){
    	if(waiting != null){
    		// A destroyed screen has already taken the dialog's window with it.
    		if(!((Activity)mContext).isDestroyed()){
    			waiting.dismiss();
    		}
    		// Cleared even when dismiss is skipped, so later calls never touch the old dialog
    		// again.
    		waiting = null;
    	}
    }
    
    
}
