package com.sylarex.thinkernewview.camera;

import android.content.Context;

import com.sylarex.thinkernewview.custom.DialogType;

/**
 * The camera screens' alert: the common {@link com.sylarex.thinkernewview.custom.CustomAlertDialog}
 * with a title, a message and buttons.
 */
public class CustomAlertDialog {

	public static class Builder extends com.sylarex.thinkernewview.custom.CustomAlertDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		public com.sylarex.thinkernewview.custom.CustomAlertDialog create() {
			return create(DialogType.Common);
		}
	}
}
