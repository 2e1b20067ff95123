package com.ixvanix.bluetooth.model;

import java.util.UUID;

/**
 * UUIDs used by this package, held as constants.
 */
public class Uuids {
    /**
     * Services A, B and C share every group except the first, and differ only in its last hex
     * digits.
     */
    public static final UUID serviceA = UUID.fromString("D30F18A2-C5A4-4487-97E1-96685ADD0C6F");
    public static final UUID serviceB = UUID.fromString("D30F18A0-C5A4-4487-97E1-96685ADD0C6F");
    public static final UUID serviceC = UUID.fromString("D30F18A3-C5A4-4487-97E1-96685ADD0C6F");
    /**
     * These use the standard Bluetooth SIG base UUID, so each one differs only in its 16-bit short
     * identifier.
     */
    public static final UUID deviceInfoService = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    /**
     * The command and date characteristics differ only in the second half of their first group.
     */
    public static final UUID commandCharacteristic = UUID.fromString("4D61F061-7877-656C-6C00-477569646572");
    public static final UUID dateCharacteristic = UUID.fromString("4D61F000-7877-656C-6C00-477569646572");
    public static final UUID controlCharacteristic = UUID.fromString("D30FFE01-C5A4-4487-97E1-96685ADD0C6F");

    public static final UUID deviceNameUuid = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb");
    public static final UUID firmwareRevisionUuid = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    public static final UUID hardwareRevisionUuid = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
    public static final UUID manufacturerNameUuid = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
    public static final UUID modelNumberUuid = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    public static final UUID serialNumberUuid = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
}
