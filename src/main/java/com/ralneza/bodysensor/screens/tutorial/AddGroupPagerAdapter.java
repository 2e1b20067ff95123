package com.ralneza.bodysensor.screens.tutorial;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralneza.bodysensor.alerts.BaseFragment;
import com.ralneza.bodysensor.util.Logger;

/**
 * Two-page adapter: position 0 is the setup page and position 1 the device page.
 */
class AddGroupPagerAdapter extends FragmentPagerAdapter {

    final AddGroupFragment host;

    public AddGroupPagerAdapter(AddGroupFragment host, FragmentManager fm) {
        super(fm);
        this.host = host;
    }

    @Override
    public Fragment getItem(int pos) {
        BaseFragment fragment = null;
        switch (pos) {
            case 0:
                fragment = host.setupFragment;
                break;
            case 1:
                fragment = host.deviceFragment;
                break;
            default:
                // Positions past 1 are logged and return null.
                Logger.error("DFAddNewGroup, getItem, position" + Integer.toString(pos));
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must stay in step with the cases in getItem(int) above.
        return 2;
    }

}
