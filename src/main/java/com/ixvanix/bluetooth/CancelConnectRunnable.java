package com.ixvanix.bluetooth;

import com.ixvanix.bluetooth.battery.BatteryLevelHandler;

/**
 * Posted by readBatteryLevel; it reads the battery level on the short-task thread.
 */
class CancelConnectRunnable implements Runnable {

  final BasePeripheral peripheral;
  
  CancelConnectRunnable(BasePeripheral peripheral) {
    this.peripheral = peripheral;
  }
  
  @Override
  public void run() {
    BatteryLevelHandler reader = new BatteryLevelHandler(peripheral);
    reader.read();
  }
  
}
