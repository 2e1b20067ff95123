package com.ralneza.bodysensor.screens.tutorial;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralneza.bodysensor.util.Logger;

/**
 * One-page adapter for the member flow: the host's device page.
 */
class AddDevicePagerAdapter extends FragmentPagerAdapter {

    final AddGroupMemberFragment host;

    public AddDevicePagerAdapter(AddGroupMemberFragment host, FragmentManager fm) {
        super(fm);
        this.host = host;
    }

    @Override
    public Fragment getItem(int pos) {
        Fragment fragment = null;
        // Any position but 0 is logged and yields null.
        switch (pos) {
            case 0:
                fragment = host.deviceFragment;
                break;
            default:
                Logger.error("DFAddNewDevice, getItem, position" + Integer.toString(pos));
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must stay in step with the cases in getItem(int) above.
        return 1;
    }

}
