package com.ixvanix.bluetooth;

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
    for (DeviceListener listener : peripheral.btEventListeners) {
      listener.onConnectTimeout(peripheral);
    }
  }
}
