package com.ixvanix.bluetooth.profile.deviceinfo;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;
import com.ixvanix.bluetooth.util.Logger;

/**
 * Reads the firmware revision from the Device Information service and logs it.
 */
public class FwRevisionReader extends GattOperation {
    public FwRevisionReader(BasePeripheral device) {
        super(device);
        serviceUuid = Uuids.deviceInfoService;
        characteristicUuid = Uuids.firmwareRevisionUuid;
    }

    @Override
    protected void onReadResult(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Logger.debug("firmware revision: " + characteristic.getStringValue(0));
    }
}
