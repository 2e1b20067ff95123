package com.ixvanix.bluetooth;

import com.ixvanix.bluetooth.profile.deviceinfo.HwRevisionSecondaryReader;

/**
 * Posted by readModelNumber; it reads the model number on the short-task thread.
 */
class WriteRunnable implements Runnable {

  final BasePeripheral peripheral;
  
  WriteRunnable(BasePeripheral peripheral) {
    this.peripheral = peripheral;
  }
  
  @Override
  public void run() {
    HwRevisionSecondaryReader reader = new HwRevisionSecondaryReader(peripheral);
    reader.read();
  }
  
}
