/*
 * Draws a five-button direction pad (center, up, down, left, right) and turns touches on it into a
 * pressed flag, a numeric viewState and a KeyCtlState value on the BaseView fields. The
 * constructor loads a normal and a pressed drawable for each button. onMeasure fixes the pad size
 * w and h on its first pass and derives every button size as a fixed fraction of them.
 * placeButtonRects then turns those sizes into the hit rectangles that onTouchEvent tests, and
 * onDraw reads the same sizes and pressed flags. In edit state, a drag that starts in the
 * bottom-right square of side barSize resizes the pad, and refreshSize applies an outside size
 * change the same way.
 */
package com.sylarex.thinkernewview.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.R;
import com.gl.KeyCtlState;

/**
 * Fields named pause, stop, forward and backward hold the up, down, right and left buttons,
 * matching where placeButtonRects puts them and which KeyCtlState each reports; play is the center
 * button.
 */
public class GYDirController extends BaseView {

    private int w, h, playW, playH, pauseW, pauseH,
            stopW, stopH, forwardW, forwardH, backwardW,
            backwardH, stopWidth, stopHeight, pauseWidth, pauseHeight,
            forwardWidth, forwardHeight, backwardWidth, backwardHeight, playWidth, playHeight;

    /**
     * Intrinsic minimum sizes of the pressed drawables, read once on the first measure; layout
     * uses the fractional sizes instead.
     */
    public int downStopWidth, downStopHeight, downPauseWidth, downPauseHeight,
            downForwardWidth, downForwardHeight, downBackwardWidth, downBackwardHeight, playingWidth,
            playingHeight;
    /**
     * Size the background drawable is drawn at, centered inside w by h.
     */
    private int backgroundW, backgroundH;
    /**
     * Intrinsic minimum size of the background drawable, read on the first measure.
     */
    private int mBackGroundHeight, mBackGroundWidth;

    public final int DIV = 1;
    public Context mContext;
    public boolean isPlayDown;

    private Drawable mBackGroudDrawable, playDrawable, playingDrawable, pauseDrawable,
            downPauseDrawable, stopDrawable, downStopDrawable, forwardDrawable,
            downForwardDrawable, backwardDrawable, downBackwardDrawable;//用来存放图片，

    public boolean isStopDown, isBackwardDown, isForwardDown, isPauseDown;
    private boolean isFirst;//第一次通过w、h设置宽高
    /**
     * Set when an edit-state press lands in moveRectRB; while it is set, ACTION_MOVE resizes the
     * pad instead of only tracking the finger.
     */
    private boolean canMoveRB;
    private Rect playRect, stopRect, pauseRect, forwardRect, backwardRect;
    /**
     * Bottom-right square of side barSize that starts a resize drag, rebuilt whenever w or h
     * changes: w 200, h 100 and barSize 30 give (170, 70, 200, 100).
     */
    private Rect moveRectRB = new Rect();
    /**
     * X/Y are view-local coordinates used as the resize anchor; XX/YY are raw screen coordinates
     * used to notice a jump during a press.
     */
    private float mLastMotionX, mLastMotionY, mLastMotionXX, mLastMotionYY;
    /**
     * Last size delta applied, in pixels, by refreshSize or by a drag step.
     */
    private int imgW = 0, imgH = 0;
    public boolean isUpStudy, isDownStudy, isRightStudy, isLeftStudy, isCenterStudy;

    /**
     * 比例
     */
    final float dirSmallButtonWidthP = 0.236f;
    /**
     * Up and down take 0.4673 of the width and 0.236 of the height, left and right the reverse,
     * and the center takes 0.4618 of each side; 0.5314 sizes the background only on the default
     * first measure and during a drag-resize.
     */
    final float dirSmallButtonHeightP = 0.4673f;
    final float dirCenterBottomP = 0.5314f;
    final float dirCenterP = 0.4618f;

    private final String TAG = "GYDirController";

    /**
     * Sets up nothing beyond the superclass; the drawables, flags, canClick and barSize are filled
     * only by the three-argument constructor.
     */
    public GYDirController(Context paramContext, AttributeSet attrs) {
        super(paramContext);
    }

