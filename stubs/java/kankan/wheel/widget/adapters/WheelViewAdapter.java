// Stand-in for the android-wheel library's kankan.wheel.widget.adapters.WheelViewAdapter.
package kankan.wheel.widget.adapters;

/**
 * The items a {@link kankan.wheel.widget.WheelView} shows, as text, with the text's look.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);

    /**
     * Text size in pixels.
     */
    float getTextSize();

    int getTextColor();
}
