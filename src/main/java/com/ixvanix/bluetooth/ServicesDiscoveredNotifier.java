package com.ixvanix.bluetooth;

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
    for (DeviceListener listener : peripheral.btEventListeners) {
      listener.onReady(peripheral);
    }
  }
}
