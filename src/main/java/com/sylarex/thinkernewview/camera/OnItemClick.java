/*
 * Click listener for a dialog entry. Each click runs the item's action; the first click also
 * dismisses the dialog, calls the optional dismiss callback and drops the dialog reference. Later
 * clicks therefore only rerun the item action.
 */
package com.sylarex.thinkernewview.camera;

import android.app.Dialog;
import android.view.View;

public class OnItemClick implements View.OnClickListener {

	private DialogItem mItem;
	private Dialog mDialog;
	private IsDismissDilaog isDismiss;
	public OnItemClick(DialogItem item, Dialog dialog,IsDismissDilaog isDismiss) {
		this.mItem = item;
		this.mDialog = dialog;
		this.isDismiss = isDismiss;
	}

	@Override
	public void onClick(View v) {
		if (null != mItem) {
			mItem.onClick();
		}
		if (null != mDialog) {
			mDialog.dismiss();
			if(isDismiss!=null)
			isDismiss.isDismiss();
			mDialog = null;
		}
	}
	
	 public interface IsDismissDilaog
	    {
	         public void isDismiss();
	    }

}
