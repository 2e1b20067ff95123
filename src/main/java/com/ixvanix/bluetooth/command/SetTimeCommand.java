/*
 * Encodes the date with DateUtils.encodeDate and argument 2 for its own Uuids.serviceA
 * characteristic. The alarm, reminder and date commands call the same encoder with 3, 4 or 5.
 */
package com.ixvanix.bluetooth.command;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;
import com.ixvanix.bluetooth.util.DateUtils;

import java.util.Date;
import java.util.UUID;

public class SetTimeCommand extends GattOperation {

  public SetTimeCommand(BasePeripheral device, Date date) {
    super(device);

    this.serviceUuid= Uuids.serviceA;
    this.characteristicUuid= UUID.fromString("4D61F020-7877-656C-6C00-477569646572");

    this.value= DateUtils.encodeDate(date, 2);
  }
}
