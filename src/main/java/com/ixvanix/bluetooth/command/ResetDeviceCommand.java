/*
 * Holds the single byte 0x55 for the serviceA characteristic that GetDeviceInfoCommand and
 * SetLockCommand also use, so this byte alone sets the three commands apart.
 */
package com.ixvanix.bluetooth.command;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;

import java.util.UUID;

public class ResetDeviceCommand extends GattOperation {
  public ResetDeviceCommand(BasePeripheral device) {
    super(device);

    this.serviceUuid= Uuids.serviceA;
    this.characteristicUuid= UUID.fromString("4D61F025-7877-656C-6C00-477569646572");

    this.value= new byte[] {
        0x55
    };
  }
}
