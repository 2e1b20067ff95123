/*
 * Maps pager positions 0 to 4 onto the five page fragments that AddNewDeviceFragment creates in
 * onCreateView.
 */
package com.ralneza.bodysensor.alerts;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import com.ralneza.bodysensor.util.Logger;

class AddNewDevicePagerAdapter extends FragmentPagerAdapter {
  final AddNewDeviceFragment host;

  public AddNewDevicePagerAdapter(final AddNewDeviceFragment host, FragmentManager fm) {
    super(fm);
    this.host = host;
  }

  @Override
  public Fragment getItem(int position) {
    // The host's fields are read at call time, so the pages must already be created. setupPager
    // runs after they are created in onCreateView.
    Fragment fragment = null;
    switch (position) {
      case 0:
        fragment = host.pairTypeFragment;
        break;
      case 1:
        fragment = host.searchFragment;
        break;
      case 2:
        fragment = host.troubleFragment;
        break;
      case 3:
        fragment = host.connectStepFragment;
        break;
      case 4:
        fragment = host.saveFragment;
        break;
      // Positions outside 0 to 4 are logged and return null; getCount limits the pager to 5 pages.
      default:
        Logger.error("DFAddNewDevice, getItem, position" + Integer.toString(position));
        break;
    }
    return fragment;
  }

  @Override
  public int getCount() {
    // Fixed at five to match the cases in getItem.
    return 5;
  }
}
