package com.ixvanix.bluetooth.profile.deviceinfo;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;
import com.ixvanix.bluetooth.util.Logger;

/**
 * Reads the hardware revision from the Device Information service and logs it.
 */
public class HwRevisionReader extends GattOperation {
    public HwRevisionReader(BasePeripheral device) {
        super(device);
        serviceUuid = Uuids.deviceInfoService;
        characteristicUuid = Uuids.hardwareRevisionUuid;
    }

    @Override
    protected void onReadResult(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Logger.debug("hardware revision: " + characteristic.getStringValue(0));
    }
}
