/*
 * Encodes the given date with DateUtils.encodeDate, passing 3 as the second argument as
 * SetReminderCommand does, and stores the bytes for its own characteristic in Uuids.serviceA.
 */
package com.ixvanix.bluetooth.command;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;
import com.ixvanix.bluetooth.util.DateUtils;

import java.util.Date;
import java.util.UUID;

public class SetAlarmTimeCommand extends GattOperation {

  public SetAlarmTimeCommand(BasePeripheral device, Date date) {
    super(device);

    this.serviceUuid= Uuids.serviceA;
    this.characteristicUuid= UUID.fromString("4D61F022-7877-656C-6C00-477569646572");

    this.value= DateUtils.encodeDate(date, 3);
  }
}
