package com.ralneza.bodysensor.screens.tutorial;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ac;

import com.ralneza.bodysensor.log.Logger;

/**
 * Two-page adapter for the member flow; both positions map to the host's single device page.
 */
class AddDevicePagerAdapter extends ac {

    final AddGroupMemberFragment host;

    public AddDevicePagerAdapter(AddGroupMemberFragment host, FragmentManager fm) {
        super(fm);
        this.host = host;
    }

    @Override
    public Fragment a(int pos) {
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
    public int b() {
        // Must stay in step with the cases in a(int) above.
        return 2;
    }

}
