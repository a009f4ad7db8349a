/*
 * Assembles a top bar in code from four Buttons: a back button and a text button on the left, a
 * centered title, and a confirm button on the right, all placed with RelativeLayout rules. The
 * constructor reads the ViewTopbar styled attributes into fields and applies them. It then
 * overwrites most of them with fixed values: button texts from string resources, 20sp text, theme
 * colors, a white background and a hidden left text button. Taps on the left text button are
 * forwarded to the back button. Both side buttons dispatch either to separate left and right
 * listeners or to one combined listener, chosen by the flag field.
 */
package com.sylarex.thinkernewview.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.R;

@SuppressLint("ResourceAsColor")
public class ViewTopbar extends RelativeLayout {
    private Button leftButton, rightButton, tvTitile, leftTextView;
    private ViewGroup.MarginLayoutParams marginLayoutParams;
    private ViewGroup.LayoutParams params;
    private RelativeLayout.LayoutParams leftParams;
    private RelativeLayout.LayoutParams leftTVParams;
    private RelativeLayout.LayoutParams rightParams;
    private RelativeLayout.LayoutParams titleParams;
    /**
     * Only setOnTapbarClickListener writes this, setting it to false, and nothing sets it back, so
     * the separate listeners stop receiving taps for good once that is called.
     */
    private boolean flag = true;
    private String leftButtonText;
    private int backgroundColor;
    private int leftButtonTextColor;
    private Drawable leftButtonBackground;
    private boolean leftButtonIsvisible;
    private int rightButtonTextColor;
    private Drawable rightBackground;
    private String rightButtonText;
    private boolean rightButtonIsvisible;
    private float titleTextSize;
    private CharSequence titleText;
    private Drawable titleBackground;
    private boolean title_Isvisible;
    private int title_Color;
    private int leftTextViewTextColor;
    private String leftTextViewText;
    private boolean leftTextViewIsvisible;
    private Drawable leftTextViewBackground;
    private Drawable background;
    private int colorNumber;

    @SuppressLint({"NewApi", "ResourceAsColor"})
    public ViewTopbar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray tArray = context.obtainStyledAttributes(attrs,
                R.styleable.ViewTopbar);
        // Fallback text color for every color attribute below when that attribute is unset.
        colorNumber = getResources().getColor(R.color.white);

