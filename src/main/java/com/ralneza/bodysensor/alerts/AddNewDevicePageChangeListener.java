/*
 * Acts on page changes in the add-device pager. Page 0 stops scanning, and page 1 starts a scan
 * with the owning fragment as the callback. Page 4 builds a Device record from the selected device
 * and has the save page store it.
 */
package com.ralneza.bodysensor.alerts;

import android.support.v4.view.ViewPager;

import com.ralneza.bodysensor.data.Device;
import com.ralneza.bodysensor.listener.DeviceCallback;
import com.ralneza.bodysensor.util.TimeZones;

class AddNewDevicePageChangeListener implements ViewPager.OnPageChangeListener {
  final AddNewDeviceFragment host;

  AddNewDevicePageChangeListener(final AddNewDeviceFragment host) {
    this.host = host;
  }

  @Override
  public void onPageSelected(int position) {
    // Pages 2 and 3 need no action here.
    switch (position) {
      case 0:
        host.host.stopScan();
        break;
      case 1:
        host.host.startScan((DeviceCallback) host);
        break;
      case 4:
        // A swipe to this page before a device is chosen saves nothing.
        if (host.selectedDevice == null) {
          break;
        }
        // The user id comes from the database's latest timestamp on MainActivity, or from the
        // current member's row otherwise. The start and end times are 0, and the time zone is
        // taken when the record is built.
        Device device = new Device();
        if (host.isHostMainActivity()) {
          // Off MainActivity it needs a current group step, or this throws.
          device.userId = host.database.getLatestTimestamp();
        } else {
          device.userId = host.currentRecord().rowId;
        }
        device.name = host.selectedDevice.name;
        device.address = host.selectedDevice.address;
        device.startTime = 0;
        device.endTime = 0;
        device.timeZone = TimeZones.current();

        host.saveFragment.setDevice(device);
        host.saveFragment.save();
        break;
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
  }

  @Override
  public void onPageScrollStateChanged(int position) {
  }
}
