package com.ixvanix.bluetooth.profile.deviceinfo;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;
import com.ixvanix.bluetooth.util.Logger;

/**
 * Reads the serial number from the Device Information service and logs it.
 */
public class SerialNumberReader extends GattOperation {
    public SerialNumberReader(BasePeripheral device) {
        super(device);
        serviceUuid = Uuids.deviceInfoService;
        characteristicUuid = Uuids.serialNumberUuid;
    }

    @Override
    protected void onReadResult(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Logger.debug("serial number: " + characteristic.getStringValue(0));
    }
}
