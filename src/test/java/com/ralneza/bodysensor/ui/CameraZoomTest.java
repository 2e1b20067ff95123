package com.ralneza.bodysensor.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.ScaleGestureDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraZoomTest {

    @Test
    public void aPinchZoomsFromTheStartLevelWithinTheCamerasRange() {
        SurfaceViewCamera preview = new SurfaceViewCamera(RuntimeEnvironment.getApplication(), null);
        preview.cameraDevice = Camera.open();
        ZoomGestureListener listener = new ZoomGestureListener(preview);
        ScaleGestureDetector detector = new ScaleGestureDetector(RuntimeEnvironment.getApplication(), listener);
        float[] factors = {1.2f, 3f, 0.8f, 0.1f};
        int[] zooms = {7, 15, 1, 0};
        for (int i = 0; i < factors.length; i++) {
            Camera.Parameters parameters = preview.cameraDevice.getParameters();
            parameters.set("zoom-supported", "true");
            parameters.set("max-zoom", 15);
            parameters.setZoom(5);
            preview.cameraDevice.setParameters(parameters);
            shadowOf(detector).setScaleFactor(factors[i]);
            listener.onScaleBegin(detector);
            listener.onScale(detector);
            assertEquals(zooms[i], preview.cameraDevice.getParameters().getZoom());
        }
    }
}
