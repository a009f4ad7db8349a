// Stand-in for the pull-to-refresh library's (com.handmark.pulltorefresh.library) ILoadingLayout.
package com.handmark.pulltorefresh.library;

/**
 * The part of the refresh header that screens may change.
 */
public interface ILoadingLayout {

    /**
     * Shows a line under the header's label, e.g. when the list was last updated.
     */
    void setLastUpdatedLabel(CharSequence label);
}
