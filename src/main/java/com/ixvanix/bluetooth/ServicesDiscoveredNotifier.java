package com.ixvanix.bluetooth;

import java.util.Set;

/**
 * Posted after a successful discovery; each listener gets onReady.
 */
class ServicesDiscoveredNotifier implements Runnable {
  
  final BasePeripheral peripheral;
  
  ServicesDiscoveredNotifier(BasePeripheral peripheral) {
    this.peripheral = peripheral;
  }
  
  @Override
  public void run() {
    for (DeviceListener listener : (Set<DeviceListener>) peripheral.btEventListeners) {
      listener.onReady(peripheral);
    }
  }
}
