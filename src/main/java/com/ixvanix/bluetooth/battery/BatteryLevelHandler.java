/*
 * Reads the standard Battery Service's Battery Level characteristic (service 0x180F,
 * characteristic 0x2A19 on the Bluetooth base UUID) and reports the first byte of the result to
 * the device as a BATTERY_LEVEL event.
 */
package com.ixvanix.bluetooth.battery;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.DataField;
import com.ixvanix.bluetooth.protocol.types.DataType;

import java.util.UUID;

public class BatteryLevelHandler extends GattOperation {
    public BatteryLevelHandler(BasePeripheral device) {
        super(device);
        serviceUuid = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
        characteristicUuid = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    }

    @Override
    protected void onReadResult(BluetoothGatt gatt, BluetoothGattCharacteristic chara, int status) {
        byte[] value = chara.getValue();
        // A null or empty read produces no event at all.
        if (value == null || value.length < 1) return;
        byte data = value[0];

        device.dispatchCharacteristicEvent(DataType.BATTERY_LEVEL, new DataField(data));
    }
}
