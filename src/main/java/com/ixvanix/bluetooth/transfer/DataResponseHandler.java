/*
 * Decodes attribute notifications laid out as a role byte, a data type code, a payload length and
 * the payload. It hands the decoded type and payload to the TransferController registered under
 * the control characteristic, which dispatches them and releases a pending read.
 */
package com.ixvanix.bluetooth.transfer;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.DataField;
import com.ixvanix.bluetooth.model.Uuids;
import com.ixvanix.bluetooth.protocol.types.DataType;

import java.util.Arrays;
import java.util.UUID;

public class DataResponseHandler extends GattOperation {
    public DataResponseHandler(BasePeripheral device) {
        super(device);
        serviceUuid = Uuids.serviceC;
        characteristicUuid = UUID.fromString("D30FFE04-C5A4-4487-97E1-96685ADD0C6F");
    }

    @Override
    public void onNotify(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
        byte[] value = c.getValue();
        if (value == null || value.length < 3) return;

        byte requestRole = value[0];
        byte dataTypeValue = value[1];
        byte dataLength = value[2];
        // The length byte is signed, so values of 0x80 and above read as negative and are dropped.
        // A length that runs past the end is dropped too: a length of 4 with only 3 payload bytes
        // is ignored.
        if (dataLength < 0 || 3 + dataLength > value.length) return;
        // Any bytes after the declared length are left out of the payload.
        byte[] data = Arrays.copyOfRange(value, 3, 3 + dataLength);

        // should be control characteristic
        GattOperation op = device.getCharacteristicHandlers().get(Uuids.controlCharacteristic);
        ((TransferController) op).onAttributeValue(DataType.fromCode(dataTypeValue), new DataField(data));
    }
}
