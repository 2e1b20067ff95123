/*
 * Holds the two bytes 0x08 0x01 for Uuids.commandCharacteristic. SetDisplayModeCommand uses the
 * same leading 0x08 with 0x02 as its second byte.
 */
package com.ixvanix.bluetooth.command;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;

public class SetAutoSyncCommand extends GattOperation {

  public SetAutoSyncCommand(BasePeripheral device) {
    super(device);

    this.serviceUuid= Uuids.serviceA;
    this.characteristicUuid= Uuids.commandCharacteristic;

    this.value= new byte[] {
        0x08,
        0x01
    };
  }
}
