/*
 * Encodes the date with DateUtils.encodeDate and argument 4 for Uuids.dateCharacteristic in
 * Uuids.serviceB, the characteristic that SetEndDateCommand fills with argument 5.
 */
package com.ixvanix.bluetooth.command;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;
import com.ixvanix.bluetooth.util.DateUtils;

import java.util.Date;

public class SetStartDateCommand extends GattOperation {

  public SetStartDateCommand(BasePeripheral device, Date date) {
    super(device);

    this.serviceUuid= Uuids.serviceB;
    this.characteristicUuid= Uuids.dateCharacteristic;

    this.value= DateUtils.encodeDate(date, 4);
  }
}
