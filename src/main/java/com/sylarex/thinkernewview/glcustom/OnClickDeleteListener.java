/*
 * Callback that receives the position passed when a delete control is clicked.
 */
package com.sylarex.thinkernewview.glcustom;

public interface OnClickDeleteListener {

    public void onClickDelete(int position);

}
