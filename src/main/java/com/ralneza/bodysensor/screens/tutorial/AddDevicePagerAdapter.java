package com.ralneza.bodysensor.screens.tutorial;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralneza.bodysensor.util.Logger;

/**
 * Two-page adapter for the member flow; both positions map to the host's single device page.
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
        // Positions 0 and 1 share one fragment; any other position is logged and yields null.
        switch (pos) {
            case 0:
            case 1:
                fragment = host.deviceFragment;
                break;
            default:
                Logger.error("DFAddNewDevice, getItem, position" + Integer.toString(pos));
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must stay in step with the cases in a(int) above.
        return 2;
    }

}
