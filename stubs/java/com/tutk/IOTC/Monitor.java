// Stand-in for the TUTK P2P SDK's Monitor: the surface a camera's video frames are drawn on.
// Frames only come from a connected Camera, so with the stand-in Camera it stays blank.
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class Monitor extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {

    private final Rect frameRect = new Rect();
    private volatile boolean surfaceReady;

    public Monitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        setOnTouchListener(this);
    }

    private Camera mCamera;

    /** Shows the frames of a camera channel. */
    public void attachCamera(Camera camera, int channel) {
        mCamera = camera;
    }

    public void deattachCamera() {
        mCamera = null;
    }

    /** Draws one decoded frame, scaled to the surface; dropped while there is no surface. */
    public void receiveFrameData(Camera camera, int sessionChannel, Bitmap bmp) {
        if (!surfaceReady || bmp == null) {
            return;
        }
        SurfaceHolder holder = getHolder();
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(Color.BLACK);
            synchronized (frameRect) {
                canvas.drawBitmap(bmp, null, frameRect, null);
            }
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        synchronized (frameRect) {
            frameRect.set(0, 0, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    /** The monitor takes the whole gesture, so subclasses see every event of it. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
