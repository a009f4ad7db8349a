/*
 * Shows a round button on a transparent, on-top SurfaceView and tells a ClickEventListener about
 * taps, long presses and long-press releases, tagged with the type read from the viewType XML
 * attribute ("voice" or "sound"). The constructor parses that attribute first because initGraphics
 * picks the starting bitmap from it. onTouch tracks each gesture with isClickDown, isReleased and
 * isLongClick and detects long presses with a delayed Runnable. A JoystickThread started by
 * startThread redraws the bitmap every mSleep milliseconds while isVisible is true and cycles
 * animationRadius between minRadius and maxRadius while its animation flag is on; startAnimation
 * and stopAnimation toggle that flag and, for the sound type, swap the bitmap.
 */
package com.cyrovik.view.onscreenjoystick;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 自己定义的一个按钮view，支持单击和长按
 */
public class VoiceButton extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {

    private float mRadius;
    private int   mKnobX, mKnobY;
    private int   mKnobSize, mBackgroundSize;
    /**
     * TYPE_VOICE or TYPE_SOUND after parseAttributes; stays 0 for any other attribute value, in
     * which case no bitmap is loaded and no listener method is called.
     */
    public int viewType;

    private float minRadius;//最小圆半径
    private float maxRadius;//最大圆半径
    /**
     * Amount added to or removed from animationRadius per animation frame; maxRadius/20.
     */
    public float delta;//步长

    /**
     * Current pulse radius, changed only by the render thread.
     */
    private float animationRadius;//动画的半径

    /**
     * Bitmap drawn each frame; replaced by initGraphics, startAnimation, stopAnimation and
     * setStartTalkImg.
     */
    private Bitmap mJoystick;
    private Rect mKnobBounds;
    /**
     * Hit area for taps; covers the whole canvas once initBounds runs and is empty before the
     * first frame.
     */
    public Rect clickRect = new Rect();

    private SurfaceHolder mHolder;
    private JoystickThread mThread;//动画的线程
    private OnScreenJoystickListener mJoystickListener;

    private boolean mAutoCentering;
    public static final int AVIOCTRL_PTZ_DOWN   = 2;
    public static final int AVIOCTRL_PTZ_LEFT   = 3;
    public static final int AVIOCTRL_PTZ_LEFT_DOWN = 5;
    public static final int AVIOCTRL_PTZ_LEFT_UP = 4;
    public static final int AVIOCTRL_PTZ_NONE   = 0;
    public static final int AVIOCTRL_PTZ_RIGHT  = 6;
    public static final int AVIOCTRL_PTZ_RIGHT_DOWN = 8;
    public static final int AVIOCTRL_PTZ_RIGHT_UP = 7;
    public static final int AVIOCTRL_PTZ_UP     = 1;

    public int direction;
    /**
     * Render loop sleep in milliseconds, about ten passes per second.
     */
    public final long mSleep = 100;//播放每帧动画的时间间隔

    /**
     * Whether the drawing thread renders the button.
     */
    public boolean isVisible = false;

    /**
     * Must be set through setEventListener before touches arrive, since every callback path calls
     * it directly.
     */
    private ClickEventListener listener;//点击事件

    public String viewTypeStr = "voice";

    public VoiceButton(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);

        TypedArray ta = pContext.obtainStyledAttributes(pAttrs,R.styleable.VoiceButton);
        parseAttributes(ta);

        // Posted on ACTION_DOWN and run on the UI thread after the long-press timeout; it fires
        // only if the finger is still down, and marks isLongClick so the coming UP sends a release
        // instead of a tap.
        mLongPressRunnable = new Runnable() {

            @Override
            public void run() {
                if(!isReleased)
                {
                    isLongClick = true;
                    if(viewType == ClickEventListener.TYPE_VOICE)
                    {
                        listener.onLongClickEvent(ClickEventListener.TYPE_VOICE);
                    }
                    else if(viewType == ClickEventListener.TYPE_SOUND)
                    {
                        listener.onLongClickEvent(ClickEventListener.TYPE_SOUND);
                    }
                }
            }
        };

