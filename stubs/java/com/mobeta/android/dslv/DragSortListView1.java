// Stand-in for com.mobeta.android.dslv.DragSortListView1, the app build's second copy of the
// DragSortListView library class.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The second sortable list used by the scene screens. It sorts as {@link DragSortListView} does
 * and takes the same {@link DragSortListView.DropListener}; screens that set their own long-click
 * listener (e.g. an edit/delete menu) keep the long press for it.
 */
public class DragSortListView1 extends DragSortListView {

    public DragSortListView1(Context context) {
        super(context);
    }

    public DragSortListView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSortListView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
