package com.ixvanix.bluetooth;

import java.util.Set;

/**
 * Posted when the scan times out; each listener gets onScanTimeout.
 */
class DisconnectedNotifier implements Runnable {
  final BasePeripheral peripheral;
  
  DisconnectedNotifier(BasePeripheral peripheral) {
    this.peripheral = peripheral;
  }
  @Override
  public void run() {
    for (DeviceListener listener : (Set<DeviceListener>) peripheral.btEventListeners) {
      listener.onScanTimeout(peripheral);
    }
  }
}
