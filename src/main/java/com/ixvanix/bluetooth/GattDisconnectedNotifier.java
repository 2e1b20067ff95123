package com.ixvanix.bluetooth;

import android.bluetooth.BluetoothGatt;

/**
 * Holds the GATT and status from the disconnect callback and passes the address and status to
 * onDisconnected.
 */
class GattDisconnectedNotifier implements Runnable {
  final BasePeripheral peripheral;
  final BluetoothGatt gatt;
  final int status;
  
  GattDisconnectedNotifier(BasePeripheral peripheral, BluetoothGatt gatt, int status) {
    this.peripheral = peripheral;
    this.gatt = gatt;
    this.status = status;
  }
  
  @Override
  public void run() {
    for (DeviceListener listener : peripheral.btEventListeners) {
      listener.onDisconnected(peripheral,
          gatt.getDevice().getAddress(), status);
    }
  }
}
