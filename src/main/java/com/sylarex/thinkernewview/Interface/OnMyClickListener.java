/*
 * Single click callback that passes the clicked View together with its integer position.
 */
package com.sylarex.thinkernewview.Interface;

import android.view.View;

public interface OnMyClickListener
{
    void click(View v, int position);
}
