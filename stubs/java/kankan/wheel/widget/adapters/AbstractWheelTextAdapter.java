// Stand-in for the android-wheel library's kankan.wheel.widget.adapters.AbstractWheelTextAdapter.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;

/**
 * Base of the text adapters: dark 24sp text, scaled for the context's display.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    private static final float TEXT_SIZE_SP = 24;
    private static final int TEXT_COLOR = 0xFF101010;

    protected final Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    @Override
    public float getTextSize() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public int getTextColor() {
        return TEXT_COLOR;
    }
}
