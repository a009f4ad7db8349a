// Stand-in for the android-wheel library's kankan.wheel.widget.OnWheelClickedListener.
package kankan.wheel.widget;

/**
 * Told when an item of the wheel is tapped.
 */
public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