    /**
     * isCanClick gates all touch handling; barSize is both the minimum side of the pad and the
     * side of the resize square.
     */
    public GYDirController(Context context, boolean isCanClick, int barSize) {
        super(context);

        this.mContext = context;
        this.isPlayDown = false;
        this.canClick = isCanClick;
        this.barSize = barSize;

        this.mBackGroudDrawable = context.getResources().getDrawable(R.drawable.ui_icon_blank_normal);
        this.playDrawable = context.getResources().getDrawable(R.drawable.ui_icon_ok_normal);
        this.playingDrawable = context.getResources().getDrawable(R.drawable.ui_icon_ok_select);
        this.pauseDrawable = context.getResources().getDrawable(R.drawable.ui_icon_up_normal);
        this.downPauseDrawable = context.getResources().getDrawable(R.drawable.ui_icon_up_select);
        this.stopDrawable = context.getResources().getDrawable(R.drawable.ui_icon_down_normal);
        this.downStopDrawable = context.getResources().getDrawable(R.drawable.ui_icon_down_select);
        this.forwardDrawable = context.getResources().getDrawable(R.drawable.ui_icon_right_normal);
        this.downForwardDrawable = context.getResources().getDrawable(R.drawable.ui_icon_right_select);
        this.backwardDrawable = context.getResources().getDrawable(R.drawable.ui_icon_left_normal);
        this.downBackwardDrawable = context.getResources().getDrawable(
                R.drawable.ui_icon_left_select);

        isPlayDown = false;
        isStopDown = false;
        isBackwardDown = false;
        isForwardDown = false;
        isPauseDown = false;
        // viewId is the creation time in milliseconds, as a decimal string.
        viewId = Long.toString(System.currentTimeMillis());
        // isFirst makes the next onMeasure read drawable sizes and pick the initial w and h.
        this.isFirst = true;
        this.canMoveRB = false;
        this.isUpStudy = false;
        this.isDownStudy = false;
        this.isRightStudy = false;
        this.isLeftStudy = false;
        this.isCenterStudy = false;
    }

    @Override
    public void refreshFont() {
        // Without a name the label is left as it is, and only a redraw is requested.
        if (viewName != null) {
            nameTextView.setText(viewName);
            nameTextView.setSingleLine(true);//显示一行
            // Text width is measured with a fresh Paint set only to the text view's size, then the
            // label is centered horizontally on viewRect: left 100, right 300 and a 50-pixel text
            // give a left margin of 175.
            Paint p = new Paint();
            p.setTextSize(nameTextView.getTextSize());
            int txtH = nameTextView.getLineHeight();
            int txtW = (int) p.measureText(nameTextView.getText().toString());
            int viewW = viewRect.right - viewRect.left;
            int txtL = (int) (viewRect.left + ((viewW - txtW) / 2f));
            int viewH = viewRect.bottom - viewRect.top;
            int txtT;
            // View type 23 centers the label vertically inside viewRect; any other type puts the
            // label's top at viewRect's bottom edge, below the pad.
            if (viewType == 23) {
                txtT = (int) (viewRect.top + ((viewH - txtH) / 2f));
            } else {
                txtT = viewRect.bottom;
            }

            // Position is carried only by the margins; the width and height are fill-parent.
            RelativeLayout.LayoutParams layoutP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            layoutP.leftMargin = txtL;
            layoutP.topMargin = txtT;
            nameTextView.setLayoutParams(layoutP);
        }
        invalidate();
    }

