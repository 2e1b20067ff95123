package com.ixvanix.bluetooth;

import com.ixvanix.bluetooth.profile.deviceinfo.SerialNumberReader;

/**
 * Posted by readSerialNumber; it reads the serial number on the short-task thread.
 */
class NotifyRunnable implements Runnable {

  final BasePeripheral peripheral;
  
  NotifyRunnable(BasePeripheral peripheral) {
    this.peripheral = peripheral;
  }
  
  @Override
  public void run() {
    SerialNumberReader reader = new SerialNumberReader(peripheral);
    reader.read();
  }

}
