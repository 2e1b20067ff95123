package com.ralneza.bodysensor.ui;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The back camera's preview, open while the surface exists; a pinch zooms it.
 */
public class SurfaceViewCamera extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Zoom steps for a pinch that doubles the distance, and for one that closes it.
     */
    static int zoomInRange = 10;
    static int zoomOutRange = 20;

    Camera cameraDevice;
    private final ScaleGestureDetector scaleDetector;

    public SurfaceViewCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        scaleDetector = new ScaleGestureDetector(context, new ZoomGestureListener(this));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        cameraDevice = Camera.open();
        try {
            cameraDevice.setPreviewDisplay(holder);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        cameraDevice.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        cameraDevice.stopPreview();
        cameraDevice.release();
        cameraDevice = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return cameraDevice != null && scaleDetector.onTouchEvent(event);
    }
}