    @Override
    public void clearState() {
        // Clears every pressed flag but leaves viewState and viewRealState as they were;
        // postInvalidate lets this be called from a thread other than the UI thread.
        isPlayDown = false;
        isStopDown = false;
        isPauseDown = false;
        isBackwardDown = false;
        isForwardDown = false;
        postInvalidate();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are only logged; the size set below always comes from w and h, never
        // from the parent's constraints.
        Log.e(TAG, "onMeasure wSize:" + View.MeasureSpec.getSize(widthMeasureSpec)
                + " hSize:" + View.MeasureSpec.getSize(heightMeasureSpec));
        // Only the first pass reads drawable sizes and chooses w and h; later passes reuse
        // whatever w and h hold by then.
        if (isFirst) {
            this.mBackGroundHeight = mBackGroudDrawable.getMinimumHeight();
            this.mBackGroundWidth = mBackGroudDrawable.getMinimumWidth();

            this.playHeight = playDrawable.getMinimumHeight();
            this.playWidth = playDrawable.getMinimumWidth();
            this.playingHeight = playingDrawable.getMinimumHeight();
            this.playingWidth = playingDrawable.getMinimumWidth();
            this.stopHeight = stopDrawable.getMinimumHeight();
            this.stopWidth = stopDrawable.getMinimumWidth();
            this.pauseHeight = pauseDrawable.getMinimumHeight();
            this.pauseWidth = pauseDrawable.getMinimumWidth();
            this.backwardHeight = backwardDrawable.getMinimumHeight();
            this.backwardWidth = backwardDrawable.getMinimumWidth();
            this.forwardHeight = forwardDrawable.getMinimumHeight();
            this.forwardWidth = forwardDrawable.getMinimumWidth();
            this.downStopHeight = downStopDrawable.getMinimumHeight();
            this.downStopWidth = downStopDrawable.getMinimumWidth();
            this.downPauseHeight = downPauseDrawable.getMinimumHeight();
            this.downPauseWidth = downPauseDrawable.getMinimumWidth();
            this.downBackwardHeight = downBackwardDrawable.getMinimumHeight();
            this.downBackwardWidth = downBackwardDrawable.getMinimumWidth();
            this.downForwardHeight = downForwardDrawable.getMinimumHeight();
            this.downForwardWidth = downForwardDrawable.getMinimumWidth();

            isFirst = false;

            // Start from the BaseView default size. On this path the background takes 0.5314 of
            // each side, so 200 by 100 gives 106 by 53.
            this.w = defaultWidth;
            this.h = defaultHeight;

            this.playW = this.playWidth;
            this.playH = this.playHeight;
            this.pauseW = this.pauseWidth;
            this.pauseH = this.pauseHeight;
            this.stopW = this.stopWidth;
            this.stopH = this.stopHeight;
            this.forwardW = this.forwardWidth;
            this.forwardH = this.forwardHeight;
            this.backwardW = this.backwardWidth;
            this.backwardH = this.backwardHeight;
            this.backgroundW = this.mBackGroundWidth;
            this.backgroundH = this.mBackGroundHeight;

            // With w 200 and h 100, the center is 92 by 46, up and down are 93 by 24, and left and
            // right are 47 by 47, because Math.rint rounds to the nearest integer.
            this.playW = (int) Math.rint(this.w * dirCenterP);
            this.playH = (int) Math.rint(this.h * dirCenterP);
            this.pauseW = (int) Math.rint(this.w * dirSmallButtonHeightP);
            this.pauseH = (int) Math.rint(this.h * dirSmallButtonWidthP);
            this.stopW = (int) Math.rint(this.w * dirSmallButtonHeightP);
            this.stopH = (int) Math.rint(this.h * dirSmallButtonWidthP);
            this.forwardW = (int) Math.rint(this.w * dirSmallButtonWidthP);
            this.forwardH = (int) Math.rint(this.h * dirSmallButtonHeightP);
            this.backwardW = (int) Math.rint(this.w * dirSmallButtonWidthP);
            this.backwardH = (int) Math.rint(this.h * dirSmallButtonHeightP);
            this.backgroundW = (int) Math.rint(this.w * dirCenterBottomP);
            this.backgroundH = (int) Math.rint(this.h * dirCenterBottomP);

            // Place the resize square flush with the bottom-right corner of the default size.
            this.moveRectRB.left = this.w - this.barSize;
            this.moveRectRB.top = this.h - this.barSize;
            this.moveRectRB.right = this.moveRectRB.left + this.barSize;
            this.moveRectRB.bottom = this.moveRectRB.top + this.barSize;

            // A viewRect with a positive right or bottom edge overrides the default: the pad takes
            // viewRect's size, and the background fills it completely.
            if ((this.viewRect.right > 0) || (this.viewRect.bottom > 0)) {
                this.w = (this.viewRect.right - this.viewRect.left);
                this.h = (this.viewRect.bottom - this.viewRect.top);

                this.playW = (int) Math.rint(this.w * dirCenterP);
                this.playH = (int) Math.rint(this.h * dirCenterP);
                this.pauseW = (int) Math.rint(this.w * dirSmallButtonHeightP);
                this.pauseH = (int) Math.rint(this.h * dirSmallButtonWidthP);
                this.stopW = (int) Math.rint(this.w * dirSmallButtonHeightP);
                this.stopH = (int) Math.rint(this.h * dirSmallButtonWidthP);
                this.forwardW = (int) Math.rint(this.w * dirSmallButtonWidthP);
                this.forwardH = (int) Math.rint(this.h * dirSmallButtonHeightP);
                this.backwardW = (int) Math.rint(this.w * dirSmallButtonWidthP);
                this.backwardH = (int) Math.rint(this.h * dirSmallButtonHeightP);
                this.backgroundW = this.w;
                this.backgroundH = this.h;

                this.moveRectRB.left = this.w - this.barSize;
                this.moveRectRB.top = this.h - this.barSize;
                this.moveRectRB.right = this.moveRectRB.left + this.barSize;
                this.moveRectRB.bottom = this.moveRectRB.top + this.barSize;
            }

            setMeasuredDimension(this.w, this.h);
        } else {
            // Later passes report the size held in w and h, which refreshSize or a drag may have
            // changed.
            setMeasuredDimension(this.w, this.h);
        }

        // Hit rectangles are rebuilt on every measure, so they match the current w and h before
        // touches are tested.
        placeButtonRects();
    }

