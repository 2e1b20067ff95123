/*
 * Delivers one decoded value to every ResultCallback registered on the peripheral;
 * dispatchCharacteristicEvent posts it to the main handler, so callbacks run on that thread in
 * post order.
 */
package com.ixvanix.bluetooth;

import com.ixvanix.bluetooth.model.DataField;
import com.ixvanix.bluetooth.protocol.types.DataType;

class CharacteristicEventRunnable implements Runnable {
  final BasePeripheral peripheral;
  final DataType dataType;
  final DataField dataField;
  
  CharacteristicEventRunnable(BasePeripheral peripheral, DataType dataType, DataField dataField) {
    this.peripheral = peripheral;
    this.dataType = dataType;
    this.dataField = dataField;
  }
  
  @Override
  public void run() {
    for (ResultCallback callback : peripheral.dataListeners) {
      callback.onResult(dataType, dataField);
    }
  }
  
}
