package com.ixvanix.bluetooth.profile.deviceinfo;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.Uuids;
import com.ixvanix.bluetooth.util.Logger;

/**
 * Reads the model number, the second hardware identifier, from the Device Information service
 * and logs it.
 */
public class HwRevisionSecondaryReader extends GattOperation {
    public HwRevisionSecondaryReader(BasePeripheral device) {
        super(device);
        serviceUuid = Uuids.deviceInfoService;
        characteristicUuid = Uuids.modelNumberUuid;
    }

    @Override
    protected void onReadResult(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Logger.debug("model number: " + characteristic.getStringValue(0));
    }
}
