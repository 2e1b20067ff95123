/*
 * Plain holder of a device's kind, profile id, mac, name and serial; rowId defaults to -1.
 */
package com.ralneza.bodysensor.data.store;

import com.ixvanix.bluetooth.sync.DataKind;

/**
 * Basic information about a device.
 */
public class DeviceInfo {
    public DataKind device;
    public int profileId;
    public String mac;
    public String name;
    public String serial;
    public long rowId = -1;
}
