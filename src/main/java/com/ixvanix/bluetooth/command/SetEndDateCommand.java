/*
 * Encodes the date with DateUtils.encodeDate and argument 5 for Uuids.dateCharacteristic in
 * Uuids.serviceB. SetStartDateCommand targets the same characteristic with argument 4.
 */
package com.ixvanix.bluetooth.command;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;
import com.ixvanix.bluetooth.util.DateUtils;

import java.util.Date;

public class SetEndDateCommand extends GattOperation {

  public SetEndDateCommand(BasePeripheral device, Date date) {
    super(device);

    this.serviceUuid= Uuids.serviceB;
    this.characteristicUuid= Uuids.dateCharacteristic;

    this.value= DateUtils.encodeDate(date, 5);
  }
}
