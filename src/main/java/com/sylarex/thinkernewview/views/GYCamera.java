/*
 * Draws a camera tile: a white background, a teal 3dp outline around the w×h area, and a camera
 * icon centred at half the height. refreshState with state 0 replaces the icon drawable with
 * gy_camera before repainting. The tile takes no taps; onTouchEvent only handles resizing in edit
 * state, by dragging the bottom-right handle. Like refreshSize, a drag changes the shared w and h
 * and moves that handle, and onMeasure and onDraw read w and h on their next pass.
 */
package com.sylarex.thinkernewview.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.util.DensityUtil;

/**
 * 摄像头的View控件
 */

public class GYCamera extends BaseView {

    private Paint mPaint;
    /**
     * Square handle of side barSize at the bottom-right corner; it is rebuilt on each size change
     * so it stays on the current corner.
     */
    private Rect moveRectRB = new Rect();
    private Rect playRect;
    private int imgW = 0;
    private int imgH = 0;

    private float mLastMotionX;
    private float mLastMotionY;
    private float mLastMotionXX;
    private float mLastMotionYY;
    private int w, h;

    private boolean isFirst;
    private boolean isLongClick;
    private boolean canMoveRB;

    private boolean canClick;

    private Drawable upDrawable, nostudyDrawable;
    private Drawable downDrawable;
    private Context mContext;

    private int buttonHeight, buttonWidth;

    public GYCamera(Context context, AttributeSet attrs) {
        this(context, false, 0);
    }

    public GYCamera(Context context, boolean canClick, int barSize) {
        super(context);

        this.mContext = context;
        this.isLongClick = false;
        this.canClick = canClick;
        this.barSize = barSize;
        // An empty name, not null, so refreshFont still sets up the label, with no text.
        this.viewName = "";

        // This initial icon's minimum size becomes the measured size on the first measure pass.
        upDrawable = context.getResources().getDrawable(
                R.drawable.line_blue_camera);


        viewId = Long.toString(System.currentTimeMillis());

        isFirst = true;
        canMoveRB = false;
    }

    @Override
    public void refreshState(int state) {
        // State 0 switches the drawn icon to gy_camera; every other state only repaints with the
        // current icon.
        if (state == 0) {
            upDrawable = mContext.getResources().getDrawable(
                    R.drawable.gy_camera);

            nostudyDrawable = mContext.getResources().getDrawable(
                    R.drawable.gy_camera);
            downDrawable = mContext.getResources().getDrawable(
                    R.drawable.gy_camera);

            invalidate();
        } else {
            invalidate();
        }
    }

