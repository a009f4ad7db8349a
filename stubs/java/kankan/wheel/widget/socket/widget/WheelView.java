// Stand-in for kankan.wheel.widget.socket.widget.WheelView, the app build's second copy of the
// android-wheel library's WheelView.
package kankan.wheel.widget.socket.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same wheel as {@link kankan.wheel.widget.WheelView}, with listeners of this package, which
 * are told about this wheel.
 */
public class WheelView extends kankan.wheel.widget.WheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addChangingListener(final OnWheelChangedListener listener) {
        super.addChangingListener(new kankan.wheel.widget.OnWheelChangedListener() {
            @Override
            public void onChanged(kankan.wheel.widget.WheelView wheel, int oldValue, int newValue) {
                listener.onChanged(WheelView.this, oldValue, newValue);
            }
        });
    }

    public void addScrollingListener(final OnWheelScrollListener listener) {
        super.addScrollingListener(new kankan.wheel.widget.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(kankan.wheel.widget.WheelView wheel) {
                listener.onScrollingStarted(WheelView.this);
            }

            @Override
            public void onScrollingFinished(kankan.wheel.widget.WheelView wheel) {
                listener.onScrollingFinished(WheelView.this);
            }
        });
    }
}
