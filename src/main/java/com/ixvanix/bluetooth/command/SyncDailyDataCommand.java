/*
 * Reads a record with a three-byte date, four-byte energy and four-byte step count, then rescales
 * the energy. With daily set, the sample goes to the session's DataStore through saveHourly.
 * Otherwise the steps are dispatched as a CURRENT_HOUR_STEP event.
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

public class SyncDailyDataCommand extends GattOperation {

  /**
   * Fixed at construction. It chooses between the storage path and the live-event path in
   * onReadResult.
   */
  private boolean daily;

  public SyncDailyDataCommand(BasePeripheral peripheral, boolean daily) {
    super(peripheral);

    this.serviceUuid= Uuids.serviceA;
    this.characteristicUuid= UUID.fromString("4D61F023-7877-656C-6C00-477569646572");

    this.daily= daily;
  }

  @Override
  protected void onReadResult(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    // The value needs at least 11 bytes, since the last copy reads value[10].
    byte[] value= characteristic.getValue();

    byte[] dateRaw= new byte[3];
    byte[] energyRaw= new byte[4];
    byte[] stepsRaw= new byte[4];

    dateRaw[0]= value[0];
    dateRaw[1]= value[1];
    dateRaw[2]= value[2];

    energyRaw[0]= value[3];
    energyRaw[1]= value[4];
    energyRaw[2]= value[5];
    energyRaw[3]= value[6];

    stepsRaw[0]= value[7];
    stepsRaw[1]= value[8];
    stepsRaw[2]= value[9];
    stepsRaw[3]= value[10];

    Date date= DateUtils.parseDate(dateRaw);
    int steps= ByteUtils.bytesToInt(stepsRaw);
    int energy= ByteUtils.bytesToInt(energyRaw);

    // As in the hourly read, this rescales only when energy exceeds steps, so the difference is
    // never negative. For 160 and 100 the result is 120.
    if ((energy > 0) && (energy > steps)) {
      energy= (energy - steps) / 3 + steps;
    }

    // device must be a GattSession, or this cast throws ClassCastException.
    GattSession peripheral= (GattSession) device;
    // On the storage path, nothing is saved when getDataStore returns null.
    if (daily) {
      DataStore listener= peripheral.getDataStore();
      if (listener != null) {
        listener.saveHourly(address, date, energy, steps);
      }
    } else {
      // The event carries only steps. Date and energy are computed but not passed on this path.
      peripheral.dispatchCharacteristicEvent(DataType.CURRENT_HOUR_STEP, new DataField(steps));
    }
  }
}