        if (tArray != null) {
            background = tArray.getDrawable(0);
            backgroundColor = tArray.getColor(1, 0x000000);
            leftButtonTextColor = tArray.getColor(7, colorNumber);
            leftButtonBackground = tArray.getDrawable(8);
            leftButtonText = tArray.getString(9);
            leftButtonIsvisible = tArray.getBoolean(10, true);

            leftTextViewTextColor = tArray.getColor(15, colorNumber);
            leftTextViewBackground = tArray.getDrawable(16);
            leftTextViewText = tArray.getString(17);
            leftTextViewIsvisible = tArray.getBoolean(18, true);

            rightButtonTextColor = tArray.getColor(11, colorNumber);
            rightBackground = tArray.getDrawable(12);
            rightButtonText = tArray.getString(13);
            rightButtonIsvisible = tArray.getBoolean(14, true);

            titleTextSize = tArray.getDimension(3, 20);
            titleText = tArray.getText(2);
            titleBackground = tArray.getDrawable(4);
            title_Isvisible = tArray.getBoolean(5, true);
            title_Color = tArray.getColor(6, colorNumber);

            tArray.recycle();

            leftButton = new Button(context);
            rightButton = new Button(context);
            tvTitile = new Button(context);
            leftTextView = new Button(context);

            leftTextView.setTextColor(leftTextViewTextColor);
            leftTextView.setText(leftTextViewText);
            leftTextView.setBackgroundDrawable(leftTextViewBackground);

            leftButton.setTextColor(leftButtonTextColor);
            leftButton.setText(leftButtonText);
            leftButton.setBackgroundDrawable(leftButtonBackground);

            // Overwrites the three values just applied from the left text view's own attributes
            // with the left button's, so both left views start with the same text, color and
            // background.
            leftTextView.setTextColor(leftButtonTextColor);
            leftTextView.setText(leftButtonText);
            leftTextView.setBackgroundDrawable(leftButtonBackground);

            rightButton.setText(rightButtonText);
            rightButton.setTextColor(rightButtonTextColor);
            rightButton.setBackgroundDrawable(rightBackground);

            tvTitile.setText(titleText);
            tvTitile.setBackgroundDrawable(titleBackground);
            tvTitile.setTextSize(titleTextSize);
            tvTitile.setGravity(Gravity.CENTER);
            tvTitile.setTextColor(title_Color);
            // The last size set wins, so the title ends at 20sp whatever the attribute gave.
            tvTitile.setTextSize(20);

            setBackgroundColor(backgroundColor);
            // Replaces the color set just above; a null drawable here clears the background, and
            // the white color set at the end of the constructor is what finally shows.
            setBackgroundDrawable(background);

            leftParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // left topbar 靠左
            leftParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            leftParams.addRule(RelativeLayout.ALIGN_LEFT);
            addView(leftButton, leftParams);

            leftTVParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            leftTVParams.addRule(CENTER_VERTICAL, -1);
            leftTVParams.addRule(RelativeLayout.ALIGN_LEFT);
            // Offsets the text button 40dp from the left so the two left views do not start at the
            // same point; with density 2.0 that is 80 px.
            leftTVParams.setMargins(dip2px(context, 40), 0, 0, 0);
            addView(leftTextView, leftTVParams);


            rightParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(rightButton, rightParams);

            titleParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // Centers the title in the whole bar, independent of the side buttons' widths.
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            addView(tvTitile, titleParams);

            // Applies the attribute visibility, but the left text view is set to GONE a few lines
            // below, so it always starts hidden.
            setLeftButtonIsvisible(leftButtonIsvisible);
            setRightButtonIsvisible(rightButtonIsvisible);
            setTitleIsvisible(title_Isvisible);
            setLeftTextViewInsVisiable(leftTextViewIsvisible);

            // Fixed labels replace any text from the attributes; setRightName can change the right
            // one later, and no setter in this class changes the left one.
            leftButton.setText(getResources().getString(R.string.back));
            rightButton.setText(getResources().getString(R.string.confirm));

            tvTitile.setTextSize(20);
            leftButton.setTextSize(20);
            rightButton.setTextSize(20);
            leftTextView.setTextSize(20);
            leftTextView.setVisibility(GONE);

            // Theme colors override every color attribute read above, so those color fields affect
            // the views only up to this point.
            leftButton.setTextColor(getResources().getColor(R.color.theme_font_light_black));
            rightButton.setTextColor(getResources().getColor(R.color.theme_font_black));
            tvTitile.setTextColor(getResources().getColor(R.color.theme_font_black));
            leftTextView.setTextColor(getResources().getColor(R.color.theme_font_light_black));
            setBackgroundColor(getResources().getColor(R.color.theme_bg_white));

            // While flag is true, taps go to the separate left and right listeners, and once a
            // combined listener is set they go to it. A left tap with no listener does nothing; the
            // right listener in use must be set before the first right tap, or the call throws
            // NullPointerException.
            leftButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (flag) {
                        if (leftlistener != null) {
                            leftlistener.leftClick();
                        }
                    } else if (listener != null) {
                        listener.leftClick();
                    }
                }
            });

            // Forwards to the back button so both left views share one dispatch path, including
            // the flag check.
            leftTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftButton.performClick();
                }
            });

            rightButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (flag) {
                        rightListener.rightClick();
                    } else {
                        listener.rightClick();
                    }
                }
            });
        }
    }

    private LeftListener leftlistener;

    public void setOnTapbarLeftListener(LeftListener listener) {
        leftlistener = listener;
    }

    private RightListener rightListener;

    public void setOnTapbarRightListener(RightListener listener) {
        rightListener = listener;
    }

    private topbarClickListener listener;

    /**
     * Switching is one-way; passing null here still sets flag to false, after which left taps do
     * nothing and right taps throw.
     */
    public void setOnTapbarClickListener(topbarClickListener listener) {
        this.flag = false;
        this.listener = listener;
    }

    public void setTitleText(String titleText) {
        tvTitile.setText(titleText);
    }

    public void setLeftButtonIsvisible(boolean flag) {
        if (flag) {
            leftButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.GONE);
        }
    }

    public void setLeftTextViewInsVisiable(boolean flag) {
        if (flag) {
            leftTextView.setVisibility(View.VISIBLE);
        } else {
            leftTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Inverse of dip2px with the same round-half-up step; 75 px at density 1.5 gives 50.5 and then
     * 50.
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Converts dp to pixels by the display density; 40dp at density 2.75 gives 110.5 and then 110.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void setRightButtonIsvisible(boolean flag) {
        if (flag) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    public void setTitleIsvisible(boolean flag) {
        if (flag) {
            tvTitile.setVisibility(View.VISIBLE);
        } else {
            tvTitile.setVisibility(View.GONE);
        }
    }

    public void setRightName(String string) {
        rightButton.setText(string);
    }

    /**
     * Combined callback that, once registered, takes both side taps in place of LeftListener and
     * RightListener.
     */
    public interface topbarClickListener {
        void leftClick();

        void rightClick();
    }

    public interface LeftListener {
        void leftClick();
    }

    public interface RightListener {
        void rightClick();
    }
}
