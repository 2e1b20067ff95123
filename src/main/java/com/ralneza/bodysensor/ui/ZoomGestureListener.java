/*
 * Maps a pinch gesture to the camera's zoom level. onScaleBegin snapshots the parameters, the
 * current zoom and the maximum zoom, so it must run before onScale. Each onScale then sets a zoom
 * derived from that starting zoom.
 */
package com.ralneza.bodysensor.ui;

import android.hardware.Camera;
import android.view.ScaleGestureDetector;

class ZoomGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
	final SurfaceViewCamera camera;
	private Camera.Parameters params;
	private int startZoom;
	private int maxZoom;

	ZoomGestureListener(SurfaceViewCamera c) {
		camera = c;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (params.isZoomSupported()) {
			float factor = detector.getScaleFactor();
			int zoom;
			if (factor > 1) {
				// Spreading the fingers adds zoomInRange times the factor's excess over 1, capped
				// at maxZoom; e.g. a factor of 1.5 adds half of zoomInRange to startZoom.
				zoom = (int) (startZoom + SurfaceViewCamera.zoomInRange * (factor - 1));
				if (zoom > maxZoom) {
					zoom = maxZoom;
				}
			} else {
				zoom = (int) (startZoom + SurfaceViewCamera.zoomOutRange * (factor - 1));
				if (zoom < 0) {
					zoom = 0;
				}
			}
			
			params.setZoom(zoom);
			camera.cameraDevice.setParameters(params);
		}
		
		// Returning false keeps the detector's factor measured from the start of the gesture,
		// which matches startZoom.
		return false;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		params = camera.cameraDevice.getParameters();
		startZoom = params.getZoom();
		maxZoom = params.getMaxZoom();
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

}