        // initGraphics must follow parseAttributes because the bitmap choice depends on viewType.
        initGraphics(pAttrs);
        init();
    }

    /**
     * Created once in the constructor and reused for every press, so removeCallbacks can cancel
     * the pending check by identity.
     */
    private Runnable mLongPressRunnable; //声明对象
    //是否已经按下
    private boolean isClickDown = false;
    //是否是长按
    private boolean isLongClick = false;
    //是否已经松开了
    private boolean isReleased;

    public void setVisible(boolean b)
    {
        isVisible = b;
    }
    private void parseAttributes(TypedArray ta)
    {
        viewTypeStr = ta.getString(R.styleable.VoiceButton_viewType);
        // "voice" maps to TYPE_VOICE and "sound" to TYPE_SOUND; any other string leaves viewType
        // unchanged.
        if(viewTypeStr.equals("voice"))
        {
            viewType = ClickEventListener.TYPE_VOICE;
        }
        else if(viewTypeStr.equals("sound"))
        {
            viewType = ClickEventListener.TYPE_SOUND;
        }
        // Recycling returns the TypedArray to the framework; it must not be read after this.
        ta.recycle();
    }
    public void setEventListener(ClickEventListener l)
    {
        listener = l;
    }

    private void initGraphics(AttributeSet pAttrs) {
        Resources pRes = getContext().getResources();

        // Voice buttons start with line_voice and sound buttons with line_nosound; any other
        // viewType leaves mJoystick null.
        if(viewType == ClickEventListener.TYPE_VOICE)
        {
            mJoystick = BitmapFactory.decodeResource(pRes,R.drawable.line_voice);
        }
        else if(viewType == ClickEventListener.TYPE_SOUND)
        {
            mJoystick = BitmapFactory.decodeResource(pRes,R.drawable.line_nosound);
        }
    }

    /**
     * Starts at most one render thread; startAnimation and stopAnimation call into mThread, so
     * this has to run before them.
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
            // Clearing the reference lets startThread create a new thread later.
            mThread = null;
        }
    }

    /**
     * 根据画布大小初始化按钮的尺寸和动画半径
     * @param pCanvas
     */
    private void initBounds(Canvas pCanvas) {
        // Here we are assuming that the background
        // is a perfect square
        mBackgroundSize = pCanvas.getHeight();

        Log.e("VoiceButton", " mBackgroundSize:"+mBackgroundSize);
        // clickRect uses both canvas width and height, while the button square uses only the
        // height.
        clickRect.set(0, 0, pCanvas.getWidth(), pCanvas.getHeight());
        // The knob fills the full height, so mKnobX and mKnobY work out to 0.
        mKnobSize = Math.round(mBackgroundSize*  1.00f);

        mKnobBounds = new Rect();

        // Example: a canvas 100 px high gives padding 30, mRadius 50, minRadius 35, maxRadius 50
        // and delta 2.5.
        padding = Math.round(mBackgroundSize*  0.3f);

        mRadius = mBackgroundSize * 0.50f;

        mKnobX = Math.round((mBackgroundSize - mKnobSize) * 0.5f);
        mKnobY = Math.round((mBackgroundSize - mKnobSize) * 0.5f);

        minRadius = mBackgroundSize/2.0f - padding/2.0f;//最小圆半径
        maxRadius = mBackgroundSize/2.0f;//最大圆半径
        animationRadius = minRadius;//开始时候按钮的半径
        delta =  (maxRadius)/20;//步长

    }

    private int padding;

    private void init() {
        mHolder = getHolder();
        mHolder.addCallback(this);

        // Transparent surface
        setZOrderOnTop(true);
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

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    //start 动画
    public void startAnimation()
    {
        // Needs mThread to exist, so startThread must have been called first.
        mThread.setAnimation(true);//调用开始动画
        Resources pRes = getContext().getResources();

        if(viewType == ClickEventListener.TYPE_SOUND)
        {
            // Only the sound type swaps images here; a voice button keeps its current bitmap.
            mJoystick = BitmapFactory.decodeResource(pRes,R.drawable.line_sound);
        }
    }

    //stop 动画
    public void stopAnimation()
    {
        mThread.setAnimation(false);
        Resources pRes = getContext().getResources();

        if(viewType == ClickEventListener.TYPE_SOUND)
        {
            mJoystick = BitmapFactory.decodeResource(pRes,R.drawable.line_nosound);
        }
    }

    /**
     * Replaces the bitmap with any drawable resource regardless of viewType; the next frame shows
     * it.
     */
    public void setStartTalkImg(int icon){
        Resources pRes = getContext().getResources();
        mJoystick = BitmapFactory.decodeResource(pRes,icon);
    }

    public void doDraw(Canvas pCanvas) {
        // Geometry and clickRect are set up from the first canvas the render thread gets.
        if (mKnobBounds == null) {
            initBounds(pCanvas);
        }

        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true); //消除锯齿
        mPaint.setStyle(Paint.Style.FILL);

        mKnobBounds.set(mKnobX, mKnobY, mKnobX + mKnobSize, mKnobY + mKnobSize);

        if(viewType == ClickEventListener.TYPE_VOICE)
        {
            mPaint.setARGB(255,110,50,50);
        }
        else if(viewType == ClickEventListener.TYPE_SOUND)
        {
            mPaint.setARGB(255,39,115,53);
        }

        // isClickDown is true between DOWN and UP or CANCEL, so the paint color during a press
        // comes from this branch.
        if(isClickDown)
        {
            if(viewType == ClickEventListener.TYPE_VOICE)
            {
                mPaint.setARGB(255,255,125,125);
            }
            else if(viewType == ClickEventListener.TYPE_SOUND)
            {
                mPaint.setARGB(255,125,255,125);
            }
        }
        else
        {
            if(viewType == ClickEventListener.TYPE_VOICE)
            {
                mPaint.setARGB(255,245,62,58);
            }
            else if(viewType == ClickEventListener.TYPE_SOUND)
            {
                mPaint.setARGB(255,83,215,105);
            }
        }
        // The bitmap is scaled into mKnobBounds, which with the full-size knob is the top-left
        // square whose side equals the canvas height.
        pCanvas.drawBitmap(mJoystick, null, mKnobBounds, null);
    }

    /**
     * Truncates coordinates toward zero and tests all four edges inclusively, so x 12.7 is tested
     * as 12 and a point exactly on the right or bottom edge still counts.
     */
    public boolean isInRect(float x, float y, Rect r)
    {
        float px = (int) x;
        float py = (int) y;
        if (px >= r.left && py >= r.top && px <= r.right && py <= r.bottom)
        {
            return true;
        }
        return false;
    }
    @Override
    public boolean onTouch(View pView, MotionEvent pEvent) {

        float eX = pEvent.getX();
        float eY = pEvent.getY();

        // DOWN schedules the long-press check; UP or CANCEL removes it and sends either a
        // long-press release or, for an UP inside clickRect, a tap; MOVE is ignored.
        switch (pEvent.getAction()) {
            // A new press clears isReleased and schedules the long-press check.
            case MotionEvent.ACTION_DOWN:
                isClickDown = true;
                isReleased = false;
                postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());//开始布置任务
                break;
            // CANCEL ends the gesture like UP but never counts as a tap.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isReleased = true;
                // Removing the pending Runnable stops a long press from firing after a quick
                // release.
                removeCallbacks(mLongPressRunnable);
                if(isLongClick)
                {//是长按事件
                    if(viewType == ClickEventListener.TYPE_VOICE)
                    {
                        //非单击事件
                        listener.onLongClickReleaseEvent(ClickEventListener.TYPE_VOICE);
                    }
                    else if(viewType == ClickEventListener.TYPE_SOUND)
                    {
                        listener.onLongClickReleaseEvent(ClickEventListener.TYPE_SOUND);
                    }
                }
                else
                {
                    //如果在有效范围中的话
                    if(pEvent.getAction() == MotionEvent.ACTION_UP && isInRect(eX,eY,clickRect))
                    {
                        if(viewType == ClickEventListener.TYPE_VOICE)
                        {
                            listener.onClickEvent(ClickEventListener.TYPE_VOICE);
                        }
                        else if(viewType == ClickEventListener.TYPE_SOUND)
                        {
                            listener.onClickEvent(ClickEventListener.TYPE_SOUND);
                        }
                    }
                }

                // Resetting both flags readies the next gesture and returns doDraw to the normal
                // color.
                isLongClick = false;
                isClickDown = false;
                break;
        }
        return true;
    }

    /**
     * Same inner-circle test as the joystick: within mRadius - mKnobSize/2 of the center; with
     * mKnobSize equal to the background size that radius is 0, so only the exact center passes.
     */
    private boolean checkBounds(float pX, float pY) {
        return (Math.pow((mRadius - pX), 2) + Math.pow((mRadius - pY), 2))
                <= Math.pow((mRadius - mKnobSize * 0.5f), 2);
    }

    /**
     * 绘制线程，同时更新动画的半径
     */
    private class JoystickThread extends Thread {

        private volatile boolean running = true;
        /**
         * Written by setAnimation from the caller's thread and read by the loop each pass.
         */
        private boolean animation = false;

        public void stopThread() {
            running = false;
        }

        public void setAnimation(boolean isStart)
        {
            animation = isStart;
        }
        @Override
        public void run() {
            // Local to the loop; true while the radius is growing.
            boolean mIsZoom = true;//是否是放大状态
            while(running) {
                if(animation)
                {//开始行程动画
                    if(mIsZoom)
                    {
                        // Example with minRadius 35, maxRadius 50 and delta 2.5: the radius grows
                        // 37.5, 40 ... 50 over six frames, then the next frame resets it to 35 and
                        // switches to shrinking.
                        if(animationRadius <= maxRadius - delta)
                        {
                            animationRadius += delta;
                        }
                        else
                        {
                            mIsZoom = false;
                            animationRadius = minRadius;
                        }
                    }
                    else
                    {
                        // Starting from minRadius this test fails at once, so the branch just
                        // flips back to growing at 35; each cycle is six growth steps plus two
                        // frames at 35.
                        if(animationRadius >= minRadius + delta)
                        {
                            animationRadius -= delta;
                        }
                        else
                        {
                            mIsZoom = true;
                            animationRadius = minRadius;
                        }
                    }
                }
                else
                {//停留在原地 不需要动画
                    // Without animation the radius is held at minRadius.
                    animationRadius = minRadius;
                }

                Canvas c = null;
                try {
                    // The loop sleeps mSleep after every pass, drawn or not, so the radius steps
                    // and redraws share one pace.
                    if(isVisible)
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
                            // Posting in finally releases the lock even when drawing threw.
                            mHolder.unlockCanvasAndPost(c);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    Thread.sleep(mSleep);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
