// Stand-in for the pull-to-refresh library's (com.handmark.pulltorefresh.library) PullToRefreshGridView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * Pull-to-refresh around a GridView; the layout's grid attributes (columns, spacing) go to the
 * grid.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // This stub returns a plain GridView, whereas the library returns its own overscroll-aware
        // GridView subclass and gives it the library's grid id.
        return new GridView(context, attrs);
    }

    @Override
    protected boolean isReadyForPull() {
        GridView gridView = getRefreshableView();
        if (gridView.getAdapter() == null || gridView.getAdapter().isEmpty()) {
            return true;
        }
        if (gridView.getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = gridView.getChildAt(0);
        return first == null || first.getTop() >= gridView.getPaddingTop();
    }
}
