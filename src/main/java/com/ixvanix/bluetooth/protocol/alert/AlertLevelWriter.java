package com.ixvanix.bluetooth.protocol.alert;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.GattOperation;
import com.ixvanix.bluetooth.model.AlertLevel;

import java.util.UUID;

/**
 * Writes the alert level of the standard Link Loss service, which the device raises when the link
 * drops.
 */
public class AlertLevelWriter extends GattOperation {
    public AlertLevelWriter(BasePeripheral device, AlertLevel level) {
        super(device);
        serviceUuid = UUID.fromString("00001803-0000-1000-8000-00805f9b34fb");
        characteristicUuid = UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb");
        // The Alert Level characteristic holds one byte; the cast keeps only the low eight bits of
        // the level.
        value = new byte[] {(byte) level.getValue()};
    }
}
