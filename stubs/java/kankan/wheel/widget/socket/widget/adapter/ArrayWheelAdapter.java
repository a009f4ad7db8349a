// Stand-in for kankan.wheel.widget.socket.widget.adapter.ArrayWheelAdapter, the app build's second
// copy of the android-wheel library's ArrayWheelAdapter.
package kankan.wheel.widget.socket.widget.adapter;

import android.content.Context;

/**
 * The elements of an array, shown with toString(), for the socket screens' wheel.
 */
public class ArrayWheelAdapter<T> extends kankan.wheel.widget.adapters.ArrayWheelAdapter<T> {

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context, items);
    }
}
