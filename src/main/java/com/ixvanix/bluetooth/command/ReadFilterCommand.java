/*
 * On each read, logs the first five bytes of Uuids.commandCharacteristic as two-digit hex values
 * separated by bars. Nothing is stored or forwarded.
 */
package com.ixvanix.bluetooth.command;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;

public class ReadFilterCommand extends GattOperation {

  public ReadFilterCommand(BasePeripheral device) {
    super(device);

    this.serviceUuid= Uuids.serviceA;
    this.characteristicUuid= Uuids.commandCharacteristic;
  }

  @Override
  protected void onReadResult(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    byte[] value = characteristic.getValue();
    // "%02x" prints a byte as unsigned, so 0xd8 appears as d8 and 0x05 as 05. A value shorter than
    // five bytes throws ArrayIndexOutOfBoundsException here.
    Log.e("TAYLOR", "[TAYLOR] ReadFitnessFilterCommand > " +
        "value : " + String.format("%02x", value[0]) + " | "
                    + String.format("%02x", value[1]) + " | "
                    + String.format("%02x", value[2]) + " | "
                    + String.format("%02x", value[3]) + " | "
                    + String.format("%02x", value[4])
    );
  }
}