    // 中间、下、上、右、左按钮的点击区域
    private void placeButtonRects() {
        // Center is centered on both axes, up and down are centered horizontally and flush with
        // the top and bottom edges, and left and right are centered vertically and flush with the
        // sides; integer division rounds odd gaps down. With w 200 and h 100 this gives center
        // (54, 27, 146, 73), down (53, 76, 146, 100), up (53, 0, 146, 24), right (153, 26, 200,
        // 73) and left (0, 26, 47, 73).
        playRect = new Rect((this.w - this.playW) / 2, (this.h - this.playH) / 2,
                (this.w - this.playW) / 2 + this.playW, (this.h - this.playH) / 2 + this.playH);
        stopRect = new Rect((this.w - this.stopW) / 2, this.h - this.stopH, (this.w - this.stopW)
                / 2 + this.stopW, this.h);
        pauseRect = new Rect((this.w - this.pauseW) / 2, 0, (this.w - this.pauseW) / 2
                + this.pauseW, this.pauseH);
        forwardRect = new Rect(this.w - this.forwardW, (this.h - this.forwardH) / 2,
                this.w, (this.h - this.forwardH) / 2 + this.forwardH);
        backwardRect = new Rect(0, (this.h - this.backwardH) / 2, this.backwardW, (this.h - this.backwardH) / 2
                + this.backwardH);
    }

    @Override
    public void refreshBackground() {
        // Redraws only when some button was actually pressed. Unlike postInvalidate in clearState,
        // invalidate must run on the UI thread.
        if (this.isPlayDown || this.isPauseDown || this.isStopDown || this.isForwardDown || this.isBackwardDown) {
            this.isPlayDown = false;
            this.isPauseDown = false;
            this.isStopDown = false;
            this.isForwardDown = false;
            this.isBackwardDown = false;
            invalidate();
        }
    }

    public boolean isInRect(float x, float y, Rect r) {
        // Coordinates are truncated toward zero, and all four edges count as inside, including
        // right and bottom: x -0.5 becomes 0 and hits a rectangle whose left is 0.
        int px = (int) x;
        int py = (int) y;
        if (px >= r.left && py >= r.top && px <= r.right && py <= r.bottom) {
            return true;
        } else {
            return false;
        }
    }

