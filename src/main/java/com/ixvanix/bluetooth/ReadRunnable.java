package com.ixvanix.bluetooth;

import com.ixvanix.bluetooth.profile.deviceinfo.HwRevisionReader;

/**
 * Posted by readHardwareRevision; it reads the hardware revision on the short-task thread.
 */
class ReadRunnable implements Runnable {

  final BasePeripheral peripheral;
  
  ReadRunnable(BasePeripheral peripheral) {
    this.peripheral = peripheral;
  }
  
  @Override
  public void run() {
    HwRevisionReader reader = new HwRevisionReader(peripheral);
    reader.read();
  }
  
}
