/*
 * Reads a time from the device. When the read completes, onReadResult decodes the characteristic's
 * bytes with DateUtils.parseDate and keeps the result for getTime.
 */
package com.ixvanix.bluetooth.command;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.util.DateUtils;

import java.util.Date;
import java.util.UUID;

public class GetTimeCommand extends GattOperation {

  private Date time;

  public GetTimeCommand(BasePeripheral device) {
    super(device);

    this.serviceUuid= UUID.fromString("d30f18a1-c5a4-4487-97e1-96685add0c6f");
    this.characteristicUuid= UUID.fromString("4D61F010-7877-656C-6C00-477569646572");
  }

  @Override
  protected void onReadResult(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    byte[] value= characteristic.getValue();

    // Each result replaces the earlier one, so getTime reports only the most recent read.
    this.time= DateUtils.parseDate(value);
  }

  /**
   * The time of the last read, or null before the first one.
   */
  public Date getTime() {
    return this.time;
  }
}
