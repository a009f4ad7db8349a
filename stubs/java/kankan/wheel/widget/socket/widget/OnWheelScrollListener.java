// Stand-in for kankan.wheel.widget.socket.widget.OnWheelScrollListener, the app build's second
// copy of the android-wheel library.
package kankan.wheel.widget.socket.widget;

/**
 * Told when the wheel starts moving and when it has come to rest on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
