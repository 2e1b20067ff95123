/*
 * Holds 0x0d 0x02 for Uuids.commandCharacteristic. SetDisplayOnCommand sends the same first byte
 * with 0x01, so only the second byte sets them apart.
 */
package com.ixvanix.bluetooth.command;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;

public class SetDisplayCommand extends GattOperation {

  public SetDisplayCommand(BasePeripheral device) {
    super(device);

    this.serviceUuid= Uuids.serviceA;
    this.characteristicUuid= Uuids.commandCharacteristic;

    this.value= new byte[] {
        0x0d,
        0x02
    };
  }
}
