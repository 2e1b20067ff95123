/*
 * Packs six bytes for Uuids.commandCharacteristic: a fixed 0x02 0x00 0x3f prefix, then the unit
 * system's value, the language's value and the hourly notification flag.
 */
package com.ixvanix.bluetooth.command;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;
import com.ixvanix.bluetooth.sync.Language;
import com.ixvanix.bluetooth.sync.UnitSystem;

public class SetDeviceSettingsCommand extends GattOperation {

  public SetDeviceSettingsCommand(BasePeripheral device, UnitSystem unitSystem, Language language, boolean hourlyNotification) {
    super(device);

    this.serviceUuid= Uuids.serviceA;
    this.characteristicUuid= Uuids.commandCharacteristic;

    byte notification= 0x00;
    if (hourlyNotification) {
      // The flag is encoded as 0x02 when on, not 0x01, and as 0x00 when off.
      notification= 0x02;
    }

    this.value= new byte[] {
        0x02,
        0x00,
        0x3f,
        (byte) unitSystem.getValue(),
        (byte) language.getValue(),
        notification
    };
  }
}
