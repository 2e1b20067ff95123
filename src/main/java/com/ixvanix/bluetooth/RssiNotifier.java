package com.ixvanix.bluetooth;

/**
 * Posted only for successful RSSI reads; each listener gets onRssi.
 */
class RssiNotifier implements Runnable {
  
  final BasePeripheral peripheral;
  final int rssi;
  
  RssiNotifier(BasePeripheral peripheral, int rssi) {
    
    this.peripheral = peripheral;
    this.rssi = rssi;
  }
  
  @Override
  public void run() {
    for (DeviceListener listener : peripheral.btEventListeners) {
      listener.onRssi(peripheral, rssi);
    }
  }
}
