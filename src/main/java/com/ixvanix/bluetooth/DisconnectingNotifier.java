package com.ixvanix.bluetooth;

import java.util.Set;

/**
 * Posted before the manager disconnect call, so listeners hear onConnectTimeout first.
 */
class DisconnectingNotifier implements Runnable {
  
  final BasePeripheral peripheral;
  
  DisconnectingNotifier(BasePeripheral peripheral) {
    this.peripheral = peripheral;
  }
  
  @Override
  public void run() {
    for (DeviceListener listener : (Set<DeviceListener>) peripheral.btEventListeners) {
      listener.onConnectTimeout(peripheral);
    }
  }
}
