/*
 * Holder for one advertisement: BleManager fills the UUIDs and manufacturer fields while parsing,
 * then sets name and address.
 */
package com.ixvanix.bluetooth;

import java.util.List;
import java.util.UUID;

public class ScannedDevice {
    public String name;
    public String address;
    public String companyId;
    public byte[] manufacturerData;
    List<UUID> serviceUuids;
}
