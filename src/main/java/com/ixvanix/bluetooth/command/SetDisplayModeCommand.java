/*
 * Holds 0x08 followed by a mode of 0x02 for Uuids.commandCharacteristic. The mode is fixed here
 * and not taken from a parameter, and SetAutoSyncCommand shares the 0x08 lead byte.
 */
package com.ixvanix.bluetooth.command;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;

public class SetDisplayModeCommand extends GattOperation {

  public SetDisplayModeCommand(BasePeripheral device) {
    super(device);
    this.serviceUuid= Uuids.serviceA;
    this.characteristicUuid= Uuids.commandCharacteristic;

    int mode= 0x02;

    this.value= new byte[] {
        (byte) 0x08,
        (byte) mode
    };
  }
}
