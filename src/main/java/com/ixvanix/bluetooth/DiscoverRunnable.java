package com.ixvanix.bluetooth;

import com.ixvanix.bluetooth.profile.deviceinfo.FwRevisionReader;

/**
 * Posted to the short-task thread by readFirmwareRevision; it reads the firmware revision.
 */
class DiscoverRunnable implements Runnable {

  final BasePeripheral peripheral;
  
  DiscoverRunnable(BasePeripheral peripheral) {
    this.peripheral = peripheral;
  }
  
  @Override
  public void run() {
    FwRevisionReader reader = new FwRevisionReader(peripheral);
    reader.read();
  }
  
}
