/*
 * Builds an input dialog that asks for a device verification code and passes any non-empty entry
 * to a listener supplied by the caller. The positive button slot holds cancel and only dismisses
 * the dialog. The negative slot holds confirm. On empty input it shows an error toast and leaves
 * the dialog open. Otherwise it calls the listener and dismisses.
 */
package com.videogo.ui.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.huaqingxin.thksmart.R;

public class VerifyCodeInput {
	
	public static CustomAlertDialog VerifyCodeInputDialog(final Context context,
	        final VerifyCodeInputListener listener){
		
		final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(context);
		customBuilder.setTitle(R.string.input_device_verify_code)
		.setMessage(R.string.text_close_verifycode_tip);
		customBuilder.setPositiveButton(com.young.imagecropper.R.string.text_cancel,
		new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
			}
		});
		customBuilder.setNegativeButton(com.young.imagecropper.R.string.confirm,
		new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog,
					int which) {
				// The entered text is read through the builder, which is why the builder is final
				// and captured by this listener.
				String verifycode = customBuilder.getEditString();
					if (TextUtils.isEmpty(verifycode)) {
						ToastUtils.show(context, com.young.imagecropper.R.string.text_code_err);
					}else{
						listener.onInputVerifyCode(verifycode);
						dialog.dismiss();
					}
			  }
		});
		CustomAlertDialog dialogInput = customBuilder
		.create(DialogType.InputDialog);
		return dialogInput;
		
	}
	
	public interface VerifyCodeInputListener{
		/**
		 * 输入非空验证码后回调
		 * 
		 * @param verifycode 输入的验证码
		 */
		public void onInputVerifyCode(String verifycode);
	}

    /**
     * 验证码校验出错，
     */
    public interface VerifyCodeErrorListener {

        /**
         * This interface is declared for other classes to implement, and nothing in this class
         * calls it.
         */
        public void verifyCodeError();
    }

}
