package com.ralneza.bodysensor;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import com.ixvanix.bluetooth.sync.GattSession;
import com.ixvanix.bluetooth.sync.SyncListener;
import com.ixvanix.bluetooth.sync.WatchCallbacks;
import com.ralneza.bodysensor.ui.SurfaceViewCamera;
import com.yuplaygod.YUFIT.R;

import java.io.File;

/**
 * The camera remote: the camera's preview, where a press of the watch's button takes a picture,
 * or, when started for a video, starts and stops a recording. Pictures and videos go to the app's
 * pictures and movies folders.
 */
public class CameraActivity extends FragmentActivity implements SyncListener {
    private WatchCallbacks session;
    private SurfaceViewCamera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        camera = (SurfaceViewCamera) findViewById(R.id.camera_preview);
        session = GattSession.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listening only while resumed, so the watch's button acts only while the preview shows.
        session.addListener(this);
    }

    @Override
    protected void onPause() {
        session.removeListener(this);
        super.onPause();
    }

    @Override
    public void onButtonPressed() {
        // The press time in milliseconds names the file, so presses a millisecond or more apart
        // get different names.
        String name = Long.toString(System.currentTimeMillis());
        // The launching intent's action picks video; any other action takes pictures.
        if ("com.ralneza.camera.action.VIDEO_RECORDER".equals(getIntent().getAction())) {
            camera.toggleRecording(new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), name + ".mp4"));
        } else {
            camera.takePicture(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), name + ".jpg"));
        }
    }

    /**
     * The sync and long-press events are not used by the camera remote.
     */
    @Override
    public void onProgress(int completed, int total) {
    }

    @Override
    public void onSyncFinish() {
    }

    @Override
    public void onButtonLongPressed() {
    }

    @Override
    public void onSyncFailed() {
    }
}
