/*
 * Picks a six-byte value for Uuids.commandCharacteristic based on the activity type: five fixed
 * leading bytes and a final byte.
 */
package com.ixvanix.bluetooth.command;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;
import com.ixvanix.bluetooth.sync.ActivityType;

public class SetExerciseModeCommand extends GattOperation {

  public SetExerciseModeCommand(BasePeripheral device, ActivityType activityType) {
    super(device);

    this.serviceUuid= Uuids.serviceA;
    this.characteristicUuid= Uuids.commandCharacteristic;

    // A null activityType throws NullPointerException, because a switch on an enum calls ordinal()
    // on it.
    switch (activityType) {
      case JUMPING_JACK:
        // JUMPING_JACK, JUMPING_ROPE, SIT_UP and TREADMILL all produce the same bytes, 0x0b 0x04
        // 0x23 0x32 0x10 0x00.
        this.value= new byte[] {
            (byte) 0x0b,
            (byte) 0x04,
            (byte) 0x23,
            (byte) 0x32,
            (byte) 0x10,
            (byte) 0x00
        };
        break;
      case JUMPING_ROPE:
        this.value= new byte[] {
            (byte) 0x0b,
            (byte) 0x04,
            (byte) 0x23,
            (byte) 0x32,
            (byte) 0x10,
            (byte) 0x00
        };
        break;
      case SIT_UP:
        this.value= new byte[] {
            (byte) 0x0b,
            (byte) 0x04,
            (byte) 0x23,
            (byte) 0x32,
            (byte) 0x10,
            (byte) 0x00
        };
        break;
      case TREADMILL:
        this.value= new byte[] {
            (byte) 0x0b,
            (byte) 0x04,
            (byte) 0x23,
            (byte) 0x32,
            (byte) 0x10,
            (byte) 0x00
        };
        break;
      default:
        // Any other activity type lands here. It differs from the named cases only in the last
        // byte, 0x01 instead of 0x00.
        this.value= new byte[] {
            (byte) 0x0b,
            (byte) 0x04,
            (byte) 0x23,
            (byte) 0x32,
            (byte) 0x10,
            (byte) 0x01
        };
    }
  }
}
