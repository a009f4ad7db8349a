// Stand-in for the android-wheel library's kankan.wheel.widget.OnWheelScrollListener.
package kankan.wheel.widget;

/**
 * Told when the wheel starts moving and when it has come to rest on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