    // 刷新大小
    @Override
    public void refreshSize(int imgW, int imgH) {
        // imgW and imgH are deltas added to the current size, not a new size: w 200 and imgW -250
        // give -50, which the clamp below raises to barSize.
        this.imgW = imgW;
        this.imgH = imgH;
        this.w += imgW;
        this.h += imgH;

        // Keeping each side at least barSize keeps moveRectRB inside the pad, since its left and
        // top never go below 0.
        if (this.w <= this.barSize) {
            this.w = this.barSize;
        }
        if (this.h <= this.barSize) {
            this.h = this.barSize;
        }

        this.playW = (int) Math.rint(this.w * dirCenterP );
        this.playH = (int) Math.rint(this.h * dirCenterP );
        this.pauseW = (int) Math.rint(this.w * dirSmallButtonHeightP);
        this.pauseH = (int) Math.rint(this.h * dirSmallButtonWidthP);
        this.stopW = (int) Math.rint(this.w * dirSmallButtonHeightP);
        this.stopH = (int) Math.rint(this.h * dirSmallButtonWidthP);
        this.forwardW = (int) Math.rint(this.w * dirSmallButtonWidthP);
        this.forwardH = (int) Math.rint(this.h * dirSmallButtonHeightP);
        this.backwardW = (int) Math.rint(this.w * dirSmallButtonWidthP);
        this.backwardH = (int) Math.rint(this.h * dirSmallButtonHeightP);
        // Unlike the default first measure and a drag-resize, this path makes the background fill
        // the whole pad.
        this.backgroundW = this.w;
        this.backgroundH = this.h;

        this.moveRectRB.left = this.w - this.barSize;
        this.moveRectRB.top = this.h - this.barSize;
        this.moveRectRB.right = this.moveRectRB.left + this.barSize;
        this.moveRectRB.bottom = this.moveRectRB.top + this.barSize;
        // Rebuilding the hit rectangles here keeps touches in line with the new size before the
        // next measure.
        placeButtonRects();

        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ifReturn;
        // When clicking is disabled, the event is consumed by returning true, with no state change
        // and no redraw.
        if (this.canClick) {
            float x = event.getX();
            float y = event.getY();
            float xx = event.getRawX();
            float yy = event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // An edit-state press in the corner square arms resizing. It is checked apart
                    // from the buttons, so the same press can also press a button.
                    if ((this.isEditState) && isInRect(x, y, this.moveRectRB)) {
                        this.canMoveRB = true;
                    }

                    // Buttons are tested in the order center, down, up, left, right, and the first
                    // hit wins, which matters on shared edges because isInRect includes them. Each
                    // hit sets a pressed flag, a numeric viewState code and the matching
                    // KeyCtlState.
                    if (isInRect(x, y, this.playRect)) {
                        this.isPlayDown = true;
                        this.viewState = 9;
                        this.viewRealState = KeyCtlState.CTL_STATE_CENTER;

                    } else if (isInRect(x, y, this.stopRect)) {
                        this.isStopDown = true;
                        this.viewState = 7;
                        this.viewRealState = KeyCtlState.CTL_STATE_DOWN;

                    } else if (isInRect(x, y, this.pauseRect)) {
                        this.isPauseDown = true;
                        this.viewState = 5;
                        this.viewRealState = KeyCtlState.CTL_STATE_UP;

                    } else if (isInRect(x, y, this.backwardRect)) {
                        this.isBackwardDown = true;
                        this.viewState = 8;
                        this.viewRealState = KeyCtlState.CTL_STATE_LEFT;

                    } else if (isInRect(x, y, this.forwardRect)) {
                        this.isForwardDown = true;
                        this.viewState = 6;
                        this.viewRealState = KeyCtlState.CTL_STATE_RIGHT;

                    }
                    // Both coordinate pairs are recorded on every press, whether a button was hit
                    // or not, as the base for ACTION_MOVE.
                    this.mLastMotionX = x;
                    this.mLastMotionY = y;
                    this.mLastMotionXX = xx;
                    this.mLastMotionYY = yy;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Release or cancel clears the pressed flags but leaves viewState and
                    // viewRealState at their last values.
                    this.isPlayDown = false;
                    this.isStopDown = false;
                    this.isPauseDown = false;
                    this.isBackwardDown = false;
                    this.isForwardDown = false;
                    // Resize arming ends on release only in edit state.
                    if (this.isEditState) {
                        this.canMoveRB = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A step of more than 40 raw pixels on either axis drops any pressed button.
                    // The base is updated after each event, so this compares single steps, not the
                    // total distance from the press.
                    if (Math.abs(this.mLastMotionXX - xx) > 40) {
                        this.isPlayDown = false;
                        this.isStopDown = false;
                        this.isPauseDown = false;
                        this.isBackwardDown = false;
                        this.isForwardDown = false;
                    }
                    if (Math.abs(this.mLastMotionYY - yy) > 40) {
                        this.isPlayDown = false;
                        this.isStopDown = false;
                        this.isPauseDown = false;
                        this.isBackwardDown = false;
                        this.isForwardDown = false;
                    }
                    this.mLastMotionXX = xx;
                    this.mLastMotionYY = yy;

                    // The pad grows by the local-coordinate change since the last applied step: a
                    // move from x 120 to x 135 widens it by 15.
                    if ((this.isEditState) && (this.canMoveRB)) {
                        this.imgW = ((int) (x - this.mLastMotionX));
                        this.imgH = ((int) (y - this.mLastMotionY));
                        this.w += this.imgW;
                        this.h += this.imgH;

                        if (this.w <= this.barSize) {
                            this.w = this.barSize;
                        }
                        if (this.h <= this.barSize) {
                            this.h = this.barSize;
                        }

                        this.playW = ((int) Math.rint(this.w * dirCenterP));
                        this.playH = ((int) Math.rint(this.h * dirCenterP));
                        this.pauseW = ((int) Math.rint(this.w * dirSmallButtonHeightP));
                        this.pauseH = ((int) Math.rint(this.h * dirSmallButtonWidthP));
                        this.stopW = ((int) Math.rint(this.w * dirSmallButtonHeightP));
                        this.stopH = ((int) Math.rint(this.h * dirSmallButtonWidthP));
                        this.forwardW = ((int) Math.rint(this.w * dirSmallButtonWidthP));
                        this.forwardH = ((int) Math.rint(this.h * dirSmallButtonHeightP));
                        this.backwardW = ((int) Math.rint(this.w * dirSmallButtonWidthP));
                        this.backwardH = ((int) Math.rint(this.h * dirSmallButtonHeightP));
                        // During a drag, the background goes back to 0.5314 of each side instead
                        // of filling the pad.
                        this.backgroundW = ((int) Math.rint(this.w * dirCenterBottomP));
                        this.backgroundH = ((int) Math.rint(this.h * dirCenterBottomP));

                        // Only the resize square is moved here; the button hit rectangles keep
                        // their old layout until onMeasure or refreshSize runs placeButtonRects.
                        this.moveRectRB.left = (this.w - this.barSize);
                        this.moveRectRB.top = (this.h - this.barSize);
                        this.moveRectRB.right = (this.moveRectRB.left + this.barSize);
                        this.moveRectRB.bottom = (this.moveRectRB.top + this.barSize);

                        // The anchor moves only when a step is applied, so the same delta is never
                        // added twice.
                        this.mLastMotionX = x;
                        this.mLastMotionY = y;
                    }
                    break;
            }
            // Every handled event requests a redraw, and the event still goes to the superclass,
            // whose result is returned.
            postInvalidate();

            ifReturn = super.onTouchEvent(event);
        } else {
            ifReturn = true;
        }
        return ifReturn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is sized to backgroundW by backgroundH and translated so that it sits
        // centered in the pad.
        this.mBackGroudDrawable.setBounds(0, 0, this.backgroundW, this.backgroundH);
        canvas.save();
        canvas.translate((this.w - this.backgroundW) / 2, (this.h - this.backgroundH) / 2);
        this.mBackGroudDrawable.draw(canvas);
        canvas.restore();

        if ((this.isPlayDown) || (this.isStopDown) || (this.isForwardDown) || (this.isBackwardDown)) {
            if (!this.isStudy) {
                canvas.save();
                canvas.translate((this.w - this.backgroundW) / 2, (this.h - this.backgroundH) / 2);
                canvas.restore();
            } else {
                canvas.save();
                canvas.translate((this.w - this.backgroundW) / 2, (this.h - this.backgroundH) / 2);
                canvas.restore();
            }
        } else if (!this.isStudy) {
            canvas.save();
            canvas.translate((this.w - this.backgroundW) / 2, (this.h - this.backgroundH) / 2);
            canvas.restore();
        } else {
            canvas.save();
            canvas.translate((this.w - this.backgroundW) / 2, (this.h -this.backgroundH) / 2);
            canvas.restore();
        }

        // Each edge button draws its pressed drawable while its flag is set, at the same size and
        // position as its hit rectangle.
        if (!this.isPauseDown) {
            this.pauseDrawable.setBounds(0, 0, this.pauseW, this.pauseH);
            canvas.save();
            canvas.translate((this.w - this.pauseW) / 2, 0.0F);
            this.pauseDrawable.draw(canvas);
            canvas.restore();
        } else {
            this.downPauseDrawable.setBounds(0, 0, this.pauseW, this.pauseH);
            canvas.save();
            canvas.translate((this.w - this.pauseW) / 2, 0.0F);
            this.downPauseDrawable.draw(canvas);
            canvas.restore();
        }

        // The down button sits flush with the bottom edge, matching stopRect.
        if (!this.isStopDown) {
            this.stopDrawable.setBounds(0, 0, this.stopW, this.stopH);
            canvas.save();
            canvas.translate((this.w -this.stopW) / 2, this.h -this.stopH);
            this.stopDrawable.draw(canvas);
            canvas.restore();
        } else {
            this.downStopDrawable.setBounds(0, 0, this.stopW, this.stopH);
            canvas.save();
            canvas.translate((this.w -this.stopW) / 2, this.h -this.stopH);
            this.downStopDrawable.draw(canvas);
            canvas.restore();
        }

        // The left button sits flush with the left edge, centered vertically, matching
        // backwardRect.
        if (!this.isBackwardDown) {
            this.backwardDrawable.setBounds(0, 0, this.backwardW, this.backwardH);
            canvas.save();
            canvas.translate(0.0F, (this.h - this.backwardH) / 2);
            this.backwardDrawable.draw(canvas);
            canvas.restore();
        } else {
            this.downBackwardDrawable.setBounds(0, 0, this.backwardW, this.backwardH);
            canvas.save();
            canvas.translate(0.0F, (this.h - this.backwardH) / 2);
            this.downBackwardDrawable.draw(canvas);
            canvas.restore();
        }

        // The right button sits flush with the right edge, matching forwardRect.
        if (!this.isForwardDown) {
            this.forwardDrawable.setBounds(0, 0, this.forwardW, this.forwardH);
            canvas.save();
            canvas.translate(this.w -this.forwardW, (this.h - this.forwardH) / 2);
            this.forwardDrawable.draw(canvas);
            canvas.restore();
        } else {
            this.downForwardDrawable.setBounds(0, 0, this.forwardW, this.forwardH);
            canvas.save();
            canvas.translate(this.w -this.forwardW, (this.h - this.forwardH) / 2);
            this.downForwardDrawable.draw(canvas);
            canvas.restore();
        }

        // The center button is drawn last, so it paints over any edge button it overlaps.
        if (!this.isPlayDown) {
            this.playDrawable.setBounds(0, 0, this.playW, this.playH);
            canvas.save();
            canvas.translate((this.w - this.playW) / 2, (this.h - this.playH) / 2);
            this.playDrawable.draw(canvas);
            canvas.restore();
        } else {
            this.playingDrawable.setBounds(0, 0, this.playW, this.playH);
            canvas.save();
            canvas.translate((this.w - this.playW) / 2, (this.h - this.playH) / 2);
            this.playingDrawable.draw(canvas);
            canvas.restore();
        }
    }
}
