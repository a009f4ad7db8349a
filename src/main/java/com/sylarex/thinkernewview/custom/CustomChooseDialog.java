/*
 * Shows a full-width dialog with three buttons, labeled from the constructor strings, and reports
 * taps on the first two through the Backfunction callback. showDialog1 needs the context to be an
 * Activity, because it inflates through it and reads its display height. setCustomDialogOnClick
 * has to be called before the first or second button is tapped, since onClick calls the callback
 * without a null check. Every tap closes the dialog.
 */
package com.sylarex.thinkernewview.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.sylarex.thinkernewview.R;

public class CustomChooseDialog implements View.OnClickListener {
	private Button btn1 ;
	private Button btn2 ;
	private Button btn3 ;
	Context context;
	Dialog dialog;
	Backfunction backfunction;
	String text0;
	String text1;
	String text2;

	public CustomChooseDialog(Context context, String text0, String text1, String text2) {
	    this.context = context;
	    this.text0 = text0;
	    this.text1 = text1;
	    this.text2 = text2;
    }
	/**
	 * Builds a new view and dialog on each call, replacing the stored buttons and dialog.
	 */
	public void showDialog1() {
	    View view = ((Activity) context).getLayoutInflater().inflate(
	            R.layout.custom_dialog_item, null);
	    btn1 = (Button) view
	            .findViewById(R.id.btn1);
	    btn2 = (Button) view
	            .findViewById(R.id.btn2);
	    btn3 = (Button) view
	            .findViewById(R.id.btn3);
	    btn1.setOnClickListener(this);
	    btn2.setOnClickListener(this);
	    btn3.setOnClickListener(this);
	    
	    btn1.setText(text0);
	    btn2.setText(text1);
	    btn3.setText(text2);
	    dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
	    dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
	            ViewGroup.LayoutParams.WRAP_CONTENT));
	    Window window = dialog.getWindow();
	    // 设置显示动画
	    window.setWindowAnimations(R.style.main_menu_animstyle);
	    WindowManager.LayoutParams wl = window.getAttributes();
	    wl.x = 0;
	    // The window is offset vertically by the full display height, with x at 0, which places it
	    // at the lower edge.
	    wl.y = ((Activity) context).getWindowManager().getDefaultDisplay()
	            .getHeight();
	    // 设置显示位置
	    wl.width = WindowManager.LayoutParams.MATCH_PARENT;
	    wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

	    // Pushes the edited attributes to the window before it is shown.
	    dialog.onWindowAttributesChanged(wl);
	    // 设置点击外围解散
	    dialog.setCanceledOnTouchOutside(true);
	    dialog.show();

	}
	  public void setCustomDialogOnClick(Backfunction backfunction) {
	        this.backfunction = backfunction;
	    }
	  
	  public interface Backfunction {
	        void btnEdit();
	        void btnDel();
	    }
	@Override
    public void onClick(View v) {
        // btn1 maps to btnEdit and btn2 to btnDel; btn3 only dismisses the dialog.
        switch (v.getId()) {
            case R.id.btn1:
            	backfunction.btnEdit();
                dialog.dismiss();
                break;
            case R.id.btn2:
            	backfunction.btnDel();
                dialog.dismiss();
                break;
            case R.id.btn3:
                dialog.dismiss();
                break;
        }
		
	}
}
