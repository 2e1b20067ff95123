/*
 * Reads a record with a three-byte date followed by four one-byte values. With daily set, each
 * value is stored as energy for a consecutive 15-minute slot. Otherwise their sum is dispatched as
 * a CURRENT_HOUR_MOVE event.
 */
package com.ixvanix.bluetooth.command;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.DataField;
import com.ixvanix.bluetooth.model.Uuids;
import com.ixvanix.bluetooth.protocol.types.DataType;
import com.ixvanix.bluetooth.sync.DataStore;
import com.ixvanix.bluetooth.sync.GattSession;
import com.ixvanix.bluetooth.util.ByteUtils;
import com.ixvanix.bluetooth.util.DateUtils;

import java.util.Date;
import java.util.UUID;

public class SyncMoveCommand extends GattOperation {

  /**
   * Fixed at construction. It selects the storage branch or the event branch in onReadResult.
   */
  private boolean daily;

  public SyncMoveCommand(BasePeripheral peripheral, boolean daily) {
    super(peripheral);

    this.serviceUuid= Uuids.serviceA;
    this.characteristicUuid= UUID.fromString("4D61F027-7877-656C-6C00-477569646572");

    this.daily= daily;
  }

  @Override
  protected void onReadResult(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    // The value needs at least seven bytes, since value[6] is the last byte read.
    byte[] value= characteristic.getValue();

    byte[] dateRaw= new byte[3];
    byte[] energyRaw= new byte[4];

    dateRaw[0]= value[0];
    dateRaw[1]= value[1];
    dateRaw[2]= value[2];

    energyRaw[0]= value[3];
    energyRaw[1]= value[4];
    energyRaw[2]= value[5];
    energyRaw[3]= value[6];

    Date date= DateUtils.parseDate(dateRaw);

    GattSession peripheral= (GattSession) device;
    if (daily) {
      // one value per 15-minute slot
      for (int i= 0; i < energyRaw.length; i++) {
        // Each byte is read as unsigned, from 0 to 255, so 0xc8 counts as 200 rather than -56.
        int energy= ByteUtils.toUnsigned(energyRaw[i]);
        DataStore listener= peripheral.getDataStore();
        if (listener != null) {
          // Slot i is stored at date plus i * 15 minutes, giving offsets of 0, 15, 30 and 45.
          listener.saveEnergy(address, DateUtils.addMinutes(date, i * 15), energy);
        }
      }
    } else {
      // The sum ranges from 0 to 1020. Bytes 10, 20, 30 and 40 give 100.
      int move= ByteUtils.toUnsigned(energyRaw[0]) + ByteUtils.toUnsigned(energyRaw[1]) + ByteUtils.toUnsigned(energyRaw[2]) + ByteUtils.toUnsigned(energyRaw[3]);
      peripheral.dispatchCharacteristicEvent(DataType.CURRENT_HOUR_MOVE, new DataField(move));
    }
  }
}
