/*
 * Targets a characteristic in Uuids.serviceA with the one-byte value 0x31. ResetDeviceCommand and
 * SetLockCommand use the same characteristic with other single bytes.
 */
package com.ixvanix.bluetooth.command;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;

import java.util.UUID;

public class GetDeviceInfoCommand extends GattOperation {

  public GetDeviceInfoCommand(BasePeripheral device) {
    super(device);
    this.serviceUuid= Uuids.serviceA;

    this.characteristicUuid= UUID.fromString("4D61F025-7877-656C-6C00-477569646572");

    this.value= new byte[] {
        (byte) 0x31
    };
  }
}
