/*
 * Reads a record with a two-byte date, four-byte energy and four-byte steps. Energy is rescaled as
 * in SyncDailyDataCommand, then date, energy and steps go to the session's DataStore through
 * saveEnergyAndSteps.
 */
package com.ixvanix.bluetooth.command;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;
import com.ixvanix.bluetooth.sync.DataStore;
import com.ixvanix.bluetooth.sync.GattSession;
import com.ixvanix.bluetooth.util.ByteUtils;
import com.ixvanix.bluetooth.util.DateUtils;

import java.util.Date;
import java.util.UUID;

public class SyncHourlyDataCommand extends GattOperation {

  public SyncHourlyDataCommand(BasePeripheral peripheral) {
    super(peripheral);

    this.serviceUuid= Uuids.serviceA;
    this.characteristicUuid= UUID.fromString("4D61F021-7877-656C-6C00-477569646572");
  }

  @Override
  protected void onReadResult(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    // The value needs at least ten bytes, since the last copy reads value[9].
    byte[] value= characteristic.getValue();

    // The date takes two bytes here, against three in the daily and move records, so parseDate
    // receives a shorter array.
    byte[] dateRaw= new byte[2];
    byte[] energyRaw= new byte[4];
    byte[] stepsRaw= new byte[4];

    dateRaw[0]= value[0];
    dateRaw[1]= value[1];

    energyRaw[0]= value[2];
    energyRaw[1]= value[3];
    energyRaw[2]= value[4];
    energyRaw[3]= value[5];

    stepsRaw[0]= value[6];
    stepsRaw[1]= value[7];
    stepsRaw[2]= value[8];
    stepsRaw[3]= value[9];

    Date date= DateUtils.parseDate(dateRaw);
    int steps= ByteUtils.bytesToInt(stepsRaw);
    int energy= ByteUtils.bytesToInt(energyRaw);

    // Energy above zero and above steps is rescaled so the part exceeding steps is divided by
    // three. For energy 130 and steps 100, (30 / 3) + 100 = 110.
    if ((energy > 0) && (energy > steps)) {
      energy= (energy - steps) / 3 + steps;
    }

    // device must be a GattSession, or this cast throws ClassCastException.
    GattSession peripheral= (GattSession) device;
    DataStore listener= peripheral.getDataStore();
    // With no DataStore set, the decoded sample is dropped.
    if (listener != null) {
      listener.saveEnergyAndSteps(address, date, energy, steps);
    }
  }
}
