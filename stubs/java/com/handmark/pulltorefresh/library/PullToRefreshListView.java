// Stand-in for the pull-to-refresh library's (com.handmark.pulltorefresh.library) PullToRefreshListView,
// as customised in the fork the app was built with.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. The list's first row is a header of its own: it is empty
 * until a refresh starts, and then shows the refreshing header inside the list. Item positions
 * therefore start at 1 for the first adapter item.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private LoadingLayout mListHeaderLayout;
    private boolean mTouchViewInvalid;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        FrameLayout headerFrame = new FrameLayout(context);
        mListHeaderLayout = new LoadingLayout(context);
        mListHeaderLayout.setVisibility(View.GONE);
        headerFrame.addView(mListHeaderLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(headerFrame, null, false);
        addLoadingLayout(mListHeaderLayout);
        return listView;
    }

    @Override
    protected boolean isReadyForPull() {
        ListView listView = getRefreshableView();
        if (listView.getAdapter() == null || listView.getAdapter().isEmpty()) {
            return true;
        }
        if (listView.getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = listView.getChildAt(0);
        return first == null || first.getTop() >= listView.getPaddingTop();
    }

    /**
     * While refreshing, the header moves into the list, so the list can be scrolled and the
     * wrapper goes back to rest.
     */
    @Override
    protected void onRefreshing() {
        mListHeaderLayout.refreshing();
        mListHeaderLayout.setVisibility(View.VISIBLE);
        getRefreshableView().setSelection(0);
        smoothScrollTo(0);
    }

    @Override
    protected void onReset() {
        mListHeaderLayout.setVisibility(View.GONE);
        mListHeaderLayout.reset();
        super.onReset();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * While set, the list and its wrapper take no touches (e.g. while a side menu is open).
     */
    public void setTouchViewInvalid(boolean invalid) {
        mTouchViewInvalid = invalid;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mTouchViewInvalid) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }
}
