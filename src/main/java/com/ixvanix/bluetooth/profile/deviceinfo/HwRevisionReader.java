/*
 * Sets up a GATT operation aimed at the hardware revision characteristic of the device information
 * service. When the read result comes back, its bytes are wrapped in a DataField and sent through
 * the peripheral to the data listeners as a HARDWARE_REVISION event.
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
 * Reads the hardware revision from the Device Information service and hands it to the
 * data listeners.
 */
public class HwRevisionReader extends GattOperation {
    public HwRevisionReader(BasePeripheral device) {
        super(device);
        // These inherited fields are set right after super(device), so the operation has its
        // target once the constructor returns.
        serviceUuid = Uuids.deviceInfoService;
        characteristicUuid = Uuids.hardwareRevisionUuid;
    }

    @Override
    protected void onReadResult(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // MainActivity.onResult acts only on BATTERY_LEVEL, so it receives this event but does
        // nothing with it.
        device.dispatchCharacteristicEvent(DataType.HARDWARE_REVISION, new DataField(characteristic.getValue()));
    }
}
