package com.ralneza.bodysensor;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.yuplaygod.YUFIT.R;

/**
 * The camera remote: the camera's preview, started for a picture or for a video.
 */
public class CameraActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
    }
}
