/*
 * Holds the single byte 0xaa for the serviceA characteristic shared with GetDeviceInfoCommand
 * (0x31) and ResetDeviceCommand (0x55).
 */
package com.ixvanix.bluetooth.command;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;

import java.util.UUID;

public class SetLockCommand extends GattOperation {

  public SetLockCommand(BasePeripheral device) {
    super(device);

    this.serviceUuid= Uuids.serviceA;
    this.characteristicUuid= UUID.fromString("4D61F025-7877-656C-6C00-477569646572");

    this.value= new byte[] {
        (byte) 0xaa
    };
  }
}
