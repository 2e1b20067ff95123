package com.ixvanix.bluetooth;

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
    for (DeviceListener listener : peripheral.btEventListeners) {
      listener.onScanTimeout(peripheral);
    }
  }
}
