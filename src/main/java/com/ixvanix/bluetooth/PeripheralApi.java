/*
 * Declares what a caller can do with one peripheral: connect to an address with a timeout or
 * disconnect, toggle auto-connect, start and stop a scan, query adapter, connection and readiness
 * state, register event and data listeners, and request the device-information reads.
 */
package com.ixvanix.bluetooth;

/**
 * Public controls of one BLE peripheral: connection, scan, listeners and the device-information
 * reads.
 */
public interface PeripheralApi {
    void disconnect();

    void setAutoConnect(boolean autoConnect);

    void connect(String deviceAddress, int timeout);

    boolean isAdapterEnabled();

    void addBtEventListener(DeviceListener listener);

    void removeBtEventListener(DeviceListener listener);

    void addDataListener(ResultCallback callback);

    void removeDataListener(ResultCallback callback);

    boolean startScan(int timeout);

    void stopScan();

    boolean isConnected();

    boolean isDeviceReady();

    void readFirmwareRevision();

    void readHardwareRevision();

    void readModelNumber();

    void readSerialNumber();
}
