/*
 * Draws a round knob on a transparent, always-on-top SurfaceView and lets the user drag it inside
 * a circular base, reporting each position to an OnScreenJoystickListener. The knob geometry is
 * computed lazily from the canvas height on the first doDraw, so it exists only once the render
 * thread started by startThread has drawn a frame. onTouch runs on the UI thread and writes
 * mKnobX, mKnobY and direction, while JoystickThread reads the knob position each frame that
 * isVisible is true. killThread stops and joins that thread so a later startThread can create a
 * fresh one.
 */
package com.cyrovik.view.onscreenjoystick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class OnScreenJoystick extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {

    /**
     * Half the background size, and also the center coordinate of the base on both axes, since the
     * base is treated as a square at the view origin.
     */
    private float mRadius;
    /**
     * Top-left corner of the knob's square in canvas pixels; zero until initBounds runs.
     */
    private int   mKnobX, mKnobY;
    private int   mKnobSize, mBackgroundSize;

    /**
     * Null until the first doDraw; its null state is what triggers initBounds.
     */
    private Rect mKnobBounds;

    private SurfaceHolder mHolder;
    private JoystickThread mThread;
    private OnScreenJoystickListener mJoystickListener;
    /**
     * When true, lifting the finger snaps the knob back to the center.
     */
    private boolean mAutoCentering;
    /**
     * Direction codes passed to the listener: NONE on release, the other eight chosen from
     * 45-degree sectors in onTouch.
     */
    public static final int AVIOCTRL_PTZ_DOWN   = 2;
    public static final int AVIOCTRL_PTZ_LEFT   = 3;
    public static final int AVIOCTRL_PTZ_LEFT_DOWN = 5;
    public static final int AVIOCTRL_PTZ_LEFT_UP = 4;
    public static final int AVIOCTRL_PTZ_NONE   = 0;
    public static final int AVIOCTRL_PTZ_RIGHT  = 6;
    public static final int AVIOCTRL_PTZ_RIGHT_DOWN = 8;
    public static final int AVIOCTRL_PTZ_RIGHT_UP = 7;
    public static final int AVIOCTRL_PTZ_UP     = 1;
    /**
     * Last direction computed; it changes only when the finger is outside the inner circle or on
     * release, so moves inside the circle report the previous value.
     */
    public int direction;

    /**
     * Whether the drawing thread renders the knob.
     */
    public volatile boolean isVisible = false;
    public void setVisible(boolean b)
    {
        isVisible = b;
    }
    public OnScreenJoystick(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        initGraphics(pAttrs);
        init();
    }
    private void initGraphics(AttributeSet pAttrs) {
    }
    /**
     * Example: a canvas 200 px high gives mKnobSize 120, mRadius 100 and a centered knob corner at
     * (40, 40); the canvas width is not used.
     */
    private void initBounds(Canvas pCanvas) {
        // Here we are assuming that the background
        // is a perfect square

        mBackgroundSize = pCanvas.getHeight();
        mKnobSize = Math.round(mBackgroundSize*  0.60f);

        mKnobBounds = new Rect();

        mRadius = mBackgroundSize * 0.5f;

        mKnobX = Math.round((mBackgroundSize - mKnobSize) * 0.5f);
        mKnobY = Math.round((mBackgroundSize - mKnobSize) * 0.5f);
    }
    private void init() {
        mHolder = getHolder();
        mHolder.addCallback(this);

        // Transparent surface
        setZOrderOnTop(true);
        // The transparent format plus on-top z-order lets only the knob pixels cover what lies
        // beneath the view.
        mHolder.setFormat(PixelFormat.TRANSPARENT);

        setOnTouchListener(this);
        setEnabled(true);

        // Auto center joystick to begin with
        setAutoCentering(true);
    }

    public void setAutoCentering(boolean pAutoCentering) {
        mAutoCentering = pAutoCentering;
    }

    public boolean isAutoCentering() {
        return mAutoCentering;
    }

    public void setJoystickListener(OnScreenJoystickListener pJoystickListener) {
        mJoystickListener = pJoystickListener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }
    /**
     * Starts at most one render thread; a second call while one exists does nothing.
     */
    public void startThread(){
        if (mThread == null) {
            mThread = new JoystickThread();
            mThread.start();
        }
    }
    public void killThread(){
        if (mThread != null) {
            mThread.stopThread();
            try {
                mThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Clearing the reference after join lets startThread create a new thread, since a
            // finished Thread cannot be started again.
            mThread = null;
        }
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
    public void doDraw(Canvas pCanvas) {

        if (mKnobBounds == null) {
            initBounds(pCanvas);
        }
        mKnobBounds.set(mKnobX, mKnobY, mKnobX + mKnobSize, mKnobY + mKnobSize);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setARGB(255,28,126,251);
        paint.setStyle(Paint.Style.FILL);
        // The circle is centered in the knob square: its center is the knob corner plus half the
        // knob size.
        pCanvas.drawCircle(mKnobX+mKnobSize/2.0f,mKnobY+mKnobSize/2.0f,mKnobSize/2.0f,paint);

    }

    /**
     * Touch coordinates are relative to this view and are compared with mRadius as the base
     * center; ACTION_DOWN and other actions fall through without moving the knob.
     */
    public boolean onTouch(View pView, MotionEvent pEvent) {

        float pX, pY;

        float eX = pEvent.getX();
        float eY = pEvent.getY();

        switch (pEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                direction = AVIOCTRL_PTZ_NONE;
                // Reports the knob's last position before recentering, with direction NONE. The
                // formula maps the corner range 0..(2*mRadius - mKnobSize) onto -1..1 for X and
                // 1..-1 for Y; in the 200 px example mKnobX 0, 40, 80 give -1, 0, 1, and mKnobY 0
                // gives 1, so up is positive.
                if (mJoystickListener != null)
                    mJoystickListener.onTouch(this,
                            (-2 * (0.5f - (mKnobX / (mRadius * 2 - mKnobSize)))),
                            (2 * (0.5f - (float) mKnobY / (mRadius * 2 - mKnobSize))),
                            direction
                    );

                if (isAutoCentering()) {
                    mKnobX = Math.round((mBackgroundSize - mKnobSize) * 0.5f);
                    mKnobY = Math.round((mBackgroundSize - mKnobSize) * 0.5f);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Translate coordinates
                pX = eX;
                pY = eY;

                // Inside the inner circle the knob is centered on the finger; e.g. a touch at
                // (120, 130) in the 200 px example puts the corner at (60, 70).
                if (checkBounds(pX, pY)) {
                    mKnobX = Math.round(pX - mKnobSize * 0.5f);
                    mKnobY = Math.round(pY - mKnobSize * 0.5f);
                } else {
                    // Outside it, the touch angle around the base center picks a direction and the
                    // knob is clamped to the edge of the inner circle along that angle.
                    double pPhi = Math.atan2(pY - mRadius, (pX - mRadius));
                    // Screen Y grows downward, so positive angles point down: a touch straight
                    // below the center gives 90 degrees and DOWN.
                    double pPhiDegree = (pPhi / Math.PI) * 180;
                    if(pPhiDegree > -22.5 && pPhiDegree <= 22.5)
                    {
                        direction = AVIOCTRL_PTZ_RIGHT;
                    }
                    else if (pPhiDegree > 22.5 && pPhiDegree <=67.5)
                    {
                        direction = AVIOCTRL_PTZ_RIGHT_DOWN;
                    }
                    else if (pPhiDegree > 67.5 && pPhiDegree <=112.5)
                    {
                        direction = AVIOCTRL_PTZ_DOWN;
                    }
                    else if (pPhiDegree > 112.5 && pPhiDegree <= 157.5)
                    {
                        direction = AVIOCTRL_PTZ_LEFT_DOWN;
                    }
                    else if((pPhiDegree > 157.5 && pPhiDegree <= 180 || (pPhiDegree >= -180 && pPhiDegree < -157.5)))
                    {
                        // Left covers both ends of the atan2 range, above 157.5 and below -157.5
                        // degrees.
                        direction = AVIOCTRL_PTZ_LEFT;
                    }
                    else if (pPhiDegree >= -157.5 && pPhiDegree < -112.5)
                    {
                        direction = AVIOCTRL_PTZ_LEFT_UP;
                    }
                    else if (pPhiDegree >= -112.5 && pPhiDegree < -67.5)
                    {
                        direction = AVIOCTRL_PTZ_UP;
                    }
                    else if (pPhiDegree >= -67.5 && pPhiDegree <= -22.5)
                    {
                        direction = AVIOCTRL_PTZ_RIGHT_UP;
                    }

                    // Places the knob center at distance mRadius - mKnobSize/2 from the base
                    // center; e.g. a touch at (200, 100) gives angle 0 and a corner at (80, 40),
                    // which the listener sees as X 1, Y 0.
                    mKnobX = (int) (Math.round(mRadius + (mRadius - mKnobSize * 0.5f) * Math.cos(pPhi)) - mKnobSize * 0.5f);
                    mKnobY = (int) (Math.round(mRadius + (mRadius - mKnobSize * 0.5f) * Math.sin(pPhi)) - mKnobSize * 0.5f);
                }
                if (mJoystickListener != null)
                    mJoystickListener.onTouch(
                            this,
                            (-2 * (0.5f - (mKnobX / (mRadius * 2 - mKnobSize)))),
                            (2 * (0.5f - (float) mKnobY / (mRadius * 2 - mKnobSize))),
                            direction
                    );

                break;
        }
        // Returning true claims the gesture so later move and up events are delivered here.
        return true;
    }

    /**
     * True when the point lies within radius mRadius - mKnobSize/2 of the base center, the region
     * where the whole knob still fits inside the base; 40 px in the 200 px example.
     */
    private boolean checkBounds(float pX, float pY) {
        return (Math.pow((mRadius - pX), 2) + Math.pow((mRadius - pY), 2))
                <= Math.pow((mRadius - mKnobSize * 0.5f), 2);
    }

    private class JoystickThread extends Thread {

        /**
         * Volatile so the loop sees a stopThread call made from another thread.
         */
        private volatile boolean running = true;

        public void stopThread() {
            running = false;
        }
        @Override
        public void run() {
            // Each pass clears the surface and redraws the knob only while isVisible is set.
            while(running) {
                Canvas c = null;
                try {
                    if(isVisible == true )
                    {
                        // lockCanvas can return null while the surface is not ready; the resulting
                        // exception is swallowed and the next pass tries again.
                        c = mHolder.lockCanvas(null);
                        synchronized (mHolder) {
                            // Clear
                            c.drawColor(0, PorterDuff.Mode.CLEAR);
                            doDraw(c);
                        }
                    }

                } catch(Exception e){
                } finally {
                    if (c != null) {
                        try {
                            // Posting in finally releases the lock even when drawing threw, so the
                            // surface does not stay locked.
                            mHolder.unlockCanvasAndPost(c);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
