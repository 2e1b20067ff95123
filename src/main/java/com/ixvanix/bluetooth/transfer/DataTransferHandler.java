/*
 * Passes every notification from its serviceC characteristic, as the raw byte array, to the
 * TransferController under the control characteristic as one chunk of a running queryData. The
 * controller counts the chunks and feeds them to the query's sink.
 */
package com.ixvanix.bluetooth.transfer;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;

import java.util.UUID;

public class DataTransferHandler extends GattOperation {
    public DataTransferHandler(BasePeripheral device) {
        super(device);
        serviceUuid = Uuids.serviceC;
        characteristicUuid = UUID.fromString("D30FFE03-C5A4-4487-97E1-96685ADD0C6F");
    }

    @Override
    public void onNotify(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
        byte[] value = c.getValue();

        // should be controlCharacteristic
        GattOperation op = device.getCharacteristicHandlers().get(Uuids.controlCharacteristic);
        ((TransferController) op).onDataChunk(value);
    }
}
