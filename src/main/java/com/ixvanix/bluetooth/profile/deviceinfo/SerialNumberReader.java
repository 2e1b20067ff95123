/*
 * Sets up a GATT operation aimed at the serial number characteristic of the device information
 * service. When the read result comes back, its bytes are wrapped in a DataField and sent through
 * the peripheral to the data listeners as a SERIAL_NUMBER event.
 */
package com.ixvanix.bluetooth.profile.deviceinfo;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.DataField;
import com.ixvanix.bluetooth.model.Uuids;
import com.ixvanix.bluetooth.protocol.types.DataType;

/**
 * Reads the serial number from the Device Information service and hands it to the
 * data listeners.
 */
public class SerialNumberReader extends GattOperation {
    public SerialNumberReader(BasePeripheral device) {
        super(device);
        // These inherited fields are set right after super(device), so the operation has its
        // target once the constructor returns.
        serviceUuid = Uuids.deviceInfoService;
        characteristicUuid = Uuids.serialNumberUuid;
    }

    @Override
    protected void onReadResult(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // MainActivity.onResult acts only on BATTERY_LEVEL, so it receives this event but does
        // nothing with it.
        device.dispatchCharacteristicEvent(DataType.SERIAL_NUMBER, new DataField(characteristic.getValue()));
    }
}
