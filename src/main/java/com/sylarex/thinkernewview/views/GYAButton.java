/*
 * Draws an "A" pad button and reports taps on its centred A image through a single-click listener.
 * onMeasure sizes the view and works out the A image's hit rectangle (aButtonRect), and onDraw
 * paints the pad background and then the normal or pressed A image. onTouchEvent depends on
 * aButtonRect, so touches are expected only after the first measure pass. A tap that starts and
 * ends inside aButtonRect reports viewState 12 or 13 to the listener, chosen by the current
 * isaButtonDown. isaButtonDown itself only changes through refreshState or refreshBackground. In
 * edit state, dragging the bottom-right handle resizes the shared w and h, and the next measure
 * and draw pick up the new size.
 */
package com.sylarex.thinkernewview.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.events.MySingleClickListener;

/**
 * A按钮的View控件
 */
public class GYAButton extends BaseView {

    private Paint mPaint;
    /**
     * Square handle of side barSize at the bottom-right corner of the w×h area; a drag that starts
     * inside it in edit state resizes the view.
     */
    private Rect moveRectRB = new Rect();
    private Rect playRect;
    private int imgW = 0;
    private int imgH = 0;

    /**
     * View-local position of the last handled drag point; it is only updated after a resize step,
     * so each ACTION_MOVE adds just the distance moved since the previous one.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    private float mLastMotionXX;
    private float mLastMotionYY;
    private int w, h;
    private int aButtonHeight;
    private int aButtonWidth;
    private int aButtonW;
    private int aButtonH;

    private boolean isFirst;
    private boolean isPlayDown;
    private boolean canMoveRB;

    private Rect aButtonRect;

    /**
     * Side of the square A image as a fraction of h, so h 100 gives a 60×60 image.
     */
    private float buttonP = 0.6f;


    private Drawable aButtonDrawable, downaButtonDrawable;

    private boolean canClick;
    /**
     * Set when ACTION_DOWN lands on the A image; ACTION_UP must find it set, so a press that began
     * outside the image and slid onto it reports nothing.
     */
    private boolean isaOnView;

    public Drawable upDrawable, nostudyDrawable;
    public Drawable downDrawable;
    public boolean isaButtonDown;
    public MySingleClickListener singleClickListener;
    public Context mContext;

    public int textHeight;
    private int textWidth;
    private int buttonHeight, buttonWidth;
    public boolean isaButtonShake;

    public int buttonDWidth, buttonDHeight;

    public GYAButton(Context context, AttributeSet attrs) {
        this(context, false, 0);
    }

    public GYAButton(Context context, boolean canClick, int barSize) {
        super(context);
        this.mContext = context;
        isPlayDown = false;
        this.isaOnView = false;
        this.isaButtonDown = false;
        this.isaButtonShake = false;
        this.canClick = canClick;
        setClickable(true);
        this.barSize = barSize;
        this.aButtonDrawable = context.getResources().getDrawable(
                R.drawable.gy_a_normal);
        this.downaButtonDrawable = context.getResources().getDrawable(
                R.drawable.gy_a_select);

        upDrawable = context.getResources().getDrawable(
                R.drawable.gl_abc_pad_normal);
        nostudyDrawable = context.getResources().getDrawable(
                R.drawable.gl_abc_pad_normal);
        downDrawable = context.getResources().getDrawable(
                R.drawable.gl_abc_pad_normal);

        viewId = Long.toString(System.currentTimeMillis());

        isFirst = true;
        canMoveRB = false;
    }

    public void setSingleClickListener(MySingleClickListener listener) {
        singleClickListener = listener;
    }

    @Override
    public void refreshState(int state) {
        // State 12 shows the pressed A image and 13 the normal one; any other value leaves the
        // flag alone and only repaints.
        if (state == 12) {
            this.isaButtonDown = true;
        } else if (state == 13) {
            this.isaButtonDown = false;
        }
        postInvalidate();
    }

