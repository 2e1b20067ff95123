/*
 * Builds three bytes: an action code, info type 0x07 and the data count. isSet switches the action
 * code from 0x01 to 0x02.
 */
package com.ixvanix.bluetooth.command;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;

import java.util.UUID;

public class SetDataTypeCommand extends GattOperation {

  public SetDataTypeCommand(BasePeripheral device, int dataCount, boolean isSet) {
    super(device);

    this.serviceUuid= Uuids.serviceA;
    this.characteristicUuid= UUID.fromString("4D61120D-7877-656C-6C00-477569646572");

    byte actionCode= 0x01;
    byte infoType= 0x07;

    if (isSet) {
      actionCode= 0x02;
    }

    // Only the low eight bits of dataCount survive the cast, so 300 becomes 44.
    this.value= new byte[] {
        actionCode,
        infoType,
        (byte) dataCount
    };
  }
}
