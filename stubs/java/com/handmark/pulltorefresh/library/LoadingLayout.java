// Stand-in for the pull-to-refresh library's (com.handmark.pulltorefresh.library) refresh header.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header shown above the content while it is pulled or refreshing: a spinner, a label that
 * follows the pull state, and an optional "last updated" line.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {

    /**
     * These labels are fixed English text in this stub, while the library reads them from its
     * string resources; the stub also draws no arrow or flip image beside the spinner, which the
     * library's header has.
     */
    private static final String PULL_LABEL = "Pull to refresh";
    private static final String RELEASE_LABEL = "Release to refresh";
    private static final String REFRESHING_LABEL = "Refreshing...";

    private final ProgressBar mProgress;
    private final TextView mLabel;
    private final TextView mSubLabel;

    LoadingLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);

        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setIndeterminate(true);
        mProgress.setVisibility(View.GONE);
        LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.rightMargin = pad;
        addView(mProgress, progressParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mLabel = new TextView(context);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        texts.addView(mLabel);
        mSubLabel = new TextView(context);
        mSubLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mSubLabel.setVisibility(View.GONE);
        texts.addView(mSubLabel);
        addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        reset();
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubLabel.setText(label);
        mSubLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    void reset() {
        mProgress.setVisibility(View.GONE);
        mLabel.setText(PULL_LABEL);
    }

    void pullToRefresh() {
        mLabel.setText(PULL_LABEL);
    }

    void releaseToRefresh() {
        mLabel.setText(RELEASE_LABEL);
    }

    void refreshing() {
        mProgress.setVisibility(View.VISIBLE);
        mLabel.setText(REFRESHING_LABEL);
    }
}
