// Stand-in for kankan.wheel.widget.socket.widget.OnWheelChangedListener, the app build's second
// copy of the android-wheel library.
package kankan.wheel.widget.socket.widget;

/**
 * Told each time the wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
