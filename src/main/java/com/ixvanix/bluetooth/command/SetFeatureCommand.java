/*
 * Holds a two-byte toggle for Uuids.commandCharacteristic: 0x0e, then 0x01 when activated is true
 * and 0x00 when it is false.
 */
package com.ixvanix.bluetooth.command;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;

public class SetFeatureCommand extends GattOperation {

  public SetFeatureCommand(BasePeripheral device, boolean activated) {
    super(device);
    this.serviceUuid= Uuids.serviceA;
    this.characteristicUuid= Uuids.commandCharacteristic;

    if (activated) {
      this.value= new byte[] {
          (byte) 0x0e,
          (byte) 0x01
      };
    } else {
      this.value= new byte[] {
          (byte) 0x0e,
          (byte) 0x00
      };
    }
  }
}
