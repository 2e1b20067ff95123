/*
 * Packs opcode 4, the goal type, the value times ten as two big-endian bytes, and a fixed 75.
 */
package com.ixvanix.bluetooth.command;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;

public class SetGoalCommand extends GattOperation {

  public SetGoalCommand(BasePeripheral device, int goalType, int value) {
    super(device);
    this.serviceUuid= Uuids.serviceA;
    this.characteristicUuid= Uuids.commandCharacteristic;

    // A value of 500 becomes 5000, or 0x1388, which is sent as 0x13 0x88. Results above 65535 lose
    // their high bits.
    value *= 10;

    this.value= new byte[]{
        (byte) 4,
        (byte) goalType,
        (byte) (value >> 8),
        (byte) value,
        (byte) 75
    };
  }
}
