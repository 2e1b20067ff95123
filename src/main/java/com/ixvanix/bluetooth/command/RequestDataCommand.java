/*
 * Holds the single byte 0x0c for Uuids.commandCharacteristic, which several other commands also
 * use with different leading bytes.
 */
package com.ixvanix.bluetooth.command;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;

public class RequestDataCommand extends GattOperation {
  public RequestDataCommand(BasePeripheral device) {
    super(device);

    this.serviceUuid= Uuids.serviceA;
    this.characteristicUuid= Uuids.commandCharacteristic;

    this.value= new byte[] {
        0x0c
    };
  }
}
