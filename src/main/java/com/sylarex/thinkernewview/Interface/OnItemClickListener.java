/*
 * Click callbacks: plain and long-press clicks by position, clicks by section and position, and
 * clicks outside.
 */
package com.sylarex.thinkernewview.Interface;

import android.view.View;

public interface OnItemClickListener
{
    void onItemClick(View v, int position);
    void onSectionItemClick(View v, int splitPosition, int position);
    void onOutSideClick();
    void onItemLongClick(View v, int position);
}
