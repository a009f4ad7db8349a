/*
 * Builds an alert dialog whose body is inflated from the modify_security_code layout and whose
 * title is the given string. The protected constructor limits creation to this package and to
 * subclasses.
 */
package com.sylarex.thinkernewview.camera;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.thinkernewview.R;

public class ModifySecurityCodeDialog extends AlertDialog
{

	protected ModifySecurityCodeDialog(Context context, String title)
	{
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(	Context.LAYOUT_INFLATER_SERVICE);
		View content = inflater.inflate(R.layout.modify_security_code, null);
		setView(content);
		setTitle(title);
	}

}
