/*
 * Ties the Camera's lifetime to the view's surface. surfaceCreated opens it and starts the preview
 * on the holder; surfaceDestroyed stops any recording, then the preview, and releases it.
 * takePicture keeps the target file in a field until the picture callback, which is this view,
 * writes the JPEG there. toggleRecording hands the unlocked camera to a MediaRecorder and locks it
 * back when stopping. Touches go to a scale detector built with a ZoomGestureListener that
 * receives this view, but only while a camera is open.
 */
package com.ralneza.bodysensor.ui;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The back camera's preview, open while the surface exists: it takes pictures and records videos
 * to the files it is given, and a pinch zooms it.
 */
public class SurfaceViewCamera extends SurfaceView implements SurfaceHolder.Callback, Camera.PictureCallback {
    /**
     * Zoom steps for a pinch that doubles the distance, and for one that closes it.
     */
    static int zoomInRange = 10;
    static int zoomOutRange = 20;

    /**
     * Null before the surface exists and after it is destroyed. Every method here except
     * onTouchEvent uses it without a null check, so calls must come while the surface is alive.
     */
    Camera cameraDevice;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Held between takePicture and its asynchronous onPictureTaken callback.
     */
    private File pictureFile;
    /**
     * Non-null only while a recording runs; toggleRecording uses this to decide whether to start
     * or stop.
     */
    private MediaRecorder recorder;

    public SurfaceViewCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        scaleDetector = new ScaleGestureDetector(context, new ZoomGestureListener(this));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Camera.open() with no argument opens the first back-facing camera.
        cameraDevice = Camera.open();
        try {
            cameraDevice.setPreviewDisplay(holder);
        } catch (IOException e) {
            // The surface callback cannot throw a checked exception, so a failed preview setup is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
        cameraDevice.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A running recorder holds the unlocked camera, so it is stopped and the camera locked
        // back before release.
        if (recorder != null) {
            toggleRecording(null);
        }
        cameraDevice.stopPreview();
        cameraDevice.release();
        cameraDevice = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no camera there is no zoom, so gestures are neither passed on nor consumed.
        return cameraDevice != null && scaleDetector.onTouchEvent(event);
    }

    public void takePicture(File file) {
        pictureFile = file;
        // Passes this view as the JPEG callback, with no shutter or raw callback.
        cameraDevice.takePicture(null, null, this);
    }

    /**
     * Writes the JPEG, then the preview goes on.
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        try (FileOutputStream out = new FileOutputStream(pictureFile)) {
            out.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        camera.startPreview();
    }

    /**
     * Starts recording a video into the file, or stops the recording that runs.
     */
    public void toggleRecording(File file) {
        if (recorder == null) {
            // MediaRecorder can take the camera only after it is unlocked. The setters below keep
            // the order MediaRecorder requires: source, then format, then encoder and file, then
            // prepare and start.
            cameraDevice.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(cameraDevice);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // file must be non-null when starting; surfaceDestroyed passes null only when a
            // recording is running, so that call always stops.
            recorder.setOutputFile(file.getPath());
            recorder.setPreviewDisplay(getHolder().getSurface());
            try {
                recorder.prepare();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            recorder.start();
        } else {
            recorder.stop();
            recorder.release();
            recorder = null;
            // Relocks the camera so this view can use it again for preview and pictures.
            cameraDevice.lock();
        }
    }
}
