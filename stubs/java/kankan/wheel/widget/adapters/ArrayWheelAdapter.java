// Stand-in for the android-wheel library's kankan.wheel.widget.adapters.ArrayWheelAdapter.
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * The elements of an array, shown with toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    /**
     * A null element reads "null" here, where the library's item.toString() call would throw.
     */
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= items.length) {
            return null;
        }
        T item = items[index];
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }
}
