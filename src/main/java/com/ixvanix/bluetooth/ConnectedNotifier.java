package com.ixvanix.bluetooth;

import com.ixvanix.bluetooth.util.Logger;

/**
 * Runs on the main handler after the GATT connects; every listener gets onConnected.
 */
class ConnectedNotifier implements Runnable {
  final BasePeripheral peripheral;
  
  ConnectedNotifier(BasePeripheral peripheral) {
    this.peripheral = peripheral;
  }
  
  @Override
  public void run() {
    Logger.error("BTEventListener count: " + peripheral.btEventListeners.size());
    for (DeviceListener listener : peripheral.btEventListeners) {
      listener.onConnected(peripheral);
    }
  }
}
