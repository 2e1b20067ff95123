package com.ixvanix.bluetooth;

import com.ixvanix.bluetooth.battery.BatteryLevelHandler;

/**
 * Posted by runCancelConnectTask; it runs the battery level handler, with no connect cancel.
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
