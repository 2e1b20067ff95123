/*
 * Runs on the main handler for each scan result, handing the same ScannedDevice to every
 * registered DeviceListener along with the peripheral.
 */
package com.ixvanix.bluetooth;

class DeviceFoundNotifier implements Runnable {
  
  final BasePeripheral peripheral;
  final ScannedDevice device;
  
  DeviceFoundNotifier(BasePeripheral peripheral, ScannedDevice device) {
    this.peripheral = peripheral;
    this.device = device;
  }
  
  @Override
  public void run() {
    // call BtEventListeners
    for (DeviceListener listener : peripheral.btEventListeners) {
      listener.onDeviceFound(peripheral, device);
    }
  }
}
