/*
 * Builds three bytes: an action code, a fixed count of 0x02 and the info type. The target is the
 * characteristic that GetStatusCommand and SetDataTypeCommand also use.
 */
package com.ixvanix.bluetooth.command;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;

import java.util.UUID;

public class SetUserInfoCommand extends GattOperation {

  public SetUserInfoCommand(BasePeripheral device, int infoType, boolean isSet) {
    super(device);

    this.serviceUuid= Uuids.serviceA;
    this.characteristicUuid= UUID.fromString("4D61120D-7877-656C-6C00-477569646572");

    byte actionCode= 0x01;
    byte dataCount= 0x02;

    if (isSet) {
      actionCode= 0x02;
    }

    // isSet gives action code 0x02, otherwise 0x01. infoType keeps only its low eight bits.
    this.value= new byte[] {
        actionCode,
        dataCount,
        (byte) infoType
    };
  }
}
