package com.ixvanix.bluetooth;

import com.ixvanix.bluetooth.profile.deviceinfo.HwRevisionSecondaryReader;

/**
 * Posted by runWriteTask; it reads the secondary hardware revision, it does not write.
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
