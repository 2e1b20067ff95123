/*
 * Binds to one service and characteristic and turns its notifications into button events: onNotify
 * checks the first two bytes and passes a match to the GattSession's press or long-press callback.
 */
package com.ixvanix.bluetooth.command;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.sync.GattSession;

import java.util.UUID;

public class ButtonEventCommand extends GattOperation {

  public ButtonEventCommand(BasePeripheral device) {
    super(device);

    this.serviceUuid= UUID.fromString("D30F18FD-C5A4-4487-97E1-96685ADD0C6F");
    this.characteristicUuid= UUID.fromString("4D612AFD-7877-656C-6C00-477569646572");
  }

  @Override
  public void onNotify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
    // The array must hold at least two bytes, because both branches read value[1] after value[0].
    byte[] value= characteristic.getValue();

    // 0xd8 0x7f signals a press and 0xda 0xda a long press. Other patterns are ignored.
    if (value[0] == (byte) 0xd8 && value[1] == 0x7f) {
      onPress();
    } else if (value[0] == (byte) 0xda && value[1] == (byte) 0xda) {
      onLongPress();
    }
  }

  private void onPress() {
    // device must be a GattSession at runtime, or this cast throws ClassCastException.
    GattSession peripheral= (GattSession) device;
    peripheral.notifyButtonPressed();
  }

  private void onLongPress() {
    GattSession peripheral= (GattSession) device;
    peripheral.notifyButtonLongPressed();
  }
}