    @Override
    public void refreshFont() {
        if (viewName != null) {
            nameTextView.setTextColor(getResources().getColor(R.color.black));
            nameTextView.setText(viewName);
            nameTextView.setSingleLine(true);

            // These locals shadow the textHeight and textWidth fields, so the fields are not
            // changed here.
            Paint mTextPaint = new Paint();
            mTextPaint.setTextSize(nameTextView.getTextSize());
            int textHeight = nameTextView.getLineHeight();
            int textWidth = (int) mTextPaint.measureText(nameTextView.getText()
                    .toString());

            // Centres the label across viewRect. For left 10, right 110 and text width 40, spaceX
            // is 30 and leftX is 40.
            int lenRec = viewRect.right - viewRect.left;
            float spaceX = (lenRec - textWidth) / 2f;
            int leftX = (int) (viewRect.left + spaceX);
            int leftY;
            lenRec = viewRect.bottom - viewRect.top;
            // View type 23 centres the label vertically inside viewRect; every other type puts its
            // top at viewRect's bottom edge, below the button.
            if (viewType == 23) {
                leftY = (int) (viewRect.top + (lenRec - textHeight) / 2f);
            } else {
                leftY = viewRect.bottom;
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.leftMargin = leftX;
            lp.topMargin = leftY;
            nameTextView.setLayoutParams(lp);
        }
        invalidate();
    }

    @Override
    public void refreshBackground() {
        // Clears the pressed look only when the reported state is 13 and the image is still
        // pressed, so no redraw happens otherwise.
        if (viewState == 13 && isaButtonDown) {
            isaButtonDown = false;
            invalidate();
        }
    }

    public void setCanClick(boolean isClick) {
        this.canClick = isClick;
    }

    public void setVibrate(boolean isVibrate) {
        feelVibrate = isVibrate;
    }

    public boolean isInRect(float x, float y, Rect r) {
        // Coordinates are truncated to int and all four edges are inclusive, so a point on the
        // right or bottom pixel counts as inside.
        int x1 = (int) x;
        int y1 = (int) y;
        return x1 >= r.left && y1 >= r.top && x1 <= r.right && y1 <= r.bottom;
    }

    @Override
    public void refreshSize(int x, int y) {
        imgW = x;
        imgH = y;

        // x and y are deltas added to the current size rather than an absolute size. The result is
        // clamped so neither side drops below barSize.
        w = w + imgW;
        h = h + imgH;

        if (w <= barSize)
            w = barSize;
        if (h <= barSize)
            h = barSize;

        postInvalidate();
    }

    /**
     * Implement the method of the touch screen
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When clicking is disabled the event is still consumed by returning true; otherwise the
        // result comes from the superclass handler.
        boolean handled = true;
        if (canClick) {
            float point_x = event.getX();
            float point_y = event.getY();
            float point_xx = event.getRawX();
            float point_yy = event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The resize handle only arms in edit state; it is recomputed on every press,
                    // so a press outside the handle disarms it.
                    canMoveRB = isEditState && isInRect(point_x, point_y, moveRectRB);
                    if (isInRect(point_x, point_y, aButtonRect)) {
                        isaOnView = true;
                    }

                    mLastMotionX = point_x;
                    mLastMotionY = point_y;
                    mLastMotionXX = point_xx;
                    mLastMotionYY = point_yy;
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap reports 12 if the image was not pressed and 13 if it was. The listener
                    // gets no call in edit state, so a tap there changes only viewState.
                    if (isInRect(point_x, point_y, aButtonRect) && isaOnView) {
                        if (isaButtonDown == false) {
                            viewState = 12;
                            if ((singleClickListener != null) && (isEditState == false)) {
                                singleClickListener.mySingleClick(this, viewState, 0);
                            }
                        } else {
                            viewState = 13;
                            if ((singleClickListener != null) && (isEditState == false)) {
                                singleClickListener.mySingleClick(this, viewState, 0);
                            }
                        }
                    }
                    isaOnView = false;
                    if (isEditState) {
                        canMoveRB = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(mLastMotionXX - point_xx) > 40) {
                    }
                    if (Math.abs(mLastMotionYY - point_yy) > 40) {
                    }
                    mLastMotionXX = point_xx;
                    mLastMotionYY = point_yy;

                    // Example: with w 200, h 100 and a move of +15 by −5, w becomes 215 and h 95.
                    // The A image becomes rint(95×0.6) = 57, and the handle moves to the new
                    // corner.
                    if (isEditState && canMoveRB) {
                        // 动态调整长宽

                        imgW = (int) (point_x - mLastMotionX);
                        imgH = (int) (point_y - mLastMotionY);

                        w = w + imgW;
                        h = h + imgH;

                        if (w <= barSize)
                            w = barSize;
                        if (h <= barSize)
                            h = barSize;

                        aButtonW = (int) Math.rint(h * buttonP);
                        aButtonH = (int) Math.rint(h * buttonP);

                        moveRectRB.left = w - barSize;
                        moveRectRB.top = h - barSize;
                        moveRectRB.right = moveRectRB.left + barSize;
                        moveRectRB.bottom = moveRectRB.top + barSize;

                        mLastMotionX = point_x;
                        mLastMotionY = point_y;
                    }
                    break;
            }
            postInvalidate();
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // On the first pass w and h come from the defaults, or from viewRect when it is set, but
        // the measured size reported is the pad drawable's own minimum size. Later passes report
        // w×h.
        if (isFirst == true) {
            buttonHeight = upDrawable.getMinimumHeight();
            buttonWidth = upDrawable.getMinimumWidth();
            w = defaultWidth;
            h = defaultHeight;
            aButtonHeight = aButtonDrawable.getMinimumHeight();
            aButtonWidth = aButtonDrawable.getMinimumWidth();
            aButtonW = aButtonWidth;
            aButtonH = aButtonHeight;

            // Overwrites the drawable-based size just set, so the A image always follows h and not
            // its own intrinsic size.
            aButtonW = (int) Math.rint(h * buttonP);
            aButtonH = (int) Math.rint(h * buttonP);

            // 如果外部给定了长宽
            if ((viewRect.right > 0) || (viewRect.bottom > 0)) {
                w = viewRect.right - viewRect.left;
                h = viewRect.bottom - viewRect.top;
                aButtonW = (int) Math.rint(h * buttonP);
                aButtonH = (int) Math.rint(h * buttonP);
            }

            moveRectRB.left = w - barSize;
            moveRectRB.top = h - barSize;
            moveRectRB.right = moveRectRB.left + barSize;
            moveRectRB.bottom = moveRectRB.top + barSize;

            buttonDWidth = downDrawable.getMinimumWidth();
            buttonDHeight = downDrawable.getMinimumHeight();

            setMeasuredDimension(buttonWidth, buttonHeight);
            isFirst = false;

            playRect = new Rect(0, 0, w, h);
        } else {
            setMeasuredDimension(w, h);
        }

        playRect.left = 0;
        playRect.top = 0;
        playRect.right = w;
        playRect.bottom = h;

        // Rebuilt on every measure so the hit area follows resizing. For w 200 and h 100 the image
        // is 60×60 and the rectangle is (70, 20, 130, 80).
        aButtonRect = new Rect((w - aButtonW) / 2,
                (int) Math.rint((h - aButtonH) / 2f), (w - aButtonW) / 2
                + aButtonW, (int) Math.rint((h - aButtonH) / 2f
                + aButtonH));
    }

    /**
     * Returns a vertical position and a font size, both scaled from the current h, so a label
     * placed with them follows resizing.
     */
    public int[] calculateFontPosAndSize() {
        // For h 100: upHeight 71, downHeight 91 and hFont 20, so it returns centre 16 + 71 = 87 and
        // size 15.
        int upHeight = (int) Math.rint(h * 0.71f);
        int downHeight = (int) Math.rint(h * 0.91f);
        int hFont = downHeight - upHeight;
        int centreHeight = (int) Math.rint(hFont * 0.795) + upHeight;
        int fontSize = (int) Math.rint(hFont * 0.753);
        return new int[]{centreHeight, fontSize};
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // The pad background is stretched over the whole w×h area before the A image is drawn on
        // top of it.
        if (!isPlayDown) {
            upDrawable.setBounds(0, 0, w, h);
            upDrawable.draw(canvas);

        } else {
            downDrawable.setBounds(0, 0, w, h);
            downDrawable.draw(canvas);
        }

        // The A image size is recomputed from h on every draw, so size changes from refreshSize
        // show up even before the next measure.
        aButtonW = (int) Math.rint(h * buttonP);
        aButtonH = (int) Math.rint(h * buttonP);

        if (!isaButtonDown) {
            aButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
            canvas.save();
            // The horizontal offset uses integer division while the vertical one stays fractional,
            // so the image can sit on a half-pixel row.
            canvas.translate((w - aButtonW) / 2, (h - aButtonH) / 2f);
            aButtonDrawable.draw(canvas);
            canvas.restore();
        } else {
            downaButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
            canvas.save();
            canvas.translate((w - aButtonW) / 2, (h - aButtonH) / 2f);
            downaButtonDrawable.draw(canvas);
            canvas.restore();
        }
    }

}
