/*
 * Sets up a three-byte value for a characteristic in Uuids.serviceA: action code 0x02, a count of
 * 0x01 and info type 0xff.
 */
package com.ixvanix.bluetooth.command;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;

import java.util.UUID;

public class GetStatusCommand extends GattOperation {

  public GetStatusCommand(BasePeripheral device) {
    super(device);

    this.serviceUuid= Uuids.serviceA;
    this.characteristicUuid= UUID.fromString("4D61120D-7877-656C-6C00-477569646572");

    byte actionCode= 0x02;
    byte dataCount= 0x01;
    // The cast keeps the bit pattern, so 0xff is stored as the byte -1.
    byte infoType= (byte) 0xff;

    this.value= new byte[] {
        actionCode,
        dataCount,
        infoType
    };
  }
}
