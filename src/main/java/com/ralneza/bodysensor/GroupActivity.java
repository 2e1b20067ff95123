package com.ralneza.bodysensor;

import android.os.Bundle;

import com.ralneza.bodysensor.screens.tutorial.AddGroupFragment;
import com.yuplaygod.YUFIT.R;

/**
 * Hosts the group screens; it closes when the group is done.
 */
public class GroupActivity extends HostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        if (savedInstanceState == null) {
            new AddGroupFragment().show(this);
        }
    }
}