    @Override
    public void refreshFont() {
        if (viewName != null) {
            nameTextView.setTextColor(getResources().getColor(R.color.black));
            nameTextView.setText(viewName);
            nameTextView.setSingleLine(true);

            Paint mTextPaint = new Paint();
            mTextPaint.setTextSize(nameTextView.getTextSize());
            int textHeight = nameTextView.getLineHeight();
            int textWidth = (int) mTextPaint.measureText(nameTextView.getText()
                    .toString());

            int lenRec = viewRect.right - viewRect.left;
            float spaceX = (lenRec - textWidth) / 2f;
            int leftX = (int) (viewRect.left + spaceX);
            int leftY=0;
            lenRec = viewRect.bottom - viewRect.top;
            if (viewType == 23) {
                // View type 23 centres the label vertically inside viewRect; otherwise the label's
                // top sits at viewRect's bottom.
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
    public void refreshSize(int x, int y) {
        imgW = x;
        imgH = y;

        // The arguments are deltas: w 100 with x 20 gives 120. Each side is clamped to at least
        // barSize, and the handle then moves to the new corner.
        w = w + imgW;
        h = h + imgH;

        if (w <= barSize)
            w = barSize;
        if (h <= barSize)
            h = barSize;

        moveRectRB.left = w - barSize;
        moveRectRB.top = h - barSize;
        moveRectRB.right = moveRectRB.left + barSize;
        moveRectRB.bottom = moveRectRB.top + barSize;

        postInvalidate();
    }

    @Override
    public void refreshBackground() {

    }

    public void setCanClick(boolean isClick) {
        this.canClick = isClick;
    }

    public void setVibrate(boolean isVibrate) {
        feelVibrate = isVibrate;
    }

    public boolean isInRect(float x, float y, Rect r) {
        int x1 = (int) x;
        int y1 = (int) y;
        return x1 >= r.left && y1 >= r.top && x1 <= r.right && y1 <= r.bottom;
    }

    /**
     * Implement the method of the touch screen
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        if (canClick) {
            float point_x = event.getX();
            float point_y = event.getY();
            float point_xx = event.getRawX();
            float point_yy = event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The handle is armed only by a press inside it in edit state; it stays armed
                    // until ACTION_UP or ACTION_CANCEL.
                    if (isEditState && isInRect(point_x, point_y, moveRectRB)) {
                        canMoveRB = true;
                    }

                    mLastMotionX = point_x;
                    mLastMotionY = point_y;
                    mLastMotionXX = point_xx;
                    mLastMotionYY = point_yy;
                    break;
                case MotionEvent.ACTION_MOVE:
                    mLastMotionXX = point_xx;
                    mLastMotionYY = point_yy;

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

                        moveRectRB.left = w - barSize;
                        moveRectRB.top = h - barSize;
                        moveRectRB.right = moveRectRB.left + barSize;
                        moveRectRB.bottom = moveRectRB.top + barSize;

                        mLastMotionX = point_x;
                        mLastMotionY = point_y;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Cancel is handled like up, so a drag taken over by a parent does not leave
                    // the handle armed for the next gesture.
                    canMoveRB = false;
                    break;
            }
            postInvalidate();
            handled = super.onTouchEvent(event);
        }

        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // On the first pass the reported size is the icon's minimum size, while w and h come from
        // the defaults or from viewRect. Later passes report w×h.
        if (isFirst == true) {
            buttonHeight = upDrawable.getMinimumHeight();
            buttonWidth = upDrawable.getMinimumWidth();
            w = defaultWidth;
            h = defaultHeight;

            // 如果外部给定了长宽
            if ((viewRect.right > 0) || (viewRect.bottom > 0)) {
                w = viewRect.right - viewRect.left;
                h = viewRect.bottom - viewRect.top;
            }

            moveRectRB.left = w - barSize;
            moveRectRB.top = h - barSize;
            moveRectRB.right = moveRectRB.left + barSize;
            moveRectRB.bottom = moveRectRB.top + barSize;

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
    }

    public int[] calculateFontPosAndSize() {
        // For h 100: upHeight 31, downHeight 71 and hFont 40, so it returns centre 32 + 31 = 63 and
        // size 30.
        int upHeight = (int) Math.rint(h * 0.31f);
        int downHeight = (int) Math.rint(h * 0.71f);
        int hFont = downHeight - upHeight;
        int centreHeight = (int) Math.rint(hFont * 0.795) + upHeight;
        int fontSize = (int) Math.rint(hFont * 0.753);
        return new int[]{centreHeight, fontSize};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the rectangle's edges, so half of its width lies outside 0..w
        // and 0..h.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(50, 185, 203));
        canvas.drawColor(Color.WHITE);
        mPaint.setStrokeWidth(DensityUtil.dip2px(mContext, 3));
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(0, 0, w, h, mPaint);

        // The icon is sized from h alone, so it stays square. For w 200 and h 100 it is 50×50 with
        // bounds (75, 25, 125, 75).
        int wCamera = (int) (h * 0.5);
        int hCamera = (int) (h * 0.5);

        upDrawable.setBounds((w - wCamera) / 2, (h - hCamera) / 2,
                (w - wCamera) / 2 + wCamera, (h - hCamera) / 2
                        + hCamera);
        upDrawable.draw(canvas);
    }
}
