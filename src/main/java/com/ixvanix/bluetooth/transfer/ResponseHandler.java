/*
 * Decodes acknowledgement notifications made of a role byte, an operation type byte and a status
 * byte. It passes them to the TransferController under the control characteristic, whose
 * onPeripheralResponse releases the thread waiting after a write, read or query.
 */
package com.ixvanix.bluetooth.transfer;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.BleRole;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.OperationType;
import com.ixvanix.bluetooth.model.Uuids;

import java.util.UUID;

public class ResponseHandler extends GattOperation {

    public ResponseHandler(BasePeripheral device) {
        super(device);
        serviceUuid = Uuids.serviceC;
        characteristicUuid = UUID.fromString("D30FFE02-C5A4-4487-97E1-96685ADD0C6F");
    }

    @Override
    public void onNotify(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
        byte[] value = c.getValue();
        if (value == null || value.length < 3) return;

        byte data = value[0];
        byte dataLength = value[1];
        // Only a status of 0 counts as success; any other value, such as 1, gives false.
        boolean result = value[2] == 0;

        // should be control characteristic
        GattOperation op = device.getCharacteristicHandlers().get(Uuids.controlCharacteristic);
        ((TransferController) op).onPeripheralResponse(BleRole.fromValue(data), OperationType.fromValue(dataLength), result);
    }
}
